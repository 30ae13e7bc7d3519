/*
 * Billing observer whose response callbacks only log. A PURCHASED state processes pending
 * purchases, queues the product id and shows a toast, and every other state shows a failure toast.
 * Billing that is not supported shows dialog 2.
 */
package com.veltatro.jetpack_high;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.veltatro.market.PurchaseObserver;
import com.veltatro.market.PurchaseRequest;
import com.veltatro.market.PurchaseState;
import com.veltatro.market.ResponseCode;

final class MarketObserver extends PurchaseObserver {
    final cMyActivity activity;

    public MarketObserver(final cMyActivity activity, final Handler handler) {
        super(activity, handler);
        this.activity = activity;
    }

    // Called with the response to a purchase request.
    @Override
    public final void onRequestPurchaseResponse(final PurchaseRequest request, final ResponseCode responseCode) {

        Log.d(cMyActivity.logTag, request.productId + ": " + responseCode);

        // Only logs, since the purchase is acted on in onPurchaseStateChange.
        if (responseCode == ResponseCode.RESULT_OK) {
            Log.i(cMyActivity.logTag, "purchase was successfully sent to server");
            
        } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
            Log.i(cMyActivity.logTag, "user canceled purchase");
        } else {
            Log.i(cMyActivity.logTag, "purchase failed");
        }
        
    }

    // Called when the purchase state of an item changes.
    @Override
    public final void onPurchaseStateChange(final PurchaseState purchaseState, final String productId) {
        Log.i(cMyActivity.logTag, "onPurchaseStateChange() itemId: " + productId + " " + purchaseState);
        // Every state other than PURCHASED is reported as a failed purchase.
        if(purchaseState == PurchaseState.PURCHASED)
        {
            // processPendingPurchases runs before the push, so it sees the queue without this
            // product id.
            activity.processPendingPurchases();
            activity.pendingPurchases.push(productId);
            activity.showMessage("Purchase OK "+productId, Toast.LENGTH_LONG);
        }
        else
        {
            activity.showMessage("Purchase FAILED", Toast.LENGTH_LONG);
        }
    }

    // Called when the billing support check completes.
    @Override
    public final void onBillingSupported(final boolean supported) {
        Log.i(cMyActivity.logTag, "supported: " + supported);
        if (!supported) {
            // Activity.showDialog hands id 2 to the activity's dialog creation.
            activity.showDialog(2);
        }
    }

    // Called with the result of a restore transactions request.
    @Override
    public final void onRestoreTransactionsResponse(final ResponseCode responseCode) {
        // Logs the outcome and changes no state.
        if (responseCode == ResponseCode.RESULT_OK) {
            Log.d(cMyActivity.logTag, "completed RestoreTransactions request");
        } else {
            Log.d(cMyActivity.logTag, "RestoreTransactions error: " + responseCode);
        }
    }
}
