package com.duapps.ad.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the DU ad network's rewarded video: a load is filled on the main thread; a played
 * video starts, then ends as fully seen.
 */
public class DuVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DuVideoAdListener listener;
    private boolean playable;

    DuVideoAd() {
    }

    public void addListener(DuVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            playable = true;
            listener.onAdPlayable();
        });
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd(Context context) {
        playable = false;
        listener.onAdStart();
        handler.post(() -> listener.onAdEnd(new AdResult(true)));
    }
}
