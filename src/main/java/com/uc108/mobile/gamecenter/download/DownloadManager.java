package com.uc108.mobile.gamecenter.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches files over HTTP into external storage, one background thread a download, and keeps each
 * download's row in DownloadProvider.
 */
public class DownloadManager {
    public static final int STATUS_PENDING = android.app.DownloadManager.STATUS_PENDING;
    public static final int STATUS_RUNNING = android.app.DownloadManager.STATUS_RUNNING;
    public static final int STATUS_PAUSED = android.app.DownloadManager.STATUS_PAUSED;
    public static final int STATUS_SUCCESSFUL = android.app.DownloadManager.STATUS_SUCCESSFUL;
    public static final int STATUS_FAILED = android.app.DownloadManager.STATUS_FAILED;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";

    /** The thread that last took each download, so that a resumed one waits for the paused one. */
    private static final Map<Long, Thread> sTasks = new HashMap<Long, Thread>();

    private final ContentResolver mResolver;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
    }

    public static class Request {
        private final Uri mUri;
        private File mDestination;
        private String mDescription;

        public Request(Uri uri) {
            mUri = uri;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            mDestination = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return this;
        }

        public Request setShowRunningNotification(boolean show) {
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean isVisible) {
            return this;
        }

        public Request setDescription(String description) {
            mDescription = description;
            return this;
        }
    }

    /** Selects every download row. */
    public static class Query {
    }

    public long enqueue(Request request) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, request.mUri.toString());
        values.put(COLUMN_LOCAL_URI, Uri.fromFile(request.mDestination).toString());
        values.put(COLUMN_DESCRIPTION, request.mDescription);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_TOTAL_SIZE_BYTES, -1);
        values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0);
        long id = ContentUris.parseId(mResolver.insert(Downloads.getContentUri(), values));
        start(id, false);
        return id;
    }

    public Cursor query(Query query) {
        return mResolver.query(Downloads.getContentUri(), null, null, null, COLUMN_ID);
    }

    public void pauseDownload(long id) {
        int status = getStatus(id);
        if (status == STATUS_RUNNING || status == STATUS_PENDING) {
            setStatus(id, STATUS_PAUSED);
        }
    }

    public void resumeDownload(long id) {
        if (getStatus(id) == STATUS_PAUSED) {
            setStatus(id, STATUS_PENDING);
            start(id, true);
        }
    }

    /** Drops the row and keeps the file. */
    public void markRowDeleted(long id) {
        mResolver.delete(Downloads.getContentUri(), COLUMN_ID + "=?",
                new String[] { String.valueOf(id) });
    }

    /** Drops the row and deletes the file. */
    public void remove(long id) {
        File file = getLocalFile(id);
        markRowDeleted(id);
        if (file != null) {
            file.delete();
        }
    }

    private void start(final long id, final boolean resume) {
        synchronized (sTasks) {
            final Thread previous = sTasks.get(id);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (previous != null) {
                            previous.join();
                        }
                        transfer(id, resume);
                    } catch (Exception e) {
                        if (getStatus(id) != 0) {
                            setStatus(id, STATUS_FAILED);
                        }
                    }
                }
            }, "download-" + id);
            sTasks.put(id, thread);
            thread.start();
        }
    }

    private void transfer(long id, boolean resume) throws IOException {
        File file = getLocalFile(id);
        String uri = getString(id, COLUMN_URI);
        if (file == null || uri == null || getStatus(id) != STATUS_PENDING) {
            return;
        }
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                done = 0;
            }
            long length = connection.getContentLengthLong();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, STATUS_RUNNING);
            values.put(COLUMN_TOTAL_SIZE_BYTES, length < 0 ? -1 : done + length);
            values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
            update(id, values);
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (getStatus(id) != STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    values = new ContentValues();
                    values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
                    update(id, values);
                }
            } finally {
                out.close();
                in.close();
            }
            values = new ContentValues();
            values.put(COLUMN_STATUS, STATUS_SUCCESSFUL);
            values.put(COLUMN_TOTAL_SIZE_BYTES, done);
            update(id, values);
        } finally {
            connection.disconnect();
        }
    }

    private File getLocalFile(long id) {
        String localUri = getString(id, COLUMN_LOCAL_URI);
        return localUri == null ? null : new File(Uri.parse(localUri).getPath());
    }

    /** The rows whose column holds the value. */
    Cursor query(String column, String value) {
        return mResolver.query(Downloads.getContentUri(), null, column + "=?",
                new String[] { value }, null);
    }

    private String getString(long id, String column) {
        Cursor cursor = query(COLUMN_ID, String.valueOf(id));
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }

    private int getStatus(long id) {
        String status = getString(id, COLUMN_STATUS);
        return status == null ? 0 : Integer.parseInt(status);
    }

    private void setStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        update(id, values);
    }

    private void update(long id, ContentValues values) {
        mResolver.update(Downloads.getContentUri(), values, COLUMN_ID + "=?",
                new String[] { String.valueOf(id) });
    }
}
