/*
 * Wraps a BaseSwitchActivity card stack around the layoutCards view of fragment_switch_cards,
 * which onCreate inflates. Every setter forwards straight to that stack, so none of them may run
 * before onCreate. Subclasses fill cards, call resetCards and then refreshCards to show them;
 * getCardCount reads the stack's own data, not the cards list.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.cytavo.official.R;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.ui.BaseActivity;
import com.cytavo.official.ui.BaseSwitchActivity;
import com.example.swipecardlib.SwipeFlingAdapterView;

import java.util.ArrayList;

/**
 * 左右滑动卡片的Fragment基类：根布局带卡片堆和筛选按钮(ivFilter)，卡片数据放在cards中，
 * 左滑忽略、右滑喜欢，下方两个按钮也可以左右滑走顶部卡片
 */
public abstract class BaseSwitchFragment extends BaseFragment2 {

    /** 卡片数据，第一条为顶部卡片 */
    protected ArrayList cards = new ArrayList();

    /** 首次加载时显示加载框 */
    protected boolean initialLoading = true;

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    protected Handler handler = new Handler();

    protected HttpManager2 httpClient;

    protected View swipeView;

    BaseSwitchActivity.CardStack cardStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same shared request queue that the parent set in onAttach, which runs before
        // onCreate.
        httpClient = networkRequester;
        // Inflated here because the parent's onCreateView returns the view built by
        // setContentView, and the stack needs that view to exist at once.
        setContentView(R.layout.fragment_switch_cards);
        swipeView = findViewById(R.id.layoutCards);
        cardStack = new BaseSwitchActivity.CardStack(swipeView);
    }

    public void setAdapter(BaseAdapter adapter) {
        cardStack.adapter = adapter;
    }

    /** 卡片页面关闭所在Activity的手势返回，避免与滑动卡片冲突 */
    public void setSwipeEnabled(boolean enabled) {
        // Only a BaseActivity exposes swipe-back; other hosts are left alone.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSwipeBackEnable(enabled);
        }
    }

    public void setOnItemClickListener(SwipeFlingAdapterView.OnItemClickListener listener) {
        cardStack.itemClickListener = listener;
    }

    public void setOnRightBreakListener(SwipeFlingAdapterView.OnRightBreakListener listener) {
        cardStack.rightBreakListener = listener;
    }

    public void setCardSwipeListener(CardSwipeListener listener) {
        cardStack.swipeListener = listener;
    }

    public void setIgnoreButtonResources(int background, int pressed, int normal) {
        // The three drawables go to the left button only.
        cardStack.setButtonDrawables(cardStack.leftButton, background, pressed, normal);
    }

    /** 剩余卡片数 */
    public int getCardCount() {
        return cardStack.data.size();
    }

    public int getCurrentPosition() {
        return getCardCount();
    }

    /** 把顶部卡片右滑出去 */
    public void flingRight() {
        cardStack.exit(true);
    }

    /** 清掉显示中的卡片，随后给cards赋新数据并refreshCards() */
    public void resetCards() {
        cardStack.clear();
    }

    public void resetCardView() {
        resetCards();
    }

    /** 按cards重新显示卡片 */
    public void refreshCards() {
        cardStack.show(cards);
    }

    public void notifyDataChanged() {
        refreshCards();
    }

    /** 没有卡片时显示的View */
    public void setEmptyView(View view) {
        cardStack.setEmptyView(view);
    }

    public interface CardSwipeListener extends BaseSwitchActivity.CardSwipeListener {
    }
}
