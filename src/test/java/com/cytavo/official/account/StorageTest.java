/*
 * Robolectric tests that write app data through the app's own stores and read it back the way a
 * restarted app would. They cover the logged-in user in the user DAO, IM messages and
 * conversations in the message store, a filter bean in DataCacheManager, and values in
 * AppPreferences. Restarts are simulated by clearing the DAO session or by nulling the
 * AppPreferences singleton through reflection. Some tests set UserSession.currentUser directly,
 * because the IM store and the special-card preference depend on the current user.
 */
package com.cytavo.official.account;

import android.content.Context;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.ui.SplashUI;
import com.cytavo.official.util.LogoutHelper;
import com.cytavo.official.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the app keeps on the phone: the logged-in user, the IM store, the bean cache and the preferences. */
public class StorageTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedInUserIsReadBackAfterRestartAndGoneAfterLogOut() {
        // After logIn, CytavoApp must hold a non-empty ticket, which is then compared with the
        // stored one.
        logIn("13900000011", "pass1234");
        String ticket = CytavoApp.ticket;
        assertTrue(ticket != null && ticket.length() > 0);

        // what CytavoApp.initUser reads when the app starts again
        User read = new DatabaseCenter(app()).getUserDao().queryCurrentUser();
        assertEquals("9011", read.getUserId());
        assertEquals("张晓", read.getUserName());
        assertEquals("13900000011", read.getMobile());
        assertEquals(ticket, read.getT());

        // After logout the current-user query still returns an object, but with a null id and
        // ticket, so the checks look at fields and not at a null result.
        LogoutHelper.logout(app(), true);
        User afterLogOut = new DatabaseCenter(app()).getUserDao().queryCurrentUser();
        assertNull(afterLogOut.getUserId());
        assertNull(afterLogOut.getT());
    }

    @Test
    public void imStoreKeepsConversationMessagesInOrder() {
        DaoUtils.clearDaoSession(); // as at log in: the store of the user who signs in
        // The store is opened for user 9811, so the messages below are filed from that user's
        // side.
        signedInAs("9811");
        MManagerDao store = DaoUtils.getManagerDao(app());
        long t = System.currentTimeMillis() - 600000;
        // Messages in both directions between 9811 and 9812 end up in one conversation, queried
        // below as "9812_1".
        store.insertOrReplace(text(9812, 9811, "你好", t), 1);
        store.insertOrReplace(text(9812, 9811, "招的，欢迎投递", t + 180000), 1);
        store.insertOrReplace(text(9811, 9812, "您好，请问还招实习生吗", t + 120000), 1); // arrives late
        store.insertOrReplace(text(9813, 9811, "另一位的消息", t + 200000), 1);

        // The expected order follows createDate (t, t+120000, t+180000), not the order of
        // insertion.
        List<String> texts = new ArrayList<String>();
        for (MMessage m : MMessageDao.getInstance().queryMessages("9812_1")) {
            texts.add(m.getContent(MText.class).text);
        }
        assertEquals("[你好, 您好，请问还招实习生吗, 招的，欢迎投递]", texts.toString());

        // the app started again: the message tab lists newest conversation first, each with its last message and the unread count
        DaoUtils.clearDaoSession();
        store = DaoUtils.getManagerDao(app());
        List<ConversationBean> conversations = store.queryConversation();
        // Two conversations, with 9812 and 9813. "9813_1" comes first because its last message, at
        // t+200000, is the newest.
        assertEquals(2, conversations.size());
        assertEquals("9813_1", conversations.get(0).conversationId);
        ConversationBean chat = conversations.get(1);
        assertEquals("招的，欢迎投递", chat.message.getContent(MText.class).text);
        // A count of 2 matches the two messages received from 9812; the one that 9811 sent is not
        // counted.
        assertEquals(2, chat.count);
        store.cleanUnreadCountById("9812_1");
        // With "9812_1" cleared, only the single unread message from 9813 remains in the total.
        assertEquals(1, store.getNewMessageAllCount());
    }

    @Test
    public void filterCachedThroughDataCacheManagerComesBack() {
        // Clearing first keeps the size assertions independent of data left from earlier runs.
        DataCacheManager.getInstance(app()).clearDataCache(FilterInfoBean.class);
        FilterInfoBean filter = new FilterInfoBean();
        filter.setFilterType(1);
        filter.setKeyword("Java");
        filter.setCity("440300");
        filter.setCityName("深圳");
        DataCacheManager.getInstance(app()).saveOrUpdate(FilterInfoBean.class, filter);

        List<FilterInfoBean> cached = DataCacheManager.getInstance(app()).selectAll(FilterInfoBean.class);
        assertEquals(1, cached.size());
        assertEquals("Java", cached.get(0).getKeyword());
        assertEquals("深圳", cached.get(0).getCityName());
        assertEquals(1, cached.get(0).getFilterType());

        // saved again after a change: the same row is updated
        filter.setKeyword("Android");
        // The second save of the same bean must update the existing row, so the size stays 1.
        DataCacheManager.getInstance(app()).saveOrUpdate(FilterInfoBean.class, filter);
        cached = DataCacheManager.getInstance(app()).selectAll(FilterInfoBean.class);
        assertEquals(1, cached.size());
        assertEquals("Android", cached.get(0).getKeyword());
    }

    @Test
    public void preferencesTheJobsRead() throws Exception {
        // A fresh instance, so isFirstUse reflects only what was stored.
        AppPreferences prefs = restartedPreferences();
        assertTrue("a new install", prefs.isFirstUse());
        // A non-zero tab, so the later 0 shows that the splash reset it.
        prefs.setTabhostIndex(3);

        // the splash notes the first use and opens the main screen on its first tab
        Robolectric.buildActivity(SplashUI.class).setup();
        // Advances the main looper clock by three seconds, so the splash's delayed tasks run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        prefs = restartedPreferences();
        assertFalse(prefs.isFirstUse());
        assertEquals(0, prefs.getTabhostIndex());

        // the swipe special card ("change your conditions"): due until shown, then not again that day, per user
        signedInAs("9011");
        // Due for user 9011 before any shown time has been saved.
        assertTrue(prefs.isSpecialCardExpired());
        prefs.saveSpecialCardShownTime();
        // Read through a new instance, so the shown time must have been stored and not just held
        // in memory.
        assertFalse(restartedPreferences().isSpecialCardExpired());
        signedInAs("9012");
        // Reuses the older prefs instance after switching user, which shows the check reads the
        // current user at call time.
        assertTrue("another user's card is still due", prefs.isSpecialCardExpired());
    }

    /** AppPreferences as a new start of the app reads it (the singleton is made anew). */
    private static AppPreferences restartedPreferences() throws Exception {
        // Resets the private static field instance so the next getInstance builds a new object
        // over the same stored preferences.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppPreferences.getInstance(app());
    }

    private static void signedInAs(String uid) {
        User user = new User();
        // Only the user id is set; the tests depend on nothing else in the session user.
        user.setUserId(uid);
        UserSession.currentUser = user;
    }

    /**
     * Builds a single-chat text message whose JSON content has a "text" property, which the
     * assertions read back through MText.
     */
    private static MMessage text(int from, int to, String text, long time) {
        MMessage m = new MMessage();
        m.fromUid = from;
        m.toUid = to;
        m.sidType = MMessage.SIDTYPE_SINGLE;
        m.msgType = 11;
        m.createDate = time;
        m.content = new JsonObject();
        m.content.addProperty("text", text);
        return m;
    }
}
