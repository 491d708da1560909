/*
 * Handles the OAID step. requestOaid only logs and sets the completion flag, without producing any
 * OAID.
 */
package com.peltetra.means;

import android.content.Context;

import com.peltetra.utils.LogUtil;

/**
 * OAID 查询。本构建没有设备的 OAID 服务（MSA），查询立即结束、没有 OAID，
 * oaidComplete 置为 true，等待它的 "open" 统计随即发送。
 */
public class OaIdHelper {
    /**
     * volatile makes a thread that polls this flag see the write done by requestOaid on another
     * thread.
     */
    public static volatile boolean oaidComplete = false;

    static void requestOaid(Context context) {
        LogUtil.d("OAID 服务不可用，不取 OAID");
        oaidComplete = true;
    }
}
