/*
 * Tests the network layer's two request paths, RequestManager with a ResponseHandler and the app's
 * requestQueue.post2 with an EventBus subscriber, against a JDK HttpServer on a loopback port.
 * Before each test the RequestManager singleton is dropped and the server is started. The server's
 * one handler stores each request body in bodies and replies with whatever answer holds at that
 * moment, so a test sets answer before posting and reads bodies afterwards. assertSigned checks a
 * stored body's common params and MD5 signature, and the failure test points both paths at a port
 * that nothing listens on. The Device application writes ANDROID_ID before the app's own onCreate
 * runs.
 */
package com.cytavo.official.http;

import android.content.Intent;
import android.provider.Settings;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AppStatusRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedResponseBean;
import com.cytavo.official.ui.CytavoLogin;
import com.cytavo.official.util.UserSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network layer on the wire: a loopback server in the test records each request body and answers what the test says. */
@Config(application = NetworkTest.Device.class)
public class NetworkTest extends AppTestCase {

    /** The app on a device that has its ANDROID_ID, the device number of the common params (Robolectric's settings have none). */
    public static class Device extends CytavoApp {
        @Override
        public void onCreate() {
            // Written before super.onCreate, so anything the app reads while starting up already
            // sees this value.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            super.onCreate();
        }
    }

    /**
     * A new loopback server is made before each test and stopped after it.
     */
    private HttpServer wire;
    /**
     * Stores request bodies in arrival order, decoded as UTF-8. It is copy-on-write because the
     * server thread appends while the test thread reads.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<String>();
    /**
     * Every request gets this JSON until a test replaces it. It is volatile because the server
     * thread reads what the test thread writes.
     */
    private volatile String answer = "{\"code\":0}";

    /** An EventBus subscriber as the screens have them: it takes what was asked in its name. */
    public static class Subscriber {
        final List<Object> events = new CopyOnWriteArrayList<Object>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CheckProfileAndResumeMergedResponseBean bean) {
            // Keeps an event only when posterClass is Subscriber, so posts for other callers on
            // the shared default bus are ignored.
            if (bean.requestParams.posterClass == Subscriber.class) {
                events.add(bean);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HttpStatusEvent event) {
            // Keeps only HttpStatusEvents with status 2; in the failure test this is the first of
            // the two expected events.
            if (event.requestParams.posterClass == Subscriber.class && event.status == 2) {
                events.add(event);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(RequestFailedEvent event) {
            if (event.requestParams.posterClass == Subscriber.class) {
                events.add(event);
            }
        }
    }

    /** A handler as the screens have them: it keeps the bean or the failure. */
    static class Keeper extends ResponseHandler<CheckProfileAndResumeMergedResponseBean> {
        /**
         * Both fields are polled from the test thread by waitFor; volatile makes a write from the
         * callback's thread visible there.
         */
        volatile CheckProfileAndResumeMergedResponseBean bean;
        volatile String failure;

        @Override
        public void onSuccess(CheckProfileAndResumeMergedResponseBean response) {
            bean = response;
        }

        @Override
        public void onFailed(String error) {
            failure = error;
        }
    }

    @Before
    public void startWire() throws Exception {
        // a process singleton: under Robolectric it would outlive the app of an earlier test and broadcast to that one
        if (RequestManager.instance != null) {
            RequestManager.instance.stop();
            // With the field null, the next getInstance builds a new manager for this test's app.
            RequestManager.instance = null;
        }
        // Port 0 lets the system choose a free port, which url later reads back. A backlog of 0
        // means the system default.
        wire = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wire.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at end of stream, or 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            bodies.add(body.toString("UTF-8"));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The content length is the UTF-8 byte count, not the character count; each Chinese
            // character in an answer takes 3 bytes.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        wire.start();
    }

    @After
    public void stopWire() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        wire.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + wire.getAddress().getPort() + path;
    }

    /** The body carries the common params and _s, and _sig is the MD5 of the other params as k=v in key order. */
    private static void assertSigned(String body, String ticket) throws Exception {
        // Every common param must be present with the value the app holds. Then all keys except
        // _sig are sorted in String order and joined as key=value with no separator. For {_t:x,
        // a:1} that gives "_t=xa=1", because '_' sorts before 'a'. The MD5 of that UTF-8 string
        // must equal _sig.
        JsonObject params = JsonParser.parseString(body).getAsJsonObject();
        String[][] common = {{"_appId", "android"}, {"_t", ticket}, {"_deviceNumber", CytavoApp.deviceId},
                {"_identity", "" + CytavoApp.identity}, {"_market", CytavoApp.channel}, {"_v", CytavoApp.appVersionName}};
        for (String[] param : common) {
            assertNotNull("common param " + param[0], params.get(param[0]));
            assertEquals(param[1], params.get(param[0]).getAsString());
        }
        assertNotNull(params.get("_s"));
        StringBuilder signed = new StringBuilder();
        for (String key : new TreeSet<String>(params.keySet())) {
            if (!key.equals("_sig")) {
                signed.append(key).append('=').append(params.get(key).getAsString());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        // new BigInteger(1, md5) reads the digest as a positive number, and %032x pads it back to
        // 32 lowercase hex digits, keeping any leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("_sig").getAsString());
    }

    @Test
    public void requestManagerSignsTheRequestAndHandsTheAnswerToItsHandlerAsBean() throws Exception {
        logIn("13900000011", "pass1234");
        answer = "{\"code\":0,\"data\":{\"num\":80,\"msg\":\"简历完整度80%\"}}";
        AppStatusRequestBean request = new AppStatusRequestBean();
        request.type = AppStatusRequestBean.TYPE_FOREGROUND;
        final Keeper handler = new Keeper();
        RequestManager.getInstance().post(url("/api/app/status"), request,
                CheckProfileAndResumeMergedResponseBean.class, null, CytavoApp.getInstance(), handler);
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return handler.bean != null;
            }
        });
        // The handler receives the answer's data as a parsed bean, so num is the int 80 and msg is
        // the text unchanged.
        assertEquals(80, handler.bean.data.num);
        assertEquals("简历完整度80%", handler.bean.data.msg);
        // The test expects TYPE_FOREGROUND to be sent in the body as the string "1".
        assertEquals("1", JsonParser.parseString(bodies.get(0)).getAsJsonObject().get("type").getAsString());
        assertSigned(bodies.get(0), UserSession.currentUser.getT());
    }

