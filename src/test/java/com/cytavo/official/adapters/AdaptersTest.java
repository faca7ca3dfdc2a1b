/*
 * Robolectric tests that drive the list adapters directly. Each test builds beans from JSON with
 * JsonUtil, or by hand for chat messages, hands them to one adapter and inflates rows through
 * getView against a shared ListView parent. Most tests then pass the previous row back as
 * convertView, so the assertions also check that a recycled row resets what the earlier item set:
 * text, visibility, enabled state and click listeners. setUp makes a fresh activity for every test
 * and installs a session user whose id is ME. The chat test expects that user's messages to take
 * the right-hand view types.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ChatMessageAdapter.MessageViewType;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.SearchPersonsResponseBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the list adapters hold for the chat and the job lists. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * User ids for the two sides of a chat: messages from ME are expected to use the right-hand
     * views and those from OTHER the left-hand ones.
     */
    private static final int ME = 9011, OTHER = 9012;

    /**
     * Activity that Robolectric creates and sets up before each test; adapters inflate their rows
     * with it, and the chat test reads the intents it starts.
     */
    private Activity activity;
    /**
     * The single parent passed to every getView call, standing in for the list a real screen would
     * pass.
     */
    private ListView parent;

    @Before
    public void setUp() {
        User me = new User();
        me.setUserId(String.valueOf(ME));
        // UserSession.currentUser is static and is set before any adapter is built, so the user is
        // in place whenever a row decides whose message it shows.
        UserSession.currentUser = me;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new ListView(activity);
    }

    @Test
    public void chatPicksTheItemViewForEachMessageType() throws Exception {
        // Writes a real 40x30 PNG into the cache directory so that the image messages point at a
        // readable local file; the picture assertions then only need a non-null bitmap.
        File picture = new File(activity.getCacheDir(), "sent.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One message for each expected view type, in the same order as the types array below;
        // each body is parsed into a JsonObject by message(), and the last message pairs an
        // unknown type with an empty body.
        List<MMessage> messages = new ArrayList<MMessage>(Arrays.asList(
                message(OTHER, 11, "{\"text\":\"你好\"}"),
                message(ME, 11, "{\"text\":\"您好，请问还招实习生吗\"}"),
                message(ME, 13, "{\"url\":\"" + picture + "\",\"tinyUrl\":\"" + picture + "\"}"),
                message(OTHER, 13, "{\"url\":\"" + picture + "\",\"tinyUrl\":\"" + picture + "\"}"),
                message(OTHER, 12, "{\"url\":\"http://127.0.0.1/a.mp3\",\"duration\":75}"),
                message(ME, 12, "{\"url\":\"http://127.0.0.1/b.mp3\",\"duration\":8}"),
                message(OTHER, 14, "{\"title\":\"Java开发工程师\",\"body\":\"星海科技\\n8K-12K元/月\",\"subType\":1,"
                        + "\"schema\":\"jobapp://app.jobapp.example/command/jobdetail?jid=5001&infoType=1\"}"),
                message(OTHER, 21, "{\"text\":\"对方已查看你的简历\"}"),
                message(OTHER, 99, "{}")));
        // The null and the bare LinearLayout only fill the constructor's remaining arguments;
        // nothing else in the test touches them.
        ChatMessageAdapter adapter = new ChatMessageAdapter(activity, messages, null, new LinearLayout(activity));

        // -1 is the value getItemViewType is expected to return for a message type the adapter
        // doesn't know.
        int[] types = {MessageViewType.TEXT_LEFT, MessageViewType.TEXT_RIGHT, MessageViewType.IMAGE_RIGHT,
                MessageViewType.IMAGE_LEFT, MessageViewType.SOUND_LEFT, MessageViewType.SOUND_RIGHT, MessageViewType.LINK_LEFT,
                MessageViewType.TIPS, -1};
        View[] rows = new View[types.length];
        // Every row is inflated with a null convertView, so this test checks fresh rows only and
        // never a recycled one.
        for (int i = 0; i < types.length; i++) {
            assertEquals("message " + i, types[i], adapter.getItemViewType(i));
            rows[i] = adapter.getView(i, null, parent);
        }
        assertEquals("你好", text(rows[0], R.id.tv_chatcontent));
        assertEquals("您好，请问还招实习生吗", text(rows[1], R.id.tv_chatcontent));
        // The resend layout is expected to stay hidden on the user's own text message.
        assertEquals("sent", View.GONE, rows[1].findViewById(R.id.layout_resend).getVisibility());
        assertNotNull("own picture", picture(rows[2]));
        assertNotNull("received picture", picture(rows[3]));
        // A 75-second clip renders as 1'15" (one minute, fifteen seconds), while the 8-second clip
        // below shows only seconds, 8".
        assertEquals("1'15\"", text(rows[4], R.id.text_duration));
        // The new-clip marker is expected to be visible on a received clip.
        assertEquals("not played yet", View.VISIBLE, rows[4].findViewById(R.id.chat_new).getVisibility());
        assertEquals("8\"", text(rows[5], R.id.text_duration));
        assertEquals("Java开发工程师", text(rows[6], R.id.tv_title));
        // The card body holds two lines split by a newline; tv_remark2 is expected to show the
        // second line, the salary, and tv_remark3 stays hidden.
        assertEquals("8K-12K元/月", text(rows[6], R.id.tv_remark2));
        assertEquals(View.GONE, rows[6].findViewById(R.id.tv_remark3).getVisibility());
        assertEquals("对方已查看你的简历", text(rows[7], R.id.tv_chatcontent));
        // The fallback row is identified only by having an other_text view.
        assertNotNull("an unknown type asks to update the app", rows[8].findViewById(R.id.other_text));

        // the job card opens the job
        rows[6].findViewById(R.id.rl_chat_left).performClick();
        // The click is expected to start GoudaJobInfoUI, and the jid extra must match the jid=5001
        // parameter inside the card's schema URL.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GoudaJobInfoUI.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("jid"));
    }

    @Test
    public void jobListItemShowsSalaryCityAndKind() {
        // Four jobs chosen to hit different salary and detail cases: a min-max range, a day rate
        // with a unit name, a single realSalary with a settlement name, and a salaryMin of 1 with
        // no maximum.
        List<GoudaJobResponseBean> jobs = new ArrayList<GoudaJobResponseBean>(Arrays.asList(
                job("{\"name\":\"Java开发工程师\",\"companyName\":\"星海科技\",\"infoType\":1,\"salaryMin\":8000,"
                        + "\"salaryMax\":15000,\"cityName\":\"深圳\",\"workedYearMin\":0,\"educationDegreeName\":\"本科\"}"),
                job("{\"name\":\"测试实习生\",\"infoType\":2,\"salaryMin\":150,\"salaryMax\":200,\"salaryUnitName\":\"元/天\","
                        + "\"cityName\":\"北京\",\"internshipDays\":4}"),
                job("{\"name\":\"店员\",\"infoType\":10,\"realSalary\":1500,\"salaryUnitName\":\"元/月\",\"cityName\":\"上海\","
                        + "\"salarySettlingName\":\"月结\"}"),
                job("{\"name\":\"产品经理\",\"infoType\":1,\"salaryMin\":1,\"cityName\":\"杭州\",\"workedYearMin\":3}")));
        SearchPositionAdapter2 adapter = new SearchPositionAdapter2(activity, jobs);

        // The first row is inflated fresh; each later call passes it back in, so every assertion
        // also proves the recycled row was rewritten.
        View row = adapter.getView(0, null, parent);
        // 8000 is expected to show as 8K and 15000 as 1.5W, joined by a dash and followed by the
        // default unit 元/月.
        assertEquals("8K-1.5W元/月", text(row, R.id.salary));
        // A workedYearMin of 0 is expected to read 工作经验不限 rather than 0年.
        assertEquals("深圳 | 工作经验不限 | 本科", text(row, R.id.otherText));
        assertEquals("full time: no kind tag", View.GONE, row.findViewById(R.id.iv_position_type).getVisibility());

        row = adapter.getView(1, row, parent);
        assertEquals("150-200元/天", text(row, R.id.salary));
        // The internship row is expected to show its internshipDays count as 4天 in place of
        // experience and education.
        assertEquals("北京 | 4天", text(row, R.id.otherText));
        assertEquals("internship tag", View.VISIBLE, row.findViewById(R.id.iv_position_type).getVisibility());

        row = adapter.getView(2, row, parent);
        // realSalary 1500 is expected to show as 1.5K with its own unit name; the settlement name
        // takes the detail slot after the city.
        assertEquals("1.5K元/月", text(row, R.id.salary));
        assertEquals("上海 | 月结", text(row, R.id.otherText));

        row = adapter.getView(3, row, parent);
        // A salaryMin of 1 with no salaryMax is expected to read 面议; the kind tag shown for the
        // internship row must be hidden again here.
        assertEquals("面议", text(row, R.id.salary));
        assertEquals("杭州 | 3年工作经验", text(row, R.id.otherText));
        assertEquals(View.GONE, row.findViewById(R.id.iv_position_type).getVisibility());
    }

    @Test
    public void nearbyJobItemShowsWhetherAppliedAndHandsTheApplyClickOn() {
        LbsGetNearsameJobsResponseBean.Nearjob job = JsonUtil.fromJson("{\"jobName\":\"店长助理\",\"salary\":\"5K-7K\","
                + "\"cityOrAddress\":\"南山区科技园\",\"distance\":\"1.2km\",\"feature\":[\"五险一金\"],\"apply\":false}",
                LbsGetNearsameJobsResponseBean.Nearjob.class);
        NearJobAdapter adapter = new NearJobAdapter(activity, new ArrayList<LbsGetNearsameJobsResponseBean.Nearjob>(Arrays.asList(job)));
        // Holds the position and flag the listener reports; both stay -1 if the click never
        // reaches the listener.
        final int[] action = {-1, -1};
        adapter.setItemListener(new NearJobAdapter.OnItemActionListener() {
            public void onItemSelected(int position) {
            }

            public void onItemAction(int position, int actionFlag) {
                action[0] = position;
                action[1] = actionFlag;
            }
        });

        View row = adapter.getView(0, null, parent);
        assertEquals("5K-7K", text(row, R.id.salary));
        // The city is expected with a bar and two spaces in front of it.
        assertEquals("|  南山区科技园", text(row, R.id.city));
        assertEquals("1.2km", text(row, R.id.distance));
        assertEquals(View.VISIBLE, row.findViewById(R.id.deliveryPosition).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.already_toudi).getVisibility());
        row.findViewById(R.id.deliveryPosition).performClick();
        // A click on the apply button is expected to report action flag 3 for row 0.
        assertEquals("apply (3) on row 0", "0 3", action[0] + " " + action[1]);

        // The bean itself is changed and the same row is bound again, so the apply button and the
        // applied marker must swap visibility on rebind.
        job.apply = true;
        row = adapter.getView(0, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.deliveryPosition).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.already_toudi).getVisibility());
    }

    @Test
    public void companyNewsRowShowsOnlyItsOwnJobs() {
        ArrayList<CorpDynamicListResponseBean> news = new ArrayList<CorpDynamicListResponseBean>(Arrays.asList(
                JsonUtil.fromJson("{\"corpName\":\"星海科技\",\"type\":1,\"jobs\":[{\"jid\":\"5001\",\"name\":\"Java开发工程师\"}]}",
                        CorpDynamicListResponseBean.class),
                JsonUtil.fromJson("{\"corpName\":\"招远银行\",\"type\":1,\"jobs\":[]}", CorpDynamicListResponseBean.class),
                JsonUtil.fromJson("{\"corpName\":\"北辰能源\",\"type\":9}", CorpDynamicListResponseBean.class)));
        CorpDynamicAdapter adapter = new CorpDynamicAdapter(activity, news);

        View row = adapter.getView(0, null, parent);
        // The test takes the fourth child of the container as the first job's view and keeps that
        // reference to check it after the row is rebound.
        View firstJob = ((LinearLayout) row.findViewById(R.id.ll_container)).getChildAt(3);
        assertEquals("Java开发工程师", text(firstJob, R.id.tv_position_name));
        row = adapter.getView(1, row, parent);
        assertEquals("招远银行", text(row, R.id.tv_company_name));
        // The same job view is checked after the row was rebound to a company with an empty job
        // list, so the earlier company's job must be hidden.
        assertEquals("no job of 星海科技 on a company without jobs", View.GONE, firstJob.getVisibility());
        // news of a kind this version doesn't know still shows its company
        assertEquals("北辰能源", text(adapter.getView(2, null, parent), R.id.tv_company_name));
    }

    @Test
    public void projectInviteShowsWhetherItWasAcceptedRefusedOrExpired() {
        // isAccept 1 and 2, no answer at all, and isExpired each lead to a different status label,
        // read back in that order through one recycled row.
        ArrayList<InviteListResponseBean> invites = new ArrayList<InviteListResponseBean>(Arrays.asList(
                invite("{\"hrName\":\"李经理\",\"projectName\":\"暑期实践\",\"isAccept\":1}"),
                invite("{\"hrName\":\"张经理\",\"projectName\":\"创新大赛\",\"isAccept\":2}"),
                invite("{\"hrName\":\"王经理\",\"projectName\":\"校园大使\"}"),
                invite("{\"hrName\":\"赵经理\",\"projectName\":\"公益支教\",\"isExpired\":true}")));
        InviteListAdapter2 adapter = new InviteListAdapter2(activity, invites);

        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.invite_position_status).getVisibility());
        assertEquals("已接受", text(row, R.id.invite_position_status));
        row = adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.invite_position_status).getVisibility());
        assertEquals("已拒绝", text(row, R.id.invite_position_status));
        row = adapter.getView(2, row, parent);
        // With neither isAccept nor isExpired set, the status label must be hidden again after the
        // earlier rows showed it.
        assertEquals("not answered yet", View.GONE, row.findViewById(R.id.invite_position_status).getVisibility());
        row = adapter.getView(3, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.invite_position_status).getVisibility());
        assertEquals("已过期", text(row, R.id.invite_position_status));
    }

    @Test
    public void recommendedJobRowShowsTheCityWithOrWithoutASalary() {
        List<JobDetailRecomListResponseBean.Job> jobs = new ArrayList<JobDetailRecomListResponseBean.Job>(Arrays.asList(
                JsonUtil.fromJson("{\"jobName\":\"Java开发工程师\",\"salary\":\"8K-12K\",\"jobWorkTimeType\":1,"
                        + "\"experience\":\"1-3年\"}", JobDetailRecomListResponseBean.Job.class),
                JsonUtil.fromJson("{\"jobName\":\"店员\",\"city\":\"上海\",\"jobWorkTimeType\":1}",
                        JobDetailRecomListResponseBean.Job.class)));
        RecommendJobAdapter adapter = new RecommendJobAdapter(activity, jobs);

        View row = adapter.getView(0, null, parent);
        // Expected texts keep the leading separator even when the first field is missing:
        // experience alone for the first row, the city alone for the second.
        assertEquals("no city", " | 1-3年", text(row, R.id.otherText));
        row = adapter.getView(1, row, parent);
        assertEquals("no salary", " | 上海", text(row, R.id.otherText));
    }

    @Test
    public void positionRowShowsTheCityAgainAfterARowWithoutOne() {
        ArrayList<PostionListBean> items = new ArrayList<PostionListBean>(Arrays.asList(
                JsonUtil.fromJson("{\"jobName\":\"测试工程师\",\"infoType\":1}", PostionListBean.class),
                JsonUtil.fromJson("{\"jobName\":\"Java开发工程师\",\"infoType\":1,\"cityName\":\"深圳\"}", PostionListBean.class)));
        PositionListAdapter adapter = new PositionListAdapter(activity, items);

        View row = adapter.getView(0, null, parent);
        // The first position has no cityName, so its city view is hidden; the rebound row must
        // make it visible again.
        assertEquals(View.GONE, row.findViewById(R.id.cityName).getVisibility());
        row = adapter.getView(1, row, parent);
        assertEquals("深圳", text(row, R.id.cityName));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cityName).getVisibility());
    }

    @Test
    public void personAlreadyFollowedGetsNoInterestClickFromARecycledRow() {
        List<SearchPersonsResponseBean.Person> persons = new ArrayList<SearchPersonsResponseBean.Person>(Arrays.asList(
                JsonUtil.fromJson("{\"uid\":\"" + OTHER + "\",\"name\":\"李雷\",\"isFollowed\":0}",
                        SearchPersonsResponseBean.Person.class),
                JsonUtil.fromJson("{\"uid\":\"9013\",\"name\":\"韩梅梅\",\"isFollowed\":1}",
                        SearchPersonsResponseBean.Person.class)));
        SearchPersonAdapter adapter = new SearchPersonAdapter(activity, persons);

        View row = adapter.getView(0, null, parent);
        // The person not yet followed shows 感兴趣; rebinding the same row to a followed person must
        // switch the text and also drop the listener set for the first person.
        assertEquals("感兴趣", text(row, R.id.bt_interist));
        row = adapter.getView(1, row, parent);
        assertEquals("已感兴趣", text(row, R.id.bt_interist));
        assertFalse("no interest request for 李雷 from 韩梅梅's row", row.findViewById(R.id.bt_interist).hasOnClickListeners());
    }

    @Test
    public void internJobRowTakesAnApplyUntilItIsAppliedTo() {
        List<SearchPositionBean> jobs = new ArrayList<SearchPositionBean>(Arrays.asList(
                JsonUtil.fromJson("{\"jid\":\"1031\",\"name\":\"Android开发实习生\",\"isIntern\":true}",
                        SearchPositionBean.class),
                JsonUtil.fromJson("{\"jid\":\"1032\",\"name\":\"Python开发实习生\",\"isIntern\":true,"
                        + "\"hasApply\":true}", SearchPositionBean.class)));
        SearchPositionAdapter4 adapter = new SearchPositionAdapter4(activity, jobs);

        View row = adapter.getView(0, null, parent);
        assertEquals("投递", text(row, R.id.tv_apply));
        // The apply button's text and enabled state follow hasApply, and rebinding must disable
        // the button again for the applied job.
        assertTrue("not applied yet", row.findViewById(R.id.tv_apply).isEnabled());
        row = adapter.getView(1, row, parent);
        assertEquals("已投递", text(row, R.id.tv_apply));
        assertFalse("applied already", row.findViewById(R.id.tv_apply).isEnabled());
    }

    @Test
    public void schoolSuggestionRowShowsItsOwnNameWithOrWithoutTheKeyword() {
        SchoolmateSearchAdapter adapter = new SchoolmateSearchAdapter(activity,
                new ArrayList<String>(Arrays.asList("北京大学", "北京师范大学")));
        // The keyword matches the start of the first name but not of the second; either way the
        // row is expected to show the school's full name.
        adapter.setKeyword("北京大");

        View row = adapter.getView(0, null, parent);
        assertEquals("北京大学", text(row, R.id.tv_school));
        row = adapter.getView(1, row, parent);
        assertEquals("北京师范大学", text(row, R.id.tv_school));
    }

    /**
     * Builds a single-chat message between the two test users: toUid is always the other side of
     * fromUid, and the content string is parsed into a JsonObject.
     */
    private static MMessage message(int from, int type, String content) {
        MMessage m = new MMessage();
        m.fromUid = from;
        m.toUid = from == ME ? OTHER : ME;
        m.sidType = MMessage.SIDTYPE_SINGLE;
        m.msgType = type;
        m.content = JsonUtil.fromJson(content, JsonObject.class);
        return m;
    }

    private static InviteListResponseBean invite(String json) {
        return JsonUtil.fromJson(json, InviteListResponseBean.class);
    }

    private static GoudaJobResponseBean job(String json) {
        return JsonUtil.fromJson(json, GoudaJobResponseBean.class);
    }

    /**
     * Assumes the adapter put a BitmapDrawable into chat_image; any other drawable makes the cast
     * throw.
     */
    private static Bitmap picture(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.chat_image)).getDrawable()).getBitmap();
    }

    /**
     * Returns the text of the TextView with that id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
