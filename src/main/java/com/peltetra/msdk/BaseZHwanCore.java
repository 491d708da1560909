/*
 * Runs the front layer of a game SDK around one concrete ZSSdkInterface chosen by a subclass. init
 * posts to the main looper, shows an optional splash, test view and age-tips overlay driven by the
 * multi-config properties, then leads the user through an agreement guideline, a permission hint
 * and runtime permission requests. Once the phone permission question is settled, setImei parses
 * the domain file, creates rManager, stores getPlatform's result in the static sdkapi and calls
 * its initSuccess. Most public methods post to the main looper and forward to sdkapi, either
 * reporting PLATFORM_FAIL or returning quietly while it is still null.
 */
package com.peltetra.msdk;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.soldano.common.Constant;
import com.soldano.common.DialogHelper;
import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.H5MiniGameActivity;
import com.peltetra.means.H5MiniGameCallback;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.DomainConfig;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.RunTask;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.listener.TgQQvipListener;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.api.listener.ZSSdkInterface;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.DeviceInfoUtils;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.calleVik.view.RyDebugDialog;
import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.RyTestPasswordDialog;
import com.calleVik.view.com.RYDialog;
import com.calleVik.view.com.RyAgeTipsFloatDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyPermissionDialog;
import com.calleVik.view.com.RyPermissionHintDialog;
import com.calleVik.view.com.Ry_TestView;
import com.calleVik.view.com.Ry_WelcomePage;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses only supply getPlatform; the permission and privacy flow here decides when it is
 * called, and every forwarding method depends on the static sdkapi it produces.
 */
public abstract class BaseZHwanCore implements ZSSdkInterface {

  protected static byte[] lock = new byte[0];

  /**
   * Set by init and replaced by setContext; the splash, test view, permission request and settings
   * paths cast it to Activity, so it must be an Activity there.
   */
  protected Context context;
  /**
   * Receives PLATFORM_FAIL with an errorMessage bundle from initSuccess, login, showFolatcent,
   * hideFolatcent, pay and fakePay when sdkapi is still null.
   */
  public TgPlatFormListener platformInitListener;

  /**
   * Static and null until setImei reaches initSwitchPaltform; each setImei call replaces it with a
   * fresh getPlatform result.
   */
  public static ZSSdkInterface sdkapi;
    /**
     * channelPartStrings is filled by the one- and two-argument sendLog, bottomPartStrings by the
     * levelled sendLog (newest entry first), and logList by the levelled sendLog with a timestamp.
     */
    public static StringBuffer AllLog = new StringBuffer();//zs 日志信息
    public static List<String> bottomPartStrings = new ArrayList<String>();
    public static StringBuilder channelPartStrings = new StringBuilder();
    public  static List<String> logList =new ArrayList<String>();

    private static boolean debug_zmsdk = false;


  /**
   * Static methods such as showFloatMsg, hideFloatMsg and showDebugDialogByMultiClick read
   * instance.context, so they need this to be set; the float-message methods catch the failure
   * when it is not.
   */
  protected static ZSwanCore instance = null;

  /**
   * Created in setImei, so it is null until the permission flow has finished;
   * realNameCertification and launchMiniGame use it.
   */
  protected RequestManager rManager;

    public static Queue<RunTask> runTasks = new LinkedList<>();
    public static boolean isSwitch = false;
    public static boolean isOnClick = false;
    public static boolean isShowFloatView = true;
    public static boolean isShowPayView = false;
    public static String regTips="";
  public static  String isReport = "0";
  public static int count = 0;
  public static int unreadCount = 0;
  /**
   * Reloaded from the "isFristRyUser" preference, default true, at the start of every login and
   * changeAccount call.
   */
  public static boolean isFirstUserApp = false;
  /**
   * Decor view of the Activity given to init; the splash, test view and setTestViewVisible attach
   * to it, and onDestroy sets it back to null.
   */
  private static ViewGroup mDecorView;
    static Ry_TestView testView = null;
    /**
     * Written only by initPrivacy, when privacy_mode is "1" or "2" and enough time has passed
     * since the stored first-open time.
     */
    public static boolean isContractChecked =false ;
    public static boolean showQRCodeLogin = false;
    /**
     * Set true only when the user agrees in the agreement guideline dialog shown on first open.
     */
    public static boolean isAllowPrivacy = false;
    private View mView;
    private RyAgeTipsFloatDialog ryAgeTipsFloatDialog;
    /**
     * True only when the age_tips property is not "0"; changeAccount and zhuxiao show
     * ryAgeTipsFloatDialog again only when it is set, since the dialog exists only then.
     */
    private boolean showAgeTips = false;


    /**
     * 1 when the "permission" property is "1"; assigned only when READ_PHONE_STATE was not yet
     * granted, and read by onActivityResult and onRequestPermissionsResult to skip the
     * forced-permission dialogs.
     */
    private int permission = 0;
    /**
     * Set just before the user is sent to the app settings screen; onActivityResult handles
     * request 666 only while it is true and clears it first, so each trip to settings is handled
     * once.
     */
    private boolean checkPermissions = false;

