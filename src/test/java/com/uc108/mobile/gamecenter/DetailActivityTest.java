/*
 * Tests DetailActivity, which is opened either by an "abbreviation" extra answered from the stub
 * server or by a "url" extra pointing at a TestServer /detail JSON. They cover the shown details,
 * downloading through to the install intent, the pause, resume and delete buttons, two pages
 * sharing one download, update versus open for an installed version, the network-error dialog and
 * the screenshot viewer.
 */
package com.uc108.mobile.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.uc108.mobile.gamecenter.download.DownloadManager;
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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private HttpServer stubServer;

    @Before
    public void setUp() throws Exception {
        stubServer = StubServer.start(new File("stubs/server-data"));
    }

    @After
    public void tearDown() {
        stubServer.stop(0);
    }

    /**
     * Returns once the name text is non-empty, which the tests take as the sign that the detail
     * response was shown.
     */
    private DetailActivity open(String extra, String value) throws Exception {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(extra, value)).setup().get();
        TestServer.await(() -> text(activity, R.id.tv_name).length() > 0);
        return activity;
    }

    /** Serves at /detail a game whose download link is the server's /file. */
    private static void serveGame(TestServer server) {
        // Must run before the page requests /detail, because the handler calls body.getBytes and
        // fails while body is null.
        server.body = "{\"appDetail\": \"\", \"appRule\": \"\", \"app\": {\"gameName\": \"g\", \"downloadLink\": \"" + server.url("/file") + "\"}}";
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(DetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheGameDownloadsAndInstallsIt() throws Exception {
        DetailActivity activity = open("abbreviation", "ddz");
        // These expected values come from the stub server's detail data for "ddz".
        assertEquals("欢乐斗地主", text(activity, R.id.tv_name));
        assertEquals("2.1.0", text(activity, R.id.tv_version));
        assertEquals("3.2MB", text(activity, R.id.tv_size));
        assertEquals("三人斗地主，经典玩法。", text(activity, R.id.tv_description).trim());
        activity.findViewById(R.id.iv_detail_download).performClick();
        // Waiting for a started activity means waiting for the download to finish and the install
        // intent to start.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The saved file is named after the game name plus ".apk".
        File apk = new File(Utils.getSavePath() + "欢乐斗地主.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(activity).getNextStartedActivity().getData());
        // Equal lengths show the whole stub APK was written.
        assertEquals(new File("stubs/server-data/apk/ddz.apk").length(), apk.length());
        assertTrue(shows(activity, R.id.bn_install));

        // A second page for the same game finds the finished file. It shows install at once, and
        // the click starts the install with no new download.
        DetailActivity again = open("abbreviation", "ddz");
        assertTrue(shows(again, R.id.bn_install));
        again.findViewById(R.id.bn_install).performClick();
        assertEquals(Uri.fromFile(apk), shadowOf(again).getNextStartedActivity().getData());
    }

    /**
     * TestServer holds /file at half, so the download stays running while the buttons are tried.
     * Download leads to pause, pause to resume, and resume back to pause. Delete returns the page
     * to the download button and the app info block.
     */
    @Test
    public void pauseResumeAndDeleteSwitchTheButtons() throws Exception {
        TestServer server = new TestServer();
        serveGame(server);
        DetailActivity activity = open("url", server.url("/detail"));
        activity.findViewById(R.id.iv_detail_download).performClick();
        assertTrue(shows(activity, R.id.iv_detail_pause));
        activity.findViewById(R.id.iv_detail_pause).performClick();
        assertTrue(shows(activity, R.id.iv_detail_resume));
        // Released so the resumed transfer is not left waiting on the latch.
        server.release();
        activity.findViewById(R.id.iv_detail_resume).performClick();
        assertTrue(shows(activity, R.id.iv_detail_pause));
        activity.findViewById(R.id.iv_detail_delete).performClick();
        assertTrue(shows(activity, R.id.iv_detail_download));
        assertTrue(shows(activity, R.id.ll_app_info));
        server.stop();
    }

    /**
     * Two pages for the same download link both press download, and the download manager must
     * still hold a single row.
     */
    @Test
    public void aSecondPageJoinsTheRunningDownload() throws Exception {
        TestServer server = new TestServer();
        serveGame(server);
        DetailActivity first = open("url", server.url("/detail"));
        DetailActivity second = open("url", server.url("/detail"));
        first.findViewById(R.id.iv_detail_download).performClick();
        second.findViewById(R.id.iv_detail_download).performClick();
        // A Query with no filter counts every row in the manager.
        assertEquals(1, first.mDownloadManager.query(new DownloadManager.Query()).getCount());
        server.stop();
    }

    /**
     * The same package is installed twice with different version codes against the stub's game.
     * Version 20 must offer an update and version 21 must offer open.
     */
    @Test
    public void anInstalledGameIsUpdatedOrOpened() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.uc108.game.ddz";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.versionCode = 20;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        assertTrue(shows(open("abbreviation", "ddz"), R.id.bn_update));
        game.versionCode = 21;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        assertTrue(shows(open("abbreviation", "ddz"), R.id.bn_open));
    }

    @Test
    public void aFailedRequestShowsTheNetworkError() throws Exception {
        // The "none" abbreviation makes the detail request fail, and the page must answer with an
        // alert showing the network_error string.
        Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("abbreviation", "none")).setup();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Tapping the screenshot area fills the gallery with two images. Tapping the second must open
     * ScreenshotActivity, and that activity, built from the same intent, must show two pages
     * starting on index 1.
     */
    @Test
    public void aScreenshotTapOpensTheViewerOnIt() throws Exception {
        DetailActivity activity = open("abbreviation", "ddz");
        activity.findViewById(R.id.ll_srceenshot).performClick();
        ViewGroup gallery = (ViewGroup) activity.findViewById(R.id.mygallery);
        assertEquals(2, gallery.getChildCount());
        gallery.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotActivity.class.getName(), intent.getComponent().getClassName());
        ScreenshotActivity viewer = Robolectric.buildActivity(ScreenshotActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
