/*
 * Shows the blocked-user list, fetched again on every onResume so returning from a profile card
 * reloads it. Tapping a row opens SelfCardActivity with that user's uid. The adapter shares the
 * blockedUsers list, so edits to it appear only after notifyDataSetChanged.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.BlackListAdapter;
import com.cytavo.official.bean.BlackListRequestBean;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.GetFriendsResponseBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * 黑名单：列出被我屏蔽的人，点击进入其名片（可在名片中取消屏蔽）
 */
public class BlackListActivity extends BaseCustomTitleActivity {

	private final ArrayList<Friend> blockedUsers = new ArrayList<Friend>();
	private BlackListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_black_list, "黑名单");
		ListView listView = (ListView) findViewById(R.id.lv_black_list);
		adapter = new BlackListAdapter(this, blockedUsers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SelfCardActivity.class);
				intent.putExtra("uid", blockedUsers.get(position).uid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBlackList();
	}

	private void loadBlackList() {
		BlackListRequestBean request = new BlackListRequestBean();
		// Only the first page of up to 100 entries is requested. There is no paging, so entries
		// beyond 100 are not listed.
		request.pageNum = 1;
		request.pageSize = 100;
		showLoadingDialog();
		RequestManager.getInstance().post(ApiUrls.BASE_URL + "/api/user/black-list", request,
				GetFriendsResponseBean.class, null, this, new ResponseHandler<GetFriendsResponseBean>() {
					@Override
					public void onSuccess(GetFriendsResponseBean response) {
						// A null body or a nonzero code leaves the current rows and view state
						// untouched. Only the loading dialog closes, in onFinish.
						if (response == null || response.code != 0) {
							return;
						}
						blockedUsers.clear();
						if (response.friendsList != null) {
							blockedUsers.addAll(response.friendsList);
						}
						adapter.notifyDataSetChanged();
						// An empty or missing friendsList switches to the empty view with its
						// message instead of the list.
						if (blockedUsers.isEmpty()) {
							showEmptyView("黑名单中还没有人");
						} else {
							showContentView();
						}
					}

					@Override
					public void onFailed(String error) {
						// Transport failures only show a toast, and the list keeps what it had.
						ToastFactory.showToast(mContext, getString(R.string.network_error));
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}
				});
	}
}
