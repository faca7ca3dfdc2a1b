/*
 * Backs the chat message list: a ListView adapter that maps each MMessage to a MessageViewType row
 * kind, fills that row from the message's typed content, and wires taps and long presses to
 * navigation, dialogs and network calls. getItemViewType picks the kind from msgType and from
 * whether fromUid equals selfUid. getView inflates a layout only when no recycled row is offered
 * and always calls the matching bind method, so every binder has to set again each visibility,
 * text and listener it touches. Image, GIF and interactive-card rows change their message's status
 * or content, persist it through MMessageDao and call notifyDataSetChanged, so the next bind shows
 * the new state. The host supplies ResendListener, ChatActionListener and ChatListener through
 * setters, and some click paths cast the context to NewPrivateMessageChatUI, BaseActivity or
 * Activity.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AppraiseEdBean;
import com.cytavo.official.bean.IMOperateResponseBean;
import com.cytavo.official.bean.InteractiveInfoRequestBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.ViewRequestBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.ComplexAidMenu;
import com.cytavo.official.cache.im.model.ComplexInfo;
import com.cytavo.official.cache.im.model.MAdavantageAppraiseText;
import com.cytavo.official.cache.im.model.MApplyBack1Info;
import com.cytavo.official.cache.im.model.MApplyBack2Info;
import com.cytavo.official.cache.im.model.MAppraiseText;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MChanceTalk;
import com.cytavo.official.cache.im.model.MComplex;
import com.cytavo.official.cache.im.model.MDashanInterestInfo;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MInterViewInviteInfo;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MPhone;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.model.MVideo;
import com.cytavo.official.cache.im.model.MZhiDa;
import com.cytavo.official.cache.im.model.OpenersInfo;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.GetProfileDetailEvent;
import com.cytavo.official.eventbus.LoadMessagesEvent;
import com.cytavo.official.eventbus.OpenersEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.DownloadCallback;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AdvantageAppraiseActivity;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.BaseActivity;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.ImagePreviewActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.PersonEvaluateActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.ui.VideoPlayActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.AppUpdateManager;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.ImageUtils;
import android.text.method.LinkMovementMethod;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.AidMenuView;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.GridViewForListView;
import com.cytavo.official.widget.InteractiveInfoView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static com.cytavo.official.config.AppConstants.SCHEME_COMMAND_PREFIX;
import static com.cytavo.official.config.AppConstants.VALUE_JOB_DETAIL;
import static com.cytavo.official.config.AppConstants.VALUE_PROFILE;
import static com.cytavo.official.config.AppConstants.VALUE_RESUME;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Target of the insert intent built by addToContacts: the contacts provider URI with
	 * CONTACTS_PATH appended, sent with the legacy person MIME type as the intent type.
	 */
	private static final String CONTACTS_URI = "content://com.android.contacts";
	private static final String CONTACTS_PATH = "contacts";
	private static final String PERSON_MIME_TYPE = "vnd.android.cursor.dir/person";
	/**
	 * Package-visible callback for message and avatar taps, assigned through setChatListener.
	 */
	ChatListener chatListener;
	/**
	 * Package-visible request object created once per adapter; loadComplexPage takes its request
	 * as a parameter rather than reading this field.
	 */
	InteractiveInfoRequestBean complexRequest = new InteractiveInfoRequestBean();

	/**
	 * Row kinds returned by getItemViewType. ListView needs every kind to lie between 0 and
	 * getViewTypeCount() minus 1, so with VIDEO at 34 the count has to stay at 35 or more. Adding
	 * a kind means raising that count, adding a case to getView and mapping a msgType to it.
	 */
	public interface MessageViewType {
		public static final int TEXT_LEFT = 0;
		public static final int TEXT_RIGHT = 1;
		public static final int IMAGE_LEFT = 2;
		public static final int IMAGE_RIGHT = 3;
		public static final int SOUND_LEFT = 4;
		public static final int SOUND_RIGHT = 5;
		public static final int LINK_LEFT = 6;
		public static final int LINK_RIGHT = 7;
		public static final int TIPS = 8;
		public static final int PHONE_EXCHANGE_RIGHT = 9;
		public static final int PHONE_EXCHANGE_LEFT = 10;
		public static final int PHONE_TEXT = 11;// 电话号码
		public static final int FRIEND_RIGHT = 12;// 添加好友右侧的气泡
		public static final int FRIEND_LEFT = 13;// 添加好友左侧的气泡
		public static final int TIPS_SHIELD = 14;// 屏蔽信息
		public static final int LINK_CENTER = 15;
		public static final int OPENING_WHITE = 16;// 开场白
		public static final int SECRETARY_CENTER = 17;// 小秘书

		public static final int APPRAISE_LEFT = 18;// 评价左对齐
		public static final int APPRAISE_RIGHT = 19;// 评价右对齐
		public static final int ADVANTAGE_LEFT = 20;// 小猩猩左
		public static final int ADVANTAGE_RIGHT = 21;// 小猩猩右
		public static final int GIF_LEFT = 22;// gif左
		public static final int GIF_RIGHT = 23;// gif右
		public static final int OPENING_WHITE_NEW = 24;// 开场白(新)

		public static final int APPLY_BACK1_LEFT = 25;// 投递进度反馈
		public static final int APPLY_BACK2_LEFT = 26;// 求职者感兴趣
		public static final int APPLY_BACK3_LEFT = 27;// 面试邀请

		public static final int DASHAN_INTEREST_LEFT = 28;// 大闪感兴趣
		public static final int PHONE_EXCHANGE_RIGHT2 = 29;// 面试邀请体

		public static final int ZD_RIGHT = 30;// 职答信息体，自己发的消息
		public static final int ZD_LEFT = 31;// 职答信息体，别人发的消息
		
		public static final int VIDEO_LEFT = 32;// 视讯面试邀请
		
		public static final int COMPLEX_LEFT = 33;// 复合信息体样式
		
		/**
		 * Only received msgType 47 maps here. An own msgType 47 is absent from both the right-hand
		 * and the shared switch, so it ends as -1 and is drawn as the fallback row.
		 */
		public static final int VIDEO = 34;

	}

	/**
	 * 聊天行为回调接口
	 */
	public interface ChatActionListener {

		/**
		 * 感兴趣回调
		 */
		public void onInterest(MMessage message, int position, View view);

		/**
		 * 忽略回调
		 */
		public void onIgnore(MMessage message, int position, View view);

	}

	/**
	 * 聊天事件回调接口
	 */
	public interface ChatListener {

		public void onMessageClick(MMessage message);

		public void onAvatarClick(MMessage message, ImageView avatarView);

	}

	/**
	 * Used for inflation, resources, dialogs and starting activities. openImagePreview casts it to
	 * Activity, AdvantageAppraiseSpan to BaseActivity, and the interview and GIF grid clicks to
	 * NewPrivateMessageChatUI, so those paths throw ClassCastException for any other context.
	 */
	Context context;
	/**
	 * The caller's own list, not a copy: showDeleteDialog removes from it and loadComplexPage
	 * replaces entries in it, so the owner sees those changes. As with any ListView adapter, it
	 * should only change on the main thread and be followed by notifyDataSetChanged.
	 */
	List<MMessage> messages;
	/**
	 * Profile of the other party. It supplies avatars for received messages whose sidType is not
	 * 2, the logos on the ApplyBack2 and Dashan cards, the name and company for addToContacts and
	 * the name passed to AdvantageAppraiseActivity. Each read shown tolerates null, and
	 * showDeleteDialog skips the database delete while it is null.
	 */
	private MProfile profile;// 对方的资料
	/**
	 * Current user's id, parsed once in the constructor. Comparing fromUid with it decides the
	 * left or right layout and the avatar source, and it is passed to ImUtils.regroupId for every
	 * DAO update.
	 */
	int selfUid;
	/**
	 * Optional overlay, made visible in loadComplexPage's onStart and hidden in its onFinish.
	 */
	private LinearLayout loadingView;

	/**
	 * Taken from the application's requestQueue; used for GIF downloads and for the view report in
	 * sendViewRequest.
	 */
	private HttpManager2 apiClient;
	private ImageLoader imageLoader;
	// 用户头像展示
	private DisplayImageOptions avatarOptions;

	/**
	 * Memory- and disk-cached options for content images and square logos, with no loading,
	 * empty-URI or failure placeholder set.
	 */
	private DisplayImageOptions imageOptions;

	// 最小气泡宽度
	private final int minBubbleWidth;

	// 最大气泡宽度
	private final int maxBubbleWidth;

	// 气泡宽度变化步长
	private final int bubbleWidthStep;

	private ChatActionListener actionListener;

	private String pendingH5Url;

	public ChatMessageAdapter(Context context, List<MMessage> messages, MProfile profile, LinearLayout loadingView) {
		this.context = context;
		this.messages = messages;
		this.profile = profile;
		this.loadingView = loadingView;
		// selfUid is fixed here, so a later change of the signed-in user is not picked up by an
		// existing adapter.
		this.selfUid = StringUtils.toInt(CytavoApp.getUid());
		// Assumes the application object is a CytavoApp; any other Application class makes this
		// cast throw ClassCastException.
		this.apiClient = ((CytavoApp) this.context.getApplicationContext()).requestQueue;
		// 获取图片加载实例
		this.imageLoader = ImageLoader.getInstance();

		// Every avatar and round logo shows icon_avatar_default while loading, for a null or empty
		// URI and after a failed load.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
				.showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

		// Worked example at 2 px per dp: min is 170 px and max is 458 px, so the step is (458 -
		// 170) / 60 = 4.8, truncated to 4 by the int cast; a 10-second clip then gets 170 + 10 * 4
		// = 210 px in bindAudioView.
		minBubbleWidth = DensityUtil.dip2px(this.context, 85.0f);
		maxBubbleWidth = DensityUtil.dip2px(this.context, 229.0f);
		// 每秒录音对应的宽度增量，最长60秒
		bubbleWidthStep = (int) ((maxBubbleWidth - minBubbleWidth) * 1.0f / 60.0f);

	}

	// 评价消息
	private void bindAppraiseView(final int type, final MMessage message, final View view, final int position) {
		// Appraisal row for msgType 35, drawn with the plain text layouts. desc is parsed as HTML
		// and every link in it becomes an AppraiseSpan; a null content object or empty desc
		// returns after time, avatar and long press are set.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		final TextView contentView = ViewUtils.findCachedView(view, R.id.tv_chatcontent);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		contentView.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		MAppraiseText appraise = message.getContent(MAppraiseText.class);
		if (appraise == null)
			return;
		if (TextUtils.isEmpty(appraise.desc)) {
			return;
		}
		contentView.setText(Html.fromHtml(appraise.desc));
		CharSequence text = contentView.getText();
		// Html.fromHtml normally yields a Spannable; the check protects the cast inside
		// linkifyAppraiseText. LinkMovementMethod is what routes taps on the text to the clickable
		// spans.
		if (text instanceof Spannable) {
			contentView.setText(linkifyAppraiseText(type, text, appraise));
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	// 小猩猩评价
	private void bindAdvantageAppraiseView(final int type, final MMessage message, final View view, final int position) {
		// Same flow as bindAppraiseView for msgType 36, using MAdavantageAppraiseText. desc and
		// url are joined before HTML parsing, and only the anchors found in the joined HTML become
		// AdvantageAppraiseSpan links.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		final TextView contentView = ViewUtils.findCachedView(view, R.id.tv_chatcontent);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		contentView.setOnLongClickListener(new MessageLongClickListener(type, message, position));

		MAdavantageAppraiseText appraise = message.getContent(MAdavantageAppraiseText.class);
		if (appraise == null)
			return;
		// Java concatenation renders a null field as the four letters null, so the emptiness test
		// below is false unless both fields are empty strings.
		String string = appraise.desc + appraise.url;
		if (!TextUtils.isEmpty(string)) {
			contentView.setText(Html.fromHtml(string));
			CharSequence text = contentView.getText();
			if (text instanceof Spannable) {
				contentView.setText(linkifyAdvantageText(type, text, appraise));
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}

	}

	// 绑定视频消息视图
	private void bindVideoView(final int type, final MMessage message, final View view, final int position) {
		// Video row for received msgType 47: the cover loads from picUrl, and a tap starts
		// VideoPlayActivity with the video and thumbnail URLs as INTENT_URL and INTENT_THUMB. The
		// MVideo content is read without a null check, so the message must carry video content.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		final ImageView coverView = ViewUtils.findCachedView(view, R.id.iv_chat_video_cover);
		final View contentView = ViewUtils.findCachedView(view, R.id.fl_chat_video_content);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		final MVideo video = message.getContent(MVideo.class);
		imageLoader.displayImage(video.picUrl, coverView, imageOptions);
		
		contentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(context, VideoPlayActivity.class);
				in.putExtra("INTENT_URL", video.url);
				in.putExtra("INTENT_THUMB", video.picUrl);
				context.startActivity(in);
				
			}
		});
		contentView.setOnLongClickListener(new MessageLongClickListener(type, message, position));
	}
	// 投递进度反馈
	private void bindApplyBack1View(final int type, final MMessage message, final View view, final int position) {
		// ApplyBack1 card showing title, job name and salary from MApplyBack1Info. The message
		// goes into the tag_first slot of the content view, so the click handler reads whatever
		// message the recycled row holds at tap time rather than a captured one.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);

		final TextView tvTitle = ViewUtils.findCachedView(view, R.id.tv_title);
		final TextView tvRemark1 = ViewUtils.findCachedView(view, R.id.tv_remark1);
		final TextView tvRemark2 = ViewUtils.findCachedView(view, R.id.tv_remark2);

		final View content = ViewUtils.findCachedView(view, R.id.rl_chat_left);

		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		MApplyBack1Info info = message.getContent(MApplyBack1Info.class);
		if (info == null)
			return;
		tvTitle.setText(info.title);
		tvRemark1.setText(info.jobName);
		tvRemark2.setText(info.salary);

		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMessage message = (MMessage) v.getTag(R.id.tag_first);
				MApplyBack1Info info = message.getContent(MApplyBack1Info.class);
				// The schema must start with SCHEME_COMMAND_PREFIX. The command is the URI path
				// without its first nine characters, and the text after the last question mark is
				// split into key=value pairs. For a query of uid=42&from=im both pairs become
				// string extras and map entries; a pair without an equals sign is skipped, and
				// with no question mark lastIndexOf gives -1, so the whole schema is split.
				String schema = info.schema;
				Uri u = Uri.parse(schema);
				HashMap<String, String> extras = null;
				if (u != null && schema.startsWith(SCHEME_COMMAND_PREFIX)) {
					// A path shorter than nine characters throws StringIndexOutOfBoundsException
					// here.
					String command = u.getPath().substring(9);
					Intent intent = new Intent();
					String params = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] split = params.split("&");
					extras = new HashMap<String, String>();
					for (String p : split) {
						String[] kv = p.split("=");
						if (kv.length >= 2) {
							intent.putExtra(kv[0], kv[1]);
							extras.put(kv[0], kv[1]);
						}
					}
					ViewRequestBean requestBean = new ViewRequestBean();
					requestBean.fromUid = message.fromUid;
					requestBean.objectId = info.objectId;
					requestBean.id = message.id;
					// This card acts on the job-detail command only; GoudaJobInfoUI receives every
					// parsed pair as a string extra.
					if (VALUE_JOB_DETAIL.equals(command)) {
						intent.setClass(context, GoudaJobInfoUI.class);
						context.startActivity(intent);
					}

				}
			}

		});

	}

	// 求职者感兴趣
	private void bindApplyBack2View(final int type, final MMessage message, final View view, final int position) {
		// ApplyBack2 card for received msgType 40: name, an education line, a line of city,
		// experience and degree, the other party's avatar, and interest and ignore buttons whose
		// state comes from info.status.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);

		final ImageView ivLogo = ViewUtils.findCachedView(view, R.id.iv_logo);
		final TextView tvRemark1 = ViewUtils.findCachedView(view, R.id.tv_remark1);
		final TextView tvRemark2 = ViewUtils.findCachedView(view, R.id.tv_remark2);
		final TextView tvRemark3 = ViewUtils.findCachedView(view, R.id.tv_remark3);

		final TextView tvIgnore = ViewUtils.findCachedView(view, R.id.chat_dialog_ignore);
		final TextView tvAgree = ViewUtils.findCachedView(view, R.id.chat_dialog_agree);
		final View line = ViewUtils.findCachedView(view, R.id.line_middle);

		final View content = ViewUtils.findCachedView(view, R.id.rl_chat_left);

		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		MApplyBack2Info info = message.getContent(MApplyBack2Info.class);
		if (info == null)
			return;
		tvRemark1.setText(info.name);

		// 教育信息
		StringBuilder sb = new StringBuilder();
		// Education line: both parts give School | Major, one part gives just that part, and
		// neither gives an empty string.
		if (!StringUtils.isEmpty(info.schoolOrCorpName) && !StringUtils.isEmpty(info.majorOrPosition)) {
			sb.append(info.schoolOrCorpName);
			sb.append(" | ");
			sb.append(info.majorOrPosition);
		} else {
			if (!StringUtils.isEmpty(info.schoolOrCorpName)) {
				sb.append(info.schoolOrCorpName);
			} else if (!StringUtils.isEmpty(info.majorOrPosition)) {
				sb.append(info.majorOrPosition);
			}
		}
		tvRemark2.setText(sb.toString());

		// The detail line joins the present items with a bar. Experience is added only when
		// identity is non-zero, so city A, identity 0, any experience and degree B give A | B.
		List<String> infos = new ArrayList<String>();
		if (!StringUtils.isEmpty(info.city)) {
			infos.add(info.city);
		}
		// 经验和学历
		if (info.identity != 0 && !StringUtils.isEmpty(info.experience)) {
			infos.add(info.experience);
		}
		if (!StringUtils.isEmpty(info.degree)) {
			infos.add(info.degree);
		}
		tvRemark3.setText(StringUtils.join(infos, " | "));
		// The logo comes from the adapter-level profile rather than the message, so it follows
		// setProfile.
		imageLoader.displayImage(this.profile == null ? null : this.profile.getAvatar(), ivLogo, avatarOptions);
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is read from the clicked view's tag, matching the row's latest bind.
				MMessage message = (MMessage) v.getTag(R.id.tag_first);
				MApplyBack2Info info = message.getContent(MApplyBack2Info.class);
				// A non-empty h5Url takes priority over the schema: it is parked in pendingH5Url
				// and an IM operation is posted, and sendIMOperate opens the card only after a
				// zero response code.
				if (!StringUtils.isEmpty(info.h5Url)) {
					pendingH5Url = info.h5Url;
					// 发起请求
					ViewRequestBean requestBean = new ViewRequestBean();
					requestBean.fromUid = message.fromUid;
					requestBean.objectId = info.objectId;
					requestBean.id = message.id;
					sendIMOperate(requestBean);
				} else {
					String schema = info.schema;
					Uri u = Uri.parse(schema);
					HashMap<String, String> extras = null;
					if (u != null && schema.startsWith(SCHEME_COMMAND_PREFIX)) {
						String command = u.getPath().substring(9);
						Intent intent = new Intent();
						String params = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
						String[] split = params.split("&");
						extras = new HashMap<String, String>();
						for (String p : split) {
							String[] kv = p.split("=");
							if (kv.length >= 2) {
								intent.putExtra(kv[0], kv[1]);
								extras.put(kv[0], kv[1]);
							}
						}
						ViewRequestBean requestBean = new ViewRequestBean();
						requestBean.fromUid = message.fromUid;
						requestBean.objectId = info.objectId;
						requestBean.id = message.id;
						if (VALUE_JOB_DETAIL.equals(command)) {
							intent.setClass(context, GoudaJobInfoUI.class);
							context.startActivity(intent);
						} else if (VALUE_PROFILE.equals(command)) {
							EventTracker.onEvent(context, "ProfileMesClick");
							String uid = extras.get("uid");
							if (!StringUtils.isEmpty(uid))
								openSelfCard(uid);
						} else if (VALUE_RESUME.equals(command)) {
							// For the resume command a view report is posted first, unless the
							// sender's id written as a string equals the user token, and then
							// openSelfCard2 opens the card.
							if (!CytavoApp.getInstance().getUserToken().equals(String.valueOf(message.fromUid))) {
								sendViewRequest(requestBean);
							}
							EventTracker.onEvent(context, "ProfileMesClick");
							String uid = extras.get("uid");
							if (!StringUtils.isEmpty(uid))
								openSelfCard2(uid);
						}

					}
				}
			}

		});
		// Both buttons pass the message and the bind-time position to actionListener; without a
		// listener a tap only records the analytics event.
		tvIgnore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "ProfileMesIgnore");
				if (actionListener != null) {
					actionListener.onIgnore(message, position, v);
				}
			}

		});
		tvAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "ProfileMesInterest");
				if (actionListener != null) {
					actionListener.onInterest(message, position, v);
				}
			}
		});
		// Status -1 and any unlisted value show both buttons; 5 and 8 show one read-only label.
		// Clearing the ignore listener stops that label from calling onIgnore, and the next bind
		// restores it because both listeners are set again above before this switch runs.
		switch (info.status) {
		case -1:// none
			tvAgree.setVisibility(View.VISIBLE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tvAgree.setText("感兴趣");
			tvIgnore.setText("忽略");
			break;
		case 5:// interest
			tvAgree.setVisibility(View.GONE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			tvIgnore.setText("已感兴趣");
			tvIgnore.setOnClickListener(null);
			break;
		case 8: {// 忽略
			tvAgree.setVisibility(View.GONE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			tvIgnore.setText("已忽略");
			tvIgnore.setOnClickListener(null);
			break;
		}
		default:
			tvAgree.setVisibility(View.VISIBLE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tvAgree.setText("感兴趣");
			tvIgnore.setText("忽略");
			break;
		}
	}

	// 面试邀请
	private void bindApplyBack3View(final int type, final MMessage message, final View view, final int position) {
		// Interview-invite card for received msgType 41; it reuses MApplyBack1Info for the date,
		// contact, phone and address fields.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);

		final TextView tvRemark1 = ViewUtils.findCachedView(view, R.id.tv_remark1);
		final TextView tvRemark2 = ViewUtils.findCachedView(view, R.id.tv_remark2);
		final TextView tvRemark3 = ViewUtils.findCachedView(view, R.id.tv_remark3);
		final TextView tvRemark4 = ViewUtils.findCachedView(view, R.id.tv_remark4);

		final TextView tvIgnore = ViewUtils.findCachedView(view, R.id.chat_dialog_ignore);
		final TextView tvAgree = ViewUtils.findCachedView(view, R.id.chat_dialog_agree);
		final View line = ViewUtils.findCachedView(view, R.id.line_middle);

		final View bottomLine = ViewUtils.findCachedView(view, R.id.bottom_line);
		final View buttonLayout = ViewUtils.findCachedView(view, R.id.chat_dialog_button_layout);

		final View content = ViewUtils.findCachedView(view, R.id.rl_chat_left);

		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));

		MApplyBack1Info info = message.getContent(MApplyBack1Info.class);
		if (info == null)
			return;

		// 设置面试信息
		tvRemark1.setText(info.interviewDate);
		tvRemark2.setText(info.interviewContact);
		tvRemark3.setText(info.interviewTel);
		tvRemark4.setText(info.interviewAddress);
		String objId = info.objectId;
		// The objectId tag on both buttons gives the action listener, which receives the clicked
		// view, a way to read the invite id.
		tvIgnore.setTag(objId);
		tvAgree.setTag(objId);

		tvIgnore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "ProfileMesIgnore");
				if (actionListener != null) {
					actionListener.onIgnore(message, position, v);
				}
			}
		});

		tvAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "ProfileMesInterest");
				if (actionListener != null) {
					actionListener.onInterest(message, position, v);
				}
			}
		});
		// Status 0 hides the button row and its divider; 12 and 13 show a read-only label; any
		// other value shows accept and ignore. Each branch sets the row and divider visibility
		// because a recycled row may come from a message in a different status.
		switch (info.status) {
		case 0:// none
			bottomLine.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			break;
		case 12:// 已接受
			bottomLine.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);

			tvAgree.setVisibility(View.GONE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			tvIgnore.setText("已接受");
			tvIgnore.setOnClickListener(null);
			break;
		case 13: {// 忽略
			bottomLine.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);

			tvAgree.setVisibility(View.GONE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			tvIgnore.setText("已忽略");
			tvIgnore.setOnClickListener(null);
			break;
		}
		default:
			bottomLine.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);

			tvAgree.setVisibility(View.VISIBLE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tvAgree.setText("接受");
			tvIgnore.setText("忽略");
			break;
		}
	}

	// 大闪感兴趣
	private void bindDashanInterestView(final int type, final MMessage message, final View view, final int position) {
		// Dashan card for received msgType 39, drawn with the ApplyBack2 layout and the same text
		// rules as bindApplyBack2View. Its click handles only the profile command, and its status
		// codes differ: 0 and unlisted values show both buttons, 1 is interest and 3 is ignored.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);

		final ImageView ivLogo = ViewUtils.findCachedView(view, R.id.iv_logo);
		final TextView tvRemark1 = ViewUtils.findCachedView(view, R.id.tv_remark1);
		final TextView tvRemark2 = ViewUtils.findCachedView(view, R.id.tv_remark2);
		final TextView tvRemark3 = ViewUtils.findCachedView(view, R.id.tv_remark3);

		final TextView tvIgnore = ViewUtils.findCachedView(view, R.id.chat_dialog_ignore);
		final TextView tvAgree = ViewUtils.findCachedView(view, R.id.chat_dialog_agree);
		final View line = ViewUtils.findCachedView(view, R.id.line_middle);

		final View content = ViewUtils.findCachedView(view, R.id.rl_chat_left);

		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		MDashanInterestInfo info = message.getContent(MDashanInterestInfo.class);
		if (info == null)
			return;
		tvRemark1.setText(info.name);

		// 教育信息
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(info.schoolOrCorpName) && !StringUtils.isEmpty(info.majorOrPosition)) {
			sb.append(info.schoolOrCorpName);
			sb.append(" | ");
			sb.append(info.majorOrPosition);
		} else {
			if (!StringUtils.isEmpty(info.schoolOrCorpName)) {
				sb.append(info.schoolOrCorpName);
			} else if (!StringUtils.isEmpty(info.majorOrPosition)) {
				sb.append(info.majorOrPosition);
			}
		}
		tvRemark2.setText(sb.toString());

		List<String> infos = new ArrayList<String>();
		if (!StringUtils.isEmpty(info.city)) {
			infos.add(info.city);
		}
		// 经验和学历
		if (info.identity != 0 && !StringUtils.isEmpty(info.experience)) {
			infos.add(info.experience);
		}
		if (!StringUtils.isEmpty(info.degree)) {
			infos.add(info.degree);
		}
		tvRemark3.setText(StringUtils.join(infos, " | "));
		imageLoader.displayImage(this.profile == null ? null : this.profile.getAvatar(), ivLogo, avatarOptions);
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMessage message = (MMessage) v.getTag(R.id.tag_first);
				MDashanInterestInfo info = message.getContent(MDashanInterestInfo.class);
				String schema = info.schema;
				Uri u = Uri.parse(schema);
				HashMap<String, String> extras = null;
				if (u != null && schema.startsWith(SCHEME_COMMAND_PREFIX)) {
					String command = u.getPath().substring(9);
					Intent intent = new Intent();
					String params = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] split = params.split("&");
					extras = new HashMap<String, String>();
					for (String p : split) {
						String[] kv = p.split("=");
						if (kv.length >= 2) {
							intent.putExtra(kv[0], kv[1]);
							extras.put(kv[0], kv[1]);
						}
					}
					ViewRequestBean requestBean = new ViewRequestBean();
					requestBean.fromUid = message.fromUid;
					requestBean.objectId = info.objectId;
					requestBean.id = message.id;
					if (VALUE_PROFILE.equals(command)) {
						EventTracker.onEvent(context, "ProfileMesClick");
						String uid = extras.get("uid");
						if (!StringUtils.isEmpty(uid))
							openSelfCard(uid);
					}

				}
			}

		});
		tvIgnore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "ProfileMesIgnore");
				if (actionListener != null) {
					actionListener.onIgnore(message, position, v);
				}
			}

		});
		tvAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "ProfileMesInterest");
				if (actionListener != null) {
					actionListener.onInterest(message, position, v);
				}
			}
		});
		switch (info.status) {
		case 0:// none
			tvAgree.setVisibility(View.VISIBLE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tvAgree.setText("感兴趣");
			tvIgnore.setText("忽略");
			break;
		case 1:// interest
			tvAgree.setVisibility(View.GONE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			tvIgnore.setText("已感兴趣");
			tvIgnore.setOnClickListener(null);
			break;
		case 3: {// 忽略
			tvAgree.setVisibility(View.GONE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			tvIgnore.setText("已忽略");
			tvIgnore.setOnClickListener(null);
			break;
		}
		default:
			tvAgree.setVisibility(View.VISIBLE);
			tvIgnore.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tvAgree.setText("感兴趣");
			tvIgnore.setText("忽略");
			break;
		}
	}

	private void bindLinkView(final int type, final MMessage message, final View view, final int position) {

		// Image-and-text link card for msgType 14. The tappable view differs by side:
		// tv_chatcontent for LINK_RIGHT, which also reflects send status, and rl_chat_left
		// otherwise, so the tag and click listener land on whichever view was chosen.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		final TextView tvTitle = ViewUtils.findCachedView(view, R.id.tv_title);
		final ImageView ivLogo = ViewUtils.findCachedView(view, R.id.iv_logo);
		final CircleImageView civLogo = ViewUtils.findCachedView(view, R.id.civ_logo);
		final TextView tvRemark1 = ViewUtils.findCachedView(view, R.id.tv_remark1);
		final TextView tvRemark2 = ViewUtils.findCachedView(view, R.id.tv_remark2);
		final TextView tvRemark3 = ViewUtils.findCachedView(view, R.id.tv_remark3);
		View content = ViewUtils.findCachedView(view, R.id.tv_chatcontent);
		if (type == MessageViewType.LINK_RIGHT) {
			View view_resend = ViewUtils.findCachedView(view, R.id.layout_resend);
			View view_arrivedtime = ViewUtils.findCachedView(view, R.id.layout_arrived_time);
			// Status 2 disables the long-press menu while sending, 0 enables it, and 1 shows the
			// resend button, which hands the message and position to resendListener.
			switch (message.status) {
			case 2:// 发送中
				view_resend.setVisibility(View.GONE);
				view_arrivedtime.setVisibility(View.GONE);
				content.setOnLongClickListener(null);
				break;
			case 0:// 已发送
				view_resend.setVisibility(View.GONE);
				content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			case 1:// 发送失败
				view_resend.setVisibility(View.VISIBLE);
				view_arrivedtime.setVisibility(View.GONE);
				view_resend.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (resendListener != null)
							resendListener.onResend(message, position);
					}
				});
				content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			}
		} else {
			content = ViewUtils.findCachedView(view, R.id.rl_chat_left);
			content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		MImgTxtLinkInfo message_left = message.getContent(MImgTxtLinkInfo.class);
		// A null content object returns after the long press is wired and before the click
		// listener is set.
		if (message_left == null)
			return;
		tvTitle.setText(message.getContent(MImgTxtLinkInfo.class).title);
		String remarks = message.getContent(MImgTxtLinkInfo.class).body;
		// The body fills up to three remark rows, one per line. A body made only of newlines, such
		// as a single newline, splits into an empty array because split drops trailing empty
		// strings, which is the case 0 branch; only the first three lines are written.
		if (TextUtils.isEmpty(remarks)) {

			tvRemark1.setVisibility(View.GONE);
			tvRemark2.setVisibility(View.GONE);
			tvRemark3.setVisibility(View.GONE);
		} else {
			String[] split = remarks.split("\n");
			switch (split.length) {
			case 0:
				tvRemark1.setVisibility(View.GONE);
				tvRemark2.setVisibility(View.GONE);
				tvRemark3.setVisibility(View.GONE);
				break;
			case 1:
				tvRemark1.setVisibility(View.VISIBLE);
				tvRemark2.setVisibility(View.GONE);
				tvRemark3.setVisibility(View.GONE);
				break;
			case 2:
				tvRemark1.setVisibility(View.VISIBLE);
				tvRemark2.setVisibility(View.VISIBLE);
				tvRemark3.setVisibility(View.GONE);
				break;
			case 3:
				tvRemark1.setVisibility(View.VISIBLE);
				tvRemark2.setVisibility(View.VISIBLE);
				tvRemark3.setVisibility(View.VISIBLE);
				break;
			}

			for (int i = 0; i < split.length; i++) {
				if (i == 0) {
					tvRemark1.setText(split[i]);
				}
				if (i == 1) {
					tvRemark2.setText(split[i]);
				}
				if (i == 2) {
					tvRemark3.setText(split[i]);
				}
			}
		}
		int subType = message_left.subType;
		// Subtypes 1401 and 1402 show the logo in the circular view with avatar fallbacks; every
		// other subtype uses the square view with imageOptions. Both visibilities are set in each
		// branch because the row may be recycled.
		switch (subType) {
		case 1401: {
			ivLogo.setVisibility(View.GONE);
			civLogo.setVisibility(View.VISIBLE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, civLogo, avatarOptions);
			break;
		}
		case 1402: {
			ivLogo.setVisibility(View.GONE);
			civLogo.setVisibility(View.VISIBLE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, civLogo, avatarOptions);
			break;
		}
		default:
			ivLogo.setVisibility(View.VISIBLE);
			civLogo.setVisibility(View.GONE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, ivLogo, imageOptions);
			break;
		}
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMessage message = (MMessage) v.getTag(R.id.tag_first);
				MImgTxtLinkInfo info = message.getContent(MImgTxtLinkInfo.class);
				// Same schema routing as the other cards, handling the job-detail, profile and
				// resume commands.
				String schema = info.schema;
				Uri u = Uri.parse(schema);
				HashMap<String, String> extras = null;
				if (u != null && schema.startsWith(SCHEME_COMMAND_PREFIX)) {
					String command = u.getPath().substring(9);
					Intent intent = new Intent();
					String params = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] split = params.split("&");
					extras = new HashMap<String, String>();
					for (String p : split) {
						String[] kv = p.split("=");
						if (kv.length >= 2) {
							intent.putExtra(kv[0], kv[1]);
							extras.put(kv[0], kv[1]);
						}
					}
					ViewRequestBean requestBean = new ViewRequestBean();
					requestBean.fromUid = message.fromUid;
					requestBean.objectId = info.objectId;
					requestBean.id = message.id;
					if (VALUE_JOB_DETAIL.equals(command)) {
						intent.setClass(context, GoudaJobInfoUI.class);
						context.startActivity(intent);
					} else if (VALUE_PROFILE.equals(command)) {
						EventTracker.onEvent(context, "ProfileMesClick");
						String uid = extras.get("uid");
						if (!StringUtils.isEmpty(uid))
							openSelfCard(uid);
					} else if (VALUE_RESUME.equals(command)) {
						if (!CytavoApp.getInstance().getUserToken().equals(String.valueOf(message.fromUid))) {
							sendViewRequest(requestBean);
						}
						EventTracker.onEvent(context, "ProfileMesClick");
						String uid = extras.get("uid");
						if (!StringUtils.isEmpty(uid))
							openSelfCard2(uid);
					}

				}
			}
		});
	}

	private void bindZhiDaView(int type, MMessage message, View view, final int position) {

		// ZhiDa row for msgType 45 in either direction. The MZhiDa is stored as the view's plain
		// tag and read back at tap time, so the click follows the row's latest bind.
		final TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		final ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		final TextView title = ViewUtils.findCachedView(view, R.id.tv_title);
		final TextView op = ViewUtils.findCachedView(view, R.id.tv_op);

		final View content;

		content = ViewUtils.findCachedView(view, R.id.rl_chat);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));

		MZhiDa zd = message.getContent(MZhiDa.class);
		if (zd == null)
			return;

		title.setText(zd.text);
		op.setText(zd.buttonContent);

		content.setTag(zd);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int zdType = 0;
				MZhiDa zd = (MZhiDa) v.getTag();
				if (zd == null) {
					return;
				}
				// zd.type chooses the screen and the zdType reported afterwards: 1 gives 19, 2
				// gives 20 for ZD_LEFT (which also passes qAnswerId) or 22 otherwise, 3 gives 21
				// and 4 gives 23. Any other type starts nothing and still reports with zdType 0.
				switch (zd.type) {
				case 1:
					zdType = 19;
					Intent intent = new Intent();
					intent.setClass(context, ZhiDaMainActivity.class);
					context.startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent();
					// ZD_LEFT 为职答回复的消息，需要带上 qAnswerId
					if (type == MessageViewType.ZD_LEFT) {
						intent2.setClass(context, AnsweredDetailActivity.class);
						intent2.putExtra("questionId", zd.questionId);
						intent2.putExtra("qAnswerId", zd.qanswerId);
						zdType = 20;
						context.startActivity(intent2);
					} else {
						intent2.setClass(context, AnsweredDetailActivity.class);
						intent2.putExtra("questionId", zd.questionId);
						zdType = 22;
						context.startActivity(intent2);
					}
					break;
				case 3:
					zdType = 21;
					Intent intent3 = new Intent();
					intent3.setClass(context, AnsweredDetailActivity.class);
					intent3.putExtra("questionId", zd.questionId);
					context.startActivity(intent3);
					break;
				case 4:// 看答主详情
					Intent intent4 = new Intent();
					intent4.putExtra("zduid", zd.answerUid);
					intent4.setClass(context, ZdAnswerPersonDetailActivity.class);
					context.startActivity(intent4);
					zdType = 23;
					break;
				}
				NetworkUtils.reportClick(context, 5, zdType, this);
			}
		});
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when showDeleteDialog removes a row; BaseAdapter
		// reports ids as not stable by default.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest MessageViewType value, 34. A -1 from getItemViewType equals the
		// framework's ignore value, so those rows are never recycled and always reach getView's
		// default case with a null convertView.
		return 35;
	}

	@Override
	public int getItemViewType(int position) {
		// Direction is decided first: a fromUid different from selfUid selects the left-hand
		// switch, otherwise the right-hand one. A msgType missing from its direction's switch
		// falls through to the shared switch; for example an own msgType 37 appears in neither, so
		// -1 is returned and getView draws item_chat_other.
		MMessage message = messages.get(position);
		if (message.fromUid != selfUid) {// 收到的消息
			switch (message.msgType) {
			case 11:
				return MessageViewType.TEXT_LEFT;
			case 12:
				return MessageViewType.SOUND_LEFT;
			case 13:
				return MessageViewType.IMAGE_LEFT;
			case 14:
				return MessageViewType.LINK_LEFT;
			case 15:
				return MessageViewType.PHONE_EXCHANGE_LEFT;
			case 17:
				return MessageViewType.FRIEND_LEFT;
			case 35:
				return MessageViewType.APPRAISE_LEFT;
			case 36:
				return MessageViewType.ADVANTAGE_LEFT;
			case 37:
				return MessageViewType.APPLY_BACK1_LEFT;
			case 38:
				return MessageViewType.GIF_LEFT;
			case 39:
				return MessageViewType.DASHAN_INTEREST_LEFT;
			case 40:
				return MessageViewType.APPLY_BACK2_LEFT;
			case 41:
				return MessageViewType.APPLY_BACK3_LEFT;
			// Received 42 is VIDEO_LEFT while own 42 is PHONE_EXCHANGE_RIGHT2; getView binds both
			// with bindInterviewInviteView.
			case 42:
				return MessageViewType.VIDEO_LEFT;
			// msgType 43 shares the plain text row with 11, in both directions.
			case 43:
				return MessageViewType.TEXT_LEFT;
			case 45:
				return MessageViewType.ZD_LEFT;
			case 46:
				return MessageViewType.COMPLEX_LEFT;
			case 47:
				return MessageViewType.VIDEO;
			default:
				break;
			}
		} else {// 自己发的消息
			switch (message.msgType) {
			case 11:
				return MessageViewType.TEXT_RIGHT;
			case 12:
				return MessageViewType.SOUND_RIGHT;
			case 13:
				return MessageViewType.IMAGE_RIGHT;
			case 14:
				return MessageViewType.LINK_RIGHT;
			case 15:
				return MessageViewType.PHONE_EXCHANGE_RIGHT;
			case 17:
				return MessageViewType.FRIEND_RIGHT;
			case 35:
				return MessageViewType.APPRAISE_RIGHT;
			case 36:
				return MessageViewType.ADVANTAGE_RIGHT;
			case 38:
				return MessageViewType.GIF_RIGHT;
			case 42:
				return MessageViewType.PHONE_EXCHANGE_RIGHT2;
			case 43:
				return MessageViewType.TEXT_RIGHT;
			case 45:
				return MessageViewType.ZD_RIGHT;
			default:
				break;
			}
		}
		// 与收发方向无关的消息类型
		switch (message.msgType) {
		// Reached from either direction, so these types look the same whoever sent them; anything
		// not listed returns -1.
		case 16:
			return MessageViewType.PHONE_TEXT;
		case 21:
			return MessageViewType.TIPS;
		case 22:
			return MessageViewType.LINK_CENTER;
		case 23:
			return MessageViewType.TIPS_SHIELD;
		case 32:
			return MessageViewType.SECRETARY_CENTER;
		case 101:
			return MessageViewType.OPENING_WHITE;
		case 102:
			return MessageViewType.OPENING_WHITE_NEW;
		default:
			return -1;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycling relies on ListView only handing back a convertView made for the same view
		// type, which is why each case inflates only on null and then always rebinds. The
		// appraisal and advantage kinds reuse the text layouts and DASHAN_INTEREST_LEFT reuses the
		// ApplyBack2 layout, so their binders must only look up ids those layouts contain.
		int type = this.getItemViewType(position);
		final MMessage message = messages.get(position);
		switch (type) {
		case MessageViewType.TEXT_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_left, parent,
						false);
			}
			bindTextView(type, message, convertView, position);
			break;
		case MessageViewType.TEXT_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_right, parent,
						false);
			}
			bindTextView(type, message, convertView, position);
			break;
		case MessageViewType.IMAGE_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_image_left, parent,
						false);
			}
			bindImageView(type, message, convertView, position);
			break;
		case MessageViewType.IMAGE_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_image_right, parent,
						false);
			}
			bindImageView(type, message, convertView, position);
			break;
		case MessageViewType.SOUND_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_sound_left, parent,
						false);
			}
			bindAudioView(type, message, convertView, position);
			break;
		case MessageViewType.SOUND_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_sound_right, parent,
						false);
			}
			bindAudioView(type, message, convertView, position);
			break;
		case MessageViewType.LINK_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_link_left, parent,
						false);
			}
			bindLinkView(type, message, convertView, position);

			break;
		case MessageViewType.LINK_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_link_right, parent,
						false);
			}
			bindLinkView(type, message, convertView, position);

			break;
		case MessageViewType.TIPS:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_tips, parent, false);
			}
			bindTipsView(message, convertView);
			break;
		case MessageViewType.PHONE_EXCHANGE_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_phone_exchange_right,
						parent, false);
			}
			bindPhoneExchangeRightView(message, convertView, position);
			break;
		case MessageViewType.PHONE_EXCHANGE_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_phone_exchange_left,
						parent, false);
			}
			bindStatusView(type, message, convertView, position);
			break;
		case MessageViewType.PHONE_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_phone_text, parent,
						false);
			}
			bindPhoneTextView(type, message, convertView, position);
			break;
		case MessageViewType.FRIEND_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_friend_right, parent,
						false);
			}
			bindResendStatus(type, message, convertView, position);
			break;
		case MessageViewType.FRIEND_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.item_chat_friend_left, parent, false);
			}
			bindFriendView(type, message, convertView, position);
			break;

		case MessageViewType.TIPS_SHIELD:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_tips_shield, parent,
						false);
			}
			bindProfileModifyView(message, convertView);
			break;
		case MessageViewType.LINK_CENTER:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_link_center, parent,
						false);
			}
			bindLinkCenterView(type, message, convertView, position);
			break;

		case MessageViewType.OPENING_WHITE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.opening_white, parent, false);
			}
			bindOpenersView(message, convertView);
			break;
		case MessageViewType.SECRETARY_CENTER:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_secretary_center, parent,
						false);
			}
			bindChanceTalkView(type, message, convertView, position);
			break;
		case MessageViewType.APPRAISE_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_left, parent,
						false);
			}
			bindAppraiseView(type, message, convertView, position);
			break;
		case MessageViewType.APPRAISE_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_right, parent,
						false);
			}
			bindAppraiseView(type, message, convertView, position);
			break;
		case MessageViewType.ADVANTAGE_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_left, parent,
						false);
			}
			bindAdvantageAppraiseView(type, message, convertView, position);
			break;
		case MessageViewType.ADVANTAGE_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_right, parent,
						false);
			}
			bindAdvantageAppraiseView(type, message, convertView, position);
			break;
		case MessageViewType.GIF_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_gif_left, parent, false);
			}
			bindGifView(type, message, convertView, position);
			break;
		case MessageViewType.GIF_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_gif_right, parent, false);
			}
			bindGifView(type, message, convertView, position);
			break;
		case MessageViewType.OPENING_WHITE_NEW:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.opening_white_new, parent, false);
			}
			// The new-style opener row carries no message data; it only gets the fixed GIF grid.
			setupGifGrid(convertView);
			break;
		case MessageViewType.APPLY_BACK1_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_apply_back1_left, parent,
						false);
			}
			bindApplyBack1View(type, message, convertView, position);
			break;
		case MessageViewType.APPLY_BACK2_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_apply_back2_left, parent,
						false);
			}
			bindApplyBack2View(type, message, convertView, position);
			break;
		case MessageViewType.APPLY_BACK3_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_apply_back3_left, parent,
						false);
			}
			bindApplyBack3View(type, message, convertView, position);
			break;
		case MessageViewType.DASHAN_INTEREST_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_apply_back2_left, parent,
						false);
			}
			bindDashanInterestView(type, message, convertView, position);
			break;
		case MessageViewType.PHONE_EXCHANGE_RIGHT2: {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_phone_exchange_right2,
						parent, false);
			}
			bindInterviewInviteView(type, message, convertView, position);
		}
			break;
		case MessageViewType.VIDEO_LEFT: {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_video_left,
						parent, false);
			}
			bindInterviewInviteView(type, message, convertView, position);
		}
			break;
		case MessageViewType.ZD_RIGHT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_zd_right, parent, false);
			}
			bindZhiDaView(type, message, convertView, position);
			break;
		case MessageViewType.ZD_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_zd_left, parent, false);
			}
			bindZhiDaView(type, message, convertView, position);
			break;
		case MessageViewType.COMPLEX_LEFT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_complex_left, parent, false);
			}
			bindComplexView(type, message, convertView, position);
			break;
		case MessageViewType.VIDEO:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_video, parent, false);
			}
			bindVideoView(type, message, convertView, position);
			break;
		// Covers -1 and any kind without a case; bindOtherView shows the update prompt.
		default:// 其他样式
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_other, parent, false);
			}
			bindOtherView(type, message, convertView, position);
		}
		return convertView;
	}

	/**
	 * 适配图片信息类型
	 * 
	 * @param convertView
	 * @param message
	 */

	private void bindImageView(final int type, final MMessage message, View convertView, final int position) {
		// Image row for msgType 13. A tinyUrl without the text http is treated as a local file and
		// shown at once; otherwise status drives a download cycle: 2 starts loadImageMessage and
		// moves to 3, 3 shows the placeholder with a spinner, and 1 shows the cracked image that
		// retries on tap. A finished download rewrites tinyUrl to the cached file, so later binds
		// take the local branch.
		TextView timeView = ViewUtils.findCachedView(convertView, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_userhead);
		ImageView imageView = ViewUtils.findCachedView(convertView, R.id.chat_image);
		View content = ViewUtils.findCachedView(convertView, R.id.layout_content);
		ImageView bubble = ViewUtils.findCachedView(convertView, R.id.bubble_image);
		ProgressBar progress = ViewUtils.findCachedView(convertView, R.id.progress);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		MImage image = message.getContent(MImage.class);
		if (type == MessageViewType.IMAGE_RIGHT) {
			View sendError = ViewUtils.findCachedView(convertView, R.id.layout_resend);
			View view_arrivedtime = ViewUtils.findCachedView(convertView, R.id.layout_arrived_time);

			if (!image.tinyUrl.contains("http")) {

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and
				// returns null, without allocating pixels.
				opts.inJustDecodeBounds = true;
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(image.tinyUrl, opts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int width = opts.outWidth;
				int height = opts.outHeight;
				// The bitmap shown comes from ImageUtils.zoomImgDown called with 256, 256 and 100,
				// and the row is sized to that bitmap.
				bitmap = ImageUtils.zoomImgDown(image.tinyUrl, null, 256, 256, 100);
				imageView.setImageBitmap(bitmap);
				ViewGroup.LayoutParams params = imageView.getLayoutParams();

				// The picture's own LayoutParams object is resized to the bitmap and then set on
				// the bubble too, so both share one size; a null or zero-sized bitmap leaves the
				// previous size in place.
				if (bitmap != null
						&& (bitmap.getHeight() > 0 && bitmap.getWidth() > 0)) {

					params.height = bitmap.getHeight();
					params.width = bitmap.getWidth();

				}
				bubble.setLayoutParams(params);

				// For own local images the send status controls the spinner, the resend button and
				// whether the long-press menu is active, as in the text row.
				switch (message.status) {
				case 2:// 发送中
					progress.setVisibility(View.VISIBLE);
					sendError.setVisibility(View.GONE);
					view_arrivedtime.setVisibility(View.GONE);
					content.setOnLongClickListener(null);
					break;
				case 0:// 已发送
					progress.setVisibility(View.GONE);
					sendError.setVisibility(View.GONE);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					break;
				case 1:// 发送失败
					progress.setVisibility(View.GONE);
					sendError.setVisibility(View.VISIBLE);
					view_arrivedtime.setVisibility(View.GONE);
					sendError.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (resendListener != null)
								resendListener.onResend(message, position);
						}
					});
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					break;
				}
				content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openImagePreview(message);
					}
				});
			} else {
				switch (message.status) {
				case 2:
					// Moving to status 3 before loadImageMessage keeps a rebind during the
					// download from starting a second one; the database only sees the status when
					// the load finishes.
					message.status = 3;
					loadImageMessage(convertView, message, image.tinyUrl);
					content.setOnLongClickListener(null);
					break;
				case 1:
					showCrackedImage(convertView, message, image.tinyUrl);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					break;
				case 3:
					progress.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.chat_picture_default);
					bubble.setLayoutParams(imageView.getLayoutParams());
					content.setOnClickListener(null);
					content.setOnLongClickListener(null);
					break;
				}
			}

		} else {

			// Received images with a local path are already downloaded, so no send state applies:
			// the spinner is hidden and preview and delete are enabled.
			if (!image.tinyUrl.contains("http")) {
				progress.setVisibility(View.GONE);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(image.tinyUrl, opts);
				} catch (Exception e) {
					e.printStackTrace();
					CrashHandler.saveCrashLog(e);
				}

				int width = opts.outWidth;
				int height = opts.outHeight;
				bitmap = ImageUtils.zoomImgDown(image.tinyUrl, null, 256, 256, 100);
				imageView.setImageBitmap(bitmap);
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				if (bitmap != null
						&& (bitmap.getHeight() > 0 && bitmap.getWidth() > 0)) {

					params.height = bitmap.getHeight();
					params.width = bitmap.getWidth();

				}
				bubble.setLayoutParams(params);

				content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openImagePreview(message);
					}
				});
				content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
			} else

			{
				switch (message.status) {
				case 2:
					message.status = 3;
					loadImageMessage(convertView, message, image.tinyUrl);
					content.setOnLongClickListener(null);
					break;
				case 1:
					showCrackedImage(convertView, message, image.tinyUrl);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					break;
				case 3:
					progress.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.chat_picture_default);
					bubble.setLayoutParams(imageView.getLayoutParams());
					content.setOnClickListener(null);
					content.setOnLongClickListener(null);
					break;
				}
			}
		}
	}

	/**
	 * 绑定面试邀请信息视图
	 */
	private void bindInterviewInviteView(final int type, final MMessage message, final View convertView,
			final int position) {
		// Shared by own msgType 42, with send status and resend, and received 42. The title shows
		// describe or empty text when it is missing, and picUrl loads with avatar fallbacks.
		TextView timeView = ViewUtils.findCachedView(convertView, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_userhead);
		View contentLayout = ViewUtils.findCachedView(convertView, R.id.content_layout);
		TextView titleTextView = ViewUtils.findCachedView(convertView, R.id.tv_right);
		ImageView snapshotImageView = ViewUtils.findCachedView(convertView, R.id.iv_right);

		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		MInterViewInviteInfo info = message.getContent(MInterViewInviteInfo.class);
		if (info != null) {
			titleTextView.setText(StringUtils.isEmpty(info.describe) == true ? "" : info.describe);
			imageLoader.displayImage(info.picUrl, snapshotImageView, avatarOptions);
		}
		if (type == MessageViewType.PHONE_EXCHANGE_RIGHT2) {
			View sendError = ViewUtils.findCachedView(convertView, R.id.layout_resend);
			View view_arrivedtime = ViewUtils.findCachedView(convertView, R.id.layout_arrived_time);
			switch (message.status) {
			case 2:// 发送中
				sendError.setVisibility(View.GONE);
				view_arrivedtime.setVisibility(View.GONE);
				contentLayout.setOnLongClickListener(null);
				break;
			case 0:// 已发送
				sendError.setVisibility(View.GONE);
				contentLayout.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			case 1:// 发送失败
				sendError.setVisibility(View.VISIBLE);
				view_arrivedtime.setVisibility(View.GONE);
				sendError.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (resendListener != null)
							resendListener.onResend(message, position);
					}
				});
				contentLayout.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			}
		} else {
			contentLayout.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		// A tap asks the chat screen to run videoPerTask; the cast requires the context to be
		// NewPrivateMessageChatUI.
		contentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((NewPrivateMessageChatUI) context).videoPerTask();
			}
		});
	}

	private void bindOtherView(int type, MMessage message, View view, int position) {
		// Fallback row for unrecognised kinds: fixed HTML text from resources, and a tap starts an
		// update check through AppUpdateManager.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		TextView contentView = ViewUtils.findCachedView(view, R.id.other_text);
		bindShowTime(message, timeView);
		contentView.setText(Html.fromHtml(context
				.getString(R.string.chat_other_text)));
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUpdateManager ut = new AppUpdateManager(context);
				ut.checkUpdate(null);
			}
		});
	}

	private void bindStatusView(final int type, final MMessage message, View view, final int position) {
		// Received phone-exchange request. MStatus.status 2 shows the agreed label, 3 the ignored
		// label, and any other value the agree button, which calls actionListener.onInterest; the
		// content must not be null because status.status is read directly.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);

		TextView tvAgree = ViewUtils.findCachedView(view, R.id.chat_dialog_agree);
		TextView tvStatus = ViewUtils.findCachedView(view, R.id.chat_dialog_status);
		View content = ViewUtils.findCachedView(view, R.id.content_layout);

		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		MStatus status = message.getContent(MStatus.class);
		switch (status.status) {
		case 2: {
			tvAgree.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("已同意");
			break;
		}
		case 3: {
			tvAgree.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("已忽略");
			break;
		}
		default:
			tvAgree.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.GONE);
			tvAgree.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onInterest(message, position, v);
					}
				}
			});
			break;
		}
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
	}

	private void bindPhoneTextView(final int type, final MMessage message, View view, final int position) {
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		TextView phoneTextView = ViewUtils.findCachedView(view, R.id.phone_num_text);
		View phoneLayout = ViewUtils.findCachedView(view, R.id.phone_lyaout);

		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		// The number shows as empty text when there is no MPhone; the click handler checks again
		// and offers call, message, add-contact and copy actions only for a non-empty number.
		final MPhone phone = message.getContent(MPhone.class);
		phoneTextView.setText(phone == null ? "" : phone.phone);

		phoneLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phone == null || StringUtils.isEmpty(phone.phone))
					return;
				showPhoneActionDialog(phone.phone);
			}
		});

		phoneLayout.setOnLongClickListener(new MessageLongClickListener(type, message, position));
	}

	private void bindChanceTalkView(final int type, final MMessage message, View view, final int position) {
		// SECRETARY_CENTER row bound from MChanceTalk: title, creation time through DateUtil,
		// picture and description; a tap opens h5Url in WebViewActivity with the icon, the
		// description and a share button.
		final MChanceTalk chanceTalkObj = message.getContent(MChanceTalk.class);
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		bindShowTime(message, timeView);
		View content = ViewUtils.findCachedView(view, R.id.rl_chat_left);
		TextView title = ViewUtils.findCachedView(view, R.id.tv_title);
		title.setText(chanceTalkObj.title);
		TextView time = ViewUtils.findCachedView(view, R.id.tv_time);
		time.setText(DateUtil.getDateFromMillisecond(message.createDate));
		ImageView logoUrl = ViewUtils.findCachedView(view, R.id.iv_logo);
		ViewGroup.LayoutParams params = logoUrl.getLayoutParams();
		// Sets the picture's height from its layout width by integer arithmetic: a width of 340 px
		// gives 340 * 308 / 170 = 616 px. The width must already be a pixel value, not a
		// MATCH_PARENT or WRAP_CONTENT constant.
		params.height = params.width * 308 / 170;
		logoUrl.setLayoutParams(params);
		final String logo = chanceTalkObj.picture;
		imageLoader.displayImage(logo, logoUrl, imageOptions, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}

		});
		TextView contentView = ViewUtils.findCachedView(view, R.id.tv_content);
		contentView.setText(chanceTalkObj.desc);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", chanceTalkObj.h5Url);
				intent.putExtra("iconUrl", chanceTalkObj.icon);
				intent.putExtra("content", chanceTalkObj.desc);
				intent.putExtra("hasShareBtn", true);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * 绑定语音信息视图
	 * 
	 * @param convertView
	 * @param message
	 */
	private void bindAudioView(final int type, final MMessage message, View convertView, final int position) {
		// Voice row for msgType 12. The duration label comes from formatDuration, the bubble
		// widens with duration, and a tap goes to AudioClickListener with the row and its play
		// icon. sendError and view_arrivedtime exist only on the right-hand layout, so they are
		// looked up and used only for SOUND_RIGHT.
		TextView tvDuration = ViewUtils.findCachedView(convertView, R.id.text_duration);
		ImageView imagePlay = ViewUtils.findCachedView(convertView, R.id.image_play);
		TextView timeView = ViewUtils.findCachedView(convertView, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_userhead);
		View contentView = ViewUtils.findCachedView(convertView, R.id.layout_content);
		ProgressBar progress = ViewUtils.findCachedView(convertView, R.id.progress);

		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		View sendError, view_arrivedtime;
		if (type == MessageViewType.SOUND_RIGHT) {
			sendError = ViewUtils.findCachedView(convertView, R.id.layout_resend);
			view_arrivedtime = ViewUtils.findCachedView(convertView, R.id.layout_arrived_time);
		} else {
			sendError = null;
			view_arrivedtime = null;
		}
		MAudio audio = message.getContent(MAudio.class);
		int duration = audio.duration;
		tvDuration.setText(formatDuration(duration));
		if (type == MessageViewType.SOUND_RIGHT) {
			switch (message.status) {
			case 2:// 发送中
				progress.setVisibility(View.VISIBLE);
				sendError.setVisibility(View.GONE);
				view_arrivedtime.setVisibility(View.GONE);
				contentView.setOnLongClickListener(null);
				break;
			case 0:// 已发送
				progress.setVisibility(View.GONE);
				sendError.setVisibility(View.GONE);
				contentView.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			case 1:// 发送失败
				progress.setVisibility(View.GONE);
				sendError.setVisibility(View.VISIBLE);
				view_arrivedtime.setVisibility(View.GONE);
				sendError.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (resendListener != null)
							resendListener.onResend(message, position);
					}
				});
				contentView.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			}
		} else {
			ImageView soundNew = ViewUtils.findCachedView(convertView, R.id.chat_new);
			// Received clips show the new badge while readStatus is 0; any other value hides it,
			// which also clears a badge left by a recycled row.
			if (message.readStatus == 0) {
				soundNew.setVisibility(View.VISIBLE);
			} else {
				soundNew.setVisibility(View.GONE);
			}
			contentView.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		// Width is minBubbleWidth plus one step per second. Durations under one second keep the
		// layout's width, and because the step is rounded down, 60 seconds ends at or just under
		// maxBubbleWidth.
		if (duration >= 1) {
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			int pages = bubbleWidthStep * duration;
			params.width = this.minBubbleWidth + pages;
			contentView.setLayoutParams(params);
		}
		contentView.setOnClickListener(new AudioClickListener(this, type, message, convertView, imagePlay));
	}

	/**
	 * 绑定文本信息视图
	 * 
	 * @param convertView
	 * @param message
	 */
	private void bindTextView(final int type, final MMessage message, View convertView, final int position) {
		// Text row for msgType 11 and 43. The right-hand layout also reflects send status;
		// received rows only get the long-press menu.
		TextView timeView = ViewUtils.findCachedView(convertView, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_userhead);
		TextView contentText = ViewUtils.findCachedView(convertView, R.id.tv_chatcontent);
		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);

		if (type == MessageViewType.TEXT_RIGHT) {
			View view_resend = ViewUtils.findCachedView(convertView, R.id.layout_resend);
			View view_arrivedtime = ViewUtils.findCachedView(convertView, R.id.layout_arrived_time);
			switch (message.status) {
			case 2:// 发送中
				view_resend.setVisibility(View.GONE);
				view_arrivedtime.setVisibility(View.GONE);
				contentText.setOnLongClickListener(null);
				break;
			case 0:// 已发送
				view_resend.setVisibility(View.GONE);
				contentText.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			case 1:// 发送失败
				view_resend.setVisibility(View.VISIBLE);
				view_arrivedtime.setVisibility(View.GONE);
				view_resend.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (resendListener != null)
							resendListener.onResend(message, position);
					}
				});
				contentText.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			}
		} else {
			contentText.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		String content = message.getContent(MText.class).text;
		if (TextUtils.isEmpty(content))
			return;
		// Newlines become br tags before parsing because Html.fromHtml treats a raw newline as
		// ordinary whitespace, which would merge the lines.
		content = content.replace("\n", "<br>");
		contentText.setText(Html.fromHtml(content));
		CharSequence text = contentText.getText();
		// linkifyUrls rebuilds the text keeping only http and https links, each opening inside the
		// app; LinkMovementMethod lets those spans receive taps.
		if (text instanceof Spannable) {
			contentText.setText(linkifyUrls(text));
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 绑定动图信息视图
	 * 
	 * @param convertView
	 * @param message
	 */
	private void bindGifView(final int type, final MMessage message, View convertView, final int position) {
		// GIF row for msgType 38. name is looked up as a drawable in this package; a non-zero id
		// means the animation ships with the app and needs no download. Otherwise value holds a
		// URL to download or, once loadGifMessage succeeds, a local path read by GifDrawable.
		TextView timeView = ViewUtils.findCachedView(convertView, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_userhead);
		GifImageView gifImageView = ViewUtils.findCachedView(convertView, R.id.item_gif);
		View content = ViewUtils.findCachedView(convertView, R.id.layout_content);
		ProgressBar progress = ViewUtils.findCachedView(convertView, R.id.progress);

		bindShowTime(message, timeView);
		bindAvatar(message, avatarView);
		final MGif gif = message.getContent(MGif.class);
		int drawableId = 0;
		if (!TextUtils.isEmpty(gif.name)) {
			drawableId = context.getResources().getIdentifier(gif.name, "drawable", context.getPackageName());
		}
		if (type == MessageViewType.GIF_LEFT) {
			switch (message.status) {
			case 2:
				// A bundled GIF that arrives with status 2 is marked sent and persisted straight
				// away.
				if (drawableId != 0) {
					message.status = 0;
					// content is regenerated from the typed object and newContent() is called
					// before the DAO update; loadGifMessage and loadImageMessage follow the same
					// order.
					message.content = message.getContent(MGif.class).toJsonObject();
					message.newContent();
					MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
					gifImageView.setImageResource(drawableId);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				} else {
					message.status = 3;
					loadGifMessage(convertView, message, gif.value);
					content.setOnLongClickListener(null);
				}
				break;
			case 1:
				showCrackedGif(convertView, message, gif.value);
				content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				break;
			case 3:
				progress.setVisibility(View.VISIBLE);
				gifImageView.setImageResource(R.drawable.chat_picture_default);
				content.setOnClickListener(null);
				content.setOnLongClickListener(null);
				break;
			case 0:
				progress.setVisibility(View.GONE);
				content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				if (drawableId != 0) {
					gifImageView.setImageResource(drawableId);
				} else {
					GifDrawable gifFromAssets = null;
					try {
						// GifDrawable's path constructor throws on a missing or unreadable file;
						// the failure is printed and the null drawable leaves the view without an
						// image.
						gifFromAssets = new GifDrawable(gif.value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					gifImageView.setImageDrawable(gifFromAssets);
				}
				break;
			}
		} else {
			View sendError = ViewUtils.findCachedView(convertView, R.id.layout_resend);
			View view_arrivedtime = ViewUtils.findCachedView(convertView, R.id.layout_arrived_time);
			if (drawableId != 0) {
				gifImageView.setImageResource(drawableId);
				// Own bundled GIFs with fromLocal 0 are forced to sent status and written back on
				// each bind; those with another fromLocal value show the normal send state.
				if (gif.fromLocal == 0) {
					progress.setVisibility(View.GONE);
					sendError.setVisibility(View.GONE);

					message.status = 0;
					message.content = message.getContent(MGif.class).toJsonObject();
					message.newContent();
					MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				} else {

					switch (message.status) {
					case 2:// 发送中
						progress.setVisibility(View.VISIBLE);
						sendError.setVisibility(View.GONE);
						view_arrivedtime.setVisibility(View.GONE);
						content.setOnLongClickListener(null);
						break;
					case 0:// 已发送
						progress.setVisibility(View.GONE);
						sendError.setVisibility(View.GONE);
						content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
						break;
					case 1:// 发送失败
						progress.setVisibility(View.GONE);
						sendError.setVisibility(View.VISIBLE);
						view_arrivedtime.setVisibility(View.GONE);
						sendError.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (resendListener != null)
									resendListener.onResend(message, position);
							}
						});
						content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
						break;
					}
				}
			} else {
				// Own GIFs that are not bundled follow the same download states as received ones.
				switch (message.status) {
				case 2:
					message.status = 3;
					loadGifMessage(convertView, message, gif.value);
					content.setOnLongClickListener(null);
					break;
				case 1:
					showCrackedGif(convertView, message, gif.value);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					break;
				case 3:
					progress.setVisibility(View.VISIBLE);
					gifImageView.setImageResource(R.drawable.chat_picture_default);
					content.setOnClickListener(null);
					content.setOnLongClickListener(null);
					break;
				case 0:
					progress.setVisibility(View.GONE);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					if (drawableId != 0) {
						gifImageView.setImageResource(drawableId);
					} else {
						GifDrawable gifFromAssets = null;
						try {
							gifFromAssets = new GifDrawable(gif.value);
						} catch (Exception e) {
							e.printStackTrace();
						}
						gifImageView.setImageDrawable(gifFromAssets);
						content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					}
					break;
				}
			}
		}
	}

	/**
	 * 绑定系统提示信息视图
	 * 
	 * @param message
	 * @param view
	 */
	private void bindTipsView(MMessage message, View view) {
		// System tip for msgType 21: HTML text in the middle of the list, set only when the
		// content and its text are present.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		TextView contentText = ViewUtils.findCachedView(view, R.id.tv_chatcontent);
		bindShowTime(message, timeView);

		MText content = message.getContent(MText.class);
		if (content != null && !StringUtils.isEmpty(content.text)) {
			contentText.setText(Html.fromHtml(content.text));
		}
	}

	/**
	 * 绑定好友请求信息视图
	 * 
	 * @param message
	 * @param view
	 */
	private void bindFriendView(final int type, final MMessage message, View view, final int position) {
		// Received friend request. The request-note row appears only when reqInfo is non-empty;
		// status 2 and 3 show the agreed or ignored label, and any other value shows an agree
		// button that calls actionListener.onInterest.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		TextView tvAgree = ViewUtils.findCachedView(view, R.id.chat_dialog_agree);
		TextView tvStatus = ViewUtils.findCachedView(view, R.id.chat_dialog_status);
		View reqLayout = ViewUtils.findCachedView(view, R.id.chat_dialog_req_layout);
		TextView tvReq = ViewUtils.findCachedView(view, R.id.chat_dialog_req);
		View content = ViewUtils.findCachedView(view, R.id.content_layout);

		bindShowTime(message, timeView);
		MFriend req = message.getContent(MFriend.class);
		if (StringUtils.isEmpty(req.reqInfo)) {
			reqLayout.setVisibility(View.GONE);
		} else {
			reqLayout.setVisibility(View.VISIBLE);
			tvReq.setText(req.reqInfo);
		}
		switch (req.status) {
		case 2: {
			tvAgree.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("已同意");
			break;
		}
		case 3: {
			tvAgree.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("已忽略");
			break;
		}
		default:
			tvAgree.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.GONE);
			tvAgree.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onInterest(message, position, v);
					}
				}
			});
			break;
		}
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
	}

	/**
	 * 适配信息发送状态
	 * 
	 * @param message
	 * @param view
	 */
	private void bindResendStatus(final int type, final MMessage message, View view, final int position) {
		// Own friend request: only the time and the resend indicator are bound; status 1 shows the
		// indicator and routes its taps to resendListener, while 0 and 2 hide it.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		bindShowTime(message, timeView);

		View sendError = ViewUtils.findCachedView(view, R.id.layout_resend);
		switch (message.status) {
		case 2:// 发送中
			sendError.setVisibility(View.GONE);
			break;
		case 0:// 已发送
			sendError.setVisibility(View.GONE);
			break;
		case 1:// 发送失败
			sendError.setVisibility(View.VISIBLE);
			sendError.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (resendListener != null)
						resendListener.onResend(message, position);
				}
			});
			break;
		}
	}

	/**
	 * 适配自己发出的交换信息的发送状态
	 * 
	 * @param message
	 * @param view
	 */
	private void bindPhoneExchangeRightView(final MMessage message, View view, final int position) {
		// Same send-state handling as bindResendStatus, for own phone-exchange requests.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		bindShowTime(message, timeView);

		View sendError = ViewUtils.findCachedView(view, R.id.layout_resend);
		switch (message.status) {
		case 2:// 发送中
			sendError.setVisibility(View.GONE);
			break;
		case 0:// 已发送
			sendError.setVisibility(View.GONE);
			break;
		case 1:// 发送失败
			sendError.setVisibility(View.VISIBLE);
			sendError.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (resendListener != null)
						resendListener.onResend(message, position);
				}
			});
			break;
		}
	}

	/**
	 * 绑定复合信息卡片消息视图
	 * 
	 * @param type
	 * @param message
	 * @param view
	 * @param position
	 */
	private void bindComplexView(final int type, final MMessage message, View view, final int position) {
		// Interactive card for received msgType 46 with a title, an InteractiveInfoView list and
		// an AidMenuView. locType 0 means the card still shows its original payload and button
		// list; locType 1 means a page was fetched, so it shows localFinalTitle, locFinalInfos and
		// paging buttons instead.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		ImageView avatarView = ViewUtils.findCachedView(view, R.id.iv_userhead);
		EmojiconTextView tvTitle = ViewUtils.findCachedView(view, R.id.etv_chat_complex_title);
		InteractiveInfoView infoView = ViewUtils.findCachedView(view, R.id.iiv_chat_complex_content);
		AidMenuView amv = ViewUtils.findCachedView(view, R.id.amv_chat_complex);
		// 绑定时间视图
		bindShowTime(message, timeView);
		// 绑定头像视图
		bindAvatar(message, avatarView);
		// The long press is attached to the whole row rather than to a content child.
		view.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		final MComplex complex = message.getContent(MComplex.class);
		String title = null;
		// 适配旧数据，将载荷中的原始数据复制到本地变量中
		if(complex.locType == 0 && complex.subType == 4601){
			complex.localFinalTitle = complex.title;
			complex.locFinalInfos = complex.urlInfos;
			complex.locType = 1;
		}
		title = complex.locType == 1 ? complex.localFinalTitle : complex.title;
		if (TextUtils.isEmpty(title)) {
			tvTitle.setText("");
		} else {
			tvTitle.setText(Html.fromHtml(title));
		}
		// Unchecked casts: the lists must be ArrayList instances at runtime, or a
		// ClassCastException follows.
		ArrayList<ComplexInfo> infos = complex.locType == 1 ? (ArrayList<ComplexInfo>) complex.locFinalInfos : (ArrayList<ComplexInfo>) complex.urlInfos;
		ArrayList<ComplexAidMenu> menus = (ArrayList<ComplexAidMenu>) complex.buttonList;
		infoView.setData(infos);
		infoView.setListener(new InteractiveInfoView.OnBtnClickListener() {
			@Override
			public void onBtnClick(final ComplexInfo infoTem) {
				// Only the SCHEMA and H5 action types open anything, and H5 passes true to
				// NetworkUtils.openLink; actionType must not be null because equals is called on
				// it.
				if (infoTem.actionType.equals("SCHEMA") || infoTem.actionType.equals("H5")) {
					NetworkUtils.openLink(context, infoTem.actionType.equals("H5"), infoTem.directUrl, infoTem.id);
				}
			}
		});
		switch (complex.locType) {
		case 0:// 本地原始菜单
			amv.setMenuData(menus);
			break;
		case 1:// 本地菜单已发生操作
			// locStatus from page position: not first and last gives 1, first and not last gives
			// 2, after first and not last gives 3, and first and last gives 0. For curPage 3 with
			// isLastPage 0 only the third test matches, giving 3; values that match no test, such
			// as curPage 0, keep the previous locStatus. loadComplexPage applies the same table to
			// fresh data.
			if(complex.curPage != 1 && complex.isLastPage == 1){// 非第一页且为最后一页
				complex.locStatus = 1;
			}
			if(complex.curPage == 1 && complex.isLastPage == 0){// 第一页上一页禁用
				complex.locStatus = 2;
			}
			if(complex.curPage > 1 && complex.isLastPage == 0){// 前进后退都有效
				complex.locStatus = 3;
			}
			if(complex.curPage == 1 && complex.isLastPage == 1){// 只有一页
				complex.locStatus = 0;// 上一页和下一页都无效
			}
			amv.setPageBtnData(complex.locStatus);
			break;
		// Any other locType returns before the menu listener is attached.
		default:
			return;
		}
		// AidMenuClickListener receives the adapter, the content object, the row position and the
		// message.
		amv.setListener(new AidMenuClickListener(ChatMessageAdapter.this, complex, position,message));
	}


	public void setChatListener(ChatListener chatListener) {
		this.chatListener = chatListener;
	}
	
	/**
	 * 显示字典选择对话框
	 */
	final void showDictDialog(IDictDialog.DictDialogType dialogType, DictDataManager.DictType dictType, String title,
			boolean showAll, BaseDictDialog.OnItemClickListener l) {
		// Builds a dictionary picker for dialogType and dictType; showAll adds the unlimited
		// option before the listener is attached and the dialog shown.
		IDictDialog dialog = DictDialogFactory.create(dialogType, context, dictType);
		dialog.setTitle(title);
		if(showAll) dialog.addUnlimitedOption();
		dialog.setOnItemClickListener(l);
		dialog.show();
	}

	private void openSelfCard(String uid) {
		// Starts SelfCardActivity with uid as an int extra; Integer.parseInt throws
		// NumberFormatException for a non-numeric uid, and callers only check that it is
		// non-empty.
		boolean isOwn = CytavoApp.getInstance().getUserToken().equals(String.valueOf(uid));
		if (isOwn) {
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		}
	}

	// 简历卡
	private void openSelfCard2(String uid) {
		// Used for the resume command; the intent it builds has the same target and extra as
		// openSelfCard's.
		boolean isOwn = CytavoApp.getInstance().getUserToken().equals(String.valueOf(uid));
		if (isOwn) {
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		}
	}

	/**
	 * Host callback for resend buttons; while it is null, resend taps do nothing.
	 */
	private ResendListener resendListener;

	/**
	 * 重发监听器
	 */
	public interface ResendListener {

		public void onResend(MMessage message, int position);

	}

	/**
	 * Long-press handler created on each bind with the row kind, message and position. It returns
	 * true, so the press is consumed and the row's click listener does not also fire.
	 */
	class MessageLongClickListener implements OnLongClickListener {

		int type;
		MMessage message;
		int position;

		public MessageLongClickListener(int type, MMessage message, int position) {
			super();
			this.type = type;
			this.message = message;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// 长按时先隐藏键盘
			hideKeyboard(v);
			String[] strs;
			// Only plain text rows get Copy; the item order here must match the switch in
			// showCopyDeleteMenu, 0 for copy and 1 for delete. Appraisal rows use other kinds, so
			// they get Delete only.
			if (type == MessageViewType.TEXT_LEFT || type == MessageViewType.TEXT_RIGHT) {
				strs = new String[] { context.getString(R.string.copy),
						context.getString(R.string.delete), };

				showCopyDeleteMenu(strs, type, message, position);
			} else {
				strs = new String[] { context.getString(R.string.delete), };
				showDeleteMenu(strs, type, message, position);
			}
			return true;
		}
	}

	private String formatDuration(int duration) {
		// Up to 60 seconds prints seconds with a double quote, so 45 gives 45" and 60 gives 60".
		// Longer values print minutes with a single quote and then seconds, leaving out a zero
		// part, so 125 gives 2'5" and 120 gives 2'.
		StringBuilder sb = new StringBuilder();
		if (duration <= 60) {
			sb.append(duration);
			sb.append("\"");
		} else {
			int t1 = duration / 60;
			int t2 = duration % 60;
			if (t1 > 0) {
				sb.append(t1);
				sb.append("'");
			}
			if (t2 > 0) {
				sb.append(t2);
				sb.append("\"");
			}
		}
		return sb.toString();
	}

	private void bindShowTime(MMessage message, TextView timeView) {
		// Only messages flagged showTime 1 show a timestamp; others hide the view, which also
		// clears a timestamp left by a recycled row.
		if (message.showTime == 1) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(DateUtil.getFormatTime(message.createDate));
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	private void bindAvatar(final MMessage message, ImageView avatarView) {
		// Own messages use the signed-in user's avatar. Received messages with sidType 2 look up
		// the sender in the local profile table and, on a miss, show the default image and fetch
		// the profile through IMManager; other received messages use the adapter's profile.
		if (message.fromUid == selfUid) {// SendMessage
			User user = UserSession.currentUser;
			String url = user != null ? user.getAvatar() : null;
			imageLoader.displayImage(url, avatarView, avatarOptions);
		} else {
			if (message.sidType == 2) {
				MProfile profile = DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao().load(String.valueOf(message.fromUid));
				if (profile != null) {
					imageLoader.displayImage(profile.getAvatar(), avatarView, avatarOptions);
				} else {
					avatarView.setImageResource(R.drawable.icon_avatar_default);
					IMManager.getUserSimpleInfo(context, message.fromUid, message.sid, new ResponseHandler<ProfileResponseBean>() {

						@Override
						public void onSuccess(ProfileResponseBean data) {
							super.onSuccess(data);
							imageLoader.displayImage(data.data.getAvatar(), avatarView, avatarOptions);
							// insertOrReplace stores the fetched profile, so later binds find it
							// in the DAO lookup instead of fetching again.
							DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao().insertOrReplace(data.data);
						}

					});
				}
			} else {
				imageLoader.displayImage(profile != null ? profile.getAvatar() : null, avatarView, avatarOptions);
			}
		}
		avatarView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click re-reads the DAO at tap time, so a profile fetched after binding
				// counts. The card opens only for the user's own avatar or a stored profile whose
				// isClick is 1.
				MProfile profile = DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao().load(String.valueOf(message.fromUid));
				if ((profile != null && profile.getIsClick() == 1) || message.fromUid == (selfUid)) {
					openSelfCard(String.valueOf(message.fromUid));
				}
			}

		});

	}

	/**
	 * 下载并显示GIF消息
	 * 
	 * @param view
	 * @param message
	 * @param url
	 */
	private void loadGifMessage(final View view, final MMessage message, final String url) {
		// Starts a GIF download into the GIF cache dir, named from createDate plus .gif, while
		// showing the spinner and disabling taps. When the directory cannot be made, the message
		// is marked failed with status 1 in memory and in the database and the cracked image is
		// shown.
		final GifImageView gifImageView = ViewUtils.findCachedView(view, R.id.item_gif);
		View content = ViewUtils.findCachedView(view, R.id.layout_content);
		ProgressBar progress = ViewUtils.findCachedView(view, R.id.progress);

		progress.setVisibility(View.VISIBLE);
		gifImageView.setVisibility(View.GONE);

		content.setOnClickListener(null);
		if (FileUtils.makeDirs(NewPrivateMessageChatUI.getGifCacheDir())) {
			final String filePath = NewPrivateMessageChatUI.getGifCacheDir() + message.createDate + ".gif";
			apiClient.downloadFile(url, filePath, new DownloadCallback() {

				@Override
				public void onSuccess(File file) {
					// On success the file path replaces value, status becomes 0 and the message is
					// persisted; notifyDataSetChanged then rebinds the row, which now reads the
					// local file.
					gifImageView.setVisibility(View.VISIBLE);
					MGif content = message.getContent(MGif.class);
					content.value = filePath;
					message.content = content.toJsonObject();
					message.newContent();
					message.status = 0;
					MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
					notifyDataSetChanged();
				}

				@Override
				public void onComplete() {
					// onComplete marks the message failed in memory and in the database and shows
					// the cracked image with tap-to-retry.
					gifImageView.setVisibility(View.VISIBLE);
					message.status = 1;
					MMessageDao.getInstance().updateStatus(message.sqliteId, 1,
							ImUtils.regroupId(message, selfUid));
					showCrackedGif(view, message, url);
				}
			});

		} else {
			gifImageView.setVisibility(View.VISIBLE);
			message.status = 1;
			MMessageDao.getInstance().updateStatus(message.sqliteId, 1,
					ImUtils.regroupId(message, selfUid));
			showCrackedGif(view, message, url);
		}
	}

	private void loadImageMessage(final View view, final MMessage message, final String url) {
		// Shows the placeholder and spinner, disables taps, then loads url through the shared
		// ImageLoader without a target view.
		ImageView imageView = ViewUtils.findCachedView(view, R.id.chat_image);
		View content = ViewUtils.findCachedView(view, R.id.layout_content);
		ImageView bubble = ViewUtils.findCachedView(view, R.id.bubble_image);
		ProgressBar progress = ViewUtils.findCachedView(view, R.id.progress);

		progress.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.chat_picture_default);
		bubble.setLayoutParams(imageView.getLayoutParams());
		content.setOnClickListener(null);
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {

				// The loaded bitmap is saved as createDate_thumb.jpg in the image cache dir, and
				// tinyUrl is pointed at that file, so bindImageView takes its local branch after
				// notifyDataSetChanged.
				String photoDir = NewPrivateMessageChatUI.getImageCacheDir();
				String finalpath = photoDir + message.createDate + "_thumb.jpg";
				ImageUtils.saveBitmapToFile(loadedImage, finalpath);
				// 更新消息记录
				MImage image = message.getContent(MImage.class);
				image.tinyUrl = finalpath;
				message.content = image.toJsonObject();
				message.newContent();
				message.status = 0;
				MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
				notifyDataSetChanged();
			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
				// Failure sets status 1 and stores it, then shows the cracked image, whose tap
				// calls this method again.
				message.status = 1;
				MMessageDao.getInstance().updateStatus(message.sqliteId, 1,
						ImUtils.regroupId(message, selfUid));
				showCrackedImage(view, message, url);
			}
		});
	}

	private void openImagePreview(MMessage message) {
		// Passes the whole message list and the tapped message; the cast needs the list to be
		// Serializable at runtime, and the open animation needs an Activity context.
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra("messages", (Serializable) messages);
		intent.putExtra("cur_message", message);
		context.startActivity(intent);
		DisplayUtil.setActivityOpenAnim((Activity) context);
	}

	private void bindProfileModifyView(MMessage message, View view) {
		// TIPS_SHIELD row: the modify link only posts GetProfileDetailEvent, leaving the work to
		// the EventBus subscribers.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		TextView modifyView = ViewUtils.findCachedView(view, R.id.tv_modify);
		bindShowTime(message, timeView);

		modifyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new GetProfileDetailEvent());
			}
		});
	}

	/**
	 * 绑定开场白视图
	 */
	private void bindOpenersView(MMessage message, View view) {
		LinearLayout openersLayout = ViewUtils.findCachedView(view, R.id.layout_openers);
		// Cleared first because a recycled row still holds the opener items of the previous
		// message.
		openersLayout.removeAllViews();
		OpenersInfo openersInfo = message.getContent(OpenersInfo.class);
		for (int i = 0; i < openersInfo.openers.size(); i++) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.opening_white_item, null, false);
			((TextView) itemView.findViewById(R.id.item_content)).setText(openersInfo.openers.get(i));
			// Each item keeps its own opener text in its tag; a tap posts that text in an
			// OpenersEvent.
			itemView.setTag(openersInfo.openers.get(i));
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenersEvent event = new OpenersEvent();
					event.content = v.getTag().toString();
					EventBus.getDefault().post(event);
				}
			});
			openersLayout.addView(itemView);
		}
	}

	/**
	 * 绑定居中的图文链接视图
	 */
	private void bindLinkCenterView(final int type, final MMessage message, View view, final int position) {
		// Centered link card for msgType 22. Body lines and click routing work as in bindLinkView,
		// but there is no title, avatar or long press.
		TextView timeView = ViewUtils.findCachedView(view, R.id.text_show_time);
		bindShowTime(message, timeView);
		final ImageView ivLogo = ViewUtils.findCachedView(view, R.id.iv_logo);
		final ImageView civLogo = ViewUtils.findCachedView(view, R.id.civ_logo);
		final TextView tvRemark1 = ViewUtils.findCachedView(view, R.id.tv_remark1);
		final TextView tvRemark2 = ViewUtils.findCachedView(view, R.id.tv_remark2);
		final TextView tvRemark3 = ViewUtils.findCachedView(view, R.id.tv_remark3);
		View content = ViewUtils.findCachedView(view, R.id.tv_chatcontent);

		if (type == MessageViewType.LINK_RIGHT) {
			View view_resend = ViewUtils.findCachedView(view, R.id.layout_resend);
			View view_arrivedtime = ViewUtils.findCachedView(view, R.id.layout_arrived_time);
			switch (message.status) {
			case 2:// 发送中
				view_resend.setVisibility(View.GONE);
				view_arrivedtime.setVisibility(View.GONE);
				break;
			case 0:// 已发送
				view_resend.setVisibility(View.GONE);
				break;
			case 1:// 发送失败
				view_resend.setVisibility(View.VISIBLE);
				view_arrivedtime.setVisibility(View.GONE);
				view_resend.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (resendListener != null)
							resendListener.onResend(message, position);
					}
				});
				break;
			}
		}
		MImgTxtLinkInfo message_left = message.getContent(MImgTxtLinkInfo.class);
		if (message_left == null)
			return;
		String remarks = message.getContent(MImgTxtLinkInfo.class).body;
		if (TextUtils.isEmpty(remarks)) {

			tvRemark1.setVisibility(View.GONE);
			tvRemark2.setVisibility(View.GONE);
			tvRemark3.setVisibility(View.GONE);
		} else {
			String[] split = remarks.split("\n");
			switch (split.length) {
			case 0:
				tvRemark1.setVisibility(View.GONE);
				tvRemark2.setVisibility(View.GONE);
				tvRemark3.setVisibility(View.GONE);
				break;
			case 1:
				tvRemark1.setVisibility(View.VISIBLE);
				tvRemark2.setVisibility(View.GONE);
				tvRemark3.setVisibility(View.GONE);
				break;
			case 2:
				tvRemark1.setVisibility(View.VISIBLE);
				tvRemark2.setVisibility(View.VISIBLE);
				tvRemark3.setVisibility(View.GONE);
				break;
			case 3:
				tvRemark1.setVisibility(View.VISIBLE);
				tvRemark2.setVisibility(View.VISIBLE);
				tvRemark3.setVisibility(View.VISIBLE);
				break;
			}

			for (int i = 0; i < split.length; i++) {
				if (i == 0) {
					tvRemark1.setText(split[i]);
				}
				if (i == 1) {
					tvRemark2.setText(split[i]);
				}
				if (i == 2) {
					tvRemark3.setText(split[i]);
				}
			}
		}
		// subType 1403 uses the square logo with imageOptions; every other subtype uses the
		// circular logo with avatar fallbacks.
		if (message_left.subType == 1403) {
			ivLogo.setVisibility(View.VISIBLE);
			civLogo.setVisibility(View.GONE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, ivLogo, imageOptions);
		} else {
			ivLogo.setVisibility(View.GONE);
			civLogo.setVisibility(View.VISIBLE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, civLogo, avatarOptions);
		}
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMessage message = (MMessage) v.getTag(R.id.tag_first);
				MImgTxtLinkInfo info = message.getContent(MImgTxtLinkInfo.class);
				String schema = info.schema;
				Uri u = Uri.parse(schema);
				HashMap<String, String> extras = null;
				if (u != null && schema.startsWith(SCHEME_COMMAND_PREFIX)) {
					String command = u.getPath().substring(9);
					Intent intent = new Intent();
					String params = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] split = params.split("&");
					extras = new HashMap<String, String>();
					for (String p : split) {
						String[] kv = p.split("=");
						if (kv.length >= 2) {
							intent.putExtra(kv[0], kv[1]);
							extras.put(kv[0], kv[1]);
						}
					}
					ViewRequestBean requestBean = new ViewRequestBean();
					requestBean.fromUid = message.fromUid;
					requestBean.objectId = info.objectId;
					requestBean.id = message.id;
					if (VALUE_JOB_DETAIL.equals(command)) {
						// In this card a job-detail tap also records JobCardClick before opening
						// the job screen.
						EventTracker.onEvent(context, "JobCardClick");
						intent.setClass(context, GoudaJobInfoUI.class);
						context.startActivity(intent);
					} else if (VALUE_PROFILE.equals(command)) {
						EventTracker.onEvent(context, "ProfileMesClick");
						String uid = extras.get("uid");
						if (!StringUtils.isEmpty(uid))
							openSelfCard(uid);
					} else if (VALUE_RESUME.equals(command)) {
						if (!CytavoApp.getInstance().getUserToken().equals(String.valueOf(message.fromUid))) {
							sendViewRequest(requestBean);
						}
						EventTracker.onEvent(context, "ProfileMesClick");
						String uid = extras.get("uid");
						if (!StringUtils.isEmpty(uid))
							openSelfCard2(uid);
					}

				}
			}
		});
	}

	private void showCrackedImage(final View view, final MMessage message, final String url) {
		// Failure state for image rows: hides the spinner, shows chat_crack_left with the bubble
		// sized to the picture, and makes a tap retry loadImageMessage with the same URL.
		ImageView imageView = ViewUtils.findCachedView(view, R.id.chat_image);
		View content = ViewUtils.findCachedView(view, R.id.layout_content);
		ImageView bubble = ViewUtils.findCachedView(view, R.id.bubble_image);
		ProgressBar progress = ViewUtils.findCachedView(view, R.id.progress);

		progress.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.chat_crack_left);
		bubble.setLayoutParams(imageView.getLayoutParams());
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadImageMessage(view, message, url);
			}
		});
	}

	private void showCrackedGif(final View view, final MMessage message, final String url) {
		// Failure state for GIF rows: hides the spinner, shows chat_crack_left and makes a tap
		// retry loadGifMessage with the same URL.
		GifImageView gifImageView = ViewUtils.findCachedView(view, R.id.item_gif);
		View content = ViewUtils.findCachedView(view, R.id.layout_content);
		ProgressBar progress = ViewUtils.findCachedView(view, R.id.progress);

		progress.setVisibility(View.GONE);
		gifImageView.setImageResource(R.drawable.chat_crack_left);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGifMessage(view, message, url);
			}
		});
	}

	private void showCopyDeleteMenu(String[] strings, final int type, final MMessage message, final int position) {
		// Copy writes the MText text through the legacy android.text.ClipboardManager and confirms
		// with a toast; Delete asks for confirmation through showDeleteDialog.
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this.context);
		builder.setTitle(this.context.getResources().getString(R.string.user_info_choice));
		builder.setItems(strings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// copy
					ClipboardManager manager = (ClipboardManager) ChatMessageAdapter.this.context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					MText content = message.getContent(MText.class);
					manager.setText(content.text);
					Toast.makeText(ChatMessageAdapter.this.context, "复制成功", Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					// delete
					showDeleteDialog(message, position, type);
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 上报消息查看请求
	 * 
	 * @param requestBean
	 */
	private void sendViewRequest(ViewRequestBean requestBean) {

		// Posts requestBean to VIEW_REQUEST_URL expecting a BaseResponse, with error toasts turned
		// off.
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		this.apiClient.post2(ApiUrls.VIEW_REQUEST_URL, requestBean, BaseResponse.class, this, options);
	}

	private void showPhoneActionDialog(final String phone) {
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this.context);
		// The labels come from R.array.phone_action_options; the switch below assumes its first
		// four entries are dial, text, add contact and copy, in that order.
		String[] strings = this.context.getResources().getStringArray(R.array.phone_action_options);
		builder.setTitle(this.context.getResources().getString(R.string.user_info_choice));
		builder.setItems(strings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: {// 拨打电话
					// ACTION_DIAL only fills the number into the dialer, so no call permission is
					// needed.
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel://" + phone));
					ChatMessageAdapter.this.context.startActivity(intent);
				}
					break;
				case 1: {// 发送短信
					// smsto with an empty sms_body opens a blank message addressed to the number.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phone));
					intent.putExtra("sms_body", "");
					ChatMessageAdapter.this.context.startActivity(intent);
				}
					break;
				case 2: {// 添加联系人
					addToContacts(phone);
				}
					break;
				case 3: {
					ClipboardManager manager = (ClipboardManager) ChatMessageAdapter.this.context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					manager.setText(phone);
					Toast.makeText(ChatMessageAdapter.this.context, "复制成功", Toast.LENGTH_SHORT)
							.show();
				}
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 添加到通讯录
	 */
	private void addToContacts(String phone) {
		// Opens the contacts insert screen prefilled with the other party's name and school or
		// company, using empty strings when no profile is set.
		Intent intent = new Intent("android.intent.action.INSERT",
				Uri.withAppendedPath(Uri.parse(CONTACTS_URI), CONTACTS_PATH));
		intent.setType(PERSON_MIME_TYPE);
		intent.putExtra("name", profile == null ? "" : profile.getName());
		intent.putExtra("company", profile != null ? profile.getSchoolOrCorp() : "");
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(View view) {
		// A view without a window token is detached, so there is no window whose keyboard could be
		// hidden.
		InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (view.getWindowToken() == null) {
				return;
			}
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Grid adapter for the fixed opener GIF list; each cell shows a static icon and its caption.
	 */
	private class GifGridAdapter extends BaseAdapter {
		private List<GifCellModel> items;

		public GifGridAdapter(List<GifCellModel> items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GifViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatMessageAdapter.this.context).inflate(R.layout.gif_item,
						null);
				convertView.setBackgroundResource(R.drawable.opener_selector);
				holder = new GifViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GifViewHolder) convertView.getTag();
			}

			String name = items.get(position).name;
			// The icon resource name is the GIF name with gif replaced by png, so gif1_7 becomes
			// png1_7; when no such drawable exists the icon and caption are not set.
			int resId = ChatMessageAdapter.this.context.getResources().getIdentifier(name.replace("gif", "png"), "drawable",
					ChatMessageAdapter.this.context.getPackageName());
			if (resId != 0) {
				holder.icon.setImageResource(resId);
				holder.desc.setText(items.get(position).desc);
			}

			return convertView;
		}
	}

	/**
	 * Holds the icon and caption views found when a cell is inflated; stored as the cell's tag so
	 * recycled cells skip the lookups.
	 */
	static class GifViewHolder {
		public ImageView icon;
		public TextView desc;

		public GifViewHolder(View view) {
			if (icon == null) {
				icon = (ImageView) view.findViewById(R.id.gif_icon);
			}
			if (desc == null) {
				desc = (TextView) view.findViewById(R.id.gif_desc);
			}
		}
	}

	/** 精选的gif */
	private List<GifCellModel> gifList = Collections.unmodifiableList(new ArrayList<GifCellModel>() {

		// Needed because the anonymous ArrayList subclass is Serializable.
		private static final long serialVersionUID = -4826047579192824704L;

		{
			// Six fixed entries in grid order; position p is logged as Prologue_(p+1), so
			// reordering them changes the analytics event ids.
			add(new GifCellModel("gif1_1","Hi"));
			add(new GifCellModel("gif1_9","约吗"));
			add(new GifCellModel("gif1_7","卖萌"));
			add(new GifCellModel("gif1_12","小委屈"));
			add(new GifCellModel("gif1_16","撒花"));
			add(new GifCellModel("gif1_13","加油"));
		}

	});

	/**
	 * 设置gif图列表
	 */
	private void setupGifGrid(View view) {
		// A new grid adapter is set on each bind. A tap hands the chosen model to
		// NewPrivateMessageChatUI.onGifSelected, which needs that activity as the context, then
		// logs Prologue_1 to Prologue_6 by position.
		GridViewForListView grid = (GridViewForListView) view.findViewById(R.id.grid_gif);
		grid.setAdapter(new GifGridAdapter(gifList));
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GifCellModel model = gifList.get(position);
				((NewPrivateMessageChatUI) context).onGifSelected(model);
				final String eventId = "Prologue_" + (position + 1);
				EventTracker.onEvent(context, eventId);
			}
		});
	}

	private void showDeleteMenu(String[] strings, final int type, final MMessage message, final int position) {
		// Single-item menu whose index 0 is Delete, matching the array built in
		// MessageLongClickListener.
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this.context);
		builder.setTitle(this.context.getResources().getString(R.string.user_info_choice));
		builder.setItems(strings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showDeleteDialog(message, position, type);
					break;

				}
			}
		});
		builder.create().show();
	}

	private void showDeleteDialog(final MMessage message, final int position, final int type) {
		// On confirm the row is removed from the shared list by its bind-time position and the
		// list redrawn at once; then playback is stopped, the database row is deleted, and other
		// screens are told to reload when no message remains.
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
		dialog.setMessage(context.getString(R.string.dialog_delete_message));
		dialog.setSingleButton(R.string.ok_btn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				messages.remove(position);
				ChatMessageAdapter.this.notifyDataSetChanged();
				// Mp3Player's stopRecord is called on every delete, whatever the message kind.
				com.velrono.garage.android.mp3recvoice.Mp3Player.getInstance(context.getApplicationContext()).stopRecord();
				// The database delete is skipped while profile is null; the row still disappears
				// from the list.
				if (message != null && profile != null) {
					MMessageDao.getInstance().deleteById(message.sqliteId, ImUtils.regroupId(message, selfUid));
				}
				if (messages.isEmpty()) {
					EventBus.getDefault().post(new LoadMessagesEvent());
				}
				// Video messages also clear the player's cached copy of their URL.
				if (type == MessageViewType.VIDEO && message != null) {
					MVideo video = message.getContent(MVideo.class);
					if (!StringUtils.isEmpty(video.url)) {
						com.shuyu.gsyvideoplayer.GSYVideoManager.instance().clearDefaultCache(context, null, video.url);
					}
				}
			}
		});
		dialog.show();
	}

	public void setProfile(MProfile profile) {
		// Redraws so avatars, logos and contact data use the new profile.
		this.profile = profile;
		this.notifyDataSetChanged();
	}

	public void setResendListener(ResendListener listener) {
		this.resendListener = listener;
	}

	/**
	 * 设置动作监听器
	 * 
	 * @param actionListener
	 */
	public void setActionListener(ChatActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 发送im操作到服务端
	 * 
	 * @param requestBean
	 */
	private void sendIMOperate(final ViewRequestBean requestBean) {
		// Posts the request to IM_OPERATE_URL with error toasts on. A non-zero code shows data.msg
		// when present; code 0 opens SelfCardActivity for the sender's fromUid, but only while
		// pendingH5Url is non-empty. onFailed and onNoNet are empty.
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		RequestManager.getInstance().post(ApiUrls.IM_OPERATE_URL, requestBean, IMOperateResponseBean.class, options,
				this.context, new ResponseHandler<IMOperateResponseBean>() {

					@Override
					public void onSuccess(IMOperateResponseBean data) {
						if (data.code != 0) {
							if (data.data != null)
								ToastFactory.showToast(context, data.data.msg);
						} else {

							if (!StringUtils.isEmpty(pendingH5Url)) {
								Intent intent = new Intent(context, SelfCardActivity.class);
								intent.putExtra("uid", requestBean.fromUid);
								context.startActivity(intent);
								return;
							}
						}
					}

					@Override
					public void onFailed(String failedStr) {
					}

					@Override
					public void onNoNet() {
					}

				});
	}

	void loadComplexPage(InteractiveInfoRequestBean complexRequest, final int position) {
		// Fetches another page of an interactive card. loadingView is shown in onStart and hidden
		// in onFinish, and failure or no network shows a toast.
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.INTERACTIVE_INFO_URL, complexRequest, MComplex.class, options, context, new ResponseHandler<MComplex>() {
			@Override
			public void onSuccess(MComplex data) {
				super.onSuccess(data);
				if(data == null) return;
				// The size check guards against rows removed while the request was running; the
				// position captured when it started selects the message to update.
				if(messages != null && messages.size() > position){
					MMessage localMsg = messages.get(position);
					MComplex complex = messages.get(position).getContent(MComplex.class);
					// The fresh page goes into the local fields and locType becomes 1, leaving
					// title and urlInfos as the original payload.
					complex.type = data.type;
					complex.locFinalInfos = data.urlInfos;
					complex.localFinalTitle = data.title;
					complex.isLastPage = data.isLastPage;
					complex.curPage = data.curPage;
					complex.locType = 1;
					if(data.curPage != 1 && data.isLastPage == 1){// 非第一页且为最后一页
						complex.locStatus = 1;
					}
					if(data.curPage == 1 && data.isLastPage == 0){// 第一页上一页禁用
						complex.locStatus = 2;
					}
					if(data.curPage > 1 && data.isLastPage == 0){// 前进后退都有效
						complex.locStatus = 3;
					}
					if(data.curPage == 1 && data.isLastPage == 1){// 只有一页
						complex.locStatus = 0;// 上一页和下一页都无效
					}
					// The typed object is written back into content and newContent() is called;
					// the list entry is replaced, the view redrawn and the row persisted.
					localMsg.content = complex.toJsonObject();
					localMsg.newContent();
					messages.set(position, localMsg);
					ChatMessageAdapter.this.notifyDataSetChanged();
					MMessageDao.getInstance().update(localMsg,ImUtils.regroupId(localMsg, selfUid));
				}
			}

			@Override
			public void onFailed(String failStr) {
				super.onFailed(failStr);
				Toast.makeText(context, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingView != null)
					loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				Toast.makeText(context, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				if (loadingView != null)
					loadingView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 链接URL
	 * 
	 * @param text
	 * @return
	 */
	private SpannableStringBuilder linkifyUrls(CharSequence text) {
		// Copies the text, drops every span with clearSpans, then puts a WebUrlSpan over each http
		// or https URLSpan range. Bold, colour and other HTML styling is lost, and links with
		// other schemes become plain text.
		Spannable spanned = (Spannable) text;
		URLSpan[] urls = spanned.getSpans(0, text.length(), URLSpan.class);
		SpannableStringBuilder result = new SpannableStringBuilder(text);
		result.clearSpans();
		for (URLSpan urlSpan : urls) {
			if (!isWebUrl(urlSpan.getURL())) {
				continue;
			}
			WebUrlSpan span = new WebUrlSpan(urlSpan.getURL());
			// Offsets from the original text still fit because the copy holds the same characters.
			result.setSpan(span, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan),
					(Spannable.SPAN_EXCLUSIVE_INCLUSIVE));
		}
		return result;
	}

	private static boolean isWebUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private SpannableStringBuilder linkifyAppraiseText(int type, CharSequence text, MAppraiseText appraise2) {
		// Every link in the text becomes an AppraiseSpan whatever its target; received rows can
		// appraise, own rows get the self-appraisal dialog.
		Spannable spanned = (Spannable) text;
		URLSpan[] urls = spanned.getSpans(0, text.length(), URLSpan.class);
		SpannableStringBuilder result = new SpannableStringBuilder(text);
		result.clearSpans();
		for (URLSpan urlSpan : urls) {
			AppraiseSpan span;
			if (type == MessageViewType.APPRAISE_LEFT) {

				span = new AppraiseSpan(appraise2, true);
			} else {
				span = new AppraiseSpan(appraise2, false);
			}
			result.setSpan(span, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan),
					(Spannable.SPAN_EXCLUSIVE_INCLUSIVE));
		}
		return result;
	}

	private SpannableStringBuilder linkifyAdvantageText(int type, CharSequence text, MAdavantageAppraiseText appraiset) {
		// Same as linkifyAppraiseText, producing AdvantageAppraiseSpan; only ADVANTAGE_LEFT rows
		// can appraise.
		Spannable spanned = (Spannable) text;
		URLSpan[] urls = spanned.getSpans(0, text.length(), URLSpan.class);
		SpannableStringBuilder result = new SpannableStringBuilder(text);
		result.clearSpans();
		for (URLSpan urlSpan : urls) {
			AdvantageAppraiseSpan span;
			if (type == MessageViewType.ADVANTAGE_LEFT) {

				span = new AdvantageAppraiseSpan(appraiset, true);
			} else {
				span = new AdvantageAppraiseSpan(appraiset, false);
			}
			result.setSpan(span, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan),
					(Spannable.SPAN_EXCLUSIVE_INCLUSIVE));
		}
		return result;
	}

	/**
	 * Opens its URL in WebViewActivity without a share button instead of handing it to an outside
	 * browser.
	 */
	private class WebUrlSpan extends ClickableSpan {
		private String url;

		WebUrlSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("hasShareBtn", false);
			context.startActivity(intent);
		}

	}

	private class AppraiseSpan extends ClickableSpan {
		private MAppraiseText apprsise;
		private boolean canAppraise;

		AppraiseSpan(MAppraiseText apprise, boolean canAppraise) {
			this.apprsise = apprise;
			this.canAppraise = canAppraise;
		}

		@Override
		public void onClick(View widget) {
			// With canAppraise it opens PersonEvaluateActivity with the invitation id, the
			// appraisal type and a true flag under the key boolean; otherwise it shows the dialog
			// saying one cannot rate oneself.
			if (canAppraise) {
				Intent intent = new Intent();
				intent.setClass(context, PersonEvaluateActivity.class);
				intent.putExtra("appraiseId", apprsise.apprsInvitId);
				intent.putExtra("type", apprsise.type);
				intent.putExtra("boolean", true);
				context.startActivity(intent);
			} else {
				showSelfAppraiseError();
			}
		}
	}

	private class AdvantageAppraiseSpan extends ClickableSpan {
		private MAdavantageAppraiseText apprsise;
		private boolean canAppraise;

		AdvantageAppraiseSpan(MAdavantageAppraiseText apprise, boolean canAppraise) {
			this.apprsise = apprise;
			this.canAppraise = canAppraise;
		}

		@Override
		public void onClick(View widget) {
			if (canAppraise) {

				// Asks XING_APPRAISE_URL about the invitation, sending the invite id and the uid
				// from the content, before opening any screen.
				AppraiseEdBean bean = new AppraiseEdBean();
				bean.inviteId = apprsise.inviteId;
				bean.fromUid = apprsise.uid;
				RequestManager.getInstance().post(ApiUrls.XING_APPRAISE_URL, bean, XingAppraiseResponseBean.class, null, context,
						new ResponseHandler<XingAppraiseResponseBean>() {
							@Override
							public void onSuccess(XingAppraiseResponseBean resultBean) {
								((BaseActivity) context).closeLoadingDialog();
								// resultCode 1 shows the server message; 0 opens
								// AdvantageAppraiseActivity with uid, inviteId, fromactivity 1 and
								// the other party's name. Every callback closes the host's loading
								// dialog, so the context must be a BaseActivity.
								if (resultBean.resultCode == 1) {
									if (resultBean.data != null)
										ToastFactory.showToast(context, resultBean.data.msg);
								}
								if (resultBean.resultCode == 0) {// 跳转到详情页面
									Intent intent = new Intent();
									intent.setClass(context, AdvantageAppraiseActivity.class);
									intent.putExtra("uid", apprsise.uid);
									intent.putExtra("inviteId", apprsise.inviteId);
									intent.putExtra("fromactivity", 1);
									intent.putExtra("name", profile == null ? "" : profile.getName());
									context.startActivity(intent);
								}
							}

							@Override
							public void onFailed(String failedStr) {
								((BaseActivity) context).closeLoadingDialog();
							}

							@Override
							public void onNoNet() {
								((BaseActivity) context).closeLoadingDialog();
							}

						});

			} else {
				ToastFactory.showToast(context, "自己不能为自己评价");
			}
		}
	}

	private void showSelfAppraiseError() {
		try {
			// An exception while building or showing the dialog is printed and saved through
			// CrashHandler instead of propagating.
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("自己不能为自己评价哦");
			dialog.setVisible();
			dialog.setNegativeButton("确定", false, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}
}
