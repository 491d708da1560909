/*
 * Adds nothing beyond its constructor, so it behaves as a plain RyComDialog.
 */
package com.calleVik.view.com;

import android.content.Context;

/**
 * 旧版原生用户中心的位置（现由半屏 H5 页面代替），登录完成时若在显示则关闭。
 */
public class RyUserCenterDialog extends RyComDialog {

    public RyUserCenterDialog(Context context) {
        super(context);
    }
}
