/*
 * Splash that either shows a web mini-game page or goes straight to the game. onCreate builds the
 * layout and WebView, initializes GameInfo, may overlay a debug log view, then starts
 * SplashHandler. Only when SplashHandler reports success does doLaunchGame run. That method asks
 * for mini-game mode "1" and falls back to mode "3" when the status is false. A returned URL is
 * loaded in the WebView, and the page later calls launchCpGame through the "android" JS bridge.
 * Every other outcome goes straight to launchCpGame(false). Lifecycle events go to ZsReport;
 * activity and permission results go to SplashHandler.
 */
package com.peltetra.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;
import com.soldano.report.ZsReport;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.api.sdk.ZsPlatformPlugin;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyWebViewClient;
import com.calleVik.view.com.Ry_TestView;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Holds the same object as this; it is set first in onCreate so the anonymous callbacks can
     * pass it on.
     */
    private Activity activity;

    /**
     * 调试弹框界面
     */
    private ViewGroup mDecorView;
    /**
     * 测试日志显示
     */
    private View testLogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before any findViewById call, because the progress bar and the
        // WebView are looked up by name inside it.
        setContentView(ResourceUtil.getLayoutId(this, "ry_activity_splash"));
        // The screen stays on while the splash waits on init and network requests.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressBar = findViewById(ResourceUtil.getViewId(this, "pb_splash_loading"));
        // This call has to come after setContentView, because it looks up wv_mini_game in that
        // layout.
        webViewConfig();

        //initialize GameInfo
        GameInfo.initGameInfo(this);

        final Properties properties = MultiConfigHelper.getMultiFile(SplashActivity.this);

        //测试弹框相关
        boolean isDebug = "1".equals(properties.getProperty("testMode", "0"));
        if (isDebug) {
            //日志测试
            if (mDecorView == null) {
                mDecorView = (ViewGroup) getWindow().getDecorView();
            }
            // When the overlay reports success, it removes itself from the decor view; a failure
            // is ignored and the overlay stays.
            testLogView = new Ry_TestView(this, new ZSResultListener() {
                @Override
                public void onSuccess(Bundle result) {
                    if (testLogView != null) {
                        mDecorView.removeView(testLogView);
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
            // The overlay is attached to the window's decor view, so it sits above the splash
            // layout.
            mDecorView.addView(testLogView);
            testLogView.requestFocus();
        }

        // The game launch is gated on this callback: if SplashHandler never calls onSuccess, no
        // request is made and the splash stays up.
        SplashHandler.get().init(SplashActivity.this, properties, new SplashHandler.InitListener() {
            @Override
            public void onSuccess() {
                ZsReport.getInstance().onSplashInit(activity);
                doLaunchGame();
            }
        });

        // This report runs once init() returns, whether or not the init listener has fired yet.
        ZsReport.getInstance().onSplashCreate(this);
    }



    /**
     * Prepares the mini-game WebView: single-column layout, overview mode, default caching, DOM
     * storage and JavaScript. It also registers the JS bridge and uses RyWebViewClient for page
     * navigation.
     */
    private void webViewConfig() {
        webView = findViewById(ResourceUtil.getViewId(this, "wv_mini_game"));

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts as "android", so a page launches the game with
        // android.launchCpGame().
        webView.addJavascriptInterface(new WebScriptInterface(), "android");
        // The mixed-content setting exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new RyWebViewClient());
    }

    /**
     * Bridge object for the page's scripts. Its one method is the only path that calls
     * launchCpGame with true, which marks the launch as coming from the page.
     */
    class WebScriptInterface {
        @JavascriptInterface
        public void launchCpGame() {
            LogUtil.d("Splash: Js call launchCpGame");
            SplashActivity.this.launchCpGame(true);
        }
    }

    /**
     * Mode "1" request. If status is true and info carries a non-empty url, the page is shown. If
     * status is true but info is missing or the url is empty, the game starts. If status is false,
     * mode "3" is tried. Malformed JSON, a request error or a timeout all start the game.
     */
    private void doLaunchGame() {
        final RequestManager requestManager = new RequestManager(this);
        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("aid", GameInfo.getInstance().getAdId());
        requestManager.getMiniGame("1", params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.optBoolean("status")) {
                        JSONObject subObj = jsonObject.optJSONObject("info");
                        if (subObj == null) {
                            launchCpGame(false);
                            return;
                        }
                        String url = subObj.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            launchCpGame(false);
                            return;
                        }
                        // Statistics are uploaded only when a page is actually shown, and this
                        // happens before the page loads.
                        SplashHandler.get().uploadInitStatistics(activity);
                        // The spinner is hidden and the WebView revealed, so the page replaces the
                        // loading state.
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                        LogUtil.d("Splash: " + url);
                        // Node 3 is recorded for a shown page; mode "3" records the same node.
                        requestManager.statisticsNode(3);
                    } else {
                        doLaunchGameMode3();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    launchCpGame(false);
                }
            }

            @Override
            public void onRequestError(String res) {
                launchCpGame(false);
            }

            @Override
            public void onRequestTimeout(String res) {
                launchCpGame(false);
            }
        });
    }

    /**
     * Mode "3" request, the last fallback. It works like mode "1" with two differences. A non-null
     * OutilTool.getUserInfo result skips the page and starts the game. A false status starts the
     * game instead of trying another mode.
     */
    private void doLaunchGameMode3() {
        final RequestManager requestManager = new RequestManager(this);
        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("aid", GameInfo.getInstance().getAdId());
        requestManager.getMiniGame("3", params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.optBoolean("status")) {
                        JSONObject subObj = jsonObject.optJSONObject("info");
                        if (subObj == null) {
                            launchCpGame(false);
                            return;
                        }
                        // getUserInfo is called once for the log and again for the check below.
                        LogUtil.d("getUserInfo: " + OutilTool.getUserInfo(SplashActivity.this));
                        if (OutilTool.getUserInfo(SplashActivity.this) != null) {
                            launchCpGame(false);
                            return;
                        }
                        String url = subObj.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            launchCpGame(false);
                            return;
                        }
                        SplashHandler.get().uploadInitStatistics(activity);
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                        LogUtil.d("Splash: " + url);
                        requestManager.statisticsNode(3);
                    } else {
                        launchCpGame(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    launchCpGame(false);
                }
            }

            @Override
            public void onRequestError(String res) {
                launchCpGame(false);
            }

            @Override
            public void onRequestTimeout(String res) {
                launchCpGame(false);
            }
        });
    }

    /**
     * Starts the game activity named by the "ry.game.activity" meta-data and finishes the splash.
     * Before that it stores fromJs in ZsPlatformPlugin.initBySplash, which is true only when the
     * page asked for the launch. If the package lookup fails, the stack trace is printed and the
     * splash stays open.
     */
    private void launchCpGame(boolean fromJs) {
        ZsPlatformPlugin.initBySplash = fromJs;
        //Leave Splash, start game
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String cpGameActivity = metaData.getString("ry.game.activity");
            Intent intent = new Intent();
            intent.setClassName(this, cpGameActivity);
            startActivity(intent);
            SplashActivity.this.finish();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZsReport.getInstance().onSplashStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZsReport.getInstance().onSplashResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZsReport.getInstance().onSplashPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZsReport.getInstance().onSplashStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed along with the activity, so a loaded page does not keep running
        // after the splash closes.
        webView.destroy();
        webView.removeAllViews();
        ZsReport.getInstance().onSplashDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZsReport.getInstance().onSplashRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to SplashHandler along with this activity.
        SplashHandler.get().onActivityResult(SplashActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to SplashHandler along with this activity.
        SplashHandler.get().onRequestPermissionsResult(SplashActivity.this, requestCode, permissions, grantResults);
    }
}
