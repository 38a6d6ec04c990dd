package com.uc108.mobile.gamecenter.download;

import org.json.JSONException;
import org.json.JSONObject;

/** The game that a download is for; its fields travel in the download's description. */
public class AppInfo {
    private String name;
    private String packageName;
    private String iconUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toDescriptionString() {
        try {
            return new JSONObject().put("name", name).put("packageName", packageName)
                    .put("iconUrl", iconUrl).put("url", url).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void fromDescriptionString(String s) {
        try {
            JSONObject json = new JSONObject(s);
            name = json.optString("name", null);
            packageName = json.optString("packageName", null);
            iconUrl = json.optString("iconUrl", null);
            url = json.optString("url", null);
        } catch (JSONException e) {
            // not a description of ours: the fields stay empty
        }
    }
}
