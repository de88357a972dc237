package com.tencent.tmgp.omawc.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;

/**
 * One-second tick on the main thread shared by the views that count down (heart refill,
 * contests, quests). It also passes money refreshes and increases on to the same listeners.
 */
public class GlobalTimer {

    public interface OnGlobalTimerListener {
        // 1초마다 호출
        void onRun();

        // 재화 정보 갱신
        void onRefresh();

        // 재화 증가 연출
        void onIncrease(ArrayList<MoneyInfo.MoneyType> increases);
    }

    private static final long INTERVAL = 1000L;

    private static class SingletonHolder {
        private static final GlobalTimer INSTANCE = new GlobalTimer();
    }

    public static GlobalTimer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnGlobalTimerListener> listeners = new ArrayList<>();
    private boolean isRunning;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) return;
            for (OnGlobalTimerListener listener : copy()) {
                listener.onRun();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * A second start while running does nothing, so the tick never doubles.
     */
    public void start() {
        if (isRunning) return;
        isRunning = true;
        handler.postDelayed(tick, INTERVAL);
    }

    public void cancel() {
        isRunning = false;
        handler.removeCallbacks(tick);
    }

    /**
     * With isRefresh the listener is refreshed at once, so it shows the current balances before
     * the first tick. Adding the same listener twice keeps one entry.
     */
    public void addListener(OnGlobalTimerListener listener, boolean isRefresh) {
        if (NullInfo.isNull(listener)) return;
        if (!listeners.contains(listener)) listeners.add(listener);
        if (isRefresh) listener.onRefresh();
    }

    public void removeListener(OnGlobalTimerListener listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        for (OnGlobalTimerListener listener : copy()) {
            listener.onRefresh();
        }
    }

    public void increase(ArrayList<MoneyInfo.MoneyType> increases) {
        if (NullInfo.isNull(increases)) return;
        for (OnGlobalTimerListener listener : copy()) {
            listener.onIncrease(increases);
        }
    }

    // Listeners may remove themselves from inside a callback.
    private ArrayList<OnGlobalTimerListener> copy() {
        return new ArrayList<>(listeners);
    }
}
