/*
 * Returns the installed packages under the series prefix, recomputed from the package manager on
 * each call rather than stored.
 */
package com.jalnoren.plugin.googlewebview.base.store;

import com.jalnoren.utils.ApkUtil;

import java.util.List;

/**
 * Description : 上报安装状态时要跳过的包名
 */
public class SkippedAppStore {

    /** 开始下载或跳转渠道时已安装的同系列应用，网页已经知道了，下次只上报新安装的 */
    public static List<String> getSkippedPackages() {
        return ApkUtil.getInstalledJalnoRenAppPackageName();
    }
}
