/*
 * Callback interface that receives the logged-in YCUser on success, or a bare failure.
 */
package com.dortavia.android.sdk.task;

public interface DortaviaLoginListener {
    void onSuccesses(YCUser user);
    void onFailed();
}
