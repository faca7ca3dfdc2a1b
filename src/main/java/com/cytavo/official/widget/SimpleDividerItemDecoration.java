/*
 * Draws a one-pixel grey line under each RecyclerView item: the item offsets reserve that pixel
 * and onDraw paints inside it.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 行间 1px 分割线
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint paint = new Paint();

	public SimpleDividerItemDecoration(Context context) {
		paint.setColor(0xFFE5E5E5);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Adds one pixel of extra bottom space to every item, the last one included.
		outRect.set(0, 0, 0, 1);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The line spans the list width minus its horizontal padding and covers y from the
			// child's bottom to bottom + 1.
			c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
					child.getBottom() + 1, paint);
		}
	}
}
