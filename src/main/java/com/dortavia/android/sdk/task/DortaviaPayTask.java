/*
 * Starts DortaviaPayActivity for an order and passes its result to a DortaviaPayListener through a
 * local broadcast receiver registered just before the launch. The receiver handles the first
 * success or error broadcast, reads the PayInfo under "info" or the PayError under "error", and
 * then unregisters itself.
 */
package com.dortavia.android.sdk.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.dortavia.android.sdk.bean.PayError;
import com.dortavia.android.sdk.ui.DortaviaPayActivity;

public class DortaviaPayTask {
    public static void pay(@NonNull Context context, @NonNull PayInfo payInfo, @NonNull final DortaviaPayListener listener) {
        // An incomplete PayInfo fails at once with code 1003, and no receiver or activity is
        // created.
        if(payInfo.isEmpty()){
            listener.onFailed(new PayError(1003, "数据不完全"));
            return;
        }

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(DortaviaPayActivity.PAY_ACTION_SUCCESS);
        intentFilter.addAction(DortaviaPayActivity.PAY_ACTION_ERROR);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(DortaviaPayActivity.PAY_ACTION_SUCCESS.equals(intent.getAction())){
                    listener.onSuccesses((PayInfo) intent.getSerializableExtra("info"));
                }else{
                    listener.onFailed((PayError) intent.getSerializableExtra("error"));
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }, intentFilter);

        // The intent sets no new-task flag, so context should be one that can start activities
        // directly, such as an Activity.
        Intent intent=new Intent(context, DortaviaPayActivity.class);
        // The order data reaches DortaviaPayActivity as a Serializable extra under "payInfo".
        context.startActivity(intent.putExtra("payInfo", payInfo));
    }
}
