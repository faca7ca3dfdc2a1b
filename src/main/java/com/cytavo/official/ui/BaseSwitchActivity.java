/*
 * Base screen for a stack of swipeable cards. onCreate inflates one CardStack and points
 * swipeView, contentView and flingContainer at its root so subclasses can place it in their
 * layout. Subclasses set an adapter, fill items and call refreshCards, which hands items to the
 * stack. The stack draws only adapter position 0. Each exit, by drag or by either button, removes
 * the top entry from that same list, redraws and then notifies the CardSwipeListener. Many public
 * setters are aliases that forward to one another.
 */
package com.cytavo.official.ui;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.BaseCardAdapter;
import com.cytavo.official.adapters.BaseListAdapter;
import com.cytavo.official.adapters.BaseSwitchAdapter;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.util.EmptyViews;
import com.example.swipecardlib.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 左右滑动卡片页面的基类：卡片堆(swipeView)由子类放进自己的布局，
 * 卡片数据放在items中，左滑忽略、右滑喜欢，下方两个按钮也可以左右滑走顶部卡片
 */
public abstract class BaseSwitchActivity extends BaseActivity {

    /** 卡片数据，第一条为顶部卡片 */
    protected ArrayList items = new ArrayList();

    /** 卡片堆的View */
    protected View swipeView;
    protected View contentView;
    protected View flingContainer;

