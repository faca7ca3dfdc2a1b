/*
 * Base class for Robolectric tests that drive the app against StubServer, with the helpers these
 * tests share. Before each test the server is started on the cytavo.server.port port (default
 * 18080) and reset, and the WebSocket host property is pointed at it. After each test the request
 * queues are stopped and static singletons are cleared by reflection, because a new application
 * per test does not reload classes. waitFor and settle pump the main looper, where Volley delivers
 * answers; logIn and start play the user's and the system's part in moving between screens.
 */
package com.cytavo.official;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cytavo.official.http.RequestManager;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.CytavoLogin;
import com.cytavo.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * Base of the job tests: the app runs under Robolectric against the backend stand-in
 * (stubs/server), started once on the port of cytavo.server.port; its state is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() {
        StubServer.start(Integer.getInteger("cytavo.server.port", 18080));
        // Runs before every test; reset clears what earlier tests left on the server, so each test
        // starts from the same data.
        StubServer.reset();
        // the app's long connection (analytics.PushManager2) reaches the stand-in's WebSocket
        System.setProperty("cytavo.ws.host", StubServer.wsUrl());
    }

    /**
     * Each test gets a new app, but classes stay loaded: drop what this test's app left in the
     * process-wide singletons (the request queue, the event bus and its subscribers). Requests still in flight
     * are cancelled first, so that Volley drops their answers instead of delivering them in the next test.
     */
    @After
    public void dropSingletons() throws Exception {
        if (CytavoApp.getInstance() != null && CytavoApp.getInstance().requestQueue != null) {
            // The queue is stopped before shutdown, so its worker threads post nothing more to the
            // looper.
            CytavoApp.getInstance().requestQueue.stop();
            CytavoApp.getInstance().requestQueue.shutdown();
        }
        if (RequestManager.instance != null) {
            // Cancelling before stopping makes Volley drop pending answers; nulling the field
            // makes the next test's app build a new RequestManager.
            RequestManager.instance.cancelAll();
            RequestManager.instance.stop();
            RequestManager.instance = null;
        }
        // Each pair names a class and one of its static fields, which is set to null; clearing
        // EventBus's default instance also drops every subscriber this test's activities
        // registered.
        for (Object[] s : new Object[][]{{HttpClient.class, "instance"}, {NetworkManager.class, "instance"},
                {EventBus.class, "defaultInstance"}}) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            // setAccessible lets reflection write fields not visible from this package.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper (and with it the network answers Volley hands back) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The ten-second deadline uses the wall clock, not the looper's clock, because answers
        // come from real network threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // idleMainLooper runs only the tasks due now, so the sleep below is what gives
                // background threads time to post their answers.
                ShadowLooper.idleMainLooper();
                // Boolean.TRUE.equals counts a null result as not yet.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt during the sleep, ends the wait at
            // once as an AssertionError labelled with what.
            throw new AssertionError(what, e);
        }
        // Reached only when the deadline passes without the condition ever holding.
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a while, so that the requests in flight are answered. */
    public static void settle(long millis) {
        // Unlike waitFor, this has no condition and never fails; for example, settle(1500) idles
        // the looper about 30 times, 50 ms apart.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the settling early instead of failing the test.
                break;
            }
        }
    }

    /** Logs in through the log-in screen, as a user does; returns the screen the app goes to next. */
    public static Intent logIn(String account, String password) {
        // setup takes the new activity through create, start and resume, so its views exist before
        // they are filled.
        final CytavoLogin login = Robolectric.buildActivity(CytavoLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        waitFor("log in", new Callable<Boolean>() {
            public Boolean call() {
                // Reads the log-in activity's own shadow, so only activities it started count.
                next[0] = Shadows.shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's explicit component, so only intents that name a
            // component can be started this way.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Handing over the intent keeps its extras visible to the new activity's getIntent.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
