/*
 * Shows the companies the user follows. loadCompanies sends a request through NetworkManager, and
 * its ResultListener callbacks fill companies and post messages to a Handler. The Handler then
 * updates the loading dialog, refresh state, empty view and adapter. A broadcast receiver reloads
 * the list on "guanzhu" and edits it locally on "non_guanzhu" through updateFollowState. Pull-down
 * and the retry button reload the list, and the receiver is unregistered and pending messages
 * dropped in onDestroy.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AttentionCorpListAdapter;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class AttentionCorpActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private ListView listView;
	private PullToRefreshListView pullRefreshList;
	private View footerView;
	private View footerLayout;

	private View footerProgressBar;

	private TextView footerMoreText;

	private AttentionCorpListAdapter adapter;
	/** 已关注公司列表 */
	private ArrayList<AttentionCompanyBean> companies = new ArrayList<AttentionCompanyBean>();

	/**
	 * Created in onCreate without a Looper argument, so it is bound to the main thread and its
	 * messages update views there.
	 */
	private Handler handler;
	/**
	 * The what codes handled by the Handler: show the loading dialog, load failed and load
	 * succeeded.
	 */
	private static final int MSG_SHOW_LOADING = 444;
	/** 消息加载失败 */
	private static final int MSG_LOAD_FAILED = 777777;
	/** 初始化数据 */
	private static final int MSG_LOAD_SUCCESS = 888888;

	private View emptyView;

	private ImageView emptyImage;

	private TextView emptyText;

	private Button retryButton;

	private void setupListeners() {
		// The adapter is created only once, so a second call reuses the existing one.
		if (adapter == null) {
			adapter = new AttentionCorpListAdapter(this, companies);
			listView.setAdapter(adapter);
		}
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCompanies();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttentionCompanyBean company = companies.get(position);
				Intent intent = new Intent();
				intent.setClass(mContext, CompanyIndexUI.class);
				// corp_id is cast to long, so the extra is stored as a long value.
				intent.putExtra("corpId",
						(long) company.corp_id);
				mContext.startActivity(intent);
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCompanies();
			}
		});
	}

	private void initView() {

		pullRefreshList = (PullToRefreshListView)findViewById(R.id.attention_pull_listview);
		listView = pullRefreshList.getRefreshableView();

		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

		this.emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_empty_switch_dashan, null);
		emptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
		emptyImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.expression02));
		emptyText = (TextView) emptyView.findViewById(R.id.tvInfo);
		emptyText.setText(R.string.network_error);
		retryButton = (Button) this.emptyView.findViewById(R.id.btnEvent);
		retryButton.setText("重新加载");
		listView.setEmptyView(emptyView);
	}

	private void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
				case MSG_LOAD_SUCCESS:
					closeLoadingDialog();
					if (pullRefreshList != null) {
						pullRefreshList
								.onRefreshComplete(true,
										LoadingLayout.RefreshState.SUCCESS);
					}
					if (companies.isEmpty()) {
						emptyText.setText("抱歉，您还没有关注任何公司");
						// With no followed companies the retry button is hidden, because the empty
						// list is a valid result and not an error.
						retryButton.setVisibility(View.GONE);
					}
					// replaceCompanies is given the same list object the adapter was built with.
					adapter.replaceCompanies(companies);
					if (pullRefreshList != null) {
						pullRefreshList.setVisibility(View.VISIBLE);
					}
					break;

				case MSG_SHOW_LOADING:
					showLoadingDialog();
					break;

				case MSG_LOAD_FAILED:
					closeLoadingDialog();
					if (pullRefreshList != null) {
						pullRefreshList
								.onRefreshComplete(true,
										LoadingLayout.RefreshState.FAIL);
					}
					emptyText.setText(R.string.network_error);
					ToastFactory.showToast(mContext,
							getResources().getString(R.string.network_error));
					retryButton.setVisibility(View.VISIBLE);
					pullRefreshList.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			};
		};
	}

	/**更新关注/取消关注的动作*/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// "non_guanzhu" carries the changed company and updates the list in place, while
			// "guanzhu" triggers a full reload.
			if (action.equals("non_guanzhu")) {
				AttentionCompanyBean bean = (AttentionCompanyBean) intent
						.getSerializableExtra("company_bean");
				updateFollowState(bean);
			}else if(action.equals("guanzhu")){
				loadCompanies();
			}
		}
	};

	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("guanzhu");
		filter.addAction("non_guanzhu");
		registerReceiver(receiver, filter);
	}
	/** 加载已关注公司列表 */
	public void loadCompanies(){

		CommonParams data = new CommonParams();
		final String result = JsonUtil.toJson(data);

		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.FOLLOW_BASE_URL + ApiUrls.FOLLOWED_COMPANIES, result,
				new ResultListener() {

					// Both no-network and request failure take the same failure message path.
					private void sendFailure() {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}

					@Override
					public void onNoNetwork() {
						sendFailure();
					}

					@Override
					public void onDone() {

					}

					@Override
					public void onResult(final String result) {

						ArrayList<AttentionCompanyBean> list = JsonUtil.parseAttentionCompanies(result);
						// Every parsed company is marked isFollowed = 1, since this endpoint lists
						// followed companies; a null or empty result clears the list.
						if(list != null && list.size() > 0){
							companies.clear();
							companies.addAll(list);
							for(AttentionCompanyBean bean : companies){
								bean.isFollowed = 1;
							}
						} else {
							companies.clear();
						}
						handler.sendEmptyMessage(MSG_LOAD_SUCCESS);

					}

					@Override
					public void onFailure(NetworkException networkException) {
						sendFailure();
					}

					@Override
					public void onSend() {
						// onSend posts a message to show the loading dialog through the handler.
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_corp, "已关注公司");
		// The receiver is registered here and unregistered in onDestroy; createHandler must run
		// before loadCompanies so the callbacks have a handler.
		registerActions();
		createHandler();
		initView();
		setupListeners();
		loadCompanies();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
		if (handler != null) {
			// Pending messages are removed so none updates views after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	private void updateFollowState(AttentionCompanyBean bean) {

		if(companies != null){
			// A bean with isFollowed other than 1 means the company was unfollowed, so the first
			// entry with the same corp_id is removed. Otherwise the bean is inserted at the top.
			if (bean.isFollowed != 1) {
				Iterator<AttentionCompanyBean> iter = companies.iterator();
				while(iter.hasNext()){
					AttentionCompanyBean bean1 = iter.next();
					if(bean.corp_id == bean1.corp_id ){
						iter.remove();
						break;
					}
				}
				// This text only shows when the list is empty, because it sits in the empty view.
				emptyText.setText("抱歉，您现在还没有已关注公司");
				retryButton.setVisibility(View.GONE);
				adapter.replaceCompanies(companies);
			} else {
				companies.add(0, bean);
				adapter.replaceCompanies(companies);
			}
		}
	}
}
