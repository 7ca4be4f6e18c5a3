package com.baidu.mtjstatsdk.game;

import android.content.Context;
import android.util.Log;

import com.baidu.mtjstatsdk.StatSDKService;

/**
 * Stand-in for Baidu's game statistics SDK: each call is written to logcat under the tag
 * "BaiduStat" with its arguments, and nothing is sent.
 */
public class BDGameSDK {

    public static void setOn(Context context, int type, String appKey) {
        Log.i(StatSDKService.TAG, "setOn " + type + " " + appKey);
    }

    public static void initGame(Context context, String appKey) {
        Log.i(StatSDKService.TAG, "initGame " + appKey);
    }

    public static void setAccount(Context context, String accountId, String appKey) {
        Log.i(StatSDKService.TAG, "setAccount " + accountId + " " + appKey);
    }

    public static void onRechargeRequest(String orderId, String productName, double money, int virtualAmount, int paymentType, String appKey) {
        Log.i(StatSDKService.TAG, "onRechargeRequest " + orderId + " " + productName + " " + money + " " + virtualAmount + " " + paymentType + " " + appKey);
    }

    public static void onRechargeSuccess(String orderId, String appKey) {
        Log.i(StatSDKService.TAG, "onRechargeSuccess " + orderId + " " + appKey);
    }

    public static void onPurchase(String item, int number, int price, String appKey) {
        Log.i(StatSDKService.TAG, "onPurchase " + item + " " + number + " " + price + " " + appKey);
    }
}
