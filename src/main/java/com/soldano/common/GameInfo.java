/*
 * Process-wide holder for package configuration and the current session. initGameInfo reads the
 * config Bundle from InfoConfigHelper and the test and serverdebug values from MultiConfigHelper,
 * records the first non-loopback IPv4 address, and publishes the object through a volatile field;
 * if an instance already exists, it is updated in place. Role, server and login fields are filled
 * later through setters and cleared by clearRoleInfo. Device IDs are read from SharedPreferences
 * on every call.
 */
package com.soldano.common;

import android.content.Context;
import android.os.Bundle;

import com.peltetra.means.SPUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Properties;

/**
 * 游戏包体信息（来自 InfoConfigHelper 的配置，test 与 serverdebug 来自多渠道配置）与当前角色、登录信息。initGameInfo 之前 getInstance 为 null。
 */
public class GameInfo {
    /**
     * volatile lets readers skip the lock; the assignment comes last in initGameInfo, so a reader
     * that sees a newly created instance also sees its config fields.
     */
    private static volatile GameInfo instance;

    private Context context;
    private String gameId = "";
    private String pkId = "";
    private String pcId = "";
    /**
     * These defaults match the fallback values initGameInfo uses when the Bundle lacks a key.
     */
    private String adId = "0";
    private String adType = "0";
    private String appId = "";
    private String area = "0";
    private String channel = "0";
    private String platform = "";
    private String version = "";
    private String lid = "";
    private String osid = "1";
    private String coSuffix = "";
    private boolean h5;
    private int test;
    private int serverDebug;
    private boolean combinedOperation;
    private String wifiIp = "";

    /**
     * initGameInfo never touches the session fields below, so a re-init keeps the current server,
     * role and login values.
     */
    private String mac = "";
    private String server = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String status = "0";
    private String info = "";
    private String oufo = "";
    private long logintime1;
    private long logintime2;
    private int loginmemory1;
    private int loginmemory2;
    /**
     * sendPlatformLog and wechatAppid have setters only; toString is the only method here that
     * reads them.
     */
    private boolean sendPlatformLog;
    private String wechatAppid = "";

    public static GameInfo getInstance() {
        return instance;
    }

    public static synchronized void initGameInfo(Context context) {
        // Reusing the existing object keeps references obtained earlier valid, and they see the
        // refreshed config.
        GameInfo gameInfo = instance == null ? new GameInfo() : instance;
        Bundle b = InfoConfigHelper.getGameInfo(context);
        // Only the application context is kept, because the object is held in a static field.
        gameInfo.context = context.getApplicationContext();
        gameInfo.gameId = b.getString(InfoConfigHelper.CONFIG_NODE_GAMEID, "");
        gameInfo.pkId = b.getString("pkid", "");
        gameInfo.pcId = b.getString("pcid", "");
        gameInfo.adId = b.getString("adid", "0");
        gameInfo.adType = b.getString("adtype", "0");
        gameInfo.appId = b.getString("appid", "");
        gameInfo.area = b.getString("area", "0");
        gameInfo.channel = b.getString("channel", "0");
        gameInfo.platform = b.getString("platform", "");
        gameInfo.version = b.getString("version", "");
        gameInfo.lid = b.getString("lid", "");
        gameInfo.osid = b.getString("osid", "1");
        gameInfo.coSuffix = b.getString("co_suffix", "");
        // Both 1 and true count as enabled; a missing key gives null, which matches neither, so
        // the result is false.
        gameInfo.h5 = "1".equals(b.getString("h5")) || "true".equals(b.getString("h5"));
        Properties multi = MultiConfigHelper.getMultiFile(context);
        // Absent or non-numeric properties become 0 through parseInt.
        gameInfo.test = parseInt(multi.getProperty(Constant.RM_TEST));
        gameInfo.serverDebug = parseInt(multi.getProperty(Constant.RM_SERVER_DEBUG));
        gameInfo.combinedOperation = "1".equals(b.getString("combined_operation")) || "true".equals(b.getString("combined_operation"));
        gameInfo.wifiIp = localIp();
        instance = gameInfo;
    }

