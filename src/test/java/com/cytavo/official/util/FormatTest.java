/*
 * Robolectric tests that fix how TextUtil, DateUtil, TimeTools, StringUtils and JsonUtil turn raw
 * numbers, times and server strings into display text, and how the form checks refuse bad input.
 * Before each test the JVM default zone is saved and switched to Asia/Shanghai, and it is put back
 * after the test. The private static ToastFactory flag isShow is forced to true before each test
 * and again after every refused check. That way the tip of every refusal can be read back through
 * ShadowToast.
 */
package com.cytavo.official.util;

import android.content.Context;

import com.cytavo.official.widget.ToastFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The formatting and checking rules the job, chat and form screens show their values through. */
@RunWith(RobolectricTestRunner.class)
public class FormatTest {

    /**
     * The default zone seen before the test, kept so restoreTime can put it back; otherwise the
     * Shanghai zone would leak into later tests run in the same JVM.
     */
    private TimeZone zone;

    /** The app's dates are Beijing time (the server's "unknown" 0 stays in 1970 there). */
    @Before
    public void beijingTime() throws Exception {
        // Opens the toast gate before the test's first check, so a flag left closed by an earlier
        // test cannot swallow its tip.
        allowToast();
        zone = TimeZone.getDefault();
        // The expected strings below are built with SimpleDateFormat and Calendar, which use this
        // same default zone, so expected and actual text agree.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void salaryIsShownInThousandsAndTenThousands() {
        // Traced cases: 800 stays as it is; 8000 and 4500 are divided by 1000 (8K, 4.5K); 15000
        // and 20000 are divided by 10000 (1.5W, 2W). A whole result drops its ".0".
        assertEquals("800", TextUtil.numberFormatToKW(800));
        assertEquals("8K", TextUtil.numberFormatToKW(8000));
        assertEquals("4.5K", TextUtil.numberFormatToKW(4500));
        assertEquals("1.5W", TextUtil.numberFormatToKW(15000));
        assertEquals("2W", TextUtil.numberFormatToKW(20000));
        // comment counts: thousands only
        assertEquals("999", TextUtil.integerFormatToK(999));
        // 12000 stays in thousands ("12K") here, where numberFormatToKW would switch to W.
        assertEquals("12K", TextUtil.integerFormatToK(12000));
        assertEquals("1.5K", TextUtil.integerFormatToK(1500));
    }

