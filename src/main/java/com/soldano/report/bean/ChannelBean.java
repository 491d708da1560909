package com.soldano.report.bean;

/**
 * 渠道上报数据（多渠道配置中的 appId、channel、appName）。
 */
public class ChannelBean {
    private String appId;
    private String channel;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
