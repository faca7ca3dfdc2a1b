/*
 * Runs a chat screen for one conversation, identified by uid, sid and sidType from the extras,
 * which are combined into conversationId. onCreate registers the conversation with ChatManager,
 * loads the profile, fills messages from the local store and clears the unread count; onDestroy
 * undoes the registration. Every outgoing message goes through newMessage, which stores and shows
 * it, and then through send, which either hands it to IMManager or uploads its file first. Event
 * bus handlers keep messages, a list shared with ChatMessageAdapter, in step with arrivals,
 * delivery status, upload errors, downloads and reloads.
 */
package com.cytavo.official.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.VideoCallManager;
import com.cytavo.official.adapters.ChatMessageAdapter;
import com.cytavo.official.bean.HandleFriendRequestBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.eventbus.ClearUnreadCountEvent;
import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.http.request.GifSendRequest;
import com.cytavo.official.cache.im.http.request.TextSendRequest;
import com.cytavo.official.cache.im.http.response.FileUploadResponseBean;
import com.cytavo.official.cache.im.manager.ChatManager;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.util.IMConstant;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.eventbus.DownloadEvent;
import com.cytavo.official.eventbus.GetProfileDetailEvent;
import com.cytavo.official.eventbus.LoadMessagesEvent;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.official.eventbus.OpenersEvent;
import com.cytavo.official.eventbus.UploadErrorEventInChat;
import com.cytavo.official.fragments.EmojiconsFragment;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.JsonObject;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.velrono.garage.android.mp3recvoice.Mp3Player;
import com.velrono.garage.android.mp3recvoice.Mp3Recorder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天页：文字、表情、动图、图片和语音消息；消息存本地库，经IMManager发送，经轮询到达
 * <p>
 * 入参：uid 对方用户id，sid/sidType/sidSUbType 会话（默认单聊），video_call 打开后发起视频通话
 */
