package com.dortavia.android.sdk.bean;

import java.io.Serializable;

/**
 * 支付错误: 1001 billing unavailable, 1002 purchase failed or cancelled, 1003 incomplete PayInfo.
 */
public class PayError implements Serializable {
    private int code;
    private String massage;

    public PayError(int code, String massage) {
        this.code = code;
        this.massage = massage;
    }

    public int getCode() {
        return code;
    }

    public String getMassage() {
        return massage;
    }
}