    @Test
    public void httpManager2SignsTheRequestAndPostsTheAnswerAsBeanToItsSubscriber() throws Exception {
        logIn("13900000011", "pass1234");
        answer = "{\"code\":0,\"data\":{\"num\":60}}";
        final Subscriber subscriber = new Subscriber();
        // Registered before the post so the answer event cannot arrive before the subscriber is on
        // the bus. It is unregistered in finally so a failed wait doesn't leave it on the default
        // bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            CytavoApp.getInstance().requestQueue.post2(url("/api/user/profile/check-merged"), new CommonParams(),
                    CheckProfileAndResumeMergedResponseBean.class, subscriber, new RequestOptions());
            waitFor("the answer", new Callable<Boolean>() {
                public Boolean call() {
                    return !subscriber.events.isEmpty();
                }
            });
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        CheckProfileAndResumeMergedResponseBean bean = (CheckProfileAndResumeMergedResponseBean) subscriber.events.get(0);
        assertEquals(60, bean.data.num);
        // The bean carries back the url it was requested with, in requestParams.
        assertEquals(url("/api/user/profile/check-merged"), bean.requestParams.url);
        assertSigned(bodies.get(0), UserSession.currentUser.getT());
    }

    @Test
    public void ticketInvalidAnswerLogsTheUserOutButSignatureErrorDoesNot() {
        logIn("13900000011", "pass1234");
        final CytavoApp app = CytavoApp.getInstance();
        // Clears activities started earlier, so the only one queued later is the login screen
        // opened at log-out.
        Shadows.shadowOf(app).clearNextStartedActivities();
        // A 130 answer still reaches the handler as a bean, and the user stays logged in.
        answer = "{\"code\":130,\"msg\":\"sig error\"}";
        final Keeper signatureError = new Keeper();
        RequestManager.getInstance().post(url("/api/app/status"), new AppStatusRequestBean(),
                CheckProfileAndResumeMergedResponseBean.class, null, app, signatureError);
        waitFor("the 130 answer", new Callable<Boolean>() {
            public Boolean call() {
                return signatureError.bean != null;
            }
        });
        assertTrue(CytavoApp.isLoggedIn());

        // A 125 answer logs the user out. The test then checks for the ticket-invalid broadcast, a
        // null currentUser and the login screen being started.
        answer = "{\"code\":125,\"msg\":\"ticket invalid\"}";
        RequestManager.getInstance().post(url("/api/app/status"), new AppStatusRequestBean(),
                CheckProfileAndResumeMergedResponseBean.class, null, app, new Keeper());
        waitFor("log out", new Callable<Boolean>() {
            public Boolean call() {
                return !CytavoApp.isLoggedIn();
            }
        });
        List<String> actions = new ArrayList<String>();
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertTrue(actions.contains("com.cytavo.offical.ticket_invalid"));
        assertNull(UserSession.currentUser);
        assertEquals(CytavoLogin.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedConnectionReachesTheFailurePaths() throws Exception {
        String dead;
        // Binds a free loopback port and closes it when the try ends, so the URL points at a port
        // nothing listens on and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            dead = "http://127.0.0.1:" + socket.getLocalPort() + "/api/app/status";
        }
        final Keeper handler = new Keeper();
        RequestManager.getInstance().post(dead, new AppStatusRequestBean(),
                CheckProfileAndResumeMergedResponseBean.class, null, CytavoApp.getInstance(), handler);
        final Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            RequestOptions options = new RequestOptions();
            options.toastOnError = false;
            CytavoApp.getInstance().requestQueue.post2(dead, new CommonParams(),
                    CheckProfileAndResumeMergedResponseBean.class, subscriber, options);
            // Both paths must fail: the handler's onFailed runs, and the subscriber gets an
            // HttpStatusEvent with status 2 and then a RequestFailedEvent.
            waitFor("both failures", new Callable<Boolean>() {
                public Boolean call() {
                    return handler.failure != null && subscriber.events.size() == 2;
                }
            });
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // A failed request must not also deliver a bean to the handler.
        assertNull(handler.bean);
        HttpStatusEvent status = (HttpStatusEvent) subscriber.events.get(0);
        assertNotNull(status.error);
        assertTrue(subscriber.events.get(1) instanceof RequestFailedEvent);
    }
}
