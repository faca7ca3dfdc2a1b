/*
 * Runs a single search screen over four categories (company, position, contacts and campus
 * recruitment), with searchType choosing which request bean, endpoint, adapter, history table and
 * filter labels are active. Typing drives the idle views: an empty box shows cached history under
 * a hot-words header, and a non-empty box shows suggestion rows followed by server suggestions.
 * Submitting a search, picking a filter, or pulling down resets pageIndex to 1 and posts the
 * current request bean. Responses come back through the onEventMainThread subscribers, which
 * ignore events whose posterClass is not this activity, clear the list on page 1 and append on
 * later pages. Intern position searches instead go through requestPositionList and the Handler,
 * and updateHeaderForType rebuilds every request bean whenever the text or category changes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.adapters.HotCorpAdapter;
import com.cytavo.official.adapters.SearchCampusAdapter;
import com.cytavo.official.adapters.SearchHistoryAdapter;
import com.cytavo.official.adapters.SearchJobAdapter;
import com.cytavo.official.adapters.SearchPersonAdapter;
import com.cytavo.official.adapters.SearchPositionAdapter4;
import com.cytavo.official.adapters.SearchSuggestAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.bean.CorpSearchKeyword;
import com.cytavo.official.bean.HotSoWordsRequestBean;
import com.cytavo.official.bean.HotSoWordsResponseBean;
import com.cytavo.official.bean.PersonSearchKeyword;
import com.cytavo.official.bean.PositionSearchKeyword;
import com.cytavo.official.bean.SearchCampusResponseBean;
import com.cytavo.official.bean.SearchCampusResponseBean.Campus;
import com.cytavo.official.bean.SearchCompanyResponseBean;
import com.cytavo.official.bean.SearchCompanyResponseBean.Corp;
import com.cytavo.official.bean.SearchJobResponseBean;
import com.cytavo.official.bean.SearchJobResponseBean.Job;
import com.cytavo.official.bean.SearchPersonsResponseBean;
import com.cytavo.official.bean.SearchPersonsResponseBean.Person;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.bean.SearchSuggestResponseBean;
import com.cytavo.official.bean.Search_CampusRequestBean;
import com.cytavo.official.bean.Search_CompanyRequestBean;
import com.cytavo.official.bean.Search_PersonRequestBean;
import com.cytavo.official.bean.Search_PositionRequestBean;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.bean.XiaozhaoSearchKeyword;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.DeleteListener3;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.CompanyFollowEvent;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.eventbus.JobApplyEvent;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.PersonConnectBean;
import com.cytavo.official.eventbus.ProfessionalProfileUnCompleteEvent;
import com.cytavo.official.eventbus.ProjectFavEvent;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;
import com.cytavo.official.widget.MenuDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the toolbar and filter slots, the item listener for the result
 * list, the dictionary dialog callback and the history-row delete callback, and routes each of
 * them by the current searchType.
 */
