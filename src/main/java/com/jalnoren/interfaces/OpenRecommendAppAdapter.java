/*
 * Callbacks that MarketUtil.openRecommendApp calls at each step; downloadComplete runs on the
 * download thread, while the others run on the caller's thread.
 */
package com.jalnoren.interfaces;

import com.jalnoren.bean.OpenAppBean;

/**
 * Description : 打开推荐应用各个步骤的回调
 */
public interface OpenRecommendAppAdapter {

    void launchApp(OpenAppBean bean);

    void installLocalApp(OpenAppBean bean);

    void isNoNetActive(OpenAppBean bean);

    void isStartToDownloadApkOrOpenMarket(OpenAppBean bean);

    void openMarket(OpenAppBean bean);

    void download(OpenAppBean bean);

    void downloadComplete(OpenAppBean bean);
}
