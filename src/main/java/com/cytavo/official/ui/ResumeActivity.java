/*
 * Shows the resume screen. Each onResume posts a resume-info request, keeps the returned content
 * in resumeContent, and redraws the basic info, job intention, education, work and refresh
 * sections from it. Rows, add buttons and section layouts open separate edit screens and set
 * resumeEdited, so the back press then posts EventBus events with the latest completion count and
 * message. Two controls start a QR scan whose result comes back through onActivityResult. A
 * separate refresh request updates the refresh button and the last-update label in place, without
 * reloading the resume.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.ProfileRefreshTimeRespnse;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.BasicInfoBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.ContentBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.EducationBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.EducationInfoBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.IntentionInfoBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.PracticeBean;
import com.cytavo.official.bean.ResumeInfoResponseBean.PracticeInfoBean;
import com.cytavo.official.eventbus.HideCompleteButtonEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.eventbus.ResumeCompleteNumEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * title_btn_save, ll_title_btn_save and mContext are not declared here, so they come from the base
 * class, as does the two-argument setContentView.
 */
public class ResumeActivity extends BaseCustomTitleActivity {

	private ImageLoader imageLoader;

	private DisplayImageOptions avatarOptions;

	private View rootView;

	private View basicInfoLayout;

	private View intensionLayout;

	private View eduLayout;

	private View workLayout;

	private TextView toPcText;

	private TextView lastUpdateText;

	private TextView refreshDayText;

	private CircleImageView avatarView;
	private TextView nameText;
	private TextView ageText;
	private TextView basicInfoText;
	private TextView basicInfoTipText;
	private ImageView moreIcon;

	private TextView intensionTitleText;
	private TextView intensionTipText;
	private RelativeLayout titleLayout;
	private View divider;
	private RelativeLayout intensionContentLayout;
	private RelativeLayout refreshLayout;
	private LinearLayout typeLayout;
	private LinearLayout functionLayout;
	private LinearLayout industryLayout;
	private LinearLayout cityLayout;
	private LinearLayout salaryLayout;
	private TextView typeLabelText;
	private TextView typeContentText;
	private TextView functionLabelText;
	private TextView functionContentText;
	private TextView industryLabelText;
	private TextView industryContentText;
	private TextView cityLabelText;
	private TextView cityContentText;
	private TextView salaryLabelText;
	private TextView salaryContentText;
	private TextView intensionAddText;

	private TextView eduAddText;
	private TextView eduTitleText;
	private TextView eduTipText;
	private LinearLayout eduContainer;

	private TextView workTitleText;
	private TextView workTipText;
	private LinearLayout workContainer;
	private TextView workAddText;

	private TextView bottomTipText;

	private ScrollView scrollView;
	private Button previewButton;
	private Button toPcButton;
	private LinearLayout bottomLayout;

	private ImageView errorImage;
	private TextView errorTitleText;
	private LinearLayout networkErrorLayout;

	/**
	 * Created in initView with QR_REQUEST_CODE; onActivityResult hands it successful results so it
	 * can match its own request code.
	 */
	private QRcodeHandler qrcodeHandler;

	public static final int QR_REQUEST_CODE = 300;

	/**
	 * Set to true each time an edit screen is opened and never reset here, so once any editor was
	 * opened the back press always posts the completion events.
	 */
	private boolean resumeEdited = false;

