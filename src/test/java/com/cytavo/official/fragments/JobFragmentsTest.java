/*
 * Exercises the job fragments against the stub server after AppTestCase's logIn, checking what a
 * user's gestures and clicks cause both on screen and in the server's tables. show hosts each
 * fragment in a new FragmentActivity and commits it synchronously, and cards then takes the
 * swipe-card child out of the chance tab. Server effects are read through StubServer.rows, either
 * directly or with kept. Each asynchronous result is awaited with waitFor polling a Callable,
 * sometimes after the main looper has been advanced by a second so that delayed work runs. The
 * nearby-jobs test also swaps in a location service that reports GPS as enabled and passes
 * coordinates through system properties, which it clears in finally.
 */
package com.cytavo.official.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.JobListResponseBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.ui.DefineFeedByFilterIdUI;
import com.cytavo.official.ui.JobsTest;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class JobFragmentsTest extends AppTestCase {

    /**
     * commitNow attaches the fragment and creates its view before returning, so callers can read
     * getView right away. Each call makes its own host activity.
     */
    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Drags a view sideways by dx pixels, as a finger does. */
    private static void drag(View v, float dx) {
        // Sends a down, a move to halfway and an up, all at height 100 and starting at x 100,
        // timed 0, 50 and 100 ms after t. A positive dx drags right and a negative one left; the
        // tests use ±600, so the up lands at x 700 or -500.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }

    /**
     * Scans the named stub-server table and returns true at the first row whose field, read as a
     * string, equals value; it returns false if no row matches.
     */
    private static boolean kept(String table, String field, String value) {
        for (JsonElement e : StubServer.rows(table)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rightSwipeAppliesAndLeftSwipeIgnores() {
        logIn("13900000011", "pass1234");
        final ChanceCardFragment cards = cards();
        // Waits for more than one card, so that after the first swipe there is still a card on top
        // for the ignore.
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                return cards.getCardCount() > 1;
            }
        });
        final ViewGroup frame = (ViewGroup) cards.getView().findViewById(R.id.flCards);

        // The job id is read from the front of getJobs before each drag. After the right swipe,
        // the front entry must be a different job, which assertNotEquals checks.
        final String liked = ((GoudaJobResponseBean) cards.getJobs().get(0)).getJid();
        // Dragging the top card (child 0 of flCards) 600 px right is expected to record an apply
        // row with that job's jid.
        drag(frame.getChildAt(0), 600);
        waitFor("apply kept", new Callable<Boolean>() {
            public Boolean call() {
                return kept("apply", "jid", liked);
            }
        });

        final String ignored = ((GoudaJobResponseBean) cards.getJobs().get(0)).getJid();
        assertNotEquals(liked, ignored);
        // Dragging left is expected to record the job in the ignore table under targetId.
        drag(frame.getChildAt(0), -600);
        waitFor("ignore kept", new Callable<Boolean>() {
            public Boolean call() {
                return kept("ignore", "targetId", ignored);
            }
        });
        // The apply table must still hold only the one row from the right swipe, so the left swipe
        // must not have applied.
        assertEquals(1, StubServer.rows("apply").size());
    }

    /** The chance tab's swipe cards, as the app starts them. */
    private static ChanceCardFragment cards() {
        // Showing the tab creates its child fragments. The loop keeps the last ChanceCardFragment
        // found, or null if there is none.
        ChanceTabFragment tab = show(new ChanceTabFragment());
        ChanceCardFragment found = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ChanceCardFragment) {
                found = (ChanceCardFragment) f;
            }
        }
        // Advances the main looper's clock by a second so that work posted with a delay up to then
        // runs before the caller starts waiting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return found;
    }

    @Test
    public void chanceTabOffersTheListSwitchOnceJobsArrive() {
        logIn("13900000011", "pass1234");
        final ChanceCardFragment cards = cards();
        // iv_switch is in the parent tab's view, not in the card fragment's own view.
        final View switchIcon = cards.getParentFragment().getView().findViewById(R.id.iv_switch);
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                return cards.getCardCount() > 0;
            }
        });
        // The looper is advanced another second after the cards arrive, so the visibility is
        // checked only after any delayed update has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, switchIcon.getVisibility());
    }

    @Test
    public void jobListLoadsItsNextPageForTheDetailSwipe() {
        logIn("13900000011", "pass1234");
        ChanceTabFragment tab = show(new ChanceTabFragment());
        ChancePositionListFragment found = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ChancePositionListFragment) {
                found = (ChancePositionListFragment) f;
            }
        }
        // PullToRefreshListView wraps the real ListView; getRefreshableView returns the inner
        // list, whose adapter holds the jobs.
        final ListView list = ((PullToRefreshListView) found.getView().findViewById(R.id.praListView)).getRefreshableView();
        // A one-element array, so the anonymous Callable can store the first page's count for the
        // later wait to compare against.
        final int[] firstPage = new int[1];
        waitFor("the first page", new Callable<Boolean>() {
            public Boolean call() {
                firstPage[0] = jobsIn(list);
                return firstPage[0] > 0;
            }
        });
        // the job detail swiped past the last job asks the list for its next page
        LoadNextEvent next = new LoadNextEvent();
        // The event carries the list fragment's simple class name. The next wait passes only once
        // the list holds more jobs than the first page did.
        next.classname = "ChancePositionListFragment";
        EventBus.getDefault().post(next);
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() {
                return jobsIn(list) > firstPage[0];
            }
        });
    }

    /**
     * Counts only GoudaJobResponseBean items, so other item types in the adapter don't change the
     * page comparison.
     */
    private static int jobsIn(ListView list) {
        int n = 0;
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof GoudaJobResponseBean) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void swipeLimitWithoutSubscriptionShowsTheSubscribeCard() {
        // Logs in as a second account, which this test expects to hit the swipe limit after three
        // ignores.
        logIn("13900000012", "pass1234");
        final ChanceCardFragment cards = cards();
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for more than three cards, so each of the three left swipes has a real
                // card to drag.
                return cards.getCardCount() > 3;
            }
        });
        final ViewGroup frame = (ViewGroup) cards.getView().findViewById(R.id.flCards);
        for (int i = 1; i <= 3; i++) {
            // Before each swipe the subscribe button must not yet be in the frame, which shows the
            // limit card appears only after the third ignore.
            assertEquals(null, frame.findViewById(R.id.tv_empty_btn_01));
            drag(frame.getChildAt(0), -600);
            final int ignored = i;
            // Waits until the ignore table holds exactly i rows, so each swipe is recorded before
            // the next one starts.
            waitFor("ignore " + i, new Callable<Boolean>() {
                public Boolean call() {
                    return StubServer.rows("ignore").size() == ignored;
                }
            });
        }
        waitFor("limit card", new Callable<Boolean>() {
            public Boolean call() {
                View subscribe = frame.findViewById(R.id.tv_empty_btn_01);
                // The button must be both present and shown; a view that is inflated but hidden
                // would not count.
                return subscribe != null && subscribe.isShown();
            }
        });
        frame.findViewById(R.id.tv_empty_btn_01).performClick();
        // getNextStartedActivity returns the intent the click started from the card fragment's
        // activity, and removes it from the queue.
        Intent next = Shadows.shadowOf(cards.getActivity()).getNextStartedActivity();
        assertEquals(SubscribedChancesActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Turns the device's GPS on (the framework asks the location service whether it is). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void turnGpsOn() throws Exception {
        // ILocationManager is a hidden framework interface, so it is loaded by name and
        // implemented with a dynamic proxy. The proxy answers true to isProviderEnabledForUser and
        // null to every other method.
        Class ilm = Class.forName("android.location.ILocationManager");
        Object service = Proxy.newProxyInstance(ilm.getClassLoader(), new Class[]{ilm}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                return m.getName().equals("isProviderEnabledForUser") ? Boolean.TRUE : null;
            }
        });
        // Registering the proxy under LOCATION_SERVICE means the framework's location manager asks
        // this proxy whether a provider is enabled.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ilm, (IInterface) service);
    }

    @Test
    public void nearbyJobsAreListedAroundTheLocation() throws Exception {
        turnGpsOn();
        logIn("13900000012", "pass1234");
        // The test supplies its location through these system properties. They are cleared in
        // finally, so later tests in the same JVM don't see them even if an assertion fails.
        System.setProperty("cytavo.location.lat", "22.53");
        System.setProperty("cytavo.location.lng", "113.95");
        System.setProperty("cytavo.location.city", "深圳市");
        System.setProperty("cytavo.location.street", "科技园南区");
        try {
            LbsJobListFragment lbs = show(new LbsJobListFragment());
            final ListView list = ((PullToRefreshListView) lbs.getView().findViewById(R.id.praListView)).getRefreshableView();
            final List<JobListResponseBean.Nearjob> jobs = new ArrayList<JobListResponseBean.Nearjob>();
            waitFor("nearby jobs", new Callable<Boolean>() {
                public Boolean call() {
                    ListAdapter a = list.getAdapter();
                    // The list is refilled on each poll, so after the wait it holds exactly the
                    // nearby jobs in the adapter at that moment.
                    jobs.clear();
                    for (int i = 0; a != null && i < a.getCount(); i++) {
                        if (a.getItem(i) instanceof JobListResponseBean.Nearjob) {
                            jobs.add((JobListResponseBean.Nearjob) a.getItem(i));
                        }
                    }
                    return !jobs.isEmpty();
                }
            });
            // The first nearby job is expected by name, and then every listed job must be closer
            // than 100 km.
            assertEquals("Android开发实习生", jobs.get(0).jobName);
            for (JobListResponseBean.Nearjob j : jobs) {
                // distance is a string ending in km, and removing the unit leaves a number, so
                // "3.5km" parses to 3.5 and passes.
                assertTrue(j.jobName + " " + j.distance, Double.parseDouble(j.distance.replace("km", "")) < 100);
            }
        } finally {
            System.clearProperty("cytavo.location.lat");
            System.clearProperty("cytavo.location.lng");
            System.clearProperty("cytavo.location.city");
            System.clearProperty("cytavo.location.street");
        }
    }

    @Test
    public void savedCampusSubscriptionIsListedAndOpensItsFeed() throws Exception {
        logIn("13900000011", "pass1234");
        // saved earlier on the subscription screen: campus projects (type 3) in Hangzhou
        JobsTest.post("13900000011", "/api/subscribe/condition/add", "type=3&city=330100&profession=&keyword=");
        final XiaozhaoMainFragment campus = show(new XiaozhaoMainFragment());
        waitFor("subscription entry", new Callable<Boolean>() {
            public Boolean call() {
                return campus.getView().findViewById(R.id.tvCondition) != null;
            }
        });
        ((View) campus.getView().findViewById(R.id.tvCondition).getParent()).performClick();
        Intent feed = Shadows.shadowOf(campus.getActivity()).getNextStartedActivity();
        // filterType 3 in the started intent matches type=3 in the saved condition; the default of
        // 0 would fail this check.
        assertEquals(3, feed.getIntExtra("filterType", 0));
        // AppTestCase's start launches the activity from this intent, so the feed screen gets
        // exactly the extras the click put in.
        DefineFeedByFilterIdUI projects = start(feed);
        final ListView list = ((PullToRefreshListView) projects.findViewById(R.id.listComments)).getRefreshableView();
        final List<SchoolBean> shown = new ArrayList<SchoolBean>();
        waitFor("projects of the subscription", new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter a = list.getAdapter();
                shown.clear();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    if (a.getItem(i) instanceof SchoolBean) {
                        shown.add((SchoolBean) a.getItem(i));
                    }
                }
                return !shown.isEmpty();
            }
        });
        // Every listed project must be in 杭州, matching city=330100 of the saved subscription.
        for (SchoolBean p : shown) {
            assertEquals("杭州", p.getCityName());
        }
    }
}
