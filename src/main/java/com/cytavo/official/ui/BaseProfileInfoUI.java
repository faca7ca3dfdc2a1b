/*
 * Edits the signed-in user's base profile (name, gender, city, identity card, work years and
 * avatar) and saves it to the server. onCreate builds the views, reads the work-years extra and
 * the locally stored user, then requests base info whose response fills userInfo, binds the views
 * and rebuilds degreeList for the identity picker. Dialog callbacks and activity results change
 * the edit state (sex, selectedSex, city, cardType, cardId, workYearsDegree, avatarName,
 * avatarUploaded), and isUnchanged compares that state against userInfo. On the title button, a
 * changed and valid form is turned into a MyUser request, and a successful save updates the local
 * user, broadcasts it and finishes. Network callbacks never touch views directly; they post codes
 * to handler, which does the UI work.
 */
package com.cytavo.official.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.ProfileInfoList;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.UserBaseInfoReponsebean;
import com.cytavo.official.bean.UserIndentityInfoBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.CardTypeChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.DegreeCallback;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomEditText;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SexSelectDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.dialogs.DegreePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A single onClick serves the title-bar button and every tappable row, dispatching on the view id
 * set up in initViews.
 */
public class BaseProfileInfoUI extends BaseCustomTitleActivity implements View.OnClickListener {

    /**
     * Distinguishes the three results in onActivityResult: gallery and camera results are routed
     * into startCrop, and the crop result is what gets saved and uploaded.
     */
    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;

    private TextView nameText; // 用户姓名
    private CustomEditText nameEdit;
    private TextView genderView;// 性别
    private TextView statusView; // 身份
    private TextView workYearsView; // 几年工作经验
    private TextView cityText;// 所在城市
    private CircleImageView avatarView; // 用户头像
    private EditText aboutMeEdit; // 自我介绍
    private RelativeLayout imageLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout statusLayout;
    private View workLayout;
    private ImageView workArrow;
    private Context context;

    /**
     * Choices for the identity picker, rebuilt from userInfo.cardInfoList on each load; while
     * empty, showCardDialog shows nothing.
     */
    private ArrayList<Degree> degreeList;
    /**
     * Server snapshot of the profile; null until the load succeeds, replaced by the save response,
     * and the baseline isUnchanged compares the edit state against.
     */
    private UserBaseInfoReponsebean userInfo;
    private ProfileInfoList profileInfoList;
    private ArrayList<UserIndentityInfoBean> identityList;

    private Degree selectedCard = null;
    /**
     * Set by the identity picker; when non-null, the save-success handler copies its name and type
     * into the session user and the stored user.
     */
    private Degree selectedDegree = null;
    private Degree lastSelectedCard = null;
    private Degree tempDegree = null;
    private Degree workDegree = null;
    private Degree pendingDegree = null;
    private Degree placeholderDegree = null;
    /**
     * Created eagerly so bindUserInfo and the work-year dictionary can set its id without a null
     * check; its id is what fillUser sends and isUnchanged compares.
     */
    private Degree workYearsDegree = new Degree();

    /**
     * Starts as a fixed local file name used by camera, crop and local saves; after a successful
     * upload it holds the server's localUrl, which is then sent as the avatar and stored on the
     * local user.
     */
    private String avatarName = "";
    /**
     * File that uploadAvatar sends; it is recomputed from avatarName before every upload.
     */
    private String avatarFilePath;
    private String avatarUrl = "";
    private String originalAvatarUrl = "";

    private City city;
    /**
     * sex is what gets sent, selectedSex is what gets validated and compared; bindUserInfo and the
     * sex dialog always set both together, and both stay 0 until one of them runs.
     */
    private int sex;
    private int originalSex;
    private int selectedSex;
    private int cardType;
    private int workYears;
    /**
     * Stays -1 until the identity picker chooses a card; fillUser sends it as is and the
     * save-success handler stores it in preferences.
     */
    private int cardId = -1;

    /**
     * Position last chosen in the identity picker, passed back as its initial position; -1 before
     * the first choice.
     */
    private int cardIndex = -1;
    private int selectedIndex = -1;

    /**
     * Becomes true only after an upload returns code 0; it alone makes a new avatar count as a
     * change in isUnchanged and makes fillUser send avatarName instead of "".
     */
    private boolean avatarUploaded = false;
    private boolean isUploading = false;
    private boolean isSaving;

    private User user;
    private User savedUser;
    private InputMethodManager inputMethodManager;
    private LoadingDialog loadingDialog;
    private AppPreferences profileManager;
    private DatabaseCenter userManager;
    private ImageLoader imageLoader;

