/*
 * Shows two tabs in a ViewPager: an UnAnsweredFragment page and an AnsweredListFragment page.
 * Header taps and page swipes both go through onClick, which recolors the tab labels, count badges
 * and underline and selects the matching page, so header style and page stay in step. The starting
 * tab comes from the "mindex" extra. setTabCounts fills the two count badges through static view
 * fields that initView sets.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.fragments.UnAnsweredFragment;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的答面
 *
 */
public class MyAnswersActivity extends AppCompatActivity implements View.OnClickListener, ScrollableFragmentListener {
	private LinearLayout unansweredLayout;
	private LinearLayout answeredLayout;
	private TextView unansweredText;
	/**
	 * Static so setTabCounts can reach them without an instance; they hold the views of the last
	 * activity that ran initView.
	 */
	private static TextView unansweredCountView;
	private TextView answeredText;
	private static TextView answeredCountView;
	private View unansweredBottom;
	private View answeredBottom;
	private ImageView backButton;
	private ViewPager viewPager;
	private int currentTab;
	private List<Fragment> fragments;
	private AnsweredListFragment answerFragment;
	/** 根据未回答及已回答数,动态设置头部title数字显示 */
	 public static void setTabCounts(int unAnsweredCount,int answeredCount){
		  // Precondition: initView has run, or these fields are null. A count of zero or less
		  // hides its badge, and a positive count only sets the text and leaves visibility as it
		  // is.
		  if(unAnsweredCount>0){
			  unansweredCountView.setText(""+unAnsweredCount);
		  }else{
			  unansweredCountView.setVisibility(View.GONE);
		  }
		  if(answeredCount>0){
			  answeredCountView.setText(""+answeredCount);
		  }else{
			  answeredCountView.setVisibility(View.GONE);
		  }
	  }
	private void bindListeners() {
		unansweredLayout.setOnClickListener(this);
		answeredLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initView() {
		unansweredLayout = (LinearLayout) findViewById(R.id.unanswered_layout);
		answeredLayout = (LinearLayout) findViewById(R.id.answered_layout);
		unansweredText =  (TextView) findViewById(R.id.unanswered_textview);
		// The unanswered tab starts selected, with a white label and a visible underline.
		unansweredText.setTextColor(0xffffffff);
		unansweredCountView = (TextView) findViewById(R.id.unanswered_textview_num);
		answeredText = (TextView) findViewById(R.id.answered_textview);
		answeredCountView = (TextView) findViewById(R.id.answered_textview_num);
		
		unansweredBottom = findViewById(R.id.unanswered_bottom_view);
		unansweredBottom.setVisibility(View.VISIBLE);
		answeredBottom = findViewById(R.id.answered_bottom_view);
		answeredBottom.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.nav_back);
		viewPager = (ViewPager) findViewById(R.id.pager);
	}

	public void initData(){
		Bundle bundle=new Bundle();
		bundle.putInt("visibleorgone",1);
		answerFragment=new AnsweredListFragment();
		answerFragment.setType(0);
		fragments = new ArrayList<Fragment>();
		fragments.add(new UnAnsweredFragment());
		fragments.add(new AnsweredListFragment());
		// Only the second page's fragment gets arguments, with "visibleorgone" set to 1.
		fragments.get(1).setArguments(bundle);

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Routing swipes through onClick keeps the header style in step; the
				// setCurrentItem inside onClick then targets the page already shown.
				onClick(position == 0 ? unansweredLayout : answeredLayout);
			}
		});
		viewPager.setCurrentItem(0,true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Each tab case makes its own label white, gives its badge the checked background and
		// shows its underline. It paints the other tab in the lighter blue with the unchecked
		// background, then selects page 0 or 1.
		switch(v.getId()){
		case R.id.nav_back:
			super.onBackPressed();
			break;
		case R.id.unanswered_layout:
			unansweredText.setTextColor(0xffffffff);
			unansweredCountView.setBackgroundResource(R.drawable.answer_tab_checked_bg);
			unansweredCountView.setTextColor(0xff0db6d7);
			unansweredBottom.setVisibility(View.VISIBLE);
			answeredBottom.setVisibility(View.GONE);
			answeredText.setTextColor(0xff58d2ea);
			answeredCountView.setTextColor(0xff58d2ea);
			answeredCountView.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
			viewPager.setCurrentItem(0,true);
			break;
		case R.id.answered_layout:
			answeredText.setTextColor(0xffffffff);
			answeredCountView.setTextColor(0xff0db6d7);
			answeredCountView.setBackgroundResource(R.drawable.answer_tab_checked_bg);
			unansweredText.setTextColor(0xff58d2ea);
			unansweredCountView.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
			unansweredCountView.setTextColor(0xff58d2ea);
			unansweredBottom.setVisibility(View.GONE);
			answeredBottom.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1,true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myanswers);
		initView();
		bindListeners();
		initData();
		// mindex 1 applies the first tab's style and page, and 2 the second's; any other value
		// keeps the state set by initView and initData, with page 0 shown.
		if(getIntent()!=null){
			currentTab=getIntent().getIntExtra("mindex", 0);
			if(currentTab==1){
				unansweredText.setTextColor(0xffffffff);
				unansweredCountView.setBackgroundResource(R.drawable.answer_tab_checked_bg);
				unansweredCountView.setTextColor(0xff0db6d7);
				unansweredBottom.setVisibility(View.VISIBLE);
				answeredBottom.setVisibility(View.GONE);
				answeredText.setTextColor(0xff58d2ea);
				answeredCountView.setTextColor(0xff58d2ea);
				answeredCountView.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
				viewPager.setCurrentItem(0,true);
			}else if(currentTab==2){
				answeredText.setTextColor(0xffffffff);
				answeredCountView.setTextColor(0xff0db6d7);
				answeredCountView.setBackgroundResource(R.drawable.answer_tab_checked_bg);
				unansweredText.setTextColor(0xff58d2ea);
				unansweredCountView.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
				unansweredCountView.setTextColor(0xff58d2ea);
				unansweredBottom.setVisibility(View.GONE);
				answeredBottom.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(1,true);
			}
		}
	}

	@Override
	public void onFragmentAttached(ScrollableListener scrollable, int pos) {

	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollable, int pos) {

	}


	/**
	 * Serves the fixed fragment list by position; because of getItemPosition, every
	 * notifyDataSetChanged call, such as the one in initData, rebuilds the pages.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;
		List<Fragment> fragmentList;

		public TabPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			fragmentManager = fm;
			fragmentList = list;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages.
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}



		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}


		// 总是返回 POSITION_NONE，刷新时重建页面
		@Override
		public int getItemPosition(Object object) {
			return -2;
		}
	}
}
