/*
 * Tells listeners a wheel's previous and new current index after it changes.
 */
package com.cytavo.official.widget.wheelview;

/** 滚轮当前项变化 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
