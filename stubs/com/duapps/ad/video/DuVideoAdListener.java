package com.duapps.ad.video;

import com.duapps.ad.AdError;

/**
 * Stand-in for the DU ad network's video callbacks.
 */
public interface DuVideoAdListener {
    void onAdStart();

    void onAdError(AdError adError);

    void onAdEnd(AdResult adResult);

    void onAdPlayable();
}
