/*
 * Tests DownloadManager and DownloadUtils against TestServer. A download stops at the 20000-byte
 * mark while the server holds it, then completes to a file identical to the served bytes. A paused
 * download resumes with a Range starting at the bytes already on disk. remove deletes the file
 * while markRowDeleted keeps it. A path the server does not handle fails. An AppInfo description
 * round-trips. tearDown stops the server, which also releases any held response.
 */
package com.uc108.mobile.gamecenter.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.uc108.mobile.gamecenter.TestServer;
import com.uc108.mobile.gamecenter.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private TestServer server;
    private DownloadManager manager;
    private DownloadUtils utils;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so its latch starts closed and range starts null.
        server = new TestServer();
        manager = new DownloadManager(RuntimeEnvironment.getApplication().getContentResolver(),
                RuntimeEnvironment.getApplication().getPackageName());
        utils = new DownloadUtils(manager);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Enqueues as DownloadActivity.startDownload does. */
    private long enqueue(String url, String name) {
        // Notifications and the downloads UI are turned off; the description is an empty JSON
        // object.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Utils.getAppPath(), name);
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(false);
        request.setDescription("{}");
        return manager.enqueue(request);
    }

    /**
     * The array reads as {bytes done, total bytes, status}, as the asserts below index it.
     */
    private int[] bytesAndStatus(long id) {
        return utils.getBytesAndStatus(id);
    }

    @Test
    public void downloadsTheWholeFile() throws Exception {
        long id = enqueue(server.url("/file"), "a.apk");
        int half = server.file.length / 2;
        // The download stops at exactly 20000 because the server holds the rest.
        TestServer.await(() -> bytesAndStatus(id)[0] == half);
        // The total of 40000 is already known from the Content-Length header while the download is
        // still running.
        assertArrayEquals(new int[] { half, server.file.length, DownloadManager.STATUS_RUNNING },
                bytesAndStatus(id));
        server.release();
        TestServer.await(() -> bytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL);
        // The local URI is stored as a string; its path part is the file on disk.
        File file = new File(Uri.parse(utils.getLocalUri(id)).getPath());
        assertEquals(new File(Utils.getSavePath() + "a.apk"), file);
        assertArrayEquals(server.file, Files.readAllBytes(file.toPath()));
        // The download can also be found again from its source URL.
        assertEquals(id, utils.getIdByUri(server.url("/file")));
    }

    @Test
    public void pausedDownloadResumesFromTheBytesOnDisk() throws Exception {
        long id = enqueue(server.url("/file"), "b.apk");
        int half = server.file.length / 2;
        TestServer.await(() -> bytesAndStatus(id)[0] == half);
        // Paused while the server is still holding the first response.
        manager.pauseDownload(id);
        assertEquals(DownloadManager.STATUS_PAUSED, utils.getStatusById(id));
        server.release();
        manager.resumeDownload(id);
        TestServer.await(() -> bytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL);
        // The resumed request asks for the 20000 bytes already on disk, not for the whole file.
        assertEquals("bytes=" + half + "-", server.range);
        assertArrayEquals(server.file,
                Files.readAllBytes(new File(Utils.getSavePath() + "b.apk").toPath()));
    }

    @Test
    public void removeDeletesTheFileAndMarkRowDeletedKeepsIt() throws Exception {
        // Released up front, so both downloads run straight to the end.
        server.release();
        long removed = enqueue(server.url("/file"), "c.apk");
        // The query string makes a second URL, so each download gets its own row and the
        // getIdByUri check below concerns only the removed one.
        long marked = enqueue(server.url("/file?2"), "d.apk");
        TestServer.await(() -> utils.getStatusById(removed) == DownloadManager.STATUS_SUCCESSFUL
                && utils.getStatusById(marked) == DownloadManager.STATUS_SUCCESSFUL);
        manager.remove(removed);
        manager.markRowDeleted(marked);
        assertFalse(new File(Utils.getSavePath() + "c.apk").exists());
        assertTrue(new File(Utils.getSavePath() + "d.apk").exists());
        // A row marked deleted reports -1 for both byte counts and 0 for its status.
        assertArrayEquals(new int[] { -1, -1, 0 }, bytesAndStatus(marked));
        assertEquals(-1, utils.getIdByUri(server.url("/file")));
    }

    @Test
    public void aMissingFileFails() throws Exception {
        // No handler is registered for /missing, so the JDK server answers 404 and the download
        // ends as failed.
        long id = enqueue(server.url("/missing"), "e.apk");
        TestServer.await(() -> utils.getStatusById(id) == DownloadManager.STATUS_FAILED);
    }

    @Test
    public void theDescriptionCarriesTheAppInfo() {
        AppInfo info = new AppInfo();
        info.setName("n");
        info.setPackageName("com.uc108.game.n");
        info.setIconUrl("http://h/i.png");
        info.setUrl("http://h/n.apk");
        AppInfo back = new AppInfo();
        // Parsing a serialized description must give an AppInfo that serializes to the same string
        // and keeps its package name.
        back.fromDescriptionString(info.toDescriptionString());
        assertEquals(info.toDescriptionString(), back.toDescriptionString());
        assertEquals("com.uc108.game.n", back.getPackageName());
    }
}
