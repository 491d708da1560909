/*
 * Clips itself and its children to a rounded rectangle whose radius is 8 dp converted to pixels.
 * The outline provider reads the view's current width and height each time it is asked, so the
 * rounding follows the current size.
 */
package com.calleVik.view.corner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * 圆角 RelativeLayout：内容按 8dp 圆角裁剪（悬浮球消息面板）。
 */
public class CornersRelativeLayout extends RelativeLayout {

    public CornersRelativeLayout(Context context) {
        this(context, null);
    }

    public CornersRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: a density of 3.0 gives a radius of 24 px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape shadows; with it, drawing is clipped to the
        // rounded rectangle.
        setClipToOutline(true);
    }
}
