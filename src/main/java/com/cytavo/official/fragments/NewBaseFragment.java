/*
 * Base fragment that keeps its own inflated root view, joins the default EventBus and shares the
 * application's HttpManager2. A subclass calls setContentView, normally in onCreate, to inflate
 * rootView and finds its views through findViewById; onCreateView later returns that same view.
 * onAttach sets context and three HttpManager2 fields that all point to the application's
 * requestQueue. The handler turns request-state messages into calls on the MessageCallback given
 * to setCallBack, updating pullListView and the loading dialog. HttpStatusEvent events for the
 * concrete subclass end the refresh and hide the dialog.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.eventbus.CytavoEvent;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.protocol.CallbackBinder;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment的抽象基类
 */
public abstract class NewBaseFragment extends Fragment implements CallbackBinder {

	private static final String TAG = "NewBaseFragment";
	/**
	 * 宿主Activity的上下文
	 */
	protected Context context;
	/**
	 * Optional. A subclass sets it so request results end its pull-to-refresh animation, and every
	 * use checks it for null.
	 */
	protected PullToRefreshListView pullListView;
	public HttpManager2 httpManager;
	public HttpManager2 networkRequester;
	public HttpManager2 httpClient;
	/**
	 * 当前页面的整个view容器
	 */
	private View rootView;
	/**
	 * 当前的callback，可以是一个listener
	 */
	private MessageCallback callback;
	/**
	 * Created lazily by showLoading and then reused.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 默认的handler接受一系列网络请求的状态消息，比如开始，结束，出错等
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String t;
			// Every branch except 6 calls callback without a null check, so setCallBack must have
			// been called before any other message is sent. Showing or dismissing the dialog
			// depends on callback.getReusable().
			switch (msg.what) {
				case 7:
					// Ends the refresh and shows msg.obj as a toast when it is a non-empty string.
					// The callback is then asked to retry.
					if (null != pullListView) {
						pullListView.onRefreshComplete();
					}
					if (callback.getReusable()) {
						dismissLoading();
					}
					t = (String) msg.obj;
					if (t != null && t.length() > 0) {
                        ToastFactory
                                .getToast(NewBaseFragment.this.context,
                                        t).show();
					}
					NewBaseFragment.this.callback.onRetry();
					break;
				// 下载完成
				case 6:
					// msg.obj is passed as the response text to parseResult, and the dialog is
					// dismissed after parsing.
					if (null != pullListView) {
						pullListView
								.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
					}
					t = (String) msg.obj;
					if (NewBaseFragment.this.callback != null) {
						NewBaseFragment.this.callback.parseResult(t);
						if (NewBaseFragment.this.callback.getReusable()) {
							dismissLoading();
						}
					}
					break;
				case 4:
					// Marks the refresh as failed and shows msg.obj as a toast if it is not empty.
					// The callback is not notified.
					if (null != pullListView) {
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.FAIL);
					}
					if (callback.getReusable()) {
						dismissLoading();
					}
					t = (String) msg.obj;
					if (!StringUtils.isEmpty(t)) {
						ToastFactory.getToast(NewBaseFragment.this.context,
								t).show();
					}
					break;
				// 网络错误
				case 0:
					// Calls the callback's onResume, a MessageCallback method rather than the
					// fragment lifecycle, then shows the network_error string. The toast is
					// skipped once the fragment is detached.
					if (null != pullListView) {
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.FAIL);
					}
					if (callback.getReusable()) {
						dismissLoading();
					}
					callback.onResume();
					if (getActivity() != null) {
                        ToastFactory
                                .getToast(
                                        getActivity(),
                                        CytavoApp.getInstance().getString(
                                                R.string.network_error)).show();
					}

					break;
				// 请求开始准备，一般在这里显示对话框或者提示条
				case 5:
					// Shows the dialog before the request goes out, then calls the callback's
					// onPause.
					if (callback.getReusable()) {
						showLoading();
					}
					callback.onPause();
					break;
				case 1:
					// Failure path that calls onReset and shows the network_null string.
					if (null != pullListView) {
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.FAIL);
					}
					if (callback.getReusable()) {
						dismissLoading();
					}
					callback.onReset();
					if (getActivity() != null) {
                        ToastFactory
                                .getToast(
                                        getActivity(),
                                        CytavoApp.getInstance().getString(
                                                R.string.network_null)).show();
					}
					break;
				case 2:
					// Failure path that calls onFinish and shows the data_null string.
					if (null != pullListView) {
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.FAIL);
					}
					if (callback.getReusable()) {
						dismissLoading();
					}

					callback.onFinish();
					if (getActivity() != null) {
                        ToastFactory
                                .getToast(
                                        getActivity(),
                                        CytavoApp.getInstance()
                                                .getString(R.string.data_null))
                                .show();
					}
					break;
				default:
					break;
			}
		}
	};

	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.close();
		}
	}

	protected void hideLoading() {
		dismissLoading();
	}

	/**
	 * 在根View中查找控件.
	 *
	 * @param resId
	 * @return
	 */
	public View findViewById(int resId) {

		// Returns null until setContentView has inflated the root view.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(resId);
	}

