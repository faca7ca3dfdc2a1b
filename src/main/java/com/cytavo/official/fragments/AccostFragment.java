/*
 * Shows one tab of a swipeable deck of member cards and reports each swipe to the server as a like
 * (right) or an ignore (left). onCreate first shows the deck cached for this tab, then loads page
 * 1 from the network after a one-second delay. Swipes that reach index 0 fetch the next page, and
 * an empty result shows a status-specific empty view with a way forward. The
 * currentMember/lastMember pair tracks which card a swipe refers to, and one-time hint dialogs are
 * gated by flags in AppPreferences. Ignore replies, request errors, experience changes and filter
 * changes all arrive as EventBus events on the main thread.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.DashanListAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AccostIgnoreRequestBean;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.AccostMembersRequestBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.DashanFilterInfoBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.HintCarouselDialog;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.DashanFilterHistoryUI;
import com.cytavo.official.ui.DashanFilterUI;
import com.cytavo.official.ui.EducationInfoEditUI;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.ui.WorkExperienceEditUI;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 招呼
 *
 */
public class AccostFragment extends BaseCardFragment {

    /**
     * Application-scoped preferences, assigned in initViews. They hold the one-time flags for the
     * first left swipe, first right swipe and first visit, and each dialog resets its flag before
     * it opens.
     */
    AppPreferences     prefs;

    ArrayList<MessageIndexBean> messageIndexList;

    ImageView                   filterButton;

    /**
     * Category code for this deck. It is sent as the type of the member, like and ignore requests,
     * and it keys the per-tab card cache. It is also compared with filter events, the parent's
     * current lab id and the tab position.
     */
    public int                  tabType = 0;

    /**
     * Tab codes compared against tabType. TYPE_TALENT gets the job-posting empty views for result
     * statuses 10 and 6. TYPE_SCHOOL shares the education branch of status 3 with the schoolmate
     * and classmate constants.
     */
    public static final int     TYPE_DEFAULT = 0;

    public static final int     TYPE_TALENT  = 1;

    public static final int     TYPE_SCHOOL  = 5;

    /**
     * Avatar options for the match dialog: a placeholder while loading or when the URI is empty,
     * memory and disk caching, and exact scaling to the view.
     */
    private DisplayImageOptions displayOptions;

    private ImageLoader         imageLoader;

    /**
     * Set by a FilterSwipedEvent that matches this tab. onResume turns it into a single reload of
     * the next page and clears it, so the deck refreshes once when the user comes back.
     */
    boolean                     pendingRefresh = false;

    /**
     * Last page number requested. It starts at 0, so the delayed first load in onCreate asks for
     * page 1. Every loadMembers call overwrites it with its argument, so a retry with page 1
     * restarts the count.
     */
    private int                 page           = 0;

