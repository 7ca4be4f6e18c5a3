/*
 * Talks to Play's in-app billing service through its bound interface. startSetup binds the service
 * and checks that billing is supported; queryInventoryAsync, launchPurchaseFlow with
 * handleActivityResult, and consumeAsync then use the stored service. The asyncOperation flag, set
 * by flagStartAsync and cleared by flagEndAsync, lets one query, purchase or consume run at a
 * time, and a second start throws IabAsyncInProgressException. Query and consume make their remote
 * calls on a new thread and post the result to the main-thread handler, which clears the flag
 * before calling the listener so the listener may start the next operation. dispose unbinds the
 * service and drops it and any pending purchase listener.
 */
package com.dortavia.android.sdk.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service, version 3. One asynchronous operation runs at a
 * time; its listener is called on the main thread.
 */
public class IabHelper {
    /**
     * Codes 0 and 3 come from Play; the negative codes are made here for local failures, and
     * IabResult treats every code other than 0 as a failure.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Passed to every service call; setup succeeds only when isBillingSupported answers OK for
     * this version.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * The application context is kept instead of the caller's, so the binding and the package-name
     * lookups hold no activity.
     */
    private final Context context;
    /**
     * Built on the main looper, so results posted from billing threads reach listeners on the main
     * thread whichever thread made the helper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or dispose; the query,
     * purchase and consume calls use it directly, so they need setup to have finished first.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    /**
     * Name of the running operation, or null when none runs; it is read and written only inside
     * the synchronized flag methods.
     */
    private String asyncOperation;
    /**
     * Request code of the open purchase screen; handleActivityResult ignores results that carry
     * any other code.
     */
    private int requestCode;
    /**
     * Set only while a purchase screen is open, and cleared once its result is handled, so a
     * repeated result is ignored.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds Play's billing service and checks that it supports in-app billing.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setting the package means only Play's own service can answer the bind action.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // On a device where no service matches, the listener gets code 3 at once, on the caller's
        // thread, and nothing is bound.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        // Setup finishes in this callback and not in startSetup, because bindService only asks for
        // the binding.
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // The support check decides the result: if Play answers 3 here, the listener
                    // gets a failure with "Error checking for billing v3 support.".
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Error checking for billing v3 support."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // The connection is kept in serviceConn so that dispose can unbind it later.
        context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks Play for the details of the given products off the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts, so the listener of a refused query is never called.
        flagStartAsync("refresh inventory");
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            // When querySkuDetails is false, no remote call is made and the listener gets an empty
            // inventory with a success result.
            if (querySkuDetails) {
                try {
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(moreItemSkus));
                    Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                    int response = details.getInt(RESPONSE_CODE);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
                    } else {
                        // Each JSON entry becomes a SkuDetails stored under its product id. A
                        // malformed entry ends the loop and turns the whole result into
                        // IABHELPER_BAD_RESPONSE, while the entries parsed before it stay in the
                        // inventory.
                        for (String json : details.getStringArrayList("DETAILS_LIST")) {
                            inventory.addSkuDetails(new SkuDetails(json));
                        }
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
            }
            final IabResult finalResult = result;
            // The flag is cleared on the main thread just before the listener runs, so a listener
            // that starts another operation is not refused.
            handler.post(() -> {
                flagEndAsync();
                listener.onQueryInventoryFinished(finalResult, inventory);
            });
        }).start();
    }

    /**
     * Starts Play's purchase screen for the product; the activity hands its result to
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        try {
            // extraData goes to Play as the developer payload of the buy request.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // A refused buy intent ends the operation at once and reports a null purchase.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The request code and listener are stored before the screen starts, so that
            // handleActivityResult can match the screen's result to this purchase.
            this.requestCode = requestCode;
            purchaseListener = listener;
            // The operation stays flagged until handleActivityResult runs; the flag is not cleared
            // on this path.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Reads the purchase from the purchase screen's result; false when the result is not for it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving after the purchase was already
        // handled, is left to the activity's default handling.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener and the flag are cleared before the callback, so the callback can start
        // consumeAsync.
        purchaseListener = null;
        flagEndAsync();
        // A missing intent counts as a bad response, while an intent without a RESPONSE_CODE extra
        // counts as OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // Any result code other than RESULT_OK counts as a cancel, whatever the intent holds. For
        // example, RESULT_CANCELED with null data gives -1005 and "Purchase failed or cancelled.".
        if (resultCode != Activity.RESULT_OK) {
            response = IABHELPER_USER_CANCELLED;
        } else if (response == BILLING_RESPONSE_RESULT_OK && purchaseData == null) {
            response = IABHELPER_BAD_RESPONSE;
        }
        Purchase purchase = null;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            try {
                // If the JSON lacks productId or purchaseToken, the JSONException turns the
                // success into IABHELPER_BAD_RESPONSE.
                purchase = new Purchase(purchaseData);
            } catch (JSONException e) {
                response = IABHELPER_BAD_RESPONSE;
            }
        }
        listener.onIabPurchaseFinished(new IabResult(response, purchase != null ? "Success." : "Purchase failed or cancelled."), purchase);
        return true;
    }

    /**
     * Consumes the purchase off the main thread, so that the product can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(() -> {
            int response;
            try {
                response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            } catch (RemoteException e) {
                response = IABHELPER_REMOTE_EXCEPTION;
            }
            // For example, a successful consume of 50_diamonds gives the message "Successful
            // consume of sku 50_diamonds (response: 0)".
            final IabResult result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                    ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
            handler.post(() -> {
                flagEndAsync();
                listener.onConsumeFinished(purchase, result);
            });
        }).start();
    }

    public void dispose() {
        // Unbinds only when a binding was requested and clears the connection after it, so a
        // second dispose call does not unbind again.
        if (serviceConn != null) {
            context.unbindService(serviceConn);
            serviceConn = null;
        }
        service = null;
        purchaseListener = null;
    }

    /**
     * Synchronized because starts and ends can come from different threads; the check and the set
     * happen under one lock, so two operations cannot both pass the check.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    /**
     * Thrown by the three operation starters while the flag is set; its message names both the
     * refused operation and the running one.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
