/*
 * Supplies the game with the path of a downloadable region-specific sound, and a loading view
 * while that sound is still missing. onCreate starts GoogleSoundHelper's load. gameGetSoundPath
 * and getLoadingView then both read the same helper singleton: its sound path, downloadRequested,
 * downloadingPath and showLoading. A UI whose language is "en" never counts as needing the
 * download.
 */
package com.jalnoren.plugin.googledownloadsound;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.googledownloadsound.view.LoadingView;
import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;

/**
 * Description : 下载不同地区的使用不同的声音
 */
public class PluginGoogleDownloadSound extends BasePlugin implements IGoogleDownloadSound {

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the helper's load when the plugin is created, so later path queries can find a
        // result.
        GoogleSoundHelper.get().load();
    }

    /**
     * 获取下载的声音路径
     *
     * @return 下载的声音路径
     */
    @Override
    public String gameGetSoundPath() {
        String path = GoogleSoundHelper.get().getSoundPath();
        String google = "Y";
        // Only a non-"en" language with an empty path counts as missing. With language "en", the
        // event reports "Y" and the path is returned as is, even if empty.
        if (!"en".equals(UIUtil.getLanguage()) && TextUtils.isEmpty(path)) {
            GoogleSoundHelper.get().downloadRequested = true;
            // Reports "Y" only if the network is active and no download path is set. If a download
            // is already under way, it reports "N".
            boolean isNet = NetUtil.isNetActive() && TextUtils.isEmpty(GoogleSoundHelper.get().downloadingPath);
            google = isNet ? "Y" : "N";
        }
        // The Y/N flag and the network label from getNetworkType go out with every call, whether
        // or not a download was needed.
        AiolosAnalytics.get().recordEvent("70b75319-8b9c-417d-bb92-e5a1d141e090", google, getNetworkType());
        return path;
    }

    /**
     * 返回声音加载的view 实例化返回给mainActivity
     */
    @Override
    public View getLoadingView() {
        // Without a network the caller gets no view at all, even when the sound is missing.
        if (!NetUtil.isNetActive()) {
            return null;
        }

        String audioPath = GoogleSoundHelper.get().getSoundPath();
        LoadingView loadingView = null;
        if (!"en".equals(UIUtil.getLanguage())
                && TextUtils.isEmpty(audioPath)) {
            //只有在有网的情况下才会去下载， 如果没网也不会请求下载。
            if (GoogleSoundHelper.get().showLoading) {
                // Built on the app's main activity, and only when the helper's showLoading flag is
                // set. In every other case null is returned.
                loadingView = new LoadingView(App.get().mainActivity);
                //声音下载中的loading
                loadingView.startLoading();
            }
        }
        return loadingView;
    }

    /**
     * Maps the connection to a label: "unnetwork" when offline, "4g" when on mobile traffic,
     * otherwise "wifi".
     */
    private String getNetworkType() {
        String type = "unnetwork";
        if (NetUtil.isNetActive()) {
            if (NetUtil.isUseTraffic()) {
                type = "4g";
            } else {
                type = "wifi";
            }
        }
        return type;
    }
}
