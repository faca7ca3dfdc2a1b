/*
 * Robolectric tests that drive the app's resume, profile, favourites, talent search, subscription,
 * appraisal and blocking screens against the StubServer. Each test logs in as a known account and
 * then clicks, types and answers pickers or dialogs the way a user would. It asserts on what the
 * views show or on rows the server keeps. Screens that load data are checked only after waitFor
 * sees the condition hold. Some tests first put data on the server through post, using a ticket
 * from StubServer.login, and only then log in through the app. The private helpers at the end open
 * screens and wait for them, fill forms and answer pickers; they share no state beyond the latest
 * dialog and the activities passed in.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.NewCity;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.SearchPersonBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.fragments.MyAppraiseFragment;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.stubserver.StubServer;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * logIn, start, waitFor and settle come from AppTestCase. The uids 9011, 9012 and 9016 used in
 * extras and forms are the people the assertions name: 张晓, 刘洋 and 郑浩.
 */
public class ProfileTest extends AppTestCase {

    @Test
    public void editedBasicInfoIsSavedAndShown() {
        logIn("13900000011", "pass1234");
        ResumeActivity resume = openResume("张晓");
        // Clicking the basic-info block makes the resume start the edit screen.
        // getNextStartedActivity takes that intent so start can bring the screen up.
        resume.findViewById(R.id.layout_resume_basic_info).performClick();
        final ResumeEditBasicInfoActivity edit = start(Shadows.shadowOf(resume).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_name)).setText("张小晓");
        ((EditText) edit.findViewById(R.id.et_email)).setText("zx@example.com");
        // Each pickCity answers the city picker with a fixed id and name: one for the domicile
        // row, one for the current city row.
        pickCity(edit, R.id.ll_domicile, 110000, "北京");
        pickCity(edit, R.id.ll_city, 310000, "上海");
        edit.findViewById(R.id.ll_exp_years).performClick();
        // pickItem answers the dialog that the click just before opened.
        pickItem("无经验");
        edit.findViewById(R.id.ll_status).performClick();
        pickItem("应届毕业生");
        // The arithmetic treats place 0 of the year wheel as 1900. With the current year Y, the
        // place is Y − 1920, which gives a birth year of Y − 20 in January, so the resume must
        // show an age of 20.
        pickDate(edit, R.id.tv_birth, Calendar.getInstance().get(Calendar.YEAR) - 20 - 1900);
        edit.findViewById(R.id.tv_save).performClick();
        // The test waits for the edit screen to finish, taken as the sign the save went through,
        // before reading the resume again.
        waitFor("basic info saved", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });

        // A fresh resume screen loads again from the server, and openResume returns only once it
        // shows the new name.
        ResumeActivity shown = openResume("张小晓");
        assertEquals("20岁", ((TextView) shown.findViewById(R.id.tv_basic_age)).getText().toString());
    }

    @Test
    public void addedWorkExperienceIsListed() {
        logIn("13900000011", "pass1234");
        ResumeActivity resume = openResume("张晓");
        // The add button under work experience starts an empty work form.
        resume.findViewById(R.id.tv_work_add).performClick();
        final ResumeEditWorkInfoActivity edit = start(Shadows.shadowOf(resume).getNextStartedActivity());
        // Places 43 and 44 on the year wheel: per fillWork, the start is a year before this year
        // and the end is this year.
        fillWork(edit, 43, 44);
        edit.findViewById(R.id.tv_save).performClick();
        waitFor("work saved", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });

        ResumeActivity shown = openResume("张晓");
        ViewGroup works = (ViewGroup) shown.findViewById(R.id.ll_work_container);
        // Exactly one child means the saved job was added once and no other work entry was
        // present.
        assertEquals(1, works.getChildCount());
        assertEquals("磐石软件", ((TextView) works.getChildAt(0).findViewById(R.id.tv_corp)).getText().toString());
    }

    @Test
    public void favouriteJobIsListedAndCanBeRemoved() {
        logIn("13900000011", "pass1234");
        // The job detail screen is keyed by the jid extra. The wait for the company name makes
        // sure the job has loaded before the favourite icon is clicked.
        final GoudaJobInfoUI job = start(new Intent(RuntimeEnvironment.application, GoudaJobInfoUI.class).putExtra("jid", "1001"));
        waitFor("job detail", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) job.findViewById(R.id.tv_corp_name)).length() > 0;
            }
        });
        job.findViewById(R.id.iv_collect).performClick();
        waitFor("favourite kept", new Callable<Boolean>() {
            public Boolean call() {
                // The favourite is checked in the server's fav table rather than on the icon, so
                // the click must have reached the server.
                return StubServer.rows("fav").size() == 1;
            }
        });

        final MyCollectActivity collect = start(new Intent(RuntimeEnvironment.application, MyCollectActivity.class));
        waitFor("favourite listed", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) collect.findViewById(R.id.list_view);
                // getCount includes footer rows, so they are subtracted to count only favourites.
                // The null check covers a poll made before the list view is found.
                return list != null && list.getCount() - list.getFooterViewsCount() == 1;
            }
        });
        final ListView list = (ListView) collect.findViewById(R.id.list_view);
        assertEquals("Java开发工程师", ((PostionListBean) list.getItemAtPosition(0)).getJobName());

        // Builds the first row's view straight from the adapter. The first child of the row's last
        // child is the button that opens the dialog offering 删除.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        pickItem("删除");
        waitFor("favourite removed", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getFooterViewsCount() == 0;
            }
        });
        // The server row must be gone as well, not only the list entry.
        assertEquals(0, StubServer.rows("fav").size());
    }

    @Test
    public void afterRemovingAFavouriteTheRowBelowOpensItsOwnJob() throws Exception {
        // StubServer.login returns a ticket for the phone number. Sent as the _t form field, it
        // lets the posts act as that user without going through the app.
        String ticket = "_t=" + StubServer.login("13900000011");
        // Adds jobs 1001 and 1002 to the favourites in that order, so 1001 is expected as the
        // first row.
        post("/api/favorite/add", ticket + "&id=1001&favType=0");
        post("/api/favorite/add", ticket + "&id=1002&favType=0");
        logIn("13900000011", "pass1234");
        MyCollectActivity collect = start(new Intent(RuntimeEnvironment.application, MyCollectActivity.class));
        final ListView list = (ListView) collect.findViewById(R.id.list_view);
        waitFor("two favourites listed", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getFooterViewsCount() == 2;
            }
        });
        // Removes the first row the same way as the previous test, through the row's button and
        // the 删除 dialog item.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        pickItem("删除");
        waitFor("first favourite removed", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getFooterViewsCount() == 1;
            }
        });

        // Clicking the new first row starts the detail screen with an array of jids and the
        // clicked index. The pair must resolve to 1002, so after the removal both the array and
        // the index have to follow the list as it now stands.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = Shadows.shadowOf(collect).getNextStartedActivity();
        assertEquals("1002", detail.getStringArrayExtra("jids")[detail.getIntExtra("clickIndex", -1)]);
    }

    @Test
    public void talentSearchByKeywordListsPeople() {
        // Logs in with the account used here for talent search, which reaches the talent list.
        logIn("13800000001", "hr123456");
        TalentListActivity talents = start(new Intent(RuntimeEnvironment.application, TalentListActivity.class));
        talents.findViewById(R.id.searchBt).performClick();
        TalentSearchActivity search = start(Shadows.shadowOf(talents).getNextStartedActivity());
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        keyword.setText("计算机");
        // Sending IME_ACTION_SEARCH to the field acts like the keyboard's search key and starts
        // the results screen.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TalentSearchFilterActivity found = start(Shadows.shadowOf(search).getNextStartedActivity());
        // The results sit inside a pull-to-refresh wrapper. getRefreshableView gives the inner
        // ListView, whose header and footer rows are left out of every count.
        final ListView list = ((PullToRefreshListView) found.findViewById(R.id.search_listview)).getRefreshableView();
        waitFor("people found", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((SearchPersonBean) list.getItemAtPosition(i)).name);
        }
        // Printing the names as the failure message shows what was found. 张晓 and 郑浩 must match the
        // keyword; 刘洋 must not.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("张晓", "郑浩")) && !names.contains("刘洋"));
    }

    @Test
    public void addedSubscriptionListsItsChances() {
        logIn("13900000011", "pass1234");
        SubscribedChancesActivity mine = start(new Intent(RuntimeEnvironment.application, SubscribedChancesActivity.class));
        mine.findViewById(R.id.add_layout).performClick();
        final NewSubscribeActivity kinds = start(Shadows.shadowOf(mine).getNextStartedActivity());
        // The test waits for the container to turn visible, taken as the sign that the
        // subscription kinds have loaded.
        waitFor("subscription kinds", new Callable<Boolean>() {
            public Boolean call() {
                return kinds.findViewById(R.id.container).getVisibility() == View.VISIBLE;
            }
        });
        kinds.findViewById(R.id.job).performClick();
        final NewSubscribeConditionActivity condition = start(Shadows.shadowOf(kinds).getNextStartedActivity());
        ((ViewGroup) condition.findViewById(R.id.grid_content)).getChildAt(0).performClick();
        // The first grid cell opened a two-level region dialog, answered with province and then
        // city.
        pickItem("广东", "深圳");
        ((ViewGroup) condition.findViewById(R.id.content_layout_vertical)).getChildAt(0).performClick();
        // The first vertical row opens the three-level job-type dialog.
        pickItem("技术", "后端开发", "Java");
        condition.findViewById(R.id.save_layout).performClick();
        waitFor("subscription saved", new Callable<Boolean>() {
            public Boolean call() {
                return condition.isFinishing();
            }
        });

        final SubscribedChancesActivity saved = start(new Intent(RuntimeEnvironment.application, SubscribedChancesActivity.class));
        final ExpandableListView conditions = (ExpandableListView) saved.findViewById(R.id.expandable_listview);
        waitFor("subscription listed", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one group means the saved subscription is the only condition listed.
                return conditions.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        // getPackedPositionForChild(0, 0) names the first child of the first group.
        // getFlatListPosition turns that into the flat position performItemClick expects.
        conditions.performItemClick(null, conditions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        SubscribedHorizeActivity chances = start(Shadows.shadowOf(saved).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) chances.findViewById(R.id.praListView)).getRefreshableView();
        waitFor("chances", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((GoudaJobResponseBean) list.getItemAtPosition(i)).getName());
        }
        // The chances must come back in exactly this order, with no others.
        assertEquals(Arrays.asList("Java开发工程师", "金融科技开发工程师"), names);
    }

    @Test
    public void appraisalShowsOnTheOthersReceivedList() throws Exception {
        // Friendship is set up on the server: 9011 sends a request to 9012, and 9012 accepts it.
        post("/api/friend/add", "_t=" + StubServer.login("13900000011") + "&desUid=9012");
        post("/api/friend/accept", "_t=" + StubServer.login("13900000012") + "&desUid=9011");
        logIn("13900000011", "pass1234");
        final OtherPeopleActivity other = start(new Intent(RuntimeEnvironment.application, OtherPeopleActivity.class)
                .putExtra("other_user_id", "9012"));
        // Waits until the other person's single education entry is shown; its comment link is what
        // starts the appraisal.
        final ViewGroup educations = (ViewGroup) other.findViewById(R.id.layout_edu_experience);
        waitFor("profile of the other", new Callable<Boolean>() {
            public Boolean call() {
                return educations.getChildCount() == 1;
            }
        });
        View appraise = educations.getChildAt(0).findViewById(R.id.tv_comment);
        // The link must be visible before it is clicked, so a hidden link fails here rather than
        // at the click.
        assertEquals(View.VISIBLE, appraise.getVisibility());
        appraise.performClick();
        final PersonEvaluateActivity evaluate = start(Shadows.shadowOf(other).getNextStartedActivity());
        ((EditText) evaluate.findViewById(R.id.evaluateConvert)).setText("刘洋做事认真，代码写得清楚，乐于帮助同学。");
        evaluate.findViewById(R.id.evaluateComplete).performClick();
        waitFor("appraisal submitted", new Callable<Boolean>() {
            public Boolean call() {
                return evaluate.isFinishing();
            }
        });

        // After switching to the other account, the received list must hold one appraisal. It
        // carries the writer's name, the text, the relation and the education the link was
        // attached to.
        logIn("13900000012", "pass1234");
        MyAppraiseActivity appraisals = start(new Intent(RuntimeEnvironment.application, MyAppraiseActivity.class));
        final ListView received = ((PullToRefreshListView) appraisals.findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("received appraisals", new Callable<Boolean>() {
            public Boolean call() {
                return received.getCount() - received.getHeaderViewsCount() - received.getFooterViewsCount() == 1;
            }
        });
        SimpleAppraiseBean shown = (SimpleAppraiseBean) received.getItemAtPosition(received.getHeaderViewsCount());
        assertEquals("张晓", shown.name);
        assertEquals("刘洋做事认真，代码写得清楚，乐于帮助同学。", shown.appraiseInfo);
        assertEquals("同学", shown.relation);
        assertEquals("浙江大学就读软件工程", shown.targetExp);
        // Only the pattern yyyy-MM-dd HH:mm is checked, since the time depends on when the test
        // runs. The date string doubles as the failure message.
        assertTrue(shown.appraiseDateStr, shown.appraiseDateStr.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void appraisalGivenShowsUnderMyAppraisedAndNotOneReceived() throws Exception {
        // Each user appraises the other through the server. The comment text is URL-encoded
        // because it travels in a form body.
        post("/api/appraise/submit", "_t=" + StubServer.login("13900000011") + "&hostId=9012&comment=" + URLEncoder.encode("思路清晰", "UTF-8"));
        post("/api/appraise/submit", "_t=" + StubServer.login("13900000012") + "&hostId=9011&comment=" + URLEncoder.encode("认真负责", "UTF-8"));
        logIn("13900000011", "pass1234");
        MyAppraiseActivity appraisals = start(new Intent(RuntimeEnvironment.application, MyAppraiseActivity.class));
        ((TabHost) appraisals.findViewById(R.id.th)).setCurrentTab(1);
        Fragment tab = appraisals.getSupportFragmentManager().getFragments().get(1);
        assertTrue(tab instanceof MyAppraiseFragment);
        final ListView given = ((PullToRefreshListView) tab.getView().findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("given appraisals", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one row: the appraisal 9011 gave, and not the one 9012 wrote about 9011.
                return given.getCount() - given.getHeaderViewsCount() - given.getFooterViewsCount() == 1;
            }
        });
        SimpleAppraiseBean shown = (SimpleAppraiseBean) given.getItemAtPosition(given.getHeaderViewsCount());
        assertEquals("刘洋", shown.name);
        assertEquals("思路清晰", shown.appraiseInfo);
    }

    @Test
    public void abilityScoresShowOnTheProfileChart() throws Exception {
        // The second user scores the first on three abilities. The scores go as a JSON object,
        // URL-encoded into the form.
        post("/api/appraise/scores", "_t=" + StubServer.login("13900000012") + "&hostId=9011&scores="
                + URLEncoder.encode("{\"1\":\"5\",\"3\":\"4\",\"6\":\"3\"}", "UTF-8"));
        logIn("13900000011", "pass1234");
        final ProfilesActivity profile = openProfile();
        waitFor("ability chart", new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for the chart container to turn visible, then reads the rater
                // count, which must be one.
                return profile.findViewById(R.id.layoutAbilityContainer).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("已有1人评价", ((TextView) profile.findViewById(R.id.tv_ability_count)).getText().toString());
    }

    @Test
    public void resumeHeaderFollowsTheEducationsKeptAndPreviewOpensTheResumesPage() {
        logIn("13900000011", "pass1234");
        ResumeActivity resume = openResume("张晓");
        // Preview starts a page whose url extra ends with this user's resume path for 9011.
        resume.findViewById(R.id.btn_preview).performClick();
        assertTrue(Shadows.shadowOf(resume).getNextStartedActivity().getStringExtra("url").endsWith("/h5/resume/9011"));
        // The header line joins the school and major of the one education entry with a space.
        assertEquals("北京大学 计算机科学与技术", ((TextView) resume.findViewById(R.id.tv_basic_info)).getText().toString());
        ((ViewGroup) resume.findViewById(R.id.ll_edu_container)).getChildAt(0).performClick();
        final ResumeEditEduInfoActivity edit = start(Shadows.shadowOf(resume).getNextStartedActivity());
        edit.findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation in a dialog; its OK button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("education deleted", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });

        ResumeActivity shown = openResume("张晓");
        assertEquals(0, ((ViewGroup) shown.findViewById(R.id.ll_edu_container)).getChildCount());
        // With no education left, the header line falls to the empty string.
        assertEquals("", ((TextView) shown.findViewById(R.id.tv_basic_info)).getText().toString());
    }

    @Test
    public void resumeFormsKeepIncompleteOrBackwardEntriesUnsaved() {
        logIn("13900000011", "pass1234");
        ResumeEditBasicInfoActivity basic = start(new Intent(RuntimeEnvironment.application, ResumeEditBasicInfoActivity.class));
        ((EditText) basic.findViewById(R.id.et_name)).setText("张小晓");
        // Saving with only the name set must leave the form open. The birth field's hint must turn
        // to the warning colour.
        basic.findViewById(R.id.tv_save).performClick();
        int warn = basic.getResources().getColor(R.color.text_warn);
        assertEquals(warn, ((TextView) basic.findViewById(R.id.tv_birth)).getCurrentHintTextColor());
        assertFalse(basic.isFinishing());

        ResumeEditWorkInfoActivity work = start(new Intent(RuntimeEnvironment.application, ResumeEditWorkInfoActivity.class));
        // Start at place 44 and end at 43 puts the end year before the start, which the form must
        // refuse.
        fillWork(work, 44, 43);
        work.findViewById(R.id.tv_save).performClick();
        // idleMainLooper runs whatever the click posted, so a save that slipped through would have
        // had its chance to finish the screen.
        ShadowLooper.idleMainLooper();
        assertFalse(work.isFinishing());

        ResumeActivity resume = openResume("张晓");
        // The resume must still have no work entries, so neither form reached the server.
        assertEquals(0, ((ViewGroup) resume.findViewById(R.id.ll_work_container)).getChildCount());
    }

    @Test
    public void resumeImportedFromASiteIsSyncedIntoTheResume() {
        // A freshly registered account starts with an empty resume, so only imported entries can
        // appear at the end.
        StubServer.register("13900000021", "pass1234", "王小明");
        logIn("13900000021", "pass1234");
        ResumePageActivity page = openResumePage("王小明");
        page.findViewById(R.id.sync_resume_bt).performClick();
        SyncResumeListUI sites = start(Shadows.shadowOf(page).getNextStartedActivity());
        final ViewGroup list = (ViewGroup) sites.findViewById(R.id.sync_list_baselayout);
        waitFor("resume sites", new Callable<Boolean>() {
            public Boolean call() {
                // Two sites are listed; the first, with its name checked, is picked.
                return list.getChildCount() == 2;
            }
        });
        assertEquals("智联招聘", ((TextView) list.getChildAt(0).findViewById(R.id.zhaopin_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.zhaopin_bt).performClick();
        final ResumeLoginUI login = start(Shadows.shadowOf(sites).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.resume_account_eit)).setText("xiaoming@example.com");
        ((EditText) login.findViewById(R.id.resume_pwd_eit)).setText("zl123456");
        login.findViewById(R.id.sync_resume_login_bt).performClick();
        waitFor("imported resume", new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity looks at the next started screen without taking it, so
                // the same intent can still be taken below.
                return Shadows.shadowOf(login).peekNextStartedActivity() != null;
            }
        });

        SyncResumeUI imported = start(Shadows.shadowOf(login).getNextStartedActivity());
        // Lets the imported screen finish filling its list before the rows are read.
        ShadowLooper.idleMainLooper();
        ListView entries = (ListView) imported.findViewById(R.id.resume_list);
        for (int i = entries.getHeaderViewsCount(); i < entries.getCount() - entries.getFooterViewsCount(); i++) {
            final ProfileBean entry = (ProfileBean) entries.getItemAtPosition(i);
            // Empty entries have nothing to sync. Every other entry is synced with the button for
            // its kind: sync_jy for tagIndex 1, sync_sx for any other value.
            if (!entry.isEmpty()) {
                View row = entries.getAdapter().getView(i, null, entries);
                row.findViewById(entry.getTagIndex() == 1 ? R.id.sync_jy : R.id.sync_sx).performClick();
                // Waits on the entry's own sync flag. The school and company names are joined into
                // the label, one of them usually being empty.
                waitFor("synced " + entry.getSchoolName() + entry.getCorpName(), new Callable<Boolean>() {
                    public Boolean call() {
                        return entry.isSync();
                    }
                });
            }
        }

        // The reopened resume page must list the imported school, then the imported company, and
        // nothing else.
        assertEquals(Arrays.asList("南京大学", "星河网络科技"), entries(openResumePage("王小明")));
    }

    @Test
    public void importedEntryWithOnlyItsDescriptionChangedAsksBeforeClosing() {
        logIn("13900000011", "pass1234");
        // The entry is built by hand, with start and end given in milliseconds and the end after
        // the start.
        ProfileBean entry = new ProfileBean();
        entry.setCorpName("星河网络科技");
        entry.setPosition("Java开发实习生");
        entry.setDescr("参与订单服务开发。");
        entry.setStartDate(1719792000000L);
        entry.setEndDate(1725148800000L);
        // The same usereducationinfo extra key carries the entry, with profileOrResumeType set to
        // 1.
        SyncWorkExperienceEditUI edit = start(new Intent(RuntimeEnvironment.application, SyncWorkExperienceEditUI.class)
                .putExtra("usereducationinfo", entry).putExtra("profileOrResumeType", 1));
        // Clicking the description starts its editor. The result handed back changes only the
        // description.
        edit.findViewById(R.id.work_miaoshu).performClick();
        Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("miaoshu_value", "参与订单与支付服务开发。"));
        // Back with an unsaved change must not finish the screen; it must show a confirm dialog
        // instead.
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void importedEducationEntryOpensWithItsDegree() {
        logIn("13900000011", "pass1234");
        // Gson's default parsing accepts the single quotes and bare keys. The degree arrives as
        // both a code and a name, and the form must show the name.
        ProfileBean entry = new Gson().fromJson("{schoolName:'南京大学',majorName:'软件工程',degree:2,degreeName:'本科',"
                + "startDate:1504224000000,endDate:1656604800000}", ProfileBean.class);
        SyncEducationInfoEditUI edit = start(new Intent(RuntimeEnvironment.application, SyncEducationInfoEditUI.class)
                .putExtra("usereducationinfo", entry).putExtra("profileOrResumeType", 1));
        assertEquals("本科", ((TextView) edit.findViewById(R.id.edtEducationalBg)).getText().toString());
    }

    @Test
    public void newUsersResumePageShowsTheirAccountAndEmptySections() {
        StubServer.register("13900000021", "pass1234", "王小明");
        logIn("13900000021", "pass1234");
        ResumePageActivity page = openResumePage("王小明");
        assertEquals("13900000021", ((TextView) page.findViewById(R.id.tv_my_phone)).getText().toString());
        // With no email saved, the field shows the prompt text instead.
        assertEquals("请补充您的联系方式", ((TextView) page.findViewById(R.id.tv_my_email)).getText().toString());
        // entries returns only the non-empty rows, so a new user's list is empty.
        assertEquals(new ArrayList<String>(), entries(page));
    }

    @Test
    public void nameCardShowsTheUsersNameAndCompany() {
        logIn("13900000011", "pass1234");
        // The uid extra is an int here, where OtherPeopleActivity takes its id as a string.
        final SelfCardActivity card = start(new Intent(RuntimeEnvironment.application, SelfCardActivity.class).putExtra("uid", 9016));
        waitFor("card of 郑浩", new Callable<Boolean>() {
            public Boolean call() {
                return "郑浩".contentEquals(((TextView) card.findViewById(R.id.tv_self_name)).getText());
            }
        });
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_card_content).getVisibility());
        // The title joins the company and the job title with a space.
        assertEquals("磐石软件 高级工程师", ((TextView) card.findViewById(R.id.tv_self_user_title)).getText().toString());
    }

    @Test
    public void editedSelfIntroductionShowsOnTheProfile() {
        logIn("13900000011", "pass1234");
        // The other person's page is opened first and left running under the profile, so it
        // receives whatever the introduction change triggers.
        final OtherPeopleActivity other = start(new Intent(RuntimeEnvironment.application, OtherPeopleActivity.class)
                .putExtra("other_user_id", "9012"));
        final ProfilesActivity profile = openProfile();
        profile.findViewById(R.id.tv_introduce_myself).performClick();
        final IntroduceMyselfUI edit = start(Shadows.shadowOf(profile).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_myself)).setText("计算机专业学生，熟悉Java和Android开发。");
        edit.findViewById(R.id.addDefine).performClick();
        waitFor("introduction shown", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing() && "计算机专业学生，熟悉Java和Android开发。".contentEquals(
                        ((TextView) profile.findViewById(R.id.tv_introduce_myself)).getText());
            }
        });
        // the other's page, still open below, reloads on the change and hands no one its person as the user
        settle(1500);
        assertEquals("刘洋", ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
        // Every change_userinfo broadcast sent during the test must carry the logged-in user 张晓.
        // If none was sent, the loop asserts nothing.
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.application).getBroadcastIntents()) {
            if ("com.cytavo.offical.change_userinfo".equals(sent.getAction())) {
                assertEquals("张晓", ((User) sent.getSerializableExtra("changeMenuInfo")).getUserName());
            }
        }
    }

    @Test
    public void addedSkillTagShowsOnTheProfile() {
        logIn("13900000011", "pass1234");
        final ProfilesActivity profile = openProfile();
        profile.findViewById(R.id.tv_edit).performClick();
        // The started intent is kept so the edit screen's result can later be handed to the
        // profile against the same request.
        Intent opened = Shadows.shadowOf(profile).getNextStartedActivity();
        final ProfileSkillTagsEditUI edit = start(opened);
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.btn_add_tag).performClick();
        // The add button shows a dialog with a text field; its right button confirms the tag.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("Kotlin");
        dialog.findViewById(R.id.tv_right).performClick();
        edit.findViewById(R.id.addDefine).performClick();
        waitFor("tags saved", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The finished edit screen's result code and intent are passed to the profile by hand,
        // against the intent it was started with.
        Shadows.shadowOf(profile).receiveResult(opened, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        final ViewGroup tags = (ViewGroup) profile.findViewById(R.id.tagview);
        waitFor("tag shown", new Callable<Boolean>() {
            public Boolean call() {
                // Three tags with Kotlin last: the two the profile already showed plus the new one
                // at index 2.
                return tags.getChildCount() == 3
                        && "Kotlin".contentEquals(((TextView) tags.getChildAt(2).findViewById(R.id.tvName)).getText());
            }
        });
    }

    @Test
    public void anEducationEntryWithoutADescriptionOpensForEditing() {
        logIn("13900000011", "pass1234");
        WorkAndEdu entry = new WorkAndEdu();
        // The entry is given an operation type, school, major, degree and dates, but no
        // description.
        entry.operationType = 2;
        entry.schoolName = "南京大学";
        entry.majorName = "软件工程";
        entry.degree = 13;
        entry.degreeName = "本科";
        entry.startDate = 1630425600000L;
        entry.endDate = 1751328000000L;
        EducationInfoEditUI edit = start(new Intent(RuntimeEnvironment.application, EducationInfoEditUI.class)
                .putExtra("usereducationinfo", entry));
        // The save button starts not clickable and must become clickable once the subject field
        // has text.
        assertFalse(edit.findViewById(R.id.addDefine).isClickable());
        ((EditText) edit.findViewById(R.id.edtSubjectName)).setText("计算机科学");
        assertTrue(edit.findViewById(R.id.addDefine).isClickable());
    }

    @Test
    public void companySuggestionsGoWhenTheTypedNameMatchesNone() {
        logIn("13900000011", "pass1234");
        // as the work form's company field opens it
        SearchCompanyActivity search = start(new Intent(RuntimeEnvironment.application, SearchCompanyActivity.class)
                .putExtra("title", "查找公司名称").putExtra("right_title", "确定"));
        EditText input = (EditText) search.findViewById(R.id.search_content);
        final ListView list = (ListView) search.findViewById(R.id.suggest_listview);
        // Typing a prefix brings suggestions, and the first one must be 磐石软件.
        input.setText("磐石");
        waitFor("suggested company", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0 && "磐石软件".equals(((CorpBean) list.getItemAtPosition(0)).name);
            }
        });
        // A name that matches no company must empty the list rather than leave the earlier
        // suggestions.
        input.setText("磐石无此公司");
        waitFor("no suggestion", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 0;
            }
        });
    }

    @Test
    public void blockingAPersonFromTheirProfilePageBlocksThem() {
        logIn("13900000011", "pass1234");
        // The page opens on a profile url for 9012. The title bar's more button shows a list
        // dialog.
        ProfileWebViewActivity page = start(new Intent(RuntimeEnvironment.application, ProfileWebViewActivity.class)
                .putExtra("url", "http://m.jobsite.example/profile/9012"));
        page.findViewById(R.id.ll_title_more).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The first item must be the block action. Clicking it must add exactly one row to the
        // server's shield table.
        assertTrue(((String) items.getItemAtPosition(0)).startsWith("屏蔽"));
        items.performItemClick(null, 0, 0);
        waitFor("blocked", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.rows("shield").size() == 1;
            }
        });
    }

    /** Opens the user's own resume page, as the chat's resume link does (ChatMsgAdapter.toResumeActivity), once it shows this name. */
    private static ResumePageActivity openResumePage(final String name) {
        // The wait compares the name field, so the page is returned only after it has loaded that
        // user.
        final ResumePageActivity page = start(new Intent(RuntimeEnvironment.application, ResumePageActivity.class));
        waitFor("resume page of " + name, new Callable<Boolean>() {
            public Boolean call() {
                return name.contentEquals(((TextView) page.findViewById(R.id.infonameView)).getText());
            }
        });
        return page;
    }

    /** The schools and companies of the entries a resume page lists (those not empty). */
    private static List<String> entries(Activity page) {
        // Header and footer rows are skipped; every other row is read as a ProfileBean.
        ListView list = (ListView) page.findViewById(R.id.resume_list);
        List<String> shown = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            list.getAdapter().getView(i, null, list);
            ProfileBean entry = (ProfileBean) list.getItemAtPosition(i);
            if (!entry.isEmpty()) {
                // tagIndex 1 marks an entry shown by its school; any other value is shown by its
                // company.
                shown.add(entry.getTagIndex() == 1 ? entry.getSchoolName() : entry.getCorpName());
            }
        }
        return shown;
    }

    /** Opens the user's own career profile and waits until it is loaded. */
    private static ProfilesActivity openProfile() {
        // Both the main layout and the skill-tag block must be visible before the profile counts
        // as loaded, since tests click into either.
        final ProfilesActivity profile = start(new Intent(RuntimeEnvironment.application, ProfilesActivity.class));
        waitFor("own profile", new Callable<Boolean>() {
            public Boolean call() {
                return profile.findViewById(R.id.profile_layout).getVisibility() == View.VISIBLE
                        && profile.findViewById(R.id.layout_skilltags).getVisibility() == View.VISIBLE;
            }
        });
        return profile;
    }

    /** Fills the work form: a full-time Java job at 磐石软件, from and to January of these places of the years (44 = this year). */
    private static void fillWork(ResumeEditWorkInfoActivity edit, int startYear, int endYear) {
        // Each click opens a picker that is answered at once: a dialog through pickItem, or an
        // activity through receiveResult.
        edit.findViewById(R.id.ll_work_type).performClick();
        pickItem("全职");
        // The company field starts the company search. Its result is supplied here as a CorpBean
        // holding only the name.
        edit.findViewById(R.id.tv_company).performClick();
        CorpBean corp = new CorpBean();
        corp.name = "磐石软件";
        Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("corpsearchbean", corp));
        edit.findViewById(R.id.ll_industry).performClick();
        // Industry is a two-level pick: the sector, then the industry within it.
        pickItem("IT/互联网", "互联网");
        ((EditText) edit.findViewById(R.id.et_job_title)).setText("Java开发实习生");
        edit.findViewById(R.id.ll_job_type).performClick();
        // Job type is a three-level pick, the same one the subscription condition uses.
        pickItem("技术", "后端开发", "Java");
        pickDate(edit, R.id.tv_start_date, startYear);
        pickDate(edit, R.id.tv_end_date, endYear);
    }

    /** Opens the resume and waits until it shows this name. */
    private static ResumeActivity openResume(final String name) {
        // The wait compares the name field, so later reads see the resume as loaded for that name.
        final ResumeActivity resume = start(new Intent(RuntimeEnvironment.application, ResumeActivity.class));
        waitFor("resume of " + name, new Callable<Boolean>() {
            public Boolean call() {
                return name.contentEquals(((TextView) resume.findViewById(R.id.tv_basic_name)).getText());
            }
        });
        return resume;
    }

    /** Sends a form to the stand-in server, as another device of the user would. */
    private static void post(String path, String form) throws Exception {
        // setDoOutput lets the connection send a body, which makes the request a POST.
        // getResponseCode sends it and reads the status.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Any status other than 200 fails the test at the point where the data is put in.
        assertEquals(200, c.getResponseCode());
    }

    /** Clicks a row that opens the city picker and answers it with this city. */
    private static void pickCity(Activity screen, int row, int id, String name) {
        screen.findViewById(row).performClick();
        NewCity city = new NewCity();
        city.id = id;
        city.name = name;
        // receiveResult answers the picker started by the row click, with the city under the
        // picked_city key.
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("picked_city", city));
    }

    /** Picks the item of this name in each level's list of the dialog shown last (one name a level). */
    private static void pickItem(String... names) {
        // The dialog is taken once, so every later level must appear inside this same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<ListView> used = new ArrayList<ListView>();
        for (String name : names) {
            // Running the looper first lets the previous click fill the next level's list before
            // it is searched.
            ShadowLooper.idleMainLooper();
            List<ListView> lists = new ArrayList<ListView>();
            lists(dialog.getWindow().getDecorView(), lists);
            int before = used.size();
            for (ListView list : lists) {
                // The loop stops at the first match in a list not used before. For pickItem("广东",
                // "深圳"), the first pass clicks 广东 and marks its list used; the second pass skips
                // that list and finds 深圳 in the next one.
                for (int i = 0; i < list.getCount() && !used.contains(list) && used.size() == before; i++) {
                    Object item = list.getItemAtPosition(i);
                    // DictItem rows match by name; any other item matches by its string form.
                    if (name.equals(item instanceof DictItem ? ((DictItem) item).name : String.valueOf(item))) {
                        used.add(list);
                        // The position is also passed as the item id.
                        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    }
                }
            }
            // Each name must add exactly one used list; otherwise the name was not found in any
            // new list.
            assertEquals("picked " + name, before + 1, used.size());
        }
    }

    private static void lists(View v, List<ListView> found) {
        // A ListView is collected without looking inside it, although it is a ViewGroup. Lists are
        // found in view-tree order, which decides which list is tried first.
        if (v instanceof ListView) {
            found.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Clicks a date field and picks January of the year at this place of the date dialog's list. */
    private static void pickDate(Activity screen, int field, int year) {
        screen.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Both wheels are set before OK, which takes the date from them; the month wheel goes to
        // place 0.
        date.getFirstWheelView().setCurrentItem(year);
        date.getSecondWheelView().setCurrentItem(0);
        date.findViewById(R.id.btnOk).performClick();
    }
}
