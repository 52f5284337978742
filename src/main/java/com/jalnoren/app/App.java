/*
 * Holds the running Application in a static field set in onCreate, so App.get() returns null until
 * the platform has created it.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;

/**
 * Description : 应用的Application
 */
public class App extends Application {
    private static App instance;
    public String packName;
    /** 游戏的主界面，由宿主设置 */
    public Activity mainActivity;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packName = getPackageName();
    }
}
