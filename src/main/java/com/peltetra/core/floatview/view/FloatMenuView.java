/*
 * Shows a draggable floating ball as an overlay window, moves it with the finger through
 * WindowManager and snaps it to the nearest screen edge on release. A tap is a touch that stays
 * within 8 px of where it went down; it is passed to the listener at most once every 2 seconds.
 * After 5 seconds idle, a Handler message slides the ball half off its edge. The message panel,
 * red dots and the A/B icon rotation read shared static state and stored preferences. setParams
 * must be called before any touch, because every move and snap writes into mParams.
 */
package com.peltetra.core.floatview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldano.common.GlideUtil;
import com.soldano.entity.VipFloatEntity;
import com.peltetra.core.floatview.utils.BarUtils;
import com.peltetra.gif.GifDrawable;
import com.peltetra.gif.GifImageView;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.DisplayUtils;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.corner.CornersRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FloatMenuView extends LinearLayout {
    private View mRootView;
    /**
     * 存放主屏幕的宽度 单位px
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 存放控件宽度
     */
    private int viewWidth;
    /**
     * 存放控件高度
     */
    private int viewHeight;

    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 记录当前手指位置在屏幕上的横坐标值，单位px
     */
    private float xInScreen;
    /**
     * 记录当前手指位置在屏幕上的纵坐标值，单位px
     */
    private float yInScreen;
    /**
     * 记录手指按下时在屏幕上的横坐标的值，单位px
     */
    private float xDownInScreen;
    /**
     * 记录手指按下时在屏幕上的纵坐标的值，单位px
     */
    private float yDownInScreen;
    /**
     * 记录手指按下时在悬浮球中的横坐标的值，单位px
     */
    private float xInView;
    /**
     * 记录手指按下时在悬浮球中的纵坐标的值，单位px
     */
    private float yInView;
    /**
     * 窗口管理类
     */
    private WindowManager windowManager;
    /**
     * 窗口管理参数类
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 点击事件监听器
     */
    private OnFloatClickListener listener;
    /**
     * 判断悬浮球是否被拖动的距离阈值
     */
    private final float MOVE_DISTANCE = 8f;

    /**
     * 隐藏悬浮球延迟的时间
     */
    private static final long FADE_DELAY_TIME_MILLIS = 5 * 1000;

    /**
     * Message codes are shared with the start and cancel methods: 5 is the idle fade after a
     * touch, 6 is the fade started from outside, and 7 is the fade after a message panel.
     * cancelFadeMenuIcon removes all three.
     */
    private Handler mHandler = new FloatMenuHandler();
    private boolean isCanClick = true;
    private boolean isMenuOn = false;
    /*是否全屏*/
    private boolean isFullscreen = true;
    /**
     * These views are static, so each new instance replaces them and the static methods act on the
     * most recently built ball.
     */
    private static GifImageView mFloatIconView;
    public static boolean isRedPacketIcon = false;
    private ImageView ivRight, ivLeft;
    private static ImageView ivRedDotLeft, ivRedDotRight;
    private static TextView tvTitle, tvText;
    private static CornersRelativeLayout rlCorner;
    private static GifDrawable gifDrawable;

    /**
     * True while a delayed A/B icon rotation chain is pending, so showABIcon starts no second
     * chain.
     */
    private static boolean isRecursiving = false;

    /**
     * Shared edge flag: true when the ball rests at the left edge. It decides which side the
     * message panel, red dot and unread badge appear on and where fading docks the ball.
     */
    private static boolean isOnLeft = true;

    public FloatMenuView(Context context, boolean isFullscreen, int sWidth, int sHeight) {
        super(context);
        mContext = context;
        screenWidth = sWidth;
        screenHeight = sHeight;
        this.isFullscreen = isFullscreen;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Inflating with this view as root and attaching returns the root, so mRootView is this
        // FloatMenuView itself.
        mRootView = LayoutInflater.from(context).inflate(OutilTool.getIdByName("ry_float_menu", "layout", context), this);
        mFloatIconView = (GifImageView) mRootView.findViewById(OutilTool.getIdByName("iv_float_menu", "id", context));
        ivRight = (ImageView) mRootView.findViewById(OutilTool.getIdByName("iv_float_menu_new_right", "id", context));
        ivLeft = (ImageView) mRootView.findViewById(OutilTool.getIdByName("iv_float_menu_new_left", "id", context));
        ivRedDotLeft = (ImageView) mRootView.findViewById(OutilTool.getIdByName("iv_float_menu_red_dot_left", "id", context));
        ivRedDotRight = (ImageView) mRootView.findViewById(OutilTool.getIdByName("iv_float_menu_red_dot_right", "id", context));

        rlCorner = (CornersRelativeLayout) mRootView.findViewById(OutilTool.getIdByName("rl_corner", "id", context));
        tvTitle = (TextView) mRootView.findViewById(OutilTool.getIdByName("tv_title", "id", context));
        tvText = (TextView) mRootView.findViewById(OutilTool.getIdByName("tv_text", "id", context));

        if (!ZsPlatform.iconUrl.isEmpty()) {
            GlideUtil.load(mFloatIconView, ZsPlatform.iconUrl);
        } else {
            mFloatIconView.setImageResource(OutilTool.getIdByName("ry_ry_ic_float", "drawable", context));
        }

        // The red packet GIF is decoded once here. If reading fails, gifDrawable keeps its earlier
        // static value, which may be null; cancelFadeMenuIcon checks for that.
        try {
            LogUtil.e("zss", "显示cancelFadeMenuIcon1: ");
            InputStream gif = getContext().getAssets().open("ry_ic_float_packet_normal.gif");
            byte[] gifBytes = streamToBytes(gif);
            gif.close();
            gifDrawable = new GifDrawable(gifBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        viewWidth = mRootView.getLayoutParams().width;
        viewHeight = mRootView.getLayoutParams().height;
        updateUnreadView();
    }

    public void setOnFloatClickListener(OnFloatClickListener l) {
        listener = l;
    }

    /**
     * Copies the whole stream in 4 KB chunks. The caller closes the stream. On a read error it
     * returns whatever bytes were copied before the error.
     */
    public static byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] b = new byte[1024 * 4];
        int len;
        try {
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Keeps the window params that every move writes to. In portrait (width less than height) the
     * ball starts 260 px down.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        if (screenWidth < screenHeight) {
            mParams.y = 260;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw coordinates include the status bar, so its height is subtracted to match the
                // window's y space. MOVE and UP compare against these values.
                yDownInScreen = event.getRawY() - BarUtils.getStatusBarHeight(isFullscreen);
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - BarUtils.getStatusBarHeight(isFullscreen);

                // Pulls a faded ball back fully onto its edge and cancels pending fades while the
                // finger is down.
                cancelFadeMenuIcon();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Dragging is ignored while the menu is open. The ball follows the finger only
                // once it is more than 8 px from the down point, so small jitter does not move it.
                if (!isMenuOn) {
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - BarUtils.getStatusBarHeight(isFullscreen);
                    if (Math.sqrt((xDownInScreen - xInScreen) * (xDownInScreen - xInScreen) +
                            (yDownInScreen - yInScreen) * (yDownInScreen - yInScreen)) > MOVE_DISTANCE) {
                        updateViewPosition();
                    }
                }
                updateRedDot(LoginInfomayi.zhognshangUid, mContext);

                break;
            }
            case MotionEvent.ACTION_UP:


                // Still within 8 px of the down point, so the touch counts as a tap. The side is
                // judged by the ball's left edge (xInScreen minus xInView) against half the screen
                // width.
                if (Math.sqrt((xDownInScreen - xInScreen) * (xDownInScreen - xInScreen) +
                        (yDownInScreen - yInScreen) * (yDownInScreen - yInScreen)) <= MOVE_DISTANCE) {
                    xInView = event.getX();
                    yInView = event.getY();
                    if (xInScreen - xInView < screenWidth / 2) {
                        isOnLeft = true;
                    } else {
                        isOnLeft = false;
                    }

                    onclick();
                    updateUnreadView();
                    startFadeMenuIcon();
                } else {
                    int currentX = mParams.x;
                    int endX;
                    // Snaps to the nearer edge by comparing x with the midpoint of the range it
                    // can take. For example, with screenWidth 1080 and width 120 the split is 480,
                    // so x = 500 goes to 960 and x = 400 goes to 0.
                    if (mParams.x > (screenWidth - mRootView.getWidth()) / 2) {
                        mParams.x = screenWidth - mRootView.getWidth();
                        isOnLeft = false;
                    } else {
                        mParams.x = 0;
                        isOnLeft = true;
                    }
                    setPost();
                    endX = mParams.x;
                    // The target x is already in mParams, but the animator rewrites x from the old
                    // value toward it, so the slide is visible.
                    updatePositionAnim(currentX, endX);
                    startFadeMenuIcon();
                    updateUnreadView();
                    updateRedDot(LoginInfomayi.zhognshangUid, mContext);

                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 将悬浮球的纵坐标限制在屏幕上下边距之内
     */
    private void setPost() {
        // The margin is a tenth of the screen height. For example, with height 1920 the margin is
        // 192: a y of 100 becomes 192. A y past 1920 - 192 - view height is moved up by 192.
        int max = screenHeight / 10;
        if (mParams.y < max) {
            mParams.y = max;
            LogUtil.d("强制下调。。。");
        } else if (mParams.y > screenHeight - max - mRootView.getHeight()) {
            mParams.y -= max;
            LogUtil.d("强制上调。。。");
        }
    }

    /**
     * Starting at construction time means a tap within 2 s of creating the ball is not forwarded.
     */
    private long lastTime = System.currentTimeMillis();

    /**
     * 相应点击事件
     */
    private void onclick() {
        // The red dots are cleared on any tap that reaches here, even when the 2 s throttle blocks
        // the listener call.
        if (isCanClick && listener != null) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - lastTime) > 2000) {
                listener.onClick(FloatViewManager.ONCLICK_FLOATVIEW);
                lastTime = nowTime;
            }
            ivRedDotLeft.setVisibility(View.GONE);
            ivRedDotRight.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    public interface OnFloatClickListener {
        void onClick(int type);
    }

    /**
     * 更新悬浮球的位置
     */
    private void updateViewPosition() {
        // Subtracting the finger's offset inside the view keeps the ball from jumping under the
        // finger. y is then clamped below the status bar (fullscreen only) and above the bottom.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        if (isFullscreen && mParams.y < BarUtils.getStatusBarHeight()) {
            mParams.y = BarUtils.getStatusBarHeight();
        }
        if (mParams.y >= screenHeight - mRootView.getHeight()) {
            mParams.y = screenHeight - mRootView.getHeight();
        }
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 播放动画让悬浮球靠到边上
     */
    private void updatePositionAnim(int begin, int end) {
        // Slides x from begin to end over 200 ms and pushes each animated value into the window
        // layout.
        ValueAnimator animator = ValueAnimator.ofInt(begin, end);
        animator.setDuration(200).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentPositionX = (int) animation.getAnimatedValue();
                mParams.x = currentPositionX;
                windowManager.updateViewLayout(mRootView, mParams);
            }
        });
    }

    public void updateUnreadView() {
        // The unread badge sits on the side facing the screen centre: the right badge when docked
        // left, the left badge when docked right.
        if (BaseZHwanCore.unreadCount > 0) {
            ivRight.setVisibility(isOnLeft ? View.VISIBLE : View.GONE);
            ivLeft.setVisibility(isOnLeft ? View.GONE : View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
        }

    }

    public static void updateRedDot(String zhognshangUid, Context mContext) {
        // Age status is read from a per-uid preferences file and defaults to adult when absent. An
        // unauthorized age, or an enabled VIP URL, shows the inward-facing red dot; otherwise both
        // dots are hidden.
        SharedPreferences preferences = mContext.getSharedPreferences("game_time_data_" + zhognshangUid, Context.MODE_PRIVATE);
        int age_certification = preferences.getInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);

        //根据年龄认证的结果展示
        if (age_certification == GameTimeStatisticUtil.AGE_UNAUTHORIZED) {
            ivRedDotRight.setVisibility(isOnLeft ? View.VISIBLE : View.GONE);
            ivRedDotLeft.setVisibility(isOnLeft ? View.GONE : View.VISIBLE);
        } else {
            if (ZsPlatform.openVipUrl && !TextUtils.isEmpty(ZsPlatform.vipUrl)) { //开启了会员功能时也显示红点
                ivRedDotRight.setVisibility(isOnLeft ? View.VISIBLE : View.GONE);
                ivRedDotLeft.setVisibility(isOnLeft ? View.GONE : View.VISIBLE);
            } else {
                ivRedDotLeft.setVisibility(View.GONE);
                ivRedDotRight.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each fade message runs after 5 seconds unless cancelFadeMenuIcon removes it first, for
     * example on the next touch.
     */
    private void startFadeMenuIcon() {
        LogUtil.d("显示startFadeMenuIcon");
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 5), FADE_DELAY_TIME_MILLIS);
    }

    public void startFadeMenuIcon2() {
        LogUtil.d("显示startFadeMenuIcon2");
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 6), FADE_DELAY_TIME_MILLIS);
    }

    public void startFadeMenuIcon3() {
        LogUtil.d("显示startFadeMenuIcon3");
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 7), FADE_DELAY_TIME_MILLIS);
    }

    public void cancelFadeMenuIcon() {

        LogUtil.d("显示cancelFadeMenuIcon isRedPacketIcon--" + isRedPacketIcon);
        // The window is only updated while the view is attached. A ball with x at or below 0
        // returns to x = 0; any other x moves it fully onto the right edge.
        if (getParent() != null) {
            if (mParams.x <= 0) {
                mParams.x = 0;
            } else {
                mParams.x = screenWidth - mRootView.getWidth();
            }

            if (isRedPacketIcon) {
                LogUtil.d("显示cancelFadeMenuIcon isRedPacketIcon2222");
                if (gifDrawable != null) {
                    LogUtil.d("显示cancelFadeMenuIcon gifDrawable ！= null");
                    mFloatIconView.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                }
            } else {
                LogUtil.d("显示cancelFadeMenuIcon isRedPacketIcon33333");
                setFloatIconView(mContext, false);
            }
            windowManager.updateViewLayout(this, mParams);
        }


        // Pending fades are removed even when the view is detached, so no fade fires after a
        // release.
        mHandler.removeMessages(5);
        mHandler.removeMessages(6);
        mHandler.removeMessages(7);

    }

    public void release() {
        cancelFadeMenuIcon();
        // cancelFadeMenuIcon runs first so no fade message can act on the ball after the GIF is
        // recycled.
        gifDrawable.recycle();
    }


    private class FloatMenuHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("handleMessage=" + msg);
            // The stored VIP entity is read on every message. While an A or B icon is due, the
            // ball stays fully visible and is not docked.
            VipFloatEntity vipFloatEntity = SPUtils.get(mContext, "vip_float_entity", VipFloatEntity.class);

            switch (msg.what) {
                case 5:
                case 6:
                    hideFloatMsg();
                    if (vipFloatEntity != null && (vipFloatEntity.needShowAIcon() || vipFloatEntity.needShowBIcon())) {
                        return;
                    }
                    if (isOnLeft) {
                        // Docks half the root view past the edge. For example, with width 120 the
                        // ball goes to x = -60 on the left, or screenWidth - 60 on the right.
                        mParams.x = -mRootView.getWidth() / 2;
                    } else {
                        mParams.x = screenWidth - mRootView.getWidth() / 2;
                    }
                    LogUtil.d("自动停靠。。。");
                    setFadeFloatIconView();
                    try {
                        windowManager.updateViewLayout(FloatMenuView.this, mParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    hideFloatMsg();
                    if (vipFloatEntity != null && (vipFloatEntity.needShowAIcon() || vipFloatEntity.needShowBIcon())) {
                        return;
                    }
                    if (isOnLeft) {
                        // After a message panel, the half-offset uses the icon's width instead of
                        // the root's, since the root was widened by the panel.
                        mParams.x = -mFloatIconView.getWidth() / 2;
                    } else {
                        mParams.x = screenWidth - mFloatIconView.getWidth() / 2;
                    }
                    LogUtil.d("自动停靠。。。");
                    setFadeFloatIconView();
                    try {
                        windowManager.updateViewLayout(FloatMenuView.this, mParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void hideFloatMsg() {
        rlCorner.setBackgroundResource(0);
        tvText.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
    }


    public void showFloatMsg(Context context, String title, String text) {
        // Showing the panel widens the ball. On the right edge it is placed 164 dp from the screen
        // edge so the panel stays on screen. Message 7 then hides the panel and docks the ball
        // after 5 s.
        rlCorner.setBackgroundResource(ResourceUtil.getDrawableId(context, "ry_float_menu_bg"));
        tvText.setText(text);
        tvTitle.setText(title);
        tvText.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        if (isOnLeft) {
            mParams.x = 0;
        } else {
            mParams.x = screenWidth - DisplayUtils.dp2px(context, 164);
        }
        try {
            windowManager.updateViewLayout(FloatMenuView.this, mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startFadeMenuIcon3();
    }

    /**
     * Called when the menu closes. It restores the icon, re-enables taps and drags, and brings the
     * ball back to its edge.
     */
    public void onHideFloatMenu() {
        setFloatIconView(mContext, isRedPacketIcon);
        isCanClick = true;
        isMenuOn = false;
        cancelFadeMenuIcon();
    }

    /**
     * A pending A/B icon takes precedence over the red packet and default icons. When the red
     * packet state changes, the manager restarts the fade so the new icon is shown fully before it
     * docks.
     */
    public static void setFloatIconView(final Context context, boolean isRedPacket) {
        if (mFloatIconView != null) {
            VipFloatEntity vipFloatEntity = SPUtils.get(context, "vip_float_entity", VipFloatEntity.class);
            if (vipFloatEntity != null && (vipFloatEntity.needShowAIcon() || vipFloatEntity.needShowBIcon())) {
                showABIcon(context, vipFloatEntity);
            } else {
                if (isRedPacket) {
                    mFloatIconView.setImageResource(OutilTool.getIdByName("ry_ry_ic_float_red_packet", "drawable", context));
                } else {
                    // A remote icon loads asynchronously.
                    if (!ZsPlatform.iconUrl.isEmpty()) {
                        GlideUtil.load(mFloatIconView, ZsPlatform.iconUrl);
                    } else {
                        mFloatIconView.setImageResource(OutilTool.getIdByName("ry_ry_ic_float", "drawable", context));
                    }
                }
            }
        }
        if (isRedPacketIcon != isRedPacket) {
            isRedPacketIcon = isRedPacket;
            FloatViewManager.getFloatManager(context).cancelFadeMenuIcon();
            FloatViewManager.getFloatManager(context).startFadeMenuIcon();

        }
    }

    /**
     * Chooses the icon for the docked, faded state. Without a remote icon URL it uses the grey
     * drawable instead of the normal one.
     */
    private void setFadeFloatIconView() {
        if (isRedPacketIcon) {
            mFloatIconView.setImageResource(OutilTool.getIdByName("ry_ry_ic_float_red_packet", "drawable", mContext));
        } else {
            if (!ZsPlatform.iconUrl.isEmpty()) {
                GlideUtil.load(mFloatIconView, ZsPlatform.iconUrl);
            } else {
                mFloatIconView.setImageResource(OutilTool.getIdByName("ry_ry_ic_float_grey", "drawable", mContext));
            }
        }
    }


    /**
     * 在悬浮球里轮播A和B的icon
     */
    private static void showABIcon(final Context context, final VipFloatEntity vipFloatEntity) {
        if (isRecursiving) {
            return;
        }
        isRecursiving = true;
        recursiveRoundABIcon(context, 0);
    }


    /**
     * Every 3 seconds this re-reads the stored entity. Even counts load the B image and odd counts
     * load A, so the first run (count 0) shows B. The chain stops, and the normal icon returns, as
     * soon as neither icon is needed.
     */
    private static void recursiveRoundABIcon(final Context ctx, final int count) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VipFloatEntity vipFloatEntity = SPUtils.get(ctx, "vip_float_entity", VipFloatEntity.class);

                if (vipFloatEntity == null || !(vipFloatEntity.needShowBIcon() || vipFloatEntity.needShowAIcon())) {
                    setFloatIconView(ctx, isRedPacketIcon);
                    isRecursiving = false;
                } else if (vipFloatEntity.needShowAIcon() || vipFloatEntity.needShowBIcon()) {
                    if (count % 2 == 1) {
                        if (vipFloatEntity.needShowAIcon()) {
                            GlideUtil.load(mFloatIconView, vipFloatEntity.getInfo().getaInfo().getImg_url());
                        }
                    } else {
                        if (vipFloatEntity.needShowBIcon()) {
                            GlideUtil.load(mFloatIconView, vipFloatEntity.getInfo().getbInfo().getImg_url());
                        }
                    }
                    isRecursiving = true;
                    recursiveRoundABIcon(ctx, count + 1);
                } else {
                    setFloatIconView(ctx, isRedPacketIcon);
                    FloatViewManager.getFloatManager(ctx).cancelFadeMenuIcon();
                    FloatViewManager.getFloatManager(ctx).startFadeMenuIcon();
                    isRecursiving = false;
                }

            }
        }, 3000);

    }

}
