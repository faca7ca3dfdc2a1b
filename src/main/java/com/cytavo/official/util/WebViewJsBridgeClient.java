/*
 * Carries messages both ways between the page in a WebView and Java. The constructor turns on
 * JavaScript and exposes this object to the page as _WebViewJavascriptBridge. After each page
 * load, onPageFinished injects BRIDGE_JS, which builds window.WebViewJavascriptBridge in the page.
 * Java calls go through callHandler, which builds a JSON message and hands it to dispatch to run
 * _handleMessageFromJava in the page, and page messages arrive in onMessage. Replies are matched
 * by id: each side stores a callback under a prefixed counter id ('java_' here, 'js_' in the
 * page), and the other side answers with a responseId carrying that id.
 */
package com.cytavo.official.util;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * H5与客户端互相调用的桥：页面加载完成后注入WebViewJavascriptBridge对象，
 * 页面用 WebViewJavascriptBridge.callHandler(name, data, callback) 调用客户端注册的处理器，
 * 客户端用 callHandler 调用页面注册的处理器。
 */
public class WebViewJsBridgeClient extends WebViewClient {

    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void respond(Object data);
    }

    /**
     * Script loaded after every page load. It returns early when window.WebViewJavascriptBridge
     * already exists, so a second injection does not wipe the page's registered handlers or
     * pending callbacks. Once the bridge is built it fires the WebViewJavascriptBridgeReady event,
     * which tells the page it may start calling in.
     */
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m,cb){if(cb){var id='js_'+(++uid);callbacks[id]=cb;m.callbackId=id;}"
            + "_WebViewJavascriptBridge.onMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){send({data:data},cb);},"
            + "callHandler:function(name,data,cb){send({handlerName:name,data:data},cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_handleMessageFromJava:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    private final WebView webView;
    /**
     * Handler for page messages that carry no handlerName, such as those sent through the page's
     * send function.
     */
    private final JsHandler defaultHandler;
    private final Map<String, JsHandler> handlers = new HashMap<String, JsHandler>();
    /**
     * Pending Java callbacks keyed by 'java_' ids. An entry is removed when the page answers, so
     * each callback runs at most once.
     */
    private final Map<String, JsCallback> callbacks = new HashMap<String, JsCallback>();
    /**
     * Counter for callback ids. It is incremented before use, so the first id is java_1.
     */
    private int uniqueId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewJsBridgeClient(WebView webView, JsHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        // This name must match the object that the injected script calls onMessage on.
        webView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        // Registering again under the same name replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            // Without a callback no callbackId is sent, so the page handler's reply is dropped on
            // the page side.
            if (callback != null) {
                String callbackId = "java_" + (++uniqueId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // A message that cannot be built is dropped without notice.
            return;
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        // The JSON text is quoted again as a JavaScript string literal, so the page receives a
        // string that _handleMessageFromJava parses itself; for example {"a":1} is passed as
        // "{\"a\":1}".
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromJava("
                + JSONObject.quote(message.toString()) + ");";
        // loadUrl is posted to the view's thread because dispatch is also reached from onMessage,
        // which the WebView calls on a background thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * 页面发来的消息：对客户端调用的回复，或调用客户端的处理器
     */
    @JavascriptInterface
    public void onMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // A responseId marks a reply to an earlier callHandler. Its callback is removed and
            // run, and an unknown or repeated id finds nothing and is ignored.
            if (message.has("responseId")) {
                JsCallback callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.respond(message.opt("responseData"));
                }
                return;
            }
            // This is null when the page passed no callback, and then the handler's reply is
            // discarded.
            final String callbackId = message.optString("callbackId", null);
            // Messages with a handlerName go to the handler registered under that name, and
            // unnamed ones go to defaultHandler. A name with no registered handler leaves handler
            // null, so the message is ignored.
            JsHandler handler = message.has("handlerName") ? handlers.get(message.getString("handlerName")) : defaultHandler;
            if (handler != null) {
                // The callback given to the handler sends a responseId message back, which the
                // page matches to the callback it stored.
                handler.handle(message.opt("data"), new JsCallback() {
                    @Override
                    public void respond(Object data) {
                        if (callbackId == null) {
                            return;
                        }
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            return;
                        }
                        dispatch(response);
                    }
                });
            }
        } catch (JSONException e) {
            // 不是桥消息
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge is injected only here, so the page cannot use it until loading has finished.
        view.loadUrl(BRIDGE_JS);
    }
}
