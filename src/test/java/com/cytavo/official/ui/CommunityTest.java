/*
 * Drives the community screens end to end under Robolectric: questions and answers, interest and
 * friend requests, praise, feeds, visitors and the swipe-card tab. Tests check screen contents,
 * and some also check the rows StubServer keeps. Many tests act as one account, then log in as a
 * second account and open fresh activities to see the effect, so the order of logIn and start
 * calls within a test matters. Lists are read through position, find and row, which build each row
 * from the adapter, and next collects the intent an activity has just launched so that start can
 * open it.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.fragments.AccostFragment;
import com.cytavo.official.fragments.QuestionAnswerFragment;
import com.cytavo.official.fragments.SquareFragment2;
import com.cytavo.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommunityTest extends AppTestCase {

    /** The next screen an activity started, once it has started one. */
    private static Intent next(final Activity a) {
        final Intent[] next = new Intent[1];
        waitFor("next screen of " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric's getNextStartedActivity removes the intent it returns, so the value
                // is kept in the array rather than asked for again after the wait.
                next[0] = Shadows.shadowOf(a).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The position of the first list row whose view holds a text view with this id and text (-1 if none). */
    private static int position(ListView list, int id, String text) {
        // The adapter is re-read and null-checked on each pass, so a list with no adapter yet
        // gives -1 instead of failing. With header or footer views, list.getAdapter() is the
        // wrapping adapter, so this index matches the positions performItemClick expects.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null asks for a row with no view to reuse, so the check reflects the
            // adapter's current data rather than what is drawn. Rows without that id are skipped.
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The first list row whose view holds a text view with this id and text (null if none). */
    private static View find(ListView list, int id, String text) {
        int i = position(list, id, text);
        // The row is built again from the same position. The view is not a child of the list, but
        // clicks on it still reach listeners the adapter set, and the tests rely on this.
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    /** Waits for the list to show such a row and returns it. */
    private static View row(final ListView list, final int id, final String text) {
        // Each check reruns the full scan. The row is then built once more for the caller, so it
        // must still be present after the wait.
        waitFor("row " + text, new Callable<Boolean>() {
            public Boolean call() {
                return find(list, id, text) != null;
            }
        });
        return find(list, id, text);
    }

    /**
     * The asker reaches answerer 9016's page and asks through it. A second account then answers,
     * and the answer text must appear in the list of the detail screen that opens next.
     */
    @Test
    public void questionAskedAndAnsweredShowsTheAnswer() {
        logIn("13900000011", "pass1234");
        final ZdAnswerPersonDetailActivity person = start(new Intent(RuntimeEnvironment.application,
                ZdAnswerPersonDetailActivity.class).putExtra(ZdAnswerPersonDetailActivity.INTENT_KEY_ZD_UID, 9016));
        waitFor("answerer's page", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) person.findViewById(R.id.answer_name)).getText().length() > 0;
            }
        });
        person.findViewById(R.id.ask_btn).performClick();
        ZhiDaAskSchoolmatesOrSomeoneActivity ask = start(next(person));
        ((EditText) ask.findViewById(R.id.et_question)).setText("数据库内核岗的面试会考操作系统吗？");
        ask.findViewById(R.id.btn_ask_question).performClick();
        Intent asked = next(ask);
        // 0 is the getIntExtra default, so a non-zero value shows that the ask screen passed on an
        // id for the new question.
        int questionId = asked.getIntExtra("questionId", 0);
        assertTrue(questionId != 0);

        logIn("13900000016", "pass1234");
        AnsweredDetailActivity detail = start(new Intent(RuntimeEnvironment.application,
                AnsweredDetailActivity.class).putExtra("questionId", questionId));
        final View answerButton = detail.findViewById(R.id.to_answer_btn_empty);
        // The empty-state answer button becoming visible shows the question has no answers yet
        // when the answering account opens it.
        waitFor("question without answers", new Callable<Boolean>() {
            public Boolean call() {
                return answerButton.getVisibility() == View.VISIBLE;
            }
        });
        answerButton.performClick();
        ZdEditorAnswerActivity editor = start(next(detail));
        ((EditText) editor.findViewById(R.id.et_question)).setText("会考，进程线程和内存管理是重点。");
        editor.addDefine.performClick();
        AnsweredDetailActivity answered = start(next(editor));
        ListView list = ((PullToRefreshListView) answered.findViewById(R.id.answer_detail_listview)).getRefreshableView();
        row(list, R.id.answer_detail_text, "会考，进程线程和内存管理是重点。");
    }

    /**
     * Paging the ViewPager inside the Q&A home fragment must move its TabHost along. Setting page
     * 1 is expected to select tab 1 at once, with no wait in between.
     */
    @Test
    public void swipingTheZhiDaHomePagesMovesItsTab() {
        logIn("13900000011", "pass1234");
        final ZhiDaMainActivity zhida = start(new Intent(RuntimeEnvironment.application, ZhiDaMainActivity.class));
        final View[] home = new View[1];
        waitFor("ZhiDa home", new Callable<Boolean>() {
            public Boolean call() {
                // Every fragment is scanned on each check, and the last QuestionAnswerFragment's
                // view is kept; it stays null until the fragment has created its view.
                for (Fragment f : zhida.getSupportFragmentManager().getFragments()) {
                    if (f instanceof QuestionAnswerFragment) {
                        home[0] = f.getView();
                    }
                }
                return home[0] != null;
            }
        });
        ((ViewPager) home[0].findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(1, ((TabHost) home[0].findViewById(R.id.th)).getCurrentTab());
    }

    /**
     * A private question is routed to a chosen HR user, who logs in next and must find it among
     * their unanswered questions.
     */
    @Test
    public void questionAskedToAPersonReachesThatPerson() {
        logIn("13900000011", "pass1234");
        ZhiDaMainActivity zhida = start(new Intent(RuntimeEnvironment.application, ZhiDaMainActivity.class));
        zhida.findViewById(R.id.zd_questions_image).performClick();
        ZdAskQuestionsToPersonActivity ask = start(next(zhida));
        ask.findViewById(R.id.ask_private).performClick();
        ((EditText) ask.findViewById(R.id.et_question)).setText("品牌专员的日常工作主要做些什么？");
        ask.findViewById(R.id.btn_ask_question).performClick();
        ChoiceAskPeopleActivity choice = start(next(ask));
        choice.findViewById(R.id.ask_hr).performClick();
        ZhiDaAskHrActivity hr = start(next(choice));
        ListView people = ((PullToRefreshListView) hr.findViewById(R.id.lv_ask_hr)).getRefreshableView();
        View wu = row(people, R.id.tv_name, "吴倩");
        // The row view and its position come from two scans of the same list, so the position uses
        // the list's own numbering, headers included.
        people.performItemClick(wu, position(people, R.id.tv_name, "吴倩"), 0);
        hr.findViewById(R.id.btn_ask_question).performClick();
        waitFor("asked", hr::isFinishing);

        logIn("13900000015", "pass1234");
        MyAnswersActivity mine = start(new Intent(RuntimeEnvironment.application, MyAnswersActivity.class));
        row(((PullToRefreshListView) mine.findViewById(R.id.unanswered_frg_listview)).getRefreshableView(),
                R.id.question, "品牌专员的日常工作主要做些什么？");
    }

    /**
     * setText runs the field's own text handling, so this passes only if the screen drops the two
     * trailing spaces as the text is set. No wait is used, so the change must happen
     * synchronously.
     */
    @Test
    public void companyNameEndingInTwoSpacesIsTypedWithoutThem() {
        logIn("13900000011", "pass1234");
        ZhiDaSearchCompanyActivity search = start(new Intent(RuntimeEnvironment.application, ZhiDaSearchCompanyActivity.class));
        EditText input = (EditText) search.findViewById(R.id.et_company);
        input.setText("星河  ");
        assertEquals("星河", input.getText().toString());
    }

    /**
     * An HR account's unanswered list and a student account's answered list are both checked. The
     * student's answered tab is chosen first through answered_layout.
     */
    @Test
    public void footerRowOfMyAnswersOpensNothing() {
        logIn("13800000004", "hr123456");
        MyAnswersActivity hr = start(new Intent(RuntimeEnvironment.application, MyAnswersActivity.class));
        tapFooterRow(hr, R.id.unanswered_frg_listview, "远航汽车的实习生有住房补贴吗？");
        logIn("13900000016", "pass1234");
        MyAnswersActivity student = start(new Intent(RuntimeEnvironment.application, MyAnswersActivity.class));
        student.findViewById(R.id.answered_layout).performClick();
        tapFooterRow(student, R.id.answered_frg_listview, "星河网络的Java岗校招笔试一般考什么？");
    }

    /** Taps the "more" row under a list of my answers once it shows this question: no question opens. */
    private static void tapFooterRow(MyAnswersActivity mine, int listId, String question) {
        ListView list = ((PullToRefreshListView) mine.findViewById(listId)).getRefreshableView();
        row(list, R.id.question, question);
        // The wrapping adapter counts header and footer rows, so the last index is the footer row.
        // For example, one header, three questions and the more-row give a count of 5, and last is
        // 4.
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
        // A null next intent means the footer tap launched no screen.
        assertNull(Shadows.shadowOf(mine).getNextStartedActivity());
    }

    /**
     * Praising the answer that shows 12 must switch the row to its praised counter showing 13. It
     * must also store exactly one praise row and still show the praised counter when the question
     * is opened again.
     */
    @Test
    public void praisingAnAnswerCountsIt() {
        logIn("13900000012", "pass1234");
        AnsweredDetailActivity detail = start(new Intent(RuntimeEnvironment.application, AnsweredDetailActivity.class)
                .putExtra("questionId", 6001));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.answer_detail_listview)).getRefreshableView();
        // The click goes to the praiseCount view of a freshly built row. The next lookup then
        // finds the praised counter, a different view id, holding the raised count.
        row(list, R.id.praiseCount, "12").findViewById(R.id.praiseCount).performClick();
        row(list, R.id.praiseCount_praised, "13");
        assertEquals(1, StubServer.rows("praise").size());

        // A second detail screen loads the question anew, so the praised state has to survive a
        // fresh load, not only the first screen's in-place update.
        AnsweredDetailActivity again = start(new Intent(RuntimeEnvironment.application, AnsweredDetailActivity.class)
                .putExtra("questionId", 6001));
        ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.answer_detail_listview)).getRefreshableView();
        assertEquals(View.VISIBLE, row(list2, R.id.praiseCount_praised, "13").findViewById(R.id.praiseCount_praised).getVisibility());
    }

    @Test
    public void interestReturnedShowsTheTwoMatched() {
        logIn("13900000011", "pass1234");
        SearchActivity search = start(new Intent(RuntimeEnvironment.application, SearchActivity.class)
                .putExtra("intent_search_type", SearchActivity.TYPE_CONTACTS).putExtra("intent_search_keyword", "刘洋"));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.praListView)).getRefreshableView();
        row(found, R.id.name, "刘洋").findViewById(R.id.bt_interist).performClick();
        // The second account's list is read only after StubServer holds exactly one interest row.
        waitFor("interest kept", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.rows("interest").size() == 1;
            }
        });

        logIn("13900000012", "pass1234");
        final DashanActivityNew likeMe = start(new Intent(RuntimeEnvironment.application, DashanActivityNew.class)
                .putExtra(DashanActivityNew.EXTRA_CURRENT_TYPE, DashanActivityNew.TYPE_LIKE_ME));
        View me = row((ListView) likeMe.findViewById(R.id.list_view), R.id.tv_name, "张晓");
        me.findViewById(R.id.interest).performClick();
        // The row is found again on each check because each lookup builds a new view. The
        // interested marker turning visible shows that the returned interest was applied.
        waitFor("shown as matched", new Callable<Boolean>() {
            public Boolean call() {
                return find((ListView) likeMe.findViewById(R.id.list_view), R.id.tv_name, "张晓")
                        .findViewById(R.id.interested).getVisibility() == View.VISIBLE;
            }
        });
        DashanActivityNew mutual = start(new Intent(RuntimeEnvironment.application, DashanActivityNew.class)
                .putExtra(DashanActivityNew.EXTRA_CURRENT_TYPE, DashanActivityNew.TYPE_MUTUAL));
        row((ListView) mutual.findViewById(R.id.list_view), R.id.tv_name, "张晓");
    }

    @Test
    public void friendRequestAcceptedListsTheFriend() {
        logIn("13900000011", "pass1234");
        final OtherPeopleActivity other = start(new Intent(RuntimeEnvironment.application, OtherPeopleActivity.class)
                .putExtra("other_user_id", "9012"));
        waitFor("profile", new Callable<Boolean>() {
            public Boolean call() {
                return StartTest.texts(other.getWindow().getDecorView()).contains("刘洋");
            }
        });
        other.findViewById(R.id.layout_friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        waitFor("request kept", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.rows("friendReq").size() == 1;
            }
        });

        logIn("13900000012", "pass1234");
        final MyContactsActivity contacts = start(new Intent(RuntimeEnvironment.application, MyContactsActivity.class));
        waitFor("one new request", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(((TextView) contacts.findViewById(R.id.new_contacts_count)).getText().toString());
            }
        });
        ((View) contacts.findViewById(R.id.new_contacts_count).getParent()).performClick();
        MyContactsNewActivity requests = start(next(contacts));
        row((ListView) requests.findViewById(R.id.list_view), R.id.name, "张晓").findViewById(R.id.accept_btn).performClick();
        // The contacts screen opened before accepting is checked without restarting it, so the
        // accept must refresh it in place. The second screen checks a fresh load.
        row((ListView) contacts.findViewById(R.id.cardholder_listview), R.id.cardholder_name, "张晓");
        MyContactsActivity again = start(new Intent(RuntimeEnvironment.application, MyContactsActivity.class));
        row((ListView) again.findViewById(R.id.cardholder_listview), R.id.cardholder_name, "张晓");
    }

    @Test
    public void squareListsItsFeed() {
        // The intent logIn returns opens the main screen, whose square tab must already be the
        // visible fragment and then show both a post title and a question in its feed.
        NewCytavoOfficialMainActivity main = start(logIn("13900000011", "pass1234"));
        final Fragment square = main.getSupportFragmentManager().findFragmentByTag(NewCytavoOfficialMainActivity.TAB_SQUARE);
        assertTrue(square instanceof SquareFragment2 && square.isVisible());
        waitFor("square feed", new Callable<Boolean>() {
            public Boolean call() {
                String shown = StartTest.texts(square.getView());
                return shown.contains("秋招时间线整理") && shown.contains("星河网络的Java岗校招笔试一般考什么？");
            }
        });
    }
    @Test
    public void classmateCircleListsSchoolmates() {
        logIn("13900000011", "pass1234");
        final GoudaEduExperienceUI edus = start(new Intent(RuntimeEnvironment.application, GoudaEduExperienceUI.class));
        waitFor("the education", new Callable<Boolean>() {
            public Boolean call() {
                return StartTest.texts(edus.findViewById(R.id.layoutEduContainer)).contains("北京大学");
            }
        });
        // The circle is opened with the id of the first education loaded on the education screen.
        // The earlier wait on the school name makes sure mEduList has been filled.
        GoudaClassmateCircleUI circle = start(new Intent(RuntimeEnvironment.application, GoudaClassmateCircleUI.class)
                .putExtra("eduid", edus.mEduList.get(0).id).putExtra("schoolName", "北京大学"));
        row(((PullToRefreshListView) circle.findViewById(R.id.refreshListView)).getRefreshableView(), R.id.tvName, "赵敏");
    }

    /**
     * Opening another user's profile must leave a visit that the profile owner then sees in their
     * visitors list.
     */
    @Test
    public void profileOpenedListsTheVisitor() {
        logIn("13900000012", "pass1234");
        final OtherPeopleActivity other = start(new Intent(RuntimeEnvironment.application, OtherPeopleActivity.class)
                .putExtra("other_user_id", "9011"));
        waitFor("profile", new Callable<Boolean>() {
            public Boolean call() {
                return StartTest.texts(other.getWindow().getDecorView()).contains("张晓");
            }
        });

        logIn("13900000011", "pass1234");
        MyVisitorActivity visitors = start(new Intent(RuntimeEnvironment.application, MyVisitorActivity.class));
        row((ListView) visitors.findViewById(R.id.list_view), R.id.name, "刘洋");
    }

    /** Opens the main screen's dashan tab and right-swipes its top card; returns the name on that card. */
    private static String likeTopCard(String account) {
        final NewCytavoOfficialMainActivity main = start(logIn(account, "hr123456"));
        main.findViewById(R.id.radio_dashan).performClick();
        final AccostFragment[] cards = new AccostFragment[1];
        waitFor("dashan cards", new Callable<Boolean>() {
            public Boolean call() {
                // Each check idles the main looper for a second so delayed work can run between
                // checks. The loop keeps the last AccostFragment that is resumed and holds at
                // least one card, and a missing tab fragment gives an empty list instead of an
                // exception.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag(NewCytavoOfficialMainActivity.TAB_DASHAN);
                for (Fragment f : tab == null ? new java.util.ArrayList<Fragment>() : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof AccostFragment && f.isResumed() && ((AccostFragment) f).getCardCount() > 0) {
                        cards[0] = (AccostFragment) f;
                    }
                }
                return cards[0] != null;
            }
        });
        View top = ((ViewGroup) cards[0].getView().findViewById(R.id.flCards)).getChildAt(0);
        String name = ((TextView) top.findViewById(R.id.tv_name)).getText().toString();
        // The events share one down time and go in order to the same card: down at x=100, a move
        // to 400 after 50 ms, and up at 700 after 100 ms, all at y=100. That is a 600 px rightward
        // drag with no vertical movement.
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 100, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 700, 100, 0));
        return name;
    }

    /**
     * The first account right-swipes its top card, and one interest row must be stored. The second
     * account then right-swipes its own top card, which must bring up the match dialog with its
     * chat-now view and a second interest row.
     */
    @Test
    public void rightSwipedBackInDashanShowsTheMatch() {
        assertEquals("李强", likeTopCard("13800000001"));
        // This keeps the second log-in from starting before the first interest reaches StubServer.
        waitFor("interest kept", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.rows("interest").size() == 1;
            }
        });
        assertEquals("王芳", likeTopCard("13800000002"));
        waitFor("match shown", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.ll_chat_now) != null;
            }
        });
        assertEquals(2, StubServer.rows("interest").size());
    }

    @Test
    public void discoverListsItsFeed() {
        logIn("13900000011", "pass1234");
        DiscoverUI discover = start(new Intent(RuntimeEnvironment.application, DiscoverUI.class));
        row(((PullToRefreshListView) discover.findViewById(R.id.pull_listview)).getRefreshableView(),
                R.id.item_title, "秋招时间线整理");
    }

    @Test
    public void aTapOnTheBlankRowBelowTheDiscoverFeedOpensNothing() {
        logIn("13900000011", "pass1234");
        DiscoverUI discover = start(new Intent(RuntimeEnvironment.application, DiscoverUI.class));
        ListView list = ((PullToRefreshListView) discover.findViewById(R.id.pull_listview)).getRefreshableView();
        row(list, R.id.item_title, "秋招时间线整理");
        // The position is the first one past every header and data row. With one header, 10 posts
        // and one footer, getCount is 12 and the tap goes to position 11, the footer; with no
        // footer it is one past the end.
        list.performItemClick(null, list.getCount() - list.getFooterViewsCount(), 0);
        assertNull(Shadows.shadowOf(discover).getNextStartedActivity());
    }
}
