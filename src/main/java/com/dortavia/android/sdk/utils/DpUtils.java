package com.dortavia.android.sdk.utils;

import android.content.res.Resources;

public class DpUtils {

    /**
     * dp to px at the system's display density.
     */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
