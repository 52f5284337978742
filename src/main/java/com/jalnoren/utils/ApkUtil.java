/*
 * Lists installed packages through the package manager, drops those flagged as system apps, and
 * narrows the rest to names that begin with the series prefix.
 */
package com.jalnoren.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 已安装的应用
 */
public class ApkUtil {

    /** 已安装的非系统应用 */
    public static List<AppInfoBean> getInstalledAppList() {
        List<AppInfoBean> apps = new ArrayList<>();
        // Flag 0 requests no extra package detail; only packageName and applicationInfo.flags are
        // read.
        for (PackageInfo info : App.get().getPackageManager().getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(new AppInfoBean(info.packageName));
            }
        }
        return apps;
    }

    /** 已安装的同系列应用的包名 */
    public static List<String> getInstalledJalnoRenAppPackageName() {
        List<String> packageNames = new ArrayList<>();
        for (AppInfoBean app : getInstalledAppList()) {
            if (app.getPackageName().startsWith("com.jalnoren")) {
                packageNames.add(app.getPackageName());
            }
        }
        return packageNames;
    }
}
