/*
 * Drives the about screen: a cache-size row with a clear action, rows that open the agreement
 * pages, the disclaimer, the website and weibo, and a service-line row. initViews binds every row
 * to this activity's onClick, which dispatches on the view id. The cache size is measured from the
 * image cache directory on each onResume and kept in the static cacheSize. clearCache deletes that
 * directory and the video player's default cache, then signals handler, which shows a toast,
 * resets the label and zeroes cacheSize. Agreement pages and the official site open in
 * WebViewActivity with a url extra; website and weibo use an external ACTION_VIEW, and the phone
 * row opens the dialer.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.Utility;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;

/**
 * @ClassName: AboutUI
 * @Description: 关于页面
 */
public class AboutUI extends BaseCustomTitleActivity implements View.OnClickListener {

    private static final String TAG = AboutUI.class.getSimpleName();

    private RelativeLayout cleanLayout;
    private TextView cleanText;
    private RelativeLayout givegoodlayout;
    private RelativeLayout websiteLayout;
    private TextView websiteText;
    private RelativeLayout weiboLayout;
    private TextView weiboText;
    private RelativeLayout protocol1Layout;
    private RelativeLayout protocol2Layout;
    private RelativeLayout protocol3Layout;
    private RelativeLayout disclaimerLayout;
    private RelativeLayout welcomeLayout;
    private RelativeLayout officialWebsiteLayout;
    private TextView officialWebsiteText;
    private RelativeLayout serviceTelLayout;
    private TextView serviceTelText;
    private ImageView logoImage;

    private Context context;

    /**
     * Static, so the last measured size is shared by every instance of this screen and survives
     * recreation; only updateCacheSize and the clear-success message write it.
     */
    public static long cacheSize = 0;

    private DatabaseCenter cacheHelper;

    /**
     * Values that handler switches on; any other code matches neither case and only reaches
     * super.handleMessage.
     */
    private static final int MSG_CLEAR_SUCCESS = 1;
    private static final int MSG_CLEAR_FAIL = 2;

