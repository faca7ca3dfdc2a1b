/*
 * A bottom-anchored, full-width dialog that places a content view, supplied by a subclass through
 * mContentView, inside an inflated container that also holds the title view. show(int) attaches
 * that view to the container, sets the container as the dialog content, sizes the window through
 * windowDeploy and only then shows. dismiss is deferred through a Handler instead of closing at
 * once.
 */
package com.cytavo.official.dictdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;

public class BaseDictDialogInternal extends Dialog {
	Window window = null;

	public LinearLayout containerViewGroup;
	public View mContentView;

	public TextView titleView;

	public Context mContext;

	@Override
	public void dismiss() {
		// The real dismiss runs 300 ms later on mHandler, so the dialog stays visible for that
		// delay and each call queues another delayed dismiss.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				BaseDictDialogInternal.super.dismiss();
			}
		}, 300);
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the dialog.
	 */
	private Handler mHandler = new Handler();

	public BaseDictDialogInternal(Context context) {
		super(context, R.style.dialog_change_card);
		containerViewGroup = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_dictdialog_container, null);
		titleView = (TextView) containerViewGroup
				.findViewById(R.id.dictdialog_title_tv);
		this.mContext = context;
	}

	/**
	 * 设置window属性
	 */
	public void windowDeploy(int dialogHeight) {
		window = getWindow(); // 得到对话框

		window.setWindowAnimations(R.style.RegDialogAnimation);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示的坐标
		wl.x = 0;
		wl.y = 0;
		// 设置显示的高宽
		wl.height = Math.min((CytavoApp.screenHeight * 2 / 3), dialogHeight+10);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置显示位置
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	/**
	 * 显示
	 */
	public void show(int dialogHeight) {
		// 再次显示时内容视图已挂在容器上,不能重复添加
		if (mContentView != null && mContentView.getParent() == null) {
			containerViewGroup.addView(mContentView);
		}
		this.setContentView(containerViewGroup);
		this.setCanceledOnTouchOutside(true);
		windowDeploy(dialogHeight);
		super.show();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes only to the inflated title view and never calls super, so the window's own title
		// is not set.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

}