public class SearchActivity extends BaseCustomTitleActivity implements OnClickListener, OnItemClickListener,
		BaseDictDialog.OnDictItemClickListener, DeleteListener3 {

	private static final String TAG = "SearchActivity";

	public static final int REQUEST_CODE = 101;

	private static final int FILTER_TYPE_1 = 1;
	private static final int FILTER_TYPE_2 = 2;
	private static final int FILTER_TYPE_3 = 3;
	private static final int FILTER_TYPE_0 = 0;

	/**
	 * Values of searchType; the same ints are read from the "intent_search_type" extra and sent as
	 * the category in the hot-words request.
	 */
	public static final int TYPE_COMPANY = 1;
	public static final int TYPE_POSITION = 2;
	public static final int TYPE_CONTACTS = 3;
	public static final int TYPE_CAMPUS = 4;

	/** 缓存搜索记录的最大条数 */
	private static final int MAX_HISTORY_COUNT = 10;

	/* 职位类型：不限、全职、实习、兼职 */
	private final int JOB_TYPE_NONE = 0;
	/**
	 * filterType takes dictionary codes directly (filterType = dictItem.code), so these constants
	 * must equal the SO_JOB_TYPE codes; only 0, 1, 3 and 4 are handled, and any other code makes
	 * searchPosition send nothing.
	 */
	private final int JOB_TYPE_FULL_TIME = 1;
	private final int JOB_TYPE_INTERN = 3;
	private final int JOB_TYPE_PART_TIME = 4;

	/** 当前页是第几页. */
	private int pageIndex = 1;
	/** 上拉加载更多时是否是最后一页（0代表否，1代表是） */
	private int lastPage;
	/** 是否正在加载下一页(上拉加载更多) */
	private boolean isLoadingNext;

	/** 搜索关键词 */
	private String keyword = "";
	/** 关键词长度 */
	private int keywordLength;
	/** 启动页面时传入的关键词 */
	private String intentKeyword;

	/** 搜索历史 */
	private List<BaseSearchKeyword> keywordList = new ArrayList<BaseSearchKeyword>();

	/** 搜索联想 */
	private List<SuggestBean> suggestList = new ArrayList<SuggestBean>();

	/** 职位列表项的id */
	private String[] jids;

	/** 当前搜索类型，1-公司，2-职位，3-人脉，4-校招（默认为2）. */
	private int searchType = TYPE_POSITION;

	/** 搜索职位列表数据 */
	private List<SearchPositionBean> searchPositionList;

	/**
	 * Looked up in initViews; the rotate animations built in initAnimations are meant for this
	 * arrow.
	 */
	private ImageView arrowImageView;

	/** 更多菜单列表的布局. */
	private View typeLayout;

	/** 更多分类按钮布局. */
	private View typeButton;
	/**
	 * Tapping cancelLayout backs out of the screen, and deleteButton clears the box;
	 * afterTextChanged shows deleteButton only while the space-stripped keyword is non-empty.
	 */
	private View cancelLayout;
	private ImageView deleteButton;

	/** 筛选条件的布局. */
	private View positionTypeLayout;

	/**
	 * The four filter slots are shared by all categories, and their meaning depends on searchType.
	 * For example, ll_postionType picks a city for companies, a job type for positions, an
	 * industry for contacts and a project type for campus; updateHeaderForType sets the matching
	 * placeholder labels.
	 */
	private View addressLayout;

	private View salaryLayout;

	private View workYearsLayout;

	/**
	 * Shows the name of the active category next to the menu button that switches it.
	 */
	private TextView typeText;

	private TextView positionTypeText;

	private TextView addressText;

	private TextView salaryText;

	private TextView workYearsText;

	/** 搜索输入框. */
	private EditText searchEdit;

	/** 搜索结果布局. */
	private View searchResultLayout;

	/**
	 * Backed by suggestList: one to three local "search for …" rows built in afterTextChanged come
	 * first, and the server suggestions are appended after them.
	 */
	private ListView suggestListView;

	/** 初始化搜索列表的默认的ListView. */
	private ListView mostSearchListView;

	/**
	 * Added as the header of mostSearchListView, so history rows start at list position 1 and the
	 * history click handler subtracts one to index keywordList.
	 */
	private View headerView;

	private LabelsView hotWordsView;

	/** 搜索结果列表. */
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * The inner ListView of the pull-to-refresh widget; its adapter is swapped per category, and
	 * for position searches it is swapped again between jobAdapter and positionAdapter according
	 * to filterType.
	 */
	private ListView resultListView;

	/**
	 * Load-more footer; while loadMoreProgress is visible, a page request is treated as in flight
	 * and further footer taps are ignored.
	 */
	private View footerView;
	private View footerLayout;
	private View loadMoreProgress;
	private TextView loadMoreText;

	// 数据为空的布局（对应状态1）
	private View emptyLayout;
	// 数据为空的文本
	private TextView emptyText;
	// 请求错误的布局（对应状态2）
	private View errorLayout;
	// 空白布局（对应状态3）
	private View blankLayout;

	/**
	 * These lists are handed to the adapters by reference in initAdapters, so they are only ever
	 * cleared and refilled in place; reassigning one would leave its adapter showing the old list.
	 */
	private List<Corp> companyList = new ArrayList<Corp>();
	private List<Job> jobList = new ArrayList<Job>();
	private List<Person> personList = new ArrayList<Person>();
	private List<Campus> campusList = new ArrayList<Campus>();

	/** 搜索的是公司的适配器 */
	private HotCorpAdapter companyAdapter;

	/** 搜索的是职位的适配器 */
	private SearchJobAdapter jobAdapter;

	/** 搜索的是人脉的适配器 */
	private SearchPersonAdapter personAdapter;
	/**
	 * Adapter over campusList, attached to resultListView when the campus category is active.
	 */
	private SearchCampusAdapter campusAdapter;

	/** 搜索的是联想的适配器 */
	private SearchSuggestAdapter suggestAdapter;

	/** 实习职位的搜索结果 */
	private List<SearchPositionBean> positionBeanList = new ArrayList<SearchPositionBean>();

	/** 实习职位搜索结果的适配器 */
	private SearchPositionAdapter4 positionAdapter;

	/** 搜索历史的适配器 */
	private SearchHistoryAdapter historyAdapter;

	/** 更多菜单选择对话框 */
	private MenuDialog menuDialog;

	/* 公司 */
	private final int MSG_COMPANY_MENU = 1004;
	/* 人脉 */
	private final int MSG_CONTACTS_MENU = 1005;
	/* 职位 */
	private final int MSG_POSITION_MENU = 1002;
	/* 校招 */
	private final int MSG_CAMPUS_MENU = 1003;

	/* 职位加载完成 */
	private final int MSG_JOB_END = 10001;
	/* 职位加载无数据 */
	private final int MSG_JOB_NODATA = 10002;
	/* 职位加载失败 */
	private final int MSG_JOB_LOAD_FAIL = 10003;

	/** 当前筛选的职位类型，决定职位搜索使用的接口 */
	private int filterType = JOB_TYPE_NONE;

	// ////////////////// 搜索参数对象 /////////////////////////

	private Search_PositionRequestBean positionRequest = new Search_PositionRequestBean();
	/**
	 * The request beans hold the keyword, page and the filter selections built up between
	 * searches; updateHeaderForType and a keyboard search replace them with fresh beans, which
	 * drops every filter.
	 */
	private Search_CompanyRequestBean companyRequest = new Search_CompanyRequestBean();
	private Search_CampusRequestBean campusRequest = new Search_CampusRequestBean();
	private Search_PersonRequestBean personRequest = new Search_PersonRequestBean();

	/**
	 * Mirrors the chosen position filters with both codes and names; it is passed to the
	 * advanced-filter screen as "get_select_key" and replaced when a SearchContentEvent arrives.
	 */
	private SearchContentEvent positionFilterEvent = new SearchContentEvent();
	/**
	 * The contacts counterpart of positionFilterEvent, passed to the contacts advanced-filter
	 * screen and replaced by the PersonConnectBean subscriber.
	 */
	private PersonConnectBean personFilter = new PersonConnectBean();
	/**
	 * Request for the intern endpoint used by requestPositionList; unlike positionRequest, its
	 * numeric filters are ints rather than strings.
	 */
	private SearchPostion2RequestBean position2Request = new SearchPostion2RequestBean();

	// ////////////////// 搜索参数对象 /////////////////////////

	/** 用户角色类型 */
	private int userType = UserTypeManager.getInstance().getUserType();
	/**
	 * Quarter-turn rotations built in initAnimations; each keeps its end angle after finishing.
	 */
	private Animation arrowUpAnimation;
	private Animation arrowDownAnimation;
	/**
	 * Sent as the page size of every search, and also used in MSG_JOB_END as the test for more
	 * pages: an intern page of 30 or more items counts as possibly not the last.
	 */
	private final int pageSize = 30;
	/**
	 * Index of the last tapped result row; ProjectFavEvent and CompanyFollowEvent update the item
	 * at this index, so it must still point into the current list.
	 */
	private int clickedIndex;

	/**
	 * Number of hot words requested in loadHotWords; the response is then filtered further by
	 * length.
	 */
	private final int hotWordsCount = 10;

	/**
	 * Created in initAdapters, then mutated on every keystroke with the new keyword before
	 * requestSuggest posts it.
	 */
	private SuggestRq suggestRequest;

	/**
	 * Hot words kept after the length filter; index i here matches child i of hotWordsView, which
	 * the click listeners depend on.
	 */
	private ArrayList<String> hotWords = new ArrayList<String>();

	/**
	 * Set at the start of every onClick, so onDictItemClick knows which filter slot opened the
	 * dialog; 0 means no click has been recorded yet.
	 */
	private int clickedViewId;

	/**
	 * Filter values read from the launching intent; startSearch turns them into slot labels and
	 * position filters when a keyword was passed in.
	 */
	private int cityId;
	private int jobTypeId;
	private int positionFunctionId;
	private String positionFunctionName;

	/**
	 * Returns quietly when there is no focused view or the focused view has no window token, so it
	 * is safe to call before layout or after focus is lost.
	 */
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (getCurrentFocus() == null) {
				return;
			}
			if (getCurrentFocus().getWindowToken() == null) {
				return;
			}
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Must run before anything that sets filter labels or lists, since every later method uses
	 * these views without null checks. The search box takes focus at once so the keyboard can
	 * target it.
	 */
	private void initViews() {
		arrowImageView = (ImageView) findViewById(R.id.mArrowImageView);
		typeLayout = findViewById(R.id.type_layout);
		typeButton = findViewById(R.id.type_btn);
		cancelLayout = findViewById(R.id.cancelLayout);
		deleteButton = (ImageView) findViewById(R.id.del_btn);

		positionTypeLayout = findViewById(R.id.ll_postionType);
		addressLayout = findViewById(R.id.ll_addressLayout);
		salaryLayout = findViewById(R.id.ll_saleryLayout);
		workYearsLayout = findViewById(R.id.ll_workyearsLayout);
		typeText = (TextView) findViewById(R.id.type_tx);
		positionTypeText = (TextView) findViewById(R.id.postionType);
		addressText = (TextView) findViewById(R.id.addressLayout);
		salaryText = (TextView) findViewById(R.id.saleryLayout);
		workYearsText = (TextView) findViewById(R.id.workyearsLayout);

		searchEdit = (EditText) findViewById(R.id.search_content);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		searchEdit.requestFocusFromTouch();

		searchResultLayout = findViewById(R.id.search_result_layout);

		// The header holds the hot-words label view, limited to two rows, and is inflated without
		// a parent because addHeaderView attaches it.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_header, null);
		hotWordsView = (LabelsView) headerView.findViewById(R.id.labels);
		hotWordsView.setMaxRows(2);

		mostSearchListView = (ListView) findViewById(R.id.most_search_lsitview);
		mostSearchListView.addHeaderView(headerView);

		suggestListView = (ListView) findViewById(R.id.suggest_listview);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		resultListView = pullToRefreshListView.getRefreshableView();
		// Only pull-down refresh is enabled; the pull-up callback is empty, and further pages come
		// from the footer tap or from LoadNextEvent.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);

		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		loadMoreProgress = footerView.findViewById(R.id.search_progressBar);
		loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer starts hidden; later toggleFooter adds or removes it from the list, and the
		// result handlers make it visible.
		footerView.setVisibility(View.GONE);
		resultListView.addFooterView(footerView);

		emptyLayout = findViewById(R.id.empty_layout);
		emptyText = (TextView) emptyLayout.findViewById(R.id.emptyT);

		errorLayout = findViewById(R.id.error_layout);
		blankLayout = findViewById(R.id.blank_layout);

		ImageView notice = (ImageView) errorLayout.findViewById(R.id.ivEmptyImage);
		notice.setImageResource(R.drawable.expression02);
		TextView t = (TextView) errorLayout.findViewById(R.id.tvInfo);
		t.setText(R.string.network_error);
		Button b = (Button) errorLayout.findViewById(R.id.btnEvent);
		// The retry button on the error overlay has id btnEvent, so onClick reruns the current
		// category's request bean with its current filters and pageIndex.
		b.setText("重新加载");
		b.setOnClickListener(this);
	}

	/**
	 * Works in two passes: the first switch handles the toolbar and retry ids, and the second maps
	 * a filter-slot id to a dictionary dialog or advanced-filter screen for the current
	 * searchType. The two id sets do not overlap, so each click acts at most once.
	 */
	@Override
	public void onClick(View v) {

		// Recorded before dispatch so that a later dictionary selection is applied to the slot
		// that opened the dialog.
		clickedViewId = v.getId();

		switch (v.getId()) {
		case R.id.del_btn:
			searchEdit.setText("");
			break;
		case R.id.cancelLayout:
			onBackPressed();
			break;
		// Retry reuses the existing bean, so filters chosen before the failure are kept.
		case R.id.btnEvent:
			switch (searchType) {
			case TYPE_COMPANY:
				searchCompany(companyRequest);
				break;
			case TYPE_POSITION:
				searchPosition(positionRequest);
				break;
			case TYPE_CONTACTS:
				searchPerson(personRequest);
				break;
			case TYPE_CAMPUS:
				searchCampus(campusRequest);
				break;
			default:
				break;
			}
			break;
		case R.id.type_btn:
			hideInputMethod();
			showMenu();
			break;
		default:
			break;
		}

		// The company category has no ll_workyearsLayout case because updateHeaderForType hides
		// that slot for companies.
		switch (searchType) {
		case TYPE_COMPANY:
			/* 公司 */
			switch (v.getId()) {
			case R.id.ll_postionType:
				/* 公司所在地 */
				showCityDict();
				break;
			case R.id.ll_addressLayout:
				/* 所属行业 */
				showIndustryDict();
				break;
			case R.id.ll_saleryLayout:
				/* 公司性质 */
				showCompanyTypeDict();
				break;
			}
			break;
		case TYPE_POSITION:
			/* 职位 */
			switch (v.getId()) {
			case R.id.ll_postionType:
				/* 职位类型 */
				showJobTypeDict();
				break;
			case R.id.ll_addressLayout:
				/* 城市 */
				showCityDict();
				break;
			case R.id.ll_saleryLayout:
				// The salary slot opens a different dictionary per job type. For example,
				// filterType 0 or 1 opens salary ranges, 3 opens monthly intern salary and 4 opens
				// settlement periods; any other value opens nothing.
				switch (filterType) {
				case JOB_TYPE_NONE:
				case JOB_TYPE_FULL_TIME:
					/* 薪资 */
					showSalaryDict();
					break;
				case JOB_TYPE_INTERN:
					showMonthSalaryDict();
					break;
				case JOB_TYPE_PART_TIME:
					/* 结算周期 */
					showSettlementDict();
					break;
				}
				break;
			// Opens the position advanced filter with the current selection; a SearchContentEvent
			// received later is applied by the subscriber further down.
			case R.id.ll_workyearsLayout:
				hideInputMethod();
				/* 弹出高级筛选条件 */
				Intent intent = new Intent(mContext, PositionMostSearchActivity.class);
				intent.putExtra("get_select_key", positionFilterEvent);
				intent.putExtra("from_key", 0);
				intent.putExtra("whichActivity", "SearchActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, 0);
				break;
			}
			break;
		case TYPE_CONTACTS:
			/* 人脉 */
			switch (v.getId()) {
			case R.id.ll_postionType:
				/* 所属行业 */
				showIndustryDict();
				break;
			case R.id.ll_addressLayout:
				/* 城市 */
				showCityDict();
				break;
			case R.id.ll_saleryLayout:
				/* 职位类别 */
				showPositionFunctionDict();
				break;
			// Opens the contacts advanced filter with personFilter; the PersonConnectBean
			// subscriber applies what comes back.
			case R.id.ll_workyearsLayout:
				/* 弹出高级筛选条件 */
				hideInputMethod();
				Intent intent2 = new Intent(mContext, PersonConMostSearchActivity.class);
				intent2.putExtra("get_select_key", personFilter);
				startActivity(intent2);
				overridePendingTransition(R.anim.activity_slide_up, 0);
				break;
			}
			break;
		// For campus search all four slots are plain dictionaries, the fourth being the related
		// major rather than an advanced filter screen.
		case TYPE_CAMPUS:
			/* 校招 */
			switch (v.getId()) {
			case R.id.ll_postionType:
				/* 项目类别 */
				showProjectTypeDict();
				break;
			case R.id.ll_addressLayout:
				/* 地点 */
				showCityDict();
				break;
			case R.id.ll_saleryLayout:
				/* 所属行业 */
				showIndustryDict();
				break;
			case R.id.ll_workyearsLayout:
				/* 相关专业 */
				showMajorDict();
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters: views first, because updateHeaderForType writes their labels; then the
	 * intent extras, because initAdapters picks the result adapter from searchType. bindListeners
	 * puts the intent keyword into the box before the TextWatcher is added, so no suggestion pass
	 * runs on launch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_search);

		Intent data = getIntent();
		mContext = this;

		initViews();
		initAnimations();

		if (data != null) {
			// Missing extras fall back to a position search with city, job type and function all
			// 0.
			searchType = data.getIntExtra("intent_search_type", TYPE_POSITION);
			intentKeyword = data.getStringExtra("intent_search_keyword");
			cityId = data.getIntExtra("intent_search_city_id", 0);
			jobTypeId = data.getIntExtra("intent_search_job_type", 0);
			positionFunctionId = data.getIntExtra("intent_search_position_function", 0);
			positionFunctionName = data.getStringExtra("intent_search_position_function_name");

			// Builds the request beans and labels for the launched category before any search is
			// sent.
			updateHeaderForType(searchType);
		}

		bindListeners();
		initAdapters();

		// Without a keyword the screen opens on history (loaded in initAdapters) plus hot words;
		// with one it searches at once.
		if (StringUtils.isEmpty(intentKeyword)) {
			loadHotWords();
		} else {
			// startSearch passes the keyword straight into the request beans; the keyword field
			// itself is only set afterwards, on the next line.
			startSearch(intentKeyword);
			keyword = intentKeyword;
		}
	}

	/**
	 * History delete callback from SearchHistoryAdapter. The item is cast to the cache class of
	 * the current searchType, which matches because loadHistory fills the list from that same
	 * class.
	 */
	@Override
	public void onDelete(BaseSearchKeyword search) {
		switch (searchType) {
		case TYPE_COMPANY:
			/* 公司 */
			DataCacheManager.getInstance(this).delete((CorpSearchKeyword) search, CorpSearchKeyword.class);
			break;
		case TYPE_POSITION:
			/* 职位 */
			DataCacheManager.getInstance(this).delete((PositionSearchKeyword) search, PositionSearchKeyword.class);
			break;
		case TYPE_CONTACTS:
			/* 人脉 */
			DataCacheManager.getInstance(this).delete((PersonSearchKeyword) search, PersonSearchKeyword.class);
			break;
		case TYPE_CAMPUS:
			/* 校招 */
			DataCacheManager.getInstance(this).delete((XiaozhaoSearchKeyword) search, XiaozhaoSearchKeyword.class);
			break;
		default:
			break;
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops pending menu-dismiss and intern-result messages so that none of them touch views after
	 * the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		/* 移除一切消息 */
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Applies a dictionary choice to the slot in clickedViewId and reruns the search from page 1.
	 * Code 0 restores that slot's placeholder label and grey color; any other code shows the item
	 * name in the highlight color. The code is stored as a string in the active request bean.
	 */
	@Override
	public void onDictItemClick(DictItem dictItem) {
		if (0 == clickedViewId) {
			return;
		}
		// Page 1 makes the response handlers clear the list instead of appending to it.
		pageIndex = 1;
		switch (clickedViewId) {
		case R.id.ll_postionType:
			if (dictItem.code == 0) {
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(dictItem.name);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}

			switch (searchType) {
			case TYPE_COMPANY:
				if (dictItem.code == 0) {
					positionTypeText.setText("公司所在地");
				}
				companyRequest.city = String.valueOf(dictItem.code);
				break;
			case TYPE_POSITION:
				if (dictItem.code == 0) {
					positionTypeText.setText("职位类型");
				}
				positionFilterEvent.jobType = dictItem.code;
				positionFilterEvent.jobTypeName = dictItem.name;
				positionRequest.jobType = String.valueOf(dictItem.code);

				// The previous job type is kept so the salary slot resets only when the type
				// really changes. Part-time relabels it as settlement. For example, 3→0 resets in
				// the 0 branch and again in the fall-through 1 branch, while 1→0 resets only in
				// the 0 branch.
				int prePartJobType = filterType;
				// From here on filterType decides which endpoint and adapter searchPosition uses.
				filterType = dictItem.code;
				switch (filterType) {
				case JOB_TYPE_NONE:
					// 清空
					if (prePartJobType != JOB_TYPE_NONE) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("薪资");
					}
					// 继续按全职处理
				case JOB_TYPE_FULL_TIME:
					if (prePartJobType != JOB_TYPE_FULL_TIME) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("薪资");
					}
					break;
				case JOB_TYPE_INTERN:
					// 实习
					if (prePartJobType != JOB_TYPE_INTERN) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("薪资");
					}
					break;
				case JOB_TYPE_PART_TIME:
					// 兼职
					if (prePartJobType != JOB_TYPE_PART_TIME) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("结算");
					}
					break;
				}

				break;
			case TYPE_CONTACTS:
				if (dictItem.code == 0) {
					positionTypeText.setText("所属行业");
				}
				personFilter.industry = dictItem.code;
				personFilter.industryName = dictItem.name;
				personRequest.industry = String.valueOf(dictItem.code);
				break;
			case TYPE_CAMPUS:
				if (dictItem.code == 0) {
					positionTypeText.setText("项目类别");
				}
				campusRequest.recruitType = String.valueOf(dictItem.code);
				break;
			default:
				break;
			}
			break;
		case R.id.ll_addressLayout:
			if (dictItem.code == 0) {
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(dictItem.name);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			switch (searchType) {
			case TYPE_COMPANY:
				if (dictItem.code == 0) {
					addressText.setText("所属行业");
				}
				companyRequest.industry = String.valueOf(dictItem.code);
				break;
			case TYPE_POSITION:
				if (dictItem.code == 0) {
					addressText.setText("地点");
				}
				positionFilterEvent.city = dictItem.code;
				positionFilterEvent.cityName = dictItem.name;
				// For job type none, full-time or part-time, the city goes into positionRequest
				// and then also into position2Request. For intern only position2Request is set,
				// and any other type leaves both unchanged.
				if (filterType == JOB_TYPE_NONE || filterType == JOB_TYPE_FULL_TIME || filterType == JOB_TYPE_PART_TIME) {
					positionRequest.city = String.valueOf(dictItem.code);
				} else if (filterType != JOB_TYPE_INTERN) {
					break;
				}
				position2Request.city = String.valueOf(dictItem.code);

				break;
			case TYPE_CONTACTS:
				if (dictItem.code == 0) {
					addressText.setText("城市");
				}
				personFilter.city = dictItem.code;
				personFilter.cityName = dictItem.name;
				personRequest.city = String.valueOf(dictItem.code);
				break;
			case TYPE_CAMPUS:
				if (dictItem.code == 0) {
					addressText.setText("地点");
				}
				campusRequest.city = String.valueOf(dictItem.code);
				break;
			default:
				break;
			}
			break;
		case R.id.ll_saleryLayout:
			if (dictItem.code == 0) {
				salaryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				salaryText.setText(dictItem.name);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			switch (searchType) {
			case TYPE_COMPANY:
				if (dictItem.code == 0) {
					salaryText.setText("公司性质");
				}
				companyRequest.quality = String.valueOf(dictItem.code);
				break;
			// The salary code is always written to positionRequest first. Job type none or
			// full-time then falls through into the intern branch, so position2Request gets the
			// salary and its unit as well.
			case TYPE_POSITION:
				positionFilterEvent.salary = dictItem.code;
				positionFilterEvent.salaryName = dictItem.name;
				positionRequest.salary = String.valueOf(dictItem.code);
				switch (filterType) {
				case JOB_TYPE_NONE:
				case JOB_TYPE_FULL_TIME:
					/* 薪资 */
					if (dictItem.code == 0) {
						salaryText.setText("薪资");
					}
					positionFilterEvent.salary = dictItem.code;
					positionFilterEvent.salaryName = dictItem.name;
					positionRequest.salary = String.valueOf(dictItem.code);
					// 继续设置实习职位接口的薪资参数
				case JOB_TYPE_INTERN:
					/* 薪资 */
					if (dictItem.code == 0) {
						salaryText.setText("薪资");
					}
					positionFilterEvent.salarySettling = dictItem.code;
					positionFilterEvent.salarySettlingName = dictItem.name;
					position2Request.salary = dictItem.code;
					// The unit comes from the name of the item's group in the intern salary
					// dictionary: a daily group gives unit 2, a monthly group gives 4, and any
					// other group gives 0.
					String salaryName = DictDataManager.getNameByCode(mContext, DictDataManager.DictType.PRACTICE_SALARY2,
							dictItem.groupCode);
					if ("日薪".equals(salaryName)) {
						position2Request.salaryUnit = 2;
						positionFilterEvent.salaryUnit = 2;
					} else if ("月薪".equals(salaryName)) {
						position2Request.salaryUnit = 4;
						positionFilterEvent.salaryUnit = 4;
					} else {
						/* 除了月薪和日薪的，没有工资单位 */
						position2Request.salaryUnit = 0;
						positionFilterEvent.salaryUnit = 0;
					}

					break;
				case JOB_TYPE_PART_TIME:
					/* 结算 */
					if (dictItem.code == 0) {
						salaryText.setText("结算");
					}
					positionFilterEvent.salarySettling = dictItem.code;
					positionFilterEvent.salarySettlingName = dictItem.name;
					positionRequest.salarySettling = String.valueOf(dictItem.code);
					break;
				}
				break;
			case TYPE_CONTACTS:
				if (dictItem.code == 0) {
					salaryText.setText("职位类别");
				}
				personFilter.profession = dictItem.code;
				personFilter.professionName = dictItem.name;
				personRequest.profession = String.valueOf(dictItem.code);
				break;
			case TYPE_CAMPUS:
				if (dictItem.code == 0) {
					salaryText.setText("所属行业");
				}
				campusRequest.industry = String.valueOf(dictItem.code);
				break;
			default:
				break;
			}
			break;
		// Only campus search reads this slot from a dictionary; the other categories either hide
		// it or open an advanced filter screen, so their cases store nothing.
		case R.id.ll_workyearsLayout:
			if (dictItem.code == 0) {
				workYearsText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsText.setText(dictItem.name);
				workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			switch (searchType) {
			case TYPE_COMPANY:
				break;
			case TYPE_POSITION:
				break;
			case TYPE_CONTACTS:
				break;
			case TYPE_CAMPUS:
				if (dictItem.code == 0) {
					workYearsText.setText("相关专业");
				}
				campusRequest.major = String.valueOf(dictItem.code);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// Sends the updated bean for the active category; pageIndex was already reset to 1 above.
		switch (searchType) {
		case TYPE_COMPANY:
			searchCompany(companyRequest);
			break;
		case TYPE_POSITION:
			searchPosition(positionRequest);
			break;
		case TYPE_CONTACTS:
			searchPerson(personRequest);
			break;
		case TYPE_CAMPUS:
			searchCampus(campusRequest);
			break;
		}
	}

	/**
	 * Fills the hot-words header. It keeps words of at most 9 characters and styles one label
	 * child per kept word. For example, 10 returned words with 2 longer than 9 give 8 chips, and
	 * chip i searches hotWords.get(i). hotWords is cleared even when data is null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HotSoWordsResponseBean hotwordsBean) {
		if (hotwordsBean == null) {
			return;
		}
		if (hotwordsBean.requestParams.posterClass != SearchActivity.class) {
			return;
		}

		hotWords.clear();
		if (hotwordsBean.data == null)
			return;

		List<String> hotSoWords = hotwordsBean.data.hotSoWords;
		if (hotSoWords != null && !hotSoWords.isEmpty()) {
			for (String hotword : hotwordsBean.data.hotSoWords) {
				if (hotword.length() <= 9) {
					hotWords.add(hotword);
				}
			}
			hotWordsView.setArrayListString(hotWords);
			hotWordsView.setHorizontalSpace(8);
			hotWordsView.setVerticalSpace(8);

			for (int i = 0; i < hotWords.size(); i++) {
				hotWordsView.getChildAt(i).setBackgroundResource(R.drawable.search_history_shape);
				hotWordsView.getChildAt(i).setPadding(15, 15, 15, 15);
				((TextView) hotWordsView.getChildAt(i)).setTextSize(12f);
				((TextView) hotWordsView.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				// Copied into a final local so each anonymous listener keeps its own index.
				final int position = i;
				hotWordsView.getChildAt(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String input = hotWords.get(position);
						if (StringUtils.isEmpty(input)) {
							return;
						}
						// setText runs the TextWatcher at once, which rebuilds the request beans
						// and shows suggestions; the lines after it then switch the view to
						// results and set the keyword on the fresh bean.
						searchEdit.setText(input);
						searchEdit.setSelection(input.length());
						hideInputMethod();
						mostSearchListView.setVisibility(View.GONE);
						suggestListView.setVisibility(View.GONE);
						resetResults();
						searchResultLayout.setVisibility(View.VISIBLE);
						switch (searchType) {
						case TYPE_COMPANY:
							companyRequest.keyword = input;
							searchCompany(companyRequest);
							break;
						case TYPE_POSITION:
							positionRequest.keyword = input;
							searchPosition(positionRequest);
							break;
						case TYPE_CONTACTS:
							personRequest.keyword = input;
							searchPerson(personRequest);
							break;
						case TYPE_CAMPUS:
							campusRequest.keyword = input;
							searchCampus(campusRequest);
							break;
						}
					}
				});
			}
		}
	}

	/**
	 * The tapped position is used directly as an index into the active category's list.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		clickedIndex = position;
		switch (searchType) {
		case TYPE_COMPANY:
			if (companyList != null && companyList.size() > 0) {
				Corp mCorp = companyList.get(position);
				/* 进入公司详情页面. */
				if (mCorp != null) {
					Intent intent = new Intent(mContext, CompanyIndexUI.class);
					intent.putExtra("corpId", (long) mCorp.corpId);
					startActivity(intent);
				}
			}
			break;
		case TYPE_POSITION:
			// Passes the job ids of the whole loaded list plus the tapped index, so the detail
			// screen can move between results. When it asks for more, LoadNextEvent loads the next
			// page here.
			if (filterType == JOB_TYPE_NONE || filterType == JOB_TYPE_FULL_TIME) {
				int size = jobList.size();
				String[] jobIds = new String[size];
				for (int i = 0; i < size; i++) {
					jobIds[i] = jobList.get(i).jid;
				}
				Intent intent = new Intent(mContext, JobInfoActivity.class);
				intent.putExtra("jids", jobIds);
				intent.putExtra("clickIndex", position);
				intent.putExtra("classname", "SearchActivity");
				startActivity(intent);
			} else if (filterType == JOB_TYPE_INTERN) {
				int size = positionBeanList.size();
				String[] jobIds = new String[size];
				for (int i = 0; i < size; i++) {
					jobIds[i] = positionBeanList.get(i).getJid();
				}
				Intent intent = new Intent(mContext, JobInfoActivity.class);
				intent.putExtra("jids", jobIds);
				intent.putExtra("clickIndex", position);
				intent.putExtra("classname", "SearchActivity");
				startActivity(intent);
			} else if (filterType == JOB_TYPE_PART_TIME) {
				int size = jobList.size();
				String[] jobIds = new String[size];
				for (int i = 0; i < size; i++) {
					jobIds[i] = jobList.get(i).jid;
				}
				Intent intent = new Intent(mContext, JobInfoActivity.class);
				intent.putExtra("jids", jobIds);
				intent.putExtra("clickIndex", position);
				intent.putExtra("classname", "SearchActivity");
				startActivity(intent);
			}
			break;
		case TYPE_CONTACTS:
			Person person = personList.get(position);
			// Rows without a person, or whose uid is empty once converted to a string, open
			// nothing.
			if (person == null || StringUtils.isEmpty(String.valueOf(person.uid))) {
				return;
			}

			Intent contactsIntent = new Intent();
			String contactsId = CytavoApp.getInstance().getUserToken();

			// If the uid equals the current user's token, the own card opens without a uid extra.
			// Otherwise the uid is parsed to an int and passed, and a non-numeric uid would throw
			// NumberFormatException here.
			if (contactsId.equals(String.valueOf(person.uid))) {
				contactsIntent = new Intent(mContext, SelfCardActivity.class);
				mContext.startActivity(contactsIntent);
			} else {
				contactsIntent = new Intent(mContext, SelfCardActivity.class);
				contactsIntent.putExtra("uid", Integer.parseInt(person.uid));
				mContext.startActivity(contactsIntent);
			}
			break;
		case TYPE_CAMPUS:
			Campus campus = campusList.get(position);

			Intent intent = new Intent();
			// Projects without an H5 URL open the native detail screen using projectId and the
			// logo; others open in the web view. Both are launched with a share button.
			if (campus.h5Url == null || "".equals(campus.h5Url)) {
				intent.putExtra("school_id", campus.projectId);
				intent.putExtra("logourl", campus.corpLogo);
				intent.setClass(mContext, ShoolProDetailUI.class);
				intent.putExtra("hasShareBtn", true);
			} else {
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("url", campus.h5Url);
				intent.putExtra("hasShareBtn", true);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after initViews, since every listener target is a view found there, and before any
	 * user input arrives.
	 */
	private void bindListeners() {
		cancelLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		positionTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		workYearsLayout.setOnClickListener(this);

		resultListView.setOnItemClickListener(this);
		// Reads the tapped bean before setText, because setText fires afterTextChanged, which
		// clears and rebuilds suggestList.
		suggestListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideInputMethod();
				SuggestBean sugBean = suggestList.get(position);
				searchEdit.setText(sugBean.suggestContent);
				searchEdit.setSelection(sugBean.suggestContent.length());

				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				suggestListView.setVisibility(View.GONE);

				switch (searchType) {
				case TYPE_COMPANY:
					companyRequest.keyword = sugBean.suggestContent;
					searchCompany(companyRequest);
					break;
				case TYPE_POSITION:
					positionRequest.keyword = sugBean.suggestContent;
					// Positions 0 to 2 match the local rows built in afterTextChanged: 0 is
					// full-time, 1 is intern for userType 0 and part-time otherwise, and 2 is
					// part-time only for userType 0. A server suggestion keeps job type none,
					// because setText already ran updateHeaderForType.
					switch (position) {
					case 0:
						positionFilterEvent.jobType = JOB_TYPE_FULL_TIME;
						positionFilterEvent.jobTypeName = "全职";
						positionRequest.jobType = String.valueOf(JOB_TYPE_FULL_TIME);
						positionTypeText.setText("全职");
						salaryText.setText("薪资");
						filterType = JOB_TYPE_FULL_TIME;
						positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));

						break;
					case 1:
						if (userType == 0) {
							positionFilterEvent.jobType = JOB_TYPE_INTERN;
							positionFilterEvent.jobTypeName = "实习";
							positionRequest.jobType = String.valueOf(JOB_TYPE_INTERN);
							positionTypeText.setText("实习");
							salaryText.setText("薪资");
							filterType = JOB_TYPE_INTERN;
							positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
						} else {
							positionFilterEvent.jobType = JOB_TYPE_PART_TIME;
							positionFilterEvent.jobTypeName = "兼职";
							positionRequest.jobType = String.valueOf(JOB_TYPE_PART_TIME);
							positionTypeText.setText("兼职");
							salaryText.setText("结算");
							filterType = JOB_TYPE_PART_TIME;
							positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
						}
						break;
					case 2:
						if (userType == 0) {
							positionFilterEvent.jobType = JOB_TYPE_PART_TIME;
							positionFilterEvent.jobTypeName = "兼职";
							positionRequest.jobType = String.valueOf(JOB_TYPE_PART_TIME);
							positionTypeText.setText("兼职");
							salaryText.setText("结算");
							filterType = JOB_TYPE_PART_TIME;
							positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
						}
						break;
					}

					searchPosition(positionRequest);
					break;
				case TYPE_CONTACTS:
					personRequest.keyword = sugBean.suggestContent;
					searchPerson(personRequest);
					break;
				case TYPE_CAMPUS:
					campusRequest.keyword = sugBean.suggestContent;
					searchCampus(campusRequest);
					break;
				}
			}
		});
		mostSearchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideInputMethod();
				// Position 0 is the hot-words header, so only positions of 1 or more map to
				// keywordList, at index position-1.
				if (position < 1) {
					return;
				}
				String input = keywordList.get(position - 1).getKeyword();
				if (StringUtils.isEmpty(input)) {
					return;
				}
				searchEdit.setText(input);
				searchEdit.setSelection(input.length());
				mostSearchListView.setVisibility(View.GONE);
				suggestListView.setVisibility(View.GONE);
				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				switch (searchType) {
				case TYPE_COMPANY:
					companyRequest.keyword = input;
					searchCompany(companyRequest);
					break;
				case TYPE_POSITION:
					positionRequest.keyword = input;
					searchPosition(positionRequest);
					break;
				case TYPE_CONTACTS:
					personRequest.keyword = input;
					searchPerson(personRequest);
					break;
				case TYPE_CAMPUS:
					campusRequest.keyword = input;
					searchCampus(campusRequest);
					break;
				}
			}
		});

		// Done before addTextChangedListener, so filling in the launch keyword does not trigger
		// the suggestion logic.
		if (!TextUtils.isEmpty(intentKeyword)) {
			searchEdit.setText(intentKeyword);
			searchEdit.setSelection(intentKeyword.length());
		}

		searchEdit.setOnEditorActionListener(editorActionListener);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Runs on every edit. It resets paging and all filters through updateHeaderForType and
			// strips every space, so "java dev" becomes the keyword "javadev". Contacts search
			// shows no suggestions; it only returns to history and hot words when the box is
			// emptied, and otherwise leaves the view as it is.
			@Override
			public void afterTextChanged(Editable s) {
				pageIndex = 1;
				updateHeaderForType(searchType);
				keyword = s.toString().replace(" ", "");
				keywordLength = keyword.length();
				if (keywordLength > 0) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
				if (searchType == TYPE_CONTACTS) {
					if (keywordLength == 0) {
						searchResultLayout.setVisibility(View.GONE);
						mostSearchListView.setVisibility(View.VISIBLE);
						suggestListView.setVisibility(View.GONE);
						loadHistory();
						loadHotWords();
					}
					return;
				}

				searchResultLayout.setVisibility(View.GONE);
				if (keywordLength > 0) {
					mostSearchListView.setVisibility(View.GONE);
					suggestListView.setVisibility(View.VISIBLE);
				} else {
					mostSearchListView.setVisibility(View.VISIBLE);
					suggestListView.setVisibility(View.GONE);
					loadHistory();
					loadHotWords();
				}
				// The single shared request object is mutated in place, so it always carries the
				// latest keyword when posted.
				SuggestRq suggestRq = suggestRequest;
				suggestRq.keyword = keyword;
				suggestAdapter.setKeyword(keyword);
				// The local rows are rebuilt on every keystroke; server suggestions are appended
				// behind them by the SearchSuggestResponseBean subscriber.
				suggestList.clear();
				switch (searchType) {
				case TYPE_COMPANY:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关公司"));
					break;
				case TYPE_POSITION:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关 全职 职位"));
					// The intern suggestion row exists only for userType 0, which moves the
					// part-time row from index 2 to index 1 for other users.
					if (userType == 0) {
						suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关 实习 职位"));
					}
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关 兼职 职位"));
					break;
				case TYPE_CONTACTS:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword));
					break;
				case TYPE_CAMPUS:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关校招"));
					break;
				default:
					break;
				}
				suggestAdapter.notifyDataSetChanged();
				requestSuggest(suggestRequest, searchType);
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refresh reruns the current bean from page 1, keeping its filters.
				pageIndex = 1;
				switch (searchType) {
				case TYPE_COMPANY:
					searchCompany(companyRequest);
					break;
				case TYPE_POSITION:
					searchPosition(positionRequest);
					break;
				case TYPE_CONTACTS:
					searchPerson(personRequest);
					break;
				case TYPE_CAMPUS:
					searchCampus(campusRequest);
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});

		footerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress indicator doubles as a busy flag; response and status handlers hide
				// it again, which re-enables the footer.
				if (loadMoreProgress.getVisibility() == View.VISIBLE) {
					return;
				}
				loadMoreText.setVisibility(View.GONE);
				loadMoreProgress.setVisibility(View.VISIBLE);
				pageIndex += 1;
				switch (searchType) {
				case TYPE_COMPANY:
					searchCompany(companyRequest);
					break;
				case TYPE_POSITION:
					searchPosition(positionRequest);
					break;
				case TYPE_CONTACTS:
					searchPerson(personRequest);
					break;
				case TYPE_CAMPUS:
					searchCampus(campusRequest);
					break;
				}
			}
		});
	}

	/**
	 * Handles the keyboard search action. It starts a fresh bean for the active category holding
	 * only the trimmed text, so earlier filters are dropped. Unlike the keyword field, trim keeps
	 * inner spaces: "java dev" is sent as "java dev". Returning false lets the default action
	 * handling continue.
	 */
	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				pageIndex = 1;
				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				String search = searchEdit.getText().toString().trim();
				searchEdit.setSelection(search.length());
				updateHeaderForType(searchType);
				switch (searchType) {
				case TYPE_COMPANY:
					companyRequest = new Search_CompanyRequestBean();
					companyRequest.keyword = search;
					searchCompany(companyRequest);

					break;
				case TYPE_POSITION:
					positionFilterEvent = new SearchContentEvent();
					positionRequest = new Search_PositionRequestBean();
					positionRequest.keyword = search;
					// A new search always begins without a job type, which routes it to the
					// regular job endpoint.
					filterType = JOB_TYPE_NONE;
					searchPosition(positionRequest);
					break;
				case TYPE_CONTACTS:
					personFilter = new PersonConnectBean();
					personRequest = new Search_PersonRequestBean();
					personRequest.keyword = search;
					searchPerson(personRequest);
					break;
				case TYPE_CAMPUS:
					campusRequest = new Search_CampusRequestBean();
					campusRequest.keyword = search;
					searchCampus(campusRequest);
					break;
				default:
					break;
				}
			}
			return false;
		}
	};

	/**
	 * Clears all five result lists whatever the category, so switching categories never shows
	 * leftover rows.
	 */
	private void clearLists() {
		jobList.clear();
		personList.clear();
		campusList.clear();
		companyList.clear();
		positionBeanList.clear();
	}

	/**
	 * Rotates about the view centre by a quarter turn over 250 ms at a constant rate; fillAfter
	 * keeps the final angle.
	 */
	private void initAnimations() {
		arrowUpAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(250);
		arrowDownAnimation.setFillAfter(true);
	}

	/**
	 * Adapters wrap the shared lists by reference. Only the adapter for the launch category is
	 * attached to resultListView; the others are attached when the category or job type changes.
	 */
	private void initAdapters() {
		/* 搜索公司 */
		companyAdapter = new HotCorpAdapter(mContext, companyList);

		/* 搜索职位 */
		jobAdapter = new SearchJobAdapter(mContext, jobList);

		/* 搜索校招 */
		campusAdapter = new SearchCampusAdapter(mContext, campusList);

		/* 搜索人脉 */
		personAdapter = new SearchPersonAdapter(mContext, personList);

		/* 搜索联想 */
		suggestAdapter = new SearchSuggestAdapter(mContext, suggestList);

		/* 搜索历史 */
		historyAdapter = new SearchHistoryAdapter(mContext, keywordList, this);

		// Attached only when searchPosition runs an intern search on page 1.
		positionAdapter = new SearchPositionAdapter4(mContext, positionBeanList);

		switch (searchType) {
		case TYPE_COMPANY:
			resultListView.setAdapter(companyAdapter);
			break;
		case TYPE_POSITION:
			resultListView.setAdapter(jobAdapter);
			break;
		case TYPE_CONTACTS:
			resultListView.setAdapter(personAdapter);
			break;
		case TYPE_CAMPUS:
			resultListView.setAdapter(campusAdapter);
			break;
		default:
			break;
		}
		suggestListView.setAdapter(suggestAdapter);
		mostSearchListView.setAdapter(historyAdapter);

		// Must exist before the first keystroke, because afterTextChanged writes into it without a
		// null check.
		suggestRequest = new SuggestRq();

		loadHistory();
	}

	/**
	 * 重置搜索结果列表和分页页码
	 */
	private void resetResults() {
		// Called before each new search so the list, adapters and paging start empty; without the
		// adapter refresh the lists would show old rows until the next response.
		pageIndex = 1;
		clearLists();
		// 刷新适配器，否则，上次搜索结果列表被清空时，其适配器中的数据仍在内存中
		jobAdapter.notifyDataSetChanged();
		positionAdapter.notifyDataSetChanged();
		personAdapter.notifyDataSetChanged();
		campusAdapter.notifyDataSetChanged();
		companyAdapter.notifyDataSetChanged();
	}

	/**
	 * Refills keywordList in place from the cache table of the current category, newest first and
	 * at most ten items, via queryHistory.
	 */
	private void loadHistory() {
		keywordList.clear();
		switch (searchType) {
		case TYPE_COMPANY:
			/* 公司 */
			List<CorpSearchKeyword> corpSearchKeywords = queryHistory(CorpSearchKeyword.class);
			if (corpSearchKeywords != null && !corpSearchKeywords.isEmpty()) {
				for (BaseSearchKeyword item : corpSearchKeywords) {
					keywordList.add(item);
				}
			}
			break;
		case TYPE_POSITION:
			/* 职位 */
			List<PositionSearchKeyword> positionSearchKeywords = queryHistory(PositionSearchKeyword.class);
			if (positionSearchKeywords != null && !positionSearchKeywords.isEmpty()) {
				for (BaseSearchKeyword item : positionSearchKeywords) {
					keywordList.add(item);
				}
			}
			break;
		case TYPE_CONTACTS:
			/* 人脉 */
			List<PersonSearchKeyword> personSearchKeywords = queryHistory(PersonSearchKeyword.class);
			if (personSearchKeywords != null && !personSearchKeywords.isEmpty()) {
				for (BaseSearchKeyword item : personSearchKeywords) {
					keywordList.add(item);
				}
			}
			break;
		case TYPE_CAMPUS:
			/* 校招 */
			List<XiaozhaoSearchKeyword> xiaozhaoSearchKeywords = queryHistory(XiaozhaoSearchKeyword.class);
			if (xiaozhaoSearchKeywords != null && !xiaozhaoSearchKeywords.isEmpty()) {
				for (BaseSearchKeyword item : xiaozhaoSearchKeywords) {
					keywordList.add(item);
				}
			}
			break;
		default:
			break;
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * The category and count are sent; the reply comes back to the HotSoWordsResponseBean
	 * subscriber.
	 */
	private void loadHotWords() {
		HotSoWordsRequestBean requestBean = new HotSoWordsRequestBean(searchType, hotWordsCount);
		mHttpExecutor.post2(ApiUrls.HOT_WORDS, requestBean, HotSoWordsResponseBean.class, this, null);
	}

	/**
	 * Uses the keyword field rather than positionRequest.keyword, with the current page and size.
	 * Its callbacks only post messages, and the Handler does all view work on the thread that
	 * created it.
	 */
	private void requestPositionList() {
		position2Request.page = pageIndex;
		position2Request.pageSize = pageSize;
		position2Request.keyword = keyword;
		NetworkManager.getInstance(mContext).sendRequest(ApiUrls.BASE_URL + ApiUrls.SEARCH_POSITION_LIST, JsonUtil.toJson(position2Request), null, new MessageCallback(this, false) {
			@Override
			public void onNoNetwork() {
				Message msg = handler.obtainMessage();
				msg.what = MSG_JOB_LOAD_FAIL;
				handler.sendMessage(msg);
				super.onNoNetwork();
			}

			@Override
			public void parseResult(String result) {
				searchPositionList = JsonUtil.parseSearchPositionList(result);
				// An empty or unparsable page is reported as no data. Otherwise page 1 replaces
				// the intern list and later pages append.
				if (searchPositionList == null || searchPositionList.isEmpty()) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_JOB_NODATA;
					handler.sendMessage(msg);
				} else {
					if (pageIndex == 1) {
						positionBeanList.clear();
					}
					positionBeanList.addAll(searchPositionList);
					Message msg = handler.obtainMessage();
					msg.what = MSG_JOB_END;
					handler.sendMessage(msg);
				}
			}

		});
	}

	/**
	 * Created when the activity is constructed, so messages are handled on the main thread. The
	 * menu messages only dismiss the menu, while the job messages complete an intern search.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMPANY_MENU:
			case MSG_CONTACTS_MENU:
			case MSG_POSITION_MENU:
			case MSG_CAMPUS_MENU:
				menuDialog.dismissDialog();
				break;
			case MSG_JOB_END:
				closeLoadingDialog();
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				footerView.setVisibility(View.VISIBLE);
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				showStateView(0);
				positionAdapter.notifyDataSetChanged();

				// For example, 30 returned items set lastPage to 0 and show the footer, while 12
				// set lastPage to 1 and remove it.
				if (searchPositionList != null && searchPositionList.size() >= pageSize) {// 当返回的数据等于分页状态值时，继续显示更多
					lastPage = 0;
					toggleFooter(true);
				} else {
					lastPage = 1;
					toggleFooter(false);
				}

				// For a next-page request from the detail screen only the new page's ids are sent;
				// otherwise the ids of the whole list are recorded.
				if (searchPositionList != null && searchPositionList.size() > 0) {
					if (isLoadingNext) {

						jids = new String[searchPositionList.size()];
						int size = searchPositionList.size();
						for (int i = 0; i < size; i++) {
							jids[i] = searchPositionList.get(i).jid;
						}
					} else {
						jids = new String[positionBeanList.size()];
						int size = positionBeanList.size();
						for (int i = 0; i < size; i++) {
							jids[i] = positionBeanList.get(i).jid;
						}
					}
				}
				// Answers a LoadNextEvent by sending the new ids back through the event bus, then
				// clears the flag.
				if (isLoadingNext) {
					isLoadingNext = false;
					LoadNextSuccessEvent evt = new LoadNextSuccessEvent();
					evt.jids = jids;
					evt.classname = "SearchActivity";
					EventBus.getDefault().post(evt);
				}
				break;
			case MSG_JOB_NODATA:
				closeLoadingDialog();
				if (pullToRefreshListView != null)
					pullToRefreshListView.onRefreshComplete();
				// An empty later page leaves the existing list as it is; only an empty first page
				// shows the empty overlay.
				if (pageIndex == 1) {
					positionBeanList.clear();
					emptyText.setText("抱歉，没有找到符合条件的职位");
					showStateView(1);
				}
				break;
			// A network failure clears the intern results and shows the error overlay with its
			// retry button.
			case MSG_JOB_LOAD_FAIL:
				closeLoadingDialog();
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				positionBeanList.clear();
				positionAdapter.notifyDataSetChanged();
				showStateView(2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Switches category from the menu. A switch resets results, highlights the item (0 position, 1
	 * campus, 2 company, 3 contacts) and rebuilds beans and labels with the current keyword. It
	 * then either reloads history or searches right away. Picking the active category changes
	 * nothing, but the menu is still dismissed.
	 */
	private View.OnClickListener menuItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EventTracker.onEvent(mContext, getResources().getString(R.string.search_change_clicked));
			switch (v.getId()) {
			case R.id.position:
				if (searchType != TYPE_POSITION) {
					hotWordsView.clearViews();
					resetResults();
					menuDialog.setItemColor(0);
					searchType = TYPE_POSITION;
					filterType = JOB_TYPE_NONE;
					updateHeaderForType(searchType);
					typeText.setText("职位");
					searchEdit.setHint("请输入职位名");
					resultListView.setAdapter(jobAdapter);

					if (StringUtils.isEmpty(keyword)) {
						loadHistory();
					} else {
						toggleFooter(false);
						searchPosition(positionRequest);
					}
				}
				// Dismissed 100 ms later through the handler rather than immediately.
				handler.sendEmptyMessageDelayed(MSG_POSITION_MENU, 100);
				break;
			case R.id.company:
				if (searchType != TYPE_COMPANY) {
					hotWordsView.clearViews();
					resetResults();
					menuDialog.setItemColor(2);
					searchType = TYPE_COMPANY;
					updateHeaderForType(searchType);
					typeText.setText("公司");
					searchEdit.setHint("请输入公司名称");
					resultListView.setAdapter(companyAdapter);

					if (StringUtils.isEmpty(keyword)) {
						loadHistory();
					} else {
						toggleFooter(false);
						searchCompany(companyRequest);
					}
				}
				handler.sendEmptyMessageDelayed(MSG_COMPANY_MENU, 100);
				break;
			case R.id.contacts:
				if (searchType != TYPE_CONTACTS) {
					hotWordsView.clearViews();
					resetResults();
					menuDialog.setItemColor(3);
					searchType = TYPE_CONTACTS;
					updateHeaderForType(searchType);
					typeText.setText("人脉");
					searchEdit.setHint("请输入姓名、公司名或职位");
					resultListView.setAdapter(personAdapter);

					if (StringUtils.isEmpty(keyword)) {
						loadHistory();
					} else {
						toggleFooter(false);
						searchPerson(personRequest);
					}
				}
				handler.sendEmptyMessageDelayed(MSG_CONTACTS_MENU, 100);
				break;

			case R.id.campus_recruitment:
				if (searchType != TYPE_CAMPUS) {
					hotWordsView.clearViews();
					resetResults();
					menuDialog.setItemColor(1);
					searchType = TYPE_CAMPUS;
					updateHeaderForType(searchType);
					typeText.setText("校招");
					searchEdit.setHint("请输入校招项目");
					resultListView.setAdapter(campusAdapter);

					if (StringUtils.isEmpty(keyword)) {
						loadHistory();
					} else {
						toggleFooter(false);
						searchCampus(campusRequest);
					}
				}
				handler.sendEmptyMessageDelayed(MSG_CAMPUS_MENU, 100);
				break;
			default:
				break;
			}

			// Sets the views for the new state: with no keyword it shows history and requests hot
			// words for the new category, otherwise it shows the result area.
			if (StringUtils.isEmpty(keyword)) {
				searchResultLayout.setVisibility(View.GONE);
				suggestListView.setVisibility(View.GONE);
				mostSearchListView.setVisibility(View.VISIBLE);
				loadHotWords();
			} else {
				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				suggestListView.setVisibility(View.GONE);
				mostSearchListView.setVisibility(View.GONE);
			}
		}
	};

	private void showCityDict() {
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "所在城市", true);
	}

	private void showCompanyTypeDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.NATURECOMPANY, "公司类型", false);
	}

	private void showIndustryDict() {
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.INDUSTRY, "所在行业", true);
	}

	private void showSalaryDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.SALARY, "薪资", true);
	}

	/**
	 * Users with a non-zero userType lose option 3, the intern code, matching the suggestion rows
	 * that offer intern only to userType 0. An "unlimited" entry is added after the removal.
	 */
	private void showJobTypeDict() {
		IDictDialog dialog = DictDialogFactory.create(DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.SO_JOB_TYPE);
		dialog.setTitle("职位类型");
		if (userType != 0) {
			dialog.removeOption(3);
		}
		dialog.addUnlimitedOption();
		dialog.setOnItemClickListener(this);
		dialog.show();
	}

	private void showProjectTypeDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.JOB_TYPE2, "项目类别", true);
	}

	private void showSettlementDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.PARTJIESUAN, "结算周期", true);
	}

	private void showPositionFunctionDict() {
		showDictDialog(DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, "职位类别", true);
	}

	private void showMajorDict() {
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.ASSETS_STU_MAJOR, "相关专业", true);
	}

	/**
	 * 更多菜单
	 */
	private void showMenu() {
		// The menu is created on first use and its highlight is set from searchType; later
		// showings reuse it, and menu clicks keep the highlight current. userType 1 calls
		// setVisible(false) on every showing.
		if (menuDialog == null) {
			menuDialog = new MenuDialog(mContext, 0, menuItemClickListener);
			switch (searchType) {
			case TYPE_COMPANY:
				menuDialog.setItemColor(2);
				break;
			case TYPE_POSITION:
				menuDialog.setItemColor(0);
				break;
			case TYPE_CONTACTS:
				menuDialog.setItemColor(3);
				break;
			case TYPE_CAMPUS:
				menuDialog.setItemColor(1);
				break;
			default:
				break;
			}
			menuDialog.showAsDropDown(typeLayout, 0, 0);

		} else {
			menuDialog.showAsDropDown(typeLayout, 0, 0);
		}

		if (userType == 1) {
			menuDialog.setVisible(false);
		} else {
			menuDialog.setVisible(true);
		}
	}

	/**
	 * Built without the unlimited entry, unlike the regular salary dictionary.
	 */
	private void showMonthSalaryDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.PRACTICE_MONTH_SALARY, "薪资", false);
	}

	/**
	 * Showing removes the footer first and then adds it, so the list holds it exactly once however
	 * often this is called. A failed removal is written to the crash log and does not stop the
	 * add.
	 */
	private void toggleFooter(boolean show) {
		if (show) {
			try {
				resultListView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			resultListView.addFooterView(footerView);
		}
		if (!show) {
			resultListView.removeFooterView(footerView);
		}
	}

	/**
	 * Resets every request bean to just the keyword and clears both advanced filter objects, so
	 * any filter chosen earlier is lost. It greys the four slots and shows the fourth slot for
	 * every category except company. Because afterTextChanged calls this, each keystroke clears
	 * the filters.
	 */
	private void updateHeaderForType(int mSearchType) {
		campusRequest = new Search_CampusRequestBean(keyword);
		companyRequest = new Search_CompanyRequestBean(keyword);
		personRequest = new Search_PersonRequestBean(keyword);
		positionRequest = new Search_PositionRequestBean(keyword);

		position2Request = new SearchPostion2RequestBean();
		positionFilterEvent = new SearchContentEvent();
		personFilter = new PersonConnectBean();

		/* 重设筛选结果颜色 */
		positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
		addressText.setTextColor(getResources().getColor(R.color.search_nav));
		salaryText.setTextColor(getResources().getColor(R.color.search_nav));
		workYearsText.setTextColor(getResources().getColor(R.color.search_nav));

		switch (mSearchType) {
		case TYPE_COMPANY:
			workYearsLayout.setVisibility(View.GONE);
			break;
		case TYPE_POSITION:
			filterType = JOB_TYPE_NONE;
			workYearsLayout.setVisibility(View.VISIBLE);
			break;
		case TYPE_CONTACTS:
		case TYPE_CAMPUS:
			workYearsLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		switch (mSearchType) {
		case TYPE_COMPANY:
			/*
			 * 公司;公司所在地、所属行业、公司性质
			 */
			typeText.setText("公司");
			searchEdit.setHint("请输入公司名称");
			positionTypeText.setText("公司所在地");
			addressText.setText("所属行业");
			salaryText.setText("公司性质");
			break;
		case TYPE_POSITION:
			/*
			 * 职位;职位类型、地点、薪资、高级筛选
			 */
			typeText.setText("职位");
			searchEdit.setHint("请输入职位名");
			positionTypeText.setText("职位类型");
			addressText.setText("地点");
			salaryText.setText("薪资");
			workYearsText.setText("高级筛选");
			break;
		case TYPE_CONTACTS:
			/*
			 * 人脉;所属行业、城市、职位类别、高级筛选
			 */
			typeText.setText("人脉");
			searchEdit.setHint("请输入姓名、公司名或职位");
			positionTypeText.setText("所属行业");
			addressText.setText("城市");
			salaryText.setText("职位类别");
			workYearsText.setText("高级筛选");
			break;
		case TYPE_CAMPUS:
			/*
			 * 校招;项目类别、地点、所属行业、相关专业
			 */
			typeText.setText("校招");
			searchEdit.setHint("请输入校招项目");
			positionTypeText.setText("项目类别");
			addressText.setText("地点");
			salaryText.setText("所属行业");
			workYearsText.setText("相关专业");
			break;
		}
	}

	/**
	 * 切换内容区、空数据、错误和空白布局的显示
	 *
	 * @param type
	 *            0:内容区； 1:为空； 2:加载错误； 3:空白
	 */
	private void showStateView(int type) {
		// Only switches the three overlays; type 0 hides them all so the list underneath shows,
		// and any value above 3 changes nothing.
		switch (type) {
		case 0:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.GONE);
			break;
		case 1:
			emptyLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.GONE);
			break;
		case 2:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			blankLayout.setVisibility(View.GONE);
			break;
		case 3:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Shows the dialog only when cached user info exists, has a resume status list, and
	 * hasCompleted is not 1. Its complete button opens the resume screen, and both buttons dismiss
	 * it.
	 */
	private void showResumeDialog(String jid) {

		final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(mContext);
		SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(mContext);
		if (userInfo == null) {
			return;
		}
		List<SimplePartUserInfo> resumeStatus = userInfo.resumeStatus;
		if (resumeStatus == null) {
			return;
		}
		if (userInfo.hasCompleted == 1) {
			return;
		}

		dialog.setCompleteItems(resumeStatus);
		dialog.setCompleteListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
				Intent intent = new Intent(mContext, ResumeActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setCloseListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.profile_imperfect_notification));
	}

	/**
	 * 用传入的关键词和筛选条件直接执行搜索
	 */
	private void startSearch(String keyword) {
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		pageIndex = 1;
		resetResults();
		searchResultLayout.setVisibility(View.VISIBLE);
		suggestListView.setVisibility(View.GONE);
		updateHeaderForType(searchType);
		String jobTypeString = DictDataManager.getNameByCode(mContext, DictDataManager.DictType.SO_JOB_TYPE, jobTypeId);
		positionTypeText.setText(jobTypeString);
		positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
		String cityString = DictDataManager.getNameByCode(mContext, DictDataManager.DictType.CITY1, cityId);
		addressText.setText(cityString);
		addressText.setTextColor(getResources().getColor(R.color.title_bg));
		workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
		switch (searchType) {
		case TYPE_COMPANY:
			companyRequest = new Search_CompanyRequestBean();
			companyRequest.keyword = keyword;
			searchCompany(companyRequest);

			break;
		case TYPE_POSITION:
			positionFilterEvent = new SearchContentEvent();
			positionFilterEvent.category = positionFunctionId;
			positionFilterEvent.categoryName = positionFunctionName;
			positionFilterEvent.city = cityId;
			positionFilterEvent.cityName = cityString;
			positionFilterEvent.jobType = jobTypeId;
			positionFilterEvent.jobTypeName = jobTypeString;
			positionRequest = new Search_PositionRequestBean();
			positionRequest.keyword = keyword;
			positionRequest.city = String.valueOf(cityId);
			positionRequest.jobType = String.valueOf(jobTypeId);
			// filterType stays none whatever jobTypeId is, so the job endpoint is used and the job
			// type travels only as positionRequest.jobType.
			filterType = JOB_TYPE_NONE;
			searchPosition(positionRequest);
			break;
		case TYPE_CONTACTS:
			personFilter = new PersonConnectBean();
			personRequest = new Search_PersonRequestBean();
			personRequest.keyword = keyword;
			searchPerson(personRequest);
			break;
		case TYPE_CAMPUS:
			campusRequest = new Search_CampusRequestBean();
			campusRequest.keyword = keyword;
			searchCampus(campusRequest);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the suggestion endpoint for the category; an unknown category leaves the URL empty and
	 * nothing is sent.
	 */
	private void requestSuggest(SuggestRq suggestRq, int mSearchType) {
		String interfaceUrl = "";
		switch (mSearchType) {
		case TYPE_COMPANY:
			interfaceUrl = ApiUrls.SUGGEST_COMPANY;
			break;
		case TYPE_POSITION:
			interfaceUrl = ApiUrls.SUGGEST_POSITION;
			break;
		case TYPE_CONTACTS:
			interfaceUrl = ApiUrls.SUGGEST_PERSON;
			break;
		case TYPE_CAMPUS:
			interfaceUrl = ApiUrls.SUGGEST_CAMPUS;
			break;
		default:
			break;
		}

		if (!StringUtils.isEmpty(interfaceUrl)) {
			mHttpExecutor.post2(interfaceUrl, suggestRq, SearchSuggestResponseBean.class, this, null);
		}
	}

	/**
	 * Appends server suggestions after the local rows already in suggestList; the list is not
	 * cleared here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchSuggestResponseBean suggestResponseBean) {
		if (suggestResponseBean == null) {
			return;
		}
		if (suggestResponseBean.requestParams.posterClass != SearchActivity.class) {
			return;
		}

		List<String> keywords = suggestResponseBean.data.keywords;
		if (keywords != null && !keywords.isEmpty()) {
			for (String item : suggestResponseBean.data.keywords) {
				suggestList.add(new SuggestBean(item));
			}
		}
		suggestAdapter.notifyDataSetChanged();
	}

	/** 按公司关键字搜索 */
	private void searchCompany(Search_CompanyRequestBean companyRequestBean) {
		if (!TextUtils.isEmpty(companyRequestBean.keyword)) {
			saveHistory(CorpSearchKeyword.class, new CorpSearchKeyword(companyRequestBean.keyword), mContext, companyRequestBean.keyword);
		}
		footerView.setVisibility(View.GONE);
		showLoadingDialog();
		companyRequestBean.page = pageIndex;
		companyRequestBean.pageSize = pageSize;
		mHttpExecutor.post2(ApiUrls.BASE_URL + ApiUrls.SEARCH_COMPANY, companyRequestBean, SearchCompanyResponseBean.class, this, null);
	}

	/**
	 * Page 1 replaces companyList and later pages append to it. isLastPage equal to 1 removes the
	 * footer, and any other value keeps it. An empty first page shows the empty overlay, and an
	 * empty later page changes nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchCompanyResponseBean companyResponseBean) {
		if (companyResponseBean == null) {
			return;
		}
		if (companyResponseBean.requestParams.posterClass != SearchActivity.class) {
			return;
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}

		List<Corp> companies = companyResponseBean.data.list;
		if (companies != null && !companies.isEmpty()) {
			if (pageIndex == 1) {
				companyList.clear();
			}
			companyList.addAll(companyResponseBean.data.list);
			showStateView(0);
			companyAdapter.notifyDataSetChanged();
			if (companyResponseBean.data.isLastPage == 1) {
				toggleFooter(false);
			} else {
				toggleFooter(true);
			}
			footerView.setVisibility(View.VISIBLE);
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
		} else {
			if (pageIndex == 1) {
				companyList.clear();
				emptyText.setText("抱歉，没有找到符合条件的公司");
				showStateView(1);
			}
		}
	}

	/** 按职位关键字搜索. */
	private void searchPosition(Search_PositionRequestBean positionRequestBean) {
		footerView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(positionRequestBean.keyword)) {
			saveHistory(PositionSearchKeyword.class, new PositionSearchKeyword(positionRequestBean.keyword), mContext, positionRequestBean.keyword);
		}
		positionRequestBean.page = pageIndex;
		positionRequestBean.pageSize = pageSize;
		switch (filterType) {
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
		case JOB_TYPE_PART_TIME:
			if (pageIndex == 1) {
				resultListView.setAdapter(jobAdapter);
			}
			showLoadingDialog();
			mHttpExecutor.post2(ApiUrls.SEARCH_JOB, positionRequestBean, SearchJobResponseBean.class, this, null);
			break;
		case JOB_TYPE_INTERN:
			if (pageIndex == 1) {
				resultListView.setAdapter(positionAdapter);
			}
			showLoadingDialog();
			requestPositionList();
			break;
		default:
			break;
		}
	}

	/** 按人脉关键字搜索. */
	private void searchPerson(Search_PersonRequestBean personRequestBean) {
		if (!TextUtils.isEmpty(personRequestBean.keyword)) {
			saveHistory(PersonSearchKeyword.class, new PersonSearchKeyword(personRequestBean.keyword), mContext, personRequestBean.keyword);
		}
		footerView.setVisibility(View.GONE);
		showLoadingDialog();
		personRequestBean.page = pageIndex;
		personRequestBean.pageSize = pageSize;
		mHttpExecutor.post2(ApiUrls.SEARCH_PERSON, personRequestBean, SearchPersonsResponseBean.class, this, null);
	}

	/**
	 * Besides filling jobList, stores isLastPage in lastPage for LoadNextEvent and records job ids
	 * for the detail screen. A next-page load reports only the new page's ids, and any other load
	 * reports all of jobList.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchJobResponseBean jobResponseBean) {
		if (jobResponseBean == null) {
			return;
		}
		if (jobResponseBean.requestParams.posterClass != SearchActivity.class) {
			return;
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}

		if (jobResponseBean.data != null) {
			lastPage = jobResponseBean.data.isLastPage;
		}

		List<Job> jobs = jobResponseBean.data != null ? jobResponseBean.data.list : null;
		if (jobs != null && !jobs.isEmpty()) {
			if (pageIndex == 1) {
				jobList.clear();
			}
			jobList.addAll(jobResponseBean.data.list);
			showStateView(0);
			jobAdapter.notifyDataSetChanged();
			if (jobResponseBean.data.isLastPage == 1) {
				toggleFooter(false);
			} else {
				toggleFooter(true);
			}
			footerView.setVisibility(View.VISIBLE);
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);

			List<Job> pageJobs = jobResponseBean.data.list;
			/* 记录职位id，加载下一页时通过事件传给详情页 */
			if (pageJobs != null && pageJobs.size() > 0) {
				if (isLoadingNext) {

					jids = new String[jobResponseBean.data.list.size()];
					int size = jobResponseBean.data.list.size();
					for (int i = 0; i < size; i++) {
						jids[i] = jobResponseBean.data.list.get(i).jid;
					}
				} else {
					jids = new String[jobList.size()];
					int size = jobList.size();
					for (int i = 0; i < size; i++) {
						jids[i] = jobList.get(i).jid;
					}
				}
			}

			if (isLoadingNext) {
				isLoadingNext = false;
				LoadNextSuccessEvent evt = new LoadNextSuccessEvent();
				evt.jids = jids;
				evt.classname = "SearchActivity";
				EventBus.getDefault().post(evt);

			}

		} else {
			if (pageIndex == 1) {
				jobList.clear();
				emptyText.setText("抱歉，没有找到符合条件的职位");
				showStateView(1);
			}
		}
	}

	/** 按校招关键字搜索. */
	private void searchCampus(Search_CampusRequestBean campusRequestBean) {
		if (!TextUtils.isEmpty(campusRequestBean.keyword)) {
			saveHistory(XiaozhaoSearchKeyword.class, new XiaozhaoSearchKeyword(campusRequestBean.keyword), mContext, campusRequestBean.keyword);
		}
		footerView.setVisibility(View.GONE);
		showLoadingDialog();
		campusRequestBean.page = pageIndex;
		campusRequestBean.pageSize = pageSize;
		mHttpExecutor.post2(ApiUrls.SEARCH_CAMPUS, campusRequestBean, SearchCampusResponseBean.class, this, null);
	}

	/**
	 * Shared helper: hasUnlimited adds the no-restriction entry, and every choice comes back to
	 * onDictItemClick.
	 */
	private void showDictDialog(DictDialogType type, DictType dictType, String title, boolean hasUnlimited) {
		IDictDialog dialog = DictDialogFactory.create(type, mContext, dictType);
		if (hasUnlimited) {
			dialog.addUnlimitedOption();
		}
		dialog.setTitle(title);
		dialog.setOnItemClickListener(this);
		dialog.show();
	}

	/**
	 * 保存搜索记录
	 */
	private <T extends BaseSearchKeyword> void saveHistory(Class<T> keySClass, T keyword, Context con, String item) {
		ArrayList<T> sKeyword1 = (ArrayList<T>) DataCacheManager.getInstance(con).selectAllForEq(keySClass, "uid", CytavoApp.getUid());

		if (sKeyword1 != null && !sKeyword1.isEmpty()) {
			for (BaseSearchKeyword sKeyword : sKeyword1) { // 去重
				if (sKeyword.getKeyword().equals(item)) {
					sKeyword1.remove(sKeyword);
					break;
				}
			}
			sKeyword1.add(keyword);
			DataCacheManager.getInstance(con).insert(keySClass, sKeyword1, true); // 保存新的历史记录
		} else {
			DataCacheManager.getInstance(con).insert(keyword, keySClass);
		}
	}

	/**
	 * 本地查询历史搜索记录
	 */
	private <T extends BaseSearchKeyword> List<T> queryHistory(Class<T> keySClass) {
		ArrayList<T> sKeyword1 = (ArrayList<T>) DataCacheManager.getInstance(getApplicationContext()).selectAllForEq(keySClass, "uid", CytavoApp.getUid());

		if (sKeyword1 == null) {
			return null;
		}

		// 倒序显示历史记录
		Collections.reverse(sKeyword1);
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < sKeyword1.size(); i++) {
			T one = sKeyword1.get(i);
			if (i < MAX_HISTORY_COUNT) { // 缓存搜索记录超过10条，则删除后面的
				if (TextUtils.isEmpty(one.getKeyword())) { // 关键词为空的记录直接删除
					DataCacheManager.getInstance(this).delete(one, keySClass);
				} else {
					list.add(one);
				}
			} else {
				DataCacheManager.getInstance(this).delete(one, keySClass);
			}

		}
		sKeyword1.clear();
		sKeyword1.addAll(list);
		return sKeyword1;
	}

	/**
	 * Same handling as the company response, for personList.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchPersonsResponseBean personsResopnseBean) {
		if (personsResopnseBean == null) {
			return;
		}
		if (personsResopnseBean.requestParams.posterClass != SearchActivity.class) {
			return;
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}

		List<Person> contacts = personsResopnseBean.data.list;
		if (contacts != null && !contacts.isEmpty()) {
			if (pageIndex == 1) {
				personList.clear();
			}
			personList.addAll(personsResopnseBean.data.list);
			showStateView(0);
			personAdapter.notifyDataSetChanged();
			if (personsResopnseBean.data.isLastPage == 1) {
				toggleFooter(false);
			} else {
				toggleFooter(true);
			}
			footerView.setVisibility(View.VISIBLE);
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
		} else {
			if (pageIndex == 1) {
				personList.clear();
				emptyText.setText("抱歉，没有找到符合条件的人脉");
				showStateView(1);
			}
		}
	}

	/**
	 * Same handling as the company response, for campusList.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchCampusResponseBean campusResponseBean) {
		if (campusResponseBean == null) {
			return;
		}
		if (campusResponseBean.requestParams.posterClass != SearchActivity.class) {
			return;
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}

		List<Campus> xiaozhaos = campusResponseBean.data.list;
		if (xiaozhaos != null && !xiaozhaos.isEmpty()) {
			if (pageIndex == 1) {
				campusList.clear();
			}
			campusList.addAll(campusResponseBean.data.list);
			showStateView(0);
			campusAdapter.notifyDataSetChanged();
			if (campusResponseBean.data.isLastPage == 1) { // 是最后一页
				toggleFooter(false);
			} else {
				toggleFooter(true);
			}
			footerView.setVisibility(View.VISIBLE);
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
		} else {
			if (pageIndex == 1) {
				campusList.clear();
				emptyText.setText("抱歉，没有找到符合条件的校招");
				showStateView(1);
			}
		}
	}

	/**
	 * Marks the favourite state on every loaded job with the event's jid, in the list that matches
	 * the current filterType.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JobCollectionEvent event) {
		if (event == null)
			return;
		switch (filterType) {
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
			for (Job job : jobList) {
				if (job.jid.equals(event.jid)) {
					job.isFav = event.isFav;
				}
			}
			jobAdapter.notifyDataSetChanged();
			break;
		case JOB_TYPE_INTERN:
			for (SearchPositionBean p : positionBeanList) {
				if (p.getJid().equals(event.jid)) {
					p.isFav = event.isFav;
				}
			}
			positionAdapter.notifyDataSetChanged();
			break;
		case JOB_TYPE_PART_TIME:
			for (Job job : jobList) {
				if (job.jid.equals(event.jid)) {
					job.isFav = event.isFav;
				}
			}
			jobAdapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * Applies the favourite change to the campus row last tapped, stored as 1 or 0.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProjectFavEvent event) {
		if (event == null)
			return;
		if (event.isFav) {
			campusList.get(clickedIndex).isFav = 1;
		} else {
			campusList.get(clickedIndex).isFav = 0;
		}
		campusAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies the follow state to the company row last tapped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CompanyFollowEvent event) {
		if (event == null)
			return;
		companyList.get(clickedIndex).isFollowed = event.followed;
		companyAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies a returned position advanced filter. Events with a non-zero fromPositionfilter are
	 * ignored. Slot labels change only when a name was given, and only non-zero values are copied
	 * into the request. For intern, values go into the existing position2Request, so earlier
	 * intern values remain.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchContentEvent event) {
		workYearsText.setTextColor(getResources().getColor(R.color.cFF0DB6D7));

		if (event == null) {
			return;
		}

		if (event.fromPositionfilter != 0) {
			return;
		}
		positionFilterEvent = event;
		pageIndex = 1;
		positionRequest = new Search_PositionRequestBean();
		positionRequest.keyword = keyword;
		// 所有条件都未选时恢复默认颜色
		if (searchType == TYPE_POSITION) {
			Log.d("filter", "onEventMainThread(1185): " + event.salary);
			// The advanced-filter slot turns grey only when all eight of these values are 0.
			if (event.jobType == 0 && event.city == 0 && event.salary == 0 && event.category == 0 && event.degree == 0 && event.experience == 0
					&& event.industry == 0 && event.corpQuality == 0) {
				workYearsText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		if (!StringUtils.isEmpty(event.jobTypeName)) {
			if (event.jobType == 0) {
				// 初始
				positionTypeText.setText("职位类型");
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(event.jobTypeName);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}

		}
		if (!StringUtils.isEmpty(event.cityName)) {
			if (event.city == 0) {
				// 初始
				addressText.setText("地点");
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(event.cityName);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}

		}
		// The event's job type becomes filterType, so it also picks the endpoint used by the
		// search below.
		this.filterType = event.jobType;
		switch (filterType) {
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
		case JOB_TYPE_INTERN:
			if (!StringUtils.isEmpty(event.salaryName)) {
				if (event.salary == 0) {
					// 初始
					salaryText.setText("薪资");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					salaryText.setText(event.salaryName);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}

			}
			break;
		case JOB_TYPE_PART_TIME:
			if (!StringUtils.isEmpty(event.salarySettlingName)) {
				if (event.salarySettling == 0) {
					// 初始
					salaryText.setText("结算");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					salaryText.setText(event.salarySettlingName);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}

			}
			break;
		default:
			break;
		}
		switch (filterType) {
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
		case JOB_TYPE_PART_TIME:
			if (event.salarySettling != 0) {
				positionRequest.salarySettling = String.valueOf(event.salarySettling);
			}
			if (event.category != 0) {
				positionRequest.category = String.valueOf(event.category);
			}
			if (event.city != 0) {
				positionRequest.city = String.valueOf(event.city);
			}
			if (event.corpQuality != 0) {
				positionRequest.corpQuality = String.valueOf(event.corpQuality);
			}
			if (event.degree != 0) {
				positionRequest.degree = String.valueOf(event.degree);
			}
			if (event.industry != 0) {
				positionRequest.industry = String.valueOf(event.industry);
			}
			if (event.jobType != 0) {
				positionRequest.jobType = String.valueOf(event.jobType);
			}
			if (event.salary != 0) {
				positionRequest.salary = String.valueOf(event.salary);
			}
			if (event.experience != 0) {

				positionRequest.experience = String.valueOf(event.experience);
			}
			if (event.partTimeProfession != 0) {
				positionRequest.partTimeProfession = String.valueOf(event.partTimeProfession);
			}
			break;
		case JOB_TYPE_INTERN:
			if (event.city != 0) {
				position2Request.city = String.valueOf(event.city);
			}
			if (event.salary != 0) {
				position2Request.salary = event.salary;
			}
			if (event.salaryUnit != 0) {
				position2Request.salaryUnit = event.salaryUnit;
			}
			if (event.category != 0) {
				position2Request.positionFunction = event.category;
			}
			if (event.degree != 0) {
				position2Request.degree = event.degree;
			}
			if (event.industry != 0) {
				position2Request.industry = event.industry;
			}
			if (event.corpQuality != 0) {
				position2Request.quality = event.corpQuality;
			}
			break;
		default:
			break;
		}
		searchPosition(positionRequest);

	}

	/**
	 * The contacts counterpart of the SearchContentEvent subscriber. It starts a fresh
	 * personRequest with the keyword, copies only non-zero values, and relabels a slot only when
	 * its name is present.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PersonConnectBean event) {
		workYearsText.setTextColor(getResources().getColor(R.color.cFF0DB6D7));

		if (event == null) {
			return;
		}

		this.personFilter = event;
		pageIndex = 1;
		personRequest = new Search_PersonRequestBean();
		personRequest.keyword = keyword;

		// 所有条件都未选时恢复默认颜色
		if (searchType == TYPE_POSITION || searchType == TYPE_CONTACTS) {
			// All six values at 0 mean no advanced filter, shown by the grey slot.
			if (event.industry == 0 && event.city == 0 && event.profession == 0 && event.experience == 0 && event.degree == 0 && event.major == 0) {
				workYearsText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		if (!StringUtils.isEmpty(event.industryName)) {
			if (event.industry == 0) {
				// 初始
				positionTypeText.setText("所属行业");
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(event.industryName);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}

		}
		if (!StringUtils.isEmpty(event.cityName)) {
			if (event.city == 0) {
				// 初始
				addressText.setText("城市");
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(event.cityName);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}

		}
		if (!StringUtils.isEmpty(event.professionName)) {
			if (event.profession == 0) {
				// 初始
				salaryText.setText("职位类别");
				salaryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				salaryText.setText(event.professionName);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
			}

		}
		if (event.major != 0) {
			personRequest.major = String.valueOf(event.major);
		}
		if (event.city != 0) {
			personRequest.city = String.valueOf(event.city);
		}
		if (event.degree != 0) {
			personRequest.degree = String.valueOf(event.degree);
		}
		if (event.industry != 0) {
			personRequest.industry = String.valueOf(event.industry);
		}
		if (event.profession != 0) {
			personRequest.profession = String.valueOf(event.profession);
		}
		if (event.experience != 0) {
			personRequest.experience = String.valueOf(event.experience);
		}
		searchPerson(personRequest);
	}

	/**
	 * For this screen's requests, statuses 1 and 2 end the refresh, loading dialog and footer
	 * progress; other statuses are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent statusEvent) {
		RequestConfig requestConfig = statusEvent.requestParams;
		if (requestConfig == null) {
			return;
		}

		if (requestConfig.posterClass == SearchActivity.class) {
			switch (statusEvent.status) {
			case 1:
			case 2:
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				closeLoadingDialog();
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Taken as a failed request from this screen: every result list is cleared and the error
	 * overlay is shown.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder requestHolder) {
		if (requestHolder.params.posterClass != SearchActivity.class) {
			return;
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}
		closeLoadingDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
		clearLists();
		jobAdapter.notifyDataSetChanged();
		positionAdapter.notifyDataSetChanged();
		personAdapter.notifyDataSetChanged();
		campusAdapter.notifyDataSetChanged();
		companyAdapter.notifyDataSetChanged();
		showStateView(2);
	}

	/**
	 * Updates the matching company's follower count, never going below 0. For example, unfollowing
	 * at a count of 1 gives 0, and at 0 it also gives 0.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CompanyIntrestedEvent event) {
		if (event == null) {
			return;
		}

		int company_id = event.company_id;
		for (Corp corp : companyList) {
			if (corp.corpId == company_id) {
				if (event.flag) {
					corp.followerCnt++;
					corp.isFollowed = true;
				} else {
					int num = corp.followerCnt;
					corp.followerCnt = (--num) > 0 ? num : 0;
					corp.isFollowed = false;
				}
				break;
			}
		}

		companyAdapter.notifyDataSetChanged();
	}

	/**
	 * Suggestion request: the common request parameters plus the keyword.
	 */
	public class SuggestRq extends CommonParams {

		public String keyword;

	}

	/**
	 * Handles a next-page request from the job detail screen for this screen's list. If lastPage
	 * is 0 it loads the next position page with isLoadingNext set; otherwise it posts
	 * LoadNextEmptyEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadNextEvent event) {
		if (event == null) {
			return;
		}
		if (event.classname.equals("SearchActivity")) {
			if (lastPage == 0) {
				isLoadingNext = true;
				pageIndex++;
				searchPosition(positionRequest);
			} else {
				LoadNextEmptyEvent evt = new LoadNextEmptyEvent();
				EventBus.getDefault().post(evt);
			}
		}
	}

	/**
	 * Mirrors the apply state onto loaded jobs with the event's jid, in the list for the current
	 * filterType.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JobApplyEvent event) {
		if (event == null)
			return;
		switch (filterType) {
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
			for (Job job : jobList) {
				if (job.jid.equals(event.jid)) {
					job.hasApply = event.hasApplied;
				}
			}
			jobAdapter.notifyDataSetChanged();
			break;
		case JOB_TYPE_INTERN:
			for (SearchPositionBean p : positionBeanList) {
				if (p.getJid().equals(event.jid)) {
					p.hasApply = event.hasApplied;
				}
			}
			positionAdapter.notifyDataSetChanged();
			break;
		case JOB_TYPE_PART_TIME:
			for (Job job : jobList) {
				if (job.jid.equals(event.jid)) {
					job.hasApply = event.hasApplied;
				}
			}
			jobAdapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * Shows the incomplete-profile dialog when another screen reports an incomplete profile.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProfessionalProfileUnCompleteEvent event) {
		if (event == null)
			return;
		showResumeDialog(event.jobId);
	}
}
