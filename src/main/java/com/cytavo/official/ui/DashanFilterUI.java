/*
 * Shows a filter screen for searching contacts, with up to four tabs: industry peers, colleagues,
 * classmates and talent. The tabs come from a list passed in the intent. onCreate builds the
 * views, then fills the company and school choices, first from a local cache and then from a
 * profile request whose results replace them. Every pick, text edit and tab switch recomputes
 * whether OK is enabled, based only on the current tab's fields. On OK, the current tab's values
 * become one parameter map. That map is recorded in a five-entry recent-filter history in
 * preferences, then either returned to the caller or sent to the result screen.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.bean.DashanFilterInfoBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.analytics.EventTracker;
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
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomListAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dictionary-backed TextViews keep the chosen item's code in their view tag and its name in their
 * text. The OK handler reads the tag, while updateOkButtonState reads the text.
 */
@SuppressLint("NewApi")
public class DashanFilterUI extends BaseCustomTitleActivity implements TextWatcher {

    /**
     * These tags both register the tabs and identify the current tab in the OK handler and
     * updateOkButtonState, so each tab must keep one consistent value.
     */
    private static final String TAB_TALENT = "talent";// 人才
    private static final String TAB_COLLEAGUE = "colleague";// 同事
    private static final String TAB_CLASSMATE = "classmate";// 同学
    private static final String TAB_INDUSTRY = "industry";// 同行
    TabHost tabHost;
    Button okButton;
    Button cancelButton;
    TextView industryJobTypeView;
    TextView industryExperienceView;
    TextView colleagueCompanyView;
    TextView colleagueJobTypeView;
    TextView classmateSchoolView;
    TextView classmateMajorView;
    TextView talentIndustryView;
    TextView talentJobTypeView;
    TextView talentExperienceView;
    EditText industryKeywordsInput;
    EditText colleagueKeywordsInput;
    EditText classmateKeywordsInput;
    EditText talentKeywordsInput;
    CustomAutoCompleteTextView schoolInput;

    AutoCompleteAdapter<String> schoolAdapter;

    /**
     * The school and company pickers read these lists. loadLocalWorkAndEdu fills them from the
     * cache, and loadRemoteProfile replaces them from the server.
     */
    ArrayList<WorkAndEdu> eduList = new ArrayList<WorkAndEdu>();
    ArrayList<WorkAndEdu> workList = new ArrayList<WorkAndEdu>();
    /**
     * All four flags start false and are set only by readTabFlags, which must run before tabs are
     * added; a flag left false means its tab is never added.
     */
    boolean hasIndustryTab = false; //同行
    boolean hasColleagueTab = false; //同事
    boolean hasClassmateTab = false; //同学
    private boolean hasTalentTab = false; //人才

    /**
     * Reused on each OK press. The list stored in history and put in the result intent holds this
     * same map instance.
     */
    Map<String, String> filterParams = new HashMap<String, String>();
    boolean continueFilter = false; //为true时只把筛选条件返回给调用页, 否则打开筛选结果页
    // 前一个页面传递来的人脉类型
    int typeCode;

    /**
     * Expected to carry a List of AccostLabsItem; readTabFlags ignores any other value, leaving
     * every tab flag false.
     */
    public static final String TABS_EXTRA = "tabs";
    public static final String TYPE_CODE_EXTRA = "typeCode"; // 前一个页面传递来的人脉类型
    public static final String TYPE_NAME_EXTRA = "typeName"; // 同上

