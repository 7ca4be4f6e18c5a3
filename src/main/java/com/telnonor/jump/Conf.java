/*
 * Shared app key passed with the stats SDK calls in MyApp and UnityPlayerActivity.
 */
package com.telnonor.jump;

public class Conf {
    public static final String APPKEY = "YOUR_APP_KEY";
}
