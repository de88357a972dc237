// Stand-in for MSDK's NoticeManager (Tencent MSDK notices, not rebuilt): shows no notices.
package com.tencent.msdk.notice;

public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
