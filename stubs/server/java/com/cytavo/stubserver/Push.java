/*
 * Stand-in for the Cytavo backend (which can't be had): the long connection of the loopback test server.
 * A WebSocket server (Java-WebSocket) on a free loopback port, path /ws?uid=..&_t=.. as the app's
 * analytics.PushManager2 opens it; a connection whose ticket is valid gets the server's pushes for its
 * user in the app's envelope {apiName, uid, dataId, timeStamp, sendOrReply:0, needReceipt:0}
 * (a new chat message: apiName "message"; on connecting, one such frame when messages wait for the user).
 * The app finds it through the setting cytavo.ws.host (wsUrl()).
 */
package com.cytavo.stubserver;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class Push extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);

    private Push() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setDaemon(true);
    }

    private static Push server;

    static synchronized void open() {
        Push p = new Push();
        p.start();
        try {
            p.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = p;
    }

    static synchronized void close() {
        if (server != null) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    static synchronized String url() {
        return server == null ? null : "ws://127.0.0.1:" + server.getPort();
    }

    /** Whether this user has an open long connection. */
    static boolean online(int uid) {
        Push p = server;
        if (p != null) {
            for (WebSocket ws : p.getConnections()) {
                if (Integer.valueOf(uid).equals(ws.getAttachment()) && ws.isOpen()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One event in the app's envelope. */
    private static String frame(int uid, String apiName, long dataId) {
        JsonObject o = new JsonObject();
        o.addProperty("apiName", apiName);
        o.addProperty("uid", uid);
        o.addProperty("dataId", dataId);
        o.addProperty("timeStamp", Store.now());
        o.addProperty("sendOrReply", 0);
        o.addProperty("needReceipt", 0);
        return o.toString();
    }

    /** Pushes one event to every open connection of this user. */
    static void send(int uid, String apiName, long dataId) {
        Push p = server;
        if (p == null) {
            return;
        }
        for (WebSocket ws : p.getConnections()) {
            if (Integer.valueOf(uid).equals(ws.getAttachment()) && ws.isOpen()) {
                ws.send(frame(uid, apiName, dataId));
            }
        }
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        String ticket = "";
        String d = handshake.getResourceDescriptor();
        for (String pair : d.substring(d.indexOf('?') + 1).split("&")) {
            if (pair.startsWith("_t=")) {
                try {
                    ticket = URLDecoder.decode(pair.substring(3), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        JsonObject user = ticket.isEmpty() ? null : Store.userByTicket(ticket);
        if (user == null) {
            ws.close(4001, "登录已失效");
            return;
        }
        int uid = user.get("uid").getAsInt();
        ws.setAttachment(uid);
        // messages that arrived while the user was away: one "message" frame, and the app polls them
        java.util.List<JsonObject> waiting = Store.where("message", "toUid", uid, "isRead", 0);
        if (!waiting.isEmpty()) {
            ws.send(frame(uid, "message", Store.num(waiting.get(waiting.size() - 1), "id")));
        }
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
