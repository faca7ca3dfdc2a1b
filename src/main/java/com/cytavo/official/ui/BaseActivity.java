/*
 * Base screen for the app's activities. onCreate registers this activity with EventBus, attaches
 * the swipe-back helper, adds it to PageStack, builds the loading dialog, and takes the shared
 * HTTP executor and the user DAO. When the activity is opened from a notification, it turns off
 * swipe-back and reports the push event. Requests bound through setCallBack and getHandler send
 * status codes to mHandler, which ends the list refresh, closes or shows the dialog, and calls the
 * matching MessageCallback method. The static isActive flag sends one active-status request on the
 * first resume after the app leaves the foreground, and a non-cancelable dialog collects and saves
 * a corrected user name.
 */
package com.cytavo.official.ui;

import com.cytavo.official.AppForegroundTracker;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.bean.UpdateUserInfoRequestBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.NameNotApprovedDialog;
import com.cytavo.official.eventbus.CytavoEvent;
import com.cytavo.official.eventbus.UpdateUserInfoEvent2;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.CallbackBinder;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.swipeback.SwipeBackActivityBase;
import com.cytavo.official.widget.swipeback.SwipeBackActivityHelper;
import com.cytavo.official.widget.swipeback.SwipeBackLayout;
import com.cytavo.official.widget.swipeback.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类，其他类去继承它
 * 
 */
public abstract class BaseActivity extends AppCompatActivity implements CallbackBinder,SwipeBackActivityBase {

	/**
	 * Built in onCreate and rebuilt by showLoadingDialog if null. The handler shows or closes it
	 * only for reusable callbacks, and onDestroy closes it.
	 */
	protected LoadingDialog mProgressDialog;

	/**
	 * Static, so all BaseActivity instances share it. onResume sets it after sending the
	 * active-status request, and onStop clears it once the whole app is in the background.
	 */
	public static boolean isActive = false;
	
	/** 写网络incode时候要把context传给interpret **/
	protected Context mContext;

	/**
	 * Assigned by subclasses. When it is non-null, the handler ends its refresh animation on every
	 * result code.
	 */
	protected PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * Read from the intent in onCreate. It disables swipe-back and makes onBackPressed open the
	 * main or login page before closing this one.
	 */
	protected boolean fromNotification;

	protected PullToRefreshExpandableListView mRefreshExpandListView;

	/*** 标记当前Activity是否处于onPause状态 */
	private boolean isOnPause = false;

	
    /**
     * Created in onCreate. onPostCreate and the swipe-back methods dereference it, so they must
     * not run before onCreate.
     */
    private SwipeBackActivityHelper mHelper;

	/**
	 * 网络请求执行器
	 */
	public HttpManager2 mHttpExecutor;
	
	/*** 每个BaseActivity监听者的对象 */
	private MessageCallback mBaseJSONInterpret;

	/**
	 * The no-argument constructor binds to the constructing thread's looper, which is the main
	 * thread for activity fields. Codes: 0 network error, 1 no network, 2 empty data, 5 request
	 * start, 6 success with the body string in obj, 4 error with a message in obj, 7 retry. Only
	 * case 6 null-checks the callback, so setCallBack must have run before any other code arrives.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String message = null;
			switch (msg.what) {
			/** 网络错误消息 **/
			case 0:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				// Only a reusable callback owns the loading dialog, so only then is it closed
				// here. A network error is then passed on as the callback's onResume.
				if (mBaseJSONInterpret.getReusable()) {
					closeLoadingDialog();
				}
				mBaseJSONInterpret.onResume();
				ToastFactory
						.getToast(getApplicationContext(),
								getString(R.string.network_error)).show();
				break;

