/*
 * Stores the logged-in YCUser as one string in a private preferences store named telnonor_user,
 * under a key with the same name. saveUser writes user.toString(), getUser parses the stored
 * string with Gson, isLogin tests the parsed user's id, and loginOut clears the whole store.
 */
package com.dortavia.android.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortavia.android.sdk.preferences.DortaviaPreferences;

/**
 * 用户保存
 */
public class TelnoNorLoginUtils {

    private final static String userTag="telnonor_user";

    public static boolean isLogin(Context context){
        YCUser user=getUser(context);
        if(user!=null && !TextUtils.isEmpty(user.getUserId())){
            return true;
        }
        return false;
    }
    public static void loginOut(Context context){
        DortaviaPreferences settings = new DortaviaPreferences(context, userTag, Context.MODE_PRIVATE);
        settings.edit().clear().apply();
    }

    public static void saveUser(Context context, YCUser user) {
        DortaviaPreferences settings = new DortaviaPreferences(context, userTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(userTag, user.toString());
        editor.apply();
    }

    public static YCUser getUser(Context context) {
        DortaviaPreferences settings = new DortaviaPreferences(context, userTag, Context.MODE_PRIVATE);
        // An absent or empty entry, or text that Gson parses to null, yields a new empty YCUser
        // rather than null, so isLogin and other callers need no null check.
        if(!TextUtils.isEmpty(settings.getString(userTag, ""))){
            YCUser obj = new Gson().fromJson(settings.getString(userTag, ""), YCUser.class);
            if (obj != null) {
                return obj;
            }
        }
        return new YCUser();
    }
}
