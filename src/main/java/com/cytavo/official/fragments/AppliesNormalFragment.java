package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.RecordListAdapter;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.ApplyBackListStatusEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ApplyBackDetailActivity;
import com.cytavo.official.widget.CustomResDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppliesNormalFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    private static final String TAG = "AppliesNormalFragment";

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private RecordListAdapter adapter;

    private View emptyLayout;
    private TextView emptyErrorText;

    private ArrayList<RecordListBean> applyRecords = new ArrayList<>();

    private int currentPage = 1;
    private View footerView;
    private View footerClickView;
    private View footerProgressBar;
    private TextView footerMoreText;

    private AppPreferences applyStatusStore;

    private void initFooter() {
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickView = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerClickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadPage(currentPage);
            }
        });
    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new NormalPullRefreshListener());
        View view = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        emptyErrorText = (TextView) view.findViewById(R.id.error_tip_tv);
        ((ViewGroup) listView.getParent()).addView(view);
        listView.setEmptyView(view);
        adapter = new RecordListAdapter(context, applyRecords);

        initFooter();
        setFooterVisible(true);
        listView.setAdapter(adapter);
    }

    private void showHintDialog() {
        try {
            CustomResDialog dialog = new CustomResDialog(context, R.layout.dlg_hrcommuicate);
            TextView tvGo = (TextView) dialog.findViewById(R.id.tvGo);
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    private void broadcastAppliesCount() {
        if (applyRecords.size() > 0) {
            int num = 0;
            for (int i = 0; i < applyRecords.size(); i++) {
                if (applyStatusStore.getApplyback(applyRecords.get(i).getId()) != 1) {
                    num++;
                }
            }
            Intent intent = new Intent("com.cytavo.official.notification.update");
            intent.putExtra("applyBackNum", num);
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void loadData() {
        loadPage(currentPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applyback_list);
        applyStatusStore = AppPreferences.getInstance(context);
        initListView();
        initNothing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean response) {
        RequestConfig requestParams = response.requestParams;
        Class posterClass = requestParams.posterClass;
        if (AppliesNormalFragment.class != posterClass) {
            return;
        }
        String url = requestParams.url;
        if (url.equals(ApiUrls.BASE_URL + ApiUrls.APPLY_BACK_LIST)) {
            dismissLoading();
            ArrayList<RecordListBean> list = response.responseList;
            if (currentPage == 1) {
                applyRecords.clear();
            }
            currentPage++;
            setFooterVisible(list.size() < 30 ? false : true);
            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);

            applyRecords.addAll(list);
            emptyLayout.setVisibility(View.GONE);
            if (applyRecords.size() > 0) {
                boolean isFirstToHr = applyStatusStore.getFirstToHr();
                if (isFirstToHr) {
                    applyStatusStore.disableFirstToHr();
                    showHintDialog();
                }
            }
            if (applyRecords.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyErrorText.setText(context.getResources().getString(R.string.company_discussion_hint));
            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.VISIBLE);
            broadcastAppliesCount();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            if (applyRecords != null && !applyRecords.isEmpty()) {
                if (applyRecords.get(position) != null) {
                    String applyId = applyRecords.get(position).getId();
                    Intent intent = new Intent(context, ApplyBackDetailActivity.class);
                    intent.putExtra("clickIndex", position);
                    intent.putExtra("applyId", applyId);
                    this.startActivity(intent);
                    applyRecords.get(position).setIsRead(1);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("from_notification",false)){
            loadPage(currentPage);
        }
    }

    private void loadPage(int page) {
        showLoading();
        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = 30;
        RequestOptions options = new RequestOptions();
        options.type = new TypeToken<ArrayList<RecordListBean>>() {
        }.getType();
        NetworkRequester.sendRequest(ApiUrls.BASE_URL + ApiUrls.APPLY_BACK_LIST, data, RecordListBean.class, this, options);
    }

    private void setFooterVisible(boolean flag) {
        if (flag) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    //如果已经添加footerView就先把原先的删除
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent httpStatus) {
        int status = httpStatus.status;
        switch (status) {
            case 0: {
                break;
            }
            case 1: {
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            }
            case 2: {
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                dismissLoading();
                String action = httpStatus.requestParams.url;
                if (action.equals(ApiUrls.BASE_URL + ApiUrls.APPLY_BACK_LIST)) {
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyErrorText.setText(context.getResources().getString(R.string.network_error2));
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder requestSignHolder) {
        Class posterClass = requestSignHolder.params.posterClass;
        if (AppliesNormalFragment.class != posterClass) {
            return;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        dismissLoading();
        refreshListView.setVisibility(View.VISIBLE);
        emptyErrorText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyBackListStatusEvent event) {
        switch (event.status) {
            case 1:
                applyRecords.get(event.clickId).setApplyStatus(12);
                applyRecords.get(event.clickId).setUpdateDate(event.time);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                applyRecords.get(event.clickId).setApplyStatus(13);
                applyRecords.get(event.clickId).setUpdateDate(event.time);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initNothing() {
    }

    class RequestData extends CommonParams {
        int page;
        int pageSize;

    }

    class NormalPullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        // 加载下一页
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadPage(currentPage);
        }

        // 从第一页重新加载
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            currentPage = 1;
            loadPage(currentPage);
        }
    }
}
