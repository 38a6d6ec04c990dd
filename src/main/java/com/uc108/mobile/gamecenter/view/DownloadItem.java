/*
 * Mutable holder for one download row: the app it belongs to, bytes done and total, a
 * DownloadManager status code, the download id and two flags that DownloadAdapter and its listener
 * read.
 */
package com.uc108.mobile.gamecenter.view;

import com.uc108.mobile.gamecenter.download.AppInfo;

/** One row of the download list. */
public class DownloadItem {
    /**
     * Must be non-null before the row is bound, because the adapter reads its icon URL and name.
     */
    public AppInfo appInfo;
    /**
     * When true, the adapter shows the row's delete button.
     */
    public boolean needDelete;
    private long completeSize;
    /**
     * A value of zero or below is treated by the adapter as an unknown size.
     */
    private long totalSize;
    /**
     * Compared against the DownloadManager.STATUS_* constants.
     */
    private int status;
    private long downloadId;
    /**
     * Starts as true.
     */
    private boolean needInstalled = true;

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean getNeedInstalled() {
        return needInstalled;
    }

    public void setNeedInstalled(boolean needInstalled) {
        this.needInstalled = needInstalled;
    }
}
