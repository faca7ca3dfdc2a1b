/*
 * Relays network callbacks onto a page's Android Handler, so results and status reach the UI
 * thread as messages. interpret posts the response as message 6, which the page handler answers by
 * calling parseResult and so the subclass's handleSuccess. Failure callbacks post 0 or 1 and then
 * 2 through handlerError, and progress callbacks post 5 and 3.
 */
package com.cytavo.official.protocol;

import android.os.Handler;
import android.os.Message;

abstract public class BaseJSONInterpret extends MessageCallback implements JSONInterpret {

	private Handler mHandler;
	private boolean mShowProgressBar;
	public boolean isError = false;
	private boolean isRunning=false ;
	public BaseJSONInterpret(){
		//如果不使用handler机制，直接调用的话需要使用无参构造器。
	}

	public BaseJSONInterpret(CallbackBinder barInterface, boolean showProgress) {
		super(barInterface, showProgress);
		mShowProgressBar = showProgress;
		mHandler = barInterface.getHandler();
	}

	abstract public void handleSuccess(String string);

	/** 页面的 handler 收到返回数据（消息 6）时调用 */
	@Override
	public void parseResult(String response) {
		handleSuccess(response);
	}

	public boolean isShowProgressBar() {
		return mShowProgressBar;
	}

	public void setShowProgressBar(boolean showProgressBar) {
		mShowProgressBar = showProgressBar;
	}

	public void handleNetworkException() {
	}

	public void handleNoNetwork() {
	}

	public void handleNoData() {
	}

	public void handleLaunchProgress() {
	}

	public void handleCancelProgress() {
	}

	public void handleError() {
	}

	@Override
	public void interpret(String response) {
		// Without a handler the response is dropped here, so an instance built with the
		// no-argument constructor only gets results when parseResult is called on it.
		if (mHandler != null) {
			Message msg = Message.obtain(mHandler, 6);
			msg.obj = response;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void networkException(NetworkException ex) {
		if (mHandler != null) {
			mHandler.obtainMessage(0).sendToTarget();
			handlerError();
		}
	}

	@Override
	public void noNetwork() {
		if (mHandler != null) {
			mHandler.obtainMessage(1).sendToTarget();
			handlerError();
		}
	}

	@Override
	public void launchProgress() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(5);
		}
		isRunning=true ;
	}

	@Override
	public void cancelProgress() {
		// Once handlerError has set the public isError flag, message 3 is withheld, so a failed
		// request does not also report a normal finish.
		if (!isError) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(3);
			}
		}
	}
	
	/**
	 * Marks the request failed and no longer running, then posts message 2; networkException and
	 * noNetwork reach it only when a handler exists.
	 */
	public void handlerError(){
		isError = true;
		isRunning = false;
		if(mHandler != null){
			mHandler.sendEmptyMessage(2);
		}
	}
	/**
	 * 网络请求的状态
	 * @param isRunning
	 */
	public void setStatus(boolean isRunning){
		this.isRunning=isRunning ;
	}
	/**
	 * 获取网络请求的状态
	 */
	public boolean getStatus(){
		return isRunning ;
	}
}
