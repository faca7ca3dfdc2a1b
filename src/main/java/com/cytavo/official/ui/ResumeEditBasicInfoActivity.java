/*
 * Shows a form for editing a résumé's basic profile, pre-filled from a serialized BasicInfoBean
 * passed in the launching Intent, and saves it to the server. onCreate reads the extra, finds the
 * views, attaches listeners and then copies the bean into both the views and a single
 * ResumeEditBasicInfoRequestBean, which is the payload for the whole screen. Pickers (dictionary
 * dialogs, the city picker, the date picker, mobile verification) write their code or id into that
 * bean as soon as a choice is made, while free-text inputs are copied into it only when Save
 * passes validation. A separate avatar path checks runtime permissions, picks and crops an image,
 * uploads it, and keeps the returned URL in the same bean. After a successful save the screen
 * finishes, or, if the identity card type changed, updates the stored user type and restarts the
 * app from the splash screen.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.NewCity;
import com.cytavo.official.bean.ResumeEditBasicInfoRequestBean;
import com.cytavo.official.bean.ResumeEditResponseBean;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.bean.UploadAvatarResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.config.PermissionConstants;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.citypicker.CityPickerActivity;
import com.cytavo.official.widget.DatePickerDialog;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 编辑基本信息
 */
public class ResumeEditBasicInfoActivity extends BaseCustomTitleActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Extra key under which the caller must put the ResumeInfoResponseBean.BasicInfoBean;
     * readIntentExtras reads it back with getSerializableExtra.
     */
    public static final String INTENT_KEY_BASIC_INFO = "intent_key_basic_info";
    /**
     * Request codes for startActivityForResult. Live city and domicile both launch
     * CityPickerActivity, so only these distinct codes tell onActivityResult which field a picked
     * city belongs to.
     */
    public static final int REQUEST_LIVE_CITY = 10;
    public static final int REQUEST_DOMICILE = 11;
    public static final int REQUEST_MOBILE = 12;

    /*****************************************头部*********************************************/
    private ImageView backButton;
    private TextView titleText;
    private TextView toPcText;

    /*****************************************基础信息*********************************************/
    // 头像
    private ImageView avatarImage;
    private TextView avatarEditHint;
    private TextView avatarTip;

    // 姓名
    private EditText nameInput;
    private TextView nameTip;

    // 性别
    private TextView genderText;
    private LinearLayout genderLayout;
    private TextView genderTip;

    // 身份
    private TextView identityText;
    private LinearLayout identityLayout;
    private TextView identityTip;

    // 户籍
    private TextView domicileText;
    private LinearLayout domicileLayout;
    private TextView domicileTip;

    // 出生日期
    private TextView birthText;
    private LinearLayout birthLayout;
    private TextView birthTip;

    // 居住城市
    private TextView cityText;
    private LinearLayout cityLayout;
    private TextView cityTip;

    // 工作年限
    private TextView expYearsText;
    private LinearLayout expYearsLayout;
    private TextView expYearsTip;

    // 求职状态
    private TextView statusText;
    private LinearLayout statusLayout;
    private TextView statusTip;

    // 手机号
    private TextView mobileText;
    private TextView mobileVerifiedText;
    private LinearLayout mobileLayout;
    private TextView mobileTip;

    // 邮箱
    private EditText emailInput;
    private TextView emailTip;

    // 身份证
    private EditText idCardInput;
    private TextView idCardTip;

    // QQ
    private EditText qqInput;
    private TextView qqTip;

    // 身高
    private EditText heightInput;
    private TextView heightTip;

    // 体重
    private EditText weightInput;
    private TextView weightTip;

    // 民族
    private EditText nationInput;
    private TextView nationTip;

    // 政治面貌
    private TextView politicalText;
    private LinearLayout politicalLayout;
    private TextView politicalTip;

    // 婚姻状态
    private TextView marriageText;
    private LinearLayout marriageLayout;
    private TextView marriageTip;

    /*****************************************更多信息/收起信息*********************************************/
    private TextView collapseText;// 更多信息/收起信息

    /*****************************************隐藏信息*********************************************/
    private LinearLayout moreInfoLayout;

    // 联系地址
    private LinearLayout addressLayout;
    private EditText addressInput;
    private TextView addressCountText;
    private TextView addressTip;

    /*****************************************底部保存*********************************************/
    private ScrollView scrollView;
    private TextView saveText;

    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;

    /**
     * Starts scanning from the "to PC" header button; onActivityResult forwards every OK result to
     * it.
     */
    private QRcodeHandler qrCodeHandler;

    /**
     * Single payload posted on Save. fillForm seeds it with the loaded values, so fields the user
     * never touches are resubmitted unchanged.
     */
    private ResumeEditBasicInfoRequestBean requestBean = new ResumeEditBasicInfoRequestBean();

    /**
     * Card type at load time, set only by fillForm (left at 0 when no bean was passed). After a
     * successful save it is compared with requestBean.cardType to decide between finishing and
     * restarting the app.
     */
    private int originalCardType;
    /**
     * Created at the end of onCreate and read only inside the save response callback, to rewrite
     * the locally stored user's type.
     */
    private DatabaseCenter.UserDao userDao;
    /**
     * Loaded profile; null when the extra is missing, in which case fillForm leaves the form blank
     * and the identity picker only shows a toast.
     */
    ResumeInfoResponseBean.BasicInfoBean basicInfo;

    /**
     * Request code 23 appears both in the annotation and in requestPermissions, so once storage is
     * granted EasyPermissions calls this method again, which reopens the avatar dialog for the
     * user to choose again.
     */
    @AfterPermissionGranted(23)
    public void storageTask() {
        if (EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE)) {
            // Already have permission, do the thing
            showAvatarPickDialog();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_common), 23, PermissionConstants.STORAGE);
        }
    }

    /**
     * After a grant, EasyPermissions itself runs the method annotated with the matching request
     * code, which reopens the avatar dialog.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user chose "don't ask again", the system no longer shows the prompt, so the
        // only way forward is the app settings screen offered here; an ordinary denial shows
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title).setRationale(R.string.rationale_permission_ask_again).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which routes it to the grant and deny
        // callbacks above and to any @AfterPermissionGranted method with that code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Same pattern as storageTask, but with code 123 and the camera-plus-storage permission set
     * that taking a photo needs.
     */
    @AfterPermissionGranted(123)
    public void cameraAndStorageTask() {
        if (hasCameraPermission()) {
            // Already have permission, do the thing
            showAvatarPickDialog();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_common), 123, PermissionConstants.CAMERA_AND_STORAGE);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.CAMERA_AND_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including for the image picker and QR
        // scanner below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LIVE_CITY: {
                    // 居住城市
                    if (data == null) {
                        break;
                    }

                    // The picker returns the city under "picked_city". The display name goes to
                    // the TextView and the id to the request, so the two stay in step.
                    NewCity newCity = (NewCity) data.getSerializableExtra("picked_city");
                    if (newCity != null) {
                        cityText.setText(newCity.name);
                        requestBean.liveCity = newCity.id;
                    }
                } break;

                case REQUEST_DOMICILE: {
                    // 户籍
                    if (data == null) {
                        break;
                    }
                    NewCity newCity = (NewCity) data.getSerializableExtra("picked_city");
                    if (newCity != null) {
                        domicileText.setText(newCity.name);
                        requestBean.domicile = newCity.id;
                    }
                } break;

                case REQUEST_MOBILE: {
                    // 手机号
                    if (data == null) {
                        break;
                    }
                    // A number returned by the verification screen is shown as verified, whatever
                    // the verified label's state was before.
                    String mobile = data.getStringExtra("intent_key_mobile");
                    if (mobile != null) {
                        mobileText.setText(mobile);
                        requestBean.mobile = mobile;
                        mobileVerifiedText.setVisibility(View.VISIBLE);
                    }
                } break;
                default:
                    break;
            }
            // Every OK result, including the three handled above, is also handed with its request
            // code to the image picker library (which completes avatar capture or crop) and to the
            // QR handler.
            image.picker.lib.core.ImagePickerConfig.with(this).handleResult(requestCode, resultCode, data);
            qrCodeHandler.handleScanResult(data, requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_edit_basic_info);

        // Order matters: the extra must be read before fillForm uses it, and initView must find
        // the views before listeners are attached or text is filled in.
        readIntentExtras();
        initView();
        bindClickListeners();
        // Because the listeners are already attached, the setText calls in fillForm fire the text
        // watchers, which hide the inputs' error tips and set the address counter to the loaded
        // address length.
        fillForm();

        userDao = new DatabaseCenter(this).getUserDao();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        basicInfo = (ResumeInfoResponseBean.BasicInfoBean) intent.getSerializableExtra(INTENT_KEY_BASIC_INFO);
    }

    /**
     * Finds every view, builds the avatar display options and the QR handler; it does no data
     * binding.
     */
    private void initView() {
        qrCodeHandler = new QRcodeHandler(300, this);
        imageLoader = ImageLoader.getInstance();
        // Shows the default avatar drawable while loading and when the URI is empty, with memory
        // and disk caching enabled.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        /*****************************************头部*********************************************/
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        titleText.setText("编辑基本信息");
        toPcText = findViewById(R.id.tv_to_pc);

        /*****************************************基础信息*********************************************/
        avatarImage = findViewById(R.id.iv_avatar);
        avatarEditHint = findViewById(R.id.tv_avatar_edit_hint);

        nameInput = findViewById(R.id.et_name);

        genderText = findViewById(R.id.tv_gender);
        genderLayout = findViewById(R.id.ll_gender);

        identityText = findViewById(R.id.tv_identity);
        identityLayout = findViewById(R.id.ll_identity);

        domicileText = findViewById(R.id.tv_domicile);
        domicileLayout = findViewById(R.id.ll_domicile);

        birthText = findViewById(R.id.tv_birth);
        birthLayout = findViewById(R.id.ll_birth);

        cityText = findViewById(R.id.tv_city);
        cityLayout = findViewById(R.id.ll_city);

        expYearsText = findViewById(R.id.tv_exp_years);
        expYearsLayout = findViewById(R.id.ll_exp_years);

        statusText = findViewById(R.id.tv_status);
        statusLayout = findViewById(R.id.ll_status);

        mobileText = findViewById(R.id.tv_mobile);
        mobileVerifiedText = findViewById(R.id.tv_mobile_verified);
        mobileLayout = findViewById(R.id.ll_mobile);

        emailInput = findViewById(R.id.et_email);

        idCardInput = findViewById(R.id.et_id_card);

        qqInput = findViewById(R.id.et_qq);

        heightInput = findViewById(R.id.et_height);

        weightInput = findViewById(R.id.et_weight);

        nationInput = findViewById(R.id.et_nation);

        politicalText = findViewById(R.id.tv_political);
        politicalLayout = findViewById(R.id.ll_political);

        marriageText = findViewById(R.id.tv_marriage);
        marriageLayout = findViewById(R.id.ll_marriage);

        /*****************************************收缩部分*********************************************/
        // 更多信息/收起信息
        collapseText = findViewById(R.id.tv_collapse);

        /*****************************************联系信息*********************************************/
        moreInfoLayout = findViewById(R.id.ll_more_info);

        addressLayout = findViewById(R.id.ll_address);
        addressInput = findViewById(R.id.et_address);
        addressCountText = findViewById(R.id.tv_address_count);

        /*****************************************底部保存*********************************************/
        scrollView = findViewById(R.id.scroll_view);
        saveText = findViewById(R.id.tv_save);

        /*****************************************错误提示TEXT*********************************************/
        avatarTip = findViewById(R.id.tv_avatar_tip);
        nameTip = findViewById(R.id.tv_name_tip);
        genderTip = findViewById(R.id.tv_gender_tip);
        identityTip = findViewById(R.id.tv_identity_tip);
        domicileTip = findViewById(R.id.tv_domicile_tip);
        birthTip = findViewById(R.id.tv_birth_tip);
        cityTip = findViewById(R.id.tv_city_tip);
        expYearsTip = findViewById(R.id.tv_exp_years_tip);
        statusTip = findViewById(R.id.tv_status_tip);
        mobileTip = findViewById(R.id.tv_mobile_tip);
        emailTip = findViewById(R.id.tv_email_tip);
        idCardTip = findViewById(R.id.tv_id_card_tip);
        qqTip = findViewById(R.id.tv_qq_tip);
        heightTip = findViewById(R.id.tv_height_tip);
        weightTip = findViewById(R.id.tv_weight_tip);
        nationTip = findViewById(R.id.tv_nation_tip);
        politicalTip = findViewById(R.id.tv_political_tip);
        marriageTip = findViewById(R.id.tv_marriage_tip);
        addressTip = findViewById(R.id.tv_address_tip);

        // 默认收缩起来
        moreInfoLayout.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResumeEditBasicInfoActivity.this.onBackPressed();
            }
        });
        toPcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeHandler.startScan();
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPickDialog();
            }
        });
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sex dictionary is loaded and its first option removed before showing, so
                // that entry can never be chosen here.
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.ASSETS_SEX);
                dialog.setTitle("性别");
                dialog.removeOption(0);
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        // Each dictionary picker follows this pattern: display name to the
                        // TextView, code to the request bean, and the server error tip for that
                        // field hidden.
                        genderText.setText(item.name);
                        requestBean.sex = item.code;
                        genderTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        identityLayout.setOnClickListener(new View.OnClickListener() {
            // Kept as a field of the listener so the inner dialog callback can read the labels; it
            // is rebuilt on every click from the current cardInfoList.
            String[] items;
            @Override
            public void onClick(View v) {
                items = null;
                if (basicInfo != null) {
                    if (basicInfo.cardInfoList != null && !basicInfo.cardInfoList.isEmpty()) {
                        items = new String[basicInfo.cardInfoList.size()];
                        for (int i = 0; i < basicInfo.cardInfoList.size(); i++) {
                            // Each label joins company or school and position or major with a
                            // space; for example "A" and "B" give "A B". Index i matches
                            // cardInfoList, which lets the dialog's `which` map back to a card.
                            items[i] = basicInfo.cardInfoList.get(i).schoolOrCorp + " " + basicInfo.cardInfoList.get(i).majorOrPosition;
                        }
                        if (items == null || items.length == 0) {
                            return;
                        }

                        // HR users are stopped here with a toast, before any dialog opens, so
                        // their identity cannot change while they use recruiting.
                        if (UserTypeManager.getInstance().isHr()) {
                            ToastFactory.showToast(mContext, "使用招聘服务期间当前身份不可更改，如需要更改请先停止招聘服务");
                            return;
                        }

                        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
                        builder.setTitle("选择身份");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                identityText.setText(items[which]);
                                // Both card id and card type come from the chosen entry; the card
                                // type is what submitBasicInfo later compares with
                                // originalCardType.
                                requestBean.cardId = basicInfo.cardInfoList.get(which).cardId;
                                requestBean.cardType = basicInfo.cardInfoList.get(which).cardType;
                                identityTip.setVisibility(View.GONE);
                            }
                        });
                        builder.create().show();
                    } else {
                        ToastFactory.showToast(mContext, "您还没有身份信息");
                    }
                } else {
                    ToastFactory.showToast(mContext, "您还没有身份信息");
                }
            }
        });
        domicileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CityPickerActivity.class);
                startActivityForResult(intent, REQUEST_DOMICILE);
                // The tip is hidden when the picker is launched, even if the user then cancels
                // without choosing a city.
                domicileTip.setVisibility(View.GONE);
            }
        });
        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Years run from 1900 to the current year without wrapping. Days later in the
                // current year can still be picked, which validateAndCollect rejects by comparing
                // with the current time.
                DatePickerDialog dialog = new DatePickerDialog(mContext);
                dialog.setDateFormat("yyyy-MM-dd");
                dialog.setMinYear(1900);
                dialog.setYearWrap(false);
                dialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
                dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String text, long time) {
                        birthText.setText(text);
                        // The picker's time value in milliseconds is stored as the birthday; the
                        // formatted text is only for display.
                        requestBean.birthday = time;
                        birthTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CityPickerActivity.class);
                startActivityForResult(intent, REQUEST_LIVE_CITY);
                cityTip.setVisibility(View.GONE);
            }
        });
        expYearsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.WORK_EXP);
                dialog.setTitle("工作经验");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        expYearsText.setText(item.name);
                        requestBean.workYears = item.code;
                        expYearsTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.JOB_STATUS);
                dialog.setTitle("求职状态");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        statusText.setText(item.name);
                        requestBean.status = item.code;
                        statusTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the user to confirm first, because the number changed here updates only the
                // résumé, not the login account.
                showMobileVerifyDialog();
            }
        });
        politicalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.POLITICAL);
                dialog.setTitle("政治面貌");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        politicalText.setText(item.name);
                        requestBean.political = item.code;
                        politicalTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        marriageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.MARRIAGE);
                dialog.setTitle("婚姻状况");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        marriageText.setText(item.name);
                        requestBean.marriage = item.code;
                        marriageTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        // Live length counter for the address; for example, 12 characters typed shows "12/50字".
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                addressCountText.setText(s.length() + "/50字");
            }
        });
        // 更多信息/收起信息
        collapseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the optional block and swaps the label between the "more" and "collapse"
                // texts to match the new state.
                if (moreInfoLayout.getVisibility() == View.VISIBLE) {
                    moreInfoLayout.setVisibility(View.GONE);
                    collapseText.setText("更多信息");
                } else {
                    moreInfoLayout.setVisibility(View.VISIBLE);
                    collapseText.setText("收起信息");
                }
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation passes and the text inputs have been copied
                // into the request bean.
                if (validateAndCollect()) {
                    submitBasicInfo();
                }
            }
        });

        // Any edit to an input hides the error tip that a server response may have shown for that
        // field.
        clearErrorOnTextChange(nameInput, nameTip);
        clearErrorOnTextChange(emailInput, emailTip);
        clearErrorOnTextChange(idCardInput, idCardTip);
        clearErrorOnTextChange(qqInput, qqTip);
        clearErrorOnTextChange(heightInput, heightTip);
        clearErrorOnTextChange(weightInput, weightTip);
        clearErrorOnTextChange(nationInput, nationTip);
        clearErrorOnTextChange(addressInput, addressTip);
    }

    /**
     * Returns true only after all required fields are filled and the birthday is in the past, and
     * only then copies text inputs into requestBean. Picker fields are checked by their displayed
     * text, since their codes are already in the bean.
     */
    private boolean validateAndCollect() {
        boolean ok = !StringUtils.isEmpty(nameInput.getText().toString())
                && !StringUtils.isEmpty(genderText.getText().toString())
                && !StringUtils.isEmpty(identityText.getText().toString())
                && !StringUtils.isEmpty(domicileText.getText().toString())
                && !StringUtils.isEmpty(birthText.getText().toString())
                && !StringUtils.isEmpty(cityText.getText().toString())
                && !StringUtils.isEmpty(expYearsText.getText().toString())
                && !StringUtils.isEmpty(statusText.getText().toString())
                && !StringUtils.isEmpty(mobileText.getText().toString())
                && !StringUtils.isEmpty(emailInput.getText().toString());
        // On failure the hints of all required fields turn the warning colour. Hints show only
        // while a field is empty, so in practice just the missing fields appear highlighted.
        if (!ok) {
            // 提示
            ToastFactory.showToast(mContext, "请填写所有必填项");
            // 标黄
            highlightEmptyFields();
            return false;
        }

        // Compares the stored birthday millis with now. For example, choosing tomorrow from the
        // picker gives a larger value and blocks the save.
        if (requestBean.birthday >= System.currentTimeMillis()) {
            ToastFactory.showToast(mContext, "出生时间不能晚于当前时间");
            return false;
        }

        // Empty inputs are sent as null rather than an empty string. Height and weight are parsed
        // from text into Integer.
        requestBean.name = nameInput.getText().length() == 0 ? null : nameInput.getText().toString();
        requestBean.email = emailInput.getText().length() == 0 ? null : emailInput.getText().toString();
        requestBean.idCardNum = idCardInput.getText().length() == 0 ? null : idCardInput.getText().toString();
        requestBean.qq = qqInput.getText().length() == 0 ? null : qqInput.getText().toString();
        requestBean.height = heightInput.getText().length() == 0 ? null : Integer.valueOf(heightInput.getText().toString());
        requestBean.weight = weightInput.getText().length() == 0 ? null : Integer.valueOf(weightInput.getText().toString());
        requestBean.nation = nationInput.getText().length() == 0 ? null : nationInput.getText().toString();
        requestBean.address = addressInput.getText().length() == 0 ? null : addressInput.getText().toString();
        return true;
    }

    /**
     * Posts the request bean. Code 0 means success; code 3 shows only the server message; any
     * other code shows per-field errors, or else the server message.
     */
    private void submitBasicInfo() {
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.RESUME_EDIT_BASIC_INFO, requestBean, ResumeEditResponseBean.class, options, mContext, new ResponseHandler<ResumeEditResponseBean>() {
            @Override
            public void onSuccess(ResumeEditResponseBean data) {
                if (data == null) {
                    return;
                }
                if (data.code == 0) {
                    // Only a changed card type triggers the reset path; with an unchanged type the
                    // screen just closes.
                    if (originalCardType != requestBean.cardType.intValue()) {
                        // 更改用户身份
                        User user = userDao.queryUser();
                        if (user != null) {
                            // Card type 0 maps to user type 0 and every other card type maps to
                            // user type 1.
                            if (requestBean.cardType.intValue() == 0) {
                                user.setUserType(0);
                            } else {
                                user.setUserType(1);
                            }
                            // Deleting all rows before inserting leaves exactly one stored user,
                            // carrying the new type.
                            userDao.deleteAllUsers();
                            userDao.insertUser(user);
                        }
                        ToastFactory.showToast(mContext, "求职身份变化，将根据身份重置功能模块");
                        // Saves the raw card type, not the 0 or 1 mapping used for the database
                        // user.
                        UserTypeManager.getInstance().saveUserType(requestBean.cardType.intValue());
                        AppPreferences.getInstance(mContext).clearDashanTabs();
                        // Clearing the task and finishing all tracked activities makes the app
                        // rebuild from the splash screen, so modules reload for the new identity.
                        Intent intent = new Intent(mContext, SplashUI.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PageStack.getInstance().finishAllActivities();
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } else if (data.code == 3) {
                    if (data.data != null && !StringUtils.isEmpty(data.data.msg)) {
                        Toast.makeText(mContext,data.data.msg,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 显示错误提示
                    if (data.data != null && data.data.errorParam != null && !data.data.errorParam.isEmpty()) {
                        for (ResumeEditResponseBean.ErrorParam errorParam : data.data.errorParam) {
                            showFieldError(errorParam.errorField, errorParam.msg);
                        }
                    } else if (data.data != null && !StringUtils.isEmpty(data.data.msg)) {
                        Toast.makeText(mContext,data.data.msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // Transport failures show a generic system error toast after the base handler
                // runs, whose own toast behaviour depends on toastOnError.
                ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showMobileVerifyDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        // The button set as positive carries the Cancel label and only dismisses; the one set as
        // negative carries OK and opens VerifyMobileActivity, whose result comes back under
        // REQUEST_MOBILE.
        dialog.setMessage("更新仅影响简历信息，不影响登录账号");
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
                Intent intent = new Intent(mContext, VerifyMobileActivity.class);
                startActivityForResult(intent, REQUEST_MOBILE);
            }
        });
        dialog.show();
    }

    /**
     * Covers the same ten views that validateAndCollect requires; the colour is not reset
     * afterwards.
     */
    void highlightEmptyFields() {
        setHintColors(nameInput, genderText, identityText, domicileText, birthText, cityText, expYearsText, statusText, mobileText, emailInput);
    }

    /**
     * Offers camera, gallery or cancel. Each source first checks its permissions; when they are
     * missing, the matching task requests them, and after a grant the annotated task reopens this
     * dialog rather than continuing the pick.
     */
    public void showAvatarPickDialog() {
        AlertDialog dialog;
        //创建对话框
        AlertDialog.Builder b = new AlertDialog.Builder(ResumeEditBasicInfoActivity.this);
        //设置对话框标题
        b.setTitle("请选择");
        final Activity activity = ResumeEditBasicInfoActivity.this;
        // Both sources deliver the cropped image here, and it is uploaded at once.
        image.picker.lib.core.ImagePickerConfig.PickCallback callback = new image.picker.lib.core.ImagePickerConfig.PickCallback() {
            @Override
            public void onPicked(Uri uri, String path) {
                uploadAvatar(uri, path);
            }
        };
        String[] items = new String[] {"拍照", "从手机相册选择", "取消"};
        b.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `which` is the index into items: 0 is camera, 1 is gallery, 2 is cancel.
                switch (which) {
                    case 0: {
                        // 拍照
                        if (EasyPermissions.hasPermissions(activity, PermissionConstants.CAMERA_AND_STORAGE)) {
                            // Taking a photo needs camera and storage; cropping is enabled for
                            // both sources.
                            image.picker.lib.core.ImagePickerConfig.with(activity)
                                    .crop(true)
                                    .takePhoto()
                                    .start(callback);
                        } else {
                            cameraAndStorageTask();
                        }
                        break;
                    }
                    case 1: {
                        // 从图库选取
                        if (EasyPermissions.hasPermissions(activity, PermissionConstants.STORAGE)) {
                            image.picker.lib.core.ImagePickerConfig.with(activity)
                                    .crop(true)
                                    .pickFromGallery()
                                    .start(callback);
                        } else {
                            storageTask();
                        }
                        break;
                    }
                    case 2: {
                        // 取消
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        //创建对话框
        dialog = b.create();
        //显示对话框
        dialog.show();
    }

    /**
     * Applies the warning colour to the hint text of each view passed in; filled text is
     * unaffected.
     */
    void setHintColors(TextView... views) {
        int color = getResources().getColor(R.color.text_warn);
        for (TextView view : views) {
            view.setHintTextColor(color);
        }
    }

    /**
     * Does nothing without a loaded bean. The request gets ids and codes, while the views get the
     * matching display names such as sexName or liveCityName.
     */
    void fillForm() {
        if (basicInfo == null) {
            return;
        }
        requestBean.avatar = basicInfo.avatar;
        requestBean.name = basicInfo.name;
        requestBean.sex = basicInfo.sex;
        requestBean.cardId = basicInfo.cardId;
        originalCardType = basicInfo.cardType;
        requestBean.cardType = basicInfo.cardType;
        requestBean.domicile = basicInfo.domicile;
        requestBean.birthday = basicInfo.birthday;
        requestBean.liveCity = basicInfo.liveCity;
        requestBean.workYears = basicInfo.workYears;
        requestBean.status = basicInfo.status;
        requestBean.mobile = basicInfo.mobile;
        requestBean.email = basicInfo.email;
        requestBean.idCardNum = basicInfo.idCardNum;
        requestBean.qq = basicInfo.qq;
        // Height and weight are copied only when positive, so zero or a missing value leaves the
        // request's default and shows an empty input.
        if (basicInfo.height != null && basicInfo.height > 0) {
            requestBean.height = basicInfo.height;
        }
        if (basicInfo.weight != null && basicInfo.weight > 0) {
            requestBean.weight = basicInfo.weight;
        }
        requestBean.nation = basicInfo.nation;
        requestBean.political = basicInfo.political;
        requestBean.marriage = basicInfo.marriage;
        requestBean.address = basicInfo.address;

        // An avatar URL hides the "edit" hint and loads the image with the default loader options;
        // an empty one shows the hint.
        if (!TextUtils.isEmpty(basicInfo.avatar)) {
            avatarEditHint.setVisibility(View.GONE);
            imageLoader.displayImage(basicInfo.avatar, avatarImage);
        } else {
            avatarEditHint.setVisibility(View.VISIBLE);
        }
        nameInput.setText(basicInfo.name);
        genderText.setText(basicInfo.sexName);
        identityText.setText(basicInfo.userTitle);
        domicileText.setText(basicInfo.domicileName);
        // Birthday millis are formatted as yyyy-MM-dd for display only; the request keeps the raw
        // millis.
        if (basicInfo.birthday != null) {
            String birthday = DateUtil.getDate(mContext, basicInfo.birthday, "yyyy-MM-dd");
            birthText.setText(birthday);
        }
        cityText.setText(basicInfo.liveCityName);
        expYearsText.setText(basicInfo.workYearsName);
        statusText.setText(basicInfo.statusName);
        mobileText.setText(basicInfo.mobile);
        // The verified label is only ever made visible here, never hidden.
        if (basicInfo.mobileOk) {
            mobileVerifiedText.setVisibility(View.VISIBLE);
        }
        emailInput.setText(basicInfo.email);
        idCardInput.setText(basicInfo.idCardNum);
        qqInput.setText(basicInfo.qq);
        heightInput.setText(basicInfo.height != null && basicInfo.height > 0 ? String.valueOf(basicInfo.height) : "");
        weightInput.setText(basicInfo.weight != null && basicInfo.weight > 0 ? String.valueOf(basicInfo.weight) : "");
        nationInput.setText(basicInfo.nation);
        politicalText.setText(basicInfo.politicalName);
        marriageText.setText(basicInfo.marriageName);
        addressInput.setText(basicInfo.address);

    }

    /**
     * Uploads the picked file as multipart field "file", with a fixed file name and the app ticket
     * in "_t". A loading dialog covers the call from onStart to onFinish. The avatar reaches the
     * résumé only when the form is saved later.
     */
    private void uploadAvatar(final Uri uri, final String path) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("fileName", "head.jpg");
        args.put("_t", CytavoApp.ticket);

        Map<String, File> uploadFiles = new HashMap<String, File>();
        uploadFiles.put("file", new File(path));
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().uploadFiles(ApiUrls.UPLOAD_AVATAR, uploadFiles, args, UploadAvatarResponseBean.class, options, mContext, new ResponseHandler<UploadAvatarResponseBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(UploadAvatarResponseBean data) {
                if (data != null && data.code == 0) {
                    // The returned URL replaces requestBean.avatar even when empty; an empty URL
                    // shows the edit hint again.
                    requestBean.avatar = data.localUrl;
                    if (!TextUtils.isEmpty(requestBean.avatar)) {
                        avatarEditHint.setVisibility(View.GONE);
                        // Shows the local image by Uri instead of downloading the uploaded copy.
                        avatarImage.setImageURI(uri);
                    } else {
                        avatarEditHint.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // Upload failures get their own message, and no network gets a separate message in
                // onNoNet.
                ToastFactory.showToast(mContext, getString(R.string.user_info_upload_error_toast));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                ToastFactory.showToast(mContext,getString(R.string.network_null));
            }
        });
    }

    /**
     * Maps server field names to their tip views and shows the message there; names not listed are
     * ignored. Note that "cardId" maps to the identity tip.
     */
    private void showFieldError(String errorField, String msg) {
        switch (errorField) {
            case "avatar":
                avatarTip.setVisibility(View.VISIBLE);
                avatarTip.setText(msg);
                break;
            case "name":
                nameTip.setVisibility(View.VISIBLE);
                nameTip.setText(msg);
                break;
            case "sex":
                genderTip.setVisibility(View.VISIBLE);
                genderTip.setText(msg);
                break;
            case "cardId":
                identityTip.setVisibility(View.VISIBLE);
                identityTip.setText(msg);
                break;
            case "domicile":
                domicileTip.setVisibility(View.VISIBLE);
                domicileTip.setText(msg);
                break;
            case "birthday":
                birthTip.setVisibility(View.VISIBLE);
                birthTip.setText(msg);
                break;
            case "liveCity":
                cityTip.setVisibility(View.VISIBLE);
                cityTip.setText(msg);
                break;
            case "workYears":
                expYearsTip.setVisibility(View.VISIBLE);
                expYearsTip.setText(msg);
                break;
            case "status":
                statusTip.setVisibility(View.VISIBLE);
                statusTip.setText(msg);
                break;
            case "mobile":
                mobileTip.setVisibility(View.VISIBLE);
                mobileTip.setText(msg);
                break;
            case "email":
                emailTip.setVisibility(View.VISIBLE);
                emailTip.setText(msg);
                break;
            case "idCardNum":
                idCardTip.setVisibility(View.VISIBLE);
                idCardTip.setText(msg);
                break;
            case "qq":
                qqTip.setVisibility(View.VISIBLE);
                qqTip.setText(msg);
                break;
            case "height":
                heightTip.setVisibility(View.VISIBLE);
                heightTip.setText(msg);
                break;
            case "weight":
                weightTip.setVisibility(View.VISIBLE);
                weightTip.setText(msg);
                break;
            case "nation":
                nationTip.setVisibility(View.VISIBLE);
                nationTip.setText(msg);
                break;
            case "political":
                politicalTip.setVisibility(View.VISIBLE);
                politicalTip.setText(msg);
                break;
            case "marriage":
                marriageTip.setVisibility(View.VISIBLE);
                marriageTip.setText(msg);
                break;
            case "address":
                addressTip.setVisibility(View.VISIBLE);
                addressTip.setText(msg);
                break;


        }
    }

    /**
     * Each edit hides the tip, and it stays hidden until a later save response shows it again.
     */
    private void clearErrorOnTextChange(EditText editText, final TextView tip) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tip.setVisibility(View.GONE);
            }
        });
    }
}
