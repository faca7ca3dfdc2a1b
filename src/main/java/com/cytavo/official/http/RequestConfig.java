package com.cytavo.official.http;

public class RequestConfig {
    public int method;
    public String url;

    public CommonParams commonParams;
    public RequestOptions options;

    // the class of the screen that asked (set so by HttpExecutor, HttpManager2 and RequestManager), not the answer's bean
    public Class<?> responseClass;

}
