/*
 * Shows a list of fragments in a pull-to-refresh ViewPager under the title bar. onCreate runs
 * initViews, initAdapter and initListeners in that order, because each step uses views or the
 * adapter made by the step before, and then reads the classname and invite_type extras. Pulling up
 * posts a LoadNextEvent for the page named by classname, while pulling down only shows a failed
 * result. Each page change records currentIndex, calls onPageChanged and posts two bus events.
 * finish returns that index as clickIndex and picks the exit animation from pullUpOnFinish.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.account.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseSwipeActivity extends BaseCustomTitleActivity {
	private ViewPager viewPager;
	private PullToRefreshViewPager pullToRefreshViewPager;
	private FragmentStatePagerAdapter pagerAdapter;
	protected String classname;
	protected Context context;

	public interface Callback {
		public void onCallback();
	}

	protected View contentRootView;
	public ImageView collectIcon;
	/**
	 * Backing list for the adapter. Call refreshPages after changing it so the pager picks up the
	 * change.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Updated by the page listener and returned to the caller as clickIndex in finish.
	 */
	protected int currentIndex;
	/**
	 * Chooses the exit animation in finish: pull-up when true, slide-right otherwise.
	 */
	private boolean pullUpOnFinish;


	/**
	 * Inflates layoutId, which onCreate reads through super.onCreate. A subclass must therefore
	 * call setLayoutId before super.onCreate for it to take effect.
	 */
	private void initViews() {
		contentRootView = LayoutInflater.from(this).inflate(layoutId, null);
		
		collectIcon = (ImageView) contentRootView.findViewById(R.id.iv_collect);

		pullToRefreshViewPager = (PullToRefreshViewPager) contentRootView.findViewById(R.id.viewPager);
		
		pullToRefreshViewPager.setBackgroundColor(getResources().getColor(R.color.cF6F7F8));

		viewPager = pullToRefreshViewPager.getRefreshableView();
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
	}

	/**
	 * Shows the failed state and ends the refresh 1000 ms later. The new Handler uses the calling
	 * thread's looper, so this must be called on a looper thread.
	 */
	public void onRefreshFailed() {
		pullToRefreshViewPager.showRefreshResult(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshViewPager.onRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * With false, the success result stays visible for 1000 ms before the refresh ends. With true,
	 * the refresh ends at once.
	 */
	public void onRefreshComplete(boolean nextRefreshable) {
		if (!nextRefreshable) {
			pullToRefreshViewPager.showRefreshResult(true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshViewPager.onRefreshComplete();
				}
			}, 1000);

		} else {
			pullToRefreshViewPager.onRefreshComplete();
		}
	}

	private void initListeners() {
		pullToRefreshViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ViewPager>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
				LoadNextEvent event = new LoadNextEvent();
				event.classname = classname;
				// The type is set only for a positive invite_type. The default extra of 0 leaves
				// the event's own default.
				if(inviteType>0){
					event.type = inviteType;
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
				// Pull-down has no data source here and always ends as a failure.
				onRefreshFailed();
			}

		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// ViewPager does not report the first page as selected. The first scroll callback at
			// position 0 therefore calls onPageSelected(0) once and then flips this flag off.
			boolean initialScroll = true;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (arg0 == 0 && initialScroll) {
					initialScroll = !initialScroll;
					onPageSelected(arg0);
				}
			}

			@Override
			public void onPageSelected(int index) {
				currentIndex = index;
				onPageChanged();
				SwipeChangeCurrentIndexEvent swipeChangeCurrentIndexEvent = new SwipeChangeCurrentIndexEvent();
				swipeChangeCurrentIndexEvent.setCurrentIndex(currentIndex);
				EventBus.getDefault().post(swipeChangeCurrentIndexEvent);
				// Posts the new index and a ReminderChatRightEvent on every page change, including
				// the synthetic first one.
				EventBus.getDefault().post(new ReminderChatRightEvent());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	private void initAdapter() {
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}
			
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page. For example, a
				// fragment inserted at 0 appears there and is not hidden behind a cached page.
				return POSITION_NONE;
			}

		};
		viewPager.setAdapter(pagerAdapter);
	}

	public void setPullUpToClose(boolean pullUpOnFinish) {
		this.pullUpOnFinish = pullUpOnFinish;
	}

	protected void refreshPages() {
		pagerAdapter.notifyDataSetChanged();
	}

	private int pendingIndex = 0;

	protected void setCurrentPage(int index) {
		// Indexes at or beyond the page count are ignored.
		if (index < pagerAdapter.getCount()) {
			viewPager.setCurrentItem(index);
		}
	}

	protected void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	private int unusedIndex = 0;

	protected void addFragment(int position, Fragment fragment) {
		// Inserts at position and shifts later fragments right. Follow it with refreshPages.
		fragments.add(position, fragment);
	}

	protected AppPreferences dataLoader;

	int layoutId = R.layout.layout_job_info;
	
	public void setLayoutId(int layoutId){
		// Zero or negative ids are ignored, which keeps the layout_job_info default.
		if(layoutId > 0){
			this.layoutId = layoutId;
		}
	}
	
	protected int inviteType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataLoader = AppPreferences.getInstance(getApplicationContext());
		initViews();
		initAdapter();
		initListeners();
		// Both extras are read after the listeners are installed. The listeners read these fields
		// only when a pull happens.
		classname = getIntent().getStringExtra("classname");
		inviteType = getIntent().getIntExtra("invite_type",0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		// Sets the result before super.finish, so the caller receives the last viewed index as
		// clickIndex.
		Intent data = new Intent();
		data.putExtra("clickIndex", currentIndex);
		setResult(RESULT_OK, data);
		super.finish();
		// Overrides the transition right after finish, with no enter animation and the chosen exit
		// animation.
		if (pullUpOnFinish) {
			overridePendingTransition(0, R.anim.anim_pull_up_to_close);
		} else {
			overridePendingTransition(0, R.anim.anim_slide_to_right_to_close);
		}
	}

	protected void onPageChanged() {

	}

}