  /**
   * Handler() with no looper binds to the calling thread; init calls this from its main-looper
   * runnable, so the splash view is removed on the main thread after time milliseconds.
   */
  private void dismissInitView(long time) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("Remove Ry_WelcomePage");
        if (mDecorView != null) {
          mDecorView.removeView(mView);
          LogUtil.d("DecorView is not null, remove view");
        }
      }
    }, time);
  }

  /**
   * Only storing context and listener happens under the lock; everything else runs later on the
   * main looper in this order: GameInfo setup, debug flag, splash, test view, age tips, then the
   * test hint dialog whose authSuccess starts the privacy and permission steps.
   */
  public synchronized void init(Context cxt, String appId, final TgPlatFormListener listener) {
    context = cxt;
    platformInitListener = listener;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("init...");

        GameInfo.initGameInfo(cxt);

          // Read from the private "zmsdk_prefs" file, defaulting to false when the key is absent.
          debug_zmsdk = context.getSharedPreferences("zmsdk_prefs", Context.MODE_PRIVATE).getBoolean("isdebug", false);
              /**
               * 启动闪屏展示
               */
              final Properties prop = MultiConfigHelper.getMultiFile(context);
              // The splash is shown only when issplash is exactly "1"; its lifetime comes from
              // "time", so "3000" removes it after 3000 ms and a missing value gives 1000 ms.
              if ("1".equals(prop.getProperty("issplash", ""))) {
                  mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                  mView = new Ry_WelcomePage((Activity) context);
                  mDecorView.addView(mView);
                  mView.requestFocus();
                  int showTime = Integer.parseInt(prop.getProperty("time", "1000"));
                  LogUtil.d("闪屏时间：" + showTime);
                  dismissInitView(showTime);
              } else {
                  LogUtil.d("未开启闪屏");
              }


              /**
         * 创建testview
         */

        if (mDecorView == null) {
          // Needed even without a splash, because the test view below and setTestViewVisible
          // attach to this decor view.
          mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        // The test view is always created but attached only in test mode; its onSuccess detaches
        // it from the decor view.
        testView = new Ry_TestView((Activity) context, new ZSResultListener() {
          @Override
          public void onSuccess(Bundle data) {
                      if (testView != null) {
                          mDecorView.removeView(testView);
                      }
          }

          @Override
          public void onFailure(String errorMessage) {

          }
        });
            if ("1".equals(prop.getProperty("testMode", "0"))) {
                mDecorView.removeView(testView);
                mDecorView.addView(testView);
                testView.requestFocus();
            }
            // The default "0" means getProperty never returns null here, so any other value is
            // parsed as an int and passed to the age-tips dialog, which is shown at once.
            String ageTips = prop.getProperty("age_tips", "0");
            if (ageTips != null && !"0".equals(ageTips)) {
                showAgeTips = true;
                LogUtil.d("age_tips--" + ageTips);
                ryAgeTipsFloatDialog = new RyAgeTipsFloatDialog(context, Integer.parseInt(ageTips));
                ryAgeTipsFloatDialog.show();
            }

              DialogHelper.getInstance().showTestHintDialog(context, new RyTestHintDialog.ActionListener() {
                  @Override
                  public void authSuccess() {
                      // first_open defaults to true and is written false at the end of
                      // requestPermissions, so the guideline dialog can appear only before the
                      // first permission pass has completed.
                      Boolean firstOpen = (Boolean) SPUtils.get(cxt, "first_open", true);
                      if (firstOpen != null && firstOpen) {
                          //带隐私引导的权限申请
                          String showGuid = prop.getProperty("show_permission_guideline", "0");
                          // With show_permission_guideline "1" the user must agree before
                          // permissions are touched; cancelling ends the whole process through
                          // System.exit(0).
                          if ("1".equals(showGuid)) {
                              DialogHelper.getInstance().showAgreementGuideLineDialog(cxt, new RyAgreementGuidelineDialog.AgreementGuidelineCallback() {
                                  @Override
                                  public void onAgree() {
                                      isAllowPrivacy = true;
                                      showPermissionHintDialog();
                                  }

                                  @Override
                                  public void onCancel() {
                                      System.exit(0);
                                  }
                              });
                          } else {
                              showPermissionHintDialog();
                          }
                      } else {
                          showPermissionHintDialog();
                      }
                  }
              });
      }
    });


  }

  /**
   * Skips its own hint dialog when the user already agreed to it (agree_hint_permission) or when
   * remove_permissions is "1"; otherwise the dialog's click is what continues to
   * requestPermissions.
   */
  private void showPermissionHintDialog() {
      Properties prop = MultiConfigHelper.getMultiFile(context);
      boolean agreeHintPermission = (boolean) SPUtils.get(context, "agree_hint_permission", false);
      boolean removePermissionRequest = "1".equals(prop.getProperty("remove_permissions", "0"));
    if (agreeHintPermission || removePermissionRequest) {
           requestPermissions();
    } else {
        RyPermissionHintDialog ryPermissionDialog = new RyPermissionHintDialog(context, new RyPermissionHintDialog.RyPermissionListener() {
            @Override
            public void onClick(View view) {
                requestPermissions();
            }
        });
        ryPermissionDialog.show();
    }
  }

  /**
   * Records the MAC address and Android ID before any permission logic, then always leads to
   * setImei, directly or through a later permission callback. Below API 23 permissions are granted
   * at install, so setImei(false) runs with no request.
   */
  private void requestPermissions() {
      GameInfo.getInstance().setMac(DeviceInfoUtils.getMacAddress(context));

      OutilInfo.setZsAndroidId(context);
      final Properties prop = MultiConfigHelper.getMultiFile(context);
      if (Build.VERSION.SDK_INT < 23) {
          //如果系统版本低于23，直接跑方法即可
          LogUtil.d("系统小于23，不需要动态申请权限");
          setImei(false);
      } else {
          LogUtil.d("系统大于23，需要动态申请权限...");
          //准备好所需动态申请的权限列表
          int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context,
              Manifest.permission.READ_PHONE_STATE);
          int hasPermission = ContextCompat.checkSelfPermission(context,
              Manifest.permission.WRITE_EXTERNAL_STORAGE);
          List<String> applyPermissionList = new ArrayList<>();
          // noPermission means the phone permission will not be requested: either
          // remove_permissions is "1", or skip_phone_permission is "1" and this is not the first
          // open. For example, on first open with skip_phone_permission "1" and remove_permissions
          // "0", noPermission stays false and the phone permission is still requested.
          boolean skipPhonePermission = "1".equals(prop.getProperty("skip_phone_permission", "0"));
          boolean removePermission = "1".equals(prop.getProperty("remove_permissions", "0"));
          boolean noPermission = false;
          Boolean firstOpen = (Boolean) SPUtils.get(context, "first_open", true);
          LogUtil.d("Base first open: " + firstOpen);
          if (skipPhonePermission && firstOpen != null && !firstOpen) {
              noPermission = true;
          }
          if (removePermission) {
              noPermission = true;
              LogUtil.d("所有权限都不能申请");
          }
          // With the phone permission already granted, setImei(false) runs now; storage is added
          // to the request only on first open and only when permissions are not removed by config.
          if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
              //必备权限已经存在
              LogUtil.d("必备电话权限已经存在");
              if (firstOpen != null && firstOpen && !removePermission) {
                  if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                      //WRITE_EXTERNAL_STORAGE权限不存在
                      LogUtil.d("WRITE_EXTERNAL_STORAGE 权限不存在，加入申请列表");
                      applyPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                  }
              }
              setImei(false);
          } else {
              // Without the phone permission, either setImei(true) runs at once (nothing will be
              // asked) or both phone and, when missing, storage permissions are queued for the
              // request below.
              if (noPermission) {
                  //不申请权限时直接调用imei
                  setImei(true);
              } else {
                  LogUtil.d("必备电话权限不存在，加入到申请中...");
                  applyPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                  if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                      applyPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                  }
              }

              try {
                  permission = "1".equals(prop.getProperty("permission", "0")) ? 1 : 0;
                  LogUtil.d("permission=" + permission);
              } catch (Exception pe) {
                  permission = 0;
              }
              // With the permission flag set to "1", setImei(true) runs at once, without waiting
              // for the answer to any request sent below, unless it has just run above.
              if (permission == 1 && !noPermission) {
                  setImei(true);
              }
          }

        // The request code is Constant.PERMISSION_REQUEST_READ_PHONE_STATE, which
        // onRequestPermissionsResult matches when sdkapi is still null. An empty list sends no
        // request, as when the phone permission is granted and storage is either granted or not
        // wanted.
        String[] applyPermissions = new String[applyPermissionList.size()];
        if (applyPermissionList.size() > 0) {
          for (int i = 0; i < applyPermissionList.size(); i++) {
            applyPermissions[i] = applyPermissionList.get(i);
          }
          LogUtil.d("批量权限申请开始--->" + applyPermissionList.size());
          ActivityCompat.requestPermissions((Activity)context, applyPermissions, Constant.PERMISSION_REQUEST_READ_PHONE_STATE);
        } else {
          LogUtil.d("没有权限需要申请--->");
        }
      }
      //  安装后第一次打开游戏
      SPUtils.put(context,"first_open",false);
      // first_open was read as true earlier in this call and has just been stored false, so later
      // calls take the non-first-open branches here and in init.
      LogUtil.d("Base first open set false");
  }

  /**
   * Static and posted to the main looper; it uses mDecorView and testView, so it must run after
   * init has created them and before onDestroy clears them.
   */
  public static void setTestViewVisible(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              // Removing first makes addView valid even if testView is already attached, since
              // adding a view that has a parent throws IllegalStateException; re-adding also puts
              // it last, on top of the other decor children.
              mDecorView.removeView(testView);
              mDecorView.addView(testView);
              // isLoop is set on every call, and the view is made visible again if it had been
              // hidden as INVISIBLE.
              testView.isLoop = true;
              if(testView.getVisibility()== View.INVISIBLE) {
                testView.setVisibility(View.VISIBLE);
              }
            }
        });

  }


  /**
   * Any exception, including the one thrown when instance is null, is caught and logged as the
   * float menu not being initialised.
   */
  public  static  void showFloatMsg(String title,String msg){
    try {
      FloatViewManager.getFloatManager(instance.context).showFloatMsg(instance.context,title,msg);
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e("floatMenu need init...");
    }
  }

  public static void hideFloatMsg(){
    try {
      FloatViewManager.getFloatManager(instance.context).hideFloatMsg();
    } catch (Exception e) {
      LogUtil.e("floatMenu need init...");
    }
  }

    /**
     * 连续点击计数
     */
    private static long debugClickTime = 0;

    /**
     * Shared by showDebugDialogByMultiClick and copyBaseInfoByMultiClick, so quick taps on either
     * feed one counter.
     */
    private static int debugClickTimes = 0;

  /**
   * The count is checked before it is updated, so the dialog opens on the 12th quick tap: the
   * first tap resets to 0, taps 2 to 11 within 500 ms of each other raise it to 10, and tap 12
   * sees 10. After that the count moves to 11 and no further dialog opens until a gap over 500 ms
   * resets it.
   */
  public static void showDebugDialogByMultiClick() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("TestView debugClickTime -- " + debugClickTime + " ,debugClickTimes -- " + debugClickTimes);
        if (debugClickTimes == 10) {
          new RyTestPasswordDialog(instance.context, new RyTestPasswordDialog.ActionListener() {
            @Override
            public void authSuccess(RYDialog dialog) {
              dialog.dismiss();
              new RyDebugDialog(instance.context).show();
            }
          }).show();
        }
        //两次点击间隔超过500ms则重新计数
        if (System.currentTimeMillis() - debugClickTime > 500) {
          debugClickTimes = 0;
        } else {
          debugClickTimes++;
        }
        debugClickTime = System.currentTimeMillis();
      }
    });
  }

  /**
   * Uses the same counting as showDebugDialogByMultiClick, so the copy happens on the 12th quick
   * tap; a tap from either method advances the shared count.
   */
  public static void copyBaseInfoByMultiClick(final Context context) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        LogUtil.d("TestView debugClickTime -- " + debugClickTime + " ,debugClickTimes -- " + debugClickTimes);
        if (debugClickTimes == 10) {
          copyBaseInfo(context);
        }
        if (System.currentTimeMillis() - debugClickTime > 500) {
          debugClickTimes = 0;
        } else {
          debugClickTimes++;
        }
        debugClickTime = System.currentTimeMillis();
      }
    });
  }

  /**
   * Copies a plain-text summary of the SDK version, hotfix_version (default "0"), the GameInfo
   * toString and the agreement and privacy URLs. The toast is shown even when no clipboard service
   * was returned and nothing was copied.
   */
  private static void copyBaseInfo(Context context) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText("text", "游戏包体信息:\nversion -- " + GameInfo.getInstance().getVersion() + "--" +
        MultiConfigHelper.getMultiFile(context).getProperty("hotfix_version", "0") +
        "\n\n游戏包体信息:\n" + GameInfo.getInstance().toString() +
        "\n\n用户协议:\n" + Constant.getUserAgreementUrl(context) +
        "\n\n隐私协议:\n" + Constant.getGuidelineUrl(context) + "\n" +
        Constant.getPrivacyPolicyUrl(context));
    if (clipboard != null) {
      clipboard.setPrimaryClip(clipData);
    }
    ToastUtils.showToast(context, "游戏包体信息已复制到粘贴板");
  }

    /**
     * isAjustProcess is false when the phone permission is granted or not needed below API 23, and
     * true when it was denied, skipped or not asked. The domain file is parsed and rManager
     * created before the platform is initialised; each call builds a new RequestManager and
     * fetches a new platform.
     */
    private void setImei(final boolean isAjustProcess) {
      DomainConfig.INSTANCE.parseDomainFile(context);
      OutilInfo.setImeiOrOaid(context, isAjustProcess);
      rManager = new RequestManager(context);
      //开始平台初始化
      initZSPlatformReqeust(platformInitListener);

      initPrivacy();
    }

    /**
     * privacy_mode "1" uses a 24-hour threshold and "2" a 6-hour one; any other value leaves
     * isContractChecked unchanged.
     */
    private void initPrivacy() {
      Properties prop = MultiConfigHelper.getMultiFile(context);
      String privacyMode = prop.getProperty("privacy_mode", "0");
      if ("1".equals(privacyMode)) {
        //大于24小时
        long currentTime = System.currentTimeMillis();
        // The current time is the default, so getting it back means no first-open time was stored
        // yet and it is stored now. For example, with mode "1", a first open at time T and a later
        // run at T plus 25 hours gives a gap of 90,000,000 ms, above 86,400,000, so
        // isContractChecked becomes true.
        long firstOpenTime = (long) SPUtils.get(context, "first_open_time",currentTime);
        if (firstOpenTime == currentTime) {
          SPUtils.put(context, "first_open_time",currentTime);
        }

        long currenTimeDiff = currentTime - firstOpenTime;
        LogUtil.d("firstOpenTime = " + firstOpenTime + " currentTime = " + currentTime + " 差值 = " + currenTimeDiff + " privacyMode = " + privacyMode);
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int before the comparison widens it
        // to long; the 6-hour value below is 21,600,000.
        isContractChecked = currenTimeDiff > 24 * 60 * 60 * 1000;
      } else if ("2".equals(privacyMode)) {
        //大于6小时
        long currentTime = System.currentTimeMillis();
        long firstOpenTime = (long) SPUtils.get(context,"first_open_time",currentTime);
        if (firstOpenTime == currentTime) {
          SPUtils.put(context,"first_open_time",currentTime);
        }
        long currenTimeDiff = currentTime - firstOpenTime;
        LogUtil.d("firstOpenTime = " + firstOpenTime + " currentTime = " + currentTime + " 差值 = " + currenTimeDiff + " privacyMode = " + privacyMode);
        isContractChecked = currenTimeDiff > 6 * 60 * 60 * 1000;
      }
    }

    private void initZSPlatformReqeust(final TgPlatFormListener initlistener) {
      initSwitchPaltform(initlistener);
    }

    /**
     * getPlatform is called first, then initSuccess on this object, which forwards to the new
     * sdkapi or reports PLATFORM_FAIL if getPlatform returned null.
     */
    private void initSwitchPaltform(final TgPlatFormListener callback) {
        LogUtil.d("初始化前");
        sdkapi = getPlatform(context,callback);
        initSuccess(callback);
    }


    /**
     * Returns the concrete channel implementation that all forwarding methods delegate to; a null
     * result makes initSuccess report PLATFORM_FAIL through platformInitListener.
     */
    public abstract ZSSdkInterface getPlatform(Context context, TgPlatFormListener callback);



  /**
   * Runs synchronously, not posted; besides reporting a null sdkapi, it passes initlistener on
   * unchanged to sdkapi.initSuccess.
   */
  @Override
  public void initSuccess(TgPlatFormListener initlistener) {
    if (sdkapi == null) {
      Bundle data = new Bundle();
      data.putString("errorMessage", "初始化还未完成");
      platformInitListener.InitCallback(OutilString.PLATFORM_FAIL, data);
      return;
    }
    sdkapi.initSuccess(initlistener);
  }


  @Override
  public void login(final Context context) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
          // isFirstUserApp is refreshed before the sdkapi check, so it is updated even when login
          // then fails with PLATFORM_FAIL.
          isFirstUserApp = (boolean) SPUtils.get(context, "isFristRyUser", true);
        LogUtil.d("--------1"+context);
        if (sdkapi == null) {
          Bundle data = new Bundle();
          data.putString("errorMessage", "初始化还未完成");
          platformInitListener.InitCallback(OutilString.PLATFORM_FAIL, data);
          return;
        }
        sdkapi.login(context);

          LogUtil.d("----------2");
      }
    });
  }

  /**
   * Uses rManager, which setImei creates. The zone, server and role values are URL-encoded into
   * the query.
   */
  public void realNameCertification(final Context context, final String zonename, final String serverId, final String roleId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The zone, server and role arguments are the only URL-encoded parts; URLEncoder.encode
        // throws on null, so all three must be non-null. Uid and token come from LoginInfomayi as
        // they stand at the moment of the call.
        String url = "https://manage.platform.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid=" + LoginInfomayi.zhognshangUid + "&token=" + LoginInfomayi.zhognshangToken +
            "&gid=" + GameInfo.getInstance().getGameId() + "&pkid=" + GameInfo.getInstance().getPkId() +
            "&pid=" + GameInfo.getInstance().getPlatform() + "&appid=" + GameInfo.getInstance().getAppId() + "&cid=" + GameInfo.getInstance().getChannel() + "&pcid=" + GameInfo.getInstance().getPcId() +
            "&sdkver=" + GameInfo.getInstance().getVersion()+"&did=" + OutilInfo.getZsAndroidId() +
            "&zoneName=" + URLEncoder.encode(zonename) + "&server=" + URLEncoder.encode(serverId) + "&roleid=" + URLEncoder.encode(roleId) +
            "&messageApi=" + OutilString.MESSAGE_API+
            "&osid=" + GameInfo.getInstance().getOsid() +
            "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType +
            "&isFirstPage=1";
        RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(context, url, rManager);
        dialog.show();

          // The statistics call goes through a fresh RequestManager, so it does not depend on
          // rManager.
          new RequestManager(context).statisticsNode(20);
      }

    });
  }


  /**
   * Uses rManager, which setImei creates, so init must have reached platform setup first. Every
   * failure path reports onFinish(false).
   */
  public void launchMiniGame(final Activity activity, final int chapter, final H5MiniGameCallback callback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // These four GameInfo values form the request that asks the server for the mini-game
        // entry; only a true "status" with a non-empty info.url leads to launching the activity.
        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("aid", GameInfo.getInstance().getAdId());
        rManager.getMiniGame("2", params, new RequestCallBack() {
          @Override
          public void onRequestSuccess(String result) {
            try {
              JSONObject json = new JSONObject(result);
              boolean status = json.optBoolean("status");
              if (status) {
                JSONObject info = json.optJSONObject("info");
                if (info == null) {
                  callback.onFinish(false);
                  return;
                }
                String miniGameUrl = info.optString("url");
                if (TextUtils.isEmpty(miniGameUrl)) {
                  callback.onFinish(false);
                  return;
                }
                // The timestamp is in seconds, and the query keys are built in alphabetical order;
                // the values are appended as they are, without URL encoding.
                long t = System.currentTimeMillis() / 1000;
                String params = "aid=" + GameInfo.getInstance().getAdId() + "&cid=" + GameInfo.getInstance().getChannel() + "&gid=" + GameInfo.getInstance().getGameId() +
                    "&level=" + chapter + "&osid=" + GameInfo.getInstance().getOsid() +
                    "&pcid=" + GameInfo.getInstance().getPcId() + "&pkid=" + GameInfo.getInstance().getPkId() + "&time=" + t + "&token=" + LoginInfomayi.zhognshangToken + "&uid=" + LoginInfomayi.zhognshangUid;
                // The query joins with "&" when the server URL already has a "?", otherwise with
                // "?". For example, a URL ending in "/game" becomes "/game?aid=..." and one ending
                // in "/game?x=1" becomes "/game?x=1&aid=...".
                String url = miniGameUrl + (miniGameUrl.contains("?") ? "&" : "?") + params;
                // The sign is the MD5 of the query string alone plus a fixed suffix; the server
                // URL is not part of it, so any change to params or its order changes the sign.
                url = url + "&sign=" + RequestManager.getMd5(params + "rygame");
                H5MiniGameActivity.start(activity, url, callback);
              } else {
                callback.onFinish(false);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              callback.onFinish(false);
            }
          }

          @Override
          public void onRequestError(String info) {
            callback.onFinish(false);
          }

          @Override
          public void onRequestTimeout(String info) {
            callback.onFinish(false);
          }
        });
      }
    });
  }


  /**
   * showFolatcent and hideFolatcent report PLATFORM_FAIL while sdkapi is null instead of returning
   * quietly like the lifecycle methods below.
   */
  @Override
  public void showFolatcent() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          Bundle data = new Bundle();
          data.putString("errorMessage", "初始化还未完成");
          platformInitListener.InitCallback(OutilString.PLATFORM_FAIL, data);
          return;
        }
        sdkapi.showFolatcent();
      }
    });
  }

  @Override
  public void hideFolatcent() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          Bundle data = new Bundle();
          data.putString("errorMessage", "初始化还未完成");
          platformInitListener.InitCallback(OutilString.PLATFORM_FAIL, data);
          return;
        }
        sdkapi.hideFolatcent();
      }
    });
  }
  /**
   * The whole data map is logged before forwarding; a null map would throw inside the posted
   * runnable.
   */
  @Override
  public void pay(final Context context,final HashMap<String, String> data) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          Bundle d = new Bundle();
          d.putString("errorMessage", "初始化还未完成");
          platformInitListener.InitCallback(OutilString.PLATFORM_FAIL, d);
          LogUtil.e("支付 初始化还未完成");
          return;
        }
        LogUtil.e("支付cp" + data.toString());

        sdkapi.pay(context,data);
      }
    });
  }


  /**
   * Reports PLATFORM_FAIL like pay when sdkapi is null; fakePayResultListener is only passed on,
   * so it gets no call in that case.
   */
  @Override
  public void fakePay(final Context context,final HashMap<String, String> data, final FakePayResultListener fakePayResultListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sdkapi == null) {
                    Bundle d = new Bundle();
                    d.putString("errorMessage", "初始化还未完成");
                    platformInitListener.InitCallback(OutilString.PLATFORM_FAIL, d);
                    return;
                }
                LogUtil.d("模拟支付cp" + data.toString());
                sdkapi.fakePay(context, data, fakePayResultListener);
            }
        });
    }


  /**
   * Returns quietly without sdkapi; otherwise the age-tips dialog is shown again, when configured,
   * before the account switch is forwarded.
   */
  @Override
  public void changeAccount(final Context context) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        isFirstUserApp = (boolean) SPUtils.get(context, "isFristRyUser", true);
        if (sdkapi != null) {
          if (showAgeTips) {
            ryAgeTipsFloatDialog.show();
          }
          sdkapi.changeAccount(context);
        }
      }
    });
  }

  /**
   * This and the lifecycle forwarders below return quietly while sdkapi is null, with no callback,
   * so calls made before platform setup are dropped.
   */
  @Override
  public void exitGame(final Context context) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.exitGame(context);
      }
    });
  }

  //退出登录
  @Override
  public void zhuxiao(final Context context) {
    // Same guard and age-tips re-show as changeAccount, but isFirstUserApp is not refreshed here.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {

        if (sdkapi == null) {
          return;
        }
        if (showAgeTips) {
          ryAgeTipsFloatDialog.show();
        }
        sdkapi.zhuxiao(context);
      }
    });
  }

  @Override
  public void closeAccountWithUserInfo(final Context context,final HashMap<String, String> d) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {

        if (sdkapi == null) {
          return;
        }
        sdkapi.closeAccountWithUserInfo(context,d);
      }
    });
  }


  @Override
  public void updateCertificationStatus(final Context context) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.updateCertificationStatus(context);
      }
    });
  }

  @Override
  public void tgreleaseResource(final Context context) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.tgreleaseResource(context);
      }
    });
  }

  @Override
  public void onRestart() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {

        if (sdkapi == null) {
          return;
        }
        sdkapi.onRestart();
      }
    });
  }

  private void runOnMainThread() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {

      }
    });
  }


  @Override
  public void onStart() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onStart();
      }
    });
  }



  @Override
  public void onResume() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onResume();
      }
    });
  }

  @Override
  public void onPause() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onPause();
      }
    });
  }

  @Override
  public void onStop() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onStop();
      }
    });
  }

  /**
   * The static testView and mDecorView are cleared even without sdkapi, so they no longer
   * reference the destroyed Activity's views; setTestViewVisible needs init again afterwards.
   */
  @Override
  public void onDestroy() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi != null) {
                    sdkapi.onDestroy();
        }
        testView = null;
        mDecorView = null;
      }
    });
  }


  /**
   * Runs synchronously. While sdkapi is null it only handles the return from the app settings
   * screen (request 666 with checkPermissions set); once sdkapi exists every result is forwarded.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (sdkapi == null) {

          if (requestCode == 666 && Build.VERSION.SDK_INT >= 23) {
              if (checkPermissions) {
                  checkPermissions = false;
                  int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context,
                          Manifest.permission.READ_PHONE_STATE);
                  // Granted gives setImei(false); otherwise permission 1 or skip_phone_permission
                  // "1" give setImei(true), and failing both the settings dialog is shown again,
                  // so the user returns here until the permission is granted.
                  if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                      setImei(false);
                  } else {
                      if (permission != 1) {
                          Properties prop = MultiConfigHelper.getMultiFile(context);
                          boolean skipPhonePermission = "1".equals(prop.getProperty("skip_phone_permission", "0"));
                          if (skipPhonePermission) {
                              LogUtil.d("跳过强制权限申请");
                              setImei(true);
                          } else {
                              RyPermissionDialog ryPermissionDialog = new RyPermissionDialog(context, "亲爱的用户，为了您能正常使用应用，请您前往手机系统设置界面-权限管理处同意以下权限：\n" +
                                      "读取手机号码和识别码（IMEI）",
                                      new RyPermissionDialog.RyPermissionListener() {
                                          @Override
                                          public void onClick(View view) {
                                              checkPermissions = true;
                                              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                              Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                                              intent.setData(uri);
                                              ((Activity) context).startActivityForResult(intent, 666);
                                          }
                                      });
                              ryPermissionDialog.show();
                          }
                      } else {
                          setImei(true);
                      }
                  }
              }
          }
          return;
      }
      sdkapi.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onNewIntent(final Intent intent) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onNewIntent(intent);
      }
    });
  }

  @Override
  public void onWindowFocusChanged(final boolean hasFocus) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onWindowFocusChanged(hasFocus);
      }
    });
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.onConfigurationChanged(newConfig);
      }
    });
  }

  @Override
  public void tgpla_qq_members(final HashMap<String, String> infos, final TgQQvipListener tgQQvipListener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.tgpla_qq_members(infos, tgQQvipListener);
      }
    });
  }

  @Override
  public void gameAntiAddiction_realname() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        sdkapi.gameAntiAddiction_realname();
      }
    });
  }


  /**
   * Once sdkapi exists every result is forwarded; before that only the READ_PHONE_STATE entry of
   * the SDK's own request code is handled, and the loop returns after it, so a storage-only result
   * changes nothing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    LogUtil.v("zss", "onRequestPermissionsResult(" + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults) + ")");
      if (sdkapi != null) {
          sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
      } else {
          if (requestCode == Constant.PERMISSION_REQUEST_READ_PHONE_STATE) {
              for (int i = 0; i < permissions.length; i++) {
                  if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                      if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                          setImei(false);
                      } else {
                          Properties prop = MultiConfigHelper.getMultiFile(context);
                          boolean skipPhonePermission = "1".equals(prop.getProperty("skip_phone_permission", "0"));
                          // shouldShowRequestPermissionRationale is true after a plain denial, so
                          // the dialog asks again in-app; it is false when the system will not
                          // show the prompt again, so the dialog sends the user to settings and
                          // the answer comes back through onActivityResult with request 666.
                          boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
                          if (rationale) {
                              // In both branches permission 1 or skip_phone_permission "1"
                              // continue with setImei(true) instead of insisting on the
                              // permission.
                              if (permission == 1) {
                                  setImei(true);
                              } else {
                                  if (skipPhonePermission) {
                                      LogUtil.d("跳过强制权限申请");
                                      setImei(true);
                                  } else {
                                      RyPermissionDialog ryPermissionDialog = new RyPermissionDialog(context, "亲爱的用户，为了您能正常使用应用，请您选择允许读取以下权限：\n" +
                                              "手机号码和识别码（IMEI）", new RyPermissionDialog.RyPermissionListener() {
                                          @Override
                                          public void onClick(View view) {
                                              ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, Constant.PERMISSION_REQUEST_READ_PHONE_STATE);
                                          }
                                      });
                                      ryPermissionDialog.show();
                                  }
                              }
                          } else {
                              if (permission == 1) {
                                  setImei(true);
                              } else {
                                  if (skipPhonePermission) {
                                      LogUtil.d("跳过强制权限申请");
                                      setImei(true);
                                  } else {
                                      RyPermissionDialog ryPermissionDialog = new RyPermissionDialog(context, "亲爱的用户，为了您能正常使用应用，请您前往手机系统设置界面-权限管理处同意以下权限：\n" +
                                              "读取手机号码和识别码（IMEI）",
                                              new RyPermissionDialog.RyPermissionListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      checkPermissions = true;
                                                      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                      Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                                                      intent.setData(uri);
                                                      ((Activity) context).startActivityForResult(intent, 666);
                                                  }
                                              });
                                      ryPermissionDialog.show();
                                  }
                              }
                          }
                      }
                      return;
                  }
              }
          }
      }
  }

  /**
   * Also updates sdkapi when it exists; before platform setup only this object's context changes,
   * and setImei later passes the new one to getPlatform.
   */
  @Override
  public void setContext(Context activity) {
    this.context = activity;

    if (sdkapi != null) {
      sdkapi.setContext(activity);
    }

  }




    public static void sendError(String error){
        LogUtil.e("SDKERROR", error);

    }


    /**
     * Logs at verbose level under a fixed tag and appends each message on a new line to
     * channelPartStrings; nothing trims that buffer here.
     */
    public static void sendLog(String msg) {

        Log.v("zssdk_m", msg);
        channelPartStrings.append("\n").append(msg);

    }

    /**
     * Same as sendLog(msg) except the buffer line is "type --- msg" while logcat gets only msg.
     */
    public static void sendLog(String type,String msg) {
        Log.v("zssdk_m", msg);
        channelPartStrings.append("\n").append(type).append(" --- ").append(msg);

    }



    /**
     * Levels 1 to 5 map to Log.v, d, i, w and e under the fixed tag, with type prefixed unless it
     * equals the tag; other levels skip logcat and bottomPartStrings but still reach logList. For
     * example sendLog(2, "pay", "ok") logs "pay --- ok" at debug level, puts "ok" at index 0 of
     * bottomPartStrings and adds "<time>/2/pay --- ok" to logList. A null type throws, which the
     * catch prints.
     */
    public static void sendLog(int level, String type,String msg) {
        try {
            String tag = "zssdk_m";
            String text = msg;
            if (!type.equals(tag)) {
                text = type + " --- " + msg;
            }
            switch (level) {
                case 1:
                    Log.v(tag, text);
                    // Only the bare msg goes in, without the type prefix, and inserting at index 0
                    // keeps the newest entry first.
                    bottomPartStrings.add(0, msg);
                    break;
                case 2:
                    Log.d(tag, text);
                    bottomPartStrings.add(0, msg);
                    break;
                case 3:
                    Log.i(tag, text);
                    bottomPartStrings.add(0, msg);
                    break;
                case 4:
                    Log.w(tag, text);
                    bottomPartStrings.add(0, msg);
                    break;
                case 5:
                    Log.e(tag, text);
                    bottomPartStrings.add(0, msg);
                    break;
            }
            logList.add(logDateFormat.format(System.currentTimeMillis()) + "/" + level + "/" + text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by the levelled sendLog; the time part uses hyphens, so an entry looks like
     * "HH-mm-ss.SSS" after the date.
     */
    private static final SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS", Locale.getDefault());

  /**
   * Entering a server or the game view ("loginServer" or "enterGameView") dismisses the age-tips
   * dialog before the data is forwarded; with sdkapi null nothing happens.
   */
  @Override
  public void sendInfoAboutGame(final String funcName, final HashMap<String, String> infos) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (sdkapi == null) {
          return;
        }
        if (("loginServer".equals(funcName) || "enterGameView".equals(funcName)) && ryAgeTipsFloatDialog != null) {
          ryAgeTipsFloatDialog.dismiss();
        }
        sdkapi.sendInfoAboutGame(funcName, infos);
      }
    });
  }



  /**
   * Combined-operation games always report 18; otherwise the age stored in LoginInfomayi is
   * returned as it stands.
   */
  public int getUserAge() {
    if (GameInfo.getInstance().isCombinedOperation()) {
      return 18;
    }
    return LoginInfomayi.age;
  }

  /**
   * Combined-operation games count as certified; otherwise only a negative LoginInfomayi.age
   * counts as uncertified, so an age of 0 returns true.
   */
  public boolean hasCertified() {
    if (GameInfo.getInstance().isCombinedOperation()) {
      return true;
    }
    if (LoginInfomayi.age < 0) {
      return false;
    }
    return true;
  }
}
