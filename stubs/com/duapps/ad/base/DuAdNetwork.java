package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DU ad network's start: the stand-in ads need no placement settings, so it only
 * notes the call.
 */
public class DuAdNetwork {

    public static void initWithJsonInAssets(Context context) {
        Log.i("DuAdNetwork", "initWithJsonInAssets " + context.getPackageName());
    }
}
