/*
 * Shows companies grouped into industry tabs in a ViewPager and tracks which of them the user
 * follows. Requests for industry tags, per-industry companies and followed companies report
 * through ResultListener callbacks. Those callbacks fill the shared lists and post codes to
 * MessageHandler, which pushes the lists into the adapter and tab indicator and shows loading or
 * error toasts. When opened from the index screen, an extra tab with id 0 comes first and lists
 * the followed companies, and the first load fetches followed companies before the tags. A
 * "guanzhu" broadcast or an adapter selection keeps the followed list and each company's
 * isFollowed flag in step.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AttentionCorpListAdapter;
import com.cytavo.official.adapters.CompanyPagerAdapter2;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.HangYeBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;

public class AttentionUI2 extends BaseCustomTitleActivity implements
		AttentionCorpListAdapter.OnCompanySelectedListener, View.OnClickListener {

	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private TextView nextButton;

	/**
	 * Stays true until the first page selection when opened from the index screen; while true,
	 * loads are treated as the startup chain and the pager is moved to startIndex.
	 */
	private boolean initialLoad = true;
	/**
	 * Read from the launching intent before initView, because it decides the next button's
	 * visibility, the adapter mode and whether tab 0 is the followed tab.
	 */
	private boolean fromIndexFragment = false;
	private CompanyPagerAdapter2 adapter;
	private MessageHandler handler = new MessageHandler();
	public static final int PAGE_SIZE = 5;

	/**
	 * Message codes posted to MessageHandler; each value is distinct, so the switch picks exactly
	 * one branch per message.
	 */
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_REQUEST_FAILED = 666666;
	private static final int MSG_SHOW_TOAST = 555555;
	private static final int MSG_SHOW_LOADING = 444;
	private static final int MSG_TAGS_LOADED = 33;
	private static final int MSG_COMPANIES_LOADED = 22;
	private static final int MSG_CLOSE_LOADING = 11;

	/**
	 * Tabs currently shown; when opened from the index screen, index 0 is the inserted followed
	 * tab and server tags start at index 1.
	 */
	private ArrayList<HangYeBean> tags;
	private ArrayList<AttentionCompanyBean> companies;

	/**
	 * Companies the user follows, kept in order with the newest follow first; its size is what the
	 * back button reports.
	 */
	private ArrayList<AttentionCompanyBean> followedCompanies;

	/**
	 * Tab to show first, taken from the "mIndex" extra and possibly moved to 1 when there is
	 * nothing followed.
	 */
	private int startIndex = 0;
	private int attentionCount;// 用来标识首页关注的公司的数量

	@Override
	public void onBackPressed() {
		// From the index screen, the caller is told the current followed count by broadcast;
		// otherwise the main activity is started, and in both cases this screen closes.
		if (fromIndexFragment) {
			Intent intent = new Intent("com.cytavo.official.attention.update");
			intent.putExtra("intent_key_attention_num", followedCompanies.size());
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, NewCytavoOfficialMainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void initView() {

		nextButton = (TextView) findViewById(R.id.tv_next);
		if (!fromIndexFragment) {
			nextButton.setVisibility(View.VISIBLE);
		}
		nextButton.setOnClickListener(this);
		// These lists replace the ones made in onCreate, and the adapter is built on these new
		// instances.
		tags = new ArrayList<HangYeBean>();
		companies = new ArrayList<AttentionCompanyBean>();
		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new CompanyPagerAdapter2(this, tags, companies,
				fromIndexFragment);
		adapter.setOnCompanySelectedListener(this);
		viewPager.setAdapter(adapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// The first selection from the index screen ends the startup phase, so later loads
				// only refresh the page instead of jumping back to startIndex.
				if (fromIndexFragment && initialLoad) {
					initialLoad = false;
				}
				// Tab 0 has tag id 0 and no server industry, so it is served from the
				// followed-companies request rather than by industry.
				if (fromIndexFragment && index == 0) {
					//直接拉取已关注的公司
					loadFollowedCompanies();
				} else {
					loadCompaniesByIndustry(tags.get(index).getTagId());
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_notice_tabs, "名企机会");
		registerGuanzhuReceiver();

		// Must be read before initView and before choosing which request starts the load chain.
		fromIndexFragment = getIntent().getBooleanExtra(
				"intent_key_attention_int_index_fragment", false);

		startIndex = getIntent().getIntExtra("mIndex", 0);
		tags = new ArrayList<HangYeBean>();
		companies = new ArrayList<AttentionCompanyBean>();
		followedCompanies = new ArrayList<AttentionCompanyBean>();
		initView();

		// From the index screen with tab 0 requested, followed companies are fetched first and
		// that callback then fetches the tags; any other start fetches the tags directly.
		if (fromIndexFragment) {
			// 如果首页进入且索引为0,拉取已关注公司
			if (startIndex == 0) {
				loadFollowedCompanies();
			} else {
				loadRecommendedCompanies();
			}
		} else {
			loadRecommendedCompanies();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(guanzhuReceiver);

		// Clearing the lists and dropping queued messages keeps a callback arriving after destroy
		// from driving the adapter of a finished activity.
		if (null != followedCompanies) {
			followedCompanies.clear();
		}
		if (null != companies) {
			companies.clear();
		}
		if (null != tags) {
			tags.clear();
		}
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Runs the UI work for every network callback; the callbacks only change the lists and post
	 * one of the MSG codes here.
	 */
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMPANIES_LOADED:
				closeLoadingDialog();
				adapter.setIndustries(tags);
				adapter.setCompanies(companies);
				if (fromIndexFragment) {
					adapter.setCurrentPosition(viewPager.getCurrentItem());
				} else {
					adapter.setCurrentPosition(viewPager.getCurrentItem());
				}
				adapter.refresh();
				tabIndicator.notifyDataSetChanged();
				// During startup from the index screen the pager is moved to the requested tab
				// once the page data is in.
				if (fromIndexFragment && initialLoad) {
					viewPager.setCurrentItem(startIndex);
				}
				break;
			case MSG_TAGS_LOADED:
				tags.clear();
				// fetchedTags is written by the tag request callback just before it posts this
				// message.
				tags.addAll(fetchedTags);
				if (fromIndexFragment) {
					HangYeBean tag = new HangYeBean();
					tag.setTagId(0);
					tag.setTagName("已关注");
					tags.add(0, tag);
					// After inserting the followed tab, tags.size() is at least 1. Example:
					// nothing followed, startIndex 0, server sends 3 tags; tags holds 4,
					// startIndex becomes 1, and the pager opens the first server industry.
					if (followedCompanies.size() == 0 && startIndex == 0
							&& tags.size() > 0) {
						startIndex = 1;
					}
					if (startIndex == 0) {
						closeLoadingDialog();
					} else {
						adapter.refresh();
						tabIndicator.notifyDataSetChanged();
						// Moving to a tab triggers onPageSelected, which loads that tab's
						// companies.
						viewPager.setCurrentItem(startIndex);
					}
				} else {
					// Outside the index screen, tab 0 is a real industry, so its companies are
					// loaded right away.
					loadCompaniesByIndustry(tags.get(0).getTagId());
				}
				adapter.refresh();
				tabIndicator.notifyDataSetChanged();
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_SHOW_TOAST: {
				closeLoadingDialog();
				String toastStr = (String) msg.obj;
				if (!StringUtils.isEmpty(toastStr)) {
					ToastFactory.getToast(AttentionUI2.this, toastStr).show();
				}
			}
				break;
			case MSG_DATA_NULL: {
				closeLoadingDialog();
				ToastFactory.getToast(AttentionUI2.this,
						getString(R.string.data_null)).show();
			}
				break;
			case MSG_NETWORK_NULL: {
				closeLoadingDialog();
				ToastFactory.getToast(AttentionUI2.this,
						getString(R.string.network_null)).show();
			}
				break;
			case MSG_NETWORK_ERROR: {
				closeLoadingDialog();
				ToastFactory.getToast(AttentionUI2.this,
						getString(R.string.network_error)).show();
			}
				break;
			case MSG_CLOSE_LOADING: {
				closeLoadingDialog();
			}
				break;
			}
		}
	}

	/**
	 * Holds the last parsed tag list; reassigned by each tag response, so it may be null when
	 * parsing fails.
	 */
	ArrayList<HangYeBean> fetchedTags = new ArrayList<HangYeBean>();

	/**
	 * 获取推荐的行业Tag
	 */
	private void loadRecommendedCompanies() {
		CommonParams param = new CommonParams();
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.BASE_URL + ApiUrls.INDUSTRY_TAGS, JsonUtil.toJson(param),
				new ResultListener() {
					// Set only on the no-network and failure paths, so onDone adds its own message
					// only when neither happened; those paths post their specific message and then
					// MSG_DATA_NULL.
					private boolean finished = false;

					private void markFinished() {
						finished = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);
						fetchedTags = JsonUtil.parseHangYeList(json);
						if (null == fetchedTags || fetchedTags.size() == 0) {
							handler.sendEmptyMessage(MSG_NETWORK_NULL);
						} else {
							handler.sendEmptyMessage(MSG_TAGS_LOADED);
						}

					}

					@Override
					public void onDone() {
						if (!finished) {
							handler.sendEmptyMessage(MSG_REQUEST_FAILED);
						}
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						markFinished();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						markFinished();
					}
				});
	}

	private BroadcastReceiver guanzhuReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// Both the follow list and the flags on the visible page are updated so the
			// broadcast's follow or unfollow shows at once.
			if (intent.getAction().equals("guanzhu")) {
				AttentionCompanyBean company = (AttentionCompanyBean) intent
						.getSerializableExtra("company_bean");
				updateFollowedList(company);
				updateFollowState(company);
			}
		}
	};


	private void registerGuanzhuReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("guanzhu");
		registerReceiver(guanzhuReceiver, filter);
	}

	/**
	 * 更新状态
	 *
	 * @param company
	 */
	private void updateFollowState(AttentionCompanyBean company) {
		if (null != companies) {
			for (int i = 0; i < companies.size(); i++) {
				// Matches by corp_id and refreshes the adapter once per match.
				if (companies.get(i).corp_id == company.corp_id) {
					companies.get(i).isFollowed = company.isFollowed;
					adapter.refresh();
				}
			}
		}
	}

	/**
	 * Request body carrying the common parameters plus the industry id as a string, for example
	 * tag 12 becomes "12".
	 */
	class CompanyList extends CommonParams {
		String industryId;
	}

	public void loadCompaniesByIndustry(int tagId) {
		CompanyList req = new CompanyList();
		req.industryId = tagId + "";
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.BASE_URL + ApiUrls.INDUSTRY_COMPANIES, JsonUtil.toJson(req),
				new ResultListener() {
					private boolean finished = false;

					private void markFinished() {
						finished = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);

						ArrayList<AttentionCompanyBean> fetchedCompanies = JsonUtil
								.parseAttentionCompanyList(json);
						// Only a null parse is an error; an empty list is accepted and empties the
						// page.
						if (null == fetchedCompanies) {
							handler.sendEmptyMessage(MSG_NETWORK_NULL);
						} else {
							// Flags are set before the copy, so companies already followed show as
							// followed on the industry page.
							markFollowedCompanies(fetchedCompanies);
							companies.clear();
							companies.addAll(fetchedCompanies);
							handler.sendEmptyMessage(MSG_COMPANIES_LOADED);
						}

					}

					@Override
					public void onDone() {
						if (!finished) {
							handler.sendEmptyMessage(MSG_REQUEST_FAILED);
						}
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						markFinished();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						markFinished();
					}
				});
	}

	public class IndustryGroup {

		public HangYeBean tag;
		public ArrayList<AttentionCompanyBean> companies;

		public IndustryGroup(HangYeBean tag) {
			this.tag = tag;
		}
	}

	public void loadFollowedCompanies() {
		CommonParams param = new CommonParams();
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.FOLLOW_BASE_URL + ApiUrls.FOLLOWED_COMPANIES, JsonUtil.toJson(param),
				new ResultListener() {

					private boolean finished = false;
					private boolean stopped = false;

					private void markFinished() {
						finished = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void onResult(String json) {
						if (stopped) {
							return;
						}

						LogUtils.d("json", "json=" + json);
						ArrayList<AttentionCompanyBean> fetchedCompanies = JsonUtil
								.parseAttentionCompanyList(json);
						// An empty or unparsable response leaves followedCompanies as it was, so
						// the tab keeps the last known follows.
						if (null != fetchedCompanies
								&& fetchedCompanies.size() > 0) {
							attentionCount = fetchedCompanies.size();
							followedCompanies.clear();
							followedCompanies.addAll(fetchedCompanies);
							companies.clear();
							companies.addAll(followedCompanies);

							for (AttentionCompanyBean followedCompany : followedCompanies) {
								// Every company from this request is followed by definition, so
								// its flag is forced to 1.
								followedCompany.isFollowed = 1;
							}
						}

						if (stopped) {
							return;
						}

						// During startup the tags are still missing, so the tag request runs next;
						// afterwards the followed tab is simply redrawn from followedCompanies.
						if (initialLoad) {
							loadRecommendedCompanies();
						} else {
							companies.clear();
							companies.addAll(followedCompanies);
							handler.sendEmptyMessage(MSG_COMPANIES_LOADED);
						}

					}

					@Override
					public void onDone() {
						if (!finished) {
							handler.sendEmptyMessage(MSG_REQUEST_FAILED);
						}
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						markFinished();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						markFinished();
					}
				});
	}

	private void updateFollowedList(AttentionCompanyBean company) {
		if (null != followedCompanies) {
			// Any flag other than 1 counts as an unfollow and removes the first entry with the
			// same corp_id; a follow is added at the front without checking for an existing entry.
			if (company.isFollowed != 1) {
				Iterator<AttentionCompanyBean> it = followedCompanies.iterator();
				while (it.hasNext()) {
					if (company.corp_id == it.next().corp_id) {

						it.remove();
						break;
					}
				}
			} else {
				followedCompanies.add(0, company);
			}
		}
	}

	private void markFollowedCompanies(
			ArrayList<AttentionCompanyBean> companies) {
		// Iterates a clone of the follow list, and membership uses the bean's equals; flags are
		// only set to 1 here, never cleared.
		ArrayList<AttentionCompanyBean> tempList = (ArrayList<AttentionCompanyBean>) followedCompanies
				.clone();
		for (AttentionCompanyBean com : companies) {
			if (tempList == null || !tempList.contains(com)) {
				continue;
			}
			if (com != null) {
				com.isFollowed = 1;
			}
		}
	}

	@Override
	public void onCompanySelected(AttentionCompanyBean company) {
		updateFollowedList(company);
	}

}
