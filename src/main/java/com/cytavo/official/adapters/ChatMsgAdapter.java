/*
 * Binds a conversation's list of MMessage objects to chat rows. getItemViewType maps each
 * message's msgType, and for directional kinds whether fromUid equals the signed-in user, to an
 * IMsgViewType code; getView inflates that code's layout and passes the row to its fill method.
 * Fill methods set text, avatars, images and send-status controls, and route taps to activities,
 * EventBus events, view-tracking POSTs and listeners set by the owning screen. Long presses open
 * copy/delete menus, and deleting removes a message from the shared list and from MMessageDao.
 * Remote image thumbnails are downloaded, saved locally and written back into their message.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.ViewRequestBean;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MChanceTalk;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MPhone;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.model.OpenersInfo;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.eventbus.GetProfileDetailEvent;
import com.cytavo.official.eventbus.LoadMessagesEvent;
import com.cytavo.official.eventbus.OpenersEvent;
import com.cytavo.official.eventbus.ResizeChatLayoutEvent;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.HttpExecutor;
import com.cytavo.official.http.NewBaseResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.ImagePreviewActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.OtherPeopleActivity;
import com.cytavo.official.ui.OtherResumePageActivity;
import com.cytavo.official.ui.ProfilesActivity;
import com.cytavo.official.ui.ResumePageActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.AsyncExecutor;
import com.cytavo.official.util.ImageUtils;
import android.text.method.LinkMovementMethod;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.Utility;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomListAlertDialog.Builder;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.velrono.garage.android.mp3recvoice.Mp3Player;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

	/**
	 * MIME type set on the insert-contact intent that saveContacts builds.
	 */
	public static final String CONTACTS_TYPE = "vnd.android.cursor.dir/person";

	/**
	 * Base URI that saveContacts joins with CONTACTS_URI_PATH to form the target of the contact
	 * insert.
	 */
	public static final String CONTACTS_URI = "content://com.android.contacts";

	public static final String CONTACTS_URI_PATH = "contacts";

	/**
	 * Pixel width of a voice bubble before any per-second growth; fillSound adds RECORD_BG_STEP
	 * for each second on top of it.
	 */
	private final int RECORD_BG_MIN_WIDTH;

	private final int RECORD_BG_MAX_WIDTH;

	/**
	 * Pixels added per second of audio: one sixtieth of the min-to-max span, truncated to an int.
	 */
	private final int RECORD_BG_STEP;

	/**
	 * Used to inflate rows, read strings and system services and start activities; preview also
	 * casts it to Activity.
	 */
	private Context mContext;

	/**
	 * The caller's own list, stored without copying. Removals in showDeleteDialog change it for
	 * the caller too, and preview passes it whole to the image preview screen.
	 */
	private List<MMessage> mData;

	/**
	 * Signed-in user's id. Comparing fromUid with it decides left or right rows, which avatar is
	 * shown and which uid keys the conversation in MMessageDao.
	 */
	private int mUserId;

	/**
	 * Taken from the CytavoApp instance; used for the job, profile and resume view-tracking POSTs.
	 */
	private HttpExecutor mHttpExecutor;

	/**
	 * Shared image loader for avatars, logos and chance-talk pictures.
	 */
	private ImageLoader mImageLoader;

	/**
	 * Avatar and logo options: head_default is shown while loading, for an empty or null URI and
	 * on failure.
	 */
	private DisplayImageOptions mOptions;
	/**
	 * Same caching and scaling as mOptions but with no placeholder images; used for the
	 * chance-talk picture.
	 */
	private DisplayImageOptions mOptions1;

	/**
	 * Profile of the other party. It supplies incoming avatars and the name and company for saved
	 * contacts, and may be null.
	 */
	private MProfile mToUserInfo;

	/**
	 * Playback callback. When null, tapping a voice bubble only marks it read and checks or
	 * fetches the file.
	 */
	private OnRecordListener mOnRecordListener;

	/**
	 * Resend callback; when null the resend buttons do nothing.
	 */
	private OnResendListener mOnResendListener;

	/**
	 * Receives ignore and agree taps from request rows; when null those buttons do nothing.
	 */
	private OnDialogClickListener mDialogClickListener;

	/**
	 * Long-press handler that keeps the row's view type, message and position, picks the menu for
	 * that type, and returns true so the press is consumed.
	 */
	private class MsgLongClick implements OnLongClickListener {

		int type;

		MMessage message;

		int position;

		public MsgLongClick(int type, MMessage message, int position) {
			this.type = type;
			this.message = message;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View view) {
			// Closing the soft keyboard first keeps it from covering the dialog that follows.
			hideInputMethod(view);
			String[] itemStrings;
			switch (type) {
			case IMsgViewType.IMVT_COM_AUDIO:
			case IMsgViewType.IMVT_TO_AUDIO:
			case IMsgViewType.IMVT_COM_IMAGE:
			case IMsgViewType.IMVT_TO_IMAGE:
			case IMsgViewType.IMVT_TO_FRIEND_ADD:
			case IMsgViewType.IMVT_COM_FRIEND_ADD:
			case IMsgViewType.IMVT_COM_IAMGE_TEXT:
			case IMsgViewType.IMVT_TO_IAMGE_TEXT:
			case IMsgViewType.IMVT_COM_PHONE_EXCHANGE:
			case IMsgViewType.IMVT_TO_PHONE_EXCHANGE:
			case IMsgViewType.IMVT_TYPE_PHONE_TEXT:
			case IMsgViewType.IMVT_TYPE_CHANCE_TALK:
				// These rows offer only delete, so showOprationDialog treats item 0 as delete.
				itemStrings = new String[] { mContext.getString(R.string.delete) };
				showOprationDialog(itemStrings, type, message, position);
				break;
			case IMsgViewType.IMVT_COM_TEXT:
			case IMsgViewType.IMVT_TO_TEXT:
				// Copy comes before delete; showOpration4TextDialog relies on this order, with
				// index 0 copying and index 1 deleting.
				itemStrings = new String[] { mContext.getString(R.string.copy), mContext.getString(R.string.delete) };
				showOpration4TextDialog(itemStrings, type, message, position);
				break;
			}
			return true;
		}

	}

	/**
	 * Without this listener a tap on a voice bubble never reaches onPlayRecord.
	 */
	public void setOnRecordListener(OnRecordListener l) {
		mOnRecordListener = l;
	}

	public ChatMsgAdapter(Context context, List<MMessage> data,
			MProfile toUserInfo) {
		this.mContext = context;
		this.mData = data;
		this.mToUserInfo = toUserInfo;
		// mUserId is set only here, so it holds the uid at construction time.
		mUserId = TextUtil.parseInt(CytavoApp.getUid());
		// The cast requires the application context to be a CytavoApp.
		CytavoApp cytavoApp = (CytavoApp) mContext.getApplicationContext();
		mHttpExecutor = cytavoApp.httpExecutor;

		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.showImageOnFail(R.drawable.head_default).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();

		mOptions1 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		RECORD_BG_MIN_WIDTH = DensityUtil.dip2px(mContext, 85f);
		RECORD_BG_MAX_WIDTH = DensityUtil.dip2px(mContext, 229f);
		// Worked example: if dip2px gives 85 and 229, the span is 144 and 144/60 = 2.4 truncates
		// to 2. A 30-second clip then gets 85 + 2*30 = 145 px.
		RECORD_BG_STEP = (int) ((RECORD_BG_MAX_WIDTH - RECORD_BG_MIN_WIDTH) * 1.0f / 60);
	}

	@Override
	public int getCount() {
		// The count reads mData directly, so callers that change the list must call
		// notifyDataSetChanged.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a message is removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MMessage message = mData.get(position);
		// Kinds 11–15 and 17 have separate left and right layouts, chosen by whether the current
		// user sent the message. Example: msgType 13 from mUserId gives IMVT_TO_IMAGE (3); from
		// the other party it gives IMVT_COM_IMAGE (2).
		if (message.fromUid == mUserId) {
			switch (message.msgType) {
			case 11:
				return IMsgViewType.IMVT_TO_TEXT;
			case 12:
				return IMsgViewType.IMVT_TO_AUDIO;
			case 13:
				return IMsgViewType.IMVT_TO_IMAGE;
			case 14:
				return IMsgViewType.IMVT_TO_IAMGE_TEXT;
			case 15:
				return IMsgViewType.IMVT_TO_PHONE_EXCHANGE;
			case 17:
				return IMsgViewType.IMVT_TO_FRIEND_ADD;
			}
		} else {
			switch (message.msgType) {
			case 11:
				return IMsgViewType.IMVT_COM_TEXT;
			case 12:
				return IMsgViewType.IMVT_COM_AUDIO;
			case 13:
				return IMsgViewType.IMVT_COM_IMAGE;
			case 14:
				return IMsgViewType.IMVT_COM_IAMGE_TEXT;
			case 15:
				return IMsgViewType.IMVT_COM_PHONE_EXCHANGE;
			case 17:
				return IMsgViewType.IMVT_COM_FRIEND_ADD;
			}
		}
		// Kinds handled here look the same whichever side sent them. A directional switch above
		// that finds no case also falls through to here, so msgType 16 from either side yields
		// IMVT_TYPE_PHONE_TEXT.
		switch (message.msgType) {
		case 21:
			return IMsgViewType.IMVT_TYPE_TIPS;
		case 23:
			return IMsgViewType.IMVT_TYPE_TIPS_SHIELD;
		case 22:
			return IMsgViewType.IMVT_TYPE_TYPE_CENTER_LINK;
		case 16:
			return IMsgViewType.IMVT_TYPE_PHONE_TEXT;
		case 101:
			return IMsgViewType.IMVT_TYPE_TYPE_OPENERS;
		case 32:
			return IMsgViewType.IMVT_TYPE_CHANCE_TALK;

		}
		// Unknown msgType values return -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE. Those
		// rows are not recycled, and getView's default branch renders them.
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every IMsgViewType value. Codes run from 0 to 17, which gives 18
		// types.
		return 18;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getItemViewType gives each type its own recycle pool, so a non-null convertView already
		// has the layout this type needs.
		int type = getItemViewType(position);
		final MMessage message = mData.get(position);
		switch (type) {
		case IMsgViewType.IMVT_COM_TEXT:
			// There is no break here. Incoming text falls through to the outgoing case, whose null
			// check is then false, so the left layout is kept and fillText runs for both sides.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_text_left, parent, false);
			}

		case IMsgViewType.IMVT_TO_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_text_right, parent, false);
			}

			fillText(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_COM_FRIEND_ADD:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_friend_left, parent, false);
			}
			fillFriendLeft(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TO_FRIEND_ADD:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_friend_right, parent, false);
			}
			fillFriendRight(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TYPE_TIPS:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chat_tips, parent, false);
			}
			fillTips(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TYPE_TIPS_SHIELD:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_tips_shield, parent, false);
			}
			fillTipsShield(type, message, convertView, position);
			break;
		// Falls through in the same way as text, so fill_link serves both sides.
		case IMsgViewType.IMVT_COM_IAMGE_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_link_left, parent, false);
			}
		case IMsgViewType.IMVT_TO_IAMGE_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_link_right, parent, false);
			}
			fill_link(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_COM_PHONE_EXCHANGE:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_phone_exchange_left,
						parent, false);
			}
			fillPhoneExchangeLeft(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TO_PHONE_EXCHANGE:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_phone_exchange_right,
						parent, false);
			}
			fillPhoneExchangeRight(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TYPE_PHONE_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chat_phone_text, parent, false);
			}
			fillPhoneTexte(type, message, convertView, position);
			break;
		// Outgoing audio inflates the right layout and falls through, sharing fillSound with
		// incoming audio.
		case IMsgViewType.IMVT_TO_AUDIO:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_sound_right, parent, false);
			}
		case IMsgViewType.IMVT_COM_AUDIO:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_sound_left, parent, false);
			}
			fillSound(type, message, convertView, position);
			break;
		// Same fall-through pattern: both image directions end in fillImage.
		case IMsgViewType.IMVT_TO_IMAGE:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_image_right, parent, false);
			}
		case IMsgViewType.IMVT_COM_IMAGE:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_image_left, parent, false);
			}
			fillImage(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TYPE_TYPE_OPENERS:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.opening_white, parent, false);
			}
			fill_openers(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TYPE_CHANCE_TALK:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_secretary_center, parent, false);
			}
			fillSecretaryCenter(type, message, convertView, position);
			break;
		case IMsgViewType.IMVT_TYPE_TYPE_CENTER_LINK:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_link_center, parent, false);
			}
			fillCenterLink(type, message, convertView, position);
			break;
		default:
			// Rows for message kinds that getItemViewType did not recognise.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_other, parent, false);
			}
			fillOther(type, message, convertView, position);
			break;
		}
		return convertView;
	}

	/**
	 * Shows a fixed HTML notice for kinds this screen does not handle; tapping it starts a version
	 * check.
	 */
	private void fillOther(int type, MMessage message, View convertView, int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		TextView tvContent = ViewUtils.get(convertView, R.id.other_text);
		showTime(message, showTime);
		tvContent.setText(Html.fromHtml(mContext.getString(R.string.chat_other_text)));
		tvContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkVersion();
			}

		});
	}

	/**
	 * Binds an outgoing friend-request row, with message.status driving the controls. Status 2
	 * hides resend and the arrived-time line and disables long-press. Status 1 shows a resend
	 * button that calls mOnResendListener. Status 0 hides resend.
	 */
	private void fillFriendRight(int type, final MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		final View tvContent = ViewUtils.get(convertView, R.id.content_layout);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);

		View resend = ViewUtils.get(convertView, R.id.layout_resend);
		@SuppressWarnings("unused")
		TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
		View arrivedTimeLayout = ViewUtils.get(convertView,
				R.id.layout_arrived_time);
		if (message.status == 2) {
			resend.setVisibility(View.GONE);
			arrivedTimeLayout.setVisibility(View.GONE);
			// Clearing the listener matters on recycled rows, where an earlier binding may have
			// set one.
			tvContent.setOnLongClickListener(null);
		} else if (message.status == 0) {
			resend.setVisibility(View.GONE);
			tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
		} else if (message.status == 1) {
			resend.setVisibility(View.VISIBLE);
			arrivedTimeLayout.setVisibility(View.GONE);
			resend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnResendListener != null) {
						mOnResendListener.onResend(message, position);
					}
				}
			});
			tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
		}
	}

	/**
	 * Binds an incoming friend request: the optional request note, then either the outcome text or
	 * the ignore/agree buttons, depending on the MFriend status.
	 */
	private void fillFriendLeft(int type, final MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		View dialogButtonLayout = ViewUtils.get(convertView, R.id.chat_dialog_button_layout);
		TextView dialogIgnoreBtn = ViewUtils.get(convertView, R.id.chat_dialog_ignore);
		TextView dialogAgreeBtn = ViewUtils.get(convertView, R.id.chat_dialog_agree);
		TextView dialogContent = ViewUtils.get(convertView, R.id.chat_dialog_content);
		View dialogReqLayout = ViewUtils.get(convertView, R.id.chat_dialog_req_layout);
		TextView dialogReq = ViewUtils.get(convertView, R.id.chat_dialog_req);
		View tvContent = ViewUtils.get(convertView, R.id.content_layout);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);

		final MFriend mf = message.getContent(MFriend.class);
		// An empty request note hides its whole layout; otherwise the note is shown.
		if (TextUtil.isEmpty(mf.reqInfo)) {
			dialogReqLayout.setVisibility(View.GONE);
		} else {
			dialogReqLayout.setVisibility(View.VISIBLE);
			dialogReq.setText(mf.reqInfo);
		}

		// Status 2 shows the agreed text and status 3 the ignored text. Any other value shows the
		// buttons, which pass the message, position and pressed view to mDialogClickListener.
		switch (mf.status) {
		case 2:
			dialogButtonLayout.setVisibility(View.GONE);
			dialogContent.setVisibility(View.VISIBLE);
			dialogContent.setText(R.string.agree_phone_exchange);
			break;
		case 3:
			dialogButtonLayout.setVisibility(View.GONE);
			dialogContent.setVisibility(View.VISIBLE);
			dialogContent.setText(R.string.ignore_phone_exchange);
			break;
		default:
			dialogButtonLayout.setVisibility(View.VISIBLE);
			dialogContent.setVisibility(View.GONE);
			dialogIgnoreBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialogClickListener != null) {
						mDialogClickListener.onClickIgnore(message, position, v);
					}
				}
			});
			dialogAgreeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialogClickListener != null) {
						mDialogClickListener.onClickAgree(message, position, v);
					}
				}
			});

			break;
		}
		tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
	}

	/**
	 * Outgoing phone-exchange request. Status handling matches fillFriendRight.
	 */
	private void fillPhoneExchangeRight(int type, final MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		final View tvContent = ViewUtils.get(convertView, R.id.content_layout);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);

		View resend = ViewUtils.get(convertView, R.id.layout_resend);
		@SuppressWarnings("unused")
		TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
		View arrivedTimeLayout = ViewUtils.get(convertView, R.id.layout_arrived_time);
		if (message.status == 2) {
			resend.setVisibility(View.GONE);
			arrivedTimeLayout.setVisibility(View.GONE);
			tvContent.setOnLongClickListener(null);
		} else if (message.status == 0) {
			resend.setVisibility(View.GONE);
			tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
		} else if (message.status == 1) {
			resend.setVisibility(View.VISIBLE);
			arrivedTimeLayout.setVisibility(View.GONE);
			resend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnResendListener != null) {
						mOnResendListener.onResend(message, position);
					}
				}
			});
			tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
		}
	}

	/**
	 * Incoming phone-exchange request. The MStatus payload chooses between outcome text (2 agreed,
	 * 3 ignored) and live buttons.
	 */
	private void fillPhoneExchangeLeft(int type, final MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		View dialogButtonLayout = ViewUtils.get(convertView, R.id.chat_dialog_button_layout);
		TextView dialogIgnoreBtn = ViewUtils.get(convertView, R.id.chat_dialog_ignore);
		TextView dialogAgreeBtn = ViewUtils.get(convertView, R.id.chat_dialog_agree);
		TextView dialogContent = ViewUtils.get(convertView, R.id.chat_dialog_content);
		View tvContent = ViewUtils.get(convertView, R.id.content_layout);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);

		MStatus statusBean = message.getContent(MStatus.class);
		switch (statusBean.status) {
		case 2:
			dialogButtonLayout.setVisibility(View.GONE);
			dialogContent.setVisibility(View.VISIBLE);
			dialogContent.setText(R.string.agree_phone_exchange);
			break;
		case 3:
			dialogButtonLayout.setVisibility(View.GONE);
			dialogContent.setVisibility(View.VISIBLE);
			dialogContent.setText(R.string.ignore_phone_exchange);
			break;
		default:
			dialogButtonLayout.setVisibility(View.VISIBLE);
			dialogContent.setVisibility(View.GONE);
			dialogIgnoreBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialogClickListener != null) {
						mDialogClickListener
								.onClickIgnore(message, position, v);
					}
				}
			});
			// The buttons get the same long-press handler as the bubble, so a long press on them
			// still reaches the delete menu.
			dialogIgnoreBtn.setOnLongClickListener(new MsgLongClick(
					type, message, position));
			dialogAgreeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialogClickListener != null) {
						mDialogClickListener.onClickAgree(message, position, v);
					}
				}
			});
			dialogAgreeBtn.setOnLongClickListener(new MsgLongClick(
					type, message, position));
			break;
		}
		tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
	}

	/**
	 * Phone-number card. A tap opens the dial/SMS/save/copy menu only when the payload has a
	 * non-empty phone.
	 */
	private void fillPhoneTexte(int type, MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		TextView phoneNumText = ViewUtils.get(convertView, R.id.phone_num_text);
		View phoneLyout = ViewUtils.get(convertView, R.id.phone_lyaout);
		showTime(message, showTime);
		final MPhone phoneText =  message.getContent(MPhone.class);
		// A null payload shows empty text.
		phoneNumText.setText(phoneText==null?"":phoneText.text);
		phoneLyout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(phoneText!=null && !TextUtil.isEmpty(phoneText.phone)){
					showPhoneDialog(phoneText.phone);
				}
				
			}
		});
		phoneLyout.setOnLongClickListener(new MsgLongClick(type, message, position));
	}

	/**
	 * System tip row whose MText is rendered as HTML; a null payload leaves the TextView as it
	 * was.
	 */
	private void fillTips(int type, MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		TextView tvContent = ViewUtils.get(convertView, R.id.tv_chatcontent);
		showTime(message, showTime);
		MText text = message.getContent(MText.class);
		if (text != null) {
			tvContent.setText(Html.fromHtml(text.text));
		}
	}
	
	/**
	 * Tip row with a modify link that posts GetProfileDetailEvent for the screen to handle.
	 */
	private void fillTipsShield(int type, MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		TextView tvMofify = ViewUtils.get(convertView, R.id.tv_modify);
		showTime(message, showTime);
		tvMofify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				GetProfileDetailEvent event = new GetProfileDetailEvent();
				EventBus.getDefault().post(event);
			}
		});
	}
	/**
	 * Job chance-talk card showing title, date, picture and description from MChanceTalk. A tap
	 * opens WebViewActivity with the card's h5Url, icon and description.
	 */
	private void fillSecretaryCenter(int type, final MMessage message, View convertView, final int position) {
		final MChanceTalk chanceTalk =  message.getContent(MChanceTalk.class);
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		showTime(message, showTime);
		View contentLayout = ViewUtils.get(convertView, R.id.rl_chat_left);
		TextView  tv_title = ViewUtils.get(convertView, R.id.tv_title);
		tv_title.setText(chanceTalk.title);
		TextView  tv_time = ViewUtils.get(convertView, R.id.tv_time);
		tv_time.setText(DateUtil.getDateFromMillisecond(message.createDate));
		ImageView iv_logo = ViewUtils.get(convertView, R.id.iv_logo);
		ViewGroup.LayoutParams  para = iv_logo.getLayoutParams();
		// Keeps a 170:308 width-to-height ratio in integer math, multiplying before dividing. A
		// width of 170 px gives a height of 308 px.
		para.height = para.width*308/170;
		iv_logo.setLayoutParams(para);
		// When the picture finishes loading, ResizeChatLayoutEvent is posted so the screen can
		// react to the row's new height.
		mImageLoader.displayImage(chanceTalk.picture, iv_logo, mOptions1, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				ResizeChatLayoutEvent event = new ResizeChatLayoutEvent();
				EventBus.getDefault().post(event);
			}
		});
		TextView tv_content = ViewUtils.get(convertView, R.id.tv_content);
		tv_content.setText(chanceTalk.desc);
		// Clears any long-press handler left on a recycled view.
		contentLayout.setOnLongClickListener(null);
		contentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url",chanceTalk.h5Url);
				intent.putExtra("iconUrl",chanceTalk.icon);
				intent.putExtra("content",chanceTalk.desc);
				mContext.startActivity(intent);
				
			}
		});
		
		
	}

	/**
	 * Centered image-text link row. It shows up to three body lines and a logo, and a tap parses
	 * the message's schema URI into an action and query parameters.
	 */
	private void fillCenterLink(int type, final MMessage message, View convertView, final int position) {
		ImageView iv_logo = ViewUtils.get(convertView, R.id.iv_logo);
		TextView tv_remark1 = ViewUtils.get(convertView, R.id.tv_remark1);
		TextView tv_remark2 = ViewUtils.get(convertView, R.id.tv_remark2);
		TextView tv_remark3 = ViewUtils.get(convertView, R.id.tv_remark3);
		View contentLayout = ViewUtils.get(convertView, R.id.tv_chatcontent);
		if (type == 7) {
			View resend = ViewUtils.get(convertView, R.id.layout_resend);
			@SuppressWarnings("unused")
			TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
			View arrivedTimeLayout = ViewUtils.get(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resend.setVisibility(View.GONE);
				arrivedTimeLayout.setVisibility(View.GONE);
			} else if (message.status == 0) {
				resend.setVisibility(View.GONE);
			} else if (message.status == 1) {
				resend.setVisibility(View.VISIBLE);
				arrivedTimeLayout.setVisibility(View.GONE);
				resend.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mOnResendListener != null) {
							mOnResendListener.onResend(message, position);
						}
					}
				});
			}
		}
		// split drops trailing empty strings. A body made only of newlines yields 0 parts and
		// hides all three lines, while an empty body yields one empty part.
		String[] bodys = message.getContent(MImgTxtLinkInfo.class).body.split("\n");
		
		switch (bodys.length) {
		case 0:
			tv_remark1.setVisibility(View.GONE);
			tv_remark2.setVisibility(View.GONE);
			tv_remark3.setVisibility(View.GONE);
			break;
		case 1:
			tv_remark1.setVisibility(View.VISIBLE);
			tv_remark2.setVisibility(View.GONE);
			tv_remark3.setVisibility(View.GONE);
			break;
		case 2:
			tv_remark1.setVisibility(View.VISIBLE);
			tv_remark2.setVisibility(View.VISIBLE);
			tv_remark3.setVisibility(View.GONE);
			break;
		case 3:
			tv_remark1.setVisibility(View.VISIBLE);
			tv_remark2.setVisibility(View.VISIBLE);
			tv_remark3.setVisibility(View.VISIBLE);
			break;
		}

		// Only parts 0 to 2 are written; lines after the third are not shown.
		for (int i = 0; i < bodys.length; i++) {
			if (i == 0) {
				tv_remark1.setText(bodys[i]);
			}
			if (i == 1) {
				tv_remark2.setText(bodys[i]);
			}
			if (i == 2) {
				tv_remark3.setText(bodys[i]);
			}
		}
		mImageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo,
				iv_logo, mOptions);
		// The click handler reads the message back from this tag.
		contentLayout.setTag(R.id.tag_first,message);
		contentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMessage msg = (MMessage) v.getTag(R.id.tag_first);
				MImgTxtLinkInfo info = msg.getContent(MImgTxtLinkInfo.class);
				String schema = info.schema;
					Uri uri = Uri.parse(schema);
					// Only URIs starting with Constants.CYTAVO_SCHEMA are handled; with any other
					// schema the tap does nothing.
					if (uri != null && schema.startsWith(Constants.CYTAVO_SCHEMA)) {
						String path = uri.getPath();
						// The action is the path minus its first nine characters, compared with
						// the ACTION_ constants below.
						String action = path.substring(9);

						Intent it = new Intent();
						// Query parsing: the text after the last '?' is split on '&', then each
						// pair on '='. Example: "…?uid=42&code=ab" puts uid=42 and code=ab into
						// both the intent extras and paramMap. A pair without '=' is dropped. With
						// no '?', lastIndexOf returns -1, so the whole string is parsed.
						String tmp = schema.substring(schema.lastIndexOf("?")+1,schema.length());
						String[] tmp2 = tmp.split("&");
						HashMap<String, String> paramMap = new HashMap<String, String>();
						for (String string : tmp2) {
							String[] tmp3 = string.split("=");
							if(tmp3.length>=2){
								it.putExtra(tmp3[0],tmp3[1]);
								paramMap.put(tmp3[0], tmp3[1]);
							}
						}
						
						// The view-tracking request is posted only when the user tapping is not
						// the message sender.
						ViewRequestBean request = new ViewRequestBean();
						request.fromUid = msg.fromUid;
						request.objectId = info.objectId;
						request.id = msg.id;
						// Job links always open GoudaJobInfoUI, with every parsed parameter as an
						// extra. Profile and resume links open only when a uid parameter is
						// present.
						if (Constants.ACTION_JOBDEAIL.equals(action)) {
							if (!CytavoApp.getUid().equals(String.valueOf(msg.fromUid))) {
								jobView(request);
							}
							it.setClass(mContext, GoudaJobInfoUI.class);
							mContext.startActivity(it);
						} else if (Constants.ACTION_PROFILE.equals(action)) {
							if (!CytavoApp.getUid().equals(String.valueOf(msg.fromUid))) {
								profileView(request);
							}
							String uid = paramMap.get("uid");
							if(!TextUtil.isEmpty(uid)){
								toProfileActivity(uid);
							}
						} else if (Constants.ACTION_RESUME.equals(action)) {
							if (!CytavoApp.getUid().equals(String.valueOf(msg.fromUid))) {
								resumeView(request);
							}
							String uid = paramMap.get("uid");
							if(!TextUtil.isEmpty(uid)){
								toResumeActivity(uid,info.code);
							}
						}

					}
			}

		});
	}
	/**
	 * Image-text link bubble with avatar and title. Body lines, logo and tap handling work as in
	 * fillCenterLink.
	 */
	private void fill_link(int type, final MMessage message, View convertView, final int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);
		TextView tv_title = ViewUtils.get(convertView, R.id.tv_title);
		ImageView iv_logo = ViewUtils.get(convertView, R.id.iv_logo);
		TextView tv_remark1 = ViewUtils.get(convertView, R.id.tv_remark1);
		TextView tv_remark2 = ViewUtils.get(convertView, R.id.tv_remark2);
		TextView tv_remark3 = ViewUtils.get(convertView, R.id.tv_remark3);
		View contentLayout = ViewUtils.get(convertView, R.id.tv_chatcontent);
		// Type 7 is IMVT_TO_IAMGE_TEXT. Outgoing bubbles get send-status handling on
		// tv_chatcontent; incoming ones attach long-press and the tap to rl_chat_left instead.
		if (type == 7) {
			View resend = ViewUtils.get(convertView, R.id.layout_resend);
			@SuppressWarnings("unused")
			TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
			View arrivedTimeLayout = ViewUtils.get(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resend.setVisibility(View.GONE);
				arrivedTimeLayout.setVisibility(View.GONE);
				contentLayout.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resend.setVisibility(View.GONE);
				contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
			} else if (message.status == 1) {
				resend.setVisibility(View.VISIBLE);
				arrivedTimeLayout.setVisibility(View.GONE);
				resend.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mOnResendListener != null) {
							mOnResendListener.onResend(message, position);
						}
					}
				});
				contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
			}
		} else {
			contentLayout = ViewUtils.get(convertView, R.id.rl_chat_left);
			contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
		}
		tv_title.setText(message.getContent(MImgTxtLinkInfo.class).title);
		String[] bodys = message.getContent(MImgTxtLinkInfo.class).body.split("\n");
		
		switch (bodys.length) {
		case 0:
			tv_remark1.setVisibility(View.GONE);
			tv_remark2.setVisibility(View.GONE);
			tv_remark3.setVisibility(View.GONE);
			break;
		case 1:
			tv_remark1.setVisibility(View.VISIBLE);
			tv_remark2.setVisibility(View.GONE);
			tv_remark3.setVisibility(View.GONE);
			break;
		case 2:
			tv_remark1.setVisibility(View.VISIBLE);
			tv_remark2.setVisibility(View.VISIBLE);
			tv_remark3.setVisibility(View.GONE);
			break;
		case 3:
			tv_remark1.setVisibility(View.VISIBLE);
			tv_remark2.setVisibility(View.VISIBLE);
			tv_remark3.setVisibility(View.VISIBLE);
			break;
		}

		for (int i = 0; i < bodys.length; i++) {
			if (i == 0) {
				tv_remark1.setText(bodys[i]);
			}
			if (i == 1) {
				tv_remark2.setText(bodys[i]);
			}
			if (i == 2) {
				tv_remark3.setText(bodys[i]);
			}
		}
		mImageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo,
				iv_logo, mOptions);
		contentLayout.setTag(R.id.tag_first,message);
		contentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMessage msg = (MMessage) v.getTag(R.id.tag_first);
				MImgTxtLinkInfo info = msg.getContent(MImgTxtLinkInfo.class);
				String schema = info.schema;
					Uri uri = Uri.parse(schema);
					if (uri != null && schema.startsWith(Constants.CYTAVO_SCHEMA)) {
						// Same path, query and action handling as in fillCenterLink.
						String path = uri.getPath();
						String action = path.substring(9);

						Intent it = new Intent();
						String tmp = schema.substring(schema.lastIndexOf("?")+1,schema.length());
						String[] tmp2 = tmp.split("&");
						HashMap<String, String> paramMap = new HashMap<String, String>();
						for (String string : tmp2) {
							String[] tmp3 = string.split("=");
							if(tmp3.length>=2){
								it.putExtra(tmp3[0],tmp3[1]);
								paramMap.put(tmp3[0], tmp3[1]);
							}
						}
						
						ViewRequestBean request = new ViewRequestBean();
						request.fromUid = msg.fromUid;
						request.objectId = info.objectId;
						request.id = msg.id;
						if (Constants.ACTION_JOBDEAIL.equals(action)) {
							if (!CytavoApp.getUid().equals(String.valueOf(msg.fromUid))) {
								jobView(request);
							}
							it.setClass(mContext, GoudaJobInfoUI.class);
							mContext.startActivity(it);
						} else if (Constants.ACTION_PROFILE.equals(action)) {
							if (!CytavoApp.getUid().equals(String.valueOf(msg.fromUid))) {
								profileView(request);
							}
							String uid = paramMap.get("uid");
							if(!TextUtil.isEmpty(uid)){
								toProfileActivity(uid);
							}
						} else if (Constants.ACTION_RESUME.equals(action)) {
							if (!CytavoApp.getUid().equals(String.valueOf(msg.fromUid))) {
								resumeView(request);
							}
							String uid = paramMap.get("uid");
							if(!TextUtil.isEmpty(uid)){
								toResumeActivity(uid,info.code);
							}
						}

					}
			}

		});
	}

	/**
	 * Rebuilds the list of suggested opening lines on every bind. removeAllViews clears items that
	 * a recycled row still holds from its previous message.
	 */
	private void fill_openers(int type, final MMessage message, View convertView, final int position) {
		LinearLayout layout_openers = ViewUtils.get(convertView, R.id.layout_openers);
		layout_openers.removeAllViews();
		OpenersInfo info = message.getContent(OpenersInfo.class);
		for (int i = 0; i < info.openers.size(); i++) {
			// One opening_white_item is inflated per opener, with no parent, and then added to
			// layout_openers.
			View view = LayoutInflater.from(mContext).inflate(R.layout.opening_white_item, null,false);
			TextView item_content = (TextView) view.findViewById(R.id.item_content);
			item_content.setText(info.openers.get(i));
			// The tag holds the opener's text, which the click turns into an OpenersEvent.
			view.setTag(info.openers.get(i));
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenersEvent event = new OpenersEvent();
					event.content = v.getTag().toString();
					EventBus.getDefault().post(event);
				}
			});
			layout_openers.addView(view);
		}
	}

	/**
	 * 点击删除
	 */
	protected void showDeleteDialog(final int type, final MMessage message, final int position) {
		// On OK, the row leaves mData at the bound position. The stored message is then deleted
		// under the other party's uid: fromUid for incoming kinds, toUid for outgoing ones.
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
		dialog.setMessage(mContext.getString(R.string.dialog_delete_message));
		dialog.setSingleButton(R.string.ok_btn, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Uses the position captured at bind time. The list and UI change before the
				// database call.
				mData.remove(position);
				notifyDataSetChanged();

				// Types not listed here, such as chance talk, are removed only from the list and
				// not from MMessageDao.
				switch (type) {
				case IMsgViewType.IMVT_COM_AUDIO:
				case IMsgViewType.IMVT_COM_TEXT:
				case IMsgViewType.IMVT_COM_IMAGE:
				case IMsgViewType.IMVT_COM_IAMGE_TEXT:
				case IMsgViewType.IMVT_COM_PHONE_EXCHANGE:
				case IMsgViewType.IMVT_COM_FRIEND_ADD:
				case IMsgViewType.IMVT_TYPE_PHONE_TEXT:
					Mp3Player.getInstance(mContext.getApplicationContext()).stopRecord();
					MMessageDao.getInstance().deleteById(message.sqliteId, message.fromUid);
					break;
				case IMsgViewType.IMVT_TO_IMAGE:
				case IMsgViewType.IMVT_TO_TEXT:
				case IMsgViewType.IMVT_TO_AUDIO:
				case IMsgViewType.IMVT_TO_IAMGE_TEXT:
				case IMsgViewType.IMVT_TO_PHONE_EXCHANGE:
				case IMsgViewType.IMVT_TO_FRIEND_ADD:
					Mp3Player.getInstance(mContext.getApplicationContext()).stopRecord();
					MMessageDao.getInstance().deleteById(message.sqliteId, message.toUid);
					break;
				}
				// Once the list is empty, LoadMessagesEvent is posted.
				if (mData.isEmpty()) {
					LoadMessagesEvent event = new LoadMessagesEvent();
					EventBus.getDefault().post(event);
				}

			}
		});
		dialog.show();
	}

	/**
	 * The user's own uid opens ProfilesActivity; any other uid opens OtherPeopleActivity with the
	 * uid as a string extra.
	 */
	private void toProfileActivity(String uid) {
		if (CytavoApp.getUid().equals(String.valueOf(uid))) {
			Intent it = new Intent(mContext, ProfilesActivity.class);
			mContext.startActivity(it);
		} else {
			Intent intent = new Intent(mContext, OtherPeopleActivity.class);
			intent.putExtra("other_user_id", String.valueOf(uid));
			mContext.startActivity(intent);
		}
	}

	/**
	 * Other users' resumes need a numeric uid, since Integer.parseInt throws NumberFormatException
	 * otherwise. The code taken from the link is passed along.
	 */
	private void toResumeActivity(String uid ,String code) {
		if (CytavoApp.getUid().equals(String.valueOf(uid))) {
			Intent it = new Intent(mContext, ResumePageActivity.class);
			mContext.startActivity(it);
		} else {
			Intent intent = new Intent(mContext, OtherResumePageActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			intent.putExtra("code", code);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Voice bubble: a duration label, a width scaled by clip length, send status for outgoing
	 * clips, an unplayed marker for incoming ones, and tap-to-play.
	 */
	private void fillSound(int type, final MMessage message, final View convertView, int position) {
		View resend = null;
		View arrivedTimeLayout = null;
		TextView duration = ViewUtils.get(convertView, R.id.text_duration);
		final ImageView play = ViewUtils.get(convertView, R.id.image_play);
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userheadImg = ViewUtils.get(convertView, R.id.iv_userhead);
		View contentLayout = ViewUtils.get(convertView, R.id.layout_content);
		ProgressBar progress = ViewUtils.get(convertView, R.id.progress);
		showTime(message, showTime);
		showAvatar(message, userheadImg);

		// Resend and arrived-time views are looked up only for outgoing audio, and the status
		// block below uses them only for that same type.
		if (type == IMsgViewType.IMVT_TO_AUDIO) {
			resend = ViewUtils.get(convertView, R.id.layout_resend);
			@SuppressWarnings("unused")
			TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
			arrivedTimeLayout = ViewUtils.get(convertView, R.id.layout_arrived_time);
		}
		// Duration is treated as seconds by getDuration and by the width formula.
		int durationCount = message.getContent(MAudio.class).duration;
		duration.setText(getDuration(durationCount));
		if (type == IMsgViewType.IMVT_TO_AUDIO) {
			if (message.status == 2) {
				progress.setVisibility(View.VISIBLE);
				resend.setVisibility(View.GONE);
				arrivedTimeLayout.setVisibility(View.GONE);
				contentLayout.setOnLongClickListener(null);
			} else if (message.status == 0) {
				progress.setVisibility(View.GONE);
				resend.setVisibility(View.GONE);
				contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
			} else if (message.status == 1) {
				progress.setVisibility(View.GONE);
				resend.setVisibility(View.VISIBLE);
				arrivedTimeLayout.setVisibility(View.GONE);
				resend.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mOnResendListener != null) {
							mOnResendListener.onResend(message, position);
						}
					}
				});
				contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
			}
		} else {
			ImageView chatNew = ViewUtils.get(convertView, R.id.chat_new);
			// readStatus 0: not yet played
			if (message.readStatus == 0) {
				chatNew.setVisibility(View.VISIBLE);
			} else {
				chatNew.setVisibility(View.GONE);
			}
			contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
		}
		// Width grows by RECORD_BG_STEP per second from the minimum; durations below 1 keep the
		// layout's own width.
		if (durationCount >= 1) {
			ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
			params.width = RECORD_BG_MIN_WIDTH + RECORD_BG_STEP * durationCount;
			contentLayout.setLayoutParams(params);
		}
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap on an incoming clip marks it read in memory and hides the dot at
				// once. The change is then written in the background, keyed by the other party's
				// uid.
				if (type == IMsgViewType.IMVT_COM_AUDIO) {
					if (message.readStatus != 1) {
						message.readStatus = 1;
						ViewUtils.get(convertView, R.id.chat_new).setVisibility(View.GONE);
						AsyncExecutor.execute(new Runnable() {
							@Override
							public void run() {
								MMessageDao.getInstance().update(message, message.fromUid == mUserId ? message.toUid : message.fromUid);
							}
						});
					}
				}
				String soundUrl = message.getContent(MAudio.class).url;
				// A URL containing "http" starts a download to the voice directory through
				// httpExecutor, and onPlayRecord is still called. A local path must exist;
				// otherwise a toast is shown and nothing plays.
				if (soundUrl.contains("http")) {
					final CytavoApp mApplication = (CytavoApp) mContext.getApplicationContext();
					mApplication.httpExecutor.executeDownloadRequest(message.getContent(MAudio.class).url, NewPrivateMessageChatUI.getVoiceDir(), message, mUserId);
				} else {
					File file = new File(soundUrl);
					if (file == null || !file.exists()) {
						ToastFactory.showToast(mContext, mContext.getString(R.string.audio_delete_error));
						return;
					}
				}
				if (mOnRecordListener != null) {
					mOnRecordListener.onPlayRecord(message, play);
				}
			}
		});
	}

	/**
	 * Formats seconds. Up to 60 prints seconds only; above that it prints minutes with ' and
	 * seconds with ", omitting zero seconds. Examples: 0 gives 0", 45 gives 45", 60 gives 60", 125
	 * gives 2'5" and 120 gives 2'.
	 */
	private String getDuration(int duration) {
		StringBuilder builder = new StringBuilder();
		if (duration <= 60) {
			builder.append(duration).append("\"");
		} else {
			int minutes = duration / 60;
			int seconds = duration % 60;
			if (minutes > 0) {
				builder.append(minutes).append("'");
			}
			if (seconds > 0) {
				builder.append(seconds).append("\"");
			}
		}
		return builder.toString();
	}

	/**
	 * Text bubble for both sides. Outgoing rows add send-status handling as in fillFriendRight;
	 * the body is parsed as HTML and its links are rerouted.
	 */
	private void fillText(int type, final MMessage message, View convertView, int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		TextView tvContent = ViewUtils.get(convertView, R.id.tv_chatcontent);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);

		if (type == IMsgViewType.IMVT_TO_TEXT) {
			View resend = ViewUtils.get(convertView, R.id.layout_resend);
			@SuppressWarnings("unused")
			TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
			View arrivedTimeLayout = ViewUtils.get(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resend.setVisibility(View.GONE);
				arrivedTimeLayout.setVisibility(View.GONE);
				tvContent.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resend.setVisibility(View.GONE);
				tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
			} else if (message.status == 1) {
				resend.setVisibility(View.VISIBLE);
				arrivedTimeLayout.setVisibility(View.GONE);
				resend.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mOnResendListener != null) {
							mOnResendListener.onResend(message, position);
						}
					}
				});
				tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
			}
		} else {
			tvContent.setOnLongClickListener(new MsgLongClick(type, message, position));
		}
		String text = message.getContent(MText.class).text;
		if (!TextUtils.isEmpty(text)) {
			tvContent.setText(Html.fromHtml(text));
			CharSequence temp = tvContent.getText();
			// Links are rewritten by getClickableHtml only when getText returns a Spannable.
			// LinkMovementMethod is what lets the spans receive taps.
			if (temp instanceof Spannable) {
				tvContent.setText(getClickableHtml(temp));
				tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Image bubble. A tinyUrl containing "http" is a remote thumbnail: status 2 starts a download,
	 * 3 shows the placeholder while it runs, and 1 shows the failure image with tap-to-retry.
	 * Otherwise tinyUrl is a local file that is decoded down and sized into the bubble.
	 */
	private void fillImage(final int type, final MMessage message, final View convertView, int position) {
		TextView showTime = ViewUtils.get(convertView, R.id.text_show_time);
		ImageView userHeaderImg = ViewUtils.get(convertView, R.id.iv_userhead);
		final ImageView chatImage = ViewUtils.get(convertView, R.id.chat_image);
		View contentLayout = ViewUtils.get(convertView, R.id.layout_content);
		final ImageView bubbleImage = ViewUtils.get(convertView, R.id.bubble_image);
		ProgressBar progress = ViewUtils.get(convertView, R.id.progress);
		showTime(message, showTime);
		showAvatar(message, userHeaderImg);

		final MImage image = message.getContent(MImage.class);
		if (type == IMsgViewType.IMVT_TO_IMAGE) {
			View resend = ViewUtils.get(convertView, R.id.layout_resend);
			@SuppressWarnings("unused")
			TextView arrivedTime = ViewUtils.get(convertView, R.id.arrived_time);
			View arrivedTimeLayout = ViewUtils.get(convertView, R.id.layout_arrived_time);

			// Outgoing images with a remote thumbnail follow the same download path as incoming
			// ones.
			if (image.tinyUrl.contains("http")) {
				if (message.status == 2) {
					// Setting status 3 before downloading makes later binds of this row only show
					// the placeholder instead of starting another download.
					message.status = 3;
					downloadImage(convertView, message, image.tinyUrl);
					contentLayout.setOnLongClickListener(null);
					return;
				} else if (message.status == 1) {
					onDownloadImageFail(convertView, message, image.tinyUrl);
					contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
					return;
				} else if (message.status == 3) {
					progress.setVisibility(View.VISIBLE);
					chatImage.setImageResource(R.drawable.chat_picture_default);
					ViewGroup.LayoutParams params = chatImage.getLayoutParams();
					bubbleImage.setLayoutParams(params);
					contentLayout.setOnClickListener(null);
					contentLayout.setOnLongClickListener(null);
					return;
				}
			} else {
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeFile(image.tinyUrl, newOpts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int outWidth = newOpts.outWidth;
				int outHeight = newOpts.outHeight;
				
				// The bubble takes the decoded bitmap's size. If decoding yields null or a zero
				// side, the layout's existing size is kept.
				Bitmap bitmap = ImageUtils.zoomImgDown(image.tinyUrl, null, 256, 256, 100);
				chatImage.setImageBitmap(bitmap);
				ViewGroup.LayoutParams params = chatImage.getLayoutParams();
				if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
					params.height = bitmap.getHeight();
					params.width = bitmap.getWidth();
				}

				// bubbleImage is given chatImage's layout params so the bubble frame matches the
				// picture.
				bubbleImage.setLayoutParams(params);
				// Status then sets the progress bar, resend button and long-press as in other
				// outgoing rows. A tap opens the preview whatever the status.
				if (message.status == 2) {
					progress.setVisibility(View.VISIBLE);
					resend.setVisibility(View.GONE);
					arrivedTimeLayout.setVisibility(View.GONE);
					contentLayout.setOnLongClickListener(null);
				} else if (message.status == 0) {
					progress.setVisibility(View.GONE);
					resend.setVisibility(View.GONE);
					contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
				} else if (message.status == 1) {
					progress.setVisibility(View.GONE);
					resend.setVisibility(View.VISIBLE);
					arrivedTimeLayout.setVisibility(View.GONE);
					resend.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnResendListener != null) {
								mOnResendListener.onResend(message, position);
							}
						}
					});
					contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
				}
				contentLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						preview(message);
					}

				});
			}
		} else {
			if (image.tinyUrl.contains("http")) {
				if (message.status == 2) {
					message.status = 3;
					downloadImage(convertView, message, image.tinyUrl);
					contentLayout.setOnLongClickListener(null);
					return;
				} else if (message.status == 1) {
					onDownloadImageFail(convertView, message, image.tinyUrl);
					contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
					return;
				} else if (message.status == 3) {
					progress.setVisibility(View.VISIBLE);
					chatImage.setImageResource(R.drawable.chat_picture_default);
					ViewGroup.LayoutParams params = chatImage.getLayoutParams();
					bubbleImage.setLayoutParams(params);
					contentLayout.setOnClickListener(null);
					contentLayout.setOnLongClickListener(null);
					return;
				}
			} else {
				// Incoming local images never show progress and always accept tap and long-press.
				progress.setVisibility(View.GONE);
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeFile(image.tinyUrl, newOpts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int outWidth = newOpts.outWidth;
				int outHeight = newOpts.outHeight;
				
				Bitmap bitmap = ImageUtils.zoomImgDown(image.tinyUrl, null, 256, 256, 100);
				chatImage.setImageBitmap(bitmap);
				ViewGroup.LayoutParams params = chatImage.getLayoutParams();
				if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
					params.height = bitmap.getHeight();
					params.width = bitmap.getWidth();
				}

				bubbleImage.setLayoutParams(params);
				contentLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						preview(message);
					}
				});
				contentLayout.setOnLongClickListener(new MsgLongClick(type, message, position));
			}
		}
	}

	/**
	 * The timestamp header is shown only when message.showTime is 1.
	 */
	private void showTime(MMessage message, TextView showTime) {
		if (message.showTime == 1) {
			showTime.setVisibility(View.VISIBLE);
			showTime.setText(TimeTools.getDateString(message.createDate));
		} else {
			showTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Own messages show the avatar from Utility.userinfor; others show mToUserInfo's avatar. A
	 * null URL shows head_default through mOptions. Tapping the avatar opens the sender's profile.
	 */
	private void showAvatar(final MMessage message, ImageView avatar) {
		if (message.fromUid == mUserId) {
			String url = null;
			if (Utility.userinfor != null) {
				url = Utility.userinfor.getAvatar();
			}
			mImageLoader.displayImage(url, avatar, mOptions);
		} else {
			mImageLoader.displayImage(
					mToUserInfo == null ? null : mToUserInfo.getAvatar(),
					avatar, mOptions);
		}
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toProfileActivity(String.valueOf(message.fromUid));
			}
		});
	}

	/**
	 * Shows the broken-image drawable, and a tap calls downloadImage again with the same thumbnail
	 * URL.
	 */
	private void onDownloadImageFail(View convertView, final MMessage message, final String thumb) {
		ImageView chatImage = ViewUtils.get(convertView, R.id.chat_image);
		View contentLayout = ViewUtils.get(convertView, R.id.layout_content);
		ImageView bubbleImage = ViewUtils.get(convertView, R.id.bubble_image);
		ProgressBar progress = ViewUtils.get(convertView, R.id.progress);
		progress.setVisibility(View.GONE);
		chatImage.setImageResource(R.drawable.chat_crack_left);
		ViewGroup.LayoutParams params = chatImage.getLayoutParams();
		bubbleImage.setLayoutParams(params);
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				downloadImage(convertView, message, thumb);
			}
		});
	}

	/**
	 * Shows the placeholder and progress, removes the tap handler, then loads the thumbnail. On
	 * success it is saved as imageDir + createDate + "_thumb.jpg", tinyUrl is pointed at that
	 * file, the content JSON is rebuilt and status 0 is persisted. On failure status 1 is
	 * persisted. Both paths call notifyDataSetChanged so fillImage rebinds the row in its new
	 * state.
	 */
	private void downloadImage(View convertView, final MMessage message, final String thumb) {
		ImageView chatImage = ViewUtils.get(convertView, R.id.chat_image);
		View contentLayout = ViewUtils.get(convertView, R.id.layout_content);
		ImageView bubbleImage = ViewUtils.get(convertView, R.id.bubble_image);
		ProgressBar progress = ViewUtils.get(convertView, R.id.progress);

		progress.setVisibility(View.VISIBLE);
		chatImage.setImageResource(R.drawable.chat_picture_default);
		ViewGroup.LayoutParams params = chatImage.getLayoutParams();
		bubbleImage.setLayoutParams(params);
		contentLayout.setOnClickListener(null);
		// loadImage, unlike displayImage, hands the bitmap to the listener instead of the view;
		// the row is redrawn from the saved file.
		ImageLoader.getInstance().loadImage(thumb, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				String thumbPath = NewPrivateMessageChatUI.getImageDir() + message.createDate + "_thumb.jpg";
				ImageUtils.saveBitmapToFile(loadedImage, thumbPath);
				MImage image = message.getContent(MImage.class);
				image.tinyUrl = thumbPath;
				message.content = image.toJsonObject();
				message.newContent();
				message.status = 0;
				// Stored under the other party's uid, the same key that delete and read updates
				// use.
				MMessageDao.getInstance().update(message, message.fromUid == mUserId ? message.toUid : message.fromUid);
				notifyDataSetChanged();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				message.status = 1;
				MMessageDao.getInstance().updateStatus(message.sqliteId, 1, message.fromUid == mUserId ? message.toUid : message.fromUid);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Opens the full preview with the whole list and the tapped message. mData must be a
	 * Serializable list such as ArrayList, and mContext must be an Activity, or the casts throw.
	 */
	private void preview(MMessage message) {
		Intent intent = new Intent(mContext, ImagePreviewActivity.class);
		intent.putExtra("messages", (Serializable) mData);
		intent.putExtra("cur_message", message);
		mContext.startActivity(intent);
		DisplayUtil.setActivityOpenAnim((Activity) mContext);
	}

	/**
	 * Menu for text rows: item 0 copies the MText body to the clipboard, and item 1 opens the
	 * delete confirmation.
	 */
	private void showOpration4TextDialog(String[] itemStrings, final int type, final MMessage message, final int position) {
		Builder builder = new CustomListAlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
		builder.setItems(itemStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(message.getContent(MText.class).text);
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					showDeleteDialog(type, message, position);
					break;
				}

			}
		});
		builder.create().show();
	}

	/**
	 * Menu for other rows; its single item opens the delete confirmation.
	 */
	private void showOprationDialog(String[] itemStrings, final int type, final MMessage message, final int position) {
		Builder builder = new CustomListAlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
		builder.setItems(itemStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showDeleteDialog(type, message, position);
					break;
				}

			}
		});
		builder.create().show();
	}

	/**
	 * Called with the message and row position when the resend button of a failed send is tapped.
	 */
	public static interface OnResendListener {
		public void onResend(MMessage message, int position);
	}

	/**
	 * Receives the ignore and agree taps from incoming friend and phone-exchange requests,
	 * together with the pressed button.
	 */
	public static interface OnDialogClickListener {
		public void onClickIgnore(MMessage message, int position, View btnIgnore);

		public void onClickAgree(MMessage message, int position, View btnAgree);
	}

	/**
	 * onPlayRecord receives the message and its play icon after fillSound has checked the audio
	 * file or started fetching it.
	 */
	public static interface OnRecordListener {
		public void onDownloadRecord(MMessage message);

		public void onPlayRecord(MMessage message, ImageView play);
	}

	/**
	 * Row type codes returned by getItemViewType. Each must be unique and below getViewTypeCount's
	 * 18 so recycle pools stay separate.
	 */
	public static interface IMsgViewType {
		/**
		 * 对方发来的文字
		 */
		public static final int IMVT_COM_TEXT = 0;
		/**
		 * 用户发出的文字
		 */
		public static final int IMVT_TO_TEXT = 1;
		/**
		 * 对方发来的图片
		 */
		public static final int IMVT_COM_IMAGE = 2;
		/**
		 * 用户发出的图片
		 */
		public static final int IMVT_TO_IMAGE = 3;
		/**
		 * 对方发来的录音
		 */
		public static final int IMVT_COM_AUDIO = 4;
		/**
		 * 用户发出的录音
		 */
		public static final int IMVT_TO_AUDIO = 5;
		/**
		 * 对方的加友申请
		 */
		public static final int IMVT_COM_FRIEND_ADD = 13;
		/**
		 * 用户的加友申请
		 */
		public static final int IMVT_TO_FRIEND_ADD = 12;
		/**
		 * 对方的图文信息
		 */
		public static final int IMVT_COM_IAMGE_TEXT = 6;
		/**
		 * 用户的图文信息
		 */
		public static final int IMVT_TO_IAMGE_TEXT = 7;
		/**
		 * 对方的交换手机号申请
		 */
		public static final int IMVT_COM_PHONE_EXCHANGE = 10;
		/**
		 * 用户的交换手机号申请
		 */
		public static final int IMVT_TO_PHONE_EXCHANGE = 9;
		/**
		 * 提示
		 */
		public static final int IMVT_TYPE_TIPS = 8;
		/**
		 * 带修改入口的提示
		 */
		public static final int IMVT_TYPE_TIPS_SHIELD = 14;
		/**
		 * 居中的图文链接
		 */
		public static final int IMVT_TYPE_TYPE_CENTER_LINK = 15;
		/**
		 * 开场白
		 */
		public static final int IMVT_TYPE_TYPE_OPENERS = 16;
		/**
		 * 职位微聊
		 */
		public static final int IMVT_TYPE_CHANCE_TALK = 17;
		/**
		 * 电话文本
		 */
		public static final int IMVT_TYPE_PHONE_TEXT = 11;
	}

	/**
	 * Replacing the other party's profile redraws every row so incoming avatars pick up the
	 * change.
	 */
	public void setToUserInfo(MProfile toUserInfo) {
		this.mToUserInfo = toUserInfo;
		notifyDataSetChanged();
	}

	public void setOnResendListener(OnResendListener l) {
		this.mOnResendListener = l;
	}

	public void setOnDialogClickListener(OnDialogClickListener l) {
		this.mDialogClickListener = l;
	}

	/**
	 * Job, profile and resume view-tracking POSTs all share this pattern, with showErrorTip turned
	 * off in their ConfigOption.
	 */
	private void jobView(ViewRequestBean request) {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		mHttpExecutor.executePostRequest(APIProtocol.JOB_VIEW, request, NewBaseResponseBean.class, this, configOption);
	}

	private void profileView(ViewRequestBean request) {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		mHttpExecutor.executePostRequest(APIProtocol.PROFILE_VIEW, request, NewBaseResponseBean.class, this, configOption);
	}

	private void resumeView(ViewRequestBean request) {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		mHttpExecutor.executePostRequest(APIProtocol.RESUME_VIEW, request, NewBaseResponseBean.class, this, configOption);
	}

	/**
	 * Options come from R.array.phone_action_options, so that array's order must match indices 0
	 * to 3 below.
	 */
	private void showPhoneDialog(final String phoneNum) {
		Builder builder = new CustomListAlertDialog.Builder(mContext);
		String[] itemStrings = mContext.getResources().getStringArray(R.array.phone_action_options);
		builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
		builder.setItems(itemStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 拨号
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"+phoneNum));
					mContext.startActivity(intent);
					break;
				case 1: // 发短信
					Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneNum));
					sendIntent.putExtra("sms_body", "");
					mContext.startActivity(sendIntent);
					break;
				case 2: // 存联系人
					saveContacts(phoneNum);
					break;
				case 3: // 复制内容
					ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(phoneNum);
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});
		builder.create().show();
	}
	/**
	 * Opens the system insert-contact screen prefilled with the number and, when known, the other
	 * party's name and school or company.
	 */
	private void saveContacts(String phoneNum) {
		Intent it = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse(CONTACTS_URI), CONTACTS_URI_PATH));
		it.setType(CONTACTS_TYPE);
		it.putExtra(ContactsContract.Intents.Insert.NAME, mToUserInfo == null ? "" : mToUserInfo.getName());
		it.putExtra(ContactsContract.Intents.Insert.COMPANY, mToUserInfo == null ? "" : mToUserInfo.getSchoolOrCorp());
		it.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNum);
		mContext.startActivity(it);
	}

	/**
	 * Turns off the automatic popup and handles the result itself: statuses 0 and 2 show the
	 * update dialog, 1 shows a no-update toast and 3 a timeout toast. The listener is set before
	 * update is called.
	 */
	private void checkVersion() {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(mContext, mContext.getString(R.string.more_hint_has_no_new_update), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 3: // time out
					Toast.makeText(mContext, mContext.getString(R.string.more_hint_timeout), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		UmengUpdateAgent.update(mContext);
	}

	private void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skipped when the view has no window token, for example when it is not attached.
		if (imm != null && view.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 
	 * 使Html内容有链接 获取可点击的Html文本
	 * 
	 */
	private SpannableStringBuilder getClickableHtml(CharSequence html) {
		// Copies the text, strips every span and re-adds only the links as MyURLSpan at the same
		// ranges, so other HTML styling is dropped.
		int end = html.length();
		Spannable sp = (Spannable) html;
		URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
		SpannableStringBuilder style = new SpannableStringBuilder(html);
		style.clearSpans();// should clear old spans
		for (URLSpan url : urls) {
			MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
			// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a link's end join the link.
			style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	/**
	 * Html文本中的链接点击事件处理
	 */
	private class MyURLSpan extends ClickableSpan {
		/**
		 * Link target opened by onClick.
		 */
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// Links open in WebViewActivity with its share button off, instead of through the
			// default URL handler.
			Intent it = new Intent();
			it.setClass(mContext, WebViewActivity.class);
			it.putExtra("url", mUrl);
			it.putExtra("hasShareBtn", false);
			mContext.startActivity(it);
		}
	}

}
