/*
 * Carries a single RequestConfig in its public params field.
 */
package com.cytavo.official.http;

public class RequestHolder {
    public RequestConfig params;
}