    /**
     * Created when the activity is constructed on the main thread, so it binds to the main looper,
     * and its toasts and label updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Exceptions from the toast or label update are logged through CrashHandler instead of
            // escaping the message loop.
            try {

                switch (msg.what) {
                case MSG_CLEAR_SUCCESS:
                    Toast.makeText(context, context.getResources().getString(R.string.qingliwanbi), Toast.LENGTH_SHORT).show();
                    // Shows zero directly without measuring again; onResume measures the directory
                    // the next time the screen returns.
                    cleanText.setText("0k");
                    cacheSize = 0;
                    break;
                case MSG_CLEAR_FAIL:
                    Toast.makeText(context, context.getResources().getString(R.string.qinglishibai), Toast.LENGTH_SHORT).show();
                    break;
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Both deletions run on the calling thread, which is the UI thread when called from onClick;
     * success goes through handler. If either deletion throws, the exception is logged and no
     * message is sent, so the label and cacheSize stay as they were.
     */
    private void clearCache() {
        try {
            Utility.delSDFile(new File(StoragePaths.IMAGE_CACHE_DIR));
            // Also clears the GSY video player's default cache; this part is not in the size that
            // updateCacheSize measures.
            com.shuyu.gsyvideoplayer.GSYVideoManager.instance().clearAllDefaultCache((Context) this);
            handler.sendEmptyMessage(MSG_CLEAR_SUCCESS);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument setContentView of BaseCustomTitleActivity receives both the layout and
        // the title text.
        setContentView(R.layout.layout_about, getString(R.string.more_about_us));
        // context has to be set before any click or handler message arrives, since both use it for
        // toasts and intents.
        context = this;
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measures again on every return to the screen, so the label reflects changes made while
        // the user was away.
        updateCacheSize();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initData() {

    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.iv_about_logo);
        logoImage.setImageResource(R.drawable.img_logo);
        //设置清理缓存
        cleanLayout = (RelativeLayout) findViewById(R.id.layout_set_clean);
        cleanLayout.setOnClickListener(this);
        cleanText = (TextView) findViewById(R.id.set_chean_tv);
        // 给个好评
        givegoodlayout = (RelativeLayout) findViewById(R.id.layout_givegood);
        givegoodlayout.setOnClickListener(this);
        // 官网
        websiteLayout = (RelativeLayout) findViewById(R.id.layout_about_website);
        websiteLayout.setOnClickListener(this);
        // 微博
        weiboLayout = (RelativeLayout) findViewById(R.id.layout_about_weibo);
        weiboLayout.setOnClickListener(this);
        // 注册协议
        protocol1Layout = (RelativeLayout) findViewById(R.id.layout_protocol_1);
        protocol1Layout.setOnClickListener(this);
        // 隐私权政策
        protocol2Layout = (RelativeLayout) findViewById(R.id.layout_protocol_2);
        protocol2Layout.setOnClickListener(this);
        // 服务协议
        protocol3Layout = (RelativeLayout) findViewById(R.id.layout_protocol_3);
        protocol3Layout.setOnClickListener(this);
        // 免责声明
        disclaimerLayout = (RelativeLayout) findViewById(R.id.layout_about_disclaimer);
        disclaimerLayout.setOnClickListener(this);
        // 欢迎页
        welcomeLayout = (RelativeLayout) findViewById(R.id.layout_about_welcome);
        welcomeLayout.setOnClickListener(this);
        // 官网
        officialWebsiteLayout = (RelativeLayout) findViewById(R.id.layout_official_website);
        officialWebsiteText = (TextView) findViewById(R.id.tv_official_website);
        // buildLinkText puts a ClickableSpan over the anchor text; its onClick opens
        // WebViewActivity with the official_website string resource rather than the anchor's href.
        officialWebsiteText.setText(buildLinkText("<a href='http://www.careers.example'>www.careers.example</a>"));
        officialWebsiteLayout.setOnClickListener(this);
        // 服务热线
        serviceTelLayout = (RelativeLayout) findViewById(R.id.layout_service_tel);
        serviceTelText = (TextView) findViewById(R.id.tv_service_tel);
        // The same service_tel string is the text shown here and the number dialled from onClick.
        serviceTelText.setText(R.string.service_tel);
        serviceTelLayout.setOnClickListener(this);
        // websiteText
        websiteText = (TextView) findViewById(R.id.about_website);
        // setFlags replaces the whole flag set, clearing anti-aliasing among the others, so
        // setAntiAlias has to come after it to turn that bit back on.
        websiteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        websiteText.getPaint().setAntiAlias(true);// 抗锯齿
        // weiboText
        weiboText = (TextView) findViewById(R.id.about_weibo);
        weiboText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        weiboText.getPaint().setAntiAlias(true);// 抗锯齿

    }

    /**
     * 设置缓存大小文本
     */
    private void updateCacheSize() {
        // Without mounted external storage, the label shows 0K and cacheSize keeps its previous
        // value.
        if (!Utility.isSDCardMounted()) {
            cleanText.setText("0K");
            return;
        }

        try {
            File cacheImageDir = new File(StoragePaths.IMAGE_CACHE_DIR);
            // If measuring fails, cacheSize keeps its last value, possibly from an earlier
            // instance because the field is static, and that value is displayed.
            try {
                cacheSize = Utility.getFileSize(cacheImageDir);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }

            // Any size above zero is formatted by Utility.setFileSize; zero or a negative size
            // shows 0K.
            if (cacheSize > 0) {
                String sizetext = Utility.setFileSize(cacheSize);
                cleanText.setText(sizetext);
            } else {
                cleanText.setText("0K");
            }
        } catch (Exception e) {
            // The outer catch covers the label updates and only logs the exception.
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * The three agreement openers differ only in the url they pass; each sets hasShareBtn to
     * false.
     */
    private void openRegisterAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", "https://www.careers.example/html/agreement/registered/index.html");
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", "https://www.careers.example/html/agreement/privacy/index.html");
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    private void openServiceAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", "https://www.careers.example/html/agreement/service/index.html");
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    private void openDisclaimer() {
        // DisclaimerUI is started directly, with no extras.
        Intent intent = new Intent(AboutUI.this, DisclaimerUI.class);
        startActivity(intent);
    }

    private void openWelcome() {
    }

    private void openWebsite() {
        Uri uri = Uri.parse("http://" + getString(R.string.about_web));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    private void openWeibo() {
        // Same pattern as openWebsite, using the about_weibo string.
        Uri uri = Uri.parse("http://" + getString(R.string.about_weibo));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {

        // Every row listener set in initViews is this activity, so all row taps come here; an id
        // that is not listed does nothing.
        switch (v.getId()) {
        case R.id.layout_set_clean:
            clearCache();
            break;
        case R.id.layout_givegood:
            // Only shows a ToastFactory toast with the geihaoping string.
            Toast toast_givegood = ToastFactory.getToast(context, context.getResources().getString(R.string.geihaoping));
            toast_givegood.show();
            break;
        case R.id.layout_protocol_1:
            // protocol_1
            openRegisterAgreement();
            break;
        case R.id.layout_protocol_2:
            // protocol_2
            openPrivacyPolicy();
            break;
        case R.id.layout_protocol_3:
            // protocol_3
            openServiceAgreement();
            break;
        case R.id.layout_about_disclaimer:
            // disclaimer
            openDisclaimer();
            break;
        case R.id.layout_about_welcome:
            openWelcome();
            break;
        case R.id.layout_about_website:
            openWebsite();
            break;
        case R.id.layout_about_weibo:
            openWeibo();
            break;

        // 官网
        case R.id.layout_official_website:
            // Same in-app target and extras as the ClickableSpan in makeSpanClickable, so the row
            // and the link both lead to the same page.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", getResources().getString(R.string.official_website));
            intent.putExtra("hasShareBtn", false);
            context.startActivity(intent);
            break;
        // 拨打客服电话
        case R.id.layout_service_tel:
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent phoneIntent =
                    new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
            startActivity(phoneIntent);
            break;
        }
    }

    /**
     * 将链接文字改为可点击，点击后在WebView中打开官网
     */
    private CharSequence buildLinkText(String htmlStr) {
        // fromHtml turns each anchor into a URLSpan over its visible text; the input here gives
        // one span across the whole site name.
        Spanned spanned = Html.fromHtml(htmlStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] spans = builder.getSpans(0, spanned.length(), URLSpan.class);
        // Each URLSpan gets a ClickableSpan over the same range; the URLSpan itself stays in the
        // builder.
        for (URLSpan span: spans) {
            makeSpanClickable(builder, span);
        }
        return builder;
    }

    private void makeSpanClickable(SpannableStringBuilder spannableStringBuilder,
            final URLSpan span) {
        // Copying start, end and flags from the URLSpan makes the new span cover exactly the link
        // text, for example 0 to 19 for a 19-character anchor text.
        final int start = spannableStringBuilder.getSpanStart(span);
        final int end = spannableStringBuilder.getSpanEnd(span);
        final int flags = spannableStringBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", getResources().getString(R.string.official_website));
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
            }
        };
        spannableStringBuilder.setSpan(clickable, start, end, flags);
    }
}
