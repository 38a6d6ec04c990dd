package com.uc108.mobile.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a page's input fields above the soft keyboard: whenever the visible frame changes, the
 * content's child gets its height.
 */
public class AndroidBug5497Workaround {
	private final View mChildOfContent;
	private int mUsableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeight = r.bottom - r.top;
		if (usableHeight != mUsableHeightPrevious) {
			mChildOfContent.getLayoutParams().height = usableHeight;
			mChildOfContent.requestLayout();
			mUsableHeightPrevious = usableHeight;
		}
	}
}
