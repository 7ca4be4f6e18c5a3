/*
 * Supplies a stable per-install device identifier. The first call reads the wlan0 hardware
 * address, or a random UUID when none is available, and stores it in private preferences under
 * "mac". Later calls return the stored value, so MyApp and the activity see the same string across
 * launches.
 */
package com.telnonor.jump;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortavia.android.sdk.preferences.DortaviaPreferences;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MacUtils {


    public static String getMacAddress(Context context){
        DortaviaPreferences preferences = new DortaviaPreferences(context,"dortavia_mac",Context.MODE_PRIVATE);
        String mac = preferences.getString("mac","");
        // An empty stored value counts as missing, so an empty result from macAddress is
        // recomputed on the next call instead of being kept.
        if(!TextUtils.isEmpty(mac)){
            return mac ;
        }
        mac = macAddress();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mac",mac);
        editor.apply();
        return mac;
    }

    /**
     * Reads the wlan0 hardware address, falling back to a random UUID.
     */
    private static  String macAddress(){

        // Any failure while listing interfaces, or the absence of a wlan0 interface, falls through
        // to the UUID at the end.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return UUID.randomUUID().toString();
                    }
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        // Byte values are formatted unsigned, so bytes 0x02 and 0xAB give "02:AB:"
                        // before the trailing colon is removed.
                        builder.append(String.format("%02X:", b));
                    }

                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception ignored) {
        }

        return UUID.randomUUID().toString();
    }
}
