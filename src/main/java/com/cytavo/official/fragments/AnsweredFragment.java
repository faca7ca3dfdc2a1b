/*
 * Shows the user's answered questions in a pull-to-refresh list, requesting pages of 24 from the
 * answered-questions endpoint. Each response callback stores the counts, the page and the
 * last-page flag in fields, then posts a message tagged with the load mode to StateHandler, which
 * replaces or extends the adapter's list, toggles the tap-to-load-more footer, or fills the empty
 * view. Pull-down and the answer-success event restart from page 1, while a footer tap advances
 * request.page, which restoreLoadMore rolls back if that load fails. onCreate runs initViews
 * before setListeners because the listeners attach to views inflated there.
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
import com.cytavo.official.adapters.AnsweredAdapter;
import com.cytavo.official.bean.AnsweredQuestionRequestBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.crash.CrashHandler;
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

public class AnsweredFragment extends ListViewFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message codes posted from the response callback to StateHandler; for MSG_DATA_LOADED, arg1
	 * carries the MODE_ value of the request.
	 */
	private static final int MSG_DATA_LOADED = 0x01;
	private static final int MSG_EMPTY = 0x02;
	private static final int MSG_NO_MORE = 0x03;
	private static final int MSG_NO_NET = 0x04;
	
	/**
	 * INIT and REFRESH replace the whole list; LOAD_MORE appends, and on failure rolls the page
	 * number back.
	 */
	private static final int MODE_INIT = 0x00;
	private static final int MODE_REFRESH = 0x01;
	private static final int MODE_LOAD_MORE = 0x02;
	
	private ListView listView;
	private View footerView;
	private View footerLayout;
	private View footerProgress;
	private TextView footerMoreText;

	private AnsweredQuestionRequestBean request;

	private AnsweredAdapter adapter;

	/**
	 * Raw content of the latest batch. It is cleared on every MSG_DATA_LOADED, so after a
	 * load-more it holds only the newest page, while itemList, which the adapter reads,
	 * accumulates every page. Its size also decides between MSG_NO_MORE and MSG_EMPTY.
	 */
	private List<AnsweredQuestionResponseBean.Content> items = new ArrayList<AnsweredQuestionResponseBean.Content>();
	/**
	 * Page from the latest successful response, handed to StateHandler through this field rather
	 * than inside the message.
	 */
	private List<AnsweredQuestionResponseBean.Content> pageContent;

	private ImageView errorImage;
	private TextView errorTipText;
	private TextView emptyButton;
	/**
	 * Read from the "visibleorgone" argument; 1 shows the empty-view button, any other value hides
	 * it.
	 */
	private int visibleOrGone;

	private StateHandler handler = new StateHandler();

	private int unAnsweredCount = 0;
	private int answeredCount = 0;

	private List<AnsweredItem> itemList = new ArrayList<AnsweredItem>();

	/**
	 * Copied from isLastPage; 1 keeps the footer hidden, and load-more only fires while it is 0.
	 */
	private int lastPage = 0;

	/**
	 * Passed to the adapter once in initViews, so setListMode only takes effect if called before
	 * onCreate.
	 */
	private int listMode = 0;

	public class AnsweredItem {
		public AnsweredQuestionResponseBean.Content content;
		public boolean selected;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.answered_fragment);

		initViews();
		initRequest();
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending state messages so none touch views after the fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void initViews() {
		if (getArguments() != null) {
			visibleOrGone = getArguments().getInt("visibleorgone", 0);
		}
		// The cast requires context to be an Activity.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerProgress.setBackgroundColor(Color.parseColor("#f0f0f0"));
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

		refreshListView = (PullToRefreshListView) findView(R.id.answered_frg_listview);
		listView = ((PullToRefreshListView) refreshListView).getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The footer is added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView);
		adapter = new AnsweredAdapter(getActivity(), itemList);
		adapter.setListMode(listMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The footer stays hidden until a page arrives that is not marked last.
		footerLayout.setVisibility(View.GONE);

		View emptyView = LayoutInflater.from(context).inflate(R.layout.zd_empty, null);
		errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
		errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
		emptyButton.setOnClickListener(this);
		refreshListView.setEmptyView(emptyView);
	}

	/**
	 * 初始化请求参数
	 */
	private void initRequest() {
		if (request == null) {
			request = new AnsweredQuestionRequestBean();
		}
		request.page = 1;
		request.pageSize = 24;
	}

	public void setListMode(int mode) {
		listMode = mode;
	}

	public void setListeners() {
		footerLayout.setOnClickListener(this);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				request.page = 1;
				request.pageSize = 24;
				loadData(false, MODE_REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up only ends the refresh animation; paging is driven by the footer tap
				// instead.
				refreshListView.onRefreshComplete();
			}
			
		});
	}

	/**
	 * 设置panel是否可见
	 */
	private void setFooterVisible(boolean visible) {
		try {
			if (visible) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.report(e);
		}
	}

	/**
	 * A true first argument shows the loading indicator. The callback captures mode and sends it
	 * as arg1, so each response is applied according to the request that started it.
	 */
	private void loadData(boolean is, int mode) {
		if (is) {
			showLoading();
		}
		
		RequestManager.getInstance().post(ApiUrls.ANSWERED_QUESTIONS, request, AnsweredQuestionResponseBean.class, null, getActivity(), new ResponseHandler() {

			@Override
			public void onSuccess(Object obj) {
				handleResponse((AnsweredQuestionResponseBean) obj);
			}
			
			public void handleResponse(AnsweredQuestionResponseBean response){
				refreshListView.onRefreshComplete();
				hideLoading();
				
				// A non-zero code or null data, like a null content list, sends no message and
				// leaves the list unchanged.
				if (response != null && response.data != null
						&& response.code == 0) {
					unAnsweredCount = response.data.unAnsweredCount;
					answeredCount = response.data.answeredCount;
					pageContent = response.data.content;
					lastPage = response.data.isLastPage;

					Message msg = handler.obtainMessage();
					msg.arg1 = mode;
					if (pageContent != null) {
						// A non-empty page gives MSG_DATA_LOADED; an empty page with items already
						// loaded gives MSG_NO_MORE; both empty gives MSG_EMPTY. For example, a
						// first page of 0 rows with items empty gives MSG_EMPTY.
						if (pageContent.size() > 0 || items.size() > 0) {
							if (pageContent.size() == 0 && items.size() != 0) {
								msg.what = MSG_NO_MORE;
								handler.sendMessage(msg);
							} else {
								msg.what = MSG_DATA_LOADED;
								handler.sendMessage(msg);
							}
						} else {
							msg.what = MSG_EMPTY;
							handler.sendMessage(msg);
						}
					}
				}
			}

			@Override
			public void onFailed(String errorMsg) {
				refreshListView.onRefreshComplete();
				hideLoading();
				restoreLoadMore(mode);
			}

			@Override
			public void onNoNet() {
				refreshListView.onRefreshComplete();
				hideLoading();
				restoreLoadMore(mode);
				handler.sendEmptyMessage(MSG_NO_NET);
			}
		});
		
	}

	/**
	 * For load-more only, this undoes the increment made in onClick. If page 3 fails, the page
	 * returns to 2, so the next tap asks for 3 again, and the footer goes back to its text.
	 */
	private void restoreLoadMore(int mode) {
		if (mode == MODE_LOAD_MORE) {
			request.page = request.page - 1;
			footerProgress.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void requestData() {
		loadData(true, MODE_INIT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AnsweredQuestionResponseBean.Content content = null;
		if(itemList != null && itemList.size() > 0){
			// The position indexes itemList, the list the adapter shows.
			content = itemList.get(position).content;
		}

		if (content != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AnsweredDetailActivity.class);
			intent.putExtra("questionId", content.questionId);
			intent.putExtra("qAnswerId", content.qanswerId);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.footer:
			// A visible progress bar means a load-more is already running, so repeated taps are
			// ignored.
			if (footerProgress.getVisibility() != View.VISIBLE) {
				footerMoreText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);

				// The page only advances when something is loaded and the server has not flagged
				// the last page.
				if (items != null && items.size() > 0 && lastPage == 0) {
					request.page = request.page + 1;
					loadData(false, MODE_LOAD_MORE);
				}
			}
			break;
		case R.id.zd_empty_btn:
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), ZhiDaMainActivity.class);
			// Opens the main activity with "mSecondIndex" set to 1 and finishes the host activity.
			mIntent.putExtra("mSecondIndex", 1);
			startActivity(mIntent);
			getActivity().finish();
			break;
		}
	}

	/**
	 * 收到回答成功的通知后重新加载列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnAnsweredSuccessEvent event) {
		// Restarts at page 1 in MODE_INIT so the whole list is replaced; pageSize keeps its value.
		request.page = 1;
		loadData(false, MODE_INIT);
	}

	class StateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Every message pushes the counts to the host, including MSG_NO_NET, where they are
			// still the values from the last success.
			if (getActivity() instanceof MyAnswersActivity) {
				MyAnswersActivity.updateAnswerCounts(unAnsweredCount,
						answeredCount);
			}
			switch (msg.what) {
			case MSG_DATA_LOADED:
				int mode = msg.arg1;
				// INIT and REFRESH clear both lists; LOAD_MORE clears only items, so the new page
				// is appended after the earlier ones in itemList.
				if (mode == MODE_INIT || mode == MODE_REFRESH) {
					itemList.clear();
					items.clear();
				} else if (mode == MODE_LOAD_MORE) {
					items.clear();
				}
				if (pageContent != null) {
					items.addAll(pageContent);
					// MSG_DATA_LOADED is sent only for a non-empty page, so toItems returns a
					// non-null list here.
					itemList.addAll(toItems(items));
				}

				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);

				// The footer is shown unless the server flagged this page as the last.
				if (pageContent != null && lastPage != 1) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				adapter.notifyDataSetChanged();
				break;
			case MSG_EMPTY:
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipText.setText("您还没有回答过任何问题呢");
				if (visibleOrGone == 1) {
					emptyButton.setVisibility(View.VISIBLE);
				} else {
					emptyButton.setVisibility(View.GONE);
				}
				emptyButton.setText("去最新提问看看吧!");
				break;
			case MSG_NO_MORE:
				// The toast shows only once, because the footer is then hidden and later
				// MSG_NO_MORE messages stay silent.
				if (footerLayout.getVisibility() == View.VISIBLE) {
					footerLayout.setVisibility(View.GONE);
					ToastFactory.showToast(context, "没有更多数据了");
				}
				break;
			case MSG_NO_NET:
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipText.setText(R.string.network_error2);
				emptyButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Wraps each content in an unselected AnsweredItem, keeping the order; null or empty input
	 * returns null, not an empty list.
	 */
	public List<AnsweredItem> toItems(
			List<AnsweredQuestionResponseBean.Content> infos) {
		List<AnsweredItem> ret = null;
		if (infos != null && infos.size() > 0) {
			ret = new ArrayList<AnsweredItem>();
			for (int i = 0; i < infos.size(); i++) {
				AnsweredItem item = new AnsweredItem();
				item.content = infos.get(i);
				item.selected = false;
				ret.add(item);
			}
		}
		return ret;
	}

}
