/*
 * Volley StringRequest that sends a caller-supplied JSON string as a UTF-8 body with an
 * application/json content type and the common headers from BaseRequest. It returns the response
 * body decoded as text.
 */
package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.cytavo.official.protocol.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 
 * 字符串请求，对应于RequestManager中的requestWithCallback
 * 
 */
public class JsonStringRequest extends StringRequest {
    
    private String body;
    protected static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Built once, giving application/json; charset=utf-8.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public JsonStringRequest(int method, String url, String jsonRequest,
            com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.body = jsonRequest;
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response Content-Type header;
            // HttpHeaderParser.parseCharset falls back to ISO-8859-1 when the header names none.
            parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch ( UnsupportedEncodingException e ) {
            // Reached when that charset name is unknown to the platform; the body is then decoded
            // with the platform default charset.
            parsed = new String(response.data);
        }
        return com.android.volley.Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body means no bytes are sent; an encoding failure also yields null, after
            // logging.
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch ( UnsupportedEncodingException uee ) {
            com.android.volley.VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return BaseRequest.buildCommonParams();
    }

	/**
	 * getPostBody is Volley's older POST body hook; delegating to getBody makes both paths send
	 * the same bytes.
	 */
	@Override
	public byte[] getPostBody() {
		return getBody();
	}
}
