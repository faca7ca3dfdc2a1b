/*
 * Shows a company's introduction text. onCreate reads corpId from the Intent, builds RequestData
 * and sends one request in REFRESH mode with the loading dialog. MyJSONInterpret parses the reply
 * into the shared mRequestData and posts to MyHandler. On REQUEST_DATA_SUCCESS the handler calls
 * refreView, which either fills the text view or swaps to the empty-state layout with a fixed
 * message. The refresh mode passed with each request decides which completion message
 * cancelProgress or handlerError posts.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.CampanyIntroduceBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

/**
 * 公司简介详细页面
 * 
 */
public class CompanyIntroduceUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	/**********************************************下拉刷新需要用到的参数**********************************************/
	/**下拉刷新**/
	public static final int PULL_DOWN_TO_REFRESH = 1;
	/**上拉刷新**/
	public static final int PULL_UP_TO_REFRESH = 2;
	/**刷新**/
	public static final int REFRESH = 0;
	/**
	 * Message codes for MyHandler; they only need to be distinct within this class.
	 */
	private static final int NETWORK_ERROR = 999999;
	private static final int NETWORK_NULL = 888888;

	private static final int REFRESH_COMPLETE = 17005;
	private static final int SEARCH_MORE_COMPLETE = 17006;

	private static final int VISIBLEIOCN_CACHE_FAILED = 6;

	private static final int GONEICON_CACHE_FAILED = 5;
	private TextView content;

	/**请求数据**/
	private RequestData mRequest;
	/**
	 * Set in onCreate before initView and requestDataNew, both of which pass it to
	 * NetworkManager.getInstance.
	 */
	private Context mContext;
	/**网络处理**/
	private NetworkManager mNetworkManager;
	/**是否存在其他状态的图标**/
	private ImageView mHandleHasNew;

	/**
	 * Bound to the Looper of the thread that constructs the activity, so refreView and the toasts
	 * run there.
	 */
	private MyHandler mHandler = new MyHandler();

	/**
	 * Becomes 0 when the launching Intent has no "corpId" extra.
	 */
	private long corpId;

	private static final int SHOW_DIALOG = 17001;

	private static final int REQUEST_DATA_SUCCESS = 17002;

	private static final int REQUEST_DATA_FAIL = 17003;

	private static final int DISMISS_DIALOG = 17004;

	/**公司简介数据**/
	private CampanyIntroduceBean mRequestData;
	private View sv_content;
	private View no_data_layout;
	private TextView error_tip_tv;
	
	/** 传递来自相同专业列表 */
	public static final String INTENT_KEY_RECR = "recr";

	public static final int RECR_SAME_MAJOR_TAB = 0;

	public static final int RECR_SAME_SCHOOL_TAB = 1;

	public static final int RECR_LATEST_NEWS_TAB = 2;

	// 宽泛同城校友班
	public static final int SEMI_SAME_CITY_TAB = 3;

	// 宽泛同校校友班
	public static final int SEMI_SAME_SCHOOL_TAB = 4;
	
	public static final String INTENT_KEY_TAB_INDEX = "tab_index";

	/** 学校ID */
	public static final String INTENT_KEY_SCHOOLID = "school_id";

	private static final int HIDE_REFRESH_VIEW = 666666;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companyintroducel,
				getString(R.string.company_indr));
		mContext = this;
		// The order matters: initView needs mContext, and initData must build mRequest before
		// requestDataNew serializes it.
		initView();
		initData();
		// REFRESH makes cancelProgress post DISMISS_DIALOG, and true makes launchProgress post
		// SHOW_DIALOG.
		requestDataNew(mRequest, REFRESH,true);
	}

	/**
	 * 提交数据
	 * 
	 * @param mRequestBean
	 * @param what
	 */
	private void requestDataNew(RequestData mRequestBean, int what,
			boolean isShowDialog) {
		// The body is RequestData serialized to JSON. The mode and dialog flag ride on the
		// callback, not on the request.
		NetworkManager.getInstance(mContext).asyncGetRequest(
				APIProtocol.SERVER_MOBILE3 + APIProtocol.GETCORPINTRODUCTION,
				JsonUtil.toJson(mRequestBean),
				new MyJSONInterpret(what, isShowDialog));
	}

	private void initView() {
		
		mNetworkManager = NetworkManager.getInstance(mContext);

		content = (TextView) findViewById(R.id.content);
		
		sv_content=findViewById(R.id.sv_content);
		no_data_layout=findViewById(R.id.no_data_layout);
		error_tip_tv=(TextView)findViewById(R.id.error_tip_tv);

	}

	private void initData() {
		
		corpId = getIntent().getLongExtra("corpId", 0);

		mRequest = new RequestData();
		mRequest.corpId = corpId;

	}

	/**
	 * 刷新界面
	 */
	private void refreView() {
		// A null result leaves the view unchanged. When the introduction is empty according to
		// TextUtil.isEmpty, the content scroll view is hidden and the no-data layout is shown
		// instead.
		if (mRequestData != null) {

			if (!TextUtil.isEmpty(mRequestData.getIntroduction())) {
				content.setText(mRequestData.getIntroduction());
			}else {
				sv_content.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
				error_tip_tv.setText("抱歉，该公司暂无更多介绍。");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each case opens another screen with the push-left animation pair.
		switch (v.getId()) {
		case R.id.company_name:
			Intent mintent = new Intent(mContext, CompanyIndexUI.class);
			mintent.putExtra("from_corp", true);
			startActivity(mintent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.diss_layout:
            Intent intent = new Intent();
            intent.setClass(mContext, DissListByTopicIdUI.class);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
			break;
		case R.id.sameSchool_layout:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, CampusSameSchoolUI.class);
			startActivity(intent1);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * json解析 回调函数
	 * 
	 *
	 */
	class MyJSONInterpret implements JSONInterpret {

		/** json封装方式有问题 */
		private boolean isError = false;

		private int what;

		private boolean isShowDialog;

		public MyJSONInterpret(int what, boolean isShowDialog) {
			this.what = what;
			this.isShowDialog = isShowDialog;
		}

		@Override
		public void interpret(String json) {
			LogUtils.i("json", json);

			// Overwrites the shared mRequestData, which refreView reads later when the handler
			// processes the message.
			mRequestData = JsonUtil.fromJson(json, CampanyIntroduceBean.class);

			// arg1 carries the refresh mode along with the success code. A null parse goes to
			// handlerError, which only ends the loading state and shows no toast.
			if (mRequestData != null) {
				Message message = mHandler.obtainMessage();
				message.what = REQUEST_DATA_SUCCESS;
				message.arg1 = what;
				mHandler.sendMessage(message);
			} else if (mRequestData == null) {
				handlerError();
			} else {
				mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
			}
		}

		@Override
		public void launchProgress() {
			if (isShowDialog) {
				mHandler.sendEmptyMessage(SHOW_DIALOG);
			}

		}

		@Override
		public void cancelProgress() {
			// Posts HIDE_REFRESH_VIEW and then a message for the mode. Example: the initial
			// request uses REFRESH (0), which posts DISMISS_DIALOG and so calls
			// closeLoadingDialog.
			if (!isError) {
				mHandler.sendEmptyMessage(HIDE_REFRESH_VIEW);
				switch (what) {
				case REFRESH:
					mHandler.sendEmptyMessage(DISMISS_DIALOG);
					break;
				case PULL_DOWN_TO_REFRESH:
					Message message = mHandler.obtainMessage();
					message.what = REFRESH_COMPLETE;
					mHandler.sendMessage(message);
					break;
				case PULL_UP_TO_REFRESH:
					mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void networkException(NetworkException networkException) {
			// Only a toast follows here. Closing the dialog depends on cancelProgress posting
			// DISMISS_DIALOG.
			mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();

		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(NETWORK_NULL).sendToTarget();

		}

		/**
		 * 
		 * 错误捕捉
		 */
		private void handlerError() {
			// Ends the loading state for the mode the same way cancelProgress would, and marks the
			// error so cancelProgress stays silent.
			isError = true;
			switch (what) {
			case REFRESH:
				mHandler.sendEmptyMessage(DISMISS_DIALOG);
				break;
			case PULL_DOWN_TO_REFRESH:
				Message message = mHandler.obtainMessage();
				message.what = REFRESH_COMPLETE;
				mHandler.sendMessage(message);
				break;
			case PULL_UP_TO_REFRESH:
				mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handler跨线程调用处理
	 * 
	 *
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// HIDE_REFRESH_VIEW, REFRESH_COMPLETE and SEARCH_MORE_COMPLETE are received but change
			// nothing on this screen.
			switch (msg.what) {
			case SHOW_DIALOG:
				showLoadingDialog();
				break;
			case REQUEST_DATA_SUCCESS:
				refreView();
				break;
			case REQUEST_DATA_FAIL:
				ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
				break;
			case DISMISS_DIALOG:
				closeLoadingDialog();
				break;
			case HIDE_REFRESH_VIEW:

				break;
			case NETWORK_ERROR:
				ToastFactory.getToast(mContext,
						getString(R.string.network_error)).show();
				break;
			case NETWORK_NULL:
				ToastFactory.getToast(mContext, getString(R.string.network_null))
						.show();
				break;
			case VISIBLEIOCN_CACHE_FAILED:
				mHandleHasNew.setVisibility(View.VISIBLE);
				break;
			case GONEICON_CACHE_FAILED:
				mHandleHasNew.setVisibility(View.GONE);
				break;
			case REFRESH_COMPLETE:
				break;
			case SEARCH_MORE_COMPLETE:

				break;
			case 777777:
				ToastFactory.getToast(mContext, getString(R.string.data_null))
						.show();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 
	 * 公司简介请求bean
	 * 
	 *
	 */
	class RequestData extends BaseBean {

		/**
		 * Sent as the corpId field of the JSON request body.
		 */
		long corpId;

	}
}
