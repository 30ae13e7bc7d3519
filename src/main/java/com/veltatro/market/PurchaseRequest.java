/*
 * Wraps the single product id that a purchase request is about.
 */
package com.veltatro.market;

/**
 * A request to buy one product.
 */
public final class PurchaseRequest {
    public final String productId;

    public PurchaseRequest(final String productId) {
        this.productId = productId;
    }
}
