/*
 * Runs in the background to pull chat messages from the server by polling, and to send outgoing
 * messages. On creation it loads the stored newest message id, polls once, and starts a watchdog
 * timer. Each poll sends that id as a cursor; on success it advances and saves the cursor from the
 * last message returned, and dispatches each message not already stored. Some message types
 * trigger refreshes or unread-count clears; the rest are saved and announced on EventBus. After
 * success, error or no network, the next poll is posted to the main handler, and the timer
 * restarts polling if none has run for 90 seconds. Send requests arrive as start intents, and
 * their results return as EventBus events filtered by poster class, which update the message's
 * stored status.
 */
package com.cytavo.official.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cytavo.official.AppForegroundTracker;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.ad.ScreenAdManager;
import com.cytavo.official.bean.IMPollingRequsetBean;
import com.cytavo.official.bean.MessageArrivedResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.eventbus.ClearUnreadCountEvent;
import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;
import com.cytavo.official.cache.im.http.response.MessageSendResponseBean;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IMService extends Service {

	/**
	 * Used to save the polling cursor, store incoming messages and clear unread counts.
	 */
	private MManagerDao managerDao;

	/**
	 * Cached current user id; a value of 0 or less makes getMyUid read it again.
	 */
	private int myUid;

	/**
	 * Poll interval in seconds while the app is in the foreground; any positive pollGap from the
	 * server replaces it.
	 */
	private int pollGap = 5;

	/**
	 * Once true, pollMessages returns at once without scheduling another poll, which ends the
	 * handler chain.
	 */
	public boolean pollingStopped;

	private TimerTask pollTask;

	/**
	 * Runs the watchdog task on its own background thread, separate from the handler-driven polls.
	 */
	private final Timer timer = new Timer();

	/**
	 * Cursor sent with each poll; a request sent with 0 marks its messages as read through
	 * isPriorityMessage.
	 */
	public int lastMessageId;

	/**
	 * Poll interval in seconds used while the app is in the background.
	 */
	private static int defaultPollInterval = 20;

	/**
	 * Created along with the service on the main thread, so delayed polls run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Serializes the handling of poll responses so that cursor updates and dispatch of one batch
	 * do not interleave with another.
	 */
	private Object lock = new Object();

	private CytavoApp app;

	public HttpManager2 requestManager;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (CytavoApp) getApplicationContext();
		requestManager = app.requestQueue;
		app.setIMService(this);
		myUid = StringUtils.toInt(CytavoApp.getUid());
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		managerDao = DaoUtils.getManagerDao(getApplicationContext());

		// 读取最新最大的消息ID
		lastMessageId = managerDao.getDaoSession().getMLastestMessageIdDao()
				.getLatestMessageId();
		pollMessages();
		startPollTimer();
	}

	/**
	 * Written at the start of every poll and read by the watchdog on the timer thread.
	 */
	private long lastPollTime;

	private void pollMessages() {
		if(pollingStopped == true){
			return;
		}
		
		// Set before the request goes out, so the watchdog measures time since a poll was sent,
		// not since it was answered.
		lastPollTime = System.currentTimeMillis();

		final IMPollingRequsetBean pollRequest = new IMPollingRequsetBean();
		// The request keeps the cursor it was sent with, so dispatch receives that value even
		// after lastMessageId moves.
		pollRequest.id = lastMessageId;
		HttpClient.getInstance(this).post(ApiUrls.IM_POLLING,
				JsonUtil.toJson(pollRequest), new HttpCallback() {
					
					@Override
					public void onSuccess(String content) {
						synchronized (lock) {
							MessageArrivedResponseBean bean = JsonUtil.fromJson(content, MessageArrivedResponseBean.class);
							// A missing body, code -1 or missing data skips this batch and leaves
							// pollGap unchanged, but still schedules the next poll.
							if (bean == null
									|| bean.code == -1
									|| bean.data == null) {
								scheduleNextPoll();
								return;
							}
							
							ArrayList<MMessage> chatMsgList = bean.data.chatMsgList;
							if(bean.data.pollGap > 0){
								pollGap = bean.data.pollGap;
							}
							// An empty batch keeps the old cursor, so the next poll asks from the
							// same id.
							if (chatMsgList == null || chatMsgList.isEmpty()) {
								scheduleNextPoll();
								return;
							}
							
							// 设置最新消息ID，以方便下轮询节
							MMessage mMessage = chatMsgList.get(chatMsgList
									.size() - 1);
							// The cursor is saved before dispatch, so a restart resumes after this
							// batch.
							lastMessageId = mMessage.id;
							managerDao.getDaoSession()
									.getMLastestMessageIdDao()
									.insertOrReplaceLastestMessageId(lastMessageId);

							int listSize = chatMsgList.size();
							for (int i = 0; i < listSize; i++) {
								final MMessage m = chatMsgList.get(i);
								// The duplicate check is keyed by the other party: toUid for my
								// own messages, fromUid otherwise. For example, with my uid 7,
								// message 500 from 7 to 12 is looked up under 12.
								if (getMyUid() == m.fromUid){
									if(!MMessageDao.getInstance().isContainsByMessageId(m.toUid, m.id)){
										dispatchMessage(m, i, listSize,pollRequest.id);
									}
								}else{
									if(!MMessageDao.getInstance().isContainsByMessageId(m.fromUid, m.id)){
										dispatchMessage(m, i, listSize,pollRequest.id);
									}
									
								}
								
							}

							scheduleNextPoll();
						}
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onNoNetwork() {
						scheduleNextPoll();
					}
					
					@Override
					public void onError(NetworkException e) {
						scheduleNextPoll();
					}
				});
	}

	/**
	 * The interval is picked per call. For example, in the foreground with pollGap 5 the next poll
	 * runs after 5000 ms; in the background it runs after 20000 ms.
	 */
	private synchronized void scheduleNextPoll() {
		// 前台按服务端下发的间隔轮询，后台按默认间隔轮询
		int nextPollInterval;
		if (AppForegroundTracker.getInstance(getApplication()).isForeground()) {
			nextPollInterval = pollGap;
		} else {
			nextPollInterval = defaultPollInterval;
		}

		handler.postDelayed(new Runnable() {
			public void run() {
				pollMessages();
			}
		}, nextPollInterval * 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Types 31, 33, 34 and 44 are treated as control messages that are never stored or announced;
	 * every other type is saved and, if stored, announced.
	 */
	private void dispatchMessage(final MMessage m, int index, int size,int pollId) {
		// Both directions map to the same conversation: with my uid 7, a message from 12 to 7 and
		// one from 7 to 12 both get "7_12".
		m.conversationId = getMyUid() + "_"
				+ (m.fromUid == getMyUid() ? m.toUid : m.fromUid);

		m.readStatus = isPriorityMessage(m,pollId) ? 1 : 0;

		// Types 13 and 38 are stored with status 2 instead of the status they arrived with.
		if (m.msgType == 13) {
			m.status = 2;
		}
		
		if (m.msgType == 38) {
			m.status = 2;
		}

		if (m.msgType == 31) {// 个人信息改变
			// A message whose sender and receiver are the same user also makes the header picture
			// reload.
			if (m.fromUid == m.toUid) {
				EventBus.getDefault().post(new RefreshMeHeadEvent());
			}

			if (m.fromUid == getMyUid()) {
				((CytavoApp) getApplication()).refreshUserInfo(m.fromUid);// 自己
			} else {
				((CytavoApp) getApplication()).refreshUserInfo(m.fromUid);// 其他用户
			}
		} else if (m.msgType == 33) {
			ScreenAdManager.getInstance().fetchScreenAd(this);
		} else if (m.msgType == 34) {
			UserTypeManager.getInstance().fetchUserType();
		}else if(m.msgType == 44){
			// Clears unread only when the message is addressed to me and has a positive sender;
			// the id toUid_fromUid matches the conversationId format above.
			if(m.toUid == getMyUid() && m.fromUid > 0){
				if(managerDao != null){
					boolean result = managerDao.cleanUnreadCountById(m.toUid+"_"+m.fromUid);
					if(result){
						ClearUnreadCountEvent event = new ClearUnreadCountEvent();
						event.conversationId = m.toUid+"_"+m.fromUid;
						EventBus.getDefault().post(event);
					}
				}
			}
		}else {
			 // A null result from the DAO means nothing new was stored, so no arrival event is
			 // posted.
			 MMessage msg = managerDao.insertOrReplace(m, pollId);
			 if(msg != null){
				 notifyArrived(msg, index, size,pollId);
			 }

		}
	}

	/**
	 * 首次轮询收到的消息以及21、23类型的消息视为已读
	 */
	public static boolean isPriorityMessage(MMessage m,int pollId){
		// pollId is the cursor the batch was requested with, so 0 means no message had been
		// received before.
		return pollId==0  || m.msgType==21 || m.msgType==23;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageSendResponseBean bean) {
		// Only responses to requests posted by this class are handled; the null check on bean must
		// come before requestParams is read.
		if (bean == null || bean.requestParams.posterClass!= getClass() || null == bean.data) {
			return;
		}

		// A nonzero code marks the local message as failed (status 1), tells listeners, and shows
		// the server's message if it has one.
		if (0 != bean.code) {
			MMessage mMessage = bean.requestParams.options.message;
			MMessageDao.getInstance().updateStatus(mMessage.sqliteId,
					1,mMessage.toUid);
			postDeliveredStatus(mMessage, 1);
			if (!StringUtils.isEmpty(bean.data.msg)) {
				ToastFactory.showToast(getApplicationContext(),
						bean.data.msg);
			}
			return;
		}
		
		int id = bean.data.id;
		MMessage m = bean.requestParams.options.message;
		// On success the local row gets the server-assigned id, status 0 and a local arrival time.
		m.id = id;
		m.arrivedTime = System.currentTimeMillis();// 时间是不精确的
		MMessageDao.getInstance().updateStatusAndArrivedtimeAndId(m.sqliteId,
				0, m.arrivedTime, m.id,m.toUid);
		postDeliveredStatus(m, 0);
	}

	private void notifyArrived(MMessage m, int index, int size,int pollId) {

		// Voice messages of type 12 start a download of their audio to the audio directory, named
		// by createDate; a createDate of 123 gives the file 123.mp3.
		if (m.msgType == 12) {
			String sourcePath = NewPrivateMessageChatUI.getAudioDir()+ m.createDate + ".mp3";
			requestManager.downloadAudio(
					m.getContent(MAudio.class).url, sourcePath, m
							,getMyUid());
		}

		EventBus.getDefault().post(new MessageArrivedEvent(m, index, size,pollId));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		if (event.requestParams == null || event.requestParams.posterClass!= getClass() ) {
			return;
		}

		// Only status 2 is handled, as a send failure; all other statuses are ignored.
		switch (event.status) {
		case 2:
			onSendFailed(event.requestParams);
			break;
		}
	}

	private void onSendFailed(RequestConfig params) {
		final String URL = ApiUrls.IM_SEND_MESSAGE;
		// Only failures of the send-message request change message status; failures of other URLs
		// are ignored.
		if (URL.equals(params.url)) {
			MMessage mMessage = params.options
					.message;
			MMessageDao.getInstance().updateStatus(mMessage.sqliteId,
					1,mMessage.toUid);
			postDeliveredStatus(mMessage, 1);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestFailedEvent event) {
		// A failed request from this class goes to the same failure path as HTTP status 2.
		if (event.requestParams.posterClass== getClass()) {
			onSendFailed(event.requestParams);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.d("onStartCommand");

		// START_STICKY lets the system restart the service with a null intent, so the intent is
		// checked first.
		if (intent != null) {
			String action = intent.getAction();
			
			LogUtils.d("onStartCommand  action = "+action);
			
			if ("COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND".equals(action)) {
				MMessage m = (MMessage) intent
						.getSerializableExtra("message");
				IMBaseSendRequest tag = (IMBaseSendRequest) intent
						.getSerializableExtra("request");
				
				if(m != null){
					LogUtils.d("onStartCommand  sendMessage  message = "+m.toString());
					
					sendMessage(tag, m);
				}
			}
		}

		return Service.START_STICKY;
	}

	/**
	 * The message is carried in options so that the response and failure handlers can find its
	 * local row through requestParams.options.message.
	 */
	private void sendMessage(IMBaseSendRequest tag, MMessage m) {
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		options.message = m;
		tag.toUid = m.toUid;
		tag.msgType = m.msgType;

		requestManager.post2(ApiUrls.IM_SEND_MESSAGE, tag, MessageSendResponseBean.class, this, options);
	}

	private void postDeliveredStatus(MMessage m, int status) {
		// Status 0 is posted when a send succeeds and status 1 when it fails.
		EventBus.getDefault().post(new MessageDeliveredStatusEvent(m, status));
	}

	private int getMyUid() {
		if(myUid <= 0){
			myUid = StringUtils.toInt(CytavoApp.getUid());
		}
		
		return myUid;
	}

	// 每30秒检查一次，距上次轮询超过90秒时重新发起轮询
	private void startPollTimer() {
		// Runs on the timer thread. The first check at delay 0 comes right after the poll in
		// onCreate and does not fire; later checks every 30 s start a poll once 90 s have passed
		// since the last one started.
		pollTask = new TimerTask() {
			public void run() {
				if (System.currentTimeMillis() - lastPollTime >= 90*1000L) {
					pollMessages();
				}
			}
		};

		timer.schedule(pollTask, 0, 30*1000L);
	}

	@Override
	public void onDestroy() {
		// The flag stops any poll callback that arrives late from starting another round after the
		// queued polls are removed below.
		pollingStopped = true;
		app.setIMService(null);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		handler.removeCallbacksAndMessages(null);
		myUid = 0;
		// A cancelled Timer cannot be scheduled again; a new service instance creates its own.
		timer.cancel();
		super.onDestroy();
	}

}
