/*
 * Holds a static Twitter setup entry point that takes a Context.
 */
package com.dortavia.android.sdk.task;

import android.content.Context;

public class TwitterUtils {

    public static void twitterInit(Context context){
    }
}
