/*
 * Item view for one interview-experience entry, used both in lists and on a detail screen.
 * setViewConfig stores the detail flag, the list index and the tab index, and derives the content
 * prefix. setData then binds an InterviewExpBean and the Activity used for every later navigation,
 * request and toast; setViewConfig must run before setData for the prefix to appear. Taps on the
 * item, comment button, avatar and logo start other screens. The like button posts a toggle
 * request; on success it updates the bean and count and, in detail mode, posts the new state on
 * EventBus.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 面经条目View
 */

public class InterviewExpView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set only by setData, and used by the click handlers and the like callback, so it is null
	 * until the first bind.
	 */
	private Activity mContext;

	/**
	 * Position of this item in its list, passed to the detail screen and copied into
	 * DianPingDetailEventBus events together with the tab index.
	 */
	private int mIndex;
	private InterviewExpBean mBean;
	/**
	 * True on the detail screen: the comment button is hidden, the four-line limit is skipped, and
	 * like results are posted on EventBus.
	 */
	private boolean mIsDetail;
	private int mTabIndex;
	private ImageView mIcon;
	private TextView mName;
	private TextView mPosition;
	private TextView mTvScore;
	private TextView mContent;
	private ImageView mIvCorpLogo;
	private TextView mTvCorpName;
	private ImageNumberView mInvShare;
	private ImageNumberView mInvFav;
	private ImageNumberView mInvCommend;

	class RequestData extends CommonParams {
		int shareType;
		int shareChannel;
		int id;
	}

	private void postShare(int channel, int id) {
		RequestData data = new RequestData();
		data.shareType = 2;
		data.shareChannel = channel;
		data.id = id;
		RequestManager.getInstance().post(ApiUrls.SHARE_URL, data,
				BaseResponse.class, null, mContext,
				new ResponseHandler<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse bean) {
						super.onSuccess(bean);
					}
				});
	}

	/**
	 * Body of the like request: type true asks to like and false asks to unlike the entry with
	 * this quizId.
	 */
	class MyRequetPare extends CommonParams {
		boolean type;
		long quizId;
	}

	/**
	 * Posts a like or unlike and changes the button only after the server answers, so nothing
	 * changes on screen while the request is pending.
	 */
	private void requestZAnDataNew(final MyRequetPare beanRequest) {
		RequestManager.getInstance().post(ApiUrls.PRAISE_BASE_URL + "praiseQuiz",
				beanRequest, BaseResponse.class, null, mContext,
				new ResponseHandler<BaseResponse>() {
					@Override
					public void onFailed(String errMsg) {
						super.onFailed(errMsg);
						ToastFactory.getToast(mContext,
								mContext.getString(R.string.system_error))
								.show();
					}

					@Override
					public void onSuccess(BaseResponse bean) {
						super.onSuccess(bean);
						if (bean != null) {
							// Code 0 means success. Codes 100 and 1 each show a toast, and any
							// other code is ignored; code 1 shows the server's msg, or a fixed
							// text when msg is empty.
							if (bean.code == 0) {
								if (beanRequest.type) {
									mInvFav.setCheck(true);
									// The shown number is computed from the count before the count
									// is stored; for example, 5 becomes 6 in both the label and
									// the bean.
									mInvFav.setTvNum(mBean.getAppreciationCount() + 1);
									mBean.setAppreciationCount(mBean.getAppreciationCount() + 1);
									mBean.setPraise(true);
									// In detail mode, the new state and count are posted with this
									// item's index and tab index.
									if (mIsDetail) {
										DianPingDetailEventBus eventBus = new DianPingDetailEventBus();
										eventBus.index = mIndex;
										eventBus.tabIndex = mTabIndex;
										eventBus.praise = true;
										eventBus.praiseCount = mBean.getAppreciationCount();
										EventBus.getDefault().post(eventBus);
									}
								} else {
									mInvFav.setCheck(false);
									// A count of 0 is left unchanged, and in that case the praise
									// flag is not cleared either. Otherwise the count drops by
									// one; for example, 5 becomes 4.
									if (mBean.getAppreciationCount() >= 1) {
										mInvFav.setTvNum(mBean.getAppreciationCount() - 1);
										mBean.setAppreciationCount(mBean.getAppreciationCount() - 1);
										mBean.setPraise(false);
									}
									if (mIsDetail) {
										DianPingDetailEventBus eventBus = new DianPingDetailEventBus();
										eventBus.index = mIndex;
										eventBus.tabIndex = mTabIndex;
										eventBus.praise = false;
										eventBus.praiseCount = mBean
												.getAppreciationCount();
										EventBus.getDefault().post(eventBus);
									}
								}
							} else if (bean.code == 100) {
								Toast.makeText(mContext,
										"抱歉，由于对方权限设置，暂时不能进行点赞。", Toast.LENGTH_SHORT)
										.show();
							} else if (bean.code == 1) {
								if (!StringUtils.isEmpty(bean.msg)) {
									Toast.makeText(mContext, bean.msg,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mContext, "失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
	}

	public InterviewExpView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InterviewExpView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.layout_view_inteview_exp, this, true);
		mIcon = (ImageView) findViewById(R.id.civ_interview_exp_icon);
		mName = (TextView) findViewById(R.id.tv_interview_exp_name);
		mPosition = (TextView) findViewById(R.id.tv_interview_exp_detail_position);
		mTvScore = (TextView) findViewById(R.id.tv_interview_exp_score);
		mContent = (TextView) findViewById(R.id.contents);
		mIvCorpLogo = (ImageView) findViewById(R.id.iv_interview_exp_corp_logo);
		mTvCorpName = (TextView) findViewById(R.id.iv_interview_exp_corp_name);
		mInvShare = (ImageNumberView) findViewById(R.id.inv_interview_exp_share);
		mInvFav = (ImageNumberView) findViewById(R.id.inv_interview_exp_fav);
		mInvCommend = (ImageNumberView) findViewById(R.id.inv_interview_exp_commend);
		mInvShare.setOnBtnClickListener(this);
		mInvFav.setOnBtnClickListener(this);
		mInvCommend.setOnBtnClickListener(this);
		mIcon.setOnClickListener(this);
		mIvCorpLogo.setOnClickListener(this);
		// A tap anywhere else on the item opens the detail screen with the quiz id, index and tab
		// index; it does nothing before setData.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mBean == null)
					return;
				Intent intent = new Intent(mContext, MianJinDetailUI.class);
				intent.putExtra("INTENT_KEY_QUIZ_ID", mBean.getInterviewExpId());
				intent.putExtra("index", mIndex);
				intent.putExtra("INTENT_KEY_TAB_INDEX", mTabIndex);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// ImageNumberView registers the listener on itself, so its layout id arrives here as
		// v.getId(), just like the ids of the two ImageViews.
		switch (v.getId()) {
		case R.id.civ_interview_exp_icon:
			if (mBean == null) {
				return;
			}

			// The author card opens only when getIsAnonymous() is 1 and the author id, as a
			// string, is neither empty nor "0".
			if (mBean.getIsAnonymous() == 1) {
				if (StringUtils.isEmpty(String.valueOf(mBean.getAuthorId())) == false
						&& !"0".equals(String.valueOf(mBean.getAuthorId()))) {
					// If the author id equals the logged-in user's token, the card opens with no
					// extras. Otherwise it receives uid, a profile url and hasShareBtn set to
					// false.
					if (CytavoApp.getInstance().getUserToken()
							.equals(String.valueOf(mBean.getAuthorId()))) {
						Intent intent = new Intent(mContext,
								SelfCardActivity.class);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								SelfCardActivity.class);
						intent.putExtra("uid", mBean.getAuthorId());
						String url = "http://m.jobsite.example/profile/"
								+ mBean.getAuthorId();
						intent.putExtra("url", url);
						intent.putExtra("hasShareBtn", false);
						mContext.startActivity(intent);
					}
				}
			}
			break;
		case R.id.iv_interview_exp_corp_logo:
			Intent intent = new Intent(mContext, CompanyIndexUI.class);
			intent.putExtra("corpId", mBean.getCorpId());
			mContext.startActivity(intent);
			break;
		case R.id.inv_interview_exp_share:
			break;
		case R.id.inv_interview_exp_fav:
			if (mBean == null)
				return;
			// The requested state is the opposite of the current flag; for example, an entry that
			// is already praised sends type false to unlike.
			MyRequetPare beanRequest = new MyRequetPare();
			beanRequest.quizId = mBean.getInterviewExpId();
			boolean newIsPraise = !mBean.isPraise();
			beanRequest.type = newIsPraise;
			requestZAnDataNew(beanRequest);
			break;
		case R.id.inv_interview_exp_commend:
			if (mBean == null)
				return;
			// Opens the same detail screen as a tap on the item, but with INTENT_KEY_SOFT_INPUT
			// set and without the index or tab index.
			Intent i = new Intent(mContext, MianJinDetailUI.class);
			i.putExtra("INTENT_KEY_QUIZ_ID", mBean.getInterviewExpId());
			i.putExtra("INTENT_KEY_SOFT_INPUT", true);
			mContext.startActivity(i);
			break;
		}
	}
	/**
	 * Set by setViewConfig and read only in setData, so it must be set before binding to appear in
	 * the content text.
	 */
	private String contentPrefix="";
	public void setData(Activity context, InterviewExpBean bean) {
		if (bean == null) {
			return;
		}
		this.mContext = context;
		this.mBean = bean;

		ImageLoader loader = ImageLoader.getInstance();
		// The avatar shows the default image while loading and when the URI is empty, is cached on
		// disc, and is scaled exactly to the view.
		DisplayImageOptions options = (new DisplayImageOptions.Builder())
				.showStubImage(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// When getIsAnonymous() is 1, the author's name and avatar are loaded; any other value
		// shows the niming string and the default avatar.
		if (bean.getIsAnonymous() == 1) {
			mName.setText(bean.getAuthorName());
			loader.displayImage(bean.getAuthorAvatar(),
					mIcon, options);
		} else {
			mName.setText(getResources().getString(R.string.niming));
			mIcon.setImageResource(R.drawable.icon_avatar_default);
		}

		mPosition.setText("面试" + bean.getPositionName() + "   "
				+ bean.getCityName());
		int score = bean.getInterviewResult();
		String sayYes = null;
		// Result 0 styles the tag red with say_no, and results 1 and 2 style it green with
		// say_yes_no and say_yes_yes. Any other value leaves sayYes null and keeps the tag's
		// current colour and background.
		switch (score) {
		case 0:
			mTvScore.setTextColor(0XFFFF4040);
			mTvScore.setBackgroundResource(R.drawable.shape_bg_tag_red);
			sayYes = mContext.getResources().getString(
					R.string.say_no);
			break;
		case 1:
			mTvScore.setTextColor(0XFF47B549);
			mTvScore.setBackgroundResource(R.drawable.shape_bg_tag_green);
			sayYes = mContext.getResources().getString(
					R.string.say_yes_no);
			break;
		case 2:
			mTvScore.setTextColor(0XFF47B549);
			mTvScore.setBackgroundResource(R.drawable.shape_bg_tag_green);
			sayYes = mContext.getResources().getString(
					R.string.say_yes_yes);
			break;
		}
		StringBuffer b = new StringBuffer();
		// For a count of 3 this builds interview2, "3", wheel and ", ", followed by the sayYes
		// text and "offer" when sayYes is set; a negative count skips the first part.
		if (bean.getInterviewCount() >= 0) {
			b.append(mContext.getResources().getString(
					R.string.interview2)
					+ bean.getInterviewCount()
					+ mContext.getResources().getString(
							R.string.wheel) + ", ");
		}
		if (!StringUtils.isEmpty(sayYes)) {
			b.append(sayYes + "offer");
		}
		mTvScore.setText(b);
		mContent.setText(TextUtil.filterString(contentPrefix+bean.getContents()));
		DisplayImageOptions options2 = (new DisplayImageOptions.Builder())
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();

		loader.displayImage(
				bean.getLogoUrl(), mIvCorpLogo,
				options2);
		// Names longer than 10 characters are cut to their first 10 characters plus "...", so a
		// 12-character name shows 10 characters and the dots; a null name shows empty text.
		if (bean.getCompanyName() != null) {
			if (bean.getCompanyName().length() <= 10) {
				mTvCorpName.setText(bean.getCompanyName());
			} else {
				String cn = bean.getCompanyName().substring(0, 10) + "...";
				mTvCorpName.setText(cn);
			}
		} else {
			mTvCorpName.setText("");
		}

		if (bean.isPraise()) {
			mInvFav.setCheck(true);
		} else {
			mInvFav.setCheck(false);
		}

		// ImageNumberView.setTvNum hides counts of zero or less and caps the label at "999+".
		mInvShare.setTvNum(bean.getShareCount());
		mInvFav.setTvNum(bean.getAppreciationCount());
		mInvCommend.setTvNum(bean.getCommentCount());
	}

	public void setViewConfig(boolean isDetail, int index, int tabIndex) {
		mIsDetail = isDetail;
		mIndex = index;
		mTabIndex = tabIndex;
		// The "#面经#" prefix is used only for tab 0 outside the detail screen.
		contentPrefix = tabIndex==0&&!isDetail?"#面经#":"";
		// List items show at most four content lines, and detail mode hides the comment button.
		if (!mIsDetail)
			mContent.setMaxLines(4);
		if (mInvCommend != null)
			mInvCommend.setVisibility(mIsDetail ? GONE : VISIBLE);
	}
}
