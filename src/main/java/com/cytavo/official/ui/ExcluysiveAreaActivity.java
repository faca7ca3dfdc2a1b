/*
 * Shows a paged, pull-to-refresh list of entries for one area, identified by the squareId extra,
 * and opens a target screen when an entry is tapped. loadPage posts a request, and the results
 * come back as EventBus events on the main thread. Each handler ignores events whose posterClass
 * is some other class. currentPage is the shared cursor: it is reset to 1 on pull-down, advanced
 * after each page that has content, and decides whether a reply replaces items or is appended to
 * them. Two footers, tap-to-load-more and end-of-list, are added or removed as each reply reports
 * whether more pages remain.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.GuanggaoAreaAdapter;
import com.cytavo.official.bean.GuanggaoAreaBean;
import com.cytavo.official.bean.SimpleGuanggaoBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.fragments.SquareFragment;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专属社群
 */
public class ExcluysiveAreaActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys read in onCreate; callers put the area id and the title under these names.
     */
    public final static String SQUARE_ID_KEY = "squareId";

    public final static String NAME_KEY = "name";

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private GuanggaoAreaAdapter adapter;

    private ArrayList<SimpleGuanggaoBean> items = new ArrayList<SimpleGuanggaoBean>();

    /**
     * 1-based number of the next page to request. It is incremented only when a reply carries
     * content, so a failed request is retried with the same page.
     */
    private int currentPage = 1;

    public final static int PAGE_SIZE = 30;

    /**
     * Request code for DashanActivityNew; an OK result from it finishes this screen as well, in
     * onActivityResult.
     */
    public final static int REQUEST_CODE = 10000;

    private View moreFooterView;

    /**
     * 加载更多的脚布局
     */
    private View moreFooter;

    /**
     * 加载更多的文本
     */
    private TextView moreText;

    private View moreProgressBar;

    /**
     * 到了底部的脚布局
     */
    private View bottomFooter;

    private SquareFragment areaFragment = new SquareFragment();

    private View noDataLayout;

    private TextView errorTip;

    private ImageView errorImage;

    /**
     * 0 when the extra is missing, and in that case loadPage sends nothing.
     */
    private int squareId;

    private String areaName;

    /**
     * Shows the loading dialog and posts the request asynchronously. The reply is handled by
     * onEventMainThread(GuanggaoAreaBean), and failures by the RequestHolder and HttpStatusEvent
     * handlers, all of which match posterClass against this class.
     */
    private void loadPage(int page) {
        if (squareId == 0) {
            return;
        }
        showLoadingDialog();
        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = PAGE_SIZE;
        data.squareId = squareId;
        RequestOptions options = new RequestOptions();
        mHttpExecutor.post2(ApiUrls.EXCLUSIVE_AREA_LIST, data, GuanggaoAreaBean.class, this,
                options);
    }

    /**
     * 初始化加载更多的脚视图
     */
    private void initMoreFooter() {
        // The footer tap swaps the text for the progress bar and requests currentPage. That is
        // already the next page, because it was incremented after the last reply with content.
        moreFooter = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        moreFooterView = moreFooter.findViewById(R.id.footer);
        moreProgressBar = moreFooter.findViewById(R.id.search_progressBar);
        moreText = (TextView) moreFooter.findViewById(R.id.search_more);

        moreFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                moreText.setVisibility(View.GONE);
                moreProgressBar.setVisibility(View.VISIBLE);
                loadPage(currentPage);
            }
        });

    }

    private void initViews() {
        // The end-of-list footer is disabled and unclickable, so tapping it does nothing.
        bottomFooter = ((Activity) mContext).getLayoutInflater().inflate(R.layout.laixi_footer, null);
        bottomFooter.setEnabled(false);
        bottomFooter.setClickable(false);
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new PageRefreshListener());
        // The empty view is attached to the list but its no-data layout starts hidden; the
        // handlers show it for an empty or failed first page.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        errorImage = (ImageView) view.findViewById(R.id.error_img);
        errorImage.setBackgroundResource(R.drawable.img_nomessage);
        errorTip = (TextView) view.findViewById(R.id.error_tip_tv);
        errorTip.setText(mContext.getResources().getString(R.string.company_discussion_hint));

        noDataLayout.setVisibility(View.GONE);

        listView.setEmptyView(view);

        adapter = new GuanggaoAreaAdapter(mContext, items);

        initMoreFooter();
        // Both footers are added before setAdapter, which older platform versions require. The
        // reply handler later removes and re-adds them as needed.
        setMoreFooterVisible(true);
        setBottomFooterVisible(true);

        listView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the DashanActivityNew requests made in openRedirect use REQUEST_CODE, so an OK
        // result from that screen closes this one too.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // areaName stays null when the extra is absent and is used as the title as is.
        if (getIntent() != null) {
            squareId = getIntent().getIntExtra(SQUARE_ID_KEY, 0);
            areaName = getIntent().getStringExtra(NAME_KEY);
        }
        setContentView(R.layout.activity_excluse_area, areaName);
        initViews();
        loadPage(currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuanggaoAreaBean bean) {
        if (bean == null) {
            return;
        }

        Class<?> myclass = bean.requestParams.posterClass;

        if (ExcluysiveAreaActivity.class == myclass) { // 广告请求
            closeLoadingDialog();
        } else {
            return;
        }

        // Code 1 only shows a wait toast and returns, changing neither the list nor currentPage.
        if (bean.code == 1) {
            ToastFactory.showToast(this, "正在拼命获取数据...\n（支持下拉刷新）");
            return;
        }

        // Page 1 clears items before appending, so a pull-down refresh replaces the list; later
        // pages are appended. For example, after two full pages of 30 entries, currentPage is 3
        // and items holds 60.
        if (bean.data != null && bean.data.partitionContents != null) {
            if (currentPage == 1) {
                items.clear();
            }
            currentPage++;
            // The end-of-list footer shows only on the last page when that page has entries. An
            // empty page hides the footer and shows the no-data hint instead.
            boolean hasMore = !bean.data.isLastPage;
            setMoreFooterVisible(hasMore);
            moreProgressBar.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (!hasMore && bean.data.partitionContents.size() > 0) {
                setBottomFooterVisible(true);
            } else {
                setBottomFooterVisible(false);
            }
            if (bean.data.partitionContents.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorTip.setText(mContext.getResources().getString(R.string.company_discussion_hint));
            }
            items.addAll(bean.data.partitionContents);
            adapter.notifyDataSetChanged();
        } else {
            // A reply without content leaves currentPage unchanged. Only on the first page are the
            // list emptied and the hint shown, so pages already loaded stay in place.
            if (currentPage == 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorTip.setText(mContext.getResources().getString(R.string.company_discussion_hint));
                items.clear();
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap can land on a footer row, whose position is past the last item, so the position is
        // checked against items.size().
        if (position < items.size()) {
            SimpleGuanggaoBean advertiseBean = items.get(position);
            openRedirect(this, advertiseBean.redirectType, advertiseBean.redirectUrl, advertiseBean.redirectFlag);
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        if (holder.params.posterClass != ExcluysiveAreaActivity.class) {
            return;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        closeLoadingDialog();
        if (currentPage == 1) {
            refreshListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);

            errorTip.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
            items.clear();
            adapter.notifyDataSetChanged();
        } else {
            moreProgressBar.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig config = event.requestParams;
        if (config == null || config.posterClass != ExcluysiveAreaActivity.class) {
            return;
        }
        // 状态：0 开始，1 成功，2 失败
        switch (event.status) {
            case 0:
                break;
            case 1:
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            case 2:
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                closeLoadingDialog();
                break;
            default:
                break;
        }

    }

    // 页面刷新事件侦听器
    class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase listView) {
            loadPage(currentPage);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase listView) {
            currentPage = 1;
            loadPage(currentPage);

        }
    }

    /**
     * 设置到了底部的脚布局是否显示
     */
    private void setBottomFooterVisible(boolean visible) {
        if (visible) {
            try {
                if (listView.getFooterViewsCount() > 0)
                    listView.removeFooterView(bottomFooter);
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            listView.addFooterView(bottomFooter);
        } else {
            listView.removeFooterView(bottomFooter);
        }
    }

    /**
     * redirectType 1 opens url in WebViewActivity with a share button and does nothing for an
     * empty url. Any other type picks a screen by flag, and flags outside 1 to 13 do nothing.
     * Flags 8 and 9 open DashanActivityNew for a result, with currentType 2 and 1.
     */
    public void openRedirect(Activity activity, int redirectType, String url, int flag) {
        Intent i = new Intent();

        if (redirectType == 1) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("hasShareBtn", true);
            startActivity(intent);
        } else {
            switch (flag) {
                case 1:
                    startActivity(new Intent(activity, PositionfilterUI.class));
                    break;
                case 2:
                    startActivity(new Intent(activity, PartTimeFilterUI.class));
                    break;
                case 3:
                    startActivity(new Intent(activity, PracticefilterUI.class));
                    break;
                case 4:
                    startActivity(new Intent(activity, ProjectfilterUI.class));
                    break;
                case 5:
                    startActivity(new Intent(activity, CareerTalkFilterUI.class));
                    break;
                case 6:
                    startActivity(new Intent(activity, HotRecruitCompanyActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(activity, MyVisitorActivity.class));
                    break;
                case 8:
                    i = new Intent(activity, DashanActivityNew.class);
                    i.putExtra("currentType", 2);
                    startActivityForResult(i, REQUEST_CODE);
                    break;
                case 9:
                    i = new Intent(activity, DashanActivityNew.class);
                    i.putExtra("currentType", 1);
                    startActivityForResult(i, REQUEST_CODE);
                    break;
                case 10:
                    startActivity(new Intent(activity, AttentionCorpActivity.class));
                    break;

                case 11:

                    i = new Intent(activity, NewCytavoOfficialMainActivity.class);
                    i.putExtra("mIndex", 0);
                    i.putExtra("mSecondIndex", 1);
                    i.putExtra("dayuling", 1);
                    startActivity(i);
                    break;

                case 12:
                    i = new Intent(mContext, ResumeActivity.class);
                    mContext.startActivity(i);
                    break;
                case 13:
                    startActivity(new Intent(activity, SubscribedChancesActivity.class));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 设置加载更多的脚视图是否显示
     */
    private void setMoreFooterVisible(boolean visible) {
        if (visible) {
            try {
                if (listView.getFooterViewsCount() > 0)
                    listView.removeFooterView(moreFooter);
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            listView.addFooterView(moreFooter);
        } else {
            listView.removeFooterView(moreFooter);
        }
    }

    /**
     * Request body for loadPage: CommonParams plus the area id and the paging values.
     */
    class RequestData extends CommonParams {
        /**
         * 分区id
         */
        int squareId;

        /**
         * 起始页码
         */
        int page;

        /**
         * 每页大小
         */
        int pageSize;
    }

}
