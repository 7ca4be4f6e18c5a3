package com.duapps.ad.video;

import android.content.Context;

/**
 * Stand-in for the DU ad network's video manager: one video ad per call.
 */
public class DuVideoAdsManager {

    public static DuVideoAd getVideoAd(Context context, int placementId) {
        return new DuVideoAd();
    }
}
