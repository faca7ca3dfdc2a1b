/*
 * Shows the users who praised an item, identified by the id and type extras, in a pull-to-refresh
 * list. loadPraisers posts the id and type to the listpraiser endpoint. A non-empty user list goes
 * to both the adapter and praiseUsers, so a tapped row maps to its user, who is opened in
 * SelfCardActivity. An empty result, a failure or no network shows a view whose reload button
 * calls loadPraisers again.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PraiseListAdapter;
import com.cytavo.official.bean.PraiseBean;
import com.cytavo.official.bean.PraisesResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户列表
 *
 */
public class PraisesActivity extends BaseTitleActivity {

	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TYPE = "type";

	/**
	 * Item type codes sent to the server; TYPE_NONE is used when the intent carries no type.
	 */
	public final static int TYPE_NONE = 0;
	public final static int TYPE_REVIEW = 1;
	public final static int TYPE_INTERVIEW_EXP = 2;

	public static final int TYPE_DEFAULT = TYPE_REVIEW;

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private PraiseListAdapter adapter;

	private List<PraiseBean> praiseUsers = new ArrayList<PraiseBean>();

	/**
	 * Read once in onCreate and resent unchanged on every refresh or reload.
	 */
	private int requestId;
	private int requestType;

	/**
	 * Request body: the common parameters plus the item id and type.
	 */
	class RequestData extends CommonParams {
		int id;
		int type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_praises, true);
		TitleHelper.initWhiteTitle(this, "赞过的人");

		requestId = getIntent().getIntExtra(EXTRA_ID, 0);
		requestType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NONE);
		initViews();
		bindListeners();
		loadPraisers();
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.ptr_lv_praise);
		listView = refreshListView.getRefreshableView();
		adapter = new PraiseListAdapter(this);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPraisers();
			}
		});
		// praiseUsers is replaced together with the adapter's data, so the tapped position indexes
		// the same user that is shown.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PraiseBean praiseBean = praiseUsers.get(position);
				if (praiseBean != null){
					Intent intent = new Intent(mContext, SelfCardActivity.class);
					intent.putExtra("uid", praiseBean.getUserId());
					mContext.startActivity(intent);
				}
			}
		});
	}

	private void loadPraisers() {
		RequestData requestData = new RequestData();
		requestData.id = requestId;
		requestData.type = requestType;

		RequestManager.getInstance().post(ApiUrls.PRAISE_BASE_URL + "listpraiser"
				, requestData, PraisesResponseBean.class, null, this, new ResponseHandler<PraisesResponseBean>() {

					@Override
					public void onSuccess(PraisesResponseBean praisesResponseBean) {
						super.onSuccess(praisesResponseBean);
						// Only a non-empty user list counts as content; a missing body, missing
						// data or empty list shows the empty view instead.
						if (praisesResponseBean != null
								&& praisesResponseBean.data != null
								&& praisesResponseBean.data.users != null
								&& praisesResponseBean.data.users.size() > 0) {
							praiseUsers = praisesResponseBean.data.users;
							adapter.setPraisers(praisesResponseBean.data.users);
							refreshListView.onRefreshComplete();
							showContent();
						} else {
							showEmptyView(new CommonEmptyView.OnReloadClickListener() {
								@Override
								public void onReload() {
									loadPraisers();
								}
							});
						}
					}

					// A failure and a missing network both show the network view, whose reload
					// repeats the request.
					@Override
					public void onFailed(String message) {
						super.onFailed(message);
						showNetView(new CommonNetView.OnReloadClickListener() {
							@Override
							public void onReload() {
								loadPraisers();
							}
						});
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						showNetView(new CommonNetView.OnReloadClickListener() {
							@Override
							public void onReload() {
								loadPraisers();
							}
						});
					}
				});
	}
}
