/*
 * Collects an interview-experience post (company, position, city, date, round count, chance type,
 * anonymity and text) and submits it as JSON to the interview endpoint. Picker dialogs and the
 * company search screen fill the view texts and the fields corpId, city, year/month/day and
 * chanceType. submitInterview then checks these in a fixed order and stops with a toast at the
 * first failure. Network callbacks never touch views directly: they post message codes to handler,
 * which shows or hides the loading dialog, shows toasts and finishes the activity on success.
 * onDestroy clears pending messages so none run after the activity is gone.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.DateDayPickerDialogListener;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CommonPickerDialog;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布面经
 */
public class PubQuizUI extends BaseTitleActivity implements View.OnClickListener,
        TextWatcher, CommonPickerDialog.onItemClickListener {
    private Context context;
    private DatePickerDialog datePicker;
    private EditText positionEdit, contentEdit;
    private TextView roundView, timeView, cityView, corpView;
    private CheckBox anonymousCheck;
    /**
     * Date confirmed in the date picker, in the form passed to
     * DateUtil.generateDateDayMillisecond. It stays 0 until the user confirms a date, which is why
     * submitInterview first checks that timeView has text.
     */
    private int year, month, day;
    private LoadingDialog loadingDialog;
    private CommonPickerDialog roundPicker;
    /**
     * Company id sent with the post; 0 or less means no company is chosen and blocks submission.
     * It is set from the launching intent and replaced by a search result in onActivityResult.
     */
    private long corpId;
    private String corpName;
    private InputMethodManager inputMethodManager;
    /**
     * Chance type from the radio group, 0, 1 or 2; it stays 0 when the user never changes the
     * selection.
     */
    private int chanceType = 0;
    /**
     * Filled only by the city picker; its id is sent as cityId.
     */
    private City city = new City();
    public static final int REQUEST_CODE_SEARCH_CORP = 0x0b;// 搜索公司名称
    // not read: callers pass the company id as "corpId"
    public static final String KEY_CORP_ID = "INTENT_KEY_CORP_ID";
    public static final String KEY_CORP_NAME = "INTENT_KEY_CORP_NAME";
    static final String TAG = PubQuizUI.class.getName();
    /**
     * Name of the stored account, or null when none is stored; it is sent unchanged in the
     * request.
     */
    String userName = null;
    DatabaseCenter userHelper = null;

    private static final int MSG_SHOW_LOADING = 1;

    private static final int MSG_HIDE_LOADING = 2;

    private static final int MSG_SUBMIT_SUCCESS = 3;

    private static final int MSG_SUBMIT_FAILED = 4;

    private static final int MSG_NETWORK_ERROR = 5;

    private static final int MSG_NETWORK_NULL = 6;

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper; every
     * dialog, toast and finish triggered by network callbacks goes through these message codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // The loading dialog is built once and reused, and its message is set only at
                    // creation.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(
                                (Activity) context);
                        loadingDialog.setMessage(context.getString(R.string.feedback_commit));
                        loadingDialog.show();
                    } else {
                        loadingDialog.show();
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_SUBMIT_SUCCESS:
                    // Hides the keyboard before the toast; on success the activity then finishes,
                    // while on failure it stays open so the user can retry.
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    ToastFactory.getToast(context, getString(R.string.dis_success)).show();
                    finish();
                    break;
                case MSG_SUBMIT_FAILED:
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                case MSG_NETWORK_NULL:
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentLayout(R.layout.pubmianjin);
        titleView.initWhiteTitle(this, getString(R.string.pub_mians));
        positionEdit = (EditText) findViewById(R.id.posionV);
        roundView = (TextView) findViewById(R.id.tv_time);
        timeView = (TextView) findViewById(R.id.time);
        cityView = (TextView) findViewById(R.id.tv_city);
        corpView = (TextView) findViewById(R.id.tv_pub_interview_exp_corp);
        timeView.setOnClickListener(this);
        corpView.setOnClickListener(this);
        roundView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        ((RadioGroup)findViewById(R.id.radioGroup_ful)).setOnCheckedChangeListener(chanceTypeListener);
        findViewById(R.id.tv_pub_interview_exp_submit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.mian_content);
        contentEdit.addTextChangedListener(this);
        anonymousCheck = (CheckBox) findViewById(R.id.cb_anonymous);
        userHelper = new DatabaseCenter(context);
        // Reads the stored user once; userName stays null when none exists.
        User user = userHelper.getUserDao().getUser();
        if (user != null)
            userName = user.getUserName();
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The company id comes from the "corpId" extra with a default of 0, while the name uses
        // KEY_CORP_NAME; with no id, submission stays blocked until a company is picked.
        corpId = getIntent().getLongExtra("corpId", 0);
        corpName = getIntent().getStringExtra(KEY_CORP_NAME);
        corpView.setText(corpName);

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onItemClick(String msg) {
        // Round picked in the round picker, e.g. "3", later parsed into the request's days field.
        roundView.setText(msg);
    }

    /**
     * True only for a non-empty string of ASCII digits: "12" passes, while "" and "1a" fail.
     */
    public static boolean isDigitsOnly(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * Called from the request's onSend callback to show the loading dialog while the submission
     * runs.
     */
    public void onCancel() {
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
    }

    /**
     * Request body for the interview post, serialized by JsonUtil.toJson in submitInterview.
     */
    class PubRe extends CommonParams {
        long corpId;
        String positionName;
        long startDate;
        int chanceType;
        int days;
        String progress;
        int anonymous;
        int cityId;
        String userName;
    }

    /**
     * Any exception while building or showing the dialog is printed and saved to the crash log,
     * and the activity stays open.
     */
    private void showGiveUpDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage(R.string.gaveup);
            // Confirming discards the draft by finishing the activity; the negative button only
            // dismisses the dialog.
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }

            });
            dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks for confirmation first.
        showGiveUpDialog();
    }

    /**
     * 支持城市选择
     */
    private void showCityPicker() {
        // Opens a city dictionary dialog of the SECONDARY_DICT_DIALOG type; only the chosen item's
        // code and name are kept, in city and cityView.
        IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context, DictDataManager.DictType.CITY1);
        dictDialog.setTitle(context.getString(R.string.dialog_choise_city));
        dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
            @Override
            public void onDictItemClick(DictItem item) {
                city.setId(item.code);
                city.setName(item.name);
                cityView.setText(item.name);
            }
        });
        dictDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_pub_interview_exp_corp:
                // 选择公司
                intent = new Intent(context, SearchCompanyActivity.class);
                // The search screen returns its pick to onActivityResult under
                // REQUEST_CODE_SEARCH_CORP.
                intent.putExtra("title",  "查找公司名称");
                intent.putExtra("INTENT_KEY_TYPE", 1);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_CORP);
                break;
            case R.id.tv_city:
                //选择城市
                showCityPicker();
                break;
            case R.id.time:
                showDatePicker(true);
                break;
            case R.id.tv_time:// 选择轮数
                showRoundPicker();
                break;
            case R.id.tv_pub_interview_exp_submit:// 提交面经信息
                submitInterview();
                break;
            default:
                break;
        }
    }

    private void showRoundPicker() {
        // Created once with the fixed items "1" to "9" and then reused; this activity receives the
        // pick in onItemClick.
        if (roundPicker == null) {
            roundPicker = new CommonPickerDialog(context, R.style.PickerViewDialogTheme);
            roundPicker.setTitle("选择轮数").setItems(
                    new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"});
            roundPicker.setonItemClickListener(this);
        }
        roundPicker.show();
    }

    /**
     * 提交面经信息
     */
    private void submitInterview() {
        // Checks run in this order, and the first failure shows a toast and returns, so nothing is
        // sent until every field passes.
        if (corpId <= 0) {
            ToastFactory.getToast(context, "请选择公司!").show();
            return;
        }
        String position = positionEdit.getText().toString();
        // Position must be 2 to 20 characters inclusive; a 1-character or 21-character entry is
        // rejected.
        if (position.length() > 20 || position.length() < 2) {
            ToastFactory.getToast(context, getString(R.string.choise_mian_position)).show();
            return;
        }
        String cityText = cityView.getText().toString();
        if (StringUtils.isEmpty(cityText)) {
            ToastFactory.getToast(context, "请选择面试城市!").show();
            return;
        }
        String timeText = timeView.getText().toString();
        if (StringUtils.isEmpty(timeText)) {
            ToastFactory.getToast(context, "请选择面试时间!").show();
            return;
        }
        // Converts the confirmed day to milliseconds; any day whose computed time lies after the
        // current time is rejected, so a future interview date cannot be posted.
        long millis = DateUtil.generateDateDayMillisecond(year, month, day);
        if (millis > System.currentTimeMillis()) {
            ToastFactory.getToast(context, "请选择正确的面试时间!").show();
            return;
        }
        String roundText = roundView.getText().toString();
        if (StringUtils.isEmpty(roundText) && !isDigitsOnly(roundText)) {
            ToastFactory.getToast(context, getString(R.string.choise_mian)).show();
            return;
        }
        String content = contentEdit.getText().toString();
        // Content must be 10 to 500 characters inclusive.
        if (TextUtils.isEmpty(content) || content.length() < 10 || content.length() > 500) {
            ToastFactory.getToast(context, getString(R.string.choise_mian_miaoshu)).show();
            return;
        }

        PubRe re = new PubRe();
        re.cityId = city.getId();
        re.corpId = corpId;
        re.userName = userName;
        re.positionName = position;
        re.startDate = millis;
        // Round text such as "3" becomes days = 3 through StringUtils.toInt.
        re.days = StringUtils.toInt(roundText);
        re.chanceType = chanceType;
        // A checked box sends anonymous = 0 and an unchecked box sends 1.
        re.anonymous = anonymousCheck.isChecked() ? 0 : 1;
        re.progress = content;
        // Each callback forwards to an activity method that only posts a handler message. onSend
        // shows the loading dialog and onDone hides it. onFailure and onNoNetwork show their
        // toasts. onResult decides between success and failure from the response code.
        NetworkManager.getInstance(context).requestSimple(ApiUrls.HOST_INTERVIEW + ApiUrls.PUB_INTERVIEW_EXP,
                JsonUtil.toJson(re), new ResultListener() {
                    @Override
                    public void onSend() {
                        PubQuizUI.this.onCancel();
                    }

                    @Override
                    public void onDone() {
                        onFinish();
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        PubQuizUI.this.onFailure(exception);
                    }

                    @Override
                    public void onNoNetwork() {
                        PubQuizUI.this.onSuccess2();
                    }

                    @Override
                    public void onResult(String string) {
                        PubQuizUI.this.onResult(string);
                    }
                });
    }

    private RadioGroup.OnCheckedChangeListener chanceTypeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked id; any other id leaves chanceType unchanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.no_say: //没听说
                    chanceType = 0;
                    break;
                case R.id.say_yes_no: // 听说但没参加
                    chanceType = 1;
                    break;
                case R.id.say_yes_yes: //听说并参加
                    chanceType = 2;
                    break;
            }

        }
    };


    private void showDatePicker(Boolean isNowshow) {
        String yearText = getString(R.string.reg_time_to_school_year);
        String monthText = getString(R.string.reg_time_to_school_month);
        String dayText = getString(R.string.reg_time_to_school_day);

        // The first call builds the dialog and takes its starting selection from the array that
        // showDialog returns. Later calls reopen the dialog at the last confirmed selection, kept
        // in pickerYear, pickerMonth and pickerDay.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(context, R.style.PickerViewDialogTheme);
            datePicker.setTitle(context.getResources().getString(R.string.content_postion_time));
            datePicker.setIsNowshow(true, false);
            int[] dates = datePicker.showDialog(new DateDayPickerDialogListener() {
                @Override
                public void onClickDayOk(int year_picker, int month_picker, int day_picker,
                                        int selectedYear, int selectedMonth, int selectedDay) {
                    // Two sets of values come back. The displayed date goes into year/month/day
                    // for validation, and the selected values go into the picker fields so that
                    // the next show() starts there.
                    timeView.setText(year_picker + yearText + month_picker + monthText
                            + day_picker + dayText);
                    pickerYear = selectedYear;
                    pickerMonth = selectedMonth;
                    pickerDay = selectedDay;
                    year = year_picker;
                    month = month_picker;
                    day = day_picker;
                }
            });
            pickerYear = dates[0];
            pickerMonth = dates[1];
            pickerDay = dates[2];
        }
        datePicker.show(pickerYear, pickerMonth, pickerDay);
    }

    /**
     * Stays -1 until the date picker is first built.
     */
    private int pickerYear = -1;

    private int pickerMonth = -1;

    private int pickerDay = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending messages so that a late success cannot show a toast or finish a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }

    }

    public void onFinish() {
        handler.sendEmptyMessage(MSG_HIDE_LOADING);
    }

    /**
     * The post counts as a success only when the response's code string is exactly "0"; any other
     * value, e.g. "1", shows the failure toast. If the body is not JSON or has no code, the
     * JSONException is only logged and no toast appears.
     */
    public void onResult(String string) {
        try {
            String codeStr = new JSONObject(string).getString("code");
            if (StringUtils.isEmpty(codeStr) || !codeStr.equals("0")) {
                handler.sendEmptyMessage(MSG_SUBMIT_FAILED);
            } else {
                // 提交成功
                handler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
            }
        } catch (JSONException e) {
            CrashHandler.saveCrashLog(e);
        }

    }

    public void onFailure(NetworkException exception) {
        handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
    }

    /**
     * Runs when the request reports no network and shows the no-network toast.
     */
    public void onSuccess2() {
        handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; any returned intent with a corpsearchbean extra replaces the
        // company name and id.
        if (requestCode == REQUEST_CODE_SEARCH_CORP && data != null) {
            CorpBean corpsearchbean = (CorpBean) data.getSerializableExtra("corpsearchbean");
            if (corpsearchbean != null) {
                corpView.setText(corpsearchbean.name);
                // The bean carries the id as a string, which is parsed here into the long sent in
                // the request.
                corpId = Long.parseLong(corpsearchbean.corpId);
            }
        }
    }

}
