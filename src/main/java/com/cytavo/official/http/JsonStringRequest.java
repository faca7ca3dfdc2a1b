package com.cytavo.official.http;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.x;
import com.cytavo.official.protocol.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 
 * 字符串请求，对应于RequestManager中的requestWithCallback
 * 
 */
public class JsonStringRequest extends x {
    
    private String body;
    protected static final String PROTOCOL_CHARSET = "utf-8";
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public JsonStringRequest(int method, String url, String jsonRequest,
            com.android.volley.l.b_2<String> listener, com.android.volley.l.a_2 errorListener) {
        super(method, url, listener, errorListener);

        this.body = jsonRequest;
    }

    @Override
    protected com.android.volley.l<String> a(com.android.volley.i response) {
        String parsed;
        try {
            parsed = new String(response.c, com.android.volley.toolbox.i.a(response.d));
        } catch ( UnsupportedEncodingException e ) {
            parsed = new String(response.c);
        }
        return com.android.volley.l.a(parsed, com.android.volley.toolbox.i.a(response));
    }

    @Override
    public byte[] d() {
        try {
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch ( UnsupportedEncodingException uee ) {
            com.android.volley.o.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String e() {
        return CONTENT_TYPE;
    }

    @Override
    public Map<String, String> i() throws AuthFailureError {
        return BaseRequest.buildCommonParams();
    }

	@Override
	public byte[] m() {
		return d();
	}
}