public class NewPrivateMessageChatUI extends BaseNotificationActivity implements GifFragment.GifSelectListener,
        EmojiconGridFragment.OnEmojiconClickedListener, ChatMessageAdapter.ChatListener,
        ChatMessageAdapter.ResendListener, ChatMessageAdapter.ChatActionListener {

    /**
     * The first code matches the image picker result. The other two tell
     * onRequestPermissionsResult whether to start a video call or show the record button.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_VIDEO_PERMISSIONS = 2;
    private static final int REQUEST_AUDIO_PERMISSION = 3;
    /**
     * Fragment tag of the GIF panel. The emoji panel uses "emoji", and togglePanel compares these
     * tags.
     */
    private static final String GIF_GROUP = "gif1";

    private int uid;
    private int sid;
    private int sidType;
    private int sidSubType;
    private int selfUid;
    /**
     * Null until onCreate gets past the self-chat check; onDestroy relies on this to skip cleanup.
     */
    private String conversationId;
    /**
     * Null until a local or server profile arrives. Until then, videoPerTask passes an empty name.
     */
    private MProfile profile;

    private MManagerDao managerDao;
    /**
     * The adapter is given this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private final List<MMessage> messages = new ArrayList<MMessage>();
    private ChatMessageAdapter adapter;

    private ListView listView;
    private EditText inputView;
    private View recordButton;
    private View panel;
    /**
     * Tag of the fragment last put into the panel, so a second tap on the same button hides it
     * instead of reloading it.
     */
    private String panelTag;

    private Mp3Recorder recorder;
    /**
     * File and start time of the recording in progress. stopRecording needs both to time and keep
     * or delete the file.
     */
    private String recordPath;
    private long recordStart;

    public static String getImageDir() {
        return dir("image");
    }

    public static String getImageCacheDir() {
        return dir("image_cache");
    }

    public static String getVoiceDir() {
        return dir("voice");
    }

    public static String getVoiceCacheDir() {
        return dir("voice_cache");
    }

    public static String getAudioDir() {
        return dir("audio");
    }

    public static String getGifCacheDir() {
        return dir("gif_cache");
    }

    /**
     * Every folder has the form base/im/<current uid>/<name>/, so each signed-in user has separate
     * files. The folder is created on every call, and the path ends with a slash, ready for a file
     * name.
     */
    private static String dir(String name) {
        String path = StoragePaths.CYTAVO_DIR + "/im/" + CytavoApp.getUid() + "/" + name + "/";
        FileUtils.makeDirs(path);
        return path;
    }

    /**
     * Reads an extra of any type by converting it to text first, so an int 12 and a string "12"
     * both give 12. A null bundle or a missing key gives 0.
     */
    private static int intExtra(Bundle extras, String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? 0 : StringUtils.toInt(String.valueOf(value));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        uid = intExtra(extras, "uid");
        sid = intExtra(extras, "sid");
        sidType = intExtra(extras, "sidType");
        // An absent or zero sidType means a single chat.
        if (sidType == 0) {
            sidType = MMessage.SIDTYPE_SINGLE;
        }
        sidSubType = intExtra(extras, "sidSUbType");
        selfUid = CytavoApp.getIntUserId();
        // A single chat with oneself is refused before the layout is set and before conversationId
        // exists.
        if (sidType == MMessage.SIDTYPE_SINGLE && uid == selfUid) {
            ToastFactory.showToast(this, "不能和自己聊天");
            finish();
            return;
        }
        setContentView(R.layout.activity_new_private_message_chat, "");
        conversationId = ImUtils.reGroupToId(uid, sid, sidType);
        managerDao = DaoUtils.getManagerDao(this);
        // onDestroy removes this registration again.
        ChatManager.getChatManager().addChat(conversationId);
        initViews();
        loadProfile();
        loadMessages();
        clearUnreadCount();
        // The call starts before the server profile returns, so the name can only come from a
        // locally stored profile, if there is one.
        if (extras != null && extras.getBoolean("video_call")) {
            videoPerTask();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_chat_messages);
        inputView = (EditText) findViewById(R.id.et_chat_input);
        recordButton = findViewById(R.id.btn_chat_record);
        panel = findViewById(R.id.fl_chat_panel);
        // profile is still null here; showProfile passes it to the adapter later.
        adapter = new ChatMessageAdapter(this, messages, profile, (LinearLayout) findViewById(R.id.ll_chat_loading));
        adapter.setChatListener(this);
        adapter.setResendListener(this);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);

        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                // Whitespace-only input is not sent. Otherwise the untrimmed text goes out, and
                // the box is cleared first.
                if (!TextUtils.isEmpty(text.trim())) {
                    inputView.setText("");
                    sendText(text);
                }
            }
        });
        findViewById(R.id.iv_chat_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel("emoji", new EmojiconsFragment());
            }
        });
        findViewById(R.id.iv_chat_gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(GIF_GROUP, new GifFragment());
            }
        });
        findViewById(R.id.iv_chat_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImageUtils.choosePicture(), REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.iv_chat_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the record button is showing, this switches back to typing. Otherwise the
                // button appears only when microphone permission is already granted; if not, a
                // request is made, and onRequestPermissionsResult shows the button once it is
                // granted.
                if (recordButton.getVisibility() == View.VISIBLE) {
                    recordButton.setVisibility(View.GONE);
                    inputView.setVisibility(View.VISIBLE);
                } else if (hasPermissions(REQUEST_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO)) {
                    recordButton.setVisibility(View.VISIBLE);
                    inputView.setVisibility(View.GONE);
                }
            }
        });
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts recording. Releasing stops and sends, and a cancelled gesture
                // stops and discards.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecording(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording(false);
                        break;
                }
                // Returning true for every action keeps this view receiving the rest of the
                // gesture, so UP or CANCEL reaches it after DOWN.
                return true;
            }
        });
        // Only group chats get the members button, which opens the member list for sid.
        if (sidType == MMessage.SIDTYPE_GROUP) {
            ll_title_more.setVisibility(View.VISIBLE);
            ll_title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImGroupMembersActivity.class);
                    intent.putExtra(ImGroupMembersActivity.EXTRA_SID, sid);
                    startActivity(intent);
                }
            });
        }
    }

    private void togglePanel(String tag, Fragment fragment) {
        // Example: tapping emoji opens its panel, and tapping emoji again hides it. Tapping GIF
        // while the emoji panel is open swaps in a fresh GifFragment. Every open replaces the
        // fragment with a new instance.
        if (panel.getVisibility() == View.VISIBLE && tag.equals(panelTag)) {
            panel.setVisibility(View.GONE);
            return;
        }
        panelTag = tag;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_panel, fragment, tag).commit();
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * 对方资料：先取本地，再向服务器刷新
     */
    private void loadProfile() {
        // Groups are looked up locally by sid and fetched with uid 0; single chats use uid. The
        // local record is shown first, so the title appears without waiting for the server.
        boolean group = sidType == MMessage.SIDTYPE_GROUP;
        String key = String.valueOf(group ? sid : uid);
        if (group) {
            showProfile(managerDao.getDaoSession().getMProfileGroupDao().load(key));
        } else {
            showProfile(managerDao.getDaoSession().getMProfileUserDao().load(key));
        }
        IMManager.getInstance(this).getUserProfile(getApplicationContext(), group ? 0 : uid, sid,
                new ResponseHandler<ProfileResponseBean>() {
                    @Override
                    public void onSuccess(ProfileResponseBean response) {
                        // A result that arrives after the screen starts finishing is dropped. Any
                        // other result is saved locally before it is shown.
                        if (response != null && response.data != null && !isFinishing()) {
                            IMManager.getInstance(mContext).saveOrUpdateUser(response.data, getApplicationContext());
                            showProfile(response.data);
                        }
                    }
                });
    }

    private void showProfile(MProfile p) {
        // A missing profile leaves the current title and the adapter's profile untouched.
        if (p == null) {
            return;
        }
        profile = p;
        setTitle(p.getName());
        adapter.setProfile(p);
        adapter.notifyDataSetChanged();
    }

    private void loadMessages() {
        // Replaces the whole list from the local store, then scrolls to the newest message.
        messages.clear();
        messages.addAll(MMessageDao.getInstance().queryMessages(conversationId));
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    private void clearUnreadCount() {
        // The event is posted only when the store reports that it cleared something.
        if (managerDao.cleanUnreadCountById(conversationId)) {
            ClearUnreadCountEvent event = new ClearUnreadCountEvent();
            event.conversationId = conversationId;
            EventBus.getDefault().post(event);
        }
    }

    private void showMessage(MMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * Events carry their own MMessage objects. This returns the instance already in the list,
     * matched on both sqliteId and msgType, so handlers change what the adapter draws. Null means
     * the message is not shown here.
     */
    private MMessage findMessage(MMessage message) {
        for (MMessage m : messages) {
            if (m.sqliteId == message.sqliteId && m.msgType == message.msgType) {
                return m;
            }
        }
        return null;
    }

    /**
     * 新消息入库（发送中）并显示
     */
    private MMessage newMessage(int msgType, JsonObject content) {
        MMessage m = new MMessage();
        m.fromUid = selfUid;
        m.toUid = uid;
        m.sid = sid;
        m.sidType = sidType;
        m.sidSubType = sidSubType;
        m.msgType = msgType;
        m.content = content;
        m.clientMsgId = ImUtils.getUUID();
        // Status 2 is the sending state, which onResend sets again. Each new message also gets
        // readStatus 1 and a fresh clientMsgId before it is stored.
        m.status = 2;
        m.readStatus = 1;
        m.conversationId = conversationId;
        // The stored copy is what gets shown and returned. If storing returns null, nothing is
        // shown and every caller skips sending.
        MMessage saved = managerDao.insertOrReplace(m, 0);
        if (saved != null) {
            showMessage(saved);
        }
        return saved;
    }

    private void sendText(String text) {
        MMessage m = newMessage(IMConstant.CONTENT_TYPE_TEXT, new MText(text).toJsonObject());
        if (m != null) {
            send(m);
        }
    }

    private void sendImage(String path) {
        // The picked file is copied into the user's image folder under a time-based name. Both url
        // and tinyUrl point at that copy, not at the picked path.
        String local = getImageDir() + System.currentTimeMillis() + ".jpg";
        if (!FileUtils.copyFile(path, local)) {
            ToastFactory.showToast(this, getString(R.string.server_error));
            return;
        }
        MImage image = new MImage();
        image.url = local;
        image.tinyUrl = local;
        MMessage m = newMessage(IMConstant.CONTENT_TYPE_IMAGE, image.toJsonObject());
        if (m != null) {
            send(m);
        }
    }

    private void sendAudio(String path, int duration) {
        MAudio audio = new MAudio();
        audio.url = path;
        audio.duration = duration;
        MMessage m = newMessage(IMConstant.CONTENT_TYPE_AUDIO, audio.toJsonObject());
        if (m != null) {
            send(m);
        }
    }

    /**
     * 发送：文字和动图直接发；图片和语音先上传，上传结果由CytavoApp接着发送
     */
    private void send(MMessage m) {
        // Images and audio are uploaded with sendType 1 and 2. Type 38, which onGifSelected
        // creates, is sent by name as a GIF request. Every other type is read as MText and sent as
        // text.
        switch (m.msgType) {
            case IMConstant.CONTENT_TYPE_IMAGE:
                upload(ApiUrls.UPLOAD_IMAGE, m.getContent(MImage.class).url, m, 1);
                break;
            case IMConstant.CONTENT_TYPE_AUDIO:
                upload(ApiUrls.UPLOAD_AUDIO, m.getContent(MAudio.class).url, m, 2);
                break;
            case 38:
                GifSendRequest gif = new GifSendRequest();
                gif.text = m.getContent(MGif.class).name;
                IMManager.getInstance(this).sendMessage(getApplicationContext(), gif, m);
                break;
            default:
                TextSendRequest text = new TextSendRequest();
                text.text = m.getContent(MText.class).text;
                IMManager.getInstance(this).sendMessage(getApplicationContext(), text, m);
                break;
        }
    }

    private void upload(String url, String path, MMessage m, int sendType) {
        File file = new File(path);
        Map<String, String> args = new HashMap<String, String>();
        args.put("fileName", file.getName());
        // Besides the file part, the form carries the file name and the app's ticket under _t.
        args.put("_t", CytavoApp.ticket);
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        // The message and sendType travel in the options, and the application object is passed as
        // the response handler, so the upload result is processed there and not in this screen.
        RequestOptions options = new RequestOptions();
        options.message = m;
        options.sendType = sendType;
        CytavoApp app = (CytavoApp) getApplicationContext();
        app.requestQueue.uploadFiles(url, files, args, FileUploadResponseBean.class, app, options);
    }

    private void startRecording() {
        // Each recording gets a new time-stamped file in the user's voice folder.
        recordPath = getVoiceDir() + System.currentTimeMillis() + ".mp3";
        recordStart = System.currentTimeMillis();
        try {
            recorder = new Mp3Recorder(8000);
            recorder.startRecording(recordPath);
        } catch (Exception e) {
            recorder = null;
            ToastFactory.showToast(getApplicationContext(), "录音初始化错误");
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        recorder.stopRecording(true);
        recorder = null;
        // Duration is whole seconds, truncated: 1900 ms gives 1 and is sent, while 900 ms gives 0
        // and is discarded.
        int duration = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (send && duration >= 1 && new File(recordPath).exists()) {
            sendAudio(recordPath, duration);
        } else {
            // A cancelled or too-short recording has its file deleted. Only a release, not a
            // cancel, shows the too-short toast.
            new File(recordPath).delete();
            if (send) {
                ToastFactory.showToast(this, "说话时间太短");
            }
        }
    }

    /**
     * At the first missing permission, the whole set is requested and false is returned. The
     * answer comes back to onRequestPermissionsResult with the same request code.
     */
    private boolean hasPermissions(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * 取得相机和录音权限后向对方发起视频通话
     */
    public void videoPerTask() {
        if (hasPermissions(REQUEST_VIDEO_PERMISSIONS, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            VideoCallManager.startVideoInterviewWith(String.valueOf(uid), profile != null ? profile.getName() : "", this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission ends here, with nothing shown or started.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // After a grant, videoPerTask runs again, now passes its check and starts the call.
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            videoPerTask();
        } else if (requestCode == REQUEST_AUDIO_PERMISSION) {
            recordButton.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // A pick that yields no path sends nothing.
            String path = ImageUtils.retrievePath(this, null, data);
            if (!TextUtils.isEmpty(path)) {
                sendImage(path);
            }
        }
    }

    @Override
    public void onGifSelected(GifCellModel gif) {
        MGif content = new MGif();
        content.name = gif.name;
        content.desc = gif.desc;
        // fromLocal is set to 1 for GIFs picked here. Type 38 matches the GIF case in send.
        content.fromLocal = 1;
        MMessage m = newMessage(38, content.toJsonObject());
        if (m != null) {
            send(m);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.insertEmoji(inputView, emojicon);
    }

    @Override
    public void onMessageClick(MMessage message) {
    }

    /**
     * 语音消息的播放（AudioClickListener经此回调）
     */
    @Override
    public void onAvatarClick(MMessage message, ImageView avatarView) {
        // Only audio messages react. The last argument is true when the message came from the
        // other side.
        if (message.msgType == IMConstant.CONTENT_TYPE_AUDIO) {
            Mp3Player.getInstance(getApplicationContext()).handleRecordPlay(message.getContent(MAudio.class).url,
                    avatarView, message.fromUid != selfUid);
        }
    }

    @Override
    public void onResend(MMessage message, int position) {
        // The same message, with its original clientMsgId, is marked as sending in memory and in
        // the store, then sent again.
        message.status = 2;
        MMessageDao.getInstance().updateStatus(message.sqliteId, 2, conversationId);
        adapter.notifyDataSetChanged();
        send(message);
    }

    /**
     * 好友请求：同意
     */
    @Override
    public void onInterest(MMessage message, int position, View view) {
        if (message.msgType == IMConstant.CONTENT_TYPE_FRIEND_ADD) {
            // Accepting stores status 2 and ignoring stores 3, through handleFriendRequest.
            handleFriendRequest(ApiUrls.ACCEPT_FRIEND_REQUEST, message, 2);
        }
    }

    /**
     * 好友请求：忽略
     */
    @Override
    public void onIgnore(MMessage message, int position, View view) {
        if (message.msgType == IMConstant.CONTENT_TYPE_FRIEND_ADD) {
            handleFriendRequest(ApiUrls.IGNORE_FRIEND_REQUEST, message, 3);
        }
    }

    private void handleFriendRequest(String url, final MMessage message, final int status) {
        HandleFriendRequestBean bean = new HandleFriendRequestBean();
        bean.desUid = message.fromUid;
        bean.noticeId = message.getContent(MFriend.class).noticeId;
        RequestOptions options = new RequestOptions();
        RequestManager.getInstance().post(url, bean, BaseResponse.class, options, this, new ResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.code == 0) {
                    // On code 0, the status is written to the store for this conversation and into
                    // the message's JSON, and newContent is called before the redraw. Any other
                    // code leaves the message unchanged.
                    MMessageDao.getInstance().updateContentFriend(conversationId, status);
                    message.content.addProperty("status", status);
                    message.newContent();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageArrivedEvent event) {
        MMessage m = event.msg;
        // Skips messages from other conversations and messages already listed, such as one just
        // sent from this screen.
        if (m != null && conversationId.equals(ImUtils.regroupId(m, selfUid)) && findMessage(m) == null) {
            showMessage(m);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDeliveredStatusEvent event) {
        MMessage m = findMessage(event.msg);
        if (m != null) {
            // Copies the status, server id and arrival time onto the instance shown in the list.
            m.status = event.status;
            m.id = event.msg.id;
            m.arrivedTime = event.msg.arrivedTime;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadErrorEventInChat event) {
        MMessage m = findMessage(event.message);
        if (m != null) {
            // Sets status 1 after an upload error; onResend moves it back to 2.
            m.status = 1;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        MMessage m = findMessage(event.message);
        if (m != null) {
            // The downloaded content replaces the listed message's content, and newContent is
            // called before the redraw.
            m.content = event.message.content;
            m.newContent();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadMessagesEvent event) {
        // Reloads every message from the store instead of merging.
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenersEvent event) {
        // Non-empty opener text is sent just like typed text.
        if (!TextUtils.isEmpty(event.content)) {
            sendText(event.content);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetProfileDetailEvent event) {
        startActivity(new Intent(this, ProfilesActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops only when the screen is finishing, not on an ordinary pause.
        if (isFinishing()) {
            Mp3Player.getInstance(getApplicationContext()).stopRecord();
        }
    }

    @Override
    protected void onDestroy() {
        if (conversationId != null) {
            // Discards any recording still running and clears the unread count again, so messages
            // that arrived while the screen was open count as read. It then unregisters the
            // conversation. All of this is skipped when onCreate stopped at the self-chat check.
            stopRecording(false);
            clearUnreadCount();
            ChatManager.getChatManager().removeChat(conversationId);
        }
        super.onDestroy();
    }
}
