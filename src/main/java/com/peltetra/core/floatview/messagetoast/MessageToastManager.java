/*
 * A process-wide singleton holding a single public flag. dismissFloatToast only sets that flag to
 * false and closes no window.
 */
package com.peltetra.core.floatview.messagetoast;

/**
 * 悬浮球消息提示的状态。切换账号、注销时由 ZsPlatform 关闭。
 * 本构建没有单独的消息提示窗口（消息显示在悬浮球的 showFloatMsg 面板里），关闭时只复位状态。
 */
public class MessageToastManager {
    private static final MessageToastManager INSTANCE = new MessageToastManager();

    public boolean isMessageToastShowing = false;

    public static MessageToastManager getInstance() {
        return INSTANCE;
    }

    public void dismissFloatToast() {
        isMessageToastShowing = false;
    }
}
