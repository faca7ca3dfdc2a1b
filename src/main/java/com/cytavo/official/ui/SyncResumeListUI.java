/*
 * Shows the third-party resume sources a user can sync from: on creation it asks the server's
 * resume check endpoint for the user's resume state, and when the reply's status is 0 it adds one
 * tappable row per returned source. Tapping a row opens ResumeLoginUI with that source's id and
 * closes this screen. Network callbacks never touch views directly; they post messages to
 * mHandler, which shows or closes the loading dialog, builds the rows or shows a toast.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.ThirdPartyBaseBean;
import com.cytavo.official.bean.ThirdPartyIdsBean;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * 同步简历：选择第三方简历
 * 
 */
public class SyncResumeListUI extends BaseCustomTitleActivity implements
		View.OnClickListener {
	private Context mContext;
	private Preferences mPreferences;
	private View convertView;
	private LoadingDialog mLoadingDialog;
	private LinearLayout baseLayout;
	private final int MSG_ID_SHOW_DIALOG = 2004;
	private final int MSG_ID_DISMISS_DIALOG = 2007;
	private final int MSG_ID_FIND_SUCCESS = 2010;
	private final int MSG_ID_FAILED = 2011;
	private ThirdPartyIdsBean checkResum;
	/**
	 * Created during activity construction, so messages are handled on the main thread. The show
	 * case builds a dialog only while mLoadingDialog is null, so a second show after a close does
	 * nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_SHOW_DIALOG:
				String message = (String) msg.obj;
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(
							(Activity) mContext);
					mLoadingDialog.setMessage(message);
					mLoadingDialog.show();
				}
				break;
			case MSG_ID_DISMISS_DIALOG:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
				}
				break;
			case MSG_ID_FIND_SUCCESS:
				// Reads the field rather than msg.obj; this works because interpret assigns
				// checkResum before posting this message.
				refreshFootView(checkResum.getThirdPartyIds());
				break;
			case MSG_ID_FAILED:
				String error = (String) msg.obj;
				ToastFactory.getToast(mContext, error).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sync_resume_list,
				getString(R.string.sync_resume_title));
		// Set before init, since Preferences and NetworkManager both take this context.
		mContext = this;
		// Must run before init so baseLayout is set before any rows are added.
		findView();
		this.init();
	}

	private void init() {
		mPreferences = Preferences.getInstance(mContext);
		// Empty bean so checkResum is not null before the response replaces it.
		checkResum = new ThirdPartyIdsBean();
		this.checkResume();
	}

	private void findView() {
		baseLayout = (LinearLayout) this.findViewById(R.id.sync_list_baselayout);
	}

	/**
	 * 检测简历是否存在请求
	 */
	private void checkResume() {
		// Sent as the JSON request body; it carries no fields set here.
		BaseBean user = new BaseBean();
		NetworkManager.getInstance(mContext).asyncGetRequest(
				APIProtocol.SERVER_RESUME_SERVICE + APIProtocol.CHECK,
				JsonUtil.toJson(user), new JSONInterpret() {

					@Override
					public void launchProgress() {
						SyncResumeListUI.this.mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
								getString(R.string.dlg_msg_loading))
								.sendToTarget();
					}

					@Override
					public void interpret(String json) {
						checkResum = JsonUtil.fromJson(json, ThirdPartyIdsBean.class);
						// Status 0 lists the sources, status 1 shows the exists toast and stores
						// the flag, and any other status posts nothing, so only the dialog
						// dismissal follows.
						if (checkResum.getStatus() == 0) {
							SyncResumeListUI.this.mHandler.obtainMessage(
									MSG_ID_FIND_SUCCESS,
									checkResum).sendToTarget();
						} else if (checkResum.getStatus() == 1) {

							SyncResumeListUI.this.mHandler.obtainMessage(MSG_ID_FAILED, "简历存在")
									.sendToTarget();
							// Persists that a resume already exists; this runs on the callback's
							// thread, after the toast is queued.
							mPreferences.saveResumeOK(true);
						}
					}

					@Override
					public void cancelProgress() {
						SyncResumeListUI.this.mHandler.obtainMessage(MSG_ID_DISMISS_DIALOG)
								.sendToTarget();
					}

					@Override
					public void networkException(NetworkException e) {
						SyncResumeListUI.this.mHandler.obtainMessage(
								MSG_ID_FAILED,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						SyncResumeListUI.this.mHandler.obtainMessage(
								MSG_ID_FAILED,
								getString(R.string.network_null))
								.sendToTarget();
					}
				});
	}

	// 监听事件
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * toType is the chosen source's id, passed as the "login_type" extra. Finishing here keeps
	 * Back from returning to this list.
	 */
	public void EnterActivity(int toType) {
		Intent newIntent = new Intent();
		newIntent.setClass(mContext, ResumeLoginUI.class);
		newIntent.putExtra("login_type", toType);
		startActivity(newIntent);
		SyncResumeListUI.this.finish();
	}

	/**
	 * 刷新底部
	 */
	private void refreshFootView(ArrayList<ThirdPartyBaseBean> mArrayList) {
		// A null or empty list shows the no-resume toast instead of rows.
		if (mArrayList!=null&&mArrayList.size()>0) {
			for (int i = 0; i < mArrayList.size(); i++) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sync_resume_list_item, null);
				TextView contentTV = (TextView) convertView.findViewById(R.id.zhaopin_name);
				contentTV.setText(mArrayList.get(i).getName());
				// Copies the name and id into a final bean so each row's listener keeps its own
				// id. For example, the second row's listener passes the id from index 1, not the
				// last one in the loop.
				final ThirdPartyBaseBean bean = new ThirdPartyBaseBean();
				bean.setName(mArrayList.get(i).getName());
				bean.setId(mArrayList.get(i).getId());
				LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.zhaopin_bt);
				convertView.findViewById(R.id.zhaopin_bt).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EnterActivity(bean.getId());	
						}
					});
				// Rows are appended after anything already in baseLayout, in list order.
				baseLayout.addView(convertView);
			}
		}else{
			ToastFactory.getToast(mContext, "暂无简历可以导入").show();
		}
	}
}
