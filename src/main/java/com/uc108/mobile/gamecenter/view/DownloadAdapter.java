/*
 * Binds each DownloadItem in the shared list to a reused or newly inflated row of
 * R.layout.item_download: icon, name, a percent progress bar, a "done / total" size text, an
 * action button and a delete button. The action button's label and color come from the item's
 * status, and its click goes to DownloadItemListener.onBtnClick, which decides what that status
 * means. The delete button is shown only while the item's needDelete is set, and it reports to
 * onDeleteClick. The adapter keeps the caller's list reference, so the caller changes rows in that
 * list and then asks the view to refresh.
 */
package com.uc108.mobile.gamecenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.download.DownloadManager;
import com.uc108.mobile.gamecenter.utils.Utils;

import java.util.List;

/** Shows the downloads with their progress, a button that follows the status and a delete button. */
public class DownloadAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<DownloadItem> mItems;
    private final DownloadItemListener mListener;
    /**
     * The same app01 drawable is shown while an icon loads, when its URL is empty and when loading
     * fails, so a row never keeps an icon from a recycled view.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.app01).showImageForEmptyUri(R.drawable.app01)
            .showImageOnFail(R.drawable.app01).build();

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it appear on
     * the next layout pass.
     */
    public DownloadAdapter(Context context, List<DownloadItem> items, DownloadItemListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the download manager's id, so callers can map a clicked row straight back
        // to its download.
        return mItems.get(position).getDownloadId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every widget below is set on each call, including the delete
        // button's visibility and both click listeners; skipping one would leave a previous row's
        // state on screen.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_download, parent, false);
        // Final so the click listeners below capture this position's item rather than reading the
        // list at click time.
        final DownloadItem item = mItems.get(position);
        // item.appInfo must be set before the row is bound, or this line throws a
        // NullPointerException.
        ImageLoader.getInstance().displayImage(item.appInfo.getIconUrl(),
                (ImageView) view.findViewById(R.id.iv_icon), mOptions);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.appInfo.getName());
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.pb_downloaded);
        // The product is taken in long before the division, so large files do not overflow: 20000
        // of 40000 bytes gives 2000000 / 40000 = 50. A total of zero or below, meaning the size is
        // not known yet, shows 0 and avoids dividing by zero.
        progress.setProgress(item.getTotalSize() > 0
                ? (int) (item.getCompleteSize() * 100 / item.getTotalSize()) : 0);
        ((TextView) view.findViewById(R.id.tv_size)).setText(Utils.sizeToString(item.getCompleteSize())
                + " / " + Utils.sizeToString(Math.max(item.getTotalSize(), 0)));

        Button action = (Button) view.findViewById(R.id.bn_action);
        // Any status other than successful, paused or failed, such as running or pending, falls
        // through to the pause label.
        if (item.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            action.setText(R.string.install);
            action.setBackgroundResource(R.color.btn_install);
        } else if (item.getStatus() == DownloadManager.STATUS_PAUSED) {
            action.setText(R.string.resume);
            action.setBackgroundResource(R.color.btn_resume);
        } else if (item.getStatus() == DownloadManager.STATUS_FAILED) {
            action.setText(R.string.download_failed);
            action.setBackgroundResource(R.color.btn_delete);
        } else {
            action.setText(R.string.pause);
            action.setBackgroundResource(R.color.btn_pause);
        }
        // Only the item is passed on; the listener must read its status again to choose between
        // install, resume, retry and pause.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBtnClick(item);
            }
        });

        View delete = view.findViewById(R.id.bn_delete);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        delete.setVisibility(item.needDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDeleteClick(item);
            }
        });
        return view;
    }
}
