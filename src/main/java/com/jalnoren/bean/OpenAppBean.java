/*
 * Public fields that describe one recommended app; MarketUtil reads them to decide how to open it.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * Description : 要打开的推荐应用
 */
public class OpenAppBean {
    public String appKey;
    public String url;
    public String sk;
    public String type;
    public String adType;
    public boolean isNetUseTrafficToOpenMarket;
    public List<String> analysisBeanList;
}
