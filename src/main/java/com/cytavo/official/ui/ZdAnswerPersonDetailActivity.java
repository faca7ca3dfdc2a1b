/*
 * Shows an answerer's profile page, reading the target uid from the launching intent. The tabs and
 * their titles depend on whether that uid matches the current user token. The header is filled in
 * later, when a detail response arrives on the main thread through EventBus, and only if that
 * response's posterClass is this activity. The follow button switches between follow and
 * cancel-follow requests according to followState, which the detail response and both requests'
 * success handlers update. onCreate fixes the order: views and tabs first, then click listeners,
 * then the detail request, because the listeners and the response handler use fields set in
 * initViews.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.TabFragmentPagerAdapter;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.ListenerSucessEvenet;
import com.cytavo.official.bean.MsgResponseBean;
import com.cytavo.official.bean.ZDFollowRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZdOtherPerDetailRequestBean;
import com.cytavo.official.bean.ZdotherPerDetailResponseBean;
import com.cytavo.official.fragments.ZdHisAnswerFragment;
import com.cytavo.official.fragments.ZdHisConcernFragment;
import com.cytavo.official.fragments.ZdHisStoleListenerFragment;
import com.cytavo.official.fragments.ZdMyConcernFragment;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.cytavo.official.widget.stickynav.StickyNavLayout;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableFragmentListener so the tab fragments can register their scrollable parts
 * with stickyNavLayout by page position.
 */
