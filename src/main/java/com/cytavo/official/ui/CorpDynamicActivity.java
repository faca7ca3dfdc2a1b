/*
 * Shows a swipeable pager of company news, one page per company id, each page filled with jobs,
 * discussions, campus events, reviews and interview reports. The ids and a version number come
 * from intent extras, or, when opened from a notification, from a summary POST keyed by the push
 * id. Page content is fetched lazily by one POST per company, and responses arrive as EventBus
 * events on the main thread. Handlers accept only events whose posterClass is this activity's
 * class. A ConfigOption whose id holds the corp id routes each response and status event back to
 * the matching page in the map.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CorpDynamicSummaryRequestBean;
import com.cytavo.official.bean.CorpDynamicSummaryResponseBean;
import com.cytavo.official.bean.GetCorpDynamicRequestBean;
import com.cytavo.official.bean.GetCorpDynamicResponseBean;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Campus;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Discuss;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Jobs;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Quiz;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.ResponseBaseInfo;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Review;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestStatusEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.CytavoApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorpDynamicActivity extends BaseNotificationActivity implements
		View.OnClickListener {
	/**
	 * Intent extra holding the push id used for the summary request; a missing value defaults to
	 * -1.
	 */
	public static final String KEY_CORP_DYNAMIC_PUSH = "KEY_CORP_DYNAMIC_PUSH";
	/**
	 * Intent extra holding an Integer ArrayList of company ids, one pager page each, in order.
	 */
	public static final String EXTRA_CORP_IDS = "extra_corp_ids";
	public static final String EXTRA_VERSION = "extra_version";
	
	private ViewPager viewPager;
	/**
	 * Corp id to page wrapper; it is the only link from a response's ConfigOption id back to its
	 * page, and a duplicate id keeps only the later page's wrapper.
	 */
	private Map<Integer, ViewWrapper> map = new HashMap<Integer, CorpDynamicActivity.ViewWrapper>();
	/**
	 * Pre-inflated page views whose index equals the index of the matching id in mCorpIds; the
	 * adapter serves these same objects.
	 */
	private ArrayList<View> pageViews;
	private ArrayList<Integer> mCorpIds;
	/**
	 * Sent unchanged with every per-company detail request; 0 when the extra is absent.
	 */
	private int version;
	
	private DisplayImageOptions mOptions4People, mOptions4Corp;
	private ImageLoader mImageLoader;

	/**
	 * Counts consecutive scroll callbacks that sit exactly on the first or the last page, used to
	 * decide when to show the edge toast.
	 */
	private int firstPageCount = 0, lastPageCount = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_corp_dynamic_container, "公司动态");
		mImageLoader = ImageLoader.getInstance();
		// Avatar options: the circle placeholder covers both loading and an empty URI, which the
		// anonymous branches below rely on by passing "".
		mOptions4People = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_circle)
				.showImageForEmptyUri(R.drawable.icon_avatar_circle)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		mOptions4Corp = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();

		// fromNotification is inherited; in that branch the ids arrive later through the summary
		// response handler instead of through the intent.
		if (fromNotification) {
			int pushID = getIntent().getIntExtra(KEY_CORP_DYNAMIC_PUSH, -1);
			postGetCorpDynamicSummaryRequest(pushID);
		}else {

			if (getIntent() != null) {
				mCorpIds = getIntent().getIntegerArrayListExtra(EXTRA_CORP_IDS);
				version = getIntent().getIntExtra(EXTRA_VERSION, 0);
			}
			// With no ids the pager is never built, so none of the page listeners or requests
			// exist.
			if (mCorpIds == null || mCorpIds.isEmpty()) {
				ToastFactory.showToast(getApplicationContext(), "暂无数据");
			} else {
				initViewPagerViews();
			}
		}
	}

	/**
	 * 分两步：
	 * 
	 * 1. 获取公司列表，2. 各个公司具体动态
	 * 
	 */
	private void postGetCorpDynamicSummaryRequest(int pushID) {
		// Only the push id is sent and no ConfigOption is passed, so the status handler cannot map
		// this request to any page.
		CorpDynamicSummaryRequestBean callbackRequestParams = new CorpDynamicSummaryRequestBean();
		callbackRequestParams.id = pushID;
		CytavoApp.getInstance().httpExecutor.executePostRequest(
				APIProtocol.GET_CORP_DYNAMIC_SUMMARY, callbackRequestParams,
				CorpDynamicSummaryResponseBean.class, this, null);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CorpDynamicSummaryResponseBean event) {
		// Responses posted for other screens share this event type, so only those whose requests
		// were posted by this activity class are handled.
		if (event != null
				&& event.requestParams.posterClass == CorpDynamicActivity.this
						.getClass()) {
			// Replaces whatever the intent supplied; the version here is then reused for every
			// page's detail request.
			this.mCorpIds = event.corpIds;
			this.version = event.version;
			if (mCorpIds == null || mCorpIds.isEmpty()) {
				ToastFactory.showToast(getApplicationContext(), "暂无数据");
			} else {
				initViewPagerViews();
			}
		}
	}
	
	private RelativeLayout getDividerView() {
		// A fresh divider is inflated on every call because a view can be attached to only one
		// parent.
		RelativeLayout divider = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.corp_divider, null);
		return divider;
	}

	/**
	 * Builds every page up front, registers each in the map, wires the pager, then requests the
	 * first company's data directly, because the page-selected callback is not raised for the
	 * initial page.
	 */
	private void initViewPagerViews() {
		LayoutInflater inflater = getLayoutInflater();
		View view;
		pageViews = new ArrayList<View>();
		for (int corpId : mCorpIds) {
			view = inflater.inflate(R.layout.layout_corp_dynamic, null);
			pageViews.add(view);
			// The wrapper starts with isDoneLoading false, so selecting its page triggers a
			// request until a status event marks it done.
			map.put(corpId, new ViewWrapper(view));
		}

		viewPager = (ViewPager) findViewById(R.id.corp_dynamic_pages);
		viewPager.setAdapter(new CorpDynamicPageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position indexes mCorpIds because pageViews was built in the same order.
				int corpId = mCorpIds.get(position);
				ViewWrapper viewWrapper = map.get(corpId);
				// Skips already-loaded pages; a page whose request is still in flight has
				// isDoneLoading false, so reselecting it posts a second request.
				if (viewWrapper != null && !viewWrapper.isDoneLoading) {
					postGetCorpDynamicRequest(corpId, version);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// With one or no companies the edge toasts are suppressed.
				if (mCorpIds == null || mCorpIds.size() <= 1) {
					return;
				}
				// ViewPager reports the resting position repeatedly while the user drags against
				// the edge; four consecutive callbacks at offset 0 (count 1, 2, 3, 4) show the
				// toast and reset the count.
				if (position == 0 && positionOffsetPixels == 0) {
					firstPageCount++;
					if (firstPageCount > 3) {
						ToastFactory.showToast(CorpDynamicActivity.this,
								"已是第一个公司动态");
						firstPageCount = 0;
					}
				} else {
					// Any movement off the first page resets the count, so only uninterrupted edge
					// drags add up.
					firstPageCount = 0;
				}

				// Same rule for the last page, e.g. with 3 ids the check is position 2 at offset
				// 0.
				if (position == (mCorpIds.size() - 1)
						&& positionOffsetPixels == 0) {
					lastPageCount++;
					if (lastPageCount > 3) {
						ToastFactory.showToast(CorpDynamicActivity.this,
								"已是最后一个公司动态");
						lastPageCount = 0;
					}
				} else {
					lastPageCount = 0;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		postGetCorpDynamicRequest(mCorpIds.get(0), version);
	}

	private void postGetCorpDynamicRequest(int corpId, int version) {
		// The corp id is duplicated into the ConfigOption because the response and status handlers
		// read it from there to find the page.
		ConfigOption configOption = new ConfigOption();
		configOption.id = corpId;

		GetCorpDynamicRequestBean callbackRequestParams = new GetCorpDynamicRequestBean();
		callbackRequestParams.corpId = corpId;
		callbackRequestParams.version = version;

		CytavoApp.getInstance().httpExecutor.executePostRequest(
				APIProtocol.GET_CORP_DYNAMIC, callbackRequestParams,
				GetCorpDynamicResponseBean.class, this, configOption);
	}

	/**
	 * Pairs a page's root view with a flag telling whether its detail request has already
	 * finished.
	 */
	private class ViewWrapper {
		boolean isDoneLoading = false;
		View view;

		public ViewWrapper(View view) {
			this.view = view;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetCorpDynamicResponseBean event) {
		// Same posterClass filter as the summary handler; matching responses are drawn onto their
		// page.
		if (event != null
				&& event.requestParams.posterClass == CorpDynamicActivity.this
						.getClass()) {
			parseResponse(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Status events for every request are posted, so foreign ones are ignored before the
		// dialog is touched.
		if (requestStatusEvent.requestParams.posterClass != getClass())
			return;
		switch (requestStatusEvent.requestStatus) {
		// Status 0 opens the loading dialog; statuses 1 and 2 both close it.
		case 0:
			showLoadingDialog();
			break;
		case 1:
		case 2:
			closeLoadingDialog();
			// Summary requests carry no page, so only detail requests mark a wrapper; both status
			// 1 and 2 set the flag, so a page is not requested again after either.
			if (requestStatusEvent.requestParams != null
					&& !requestStatusEvent.requestParams.url
							.equals(APIProtocol.GET_CORP_DYNAMIC_SUMMARY)) {
				ConfigOption configOption = requestStatusEvent.requestParams.configOption;
				if (configOption != null) {
					int corpId = configOption.id;
					ViewWrapper viewWrapper = map.get(corpId);
					if (viewWrapper != null) {
						viewWrapper.isDoneLoading = true;
					}
				}
			}
			break;
		}
	}

	private void parseResponse(GetCorpDynamicResponseBean responseBean) {
		// The response's ConfigOption id selects the page; an id not in the map or a missing
		// ConfigOption leaves every page unchanged.
		if (responseBean != null) {
			ConfigOption configOption = responseBean.requestParams.configOption;
			if (configOption != null) {
				int corpId = configOption.id;
				ViewWrapper viewWrapper = map.get(corpId);
				if (viewWrapper != null) {
					View rootView = viewWrapper.view;
					showSinglePageView(rootView, responseBean, corpId);
				}
			}
		}
	}

	private void parseTestResponse(GetCorpDynamicResponseBean responseBean,
			int corpId) {
		if (responseBean != null) {
			View rootView = map.get(corpId).view;
			showSinglePageView(rootView, responseBean, corpId);
		}
	}

	/**
	 * @param corpId
	 *            用于跳转更多
	 */
	private void showSinglePageView(View rootView,
			final GetCorpDynamicResponseBean responseBean, final long corpId) {
		if (rootView == null || responseBean == null)
			return;

		ImageView corpLogo = (ImageView) rootView
				.findViewById(R.id.corp_logo_iv);
		TextView tv = (TextView) rootView.findViewById(R.id.corp_name_tv);
		TextView more = (TextView) rootView.findViewById(R.id.more_tv);
		// The more link opens the company page with corpId as a long extra.
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CorpDynamicActivity.this,
						CompanyIndexUI.class);
				intent.putExtra("corpId", corpId);
				startActivity(intent);
			}
		});

		mImageLoader.displayImage(responseBean.logoUrl, corpLogo, mOptions4Corp);
		tv.setText(responseBean.corpName);

		// One shared info object is attached to every item below, so a row's click handler can
		// read the company's id, name, logo and score fields without its own copy.
		ResponseBaseInfo responseBaseInfo = new ResponseBaseInfo();
		responseBaseInfo.corpId = corpId;
		responseBaseInfo.corpName = responseBean.corpName;
		responseBaseInfo.logoUrl = responseBean.logoUrl;
		responseBaseInfo.ceoPraise = responseBean.ceoPraise;
		responseBaseInfo.ceoVoteCount = responseBean.ceoVoteCount;
		responseBaseInfo.scoreCnt = responseBean.scoreCnt;
		responseBaseInfo.scorePersent = responseBean.scorePersent;
		
		{
			// 招聘职位
			View rootJobView = rootView.findViewById(R.id.job_ll);
			ArrayList<Jobs> jobs = responseBean.jobs;
			if (jobs == null || jobs.isEmpty()) {
				rootJobView.setVisibility(View.GONE);
			} else {
				rootJobView.setVisibility(View.VISIBLE);
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout container = (LinearLayout) rootJobView
						.findViewById(R.id.job_content_container_ll);
				for (Jobs job : jobs) {
					View view = inflater.inflate(
							R.layout.layout_item_dynamic_job, null);
					// Rows share the activity's onClick, which picks the destination screen from
					// the tag's type.
					view.setOnClickListener(this);
					job.responseBaseInfo = responseBaseInfo;
					view.setTag(job);
					TextView title = (TextView) view
							.findViewById(R.id.job_title);
					TextView salary = (TextView) view
							.findViewById(R.id.job_salary);
					title.setText(job.name);
					// Salary text comes from getSalaryInfo; job rows get no dividers.
					salary.setText(getSalaryInfo(job));
					container.addView(view);
				}
			}
		}
		{
			// 讨论
			View rootDiscussView = rootView.findViewById(R.id.discuss_ll);
			ArrayList<Discuss> discusses = responseBean.discuss;
			if (discusses == null || discusses.isEmpty()) {
				rootDiscussView.setVisibility(View.GONE);
			} else {
				rootDiscussView.setVisibility(View.VISIBLE);
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout container = (LinearLayout) rootDiscussView
						.findViewById(R.id.discuss_content_container_ll);
				for (Discuss discuss : discusses) {
					View view = inflater.inflate(
							R.layout.layout_item_dynamic_discuss, null);
					view.setOnClickListener(this);
					discuss.responseBaseInfo = responseBaseInfo;
					view.setTag(discuss);
					TextView title = (TextView) view
							.findViewById(R.id.discuss_title_tv);
					TextView comment = (TextView) view
							.findViewById(R.id.discuss_comment_count_tv);
					TextView summary = (TextView) view
							.findViewById(R.id.discuss_summary_tv);
					TextView discription = (TextView) view
							.findViewById(R.id.discuss_discription_tv);
					CircleImageView avatar = (CircleImageView) view
							.findViewById(R.id.discuss_avatar_iv);
					// Value 0 shows the anonymous label and passes an empty URI so the placeholder
					// avatar appears; value 1 shows the author; any other value leaves title and
					// avatar as inflated.
					switch (discuss.discussAnonymous) {
					case 0:
						mImageLoader
								.displayImage("", avatar, mOptions4People);
						title.setText("匿名用户  发布于" + discuss.createDate);
						break;
					case 1:
						title.setText(discuss.authorName + " 发布于"
								+ discuss.createDate);
						mImageLoader.displayImage(discuss.authorAvatar, avatar,
								mOptions4People);
						break;
					default:
						break;
					}

					comment.setText(String.valueOf(discuss.commentCount));
					summary.setText(discuss.title);
					discription.setText(discuss.content);
					container.addView(view);
					// A divider follows every row, and the last one is removed after the loop, so
					// two discussions leave row, divider, row, i.e. three children.
					container.addView(getDividerView());
				}
				container.removeViewAt(container.getChildCount() - 1);
			}
		}
		{
			// 招聘会
			View rootCampusView = rootView.findViewById(R.id.campus_ll);
			ArrayList<Campus> campuses = responseBean.campus;
			if (campuses == null || campuses.isEmpty()) {
				rootCampusView.setVisibility(View.GONE);
			} else {
				rootCampusView.setVisibility(View.VISIBLE);
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout container = (LinearLayout) rootCampusView
						.findViewById(R.id.campus_content_container_ll);
				for (Campus campus : campuses) {
					View view = inflater.inflate(
							R.layout.layout_item_dynamic_campus, null);
					view.setOnClickListener(this);
					campus.responseBaseInfo = responseBaseInfo;
					view.setTag(campus);
					TextView title = (TextView) view
							.findViewById(R.id.campus_title_tv);
					TextView summary = (TextView) view
							.findViewById(R.id.campus_discription_tv);
					title.setText(campus.name);
					// The subtitle joins the formatted start date and the place with a space.
					summary.setText(DateUtil.getDate(campus.startTime) + " "
							+ campus.place);
					container.addView(view);
				}
			}
		}
		{
			// 点评
			View rootReviewView = rootView.findViewById(R.id.review_ll);
			ArrayList<Review> reviews = responseBean.review;
			if (reviews == null || reviews.isEmpty()) {
				rootReviewView.setVisibility(View.GONE);
			} else {
				rootReviewView.setVisibility(View.VISIBLE);
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout container = (LinearLayout) rootReviewView
						.findViewById(R.id.review_content_container_ll);
				for (Review review : reviews) {
					View view = inflater.inflate(
							R.layout.layout_item_dynamic_review, null);
					view.setOnClickListener(this);
					review.responseBaseInfo = responseBaseInfo;
					view.setTag(review);
					TextView discription = (TextView) view
							.findViewById(R.id.review_discription_tv);
					// Only 0 and 1 set a name; other values keep it empty, so the text starts with
					// the separator.
					String name = "";
					switch (review.reviewAnonymous) {
					case 0:
						name = "匿名用户";
						break;
					case 1:
						name = review.reviewerName;
						break;
					default:
						break;
					}
					discription.setText(name + "：" + review.content);
					container.addView(view);
					container.addView(getDividerView());
				}
				// Removes the trailing divider, as in the discussion section.
				container.removeViewAt(container.getChildCount() - 1);
			}
		}
		{
			// 面经
			View rootQuizView = rootView.findViewById(R.id.quiz_ll);
			ArrayList<Quiz> quizs = responseBean.quiz;
			if (quizs == null || quizs.isEmpty()) {
				rootQuizView.setVisibility(View.GONE);
			} else {
				rootQuizView.setVisibility(View.VISIBLE);
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout container = (LinearLayout) rootQuizView
						.findViewById(R.id.quiz_content_container_ll);
				for (Quiz quiz : quizs) {
					View view = inflater.inflate(
							R.layout.layout_item_dynamic_quiz, null);
					view.setOnClickListener(this);
					quiz.responseBaseInfo = responseBaseInfo;
					view.setTag(quiz);
					CircleImageView avatar = (CircleImageView) view
							.findViewById(R.id.quiz_avatar_iv);
					TextView title = (TextView) view
							.findViewById(R.id.quiz_title_tv);
					TextView sammary1 = (TextView) view
							.findViewById(R.id.quiz_summary1_tv);
					TextView sammary2 = (TextView) view
							.findViewById(R.id.quiz_summary2_tv);
					TextView discription = (TextView) view
							.findViewById(R.id.quiz_discription_tv);

					// Here any nonzero value shows the reviewer's name and avatar, unlike the
					// discussion switch, which handles only 0 and 1.
					if (quiz.quizAnonymous == 0) {
						title.setText("匿名用户");
						mImageLoader.displayImage("", avatar,
								mOptions4People);
					} else {
						title.setText(quiz.quizerName);
						mImageLoader.displayImage(
								quiz.quizerAvatar, avatar, mOptions4People);
					}

					String qiuzInfo = null;
					// Values 0, 1 and 2 map to the three outcome texts appended after the round
					// count.
					switch (quiz.isGetJob) {
					case 0:
						qiuzInfo = "未获得工作";
						break;
					case 1:
						qiuzInfo = "得到工作未接受";
						break;
					case 2:
						qiuzInfo = "得到工作并接受";
						break;
					}
					sammary1.setText("共面试" + quiz.quizDays + "轮," + qiuzInfo);

					// Collects only the non-empty fields among position, city and date, in that
					// order.
					List<String> tempList = new ArrayList<String>() {
					};
					if (!TextUtils.isEmpty(quiz.quizerPosition)) {
						tempList.add(quiz.quizerPosition);
					}
					if (!TextUtils.isEmpty(quiz.cityName)) {
						tempList.add(quiz.cityName);
					}
					if (!TextUtils.isEmpty(quiz.createDate)) {
						tempList.add(quiz.createDate);
					}
					if (tempList.isEmpty()) {
						sammary2.setText("");
					} else {
						StringBuilder strbld = new StringBuilder();
						// Each part gets a trailing separator and the last one is cut off, e.g.
						// position "A" and date "D" give "A | D | ", trimmed to "A | D".
						for (String string : tempList) {
							strbld.append(string).append(" | ");
						}
						String temp = strbld.toString();
						temp = temp.substring(0, temp.lastIndexOf(" | "));
						sammary2.setText(temp);
					}
					discription.setText(quiz.content);
					container.addView(view);
					container.addView(getDividerView());
				}
				// Drops the trailing divider after the last quiz row.
				container.removeViewAt(container.getChildCount() - 1);
			}
		}
	}

	private GetCorpDynamicResponseBean assembleTestData() {

		GetCorpDynamicResponseBean bean = new GetCorpDynamicResponseBean();

		bean.campus = new ArrayList<GetCorpDynamicResponseBean.Campus>();
		Campus c = new Campus();
		c.name = "campus campus";
		c.startTime = System.currentTimeMillis();
		c.place = "北京";
		bean.campus.add(c);

		bean.jobs = new ArrayList<GetCorpDynamicResponseBean.Jobs>();
		Jobs jobs = new Jobs();
		jobs.name = "产品经理";
		jobs.salaryMin = 2000;
		jobs.salaryMax = 5000;
		bean.jobs.add(jobs);
		bean.discuss = new ArrayList<GetCorpDynamicResponseBean.Discuss>();

		Discuss discuss = new Discuss();
		discuss.authorAvatar = "";
		discuss.authorName = "张三";
		discuss.createDate = "gggg";
		discuss.commentCount = 5;
		discuss.title = "实习有没有留用机会";
		discuss.content = "接到电话去面试";
		bean.discuss.add(discuss);

		discuss = new Discuss();
		discuss.authorAvatar = "";
		discuss.authorName = "李四";
		discuss.createDate = "gggg";
		discuss.commentCount = 5;
		discuss.title = "实习有没有风嘎嘎嘎嘎嘎嘎灌灌灌灌灌留用机会";
		discuss.content = "接到电话去面试";
		bean.discuss.add(discuss);

		bean.review = new ArrayList<GetCorpDynamicResponseBean.Review>();
		Review review = new Review();
		review.reviewerName = "张三";
		review.content = "公司很好好好好好哈";
		bean.review.add(review);

		review = new Review();
		review.reviewerName = "张三";
		review.content = "公司很好好好好好哈";
		bean.review.add(review);

		bean.quiz = new ArrayList<GetCorpDynamicResponseBean.Quiz>();
		Quiz quiz = new Quiz();
		quiz.quizerAvatar = "";
		quiz.quizerName = "李四";
		quiz.isGetJob = 0;
		quiz.quizDays = 1;
		quiz.quizerPosition = "开发工程师";
		quiz.cityName = "深圳";
		quiz.createDate = "9月12号";
		quiz.content = "感觉很棒感觉很棒感觉很棒感觉很棒感觉很棒感觉很棒";
		bean.quiz.add(quiz);

		quiz = new Quiz();
		quiz.quizerAvatar = "";
		quiz.quizerName = "李四";
		quiz.isGetJob = 0;
		quiz.quizDays = 1;
		quiz.quizerPosition = "开发工程师";
		quiz.cityName = "深圳";
		quiz.createDate = "9月12号";
		quiz.content = "感觉很棒感觉很棒感觉很棒感觉很棒感觉很棒感觉很棒";
		bean.quiz.add(quiz);

		return bean;
	}

	/**
	 * Picks the first matching case: a positive real salary, the negotiable marker, a min-max
	 * range, or an open-ended min with a plus sign.
	 */
	private String getSalaryInfo(Jobs job) {
		// realSalary > 0 时优先显示 realSalary；salaryMin 为 1 时显示面议

		if (job.realSalary > 0) {
			// Values of 1000 or more go through numberFormatToKW, smaller ones are printed as
			// plain digits, e.g. 800 gives "800" followed by the unit name.
			if (job.realSalary >= 1000) {
				return TextUtil.numberFormatToKW(job.realSalary)
						+ job.salaryUnitName;
			} else {
				return String.valueOf(job.realSalary) + job.salaryUnitName;
			}
		} else {
			// When salaryMax is above 1 a range is shown, e.g. min 2000 and max 5000 with no unit
			// give the two formatted numbers joined by "-" plus the per-month yuan suffix.
			if (job.salaryMin != 1) {
				if (job.salaryMax > 1) {
					if (!TextUtils.isEmpty(job.salaryUnitName)) {
						return TextUtil.numberFormatToKW(job.salaryMin) + "-"
								+ TextUtil.numberFormatToKW(job.salaryMax)
								+ job.salaryUnitName;
					}
					return TextUtil.numberFormatToKW(job.salaryMin) + "-"
							+ TextUtil.numberFormatToKW(job.salaryMax) + "元/月";
				} else {
					// With max at 1 or below only the minimum is shown, followed by "+" and the
					// unit name, or the per-month yuan suffix when the unit is empty.
					if (!TextUtils.isEmpty(job.salaryUnitName)) {
						return TextUtil.numberFormatToKW(job.salaryMin) + "+"
								+ job.salaryUnitName;
					}
					return TextUtil.numberFormatToKW(job.salaryMin) + "+"
							+ "元/月";
				}
			} else {
				return "面议";
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views without a tag do nothing; each tag type opens its own list screen with the company
		// id read from the shared info object.
		Object tag = v.getTag();
		if (tag == null) {

		} else if (tag instanceof Jobs) {
			Intent intent = new Intent(mContext, PositionListPageUI.class);
			intent.putExtra("corpId", ((Jobs) tag).responseBaseInfo.corpId);
			startActivity(intent);
		} else if (tag instanceof Discuss) {
			Intent intent = new Intent(mContext, DissListByTopicIdUI.class);
			intent.putExtra("corpId", ((Discuss) tag).responseBaseInfo.corpId);
			startActivity(intent);
		} else if (tag instanceof Campus) {
			Intent intent = new Intent(mContext, SchoolListUI.class);
			intent.putExtra("corpId", ((Campus) tag).responseBaseInfo.corpId);
			startActivity(intent);
		} else if (tag instanceof Review) {
			Intent intent = new Intent(mContext, DianPingListUI.class);
			intent.putExtra("corpId", ((Review) tag).responseBaseInfo.corpId);
			intent.putExtra("corpname", ((Review) tag).responseBaseInfo.corpName);
			// Praise is scaled to a percent and rounded half up, e.g. 0.876 becomes 87.6, then 88.
			intent.putExtra("ceorate", (int)TextUtil.floatRoundHalfUp(((Review) tag).responseBaseInfo.ceoPraise * 100, 0));
			intent.putExtra("mark", (float) ((Review) tag).responseBaseInfo.scorePersent);
			intent.putExtra("url", ((Review) tag).responseBaseInfo.logoUrl);
			intent.putExtra("scoreCnt", ((Review) tag).responseBaseInfo.scoreCnt);
			intent.putExtra("ceoVoteCount",
					((Review) tag).responseBaseInfo.ceoVoteCount);
			startActivity(intent);
		} else if (tag instanceof Quiz) {
			Intent intent = new Intent(mContext, MianJinListUI.class);
			intent.putExtra("corpId", ((Quiz) tag).responseBaseInfo.corpId);
			startActivity(intent);
		}
	}

	private ListTopicsBean createListTopicsBean(Discuss targetBean,
			ResponseBaseInfo responseBaseInfo) {
		ListTopicsBean bean = null;
		if (targetBean != null && responseBaseInfo != null) {
			bean = new ListTopicsBean();

			bean.setCorpId(responseBaseInfo.corpId);
			bean.setIsAnonymous(targetBean.discussAnonymous);
			bean.setAuthorName(targetBean.authorName);
			bean.setAuthorAvatar(targetBean.authorAvatar);

			bean.setCompanyName(responseBaseInfo.corpName);
			bean.setTitle(targetBean.title);
			bean.setContents(targetBean.content);
			bean.setCreateTimeInMain(targetBean.createTime);

			bean.setLogoUrl(responseBaseInfo.logoUrl);

			bean.setAuthorId(targetBean.anthorId);
			bean.setCompanyId(responseBaseInfo.corpName);
			bean.setTopicId(targetBean.id);
		}
		return bean;
	}

	/**
	 * Serves the pre-built pages; pages removed from the pager stay in pageViews, so content
	 * already drawn survives being swiped away and back.
	 */
	private class CorpDynamicPageAdapter extends PagerAdapter {

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// Before the pages are built the pager reports no pages.
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(pageViews.get(position));

		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Keys are the page views themselves, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position));
			// The returned view is the key later passed to isViewFromObject and destroyItem.
			return pageViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	/**
	 * Overrides the inherited handler with an empty body, so no-network events cause no reaction
	 * on this screen.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoNetworkEvent event) {
	}
}
