/*
 * Event carrying the new current page index as a plain int, which is 0 until it is set.
 */
package com.cytavo.official.eventbus;

/**
 * 左右滑动详情页时当前页序号改变
 */
public class SwipeChangeCurrentIndexEvent {

    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