    /**
     * True from the moment a member request is sent until its callback finishes. onTabSelected
     * reads it to show the spinner again when a request is still running.
     */
    private boolean             loading        = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        return root;
    }

    /**
     * Wires the filter button, card taps and swipe outcomes. It is called once from onCreate after
     * initViews, because filterButton and prefs are assigned there.
     */
    @SuppressLint("NewApi")
    private void bindListeners() {
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the filter tap, then builds the intent for the filter screen with the lab
                // tabs and this tab's code.
                EventTracker.onEvent(context, context.getResources()
                        .getString(R.string.Dashan_filter_button));
                Intent intent = new Intent();
                intent.setClass(context, DashanFilterUI.class);
                // The tab list is attached only when this fragment is nested in
                // AccostLabsTabFragment, so the filter screen can show the same labs.
                if (getParentFragment() != null && getParentFragment() instanceof AccostLabsTabFragment) {
                    intent.putExtra("tabs", (Serializable)((AccostLabsTabFragment)getParentFragment()).getLabItems());
                }
                intent.putExtra("typeCode", tabType);
                // If the saved filter history has at least one entry, the target class switches to
                // the history screen and the extras are kept. A null history or an empty list
                // keeps DashanFilterUI.
                DashanFilterInfoHistoryBean bean = AppPreferences.getInstance(context).getDashanFilterHistory();
                if (bean != null) {
                    ArrayList<DashanFilterInfoBean> beanList = bean.filterInfos;
                    if (beanList != null && beanList.size() > 0) {
                        intent.setClass(context, DashanFilterHistoryUI.class);
                    }
                }
                startActivity(intent);
            }
        });

        setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Only member cards open a profile page, keyed by the member uid; any other
                // adapter object is ignored.
                if (dataObject instanceof AccostMembersResponseBean.Member) {
                    EventTracker.onEvent(context, context.getResources()
                            .getString(R.string.Dashan_switch_weave_profile));
                    AccostMembersResponseBean.Member user = (AccostMembersResponseBean.Member)dataObject;
                    Intent intent = new Intent(context, SelfCardActivity.class);
                    intent.putExtra("uid", user.uid);
                    context.startActivity(intent);
                }
            }
        });

        setCardExitListener(new CardExitListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onRightCardExit(Object dataObject) {
                // The card index is read before the like is sent. An index of 0 loads the next
                // page; for example, after the first load page 1 becomes page 2 and 30 more
                // members are requested.
                int index = getCardIndex();
                EventTracker.onEvent(context, context.getResources()
                        .getString(R.string.Dashan_switch_right_like));
                // The like goes to lastMember, which removeFirstObjectInAdapter sets to the card
                // that was current before it ran.
                sendLikeRequest();
                if (index == 0) {
                    page++;
                    loadMembers(true, tabType, page);
                }
            }

            @Override
            public void removeFirstObjectInAdapter() {
                // Shifts the tracking pair. The card that was current becomes lastMember, and
                // lastMember keeps its old value when current is null. The new head of cards
                // becomes current, or null when the deck is empty. The like request, the ignore
                // request and the match dialog all read lastMember.
                if (currentMember != null) {
                    lastMember = currentMember;
                }
                if (cards.size() > 0) {
                    currentMember = getMembers().get(0);
                }
                else {
                    currentMember = null;
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onLeftCardExit(Object dataObject) {
                int index = getCardIndex();
                EventTracker.onEvent(context, context.getResources()
                        .getString(R.string.Dashan_switch_left_ignore));
                // Same paging rule as a right swipe: the ignore is reported for lastMember, and
                // index 0 triggers the next page.
                sendIgnoreRequest();
                if (index == 0) {
                    page++;
                    loadMembers(true, tabType, page);
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }
        });
    }

    /**
     * Posts an interest in lastMember under tabType with isfilter 0. The reply is parsed off the
     * UI thread, and the dialogs are posted to it only while the fragment still has an activity.
     */
    private void sendLikeRequest() {
        AccostInterestRequestBean bean = new AccostInterestRequestBean();
        if (lastMember != null) {
            bean.uid = lastMember.uid;
            bean.type = tabType;
            bean.isfilter = 0;
        }
        String result = JsonUtil.toJson(bean);
        NetworkManager.getInstance(context).requestSimple(ApiUrls.accostInterestUrl, result,
                new ResultListener() {
                    @Override
                    public void onResult(final String result) {
                        final AccostInterestResponseBean bean = JsonUtil.parseAccostInterestResponse(result);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply with code 0 and data.code 2 means the like matched
                                    // and opens the match dialog. data.code 1 shows the
                                    // right-swipe hint on the first such swipe only. Any other
                                    // result does nothing.
                                    if (bean != null && bean.code == 0
                                            && bean.data != null) {
                                        int dataCode = bean.data.code;
                                        if (dataCode == 2) {
                                            // 匹配成功
                                            showMatchSuccessDialog();
                                        } else if (dataCode == 1) {
                                            // The flag is reset before the dialog is shown, so the
                                            // hint is not offered again even if showing it fails
                                            // and is only logged.
                                            if (prefs.isFirstSwipeRightDashan()) {
                                                prefs.resetFirstSwipeRightDashan();
                                                showSwitchRightDialog();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // The toast and spinner dismissal run on the UI thread. onFailure calls this
                    // method, so both error paths behave the same.
                    @Override
                    public void onNoNetwork() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,
                                            getString(R.string.network_null),
                                            Toast.LENGTH_SHORT).show();
                                    dismissLoading();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        onNoNetwork();
                    }

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onSend() {
                    }

                });
    }

    /**
     * Sends the ignore through NetworkRequester with this fragment as poster and BaseResponse as
     * the reply type. The reply is not handled here but in onEventMainThread(BaseResponse), which
     * matches the ignore URL and this class as poster.
     */
    private void sendIgnoreRequest() {
        AccostIgnoreRequestBean bean = new AccostIgnoreRequestBean();
        if (lastMember != null) {
            bean.uid = lastMember.uid;
            bean.type = tabType;
            bean.isfilter = 0;
        }

        NetworkRequester.postRequest(ApiUrls.accostIgnoreUrl, bean, BaseResponse.class, this, null);
    }

    /**
     * Card currently at the head of the deck, set from the first element of cards whenever the
     * deck is replaced or a card is removed.
     */
    AccostMembersResponseBean.Member currentMember;

    /**
     * Card that was current before the last removal, meaning the one just swiped. Like, ignore,
     * match avatar and chat target all use it.
     */
    AccostMembersResponseBean.Member lastMember;

    private void initViews() {
        // The adapter is built over the current cards list. loadMembers and loadCachedMembers
        // later replace that list and call refreshAdapter.
        setAdapter(new DashanListAdapter(context, cards));
        setButtonIcons(R.drawable.selector_btn_dashan_ignore,
                R.drawable.dashan_icon_refusal_press_switch, R.drawable.dashan_icon_refusal_switch);
        // prefs must be assigned here, before the delayed load, any network reply or any event
        // handler reads it.
        prefs = AppPreferences.getInstance(context.getApplicationContext());
        filterButton = (ImageView)findViewById(R.id.ivFilter);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Registered on context in onCreate and unregistered in onDestroy. The two calls must stay
     * paired, because Android throws IllegalArgumentException when unregistering a receiver that
     * was never registered.
     */
    private void registerProfileReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_profileinfo_Send");
        context.registerReceiver(changeProfileReceiver, intentFilter);
    }

    private BroadcastReceiver changeProfileReceiver = new BroadcastReceiver() {
                                                        @Override
                                                        public void onReceive(Context context,
                                                                Intent intent) {
                                                            String action = intent.getAction();
                                                            if (action
                                                                    .equals("change_profileinfo_Send")) {
                                                            }
                                                        }
                                                    };

    /**
     * Returns the base deck list itself, not a copy, so get(0) here is the same element as
     * cards.get(0).
     */
    ArrayList<AccostMembersResponseBean.Member> getMembers() {
        return cards;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The swipe view and views are set before the listeners are bound, and the
        // cached deck is shown at once. The network load then runs 1000 ms later through the
        // handler, raising page from 0 to 1.
        setSwipeView(swipeView);
        initViews();
        bindListeners();
        registerProfileReceiver();

        loadCachedMembers();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                loadMembers(true, tabType, page);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from PageStack and unregisters the receiver added in onCreate.
        PageStack.getInstance().removeFragment(this);
        context.unregisterReceiver(changeProfileReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        if (response == null) {
            return;
        }
        RequestConfig requestConfig = response.requestParams;
        if (requestConfig == null) {
            return;
        }
        String url = requestConfig.url;
        if (url == null) {
            return;
        }

        // before update when request from other class,will skip parse this
        // result
        Class<?> posterClass = requestConfig.posterClass;
        if (AccostFragment.class != posterClass) {
            return;
        }

        // A successful ignore (code 0) shows the ignore hint the first time only. The flag is
        // reset before the dialog is built.
        if (url.equals(ApiUrls.accostIgnoreUrl)) {
            if (response.code == 0) {
                if (prefs.isFirstSwipeLeftDashan()) {
                    prefs.resetFirstSwipeLeftDashan();
                    showIgnoreDialog(0);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes a filter change recorded while another screen was in front: it loads the next
        // page once and clears the flag.
        if (pendingRefresh) {
            page++;
            loadMembers(true, tabType, page);
            pendingRefresh = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the deck whenever the fragment stops, so the next onCreate can show it before the
        // network reply arrives.
        saveCachedMembers();
    }

    public void saveCachedMembers() {
        // The cache is keyed by tabType, so each tab keeps its own deck.
        AppPreferences.getInstance(context).saveAccostMembers(tabType, cards);
    }

    public boolean loadCachedMembers() {
        // When the cache for tabType holds at least one member, it replaces cards, makes the first
        // member current, refreshes the adapter and returns true. A null or empty cache leaves the
        // deck unchanged and returns false.
        ArrayList<AccostMembersResponseBean.Member> members1 = AppPreferences.getInstance(context).getAccostMembers(tabType);
        if (members1 != null && members1.size() > 0) {
            cards = members1;
            clearAdapter();
            currentMember = getMembers().get(0);
            refreshAdapter();
            return true;
        }
        return false;
    }

    private void showIgnoreDialog(int resId) {
        // Builds a one-button dialog from fixed strings, and the button only dismisses it. Any
        // exception is logged through CrashHandler instead of propagating.
        try {
            CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setMessage(R.string.dashan_dialog_ignore_content);
            dialog.setTitle(R.string.dashan_dialog_ignore_title);
            dialog.setSingleButton(R.string.dashan_dialog_ignore_button, new View.OnClickListener() {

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

    private void showSwitchRightDialog() {
        try {
            // Layout-based hint shown after the first liked swipe. Its Go text only dismisses it,
            // and errors are logged as in the other dialogs.
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.dlg_dashan_switch_right_slide);
            TextView tvGo = (TextView)dialog.findViewById(R.id.tvGo);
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

    private void showMatchSuccessDialog() {
        try {
            // Built on getActivity(), not the stored context. Outside taps cannot cancel it, so
            // the user must pick chat or continue.
            final CustomResDialog dialog = new CustomResDialog(getActivity(), R.layout.dashan_success);
            ImageView ivInterestedLeft = (ImageView)dialog.findViewById(R.id.ivInterestedLeft);
            ImageView ivInterestedRight = (ImageView)dialog.findViewById(R.id.ivInterestedRight);
            View llChatNow = dialog.findViewById(R.id.ll_chat_now);
            View llContinue = dialog.findViewById(R.id.ll_accost_continue);
            dialog.setCanceledOnTouchOutside(false);
            // The right image is the signed-in user's avatar and the left one is the matched
            // member. The left image is loaded only when lastMember is known.
            imageLoader.displayImage(UserSession.currentUser.getAvatar(), ivInterestedRight, displayOptions);
            if (lastMember != null) {
                imageLoader.displayImage(lastMember.avatar, ivInterestedLeft, displayOptions);
            }
            llChatNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat opens only when lastMember is set, passing its uid. Otherwise the tap
                    // does nothing and the dialog stays open.
                    if (lastMember != null) {
                        // 打点
                        EventTracker.onEvent(context, context.getResources()
                                .getString(R.string.Dashan_switch_meet_together_message));
                        Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                        intent.putExtra("uid", lastMember.uid);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            // Continue only logs the event and closes the dialog, leaving the deck as it is.
            llContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 打点
                    EventTracker.onEvent(context, context.getResources()
                            .getString(R.string.Dashan_switch_meet_together_goon));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    private void showGuideDialog() {
        try {
            // Carousel hint whose confirm button only dismisses it. Both callers reset the
            // first-visit flag before calling this.
            final HintCarouselDialog dialog = new HintCarouselDialog(getActivity());
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of 30 members of the given type and replaces the whole deck with the
     * result; it does not append. The response is handled on the UI thread. A non-empty list
     * becomes the new deck. An empty list clears the deck and cache and shows an empty view chosen
     * by resultStatus. Network errors show a retry view that restarts at page 1.
     */
    private void loadMembers(boolean showProgress, final int type, final int page) {
        // The spinner appears only when asked for and the fragment is user-visible. onTabSelected
        // shows it again if this tab is selected while the request is still running.
        if (showProgress && getUserVisibleHint()) {
            showLoading();
        }

        AccostMembersRequestBean bean = new AccostMembersRequestBean();
        bean.type = type;
        // The argument is stored before the request is built. For example, loadMembers(true,
        // tabType, 1) from a retry sets page to 1, and the next index-0 swipe asks for 2.
        this.page = page;
        bean.page = this.page;
        bean.pageSize = 30;
        // Cleared in the finally block of onResult and in both error callbacks.
        loading = true;
        NetworkManager.getInstance(context).requestPost(ApiUrls.accostMembersUrl,
                JsonUtil.toJson(bean), null, new MessageCallback() {
                    @Override
                    public void onResult(final String result) {
                        try {
                            final AccostMembersResponseBean bean = JsonUtil.parseAccostMembers(context, result);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A null bean posts nothing. Success needs code 0 and
                                        // non-null data.
                                        if (bean != null) {
                                            if (bean.code == 0 && bean.data != null) {
                                                if (bean.data.members != null &&
                                                        bean.data.members.size() != 0) {
                                                    List<AccostMembersResponseBean.Member> members2 = bean.data.members;
                                                    ArrayList<AccostMembersResponseBean.Member> tmpList = (ArrayList<AccostMembersResponseBean.Member>)members2;
                                                    // The adapter is cleared before cards is swapped.
                                                    // The first new member then becomes current before
                                                    // the adapter refreshes.
                                                    clearAdapter();
                                                    cards = tmpList;
                                                    currentMember = getMembers().get(0);
                                                    refreshAdapter();
                                                    boolean needShowGuideDialog = false;
                                                    // The guide is shown only when this tab's code
                                                    // equals the parent's current lab id, the fragment
                                                    // is resumed, and the first-visit flag is still set.
                                                    // The flag is reset before showing.
                                                    Fragment fragment = getParentFragment();
                                                    if (fragment != null && fragment instanceof AccostLabsTabFragment) {
                                                        AccostLabsTabFragment f = (AccostLabsTabFragment)fragment;
                                                        if (tabType == f.getCurrentLabId()) {
                                                            needShowGuideDialog = true;
                                                        }
                                                    }
                                                    // 显示引导对话框
                                                    if (prefs.isFirstComingDashan() && needShowGuideDialog &&
                                                            isResumed()) {
                                                        prefs.resetFirstComingDashan();
                                                        // 显示引导对话框
                                                        showGuideDialog();
                                                    }
                                                    // Returning here skips the code-1 toast check below.
                                                    return;
                                                }
                                                // 处理无数据情况
                                                else {
                                                    // With no members, the deck and the saved cache for
                                                    // this tab are emptied, so the next onCreate does
                                                    // not show old cards. resultStatus then picks the
                                                    // empty view.
                                                    cards.clear();
                                                    AppPreferences.getInstance(context).clearAccostMembers(tabType);
                                                    int resultStatus = bean.data.resultStatus;
                                                    // Status 10 shows the no-posting view only on the
                                                    // talent tab; its action opens the filter screen
                                                    // with the lab tabs and this tab's code. On other
                                                    // tabs nothing is shown, but the method still
                                                    // returns.
                                                    if (resultStatus == 10) {
                                                        if (tabType == TYPE_TALENT) {
                                                            showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_DASHAN_ISHR_NOPOSTING, new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View view) {
                                                                    Intent intent = new Intent(context, DashanFilterUI.class);
                                                                    if (getParentFragment() != null && getParentFragment() instanceof AccostLabsTabFragment) {
                                                                        intent.putExtra("tabs", (Serializable)((AccostLabsTabFragment)getParentFragment()).getLabItems());
                                                                    }
                                                                    intent.putExtra("typeCode", tabType);
                                                                    startActivity(intent);
                                                                }
                                                            }));
                                                        }
                                                        return;
                                                    }
                                                    // 教育经历
                                                    else if (resultStatus == 3) {
                                                        // Status 3 points the user to education editing, but
                                                        // only on the schoolmate, school and classmate tabs.
                                                        // Other tabs show nothing and return.
                                                        final Intent intent = new Intent();
                                                        intent.putExtra("profileOrResumeType", 0);
                                                        switch (tabType) {
                                                        case Constants.DASHAN_TYPE_SCHOOLMATE:
                                                        case TYPE_SCHOOL:
                                                        case Constants.DASHAN_TYPE_CLASSMATE:
                                                            // 学历
                                                            intent.setClass(context, EducationInfoEditUI.class);
                                                            showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_DASHAN_NOEXP_CLASSMATE, new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View view) {
                                                                    startActivity(intent);
                                                                }
                                                            }));
                                                            break;
                                                        default:
                                                            break;
                                                        }
                                                        return;
                                                    }
                                                    // 工作经历
                                                    else if (resultStatus == 4) {
                                                        // Status 4 sends both the industry and colleague
                                                        // tabs to work-experience editing, each with its own
                                                        // empty-view type.
                                                        final Intent intent = new Intent();
                                                        intent.putExtra("profileOrResumeType", 0);
                                                        int emptyViewType = 0;
                                                        switch (tabType) {
                                                        case Constants.DASHAN_TYPE_INDUSTRY:
                                                            intent.setClass(context, WorkExperienceEditUI.class);
                                                            emptyViewType = EmptyViews.TYPE_DASHAN_NOEXP_INDUSTRY;
                                                            break;
                                                        case Constants.DASHAN_TYPE_COLLEAGUE:
                                                            intent.setClass(context, WorkExperienceEditUI.class);
                                                            emptyViewType = EmptyViews.TYPE_DASHAN_NOEXP_COLLEAGUE;
                                                            break;
                                                        }
                                                        showEmptyView(EmptyViews.createEmptyView(context, emptyViewType, new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View view) {
                                                                startActivity(intent);
                                                            }
                                                        }));
                                                        return;
                                                    }
                                                    else if (resultStatus == 6) {
                                                        // Status 6 on the talent tab reuses the no-posting
                                                        // view that leads to the filter screen. Other tabs
                                                        // get the filter-no-data view, whose action switches
                                                        // the main activity to its message tab.
                                                        if (tabType == TYPE_TALENT) {
                                                            showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_DASHAN_ISHR_NOPOSTING, new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View view) {
                                                                    Intent intent = new Intent(context, DashanFilterUI.class);
                                                                    if (getParentFragment() != null && getParentFragment() instanceof AccostLabsTabFragment) {
                                                                        intent.putExtra("tabs", (Serializable)((AccostLabsTabFragment)getParentFragment()).getLabItems());
                                                                    }
                                                                    intent.putExtra("typeCode", tabType);
                                                                    startActivity(intent);
                                                                }
                                                            }));
                                                        }
                                                        else {
                                                            showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_DASHAN_ISFILTER_NODATA, new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View view) {
                                                                    if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
                                                                        ((NewCytavoOfficialMainActivity)getActivity()).setCurrentTabByTag("message");
                                                                    }
                                                                }
                                                            }));
                                                        }
                                                        return;
                                                    }
                                                    else if (resultStatus == 8) {
                                                        // Status 8 shows the already-handled view, which
                                                        // also switches to the message tab when the host is
                                                        // the main activity.
                                                        showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_DASHAN_HASHANDLED, new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View view) {
                                                                if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
                                                                    ((NewCytavoOfficialMainActivity)getActivity()).setCurrentTabByTag("message");
                                                                }
                                                            }
                                                        }));
                                                        return;
                                                    }
                                                }
                                            }
                                            // Reached when code is not 0, data is null, or
                                            // resultStatus matches none of the branches above.
                                            // Only code 1 with a non-empty message shows a toast.
                                            if (bean.code == 1 &&
                                                    !StringUtils.isEmpty(bean.msg)) {
                                                Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Parsing or posting errors are logged. The finally block still clears
                            // the loading flag and hides the spinner.
                            CrashHandler.saveCrashLog(e);
                            e.printStackTrace();
                        } finally {
                            // This runs once the UI work has been posted, not after it has run.
                            loading = false;
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        // Clears the loading state first, then shows the network-error view on the
                        // UI thread if an activity is still attached.
                        loading = false;
                        dismissLoading();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            // The retry always restarts from page 1, which also
                                            // resets the page field.
                                            loadMembers(true, tabType, 1);
                                        }
                                    }));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        // Failure is handled the same way as having no network: the error view
                        // offers a retry from page 1.
                        loading = false;
                        dismissLoading();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            loadMembers(true, tabType, 1);
                                        }
                                    }));
                                }
                            });
                        }
                    }

                    @Override
                    public void parseResult(String result) {
                        // Hides the spinner only when this call showed one.
                        if (showProgress) {
                            dismissLoading();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // Handles request-level errors posted for this class. The spinner is hidden, and the error
        // view with a page-1 retry appears only when the deck is null or empty; otherwise the
        // existing cards stay on screen.
        if (holder == null || holder.params.posterClass != AccostFragment.class) {
            return;
        }
        dismissLoading();
        if (cards == null || cards.size() == 0) {
            showEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    loadMembers(true, tabType, 1);
                }
            }));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExperinceChangedEvent event) {
        // Any experience-changed event reloads from page 1, because edited education or work
        // details can change the empty-view status.
        if (event != null) {
            loadMembers(true, tabType, 1);
        }
    }

    public void onTabSelected(int position) {
        // Puts the spinner back when a load is still running, then shows the guide once. That
        // happens only if cards exist and the selected position equals tabType.
        if (loading) {
            showLoading();
        }

        if (cards != null && cards.size() > 0) {
            if (prefs.isFirstComingDashan() && position == tabType) {
                prefs.resetFirstComingDashan();
                // 显示引导对话框
                showGuideDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterSwipedEvent event) {
        if (event == null) {
            return;
        }
        // Only dashan filter events for this tab's code mark a refresh. The reload itself waits
        // for onResume.
        if (event.filterType == FilterSwipedEvent.FILTER_TYPE_DASHAN
                && event.typeCode == tabType) {
            pendingRefresh = true;
        }
    }

}
