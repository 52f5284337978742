/*
 * Base for web page bridges: subclasses report install states and a title, and getUrl adds an sk
 * query parameter to download addresses.
 */
package com.jalnoren.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Description : 网页与 java 交互的基类
 */
public abstract class BaseJsOperation {

    public BaseJsOperation(Context context) {
    }

    protected abstract void updateInstallState(String packagename, String state);

    protected abstract String getWebTitle();

    /** 下载地址：有 sk 时作为参数加在 url 后面 */
    protected String getUrl(String url, String sk) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sk)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("sk", sk).build().toString();
    }
}
