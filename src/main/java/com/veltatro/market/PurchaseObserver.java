/*
 * Lets the billing service report from any thread while subclasses handle results on one. Each
 * post method wraps the matching abstract callback in a Runnable for the handler, so callbacks run
 * on that handler's thread in posting order.
 */
package com.veltatro.market;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing service's answers. The service posts them here, and each callback runs on
 * the handler's thread.
 */
public abstract class PurchaseObserver {
    private final Handler handler;

    public PurchaseObserver(final Activity activity, final Handler handler) {
        this.handler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(PurchaseState purchaseState, String productId);

    public abstract void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(ResponseCode responseCode);

    final void postBillingSupported(final boolean supported) {
        // The lambda captures the arguments as they are at posting time; nothing runs if the
        // handler's looper has already quit.
        handler.post(() -> onBillingSupported(supported));
    }

    final void postPurchaseStateChange(final PurchaseState purchaseState, final String productId) {
        handler.post(() -> onPurchaseStateChange(purchaseState, productId));
    }

    final void postRequestPurchaseResponse(final PurchaseRequest request, final ResponseCode responseCode) {
        handler.post(() -> onRequestPurchaseResponse(request, responseCode));
    }

    final void postRestoreTransactionsResponse(final ResponseCode responseCode) {
        handler.post(() -> onRestoreTransactionsResponse(responseCode));
    }
}