    /**
     * Resets only server and role fields; status, info, oufo, login timing and mac keep their
     * values.
     */
    public static void clearRoleInfo() {
        GameInfo gameInfo = instance;
        if (gameInfo == null) {
            return;
        }
        gameInfo.server = "";
        gameInfo.serverName = "";
        gameInfo.roleId = "";
        gameInfo.roleName = "";
        gameInfo.roleLevel = "";
    }

    private static int parseInt(String s) {
        try {
            // A null string throws NullPointerException at trim and is caught like a bad number:
            // null, "" and "abc" all give 0, while " 2 " gives 2.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String localIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    private String sp(String key) {
        // A stored null becomes an empty string, and non-string values are rendered with toString.
        Object value = SPUtils.get(context, key, "");
        return value == null ? "" : value.toString();
    }

    public String getGameId() { return gameId; }
    public String getPkId() { return pkId; }
    public String getPcId() { return pcId; }
    public String getAdId() { return adId; }
    public String getAdType() { return adType; }
    public String getAppId() { return appId; }
    public String getArea() { return area; }
    public String getChannel() { return channel; }
    public String getPlatform() { return platform; }
    public String getVersion() { return version; }
    public String getWifiIp() { return wifiIp; }
    public String getLid() { return lid; }
    public String getOsid() { return osid; }
    public String getCoSuffix() { return coSuffix; }
    public boolean getH5() { return h5; }
    public int getTest() { return test; }
    public int getServerDebug() { return serverDebug; }
    public boolean isCombinedOperation() { return combinedOperation; }

    /** 设备标识由 OutilInfo.setImeiOrOaid 存入 SPUtils（ry_imei / ry_oaid）。 */
    public String getImei() { return sp(Constant.SP_IMEI); }
    public String getOaId() { return sp(Constant.SP_OAID); }
    /**
     * Prefers the stored IMEI and falls back to the OAID only when the IMEI is empty; an IMEI of
     * "" with an OAID of "x1" gives "x1".
     */
    public String getIdfa() {
        String imei = getImei();
        return imei.isEmpty() ? getOaId() : imei;
    }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getOufo() { return oufo; }
    public void setOufo(String oufo) { this.oufo = oufo; }
    /**
     * Login times and memory values are plain stored numbers; nothing here derives or checks them.
     */
    public long getLogintime1() { return logintime1; }
    public void setLogintime1(long logintime1) { this.logintime1 = logintime1; }
    public long getLogintime2() { return logintime2; }
    public void setLogintime2(long logintime2) { this.logintime2 = logintime2; }
    public int getLoginmemory1() { return loginmemory1; }
    public void setLoginmemory1(int loginmemory1) { this.loginmemory1 = loginmemory1; }
    public int getLoginmemory2() { return loginmemory2; }
    public void setLoginmemory2(int loginmemory2) { this.loginmemory2 = loginmemory2; }
    public void setSendPlatformLog(boolean sendPlatformLog) { this.sendPlatformLog = sendPlatformLog; }
    public void setWechatAppid(String wechatAppid) { this.wechatAppid = wechatAppid; }

    /**
     * Lists configuration and role fields one per line; device identifiers, mac, wifiIp, status,
     * info, oufo and login timings are left out.
     */
    @Override
    public String toString() {
        return "gameId=" + gameId + "\npkId=" + pkId + "\npcId=" + pcId + "\nadId=" + adId
                + "\nadType=" + adType + "\nappId=" + appId + "\narea=" + area + "\nchannel=" + channel
                + "\nplatform=" + platform + "\nversion=" + version + "\nlid=" + lid + "\nosid=" + osid
                + "\ncoSuffix=" + coSuffix + "\nh5=" + h5 + "\ntest=" + test + "\nserverDebug=" + serverDebug
                + "\ncombinedOperation=" + combinedOperation + "\nserver=" + server + "\nserverName=" + serverName
                + "\nroleId=" + roleId + "\nroleName=" + roleName + "\nroleLevel=" + roleLevel
                + "\nsendPlatformLog=" + sendPlatformLog + "\nwechatAppid=" + wechatAppid;
    }
}