    /**
     * Order matters here: tags start at 0 so an untouched picker still yields a code, the intent
     * values are read, readTabFlags sets the flags, and only then are tabs added and one selected.
     */
    @SuppressLint("InflateParams")
    private void initViews() {

        okButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // A TabHost found with findViewById must have setup() called before addTab; otherwise
        // adding tabs fails.
        tabHost.setup();

        industryJobTypeView = (TextView) findViewById(R.id.tvIndustryJobType);
        // An untouched picker's tag stays 0, so the OK handler sends "0" for that parameter.
        industryJobTypeView.setTag(0);
        industryExperienceView = (TextView) findViewById(R.id.tvIndustryExperience);
        industryExperienceView.setTag(0);
        industryKeywordsInput = (EditText) findViewById(R.id.tvIndustryKeywords);
        colleagueCompanyView = (TextView) findViewById(R.id.tvColleagueCompany);
        colleagueJobTypeView = (TextView) findViewById(R.id.tvColleagueJobType);
        colleagueJobTypeView.setTag(0);
        colleagueKeywordsInput = (EditText) findViewById(R.id.tvColleagueKeywords);
        classmateSchoolView = (TextView) findViewById(R.id.tvClassmateSchool);
        classmateMajorView = (TextView) findViewById(R.id.tvClassmateProfession);
        classmateMajorView.setTag(0);
        classmateKeywordsInput = (EditText) findViewById(R.id.tvClassmateKeywords);
        talentIndustryView = (TextView) findViewById(R.id.tvTalentIndustry);
        talentIndustryView.setTag(0);
        talentJobTypeView = (TextView) findViewById(R.id.tvTalentJobType);
        talentJobTypeView.setTag(0);
        talentExperienceView = (TextView) findViewById(R.id.tvTalentExperience);
        talentExperienceView.setTag(0);
        schoolInput = (CustomAutoCompleteTextView) findViewById(R.id.edtSchool);
        talentKeywordsInput = (EditText) findViewById(R.id.tvTalentKeywords);
        // Suggestions come from the local school dictionary; a threshold of 1 shows them after the
        // first typed character.
        schoolAdapter = new AutoCompleteAdapter<String>(DashanFilterUI.this,
                android.R.layout.simple_dropdown_item_1line, TextUtil.getListFromData(mContext, StoragePaths.SCHOOL_DICT));
        schoolInput.setAdapter(schoolAdapter);
        schoolInput.setThreshold(1);
        // The -1 default matches no case in the switch below, so the classmate tab is requested.
        typeCode = getIntent().getIntExtra(TYPE_CODE_EXTRA, -1);
        continueFilter = getIntent().getBooleanExtra("continue_filter", false);

        readTabFlags();

        // Indicators are inflated for all four tabs even when a tab is not added. indicator4
        // carries the classmate title and indicator3 the talent title.
        View indicator1 = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
        TextView title1 = (TextView) indicator1.findViewById(R.id.tvType);
        title1.setText("同行");
        View indicator2 = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
        TextView title2 = (TextView) indicator2.findViewById(R.id.tvType);
        title2.setText("同事");
        View indicator4 = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
        TextView title4 = (TextView) indicator4.findViewById(R.id.tvType);
        title4.setText("同学");
        View indicator3 = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
        TextView title3 = (TextView) indicator3.findViewById(R.id.tvType);
        title3.setText("人才");
        // Tabs are added in a fixed order (industry, colleague, classmate, talent), each only if
        // its flag was set.
        if (hasIndustryTab) {
            tabHost.addTab(tabHost.newTabSpec(TAB_INDUSTRY).setIndicator(indicator1).setContent(R.id.tabIndustry));
        }
        if (hasColleagueTab) {
            tabHost.addTab(tabHost.newTabSpec(TAB_COLLEAGUE).setIndicator(indicator2).setContent(R.id.tabColleague));
        }
        if (hasClassmateTab) {
            tabHost.addTab(tabHost.newTabSpec(TAB_CLASSMATE).setIndicator(indicator4).setContent(R.id.tabClassmate));
        }
        if (hasTalentTab) {
            tabHost.addTab(tabHost.newTabSpec(TAB_TALENT).setIndicator(indicator3).setContent(R.id.tabTalent));
        }
        titleTextView.setText("人脉筛选");
        // Schoolmate, majormate and classmate codes all map to the single classmate tab, and so
        // does any unrecognised code.
        switch (typeCode) {
        case Constants.DASHAN_TYPE_TALENT:
            tabHost.setCurrentTabByTag(TAB_TALENT);
            break;
        case Constants.DASHAN_TYPE_COLLEAGUE:
            tabHost.setCurrentTabByTag(TAB_COLLEAGUE);
            break;
        case Constants.DASHAN_TYPE_INDUSTRY:
            tabHost.setCurrentTabByTag(TAB_INDUSTRY);
            break;
        case Constants.DASHAN_TYPE_SCHOOLMATE:
            tabHost.setCurrentTabByTag(TAB_CLASSMATE);
            break;
        case Constants.DASHAN_TYPE_MAJORMATE:
            tabHost.setCurrentTabByTag(TAB_CLASSMATE);
            break;
        case Constants.DASHAN_TYPE_CLASSMATE:
            tabHost.setCurrentTabByTag(TAB_CLASSMATE);
            break;
        default:
            tabHost.setCurrentTabByTag(TAB_CLASSMATE);
            break;
        }
    }

