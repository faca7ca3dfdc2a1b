/*
 * Keeps one app-wide WebSocket connection and routes pushed JSON messages to subscribers by
 * apiName. subscribe registers a handler and then calls start. start rebuilds the address from the
 * current uid and ticket, and connects only when no client exists or the address has changed.
 * Incoming text is parsed as a WebsocketBaseBean envelope, acknowledged when the envelope asks for
 * it, then parsed again into each matching subscriber's class. A close or a failed connect posts a
 * reconnect on the main looper after ten seconds; stop cancels that retry and drops the client.
 */
package com.cytavo.official.analytics;

import android.os.Handler;
import android.os.Looper;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SocketBean.WebsocketBaseBean;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用自己的WebSocket长连接：主机取设置cytavo.ws.host，默认与接口同一主机（http换成ws），服务端按apiName推送
 * （WebsocketBaseBean信封），按apiName解析后交给订阅的处理器；需要回执的推送回一条回执。
 * 连不上或断开时不报错，隔一段时间重连。
 */
public class PushManager2 {

    private static final String WS_PATH = "/ws";

    /** 断开后重连的间隔 */
    private static final long RECONNECT_DELAY = 10 * 1000L;

    private static PushManager2 instance;

    /**
     * Guarded by this object's lock.
     */
    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** volatile: the read thread's onClose compares it without the lock (close() is called holding it) */
    private volatile WebSocketClient client;

    private String address;

    /**
     * Posted through the main-looper handler, so each retry calls connect on the main thread.
     */
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private static class Subscription {
        final String apiName;
        final Class<?> cls;
        final MessageResponseHandler<?> handler;

        Subscription(String apiName, Class<?> cls, MessageResponseHandler<?> handler) {
            this.apiName = apiName;
            this.cls = cls;
            this.handler = handler;
        }
    }

    public static synchronized PushManager2 getInstance() {
        if (instance == null) {
            instance = new PushManager2();
        }
        return instance;
    }

    /**
     * 按当前用户生成连接地址
     */
    public synchronized void init() {
        address = System.getProperty("cytavo.ws.host", ApiUrls.BASE_URL.replaceFirst("^http", "ws")) + WS_PATH + "?uid=" + CytavoApp.getUid()
                + "&_t=" + (CytavoApp.ticket == null ? "" : CytavoApp.ticket);
    }

    /**
     * 建立连接；用户变了则按新地址重连
     */
    public synchronized void start() {
        String old = address;
        init();
        // On the first call old is null, so the check fails and the method connects. When the user
        // is unchanged and a client exists, it returns without reconnecting.
        if (client != null && address.equals(old)) {
            return;
        }
        connect();
    }

    /**
     * 退出登录：断开连接，不再重连
     */
    public synchronized void stop() {
        handler.removeCallbacks(reconnectTask);
        if (client != null) {
            // client is cleared before close, so the closing client's onClose finds it is no
            // longer current and schedules no reconnect.
            WebSocketClient old = client;
            client = null;
            old.close();
        }
    }

    public void subscribe(String apiName, Class<?> cls, MessageResponseHandler<?> handler) {
        registerHandler(apiName, cls, handler);
        start();
    }

    public synchronized void unsubscribe(String apiName, Class<?> cls, MessageResponseHandler<?> handler) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Subscription s = subscriptions.get(i);
            // apiName is compared by equality, and the class and handler by identity. Iterating
            // backwards keeps the remaining indexes valid while entries are removed.
            if (s.apiName.equals(apiName) && s.cls == cls && s.handler == handler) {
                subscriptions.remove(i);
            }
        }
    }

    public synchronized void registerHandler(String apiName, Class<?> cls, MessageResponseHandler<?> handler) {
        // Removing the matching entry first means a repeated registration leaves a single entry,
        // so a message is not delivered twice to the same handler.
        unsubscribe(apiName, cls, handler);
        subscriptions.add(new Subscription(apiName, cls, handler));
    }

    private synchronized void connect() {
        // Cancels any pending retry so that only one reconnect is pending at a time.
        handler.removeCallbacks(reconnectTask);
        if (client != null) {
            // The current client is nulled before close, as in stop, so its onClose does not post
            // a retry.
            WebSocketClient old = client;
            client = null;
            old.close();
        }
        try {
            // A malformed address makes new URI throw. The catch below then retries after the
            // delay.
            client = new WebSocketClient(new URI(address)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    LogUtils.d("websocket open " + address);
                }

                @Override
                public void onMessage(String message) {
                    dispatch(this, message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Runs on the client's thread. scheduleReconnect posts a retry only when this
                    // client is still the current one.
                    scheduleReconnect(this);
                }

                @Override
                public void onError(Exception ex) {
                    LogUtils.d("websocket error " + ex);
                }
            };
            // Daemon, so the socket thread does not keep the process alive.
            client.setDaemon(true);
            client.connect();
        } catch (Exception e) {
            LogUtils.d("websocket connect failed " + e);
            handler.postDelayed(reconnectTask, RECONNECT_DELAY);
        }
    }

    private void scheduleReconnect(WebSocketClient closed) {
        if (closed == client) {
            handler.postDelayed(reconnectTask, RECONNECT_DELAY);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(WebSocketClient from, String text) {
        List<Subscription> targets = new ArrayList<Subscription>();
        try {
            WebsocketBaseBean base = JsonUtil.getGson().fromJson(text, WebsocketBaseBean.class);
            if (base == null || base.apiName == null) {
                return;
            }
            // The receipt echoes apiName and dataId, adds this user's id and the current time,
            // sets sendOrReply to 1, and is sent back on the same connection.
            if (base.needReceipt == 1 && from.isOpen()) {
                WebsocketBaseBean receipt = new WebsocketBaseBean();
                receipt.apiName = base.apiName;
                receipt.uid = CytavoApp.getIntUserId();
                receipt.dataId = base.dataId;
                receipt.timeStamp = System.currentTimeMillis();
                receipt.sendOrReply = 1;
                from.send(JsonUtil.getGson().toJson(receipt));
            }
            // Matches are copied while holding the lock, and handlers run outside it, so a handler
            // can subscribe or unsubscribe without changing the list being iterated.
            synchronized (this) {
                for (Subscription s : subscriptions) {
                    if (s.apiName.equals(base.apiName)) {
                        targets.add(s);
                    }
                }
            }
            for (Subscription s : targets) {
                // Each subscriber gets its own parse of the full message text, so subscribers to
                // one apiName can use different classes.
                Object bean = JsonUtil.getGson().fromJson(text, s.cls);
                ((MessageResponseHandler<Object>) s.handler).sendSuccessMessage(bean);
            }
        } catch (Exception e) {
            // Any exception, from parsing, sending the receipt or a handler, is logged and ends
            // the handling of this message.
            LogUtils.d("websocket message dropped " + e);
        }
    }
}
