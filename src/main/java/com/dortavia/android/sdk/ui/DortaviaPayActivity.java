package com.dortavia.android.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.dortavia.android.sdk.R;
import com.dortavia.android.sdk.bean.PayError;
import com.dortavia.android.sdk.google.IabHelper;
import com.dortavia.android.sdk.google.IabResult;
import com.dortavia.android.sdk.google.Purchase;
import com.dortavia.android.sdk.task.PayInfo;

public class DortaviaPayActivity extends DortaviaBaseActivity {

    /**
     * DortaviaPayTask filters on these exact strings; a success broadcast carries the PayInfo under
     * "info", an error broadcast a PayError under "error".
     */
    public static String PAY_ACTION_SUCCESS = "PAY_ACTION_SUCCESS";
    public static String PAY_ACTION_ERROR = "PAY_ACTION_ERROR";
    private static final int REQUEST_CODE = 10001;

    private PayInfo payInfo;
    private IabHelper iabHelper;
    private boolean resultSent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_activity_pay);
        // 初始化窗口
        initWindow();
        payInfo = (PayInfo) getIntent().getSerializableExtra("payInfo");
        panelLayout = findViewById(R.id.yd_pay_layout);
        ((TextView) findViewById(R.id.yd_pay_text)).setText(payInfo.getProductName() + " " + payInfo.getMoney());
        // 购买: the order id goes to Google Play as the developer payload.
        iabHelper = new IabHelper(this);
        iabHelper.startSetup(result -> {
            if (result.isFailure()) {
                payError(1001, result.getMessage());
                return;
            }
            try {
                iabHelper.launchPurchaseFlow(this, payInfo.getSKU(), REQUEST_CODE, this::onPurchaseFinished, payInfo.getOrderId());
            } catch (IabHelper.IabAsyncInProgressException e) {
                payError(1002, e.getMessage());
            }
        });
    }

    /**
     * A bought product is consumed at once, so that it can be bought again.
     */
    private void onPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure()) {
            payError(1002, result.getMessage());
            return;
        }
        try {
            iabHelper.consumeAsync(purchase, (consumed, consumeResult) -> {
                if (consumeResult.isFailure()) {
                    payError(1002, consumeResult.getMessage());
                    return;
                }
                resultSent = true;
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent(PAY_ACTION_SUCCESS).putExtra("info", payInfo));
                finish();
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            payError(1002, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back cancels the payment, so the pay listener is called and its receiver unregisters.
        payError(1002, "支付取消");
    }

    @Override
    public void finish() {
        // A press outside the panel cancels the payment like back, so the pay listener is called too.
        if (!resultSent) {
            payError(1002, "支付取消");
        } else {
            super.finish();
        }
    }

    private void payError(int code, String message) {
        resultSent = true;
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(PAY_ACTION_ERROR).putExtra("error", new PayError(code, message)));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iabHelper.dispose();
    }
}
