/*
 * Stand-in for the Play billing service, which this project does not rebuild. It answers billing
 * supported and every purchase unpaid; only a test's own call to setAnswers makes it sell or say
 * that billing is unsupported.
 */
package com.veltatro.market;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    private static boolean supported = true;
    private static boolean paid = false;

    private final PurchaseObserver observer;
    private final List<String> sold = new ArrayList<String>();

    public BillingService(final PurchaseObserver observer) {
        this.observer = observer;
    }

    /** For tests alone. */
    public static void setAnswers(final boolean billingSupported, final boolean purchasesPaid) {
        supported = billingSupported;
        paid = purchasesPaid;
    }

    public final void checkBillingSupported() {
        observer.postBillingSupported(supported);
    }

    /**
     * Answers at once, whereas Play answers later.
     */
    public final void requestPurchase(final String productId) {
        final PurchaseRequest request = new PurchaseRequest(productId);
        if (paid) {
            sold.add(productId);
            observer.postRequestPurchaseResponse(request, ResponseCode.RESULT_OK);
            observer.postPurchaseStateChange(PurchaseState.PURCHASED, productId);
        } else {
            observer.postRequestPurchaseResponse(request, ResponseCode.RESULT_USER_CANCELED);
            observer.postPurchaseStateChange(PurchaseState.CANCELED, productId);
        }
    }

    /** Sends PURCHASED again for each item it sold. */
    public final void restoreTransactions() {
        // Replays only this instance's sales, which a new instance forgets; Play restores the
        // account's purchases.
        observer.postRestoreTransactionsResponse(ResponseCode.RESULT_OK);
        for (final String productId : sold) {
            observer.postPurchaseStateChange(PurchaseState.PURCHASED, productId);
        }
    }
}
