/*
 * Shows the signed-in user's resume as one ListView: a header with name, contact details, work
 * years, city, gender and avatar, a body of profile rows, and a footer of certificate labels.
 * onCreate builds the header and footer, attaches them, sets the adapter and fills the rows from
 * the local cache. The first onResume then asks the server for the full resume. Network callbacks
 * and broadcast receivers never touch views; they post codes to mHandler, which rebuilds mData,
 * rewrites the cache and refreshes the views. Row deletions come back from the adapter through
 * onDelete, are posted to the server, and on success remove the row and trigger a fresh fetch.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.ResumeAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.BaseUserInfoBean;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ProfileInfoList;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.ResumeInfoList;
import com.cytavo.official.bean.ThirdPartyIdsBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.DeleteListener;
import com.cytavo.official.commons.CounterController;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LabelsView;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 简历页面
 */
@SuppressLint("ResourceAsColor")
public class ResumePageActivity extends BaseCustomTitleActivity implements
        View.OnClickListener, CounterController.OnCounterChangeListener, DeleteListener {

    private static final String TAG = ResumePageActivity.class.getSimpleName();

    private LabelsView labelsView; // 证书view

    private LinkedHashMap<String, Integer> labels;

    private Context mContext;

    private LayoutInflater mInflater;

    private ProfileInfoList mProfileInfo;
    // 头部
    private View headView;

    private DatabaseCenter mDatabaseCenter;

    private Preferences mPreferences;

    /**
     * Backing list shared with mAdapter; handler branches clear, refill or shrink it in place and
     * then notify the adapter, so the adapter keeps seeing the same list object.
     */
    private ArrayList<ProfileBean> mData;

    private ResumeAdapter mAdapter;

    private User mUser;

    Bitmap mProfileBitmap;

    /**
     * Non-null while a loading dialog is open; the show branch creates a dialog only when this is
     * null, so overlapping requests share one dialog that keeps the first message.
     */
    private LoadingDialog mLoadingDialog;

    private TextView mTextEmail;

    private TextView mPhone;

    private ImageView mImgAvatar;

    private LinearLayout mtoView;

    private TextView mNameTitle;

    private TextView mJobName;

    private TextView mCompanyName;

    private TextView mWorkYear;

    private ImageView mimage_man; // 性别图标

    private ImageView mimage_famele;

    private ListView mListView;

    /**
     * The int constants from here on are Message.what codes; each one selects one branch of
     * mHandler.handleMessage.
     */
    private final int UPDATA_USERINFO = 2055;

    private final int UPDATA_USER_OTHERINFO = 2655;

    private final int MSG_ID_SHOW_DIALOG = 2004;

    private final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;

    private final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;

    private final int MSG_ID_UPDATE_INFO_SUCCESS = 2009;

    private final int MSG_ID_UPDATE_INFO_EDIT = 2100;

    private final int MSG_ID_UPDATE_INFO_SAVE = 2101;

    private final int MSG_ID_UPDATE_INFO_FAILED = 2008;

    private final int MSG_ID_DISMISS_DIALOG = 2007;

    private final int MSG_ID_FIND_USER_SUCCESS = 2010;

    private final int MSG_ID_FIND_USER_FAILED = 2011;

    private final int MSG_ID_SNYC_RESUME = 2012;

    private final int UPDATA_ZHENGSHU = 2013;

    private static final int REQ_CODE_FROM_GALLERY = 0;

    private static final int REQ_CODE_FROM_CAMERA = 1;

    private static final int REQ_CODE_FROM_ZOOM = 2;

    /**
     * Broadcast action that makes the receiver replace certificateList from the "certificateBean"
     * extra and redraw the footer labels.
     */
    public static final String BROADCAST_UPDATACERT_ACTION = "com.update.cert";

    /**
     * Latest resume as a whole: filled from the cached base info in loadCache, then replaced by
     * each server reply in findUserById; the header click and the success branch read it.
     */
    private ResumeInfoList responseUser;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private String mAvatarImgName = "";

    private String mAvatarImgPath;

    private long mDateMillisecond = 0;

    private boolean isAvatarModify = false;

    private boolean isUpdateInfo = false;

    private boolean isUpdateAvatar = false;

    private boolean isModifySchool = false;

    private boolean isToEdite = false;

    private int mYear = 0;

    private int mMonth = 0;

    /**
     * True until the first onResume, so the server fetch starts once per activity instance; later
     * refreshes come from broadcasts, deletions and the create button.
     */
    private boolean isFirst = true;

    boolean mHasBitmap = false;

    /**
     * Set when the create-resume button starts a fetch and cleared when the one-time "resume
     * created" toast is shown.
     */
    boolean havaToast = false;

    /**
     * Order matters: the header and footer must exist before findView adds them to the list, and
     * findView must run before init, because init calls setAdapter on mListView and then
     * loadCache, which writes into the header views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_setup,
                getString(R.string.menu_resume));
        mContext = this;
        initHead(); // 初始化头部信息
        iniFootView();
        findView();
        init();
        // 广播
        registerReceiver();

    }

    /**
     * Inflates the resume header and keeps references to its text, image and layout views; only
     * the rme_iv container gets this activity as click listener, and clicking it opens the
     * basic-info editor.
     */
    private void initHead() {
        headView = getLayoutInflater().inflate(
                R.layout.layout_head_resume_baseinfo, null);
        mNameTitle = (TextView) headView.findViewById(R.id.infonameView);
        mTextEmail = (TextView) headView.findViewById(R.id.tv_my_email);
        mPhone = (TextView) headView.findViewById(R.id.tv_my_phone);
        mImgAvatar = (ImageView) headView.findViewById(R.id.image_portrait);
        mtoView = (LinearLayout) headView.findViewById(R.id.rme_iv);
        mJobName = (TextView) headView.findViewById(R.id.tv_jobname);
        mCompanyName = (TextView) headView.findViewById(R.id.tv_company_name);
        mWorkYear = (TextView) headView.findViewById(R.id.tv_workyear);
        mimage_man = (ImageView) headView.findViewById(R.id.image_man);
        mimage_famele = (ImageView) headView.findViewById(R.id.image_female);
        mbaseinfoLayout = (LinearLayout) headView
                .findViewById(R.id.baseinfoLayout);
        mtoView.setOnClickListener(this);

    }

    private View footView;

    /**
     * Inflates the certificate footer; both the edit icon and the labels view route to onClick,
     * where either opens CertificateActivity.
     */
    private void iniFootView() {
        footView = getLayoutInflater().inflate(
                R.layout.layout_foot_resume_zsinfo, null);
        // 编辑button
        footView.findViewById(R.id.zs_edit_iv).setOnClickListener(this);
        labelsView = (LabelsView) footView.findViewById(R.id.lv_cer_labels);
        labelsView.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // A pending message or feed count picks which of two handler codes is posted; both codes
        // reach handleMessage on the main thread.
        if (mPreferences.getIsHaveMessage() > 0
                || mPreferences.getIsHaveFeed() > 0) {
            mHandler.sendEmptyMessage(VISIBLEIOCN_CACHE_FAILED);

        } else {
            mHandler.sendEmptyMessage(GONEICON_CACHE_FAILED);

        }
        // The user id comes from Preferences, which init has already loaded during onCreate.
        if (isFirst) {
            isFirst = false;
            // 加载数据
            findUserById(mPreferences.getUId());

        }

        super.onResume();
    }

    private ThirdPartyIdsBean checkResum;

    /**
     * 检查是否创建了简历
     */
    private void checkResumeFun() {
        // Asks the resume service whether a resume exists; the body is a serialized empty
        // BaseBean, and the reply is parsed as ThirdPartyIdsBean.
        BaseBean user = new BaseBean();
        LogUtils.d(TAG, "param json : " + JsonUtil.toJson(user));

        NetworkManager.getInstance(mContext).asyncGetRequest(
                APIProtocol.SERVER_RESUME_SERVICE + APIProtocol.CHECK,
                JsonUtil.toJson(user), new JSONInterpret() {

                    @Override
                    public void launchProgress() {
                        LogUtils.d(TAG, "findUserById launchProgress!!!");
                        mHandler.obtainMessage(
                                MSG_ID_SHOW_DIALOG,
                                mContext.getResources().getString(
                                        R.string.dlg_msg_loading))
                                .sendToTarget();
                    }

                    @Override
                    public void interpret(String json) {
                        LogUtils.d(TAG, "findUserById interpret!!! json : "
                                + json);
                        checkResum = JsonUtil.fromJson(json, ThirdPartyIdsBean.class);
                        // Only a code of 0 is acted on: status 0 posts the sync code, status 1
                        // means a resume exists and loads it through findUserById, and any other
                        // status does nothing.
                        if (checkResum.getCode() == 0) {

                            if (checkResum.getStatus() == 0) {
                                mHandler.sendEmptyMessage(MSG_ID_SNYC_RESUME);
                            } else if (checkResum.getStatus() == 1) { // 已经创建简历
                                findUserById(mPreferences.getUId());

                            }

                        }
                    }

                    @Override
                    public void cancelProgress() {
                        LogUtils.d(TAG, "findUserById cancelProgress!!!");
                        mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
                    }

                    // Network failures reuse the find-user failure branch, which shows the
                    // connection error view and a long toast with the given text.
                    @Override
                    public void networkException(NetworkException ne) {
                        mHandler.obtainMessage(
                                MSG_ID_FIND_USER_FAILED,
                                mContext.getResources().getString(
                                        R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(
                                MSG_ID_FIND_USER_FAILED,
                                mContext.getResources().getString(
                                        R.string.network_null)).sendToTarget();
                    }
                });
    }

    // 隐藏系统键盘
    public void hiddenSysetemKeyBroad() {

        // If no view has focus, getCurrentFocus returns null; the exception that follows, like any
        // other here, is caught and ignored, so the call simply does nothing.
        try {
            imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.resume_list);
        // Header and footer are added before init calls setAdapter; older Android versions accept
        // addHeaderView and addFooterView only before an adapter is set.
        mListView.addHeaderView(headView);
        mListView.addFooterView(footView);
    }

    public View getProfileFunctionViewContainer() {
        return profileFunctionViewContainer;
    }

    public void setProfileFunctionViewContainer(View profileFunctionViewContainer) {
        this.profileFunctionViewContainer = profileFunctionViewContainer;
    }

    public ProfileInfoList getProfileInfo() {
        return mProfileInfo;
    }

    public void setProfileInfo(ProfileInfoList mProfileInfo) {
        this.mProfileInfo = mProfileInfo;
    }

    /**
     * Shows cached data before the network reply arrives. If the cache holds no ProfileBean rows,
     * nothing is loaded, not even the cached base info, and mData stays as init left it.
     */
    private void loadCache() {
        ArrayList<ProfileBean> cacheList = (ArrayList<ProfileBean>) DataCacheManager
                .getInstance(mContext).selectAll(ProfileBean.class);
        if (cacheList != null && !cacheList.isEmpty()) {
            mData.clear();
            mData.addAll(cacheList);
            mAdapter.notifyDataSetChanged();
            // 加载用户信息
            BaseUserInfoBean baseUserInfoBean = DataCacheManager.getInstance(
                    mContext).selectByID(BaseUserInfoBean.class, 1);

            if (baseUserInfoBean != null) {

                // Building responseUser here lets the header click open the basic-info editor
                // before the server reply arrives.
                if (responseUser == null) {
                    responseUser = new ResumeInfoList();
                    responseUser.setBaseResumeInfo(baseUserInfoBean);

                } else {
                    responseUser.setBaseResumeInfo(baseUserInfoBean);
                }
                loadUserInfo(baseUserInfoBean, true); // 加载缓存
            }
        }

    }

    /**
     * 初始化变量
     */
    private void init() {
        // Sets up the shared objects in the order the rest of onCreate needs: the list and
        // preferences first, then the adapter bound to mData, then the cache read.
        if (mData != null) {
            mData.clear();
        }
        mData = new ArrayList<ProfileBean>();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mPreferences = Preferences.getInstance(mContext);
        mDatabaseCenter = new DatabaseCenter(mContext);
        mInflater = LayoutInflater.from(mContext);
        mAdapter = new ResumeAdapter(mContext, mInflater, mData);
        mAdapter.setDeleteListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        // Starting with an empty certificate list means onClick can check its size without a null
        // result from a fetch that has not returned yet.
        checkResum = new ThirdPartyIdsBean();

        certificateList = new ArrayList<CertificateBean>();

        // Runs last because it needs mAdapter, mPreferences and the header views to be ready.
        loadCache();

    }

    @Override
    public void onDestroy() {
        // Clears the shared row list, then unregisters the receiver that registerReceiver attached
        // to this same context in onCreate.
        ViewRecycler.clearList(mData);
        super.onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Fills the header from a base-info bean; a null bean leaves the header unchanged. With
     * isCache the avatar comes from the local bitmap path in Preferences; otherwise the bean is
     * cached under id 1 and the avatar comes from its URL.
     */
    @SuppressLint("ResourceAsColor")
    private void loadUserInfo(BaseUserInfoBean baseUserInfoBean, boolean isCache) {

        if (baseUserInfoBean != null) {
            if (isCache) {
                String path = mPreferences.getAvatarLocalPath();
                Bitmap bmp = ImageUtils.loadBitmap(path);
                if (bmp != null) {
                    mImgAvatar.setImageBitmap(bmp);
                }

            } else {
                // Fixed id 1 makes saveOrUpdate overwrite one record instead of adding a record
                // per fetch; loadCache reads it back by that id.
                baseUserInfoBean.setId(1);

                DataCacheManager.getInstance(mContext).saveOrUpdate(
                        BaseUserInfoBean.class, baseUserInfoBean);
                if ((baseUserInfoBean.getAvatarUrl() != null)
                        && !TextUtil.isEmpty(baseUserInfoBean.getAvatarUrl()
                                .trim())) {

                    // With a URL, sex 1 uses the male placeholder and every other value the female
                    // one while the image loads.
                    if (1 == baseUserInfoBean.getSex()) {
                        CytavoApp.displayImage(
                                baseUserInfoBean.getAvatarUrl().trim(),
                                mImgAvatar, R.drawable.icon_avatar_male);
                    } else {
                        CytavoApp.displayImage(
                                baseUserInfoBean.getAvatarUrl().trim(),
                                mImgAvatar, R.drawable.icon_avatar_female);
                    }
                } else {
                    // Without a URL only sex 1 or 2 set a default avatar; any other value keeps
                    // whatever image the view already shows.
                    if (baseUserInfoBean.getSex() == 1) {
                        mImgAvatar.setImageResource(R.drawable.icon_avatar_male);
                    } else if (baseUserInfoBean.getSex() == 2) {
                        mImgAvatar
                                .setImageResource(R.drawable.icon_avatar_female);
                    }
                }

            }

            mNameTitle.setText(baseUserInfoBean.getName());
            // An empty email or mobile is replaced by a prompt asking the user to add contact
            // details.
            if (TextUtil.isEmpty(baseUserInfoBean.getEmail())) {
                mTextEmail.setText("请补充您的联系方式");
            } else {
                mTextEmail.setText(baseUserInfoBean.getEmail());
            }

            if (TextUtil.isEmpty(baseUserInfoBean.getMobile())) {
                mPhone.setText("请补充您的联系方式");
            } else {
                mPhone.setText(baseUserInfoBean.getMobile());
            }

            // The string "0" shows a "less than one year" label; any other value, for example "3",
            // becomes the yigongzuo text, then 3, then the year text.
            if (baseUserInfoBean.getWorkYears().equals("0")) {
                mWorkYear.setText("工作1年以下");
            } else {
                mWorkYear.setText(mContext.getResources().getString(
                        R.string.yigongzuo)
                        + baseUserInfoBean.getWorkYears()
                        + mContext.getResources().getString(R.string.year));

            }

            // 城市

            String mCityStrs = baseUserInfoBean.getCityName();

            mCompanyName.setText(mCityStrs);

            // Sex 1 shows only the male icon and sex 2 only the female icon; other values leave
            // both icons as they were.
            if (baseUserInfoBean.getSex() == 1) {
                mimage_man.setVisibility(View.VISIBLE);
                mimage_famele.setVisibility(View.GONE);
            } else if (baseUserInfoBean.getSex() == 2) {
                mimage_man.setVisibility(View.GONE);
                mimage_famele.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Results with no data Intent are dropped, and when the network type is 0 a network-error
     * toast replaces the call to the parent handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (BaseRequest.getNetworkType(mContext) == 0) {
                ToastFactory.getToast(
                        mContext,
                        mContext.getResources().getString(
                                R.string.network_error)).show();
            } else {
                super.onActivityResult(requestCode, resultCode, data);

            }
        }
    }

    private LinearLayout mbaseinfoLayout;
    private InputMethodManager imm = null;
    private String backStr;
    private boolean editTag;
    private ImageView add_attention_btn;
    private View profileFunctionViewContainer;
    private static final int BACKTO_MESSAGE = 7;

    private static final int GONEICON_CACHE_FAILED = 5;

    private static final int VISIBLEIOCN_CACHE_FAILED = 6;

    /**
     * The edit icon and the labels both open CertificateActivity, passing certificateList only
     * when it has entries; the header opens the basic-info editor, and the two resume buttons
     * fetch or open the sync list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zs_edit_iv: // 编辑证书，这里跳转到编辑证书的页面
            Intent certificateIntent = new Intent(mContext,
                    CertificateActivity.class);
            if (certificateList != null && certificateList.size() > 0) {
                certificateIntent.putExtra("certificateBean", certificateList);
            }
            startActivity(certificateIntent);
            break;
        case R.id.lv_cer_labels:
            Intent certificateEditIntent = new Intent(mContext,
                    CertificateActivity.class);
            if (certificateList != null && certificateList.size() > 0) {
                certificateEditIntent
                        .putExtra("certificateBean", certificateList);
            }
            startActivity(certificateEditIntent);
            break;

        case R.id.rme_iv:
            // Without responseUser there is nothing to edit, so the click is ignored until the
            // cache or the server supplies data.
            if (responseUser != null) {
                Intent baseIntent = new Intent();
                baseIntent.setClass(mContext, BaseResumeInfoUI.class);
                Bundle minfoBundle = new Bundle();
                minfoBundle.putSerializable("reg_user",
                        responseUser.getBaseResumeInfo());
                baseIntent.putExtras(minfoBundle);
                startActivity(baseIntent);
            }

            break;

        case R.id.creat_resume_bt:

            // Creating a resume is a refetch; the success branch then shows the creation toast the
            // first time, while Preferences has not yet marked the resume as OK.
            findUserById(mPreferences.getUId());
            havaToast = true;

            break;

        case R.id.sync_resume_bt:
            Intent syncResumeIntent = new Intent();
            syncResumeIntent.setClass(mContext, SyncResumeListUI.class);
            startActivity(syncResumeIntent);
            break;
        }
    }

    private boolean isUpdateImg = false;

    /**
     * 检查用户个人信息是否修改过
     */
    private boolean isInfoModify() {

        // The name on screen is compared with the server name first; only when the names match are
        // the selected year and month compared, and a value of 0 counts as not selected.
        boolean flag = false;

        if (responseUser != null) {
            if (!mNameTitle.getText().toString()
                    .equals(responseUser.getBaseResumeInfo().getName())) {
                flag = true;

            } else {

                // Element 0 is compared with mYear and element 1 with mMonth.
                int[] dateArray = DateUtil.Millisecond2Date(mUser
                        .getStartDate());

                if (mYear != 0 && mYear != dateArray[0]) {
                    flag = true;

                } else if (mMonth != 0 && mMonth != dateArray[1]) {
                    flag = true;

                }

            }
        }

        return flag;
    }

    /**
     * 校验用户信息
     */
    private boolean verifyPersonalData() {

        // The result depends only on TextUtil.verifyName for the displayed name.
        boolean result = true;
        result = TextUtil.verifyName(mContext, mNameTitle.getText().toString());
        return result;
    }

    /**
     * 校验手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits: 13 with any digit, 15 with any digit but 4, or 18 with 0 or 5
        // to 9, followed by 8 digits; for example 13812345678 matches, while 15412345678 and
        // 17012345678 do not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        Boolean checkM = m.matches();
        if (!checkM) {
        }
        return m.matches();
    }

    /**
     * 根据uid 查询用户
     */
    private void findUserById(String uid) {
        // Fetches the full resume; the body is a serialized empty BaseBean. All results go through
        // mHandler so the view work happens on the main thread.
        BaseBean user = new BaseBean();
        LogUtils.d(TAG, "param json : " + JsonUtil.toJson(user));

        NetworkManager.getInstance(mContext).asyncGetRequest(
                APIProtocol.SERVER_USERSERVICE + APIProtocol.CMD_GETUSERRESUME,
                JsonUtil.toJson(user), new JSONInterpret() {

                    @Override
                    public void launchProgress() {
                        LogUtils.d(TAG, "findUserById launchProgress!!!");
                        mHandler.obtainMessage(
                                MSG_ID_SHOW_DIALOG,
                                mContext.getResources().getString(
                                        R.string.dlg_msg_loading))
                                .sendToTarget();
                    }

                    @Override
                    public void interpret(String json) {
                        LogUtils.d(TAG, "findUserById interpret!!! json : "
                                + json);

                        // The parsed reply replaces responseUser before the code is checked; a
                        // success message carries the same object as msg.obj.
                        responseUser = JsonUtil.fromJson(json, ResumeInfoList.class);
                        if (responseUser.getCode() == 0) {

                            mHandler.obtainMessage(MSG_ID_FIND_USER_SUCCESS,
                                    responseUser).sendToTarget();

                        } else {
                            mHandler.sendEmptyMessage(MSG_ID_FIND_USER_FAILED);

                        }
                    }

                    @Override
                    public void cancelProgress() {
                        LogUtils.d(TAG, "findUserById cancelProgress!!!");
                        // The dialog is closed only when no avatar upload is running, so an upload
                        // can keep the loading dialog on screen after this request ends.
                        isUpdateInfo = false;
                        if (!isUpdateAvatar) {
                            mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
                        }

                    }

                    @Override
                    public void networkException(NetworkException ne) {
                        mHandler.obtainMessage(
                                MSG_ID_FIND_USER_FAILED,
                                mContext.getResources().getString(
                                        R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(
                                MSG_ID_FIND_USER_FAILED,
                                mContext.getResources().getString(
                                        R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Created while the activity is built on the main thread, so it uses the main looper; this
     * makes it the one place where callbacks and receivers reach views and mData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATA_USER_OTHERINFO:
                // arg2 is the index in mData that the adapter reported in onDelete; the row is
                // removed locally first, then a refetch rebuilds the list from the server.
                int position = msg.arg2;
                mData.remove(position);

                mAdapter.setData(mData);

                mAdapter.notifyDataSetChanged();

                // Other screens learn of the change through the ResumeChangedEvent posted on the
                // default EventBus.
                findUserById(mPreferences.getUId());
                EventBus.getDefault().post(new ResumeChangedEvent()); // 简历有变化，通知接口更新相应的数据
                break;
            case UPDATA_ZHENGSHU:
                ArrayList<CertificateBean> myArrayList = (ArrayList<CertificateBean>) msg.obj;
                refreshFootView(myArrayList);
                break;
            case UPDATA_USERINFO:
                MobclickAgent.onEvent(
                        mContext,
                        mContext.getResources()
                                .getString(R.string.ADD_RESUME).trim());

                // Each resume-change broadcast flips editTag, swapping the top-bar icon between
                // edit and save and turning the base-info layout's clickability on or off, then
                // refetches.
                if (editTag) {
                    editTag = false;
                    if (add_attention_btn != null) {
                        add_attention_btn
                                .setBackgroundResource(R.drawable.topbar_edit);
                    }
                    mbaseinfoLayout.setClickable(false);

                } else {

                    editTag = true;
                    if (add_attention_btn != null) {
                        add_attention_btn
                                .setBackgroundResource(R.drawable.topbar_save);
                    }
                    mbaseinfoLayout.setClickable(true);

                }

                findUserById(mPreferences.getUId());
                mAdapter.notifyDataSetChanged();

                break;

            case MSG_ID_UPDATE_INFO_EDIT:

                isToEdite = false;
                break;
            case MSG_ID_UPDATE_INFO_SAVE:

                isToEdite = true;
                break;

            case BACKTO_MESSAGE:

                break;

            case VISIBLEIOCN_CACHE_FAILED:

                break;

            case GONEICON_CACHE_FAILED:

                break;
            case MSG_ID_SHOW_DIALOG: {
                String message = (String) msg.obj;
                // A second show request while a dialog is open changes neither the dialog nor its
                // message.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(
                            ((Activity) mContext));
                    mLoadingDialog.setMessage(message);
                    mLoadingDialog.show();
                }
            }
                break;
            // 上传图片
            case MSG_ID_UPLOAD_AVATAR_SUCCESS:
                mHasBitmap = true;
                mImgAvatar.setImageBitmap((Bitmap) msg.obj);
                mImgAvatar.invalidate();
                break;
            case MSG_ID_UPLOAD_AVATAR_FAILED:
                String uploadError = (String) msg.obj;
                if (TextUtil.isEmpty(uploadError)) {
                    ToastFactory.getToast(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.user_info_upload_error_toast))
                            .show();
                } else {
                    ToastFactory.getToast(mContext, uploadError).show();
                }

                break;
            // 修改信息
            case MSG_ID_UPDATE_INFO_FAILED:
                String updateError = (String) msg.obj;
                if (TextUtil.isEmpty(updateError)) {
                    ToastFactory
                            .getToast(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.user_info_update_info_error_toast))
                            .show();
                } else {
                    ToastFactory.getToast(mContext, updateError).show();
                }

                break;
            case MSG_ID_UPDATE_INFO_SUCCESS:

                ToastFactory
                        .getToast(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.user_info_save_succuss))
                        .show();
                openEditMode(isInfoModify());
                break;

            case MSG_ID_DISMISS_DIALOG:
                // The reference is cleared only after a showing dialog is closed, so the next show
                // request builds a new dialog.
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.close();
                        mLoadingDialog = null;
                    }
                }
                break;

            case MSG_ID_FIND_USER_SUCCESS:

                // The creation toast appears only while Preferences has not yet marked the resume
                // as OK; the flag is saved right after, so later fetches skip it.
                if (mPreferences.getResumeOK() == false) {
                    ToastFactory.getToast(mContext, "创建简历成功").show();
                    havaToast = false;

                }
                mPreferences.saveResumeOK(true);
                isToEdite = false;

                // Copies the server avatar and name into the local User record and broadcasts the
                // updated user under the change_userinfo action.
                DatabaseCenter databaseCenter = new DatabaseCenter(mContext);
                // 更新头像
                User newUser = databaseCenter.getUserControl().query();
                newUser.setAvatarUrl(responseUser.getBaseResumeInfo()
                        .getAvatarUrl());
                newUser.setAvatar(responseUser.getBaseResumeInfo()
                        .getAvatarUrl());
                newUser.setUserName(responseUser.getBaseResumeInfo().getName());

                databaseCenter.getUserControl().update(newUser,
                        newUser.getUserId());

                Intent intenta = new Intent();
                intenta.setAction("com.cytavo.offical.change_userinfo");
                intenta.putExtra("changeMenuInfo", newUser);
                mContext.sendBroadcast(intenta);

                isUpdateImg = false;

                // false makes loadUserInfo cache the bean and load the avatar from its URL.
                loadUserInfo(responseUser.getBaseResumeInfo(), false);

                // 加载新的数据
                if (mData.size() > 0) {
                    mData.clear();

                }

                // mData is rebuilt as four sections in fixed order, each row tagged by section: 1
                // education, 2 work, 3 internship, 4 project.
                ArrayList<ProfileBean> educationInfos = responseUser
                        .getEducationInfos();

                // An empty section still gets one placeholder row, marked empty, first (isFrist 1)
                // and last (isLast 99), so the adapter can draw the section.
                if (educationInfos.size() == 0) {
                    ProfileBean studyExpItem = new ProfileBean();
                    studyExpItem.setIsFrist(1);
                    studyExpItem.setTagIndex(1);
                    studyExpItem.setIsLast(99);
                    studyExpItem.setEmpty(true);

                    mData.add(studyExpItem);
                }

                // Ten or more entries set the adapter flag to 0, otherwise 1; the work, internship
                // and project sections each use their own setter for this flag.
                if (educationInfos.size() >= 10) {
                    mAdapter.setTag(0);
                } else {
                    mAdapter.setTag(1);
                }

                // The first entry gets isFrist 1 and the rest 2, and only the last gets isLast 99;
                // with three entries that gives 1, 2, 2 and isLast 99 on the third.
                for (int i = 0; i < educationInfos.size(); i++) {
                    if (i == 0) {
                        educationInfos.get(i).setIsFrist(1);
                    } else {
                        educationInfos.get(i).setIsFrist(2);
                    }
                    if (i == educationInfos.size() - 1) {
                        educationInfos.get(i).setIsLast(99);
                    }

                    educationInfos.get(i).setTagIndex(1);
                    mData.add(educationInfos.get(i));

                }
                ArrayList<ProfileBean> workExperienceInfos = responseUser
                        .getWorkExperienceInfos();

                // Same placeholder, flag and first/last rules as education, with tag 2.
                if (workExperienceInfos.size() == 0) {
                    ProfileBean wordExpItem = new ProfileBean();
                    wordExpItem.setIsFrist(1);
                    wordExpItem.setTagIndex(2);
                    wordExpItem.setIsLast(99);
                    wordExpItem.setEmpty(true);

                    mData.add(wordExpItem);
                }

                if (workExperienceInfos.size() >= 10) {
                    mAdapter.setWorkTag(0);
                } else {
                    mAdapter.setWorkTag(1);
                }
                for (int i = 0; i < workExperienceInfos.size(); i++) {

                    if (i == 0) {
                        workExperienceInfos.get(i).setIsFrist(1);
                    } else {
                        workExperienceInfos.get(i).setIsFrist(2);
                    }
                    if (i == workExperienceInfos.size() - 1) {
                        workExperienceInfos.get(i).setIsLast(99);
                    }

                    workExperienceInfos.get(i).setTagIndex(2);
                    mData.add(workExperienceInfos.get(i));

                }

                ArrayList<ProfileBean> internExperienceInfos = responseUser
                        .getInternExperienceInfos();

                // Same placeholder, flag and first/last rules, with tag 3.
                if (internExperienceInfos.size() == 0) {
                    ProfileBean internItem = new ProfileBean();
                    internItem.setIsFrist(1);
                    internItem.setTagIndex(3);
                    internItem.setIsLast(99);
                    internItem.setEmpty(true);

                    mData.add(internItem);
                }

                if (internExperienceInfos.size() >= 10) {
                    mAdapter.setInternExTag(0);
                } else {
                    mAdapter.setInternExTag(1);
                }
                for (int i = 0; i < internExperienceInfos.size(); i++) {

                    if (i == 0) {
                        internExperienceInfos.get(i).setIsFrist(1);
                    } else {
                        internExperienceInfos.get(i).setIsFrist(2);
                    }
                    if (i == internExperienceInfos.size() - 1) {
                        internExperienceInfos.get(i).setIsLast(99);
                    }
                    internExperienceInfos.get(i).setTagIndex(3);
                    mData.add(internExperienceInfos.get(i));

                }

                ArrayList<ProfileBean> myProjectInfos = responseUser
                        .getResumeProjectInfos();

                // Same placeholder, flag and first/last rules, with tag 4.
                if (myProjectInfos.size() == 0) {
                    ProfileBean myProjectItem = new ProfileBean();
                    myProjectItem.setIsFrist(1);
                    myProjectItem.setTagIndex(4);
                    myProjectItem.setIsLast(99);
                    myProjectItem.setEmpty(true);

                    mData.add(myProjectItem);
                }

                if (myProjectInfos.size() >= 10) {
                    mAdapter.setProjectTag(0);
                } else {
                    mAdapter.setProjectTag(1);
                }
                for (int i = 0; i < myProjectInfos.size(); i++) {

                    if (i == 0) {
                        myProjectInfos.get(i).setIsFrist(1);
                    } else {
                        myProjectInfos.get(i).setIsFrist(2);
                    }
                    if (i == myProjectInfos.size() - 1) {
                        myProjectInfos.get(i).setIsLast(99);
                    }
                    myProjectInfos.get(i).setTagIndex(4);
                    mData.add(myProjectInfos.get(i));

                }
                // Placeholder rows are left out of the cache, so loadCache restores only real
                // entries.
                List<ProfileBean> list = new ArrayList<ProfileBean>();
                for (ProfileBean profileBean : mData) {
                    if (!profileBean.isEmpty()) {
                        list.add(profileBean);
                    }
                }
                DataCacheManager.getInstance(mContext).insert(
                        ProfileBean.class, list, true);
                mAdapter.notifyDataSetChanged();

                // Stored so that later clicks pass the latest certificates to CertificateActivity.
                certificateList = responseUser.getResumeCertInfo().getCerts();

                refreshFootView(responseUser.getResumeCertInfo().getCerts());

                break;

            case MSG_ID_FIND_USER_FAILED:
                // showConnectErrorView is inherited; msg.obj is the toast text, set by the
                // network-failure callbacks.
                showConnectErrorView();
                Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG)
                        .show();
                break;

            case MSG_ID_SNYC_RESUME:

                break;

            default:
                break;
            }

            // Passed on to the Handler base class after every branch.
            super.handleMessage(msg);
        }

    };

    /**
     * 修改基本信息的状态
     * 
     * @param flag
     */
    private void openEditMode(boolean flag) {

    }

    @Override
    public void onCountChanged(boolean hasNew) {

    }

    /**
     * Listens for resume changes, certificate updates and phone-binding changes. From API 33 on, a
     * receiver registered at runtime for such actions needs an export flag, and
     * RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_rusemeinfo_Send");
        intentFilter.addAction(ResumePageActivity.BROADCAST_UPDATACERT_ACTION);
        intentFilter.addAction("updata_account_bind_phone_type");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Runs on the main thread, but goes through mHandler in both cases so each change follows the
     * same path as the other updates.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // A resume change or a phone-binding change refetches through the UPDATA_USERINFO
            // branch; a certificate update only redraws the footer from the Intent extra.
            if (intent.getAction().equals("change_rusemeinfo_Send")
                    || intent.getAction().equals(
                            "updata_account_bind_phone_type")) {
                isUpdateImg = true;
                mHandler.sendEmptyMessage(UPDATA_USERINFO);
            } else if (intent.getAction().equals(BROADCAST_UPDATACERT_ACTION)) { // 更新证书
                certificateList = (ArrayList<CertificateBean>) intent
                        .getSerializableExtra("certificateBean");
                mHandler.obtainMessage(UPDATA_ZHENGSHU, certificateList)
                        .sendToTarget();

            }
        }
    };

    /**
     * Posts the given profile to the endpoint chosen by type: 1 education, 2 work experience, 3
     * project. A success code of 0 routes position to the row-removal branch; any other reply or
     * failure shows an error toast.
     */
    public void save(ProfileBean user, int position, final int type) {

        String functionNameStr = null;
        if (type == 1) {
            functionNameStr = APIProtocol.CMD_CHANGE_USER_EDUCATION_INFO;
        } else if (type == 2) {
            functionNameStr = APIProtocol.CMD_CHANGE_USER_WORKEXPERIENCE_INFO;
        } else if (type == 3) {
            functionNameStr = APIProtocol.CMD_CHANGE_USER_PROJECT_INFO;
        }
        NetworkManager.getInstance(mContext).asyncPostRequest(
                APIProtocol.SERVER_USERSERVICE + functionNameStr,
                JsonUtil.toJson(user), null, new JSONInterpret() {

                    @Override
                    public void interpret(String json) {

                        ResponseBean rs = JsonUtil.parseResponse(json);
                        // A null or unparsable response counts as a failure and shows the
                        // system-error message.
                        if (rs != null && rs.getCode() == 0) {
                            Message msg = new Message();
                            msg.what = UPDATA_USER_OTHERINFO;
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            // The position travels in arg2, which is the field the
                            // UPDATA_USER_OTHERINFO branch reads.
                            msg.arg2 = position;
                            mHandler.sendMessage(msg);
                        } else {
                            try {
                                mHandler.obtainMessage(
                                        MSG_ID_UPDATE_INFO_FAILED,
                                        mContext.getResources().getString(
                                                R.string.system_error))
                                        .sendToTarget();
                            } catch (Exception e) {
                            }
                        }

                    }

                    @Override
                    public void launchProgress() {
                        mHandler.obtainMessage(
                                MSG_ID_SHOW_DIALOG,
                                mContext.getResources().getString(
                                        R.string.dlg_msg_submiting))
                                .sendToTarget();
                    }

                    @Override
                    public void cancelProgress() {
                        mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
                    }

                    @Override
                    public void networkException(NetworkException ne) {
                        mHandler.obtainMessage(
                                MSG_ID_UPDATE_INFO_FAILED,
                                mContext.getResources().getString(
                                        R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(
                                MSG_ID_UPDATE_INFO_FAILED,
                                mContext.getResources().getString(
                                        R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Adapter callback: the profile, its list position and its type go straight to save, which
     * removes the row only after the server accepts the change.
     */
    @Override
    public void onDelete(ProfileBean pb, int position, final int type) {

        save(pb, position, type);
    }

    /**
     * Latest certificates, shared by the receiver, the fetch-success branch and the click handlers
     * that pass them on.
     */
    ArrayList<CertificateBean> certificateList;

    /**
     * A null list is ignored and leaves the current labels on screen; otherwise the labels are
     * cleared before the new list is set.
     */
    public void refreshFootView(ArrayList<CertificateBean> mArrayList) {
        if (mArrayList != null) {
            labelsView.removeAllViews();

            labelsView.setArrayListContent(mArrayList);

        }
    }
}