    /**
     * Wires every control. Each picker stores a name in its text, and usually a code in its tag,
     * then calls updateOkButtonState. All text fields share this activity's TextWatcher.
     */
    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recomputes the state, so a press is ignored when the current tab has no nonblank
                // field at the moment of the click.
                if (updateOkButtonState() == false) {
                    return;
                }
                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Dashan_filter_OK_button));

                // Cleared so that keys from an earlier press, or from another tab, do not carry
                // over, since the map is a field.
                filterParams.clear();

                // If the current tab tag matches none of the four, filterType stays 0 and
                // historyHash stays empty.
                int filterType = 0;
                String historyHash = "";

                if (TAB_INDUSTRY.equals(tabHost.getCurrentTabTag())) {
                    filterType = Constants.DASHAN_TYPE_INDUSTRY;
                    // The tag is turned into text by concatenation: no pick gives "0", and a pick
                    // with code 12 gives "12".
                    filterParams.put("jobType", "" + industryJobTypeView.getTag());
                    filterParams.put("experience", "" + industryExperienceView.getTag());
                    String keywords = industryKeywordsInput.getText().toString().trim();
                    // The keywords key is added only when the trimmed input is non-empty. Picker
                    // keys are always present.
                    if (keywords != null && !"".equals(keywords)) {
                        filterParams.put("keywords", keywords);
                    }
                    // The hash is the identity used to merge duplicates in the history. It always
                    // ends with the keywords, even when they are empty; with no picks and no
                    // keywords it is "type:industry,jobType:0,experience:0,keywords:".
                    historyHash = "type:industry," + "jobType:" + filterParams.get("jobType") + ","
                            + "experience:" + filterParams.get("experience") + "," + "keywords:"
                            + keywords;
                } else if (TAB_COLLEAGUE.equals(tabHost.getCurrentTabTag())) {
                    filterType = Constants.DASHAN_TYPE_COLLEAGUE;
                    // The company is sent as its display text, because the company picker sets no
                    // tag; it may be an empty string.
                    filterParams.put("corp", colleagueCompanyView.getText().toString().trim());

                    filterParams.put("jobType", "" + colleagueJobTypeView.getTag());
                    String keywords = colleagueKeywordsInput.getText().toString().trim();
                    if (keywords != null && !"".equals(keywords)) {
                        filterParams.put("keywords", keywords);
                    }
                    historyHash = "type:colleague," + "corp:" + filterParams.get("corp") + ","
                            + "jobType:" + filterParams.get("jobType") + "," + "keywords:"
                            + keywords;
                } else if (TAB_CLASSMATE.equals(tabHost.getCurrentTabTag())) {
                    filterType = Constants.DASHAN_TYPE_CLASSMATE;
                    // The school is sent as the chosen display text, not as a code.
                    filterParams.put("school", classmateSchoolView.getText().toString().trim());
                    // The major goes as the dictionary code from the tag, "0" when nothing was
                    // picked.
                    filterParams.put("major", "" + classmateMajorView.getTag());
                    String keywords = classmateKeywordsInput.getText().toString().trim();
                    if (keywords != null && !"".equals(keywords)) {
                        filterParams.put("keywords", keywords);
                    }
                    historyHash = "type:classmate," + "school:" + filterParams.get("school") + ","
                            + "major:" + filterParams.get("major") + "," + "keywords:" + keywords;
                } else if (TAB_TALENT.equals(tabHost.getCurrentTabTag())) {
                    filterType = Constants.DASHAN_TYPE_TALENT;
                    // The industry pick is sent under the key "profession".
                    filterParams.put("profession", "" + talentIndustryView.getTag());
                    filterParams.put("jobType", "" + talentJobTypeView.getTag());
                    filterParams.put("experience", "" + talentExperienceView.getTag());
                    // The school here is whatever was typed into the autocomplete field, not
                    // necessarily a suggestion.
                    filterParams.put("school", schoolInput.getText().toString().trim());
                    String keywords = talentKeywordsInput.getText().toString().trim();
                    if (keywords != null && !"".equals(keywords)) {
                        filterParams.put("keywords", keywords);
                    }
                    // Fields appear in a fixed order, so the same inputs always give the same
                    // hash; for example
                    // "type:talent,profession:0,jobType:0,experience:0,school:,keywords:" when
                    // only blanks were sent.
                    historyHash = "type:talent," + "profession:" + filterParams.get("profession")
                            + "," + "jobType:" + filterParams.get("jobType") + "," + "experience:"
                            + filterParams.get("experience") + "," + "school:"
                            + filterParams.get("school") + "," + "keywords:" + keywords;
                }

                // A one-element list wraps the map; it serves both as the history entry's
                // paramList and as the "resultData" extra.
                ArrayList<Map<String, String>> paramList = new ArrayList<Map<String, String>>();
                paramList.add(filterParams);

                // 保存最近搜索
                DashanFilterInfoBean dashanFilterInfoBean = new DashanFilterInfoBean();
                dashanFilterInfoBean.paramList = paramList;
                dashanFilterInfoBean.filterType = filterType;
                dashanFilterInfoBean.historyHash = historyHash;
                // History is written before the screen returns or navigates, so it is saved in
                // both modes.
                saveFilterHistory(dashanFilterInfoBean); // 保存最近搜索

                Intent intent = new Intent();
                intent.putExtra("resultData", paramList);
                intent.putExtra("filterType", filterType);
                // When continuing a filter, the parameters go back to the caller as RESULT_OK;
                // otherwise the result screen opens. This screen finishes either way.
                if (continueFilter) {
                    setResult(RESULT_OK, intent);
                } else {
                    intent.setClass(mContext, DashanSwitchFilterUI.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.Dashan_filter_cancel_button));
                // Cancel only logs an event and behaves like Back, so no result is set.
                DashanFilterUI.this.onBackPressed();
            }
        });

        industryJobTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position categories use a three-level dictionary dialog with an "unlimited"
                // entry added; the chosen code becomes the jobType parameter.
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext,
                        DictDataManager.DictType.POSITION_FUNCTION);
                dictDialog.setTitle("职位类别");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        industryJobTypeView.setText(item.name);
                        industryJobTypeView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        industryExperienceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Work experience uses a flat single-level dictionary dialog.
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.WORKYEAR);
                dictDialog.setTitle(" 工作经验");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        industryExperienceView.setText(item.name);
                        industryExperienceView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        // Keyword edits reach afterTextChanged, which recomputes the OK state.
        industryKeywordsInput.addTextChangedListener(this);

        colleagueCompanyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no work entries loaded, tapping does nothing, so the company can only come
                // from the single-entry prefill or a later remote load.
                if (workList == null || workList.isEmpty()) {
                    return;
                }
                // Dialog positions match workList order, so the clicked index picks the matching
                // name.
                final String[] corpNames = new String[workList.size()];
                for (int i = 0; i < workList.size(); i++) {
                    corpNames[i] = workList.get(i).corpName;
                }
                CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
                builder.setTitle("公司");

                builder.setItems(corpNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the text is set here; the OK handler reads the company from this
                        // text.
                        colleagueCompanyView.setText(corpNames[id]);
                        dialog.dismiss();
                        updateOkButtonState();
                    }
                });

                builder.create().show();

            }
        });
        colleagueJobTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext,
                        DictDataManager.DictType.POSITION_FUNCTION);
                dictDialog.setTitle("职位类别");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        colleagueJobTypeView.setText(item.name);
                        colleagueJobTypeView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        colleagueKeywordsInput.addTextChangedListener(this);

        classmateSchoolView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no education entries, tapping does nothing.
                if (eduList == null || eduList.isEmpty()) {
                    return;
                }
                final String[] schoolNames = new String[eduList.size()];
                for (int i = 0; i < eduList.size(); i++) {
                    schoolNames[i] = eduList.get(i).schoolName;
                }
                CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
                builder.setTitle("学校");

                builder.setItems(schoolNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The school is stored as text only, mirroring the company picker.
                        classmateSchoolView.setText(schoolNames[id]);
                        dialog.dismiss();
                        updateOkButtonState();
                    }
                });

                builder.create().show();
            }
        });
        classmateMajorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Majors use a two-level dictionary dialog; the code goes into the "major"
                // parameter.
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.ASSETS_STU_MAJOR);
                dictDialog.setTitle("专业");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        classmateMajorView.setText(item.name);
                        classmateMajorView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        classmateKeywordsInput.addTextChangedListener(this);

        talentIndustryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Industries use a two-level dictionary dialog; the code becomes the "profession"
                // parameter.
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.INDUSTRY);
                dictDialog.setTitle("从事行业");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        talentIndustryView.setText(item.name);
                        talentIndustryView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        talentJobTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext,
                        DictDataManager.DictType.POSITION_FUNCTION);
                dictDialog.setTitle("职位类别");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        talentJobTypeView.setText(item.name);
                        talentJobTypeView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        talentExperienceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.WORKYEAR);
                dictDialog.setTitle(" 工作经验");
                dictDialog.addUnlimitedOption();
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        talentExperienceView.setText(item.name);
                        talentExperienceView.setTag(Integer.valueOf(item.code));
                        updateOkButtonState();
                    }
                });
                dictDialog.show();
            }
        });
        schoolInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes its cursor visible.
                schoolInput.setCursorVisible(true);
            }
        });
        // Typing a school counts as a talent-tab criterion, so each edit recomputes the OK state.
        schoolInput.addTextChangedListener(this);
        talentKeywordsInput.addTextChangedListener(this);

        // The OK state depends on which tab is showing, so it is recomputed on every switch.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                updateOkButtonState();
            }
        });
    }

    /**
     * 加载本地的工作经历和教育经历
     */
    private boolean loadLocalWorkAndEdu() {
        // Splits cached entries by tagIndex: 1 means education and 2 means work, and any other
        // value is dropped. Both lists are cleared only when the cache has rows, so an empty cache
        // leaves them as they were. Returns whether the cache had rows.
        ArrayList<WorkAndEdu> tmpList = (ArrayList<WorkAndEdu>) DataCacheManager.getInstance(
                mContext).selectAll(WorkAndEdu.class);
        if (tmpList != null && tmpList.isEmpty() == false) {
            eduList.clear();
            workList.clear();

            for (WorkAndEdu item : tmpList) {
                int tagIndex = item.tagIndex;
                if (tagIndex == 1) {
                    eduList.add(item);
                } else if (tagIndex == 2) {
                    workList.add(item);
                }
            }
            // Exactly one entry is prefilled into its field; with two or more, the user must
            // choose through the picker.
            if (eduList.size() == 1) {
                classmateSchoolView.setText(eduList.get(0).schoolName);
            }
            if (workList.size() == 1) {
                colleagueCompanyView.setText(workList.get(0).corpName);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 远程加载学校和公司信息
     */
    private void loadRemoteProfile() {
        // Requests the profile with common parameters. Each non-null section replaces its list; a
        // null section leaves its list as it is. An unparsable reply or a nonzero code leaves both
        // lists unchanged.
        CommonParams commonParams = new CommonParams();

        NetworkManager.getInstance(mContext).requestSimple(ApiUrls.PROFILE_DETAIL_URL,
                JsonUtil.toJson(commonParams), new ResultListener() {

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onResult(String result) {
                        ProfileDetailBean mProfileDetailBean = JsonUtil.parseProfileDetail(
                                mContext, result);
                        if (mProfileDetailBean == null
                                || mProfileDetailBean.getCode() != 0) {
                            return;
                        }

                        if (mProfileDetailBean.eduExperience != null) {
                            eduList.clear();
                            for (WorkAndEdu edu : mProfileDetailBean.eduExperience) {
                                eduList.add(edu);
                            }
                        }
                        if (mProfileDetailBean.workExperience != null) {
                            workList.clear();
                            for (WorkAndEdu work : mProfileDetailBean.workExperience) {
                                workList.add(work);
                            }
                        }
                        // The view updates and the OK refresh are posted to the UI thread through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (eduList.size() == 1) {
                                    classmateSchoolView.setText(eduList.get(0).schoolName);
                                }
                                if (workList.size() == 1) {
                                    colleagueCompanyView.setText(workList.get(0).corpName);
                                }
                                updateOkButtonState();
                            }
                        });
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        // A failed request is reported the same way as having no network: a short
                        // network-error toast.
                        onNoNetwork();
                    }

                    @Override
                    public void onNoNetwork() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }

                    @Override
                    public void onSend() {
                    }
                });
    }

    /**
     * Keeps up to five recent filters, oldest first. A filter whose hash is already stored is
     * moved to the end instead of being added twice. For example, saving C into [A,B,C,D,E] gives
     * [A,B,D,E,C], and saving a new F gives [B,C,D,E,F]. historyHash must be non-null, because it
     * is dereferenced.
     */
    public void saveFilterHistory(DashanFilterInfoBean filterInfoBean) {
        if (filterInfoBean == null) {
            return;
        }
        DashanFilterInfoHistoryBean historyBean = AppPreferences.getInstance(mContext)
                .getDashanFilterHistory();
        if (historyBean == null) {
            historyBean = new DashanFilterInfoHistoryBean();
        }
        if (historyBean.filterInfos == null) {
            historyBean.filterInfos = new ArrayList<DashanFilterInfoBean>();
        }

        DashanFilterInfoBean removeBean = null;
        for (int i = 0; i < historyBean.filterInfos.size(); i++) {
            DashanFilterInfoBean tmpBean = historyBean.filterInfos.get(i);
            // Only the first entry with an equal hash is removed; the loop stops there.
            if (filterInfoBean.historyHash.equals(tmpBean.historyHash)) {
                removeBean = historyBean.filterInfos.remove(i);
                break;
            }
        }

        if (removeBean == null) {
            // At five or more entries, only the entry at index 0 is dropped before the new one is
            // appended.
            if (historyBean.filterInfos.size() < 5) {
                historyBean.filterInfos.add(filterInfoBean);
            } else {
                historyBean.filterInfos.remove(0);
                historyBean.filterInfos.add(filterInfoBean);
            }
        } else {
            historyBean.filterInfos.add(filterInfoBean);
        }
        // The whole history object is written back on every save.
        AppPreferences.getInstance(mContext).saveDashanFilterHistory(historyBean);
    }

    /**
     * Views are found and tabs built first, then listeners bound, local data loaded and the remote
     * request sent. The final state check covers any company or school prefilled from the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashan_filter, "");

        initViews();
        bindListeners();
        loadLocalWorkAndEdu();
        loadRemoteProfile();

        updateOkButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shared by all five text inputs, so any edit in any tab triggers a recompute for the current
     * tab.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateOkButtonState();
    }

    /**
     * Enables OK when any field on the current tab has nonblank text. Picker fields are judged by
     * their text, not their tag. If the current tab matches none of the four tags, the button is
     * left as it was. Returns the resulting enabled state.
     */
    boolean updateOkButtonState() {
        if (TAB_INDUSTRY.equals(tabHost.getCurrentTabTag())) {
            if (StringUtils.isBlank(industryJobTypeView.getText().toString())
                    && StringUtils.isBlank(industryExperienceView.getText().toString())
                    && StringUtils.isBlank(industryKeywordsInput.getText().toString())) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        } else if (TAB_COLLEAGUE.equals(tabHost.getCurrentTabTag())) {
            if (StringUtils.isBlank(colleagueCompanyView.getText().toString())
                    && StringUtils.isBlank(colleagueJobTypeView.getText().toString())
                    && StringUtils.isBlank(colleagueKeywordsInput.getText().toString())) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        } else if (TAB_CLASSMATE.equals(tabHost.getCurrentTabTag())) {
            if (StringUtils.isBlank(classmateSchoolView.getText().toString())
                    && StringUtils.isBlank(classmateMajorView.getText().toString())
                    && StringUtils.isBlank(classmateKeywordsInput.getText().toString())) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        } else if (TAB_TALENT.equals(tabHost.getCurrentTabTag())) {
            // The talent tab checks five inputs, including the typed school.
            if (StringUtils.isBlank(talentExperienceView.getText().toString())
                    && StringUtils.isBlank(talentIndustryView.getText().toString())
                    && StringUtils.isBlank(talentJobTypeView.getText().toString())
                    && StringUtils.isBlank(schoolInput.getText().toString())
                    && StringUtils.isBlank(talentKeywordsInput.getText().toString())) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
        return okButton.isEnabled();
    }

    @SuppressWarnings("unchecked")
    public void readTabFlags() {
        Serializable value = getIntent().getSerializableExtra(TABS_EXTRA);
        if (null != value && value instanceof List) {
            List<AccostLabsResponseBean.AccostLabsItem> list = (List<AccostLabsResponseBean.AccostLabsItem>) value;
            for (AccostLabsResponseBean.AccostLabsItem i : list) {
                if (null == i) {
                    continue;
                }

                if (i.getLabId() == Constants.DASHAN_TYPE_TALENT) {
                    // 人才
                    hasTalentTab = true;
                } else if (i.getLabId() == Constants.DASHAN_TYPE_INDUSTRY && i.getCountOfExp() > 0) {
                    // 同行
                    hasIndustryTab = true;
                } else if (i.getLabId() == Constants.DASHAN_TYPE_COLLEAGUE && i.getCountOfExp() > 0) {
                    // 同事
                    hasColleagueTab = true;
                } else if ((i.getLabId() == Constants.DASHAN_TYPE_CLASSMATE
                        || i.getLabId() == Constants.DASHAN_TYPE_SCHOOLMATE
                        || i.getLabId() == Constants.DASHAN_TYPE_MAJORMATE)
                        && i.getCountOfExp() > 0) {
                    // 同学
                    hasClassmateTab = true;
                }
            }
        }
    }
}
