/*
 * Sends Volley requests that implement MultiPartRequest as a multipart/form-data POST through
 * Apache HttpClient and passes every other request to HurlStack unchanged. performRequest only
 * dispatches. performMultiPartRequest copies the headers, turns each file and string entry into
 * one body part, sets the timeouts and runs the post on a new DefaultHttpClient. Upload maps are
 * read once, when the request is sent.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HurlStack that sends requests implementing {@link MultiPartRequest} as multipart/form-data
 * (file parts and string parts); other requests go through HurlStack unchanged.
 */
public class MultiPartStack extends HurlStack {

    /**
     * Limit for opening the connection only; the read timeout comes from each request's
     * getTimeoutMs.
     */
    private static final int CONNECTION_TIMEOUT_MS = 5000;

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Only MultiPartRequest implementations take the multipart path; the cast in
        // performMultiPartRequest relies on this check.
        if (!(request instanceof MultiPartRequest)) {
            return super.performRequest(request, additionalHeaders);
        }
        return performMultiPartRequest(request, additionalHeaders);
    }

    private HttpResponse performMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The multipart body is always sent as POST, whatever method the request declares.
        HttpPost post = new HttpPost(request.getUrl());
        // Extra headers are set first and the request's own headers second; setHeader replaces a
        // header of the same name, so the request's value wins on a clash.
        addHeaders(post, additionalHeaders);
        addHeaders(post, request.getHeaders());

        MultiPartRequest multiPart = (MultiPartRequest) request;
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .setCharset(Charset.forName("UTF-8"));
        // A null map adds no parts; file parts come before string parts, one part per entry, named
        // by its key.
        if (multiPart.getFileUploads() != null) {
            for (Map.Entry<String, File> entry : multiPart.getFileUploads().entrySet()) {
                builder.addBinaryBody(entry.getKey(), entry.getValue());
            }
        }
        if (multiPart.getStringUploads() != null) {
            for (Map.Entry<String, String> entry : multiPart.getStringUploads().entrySet()) {
                // String parts are labelled text/plain in UTF-8 so non-ASCII text keeps its
                // encoding.
                builder.addTextBody(entry.getKey(), entry.getValue(),
                        ContentType.create("text/plain", "UTF-8"));
            }
        }
        post.setEntity(builder.build());

        // Example: a request with a 10000 ms timeout gets 5000 ms to connect and then up to 10000
        // ms of socket inactivity.
        HttpParams httpParams = post.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, request.getTimeoutMs());
        return new DefaultHttpClient(httpParams).execute(post);
    }

    /**
     * A null header map adds nothing, so either header source may be absent.
     */
    private static void addHeaders(HttpPost post, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            post.setHeader(entry.getKey(), entry.getValue());
        }
    }
}
