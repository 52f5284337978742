/*
 * Runs the host side of a scenario chosen by system properties: net picks the network (wifi by
 * default), installed adds a package, card opens the web page, and lang loads the sound plugin.
 * Each step prints what happened, including URLs sent to the WebView, bridge return values,
 * started intents, toasts and sound paths, so the output reads as a trace.
 */
package com.jalnoren.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnoren.AndroidHost;
import com.jalnoren.app.App;
import com.jalnoren.plugin.googledownloadsound.PluginGoogleDownloadSound;
import com.jalnoren.plugin.googlewebview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, under Robolectric: the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The last URL printed, kept so printSent skips repeats.
     */
    private String sent;

    @Test
    public void run() throws Exception {
        AndroidHost.setNetwork(System.getProperty("net", "wifi"));
        // Each step runs only when its property is set, always in the order network, install,
        // page, sound.
        if (System.getProperty("installed") != null) {
            AndroidHost.installApp(System.getProperty("installed"));
        }
        if (System.getProperty("card") != null) {
            openPage(System.getProperty("card"));
        }
        if (System.getProperty("lang") != null) {
            loadSound(System.getProperty("lang"));
        }
    }

    private void openPage(String card) throws Exception {
        ActivityController<WebViewActivity> controller = AndroidHost.openPage(card).create();
        WebViewActivity page = controller.get();
        // Printing after create and again after resume separates the first page load from script
        // calls made on resume.
        printSent(page);
        controller.start().resume();
        printSent(page);
        if (System.getProperty("js") != null) {
            System.out.println("returned: " + AndroidHost.callJs(page, System.getProperty("js")));
        }
        if (System.getProperty("app") != null) {
            AndroidHost.callJs(page, "openRecommendApp", System.getProperty("app"));
            printSent(page);
            // The chosen branch may start its activity from a download thread, hence the wait;
            // printSent runs again afterwards to show what the page was sent later.
            Intent started = AndroidHost.waitForStartedActivity();
            printSent(page);
            System.out.println("started: " + (started == null ? "nothing" : started.toUri(0)));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Runs posted main-thread work, such as a close requested through the bridge, before
        // reporting whether the page is finishing.
        shadowOf(page.getMainLooper()).idle();
        System.out.println(page.isFinishing() ? "page closed" : "page open");
    }

    /** Prints what the WebView was sent last, once. */
    private void printSent(WebViewActivity page) {
        String url = AndroidHost.lastUrl(page);
        if (url != null && !url.equals(sent)) {
            System.out.println((url.startsWith("javascript:") ? "js: " : "loaded: ") + url);
            sent = url;
        }
    }

    private void loadSound(String language) throws Exception {
        // The default locale decides which language's sound file the helper looks for.
        Locale.setDefault(new Locale(language));
        App.get().mainActivity = Robolectric.setupActivity(Activity.class);
        PluginGoogleDownloadSound plugin = new PluginGoogleDownloadSound();
        plugin.onCreate();
        System.out.println("sound path before: '" + plugin.gameGetSoundPath() + "'");
        View loading = plugin.getLoadingView();
        if (loading != null) {
            App.get().mainActivity.setContentView(loading);
        }
        System.out.println(loading == null ? "no loading view" : "loading view shown");
        // Without this wait, the path printed afterwards could still be empty while the download
        // runs.
        AndroidHost.waitForSound();
        System.out.println("sound path after: '" + plugin.gameGetSoundPath() + "'");
    }
}
