/*
 * Lists the payment outcomes: success, failure and not yet confirmed.
 */
package com.cytavo.official.pay;

public enum PayStatus {
    SUCCESS, FAILED, INCONFIRM
}
