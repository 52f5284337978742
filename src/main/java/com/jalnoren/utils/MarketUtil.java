/*
 * Opens a recommended app by the first step that applies: launch it if installed, install an apk
 * already in the downloads folder, report that there is no network, open the market page, or
 * download the apk on a new thread and then install it. Every branch except the offline one
 * records analytics and then calls the matching adapter callback. isStartToDownloadApkOrOpenMarket
 * is called before either network branch.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.interfaces.OpenRecommendAppAdapter;

import java.io.File;
import java.io.IOException;

/**
 * Description : 打开推荐的应用：打开、安装、跳转渠道或者下载
 */
public class MarketUtil {

    public static void openRecommendApp(final OpenAppBean bean, final OpenRecommendAppAdapter adapter) {
        Context context = App.get();
        //已安装，直接打开
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(bean.appKey);
        // Null means the package is either not installed or has no launcher activity.
        if (launchIntent != null) {
            startActivity(launchIntent);
            recordAnalysis(bean, "launch");
            adapter.launchApp(bean);
            return;
        }
        //已下载，直接安装
        final File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), bean.appKey + ".apk");
        if (apk.exists()) {
            install(apk);
            recordAnalysis(bean, "install");
            adapter.installLocalApp(bean);
            return;
        }
        if (!NetUtil.isNetActive()) {
            adapter.isNoNetActive(bean);
            return;
        }
        adapter.isStartToDownloadApkOrOpenMarket(bean);
        // The market is chosen on mobile data when the bean asks for it, or whenever no url is
        // given; for example, wifi with an empty url still opens the market.
        if ((NetUtil.isUseTraffic() && bean.isNetUseTrafficToOpenMarket) || TextUtils.isEmpty(bean.url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bean.appKey)));
            recordAnalysis(bean, "market");
            adapter.openMarket(bean);
            return;
        }
        recordAnalysis(bean, "download");
        adapter.download(bean);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure the thread logs and returns, so downloadComplete is not called
                    // and no install starts.
                    NetUtil.download(bean.url, apk);
                } catch (IOException e) {
                    LogUtil.e("download failed: " + e);
                    return;
                }
                adapter.downloadComplete(bean);
                install(apk);
            }
        }).start();
    }

    private static void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private static void startActivity(Intent intent) {
        // NEW_TASK is needed because the activity is started from the Application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("cannot start " + intent + ": " + e);
        }
    }

    private static void recordAnalysis(OpenAppBean bean, String action) {
        // A null list records nothing; otherwise one event is recorded per entry, all with the
        // same action.
        if (bean.analysisBeanList == null) {
            return;
        }
        for (String analysis : bean.analysisBeanList) {
            AiolosAnalytics.get().recordEvent("open_recommend_app", action, analysis);
        }
    }
}
