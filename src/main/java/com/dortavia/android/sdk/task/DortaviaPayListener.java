/*
 * Callback interface that receives the paid PayInfo on success, or a PayError on failure.
 */
package com.dortavia.android.sdk.task;

import com.dortavia.android.sdk.bean.PayError;

public interface DortaviaPayListener {
    void onSuccesses(PayInfo info);
    void onFailed(PayError error);
}
