/*
 * Draws a vertical strip of letters, each in an equal-height cell, and turns touches on it into
 * letter callbacks. Down and move report the cell under the finger only when it differs from the
 * last one reported. Up or cancel clear that memory and report the cell where the finger left.
 * touchedIndex is the state shared between these events.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引条:按下/滑动时回调所在字母及其序号,抬起时回调最后的字母
 */
public class RightCharacterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter, int index);

		void onTouchingLetterUp(String letter);
	}

	private List<String> letters = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no letter is held, so the first down always reports.
	 */
	private int touchedIndex = -1;

	public RightCharacterListView(Context context) {
		this(context, null);
	}

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp is converted to pixels with the scaled density, so the text follows the user's
		// font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLetters(List<String> letters) {
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		float cellHeight = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			// The baseline sits three quarters down its cell: with height 260 and 26 letters, each
			// cell is 10 px and letter 2 is drawn at y 25.
			canvas.drawText(letters.get(i), getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty()) {
			return false;
		}
		// Maps y to a cell: height 260, 26 letters and y 55 give 5.5, which truncates to 5.
		// Clamping keeps touches above or below the strip on the first or last letter.
		int index = (int) (event.getY() / getHeight() * letters.size());
		index = Math.max(0, Math.min(letters.size() - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != touchedIndex) {
				touchedIndex = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters.get(index), index);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedIndex = -1;
			if (listener != null) {
				listener.onTouchingLetterUp(letters.get(index));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
