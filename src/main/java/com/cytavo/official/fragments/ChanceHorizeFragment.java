/*
 * Shows the user's job subscriptions as swipeable pages, one ChanceSubListFragment for each
 * subscription of the full-time, part-time or intern filter type. loadSubscriptions sends the
 * subscription-list request, and its callback parses the reply and passes a message to handler2.
 * handleMessage then rebuilds the page list, the pager adapter and the TabPageIndicator, and
 * switches between the subscriptions, no-subscriptions and retry layouts. A reload runs on
 * creation, on a ConditionChangedEvent and on a tap of the retry layout, and adding a subscription
 * is refused once five exist.
 */
package com.cytavo.official.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MessagePagerAdapter;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.NewSubscribeActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.MessageCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 机会Tab中职位Tab，按订阅条件横向切换
 */
public class ChanceHorizeFragment extends NewBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    private TabPageIndicator tabIndicator;

    public static ChanceHorizeFragment newInstance(String param1, String param2) {
        ChanceHorizeFragment fragment = new ChanceHorizeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    // 编辑订阅
    private TextView editSubsButton;
    /**
     * Message codes passed from the network callback to handler2; the switch below only needs them
     * to be distinct.
     */
    private static final int MSG_LOADED = 17006;
    private static final int MSG_LOAD_FAILED = 17003;
    private static final int MSG_NETWORK_ERROR = 17008;
    private static final int MSG_EMPTY = 17009;
    private RelativeLayout subsLayout;
    /** 没有订阅时显示的布局 */
    private RelativeLayout noSubsLayout;
    /** 新增订阅按钮 */
    private TextView addSubsButton;
    /**
     * 用户所有订阅条件
     */
    private ArrayList<MessageIndexBean> filterBeans = new ArrayList<MessageIndexBean>();
    /**
     * 条件变更事件带来的筛选条件id，大于0时切换到对应的订阅Tab
     */
    private int filterId;
    /** 每个订阅Tab的Fragment */
    private List<ChanceSubListFragment> subFragments = new ArrayList<>();
    /**
     * Built once in initViews over subFragments and filterBeans; later loads push new lists
     * through setData instead of replacing the adapter.
     */
    private MessagePagerAdapter subPagerAdapter;
    /** 加载失败时显示的布局，点击重新加载 */
    private FrameLayout emptyLayout;
    /** 编辑订阅的提示图，点击后隐藏 */
    private ImageView editSubsTipImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_chance_horize);
        // 初始化操作
        initViews();
        // Loading starts right after initViews, so the views the handler touches already exist.
        loadSubscriptions();
    }
     private ViewPager pager;
    protected AppPreferences prefs;

    /**
     * 初始化View
     */
    private void initViews() {
        prefs = AppPreferences.getInstance(getActivity().getApplicationContext());

        subsLayout = (RelativeLayout) findView(R.id.subs_relative);
        noSubsLayout = (RelativeLayout) findView(R.id.subs_none_relative);
        editSubsButton = (TextView) findView(R.id.edit_subs);
        emptyLayout = (FrameLayout) findView(R.id.empty_layout);
        editSubsTipImage = (ImageView) findView(R.id.edit_subs_tip_img);
        addSubsButton = (TextView) findView(R.id.new_add_sub);
        pager = (ViewPager) findView(R.id.id_stickynavlayout_viewpager);


        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        subPagerAdapter = new MessagePagerAdapter(
                getActivity().getSupportFragmentManager(), subFragments, filterBeans);
        pager.setAdapter(subPagerAdapter);

        tabIndicator = (TabPageIndicator) findView(R.id.id_stickynavlayout_indicator);
        tabIndicator.setmMaxTabWidth(8);
        // The indicator follows the pager, so its tabs come from the adapter and are refreshed
        // with notifyDataSetChanged after each load.
        tabIndicator.setViewPager(pager);

        editSubsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SubscribedChancesActivity.class);
                startActivity(intent);
            }
        });

        addSubsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Caps subscriptions at five, counting every loaded bean, including types that get
                // no page. With 5, the toast reads 订阅条件已到上限5／5 and NewSubscribeActivity is not
                // opened.
                if (filterBeans!=null && filterBeans.size()>=5) {
                    ToastFactory.showToast(context, "订阅条件已到上限"+filterBeans.size()+"／5");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, NewSubscribeActivity.class);
                    startActivity(intent);
                }
            }
        });



         editSubsTipImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editSubsTipImage.setVisibility(View.GONE);
                }
        });

        // Tapping the retry layout shown after a failure starts a fresh load.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubscriptions();
            }
        });
    }

    /** 订阅条件变更后重新加载 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConditionChangedEvent o) {
        // A null event is ignored. Otherwise its filterId is kept and used to select a page once
        // the reload finishes.
        if (o != null){
            filterId = o.filterId;
            this.loadSubscriptions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * 加载订阅配置，{@link ApiUrls#SUBSCRIPTION_LIST}
     */
    public void loadSubscriptions() {
        // Sends an empty CommonParams body as JSON. Each callback outcome becomes one message to
        // handler2, which does all the view work.
        CommonParams request = new CommonParams();
        NetworkManager.getInstance(context).sendRequest(
                ApiUrls.BASE_URL + ApiUrls.SUBSCRIPTION_LIST,
                JsonUtil.toJson(request),
                null,
                new MessageCallback(this,false) {

                    @Override
                    public void parseResult(String json) {
                        // The parsed list replaces filterBeans by reference; a null or empty
                        // result counts as having no subscriptions.
                        filterBeans = JsonUtil.parseMessageIndexList(json);
                        if (filterBeans!=null && filterBeans.size()>0) {
                            handler2.sendEmptyMessage(MSG_LOADED);
                        }else {
                            handler2.sendEmptyMessage(MSG_EMPTY);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        handler2.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler2.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                }
        );
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs this fragment.
     */
    private MessageHandler handler2 = new MessageHandler();

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request shows the retry layout and a toast.
                case MSG_LOAD_FAILED:
                    setEmptyVisible(true);
                    Toast.makeText(context, "获取数据失败",
                            Toast.LENGTH_SHORT).show();
                    hideLoading();
                    break;
                case MSG_LOADED:
                    setEmptyVisible(false);

                    // Pages are rebuilt from scratch, and each supported bean is handed to its
                    // page as the Serializable requestBean argument. For example, three beans with
                    // one unsupported type give two pages and a subCount of 2.
                    subFragments.clear();
                    int subCount = 0;
                    // 仅解析支持类型的订阅
                    for (int i = 0; i < filterBeans.size(); i++) {
                        if (filterBeans.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME ||
                                filterBeans.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME ||
                                filterBeans.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {

                            ChanceSubListFragment fragment = new ChanceSubListFragment();
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("requestBean", (Serializable) filterBeans.get(i));
                            fragment.setArguments(arguments);
                            subFragments.add(fragment);

                            subCount++;
                        }
                    }

                    if (subCount > 0) {
                        subsLayout.setVisibility(View.VISIBLE);
                        noSubsLayout.setVisibility(View.GONE);

                        // The edit tip is shown at most once per stored preference, because the
                        // flag is cleared as soon as the tip appears.
                        if(prefs.shouldShowEditSubsTip()){
                            prefs.setShowEditSubsTip(false);
                            editSubsTipImage.setVisibility(View.VISIBLE);
                        }
                    } else{
                        subsLayout.setVisibility(View.GONE);
                        noSubsLayout.setVisibility(View.VISIBLE);
                    }

                    // setData receives the full filterBeans together with the filtered page list.
                    subPagerAdapter.setData(filterBeans,subFragments);
                    subPagerAdapter.notifyDataSetChanged();

                    // With a positive filterId, the page whose filterId argument matches is
                    // selected on the indicator as i + 1, provided the indicator has more than i
                    // children. Otherwise the first page is selected whenever one exists.
                    if(filterId>0){
                        if(subFragments.size()>0){
                            for(int i=0;i<subFragments.size();i++){
                                if(subFragments.get(i).getArguments().getInt("filterId", 0)==filterId){
                                    if(tabIndicator.getChildCount()>i){
                                        tabIndicator.setCurrentItem(i+1);
                                    }
                                }
                            }
                        }
                    }else {
                        if(tabIndicator.getChildCount()>0) {
                            tabIndicator.setCurrentItem(0);
                        }
                    }
                    tabIndicator.notifyDataSetChanged();

                    break;
                // Losing the network shows a toast and the retry layout.
                case MSG_NETWORK_ERROR:
                    Toast.makeText(context, R.string.network_error,
                            Toast.LENGTH_SHORT).show();
                    hideLoading();
                    setEmptyVisible(true);
                    break;

                // Having no subscriptions is not an error: the pages are cleared, the
                // no-subscriptions layout is shown and the retry layout is hidden.
                case MSG_EMPTY:
                    hideLoading();

                    subFragments.clear();
                    subPagerAdapter.setData(filterBeans,subFragments);
                    subPagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    subsLayout.setVisibility(View.GONE);
                    noSubsLayout.setVisibility(View.VISIBLE);

                    setEmptyVisible(false);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden retry layout takes no space.
     */
    public void setEmptyVisible(boolean visible){//显示或隐藏加载失败布局
        if(visible){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
    }

}
