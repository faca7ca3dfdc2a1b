/*
 * Shows a user's profile card fetched from the server and lets the viewer act on it. onCreate
 * reads the target uid, which defaults to the signed-in user. It binds views and draws the bottom
 * action bar, then posts a card request. The response fills base info, certificate tags, work and
 * education rows, and then redraws the action bar with the friendship status from the server. The
 * response handlers and click handlers share state through fields (shielded, buddyStatus,
 * needPostScript, displayName), so the menu, the friend dialog and the title bar follow the last
 * loaded card; shield toggling and friend requests post their own requests and update those
 * fields.
 */
package com.cytavo.official.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.BaseInfoBean;
import com.cytavo.official.bean.Education;
import com.cytavo.official.bean.Practice;
import com.cytavo.official.bean.SelfCardReq;
import com.cytavo.official.bean.SelfCardResp;
import com.cytavo.official.bean.ShareInfo;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AddFriendDialog;
import com.cytavo.official.dialogs.OperateMoreDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.BitmapUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.ObservableScrollView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SelfCardActivity extends BaseCustomTitleActivity {

	private static final String TAG = "SelfCardActivity";
	private ObservableScrollView scrollView;
	private LinearLayout titleBar;
	private TextView titleText;
	private ImageView leftImage;
	private ImageView rightImage;
	private View bottomDivider;
	private TextView shareText;
	private FrameLayout shareLayout;
	private TextView chatText;
	private FrameLayout chatLayout;
	private TextView addFriendText;
	private FrameLayout addFriendLayout;
	private LinearLayout bottomLayout;
	private LinearLayout emptyPageLayout;
	private LinearLayout netErrorLayout;
	private LinearLayout cardContentLayout;
	private TextView reloadText;
	private ImageView avatarImage;
	private TextView nameText;
	private ImageView genderImage;
	private TextView userTitleText;
	private TextView otherText;
	private TagListView tagListView;
	private LinearLayout certLayout;
	private LinearLayout workExpLayout;
	private LinearLayout workExpGroup;
	private LinearLayout eduLayout;
	private LinearLayout eduGroup;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Uid of the card being viewed. Several places compare it with CytavoApp.getUid() to tell the
	 * viewer's own card from someone else's.
	 */
	private int userId;
	/**
	 * Starts false and is copied from the server's baseInfo.shield. It flips only after a shield
	 * or unshield request returns code 0, and it picks both the endpoint and the menu label.
	 */
	private boolean shielded;
	/**
	 * Stays 0 until a card loads, so the first draw of the bar shows the add-friend state.
	 * refreshActionButtons maps the values -1 to 3; a friend request can set it to 1 or 3 locally.
	 */
	private int buddyStatus;
	private boolean needPostScript;
	/**
	 * Used for the scrolled title bar and the shield menu label. For a closed card it holds the
	 * masked form such as a surname plus 女士.
	 */
	String displayName = "";
	/**
	 * Built on the first tap of the add-friend button and reused after that, so it keeps the
	 * needPostScript value that held at that first tap.
	 */
	private AddFriendDialog postScriptDialog;
	private ShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_card);
		if (getIntent() != null) {
			// Integer.parseInt throws NumberFormatException if the stored uid is not a decimal
			// integer, even when the intent carries its own "uid" extra, because the default is
			// evaluated first.
			userId = getIntent().getIntExtra("uid", Integer.parseInt(CytavoApp.getUid()));
		}
		// Views must be bound before refreshActionButtons touches them. That first call draws the
		// bar with buddyStatus 0 until the card response redraws it.
		init();
		refreshActionButtons();
		loadCard();
		initListeners();
	}

	/**
	 * Binds every view field from activity_self_card. Every other method here assumes this has
	 * already run.
	 */
	private void init() {
		scrollView = (ObservableScrollView) findViewById(R.id.sv_self_card);
		titleBar = (LinearLayout) findViewById(R.id.ll_title);
		titleText = (TextView) findViewById(R.id.tv_title);
		leftImage = (ImageView) findViewById(R.id.iv_left);
		rightImage = (ImageView) findViewById(R.id.iv_right);

		bottomDivider = findViewById(R.id.divider_bottom);
		shareText = (TextView) findViewById(R.id.tv_share);
		shareLayout = (FrameLayout) findViewById(R.id.fl_share);
		chatText = (TextView) findViewById(R.id.tv_chat);
		chatLayout = (FrameLayout) findViewById(R.id.fl_chat);
		addFriendText = (TextView) findViewById(R.id.tv_add_friend);
		addFriendLayout = (FrameLayout) findViewById(R.id.fl_add_friend);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		emptyPageLayout = (LinearLayout) findViewById(R.id.ll_page_empty);
		netErrorLayout = (LinearLayout) findViewById(R.id.ll_page_net);
		cardContentLayout = (LinearLayout) findViewById(R.id.ll_card_content);
		reloadText = (TextView) findViewById(R.id.tv_reload);

		avatarImage = (ImageView) findViewById(R.id.iv_self_avatar);
		nameText = (TextView) findViewById(R.id.tv_self_name);
		genderImage = (ImageView) findViewById(R.id.iv_self_gender);
		userTitleText = (TextView) findViewById(R.id.tv_self_user_title);
		otherText = (TextView) findViewById(R.id.tv_self_other);
		tagListView = (TagListView) findViewById(R.id.tagLv_self_card);
		workExpGroup = (LinearLayout) findViewById(R.id.ll_work_exp_group);
		eduGroup = (LinearLayout) findViewById(R.id.ll_edu_group);
		certLayout = (LinearLayout) findViewById(R.id.ll_cert);
		workExpLayout = (LinearLayout) findViewById(R.id.ll_work_exp);
		eduLayout = (LinearLayout) findViewById(R.id.ll_edu);

	}

	private void initListeners() {
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On the viewer's own card the right icon is the share icon, which
				// refreshActionButtons sets, so it shares. On anyone else's card it opens the
				// shield menu.
				if (userId == Integer.parseInt(CytavoApp.getUid())){
					share();
				}else{
					showMoreMenu();
				}
			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		chatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the chat tap as an analytics event, then opens the private chat screen for
				// this card's uid.
				EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.HrCard_chat));
				Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
				intent.putExtra("uid", userId);
				startActivity(intent);
			}
		});

		addFriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (postScriptDialog == null) {
					postScriptDialog = new AddFriendDialog(mContext, R.style.CustomListAlertDialog, needPostScript,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String reason = postScriptDialog.getReason();
									// When the card owner requires a postscript, a reason shorter
									// than 5 characters is rejected with a toast and the dialog
									// stays open. For example, "你好" has length 2 and is rejected,
									// while a 5-character reason passes. Without the requirement,
									// even an empty reason is sent.
									if (needPostScript && (reason.length() < 5)) {
                                        ToastFactory.showToast(mContext, "附言长度应在5-50字");
										return;
									}
									// The dialog closes before the request is posted, so the
									// result is shown only as a toast.
									postScriptDialog.dismiss();
									sendFriendRequest(reason);
								}

							});

				}
				postScriptDialog.show();

			}
		});

		scrollView.setOnMyScrollChangedListener(new ObservableScrollView.OnMyScrollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The bar turns opaque only once the scroll offset passes its own height. With a
				// 120px bar, y = 121 gives the blue background plus displayName, while y = 120
				// keeps it transparent with an empty title.
				if (titleBar.getHeight() < y) {
					titleBar.setBackgroundResource(R.drawable.bg_hr_card_title_blue);
					titleText.setText(displayName);

				} else {
					titleBar.setBackgroundResource(R.color.tran);
					titleText.setText("");
				}
			}
		});
		reloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reload simply reruns loadCard. The error page is hidden again only when a
				// response arrives with non-null data.
				loadCard();
			}
		});
	}


	/**
	 * Chooses the cancel endpoint when the card is currently shielded and the shield endpoint
	 * otherwise. The target uid goes in desUid.
	 */
	private void toggleShield() {
		String url;
		if (shielded) {
			url = ApiUrls.CANCEL_SHIELD_USER;
		} else {
			url = ApiUrls.SHIELD_USER;
		}

		ShieldRequestBean request = new ShieldRequestBean();
		request.desUid = userId;

		RequestManager.getInstance().post(url, request, BaseResponse.class, null, mContext,
				new ResponseHandler<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						if (response != null && response.code == 0) {
                            // The toast text is chosen before shielded is flipped, so it names the
                            // action that just succeeded. A failed or null response leaves
                            // shielded unchanged, so the next tap retries the same action.
                            ToastFactory.showToast(mContext, shielded ? "取消屏蔽成功" : "屏蔽成功");
							shielded = !shielded;

						} else {
                            ToastFactory.showToast(mContext, shielded ? "取消屏蔽失败" : "屏蔽失败");
						}

					}
				});

	}

	/**
	 * Draws the bottom bar from buddyStatus. -1 and 0 show an enabled 结为好友 button. 1 shows a
	 * disabled 等待确认. 2 shows an enabled 接受邀请. 3 hides the add-friend slot and highlights chat. Any
	 * other value leaves the views as they were.
	 */
	private void refreshActionButtons() {
		switch (buddyStatus) {
			case -1:
			case 0:
				bottomLayout.setVisibility(View.VISIBLE);
				// A colour of 0 is fully transparent, so chat shows no filled background in the
				// non-friend states.
				chatLayout.setBackgroundColor(0);

				addFriendLayout.setVisibility(View.VISIBLE);
				addFriendLayout.setBackgroundResource(0);
				addFriendLayout.setEnabled(true);
				addFriendText.setText("结为好友");
				addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_friend, 0, 0, 0);
				addFriendText.setTextColor(getResources().getColor(R.color.main_color));
				break;

			case 1:
				bottomLayout.setVisibility(View.VISIBLE);
				chatLayout.setBackgroundColor(0);

				addFriendLayout.setVisibility(View.VISIBLE);
				addFriendLayout.setBackgroundResource(0);
				addFriendLayout.setEnabled(false);
				addFriendText.setText("等待确认");
				addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wait, 0, 0, 0);
				addFriendText.setTextColor(getResources().getColor(R.color.text_content));
				break;
			case 2:
				bottomLayout.setVisibility(View.VISIBLE);
				chatLayout.setBackgroundColor(0);

				addFriendLayout.setVisibility(View.VISIBLE);
				addFriendLayout.setBackgroundResource(0);
				addFriendLayout.setEnabled(true);
				addFriendText.setText("接受邀请");
				addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_accept, 0, 0, 0);
				addFriendText.setTextColor(getResources().getColor(R.color.text_content));
				break;

			// Once the two users are friends, chat becomes the main action. It gets the
			// main-colour background, white text and a white icon, and the add-friend slot is
			// removed from the layout.
			case 3:
				bottomDivider.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				chatLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
				chatText.setTextColor(0xffffffff);
				chatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat_tohr_white, 0, 0, 0);

				addFriendLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// This runs after the switch, so on the viewer's own card the whole bar is hidden whatever
		// buddyStatus is. The right icon becomes the share icon, matching the click handler.
		if (String.valueOf(userId).equals(CytavoApp.getUid())) {
			bottomLayout.setVisibility(View.GONE);
			rightImage.setImageResource(R.drawable.icon_share_white);
		}
	}

	/**
	 * Posts the uid and shows a loading dialog from onStart until onFinish. A response that is
	 * null or has null data changes nothing on screen.
	 */
	private void loadCard() {
		SelfCardReq request = new SelfCardReq();
		request.uid = userId;

		RequestManager.getInstance().post(ApiUrls.SELF_CARD, request, SelfCardResp.class, new RequestOptions(), this,
				new ResponseHandler<SelfCardResp>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}
					@Override
					public void onSuccess(SelfCardResp response) {
						super.onSuccess(response);

						if (response != null && (response.data != null)) {
							netErrorLayout.setVisibility(View.GONE);
							// Stored for sharing. Each successful load replaces it.
							shareInfo = response.data.shareInfo;
							BaseInfoBean baseInfo = response.data.baseInfo;
							showBaseInfo(baseInfo);
							// This must follow showBaseInfo, because showBaseInfo copies the
							// server's buddyStatus that this call draws.
							refreshActionButtons();
							List<String> certs = response.data.certs;
							// Each section appears only when its list has at least one entry. A
							// null or empty list hides the whole section, header included.
							if (certs != null && (certs.size() > 0)) {
								showCerts(certs);
								certLayout.setVisibility(View.VISIBLE);
							} else {
								certLayout.setVisibility(View.GONE);
							}

							List<Practice> practices = response.data.practices;
							if (practices != null && practices.size() > 0) {
								showPractices(practices);
								workExpLayout.setVisibility(View.VISIBLE);
							} else {
								workExpLayout.setVisibility(View.GONE);
							}

							List<Education> educations = response.data.educations;
							if (educations != null && educations.size() > 0) {
								showEducations(educations);
								eduLayout.setVisibility(View.VISIBLE);
							} else {
								eduLayout.setVisibility(View.GONE);
							}

						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						// Without a network, the card content and the bottom bar are swapped for
						// the error page. Its reload text calls loadCard again.
						netErrorLayout.setVisibility(View.VISIBLE);
						cardContentLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

				});

	}

	private void showMoreMenu() {
		try {
			OperateMoreDialog.OperateMoreDialogBuilder builder = new OperateMoreDialog.OperateMoreDialogBuilder(mContext);
			// The menu has a single item, for example "屏蔽" followed by displayName, with "取消" in
			// front when the card is already shielded. Index 0 is therefore the only item that can
			// be chosen.
			builder.setItems(new String[]{(shielded ? "取消" : "") + "屏蔽" + displayName},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								toggleShield();
							}
							dialog.dismiss();
						}
					});
			builder.setTitle("更多操作");
            builder.create().show();
		} catch (Exception e) {
			// Any exception while building or showing the menu is saved through CrashHandler
			// instead of propagating, so the tap simply does nothing.
			CrashHandler.saveCrashLog(e);
		}

	}




	/**
	 * Clears the group, then inflates one row per entry with a divider between consecutive rows
	 * but none after the last. Three entries give item, divider, item, divider, item.
	 */
	private void showEducations(List<Education> educations) {
		eduGroup.removeAllViews();
		for (int i = 0; i < educations.size(); i++) {
			View item = LayoutInflater.from(SelfCardActivity.this).inflate(R.layout.layout_self_card_edu_lv_item, null);
			View divider = LayoutInflater.from(SelfCardActivity.this).inflate(R.layout.line_full, null);
			eduGroup.addView(item);
			if (i < educations.size() - 1) {
				eduGroup.addView(divider);
			}

			TextView dateText = (TextView) item.findViewById(R.id.tv_date);
			TextView schoolText = (TextView) item.findViewById(R.id.tv_school);
			TextView majorDegreeText = (TextView) item.findViewById(R.id.tv_major_degree);
			Education education = educations.get(i);
			if (education == null) {
				return;
			}

			String startDateStr;
			String endDateStr;
			startDateStr = DateUtil.getDate(mContext , education.startDate, "yyyy-MM");
			endDateStr = DateUtil.getDate(mContext , education.endDate, "yyyy-MM");
			// Both dates are formatted as yyyy-MM and joined with 至, for example "2015-09 至
			// 2019-06".
			dateText.setText(String.format("%s 至 %s", startDateStr, endDateStr));
			schoolText.setText(education.schoolName);
			// Major and degree are joined with " · ". If either one is empty the separator is
			// removed, so an empty major with the degree 本科 shows just "本科".
			String majorDegreeStr = education.majorName + " · " + education.degreeName;
			if( (TextUtils.isEmpty(education.majorName)) || (TextUtils.isEmpty(education.degreeName)) ){
				majorDegreeStr = majorDegreeStr.replace(" · ","");
			}
			majorDegreeText.setText(majorDegreeStr);
		}
	}

	/**
	 * Fills the work rows the same way the education rows are built. Each row also loads the
	 * company logo, with bg_no_logo shown while loading and for an empty URI.
	 */
	private void showPractices(List<Practice> practices) {
		workExpGroup.removeAllViews();
		for (int i = 0; i < practices.size(); i++) {
			View item = LayoutInflater.from(SelfCardActivity.this).inflate(R.layout.layout_self_card_work_lv_item, null);
			View divider = LayoutInflater.from(SelfCardActivity.this).inflate(R.layout.line_full, null);
			workExpGroup.addView(item);
			if (i < practices.size() - 1) {
				workExpGroup.addView(divider);
			}

			TextView dateText = (TextView) item.findViewById(R.id.tv_date);
			TextView corpText = (TextView) item.findViewById(R.id.tv_corp);
			ImageView typeImage = (ImageView) item.findViewById(R.id.iv_type);
			TextView positionText = (TextView) item.findViewById(R.id.tv_position);
			ImageView logoImage = (ImageView) item.findViewById(R.id.iv_logo);
			Practice practice = practices.get(i);
			if (practice == null) {
				return;
			}

			DisplayImageOptions optionsLogo = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY).build();
			ImageLoader.getInstance().displayImage(practice.corpLogo, logoImage, optionsLogo, null);

			String startDateStr;
			String endDateStr;
			startDateStr = DateUtil.getDate(mContext , practice.startDate , "yyyy-MM");
			endDateStr = DateUtil.getDate(mContext , practice.endDate , "yyyy-MM");
			// An end date at or after 2030-01-01 (UTC+8) is shown as "now"
			if (practice.endDate != null && practice.endDate >= 1893427200000L) {
				// The open-ended form shows the start date followed by the date_now string,
				// dropping both 至 and the formatted end date.
				dateText.setText(String.format("%s %s", startDateStr, mContext.getString(R.string.date_now)));
			} else {
				dateText.setText(String.format("%s 至 %s", startDateStr, endDateStr));
			}
			corpText.setText(practice.corpName);
			// Only jobKind 3 shows the internship badge. Every other value hides it.
			if (practice.jobKind == 3) {
				typeImage.setImageResource(R.drawable.bg_internship);
				typeImage.setVisibility(View.VISIBLE);
			} else {

				typeImage.setVisibility(View.GONE);
			}
			positionText.setText(practice.position);
		}
	}

	/**
	 * Returns without touching anything when baseInfo is null, so shielded, buddyStatus and
	 * needPostScript keep their previous values. Otherwise it copies those three flags first, then
	 * draws either the full card or the masked card.
	 */
	private void showBaseInfo(BaseInfoBean baseInfo) {
		if (baseInfo == null) {
			return;
		}
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false) .cacheOnDisk(true).build();
		shielded = baseInfo.shield;
		buddyStatus = baseInfo.buddyStatus;
		needPostScript = baseInfo.isNeedPostScript;

		// The full card is shown when the owner made it open, or when it is the viewer's own card
		// whatever the open flag says.
		if (baseInfo.isOpen
				|| (userId == Integer.valueOf(CytavoApp.getUid()))) {
			cardContentLayout.setVisibility(View.VISIBLE);
			emptyPageLayout.setVisibility(View.GONE);
			displayName = baseInfo.name;
			// Only sex 2 gets the female icon. Every other value, including unset, gets the male
			// icon.
			if (baseInfo.sex == 2 ) {
				genderImage.setImageResource(R.drawable.icon_female);
				nameText.setText(baseInfo.name);
			} else {
				genderImage.setImageResource(R.drawable.icon_male);
				nameText.setText(baseInfo.name);
			}
			imageLoader.displayImage(baseInfo.avatar,avatarImage, displayOptions);

		} else {
			emptyPageLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			cardContentLayout.setVisibility(View.GONE);

			// A closed card masks the name to its first character plus a title. For example, 王小明
			// with sex 2 becomes 王女士. An empty name leaves displayName at its previous value and
			// does not set nameText.
			if (baseInfo.sex == 2 ) {
				genderImage.setImageResource(R.drawable.icon_female);
				if(!TextUtils.isEmpty(baseInfo.name)){
					displayName = baseInfo.name.substring(0, 1) + "女士";
					nameText.setText(displayName);
				}
			} else {
				genderImage.setImageResource(R.drawable.icon_male);
				if(!TextUtils.isEmpty(baseInfo.name)){
					displayName = baseInfo.name.substring(0, 1) + "先生";
					nameText.setText(displayName);
				}
			}

			// The avatar is fetched without binding it to a view. Once it loads, it is drawn
			// blurred into avatarImage with fixed parameters, and a failed or cancelled load
			// leaves the image as it was.
			ImageLoader.getInstance().loadImage(baseInfo.avatar, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							BitmapUtils.showBlurred(SelfCardActivity.this, loadedImage, avatarImage, 6.0F, 2.0F);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		// Title and extra text are set in both branches, so a closed card still shows them.
		userTitleText.setText(baseInfo.userTitle);
		otherText.setText(baseInfo.other);

	}

	private void sendFriendRequest(String postScript) {
		/**
		 * 发送add好友的请求 code-30: 由于对方权限设置，暂无法添加(代码 -30，无法添加 ) code -20: 提示你发出的邀请已达上限，请耐心等待
		 * 好友总数达到上限(code -10，添加失败，好友总数达到上限) (code -1，添加失败)
		 * 已结为好友（代码 10，已结为好友)
		 */

		ShieldRequestBean request = new ShieldRequestBean();
		request.desUid = userId;
		request.postScript = postScript;

		RequestManager.getInstance().post(ApiUrls.ADD_FRIEND, request, BaseResponse.class, null, mContext,

				new ResponseHandler<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse response) {
						// Only codes 0 and 10 change state. A null response, an unlisted code or
						// any negative code leaves buddyStatus and the bar unchanged.
						if (response != null) {
							int code = response.code;
							switch (code) {
								case 0:
                                    ToastFactory.showToast(mContext, "请求发送成功，等待对方确认");
									// buddyStatus is set locally to the pending state, so the bar
									// switches to 等待确认 without reloading the card.
									buddyStatus = 1;
									refreshActionButtons();
									break;
								case -1:
                                    ToastFactory.showToast(mContext, "添加失败");
									break;
								case -10:
                                    ToastFactory.showToast(mContext, "添加失败，好友总数达到上限");
									break;
								case -20:
                                    ToastFactory.showToast(mContext, "提示你发出的邀请已达上限，请耐心等待");
									break;
								case -30:
                                    ToastFactory.showToast(mContext, "由于对方权限设置，暂无法添加");
									break;
								case -40:
                                    ToastFactory.showToast(mContext, "对方设置了附言后，附言为必填项，且字数为4-50");
									break;
								case 10:
                                    ToastFactory.showToast(mContext, "已结为好友");
									// Code 10 means the users are already friends. Status 3
									// removes the add-friend slot and makes chat the primary
									// button.
									buddyStatus = 3;
									refreshActionButtons();
									break;

								default:
									break;
							}

						}
					}
				});

	}

	// Sharing does nothing at present.
	private void share() {
	}

	/**
	 * Builds one checked, blue-backed Tag per certificate, using its list index as the id. setTags
	 * then replaces whatever tags the view held before.
	 */
	private void showCerts(List<String> certs) {
		List<Tag> tags = new ArrayList<Tag>();
		for (int i = 0; i < certs.size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setBackgroundResId(R.drawable.tag_bg_blue);
			tag.setChecked(true);
			tag.setTitle(certs.get(i));

			tags.add(tag);
		}
		// The text colour is resolved from resources before it is passed to the tag view, which
		// applies it to every tag.
		tagListView.setTagViewTextColorRes(getResources().getColor(R.color.white));
		tagListView.setTagViewBackgroundRes(R.drawable.tag_bg_blue);
		tagListView.setTags(tags);

	}
}
