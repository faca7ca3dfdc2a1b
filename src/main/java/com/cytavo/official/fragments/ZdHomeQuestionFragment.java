/*
 * Shows a paged list of home-page question items with pull-down refresh and a "more" footer.
 * loadPage posts a request for pageIndex, and the ZdHomeQuestionResponseBean subscriber appends
 * that page, or replaces everything when pageIndex is 1. pageIndex is the page being requested and
 * lastLoadedPage the last one applied, so failure events roll pageIndex back. Question ids and
 * answerer uids gathered from the loaded contents let the unanswered and listener events reload
 * only when they touch an item on screen. The refresh and concern events always reload from page
 * 1.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.HomeQuestionAdapter;
import com.cytavo.official.bean.ListenerSucessEvenet;
import com.cytavo.official.bean.ZDHomeQAModel1;
import com.cytavo.official.bean.ZDHomeQAModel2;
import com.cytavo.official.bean.ZDHomeQAModel3;
import com.cytavo.official.bean.ZDHomeQARequestBean;
import com.cytavo.official.bean.ZDItemContent;
import com.cytavo.official.bean.ZDItemContentIsShow;
import com.cytavo.official.bean.ZdConcernQuestionEvent;
import com.cytavo.official.bean.ZdHomeQuestionResponseBean;
import com.cytavo.official.bean.ZdRefreshCommentListEvent;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.crash.CrashHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdHomeQuestionFragment extends NewBaseFragment {

	private ListView listView;
	private PullToRefreshListView pullRefreshList;
	private View footerView;
	private View moreButton;

	private View loadingBar;
	private TextView moreText;
	private HomeQuestionAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<ZDItemContentIsShow> items = new ArrayList<>();
	
	/**
	 * Raw page contents kept alongside items; the id lists are built from it.
	 */
	private List<ZDItemContent> contents = new ArrayList<>();
	private List<Integer> questionIds = new ArrayList<>();
	private List<Integer> answererUids = new ArrayList<>();
	private static final int PAGE_SIZE = 10;
	/**
	 * Page currently requested, starting at 1; it is moved forward before the request is sent.
	 */
	private int pageIndex = 1;
	/**
	 * Last page whose reply was applied; failure handlers restore pageIndex to it.
	 */
	private int lastLoadedPage = 1;

	public static final int STATE_LOADING = 0;
	public static final int STATE_LOADED = 1;
	
	private void bindListeners(){
		
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moves to the next page before the request; a failure later sets it back to
				// lastLoadedPage.
				pageIndex = pageIndex+1;
				loadPage(pageIndex);
			}
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				loadPage(pageIndex);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZDItemContentIsShow zdItemContentIsShow = items.get(position);
				if(zdItemContentIsShow != null && zdItemContentIsShow.content != null){
					// Types 1 and 3 open the answer detail screen with their question id; types 0
					// and 2 do nothing on tap.
					int type = zdItemContentIsShow.content.type;
					switch (type) {
					case 0:
						
						break;
					case 1:
						ZDHomeQAModel1 content1 = zdItemContentIsShow.content.getContent(ZDHomeQAModel1.class);
						Intent intent = new Intent();
						intent.setClass(context, AnsweredDetailActivity.class);
						intent.putExtra("questionId", content1.questionId);
						context.startActivity(intent);
						break;
					case 2:

						break;
					case 3:
						ZDHomeQAModel3 content3 = zdItemContentIsShow.content.getContent(ZDHomeQAModel3.class);
						Intent intent3 = new Intent();
						intent3.setClass(context, AnsweredDetailActivity.class);
						intent3.putExtra("questionId", content3.questionId);
						context.startActivity(intent3);
						break;
					default:
						break;
					}
				}

			}
		});
		
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible loading bar means a page request is already running, so extra taps are
				// ignored until a status event resets it.
				if (loadingBar.getVisibility() == View.VISIBLE) {
					return;
				}
				moreText.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				// Paging forward happens only when something has been loaded.
				if (items != null && items.size() > 0) {
					pageIndex = pageIndex+1;
					loadPage(pageIndex);
				}
			}
		});
	}

	private void initViews(){
		pullRefreshList = (PullToRefreshListView)findViewById(R.id.pull_listview);
		listView = pullRefreshList.getRefreshableView();
		// Only the pull-down gesture is enabled, so later pages are requested through the footer
		// button.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
		moreButton = footerView.findViewById(R.id.footer);
		loadingBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer stays hidden until the first reply makes it visible.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		adapter = new HomeQuestionAdapter(getActivity(), items);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zd_homepage_question);
		initViews();
		bindListeners();
		// The first page is requested as soon as the views exist.
		loadPage(pageIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdRefreshCommentListEvent event){
		pageIndex = 1;
		loadPage(pageIndex);
	}
	
	
	/**
	 * 设置Footer显示状态
	 * 
	 * @param visible
	 */
	private void setFooterVisible(boolean visible) {
		// Removing before adding keeps the footer from being attached twice; any error from the
		// removal is logged and adding still goes ahead.
		if (visible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		} 
		if (!visible) {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * Wraps each content with isShow set to false; a null or empty input gives null rather than an
	 * empty list.
	 */
	public List<ZDItemContentIsShow> wrapItems(List<ZDItemContent> itemContents){
		List<ZDItemContentIsShow> itemList = null;
		if(itemContents != null && itemContents.size() > 0){
			itemList = new ArrayList<>();
			for(int i=0;i<itemContents.size();i++){
				ZDItemContentIsShow zdItemContentIsShow = new ZDItemContentIsShow();
				zdItemContentIsShow.content = itemContents.get(i);
				zdItemContentIsShow.isShow = false;
				itemList.add(zdItemContentIsShow);
			}
		}
		return itemList;
		
	}


	/**
	 * 首页问题加载完成回调
	 * 
	 * @param response
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdHomeQuestionResponseBean response){
		if (null == response)
			return;
		if (response.requestParams.posterClass != ZdHomeQuestionFragment.class) {
			return;
		}
		if(response.data == null || response.data.content == null){
			return;
		}
		
		// A non-zero code leaves the list unchanged.
		if (response.code != 0) {
			return;
		}
		// A page-1 reply replaces everything, so all four lists are cleared before appending.
		if(pageIndex == 1 ){
			questionIds.clear();
			answererUids.clear();
			items.clear();
			contents.clear();
		}
		
		lastLoadedPage = pageIndex;
		contents.addAll(response.data.content);
		// wrapItems returns null for an empty page
		List<ZDItemContentIsShow> wrapped = wrapItems(response.data.content);
		if (wrapped != null) {
			items.addAll(wrapped);
		}
		// Question ids come from type 1 and type 3 items, and answerer uids from the
		// popularAnswerer list of type 2 items.
		for(ZDItemContent content : contents){
			switch (content.type) {
			case 1:
				ZDHomeQAModel1 model1 = content.getContent(ZDHomeQAModel1.class);
				questionIds.add(model1.questionId);
				break;
			case 2:
				ZDHomeQAModel2 model2 = content.getContent(ZDHomeQAModel2.class);
				if(model2 != null && model2.popularAnswerer != null && !model2.popularAnswerer.isEmpty()){
					for(int i=0;i<model2.popularAnswerer.size();i++){
						answererUids.add(model2.popularAnswerer.get(i).uid);
					}
				}
				break;
			case 3:
				ZDHomeQAModel3 model3 = content.getContent(ZDHomeQAModel3.class);
				questionIds.add(model3.questionId);
				break;

			default:
				break;
			}
		}
		adapter.notifyDataSetChanged();
		footerView.setVisibility(View.VISIBLE);
		// isLastPage equal to 1 removes the footer; any other value re-attaches it for further
		// paging.
		if(response.data.isLastPage == 1){
			setFooterVisible(false);
		}else{
			setFooterVisible(true);
		}
	}
	
	/**
	 * Every page request shows the spinner and asks for PAGE_SIZE items, which is 10.
	 */
	private void loadPage(int pageindex){
		showLoading();
		ZDHomeQARequestBean requestBean = new ZDHomeQARequestBean();
		requestBean.page = pageindex;
		requestBean.pageSize = PAGE_SIZE;
		networkRequester.post2(ApiUrls.HOME_QUESTION_LIST, requestBean, ZdHomeQuestionResponseBean.class, this, null);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnAnsweredSuccessEvent event){
		if (event == null) {
			return;
		}
		// Reloads from page 1 only when the answered question is among the collected ids, then
		// stops.
		for (Integer questionId : questionIds) {
			if (questionId == event.questionId) {
				pageIndex = 1;
				loadPage(pageIndex);
				return;
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdConcernQuestionEvent event){
		pageIndex = 1;
		loadPage(pageIndex);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ListenerSucessEvenet event){
		if (event == null) {
			return;
		}
		for (Integer answererUid : answererUids) {
			// Reloads from page 1 only when the uid belongs to a listed popular answerer, then
			// stops after the first match.
			if (answererUid == event.uid) {
		pageIndex = 1;
		loadPage(pageIndex);
		break;
			}
		}
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig config = event.requestParams;

		if (config == null || config.posterClass != ZdHomeQuestionFragment.class) {
			return;
		}

		// Status 1 ends the refresh as a success; both branches restore the footer to its "more"
		// text so it can be tapped again.
		switch (event.status) {
		case 1:
			if (pullRefreshList != null)
				pullRefreshList.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			dismissLoading();

			loadingBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			break;
		case 2:
			// For example, if page 3 fails while lastLoadedPage is 2, pageIndex returns to 2, so
			// the next tap asks for page 3 again.
			pageIndex = lastLoadedPage;
			if (pullRefreshList != null)
				pullRefreshList.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			dismissLoading();
			loadingBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		if (holder.params.posterClass != ZdHomeQuestionFragment.class) {
			return;
		}
		// Treated like a failed request: roll back the page, end the refresh as failed, and reset
		// the footer.
		pageIndex = lastLoadedPage;
		if (pullRefreshList != null)
			pullRefreshList.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		dismissLoading();
		loadingBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
	}
}
