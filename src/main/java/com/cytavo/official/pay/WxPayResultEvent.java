/*
 * Holds a payment result as an integer error code and a message string.
 */
package com.cytavo.official.pay;

public class WxPayResultEvent {
    public int errCode;
    public String errStr;
}
