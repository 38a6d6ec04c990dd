/*
 * Robolectric tests of ContentActivity's tabs and download list. A stub HTTP server serves
 * stubs/server-data, and TestServer provides a /file response that pauses halfway. Downloads are
 * enqueued through a DownloadManager built on the app's content resolver, and DownloadUtils reads
 * their rows back. The activity is then launched with a first_tab extra: 0 opens the
 * installed-games grid and 1 opens DownloadFragment. Each test clicks grid items, adapter buttons
 * and dialogs, then checks the intents started, the files on disk and the download rows.
 */
package com.uc108.mobile.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.uc108.mobile.gamecenter.download.AppInfo;
import com.uc108.mobile.gamecenter.download.DownloadManager;
import com.uc108.mobile.gamecenter.download.DownloadUtils;
import com.uc108.mobile.gamecenter.server.StubServer;
import com.uc108.mobile.gamecenter.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    private HttpServer stubServer;
    private DownloadManager manager;
    private DownloadUtils utils;

    @Before
    public void setUp() throws Exception {
        // Stopped in tearDown, so each test starts its own stub server.
        stubServer = StubServer.start(new File("stubs/server-data"));
        // On a device the public directories lie under external storage; Robolectric parts them.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        manager = new DownloadManager(RuntimeEnvironment.getApplication().getContentResolver(), "");
        utils = new DownloadUtils(manager);
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        stubServer.stop(0);
    }

    private ContentActivity launch(int tab) {
        return Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("first_tab", tab)).setup().get();
    }

    /**
     * Enqueues a download that saves to ddz.apk under Utils.getAppPath(). Its description carries
     * the serialized AppInfo (name "ddz", the package and the URL), so the list can rebuild the
     * row's app from the download alone.
     */
    private long enqueue(String url, String packageName) {
        AppInfo info = new AppInfo();
        info.setName("ddz");
        info.setPackageName(packageName);
        info.setUrl(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Utils.getAppPath(), "ddz.apk");
        request.setDescription(info.toDescriptionString());
        return manager.enqueue(request);
    }

    private Object shown(ContentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * The fake package and its launcher ResolveInfo are what make the My Games grid list exactly
     * one game. Clicking it must start that game's main activity.
     */
    @Test
    public void myGamesOpensAnInstalledGame() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.uc108.game.ddz";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(pm).installPackage(game);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = game.packageName;
        main.activityInfo.name = "com.uc108.game.ddz.Main";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), main);
        ContentActivity activity = launch(0);
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertEquals(1, grid.getCount());
        // The clicked view is null and both the position and the id are 0; only the position
        // matters to the grid's listener.
        grid.performItemClick(null, 0, 0);
        assertEquals("com.uc108.game.ddz.Main",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwapTheFragmentAndMoveTheArrow() throws Exception {
        ContentActivity activity = launch(1);
        assertTrue(shown(activity) instanceof DownloadFragment);
        activity.findViewById(R.id.rb_allgames).performClick();
        // Idling lets the fragment transaction started by the tab click commit before the shown
        // fragment is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AllGamesFragment);
        // The arrow above the tabs moves to the margin set for the all-games tab. The dimension is
        // cast to int to match the integer margin.
        assertEquals((int) activity.getResources().getDimension(R.dimen.up_all_game_right_margin),
                ((RelativeLayout.LayoutParams) activity.findViewById(R.id.iv_headup).getLayoutParams()).rightMargin);
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // The all-games list loads from the server in the background, so the test waits for its
        // one entry.
        TestServer.await(() -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ddz", detail.getStringExtra("abbreviation"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * TestServer holds /file at half, so the download is still running when the list is built, and
     * its button reads "pause". Clicking it pauses the download and the button turns to "resume".
     * After the server is released, clicking again resumes the download. Completion then starts an
     * install intent with the file's URI and the APK MIME type.
     */
    @Test
    public void theDownloadListPausesResumesAndInstalls() throws Exception {
        TestServer server = new TestServer();
        long id = enqueue(server.url("/file"), "com.uc108.game.ddz");
        // Waits until bytes have arrived, so the row exists and is running before the list is
        // read.
        TestServer.await(() -> utils.getBytesAndStatus(id)[0] > 0);
        ContentActivity activity = launch(1);
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertEquals(1, grid.getCount());
        // getView with a null convertView inflates a new row from the adapter's current data. The
        // lookup is repeated below, so each read sees the latest status.
        Button button = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.bn_action);
        assertEquals(activity.getString(R.string.pause), button.getText().toString());
        button.performClick();
        TestServer.await(() -> ((Button) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.bn_action)).getText().toString().equals(activity.getString(R.string.resume)));
        // Released before resuming, so no response is left waiting on the latch.
        server.release();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bn_action).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(Utils.getSavePath() + "ddz.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        server.stop();
    }

    /**
     * The first download is held at half when the activity builds its list. A second download,
     * enqueued after launch, finishes and stays in the database. The first one is then removed and
     * enqueued again for package "a". The test passes once the activity starts an activity, which
     * here is the install of the restarted download, even though the other completed row was never
     * listed.
     */
    @Test
    public void aRestartedDownloadInstallsPastAnUnlistedOne() throws Exception {
        TestServer server = new TestServer();
        long first = enqueue(server.url("/file"), "a");
        ContentActivity activity = launch(1);
        long unlisted = enqueue(Utils.SERVER_URL + "apk/ddz.apk", "b");
        TestServer.await(() -> utils.getStatusById(unlisted) == DownloadManager.STATUS_SUCCESSFUL);
        // Removed while its response is still held, so the re-enqueued download gets a new row and
        // a new request.
        manager.remove(first);
        server.release();
        enqueue(server.url("/file"), "a");
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        server.stop();
    }

    /**
     * A finished download is shown in the list. The header delete button turns on delete mode, and
     * the row's delete button opens a confirm dialog. With its checkbox ticked, confirming must
     * drop the row from the grid, drop the download (getIdByUri returns -1) and delete the file.
     */
    @Test
    public void deletingAFinishedDownloadAsksWithTheCheckbox() throws Exception {
        long id = enqueue(Utils.SERVER_URL + "apk/ddz.apk", "com.uc108.game.ddz");
        TestServer.await(() -> utils.getStatusById(id) == DownloadManager.STATUS_SUCCESSFUL);
        ContentActivity activity = launch(1);
        activity.findViewById(R.id.iv_button_delete).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bn_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's work posts to the main looper, so it is run before the grid and files are
        // checked.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, grid.getCount());
        assertEquals(-1, utils.getIdByUri(Utils.SERVER_URL + "apk/ddz.apk"));
        assertFalse(new File(Utils.getSavePath() + "ddz.apk").exists());
    }

    /**
     * Broadcasting that the downloaded package was installed makes the activity drop the download
     * row. The status reads 0, the same value a row has after markRowDeleted in
     * DownloadManagerTest, and the APK stays on disk.
     */
    @Test
    public void anInstalledPackageRemovesItsDownload() throws Exception {
        long id = enqueue(Utils.SERVER_URL + "apk/ddz.apk", "com.uc108.game.ddz");
        TestServer.await(() -> utils.getStatusById(id) == DownloadManager.STATUS_SUCCESSFUL);
        launch(0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.uc108.game.ddz")));
        // Delivers the broadcast to receivers registered on the main looper.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertEquals(0, utils.getStatusById(id));
        assertTrue(new File(Utils.getSavePath() + "ddz.apk").exists());
    }
}
