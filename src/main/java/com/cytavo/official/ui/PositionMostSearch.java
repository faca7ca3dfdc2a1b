/*
 * Shows a job-search filter screen made of rows of tappable labels for job type, city, salary,
 * settlement, intern pay, category, part-time type, degree, experience, industry and company type.
 * It restores the filters passed in the launching intent and, on submit, posts the final choice on
 * the EventBus. onCreate fills fixed preset lists in initData, styles each row and binds a click
 * handler to every label. restoreSelection then highlights the incoming values, appending one
 * extra label when a value is not among a row's presets. Larger choices come from dictionary
 * dialogs: each show*Dialog method sets currentFilter before opening, and onItemsSelected uses it
 * to pick the row to update. All handlers write the shared selected* and …Name fields, which
 * postSearchEvent or postLbsEvent copy into the outgoing bean, zeroing ids that do not apply to
 * the chosen job type.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.LbsPersonConnectBean;
import com.cytavo.official.bean.PositionlableBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Activity that is also the click listener for the choice buttons and the callback for dictionary
 * dialogs. The two roles meet through currentFilter, which decides which row a dialog result is
 * applied to.
 */
public class PositionMostSearch extends BaseCustomTitleActivity implements
		OnClickListener, BaseDictDialog.OnItemsSelectedListener {

	/**
	 * Intent extra key for the incoming filter bean. It holds a LbsPersonConnectBean when
	 * whichActivity is LBSFragment, otherwise a SearchContentEvent. onCreate reads the bean's
	 * salaryUnit at once, so the extra must be present or a null dereference follows.
	 */
	public static final String SELECT_KEY = "get_select_key";
	/**
	 * Intent extra key for the source mode read into fromSource. The default is 0 for the LBS
	 * caller and -1 for the rest, and -1 matches none of the mode blocks in restoreSelection.
	 */
	public static final String FROM_KEY = "from_key";
	/**
	 * Name a dictionary dialog may report for a whole-group entry. In the City case it is swapped
	 * for the name of the first selected item when the summary text is set.
	 */
	private static final String ALL_LABEL = "全部";

	/**
	 * Label rows, one per filter. Each is filled from a names list in initData and its children
	 * are addressed by index, so child i stands for entry i of the matching bean list and names
	 * list.
	 */
	private LabelsView positionLabels, cityLabels, salaryLabels,
			jobCategoryLabels, eduLabels, experienceLabels, settlementLabels,
			salaryMonthLabels, dailySalaryLabels, jobCategory2Labels,
			jobCategory3Labels;

	private LabelsView industryLabels, companyNatureLabels;
	/**
	 * Text buttons that open dictionary dialogs. setListeners routes their clicks to onClick,
	 * which calls the matching show*Dialog method.
	 */
	private TextView workExperienceChoice, cityChoice, industryChoice,
			salaryChoice, positionChoice, position2Choice, salaryMonthChoice, dailySalaryChoice,
			position3Choice;
	/**
	 * Summary fields showing the last dialog result for city, industry, salary and category or
	 * part-time type. onItemsSelected writes 不限 there when the chosen code is 0 and then turns the
	 * text to the title color.
	 */
	private TextView unlimitedCity, unlimitedIndustry, unlimitedSalary,
			unlimitedPosition;
	/**
	 * Bean lists kept parallel to the names lists below: entry i gives the id and name behind
	 * label i. Their preset sizes (cities 5, salaries 5, month salaries 3, daily salaries 4, part
	 * times 4, categories 4, experiences 5, industries 6) are the thresholds that decide whether
	 * an extra value is appended as a new label or replaces the existing extra one.
	 */
	private ArrayList<PositionlableBean> cities;
	private ArrayList<PositionlableBean> positionTypes;
	private ArrayList<PositionlableBean> salaries;
	private ArrayList<PositionlableBean> companyNatures;
	private ArrayList<PositionlableBean> monthSalaries;
	private ArrayList<PositionlableBean> dailySalaries;
	private ArrayList<PositionlableBean> partTimes;
	private ArrayList<PositionlableBean> settlements;
	private ArrayList<PositionlableBean> industries;

	/**
	 * Which dialog is open. The number passed to each constant's constructor is not stored, so
	 * only the constant itself matters to the switch in onItemsSelected.
	 */
	public static enum FilterType {
		Jobtype(1), City(5), Industy(2), Type(3), Salery(8), Exp(4), SalaryMoth(
				6),
		Jobtype2(9),// 选择多职类滤镜 使用 category 的逻辑
		PracticedaySalery(7), // 实习日薪滤镜
		Jobtype3(10), // 选择多职类滤镜 使用 partTime 的逻辑
		PracticemonthSalery(11); // 实习月薪滤镜
		private FilterType(int val) {
		}
	}

	/**
	 * Set by every show*Dialog method just before a dialog opens and read back in onItemsSelected;
	 * a dialog result is applied to whichever row the last value set here names.
	 */
	private FilterType currentFilter = FilterType.City;

	/**
	 * Presets for experience, category and degree. categories and categoryNames are shared by both
	 * category rows, jobCategoryLabels and jobCategory2Labels, so an extra entry added for one row
	 * also changes the list size that the other row's code tests.
	 */
	private ArrayList<PositionlableBean> experiences;
	private ArrayList<PositionlableBean> categories;
	private ArrayList<PositionlableBean> degrees;
	private ArrayList<String> positionNames; // 职位类别
	private ArrayList<String> experienceNames; // 工作经验
	private ArrayList<String> categoryNames; // 职能类别
	private ArrayList<String> degreeNames; // 学历要求
	private ArrayList<String> cityNames; // 城市
	private ArrayList<String> industryNames; // 行业
	private ArrayList<String> partTimeNames; // 兼职类型
	private ArrayList<String> salaryNames; // 月薪
	private ArrayList<String> monthSalaryNames; // 实习月薪
	private ArrayList<String> dailySalaryNames; // 实习日薪
	private ArrayList<String> companyNatureNames; // 公司性质
	private ArrayList<String> settlementNames; // 结算类型
	/**
	 * The selected* ids and …Name strings below are the current choice. Label handlers and
	 * onItemsSelected write them; postSearchEvent and postLbsEvent read them. selectedSalary and
	 * salaryName are shared by the full-time, intern monthly and intern daily rows, so the last of
	 * those rows touched decides the salary sent.
	 */
	private Button submitButton;
	private String jobTypeName;
	private String experienceName;
	private String degreeName;
	private String cityName;
	private String industryName;
	private String categoryName;
	private String salaryName;
	private String settlementName;
	private String cityNameInput;
	private String corpQualityName;
	/**
	 * Incoming filter from the intent; only one of searchEvent and lbsBean is set, chosen by
	 * sourceActivity in onCreate.
	 */
	private SearchContentEvent searchEvent;
	private LbsPersonConnectBean lbsBean;
	/**
	 * Holds the job type id, not its label index: 兼职 sits at index 2 with id 4 and 实习 at index 3
	 * with id 3, and the post methods test these ids.
	 */
	private int selectedJobType = 0;
	private int selectedExperience = 0;
	private int selectedDegree = 0;
	private int selectedCity = 0;
	private int selectedIndustry = 0;
	private int selectedCategory = 0;
	private int selectedSalary = 0;
	private int selectedCorpQuality = 0;
	private int selectedSettling = 0;
	private int selectedPartTime = 0;
	private String selectedPartTimeName; // 兼职
	/**
	 * Beans created with the activity and filled on submit. The beans read from the intent are
	 * only used for restoring; these are the objects posted.
	 */
	private SearchContentEvent searchContent = new SearchContentEvent();
	private LbsPersonConnectBean lbsContent = new LbsPersonConnectBean();
	/**
	 * Sections shown or hidden per job type by restoreSelection and by the job type label
	 * handlers; each comment names the filter the section holds.
	 */
	private LinearLayout cityLayout; // 城市选项
	private LinearLayout salaryLayout; // 薪资选项
	private LinearLayout companyNatureLayout; // 公司性质选项
	private LinearLayout industryLayout; // 行业选项
	private LinearLayout workLayout; // 工作时间选项
	private LinearLayout settlementLayout; // 结算类型
	private LinearLayout positionTypeLayout; // 职位类别选项（全职等）
	private LinearLayout eduLayout; // 学历选项
	private LinearLayout monthSalaryLayout; // 实习月薪选项
	private LinearLayout dailySalaryLayout; // 实习日薪选项
	private LinearLayout jobCategoryLayout; // 职位分类
	private LinearLayout jobCategory2Layout; // 职位分类
	private LinearLayout partTimeLayout; // 兼职类型
	private ImageView leftButton; // 返回
	/**
	 * Value of the whichActivity extra. It is compared with LBSFragment without a null check in
	 * several places, so the launching intent must set it.
	 */
	private String sourceActivity; // 来源
	/**
	 * Loop counter for initPositionTypeLabels, kept as a field. Only that loop increases it, so a
	 * second call would find it already at the list size and bind nothing.
	 */
	private int positionIndex = 0;
	/**
	 * Source mode: 0 shows the job type row; 1 and 2 hide it and use the second category row; 2
	 * also switches salary to the intern monthly row. It is sent back as fromPositionfilter.
	 */
	private int fromSource = 0; // 来源职位类别
	/**
	 * Unit sent with the salary. It starts as the incoming bean's value, becomes 2 after a tap on
	 * the daily row or a dialog name of 日薪, and 4 after a tap on the intern monthly row or any
	 * other intern dialog result.
	 */
	private int salaryUnit = 0;
	/**
	 * Value from UserTypeManager. 0 hides the work section for interns and clears experience on an
	 * intern submit; 1 hides the 实习 label in initData.
	 */
	private int userType; // 用户身份
	/**
	 * Copies of the incoming bean's fields, filled at the start of restoreSelection before any
	 * label is highlighted.
	 */
	private int salarySettlingId;
	private String salarySettlingNameValue;
	private int salaryId; // 薪资
	private String salaryNameValue;
	private String jobTypeNameValue;
	private int jobTypeId;
	private int cityId;
	private String categoryNameValue;
	private int categoryId;
	private String industryNameValue;
	private int industryId;
	private int partTimeId;
	private String partTimeNameValue;
	private int experienceId;
	private String experienceNameValue;
	private String corpQualityNameValue;
	private int corpQualityId;
	private String degreeNameValue;
	private int degreeId;
	// 标记选项是否已在标签中找到
	private boolean cityReplaceFound = false;
	/**
	 * Scratch flags for the lookup loops: each is set when a stored or chosen id is found among a
	 * row's entries, so the append or replace step is skipped. The onItemsSelected paths clear
	 * theirs after every use; the restore paths clear theirs only after an append.
	 */
	private boolean cityAppendFound = false;
	private boolean salaryReplaceFound = false;
	private boolean salaryAppendFound = false;
	private boolean industryReplaceFound = false;
	private boolean industryAppendFound = false;
	private boolean monthSalaryAppendFound = false;
	private boolean monthSalaryReplaceFound = false;
	private boolean categoryReplaceFound = false;
	private boolean categoryAppendFound = false;
	private boolean experienceAppendFound = false;
	private boolean experienceReplaceFound = false;
	private boolean restoredCityFound = false;
	private boolean restoredFullTimeSalaryFound = false;
	private boolean category2ReplaceFound = false;
	private boolean category2AppendFound = false;
	private boolean source1CategoryFound = false;
	private boolean source1CityFound = false;
	private boolean source1SalaryFound = false;
	private boolean source2CityFound = false;
	private boolean categoryOrPartTimeFound = false;
	private boolean partTimeAppendFound = false;
	private boolean dailySalaryReplaceFound = false;
	private boolean dailySalaryAppendFound = false;
	private boolean restoredInternSalaryFound = false;
	private boolean source2MonthSalaryFound = false;
	private boolean restoredSalaryFound = false;
	private boolean restoredExperienceFound = false;
	private boolean restoredIndustryFound = false;
	private boolean restoredCategoryFound = false;
	private boolean restoredPartTimeFound = false;

	/**
	 * Order matters here: findViews must run before initData, which writes names into the label
	 * rows; the init*Labels calls need those children in place; restoreSelection then addresses
	 * them by index; the choice buttons are wired last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_most_search);
		// Dismisses a soft keyboard left showing for the focused view; nothing happens if no view
		// has focus yet.
		hideKeyboard();
		userType = UserTypeManager.getInstance().getUserType();//得到用户身份
		sourceActivity = getIntent().getStringExtra("whichActivity");
		// 得到控件
		findViews();
		// 添加初始数据
		initData();
		// 设置初始风格
		initPositionTypeLabels(positionLabels);
		initCityLabels(cityLabels);
		initSalaryLabels(salaryLabels);
		initSettlementLabels(settlementLabels);
		initMonthSalaryLabels(salaryMonthLabels);
		initDailySalaryLabels(dailySalaryLabels);
		// The category styling runs for both category rows from the same lists, so their labels
		// and ids line up index for index.
		initCategoryLabels(jobCategoryLabels);
		initCategoryLabels(jobCategory2Labels);
		initPartTimeLabels(jobCategory3Labels);
		initDegreeLabels(eduLabels);
		initExperienceLabels(experienceLabels);
		initIndustryLabels(industryLabels);
		initCompanyNatureLabels(companyNatureLabels);
		// LBS callers: the city and first category sections are hidden, and a missing FROM_KEY
		// means mode 0, so the job type row is restored.
		if (sourceActivity.equals("LBSFragment")) {
			lbsBean = (LbsPersonConnectBean) getIntent().getSerializableExtra(
					SELECT_KEY);
			jobCategoryLayout.setVisibility(View.GONE);
			cityLayout.setVisibility(View.GONE);
			// The default of 0 here differs from the -1 used for other callers below.
			fromSource = getIntent().getIntExtra(FROM_KEY, 0);
			// salaryUnit starts from the bean so a submit that never touches an intern salary row
			// returns the unit unchanged.
			salaryUnit = lbsBean.salaryUnit;
			restoreSelection();
		} else {
			searchEvent = (SearchContentEvent) getIntent()
					.getSerializableExtra(SELECT_KEY);
			// Other callers default to -1, which skips every mode block in restoreSelection; only
			// the category, degree, company, experience, industry and part-time restores after
			// those blocks still run.
			fromSource = getIntent().getIntExtra(FROM_KEY, -1);
			salaryUnit = searchEvent.salaryUnit;
			restoreSelection();
		}
		// 监听点击事件
		setListeners();
	}

	//记录用户选中的筛选条件
	private void restoreSelection() {
		// Copies the incoming values into the *Value fields, then for each row looks the stored id
		// up in that row's beans. A match turns label 0 (不限) gray and the matching label green,
		// and sets the selected* and …Name fields so an untouched submit returns the same filter.
		// A non-empty value with no preset match, while the list still holds only presets, is
		// appended as one extra label, selected, and every label in that row gets a fresh handler.
		if (sourceActivity.equals("LBSFragment")) {
			salarySettlingId = lbsBean.salarySettling;
			salarySettlingNameValue = lbsBean.salarySettlingName;
			salaryId = lbsBean.salary;
			salaryNameValue = lbsBean.salaryName;
			jobTypeNameValue = lbsBean.jobTypeName;
			jobTypeId = lbsBean.jobType;
			cityId = lbsBean.city;
			cityNameInput = lbsBean.cityName;
			categoryNameValue = lbsBean.categoryName;
			categoryId = lbsBean.category;
			industryNameValue = lbsBean.industryName;
			industryId = lbsBean.industry;
			partTimeId = lbsBean.partTimeProfession;
			partTimeNameValue = lbsBean.partTimeProfessionName;
			experienceId = lbsBean.experience;
			experienceNameValue = lbsBean.experienceName;
			corpQualityNameValue = lbsBean.corpQualityName;
			corpQualityId = lbsBean.corpQuality;
			degreeNameValue = lbsBean.degreeName;
			degreeId = lbsBean.degree;
		} else {
			salarySettlingId = searchEvent.salarySettling;
			salarySettlingNameValue = searchEvent.salarySettlingName;
			salaryId = searchEvent.salary;
			salaryNameValue = searchEvent.salaryName;
			jobTypeNameValue = searchEvent.jobTypeName;
			jobTypeId = searchEvent.jobType;
			cityId = searchEvent.city;
			cityNameInput = searchEvent.cityName;
			categoryNameValue = searchEvent.categoryName;
			categoryId = searchEvent.category;
			industryNameValue = searchEvent.industryName;
			industryId = searchEvent.industry;
			partTimeId = searchEvent.partTimeProfession;
			partTimeNameValue = searchEvent.partTimeProfessionName;
			experienceId = searchEvent.experience;
			experienceNameValue = searchEvent.experienceName;
			corpQualityNameValue = searchEvent.corpQualityName;
			corpQualityId = searchEvent.corpQuality;
			degreeNameValue = searchEvent.degreeName;
			degreeId = searchEvent.degree;
		}

		// Mode 0: the job type row is visible, so the stored job type decides which sections show
		// before salary and city are restored.
		if (fromSource == 0) { // 全职、兼职、实习、蓝领
			// Hides the first category row by stored name; the index switch below then shows the
			// part-time row for index 2.
			if ("兼职".equals(jobTypeNameValue)) {
				jobCategoryLayout.setVisibility(View.GONE);
				partTimeLayout.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(jobTypeNameValue)) {
				// Matches by id, not position: a stored jobType of 4 matches index 2 (兼职), and 3
				// matches index 3 (实习).
				for (int i = 0; i < positionTypes.size(); i++) {
					// Swaps the default highlight: 不限 goes gray and the stored type's label green.
					// For index 0 both calls touch the same child, which ends green.
					if (jobTypeId == positionTypes.get(i).getId()) {
						positionLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) positionLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						positionLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) positionLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						// Index 0 (不限) and index 1 (全职) show the same sections; only index 1
						// restores the salary row inside this loop.
						if (i == 0) {
							eduLayout.setVisibility(View.VISIBLE);
							industryLayout.setVisibility(View.VISIBLE);
							companyNatureLayout.setVisibility(View.VISIBLE);
							workLayout.setVisibility(View.VISIBLE);
							salaryLayout.setVisibility(View.VISIBLE);
							settlementLayout.setVisibility(View.GONE);
							monthSalaryLayout.setVisibility(View.GONE);
							dailySalaryLayout.setVisibility(View.GONE);
						}
						if (i == 1) {
							eduLayout.setVisibility(View.VISIBLE);
							industryLayout.setVisibility(View.VISIBLE);
							companyNatureLayout.setVisibility(View.VISIBLE);
							workLayout.setVisibility(View.VISIBLE);
							salaryLayout.setVisibility(View.VISIBLE);
							settlementLayout.setVisibility(View.GONE);
							monthSalaryLayout.setVisibility(View.GONE);
							dailySalaryLayout.setVisibility(View.GONE);
							// Full-time salary restore; the general salary restore after the job
							// type loop runs this same search again, and for a matched value it
							// highlights the same label.
							if (!StringUtils.isEmpty(salaryNameValue)) {
								for (int j = 0; j < salaries.size(); j++) {
									if (salaryId == salaries.get(j).getId()) {
										salaryLabels
												.getChildAt(0)
												.setBackgroundResource(
														R.drawable.gray_rectang_shape);
										((TextView) salaryLabels.getChildAt(0))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));

										salaryLabels.getChildAt(j)
												.setBackgroundResource(
														R.drawable.btn_greenstyle_selected);
										// View.setPadding takes pixels; every highlighted or reset
										// label in this file gets the same 15/10 values.
										salaryLabels.getChildAt(j).setPadding(
												15, 10, 15, 10);
										((TextView) salaryLabels.getChildAt(j))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF0DB6D7));
										selectedSalary = salaryId;
										salaryName = salaryNameValue;
										restoredFullTimeSalaryFound = true;
									}
								}

								// Fallback for a salary outside the presets: with only the five
								// presets present, the stored value becomes label 5. Example:
								// stored salary id 140 matches no preset, so salaries grows to six
								// entries and child 5 is highlighted. The size test keeps the
								// later general salary restore from appending it again, since that
								// pass finds id 140 at index 5.
								if (!restoredFullTimeSalaryFound && salaries.size() == 5) {
									salaries.add(new PositionlableBean(
											salaryNameValue, salaryId, 1, 0));
									salaryNames.add(salaryNameValue);
									// Re-sets the row with the longer names list so a sixth child
									// exists at index 5.
									salaryLabels.setArrayListString(salaryNames);
									for (int j = 0; j < 5; j++) {
										salaryLabels.getChildAt(j)
												.setPadding(15, 10, 15, 10);
										salaryLabels.getChildAt(j)
												.setBackgroundResource(
														R.drawable.gray_rectang_shape);
										((TextView) salaryLabels.getChildAt(j))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));

									}
									// The new sixth label is selected; the loop above has already
									// grayed the five presets.
									salaryLabels
											.getChildAt(5)
											.setBackgroundResource(
													R.drawable.btn_greenstyle_selected);
									((TextView) salaryLabels.getChildAt(5))
											.setTextColor(getResources()
													.getColor(R.color.cFF0DB6D7));
									salaryLabels.getChildAt(5).setPadding(15,
											10, 15, 10);

									selectedSalary = salaryId;
									salaryName = salaryNameValue;
									// Binds handlers for all six labels from the enlarged list, so
									// the new label can be tapped and each label stores its own id
									// and name.
									for (int j = 0; j < salaries.size(); j++) {
										final int id = salaries.get(j).getId();
										final String name = salaries.get(j)
												.getName();
										salaryLabels.getChildAt(j)
												.setOnClickListener(
														new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																// Resets every label in salaryNames, then highlights
																// the tapped one and stores its id and name; these
																// handlers take over from the ones bound by
																// initSalaryLabels.
																for (int i = 0; i < salaryNames
																		.size(); i++) {
																	TextView textView = (TextView) salaryLabels
																			.getChildAt(i);
																	textView.setPadding(
																			15,
																			10,
																			15,
																			10);
																	textView.setBackgroundResource(R.drawable.gray_rectang_shape);
																	textView.setTextColor(getResources()
																			.getColor(
																					R.color.cFF666666));
																}
																TextView textView = (TextView) v;
																textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
																textView.setTextColor(getResources()
																		.getColor(
																				R.color.cFF0DB6D7));
																selectedSalary = id;
																salaryName = name;
															}
														});
									}
									// Cleared here so the next use starts false; when a preset
									// matched earlier in the loop, the flag stays true.
									restoredFullTimeSalaryFound = false;
								}
							}
						}
						// Index 2 (兼职): settlement and part-time type take the place of salary,
						// education, industry, company and work sections.
						if (i == 2) {
							settlementLayout.setVisibility(View.VISIBLE);
							salaryLayout.setVisibility(View.GONE);
							monthSalaryLayout.setVisibility(View.GONE);
							eduLayout.setVisibility(View.GONE);
							industryLayout.setVisibility(View.GONE);
							companyNatureLayout.setVisibility(View.GONE);
							workLayout.setVisibility(View.GONE);
							jobCategoryLayout.setVisibility(View.GONE);
							partTimeLayout.setVisibility(View.VISIBLE);
							// Settlement is restored only when a name came in; an unmatched id
							// leaves 不限 highlighted, since this row has no append fallback.
							if (!TextUtils.isEmpty(salarySettlingNameValue)) {
								settlementLayout.setVisibility(View.VISIBLE);
								dailySalaryLayout.setVisibility(View.GONE);
								for (int j = 0; j < settlements.size(); j++) {
									if (salarySettlingId == settlements.get(j)
											.getId()) {
										settlementLabels
												.getChildAt(0)
												.setBackgroundResource(
														R.drawable.gray_rectang_shape);
										((TextView) settlementLabels
												.getChildAt(0))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
										settlementLabels.getChildAt(j)
												.setBackgroundResource(
														R.drawable.btn_greenstyle_selected);
										((TextView) settlementLabels
												.getChildAt(j))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF0DB6D7));
										settlementLabels.getChildAt(j)
												.setPadding(15, 10, 15, 10);
										// Takes the preset's own name rather than the incoming
										// string, so the label text is what gets sent back.
										settlementName = settlements.get(j)
												.getName();
										selectedSettling = settlements.get(j)
												.getId();
									}
								}

							}

						}

						// Index 3 (实习): the intern monthly salary row replaces the full-time one,
						// and the work section follows userType as in the label handler.
						if (i == 3) {
							monthSalaryLayout.setVisibility(View.VISIBLE);
							settlementLayout.setVisibility(View.GONE);
							salaryLayout.setVisibility(View.GONE);
							eduLayout.setVisibility(View.VISIBLE);
							industryLayout.setVisibility(View.VISIBLE);
							companyNatureLayout.setVisibility(View.VISIBLE);
							settlementLayout.setVisibility(View.GONE);
							dailySalaryLayout.setVisibility(View.GONE);
							dailySalaryLayout.setVisibility(View.GONE);
							monthSalaryLayout.setVisibility(View.VISIBLE);
							settlementLayout.setVisibility(View.GONE);
							if (!StringUtils.isEmpty(salaryNameValue)) {
								for (int j = 0; j < monthSalaries.size(); j++) {
									if (salaryId == monthSalaries.get(j)
											.getId()) {
										salaryMonthLabels.getChildAt(0)
												.setBackgroundResource(
														R.drawable.gray_rectang_shape);
										((TextView) salaryMonthLabels
												.getChildAt(0))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
										salaryMonthLabels.getChildAt(j)
												.setBackgroundResource(
														R.drawable.btn_greenstyle_selected);
										((TextView) salaryMonthLabels
												.getChildAt(j))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF0DB6D7));

										salaryMonthLabels.getChildAt(j)
												.setPadding(15, 10, 15, 10);
										selectedSalary = salaryId;
										salaryName = salaryNameValue;
										restoredInternSalaryFound = true;
									}
								}
								// Same fallback as for full-time salary, but this row has three
								// presets, so the extra value becomes label 3.
								if (!restoredInternSalaryFound && monthSalaries.size() == 3) {
									monthSalaries.add(new PositionlableBean(
											salaryNameValue, salaryId, 1, 0));
									// Names and beans grow in step so label 3 and bean 3 describe
									// the same value.
									monthSalaryNames.add(salaryNameValue);
									salaryMonthLabels
											.setArrayListString(monthSalaryNames);
									for (int j = 0; j < 3; j++) {
										salaryMonthLabels.getChildAt(j)
												.setBackgroundResource(
														R.drawable.gray_rectang_shape);
										((TextView) salaryMonthLabels
												.getChildAt(j))
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
										salaryMonthLabels.getChildAt(j)
												.setPadding(15, 10, 15, 10);
									}
									salaryMonthLabels
											.getChildAt(3)
											.setBackgroundResource(
													R.drawable.btn_greenstyle_selected);
									((TextView) salaryMonthLabels.getChildAt(3))
											.setTextColor(getResources()
													.getColor(R.color.cFF0DB6D7));
									salaryMonthLabels.getChildAt(3).setPadding(
											15, 10, 15, 10);

									selectedSalary = salaryId;
									salaryName = salaryNameValue;
									// Fresh handlers for all four monthly labels, including the
									// new one at index 3.
									for (int j = 0; j < monthSalaries.size(); j++) {
										final int id = monthSalaries.get(j)
												.getId();
										final String name = monthSalaries
												.get(j).getName();
										salaryMonthLabels.getChildAt(j)
												.setOnClickListener(
														new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																for (int i = 0; i < monthSalaryNames
																		.size(); i++) {
																	TextView textView = (TextView) salaryMonthLabels
																			.getChildAt(i);
																	textView.setPadding(
																			15,
																			10,
																			15,
																			10);
																	textView.setBackgroundResource(R.drawable.gray_rectang_shape);
																	textView.setTextColor(getResources()
																			.getColor(
																					R.color.cFF666666));
																}
																TextView textView = (TextView) v;
																textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
																textView.setTextColor(getResources()
																		.getColor(
																				R.color.cFF0DB6D7));
																selectedSalary = id;
																salaryName = name;
															}
														});
									}
									restoredInternSalaryFound = false;
								}
							}
							// userType 0 hides the work section; postSearchEvent also clears
							// experience for that user type.
							if (userType == 0) {
								workLayout.setVisibility(View.GONE);
							} else {
								workLayout.setVisibility(View.VISIBLE);
							}
						}
						// Recorded only on a matching job type; an id not in positionTypes leaves
						// selectedJobType at 0 and jobTypeName null.
						jobTypeName = jobTypeNameValue;
						selectedJobType = jobTypeId;
					}

				}

			}
			// General salary restore for mode 0, run whatever the job type is; for a value the
			// full-time branch already restored, it finds the same label again and the size test
			// blocks a second append.
			if (!StringUtils.isEmpty(salaryNameValue)) {
				for (int i = 0; i < salaries.size(); i++) {
					if (salaryId == salaries.get(i).getId()) {
						salaryLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);

						((TextView) salaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						selectedSalary = salaryId;
						salaryName = salaryNameValue;
						restoredSalaryFound = true;
					}
				}
				if (!restoredSalaryFound && salaries.size() == 5) {
					salaries.add(new PositionlableBean(salaryNameValue,
							salaryId, 1, 0));
					salaryNames.add(salaryNameValue);
					salaryLabels.setArrayListString(salaryNames);
					for (int i = 0; i < 5; i++) {
						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					}
					salaryLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) salaryLabels.getChildAt(5)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					salaryLabels.getChildAt(5).setPadding(15, 10, 15, 10);
					selectedSalary = salaryId;
					salaryName = salaryNameValue;
					for (int i = 0; i < salaries.size(); i++) {
						final int id = salaries.get(i).getId();
						final String name = salaries.get(i).getName();
						salaryLabels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < salaryNames.size(); i++) {
											TextView textView = (TextView) salaryLabels
													.getChildAt(i);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedSalary = id;
										salaryName = name;
									}
								});
					}
					restoredSalaryFound = false;
				}
			}
			// City restore with the same label-5 fallback. 不限 is a preset with id 0, so a stored
			// city name with id 0 highlights label 0.
			if (!StringUtils.isEmpty(cityNameInput)) {
				for (int i = 0; i < cities.size(); i++) {
					if (cityId == cities.get(i).getId()) {
						cityLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						selectedCity = cityId;
						cityName = cityNameInput;
						restoredCityFound = true;
					}
				}
				if (!restoredCityFound && cities.size() == 5) {
					cities.add(new PositionlableBean(cityNameInput, cityId, 1, 0));
					cityNames.add(cityNameInput);
					cityLabels.setArrayListString(cityNames);
					for (int i = 0; i < 5; i++) {
						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					}
					cityLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					cityLabels.getChildAt(5).setPadding(15, 10, 15, 10);
					selectedCity = cityId;
					cityName = cityNameInput;
					for (int i = 0; i < cities.size(); i++) {
						final int id = cities.get(i).getId();
						final String name = cities.get(i).getName();
						cityLabels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < cityNames.size(); i++) {
											TextView textView = (TextView) cityLabels
													.getChildAt(i);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedCity = id;
										cityName = name;
									}
								});
					}
					restoredCityFound = false;
				}
			}
		} // 全职、兼职、实习、蓝领

		// Mode 1: the job type row and first category row are hidden; category is restored into
		// the second category row, then city and full-time salary into their usual rows.
		if (fromSource == 1) {
			positionTypeLayout.setVisibility(View.GONE); // 职位类别
			jobCategoryLayout.setVisibility(View.GONE);
			jobCategory2Layout.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(categoryNameValue)) {
				for (int i = 0; i < categories.size(); i++) {
					if (categoryId == categories.get(i).getId()) {
						jobCategory2Labels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15,
								10);
						selectedCategory = categoryId;
						categoryName = categoryNameValue;
						source1CategoryFound = true;
					}
				}
				// Categories has four presets, so an unmatched category becomes label 4 of the
				// second category row. Because categoryNames is shared, the first row's list grows
				// too, which the later category restore sees through its size test.
				if (!source1CategoryFound && categories.size() == 4) {
					categories.add(new PositionlableBean(categoryNameValue,
							categoryId, 1, 0));
					categoryNames.add(categoryNameValue);
					jobCategory2Labels.setArrayListString(categoryNames);
					for (int i = 0; i < 4; i++) {
						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15,
								10);
					}
					jobCategory2Labels
							.getChildAt(4)
							.setBackgroundResource(
									R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory2Labels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					jobCategory2Labels.getChildAt(4).setPadding(15, 10, 15, 10);

					selectedCategory = categoryId;
					categoryName = categoryNameValue;
					for (int i = 0; i < categories.size(); i++) {
						final int id = categories.get(i).getId();
						final String name = categories.get(i).getName();
						jobCategory2Labels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < categoryNames
												.size(); i++) {
											TextView textView = (TextView) jobCategory2Labels
													.getChildAt(i);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedCategory = id;
										categoryName = name;
									}
								});
					}
					source1CategoryFound = false;
				}
			}

			// City restore identical to mode 0 but with its own found flag.
			if (!StringUtils.isEmpty(cityNameInput)) {
				for (int i = 0; i < cities.size(); i++) {
					if (cityId == cities.get(i).getId()) {
						cityLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						selectedCity = cityId;
						cityName = cityNameInput;
						source1CityFound = true;
					}
				}
				if (!source1CityFound && cities.size() == 5) {
					cities.add(new PositionlableBean(cityNameInput, cityId, 1, 0));
					cityNames.add(cityNameInput);
					cityLabels.setArrayListString(cityNames);
					for (int i = 0; i < 5; i++) {
						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					}
					cityLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					cityLabels.getChildAt(5).setPadding(15, 10, 15, 10);
					selectedCity = cityId;
					cityName = cityNameInput;
					for (int i = 0; i < cities.size(); i++) {
						final int id = cities.get(i).getId();
						final String name = cities.get(i).getName();
						cityLabels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < cityNames.size(); i++) {
											TextView textView = (TextView) cityLabels
													.getChildAt(i);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedCity = id;
										cityName = name;
									}
								});
					}
					source1CityFound = false;
				}
			}
			// Mode 1 restores salary into the full-time salary row, with the same label-5
			// fallback.
			if (!StringUtils.isEmpty(salaryNameValue)) {
				for (int i = 0; i < salaries.size(); i++) {
					if (salaryId == salaries.get(i).getId()) {
						salaryLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) salaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						selectedSalary = salaryId;
						salaryName = salaryNameValue;
						source1SalaryFound = true;
					}
				}
				if (!source1SalaryFound && salaries.size() == 5) {
					salaries.add(new PositionlableBean(salaryNameValue,
							salaryId, 1, 0));
					salaryNames.add(salaryNameValue);
					salaryLabels.setArrayListString(salaryNames);
					for (int i = 0; i < 5; i++) {
						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					}
					salaryLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) salaryLabels.getChildAt(5)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					salaryLabels.getChildAt(5).setPadding(15, 10, 15, 10);
					selectedSalary = salaryId;
					salaryName = salaryNameValue;
					for (int i = 0; i < salaries.size(); i++) {
						final int id = salaries.get(i).getId();
						final String name = salaries.get(i).getName();
						salaryLabels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < salaryNames.size(); i++) {
											TextView textView = (TextView) salaryLabels
													.getChildAt(i);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedSalary = id;
										salaryName = name;
									}
								});
					}
					source1SalaryFound = false;
				}
			}
		}

		// Mode 2: like mode 1, but salary is restored into the intern monthly row, and the work,
		// full-time salary, daily salary and settlement sections are hidden.
		if (fromSource == 2) {
			positionTypeLayout.setVisibility(View.GONE); // 职位类别
			jobCategoryLayout.setVisibility(View.GONE);
			jobCategory2Layout.setVisibility(View.VISIBLE);
			workLayout.setVisibility(View.GONE); // 到岗时间
			salaryLayout.setVisibility(View.GONE); // 月薪
			dailySalaryLayout.setVisibility(View.GONE); // 实习日薪
			monthSalaryLayout.setVisibility(View.VISIBLE); // 实习月薪
			dailySalaryLayout.setVisibility(View.GONE); // 实习日薪
			monthSalaryLayout.setVisibility(View.VISIBLE); // 实习月薪
			settlementLayout.setVisibility(View.GONE); // 结算方式
			if (!StringUtils.isEmpty(salaryNameValue)) {
				for (int i = 0; i < monthSalaries.size(); i++) {
					if (salaryId == monthSalaries.get(i).getId()) {
						salaryMonthLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryMonthLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						salaryMonthLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) salaryMonthLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));

						salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15,
								10);
						selectedSalary = salaryId;
						salaryName = salaryNameValue;
						source2MonthSalaryFound = true;
					}
				}
				// An unmatched intern monthly value becomes label 3, after the three presets.
				if (!source2MonthSalaryFound && monthSalaries.size() == 3) {
					monthSalaries.add(new PositionlableBean(salaryNameValue,
							salaryId, 1, 0));
					monthSalaryNames.add(salaryNameValue);
					salaryMonthLabels.setArrayListString(monthSalaryNames);
					for (int i = 0; i < 3; i++) {
						salaryMonthLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryMonthLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15,
								10);
					}
					salaryMonthLabels
							.getChildAt(3)
							.setBackgroundResource(
									R.drawable.btn_greenstyle_selected);
					((TextView) salaryMonthLabels.getChildAt(3))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));

					salaryMonthLabels.getChildAt(3).setPadding(15, 10, 15, 10);
					selectedSalary = salaryId;
					salaryName = salaryNameValue;
					for (int i = 0; i < monthSalaries.size(); i++) {
						final int id = monthSalaries.get(i).getId();
						final String name = monthSalaries.get(i).getName();
						salaryMonthLabels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < monthSalaryNames
												.size(); i++) {
											TextView textView = (TextView) salaryMonthLabels
													.getChildAt(i);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setPadding(15, 10, 15, 10);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedSalary = id;
										salaryName = name;

									}
								});
					}
					source2MonthSalaryFound = false;
				}
			}
			// City restore for mode 2, same as the other modes.
			if (!StringUtils.isEmpty(cityNameInput)) {
				for (int i = 0; i < cities.size(); i++) {
					if (cityId == cities.get(i).getId()) {
						cityLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						selectedCity = cityId;
						cityName = cityNameInput;
						source2CityFound = true;
					}
				}
				if (!source2CityFound && cities.size() == 5) {
					cities.add(new PositionlableBean(cityNameInput, cityId, 1, 0));
					cityNames.add(cityNameInput);
					cityLabels.setArrayListString(cityNames);
					for (int i = 0; i < 5; i++) {
						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						((TextView) cityLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
					cityLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					cityLabels.getChildAt(5).setPadding(15, 10, 15, 10);
					selectedCity = cityId;
					cityName = cityNameInput;
					for (int i = 0; i < cities.size(); i++) {
						final int id = cities.get(i).getId();
						final String name = cities.get(i).getName();
						cityLabels.getChildAt(i).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int i = 0; i < cityNames.size(); i++) {
											TextView textView = (TextView) cityLabels
													.getChildAt(i);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedCity = id;
										cityName = name;
									}
								});
					}
					source2CityFound = false;
				}
			}
			// Category restore for mode 2. It shares categoryOrPartTimeFound with the part-time
			// dialog path in onItemsSelected, which clears the flag after each use.
			if (!StringUtils.isEmpty(categoryNameValue)) {
				for (int i = 0; i < categories.size(); i++) {
					if (categoryId == categories.get(i).getId()) {
						jobCategory2Labels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));

						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15,
								10);
						selectedCategory = categoryId;
						categoryName = categoryNameValue;
						categoryOrPartTimeFound = true;
					}

				}
				if (!categoryOrPartTimeFound && categories.size() == 4) {
					categories.add(new PositionlableBean(categoryNameValue,
							categoryId, 1, 0));
					categoryNames.add(categoryNameValue);
					jobCategory2Labels.setArrayListString(categoryNames);
					for (int j = 0; j < 4; j++) {
						jobCategory2Labels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(j))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						jobCategory2Labels.getChildAt(j).setPadding(15, 10, 15,
								10);
					}
					jobCategory2Labels
							.getChildAt(4)
							.setBackgroundResource(
									R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory2Labels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					jobCategory2Labels.getChildAt(4).setPadding(15, 10, 15, 10);

					selectedCategory = categoryId;
					categoryName = categoryNameValue;
					for (int k = 0; k < categories.size(); k++) {
						final int id = categories.get(k).getId();
						final String name = categories.get(k).getName();
						jobCategory2Labels.getChildAt(k).setOnClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										for (int j = 0; j < categoryNames
												.size(); j++) {
											TextView textView = (TextView) jobCategory2Labels
													.getChildAt(j);
											textView.setPadding(15, 10, 15, 10);
											textView.setBackgroundResource(R.drawable.gray_rectang_shape);
											textView.setTextColor(getResources()
													.getColor(R.color.cFF666666));
										}
										TextView textView = (TextView) v;
										textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF0DB6D7));
										selectedCategory = id;
										categoryName = name;
									}
								});
					}
					categoryOrPartTimeFound = false;
				}
			}
		}
		// Category restore for every mode into the first category row. The scan covers only
		// indices 0 to 3, so a category appended by mode 1 or 2 at index 4 is not found here, and
		// with five entries the size test then skips the append.
		if (!StringUtils.isEmpty(categoryNameValue)) {
			for (int i = 0; i < 4; i++) {
				if (categoryId == categories.get(i).getId()) {
					jobCategoryLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) jobCategoryLabels.getChildAt(0))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));

					jobCategoryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedCategory = categoryId;
					categoryName = categoryNameValue;
					restoredCategoryFound = true;
				}
			}
			// With the four presets only, the value becomes label 4 of the first category row, and
			// the shared categories list grows for the second row too.
			if (!restoredCategoryFound && categories.size() == 4) {
				categories.add(new PositionlableBean(categoryNameValue, categoryId, 1, 0));
				categoryNames.add(categoryNameValue);
				jobCategoryLabels.setArrayListString(categoryNames);
				for (int i = 0; i < 4; i++) {
					jobCategoryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) jobCategoryLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));
					jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				}
				jobCategoryLabels.getChildAt(4).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) jobCategoryLabels.getChildAt(4))
						.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				jobCategoryLabels.getChildAt(4).setPadding(15, 10, 15, 10);

				selectedCategory = categoryId;
				categoryName = categoryNameValue;
				for (int i = 0; i < categories.size(); i++) {
					final int id = categories.get(i).getId();
					final String name = categories.get(i).getName();
					jobCategoryLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									for (int i = 0; i < categoryNames.size(); i++) {
										TextView textView = (TextView) jobCategoryLabels
												.getChildAt(i);
										textView.setBackgroundResource(R.drawable.gray_rectang_shape);
										textView.setPadding(15, 10, 15, 10);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF666666));
									}
									TextView textView = (TextView) v;
									textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedCategory = id;
									categoryName = name;
								}
							});
				}
				restoredCategoryFound = false;
			}
		}

		// 学历选项
		for (int i = 0; i < degrees.size(); i++) {
			if (degreeId == degrees.get(i).getId()) {
				eduLabels.getChildAt(0).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) eduLabels.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.cFF666666));

				eduLabels.getChildAt(i).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) eduLabels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				eduLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				selectedDegree = degreeId;
				degreeName = degreeNameValue;
			}
		}

		// 公司性质选项
		for (int i = 0; i < companyNatures.size(); i++) {
			if (corpQualityId == companyNatures.get(i).getId()) {
				companyNatureLabels.getChildAt(0).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) companyNatureLabels.getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.cFF666666));

				companyNatureLabels.getChildAt(i).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);

				((TextView) companyNatureLabels.getChildAt(i))
						.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				companyNatureLabels.getChildAt(i).setPadding(15, 10, 15, 10);

				selectedCorpQuality = corpQualityId;
				corpQualityName = corpQualityNameValue;
			}
		}

		// 工作经验选项
		if (!StringUtils.isEmpty(experienceNameValue)) {
			for (int i = 0; i < experiences.size(); i++) {
				if (experienceId == experiences.get(i).getId()) {
					experienceLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) experienceLabels.getChildAt(0))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));

					experienceLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) experienceLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);

					selectedExperience = experienceId;
					experienceName = experienceNameValue;
					restoredExperienceFound = true;
				}
			}
			// Appends at index 5 only when nothing matched and no extra value was added before.
			if (!restoredExperienceFound && experiences.size() == 5) {
				experiences.add(new PositionlableBean(experienceNameValue,
						experienceId, 1, 0));
				experienceNames.add(experienceNameValue);
				experienceLabels.setArrayListString(experienceNames);
				for (int i = 0; i < 5; i++) {
					experienceLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) experienceLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));
					experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				}
				experienceLabels.getChildAt(5).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) experienceLabels.getChildAt(5))
						.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				experienceLabels.getChildAt(5).setPadding(15, 10, 15, 10);
				selectedExperience = experienceId;
				experienceName = experienceNameValue;
				for (int i = 0; i < experiences.size(); i++) {
					final int id = experiences.get(i).getId();
					final String name = experiences.get(i).getName();
					experienceLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									for (int i = 0; i < experienceNames.size(); i++) {
										TextView textView = (TextView) experienceLabels
												.getChildAt(i);
										textView.setPadding(15, 10, 15, 10);
										textView.setBackgroundResource(R.drawable.gray_rectang_shape);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF666666));
									}
									TextView textView = (TextView) v;
									textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedExperience = id;
									experienceName = name;
								}
							});
				}
				restoredExperienceFound = false;
			}
		}

		// 行业选项
		if (!StringUtils.isEmpty(industryNameValue)) {
			for (int i = 0; i < industries.size(); i++) {
				if (industryId == industries.get(i).getId()) {
					industryLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) industryLabels.getChildAt(0))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));

					industryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedIndustry = industryId;
					industryName = industryNameValue;
					restoredIndustryFound = true;
				}
			}
			// The extra industry becomes label 6 after the six presets.
			if (!restoredIndustryFound && industries.size() == 6) {
				industries.add(new PositionlableBean(industryNameValue,
						industryId, 1, 0));
				industryNames.add(industryNameValue);
				industryLabels.setArrayListString(industryNames);
				for (int i = 0; i < 6; i++) {
					industryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) industryLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));
					industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				}
				industryLabels.getChildAt(6).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) industryLabels.getChildAt(6))
						.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				industryLabels.getChildAt(6).setPadding(15, 10, 15, 10);
				selectedIndustry = industryId;
				industryName = industryNameValue;
				for (int i = 0; i < industries.size(); i++) {
					final int id = industries.get(i).getId();
					final String name = industries.get(i).getName();
					industryLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									for (int i = 0; i < industryNames.size(); i++) {
										TextView textView = (TextView) industryLabels
												.getChildAt(i);
										textView.setPadding(15, 10, 15, 10);
										textView.setBackgroundResource(R.drawable.gray_rectang_shape);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF666666));
									}
									TextView textView = (TextView) v;
									textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedIndustry = id;
									industryName = name;
								}
							});
				}
				restoredIndustryFound = false;
			}
		}

		// 兼职类型选项
		if (!StringUtils.isEmpty(partTimeNameValue)) {
			for (int i = 0; i < partTimes.size(); i++) {
				if (partTimeId == partTimes.get(i).getId()) {
					jobCategory3Labels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) jobCategory3Labels.getChildAt(0))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));

					jobCategory3Labels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory3Labels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					jobCategory3Labels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedPartTime = partTimeId;
					selectedPartTimeName = partTimeNameValue;
					restoredPartTimeFound = true;
				}
			}
			// Same fallback as the other rows, at index 4.
			if (!restoredPartTimeFound && partTimes.size() == 4) {
				partTimes.add(new PositionlableBean(partTimeNameValue,
						partTimeId, 1, 0));
				partTimeNames.add(partTimeNameValue);
				jobCategory3Labels.setArrayListString(partTimeNames);
				for (int i = 0; i < 4; i++) {
					jobCategory3Labels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) jobCategory3Labels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));
					jobCategory3Labels.getChildAt(i).setPadding(15, 10, 15, 10);
				}
				jobCategory3Labels.getChildAt(4).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) jobCategory3Labels.getChildAt(4))
						.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				jobCategory3Labels.getChildAt(4).setPadding(15, 10, 15, 10);

				selectedPartTime = partTimeId;
				selectedPartTimeName = partTimeNameValue;
				for (int i = 0; i < partTimes.size(); i++) {
					final int id = partTimes.get(i).getId();
					final String name = partTimes.get(i).getName();
					jobCategory3Labels.getChildAt(i).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									for (int i = 0; i < partTimeNames.size(); i++) {
										TextView textView = (TextView) jobCategory3Labels
												.getChildAt(i);
										textView.setPadding(15, 10, 15, 10);
										textView.setBackgroundResource(R.drawable.gray_rectang_shape);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF666666));
									}
									TextView textView = (TextView) v;
									textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedPartTime = id;
									selectedPartTimeName = name;
								}
							});
				}
				restoredPartTimeFound = false;
			}
		}

	}

	/**
	 * Builds the fixed preset lists, each starting with 不限 at id 0, and pushes their names into
	 * the label rows. The init*Labels methods depend on these lists being in the same order as the
	 * labels. The three-argument constructor is used only for job types.
	 */
	private void initData() {
		positionTypes = new ArrayList<PositionlableBean>();
		// Ids are not in label order: index 2 is 兼职 with id 4 and index 3 is 实习 with id 3.
		positionTypes.add(new PositionlableBean("不限", 0, 0));
		positionTypes.add(new PositionlableBean("全职", 1, 0));
		positionTypes.add(new PositionlableBean("兼职", 4, 0));
		positionTypes.add(new PositionlableBean("实习", 3, 0));
		positionNames = new ArrayList<String>();

		cities = new ArrayList<PositionlableBean>();
		cities.add(new PositionlableBean("不限", 0, 1, 0));
		cities.add(new PositionlableBean("北京", 110000, 1, 0));
		cities.add(new PositionlableBean("上海", 310000, 1, 0));
		cities.add(new PositionlableBean("广州", 440100, 1, 0));
		cities.add(new PositionlableBean("深圳", 440300, 1, 0));

		cityNames = new ArrayList<String>(); // 城市

		salaries = new ArrayList<PositionlableBean>();
		salaries.add(new PositionlableBean("不限", 0, 2, 0));
		salaries.add(new PositionlableBean("1-3k", 125, 2, 0));
		salaries.add(new PositionlableBean("3-5k", 128, 2, 0));
		salaries.add(new PositionlableBean("5-8k", 130, 2, 0));
		salaries.add(new PositionlableBean("8-20k", 132, 2, 0));
		salaryNames = new ArrayList<String>();

		settlements = new ArrayList<PositionlableBean>();
		settlements.add(new PositionlableBean("不限", 0, 7, 0));
		settlements.add(new PositionlableBean("日结", 1, 7, 0));
		settlements.add(new PositionlableBean("周结", 2, 7, 0));
		settlements.add(new PositionlableBean("月结", 3, 7, 0));
		settlements.add(new PositionlableBean("完工结算", 4, 7, 0));
		settlementNames = new ArrayList<String>();

		monthSalaries = new ArrayList<PositionlableBean>();
		monthSalaries.add(new PositionlableBean("不限", 0, 8, 0));
		monthSalaries.add(new PositionlableBean("1000及以上", 1001, 8, 0));
		monthSalaries.add(new PositionlableBean("2000及以上", 1002, 8, 0));
		monthSalaryNames = new ArrayList<String>();

		dailySalaries = new ArrayList<PositionlableBean>();
		dailySalaries.add(new PositionlableBean("不限", 0, 9, 0));
		dailySalaries.add(new PositionlableBean("50及以上", 50, 9, 0));
		dailySalaries.add(new PositionlableBean("100及以上", 100, 9, 0));
		dailySalaries.add(new PositionlableBean("200及以上", 200, 9, 0));
		dailySalaryNames = new ArrayList<String>();

		categories = new ArrayList<PositionlableBean>();
		categories.add(new PositionlableBean("不限", 0, 4, 0));
		categories.add(new PositionlableBean("人事助理", 360101, 4, 0));
		categories.add(new PositionlableBean("会计助理", 350202, 4, 0));
		categories.add(new PositionlableBean("行政助理", 360201, 4, 0));
		categoryNames = new ArrayList<String>();

		partTimes = new ArrayList<PositionlableBean>();
		partTimes.add(new PositionlableBean("不限", 0, 4, 0));
		partTimes.add(new PositionlableBean("网络/计算机", 1, 4, 0));
		partTimes.add(new PositionlableBean("教育/专业类", 2, 4, 0));
		partTimes.add(new PositionlableBean("其他", 4, 4, 0));
		partTimeNames = new ArrayList<String>();

		degrees = new ArrayList<PositionlableBean>();
		degrees.add(new PositionlableBean("不限", 0, 3, 0));
		degrees.add(new PositionlableBean("博士", 10, 3, 0));
		degrees.add(new PositionlableBean("硕士", 12, 3, 0));
		degrees.add(new PositionlableBean("本科", 13, 3, 0));
		degrees.add(new PositionlableBean("专科", 14, 3, 0));
		degreeNames = new ArrayList<String>();

		experiences = new ArrayList<PositionlableBean>();
		experiences.add(new PositionlableBean("不限", 0, 5, 0));
		experiences.add(new PositionlableBean("应届生", 9, 5, 0));
		experiences.add(new PositionlableBean("1-2年", 1, 5, 0));
		experiences.add(new PositionlableBean("3-5年", 3, 5, 0));
		experiences.add(new PositionlableBean("6-7年", 6, 5, 0));
		experienceNames = new ArrayList<String>();

		industries = new ArrayList<PositionlableBean>();
		industries.add(new PositionlableBean("不限", 0, 6, 0));
		industries.add(new PositionlableBean("计算机软件", 1109, 6, 0));
		industries.add(new PositionlableBean("互联网", 1101, 6, 0));
		industries.add(new PositionlableBean("批发/零售", 1223, 6, 0));
		industries.add(new PositionlableBean("机械设备/仪器仪表", 1203, 6, 0));
		industries.add(new PositionlableBean("电子/硬件", 1117, 6, 0));
		industryNames = new ArrayList<String>();

		companyNatures = new ArrayList<PositionlableBean>();
		companyNatures.add(new PositionlableBean("不限", 0, 7, 0));
		companyNatures.add(new PositionlableBean("外资/合资", 10, 7, 0));
		companyNatures.add(new PositionlableBean("私营/股份制", 11, 7, 0));
		companyNatures.add(new PositionlableBean("国企", 12, 7, 0));
		companyNatureNames = new ArrayList<String>();

		// Names lists are filled from the bean lists, so label i and bean i agree; the post
		// methods read ids from the selected* fields, not from the labels.
		for (int i = 0; i < cities.size(); i++) {
			cityNames.add(cities.get(i).getName());
		}
		cityLabels.setArrayListString(cityNames);

		for (int i = 0; i < positionTypes.size(); i++) {
			positionNames.add(positionTypes.get(i).getName());
		}
		positionLabels.setArrayListString(positionNames);

		for (int i = 0; i < companyNatures.size(); i++) {
			companyNatureNames.add(companyNatures.get(i).getName());
		}
		companyNatureLabels.setArrayListString(companyNatureNames);

		for (int i = 0; i < industries.size(); i++) {
			industryNames.add(industries.get(i).getName());
		}
		industryLabels.setArrayListString(industryNames);

		for (int i = 0; i < experiences.size(); i++) {
			experienceNames.add(experiences.get(i).getName());
		}
		experienceLabels.setArrayListString(experienceNames);

		for (int i = 0; i < degrees.size(); i++) {
			degreeNames.add(degrees.get(i).getName());
		}
		eduLabels.setArrayListString(degreeNames);

		for (int i = 0; i < categories.size(); i++) {
			categoryNames.add(categories.get(i).getName());
		}
		jobCategoryLabels.setArrayListString(categoryNames);
		// Both category rows receive the same names list object.
		jobCategory2Labels.setArrayListString(categoryNames);

		for (int i = 0; i < partTimes.size(); i++) {
			partTimeNames.add(partTimes.get(i).getName());
		}
		jobCategory3Labels.setArrayListString(partTimeNames);

		for (int i = 0; i < salaries.size(); i++) {
			salaryNames.add(salaries.get(i).getName());
		}
		salaryLabels.setArrayListString(salaryNames);

		for (int i = 0; i < settlements.size(); i++) {
			settlementNames.add(settlements.get(i).getName());
		}
		settlementLabels.setArrayListString(settlementNames);

		for (int i = 0; i < dailySalaries.size(); i++) {
			dailySalaryNames.add(dailySalaries.get(i).getName());
		}
		dailySalaryLabels.setArrayListString(dailySalaryNames);

		for (int i = 0; i < monthSalaries.size(); i++) {
			monthSalaryNames.add(monthSalaries.get(i).getName());
		}
		salaryMonthLabels.setArrayListString(monthSalaryNames);
		// userType 1 hides the 实习 label and shows the work section; any other value keeps all four
		// job types visible.
		if (userType == 1) {
			// Child 3 is 实习; once hidden it cannot be tapped, so selectedJobType cannot become 3
			// through the row.
			positionLabels.getChildAt(3).setVisibility(View.GONE);
			workLayout.setVisibility(View.VISIBLE);
		} else {
			positionLabels.getChildAt(3).setVisibility(View.VISIBLE);
		}
	}

	// 得到控件
	private void findViews() {
		// Looks up every view this screen uses; it must run before initData, which writes into the
		// label rows.
		partTimeLayout = (LinearLayout) findViewById(R.id.jianzhileixingLinearLayout);
		jobCategory3Labels = (LabelsView) findViewById(R.id.JobCategory3_labels);
		position3Choice = (TextView) findViewById(R.id.position3_choice);
		dailySalaryLayout = (LinearLayout) findViewById(R.id.rixinLinearLayout);
		dailySalaryLabels = (LabelsView) findViewById(R.id.everydaySalary_labels);
		dailySalaryChoice = (TextView) findViewById(R.id.everydaySalary_choice);
		position2Choice = (TextView) findViewById(R.id.position2_choice);
		jobCategory2Labels = (LabelsView) findViewById(R.id.JobCategory2_labels);
		jobCategoryLayout = (LinearLayout) findViewById(R.id.zhiweileibieLinearLayout);
		cityLayout = (LinearLayout) findViewById(R.id.chengshiLinearlayout);
		jobCategory2Layout = (LinearLayout) findViewById(R.id.zhiweileibie2LinearLayout);
		positionTypeLayout = (LinearLayout) findViewById(R.id.zhiweileixingLinearLayout);
		leftButton = (ImageView) findViewById(R.id.leftBtn);
		companyNatureLayout = (LinearLayout) findViewById(R.id.companyNatureLinearLayout);
		industryLayout = (LinearLayout) findViewById(R.id.industryLinearLayout);
		eduLayout = (LinearLayout) findViewById(R.id.eduRequerLinearLayout);
		salaryLayout = (LinearLayout) findViewById(R.id.xinziLinearLayout);
		monthSalaryLayout = (LinearLayout) findViewById(R.id.yuexinLinearLayout);
		settlementLayout = (LinearLayout) findViewById(R.id.jiejuanLinearLayout);
		salaryMonthChoice = (TextView) findViewById(R.id.salarymonth_choice);
		salaryMonthLabels = (LabelsView) findViewById(R.id.salarymonth_labels);
		settlementLabels = (LabelsView) findViewById(R.id.salaryjiesuan_labels);

		workLayout = (LinearLayout) findViewById(R.id.workLinearLayout);
		submitButton = (Button) findViewById(R.id.PositionMostSearchBtn);
		positionLabels = (LabelsView) findViewById(R.id.position_labels);
		cityLabels = (LabelsView) findViewById(R.id.city_labels);
		salaryLabels = (LabelsView) findViewById(R.id.salary_labels);
		jobCategoryLabels = (LabelsView) findViewById(R.id.JobCategory_labels);
		eduLabels = (LabelsView) findViewById(R.id.eduRequir_labels);
		experienceLabels = (LabelsView) findViewById(R.id.workExperience_labels);
		industryLabels = (LabelsView) findViewById(R.id.industry_labels);
		companyNatureLabels = (LabelsView) findViewById(R.id.companyNature_labels);
		workExperienceChoice = (TextView) findViewById(R.id.work_experience);
		cityChoice = (TextView) findViewById(R.id.city_choice);
		unlimitedCity = (TextView) findViewById(R.id.unLimite_city);
		unlimitedIndustry = (TextView) findViewById(R.id.unLimite_industry);
		industryChoice = (TextView) findViewById(R.id.industry_choice);
		salaryChoice = (TextView) findViewById(R.id.salary_choice);
		unlimitedSalary = (TextView) findViewById(R.id.unLimite_salary);
		unlimitedPosition = (TextView) findViewById(R.id.unLimite_position);
		positionChoice = (TextView) findViewById(R.id.position_choice);
	}

	// 监听点击事件
	private void setListeners() {
		// Routes the choice buttons, submit and back to onClick; label taps use their own handlers
		// bound in the init*Labels methods and restore paths.
		cityChoice.setOnClickListener(this);
		industryChoice.setOnClickListener(this);
		salaryChoice.setOnClickListener(this);
		positionChoice.setOnClickListener(this);// 职位类别
		position2Choice.setOnClickListener(this);// 职位类别
		position3Choice.setOnClickListener(this);// 职位类别
		workExperienceChoice.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		salaryMonthChoice.setOnClickListener(this);// 月薪
		leftButton.setOnClickListener(this);
		dailySalaryChoice.setOnClickListener(this);
	}

	/**
	 * Dispatches by view id: back closes without posting, choice buttons open their dialogs, and
	 * submit posts one of the two beans depending on the caller, then closes.
	 */
	@Override
	public void onClick(View v) {

		// Only views registered in setListeners reach here; label taps never do.
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			// The slide-down exit animation is applied only for back; submit closes with the
			// default transition.
			overridePendingTransition(0, R.anim.activity_slide_down);
			break;
		case R.id.industry_choice:
			showIndustryDialog();
			break;
		case R.id.city_choice:
			showCityDialog();
			break;
		case R.id.position_choice: // 职位点击事件
			showPositionTypeDialog();
			break;
		case R.id.work_experience: // 工作经验
			showWorkYearDialog();
			break;
		case R.id.position2_choice: // 职位2点击事件
			showPositionType2Dialog();
			break;
		case R.id.salary_choice: // 薪资
			showSalaryDialog();
			break;
		case R.id.everydaySalary_choice: // 实习日薪
			showPracticeSalaryDialog();
			break;
		case R.id.salarymonth_choice: // 月薪
			showPracticeMonthSalaryDialog();
			break;
		case R.id.position3_choice: // 兼职类别
			showPartTimeDialog();
			break;
		case R.id.PositionMostSearchBtn:
			// LBS callers receive a LbsPersonConnectBean, others a SearchContentEvent; both go
			// through the default EventBus.
			if (sourceActivity.equals("LBSFragment")) {
				postLbsEvent(lbsContent);
			} else {
				postSearchEvent(searchContent);
			}
			// Closes right after posting; nothing else is returned to the caller.
			finish();
			break;
		default:
			break;
		}
	}

	// 设置公司性质
	private void initCompanyNatureLabels(LabelsView labels) {
		// Pattern shared by every init*Labels method: for each label, apply padding, keep label 0
		// (不限) green and the rest gray, and bind a handler that grays every label, greens the
		// tapped one and stores its id and name.
		for (int i = 0; i < companyNatureNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			// Runs on every pass; the i > 0 test below keeps label 0 from being grayed, so 不限
			// starts selected.
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < companyNatureNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			// Copied into finals so each handler keeps the id and name of its own label.
			final int id = companyNatures.get(i).getId();
			final String name = companyNatures.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gray-out loop reads the list size at tap time, not when the handler was
					// bound.
					for (int j = 0; j < companyNatureNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					// Company type has no dialog, so these handlers and the restore are the only
					// writers of this selection.
					selectedCorpQuality = id;
					corpQualityName = name;
				}
			});
		}
	}

	// 设置行业
	private void initIndustryLabels(LabelsView labels) {

		// Industry row; onItemsSelected rebinds these handlers after it appends or replaces label
		// 6.
		for (int i = 0; i < industryNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < industryNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = industries.get(i).getId();
			final String name = industries.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					for (int j = 0; j < industryNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}

					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);

					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedIndustry = id;
					industryName = name;
				}

			});
		}
	}

	// 设置经验
	private void initExperienceLabels(LabelsView labels) {
		// Experience row; onItemsSelected rebinds these handlers after a dialog result so an
		// appended label 5 gets one too.
		for (int i = 0; i < experienceNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < experienceNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = experiences.get(i).getId();
			final String name = experiences.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < experienceNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedExperience = id;
					experienceName = name;
				}
			});
		}
	}

	// 设置学历
	private void initDegreeLabels(LabelsView labels) {
		// Degree row; no dialog updates it, so these handlers and the restore are its only
		// writers.
		for (int i = 0; i < degreeNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < degreeNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = degrees.get(i).getId();
			final String name = degrees.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < degreeNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedDegree = id;
					degreeName = name;
				}
			});
		}
	}

	// 设置职能
	private void initCategoryLabels(LabelsView labels) {
		// Called for both category rows with the same lists; each row gets its own handlers, but
		// both write selectedCategory and categoryName, so the last tap on either row decides the
		// category sent.
		for (int i = 0; i < categoryNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < categoryNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = categories.get(i).getId();
			final String name = categories.get(i).getName();
			// The handler captures the labels parameter, so it resets the row it was bound on, not
			// the other category row.
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < categoryNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedCategory = id;
					categoryName = name;
				}
			});
		}
	}

	// 设置薪金
	private void initSalaryLabels(LabelsView labels) {
		// Full-time salary row; its handlers share selectedSalary and salaryName with the intern
		// rows but leave salaryUnit as it is.
		for (int i = 0; i < salaryNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < salaryNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = salaries.get(i).getId();
			final String name = salaries.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < salaryNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}

					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedSalary = id;
					salaryName = name;
				}
			});
		}
	}

	// 设置实习日薪
	private void initDailySalaryLabels(LabelsView labels) {
		// Intern daily salary row; a tap also sets salaryUnit to 2, the same unit the dialog path
		// picks for 日薪.
		for (int i = 0; i < dailySalaryNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < dailySalaryNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = dailySalaries.get(i).getId();
			final String name = dailySalaries.get(i).getName();

			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < dailySalaryNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));

					selectedSalary = id;
					salaryName = name;
					salaryUnit = 2;
				}
			});
		}
	}

	// 结算方式
	private void initSettlementLabels(LabelsView labels) {
		// Settlement row for part-time jobs. selectedSettling is sent as is only for job type id
		// 4, or id 3 with a non-zero userType; the post methods zero it for 0, 1 and userType-0
		// interns.
		for (int i = 0; i < settlementNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < settlementNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = settlements.get(i).getId();
			final String name = settlements.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < settlementNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedSettling = id;
					settlementName = name;
				}
			});
		}
	}

	// 设置实习月薪
	private void initMonthSalaryLabels(LabelsView labels) {
		// Intern monthly salary row; a tap sets salaryUnit to 4.
		for (int i = 0; i < monthSalaryNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < monthSalaryNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = monthSalaries.get(i).getId();
			final String name = monthSalaries.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < monthSalaryNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));

					selectedSalary = id;
					salaryName = name;
					salaryUnit = 4;
				}
			});
		}
	}

	// 设置城市
	private void initCityLabels(LabelsView labels) {

		// City row; onItemsSelected may add or replace label 5 and then rebinds all handlers with
		// the current lists.
		for (int i = 0; i < cityNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < cityNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
				labels.getChildAt(i).setPadding(15, 10, 15, 10);
			}

			final int id = cities.get(i).getId();
			final String name = cities.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads cityNames at tap time, so an extra city at index 5 is grayed too.
					for (int j = 0; j < cityNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setPadding(15, 10, 15, 10);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedCity = id;
					cityName = name;
				}
			});
		}
	}

	// 设置兼职类型
	private void initPartTimeLabels(LabelsView labels) {

		// Part-time type row shown under 兼职; selectedPartTime is zeroed on submit for job type ids
		// 0 and 1.
		for (int i = 0; i < partTimeNames.size(); i++) {
			labels.getChildAt(i).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < partTimeNames.size()) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}

			final int id = partTimes.get(i).getId();
			final String name = partTimes.get(i).getName();
			labels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < partTimeNames.size(); j++) {
						TextView textView = (TextView) labels.getChildAt(j);
						textView.setBackgroundResource(R.drawable.gray_rectang_shape);
						textView.setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					TextView textView = (TextView) v;
					textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					textView.setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedPartTime = id;
					selectedPartTimeName = name;
				}
			});
		}
	}

	// 设置职位类型（不限、全职、兼职、实习），并按所选类型切换各选项区域
	private void initPositionTypeLabels(LabelsView labels) {

		// Job type row. Each label keeps its index as a tag, the handler switches on that index to
		// show or hide sections, and selectedJobType stores the id. positionIndex is a field, so
		// this loop only runs on the first call.
		while (positionIndex < positionTypes.size()) {
			// getChildAt needs one child per job type, which initData set up from positionNames.
			labels.getChildAt(positionIndex).setPadding(15, 10, 15, 10);
			labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (positionIndex > 0 && positionIndex < positionTypes.size()) {
				labels.getChildAt(positionIndex).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(positionIndex))
						.setTextColor(getResources().getColor(R.color.cFF666666));
			}

			final int id = positionTypes.get(positionIndex).getId();
			final String name = positionTypes.get(positionIndex).getName();
			// The tag carries the index because the layout switch needs it and the ids do not
			// follow index order.
			labels.getChildAt(positionIndex).setTag(positionIndex);
			labels.getChildAt(positionIndex).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < positionTypes.size(); j++) {
								TextView textView = (TextView) labels
										.getChildAt(j);
								textView.setBackgroundResource(R.drawable.gray_rectang_shape);
								textView.setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							TextView textView = (TextView) v;
							textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							textView.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
							// Stores the id (0, 1, 4 or 3), which the post methods test; the
							// layout switch below reads the index from the tag instead.
							selectedJobType = id;
							jobTypeName = name;
							switch ((Integer) v.getTag()) {
							// Case 0 has no break, so after its own changes it continues into case
							// 1; 不限 ends with the full-time layout, including the first category
							// row shown, the daily salary row hidden and part-time hidden.
							case 0:
								salaryLayout.setVisibility(View.VISIBLE); // 月薪
								eduLayout.setVisibility(View.VISIBLE); // 学历
								industryLayout.setVisibility(View.VISIBLE); // 行业
								companyNatureLayout.setVisibility(View.VISIBLE); // 公司性质
								workLayout.setVisibility(View.VISIBLE); // 到岗时间
								monthSalaryLayout.setVisibility(View.GONE); // 实习月薪
								settlementLayout.setVisibility(View.GONE); // 结算

								// LBS callers never see city or the first category row, so each
								// case hides them again after its own changes.
								if (sourceActivity.equals("LBSFragment")) {
									cityLayout.setVisibility(View.GONE); // 城市
									jobCategoryLayout.setVisibility(View.GONE); // 职位类别
								}

							case 1:
								dailySalaryLayout.setVisibility(View.GONE); // 实习日薪
								salaryLayout.setVisibility(View.VISIBLE); // 选择月薪
								eduLayout.setVisibility(View.VISIBLE); // 学历
								industryLayout.setVisibility(View.VISIBLE); // 行业
								companyNatureLayout.setVisibility(View.VISIBLE); // 公司性质
								workLayout.setVisibility(View.VISIBLE); // 到岗时间
								monthSalaryLayout.setVisibility(View.GONE); // 实习月薪
								settlementLayout.setVisibility(View.GONE); // 结算
								partTimeLayout.setVisibility(View.GONE);
								jobCategoryLayout.setVisibility(View.VISIBLE); // 职位类别
								if (sourceActivity.equals("LBSFragment")) {
									cityLayout.setVisibility(View.GONE); // 城市
									jobCategoryLayout.setVisibility(View.GONE); // 职位类别
								}
								break;
							// 兼职: hides every full-time and intern section and shows settlement
							// and part-time type instead.
							case 2:
								eduLayout.setVisibility(View.GONE); // 学历
								industryLayout.setVisibility(View.GONE); // 行业
								companyNatureLayout.setVisibility(View.GONE); // 公司性质
								monthSalaryLayout.setVisibility(View.GONE); // 选择实习月薪
								salaryLayout.setVisibility(View.GONE); // 月薪
								workLayout.setVisibility(View.GONE); // 到岗时间
								settlementLayout.setVisibility(View.VISIBLE); // 结算
								partTimeLayout.setVisibility(View.VISIBLE);
								jobCategoryLayout.setVisibility(View.GONE); // 职位类别
								dailySalaryLayout.setVisibility(View.GONE); // 实习日薪
								if (sourceActivity.equals("LBSFragment")) {
									cityLayout.setVisibility(View.GONE); // 城市
									jobCategoryLayout.setVisibility(View.GONE); // 职位类别
								}
								break;
							// 实习: intern monthly salary replaces full-time salary; userType 0
							// hides the work section, matching the restore path.
							case 3:
								if (userType == 0) {
									workLayout.setVisibility(View.GONE);
								} else {
									workLayout.setVisibility(View.VISIBLE); // 到岗时间
								}
								dailySalaryLayout.setVisibility(View.GONE); // 实习日薪
								settlementLayout.setVisibility(View.GONE); // 结算
								salaryLayout.setVisibility(View.GONE); // 月薪
								eduLayout.setVisibility(View.VISIBLE); // 学历
								industryLayout.setVisibility(View.VISIBLE); // 行业
								companyNatureLayout.setVisibility(View.VISIBLE); // 公司性质
								settlementLayout.setVisibility(View.GONE); // 结算类型
								partTimeLayout.setVisibility(View.GONE);
								jobCategoryLayout.setVisibility(View.VISIBLE); // 职位类别
								monthSalaryLayout.setVisibility(View.VISIBLE); // 实习月薪
								if (sourceActivity.equals("LBSFragment")) {
									cityLayout.setVisibility(View.GONE); // 城市
									jobCategoryLayout.setVisibility(View.GONE); // 职位类别
								}
								break;
							default:
								break;
							}

						}
					});
			positionIndex++;
		}
	}

	// 实习日薪
	private void showPracticeSalaryDialog() {
		// Each show*Dialog method sets currentFilter first, since onItemsSelected has no other way
		// to tell which row a result belongs to. This one opens a two-level dictionary without the
		// 不限 option.
		currentFilter = FilterType.PracticedaySalery;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG;
		DictType category = DictType.PRACTICE_SALARY2;
		String title = "薪资";
		showDictDialog(mode, category, title, false);
	}

	// 实习月薪
	private void showPracticeMonthSalaryDialog() {
		// Intern monthly salary dialog, single level; its result is handled in the
		// PracticemonthSalery case.
		currentFilter = FilterType.PracticemonthSalery;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.SINGLE_DICT_DIALOG;
		DictType category = DictType.PRACTICE_MONTH_SALARY;
		String title = "薪资";
		showDictDialog(mode, category, title, false);
	}

	// 工作经验
	private void showWorkYearDialog() {
		// Experience dialog with a 不限 option added.
		currentFilter = FilterType.Exp;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.SINGLE_DICT_DIALOG;
		DictType category = DictType.WORKYEAR;
		String title = "工作经验";
		showDictDialog(mode, category, title, true);
	}

	// 显示职位选项
	private void showPositionTypeDialog() {
		// Category dialog for the first category row, handled in the Jobtype case. The constant
		// named multiSelect only decides whether showDictDialog adds the 不限 option.
		currentFilter = FilterType.Jobtype;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.THIRD_DICT_DIALOG;
		DictDataManager.DictType category = DictDataManager.DictType.POSITION_FUNCTION;
		final boolean multiSelect = true;
		String title = "职位类别";
		showDictDialog(mode, category, title, multiSelect);
	}

	// 职位2点击事件
	private void showPositionType2Dialog() {
		// Same dictionary and options as showPositionTypeDialog, but the result goes to the second
		// category row through the Jobtype2 case.
		currentFilter = FilterType.Jobtype2;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.THIRD_DICT_DIALOG;
		DictDataManager.DictType category = DictDataManager.DictType.POSITION_FUNCTION;
		final boolean multiSelect = true;
		String title = "职位类别";
		showDictDialog(mode, category, title, multiSelect);
	}

	// 职位3点击事件
	private void showPartTimeDialog() {
		// Part-time type dialog; its result updates the third category row and writes the same
		// unlimitedPosition text as the category dialog.
		currentFilter = FilterType.Jobtype3;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG;
		DictType category = DictType.PARTTIMEJOB;// 兼职类型
		String title = "兼职类型";
		showDictDialog(mode, category, title, true);
	}

	// 薪资
	private void showSalaryDialog() {
		// Full-time salary dialog with a 不限 option.
		currentFilter = FilterType.Salery;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.SINGLE_DICT_DIALOG;
		DictType category = DictType.SALARY;
		String title = "薪资";
		showDictDialog(mode, category, title, true);
	}

	// 月薪
	private void showMonthSalaryDialog() {
		currentFilter = FilterType.SalaryMoth;
		IDictDialog.DictDialogType mode = IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG;
		DictType category = DictType.PRACTICE_SALARY2;
		String title = "月薪";
		showDictDialog(mode, category, title, true);
	}

	// 行业
	private void showIndustryDialog() {
		// Built directly rather than through showDictDialog, so it never gets the 不限 option; the
		// title comes from a string resource.
		currentFilter = FilterType.Industy;
		IDictDialog dialog = DictDialogFactory.create(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, this,
				DictDataManager.DictType.INDUSTRY);
		dialog.setOnItemsSelectedListener(this);
		dialog.setTitle(getString(R.string.company_industy));
		dialog.show();
	}

	// 城市
	private void showCityDialog() {
		// City dialog, two levels, no 不限 option; a parent entry may come back named 全部, which
		// onItemsSelected handles.
		currentFilter = FilterType.City;
		IDictDialog.DictDialogType mode1 = IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG;
		DictType category1 = DictType.CITY1;
		String title1 = getString(R.string.company_city);
		showDictDialog(mode1, category1, title1, false);
	}

	/**
	 * Creates the dialog from the factory, sets the title and this activity as listener, and shows
	 * it. The last parameter only controls addUnlimitedOption; nothing here limits how many items
	 * the dialog reports.
	 */
	private void showDictDialog(IDictDialog.DictDialogType mode, Category category,
			final String title, final boolean multiSelect) {
		IDictDialog dialog = DictDialogFactory.create(mode, this, category);
		dialog.setTitle(title);
		if (multiSelect) {
			dialog.addUnlimitedOption();
		}
		dialog.setOnItemsSelectedListener(this);
		dialog.show();
	}

	/**
	 * Applies a dictionary result to the row named by currentFilter, using only the last reported
	 * item. Each row follows one scheme: if it already holds its extra label, a preset match is
	 * highlighted and the extra grayed, otherwise the extra label is replaced; if it holds only
	 * presets, a match is highlighted or the value is appended as the extra label. Afterwards
	 * every label in the row gets a fresh handler.
	 */
	@Override
	public void onItemsSelected(DictItem... selected) {
		// Takes the last element; an empty selection would throw here, so dialogs must report at
		// least one item.
		DictItem best = selected[selected.length - 1];
		switch (currentFilter) {
		case City:
			// Code 0 only changes the summary text; the label row and selectedCity stay as they
			// were.
			if (best.code == 0) {
				unlimitedCity.setText("不限");
			} else {
				// For a whole-group entry the summary shows the first item's name, but the label
				// and cityName below still use best.name.
				String name = ALL_LABEL.equals(best.name) ? selected[0].name
						: best.name;
				unlimitedCity.setText(name);
				// Six names means an extra city sits at index 5. Only the first five are scanned;
				// a hit selects that preset and grays label 5. Example: picking 北京 with code
				// 110000 matches index 1.
				if (cityNames.size() == 6) {
					for (int i = 0; i < cityNames.size() - 1; i++) {
						if (cities.get(i).getId() == best.code) {
							cityLabels.getChildAt(i).setBackgroundResource(
									R.drawable.btn_greenstyle_selected);
							((TextView) cityLabels.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.cFF0DB6D7));
							cityLabels.getChildAt(5).setBackgroundResource(
									R.drawable.gray_rectang_shape);
							((TextView) cityLabels.getChildAt(5))
									.setTextColor(getResources().getColor(
											R.color.cFF666666));
							for (int j = 0; j < 5; j++) {
								if (j != i) {
									cityLabels
											.getChildAt(j)
											.setBackgroundResource(
													R.drawable.gray_rectang_shape);
									((TextView) cityLabels.getChildAt(j))
											.setTextColor(getResources()
													.getColor(R.color.cFF666666));
								}
							}
							cityReplaceFound = true;
						}
					}
					// With no preset match, the old extra city at index 5 is dropped from both
					// lists and the new one takes its place, so the row stays at six.
					if (!cityReplaceFound) { // 添加到第六个，覆盖更新
						// Names and beans are removed and added in step so index 5 still pairs a
						// label with its bean.
						cityNames.remove(5);
						cityNames.add(best.name);
						cities.remove(5);
						// The bean is built from the dialog's code and name, so a later tap on
						// label 5 sends that code.
						cities.add(new PositionlableBean(best.name, best.code, 1, 1));
						cityLabels.setArrayListString(cityNames);
						cityLabels.getChildAt(5).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(5))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int i = 0; i < 5; i++) {
							cityLabels.getChildAt(i).setBackgroundResource(
									R.drawable.gray_rectang_shape);
							((TextView) cityLabels.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.cFF666666));
						}
					}
					// Reset at once so the next result starts with a clear flag; the selection is
					// stored whether a preset matched or not.
					cityReplaceFound = false;
					selectedCity = best.code;
					cityName = best.name;
				}
				// Checked after the six-name branch, so a value appended here is not handled twice
				// in one call: with five names, a match is highlighted, otherwise the city is
				// appended at index 5.
				if (cityNames.size() == 5) {
					for (int i = 0; i < cityNames.size(); i++) {
						if (cities.get(i).getId() == best.code) {
							cityLabels.getChildAt(i).setBackgroundResource(
									R.drawable.btn_greenstyle_selected);
							((TextView) cityLabels.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.cFF0DB6D7));
							for (int j = 0; j < cityNames.size(); j++) {
								if (j != i) {
									cityLabels
											.getChildAt(j)
											.setBackgroundResource(
													R.drawable.gray_rectang_shape);
									((TextView) cityLabels.getChildAt(j))
											.setTextColor(getResources()
													.getColor(R.color.cFF666666));
								}
							}
							cityAppendFound = true;
						}
					}
					// Appends as index 5; the rebinding loop below gives it a handler.
					if (!cityAppendFound) {
						cityNames.add(best.name);
						cities.add(new PositionlableBean(best.name, best.code, 1, 1));
						cityLabels.setArrayListString(cityNames);
						cityLabels.getChildAt(5).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(5))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int i = 0; i < 5; i++) {
							cityLabels.getChildAt(i).setBackgroundResource(
									R.drawable.gray_rectang_shape);
							((TextView) cityLabels.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.cFF666666));
						}
					}
					cityAppendFound = false;
					selectedCity = best.code;
					cityName = best.name;
				}
				// Rebinds every label, including a new or replaced label 5, so each handler stores
				// the id and name now at its index.
				for (int i = 0; i < cityNames.size(); i++) {
					cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					final int id = cities.get(i).getId();
					final String name1 = cities.get(i).getName();
					cityLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									for (int i = 0; i < cityNames.size(); i++) {
										TextView textView = (TextView) cityLabels
												.getChildAt(i);
										textView.setBackgroundResource(R.drawable.gray_rectang_shape);
										textView.setTextColor(getResources()
												.getColor(R.color.cFF666666));
									}
									TextView textView = (TextView) v;
									textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedCity = id;
									cityName = name1;
								}
							});
				}
			}
			// The summary turns to the title color for any result, 不限 included.
			unlimitedCity.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		// Industry keeps six presets and an extra label at index 6. Unlike City, a code of 0 still
		// runs through the row update and matches the 不限 preset at index 0.
		case Industy:
			if (best.code == 0) {
				unlimitedIndustry.setText("不限");
			} else {
				unlimitedIndustry.setText(best.name);
			}
			unlimitedIndustry.setTextColor(getResources().getColor(
					R.color.title_bg));
			if (industryNames.size() == 7) {
				for (int i = 0; i < industryNames.size() - 1; i++) {
					if (industries.get(i).getId() == best.code) {
						industryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) industryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						industryLabels.getChildAt(6).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(6))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 6; j++) {
							if (j != i) {
								industryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) industryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						industryReplaceFound = true;
					}
				}
				// No preset match among the first six: the extra industry at index 6 is replaced
				// in both lists.
				if (!industryReplaceFound) {
					industryNames.remove(6);
					industryNames.add(best.name);

					industries.remove(6);
					industries.add(new PositionlableBean(best.name, best.code, 5, 1));

					industryLabels.setArrayListString(industryNames);
					industryLabels.getChildAt(6).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(6))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 6; i++) {
						industryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				industryReplaceFound = false;
				selectedIndustry = best.code;
				industryName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the industry is appended at
			// index 6.
			if (industryNames.size() == 6) {
				for (int i = 0; i < industryNames.size(); i++) {
					if (industries.get(i).getId() == best.code) {
						industryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) industryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < industryNames.size(); j++) {
							if (j != i) {
								industryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) industryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						industryAppendFound = true;
					}
				}
				if (!industryAppendFound) {
					industryNames.add(best.name);
					industries.add(new PositionlableBean(best.name, best.code, 6, 1));
					industryLabels.setArrayListString(industryNames);
					industryLabels.getChildAt(6).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(6))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 6; i++) {
						industryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				industryAppendFound = false;
				selectedIndustry = best.code;
				industryName = best.name;
			}
			// Rebinds all industry labels from the current lists.
			for (int i = 0; i < industryNames.size(); i++) {
				industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = industries.get(i).getId();
				final String name1 = industries.get(i).getName();
				industryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								for (int i = 0; i < industryNames.size(); i++) {
									TextView textView = (TextView) industryLabels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources()
										.getColor(R.color.cFF0DB6D7));
								selectedIndustry = id;
								industryName = name1;
							}
						});
			}
			break;
		// Experience has no summary text; five presets and an extra label at index 5, with the
		// same replace-or-append scheme.
		case Exp:
			if (experienceNames.size() == 6) {
				for (int i = 0; i < experienceNames.size() - 1; i++) {
					if (experiences.get(i).getId() == best.code) {
						experienceLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) experienceLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						experienceLabels.getChildAt(5).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) experienceLabels.getChildAt(5))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 5; j++) {
							if (j != i) {
								experienceLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) experienceLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						experienceReplaceFound = true;
					}
				}
				// Replaces the extra experience at index 5 in both lists.
				if (!experienceReplaceFound) {
					experienceNames.remove(5);
					experienceNames.add(best.name);

					experiences.remove(5);
					experiences.add(new PositionlableBean(best.name, best.code, 5, 1));

					experienceLabels.setArrayListString(experienceNames);
					experienceLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) experienceLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 5; i++) {
						experienceLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) experienceLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				experienceReplaceFound = false;
				selectedExperience = best.code;
				experienceName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the value becomes label 5.
			if (experienceNames.size() == 5) {

				for (int i = 0; i < experienceNames.size(); i++) {
					if (experiences.get(i).getId() == best.code) {
						experienceLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) experienceLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));

						for (int j = 0; j < experienceNames.size(); j++) {
							if (j != i) {
								experienceLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) experienceLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						experienceAppendFound = true;
					}
				}

				if (!experienceAppendFound) {
					experienceNames.add(best.name);
					experiences.add(new PositionlableBean(best.name, best.code, 5, 1));
					experienceLabels.setArrayListString(experienceNames);
					experienceLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) experienceLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 5; i++) {
						experienceLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) experienceLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				experienceAppendFound = false;

				selectedExperience = best.code;
				experienceName = best.name;
			}
			for (int i = 0; i < experienceNames.size(); i++) {
				experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);

				final int id = experiences.get(i).getId();
				final String name = experiences.get(i).getName();
				experienceLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < experienceNames.size(); i++) {
									TextView textView = (TextView) experienceLabels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedExperience = id;
								experienceName = name;
							}
						});
			}
			break;
		// Full-time salary from the dialog; extra label at index 5. salaryUnit is left alone, so
		// it keeps the incoming value or the last intern choice.
		case Salery:
			if (best.code == 0) {
				unlimitedSalary.setText("不限");
			} else {
				unlimitedSalary.setText(best.name);
			}
			unlimitedSalary
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (salaryNames.size() == 6) {
				for (int i = 0; i < salaryNames.size() - 1; i++) {
					if (salaries.get(i).getId() == best.code) {
						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) salaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						salaryLabels.getChildAt(5).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(5))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 5; j++) {
							if (j != i) {
								salaryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) salaryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						salaryReplaceFound = true;
					}
				}
				// Replaces the extra salary at index 5 in both lists.
				if (!salaryReplaceFound) {
					salaryNames.remove(5);
					salaryNames.add(best.name);

					salaries.remove(5);
					salaries.add(new PositionlableBean(best.name, best.code, 2, 1));

					salaryLabels.setArrayListString(salaryNames);
					salaryLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) salaryLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 5; i++) {
						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				salaryReplaceFound = false;
				selectedSalary = best.code;
				salaryName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the value becomes label 5.
			if (salaryNames.size() == 5) {
				for (int i = 0; i < salaryNames.size(); i++) {
					if (salaries.get(i).getId() == best.code) {
						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) salaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < salaryNames.size(); j++) {
							if (j != i) {
								salaryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) salaryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						salaryAppendFound = true;
					}
				}
				if (!salaryAppendFound) {
					salaryNames.add(best.name);
					salaries.add(new PositionlableBean(best.name, best.code, 2, 1));
					salaryLabels.setArrayListString(salaryNames);
					salaryLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) salaryLabels.getChildAt(5))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 5; i++) {
						salaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				salaryAppendFound = false;
				selectedSalary = best.code;
				salaryName = best.name;
			}
			for (int i = 0; i < salaryNames.size(); i++) {
				salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = salaries.get(i).getId();
				final String name = salaries.get(i).getName();
				salaryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < salaryNames.size(); i++) {
									TextView textView = (TextView) salaryLabels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedSalary = id;
								salaryName = name;

							}
						});
			}
			break;
		// First category row: four presets and extra label 4. The lists are shared with the second
		// row, so an extra added here is also counted as the second row's extra when Jobtype2
		// runs.
		case Jobtype:
			if (best.code == 0) {
				unlimitedPosition.setText("不限");
			} else {
				unlimitedPosition.setText(best.name);
			}
			unlimitedPosition.setTextColor(getResources().getColor(
					R.color.title_bg));
			if (categoryNames.size() == 5) {
				for (int i = 0; i < categoryNames.size() - 1; i++) {
					if (categories.get(i).getId() == best.code) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategoryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						jobCategoryLabels.getChildAt(4).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(4))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 4; j++) {
							if (j != i) {
								jobCategoryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
							}
						}
						categoryReplaceFound = true;
					}
				}
				// Replaces the extra category at index 4 in the shared lists.
				if (!categoryReplaceFound) {
					categoryNames.remove(4);
					categoryNames.add(best.name);

					categories.remove(4);
					categories.add(new PositionlableBean(best.name, best.code, 4, 1));

					jobCategoryLabels.setArrayListString(categoryNames);
					jobCategoryLabels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				categoryReplaceFound = false;
				selectedCategory = best.code;
				categoryName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the category becomes label
			// 4.
			if (categoryNames.size() == 4) {
				for (int i = 0; i < categoryNames.size(); i++) {
					if (categories.get(i).getId() == best.code) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategoryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < categoryNames.size(); j++) {
							if (j != i) {
								jobCategoryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) jobCategoryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						categoryAppendFound = true;
					}
				}
				if (!categoryAppendFound) {
					categoryNames.add(best.name);
					categories.add(new PositionlableBean(best.name, best.code, 4, 1));

					jobCategoryLabels.setArrayListString(categoryNames);
					jobCategoryLabels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				categoryAppendFound = false;
				selectedCategory = best.code;
				categoryName = best.name;
			}
			for (int i = 0; i < categoryNames.size(); i++) {
				jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = categories.get(i).getId();
				final String name = categories.get(i).getName();
				jobCategoryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < categoryNames.size(); i++) {
									TextView textView = (TextView) jobCategoryLabels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedCategory = id;
								categoryName = name;
							}
						});
			}
			break;
		// Part-time type from the dialog; four presets and extra label 4. It borrows
		// categoryOrPartTimeFound from the mode 2 restore and clears it again below.
		case Jobtype3: // 兼职类型
			if (best.code == 0) {
				unlimitedPosition.setText("不限");
			} else {
				unlimitedPosition.setText(best.name);
			}
			unlimitedPosition.setTextColor(getResources().getColor(
					R.color.title_bg));
			if (partTimeNames.size() == 5) {
				for (int i = 0; i < partTimeNames.size() - 1; i++) {
					if (partTimes.get(i).getId() == best.code) {
						jobCategory3Labels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategory3Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						jobCategory3Labels.getChildAt(4).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory3Labels.getChildAt(4))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 4; j++) {
							if (j != i) {
								jobCategory3Labels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
							}
						}
						categoryOrPartTimeFound = true;
					}
				}
				// Replaces the extra part-time type at index 4 in both lists.
				if (!categoryOrPartTimeFound) {
					partTimeNames.remove(4);
					partTimeNames.add(best.name);

					partTimes.remove(4);
					partTimes.add(new PositionlableBean(best.name, best.code, 4, 1));

					jobCategory3Labels.setArrayListString(partTimeNames);
					jobCategory3Labels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory3Labels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						jobCategory3Labels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory3Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				categoryOrPartTimeFound = false;
				selectedPartTime = best.code;
				selectedPartTimeName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the value becomes label 4.
			if (partTimeNames.size() == 4) {
				for (int i = 0; i < partTimeNames.size(); i++) {
					if (partTimes.get(i).getId() == best.code) {
						jobCategory3Labels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategory3Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < partTimeNames.size(); j++) {
							if (j != i) {
								jobCategory3Labels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) jobCategory3Labels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						partTimeAppendFound = true;
					}
				}
				if (!partTimeAppendFound) {
					partTimeNames.add(best.name);
					partTimes.add(new PositionlableBean(best.name, best.code, 4, 1));

					jobCategory3Labels.setArrayListString(partTimeNames);
					jobCategory3Labels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory3Labels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						jobCategory3Labels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory3Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				partTimeAppendFound = false;
				selectedPartTime = best.code;
				selectedPartTimeName = best.name;
			}
			for (int i = 0; i < partTimeNames.size(); i++) {
				jobCategory3Labels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = partTimes.get(i).getId();
				final String name = partTimes.get(i).getName();
				jobCategory3Labels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < partTimeNames.size(); i++) {
									TextView textView = (TextView) jobCategory3Labels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedPartTime = id;
								selectedPartTimeName = name;
							}
						});
			}
			break;
		// Second category row from the dialog; no summary text changes here.
		case Jobtype2:

			if (categoryNames.size() == 5) {
				for (int i = 0; i < categoryNames.size() - 1; i++) {
					if (categories.get(i).getId() == best.code) {
						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						jobCategory2Labels.getChildAt(4).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(4))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 4; j++) {
							if (j != i) {
								jobCategory2Labels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
							}
						}
						category2ReplaceFound = true;
					}
				}
				// Replaces the extra category at index 4 in the shared lists and re-sets only the
				// second row.
				if (!category2ReplaceFound) {
					categoryNames.remove(4);
					categoryNames.add(best.name);

					categories.remove(4);
					categories.add(new PositionlableBean(best.name, best.code, 4, 1));

					jobCategory2Labels.setArrayListString(categoryNames);
					jobCategory2Labels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory2Labels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				category2ReplaceFound = false;
				selectedCategory = best.code;
				categoryName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the category becomes label
			// 4.
			if (categoryNames.size() == 4) {
				for (int i = 0; i < categoryNames.size(); i++) {
					if (categories.get(i).getId() == best.code) {
						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < categoryNames.size(); j++) {
							if (j != i) {
								jobCategory2Labels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) jobCategory2Labels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						category2AppendFound = true;
					}
				}
				if (!category2AppendFound) {
					categoryNames.add(best.name);
					categories.add(new PositionlableBean(best.name, best.code, 4, 1));
					jobCategory2Labels.setArrayListString(categoryNames);
					jobCategory2Labels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategory2Labels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						jobCategory2Labels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategory2Labels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				category2AppendFound = false;
				selectedCategory = best.code;
				categoryName = best.name;
			}
			for (int i = 0; i < categoryNames.size(); i++) {
				jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = categories.get(i).getId();
				final String name = categories.get(i).getName();
				jobCategory2Labels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < categoryNames.size(); i++) {
									TextView textView = (TextView) jobCategory2Labels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedCategory = id;
								categoryName = name;
							}
						});
			}
			break;
		// The unit comes from the dictionary name of the chosen code: 日薪 gives 2, any other name
		// 4. Daily salary has four presets and an extra label at index 4.
		case PracticedaySalery: // 日薪
			String salaryType = DictDataManager.getNameByCode(mContext,
					DictDataManager.DictType.PRACTICE_SALARY2, best.code);
			if (salaryType.equals("日薪")) {
				salaryUnit = 2;
			} else {
				salaryUnit = 4;
			}
			if (dailySalaryNames.size() == 5) {
				for (int i = 0; i < dailySalaryNames.size() - 1; i++) { // 4个元素
					if (dailySalaries.get(i).getId() == best.code) {
						dailySalaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) dailySalaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						dailySalaryLabels.getChildAt(4).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) dailySalaryLabels.getChildAt(4))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 4; j++) { // 4个元素
							if (j != i) {
								dailySalaryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) dailySalaryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						dailySalaryReplaceFound = true;
					}
				}
				// Replaces the extra daily salary at index 4 in both lists.
				if (!dailySalaryReplaceFound) {
					dailySalaryNames.remove(4);
					dailySalaryNames.add(best.name);

					dailySalaries.remove(4);
					dailySalaries.add(new PositionlableBean(best.name, best.code,
							8, 1));

					dailySalaryLabels.setArrayListString(dailySalaryNames);
					dailySalaryLabels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) dailySalaryLabels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						dailySalaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) dailySalaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				dailySalaryReplaceFound = false;
				selectedSalary = best.code;
				salaryName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the value becomes label 4.
			if (dailySalaryNames.size() == 4) {
				for (int i = 0; i < dailySalaryNames.size(); i++) {
					if (dailySalaries.get(i).getId() == best.code) {
						dailySalaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) dailySalaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < dailySalaryNames.size(); j++) {
							if (j != i) {
								dailySalaryLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) dailySalaryLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						dailySalaryAppendFound = true;
					}
				}
				if (!dailySalaryAppendFound) {
					dailySalaryNames.add(best.name);
					dailySalaries.add(new PositionlableBean(best.name, best.code,
							5, 1));
					dailySalaryLabels.setArrayListString(dailySalaryNames);
					dailySalaryLabels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) dailySalaryLabels.getChildAt(4))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					for (int i = 0; i < 4; i++) {
						dailySalaryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) dailySalaryLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				dailySalaryAppendFound = false;
				selectedSalary = best.code;
				salaryName = best.name;
			}
			for (int i = 0; i < dailySalaryNames.size(); i++) {
				dailySalaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = dailySalaries.get(i).getId();
				final String name = dailySalaries.get(i).getName();
				dailySalaryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < dailySalaryNames.size(); i++) {
									TextView textView = (TextView) dailySalaryLabels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedSalary = id;
								salaryName = name;
							}
						});
			}
			break;
		// Unit chosen from the dictionary name as in the daily case; three presets and an extra
		// label at index 3.
		case PracticemonthSalery:
			String salaryType2 = DictDataManager.getNameByCode(mContext,
					DictDataManager.DictType.PRACTICE_SALARY2, best.code);
			if (salaryType2.equals("日薪")) {
				salaryUnit = 2;
			} else {
				salaryUnit = 4;
			}
			if (monthSalaryNames.size() == 4) {
				for (int i = 0; i < monthSalaryNames.size() - 1; i++) {
					if (monthSalaries.get(i).getId() == best.code) {
						salaryMonthLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) salaryMonthLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						salaryMonthLabels.getChildAt(3).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryMonthLabels.getChildAt(3))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						for (int j = 0; j < 3; j++) {
							if (j != i) {
								salaryMonthLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) salaryMonthLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						monthSalaryReplaceFound = true;
					}
				}
				// Replaces the extra monthly value at index 3 in both lists.
				if (!monthSalaryReplaceFound) {
					monthSalaryNames.remove(3);
					monthSalaryNames.add(best.name);

					monthSalaries.remove(3);
					monthSalaries.add(new PositionlableBean(best.name, best.code, 8, 1));

					salaryMonthLabels.setArrayListString(monthSalaryNames);
					salaryMonthLabels.getChildAt(3).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) salaryMonthLabels.getChildAt(3))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));

					for (int i = 0; i < 3; i++) {
						salaryMonthLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryMonthLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				monthSalaryReplaceFound = false;
				selectedSalary = best.code;
				salaryName = best.name;
			}
			// Only presets present: a match is highlighted, otherwise the value becomes label 3.
			if (monthSalaryNames.size() == 3) {
				for (int i = 0; i < monthSalaryNames.size(); i++) {
					if (monthSalaries.get(i).getId() == best.code) {
						salaryMonthLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) salaryMonthLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						for (int j = 0; j < monthSalaryNames.size(); j++) {
							if (j != i) {
								salaryMonthLabels
										.getChildAt(j)
										.setBackgroundResource(
												R.drawable.gray_rectang_shape);
								((TextView) salaryMonthLabels.getChildAt(j))
										.setTextColor(getResources().getColor(
												R.color.cFF666666));
							}
						}
						monthSalaryAppendFound = true;
					}
				}
				if (!monthSalaryAppendFound) {
					monthSalaryNames.add(best.name);
					monthSalaries.add(new PositionlableBean(best.name, best.code, 5, 1));

					salaryMonthLabels.setArrayListString(monthSalaryNames);
					salaryMonthLabels.getChildAt(3).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) salaryMonthLabels.getChildAt(3))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));

					for (int i = 0; i < 3; i++) {
						salaryMonthLabels.getChildAt(i).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) salaryMonthLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
					}
				}
				monthSalaryAppendFound = false;
				selectedSalary = best.code;
				salaryName = best.name;
			}
			// Rebinds all monthly labels, including the extra one at index 3.
			for (int i = 0; i < monthSalaryNames.size(); i++) {
				salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = monthSalaries.get(i).getId();
				final String name = monthSalaries.get(i).getName();
				salaryMonthLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int i = 0; i < monthSalaryNames.size(); i++) {
									TextView textView = (TextView) salaryMonthLabels
											.getChildAt(i);
									textView.setBackgroundResource(R.drawable.gray_rectang_shape);
									textView.setTextColor(getResources()
											.getColor(R.color.cFF666666));
								}
								TextView textView = (TextView) v;
								textView.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								textView.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedSalary = id;
								salaryName = name;
							}
						});
			}
			break;
		default:
			break;
		}
	}

	// 隐藏软键盘
	private void hideKeyboard() {
		// Checks the service, the focused view and its window token before hiding, so nothing
		// happens when no view has focus yet, as in onCreate.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if ((imm != null) && (getCurrentFocus() != null)
				&& (getCurrentFocus().getWindowToken() != null)) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Copies every selection into the event, then zeroes ids the chosen job type hides, leaving
	 * the names in place. Example: choosing 1-3k (125) and then 兼职 (id 4) sends salary 0 while
	 * salaryName is still 1-3k. A 实习 choice with a non-zero userType keeps every field.
	 */
	private void postSearchEvent(SearchContentEvent content) {
		// 根据其他选中的不同情况，设置相应的参数
		content.fromPositionfilter = fromSource; // 事件来源
		// jobType carries the id, not the label index.
		content.jobType = selectedJobType; // 不限 全职 兼职 实习
		content.jobTypeName = jobTypeName;
		content.partTimeProfession = selectedPartTime; // 不限 网络/计算机
														// 教育/专业类 其他
		content.partTimeProfessionName = selectedPartTimeName;
		content.city = selectedCity;
		content.cityName = cityName;
		content.salary = selectedSalary;
		content.salaryName = salaryName;
		content.industry = selectedIndustry;
		content.industryName = industryName;
		content.category = selectedCategory;
		content.categoryName = categoryName;
		content.experience = selectedExperience;
		content.experienceName = experienceName;
		content.degree = selectedDegree;
		content.degreeName = degreeName;
		content.corpQuality = selectedCorpQuality;
		content.corpQualityName = corpQualityName;
		content.salarySettlingName = settlementName;
		content.salarySettling = selectedSettling;
		// Unit from the intent or from the last intern salary choice; full-time choices do not
		// change it.
		content.salaryUnit = salaryUnit;
		if (selectedJobType == 0) { // 不限
			content.partTimeProfession = 0;
			content.salarySettling = 0;
		}
		if (selectedJobType == 1) { // 全职
			content.partTimeProfession = 0;
			content.salarySettling = 0;
		}
		if (selectedJobType == 4) { // 兼职
			content.salary = 0;
			content.experience = 0;
			content.category = 0;
			content.corpQuality = 0;
			content.degree = 0;
			content.industry = 0;
		}
		// For userType 0, interns lose part-time, settlement and experience; other user types keep
		// them.
		if (selectedJobType == 3) { // 实习
			if (userType == 0) { // 清除不显示的选项
				content.partTimeProfession = 0;
				content.salarySettling = 0;
				content.experience = 0;
			}

		}
		// Posted to subscribers of SearchContentEvent on the default EventBus.
		EventBus.getDefault().post(content);
	}

	/**
	 * Same copying and clearing as postSearchEvent, plus a flag: 1 for 兼职 (id 4), and 2 for 不限, 全职
	 * and userType-0 interns. In any other case flag keeps the value lbsContent already held.
	 */
	public void postLbsEvent(LbsPersonConnectBean content) {
		// 根据其他选中的不同情况，设置相应的参数
		content.fromPositionfilter = fromSource; // 事件来源
		content.jobType = selectedJobType; // 不限 全职 兼职 实习
		content.jobTypeName = jobTypeName;
		content.partTimeProfession = selectedPartTime; // 不限 网络/计算机
														// 教育/专业类 其他
		content.partTimeProfessionName = selectedPartTimeName;
		content.city = selectedCity;
		content.cityName = cityName;
		content.salary = selectedSalary;
		content.salaryName = salaryName;
		content.industry = selectedIndustry;
		content.industryName = industryName;
		content.category = selectedCategory;
		content.categoryName = categoryName;
		content.experience = selectedExperience;
		content.experienceName = experienceName;
		content.degree = selectedDegree;
		content.degreeName = degreeName;
		content.corpQuality = selectedCorpQuality;
		content.corpQualityName = corpQualityName;
		content.salarySettlingName = settlementName;
		content.salarySettling = selectedSettling;
		content.salaryUnit = salaryUnit;
		if (selectedJobType == 0) { // 不限
			content.partTimeProfession = 0;
			content.salarySettling = 0;
			content.flag = 2;
		}
		if (selectedJobType == 1) { // 全职
			content.partTimeProfession = 0;
			content.salarySettling = 0;
			content.flag = 2;
		}
		if (selectedJobType == 4) { // 兼职
			content.salary = 0;
			content.experience = 0;
			content.category = 0;
			content.corpQuality = 0;
			content.degree = 0;
			content.industry = 0;
			content.flag = 1;
		}
		if (selectedJobType == 3) { // 实习
			if (userType == 0) { // 清除不显示的选项
				content.partTimeProfession = 0;
				content.salarySettling = 0;
				content.experience = 0;
				content.flag = 2;
			}

		}
		// Posted to subscribers of LbsPersonConnectBean on the default EventBus.
		EventBus.getDefault().post(content);
	}

}
