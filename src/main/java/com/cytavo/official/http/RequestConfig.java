/*
 * Describes one request: method, URL, common parameters, options and poster class.
 */
package com.cytavo.official.http;

public class RequestConfig {
    public int method;
    public String url;

    public CommonParams commonParams;
    public RequestOptions options;

    public Class<?> posterClass;

}