    /**
     * Output file for both the camera and the crop; both point at the same name under
     * CacheConfig.IMAGE_PATH.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two-argument setContentView comes from BaseCustomTitleActivity and also sets the
        // title text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baseinfo_edit, getString(R.string.base_personal_data_title));

        // context must be set before initViews, which hands it to TextLimitHelper.
        context = BaseProfileInfoUI.this;
        userManager = new DatabaseCenter(context);
        degreeList = new ArrayList<Degree>();
        user = new User();
        workDegree = new Degree();
        lastSelectedCard = new Degree();
        tempDegree = new Degree();
        profileInfoList = new ProfileInfoList();
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Order matters: views must exist before the load response binds them, workYears must be
        // read before bindUserInfo formats it, and initData must create city and profileManager
        // before any callback uses them.
        initViews();
        readIntent();
        initData();
        loadUserInfo();
    }

    private void readIntent() {
        // A missing extra gives 0, which bindUserInfo shows as less than one year of work.
        workYears = getIntent().getIntExtra("workYears", 0);
    }

    private void initData() {
        // 获取user
        user = userManager.getUserDao().getUser();
        // Local user type used until the server response replaces it with userInfo.cardType.
        cardType = UserTypeManager.getInstance().getUserType();

        identityList = new ArrayList<UserIndentityInfoBean>();
        // Fixed file name shared with createCameraFile; uploadAvatar later replaces it with the
        // server's name.
        avatarName = "avatar_portfolio.png";
        avatarFilePath = CacheConfig.IMAGE_PATH + "/" + avatarName;
        // Default city until bindUserInfo overwrites both the id and the name with the server's
        // values.
        city = new City();
        city.setId(110000);
        city.setName("北京");

        profileManager = AppPreferences.getInstance(context);
    }

    /**
     * Posts empty common params to the identity endpoint; a parsed list triggers MSG_SAVE_SUCCESS,
     * the same save-and-finish path used after saving, while a failed parse (null) only shows a
     * toast.
     */
    private void loadIdentities() {
        HttpClient requestManager = HttpClient.getInstance(this);
        CommonParams requestBean = new CommonParams();
        String url = ApiUrls.USER_IDENTITY;

        String params = JsonUtil.toJson(requestBean);

        requestManager.post(url, params, null, new HttpCallback() {

            @Override
            public void onSuccess(String s) {
                // parseListOfClass yields null when the body cannot be read as a list, which the
                // branch below treats as failure.
                identityList = JsonUtil.parseListOfClass(s, UserIndentityInfoBean.class);

                if (identityList == null) {
                    try {
                        handler.obtainMessage(MSG_TOAST, "获取用户身份失败").sendToTarget();
                    }
                    catch (Exception e) {
                        CrashHandler.report(e);
                    }
                }
                else {
                    handler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                }
            }

            @Override
            public void onStart() {
                // Loading show and hide go through handler, so the dialog is always touched on the
                // handler's thread whatever thread runs these callbacks.
                handler.obtainMessage(MSG_SHOW_LOADING,
                        getString(R.string.dlg_msg_submiting)).sendToTarget();
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            @Override
            public void onError(NetworkException ne) {
                handler.obtainMessage(MSG_TOAST, getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                handler.obtainMessage(MSG_TOAST, getString(R.string.network_null)).sendToTarget();
            }
        });
    }

    /**
     * 填充userInfo内数据到view
     */
    private void bindUserInfo() {
        // Nothing can be bound before the base-info response has arrived.
        if (userInfo == null) {
            return;
        }

        // Identity type 0 hides the work-years row and its arrow; any other type shows them.
        // refreshWorkYears applies the same rule after a card change.
        if (cardType == 0) {
            workLayout.setVisibility(View.GONE);
            workArrow.setVisibility(View.GONE);
        }
        else {
            workLayout.setVisibility(View.VISIBLE);
            workArrow.setVisibility(View.VISIBLE);
        }

        // bind avatar
        if (userInfo.avatarUrl != null && !StringUtils.isEmpty(userInfo.avatarUrl.trim())) {
            // With a non-blank url the trimmed value is kept in both url fields. The placeholder
            // drawable is the male icon only for gender 1; any other gender gets the female icon.
            avatarUrl = userInfo.avatarUrl.trim();
            originalAvatarUrl = userInfo.avatarUrl.trim();

            if (1 == userInfo.gender) {
                CytavoApp.displayImage(userInfo.avatarUrl.trim(), avatarView,
                        R.drawable.icon_avatar_male);
            }
            else {
                CytavoApp.displayImage(userInfo.avatarUrl.trim(), avatarView,
                        R.drawable.icon_avatar_female);
            }
        }
        else {
            // With no url, only genders 1 and 2 set a drawable; any other value leaves the
            // layout's default image.
            if (userInfo.gender == 1) {
                avatarView.setImageResource(R.drawable.icon_avatar_male);
            }
            else if (userInfo.gender == 2) {
                avatarView.setImageResource(R.drawable.icon_avatar_female);
            }
        }

        // bind name
        nameText.setText(userInfo.name);
        nameEdit.setText(userInfo.name);
        // Puts the cursor at the trimmed length, which is the end of the text when the name has no
        // surrounding spaces, e.g. "Alice" puts it at 5.
        if (userInfo.name != null) {
            nameEdit.setSelection(userInfo.name.trim().length());
        }

        // bind status
        statusView.setText(userInfo.schoolOrCorp + "-" + userInfo.majorOrPosition);

        // bind gender
        if (userInfo.gender == 1) {
            // The three sex fields start equal so that an untouched form compares as unchanged.
            // Genders other than 1 or 2 leave them at their previous values, 0 on first bind.
            selectedSex = 1;
            originalSex = 1;
            sex = 1;
        }
        else if (userInfo.gender == 2) {
            selectedSex = 2;
            originalSex = 2;
            sex = 2;
        }
        // setSexText writes text only for 1 or 2, so a value of 0 leaves the label as laid out.
        if (selectedSex >= 0 && selectedSex < 3) {
            setSexText(selectedSex);
        }

        // bind city
        if (city == null) {
            city = new City();
        }
        // A null cityName is shown as empty text rather than "null".
        city.setId(userInfo.city);
        city.setName(userInfo.cityName);
        cityText.setText(city.getName() == null ? "" : city.getName());

        // bind workyear
        if (workYears == 0) {
            // Work years come from the intent extra, not from userInfo. 0 and 8 get fixed labels
            // and any other value is built from resources, e.g. 3 gives the yigongzuo text, then
            // "3", then the year text. The id is stored so isUnchanged can compare it with
            // userInfo.workYears.
            workYearsDegree.setId(0);
            workYearsView.setText("工作1年以下");
        }
        else if (workYears == 8) {
            workYearsDegree.setId(8);
            workYearsView.setText("8年及以上");
        }
        else {
            workYearsDegree.setId(workYears);
            workYearsView.setText(context.getResources().getString(R.string.yigongzuo)
                    + workYears + context.getResources().getString(R.string.year));
        }
    }

    /**
     * Codes handled by handler's switch; they only need to be distinct, and the two save-success
     * codes share one case.
     */
    private final int MSG_CARD_LIST = 1001;
    private final int MSG_CARD_CHANGED = 1002;
    private final int MSG_REFRESH_WORK_YEARS = 2010;
    private final int MSG_AVATAR_SET = 2005;
    private final int MSG_UPLOAD_ERROR = 2006;

    private final int MSG_SHOW_LOADING = 4001;
    private final int MSG_SAVE_SUCCESS = 4002;
    private final int MSG_SAVE_SUCCESS_ALT = 4012;
    private final int MSG_TOAST = 4003;
    private final int MSG_HIDE_LOADING = 4004;
    private final int MSG_RESERVED_5 = 4005;
    private final int MSG_RESERVED_6 = 4006;

    private final int MSG_RESERVED_7 = 4506;

    private String pendingText = "";

    /**
     * Same row visibility and label logic as the work-years part of bindUserInfo, but it leaves
     * workYearsDegree alone; called after the identity picker changes cardType.
     */
    private void refreshWorkYears() {
        if (cardType == 0) {
            workLayout.setVisibility(View.GONE);
            workArrow.setVisibility(View.GONE);
        }
        else {
            workLayout.setVisibility(View.VISIBLE);
            workArrow.setVisibility(View.VISIBLE);
        }

        if (workYears == 0) {
            workYearsView.setText("工作1年以下");
        }
        else if (workYears == 8) {
            workYearsView.setText("8年及以上");
        }
        else {
            workYearsView.setText(context.getResources().getString(R.string.yigongzuo)
                    + workYears + context.getResources().getString(R.string.year));
        }
    }

    /**
     * Maps 1 to the male string and 2 to the female string; any other id leaves the label
     * unchanged.
     */
    private void setSexText(int sexId) {
        switch (sexId) {
            case 1:
                genderView.setText(context.getResources().getString(R.string.reg_male));
                break;
            case 2:
                genderView.setText(context.getResources().getString(R.string.reg_woman));
                break;
            default:
                break;
        }
    }

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, the main
     * thread; onDestroy drops any messages still pending.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CARD_LIST:
                    // Dereferences userInfo directly, so this message must only be sent after
                    // userInfo has been set.
                    cardType = userInfo.cardType;
                    user.setUserType(cardType);

                    bindUserInfo();

                    /** 工作经历list为空 则不填充数据 */
                    if (userInfo.cardInfoList == null || userInfo.cardInfoList.isEmpty()) {
                        break;
                    }

                    // The loop reuses the selectedDegree field, so afterwards that field holds the
                    // last card, which the save-success case then copies into the session and
                    // stored user. Each entry takes the "school-major" name, the cardId and the
                    // cardType.
                    degreeList.clear();
                    for (int i = 0; i < userInfo.cardInfoList.size(); i++) {
                        selectedDegree = new Degree();
                        selectedDegree.setName(userInfo.cardInfoList.get(i).schoolOrCorp + "-"
                                + userInfo.cardInfoList.get(i).majorOrPosition);
                        selectedDegree.setId(userInfo.cardInfoList.get(i).cardId);
                        selectedDegree.setType(userInfo.cardInfoList.get(i).cardType);
                        degreeList.add(selectedDegree);
                    }

                    break;
                case MSG_AVATAR_SET:
                    // The bitmap comes from a successful upload; it is shown only after the server
                    // accepted it.
                    Bitmap bitmap = (Bitmap)msg.obj;
                    avatarView.setImageBitmap(bitmap);
                    break;
                case MSG_UPLOAD_ERROR:
                    String errorMsg = (String)msg.obj;
                    // An empty message falls back to the generic upload-error text.
                    if (StringUtils.isEmpty(errorMsg)) {
                        ToastFactory.getToast(context,
                                getString(R.string.user_info_upload_error_toast)).show();
                    }
                    else {
                        ToastFactory.getToast(context, errorMsg).show();
                    }
                    break;
                case MSG_REFRESH_WORK_YEARS:
                    refreshWorkYears();
                    break;

                case MSG_SHOW_LOADING:
                    // Showing a dialog for a finishing activity can fail, so both creation and
                    // show are guarded. The dialog is created once and reused, with its message
                    // replaced on each show.
                    if (!BaseProfileInfoUI.this.isFinishing()) {
                        String loadingMsg = (String)msg.obj;
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(BaseProfileInfoUI.this);
                        }

                        loadingDialog.setMessage(loadingMsg);
                        if (!BaseProfileInfoUI.this.isFinishing()) {
                            loadingDialog.show();
                        }
                    }
                    break;

                case MSG_SAVE_SUCCESS_ALT:
                case MSG_SAVE_SUCCESS:
                    // Stores cardId (still -1 if no card was picked), then reloads the stored
                    // user, overlays the edited name, avatarName, sex and city name, and saves it
                    // back. It then toasts, sends the package-limited broadcast carrying the user,
                    // posts CardTypeChangedEvent and finishes.
                    profileManager.saveCardId(cardId);
                    // This local DatabaseCenter hides the field with the same name within this
                    // case.
                    DatabaseCenter userManager = new DatabaseCenter(context);
                    User newUser = userManager.getUserDao().getUser();

                    if (selectedDegree != null) {
                        UserSession.currentUser.setShenFen(selectedDegree.getName());
                        UserSession.currentUser.setUserType(selectedDegree.getType());

                        newUser.setShenFen(selectedDegree.getName());
                        newUser.setUserType(selectedDegree.getType());
                    }

                    newUser.setUserName(nameEdit.getText().toString());
                    newUser.setAvatar(avatarName);
                    newUser.setSex(sex);
                    newUser.setCity(city.getName());

                    userManager.getUserDao().saveUser(newUser, newUser.getUserId());

                    ToastFactory.getToast(context, getString(R.string.user_info_save_succuss))
                            .show();
                    Intent intent = new Intent();
                    intent.setAction("change_profileinfo_Send");
                    // setPackage limits delivery to receivers inside this application.
                    intent.setPackage(getPackageName());
                    intent.putExtra("changeMenuInfo", newUser);
                    sendBroadcast(intent);
                    EventBus.getDefault().post(new CardTypeChangedEvent());
                    finish();
                    break;

                case MSG_TOAST:
                    String toastMsg = (String)msg.obj;
                    ToastFactory.getToast(context, toastMsg).show();
                    break;

                case MSG_HIDE_LOADING:

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initViews() {

        // addDefine is the title-bar button inherited from the base class; showDiscardDialog also
        // clicks it in code to run the same save path.
        addDefine.setText("完成");
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setOnClickListener(this);

        workLayout = findViewById(R.id.worklayout);
        avatarView = (CircleImageView)findViewById(R.id.imgAvatar);
        workArrow = (ImageView)findViewById(R.id.workImageView);
        nameEdit = (CustomEditText)findViewById(R.id.edtName);
        nameText = (TextView)findViewById(R.id.tv_name);
        statusView = (TextView)findViewById(R.id.editStatus);
        workYearsView = (TextView)findViewById(R.id.editworkyear);
        aboutMeEdit = (EditText)findViewById(R.id.editaboutme);
        cityText = (TextView)findViewById(R.id.editcity);
        genderView = (TextView)findViewById(R.id.gender);
        imageLayout = (RelativeLayout)findViewById(R.id.rl_image);
        cityLayout = (RelativeLayout)findViewById(R.id.rl_city);
        statusLayout = (RelativeLayout)findViewById(R.id.rl_status);

        nameText.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        aboutMeEdit.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        findViewById(R.id.gender_layout).setOnClickListener(this);

        TextLimitHelper.limitLength(context, nameEdit, null, 0);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before the window goes away, and pending handler messages
        // are removed afterwards so late network results cannot reach views that no longer exist.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 启动拍照
     */
    private void openCamera() {
        // 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        // The camera is offered only with external storage mounted, because its output file lives
        // under CacheConfig.IMAGE_PATH.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // Keeps the part after the last "/": "avatar_portfolio.png" has none, so lastIndexOf
            // gives -1 and substring(0) keeps the whole name, while "a/b/x.jpg" gives "x.jpg".
            String savePath = avatarName.substring(avatarName.lastIndexOf("/") + 1);
            String fileDir = CacheConfig.IMAGE_PATH;
            File savedir = new File(fileDir);
            if (!savedir.exists()) {
                // mkdir creates only the last directory level, unlike the mkdirs call in
                // createCameraFile.
                savedir.mkdir();
            }
            cameraFile = new File(savedir, savePath);
            Uri u = Uri.fromFile(cameraFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
        else {
            ToastFactory.getToast(this.getApplicationContext(),
                    getString(R.string.SDCard_not_exist)).show();
        }
    }

    /**
     * 选择获取图片方式对话框
     */
    private void showPickDialog() {
        try {
            // Item 0 opens the gallery and item 1 the camera; any exception while building the
            // dialog is reported instead of being thrown.
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
            builder.setItems(new String[] {
                    context.getString(R.string.user_info_from_gallery),
                    context.getString(R.string.user_info_from_camera)
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        pickImage();
                    }
                    else if (which == 1) {
                        openCamera();
                    }
                    else if (which == 2) {
                        dialog.dismiss();
                    }
                }
            });
            builder.setTitle("操作");
            builder.create().show();
        }
        catch (Exception e) {
            CrashHandler.report(e);
        }
    }

    /**
     * 从图片库获取图片
     */
    private void pickImage() {
        // Asks any image picker for one image; the result comes back as REQUEST_PICK, which
        // handles either a returned Uri or a bitmap in the extras.
        Intent intent = new Intent();
        // 设置文件类型
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling but still reach super.
        if (resultCode == RESULT_OK) {

            // The crop result is read from the "data" extra when extras exist, otherwise from the
            // returned Uri. If extras exist without "data", photo stays null and nothing is saved
            // or uploaded. A bitmap that is found is saved under avatarName and then uploaded.
            if (requestCode == REQUEST_CROP) {
                if (data == null) {
                    return;
                }
                else {

                    Bundle extras = data.getExtras();
                    Bitmap photo = null;
                    ByteArrayOutputStream baos = null;
                    DataOutputStream dos = null;
                    try {
                        baos = new ByteArrayOutputStream();
                        dos = new DataOutputStream(baos);

                        if (extras != null) {
                            photo = extras.getParcelable("data");
                        }
                        else {
                            Uri uri = data.getData();
                            if (uri != null) {
                                try {
                                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(),
                                            uri);
                                }
                                catch (IOException e) {
                                    // photo stays null
                                }
                            }
                        }
                        if (photo != null) {
                            photo.compress(Bitmap.CompressFormat.JPEG, 50, dos);
                            // 保存图片到本地
                            ImageUtils.saveBitmap(photo, avatarName);
                            uploadAvatar(photo); // 上传头像
                        }
                    }
                    catch (Exception e) {
                        CrashHandler.report(e);
                        e.printStackTrace();
                    }
                    finally {
                        // Both streams are closed even when decoding or upload setup throws; a
                        // failure to close is only logged and reported.
                        try {
                            if (baos != null) {
                                baos.close();
                            }
                            if (dos != null) {
                                dos.close();
                            }
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            CrashHandler.report(e);
                        }
                    }

                }
            }

            // 照相添加
            if (requestCode == REQUEST_CAMERA) {
                // cameraFile is null when this instance did not run openCamera, so it is rebuilt
                // at the same fixed path the camera was told to write.
                if (cameraFile == null) {
                    cameraFile = createCameraFile();
                }
                String filePath = cameraFile.getPath();

                Bitmap bm = ImageUtils.loadBitmap(filePath);

                ContentResolver cr = getContentResolver();

                // The photo is inserted into MediaStore to obtain a content Uri for the crop
                // activity; a null path means the insert failed and the user gets a toast instead.
                String path = MediaStore.Images.Media.insertImage(cr, bm, null, null);

                if (path != null) {
                    startCrop(Uri.parse(path));
                }
                else {
                    ToastFactory.getToast(context,
                            getString(R.string.user_info_get_local_pic_error)).show();
                }

            }

            // 相册添加
            if (requestCode == REQUEST_PICK) {
                if (data == null) {
                    return;
                }

                // A returned Uri goes through the crop step; otherwise the bitmap in the extras is
                // saved under avatarName and uploaded straight away without cropping.
                Uri uri = data.getData();
                if (uri != null) {
                    startCrop(uri);
                }
                else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = (Bitmap)extras.get("data");

                        // 保存图片到本地
                        File file = ImageUtils.saveBitmap(bitmap, avatarName);

                        if (file != null) {
                            if (requestCode == REQUEST_CAMERA) {
                                startCrop(Uri.fromFile(file));
                            }
                            else {
                                uploadAvatar(bitmap); // 上传头像
                            }
                        }
                    }
                    else {
                        ToastFactory.getToast(context,
                                getString(R.string.user_info_get_local_pic_error)).show();
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image to a crop activity, asking for a 1:1 square of 360 by 360 both written to
     * cameraFile and returned as data; the REQUEST_CROP branch reads the returned data first.
     * cameraFile is pointed at the bare file name of avatarName under CacheConfig.IMAGE_PATH.
     */
    public void startCrop(Uri uri) {
        String savePath = avatarName.substring(avatarName.lastIndexOf("/") + 1);
        String fileDir = CacheConfig.IMAGE_PATH;
        File savedir = new File(fileDir);
        if (!savedir.exists()) {
            savedir.mkdir();
        }

        cameraFile = new File(savedir, savePath);

        Uri outPutUri = Uri.fromFile(cameraFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("output", outPutUri);
        intent.putExtra("return-data", true);

        BaseProfileInfoUI.super.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final Bitmap avatarBitmap) {
        // isUploading stays true until onFinish. avatarName is cut back to its last path segment
        // so a server name from an earlier upload becomes a plain file name again.
        isUploading = true;
        avatarName = avatarName.substring(avatarName.lastIndexOf("/") + 1);
        avatarFilePath = CacheConfig.IMAGE_PATH + "/" + avatarName;

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // The "_t" value is read from the app class's static ticket when the client asks for it,
        // not when the pair is built.
        NameValuePair tokenParam = new NameValuePair() {
            @Override
            public String getName() {
                return "_t";
            }

            @Override
            public String getValue() {
                return CytavoApp.ticket;
            }
        };

        NameValuePair fileNameParam = new NameValuePair() {
            @Override
            public String getName() {
                return "fileName";
            }

            @Override
            public String getValue() {
                return "head.jpg";
            }
        };
        paramsList.add(tokenParam);
        paramsList.add(fileNameParam);

        HttpClient rm = HttpClient.getInstance(context);
        // The upload reads the file at avatarFilePath, not avatarBitmap; the bitmap is only reused
        // after a successful response.
        rm.upload(ApiUrls.UPLOAD_AVATAR, paramsList, avatarFilePath,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            // Code 0 means accepted. The server's localUrl then becomes avatarName
                            // and userInfo.avatarUrl, the old local file is deleted, and the
                            // bitmap is saved again under the new name. If userInfo is still null
                            // the assignment throws, and the catch below only reports it.
                            UploadAvatarBean bean = JsonUtil.parseUploadAvatar(s);
                            if (bean != null && bean.getCode() == 0) {
                                avatarName = bean.getLocalUrl();
                                userInfo.avatarUrl = bean.getLocalUrl();

                                // delete old file
                                File file = new File(avatarFilePath);
                                file.delete();

                                // Joins IMAGE_PATH with the whole localUrl, e.g. "p/q.jpg" gives
                                // IMAGE_PATH + "/p/q.jpg"; the next uploadAvatar trims avatarName
                                // back to "q.jpg".
                                avatarFilePath = CacheConfig.IMAGE_PATH + "/" + avatarName;
                                ImageUtils.saveBitmap(avatarBitmap, avatarFilePath);
                                avatarUploaded = true;
                                handler.obtainMessage(MSG_AVATAR_SET, avatarBitmap).sendToTarget();
                            }
                            else {
                                handler.obtainMessage(MSG_UPLOAD_ERROR,
                                        getString(R.string.user_info_upload_error_toast))
                                        .sendToTarget();
                            }

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.report(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure; MSG_HIDE_LOADING does nothing when no
                        // dialog is showing.
                        isUploading = false;
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onError(NetworkException ne) {
                        handler.obtainMessage(MSG_UPLOAD_ERROR, getString(R.string.network_error))
                                .sendToTarget();
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_UPLOAD_ERROR, getString(R.string.network_null))
                                .sendToTarget();
                    }
                });
    }

    /**
     * Checks name, then city text with the City object, then selectedSex; the && chain stops at
     * the first failed check.
     */
    private boolean validateInput() {
        return (TextUtil.verifyName(context, nameEdit.getText().toString())
                && TextUtil.verifyCity(context, cityText.getText().toString(), city)
                && TextUtil.verifyGender(context, selectedSex));
    }

    /**
     * Copies the edit state into the request. Only cardType 1 sends a work-years id; every other
     * type sends -1, e.g. type 0 or 2. The avatar is sent only after a successful upload,
     * otherwise as "", and cardId is -1 when no card was picked.
     */
    private MyUser fillUser(MyUser user) {
        user.name = (nameEdit.getText().toString());
        user.sex = (sex);
        user.city = (city.getId());

        if (cardType == 1) {
            if (workYearsDegree != null) {
                user.workYears = (workYearsDegree.getId());
            }
        }
        else {
            user.workYears = -1;
        }

        if (avatarUploaded) {
            user.avatar = (avatarName);
        }
        else {
            user.avatar = "";
        }

        user.cardType = (cardType);
        user.cardId = (cardId);
        return user;
    }

    /**
     * The listeners are attached after show: "女" sets 2 and "男" sets 1, updating both sex and
     * selectedSex so that fillUser and isUnchanged agree.
     */
    private void showSexDialog(int selectedSex) {
        final SexSelectDialog dialog = new SexSelectDialog(this, selectedSex);
        dialog.show();
        dialog.setNegativeButton("女", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BaseProfileInfoUI.this.selectedSex = 2;
                BaseProfileInfoUI.this.sex = 2;
                setSexText(BaseProfileInfoUI.this.selectedSex);
            }
        });
        dialog.setPositiveButton("男", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BaseProfileInfoUI.this.selectedSex = 1;
                BaseProfileInfoUI.this.sex = 1;
                setSexText(BaseProfileInfoUI.this.selectedSex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addDefine:// 完成按钮
                // Network type 0 is treated as offline. Then an unchanged form simply finishes
                // without a request, while a changed one must pass validateInput before it is
                // saved.
                if (BaseRequest.getNetworkType(context) == 0) {
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    return;
                }

                if (isUnchanged()) {
                    // 未更新信息就退出
                    finish();
                }
                else if (validateInput()) {
                    // The local avatar path is stored before the request is sent, so it is kept
                    // even if the save fails.
                    profileManager.setAvatarLocalPath(CacheConfig.IMAGE_PATH, avatarName);
                    saveProfile(fillUser(new MyUser()));
                }
                break;
            case R.id.tv_name:
                // Tapping the name swaps the label for the edit field and opens the keyboard on
                // it.
                nameText.setVisibility(View.GONE);
                nameEdit.setVisibility(View.VISIBLE);
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                inputMethodManager.showSoftInput(nameEdit, 0);
                break;
            case R.id.rl_image:// 头像
                hideKeyboard();
                // A chosen image is uploaded right away, so the picker is offered only when
                // online.
                if (BaseRequest.getNetworkType(context) == 0) {
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                }
                else {
                    showPickDialog();
                }
                break;
            case R.id.gender_layout:// 性别
                hideKeyboard();
                showSexDialog(selectedSex);
                break;
            case R.id.rl_city:// 所在城市
                showCityDialog();
                break;
            case R.id.rl_status:// 身份status
                // The identity picker is offered only once userInfo has loaded and isBUser is
                // false.
                if (userInfo != null && !userInfo.isBUser) {
                    showCardDialog();
                }
                break;
            case R.id.worklayout:// 几年工作经验
                showWorkYearDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择身份dlg
     */
    private void showCardDialog() {
        // Does nothing while degreeList is empty. A choice updates the status text, cardIndex,
        // cardId and cardType, then refreshWorkYears re-applies the row visibility. Choosing a
        // type-0 card hides the row and makes fillUser send -1 for work years.
        if (!degreeList.isEmpty()) {
            DegreePickerDialog udDialog = new DegreePickerDialog(context, degreeList,
                    R.style.dialog_change_card);
            udDialog.setTitle(context.getResources().getString(R.string.title_check_position));
            udDialog.showPicker(new DegreeCallback() {
                @Override
                public void onDegreeChanged(Degree degree, int position) {
                    selectedDegree = degree;
                    lastSelectedCard = selectedDegree;
                    pendingDegree = selectedDegree;
                    statusView.setText(selectedDegree.getName());
                    cardIndex = position;
                    workDegree.setName(selectedDegree.getName());
                    cardType = selectedDegree.getType();
                    cardId = selectedDegree.getId();
                    cardType = degree.getType();
                    refreshWorkYears();
                }
            }, cardIndex);
        }
    }

    /**
     * 显示工作经验dialog
     */
    private void showWorkYearDialog() {

        // The chosen dictionary code becomes workYearsDegree's id, which fillUser sends and
        // isUnchanged compares with userInfo.workYears.
        IDictDialog dictDialog = DictDialogFactory
                .create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                        DictDataManager.DictType.OLDWORKYEARS);
        dictDialog.setTitle(context.getResources().getString(R.string.reg_to_job_year));
        dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

            @Override
            public void onDictItemClick(DictItem item) {
                workYearsDegree.setId(item.code);
                workYearsDegree.setName(item.name);
                workYearsView.setText(workYearsDegree.getName());
            }
        });
        dictDialog.show();
    }

    /**
     * 选择城市dlg
     */
    private void showCityDialog() {
        // The chosen code and name overwrite city in place; isUnchanged compares city.getId() with
        // userInfo.city.
        IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                context, DictDataManager.DictType.CITY1);
        dictDialog.setTitle(context.getString(R.string.dialog_choise_city));
        dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

            @Override
            public void onDictItemClick(DictItem item) {
                city.setId(item.code);
                city.setName(item.name);
                cityText.setText(item.name);
            }
        });
        dictDialog.show();
    }

    /**
     * load profile info
     */
    private void loadUserInfo() {
        // toastOnError is false, so a failed or offline load only closes the loading dialog and
        // leaves userInfo null, in which case isUnchanged treats the form as unchanged.
        showLoadingDialog();
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.USER_BASE_INFO, new CommonParams(),
                UserBaseInfoReponsebean.class, options,
                this, new ResponseHandler() {

                    @Override
                    public void onSuccess(Object obj) {
                        handleUserInfo((UserBaseInfoReponsebean)obj);
                    }

                    // Same work as the MSG_CARD_LIST case, but the loop uses a local card, so
                    // selectedDegree is not changed by loading.
                    private void handleUserInfo(UserBaseInfoReponsebean obj) {
                        closeLoadingDialog();
                        userInfo = obj;
                        cardType = userInfo.cardType;
                        user.setUserType(cardType);

                        bindUserInfo();

                        /** 工作经历list为空 则不填充数据 */
                        if (userInfo.cardInfoList == null || userInfo.cardInfoList.isEmpty()) {
                            return;
                        }

                        degreeList.clear();
                        for (int i = 0; i < userInfo.cardInfoList.size(); i++) {
                            Degree card = new Degree();
                            card.setName(userInfo.cardInfoList.get(i).schoolOrCorp + "-"
                                    + userInfo.cardInfoList.get(i).majorOrPosition);
                            card.setId(userInfo.cardInfoList.get(i).cardId);
                            card.setType(userInfo.cardInfoList.get(i).cardType);
                            degreeList.add(card);
                        }
                    }

                    @Override
                    public void onFailed(String failInfo) {
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 保存个人信息
     */
    private void saveProfile(MyUser user) {
        // Posts MyUser as JSON. A parsed response with code 0 replaces userInfo and goes through
        // the save-success case; anything else, including a body that cannot be parsed, shows the
        // network-error toast and leaves the screen open.
        HttpClient requestManager = HttpClient.getInstance(this);
        String url = ApiUrls.SAVE_BASE_INFO;
        String params = JsonUtil.toJson(user);

        requestManager.post(url, params, null, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                UserBaseInfoReponsebean result = JsonUtil.fromJson(s, UserBaseInfoReponsebean.class);
                if (result != null && result.code == 0) {
                    userInfo = result;
                    handler.obtainMessage(MSG_SAVE_SUCCESS_ALT).sendToTarget();
                }
                else {
                    handler.obtainMessage(MSG_TOAST, getString(R.string.network_error)).sendToTarget();
                }
            }

            @Override
            public void onStart() {
                handler.obtainMessage(MSG_SHOW_LOADING,
                        getString(R.string.dlg_msg_submiting)).sendToTarget();
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            @Override
            public void onError(NetworkException ne) {
                handler.obtainMessage(MSG_TOAST, getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                handler.obtainMessage(MSG_TOAST, getString(R.string.network_null)).sendToTarget();
            }
        });
    }

    /**
     * 创建相机拍摄的拍照临时文件
     */
    public File createCameraFile() {
        // Rebuilds the same fixed path the camera output used; mkdir covers the last directory and
        // mkdirs covers any missing parents.
        String fileDir = CacheConfig.IMAGE_PATH;

        File savedir = new File(fileDir);
        if (!savedir.exists()) {
            savedir.mkdir();
        }
        cameraFile = new File(savedir, "avatar_portfolio.png");
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        return cameraFile;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Returns true when userInfo or any of its compared strings is null, so before a load both
     * Done and Back just finish. Otherwise it compares avatarUploaded, name, selectedSex, city id
     * and status text, plus work years unless the current cardType is 0. Picking another card
     * changes the status text, so it counts as a change.
     */
    public boolean isUnchanged() {
        if (userInfo == null || userInfo.name == null || userInfo.schoolOrCorp == null
                || userInfo.majorOrPosition == null) {
            return true;
        }

        if (cardType == 0) {
            return avatarUploaded == false
                    && userInfo.name.equals(nameEdit.getText().toString())
                    && userInfo.gender == (selectedSex)
                    && userInfo.city == (city.getId())
                    && (userInfo.schoolOrCorp + "-" + userInfo.majorOrPosition)
                            .equals(statusView.getText());
        }
        else {
            return avatarUploaded == false
                    && userInfo.name.equals(nameEdit.getText().toString())
                    && userInfo.gender == (selectedSex)
                    && userInfo.city == (city.getId())
                    && (userInfo.schoolOrCorp + "-" + userInfo.majorOrPosition)
                            .equals(statusView.getText())
                    && userInfo.workYears == (workYearsDegree.getId());
        }
    }

    @Override
    public void onBackPressed() {
        // An unchanged form finishes at once; otherwise the user is asked whether to save or drop
        // the edits.
        if (isUnchanged()) {
            finish();
        }
        else {
            showDiscardDialog();
        }
    }

    /**
     * 放弃编辑弹窗
     */
    private void showDiscardDialog() {
        try {
            // The drop button finishes without saving. The save button dismisses the dialog and
            // clicks addDefine, running the full Done path including the network check and
            // validation.
            final CustomDialog dialog = new CustomDialog(this.context);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未保存，是否保存？");
            dialog.setPositiveButton(R.string.picker_view_btn_drop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton(R.string.picker_view_btn_save, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            addDefine.performClick();
                        }
                    });
            dialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }

    /**
     * Common request params extended with an int id and an int type, each with a getter and a
     * setter.
     */
    class requestIndetityBean extends CommonParams {
        int id;
        int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Request body for saveProfile: JsonUtil.toJson serializes these public fields together with
     * the CommonParams base, and fillUser sets every one of them.
     */
    private class MyUser extends CommonParams {

        public String avatar;
        public String name;
        public int sex;
        public int city;
        public int workYears;
        public int cardType;
        public int cardId;

    }

}
