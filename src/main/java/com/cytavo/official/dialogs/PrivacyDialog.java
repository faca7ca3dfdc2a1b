/*
 * Privacy consent dialog. Its buttons dismiss and post a PrivacyDialogEvent on the default
 * EventBus: true for accept and false for decline. A text view shows three clickable document
 * titles that open in WebViewActivity. The titles are joined with no separator, and buildLink
 * gives each one its own colour span and click span.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytavo.official.R;
import com.cytavo.official.eventbus.PrivacyDialogEvent;
import com.cytavo.official.ui.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class PrivacyDialog extends BaseDialog {


    private Button positiveButton;
    private Button negativeButton;
    private TextView protocolView;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.dialog_change_card);
        setContentView(R.layout.dialog_app_privacy_protocol);
        initView();
    }

    private void initView() {
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        protocolView = findViewById(R.id.tv_protocol);
        positiveButton.setOnClickListener(v -> {
            dismiss();
            // The event is posted after dismiss. Subscribers learn the choice only through this
            // event, because the dialog keeps no result.
            EventBus.getDefault().post(new PrivacyDialogEvent(true));
        });
        negativeButton.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new PrivacyDialogEvent(false));
        });


        SpannableStringBuilder sb = new SpannableStringBuilder();
        // One colour is shared by all three link titles.
        int color = Color.parseColor("#04498d");

        sb.append(buildLink("《服务协议》", color, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(widget.getContext(), "https://www.jobportal.example/html/agreement/registered/index.html");
            }

            // Overriding without calling super keeps ClickableSpan from applying its default link
            // colour and underline. The ForegroundColorSpan colour therefore shows, with no
            // underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }));

        sb.append(buildLink("《隐私政策》", color, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(widget.getContext(), "https://www.jobportal.example/html/agreement/privacy/index.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }));
        
        sb.append(buildLink("《增值服务协议》", color, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(widget.getContext(), "https://www.jobportal.example/html/agreement/service/index.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }));

        // Without LinkMovementMethod the ClickableSpans receive no taps. The transparent highlight
        // hides the background flash on press.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolView.setHighlightColor(Color.TRANSPARENT);
        protocolView.setText(sb);
    }

    /**
     * Static and given the tapped view's context, so it needs no dialog instance. It passes the
     * page under the "url" extra and false under "hasShareBtn".
     */
    private static void openWebPage(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hasShareBtn", false);
        context.startActivity(intent);
    }

    /**
     * Both spans cover the whole title, from 0 to its length. For example, "《服务协议》" has 6
     * characters, so the spans run from 0 to 6. EXCLUSIVE_EXCLUSIVE keeps them from growing over
     * text appended later, so each title keeps only its own spans.
     */
    private CharSequence buildLink(@NonNull String content, int color, ClickableSpan span) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
