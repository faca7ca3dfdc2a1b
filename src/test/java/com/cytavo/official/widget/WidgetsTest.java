/*
 * Robolectric tests of two widgets inside a blank Activity. CustomListAlertDialog passes an item
 * click to its listener and closes. PullToRefreshLayout turns synthetic finger drags into
 * onLoadMore and onRefresh calls. The drag helper sends one press, ten moves and a lift, then runs
 * the main looper so that work the layout posts is done before the next assertion.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, and makes it visible, so
        // views set on it are attached and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void listDialogItemClickReachesItsListener() {
        final List<Integer> clicked = new ArrayList<Integer>();
        CustomListAlertDialog dialog = new CustomListAlertDialog.Builder(activity).setTitle("操作")
                .setItems(new String[]{"复制", "删除"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        clicked.add(which);
                    }
                }).create();
        dialog.show();
        // Runs the dialog's pending layout so the list has child views; getChildAt(1) needs them.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        assertEquals("删除", list.getAdapter().getItem(1));
        // Position 1 reaches the listener as which = 1, the "删除" row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("[1]", clicked.toString());
        // The dialog closes itself once an item is clicked.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullingUpAtTheEndLoadsMoreAndPullingDownRefreshes() {
        activity.setContentView(R.layout.layout_position_collect);
        final PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        PullableListView list = (PullableListView) activity.findViewById(R.id.list_view);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Java开发工程师", "测试实习生"}));
        final List<String> calls = new ArrayList<String>();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) {
                calls.add("refresh");
            }

            public void onLoadMore(PullToRefreshLayout l) {
                calls.add("more");
            }
        });
        // Lets the list lay out its two rows first, since whether a pull is taken at the top or
        // the end depends on the laid-out list.
        ShadowLooper.idleMainLooper();

        // 400 to 100 is a 300 px pull upward; with only two rows the list is at its end, so this
        // loads more.
        drag(layout, 400, 100);
        assertEquals("[more]", calls.toString());
        // Equal from and to make a tap; the layout is still loading, so no second call comes.
        drag(layout, 300, 300);
        assertEquals("a tap while loading loads nothing more", "[more]", calls.toString());
        // Ends the loading state, so the later drags are acted on.
        layout.loadmoreFinish(PullToRefreshLayout.SUCCESS);
        // A 30 px pull downward.
        drag(layout, 50, 80);
        assertEquals("a short pull does nothing", "[more]", calls.toString());
        // A 300 px pull downward, far enough to refresh.
        drag(layout, 100, 400);
        assertEquals("[more, refresh]", calls.toString());
    }

    /** A finger pressed at fromY, moved to toY in steps and lifted. */
    private static void drag(View v, float fromY, float toY) {
        // Every event shares this down time; moves follow every 10 ms, and the lift comes 20 ms
        // after the last move.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i lies i tenths of the way: for 400 to 100, the first move is at 370 and the
            // tenth is at 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }
}
