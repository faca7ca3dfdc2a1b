/*
 * An Android screen that narrows a people search by industry, city, job category, work experience,
 * degree and major, then posts the chosen filter over EventBus and closes. onCreate fills each
 * LabelsView with a short preset list whose first entry is '不限' (no limit), attaches a listener to
 * every label that records a selected id and name, and then restores the choice carried in the
 * launching intent. Five choice views open dictionary dialogs, and onItemsSelected uses
 * selectKind, set just before each dialog opens, to decide which row to update. The update either
 * highlights a matching preset or shows the picked item as one extra label after the presets. Each
 * dimension keeps a bean list and a names list that must stay index-aligned with the label
 * children, because all styling and listeners address children by position.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.PositionlableBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.eventbus.PersonConnectBean;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Serves as the click listener for the back button, the five choice views and the search button
 * registered in bindClicks. It is also the OnItemsSelectedListener handed to every dictionary
 * dialog, so all dialog results arrive in onItemsSelected.
 */
public class PersonConMostSearch extends BaseActivity implements OnClickListener,
        BaseDictDialog.OnItemsSelectedListener {
    /**
     * The City branch of onItemsSelected compares this text with the name of the last dialog
     * selection. When they are equal, the first selection's name is taken instead.
     */
    private final static String ALL_LABEL = "全部";

    /**
     * onClick finishes the screen from this button and plays a slide-down exit animation.
     */
    private ImageView backButton;
    /**
     * 条件选择
     */
    private TextView positionChoiceView;
    private TextView experienceChoiceView;
    private TextView cityChoiceView;
    private TextView industryChoiceView;
    private TextView professionChoiceView;
    private Button searchButton;

    /**
     * The code treats child i of each row as the TextView for entry i of the matching names list.
     * It casts getChildAt(i) to TextView and indexes it with list positions, so a row and its list
     * must always hold the same number of entries.
     */
    private LabelsView cityLabels;
    private LabelsView jobCategoryLabels;
    private LabelsView experienceLabels;
    private LabelsView industryLabels;
    private LabelsView majorLabels;
    private LabelsView degreeLabels;

    /**
     * Each dimension pairs a bean list (display name plus id) with the names list given to its
     * label row. Entries are added, removed and replaced in both lists at the same index, because
     * a click or a dialog lookup reads the bean id at the position where the row shows the name.
     */
    private ArrayList<PositionlableBean> cityList;
    private ArrayList<String> cityNames;
    private ArrayList<PositionlableBean> positionList;
    private ArrayList<String> positionNames;
    private ArrayList<PositionlableBean> degreeList;
    private ArrayList<String> degreeNames;
    private ArrayList<PositionlableBean> experienceList;
    private ArrayList<String> experienceNames;
    private ArrayList<PositionlableBean> industryList;
    private ArrayList<String> industryNames;
    private ArrayList<PositionlableBean> majorList;
    private ArrayList<String> majorNames;
    private ArrayList<PositionlableBean> selectedCityTemp;
    private ArrayList<String> typeNames;
    private ArrayList<String> salaryNames;

    /**
     * This is the intent extra key under which the caller passes a PersonConnectBean. initDatas
     * reads it to highlight the earlier choice for each dimension.
     */
    public final static String SELECT_KEY = "get_select_key";

    /**
     * onClick sets this value just before it shows a dialog. onItemsSelected switches on it to
     * find the label row and lists that the dialog result belongs to.
     */
    public enum SelectKind { // 筛选维度
        Jobtype(1), // 职位类别
        City(1), // 工作城市
        Industy(2), // 行业
        Type(3), // 职位详细类型
        Salery(3), // 薪水
        Exp(4), // 经验
        Marjor(4); // 专业

        SelectKind(int i) {
        };
    }

    /**
     * The starting value is City. onItemsSelected only runs after onClick has shown a dialog, and
     * onClick always sets this field first.
     */
    private SelectKind selectKind = SelectKind.City; // 筛选的类型
    /**
     * submitSelection fills this bean and posts it on the EventBus. It is a new bean created with
     * the activity, separate from the one read from the intent in initDatas.
     */
    private PersonConnectBean connectBean = new PersonConnectBean();
    // 标记所选项是否已在标签中
    private boolean jjjj = false;
    /**
     * The City branch of onItemsSelected sets jjj when a five-label row holds the picked code, so
     * no label is appended. That branch sets it back to false at its end, so every dialog result
     * starts with the flag clear; jjjj does the same for the six-label case.
     */
    private boolean jjj = false;
    /**
     * The Major branch sets this when the three presets contain the picked code while an extra
     * fourth label is shown. A hit leaves the extra label in place, grayed; a miss replaces it.
     * The flag is cleared at the end of the branch.
     */
    private boolean majorFoundWithExtra = false;
    /**
     * The Major branch sets this when only the three presets are shown and one of them carries the
     * picked code. On a miss the selection is appended as a fourth label. The flag is cleared at
     * the end of the branch.
     */
    private boolean majorFoundInDefaults = false;
    /**
     * The Industy branch sets xxxxadd when a preset among the first six matches while a seventh
     * label exists. When it stays false, the seventh entry is replaced by the selection. It is
     * cleared after use.
     */
    private boolean xxxxadd = false;
    /**
     * The Industy branch sets this when only the six presets are shown and one of them matches.
     * Otherwise the selection becomes a seventh label. It is cleared after use.
     */
    private boolean industryFoundInDefaults = false;
    /**
     * initDatas sets xxx when an incoming job category id equals a preset id. In that case the
     * incoming name is not appended as a fifth label.
     */
    private boolean xxx = false;
    private boolean yyy = false;
    /**
     * The Jobtype branch of onItemsSelected uses kkkk for the five-label case and llll for the
     * four-label case. Each one records a preset hit and is reset right after use.
     */
    private boolean kkkk = false;
    private boolean llll = false;
    /**
     * The Exp branch sets this when only the five presets are shown and one of them matches. A
     * miss appends the selection as a sixth label. The flag is cleared after use.
     */
    private boolean experienceFoundInDefaults = false;
    private boolean yyyy = false;
    /**
     * initDatas sets addipdrdtiel when the incoming industry id matches a preset. This stops the
     * incoming name from being added as a seventh label.
     */
    private boolean addipdrdtiel = false;
    private boolean xxy = false;
    private boolean xxxx = false;
    private boolean yyys = false;
    private Intent PendingIntent;
    private Bundle pendingExtras;
    private int hhh = 0;
    /**
     * These are the ids chosen for each dimension. Label listeners, initDatas and onItemsSelected
     * write them, and submitSelection copies them out. Each starts at 0, the id of every list's
     * '不限' entry, which matches the label highlighted by default.
     */
    private int selectedCityId = 0;
    private int jobCategory = 0;
    private int selectedPositionId = 0;
    private int selectedDegreeId = 0;
    private int selectedExpId = 0;
    private int selectedIndustryId = 0;
    private int tem = -1;
    private int selectedMajorId = 0;
    /**
     * These are the display names paired with the selected ids. They stay null until a label
     * click, initDatas or a dialog result sets them, so a dimension the user never touched is
     * submitted with a null name.
     */
    private String selectedIndustryName;
    private String selectedCityName;
    private String selectedPositionName;
    private String selectedDegreeName;
    private String selectedMajorName;
    private String selectedExpName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        // initViews must come first, because every later step reads the view fields it assigns.
        initViews();
        // initOptions fills the names lists and hands them to the label rows. It must run before
        // the bind calls and initDatas, which address label children by index into those lists.
        initOptions();
        // Each bind call highlights label 0 and grays the rest. initDatas, which runs afterwards,
        // then overrides that highlight with the restored choice. Running initDatas first would
        // let these defaults erase the restored highlight.
        bindIndustryLabels(industryLabels);
        bindCityLabels(cityLabels);
        bindPositionLabels(jobCategoryLabels);
        bindExperienceLabels(experienceLabels);
        bindDegreeLabels(degreeLabels);
        bindMajorLabels(majorLabels);
        initDatas();
        // The back, choice and search views are wired last, after all label rows are built and
        // styled.
        bindClicks();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // These casts are unchecked. If an id here names a view of a different type, a
        // ClassCastException is thrown during onCreate.
        backButton = (ImageView) findViewById(R.id.leftBtn);
        searchButton = (Button) findViewById(R.id.SearchPersonConnectBtn);
        cityLabels = (LabelsView) findViewById(R.id.city_labels);
        jobCategoryLabels = (LabelsView) findViewById(R.id.JobCategory_labels);
        experienceLabels = (LabelsView) findViewById(R.id.workExperience_labels);
        industryLabels = (LabelsView) findViewById(R.id.industry_labels);
        majorLabels = (LabelsView) findViewById(R.id.professon_labels);
        degreeLabels = (LabelsView) findViewById(R.id.eduRequir_labels);
        professionChoiceView = (TextView) findViewById(R.id.professon_choice);
        positionChoiceView = (TextView) findViewById(R.id.position_choice);
        experienceChoiceView = (TextView) findViewById(R.id.work_experience);
        cityChoiceView = (TextView) findViewById(R.id.city_choice);
        industryChoiceView = (TextView) findViewById(R.id.industry_choice);
    }

    /**
     * Builds the preset entries for every dimension and gives their names to the label rows. Each
     * list starts with '不限' at id 0, so index 0 is both the default highlight and the 'no limit'
     * value. The preset counts (5 cities, 4 job categories, 5 degrees, 5 experience levels, 6
     * industries, 3 majors) are the exact sizes that initDatas and onItemsSelected test for.
     */
    private void initOptions() {
        // 城市列表-----------------1地点
        cityList = new ArrayList<PositionlableBean>();
        cityList.add(new PositionlableBean("不限", 0, 1, 0));
        cityList.add(new PositionlableBean("北京", 110000, 1, 0));
        cityList.add(new PositionlableBean("上海", 310000, 1, 0));
        cityList.add(new PositionlableBean("广州", 440100, 1, 0));
        cityList.add(new PositionlableBean("深圳", 440300, 1, 0));
        cityNames = new ArrayList<String>();
        // 职位类别-------------------4
        positionList = new ArrayList<PositionlableBean>();
        positionList.add(new PositionlableBean("不限", 0, 4, 0));
        positionList.add(new PositionlableBean("产品经理", 310102, 4, 0));
        positionList.add(new PositionlableBean("投资理财顾问", 350601, 4, 0));
        positionList.add(new PositionlableBean("人事助理", 360101, 4, 0));
        positionNames = new ArrayList<String>();

        // 学历要求-----------------3
        degreeList = new ArrayList<PositionlableBean>();
        degreeList.add(new PositionlableBean("不限", 0, 3, 0));
        degreeList.add(new PositionlableBean("博士", 10, 3, 0));
        degreeList.add(new PositionlableBean("硕士", 12, 3, 0));
        degreeList.add(new PositionlableBean("本科", 13, 3, 0));
        degreeList.add(new PositionlableBean("专科", 14, 3, 0));
        degreeNames = new ArrayList<String>();
        // 工作经验-----------------5
        experienceList = new ArrayList<PositionlableBean>();
        experienceList.add(new PositionlableBean("不限", 0, 5, 0));
        experienceList.add(new PositionlableBean("应届生", 9, 5, 0));
        experienceList.add(new PositionlableBean("1-2年", 1, 5, 0));
        experienceList.add(new PositionlableBean("3-5年", 3, 5, 0));
        experienceList.add(new PositionlableBean("6-7年", 6, 5, 0));
        experienceNames = new ArrayList<String>();
        // 行业
        industryList = new ArrayList<PositionlableBean>();
        industryList.add(new PositionlableBean("不限", 0, 6, 0));
        industryList.add(new PositionlableBean("计算机软件", 1109, 6, 0));
        industryList.add(new PositionlableBean("互联网", 1101, 6, 0));
        industryList.add(new PositionlableBean("批发/零售", 1223, 6, 0));
        industryList.add(new PositionlableBean("机械设备/仪器仪表", 1203, 6, 0));
        industryList.add(new PositionlableBean("电子/硬件", 1117, 6, 0));
        industryNames = new ArrayList<String>();
        // 所属专业
        majorList = new ArrayList<PositionlableBean>();
        majorList.add(new PositionlableBean("不限", 0, 1, 0));
        majorList.add(new PositionlableBean("财会管理相关类", 107, 1, 0));
        majorList.add(new PositionlableBean("计算机相关类", 73, 1, 0));
        majorNames = new ArrayList<String>();

        // 添加数据
        for (int i = 0; i < cityList.size(); i++) {
            cityNames.add(cityList.get(i).getName());
        }
        cityLabels.setArrayListString(cityNames);
        for (int i = 0; i < positionList.size(); i++) {
            positionNames.add(positionList.get(i).getName());
        }
        jobCategoryLabels.setArrayListString(positionNames);
        for (int i = 0; i < industryList.size(); i++) {
            industryNames.add(industryList.get(i).getName());
        }
        industryLabels.setArrayListString(industryNames);
        for (int i = 0; i < experienceList.size(); i++) {
            experienceNames.add(experienceList.get(i).getName());
        }
        experienceLabels.setArrayListString(experienceNames);
        for (int i = 0; i < degreeList.size(); i++) {
            degreeNames.add(degreeList.get(i).getName());
        }
        degreeLabels.setArrayListString(degreeNames);
        for (int i = 0; i < majorList.size(); i++) {
            majorNames.add(majorList.get(i).getName());
        }
        majorLabels.setArrayListString(majorNames);
    }

    /**
     * Restores the choice carried in the intent. For each dimension with a non-empty name, a
     * preset with an equal id is highlighted. If no preset matches, the incoming name and id are
     * appended as one extra label, which is highlighted. Degree is matched by id alone, with no
     * name check and no extra label.
     */
    private void initDatas() {
        // Every field of this bean is read on the next lines, so the launching intent must carry a
        // PersonConnectBean under SELECT_KEY.
        PersonConnectBean selectedData = (PersonConnectBean) getIntent().getSerializableExtra(
                SELECT_KEY);
        String industryName = selectedData.industryName;
        int industry = selectedData.industry;
        String cityName = selectedData.cityName;
        int city = selectedData.city;
        String professionName = selectedData.professionName;
        int profession = selectedData.profession;
        String experienceName = selectedData.experienceName;
        int experience = selectedData.experience;
        String degreeName = selectedData.degreeName;
        int degree = selectedData.degree;
        int major = selectedData.major;
        String majorName = selectedData.majorName;

        // 行业
        if (!StringUtils.isEmpty(industryName)) {
            for (int i = 0; i < industryList.size(); i++) {
                if (industry == industryList.get(i).getId()) {
                    // Label 0 is grayed first because the bind step left it highlighted. If the
                    // incoming id is 0, the loop then re-highlights the same label as index 0, so
                    // '不限' stays selected.
                    industryLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) industryLabels.getChildAt(0)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    industryLabels.getChildAt(i).setBackgroundResource(
                            R.drawable.btn_greenstyle_selected);
                    ((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF0DB6D7));
                    industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    selectedIndustryId = industry;
                    selectedIndustryName = industryName;
                    addipdrdtiel = true;
                }
            }
            // The append only happens while the list still holds exactly its six presets, so a
            // single extra label can exist. For example, an incoming industry id absent from the
            // presets grows industryList to 7, puts the new entry at index 6, highlights it and
            // grays indexes 0 to 5.
            if (!addipdrdtiel && industryList.size() == 6) {
                industryList.add(new PositionlableBean(industryName, industry, 1,
                        0));
                industryNames.add(industryName);
                industryLabels.setArrayListString(industryNames);
                for (int i = 0; i < 6; i++) {
                    industryLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                }
                // Index 6 is the appended entry, which is valid only because the names list was
                // just grown to seven and given to the row.
                industryLabels.getChildAt(6).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(
                        R.color.cFF0DB6D7));
                industryLabels.getChildAt(6).setPadding(15, 10, 15, 10);
                selectedIndustryId = industry;
                selectedIndustryName = industryName;
                // Listeners are attached to every position, including index 6. bindIndustryLabels
                // ran before the list grew and covered only indexes 0 to 5.
                for (int j = 0; j < industryList.size(); j++) {
                    final int id = industryList.get(j).getId();
                    final String name = industryList.get(j).getName();
                    industryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < industryNames.size(); k++) {
                                industryLabels.getChildAt(k).setPadding(15, 10, 15, 10);
                                industryLabels.getChildAt(k).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) industryLabels.getChildAt(k))
                                        .setTextColor(getResources().getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            PendingIntent = new Intent();
                            pendingExtras = new Bundle();
                            pendingExtras.putInt("id", id);
                            selectedIndustryId = id;
                            selectedIndustryName = name;
                        }
                    });
                }
                addipdrdtiel = false;
            }
        }
        // 城市
        if (!StringUtils.isEmpty(cityName)) {
            for (int i = 0; i < cityList.size(); i++) {
                if (city == cityList.get(i).getId()) {
                    cityLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) cityLabels.getChildAt(0)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    cityLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF0DB6D7));
                    cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    selectedCityId = city;
                    selectedCityName = cityName;
                    yyy = true;
                }
            }
            // A city missing from the five presets becomes a sixth label at index 5. This only
            // happens while no extra label exists yet.
            if (!yyy && cityList.size() == 5) {
                cityList.add(new PositionlableBean(cityName, city, 1, 0));
                cityNames.add(cityName);
                cityLabels.setArrayListString(cityNames);
                for (int i = 0; i < 5; i++) {
                    cityLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) cityLabels.getChildAt(i))
                            .setTextColor(getResources().getColor(R.color.cFF666666));
                    cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                }
                cityLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(
                        R.color.cFF0DB6D7));
                cityLabels.getChildAt(5).setPadding(15, 10, 15, 10);
                selectedCityId = city;
                selectedCityName = cityName;
                // The new sixth label, and every other label, gets a listener. The listener grays
                // up to cityNames.size() and then records the clicked city's id and name.
                for (int i = 0; i < cityList.size(); i++) {
                    final int cityID = cityList.get(i).getId();
                    final String cityname = cityList.get(i).getName();
                    cityLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < cityNames.size(); k++) {
                                cityLabels.getChildAt(k).setPadding(15, 10, 15, 10);
                                cityLabels.getChildAt(k).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) cityLabels.getChildAt(k)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            PendingIntent = new Intent();
                            pendingExtras = new Bundle();
                            pendingExtras.putInt("id", cityID);
                            selectedCityId = cityID;
                            selectedCityName = cityname;
                        }
                    });
                }
                yyy = false;
            }
        }
        // 职位类别
        if (!StringUtils.isEmpty(professionName)) {
            for (int i = 0; i < positionList.size(); i++) {
                if (profession == positionList.get(i).getId()) {
                    jobCategoryLabels.getChildAt(0).setBackgroundResource(
                            R.drawable.gray_rectang_shape);
                    ((TextView) jobCategoryLabels.getChildAt(0)).setTextColor(getResources()
                            .getColor(R.color.cFF666666));
                    jobCategoryLabels.getChildAt(i).setBackgroundResource(
                            R.drawable.btn_greenstyle_selected);
                    ((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources()
                            .getColor(R.color.cFF0DB6D7));
                    jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    selectedPositionId = profession;
                    selectedPositionName = professionName;
                    xxx = true;
                }
            }
            // A profession id not among the four presets is appended as a fifth entry. Indexes 0
            // to 3 are grayed and index 4 is highlighted.
            if (!xxx && positionList.size() == 4) {
                positionList.add(new PositionlableBean(professionName, profession, 1, 0));
                positionNames.add(professionName);
                jobCategoryLabels.setArrayListString(positionNames);
                for (int i = 0; i < 4; i++) {
                    jobCategoryLabels.getChildAt(i).setBackgroundResource(
                            R.drawable.gray_rectang_shape);
                    ((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources()
                            .getColor(R.color.cFF666666));
                    jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                }
                jobCategoryLabels.getChildAt(4).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(
                        R.color.cFF0DB6D7));
                jobCategoryLabels.getChildAt(4).setPadding(15, 10, 15, 10);
                selectedPositionId = profession;
                selectedPositionName = professionName;
                // The listeners are re-attached so that the appended fifth label can be clicked
                // like the presets.
                for (int j = 0; j < positionList.size(); j++) {
                    final int positionID = positionList.get(j).getId();
                    final String positionname = positionList.get(j).getName();
                    jobCategoryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < positionNames.size(); k++) {
                                jobCategoryLabels.getChildAt(k).setPadding(15, 10, 15, 10);
                                jobCategoryLabels.getChildAt(k).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            PendingIntent = new Intent();
                            pendingExtras = new Bundle();
                            pendingExtras.putInt("id", positionID);
                            selectedPositionId = positionID;
                            selectedPositionName = positionname;
                        }
                    });
                }
                xxx = false;
            }

        }
        // 工作经验
        if (!StringUtils.isEmpty(experienceName)) {
            for (int i = 0; i < experienceList.size(); i++) {
                if (experience == experienceList.get(i).getId()) {
                    experienceLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) experienceLabels.getChildAt(0)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    experienceLabels.getChildAt(i).setBackgroundResource(
                            R.drawable.btn_greenstyle_selected);
                    ((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF0DB6D7));
                    experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    selectedExpId = experience;
                    selectedExpName = experienceName;
                    xxy = true;
                }
            }
            // An unknown experience id is appended as the sixth label at index 5, but only while
            // exactly the five presets are present.
            if (!xxy && experienceList.size() == 5) {
                experienceList.add(new PositionlableBean(experienceName, experience, 1, 0));
                experienceNames.add(experienceName);
                experienceLabels.setArrayListString(experienceNames);
                for (int i = 0; i < 5; i++) {
                    experienceLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                }
                experienceLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources().getColor(
                        R.color.cFF0DB6D7));
                experienceLabels.getChildAt(5).setPadding(15, 10, 15, 10);
                selectedExpId = experience;
                selectedExpName = experienceName;
                // These listeners record only the id and name; unlike the industry, city and job
                // category ones, they do not touch pendingExtras.
                for (int j = 0; j < experienceList.size(); j++) {
                    final int expID = experienceList.get(j).getId();
                    final String expName = experienceList.get(j).getName();
                    experienceLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < experienceNames.size(); k++) {
                                experienceLabels.getChildAt(k).setPadding(15, 10, 15, 10);
                                experienceLabels.getChildAt(k).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) experienceLabels.getChildAt(k)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            selectedExpId = expID;
                            selectedExpName = expName;
                        }
                    });
                }
                xxy = false;
            }
        }
        // 所属专业
        if (!StringUtils.isEmpty(majorName)) {
            for (int i = 0; i < majorList.size(); i++) {
                if (major == majorList.get(i).getId()) {
                    majorLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) majorLabels.getChildAt(0)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    majorLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) majorLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF0DB6D7));
                    majorLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    selectedMajorId = major;
                    selectedMajorName = majorName;
                    xxxx = true;
                }
            }
            // A major id outside the three presets is appended at index 3. Indexes 0 to 2 are
            // grayed and the new label is highlighted.
            if (!xxxx && majorList.size() == 3) {
                majorList.add(new PositionlableBean(majorName, major, 1, 0));
                majorNames.add(majorName);
                majorLabels.setArrayListString(majorNames);
                for (int i = 0; i < 3; i++) {
                    majorLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) majorLabels.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF666666));
                    majorLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                }
                majorLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) majorLabels.getChildAt(3)).setTextColor(getResources().getColor(
                        R.color.cFF0DB6D7));
                majorLabels.getChildAt(3).setPadding(15, 10, 15, 10);
                selectedMajorId = major;
                selectedMajorName = majorName;
                // Listeners are re-attached over all four positions so the appended major can be
                // clicked again later.
                for (int j = 0; j < majorList.size(); j++) {
                    final int majorID = majorList.get(j).getId();
                    final String majorname = majorList.get(j).getName();
                    majorLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < majorNames.size(); k++) {
                                majorLabels.getChildAt(k).setPadding(15, 10, 15, 10);
                                majorLabels.getChildAt(k).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) majorLabels.getChildAt(k)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            selectedMajorId = majorID;
                            selectedMajorName = majorname;
                        }
                    });
                }
                xxxx = false;
            }
        }
        // 学历
        for (int i = 0; i < degreeList.size(); i++) {
            if (degree == degreeList.get(i).getId()) {
                degreeLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) degreeLabels.getChildAt(0)).setTextColor(getResources().getColor(
                        R.color.cFF666666));
                degreeLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) degreeLabels.getChildAt(i)).setTextColor(getResources().getColor(
                        R.color.cFF0DB6D7));
                degreeLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                selectedDegreeId = degree;
                selectedDegreeName = degreeName;
            }
        }
    }

    /**
     * 绑定事件
     */
    private void bindClicks() {
        backButton.setOnClickListener(this);
        professionChoiceView.setOnClickListener(this);
        positionChoiceView.setOnClickListener(this);
        experienceChoiceView.setOnClickListener(this);
        cityChoiceView.setOnClickListener(this);
        industryChoiceView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Each choice case sets selectKind before showing its dialog, because onItemsSelected has no
     * other way to tell which dimension a result belongs to.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                // This is called right after finish so the closing screen slides down, with no
                // enter animation (0) for the screen underneath.
                overridePendingTransition(0, R.anim.activity_slide_down);
                break;
            case R.id.industry_choice:// 行业
                selectKind = SelectKind.Industy;
                // Industry and city use a secondary dictionary dialog without addUnlimitedOption.
                // Job category, experience and major each add the unlimited option before showing.
                IDictDialog industyDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, this,
                        DictDataManager.DictType.INDUSTRY);
                industyDialog.setOnItemsSelectedListener(this);
                industyDialog.setTitle(getString(R.string.company_industy));
                industyDialog.show();
                break;
            case R.id.city_choice:
                // 城市列表
                selectKind = SelectKind.City;
                IDictDialog cityDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, this,
                        DictDataManager.DictType.CITY1);
                cityDialog.setTitle(getString(R.string.company_city));
                cityDialog.setOnItemsSelectedListener(this);
                cityDialog.show();
                break;

            case R.id.position_choice:// 职位类别
                selectKind = SelectKind.Jobtype;
                // Job category is the only choice that opens a third-level dictionary dialog.
                // Experience uses a single-level one, and the others use secondary ones.
                IDictDialog positionDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.THIRD_DICT_DIALOG, this,
                        DictDataManager.DictType.POSITION_FUNCTION);
                positionDialog.setTitle("职位类别");
                positionDialog.addUnlimitedOption();
                positionDialog.setOnItemsSelectedListener(this);
                positionDialog.show();
                break;
            case R.id.work_experience:
                selectKind = SelectKind.Exp;
                // 经验列表
                IDictDialog expreienceDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, this,
                        DictDataManager.DictType.WORKYEAR);
                expreienceDialog.setTitle("工作经验");
                expreienceDialog.addUnlimitedOption();
                expreienceDialog.setOnItemsSelectedListener(this);
                expreienceDialog.show();
                break;
            case R.id.professon_choice: // 相关专业
                selectKind = SelectKind.Marjor;
                // 相关专业列表
                IDictDialog majorDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, this,
                        DictDataManager.DictType.ASSETS_STU_MAJOR);
                majorDialog.setTitle("相关专业");
                majorDialog.addUnlimitedOption();
                majorDialog.setOnItemsSelectedListener(this);
                majorDialog.show();
                break;
            case R.id.SearchPersonConnectBtn:
                // This passes the connectBean field, which submitSelection fills and posts before
                // it closes the screen.
                submitSelection(connectBean);

                break;

            default:
                break;
        }
    }

    /**
     * Gives every industry label the standard padding, highlights label 0 and grays the rest. It
     * attaches to each label a listener that captures that position's id and name. On click, the
     * listener grays every label up to the current size of industryNames, highlights the clicked
     * view and stores its id and name as the industry choice.
     */
    private void bindIndustryLabels(final LabelsView labels) {
        for (int i = 0; i < industryNames.size(); i++) {
            final int j = i;
            labels.getChildAt(j).setPadding(15, 10, 15, 10);
            // This is re-applied on every pass of the loop. The end result is always label 0
            // highlighted, whatever the loop order.
            labels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            if (j > 0 && (j < industryNames.size())) {
                labels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
            }
            // The id and name are copied into final locals, so each listener keeps the values of
            // its own position rather than reading the loop variable later.
            final int id = industryList.get(j).getId();
            final String name = industryList.get(j).getName();
            labels.getChildAt(j).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The size is read at click time, so a label appended after this bind call is
                    // still grayed when another label is clicked.
                    for (int i = 0; i < industryNames.size(); i++) {
                        labels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) labels.getChildAt(i)).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    // A new Intent and a Bundle holding the clicked id replace the previous ones
                    // on every click.
                    PendingIntent = new Intent();
                    pendingExtras = new Bundle();
                    pendingExtras.putInt("id", id);
                    selectedIndustryId = id;
                    selectedIndustryName = name;
                }
            });
        }
    }

    /**
     * This has the same structure as bindIndustryLabels, applied to the five city presets. Label 0
     * ('不限', id 0) starts highlighted, and a click stores the clicked city's id and name in
     * selectedCityId and selectedCityName.
     */
    private void bindCityLabels(final LabelsView labels) {
        for (int i = 0; i < cityNames.size(); i++) {
            final int j = i;
            labels.getChildAt(j).setPadding(15, 10, 15, 10);
            labels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            if (j > 0 && (j < cityNames.size())) {
                labels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
            }
            final int id = cityList.get(j).getId();
            final String name = cityList.get(j).getName();
            labels.getChildAt(j).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every label is grayed before the clicked one is highlighted, so only one
                    // city appears selected at a time.
                    for (int i = 0; i < cityNames.size(); i++) {
                        labels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) labels.getChildAt(i)).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    PendingIntent = new Intent();
                    pendingExtras = new Bundle();
                    pendingExtras.putInt("id", id);
                    selectedCityId = id;
                    selectedCityName = name;
                }
            });
        }
    }

    /**
     * Applies the same default styling and click handling to the four job category presets. A
     * click updates selectedPositionId and selectedPositionName, which submitSelection later
     * submits as profession.
     */
    private void bindPositionLabels(final LabelsView labels) {
        for (int i = 0; i < positionNames.size(); i++) {
            final int j = i;
            labels.getChildAt(j).setPadding(15, 10, 15, 10);
            labels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            if (j > 0 && (j < positionNames.size())) {
                labels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
            }
            final int id = positionList.get(j).getId();
            final String name = positionList.get(j).getName();
            labels.getChildAt(j).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < positionNames.size(); i++) {
                        labels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) labels.getChildAt(i)).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    PendingIntent = new Intent();
                    pendingExtras = new Bundle();
                    pendingExtras.putInt("id", id);
                    selectedPositionId = id;
                    selectedPositionName = name;
                }
            });
        }
    }

    /**
     * Applies default styling and click handling to the five experience presets. For example,
     * clicking the label at index 3 stores id 3 and its name '3-5年'.
     */
    private void bindExperienceLabels(final LabelsView labels) {
        for (int i = 0; i < experienceNames.size(); i++) {
            final int j = i;
            labels.getChildAt(j).setPadding(15, 10, 15, 10);
            labels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            if (j > 0 && (j < experienceNames.size())) {
                labels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
            }
            final int id = experienceList.get(j).getId();
            final String name = experienceList.get(j).getName();
            labels.getChildAt(j).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < experienceNames.size(); i++) {
                        labels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) labels.getChildAt(i)).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    PendingIntent = new Intent();
                    pendingExtras = new Bundle();
                    pendingExtras.putInt("id", id);
                    selectedExpId = id;
                    selectedExpName = name;
                }
            });
        }
    }

    /**
     * Applies default styling and click handling to the five degree presets. Degree has no dialog,
     * so these listeners, together with the match in initDatas, are the only code that changes
     * selectedDegreeId.
     */
    private void bindDegreeLabels(final LabelsView labels) {
        for (int i = 0; i < degreeNames.size(); i++) {
            final int j = i;
            labels.getChildAt(j).setPadding(15, 10, 15, 10);
            labels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            if (j > 0 && (j < degreeNames.size())) {
                labels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
            }
            final int id = degreeList.get(j).getId();
            final String name = degreeList.get(j).getName();
            labels.getChildAt(j).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < degreeNames.size(); i++) {
                        labels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) labels.getChildAt(i)).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    PendingIntent = new Intent();
                    pendingExtras = new Bundle();
                    pendingExtras.putInt("id", id);
                    selectedDegreeId = id;
                    selectedDegreeName = name;
                }
            });
        }
    }

    /**
     * Applies default styling and click handling to the three major presets. A click sets
     * selectedMajorId and selectedMajorName.
     */
    private void bindMajorLabels(final LabelsView labels) {
        for (int i = 0; i < majorNames.size(); i++) {
            final int j = i;
            labels.getChildAt(j).setPadding(15, 10, 15, 10);
            labels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            if (j > 0 && (j < majorNames.size())) {
                labels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
            }
            final int id = majorList.get(j).getId();
            final String name = majorList.get(j).getName();
            labels.getChildAt(j).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < majorNames.size(); i++) {
                        labels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) labels.getChildAt(i)).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    PendingIntent = new Intent();
                    pendingExtras = new Bundle();
                    pendingExtras.putInt("id", id);
                    selectedMajorId = id;
                    selectedMajorName = name;
                }
            });
        }
    }

    /**
     * Applies a dictionary dialog result to the row chosen by selectKind. Only the last item of
     * selections is used, so the array must hold at least one item. Each dimension has two cases,
     * decided by its names list size: presets plus one extra label, or presets only. The first
     * case is tested first and leaves the size unchanged, so at most one case runs per call. The
     * listeners are then rebuilt for the whole row.
     */
    @Override
    public void onItemsSelected(DictItem... selections) {
        DictItem lastSelection = selections[selections.length - 1];
        switch (selectKind) {
            case Jobtype:// 职位类别
                // Five entries means an extra label exists at index 4. Only the four presets are
                // searched for the code. For example, code 350601 matches index 2, so label 2 is
                // highlighted and labels 0, 1, 3 and 4 are grayed.
                if (positionNames.size() == 5) {
                    for (int i = 0; i < positionNames.size() - 1; i++) {
                        if (positionList.get(i).getId() == lastSelection.code) {
                            jobCategoryLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            jobCategoryLabels.getChildAt(4).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                            for (int j = 0; j < 4; j++) {
                                if (j != i) {
                                    jobCategoryLabels.getChildAt(j)
                                            .setBackgroundResource(R.drawable.gray_rectang_shape);
                                    ((TextView) jobCategoryLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            kkkk = true;
                        }
                    }
                    // When no preset matched, the extra entry at index 4 is replaced in both
                    // lists, so the row stays at five labels. Picking the code already shown as
                    // the extra label also lands here and replaces it with the same entry.
                    if (!kkkk) {
                        positionNames.remove(4);
                        positionNames.add(lastSelection.name);
                        positionList.remove(4);
                        positionList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 4,
                                1));
                        jobCategoryLabels.setArrayListString(positionNames);
                        jobCategoryLabels.getChildAt(4).setBackgroundResource(
                                R.drawable.btn_greenstyle_selected);
                        ((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 4; k++) {
                            jobCategoryLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    // The flag is reset so the next dialog result starts clear. The picked code
                    // and name become the selection whether a preset matched or the extra label
                    // was replaced.
                    kkkk = false;
                    selectedPositionId = lastSelection.code;
                    selectedPositionName = lastSelection.name;
                }

                // Only the four presets are shown here. A miss appends the selection as index 4,
                // after which the lists hold five entries and later calls take the branch above.
                if (positionNames.size() == 4) {
                    for (int i = 0; i < positionNames.size(); i++) {
                        if (positionList.get(i).getId() == lastSelection.code) {
                            jobCategoryLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            for (int j = 0; j < positionNames.size(); j++) {
                                if (j != i) {
                                    jobCategoryLabels.getChildAt(j)
                                            .setBackgroundResource(R.drawable.gray_rectang_shape);
                                    ((TextView) jobCategoryLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            llll = true;
                        }
                    }
                    if (!llll) {
                        positionNames.add(lastSelection.name);
                        positionList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 4,
                                1));
                        jobCategoryLabels.setArrayListString(positionNames);
                        jobCategoryLabels.getChildAt(4).setBackgroundResource(
                                R.drawable.btn_greenstyle_selected);
                        ((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 4; k++) {
                            jobCategoryLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    llll = false;
                    selectedPositionId = lastSelection.code;
                    selectedPositionName = lastSelection.name;
                }

                // Listeners are re-attached to every position, because the entry at index 4 may be
                // new or replaced. These listeners update only the id and name.
                for (int j = 0; j < positionNames.size(); j++) {
                    jobCategoryLabels.getChildAt(j).setPadding(15, 10, 15, 10);
                    final int id = positionList.get(j).getId();
                    final String name = positionList.get(j).getName();
                    jobCategoryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < positionNames.size(); i++) {
                                jobCategoryLabels.getChildAt(i).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

                            selectedPositionId = id;
                            selectedPositionName = name;
                        }
                    });
                }
                break;
            case City:
                String cityLabelName;
                if (ALL_LABEL.equals(lastSelection.name)) {
                    cityLabelName = selections[0].name;
                } else {
                    cityLabelName = lastSelection.name;
                }
                // Six entries means an extra city sits at index 5, and only indexes 0 to 4 are
                // searched for the code. For example, code 440300 matches index 4, so label 4 is
                // highlighted and label 5 is grayed.
                if (cityNames.size() == 6) {
                    for (int i = 0; i < cityNames.size() - 1; i++) {
                        if (cityList.get(i).getId() == lastSelection.code) {
                            cityLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            selectedCityId = lastSelection.code;
                            ((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(
                                    R.color.cFF0DB6D7));
                            cityLabels.getChildAt(5).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(
                                    R.color.cFF666666));
                            for (int j = 0; j < 5; j++) {
                                if (j != i) {
                                    cityLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) cityLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            jjjj = true;
                        }
                    }
                    // When no preset matched, the extra city at index 5 is swapped for the
                    // selection in both lists, keeping the row at six labels.
                    if (!jjjj) {
                        cityNames.remove(5);
                        cityNames.add(lastSelection.name);
                        cityList.remove(5);
                        cityList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 1, 1));
                        selectedCityId = lastSelection.code;
                        cityLabels.setArrayListString(cityNames);
                        cityLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                        ((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 5; k++) {
                            cityLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) cityLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    jjjj = false;
                    selectedCityName = lastSelection.name;
                    selectedCityId = lastSelection.code;

                }

                // With only the five presets shown, a hit highlights that preset. A miss appends
                // the selection at index 5 and grays indexes 0 to 4.
                if (cityNames.size() == 5) {
                    for (int i = 0; i < cityNames.size(); i++) {
                        if (cityList.get(i).getId() == lastSelection.code) {
                            selectedCityId = lastSelection.code;
                            cityLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(
                                    R.color.cFF0DB6D7));
                            for (int j = 0; j < cityNames.size(); j++) {
                                if (j != i) {
                                    cityLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) cityLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            jjj = true;
                        }
                    }
                    if (!jjj) {
                        cityNames.add(lastSelection.name);
                        cityList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 1, 1));
                        selectedCityId = lastSelection.code;
                        cityLabels.setArrayListString(cityNames);
                        cityLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                        ((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 5; k++) {
                            cityLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) cityLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    jjj = false;
                    selectedCityName = lastSelection.name;
                    selectedCityId = lastSelection.code;

                }
                // Rebinding covers the possibly new label at index 5. A later click on any city
                // overrides the dialog result stored above.
                for (int j = 0; j < cityNames.size(); j++) {
                    cityLabels.getChildAt(j).setPadding(15, 10, 15, 10);
                    final int id = cityList.get(j).getId();
                    final String name = cityList.get(j).getName();
                    cityLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < cityNames.size(); i++) {
                                cityLabels.getChildAt(i).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) cityLabels.getChildAt(i)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

                            selectedCityId = id;
                            selectedCityName = name;
                        }
                    });
                }
                break;
            case Industy:
                // Seven entries means an extra industry sits at index 6, and only the six presets
                // (indexes 0 to 5) are searched. For example, code 1223 matches index 3, so label
                // 3 is highlighted and label 6 is grayed.
                if (industryNames.size() == 7) {
                    for (int i = 0; i < industryNames.size() - 1; i++) {
                        if (industryList.get(i).getId() == lastSelection.code) {
                            industryLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(
                                    R.color.cFF0DB6D7));
                            industryLabels.getChildAt(6).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(
                                    R.color.cFF666666));
                            for (int j = 0; j < 6; j++) {
                                if (j != i) {
                                    industryLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) industryLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            xxxxadd = true;
                        }
                    }
                    // When no preset matched, the extra industry at index 6 is replaced by the
                    // selection, so the row keeps seven labels.
                    if (!xxxxadd) {
                        industryNames.remove(6);
                        industryNames.add(lastSelection.name);
                        industryList.remove(6);
                        industryList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 5,
                                1));
                        industryLabels.setArrayListString(industryNames);
                        industryLabels.getChildAt(6).setBackgroundResource(
                                R.drawable.btn_greenstyle_selected);
                        ((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 6; k++) {
                            industryLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) industryLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    xxxxadd = false;
                    selectedIndustryId = lastSelection.code;
                    selectedIndustryName = lastSelection.name;

                }

                // With only the six presets shown, a miss appends the selection at index 6, and
                // later results take the seven-entry branch above.
                if (industryNames.size() == 6) {
                    for (int i = 0; i < industryNames.size(); i++) {
                        if (industryList.get(i).getId() == lastSelection.code) {
                            industryLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(
                                    R.color.cFF0DB6D7));
                            for (int j = 0; j < industryNames.size(); j++) {
                                if (j != i) {
                                    industryLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) industryLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            industryFoundInDefaults = true;
                        }
                    }
                    if (!industryFoundInDefaults) {
                        industryNames.add(lastSelection.name);
                        industryList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 6,
                                1));
                        industryLabels.setArrayListString(industryNames);
                        industryLabels.getChildAt(6).setBackgroundResource(
                                R.drawable.btn_greenstyle_selected);
                        ((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 6; k++) {
                            industryLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) industryLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    industryFoundInDefaults = false;
                    selectedIndustryId = lastSelection.code;
                    selectedIndustryName = lastSelection.name;
                }

                // The listeners for all industry labels are rebuilt, so a click on the new or
                // replaced label at index 6 records its id and name.
                for (int j = 0; j < industryNames.size(); j++) {
                    industryLabels.getChildAt(j).setPadding(15, 10, 15, 10);
                    final int id = industryList.get(j).getId();
                    final String name = industryList.get(j).getName();
                    industryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < industryNames.size(); k++) {
                                industryLabels.getChildAt(k).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) industryLabels.getChildAt(k)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedIndustryId = id;
                            selectedIndustryName = name;
                        }
                    });
                }
                break;

            case Exp:
                // Six entries means an extra experience label sits at index 5, and only indexes 0
                // to 4 are searched. For example, code 3 matches index 3 ('3-5年'), so that label
                // is highlighted and label 5 is grayed.
                if (experienceNames.size() == 6) {
                    for (int i = 0; i < experienceNames.size() - 1; i++) {
                        if (experienceList.get(i).getId() == lastSelection.code) {
                            experienceLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            experienceLabels.getChildAt(5).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                            for (int j = 0; j < 5; j++) {
                                if (j != i) {
                                    experienceLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) experienceLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            yyyy = true;
                        }
                    }
                    // When no preset matched, the extra entry at index 5 is swapped for the
                    // selection in both lists.
                    if (!yyyy) {
                        experienceNames.remove(5);
                        experienceNames.add(lastSelection.name);
                        experienceList.remove(5);
                        experienceList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 5,
                                1));
                        experienceLabels.setArrayListString(experienceNames);
                        experienceLabels.getChildAt(5).setBackgroundResource(
                                R.drawable.btn_greenstyle_selected);
                        ((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 5; k++) {
                            experienceLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) experienceLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    yyyy = false;
                    selectedExpId = lastSelection.code;
                    selectedExpName = lastSelection.name;

                }

                // With five presets only, a miss appends the selection at index 5 and highlights
                // it while indexes 0 to 4 are grayed.
                if (experienceNames.size() == 5) {
                    for (int i = 0; i < experienceNames.size(); i++) {
                        if (experienceList.get(i).getId() == lastSelection.code) {
                            experienceLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            for (int j = 0; j < experienceNames.size(); j++) {
                                if (j != i) {
                                    experienceLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) experienceLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            experienceFoundInDefaults = true;
                        }
                    }
                    if (!experienceFoundInDefaults) {
                        experienceNames.add(lastSelection.name);
                        experienceList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 5,
                                1));
                        experienceLabels.setArrayListString(experienceNames);
                        experienceLabels.getChildAt(5).setBackgroundResource(
                                R.drawable.btn_greenstyle_selected);
                        ((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 5; k++) {
                            experienceLabels.getChildAt(k).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) experienceLabels.getChildAt(k)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                        }
                    }
                    experienceFoundInDefaults = false;
                    selectedExpId = lastSelection.code;
                    selectedExpName = lastSelection.name;

                }
                // Rebinding makes the new sixth experience label clickable. A click stores its id
                // and name.
                for (int j = 0; j < experienceNames.size(); j++) {
                    experienceLabels.getChildAt(j).setPadding(15, 10, 15, 10);
                    final int id = experienceList.get(j).getId();
                    final String name = experienceList.get(j).getName();
                    experienceLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < experienceNames.size(); i++) {
                                experienceLabels.getChildAt(i).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

                            selectedExpId = id;
                            selectedExpName = name;
                        }
                    });
                }
                break;
            case Marjor:
                // Four entries means an extra major sits at index 3, and only indexes 0 to 2 are
                // searched. For example, code 107 matches index 1, so label 1 is highlighted and
                // label 3 is grayed.
                if (majorNames.size() == 4) {
                    for (int i = 0; i < majorNames.size() - 1; i++) {
                        if (majorList.get(i).getId() == lastSelection.code) {
                            majorLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) majorLabels.getChildAt(i)).setTextColor(getResources().getColor(
                                    R.color.cFF0DB6D7));
                            majorLabels.getChildAt(3).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) majorLabels.getChildAt(3)).setTextColor(getResources().getColor(
                                    R.color.cFF666666));
                            for (int j = 0; j < 3; j++) {
                                if (j != i) {
                                    majorLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) majorLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            majorFoundWithExtra = true;
                        }
                    }
                    // When no preset matched, the extra major at index 3 is replaced, so the row
                    // keeps four labels.
                    if (!majorFoundWithExtra) {
                        majorNames.remove(3);
                        majorNames.add(lastSelection.name);
                        majorList.remove(3);
                        majorList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 1, 1));
                        majorLabels.setArrayListString(majorNames);
                        majorLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                        ((TextView) majorLabels.getChildAt(3)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 3; k++) {
                            majorLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) majorLabels.getChildAt(k)).setTextColor(getResources().getColor(
                                    R.color.cFF666666));
                        }
                    }
                    majorFoundWithExtra = false;
                    selectedMajorId = lastSelection.code;
                    selectedMajorName = lastSelection.name;
                }

                // With only the three presets shown, a miss appends the selection as the fourth
                // label at index 3.
                if (majorNames.size() == 3) {
                    for (int i = 0; i < majorNames.size(); i++) {
                        if (majorList.get(i).getId() == lastSelection.code) {
                            majorLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) majorLabels.getChildAt(i)).setTextColor(getResources().getColor(
                                    R.color.cFF0DB6D7));
                            for (int j = 0; j < majorNames.size(); j++) {
                                if (j != i) {
                                    majorLabels.getChildAt(j).setBackgroundResource(
                                            R.drawable.gray_rectang_shape);
                                    ((TextView) majorLabels.getChildAt(j)).setTextColor(getResources()
                                            .getColor(R.color.cFF666666));
                                }
                            }
                            majorFoundInDefaults = true;
                        }
                    }
                    if (!majorFoundInDefaults) {
                        majorNames.add(lastSelection.name);
                        majorList.add(new PositionlableBean(lastSelection.name, lastSelection.code, 1, 1));
                        majorLabels.setArrayListString(majorNames);
                        majorLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                        ((TextView) majorLabels.getChildAt(3)).setTextColor(getResources().getColor(
                                R.color.cFF0DB6D7));
                        for (int k = 0; k < 3; k++) {
                            majorLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) majorLabels.getChildAt(k)).setTextColor(getResources().getColor(
                                    R.color.cFF666666));
                        }
                    }
                    majorFoundInDefaults = false;
                    selectedMajorId = lastSelection.code;
                    selectedMajorName = lastSelection.name;
                }

                // The listeners for all major labels are re-attached, covering the extra label at
                // index 3 that the dialog result may have created.
                for (int j = 0; j < majorNames.size(); j++) {
                    majorLabels.getChildAt(j).setPadding(15, 10, 15, 10);
                    final int id = majorList.get(j).getId();
                    final String name = majorList.get(j).getName();
                    majorLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < majorNames.size(); i++) {
                                majorLabels.getChildAt(i).setBackgroundResource(
                                        R.drawable.gray_rectang_shape);
                                ((TextView) majorLabels.getChildAt(i)).setTextColor(getResources()
                                        .getColor(R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

                            selectedMajorId = id;
                            selectedMajorName = name;
                        }
                    });
                }

                break;
            default:
                break;
        }

    }

    /**
     * 提交筛选
     */
    private void submitSelection(PersonConnectBean connectBean) {
        connectBean.industry = selectedIndustryId;
        connectBean.industryName = selectedIndustryName;
        connectBean.city = selectedCityId;
        connectBean.cityName = selectedCityName;
        connectBean.profession = selectedPositionId;
        connectBean.professionName = selectedPositionName;
        connectBean.degree = selectedDegreeId;
        connectBean.degreeName = selectedDegreeName;
        connectBean.major = selectedMajorId;
        connectBean.majorName = selectedMajorName;
        connectBean.experience = selectedExpId;
        connectBean.experienceName = selectedExpName;
        // The post happens before finish, so subscribers receive the filter while this activity is
        // still open. Unlike the back button, this close does not override the exit animation.
        EventBus.getDefault().post(connectBean);
        PersonConMostSearch.this.finish();

    }

}
