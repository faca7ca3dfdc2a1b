/*
 * Shows a one-to-one private message conversation with the user whose id arrives in the launching
 * intent, loading history page by page from the notification service and sending new messages.
 * Loaded pages and locally sent messages share one list, which adjustList sorts by creation date
 * and pushes to the adapter before choosing a scroll position. current_pageNum drives both paging
 * and whether a response replaces the list: pull-down raises it to fetch older messages, while a
 * notification broadcast or a matching PrivateEvent resets it to 1 and reloads. A sent message
 * appears at once with a pending state that the send response then overwrites.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.PrivateMessageChatAdapter;
import com.cytavo.official.bean.PrivateMessageChatRequestBean;
import com.cytavo.official.bean.PrivateMessageChatResponseBean;
import com.cytavo.official.bean.PrivateMessageChatResponseContentBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SendPrivateMessageInfoBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.eventbus.PrivateEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ResizeLayout;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity for one conversation; it listens for list item clicks, a notification-update broadcast
 * and PrivateEvent posts on the EventBus, and must undo both registrations in onDestroy.
 */
public class PrivateMessageChatUI extends BaseNotificationActivity implements AdapterView.OnItemClickListener {

    /**
     * Number of messages asked for per history page.
     */
    private static final int PAGE_SIZE = 8;

    private static final int POLLING_INTERVAL = 1000 * 5;

    /**
     * Id of the other participant, read from the "uid" intent extra; 0 when the extra is absent.
     */
    private int uid;

    /**
     * Passed in by the caller and echoed back unchanged in the ACTION_PRIVATE_READ broadcast after
     * every successful page load.
     */
    private int read_index;

    /**
     * Page requested last; 1 means the newest page, and a response arriving while it is 1 replaces
     * the whole list instead of adding to it.
     */
    private int current_pageNum = 1;

    private ListView mListView;

    private EditText sendEditText;
    
    TextView summaryTv;

    private Button sendButton;

    /**
     * Single backing list shared with the adapter; holds both fetched messages and locally sent
     * ones, kept in creation-date order by adjustList.
     */
    private ArrayList<PrivateMessageChatResponseContentBean> mPrivateMessageContentList;

    private PrivateMessageChatAdapter mAdapter;

    private String summary;

    private String title;

    private int totalNum;
    
    private int unreadCount;

    /**
     * Reused across sends; only its content and recipient change between messages.
     */
    private SendPrivateMessageInfoBean request;
    /**
     * Most recently sent message; the send callbacks update whichever bean is held here when the
     * response arrives, so with overlapping sends only the latest one gets its state changed.
     */
    private PrivateMessageChatResponseContentBean commitBean;
    
    /**
     * Server codes -10 and -20 both mean the recipient's chat permission blocked the message, -30
     * means the content was rejected for sensitive words.
     */
    private static final int SEND_FAIL_ERRORCODE=-10;
    
    private static final int SEND_FAIL_ERRORCODE2=-20;
    
    private static final int SEND_FAIL_ERRORCODE3=-30;

    private ResizeLayout mChatResizeLayout;
    
    /**
     * Avatar passed in the intent; it is recycled in onDestroy, and while it is non-null the
     * downloaded avatar is not applied.
     */
    private Bitmap avatarBitmap;
    
    

