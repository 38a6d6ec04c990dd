package com.uc108.mobile.gamecenter.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.uc108.mobile.gamecenter.download.DownloadManager;
import com.uc108.mobile.gamecenter.download.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /** The game center server's address. */
    public static final String SERVER_URL = "http://127.0.0.1:18108/";

    private static final String APP_PATH = "TcyGameCenter";

    private static List<PackageInfo> sInstalledGames = new ArrayList<PackageInfo>();

    public static String sizeToString(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.1fKB", bytes / 1024f);
        }
        return String.format("%.1fMB", bytes / (1024f * 1024f));
    }

    public static String getIconUrl(String abbreviation) {
        return SERVER_URL + "icons/" + abbreviation + ".png";
    }

    /** The folder under external storage that the games are downloaded to. */
    public static String getAppPath() {
        return APP_PATH;
    }

    public static String getSavePath() {
        return Environment.getExternalStoragePublicDirectory(APP_PATH).getAbsolutePath() + "/";
    }

    public static void openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Reloads the installed games: the packages other than this app that are named com.uc108.*. */
    public static List<PackageInfo> getAllTcyGamesInstalled(Context context) {
        List<PackageInfo> games = new ArrayList<PackageInfo>();
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            if (pi.packageName.startsWith("com.uc108.")
                    && !pi.packageName.equals(context.getPackageName())) {
                games.add(pi);
            }
        }
        sInstalledGames = games;
        return games;
    }

    public static PackageInfo getPackageInfoByPackageName(String packageName) {
        for (PackageInfo pi : sInstalledGames) {
            if (pi.packageName.equals(packageName)) {
                return pi;
            }
        }
        return null;
    }

    public static void deleteDownload(DownloadManager downloadManager, DownloadUtils downloadUtils,
            long id, boolean deleteFile) {
        if (deleteFile) {
            downloadManager.remove(id);
        } else {
            downloadManager.markRowDeleted(id);
        }
    }
}
