/*
 * Lays out text labels in left-to-right rows that wrap at the group's width, with an optional cap
 * on the rows that count toward height. onMeasure measures every child first. measure() then walks
 * the children with the same wrap rule that onLayout uses, to count rows and derive the height
 * that onLayout later fills. Three setters turn label lists into single-line, end-ellipsized
 * TextViews and differ only in styling; setContent also lets full-width labels expand to several
 * lines on click. Gaps are given in dp and stored in pixels.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.CertificateBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Row counters are refreshed only by measure(): rowCount is capped by maxRows and sizes the view,
 * while realRowCount counts every wrapped row.
 */
public class LabelsView extends ViewGroup {

    /**
     * 标签水平方向的间隔
     */
    private int horizontalSpace;

    /**
     * 标签竖直方向的间隔，首尾的间隔也包括
     */
    private int verticalSpace;

    /**
     * ViewGroup显示的行数（受最大行数限制）
     */
    private int rowCount;

    /**
     * ViewGroup真实的行数
     */
    private int realRowCount;

    /**
     * 控制最大的行数
     */
    private int maxRows = Integer.MAX_VALUE;

    private Context mContext;
    /**
     * Placement cursor used only inside onLayout: the x of the next label and the top of the
     * current row, in pixels.
     */
    private int currentHeight, currentWidth;

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Both gaps default to 6dp, e.g. 12px at density 2.0; the int cast truncates, so at
        // density 1.33 this gives 7px.
        verticalSpace = horizontalSpace = (int) (CytavoApp.screenDensity * 6);
    }

    /**
     * 提供给外界的清空所有TextView的方法
     */
    public void clearViews() {
        // An empty list makes setArrayListString remove every child and add none.
        setArrayListString(new ArrayList<String>());
    }

    /**
     * 获得标签View的实际行数
     *
     * @return 行数
     */
    public int getRows() {
        // Counts every wrapped row and ignores maxRows; only measure() updates it, so it is 1
        // before the first measure pass and also when there are no labels.
        return realRowCount;
    }

    /**
     * 对ViewGroup中的子View进行排列，放在适当的位置上
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        currentWidth = 0;
        // The first row starts one vertical gap below the top, matching the top gap that measure()
        // adds.
        currentHeight = 0 + verticalSpace;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A label wraps when its width plus its trailing gap would pass the measured width. At
            // i = 0 a label too wide for the view still wraps, leaving the first row empty, and
            // measure() counts that row the same way.
            if (currentWidth + child.getMeasuredWidth() + horizontalSpace > getMeasuredWidth()) {
                currentWidth = 0;
                // The new row starts below the previous child, which is the last one on the row
                // just ended. maxRows is not consulted here, so labels past it are still placed
                // below the measured height.
                currentHeight += (i > 0 ? getChildAt(i - 1).getMeasuredHeight() : 0) + verticalSpace;
            }

            child.layout(currentWidth, currentHeight, currentWidth + child.getMeasuredWidth(), currentHeight
                    + child.getMeasuredHeight());
            // Example: 100px labels with 12px gaps in a 300px view go at x 0 and 112, and the
            // third wraps (224 + 112 > 300) to x 0.
            currentWidth += child.getMeasuredWidth() + horizontalSpace;
        }
    }

    /**
     * 计算该ViewGroup的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional measured width from the spec, and measure() reads it
        // as the wrap limit, so this call must come first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children must be measured before measure() reads their sizes.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        // 计算自己的测量值
        int[] result = measure();
        setMeasuredDimension(result[0], result[1]);
    }

    /**
     * 设置内容
     *
     * @param listString 集合
     */
    public void setArrayListContent(ArrayList<CertificateBean> listString) {
        // Unlike setArrayListString, this appends to the existing labels without removing them;
        // null or empty input leaves the view unchanged.
        if (listString == null || listString.size() == 0) {
            return;
        }

        for (int i = 0; i < listString.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // 单行显示，超出部分省略
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            tv.setBackgroundResource(R.drawable.positon_detail_tag_orange);

            tv.setTextColor(getResources().getColor(R.color.white));

            CertificateBean bean = listString.get(i);
            tv.setText(bean.getName());

            addView(tv);

        }
    }

    public void setArrayListString(ArrayList<String> listString) {
        // Children are removed before the null/empty check, so null or empty input clears the
        // view.
        removeAllViews();
        if (listString == null || listString.size() == 0) {
            return;
        }

        for (int i = 0; i < listString.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // 单行显示，超出部分省略
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            tv.setBackgroundResource(R.drawable.label_bg);

            tv.setTextColor(getResources().getColor(R.color.pro_normal_text));

            String label = listString.get(i);
            tv.setText(label);

            addView(tv);

        }
    }

    /**
     * 提供给外界标签内容的方法
     *
     * @param listContent 标签文字及其状态，0为高亮
     */
    public void setContent(Map<String, Integer> listContent) {
        // Appends without clearing, in the map's own iteration order.
        if (listContent == null || listContent.size() == 0) {
            return;
        }

        final LabelsView mView = this;

        for (Entry<String, Integer> s : listContent.entrySet()) {
            TextView tv = new TextView(mContext);

            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // 单行显示，超出部分省略
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            // 0 selects the highlighted style and any other value selects the gray one; a null
            // value throws when unboxed.
            if (s.getValue() == 0) {
                tv.setBackgroundResource(R.drawable.positon_detail_tag_orange);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv.setBackgroundResource(R.drawable.positon_detail_tag_gray);
                tv.setTextColor(getResources().getColor(R.color.tag_gray));
            }

            final String label = s.getKey();
            tv.setText(label);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 只有占满整行的标签才可展开/收起
                    if (v.getWidth() < mView.getWidth()) {
                        return;
                    }

                    if (v instanceof TextView) {
                        TextView tv = (TextView) v;
                        // More than one line means the label is expanded, so it collapses to one
                        // ellipsized line; otherwise it is allowed to wrap.
                        if (tv.getLineCount() > 1) {
                            tv.setSingleLine(true);
                        } else {
                            tv.setSingleLine(false);
                        }
                    }

                    // 触发重新测量和布局
                    v.getParent().requestLayout();

                }
            });
            addView(tv);
        }
    }

    /**
     * 设置水平方向的间隔
     *
     * @param space 距离，以dp为单位
     */
    public void setHorizontalSpace(int space) {
        // Converts dp to pixels with truncation and requests no relayout, so the change shows on
        // the next layout pass.
        this.horizontalSpace = (int) (space * CytavoApp.screenDensity);
    }

    /**
     * 控制最大的行数
     */
    public void setMaxRows(int mMaxRows) {
        // Limits only the rows that add height in measure(); realRowCount and onLayout still cover
        // every label.
        this.maxRows = mMaxRows;
    }

    /**
     * 设置竖直方向上的间隔
     *
     * @param space 距离，以dp为单位
     */
    public void setVerticalSpace(int space) {
        this.verticalSpace = (int) (space * CytavoApp.screenDensity);
    }

    /**
     * 统计实际行数，以及实际的宽和高
     */
    private int[] measure() {
        int width = 0, height = 0, iRow = 1, iWidthCount = 0;
        realRowCount = rowCount = iRow;

        int specWidth = getMeasuredWidth();

        // 统计实际行数
        View lastView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            lastView = v;
            if (i == 0) {
                // The first row's height comes from the first child, and each later row adds the
                // height of the child that starts it.
                height += v.getMeasuredHeight();
            }

            if (iWidthCount + v.getMeasuredWidth() + horizontalSpace > specWidth) {
                iWidthCount = v.getMeasuredWidth() + horizontalSpace;
                realRowCount++;

                // Rows past maxRows still raise realRowCount but add no height.
                if (rowCount < maxRows) {
                    rowCount++;
                    height += v.getMeasuredHeight();
                }
            } else {
                iWidthCount += v.getMeasuredWidth() + horizontalSpace;
                // 统计最大的宽度
                width = iWidthCount > width ? iWidthCount : width;
            }

        }

        if (specWidth == 0 || lastView == null) {
            return new int[]{0, 0};
        }
        // 统计行和宽度和高度
        iRow = ++rowCount;

        // 加上到底部的height+向下的间隔
        height += iRow * verticalSpace;

        return new int[]{specWidth, height};
    }

}
