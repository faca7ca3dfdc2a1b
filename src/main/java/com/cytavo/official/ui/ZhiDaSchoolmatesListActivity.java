/*
 * Shows a pageable, filterable list of schoolmates from a person-search service, lets the user
 * tick one or more of them, and posts the question text passed in by the previous screen to the
 * ticked people. onCreate wires views, adapters, the shared search request and listeners in that
 * order, then loads page 1. Every later search (keyword, filter dialog, pull down, pull up, footer
 * tap) changes the same searchRequest and calls searchPersons, whose callback fills personList and
 * drives the footer and the empty view. Tapping a row toggles that person's selected flag; the ask
 * button then gathers the selected people into parallel uid, avatar and vip lists and submits
 * them. The soft keyboard is hidden on touches outside the search box, and the whole root layout
 * slides up while the keyboard is shown.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SchoolmateSearchAdapter;
import com.cytavo.official.adapters.ZhidaSchoolmatesAdapter;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.KeyboardVisibilityDetector;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过职答（校友）搜索找到的校友列表页
 */
public class ZhiDaSchoolmatesListActivity extends BaseCustomTitleActivity {
    /**
     * 根布局
     */
    private LinearLayout rootView;

    /**
     * 返回按钮
     */
    private ImageView backImage;

    /**
     * 校友列表item的listview
     */
    private PullToRefreshListView listView;

    /**
     * 校友listview，用来添加header和footer
     */
    private ListView schoolmatesList;

    /**
     * 列表的表头
     */
    private View headerView;

    /**
     * 表头的按钮布局
     */
    private LinearLayout headerOptionLayout;

    /**
     * 业务处理
     */
    AppPreferences dataManager;

    /**
     * 表头（搜索框）的布局
     */
    private LinearLayout headerTopLayout;

    /**
     * 列表中表头的筛选条布局
     */
    private LinearLayout stickyHeaderOption;

    /**
     * 表头的专业筛选按钮
     */
    private LinearLayout majorLayout;

    /**
     * Listview的表头粘性专业筛选的布局
     */
    private LinearLayout stickyMajorLayout;

    /**
     * 表头的职能筛选按钮
     */
    private LinearLayout professionLayout;

    /**
     * Listview的表头粘性职能筛选的布局
     */
    private LinearLayout stickyProfessionLayout;

    /**
     * 表头的专业筛选显示的文字的View
     */
    private TextView majorText;

    /**
     * listview表头粘性布局中的专业筛选显示的文字的View
     */
    private TextView stickyMajorText;

    /**
     * 表头的职能筛选显示的文字的View
     */
    private TextView professionText;

    /**
     * listview表头粘性布局中的职能筛选显示的文字的View
     */
    private TextView stickyProfessionText;

    /**
     * 提问按钮
     */
    private Button askButton;

    /**
     * 备选校友列表item的Adapter
     */
    private ZhidaSchoolmatesAdapter personAdapter;

    /**
     * 表头中的搜索框
     */
    private CustomAutoCompleteTextView searchInput;

    /**
     * 搜索时产生的下拉推荐提示的Adapter
     */
    private SchoolmateSearchAdapter searchAdapter;

    /**
     * 搜索时产生的下拉推荐提示的数据
     */
    private List<String> suggestions;

    /**
     * 键盘监听器
     */
    private KeyboardVisibilityDetector keyboardWatcher;

    /**
     * 列表累加尾部，添加加载更多时需要用到
     */
    private View footerView;

    /**
     * 累加尾部中的布局
     */
    private View footerLayout;

    /**
     * 请求搜索列表时加载更多布局中的loading
     */
    private View progressBar;

    /**
     * 请求搜索列表时加载更多布局中的真正显示的文字
     */
    private TextView moreText;

    /**
     * 当搜索列表为空时显示的view
     */
    private View emptyView;

    /**
     * 当搜索列表为空时显示的view中的icon
     */
    private ImageView emptyImage;

    /**
     * 当搜索列表为空时显示的view中的字
     */
    private TextView emptyText;

