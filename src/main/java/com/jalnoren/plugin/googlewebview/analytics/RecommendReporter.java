/*
 * Turns an OpenAppBean into key=value analysis strings and reports app actions under one fixed
 * event name.
 */
package com.jalnoren.plugin.googlewebview.analytics;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 推荐应用的统计
 */
public class RecommendReporter {
    private static final String EVENT_RECOMMEND_APP = "recommend_app";

    /** 这次推荐需要上报的统计 */
    public static List<String> buildAnalysisList(OpenAppBean bean) {
        List<String> analysisList = new ArrayList<>();
        // Null fields are kept as text, so a bean without an appKey yields appKey=null.
        analysisList.add("appKey=" + bean.appKey);
        analysisList.add("type=" + bean.type);
        analysisList.add("adType=" + bean.adType);
        return analysisList;
    }

    /** 上报对应用的操作 */
    public static void recordAppAction(String appKey, String action) {
        AiolosAnalytics.get().recordEvent(EVENT_RECOMMEND_APP, action, appKey);
    }
}
