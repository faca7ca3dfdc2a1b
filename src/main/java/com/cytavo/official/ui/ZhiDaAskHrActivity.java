/*
 * Lists people the user can pick to receive a question and posts the question to the chosen ones.
 * onCreate adds two header views and a load-more footer, then requests the first page of 30 rows.
 * Paging runs through one shared request bean: page 1 replaces personList, and higher pages append
 * to it. Tapping a row flips that Person's selected flag, which is the only selection state. The
 * ask button collects the flagged persons, posts their uids with the question text taken from the
 * intent, and on success closes the screen and posts a ZdaskSuccessEvent on the default EventBus.
 */
package com.cytavo.official.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ZhidaPeerAdapter;
import com.cytavo.official.adapters.SchoolmateSearchAdapter;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhiDaAskHrActivity extends BaseCustomTitleActivity {

    private ImageView backButton;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private Button askButton;
    private View headerView;

    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyView;
    private View footerLoadView;
    private View footerView;
    private View progressBar;
    private TextView moreText;


    private String searchKeyword;
    private String questionContent;
    private ZhidaPeerAdapter personAdapter;
    private SchoolmateSearchAdapter askAdapter;
    /**
     * Backing list handed to personAdapter; loads mutate this same instance with clear/addAll and
     * then call notifyDataSetChanged instead of replacing it.
     */
    private List<ZhidaSearchPersonResponseBean.Person> personList = new ArrayList<>();
    List<String> names = new ArrayList<String>();
    AppPreferences searchManager;
    /**
     * One paging request reused by every load; its page field is both the request parameter and
     * what onSuccess reads to decide between replacing and appending.
     */
    private ZhidaSearchPersonRequestBean requestBean = new ZhidaSearchPersonRequestBean();
    /**
     * Rebuilt from the rows' selected flags by hasSelectedPersons just before each submit.
     */
    private ArrayList<ZhidaSearchPersonResponseBean.Person> selectedPersons = new ArrayList<>();
    /**
     * Raw list position of the last tapped row, headers included; scrollRunnable reads it.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_ask_hr, "");
        setTitleLayoutEnable(false);
        initViews();
        initAdapter();
        bindListeners();
        // Start at the first page; the refresh listeners reapply the same page size of 30.
        requestBean.page = 1;
        requestBean.pageSize = 30;
        loadPersons(requestBean, true);
    }

    /**
     * Toggles only the inner load section; the outer footerView has its own visibility, and both
     * must be visible for the load-more row to show. Failures are printed and saved through
     * CrashHandler instead of propagating.
     */
    private void setFooterVisible(boolean isVisible) {
        try {
            if (isVisible) {
                footerLoadView.setVisibility(View.VISIBLE);
            } else {
                footerLoadView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }
    /**
     * Clears first, so repeated clicks never duplicate entries. Flags false, true, true give a
     * two-element selectedPersons and a return of true; no flags give an empty list and false.
     */
    private boolean hasSelectedPersons(){
        selectedPersons.clear();
        for(int i = 0;i<personList.size();i++){
            if(personList.get(i).selected){
                selectedPersons.add(personList.get(i));
            }
        }
        return selectedPersons.size()>0;
    }
    /**
     * Does nothing when selectedPersons is empty, so it relies on hasSelectedPersons having filled
     * that list first.
     */
    private void submitQuestion() {
        if(selectedPersons != null && selectedPersons.size() >0){
            StringBuffer userIds = new StringBuffer();
            // Joins the uids with commas and no trailing comma: uids 12, 7 and 30 become
            // "12,7,30".
            for(int i=0;i<selectedPersons.size();i++){
                int uid = selectedPersons.get(i).uid;
                if(i == selectedPersons.size()-1){
                    userIds.append(uid);
                }else{
                    userIds.append(uid + ",");
                }
            }
            showLoadingDialog();
            ZhidaAskQuesttionRequestBean requestBean = new ZhidaAskQuesttionRequestBean();
            requestBean.uidList = userIds.toString();
            requestBean.questionType = 1;
            requestBean.questionContent = questionContent;

            RequestManager.getInstance().post(ApiUrls.ZHIDA_ASK_QUESTION_HR, requestBean, ZhidaAskCompanyResponseBean.class, null, mContext,
                    new ResponseHandler<ZhidaAskCompanyResponseBean>() {

                        @Override
                        public void onSuccess(ZhidaAskCompanyResponseBean response) {
                            // Success requires code 0, non-null data and a non-zero questionId;
                            // any other reply shows the failure toast and leaves the screen open.
                            if (response.code == 0 && response.data != null && response.data.questionId != 0) {
                                ToastFactory.showToast(mContext, "提问成功");
                                // finish only ends the activity after this callback returns, so
                                // the event below is still posted.
                                finish();
                                ZdaskSuccessEvent event = new ZdaskSuccessEvent();
                                EventBus.getDefault().post(event);
                            } else {
                                ToastFactory.showToast(mContext, "提问失败");
                            }

                        }

                        @Override
                        public void onFailed(String error) {
                            ToastFactory.showToast(mContext, "提问失败");
                        }

                        @Override
                        public void onNoNet() {
                            ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success, failure or no network, closing the dialog opened
                            // before the post.
                            askButton.setClickable(true);
                            closeLoadingDialog();
                        }

                    });
        }
    }

    private void initViews() {
        searchManager = AppPreferences.getInstance(mContext.getApplicationContext());
        // Null when the launching intent lacks this extra.
        questionContent = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_ask_hr);
        listView = pullListView.getRefreshableView();
        askButton = (Button) findViewById(R.id.btn_ask_question);
        // Stays disabled until the item click handler finds at least one selected row.
        askButton.setEnabled(false);



        // First header, holding the back button. Together with the empty view, it takes list
        // positions 0 and 1, which is why the item click handler subtracts 2.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_zhida_ask_hr, null);
        listView.addHeaderView(headerView);
        backButton = (ImageView) headerView.findViewById(R.id.iv_back);
        // feed假footerView
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        footerLoadView = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        progressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        moreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

        // The empty state is added as a second header rather than set as the list's empty view, so
        // it is always present and only its image and text are shown or hidden.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.zhida_ask_empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty);
        emptyImage.setVisibility(View.GONE);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setVisibility(View.GONE);
        listView.addHeaderView(emptyView);

        // Hidden until the first non-empty page arrives in loadPersons.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

    }

    /**
     * Replaces the whole list with the default persons and shows the empty state when none come
     * back. Failure and no-network leave the list untouched, and requestBean's paging is not used.
     */
    private void loadRecommendPersons() {
        showLoadingDialog();
        CommonParams params = new CommonParams();
        RequestManager.getInstance().post(ApiUrls.ZHIDA_DEFAULT_PERSONS, params,
                ZhidaSearchPersonResponseBean.class, null, mContext, new ResponseHandler<ZhidaSearchPersonResponseBean>() {

                    @Override
                    public void onSuccess(ZhidaSearchPersonResponseBean response) {
                        personList.clear();
                        if (response.data != null && response.data.content != null && response.data.content.size() > 0) {
                            hideEmptyView();
                            setFooterVisible(false);
                            footerView.setVisibility(View.GONE);
                            personList.addAll(response.data.content);
                        } else {
                            showEmptyView3();
                            setFooterVisible(false);

                        }
                        personAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onNoNet() {
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }

                });

    }

    private void hideEmptyView() {
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // The adapter receives the same personList instance that the load callbacks later mutate.
        personAdapter = new ZhidaPeerAdapter(mContext, personList);
        pullListView.setAdapter(personAdapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 5 maps to personList.get(3); taps on positions 0 and 1 hit the headers
                // and are ignored.
                if (position >= 2) {// 增加了两个headerView,位置就都+2

                    personList.get(position - 2).selected = !personList.get(position - 2).selected;

                    // Stops at the first selected row. The button is enabled whenever any row is
                    // still selected, so clearing the last selection disables it again.
                    boolean selected = false;
                    for(ZhidaSearchPersonResponseBean.Person mPerson : personList){
                        if(mPerson.selected){
                            selected = true;
                            break;
                        }
                    }
                    askButton.setEnabled(selected);
                    personAdapter.notifyDataSetChanged();
                    // Records the tapped position and queues scrollRunnable on mHandler, so it
                    // runs after this click and the adapter refresh have been handled.
                    clickedPosition = position;
                    mHandler.post(scrollRunnable);
                }
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances one page; onSuccess appends because page is no longer 1.
                requestBean.page = requestBean.page +1;
                requestBean.pageSize = 30;
                loadPersons(requestBean, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 1, so onSuccess clears personList before adding the results.
                requestBean.page = 1;
                requestBean.pageSize = 30;
                loadPersons(requestBean, false);
            }
        });

        footerLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible spinner means a footer load is in flight; further taps are ignored
                // until onFinish hides it.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Asks for the next page only when at least one row is already loaded.
                if(personList != null && personList.size() >0 ) {
                    requestBean.page =  requestBean.page +1;
                    loadPersons(requestBean, false);
                }
            }
        });
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are gathered fresh at click time, so selections made since the last tap
                // are included.
                if(hasSelectedPersons()){
                    submitQuestion();
                } else {
                    ToastFactory.showToast(mContext,"请选择你要提问的人");
                }
            }
        });
    }

    private void showEmptyView3() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a one-time tip next to the tapped row's select icon, only while the AppPreferences
     * flag isZhiDaAskPeerActivity is set. It resets the flag before showing the tip, so later taps
     * skip it. clickedPosition is used as an index into the currently attached child views.
     */
    private final Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (listView != null && personList.size() > 0 && searchManager.isZhiDaAskPeerActivity()) {
                if (listView != null) {
                    searchManager.resetZhiDaAskPeerActivity();
                    // 单选框提示
                    if (listView.getChildCount() > clickedPosition) {
                        ImageView ivSelected = (ImageView) listView.getChildAt(clickedPosition).findViewById(R.id.iv_selected);
                        showTipPopup(ivSelected);
                    }
                }
                mHandler.removeCallbacks(this);
            }
        }

    };

    /**
     * A null anchor shows nothing. The popup is focusable and outside-touchable with a background
     * drawable, so a touch outside can dismiss it; a tap on its own content dismisses it as well.
     */
    private void showTipPopup(View v) {
        if (v == null) {
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.pop_ask_hr_tip, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(v, 0, 0);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts the search with the given bean and merges the reply into personList. An empty or
     * missing page shows the empty state and hides the load section but keeps any rows already
     * loaded.
     */
    private void loadPersons(ZhidaSearchPersonRequestBean bean, boolean showProgress) {
        showLoadingDialog();
        RequestManager.getInstance().post(ApiUrls.ZHIDA_SEARCH_PERSONS, bean,
                ZhidaSearchPersonResponseBean.class, null, mContext, new ResponseHandler<ZhidaSearchPersonResponseBean>() {

                    @Override
                    public void onSuccess(ZhidaSearchPersonResponseBean response) {
                        // Reads the shared requestBean field rather than the bean parameter; every
                        // caller in this class passes that same object.
                        if(requestBean.page == 1) {
                            personList.clear();
                        }
                        if (response.data != null) {
                            if (response.data.content != null && response.data.content.size() > 0) {
                                hideEmptyView();
                                personList.addAll(response.data.content);
                                // The footer row becomes visible with any non-empty page, while
                                // the inner load section depends on isLastPage.
                                footerView.setVisibility(View.VISIBLE);
                                if (response.data.isLastPage == 0) { //是否是最后一页 （0 表示还有更多）
                                    setFooterVisible(true);
                                } else {
                                    setFooterVisible(false);
                                }
                            } else {
                                showEmptyView3();
                                setFooterVisible(false);

                            }
                        } else {
                            showEmptyView3();
                            setFooterVisible(false);

                        }
                        personAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String error) {

                    }

                    @Override
                    public void onNoNet() {
                    }

                    @Override
                    public void onFinish() {
                        // Runs for every outcome: it ends the pull-to-refresh animation and swaps
                        // the spinner back to the "more" text, which re-arms the footer click
                        // guard.
                        closeLoadingDialog();
                        pullListView.onRefreshComplete();
                        progressBar.setVisibility(View.GONE);
                        moreText.setVisibility(View.VISIBLE);
                    }

                });
    }
}
