package com.duapps.ad;

/**
 * Stand-in for the DU ad network's interstitial callbacks.
 */
public interface InterstitialListener {
    void onAdReceive();

    void onAdFail(int errorCode);

    void onAdPresent();

    void onAdClicked();

    void onAdDismissed();
}
