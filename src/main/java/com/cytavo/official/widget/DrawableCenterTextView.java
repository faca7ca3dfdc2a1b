/*
 * TextView that, when a left compound drawable is set, shifts the canvas right so the icon, its
 * padding and the text (measured as one line) are centered together as one block before normal
 * drawing runs.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有drawableLeft时，文字和图标整体居中
 */
public class DrawableCenterTextView extends TextView {

  public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DrawableCenterTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawableCenterTextView(Context context) {
    super(context);
  }

  @Override protected void onDraw(Canvas canvas) {
    Drawable drawableLeft = getCompoundDrawables()[0];
    if (drawableLeft != null) {

      float textWidth = getPaint().measureText(getText().toString());
      float drawablePadding = getCompoundDrawablePadding();
      float drawableWidth = drawableLeft.getIntrinsicWidth();
      // For example, width 200, text 80, icon 24 and padding 8 give a body of 112 and a shift of
      // (200 - 112) / 2 = 44. Only the horizontal offset changes, and the right, top and bottom
      // drawables are not counted.
      float bodyWidth = textWidth + drawableWidth + drawablePadding;
      // 居中对齐的偏移量
      canvas.translate((getWidth()-bodyWidth)/2,0);
    }
    super.onDraw(canvas);

  }
}
