// Stand-in for ThinDownloadManager's DefaultRetryPolicy: connect/read timeout and number of retries.
package com.thin.downloadmanager;

/**
 * No backoff: the timeout never grows between retries.
 */
public class DefaultRetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;

    public DefaultRetryPolicy() {
        this(5000, 1);
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    public int getCurrentTimeout() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
