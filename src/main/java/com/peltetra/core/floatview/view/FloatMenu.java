/*
 * Declares the four calls a floating-ball view implementation must provide.
 */
package com.peltetra.core.floatview.view;

/**
 * 悬浮球的显示、隐藏与释放
 */
public interface FloatMenu {
    void showFloatView();

    void hideFloatView();

    void releaseFloatView();

    boolean isShowing();
}
