// Stand-in for MSDK's WGSaveUpdateObserver (Tencent MSDK self-update, not rebuilt).
package com.tencent.msdk.myapp.autoupdate;

public abstract class WGSaveUpdateObserver {
    public abstract void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int checkStatus, String downloadUrl, int state);
    public abstract void OnDownloadAppProgressChanged(long bytesDone, long totalBytes);
    public abstract void OnDownloadAppStateChanged(int state, int failCode, String failReason);
    public abstract void OnDownloadYYBProgressChanged(String taskId, long bytesDone, long totalBytes);
    public abstract void OnDownloadYYBStateChanged(String taskId, int state, int failCode, String failReason);
}