	/**
	 * 加载根View的布局.
	 *
	 * @param resId
	 */
	public void setContentView(int resId) {
		// Inflated without a parent. The view is attached later by the container that receives it
		// from onCreateView.
		rootView = LayoutInflater.from(getActivity()).inflate(resId, null);
	}

	public void setContentLayout(int resId) {
		setContentView(resId);
	}

	public View findView(int resId) {
		return findViewById(resId);
	}

	/**
	 * 返回这个handler，这样activity就可以发送消息了。
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// All three HttpManager2 fields refer to the same application-wide requestQueue, reached
		// by casting the application context to CytavoApp.
		context = activity;
		httpManager = ((CytavoApp) activity.getApplicationContext()).requestQueue;
		networkRequester = httpManager;
		httpClient = httpManager;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The check stops a second registration of the same instance, which EventBus rejects with
		// an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before this runs. When the same view is returned again, for example
        // after the fragment's view was destroyed and recreated, it may still sit in its old
        // container. Detaching it first avoids Android's error for adding a child that already has
        // a parent.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        // Unregistering here mirrors onCreate, so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CytavoEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig params = event.requestParams;
		// Compares with the runtime class, so only events posted for the concrete subclass are
		// handled. Subclasses may override this method.
		if (params != null && params.posterClass == this.getClass()) {
			switch (event.status) {
				// 加载成功
				case 1:
					if (pullListView != null) {
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.SUCCESS);
					}
					dismissLoading();
					break;
				// 加载失败
				case 2:
					if (pullListView != null) {
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.FAIL);
					}
					dismissLoading();
					break;
				default:
					break;
			}
		}
	}

    /**
     * 在绑定时传入的回调。
     */
    @Override
    public void setCallBack(MessageCallback callBack) {
        this.callback = callBack;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 显示加载对话框的函数。
     * 可以重写，根据具体业务调整显示方式。
     */
    protected void showLoading() {
        // The dialog is only created while the activity exists and is not finishing. If it cannot
        // be created, nothing is shown.
        if (loadingDialog == null && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
            System.out.println("mProgressDialog.show()," + System.currentTimeMillis());
        }
    }

    /**
     * 将getActivity()的结果转换成指定类型返回
     *
     * @param cls 目标类型
     * @param <T> 目标类型
     * @return 将getActivity()的结果转化成cls类型后返回出去
     */
    @SuppressWarnings("unchecked")
    public <T> T getActivityAs(Class<T> cls) {
        // Unchecked cast. A wrong cls fails only where the returned value is used as that type,
        // not here.
        return (T) getActivity();
    }

    /**
     * 判断一个Activity是否结束，返回true表示结束。
     *
     * 如果getActivity()为null或者isFinishing()为true，表示Activity已经结束。
     *
     * @return false(Activity未结束)、true(Activity已结束)
     */
    protected boolean isActivityGone() {
        return (getActivity() == null || getActivity().isFinishing());
    }
}
