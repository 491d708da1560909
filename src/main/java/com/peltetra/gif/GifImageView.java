/*
 * An ImageView subclass with only the two standard constructors, one for creating it in code and
 * one for layout inflation; it adds no behaviour of its own.
 */
package com.peltetra.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可显示 GifDrawable 的 ImageView（悬浮球图标）。
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