	/**
	 * Null until the first successful load, then replaced by each later one; click handlers
	 * null-check it because they can fire before any data has arrived.
	 */
	private ResumeInfoResponseBean.ContentBean resumeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume, "我的简历");
		noOp();

		initView();
		bindListeners();
		// The dialog shown here is closed in onFinish of the request that onResume starts right
		// after onCreate; later reloads from onResume or the error layout show no dialog.
		showLoadingDialog();
	}

	private void noOp() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed scans are ignored; only RESULT_OK data reaches the handler together
		// with the request code.
		if (resultCode == RESULT_OK) {
			qrcodeHandler.handleScanResult(data, requestCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first start and again on every return from an edit screen, so saved edits appear
		// without extra wiring.
		requestResume();
	}

	private void initView() {
		qrcodeHandler = new QRcodeHandler(QR_REQUEST_CODE, this);
		imageLoader = ImageLoader.getInstance();
		// Avatar shows the default drawable while loading and when the URL is empty, and is cached
		// in memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		rootView = findViewById(R.id.root_view);
		basicInfoLayout = findViewById(R.id.layout_resume_basic_info);
		intensionLayout = findViewById(R.id.layout_resume_intension);
		eduLayout = findViewById(R.id.layout_resume_edu);
		workLayout = findViewById(R.id.layout_resume_work);

		toPcText = (TextView) findViewById(R.id.tv_to_pc);

		avatarView = (CircleImageView) findViewById(R.id.iv_basic_avatar);
		nameText = (TextView) findViewById(R.id.tv_basic_name);
		ageText = (TextView) findViewById(R.id.tv_basic_age);
		basicInfoText = (TextView) findViewById(R.id.tv_basic_info);
		basicInfoTipText = (TextView) findViewById(R.id.tv_basic_info_tip);
		moreIcon = (ImageView) findViewById(R.id.iv_more);

		intensionTitleText = (TextView) findViewById(R.id.tv_intension_title);
		intensionTipText = (TextView) findViewById(R.id.tv_intension_tip);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		divider = findViewById(R.id.divider);
		intensionContentLayout = (RelativeLayout) findViewById(R.id.rl_intension_content);
		refreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
		typeLayout = (LinearLayout) findViewById(R.id.ll_intension_type);
		functionLayout = (LinearLayout) findViewById(R.id.ll_intension_function);
		industryLayout = (LinearLayout) findViewById(R.id.ll_intension_industry);
		cityLayout = (LinearLayout) findViewById(R.id.ll_intension_city);
		salaryLayout = (LinearLayout) findViewById(R.id.ll_intension_salary);
		typeLabelText = (TextView) findViewById(R.id.tv_intension_type);
		typeContentText = (TextView) findViewById(R.id.tv_intension_type_content);
		functionLabelText = (TextView) findViewById(R.id.tv_intension_function);
		functionContentText = (TextView) findViewById(R.id.tv_intension_function_content);
		industryLabelText = (TextView) findViewById(R.id.tv_intension_industry);
		industryContentText = (TextView) findViewById(R.id.tv_intension_industry_content);
		cityLabelText = (TextView) findViewById(R.id.tv_intension_city);
		cityContentText = (TextView) findViewById(R.id.tv_intension_city_content);
		salaryLabelText = (TextView) findViewById(R.id.tv_intension_salary);
		salaryContentText = (TextView) findViewById(R.id.tv_intension_salary_content);
		intensionAddText = (TextView) findViewById(R.id.tv_intension_add);

		eduAddText = (TextView) findViewById(R.id.tv_edu_add);
		eduTitleText = (TextView) findViewById(R.id.tv_edu_title);
		eduTipText = (TextView) findViewById(R.id.tv_edu_tip);
		eduContainer = (LinearLayout) findViewById(R.id.ll_edu_container);

		workTitleText = (TextView) findViewById(R.id.tv_work_title);
		workTipText = (TextView) findViewById(R.id.tv_work_tip);
		workContainer = (LinearLayout) findViewById(R.id.ll_work_container);
		workAddText = (TextView) findViewById(R.id.tv_work_add);
		bottomTipText = (TextView) findViewById(R.id.tv_bottom_tip);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		previewButton = (Button) findViewById(R.id.btn_preview);
		toPcButton = (Button) findViewById(R.id.btn_to_pc);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		errorImage = (ImageView) findViewById(R.id.iv_error_image);
		errorTitleText = (TextView) findViewById(R.id.tv_error_title);
		networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);

		// Both stay hidden until showContent runs after a successful load; a failure shows the
		// error layout instead.
		scrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);

		// 底部提示首字标为警示色
		SpannableString ss = new SpannableString(bottomTipText.getText()
				.toString());
		// Colors only the first character (range 0 to 1), so the bottom tip text from the layout
		// must be at least one character long or setSpan throws.
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.text_warn)), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottomTipText.setText(ss);

		// 显示隐私设置
		title_btn_save.setVisibility(View.VISIBLE);
		// The title button is reused as the privacy entry; bindListeners makes its wrapper open
		// PrivateSetUI.
		title_btn_save.setBackgroundResource(R.drawable.icon_privacy);

		lastUpdateText = (TextView) findViewById(R.id.last_update_time);
		refreshDayText = (TextView) findViewById(R.id.refresh_resume_day);

	}

	private void requestResume() {
		CommonParams params = new CommonParams();
		RequestOptions options = new RequestOptions();
		// Errors are shown through the error layout in onFailed and onNoNet, so the request
		// layer's error toast is switched off.
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.RESUME_INFO, params,
				ResumeInfoResponseBean.class, options, mContext,
				new ResponseHandler<ResumeInfoResponseBean>() {
					@Override
					public void onSuccess(ResumeInfoResponseBean response) {
						// A nonzero code, null data or null content falls through silently: views
						// keep their old state, and on the first load neither the content nor the
						// error layout is shown, although onFinish still closes the dialog.
						if (response != null && response.code == 0) {
							ResumeInfoResponseBean.Data data = response.data;
							if (data != null) {
								ContentBean resumeContentBean = data.content;
								if (resumeContentBean != null) {
									resumeContent = resumeContentBean;
									// Views are filled before they are made visible, and
									// notifyResumeChanged runs after every successful load, not
									// only after edits.
									fillViews();
									showContent();
									notifyResumeChanged();
								}
							}
						}
					}

					@Override
					public void onFailed(String errMsg) {
						super.onFailed(errMsg);
						showNetworkError();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						showNetworkError();
					}

				});
	}

	private void bindListeners() {

		// Clickable only while the resume is not yet refreshed; fillRefreshInfo and a successful
		// refreshResume disable it.
		refreshDayText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshResume();

			}
		});

		ll_title_btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, PrivateSetUI.class);
				startActivity(intent);
			}
		});

		// Same action as toPcButton; the scan result returns through onActivityResult.
		toPcText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				qrcodeHandler.startScan();
			}
		});

		basicInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ResumeEditBasicInfoActivity.class);

				if (resumeContent != null) {
					// Without loaded content the editor opens with no basic-info extra.
					intent.putExtra("intent_key_basic_info",
							resumeContent.basicInfo);
				}

				startActivity(intent);
				resumeEdited = true;
			}
		});

		intensionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SubscribedChancesActivity.class);
				startActivity(intent);
				resumeEdited = true;
			}
		});

		intensionAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delegates to the intention layout's handler, which opens the same screen and
				// already sets resumeEdited.
				intensionLayout.performClick();
				resumeEdited = true;
			}
		});

		eduAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Caps entries at 10: with 10 loaded entries the toast shows and no editor opens,
				// with 9 it opens. If content or the list is missing, the check is skipped and the
				// editor opens.
				if (resumeContent != null
						&& resumeContent.educationInfo != null) {
					EducationInfoBean educationInfoBean = resumeContent.educationInfo;
					if (educationInfoBean.list != null
							&& educationInfoBean.list.size() >= 10) {
						ToastFactory.showToast(mContext, "教育经历不能超过10条");
						return;
					}
				}

				Intent intent = new Intent(mContext,
						ResumeEditEduInfoActivity.class);
				// Opened with no entry extra, unlike a row tap in fillEducation, which passes the
				// tapped entry.
				startActivity(intent);
				resumeEdited = true;
			}
		});

		workAddText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same 10-entry cap as education, applied to the work list.
				if (resumeContent != null
						&& resumeContent.practiceInfo != null) {
					PracticeInfoBean practiceInfoBean = resumeContent.practiceInfo;
					if (practiceInfoBean.list != null
							&& practiceInfoBean.list.size() >= 10) {
						ToastFactory.showToast(mContext, "工作经历不能超过10条");
						return;
					}
				}

				Intent intent = new Intent(mContext,
						ResumeEditWorkInfoActivity.class);
				startActivity(intent);
				resumeEdited = true;
			}
		});

		previewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before basic info has loaded the tap does nothing; afterwards the WebView gets
				// previewUrl and a share button.
				if (resumeContent != null && resumeContent.basicInfo != null) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					BasicInfoBean basicInfoBean = resumeContent.basicInfo;
					intent.putExtra("url", basicInfoBean.previewUrl);
					intent.putExtra("hasShareBtn", true);
					startActivity(intent);
				}
			}
		});

		toPcButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				qrcodeHandler.startScan();
			}
		});

		networkErrorLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reloads the resume; showContent hides this layout again on success.
				requestResume();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Events are posted only after an editor was opened, but RESULT_OK is always set before
		// finishing.
		if (resumeEdited) {
			postCompleteEvents();
		}
		setResult(RESULT_OK);
		finish();
	}

	private void postCompleteEvents() {
		// Always posted, even if no resume was ever loaded.
		EventBus.getDefault().post(new RefreshMeHeadEvent());

		ResumeCompleteNumEvent event = new ResumeCompleteNumEvent();
		// The completion event carries num and msg from the most recent successful load and is
		// skipped when nothing has loaded.
		if (resumeContent != null) {
			event.resumeCompleteNum = resumeContent.num;
			event.resumeCompleteMsg = resumeContent.msg;
			EventBus.getDefault().post(event);
		}

	}

	/**
	 * Each fill step checks its own section bean and leaves that section's views unchanged when it
	 * is null; fillIntension instead switches to its add button.
	 */
	void fillViews() {
		if (resumeContent != null) {
			fillBasicInfo();
			fillIntension();
			fillEducation();
			fillWork();

			fillRefreshInfo();
		}
	}

	/**
	 * 基本信息
	 */
	private void fillBasicInfo() {
		BasicInfoBean basicInfo = resumeContent.basicInfo;
		if (basicInfo != null) {
			imageLoader.displayImage(basicInfo.avatar, avatarView,
					avatarOptions);
			nameText.setText(basicInfo.name);
			// Zero or negative ages show an empty label; 25 becomes "25岁".
			ageText.setText(basicInfo.age > 0 ? (basicInfo.age + "岁") : "");
			basicInfoText.setText(basicInfo.userTitle);

			// The tip is shown while the basic info is marked incomplete.
			if (basicInfo.completed) {
				basicInfoTipText.setVisibility(View.GONE);
			} else {
				basicInfoTipText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 教育经历
	 */
	private void fillEducation() {
		EducationInfoBean educationInfo = resumeContent.educationInfo;
		if (educationInfo != null) {
			// Old rows are removed first, because this runs on every reload from onResume and rows
			// would otherwise pile up.
			eduContainer.removeAllViews();
			List<EducationBean> eduBeans = educationInfo.list;
			if (eduBeans != null && !eduBeans.isEmpty()) {
				for (int i = 0; i < educationInfo.list.size(); i++) {
					final EducationBean educationBean = educationInfo.list
							.get(i);

					// Inflated with attachToRoot false so the container's layout params apply,
					// then added explicitly.
					View eduView = getLayoutInflater().inflate(
							R.layout.item_resume_edu, eduContainer, false);

					eduContainer.addView(eduView);

					// Each row captures its own final entry, so tapping it opens the editor with
					// that entry.
					eduView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ResumeEditEduInfoActivity.class);
							intent.putExtra("intent_key_edu_info", educationBean);
							startActivity(intent);
							resumeEdited = true;
						}
					});

					TextView dateText = (TextView) eduView
							.findViewById(R.id.tv_date);
					TextView schoolText = (TextView) eduView
							.findViewById(R.id.tv_school);
					TextView completeTipText = (TextView) eduView
							.findViewById(R.id.tv_complete_tip);
					LinearLayout eduLayout = (LinearLayout) eduView
							.findViewById(R.id.ll_edu);

					String startDate = DateUtil.getDate(mContext,
							educationBean.startDate, "yyyy-MM");
					String endDate = DateUtil.getDate(mContext,
							educationBean.endDate, "yyyy-MM");
					// Start and end are each formatted as yyyy-MM by DateUtil and joined with "至".
					dateText.setText(startDate + "至" + endDate);
					schoolText.setText(educationBean.schoolName);

					if (educationBean.completed) {
						completeTipText.setVisibility(View.GONE);
					} else {
						completeTipText.setVisibility(View.VISIBLE);
					}
				}
				// The add button is 45dp tall under existing rows and 100dp when the list is empty
				// or null, so an empty section still offers a large target.
				eduAddText.getLayoutParams().height = DensityUtil.dip2px(mContext,
						45);

			} else {
				eduAddText.getLayoutParams().height = DensityUtil.dip2px(mContext,
						100);
			}

			// The section tip follows the section-level completed flag, which is separate from
			// each row's own flag.
			if (resumeContent.educationInfo.completed) {
				eduTipText.setVisibility(View.GONE);
			} else {
				eduTipText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 工作经历
	 */
	private void fillWork() {
		PracticeInfoBean practiceInfo = resumeContent.practiceInfo;
		if (practiceInfo != null) {
			// Rebuilt from scratch on each reload, like the education rows.
			workContainer.removeAllViews();
			List<PracticeBean> practiceBeans = practiceInfo.list;
			if (practiceBeans != null && !practiceBeans.isEmpty()) {
				for (int i = 0; i < practiceInfo.list.size(); i++) {
					final PracticeBean practiceBean = practiceInfo.list.get(i);

					View workView = getLayoutInflater().inflate(
							R.layout.item_resume_work, workContainer, false);
					workContainer.addView(workView);

					workView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ResumeEditWorkInfoActivity.class);
							intent.putExtra("intent_key_work_info", practiceBean);
							startActivity(intent);
							resumeEdited = true;
						}
					});

					TextView dateText = (TextView) workView
							.findViewById(R.id.tv_date);
					ImageView typeIcon = (ImageView) workView
							.findViewById(R.id.iv_type);
					TextView completeTipText = (TextView) workView
							.findViewById(R.id.tv_complete_tip);
					TextView corpNameText = (TextView) workView
							.findViewById(R.id.tv_corp);
					LinearLayout workLayout = (LinearLayout) workView
							.findViewById(R.id.ll_work);

					String startDate = DateUtil.getDate(mContext,
							practiceBean.startDate, "yyyy-MM");
							
					// endDate is a boxed value: the null check runs first, so the comparison never
					// unboxes null.
					if(practiceBean.endDate!=null&&practiceBean.endDate==1893427200000l ){// 1893427200000 是2030年的占位时间戳，展示成至今
						
						dateText.setText(startDate + "至今");
					}else{
						
						String endDate = DateUtil.getDate(mContext,
								practiceBean.endDate, "yyyy-MM");
						dateText.setText(startDate + "至" + endDate);
					}
					
					typeIcon.setVisibility(View.VISIBLE);
					// Any jobKind other than 3 or 4 hides the badge.
					switch (practiceBean.jobKind) {
					case 3: // 实习经历
						typeIcon.setImageResource(R.drawable.bg_internship);
						break;
					case 4: // 兼职经历
						typeIcon.setImageResource(R.drawable.bg_part_time);
						break;
					default:
						typeIcon.setVisibility(View.GONE);
						break;
					}

					if (practiceBean.completed) {
						completeTipText.setVisibility(View.GONE);
					} else {
						completeTipText.setVisibility(View.VISIBLE);
					}

					// Rows, date text and badge are all set per entry, so row order follows the
					// order of the returned list.
					corpNameText.setText(practiceBean.corpName);
				}
				workAddText.getLayoutParams().height = DensityUtil.dip2px(mContext,
						45);
			} else {
				workAddText.getLayoutParams().height = DensityUtil.dip2px(mContext,
						100);
			}
			if (resumeContent.practiceInfo.completed) {
				workTipText.setVisibility(View.GONE);
			} else {
				workTipText.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 求职意向
	 */
	private void fillIntension() {
		// With no intention data the content block is hidden and only a 100dp add button is shown.
		IntentionInfoBean intentionBean = resumeContent.intentionInfo;
		if (intentionBean != null) {

			// Each of the five rows is hidden when its text is null or empty, so partly filled
			// intentions show only the rows they have.
			if (TextUtils.isEmpty(intentionBean.huntJobType)) {
				typeLayout.setVisibility(View.GONE);
			} else {
				typeLayout.setVisibility(View.VISIBLE);
				typeContentText.setText(intentionBean.huntJobType);
			}

			if (TextUtils.isEmpty(intentionBean.positionFunctionStr)) {
				functionLayout.setVisibility(View.GONE);
			} else {
				functionLayout.setVisibility(View.VISIBLE);
				functionContentText.setText(intentionBean.positionFunctionStr);
			}

			if (TextUtils.isEmpty(intentionBean.positionIndustryStr)) {
				industryLayout.setVisibility(View.GONE);
			} else {
				industryLayout.setVisibility(View.VISIBLE);
				industryContentText
						.setText(intentionBean.positionIndustryStr);
			}

			if (TextUtils.isEmpty(intentionBean.cityStr)) {
				cityLayout.setVisibility(View.GONE);
			} else {
				cityLayout.setVisibility(View.VISIBLE);
				cityContentText.setText(intentionBean.cityStr);
			}

			if (TextUtils.isEmpty(intentionBean.salaryArea)) {
				salaryLayout.setVisibility(View.GONE);
			} else {
				salaryLayout.setVisibility(View.VISIBLE);
				salaryContentText.setText(intentionBean.salaryArea);
			}

			if (intentionBean.completed) {
				intensionTipText.setVisibility(View.GONE);
			} else {
				intensionTipText.setVisibility(View.VISIBLE);
			}

			// With data present the add button is hidden, and the section layout's own click opens
			// the editor.
			intensionAddText.setVisibility(View.GONE);
			intensionContentLayout.setVisibility(View.VISIBLE);

		} else {
			intensionContentLayout.setVisibility(View.GONE);
			intensionAddText.setVisibility(View.VISIBLE);
			intensionAddText.setHeight(DensityUtil.dip2px(mContext, 100));
		}
	}

	/**
	 * 最后更新时间与刷新状态
	 */
	private void fillRefreshInfo() {
		// updateDate is in epoch milliseconds; zero or less leaves the label as it was. Formatting
		// uses the device's default time zone and locale.
		long updateDate = resumeContent.updateDate;
		if (updateDate > 0) {
			Date time = new Date(updateDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String updateFormatTime = sdf.format(time);
			lastUpdateText.setText("最后更新 ：" + updateFormatTime);
		}

		// refreshStatus true greys out and disables the refresh button, hides refreshLayout and
		// shows the scan link; false does the reverse, so refreshLayout and toPcText are never
		// visible together after this runs.
		if (resumeContent.refreshStatus) {
			refreshLayout.setVisibility(View.GONE);
			toPcText.setVisibility(View.VISIBLE);
			refreshDayText.setText("已刷新");
			refreshDayText
					.setTextColor(getResources().getColor(R.color.cFF666666));
			refreshDayText.setEnabled(false);
			refreshDayText.setClickable(false);
		} else {
			refreshDayText.setText("刷新简历");
			refreshDayText.setEnabled(true);
			refreshDayText.setClickable(true);
			refreshDayText
					.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			refreshLayout.setVisibility(View.VISIBLE);
			toPcText.setVisibility(View.GONE);
		}

	}

	void showContent() {
		// showContent and showNetworkError toggle the same three views in opposite ways.
		scrollView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	void showNetworkError() {
		scrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs after each successful load: stores the completed flag as 1 and posts
	 * HideCompleteButtonEvent.
	 */
	protected void notifyResumeChanged() {
		AppPreferences.getInstance(mContext).setHasCompleted(1);
		EventBus.getDefault().post(new HideCompleteButtonEvent());
	}

	/**
	 * 刷新简历
	 */
	public void refreshResume() {
		// Sent with the application context and null options, unlike requestResume, which uses
		// mContext and turns off error toasts.
		Context applicationContext = CytavoApp.getInstance().getApplicationContext();
		CommonParams params = new CommonParams();
		RequestManager.getInstance().post(ApiUrls.PROFILE_REFRESH, params,
				ProfileRefreshTimeRespnse.class, null, applicationContext,
				new ResponseHandler<ProfileRefreshTimeRespnse>() {
					// No-network and failure are ignored: the button stays enabled and no message
					// is shown.
					@Override
					public void onNoNet() {
					}

					@Override
					public void onFailed(String errMsg) {

					}

					@Override
					public void onSuccess(ProfileRefreshTimeRespnse response) {
						// Returns before touching any views if mContext is null or the response is
						// missing.
						if (mContext == null) {
							return;
						}

						if (response == null) {
							return;
						}

						// Only code 0 acts. It disables the button the same way fillRefreshInfo
						// does, but leaves refreshLayout and toPcText unchanged until the next
						// full load.
						if (response.code == 0) {
							refreshDayText.setText("已刷新");
							refreshDayText
									.setTextColor(getResources().getColor(
											R.color.cFF666666));
							refreshDayText.setEnabled(false);
							refreshDayText.setClickable(false);

							ProfileRefreshTimeRespnse.Data data = response.data;
							if (data != null) {
								// Formats the server's refresh time with DateUtil as yyyy-MM-dd,
								// replacing the date set by fillRefreshInfo.
								String updateFormatTime = DateUtil.getDate(
										mContext, data.time, "yyyy-MM-dd");
								lastUpdateText.setText("最后更新 : "
										+ updateFormatTime);
							}

							ToastFactory.showToast(mContext, "简历已刷新");

						}
					}
				});
	}

}
