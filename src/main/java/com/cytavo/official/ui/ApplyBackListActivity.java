/*
 * Shows a paged list of application feedback records, fetched 30 at a time through
 * mHttpExecutor.post2, with results arriving as EventBus events on the main thread. loadPage posts
 * a request for one page. The NewResponseListBean handler accepts only events posted by this class
 * for the list URL. It clears records when pageIndex is 1, appends the new page, advances
 * pageIndex, and keeps the "more" footer only after a full page. Pull-down and notification
 * intents reset pageIndex to 1, while pull-up and a footer click request the current pageIndex.
 * HttpStatusEvent and RequestHolder events end the refresh and show error text, and every list
 * response broadcasts an unread count taken from AppPreferences.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.RecordListAdapter;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.ApplyBackListStatusEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.CustomResDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投递反馈列表
 */
public class ApplyBackListActivity extends BaseCustomTitleActivity implements
        AdapterView.OnItemClickListener {
	/**
	 * Log tag.
	 */
	private static final String LOG_TAG = "ApplyBackListActivity";

	/**
	 * Text inside the empty view, set either to the no-data hint or to a network error message.
	 */
	private TextView emptyTipText;

	/** 下拉刷新 */
	private PullToRefreshListView pullListView;

	/**
	 * The ListView wrapped by pullListView; the adapter, footer, empty view and item clicks all
	 * attach to it.
	 */
	private ListView listView;

	private RecordListAdapter adapter;

	/**
	 * Inflated item_footer row that setFooterAttached adds to or removes from the list;
	 * footerLayout is its clickable area that requests the next page.
	 */
	private View footerView;
	private View footerLayout;

	/**
	 * The footer shows either this progress bar or footerMoreText; a click shows the bar, and the
	 * list response shows the text again.
	 */
	private View footerProgressBar;

	private TextView footerMoreText;

	/**
	 * Backing list shared with the adapter; onItemClick positions and the status event's clickId
	 * both index into it.
	 */
	private ArrayList<RecordListBean> records = new ArrayList<RecordListBean>();

	/**
	 * Number of the next page to request; it starts at 1 and is incremented after each list
	 * response, so after loading page 1 a pull-up asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Preferences holding each record's read flag by id and the one-time hint flag.
	 */
	private AppPreferences readRecordManager;

	private View emptyLayout;

	private void loadPage(int page) {
		showLoadingDialog();

		RequestData data=new RequestData();
		data.page=page;
		// A page size of 30 must match the 30 in the list response handler, which uses it to
		// decide whether more pages may exist.
		data.pageSize=30;
		RequestOptions options = new RequestOptions();
		// The response list is parsed as ArrayList<RecordListBean>, which the response handler
		// casts event.responseList to.
		options.type = new TypeToken<ArrayList<RecordListBean>>() {}.getType();
		mHttpExecutor.post2(ApiUrls.APPLY_BACK_BASE + ApiUrls.APPLY_BACK_LIST, data,
				RecordListBean.class, this, options);

	}




	private void initFooter() {
		footerView =((Activity)mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// pageIndex is already the next page here, because the response handler advances
				// it after each page.
				loadPage(pageIndex);
			}
		}));
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		pullListView
				.setOnRefreshListener(new PullRefreshListener());
		/** 空view */
		View view = LayoutInflater.from(mContext).inflate(
                R.layout.search_empty, null);
		emptyLayout = view.findViewById(R.id.no_data_layout);
		emptyTipText = (TextView) view.findViewById(R.id.error_tip_tv);
		((ViewGroup) listView.getParent()).addView(view);
		listView.setEmptyView(view);

			adapter = new RecordListAdapter(mContext, records);
		initFooter();
		// The footer is attached before setAdapter, because ListView before API 19 only accepts
		// addFooterView at that point.
		setFooterAttached(true);
		listView.setAdapter(adapter);
	}


    /**
     *
     * 弹窗 第一次跳转 到已投递
     */


    private void showHintDialog() {

        // Any exception while building or showing the dialog is logged through CrashHandler and
        // not rethrown; only tvGo dismisses the dialog.
        try {
            final CustomResDialog dlg = new CustomResDialog(this,
                    R.layout.dlg_hrcommuicate);
            TextView tvGo = (TextView) dlg.findViewById(R.id.tvGo);
            tvGo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            dlg.show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }


    /**
     * 发送未读broadcast
     */
    private void sendUnreadBroadcast() {
        // Counts records whose read flag in preferences is not 1, for example 5 records with 2
        // read gives applyBackNum 3. Nothing is broadcast when records is empty.
        if (records.size() > 0) {
            int unreadCount = 0;
            for (int i = 0; i < records.size(); i++) {
                if (readRecordManager.getApplyback(records.get(i).getId()) != 1) {
                    unreadCount++;
                }
            }
            Intent broadcast = new Intent("com.cytavo.official.notification.update");
            broadcast.putExtra(
                    "applyBackNum",
                    unreadCount);
            mContext.sendBroadcast(broadcast);
        }

    }

	/**
	 * 下拉刷新监听
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {


		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting to 1 makes the response handler clear records, so the refresh replaces the
			// list instead of appending to it.
			pageIndex = 1;
			loadPage(pageIndex);
		}

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadPage(pageIndex);
        }

    }

	/**
	 * Request body: the CommonParams fields plus the page number and page size.
	 */
	class RequestData extends CommonParams {
		int page;
		int pageSize;
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.layout_applyback_list, "投递反馈");
        showLoadingDialog();
        readRecordManager = AppPreferences.getInstance(mContext);
        initViews();
		initData();
		loadPage(pageIndex);
	}

	private void initData() {
	}

	@Subscribe(threadMode =  ThreadMode.MAIN)
	public void onEventMainThread(NewResponseListBean event) {
		if(event==null || event.requestParams==null){
			return ;
		}
		if (ApplyBackListActivity.class != event.requestParams.posterClass) {
			return ;
		}
		if ((ApiUrls.APPLY_BACK_BASE + ApiUrls.APPLY_BACK_LIST)
				.equals(event.requestParams.url)) {
			closeLoadingDialog();
            ArrayList<RecordListBean> readRecordList = (ArrayList<RecordListBean>) event.responseList;
			// The clear must come before pageIndex++, because it tests the page that was just
			// requested.
			if (pageIndex == 1) {
				records.clear();
			}
			pageIndex++;
			// A full page of 30 keeps the footer, while for example 12 results removes it because
			// no further page is expected.
			setFooterAttached(readRecordList.size() < 30 ? false : true);
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			records.addAll(readRecordList);
            emptyLayout.setVisibility(View.GONE);

            if (records.size() > 0) {
                // The hint dialog is shown once, on the first non-empty load, because
                // disableFirstToHr clears the flag first.
                if (readRecordManager.getFirstToHr()) {
                    readRecordManager.disableFirstToHr();
                    showHintDialog();
                }
            }

            if (records.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTipText.setText(mContext.getResources().getString(R.string.company_discussion_hint));
			}

			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.VISIBLE);
            sendUnreadBroadcast();

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ApplyBackListStatusEvent event) {

		// clickId is the list position that onItemClick passed to the detail screen as clickIndex.
		// Status 1 sets apply status 12 and status 2 sets 13; any other status changes nothing.
		switch (event.status) {
			case 1:
				records.get(event.clickId).setApplyStatus(12);
				records.get(event.clickId).setUpdateDate(event.time);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				records.get(event.clickId).setApplyStatus(13);
				records.get(event.clickId).setUpdateDate(event.time);
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (records == null || records.isEmpty()) {
				return;
			}
			String applyId;
			// The detail screen receives the position as clickIndex, so that its status events can
			// update this same row.
			if (records.get(position) != null) {
				applyId = records.get(position).getId();
				Intent intent = new Intent(mContext, ApplyBackDetailActivity.class);
				intent.putExtra("clickIndex",position);
				intent.putExtra("applyId", applyId);
				ApplyBackListActivity.this.startActivity(intent);
				records.get(position).setIsRead(1);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// fromNotification is a field inherited from the base activity; a reload from page 1
			// happens only when the intent is flagged as coming from a notification.
			fromNotification = intent.getBooleanExtra(
					"com.cytavo.official.from.notification", false);
			if (fromNotification) {
				pageIndex = 1;
				loadPage(pageIndex);
			}
		}
	}

	private void setFooterAttached(boolean attach) {
		if (attach) {
            try {
                // Any existing footer is removed before adding, so the footer is never attached
                // twice; a failed removal is logged and adding still proceeds.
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

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		// Status 1 ends the pull-refresh as a success. Status 2 ends it as a failure, and for the
		// list URL it also puts the network error text into the empty view.
		if(event.requestParams==null) {
            return;
        }
        if(ApplyBackListActivity.class!= event.requestParams.posterClass) {
            return;
        }
        switch (event.status) {
			case 1:
                if(pullListView!=null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
			case 2:
                if(pullListView!=null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
				closeLoadingDialog();
				if (event.requestParams.url
						.equals(ApiUrls.APPLY_BACK_BASE + ApiUrls.APPLY_BACK_LIST)) {
					pullListView.setVisibility(View.VISIBLE);
					emptyTipText.setText(mContext.getResources().getString(R.string.network_error2));
				}
				break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder event) {
		// Any RequestHolder event posted by this class is treated as a failed request.
		if(ApplyBackListActivity.class!= event.params.posterClass) {
            return;
        }
        if(pullListView!=null) {
            pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
		closeLoadingDialog();
		pullListView.setVisibility(View.VISIBLE);
		emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
	}
}
