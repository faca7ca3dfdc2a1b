/*
 * Shows another user's resume inside a list, fetched by the uid and check code passed in the
 * launching intent. findUserById sends an asynchronous GET, and its callbacks post messages to
 * mHandler. On success the handler fills the header views from the base info and flattens the
 * education, work, intern and project lists into mData, which the adapter shares. It also caches
 * the non-empty rows and fills the certificate footer. When the adapter reports a deleted row,
 * save posts the change, and on success the row is removed and the resume is fetched again. The
 * loading dialog is shared by all requests, so the isUpdateInfo and isUpdateAvatar flags decide
 * when it may be closed.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.OtherResumeAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.BaseUserInfoBean;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.OtherResumeRequestBean;
import com.cytavo.official.bean.OtherResumeResponseBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ProfileInfoList;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.ThirdPartyIdsBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.DeleteListener;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.commons.CounterController;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives row-delete callbacks from OtherResumeAdapter and counter callbacks. Views are only
 * touched inside mHandler, because network callbacks post messages to it instead of changing views
 * directly.
 */
@SuppressLint("ResourceAsColor")
public class OtherResumePageActivity extends BaseCustomTitleActivity implements View.OnClickListener,
        CounterController.OnCounterChangeListener,DeleteListener {
    /**
     * Log tag passed to every LogUtils call in this class, taken from the class's simple name.
     */
    private static final String TAG = OtherResumePageActivity.class.getSimpleName();
    
    /**
     * Action checked by mBroadcastReceiver. The intent must carry the serialized certificate list
     * under the extra key "certificateBean".
     */
    public static final String BROADCAST_UPDATACERT_ACTION = "com.update.cert";
    @SuppressWarnings("unused")
    private static final int REQ_CODE_FROM_GALLERY = 0;
    @SuppressWarnings("unused")
    private static final int REQ_CODE_FROM_CAMERA = 1;
    @SuppressWarnings("unused")
    private static final int REQ_CODE_FROM_ZOOM = 2;
    
    private static final int GONEICON_CACHE_FAILED = 5;
    private static final int VISIBLEIOCN_CACHE_FAILED = 6;
    private static final int BACKTO_MESSAGE = 7;

    /**
     * Last parsed resume response, or null before the first one arrives. It is written in
     * findUserById's interpret callback and then read by the MSG_ID_FIND_USER_SUCCESS case and by
     * isInfoModify.
     */
    private OtherResumeResponseBean responseUser;
    /**
     * Only read and written through the getter and setter below.
     */
    private ProfileInfoList mProfileInfo;
    public ProfileInfoList getProfileInfo() {
        return mProfileInfo;
    }

    public void setProfileInfo(ProfileInfoList mProfileInfo) {
        this.mProfileInfo = mProfileInfo;
    }

    /**
     * mHandler switches on these what codes together with GONEICON_CACHE_FAILED,
     * VISIBLEIOCN_CACHE_FAILED and BACKTO_MESSAGE, so every value must stay distinct or two cases
     * would collide.
     */
    private final int UPDATA_USERINFO = 0x807;
    private final int UPDATA_USER_OTHERINFO = 0xA5F;
    private final int MSG_ID_SHOW_DIALOG = 0x7d4;
    private final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 0x7d5;
    private final int MSG_ID_UPLOAD_AVATAR_FAILED = 0x7d6;
    private final int MSG_ID_UPDATE_INFO_SUCCESS = 0x7d9;
    private final int MSG_ID_UPDATE_INFO_EDIT = 0x834;
    private final int MSG_ID_UPDATE_INFO_SAVE = 0x835;
    private final int MSG_ID_UPDATE_INFO_FAILED = 0x7d8;
    private final int MSG_ID_DISMISS_DIALOG = 0x7d7;
    private final int MSG_ID_FIND_USER_SUCCESS = 0x7da;
    private final int MSG_ID_FIND_USER_FAILED = 0x7db;
    private final int MSG_ID_SNYC_RESUME =  0x7dc;
    private final int UPDATA_ZHENGSHU = 0x7dd;
    /**
     * Avatar file name. updatePersonalAvatar strips any directory part before upload and then
     * replaces it with the name the server returns.
     */
    private String mAvatarImgName = "";
    private String mAvatarImgPath;
    private User mUser;
    private Preferences mPreferences;
    private DatabaseCenter mDatabaseCenter;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private LoadingDialog mLoadingDialog;
    private TextView mNameTitle;
    private LinearLayout mbaseinfoLayout;
    private TextView mJobName;
    private TextView mCompanyName;
    private View layout_phone,  layout_email;
    private TextView mTextEmail;
    private TextView mWorkYear;
    private ImageView mimage_man;
    private ImageView mimage_famele;
    private ImageView mImgAvatar;
    private LayoutInflater mInflater;
    /**
     * Row list handed to OtherResumeAdapter in init. The adapter holds this same instance, so the
     * handler refreshes the screen by clearing and refilling it and then calling
     * notifyDataSetChanged.
     */
    private ArrayList<ProfileBean> mData;
    private OtherResumeAdapter mAdapter;
    private ListView mListView;
    private View headView;
    private LinearLayout mtoView;
    /**
     * Zero in mYear or mMonth means the value was never picked, and isInfoModify skips any
     * comparison whose value is zero.
     */
    private long mDateMillisecond = 0;
    private int mYear = 0;
    private int mMonth = 0;
    private boolean isAvatarModify = false;
    /**
     * Set while the info update or the resume fetch is running. isUpdateAvatar does the same for
     * the avatar upload, and each cancelProgress closes the shared dialog only when the other flag
     * is false.
     */
    private boolean isUpdateInfo = false;
    private boolean isUpdateAvatar = false;
    private boolean isModifySchool = false;
    boolean mHasBitmap = false;
    boolean havaToast = false;
    private Context mContext;
    Bitmap mProfileBitmap;
    private TextView mPhone;
    private InputMethodManager imm = null;
    private int uid;
    private ImageView add_attention_btn;
    /**
     * Toggled by each UPDATA_USERINFO message, which swaps the top-bar icon between edit and save
     * and switches whether the header layout is clickable.
     */
    private boolean editTag;
    /**
     * Lets onResume fetch only on the first resume. Together with the call in onCreate, the first
     * appearance starts two resume requests.
     */
    private boolean isFirst = true;
    private View profileFunctionViewContainer;
    private LabelsView labelsView;
    private LinkedHashMap<String,Integer> labels;
    /**
     * Latest certificate list, from the fetched resume or from a BROADCAST_UPDATACERT_ACTION
     * intent.
     */
    ArrayList<CertificateBean> certificateList;
    private View footView;
    /**
     * Taken from the intent extra "code" and sent with every resume request next to the uid.
     */
    private String checkCode;
    public View getProfileFunctionViewContainer() {
        return profileFunctionViewContainer;
    }

    public void setProfileFunctionViewContainer(View profileFunctionViewContainer) {
        this.profileFunctionViewContainer = profileFunctionViewContainer;
    }

    /**
     * Result of the check request in checkResumeFun. init sets it to an empty bean so it is not
     * null before a response arrives.
     */
    private ThirdPartyIdsBean checkResum;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. That is why network callbacks can post here and leave every view change to
     * this code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Nulls the dialog after closing it so the next MSG_ID_SHOW_DIALOG builds a fresh
                // one.
                case MSG_ID_DISMISS_DIALOG:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.close();
                        mLoadingDialog = null;
                    }
                    break;
                case MSG_ID_SHOW_DIALOG:
                    String dialogStr = (String) msg.obj;
                    // Only one dialog exists at a time. While one is showing, further show
                    // requests are ignored and their message text is dropped.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog((Activity) mContext);
                        mLoadingDialog.setMessage(dialogStr);
                        mLoadingDialog.show();
                    }
                    break;
                case MSG_ID_UPLOAD_AVATAR_SUCCESS:
                    mHasBitmap = true;
                    // msg.obj must be the Bitmap that was uploaded, as posted by
                    // updatePersonalAvatar.
                    Bitmap bitmapRes = (Bitmap) msg.obj;
                    mImgAvatar.setImageBitmap(bitmapRes);
                    mImgAvatar.invalidate();
                    break;
                case MSG_ID_UPLOAD_AVATAR_FAILED:
                    String messageStr = (String) msg.obj;
                    // A null or empty message falls back to the generic upload-error string.
                    if (TextUtil.isEmpty(messageStr)) {
                        ToastFactory.getToast(mContext, mContext.getResources().getString(
                                R.string.user_info_upload_error_toast)).show();
                    } else {
                        ToastFactory.getToast(mContext, messageStr).show();
                    }
                    break;
                case MSG_ID_UPDATE_INFO_EDIT:
                 
                    break;
                case MSG_ID_UPDATE_INFO_SAVE:
                    break;
                case MSG_ID_UPDATE_INFO_SUCCESS:
                    ToastFactory.getToast(mContext,
                            mContext.getResources().getString(R.string.user_info_save_succuss))
                            .show();
                    openEditMode(isInfoModify());
                    break;
                case MSG_ID_UPDATE_INFO_FAILED:
                    String mUpdateMessageStr = (String) msg.obj;
                    if (TextUtil.isEmpty(mUpdateMessageStr)) {
                        ToastFactory.getToast(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.user_info_update_info_error_toast)).show();
                    } else {
                        ToastFactory.getToast(mContext, mUpdateMessageStr).show();
                    }
                    break;
                // Rebuilds the whole list from responseUser, not from msg.obj. Rows go into mData
                // in four sections in this order: education (tag 1), work (2), intern (3), project
                // (4).
                case MSG_ID_FIND_USER_SUCCESS:
                    if (!mPreferences.getResumeOK()) {
                        havaToast=false;
                    }
                    // Passing false makes loadUserInfo store the base info in the cache and load
                    // the avatar from its URL.
                    loadUserInfo(responseUser.data.resume.getBaseResumeInfo(), false);
                    // Clears the shared list so repeated fetches do not append duplicate rows.
                    if (mData.size() > 0) {
                        mData.clear();
                    }
                    ArrayList<ProfileBean> educateList = responseUser.data.resume
                            .getEducationInfos();
                    // An empty section still gets one row, flagged as empty and marked as both
                    // first (1) and last (99), carrying the section's tag index.
                    if(educateList.size()==0){//für Leervalue bearbeitet
                    	ProfileBean tmpevalue = new ProfileBean();
                        tmpevalue.setIsFrist(1);
                        tmpevalue.setTagIndex(1);
                        tmpevalue.setIsLast(99);
                        tmpevalue.setEmpty(true);
                        mData.add(tmpevalue);
                    }
                    // Ten or more entries set the adapter tag to 0, fewer set it to 1. For
                    // example, 9 entries give 1 and 10 entries give 0. The same threshold is
                    // applied to each section's own tag below.
                    if(educateList.size()>=10){
                        mAdapter.setTag(0);
                    }else{
                        mAdapter.setTag(1);
                    }
                    // First entry gets isFrist 1 and the others 2, and the last also gets isLast
                    // 99. For three entries the marks are (1), (2), (2, 99). A single entry gets
                    // both 1 and 99.
                    for (int i = 0; i < educateList.size(); i++) {
                        if (i == 0) {
                        	educateList.get(i)
                                    .setIsFrist(1);
                        } else {
                        	educateList.get(i)
                                    .setIsFrist(2);
                        }
                        if (i == educateList.size() - 1) {
                        	educateList.get(i)
                                    .setIsLast(99);
                        }
                        educateList.get(i)
                                .setTagIndex(1);
                        mData.add(educateList.get(i));
                    }


                    // Work section, built the same way with tag index 2 and the work tag on the
                    // adapter.
                    ArrayList<ProfileBean> worklist =  responseUser.data.resume.getWorkExperienceInfos();
                    if(worklist.size()==0){//Das Feld ist leer
                        ProfileBean tmpevalue = new ProfileBean();
                        tmpevalue.setIsFrist(1);
                        tmpevalue.setTagIndex(2);
                        tmpevalue.setIsLast(99);
                        tmpevalue.setEmpty(true);
                        mData.add(tmpevalue);
                    }
                    if(worklist.size()>=10){
                        mAdapter.setWorkTag(0);
                    }else{
                        mAdapter.setWorkTag(1);
                    }
                    for (int i = 0; i < worklist.size(); i++) {
                        if (i == 0) {
                            worklist.get(i)
                                    .setIsFrist(1);
                        } else {
                            worklist.get(i)
                                    .setIsFrist(2);
                        }
                        if (i == worklist.size() - 1) {
                            worklist.get(i)
                                    .setIsLast(99);
                        }
                        worklist.get(i)
                                .setTagIndex(2);
                        mData.add(worklist.get(i));
                    }



                    // Intern section, with tag index 3.
                    ArrayList<ProfileBean> internlist =  responseUser.data.resume.getInternExperienceInfos();
                    if(internlist.size()==0){//Das Feld ist leer
                        ProfileBean tmpevalue = new ProfileBean();
                        tmpevalue.setIsFrist(1);
                        tmpevalue.setTagIndex(3);
                        tmpevalue.setIsLast(99);
                        tmpevalue.setEmpty(true);
                        mData.add(tmpevalue);
                    }
                    if(internlist.size()>=10){
                        mAdapter.setInternExTag(0);
                    }else{
                        mAdapter.setInternExTag(1);
                    }
                    for (int i = 0; i < internlist.size(); i++) {
                        if (i == 0) {
                            internlist.get(i)
                                    .setIsFrist(1);
                        } else {
                            internlist.get(i)
                                    .setIsFrist(2);
                        }
                        if (i == internlist.size() - 1) {
                            internlist.get(i)
                                    .setIsLast(99);
                        }
                        internlist.get(i)
                                .setTagIndex(3);
                        mData.add(internlist.get(i));
                    }


                    // Project section, with tag index 4, appended last.
                    ArrayList<ProfileBean> myprojectlist =  responseUser.data.resume.getResumeProjectInfos();
                    if(myprojectlist.size()==0){//Das Feld ist leer
                        ProfileBean tmpevalue = new ProfileBean();
                        tmpevalue.setIsFrist(1);
                        tmpevalue.setTagIndex(4);
                        tmpevalue.setIsLast(99);
                        tmpevalue.setEmpty(true);
                        mData.add(tmpevalue);
                    }
                    if(myprojectlist.size()>=10){
                        mAdapter.setProjectTag(0);
                    }else{
                        mAdapter.setProjectTag(1);
                    }

                    for (int i = 0; i < myprojectlist.size(); i++) {
                        if (i == 0) {
                            myprojectlist.get(i)
                                    .setIsFrist(1);
                        } else {
                            myprojectlist.get(i)
                                    .setIsFrist(2);
                        }
                        if (i == myprojectlist.size() - 1) {
                            myprojectlist.get(i)
                                    .setIsLast(99);
                        }
                        myprojectlist.get(i)
                                .setTagIndex(4);
                        mData.add(myprojectlist.get(i));
                    }


                    // Placeholder rows for empty sections are left out of the cache, so only real
                    // entries are inserted through DataCacheManager.
                    List<ProfileBean> tempData = new ArrayList<ProfileBean>();
                    for(ProfileBean tem : mData){
                        if(!tem.isEmpty()){
                            tempData.add(tem);
                        }
                    }
                    DataCacheManager
                    .getInstance(mContext)
                    .insert(ProfileBean.class, tempData, true);

                    // Notifies once, after all four sections are in mData, so the adapter redraws
                    // a single time.
                    mAdapter.notifyDataSetChanged();

                    // Keeps the fetched certificates and passes them to the footer. If the list is
                    // null, refreshFootView removes the footer.
                    certificateList=responseUser.data.resume.getResumeCertInfo().getCerts();
                    refreshFootView(responseUser.data.resume.getResumeCertInfo().getCerts());
                    break;
                case MSG_ID_FIND_USER_FAILED:
                    // Any failed fetch, whether a non-zero code, a network error or no network,
                    // ends in the base class's connection-error view. The message string posted
                    // with it is not read here.
                    showConnectErrorView();
                    break;
                case MSG_ID_SNYC_RESUME:

                    break;

                case GONEICON_CACHE_FAILED:
                    break;
                case VISIBLEIOCN_CACHE_FAILED:
                  
                    break;
                case UPDATA_USERINFO:
                    // Logs an analytics event through MobclickAgent with the trimmed ADD_RESUME
                    // string as its id.
                    MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.ADD_RESUME).trim());
                    // Flips edit mode. Leaving edit mode shows the edit icon and makes the header
                    // unclickable, and entering it shows the save icon and makes the header
                    // clickable. After either change the resume is fetched again.
                    if (editTag) {
                        editTag = false;
                        if(add_attention_btn!=null) add_attention_btn.setBackgroundResource(R.drawable.topbar_edit);
                       
                        mbaseinfoLayout.setClickable(false);
                    } else {
                        editTag = true;
                        if(add_attention_btn!=null) add_attention_btn.setBackgroundResource(R.drawable.topbar_save);
                        mbaseinfoLayout.setClickable(true);
                    }
                    findUserById(uid);
                    mAdapter.notifyDataSetChanged();
                    break;
                case UPDATA_USER_OTHERINFO:
                    // arg2 carries the index of the deleted row in mData, set by save, and must be
                    // a valid index or remove throws. The fetch that follows rebuilds mData
                    // anyway.
                    int position = msg.arg2;
                    mData.remove(position);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                    findUserById(uid);
                    break;
                case UPDATA_ZHENGSHU: 
                	// Unchecked cast. msg.obj must be the ArrayList<CertificateBean> posted by the
                	// receiver.
                	ArrayList<CertificateBean> tmp = (ArrayList<CertificateBean>)msg.obj ;
                	refreshFootView(tmp);
                	break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    // Lebenslauf neu laden oder Zertifikatsliste aktualisieren
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Two actions trigger an edit-mode toggle and refetch through UPDATA_USERINFO. The
            // certificate action stores the new list and hands it to the handler to redraw the
            // footer.
            String action = intent.getAction();
            if (action.equals("change_rusemeinfo_Send")
                    || action.equals("updata_account_bind_phone_type")) {
                mHandler.sendEmptyMessage(UPDATA_USERINFO);
            } else if (action.equals(BROADCAST_UPDATACERT_ACTION)) {
                certificateList = (ArrayList<CertificateBean>) intent.getSerializableExtra("certificateBean");
                mHandler.obtainMessage(UPDATA_ZHENGSHU, certificateList).sendToTarget();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the base class's setContentView variant, which also takes the title text.
        setContentView(R.layout.layout_profile_setup, getString(R.string.menu_resume));
        mContext = OtherResumePageActivity.this;
        if (getIntent() != null) {
            // uid defaults to 0 when the extra is missing, and checkCode is null in that case.
            uid = getIntent().getIntExtra("uid", 0);
            checkCode = getIntent().getStringExtra("code");
        }
        // Order matters here. The header and footer must be inflated before findView adds them,
        // and findView must run before init, which sets the adapter on mListView. On older Android
        // versions, header and footer views cannot be added after setAdapter.
        initHead();
        iniFootView();
        findView();
        init();
        findUserById(uid);

    }

    /**
     * Inflates the resume header and keeps references to its fields for loadUserInfo. The rme_iv
     * container stays hidden on this screen.
     */
    private void initHead() {
    	
        headView = getLayoutInflater().inflate(R.layout.layout_head_resume_baseinfo, null);
        mNameTitle = (TextView) headView.findViewById(R.id.infonameView);
        mTextEmail = (TextView) headView.findViewById(R.id.tv_my_email);
        layout_phone = headView.findViewById(R.id.layout_phone);
        layout_email = headView.findViewById(R.id.layout_email);

        mPhone = (TextView) headView.findViewById(R.id.tv_my_phone);
        mImgAvatar = (ImageView) headView.findViewById(R.id.image_portrait);
        mtoView = (LinearLayout) headView.findViewById(R.id.rme_iv);
        mtoView.setVisibility(View.GONE);
        mJobName = (TextView) headView.findViewById(R.id.tv_jobname);
        mCompanyName = (TextView) headView.findViewById(R.id.tv_company_name);
        mWorkYear = (TextView) headView.findViewById(R.id.tv_workyear);
        mimage_man = (ImageView) headView.findViewById(R.id.image_man);
        mimage_famele = (ImageView) headView.findViewById(R.id.image_female);
        mbaseinfoLayout = (LinearLayout) headView.findViewById(R.id.baseinfoLayout);
    }
    private void iniFootView(){
    	// Inflated without a parent so findView can attach it as the list footer. The certificate
    	// edit icon is hidden, and labelsView shows the certificate labels.
    	footView= getLayoutInflater().inflate(R.layout.layout_foot_resume_zsinfo, null);
    	View tmptv = footView.findViewById(R.id.zs_edit_iv);
    	tmptv.setVisibility(View.GONE);
    	labelsView = (LabelsView) footView.findViewById(R.id.lv_cer_labels);
    }

    @Override
    public void onResume() {

		// mPreferences is set in init, which onCreate runs before the first onResume, so it is not
		// null here. Pending messages or feed items choose which of the two icon messages is
		// posted.
		if (mPreferences.getIsHaveMessage() > 0 || mPreferences.getIsHaveFeed() > 0) {
			mHandler.sendEmptyMessage(VISIBLEIOCN_CACHE_FAILED);
		} else {
			mHandler.sendEmptyMessage(GONEICON_CACHE_FAILED);
            
		}
		if(isFirst) {			
			isFirst = false;
			findUserById(uid);
            
		}
        super.onResume();
    }

    /**
     * Sends an empty BaseBean to the resume CHECK endpoint. A response code of 0 with status 0
     * posts MSG_ID_SNYC_RESUME, and status 1 fetches the resume again. Any other code or status
     * does nothing.
     */
    private void checkResumeFun() {
		BaseBean user = new BaseBean();
		LogUtils.d(TAG, "param json : " + JsonUtil.toJson(user));
		NetworkManager.getInstance(mContext).asyncGetRequest(APIProtocol.SERVER_RESUME_SERVICE + APIProtocol.CHECK,
				JsonUtil.toJson(user), new JSONInterpret() {
					@Override
					public void launchProgress() {
						LogUtils.d(TAG, "findUserById launchProgress!!!");
						mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
								mContext.getResources().getString(R.string.dlg_msg_loading)).sendToTarget();
					}

					@Override
					public void interpret(String json) {
						LogUtils.d(TAG, "findUserById interpret!!! json : " + json);
						checkResum = JsonUtil.fromJson(json, ThirdPartyIdsBean.class);
						if (checkResum.getCode() == 0) {
							if (checkResum.getStatus() == 0) {
								mHandler.sendEmptyMessage(MSG_ID_SNYC_RESUME);
							} else if (checkResum.getStatus() == 1) {
								findUserById(uid);
							}
						}
					}

					@Override
					public void cancelProgress() {
						LogUtils.d(TAG, "findUserById cancelProgress!!!");
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_FIND_USER_FAILED,
								mContext.getResources().getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_FIND_USER_FAILED,
								mContext.getResources().getString(R.string.network_null)).sendToTarget();
					}
				});
    }

    /**
     * Hides the system keyboard.
     */
    public void hiddenSysetemKeyBroad() {
        // getCurrentFocus returns null when no view has focus. The resulting exception, like any
        // other here, is caught and ignored.
        try {
            imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.resume_list);
        // The header and footer are added before init calls setAdapter, which older ListView
        // versions require.
        mListView.addHeaderView(headView);
        mListView.addFooterView(footView);
    }

    private void init() {
        // mData is still null on the first call from onCreate, so the clear only runs if init is
        // called again.
        if(mData!=null) mData.clear();
        mData = new ArrayList<ProfileBean>();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mPreferences = Preferences.getInstance(mContext);
        mDatabaseCenter = new DatabaseCenter(mContext);
        mInflater = LayoutInflater.from(mContext);
        // The adapter receives the same mData instance that the handler refills. It reports row
        // deletions back to onDelete through the DeleteListener.
        mAdapter = new OtherResumeAdapter(mContext, mInflater, mData);
        mAdapter.setDeleteListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        checkResum = new ThirdPartyIdsBean();
        certificateList = new ArrayList<CertificateBean>();

    }

    @Override
    public void onDestroy() {
        // Clears the row list through ViewRecycler before the base class tears the activity down.
        ViewRecycler.clearList(mData);
        super.onDestroy();
    }

    @SuppressLint("ResourceAsColor")
    private void loadUserInfo(BaseUserInfoBean user, boolean isCache) {
        if (user != null) {
            if (isCache) {
                String path = mPreferences.getAvatarLocalPath();
                Bitmap bmp = ImageUtils.loadBitmap(path);
                if (bmp != null) {
                    mImgAvatar.setImageBitmap(bmp);
                }
            } else {
                // Sets id 1 before saveOrUpdate, so every fetched base-info record is stored under
                // that same id.
                user.setId(1);
                DataCacheManager.getInstance(mContext)
                    .saveOrUpdate(BaseUserInfoBean.class, user);
                if (user.getAvatarUrl() != null
                        && !TextUtil.isEmpty(user.getAvatarUrl().trim())) {
                    // Sex 1 uses the male placeholder while the URL loads, and every other value
                    // uses the female one. Without a URL, only sex 1 or 2 sets an image, and other
                    // values keep whatever image is already shown.
                    if (1 == user.getSex()) {
                    	CytavoApp.displayImage(
                                user.getAvatarUrl().trim(), mImgAvatar,
                                R.drawable.icon_avatar_male);
                    } else {
                    	CytavoApp.displayImage(
                                user.getAvatarUrl().trim(), mImgAvatar,
                                R.drawable.icon_avatar_female);
                    }
                } else {
                    if (user.getSex() == 1) {
                        mImgAvatar.setImageResource(R.drawable.icon_avatar_male);
                    } else if (user.getSex() == 2) {
                        mImgAvatar.setImageResource(R.drawable.icon_avatar_female);
                    }
                }
            }
            mNameTitle.setText(user.getName());
          // An empty email or mobile hides its row as INVISIBLE, which keeps its space in the
          // layout. A non-empty value only sets the text.
          if(TextUtil.isEmpty(user.getEmail())){
              layout_email.setVisibility(View.INVISIBLE);
          }else{
              mTextEmail.setText(user.getEmail());
          }
          if (TextUtil.isEmpty(user.getMobile())) {
        	  layout_phone.setVisibility(View.INVISIBLE);
          } else {
        	  mPhone.setText(user.getMobile());
          }

            // Exactly "0" shows fixed text. Other values are placed between the yigongzuo and year
            // string resources, so "3" gives yigongzuo + "3" + year.
            if (user.getWorkYears().equals("0")) {
                mWorkYear.setText("\u5de5\u4f5c1\u5e74\u4ee5\u4e0b");
            } else {
                mWorkYear.setText(mContext.getResources().getString(R.string.yigongzuo)
                        + user.getWorkYears()
                        + mContext.getResources().getString(R.string.year));
            }
            String mCityStrs =  user.getCityName();
            
            // The city name is shown in the view held as mCompanyName.
            mCompanyName.setText(mCityStrs);
            // Sex 1 shows only the male icon and sex 2 only the female one. Any other value leaves
            // both icons as they were.
            if (user.getSex() == 1) {
                mimage_man.setVisibility(View.VISIBLE);
                mimage_famele.setVisibility(View.GONE);
            } else if(user.getSex() == 2){
                mimage_man.setVisibility(View.GONE);
                mimage_famele.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped. When BaseRequest reports network type 0, an error
        // toast is shown and the result is not passed to the base class.
        if (data != null) {
            if (BaseRequest.getNetworkType(mContext) == 0) {
                ToastFactory.getToast(mContext,
                        mContext.getResources().getString(R.string.network_error))
                        .show();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // creat_resume_bt fetches the resume again and sets havaToast. sync_resume_bt opens
        // SyncResumeListUI.
        switch (v.getId()) {
            case R.id.creat_resume_bt:
                findUserById(uid);
                havaToast = true;
                break;

            case R.id.sync_resume_bt:
                Intent syncResumeIntent = new Intent();
                syncResumeIntent.setClass(mContext, SyncResumeListUI.class);
                startActivity(syncResumeIntent);
                break;
        }
    }
    /**
     * Returns true when the name in the header differs from the fetched base name. If the name
     * matches, it compares mYear and mMonth with the start date of mUser, skipping any that are
     * zero. For example, mYear 2015 against a start year of 2014 gives true, while mYear 0 never
     * counts. It returns false while responseUser is null.
     */
    private boolean isInfoModify() {
        boolean isModify = false;
        if(responseUser != null) {
            if (!mNameTitle.getText().toString().equals(responseUser.data.resume.getBaseResumeInfo().getName())) {
                isModify = true;
            } else {
                int[] date = DateUtil.Millisecond2Date(mUser.getStartDate());
                if (mYear != 0 && mYear != date[0]) {
                    isModify = true;
                } else if (mMonth != 0 && mMonth != date[1]) {
                    isModify = true;
                }
            }
        }
        return isModify;
    }

    private boolean verifyPersonalData() {
        boolean isVerify = true;
        // The result depends only on TextUtil.verifyName for the header name, so the initial true
        // is always overwritten.
        isVerify = TextUtil.verifyName(mContext, mNameTitle.getText().toString());
        return isVerify;
    }

    /**
     * Matches 11-digit numbers: 13 plus any digit, 15 plus any digit except 4, or 18 plus 0 or 5
     * to 9, then 8 more digits. So "13812345678" matches, and "15412345678" and "18112345678" do
     * not. The comma inside the character class only excludes a comma, which \D excludes already.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        Boolean checkM = m.matches();
        if (!checkM) {
        }
        return m.matches();
    }

    /**
     * Posts CMD_UPDATE_USER_INFO with the user as JSON in "param". The avatar is the newly
     * uploaded name if isAvatarModify is set, otherwise the stored one. Name and gender come from
     * the header, and the id and email from mUser.
     */
    private void updatePersonalData() {

        isUpdateInfo = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", APIProtocol.CMD_UPDATE_USER_INFO));
        User user = new User();
        if (isAvatarModify) {
            user.setAvatar(mAvatarImgName);
        } else {
            user.setAvatar(mUser.getAvatar());
        }
        user.setUserId(mUser.getUserId());
        user.setUserName(mNameTitle.getText().toString());
        user.setEmail(mUser.getEmail());
        if (mimage_man.getVisibility()==1) {
            user.setGender(1);
        } else {
            user.setGender(2);
        }
        params.add(new BasicNameValuePair("param", JsonUtil.toJson(user)));
        LogUtils.d(TAG, "param json : " + JsonUtil.toJson(user));
        NetworkManager.getInstance(mContext).asyncPostRequest(APIProtocol.SERVER, params, null,
                new JSONInterpret() {
                    @Override
                    public void launchProgress() {
                        LogUtils.d(TAG, "updatePersonalData launchProgress!!!");
                        mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
                                mContext.getResources().getString(R.string.dlg_msg_submiting))
                                .sendToTarget();
                    }

                    @Override
                    public void interpret(String json) {
                        LogUtils.d(TAG, "updatePersonalData interpret!!! json : " + json);
                        ResponseBean responseBean = new ResponseBean();
                        if (responseBean.getCode() == 0) {
                            // Attaches the current ticket when it is non-empty, then stores the
                            // user in the local database and reads it back into mUser.
                            if (!TextUtils.isEmpty(CytavoApp.ticket)) {
                                user.setT(CytavoApp.ticket);
                            }
                            mDatabaseCenter.getUserControl()
                                    .update(user, mUser.getUserId());
                            // Announces a school change with the "change_school" broadcast only
                            // when isModifySchool is set.
                            if (isModifySchool) {
                                Intent intent = new Intent();
                                intent.setAction("change_school");
                                mContext.sendBroadcast(intent);
                            }
                            mUser = mDatabaseCenter.getUserControl().query();
                            // Resets isAvatarModify so the next update sends the stored avatar
                            // again. The success message reuses the resume-rebuild case, which
                            // reads responseUser and not the mUser passed as obj.
                            isAvatarModify = false;
                            mHandler.obtainMessage(MSG_ID_FIND_USER_SUCCESS, mUser)
                                    .sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_ID_UPDATE_INFO_FAILED,
                                    responseBean.getMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void cancelProgress() {
                        LogUtils.d(TAG, "updatePersonalData cancelProgress!!!");
                        // Closes the shared dialog only if the avatar upload has finished as well.
                        // Otherwise that upload's own cancelProgress closes it.
                        isUpdateInfo = false;
                        if (!isUpdateAvatar) {
                            mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
                        }
                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_UPDATE_INFO_FAILED,
                                mContext.getResources().getString(R.string.network_error))
                                .sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_UPDATE_INFO_FAILED,
                                mContext.getResources().getString(R.string.network_null))
                                .sendToTarget();
                    }

                });
    }

    private void updatePersonalAvatar(final Bitmap bitmap) {
        // Uploads the picture saved under CacheConfig.IMAGE_PATH with the stripped file name. For
        // example, "a/b/c.jpg" becomes "c.jpg", and a name without a slash stays whole because
        // lastIndexOf returns -1. The form fields are "_t" with the ticket and "fileName" with
        // "head.jpg".
        mProfileBitmap = bitmap;
        isUpdateAvatar = true;
        mAvatarImgName = mAvatarImgName.substring(mAvatarImgName.lastIndexOf("/") + 1);
        mAvatarImgPath = CacheConfig.IMAGE_PATH + "/" + mAvatarImgName;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Anonymous pairs rather than BasicNameValuePair. getValue reads CytavoApp.ticket each
        // time it is called, so the request gets the ticket current when the pairs are read, not
        // when they were built.
        NameValuePair nvp_T = new NameValuePair(){

            @Override
            public String getName() {

                return "_t";
            }

            @Override
            public String getValue() {

                return CytavoApp.ticket;
            }
            
            
        };
        NameValuePair nvp_filename = new NameValuePair(){

            @Override
            public String getName() {

                return "fileName";
            }

            @Override
            public String getValue() {

                return "head.jpg";
            }
            
            
        };
        params.add(nvp_T);
        params.add(nvp_filename);
        NetworkManager.getInstance(mContext).asyncPostRequest(APIProtocol.UPDATE_AVATAR_SERVER,
                params, mAvatarImgPath, new JSONInterpret() {
                    @Override
                    public void launchProgress() {
                        LogUtils.d(TAG, "updatePersonalAvatar launchProgress!!!");
                        mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
                                mContext.getResources().getString(R.string.dlg_msg_submiting))
                                .sendToTarget();
                    }

                    @Override
                    public void interpret(String json) {
                        LogUtils.d(TAG, "updatePersonalAvatar interpret!!! json : " + json);
                        User user = JsonUtil.parseUser(json);
                        // On success, deletes the local file under the old name, saves the bitmap
                        // under the server-returned name, and sets isAvatarModify so the next
                        // updatePersonalData sends that name.
                        if (user.getCode() == 0) {
                            mAvatarImgName = user.getAvatar();
                            File file = new File(mAvatarImgPath);
                            file.delete();
                            mAvatarImgPath = CacheConfig.IMAGE_PATH + "/" + mAvatarImgName;
                            ImageUtils.saveBitmap(bitmap,
                                    mAvatarImgPath);
                            isAvatarModify = true;
                            mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_SUCCESS, bitmap)
                                    .sendToTarget();
                        } else {
                            mHandler.obtainMessage(
                                    MSG_ID_UPLOAD_AVATAR_FAILED,
                                    mContext.getResources().getString(
                                            R.string.user_info_upload_error_toast)).sendToTarget();
                        }
                    }

                    @Override
                    public void cancelProgress() {
                        LogUtils.d(TAG, "updatePersonalAvatar cancelProgress!!!");
                        // Mirror of the info-update callback. The dialog is closed only when no
                        // info update is still running.
                        isUpdateAvatar = false;
                        if (!isUpdateInfo) {
                            mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
                        }
                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,
                                mContext.getResources().getString(R.string.network_error))
                                .sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,
                                mContext.getResources().getString(R.string.network_null))
                                .sendToTarget();
                    }
                });
    }


    /**
     * Sends uid and checkCode as JSON to GET_USER_RESUME. The response is parsed into responseUser
     * on the callback thread before a message is posted, because the handler reads that field
     * rather than msg.obj.
     */
    private void findUserById(int uid) {
        OtherResumeRequestBean user = new OtherResumeRequestBean();
        user.uid = uid;
        user.checkCode = checkCode;
        LogUtils.d(TAG, "param json : " + JsonUtil.toJson(user));
        NetworkManager.getInstance(mContext)
                .asyncGetRequest(APIProtocol.GET_USER_RESUME, JsonUtil.toJson(user),
                        new JSONInterpret() {
                            @Override
                            public void launchProgress() {
                                LogUtils.d(TAG, "findUserById launchProgress!!!");
                                mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
                                        mContext.getResources().getString(R.string.dlg_msg_loading))
                                        .sendToTarget();
                            }

                            @Override
                            public void interpret(String json) {
                                LogUtils.d(TAG, "findUserById interpret!!! json : " + json);
                                responseUser = JsonUtil.fromJson(json, OtherResumeResponseBean.class);
                                // Only code 0 counts as success. Any other code posts a failure,
                                // which shows the connection-error view.
                                if (responseUser.getCode() == 0) {
                                    mHandler.obtainMessage(MSG_ID_FIND_USER_SUCCESS,responseUser).sendToTarget();
                                } else {


                                    mHandler.sendEmptyMessage(MSG_ID_FIND_USER_FAILED);
                                }
                            }

                            @Override
                            public void cancelProgress() {
                                LogUtils.d(TAG, "findUserById cancelProgress!!!");
                                // Clears isUpdateInfo too, the same flag updatePersonalData uses,
                                // so the dialog stays open while an avatar upload is still
                                // running.
                                isUpdateInfo = false;
                                if (!isUpdateAvatar) {
                                    mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
                                }
                            }

                            @Override
                            public void networkException(NetworkException e) {
                                mHandler.obtainMessage(MSG_ID_FIND_USER_FAILED,
                                        mContext.getResources().getString(
                                                R.string.network_error)).sendToTarget();
                            }

                            @Override
                            public void noNetwork() {
                                 mHandler.obtainMessage(MSG_ID_FIND_USER_FAILED,
                                 mContext.getResources().getString(R.string.network_null))
                                 .sendToTarget();
                            }

                        });
    }
    private void openEditMode(boolean isUpdate) {


    }
    

    @Override
    public void onCountChanged(boolean hasNewMessage) {

    }
	 /**
	  * Posts the row as JSON to the user service. Type 1 uses the education command, 2 the
	  * work-experience command and 3 the project command. On success, position travels in arg2 to
	  * the UPDATA_USER_OTHERINFO case, which removes that row and fetches the resume again.
	  */
	 public void save(final ProfileBean user, final int position,final int type){
			String functionNameStr = null;
			if(type==1){
				functionNameStr = APIProtocol.CMD_CHANGE_USER_EDUCATION_INFO;
			} else if(type==2){
				functionNameStr = APIProtocol.CMD_CHANGE_USER_WORKEXPERIENCE_INFO;
			} else if(type==3){
				functionNameStr =  APIProtocol.CMD_CHANGE_USER_PROJECT_INFO;
			}
			 NetworkManager.getInstance(mContext).asyncPostRequest(APIProtocol.SERVER_USERSERVICE+functionNameStr,
					 JsonUtil.toJson(user),null,
			                new JSONInterpret() {
			                    @Override
			                    public void launchProgress() {
			                    
			                    	 mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
					                    		  mContext.getResources().getString(R.string.dlg_msg_submiting)).sendToTarget();
			                    }

			                    @Override
			                    public void interpret(String str) {
			                    	ResponseBean rs = JsonUtil.parseResponse(str);
			                        // A null parse result and a non-zero code both end in the
			                        // system-error toast.
			                        if (rs != null && rs.getCode() == 0) {
			                        	Message msg = new Message();
			                        	msg.what = UPDATA_USER_OTHERINFO;
			                        	Bundle bundle = new Bundle();
			                        	bundle.putInt("position", position);
			                        	msg.arg2 = position;
			                        	mHandler.sendMessage(msg);
			                        } else {
			                        	try
			                        	{
			                        	 mHandler.obtainMessage(MSG_ID_UPDATE_INFO_FAILED,
			                        			 mContext.getResources().getString(R.string.system_error)).sendToTarget();
			                        	}
			                        	catch(Exception ex)
			                        	{
			                        		
			                        	}
			                        }
			                   
			                    }

			                    @Override
			                    public void cancelProgress() {
			                    	// Closes the dialog without checking isUpdateInfo or
			                    	// isUpdateAvatar, unlike the other requests.
			                    	mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
			                    }

			                    @Override
			                    public void networkException(NetworkException e) {
			                    	 mHandler.obtainMessage(MSG_ID_UPDATE_INFO_FAILED,
			                    			 mContext.getResources().getString(R.string.network_error)).sendToTarget();
			                    }

			                    @Override
			                    public void noNetwork() {

			                    	 mHandler.obtainMessage(MSG_ID_UPDATE_INFO_FAILED,
		                            		  mContext.getResources().getString(R.string.network_null)).sendToTarget();
			                    }

			                });
	    }
	    

	@Override
	public void onDelete(ProfileBean pb, int position, int type) {
		save(pb, position, type);
	}
	/**
	 * A null list removes the footer from the ListView. Otherwise the label views are cleared
	 * before the new list is set, so old labels are not kept alongside the new ones.
	 */
	public void refreshFootView(ArrayList<CertificateBean> mArrayList){

		if(mArrayList==null){
			mListView.removeFooterView(footView);
		}else{
			labelsView.removeAllViews();

			labelsView.setArrayListContent(mArrayList);
		}

	}
}
