/*
 * Stores chat messages and keeps one conversation row per conversation id, updated with the latest
 * message's time, sid fields and unread count. insertOrReplace is the write path.
 * queryConversation joins each conversation with its latest message and the cached user or group
 * profile, for display.
 */
package com.cytavo.official.cache.im.dao;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话与消息的存取
 */
public class MManagerDao {

	private final DaoSession daoSession;

	public MManagerDao(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	/** 消息入库并更新所属会话（时间、未读数） */
	public synchronized MMessage insertOrReplace(MMessage message, int requestId) {
		int uid = CytavoApp.getIntUserId();
		// If the message has no conversation id, one is derived from the message and the current
		// user's id before saving, so the conversation lookup below has a key.
		if (message.conversationId == null) {
			message.conversationId = ImUtils.regroupId(message, uid);
		}
		MMessage saved = MMessage.insert(message, message.conversationId);
		// A null result from MMessage.insert stops here and leaves the conversation row untouched.
		if (saved == null) {
			return null;
		}
		MConversationDao dao = daoSession.getMConversationDao();
		MConversation conv = dao.load(saved.conversationId);
		// For the first message of a conversation, a new row is created with that id.
		if (conv == null) {
			conv = new MConversation();
			conv.conversationId = saved.conversationId;
		}
		conv.time = saved.createDate;
		conv.sid = saved.sid;
		conv.sidType = saved.sidType;
		conv.sidSubType = saved.sidSubType;
		// The unread count goes up by one only for messages from someone else that IMManager does
		// not mark as read for this requestId. The user's own messages never add to it.
		if (!IMManager.isMarkReadStatusYes(saved, requestId) && saved.fromUid != uid) {
			conv.count++;
		}
		dao.insertOrReplace(conv);
		return saved;
	}

	public boolean cleanUnreadCountById(String conversationId) {
		return daoSession.getMConversationDao().cleanUnreadCountById(conversationId);
	}

	public int getNewMessageAllCount() {
		return daoSession.getMConversationDao().getNewMessageAllCount();
	}

	public void updateConversationSetTop(ConversationBean conversation, boolean setTop) {
		MConversationDao dao = daoSession.getMConversationDao();
		MConversation conv = dao.load(conversation.conversationId);
		if (conv != null) {
			conv.setTop = setTop ? 1 : 0;
			dao.update(conv);
		}
	}

	/** 会话列表（置顶在前，按最新消息时间倒序），附最新一条消息和对方资料 */
	public List<ConversationBean> queryConversation() {
		int uid = CytavoApp.getIntUserId();
		List<ConversationBean> list = new ArrayList<ConversationBean>();
		for (MConversation conv : daoSession.getMConversationDao().queryConversationDesc()) {
			MMessage last = MMessageDao.getInstance().queryLastestMessage(conv.conversationId);
			// Conversations that have no stored message are left out of the list.
			if (last == null) {
				continue;
			}
			ConversationBean cb = new ConversationBean();
			cb.conversationId = conv.conversationId;
			cb.sidType = conv.sidType;
			cb.sidSubType = conv.sidSubType;
			cb.sid = conv.sid;
			cb.time = conv.time;
			cb.setTop = conv.setTop;
			cb.shield = conv.shield;
			cb.count = conv.count;
			cb.message = last;
			String key = String.valueOf(ImUtils.pickId(last, uid));
			// When sidType is 2, the profile comes from the group table; any other value uses the
			// user table. The key is the id picked from the latest message.
			cb.toUserInfo = conv.sidType == 2 ? daoSession.getMProfileGroupDao().load(key)
					: daoSession.getMProfileUserDao().load(key);
			list.add(cb);
		}
		return list;
	}

	public void deleteConversation(ConversationBean conversation) {
		// This removes both the conversation row and all of its stored messages.
		daoSession.getMConversationDao().deleteByKey(conversation.conversationId);
		MMessageDao.getInstance().deleteAll(conversation.conversationId);
	}
}
