package com.duapps.ad;

/**
 * Stand-in for the DU ad network's banner callbacks.
 */
public interface BannerAdListener {
    void onError(String message);

    void onAdLoaded();

    void onClick();
}
