/*
 * Shows a non-cancellable notice to minors or unverified users whose game time is limited, then
 * either logs the user out or opens a real-name verification web page. One constructor fixes the
 * logout choice and leaves remaining minutes at 0; the other passes remaining minutes and never
 * logs out. onCreate inflates the layout that initView and initEvent read, so the dialog must be
 * shown before either runs. The notice text comes from a per-uid preferences file. The same
 * follow-up action runs either when the button is tapped or when a 10-second timer fires, and the
 * timer is armed only when remaining minutes is 0.
 */
package com.calleVik.view.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldano.common.GameInfo;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.utils.LogUtil;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 未成年游戏限制时长弹窗
 */
public class RyGameTimeLimitDialog extends RyComDialog {

    private Context mContext;

    /**
     * Passed on unchanged to the verification web dialog.
     */
    private RequestManager mRequestManager;
    /**
     * 提示内容
     */
    private TextView tvLimitContent;
    /**
     * 确定按钮
     */
    private Button btnLimitConfirm;
    /**
     * 今日剩余时间，单位：分钟
     */
    private int mRemainingMinutes = 0;

    /**
     * 是否需要退出登录
     */
    private boolean mShouldLogout;

    /**
     * Selects the preferences file ("game_time_data_" + uid) and goes into the verification URL as
     * the uid parameter.
     */
    private String mUid;

    /**
     * Created lazily on first use and then reused, so whichever path creates it first fixes its
     * constructor arguments.
     */
    private RyHalfScreenWebDialog mRyHalfScreenWebDialog;
    private RyAntiAddictionSystemDialog mRyAntiAddictionSystemDialog;
    private View rootView;

    /**
     * Remaining minutes stays 0 here, which means the timer is armed and the unverified branch
     * shows the stored message.
     */
    public RyGameTimeLimitDialog(Context context, RequestManager requestManager, boolean shouldZhuXiao, String uid) {
        super(context);
        mContext = context;
        mRequestManager = requestManager;
        mShouldLogout = shouldZhuXiao;
        mUid=uid;
        mRemainingMinutes=0;
    }

