/*
 * Shows people for one category (typeCode) as a swipeable card stack and sends each swipe to the
 * server. onCreate restores the category's saved cards from AppPreferences, then a delayed request
 * fetches a page from ACCOST_MEMBERS that replaces them, and onStop saves the stack back.
 * removeFirstObjectInAdapter tracks currentMember and previousMember as the stack advances. The
 * left and right exit callbacks post ignore or interest requests for previousMember, and they load
 * the next page when the stack is already empty. Empty answers map resultStatus to prompt views,
 * and EventBus events either reload at once or set pendingRefresh for onResume.
 */
package com.cytavo.official.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.adapters.DashanSwitchAdapter;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.AccostIgnoreRequestBean;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.AccostMembersRequestBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.ui.DashanFilterHistoryUI;
import com.cytavo.official.ui.DashanFilterUI;
import com.cytavo.official.ui.EducationInfoEditUI;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.ui.WorkExperienceEditUI;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.DashanFirstComingDialog;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搭讪界面
 *
 */
public class DashanSwitchFragment extends BaseSwitchFragment {

    public static final int TYPE_DEFAULT = 0;// 默认

    /**
     * Category whose empty results (resultStatus 10 or 6) offer the filter screen instead of the
     * other prompts.
     */
    public static final int TYPE_TALENT = 1;

    /**
     * Treated like the schoolmate and classmate constants: resultStatus 3 for this type leads to
     * the education edit screen.
     */
    public static final int TYPE_SCHOOL = 5;

    /**
     * Category sent as the request type, used as the cache key in AppPreferences, and compared
     * with the parent's current type and with incoming FilterSwipedEvent. onCreate already uses it
     * for the cache lookup and the first request, so a value set later only affects later calls.
     * It defaults to 0 (TYPE_DEFAULT).
     */
    public int typeCode;

    /**
     * Member on top of the stack. It is set from the head of cards after each load and each time
     * the stack advances, and it becomes null once cards is empty.
     */
    AccostMembersResponseBean.Member currentMember;

    /**
     * Last non-null currentMember before the stack advanced. The ignore and interest requests send
     * this member's uid, not currentMember's. It is never reset to null, so it keeps the last
     * outgoing member even after the stack empties.
     */
    AccostMembersResponseBean.Member previousMember;

    /**
     * 大街消息
     */
    ArrayList<MessageIndexBean> messageIndexes;

    /**
     * Set by a matching FilterSwipedEvent and consumed in onResume, which loads the next page and
     * clears it. This defers the reload until the fragment is resumed again.
     */
    boolean pendingRefresh = false;// 搜索筛选标记

    ImageView filterView;

    /**
     * Holds the one-time guide flags (first visit, first left swipe, first right swipe). Each flag
     * is reset just before its dialog is shown, so each dialog appears only once.
     */
    AppPreferences prefs;

    private ImageLoader imageLoader;

    /**
     * Uses a placeholder while loading and for empty URIs, caches in memory and on disk, and
     * scales exactly. It is used for both avatars in the match dialog.
     */
    private DisplayImageOptions displayOptions;

    /**
     * 页数
     */
    private int page = 0;

    /**
     * 加载数据
     */
    private boolean loading = false;

    /**
     * Order matters: initViews finds filterView before setListeners attaches to it, and the cached
     * cards are shown before the network load starts. The load is delayed by one second on the
     * inherited handler, and its result replaces whatever the cache put on screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        setListeners();

        registerProfileReceiver();

        loadCachedMembers();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Increments the field before passing it, so the first delayed load asks for page
                // 1 (0 + 1); loadMembers then stores the value back into the field.
                page++;
                loadMembers(true, typeCode, page);
            }
        }, 1000);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns the inherited cards field itself, so a caller holding the result won't see a later
     * reassignment of cards in onSuccess or loadCachedMembers.
     */
    ArrayList<AccostMembersResponseBean.Member> getMembers() {
        return this.cards;
    }

