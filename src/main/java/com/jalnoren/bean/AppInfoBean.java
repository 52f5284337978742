/*
 * Wraps one installed package's name, which is set once at construction and only read afterwards.
 */
package com.jalnoren.bean;

/**
 * Description : 已安装的应用
 */
public class AppInfoBean {
    private String packageName;

    public AppInfoBean(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
