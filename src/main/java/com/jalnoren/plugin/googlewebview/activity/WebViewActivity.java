/*
 * Shows an activity card's web page in a landscape WebView, bridges page JavaScript to native code
 * and reports usage analytics. initData parses the card from the "acBeanStr" extra, finds the
 * views and configures the WebView. That setup installs the clients and a JsBridge named
 * "activity", then loads the card URL; after it, initData subscribes to "SHARE_ACTION" bus
 * messages. onResume and onPause add each visible span to totalDuration, which finish reports in
 * seconds. Installed sibling apps are pushed to the page through javascript:updateInstallState.
 * reportedPackageNames is shared by reportInstalledApps and the bridge's market callback.
 */
package com.jalnoren.plugin.googlewebview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseActivity;
import com.jalnoren.base.BaseJsOperation;
import com.jalnoren.bean.AppInfoBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.interfaces.OpenRecommendAppAdapter;
import com.jalnoren.plugin.googlewebview.R;
import com.jalnoren.plugin.googlewebview.analytics.RecommendReporter;
import com.jalnoren.plugin.googlewebview.base.store.SkippedAppStore;
import com.jalnoren.plugin.googlewebview.base.bean.ActivityCardInfoBean;
import com.jalnoren.plugin.googlewebview.base.bean.ShareActionBean;
import com.jalnoren.plugin.googlewebview.base.bean.WebViewActivityCardBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Description : google 的网页个性化
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
    private String logTag = "WebViewActivity";
    private WebView webView = null;
    /**
     * Parsed from the intent JSON. If it stays null, initData finishes before any view setup.
     * isCardHost, loadPageUrl and getActivityCardInfo all read it afterwards.
     */
    private WebViewActivityCardBean activityCard = null;
    private RelativeLayout rootLayout;
    //加载不了，或者没有网络的情况下
    private RelativeLayout errorLayout = null;
    /**
     * Stays empty until a card is parsed. It is the parameter of every analytics event sent here.
     */
    private String activityId = "";
    private String cardInfoJson;
    /**
     * Set by onReceivedTitle and handed to the page through JsBridge.getWebTitle. It is null until
     * the first title arrives.
     */
    private String webTitle;
    private String cardType;// 卡牌分类

    // 活动总时长
    private Long totalDuration = 0L;
    /**
     * Start of the current visible span. onPause and finish subtract it from the current time to
     * add to totalDuration.
     */
    private Long resumeTime = System.currentTimeMillis();

    /**
     * Kept so onDestroy can unregister it, and so subscribeShareAction never registers twice.
     */
    private Observable<String> shareObservable;
    /** 上报时需要排除的包名列表 */
    private List<String> reportedPackageNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes each later pause add only the time since this resume.
        resumeTime = System.currentTimeMillis();
        // A failure while reporting installed apps is caught, so the timing event below still
        // starts.
        try {
            //尝试上报用户已安装的应用
            reportInstalledApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始计时
        AiolosAnalytics.get().startEvent("AA2F34B39BB289232A29236CFC7ACF00", activityId);
        //记录推广活动的页面访问
        AiolosAnalytics.get().viewActivating("活动页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AiolosAnalytics.get().endEvent("AA2F34B39BB289232A29236CFC7ACF00");
        // Example: resumed at 10,000 ms and paused at 25,000 ms adds 15,000 ms.
        totalDuration += System.currentTimeMillis() - resumeTime;
    }

    @Override
    protected void onDestroy() {
        // The view is detached before it is destroyed, then nulled. Posted runnables (the share
        // echo, callUpdateInstallState) check for null and skip.
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();

        //取消绑定消息总线
        if (shareObservable != null) {
            RxBus.get().unregister("SHARE_ACTION", shareObservable);
        }
    }

    /**
     * 活动页面关闭
     */
    @Override
    public void finish() {
        super.finish();
        // The span since the last resume is added, then the total is sent as whole seconds. For
        // example, 19,500 ms is sent as "19".
        totalDuration += System.currentTimeMillis() - resumeTime;
        if (totalDuration != null) {
            // 活动停留总时长
            UmengAnalytics.get().sendEventWithMap("AA2F34B39BB289232A29236CFC7ACF00", activityId, totalDuration / 1000 + "");
        }
    }

    @Override
    protected void setScreenRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.activity_web_view, null);
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化时长
        totalDuration = 0L;
        //获取我加载的url的值
        //传递过来的card信息
        LogUtil.t(logTag + " initData");
        Intent jsonIntent = getIntent();
        if (jsonIntent != null) {
            // The card arrives as JSON in the "acBeanStr" extra.
            cardInfoJson = jsonIntent.getStringExtra("acBeanStr");
            LogUtil.t(logTag + "acBeanStr =" + cardInfoJson);
        }

        //根据json转化成需要的bean
        if (!TextUtils.isEmpty(cardInfoJson)) {
            activityCard = new Gson().fromJson(cardInfoJson, WebViewActivityCardBean.class);
            LogUtil.t(logTag + " acBean.toString 111=" + activityCard);
        }
        // A missing, empty or unparsable extra ends the page here, so configureWebView never runs
        // without a card.
        if (activityCard == null) {
            LogUtil.t(logTag + " finish");
            finish();
            return;
        }
        // 当前活动id
        activityId = activityCard.getId();
        cardType = activityCard.getType();
        //设置将web添加在这个布局上
        rootLayout = findViewById(R.id.rl_root);
        //初始化webview
        webView = findViewById(R.id.web_view);
        //加载失败的布局
        errorLayout = findViewById(R.id.rel_error);
        //初始化相关的Webview
        LogUtil.t(logTag + " initWebView 0000");
        // Must follow the view lookups: the clients it installs use webView and errorLayout, and
        // it also starts the first page load.
        configureWebView();
        LogUtil.t(logTag + " initWebView 1111");
        //加载失败的，点击重新加载
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying while offline only shows a toast and keeps the error layout visible.
                if (!NetUtil.isNetActive()) {
                    //没有网络，不用加载
                    ToastUtil.toastShort(getString(R.string.setting_net));
                    return;
                }
                errorLayout.setVisibility(View.GONE);
                loadPageUrl();
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        //网页加载不了，还需要考虑没有网络的情况；
        if (!NetUtil.isNetActive()) {
            //没有网络状态，显示加载失败的布局
            errorLayout.setVisibility(View.VISIBLE);

        }
        // 订阅分享成功的消息
        subscribeShareAction();
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rules as the on-screen back image.
        handleBack();
    }

    /**
     * 处理返回键。
     * 页面出错或者没有网络时，直接返回；
     * 其他情况则优先“后退”。
     */
    public void handleBack() {
        // 显示出错页面时，直接返回
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            // Order matters. A visible error layout closes the page, then so does a lost network;
            // only after that is page history used, and finish is the fallback.
            finish();
            return;
        }

        if (!NetUtil.isNetActive()) {
            // 失去网络时，直接返回
            finish();
        } else if (webView != null && webView.canGoBack()) {
            // 有网络且支持后退时，优先后退
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 订阅分享成功的消息
     */
    private void subscribeShareAction() {
        // The guard stops a second subscription, which would handle every share message twice.
        if (shareObservable != null) {
            return;
        }
        shareObservable = RxBus.get().register("SHARE_ACTION", String.class);
        // Each bus payload is a JSON string, parsed into a ShareActionBean.
        shareObservable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleShareMessage((String) o);
            }

            public void handleShareMessage(final String shareActionStr) {
                final ShareActionBean shareAction = new Gson().fromJson(shareActionStr, ShareActionBean.class);
                // 上报活动分享的数据
                if (TextUtils.equals("1000", shareAction.getPlatform()) &&
                        TextUtils.equals("3", shareAction.getAction()) &&
                        TextUtils.equals("0", cardType)) {
                    // 分享
                    UmengAnalytics.get().sendEventWithMap("D86B905799AA65F94FC9A8CB987F19E9", "分享", activityId);
                }
                // Shares started by the page are echoed back to it through webShareInfo(platform,
                // action). The call is posted to the UI thread, where WebView must be used.
                if (shareAction.isShareFromJs()) {
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After onDestroy webView is null, so a late message does nothing.
                            if (webView == null) {
                                return;
                            }

                            try {
                                webView.loadUrl("javascript:webShareInfo('" + shareAction.getPlatform() + "','" + shareAction.getAction() + "')");
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                // Every message, whether or not it came from the page, also goes through the
                // platform mapping for analytics.
                handleShareAction(shareAction);
            }
        });
    }

    /**
     * 处理分享消息
     */
    private void handleShareAction(ShareActionBean shareAction) {
        if (shareAction == null) {
            return;
        }

        // 打开方式：在浏览器打开
        if (TextUtils.equals("100", shareAction.getPlatform())) {
            // Platform "100" means open in the browser. It has its own event path and skips the
            // mapping below.
            handleOpenInBrowser(shareAction.getAction());
            return;
        }

        String platform = "";
        // Platform codes "1" to "5" map to display labels. Any other code gives an empty label,
        // and the method returns at the next check.
        switch (shareAction.getPlatform()) {
            // 微信 好友
            case "1":
                platform = "微信";
                break;
            // 微信 朋友圈
            case "2":
                platform = "微信朋友圈";
                break;
            // qq 好友
            case "3":
                platform = "QQ";
                break;
            // qq 空间
            case "4":
                platform = "QQ空间";
                break;
            // 新浪微博
            case "5":
                platform = "新浪";
                break;
            default:
                platform = "";
                break;
        }
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        // 分享成功
        if ("3".equals(shareAction.getAction())) {
            // Action "3" records the success/open event and action "1" records the share event;
            // other actions record nothing. Example: platform "2" with action "1" records a share
            // with that platform's label.
            recordOpenEvent(platform);
        }
        // 分享
        else if ("1".equals(shareAction.getAction())) {
            recordShareEvent(platform);
        }
    }

    /**
     * 处理在浏览器打开事件的上报
     */
    private void handleOpenInBrowser(String action) {
        // Only action "3" is recorded for the browser case.
        if ("3".equals(action)) {
            recordOpenEvent("在浏览器打开");
        }
    }

    /**
     * 统计“分享”事件
     *
     * @param platform 其值可以是“微信”、“微信朋友圈”、“QQ”、“QQ空间”、“新浪”
     */
    private void recordShareEvent(String platform) {
        // 分享
        UmengAnalytics.get().sendEventWithMap("5714D5AC9D4AB85C855AACBD2E9DBF84", platform, activityId);
        // Both analytics sinks receive the same event id, platform label and activityId.
        AiolosAnalytics.get().recordEvent("5714D5AC9D4AB85C855AACBD2E9DBF84", platform, activityId);
    }

    /**
     * 统计“分享成功”或者“指定应用打开”事件
     *
     * @param platform 其值可以是“微信”、“微信朋友圈”、“QQ”、“QQ空间”、“新浪”或者“在浏览器打开”
     */
    private void recordOpenEvent(String platform) {
        // 分享成功
        UmengAnalytics.get().sendEventWithMap("D60C80E3969E4C5A2F722A9F180444AF", platform, activityId);
        // Same pairing as recordShareEvent, under the success/open event id.
        AiolosAnalytics.get().recordEvent("D60C80E3969E4C5A2F722A9F180444AF", platform, activityId);
    }

    /**
     * 相关的web的设定
     */
    private void configureWebView() {
        LogUtil.t(logTag + " initWebView");
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Online, the normal cache rules apply. Offline, a cached copy is preferred, so a page
        // loaded before may still show.
        if (NetUtil.isNetActive()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // File access is turned off for this WebView.
        webSettings.setAllowFileAccess(false);
        // The file-URL access setters exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // JavaScript is required for the "activity" bridge and for the javascript: calls this
        // class makes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        //设置是否支持缩放功能。
        webSettings.setSupportZoom(true);
        //设置是否支持内置缩放
        webSettings.setBuiltInZoomControls(false);
        //设置是否使用屏幕概述
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //绑定web的js 和 java的桥梁
        bindWebViewClients();
    }

    /**
     * 相关的客户端，客户监听器
     */
    @SuppressLint("AddJavascriptInterface")
    private void bindWebViewClients() {
        // Exposes JsBridge to the page as the global "activity"; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new JsBridge(this), "activity");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //遇见不是http的地址或其他主机，返回已经处理，true
                if ((url.startsWith("http:") || url.startsWith("https:")) && isCardHost(url)) {
                    // Returning false lets the WebView load the link itself. That happens only for
                    // http/https links whose host equals the card URL's host, ignoring case; every
                    // other link goes to an ACTION_VIEW intent.
                    return false;
                }
                try {
                    // If no app handles the intent, the exception is logged. True is still
                    // returned, so the WebView does not load the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } catch (Exception e) {
                    //出现异常，打印log
                    LogUtil.e("not http or https");
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Blanks the page so the WebView's own error content is not left behind the error
                // layout.
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

                //显示加载失败的布局
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //跳转到其他的客户端，进行下载
                //将下载任务分配给第三方应用程序
                Uri uri = Uri.parse(url);
                // Downloads are handed to an outside app through ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // The page closes right after handing off a download.
                finish();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The latest title replaces any earlier one.
                super.onReceivedTitle(view, title);
                //给js返回当前网页的title标题
                webTitle = title;
            }
        });

        // The first load happens here, at the end of configuration, not in initData.
        loadPageUrl();

    }

    /**
     * 加载响应的网页地址
     */
    public void loadPageUrl() {

        LogUtil.t(logTag + " loadUrl");
        LogUtil.t(logTag + "acBean =" + activityCard);
        LogUtil.t(logTag + " acBean.toString 222=" + activityCard.toString());
        // With no card or an empty URL, the method only logs and nothing is loaded.
        if (activityCard == null || TextUtils.isEmpty(activityCard.getUrl())) {
            LogUtil.t(logTag + "acBean = null");
        } else {
            if (activityCard.getUrl().startsWith("http://") || activityCard.getUrl().startsWith("https://")) {
                LogUtil.t(logTag + "loadUrl 111= " + activityCard.getUrl());
                webView.loadUrl(activityCard.getUrl());
            } else {
                String url = "http://" + activityCard.getUrl();
                LogUtil.t(logTag + "loadUrl 222= " + url);
                webView.loadUrl(url);
            }
        }
    }

    /** 只有卡牌网页的主机在本页打开 */
    private boolean isCardHost(String url) {
        String host = Uri.parse(url).getHost();
        String cardUrl = activityCard.getUrl().replaceFirst("^https?://", "");
        return host != null && host.equalsIgnoreCase(Uri.parse("http://" + cardUrl).getHost());
    }

    /**
     * 上报已安装的应用
     */
    private void reportInstalledApps() {

        //获取已安装的同系列应用的包名
        List<String> packages = ApkUtil.getInstalledJalnoRenAppPackageName();
        // With no sibling apps installed, nothing is sent.
        if (packages == null || packages.size() == 0) {
            return;
        }
        List<String> curReportPackages = new ArrayList<String>();
        //第一次
        if (reportedPackageNames == null || reportedPackageNames.size() <= 0) {
            //第一次上报所有的，本机上存在的包名
            curReportPackages.addAll(packages);
            notifyInstalledApps(curReportPackages);
        } else {
            //比较上次上报的apks
            //更新已安装应用的信息
            for (String packageName : packages) {
                //如果已经相关上报过
                if (!reportedPackageNames.contains(packageName)) {
                    curReportPackages.add(packageName);
                }
            }
            notifyInstalledApps(curReportPackages);
        }
    }

    /**
     * 通知h5游戏安装状态
     *
     * @param packages 已安装应用的包名
     */
    private void notifyInstalledApps(List<String> packages) {
        if (packages == null || packages.size() <= 0) {
            return;
        }
        // Joins the names with commas and no trailing comma; for example, [a, b, c] becomes
        // "a,b,c".
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < packages.size(); i++) {
            if (i == packages.size() - 1) {
                //最后退出,结尾不需要逗号
                str.append(packages.get(i));
            } else {
                str.append(packages.get(i));
                str.append(",");
            }
        }
        LogUtil.e("webviewfragment str = " + str.toString());
        // The joined list goes out as one call with state "3", which means installed locally.
        callUpdateInstallState(str.toString(), "3");
    }

    /**
     * 通知h5游戏安装状态
     *
     * @param packagename 游戏的包名
     * @param state       0：无网络 ；1：点击游戏开始下载 ，2：下载完成;3:已安装本地游戏
     */
    private void callUpdateInstallState(final String packagename, final String state) {
        // Runs on the UI thread, since this is also reached from bridge methods that run off it.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("appKey = " + packagename);
                LogUtil.e("state = " + state);

                if (webView == null) {
                    return;
                }

                // Calls the page's updateInstallState(packagename, state) function with both
                // values inside single quotes.
                webView.loadUrl("javascript:updateInstallState('" + packagename + "','" + state + "')");
            }
        });
    }


    /**
     * Extends BaseJsOperation. Its overrides route install-state updates to callUpdateInstallState
     * and the title to webTitle.
     */
    private class JsBridge extends BaseJsOperation {
        private Context context;

        JsBridge(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * 关闭当前的活动页面
         */
        @JavascriptInterface
        public void closePage() {
            // The close is posted through UIUtil because JavaScript interface methods are called
            // off the UI thread.
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 获取响应的页面信息
         */
        @JavascriptInterface
        public String getActivityCardInfo() {

            // Returns JSON holding the installed package names, device id, app key, Android id,
            // activity code and a token.
            ActivityCardInfoBean activityCardInfo = new ActivityCardInfoBean();
            List<String> apkPackageNames = new ArrayList<>();
            List<AppInfoBean> localApks = ApkUtil.getInstalledAppList();
            for (AppInfoBean localApk : localApks) {
                apkPackageNames.add(localApk.getPackageName());
            }

            activityCardInfo.setAppInfoList(apkPackageNames);
            activityCardInfo.setDeviceId(DeviceUtil.getDeviceId(context));
            activityCardInfo.setAppkey(App.get().packName);
            activityCardInfo.setAndroidId(AiolosAnalytics.get().getAndroidId(context));
            activityCardInfo.setActivityCode(activityCard.getCode());
            // The token is MD5(deviceId + appKey + MD5(activity code)), with the card code hashed
            // first and then the joined string hashed.
            activityCardInfo.setToken(MD5.MD5Encode(activityCardInfo.getDeviceId() + activityCardInfo.getAppkey() +
                    MD5.MD5Encode(activityCard.getCode())));

            String json = new Gson().toJson(activityCardInfo);
            LogUtil.e("getActivityCardInfo:" + json);

            return json;
        }

        @Override
        protected void updateInstallState(String packagename, final String state) {
            // Bridge state changes take the same UI-thread path as the native install reports.
            callUpdateInstallState(packagename, state);
        }

        @Override
        protected String getWebTitle() {
            return webTitle;
        }

        /**
         * 下载该包名的游戏
         */
        @JavascriptInterface
        public void openRecommendApp(final String jsonstr) {
            LogUtil.t("jsonstr = " + jsonstr);
            // An empty payload or a missing appKey is ignored.
            if (TextUtils.isEmpty(jsonstr)) {
                return;
            }
            OpenAppBean bean = new Gson().fromJson(jsonstr, OpenAppBean.class);
            if (TextUtils.isEmpty(bean.appKey)) {
                return;
            }
            // Fixed values mark this as a self-promoted recommendation. The url is rebuilt by the
            // inherited getUrl from the url and sk fields.
            bean.isNetUseTrafficToOpenMarket = true;
            bean.type = "38";
            bean.url = getUrl(bean.url, bean.sk);
            bean.adType = "selfad";
            bean.analysisBeanList = RecommendReporter.buildAnalysisList(bean);
            // The callbacks turn market outcomes into reporter actions and page states: "0" for no
            // network, "1" when the download starts, "2" when it completes.
            MarketUtil.openRecommendApp(bean, new OpenRecommendAppAdapter() {
                @Override
                public void launchApp(OpenAppBean bean) {
                    RecommendReporter.recordAppAction(bean.appKey, "打开");
                }

                @Override
                public void installLocalApp(OpenAppBean bean) {
                    RecommendReporter.recordAppAction(bean.appKey, "安装");
                }

                @Override
                public void isNoNetActive(OpenAppBean bean) {
                    ToastUtil.toastShort(getString(R.string.network_not_available));
                    updateInstallState(bean.appKey, "0");
                }

                @Override
                public void isStartToDownloadApkOrOpenMarket(OpenAppBean bean) {
                    // Replaces the reported list with the store's skipped packages, so later
                    // resumes report only installed packages missing from it.
                    reportedPackageNames = SkippedAppStore.getSkippedPackages();
                }

                @Override
                public void openMarket(OpenAppBean bean) {
                    RecommendReporter.recordAppAction(bean.appKey, "跳转渠道");
                }

                @Override
                public void download(OpenAppBean bean) {
                    RecommendReporter.recordAppAction(bean.appKey, "下载");
                    updateInstallState(bean.appKey, "1");
                }

                @Override
                public void downloadComplete(OpenAppBean bean) {
                    updateInstallState(bean.appKey, "2");
                }
            });
        }
    }

}
