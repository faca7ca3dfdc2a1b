/*
 * Exercises chat, the message tab, notifications and push handling against StubServer. Each test
 * logs in, drives screens, then checks both what they show and the rows StubServer keeps. The
 * second user's actions are sent straight over HTTP through postAs before the logged-in user opens
 * the screen that should reflect them. App singletons outlive one test, so startIm runs before
 * each test to point the long connection at StubServer and reset IM, push and toast state. Lookups
 * use shows and row, which search freshly built row views for visible text, and lastMessage, which
 * reads StubServer's message rows.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.analytics.PushManager2;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.eventbus.NewInviteMsgEvent;
import com.cytavo.official.fragments.ConversationListFragment;
import com.cytavo.official.receivers.MiPushReceiver;
import com.cytavo.official.util.LogoutHelper;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Chat, the message tab, notifications and push, against the backend stand-in. */
public class MessagesTest extends AppTestCase {

    /**
     * ME and OTHER are the uids at the two ends of the chats; lastMessage and the chat intents use
     * them.
     */
    private static final int ME = 9011;
    private static final int OTHER = 9012;

    /**
     * The long connection goes to the stand-in's WebSocket. The app's singletons outlive one test's Application:
     * the IM ones a former test's log-in left end as logging out ends them (LogoutHelper); the push manager
     * (holding a former Application) is made anew; ToastFactory's one-toast-per-2-s flag is reset.
     */
    @Before
    public void startIm() throws Exception {
        System.setProperty("cytavo.ws.host", StubServer.wsUrl());
        IMManager.getInstance(RuntimeEnvironment.getApplication()).releaseIMManager();
        PushManager2.getInstance().stop();
        DaoUtils.clearDaoSession();
        setStatic(com.cytavo.official.receivers.PushManager2.class, "instance", null);
        setStatic(ToastFactory.class, "isShow", true);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static NewPrivateMessageChatUI openChat(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPrivateMessageChatUI.class);
        intent.putExtra("uid", uid);
        return start(intent);
    }

    /** Whether some text view in this view tree shows the text. */
    private static boolean shows(View v, String text) {
        // A match counts only when that text view itself is VISIBLE; a hidden match does not stop
        // the search of sibling views, and ancestors' visibility is not checked. Matching is by
        // substring, so a longer text that contains the wanted one also counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v.getVisibility() == View.VISIBLE;
        }
        // Goes depth-first over the children in order and returns at the first visible match.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row of the list that shows the text (null if none). */
    private static View row(ListView list, String text) {
        // Each row is built anew with no view to reuse, so the match reflects the adapter's data.
        // A list without an adapter throws here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Scans every message row in storage order and keeps the last one sent from 'from' to 'to'. It
     * returns the latest in that order, or null if there is none.
     */
    private static JsonObject lastMessage(int from, int to) {
        JsonObject last = null;
        for (JsonElement e : StubServer.rows("message")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("fromUid").getAsInt() == from && m.get("toUid").getAsInt() == to) {
                last = m;
            }
        }
        return last;
    }

