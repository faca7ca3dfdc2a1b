/*
 * Lets the user pick one or more companies to receive a question, then posts the question with
 * their ids. Followed companies load from the server into companyList and show in a grid. Tapping
 * a grid item toggles a tag in tagListView. Companies chosen on the search screen come back
 * through onActivityResult and are merged in by restoreSelectedTags. selectedTagViews, whose tags
 * carry the company beans, decides what gets submitted; selectedNames is kept index-aligned with
 * it, and each bean's selected flag mirrors it for the adapter. Pressing ask copies the tags into
 * the submit lists, reorders the logos and sends the request.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ZhidaCompanyAdapter;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyRequestBean;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 知达-公司列表
 */
public class ZhiDaCompanyListActivity extends BaseCustomTitleActivity {

    /**
     * Message codes handled by handler, so network callbacks drive the loading dialog and the grid
     * refresh through it.
     */
    private static final int MSG_SHOW_LOADING = 0;
    private static final int MSG_NOTIFY_DATA = 1;
    private static final int MSG_HIDE_LOADING = 2;

    // 控件
    private ImageView backButton;
    private TextView searchCompanyText;
    private GridView followedCompanyGrid;
    private Button askButton;
    private TagListView tagListView;
    private LinearLayout selectedContainer;
    private View maskView;

    // 公司id,name,logo
    private ArrayList<Integer> selectedCorpIds = new ArrayList<Integer>();
    private ArrayList<String> selectedCorpNames = new ArrayList<String>();
    private ArrayList<String> selectedCorpLogos = new ArrayList<String>();

    // 要提交的
    private ArrayList<Integer> corpIdsToSubmit = new ArrayList<Integer>();
    private ArrayList<String> corpLogosToSubmit = new ArrayList<String>();
    private ArrayList<String> corpNamesToSubmit = new ArrayList<String>();

    /**
     * Names of the selected tags. The grid click handler finds an index here and removes that same
     * index from selectedTagViews, so the two lists must keep the same length and order.
     */
    private ArrayList<String> selectedNames = new ArrayList<String>();
    private ArrayList<View> selectedTagViews = new ArrayList<View>();

    private ZhidaCompanyAdapter companyAdapter;
    private String questionContent;

    /* 请求码 */
    private final int requestCode = 10000;

    /**
     * The adapter holds this same list, so the list is cleared and refilled in place rather than
     * replaced.
     */
    private List<AttentionCompanyBean> companyList = new LinkedList<AttentionCompanyBean>();

