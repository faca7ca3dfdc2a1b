/*
 * Loads the jobs similar to the job jid and shows them as a selectable list, with every returned
 * job selected by default. Selection toggles keep the jobs' isSelect flags, the selectedJids list
 * and the comma-joined selectedJidsText in step. postDeliverEvent broadcasts that text with
 * jobType. A pull-down or a DeliverRefreshListEevent reloads the list and resets the selection to
 * all jobs.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.RecommendJobAdapter;
import com.cytavo.official.bean.DeliverRefreshListEevent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.bean.JobDetailRecomListResponseBean.Job;
import com.cytavo.official.bean.MulDeliverEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相似职位列表
 */
public class SimilarJobFragment extends NewBaseFragment implements
		RecommendJobAdapter.OnSelectListener {

	private RecommendJobAdapter adapter;
	private ListView listView;
	/**
	 * 数据
	 */
	private List<Job> jobs = new ArrayList<Job>();
	/**
	 * 职位jid
	 */
	public String jid;
	/**
	 * Kept in the order jobs were selected; updateSelectedJids rebuilds selectedJidsText from it
	 * after every change.
	 */
	private List<String> selectedJids = new ArrayList<String>();
	public StringBuffer selectedJidsText = new StringBuffer();
	private MulDeliverEvent deliverEvent;
	/**
	 * jid and jobType are read in onCreate through initRequest, so they must be set before the
	 * fragment is created.
	 */
	public int jobType;
	private ReconmandJobRequestBean request;

	public class ReconmandJobRequestBean extends CommonParams {
		public String jid;
		public int type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		// The registration guard avoids registering twice on the EventBus, which would throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initViews();
		initRequest();
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeliverRefreshListEevent e) {
		// The event is ignored until initRequest has built the request.
		if (null == request) {
			return;
		}
		loadJobs(request);
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullListView.getRefreshableView();
		adapter = new RecommendJobAdapter(context, jobs);
		adapter.setOnSelectListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read through the list's own adapter.
				Job job = (Job) parent.getAdapter().getItem(position);
				if (null != job) {
					Intent detailIntent = new Intent(context,GoudaJobInfoUI.class);
					detailIntent.putExtra("jid", job.jid);
					startActivity(detailIntent);
				}
			}
		});
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadJobs(request);
			}

			// Pull-up is left empty, so this list has no paging.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * 初始化投递列表数据
	 */
	private void initRequest() {
		// The event object is created once and reused by every postDeliverEvent call. That method
		// therefore depends on onCreate having run.
		if (null == deliverEvent) {
			deliverEvent = new MulDeliverEvent();
		}
		request = new ReconmandJobRequestBean();
		request.jid = jid;
		request.type = jobType;
		loadJobs(request);
	}

	private void updateSelectedJids() {
		// Clears and refills the buffer. For example, ids a, b and c give "a,b,c", a single id
		// gives "a", and an empty list gives "".
		selectedJidsText.delete(0, selectedJidsText.length());
		for (int i = 0; i < selectedJids.size(); i++) {
			if (i == selectedJids.size() - 1) {
				selectedJidsText.append(selectedJids.get(i));
			} else {
				selectedJidsText.append(selectedJids.get(i));
				selectedJidsText.append(",");
			}
		}
	}

	/**
	 * Sends the current selection text. It is empty if nothing is selected.
	 */
	public void postDeliverEvent() {
		deliverEvent.type = jobType;
		deliverEvent.jids = selectedJidsText.toString();
		EventBus.getDefault().post(deliverEvent);
	}

	/**
	 * 根据条目选中状态更新数据
	 */
	@Override
	public void onItemSelected(int index) {
		if (index >= jobs.size()) {
			return;
		}
		Job job = jobs.get(index);
		// Flips the flag and adds or removes the jid to match. Deselecting removes the first equal
		// jid from the list.
		if (job.isSelect == 0) {
			// 选中
			job.isSelect = 1;
			selectedJids.add(job.jid);
		} else {
			job.isSelect = 0;
			selectedJids.remove(job.jid);
		}
		updateSelectedJids();
		adapter.notifyDataSetChanged();
	}

	private void loadJobs(ReconmandJobRequestBean bean) {
		showLoading();
		RequestManager.getInstance()
				.post(ApiUrls.SIMILAR_JOB_LIST, bean,
						JobDetailRecomListResponseBean.class, null, context,
						new ResponseHandler<JobDetailRecomListResponseBean>() {

							@Override
							public void onSuccess(
									JobDetailRecomListResponseBean response) {
								if (null != pullListView) {
									pullListView
											.onRefreshComplete(true,
													LoadingLayout.RefreshState.SUCCESS);
								}
								dismissLoading();
								// Both lists are cleared even when the response has no jobs, so an
								// empty reply leaves nothing selected.
								jobs.clear();
								selectedJids.clear();
								if (null != response.data
										&& null != response.data.jobList
										&& response.data.jobList.size() > 0) {
									jobs.addAll(response.data.jobList);
									// 添加默认选择所有，并将其jid添加至选择集合中
									for (int i = 0; i < response.data.jobList
											.size(); i++) {
										response.data.jobList.get(i).isSelect = 1;
										selectedJids
												.add(response.data.jobList
														.get(i).jid);
									}
								}
								// Rebuilt after the loop so the text lists every job selected by
								// default.
								updateSelectedJids();
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onFailed(String code) {
								dismissLoading();
								if (null != pullListView) {
									pullListView
											.onRefreshComplete(true,
													LoadingLayout.RefreshState.FAIL);
								}
							}

							@Override
							public void onNoNet() {
								dismissLoading();
							}
						});

	}

	protected void onReset() {

	}

}
