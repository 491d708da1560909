/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier. A result
 * of 0 means no resource of that type and name was found.
 */
package com.peltetra.means;

import android.content.Context;

/**
 * 按名字查资源 id（参数顺序为 context, name）。
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
