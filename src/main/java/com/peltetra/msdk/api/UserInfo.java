/*
 * Immutable value of one saved login: the type code, uid, token and account are set by the
 * constructor and only read afterwards.
 */
package com.peltetra.msdk.api;

/**
 * The last login kept on the device (OutilTool.setLoginInfo / getUserInfo). loginType: "0" none,
 * "1" WeChat, "2" QQ, "3" QQ+WeChat, "1001" own account, "1002" H5.
 */
public class UserInfo {

    private final String loginType;
    private final String uid;
    private final String token;
    private final String account;

    public UserInfo(String loginType, String uid, String token, String account) {
        this.loginType = loginType;
        this.uid = uid;
        this.token = token;
        this.account = account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        // The token is left out of this text, so logging the object does not write it.
        return "UserInfo{loginType=" + loginType + ", uid=" + uid + ", account=" + account + "}";
    }
}
