/*
 * Shows the jobs recommended for one job and tracks which of them the user has ticked. onCreate
 * sets up the list, builds a request from the public jobId and jobType fields, and posts it.
 * handleResponse replaces the list with the reply and marks every returned job as selected, and
 * onItemSelected then toggles single jobs. Both paths keep selectedIds in step with each job's
 * isSelect flag and rebuild selectedIdsText as a comma-joined string of ids.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.RecommendJobAdapter;
import com.cytavo.official.adapters.RecommendJobAdapter.OnSelectListener;
import com.cytavo.official.bean.JobDetailJobListEvent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.bean.JobDetailRecomListResponseBean.Job;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.GoudaJobInfoUI;

import java.util.ArrayList;
import java.util.List;

public class JobDetailRecommandFragment extends NewBaseFragment implements OnSelectListener {


	private List<Job> jobs = new ArrayList<Job>();
	private ListView jobListView;
	private RecommendJobAdapter adapter;
	private ReconmandJobRequestBean requestBean;

	/**
	 * These are read only once, by initRequest during onCreate, so the caller must set them before
	 * the fragment is created; later changes never reach requestBean.
	 */
	public String jobId;
	public int jobType;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the work location layout; initViews hides its deliver button and shows the list.
		setContentLayout(R.layout.work_location_activity);
		initViews();
		initRequest();
		initListeners();
	}

	private LinearLayout deliverLayout;

	private JobDetailJobListEvent jobListEvent;
	private void initListeners() {
		jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JobDetailRecomListResponseBean.Job bean = (JobDetailRecomListResponseBean.Job) parent.getAdapter().getItem(position);
				// A tap opens the job detail screen for that job's jid; a null item is ignored.
				if (null != bean) {
					Intent i = new Intent(context,GoudaJobInfoUI.class);
					i.putExtra("jid", bean.jid);
					startActivity(i);
				}
			}
		});
	}

	private void initViews() {
		if (jobListEvent == null) jobListEvent = new JobDetailJobListEvent();
		deliverLayout = (LinearLayout) findView(R.id.btnDeliver);
		deliverLayout.setVisibility(View.GONE);
		jobListView = (ListView) findView(R.id.nearJob);
		jobListView.setVisibility(View.VISIBLE);
		adapter = new RecommendJobAdapter(context, jobs);
		adapter.setOnSelectListener(JobDetailRecommandFragment.this);
		jobListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private void initRequest() {
		requestBean = new ReconmandJobRequestBean();
		requestBean.jid = jobId;
		requestBean.type = jobType;
		fetchRecommendJobs(true);
	}

	private List<String> selectedIds = new ArrayList<String>();

	@Override
	public void onItemSelected(int position) {
		// Positions past the end of jobs are ignored. An isSelect of 0 becomes 1 and adds the jid;
		// any other value becomes 0 and removes the first matching jid.
		if (position < jobs.size()) {
			final Job item = jobs.get(position);
			if (item.isSelect == 0) {
				item.isSelect = 1;
				selectedIds.add(item.jid);
			} else {
				item.isSelect = 0;
				selectedIds.remove(item.jid);
			}
			updateSelectedText();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Rebuilt by updateSelectedText after every change. For selected ids a, b, c it holds "a,b,c",
	 * and it is empty when nothing is selected.
	 */
	public StringBuffer selectedIdsText = new StringBuffer();
	public void fetchRecommendJobs(boolean showLoadingDialog) {
		// requestBean is null until initRequest runs, so a call made before onCreate does nothing.
		if (null != requestBean) {
			if (showLoadingDialog) {
				showLoading();
			}
			RequestManager.getInstance().post(ApiUrls.JOB_RECOMMEND,
					requestBean, JobDetailRecomListResponseBean.class, null,
					context, new ResponseHandler() {
						@Override
						public void onSuccess(Object result) {
							JobDetailRecomListResponseBean bean = (JobDetailRecomListResponseBean) result;
							handleResponse(bean);
						}

						@Override
						public void onNoNet() {
							hideLoading();
						}

						@Override
						public void onFailed(String errorInfo) {
							hideLoading();
						}

					});
		}
	}


	private void handleResponse(JobDetailRecomListResponseBean bean) {
		hideLoading();
		// Both lists are cleared before the null checks, so a reply with no data or an empty
		// jobList leaves an empty list and empty selection text.
		jobs.clear();
		selectedIds.clear();
		if(bean.data != null 
				&& bean.data.jobList != null 
				&& bean.data.jobList.size() > 0){
			jobs.addAll(bean.data.jobList);
			// all recommended jobs start out selected
			for(int i = 0; i < jobs.size();i++){
				jobs.get(i).isSelect = 1;
				selectedIds.add(jobs.get(i).jid);
			}
		}
		updateSelectedText();
		adapter.notifyDataSetChanged();
	}

	private void updateSelectedText() {
		// The buffer is cleared in place rather than replaced, so anything holding this
		// StringBuffer sees the new text.
		selectedIdsText.delete(0, selectedIdsText.length());
		if (!selectedIds.isEmpty()) {
			for (int i = 0; i < selectedIds.size(); i++) {
				// A comma follows every id except the last.
				if (i == selectedIds.size() - 1) {
					selectedIdsText.append(selectedIds.get(i));
				} else {
					selectedIdsText.append(selectedIds.get(i)).append(",");
				}
			}
		}
	}

	/**
	 * Request body for the recommendation call, carrying the shared fields inherited from
	 * CommonParams.
	 */
	public class ReconmandJobRequestBean extends CommonParams{
		public String jid;
		public int type;
	}


}