			/** 无网络 */
			case 1:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getReusable()) {
					closeLoadingDialog();
				}
				// The no-network path differs from code 0 only in calling onReset and using a
				// different toast string.
				mBaseJSONInterpret.onReset();
				ToastFactory.getToast(getApplicationContext(),
						getString(R.string.network_null)).show();
				break;

			/** 接口没有返回数据 */
			case 2:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getReusable()) {
					closeLoadingDialog();
				}
				mBaseJSONInterpret.onFinish();
				ToastFactory
						.getToast(getApplicationContext(),
								getString(R.string.data_null)).show();
				break;

			/** 开始请求 */
			case 5:
				if (mBaseJSONInterpret.getReusable()) {
					showLoadingDialog();
				}
				mBaseJSONInterpret.onDone();
				break;

			/** 获取网络数据成功，并开始解析json数据 */
			case 6:
				if (mPullToRefreshListView != null) {
					// Unlike the failure cases, this passes the SUCCESS state so the list can show
					// a success result while the refresh ends.
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				// obj must hold the response body as a String. Any other type fails this cast.
				message = (String) msg.obj;
				if (mBaseJSONInterpret != null) {
					// The dialog is closed after parseResult, so it stays up while the result is
					// parsed.
					mBaseJSONInterpret.parseResult(message);
					if (mBaseJSONInterpret.getReusable()) {
						closeLoadingDialog();
					}
				}
				break;

			/** 网络出错 */
			case 4:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getReusable()) {
					closeLoadingDialog();
				}
				message = (String) msg.obj;
				// Code 4 toasts the server text only when it is non-empty and calls no callback
				// method.
				if (!StringUtils.isEmpty(message)) {
					ToastFactory.getToast(getApplicationContext(), message)
							.show();
				}
				break;

			/** 请求刷新 */
			case 7:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (mBaseJSONInterpret.getReusable()) {
					closeLoadingDialog();
				}
				message = (String) msg.obj;
				// Code 7 toasts a non-empty message, then asks the callback to retry through
				// onRetry.
				if (message != null && message.length() > 0) {
					ToastFactory.getToast(getApplicationContext(), message)
							.show();
				}
				mBaseJSONInterpret.onRetry();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * 显示加载对话框
	 */
	public void showLoadingDialog() {
		// Skips showing while the activity is finishing, because showing a dialog on a dying
		// window can throw. Any exception is logged to CrashHandler and not rethrown.
		try {
			if (!isFinishing()) {
				if (mProgressDialog == null) {
					mProgressDialog = new LoadingDialog(this);
					mProgressDialog.setCanceledOnTouchOutside(false);
				}

				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 关闭加载对话框
	 */
	public void closeLoadingDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Replaces any earlier callback, so handler messages always go to the most recently bound one.
	 */
	@Override
	public void setCallBack(MessageCallback jsonInterpre) {
		mBaseJSONInterpret = jsonInterpre;
	}

	@Override
	public Handler getHandler() {
		// Requests post their status codes to this handler, and handleMessage turns them into
		// calls on the bound callback.
		return mHandler;
	}

	/*** 设置当前Activity的onPause状态 */
	public void setOnPause(boolean setOnPause) {
		this.isOnPause = setOnPause;
	}

	/*** 获取当前Activity是否onPause状态 */
	public boolean isOnPause() {
		return isOnPause;
	}

	/**
	 * Empty hook for subclasses. It also gives EventBus at least one subscriber method, which
	 * register needs for this class.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CytavoEvent cytavoEvent) {

	}

	/** 无网络:关闭本页请求的等待框(请求时已提示) */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoNetworkEvent event) {
		// Matches the exact runtime class. Every open instance of the posting class closes its
		// dialog, but a subclass of that class does not.
		if (event.requestParams.posterClass == getClass()) {
			closeLoadingDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		PageStack.getInstance().addActivity(this);
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// This cast requires the app's Application class to be CytavoApp.
		CytavoApp cytavoApp = (CytavoApp) getApplicationContext();
		mContext = this;
		mHttpExecutor = cytavoApp.requestQueue;
		userControl = new DatabaseCenter(this).getUserDao();
		if (getIntent() != null) {
			fromNotification = getIntent().getBooleanExtra("com.cytavo.official.from.notification", false);
			if(fromNotification){
				//不能手势关闭当前页面
				setSwipeBackEnable(false);
				//处理推送消息跳转
				Serializable siSerializable = getIntent().getSerializableExtra("LastPushMessageResponseBean");
				// A missing extra gives null, and the null check below then skips the report.
				LastPushMessageResponseBean lastPushMessageResponseBean = (LastPushMessageResponseBean) siSerializable;
				if(lastPushMessageResponseBean != null) {
					// Reports the push message's type and tag, with 0 and this activity as the
					// binder.
					NetworkUtils.reportPushEvent(mContext, lastPushMessageResponseBean.getType(), lastPushMessageResponseBean.getTag(), 0, BaseActivity.this);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		//注销EventBus
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		closeLoadingDialog();
		super.onDestroy();
		PageStack.getInstance().removeActivityObject(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because isActive is static, switching between activities does not resend the request. It
		// is sent again only after onStop has seen the app go to the background.
		if(!isActive){
			isActive = true;
			CommonParams commonParams = new CommonParams();
			String url = ApiUrls.activeStatusUrl;
			RequestOptions options = new RequestOptions();
			// Errors from the active-status request produce no toast.
			options.toastOnError = false;
			CytavoApp.getInstance().requestQueue.get(url, commonParams, BaseResponse.class, this, options);
		}
		isOnPause = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only the app-wide foreground state clears the flag. A single activity stopping while
		// another comes forward keeps it set.
		if(!AppForegroundTracker.getInstance(this).isForeground()){
			isActive = false;
		}
		
	}

	/**
	 * 延迟200毫秒关闭当前页面
	 */
	public void finishDelayed() {
		// The Runnable runs on mHandler's looper and bypasses handleMessage, 200 ms after the
		// call.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseActivity.this.finish();
			}
		}, 200);
	}

	/**
	 * 用tag找自己的Faragment
	 * 
	 * @param tag
	 * @param cls
	 * @param <T>
	 * @return
	 */
	public <T> T getFragmentByTag(String tag, Class<T> cls) {
		// Unchecked cast, where cls only fixes T. It returns null for an unknown tag, and a
		// fragment of another type fails at the caller's assignment.
		return (T) getSupportFragmentManager().findFragmentByTag(tag);
	}
	
	@Override  
	public SwipeBackLayout getSwipeBackLayout() {  
	    return mHelper.getSwipeBackLayout();  
	}  
	
	@Override  
	public void setSwipeBackEnable(boolean enable) {  
	    getSwipeBackLayout().setEnableGesture(enable);  
	}  
	
	@Override  
	public void scrollToFinishActivity() {  
	    // The window is made translucent first, so the activity underneath is visible while this
	    // one slides away.
	    Utils.convertActivityToTranslucent(this);  
	    getSwipeBackLayout().scrollToFinishActivity();  
	} 
	
	/**
	 * 模拟按键
	 * 
	 * @param keyCode
	 */
	public static void simulateKey(final int keyCode) {
		// Runs on a new thread because Instrumentation.sendKeyDownUpSync throws when called from
		// the main thread. Failures are only logged.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
				}
			}
		}.start();
	}
	
	@Override
	public void onBackPressed() {
		//从通知进入时，返回主页或登录页
		if(fromNotification){
			// A current user with a non-empty getT() counts as logged in and goes to the main
			// page. Otherwise the login page opens.
			if(UserSession.currentUser != null && !StringUtils.isEmpty(UserSession.currentUser.getT())){
			    startActivity(new Intent(BaseActivity.this,NewCytavoOfficialMainActivity.class));
			}else{
				Intent intent = new Intent();
				intent.setClass(mContext, CytavoLogin.class);
				startActivity(intent);
			}
		}
		// Runs after any startActivity above, so the new page opens and this one still closes.
		super.onBackPressed();
	}
    /**
     * Set in onCreate. saveUserBaseInfo uses it to replace the locally stored user.
     */
    private DatabaseCenter.UserDao userControl;
    
	/**
	 * Requires nameIsNotApprovedDialog to exist, since it reads the name from it. Only
	 * showNameIsNotApprovedDialog creates it.
	 */
	protected void saveUserBaseInfo() {
		// 保存用户信息
		UpdateUserInfoRequestBean updateUserInfoRequestBean = new UpdateUserInfoRequestBean();
		updateUserInfoRequestBean.name = nameIsNotApprovedDialog.getName();

		RequestManager.getInstance().post(ApiUrls.updateUserInfoUrl,
				updateUserInfoRequestBean, BaseResponse.class, null, this,
				new ResponseHandler<BaseResponse>() {
					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext,  getString(R.string.network_error));

					}

					@Override
					public void onSuccess(BaseResponse response) {
						// Code 0 means success: close the dialog, store the new name locally, and
						// announce it. Any other code toasts the server msg if it is present.
						if (response.code == 0) {
							nameIsNotApprovedDialog.dismiss();
							User user = userControl.queryUser();
							//本地保存用户姓名
							user.setUserName(nameIsNotApprovedDialog.getName());
							// Deletes every stored user and then inserts the updated one, which
							// leaves a single local user row.
							userControl.deleteAllUsers();
							userControl.insertUser(user);
							// 更新完信息后通知
							UpdateUserInfoEvent2 updateEvent = new UpdateUserInfoEvent2();
							updateEvent.name = (nameIsNotApprovedDialog.getName());
							EventBus.getDefault().post(updateEvent);

						} else {
							if (!StringUtils.isEmpty(response.msg)) {
								ToastFactory.showToast(mContext, response.msg);
							}
						}
					}

					@Override
					public void onFailed(String msg) {
						ToastFactory.showToast(mContext, "请求错误");
					}
				});

	}

	private NameNotApprovedDialog nameIsNotApprovedDialog;

	/**
	 * Reuses one dialog and returns early if it is already showing. It cannot be dismissed by
	 * touch or back, so the user must submit a name.
	 */
	public void showNameIsNotApprovedDialog() {
		if (nameIsNotApprovedDialog == null)
			nameIsNotApprovedDialog = new NameNotApprovedDialog(mContext);
		if (nameIsNotApprovedDialog.isShowing())
			return;
		nameIsNotApprovedDialog.setCanceledOnTouchOutside(false);
		nameIsNotApprovedDialog.setCancelable(false);
		nameIsNotApprovedDialog.setOkListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The save request is sent only when verifyName accepts the entered name.
				// Otherwise the dialog stays open.
				if (TextUtil.verifyName(mContext,
						nameIsNotApprovedDialog.getName()))
					saveUserBaseInfo();
			}
		});
		nameIsNotApprovedDialog.show();

	}
}
