package com.cytavo.official.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.adapters.ConversationAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AllReadRequestBean;
import com.cytavo.official.bean.BatchchatRequestBean;
import com.cytavo.official.bean.IMOperateResponseBean;
import com.cytavo.official.bean.MessageNormalEvent;
import com.cytavo.official.bean.NewOpenersResponseBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.eventbus.ClearUnreadCountEvent;
import com.cytavo.official.cache.im.eventbus.LeaveGroupEvent;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.eventbus.GetUnreadSlideCountEvent;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageUnreadCountUpdateEvent;
import com.cytavo.official.eventbus.NetworkStateChangeEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ApplyBackListActivity;
import com.cytavo.official.ui.ApplyBackListStudentActivity;
import com.cytavo.official.ui.HrInviteActivity;
import com.cytavo.official.ui.InviteActivityNew;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.NotificationActivity;
import com.cytavo.official.ui.TalentPoolInviteListActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.AsyncExecutor;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表
 */
public class ConversationListFragment extends NewBaseFragment {

    private static boolean sLoaded = false;
    /**
     * 页面尺寸
     */
    public static final int PAGE_SIZE = 10;

    public static final int FLAG_NONE = 0x00000000;

    /**
     * 消息总数
     */
    TextView mCountView;
    private int mPageIndex = 0;

    /**
     * 普通浏览模式
     */
    public static final int MODE_NORMAL = 0x00000000;

    /**
     * 编辑模式
     */
    public static final int MODE_EDIT = 0x00000001;

    /**
     * 下拉刷新列表
     */
    private PullToRefreshListView mRefreshList;

    /**
     * 列表
     */
    private ListView mListView;

    /**
     * 空提示
     */
    private View mEmptyView;

    /**
     * 空提示
     */
    private TextView mGuideView;

    /**
     * 活动邀约按钮
     */
    private Button mEventButton;

    /**
     * List Adapter
     */
    private ConversationAdapter mAdapter;

    /**
     * 对话数据
     */
    private List<ConversationBean> mConversations = Collections.synchronizedList(new ArrayList<ConversationBean>());

    protected MManagerDao mMessageDao;

    protected CytavoApp mApp;

    private int mCurrentUid;

    private ImageLoader mImageLoader = ImageLoader.getInstance();



    private DisplayImageOptions mAvatarOptions;

    AppPreferences mHelper;

    private int mEditMode;

    /**
     * 标题
     */
    private TextView mTitleView;

    private TextView mReadAllButton;

    private TextView mAllChoiceButton;

    private TextView mDeleteButton;

    private TextView mEditButton;

    private int mSelectMode;

    private RelativeLayout mReadAndDelLayout;

    private int mSelectAllState;

    FrameLayout mMenuFrame;

    CustomResDialog mReplyDialog;


