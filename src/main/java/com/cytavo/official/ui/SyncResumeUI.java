/*
 * Shows a resume passed in by the previous screen as one list and lets the user sync its entries
 * and certificates. onCreate builds the certificate footer first, then the list with its header
 * and footer, then init, which reads the "sync_resume_data" extra and posts a message to mHandler
 * that fills mData. Education, work, internship and project entries become rows of one list, and
 * each certificate becomes a footer row with its own sync button. Network callbacks in js and
 * MyJSONInterpret post messages to mHandler rather than changing views themselves. The broadcast
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SyncResumeAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.ResumeInfoList;
import com.cytavo.official.bean.ResumeLoginResponseBean;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 简历同步页面
 */
public class SyncResumeUI extends BaseSyncResumeUI implements View.OnClickListener {
	private static final String TAG = ResumePageActivity.class.getSimpleName();

	private ListView mListView;

	private SyncResumeAdapter mAdapter;

	private Context mContext;

	private LayoutInflater mInflater;

	private LoadingDialog mLoadingDialog;
	
	private Preferences mPreferences;

	private ResumeLoginResponseBean mSyncResumeResponseBean;
	
	private ResumeInfoList responseUser;

	/**
	 * Message codes for mHandler; each constant selects one case in its switch.
	 */
	private final int MSG_ID_SHOW_DIALOG = 2004;

	private final int MSG_ID_DISMISS_DIALOG = 2007;

	private final int MSG_ID_FIND_USER_SUCCESS = 2010;

	private final int MSG_ID_FIND_USER_FAILED = 2011;

	private View headView;

	private ArrayList<ProfileBean> mData;

	private final int MSG_ID_REG_UPDATA_ADAPTER = 2015;

	private final int MSG_ID_REG_FAILED = 2016;

	private final int REQUEST_SYNC_CER_SUCCESS = 2017;

	private int syncCerItemId;

