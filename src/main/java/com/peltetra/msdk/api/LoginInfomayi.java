/*
 * Keeps login identity in two layers: static fields shared by the whole SDK for the current
 * session, and instance fields for one login request. The game id, channel and platform id setters
 * write both layers, so building a request also changes what every reader of the statics sees.
 * putAid writes only the static.
 */
package com.peltetra.msdk.api;

import com.soldano.common.GameInfo;

/**
 * The statics hold the logged-in session and the request identity read by RequestManager; an
 * instance carries one login request's identity. putgameId/putchannel/putplamId/putAid also set
 * the statics read elsewhere, and pkid is taken from GameInfo with the game id.
 */
public class LoginInfomayi {

    public static String zhognshangUid = "";
    public static String zhognshangToken = "";
    public static String zhognshangAccount = "";
    public static String zhognshangPhone = "";
    /**
     * -1 means no age is known; ZsPlatformPlugin.isCertified counts any value of 0 or more as
     * certified.
     */
    public static int age = -1;

    public static String gameId = "";
    public static String channel = "";
    public static String plamId = "";
    public static String pkid = "";
    private static String aid = "";

    private String userName;
    private String pwWord;
    private String thisIp;
    private String mGameId;
    private String mPlamId;
    private String mChannel;
    private String areaId;
    private String pdata;

    public void putUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void putpwWord(String pwWord) {
        this.pwWord = pwWord;
    }

    public String getpwWord() {
        return pwWord;
    }

    public void putthisIp(String thisIp) {
        this.thisIp = thisIp;
    }

    public String getthisIp() {
        return thisIp;
    }

    public void putgameId(String id) {
        this.mGameId = id;
        gameId = id;
        // pkid is read from GameInfo, not derived from id, so it is whatever GameInfo holds when
        // this call runs.
        pkid = GameInfo.getInstance().getPkId();
    }

    public String getgameId() {
        return mGameId;
    }

    public void putplamId(String id) {
        this.mPlamId = id;
        plamId = id;
    }

    public String getplamId() {
        return mPlamId;
    }

    public void putchannel(String id) {
        this.mChannel = id;
        channel = id;
    }

    public String getchannel() {
        return mChannel;
    }

    public void putareaId(String areaId) {
        this.areaId = areaId;
    }

    public String getareaId() {
        return areaId;
    }

    public void putPdata(String pdata) {
        this.pdata = pdata;
    }

    public String getPdata() {
        return pdata;
    }

    public void putAid(String id) {
        // Only the shared static changes and there is no per-instance aid, so the last call from
        // any instance wins.
        aid = id;
    }

    public static String getAid() {
        return aid;
    }
}