    /**
     * Refuses a chat with the logged-in user by comparing the extra as a string against
     * CytavoApp.getUid(), then registers for events, reads the extras, builds the views and
     * requests page 1. finish() only schedules closing, so the remaining setup still runs in that
     * case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            if (String.valueOf(uid).equals(CytavoApp.getUid())) {
                Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        
        setContentView(R.layout.layout_private_message_chat);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            read_index = getIntent().getIntExtra("read_index", 0);
            this.avatarBitmap = getIntent().getParcelableExtra("avatar");
            this.title = getIntent().getStringExtra("title");
        }

        findViews();

        postPrivateMessageChatRequest(uid, current_pageNum, false);
        registerReceiver();
    }

    /**
     * Wires every view; must run before the first request, because the response callback writes to
     * summaryTv and the list adapter.
     */
    private void findViews() {
        if (!TextUtil.isEmpty(title)) {
            TextView tvTitle = (TextView) findViewById(R.id.title_textView);
            tvTitle.setText(title);
        }
        summaryTv = (TextView) findViewById(R.id.title_summary);
        
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Hides the keyboard first and delays the back action by 50 ms so the input method
                // can close before the activity leaves.
                hideInputMethod();
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 50);
            }
        });

        mChatResizeLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
        mChatResizeLayout.setResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A smaller height means the soft keyboard opened; the last message is reselected
                // after 100 ms so it stays visible above the keyboard.
                if (h < oldh) {
                    mListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // With an empty list this passes -1.
                            mListView.setSelection(mAdapter.getCount() - 1);
                        }
                    }, 100);
                }
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.private_message_chat_list);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener2);

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);

        // The adapter receives this same list instance, so later add, clear and sort calls on it
        // are what the adapter shows after notifyDataSetChanged.
        mPrivateMessageContentList = new ArrayList<PrivateMessageChatResponseContentBean>();
        mAdapter = new PrivateMessageChatAdapter(this, mPrivateMessageContentList, this.avatarBitmap);
        mAdapter.setUid(uid);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        findViewById(R.id.zanLayout).setVisibility(View.GONE);

        sendEditText = (EditText) findViewById(R.id.input_edit);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The watcher below enables the button for whitespace-only text such as "  ", but
                // trimming makes it empty here, so the empty-input dialog is shown instead of
                // sending.
                String commitText = sendEditText.getText().toString().trim();

                if (commitText == null || commitText.length() == 0) {
                    showAlterDialog();
                } else {
                    if (request == null) {
                        request = new SendPrivateMessageInfoBean();
                    }
                    request.setContent(commitText);
					request.setSendTo(uid);
                    request.setTitle("1233456");

                    // Local copy of the outgoing message, shown at once with state 1 and the
                    // current time as its creation date so sorting places it last; the send
                    // response later sets state 0 or 2.
                    commitBean = new PrivateMessageChatResponseContentBean();
                    commitBean.setContent(commitText);
                    commitBean.setTitle("1233456");
                    commitBean.setMeSender(true);
                    commitBean.setMessageState(1);
                    commitBean.setCreateDate(System.currentTimeMillis());
                    mPrivateMessageContentList.add(commitBean);
                    // Passing true makes adjustList scroll to the end, where the new message sits.
                    adjustList(true);

                    postSendPrivateMessageRequest(request);
                    // Cleared after the request is queued, which also disables the button through
                    // the text watcher.
                    sendEditText.setText("");
                }
            }
        });

        sendEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Pull-down fetches the next older page, so current_pageNum grows by one per pull; pull-up
     * only ends the refresh animation since newer messages come through reloads of page 1.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            postPrivateMessageChatRequest(uid, ++current_pageNum, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullToRefreshListView.onRefreshComplete();
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
    }

    /**
     * Fetches one history page for the given user and merges it into the list. The callback checks
     * the field current_pageNum, not the pageNum argument, to decide whether to clear the list
     * first.
     */
    private void postPrivateMessageChatRequest(int uid, int pageNum, boolean showProgressBar) {
        PrivateMessageChatRequestBean request = new PrivateMessageChatRequestBean();

        request.setPage(pageNum);
        request.setPageSize(PAGE_SIZE);
        request.setTalkWithUserId(uid);

        NetworkManager.getInstance(this).asyncGetRequest(
                APIProtocol.SERVER_MB_NOTIFICATION_SERVICE + APIProtocol.CMD_PRIVATE_MESSAGE_CHAT,
                JsonUtil.toJson(request), new BaseJSONInterpret(this, showProgressBar) {

                    @Override
                    public void handleSuccess(String json) {
                        // Ends the pull-to-refresh animation before anything else, so it stops
                        // even if parsing below throws.
                        mPullToRefreshListView.onRefreshComplete();
                        if (current_pageNum == 1) {
                            mPrivateMessageContentList.clear();
                        }

                        PrivateMessageChatResponseBean p = JsonUtil.fromJson(json, PrivateMessageChatResponseBean.class);
                        // Header line is rebuilt from the profile fields on every page load.
                        summary = assembleSummary(p.getSchoolOrCorp(), p.getMajorOrPosition());
                        
                        summaryTv.setText(summary);
                        
                        ArrayList<PrivateMessageChatResponseContentBean> list = p.getPrivateMessageInfos();
                        if (list != null) {
                            // Remembered for adjustList, which uses this count to keep the view
                            // steady after older messages are prepended.
                            list_size = list.size();
                            mPrivateMessageContentList.addAll(list);
                            adjustList(false);
                        
                            // Tells other screens that this conversation was read; sent on every
                            // successful load with messages, including older pages.
                            Intent mIntent = new Intent(Constants.ACTION_PRIVATE_READ);
                            mIntent.putExtra("read_index", read_index);
                            sendBroadcast(mIntent);
                            // The avatar is fetched only with the newest page, not again for each
                            // older page.
                            if (current_pageNum == 1) {
                                new DownloadImageTask().execute(p.getAvatar());
                            }
                        }
                    }

                });
    }

    /**
     * Joins the two profile fields with " | " when both are set, for example "School" and "Major"
     * give "School | Major"; returns whichever one is set when only one is, and "" when both are
     * empty or null.
     */
    private String assembleSummary(String schoolOrCorp, String majorOrPosition) {
        if (!TextUtils.isEmpty(schoolOrCorp) && !TextUtils.isEmpty(majorOrPosition)) {
            schoolOrCorp = schoolOrCorp + " | " + majorOrPosition;
        } else if (!TextUtils.isEmpty(schoolOrCorp) && TextUtils.isEmpty(majorOrPosition)) {
            // only schoolOrCorp is set, keep it as it is
        } else if (TextUtils.isEmpty(schoolOrCorp) && !TextUtils.isEmpty(majorOrPosition)) {
            schoolOrCorp = majorOrPosition;
        } else {
            schoolOrCorp = "";
        }
        return schoolOrCorp;
    }

    /**
     * Size of the page fetched last; 0 until the first response with a message list.
     */
    private int list_size = 0;

    /**
     * Sorts the list by creation date, refreshes the adapter and picks a scroll position. On page
     * 1, or after a send, it jumps to the end; after an older page it selects index list_size, so
     * with 8 older messages prepended, index 8 is the message that was at the top before the load.
     */
    private void adjustList(boolean isSend) {
        ComparePrivateMessage comparator = new ComparePrivateMessage();
        // Collections.sort is stable, so messages with equal creation dates keep their insertion
        // order.
        Collections.sort(mPrivateMessageContentList, comparator);
        mAdapter.setData(mPrivateMessageContentList);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mPrivateMessageContentList.size());

        if (current_pageNum == 1 && mListView.getLastVisiblePosition() < mPrivateMessageContentList.size()) {
            mListView.setSelection(mPrivateMessageContentList.size());
        } else {
            if (isSend) {
                mListView.setSelection(mPrivateMessageContentList.size());
            } else {
                // keep the position after loading an older page
                mListView.setSelection(list_size);
            }
        }
    }

    /**
     * Sends one message; the outcome only changes commitBean's state and redraws, it never reloads
     * the conversation.
     */
    private void postSendPrivateMessageRequest(SendPrivateMessageInfoBean request) {
        NetworkManager.getInstance(this).asyncGetRequest(
                APIProtocol.SERVER_MB_NOTIFICATION_SERVICE + APIProtocol.CMD_SEND_PRIVATE_MESSAGE,
                JsonUtil.toJson(request), new BaseJSONInterpret(this, false) {

                    @Override
                    public void handleError() {
                        // A transport or parse failure marks the pending message as failed (state
                        // 2).
                        if (commitBean != null) {
                            commitBean.setMessageState(2);
                        }
                        mAdapter.notifyDataSetChanged();
                        super.handleError();
                    }
                    
                    @Override
                    public void handleSuccess(String jData) {
                        ResponseBean responseBean=JsonUtil.parseResponse(jData);
                        if(responseBean!=null){
                            // Starts at 0, so code 0 and any code not listed below both end as
                            // state 0; only the three failure codes give state 2 with a toast.
                            int msgState=0;
                            switch (responseBean.getCode()) {
                                case SEND_FAIL_ERRORCODE3:
                                    msgState=2;
                                    ToastFactory.showToast(getApplicationContext(), "发送内容包含敏感词，发送失败");
                                    break;
                                case SEND_FAIL_ERRORCODE2:
                                case SEND_FAIL_ERRORCODE:
                                    msgState=2;
                                    ToastFactory.showToast(getApplicationContext(), "对方设置了聊天权限，接收不到信息");
                                    break;
                                case 0:
                                    msgState=0;
                                    break;
                                default:
                                    break;
                            }
                            if(commitBean!=null){
                                commitBean.setMessageState(msgState);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Orders messages oldest first by comparing their creation dates; the raw Comparator casts
     * both arguments, so the list must hold only content beans.
     */
    public class ComparePrivateMessage implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            PrivateMessageChatResponseContentBean lBean = (PrivateMessageChatResponseContentBean) lhs;
            PrivateMessageChatResponseContentBean rBean = (PrivateMessageChatResponseContentBean) rhs;
            return lBean.getCreateDate().compareTo(rBean.getCreateDate());
        }
    }

    /**
     * Releases what onCreate set up: the EventBus registration, the broadcast receiver, the
     * message list and the intent avatar bitmap.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        unregisterReceiver(mBroadcastReceiver);
        ViewRecycler.clearList(mPrivateMessageContentList);
        if(avatarBitmap!=null){
            avatarBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Registers for the notification-update action; it is unregistered in onDestroy, so the two
     * must stay paired.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cytavo.official.notification.update");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A notification update resets paging and reloads the newest page, which replaces the
            // list in the callback.
            if (action != null && action.equals("com.cytavo.official.notification.update")) {
                current_pageNum = 1;
                postPrivateMessageChatRequest(uid, current_pageNum, false);
            }
        }
    };

    /**
     * Downloads and decodes an image on the calling thread; any exception is swallowed and null is
     * returned, so callers must handle null.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            InputStream is = new URL(imageUrl).openStream();
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            // ignored, whatever was loaded is returned
        } catch (Exception e) {
            // ignored, whatever was loaded is returned
        }
        return drawable;
    }

    /**
     * Loads the other user's avatar off the main thread; onPostExecute runs on the main thread,
     * where touching the adapter is allowed.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... params) {
            return loadImageFromNetwork(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null && mAdapter != null) {
                // A bitmap supplied through the intent takes priority, so the download is
                // discarded when one exists.
                if(avatarBitmap==null){
                    // Assumes the decoded Drawable is a BitmapDrawable; another subtype would make
                    // this cast throw.
                    BitmapDrawable bd=(BitmapDrawable)result;
                    if(bd!=null){
                        Bitmap bitmap=bd.getBitmap();
                        mAdapter.setAvatarBitmap(bitmap);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the reload below can touch views; only
     * events from this conversation's partner trigger it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrivateEvent event) {
        if (event.senderId == uid){
            current_pageNum = 1;
            postPrivateMessageChatRequest(uid, current_pageNum, false);
        }
    }

    /**
     * Hides the keyboard for the focused view's window; InputMethodManager is checked for null,
     * the focused view is not.
     */
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    
    /**
     * Modal notice shown when the user tries to send empty or whitespace-only text; its single
     * button just dismisses it.
     */
    private void showAlterDialog() {
        CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
        dialog.setMessage(R.string.alert_input_empty);
        dialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * Posts a fresh PrivateEvent before leaving so other EventBus subscribers can react to the
     * chat closing.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new PrivateEvent());
        super.onBackPressed();
    }

}
