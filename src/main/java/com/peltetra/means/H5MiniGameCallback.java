/*
 * Receives the single result of one mini game run; the Activity calls it on the main thread.
 */
package com.peltetra.means;

/**
 * 小游戏结束回调：success 为 true 表示关卡完成，false 表示未完成就关闭或打开失败。
 */
public interface H5MiniGameCallback {
    void onFinish(boolean success);
}
