package com.uc108.mobile.gamecenter.download;

import android.net.Uri;

/** Where the download rows live: the table of DownloadProvider. */
public final class Downloads {
    public static final String AUTHORITY = "com.uc108.mobile.gamecenter.downloads";
    public static final String TABLE = "downloads";

    private Downloads() {
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }
}