public class ZdAnswerPersonDetailActivity extends BaseCustomTitleActivity
		implements View.OnClickListener,
		ScrollableFragmentListener {

	public static final String KEY_MY_ANSWER = "myanswer";

	public static final String KEY_MY_CONCERN = "myconcern";

	public static final String KEY_MY_STOLE_LISTENER = "mystolelistener";

	private int pageMode = 0;

	/**
	 * Intent extra that initViews reads as the target uid; if the extra is absent the uid is 0.
	 */
	public static final String INTENT_KEY_ZD_UID = "zduid";

	/**
	 * Holds the same string as the literal key under which initViews puts the target uid into the
	 * fragments' argument bundle.
	 */
	public static final String KEY_HIS_OR_ME_UID = "hisormeuid";

	// 答主的uid
	private int targetUid;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;
	View headerView;
	private StickyNavLayout stickyNavLayout;
	private ViewPager stickyViewPager;
	private TextView listemhimIv;

	private CircleImageView avatarIv;
	private TextView answerNameIv;
	private TextView answerCountTv, listenCountTv, goodCountTv;
	private TabPageIndicator tabIndicator;
	private ImageView searchBt;

	public String sourcePage;
	TabHost tabHost;

	ViewPager tabPager;
	private TabFragmentPagerAdapter pagerAdapter;
	/**
	 * Comes from the detail response; 2 selects the "her" wording for the ask button and tab
	 * titles, and any other value selects the "his" wording.
	 */
	private int userSex;

	private AnsweredListFragment myAnswerFragment;
	private ZdHisAnswerFragment hisAnswerFragment;
	private ZdHisStoleListenerFragment hisStoleListenerFragment;
	private ZdHisConcernFragment hisConcernFragment;
	ViewGroup footerContainer;
	private TextView targetNickName, targetCompany, targetProfession;

	private TextView askBt;
	private Intent intent;
	private Bundle bundle;
	// 关注状态，1 表示已关注
	private int followState;
	private String userDescription;
	private String userName;
	private String userAvatar;
	private String userTitle;
	private ImageView vipIv;
	/**
	 * A value of 1 shows vipIv; dealAskMore also forwards it to the ask screen.
	 */
	private int vipFlag;
	
	private CompanyIndexBeanNew companyIndex;
	private MyImageView coverIv;
	private ProgressBar dialog;
	private View contentView;

	List<String> labels = new ArrayList<String>();

	/**
	 * Pages for pagerAdapter; initViews clears and refills it, and its order must match tabTitles
	 * index by index.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private String[] tabTitles;

	LinearLayout backBtn;

	/**
	 * Shows the loading dialog and sends cancel-follow for uid. On code 0 it restores the
	 * unfollowed label and background, posts a ListenerSucessEvenet carrying uid to EventBus
	 * subscribers, and sets followState to 0 so the next click follows again. Any other code shows
	 * the server's msg as a toast if it has one. Failure and no-network only close the dialog, so
	 * the button and followState keep their previous values.
	 */
	private void cancelFollow(final int uid) {
		showLoadingDialog();
		ZDFollowRequestBean bean = new ZDFollowRequestBean();
		bean.uid = uid;
		RequestManager.getInstance().post(ApiUrls.ZD_CANCEL_FOLLOW, bean, MsgResponseBean.class, null, this,
				new ResponseHandler<MsgResponseBean>() {
			@Override
			public void onSuccess(MsgResponseBean response) {
				closeLoadingDialog();
				if (response != null && response.code == 0) {
					if (response.code == 0) {
						 if (userSex == 2) {
							listemhimIv.setText("关注");
							listemhimIv
									.setBackgroundResource(R.drawable.zd_item_ask_bg);
						} else {
							listemhimIv.setText("关注");
							listemhimIv
									.setBackgroundResource(R.drawable.zd_item_ask_bg);
						}
						ListenerSucessEvenet event = new ListenerSucessEvenet();
						event.uid = uid;
						EventBus.getDefault().post(event);
						followState = 0;

					}
				} else {
					if (response.data != null
							&& !TextUtils.isEmpty(response.data.msg)) {
						ToastFactory
								.showToast(mContext, response.data.msg);
					}
				}

			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String errormsg) {
				closeLoadingDialog();
			}

		});

	}

	/**
	 * Mirror of cancelFollow for the follow request: on code 0 it shows the followed label with
	 * the listened_bg background, posts a ListenerSucessEvenet with uid, and sets followState to 1
	 * so the next click cancels.
	 */
	private void follow(final int uid) {
		showLoadingDialog();
		ZDFollowRequestBean bean = new ZDFollowRequestBean();
		bean.uid = uid;
		RequestManager.getInstance().post(ApiUrls.ZD_FOLLOW, bean, MsgResponseBean.class, null, this,
				new ResponseHandler<MsgResponseBean>() {

			@Override
			public void onSuccess(MsgResponseBean response) {
				closeLoadingDialog();
				if (response != null && response.code == 0) {
					if (response.code == 0) {
						listemhimIv.setText("已关注");
						ListenerSucessEvenet event = new ListenerSucessEvenet();
						event.uid = uid;
						EventBus.getDefault().post(event);
						listemhimIv
								.setBackgroundResource(R.drawable.listened_bg);
						followState = 1;
					}
				} else {
					if (response.data != null
							&& !TextUtils.isEmpty(response.data.msg)) {
						ToastFactory
								.showToast(mContext, response.data.msg);

					}
				}
			}

			@Override
			public void onFailed(String errormsg) {
				closeLoadingDialog();
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Must run after initViews, because it uses views looked up there. The back button gets its
	 * own listener; the other three route to onClick, which tells them apart by view id.
	 */
	private void bindClickListeners() {
		listemhimIv.setOnClickListener(this);

		 backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		askBt.setOnClickListener(this);
		searchBt.setOnClickListener(this);

	}

	/**
	 * Reads the target uid, prepares image loading, looks up the header views, and then picks the
	 * page set by comparing the uid text with the user token. The shared pagerAdapter is finally
	 * given the chosen fragments and titles and attached to the sticky ViewPager and its
	 * indicator.
	 */
	private void initViews() {

		intent = getIntent();
		if (intent != null) {
			// When the extra is missing, targetUid stays 0 and that 0 is what the detail, follow
			// and share requests send.
			targetUid = intent.getIntExtra(INTENT_KEY_ZD_UID, 0);
		}

		imageLoader = ImageLoader.getInstance();
		// Uses the default avatar both while loading and for an empty URI, caches in memory and on
		// disk, and applies no scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();

		vipIv=(ImageView) findViewById(R.id.iv_vip);
		stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickynav_layout);
		listemhimIv = (TextView) findViewById(R.id.listemhim);

		avatarIv = (CircleImageView) findViewById(R.id.iv_avatar);
		answerNameIv = (TextView) findViewById(R.id.answer_name);
		positionTextView = (TextView) findViewById(R.id.tv_position);
		askBt = (TextView) findViewById(R.id.ask_btn);
		skillLabel = (TextView) findViewById(R.id.tv_major_or_skill);
		answerCountTv = (TextView) findViewById(R.id.answer_count);
		listenCountTv = (TextView) findViewById(R.id.listen_count);
		goodCountTv = (TextView) findViewById(R.id.good_count);
		backBtn=(LinearLayout) findViewById(R.id.btnBack);
		stickyViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		footerContainer = (ViewGroup) findViewById(R.id.layout_footer_container);
		tabIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		
		TextView titleName= (TextView) findViewById(R.id.title_name);
		
		searchBt = (ImageView) findViewById(R.id.searchBt);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_share_white);
		backBtn.setVisibility(View.VISIBLE);
		titleName.setText("答主详情");

		fragments.clear();
		Bundle bundle = new Bundle();
		bundle.putInt("hisormeuid", targetUid);
		
		// 他人主页与自己主页显示不同的标签页
		if (!String.valueOf(targetUid).equals(
				CytavoApp.getInstance().getUserToken())) {
			// Each of the three fragments is created once and receives the same bundle, so all of
			// them read the target uid under hisormeuid.
			if (hisAnswerFragment == null) {
				 hisAnswerFragment = new ZdHisAnswerFragment();
				hisAnswerFragment.setArguments(bundle);

				fragments.add(hisAnswerFragment);

			}

			if (hisConcernFragment == null) {
				 hisConcernFragment = new ZdHisConcernFragment();
				hisConcernFragment.setArguments(bundle);

				fragments.add(hisConcernFragment);

			}

			if (hisStoleListenerFragment == null) {
				 hisStoleListenerFragment = new ZdHisStoleListenerFragment();
				hisStoleListenerFragment.setArguments(bundle);

				fragments.add(hisStoleListenerFragment);

			}

			// These are provisional "his" titles; the detail response replaces them with "her"
			// titles when sex is 2.
			tabTitles = new String[] { "他的回答", "他的关注", "最近浏览"  };

			askBt.setVisibility(View.VISIBLE);
			listemhimIv.setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams askPersonBtLayoutParams = (LinearLayout.LayoutParams) askBt
					.getLayoutParams();
			// setMargins takes pixels, so the 18 top margin is not density-scaled.
			askPersonBtLayoutParams.setMargins(0, 18, 0, 0);
			askBt.setLayoutParams(askPersonBtLayoutParams);
		}else {
			 // On one's own profile the answer list uses page type 1, and the other two fragments
			 // get no argument bundle.
			 myAnswerFragment = new AnsweredListFragment();
			 myAnswerFragment.setPageType(1);
			 fragments.add(myAnswerFragment);
			
			fragments.add(new ZdMyConcernFragment());
			fragments.add(new ZdHisStoleListenerFragment());
			tabTitles = new String[] { "我的回答",  "我的关注" , "最近浏览" };
			
			askBt.setVisibility(View.GONE);
			listemhimIv.setVisibility(View.GONE);

			LinearLayout.LayoutParams askPersonBtLayoutParams = (LinearLayout.LayoutParams) askBt
					.getLayoutParams();
			askPersonBtLayoutParams.setMargins(0, 0, 0, 0);
			askBt.setLayoutParams(askPersonBtLayoutParams);
		}
		
		// The adapter is created only once and keeps the list reference given here; the titles are
		// set separately afterwards.
		if (pagerAdapter == null) {
			pagerAdapter = new TabFragmentPagerAdapter(
					getSupportFragmentManager(), fragments);
		}

		pagerAdapter.setTitles(tabTitles);
		pagerAdapter.notifyDataSetChanged();
		stickyViewPager.setAdapter(pagerAdapter);
		
		// Binding happens after setAdapter, so the indicator builds its tabs from the adapter's
		// titles.
		tabIndicator.setViewPager(stickyViewPager);

	}

	/**
	 * These lists are reused by dealAskMore, which clears them and puts in exactly one entry each
	 * per call.
	 */
	private ArrayList<Integer> uidList = new ArrayList<Integer>();
	private ArrayList<String> avatarList = new ArrayList<String>();
	private ArrayList<Integer> vipList=new ArrayList<Integer>();

	/**
	 * The loading dialog shown here is closed either by the detail response handler or by an
	 * HttpStatusEvent with status 2 for this activity.
	 */
	private void loadPersonDetail() {
		showLoadingDialog();
		ZdOtherPerDetailRequestBean bean = new ZdOtherPerDetailRequestBean();
		bean.uid = targetUid;
		RequestOptions options=new RequestOptions();
		mHttpExecutor.post2(ApiUrls.ZD_OTHER_PERSON_DETAIL, bean, ZdotherPerDetailResponseBean.class,this,options );
	}

	/**
	 * Returns the uid read in initViews; it is 0 before onCreate runs or when the intent had no
	 * extra.
	 */
	public int getTargetUid() {
		return targetUid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBt:

			// The uid is sent as text; ShareInfoHelper, bound to this activity, handles the rest
			// of the share.
			ZDGetShareInfoRequestBean requestBean = new ZDGetShareInfoRequestBean();
			requestBean.shareType = 3;
			requestBean.uid = String.valueOf(targetUid);

			ShareInfoHelper.getInstance(ZdAnswerPersonDetailActivity.this)
					.share(requestBean);
			break;

		case R.id.ask_btn:
			dealAskMore();
			break;

		case R.id.listemhim:
			// followState 1 means already followed, so a click cancels; any other value, including
			// the initial 0 before the detail arrives, sends a follow request.
			if (followState == 1) {
				// 取消关注
				cancelFollow(targetUid);
			} else {
				// 关注Ta
				follow(targetUid);
			}
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Starts the ask screen with the target as one-element uid, avatar and vip lists plus the name
	 * and title. The avatar, name and title are set only from non-empty response fields, so they
	 * can be null if the detail has not arrived yet or lacked them.
	 */
	private void dealAskMore() {
		Intent intent = new Intent(mContext,
				ZhiDaAskSchoolmatesOrSomeoneActivity.class);
		uidList.clear();
		vipList.clear();
		avatarList.clear();
		uidList.add(targetUid);
		avatarList.add(userAvatar);
		vipList.add(vipFlag);
		intent.putIntegerArrayListExtra("intent_key_vips", vipList);
		intent.putExtra("intent_key_uids", uidList);
		intent.putExtra("intent_key_avatars", avatarList);
		intent.putExtra("intent_key_user_name", userName);
		intent.putExtra("intent_key_user_title",
				userTitle);
		startActivity(intent);
	}

	/**
	 * initViews must come first, since bindClickListeners and the request's response handler use
	 * the views and pagerAdapter it sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zd_answer_person_detail);
		
		initViews();
		bindClickListeners();
		loadPersonDetail();
	}

	/**
	 * Does nothing, so a new intent delivered to an existing instance neither changes targetUid
	 * nor reloads the page.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Skips responses posted for other classes. For this activity it closes the dialog, and then
	 * updates the header only when both data and content are present.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdotherPerDetailResponseBean response) {
		if (response == null) {
			return;
		}
		Class targetClass = response.requestParams.posterClass;
		if (ZdAnswerPersonDetailActivity.class == targetClass) {
			closeLoadingDialog();

			if (null != response.data) {
				if (null != response.data.content) {

					
					userSex = response.data.content.sex;
					if (userSex == 2) {
						askBt.setText("向她提问");
					} else {
						askBt.setText("向他提问");
					}
					
					// Uses the same own-profile test as initViews, so the title set chosen here
					// matches the pages already in the adapter.
					if (!String.valueOf(targetUid).equals(
							CytavoApp.getInstance().getUserToken())) {
						if (userSex == 2) {
							tabTitles = new String[] { "她的回答",  "她的关注" , "最近浏览" };
						} else {
							tabTitles = new String[] { "他的回答",  "他的关注" , "最近浏览" };
						}
					}else {
						tabTitles = new String[] { "我的回答",  "我的关注" , "最近浏览"  };
					}
					
					// Only the titles change; refreshing the indicator relabels the tabs without
					// rebuilding the fragments.
					pagerAdapter.setTitles(tabTitles);
					tabIndicator.notifyDataSetChanged();
					
					if (!TextUtils.isEmpty(response.data.content.name)) {
						userName = response.data.content.name;
						answerNameIv.setText(userName);

					}
					if (!TextUtils.isEmpty(response.data.content.avatar)) {
						userAvatar = response.data.content.avatar;
						imageLoader.displayImage(response.data.content.avatar,
								avatarIv, displayOptions);
					}

					// An empty title hides positionTextView, and nothing here makes it visible
					// again.
					if (!TextUtils.isEmpty(response.data.content.userTitle)
							) {
						userTitle = response.data.content.userTitle;
						positionTextView.setText(userTitle);
					}else {
						positionTextView.setVisibility(View.GONE);
					}
					
					if (!TextUtils.isEmpty(response.data.content.description)
							) {
						skillLabel.setText((response.data.content.description));
					}else {
						skillLabel.setVisibility(View.GONE);
					}
					// Numbers are appended to the text, so an answerCount of 12 is shown as
					// "12个回答，".
					answerCountTv.setText(response.data.content.answerCount
							+ "个回答，");
					// The server's hasFollowed value seeds followState, and the next click on
					// listemhimIv acts on it.
					followState = response.data.content.hasFollowed;
					if (followState == 1) {
						listemhimIv.setText("已关注");
						listemhimIv
								.setBackgroundResource(R.drawable.listened_bg);
					} else {
						if (response.data.content.sex == 2) {
							listemhimIv.setText("关注");
							listemhimIv
									.setBackgroundResource(R.drawable.zd_item_ask_bg);
						} else {
							listemhimIv.setText("关注");
							listemhimIv
									.setBackgroundResource(R.drawable.zd_item_ask_bg);
						}

					}
					vipFlag=response.data.content.vip;
					if (vipFlag==1) {
						vipIv.setVisibility(View.VISIBLE);
					}else {
						vipIv.setVisibility(View.GONE);
					}
					listenCountTv.setText(response.data.content.beFollowUserCount
							+ "人关注，");
					goodCountTv.setText(response.data.content.bePraisedUserCount
							+ "人觉得很赞");
					

				}
			}
		}
	}

	private TextView skillLabel;
	private TextView positionTextView;

	/**
	 * Stores the fragment's scroll listener in stickyNavLayout's array under its page position,
	 * replacing any earlier entry for that position.
	 */
	@Override
	public void onFragmentAttached(ScrollableListener scrollableFragment,
			int position) {

		if (stickyNavLayout != null) {
			stickyNavLayout.getScrollableListenerArrays().put(position,
					scrollableFragment);
		}

	}

	/**
	 * Removes by position only, so the entry is dropped no matter which listener is stored there.
	 */
	@Override
	public void onFragmentDetached(ScrollableListener scrollableFragment,
			int position) {

		if (stickyNavLayout != null) {
			stickyNavLayout.getScrollableListenerArrays().remove(position);
		}
	}

	/**
	 * Returns early for holders posted by other classes; for this activity it takes no further
	 * action.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder response) {

		if (response.params.posterClass != ZdAnswerPersonDetailActivity.class) {
			return;
		}

	}

	/**
	 * Handles only events whose request was posted by this activity; status 2 closes the loading
	 * dialog, while 0, 1 and any other value are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig mRequestConfig = event.requestParams;
		if (mRequestConfig != null
				&& mRequestConfig.posterClass == ZdAnswerPersonDetailActivity.class) {
			switch (event.status) {
				case 0: {
					break;
				}
				case 1: {
					break;
				}
				case 2: {
					closeLoadingDialog();

					break;
				}
				default: {
				}
			}
		}
	}
}
