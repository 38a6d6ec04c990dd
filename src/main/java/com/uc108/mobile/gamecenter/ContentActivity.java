/*
 * Hosts three tabs (my games, downloads, all games) that a radio group switches between. Checking
 * a button first moves the head-up marker under that button, then swaps the matching fragment into
 * the content container. The tab that starts checked comes from the "first_tab" intent extra.
 * Download events from the base activity are passed on: content changes refresh the download
 * fragment only while it is visible, and an installed package has its download record removed.
 */
package com.uc108.mobile.gamecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends DownloadActivity {
	private static final String TAG_STRING = "ContentActivity";

	private ImageView mHeadUp;
	/**
	 * Tab index: 0 is my games, 1 is downloads, 2 is all games; it is set from the intent and
	 * again on every check.
	 */
	private int mCurTab = 0;

	private RadioGroup radioGroup;
	private MyGamesFragment myGamesFragment;
	private AllGamesFragment allGamesFragment;
	private DownloadFragment downloadFragment;
	public List<Fragment> fragments = new ArrayList<Fragment>();

	FragmentTransaction ft;
	private FragmentManager fragmentManager;

	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id that is neither my games nor downloads falls through to
						// the all-games fragment.
						onPageSelected(checkedId);
						Fragment fragment = null;
						if (checkedId == R.id.rb_mygames) {
							mCurTab = 0;
							fragment = myGamesFragment;
						} else if (checkedId == R.id.rb_download) {
							mCurTab = 1;
							fragment = downloadFragment;
						} else {
							mCurTab = 2;
							fragment = allGamesFragment;
						}
						FragmentTransaction ft = fragmentManager
								.beginTransaction();
						// Replace drops whatever fragment is in the container, so only one tab's
						// fragment is attached at a time.
						ft.replace(R.id.fragment_content, fragment);
						ft.commit();
					}

				});
		mHeadUp = (ImageView) findViewById(R.id.iv_headup);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content2);
		initViews();
		fragmentManager = getSupportFragmentManager();
		myGamesFragment = new MyGamesFragment();
		downloadFragment = new DownloadFragment();
		downloadFragment.setDownloadManager(mDownloadManager, mDownloadUtils);
		allGamesFragment = new AllGamesFragment();
		fragments.add(myGamesFragment);
		fragments.add(downloadFragment);
		fragments.add(allGamesFragment);

		// RadioGroup.check() would call the listener twice and replace the fragment with itself
		mCurTab = getIntent().getIntExtra("first_tab", 0);
		// The fragments must already exist here, because setChecked fires the listener, which
		// replaces the content with one of them. A "first_tab" value outside 0 to 2 checks
		// nothing, so no fragment is shown.
		if (mCurTab == 0) {
			((RadioButton) findViewById(R.id.rb_mygames)).setChecked(true);
		} else if (mCurTab == 1) {
			((RadioButton) findViewById(R.id.rb_download)).setChecked(true);
		} else if (mCurTab == 2) {
			((RadioButton) findViewById(R.id.rb_allgames)).setChecked(true);
		}
	}

	/**
	 * Sets only the right margin and zeroes the other three; the cast requires the marker's parent
	 * to be a RelativeLayout.
	 */
	private void updatePostionOfHeadUp(int dip) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeadUp
				.getLayoutParams();
		params.setMargins(0, 0, dip, 0);
		mHeadUp.setLayoutParams(params);
	}

	/**
	 * Takes a checked radio button id, not an index. getDimension already returns pixels, which
	 * the cast truncates, so a value of 12.6 becomes 12.
	 */
	public void onPageSelected(int position) {
		if (position == R.id.rb_allgames) {
			int dp = (int) getResources().getDimension(
					R.dimen.up_all_game_right_margin);
			updatePostionOfHeadUp(dp);
		} else if (position == R.id.rb_download) {
			int dp = (int) getResources().getDimension(
					R.dimen.up_download_right_margin);
			updatePostionOfHeadUp(dp);
		} else if (position == R.id.rb_mygames) {
			int dp = (int) getResources().getDimension(
					R.dimen.up_my_game_right_margin);
			updatePostionOfHeadUp(dp);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Runs after finish() so the slide-down animation replaces the default exit
			// transition.
			overridePendingTransition(R.anim.push_down_in,
					R.anim.push_down_out);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onContentChange() {
		if (downloadFragment.isVisible()) {
			downloadFragment.onContentChanged();
		}
	}

	@Override
	public void onPackageInstalled(String pn) {
		// Looks up the download by package name so that installing the app removes its finished
		// download entry.
		long id = mDownloadUtils.getIdByPackageName(pn);
		deleteDownload(id);
	}
}
