/*
 * Shows one app's details, fetched from the server by the "url" intent extra or, when that is
 * absent, by "abbreviation". It also drives a single download of that app's link through the base
 * activity's download manager. The JSON reply is parsed into mAppDetailResponse. From it,
 * setupAppInfo finds any download already queued for the link, setupViews fills the text and icon,
 * and updateBtnViews picks the action buttons. mQueuedDownloadId is shared state: -1 means no
 * download is tracked, and the methods that start, delete or poll the download all read or reset
 * it. onContentChange polls progress and starts the installer once the download succeeds.
 */
package com.uc108.mobile.gamecenter;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fly.api.internal.parser.json.ObjectJsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.uc108.mobile.gamecenter.download.AppInfo;
import com.uc108.mobile.gamecenter.json.AppDetailResponse;
import com.uc108.mobile.gamecenter.json.Screenshot;
import com.uc108.mobile.gamecenter.network.AppDetailRequest;
import org.apache.commons.text.StringEscapeUtils;
import com.uc108.mobile.gamecenter.utils.Utils;

import java.io.File;

public class DetailActivity extends DownloadActivity {
	private static final String TAG = "DetailActivity";

	private ProgressBar mProgressBar;
	private TextView tvTotalSize;
	private TextView tvCompleteSize;
	private TextView tvDescription;
	private TextView tvRule;
	private TextView tvName;
	private TextView tvVersion;
	private TextView tvLimit;
	private TextView tvScreenshots;
	private TextView tvSize;
	private TextView tvDownloadFailed;
	private ImageView ivIcon;
	private ImageView ivPause;
	private ImageView ivResume;
	private ImageView ivDelete;
	private ImageView ivDownload;
	private ImageButton bnInstall;
	private ImageButton bnUpdate;
	private ImageButton bnOpen;
	private LinearLayout llScrollViewContainer;
	private LinearLayout llScreenshot;
	private LinearLayout llScreenshot2;
	private LinearLayout llAppInfo;
	private LinearLayout llProgressInfo;
	private LinearLayout llScreenshotCantainer;

	/**
	 * Holds the metadata of the tracked download. It is rebuilt from the stored description string
	 * or created when a download starts, and installApk reads its name to find the file.
	 */
	private AppInfo mAppInfo;
	private AppDetailResponse mAppDetailResponse = null;
	private AsyncHttpResponseHandler asyncHandler;

	/**
	 * Set from the "start_download" extra; once the details load, the download starts at once if a
	 * download or update button is showing.
	 */
	private boolean mStartDownload;

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private DisplayImageOptions screenshotOption = null;

	/**
	 * Ensures the screenshot views are added to the gallery only once, however often the section
	 * is expanded.
	 */
	private boolean mImageAdded = false;

