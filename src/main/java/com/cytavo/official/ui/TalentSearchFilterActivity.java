/*
 * Runs a people search from a keyword and five dictionary filters, and shows the results in a
 * paged list. Every search reuses one mutable request bean and posts it through the app's HTTP
 * executor with this activity as the poster. Results come back as EventBus events, and each
 * handler first drops any event whose poster class is not this activity. A response for page 1
 * replaces the list, later pages are appended, and the page number goes up after each list
 * response. Each filter dialog sets filterType before it opens, so the shared selection callback
 * knows which request field and label to update before it restarts the search from page 1.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.TalentSearchAdapter;
import com.cytavo.official.bean.SearchPersonBean;
import com.cytavo.official.bean.SearchPersonRequestBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestStatusEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.ViewRecycler;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索人才界面
 */
public class TalentSearchFilterActivity extends BaseCustomTitleActivity implements DictDialogImpl.DictItemClickListener {

    private EditText mSearchEdit;

    private LinearLayout ll_industyLayout;
    private LinearLayout ll_positionTypeLayout;
    private LinearLayout ll_workyearsLayout;
    private LinearLayout ll_degreeLayout;
    private LinearLayout ll_addressLayout;
    
    private TextView industyLayout;
    private TextView positionTypeLayout;
    private TextView workyearsLayout;
    private TextView degreeLayout;
    private TextView addressLayout;
    private LinearLayout mCancelLayout;

    private View mEmptyView;

    /**
     * Intent extra holding the starting keyword; when it is non-empty, onCreate fills the search
     * box and runs the first search right away.
     */
    public final static String KEYWORD_KEY = "keyword_key";

    /**
     * Backing list shared with the adapter by reference; page-1 responses clear it, later pages
     * append to it, and item clicks index into it by list position.
     */
    private ArrayList<SearchPersonBean> mData = new ArrayList<SearchPersonBean>();

    private ListView mListView;

    private TalentSearchAdapter mAdapter;


    private String mKeyWord;
    
    public enum FilterType {
        Industy,JobType,WorkYears,Degree,City;
    }
    
    /**
     * Records which filter the open dialog belongs to; each show method sets it before showing,
     * and onDictItemClick switches on it, so it must be set before any dialog is shown.
     */
    private FilterType filterType = FilterType.Industy;
    
    /**
     * The one request reused for every search, so filters, keyword and page carry over between
     * searches until they are changed explicitly.
     */
    private SearchPersonRequestBean mRequestBean;

