/*
 * Counts play time on the main thread. Once started, a task that reposts itself adds ten seconds
 * every ten seconds to a total kept in RecordSP, then passes the new total to the callback. One
 * shared instance guards start and stop with a running flag.
 */
package com.welbedex.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 计时器。
 */
public class PlayTimeRecorder {

    private static PlayTimeRecorder instance;

    private boolean isRunning;
    private Long intervalTime = 10 * 1000L;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the chain going until stopRecord removes it. For example, a
            // stored 30000 ms becomes 40000 ms.
            mHandler.postDelayed(this, intervalTime);
            Context context = mCallback.getApplicationContext();
            long playTime = RecordSP.getLong(context, RecordSP.KEY_PLAY_TIME) + intervalTime;
            // 保存到本地
            RecordSP.putLong(context, RecordSP.KEY_PLAY_TIME, playTime);
            mCallback.onUpdatePlayTime(playTime);
        }
    };

    private Callback mCallback;

    private PlayTimeRecorder() {
    }

    public static PlayTimeRecorder getInstance() {
        if (instance == null) {
            instance = new PlayTimeRecorder();
        }
        return instance;
    }

    void startRecord(Callback callback) {
        // A second start while running is ignored, its callback included, so the task is never
        // posted twice.
        if (!isRunning) {
            isRunning = true;
            mCallback = callback;
            mHandler.postDelayed(mRunnable, intervalTime);
        }
    }

    void stopRecord() {
        if (isRunning) {
            isRunning = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public interface Callback {
        Context getApplicationContext();
        void onUpdatePlayTime(long playTime);
    }
}
