/*
 * Callbacks a host receives as each page registers or drops its ScrollableListener under its page
 * position.
 */
package com.cytavo.official.widget.stickynav;

/** 宿主收集各页的 ScrollableListener */
public interface ScrollableFragmentListener {
	void onFragmentAttached(ScrollableListener listener, int position);

	void onFragmentDetached(ScrollableListener listener, int position);
}