    private List<ConversationBean> mSelectedConversations = new ArrayList<ConversationBean>();


    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_message);
        // The uid must be read before initViews, because the adapter is created with mCurrentUid.
        mCurrentUid = StringUtils.toInt(CytavoApp.getUid());
        mApp = (CytavoApp) getActivity().getApplication();
        mMessageDao = DaoUtils.getManagerDao(getActivity().getApplicationContext());
        mImageLoader = ImageLoader.getInstance();
        mAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The receiver is registered on the activity here and unregistered in onDestroy. The two
        // calls must stay paired.
        registerUnreadReceiver();
        this.initViews();
        this.setupListeners();
        this.updateUnreadBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageStack.getInstance().removeFragment(this);
        // This drops any queued list results and the pending tip runnable, so no queued result is
        // applied after destroy.
        mHandler.removeCallbacksAndMessages(null);
        ViewRecycler.clearList(mConversations);
        mCurrentUid = 0;
        unregisterUnreadReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateChangeEvent event) {
        this.updateTitle();
    }

    @Override
    public void onResume() {
        // Every resume reloads the conversations from the local database.
        loadConversations(true);
        EventTracker.onEvent(getActivity(), "MesListInterview");
        super.onResume();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. What
     * 0 carries the list that loadConversations queried on a background thread. The UI and the
     * shared list are then only touched from the handler's thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (mRefreshList != null) {
                        mRefreshList.onRefreshComplete();
                    }
                    List<ConversationBean> datas = (List<ConversationBean>) msg.obj;
                    if (datas != null) {
                        // The list is refilled in place rather than replaced because the adapter
                        // holds a reference to it. The elements are copied across first, so
                        // clearing the DAO result at the end leaves the displayed list intact.
                        mConversations.clear();
                        mConversations.addAll(datas);
                        if (mConversations.isEmpty() || mConversations.size() == 0) {
                            mEditButton.setVisibility(View.GONE);
                        } else {
                            mEditButton.setVisibility(View.VISIBLE);
                        }
                        removeNotifyConversation();
                        mAdapter.notifyDataSetChanged();
                        mHandler.post(mTipRunnable);
                        updateEmptyView();
                        fetchMissingProfiles();
                        datas.clear();
                    }
                    break;
            }
        }
    };

    private String mReplyText = "";
    private List<String> mSelectedUids = new ArrayList<String>();

    /**
     * 打招呼弹框
     */
    private void showReplyDialog(final List<ConversationBean> finalSelectedConversations) {
        mSelectedConversations.clear();
        mSelectedUids.clear();
        // Any exception while building the dialog is printed and swallowed. In that case the
        // dialog is simply not shown.
        try {
            EventTracker.onEvent(getActivity(), "Mes_ReplyNotice");
            mReplyDialog = new CustomResDialog(context, R.layout.reply_back_all_dlg);
            mReplyDialog.setCanceledOnTouchOutside(false);
            LinearLayout imgDel = (LinearLayout) mReplyDialog.findViewById(R.id.img_del);
            final View choiceButton = mReplyDialog.findViewById(R.id.choice_linearlayoutBtn);
            final LinearLayout replyLayout1 = (LinearLayout) mReplyDialog.findViewById(R.id.ll_repaly1);
            final LinearLayout replyLayout2 = (LinearLayout) mReplyDialog.findViewById(R.id.ll_repaly2);
            final LinearLayout replyLayout3 = (LinearLayout) mReplyDialog.findViewById(R.id.ll_repaly3);
            final TextView replyText1 = (TextView) mReplyDialog.findViewById(R.id.tv_repaly1);
            final TextView replyText2 = (TextView) mReplyDialog.findViewById(R.id.tv_repaly2);
            final TextView replyText3 = (TextView) mReplyDialog.findViewById(R.id.tv_repaly3);

            // One of the three reply texts is preselected at random, so mReplyText is never empty
            // when the dialog first appears.
            int randomInt = new Random().nextInt(3);
            switch (randomInt) {
                case 0:
                    this.mReplyText = replyText1.getText().toString();
                    replyLayout1.setBackgroundColor(Color.parseColor("#FFDFF4F5"));
                    replyLayout2.setBackgroundColor(Color.WHITE);
                    replyLayout3.setBackgroundColor(Color.WHITE);
                    break;
                case 1:
                    this.mReplyText = replyText2.getText().toString();
                    replyLayout2.setBackgroundColor(Color.parseColor("#FFDFF4F5"));
                    replyLayout1.setBackgroundColor(Color.WHITE);
                    replyLayout3.setBackgroundColor(Color.WHITE);
                    break;
                case 2:
                    this.mReplyText = replyText3.getText().toString();
                    replyLayout3.setBackgroundColor(Color.parseColor("#FFDFF4F5"));
                    replyLayout2.setBackgroundColor(Color.WHITE);
                    replyLayout1.setBackgroundColor(Color.WHITE);
                    break;
            }
            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReplyDialog.isShowing()) {
                        EventTracker.onEvent(getActivity(), "Mes_ReplyNoticeClose");
                        mReplyDialog.dismiss();
                    }
                }
            });
            replyLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReplyText = replyText1.getText().toString();
                    replyLayout1.setBackgroundColor(Color.parseColor("#FFDFF4F5"));
                    replyLayout2.setBackgroundColor(Color.WHITE);
                    replyLayout3.setBackgroundColor(Color.WHITE);
                }
            });
            replyLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReplyText = replyText2.getText().toString();
                    replyLayout2.setBackgroundColor(Color.parseColor("#FFDFF4F5"));
                    replyLayout1.setBackgroundColor(Color.WHITE);
                    replyLayout3.setBackgroundColor(Color.WHITE);
                }
            });
            replyLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReplyText = replyText3.getText().toString();
                    replyLayout3.setBackgroundColor(Color.parseColor("#FFDFF4F5"));
                    replyLayout2.setBackgroundColor(Color.WHITE);
                    replyLayout1.setBackgroundColor(Color.WHITE);
                }
            });
            choiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReplyDialog.isShowing()) {

                        BatchchatRequestBean batchchatRequestBean = new BatchchatRequestBean();

                        if (mSelectedUids.isEmpty()) {
                            ToastFactory.showToast(context, "请选择要回复的人");
                            return;
                        }

                        if (StringUtils.isEmpty(mReplyText)) {
                            ToastFactory.showToast(context, "请选择要回复的内容");
                            return;
                        }

                        // The selected uids are joined with commas, for example "12,34,56". A
                        // single uid gives no comma.
                        String toUid = "";
                        for (int i = 0; i < mSelectedUids.size(); i++) {
                            if (i == 0) {
                                toUid += mSelectedUids.get(i);
                            } else {
                                toUid += ("," + mSelectedUids.get(i));
                            }
                        }
                        batchchatRequestBean.toUids = toUid;
                        batchchatRequestBean.content = mReplyText;

                        sendBatchReply(batchchatRequestBean);
                        EventTracker.onEvent(getActivity(), "Mes_ReplyNoticeConfirm");

                        mReplyDialog.dismiss();
                    }
                }
            });
            LinearLayout layoutUsers = (LinearLayout) mReplyDialog.findViewById(R.id.layout_users);
            layoutUsers.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(getActivity(), 3.0f), 0, DensityUtil.dip2px(getActivity(), 3.0f),
                    0);

            // Every passed conversation starts ticked. Its uid and bean are added here, and its
            // card is tagged "select" to match.
            mSelectedConversations.addAll(finalSelectedConversations);

            /** 展示选中的人 */
            mSelectedUids.clear();
            for (ConversationBean conversationBean : finalSelectedConversations) {
                View userCard = LayoutInflater.from(context).inflate(R.layout.user_card, null);
                ImageView ivUserAvatar = (ImageView) userCard.findViewById(R.id.iv_user_avatar);
                final ImageView selectImg = (ImageView) userCard.findViewById(R.id.iv_select);
                TextView tvUserName = (TextView) userCard.findViewById(R.id.tv_user_name);
                mSelectedUids.add("" + conversationBean.toUserInfo.getUid());
                mImageLoader.displayImage(conversationBean.toUserInfo.getAvatar(), ivUserAvatar, mAvatarOptions);
                tvUserName.setText(conversationBean.toUserInfo.getName());
                // The first tag holds the card's tick state ("select" or "non-select") and the
                // second holds its conversation. The click listener reads both back from the view
                // rather than from the loop variable.
                userCard.setTag(R.id.tag_first, "select");
                userCard.setTag(R.id.tag_second, conversationBean);
                userCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String flag = v.getTag(R.id.tag_first).toString();
                        ConversationBean tag = (ConversationBean) v.getTag(R.id.tag_second);
                        if (tag == null) {
                            return;
                        }
                        if (flag.equals("select")) {
                            selectImg.setBackgroundResource(R.drawable.btn_select_opt);
                            v.setTag(R.id.tag_first, "non-select");
                            mSelectedUids.remove("" + tag.toUserInfo.getUid());
                            mSelectedConversations.remove(tag);
                        } else {
                            selectImg.setBackgroundResource(R.drawable.btn_select_optfor);
                            v.setTag(R.id.tag_first, "select");
                            mSelectedUids.add("" + tag.toUserInfo.getUid());
                            mSelectedConversations.add(tag);
                        }
                    }
                });
                userCard.setLayoutParams(params);
                layoutUsers.addView(userCard);
            }
            mReplyDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeNotifyConversation() {
        if (mConversations == null || mConversations.isEmpty()) {
            return;
        }
        // At most one matching conversation is removed per call. The method returns straight after
        // the removal, so the iterator is never advanced past a structural change to the list.
        // Callers invoke this after every merge so that any single such row that reappears is
        // dropped again.
        for (ConversationBean tempCb : mConversations) {
            MMessage message = tempCb.message;
            if (message.sidType == 1 && message.sidSubType == 1001) {
                mConversations.remove(tempCb);
                return;
            }
        }
    }

    private void fetchMissingProfiles() {
        for (ConversationBean cb : mConversations) {
            if (cb.toUserInfo == null) {
                // Group conversations (split sid type 2) are fetched by sid with uid 0. For others
                // the peer is the side that is not the current user: with current uid 7, a message
                // from 7 to 9 fetches 9, and a message from 9 to 7 also fetches 9.
                if (ImUtils.splitSidType(cb.conversationId) == 2) {
                    fetchUserProfile(0, cb.message.sid);
                } else {
                    int targetId = mCurrentUid == cb.message.fromUid ? cb.message.toUid : cb.message.fromUid;
                    fetchUserProfile(targetId, cb.message.sid);
                }
            }
        }
    }

    /**
     * User type 0 gets the student header and every other type gets the worker header. The empty
     * view, guide text and event button come from whichever header is inflated.
     */
    private void initHeaderView() {
        if (UserTypeManager.getInstance().getUserType() == 0) {
            this.initStudentHeader();
        } else {
            this.initWorkerHeader();
        }
    }

    private void setupListeners() {

        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit mode cannot be entered or left while the list is empty.
                if (!mConversations.isEmpty() && mConversations.size() != 0) {
                    if (mEditMode == MODE_NORMAL) {
                        mEditMode = MODE_EDIT;
                        mSelectMode = MODE_EDIT;
                        mEditButton.setText("完成");

                        mReadAndDelLayout.setVisibility(View.VISIBLE);
                        mAdapter.setEditMode(true);
                        mAdapter.notifyDataSetChanged();
                        int count = 0;
                        for (int i = 0; i < mConversations.size(); i++) {
                            ConversationBean conversationBean = mConversations.get(i);
                            if (conversationBean.count > 0) {
                                count++;
                            }
                        }
                        // On entering edit mode, read-all is enabled only if some conversation has
                        // a positive unread count.
                        if (count > 0) {
                            mReadAllButton.setClickable(true);
                            mReadAllButton.setEnabled(true);
                            mReadAllButton.setBackgroundResource(R.drawable.bg_shape__blue);
                            mReadAllButton.setTextColor(getResources().getColor(R.color.c0DB6D7));
                        } else {
                            mReadAllButton.setClickable(false);
                            mReadAllButton.setEnabled(false);
                            mReadAllButton.setBackgroundResource(R.drawable.gray_delete_bg);
                            mReadAllButton.setTextColor(getResources().getColor(R.color.cFF999999));
                        }
                    } else {
                        mEditMode = MODE_NORMAL;
                        mSelectMode = MODE_NORMAL;
                        mReadAndDelLayout.setVisibility(View.GONE);
                        mEditButton.setText("编辑");
                        for (int i = 0; i < mConversations.size(); i++) {
                            ConversationBean conversationBean = mConversations.get(i);
                            conversationBean.isSelect = false;
                        }
                        mSelectAllState = 0;
                        Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_opt);
                        drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                                drawableLeftChoice.getMinimumHeight());
                        mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
                        mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
                        mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));
                        mDeleteButton.setEnabled(false);
                        mDeleteButton.setClickable(false);
                        mAdapter.setEditMode(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        /**
         * 删除
         *
         */
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog(context);
                dialog.setMessage(R.string.delete_private_message);
                // In this dialog the positive slot carries cancel and the negative slot carries
                // the confirming action.
                dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        List<ConversationBean> selectedConversationsList = new ArrayList<ConversationBean>();
                        for (int i = 0; i < mConversations.size(); i++) {
                            ConversationBean cb = mConversations.get(i);
                            if (cb.isSelect) {
                                selectedConversationsList.add(mConversations.get(i));
                            }
                        }
                        // Nothing is deleted and edit mode stays on when no row is selected.
                        if (!selectedConversationsList.isEmpty() && selectedConversationsList.size() != 0) {
                            mReadAndDelLayout.setVisibility(View.GONE);
                            deleteConversations(selectedConversationsList);
                            if (mConversations.isEmpty() || mConversations.size() == 0) {
                                mEditButton.setVisibility(View.GONE);
                            } else {
                                mEditButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                dialog.show();

            }
        });

        /**
         * 全部已读
         *
         */
        mReadAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mConversations.isEmpty() || mConversations.size() == 0) {
                    return;
                }

                // This builds one entry per conversation with unread messages, for example
                // "uid:12,msgid:345;uid:0,msgid:346;". The uid comes from the loaded profile if
                // there is one. Otherwise it is 0 for group conversations, or else the id split
                // out of the conversation id.
                StringBuilder uidAndMsgidStr = new StringBuilder();

                for (int i = 0; i < mConversations.size(); i++) {
                    ConversationBean cb = mConversations.get(i);
                    if (cb.count > 0) {
                        uidAndMsgidStr.append("uid");
                        uidAndMsgidStr.append(":");
                        if (cb.toUserInfo != null) {
                            uidAndMsgidStr.append(cb.toUserInfo.getUid() + ",");
                        } else if (ImUtils.splitSidType(cb.conversationId) == 2) {
                            uidAndMsgidStr.append(0 + ",");
                        } else {
                            uidAndMsgidStr.append(ImUtils.splitId(cb.conversationId) + ",");
                        }
                        uidAndMsgidStr.append("msgid");
                        uidAndMsgidStr.append(":");
                        uidAndMsgidStr.append(cb.message.id + ";");
                    }
                }

                // A ';' is present only if at least one conversation had unread messages. With no
                // unread messages no request is sent and the loading indicator is never shown.
                if (uidAndMsgidStr.toString().contains(";")) {

                    showLoading();

                    AllReadRequestBean allReadRequestBean = new AllReadRequestBean();

                    // This drops only the trailing separator, so the example above becomes
                    // "uid:12,msgid:345;uid:0,msgid:346".
                    uidAndMsgidStr.deleteCharAt(uidAndMsgidStr.lastIndexOf(";"));

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.toastOnError = false;

                    allReadRequestBean.msgStr = uidAndMsgidStr.toString();
                    httpManager.post2(ApiUrls.MARK_ALL_READ, allReadRequestBean, BaseResponse.class, ConversationListFragment.this, requestOptions);

                }
            }
        });

        /**
         * 全选
         */
        mAllChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectAllState == 0) {
                    mSelectAllState = 1;

                    Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_optfor);
                    drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                            drawableLeftChoice.getMinimumHeight());

                    mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
                    mDeleteButton.setBackgroundResource(R.drawable.bg_shape__blue);
                    mDeleteButton.setTextColor(getResources().getColor(R.color.c0DB6D7));

                    mDeleteButton.setEnabled(true);
                    mDeleteButton.setClickable(true);
                } else {
                    mSelectAllState = 0;

                    Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_opt);
                    drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                            drawableLeftChoice.getMinimumHeight());

                    mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);

                    mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
                    mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));

                    mDeleteButton.setEnabled(false);
                    mDeleteButton.setClickable(false);
                }

                for (int i = 0; i < mConversations.size(); i++) {
                    ConversationBean conversationBean = mConversations.get(i);
                    if (mSelectAllState == 1) {
                        conversationBean.isSelect = true;
                    } else {
                        conversationBean.isSelect = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((NewCytavoOfficialMainActivity) getActivity()).openTalkTab();
                }
            }
        });

        this.mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 先拉取本地数据
                mPageIndex = 0;
                // This reloads local data only. The main activity is then asked to refresh from
                // its side.
                loadConversations(false);
                if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
                    NewCytavoOfficialMainActivity mainActivity = (NewCytavoOfficialMainActivity) getActivity();
                    mainActivity.onConversationListRefresh();
                }
            }
        });
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConversationBean conversationBean = (ConversationBean) parent.getAdapter().getItem(position);
                if (conversationBean == null) {
                    return;
                }
                if (context != null && conversationBean.message != null) {
                    if (conversationBean.message.sidType == 2) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("gid", String.valueOf(conversationBean.sid));
                        EventTracker.onEvent(context, context.getResources().getString(R.string.Group_click), map);
                    } else if (conversationBean.message.sidType == 3) {
                        if (conversationBean.message.sidSubType == 3001) {
                            EventTracker.onEvent(context, context.getResources().getString(R.string.Job_bot));
                        } else if (conversationBean.message.sidSubType == 3002) {
                            EventTracker.onEvent(context, context.getResources().getString(R.string.IM_xiaomi_click));
                        }
                    }
                }

                if (mSelectMode == MODE_NORMAL) {
                    Intent conversation = new Intent(context, NewPrivateMessageChatUI.class);
                    // Group conversations open the chat with uid 0. Others pass the id split from
                    // the conversation id.
                    if (ImUtils.splitSidType(conversationBean.conversationId) == 2) {
                        conversation.putExtra("uid", 0);
                    } else {
                        conversation.putExtra("uid", ImUtils.splitId(conversationBean.conversationId));
                    }

                    conversation.putExtra("sid", conversationBean.sid);
                    conversation.putExtra("sidType", conversationBean.sidType);
                    conversation.putExtra("sidSUbType", conversationBean.sidSubType);
                    ConversationListFragment.this.startActivity(conversation);
                    // 未读数变化
                    notifyUnreadTotal(-conversationBean.count);
                    // The count is zeroed only after its negative value has been sent to the main
                    // activity's total. Zeroing first would send a delta of 0.
                    conversationBean.count = 0;
                    mAdapter.notifyDataSetChanged();
                    updateEmptyView();
                } else {
                    conversationBean.isSelect = !conversationBean.isSelect;
                    int count = 0;
                    for (int i = 0; i < mConversations.size(); i++) {
                        ConversationBean cb = mConversations.get(i);
                        if (cb.isSelect) {
                            count++;
                        }
                    }
                    // 需要动态判断全不全选
                    if (count == mConversations.size()) {
                        // This branch only decides the select-all icon. The count check below sets
                        // the delete button's final state, so delete stays enabled whenever at
                        // least one row is selected.
                        mSelectAllState = 1;
                        Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_optfor);
                        drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                                drawableLeftChoice.getMinimumHeight());
                        mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
                        // 要动态判断置灰不置灰
                        mDeleteButton.setBackgroundResource(R.drawable.bg_shape__blue);
                        mDeleteButton.setTextColor(getResources().getColor(R.color.c0DB6D7));

                        mDeleteButton.setEnabled(true);
                        mDeleteButton.setClickable(true);
                    } else {
                        mSelectAllState = 0;

                        Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_opt);
                        drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                                drawableLeftChoice.getMinimumHeight());
                        mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
                        mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
                        mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));

                        mDeleteButton.setEnabled(false);
                        mDeleteButton.setClickable(false);
                    }
                    if (count > 0) {
                        mDeleteButton.setBackgroundResource(R.drawable.bg_shape__blue);
                        mDeleteButton.setTextColor(getResources().getColor(R.color.c0DB6D7));

                        mDeleteButton.setEnabled(true);
                        mDeleteButton.setClickable(true);
                    } else {
                        mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
                        mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));

                        mDeleteButton.setEnabled(false);
                        mDeleteButton.setClickable(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ConversationBean conversation = (ConversationBean) parent.getAdapter().getItem(position);
                // 如果是编辑态，则长按不响应用户操作
                if (mSelectMode == MODE_EDIT) {
                    // Returning true consumes the long press, so it is not also delivered as a
                    // normal item click. In edit mode it is consumed without showing the menu.
                    return true;
                }
                if (conversation != null) {
                    ConversationListFragment.this.showItemMenu(conversation);
                }
                return true;
            }
        });
        mMenuFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
                    ((NewCytavoOfficialMainActivity) getActivity()).toggleDrawer();
                }
            }
        });
    }

    /**
     * 设置置顶提示
     */
    private final Runnable mTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConversations == null || mConversations.size() <= 0) {
                return;
            }
            // The flag is cleared before the anchor check, so the tip is offered at most once even
            // if too few rows are visible. Child 0 is skipped, so at least two visible children
            // are needed.
            if (mHelper.isFirstShowSetTopTip() && mListView != null) {
                // 只出现一次
                mHelper.setSetTopTipShown();
                if (mListView.getChildCount() > 1) {
                    View anchor = mListView.getChildAt(1);
                    ConversationListFragment.this.showSetTopTip(anchor);
                }
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * 会话排序比较器
     */
    private Comparator<ConversationBean> mTopComparator = new Comparator<ConversationBean>() {
        @Override
        public int compare(ConversationBean lhs, ConversationBean rhs) {
            // The ordering is pinned conversations (higher setTop) first, then newest time first.
            // Only -1, 0 or 1 is returned. Every insert, pin change and read-state change re-sorts
            // with this comparator, so list position is never kept by hand.
            long topDiff = rhs.setTop - lhs.setTop;
            if (topDiff != 0) {
                if (topDiff > 0) {
                    return 1;
                }
                return -1;
            } else {
                long timeDiff = rhs.time - lhs.time;
                if (timeDiff == 0) {
                    return 0;
                }
                return timeDiff > 0 ? 1 : -1;
            }
        }
    };

    private void initStudentHeader() {
        View header = LayoutInflater.from(context).inflate(R.layout.message_header_student, null);
        mListView.addHeaderView(header);

        mEmptyView = header.findViewById(R.id.empty_view);
        mGuideView = (TextView) header.findViewById(R.id.tvGuide);
        mGuideView.setText(R.string.chat_empty);
        mEventButton = (Button) header.findViewById(R.id.btnEvent);
        mEventButton.setText(R.string.event_empty);

        this.mStuInviteView = header.findViewById(R.id.stu_message_inv);
        this.mStuInviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), getActivity().getResources()
                        .getString(R.string.Job_take));

                Intent intent = new Intent(getActivity(), HrInviteActivity.class);
                startActivity(intent);
            }
        });
        this.mStuCampusView = header.findViewById(R.id.stu_message_campus);
        this.mStuCampusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "CampusInvite");
                Intent intent = new Intent(context, InviteActivityNew.class);
                intent.putExtra("currentType", 0);
                startActivity(intent);
            }
        });
        this.mStuTalkView = header.findViewById(R.id.stu_message_talk);
        this.mStuTalkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "SeminarInvite");
                Intent intent = new Intent(context, InviteActivityNew.class);
                intent.putExtra("currentType", 1);
                startActivity(intent);
            }
        });

        mStuApplyBackView = header.findViewById(R.id.stu_message_applyback);
        mStuApplyBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), getActivity()
                        .getResources().getString(R.string.Job_send));
                if (UserTypeManager.getInstance().getUserType() == 0) {
                    // 学生版
                    Intent intent = new Intent(getActivity(),
                            ApplyBackListStudentActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ApplyBackListActivity.class);
                    startActivity(intent);
                }
            }
        });

        mStuTalentPoolView = header.findViewById(R.id.stu_message_talent_pool);
        mStuTalentPoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TalentPoolInviteListActivity.class));
            }
        });

        mStuNotificationView = header.findViewById(R.id.stu_message_notification);
        mStuNotificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "Invited");
                startActivity(new Intent(getActivity(), NotificationActivity.class));
            }
        });

        mStuInviteBadge = (TextView) header.findViewById(R.id.stu_inv_unread_count);
        mStuCampusBadge = (TextView) header.findViewById(R.id.stu_campus_unread_count);
        mStuTalkBadge = (TextView) header.findViewById(R.id.stu_talk_unread_count);
        mStuApplyBackBadge = (TextView) header.findViewById(R.id.stu_applyback_unread_count);
        mStuTalentPoolBadge = (TextView) header.findViewById(R.id.stu_talent_pool_unread_count);
        mStuNotificationBadge = (TextView) header.findViewById(R.id.stu_notification_unread_count);

        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            NewCytavoOfficialMainActivity mainActivity = (NewCytavoOfficialMainActivity) getActivity();
            updateStudentBadges(mainActivity.applyBackCount, mainActivity.inviteCount, mainActivity.talentPoolCount, mainActivity.notificationCount, mainActivity.campusCount, mainActivity.talkCount);
        }
    }

    private View mStuInviteView;

    private View mStuCampusView;

    private View mStuTalkView;

    private View mStuApplyBackView;
    private View mStuTalentPoolView;
    private View mStuNotificationView;

    private TextView mStuInviteBadge;
    private TextView mStuCampusBadge;
    private TextView mStuTalkBadge;
    private TextView mStuApplyBackBadge;
    private TextView mStuTalentPoolBadge;
    private TextView mStuNotificationBadge;

    private void initViews() {

        mEditButton = (TextView) findViewById(R.id.rightTitle);
        mAllChoiceButton = (TextView) findViewById(R.id.all_choice_btn);
        mDeleteButton = (TextView) findViewById(R.id.delete_message);
        mDeleteButton.setEnabled(false);
        mDeleteButton.setClickable(false);
        mReadAllButton = (TextView) findViewById(R.id.all_read);

        mEditButton.setVisibility(View.VISIBLE);
        mEditButton.setText("编辑");

        mReadAndDelLayout = (RelativeLayout) findViewById(R.id.readAndDel_LinearLayout);

        this.mHelper = AppPreferences.getInstance(context.getApplicationContext());

        mMenuFrame = (FrameLayout) findViewById(R.id.flMenu);
        mMenuFrame.setVisibility(View.GONE);
        mCountView = (TextView) findViewById(R.id.tvCount);
        mTitleView = (TextView) this.findViewById(R.id.title_name);
        this.updateTitle();
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_view);
        mListView = mRefreshList.getRefreshableView();
        // Only pull-down is enabled, so the empty pull-up callback is never reached.
        mRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter is handed this same list instance. Every later update must therefore change
        // mConversations in place (clear, addAll, add, remove, sort) and never reassign the field,
        // or the adapter keeps drawing the old list.
        mAdapter = new ConversationAdapter(context, mConversations, mCurrentUid);
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        this.initHeaderView();
        mListView.setAdapter(mAdapter);

    }

    private void initWorkerHeader() {
        View header = LayoutInflater.from(context).inflate(R.layout.message_header_worker, null);
        mListView.addHeaderView(header);
        mEmptyView = header.findViewById(R.id.empty_view);
        mGuideView = (TextView) header.findViewById(R.id.tvGuide);
        mGuideView.setText(R.string.chat_empty);

        mEventButton = (Button) header.findViewById(R.id.btnEvent);
        mEventButton.setText(R.string.event_empty);

        mWorkerApplyBackView = header.findViewById(R.id.message_tab_applyback);
        mWorkerApplyBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), getActivity()
                        .getResources().getString(R.string.Job_send));
                EventTracker.onEvent(getActivity(), "JobFeedback");
                if (UserTypeManager.getInstance().getUserType() == 0) {
                    // 学生版
                    Intent intent = new Intent(getActivity(),
                            ApplyBackListStudentActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ApplyBackListActivity.class);
                    startActivity(intent);
                }
            }
        });

        mWorkerInviteView = header.findViewById(R.id.message_tab_invite);
        mWorkerInviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), getActivity()
                        .getResources().getString(R.string.Job_take));
                EventTracker.onEvent(getActivity(), "JobInvite");
                Intent intent = new Intent(getActivity(), HrInviteActivity.class);
                startActivity(intent);
            }
        });

        mWorkerTalentPoolView = header.findViewById(R.id.message_tab_talent_pool);
        mWorkerTalentPoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TalentPoolInviteListActivity.class));
            }
        });

        mWorkerNotificationView = header.findViewById(R.id.message_tab_notification);
        mWorkerNotificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "Invited");
                startActivity(new Intent(getActivity(), NotificationActivity.class));
            }
        });

        mApplyBackBadge = (TextView) header.findViewById(R.id.applyback_unread_count);
        mWorkerInviteBadge = (TextView) header.findViewById(R.id.invite_unread_count);
        mWorkerTalentPoolBadge = (TextView) header.findViewById(R.id.talent_pool_unread_count);
        mNotificationBadge = (TextView) header.findViewById(R.id.notification_unread_count);

        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            NewCytavoOfficialMainActivity mainActivity = (NewCytavoOfficialMainActivity) getActivity();
            updateWorkerBadges(mainActivity.applyBackCount, mainActivity.inviteCount, mainActivity.talentPoolCount, mainActivity.notificationCount);
        }
    }

    private View mWorkerApplyBackView;
    private View mWorkerInviteView;
    private View mWorkerTalentPoolView;
    private View mWorkerNotificationView;

    private TextView mWorkerInviteBadge;
    private TextView mWorkerTalentPoolBadge;
    private TextView mNotificationBadge;

    private TextView mApplyBackBadge;

    /**
     * The empty view lives inside the list header, so it is toggled instead of being set as the
     * list's empty view.
     */
    private void updateEmptyView() {
        if (mConversations == null || mConversations.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 按网络状态更新标题
     */
    private void updateTitle() {
        if (mTitleView == null) {
            return;
        }
        // The title is refreshed on every network state event, so it shows the disconnected suffix
        // whenever no network is available.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            mTitleView.setText("消息(未连接)");
        } else {
            mTitleView.setText("消息");
        }
    }

    private void updateUnreadBadge() {

        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            NewCytavoOfficialMainActivity mainActivity = (NewCytavoOfficialMainActivity) getActivity();
            int unreadCount = mainActivity.getUnreadSlideCount();

            // The header count is capped at the text "99" for any value of 99 or more. INVISIBLE
            // rather than GONE keeps the view's space in the title bar. Nothing changes unless the
            // host is the main activity.
            if (unreadCount >= 99) {
                mCountView.setText("99");
                mCountView.setVisibility(View.VISIBLE);
            } else if (unreadCount > 0) {
                mCountView.setText(unreadCount + "");
                mCountView.setVisibility(View.VISIBLE);
            } else {
                mCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private BroadcastReceiver mUnreadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("get_unread_slide_count".equals(intent.getAction())) {
                // 更新未读数
                updateUnreadBadge();
            }
        }

    };

    /**
     * This needs an attached activity, so it must run before the fragment loses its activity.
     */
    public void unregisterUnreadReceiver() {
        getActivity().unregisterReceiver(mUnreadReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse baseResponse) {
        // All BaseResponse events arrive here through the bus. Only those posted by this fragment
        // class are handled, and only the mark-all-read URL with code 0 changes local state.
        if (baseResponse != null && baseResponse.requestParams.posterClass == ConversationListFragment.class) {
            String url = baseResponse.requestParams.url;
            int code = baseResponse.code;
            if (ApiUrls.MARK_ALL_READ.equals(url) && code == 0) {
                dismissLoading();
                mReadAndDelLayout.setVisibility(View.GONE);
                // On success, every conversation currently in the list is cleared, not only those
                // included in the request. Any conversation with a zero count adds nothing to the
                // unread delta.
                markAllRead(mConversations);

            }
        }
    }

    /**
     * The local unread counts are cleared in the database asynchronously, while the in-memory
     * counts are zeroed at once. The total sent to the main activity is the negative sum of the
     * old counts, so counts 3, 0 and 5 send -8. The method also leaves edit mode and resets the
     * select-all and delete controls.
     */
    private void markAllRead(List<ConversationBean> selectedConversationsList) {
        int unreadCount = 0;

        if (selectedConversationsList != null && selectedConversationsList.size() > 0) {
            for (final ConversationBean cb : selectedConversationsList) {
                unreadCount += cb.count;
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mMessageDao.cleanUnreadCountById(cb.conversationId);
                    }
                });
                if (mConversations.contains(cb)) {
                    cb.count = 0;
                    removeNotifyConversation();
                }
            }
        }

        this.notifyUnreadTotal(-unreadCount);

        // 重新排序
        Collections.sort(mConversations, mTopComparator);

        mEditMode = MODE_NORMAL;
        mEditButton.setText("编辑");
        mSelectMode = MODE_NORMAL;

        for (int i = 0; i < mConversations.size(); i++) {
            ConversationBean conversationBean = mConversations.get(i);
            conversationBean.isSelect = false;
        }

        mAdapter.setEditMode(false);
        mAdapter.notifyDataSetChanged();
        this.updateEmptyView();

        mSelectAllState = 0;
        Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_opt);
        drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(), drawableLeftChoice.getMinimumHeight());
        mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
        mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
        mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));
        mDeleteButton.setEnabled(false);
        mDeleteButton.setClickable(false);
    }

    /**
     * 向总聊天框通知未读数变化
     */
    private void notifyUnreadTotal(int unreadCount) {
        // Callers pass negative deltas to lower the total. Nothing happens when the host is not
        // the main activity.
        NewCytavoOfficialMainActivity mainActivity = getActivityAs(NewCytavoOfficialMainActivity.class);
        if (mainActivity != null) {
            mainActivity.addMessageCount(unreadCount);
        }
    }

    /**
     * This is used after a successful batch reply. It clears the unread state of the replied
     * conversations only and keeps the current edit mode.
     */
    private void markSelectedRead(List<ConversationBean> selectedConversationsList) {
        int unreadCount = 0;

        if (selectedConversationsList != null && selectedConversationsList.size() > 0) {
            for (final ConversationBean cb : selectedConversationsList) {
                unreadCount += cb.count;
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mMessageDao.cleanUnreadCountById(cb.conversationId);
                    }
                });
                // The conversation is taken out and appended before the sort. Its final position
                // is decided by mTopComparator, not by where it was put back.
                if (mConversations.contains(cb)) {
                    mConversations.remove(cb);
                    cb.count = 0;
                    mConversations.add(cb);
                    removeNotifyConversation();
                }
            }
        }

        this.notifyUnreadTotal(-unreadCount);

        // 重新排序
        Collections.sort(mConversations, mTopComparator);

        mAdapter.notifyDataSetChanged();
        this.updateEmptyView();
    }

    private void checkOpenersThenReply(final List<ConversationBean> finalSelectedConversations) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = false;
        // The reply dialog opens only when the server answers with code 0 and isNeed == 0.
        // Failures and no network are silent because errors are not toasted here.
        RequestManager.getInstance().post(ApiUrls.NEW_OPENERS, new CommonParams(), NewOpenersResponseBean.class, requestOptions, context, new ResponseHandler<NewOpenersResponseBean>() {
            @Override
            public void onSuccess(NewOpenersResponseBean responseBean) {
                if (responseBean.code == 0) {
                    NewOpenersResponseBean.NewOpenersInternalResponseBean data = responseBean.data;
                    if (data != null && data.isNeed == 0) {
                        showReplyDialog(finalSelectedConversations);
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
            }

            @Override
            public void onNoNet() {
            }
        });
    }

    public View getMenuFrame() {
        return mMenuFrame;
    }

    /**
     * 删除选中会话
     *
     * @param selectedConversationsList
     */
    private void deleteConversations(List<ConversationBean> selectedConversationsList) {

        // Each unread count is added before its row is removed. Database deletion runs
        // asynchronously while removal from the list is immediate, so the UI does not wait for
        // storage.
        int unreadCount = 0;
        if (selectedConversationsList != null && selectedConversationsList.size() > 0) {
            ConversationBean cb;
            for (int i = 0; i < selectedConversationsList.size(); i++) {
                cb = selectedConversationsList.get(i);
                unreadCount += cb.count;
                this.deleteConversationAsync(cb);
                mConversations.remove(cb);
            }
        }

        this.notifyUnreadTotal(-unreadCount);

        mEditMode = MODE_NORMAL;
        mEditButton.setText("编辑");
        mSelectMode = MODE_NORMAL;
        for (int i = 0; i < mConversations.size(); i++) {
            ConversationBean conversationBean = mConversations.get(i);
            conversationBean.isSelect = false;
        }
        mAdapter.setEditMode(false);
        mAdapter.notifyDataSetChanged();
        this.updateEmptyView();
    }

    /**
     * 长摁键菜单
     */
    private void showItemMenu(final ConversationBean conversation) {

        String[] items;

        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.user_info_choice));

        if (conversation == null) {
            items = null;
        } else if (conversation.setTop != 0) {
            items = new String[]{context.getString(R.string.canclesettop),
                    context.getString(R.string.delete)};
        } else {
            items = new String[]{context.getString(R.string.settop),
                    context.getString(R.string.delete)};
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 置顶/取消置顶
                        if (conversation.setTop == 0) {
                            EventTracker.onEvent(getActivity(), "Top");
                            mConversations.remove(conversation);
                            conversation.setTop = 1;
                            // The pin state is written to the database on the calling thread
                            // before the list is re-sorted.
                            mMessageDao.updateConversationSetTop(conversation, true);
                            mConversations.add(conversation);
                        } else {
                            EventTracker.onEvent(getActivity(), "CancelTop");
                            // 取消置顶
                            conversation.setTop = 0;
                            mConversations.remove(conversation);
                            mMessageDao.updateConversationSetTop(conversation, false);
                            mConversations.add(conversation);
                        }
                        removeNotifyConversation();
                        // 排序
                        Collections.sort(mConversations, mTopComparator);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ConversationListFragment.this.confirmDeleteConversation(conversation);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder event) {
        this.dismissLoading();
    }

    private void sendBatchReply(BatchchatRequestBean batchchatRequestBean) {
        RequestOptions requestOptions = new RequestOptions();
        // Unlike the other requests here, errors from the batch reply are shown to the user.
        requestOptions.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.BATCH_CHAT, batchchatRequestBean, IMOperateResponseBean.class, requestOptions, context, new ResponseHandler<IMOperateResponseBean>() {
            @Override
            public void onSuccess(IMOperateResponseBean responseBean) {
                if (responseBean.code != 0) {
                    if (responseBean.data != null) {
                        ToastFactory.showToast(context, responseBean.data.msg);
                    }
                } else {
                    ToastFactory.showToast(context, "发送成功");
                    // mSelectedConversations reflects the user cards still ticked when the dialog
                    // was confirmed, so only those conversations are marked read.
                    markSelectedRead(mSelectedConversations);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
            }

            @Override
            public void onNoNet() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LeaveGroupEvent leaveEvent) {
        if (leaveEvent == null) {
            return;
        }
        ConversationBean conversationBean = null;

        for (int i = 0; i < mConversations.size(); i++) {
            if (leaveEvent.conversationId.equals(mConversations.get(i).conversationId)) {
                conversationBean = mConversations.get(i);
                break;
            }
        }
        if (conversationBean == null) {
            return;
        }
        this.deleteConversationAsync(conversationBean);
        mConversations.remove(conversationBean);
        mAdapter.notifyDataSetChanged();
        this.updateEmptyView();

        // The count is read from the removed bean, which still holds its value, so the total drops
        // by that conversation's unread messages.
        this.notifyUnreadTotal(-conversationBean.count);
    }

    private void onMessageReceived(MMessage msg, int operatorId) {
        ConversationBean cb = null;
        for (ConversationBean _cb : mConversations) {
            if (msg.conversationId.equals(_cb.conversationId)) {
                cb = _cb;
                break;
            }
        }
        if (cb != null) {
            // Conversations of sid type 3 with subtype 3001 or 3002 are forced to the pinned state
            // on every new message. Other conversations keep their existing setTop value.
            int top = cb.setTop;
            if (msg.sidType == 3) {
                int subType = msg.sidSubType;
                if (subType == 3001 || subType == 3002) {
                    top = 1;
                }
            }
            mConversations.remove(cb);
            cb.message = msg;
            cb.sid = msg.sid;
            cb.sidType = msg.sidType;
            cb.sidSubType = msg.sidSubType;
            cb.time = msg.createDate;
            cb.setTop = top;

            // The unread count grows only for messages not already marked read for this request
            // and not sent by the current user.
            if (!IMManager.isMarkReadStatusYes(msg, operatorId) && mCurrentUid != msg.fromUid) {
                cb.count++;
            }
            // The conversation goes in at the head and is then re-sorted, so a pinned conversation
            // stays above a newer unpinned one.
            mConversations.add(0, cb);
            removeNotifyConversation();
            // 先置顶展示
            Collections.sort(mConversations, mTopComparator);
            mAdapter.notifyDataSetChanged();
            this.updateEmptyView();

        } else {
            cb = new ConversationBean();
            cb.conversationId = msg.conversationId;
            cb.time = msg.createDate;
            cb.message = msg;
            cb.sid = msg.sid;
            cb.sidType = msg.sidType;
            cb.sidSubType = msg.sidSubType;
            if (!IMManager.isMarkReadStatusYes(msg, operatorId) && mCurrentUid != msg.fromUid) {
                cb.count++;
            }
            // 用户
            MProfile profile;
            // For a conversation not yet listed, the cached profile is read synchronously from the
            // local group or user profile table, chosen by sid type. A missing profile triggers a
            // network fetch further down.
            if (msg.sidType == 2) {
                profile = mMessageDao.getDaoSession().getMProfileGroupDao()
                        .load(String.valueOf(ImUtils.pickId(msg, mCurrentUid)));
            } else {
                profile = mMessageDao.getDaoSession().getMProfileUserDao()
                        .load(String.valueOf(ImUtils.pickId(msg, mCurrentUid)));
            }
            cb.toUserInfo = profile;
            mConversations.add(0, cb);
            removeNotifyConversation();
            // 先置顶展示
            Collections.sort(mConversations, mTopComparator);
            mAdapter.notifyDataSetChanged();
            // A newly added row is unselected, so the select-all state and the delete button are
            // reset to match.
            mSelectAllState = 0;
            Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_opt);
            drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                    drawableLeftChoice.getMinimumHeight());
            mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
            mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
            mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));
            mDeleteButton.setEnabled(false);
            mDeleteButton.setClickable(false);
            this.updateEmptyView();

            // Group conversations fetch with uid 0 and the sid. Other conversations use the id
            // split from the conversation id.
            if (profile == null) {
                if (ImUtils.splitSidType(msg.conversationId) == 2) {
                    fetchUserProfile(0, msg.sid);
                } else {
                    fetchUserProfile(ImUtils.splitId(msg.conversationId), msg.sid);
                }
            }

            if (mConversations.isEmpty() || mConversations.size() == 0) {
                mEditButton.setVisibility(View.GONE);
            } else {
                mEditButton.setVisibility(View.VISIBLE);
            }

        }
        // After any incoming message, read-all is enabled whether or not that message added an
        // unread count.
        mReadAllButton.setClickable(true);
        mReadAllButton.setEnabled(true);
        mReadAllButton.setBackgroundResource(R.drawable.bg_shape__blue);
        mReadAllButton.setTextColor(getResources().getColor(R.color.c0DB6D7));
        this.updateEmptyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageArrivedEvent arrived) {
        if (arrived == null) {
            return;
        }
        // 当前消息分页加载数量
        int pageSize = arrived.size;
        MMessage m = arrived.msg;
        // Batches of fewer than PAGE_SIZE messages are merged into the list one at a time. A
        // larger batch is handled by one full reload, which runs on the last item. The
        // pre-decrement compares the index with size - 1, so with size 12 the reload runs only
        // once the event with index 11 (or higher) arrives.
        if (pageSize < PAGE_SIZE) {
            this.onMessageReceived(m, arrived.requestId);
        } else if (arrived.index >= --pageSize) {
            // 批量到达的最后一条，整体重新加载
            this.loadConversations(false);
        }
    }

    /**
     * 展示置顶提示
     */
    private void showSetTopTip(View anchor) {
        if (anchor == null) {
            return;
        }
        ImageView setTop = new ImageView(getActivity());
        setTop.setBackgroundResource(R.drawable.settop_item_tip);

        PopupWindow window = new PopupWindow(setTop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setOutsideTouchable(true);
        // The tip is shifted 70 dp to the right of the anchor row's left edge.
        window.showAsDropDown(anchor, DensityUtil.dip2px(getActivity(), 70.0f), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUnreadSlideCountEvent unreadEvent) {
        this.updateUnreadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUnreadCountUpdateEvent unreadCountEvent) {
        if (UserTypeManager.getInstance().getUserType() == 0) {
            updateStudentBadges(unreadCountEvent.unread_count_applyback, unreadCountEvent.unread_count_invite, unreadCountEvent.unread_count_talent_pool, unreadCountEvent.unread_count_notification, unreadCountEvent.unread_count_campus, unreadCountEvent.unread_count_talk);
        } else {
            updateWorkerBadges(unreadCountEvent.unread_count_applyback, unreadCountEvent.unread_count_invite, unreadCountEvent.unread_count_talent_pool, unreadCountEvent.unread_count_notification);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearUnreadCountEvent event) {
        if (event == null) {
            return;
        }
        String conversationId = event.conversationId;
        // Only ids containing "_" are looked up. The first matching conversation is cleared and
        // the search stops.
        if (!TextUtils.isEmpty(conversationId) && conversationId.contains("_")) {
            if (mConversations.isEmpty()) {
                return;
            }
            for (final ConversationBean cb : mConversations) {
                if (conversationId.equals(cb.conversationId)) {
                    int unreadCount = cb.count;
                    cb.count = 0;
                    mAdapter.notifyDataSetChanged();
                    notifyUnreadTotal(-unreadCount);
                    break;
                }
            }
        }
    }

    /**
     * 删除会话
     */
    private void confirmDeleteConversation(final ConversationBean conversation) {
        // 弹出二次提示
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(R.string.delete_private_message);

        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteConversationAsync(conversation);
                mConversations.remove(conversation);
                mAdapter.notifyDataSetChanged();
                updateEmptyView();
                notifyUnreadTotal(-conversation.count);
                EventTracker.onEvent(getActivity(), "ChatDelete");
            }
        });
        dialog.show();
    }

    private void loadConversations(final boolean showLocation) {
        // 加载私信列表
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread, and the result is handed to mHandler as what
                // 0.
                List<ConversationBean> list = mMessageDao.queryConversation();
                Message message = mHandler.obtainMessage();
                message.what = 0;
                message.arg1 = (showLocation ? 1 : 0);
                message.obj = list;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Deletion is fire-and-forget. Callers remove the bean from the in-memory list themselves
     * without waiting.
     */
    private void deleteConversationAsync(final ConversationBean conversation) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mMessageDao.deleteConversation(conversation);
            }
        });
    }

    public void fetchUserProfile(int uid, int mainTopicId) {
        IMManager.getInstance(context).getUserProfile(context.getApplicationContext(), uid, mainTopicId, new ResponseHandler<ProfileResponseBean>() {
            @Override
            public void onSuccess(ProfileResponseBean responseBean) {
                super.onSuccess(responseBean);
                // The returned profile is cached locally before the list is searched. Only the
                // first conversation whose id rebuilds from the profile's uid, sid and sid type
                // gets it.
                if (responseBean != null && responseBean.data != null) {
                    MProfile profile = responseBean.data;
                    IMManager.getInstance(context).saveOrUpdateUser(profile, context.getApplicationContext());
                    // 更新UI
                    for (ConversationBean cb : mConversations) {
                        // 设置用户资料
                        if (cb.conversationId.equals(ImUtils.reGroupToId(profile.getUid(), profile.getSid(),
                                profile.getSidType()))) {
                            cb.toUserInfo = profile;
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageNormalEvent normalEvent) {
        // This forces normal mode from outside and clears every selection, the select-all state
        // and the delete button, then hides the read/delete bar.
        mEditMode = MODE_NORMAL;
        mEditButton.setText("编辑");
        mSelectMode = MODE_NORMAL;
        for (int i = 0; i < mConversations.size(); i++) {
            ConversationBean conversationBean = mConversations.get(i);
            conversationBean.isSelect = false;

        }
        mAdapter.setEditMode(false);
        mSelectAllState = 0;

        Drawable drawableLeftChoice = context.getResources().getDrawable(R.drawable.btn_select_opt);
        drawableLeftChoice.setBounds(0, 0, drawableLeftChoice.getMinimumWidth(),
                drawableLeftChoice.getMinimumHeight());

        mAllChoiceButton.setCompoundDrawables(drawableLeftChoice, null, null, null);
        mDeleteButton.setBackgroundResource(R.drawable.gray_delete_bg);
        mDeleteButton.setTextColor(getResources().getColor(R.color.cFF999999));

        mDeleteButton.setEnabled(false);
        mDeleteButton.setClickable(false);
        mReadAndDelLayout.setVisibility(View.GONE);
    }


    public void registerUnreadReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("get_unread_slide_count");
        getActivity().registerReceiver(mUnreadReceiver, filter);
    }

    private void updateWorkerBadges(final int unreadApplyBack, final int unreadInvite, final int unreadTalentPool, final int unreadNotification) {
        // Only the header for the current user type is inflated, so the worker badges are null for
        // student users and the method returns without doing anything. Counts above 99 show as
        // "99+", and counts of zero or less hide the badge.
        if (mApplyBackBadge == null) {
            return;
        }
        if (mWorkerInviteBadge == null) {
            return;
        }
        if (mWorkerTalentPoolBadge == null) {
            return;
        }
        if (mNotificationBadge == null) {
            return;
        }
        if (unreadApplyBack > 0) {
            mApplyBackBadge.setVisibility(View.VISIBLE);
            if (unreadApplyBack > 99) {
                mApplyBackBadge.setText("99+");
            } else {
                mApplyBackBadge.setText(String.valueOf(unreadApplyBack));
            }
        } else {
            mApplyBackBadge.setVisibility(View.GONE);
        }

        if (unreadInvite > 0) {
            mWorkerInviteBadge.setVisibility(View.VISIBLE);
            if (unreadInvite > 99) {
                mWorkerInviteBadge.setText("99+");
            } else {
                mWorkerInviteBadge.setText(String.valueOf(unreadInvite));
            }
        } else {
            mWorkerInviteBadge.setVisibility(View.GONE);
        }

        if (unreadTalentPool > 0) {
            mWorkerTalentPoolBadge.setVisibility(View.VISIBLE);
            if (unreadTalentPool > 99) {
                mWorkerTalentPoolBadge.setText("99+");
            } else {
                mWorkerTalentPoolBadge.setText(String.valueOf(unreadTalentPool));
            }
        } else {
            mWorkerTalentPoolBadge.setVisibility(View.GONE);
        }

        if (unreadNotification > 0) {
            mNotificationBadge.setVisibility(View.VISIBLE);
            if (unreadNotification > 99) {
                mNotificationBadge.setText("99+");
            } else {
                mNotificationBadge.setText(String.valueOf(unreadNotification));
            }
        } else {
            mNotificationBadge.setVisibility(View.GONE);
        }
    }

    private void updateStudentBadges(final int unreadApplyBack, final int unreadInvite, final int unreadTalentPool, final int unreadNotification, final int unreadCampus, final int unreadTalk) {
        // The student badges exist only when the student header was inflated. For worker users
        // this method returns at the first check.
        if (mStuInviteBadge == null) {
            return;
        }
        if (mStuCampusBadge == null) {
            return;
        }
        if (mStuTalkBadge == null) {
            return;
        }
        if (mStuApplyBackBadge == null) {
            return;
        }
        if (mStuTalentPoolBadge == null) {
            return;
        }
        if (mStuNotificationBadge == null) {
            return;
        }
        if (unreadApplyBack > 0) {
            mStuApplyBackBadge.setVisibility(View.VISIBLE);
            if (unreadApplyBack > 99) {
                mStuApplyBackBadge.setText("99+");
            } else {
                mStuApplyBackBadge.setText(String.valueOf(unreadApplyBack));
            }
        } else {
            mStuApplyBackBadge.setVisibility(View.GONE);
        }

        if (unreadInvite > 0) {
            mStuInviteBadge.setVisibility(View.VISIBLE);
            if (unreadInvite > 99) {
                mStuInviteBadge.setText("99+");
            } else {
                mStuInviteBadge.setText(String.valueOf(unreadInvite));
            }
        } else {
            mStuInviteBadge.setVisibility(View.GONE);
        }

        if (unreadTalentPool > 0) {
            mStuTalentPoolBadge.setVisibility(View.VISIBLE);
            if (unreadTalentPool > 99) {
                mStuTalentPoolBadge.setText("99+");
            } else {
                mStuTalentPoolBadge.setText(String.valueOf(unreadTalentPool));
            }
        } else {
            mStuTalentPoolBadge.setVisibility(View.GONE);
        }

        if (unreadNotification > 0) {
            mStuNotificationBadge.setVisibility(View.VISIBLE);
            if (unreadNotification > 99) {
                mStuNotificationBadge.setText("99+");
            } else {
                mStuNotificationBadge.setText(String.valueOf(unreadNotification));
            }
        } else {
            mStuNotificationBadge.setVisibility(View.GONE);
        }

        if (unreadCampus > 0) {
            mStuCampusBadge.setVisibility(View.VISIBLE);
            if (unreadCampus > 99) {
                mStuCampusBadge.setText("99+");
            } else {
                mStuCampusBadge.setText(String.valueOf(unreadCampus));
            }
        } else {
            mStuCampusBadge.setVisibility(View.GONE);
        }

        if (unreadTalk > 0) {
            mStuTalkBadge.setVisibility(View.VISIBLE);
            if (unreadTalk > 99) {
                mStuTalkBadge.setText("99+");
            } else {
                mStuTalkBadge.setText(String.valueOf(unreadTalk));
            }
        } else {
            mStuTalkBadge.setVisibility(View.GONE);
        }
    }
}
