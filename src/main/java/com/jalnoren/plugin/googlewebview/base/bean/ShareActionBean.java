/*
 * A read-only share message: platform, action, and whether the share started from the page script.
 * The fields have no setters.
 */
package com.jalnoren.plugin.googlewebview.base.bean;

/**
 * Description : 分享的消息
 */
public class ShareActionBean {
    private String platform;
    private String action;
    private boolean shareFromJs;

    public String getPlatform() {
        return platform;
    }

    public String getAction() {
        return action;
    }

    public boolean isShareFromJs() {
        return shareFromJs;
    }
}
