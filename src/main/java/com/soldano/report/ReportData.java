/*
 * Reports a purchase to the channel only after the server confirms it, stores purchase records,
 * and reads the channel settings from the assets. sendReportPay first checks the stored age
 * certification for the current user and may show a real-name dialog on the UI thread. It then
 * starts a background thread that waits, asks the server for the order's pay status, asks again
 * whether the amount should be reported, and passes a rebuilt goods map to ZsReport and
 * CloudGameEvent. The record that saveReportData writes through JrttPayDao is deleted by its
 * gameOrder value once the second server reply is parsed.
 */
package com.soldano.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.soldano.cloud.CloudGameEvent;
import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;
import com.soldano.report.bean.ChannelBean;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.db.JrttPayBean;
import com.peltetra.db.JrttPayDao;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {

    /**
     * info is read for gameOrder, order, goods, goodsName, goodsId, goodsNum and orgin_money or
     * money; payType is copied into the forwarded map. The method returns at once, and all its
     * work runs later on the UI thread or on the spawned thread.
     */
    public void sendReportPay(Context context, final HashMap<String,String>info, String payType, String otherType){
        // Built once from the login and game singletons with isPay=1 and isFirstPage=1; the dialog
        // task later adds tourist_pay_type to it.
        final String original = "https://portal.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid="
                +LoginInfomayi.zhognshangUid +"&token="+LoginInfomayi.zhognshangToken + "&gid="+ GameInfo.getInstance().getGameId()
                + "&pkid="+ GameInfo.getInstance().getPkId() + "&pid=" + GameInfo.getInstance().getPlatform()
                + "&appid=" + GameInfo.getInstance().getAppId() + "&cid=" + GameInfo.getInstance().getChannel()
                + "&pcid=" + GameInfo.getInstance().getPcId() + "&sdkver=" + GameInfo.getInstance().getVersion()
                + "&did=" + OutilInfo.getZsAndroidId() + "&server=" + GameInfo.getInstance().getServer()
                + "&roleid=" + GameInfo.getInstance().getRoleId() + "&messageApi=" + OutilString.MESSAGE_API + "&osid=" +
                GameInfo.getInstance().getOsid() + "&isPay=1&isFirstPage=1";
        // A single RequestManager serves the dialog, the pay-status check and the report check.
        final RequestManager requestManager = new RequestManager(context);
        // The preferences file name includes the user id, so certification state is kept per
        // account.
        SharedPreferences zh_game_time_data = context.getSharedPreferences("game_time_data_" + LoginInfomayi.zhognshangUid, Context.MODE_PRIVATE);
        // A missing key reads as adult, so a user with nothing stored never reaches the dialog
        // branch.
        int age_certification = zh_game_time_data.getInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);
        if(age_certification == GameTimeStatisticUtil.AGE_UNAUTHORIZED){
            // Only types 1, 3 and 4 lead to the dialog; any other value skips it, and the delayed
            // status check below still runs either way.
            switch (GameTimeStatisticUtil.antiAddictionPayType){
                case 3:
                case 4:
                case 1:
                    // The flag is queued with apply(), so it is written asynchronously before the
                    // dialog is even built.
                    SharedPreferences.Editor zh_data_edit = zh_game_time_data.edit();
                    zh_data_edit.putBoolean("pay_but_not_certification", true);
                    zh_data_edit.apply();
                    // The dialog has to be built on the UI thread; the top activity only supplies
                    // that thread, and the dialog itself uses the given context.
                    OutilTool.getTopActivityInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, type 3 gives a URL ending in
                            // "&isFirstPage=1&tourist_pay_type=3".
                            String safeUrl = original + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType;
                            RyHalfScreenWebDialog realNameDialog = new RyHalfScreenWebDialog(context, safeUrl, requestManager);
                            // The close listener is set and the dialog shown only when the type is
                            // not 4.
                            if(GameTimeStatisticUtil.antiAddictionPayType != 4){
                                realNameDialog.setCloseListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the dialog opens a confirmation; the positive
                                        // button has no listener attached, and the negative one
                                        // closes the alert and logs the user out through zhuxiao.
                                        RyAlertDialog alertDialog = new RyAlertDialog(context);
                                        alertDialog.setMessage("根据国家规定，完成充值或继续游戏需要先实名；为保证您的游戏体验，请尽快完成实名认证。");
                                        alertDialog.setPositiveButton("返回认证", null);
                                        alertDialog.setNegativeButton("残忍退出", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.close();
                                                // 直接注销
                                                ZSwanCore.getInstance().zhuxiao(context);
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                });
                                realNameDialog.show();
                            }
                        }
                    });
                    break;
            }
        }

        //延迟5秒，向服务端确认支付状态
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The 5000 ms pause gives the server time to record the payment; if the thread
                    // is interrupted, the trace is printed and the check still goes ahead.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The order is looked up by gameOrder and game id; the first argument is passed as
                // an empty string.
                requestManager.checkPayStatus("", info.get("gameOrder"), GameInfo.getInstance().getGameId(), new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String msg) {
                        LogUtil.d( info.get("gameOrder") + "支付状态[Report]：" + msg);
                        //解析是否支付成功
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // Counts as paid only when status is true and info is the string "1";
                            // in every other case nothing is reported and the stored record stays.
                            if ( jsonObject.optBoolean("status") && "1".equals(jsonObject.optString("info"))) {
                                //判断是否支付成功，支付成功调支付上报
                                String originalMoney = info.get("orgin_money");
                                // orgin_money takes precedence, and money is used only when that
                                // key is absent.
                                if(originalMoney == null){
                                    originalMoney = info.get("money");
                                }
                                // Every ".00" is removed before parsing: "30.00" becomes "30" and
                                // then 30, while "6.50" does not parse, so parsedRmb stays 0.
                                String moneyText = originalMoney.replace(".00", "");
                                int parsedRmb = 0;
                                try {
                                    parsedRmb = Integer.parseInt(moneyText);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                LogUtil.e("zss", "Send: " + info.toString());
                                // This map, not info, is what the channel reporters receive;
                                // goodPrice holds the whole-number amount as text.
                                final HashMap<String,String> map = new HashMap<>();
                                map.put("goodDesc", info.get("goods"));   //商品描述
                                map.put("goodName", info.get("goodsName"));  //商品名称
                                map.put("goodID", info.get("goodsId"));   //商品ID
                                map.put("goodNum", info.get("goodsNum"));   //商品数量
                                map.put("peyType", payType);     //支付类型
                                map.put("currency", "RMB");  //货币类别
                                map.put("goodPrice", String.valueOf(parsedRmb)); //货币数目
                                map.put("gameOrder", info.get("gameOrder"));
                                // A second server check, made with the order and the parsed
                                // amount, decides whether the channel report goes out.
                                requestManager.shouldPayReport(info.get("order"), parsedRmb, new RequestCallBack() {
                                    @Override
                                    public void onRequestSuccess(String msg) {
                                        // 解析是否上报透传成功
                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            // Forwarding happens only when status is true, but the
                                            // record below is deleted whenever the reply parses,
                                            // even with status false; on error or timeout nothing
                                            // is deleted.
                                            if ( jsonObject.optBoolean("status")) {
                                                LogUtil.d("渠道上报");
                                                ZsReport.getInstance().onPayEvent(context,map);
                                                CloudGameEvent.getInstance().onPayEvent(context, map);
                                            }
                                            // The delete uses the gameOrder key, so it only
                                            // removes a saved record whose order id matches that
                                            // value.
                                            JrttPayDao jrttPayDao = new JrttPayDao(context);
                                            jrttPayDao.deleteJrttPayData(info.get("gameOrder"));
                                            LogUtil.d("上报成功，删除记录");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onRequestError(String msg) {

                                    }

                                    @Override
                                    public void onRequestTimeout(String msg) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        // A failed status request is only logged, and the stored record is left
                        // for a later attempt.
                        LogUtil.d( "SendReportPay ERROR" );
                    }

                    @Override
                    public void onRequestTimeout(String msg) {
                        LogUtil.d("SendReportPay Timeout");
                    }

                });
            }
        }).start();
    }

    //保存支付信息
    public static void saveReportData(Context context, HashMap<String,String>info, String payType, String gameOrderId){
        // Any failure while reading the map, such as a non-numeric goodsNum or an amount with
        // cents, is caught and logged, and in that case nothing is saved.
        JrttPayBean jrttPayBean = new JrttPayBean();
        LogUtil.e("zss", "Save: " + info.toString());
        try {
            jrttPayBean.setOrderId(gameOrderId);
            jrttPayBean.setGoodDes(info.get("goods"));   //商品描述
            jrttPayBean.setGoodName(info.get("goodsName"));  //商品名称
            jrttPayBean.setGoodId(info.get("goodsId"));   //商品ID
            // goodsNum has to be an integer string, or the save is abandoned.
            jrttPayBean.setGoodNum(Integer.parseInt(info.get("goodsNum")));   //商品数量
            jrttPayBean.setPayType(payType);     //支付类型
            jrttPayBean.setOrder(info.get("order"));
            String originalMoney = info.get("orgin_money");
            if(originalMoney == null){
                originalMoney = info.get("money");
            }
            // This uses the same money rule as sendReportPay, but here a value such as "6.50"
            // aborts the whole save instead of becoming 0.
            jrttPayBean.setMomey(Integer.parseInt(originalMoney.replace(".00", ""))); //货币数目
            JrttPayDao jrttPayDao = new JrttPayDao(context);
            jrttPayDao.saveJrttPayData(jrttPayBean);
        } catch (Exception e) {
            LogUtil.d("保存支付信息发生异常" + e.getLocalizedMessage());
        }
    }

    /**
     * 获取渠道信息
     *
     */
    public static ChannelBean getChannelData(Context context) {
        InputStream inputStream = null;
        try {
            // The multi-config asset is read as a Java Properties file.
            inputStream = context.getAssets().open(MultiConfigHelper.MULTI_CONFIG_FILE);
            Properties pro = new Properties();
            pro.load(inputStream);
            inputStream.close();
            String appName = pro.getProperty("appName", "");
            String appId = pro.getProperty("appId", "");
            String channel = pro.getProperty("channel", "");
            // Properties.load on a stream decodes as ISO-8859-1, so re-encoding the bytes and
            // decoding them as UTF-8 recovers a non-Latin app name.
            appName = new String(appName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            // As a side effect, this sets the global isReport flag, which becomes an empty string
            // when the key is missing.
            BaseZHwanCore.isReport = pro.getProperty("isReport", "");
            ChannelBean channelBean = new ChannelBean();
            channelBean.setAppId(appId);
            channelBean.setChannel(channel);
            channelBean.setAppName(appName);
            LogUtil.i("渠道上报数据初始化-------------" + "appName=" +appName + "appId=" +appId + "channel=" +channel);
            return channelBean;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if the asset cannot be opened or read, so callers must check the result.
        return null;

    }
}