    @Test
    public void datesAreShownByHowRecentTheyAre() {
        long now = System.currentTimeMillis();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), DateUtil.getFormatTime(now));
        Calendar c = Calendar.getInstance();
        // On 1 January, yesterday falls in the previous year, so the MM-dd case is checked only
        // when yesterday is in the same year.
        if (c.get(Calendar.DAY_OF_YEAR) > 1) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals(new SimpleDateFormat("MM-dd").format(c.getTime()), DateUtil.getFormatTime(c.getTimeInMillis()));
        }
        // set() leaves the seconds and milliseconds of the current time; the formats shown stop at
        // minutes, so that does not matter.
        c.set(2019, Calendar.MARCH, 5, 10, 30);
        assertEquals("2019-03-05", DateUtil.getFormatTime(c.getTimeInMillis()));
        assertEquals("待定", DateUtil.getFormatTime(0));

        // a career talk's time span: the year only when it is not this year
        long start = c.getTimeInMillis();
        // 7200000 ms is two hours, so the span runs from 10:30 to 12:30. 2019 is not the current
        // year, so both ends carry it, joined by "至".
        assertEquals("2019-03-05 10:30至2019-03-05 12:30", TimeTools.getDateYearFormatString(start, start + 7200000));
        Calendar thisYear = Calendar.getInstance();
        thisYear.set(Calendar.MONTH, Calendar.JANUARY);
        thisYear.set(Calendar.DAY_OF_MONTH, 1);
        thisYear.set(Calendar.HOUR_OF_DAY, 9);
        thisYear.set(Calendar.MINUTE, 0);
        // 1 January 09:00 of the current year gives the same span without the year.
        assertEquals("01-01 09:00至01-01 11:00",
                TimeTools.getDateYearFormatString(thisYear.getTimeInMillis(), thisYear.getTimeInMillis() + 7200000));
        // A start of 0 gives "时间待定", whatever the end is.
        assertEquals("时间待定", TimeTools.getDateYearFormatString(0, start));

        // collected talks: today's at its time, others by their date
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), TimeTools.parseTimeString(context, now, true));
        // The same 2019 instant gives "03月05日" with false and "2019-03-05" with true, so the flag
        // picks the layout for a day other than today.
        assertEquals("03月05日", TimeTools.parseTimeString(context, start, false));
        assertEquals("2019-03-05", TimeTools.parseTimeString(context, start, true));
    }

    @Test
    public void distanceIsShownInMetresOrKilometres() {
        // 1234 is rounded to one decimal as 1.2km; 3000 becomes 3km with no ".0"; 350 stays in
        // metres.
        assertEquals("350m", StringUtils.formatDistance("350"));
        assertEquals("1.2km", StringUtils.formatDistance("1234"));
        assertEquals("3km", StringUtils.formatDistance("3000"));
        assertEquals("already formatted by the server", "1.2km", StringUtils.formatDistance("1.2km"));
    }

    @Test
    public void stringAndJsonHelpers() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // The literal text "null" counts as empty, but a single space does not.
        assertTrue("a null the server wrote as text", StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty(" "));
        // toInt trims spaces and gives 0 for non-numeric text and for null, rather than throwing.
        assertEquals(42, StringUtils.toInt(" 42 "));
        assertEquals(0, StringUtils.toInt("abc"));
        assertEquals(0, StringUtils.toInt(null));

        assertEquals(0, JsonUtil.parseResponse("{\"code\":0,\"msg\":\"ok\"}").getCode());
        assertEquals("手机号已注册", JsonUtil.parseResponse("{\"code\":1,\"msg\":\"手机号已注册\"}").getMsg());
        // A body that is not JSON, and an empty string, both come back as a response with code -1
        // rather than an exception.
        assertEquals(-1, JsonUtil.parseResponse("<html>502</html>").getCode());
        assertEquals(-1, JsonUtil.parseResponse("").getCode());
    }

    @Test
    public void formChecksRefuseWithTheScreensTip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();

        assertRefused("请填写姓名", TextUtil.verifyName(context, "  "));
        assertRefused("请填写姓名", TextUtil.verifyName(context, "null"));
        assertTrue(TextUtil.verifyName(context, "张晓"));
        // Ten digits are refused; the eleven-digit number below passes.
        assertRefused("请输入正确的手机号", TextUtil.verifyMobileTip_t(context, "1390000001"));
        assertTrue(TextUtil.verifyMobileTip_t(context, "13900000011"));
        assertRefused("验证码格式不正确", TextUtil.verifyAutoCode(context, "12a4"));
        assertTrue(TextUtil.verifyAutoCode(context, "123456"));
        // Five characters is below the 6 to 16 range.
        assertRefused("密码长度为6-16位", TextUtil.verifyPass(context, "abc12"));
        assertTrue(TextUtil.verifyPass(context, "pass1234"));
        // isSameStr returns the tip text on a mismatch and null on a match, not a boolean, so
        // assertRefused cannot be used for it.
        assertEquals("两次输入的密码不一致", TextUtil.isSameStr(context, "pass1234", "pass1235"));
        assertNull(TextUtil.isSameStr(context, "pass1234", "pass1234"));
        assertRefused("请输入正确的邮箱", TextUtil.verifyEmail(context, "hr@corp"));

        // experience dates: start before end, end not after today unless it is "至今" (2030-01-01)
        assertRefused("开始时间不能晚于结束时间", TextUtil.verifyTimeOk(context, now, now - 86400000L));
        assertRefused("开始时间不能晚于当前时间", TextUtil.verifyStartTimeAfterNow_project(context, now, now + 86400000L));
        assertRefused("结束时间不能晚于当前时间", TextUtil.verifyTimeAfterNow(context, now, now + 86400000L));
        assertTrue("至今", TextUtil.verifyTimeAfterNow(context, now, 1893427200000L));
        // An empty end string with 0 counts as no end chosen.
        assertRefused("请选择结束时间", TextUtil.verifyEndDate(context, "", 0));
    }

    /** The check refused and told the user why (ToastFactory shows one toast per 2 s: let each through). */
    private static void assertRefused(String tip, boolean result) throws Exception {
        assertFalse(tip, result);
        // The latest toast must carry exactly this tip, so a check that refuses silently or with
        // another message fails here.
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // Reopens the gate that the toast just closed, so the next refusal's tip is shown too.
        allowToast();
    }

    private static void allowToast() throws Exception {
        // This goes by reflection to a private static field, so renaming isShow in ToastFactory
        // makes every test here fail with NoSuchFieldException; set(null, ...) works because the
        // field is static.
        Field shown = ToastFactory.class.getDeclaredField("isShow");
        shown.setAccessible(true);
        shown.set(null, true);
    }
}