    private CardStack cardStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardStack = new CardStack(LayoutInflater.from(this).inflate(R.layout.layout_switch_cards, null));
        // All three fields refer to the same root view.
        swipeView = contentView = flingContainer = cardStack.root;
    }

    /**
     * Only stores the adapter; nothing is redrawn until show() runs.
     */
    public void setAdapter(BaseAdapter adapter) {
        cardStack.adapter = adapter;
    }

    public void setSwitchAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
    }

    /** 卡片页面关闭手势返回，避免与滑动卡片冲突 */
    public void setSwipeEnabled(boolean enabled) {
        // Only toggles the activity's back-swipe gesture; setLoopEnabled and setAutoLoadEnabled
        // forward here, so they do the same.
        setSwipeBackEnable(enabled);
    }

    public void setLoopEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public void setAutoLoadEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public void setOnItemClickListener(SwipeFlingAdapterView.OnItemClickListener listener) {
        cardStack.itemClickListener = listener;
    }

    public void setOnCardClickListener(SwipeFlingAdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setCardSwipeListener(CardSwipeListener listener) {
        cardStack.swipeListener = listener;
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        cardStack.leftClickListener = listener;
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        cardStack.rightClickListener = listener;
    }

    /**
     * Only the left button gets custom drawables; the right button keeps its layout appearance.
     */
    public void setIgnoreButtonDrawables(int background, int pressed, int normal) {
        cardStack.setButtonDrawables(cardStack.leftButton, background, pressed, normal);
    }

    public void setRightButtonVisible(boolean visible) {
        cardStack.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 把顶部卡片右滑出去 */
    public void swipeRight() {
        cardStack.exit(true);
    }

    /** 剩余卡片数 */
    public int getCardCount() {
        // Counts the stack's data list, which shrinks by one on every exit. getCurrentPosition and
        // getRemainingCount return this same number.
        return cardStack.data.size();
    }

    public int getCurrentPosition() {
        return getCardCount();
    }

    public int getRemainingCount() {
        return getCardCount();
    }

    /** 清掉显示中的卡片，随后给items赋新数据并refreshCards() */
    public void resetCards() {
        // Removes the card view only; the data and the empty frame are left unchanged.
        cardStack.clear();
    }

    public void clearItems() {
        resetCards();
    }

    /** 按items重新显示卡片 */
    public void refreshCards() {
        // The stack keeps items itself, not a copy, so every exit also removes the first element
        // of items.
        cardStack.show(items);
    }

    public void refreshAdapter() {
        refreshCards();
    }

    /** 没有卡片时显示的View */
    public void setEmptyView(View view) {
        cardStack.setEmptyView(view);
    }

    public void showEmptyView(View view) {
        setEmptyView(view);
    }

    public void showErrorView() {
        // Shows the network-error placeholder in the empty frame, which stays visible until show()
        // draws a card.
        setEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_NETWORK_ERROR, null));
    }

    /** 本页请求失败 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // Reacts only when posterClass is exactly this runtime class, so one screen ignores
        // failures posted for another.
        if (holder != null && holder.params != null && holder.params.posterClass == getClass()) {
            closeLoadingDialog();
        }
    }

    /**
     * 卡片滑出的回调：先removeFirstObjectInAdapter()（此时数据已去掉顶部卡片），再onLeft/RightCardExit
     */
    public interface CardSwipeListener {
        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void removeFirstObjectInAdapter();

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /**
     * 卡片堆：显示数据的第一条；拖过卡片宽度的四分之一或点下方按钮时滑出
     */
    public static class CardStack implements View.OnTouchListener {
        /**
         * Inflated card layout holding the card frame, the empty frame and the two buttons.
         */
        public final View root;
        final ViewGroup cardFrame;
        final ViewGroup emptyFrame;
        public final ImageView leftButton;
        public final ImageView rightButton;
        public BaseAdapter adapter;
        /**
         * After show() this is the very list passed in, so exit() edits the caller's list.
         */
        public List data = new ArrayList();
        public CardSwipeListener swipeListener;
        public SwipeFlingAdapterView.OnItemClickListener itemClickListener;
        /**
         * When set, a true return from OnRightBreak stops a right exit before anything is removed.
         */
        public SwipeFlingAdapterView.OnRightBreakListener rightBreakListener;
        View.OnClickListener leftClickListener;
        View.OnClickListener rightClickListener;
        /**
         * Raw X of the last ACTION_DOWN; the drag distance is measured from it.
         */
        private float downX;

        public CardStack(View root) {
            this.root = root;
            cardFrame = (ViewGroup) root.findViewById(R.id.flCards);
            emptyFrame = (ViewGroup) root.findViewById(R.id.flCardsEmpty);
            leftButton = (ImageView) root.findViewById(R.id.ivCardLeft);
            rightButton = (ImageView) root.findViewById(R.id.ivCardRight);
            // Each button runs its extra listener first and then exits the top card, so the
            // listener still sees that card in data.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    }
                    exit(false);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                    exit(true);
                }
            });
        }

        /**
         * Passes the list to whichever known adapter type is set, then rebuilds a single card from
         * position 0. An empty list shows the empty frame, and a null adapter with data draws
         * nothing.
         */
        public void show(List list) {
            data = list != null ? list : new ArrayList();
            // An adapter of any other type gets no data here, yet getView(0) is still called on it
            // below.
            if (adapter instanceof BaseCardAdapter) {
                ((BaseCardAdapter) adapter).setData(data);
            } else if (adapter instanceof BaseSwitchAdapter) {
                ((BaseSwitchAdapter) adapter).setListDataAndNotifyChanged(data);
            } else if (adapter instanceof BaseListAdapter) {
                ((BaseListAdapter) adapter).setMembers(data);
            }
            // The old card is removed before the new one is added, so the frame holds at most one
            // card.
            clear();
            if (adapter != null && !data.isEmpty()) {
                emptyFrame.setVisibility(View.GONE);
                // Only the first entry is built, with no view reuse, so each show() makes a fresh
                // card and attaches this touch listener again.
                View card = adapter.getView(0, null, cardFrame);
                card.setOnTouchListener(this);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks data again because the list may have been emptied after this card
                        // was built.
                        if (itemClickListener != null && !data.isEmpty()) {
                            itemClickListener.onItemClicked(0, data.get(0));
                        }
                    }
                });
                cardFrame.addView(card);
            } else if (data.isEmpty()) {
                emptyFrame.setVisibility(View.VISIBLE);
            }
        }

        public void clear() {
            cardFrame.removeAllViews();
        }

        /** 顶部卡片滑出：右滑可被OnRightBreakListener拦下 */
        public void exit(boolean right) {
            // Does nothing on an empty stack. Because && binds tighter than ||, the break listener
            // is asked only for right exits.
            if (data.isEmpty() || right && rightBreakListener != null && rightBreakListener.OnRightBreak()) {
                return;
            }
            // The list is shortened and the next card drawn before any listener call, so
            // removeFirstObjectInAdapter already sees the shorter data, as the interface
            // describes.
            Object top = data.remove(0);
            show(data);
            if (swipeListener != null) {
                swipeListener.removeFirstObjectInAdapter();
                if (right) {
                    swipeListener.onRightCardExit(top);
                } else {
                    swipeListener.onLeftCardExit(top);
                }
                // Called after every exit with the remaining count, for example 1 after exiting
                // from a list of 2.
                swipeListener.onAdapterAboutToEmpty(data.size());
            }
        }

        public void setEmptyView(View view) {
            // Replaces any earlier empty view, and shows the frame even when view is null.
            emptyFrame.removeAllViews();
            if (view != null) {
                emptyFrame.addView(view);
            }
            emptyFrame.setVisibility(View.VISIBLE);
        }

        public void setButtonDrawables(ImageView button, int background, int pressed, int normal) {
            StateListDrawable drawable = new StateListDrawable();
            // The pressed state must come first: StateListDrawable uses the first matching entry,
            // and the empty state set matches every state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, button.getResources().getDrawable(pressed));
            drawable.addState(new int[]{}, button.getResources().getDrawable(normal));
            button.setBackgroundResource(background);
            button.setImageDrawable(drawable);
        }

        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // dx is computed before the switch, so on ACTION_DOWN it uses the previous downX and
            // is not used.
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    // Keeps parent containers from taking over the gesture once a card is touched.
                    card.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    // Tilt grows with distance: a 100 px drag rotates the card 5 degrees.
                    card.setRotation(dx / 20);
                    if (swipeListener != null && card.getWidth() > 0) {
                        // Progress is clamped to -1..1. A 200 px wide card dragged 50 px reports
                        // 0.25, and a zero width skips the call.
                        swipeListener.onScroll(Math.max(-1f, Math.min(1f, dx / card.getWidth())));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    card.setTranslationX(0);
                    card.setRotation(0);
                    int slop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
                    // A card exits only when the drag passes both the touch slop and a quarter of
                    // its width; a 400 px card needs more than 100 px, and the sign of dx picks
                    // the side.
                    if (Math.abs(dx) > Math.max(slop, card.getWidth() / 4f)) {
                        exit(dx > 0);
                    } else if (Math.abs(dx) <= slop && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A short movement counts as a click only on ACTION_UP; a cancelled
                        // gesture just snaps the card back.
                        card.performClick();
                    }
                    break;
            }
            // Returning true keeps the card receiving the whole gesture.
            return true;
        }
    }
}
