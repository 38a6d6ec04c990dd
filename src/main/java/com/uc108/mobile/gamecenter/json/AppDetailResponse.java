package com.uc108.mobile.gamecenter.json;

import java.util.List;

/** The server's answer for one game; appDetail and appRule are escaped HTML. */
public class AppDetailResponse {
    private App app;
    private String appDetail;
    private String appRule;
    private List<Screenshot> screenshots;

    public App getApp() {
        return app;
    }

    public String getAppDetail() {
        return appDetail;
    }

    public String getAppRule() {
        return appRule;
    }

    public List<Screenshot> getScreenshots() {
        return screenshots;
    }
}
