/*
 * Lists the answerers of the profession named in the intent, 30 per page, with pull-down to reload
 * and pull-up to append. page always holds the next page to request, and isLastPage holds the
 * server's flag from the latest response; the refresh listener and loadPage's callback share both.
 * A tap opens the answerer's detail screen with its uid.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AnswererAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行业选答主：智答首页“答主”页头的行业入口，列出行业(profession)下的答主，点击进入答主详情
 */
public class ZdAnswerChoiceListActicity extends BaseCustomTitleActivity {

	private PullToRefreshListView refreshListView;

	private AnswererAdapter adapter;

	private List<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();

	private String profession;

	/**
	 * Next page to fetch; reset to 1 on pull-down and advanced only after a successful response.
	 */
	private int page = 1;

	/**
	 * Becomes 1 once the server reports the last page; a pull-up then only closes the refresh
	 * indicator.
	 */
	private int isLastPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_my_listener);
		profession = getIntent().getStringExtra("profession");
		((TextView) findViewById(R.id.title_textView)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		final ListView listView = refreshListView.getRefreshableView();
		adapter = new AnswererAdapter(this, answerers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows shift the positions, so they are subtracted, and taps outside the
				// data range, such as on a header, are ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < answerers.size()) {
					Intent intent = new Intent(mContext, ZdAnswerPersonDetailActivity.class);
					intent.putExtra("zduid", answerers.get(index).uid);
					startActivity(intent);
				}
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isLastPage == 1) {
					refreshListView.onRefreshComplete();
					return;
				}
				loadPage();
			}
		});
		// The first load shows a blocking dialog; onFinish closes it together with any refresh
		// indicator.
		showLoadingDialog();
		loadPage();
	}

	private void loadPage() {
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = 30;
		data.profession = profession;
		RequestManager.getInstance().post(ApiUrls.ZD_HOME_ANSWERERS, data, ZDAnswerersResponseBean.class, null,
				this, new ResponseHandler<ZDAnswerersResponseBean>() {
					@Override
					public void onSuccess(ZDAnswerersResponseBean response) {
						// A null, failed or empty response leaves the list and page unchanged, so
						// the next pull asks for the same page again.
						if (response == null || response.code != 0 || response.data == null) {
							return;
						}
						// Page 1 means a reload, so the old rows are cleared only once fresh data
						// has arrived.
						if (page == 1) {
							answerers.clear();
						}
						if (response.data.content != null) {
							answerers.addAll(response.data.content);
						}
						isLastPage = response.data.isLastPage;
						// For example, after page 1 loads page becomes 2, so the next pull-up
						// requests page 2.
						page++;
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						refreshListView.onRefreshComplete();
						closeLoadingDialog();
					}
				});
	}

	/**
	 * Request body: the common parameters plus the page number, the page size and the profession
	 * filter.
	 */
	class RequestData extends CommonParams {
		int page;

		int pageSize;

		String profession;
	}
}
