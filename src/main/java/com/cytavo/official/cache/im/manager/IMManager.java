/*
 * Keeps local chat storage in step with the server. A push on the "message" channel triggers an
 * HTTP poll that starts from the last stored message id. Each poll persists the newest id, skips
 * messages already stored by server or client id, and hands the rest to handleMessageArrived. That
 * method routes by msgType: types 31, 33, 34 and 44 trigger profile, ad, user-type or unread-count
 * work, and all other types are saved and announced on EventBus. sendMessage posts outgoing
 * messages and records the sent or failed status through the message DAO and an event. The
 * singleton and currentRequestId are shared by every poll, and poll results are processed under
 * one lock.
 */
package com.cytavo.official.cache.im.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.ad.ScreenAdManager;
import com.cytavo.official.analytics.MessageResponseHandler;
import com.cytavo.official.analytics.PushManager2;
import com.cytavo.official.bean.IMPollingRequsetBean;
import com.cytavo.official.bean.ImGroupInOutReqBean;
import com.cytavo.official.bean.ImGroupSettingReqBean;
import com.cytavo.official.bean.MessageArrivedResponseBean;
import com.cytavo.official.bean.ProfileRequestBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.bean.SocketBean.MessageWsBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.eventbus.ClearUnreadCountEvent;
import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;
import com.cytavo.official.cache.im.http.response.MessageSendResponseBean;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.util.AsyncExecutor;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IMManager {
	/**
	 * Lock held by every poll callback, so two overlapping poll responses never process messages
	 * or move currentRequestId at the same time.
	 */
	private Object obj = new Object();
	private static IMManager mInstance;
	/**
	 * Id of the last message received; it is sent as the poll cursor and is loaded from storage
	 * when the singleton is first built.
	 */
	public int currentRequestId;

	/**
	 * Not synchronized. The first call builds the instance and subscribes to pushes, and later
	 * calls share that subscription; context is used only on that first call.
	 */
	public static IMManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IMManager();
			mInstance.registerMessageWebSocket(context);
		}
		return mInstance;
	}

	/**
	 * Parses the app's stored uid string to an int so it can be compared with message sender and
	 * recipient ids.
	 */
	private int getUserId() {
		return StringUtils.toInt(CytavoApp.getUid());
	}

	/**
	 * 离群/退群
	 */
	public static void chatGroupInOrOut(Context context,int sid ,int status,ResponseHandler<BaseResponse> handler) {
		// Posts the sid and status to the group in/out endpoint; errors are toasted and the
		// caller's handler receives the reply.
		ImGroupInOutReqBean requsetBean = new ImGroupInOutReqBean();
		requsetBean.sid = sid;
		requsetBean.status = status;
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		RequestManager.getInstance().post(ApiUrls.CHAT_GROUP_IN_OUT, requsetBean, BaseResponse.class,options, context, handler);
	}

	/**
	 * 群设置
	 */
	public static void chatGroupSetting(Context context,int sid , int value , int operate ,ResponseHandler<BaseResponse> handler) {
		// Sends the value and operate code for group sid; errors are toasted and the reply goes to
		// the handler.
		ImGroupSettingReqBean requsetBean = new ImGroupSettingReqBean();
		requsetBean.sid = sid;
		requsetBean.value = value;
		requsetBean.operate = operate;
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		RequestManager.getInstance().post(ApiUrls.CHAT_GROUP_SETTING, requsetBean, BaseResponse.class,options, context, handler);
	}

	/**
	 * Static profile lookup that neither toasts errors nor stores the result; the caller's
	 * callback handles the reply.
	 */
	public static void getUserSimpleInfo(Context context, int uid, int sid, ResponseHandler<ProfileResponseBean> callback) {
		ProfileRequestBean requsetBean = new ProfileRequestBean();
		requsetBean.uid = uid;
		requsetBean.sid = sid;
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.USER_PROFILE, requsetBean, ProfileResponseBean.class,options, context,callback);
	}

	/**
	 * Fetches messages after currentRequestId. request.id keeps the cursor this poll started from,
	 * and handleMessageArrived uses it to decide read status.
	 */
	private void postMessagePollingRequest1(final Context context) {
		IMPollingRequsetBean request = new IMPollingRequsetBean();
		request.id = currentRequestId;
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.MESSAGE_POLLING,request, MessageArrivedResponseBean.class, options,context, new ResponseHandler<MessageArrivedResponseBean>() {
			public void onSuccess(MessageArrivedResponseBean response) {
				super.onSuccess(response);
				synchronized (obj) {
					// A null body or code -1 ends this poll without moving the cursor or
					// scheduling another poll.
					if (response == null || response.code == -1) {
						return;
					}
					if (response.data == null) {
						return;
					}
					ArrayList<MMessage> messages = response.data.chatMsgList;
					if (messages != null && !messages.isEmpty()) {
						// The last element's id becomes the next cursor and is persisted so a
						// restart resumes there; for example, ids 101 to 105 set it to 105.
						currentRequestId = messages.get(messages.size() - 1).id;
						DaoUtils.getManagerDao(context).getDaoSession().getMLastestMessageIdDao().insertOrReplaceLastestMessageId(currentRequestId);
					}
					if (messages != null && !messages.isEmpty()) {
						int size = messages.size();
						for (int i = 0; i < size; i++) {
							MMessage message = messages.get(i);
							// Only messages with bit 0 of showApps set are handled; for example,
							// showApps 3 passes and 2 is skipped.
							if ((message.showApps & 1) == 1) {
								// Skips a message already stored in its conversation under its
								// server id, or under its client id when it has one, so repeated
								// polls do not insert it twice.
								if (!MMessageDao.getInstance().isContainsByMessageId( ImUtils.regroupId(message,getUserId()),message.id)) {
									if (TextUtils.isEmpty(message.clientMsgId) || !MMessageDao.getInstance()
													.isContainsByClientMsgId( ImUtils.regroupId(message,getUserId()),message.clientMsgId)) {
										// i and size pass the message's position in the batch on
										// to the arrival event.
										handleMessageArrived(context, message,i, size, request.id);
									}
								}
							}
						}
					}
					// A non-zero remaining count schedules another poll two seconds later, and
					// that poll reads the cursor just advanced; the Handler binds to the looper of
					// the thread running this callback.
					if (response.data.remaining != 0) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								postMessagePollingRequest1(context);
							}
						}, 2 * 1000);

					}
				}
			};
		});
	}

	private void registerMessageWebSocket(final Context context) {
		// The persisted cursor is loaded before subscribing, so the first poll starts after the
		// last stored message.
		currentRequestId = DaoUtils.getManagerDao(context).getDaoSession().getMLastestMessageIdDao().getLatestMessageId();

		// Each push on the message channel only triggers a poll; the payload is checked for null
		// and not read further.
		mHandler = new MessageResponseHandler<MessageWsBean>() {
			@Override
			public void onSuccess(MessageWsBean response) {
				super.onSuccess(response);
				if (response != null) {
					postMessagePollingRequest1(context);
				}
			}
		};
		PushManager2.getInstance().subscribe("message",MessageWsBean.class, mHandler);
	}

	/**
	 * Unsubscribes and clears the singleton, so the next getInstance builds a fresh instance and
	 * reloads the cursor.
	 */
	public void releaseIMManager() {
		if (mHandler != null)
			PushManager2.getInstance().unsubscribe("message", MessageWsBean.class, mHandler);
		mInstance = null;
	}

	/**
	 * Writes off the calling thread. infoType 0 goes to the group profile table, 1 goes to the
	 * user table, and any other value is dropped.
	 */
	public void saveOrUpdateUser(final MProfile profile, final Context context) {
		AsyncExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (profile.getInfoType() == 0) {
					DaoUtils.getManagerDao(context).getDaoSession().getMProfileGroupDao().insertOrReplace(profile);
				} else if (profile.getInfoType() == 1) {
					DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao().insertOrReplace(profile);
				}
			}
		});
	}

	/**
	 * 处理到达的消息：系统类消息直接处理，其余消息入库后通知
	 */
	private void handleMessageArrived(final Context context,MMessage message, int i, int size, int requestId) {
		// The conversation id and read flag are stamped before any branch, so both the stored and
		// the announced message carry them.
		message.conversationId = ImUtils.regroupId(message,getUserId());
		message.readStatus = isMarkReadStatusYes(message, requestId) ? 1 : 0;
		// Types 13 and 38 are stored with status 2.
		if (message.msgType == 13) {
			message.status = 2;
		}
		if(message.msgType == 38){
			message.status = 2;
		}

		// For type 31, a message whose sender is also its recipient posts a head refresh. When the
		// sender is the current user, the app reloads its own profile; otherwise the sender's
		// profile is fetched and cached, with uid 0 when sidType is 2.
		if (message.msgType == 31) {
			if (message.fromUid == message.toUid) {
				EventBus.getDefault().post(new RefreshMeHeadEvent());
			}
			if (message.fromUid == getUserId()) {
				((CytavoApp) context.getApplicationContext()).requestProfileAndResume();
			} else {
				if (message.sidType == 2) {
					getUserProfile(context, 0, message.sid);
				} else {
					getUserProfile(context, message.fromUid, message.sid);
				}
			}
		} else if (message.msgType == 33) {
			ScreenAdManager.getInstance().fetchScreenAd(context);
		} else if(message.msgType == 34){
			UserTypeManager.getInstance().fetchUserType();
		} else if(message.msgType == 44){
			// Type 44 clears the unread count only when the message is addressed to this user from
			// a positive sender id, and the event fires only if the DAO reports that it cleared
			// the count.
			if (message.toUid == getUserId() && message.fromUid > 0) {
				if (DaoUtils.getManagerDao(context) != null
						&& DaoUtils.getManagerDao(context).cleanUnreadCountById(ImUtils
								.regroupId(message, getUserId()))) {
					ClearUnreadCountEvent clearUnreadCountEvent = new ClearUnreadCountEvent();
					clearUnreadCountEvent.conversationId = ImUtils.regroupId(message, getUserId());
					EventBus.getDefault().post(clearUnreadCountEvent);
				}
			}
		}
		else {
			// Only types other than 31, 33, 34 and 44 reach storage; a null result from
			// insertOrReplace means nothing is announced.
			MMessage resultMessage = DaoUtils.getManagerDao(context).insertOrReplace(message, requestId);
			if (resultMessage == null) {
				return;
			}
			notifyMessageArrived(context, resultMessage, i, size, requestId);

		}
	}

	/**
	 * A message counts as read when the poll started from cursor 0 or its type is 21 or 23;
	 * otherwise the server's isRead flag decides, so isRead 1 gives true and any other value gives
	 * false.
	 */
	public static boolean isMarkReadStatusYes(MMessage message, int requestId) {
		if (requestId == 0) {
			return true;
		}
		if (message.msgType == 21) {
			return true;
		}
		if (message.msgType == 23) {
			return true;
		}


		return message.isRead == 1 ? true : false;
	}

	private void notifyMessageArrived(Context context, MMessage message, int i, int size, final int requestId) {
		if (message.msgType == 12) {
			// Type 12 audio is downloaded into the voice cache under a name built from its
			// createDate; for example, createDate 1700 gives 1700.mp3.
			String voicePath = NewPrivateMessageChatUI.getVoiceCacheDir()+ message.createDate + ".mp3";
			new HttpManager2(context).downloadAudio(message.getContent(MAudio.class).url, voicePath, message, getUserId());
		}
		EventBus.getDefault().post(new MessageArrivedEvent(message, i, size, requestId));
	}

	private void notifyMessageDeliveredStatus(MMessage message, int status) {
		EventBus.getDefault().post(new MessageDeliveredStatusEvent(message, status));
	}

	private void sendMessageResponse(Context context, MMessage message, MessageSendResponseBean response) {
		// A null reply, or code 0 with no data, leaves the stored message status unchanged.
		if (response == null || (response.data == null && response.code == 0)) {
			return;
		} else {
			// A non-zero code marks the message failed (1) and toasts any server text. Code 0
			// takes the server id, stamps the arrival time, marks the message sent (0) and
			// notifies listeners.
			if (response.code != 0) {
				MMessageDao.getInstance().updateStatus(message.sqliteId, 1,ImUtils.regroupId(message));
				notifyMessageDeliveredStatus(message, 1);
				if(response.data != null && !StringUtils.isEmpty(response.data.msg))
					ToastFactory.showToast(context, response.data.msg);
			} else {
				message.id = response.data.id;

				message.arrivedTime = System.currentTimeMillis();
				MMessageDao.getInstance().updateStatusAndArrivedtimeAndId(message.sqliteId, 0,message.arrivedTime, message.id, ImUtils.regroupId(message,getUserId()));
				notifyMessageDeliveredStatus(message, 0);
			}
		}
	}

	/**
	 * 获取公司或个人简单信息
	 */
	public void getUserProfile(Context context, int uid, int sid) {
		// Fetches a profile without toasting errors and caches it through saveOrUpdateUser.
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		getUserProfile(context, uid, sid, options);
	}

	public void getUserProfile(Context context, int uid, int sid,RequestOptions options) {
		ProfileRequestBean requsetBean = new ProfileRequestBean();
		requsetBean.uid = uid;
		requsetBean.sid = sid;
		RequestManager.getInstance().post(ApiUrls.USER_PROFILE, requsetBean, ProfileResponseBean.class,options, context,new  ResponseHandler<ProfileResponseBean>() {
			@Override
			public void onSuccess(ProfileResponseBean reponse) {
				super.onSuccess(reponse);
				// Nothing is stored when the reply or its data is null.
				if (reponse != null && reponse.data != null) {
					saveOrUpdateUser(reponse.data, context);
				}
			}
		});
	}
	
	public void getUserProfile(Context context, int uid, int sid,ResponseHandler<ProfileResponseBean> callback) {
		// Works like the static getUserSimpleInfo: the callback receives the reply and nothing is
		// cached.
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		ProfileRequestBean requsetBean = new ProfileRequestBean();
		requsetBean.uid = uid;
		requsetBean.sid = sid;
		RequestManager.getInstance().post(ApiUrls.USER_PROFILE, requsetBean, ProfileResponseBean.class,options, context,callback);
	}

	public void sendMessage(final Context context, IMBaseSendRequest requsetBean, final MMessage message) {
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		options.message = message;
		// Copies the recipient, sid, type and client id from the message, so subclasses only need
		// their payload fields set. Every outcome updates the row found by message.sqliteId, so
		// that row must already be stored.
		requsetBean.toUid = message.toUid;
		requsetBean.sid = message.sid;
		requsetBean.msgType = message.msgType;
		requsetBean.clientMsgId = message.clientMsgId;
		
		RequestManager.getInstance().post(ApiUrls.MESSAGE_SEND, requsetBean, MessageSendResponseBean.class, options, context, new ResponseHandler<MessageSendResponseBean>() {
			@Override
			public void onSuccess(MessageSendResponseBean response) {
				super.onSuccess(response);
				if (response == null) {
					return;
				}
				sendMessageResponse(context, message, response);
			}

			@Override
			public void onFailed(String msg) {
				super.onFailed(msg);
				// A request failure marks the stored message failed (1) and announces the new
				// status.
				MMessageDao.getInstance().updateStatus(message.sqliteId,
						1,
						ImUtils.regroupId(message));
				notifyMessageDeliveredStatus(message,
						1);
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				// Having no network is handled the same way as a failed request.
				MMessageDao.getInstance().updateStatus(message.sqliteId,
						1,
						ImUtils.regroupId(message));
				notifyMessageDeliveredStatus(message,
						1);
			}

		});
	}

	/**
	 * The push handler is kept so that releaseIMManager can unsubscribe the same instance.
	 */
	MessageResponseHandler<MessageWsBean> mHandler;

}
