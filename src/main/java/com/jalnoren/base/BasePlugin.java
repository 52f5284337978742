/*
 * Plugin base whose onCreate does nothing unless a subclass overrides it.
 */
package com.jalnoren.base;

/**
 * Description : 插件的基类
 */
public class BasePlugin {

    public void onCreate() {
    }
}
