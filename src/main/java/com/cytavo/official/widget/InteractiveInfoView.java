/*
 * Fills itself with one clickable, emoji-capable text row for each ComplexInfo. Each row shows the
 * item's prefix followed by its text, underlined and coloured. Taps are reported to an
 * OnBtnClickListener together with the item of the tapped row.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytavo.official.cache.im.model.ComplexInfo;
import com.cytavo.official.util.DensityUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * @description:
 * 互动信息
 */

public class InteractiveInfoView extends LinearLayout {
    public InteractiveInfoView(Context context) {
        super(context);
    }

    /**
     * The listener is read at tap time, so a listener set after setData still receives clicks.
     */
    public OnBtnClickListener mListener;

    public void setData(ArrayList<ComplexInfo>dataList){
        // Existing rows are removed first, and a null or empty list leaves the view empty.
        removeAllViews();
        if (dataList!=null&&dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                final ComplexInfo info = dataList.get(i);
                EmojiconTextView textView=new EmojiconTextView(getContext());
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                textView.setPadding(0, DensityUtil.dip2px(getContext(),3), 0, DensityUtil.dip2px(getContext(),3));
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                // Each row shows at most two lines and ends in an ellipsis when the text is cut.
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);//开启...
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#333333"));
                // The item text is wrapped in font and underline tags and added after the prefix,
                // and Html.fromHtml turns the whole string into styled text.
                String str="<font color='#0DB6D7' size='14'><u>"+info.text+"</u></font>";
                textView.setText(Html.fromHtml(info.prefix+str));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener!=null){
                            mListener.onBtnClick(info);
                        }
                    }
                });
                addView(textView);
            }
        }
    }
   public void setListener(OnBtnClickListener listener){
        this.mListener=listener;
   }


    public InteractiveInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBtnClickListener{
        void onBtnClick(ComplexInfo info);
    }
}
