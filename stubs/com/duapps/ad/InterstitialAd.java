package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the DU ad network's interstitial: a load is filled on the main thread; a shown ad
 * is presented, then dismissed.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean ready;

    public InterstitialAd(Context context, int placementId) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onAdReceive();
        });
    }

    public boolean isReadyToShow() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onAdPresent();
        handler.post(listener::onAdDismissed);
    }
}
