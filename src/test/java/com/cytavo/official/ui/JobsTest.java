package com.cytavo.official.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.SearchJobResponseBean;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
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
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (type.isInstance(a.getItem(i))) {
                out.add(type.cast(a.getItem(i)));
            }
        }
        return out;
    }

    private static List<String> names(List<SearchJobResponseBean.Job> jobs) {
        List<String> out = new ArrayList<String>();
        for (SearchJobResponseBean.Job j : jobs) {
            out.add(j.jobName);
        }
        return out;
    }

    /** The texts the views under this one show. */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static GoudaJobInfoUI openJob(String jid) {
        final GoudaJobInfoUI detail = start(new Intent(RuntimeEnvironment.application, GoudaJobInfoUI.class)
                .putExtra("jid", jid));
        waitFor("job detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_corp_name)).length() > 0;
            }
        });
        return detail;
    }

    @Test
    public void jobDetailShowsTheJob() {
        GoudaJobInfoUI detail = openJob("1001");
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Java开发工程师"));
        assertEquals("星河网络科技", ((TextView) detail.findViewById(R.id.tv_corp_name)).getText().toString());
        assertTrue(shown, shown.contains("深圳市南山区科技园南区8栋"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_positionDetail)).getText().toString().contains("岗位职责"));
    }

    @Test
    public void applyingRecordsTheApplicationAndShowsSuccess() {
        logIn("13900000011", "pass1234");
        final GoudaJobInfoUI detail = openJob("1002");
        detail.findViewById(R.id.btnDeliver_linearlayout).performClick();
        final Intent[] next = new Intent[1];
        waitFor("success screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Shadows.shadowOf(detail).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(DeliverSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        JsonArray applies = StubServer.rows("apply");
        assertEquals(1, applies.size());
        assertEquals("1002", applies.get(0).getAsJsonObject().get("jid").getAsString());
        assertEquals("已投递", ((TextView) detail.findViewById(R.id.applyTip)).getText().toString());

        DeliverSuccessActivity success = start(next[0]);
        assertEquals("1", ((TextView) success.findViewById(R.id.applyCount)).getText().toString());

        GoudaJobInfoUI again = openJob("1002");
        assertEquals("已投递", ((TextView) again.findViewById(R.id.applyTip)).getText().toString());
        assertTrue(!again.findViewById(R.id.btnDeliver_linearlayout).isClickable());
    }

    /** What the list's rows show, row by row. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemViewType(i) >= 0) {
                out.add(texts(a.getView(i, null, list)));
            }
        }
        return out;
    }

    @Test
    public void applicationListShowsTheHrFeedback() throws Exception {
        logIn("13900000011", "pass1234");
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "/api/apply/position").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("_t=" + StubServer.login("13900000011") + "&jid=1005").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        StubServer.setApplyStatus("13900000011", "1005", 7);

        ApplyBackListStudentActivity applies = start(new Intent(RuntimeEnvironment.application,
                ApplyBackListStudentActivity.class).putExtra("index", 1));
        final ListView list = ((PullToRefreshListView) applies.findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("applications", new Callable<Boolean>() {
            public Boolean call() {
                return !rows(list).isEmpty();
            }
        });
        String row = rows(list).get(0);
        assertTrue(row, row.contains("Web前端开发工程师") && row.contains("简历通过"));
    }

    private static ListView resultList(SearchActivity search) {
        return ((PullToRefreshListView) search.findViewById(R.id.praListView)).getRefreshableView();
    }

    private static SearchActivity searchFor(String keyword) {
        logIn("13900000011", "pass1234");
        SearchActivity search = start(new Intent(RuntimeEnvironment.application, SearchActivity.class)
                .putExtra("intent_search_keyword", keyword));
        final ListView list = resultList(search);
        waitFor("search results", new Callable<Boolean>() {
            public Boolean call() {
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

        search.findViewById(R.id.ll_addressLayout).performClick();
        search.onDictItemClick(new DictItem(440300, "深圳"));
        waitFor("filtered results", new Callable<Boolean>() {
            public Boolean call() {
                List<SearchJobResponseBean.Job> now = items(list, SearchJobResponseBean.Job.class);
                return !now.isEmpty() && now.size() < all.size();
            }
        });
        List<SearchJobResponseBean.Job> inCity = items(list, SearchJobResponseBean.Job.class);
        assertTrue(names(inCity).contains("Java开发工程师") && !names(inCity).contains("iOS开发工程师"));
        for (SearchJobResponseBean.Job j : inCity) {
            assertEquals("深圳", j.cityNames.get(0));
        }
    }

    @Test
    public void jobTypeFilterKeepsOnlyThatType() {
        SearchActivity search = searchFor("开发");
        final ListView list = resultList(search);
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
        assertEquals("全职", ((TextView) search.findViewById(R.id.postionType)).getText().toString());
    }
}