    /**
     * Binds the adapter to the current cards list, sets the ignore button's three drawables and
     * builds the image options. It must run before setListeners because filterView is looked up
     * here.
     */
    private void initViews() {
        setAdapter(new DashanSwitchAdapter(context, cards));

        setIgnoreButtonResources(R.drawable.selector_btn_dashan_ignore,
                R.drawable.dashan_icon_refusal_press_switch, R.drawable.dashan_icon_refusal_switch);

        prefs = AppPreferences.getInstance(context.getApplicationContext());

        filterView = (ImageView) findView(R.id.ivFilter);

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Wires the filter button, card taps and swipe callbacks. Both exit callbacks report the swipe
     * to analytics and post the matching request. Each then fetches the next page if the stack was
     * already empty when the card left.
     */
    @SuppressLint("NewApi")
    private void setListeners() {
        filterView.setOnClickListener(new OnClickListener() {// 筛选

            @Override
            public void onClick(View v) {//筛选入口点击次数
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Dashan_filter_button));
                Intent i = new Intent();
                i.setClass(context, DashanFilterUI.class);
                // The tab labels are attached only when the parent is a DashanFragment; otherwise
                // the filter screen gets only typeCode.
                if(getParentFragment()!=null && getParentFragment() instanceof DashanFragment){
                    i.putExtra("tabs",(Serializable) ((DashanFragment)getParentFragment()).getLabels());
                }
                i.putExtra("typeCode", typeCode);
                // A saved history with at least one entry redirects the same intent, extras
                // included, to the history screen. A null history, null list or empty list keeps
                // DashanFilterUI.
                DashanFilterInfoHistoryBean dashanFilterInfoHistoryBean = AppPreferences
                        .getInstance(context).getDashanFilterHistory();
                if (dashanFilterInfoHistoryBean != null
                        && dashanFilterInfoHistoryBean.filterInfos != null
                        && dashanFilterInfoHistoryBean.filterInfos.size() > 0) {// 历史搜索页记录判断
                    i.setClass(context, DashanFilterHistoryUI.class);
                }
                startActivity(i);
            }
        });

        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Objects that are not members are ignored; a member opens its profile card by
                // uid.
                if (dataObject instanceof AccostMembersResponseBean.Member) {
                	//查看大杀个人主页次数
                	MobclickAgent.onEvent(context, context.getResources().getString(R.string.Dashan_switch_weave_profile));
                    AccostMembersResponseBean.Member m = (AccostMembersResponseBean.Member) dataObject;

                    Intent i = new Intent(context, SelfCardActivity.class);

                    i.putExtra("uid", m.uid);
                    context.startActivity(i);
                }
            }
        });

        setCardSwipeListener(new CardSwipeListener() {
            /**
             * Called when a card exits the card stack by passing the LEFT
             * border of the card stack.
             *
             * @param dataObject The data object within the top card.
             */
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onLeftCardExit(Object dataObject) {
                // The count is read before the request is posted. When it is 0 the next page is
                // requested, e.g. a page field of 3 asks for page 4.
                int oldSize = getCardCount();

                // 左滑总次数
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Dashan_switch_left_ignore));
                sendIgnoreRequest();
                if (oldSize == 0) {
                    page++;
                    loadMembers(true, typeCode, page);
                }
            }

            /**
             * Called when a card exits the card stack by passing the RIGHT
             * border of the card stack.
             *
             * @param dataObject The data object within the top card.
             */
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onRightCardExit(Object dataObject) {
                // Same flow as the left exit but posts an interest request; a match answer from
                // the server opens the match dialog for that member.
                int oldSize = getCardCount();

                // 右滑总次数
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.Dashan_switch_right_like));
                sendInterestRequest();
                if (oldSize == 0) {
                    page++;
                    loadMembers(true, typeCode, page);
                }
            }

            /**
             * Called when a new card in the card stack becomes the top card.
             */
            @Override
            public void removeFirstObjectInAdapter() {
                // Keeps the outgoing top member as previousMember only when there was one, then
                // takes the head of cards as the new top. When cards is empty, currentMember
                // becomes null but previousMember keeps its value.
                if (currentMember != null) {
                    previousMember = currentMember;
                }
                if (cards.size() > 0) {
                    currentMember = getMembers().get(0);
                } else {
                    currentMember = null;
                }

            }

            /**
             * Called when a card is moving to the left or right in the card
             * stack.
             */
            @Override
            public void onScroll(float scrollProgressPercent) {

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

        });
    }

    /**
     * 获取数据
     *
     * @param showLoading 是否显示转圈提示
     * @param type        类别
     * @param page        页码
     */
    private void loadMembers(boolean showLoading, int type, int page) {

        // The spinner appears only when asked for and when the fragment is visible to the user.
        // refreshForType shows it later if a load is still running when this tab is selected.
        if (showLoading && getUserVisibleHint()) {
            showLoading();
        }

        AccostMembersRequestBean b = new AccostMembersRequestBean();
        b.type = type;
        // The page argument overwrites the field, so retries with page 1 reset paging: a later
        // swipe on an empty stack then asks for page 2.
        this.page = page;
        b.page = this.page;
        b.pageSize = 30;// 获取数据条数,默认传30
        loading = true;// 请求结束后置为false
        HttpClient
                .getInstance(context)
                .post(ApiUrls.ACCOST_MEMBERS,
                        JsonUtil.toJson(b),
                        null,
                        new HttpCallback() {

                            @Override
                            public void onFinish() {

                                // Hides only a spinner this call may have shown; showLoading here
                                // is the method argument captured by the callback.
                                if (showLoading) {
                                    hideLoading();
                                }

                            }

                            @Override
                            public void onNoNetwork() {
                                // On network failure, loading is cleared. If the fragment is still
                                // attached to an activity, the list is replaced with a network
                                // error view whose retry reloads page 1 with the spinner.
                                loading = false;
                                hideLoading();

                                // getActivity is null after the fragment is detached, and in that
                                // case nothing is shown.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            setEmptyView(EmptyViews.createEmptyView(context,
                                                    EmptyViews.TYPE_NETWORK_ERROR,
                                                    new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            loadMembers(true, typeCode,
                                                                    1);
                                                        }
                                                    }));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(NetworkException e) {
                                // Any request error gets the same handling as onNoNetwork.
                                loading = false;
                                hideLoading();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            setEmptyView(EmptyViews.createEmptyView(context,
                                                    EmptyViews.TYPE_NETWORK_ERROR,
                                                    new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            loadMembers(true, typeCode,
                                                                    1);
                                                        }
                                                    }));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(final String response) {
                                try {
                                    // Parsing runs on the callback's thread, and only the UI
                                    // changes are posted to the main thread. A parse exception
                                    // goes to the catch below, and the current cards stay as they
                                    // were.
                                    final AccostMembersResponseBean result = JsonUtil.parseAccostMembers(context, response);

                                    if (getActivity() != null) {

                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (result != null) {
                                                    // Code 0 with data is a normal answer. Code 1 with a
                                                    // non-empty message shows that message as a toast.
                                                    // Any other combination changes nothing.
                                                    if (result.code == 0
                                                            && result.data != null) {
                                                        if (result.data.members != null
                                                                && result.data.members
                                                                .size() != 0) {// 有人可搭讪

                                                            // The page's list replaces cards outright rather
                                                            // than being appended. resetCards runs before the
                                                            // new list is assigned and refreshCards after it,
                                                            // with the first member made current in between.
                                                            ArrayList<AccostMembersResponseBean.Member> members = (ArrayList<AccostMembersResponseBean.Member>) result.data.members;

                                                            resetCards();
                                                            cards = members;
                                                            currentMember = getMembers()
                                                                    .get(0);
                                                            refreshCards();

                                                            // The first-visit guide needs three things: this
                                                            // fragment's type is the parent DashanFragment's
                                                            // current type, the flag is still set, and the
                                                            // fragment is resumed. The flag is reset first, so
                                                            // the guide never shows twice.
                                                            boolean isShow = false;
                                                            Fragment parent = getParentFragment();
                                                            if(parent!=null&&parent instanceof DashanFragment){
                                                               DashanFragment f = (DashanFragment) parent;
                                                                   if(typeCode == f.getCurrentType()){
                                                                       isShow = true;
                                                                   }

                                                            }

                                                            // 显示首次进入搜索小浮层
                                                            if (prefs
                                                                    .isFirstComingDashan() && isShow && isResumed()) {
                                                                prefs.resetFirstComingDashan();
                                                                showFirstComingDialog();
                                                            }
                                                        } else {// 无人可搭讪
                                                            // No members: the stack and this type's saved cache
                                                            // are both cleared, and resultStatus chooses the
                                                            // empty view. Statuses not handled below set no
                                                            // empty view here.
                                                            cards.clear();
                                                            AppPreferences
                                                                    .getInstance(context)
                                                                    .clearAccostMembers(typeCode);
                                                            // The filter view opens DashanFilterUI directly,
                                                            // without the history check that the filter button
                                                            // makes.
                                                            if (result.data.resultStatus == 10) {// 暂仅对TYPE_TALENT添加筛选操作
                                                                if (typeCode == TYPE_TALENT) {
                                                                    setEmptyView(EmptyViews
                                                                            .createEmptyView(context,
                                                                                    EmptyViews.TYPE_DASHAN_ISHR_NOPOSTING,
                                                                                    new OnClickListener() {

                                                                                        @Override
                                                                                        public void onClick(
                                                                                                View v) {
                                                                                            Intent i = new Intent(
                                                                                                    context,
                                                                                                    DashanFilterUI.class);
                                                                            			if(getParentFragment()!=null && getParentFragment() instanceof DashanFragment){
                                                                            				i.putExtra("tabs",(Serializable) ((DashanFragment)getParentFragment()).getLabels());
                                                                            			}
                                                                                            i.putExtra(
                                                                                                    "typeCode",
                                                                                                    typeCode);
                                                                                            startActivity(i);
                                                                                        }
                                                                                    }));
                                                                }
                                                            } else if (result.data.resultStatus == 3) {
                                                                // Status 3 prompts for missing education details for
                                                                // school-like types. The intent with
                                                                // profileOrResumeType 0 is built once and reused on
                                                                // every tap. Other types get no empty view for this
                                                                // status.
                                                                final Intent i = new Intent();
                                                                i.putExtra(
                                                                        "profileOrResumeType",
                                                                        0);
                                                                if (typeCode == Constants.DASHAN_TYPE_SCHOOLMATE
                                                                        || typeCode == TYPE_SCHOOL
                                                                        || typeCode == Constants.DASHAN_TYPE_CLASSMATE) {// 学校信息不完整引导完善页
                                                                    i.setClass(
                                                                            context,
                                                                            EducationInfoEditUI.class);
                                                                    setEmptyView(EmptyViews
                                                                            .createEmptyView(context,
                                                                                    EmptyViews.TYPE_DASHAN_NOEXP_CLASSMATE,
                                                                                    new OnClickListener() {

                                                                                        @Override
                                                                                        public void onClick(
                                                                                                View v) {
                                                                                            startActivity(i);
                                                                                        }
                                                                                    }));
                                                                }

                                                            } else if (result.data.resultStatus == 4) {// 无完整工作经历
                                                                final Intent i = new Intent();
                                                                i.putExtra(
                                                                        "profileOrResumeType",
                                                                        0);
                                                                // The view type starts at 0, and only the industry
                                                                // and colleague types set both it and the target
                                                                // screen.
                                                                int emptyViewType = 0;
                                                                if (typeCode == Constants.DASHAN_TYPE_INDUSTRY) {
                                                                    i.setClass(
                                                                            context,
                                                                            WorkExperienceEditUI.class);
                                                                    emptyViewType = EmptyViews.TYPE_DASHAN_NOEXP_INDUSTRY;
                                                                } else if (typeCode == Constants.DASHAN_TYPE_COLLEAGUE) {
                                                                    i.setClass(
                                                                            context,
                                                                            WorkExperienceEditUI.class);
                                                                    emptyViewType = EmptyViews.TYPE_DASHAN_NOEXP_COLLEAGUE;
                                                                }
                                                                setEmptyView(EmptyViews
                                                                        .createEmptyView(context,
                                                                                emptyViewType,
                                                                                new OnClickListener() {

                                                                                    @Override
                                                                                    public void onClick(
                                                                                            View v) {
                                                                                        startActivity(i);
                                                                                    }
                                                                                }));

                                                            } else if (result.data.resultStatus == 6) {
                                                                // Status 6 gives TYPE_TALENT the same filter prompt
                                                                // as status 10. Every other type gets a no-data view
                                                                // whose button switches the main activity to its
                                                                // message tab, if the host is
                                                                // NewCytavoOfficialMainActivity.
                                                                if (typeCode == TYPE_TALENT) {//获取筛选引导显示
                                                                    setEmptyView(EmptyViews
                                                                            .createEmptyView(context,
                                                                                    EmptyViews.TYPE_DASHAN_ISHR_NOPOSTING,
                                                                                    new OnClickListener() {

                                                                                        @Override
                                                                                        public void onClick(
                                                                                                View v) {
                                                                                            Intent i = new Intent(
                                                                                                    context,
                                                                                                    DashanFilterUI.class);
                                                                            			if(getParentFragment()!=null && getParentFragment() instanceof DashanFragment){
                                                                            				i.putExtra("tabs",(Serializable) ((DashanFragment)getParentFragment()).getLabels());
                                                                            			}
                                                                                            i.putExtra(
                                                                                                    "typeCode",
                                                                                                    typeCode);
                                                                                            startActivity(i);
                                                                                        }
                                                                                    }));
                                                                } else {
                                                                    setEmptyView(EmptyViews
                                                                            .createEmptyView(context,
                                                                                    EmptyViews.TYPE_DASHAN_ISFILTER_NODATA,
                                                                                    new OnClickListener() {

                                                                                        @Override
                                                                                        public void onClick(
                                                                                                View v) {
                                                                                            if (getActivity() != null
                                                                                                    && getActivity() instanceof NewCytavoOfficialMainActivity) {
                                                                                                ((NewCytavoOfficialMainActivity) getActivity())
                                                                                                        .setCurrentTabByTag("message");
                                                                                            }
                                                                                        }
                                                                                    }));
                                                                }
                                                            } else if (result.data.resultStatus == 8) {
                                                                // Status 8 shows the already-handled view, with the
                                                                // same switch to the message tab.
                                                                setEmptyView(EmptyViews
                                                                        .createEmptyView(context,
                                                                                EmptyViews.TYPE_DASHAN_HASHANDLED,
                                                                                new OnClickListener() {

                                                                                    @Override
                                                                                    public void onClick(
                                                                                            View v) {
                                                                                        if (getActivity() != null
                                                                                                && getActivity() instanceof NewCytavoOfficialMainActivity) {
                                                                                            ((NewCytavoOfficialMainActivity) getActivity())
                                                                                                    .setCurrentTabByTag("message");
                                                                                        }
                                                                                    }
                                                                                }));
                                                            }

                                                        }
                                                    } else if (result.code == 1
                                                            && !StringUtils
                                                            .isEmpty(result.message)) {
                                                        Toast.makeText(context,
                                                                result.message,
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    // Exceptions from parsing or from posting the runnable are
                                    // reported to CrashHandler instead of escaping the network
                                    // callback.
                                    CrashHandler.report(e);
                                    e.printStackTrace();
                                } finally {
                                    // Runs once the runnable is posted, not once it has run, so
                                    // loading is already false and the spinner hidden before the
                                    // cards change. It also runs when the fragment has no
                                    // activity.
                                    loading = false;
                                    hideLoading();
                                }

                            }
                        });
    }

    /**
     * Restores this type's saved cards from AppPreferences and makes the first one current.
     * Returns true only when a non-empty list was found; a null or empty cache leaves cards
     * untouched.
     */
    public boolean loadCachedMembers() {
        boolean isLoadedCache = false;
        ArrayList<AccostMembersResponseBean.Member> cached = AppPreferences
                .getInstance(context).getAccostMembers(
                        typeCode);
        if (cached != null && cached.size() > 0) {
            cards = cached;
            resetCards();

            currentMember = getMembers().get(0);
            refreshCards();
            isLoadedCache = true;
        }

        return isLoadedCache;
    }

    /**
     * Stores the current cards under typeCode. It is called from onStop and paired with
     * loadCachedMembers in onCreate, so the stack survives a restart; an empty-result response
     * clears this cache.
     */
    public void saveCachedMembers() {
        AppPreferences.getInstance(context).saveAccostMembers(typeCode, cards);
    }

    /**
     * Posts through the inherited httpClient with this fragment as the poster, so the answer comes
     * back as a BaseResponse event rather than a callback. With no previousMember, the bean is
     * sent with its default field values.
     */
    private void sendIgnoreRequest() {
        AccostIgnoreRequestBean b = new AccostIgnoreRequestBean();
        if (previousMember != null) {
            b.uid = previousMember.uid;
            b.type = typeCode;
            b.isfilter = 0;
        }

        httpClient.post2(ApiUrls.ACCOST_IGNORE, b, BaseResponse.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse event) {
        // Responses are matched by URL and by poster class, not by instance, so every instance of
        // this class on the bus reacts to an ignore answer. The first-left-swipe flag limits the
        // explanation dialog to one showing.
        if (event != null && event.requestParams != null
                && event.requestParams.url != null
                && this.getClass() == event.requestParams.posterClass) {
            if (event.requestParams.url.equals(ApiUrls.ACCOST_IGNORE) && event.code == 0) {
                if (prefs.isFirstSwipeLeftDashan()) {
                    prefs.resetFirstSwipeLeftDashan();
                    showIgnoreDialog(0);
                }
            }
        }
    }

    /**
     * likedMember is captured now, so the match dialog shows the member who was swiped even if
     * previousMember changes before the response arrives.
     */
    private void sendInterestRequest() {
        AccostInterestRequestBean b = new AccostInterestRequestBean();
        final AccostMembersResponseBean.Member likedMember = previousMember;
        if (previousMember != null) {
            b.uid = previousMember.uid;
            b.type = typeCode;
            b.isfilter = 0;
        }
        HttpClient.getInstance(context).post(ApiUrls.ACCOST_INTEREST,
                JsonUtil.toJson(b), new HttpCallback() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(final String response) {
                        // The response is parsed off the main thread; if the fragment has been
                        // detached by then, the result is dropped.
                        final AccostInterestResponseBean data = JsonUtil.parseAccostInterestResponse(response);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (data != null && data.code == 0
                                            && data.data != null) {
                                        // Inner code 2 is a mutual match. Inner code 1 shows the
                                        // right-swipe tip, but only the first time.
                                        if (data.data.code == 2) {// 匹配成功
                                            showMatchDialog(likedMember);
                                        } else if (data.data.code == 1
                                                && prefs
                                                .isFirstSwipeRightDashan()) {// 右滑图标高亮首次
                                            prefs.resetFirstSwipeRightDashan();
                                            showRightSlideDialog();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        // Failures only show a toast and hide the spinner; the request is not
                        // retried and no member state is rolled back.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(context, getString(R.string.network_null),
                                            Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(NetworkException e) {
                        // Errors share the no-network handling.
                        onNoNetwork();
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestFailedEvent event) {
        // Only failures posted by this class are handled. With cards still present, only the
        // spinner is hidden; an empty stack gets the network error view with a page-1 retry.
        if (event == null || event.requestParams.posterClass != this.getClass()) {
            return;
        }
        hideLoading();

        if (cards == null || cards.size() == 0) {
            setEmptyView(EmptyViews.createEmptyView(context,
                    EmptyViews.TYPE_NETWORK_ERROR, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadMembers(true, typeCode, 1);
                        }
                    }));
        }
    }

    /**
     * Any exception while building or showing the dialog, for example with getActivity null after
     * detaching, is reported and swallowed so the caller's flow continues.
     */
    private void showFirstComingDialog() {
        try {
            final DashanFirstComingDialog firstComingDialog = new DashanFirstComingDialog(getActivity());
            firstComingDialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstComingDialog.dismiss();
                }
            });
            firstComingDialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }

    }

    /**
     * Shows the mutual-match dialog with the current user's avatar on the right and the member's
     * on the left when known. Outside touches don't close it. Chat opens a private conversation by
     * the member's uid and dismisses, and continue only dismisses; with a null member, chat does
     * nothing.
     */
    private void showMatchDialog(final AccostMembersResponseBean.Member member) {
        try {
            final CustomResDialog dialog = new CustomResDialog(getActivity(),
                    R.layout.dashan_success);
            final ImageView ivInterestedLeft = (ImageView) dialog
                    .findViewById(R.id.ivInterestedLeft);
            final ImageView ivInterestedRight = (ImageView) dialog
                    .findViewById(R.id.ivInterestedRight);
            final View tvChatNow = dialog.findViewById(R.id.ll_chat_now);
            final View tvContinue = dialog.findViewById(R.id.ll_accost_continue);

            dialog.setCanceledOnTouchOutside(false);
            imageLoader.displayImage(UserSession.currentUser.getAvatar(),
                    ivInterestedRight, displayOptions);
            if (member != null) {
                imageLoader.displayImage(member.avatar,
                        ivInterestedLeft, displayOptions);
            }

            tvChatNow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (member != null) {
                        MobclickAgent.onEvent(context, context.getResources().getString(R.string.Dashan_switch_meet_together_message));
                        Intent i = new Intent(context,
                                NewPrivateMessageChatUI.class);
                        i.putExtra("uid", member.uid);
                        startActivity(i);
                        dialog.dismiss();
                    }
                }
            });

            tvContinue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //接着打招呼次数
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.Dashan_switch_meet_together_goon));
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Explains the ignore action, shown after the first successful ignore response. The single
     * button only dismisses, and exceptions are reported and swallowed.
     */
    private void showIgnoreDialog(int resultCode) {

        try {
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setMessage(R.string.dashan_dialog_ignore_content);
            dialog.setTitle(R.string.dashan_dialog_ignore_title);

            dialog.setSingleButton(R.string.dashan_dialog_ignore_button,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            dialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Tip shown after the first right swipe answered with inner code 1. Its button only dismisses,
     * and it is built with context rather than getActivity.
     */
    private void showRightSlideDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(context,
                    R.layout.dlg_dashan_switch_right_slide);
            TextView btn = (TextView) dialog.findViewById(R.id.tvGo);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        context.unregisterReceiver(profileChangeReceiver);
    }

    /**
     * Called from onCreate to register for the profile-change action on the inherited context;
     * onDestroy unregisters it.
     */
    private void registerProfileReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_profileinfo_Send");
        context.registerReceiver(profileChangeReceiver, intentFilter);
    }

    /**
     * Created together with the fragment, so it already exists when onCreate registers it; it only
     * checks the action.
     */
    private BroadcastReceiver profileChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "change_profileinfo_Send")) {

            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A filter change received while away is applied here. The next page is loaded with the
        // spinner (e.g. a page field of 2 asks for page 3), and the flag is cleared so a later
        // resume doesn't reload again.
        if (pendingRefresh) {
            page++;
            loadMembers(true, typeCode, page);
            pendingRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saving on every stop keeps the per-type cache matching the stack the user left.
        saveCachedMembers();

    }

    /**
     * Called with the type now selected. A load still in flight gets its spinner back. With cards
     * present and a matching type, the first-visit guide shows once; with no cards, the guide
     * waits for a successful load in loadMembers.
     */
    public void refreshForType(int type) {
        if (loading) {
            //切换之后进来显示loading
            showLoading();
        }

        if (cards != null && cards.size() > 0) {
            //显示引导浮层
            if(prefs.isFirstComingDashan() && type == typeCode){
                prefs.resetFirstComingDashan();
                showFirstComingDialog();
            }
        }
    }

    /**
     * 职位,学校变化广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExperinceChangedEvent event) {
        // Any non-null event reloads from page 1 with the spinner, which also resets paging to 1.
        if (event != null) {
            loadMembers(true, typeCode, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterSwipedEvent event) {

        // Only dashan filter events for this fragment's own typeCode set the flag; the reload
        // waits for onResume.
        if (event != null && event.filterType == FilterSwipedEvent.FILTER_TYPE_DASHAN && event.typeCode == typeCode) {
            pendingRefresh = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
