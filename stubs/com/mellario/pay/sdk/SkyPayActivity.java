/*
 * Stand-in for the pay SDK's SkyPayActivity. The pay SDK is a billing service and is not rebuilt:
 * this plain activity has only the members that PayStatusClickListener calls, and answers unpaid.
 */
package com.mellario.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SkyPayActivity extends Activity {

	/** The pay state; its status starts at none (0). */
	public static class PayState {
		private int mPayStatus;

		public int getmPayStatus() {
			return mPayStatus;
		}

		public void setmPayStatus(int payStatus) {
			mPayStatus = payStatus;
		}
	}

	private final PayState mPayState = new PayState();

	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 100) {
				Toast.makeText(SkyPayActivity.this, ((String[]) msg.obj)[0], Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	});

	public static PayState d(SkyPayActivity activity) {
		return activity.mPayState;
	}

	/** The SDK's own step; the stand-in closes the pay screen. */
	public static void j(SkyPayActivity activity) {
		activity.finish();
	}

	public static String[] a(SkyPayActivity activity, String first, String second, String third) {
		return new String[] { first, second, third };
	}

	public static void a(SkyPayActivity activity, Message msg) {
		activity.mHandler.sendMessage(msg);
	}

	public static Context c(SkyPayActivity activity) {
		return activity;
	}
}
