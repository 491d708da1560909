package com.soldano.entity;

import android.text.TextUtils;

/**
 * 会员悬浮球 A/B 图标信息，经 SPUtils 以 JSON 保存（键 vip_float_entity）。图标被点过后不再显示。
 */
public class VipFloatEntity {
    private Info info;
    private boolean floatAClickFlag;
    private boolean floatBClickFlag;

    public Info getInfo() {
        return info;
    }

    public void setFloatAClickFlag(boolean floatAClickFlag) {
        this.floatAClickFlag = floatAClickFlag;
    }

    public void setFloatBClickFlag(boolean floatBClickFlag) {
        this.floatBClickFlag = floatBClickFlag;
    }

    public boolean needShowAIcon() {
        return !floatAClickFlag && info != null && info.aInfo != null && !TextUtils.isEmpty(info.aInfo.img_url);
    }

    public boolean needShowBIcon() {
        return !floatBClickFlag && info != null && info.bInfo != null && !TextUtils.isEmpty(info.bInfo.img_url);
    }

    public static class Info {
        private Item aInfo;
        private Item bInfo;

        public Item getaInfo() {
            return aInfo;
        }

        public Item getbInfo() {
            return bInfo;
        }
    }

    public static class Item {
        private String jump_url;
        private String img_url;

        public String getJump_url() {
            return jump_url;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
