/*
 * Text view drawn with an outline: a second, hidden TextView built from the same attributes is
 * painted as a white 10-px stroke, then this view draws its normal fill text on top. Measuring
 * copies the current text into the outline view, and layout and layout params are passed on to it,
 * so both render the same text in the same place.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
	private TextView outlineTextView = null;

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The outline view is never attached to a window; it is only measured, laid out and drawn
		// through this view's callbacks.
		outlineTextView = new TextView(context, attrs);
		init();
	}

	public StrokeTextView(Context context) {
		super(context);
		outlineTextView = new TextView(context);
		init();
	}

	public void init() {
		TextPaint tp1 = outlineTextView.getPaint();
		tp1.setStrokeWidth(10);
		tp1.setStyle(Paint.Style.STROKE);
		outlineTextView.setTextColor(Color.parseColor("#ffffff"));
		// Gravity is copied once here, so a later setGravity on this view does not reach the
		// outline.
		outlineTextView.setGravity(getGravity());
	}

	protected void onDraw(Canvas canvas) {
		// The stroke must be drawn first so the fill text covers its inner half and only the outer
		// edge shows.
		outlineTextView.draw(canvas);
		super.onDraw(canvas);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		outlineTextView.layout(left, top, right, bottom);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		CharSequence s1 = outlineTextView.getText();
		// Syncing text here means a setText on this view reaches the outline on the next measure
		// pass; postInvalidate then redraws with the updated outline.
		if (s1 == null || !s1.equals(this.getText())) {
			outlineTextView.setText(this.getText());
			this.postInvalidate();
		}
		outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		outlineTextView.setLayoutParams(params);
	}

}
