/*
 * Draws its text one character at a time, spread across the measured width so that the gaps
 * between characters are equal. It draws with the view's own paint, whose color is set once to the
 * current text color when the view is constructed.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

	Paint paint;

	public JustifyTextView(Context context) {
		super(context);
		init();
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x, y;
		int maxWidth = getMeasuredWidth();
		int size = (int) getTextSize();
		int length = getText().length();
		// a single character has no gaps to spread
		int space = length == 1 ? 0 : (maxWidth - (size * length)) / (length - 1);
		for (int i = 0; i < length; ++i) {
			// Character i starts at i*(size+space). With a width of 300, a size of 40 and 5
			// characters, space is (300-200)/4 = 25, so x is 0, 65, 130, 195 and 260. The baseline
			// sits one text size below the top. Empty text runs no iterations.
			x = i * space + i * size;
			y = size;
			canvas.drawText("" + getText().charAt(i), x, y, paint);
		}
	}
}
