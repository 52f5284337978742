/*
 * Provides a per-language sound file for every language except English: load uses a file already
 * in the app's files directory, or, when a network is up, downloads it there on a new thread. The
 * fields are volatile because that thread writes them while other threads read them.
 * downloadingPath and showLoading are set before the thread starts and cleared in its finally
 * block, whether the download succeeds or fails.
 */
package com.jalnoren.plugin.googledownloadsound;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;

import java.io.File;
import java.io.IOException;

/**
 * Description : 不同地区的下载声音：本地有就用，没有就下载
 */
public class GoogleSoundHelper {
    private static GoogleSoundHelper instance;
    /** 游戏已经要过声音 */
    public volatile boolean downloadRequested;
    /** 正在下载的声音文件 */
    public volatile String downloadingPath;
    /** 声音下载中，显示loading */
    public volatile boolean showLoading;
    private volatile String soundPath = "";

    public static synchronized GoogleSoundHelper get() {
        if (instance == null) {
            instance = new GoogleSoundHelper();
        }
        return instance;
    }

    public synchronized void load() {
        String language = UIUtil.getLanguage();
        // A non-empty downloadingPath means a download is still running, so a second call returns
        // at once instead of starting another.
        if ("en".equals(language) || !TextUtils.isEmpty(downloadingPath)) {
            return;
        }
        final File sound = new File(App.get().getFilesDir(), language + ".mp3");
        if (sound.exists()) {
            soundPath = sound.getPath();
            return;
        }
        if (!NetUtil.isNetActive()) {
            return;
        }
        final String address = App.get().getString(R.string.sound_url) + language + ".mp3";
        // Set before the thread starts, so any later load call returns early until the finally
        // block clears it.
        downloadingPath = sound.getPath();
        showLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetUtil.download(address, sound);
                    // soundPath is set only after a completed download, so getSoundPath keeps
                    // returning the old or empty path until then.
                    soundPath = sound.getPath();
                } catch (IOException e) {
                    LogUtil.e("sound download failed: " + e);
                } finally {
                    downloadingPath = null;
                    showLoading = false;
                }
            }
        }).start();
    }

    public String getSoundPath() {
        return soundPath;
    }
}
