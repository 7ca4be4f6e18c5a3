package com.dortavia.android.sdk.task;

import android.util.Log;

/**
 * 埋点统计日志
 */
public class TelnoNorEventTask {

    /**
     * 记录一个事件
     *
     * @param action 事件名
     */
    public static void trackAction(String action) {
        // Events only go to logcat under the tag "telnonor_evens"; nothing is stored or sent.
        Log.i("telnonor_evens", action);
    }

}
