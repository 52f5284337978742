/*
 * Plugin contract: a sound file path for the game and a loading view.
 */
package com.jalnoren.plugins.interfaces;

import android.view.View;

/**
 * Description : 下载声音插件的接口
 */
public interface IGoogleDownloadSound {

    String gameGetSoundPath();

    View getLoadingView();
}
