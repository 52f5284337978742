/*
 * An indeterminate progress bar that is created hidden; startLoading only makes it visible, and
 * nothing here hides it again.
 */
package com.jalnoren.plugin.googledownloadsound.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Description : 声音下载中的loading
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
        setVisibility(INVISIBLE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }
}