    /**
     * 当前选中的筛选类型（专业/职能等）
     */
    private FilterType filterType = FilterType.Industry;

    /**
     * 在列表中搜索人的请求bean
     */
    private ZhidaSearchPersonRequestBean searchRequest;

    /**
     * 在列表中搜索人的结果bean
     */
    private List<ZhidaSearchPersonResponseBean.Person> personList = new ArrayList<ZhidaSearchPersonResponseBean.Person>();

    /**
     * 选中的人的uid列表
     */
    private ArrayList<Integer> selectedUids = new ArrayList<Integer>();

    /**
     * 选中的人的头像列表
     */
    private ArrayList<String> selectedAvatars = new ArrayList<String>();

    /**
     * 用来存储头像对应的vip状态
     */
    private ArrayList<Integer> selectedVips = new ArrayList<Integer>();

    /**
     * 上一页面传入的提问内容
     */
    private String question;

    /**
     * 刚选中的那个条目的位置
     */
    private int selectedPosition;

    /**
     * Posted after each row tap. It shows the selection hint over the tapped row's check icon only
     * while AppPreferences still reports the hint as needed. The child-count check stops
     * getChildAt from returning null when the stored position is past the child views currently
     * laid out.
     */
    private final Runnable scrollToSelected = new Runnable() {

        @Override
        public void run() {
            // 需要提示时在刚选中的条目上弹出提示tip
            if (schoolmatesList != null
                    && personList.size() > 0
                    && dataManager.shouldShowSelectTip()
                    && schoolmatesList != null) {
                // The flag is set before the row view is looked up, so the hint is marked shown
                // even when the check below fails and no popup appears.
                dataManager.setSelectTipShown();
                if (schoolmatesList.getChildCount() > selectedPosition) {
                    ImageView selectIcon = (ImageView) schoolmatesList.getChildAt(selectedPosition)
                            .findViewById(R.id.iv_selected);
                    showTipPopup(selectIcon);
                }
                // Drops any further queued copies of this runnable, for example from rapid
                // repeated taps.
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Hold the name and title of the last selected person in list order; hasSelection overwrites
     * them on each pass.
     */
    private String selectedName;

    private String selectedUserTitle;

    /**
     * Sees every touch before the child views do. On finger-down outside the search box it hides
     * the keyboard, and it always passes the event on so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//捕获touch事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(searchInput, ev)) {//判断是否点击在EditText外部
                hideKeyboard(searchInput.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base-class overload takes a second string, here empty. The base title bar is then
        // turned off because this layout carries its own back image.
        setContentView(R.layout.activity_zhida_schoolmate_list, "");
        setTitleLayoutEnable(false);
        // Order matters: initViews creates the list views, inputMethodManager and keyboardWatcher
        // that the later steps use. initSearchRequest must run before any listener or the first
        // search touches searchRequest.
        initViews();
        initAdapters();
        initSearchRequest();
        initListeners();
        // The first load asks for page 1 with no keyword or filters and shows the loading dialog.
        searchPersons(searchRequest, true);
    }

    /**
     * 显示或隐藏加载更多
     *
     * @param visible true显示以点击加载更多，false隐藏
     */
    private void setFooterVisible(boolean visible) {
        // Toggles only the inner load-more row; footerView itself stays in the list. Any exception
        // from the visibility change is printed and saved with CrashHandler instead of
        // propagating.
        try {
            if (visible) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 判断是否有选中的人，并收集选中的人的uid、头像和vip状态
     *
     * @return true表示有选中的人，false表示没有选中的人
     */
    private boolean hasSelection() {
        // The three lists are rebuilt from scratch on every call, so they mirror the current
        // selected flags in list order. Example: if rows 0 and 2 are ticked, each list gets two
        // entries, row 0's first.
        selectedUids.clear();
        selectedAvatars.clear();
        selectedVips.clear();
        boolean hasSelection = false;
        for (int i = 0; i < personList.size(); i++) {
            if (personList.get(i).selected) {
                selectedUids.add(personList.get(i).uid);
                selectedAvatars.add(personList.get(i).avatar);
                selectedVips.add(personList.get(i).vip);

                selectedName = personList.get(i).name;
                selectedUserTitle = personList.get(i).userTitle;
            }
        }
        // The three lists always grow together, so this is true exactly when at least one person
        // is selected.
        if (selectedUids.size() > 0 && selectedAvatars.size() > 0 && selectedVips.size() > 0) {
            hasSelection = true;
        }
        return hasSelection;
    }

    /**
     * 开始提问
     */
    private void submitQuestion() {
        // Submits only when uids and avatars are non-empty and of equal length. Otherwise it
        // returns with no toast and no request.
        if (selectedUids != null && selectedUids.size() > 0) {
            if (selectedAvatars != null && selectedAvatars.size() > 0) {
                // 只有uid和头像数量一致时才提交
                if (selectedUids.size() == selectedAvatars.size()) {
                    StringBuffer uidBuffer = new StringBuffer();
                    // Joins the uids with commas and no trailing comma: [12, 7, 30] becomes
                    // "12,7,30". uid + "," is string concatenation, so every element except the
                    // last appends text such as "12,".
                    for (int j = 0; j < selectedUids.size(); j++) {
                        int uid = selectedUids.get(j);
                        if (j == selectedUids.size() - 1) {
                            uidBuffer.append(uid);
                        } else {
                            uidBuffer.append(String.valueOf(uid + ","));
                        }
                    }
                    showLoadingDialog();
                    ZhidaAskQuesttionRequestBean questionRequest = new ZhidaAskQuesttionRequestBean();
                    questionRequest.uidList = uidBuffer.toString();
                    questionRequest.questionContent = question;
                    questionRequest.questionType = 1;
                    RequestManager requestManager = RequestManager.getInstance();
                    requestManager.post(ApiUrls.ZHIDA_ASK_QUESTION, questionRequest,
                            ZhidaAskCompanyResponseBean.class, null, mContext,
                            new ResponseHandler<ZhidaAskCompanyResponseBean>() {

                                @Override
                                public void onSuccess(ZhidaAskCompanyResponseBean response) {
                                    // Success needs code 0, non-null data and a non-zero
                                    // questionId. Any other response, including code 0 without an
                                    // id, shows the failure toast and keeps the screen open.
                                    if (response.code == 0 && response.data != null && response.data.questionId != 0) {
                                        ToastFactory.showToast(mContext, "提问成功");
                                        // Finishes the screen, then posts ZdaskSuccessEvent on the
                                        // default EventBus so subscribers elsewhere can react to
                                        // the new question.
                                        finish();
                                        ZdaskSuccessEvent event = new ZdaskSuccessEvent();
                                        EventBus.getDefault().post(event);
                                    } else {
                                        ToastFactory.showToast(mContext, "提问失败");
                                    }
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    ToastFactory.showToast(mContext, "提问失败");
                                }

                                @Override
                                public void onNoNet() {
                                    ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                                }

                                @Override
                                public void onFinish() {
                                    // The loading dialog opened before the post is closed here
                                    // rather than in each outcome branch.
                                    closeLoadingDialog();
                                }
                            });
                }
            }
        }
    }

    /**
     * 获取视图
     */
    private void initViews() {
        // These preferences hold the one-time hint flag that scrollToSelected reads and sets.
        dataManager = AppPreferences.getInstance(mContext.getApplicationContext());

        // The question text comes from the launching intent. If the extra is absent the value is
        // null and is still sent as questionContent.
        question = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);

        this.rootView = (LinearLayout) findViewById(R.id.root_view);
        this.backImage = (ImageView) findViewById(R.id.iv_back);
        // The pull-to-refresh wrapper owns the inner ListView. Headers, footer and scroll listener
        // go on the inner list, while the adapter, item clicks and refresh callbacks go through
        // the wrapper.
        this.listView = (PullToRefreshListView) findViewById(R.id.lv_schoolmates);
        this.schoolmatesList = listView.getRefreshableView();
        // headerView lives in the activity layout, outside the list. Its filter bar,
        // headerOptionLayout, is shown only while the list is scrolled past its first item; see
        // onScroll.
        this.headerView = findViewById(R.id.schoolmates_header);
        this.headerOptionLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_schoolmates_header_option);
        this.majorLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_major);
        this.professionLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_profession);
        this.majorText = (TextView) headerView.findViewById(R.id.tv_major);
        this.professionText = (TextView) headerView
                .findViewById(R.id.tv_profession);
        this.askButton = (Button) findViewById(R.id.btn_ask_question);
        // Stays disabled until a row tap leaves at least one person selected.
        askButton.setEnabled(false);

        // The same header layout is inflated twice. One copy shows only the search row and the
        // other only the filter row, and together they form the list's first two header items.
        View topLayout = LayoutInflater.from(mContext).inflate(
                R.layout.ask_schoolmates_header, null);
        //搜索输入框
        this.searchInput = (CustomAutoCompleteTextView) topLayout.findViewById(R.id.tv_search_schoolmates);
        //搜索输入框的布局
        this.headerTopLayout = (LinearLayout) topLayout.findViewById(R.id.ll_schoolmates_header_top);
        headerTopLayout.setVisibility(View.VISIBLE);

        View stickyTopLayout = LayoutInflater.from(mContext).inflate(
                R.layout.ask_schoolmates_header, null);
        this.stickyHeaderOption = (LinearLayout) stickyTopLayout.findViewById(R.id.ll_schoolmates_header_option);
        stickyHeaderOption.setVisibility(View.VISIBLE);
        //专业选择
        this.stickyMajorLayout = (LinearLayout) stickyTopLayout.findViewById(R.id.ll_major);
        //岗位选择
        this.stickyProfessionLayout = (LinearLayout) stickyTopLayout.findViewById(R.id.ll_profession);
        //专业和岗位选择的文字
        this.stickyMajorText = (TextView) stickyTopLayout.findViewById(R.id.tv_major);
        this.stickyProfessionText = (TextView) stickyTopLayout.findViewById(R.id.tv_profession);
        //加载更多的布局，默认隐藏
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        progressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        moreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

        // 当搜索时返回结果为空时显示的view
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.zhida_ask_empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty);
        emptyImage.setVisibility(View.GONE);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setVisibility(View.GONE);

        // Three headers are added in this order, which is why the item-click handler subtracts 3
        // from the list position.
        schoolmatesList.addHeaderView(topLayout);
        schoolmatesList.addHeaderView(stickyTopLayout);
        schoolmatesList.addHeaderView(emptyView);
        footerView.setVisibility(View.GONE);
        schoolmatesList.addFooterView(footerView);
        keyboardWatcher = new KeyboardVisibilityDetector(rootView);
        // Shared by the keyboard helpers, the search listeners and dispatchTouchEvent, all of
        // which assume it is non-null.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides only the icon and text; the empty header itself stays in the list with its content
     * collapsed.
     */
    private void hideEmptyView() {
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * 初始化adapter
     */
    private void initAdapters() {
        //这是搜索校友时的下拉提示的Adapter
        suggestions = Arrays.asList(TextUtil.getListFromData(mContext,
                StoragePaths.SCHOOL_DICT));
        // Suggestions come from the school dictionary read from StoragePaths.SCHOOL_DICT.
        // Arrays.asList gives a fixed-size list backed by that array.
        searchAdapter = new SchoolmateSearchAdapter(mContext, suggestions);
        // Caps the dropdown at 215dp converted to pixels, so long suggestion lists scroll inside
        // it.
        searchInput.setDropDownHeight(DensityUtil.dip2px(mContext, 215.0F));
        searchInput.setAdapter(searchAdapter);
        //这是备选校友列表的Adapter
        personAdapter = new ZhidaSchoolmatesAdapter(mContext, personList);
        // The callbacks below never reassign personList. They change it in place and then call
        // notifyDataSetChanged on this adapter.
        listView.setAdapter(personAdapter);
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 点选搜索结果其中的一个item后立即传给服务器进行搜索
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Picking a suggestion hides the keyboard and restarts the search from page 1,
                // using the text now in the box as the keyword. Filters set earlier stay in
                // searchRequest.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view
                            .getApplicationWindowToken(), 0);
                }
                searchRequest.page = 1;
                searchRequest.keyword = searchInput.getText().toString();
                searchPersons(searchRequest, true);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter keyword is updated only for non-empty text, so clearing the box
                // leaves the last keyword in the suggestion adapter.
                if (s.toString().length() > 0) {
                    searchAdapter.setKeyword(searchInput.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // 点击搜索时触发的事件
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false lets the view
                // also run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    searchRequest.page = 1;
                    searchRequest.keyword = searchInput.getText().toString();
                    searchPersons(searchRequest, true);
                }
                return false;
            }
        });
        // 点击搜索框弹出键盘
        searchInput.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Focus is cleared on whichever view holds it, then showKeyboard gives focus to
                // the box and asks for the keyboard.
                View current = ZhiDaSchoolmatesListActivity.this.getCurrentFocus();
                if (current != null)
                    current.clearFocus();
                showKeyboard(searchInput);
            }
        });

        keyboardWatcher.setKeyboardListener(new KeyboardVisibilityDetector.KeyboardListener() {

            @Override
            public void onShown(int keyboardHeight) {
                // The reported keyboard height is ignored; the shift is computed from the search
                // box position instead.
                shiftRootForInput();
            }

            @Override
            public void onHidden() {
                //如果显示下拉提示，则先隐藏
                if (searchInput.isPopupShowing()) {
                    searchInput.dismissDropDown();
                }
                restoreRootPosition();
            }
        });

        // 点击选择专业
        majorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterType is set before the dialog opens because the shared callback in
                // showDictDialog reads it to decide which request field and labels to update.
                filterType = FilterType.Major;
                showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        DictDataManager.DictType.ASSETS_STU_MAJOR, "专业", true);
            }
        });

        // 点击选择专业
        stickyMajorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-list copy of the major filter behaves exactly like the fixed one, and the
                // dialog callback updates both texts together.
                filterType = FilterType.Major;
                showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        DictDataManager.DictType.ASSETS_STU_MAJOR, "专业", true);
            }
        });

        // 点击选职能
        professionLayout.setOnClickListener(new View.OnClickListener() {

            // Both profession filters use the industry dictionary, titled for the current post,
            // and set filterType to Industry.
            public void onClick(View v) {
                filterType = FilterType.Industry;
                showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        DictDataManager.DictType.INDUSTRY, "目前岗位", true);
            }
        });

        // 点击选职能
        stickyProfessionLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                filterType = FilterType.Industry;
                showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        DictDataManager.DictType.INDUSTRY, "目前岗位", true);
            }
        });

        // 选中校友列表中的item，将选中的校友加入临时的选中名单
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 前三项是表头
                int actualPosition = position - 3;
                if (actualPosition >= 0) {
                    personList.get(actualPosition).selected = !personList.get(actualPosition).selected;
                    boolean hasSelection = false;
                    // The enabled state is recomputed from all rows, so unticking the last
                    // selected person disables the ask button again.
                    for (ZhidaSearchPersonResponseBean.Person person : personList) {
                        if (person.selected) {
                            hasSelection = true;
                            break;
                        }
                    }
                    askButton.setEnabled(hasSelection);
                    personAdapter.notifyDataSetChanged();
                    // The raw list position, not the person index, is saved for scrollToSelected,
                    // which is posted to mHandler and runs later from its queue.
                    selectedPosition = position;
                    mHandler.post(scrollToSelected);
                }
            }
        });

        // list列表的下拉刷新和上拉加载更多
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    // 加载下一页
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull up asks for the next page without the loading dialog. On failure or
                        // no network, searchPersons steps the page back so a retry requests the
                        // same page.
                        searchRequest.page++;
                        searchPersons(searchRequest, false);
                    }

                    // 从第一页重新加载
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull down resets to page 1, which makes the success callback clear
                        // personList before adding the results.
                        searchRequest.page = 1;
                        searchPersons(searchRequest, false);
                    }
                });

        // listView的滚动监听器
        schoolmatesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Once the first item, the search header, has scrolled past, the activity's fixed
                // filter bar is shown so the filters stay reachable. At the top it is hidden and
                // the in-list copy is visible instead.
                if (firstVisibleItem >= 1) {
                    headerOptionLayout.setVisibility(View.VISIBLE);
                } else {
                    headerOptionLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger scroll drops focus from the search box or any other focused
                // view.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    //清除当前焦点
                    View current = ZhiDaSchoolmatesListActivity.this.getCurrentFocus();
                    if (current != null)
                        current.clearFocus();
                }
            }
        });

        // 点击提问
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasSelection refreshes the uid, avatar and vip lists, then
                // moveDefaultAvatarsToEnd reorders avatars and vips. Both must run before
                // submitQuestion because it reads those lists.
                if (hasSelection()) {
                    moveDefaultAvatarsToEnd();
                    submitQuestion();
                } else {
                    ToastFactory.showToast(mContext, "请选择你要提问的人");
                }
            }
        });

        // 点击加载更多的事件
        footerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the footer spinner is visible a page request is already running, so
                // further taps are ignored until onFinish hides it.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The next page is requested only when something is already loaded.
                if (personList != null && personList.size() > 0) {
                    searchRequest.page++;
                    searchPersons(searchRequest, false);

                }
            }
        });
    }

    /**
     * 初始化搜索人的请求对象
     */
    private void initSearchRequest() {
        // Only page and pageSize are set here. Keyword, major and profession keep the bean's
        // defaults until the user searches or filters.
        searchRequest = new ZhidaSearchPersonRequestBean();
        searchRequest.page = 1;
        searchRequest.pageSize = 30;
    }

    /**
     * 键盘收起后将根布局移回原位
     */
    private void restoreRootPosition() {
        // Animates translationY back to 0 over 300 ms with the nineoldandroids animator. Below
        // Honeycomb nothing moves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rootView, "TranslationY", new float[]{DensityUtil.dip2px(mContext, 0.0F)});
            anim.setDuration(300L);
            anim.start();
        }
    }

    /**
     * 获取搜索框的坐标，计算键盘弹起后该整体上移的距离
     */
    private void shiftRootForInput() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Slides the root up so the search box sits 40dp below the screen top. Example: with
            // the box top at 600 px and 40dp converting to 80 px, translationY becomes -520 and
            // the box ends at 80 px.
            int location[] = new int[2];
            //获取搜索框的坐标
            searchInput.getLocationOnScreen(location);
            int shift = DensityUtil.dip2px(mContext, 40.0F);
            com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rootView, "TranslationY", new float[]{-(location[1] - shift)});
            anim.setDuration(300L);
            anim.start();
        }
    }

    private void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * 将默认头像或空头像及其对应的vip状态移动至列表末尾
     */
    private void moveDefaultAvatarsToEnd() {
        // Loops over a copy while editing selectedAvatars. notMovedCount is the index where the
        // current original element now sits, because each move shifts later entries left by one.
        // Each match is removed there and appended, with its vip moved the same way, so relative
        // order holds within both groups. Example: avatars [default, B, empty] with vips [1,0,0]
        // end as [B, default, empty] with vips [0,1,0].
        ArrayList<String> oldAvatars = new ArrayList<String>(selectedAvatars);
        int notMovedCount = 0;
        for (int i = 0; i < oldAvatars.size(); i++) {
            String avatar = oldAvatars.get(i);
            // 没有头像的用户放在最后面
            if ("http://images.example/group1/M00/00/11/CgogqlEt30eANrHNAAARmZq2y0U017m.gif".equals(avatar)
                    || "http://images.example/group1/M00/00/11/CgogyFEt3bOAft_CAAAS3ThjfhQ655m.gif".equals(avatar)
                    || "http://files.example/corplogo/50x50.png".equals(avatar)
                    || StringUtils.isEmpty(avatar)) {
                selectedAvatars.remove(notMovedCount);
                selectedAvatars.add(avatar);

                // 相应的vip标签
                int vip = selectedVips.get(notMovedCount);
                // Only avatars and vips move here; selectedUids keep list order.
                selectedVips.remove(notMovedCount);
                selectedVips.add(vip);
            } else {
                notMovedCount++;
            }
        }
    }

    /**
     * 搜索协助职答的备选校友
     *
     * @param searchRequest 搜索请求参数对象
     * @param needLoading   是否需要显示loading动画
     */
    private void searchPersons(ZhidaSearchPersonRequestBean searchRequest, boolean needLoading) {
        // needLoading is true for fresh searches (start, keyword, filter) and false for refresh
        // and paging, which show their own pull or footer progress.
        if (needLoading) {
            showLoadingDialog();
        }
        RequestManager requestManager = RequestManager.getInstance();
        requestManager
                .post(
                        ApiUrls.ZHIDA_SEARCH_PERSON,
                        searchRequest,
                        ZhidaSearchPersonResponseBean.class,
                        null,
                        mContext,
                        new ResponseHandler<ZhidaSearchPersonResponseBean>() {

                            @Override
                            public void onSuccess(ZhidaSearchPersonResponseBean response) {
                                // Reads the page from the activity field, which every caller here
                                // also passes as the parameter. Page 1 means a fresh search, so
                                // old rows are dropped; later pages append.
                                if (ZhiDaSchoolmatesListActivity.this.searchRequest.page == 1) {
                                    personList.clear();
                                }
                                // Missing data or empty content shows the empty icon and text and
                                // hides the load-more row.
                                if (response.data != null) {
                                    if (response.data.content != null
                                            && response.data.content.size() > 0) {
                                        hideEmptyView();
                                        personList.addAll(response.data.content);
                                        footerView.setVisibility(View.VISIBLE);
                                        // isLastPage 0 means more pages remain, so the load-more
                                        // row is shown; any other value hides it.
                                        if (response.data.isLastPage == 0) {
                                            setFooterVisible(true);
                                        } else {
                                            setFooterVisible(false);
                                        }
                                    } else {
                                        showEmptyView();
                                        setFooterVisible(false);
                                    }
                                } else {
                                    showEmptyView();
                                    setFooterVisible(false);
                                }
                                personAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                // The page steps back but never below 1, so the next paging
                                // attempt asks again for the failed page. Example: if loading page
                                // 3 fails, page returns to 2 and the next pull-up requests 3
                                // again.
                                if (ZhiDaSchoolmatesListActivity.this.searchRequest.page > 1) {
                                    ZhiDaSchoolmatesListActivity.this.searchRequest.page--;
                                }
                                ToastFactory.showToast(mContext, "失败");
                            }

                            @Override
                            public void onFinish() {
                                // Resets every progress indicator when a request ends: the dialog,
                                // the pull-refresh state, and the footer spinner and text.
                                closeLoadingDialog();
                                listView.onRefreshComplete();
                                progressBar.setVisibility(View.GONE);
                                moreText.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onNoNet() {
                                // With no network the page rolls back as in onFailed, but no toast
                                // is shown.
                                if (ZhiDaSchoolmatesListActivity.this.searchRequest.page > 1) {
                                    ZhiDaSchoolmatesListActivity.this.searchRequest.page--;
                                }
                            }
                        });
    }

    /**
     * 显示岗位/职能/专业弹窗
     */
    private void showDictDialog(IDictDialog.DictDialogType dictType,
                                DictDataManager.DictType dict, String dialogTitle, boolean isUnlimitable) {
        // Builds the dictionary dialog through the factory and, when isUnlimitable is true, adds
        // the unlimited option. A picked item with code 0 is labelled 不限.
        IDictDialog zhidaDictDialog = DictDialogFactory.create(dictType,
                mContext, dict);
        if (isUnlimitable) {
            zhidaDictDialog.addUnlimitedOption();
        }
        zhidaDictDialog.setTitle(dialogTitle);
        zhidaDictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
            @Override
            public void onDictItemClick(DictItem info) {
                // One listener serves both filters. filterType, set by whichever filter was
                // tapped, picks the request field and the pair of labels that change. Example: a
                // major with code 25 sets searchRequest.major to "25" and reloads page 1 with the
                // loading dialog.
                switch (filterType) {
                    case Major:
                        if (info.code == 0) {
                            majorText.setText("不限");
                            stickyMajorText.setText("不限");
                        } else {
                            majorText.setText(info.name);
                            stickyMajorText.setText(info.name);
                        }
                        searchRequest.major = info.code + "";
                        searchRequest.page = 1;
                        searchPersons(searchRequest, true);
                        break;
                    case Industry:
                        if (info.code == 0) {
                            professionText.setText("不限");
                            stickyProfessionText.setText("不限");
                        } else {
                            professionText.setText(info.name);
                            stickyProfessionText.setText(info.name);
                        }
                        searchRequest.profession = info.code + "";
                        searchRequest.page = 1;
                        searchPersons(searchRequest, true);
                        break;
                    default:
                }
            }
        });
        zhidaDictDialog.show();
    }

    /**
     * 校友搜索筛选的类型的枚举
     */
    public enum FilterType {
        /**
         * The constructor ignores its int argument, so the constants carry no number at runtime.
         * filterType starts as Industry.
         */
        Industry(1), // 按照行业筛选
        Major(4);// 按照专业筛选

        @SuppressWarnings("unused")
        FilterType(int value) {

        }
    }

    /**
     * Set at the end of initViews and read by the keyboard helpers and search listeners.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 依据MotionEvent坐标值判断EditText输入区域，点击其他区域收起键盘
     *
     * @param v  要监听的区域所在的view,即EditText所在的view
     * @param ev TouchEvent对象
     * @return true表示点击在EditText区域之外
     */
    private boolean isTouchOutside(View v, MotionEvent ev) {
        boolean isOutside = false;
        // A null view or one that is not an EditText never counts as outside, so the keyboard is
        // left alone. Bounds use window coordinates and strict comparisons, so a touch exactly on
        // an edge counts as outside. Example: a box at left 20 with width 300 accepts x only
        // between 20 and 320, so x = 320 is outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            if ((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom)) {
                // 点击在EditText区域内
                isOutside = false;
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }

    /**
     * 隐藏键盘
     *
     * @param token 当前焦点所在窗口的token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 弹出键盘，并请求焦点
     *
     * @param targetEditText 键盘编辑焦点位置目标
     */
    private void showKeyboard(EditText targetEditText) {
        if (targetEditText != null) {
            targetEditText.requestFocusFromTouch();
            // SHOW_IMPLICIT marks the request as implicit, so a later HIDE_NOT_ALWAYS can close
            // it.
            inputMethodManager.showSoftInput(targetEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The hint drops down under the pointer view, and a null pointer shows nothing. The
     * transparent background together with outside touch lets a touch outside close it, and
     * tapping the hint itself also dismisses it.
     */
    private void showTipPopup(View pointer) {
        if (pointer == null) {
            return;
        }
        final View contentView = this.getLayoutInflater().inflate(R.layout.pop_ask_hr_tip, null);

        final PopupWindow waitingPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        waitingPopup.setFocusable(true);
        waitingPopup.setOutsideTouchable(true);
        waitingPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        waitingPopup.setOutsideTouchable(true);
        waitingPopup.showAsDropDown(pointer, 0, 0);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingPopup.dismiss();
            }
        });
    }
}
