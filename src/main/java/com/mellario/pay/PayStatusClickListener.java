/*
 * Handles a click on a pay-status view by choosing an action from the current pay status of the
 * SkyPayActivity it was built with. Status 2 posts a message carrying a status text to the
 * activity, then opens the system settings screen. Every other status, including 1, calls
 * SkyPayActivity.j on the activity.
 */
package com.mellario.pay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.mellario.pay.sdk.SkyPayActivity;

public class PayStatusClickListener implements View.OnClickListener {

	final SkyPayActivity activity;

	private PayStatusClickListener(SkyPayActivity activity) {
		this.activity = activity;
	}

	public PayStatusClickListener(SkyPayActivity activity, PayStatusClickListener unused) {
		this(activity);
	}

	@Override
	public void onClick(View view) {
		// The status is read at click time, not when the listener is built, so the same listener
		// follows status changes.
		switch (SkyPayActivity.d(activity).getmPayStatus()) {
		case 1:
			SkyPayActivity.j(activity);
			break;
		case 2:
			String[] info = SkyPayActivity.a(activity,
					"\u6b63\u5728\u542f\u52a8\uff0c\u8bf7\u7a0d\u5019\u2026", null, null);
			Message msg = new Message();
			// The message carries the code 100 and the string array that SkyPayActivity.a
			// returned.
			msg.what = 100;
			msg.obj = info;
			SkyPayActivity.a(activity, msg);
			// Open the system settings so the user can enable the network
			Intent intent = new Intent("/");
			// The Settings component is chosen by API level: level 10 or lower gets
			// WirelessSettings, and level 11 and above gets Settings.
			ComponentName componentName = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? new ComponentName(
					"com.android.settings", "com.android.settings.Settings")
					: new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
			intent.setComponent(componentName);
			intent.setAction(Intent.ACTION_VIEW);
			// The settings screen is started in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SkyPayActivity.c(activity).startActivity(intent);
			break;
		default:
			SkyPayActivity.j(activity);
			break;
		}
	}

}
