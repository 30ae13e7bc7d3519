/*
 * The two results the billing service reports: success or user cancellation.
 */
package com.veltatro.market;

/**
 * The billing service's answer to a request.
 */
public enum ResponseCode {
    RESULT_OK, RESULT_USER_CANCELED
}
