/*
 * Shows a movable debug overlay listing the shared BaseZHwanCore.logList, with recognised
 * statistics lines tagged and the word "统计" drawn in red. The constructor inflates and sizes the
 * panel, binds an adapter straight to logList, and starts a background thread. Every 5 seconds
 * that thread posts a refresh to the UI thread, which runs only while isLoop is true and only when
 * BaseZHwanCore.bottomPartStrings has grown. Touches on the close icon either drag the panel,
 * clamped to the screen, or count quick taps: a second tap within 2 seconds calls the listener and
 * pauses the refresh. isLoop is shared between the UI thread and the background thread, which is
 * why it is volatile.
 */
package com.calleVik.view.com;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltetra.means.OutilTool;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.CommonAdapter;
import com.peltetra.msdk.api.ViewHolder;
import com.peltetra.msdk.api.listener.ZSResultListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 需要动态切换位置的 测试悬浮球
 */
public class Ry_TestView extends RelativeLayout {

    /**
     * The inflated root, which is both the view that gets resized and the view that drag moves.
     */
    private View view;

    /**
     * Set to false by the double tap, which pauses the refreshes; setTestViewVisible sets it again.
     */
    public volatile boolean isLoop = false;

    /**
     * Debug overlay listing BaseZHwanCore.logList; it can be dragged by the close icon, and two
     * quick taps on that icon fire the listener and pause refreshing.
     */
    public Ry_TestView(Activity activity, final ZSResultListener zsResultListener) {
        super(activity);
        this.activity = activity;

        int item = OutilTool.getIdByName("ry_item_test_view", "layout", activity);
        view = LayoutInflater.from(activity).inflate(item, null);
        // Adding the view first gives it LayoutParams, because a view inflated with a null parent
        // has none until it is added. The getLayoutParams call below relies on this.
        this.addView(view);

        ivClose = view.findViewById(OutilTool.getIdByName("iv_close", "id", activity));
        lv = view.findViewById(OutilTool.getIdByName("lv", "id", activity));


        // The screen size is read once. It sets the panel size here and the drag bounds in
        // moveView.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // On 1080x2340 the size becomes 432x1170.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) (screenWidth * 0.4);
        lp.height = (int) (screenHeight * 0.5);


        // Because the adapter wraps the shared list itself, notifyDataSetChanged shows whatever
        // has been added to logList since the last refresh.
        adapter = new CommonAdapter<String>(activity, BaseZHwanCore.logList,
                OutilTool.getIdByName("ry_item_test_simple_list", "layout", activity)) {
            @Override
            public void convert(ViewHolder holder, String s) {
                dealInfo(holder, s);
            }
        };
        lv.setAdapter(adapter);

        // isLoop is set before the thread starts, so its first tick is allowed to refresh.
        isLoop = true;
        getData(activity);

        ivClose.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        isMove = false;
                        // Returning true on down is what lets this listener receive the following
                        // move and up events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        // Example: a move of (30,40) has length 50, which is not over 50, so
                        // nothing moves. A move of (40,40) has length about 56.6, so the panel
                        // moves and the reference point resets. Smaller jitter is still treated as
                        // a tap.
                        double length = Math.sqrt(movedX * movedX + movedY * movedY);
                        if (length > 50) {
                            moveView(view, (int) event.getRawX(), (int) event.getRawY());
                            x = (int) event.getRawX();
                            y = (int) event.getRawY();
                            isMove = true;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!isMove) {
                            long nowTime = System.currentTimeMillis();
                            // Example: taps at 0 ms and 1500 ms give counts 1 then 2, which fires.
                            // Taps at 0 ms and 2500 ms reset the count to 1 on the second tap.
                            if ((nowTime - clickStartTime) > 2000) {
                                ivCloseClickCount = 1;
                            } else {
                                ivCloseClickCount++;
                            }
                            clickStartTime = System.currentTimeMillis();

                            if (zsResultListener != null) {
                                if (ivCloseClickCount >= 2) {
                                    // The listener receives null. The count resets, and clearing
                                    // isLoop stops list refreshes until something sets it again.
                                    zsResultListener.onSuccess(null);
                                    ivCloseClickCount = 0;
                                    isLoop = false;
                                }
                            }

                        }
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * The loop has no exit. Pausing through isLoop only skips the UI work, and a runnable is still
     * posted every 5 seconds for the life of the process.
     */
    private void getData(Activity activity) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This check runs on the UI thread at the time the runnable executes,
                            // so a pause that happens between posting and running still takes
                            // effect.
                            if (lv == null || !isLoop) {
                                return;
                            }
                            int nowSize = BaseZHwanCore.bottomPartStrings.size();
                            // count only grows. Example: with count 10, a drop to 8 triggers
                            // nothing, and a later rise to 11 refreshes and sets count to 11.
                            if (nowSize > count) {
                                count = nowSize;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * The first matching type wins, and its prefix is added. Example: "a=1&type=login&b" becomes
     * "统计【login】a=1&type=login&b", and then its "统计" is colored red.
     */
    private void dealInfo(ViewHolder holder, String s) {
        TextView tv = holder.getConvertView().findViewById(android.R.id.text1);

        // 只需要过滤 统计的数据即可
        if (isExist(s, "&type=login&")) {
            s = "统计【login】" + s;
        } else if (isExist(s, "&type=open&")) {
            s = "统计【open】" + s;
        } else if (isExist(s, "&type=entry&")) {
            s = "统计【entry】" + s;
        } else if (isExist(s, "&type=role&")) {
            s = "统计【role】" + s;
        } else if (isExist(s, "&type=level&")) {
            s = "统计【level】" + s;
        } else if (isExist(s, "&type=game_view&")) {
            s = "统计【game_view】" + s;
        } else if (isExist(s, "&type=online&")) {
            s = "统计【online】" + s;
        }

        tv.setText(matcherSearchTitle(Color.RED, s, new String[]{"统计"}));
    }

    /**
     * 判断字符串是否存在匹配
     */
    public static boolean isExist(String content, String what) {
        // what is compiled as a regular expression on every call, and find() matches it anywhere
        // in content.
        Pattern pattern = Pattern.compile(what);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * 更改一段文字中关键字的颜色，其余文字为白色
     *
     * @param color    关键字要被修改的颜色
     * @param text     文字内容
     * @param keywords 要找出的关键字
     * @return 着色后的文字
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keywords) {
        // Matches are found in the lowercased copy but applied to text, so the offsets line up
        // only where lowercasing keeps the length unchanged.
        String lowerText = text.toLowerCase();
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        // The whole text is made white first. Keyword spans are added after it on the same ranges,
        // so their color covers the white there.
        ss.setSpan(whiteSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (String key : keywords) {
            // Each keyword is used as a regular expression, so keywords containing regex
            // metacharacters match by regex rules.
            Pattern p = Pattern.compile(key.toLowerCase());
            Matcher m = p.matcher(lowerText);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                ss.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }


    private ImageView ivClose;
    private ListView lv;
    private Activity activity;
    private BaseAdapter adapter;

    private int count = 0;


    private String[] keywords = new String[]{"&appid=", "pkid=", "&type="};

    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * The last raw touch point. Drag distance is measured from it, and it resets after each
     * accepted move.
     */
    int x = 0;
    int y = 0;
    private boolean isMove = false;

    private int ivCloseClickCount = 0;

    private long clickStartTime = 0;

    /**
     * Example: with screenWidth 1080 and width 432, nowX 300 gives left -132, clamped to 0, and
     * nowX 1200 gives 768, clamped to 648. top is nowY minus 50, clamped to 0 through screenHeight
     * minus height.
     */
    private void moveView(View view, int nowX, int nowY) {
        int left = nowX - view.getWidth();
        if (left < 0) {
            left = 0;
        }
        if (left > screenWidth - view.getWidth()) {
            left = screenWidth - view.getWidth();
        }
        int top = nowY - 50;
        if (top < 0) {
            top = 0;
        }
        if (top > screenHeight - view.getHeight()) {
            top = screenHeight - view.getHeight();
        }
        view.layout(left, top, left + view.getWidth(), top + view.getHeight());
    }

    private String testViewInfo = "";

    /**
     * 拦截所有按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event that reaches this view is consumed, the back key included.
        return true;
    }
}
