/*
 * Lists the user's education entries and routes each tapped entry to a different screen, depending
 * on whether it is complete, already joined and shared. Each onStart requests the list through the
 * app's httpExecutor, and the reply comes back as an EventBus event handled on the main thread.
 * updateEduView then rebuilds the entry views, and the add control opens a blank education form.
 * Responses are accepted only when their posterClass is this activity, so replies meant for other
 * screens are ignored.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ListEducationResponseBean;
import com.cytavo.official.bean.ListEducationResponseBean.EducationBean;
import com.cytavo.official.http.NewBaseRequestBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.CytavoApp;

import java.util.ArrayList;
import java.util.Iterator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoudaEduExperienceUI extends BaseNotificationActivity {
	View mLayoutAddEdu;
	ViewGroup mLayoutEduContainer;
	/**
	 * True until the first successful load, so only the first onStart fetch shows the loading
	 * dialog and later refreshes run silently.
	 */
	boolean mIsShowLoading = true;
	ArrayList<EducationBean> mEduList;
	/**
	 * The server's isShare flag from the last successful reply; it decides the routing of complete
	 * entries and is passed on to the screens opened here.
	 */
	boolean mIsShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gouda_edu_experience, "勾搭");
		initView();
		addListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading in onStart refreshes the list each time the user comes back from an edit or
		// add screen.
		getEducationList(mIsShowLoading);
	}

	private void initView() {
		mLayoutEduContainer = (ViewGroup) findViewById(R.id.layoutEduContainer);
		mLayoutAddEdu = findViewById(R.id.layoutAddEdu);
	}

	/**
	 * 更新教育经历
	 * 
	 * @param educationList
	 */
	private void updateEduView(ArrayList<EducationBean> educationList) {
		// An empty or null list clears the entries but leaves the add control's visibility
		// unchanged.
		if (educationList == null || educationList.size() == 0) {
			mLayoutEduContainer.removeAllViews();
			return;
		}
		// Ten or more entries hide the add control; INVISIBLE keeps its space in the layout.
		if (educationList.size() >= 10) {
			mLayoutAddEdu.setVisibility(View.INVISIBLE);
		} else {
			mLayoutAddEdu.setVisibility(View.VISIBLE);
		}
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		// All old rows are removed before rebuilding, so repeated loads do not duplicate entries.
		mLayoutEduContainer.removeAllViews();
		for (Iterator<EducationBean> it = educationList.iterator(); it
				.hasNext();) {
			// Each row is inflated with no parent, so layout parameters on the item's root in XML
			// are not applied, and the row is then added to the container.
			final EducationBean educationBean = it.next();
			// 初始化教育经历条目
			final View eduItemView = mLayoutInflater.inflate(
					R.layout.layout_gouda_classmate_edu_item, null);
			TextView tvSchool = ((TextView) eduItemView
					.findViewById(R.id.tvSchool));
			tvSchool.setText(educationBean.schoolName);
			TextView tvYear = ((TextView) eduItemView.findViewById(R.id.tvYear));
			// Shows the start and end years as a range, for example "2010-2014".
			tvYear.setText(DateUtil.getYearFromMillisecond(educationBean.startDate)
					+ "-"
					+ DateUtil.getYearFromMillisecond(educationBean.endDate));
			mLayoutEduContainer.addView(eduItemView);
			eduItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Incomplete entries always go to the edit form; complete ones are split again
					// by sharing and join state.
					if (educationBean.isComplete) {//编辑入口信息完成
						// Only when sharing is on and the entry is joined does the tap open the
						// classmate circle; every other complete entry goes to GoudaInitMomentsUI.
						if (mIsShare && educationBean.isJoin) {//已经同步过
							Intent intent = new Intent(mContext,
									GoudaClassmateCircleUI.class);
							intent.putExtra("eduid", educationBean.id);
							intent.putExtra("isJoin", educationBean.isJoin);
							intent.putExtra("schoolName", educationBean.schoolName);
							intent.putExtra("major", educationBean.major);
							intent.putExtra("majorName", educationBean.majorName);
							intent.putExtra("degree", educationBean.degree);
							intent.putExtra("degreeName", educationBean.degreeName);
							// Here "startYear" carries the year number, while the other two
							// branches put raw millisecond dates under "startYear" and "endYear".
							intent.putExtra("startYear", Integer.valueOf(DateUtil.getYearFromMillisecond(educationBean.startDate)));
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									GoudaInitMomentsUI.class);
							intent.putExtra("isShare", mIsShare);
							intent.putExtra("eduid", educationBean.id);
							intent.putExtra("isJoin", educationBean.isJoin);
							intent.putExtra("schoolName",
									educationBean.schoolName);
							intent.putExtra("collegeName", educationBean.college);
							intent.putExtra("majorName", educationBean.majorName);
							intent.putExtra("parentMajor", educationBean.parentMajor);
							intent.putExtra("major", educationBean.major);
							// Joins the parent and sub major names with ">", for example
							// "Engineering>Software".
							intent.putExtra("parentAndSubMajorName",
									educationBean.parentMajorName+">"+educationBean.majorName);
							intent.putExtra("degree", educationBean.degree);
							intent.putExtra("degreeName", educationBean.degreeName);
							intent.putExtra("entranceYear", Integer.valueOf(DateUtil.getYearFromMillisecond(educationBean.startDate)));
							intent.putExtra("startYear", educationBean.startDate);
							intent.putExtra("endYear", educationBean.endDate);
							intent.putExtra("className", educationBean.classNumber);
							startActivity(intent);
						}
					} else {//编辑入口信息未完成
						Intent intent = new Intent(mContext,
								GoudaEducationInfoUI.class);
						intent.putExtra("isShare", mIsShare);
						// addOrEdit 2 opens the form to edit this entry; the add control passes 0
						// for a new one.
						intent.putExtra("addOrEdit", 2);
						intent.putExtra("eduid", educationBean.id);
						intent.putExtra("isJoin", educationBean.isJoin);
						intent.putExtra("schoolName", educationBean.schoolName);
						intent.putExtra("collegeName", educationBean.college);
						intent.putExtra("majorName", educationBean.majorName);
						intent.putExtra("parentMajor", educationBean.parentMajor);
						intent.putExtra("major", educationBean.major);
						intent.putExtra("parentAndSubMajorName",
								educationBean.parentMajorName+">"+educationBean.majorName);
						intent.putExtra("degree", educationBean.degree);
						intent.putExtra("degreeName", educationBean.degreeName);
						intent.putExtra("entranceYear", Integer.valueOf(DateUtil.getYearFromMillisecond(educationBean.startDate)));
						intent.putExtra("startYear", educationBean.startDate);
						intent.putExtra("endYear", educationBean.endDate);
						intent.putExtra("className", educationBean.classNumber);
						startActivity(intent);
					}
				}
			});

		}
	}

	private void addListener() {
		mLayoutAddEdu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoudaEducationInfoUI.class);
				intent.putExtra("addOrEdit", 0);
				intent.putExtra("isShare", mIsShare);
				startActivity(intent);
			}

		});
	}

	/**
	 * The request body has no fields of its own; the reply is delivered to
	 * onEventMainThread(ListEducationResponseBean) rather than returned.
	 */
	private void getEducationList(boolean showLoading) {
		if (showLoading) {
			showLoadingDialog();
		}
		NewBaseRequestBean requestBean = new NewBaseRequestBean();
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CMD_LIST_EDUCATION,
				requestBean, ListEducationResponseBean.class, this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ListEducationResponseBean event) {
		// The posterClass check drops replies to requests that other screens posted for the same
		// response type.
		if (event == null
				|| event.requestParams.posterClass != getClass()) {
			return;
		}
		// Only code 0 updates the list and turns off later loading dialogs; a failed reply leaves
		// the current rows in place.
		if (event.code == 0) {
			mEduList = event.educationList;
			mIsShare = event.isShare;
			updateEduView(event.educationList);
			mIsShowLoading = false;
		}
		// The dialog is closed for any reply to this screen, whether it succeeded or not.
		closeLoadingDialog();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoNetworkEvent event) {
		// The same posterClass filter keeps other screens' connection failures from toasting here.
		if (event == null
				|| event.requestParams.posterClass != getClass()) {
			return;
		}
		closeLoadingDialog();
		ToastFactory
				.getToast(mContext, mContext.getString(R.string.network_error))
				.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
