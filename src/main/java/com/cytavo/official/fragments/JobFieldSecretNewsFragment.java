/*
 * Shows a paginated, pull-to-refresh news feed for one tab, with a scrolling marquee of broadcast
 * items above the list. The tab comes from the fragment arguments and picks which URL loadNews
 * posts to. loadNews(0) reloads page 1 and replaces the items; any other argument requests the
 * next page, appends it, and rolls curPage back if the request fails. initData relies on listView
 * and marqueeView being assigned by initViews, so initViews has to run first. Counts changed on a
 * detail screen come back as an EventBus event, which is matched to a row by tab and index and
 * patched into that row's JSON content.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.JobFieldSecretNewsAdapter;
import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.JobFieldNewsMarqueeBean;
import com.cytavo.official.bean.JobFieldSecretNewsBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.marqueeview.MarqueeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobFieldSecretNewsFragment extends BaseListFragment {
    
    /**
     * These infoType codes are compared against list rows and marquee beans. Types 5 and 17 are
     * handled as reviews with CorpReviewBean, and type 8 as an interview experience with
     * InterviewExpBean.
     */
    public static final int TYPE_REVIEW = 5;  //点评
    public static final int TYPE_INTERVIEW_EXP = 8; //面经
    public static final int TYPE_COMMENT = 17;
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    /**
     * The argument key for the tab index: newInstance writes it and onCreate reads it. Without
     * arguments, tabIndex keeps its default of 0, which is TAB_FIRST.
     */
    private static final String ARG_TAB_INDEX = "param1";
    private int tabIndex;
    
    private MarqueeView marqueeView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    JobFieldSecretNewsAdapter adapter;
    private View footerView;
    private View footer;
    private View progressBar;
    private TextView moreText;
    /**
     * The 1-based page number last requested, overwritten by the page number the server reports on
     * success.
     */
    private int curPage;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt(ARG_TAB_INDEX);
        }

    }
    
    /**
     * Applies only when the event is for this tab and its index falls inside the adapter's range.
     * The row's type then selects which bean class its content is parsed into before it is edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DianPingDetailEventBus event) {
        if(tabIndex == event.tabIndex && event.index >= 0 && event.tabIndex >= 0 && event.index < adapter.getCount()) {
            
            if(adapter != null) { 
                
                int type = adapter.getItem(event.index).getType();
        		if(type == TYPE_REVIEW || type == TYPE_COMMENT) {
        		    
        		    CorpReviewBean bean = adapter.getItem(event.index).getContent(CorpReviewBean.class);
        			// A value of -1 in a count means leave that count unchanged. For example,
        			// shareCount 3 with praiseCount -1 and commentCount -1 updates only the share
        			// count. The praise flag is updated together with the praise count.
        			if (event.shareCount!=-1) {
        				bean.setShareCount(event.shareCount);	
        			}
        			if (event.praiseCount!=-1) {
        				bean.setAppreciationCount(event.praiseCount);
        				bean.setPraise(event.praise);
        			}
        			if (event.commentCount!=-1) {
        				bean.setCommentCount(event.commentCount);	
        			}
        			// The edited bean is written back into the row as JSON, and that stored
        			// content is what the adapter holds afterwards.
        			adapter.getItem(event.index).setT(bean.toJsonObject());   //数据作出修改,
        			
                } else if(type == TYPE_INTERVIEW_EXP) {  //面经
                    
                    InterviewExpBean bean = adapter.getItem(event.index).getContent(InterviewExpBean.class);
        			if (event.shareCount!=-1) {
        				bean.setShareCount(event.shareCount);	
        			}
        			if (event.praiseCount!=-1) {
        				bean.setAppreciationCount(event.praiseCount);
        				bean.setPraise(event.praise);
        			}
        			if (event.commentCount!=-1) {
        				bean.setCommentCount(event.commentCount);	
        			}
        			adapter.getItem(event.index).setT(bean.toJsonObject());   //数据作出修改,
        			
                }
                
                // Refreshes the rows after the patch. This also runs when the row's type matched
                // neither branch.
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Stops the marquee animation while the fragment is hidden and restarts it when the fragment
     * is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            marqueeView.stopFlipping();
        } else {
            marqueeView.startFlipping();
        }
    }
    
    
	/**
	 * type 0 means refresh from page 1, and any other value means load the next page. Tabs 0, 1
	 * and 2 each map to their own news URL.
	 */
	private void loadNews(final int type) {
        String url = "";
        if(tabIndex == TAB_FIRST) {
            url = ApiUrls.NEWS_URL_FIRST;
        } else if(tabIndex == TAB_SECOND) {
            url = ApiUrls.NEWS_URL_SECOND; 
        } else if(tabIndex == 2) {
            url = ApiUrls.NEWS_URL_THIRD;
        }
        RequestBean req= new RequestBean();
        if(type == 0) {
            curPage = 1;
        } else {
            // curPage is incremented before the request so the request carries the next page
            // number. onFailed and onNoNet undo this for load-more requests.
            curPage++;
        }
        req.page = curPage;
        // Every request asks for a fixed 30 items per page.
        req.pageSize = 30;
        
        RequestManager.getInstance().post(url, req, JobFieldSecretNewsBean.class, null, this.getActivity(), new ResponseHandler<JobFieldSecretNewsBean>(){
        	
  
            @Override
            public void onSuccess(JobFieldSecretNewsBean response) {
                super.onSuccess(response);
                if(response!=null && response.getData()!=null) {
                    if(type == 0) {
                        // A refresh replaces all items, while a load-more appends them after the
                        // existing rows.
                        adapter.setItems(response.getData().getInfoList());     //刷新
                    }else {
                        adapter.addItems(response.getData().getInfoList());     
                    }
                   // The server's page number replaces the local counter, so the next load-more
                   // continues from the page the server actually returned.
                   curPage  = response.getData().getCurPage();
                   footer.setVisibility(View.VISIBLE);
                   moreText.setVisibility(View.VISIBLE);
                   progressBar.setVisibility(View.GONE);
                   // isLastPage 0 means more pages exist, so the footer stays. Any other value
                   // removes it.
                   if(response.getData().getIsLastPage() == 0) {   //0表示没到底
                       setFooterVisible(true);
                   } else {
                       setFooterVisible(false);
                   }
                   updateLayout();
                   // Each successful response restarts the marquee with that response's broadcast
                   // list; onStart stopped it when the request began.
                   marqueeView.startWithList(response.getData().getBroadcast());
                } else {   //显示错误页面
                    // When the response has no data, an empty view with a reload action is shown
                    // only if no items are listed yet. Otherwise the current rows stay untouched.
                    if(adapter.isEmpty()) {
                        showEmptyView(new CommonEmptyView.OnReloadClickListener() {
                            @Override
                            public void onReload() {  //重新加载
                                loadNews(0);
                            }
                        });
                    }
                }
            }
            
            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // Only a load-more rolls back its increment, since a refresh already set curPage
                // to 1. For example, curPage 2 becomes 3 for the request and goes back to 2 on
                // failure.
                if(type != 0) {
                    curPage--;
                }
                showLoadError();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                if(type != 0) {
                    curPage--;
                }
                showLoadError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh animation once the request finishes.
                refreshListView.onRefreshComplete();
            }

			@Override
			public void onStart() {
				super.onStart();
		        // The marquee stops flipping while a request is in progress.
		        marqueeView.stopFlipping();
			}
            
        });
    }
    
    /**
     * Stores the tab index in the fragment arguments, which Android restores when the fragment is
     * recreated.
     */
    public static JobFieldSecretNewsFragment newInstance(int param1) {
        JobFieldSecretNewsFragment fragment = new JobFieldSecretNewsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_INDEX, param1);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * A full-screen network error view is shown only while the list is empty. The footer is reset
     * to show the "more" text again instead of the progress bar.
     */
    private void showLoadError() {
        if(adapter.isEmpty()) {
            showNetErrorView(new CommonNetView.OnReloadClickListener() {
                @Override
                public void onReload() {  //重新加载
                    loadNews(0);
                }
            });
        }
        footer.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Inflates the footer hidden, attaches the adapter, starts the first refresh, and wires the
     * marquee, pull and "more" handlers. It depends on listView, refreshListView and marqueeView
     * from initViews.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoading();
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        footer.setVisibility(View.GONE);
       
        // The footer is added before setAdapter, which older ListView versions require in order to
        // show footers at all.
        listView.addFooterView(footerView);
        adapter = new JobFieldSecretNewsAdapter(this.getActivity(), tabIndex);
        listView.setAdapter(adapter);
        loadNews(0);

        // Tapping a marquee item opens the review or interview detail screen for its infoType,
        // passing the item id, the marquee index and this tab. Other types do nothing.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, TextView view, JobFieldNewsMarqueeBean bean) {
                if(bean.getInfoType() == TYPE_REVIEW || bean.getInfoType() == TYPE_COMMENT) {
                    Intent intent = new Intent(getContext(), DianPinDetailUI.class);
                    intent.putExtra("INTENT_KEY_COMMENT_ID",  bean.getCommentOrQuizId());
                    intent.putExtra("index", index);
                    intent.putExtra("INTENT_KEY_TAB_INDEX", tabIndex);
                    getActivity().startActivity(intent);
                } else if(bean.getInfoType() == TYPE_INTERVIEW_EXP) {
                    Intent intent = new Intent(context, MianJinDetailUI.class);
                    intent.putExtra("INTENT_KEY_QUIZ_ID",  bean.getCommentOrQuizId());
                    intent.putExtra("index", index);
                    intent.putExtra("INTENT_KEY_TAB_INDEX", tabIndex);
                    getActivity().startActivity(intent);
                }
            }
        });
        
        // Pulling up loads the next page, and pulling down refreshes from page 1.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  //加载更多
                loadNews(1);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  //刷新
                loadNews(0);
            }
        });
        
        // Tapping "more" swaps the text for the progress bar. Success and error handling swap them
        // back.
        moreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadNews(1);
            }
        });
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_job_field_secret_news;
    }
    
    /**
     * listView is the inner ListView of the pull-to-refresh wrapper, and the footer and adapter
     * are attached to it rather than to the wrapper.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void initViews(View view) {
        contentContainer = (FrameLayout) view.findViewById(R.id.fl_content_container);
        unusualContentContainer = (FrameLayout) view.findViewById(R.id.fl_unusual_content_container);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.ptr_lv_job_field_secret_news);
        listView = refreshListView.getRefreshableView();
        
    }
    
    /**
     * When visible, the footer is removed and re-added so it sits once at the end of the list, and
     * any exception from the removal is logged. When not visible, the footer is simply removed.
     */
    private void setFooterVisible(boolean visible) {
        
        if(visible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {CrashHandler.saveCrashLog(e);}
            listView.addFooterView(footerView);
        }
        if (!visible) {
        	this.listView.removeFooterView(footerView);
        } 
    }
    
    /**
     * The paging request body: page and pageSize, plus whatever CommonParams contributes.
     */
    private class RequestBean extends CommonParams {
        public int page;
        public int pageSize;
    }
    
}
