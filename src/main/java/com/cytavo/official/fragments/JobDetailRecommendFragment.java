/*
 * Shows the jobs recommended for one job id and job type, marks every returned job as selected,
 * and keeps the comma-joined ids of the selected jobs in the public jidBuffer. onCreate builds the
 * views first, then the request (which starts the first load), then the row click listener. jid
 * and jobType must be set before onCreate, because initRequest copies them into the request only
 * once. Both the network success handler and the adapter's selection callback rewrite jobIds and
 * then rebuild jidBuffer from it, so the buffer follows the checked rows.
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
import com.cytavo.official.bean.JobDetailJobListEvent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.GoudaJobInfoUI;

import java.util.ArrayList;
import java.util.List;

public class JobDetailRecommendFragment extends NewBaseFragment implements RecommendJobAdapter.OnSelectListener  {
	
	private RecommendJobAdapter adapter;
	private ListView listView;
	private LinearLayout deliverLayout;
	
	/**
	 * This is the same list instance the adapter was built with. It is changed in place with clear
	 * and addAll and is not reassigned, which keeps the adapter showing it.
	 */
	private List<JobDetailRecomListResponseBean.Job> jobs = 
							new ArrayList<JobDetailRecomListResponseBean.Job>();

	private ReconmandJobRequestBean request;
	private JobDetailJobListEvent jobListEvent;
	/**
	 * Holds the jid of each selected job, in the order they were selected. jidBuffer is rebuilt
	 * from this list and nothing else.
	 */
	private List<String> jobIds = new ArrayList<String>();
	public StringBuffer jidBuffer = new StringBuffer();
	public String jid;
	public int jobType;
	
	private void initViews() {
		if (jobListEvent == null) {
			jobListEvent = new JobDetailJobListEvent();
		}
		deliverLayout = (LinearLayout) findViewById(R.id.btnDeliver);
		deliverLayout.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(R.id.nearJob);
		listView.setVisibility(View.VISIBLE);
		
		// The adapter gets the still-empty jobs list here. loadJobs fills it later and calls
		// notifyDataSetChanged.
		adapter = new RecommendJobAdapter(context, jobs);
		adapter.setOnSelectListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initRequest() {
		request = new ReconmandJobRequestBean();
		// These values are copied only once. Changing jid or jobType after onCreate does not
		// affect later loadJobs calls.
		request.jid = jid;
		request.type = jobType;	
		loadJobs(true);
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row is read back from the list's own adapter, and a null item is skipped
					// before the job's jid is passed to the detail screen.
					JobDetailRecomListResponseBean.Job job = (JobDetailRecomListResponseBean.Job) parent.getAdapter().getItem(position);
					if(job != null){
						Intent intent = new Intent(context, GoudaJobInfoUI.class);
						intent.putExtra("jid", job.jid);
						startActivity(intent);
					}				
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_location_activity);
		initViews();
		initRequest();		
		setupListeners();
	}
	
	/**
	 * Returns at once if initRequest has not yet built the request. isFirst only decides whether a
	 * loading indicator is shown, and every load posts the same request.
	 */
	public void loadJobs(boolean isFirst) {	
		if (request == null) {
			return;
		}
		if (isFirst) {
			showLoading();
		}
		RequestManager.getInstance().post(ApiUrls.RECOMMEND_JOB_URL, request,
				JobDetailRecomListResponseBean.class, null, context,
				new ResponseHandler<JobDetailRecomListResponseBean>() {
					@Override
					public void onSuccess(JobDetailRecomListResponseBean response) {
						dismissLoading();
						// A success replaces the previous state: jobs and jobIds are both cleared.
						// A response with null or empty data therefore leaves an empty list and an
						// empty jidBuffer.
						jobs.clear();
						jobIds.clear();
						if(response.data != null && response.data.jobList != null && response.data.jobList.size() > 0){
							jobs.addAll(response.data.jobList);
							 for(int i = 0 ; i < jobs.size(); i ++){
								 // Every job returned starts out selected. For example, three
								 // returned jobs give three ids in jobIds and all three rows
								 // checked.
								 jobs.get(i).isSelect = 1;
								 jobIds.add(jobs.get(i).jid);
							 }
						}
						updateJidBuffer();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(String message) {
						// Failure and no-network only hide the loading indicator, so the
						// previously shown jobs and selection stay as they were.
						dismissLoading();					
					}

					@Override
					public void onNoNet() {
						dismissLoading();
						
					}
				});
	}
	
	
	/**
	 * Empties the buffer, then joins jobIds with a comma only between entries, so ids 12, 34 and
	 * 56 become "12,34,56". An empty jobIds list leaves the buffer empty.
	 */
	private void updateJidBuffer(){
		jidBuffer.delete(0, jidBuffer.length());
		if(!jobIds.isEmpty()) {
			for (int index = 0; index < jobIds.size(); index++) {
				if (index == jobIds.size() - 1) {
					jidBuffer.append(jobIds.get(index));
				} else {
					jidBuffer.append(jobIds.get(index)).append(",");
				}
			}
		
		}
	}
	
	/**
	 * The request body sent to the recommend endpoint: the source job id and type, plus whatever
	 * CommonParams contributes.
	 */
	public class ReconmandJobRequestBean extends CommonParams {
		public String jid;
		public int type;
	}

	/**
	 * Toggles selection for the tapped row. A position at or past the end of jobs is ignored.
	 * Selecting appends the jid and deselecting removes the first equal id, and then the buffer
	 * and rows are refreshed.
	 */
	@Override
	public void onItemSelected(int position) {
		if(position >= jobs.size()){
			return;
		}
		JobDetailRecomListResponseBean.Job job = jobs.get(position);
		if(job.isSelect == 0){
			job.isSelect = 1;
			jobIds.add(job.jid);
		}else{
			job.isSelect = 0;
			jobIds.remove(job.jid);
		}	
		updateJidBuffer();
		adapter.notifyDataSetChanged();
	}	
}
