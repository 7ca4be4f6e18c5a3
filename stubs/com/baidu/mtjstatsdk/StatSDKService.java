package com.baidu.mtjstatsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's statistics SDK: each call is written to logcat under the tag "BaiduStat"
 * with its arguments, and nothing is sent.
 */
public class StatSDKService {
    public static final String TAG = "BaiduStat";

    public static void setAppChannel(Context context, String channel, boolean withPreference, String appKey) {
        Log.i(TAG, "setAppChannel " + channel + " " + withPreference + " " + appKey);
    }

    public static void setDebugOn(boolean debugOn, String appKey) {
        Log.i(TAG, "setDebugOn " + debugOn + " " + appKey);
    }

    public static void setAppVersionName(String versionName, String appKey) {
        Log.i(TAG, "setAppVersionName " + versionName + " " + appKey);
    }

    public static void setLogSenderDelayed(int delay, String appKey) {
        Log.i(TAG, "setLogSenderDelayed " + delay + " " + appKey);
    }

    public static void onResume(Context context, String appKey) {
        Log.i(TAG, "onResume " + appKey);
    }

    public static void onPause(Context context, String appKey) {
        Log.i(TAG, "onPause " + appKey);
    }

    public static void onEvent(Context context, String eventId, String label, String appKey) {
        Log.i(TAG, "onEvent " + eventId + " " + label + " " + appKey);
    }

    public static void onPageStart(Context context, String pageName, String appKey) {
        Log.i(TAG, "onPageStart " + pageName + " " + appKey);
    }

    public static void onPageEnd(Context context, String pageName, String appKey) {
        Log.i(TAG, "onPageEnd " + pageName + " " + appKey);
    }
}
