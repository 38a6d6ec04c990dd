package com.uc108.mobile.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/** The common module's activity, in which the games run. */
public class CommonActivity extends Activity {
	public static CommonActivity s_Instance;

	// A white view over the content, shown while a page such as the feedback page loads.
	public View whiteBgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_Instance = this;
		whiteBgView = new View(this);
		whiteBgView.setBackgroundColor(Color.WHITE);
		whiteBgView.setVisibility(View.GONE);
		addContentView(whiteBgView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
