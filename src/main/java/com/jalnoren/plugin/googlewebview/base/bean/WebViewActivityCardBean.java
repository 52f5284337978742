/*
 * A read-only activity card with id, type, url and code; the tests build it from JSON such as
 * {"id":"7",...,"code":"C1"}.
 */
package com.jalnoren.plugin.googlewebview.base.bean;

/**
 * Description : 活动卡牌
 */
public class WebViewActivityCardBean {
    private String id;
    private String type;
    private String url;
    private String code;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }
}
