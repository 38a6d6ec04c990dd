package com.uc108.mobile.gamecenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.uc108.mobile.gamecenter.utils.Utils;

/** The game center's screens: their dialogs, the image loader and the news of installed games. */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPackageInstalled(intent.getData().getSchemeSpecificPart());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        Utils.getAllTcyGamesInstalled(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPackageReceiver);
        dismissProgressDialog();
        super.onDestroy();
    }

    public void onPackageInstalled(String packageName) {
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showNetworkErrorDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.network_error)
                .setPositiveButton(R.string.ok, null).show();
    }
}
