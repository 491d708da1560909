/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk.entity;

/** 渠道用户：uid 与 token。 */
public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