    /**
     * With a non-zero remainingMinutes, no timer is armed, and an unverified user sees the minutes
     * in the text and a "前往认证" button.
     */
    public RyGameTimeLimitDialog(Context context, RequestManager requestManager, int remainingMinutes, String uid) {
        super(context);
        mContext = context;
        mRequestManager = requestManager;
        mShouldLogout = false;
        mRemainingMinutes = remainingMinutes;
        mUid=uid;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resStyle = OutilTool.getIdByName("ry_style_dialog", "style", mContext.getPackageName(), mContext);
        getContext().setTheme(resStyle);

        /* 定义布局格式 */
        int layout = OutilTool.getIdByName("ry_landport_game_time_limit_dialog", "layout", mContext.getPackageName(), mContext);
        rootView = View.inflate(mContext, layout, null);
        setContentView(rootView);

        // Back and outside touches do not close the dialog, so it closes only through the button
        // or the timer.
        setCancelable(false);


        // 初始化视图
        initView();

        // 初始化点击事件
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        tvLimitContent = rootView.findViewById(OutilTool.getIdByName("tv_limit_content", "id", mContext.getPackageName(), mContext));
        btnLimitConfirm = rootView.findViewById(OutilTool.getIdByName("btn_limit_confirm", "id", mContext.getPackageName(), mContext));


        SharedPreferences sp = mContext.getSharedPreferences("game_time_data_"+mUid, Context.MODE_PRIVATE);
        // 认证状态（0：未认证，1：未成年，2：成年）
        int ageCertification = sp.getInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);
        if (ageCertification == GameTimeStatisticUtil.AGE_MINOR) {
            String content = sp.getString("game_time_limit_alert_message", "游戏时长已超过限制，请合理安排时间。");
            tvLimitContent.setText(content);
            LogUtil.d("未成年游戏时长限制提示：" + content);
        } else if (ageCertification == GameTimeStatisticUtil.AGE_UNAUTHORIZED) {
            String content;
            // Example: with mRemainingMinutes 15, the text ends "…还有 15 分钟。" and the button text
            // changes. With 0, the stored message or its default is used. The minor branch ignores
            // the minutes.
            if (mRemainingMinutes == 0) {
                content = sp.getString("game_time_limit_unauthorized_message", "未实名认证前游戏时长将受到控制，请尽快补全实名信息。");
            } else {
                content = "按照国家新闻出版局实行的网络游戏账号实名注册制度，邀请您进行实名认证，实名认证后将不再受游戏时长限制！\n\n温馨提示：今日剩余游戏时间还有 " + mRemainingMinutes + " 分钟。";

                btnLimitConfirm.setText("前往认证");
            }
            tvLimitContent.setText(content);
            LogUtil.d("未认证游戏时长限制提示：" + content);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {

        // The URL is built once from the current session values and captured by both the timer
        // task and the click listener, so both paths open the same page.
        String url = "https://manage.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid=" + mUid + "&token=" + LoginInfomayi.zhognshangToken + "&gid=" + GameInfo.getInstance().getGameId()
                + "&pkid=" + GameInfo.getInstance().getPkId()
                + "&pid=" + GameInfo.getInstance().getPlatform()
                + "&appid=" + GameInfo.getInstance().getAppId()
                + "&cid=" + GameInfo.getInstance().getChannel()
                + "&pcid=" + GameInfo.getInstance().getPcId()
                + "&sdkver=" + GameInfo.getInstance().getVersion()
                + "&did=" + OutilInfo.getZsAndroidId()
                + "&server=" + GameInfo.getInstance().getServer()
                + "&roleid=" + GameInfo.getInstance().getRoleId()
                + "&messageApi=" + OutilString.MESSAGE_API
                + "&osid=" + GameInfo.getInstance().getOsid()
                + "&isFirstPage=1";

        // A Timer is created even when nothing is scheduled on it, and the click handler cancels
        // it either way.
        Timer timer = new Timer();
        // TimerTask runs on the Timer thread, so the logout or web dialog is posted to the top
        // activity's UI thread; requireNonNull throws if there is none. The timer thread ends here.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling first lets the timer thread finish once this single task is done.
                timer.cancel();
                dismiss();

                if (mShouldLogout) {
                    Activity topActivity = OutilTool.getTopActivityInstance();
                    Objects.requireNonNull(topActivity);
                    topActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZSwanCore.getInstance().zhuxiao(mContext);
                        }
                    });
                } else {
                    Activity topActivity = OutilTool.getTopActivityInstance();
                    Objects.requireNonNull(topActivity);
                    topActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRyHalfScreenWebDialog == null) {
                                // This path always passes false. Because the timer is armed only
                                // when mRemainingMinutes is 0, the click path's mRemainingMinutes
                                // != 0 also gives false there, so both paths agree.
                                mRyHalfScreenWebDialog = new RyHalfScreenWebDialog(mContext, url,
                                        mRequestManager, false);
                            }
                            if (!mRyHalfScreenWebDialog.isShowing()) {
                                mRyHalfScreenWebDialog.show();
                            }
                        }
                    });
                }
            }
        };
        // The delay is 10000 ms, that is 10 seconds. With remaining minutes above 0, the dialog
        // stays until tapped.
        if (mRemainingMinutes == 0) {
            timer.schedule(timerTask, 10000);
        }
        btnLimitConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelling here stops a pending timer task from dismissing the dialog and
                // running the same action a second time.
                timer.cancel();
                dismiss();
                if (mShouldLogout) {
                    ZSwanCore.getInstance().zhuxiao(mContext);
                } else {
                    if (mRyHalfScreenWebDialog == null) {
                        mRyHalfScreenWebDialog = new RyHalfScreenWebDialog(mContext, url,
                                mRequestManager, mRemainingMinutes != 0);
                    }
                    if (!mRyHalfScreenWebDialog.isShowing()) {
                        mRyHalfScreenWebDialog.show();
                    }
                }
            }
        });
    }
}
