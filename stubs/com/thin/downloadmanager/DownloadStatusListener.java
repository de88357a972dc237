// Stand-in for ThinDownloadManager's DownloadStatusListener (callbacks run on the main looper).
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    void onDownloadComplete(int downloadId);

    void onDownloadFailed(int downloadId, int errorCode, String errorMessage);

    void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress);
}
