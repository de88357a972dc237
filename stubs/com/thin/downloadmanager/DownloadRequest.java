// Stand-in for ThinDownloadManager's DownloadRequest: source URL, destination file, retry policy and listener.
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Priority is only stored: the manager here runs requests in arrival order, unlike
 * ThinDownloadManager's priority queue.
 */
public class DownloadRequest {
    public enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    public Priority getPriority() {
        return priority;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadStatusListener getDownloadListener() {
        return listener;
    }
}
