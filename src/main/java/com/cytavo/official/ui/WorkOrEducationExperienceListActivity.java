/*
 * Lists a user's work or education entries passed in the launching intent and lets the user add,
 * edit or delete them. The "which" extra selects the mode, "work" or "edu", and which serialized
 * list is read. onCreate must read it before initView, because the labels and adapter depend on
 * it. The add button opens the matching editor for a result, and onActivityResult either
 * overwrites the entry at clickIndex or inserts the returned one at the top. Deletes go from the
 * adapter's listener to a server request, and on success the row is removed and a profile-change
 * broadcast is sent.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ExperienceAdapter;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;

import java.util.List;

/**
 * 教育或工作经历列表
 */
public class WorkOrEducationExperienceListActivity extends
		BaseCustomTitleActivity
{
	// 经历类别 "work"：工作经历 "edu"：教育经历
	private String experienceType;

	private TextView noExpHintText;
	private ListView listView;

	private ExperienceAdapter experienceAdapter;

	/**
	 * Shared with the adapter by reference, so changing it in place and then calling
	 * notifyDataSetChanged updates the rows. It stays unset when "which" is neither value.
	 */
	private List<WorkAndEdu> experienceList;

	// 异常时的布局
	private RelativeLayout errorLayout;
	private LinearLayout addNewLayout;
	private TextView addNewText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// loadExperienceType replaces this default title when the mode is "edu".
		setContentView(R.layout.work_or_education_list, "工作经历");

		loadExperienceType();

		initView();

		setAddClickListener();
	}

	/**
	 * 加载教育或工作经历
	 */
	private void loadExperienceType()
	{
		Intent intent = getIntent();
		experienceType = intent.getStringExtra("which");
		if ("work".equals(experienceType))
		{
			// 当前是列出工作经历
			setTitle("工作经历");
			experienceList = (List<WorkAndEdu>) intent
					.getSerializableExtra("workExperienceList");
		}
		else if ("edu".equals(experienceType))
		{
			// 列出教育经历
			setTitle("教育经历");
			experienceList = (List<WorkAndEdu>) intent
					.getSerializableExtra("educationList");
		}
	}

	/**
	 * 添加新经历的点击事件
	 */
	private void setAddClickListener()
	{
		addNewLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if ("work".equals(experienceType))
				{
					// 工作经历
					Intent intent = new Intent();
					// Both editors use request code 1. onActivityResult checks only the result
					// code and data, not the request code.
					intent.putExtra("profileOrResumeType", 0);
					intent.setClass(mContext, WorkExperienceEditUI.class);
					startActivityForResult(intent, 1);
				}
				else if ("edu".equals(experienceType))
				{
					// 教育经历
					Intent intent = new Intent();
					intent.putExtra("profileOrResumeType", 0);
					intent.setClass(mContext, EducationInfoEditUI.class);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	private void initView()
	{
		errorLayout = (RelativeLayout) findViewById(R.id.load_error_layout);
		addNewLayout = (LinearLayout) findViewById(R.id.ll_add_new_experience);
		addNewText = (TextView) findViewById(R.id.tv_add_new);
		if ("work".equals(experienceType))
		{
			addNewText.setText("添加工作经历");
		}
		else if ("edu".equals(experienceType))
		{
			addNewText.setText("添加教育经历");
		}

		noExpHintText = (TextView) findViewById(R.id.tv_no_exp_hint);
		listView = (ListView) findViewById(R.id.work_or_education_list);

		experienceAdapter = new ExperienceAdapter(mContext, experienceList,
				experienceType);
		listView.setAdapter(experienceAdapter);
		experienceAdapter.setDeleteListener(new DeleteListener2()
		{
			@Override
			public void onDelete(WorkAndEdu workAndEdu, int position, int type)
			{
				WorkOrEducationExperienceListActivity.this.deleteExperience(
						workAndEdu, position, type);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or a result without data leaves the list unchanged.
		if (resultCode != Activity.RESULT_OK || data == null)
		{
			return;
		}

		int clickIndex = data.getIntExtra("clickIndex", -1);

		WorkAndEdu we = (WorkAndEdu) data.getSerializableExtra("WorkAndEdu");
		int id = data.getIntExtra("experienceId", -1);
		String corpLogo = data.getStringExtra("corpLogo");

		// clickIndex -1 marks a newly added entry, and any other value is the index of the entry
		// that was edited. Fields are copied into the existing object so that the adapter's row
		// updates. In work mode the logo comes from the separate corpLogo extra.
		if (clickIndex != -1)
		{
			// 修改了原有的教育或者工作经历
			WorkAndEdu alreadyInList = experienceList.get(clickIndex);
			alreadyInList.startDate = we.startDate;
			alreadyInList.endDate = we.endDate;
			if ("work".equals(experienceType))
			{
				alreadyInList.position = we.position;
				alreadyInList.corpName = we.corpName;
				alreadyInList.descr = we.descr;
				alreadyInList.jobKindName = we.jobKindName;
				alreadyInList.jobKind = we.jobKind;
				alreadyInList.corpLogo = corpLogo;
			}
			else if ("edu".equals(experienceType))
			{
				alreadyInList.schoolName = we.schoolName;
				alreadyInList.majorName = we.majorName;
				alreadyInList.degreeName = we.degreeName;
				alreadyInList.majorDesrc = we.majorDesrc;
			}
		}
		else
		{
			// 添加的新的教育或工作经历
			experienceList.add(0, we);
		}

		// After each result the list is shown when it has entries. An empty list hides it and
		// shows the error layout with the hint for the current mode.
		if (experienceList.size() == 0)
		{
			if ("work".equals(experienceType))
			{
				noExpHintText.setText(R.string.no_work_exp_hint);
			}
			else if ("edu".equals(experienceType))
			{
				noExpHintText.setText(R.string.no_edu_exp_hint);
			}
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			listView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		experienceAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除工作经历或教育经历
	 */
	private void deleteExperience(final WorkAndEdu experience,
			final int position, final int type)
	{
		// The id each endpoint expects is filled from the shared id field, and operationType is
		// set to 1 on the same object that is then posted. This object is also still held in the
		// list.
		String naviURL = "";
		// 1是教育经历，其他是工作经历
		if (type == 1)
		{
			naviURL = ApiUrls.DELETE_EDUCATION_URL;
			experience.educationId = experience.id;
			experience.operationType = 1;
		}
		else
		{
			naviURL = ApiUrls.DELETE_WORK_EXPERIENCE_URL;
			experience.workId = experience.id;
			experience.operationType = 1;
		}
		this.showLoadingDialog();
		RequestOptions options = new RequestOptions();
		// Automatic error toasts are off, so onFailed shows the message itself and onNoNet shows
		// the no-network tip.
		options.toastOnError = false;
		RequestManager.getInstance().post(naviURL, experience,
				BaseResponse.class, options, this,
				new ResponseHandler<BaseResponse>()
				{
					@Override
					public void onFailed(String errorMessage)
					{
						closeLoadingDialog();
						ToastFactory.showToast(mContext, errorMessage);
					}

					@Override
					public void onNoNet()
					{
						closeLoadingDialog();
						ToastFactory
								.showToast(
										mContext,
										getResources().getString(
												R.string.no_network_tip));
					}

					@Override
					public void onSuccess(BaseResponse response)
					{
						closeLoadingDialog();
						if (response != null)
						{
							int errorCode = response.code;
							if (errorCode == 0)
							{
								ToastFactory.showToast(mContext, "删除成功");
								// Removes by the position the adapter reported at click time.
								// Removing the last entry switches the screen to the empty-hint
								// layout.
								experienceList.remove(position);
								if (experienceList.size() == 0)
								{
									if ("work".equals(experienceType))
									{
										noExpHintText
												.setText(R.string.no_work_exp_hint);
									}
									else if ("edu".equals(experienceType))
									{
										noExpHintText
												.setText(R.string.no_edu_exp_hint);
									}
									listView.setVisibility(View.GONE);
									errorLayout.setVisibility(View.VISIBLE);
								}
								experienceAdapter.notifyDataSetChanged();
								Intent intent = new Intent();
								// Announces that profile data changed so that other screens
								// listening for this action can refresh.
								intent.setAction("change_profileinfo_Send");
								sendBroadcast(intent);
							}
							else if (errorCode == -10)
							{
								// Code -10 shows a specific toast, and any other non-zero code
								// shows the generic system-error toast. A null response only
								// closes the loading dialog.
								ToastFactory
										.showToast(
												mContext,
												getResources()
														.getString(
																R.string.del_type_id_toast));
							}
							else
							{
								ToastFactory.showToast(mContext, getResources()
										.getString(R.string.system_error));
							}
						}
					}
				});
	}
}
