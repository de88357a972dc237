// Stand-in for ThinDownloadManager: downloads each request's URL to its file on a worker thread (HttpURLConnection).
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each added request runs on a fixed thread pool in arrival order, is tried up to its retry count
 * plus one times, stops early on a status below 500 or a file error, and has its progress and
 * result posted to the main looper. Unlike ThinDownloadManager, there is no cancel or pause.
 */
public class ThinDownloadManager {
    public static final int STATUS_PENDING = 1, STATUS_RUNNING = 8, STATUS_SUCCESSFUL = 16, STATUS_NOT_FOUND = 64;
    public static final int ERROR_FILE_ERROR = 1001, ERROR_HTTP_DATA_ERROR = 1004;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> statuses = new ConcurrentHashMap<>();
    private int lastId;

    public ThinDownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    /** Queues the request and returns its id (1, 2, ...). */
    public synchronized int add(final DownloadRequest request) {
        final int id = ++lastId;
        statuses.put(id, STATUS_PENDING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        });
        return id;
    }

    /** Status of a queued or running request; finished ones are dropped (STATUS_NOT_FOUND). */
    public int query(int downloadId) {
        Integer status = statuses.get(downloadId);
        return status == null ? STATUS_NOT_FOUND : status;
    }

    public void release() {
        executor.shutdownNow();
    }

    private void download(int id, DownloadRequest request) {
        statuses.put(id, STATUS_RUNNING);
        int tries = request.getRetryPolicy().getMaxRetries() + 1;
        int code = ERROR_HTTP_DATA_ERROR;
        String message = null;
        for (int i = 0; i < tries; i++) {
            try {
                code = fetch(id, request);
                if (code == 0) {
                    finish(id, request, 0, null);
                    return;
                }
                // An HTTP failure reaches the listener as the raw status, such as 404 or 503,
                // rather than as one of ThinDownloadManager's error codes.
                message = "HTTP " + code;
                if (code < 500) break;
            } catch (FileError | RuntimeException e) {
                code = ERROR_FILE_ERROR;
                message = String.valueOf(e);
                break;
            } catch (IOException e) {
                code = ERROR_HTTP_DATA_ERROR;
                message = String.valueOf(e);
            }
        }
        finish(id, request, code, message);
    }

    /** Returns 0 when the file was written, else the HTTP status. */
    private int fetch(int id, DownloadRequest request) throws IOException {
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setInstanceFollowRedirects(true);
        try {
            int status = conn.getResponseCode();
            if (status / 100 != 2) return status;
            long total = conn.getContentLength();
            File file = new File(request.getDestinationURI().getPath());
            OutputStream out;
            try {
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                throw new FileError(e.getMessage());
            }
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        progress(id, request, total, done, progress);
                    }
                }
            } finally {
                out.close();
            }
            if (total > 0 && done != total) throw new IOException("incomplete: " + done + "/" + total);
            return 0;
        } finally {
            conn.disconnect();
        }
    }

    private void progress(final int id, DownloadRequest request, final long total, final long done, final int progress) {
        final DownloadStatusListener listener = request.getDownloadListener();
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(id, total, done, progress);
            }
        });
    }

    private void finish(final int id, DownloadRequest request, final int code, final String message) {
        statuses.remove(id);
        final DownloadStatusListener listener = request.getDownloadListener();
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) listener.onDownloadComplete(id);
                else listener.onDownloadFailed(id, code, message);
            }
        });
    }

    private static class FileError extends IOException {
        FileError(String message) {
            super(message);
        }
    }
}