	/**
	 * -1 means no download is tracked; the button logic and deleteDownload() both test this value.
	 */
	private long mQueuedDownloadId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app01)
				.showImageForEmptyUri(R.drawable.app01)
				.showImageOnFail(R.drawable.app01).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		screenshotOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.screenshot_default)
				.showImageForEmptyUri(R.drawable.screenshot_default)
				.showImageOnFail(R.drawable.screenshot_default)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		setContentView(R.layout.activity_detail);

		init();

		String url = getIntent().getStringExtra("url");
		String pkn = getIntent().getStringExtra("abbreviation");
		mStartDownload = getIntent().getBooleanExtra("start_download", false);
		// A URL takes precedence; if both extras are absent, the abbreviation request receives
		// null.
		if (url != null) {
			requestDetailWithUrl(url);
		} else {
			requestDetailWithAbbreviation(pkn);
		}
	}

	private void init() {
		mProgressBar = (ProgressBar) findViewById(R.id.pb_downloaded);
		tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
		tvCompleteSize = (TextView) findViewById(R.id.tv_size_downloaded);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvLimit = (TextView) findViewById(R.id.tv_android_version_limit);
		tvScreenshots = (TextView) findViewById(R.id.tv_screenshots_num);
		tvSize = (TextView) findViewById(R.id.tv_size);
		tvDownloadFailed = (TextView) findViewById(R.id.tv_download_failed);
		llScrollViewContainer = (LinearLayout) findViewById(R.id.mygallery);
		llScreenshot = (LinearLayout) findViewById(R.id.ll_srceenshot);
		llAppInfo = (LinearLayout) findViewById(R.id.ll_app_info);
		llProgressInfo = (LinearLayout) findViewById(R.id.ll_progress_info);
		llScreenshot2 = (LinearLayout) findViewById(R.id.ll_screenshot2);
		llScreenshot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llScreenshot.setVisibility(View.GONE);
				llScreenshot2.setVisibility(View.VISIBLE);
				// If the section is opened before the details arrive, nothing is inserted and the
				// flag stays false, so a later tap can still fill the gallery.
				if (!mImageAdded && mAppDetailResponse != null) {
					insertImages();
					mImageAdded = true;
				}
			}
		});
		llScreenshotCantainer = (LinearLayout) findViewById(R.id.ll_screenshot_container);
		ivPause = (ImageView) findViewById(R.id.iv_detail_pause);
		ivResume = (ImageView) findViewById(R.id.iv_detail_resume);
		ivDelete = (ImageView) findViewById(R.id.iv_detail_delete);
		ivDownload = (ImageView) findViewById(R.id.iv_detail_download);
		bnInstall = (ImageButton) findViewById(R.id.bn_install);
		bnUpdate = (ImageButton) findViewById(R.id.bn_update);
		bnOpen = (ImageButton) findViewById(R.id.bn_open);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);

		asyncHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				Log.v(TAG, "onStart");
				showProgressDialog();
			}

			@Override
			public void onSuccess(String response) {
				try {
					response = new String(
							response.getBytes("UTF-8"), "UTF-8");
					Log.v(TAG, String.valueOf(response));

					ObjectJsonParser<AppDetailResponse> parser = new ObjectJsonParser<AppDetailResponse>(
							AppDetailResponse.class);
					// A parse failure or a reply without an app lands in the catch below and is
					// reported as a network error.
					mAppDetailResponse = parser.parse(response);

					// setupAppInfo must run first because it sets mQueuedDownloadId, and
					// updateBtnViews chooses buttons from that value.
					setupAppInfo();
					setupViews();
					updateBtnViews();
					if (mStartDownload) {
						if (ivDownload.getVisibility() == View.VISIBLE
								|| bnUpdate.getVisibility() == View.VISIBLE) {
							updateAndDownload();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showNetworkErrorDialog();
				}
				// Runs on both the success and the exception path, so the loading dialog always
				// closes.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				showNetworkErrorDialog();
			}

			@Override
			public void onFinish() {
				Log.v(TAG, "onFinish");
			}
		};
	}

	private void setupAppInfo() {
		String des = mDownloadUtils.getDescriptionByUri(mAppDetailResponse
				.getApp().getDownloadLink());
		mQueuedDownloadId = mDownloadUtils.getIdByUri(mAppDetailResponse
				.getApp().getDownloadLink());
		// The returned array holds downloaded bytes, total bytes and status at indexes 0, 1 and 2.
		int[] bytesAndStatus = mDownloadUtils.getBytesAndStatus(mQueuedDownloadId);
		// status 0: no queued download for this link
		if (bytesAndStatus[2] != 0) {
			mAppInfo = new AppInfo();
			mAppInfo.fromDescriptionString(des);
		}
		// A failed download shows only the failure text. A pending or running one shows progress,
		// for example 512 of 2048 bytes gives 25 percent. No download or a finished one shows the
		// app info.
		if (bytesAndStatus[2] != 0
				&& bytesAndStatus[2] != DownloadManager.STATUS_SUCCESSFUL) {
			if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED) {
				llProgressInfo.setVisibility(View.GONE);
				llAppInfo.setVisibility(View.GONE);
				tvDownloadFailed.setVisibility(View.VISIBLE);
			} else {
				llProgressInfo.setVisibility(View.VISIBLE);
				llAppInfo.setVisibility(View.GONE);
				tvDownloadFailed.setVisibility(View.GONE);
				mProgressBar.setProgress(bytesAndStatus[0] * 100
						/ bytesAndStatus[1]);
				tvCompleteSize.setText(Utils.sizeToString(bytesAndStatus[0]));
				tvTotalSize.setText(Utils.sizeToString(bytesAndStatus[1]));
			}
		} else {
			llProgressInfo.setVisibility(View.GONE);
			llAppInfo.setVisibility(View.VISIBLE);
			tvDownloadFailed.setVisibility(View.GONE);
		}
	}

	private void setupViews() {
		// Entities are unescaped first so that Html.fromHtml sees real tags and renders them as
		// styled text.
		String description = StringEscapeUtils
				.unescapeHtml4(mAppDetailResponse.getAppDetail());
		tvDescription.setText(Html.fromHtml(description));
		String rule = StringEscapeUtils.unescapeHtml4(
				mAppDetailResponse.getAppRule());
		tvRule.setText(Html.fromHtml(rule));
		// The screenshot container stays hidden when the list is null or empty, and the count then
		// shows 0.
		if (mAppDetailResponse.getScreenshots() != null
				&& mAppDetailResponse.getScreenshots().size() > 0) {
			llScreenshotCantainer.setVisibility(View.VISIBLE);
		}
		int screenshotCount = (mAppDetailResponse.getScreenshots() != null) ? mAppDetailResponse
				.getScreenshots().size() : 0;
		tvScreenshots.setText(String.valueOf(screenshotCount));

		mImageLoader.displayImage(
				Utils.getIconUrl(mAppDetailResponse
						.getApp().getGameAbbreviation()), ivIcon, mOptions);
		tvName.setText(mAppDetailResponse.getApp().getGameName());
		tvVersion.setText(mAppDetailResponse.getApp().getGameVersion());
		tvSize.setText(mAppDetailResponse.getApp().getGameSize());
		tvLimit.setText(mAppDetailResponse.getApp().getAndroidVersion());
	}

	/**
	 * Does nothing when no download is tracked. Otherwise it returns the screen to the app-info
	 * state, and updateBtnViews then decides between download, update and open from the installed
	 * package.
	 */
	private void deleteDownload() {
		if (mQueuedDownloadId != -1) {
			deleteDownload(mQueuedDownloadId);
			mQueuedDownloadId = -1;
			mAppInfo = null;
			llProgressInfo.setVisibility(View.GONE);
			tvDownloadFailed.setVisibility(View.GONE);
			llAppInfo.setVisibility(View.VISIBLE);
			updateBtnViews();
		}
	}

	private void updateAndDownload() {
		String iconUrl = Utils.getIconUrl(mAppDetailResponse.getApp()
				.getGameAbbreviation());
		String name = mAppDetailResponse.getApp().getGameName();
		String packagename = mAppDetailResponse.getApp().getGamePackageName();
		String url = mAppDetailResponse.getApp().getDownloadLink();
		// The metadata is serialized into the download's description so that setupAppInfo can
		// rebuild mAppInfo when the screen is opened again.
		mAppInfo = new AppInfo();
		mAppInfo.setName(name);
		mAppInfo.setPackageName(packagename);
		mAppInfo.setIconUrl(iconUrl);
		mAppInfo.setUrl(url);
		String desc = mAppInfo.toDescriptionString();
		mQueuedDownloadId = startDownload(url, Utils.getAppPath(),
				apkFileName(name), desc);
		// The UI is set straight to a running download at 0 rather than by querying the status;
		// later polls update it.
		allBtnViewsGone();
		mProgressBar.setProgress(0);
		tvCompleteSize.setText("0");
		tvTotalSize.setText("0");
		ivDelete.setVisibility(View.VISIBLE);
		ivPause.setVisibility(View.VISIBLE);
		llProgressInfo.setVisibility(View.VISIBLE);
		llAppInfo.setVisibility(View.GONE);
		tvDownloadFailed.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_detail_back:
			finish();
			break;
		case R.id.iv_arrow_up:
			llScreenshot.setVisibility(View.VISIBLE);
			llScreenshot2.setVisibility(View.GONE);
			break;
		case R.id.iv_detail_download:
		// Download and update share one path, and both need the details loaded and a non-empty
		// link.
		case R.id.bn_update:
			if (mAppDetailResponse != null) {
				if (mAppDetailResponse.getApp().getDownloadLink() != null
						&& !mAppDetailResponse.getApp().getDownloadLink()
								.isEmpty()) {
					updateAndDownload();
				} else {
					Log.v(TAG, "DownloadLink is empty");
				}
			}
			break;
		case R.id.bn_install:
			installApk(mAppInfo);
			updateBtnViews();
			break;
		case R.id.iv_detail_delete:
			deleteDownload();
			break;
		case R.id.bn_open:
			Utils.openOtherApp(this, mAppDetailResponse.getApp().getGamePackageName());
			break;
		case R.id.iv_detail_pause:
			try {
				// Errors are only logged; the buttons are then refreshed from the download's real
				// status, so a failed pause leaves the pause button showing.
				mDownloadManager.pauseDownload(mQueuedDownloadId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateBtnViews();
			break;
		case R.id.iv_detail_resume:
			try {
				mDownloadManager.resumeDownload(mQueuedDownloadId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateBtnViews();
			break;
		default:
			break;
		}
	}

	private void installApk(AppInfo appInfo) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Lets the installer activity start in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file name is built with apkFileName, just as it was when the download was queued.
		intent.setDataAndType(
				Uri.fromFile(new File(Utils.getSavePath()
						+ apkFileName(appInfo.getName()))),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Keeps only the last path segment of the name: "games/Chess" becomes "Chess.apk", and a null
	 * name becomes "null.apk".
	 */
	private static String apkFileName(String name) {
		return new File(String.valueOf(name)).getName() + ".apk";
	}

	private void requestDetailWithUrl(String url) {
		AppDetailRequest request = new AppDetailRequest(this);
		request.requestWithUrl(url, asyncHandler);
	}

	private void requestDetailWithAbbreviation(String gameShort) {
		AppDetailRequest request = new AppDetailRequest(this);
		request.requestWithAbbreviation(gameShort, asyncHandler);
	}

	/**
	 * Builds one gallery thumbnail whose view id is its index in the screenshot list. A tap passes
	 * that id to ScreenshotActivity so it can open on that image.
	 */
	private View insertImage(String url, int index) {

		ImageLoadingListener listener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Scales to the fixed screenshot height and keeps the aspect ratio: with a 200 px
				// height, a 400×800 image becomes 100×200.
				float height = getResources().getDimension(
						R.dimen.screenshot_height);
				float width = height * loadedImage.getWidth()
						/ loadedImage.getHeight();
				Bitmap bmp = Bitmap.createScaledBitmap(loadedImage,
						(int) width, (int) height, true);
				((ImageView) view).setImageBitmap(bmp);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this,
						ScreenshotActivity.class);
				// Sends every screenshot link, not just this one, so the viewer can page through
				// all of them.
				String[] images = new String[mAppDetailResponse
						.getScreenshots().size()];
				int index = 0;
				for (Screenshot screenshot : mAppDetailResponse
						.getScreenshots()) {
					images[index++] = screenshot.getImageLink();
				}
				intent.putExtra("screenshots", images);
				intent.putExtra("id", v.getId());
				startActivity(intent);
			}
		};

		ImageView v = new ImageView(getApplicationContext());
		v.setOnClickListener(clickListener);
		v.setId(index);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.rightMargin = (int) getResources().getDimension(
				R.dimen.screenshot_right_margin);
		v.setLayoutParams(params);
		mImageLoader.displayImage(url, v, screenshotOption, listener);
		return v;
	}

	private void insertImages() {
		int index = 0;
		// The index counts from 0 in list order, which matches the positions in the array the
		// click handler builds.
		for (Screenshot screenshot : mAppDetailResponse.getScreenshots()) {
			String url = screenshot.getImageLink();
			View v = insertImage(url, index++);
			llScrollViewContainer.addView(v);
		}
	}

	private void allBtnViewsGone() {
		ivDelete.setVisibility(View.GONE);
		ivPause.setVisibility(View.GONE);
		ivResume.setVisibility(View.GONE);
		ivDownload.setVisibility(View.GONE);
		bnInstall.setVisibility(View.GONE);
		bnUpdate.setVisibility(View.GONE);
		bnOpen.setVisibility(View.GONE);
	}

	/**
	 * With no tracked download, the buttons follow the installed package: not installed shows
	 * download, an older versionCode shows update, and otherwise open. With a download, success
	 * shows install, failure shows only delete, and pending or running shows delete plus resume or
	 * pause. The details must already be loaded when no download is tracked.
	 */
	private void updateBtnViews() {
		allBtnViewsGone();
		if (mQueuedDownloadId == -1) {
			PackageInfo pi = Utils
					.getPackageInfoByPackageName(mAppDetailResponse.getApp()
							.getGamePackageName());
			if (pi == null) {
				ivDownload.setVisibility(View.VISIBLE);
			} else {
				if (pi.versionCode < mAppDetailResponse.getApp()
						.getGameVersionCode()) {
					bnUpdate.setVisibility(View.VISIBLE);
				} else {
					bnOpen.setVisibility(View.VISIBLE);
				}
			}
		} else {
			int status = mDownloadUtils.getStatusById(mQueuedDownloadId);
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				bnInstall.setVisibility(View.VISIBLE);
			} else if (status == DownloadManager.STATUS_FAILED) {
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				ivDelete.setVisibility(View.VISIBLE);
				if (status == DownloadManager.STATUS_PAUSED) {
					ivResume.setVisibility(View.VISIBLE);
				} else {
					ivPause.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onPackageInstalled(String pn) {
		Utils.getAllTcyGamesInstalled(this);
		// Only an install of this app's own package clears the download, which also switches the
		// buttons to open or update.
		if (mAppDetailResponse != null
				&& pn.equals(mAppDetailResponse.getApp().getGamePackageName())) {
			deleteDownload();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void onDownloadCompleted() {
		llProgressInfo.setVisibility(View.GONE);
		llAppInfo.setVisibility(View.VISIBLE);
		tvDownloadFailed.setVisibility(View.GONE);
		updateBtnViews();
		// The installer is launched automatically as soon as a download reports success.
		installApk(mAppInfo);
	}

	@Override
	public void onContentChange() {
		// Polls only when the details are loaded and a download is tracked. Failure, success and
		// pause change the layout or buttons; any other status only refreshes the progress bar and
		// the byte counts.
		if (mAppDetailResponse != null && mQueuedDownloadId != -1) {
			int[] bytesAndStatus = mDownloadUtils
					.getBytesAndStatus(mQueuedDownloadId);
			if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED) {
				llProgressInfo.setVisibility(View.GONE);
				llAppInfo.setVisibility(View.GONE);
				tvDownloadFailed.setVisibility(View.VISIBLE);
				updateBtnViews();
			} else if (bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL) {
				onDownloadCompleted();
			} else if (bytesAndStatus[2] == DownloadManager.STATUS_PAUSED) {
				updateBtnViews();
			} else {
				mProgressBar.setProgress(bytesAndStatus[0] * 100
						/ bytesAndStatus[1]);
				tvCompleteSize.setText(Utils.sizeToString(bytesAndStatus[0]));
				tvTotalSize.setText(Utils.sizeToString(bytesAndStatus[1]));
			}
		}
	}
}