    @Test
    public void textMessageShowsInChatAndMessageTabAndReplyArrivesByPolling() {
        Intent main = logIn("13900000011", "pass1234");
        final NewPrivateMessageChatUI chat = openChat(OTHER);
        final ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好，想了解一下实习");
        chat.findViewById(R.id.btn_chat_send).performClick();

        // Checked without waiting: the sent text must be in the chat list right after the click,
        // before the server has stored it.
        assertNotNull("shown at once", row(messages, "你好，想了解一下实习"));
        waitFor("the server keeps the message", () -> lastMessage(ME, OTHER) != null);
        assertEquals("你好，想了解一下实习", lastMessage(ME, OTHER).getAsJsonObject("content").get("text").getAsString());

        // The reply is sent only once StubServer reports ME online.
        waitFor("the long connection", () -> StubServer.online(ME));
        StubServer.sendMessage(OTHER, ME, "欢迎投递简历");
        waitFor("the reply arrives in the chat", () -> row(messages, "欢迎投递简历") != null);

        final NewCytavoOfficialMainActivity home = start(main);
        home.findViewById(R.id.radio_message).performClick();
        // The check returns false until the message tab's fragment exists and has a view. It then
        // needs a row holding the reply that also shows the other user's name.
        waitFor("the message tab lists the conversation with its last message and the other's name", () -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag(NewCytavoOfficialMainActivity.TAB_MESSAGE);
            if (!(tab instanceof ConversationListFragment) || tab.getView() == null) {
                return false;
            }
            View row = row((ListView) tab.getView().findViewById(android.R.id.list), "欢迎投递简历");
            return row != null && shows(row, "刘洋");
        });
    }

    @Test
    public void messageToSomeoneWhoBlockedMeIsMarkedFailed() throws Exception {
        // The other account sets up the block through postAs before ME logs in, so the chat opens
        // already blocked.
        postAs("13900000012", "/api/user/shield", "desUid=" + ME);
        logIn("13900000011", "pass1234");
        NewPrivateMessageChatUI chat = openChat(OTHER);
        final ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("在吗");
        chat.findViewById(R.id.btn_chat_send).performClick();

        // Waits for the resend control on the sent row. The toast text and the absence of any
        // stored message from ME to OTHER are checked after that.
        waitFor("marked failed, to send again", () -> row(messages, "在吗").findViewById(R.id.layout_resend).getVisibility() == View.VISIBLE);
        assertEquals("对方已将你屏蔽", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastMessage(ME, OTHER));
    }

    @Test
    public void imageMessageIsUploadedAndShownToBoth() throws Exception {
        logIn("13900000011", "pass1234");
        NewPrivateMessageChatUI chat = openChat(OTHER);
        // The picture is written into the app's cache directory so that a file Uri can be returned
        // as the pick result.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC"));
        }
        chat.findViewById(R.id.iv_chat_image).performClick();
        // The click must ask for a result with ACTION_PICK. receiveResult then sends back a result
        // holding the file Uri, the way a picker would.
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        waitFor("the server keeps the image message", () -> lastMessage(ME, OTHER) != null);
        // The first upload row StubServer keeps must be for the image path, and the message's
        // content.url must equal the url that upload returned.
        JsonObject upload = StubServer.rows("upload").get(0).getAsJsonObject();
        assertEquals("/api/im/upload/image", upload.get("path").getAsString());
        JsonObject sent = lastMessage(ME, OTHER);
        assertEquals(13, sent.get("msgType").getAsInt());
        assertEquals(upload.get("url").getAsString(), sent.getAsJsonObject("content").get("url").getAsString());

        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        // showsPicture reads only the last row, so the image message must be the newest in the
        // chat.
        waitFor("the chat shows the picture, sent, no longer in progress", () -> showsPicture(messages));

        // the receiver logs in (the message waits for it) and opens the chat: the picture is fetched and shown
        LogoutHelper.logout(RuntimeEnvironment.getApplication(), true);
        logIn("13900000012", "pass1234");
        // The second account opens its chat with ME, and the picture has to be loaded into that
        // chat's last row.
        ListView received = (ListView) openChat(ME).findViewById(R.id.lv_chat_messages);
        waitFor("the receiver's chat shows the picture", () -> showsPicture(received));
    }

    /** Whether the last message of the chat is a picture sent or fetched (status 0) that its row shows. */
    private static boolean showsPicture(ListView messages) {
        // When the list is empty, row and shown stay null and the && chain returns false before
        // getItem is called. getItem is reached only once the last row shows a bitmap drawable.
        int n = messages.getAdapter().getCount();
        View row = n == 0 ? null : messages.getAdapter().getView(n - 1, null, messages);
        Drawable shown = row == null ? null : ((ImageView) row.findViewById(R.id.chat_image)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null
                && ((MMessage) messages.getAdapter().getItem(n - 1)).status == 0
                && row.findViewById(R.id.progress).getVisibility() == View.GONE;
    }

    /** What another user's app sends: a form POST with that user's ticket. */
    private static void postAs(String account, String path, String form) throws Exception {
        // Calling setDoOutput without setting a method makes HttpURLConnection send a POST. The
        // form must already be URL-encoded, which is why callers encode each value.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // The ticket StubServer.login gives for that account is appended as the _t form field.
        c.getOutputStream().write((form + "&_t=" + StubServer.login(account)).getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the test at once, so later checks never run on a
        // rejected action.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void commentNotificationOpensTheCommentedReview() throws Exception {
        postAs("13900000012", "/api/review/comment/add", "reviewId=4002&content=" + URLEncoder.encode("同感，氛围很好", "UTF-8"));
        logIn("13900000011", "pass1234");
        final NotificationActivity notices = start(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        final ListView list = (ListView) notices.findViewById(android.R.id.list);
        waitFor("the notification is listed", () -> row(list, "同感，氛围很好") != null);
        View row = row(list, "同感，氛围很好");
        assertTrue("names who commented", shows(row, "刘洋"));

        // The first data row comes after the header rows, so its position equals the header count.
        // The item id is taken at that same position.
        int position = list.getHeaderViewsCount();
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Intent next = Shadows.shadowOf(notices).getNextStartedActivity();
        assertEquals(DianPinDetailUI.class.getName(), next.getComponent().getClassName());
        // The review id, 4002, arrives under the commentId extra.
        assertEquals("4002", next.getStringExtra("commentId"));
        // Exactly one read row means the tap marked the notification read on the server.
        waitFor("marked read on the server", () -> StubServer.rows("read").size() == 1);
    }

    @Test
    public void commentNotificationsBeyondOnePageKeepTheLoadMoreRow() throws Exception {
        // The second account posts 31 comments. The test name says they run past one page, so the
        // list must keep a single footer for loading more.
        for (int i = 1; i <= 31; i++) {
            postAs("13900000012", "/api/review/comment/add", "reviewId=4002&content=" + URLEncoder.encode("第" + i + "条评论", "UTF-8"));
        }
        logIn("13900000011", "pass1234");
        NotificationActivity notices = start(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        ListView list = (ListView) notices.findViewById(android.R.id.list);
        waitFor("the first page is listed", () -> row(list, "第31条评论") != null);
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void replyOnACommentedTopicKeepsTheEarlierComments() throws Exception {
        postAs("13900000011", "/api/discuss/feedback", "corpId=1&title=" + URLEncoder.encode("加班多吗", "UTF-8")
                + "&content=" + URLEncoder.encode("想了解一下", "UTF-8"));
        // The topic id comes from the first discuss row, which is the topic just posted.
        String topic = StubServer.rows("discuss").get(0).getAsJsonObject().get("id").getAsString();
        postAs("13900000012", "/api/discuss/comment/add", "topicId=" + topic + "&content=" + URLEncoder.encode("偶尔加班", "UTF-8"));
        logIn("13900000011", "pass1234");
        NotificationActivity notices = start(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        ListView list = (ListView) notices.findViewById(android.R.id.list);
        waitFor("the notification is listed", () -> row(list, "偶尔加班") != null);
        int position = list.getHeaderViewsCount();
        list.performItemClick(row(list, "偶尔加班"), position, list.getAdapter().getItemId(position));
        // The notification tap must open the topic's comment screen, which is then started from
        // the captured intent.
        NoticeCommentsUI topicScreen = start(Shadows.shadowOf(notices).getNextStartedActivity());
        ListView comments = (ListView) topicScreen.findViewById(R.id.listComments);
        waitFor("the comment is shown", () -> row(comments, "偶尔加班") != null);

        ((EditText) topicScreen.findViewById(R.id.input_edit)).setText("谢谢");
        topicScreen.findViewById(R.id.send_btn).performClick();
        waitFor("the reply is shown", () -> row(comments, "谢谢") != null);
        // The earlier comment must still be listed after the reply has been added.
        assertNotNull(row(comments, "偶尔加班"));
    }

    @Test
    public void praiseAndCommentOnAnAnswerReachTheAnswerer() throws Exception {
        // The second account makes both actions on answer 7001; the answerer logs in afterwards to
        // see them.
        postAs("13900000012", "/api/zhida/answer/praise", "qanswerId=7001");
        postAs("13900000012", "/api/zhida/comment/create", "quesAnswerId=7001&content=" + URLEncoder.encode("讲得很清楚，谢谢", "UTF-8"));
        logIn("13900000016", "pass1234");
        final NotificationActivity notices = start(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        // The praise text is searched across the whole window, not only in the list.
        waitFor("the praise is shown", () -> shows(notices.getWindow().getDecorView(), "刘洋赞了你的回答"));
        final ListView list = (ListView) notices.findViewById(android.R.id.list);
        waitFor("the comment is listed", () -> row(list, "讲得很清楚，谢谢") != null);

        int position = list.getHeaderViewsCount();
        list.performItemClick(row(list, "讲得很清楚，谢谢"), position, list.getAdapter().getItemId(position));
        ZdCommentListActivity comments = start(Shadows.shadowOf(notices).getNextStartedActivity());
        final ListView shown = ((PullToRefreshListView) comments.findViewById(R.id.replayback_listview)).getRefreshableView();
        waitFor("the comment shows with who wrote it", () -> row(shown, "讲得很清楚，谢谢") != null && shows(row(shown, "讲得很清楚，谢谢"), "刘洋"));
    }

    public static class InviteListener {
        NewInviteMsgEvent event;

        @Subscribe
        public void onEvent(NewInviteMsgEvent event) {
            this.event = event;
        }
    }

    @Test
    public void pushPayloadOpensItsScreen() {
        logIn("13900000011", "pass1234");
        Application app = RuntimeEnvironment.getApplication();

        // Each notification click gets its payload string through MiPushMessage's constructor, and
        // the intent it starts is read from the Application's shadow.
        new MiPushReceiver().onNotificationMessageClicked(app,
                new MiPushMessage("{\"type\":33,\"fromUid\":" + OTHER + ",\"content\":\"刘洋给你发了私信\"}", null, null, null));
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // was started after it.
        Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NewPrivateMessageChatUI.class.getName(), chat.getComponent().getClassName());
        assertEquals(OTHER, chat.getIntExtra("uid", 0));
        start(chat);

        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("{\"type\":1,\"content\":\"系统通知\"}", null, null, null));
        assertEquals(NotificationActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a Getui pass-through message while the app is in front: an event for the open screens, no screen of its own
        final InviteListener listener = new InviteListener();
        // The listener is registered before the broadcast so the event cannot be missed, and the
        // finally block removes it so it cannot linger into later tests.
        EventBus.getDefault().register(listener);
        try {
            // setPackage limits delivery to this app's receivers; action and payload are the two
            // extras sent with it.
            Intent getui = new Intent("com.igexin.sdk.action.cytavo").setPackage(app.getPackageName());
            getui.putExtra("action", 10001);
            getui.putExtra("payload", "{\"type\":3,\"t\":1,\"content\":\"面试邀请\"}".getBytes(StandardCharsets.UTF_8));
            app.sendBroadcast(getui);
            waitFor("the invite event", () -> listener.event != null);
            // null means the broadcast started no screen, since the intents started earlier have
            // already been taken.
            assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
