/*
 * Lets StickyNavLayout ask a page whether its content still takes the drag.
 */
package com.cytavo.official.widget.stickynav;

import android.view.MotionEvent;

/** StickyNavLayout 里的一页:其内容是否正在自行滚动(未到顶) */
public interface ScrollableListener {
	boolean isViewBeingDragged(MotionEvent event);
}
