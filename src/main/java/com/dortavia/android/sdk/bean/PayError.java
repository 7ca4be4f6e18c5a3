/*
 * Serializable payment error, a numeric code with a message, so DortaviaPayActivity can send it as
 * the "error" extra of its error broadcast.
 */
package com.dortavia.android.sdk.bean;

import java.io.Serializable;

/**
 * 支付错误: 1001 billing unavailable, 1002 purchase failed or cancelled, 1003 incomplete PayInfo.
 */
public class PayError implements Serializable {
    private int code;
    private String message;

    public PayError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
