package com.uc108.mobile.gamecenter.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.uc108.mobile.gamecenter.utils.Utils;

/** Asks the game center server for a game's detail. */
public class AppDetailRequest {
    private final Context mContext;
    private final AsyncHttpClient mClient = new AsyncHttpClient();

    public AppDetailRequest(Context context) {
        mContext = context;
    }

    public void requestWithUrl(String url, AsyncHttpResponseHandler handler) {
        mClient.get(mContext, url, handler);
    }

    public void requestWithAbbreviation(String abbreviation, AsyncHttpResponseHandler handler) {
        requestWithUrl(Utils.SERVER_URL + "games/" + abbreviation + ".json", handler);
    }
}
