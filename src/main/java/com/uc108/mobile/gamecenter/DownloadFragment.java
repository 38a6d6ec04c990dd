/*
 * Shows every download record as a grid item and lets the user install, pause, resume or delete
 * each one. mDownloadManager and mDownloadUtils must be set through setDownloadManager before
 * onCreate, because onCreate builds mDownloadItems from a query of all records. Each record's
 * description string is parsed into AppInfo. onContentChanged (also run on each resume) re-queries
 * the records and updates the matching items by URL. The first time a tracked item is seen as
 * successful, it posts a message that launches the APK installer. A pair of image buttons switches
 * every item in and out of delete mode, and the adapter shares the mDownloadItems list, so it
 * reflects every change after notifyDataSetChanged.
 */
package com.uc108.mobile.gamecenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.uc108.mobile.gamecenter.download.AppInfo;
import com.uc108.mobile.gamecenter.download.DownloadManager;
import com.uc108.mobile.gamecenter.download.DownloadUtils;
import com.uc108.mobile.gamecenter.utils.Utils;
import com.uc108.mobile.gamecenter.view.DownloadAdapter;
import com.uc108.mobile.gamecenter.view.DownloadItem;
import com.uc108.mobile.gamecenter.view.DownloadItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends Fragment {
    private final static String TAG = "DownloadFragment";
    private GridView mGridView;

    private DownloadAdapter mDownloadAdapter;
    private List<DownloadItem> mDownloadItems;

    protected Messenger mService = null;
    protected boolean mIsBound = false;
    private ImageView ivNoApp;

    private DownloadManager mDownloadManager;
    private DownloadUtils mDownloadUtils;
    private DownloadItemListener mListener;
    /**
     * Becomes true in onCreateView; resetDeleteState checks it so it does not touch views that
     * have not been inflated yet.
     */
    private boolean mViewReady = false;

    // 设置下载管理器和状态获取工具类
    public void setDownloadManager(DownloadManager downloadManager, DownloadUtils downloadUtils) {
        mDownloadManager = downloadManager;
        mDownloadUtils = downloadUtils;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadItems = new ArrayList<DownloadItem>();
        // Needs mDownloadManager already set, since it queries records at once.
        initDownloadItems();
        // The action depends on the item's status: successful installs, paused resumes and running
        // pauses. Pending, failed and other statuses do nothing.
        mListener = new DownloadItemListener() {

            @Override
            public void onBtnClick(DownloadItem item) {
                AppInfo fileState = item.appInfo;
                if (item.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    installApk(fileState);
                } else if (item.getStatus() == DownloadManager.STATUS_PAUSED) {
                    mDownloadManager.resumeDownload(item.getDownloadId());
                } else if (item.getStatus() == DownloadManager.STATUS_RUNNING) {
                    mDownloadManager.pauseDownload(item.getDownloadId());
                }
            }

            @Override
            public void onDeleteClick(DownloadItem item) {
                // An unfinished download is deleted at once without deleting its file. A
                // successful one first asks whether the file should be deleted too.
                if (item.getStatus() != DownloadManager.STATUS_SUCCESSFUL) {
                    gotoDelete(item.getDownloadId(), false);
                } else {
                    showDeleteTipDialog(item);
                }

            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs sizes and statuses with the download records every time the fragment returns to
        // the foreground.
        refreshDownloadItem();
    }

    private void refreshDownloadItem() {
        onContentChanged();
    }

    /**
     * Deletes the record, passing on the file flag, and then drops the matching grid item and
     * updates the empty-list image.
     */
    private void gotoDelete(long id, boolean delete_file) {
        Utils.deleteDownload(mDownloadManager, mDownloadUtils, id, delete_file);
        deleteDownloadItemById(id);
    }

    private void showDeleteTipDialog(final DownloadItem item) {
        View view = View.inflate(getActivity(), R.layout.dialog_with_checkbox, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The checked state is only read when OK is pressed, so this listener needs no action.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.delete_tip2);
        // Not cancelable, so only OK or Cancel closes the dialog; Cancel leaves the download
        // untouched.
        builder.setMessage(R.string.delete_tip3).setView(view).setCancelable(false)
                .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The checkbox state at the moment of OK decides whether the downloaded
                        // file is deleted along with the record.
                        gotoDelete(item.getDownloadId(), checkBox.isChecked());
                    }
                }).setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Does a linear scan comparing a record's URI with the URL in each item's AppInfo, and returns
     * the first match or null.
     */
    private DownloadItem getDownloadItemByUrl(String url) {
        for (DownloadItem item : mDownloadItems) {
            if (url.equals(item.appInfo.getUrl())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Does a linear scan by download id, returning the first match or null.
     */
    private DownloadItem getDownloadItemById(long id) {
        for (DownloadItem item : mDownloadItems) {
            if (id == item.getDownloadId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the APK path as the save path followed directly by the app name plus ".apk"; for
     * example, the name "game" gives <savePath>game.apk. NEW_TASK is added to the intent, and
     * nothing starts while the fragment is detached.
     */
    private void installApk(AppInfo fileState) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
       
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Utils.getSavePath() + fileState.getName() + ".apk")),
                "application/vnd.android.package-archive");
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Updates the empty-list image even when no item matched the id. This uses ivNoApp, so it
     * needs onCreateView to have run.
     */
    private void deleteDownloadItemById(long id) {
        DownloadItem item = getDownloadItemById(id);
        if (item != null) {
            mDownloadItems.remove(item);
            mDownloadAdapter.notifyDataSetChanged();
        }
        if (mDownloadItems.size() == 0) {
            ivNoApp.setVisibility(View.VISIBLE);
        } else {
            ivNoApp.setVisibility(View.GONE);
        }
    }

    private void initDownloadItems() {
        // An empty Query returns every record, so every download, whatever its status, becomes an
        // item.
        DownloadManager.Query baseQuery = new DownloadManager.Query();
        Cursor cursor = mDownloadManager.query(baseQuery);
        int idColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
        int statusColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        int totalBytesColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int currentBytesColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        int descColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long download_id = cursor.getLong(idColumnId);
                    long total_bytes = cursor.getLong(totalBytesColumnId);
                    long current_bytes = cursor.getLong(currentBytesColumnId);
                    int status = cursor.getInt(statusColumnId);
                    String description = cursor.getString(descColumnId);
                    DownloadItem item = new DownloadItem();
                    AppInfo appInfo = new AppInfo();
                    // The description column holds the text given to Request.setDescription, which
                    // AppInfo parses back into the app's details.
                    appInfo.fromDescriptionString(description);
                    item.appInfo = appInfo;
                    item.setCompleteSize(current_bytes);
                    item.setTotalSize(total_bytes);
                    item.setStatus(status);
                    item.setDownloadId(download_id);
                    // Downloads already successful at load time are not auto-installed later by
                    // onContentChanged.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        item.setNeedInstalled(false);
                    }
                    mDownloadItems.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        mGridView = (GridView) view.findViewById(R.id.gridView1);
        // The adapter reads the same list object, so later list edits show up after
        // notifyDataSetChanged.
        mDownloadAdapter = new DownloadAdapter(getActivity(), mDownloadItems, mListener);
        mGridView.setAdapter(mDownloadAdapter);
        mDelete = (ImageView) view.findViewById(R.id.iv_button_delete);
        mDeleteOpen = (ImageView) view.findViewById(R.id.iv_button_delete_open);
        // Entering delete mode swaps in the open-delete button and flags every current item; the
        // other button reverses both steps.
        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeleteOpen.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
                setDownloadItemsDeleteState(true);
                mDownloadAdapter.notifyDataSetChanged();
            }
        });

        mDeleteOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeleteOpen.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                setDownloadItemsDeleteState(false);
                mDownloadAdapter.notifyDataSetChanged();
            }
        });

        ivNoApp = (ImageView) view.findViewById(R.id.iv_noapp);
        mViewReady = true;
        if (mDownloadItems.size() == 0) {
            ivNoApp.setVisibility(View.VISIBLE);
        } else {
            ivNoApp.setVisibility(View.GONE);
        }
        return view;
    }

    private ImageView mDelete;
    private ImageView mDeleteOpen;

    private void setDownloadItemsDeleteState(boolean delete_state) {
        for (DownloadItem item : mDownloadItems) {
            item.needDelete = delete_state;
        }
    }

    /**
     * Public so the host can leave delete mode; before the view exists it does nothing.
     */
    public void resetDeleteState() {
        if (mViewReady) {
            mDeleteOpen.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);
            setDownloadItemsDeleteState(false);
            mDownloadAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDownloadCompleted(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Updates only items whose URL matches a record's URI. Records with no item are skipped, no
     * items are added, and items with no record keep their old values.
     */
    public void onContentChanged() {
        DownloadManager.Query baseQuery = new DownloadManager.Query();
        Cursor cursor = mDownloadManager.query(baseQuery);
        int idColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
        int statusColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        int totalBytesColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int currentBytesColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        int uriColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long download_id = cursor.getLong(idColumnId);
                    long total_bytes = cursor.getLong(totalBytesColumnId);
                    long current_bytes = cursor.getLong(currentBytesColumnId);
                    int status = cursor.getInt(statusColumnId);
                    String uri = cursor.getString(uriColumnId);
                    DownloadItem item = getDownloadItemByUrl(uri);
                    if (item == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    // Fires once per item. For example, a running item that next reads as
                    // successful while needInstalled is true posts one install message and clears
                    // the flag, so later refreshes skip it.
                    if (status == DownloadManager.STATUS_SUCCESSFUL && true == item.getNeedInstalled()) {
                        // Posting defers the install until the handler runs, after this loop and
                        // the cursor close.
                        mHandler.sendMessage(mHandler.obtainMessage(1,
                                (int) download_id, 0));
                        item.setNeedInstalled(false);
                    }
                    Log.v(TAG, "status:" + String.valueOf(status));
                    item.setCompleteSize(current_bytes);
                    item.setTotalSize(total_bytes);
                    item.setStatus(status);
                    item.setDownloadId(download_id);
                    cursor.moveToNext();
                }
            }
            cursor.close();

        }
        // Refreshes the grid even when no row matched.
        mDownloadAdapter.notifyDataSetChanged();

    }

    /**
     * If the item was deleted before the message arrived, no lookup matches and nothing is
     * installed.
     */
    public void onDownloadCompleted(long id) {
        DownloadItem item = getDownloadItemById(id);
        if (item != null) {
            installApk(item.appInfo);
        }
    }
}
