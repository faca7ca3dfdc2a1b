/*
 * Drives the purchase flow, the web page bridge, the QR scanner and the share card through the
 * app's own screens against StubServer, checking both the views and the rows the server recorded.
 * buyFirstGood opens the privileges list and presses pay on the second row. payAndReturnFromWx
 * then feeds a WeChat SDK pay response through WXPayEntryActivity, and onlyOrder and waitForDialog
 * read the outcome. Under Robolectric each pay attempt first reaches LoadFail, and the order row
 * stays unpaid until a test marks it paid. post fetches raw JSON for tests that need a bean.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytavo.lib.pay.wxapi.WXPayEntryActivity;
import com.cytavo.official.AppTestCase;
import com.cytavo.official.R;
import com.cytavo.official.analytics.ShareDialog;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.pay.DjPayProgress;
import com.cytavo.official.pay.DjPayWidgetDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.stubserver.StubServer;
import com.cytavo.zxinglib.zxinglibrary.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paid privileges and WeChat pay (billing stays unpaid), web pages and their JS bridge, QR scan. */
public class PayWebScanTest extends AppTestCase {

    /** ToastFactory shows one toast per 2 s (a static flag its handler resets). */
    @Before
    public void toastsAllowed() throws Exception {
        // The field is private and static, so it is fetched with getDeclaredField, opened with
        // setAccessible and set with a null target, before every test.
        Field shown = ToastFactory.class.getDeclaredField("isShow");
        shown.setAccessible(true);
        shown.set(null, true);
    }

    @Test
    public void goodsLoadAndOrderStaysUnpaid() {
        DjPayWidgetDialog pay = buyFirstGood();
        final DjPayProgress progress = (DjPayProgress) pay.findViewById(R.id.pay_progress);
        // Polls until the attempt has ended in LoadFail, so the order row and the toast checked
        // next already exist.
        waitFor("the pay attempt to fail", () -> progress.getStatus() == DjPayProgress.Status.LoadFail);
        // no WeChat app here: the order is kept, unpaid, and the dialog lets the user pay again
        JsonObject order = onlyOrder();
        // goodsId 8001 is the good bought from the second row, and status 0 is the unpaid state.
        assertEquals(8001, order.get("goodsId").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("未能打开微信支付", ShadowToast.getTextOfLatestToast());
        // Both must hold: the dialog still open and its pay button enabled for another try.
        assertTrue(pay.isShowing() && pay.findViewById(R.id.tv_pay).isEnabled());
        // the purchase record lists it as waiting to be paid
        PrivilegeRecordActivity record = start(new Intent(RuntimeEnvironment.getApplication(), PrivilegeRecordActivity.class));
        final ListView list = (ListView) record.findViewById(R.id.lv_privilege_record);
        // texts ends every TextView's text with a newline, so the title plus newline only matches
        // a view whose text ends with the title; a view holding the title with more text after it
        // does not match.
        waitFor("the record", () -> StartTest.texts(list).contains("简历置顶（7天）\n"));
        // The status is looked for in the whole list, not tied to the row found above.
        assertTrue(StartTest.texts(list).contains("待支付"));
    }

    @Test
    public void wxPayResultReachesWaitingScreen() {
        // errCode -2 is a non-zero SDK result, so the return counts as a failed payment, and the
        // server row stays at status 0.
        payAndReturnFromWx(buyFirstGood(), -2);
        waitForDialog("您的订单付款失败，请重新支付");
        assertEquals(0, onlyOrder().get("status").getAsInt());
    }

    @Test
    public void paidOrderShowsPaidBranch() {
        DjPayWidgetDialog pay = buyFirstGood();
        // setOrderPaid needs the orderId, so the test waits until the pay attempt has created the
        // order row.
        waitFor("the order", () -> StubServer.rows("order").size() == 1);
        // The order is marked paid before the response is delivered, so whatever the app reads
        // after errCode 0 already sees it paid.
        StubServer.setOrderPaid(onlyOrder().get("orderId").getAsString());
        payAndReturnFromWx(pay, 0);
        waitForDialog("支付成功");
    }

    @Test
    public void webPageBridgeCallOpensJobDetail() {
        logIn("13900000011", "pass1234");
        String url = StubServer.baseUrl() + "/h5/privilege";
        WebViewActivity web = start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
        // Robolectric's WebView shadow records the last loaded url, which must be the extra passed
        // in.
        assertEquals(url, Shadows.shadowOf(web.mWebView).getLastLoadedUrl());
        // the page calls window.Android.runAndroidMethod(...)
        WebViewActivity.JsBridgeHandler bridge = (WebViewActivity.JsBridgeHandler)
                Shadows.shadowOf(web.mWebView).getJavascriptInterface("Android");
        // The interface registered under the name Android is called directly, as the page's script
        // would; the scheme URL names the action and carries the job id.
        bridge.runAndroidMethod("cytavo://app/openJobUrl?jobId=1003");
        // Runs pending main-looper work so the start that follows the call is recorded before it
        // is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(GoudaJobInfoUI.class.getName(), next.getComponent().getClassName());
        // The jobId query value arrives as the jid extra of the job detail screen.
        assertEquals("1003", next.getStringExtra("jid"));
    }

    @Test
    public void webPageLowercaseBridgeCallKeepsItsJobId() {
        logIn("13900000011", "pass1234");
        WebViewActivity web = start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", StubServer.baseUrl() + "/h5/privilege"));
        WebViewActivity.JsBridgeHandler bridge = (WebViewActivity.JsBridgeHandler)
                Shadows.shadowOf(web.mWebView).getJavascriptInterface("Android");
        // Path and query key are lower case here, yet the same job id must reach the jid extra, so
        // both are matched without regard to case.
        bridge.runAndroidMethod("cytavo://app/openjoburl?jobid=1003");
        ShadowLooper.idleMainLooper();
        assertEquals("1003", Shadows.shadowOf(web).getNextStartedActivity().getStringExtra("jid"));
    }

    @Test
    public void scannedCodeIsSentToServer() {
        NewCytavoOfficialMainActivity main = start(logIn("13900000011", "pass1234"));
        ((RadioButton) main.findViewById(R.id.radio_square)).performClick();
        // Lets the tab switch complete so the square tab's scan button is in the view tree.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.scan_zxing).performClick();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        String code = StubServer.baseUrl() + "/h5/event/42";
        // Set before the capture screen is built, so once set up it has this code to return as its
        // result.
        MipcaActivityCapture.setScannedCode(code);
        Activity capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        // The capture screen's result code and intent are handed back to the main screen as
        // onActivityResult would get them.
        Shadows.shadowOf(main).receiveResult(scan.intent, Shadows.shadowOf(capture).getResultCode(),
                Shadows.shadowOf(capture).getResultIntent());
        waitFor("the scan to reach the server", () -> StubServer.rows("scan").size() == 1);
        assertEquals(code, StubServer.rows("scan").get(0).getAsJsonObject().get("code").getAsString());
        // the server knows the code as a plain link: the app opens it
        waitFor("the link to open", () -> {
            // Each getNextStartedActivity call removes the intent it returns, so the poll skips
            // earlier starts until a WebViewActivity start carries the scanned code as its url.
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            return next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())
                    && code.equals(next.getStringExtra("url"));
        });
    }

