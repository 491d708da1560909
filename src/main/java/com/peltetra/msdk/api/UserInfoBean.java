/*
 * Holds one saved login entry as five strings set by the constructor. The fields are not final,
 * but there is no setter, so an entry is fixed once built.
 */
package com.peltetra.msdk.api;

/**
 * One saved login in SPUtils' lists (account and password, phone and token, or account name and
 * token). loginTime is epoch milliseconds as decimal text.
 */
public class UserInfoBean {

    private String account;
    private String upwd;
    private String phone;
    private String token;
    /**
     * Kept as text, so comparing or sorting entries by time needs Long.parseLong first.
     */
    private String loginTime;

    public UserInfoBean(String account, String upwd, String phone, String token, String loginTime) {
        this.account = account;
        this.upwd = upwd;
        this.phone = phone;
        this.token = token;
        this.loginTime = loginTime;
    }

    public String getAccount() {
        return account;
    }

    public String getUpwd() {
        return upwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getLoginTime() {
        return loginTime;
    }

    @Override
    public String toString() {
        // upwd and token are left out of this text, so logging an entry writes neither.
        return "UserInfoBean{account=" + account + ", phone=" + phone + ", loginTime=" + loginTime + "}";
    }
}
