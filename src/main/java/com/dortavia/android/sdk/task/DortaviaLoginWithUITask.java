/*
 * Runs a login through DortaviaLoginActivity and passes the outcome to a DortaviaLoginListener.
 * bindActive first checks the stored user through TelnoNorLoginUtils and answers at once if one is
 * logged in. Otherwise it registers a local broadcast receiver for the activity's success and
 * error actions and then starts the activity, which sends one of those actions when it closes.
 */
package com.dortavia.android.sdk.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.dortavia.android.sdk.ui.DortaviaLoginActivity;

public class DortaviaLoginWithUITask {

    public static void bindActive(@NonNull Activity mActivity, @NonNull final DortaviaLoginListener listener) {
        if(TelnoNorLoginUtils.isLogin(mActivity)){
            listener.onSuccesses(TelnoNorLoginUtils.getUser(mActivity));
            return;
        }

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(DortaviaLoginActivity.LOGIN_ACTION_SUCCESS);
        intentFilter.addAction(DortaviaLoginActivity.LOGIN_ACTION_ERROR);
        // The receiver is registered before the activity starts, so it is already listening when
        // the result broadcast is sent.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(DortaviaLoginActivity.LOGIN_ACTION_SUCCESS.equals(intent.getAction())){
                    // The user comes as a Serializable extra under "user", matching what
                    // DortaviaLoginActivity sends.
                    listener.onSuccesses((YCUser) intent.getSerializableExtra("user"));
                }else{
                    listener.onFailed();
                }
                // Unregistering after the first broadcast makes each receiver fire only once; any
                // action other than success counts as failure.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }, intentFilter);

        Intent intent=new Intent(mActivity, DortaviaLoginActivity.class);
        mActivity.startActivity(intent);
    }

    public static void bindUser(@NonNull Activity mActivity, @NonNull DortaviaLoginListener listener) {
        IntentFilter intentFilter=new IntentFilter();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, intentFilter);
    }
}
