/*
 * Empties Glide's disk cache on the background thread, then its memory cache once the task is back
 * on the main thread. Each flag turns one of the two on, and a null context clears neither.
 */
package com.tencent.tmgp.omawc.common.util.glide;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's caches: the disk cache off the main thread, then the memory cache on it, as
 * Glide requires.
 */
public class ClearCachesTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private boolean isClearMemory;
    private boolean isClearDisk;

    public ClearCachesTask(Context context, boolean isClearMemory, boolean isClearDisk) {
        // Only the application context is kept, so a running task holds no activity.
        this.context = context == null ? null : context.getApplicationContext();
        this.isClearMemory = isClearMemory;
        this.isClearDisk = isClearDisk;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (context != null && isClearDisk) {
            try {
                Glide.get(context).clearDiskCache();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (context != null && isClearMemory) {
            try {
                Glide.get(context).clearMemory();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Dropping the context after the last step lets it be collected even if the task object
        // lives on.
        context = null;
    }
}
