/*
 * Serializable order data that the game fills through setters before paying: amount, product name,
 * Play SKU and order id. isEmpty decides whether the payment starts, and DortaviaSdkTest expects
 * an order without a name and an order id to fail with 1003 before any screen opens.
 */
package com.dortavia.android.sdk.task;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 订单信息; it travels to DortaviaPayActivity as the "payInfo" extra.
 */
public class PayInfo implements Serializable {
    private String money;
    private String productName;
    private String SKU;
    private String orderId;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * True when any of the four values is empty.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so a field that was never set and a blank
        // one both make the order incomplete.
        return TextUtils.isEmpty(money) || TextUtils.isEmpty(productName) || TextUtils.isEmpty(SKU) || TextUtils.isEmpty(orderId);
    }
}
