/*
 * Checks the sound plugin and its helper: English needs no sound, no network leaves the path
 * empty, an existing file is used, and a missing file is fetched from a local server while the
 * loading view shows. Each test resets the helper singleton by reflection and gives App a main
 * activity, which the loading view is expected to use as its context.
 */
package com.jalnoren.plugin.googledownloadsound;

import android.app.Activity;
import android.view.View;

import com.jalnoren.app.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import static com.jalnoren.AndroidHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PluginGoogleDownloadSoundTest {
    /**
     * The prefix of the analytics log line the plugin is expected to write, followed by a network
     * label.
     */
    private static final String SOUND_EVENT = "event 70b75319-8b9c-417d-bb92-e5a1d141e090 ";
    private final PluginGoogleDownloadSound plugin = new PluginGoogleDownloadSound();

    @Before
    public void setUp() throws Exception {
        // one helper a process: each test starts as a new process
        Field instance = GoogleSoundHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance discards any downloadingPath or soundPath left by an
        // earlier test in the same JVM.
        instance.set(null, null);
        App.get().mainActivity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void soundIsNeededOnlyOutsideEnglishAndTakenFromTheAppFiles() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        setNetwork("wifi");
        plugin.onCreate();
        assertEquals("", plugin.gameGetSoundPath());
        assertNull(plugin.getLoadingView());
        // Even in English the network state is logged once, here as wifi.
        assertEquals(1, logged("AiolosAnalytics", SOUND_EVENT + "Y=wifi"));

        Locale.setDefault(Locale.ITALIAN);
        setNetwork("none");
        plugin.onCreate();
        assertEquals("", plugin.gameGetSoundPath());
        // With no network nothing is downloaded and no loading view is offered, and the event
        // records the missing network.
        assertEquals(1, logged("AiolosAnalytics", SOUND_EVENT + "N=unnetwork"));
        assertNull(plugin.getLoadingView());

        Locale.setDefault(Locale.GERMAN);
        File sound = new File(App.get().getFilesDir(), "de.mp3");
        // An empty file is enough, since only its existence is checked.
        sound.createNewFile();
        plugin.onCreate();
        assertEquals(sound.getPath(), plugin.gameGetSoundPath());
    }

    @Test
    public void missingSoundIsDownloadedWhileTheLoadingViewShows() throws Exception {
        Locale.setDefault(Locale.FRENCH);
        setNetwork("mobile");
        CountDownLatch release = new CountDownLatch(1);
        String[] requested = new String[1];
        // The held-back response keeps the download running while the path, event and loading view
        // are checked.
        HttpServer server = serve(8765, "sound", release, requested);
        try {
            plugin.onCreate();
            assertEquals("", plugin.gameGetSoundPath());
            assertEquals(1, logged("AiolosAnalytics", SOUND_EVENT + "N=4g"));
            View loading = plugin.getLoadingView();
            assertSame(App.get().mainActivity, loading.getContext());
            assertEquals(View.VISIBLE, loading.getVisibility());
            // Releasing the latch lets the server answer, which ends the download.
            release.countDown();
            waitForSound();
        } finally {
            server.stop(0);
        }
        assertEquals("/fr.mp3", requested[0]);
        assertEquals(new File(App.get().getFilesDir(), "fr.mp3").getPath(), plugin.gameGetSoundPath());
        // Five bytes, the length of the body "sound".
        assertEquals(5, new File(plugin.gameGetSoundPath()).length());
        // Once the download ends, the plugin offers no loading view.
        assertNull(plugin.getLoadingView());
    }
}
