/*
 * Holds the card info returned to the web page, and most fields have only setters. The bridge test
 * expects these field names as JSON keys in declaration order, for example activityCode carrying
 * the card's code C1.
 */
package com.jalnoren.plugin.googlewebview.base.bean;

import java.util.List;

/**
 * Description : 返回给网页的活动信息
 */
public class ActivityCardInfoBean {
    private List<String> appInfoList;
    private String deviceId;
    private String appkey;
    private String androidId;
    private String activityCode;
    private String token;

    public void setAppInfoList(List<String> appInfoList) {
        this.appInfoList = appInfoList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
