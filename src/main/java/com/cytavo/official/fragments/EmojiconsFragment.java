package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the emoji groups as pages of a ViewPager with a page indicator.
 */
public class EmojiconsFragment extends Fragment {

    static public interface ClickCallback {
        void onClick(View view);
    }

    /**
     * Sends a click on touch down, again after initialInterval, then every repeatInterval while
     * held. Release, cancel or outside stops it.
     */
    static public class RepeatListener implements View.OnTouchListener {

        private Handler handler = new Handler();

        private int initialInterval;
        private final int repeatInterval;
        private final View.OnClickListener clickListener;
        private View downView;
        private Runnable repeatTask = new Runnable() {
            @Override
            public void run() {
                // The view is cleared on release, so a run arriving after release stops without
                // re-posting.
                if (downView == null) {
                    // This can happen if the Runnable was waiting to be executed when
                    // the down event occured and the up event occured immediately after.
                    // This is probably not possible, seeing as they are both put on the
                    // message queue from the main thread. But better be defensive.
                    return;
                }
                handler.removeCallbacksAndMessages(downView);
                // The repeat is posted with downView as its token, so removing callbacks by that
                // token on release cancels it.
                handler.postAtTime(this, downView, SystemClock.uptimeMillis()
                        + repeatInterval);
                clickListener.onClick(downView);
            }

        };

        /**
         * @param initialInterval The interval after first click event
         * @param repeatInterval  The interval after second and subsequent click
         *                        events
         * @param clickListener   The OnClickListener, that will be called
         *                        periodically
         */
        public RepeatListener(int initialInterval, int repeatInterval,
                              View.OnClickListener clickListener) {
            if (clickListener == null)
                throw new IllegalArgumentException("null runnable");
            if (initialInterval < 0 || repeatInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.initialInterval = initialInterval;
            this.repeatInterval = repeatInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downView = view;
                    // Clears a repeat left pending from an earlier press before the new one is
                    // scheduled.
                    handler.removeCallbacks(repeatTask);
                    handler.postAtTime(repeatTask, downView, SystemClock.uptimeMillis()
                            + initialInterval);
                    clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    handler.removeCallbacksAndMessages(downView);
                    downView = null;
                    return true;
            }
            return false;
        }

    }

    /**
     * Input an emoji into the focused {@link android.widget.EditText}. It will automatically insert into
     * the EditText based on current cursor position. If cursor position
     * is not selected, it will insert at the end of the message.
     *
     * @param editText EditText that receives emoji.
     * @param emojicon Emoji to be displayed inside the EditText.
     */
    public static void insertEmoji(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means no cursor, so the emoji goes at the end.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min/max handle a selection made backwards: with start 5 and end 2, characters 2 to 5
            // are replaced by the emoji.
            editText.getText().replace(
                    Math.min(start, end),
                    Math.max(start, end),
                    emojicon.getEmoji(),
                    0,
                    emojicon.getEmoji().length()
            );
        }
    }

    /**
     * Dispatches a "del" key event to the EditText, which deletes like the
     * backspace key.
     *
     * @param editText EditText that will perform action.
     */
    public static void backspace(EditText editText) {
        // Action 0 is ACTION_DOWN. Each call sends only the down event, so it deletes like one
        // backspace press.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons_fragment, container, false);

        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        // The list order is the page order, one grid per emoji group, seven pages.
        pager.setAdapter(new EmojiconPagerAdapter(getChildFragmentManager(), Arrays.asList(
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.Cars.DATA),
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.Electr.DATA),
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.Food.DATA),
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.Nature.DATA),
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.People.DATA),
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.Sport.DATA),
                com.rockerhieu.emojicon.EmojiconGridFragment.newInstance(com.rockerhieu.emojicon.emoji.Symbols.DATA)
        )));
        CirclePageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.emojis_pager_indicator);
        mIndicator.setViewPager(pager);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Hands out the prebuilt grid fragments as given. The count is fixed by the list passed in.
     */
    private static class EmojiconPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private List<com.rockerhieu.emojicon.EmojiconGridFragment> emojiconGroups;

        public EmojiconPagerAdapter(FragmentManager fm, List<com.rockerhieu.emojicon.EmojiconGridFragment> data) {
            super(fm);
            emojiconGroups = data;
        }

        @Override
        public int getCount() {
            return emojiconGroups.size();
        }

        @Override
        public Fragment getItem(int position) {
            return emojiconGroups.get(position);
        }
    }
}
