/*
 * Shows the received appraisals as a paged pull-to-refresh list, and lets the user delete one
 * entry with a long press and a confirm dialog. loadPage posts the list request; the answer comes
 * back through the EventBus handlers below rather than a callback. Each handler keeps only events
 * whose posterClass is this fragment. currentPage is shared state: pull-down and RefreshMyReceived
 * reset it to 1, and each successful response advances it. selectedPosition links a long-press to
 * the later deletion response, which removes that index from appraiseList.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AppraiseAdapter3;
import com.cytavo.official.bean.AppraiseVisibleRequestBean;
import com.cytavo.official.bean.MyReceivedResponseBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.RefreshMyReceived;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收到的评价
 */
public class MyReceivedFragment extends NewBaseFragment implements AdapterView.OnItemLongClickListener {
	/**
	 * Pull-up requests currentPage, which the response handler has already advanced past the last
	 * loaded page. Pull-down resets it to 1 so the next response replaces the list instead of
	 * appending to it.
	 */
	class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadPage(currentPage);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			currentPage = 1;
			loadPage(currentPage);
		}

	}

	class RequestData extends CommonParams {
		int page;
		int pageSize;
	}

	public static final int PAGE_SIZE = 30;

	private TextView emptyTextView;
	private AppraiseAdapter3 adapter;
	private View footerView;
	private View loadMoreView;
	private View progressBar;
	private TextView loadMoreText;
	private View emptyLayout;
	private ImageView emptyImageView;

	/**
	 * Backing list that the adapter reads directly, so each change here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<SimpleAppraiseBean> appraiseList = new ArrayList<SimpleAppraiseBean>();

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private int currentPage = 1;
	/**
	 * Index into appraiseList, not a raw ListView position. It is set on long press and read when
	 * the deletion response arrives.
	 */
	private int selectedPosition;

	/**
	 * Builds the load-more footer once; setFooterVisible later adds and removes this same view. A
	 * tap swaps the text for the spinner and requests currentPage; the response handler swaps them
	 * back.
	 */
	private void setupFooter() {
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer,null);
		loadMoreView = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		loadMoreText = (TextView) footerView.findViewById(R.id.search_more);

		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadPage(currentPage);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applies_online_student);
		// Views must exist before the first request, because the response and status handlers
		// write to emptyLayout, the footer and the adapter.
		initViews();
		loadPage(currentPage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(MyReceivedResponseBean response) {
		if (response == null) {
			return;
		}
		// Responses are posted to every subscriber, so events raised by other screens' requests
		// are dropped here.
		Class<?> clazz = response.requestParams.posterClass;
		if (MyReceivedFragment.class != clazz)
			return;
		dismissLoading();
		if (response.data != null && response.data.appraiseData != null) {
			// Trace: currentPage 1 clears the old rows, appends page 1 and becomes 2, so the next
			// pull-up asks for page 2. A pull-down sets it back to 1 before the next response.
			if (currentPage == 1) {
				appraiseList.clear();
			}
			currentPage++;
			// Hides the load-more footer once the server reports the last page.
			setFooterVisible(!response.data.isLastPage);
			progressBar.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			if (response.data.appraiseData.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTextView.setText("还没有收到任何评价");
			}
			appraiseList.addAll(response.data.appraiseData);
			adapter.notifyDataSetChanged();
		} else {// 无数据
			// A missing body on a later page leaves the rows already shown untouched; only a
			// first-page miss shows the empty state.
			if (currentPage == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTextView.setText("还没有收到任何评价");
				appraiseList.clear();
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		// ListView positions count header views, so they are subtracted. Positions on the footer
		// fall outside the list size and are rejected.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= appraiseList.size()) {
			return false;
		}
		selectedPosition = index;
		showDeleteDialog(appraiseList.get(index));
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

	@Override
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent statusEvent) {
		if (null == statusEvent.requestParams) {
			return;
		}
		Class<?> clazz = statusEvent.requestParams.posterClass;
		if (MyReceivedFragment.class != clazz) {
			return;
		}
		// Status 0 is ignored. 1 ends the pull indicator as success and 2 ends it as failure.
		switch (statusEvent.status) {
		case 0:
			break;
		case 1:
			if (null != refreshListView) {
				refreshListView.onRefreshComplete(true,LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:// 请求失败
			if (null != refreshListView) {
				refreshListView.onRefreshComplete(true,LoadingLayout.RefreshState.FAIL);
			}
			dismissLoading();
			// The network-error text is shown only when the failed request is the list URL.
			if (statusEvent.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.APPRAISE_LIST_PATH)) {
				refreshListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTextView.setText(context.getResources().getString(R.string.network_error2));
			}
			break;
		}
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// A RequestHolder from this fragment is treated as a failed request, with the same
		// indicator and empty state as status 2.
		if (MyReceivedFragment.class != holder.params.posterClass) {
			return;
		}
		if (null != refreshListView) {
			refreshListView.onRefreshComplete(true,LoadingLayout.RefreshState.FAIL);
		}
		dismissLoading();
		refreshListView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyTextView.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse response) {
		if (response == null) {
			return;
		}
		if (response.requestParams == null) {
			return;
		}
		if (response.requestParams.url == null) {
			return;
		}
		Class<?> clazz = response.requestParams.posterClass;
		if (MyReceivedFragment.class != clazz) {
			return;
		}
		// Only the deletion call is handled here; other base responses from this fragment pass
		// through.
		if (!response.requestParams.url.equals(ApiUrls.APPRAISE_VISIBLE)) {
			return;
		}
		// On code 0 the row at selectedPosition is removed locally without reloading the page. For
		// example, a long press on the third row removes index 2.
		if (response.code == 0) {
			appraiseList.remove(selectedPosition);
			// Tells other screens that the profile data changed after a deletion.
			EventBus.getDefault().post(new RefreshProfileEvent());
			if (appraiseList.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTextView.setText("还没有收到任何评价");
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(RefreshMyReceived e) {
		// Event-driven reload from elsewhere, with the same reset as a pull-down.
		currentPage = 1;
		loadPage(currentPage);
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = refreshListView.getRefreshableView();
		// 去刷新
		refreshListView.setOnRefreshListener(new PageRefreshListener());
		listView.setOnItemLongClickListener(this);
		// 搜索不到数据时的默认视图显示
		View emptyParent = LayoutInflater.from(context).inflate(R.layout.search_empty,null, false);
		emptyLayout = emptyParent.findViewById(R.id.no_data_layout);
		emptyImageView = (ImageView) emptyParent.findViewById(R.id.error_img);
		emptyImageView.setBackgroundResource(R.drawable.img_nomessage);
		emptyTextView = (TextView) emptyParent.findViewById(R.id.error_tip_tv);
		emptyTextView.setText("还没有收到任何评价");
		emptyLayout.setVisibility(View.GONE);
		// The inflated empty layout becomes the list's empty view; its inner emptyLayout is still
		// toggled by hand.
		listView.setEmptyView(emptyParent);
		adapter = new AppraiseAdapter3(context, appraiseList, false);
		setupFooter();
		// The footer starts visible, and the first response decides whether it stays.
		setFooterVisible(true);
		listView.setAdapter(adapter);
	}

	/**
	 * Removes before adding so the footer is never attached twice. A failed remove is logged and
	 * the add still runs.
	 */
	private void setFooterVisible(boolean isVisible) {
		if (isVisible) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
	}

	private void loadPage(int page) {
		showLoading();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = PAGE_SIZE;
		RequestOptions options = new RequestOptions();
		// The result arrives as a MyReceivedResponseBean event tagged with this fragment as
		// poster.
		httpManager.post2(ApiUrls.MY_RECEIVED_APPRAISE_LIST, data,MyReceivedResponseBean.class, this, options);
	}

	private void showDeleteDialog(final SimpleAppraiseBean appraise) {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle("删除评价");
		dialog.setMessage("确定要删除此条评价吗？");
		// The positive button, labelled cancel, only closes the dialog; the negative button,
		// labelled delete, sends the request.
		dialog.setPositiveButton(R.string.cancel,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(R.string.delete,new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						AppraiseVisibleRequestBean bean = new AppraiseVisibleRequestBean();
						bean.appraiseId = String.valueOf(appraise.appraiseId);
						if (appraise.viewed) {
							bean.handleType = 3;// 3：久学生已查看我对他的评价时执行删除
						} else {
							bean.handleType = 2;// 2：久学生未查看我对他的评价时执行删除
						}
						sendVisibleRequest(bean);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private void sendVisibleRequest(AppraiseVisibleRequestBean bean) {
		// The response arrives as a BaseResponse event with this fragment as poster, and the
		// handler above processes it.
		CytavoApp.getInstance().requestQueue.post2(ApiUrls.APPRAISE_VISIBLE, bean, BaseResponse.class,this, null);
	}

}
