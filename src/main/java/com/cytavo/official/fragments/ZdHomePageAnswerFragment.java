/*
 * Shows a home tab of answerers: a header with eight category entries and a hot-answerer strip,
 * then a paged answerer list with a load-more footer. loadData and pull-down refresh each send two
 * POST requests, one for the paged list and one for the hot list. Replies arrive as EventBus
 * events on the main thread and are routed by request URL into answerers or hotAnswers. The page
 * counters are shared between the senders and the reply handler, which compares them with the
 * first page to decide whether to clear a list before appending. Status and failure events close
 * the refresh indicator and reset the footer.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AnswererAdapter;
import com.cytavo.official.adapters.ViewUtils;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.bean.ZDHomeQARequestBean;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdAnswerChoiceListActicity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdHotListenerActivity;
import com.cytavo.official.ui.ZhiDaAskSchoolmatesOrSomeoneActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智答平台答主首页
 */
public class ZdHomePageAnswerFragment extends BaseViewPagerFragment implements
        View.OnClickListener {

    /**
     * Sent as pageSize with every list request built in loadAnswers.
     */
    private static final int PAGE_SIZE = 10;

    private ListView listView;

    private PullToRefreshListView pullToRefreshListView;

    private AnswererAdapter answererAdapter;

    private View headerView;

    /**
     * Eight header entries that all use this fragment as their click listener; onClick maps each
     * view id to a profession code list and a title.
     */
    private View industryLayout1, industryLayout2, industryLayout3,
            industryLayout4, industryLayout5, industryLayout6,
            industryLayout7, industryLayout8;

    private View footerView;

    /**
     * footerLayout is the tappable load-more area; the visibility of loadingProgressBar also acts
     * as an in-flight flag that blocks repeated taps.
     */
    private View footerLayout, loadingProgressBar;

    private TextView moreTextView;

    private TextView titleView;

    private ImageLoader imageLoader;

    private DisplayImageOptions avatarOptions;

    /**
     * Hot answerers shown in the header strip; fillHotAnswers rebuilds that strip from this list
     * after each hot reply.
     */
    private List<ZDAnswerer> hotAnswers = new ArrayList<ZDAnswerer>();

    /**
     * Backing list of AnswererAdapter; it is changed in place and then notifyDataSetChanged is
     * called, so this list object must stay the one the adapter holds.
     */
    private List<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();

    /**
     * Scratch lists for the ask-question intent; each ask tap clears them and refills them with a
     * single answerer.
     */
    private ArrayList<Integer> uidList = new ArrayList<Integer>();

    private ArrayList<String> avatarList = new ArrayList<String>();

    private ArrayList<Integer> vipList = new ArrayList<Integer>();

    /**
     * Request kinds for loadAnswers; TYPE_NONE has no case there, so it falls back to the
     * answerers URL.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_ANSWERERS = 1;

    public static final int TYPE_HOT = 2;

    /**
     * 第一页的页码
     */
    public static final int TYPE_FIRST_PAGE = 1;

    /**
     * Page counters read by the reply handler: when a counter equals TYPE_FIRST_PAGE, the reply
     * replaces its list instead of appending. hotPage is only ever set to 1 here, so every hot
     * reply replaces the hot list.
     */
    private int hotPage = 1;

    private int answererPage = 1;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_zd_homepage_answer);
        imageLoader = ImageLoader.getInstance();
        // Avatar options for fillHotAnswers: an empty URL shows the default avatar, and images are
        // cached in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.icon_avatar_default).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // initViews must run before bindListeners, because bindListeners attaches listeners to the
        // views that initViews looks up.
        initViews();
        bindListeners();
    }

    @Override
    protected void loadData() {
        // Both lists are requested at their current pages; the replies come back separately
        // through the ZDAnswerersResponseBean handler, in either order.
        loadAnswers(answererPage, TYPE_ANSWERERS);
        loadAnswers(hotPage, TYPE_HOT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) findView(R.id.pull_listview);
        listView = pullToRefreshListView.getRefreshableView();
        // 仅支持下拉刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header becomes list position 0, so list positions are one ahead of indexes in
        // answerers; the item click handler relies on this.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.zd_home_answer_header, null);
        industryLayout1 = headerView.findViewById(R.id.ll_industry1);
        industryLayout2 = headerView.findViewById(R.id.ll_industry2);
        industryLayout3 = headerView.findViewById(R.id.ll_industry3);
        industryLayout4 = headerView.findViewById(R.id.ll_industry4);
        industryLayout5 = headerView.findViewById(R.id.ll_industry5);
        industryLayout6 = headerView.findViewById(R.id.ll_industry6);
        industryLayout7 = headerView.findViewById(R.id.ll_industry7);
        industryLayout8 = headerView.findViewById(R.id.ll_industry8);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        
        String text = "热门答主";
        titleView.setText(text);

        // footer view
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,
                null);
        footerLayout = footerView.findViewById(R.id.footer);
        loadingProgressBar = footerView.findViewById(R.id.search_progressBar);
        moreTextView = (TextView) footerView.findViewById(R.id.search_more);

        // The footer stays hidden until the first answerer page has arrived.
        footerView.setVisibility(View.GONE);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        answererAdapter = new AnswererAdapter(getActivity(), answerers);
        listView.setAdapter(answererAdapter);
    }

    private void bindListeners() {
        industryLayout1.setOnClickListener(this);
        industryLayout2.setOnClickListener(this);
        industryLayout3.setOnClickListener(this);
        industryLayout4.setOnClickListener(this);
        industryLayout5.setOnClickListener(this);
        industryLayout6.setOnClickListener(this);
        industryLayout7.setOnClickListener(this);
        industryLayout8.setOnClickListener(this);

        // Pull-down resets both counters to the first page, so the replies clear both lists before
        // refilling them.
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新
                        hotPage = 1;
                        answererPage = 1;
                        loadAnswers(answererPage, TYPE_ANSWERERS);
                        loadAnswers(hotPage, TYPE_HOT);
                    }

                    // Advances only the answerer list; the hot list has no paging.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 上拉加载
                        answererPage += 1;
                        loadAnswers(answererPage, TYPE_ANSWERERS);
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                /*-
                 * 点击item跳转到该答主详情页面
                 */
                if (position >= 1) {
                    // Position 0 is the header, so position n maps to answerers[n - 1]; for
                    // example, tapping position 3 opens the third answerer's detail page.
                    ZDAnswerer answerer = answerers.get(position - 1);
                    if (answerer != null) {
                        Intent intent = new Intent();
                        intent.putExtra("zduid", answerer.uid);
                        intent.setClass(context,
                                ZdAnswerPersonDetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        footerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A visible progress bar means a load is already running, so a second tap is
                // ignored until a status event hides the bar again.
                if (loadingProgressBar.getVisibility() != View.VISIBLE) {
                    moreTextView.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    // Paging starts only once a first page has filled the list; with an empty list
                    // the tap just shows the progress bar.
                    if (answerers != null && answerers.size() > 0) {
                        answererPage += 1;
                        loadAnswers(answererPage, TYPE_ANSWERERS);
                    }
                }
            }
        });
    }

    /**
     * 加载答主列表
     * 
     * @param page
     * @param type
     */
    private void loadAnswers(int page, int type) {
        // Each showLoading here is matched by hideLoading in the status and failure handlers.
        showLoading();
        String url = ApiUrls.ZD_HOME_ANSWERERS;

        // Only TYPE_HOT changes the URL; any other type keeps the answerers URL.
        switch (type) {
        case TYPE_ANSWERERS:
            url = ApiUrls.ZD_HOME_ANSWERERS;
            break;
        case TYPE_HOT:
            url = ApiUrls.ZD_HOME_HOT_ANSWERERS;
            break;
        }

        ZDHomeQARequestBean ad = new ZDHomeQARequestBean();
        ad.page = page;
        ad.pageSize = PAGE_SIZE;
        // The handlers below keep only replies whose posterClass equals this class.
        httpClient.post2(url, ad,
                ZDAnswerersResponseBean.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZDAnswerersResponseBean result) {
        // A reply is used only if it comes from this class, has non-null content and has code 0;
        // its URL then decides which list it feeds.
        if (result != null && result.requestParams.posterClass == getClass()) {
            if (result.data != null && result.data.content != null
                    && result.code == 0) {
                if (result.requestParams.url.equals(ApiUrls.ZD_HOME_HOT_ANSWERERS)) {
                    // On page 1 the hot list is replaced; on later pages it is appended.
                    if (hotPage == TYPE_FIRST_PAGE) {
                        hotAnswers.clear();
                    }
                    hotAnswers.addAll(result.data.content);
                    fillHotAnswers();
                } else if (result.requestParams.url
                        .equals(ApiUrls.ZD_HOME_ANSWERERS)) {
                    // For the answerer list, page 1 clears the list first; for example,
                    // answererPage 2 appends up to ten more rows after the first ten.
                    if (answererPage == TYPE_FIRST_PAGE) {
                        answerers.clear();
                    }
                    answerers.addAll(result.data.content);
                    answererAdapter.notifyDataSetChanged();
                    // 加载完成后显示footer
                    footerView.setVisibility(View.VISIBLE);
                    // isLastPage 1 removes the footer; any other value re-adds it so the next page
                    // can be loaded.
                    if (result.data.isLastPage == 1) {
                        // 没有数据了
                        this.setFooterVisible(false);
                    } else {
                        this.setFooterVisible(true);
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent httpRequest) {

        // Events without request params, or from other posters, are ignored.
        if (httpRequest.requestParams == null
                || httpRequest.requestParams.posterClass != this.getClass()) {
            return;
        }

        // Status 1 and status 2 differ only in the refresh state shown; both stop the indicator
        // and bring back the more text.
        switch (httpRequest.status) {
        case 1:
            // 请求成功
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete(true,
                        LoadingLayout.RefreshState.SUCCESS);
            }
            hideLoading();
            loadingProgressBar.setVisibility(View.GONE);
            moreTextView.setVisibility(View.VISIBLE);
            break;
        case 2:
            // 请求失败
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete(true,
                        LoadingLayout.RefreshState.FAIL);
            }
            hideLoading();
            loadingProgressBar.setVisibility(View.GONE);
            moreTextView.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestFailedEvent event) {
        // Only the answerer counter is rolled back, and never below the first page, so the next
        // load-more asks for the failed page again; for example, a failed request for page 3
        // leaves answererPage at 2.
        if (event.requestParams.posterClass == this.getClass()) {
            // 网络请求出错
            if (ApiUrls.ZD_HOME_ANSWERERS.equals(event.requestParams.url)
                    && answererPage > TYPE_FIRST_PAGE) {
                answererPage -= 1;
            }
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete(true,
                        LoadingLayout.RefreshState.FAIL);
            }
            hideLoading();
            loadingProgressBar.setVisibility(View.GONE);
            moreTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 热门答主
     */
    private void fillHotAnswers() {
        // The hot section is hidden when the list is empty; otherwise its row container is emptied
        // and rebuilt, so repeated replies do not stack rows.
        View layout = ViewUtils.get(headerView, R.id.ll_hot_answers);
        if (hotAnswers.isEmpty()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            LinearLayout ll = (LinearLayout) ViewUtils.get(headerView, R.id.ll);
            ll.removeAllViews();

            // 点击标题跳转到更多热门页面
            // 点击标题跳转到更多大树
            ViewUtils.get(headerView, R.id.title_layout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    ZdHotListenerActivity.class);
                            intent.putExtra("dazhulist", 1);
                            context.startActivity(intent);
                        }
                    });
            
            //点击新大树跳转到更多新大树
            ViewUtils.get(headerView, R.id.new_title_layout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    ZdHotListenerActivity.class);
                            intent.putExtra("dazhulist", 3);
                            context.startActivity(intent);
                        }
                    });

            // One row per hot answerer; each row and its ask button carry the answerer as a view
            // tag, and the click handlers read it back from the tag instead of using the loop
            // index.
            for (int i = 0; i < hotAnswers.size(); i++) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.zd_item_hot_answer, null);
                CircleImageView ivAvatar = (CircleImageView) ViewUtils.get(view,
                        R.id.iv_avatar);
                TextView tvName = (TextView) ViewUtils.get(view, R.id.tv_name);
                TextView tvPosition = (TextView) ViewUtils.get(view,
                        R.id.tv_position);
                TextView tvCount = (TextView) ViewUtils.get(view, R.id.tv_count);

                View layoutOp = ViewUtils.get(view, R.id.ll_op);
                ImageView ivOp = (ImageView) ViewUtils.get(view, R.id.iv_op);
                TextView tvOp = (TextView) ViewUtils.get(view, R.id.tv_op);
                ivOp.setBackgroundResource(R.drawable.icon_home_btn_question);

                // 如果答主是女性
                if (hotAnswers.get(i).sex == 2) {
                    // 显示她
                    tvOp.setText("向她提问");
                } else {
                    // 否则显示他
                    tvOp.setText("向他提问");
                }

                tvName.setText(hotAnswers.get(i).name);

                tvPosition.setText(hotAnswers.get(i).userTitle);

                // The follower count is shown as the number followed by a fixed suffix.
                tvCount.setText(hotAnswers.get(i).beFollowUserCount + "人关注");

                imageLoader.displayImage(hotAnswers.get(i).avatar,
                        ivAvatar, avatarOptions);
                // 显示vip标识
                if (hotAnswers.get(i).vip == 1) {
                    // A vip value of 1 turns the avatar's VIP mark on; any other value turns it
                    // off.
                    ivAvatar.setVip(true);
                } else {
                    ivAvatar.setVip(false);
                }
                view.setTag(hotAnswers.get(i));
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ZDAnswerer detail = (ZDAnswerer) v.getTag();
                        // 点击答主跳转到答主详情页面
                        Intent intent = new Intent();
                        intent.putExtra("zduid", detail.uid);
                        intent.setClass(context,
                                ZdAnswerPersonDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                layoutOp.setTag(hotAnswers.get(i));
                layoutOp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ZDAnswerer detail = (ZDAnswerer) view.getTag();
                        Intent intent = new Intent(context,
                                ZhiDaAskSchoolmatesOrSomeoneActivity.class);
                        // The shared lists are cleared first, so the intent carries exactly this
                        // answerer's uid, avatar and vip as parallel one-element lists.
                        uidList.clear();
                        avatarList.clear();
                        vipList.clear();
                        uidList.add(detail.uid);
                        avatarList.add(detail.avatar);
                        vipList.add(detail.vip);
                        intent.putIntegerArrayListExtra("intent_key_vips",
                                vipList);
                        intent.putExtra("intent_key_uids", uidList);
                        intent.putExtra("intent_key_avatars", avatarList);
                        intent.putExtra("intent_key_user_name", detail.name);
                        intent.putExtra("intent_key_user_title",
                                detail.userTitle);
                        context.startActivity(intent);
                    }
                });
                ll.addView(view);
            }

            // 添加更多热门按钮
            View view = LayoutInflater.from(context).inflate(
                    R.layout.zd_item_hot_answer, null);
            // A last row reuses the hot-answer layout with its top part hidden and the
            // more-recommendation part shown, and opens the same list as the section title.
            View topLayout = view.findViewById(R.id.topLayout);
            // 更多推荐的样式
            View moreLayout = view.findViewById(R.id.more_recommend_layout);
            View gapLayout = view.findViewById(R.id.gap_view);
            topLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            gapLayout.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            ZdHotListenerActivity.class);
                    intent.putExtra("dazhulist", 1);
                    context.startActivity(intent);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * To show the footer, this removes it and then re-adds it, so it is never attached twice; a
     * failed removal is reported and the add still runs. To hide it, the footer is simply removed.
     */
    private void setFooterVisible(boolean visible) {

        if (visible) {

            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.report(e);
            }

            listView.addFooterView(footerView);
        }

        if (!visible) {
            listView.removeFooterView(footerView);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both values start empty, so a click on any view that has no case below returns without
        // starting an activity.
        String profession = "";
        String title = "";
        switch (v.getId()) {
        case R.id.ll_industry1:
            // Each case passes a comma-separated list of profession codes and a display title to
            // the choice list screen.
            profession = "360101,360102,360103,360104,360105,360106,360107,360108,360109,360110,360111,360112,360113";
            title = "人力资源";
            break;

        case R.id.ll_industry2:
            profession = "310301,310302,310303,310304,310305,310306,310307,310308,310309,310310,310311,310312,310313,310314,310315,310316,310317,310318,310319,310320,310321,310322,310323,310324,310325,310326,310327,310328,310329,310330";
            title = "软件工程师 ";
            break;

        case R.id.ll_industry3:
            profession = "320401,320402,320403,320404,320405,320406,320407,320408,320409,320410";
            title = "客服 ";
            break;

        case R.id.ll_industry4:
            profession = "310701,310702,310703,310704,310705,310706,310707,310708,310709,310710,310711,310712,310713";
            title = "运营";
            break;

        case R.id.ll_industry5:
            profession = "350201,350202,350203,350204,350205,350206,350207,350208";
            title = "会计";
            break;

        case R.id.ll_industry6:
            profession = "360201,360202,360203,360204,360205";
            title = "公务员";
            break;
        case R.id.ll_industry7:
            profession = "320101,320102,320103,320104,320105,320106,320107,320108,320109,320110,320111,320112,320113,320114,320115,320116,320117";
            title = "销售";
            break;
        case R.id.ll_industry8:
            profession = "350501,350502,350503,350504,350505,350506,350507,350508,350509,350510,350511,350512,350513,350514";
            title = "银行信贷";
            break;
        }
        if (StringUtils.isEmpty(profession)
                || StringUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ZdAnswerChoiceListActicity.class);
        intent.putExtra("profession", profession);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
