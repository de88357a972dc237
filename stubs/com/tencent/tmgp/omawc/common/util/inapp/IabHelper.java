// Stand-in for the in-app billing helper IabHelper: no billing service, so it answers unpaid (purchases are cancelled, inventory empty).
package com.tencent.tmgp.omawc.common.util.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Unlike the public IabHelper, nothing binds to a billing service: setup reports OK at once with
 * no setup-done check, and inventory, purchase and consume answer synchronously on the caller's
 * thread, where the real helper works in the background and starts a purchase activity.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /** Set by a test only: a purchase the stand-in then completes and keeps until consumed. */
    private static Purchase testPurchase;

    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests: makes the next purchase flow succeed with this purchase (null restores unpaid). */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (listener != null) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        Inventory inventory = new Inventory();
        if (testPurchase != null) inventory.addPurchase(testPurchase);
        if (listener != null) listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String developerPayload) throws IabAsyncInProgressException {
        checkNotDisposed();
        Purchase purchase = testPurchase != null && testPurchase.getSku().equals(sku) ? testPurchase : null;
        if (listener == null) return;
        if (purchase != null) listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        else listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
    }

    /** No purchase activity is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, whereas the real helper claims a result whose request code matches its
        // purchase flow.
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        if (purchase == testPurchase) testPurchase = null;
        if (listener != null) listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() throws IabAsyncInProgressException {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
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

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
