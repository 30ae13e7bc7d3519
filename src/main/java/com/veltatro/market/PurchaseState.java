/*
 * The two outcomes an observer can receive for a product.
 */
package com.veltatro.market;

/**
 * The state of a purchased item.
 */
public enum PurchaseState {
    PURCHASED, CANCELED
}
