/*
 * Plain holder: each field has a getter and a setter with no checks, so values come only from what
 * the builder sets.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.info.ShareInfo;

/**
 * One share target in the share list, as built by ShareInfo.getShares.
 */
public class Share {

    /**
     * Null until setShareAppType runs.
     */
    private ShareInfo.ShareAppType shareAppType;
    private int resId;                  // 아이콘
    /**
     * packageName and appName are null until set.
     */
    private String packageName;
    private String appName;
    /**
     * False until setInstalled is called; nothing here looks at the device to work it out.
     */
    private boolean isInstalled;
    /**
     * Also false by default; it is only stored and returned here.
     */
    private boolean isSendLibary;       // SDK 로 보내기

    public ShareInfo.ShareAppType getShareAppType() {
        return shareAppType;
    }

    public void setShareAppType(ShareInfo.ShareAppType shareAppType) {
        this.shareAppType = shareAppType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public boolean isSendLibary() {
        return isSendLibary;
    }

    public void setSendLibary(boolean isSendLibary) {
        this.isSendLibary = isSendLibary;
    }
}
