/*
 * Stands in for a device under Robolectric. Tests set up the network and installed packages
 * through shadows, open the web page activity, act as its page script through the bridge, and then
 * read the results from the log, from started activities or from the WebView's last URL. The wait
 * helpers poll because downloads run on their own threads, and serve's handler blocks on a latch
 * so a test can check state in the middle of a download.
 */
package com.jalnoren;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.googledownloadsound.GoogleSoundHelper;
import com.jalnoren.plugin.googlewebview.R;
import com.jalnoren.plugin.googlewebview.activity.WebViewActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the example need of the Android host under Robolectric.
 */
public class AndroidHost {

    /** wifi, mobile or none */
    public static void setNetwork(String type) {
        // none clears the active network; any other text gives a connected network of mobile type
        // for mobile and of wifi type otherwise.
        NetworkInfo info = "none".equals(type) ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                "mobile".equals(type) ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(App.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** Installs an app with a launcher activity. */
    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(App.get().getPackageManager()).installPackage(info);
        // The launcher activity and its filter let getLaunchIntentForPackage find a main activity
        // for the package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** As the app opens the page. */
    public static ActivityController<WebViewActivity> openPage(String card) {
        // Returns an uncreated controller, so the test decides how far through the lifecycle to
        // drive it.
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(App.get(), WebViewActivity.class).putExtra("acBeanStr", card));
    }

    public static WebView webView(WebViewActivity page) {
        return page.findViewById(R.id.web_view);
    }

    public static String lastUrl(WebViewActivity page) {
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** As the page's script calls its JS bridge. */
    public static Object callJs(WebViewActivity page, String name, String... args) throws Exception {
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("activity");
        // Bridge methods take either no arguments or one String, so the parameter types follow the
        // argument count.
        Method method = bridge.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }

    /** How often the message was logged under the tag. */
    public static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only exact matches are counted, so a message with extra text is not.
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    /** The activity the app starts next: waits ten seconds at most. */
    public static Intent waitForStartedActivity() throws InterruptedException {
        // Polls every 50 ms up to 200 times, which makes the ten-second limit, and peeks so the
        // intent is not consumed.
        for (int i = 0; i < 200 && shadowOf(App.get()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        // Runs tasks posted to the main thread, for example from the download thread, before the
        // intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(App.get()).getNextStartedActivity();
    }

    /** Waits ten seconds at most for the sound's download to end. */
    public static void waitForSound() throws InterruptedException {
        // Returns once the download thread's finally block clears downloadingPath, or after ten
        // seconds.
        for (int i = 0; i < 200 && GoogleSoundHelper.get().downloadingPath != null; i++) {
            Thread.sleep(50);
        }
    }

    /** Serves body once release is counted down; requested[0]: the address asked. */
    public static HttpServer serve(int port, final String body, final CountDownLatch release, final String[] requested)
            throws IOException {
        // Port 0 picks a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The path and query are recorded before the wait, so they are set even while the
                // response is held back.
                requested[0] = exchange.getRequestURI().toString();
                try {
                    // await's result is ignored, so after ten seconds the body is sent anyway.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // body.length() counts chars, which equals the byte count for single-byte text
                // such as the ASCII bodies used here.
                exchange.sendResponseHeaders(200, body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
