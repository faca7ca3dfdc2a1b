/*
 * Walks the entry flows of the app through its screens under Robolectric: the splash choice,
 * logging in, registering, resetting a password, the main tabs, logging out and the account,
 * privacy and push settings. Each test drives views by clicks and typed text, then waits with
 * waitFor for a toast, a started screen, a shown text or a row in StubServer, since server calls
 * finish later. nextAfterSplash, nextStarted and openTab hide the looper idling and intent polling
 * those checks need. texts flattens a view tree into newline-separated text, used here and by
 * PayWebScanTest, while saved and slideOn read back and change settings as the server stores them.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.bean.User;
import com.cytavo.official.fragments.AccostLabsTabFragment;
import com.cytavo.official.fragments.ConversationListFragment;
import com.cytavo.official.fragments.HomeTabsFragment;
import com.cytavo.official.fragments.HrCardFragment;
import com.cytavo.official.fragments.MeFragment;
import com.cytavo.official.fragments.SquareFragment2;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    /** ToastFactory shows one toast per 2 s (a static flag its handler resets): a new test starts after that time. */
    @Before
    public void toastsAllowed() throws Exception {
        // As in the pay tests, the private static field is opened by reflection and set with a
        // null target before every test.
        Field shown = ToastFactory.class.getDeclaredField("isShow");
        shown.setAccessible(true);
        shown.set(null, true);
    }

    @Test
    public void splashLeadsToLogInWithoutTicket() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        // Three seconds of simulated time run on the main looper so the splash's delayed start has
        // happened; a longer delay would leave no started intent, and the next line would fail on
        // null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(CytavoLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeadsToMainScreenWithTicket() {
        // the first launch goes to log in, and the app notes it has been used
        assertEquals(CytavoLogin.class.getName(), nextAfterSplash().getComponent().getClassName());
        // Once logIn has stored the ticket, a second splash takes the other branch.
        logIn("13900000011", "pass1234");
        assertEquals(NewCytavoOfficialMainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void logInWithRightPasswordOpensMainScreen() {
        // logIn returns the intent the login screen started, so its class shows where a good login
        // leads.
        Intent next = logIn("13900000011", "pass1234");
        assertEquals(NewCytavoOfficialMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInWithWrongPasswordIsRefused() {
        final CytavoLogin login = Robolectric.buildActivity(CytavoLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13900000011");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong999");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for any toast and only then checks its text, so a different message fails the
        // assertion rather than timing out.
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen and leaves the login screen open.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void newAccountRegisteredCanLogIn() {
        final String phone = "13912345678";
        CytavoLogin login = Robolectric.buildActivity(CytavoLogin.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        RegistTabActivity tabs = start(Shadows.shadowOf(login).getNextStartedActivity());
        // Tag "0" is the first tab, the one the phone step fills.
        assertEquals("0", tabs.tabHost.getCurrentTabTag());
        // the phone tab's content (Robolectric does not host a TabActivity's embedded activities)
        final PhoneRegistUI phoneUi = start(new Intent(tabs, PhoneRegistUI.class));
        ((EditText) phoneUi.findViewById(R.id.edtPhone)).setText(phone);
        // Asking for a code makes StubServer record one for the phone; the poll waits because the
        // server call ends later.
        phoneUi.findViewById(R.id.regetBt).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.lastCode(phone) != null;
            }
        });
        ((EditText) phoneUi.findViewById(R.id.edtReNum)).setText(StubServer.lastCode(phone));
        ((EditText) phoneUi.findViewById(R.id.editPassword)).setText("newpass88");
        phoneUi.findViewById(R.id.btnRegist).performClick();
        // nextStarted watches the whole application, so the base-info screen is found whichever
        // activity started it.
        final RegistBaseInfoUI info = start(nextStarted(RegistBaseInfoUI.class));

        // The worker role is chosen first; name, company and position are filled after it.
        info.findViewById(R.id.bt_jober).performClick();
        ((EditText) info.findViewById(R.id.edtName)).setText("新用户");
        ((EditText) info.findViewById(R.id.edtCropName)).setText("星海科技");
        ((EditText) info.findViewById(R.id.edtPositionName)).setText("测试工程师");
        // Tapping the start-of-work field opens a picker dialog whose OK button keeps its preset
        // value.
        info.findViewById(R.id.edtStartTiemToWork).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        info.findViewById(R.id.reg_btnNext).performClick();
        // Finishing registration leads straight to the main screen.
        assertEquals(NewCytavoOfficialMainActivity.class.getName(),
                nextStarted(NewCytavoOfficialMainActivity.class).getComponent().getClassName());

        // A fresh login with the new number and password shows the account exists on the server.
        Intent next = logIn(phone, "newpass88");
        assertEquals(NewCytavoOfficialMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void workersCompanyNamePastedWithSpacesIsKeptWithoutThem() {
        // the base-info step of registering, as the phone step opens it
        RegistBaseInfoUI info = start(new Intent(RuntimeEnvironment.application, RegistBaseInfoUI.class)
                .putExtra("reg_user", new User()));
        info.findViewById(R.id.bt_jober).performClick();
        EditText corp = (EditText) info.findViewById(R.id.edtCropName);
        ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "星海 科技  "));
        // The paste goes through the text context menu action, the path a user's paste takes, and
        // all three spaces are gone afterwards.
        corp.onTextContextMenuItem(android.R.id.paste);
        assertEquals("星海科技", corp.getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        final String phone = "13900000012";
        CytavoLogin login = Robolectric.buildActivity(CytavoLogin.class).setup().get();
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        FindBackPwdInputActivity input = start(Shadows.shadowOf(login).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.editAccount)).setText(phone);
        input.findViewById(R.id.getcode_btn).performClick();
        // Asking for a code opens the code screen; the code is read from StubServer only then,
        // with no separate wait.
        FindBackPwdActivity2 code = start(nextStarted(FindBackPwdActivity2.class));
        ((EditText) code.findViewById(R.id.edit_code)).setText(StubServer.lastCode(phone));
        code.findViewById(R.id.next_btn).performClick();
        final ResetPasswordActivity reset = start(nextStarted(ResetPasswordActivity.class));
        ((EditText) reset.findViewById(R.id.forget_pass)).setText("fresh5678");
        ((EditText) reset.findViewById(R.id.forget_pwd_sure)).setText("fresh5678");
        // Save sends the two equal passwords; the screen finishing marks the reset as done.
        reset.findViewById(R.id.ll_title_btn_save).performClick();
        waitFor("the reset", new Callable<Boolean>() {
            public Boolean call() {
                return reset.isFinishing();
            }
        });
        // The new password must then log the account in.
        assertEquals(NewCytavoOfficialMainActivity.class.getName(),
                logIn(phone, "fresh5678").getComponent().getClassName());
    }

    @Test
    public void eachTabOpens() {
        NewCytavoOfficialMainActivity main = start(logIn("13900000011", "pass1234"));
        // Each tab is reached by its radio button and must show a text from its own data, so a
        // wrong or empty fragment fails.
        openTab(main, R.id.radio_chance, NewCytavoOfficialMainActivity.TAB_CHANCE, HomeTabsFragment.class, "星河网络科技2025届校园招聘");
        openTab(main, R.id.radio_dashan, NewCytavoOfficialMainActivity.TAB_DASHAN, AccostLabsTabFragment.class, "同校校友");
        openTab(main, R.id.radio_square, NewCytavoOfficialMainActivity.TAB_SQUARE, SquareFragment2.class, "秋招时间线整理");
        // the conversations come from the local store (nothing has arrived yet)
        openTab(main, R.id.radio_message, NewCytavoOfficialMainActivity.TAB_MESSAGE, ConversationListFragment.class, "还没有消息");
        Fragment me = openTab(main, R.id.radio_me, NewCytavoOfficialMainActivity.TAB_ME, MeFragment.class, "张晓");
        // the interviews count: the seed's one for 张晓
        assertEquals("1", ((TextView) me.getView().findViewById(R.id.my_feedback_text)).getText().toString());
    }

    @Test
    public void swipingTheChancePagesMovesItsTab() {
        NewCytavoOfficialMainActivity main = start(logIn("13900000011", "pass1234"));
        Fragment home = openTab(main, R.id.radio_chance, NewCytavoOfficialMainActivity.TAB_CHANCE, HomeTabsFragment.class, "星河网络科技2025届校园招聘");
        ((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 is the third page; the tab host must follow it to the company tab.
        assertEquals(HomeTabsFragment.COMPANY_TAG, ((TabHost) home.getView().findViewById(R.id.th)).getCurrentTabTag());
        // the search button then searches companies
        home.getView().findViewById(R.id.searchBt).performClick();
        // getIntExtra defaults to 0, so a start without intent_search_type fails as well as one
        // with another type; 1 is what the company tab sends.
        assertEquals(1, Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("intent_search_type", 0));
    }

    @Test
    public void logOutReturnsToLogIn() {
        // The first splash launch is used up here, so the last check below sees the ticket branch,
        // not the first-launch one.
        nextAfterSplash();
        start(logIn("13900000011", "pass1234"));
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_out_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Logging out asks for confirmation in a dialog, confirmed with tv_ok.
        dialog.findViewById(R.id.tv_ok).performClick();
        // nextStarted polls, since the login screen may start only after the logout call ends.
        assertEquals(CytavoLogin.class.getName(), nextStarted(CytavoLogin.class).getComponent().getClassName());
        // the stored ticket is gone: the launcher leads to log in again
        assertEquals(CytavoLogin.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void accountSettingsShowTheBoundPhone() {
        logIn("13900000013", "pass1234");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.layout_set_account).performClick();
        final AccountManageUI account = start(Shadows.shadowOf(set).getNextStartedActivity());
        // The phone appears only after the account data arrives, hence the poll.
        waitFor("the bound phone", new Callable<Boolean>() {
            public Boolean call() {
                return "13900000013".equals(((TextView) account.findViewById(R.id.account_phone)).getText().toString());
            }
        });
    }

    @Test
    public void boundPhoneIsChangedBySmsCodeAndLogsIn() {
        final String phone = "13911112222";
        logIn("13900000014", "pass1234");
        final AccountManageUI account = Robolectric.buildActivity(AccountManageUI.class).setup().get();
        waitFor("the bound phone", new Callable<Boolean>() {
            public Boolean call() {
                return "13900000014".equals(((TextView) account.findViewById(R.id.account_phone)).getText().toString());
            }
        });
        // Tapping the shown phone opens the change screen.
        account.findViewById(R.id.account_phone).performClick();
        final ChangePhoneActivity change = start(Shadows.shadowOf(account).getNextStartedActivity());
        ((EditText) change.findViewById(R.id.change_phone)).setText(phone);
        change.findViewById(R.id.change_getauth_code).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.lastCode(phone) != null;
            }
        });
        ((EditText) change.findViewById(R.id.change_auth_code)).setText(StubServer.lastCode(phone));
        change.findViewById(R.id.ll_title_btn_save).performClick();
        // CustomDialog's positive button is its left one
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The change screen finishes once the server has accepted the new phone.
        waitFor("the change", new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        });
        // The new number, with the old password, must now log in.
        assertEquals(NewCytavoOfficialMainActivity.class.getName(), logIn(phone, "pass1234").getComponent().getClassName());
    }

    @Test
    public void mobileIsVerifiedBySmsCode() {
        final String phone = "13911113333";
        logIn("13900000015", "pass1234");
        final VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.et_mobile)).setText(phone);
        verify.findViewById(R.id.btn_send_code).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.lastCode(phone) != null;
            }
        });
        ((EditText) verify.findViewById(R.id.et_code)).setText(StubServer.lastCode(phone));
        // OK sends the code, and the screen finishes with a result for its caller.
        verify.findViewById(R.id.btn_ok).performClick();
        waitFor("the verification", new Callable<Boolean>() {
            public Boolean call() {
                return verify.isFinishing();
            }
        });
        // The caller gets RESULT_OK and the verified number under KEY_MOBILE.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(verify).getResultCode());
        assertEquals(phone, Shadows.shadowOf(verify).getResultIntent().getStringExtra(VerifyMobileActivity.KEY_MOBILE));
    }

    @Test
    public void hrMeTabLeadsToTheHrCard() {
        NewCytavoOfficialMainActivity main = start(logIn("13800000001", "hr123456"));
        Fragment me = openTab(main, R.id.radio_me, NewCytavoOfficialMainActivity.TAB_ME, MeFragment.class, "王芳");
        assertEquals("想招人？立即体验Cytavo企业版",
                ((TextView) me.getView().findViewById(R.id.tv_exp_business_app)).getText().toString());
        // the recruiting counts: the HR's 24 posted jobs
        final TextView posted = me.getView().findViewById(R.id.tv_position_count);
        // The count comes from the server later, so the text is polled.
        waitFor("the posted jobs", () -> "24".equals(posted.getText().toString()));
        me.getView().findViewById(R.id.rl_me_card).performClick();
        CardActivity card = start(Shadows.shadowOf(main).getNextStartedActivity());
        // the personal card offers the HR card beside it
        waitFor("the card's tabs", () -> card.findViewById(R.id.ll_indicator).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.rl_right).performClick();
        // Idling commits the fragment switch, so the HR card can be found by its class-name tag.
        ShadowLooper.idleMainLooper();
        final Fragment hr = card.getSupportFragmentManager().findFragmentByTag(HrCardFragment.class.getName());
        waitFor("the HR card", () -> texts(hr.getView()).contains("星河网络科技") && texts(hr.getView()).contains("Java开发工程师"));
        String shown = texts(hr.getView());
        // The collected text is the failure message, so a miss shows what the card did show; the
        // count must be followed by the separator " | ".
        assertTrue(shown, shown.contains("王芳") && shown.contains("招聘经理") && shown.contains("在招职位24 | "));
        // the app asked the HR's user type on start: a worker's home tabs have no campus (校招) tab
        Fragment home = openTab(main, R.id.radio_chance, NewCytavoOfficialMainActivity.TAB_CHANCE, HomeTabsFragment.class, "职位");
        // tvType must hold exactly the text openTab waited for.
        assertEquals("职位", ((TextView) home.getView().findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void privacyAndPushSettingsAreKeptAcrossChanges() {
        logIn("13900000012", "pass1234");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.layout_set_private).performClick();
        final PrivateSetUI privacy = start(Shadows.shadowOf(set).getNextStartedActivity());
        // The screen first shows the server's state; card-open must be checked before any change.
        waitFor("the privacy settings", () -> ((CheckBox) privacy.findViewById(R.id.cb_privacy_card_open)).isChecked());
        privacy.findViewById(R.id.rl_privacy_card_hid).performClick();
        waitFor("the card hidden", () -> ((CheckBox) privacy.findViewById(R.id.cb_privacy_card_hid)).isChecked());
        // then a second change: no messages from strangers
        privacy.findViewById(R.id.rl_privacy_connection_chat).performClick();
        // Only the server row proves the second change was sent.
        waitFor("the second change", () -> saved("privacy", "privacyMsg", 0));
        set.findViewById(R.id.layout_set_private).performClick();
        // Reopening from settings builds a new screen, so both values come back from the server.
        final PrivateSetUI reopened = start(Shadows.shadowOf(set).getNextStartedActivity());
        // SlipButton's flag false means the chat switch is off.
        waitFor("both kept", () -> ((CheckBox) reopened.findViewById(R.id.cb_privacy_card_hid)).isChecked()
                && !((SlipButton) reopened.findViewById(R.id.sb_privacy_connection_chat)).flag);

        set.findViewById(R.id.layout_set_push).performClick();
        PushNotificationUI push = start(Shadows.shadowOf(set).getNextStartedActivity());
        // Each slide is awaited in the server row before the next one.
        slideOn(push.msgButton);
        waitFor("private messages on", () -> saved("pushSettings", "privateMessage", 1));
        slideOn(push.nightPushButton);
        waitFor("night do-not-disturb on", () -> saved("pushSettings", "nightNotDisturb", 1));
        set.findViewById(R.id.layout_set_push).performClick();
        final PushNotificationUI again = start(Shadows.shadowOf(set).getNextStartedActivity());
        // NowChoose 1 on both switches of the reopened screen shows the values came back.
        waitFor("both kept", () -> again.msgButton.NowChoose == 1 && again.nightPushButton.NowChoose == 1);
    }

    /** Whether the stand-in keeps this setting of the account 13900000012. */
    private static boolean saved(String group, String key, int value) {
        for (JsonElement u : StubServer.rows("users")) {
            JsonObject o = u.getAsJsonObject();
            // Only a row with uid 9012 that has the group counts; the first such row decides, and
            // a missing key gives false.
            if (o.get("uid").getAsInt() == 9012 && o.has(group)) {
                return o.getAsJsonObject(group).has(key) && o.getAsJsonObject(group).get(key).getAsInt() == value;
            }
        }
        return false;
    }

    /** Slides a switch to on, as a finger does. */
    private static void slideOn(SlipButton button) {
        // width - 1 is the rightmost pixel; an unlaid button has width 0, giving x = -1.
        float x = button.getWidth() - 1;
        // A down at time 0 and an up at 10 ms at the same point, y 1, no meta state, make the
        // slide.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Starts the launcher and returns where it goes after its delay. */
    private static Intent nextAfterSplash() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        // The same 3 s of looper time as in the splash test.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    /** Waits until the app starts a screen of this class (from any of its activities). */
    private static Intent nextStarted(final Class<? extends Activity> cls) {
        // A one-element array lets the anonymous Callable keep the intent it finds.
        final Intent[] next = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Each call takes one intent off the application's queue and drops any that don't
                // match: with starts [login screen, RegistBaseInfoUI], the first poll discards the
                // login intent and the second keeps the wanted one.
                Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                }
                // Once found, next[0] stays set, so every later poll returns true.
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Switches to a tab as the user does; waits until its fragment shows this text; returns the fragment. */
    private static Fragment openTab(NewCytavoOfficialMainActivity main, int radio, String tag,
                                Class<? extends Fragment> cls, final String text) {
        ((RadioButton) main.findViewById(radio)).performClick();
        // Idling runs the fragment transaction the click posted, so the fragment can be found by
        // tag.
        ShadowLooper.idleMainLooper();
        final Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message; the fragment must be of the given class and visible.
        assertTrue(tag, cls.isInstance(f) && f.isVisible());
        waitFor(tag + " answer", new Callable<Boolean>() {
            public Boolean call() {
                return texts(f.getView()).contains(text);
            }
        });
        return f;
    }

    /** The texts of the visible TextViews (and Buttons) under a view. */
    static String texts(View v) {
        // Package-private so PayWebScanTest can use it.
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A null view, or one INVISIBLE or GONE, adds nothing, and its children are skipped too.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and every other text gets a newline: visible views "A" and ""
        // plus a hidden "B" give "A\n".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        // Children are visited in order, depth first.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
