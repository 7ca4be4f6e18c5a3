/*
 * Callback interface that reports whether a share succeeded or failed.
 */
package com.dortavia.android.sdk.task;

public interface DortaviaShareListener {
    void onSuccesses();
    void onFailed();
}
