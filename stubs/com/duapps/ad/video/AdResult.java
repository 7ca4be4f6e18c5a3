package com.duapps.ad.video;

/**
 * Stand-in for the DU ad network's video result.
 */
public class AdResult {
    private final boolean successfulView;

    AdResult(boolean successfulView) {
        this.successfulView = successfulView;
    }

    public boolean isSuccessfulView() {
        return successfulView;
    }
}
