/*
 * Drives the web page activity the way the host and its page script would: card parsing and
 * landscape mode, the offline error view, back handling, share messages on the bus, the bridge's
 * card info, link handling and closing, and each route for opening a recommended app. Results are
 * read from the WebView's last URL, analytics log lines, toasts and started intents, and every
 * test begins on wifi.
 */
package com.jalnoren.plugin.googlewebview.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebViewClient;

import com.jalnoren.app.App;
import com.jalnoren.plugin.googlewebview.R;
import com.jalnoren.utils.RxBus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import static com.jalnoren.AndroidHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String CARD = "{\"id\":\"7\",\"type\":\"0\",\"url\":\"example.com/a\",\"code\":\"C1\"}";
    private static final String GAME = "{\"appKey\":\"com.jalnoren.game\",\"url\":\"http://127.0.0.1:1/game.apk\"}";
    private static final String OPENED = "event D60C80E3969E4C5A2F722A9F180444AF ";
    private static final String RECORDED = "event recommend_app ";

    @Before
    public void setUp() {
        setNetwork("wifi");
    }

    /**
     * The path where MarketUtil looks for an already downloaded apk of the app.
     */
    private static File apk(String appKey) {
        return new File(App.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appKey + ".apk");
    }

    @Test
    public void opensCardInLandscapeAndReportsInstalledSeriesApps() {
        // Only the prefixed package should be reported; org.other.game checks the filter.
        installApp("com.jalnoren.game");
        installApp("org.other.game");
        ActivityController<WebViewActivity> controller = openPage(CARD).create();
        WebViewActivity page = controller.get();
        // Orientation and the first load are in place right after create, before start or resume.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        assertEquals("http://example.com/a", lastUrl(page));
        controller.start().resume();
        // On resume the page script receives the installed series packages, including the test's
        // own package, with state 3.
        assertEquals("javascript:updateInstallState('com.jalnoren.plugin.googlewebview,com.jalnoren.game','3')", lastUrl(page));
        assertEquals(1, logged("AiolosAnalytics", "start AA2F34B39BB289232A29236CFC7ACF00 7"));
        assertEquals(1, logged("AiolosAnalytics", "view 活动页面"));
        page.finish();
        // Finishing the page writes an entry ending in =0 under a second analytics tag.
        assertEquals(1, logged("UmengAnalytics", "event AA2F34B39BB289232A29236CFC7ACF00 7=0"));

        // A url that already has a scheme is loaded unchanged.
        assertEquals("https://b.org", lastUrl(openPage(CARD.replace("example.com/a", "https://b.org")).create().get()));
        // A missing card, or the literal text null, closes the page at once.
        assertTrue(openPage(null).create().get().isFinishing());
        assertTrue(openPage("null").create().get().isFinishing());
    }

    @Test
    public void errorViewWithoutNetworkReloadsOnceThereIsOne() {
        setNetwork("none");
        WebViewActivity page = openPage(CARD).setup().get();
        View error = page.findViewById(R.id.rel_error);
        // Without a network, a click only shows the settings hint and keeps the error view.
        error.performClick();
        assertEquals(page.getString(R.string.setting_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());
        setNetwork("wifi");
        // Once a network exists, the click hides the error view and reloads the card url.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("http://example.com/a", lastUrl(page));
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        WebViewActivity page = openPage(CARD).setup().get();
        // setCanGoBack fakes history, so the back button goes back instead of closing.
        shadowOf(webView(page)).setCanGoBack(true);
        page.findViewById(R.id.img_back).performClick();
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        setNetwork("none");
        // With no network, system back closes the page even though history exists.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        setNetwork("wifi");
        page = openPage(CARD).setup().get();
        shadowOf(webView(page)).setCanGoBack(true);
        // After a load error, back closes the page without going back, even with history and a
        // network.
        shadowOf(webView(page)).getWebViewClient().onReceivedError(webView(page), -2, "failed", "http://example.com/a");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(0, shadowOf(webView(page)).getGoBackInvocations());
    }

    @Test
    public void shareMessagesAreRecordedUntilThePageCloses() {
        // Card id 9 lets each share event be told apart by its =9 suffix.
        ActivityController<WebViewActivity> page = openPage(CARD.replace("\"7\"", "\"9\"")).setup();
        // A share flagged shareFromJs is also sent back to the page script with its platform and
        // action.
        RxBus.get().post("SHARE_ACTION", "{\"platform\":\"1\",\"action\":\"3\",\"shareFromJs\":true}");
        assertEquals(1, logged("AiolosAnalytics", OPENED + "微信=9"));
        assertEquals("javascript:webShareInfo('1','3')", lastUrl(page.get()));
        RxBus.get().post("SHARE_ACTION", "{\"platform\":\"2\",\"action\":\"1\"}");
        assertEquals(1, logged("AiolosAnalytics", "event 5714D5AC9D4AB85C855AACBD2E9DBF84 微信朋友圈=9"));
        RxBus.get().post("SHARE_ACTION", "{\"platform\":\"100\",\"action\":\"3\"}");
        assertEquals(1, logged("AiolosAnalytics", OPENED + "在浏览器打开=9"));
        // Platform 1000 is logged under the second analytics tag instead.
        RxBus.get().post("SHARE_ACTION", "{\"platform\":\"1000\",\"action\":\"3\"}");
        assertEquals(1, logged("UmengAnalytics", "event D86B905799AA65F94FC9A8CB987F19E9 分享=9"));

        // After destroy the page no longer listens, so the count stays at one.
        page.pause().stop().destroy();
        RxBus.get().post("SHARE_ACTION", "{\"platform\":\"1\",\"action\":\"3\"}");
        assertEquals(1, logged("AiolosAnalytics", OPENED + "微信=9"));
    }

    @Test
    public void bridgeGivesCardInfoAndClosesThePage() throws Exception {
        WebViewActivity page = openPage(CARD).setup().get();
        // The id is set after the page opens, and the bridge still returns it, so it is read on
        // each call.
        Settings.Secure.putString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        // deviceId and androidId both carry the ANDROID_ID, appkey and the only listed app are the
        // test's own package, and activityCode comes from the card.
        assertEquals("{\"appInfoList\":[\"com.jalnoren.plugin.googlewebview\"],\"deviceId\":\"dev1\","
                + "\"appkey\":\"com.jalnoren.plugin.googlewebview\",\"androidId\":\"dev1\",\"activityCode\":\"C1\","
                + "\"token\":\"59076d071799062aff69d751569202e2\"}", callJs(page, "getActivityCardInfo"));
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();
        // Links on the card's host stay in the WebView; other hosts are handed to a started
        // activity.
        assertFalse(client.shouldOverrideUrlLoading(webView(page), "https://example.com/b"));
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "http://other.org/"));
        assertEquals(Uri.parse("http://other.org/"), shadowOf(App.get()).getNextStartedActivity().getData());
        callJs(page, "closePage");
        // closePage posts its work to the main thread, so the page finishes only after the looper
        // idles.
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void openRecommendAppLaunchesInstallsOrOpensTheMarket() throws Exception {
        WebViewActivity page = openPage(CARD).setup().get();
        // Empty JSON and a bean without an appKey start nothing.
        callJs(page, "openRecommendApp", "");
        callJs(page, "openRecommendApp", "{\"url\":\"http://127.0.0.1:1/game.apk\"}");
        assertNull(shadowOf(App.get()).getNextStartedActivity());

        installApp("com.jalnoren.game");
        // An installed app is launched, and the event is labelled with the action text and the
        // appKey.
        callJs(page, "openRecommendApp", GAME);
        assertEquals("com.jalnoren.game", shadowOf(App.get()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, logged("AiolosAnalytics", RECORDED + "打开=com.jalnoren.game"));

        // A file at the download path is enough for the install branch.
        apk("com.jalnoren.other").getParentFile().mkdirs();
        apk("com.jalnoren.other").createNewFile();
        callJs(page, "openRecommendApp", GAME.replace(".game", ".other"));
        assertEquals(Uri.fromFile(apk("com.jalnoren.other")), shadowOf(App.get()).getNextStartedActivity().getData());
        assertEquals(1, logged("AiolosAnalytics", RECORDED + "安装=com.jalnoren.other"));

        setNetwork("none");
        callJs(page, "openRecommendApp", GAME.replace(".game", ".new"));
        // Offline, the user gets a toast and the page script gets state 0 for the app.
        assertEquals(page.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:updateInstallState('com.jalnoren.new','0')", lastUrl(page));

        setNetwork("mobile");
        // On mobile data this bean goes to the market page instead of downloading.
        callJs(page, "openRecommendApp", GAME.replace(".game", ".new"));
        assertEquals(Uri.parse("market://details?id=com.jalnoren.new"), shadowOf(App.get()).getNextStartedActivity().getData());
        assertEquals(1, logged("AiolosAnalytics", RECORDED + "跳转渠道=com.jalnoren.new"));
    }

    @Test
    public void apkIsDownloadedThenInstalledAndOnlyNewAppsReported() throws Exception {
        ActivityController<WebViewActivity> controller = openPage(CARD).setup();
        WebViewActivity page = controller.get();
        String[] requested = new String[1];
        // Port 0 and a latch with count zero serve the three-byte body at once.
        HttpServer server = serve(0, "apk", new CountDownLatch(0), requested);
        try {
            // The url is pointed at the local server and given an sk, which must arrive as a query
            // parameter.
            callJs(page, "openRecommendApp", GAME.replace(":1/", ":" + server.getAddress().getPort() + "/")
                    .replace("}", ",\"sk\":\"s1\"}"));
            // State 1 is sent when the download starts, before it finishes.
            assertEquals("javascript:updateInstallState('com.jalnoren.game','1')", lastUrl(page));
            // The install intent is started from the download thread, hence the wait.
            assertEquals(Uri.fromFile(apk("com.jalnoren.game")), waitForStartedActivity().getData());
        } finally {
            server.stop(0);
        }
        assertEquals("/game.apk?sk=s1", requested[0]);
        assertEquals(3, apk("com.jalnoren.game").length());
        assertEquals("javascript:updateInstallState('com.jalnoren.game','2')", lastUrl(page));

        installApp("com.jalnoren.game");
        // On the next resume the newly installed app is reported with state 3, and packages
        // already installed when the download started are left out.
        controller.pause().resume();
        assertEquals("javascript:updateInstallState('com.jalnoren.game','3')", lastUrl(page));
    }
}
