/*
 * Provides a base activity that starts, resumes and deletes downloads through the app's
 * DownloadManager and tells subclasses when download records change. onCreate builds
 * mDownloadManager and mDownloadUtils, so both are ready before any other method here runs.
 * Between onStart and onStop a content observer watches the Downloads content URI. Each change
 * goes through updateView, which posts message 1 to mHandler, and the handler then calls the
 * subclass's onContentChange.
 */
package com.uc108.mobile.gamecenter;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.uc108.mobile.gamecenter.download.DownloadManager;
import com.uc108.mobile.gamecenter.download.DownloadUtils;
import com.uc108.mobile.gamecenter.download.Downloads;
import com.uc108.mobile.gamecenter.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class DownloadActivity extends BaseActivity {
    private final static String TAG = "DownloadActivity";
    protected DownloadManager mDownloadManager;
    /**
     * Registered in onStart and unregistered in onStop, so this instance receives changes only
     * while the activity is started.
     */
    private MyContentObserver mContentObserver = new MyContentObserver();
    /**
     * Assigned in onCreate; updateView and the observer route refreshes through it.
     */
    private Handler mHandler;
    protected DownloadUtils mDownloadUtils;

    /**
     * Only message 1 does anything: it runs the subclass hook. Any other message is ignored.
     */
    private void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                onContentChange();
                break;
            default:
                break;
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    protected void showNoSDCard() {
    }

    protected void showSDCardNoSpace() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new MyHandler(this);
        
        // Both helpers wrap this one manager, so status lookups and changes act on the same
        // download records.
        mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
        mDownloadUtils = new  DownloadUtils(mDownloadManager);

    }

    private void deleteFileFirst(String filePath, String name) {
        // Any delete failure is ignored; the new download simply goes ahead.
        File pFile = new File(Utils.getSavePath() + "/" + filePath , name);
        if(pFile.exists()) {
            pFile.delete();
        }
    }

    /**
     * Reuses an existing record for the same URL where it can. For example, a paused download is
     * resumed and its id is returned, and a pending or running one returns its id unchanged. A
     * successful or failed one is deleted, then a new request is enqueued and its new id is
     * returned.
     */
    public long startDownload(String url, String subpath, String filename,String description) {
        Uri srcUri = Uri.parse(url);
        // A value of -1 means no record exists for this URL, so a new request is always enqueued.
        long downloadId = mDownloadUtils.getIdByUri(url);
        if (downloadId != -1) {
            int status = mDownloadUtils.getStatusById(downloadId);
            if (status == DownloadManager.STATUS_PAUSED) {
                mDownloadManager.resumeDownload(downloadId);
                return downloadId;
            } else if(status == DownloadManager.STATUS_SUCCESSFUL) {
                deleteDownload(downloadId);
            } else if (status == DownloadManager.STATUS_FAILED) {
                deleteDownload(downloadId);
            } else if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                return downloadId;
            }
        }

        // Makes sure the save directory exists before the download is queued.
        File file  = new File(Utils.getSavePath());
        if(!(file.exists() && file.isDirectory())) {
            file.mkdirs();
        }
        deleteFileFirst(subpath, filename);
        
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setDestinationInExternalPublicDir(subpath, filename);
        // The download is hidden from the system notification and the downloads UI, so subclasses
        // must show progress through onContentChange.
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(false);
        request.setDescription(description);

        downloadId = mDownloadManager.enqueue(request);
        return downloadId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing true also reports changes to child URIs, such as a single download row, and not
        // just the root URI.
        getContentResolver().registerContentObserver(
        Downloads.getContentUri(), true, mContentObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContentResolver().unregisterContentObserver(mContentObserver);
    }

    /**
     * Finished downloads (successful or failed) whose local file lies under external storage are
     * only marked deleted. All other records are removed through remove.
     */
    public void deleteDownload(long id) {
        int status = mDownloadUtils.getStatusById(id);
        boolean setDeleted = status == DownloadManager.STATUS_SUCCESSFUL
                || status == DownloadManager.STATUS_FAILED;
        String filePath = mDownloadUtils.getLocalUri(id);
        if (setDeleted && filePath != null) {
            Uri filePuri = Uri.parse(filePath);
            String extPath = Environment.getExternalStorageDirectory().getPath();
            // For example, a local URI whose path starts with the external storage path takes the
            // markRowDeleted branch.
            if (filePuri.getPath().startsWith(extPath)) {
                mDownloadManager.markRowDeleted(id);
                return;
            }
        }
        mDownloadManager.remove(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private class MyContentObserver extends ContentObserver {
        public MyContentObserver() {
            super(mHandler);
        }
        @Override
        public void onChange(boolean selfChange) {
            // Runs on whichever thread delivers the change; updateView hands the work off to
            // mHandler.
            updateView();
        }
    }
    
    /**
     * Public so callers can force the same refresh that a database change triggers.
     */
    public void updateView() {
        mHandler.sendMessage(mHandler.obtainMessage(1, 0, 0, null));
    }
    
    /**
     * Runs through mHandler each time download records change while the activity is started.
     */
    public abstract void onContentChange();

    /**
     * Holds the activity only weakly so that queued messages do not keep it alive. After it is
     * collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<DownloadActivity> mActivity;

        public MyHandler(DownloadActivity activity) {
            mActivity = new WeakReference<DownloadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadActivity theActivity = mActivity.get();
            if (theActivity != null) {
                theActivity.handleMessage(msg);
            }
        }
    }
}