    /**
     * Created on the thread that builds the activity, so messages sent from network callbacks run
     * their UI work there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_NOTIFY_DATA:
                    companyAdapter.notifyDataSetChanged();
                    break;
                case MSG_HIDE_LOADING:
                    closeLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns each company returned by the search screen into a tag and flags the matching grid
     * entry as selected. Any company whose corp_id already has a tag is skipped. For example, with
     * tags for ids 3 and 5 and a result of ids 5 and 8, only 8 gets a new tag. Ends by refreshing
     * the tag row, the container's visibility and the ask button.
     */
    private void restoreSelectedTags() {
        for (int i = 0; i < selectedCorpIds.size(); i++) {
            View tagView = View.inflate(mContext,
                    R.layout.item_tag_zhida_company_selected, null);
            TextView mNameText = (TextView) tagView.findViewById(R.id.tvName);
            mNameText.setText(selectedCorpNames.get(i));
            selectedNames.add(selectedCorpNames.get(i));
            // A fresh bean is built because the search result carries only id, name and logo, and
            // the tag must hold a bean for collectSelectedCompanies to read.
            AttentionCompanyBean sbean = new AttentionCompanyBean();
            sbean.corp_id = selectedCorpIds.get(i);
            sbean.corp_name = selectedCorpNames.get(i);
            sbean.logo11Middle = selectedCorpLogos.get(i);
            tagView.setTag(sbean);
            // With no tags yet there is nothing to check for duplicates, so the tag is added
            // directly.
            if (selectedTagViews.size() == 0) {
                selectedTagViews.add(tagView);
                for (AttentionCompanyBean cbean : companyList) {
                    if (sbean.corp_id == cbean.corp_id) {
                        cbean.selected = true;
                        companyAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                boolean hasSelect = false;
                for (int j = 0; j < selectedTagViews.size(); j++) {
                    AttentionCompanyBean tagbean = (AttentionCompanyBean) selectedTagViews
                            .get(j).getTag();
                    if (sbean.corp_id == tagbean.corp_id) {
                        hasSelect = true;
                        break;
                    }
                }
                if (!hasSelect) {
                    selectedTagViews.add(tagView);
                    for (AttentionCompanyBean cbean : companyList) {
                        if (sbean.corp_id == cbean.corp_id) {
                            cbean.selected = true;
                            break;
                        }
                    }
                }
            }
        }
        tagListView.setTagViews(selectedTagViews);
        if (selectedTagViews.size() == 0) {
            selectedContainer.setVisibility(View.GONE);
        } else {
            selectedContainer.setVisibility(View.VISIBLE);
        }
        askButton.setEnabled(selectedTagViews.size() > 0);
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // Must run after initViews, which finds the grid, and before bindListeners, whose handlers
        // call notifyDataSetChanged on this adapter.
        companyAdapter = new ZhidaCompanyAdapter(mContext, companyList);
        followedCompanyGrid.setAdapter(companyAdapter);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {

        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhiDaCompanyListActivity.this.onBackPressed();
            }
        });

        // 添加公司
        searchCompanyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(mContext, ZhiDaSearchCompanyActivity.class);
                startActivityForResult(searchIntent, requestCode);
            }
        });

        // 单击item事件
        followedCompanyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // Deselect: the tag is found by matching corp_name in selectedNames, and that
                // index is removed from both parallel lists. If no name matches, only the selected
                // flag is cleared.
                if (companyList.get(position).selected) {
                    int selectedIndex = -1;
                    for (int j = 0; j < selectedNames.size(); j++) {
                        if (companyList.get(position).corp_name.equals(selectedNames.get(j))) {
                            selectedIndex = j;
                            break;
                        }
                    }
                    if (selectedIndex != -1) {
                        selectedNames.remove(selectedIndex);
                        selectedTagViews.remove(selectedIndex);
                    }
                    companyList.get(position).selected = false;
                    if (selectedTagViews.size() == 0) {
                        selectedContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Select: the tag holds the grid's own bean, so its selected flag is the same
                    // field the grid shows.
                    View tagView = View.inflate(mContext,
                            R.layout.item_tag_zhida_company_selected, null);
                    TextView mNameText = (TextView) tagView.findViewById(R.id.tvName);
                    mNameText.setText(companyList.get(position).corp_name);
                    selectedNames.add(companyList.get(position).corp_name);
                    tagView.setTag(companyList.get(position));

                    if (selectedTagViews.size() == 0) {
                        selectedTagViews.add(tagView);
                        companyList.get(position).selected = true;
                    } else {
                        // A company added from the search screen may already have a tag even
                        // though this grid item is not flagged. Matching on corp_id keeps it from
                        // getting a second tag.
                        boolean hasSelect = false;
                        for (int j = 0; j < selectedTagViews.size(); j++) {
                            AttentionCompanyBean tagbean = (AttentionCompanyBean) selectedTagViews
                                    .get(j).getTag();
                            if (companyList.get(position).corp_id == tagbean.corp_id) {
                                hasSelect = true;
                                break;
                            }
                        }
                        if (!hasSelect) {
                            selectedTagViews.add(tagView);
                            companyList.get(position).selected = true;
                        }
                    }
                    if (selectedTagViews.size() > 0) {
                        selectedContainer.setVisibility(View.VISIBLE);
                    }
                }
                askButton.setEnabled(selectedTagViews.size() > 0);
                tagListView.setTagViews(selectedTagViews);
                companyAdapter.notifyDataSetChanged();
            }
        });

        followedCompanyGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clears focus as soon as the user starts dragging the grid, so a focused view
                // loses it.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFoucusView = getCurrentFocus();
                    if (currentFoucusView != null) {
                        currentFoucusView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });

        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View tagView, Object obj) {
                removeTag(tagView);
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectSelectedCompanies must run first, because moveDefaultLogosToEnd and
                // submitQuestion read the lists it fills.
                if (collectSelectedCompanies()) {
                    moveDefaultLogosToEnd();
                    submitQuestion();
                } else {
                    ToastFactory.showToast(mContext, "请选择你要提问的公司");
                }
            }
        });
    }

    /**
     * 当公司没有LOGO时，会使用默认的几个固定LOGO，把它们移到最后
     */
    private void moveDefaultLogosToEnd(){
        // Loops over a copy because corpLogosToSubmit is reordered inside the loop. insertIndex
        // marks where the next unchecked logo now sits in the live list. A match is removed there
        // and appended, so the following logo slides into the same slot; a non-match advances
        // insertIndex. Example: for [A, D, B] with D matching, i=0 keeps A (insertIndex 1), i=1
        // moves D to give [A, B, D], and i=2 keeps B, ending as [A, B, D].
        ArrayList<String> logos = new ArrayList<String>(corpLogosToSubmit);
        int insertIndex = 0;
        for (int i=0;i<logos.size();i++){
            String logo = logos.get(i);
            // Three fixed URLs or an empty value count as placeholders and are moved to the end.
            if("http://f1.logo-images.example/group1/M00/00/11/CgogqlEt30eANrHNAAARmZq2y0U017m.gif".equals(logo)
                    || "http://f1.logo-images.example/group1/M00/00/11/CgogyFEt3bOAft_CAAAS3ThjfhQ655m.gif".equals(logo)
                    || "http://fs1.corp-files.example/corplogo/50x50.png".equals(logo)
                    || StringUtils.isEmpty(logo)){
                corpLogosToSubmit.remove(insertIndex);
                corpLogosToSubmit.add(logo);
            }else{
                insertIndex++;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取搜索公司返回的数据
        if (requestCode == ZhiDaCompanyListActivity.this.requestCode
                && resultCode == RESULT_OK && data != null) {
            // Replaces the previous search selections instead of merging with them.
            // restoreSelectedTags then adds only ids that have no tag yet, so tags already shown
            // stay.
            selectedCorpIds = data.getIntegerArrayListExtra("corpIds");
            selectedCorpNames = data.getStringArrayListExtra("corpNames");
            selectedCorpLogos = data.getStringArrayListExtra("corpLogos");
            // 回填前一页面以选择的公司
            restoreSelectedTags();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the views must exist before the adapter and listeners, and loading starts
        // last so its callbacks find the adapter set.
        setContentView(R.layout.activity_zhida_company_list, "");
        setTitleLayoutEnable(false);
        initViews();
        setupAdapter();
        bindListeners();
        loadFollowedCompanies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending loading and refresh messages so none run against the destroyed activity.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * 收集选择的公司信息
     */
    private boolean collectSelectedCompanies() {
        // Cleared first so a repeated ask press doesn't append to the previous attempt.
        corpIdsToSubmit.clear();
        corpLogosToSubmit.clear();
        corpNamesToSubmit.clear();

        for (int i = 0; i < selectedTagViews.size(); i++) {
            AttentionCompanyBean bean = (AttentionCompanyBean) selectedTagViews.get(i).getTag();
            corpIdsToSubmit.add(bean.corp_id);
            corpLogosToSubmit.add(bean.logo11Middle);
            corpNamesToSubmit.add(bean.corp_name);
        }
        // The three lists grow together, so this is true exactly when at least one tag exists.
        if (corpIdsToSubmit.size() > 0 && corpLogosToSubmit.size() > 0 && corpNamesToSubmit.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提交问题
     */
    private void submitQuestion() {
        // Joins the ids with commas and no trailing comma, e.g. [12, 7, 30] becomes "12,7,30".
        StringBuffer corpidsBuffer = new StringBuffer();
        for (int i = 0; i < corpIdsToSubmit.size(); i++) {
            int corpId = corpIdsToSubmit.get(i);
            if (i == corpIdsToSubmit.size() - 1) {
                corpidsBuffer.append(corpId);
            } else {
                corpidsBuffer.append(corpId + ",");
            }
        }
        // Closed again in onFinish.
        showLoadingDialog();
        ZhidaAskCompanyRequestBean requestBean = new ZhidaAskCompanyRequestBean();
        requestBean.questionContent = questionContent;
        requestBean.corpIds = corpidsBuffer.toString();
        RequestManager.getInstance().post(ApiUrls.ASK_COMPANY_QUESTION, requestBean,
                ZhidaAskCompanyResponseBean.class, null, mContext,
                new ResponseHandler<ZhidaAskCompanyResponseBean>() {
                    @Override
                    public void onSuccess(ZhidaAskCompanyResponseBean responseBean) {

                        // Counts as success only when code is 0 and a nonzero questionId comes
                        // back. The screen then closes and a ZdaskSuccessEvent is posted on the
                        // default EventBus for its subscribers.
                        if (responseBean.code == 0 && responseBean.data != null
                                && responseBean.data.questionId != 0) {
                            ToastFactory.showToast(mContext, "提问成功");
                            finish();

                            //发布提问成功事件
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
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 初始化成员变量
     */
    private void initViews() {
        Intent intent = getIntent();
        // The question text comes from the launching screen and is null if that extra is absent.
        questionContent = intent.getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);

        backButton = (ImageView) findViewById(R.id.iv_back);
        searchCompanyText = (TextView) findViewById(R.id.tv_search_company);
        searchCompanyText.setVisibility(View.VISIBLE);
        followedCompanyGrid = (GridView) findViewById(R.id.gv_company_followed);
        askButton = (Button) findViewById(R.id.btn_ask_question);
        // Stays disabled until a tag exists; every add and remove path resets it from
        // selectedTagViews.size().
        askButton.setEnabled(false);
        tagListView = (TagListView) findViewById(R.id.tagview);
        tagListView.setTagClickable(true);
        selectedContainer = (LinearLayout) findViewById(R.id.ll_company_selected);
        maskView = findViewById(R.id.view_mask);
        maskView.setVisibility(View.GONE);
    }

    /**
     * 从服务器加载已关注公司
     */
    private void loadFollowedCompanies() {

        CommonParams params = new CommonParams();
        NetworkManager.getInstance(this).requestSimple(
                ApiUrls.API_BASE_URL + ApiUrls.FOLLOWED_COMPANY_LIST,
                JsonUtil.toJson(params),
                new ResultListener() {
                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onResult(String result) {
                        // Hides the dialog shown in onSend before the result is parsed.
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);

                        ArrayList<AttentionCompanyBean> allCompanies = JsonUtil.parseAttentionCompanies(result);
                        // Cleared even when parsing yields nothing, so a null or empty result
                        // leaves the grid empty. Each loaded company gets isFollowed set to 1.
                        companyList.clear();
                        if (allCompanies != null && allCompanies.size() > 0) {
                            companyList.addAll(allCompanies);
                            for (AttentionCompanyBean aCorp : companyList){
                                aCorp.isFollowed = 1;
                            }
                        }
                        handler.sendEmptyMessage(MSG_NOTIFY_DATA);
                    }

                    @Override
                    public void onNoNetwork() {
                        onRequestDone();
                    }

                    @Override
                    public void onFailure(NetworkException ne) {
                        onRequestDone();
                    }

                    @Override
                    public void onSend() {
                        // Shows the loading dialog through the handler when the request goes out.
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    private void onRequestDone() {
                    }
                });

    }

    /**
     * 移除tag项
     */
    private void removeTag(View selectedTag) {
        // Removes the tapped tag by identity and its name by value (the first equal entry), then
        // clears selected on every grid item with the same corp_id. It also removes the company's
        // id, name and logo, by value, from the search-result lists.
        if (selectedTag.getTag() != null && selectedTag.getTag() instanceof AttentionCompanyBean) {
            AttentionCompanyBean sbeanToRemove = (AttentionCompanyBean) selectedTag.getTag();
            String corpName = sbeanToRemove.corp_name;

            selectedNames.remove(corpName);
            selectedTagViews.remove(selectedTag);
            tagListView.setTagViews(selectedTagViews);
            if (selectedTagViews.size() == 0) {
                selectedContainer.setVisibility(View.GONE);
            }
            askButton.setEnabled(selectedTagViews.size() > 0);

            // 取消所选公司的选中状态
            for (int i = 0; i < companyList.size(); i++) {
                if (sbeanToRemove.corp_id == companyList.get(i).corp_id) {
                    companyList.get(i).selected = false;
                }
            }
            for (int j = 0; j < selectedCorpIds.size(); j++) {
                if (sbeanToRemove.corp_id == selectedCorpIds.get(j)) {
                    selectedCorpIds.remove(Integer.valueOf(sbeanToRemove.corp_id));
                    selectedCorpNames.remove(sbeanToRemove.corp_name);
                    selectedCorpLogos.remove(sbeanToRemove.logo11Middle);
                }
            }
            companyAdapter.notifyDataSetChanged();
        }
    }
}
