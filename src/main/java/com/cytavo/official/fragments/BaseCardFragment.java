/*
 * Thin facade over the parent's swipe card stack: each public method renames a parent operation,
 * such as clearing the stack, showing cards again from the cards list or flinging the top card
 * right, and the exit listener is passed through as a swipe listener.
 */
package com.cytavo.official.fragments;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 卡片Fragment的基类：与BaseSwitchFragment相同的卡片堆，卡片数据放在cards中
 */
public abstract class BaseCardFragment extends BaseSwitchFragment {

    /** 当前卡片适配器 */
    protected BaseAdapter cardAdapter;

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // Keeps its own reference before handing the adapter to the card stack, so subclasses can
        // reach it through cardAdapter.
        cardAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setCardExitListener(CardExitListener listener) {
        setCardSwipeListener(listener);
    }

    public void setButtonIcons(int background, int pressed, int normal) {
        setIgnoreButtonResources(background, pressed, normal);
    }

    public void setSwipeView(View view) {
        swipeView = view;
    }

    public int getCurrentIndex() {
        return getCardCount();
    }

    public int getCardIndex() {
        return getCardCount();
    }

    public void clearCardStack() {
        resetCards();
    }

    public void clearAdapter() {
        resetCards();
    }

    public void refreshAdapter() {
        refreshCards();
    }

    /** 把顶部卡片右滑出去 */
    public void reloadCards() {
        flingRight();
    }

    public void showEmptyView(View view) {
        setEmptyView(view);
    }

    public interface CardExitListener extends CardSwipeListener {
    }
}
