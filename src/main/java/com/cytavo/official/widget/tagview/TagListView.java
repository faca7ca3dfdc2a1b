/*
 * A ViewGroup that places children left to right and wraps to a new line when the next one would
 * overflow, with 8 dp between items and between lines. setTags builds TextViews from Tag objects
 * in the current style and stores each Tag as the view's tag; setTagViews takes views as given.
 * Both replace all children and route clicks through addTagView. Style setters affect only tags
 * built afterwards. Clicks are reported only while tagClickable is set, which
 * setOnTagClickListener turns on.
 */
package com.cytavo.official.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 自动换行排列的标签;标签可由 Tag 生成,也可直接给出视图
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		/** data:Tag 生成的标签为该 Tag,给出的视图为其 getTag() */
		void onTagClick(View tagView, Object data);
	}

	private OnTagClickListener onTagClickListener;
	private boolean tagClickable;
	private int textColor = 0xFF666666;
	private int backgroundRes;
	private int textSizeSp = 14;
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Spacing in pixels, e.g. 16 at density 2.0; it also sets the tag padding.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
		setTagClickable(true);
	}

	public void setTagClickable(boolean clickable) {
		this.tagClickable = clickable;
	}

	/** 标签文字颜色(颜色值) */
	public void setTagViewTextColorRes(int color) {
		this.textColor = color;
	}

	public void setTagViewBackgroundRes(int resId) {
		this.backgroundRes = resId;
	}

	public void setTagViewTextSize(int sp) {
		this.textSizeSp = sp;
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (Tag tag : tags) {
			TextView view = new TextView(getContext());
			view.setText(tag.getTitle());
			view.setTextColor(textColor);
			view.setTextSize(textSizeSp);
			view.setPadding(spacing, spacing / 2, spacing, spacing / 2);
			// A tag's own background wins, then the list default; when both are 0, the background
			// is left unchanged.
			int background = tag.getBackgroundResId() != 0 ? tag.getBackgroundResId() : backgroundRes;
			if (background != 0) {
				view.setBackgroundResource(background);
			}
			view.setSelected(tag.isChecked());
			view.setTag(tag);
			addTagView(view, getChildCount());
		}
	}

	public void setTagViews(List<View> views) {
		removeAllViews();
		for (View view : views) {
			addTagView(view, getChildCount());
		}
	}

	public void addTagView(final View view, int index) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tagClickable && onTagClickListener != null) {
					onTagClickListener.onTagClick(v, v.getTag());
				}
			}
		});
		addView(view, index);
	}

	public void removeTagView(View view) {
		removeView(view);
	}

	public int getTagSize() {
		return getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured no wider than the inner width.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 check keeps the first item on its line even when it is too wide.
			// Otherwise, e.g. with an inner width of 300 and x at 220, a 100-wide tag moves to the
			// next line.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The height is the last line's top plus its tallest item and the padding.
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// This uses the same wrapping rule as measuring, so positions agree with the measured
			// height.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
					getPaddingTop() + y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
