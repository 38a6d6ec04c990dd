/*
 * Callbacks for the two buttons on a download row.
 */
package com.uc108.mobile.gamecenter.view;

public interface DownloadItemListener {
    void onBtnClick(DownloadItem item);

    void onDeleteClick(DownloadItem item);
}
