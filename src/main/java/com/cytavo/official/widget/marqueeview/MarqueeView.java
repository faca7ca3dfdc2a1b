/*
 * Shows one news item at a time as a single-line text view and lets ViewFlipper cycle through the
 * items. Each call to startWithList discards the previous items and rebuilds from the given list.
 * A click on an item reports its index, view and bean to the listener.
 */
package com.cytavo.official.widget.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cytavo.official.bean.JobFieldNewsMarqueeBean;

import java.util.List;

/**
 * 轮播的求职头条消息,一次显示一条,定时切换到下一条
 */
public class MarqueeView extends ViewFlipper {

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 用消息列表重建各条并开始轮播 */
    public void startWithList(List<JobFieldNewsMarqueeBean> list) {
        // Stopping and clearing first makes repeated calls replace the items instead of adding to
        // them; a null or empty list leaves the view empty and stopped.
        stopFlipping();
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // These are copied to finals so each click handler keeps its own item's index and
            // bean.
            final int index = i;
            final JobFieldNewsMarqueeBean bean = list.get(i);
            final TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(bean.getContents());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener is read at click time, so setting it after startWithList
                        // still works.
                        onItemClickListener.onItemClick(index, textView, bean);
                    }
                }
            });
            addView(textView);
        }
        // A single item has nothing to cycle to, so flipping starts only for two or more items.
        if (list.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, TextView view, JobFieldNewsMarqueeBean bean);
    }
}
