/*
 * Shows a paged list of unanswered questions and lets the user pull down to reload it or tap a
 * footer to load more. loadData posts requestBean to the unanswered-question endpoint. The success
 * callback stores the counts, the new page and the last-page flag in fields, then sends a Message
 * to handler3 with the outcome in what and the load mode in arg1. handleMessage reads those fields
 * and updates questions, the footer and the empty view. Each failure path calls restoreFooter to
 * undo a load-more before returning.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.UnansweredQuestionAdapter;
import com.cytavo.official.bean.UnAnsweredQuestionRequestBean;
import com.cytavo.official.bean.UnAnsweredQuestionResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.MyAnswersActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnAnsweredFragment extends NewBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Load modes (1000–1002) travel in Message.arg1 and message kinds (1–4) in Message.what, so
	 * the two sets never share a field.
	 */
	private final static int MODE_REFRESH = 1000, MSG_DATA_LOADED = 1, MODE_PULL_DOWN = 1001,
			MSG_NO_MORE_DATA = 3, MODE_LOAD_MORE = 1002, MSG_EMPTY = 2, MSG_NETWORK_ERROR = 4;
	private UnAnsweredQuestionRequestBean requestBean;
	private ListView listView;
	private UnansweredQuestionAdapter adapter;
	/**
	 * questions is the adapter's backing list; pageContent holds only the latest page until the
	 * handler merges it in.
	 */
	private List<UnAnsweredQuestionResponseBean.Content> questions = new ArrayList<UnAnsweredQuestionResponseBean.Content>(), pageContent;
	private int unAnsweredCount = 0, answeredCount = 0;
	private ResultHandler handler3 = new ResultHandler();
	/**
	 * Set from the server after each successful response; the footer only triggers another load
	 * while this is 0.
	 */
	private int isLastPage = 0;
	private View footerLoadMore, footerView, progressBar;
	private TextView emptyButton, moreText, errorTipText;
	private ImageView errorImage;

	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Runs for every message kind, so the host's tab counts reflect the last successful
			// response even on errors.
			if (getActivity() instanceof MyAnswersActivity) {
				MyAnswersActivity.setTabCounts(unAnsweredCount, answeredCount);
			}

			int mode = msg.arg1;

			switch (msg.what) {
			case MSG_DATA_LOADED:

				// A refresh or pull-down replaces the list, while a load-more appends to it.
				if (mode == MODE_REFRESH || mode == MODE_PULL_DOWN) {
					questions.clear();
				}
				if (pageContent != null) {
					questions.addAll(pageContent);
				}
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				// The footer stays hidden once the server reports the last page (isLastPage == 1).
				if (pageContent != null && isLastPage != 1) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				adapter.notifyDataSetChanged();
				break;
			case MSG_EMPTY:
				adapter.notifyDataSetChanged();
				errorImage.setBackgroundResource(R.drawable.bg_weikong);
				errorTipText.setText("没有等待回复的问题哦");
				emptyButton.setVisibility(View.VISIBLE);
				emptyButton.setText("去最新提问看看吧!");
				break;
			case MSG_NO_MORE_DATA:
				// The toast appears only if the footer was still showing, so a repeated message
				// does not toast twice.
				if (footerLoadMore.getVisibility() == View.VISIBLE) {
					footerLoadMore.setVisibility(View.GONE);
					ToastFactory.showToast(context, "没有更多数据了");
				}
				break;
			case MSG_NETWORK_ERROR:
				errorImage.setImageResource(R.drawable.bg_weikong_cry);
				errorTipText.setText(R.string.network_error2);
				emptyButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.footer:
				// A visible spinner means a load-more request is already running, so further taps
				// are ignored.
				if (progressBar.getVisibility() == View.VISIBLE) {
					return;
				}
		
				if (questions != null && questions.size() > 0 && isLastPage == 0) {
					moreText.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					// The page is advanced before the request. restoreFooter steps it back if the
					// request fails or returns nothing, e.g. 3 → 4 → 3.
					requestBean.page++;
					loadData(false, MODE_LOAD_MORE);
				}
				break;
			case R.id.zd_empty_btn:
				Intent intent = new Intent();
				intent.setClass(getActivity(), ZhiDaMainActivity.class);
				intent.putExtra("mSecondIndex", 1);
				startActivity(intent);
				getActivity().finish();
				break;
	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.unanswered_fragment);
		
		initViews();
		
		initRequest();
		
		setListeners();
		
		loadData(true, MODE_REFRESH);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none of them touch this fragment's views after it is destroyed.
		if (handler3 != null) {
			handler3.removeCallbacksAndMessages(null);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnAnsweredSuccessEvent eventBean) {
		requestBean.page = 1;
		loadData(false, MODE_REFRESH);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		UnAnsweredQuestionResponseBean.Content content = null;

		// ListView positions count header rows, so they are subtracted. A tap on the footer gives
		// index == size and is ignored by the range check.
		int index = position - listView.getHeaderViewsCount();
		if (questions != null && index >= 0 && index < questions.size()) {
			content = questions.get(index);
		}

		if (content != null) {
			Intent intent = new Intent();
			intent.setClass(context, AnsweredDetailActivity.class);
			intent.putExtra("questionId", content.questionId);
			context.startActivity(intent);
		}
	}

	private void initRequest() {
		// Keeps an existing bean but always resets it to the first page of 24.
		if (requestBean == null) {
			requestBean = new UnAnsweredQuestionRequestBean();
		}
	
		requestBean.page = 1;
		requestBean.pageSize = 24;
	}

	/**
	 * 设置事件监听
	 */
	public void setListeners() {
		
		footerLoadMore.setOnClickListener(UnAnsweredFragment.this);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullListView.onRefreshComplete();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestBean.page = 1;
				requestBean.pageSize = 24;
				loadData(false, MODE_PULL_DOWN);
			}

		});
	}

	public void initViews() {

		footerView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLoadMore = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		progressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		moreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

		pullListView = (PullToRefreshListView) findViewById(R.id.unanswered_frg_listview);
		listView = pullListView.getRefreshableView();

		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The footer is attached before the adapter is set and starts hidden (below) until a
		// non-final page arrives.
		listView.addFooterView(footerView);

		adapter = new UnansweredQuestionAdapter(getActivity(), questions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		footerLoadMore.setVisibility(View.GONE);

		View errorView = LayoutInflater.from(context).inflate(R.layout.zd_empty, null);
		errorImage = (ImageView) errorView.findViewById(R.id.error_img);
		errorTipText = (TextView) errorView.findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) errorView.findViewById(R.id.zd_empty_btn);
		emptyButton.setOnClickListener(this);
		// The pull list shows this view while the adapter is empty; handleMessage fills in its
		// image, text and button.
		pullListView.setEmptyView(errorView);

	}
	
	/**
	 * Errors from changing visibility are logged to the crash log instead of being thrown.
	 */
	private void setFooterVisible(boolean isShowing) {
		try {
			if (isShowing) {
				footerLoadMore.setVisibility(View.VISIBLE);
			} else {
				footerLoadMore.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Applies only to MODE_LOAD_MORE: it undoes the page increment and swaps the spinner back to
	 * the "more" text.
	 */
	private void restoreFooter(int mode) {
		if (mode == MODE_LOAD_MORE) {
			requestBean.page--;
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
		}
	}

	private void loadData(boolean showDialog, final int mode) {
		if (showDialog) {
			showLoading();
		}
		// The callbacks below fire once per request. They set fields that handleMessage reads
		// later, so the fields must be set before the message is sent.
		RequestManager.getInstance().post(ApiUrls.unansweredQuestionUrl, requestBean,
				UnAnsweredQuestionResponseBean.class, null, getActivity(),
				new ResponseHandler<UnAnsweredQuestionResponseBean>() {

					@Override
					public void onSuccess(UnAnsweredQuestionResponseBean response) {
						pullListView.onRefreshComplete();
						dismissLoading();
						// A null response, a null data block or a nonzero code all end the same
						// way: the footer is restored and no message is sent.
						if (response == null) {
							restoreFooter(mode);
							return;
						}

						UnAnsweredQuestionResponseBean.Data data = response.data;
						if (data == null) {
							restoreFooter(mode);
							return;
						}
						if (response.code != 0) {
							restoreFooter(mode);
							return;
						}
						// These fields are read later by handleMessage, which updates the tab
						// counts and the footer.
						unAnsweredCount = data.unAnsweredCount;
						answeredCount = response.data.answeredCount;
						pageContent = response.data.content;
						isLastPage = response.data.isLastPage;
						Message message = handler3.obtainMessage();
						message.arg1 = mode;

						if (pageContent != null) {
							// An empty page on an empty list means there is nothing to show at
							// all.
							if (pageContent.size() <= 0 && questions.size() <= 0) {
								// 没数据
								message.what = MSG_EMPTY;
								handler3.sendMessage(message);
							} else if (pageContent.size() == 0
									&& questions.size() > 0) {
								// Example: a refresh returns 0 items while 5 are listed, so the
								// list is cleared and the empty view is configured.
								if (mode == MODE_REFRESH) {
									// 有数据，刷新后没数据
									questions.clear();
									message.what = MSG_EMPTY;
									handler3.sendMessage(message);

								} else if (mode == MODE_LOAD_MORE) {
									// 有数据，上拉加载没数据了
									restoreFooter(mode);
									// restoreFooter has already moved the page back, so the next
									// footer tap requests the same page again.
									message.what = MSG_NO_MORE_DATA;
									handler3.sendMessage(message);
								} else {
									// 有数据，页面正常显示
									message.what = MSG_DATA_LOADED;
									// This is reached by an empty pull-down. The handler then
									// clears the list and adds nothing, which leaves it empty
									// without the MSG_EMPTY text.
									handler3.sendMessage(message);
								}
							} else {
								// 有数据，正常显示
								message.what = MSG_DATA_LOADED;
								handler3.sendMessage(message);
							}

						} else {
							// A null content list sends no message, so the list and counts stay as
							// they were.
							restoreFooter(mode);
						}

					}

					@Override
					public void onFailed(String error) {
						// No-network and failure are handled the same way. sendEmptyMessage leaves
						// arg1 at 0, which matches no mode.
						pullListView.onRefreshComplete();
						dismissLoading();
						restoreFooter(mode);
						handler3.sendEmptyMessage(MSG_NETWORK_ERROR);
					}

					@Override
					public void onNoNet() {
						pullListView.onRefreshComplete();
						dismissLoading();
						restoreFooter(mode);
						handler3.sendEmptyMessage(MSG_NETWORK_ERROR);
					}

				});
	}

}
