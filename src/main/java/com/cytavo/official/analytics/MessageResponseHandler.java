/*
 * Delivers a request's lifecycle (start, finish, success, failure, no network, custom result) to
 * overridable callbacks, and picks the delivery thread when the object is constructed. If the
 * constructing thread has a Looper, each send* method queues a Message on an internal Handler, and
 * the matching on* hook later runs on that thread. Otherwise sendMessage calls handleMessage
 * directly on the caller's thread. The send methods here pack each payload as a one-element
 * Object[] in Message.obj, or null for start, finish and no-net, and handleMessage unpacks it by
 * the what code.
 */
package com.cytavo.official.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
 * 用于包装一些状态
 */
public abstract class MessageResponseHandler<T> {

	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int NONET_MESSAGE = 4;
	protected static final int SUCCESS_CUSTOMRES = 5;
	protected static final int SUCCESS_OBJECTMESSAGE = 6;

	private Handler handler;

	public MessageResponseHandler() {
		// Looper.myLooper() checks the current thread, so an instance built on a worker thread
		// without a Looper gets no Handler and runs its callbacks synchronously.
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					MessageResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void handleMessage(Message msg) {
		Object[] response;

		switch (msg.what) {
		case SUCCESS_MESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((String) response[0]);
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
		case SUCCESS_CUSTOMRES:
			response = (Object[]) msg.obj;
			// The cast to T is unchecked because of erasure, so a value of the wrong type only
			// fails inside an override that uses it.
			onCustomRes((T) response[0]);
			break;
		case SUCCESS_OBJECTMESSAGE:
			response = (Object[]) msg.obj;
			onSuccess((T) response[0]);
			break;
		}

	}

	protected Message obtainMessage(int responseMessage, Object[] response) {
		Message msg = null;
		if (handler != null)
			msg = this.handler.obtainMessage(responseMessage, response);
		else {
			// A Message built without a Handler has no target, which works because sendMessage
			// then hands it straight to handleMessage instead of queuing it.
			msg = new Message();
			msg.what = responseMessage;
			msg.obj = response;
		}
		return msg;
	}

	protected void sendMessage(Message msg) {
		if (handler != null)
			handler.sendMessage(msg);
		else
			handleMessage(msg);
	}

	public void onStart() {
	};

	public void onFinish() {
	};

	public void onFailed(String errorMsg) {
	};

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	public void sendErrorMessage(String errorMsg) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { errorMsg }));
	}

	public void onSuccess(String obj) {
	};

	public void onSuccess(T obj) {
	};

	public void sendSuccessMessage(String responseString) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE,
				new Object[] { responseString }));
	}

	public void sendSuccessMessage(T responseString) {
		sendMessage(obtainMessage(SUCCESS_OBJECTMESSAGE,
				new Object[] { responseString }));
	}

	public void onNoNet() {
	};

	protected void sendNoNetMessage() {
		sendMessage(obtainMessage(NONET_MESSAGE, null));
	}

	public void onCustomRes(T t) {

	};

	public void sendCustomResMessage(T t) {
		sendMessage(obtainMessage(SUCCESS_CUSTOMRES, new Object[] { t }));
	}
}
