/*
 * Boxed Boolean flags in public static fields that any code can read or overwrite; they return to
 * these defaults whenever the process restarts.
 */
package com.soldano.common;

/**
 * 静态化全局变量
 */
public class GlobalVar {
    public static Boolean isLastLoginQRCodeLogin = false;
    public static Boolean isOnceLoginByToken = false;
    public static Boolean userHideFloatView = false;
    public static Boolean needFillAccount = true;
    public static Boolean needShowTestHint = true;
    //是否显示悬浮框，默认false
    public static Boolean showUnionFloatView = false;
}
