/*
 * Checks a laid-out view tree for controls a user could not use and returns the findings as
 * readable lines. faults first makes a static pass, collect, which flags four cases: controls of
 * zero size, controls reaching past the root's bounds, controls whose centre is painted over by an
 * unrelated view, and text in the colour of the solid background behind it. Only when that pass
 * finds nothing does reach put a finger down and cancel it at each clickable view, checking that
 * it or an ancestor became pressed. Skipped views are left out of both passes along with their
 * subtrees.
 */
package com.cytavo.official;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Looks at a screen as a user of a 360 by 740 dp phone sees it: each control that shows (a view that takes a
 * touch, an edit field, a text, a picture) is to have a size, lie on the screen, be drawn on top, and take the
 * touch that lands on its middle.
 */
public final class ScreenCheck {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ScreenCheck() {
    }

    /** The faults of the controls under root, one line each; views under the skipped ones are not looked at. */
    public static List<String> faults(View root, View... skipped) {
        List<String> out = new ArrayList<>();
        collect(root, root, out, skipped);
        // The touch pass runs only on a clean layout, so a control already reported as 0 px, off
        // the screen or covered is not reported again as unreached.
        if (out.isEmpty()) {
            reach(root, out, skipped);
        }
        return out;
    }

    /** Puts a finger on the middle of each control that takes touches, and lifts it off without a click. */
    private static void reach(View v, List<String> out, View[] skipped) {
        for (View s : skipped) {
            if (s == v) {
                return;
            }
        }
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tabs after the first that sit directly in the TabHost are skipped, for the same reason
        // as in collect.
        if (v.getParent() instanceof TabHost && ((TabHost) v.getParent()).indexOfChild(v) > 0) {
            return;
        }
        // Only views inside a scroller are scrolled to; immediate set to true skips the animation,
        // so the position is final before the touch.
        if (inScroller(v) && v.getWidth() > 0 && v.getHeight() > 0) {
            // the user scrolls to it first; one a scroll does not bring up is on another page, swiped to first
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            // If scrolling leaves nothing of it visible, for example on a pager page not shown,
            // neither the view nor its subtree is touched.
            if (!v.getGlobalVisibleRect(new Rect())) {
                return;
            }
        }
        // a list is reached through its rows
        if (v.isClickable() && v.isEnabled() && !(v instanceof AdapterView) && !pressedBy(v, MotionEvent.ACTION_CANCEL)) {
            out.add("not reached by a touch: " + name(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                reach(g.getChildAt(i), out, skipped);
            }
        }
    }

    /**
     * root stays fixed and supplies the screen bounds while v walks down the tree; the checks run
     * in order: hidden, skipped, stacked tab, zero size, then place and cover.
     */
    private static void collect(View root, View v, List<String> out, View[] skipped) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (View s : skipped) {
            if (s == v) {
                return;
            }
        }
        if (v.getParent() instanceof TabHost && ((TabHost) v.getParent()).indexOfChild(v) > 0) {
            // the host (Robolectric's TabHost) puts each tab's word straight into the TabHost, one over the other;
            // a phone lays them out in its TabWidget
            return;
        }
        // A zero-size view is a fault only if it is a control or a group still holding one, and
        // its subtree is not walked. A collapsed container is therefore reported once, naming its
        // first control.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            if (isControl(v)) {
                out.add("0 px: " + name(v));
            } else if (v instanceof ViewGroup && hasControl(v)) {
                out.add("0 px: " + name(v) + " holding " + name(firstControl(v)));
            }
            return;
        }
        // Views in a scroller may rightly lie off the screen, so they are left to reach, which
        // scrolls them into view first.
        if (isControl(v) && !inScroller(v)) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            Rect shown = new Rect();
            // Bounds are compared with the root's width and height, taking the root to start at
            // 0,0. For example, a 100 px wide button at x=300 in a 360 px root ends at 400 and is
            // reported.
            if (!v.getGlobalVisibleRect(shown) || at[0] < 0 || at[1] < 0
                    || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) {
                out.add("off the screen: " + name(v) + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
            } else {
                // The centre of the visible part is probed rather than the centre of the whole
                // view, so a partly clipped control is tested where it shows.
                View top = topAt(root, shown.centerX(), shown.centerY());
                // A null top means nothing paints at that point and counts as uncovered; related
                // lets a control's own children, such as an icon inside a button, and its parents
                // lie on top.
                if (top != null && !related(top, v)) {
                    out.add("covered: " + name(v) + " by " + name(top));
                } else if (v instanceof TextView && ((TextView) v).getText().length() > 0
                        && ((TextView) v).getCurrentTextColor() == backgroundColor(v)) {
                    out.add("text in its background's colour: " + name(v));
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(root, g.getChildAt(i), out, skipped);
            }
        }
    }

    /** Touches the middle of v as a finger does; true if v (or the row that holds it) took the touch. */
    public static boolean touch(View v) {
        // Ending with ACTION_UP completes a click when the press lands, unlike the cancelled press
        // in reach.
        return pressedBy(v, MotionEvent.ACTION_UP);
    }

    /** A finger down on the middle of v, and then up (a click) or cancelled; whether v or its row was pressed. */
    private static boolean pressedBy(View v, int end) {
        // Events go in at the root, so they pass through normal dispatch, including parents that
        // intercept and views that cover, as a finger's would.
        View root = v.getRootView();
        Rect shown = new Rect();
        // A view of zero size, or with nothing visible, counts as not pressed and gets no event.
        if (v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(shown)) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0);
        root.dispatchTouchEvent(down);
        // Inside a scrolling parent a view shows itself pressed only after the tap timeout, 100 ms
        // by default, so 150 ms covers it.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        // The press is read between the two events, because the up or the cancel clears it.
        boolean reached = pressed(v);
        // The end event carries the same down time as the first, so the framework sees one
        // gesture.
        MotionEvent last = MotionEvent.obtain(now, SystemClock.uptimeMillis(), end, shown.centerX(), shown.centerY(), 0);
        root.dispatchTouchEvent(last);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        down.recycle();
        last.recycle();
        return reached;
    }

    private static boolean pressed(View v) {
        // Walking up the parents lets a row that takes the press for its child count, such as a
        // text inside a list row.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isPressed()) {
                return true;
            }
        }
        return false;
    }

    /** A view that a user touches, types into or reads. */
    private static boolean isControl(View v) {
        // Empty labels that cannot be clicked are not controls; a field, a check or radio button,
        // or a hint makes one even without text.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            return t.getText().length() > 0 || v instanceof EditText || v instanceof CompoundButton
                    || (t.getHint() != null && t.getHint().length() > 0) || v.isClickable();
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null || v.isClickable();
        }
        // A clickable group counts only if something inside it is a control, so an empty clickable
        // container is not reported.
        return v.isClickable() && !(v instanceof ViewGroup && !hasControl(v));
    }

    private static boolean hasControl(View v) {
        return firstControl(v) != null;
    }

    /**
     * Depth-first in child order, skipping hidden subtrees; returns the first visible control
     * found, or null.
     */
    private static View firstControl(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (!(v instanceof ViewGroup)) {
            return isControl(v) ? v : null;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = firstControl(g.getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static boolean inScroller(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            // An ancestor of any of these types, at any depth, counts: scroll views, lists,
            // pagers, and both pull-to-refresh layouts.
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof ViewPager || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof com.handmark.pulltorefresh.library.PullToRefreshBase
                    || p instanceof com.cytavo.official.widget.pullableview.PullToRefreshLayout) {
                return true;
            }
        }
        return false;
    }

    /** The view drawn last at a point of the screen: the deepest that paints something there. */
    private static View topAt(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The right and bottom edges are exclusive, as in a hit test.
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched last to first, because later children are drawn over earlier
            // ones; the group itself counts only if no child paints there and it paints.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View top = topAt(g.getChildAt(i), x, y);
                if (top != null) {
                    return top;
                }
            }
        }
        return paints(v) ? v : null;
    }

    private static boolean paints(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        // getCurrent picks the drawable for the present state of a selector; a background with
        // alpha 0 paints nothing.
        Drawable bg = v.getBackground() == null ? null : v.getBackground().getCurrent();
        return bg != null && bg.getAlpha() > 0 && !(bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() == 0);
    }

    /** Whether a is b, holds b, or is held by it. */
    private static boolean related(View a, View b) {
        return holds(a, b) || holds(b, a);
    }

    private static boolean holds(View outer, View inner) {
        // Walks up from inner; a view holds itself, so related(v, v) is true.
        for (View p = inner; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** The solid colour behind v (its own background first), or 0 when none is known. */
    private static int backgroundColor(View v) {
        // The nearest view up the chain with a solid colour wins, starting with v itself; a
        // translucent colour still counts.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable bg = p.getBackground() == null ? null : p.getBackground().getCurrent();
            if (bg instanceof ColorDrawable && ((ColorDrawable) bg).getAlpha() > 0) {
                return ((ColorDrawable) bg).getColor();
            }
            if (bg instanceof GradientDrawable && ((GradientDrawable) bg).getColor() != null) {
                // A gradient's colour list gives its default colour.
                return ((GradientDrawable) bg).getColor().getDefaultColor();
            }
        }
        return 0xFFFFFFFF;
    }

    /** The view's id name and class, as the faults name it. */
    public static String name(View v) {
        // Prefers the resource entry name and falls back to the raw id number; for example,
        // btn_login on a Button showing Log in gives btn_login Button "Log in".
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (RuntimeException e) {
                id = v.getId() + " ";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        return id + v.getClass().getSimpleName() + text;
    }
}