    /**
     * Footer used as a "load more" control: the button triggers the next page, and the progress
     * and text views swap while a request is in flight.
     */
    private View mFooterView;
    private View mSearchMoreBtn;
    private View mSearchProgress;
    private TextView mSearchMoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_search_layout, "");
        setTitleLayoutEnable(false);
        mKeyWord = getIntent().getStringExtra(KEYWORD_KEY);
        // Order matters: views must exist before the adapter is attached, and the request bean
        // must exist before setData may send it; listeners are attached last.
        initViews();
        initRequestBean();
        initAdapter();
        setData();
        addListener();
    }
    private void initRequestBean() {
        mRequestBean = new SearchPersonRequestBean();
        mRequestBean.page = 1;
        // pageSize 30 matches the threshold in the response handler that treats a shorter page as
        // the last one.
        mRequestBean.pageSize = 30;
        if (!TextUtils.isEmpty(mKeyWord)) {
            mRequestBean.keyword = mKeyWord;
        }
    }

    private void initViews() {
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mCancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        
        ll_industyLayout = (LinearLayout) findViewById(R.id.ll_industyLayout);
        ll_positionTypeLayout = (LinearLayout) findViewById(R.id.ll_positionTypeLayout);
        ll_workyearsLayout = (LinearLayout) findViewById(R.id.ll_workyearsLayout);
        ll_degreeLayout = (LinearLayout) findViewById(R.id.ll_degreeLayout);
        ll_addressLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
        
        industyLayout = (TextView) findViewById(R.id.industyLayout);
        positionTypeLayout = (TextView) findViewById(R.id.positionTypeLayout);
        workyearsLayout = (TextView) findViewById(R.id.workyearsLayout);
        degreeLayout = (TextView) findViewById(R.id.degreeLayout);
        addressLayout = (TextView) findViewById(R.id.addressLayout);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // Pull gestures are disabled; paging is driven only by the footer button.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mPullToRefreshListView.getRefreshableView();
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.talent_search_empty, null);

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
        mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
        
        // Added as a footer before initAdapter calls setAdapter, which older Android versions
        // require, but kept GONE until the first results arrive.
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
    }

    /*
     * 初始化适配器
     */
    private void initAdapter() {
        // Guarded so a repeated call keeps the existing adapter and its binding to mData.
        if (mAdapter == null) {
            mAdapter = new TalentSearchAdapter(mContext, mData);
            mListView.setAdapter(mAdapter);
        }
    }

    private void setData() {
        if (!TextUtils.isEmpty(mKeyWord)) {
            mSearchEdit.setText(mKeyWord);
            // Puts the cursor after the prefilled keyword.
            mSearchEdit.setSelection(mKeyWord.length());
            showLoadingDialog();
            searchPerson(mRequestBean);
        }
    }
    

    private void addListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        ll_industyLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showIndustyDialog();
            }
        });
        
        ll_positionTypeLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showPositionDialog();
            }
        });
        ll_workyearsLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                filterType = FilterType.WorkYears;
                // Built inline rather than through showIDictDlg because it also calls
                // deleteDictUnit(1) on the dialog after adding the unlimited option.
                IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,DictDataManager.DictType.WORKYEAR);
                idDictDialog.setTitle("工作经验");
                idDictDialog.setUnLimit();
                idDictDialog.deleteDictUnit(1);
                idDictDialog.setonItemClickListener(TalentSearchFilterActivity.this);
                idDictDialog.show();
                
            }
        });
        ll_degreeLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDegreeType();
            }
        });
        
        ll_addressLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showCityDialog();
            }
        });
        
        mSearchMoreBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A visible spinner means a page request is pending, so repeated taps send
                // nothing. A next page is requested only when some results are already shown.
                if (mSearchProgress.getVisibility() != View.VISIBLE) {
                    mSearchMoreText.setVisibility(View.GONE);
                    mSearchProgress.setVisibility(View.VISIBLE);
                    if (mData != null && mData.size() > 0) {
                        searchPerson(mRequestBean);
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as the mData index; no header views are added
                // in this code.
                SearchPersonBean personBean = mData.get(position);
                if (personBean != null) {
                    entryProfileActivity(personBean.userId);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the keyboard.
                hideSoftInput();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
        
    	mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInput();
					String keyword = mSearchEdit.getText().toString().trim();
					// A new keyword, even an empty one, restarts at page 1 while keeping the
					// current filters; only a non-empty keyword is saved to the search history
					// cache.
					mRequestBean.keyword = keyword;
					mRequestBean.page = 1;
					showLoadingDialog();
					searchPerson(mRequestBean);
					if(!TextUtils.isEmpty(keyword)){
					    TalentSearchActivity.saveTalentSearchCache(mContext,keyword);
					}
					return false;
				}
    			return false;
    		}
    	});
    }

    private void entryProfileActivity(int uid) {
        // The uid is compared as a string with the logged-in user's id; your own entry opens your
        // profile, and anyone else's opens their page with the id passed as a string extra.
        if (CytavoApp.getUid().equals(String.valueOf(uid))) {
            Intent it = new Intent(mContext, ProfilesActivity.class);
            mContext.startActivity(it);
        } else {
            Intent intent = new Intent(mContext, OtherPeopleActivity.class);
            intent.putExtra("other_user_id", String.valueOf(uid));
            startActivity(intent);
        }
    }

    /**
     * 展示工作行业字典数据
     */
    private void showIndustyDialog() {
        filterType = FilterType.Industy;
        // isAdd is false here, so no unlimited entry is added to the industry dialog, unlike the
        // position, degree and city dialogs.
        showIDictDlg(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.INDUSTRY,
                getString(R.string.company_industy), false);
    }

    /**
     * 展示职位类型字典数据
     */
    private void showPositionDialog() {
        filterType = FilterType.JobType;
        showIDictDlg(IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
                DictDataManager.DictType.POSITION_FUNCTION, "职位类型", true);
    }

    /**
     * 展示学历类型字典数据
     */
    private void showDegreeType() {
        filterType = FilterType.Degree;
        showIDictDlg(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.ASSETS_DEGREE,
                "最低学历", true);
    }
    
    /**
     * 展示所在城市字典数据
     */
    private void showCityDialog() {
        filterType = FilterType.City;
        showIDictDlg(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "所在城市",
                true);
    }
    

    @Override
    public void onDictItemClick(DictUnit dictUnit) {
        // Id 0 is the unlimited choice, and each field has its own "no filter" value: -1 for
        // industry and position, -3 for work years, and null for degree and city. For example, a
        // city unit with id 12 sets cityId to "12" and the label to its name.
        switch (filterType) {
            case Industy:
                if(dictUnit.id == 0){
                    mRequestBean.corpIndustry = -1;
                    industyLayout.setText("不限");
                }else{
                    mRequestBean.corpIndustry = dictUnit.id;
                    industyLayout.setText(dictUnit.name);
                }
                // The label color changes after any choice, including the unlimited one.
                industyLayout.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case JobType:
                if(dictUnit.id == 0){
                    mRequestBean.positionFunction = -1;
                    positionTypeLayout.setText("不限");
                }else{
                    mRequestBean.positionFunction = dictUnit.id;
                    positionTypeLayout.setText(dictUnit.name);
                }
                positionTypeLayout.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case WorkYears:
                if(dictUnit.id == 0){
                    mRequestBean.workYear = -3;
                    workyearsLayout.setText("不限");
                }else{
                    mRequestBean.workYear = dictUnit.id;
                    workyearsLayout.setText(dictUnit.name);
                }
                workyearsLayout.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case Degree:
                if(dictUnit.id == 0){
                    mRequestBean.degree = null;
                    degreeLayout.setText("不限");
                }else{
                    mRequestBean.degree = String.valueOf(dictUnit.id);
                    degreeLayout.setText(dictUnit.name);
                }
                degreeLayout.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case City:
                if(dictUnit.id == 0){
                    mRequestBean.cityId = null;
                    addressLayout.setText("不限");
                }else{
                    mRequestBean.cityId = String.valueOf(dictUnit.id);
                    addressLayout.setText(dictUnit.name);
                }
                addressLayout.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            default:
                break;
        }
        // Scrolls back to the top before the list is replaced by the new page-1 results.
        if (!mData.isEmpty()) {
            mListView.setSelection(0);
        }
        showLoadingDialog();
        // Resetting to page 1 makes the response handler clear mData instead of appending to it.
        mRequestBean.page=1;
        searchPerson(mRequestBean);
    }

    public void searchPerson(SearchPersonRequestBean requestBean) {
        ConfigOption configOption = new ConfigOption();
        // The TypeToken gives the generic ArrayList<SearchPersonBean> type for list parsing.
        // Passing this as the poster is what lets the event handlers match responses to this
        // activity.
        Type type = new TypeToken<ArrayList<SearchPersonBean>>() {
        }.getType();
        configOption.type = type;
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.SEARCH_PERSON, requestBean,
                SearchPersonBean.class, this, configOption);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<SearchPersonBean> event) {
        // Responses posted for other screens share this event type, so only those whose
        // posterClass is this activity's class are handled.
        if (event == null || !(event.requestParams.posterClass == getClass())) {
            return;
        }
        if (event.code == 0) {
            if (APIProtocol.SEARCH_PERSON.equals(event.requestParams.url)) {
                if (event.responseList != null) {
                    // page still holds the page that was requested, because the increment comes
                    // after it. First search: page 1 clears and fills the list, then becomes 2. A
                    // footer tap sends page 2, whose results are appended, and page becomes 3.
                    if (mRequestBean.page == 1) {
                        mData.clear();
                    }
                    mData.addAll(event.responseList);
                    mAdapter.notifyDataSetChanged();
                    
                    mFooterView.setVisibility(View.VISIBLE);
                    // Fewer than 30 rows, say 12, marks the last page and removes the footer; a
                    // full 30 keeps it.
                    if (event.responseList.size() < 30) {// 当请求数据小于30条的时候认为是最后一页数据，不继续显示加载更多
                        refreshFooterView(false);
                    } else {
                        refreshFooterView(true);
                    }
                    mRequestBean.page++;
                }
                // The empty view is attached only when no results have been collected after a
                // successful search response.
                if (mData.isEmpty()) {
                    mPullToRefreshListView.setEmptyView(mEmptyView);
                }
            } 
        } 
    }


    private void refreshFooterView(boolean isShow) {
        if (isShow) {
            // The footer is removed before being re-added so it is never attached twice; any
            // exception from the removal is ignored.
            try {
                mListView.removeFooterView(mFooterView);
            } catch (Exception e) {
            }
            mListView.addFooterView(mFooterView);
        }
        if (!isShow) {
            mListView.removeFooterView(mFooterView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        if (!(requestStatusEvent.requestParams.posterClass == getClass())) {
            return;
        }
        // Statuses 1 and 2 both end the loading state: the dialog closes and the footer shows its
        // text again. Any other status leaves the UI unchanged.
        switch (requestStatusEvent.requestStatus) {
            case 1:
            case 2:
                closeLoadingDialog();
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                }
                mSearchProgress.setVisibility(View.GONE);
                mSearchMoreText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoNetworkEvent event) {
        // Unlike the other handlers, this one does not check the poster and resets the loading UI
        // for any no-network event.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        closeLoadingDialog();
        mSearchProgress.setVisibility(View.GONE);
        mSearchMoreText.setVisibility(View.VISIBLE);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // Skips hiding when the input method is inactive or no view has focus, because there is
        // then no window token to pass.
        if (imm.isActive() && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity finishes, and the close animation is applied
        // after super.onBackPressed().
        hideSoftInput();
        super.onBackPressed();
        DisplayUtil.setActivityCloseAnim(this);
    }
    
    @Override
    protected void onDestroy() {
        // Hands the result list to ViewRecycler.clearList before the base teardown runs.
        ViewRecycler.clearList(mData);
        super.onDestroy();
    }
    
    /**
     * 封装一下展示对话框的方法
     * 
     * @param dialogType
     * @param dictType
     * @param title
     * @param isAdd
     */
    private void showIDictDlg(IDictDialog.DictDialogType dialogType, DictDataManager.DictType dictType, String title,boolean isAdd) {
        // Shared builder for the filter dialogs. When isAdd is true, an unlimited option (id 0 in
        // onDictItemClick) is added before the title and listener are set. This activity is the
        // listener, so every choice goes to onDictItemClick.
        IDictDialog idDictDialog = DictDialogFactory.createDictDialog(dialogType,
                mContext,dictType);
        if(isAdd) {
            idDictDialog.setUnLimit();
        }
        idDictDialog.setTitle(title);
        idDictDialog.setonItemClickListener(this);
        idDictDialog.show();
    }
    

}
