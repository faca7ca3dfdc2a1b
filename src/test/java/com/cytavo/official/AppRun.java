/*
 * Drives the app under Robolectric as one scripted session rather than a check. It runs the splash
 * screen and follows the activity that screen starts. When an account property is given, it fills
 * and submits the log-in form and starts whatever screen that leads to. Every screen passes
 * through show, which pumps the main looper so pending network answers arrive, then prints the
 * visible texts. The last screen's decor view is drawn onto a white bitmap and written out as a
 * PNG.
 */
package com.cytavo.official;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.ui.CytavoLogin;
import com.cytavo.official.ui.SplashUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program (not a test; surefire's default includes don't pick it): the backend stand-in, then the
 * launcher SplashUI, following the app's own flow to log in or, with -Dcytavo.run.account and
 * -Dcytavo.run.password, through the log-in screen to the main screen. Prints what each screen shows and
 * saves the last one as a PNG (-Dcytavo.run.screen, default target/cytavo-screen.png).
 * Run: mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppRun extends AppTestCase {

    @Test
    public void run() throws Exception {
        // The port is read from the same property with the same default as
        // AppTestCase.startServer, so it names the server that @Before has already started.
        System.out.println("stand-in server: http://127.0.0.1:" + Integer.getInteger("cytavo.server.port", 18080));
        Activity screen = show(Robolectric.buildActivity(SplashUI.class).setup().get());
        // Advancing the main looper's clock three seconds runs whatever the splash screen posted
        // within that time; next() then expects an activity to have been started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen = show(next());
        // An empty account, the default, skips the log-in step, so the run ends on whatever screen
        // followed the splash.
        String account = System.getProperty("cytavo.run.account", "");
        if (screen instanceof CytavoLogin && !account.isEmpty()) {
            ((EditText) screen.findViewById(R.id.et_login_account)).setText(account);
            ((EditText) screen.findViewById(R.id.et_login_password)).setText(System.getProperty("cytavo.run.password", ""));
            // performClick fires the button directly, so this path does not depend on the button
            // being reachable by a touch.
            screen.findViewById(R.id.btn_login).performClick();
            final Intent[] started = new Intent[1];
            // Polls the application's started activities; if the log-in leads nowhere, waitFor
            // fails after ten seconds with "timed out waiting for log in".
            waitFor("log in", new Callable<Boolean>() {
                public Boolean call() {
                    started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return started[0] != null;
                }
            });
            screen = show(start(started[0]));
        }
        File png = new File(System.getProperty("cytavo.run.screen", "target/cytavo-screen.png"));
        // getAbsoluteFile comes first so that a bare name such as "shot.png" still has a parent,
        // the working directory, instead of a null one.
        png.getAbsoluteFile().getParentFile().mkdirs();
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size in pixels; at mdpi one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Filling it white gives the PNG an opaque background wherever no view paints.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** The screen the app started last, started as the system would. */
    private static Activity next() {
        // getNextStartedActivity takes the intent off Robolectric's record, so each call returns a
        // later one; it must not be null, because start reads its component.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(intent);
    }

    /** Lets the screen's requests be answered, then prints the texts of its visible views. */
    private static Activity show(Activity screen) {
        // Three seconds of pumping, in 50 ms steps, gives Volley's answers time to be delivered
        // before the texts are read.
        settle(3000);
        StringBuilder sb = new StringBuilder();
        collect(screen.getWindow().getDecorView(), sb);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + sb);
        return screen;
    }

    /**
     * Depth-first in child order, so the lines follow the layout order; an INVISIBLE or GONE view
     * hides its whole subtree.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                // An edit field's content is bracketed to set input apart from labels.
                sb.append(v instanceof EditText ? "[" + t.getText() + "]" : t.getText()).append('\n');
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                sb.append("[").append(t.getHint()).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
