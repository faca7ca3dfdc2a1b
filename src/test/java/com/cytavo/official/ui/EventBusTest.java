/*
 * Checks that rating another user makes that user's open profile load again. The profile is opened
 * first, then an appraisal of three strengths is submitted with every bar set to 4. A second visit
 * row at StubServer counts as the reload. The test also expects one stored appraisal and the
 * rating screen finishing with RESULT_OK.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.AdvantageAppraiseBean;
import com.cytavo.official.bean.AdvantageBean;
import com.cytavo.official.CytavoApp;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Events cross the one bus: what a former EventBus 2 subscriber waits for reaches it from where the app posts it. */
public class EventBusTest extends AppTestCase {

    /**
     * Counts the visit rows StubServer holds whose visitorUid equals the given uid, and gives 0 if
     * there are none.
     */
    private static int visits(int visitor) {
        int n = 0;
        for (JsonElement v : StubServer.rows("visit")) {
            n += v.getAsJsonObject().get("visitorUid").getAsInt() == visitor ? 1 : 0;
        }
        return n;
    }

    @Test
    public void ratingAPersonReloadsTheirOpenProfile() {
        logIn("13900000011", "pass1234");
        Intent open = new Intent(CytavoApp.getInstance(), OtherPeopleActivity.class);
        open.putExtra("other_user_id", "9012");
        // Robolectric's setup() takes the activity through create, start and resume, so its
        // loading begins at once.
        final OtherPeopleActivity profile = Robolectric.buildActivity(OtherPeopleActivity.class, open).setup().get();
        waitFor("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return "刘洋".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
            }
        });
        // Opening the profile once leaves exactly one visit by uid 9011, the baseline the reload
        // check adds to.
        assertEquals(1, visits(9011));

        AdvantageBean advantages = new AdvantageBean();
        advantages.hostId = 9012;
        advantages.list = new ArrayList<AdvantageAppraiseBean>();
        for (String content : new String[]{"沟通能力", "执行力", "学习能力"}) {
            AdvantageAppraiseBean a = new AdvantageAppraiseBean();
            // Positions number the items from 1 in insertion order: 1, 2 and 3.
            a.position = advantages.list.size() + 1;
            a.content = content;
            advantages.list.add(a);
        }
        Intent rate = new Intent(CytavoApp.getInstance(), RatingBarAppraiseActivity.class);
        rate.putExtra(RatingBarAppraiseActivity.ADVANTAGE_BEAN_EXTRA, advantages);
        final RatingBarAppraiseActivity rating = Robolectric.buildActivity(RatingBarAppraiseActivity.class, rate).setup().get();
        for (int id : new int[]{R.id.Ratingbar1, R.id.Ratingbar2, R.id.Ratingbar3}) {
            ((RatingBar) rating.findViewById(id)).setRating(4);
        }
        rating.findViewById(R.id.complete_layout).performClick();

        // the answer (XingAppraiseResponseBean) reaches the rating screen, whose RefreshProfileEvent makes the profile reload
        waitFor("the profile to reload", new Callable<Boolean>() {
            public Boolean call() {
                return visits(9011) == 2;
            }
        });
        assertEquals(1, StubServer.rows("appraise").size());
        // Once the appraisal went through, the screen must have called finish and set RESULT_OK.
        assertTrue(rating.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(rating).getResultCode());
    }
}