    @Test
    public void sharePictureDrawsTheJobCardWithItsQrCode() throws Exception {
        // The server's job JSON is mapped with Gson into the app's own bean, giving the expected
        // name, card title and share url.
        NewPositionDetailBean job = new com.google.gson.Gson().fromJson(post("/api/job/detail", "{\"jid\":\"1002\"}"),
                NewPositionDetailBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog share = new ShareDialog(host, ShareDialog.MODE_CARD);
        share.setShareData(job.data.jobDetailBase.jobName, "", null, R.drawable.hotcompany, null, job, null);
        share.show();
        share.findViewById(R.id.ll_share_card).performClick();
        // Choosing the card option closes the share dialog and starts SharePicActivity from the
        // host.
        assertTrue(!share.isShowing());
        SharePicActivity card = start(Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals(job.data.jobDetailBase.jobName, ((TextView) card.findViewById(R.id.tv_position)).getText().toString());
        assertEquals(job.data.jobDetailTop.cardTitle, ((TextView) card.findViewById(R.id.tv_qr_title)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.share_card_qr_code)).getDrawable()).getBitmap();
        // the code holds the job's share link
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills px row by row with ARGB ints, the format RGBLuminanceSource reads;
        // decode throws when no code is found, which fails the test.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        com.google.zxing.Result read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))));
        assertEquals(job.data.jobDetailTop.cardShareUrl, read.getText());
    }

    /**
     * setDoOutput makes the connection send a POST; the "\\A" delimiter makes Scanner return the
     * whole body as one token, and an empty body makes next() throw.
     */
    private static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Logs in, opens the privileges, waits for the goods, buys the first and presses pay; returns the pay dialog. */
    private static DjPayWidgetDialog buyFirstGood() {
        logIn("13900000012", "pass1234");
        PrivilegeActivity screen = start(new Intent(RuntimeEnvironment.getApplication(), PrivilegeActivity.class));
        final ListView list = (ListView) screen.findViewById(R.id.lv_privilege);
        // The second laid-out row is read next, so at least two children must exist; childCount
        // counts only rows already laid out.
        waitFor("the goods", () -> list.getCount() > 4 && list.getChildCount() > 1);
        assertEquals("简历在HR搜索结果中优先展示",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_privilege_describe)).getText().toString());
        // The description is checked first so the purchase is of the expected good.
        list.getChildAt(1).findViewById(R.id.imgBtn_buy).performClick();
        DjPayWidgetDialog pay = (DjPayWidgetDialog) ShadowDialog.getLatestDialog();
        assertEquals("简历置顶（7天）", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        // Pressing pay starts the attempt whose outcome the callers wait on.
        pay.findViewById(R.id.tv_pay).performClick();
        return pay;
    }

    /** WeChat hands its result to WXPayEntryActivity; waits until the waiting screen shows the outcome. */
    private static void payAndReturnFromWx(final DjPayWidgetDialog pay, int errCode) {
        final DjPayProgress progress = (DjPayProgress) pay.findViewById(R.id.pay_progress);
        // The response is delivered only after the attempt has failed to open the pay app, so it
        // answers an order that already exists.
        waitFor("the pay attempt", () -> progress.getStatus() == DjPayProgress.Status.LoadFail);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        // The entry screen, handed the PayResp as the SDK would, must finish itself at once.
        assertTrue(entry.isFinishing());
        waitFor("the order status", () -> !pay.isShowing());
    }

    private static JsonObject onlyOrder() {
        JsonArray orders = StubServer.rows("order");
        // Exactly one order row is required, so a repeated purchase fails here.
        assertEquals(1, orders.size());
        return orders.get(0).getAsJsonObject();
    }

    /** Waits until the screen shows a dialog with this message. */
    private static void waitForDialog(final String message) {
        waitFor("a dialog saying " + message, () -> {
            // All shown dialogs are searched, not only the latest; a dialog without tv_msg gives
            // null and is skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView msg = (TextView) d.findViewById(R.id.tv_msg);
                if (d.isShowing() && msg != null && message.equals(msg.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }
}
