/*
 * Serializable user record with an id, a sign and a platform, built through setters. toString
 * serializes it with Gson; the tests compare users by that JSON and parse the sign-in message back
 * into a YCUser.
 */
package com.dortavia.android.sdk.task;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用户信息; toString gives the JSON that TelnoNorLoginUtils stores and the game receives.
 */
public class YCUser implements Serializable {
    private String userId;
    private String sign;
    private String platform;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
