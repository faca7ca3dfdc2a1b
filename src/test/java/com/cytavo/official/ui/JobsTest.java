/*
 * Robolectric tests that drive the app's job screens against StubServer: job detail and applying,
 * keyword and filter searches, the full-time, intern and part-time lists, swipe cards, application
 * feedback, interview invitations and online applies. Each test opens a screen with start, hands
 * waitFor a condition read from views or list adapters, then asserts on what the screen shows or
 * on the rows StubServer has recorded. The helpers items, rows and texts read a ListView's adapter
 * items, its rendered rows or the text under a view. Tests that need server state create it
 * through post or StubServer.setApplyStatus before opening the screen that reads it.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.SearchJobResponseBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.fragments.AppliesNormalFragment;
import com.cytavo.official.fragments.AppliesOnlineFragment;
import com.cytavo.official.fragments.InvitePositionFragment;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JobsTest extends AppTestCase {

    /** The items of the given type a list shows. */
    private static <T> List<T> items(ListView list, Class<T> type) {
        List<T> out = new ArrayList<T>();
        ListAdapter a = list.getAdapter();
        // A null adapter gives an empty list instead of failing, so waitFor conditions can call
        // this before the list has been filled.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // The type check skips adapter items of any other class, such as header objects, so
            // the cast below cannot fail.
            if (type.isInstance(a.getItem(i))) {
                out.add(type.cast(a.getItem(i)));
            }
        }
        return out;
    }

    /**
     * Keeps the order of the jobs, so callers can check by name which jobs a list holds.
     */
    private static List<String> names(List<SearchJobResponseBean.Job> jobs) {
        List<String> out = new ArrayList<String>();
        for (SearchJobResponseBean.Job j : jobs) {
            out.add(j.jobName);
        }
        return out;
    }

    /** The texts the views under this one show. */
    static String texts(View v) {
        // Each TextView's text, including an EditText's or Button's, ends with a newline, so a
        // check like "Web前端开发工程师\n未通过" matches two adjacent text views; views that are neither a
        // TextView nor a ViewGroup add nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        // Children are visited depth first in layout order, so the joined text follows the order
        // the views are laid out in the tree.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static GoudaJobInfoUI openJob(String jid) {
        final GoudaJobInfoUI detail = start(new Intent(RuntimeEnvironment.application, GoudaJobInfoUI.class)
                .putExtra("jid", jid));
        // The corp name is treated as the sign the job has loaded; callers can then read any other
        // field of the detail screen.
        waitFor("job detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_corp_name)).length() > 0;
            }
        });
        return detail;
    }

    @Test
    public void jobDetailShowsTheJob() {
        final GoudaJobInfoUI detail = openJob("1001");
        // The whole window's text is searched, so the checks do not depend on which view holds the
        // job name or the address.
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Java开发工程师"));
        assertEquals("星河网络科技", ((TextView) detail.findViewById(R.id.tv_corp_name)).getText().toString());
        assertTrue(shown, shown.contains("深圳市南山区科技园南区8栋"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_positionDetail)).getText().toString().contains("岗位职责"));

        // started again on top of itself (the cards' FLAG_ACTIVITY_SINGLE_TOP), it shows the job the new start names
        detail.onNewIntent(new Intent(RuntimeEnvironment.application, GoudaJobInfoUI.class).putExtra("jid", "1003"));
        // The new job is polled for, since the check goes through what the window shows after
        // onNewIntent rather than at once.
        waitFor("the new job", new Callable<Boolean>() {
            public Boolean call() {
                return texts(detail.getWindow().getDecorView()).contains("产品经理（校招）");
            }
        });
    }

    @Test
    public void applyingRecordsTheApplicationAndShowsSuccess() {
        // Applying needs a logged-in student, so the test logs in before opening the job.
        logIn("13900000011", "pass1234");
        final GoudaJobInfoUI detail = openJob("1002");
        detail.findViewById(R.id.btnDeliver_linearlayout).performClick();
        // A one-element array lets the anonymous Callable hand back the intent it found, since it
        // can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        waitFor("success screen", new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric's getNextStartedActivity removes the intent it returns, so it is
                // kept in next[0] instead of being asked for again.
                next[0] = Shadows.shadowOf(detail).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(DeliverSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // StubServer must hold exactly one application, for job 1002, which shows the single click
        // sent a single request.
        JsonArray applies = StubServer.rows("apply");
        assertEquals(1, applies.size());
        assertEquals("1002", applies.get(0).getAsJsonObject().get("jid").getAsString());
        assertEquals("已投递", ((TextView) detail.findViewById(R.id.applyTip)).getText().toString());

        DeliverSuccessActivity success = start(next[0]);
        // The success screen counts the one recorded application, so it shows "1".
        assertEquals("1", ((TextView) success.findViewById(R.id.applyCount)).getText().toString());

        // A fresh detail screen for the same job still shows it applied for and leaves the apply
        // button unclickable.
        GoudaJobInfoUI again = openJob("1002");
        assertEquals("已投递", ((TextView) again.findViewById(R.id.applyTip)).getText().toString());
        assertTrue(!again.findViewById(R.id.btnDeliver_linearlayout).isClickable());
    }

    /** What the list's rows show, row by row. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Header and footer rows of a HeaderViewListAdapter report a negative view type, so
            // only the adapter's own rows are rendered and counted.
            if (a.getItemViewType(i) >= 0) {
                // Passing a null convertView makes the adapter build a new row view, whose text is
                // then collected with texts.
                out.add(texts(a.getView(i, null, list)));
            }
        }
        return out;
    }

    /** Posts a form to the stand-in with a new ticket of the account (the student's own request, or the HR side's). */
    public static void post(String account, String path, String form) throws Exception {
        // The body is sent as a form, so callers must URL-encode any values themselves, as the
        // invitation test does for its message text.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Each call logs the account in again through StubServer.login and puts the token it
        // returns first in the form as _t.
        c.getOutputStream().write(("_t=" + StubServer.login(account) + "&" + form).getBytes("UTF-8"));
        // getResponseCode sends the request; any status other than 200 fails the test at this
        // point.
        assertEquals(200, c.getResponseCode());
    }

    /** The first fragment of this type a screen shows. */
    private static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        // Returns null when no fragment matches, and the callers then fail with a
        // NullPointerException on tab.getView().
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The job applications list (the feedback tab), once it shows as many rows. */
    private static ListView applications(final ApplyBackListStudentActivity applies, final int count) {
        Fragment tab = fragment(applies, AppliesNormalFragment.class);
        final ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("applications", new Callable<Boolean>() {
            public Boolean call() {
                // The count is of rows without headers, since rows skips them, so callers pass the
                // number of applications they expect.
                return rows(list).size() == count;
            }
        });
        return list;
    }

    /** The applications screen, as the message tab opens it, on its job applications tab (社招职位). */
    private static ApplyBackListStudentActivity applicationsTab() {
        ApplyBackListStudentActivity applies = start(new Intent(RuntimeEnvironment.application, ApplyBackListStudentActivity.class));
        ((TabHost) applies.findViewById(R.id.th)).setCurrentTab(1);
        return applies;
    }

    /** The application detail of a job, once its progress shows this text. */
    private static ApplyBackDetailActivity applicationDetail(Intent intent, final String shown) {
        // The wait is named after the expected text, so a timeout says which progress text never
        // appeared.
        final ApplyBackDetailActivity detail = start(intent);
        waitFor(shown, new Callable<Boolean>() {
            public Boolean call() {
                return texts(detail.findViewById(R.id.ll_progress)).contains(shown);
            }
        });
        return detail;
    }

    /** The application detail screen of the one application for this job (as its row in the list opens it). */
    private static Intent detailOf(String jid) {
        // The first application whose jid matches wins; if none matches, the test fails with an
        // AssertionError that names the jid.
        for (JsonElement a : StubServer.rows("apply")) {
            if (jid.equals(a.getAsJsonObject().get("jid").getAsString())) {
                return new Intent(RuntimeEnvironment.application, ApplyBackDetailActivity.class)
                        .putExtra("applyId", a.getAsJsonObject().get("id").getAsString());
            }
        }
        throw new AssertionError("no application for " + jid);
    }

    private static ListView resultList(SearchActivity search) {
        return ((PullToRefreshListView) search.findViewById(R.id.praListView)).getRefreshableView();
    }

    private static SearchActivity searchFor(String keyword) {
        // Search results are read as a logged-in student, so every search test starts from the
        // same account.
        logIn("13900000011", "pass1234");
        SearchActivity search = start(new Intent(RuntimeEnvironment.application, SearchActivity.class)
                .putExtra("intent_search_keyword", keyword));
        final ListView list = resultList(search);
        waitFor("search results", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least one Job item, which skips any adapter items of other types.
                return !items(list, SearchJobResponseBean.Job.class).isEmpty();
            }
        });
        return search;
    }

    @Test
    public void keywordSearchListsMatchingJobsAndCityFilterNarrowsThem() {
        final SearchActivity search = searchFor("开发");
        final ListView list = resultList(search);
        final List<SearchJobResponseBean.Job> all = items(list, SearchJobResponseBean.Job.class);
        assertTrue(names(all).contains("Java开发工程师") && names(all).contains("iOS开发工程师"));
        assertTrue(!names(all).contains("销售代表"));

        // The tap opens the city picker; the pick itself is handed straight to the activity's
        // onDictItemClick, as the picker would report it.
        search.findViewById(R.id.ll_addressLayout).performClick();
        search.onDictItemClick(new DictItem(440300, "深圳"));
        waitFor("filtered results", new Callable<Boolean>() {
            public Boolean call() {
                List<SearchJobResponseBean.Job> now = items(list, SearchJobResponseBean.Job.class);
                // A non-empty list that is shorter than before tells the filtered results apart
                // from the earlier unfiltered ones.
                return !now.isEmpty() && now.size() < all.size();
            }
        });
        List<SearchJobResponseBean.Job> inCity = items(list, SearchJobResponseBean.Job.class);
        assertTrue(names(inCity).contains("Java开发工程师") && !names(inCity).contains("iOS开发工程师"));
        for (SearchJobResponseBean.Job j : inCity) {
            // Every job left must have 深圳 as its first city.
            assertEquals("深圳", j.cityNames.get(0));
        }
    }

    @Test
    public void jobTypeFilterKeepsOnlyThatType() {
        SearchActivity search = searchFor("开发");
        final ListView list = resultList(search);
        // An intern job is among the results before filtering, so its absence afterwards proves
        // the type filter acted.
        assertTrue(names(items(list, SearchJobResponseBean.Job.class)).contains("Android开发实习生"));

        search.findViewById(R.id.ll_postionType).performClick();
        search.onDictItemClick(new DictItem(1, "全职"));
        waitFor("full-time jobs", new Callable<Boolean>() {
            public Boolean call() {
                return !names(items(list, SearchJobResponseBean.Job.class)).contains("Android开发实习生");
            }
        });
        List<String> fullTime = names(items(list, SearchJobResponseBean.Job.class));
        assertTrue(fullTime.toString(), fullTime.contains("Java开发工程师") && !fullTime.contains("Python开发实习生"));
        // The filter's label takes the picked item's text.
        assertEquals("全职", ((TextView) search.findViewById(R.id.postionType)).getText().toString());
    }

    /** The jobs a full-time or intern list screen shows, once it has loaded them. */
    private static List<SearchPositionBean> listed(final Activity screen) {
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.praListView)).getRefreshableView();
        waitFor("jobs listed", new Callable<Boolean>() {
            public Boolean call() {
                return !items(list, SearchPositionBean.class).isEmpty();
            }
        });
        return items(list, SearchPositionBean.class);
    }

    @Test
    public void fullTimeAndInternListsListTheirOwnKindAndOpenTheJobDetail() {
        logIn("13900000011", "pass1234");
        final PositionfilterUI fullTime = start(new Intent(RuntimeEnvironment.application, PositionfilterUI.class));
        // Every job on the full-time list must be full-time and not an intern job.
        for (SearchPositionBean j : listed(fullTime)) {
            assertTrue(j.name, j.isFullTime && !j.isIntern);
        }
        fullTime.findViewById(R.id.ll_addressLayout).performClick();
        fullTime.onDictItemClick(new DictItem(330100, "杭州"));
        final ListView list = ((PullToRefreshListView) fullTime.findViewById(R.id.praListView)).getRefreshableView();
        waitFor("jobs in Hangzhou", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly two jobs are expected in 杭州, and the first of them is checked by name
                // below.
                return items(list, SearchPositionBean.class).size() == 2;
            }
        });
        assertEquals("Web前端开发工程师", items(list, SearchPositionBean.class).get(0).name);

        list.performItemClick(null, 0, 0);
        // The tap's intent is taken from the list screen and started, so the detail that opens is
        // the one the row asked for.
        final JobInfoActivity detail = start(Shadows.shadowOf(fullTime).getNextStartedActivity());
        waitFor("job detail", new Callable<Boolean>() {
            public Boolean call() {
                return texts(detail.getWindow().getDecorView()).contains("Web前端开发工程师");
            }
        });

        PracticefilterUI intern = start(new Intent(RuntimeEnvironment.application, PracticefilterUI.class));
        List<SearchPositionBean> interns = listed(intern);
        for (SearchPositionBean j : interns) {
            assertTrue(j.name, j.isIntern && !j.isFullTime);
        }
        // More than five intern jobs must show, and each must be an intern job and not full-time.
        assertTrue(interns.size() > 5);
    }

    @Test
    public void chanceFilterOfFullTimeJobsShowsNoOtherKind() {
        // A different student account from the other tests is used here.
        logIn("13900000013", "pass1234");
        FilterInfoBean fullTime = new FilterInfoBean();
        fullTime.setFilterType(0); // 全职, as the chance filter screen hands it on
        final ChanceSwitchFilterUI cards = start(new Intent(RuntimeEnvironment.application, ChanceSwitchFilterUI.class)
                .putExtra("FilterInfoBean", fullTime));
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                // getJobList may still be null before the cards load, so it is checked before
                // isEmpty.
                return cards.getJobList() != null && !cards.getJobList().isEmpty();
            }
        });
        for (GoudaJobResponseBean j : cards.getJobList()) {
            // No card's job name may mention 实习 or 兼职.
            assertTrue(j.getName(), !j.getName().contains("实习") && !j.getName().contains("兼职"));
        }
    }

    @Test
    public void swipeCardsOfAFilterWithNoJobsLeaveNoCardOfTheFilterBefore() {
        logIn("13900000011", "pass1234");
        final GoudaChanceUI cards = start(new Intent(RuntimeEnvironment.application, GoudaChanceUI.class));
        final ViewGroup shown = (ViewGroup) cards.findViewById(R.id.flCards);
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                return shown.getChildCount() > 0;
            }
        });
        // the user sets a condition that no job meets, as the condition screen hands it back
        cards.findViewById(R.id.ivFilter).performClick();
        FilterInfoBean none = new FilterInfoBean();
        none.setKeyword("海底捞月");
        Shadows.shadowOf(cards).receiveResult(Shadows.shadowOf(cards).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("isFilter", 1).putExtra("isSave", 0).putExtra("SUBSCRIBED_TITLE", "海底捞月")
                        .putExtra("FilterInfoBean", none));
        waitFor("no chances counted", new Callable<Boolean>() {
            public Boolean call() {
                // contentEquals compares the CharSequence a TextView holds without a toString
                // call.
                return "海底捞月".contentEquals(((TextView) cards.findViewById(R.id.tvPositionTitle)).getText())
                        && "0".contentEquals(((TextView) cards.findViewById(R.id.tvPositionCount)).getText());
            }
        });
        // No cards may remain from the filter that was shown before the empty one.
        assertEquals(0, shown.getChildCount());
    }

    @Test
    public void hrFeedbackOnAnApplicationReadsTheSameInTheListAndTheDetail() throws Exception {
        logIn("13900000011", "pass1234");
        // Two jobs are applied for in one request, their jids separated by a comma.
        post("13900000011", "/api/apply/position", "jid=1005,1007");
        // Job 1005's status is set on StubServer, and the assertions below check what the list and
        // the detail show for it.
        StubServer.setApplyStatus("13900000011", "1005", 8);
        ApplyBackListStudentActivity applies = applicationsTab();
        ListView list = applications(applies, 2);
        // The row order is not fixed, so the index of the row naming Web前端开发工程师 is found first.
        int refused = rows(list).get(0).contains("Web前端开发工程师") ? 0 : 1;
        assertTrue(rows(list).get(refused), rows(list).get(refused).contains("Web前端开发工程师\n未通过"));

        // Item positions include header views while rows skips them; with one header and refused =
        // 1, the click goes to position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + refused, 0);
        ApplyBackDetailActivity detail = applicationDetail(Shadows.shadowOf(applies).getNextStartedActivity(), "未通过筛选");
        String shown = texts(detail.getWindow().getDecorView());
        // The detail states the reason for the outcome and offers no accept button for this
        // application.
        assertTrue(shown, shown.contains("简历未合格—未通过筛选") && !shown.contains("接受邀请"));

        // no answer yet: the student reminds the HR, and the list tells so
        ApplyBackDetailActivity waiting = applicationDetail(detailOf("1007"), "提醒HR查看简历");
        // Job 1007's status is left unchanged, and its detail offers a button to remind the HR.
        TextView remind = (TextView) waiting.findViewById(R.id.tv_left);
        assertEquals("提醒HR处理简历", remind.getText().toString());
        remind.performClick();
        // Reopening the detail shows the reminder recorded, and a freshly opened list row says so
        // too.
        applicationDetail(detailOf("1007"), "已提醒HR查看简历");
        String rows = rows(applications(applicationsTab(), 2)).toString();
        assertTrue(rows, rows.contains("电商运营管培生\n已提醒HR"));
    }

    @Test
    public void interviewInvitationsAcceptedOrRefusedShowInTheListsAndMyInterviews() throws Exception {
        // A third student account is used, so its applications and interviews start apart from the
        // other tests'.
        logIn("13900000012", "pass1234");
        post("13900000012", "/api/apply/position", "jid=1001,1003");
        // Both jobs get the same status, so each detail screen shows an interview invitation,
        // checked below.
        StubServer.setApplyStatus("13900000012", "1001", 1);
        StubServer.setApplyStatus("13900000012", "1003", 1);

        ApplyBackDetailActivity accept = applicationDetail(detailOf("1001"), "HR发来面试邀请");
        TextView left = (TextView) accept.findViewById(R.id.tv_left);
        assertEquals("接受邀请", left.getText().toString());
        left.performClick();
        applicationDetail(detailOf("1001"), "已接受HR的面试邀请");

        ApplyBackDetailActivity refuse = applicationDetail(detailOf("1003"), "HR发来面试邀请");
        refuse.findViewById(R.id.tv_right).performClick();
        // Refusing asks for confirmation in a dialog, whose btn_one confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
        applicationDetail(detailOf("1003"), "已拒绝HR的面试邀请");

        for (String row : rows(applications(applicationsTab(), 2))) {
            // The row for the accepted job reads 已接受面试, and every other row reads 企业拒绝面试申请.
            assertTrue(row, row.contains("Java开发工程师") ? row.contains("已接受面试") : row.contains("企业拒绝面试申请"));
        }

        MyInterviewActivity mine = start(new Intent(RuntimeEnvironment.application, MyInterviewActivity.class));
        final ListView interviews = ((PullToRefreshListView) mine.findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("interviews", new Callable<Boolean>() {
            public Boolean call() {
                return !rows(interviews).isEmpty();
            }
        });
        String listed = rows(interviews).toString();
        // the seed's interview for 数据分析实习生 tomorrow, the accepted one in two days; not the refused one
        assertEquals(listed, 2, rows(interviews).size());
        // The seeded interview must be listed before the accepted one, and the refused job must
        // not appear at all.
        assertTrue(listed, listed.indexOf("数据分析实习生") < listed.indexOf("Java开发工程师") && !listed.contains("产品经理"));
    }

    @Test
    public void invitationRowsShowTheHrCompanyJobKindAndLetter() throws Exception {
        // The HR account sends two invitations to user 9011, each naming a job and a URL-encoded
        // message.
        post("13800000001", "/api/hr/invite", "uid=9011&jid=1001&content=" + URLEncoder.encode("欢迎来面试", "UTF-8"));
        post("13800000001", "/api/hr/invite", "uid=9011&jid=1002&content=" + URLEncoder.encode("欢迎来实习", "UTF-8"));
        // The student logs in only after both invitations are posted, then opens the invitations
        // screen.
        logIn("13900000011", "pass1234");
        HrInviteActivity invites = start(new Intent(RuntimeEnvironment.application, HrInviteActivity.class));
        Fragment tab = fragment(invites, InvitePositionFragment.class);
        // This tab uses a plain ListView, not a pull-to-refresh one.
        final ListView list = (ListView) tab.getView().findViewById(R.id.list_view);
        waitFor("invitations", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).size() == 2;
            }
        });
        String all = rows(list).toString();
        for (String row : rows(list)) {
            assertTrue(row, row.contains("王芳·星河网络科技"));
            // The Java job's row must not mention 实习 anywhere, while the intern job's row must
            // have a text view whose whole text ends in 实习, its job kind.
            assertTrue(row, row.contains("Java开发工程师") ? row.contains("欢迎来面试") && !row.contains("实习")
                    : row.contains("Android开发实习生") && row.contains("欢迎来实习") && row.contains("实习\n"));
        }
        assertTrue(all, all.contains("Java开发工程师") && all.contains("Android开发实习生"));
    }

    @Test
    public void searchOffersHotWordsAndSuggestionsAsTheUserTypes() {
        // Hot words and suggestions are checked without logging in.
        final SearchActivity search = start(new Intent(RuntimeEnvironment.application, SearchActivity.class));
        final ViewGroup hot = (ViewGroup) search.findViewById(R.id.labels);
        waitFor("hot words", new Callable<Boolean>() {
            public Boolean call() {
                return hot.getChildCount() > 0;
            }
        });
        // The trailing newline requires a label whose whole text is the job name.
        assertTrue(texts(hot), texts(hot).contains("Java开发工程师\n"));

        ((EditText) search.findViewById(R.id.search_content)).setText("开发");
        final ListView suggested = (ListView) search.findViewById(R.id.suggest_listview);
        waitFor("suggestions", new Callable<Boolean>() {
            public Boolean call() {
                for (SuggestBean b : items(suggested, SuggestBean.class)) {
                    if ("iOS开发工程师".equals(b.suggestContent)) {
                        return true;
                    }
                }
                return false;
            }
        });

        SearchSchoolActivity school = start(new Intent(RuntimeEnvironment.application, SearchSchoolActivity.class));
        ((EditText) school.findViewById(R.id.search_content)).setText("北京");
        final ListView schools = (ListView) school.findViewById(R.id.suggest_listview);
        waitFor("school suggestions", new Callable<Boolean>() {
            public Boolean call() {
                // The school suggestions adapter holds plain Strings, so they are matched as
                // Strings.
                return items(schools, String.class).contains("北京大学");
            }
        });
    }

    @Test
    public void partTimeListShowsADaysWageInItsOwnFigures() {
        PartTimeFilterUI partTime = start(new Intent(RuntimeEnvironment.application, PartTimeFilterUI.class));
        final ListView list = ((PullToRefreshListView) partTime.findViewById(R.id.listView)).getRefreshableView();
        waitFor("part-time jobs", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).toString().contains("促销员（周末兼职）");
            }
        });
        String shown = rows(list).toString();
        // The day wage shows as its own range of figures, and no row falls back to a 0k-0k monthly
        // range.
        assertTrue(shown, shown.contains("150-200") && !shown.contains("0k-0k"));
    }

    @Test
    public void fullTimeSalaryFilterLeavesOutJobsBelowTheRange() {
        final PositionfilterUI fullTime = start(new Intent(RuntimeEnvironment.application, PositionfilterUI.class));
        // The unfiltered job names are kept, so the filtered list can be compared with them below.
        List<String> all = new ArrayList<String>();
        for (SearchPositionBean j : listed(fullTime)) {
            all.add(j.name);
        }
        assertTrue(all.toString(), all.contains("电商运营管培生"));

        fullTime.findViewById(R.id.ll_saleryLayout).performClick();
        // The salary pick is handed straight to onDictItemClick, as the salary picker would report
        // it.
        fullTime.onDictItemClick(new DictItem(134, "20k以上"));
        final ListView list = ((PullToRefreshListView) fullTime.findViewById(R.id.praListView)).getRefreshableView();
        waitFor("jobs of 20k and more", new Callable<Boolean>() {
            public Boolean call() {
                List<SearchPositionBean> now = items(list, SearchPositionBean.class);
                // A non-empty list that is shorter than before tells the filtered results apart
                // from the earlier list.
                return !now.isEmpty() && now.size() < all.size();
            }
        });
        List<String> shown = new ArrayList<String>();
        for (SearchPositionBean j : items(list, SearchPositionBean.class)) {
            shown.add(j.name);
        }
        assertTrue(shown.toString(), shown.contains("数据库内核研发工程师") && !shown.contains("电商运营管培生"));
        assertEquals("20k以上", ((TextView) fullTime.findViewById(R.id.saleryLayout)).getText().toString());
    }

    @Test
    public void aJobAppliedForOnTheEmployersPageIsListedUnderOnlineAppliesOnly() throws Exception {
        logIn("13900000011", "pass1234");
        // Job 1001 is applied for the normal way first, so the normal applications tab has a row
        // to compare with the online one.
        post("13900000011", "/api/apply/position", "jid=1001");
        FilterInfoBean fullTime = new FilterInfoBean();
        fullTime.setFilterType(0);
        final ChanceSwitchFilterUI cards = start(new Intent(RuntimeEnvironment.application, ChanceSwitchFilterUI.class)
                .putExtra("FilterInfoBean", fullTime));
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                return cards.getJobList() != null && !cards.getJobList().isEmpty();
            }
        });
        GoudaJobResponseBean card = null;
        for (GoudaJobResponseBean j : cards.getJobList()) {
            // The loop keeps the last card whose jid is 1033.
            card = "1033".equals(j.getJid()) ? j : card;
        }
        // the card's job detail, as a tap on the card opens it; applying sends the user to the employer's page
        final GoudaJobInfoUI detail = start(new Intent(RuntimeEnvironment.application, GoudaJobInfoUI.class)
                .putExtra("bean", card).putExtra("whichActivity", "GoudaChanceUI"));
        waitFor("job detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_corp_name)).length() > 0;
            }
        });
        // Applying for this card's job opens the employer's page in a browser view instead of
        // sending an application.
        detail.findViewById(R.id.btnDeliver_linearlayout).performClick();
        final Intent[] page = new Intent[1];
        waitFor("employer's page", new Callable<Boolean>() {
            public Boolean call() {
                page[0] = Shadows.shadowOf(detail).getNextStartedActivity();
                return page[0] != null;
            }
        });
        String applyUrl = StubServer.baseUrl() + "/h5/apply/1033";
        // Action and data are joined into one string, so a single assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " " + applyUrl, page[0].getAction() + " " + page[0].getDataString());

        ApplyBackListStudentActivity applies = start(new Intent(RuntimeEnvironment.application, ApplyBackListStudentActivity.class));
        Fragment tab = fragment(applies, AppliesOnlineFragment.class);
        final ListView online = ((PullToRefreshListView) tab.getView().findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("online applications", new Callable<Boolean>() {
            public Boolean call() {
                // Only the job applied for on the employer's page is listed on the online tab.
                return rows(online).size() == 1;
            }
        });
        String row = rows(online).get(0);
        assertTrue(row, row.contains("商业分析师") && row.contains("衡方咨询"));
        // Clicking the row, offset past the list's headers, opens WebViewActivity with the
        // employer's page URL.
        online.performItemClick(null, online.getHeaderViewsCount(), 0);
        Intent next = Shadows.shadowOf(applies).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(applyUrl, next.getStringExtra("url"));

        ((TabHost) applies.findViewById(R.id.th)).setCurrentTab(1);
        // The normal applications tab lists only job 1001's application and not the online one.
        String others = rows(applications(applies, 1)).toString();
        assertTrue(others, others.contains("Java开发工程师") && !others.contains("商业分析师"));
    }
}
