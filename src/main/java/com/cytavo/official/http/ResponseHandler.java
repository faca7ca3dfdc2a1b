/*
 * Delivers request outcomes to overridable callbacks, all of which default to no-ops. Each send
 * method wraps an int code in a Message, plus a one-element Object array when there is a payload.
 * handleMessage unwraps the Message and calls the matching callback. Delivery moves to the thread
 * that built the handler when that thread has a Looper.
 */
package com.cytavo.official.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResponseHandler<T> {

	// 响应成功
	protected static final int SUCCESS_MESSAGE = 0;
	// 响应失败
	protected static final int FAILURE_MESSAGE = 1;
	// 开始响应
	protected static final int START_MESSAGE = 2;
	// 结束响应
	protected static final int FINISH_MESSAGE = 3;
	
	//无网络
	protected static final int NONET_MESSAGE = 4;
	//成功返回
	protected static final int SUCCESS_ARRAYMESSAGE = 5;
	//成功返回
	protected static final int SUCCESS_OBJECTMESSAGE = 6;

	/**
	 * Null when the constructing thread has no Looper; sendMessage then runs callbacks directly on
	 * the sender's thread.
	 */
	private Handler handler;

	public ResponseHandler() {
		if (Looper.myLooper() != null) {
			// The no-argument Handler binds to the current thread's Looper, so callbacks run on
			// the constructing thread.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					ResponseHandler.this.handleMessage(msg);
				}
			};
		}

	}

	public void onSuccess(String response) {
	};

	public void onSuccess(T response) {};
	
	public void onSuccess(NewResponseListBean<T> response) {};

	public void onFailed(String error) {
	};

	public void onStart() {
	};

	public void onFinish() {
	}
	
	public void onNoNet(){}

	/**
	 * handler.obtainMessage also sets the handler as the target; without a handler, a plain
	 * Message with the same what and obj is built.
	 */
	protected Message obtainMessage(int responseMessage, Object[] response) {
		Message msg = null;
		if (handler != null) {
			msg = handler.obtainMessage(responseMessage, response);
		} else {
			msg = new Message();
			msg.what = responseMessage;
			msg.obj = response;
		}
		return msg;
	}

	public void sendErrorMessage(String error) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { error }));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	/**
	 * With a handler, delivery is queued and asynchronous; without one, handleMessage runs before
	 * sendMessage returns.
	 */
	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}
	protected void sendNoNetMessage() {
		sendMessage(obtainMessage(NONET_MESSAGE, null));
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	public void sendSuccessArrayMessage(NewResponseListBean<T> b) {
		sendMessage(obtainMessage(SUCCESS_ARRAYMESSAGE, new Object[] { b }));
	}

	public void sendSuccessMessage(String response) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { response }));
	}

	public void sendSuccessMessage(T response) {
		sendMessage(obtainMessage(SUCCESS_OBJECTMESSAGE, new Object[] { response }));
	}

	/**
	 * Payload codes expect obj to be the Object array built by the send methods, while start,
	 * finish and no-net carry none. Unknown codes are ignored.
	 */
	public void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		// Code 6 comes from sendSuccessMessage(T) and code 0 from the String overload, which keeps
		// the two onSuccess callbacks apart.
		case SUCCESS_OBJECTMESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((T)response[0]);
			break;
		case SUCCESS_MESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((String)response[0]);
			break;
		case SUCCESS_ARRAYMESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((NewResponseListBean<T>)response[0]);
			break;
		case FAILURE_MESSAGE:
			response = (Object[]) msg.obj;
			onFailed((String) response[0]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		case NONET_MESSAGE:
			onNoNet();
			break;
		}

	}

}
