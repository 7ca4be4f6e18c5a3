package com.duapps.ad.games;

import android.content.Context;

/**
 * Stand-in for the DU ad network's exit ad: when shown, the player chooses to exit.
 */
public class ExitSceneAd {
    private ExitSceneAdListener listener;

    public ExitSceneAd(Context context, int placementId) {
    }

    public void setAdListener(ExitSceneAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onAdPresent();
        listener.onExit();
    }

    public interface ExitSceneAdListener {
        void onAdLoaded();

        void onAdPresent();

        void onCancel();

        void onAdFail(int errorCode);

        void onAdClicked();

        void onAdDismissed();

        void onExit();
    }
}
