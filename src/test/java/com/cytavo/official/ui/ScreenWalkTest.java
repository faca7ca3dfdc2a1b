/*
 * One long test walks the app by touch, from the splash screen through log-in, the main tabs, a
 * list row, the settings and the log-out dialog. Each screen is opened through touch and next,
 * which press a control, record a fault if the press misses, then wait for the activity it starts.
 * look checks each screen with ScreenCheck and adds its faults to the shared list under a label. A
 * single assertion at the end shows every fault at once.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.ScreenCheck;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user on a phone of 360 by 740 dp goes in by touch from the start, and each control on the way is usable. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class ScreenWalkTest extends AppTestCase {

    /**
     * Faults from all screens pile up here, so one failing screen does not hide the others; each
     * line starts with the screen's label.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void eachControlWithinReachOfTheStartHasASizeAPlaceAndTakesATouch() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Reads the splash activity's own shadow for the activity it started.
        CytavoLogin login = start(Shadows.shadowOf(splash).getNextStartedActivity());
        look("log-in", login);
        // The registration and forgotten-password screens are started from intents only, and login
        // stays the object touched next.
        look("registration", next(login, R.id.tv_login_register));
        look("forgotten password", next(login, R.id.tv_login_forget_pwd));

        // Each field is touched before its text is set, as a user's finger would give it focus.
        touch(login, R.id.et_login_account);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13900000011");
        touch(login, R.id.et_login_password);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pass1234");
        // The inferred cast in start makes this fail if the log-in leads to any other activity.
        NewCytavoOfficialMainActivity main = start(next(login, R.id.btn_login));
        View menu = ((ViewGroup) main.findViewById(R.id.drag_layout)).getChildAt(0);
        // Each bottom tab is touched, then the screen is checked under the tab's resource entry
        // name; the drawer's first child is skipped.
        for (int tab : new int[]{R.id.radio_dashan, R.id.radio_square, R.id.radio_message, R.id.radio_chance}) {
            touch(main, tab);
            look(main.getResources().getResourceEntryName(tab), main, menu);
        }
        // a list's row, and the screen it opens
        look("campus project", next(main, rowOf(main, "星河网络科技2025届校园招聘")));
        touch(main, R.id.radio_me);
        look("radio_me", main, menu);
        // the settings, and the dialog that asks before logging out
        SetActivity settings = start(next(main, R.id.searchBtn));
        look("settings", settings);
        touch(settings, R.id.set_out_bt);
        // The dialog's window is checked separately, because its views are not under the
        // activity's decor view.
        for (String f : ScreenCheck.faults(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            faults.add("log-out dialog: " + f);
        }
        // Comparing with "" puts every fault line into the failure message.
        assertEquals("", String.join("\n", faults));
    }

    /** The row of a list that shows this text: the view that takes its touch. */
    private static View rowOf(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains this text, ignoring case;
        // get(0) throws if none shows it.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs to the first clickable ancestor, so a clickable one must exist above the text.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Touches a control; a fault if the touch does not reach it. */
    private void touch(Activity screen, int id) {
        touch(screen.findViewById(id));
    }

    private void touch(View v) {
        // A missed touch is recorded, then the click is forced, so the walk still reaches the next
        // screen.
        if (!ScreenCheck.touch(v)) {
            faults.add("not reached by a touch: " + ScreenCheck.name(v));
            v.performClick();
        }
    }

    /** Touches a control and returns the screen it opens. */
    private Intent next(Activity screen, int id) {
        return next(screen, screen.findViewById(id));
    }

    private Intent next(Activity screen, View control) {
        touch(control);
        // Holds the intent from the polling callback, which cannot assign a local.
        final Intent[] next = new Intent[1];
        waitFor("the screen after " + ScreenCheck.name(control), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private void look(String where, Intent intent) {
        look(where, start(intent));
    }

    /** Lets the screen's answers arrive, then notes the faults of its controls. */
    private void look(String where, Activity screen, View... skipped) {
        // Gives the screen 1.5 s for its answers; the width check then fails the test at once if
        // the screen was never laid out.
        settle(1500);
        assertTrue(where, screen.getWindow().getDecorView().getWidth() > 0);
        for (String f : ScreenCheck.faults(screen.getWindow().getDecorView(), skipped)) {
            faults.add(where + ": " + f);
        }
    }
}
