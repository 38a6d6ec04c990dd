package com.uc108.mobile.gamecenter.json;

import java.util.List;

/** The server's list of all games. */
public class AppListResponse {
    private List<App> apps;

    public List<App> getApps() {
        return apps;
    }
}
