/*
 * Sets up the consent row of a dialog: each tick or untick of the checkbox is posted on the
 * default EventBus as a PrivacyDialogEvent carrying the new state. The text beside it is built
 * from four styled pieces: a grey lead-in and three blue agreement titles. Each title opens its
 * page in WebViewActivity with the share button off. createStyledSpan gives every piece a colour
 * span and a click span covering its whole length, and LinkMovementMethod on the TextView is what
 * lets those clicks reach onClick.
 */
package com.cytavo.official.ui;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytavo.official.R;
import com.cytavo.official.eventbus.PrivacyDialogEvent;

import org.greenrobot.eventbus.EventBus;

class AgreementViewHolder {

  public CheckBox protocolCheckBox;
  public TextView protocolText;

  public AgreementViewHolder(View dialogView) {
    protocolCheckBox = dialogView.findViewById(R.id.cb_protocol);
    protocolText = dialogView.findViewById(R.id.tv_protocol);
    protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Posts on both checking and unchecking, so subscribers always receive the current state
        // rather than only acceptance.
        EventBus.getDefault().post(new PrivacyDialogEvent(isChecked));
      }
    });
    SpannableStringBuilder builder = new SpannableStringBuilder();
    int colorPrimary = Color.parseColor("#04498d");
    // The lead-in gets no click handler, so only the three bracketed titles react to taps.
    builder.append(createStyledSpan("已阅读并同意职通平台", Color.parseColor("#999999"), null))
        .append(createStyledSpan("《服务协议》", colorPrimary, new ClickableSpan() {
          @Override
          public void onClick(@NonNull View view) {
            openWebPage(view.getContext(),"https://www.jobsite.example/html/agreement/registered/index.html");
          }

          @Override
          public void updateDrawState(@NonNull TextPaint ds) {
            // Overriding without calling super also skips ClickableSpan's default link colour, so
            // the colour from the ForegroundColorSpan stays visible and the text is not
            // underlined.
            ds.setUnderlineText(false);
          }
        })).append(createStyledSpan("《隐私政策》", colorPrimary, new ClickableSpan() {
      @Override
      public void onClick(@NonNull View view) {
        openWebPage(view.getContext(),"https://www.jobsite.example/html/agreement/privacy/index.html");
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
      }
    })).append(createStyledSpan("《增值服务协议》", colorPrimary, new ClickableSpan() {
      @Override
      public void onClick(@NonNull View view) {
        openWebPage(view.getContext(),"https://www.jobsite.example/html/agreement/service/index.html");
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
      }
    }));
    // Without this movement method, taps on the TextView never reach the ClickableSpan onClick
    // handlers.
    protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    // A transparent highlight avoids the coloured background block that would otherwise flash over
    // a tapped title.
    protocolText.setHighlightColor(Color.TRANSPARENT);
    protocolText.setText(builder);

  }
  private static void openWebPage(Context context, String url) {
  Intent intent = new Intent();
  // An explicit intent to WebViewActivity, which is given the page address under the "url" extra.
  intent.setClass(context, WebViewActivity.class);
  intent.putExtra("url", url);
  intent.putExtra("hasShareBtn", false);
    context.startActivity(intent);
}

  private CharSequence createStyledSpan(@NonNull String agreement, int color,
      ClickableSpan clickableSpan) {
    ForegroundColorSpan textColorSpan = new ForegroundColorSpan(color);
    SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
    // EXCLUSIVE_EXCLUSIVE limits both spans to exactly this piece, so text appended after it by
    // the caller does not pick up its colour or click target.
    builder.setSpan(textColorSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(clickableSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }
}
