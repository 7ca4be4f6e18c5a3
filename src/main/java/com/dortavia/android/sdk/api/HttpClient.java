package com.dortavia.android.sdk.api;

import android.content.Context;

/**
 * Network client of the SDK's screens. No request is sent through it yet, so cancel has nothing
 * to cancel.
 */
public class HttpClient {

    public void cancel(Context context) {
    }
}
