/*
 * Shows a full-width popup that slides in from the bottom with a list of SimpleExperience entries;
 * the caller receives item clicks through setOnItemClickListener. A touch released above the
 * content panel closes it. dismiss first plays a slide-out animation and removes the window only
 * after that animation ends.
 */
package com.cytavo.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ExperienceListAdapter;
import com.cytavo.official.bean.SimpleExperience;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class ChoiceJingliDialog extends PopupWindow {
	private Context context;
	private Button photo_take_btn, photo_pick_btn, photo_cancel_btn;
	private View mMenuView, view1;
	private ListView listView;
	private List<SimpleExperience> list;
	private ExperienceListAdapter adapter;

	@SuppressLint("InflateParams")
	public ChoiceJingliDialog(Context context, List<SimpleExperience> list) {
		super(context);
		this.context = context;
		this.list = list;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_choice_jingli_dialog,
				null);
		assert mMenuView != null;
		listView = (ListView) mMenuView.findViewById(R.id.suggest_listview);
		view1 = mMenuView.findViewById(R.id.jingli__pop_layout);

		// With a null or empty list no adapter is set, so the list shows nothing.
		if (list != null && list.size() > 0) {
			adapter = new ExperienceListAdapter(context, list);
			listView.setAdapter(adapter);
		}

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// The slide-in starts on the panel during construction, before the popup is shown.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.push_in_bottom);
		view1.startAnimation(animation);
		// 触摸事件
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.jingli__pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismissPop();
					}
				}
				return true;
			}
		});

	}

	/**
	 * A null listener is ignored, leaving any earlier listener in place.
	 */
	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener itemClickListener){
		if(itemClickListener != null){
			listView.setOnItemClickListener(itemClickListener);
		}
	}
	
	/**
	 * setFillAfter keeps the panel at its final animated position until the window goes away. The
	 * superclass dismiss is posted to a new Handler from onAnimationEnd, so it runs after the
	 * animation callback has returned.
	 */
	@Override
	public void dismiss() {
		try {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.push_out_bottom);
			animation.setFillAfter(true);
			view1.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							ChoiceJingliDialog.super.dismiss();
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by the outside-touch handler; runs the animated dismiss.
	 */
	public void dismissPop() {
		if (this != null || this.isShowing()) {
			dismiss();
		}

	}
}