	public SyncResumeUI() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_profile_setup,getString(R.string.sync_resume_title));
		mContext = this;
		// iniFootView runs before findView because findView attaches footView as the list footer,
		// and header and footer are added before init calls setAdapter.
		iniFootView();
		findView();
		init();
		registerReceiver();
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// The receiver takes the custom action that updates one row; onDestroy unregisters it, so
		// each onCreate is paired with one unregister.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updata_sync_resume_adapter");
		mContext.registerReceiver(mBroadcastReceiver, intentFilter);

	}

	private View footView;
	private void iniFootView(){
		// Inflated with no parent so that addFooterView can attach it later; cerbaselayout is the
		// container that refreshFootView appends certificate rows to.
		footView = getLayoutInflater().inflate(R.layout.layout_foot_sync_zsinfo, null);
		cerbaselayout =(LinearLayout) footView.findViewById(R.id.sync_cer_baselayout);
	}
	@Override
	public void onResume() {
		super.onResume();
	}



	public void hiddenSysetemKeyBroad() {
		try {
			// getCurrentFocus can return null when no view has focus; the catch swallows the
			// resulting exception, so the call then does nothing.
			imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		headView = getLayoutInflater().inflate(
				R.layout.layout_sync_resume_head, null);
		mListView = (ListView) findViewById(R.id.resume_list);
		mListView.addHeaderView(headView);
		mListView.addFooterView(footView);
	}

	private InputMethodManager imm = null;

	/**
	 * 初始化
	 */
	private void init() {
		// mData is still null on the first call, so the clear only matters if init runs again.
		if(mData != null){
			mData.clear();
		}
		mPreferences = Preferences.getInstance(mContext);
		mData = new ArrayList<ProfileBean>();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInflater = LayoutInflater.from(mContext);
		// The adapter keeps a reference to mData, so later clears and adds appear after
		// notifyDataSetChanged; js is handed to the adapter as its response handler.
		mAdapter = new SyncResumeAdapter(mContext, mInflater, mData);
		mAdapter.setmJsonInterpret(js);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		// A missing extra yields null, and the failure toast is shown instead of the list.
		mSyncResumeResponseBean = (ResumeLoginResponseBean) getIntent().getSerializableExtra("sync_resume_data");
		if(mSyncResumeResponseBean!= null){
			responseUser = mSyncResumeResponseBean.getUserResumeInfo();
			// Posting the message means the list is filled after onCreate returns, on a later pass
			// of the main loop; the handler reads the responseUser field rather than msg.obj.
			mHandler.obtainMessage(MSG_ID_FIND_USER_SUCCESS,responseUser).sendToTarget();
		}else{
			mHandler.sendEmptyMessage(MSG_ID_FIND_USER_FAILED);
		}
	}

	private Button synCurrentbt;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_SHOW_DIALOG:
				String message = (String) msg.obj;
				// A dialog is created only when none exists, so a show message that arrives while
				// one is open is ignored and its text is not applied.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog((Activity) mContext);
					mLoadingDialog.setMessage(message);
					mLoadingDialog.show();
				}
				break;
			case MSG_ID_DISMISS_DIALOG:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
					// Clearing the reference lets the next show message create a new dialog.
					mLoadingDialog = null;
				}
				break;
			case MSG_ID_FIND_USER_SUCCESS:
				// Each section gets a tagIndex (1 education, 2 work, 3 internship, 4 project),
				// isFrist 1 on its first row and 2 on the rest, and isLast 99 on its last row.
				// Example: two education entries give rows [isFrist 1, tag 1] and [isFrist 2,
				// isLast 99, tag 1]; no work entries give one placeholder [isFrist 1, isLast 99,
				// tag 2, empty].
				if(mData.size()>0){
					mData.clear();
				}
				ArrayList<ProfileBean> educationInfos = responseUser.getEducationInfos();
				if(educationInfos.size()==0){
					ProfileBean pb = new ProfileBean();
					pb.setIsFrist(1);
					pb.setTagIndex(1);
					pb.setIsLast(99);
					pb.setEmpty(true);
					mData.add(pb);
				}
				// The adapter receives 0 when the section has 10 or more entries and 1 otherwise;
				// the other three sections follow the same rule with their own setters.
				if(educationInfos.size()>=10){
					mAdapter.setTag(0);
				}else{
					mAdapter.setTag(1);
				}
				for (int i = 0; i < educationInfos.size(); i++) {
					if(i == 0){
						educationInfos.get(i).setIsFrist(1);
					}else{
						educationInfos.get(i).setIsFrist(2);
					}
					// With one entry, i is 0 and also size-1, so that row is marked both first and
					// last.
					if(i == educationInfos.size()-1){
						educationInfos.get(i).setIsLast(99);
					}
					educationInfos.get(i).setTagIndex(1);
					mData.add(educationInfos.get(i));
				}

				// Work rows, built the same way with tagIndex 2.
				ArrayList<ProfileBean> workExperienceInfos = responseUser.getWorkExperienceInfos();
				if(workExperienceInfos.size()==0){
					ProfileBean pb = new ProfileBean();
					pb.setIsFrist(1);
					pb.setTagIndex(2);
					pb.setIsLast(99);
					pb.setEmpty(true);
					mData.add(pb);
				}
				if(workExperienceInfos.size()>=10){
					mAdapter.setWorkTag(0);
				}else{
					mAdapter.setWorkTag(1);
				}
				for (int i = 0; i < workExperienceInfos.size(); i++) {
					if(i == 0){
						workExperienceInfos.get(i).setIsFrist(1);
					}else{
						workExperienceInfos.get(i).setIsFrist(2);
					}
					if(i == workExperienceInfos.size()-1){
						workExperienceInfos.get(i).setIsLast(99);
					}
					workExperienceInfos.get(i).setTagIndex(2);
					mData.add(workExperienceInfos.get(i));
				}
				
				// Internship rows, with tagIndex 3.
				ArrayList<ProfileBean> internExperienceInfos = responseUser.getInternExperienceInfos();
				if(internExperienceInfos.size()==0){
					ProfileBean pb = new ProfileBean();
					pb.setIsFrist(1);
					pb.setTagIndex(3);
					pb.setIsLast(99);
					pb.setEmpty(true);
					mData.add(pb);
				}
				if(internExperienceInfos.size()>=10){
					mAdapter.setInternExTag(0);
				}else{
					mAdapter.setInternExTag(1);
				}
				for (int i = 0; i < internExperienceInfos.size(); i++) {
					if(i == 0){
						internExperienceInfos.get(i).setIsFrist(1);
					}else{
						internExperienceInfos.get(i).setIsFrist(2);
					}
					if(i == internExperienceInfos.size()-1){
						internExperienceInfos.get(i).setIsLast(99);
					}
					internExperienceInfos.get(i).setTagIndex(3);
					mData.add(internExperienceInfos.get(i));
				}
				
				// Project rows, with tagIndex 4.
				ArrayList<ProfileBean> myProjectInfos = responseUser.getResumeProjectInfos();
				if(myProjectInfos.size()==0){
					ProfileBean pb = new ProfileBean();
					pb.setIsFrist(1);
					pb.setTagIndex(4);
					pb.setIsLast(99);
					pb.setEmpty(true);
					mData.add(pb);
				}
				if(myProjectInfos.size()>=10){
					mAdapter.setProjectTag(0);
				}else{
					mAdapter.setProjectTag(1);
				}
				for (int i = 0; i < myProjectInfos.size(); i++) {
					if(i == 0){
						myProjectInfos.get(i).setIsFrist(1);
					}else{
						myProjectInfos.get(i).setIsFrist(2);
					}
					if(i == myProjectInfos.size()-1){
						myProjectInfos.get(i).setIsLast(99);
					}
					myProjectInfos.get(i).setTagIndex(4);
					mData.add(myProjectInfos.get(i));
				}
				
				List<ProfileBean> list = new ArrayList<ProfileBean>();
				for(ProfileBean pb :mData){
					if(!pb.isEmpty()){
						list.add(pb);
					}
				}
				mAdapter.notifyDataSetChanged();
				// getResumeCertInfo must not return null here; a null certificate list hides the
				// certificate header, and otherwise one row per certificate is appended.
				refreshFootView(responseUser.getResumeCertInfo().getCerts());
				
				break;
			case MSG_ID_FIND_USER_FAILED:
				ToastFactory.getToast(mContext,
						getString(R.string.get_user_info_fail)).show();
				break;
			case MSG_ID_REG_UPDATA_ADAPTER:
				// The caller has already flagged the row as synced; this case only records success
				// in preferences and redraws.
				mPreferences.saveResumeOK(true);
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_ID_REG_FAILED:
				ToastFactory.getToast(mContext, String.valueOf(msg.obj)).show();
				break;
			case REQUEST_SYNC_CER_SUCCESS:
				// certTag rises only on a successful certificate sync; synCurrentbt is the button
				// the user tapped last, set by its click listener before the request was sent.
				certTag++;
				synCurrentbt.setText("已同步");
				synCurrentbt.setTextColor(mContext.getResources().getColor(R.color.gray));
				synCurrentbt.setBackgroundResource(R.drawable.synchronization_gray);
				mPreferences.saveResumeOK(true);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with no data Intent are dropped; with data and a network type of 0 an error
		// toast replaces the base class handling.
		if (data != null) {
			if (BaseRequest.getNetworkType(mContext) == 0) {
				ToastFactory.getToast(mContext,
						getString(R.string.network_error)).show();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (intent.getAction().equals(
					"updata_sync_resume_adapter")) {
				// A missing position gives -1, and nothing changes. Any other position must be a
				// valid index into mData, because set throws IndexOutOfBoundsException otherwise.
				mCurrentItemIndex = intent.getIntExtra(
						"updata_sync_resume_adapter_position", -1);
				ProfileBean mProfileBean = (ProfileBean) intent
						.getSerializableExtra("updata_sync_resume_adapter_data");
				if (mCurrentItemIndex >= 0) {
					if (mProfileBean != null) {
						mData.set(mCurrentItemIndex, mProfileBean);
					}else{
						// A valid position without a bean leaves the list and the sync flag
						// unchanged.
						return;
					}

					// The flag is set on the replacement bean that was just stored.
					mData.get(mCurrentItemIndex).setSync(true);
					mHandler.sendEmptyMessage(MSG_ID_REG_UPDATA_ADAPTER);
				}
			}
		}
	};

	JSONInterpret js = new JSONInterpret() {
		@Override
		public void interpret(String json) {

			ResponseBean rs = JsonUtil.parseResponse(json);
			if (rs != null) {
				if (rs.getCode() == 0) {
					// Code 0 marks the row at mCurrentItemIndex as synced, so that index must
					// still point at the row the request was for.
					mData.get(mCurrentItemIndex).setSync(true);
					mHandler.obtainMessage(MSG_ID_REG_UPDATA_ADAPTER)
							.sendToTarget();
				} else {
					// The catch swallows any failure from building or posting the message.
					try {
						mHandler.obtainMessage(MSG_ID_REG_FAILED,
								getString(R.string.system_error))
								.sendToTarget();
					} catch (Exception e) {

					}
				}
			} else {
				try {
					mHandler.obtainMessage(MSG_ID_REG_FAILED,
							getString(R.string.system_error))
							.sendToTarget();
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void launchProgress() {
			// Shows the loading dialog with the submitting text; cancelProgress closes it through
			// the dismiss case.
			mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
					getString(R.string.dlg_msg_submiting)).sendToTarget();

		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);

		}

		@Override
		public void networkException(NetworkException ne) {
			// Both network failure callbacks reach the same toast case, with different string
			// resources.
			mHandler.obtainMessage(MSG_ID_REG_FAILED,
					getString(R.string.network_error)).sendToTarget();
		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(MSG_ID_REG_FAILED,
					getString(R.string.network_null)).sendToTarget();
		}
	};

	@Override
	public void onClick(View v) {
		v.getId();
	}

	//**证书***/
	private void refreshFootView(ArrayList<CertificateBean> mArrayList){
		if(mArrayList == null){
			footView.findViewById(R.id.zs_header_layout).setVisibility(View.GONE);
		}else{
			for (int i= 0;i<mArrayList.size();i++) {
				// convertView is a field overwritten on each pass; the listener does not use it,
				// and bean and synbt are final locals, so each listener keeps its own certificate
				// and button.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sync_cer_item, null);
				TextView conttv = (TextView) convertView.findViewById(R.id.sync_certificate_content);
				conttv.setText(mArrayList.get(i).getName());
				final CertBean bean = new CertBean();
				bean.name=mArrayList.get(i).getName();
				bean.id = mArrayList.get(i).getId();
				final Button synbt =(Button)convertView.findViewById(R.id.certificate_sync);
			convertView.findViewById(R.id.certificate_sync).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Once 10 certificates have synced in this screen session, further taps
						// show a limit toast and send no request.
						if(certTag>=10){
							ToastFactory.getToast(mContext, "您添加的证书条目数已达上限").show();
						}else{
							// The tapped button is recorded before the request so that the success
							// case can restyle it.
							synCurrentbt =synbt;
							editCertificate(bean);
						}
					}
				});
			cerbaselayout.addView(convertView);
			}
			}
		
	}
	private View convertView;
	private LinearLayout cerbaselayout;
	private void editCertificate(CertBean bean) {
		ArrayList<CertBean> uploadList = new ArrayList<CertBean>();//最终上传列表
		ArrayList<CertificateBean> list = new ArrayList<CertificateBean>();
		// mCertificateList is created empty, so list stays empty, the copy loop does not run, and
		// uploadList holds only the tapped certificate.
		ArrayList<CertificateBean> mCertificateList =  new ArrayList<CertificateBean>();
		list.addAll(mCertificateList);

		if (list.size() > 0) {
			Iterator<CertificateBean> iterator = list.iterator();
			while (iterator.hasNext()){
				CertificateBean certificateBean = iterator.next();
				CertBean certBean =new CertBean();
				certBean.id =certificateBean.id;
				certBean.name=certificateBean.name;
				uploadList.add(certBean);
			}

		}
		uploadList.add(bean);
		RequestData data = new RequestData();
		// certs carries uploadList already serialized as JSON, and the whole RequestData is
		// serialized again as the request payload, so the certificate array travels as a string
		// inside the outer JSON.
		data.certs = JsonUtil.toJson(uploadList);
		NetworkManager.getInstance(this).asyncGetRequest(
				APIProtocol.SERVER_USERSERVICE
						+ APIProtocol.SYNCADDCERTIFICATE,
						JsonUtil.toJson(data), new MyJSONInterpret());
	}

	/**
	 * Count of certificates synced in this screen session; it starts at 0 on each new Activity
	 * instance and is not saved.
	 */
	private int certTag = 0 ;

	/**
	 * Handles the certificate sync response; a null parse or a non-zero code posts no message, so
	 * the button keeps its unsynced look.
	 */
	class MyJSONInterpret implements JSONInterpret {

		@Override
		public void interpret(String json) {
			LogUtils.i("json", json);
			ResponseBean bean = JsonUtil.parseResponse(json);
			if(bean != null && bean.getCode()==0){
				mHandler.sendEmptyMessage(REQUEST_SYNC_CER_SUCCESS);
			}
		}

		@Override
		public void launchProgress() {
			// An empty message leaves msg.obj null, so the dialog gets a null message.
			mHandler.sendEmptyMessage(MSG_ID_SHOW_DIALOG);

		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
		}

		@Override
		public void networkException(NetworkException ne) {
			mHandler.obtainMessage(MSG_ID_REG_FAILED,
					getString(R.string.system_error)).sendToTarget();


		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(MSG_ID_REG_FAILED,
					getString(R.string.system_error)).sendToTarget();

		}

	}
	
	/**
	 * Id and name pair for one certificate, serialized into the certs field of the request.
	 */
	class CertBean{
		public int id ;
		public String name ;
	}
	
	/**
	 * Request payload whose certs field holds the serialized certificate list.
	 */
	class RequestData extends BaseBean{
		String certs;
	}
}
