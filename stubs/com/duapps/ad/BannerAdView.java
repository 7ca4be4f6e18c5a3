package com.duapps.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the DU ad network's banner: a plain grey bar; a load is filled on the main thread
 * and gives it a 320x50 dp size, which it has none of before.
 */
public class BannerAdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;
    private AdSize adSize;

    public BannerAdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setBannerListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setPlacementIdAndLoad(int placementId) {
        load();
    }

    public void load() {
        handler.post(() -> {
            adSize = new AdSize(320, 50);
            listener.onAdLoaded();
        });
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
