/*
 * Initializes the stats SDKs at application start in every process of the app, registering the
 * channel, debug mode, version name and an account id taken from MacUtils. It then initializes the
 * ad network from its JSON config in assets, but only in the main process.
 */
package com.telnonor.jump;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.duapps.ad.base.DuAdNetwork;

import java.util.List;

public class MyApp extends MultiDexApplication {

    private static final String AF_DEV_KEY = "YOUR_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.setOn(this,1, Conf.APPKEY);
        BDGameSDK.initGame(this, Conf.APPKEY);
        StatSDKService.setAppChannel(this, "wizzo", true, Conf.APPKEY);
        StatSDKService.setDebugOn(true,Conf.APPKEY);
        StatSDKService.setAppVersionName("1.0.8",Conf.APPKEY);
        BDGameSDK.setAccount(this, MacUtils.getMacAddress(getApplicationContext()), Conf.APPKEY);
        // Application.onCreate runs once per process, so this guard keeps the ad network from
        // starting in secondary processes.
        if (!isMainProcess(this)) {
            return;
        }
        DuAdNetwork.initWithJsonInAssets(this);
    }

    /**
     * The main process is named after the package; if the name can't be found, getProcessName
     * returns null and the process counts as secondary.
     */
    private static boolean isMainProcess(Context context){
        final String packageName = context.getPackageName();
        final String processName = getProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * Finds this process's entry among the running app processes by pid; returns null if the
     * ActivityManager or the list is unavailable, or if no matching named entry exists.
     */
    private static String getProcessName(Context context) {

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
        if (am != null) {
            processInfoList = am.getRunningAppProcesses();
        }
        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }

        return null;
    }
}
