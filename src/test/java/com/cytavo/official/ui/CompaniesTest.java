/*
 * End-to-end Robolectric tests of the company pages, reviews, career talks, invitations and campus
 * projects, run against a StubServer backend. A typical test logs in through AppTestCase helpers
 * and starts activities from intents. It then polls with waitFor until the screen, which loads
 * asynchronously, reaches the expected state. Navigation follows what a user does: a click on one
 * screen, then the intent it fired is read from the shadow activity and started. Server-side
 * effects are checked by reading the StubServer's stored rows by name. The private helpers at the
 * end find lists inside fragments, pager tabs and pull-to-refresh wrappers, and count only data
 * rows.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.HrEmergRecruitResponseBean;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.PraiseBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.fragments.CorpCommentFragment;
import com.cytavo.official.fragments.CorpDynamicFragment;
import com.cytavo.official.fragments.CorpInterviewExpFragment;
import com.cytavo.official.fragments.HomeTabsFragment;
import com.cytavo.official.fragments.InvitePositionFragment;
import com.cytavo.official.widget.CommonBottomInputView;
import com.cytavo.official.widget.RatingBar;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CompaniesTest extends AppTestCase {

    /**
     * The student account most tests log in with, always with the same password.
     */
    private static final String STUDENT = "13900000011";

    @Test
    public void followedCompanyShowsAmongTheFollowed() {
        logIn(STUDENT, "pass1234");
        final CompanyIndexUI corp = start(companyPage(5, 0));
        final Button follow = (Button) corp.findViewById(R.id.company_follow_btn);
        // Waiting for the company bean and the 关注 label makes sure the page has loaded and the
        // company is not yet followed, so the click below follows it and doesn't undo an earlier
        // follow.
        waitFor("company page", new Callable<Boolean>() {
            public Boolean call() {
                return corp.getCompanyBean() != null && "关注".contentEquals(follow.getText());
            }
        });
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitFor("followed", new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".contentEquals(follow.getText());
            }
        });

        // The followed list is opened only after the follow succeeded; its first data row sits
        // just after any header views.
        AttentionCorpActivity followed = start(new Intent(RuntimeEnvironment.getApplication(), AttentionCorpActivity.class));
        final ListView list = ((PullToRefreshListView) followed.findViewById(R.id.attention_pull_listview)).getRefreshableView();
        waitFor("followed list", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) > 0;
            }
        });
        assertEquals("招远银行", ((AttentionCompanyBean) list.getAdapter().getItem(list.getHeaderViewsCount())).corp_name);
    }

    @Test
    public void unfollowingDropsTheCompanyFromTheFollowed() {
        logIn(STUDENT, "pass1234");
        // The followed list is opened before the company is followed and is never restarted, so
        // its count has to follow the later clicks on the company page while it stays open.
        AttentionCorpActivity followed = start(new Intent(RuntimeEnvironment.getApplication(), AttentionCorpActivity.class));
        final ListView list = ((PullToRefreshListView) followed.findViewById(R.id.attention_pull_listview)).getRefreshableView();
        final CompanyIndexUI corp = start(companyPage(5, 0));
        final Button follow = (Button) corp.findViewById(R.id.company_follow_btn);
        waitFor("company page", new Callable<Boolean>() {
            public Boolean call() {
                return corp.getCompanyBean() != null;
            }
        });
        follow.performClick();
        // After the first click the open list is expected to hold exactly one row.
        waitFor("listed", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 1;
            }
        });
        // The second click on the same button is expected to unfollow, which must empty the open
        // list and leave no follow rows on the server.
        follow.performClick();
        waitFor("unfollowed", new Callable<Boolean>() {
            public Boolean call() {
                return "关注".contentEquals(follow.getText()) && rowsShown(list) == 0;
            }
        });
        assertEquals(0, StubServer.rows("follow").size());
    }

    @Test
    public void postedReviewShowsInTheCompanysReviews() {
        logIn(STUDENT, "pass1234");
        CompanyIndexUI corp = start(companyPage(5, CompanyIndexUI.TAB_TYPE_COMMENT));
        // The company starts with one review; this wait also confirms the reviews tab is up before
        // its publish button is pressed.
        reviews(corp, 1);
        corp.findViewById(R.id.btn_pub).performClick();
        final PubCorpReviewCUI pub = start(Shadows.shadowOf(corp).getNextStartedActivity());
        RatingBar rating = (RatingBar) pub.findViewById(R.id.ratingbar);
        // Child 3 of the rating bar is the fourth star, which is why the stored rate is expected
        // to be 4.
        rating.getChildAt(3).performClick();
        final String text = "管培生项目安排合理，导师带教认真，轮岗能接触到很多业务。";
        ((EditText) pub.findViewById(R.id.layout_feedback_content)).setText(text);
        pub.findViewById(R.id.tv_pub_review_submit).performClick();
        // The publish screen finishing is the sign that the server accepted the review.
        waitFor("review posted", new Callable<Boolean>() {
            public Boolean call() {
                return pub.isFinishing();
            }
        });

        // A fresh company page is opened to read the reviews again; the new review is expected
        // first, just after the header views.
        ListView after = reviews(start(companyPage(5, CompanyIndexUI.TAB_TYPE_COMMENT)), 2);
        DianPingBean first = (DianPingBean) after.getAdapter().getItem(after.getHeaderViewsCount());
        assertEquals(text, first.getContents());
        assertEquals(4, (int) first.getRate());
        // posted without the anonymous box ticked, as the seed review 4005 was: both rows name their authors
        View row = after.getAdapter().getView(after.getHeaderViewsCount(), null, after);
        assertEquals("张晓", ((TextView) row.findViewById(R.id.authorName)).getText().toString());
        row = after.getAdapter().getView(after.getHeaderViewsCount() + 1, null, after);
        assertEquals("孙悦", ((TextView) row.findViewById(R.id.authorName)).getText().toString());
    }

    @Test
    public void lowReviewLowersTheCompanysRatingBars() {
        logIn(STUDENT, "pass1234");
        CompanyIndexUI corp = start(companyPage(1, CompanyIndexUI.TAB_TYPE_COMMENT));
        // Reviews of 5 and 4 stars average 4.5 of 5, which shows as 90 on a bar of 100.
        assertEquals(90, pageRating(corp)); // reviews of 5 and 4 stars
        assertEquals(90, reviewsRating(corp, 2));
        corp.findViewById(R.id.btn_pub).performClick();
        final PubCorpReviewCUI pub = start(Shadows.shadowOf(corp).getNextStartedActivity());
        ((RatingBar) pub.findViewById(R.id.ratingbar)).getChildAt(0).performClick();
        ((EditText) pub.findViewById(R.id.layout_feedback_content)).setText("加班很多，流程混乱，新人几乎没有人带，不推荐。");
        pub.findViewById(R.id.tv_pub_review_submit).performClick();
        waitFor("review posted", new Callable<Boolean>() {
            public Boolean call() {
                return pub.isFinishing();
            }
        });

        corp = start(companyPage(1, CompanyIndexUI.TAB_TYPE_COMMENT));
        // After the one-star review the total is 10 stars over 3 reviews, 3.33 of 5, about 66.7
        // percent, and the bar is expected at 66.
        assertEquals(66, pageRating(corp)); // (5 + 4 + 1) / 3 stars
        assertEquals(66, reviewsRating(corp, 3));
    }

    /** The company page's rating bar once the page shows the company. */
    private static int pageRating(final CompanyIndexUI corp) {
        // A non-empty company name is taken as the sign that the page has shown the company, so
        // the rating read below is the loaded one.
        final TextView name = (TextView) corp.findViewById(R.id.company_name);
        waitFor("company page", new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        return ((ProgressBar) corp.findViewById(R.id.progress)).getProgress();
    }

    /** The overall rating bar in the reviews tab's header once the tab lists this many reviews. */
    private static int reviewsRating(CompanyIndexUI corp, int rows) {
        ListView list = reviews(corp, rows);
        // The tab's own header is the last of the list's header views, at index header count minus
        // one.
        View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list); // the tab's own header
        return ((ProgressBar) header.findViewById(R.id.score_all_progress)).getProgress();
    }

    @Test
    public void reviewNeedsAScoreAndMoreThanTenCharacters() {
        logIn(STUDENT, "pass1234");
        PubCorpReviewCUI pub = start(new Intent(RuntimeEnvironment.getApplication(), PubCorpReviewCUI.class)
                .putExtra("corpId", 5L).putExtra(PubCorpReviewCUI.KEY_CORP_NAME, "招远银行"));
        EditText content = (EditText) pub.findViewById(R.id.layout_feedback_content);
        // The text is long enough but no score is set, so the first submit must stop with the
        // score toast.
        content.setText("平台稳定，培养体系完善，值得推荐");
        pub.findViewById(R.id.tv_pub_review_submit).performClick();
        assertEquals("请给公司打一个分数吧", ShadowToast.getTextOfLatestToast());
        ((RatingBar) pub.findViewById(R.id.ratingbar)).getChildAt(4).performClick();
        // With five stars set, this five-character text is too short, so the second submit must
        // stop with the content_min message.
        content.setText("挺好的公司");
        pub.findViewById(R.id.tv_pub_review_submit).performClick();
        assertEquals(pub.getString(R.string.content_min), ShadowToast.getTextOfLatestToast());
        // Runs the pending main-thread work so that any post either click had queued would reach
        // the server before the stored review count is checked.
        ShadowLooper.idleMainLooper();
        // The stored review count is expected at 8 after both rejected submits.
        assertEquals(8, StubServer.rows("reviews").size());
    }

    @Test
    public void signingUpForACareerTalk() {
        logIn(STUDENT, "pass1234");
        final CampusDetailUI talk = start(talkPage(2001));
        final TextView state = (TextView) talk.findViewById(R.id.company_introducea);
        // The talk must offer sign-up (baoming) before its button is pressed; the press opens the
        // registration form.
        waitForState(talk, R.string.baoming);
        talk.findViewById(R.id.btLayout_applay).performClick();
        final CareerTalkRegistrationUI form = start(Shadows.shadowOf(talk).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.career_talk_registration_edit)).setText("13900000011");
        // The form finishing and the talk's button switching to campus_suss together show the
        // sign-up went through and the open talk page was updated.
        form.addDefine.performClick();
        waitFor("signed up", new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing() && talk.getString(R.string.campus_suss).contentEquals(state.getText());
            }
        });
        // The stored sign-up must carry the talk's schedule id and the phone number typed into the
        // form.
        JsonObject signUp = StubServer.rows("talkSignup").get(0).getAsJsonObject();
        assertEquals(2001, signUp.get("scheduleId").getAsInt());
        assertEquals("13900000011", signUp.get("mobileNumber").getAsString());
    }

    @Test
    public void oneTapSignUpIsKeptWhenTheTalkNeedsNoForm() {
        logIn(STUDENT, "pass1234");
        final CampusDetailUI talk = start(talkPage(2007));
        waitForState(talk, R.string.baoming);
        // This talk needs no form, so the tap itself must turn the button to campus_suss without
        // starting any activity.
        talk.findViewById(R.id.btLayout_applay).performClick();
        waitForState(talk, R.string.campus_suss);
        assertEquals(null, Shadows.shadowOf(talk).getNextStartedActivity());
        // Opening the talk again must still show campus_suss, so the sign-up is read back from the
        // server rather than kept only on the open page.
        waitForState(start(talkPage(2007)), R.string.campus_suss);
    }

    @Test
    public void acceptingAJobInvitation() throws Exception {
        // The HR side sends the invitation first; code 0 in the reply means the server accepted
        // it.
        JsonObject sent = hrInvite("13800000001", 1002, 9011);
        assertEquals(0, sent.get("code").getAsInt());
        logIn(STUDENT, "pass1234");
        HrInviteActivity invites = start(new Intent(RuntimeEnvironment.getApplication(), HrInviteActivity.class));
        final Fragment tab = fragment(invites, InvitePositionFragment.class);
        final ListView list = (ListView) tab.getView().findViewById(R.id.list_view);
        waitFor("invitations", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) > 0;
            }
        });
        // Position header count is the first data row, the invitation just sent.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final Activity info = start(Shadows.shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor("invited job", new Callable<Boolean>() {
            public Boolean call() {
                View send = info.findViewById(R.id.ll_btn_send);
                return send != null && send.isShown();
            }
        });
        // The rating bar on the company card is expected at 90.
        assertEquals(90, ((ProgressBar) info.findViewById(R.id.corp_dianping_progress)).getProgress()); // the company card
        info.findViewById(R.id.ll_btn_send).performClick();
        waitFor("accepted", new Callable<Boolean>() {
            public Boolean call() {
                TextView state = (TextView) info.findViewById(R.id.tv_bottom_state);
                // The bottom state must read 已投递 and be on screen.
                return "已投递".contentEquals(state.getText()) && state.isShown();
            }
        });
        // The invitation is stored with status 1 and an application for the invited job is
        // recorded.
        assertEquals(1, StubServer.rows("invite").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("1002", StubServer.rows("apply").get(0).getAsJsonObject().get("jid").getAsString());
    }

    @Test
    public void aNewInvitationCountReloadsTheInvitationsWithoutRepeatingThem() throws Exception {
        hrInvite("13800000001", 1002, 9011);
        logIn(STUDENT, "pass1234");
        HrInviteActivity invites = start(new Intent(RuntimeEnvironment.getApplication(), HrInviteActivity.class));
        final ListView list = (ListView) fragment(invites, InvitePositionFragment.class).getView().findViewById(R.id.list_view);
        waitFor("invitations", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) > 0;
            }
        });
        // Counts onChanged calls so the test can tell that the list was reloaded after the
        // broadcast.
        final int[] reloads = new int[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                reloads[0]++;
            }
        });
        // The same broadcast the app uses for a changed unread count, here with a job count of 5.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("updata_invite_unread_count").putExtra("jobNum", 5));
        waitFor("reloaded invitations", new Callable<Boolean>() {
            public Boolean call() {
                return reloads[0] > 0;
            }
        });
        // After the reload the list must still hold one row, so reloading replaces the invitations
        // rather than appending them again.
        assertEquals(1, rowsShown(list));
    }

    @Test
    public void acceptedTalentPoolInvitationMovesFromNewToHandled() throws Exception {
        hrInvite("13800000001", 1002, 9011);
        logIn(STUDENT, "pass1234");
        Intent pool = new Intent(RuntimeEnvironment.getApplication(), TalentPoolInviteListActivity.class);
        TalentPoolInviteListActivity invites = start(pool);
        final ListView fresh = inviteTab(invites, 0);
        waitFor("new invitation", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(fresh) > 0;
            }
        });
        fresh.performItemClick(null, fresh.getHeaderViewsCount(), 0);
        final Activity detail = start(Shadows.shadowOf(invites).getNextStartedActivity());
        waitFor("invitation detail", new Callable<Boolean>() {
            public Boolean call() {
                return "星河网络科技".contentEquals(((TextView) detail.findViewById(R.id.tv_corp_name)).getText())
                        && detail.findViewById(R.id.btn_invite_accept).isShown();
            }
        });
        // The letter is expected as the content sent by hrInvite, indented with two ideographic
        // spaces.
        assertEquals("　　欢迎投递", ((TextView) detail.findViewById(R.id.tv_invite_letter_content)).getText().toString());
        assertEquals(90, ((ProgressBar) detail.findViewById(R.id.corp_progress)).getProgress()); // the company's rating
        detail.findViewById(R.id.btn_invite_accept).performClick();
        waitFor("accepted", new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.btn_invite_accepted).isShown();
            }
        });

        // A new list activity is started so that both tabs load again from the server after the
        // acceptance.
        TalentPoolInviteListActivity again = start(pool);
        final ListView none = inviteTab(again, 0);
        final ListView handled = inviteTab(again, 2);
        waitFor("handled invitation", new Callable<Boolean>() {
            public Boolean call() {
                TextView tip = (TextView) none.findViewById(R.id.error_tip_tv);
                // The new tab must be empty and show its empty tip, while the handled tab holds
                // the accepted invitation.
                return rowsShown(handled) == 1 && "暂无新邀请".contentEquals(tip.getText());
            }
        });
        assertEquals(0, rowsShown(none));
    }

    @Test
    public void pullingPastTheLastInvitationAddsTheNextPageToTheList() throws Exception {
        // Forty invitations, more than the first page of 30 that the list is expected to load.
        for (int i = 0; i < 40; i++) {
            hrInvite("13800000001", 1002, 9011);
        }
        logIn(STUDENT, "pass1234");
        TalentPoolInviteListActivity invites = start(new Intent(RuntimeEnvironment.getApplication(), TalentPoolInviteListActivity.class));
        final ListView fresh = inviteTab(invites, 0);
        waitFor("first page", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(fresh) == 30;
            }
        });
        fresh.performItemClick(null, fresh.getHeaderViewsCount(), 0);
        Activity detail = start(Shadows.shadowOf(invites).getNextStartedActivity());
        ((PullToRefreshBase<?>) detail.findViewById(R.id.viewPager)).pull(PullToRefreshBase.Mode.PULL_FROM_END);
        // the pages the detail opened are read now and leave the new ones: the next page holds fewer than 10
        waitFor("both pages", new Callable<Boolean>() {
            // More than 30 rows in the list behind the detail shows that the next page was added
            // to that list, not only to the detail.
            public Boolean call() {
                return rowsShown(fresh) > 30;
            }
        });
    }

    /** The list of an invitation tab (0 new, 1 unhandled, 2 handled). */
    private static ListView inviteTab(FragmentActivity invites, int tab) {
        ((ViewPager) invites.findViewById(R.id.pager)).setCurrentItem(tab, false);
        Fragment f = invites.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        return (ListView) f.getView().findViewById(R.id.list_view);
    }

    @Test
    public void campusProjectTappedInTheListOpensItsDetailAndItsCompanyStrategies() {
        ShoolProDetailUI project = projectDetail(0, "星河网络科技2025届校园招聘");
        assertEquals("星河网络科技", ((TextView) project.findViewById(R.id.job_name)).getText().toString());
        // The qiuzhiLayout click is expected to open the company's strategy list.
        project.findViewById(R.id.qiuzhiLayout).performClick();
        CompanyStrategyActivity strategies = start(Shadows.shadowOf(project).getNextStartedActivity());
        final ListView strategyRows = ((PullToRefreshListView) strategies.findViewById(R.id.attention_company_lv)).getRefreshableView();
        waitFor("strategies", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(strategyRows) == 1;
            }
        });
        // The single strategy is opened, and its detail must name the strategy and the project's
        // company.
        strategyRows.performItemClick(null, strategyRows.getHeaderViewsCount(), 0);
        StrategyDetailsUI detail = start(Shadows.shadowOf(strategies).getNextStartedActivity());
        assertEquals("星河网络2025校招开启", ((TextView) detail.findViewById(R.id.strategy_title_tv)).getText().toString());
        assertEquals("星河网络科技", ((TextView) detail.findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void campusProjectWithAnApplyPageOpensItFromItsApplyButton() {
        ShoolProDetailUI project = projectDetail(3, "磐石软件基础软件人才计划");
        TextView apply = (TextView) project.findViewById(R.id.company_introducea);
        // A project with an apply page shows an enabled now_apply button.
        assertTrue(apply.isEnabled());
        assertEquals(project.getString(R.string.now_apply), apply.getText().toString());
        apply.performClick();
        Intent page = Shadows.shadowOf(project).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The button opens a WebViewActivity on the project's apply page under the StubServer's
        // base URL.
        assertEquals(StubServer.baseUrl() + "/h5/apply/3004", page.getStringExtra("url"));
    }

    @Test
    public void onlineApplyProjectListsItsCompanysJobsToApplyFor() {
        ShoolProDetailUI project = projectDetail(2, "云帆电子商务“云帆之星”管培生项目");
        assertEquals(View.VISIBLE, project.findViewById(R.id.layout_process).getVisibility());
        String stage = ((TextView) project.findViewById(R.id.tv_bishi_time)).getText().toString();
        // The stage is expected as a date range in the form yyyy-MM-dd 至 yyyy-MM-dd.
        assertTrue(stage, stage.matches("\\d{4}-\\d{2}-\\d{2} 至 \\d{4}-\\d{2}-\\d{2}"));
        assertEquals(View.VISIBLE, project.findViewById(R.id.rl_foot).getVisibility());
        // A click on layout_bg opens the list of jobs the project takes online applications for.
        project.findViewById(R.id.layout_bg).performClick();
        OnlineApplyJobsActivity online = start(Shadows.shadowOf(project).getNextStartedActivity());
        final ListView jobs = ((PullToRefreshListView) online.findViewById(R.id.hr_jobs_pull_listview)).getRefreshableView();
        waitFor("online-apply jobs", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(jobs) == 3;
            }
        });
        String shown = StartTest.texts(jobs);
        assertTrue(shown, shown.contains("Web前端开发工程师") && shown.contains("云帆电子商务"));
        jobs.performItemClick(null, jobs.getHeaderViewsCount(), 0);
        Intent job = Shadows.shadowOf(online).getNextStartedActivity();
        assertEquals(GoudaJobInfoUI.class.getName(), job.getComponent().getClassName());
        // The first job opens GoudaJobInfoUI with jid 1005.
        assertEquals("1005", job.getStringExtra("jid"));
    }

    @Test
    public void interviewExperiencePostedAndCommented() {
        logIn(STUDENT, "pass1234");
        CompanyIndexUI corp = start(companyPage(12, CompanyIndexUI.TAB_TYPE_INTERVIEW));
        // Waits until the interview tab and the publish button are present before the button is
        // pressed.
        listOf(corp, CorpInterviewExpFragment.class, R.id.attention_company_lv);
        corp.findViewById(R.id.btn_pub).performClick();
        final PubQuizUI pub = start(Shadows.shadowOf(corp).getNextStartedActivity());
        ((EditText) pub.findViewById(R.id.posionV)).setText("数据分析师");
        pub.findViewById(R.id.tv_city).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        ListView provinces = (ListView) cities.findViewById(R.id.singledict_lv);
        // Position 1 in the province list, then position 0 in the city list it fills.
        provinces.performItemClick(null, 1, 0);
        ListView citiesOf = (ListView) cities.findViewById(R.id.secondarydict_lv);
        citiesOf.performItemClick(null, 0, 0);
        pub.findViewById(R.id.time).performClick();
        // Confirms the time picker with its current value.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        pub.findViewById(R.id.tv_time).performClick();
        // The interview-stage dialog has no known list id, so the first ListView in its view tree
        // is used, and its second item is picked.
        firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 0);
        final String text = "笔试两道SQL，面试聊了指标体系和AB实验。";
        ((EditText) pub.findViewById(R.id.mian_content)).setText(text);
        pub.findViewById(R.id.tv_pub_interview_exp_submit).performClick();
        waitFor("experience posted", new Callable<Boolean>() {
            public Boolean call() {
                return pub.isFinishing();
            }
        });

        CompanyIndexUI again = start(companyPage(12, CompanyIndexUI.TAB_TYPE_INTERVIEW));
        final ListView list = listOf(again, CorpInterviewExpFragment.class, R.id.attention_company_lv);
        waitFor("experiences", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) > 0;
            }
        });
        MianJinListBean shown = (MianJinListBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(text, shown.getContents());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final MianJinDetailUI detail = start(Shadows.shadowOf(again).getNextStartedActivity());
        final ListView comments = (ListView) detail.findViewById(R.id.listComments);
        CommonBottomInputView input = (CommonBottomInputView) detail.findViewById(R.id.cbv_review);
        ((EditText) input.getChildAt(0)).setText("很有帮助，谢谢分享");
        input.getChildAt(1).performClick();
        waitFor("comment shown", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(comments) > 0;
            }
        });
        JsonObject comment = StubServer.rows("comment").get(0).getAsJsonObject();
        assertEquals("很有帮助，谢谢分享", comment.get("content").getAsString());
        // The stored comment must point at the id of the interview experience that was opened.
        assertEquals(shown.getInterviewExpId(), comment.get("targetId").getAsInt());
    }

    @Test
    public void hrUrgentJobsListTheJobsOfTheCompaniesHrs() {
        HrEmergRecruitActivity urgent = start(new Intent(RuntimeEnvironment.getApplication(), HrEmergRecruitActivity.class));
        final ListView list = ((PullToRefreshListView) urgent.findViewById(R.id.pull_list_view)).getRefreshableView();
        waitFor("urgent jobs", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) > 0;
            }
        });
        for (int i = 0; i < rowsShown(list); i++) {
            HrEmergRecruitResponseBean.HrEmergJob job = (HrEmergRecruitResponseBean.HrEmergJob)
                    list.getAdapter().getItem(list.getHeaderViewsCount() + i);
            // Each listed job must carry an HR id from 9001 to 9004 and a non-empty HR name.
            assertTrue(job.jobName, job.hrUid >= 9001 && job.hrUid <= 9004 && !job.hrName.isEmpty());
        }
    }

    @Test
    public void postedDiscussionShowsOnTheCompanysTopics() {
        logIn(STUDENT, "pass1234");
        Intent topics = new Intent(RuntimeEnvironment.getApplication(), DissListByTopicIdUI.class).putExtra("corpId", 1L);
        DissListByTopicIdUI none = start(topics);
        // With no discussions yet, the title bar's ll_title_btn_save button opens the screen for
        // posting a new one.
        none.findViewById(R.id.ll_title_btn_save).performClick();
        final DissCUI post = start(Shadows.shadowOf(none).getNextStartedActivity());
        ((EditText) post.findViewById(R.id.layout_feedback_title)).setText("星河的技术面难吗");
        ((EditText) post.findViewById(R.id.layout_feedback_content)).setText("想了解技术岗的面试流程和难度，谢谢大家。");
        post.findViewById(R.id.submit_bt).performClick();
        waitFor("discussion posted", new Callable<Boolean>() {
            public Boolean call() {
                return post.isFinishing();
            }
        });

        // Starting the list again with the same intent reloads the company's discussions, where
        // the new one must appear as the only row.
        DissListByTopicIdUI list = start(topics);
        final ListView shown = ((PullToRefreshListView) list.findViewById(R.id.listComments)).getRefreshableView();
        waitFor("topics", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(shown) == 1;
            }
        });
        shown.performItemClick(null, shown.getHeaderViewsCount(), 0);
        final DissListCommentsUI topic = start(Shadows.shadowOf(list).getNextStartedActivity());
        assertEquals("星河的技术面难吗", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        assertEquals("想了解技术岗的面试流程和难度，谢谢大家。", ((TextView) topic.findViewById(R.id.contents)).getText().toString());
    }

    @Test
    public void followedCompanysNewsShowOnTheCompanyTab() {
        // logIn returns the intent for the home screen, which is started here; the company is then
        // followed through its own page before the news tab is opened.
        NewCytavoOfficialMainActivity home = start(logIn(STUDENT, "pass1234"));
        follow(5);
        ((RadioButton) home.findViewById(R.id.radio_chance)).performClick();
        // Lets the home screen finish switching to the chance tab before its fragment is looked up
        // by tag.
        ShadowLooper.idleMainLooper();
        Fragment tabs = home.getSupportFragmentManager().findFragmentByTag(NewCytavoOfficialMainActivity.TAB_CHANCE);
        // Robolectric's TabHost keeps no indicator views: pick the company tab as its indicator's click does
        ((TabHost) tabs.getView().findViewById(R.id.th)).setCurrentTabByTag(HomeTabsFragment.COMPANY_TAG);
        // Runs main-thread work due within the next second so that the company tab's fragment gets
        // created.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The news fragment is a child of the tabs fragment, so it is looked up in that fragment's
        // child manager.
        final ListView list = ((PullToRefreshListView) fragment(tabs.getChildFragmentManager(), CorpDynamicFragment.class)
                .getView().findViewById(R.id.corpdynamic_lv)).getRefreshableView();
        waitFor("company news", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 1;
            }
        });
        CorpDynamicListResponseBean news = (CorpDynamicListResponseBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("招远银行", news.corpName);
        // The one followed company's news is expected to carry three jobs, and its rendered row
        // must show the company and a job name.
        assertEquals(3, news.jobs.size());
        String shown = StartTest.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(shown, shown.contains("招远银行") && shown.contains("管理培训生"));
        // With only one page of news the list must have no footer views.
        assertEquals("no 加载更多 under the last page", 0, list.getFooterViewsCount());
    }

    @Test
    public void signedUpCareerTalksAreListed() {
        logIn(STUDENT, "pass1234");
        CampusDetailUI talk = start(talkPage(2007));
        waitForState(talk, R.string.baoming);
        talk.findViewById(R.id.btLayout_applay).performClick();
        // Signing up to a talk that needs no form gives the signed-up list a known row to show.
        waitForState(talk, R.string.campus_suss);
        CustomSubcribedActivity signed = start(new Intent(RuntimeEnvironment.getApplication(), CustomSubcribedActivity.class)
                .putExtra("type", "xuanjianghui_sign"));
        final ListView list = ((PullToRefreshListView) signed.findViewById(R.id.listView)).getRefreshableView();
        waitFor("signed-up talks", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 1;
            }
        });
        assertEquals("中山大学", ((SchoolBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getSchoolName());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = Shadows.shadowOf(signed).getNextStartedActivity();
        // Tapping the row opens the talk whose schedule id is in EXTRA_SCHOOL_ID.
        assertEquals(2007, opened.getIntExtra(CampusDetailUI.EXTRA_SCHOOL_ID, 0));

        // a refresh that can't reach the server ends, and shows the network error in place of the list
        final PullToRefreshListView pull = (PullToRefreshListView) signed.findViewById(R.id.listView);
        // Stopping the server makes the next refresh fail; the finally block starts it again so
        // later tests still have a server.
        StubServer.stop();
        try {
            pull.pull(PullToRefreshBase.Mode.PULL_FROM_START);
            waitFor("refresh failed", new Callable<Boolean>() {
                public Boolean call() {
                    return !pull.isRefreshing();
                }
            });
            // Once the failed refresh has stopped, the empty view must be on screen in place of
            // the list.
            assertTrue(signed.findViewById(R.id.empty_view).isShown());
        } finally {
            startServer();
        }
    }

    @Test
    public void companysCurrentEmployeesAreListed() {
        logIn(STUDENT, "pass1234");
        CurEmployeeActivity staff = start(new Intent(RuntimeEnvironment.getApplication(), CurEmployeeActivity.class)
                .putExtra(CurEmployeeActivity.CORP_ID_KEY, 3L));
        final ListView list = (ListView) staff.findViewById(R.id.list_view);
        waitFor("employees", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 2;
            }
        });
        String shown = StartTest.texts(list);
        assertTrue(shown, shown.contains("赵敏") && shown.contains("郑浩"));
        // The second data row is tapped, and the screen it starts must carry uid 9016.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(9016, Shadows.shadowOf(staff).getNextStartedActivity().getIntExtra("uid", 0));
    }

    @Test
    public void campusProjectsAndTheCompanysCampusPositionsAndEmployeesTabs() {
        ProjectfilterUI projects = campusProjects();
        final ListView list = projectRows(projects);
        String shown = StartTest.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(shown, shown.contains("星河网络科技2025届校园招聘") && shown.contains("网申时间：20"));
        projects.findViewById(R.id.ll_postionType).performClick();
        // The filter's result is delivered straight to onItemsSelected after the filter button was
        // tapped; DictItem 3 with its label is expected to narrow the list to 2 projects.
        projects.onItemsSelected(new DictItem(3, "管培生"));
        waitFor("management trainee projects", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 2;
            }
        });

        final CompanyIndexUI corp = start(companyPage(1, 0));
        waitFor("company page", new Callable<Boolean>() {
            public Boolean call() {
                // The page must have loaded the company and built all 8 tabs before a tab is
                // picked by its title.
                return corp.getCompanyBean() != null && tabs(corp) == 8;
            }
        });
        // Tab titles are matched exactly, including the spaces around them.
        final View campus = tab(corp, " 校招 ").getView();
        waitFor("campus tab", new Callable<Boolean>() {
            public Boolean call() {
                return "星河网络科技2025届校园招聘".contentEquals(((TextView) campus.findViewById(R.id.info_title)).getText());
            }
        });
        final View positions = tab(corp, " 职位 ").getView();
        final ListView jobs = ((PullToRefreshListView) positions.findViewById(R.id.position_pull_listview)).getRefreshableView();
        waitFor("positions tab", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(jobs) == 4;
            }
        });
        // The count text must agree with the four rows the positions tab lists.
        assertEquals("共有4个在招职位", ((TextView) positions.findViewById(R.id.position_count_tv)).getText().toString());
        shown = StartTest.texts(jobs.getAdapter().getView(jobs.getHeaderViewsCount() + 1, null, jobs));
        assertTrue(shown, shown.contains("Android开发实习生"));

        final View staff = tab(corp, " 雇员 ").getView();
        waitFor("employees tab", new Callable<Boolean>() {
            public Boolean call() {
                return staff.findViewById(R.id.corp_ex_employee_layout).isShown();
            }
        });
        // Each label area is expected to hold just one name followed by a newline.
        assertEquals("王芳\n", StartTest.texts(staff.findViewById(R.id.corp_cur_labels)));
        assertEquals("郑浩\n", StartTest.texts(staff.findViewById(R.id.corp_ex_labels)));
        // Tapping the former-employee labels opens the full list of former employees, expected
        // with one person and their title.
        staff.findViewById(R.id.corp_ex_labels).performClick();
        PreEmployeeActivity former = start(Shadows.shadowOf(corp).getNextStartedActivity());
        final ListView people = (ListView) former.findViewById(R.id.list_view);
        waitFor("former employees", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(people) == 1;
            }
        });
        shown = StartTest.texts(people);
        assertTrue(shown, shown.contains("郑浩") && shown.contains("高级工程师"));
    }

    @Test
    public void praisersOfAReviewAreListedByItsType() {
        logIn(STUDENT, "pass1234");
        CompanyIndexUI corp = start(companyPage(5, CompanyIndexUI.TAB_TYPE_COMMENT));
        ListView reviews = reviews(corp, 1);
        reviews.performItemClick(null, reviews.getHeaderViewsCount(), 0);
        Intent open = Shadows.shadowOf(corp).getNextStartedActivity();
        DianPinDetailUI review = reviewShown(start(open));
        // Praising the review must store exactly one praise row on the server.
        review.findViewById(R.id.inv_review_fav).performClick();
        waitFor("praised", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.rows("praise").size() == 1;
            }
        });

        // The same intent opens the review again so that its praise area shows the new praise.
        DianPinDetailUI again = reviewShown(start(open));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_praises).getVisibility());
        again.findViewById(R.id.rl_praises).performClick();
        PraisesActivity praisers = start(Shadows.shadowOf(again).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) praisers.findViewById(R.id.ptr_lv_praise)).getRefreshableView();
        waitFor("praisers", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 1;
            }
        });
        // The only praiser listed is expected to be the logged-in student.
        assertEquals("张晓", ((PraiseBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getUserName());
    }

    /** The 校招 list, opened from the drawer as a user does, once its 8 projects are shown. */
    private static ProjectfilterUI campusProjects() {
        // logIn returns the intent for the home screen; the campus entry in its drawer then opens
        // the project list.
        NewCytavoOfficialMainActivity home = start(logIn(STUDENT, "pass1234"));
        home.findViewById(R.id.xiaozhao_layout).performClick();
        ProjectfilterUI projects = start(Shadows.shadowOf(home).getNextStartedActivity());
        final ListView list = projectRows(projects);
        waitFor("campus projects", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(list) == 8;
            }
        });
        return projects;
    }

    /**
     * The rows of the project list, taken from inside its pull-to-refresh wrapper.
     */
    private static ListView projectRows(ProjectfilterUI projects) {
        return ((PullToRefreshListView) projects.findViewById(R.id.praListView)).getRefreshableView();
    }

    /** The detail of the project in this row of the 校招 list, tapped there, once it shows the project's name. */
    private static ShoolProDetailUI projectDetail(int row, final String name) {
        ProjectfilterUI projects = campusProjects();
        ListView list = projectRows(projects);
        // The offset by the header count turns the row number into the list's position.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        ShoolProDetailUI project = start(Shadows.shadowOf(projects).getNextStartedActivity());
        final TextView title = (TextView) project.findViewById(R.id.info_title);
        waitFor("project detail", new Callable<Boolean>() {
            public Boolean call() {
                return name.contentEquals(title.getText());
            }
        });
        return project;
    }

    /** Follows a company from its page, as the user does. */
    private static void follow(long corpId) {
        final CompanyIndexUI corp = start(companyPage(corpId, 0));
        final Button follow = (Button) corp.findViewById(R.id.company_follow_btn);
        waitFor("company page", new Callable<Boolean>() {
            public Boolean call() {
                return corp.getCompanyBean() != null && "关注".contentEquals(follow.getText());
            }
        });
        follow.performClick();
        waitFor("followed", new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".contentEquals(follow.getText());
            }
        });
    }

    /**
     * tab picks the tab the page opens on; 0 is used when the test doesn't care which.
     */
    private static Intent companyPage(long corpId, int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), CompanyIndexUI.class).putExtra("corpId", corpId)
                .putExtra(CompanyIndexUI.TAB_ID_KEY, tab);
    }

    /**
     * The schedule id goes in EXTRA_SCHOOL_ID, the same extra the signed-up list's row click is
     * checked for.
     */
    private static Intent talkPage(int scheduleId) {
        return new Intent(RuntimeEnvironment.getApplication(), CampusDetailUI.class)
                .putExtra(CampusDetailUI.EXTRA_SCHOOL_ID, scheduleId);
    }

    /** Waits until the career talk's sign-up button reads the given text. */
    private static void waitForState(final CampusDetailUI talk, final int text) {
        final TextView state = (TextView) talk.findViewById(R.id.company_introducea);
        // The expected text itself labels the wait, so a timeout names the state that never came.
        waitFor(talk.getString(text), new Callable<Boolean>() {
            public Boolean call() {
                return talk.getString(text).contentEquals(state.getText());
            }
        });
    }

    /**
     * For example, an adapter count of 5 with one header and one footer gives 3 data rows.
     */
    private static int rowsShown(ListView list) {
        // 0 until the screen has set its adapter
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list of a company page tab, once the tab's fragment is up. */
    private static ListView listOf(final FragmentActivity page, final Class<? extends Fragment> tab, final int listId) {
        // A one-element array lets the polling Callable hand the found list back out of the
        // anonymous class.
        final ListView[] list = new ListView[1];
        waitFor("company tab", new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = fragment(page, tab);
                View v = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
                // A tab may wrap its list in a PullToRefreshListView; the inner list is returned
                // so that row counts and item clicks go to the real ListView.
                list[0] = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
                // The wait also requires the page's publish button, which the callers press next.
                return list[0] != null && page.findViewById(R.id.btn_pub) != null;
            }
        });
        return list[0];
    }

    /** The company page's reviews tab once it lists this many reviews. */
    private static ListView reviews(CompanyIndexUI corp, final int rows) {
        // The list of the company's review tab fragment.
        final ListView reviews = listOf(corp, CorpCommentFragment.class, R.id.corp_comment_lv);
        waitFor(rows + " reviews", new Callable<Boolean>() {
            public Boolean call() {
                return rowsShown(reviews) == rows;
            }
        });
        return reviews;
    }

    /** A review's detail once its answer is shown. */
    private static DianPinDetailUI reviewShown(final DianPinDetailUI review) {
        waitFor("review detail", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty review count is taken as the sign that the detail has loaded.
                return ((TextView) review.findViewById(R.id.tv_corp_review_count)).getText().length() > 0;
            }
        });
        return review;
    }

    /**
     * The number of pages the company page's pager offers, used to know when all tabs are built.
     */
    private static int tabs(CompanyIndexUI corp) {
        ViewPager pager = (ViewPager) corp.findViewById(R.id.id_stickynavlayout_viewpager);
        return pager.getAdapter().getCount();
    }

    /** Shows the company page's tab of this title, as a tap on it does, and returns its fragment once it is up. */
    private static Fragment tab(final CompanyIndexUI corp, String title) {
        final ViewPager pager = (ViewPager) corp.findViewById(R.id.id_stickynavlayout_viewpager);
        int i = 0;
        // Linear search of the page titles; the title must match one page exactly, spaces
        // included.
        while (!title.contentEquals(pager.getAdapter().getPageTitle(i))) {
            i++;
        }
        pager.setCurrentItem(i, false);
        final int at = i;
        final Fragment[] f = new Fragment[1];
        waitFor(title, new Callable<Boolean>() {
            public Boolean call() {
                // Looks the fragment up by the tag FragmentPagerAdapter gives each page, and polls
                // until its view exists.
                f[0] = corp.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + at);
                return f[0] != null && f[0].getView() != null;
            }
        });
        return f[0];
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree
     * holds none.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = firstList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment of that class among the manager's fragments, or null; child
     * managers aren't searched, so nested fragments need the owning fragment's child manager.
     */
    private static Fragment fragment(FragmentManager fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The company's HR sends an invitation from the HR side of the backend. */
    private static JsonObject hrInvite(String hrAccount, int jid, int uid) throws Exception {
        // The HR account's token from StubServer.login goes in the _t field alongside the job id,
        // the user id and the letter text.
        String body = "{\"_t\":\"" + StubServer.login(hrAccount) + "\",\"jid\":" + jid + ",\"uid\":" + uid
                + ",\"content\":\"欢迎投递\"}";
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "/api/hr/invite").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        // getInputStream throws on an HTTP error status, so a rejected request ends the test with
        // an exception instead of a parsed reply.
        String answer = new String(readAll(c), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject();
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        java.io.InputStream in = c.getInputStream();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies 4096-byte chunks until read reports the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toByteArray();
    }
}
