package com.veltatro.market;

/**
 * One answer of the billing service, handed to its observer when the observer's handler runs it.
 * Which callback it calls follows from what it holds.
 */
final class PurchaseNotification implements Runnable {
    private final PurchaseObserver observer;
    private final Boolean supported;
    private final PurchaseRequest request;
    private final ResponseCode responseCode;
    private final PurchaseState purchaseState;
    private final String productId;

    PurchaseNotification(final PurchaseObserver observer, final Boolean supported,
                         final PurchaseRequest request, final ResponseCode responseCode,
                         final PurchaseState purchaseState, final String productId) {
        this.observer = observer;
        this.supported = supported;
        this.request = request;
        this.responseCode = responseCode;
        this.purchaseState = purchaseState;
        this.productId = productId;
    }

    @Override
    public final void run() {
        if (supported != null) {
            observer.onBillingSupported(supported);
        } else if (purchaseState != null) {
            observer.onPurchaseStateChange(purchaseState, productId);
        } else if (request != null) {
            observer.onRequestPurchaseResponse(request, responseCode);
        } else {
            observer.onRestoreTransactionsResponse(responseCode);
        }
    }
}
