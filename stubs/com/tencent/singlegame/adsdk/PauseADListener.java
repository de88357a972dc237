// Stand-in for the single-game ad SDK's PauseADListener (Tencent ad SDK, not served).
package com.tencent.singlegame.adsdk;

public interface PauseADListener {
    void onPauseADShow();
    void onPauseADClose();
}
