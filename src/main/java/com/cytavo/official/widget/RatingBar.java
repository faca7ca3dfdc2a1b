/*
 * A row of five star images works as a 1-to-5 rating input; tapping a star repaints the row and
 * then notifies the listener with that star's score.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


/**
 * 五星评分,点击第 n 颗星评 n 分
 */
public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(int rating);
	}

	private static final int STARS = 5;
	private int rating;
	private OnRatingChangeListener listener;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STARS; i++) {
			// The child at index i stands for score i + 1, so tapping the third child (i = 2)
			// gives 3.
			final int score = i + 1;
			ImageView star = new ImageView(context);
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stars are repainted first, so the listener already sees the new value
					// through getRating; tapping the same star again still notifies.
					setRating(score);
					if (listener != null) {
						listener.onRatingChange(score);
					}
				}
			});
			addView(star);
		}
		// This must run after all five stars are added, because setRating casts children 0 to 4 to
		// ImageView.
		setRating(0);
	}

	public int getRating() {
		return rating;
	}

	private void setRating(int rating) {
		this.rating = rating;
		// Stars below the rating light up: rating 3 turns on children 0, 1 and 2 and turns off 3
		// and 4.
		for (int i = 0; i < STARS; i++) {
			((ImageView) getChildAt(i)).setImageResource(
					i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		this.listener = listener;
	}
}
