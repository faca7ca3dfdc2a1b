/*
 * Shows three hint pages in a ViewPager with a circle indicator and advances them every 1.5
 * seconds. A Timer thread sends a message each PAGE_INTERVAL_MS to pageHandler, which changes the
 * page on the thread that created the dialog, wrapping from the last page to the first. Auto-play
 * starts in the constructor and again in onStart, and stops in onStop. Once the user drags the
 * pager it stays stopped until the dialog starts again. The confirm button's action is set by the
 * caller through setConfirmListener.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示引导弹出框，图片轮播
 */
public class HintCarouselDialog extends BaseDialog {

    private List<View> pageViews;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private Button confirmButton;

    private static final int PAGE_INTERVAL_MS = 1500;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so page changes run
     * there rather than on the Timer thread.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the current page from the indicator. With three pages, index 2 wraps to 0 and
            // index 0 moves to 1.
            int currentItem = pageIndicator.getmCurrentPage();
            if (currentItem == pageViews.size() - 1) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(currentItem + 1);
            }
        }
    };

    private TimerTask autoPlayTask;
    private Timer autoPlayTimer;

    public HintCarouselDialog(Context context) {
        this(context, R.style.CustomDialogCorner);
    }

    private void initViews() {
        initPages();
        confirmButton = (Button) findViewById(R.id.btn_ok);

    }

    public HintCarouselDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_dashan);
        setCanceledOnTouchOutside(true);
        initViews();
        // startAutoPlay cancels any running timer first, so starting here and again in onStart
        // leaves a single timer.
        startAutoPlay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAutoPlay();
    }

    @Override
    protected void onStop() {
        // Stops the timer so pages no longer advance while the dialog is stopped.
        cancelAutoPlay();
        super.onStop();
    }

    private void startAutoPlay() {
        // A cancelled Timer cannot be scheduled again, so a fresh Timer and task are created on
        // every start, and at most one pair is ever alive.
        cancelAutoPlay();
        autoPlayTimer = new Timer();
        autoPlayTask = new TimerTask() {
            @Override
            public void run() {
                pageHandler.obtainMessage().sendToTarget();
            }
        };
        // The first advance comes 1500 ms after the start, then one follows every 1500 ms.
        autoPlayTimer.schedule(autoPlayTask, PAGE_INTERVAL_MS, PAGE_INTERVAL_MS);
    }


    private void initPages() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        pageViews = new ArrayList<>();
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent so the adapter can add each page to the pager itself.
        pageViews.add(layoutInflater.inflate(R.layout.dialog_dashan_hint1, null));
        pageViews.add(layoutInflater.inflate(R.layout.dialog_dashan_hint2, null));
        pageViews.add(layoutInflater.inflate(R.layout.dialog_dashan_hint3, null));
        HintPagerAdapter pagerAdapter = new HintPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        bindTouchListener();
        pageIndicator.setViewPager(viewPager);
    }

    private void bindTouchListener() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only a drag (ACTION_MOVE) stops auto-play, so a plain tap keeps it running.
                // Returning false lets the pager still handle the swipe.
                if (action == MotionEvent.ACTION_MOVE) {
                    cancelAutoPlay();
                }
                return false;
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Both fields are nulled, so repeated calls do nothing.
     */
    private void cancelAutoPlay() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
            autoPlayTimer = null;
        }
        if (autoPlayTask != null) {
            autoPlayTask.cancel();
            autoPlayTask = null;
        }
    }

    /**
     * Adapter over a fixed list of prebuilt views; each page's object is the view itself, and
     * isViewFromObject compares by identity.
     */
    public class HintPagerAdapter extends PagerAdapter {

        public List<View> pages;

        public HintPagerAdapter(List<View> views) {
            super();
            pages = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must leave the container so that instantiateItem can add the same view
            // again later.
            container.removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
