/*
 * Shows six rows of tappable labels for city, profession, industry, work experience, degree and
 * major. Each row is filled from a hard-coded item list, and the one highlighted choice per row is
 * recorded in the selected...Id and selected...Name fields. On creation it highlights the first
 * label of every row, then reselects or appends labels to match a PersonConnectBean passed in the
 * launching Intent. Five choice views open dialogs from DictDialogFactory. Their picks come back
 * through onItemsSelected, which uses currentFilter to pick the row and may add or replace one
 * custom label at its end. The search button copies every selection into a PersonConnectBean,
 * posts it on the default EventBus and closes the screen.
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
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.PersonConnectBean;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the back button, the five dialog-opening views and the search
 * button. It is also the selection listener for every dialog it opens, so one onClick and one
 * onItemsSelected handle all of them.
 */
public class PersonConMostSearchActivity extends BaseActivity implements OnClickListener, BaseDictDialog.OnItemsSelectedListener {
	/**
	 * One label row per filter. jobCategoryLabels shows professionItems and professionLabels shows
	 * majorItems. Every getChildAt call below assumes that child index i of a row matches index i
	 * of its item and name lists.
	 */
	private LabelsView cityLabels, jobCategoryLabels, industryLabels, experienceLabels, professionLabels,
			eduLabels;
	/**
	 * Each list starts with the defaults from initEntityData and may gain one custom entry at its
	 * end from init or onItemsSelected. The id at each index is what a label click stores.
	 * degreeItems never gains an entry.
	 */
	private ArrayList<PositionlableBean> cityItems, professionItems, degreeItems, experienceItems, majorItems, industryItems;
	/**
	 * Display strings kept in step with the matching item list; every append or replacement
	 * changes both. The size of the name list is what onItemsSelected tests to tell whether a
	 * custom label is already present.
	 */
	private ArrayList<String> cityNames = null;
	private ArrayList<String> professionNames = null;
	private ArrayList<String> degreeNames = null;
	private ArrayList<String> experienceNames = null;
	private ArrayList<String> majorNames = null;
	private ArrayList<String> industryNames = null;
	private ImageView leftBtn;
	private TextView positionChoice, cityChoice, workExperienceChoice, professionChoice, industryChoice;
	private Button SearchPersonConnectBtn;
	/**
	 * Intent extra key under which init expects the caller's PersonConnectBean holding the
	 * previous selection.
	 */
	public static final String EXTRA_SELECT_KEY = "get_select_key";
	/**
	 * Compared with the name of the last item a dialog returns. In the city case a match makes the
	 * label show the first item's name instead.
	 */
	private static final String ALL_LABEL = "全部";

	/**
	 * Tells onItemsSelected which row a dialog result belongs to. The constructor accepts the int
	 * passed to each constant but does not store it, so only the constant's identity matters.
	 */
	public static enum FilterType {
		Jobtype(1), City(1), Industy(2), Type(3), Salery(3), Exp(4), Marjor(4);
		FilterType(int degree) {
		}
	}

	/**
	 * Set by each show...Dialog method just before its dialog opens and read when the result
	 * arrives, so the result is routed by whichever dialog was opened last.
	 */
	private FilterType currentFilter = FilterType.City;
	/**
	 * Filled and posted by submitSearch; the same instance is reused for every search started from
	 * this screen.
	 */
	private PersonConnectBean cbean = new PersonConnectBean();
	/**
	 * Scratch flags used while matching a dialog code against existing labels in onItemsSelected.
	 * Each one used there is reset to false at the end of its branch, so none carries state
	 * between calls. flagP plays the same role in init.
	 */
	private boolean flag = false, flag2 = false, flagC1 = false,
			flagC2 = false, flagE1 = false, flagE2 = false, flagJ1 = false,
			flagJ2 = false, flagI1 = false, flagI2 = false, flagP = false, flagP3 = false;
	private Bundle bundle;
	/**
	 * Selected ids start at 0, which is the id of the first entry in every default list, so a row
	 * the user never touches is submitted as 0.
	 */
	private int selectedCityId = 0;
	private int selectedProfessionId = 0;
	private int selectedDegreeId = 0;
	private int selectedExperienceId = 0;
	private int selectedIndustryId = 0;
	private int getMajor1 = -1;
	private int selectedMajorId = 0;
	/**
	 * Selected names stay null until init finds a preset or a label click or dialog pick sets
	 * them, so submitSearch can send null names.
	 */
	private String selectedIndustryName;
	private String selectedCityName;
	private String selectedProfessionName;
	private String selectedDegreeName;
	private String selectedMajorName;
	private String selectedExperienceName;
	/**
	 * Set by init's match loops when the incoming id equals an existing item id. That suppresses
	 * appending a custom label for that row.
	 */
	private boolean initIflag;
	private boolean initCflag;
	private boolean initPflag;
	private boolean initEflag;
	private Intent intent;

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; a view without a case here does nothing.
		switch (v.getId()) {
		case R.id.leftBtn:// 后退
			finish();
			// No enter animation for the screen being revealed and a slide-down exit animation for
			// this one.
			overridePendingTransition(0, R.anim.activity_slide_down);
			break;
		//可能的专业
		case R.id.professon_choice: 
			showMajorDialog();
			break;
		//期望职位
		case R.id.position_choice:
			showJobTypeDialog();
			break;
		//期望工作经验
		case R.id.work_experience:
			showExperienceDialog();
			break;
		//期望工作城市
		case R.id.city_choice:
			showCityDialog();
			break;
		//行业
		case R.id.industry_choice:
			showIndustryDialog();
			break;
		//搜索
		case R.id.SearchPersonConnectBtn:
			// Passes the activity's own bean; submitSearch overwrites all twelve of its selection
			// fields before posting.
			submitSearch(cbean);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		// Order matters. initViews must look up the label rows before initEntityData pushes names
		// into them, and the init...Labels calls need those label children to exist.
		initViews();// 初始化页面
		initEntityData();
		initIndustyLabels(industryLabels);
		initLabels(cityLabels);
		initLabels1(jobCategoryLabels);
		initLabels2(experienceLabels);
		initDegreeLabels(eduLabels);
		initLabels3(professionLabels);
		// Runs after the default highlighting, so its gray-then-highlight steps replace the
		// first-label highlight with the caller's previous choice.
		init();
		// Attaches the remaining click listeners last, once every view has been looked up.
		initData();
	}

	private void init() {
		// Precondition: the launching Intent must carry a PersonConnectBean under
		// EXTRA_SELECT_KEY. If it is absent, inputBean is null and the field reads below throw
		// NullPointerException.
		PersonConnectBean inputBean = (PersonConnectBean) getIntent()
				.getSerializableExtra(EXTRA_SELECT_KEY);
		final String industryName = inputBean.industryName;
		final String cityName = inputBean.cityName;
		final String prfessionName = inputBean.professionName;
		final String experieneceName = inputBean.experienceName;
		final String degreeName = inputBean.degreeName;
		final String majorName = inputBean.majorName;
		int getIndustry = inputBean.industry;
		int getCity = inputBean.city;
		int getProfession = inputBean.profession;
		int getExperience = inputBean.experience;
		int getDegree = inputBean.degree;
		int getMajor = inputBean.major;
		// Industry preset, skipped when the incoming name is empty. Otherwise the incoming id is
		// looked up among the default items. A match is highlighted in place; no match adds the
		// incoming name and id as a seventh label.
		if (!StringUtils.isEmpty(industryName)) {
			for (int i = 0; i < industryItems.size(); i++) {
				// Compares ids only; the incoming name is not checked against the item names.
				if (getIndustry == industryItems.get(i).getId()) {
					// Index 0 is grayed before index i is highlighted, so a preset whose id is 0
					// (the first entry) still ends up highlighted.
					industryLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) industryLabels.getChildAt(0)).setTextColor(
							getResources().getColor(R.color.cFF666666));
					industryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedIndustryId = getIndustry;
					// The name comes from the incoming bean, not from the item list, so the stored
					// name is whatever the caller sent.
					selectedIndustryName = industryName;
					initIflag = true;
				}
			}
			// The size test holds for the six default industry items built in initEntityData. If
			// that list changes length, this 6 and the indexes 6 below must change with it.
			if (!initIflag && industryItems.size() == 6) {
				industryItems.add(new PositionlableBean(industryName,
						getIndustry, 1, 0));
				industryNames.add(industryName);
				// The names list is pushed again so the row gains a seventh label for the appended
				// entry.
				industryLabels.setArrayListString(industryNames);
				// Grays the six default labels, including index 0 that initIndustyLabels
				// highlighted, then marks the new label at index 6 as selected.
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
				((TextView) industryLabels.getChildAt(6)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				industryLabels.getChildAt(6).setPadding(15, 10, 15, 10);
				selectedIndustryId = getIndustry;
				selectedIndustryName = industryName;
				// Listeners are reattached to every label so each click stores the id and name
				// captured at that index, including the appended one.
				for (int i = 0; i < industryItems.size(); i++) {
					final int id = industryItems.get(i).getId();
					final String name = industryItems.get(i).getName();
					industryLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Clears every label in the row, resetting padding too, then
									// highlights the tapped one and stores its id and name.
									for (int a = 0; a < industryNames.size(); a++) {
										View childAt = industryLabels
												.getChildAt(a);
										childAt.setPadding(15, 10, 15, 10);
										childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
										((TextView) childAt)
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
									}
									v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									((TextView) v).setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									intent = new Intent();
									bundle = new Bundle();
									bundle.putInt("id", id);
									selectedIndustryId = id;
									selectedIndustryName = name;
								}
							});
				}
				initIflag = false;
			}
		}
		// City preset follows the industry pattern with five defaults, so an unmatched city
		// becomes the label at index 5. Example: incoming id 310000 matches index 2, so index 0 is
		// grayed and index 2 highlighted; an id matching none of the five appends a sixth label.
		if (!StringUtils.isEmpty(cityName)) {
			for (int i = 0; i < cityItems.size(); i++) {
				if (getCity == cityItems.get(i).getId()) {
					cityLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) cityLabels.getChildAt(0)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					cityLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedCityId = getCity;
					selectedCityName = cityName;
					initCflag = true;
				}
			}
			// The 5 here and the indexes 5 below depend on the five default city items.
			if (!initCflag && cityItems.size() == 5) {
				cityItems.add(new PositionlableBean(cityName, getCity, 1, 0));
				cityNames.add(cityName);
				cityLabels.setArrayListString(cityNames);
				for (int i = 0; i < 5; i++) {
					cityLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) cityLabels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				}
				cityLabels.getChildAt(5).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) cityLabels.getChildAt(5)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				cityLabels.getChildAt(5).setPadding(15, 10, 15, 10);
				selectedCityId = getCity;
				selectedCityName = cityName;
				for (int i = 0; i < cityItems.size(); i++) {
					final int id = cityItems.get(i).getId();
					final String name = cityItems.get(i).getName();
					cityLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									for (int i = 0; i < cityNames.size(); i++) {
										View childAt = cityLabels
												.getChildAt(i);
										childAt.setPadding(15, 10, 15, 10);
										childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
										((TextView) childAt)
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
									}
									v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									((TextView) v).setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									intent = new Intent();
									bundle = new Bundle();
									bundle.putInt("id", id);
									selectedCityId = id;
									selectedCityName = name;
								}
							});
				}
				initCflag = false;
			}
		}
		// Profession preset on jobCategoryLabels. There are four defaults, so an unmatched
		// profession is appended at index 4. flagP records a match for this block only.
		if (!StringUtils.isEmpty(prfessionName)) {
			for (int i = 0; i < professionItems.size(); i++) {
				if (getProfession == professionItems.get(i).getId()) {
					jobCategoryLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) jobCategoryLabels.getChildAt(0)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					jobCategoryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedProfessionId = getProfession;
					selectedProfessionName = prfessionName;
					flagP = true;
				}
			}
			// The 4 here and the index 4 below depend on the four default profession items.
			if (!flagP && professionItems.size() == 4) {
				professionItems.add(new PositionlableBean(prfessionName,
						getProfession, 1, 0));
				professionNames.add(prfessionName);
				jobCategoryLabels.setArrayListString(professionNames);
				for (int i = 0; i < 4; i++) {
					jobCategoryLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15,
							10);
				}
				jobCategoryLabels.getChildAt(4).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				jobCategoryLabels.getChildAt(4).setPadding(15, 10, 15, 10);
				selectedProfessionId = getProfession;
				selectedProfessionName = prfessionName;
				for (int i = 0; i < professionItems.size(); i++) {
					final int id = professionItems.get(i).getId();
					final String name = professionItems.get(i).getName();
					jobCategoryLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									for (int a = 0; a < professionNames.size(); a++) {
										View childAt = jobCategoryLabels
												.getChildAt(a);
										childAt.setPadding(15, 10, 15, 10);
										childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
										((TextView) childAt)
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
									}
									v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									((TextView) v).setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									intent = new Intent();
									bundle = new Bundle();
									bundle.putInt("id", id);
									selectedProfessionId = id;
									selectedProfessionName = name;
								}
							});
				}
				flagP = false;
			}
		}
		// Experience preset on experienceLabels: five defaults, with an unmatched value appended
		// at index 5.
		if (!StringUtils.isEmpty(experieneceName)) {
			for (int i = 0; i < experienceItems.size(); i++) {
				if (getExperience == experienceItems.get(i).getId()) {
					experienceLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) experienceLabels.getChildAt(0)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					experienceLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) experienceLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
					experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedExperienceId = getExperience;
					selectedExperienceName = experieneceName;
					initEflag = true;
				}
			}
			// The 5 here and the index 5 below depend on the five default experience items.
			if (!initEflag && experienceItems.size() == 5) {
				experienceItems.add(new PositionlableBean(experieneceName,
						getExperience, 1, 0));
				experienceNames.add(experieneceName);
				experienceLabels.setArrayListString(experienceNames);
				for (int i = 0; i < 5; i++) {
					experienceLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					experienceLabels.getChildAt(i).setPadding(15, 10, 15,
							10);
				}
				experienceLabels.getChildAt(5).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				experienceLabels.getChildAt(5).setPadding(15, 10, 15, 10);
				selectedExperienceId = getExperience;
				selectedExperienceName = experieneceName;
				for (int i = 0; i < experienceItems.size(); i++) {
					final int id = experienceItems.get(i).getId();
					final String name = experienceItems.get(i).getName();
					experienceLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									for (int i = 0; i < experienceNames.size(); i++) {
										View childAt = experienceLabels
												.getChildAt(i);
										childAt.setPadding(15, 10, 15, 10);
										childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
										((TextView) childAt)
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
									}
									v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									((TextView) v).setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedExperienceId = id;
									selectedExperienceName = name;
								}
							});
				}
				initEflag = false;
			}
		}
		// Major preset on professionLabels: three defaults, with an unmatched value appended at
		// index 3.
		if (!StringUtils.isEmpty(majorName)) {
			for (int i = 0; i < majorItems.size(); i++) {
				if (getMajor == majorItems.get(i).getId()) {
					professionLabels.getChildAt(0).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) professionLabels.getChildAt(0)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					professionLabels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) professionLabels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					professionLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					selectedMajorId = getMajor;
					selectedMajorName = majorName;
					initPflag = true;
				}
			}
			// The 3 here and the index 3 below depend on the three default major items.
			if (!initPflag && majorItems.size() == 3) {
				majorItems.add(new PositionlableBean(majorName,
						getMajor, 1, 0));
				majorNames.add(majorName);
				professionLabels.setArrayListString(majorNames);
				for (int i = 0; i < 3; i++) {
					professionLabels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) professionLabels.getChildAt(i))
							.setTextColor(getResources().getColor(
									R.color.cFF666666));
					professionLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				}
				professionLabels.getChildAt(3).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) professionLabels.getChildAt(3)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				professionLabels.getChildAt(3).setPadding(15, 10, 15, 10);
				selectedMajorId = getMajor;
				selectedMajorName = majorName;
				for (int i = 0; i < majorItems.size(); i++) {
					final int id = majorItems.get(i).getId();
					final String name = majorItems.get(i).getName();
					professionLabels.getChildAt(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									for (int a = 0; a < majorNames.size(); a++) {
										View childAt = professionLabels
												.getChildAt(a);
										childAt.setPadding(15, 10, 15, 10);
										childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
										((TextView) childAt)
												.setTextColor(getResources()
														.getColor(
																R.color.cFF666666));
									}
									v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
									((TextView) v).setTextColor(getResources()
											.getColor(R.color.cFF0DB6D7));
									selectedMajorId = id;
									selectedMajorName = name;
								}
							});
				}
				initPflag = false;
			}
		}
		// The degree preset has no empty-name check and no append. An incoming id that matches
		// none of the five degree items leaves the first label highlighted and selectedDegreeName
		// null. A match stores whatever degreeName the bean carried.
		for (int i = 0; i < degreeItems.size(); i++) {
			if (getDegree == degreeItems.get(i).getId()) {
				eduLabels.getChildAt(0).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) eduLabels.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
				eduLabels.getChildAt(i).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) eduLabels.getChildAt(i))
						.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				eduLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				selectedDegreeId = getDegree;
				selectedDegreeName = degreeName;
			}
		}
	}

	/**
	 * 初始化所有控件
	 * 
	 */
	private void initViews() {
		// Looks up all views from the inflated layout. Must run before any method that touches the
		// label rows or choice views.
		leftBtn = (ImageView) findViewById(R.id.leftBtn);
		SearchPersonConnectBtn = (Button) findViewById(R.id.SearchPersonConnectBtn);
		cityLabels = (LabelsView) findViewById(R.id.city_labels);
		jobCategoryLabels = (LabelsView) findViewById(R.id.JobCategory_labels);
		experienceLabels = (LabelsView) findViewById(R.id.workExperience_labels);
		industryLabels = (LabelsView) findViewById(R.id.industry_labels);
		professionLabels = (LabelsView) findViewById(R.id.professon_labels);
		eduLabels = (LabelsView) findViewById(R.id.eduRequir_labels);
		professionChoice = (TextView) findViewById(R.id.professon_choice);
		positionChoice = (TextView) findViewById(R.id.position_choice);
		workExperienceChoice = (TextView) findViewById(R.id.work_experience);
		cityChoice = (TextView) findViewById(R.id.city_choice);
		industryChoice = (TextView) findViewById(R.id.industry_choice);
	}

	private void initEntityData() {

		// cityItems
		cityItems = new ArrayList<PositionlableBean>();
		cityItems.add(new PositionlableBean("不限", 0, 1, 0));
		cityItems.add(new PositionlableBean("北京", 110000, 1, 0));
		cityItems.add(new PositionlableBean("上海", 310000, 1, 0));
		cityItems.add(new PositionlableBean("广州", 440100, 1, 0));
		cityItems.add(new PositionlableBean("深圳", 440300, 1, 0));
		cityNames = new ArrayList<String>();
		// professionItems
		professionItems = new ArrayList<PositionlableBean>();
		professionItems.add(new PositionlableBean("不限", 0, 4, 0));
		professionItems.add(new PositionlableBean("产品经理", 310102, 4, 0));
		professionItems.add(new PositionlableBean("投资理财顾问", 350601, 4, 0));
		professionItems.add(new PositionlableBean("人事助理", 360101, 4, 0));
		professionNames = new ArrayList<String>();
		// degreeItems
		degreeItems = new ArrayList<PositionlableBean>();
		degreeItems.add(new PositionlableBean("不限", 0, 3, 0));
		degreeItems.add(new PositionlableBean("博士", 10, 3, 0));
		degreeItems.add(new PositionlableBean("硕士", 12, 3, 0));
		degreeItems.add(new PositionlableBean("本科", 13, 3, 0));
		degreeItems.add(new PositionlableBean("专科", 14, 3, 0));
		degreeNames = new ArrayList<String>();
		// experienceItems
		experienceItems = new ArrayList<PositionlableBean>();
		experienceItems.add(new PositionlableBean("不限", 0, 5, 0));
		experienceItems.add(new PositionlableBean("应届生", 9, 5, 0));
		experienceItems.add(new PositionlableBean("1-2年", 1, 5, 0));
		experienceItems.add(new PositionlableBean("3-5年", 3, 5, 0));
		experienceItems.add(new PositionlableBean("6-7年", 6, 5, 0));
		experienceNames = new ArrayList<String>();
		// industryItems
		industryItems = new ArrayList<PositionlableBean>();
		industryItems.add(new PositionlableBean("不限",0,6,0));
		industryItems.add(new PositionlableBean("计算机软件",1109,6,0));
		industryItems.add(new PositionlableBean("互联网",1101,6,0));
		industryItems.add(new PositionlableBean("批发/零售",1223,6,0));
		industryItems.add(new PositionlableBean("机械设备/仪器仪表",1203,6,0));
		industryItems.add(new PositionlableBean("电子/硬件",1117,6,0));
		industryNames = new ArrayList<String>();
		
		majorItems = new ArrayList<PositionlableBean>();
		majorItems.add(new PositionlableBean("不限", 0, 1, 0));
		majorItems.add(new PositionlableBean("财会管理相关类", 107, 1, 0));
		majorItems.add(new PositionlableBean("计算机相关类", 73, 1, 0));
		majorNames = new ArrayList<String>();

		// Names are copied in item order and handed to each label row, which is what keeps child
		// index and item index aligned.
		for (int i = 0; i < cityItems.size(); i++) {
			cityNames.add(cityItems.get(i).getName());
		}
		cityLabels.setArrayListString(cityNames);

		for (int i = 0; i < professionItems.size(); i++) {
			professionNames.add(professionItems.get(i).getName());
		}
		jobCategoryLabels.setArrayListString(professionNames);

		for (int i = 0; i < industryItems.size(); i++) {
			industryNames.add(industryItems.get(i).getName());
		}
		industryLabels.setArrayListString(industryNames);
		
		for (int i = 0; i < experienceItems.size(); i++) {
			experienceNames.add(experienceItems.get(i).getName());
		}
		experienceLabels.setArrayListString(experienceNames);

		for (int i = 0; i < degreeItems.size(); i++) {
			degreeNames.add(degreeItems.get(i).getName());
		}
		eduLabels.setArrayListString(degreeNames);

		for (int i = 0; i < majorItems.size(); i++) {
			majorNames.add(majorItems.get(i).getName());
		}
		professionLabels.setArrayListString(majorNames);
	}

	/**
	 * 设置点击监听
	 * 
	 */
	private void initData() {
		// Wires only the back button, the five dialog-opening views and the search button to
		// onClick. Label clicks go to the per-label listeners set elsewhere.
		leftBtn.setOnClickListener(this);
		professionChoice.setOnClickListener(this);
		positionChoice.setOnClickListener(this);
		workExperienceChoice.setOnClickListener(this);
		cityChoice.setOnClickListener(this);
		industryChoice.setOnClickListener(this);
		SearchPersonConnectBtn.setOnClickListener(this);
	}
	
	private void showCityDialog(){
		// Set before the dialog opens so onItemsSelected routes the result to the city row. The
		// final false means no unlimited option is added.
		currentFilter = FilterType.City;
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1,getString(R.string.company_city),false);
	}

	/**
	 * Sets the default look of the city row: padding on every label, the first label highlighted
	 * and the rest grayed. It then attaches a listener to each label that captures that label's id
	 * and name.
	 */
	private void initLabels(LabelsView label1) {
		for (int i = 0; i < cityNames.size(); i++) {
			label1.getChildAt(i).setPadding(15, 10, 15, 10);
			// Index 0 is highlighted again on every pass, with the same result as doing it once.
			label1.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) label1.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.cFF0DB6D7));
			// The upper bound always holds inside the loop, so only i > 0 decides which labels are
			// grayed.
			if (i > 0 && i < cityNames.size()) {
				label1.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) label1.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			// Captured as finals so each listener keeps the id and name of its own index.
			final int id = cityItems.get(i).getId();
			final String name = cityItems.get(i).getName();
			label1.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// On click, grays every label in the row, then highlights the tapped view and
					// records its captured id and name as the current city choice.
					for (int i = 0; i < cityNames.size(); i++) {
						View childAt = label1.getChildAt(i);
						childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childAt).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);
					selectedCityId = id;
					selectedCityName = name;
				}
			});
		}
	}

	/**
	 * Same default look and click handling as initLabels, applied to the degree row. No dialog
	 * updates this row, so these listeners stay in place.
	 */
	private void initDegreeLabels(LabelsView label2) {
		for (int i = 0; i < degreeNames.size(); i++) {
			label2.getChildAt(i).setPadding(15, 10, 15, 10);
			label2.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) label2.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.cFF0DB6D7));
			if (i > 0 && i < degreeNames.size()) {
				label2.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) label2.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = degreeItems.get(i).getId();
			final String name = degreeItems.get(i).getName();
			label2.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < degreeNames.size(); i++) {
						View childAt = label2.getChildAt(i);
						childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childAt).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);
					selectedDegreeId = id;
					selectedDegreeName = name;
				}
			});
		}
	}
	
	/**
	 * Industry-row counterpart of initLabels. init and onItemsSelected replace these listeners
	 * when a custom industry label is added.
	 */
	private void initIndustyLabels(LabelsView label2) {
		for (int i = 0; i < industryNames.size(); i++) {
			label2.getChildAt(i).setPadding(15, 10, 15, 10);
			label2.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) label2.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.cFF0DB6D7));
			if (i > 0 && i < industryNames.size()) {
				label2.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) label2.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = industryItems.get(i).getId();
			final String name = industryItems.get(i).getName();
			label2.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < industryNames.size(); i++) {
						View childAt = label2.getChildAt(i);
						childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childAt).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);
					selectedIndustryId = id;
					selectedIndustryName = name;
				}
			});
		}
	}

	/**
	 * Profession-row counterpart of initLabels, driven by professionItems on jobCategoryLabels.
	 */
	private void initLabels1(LabelsView label1) {
		for (int i = 0; i < professionNames.size(); i++) {
			label1.getChildAt(i).setPadding(15, 10, 15, 10);
			label1.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) label1.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.cFF0DB6D7));
			if (i > 0 && i < professionNames.size()) {
				label1.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) label1.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = professionItems.get(i).getId();
			final String name = professionItems.get(i).getName();
			label1.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < professionNames.size(); i++) {
						View childAt = label1.getChildAt(i);
						childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childAt).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);
					selectedProfessionId = id;
					selectedProfessionName = name;
				}
			});
		}
	}

	/**
	 * Experience-row counterpart of initLabels, driven by experienceItems.
	 */
	private void initLabels2(LabelsView label2) {
		for (int i = 0; i < experienceNames.size(); i++) {
			label2.getChildAt(i).setPadding(15, 10, 15, 10);
			label2.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) label2.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.cFF0DB6D7));
			if (i > 0 && i < experienceNames.size()) {
				label2.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) label2.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = experienceItems.get(i).getId();
			final String name = experienceItems.get(i).getName();
			label2.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < experienceNames.size(); i++) {
						View childAt = label2.getChildAt(i);
						childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childAt).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);
					selectedExperienceId = id;
					selectedExperienceName = name;
				}
			});
		}
	}

	/**
	 * Major-row counterpart of initLabels, driven by majorItems on professionLabels.
	 */
	private void initLabels3(LabelsView label3) {
		for (int i = 0; i < majorNames.size(); i++) {
			label3.getChildAt(i).setPadding(15, 10, 15, 10);
			label3.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) label3.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.cFF0DB6D7));
			if (i > 0 && i < majorNames.size()) {
				label3.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) label3.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = majorItems.get(i).getId();
			final String name = majorItems.get(i).getName();
			label3.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < majorNames.size(); i++) {
						View childAt = label3.getChildAt(i);
						childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childAt).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);
					selectedMajorId = id;
					selectedMajorName = name;
				}
			});
		}
	}
	/**
	 * Creates a dialog of the given kind over the given dictionary and sets its title. When
	 * hasNoLimit is true it adds an unlimited option. It registers this activity so the pick comes
	 * back to onItemsSelected, which relies on the caller having set currentFilter first.
	 */
	private void showDictDialog(DictDialogType type, DictType dictType, String title, boolean hasNoLimit) {
		IDictDialog iDictDialog = DictDialogFactory.create(type,
				this, dictType);

		iDictDialog.setTitle(title);
		if (hasNoLimit) {
			iDictDialog.addUnlimitedOption();
		}

		iDictDialog.setOnItemsSelectedListener(this);
		iDictDialog.show();
	}
	
	@Override
	public void onItemsSelected(DictItem... items) {
		// The last item is taken as the chosen entry, so the dialog must return at least one item.
		// With an empty array the index is -1 and the access throws.
		DictItem levelThreeItem = items[items.length - 1];
		String name = "";
		switch(currentFilter) {
		case City:
			// City only: when the chosen entry's name equals ALL_LABEL, the label shows the first
			// item's name instead. The stored code still comes from the last item.
			if (ALL_LABEL.equals(levelThreeItem.name)) {
				name = items[0].name;
			} else {
				name = levelThreeItem.name;
			}
			// 已追加过自定义标签
			if (cityNames.size() == 6) {
				for (int i = 0; i < cityNames.size() - 1; i++) {
					// Searches only the five defaults, indexes 0 to 4. A code found there
					// highlights that default and grays the custom label at 5.
					if (cityItems.get(i).getId() == levelThreeItem.code) {
						cityLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						selectedCityId = levelThreeItem.code;
						((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						cityLabels.getChildAt(5).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int j = 0; j < 5; j++) {
							if(j != i){
								cityLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) cityLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						flag = true;
					}
				}
				// No default matches, so the custom entry at index 5 is replaced and the row is
				// rebuilt, which keeps at most one custom label. Example: with a custom label at
				// 5, picking another unlisted city swaps it; picking code 310000 highlights index
				// 2 and leaves index 5 grayed but still present.
				if (!flag) {
					// Remove then add keeps the custom entry at index 5. cityItems gets the same
					// change so the name and item lists stay aligned.
					cityNames.remove(5);
					cityNames.add(name);
					cityItems.remove(5);
					cityItems.add(new PositionlableBean(name, levelThreeItem.code, 1, 1));
					selectedCityId = levelThreeItem.code;
					cityLabels.setArrayListString(cityNames);
					cityLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 5; j++) {
						cityLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				// Reset so the next pick starts unmatched. The name and code are recorded
				// whichever path ran.
				flag = false;
				selectedCityName = name;
				selectedCityId = levelThreeItem.code;
			}
			// Size 5 means only the defaults are shown. A matching code highlights that default;
			// otherwise the pick is appended as a sixth label at index 5.
			if (cityNames.size() == 5) {
				// 仅有默认标签
				for (int i = 0; i < cityNames.size(); i++) {
					if (cityItems.get(i).getId() == levelThreeItem.code) {
						selectedCityId = levelThreeItem.code;
						cityLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF0DB6D7));
						for (int j = 0; j < cityNames.size(); j++) {
							if (j != i) {
								cityLabels.getChildAt(j).setBackgroundResource(
										R.drawable.gray_rectang_shape);
								((TextView) cityLabels.getChildAt(j)).setTextColor(getResources()
										.getColor(R.color.cFF666666));
							}
						}
						flag2 = true;
					}
				}
				if (!flag2) {
					cityNames.add(name);
					cityItems.add(new PositionlableBean(name,
							levelThreeItem.code, 1, 1));
					selectedCityId = levelThreeItem.code;
					cityLabels.setArrayListString(cityNames);
					cityLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 5; j++) {
						cityLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flag2 = false;
				selectedCityName = name;
				selectedCityId = levelThreeItem.code;
			}
			// Rebinds every city label after any change, so each listener captures the id and name
			// now at its index. The listener at index 5 therefore follows the current custom
			// entry.
			for (int i = 0; i < cityNames.size(); i++) {
				cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = cityItems.get(i).getId();
				final String cityName2 = cityItems.get(i).getName();
				cityLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int a = 0; a < cityNames.size(); a++) {
									View childAt = cityLabels
											.getChildAt(a);
									childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) childAt)
											.setTextColor(getResources()
													.getColor(
															R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources()
										.getColor(R.color.cFF0DB6D7));
								selectedCityId = id;
								selectedCityName = cityName2;
							}
						});
			}
			break;
		// Industry results follow the city logic with six defaults and the custom label at index
		// 6. They use the chosen item's own name, with no ALL_LABEL check.
		case Industy:
			// 已追加过自定义标签
			if (industryNames.size() == 7) {
				for (int i = 0; i < industryNames.size() - 1; i++) {
					if (industryItems.get(i).getId() == levelThreeItem.code) {
						industryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						industryLabels.getChildAt(6).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int j = 0; j < 6; j++) {
							if(j != i){
								industryLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) industryLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						flagI1 = true;
					}
				}
				if (!flagI1) {
					// Replaces the seventh entry in both lists. The new item takes the chosen
					// code, so a later click on that label stores it.
					industryNames.remove(6);
					industryNames.add(levelThreeItem.name);
					industryItems.remove(6);
					industryItems.add(new PositionlableBean(
							levelThreeItem.name, levelThreeItem.code, 5, 1));
					industryLabels.setArrayListString(industryNames);
					industryLabels.getChildAt(6).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(6)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 6; j++) {
						industryLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flagI1 = false;
				selectedIndustryId = levelThreeItem.code;
				selectedIndustryName = levelThreeItem.name;
			}
			// Only the defaults are shown. A code among the six defaults highlights it; otherwise
			// the pick becomes the seventh label.
			if (industryNames.size() == 6) {
				// 仅有默认标签
				for (int i = 0; i < industryNames.size(); i++) {
					if (industryItems.get(i).getId() == levelThreeItem.code) {
						industryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int j = 0; j < industryNames.size(); j++) {
							if (j != i) {
								industryLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) industryLabels.getChildAt(j)).setTextColor(getResources()
										.getColor(R.color.cFF666666));
							}
						}
						flagI2 = true;
					}
				}
				if (!flagI2) {
					industryNames.add(levelThreeItem.name);
					industryItems.add(new PositionlableBean(
							levelThreeItem.name, levelThreeItem.code, 6, 1));
					industryLabels.setArrayListString(industryNames);
					industryLabels.getChildAt(6).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(6)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 6; j++) {
						industryLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flagI2 = false;
				selectedIndustryId = levelThreeItem.code;
				selectedIndustryName = levelThreeItem.name;
			}
			// Rebinding as in the city case, over the industry row.
			for (int i = 0; i < industryNames.size(); i++) {
				industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = industryItems.get(i).getId();
				final String name2 = industryItems.get(i).getName();
				industryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int a = 0; a < industryNames.size(); a++) {
									View childAt = industryLabels
											.getChildAt(a);
									childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) childAt)
											.setTextColor(getResources()
													.getColor(
															R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources()
										.getColor(R.color.cFF0DB6D7));
								selectedIndustryId = id;
								selectedIndustryName = name2;
							}
						});
			}
			break;
		// Profession results update jobCategoryLabels, with four defaults and the custom label at
		// index 4.
		case Jobtype:
			// 已追加过自定义标签
			if (professionNames.size() == 5) {
				for (int i = 0; i < professionNames.size() - 1; i++) {
					if (professionItems.get(i).getId() == levelThreeItem.code) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						jobCategoryLabels.getChildAt(4).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int j = 0; j < 4; j++) {
							if(j != i){
								jobCategoryLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) jobCategoryLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						flagJ1 = true;
					}
				}
				if (!flagJ1) {
					professionNames.remove(4);
					professionNames.add(levelThreeItem.name);
					professionItems.remove(4);
					professionItems.add(new PositionlableBean(
							levelThreeItem.name, levelThreeItem.code, 4, 1));
					jobCategoryLabels.setArrayListString(professionNames);
					jobCategoryLabels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 4; j++) {
						jobCategoryLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flagJ1 = false;
				selectedProfessionId = levelThreeItem.code;
				selectedProfessionName = levelThreeItem.name;
			}
			// Only the four defaults are shown. A match is highlighted in place; otherwise the
			// pick is appended at index 4.
			if (professionNames.size() == 4) {
				// 仅有默认标签
				for (int i = 0; i < professionNames.size(); i++) {
					if (professionItems.get(i).getId() == levelThreeItem.code) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int j = 0; j < professionNames.size(); j++) {
							if (j != i) {
								jobCategoryLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) jobCategoryLabels.getChildAt(j)).setTextColor(getResources()
										.getColor(R.color.cFF666666));
							}
						}
						flagJ2 = true;
					}
				}
				if (!flagJ2) {
					professionNames.add(levelThreeItem.name);
					professionItems.add(new PositionlableBean(
							levelThreeItem.name, levelThreeItem.code, 4, 1));
					jobCategoryLabels.setArrayListString(professionNames);
					jobCategoryLabels.getChildAt(4).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 4; j++) {
						jobCategoryLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flagJ2 = false;
				selectedProfessionId = levelThreeItem.code;
				selectedProfessionName = levelThreeItem.name;
			}
			for (int i = 0; i < professionNames.size(); i++) {
				jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = professionItems.get(i).getId();
				final String name2 = professionItems.get(i).getName();
				jobCategoryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int a = 0; a < professionNames.size(); a++) {
									View childAt = jobCategoryLabels
											.getChildAt(a);
									childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) childAt)
											.setTextColor(getResources()
													.getColor(
															R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources()
										.getColor(R.color.cFF0DB6D7));
								selectedProfessionId = id;
								selectedProfessionName = name2;
							}
						});
			}
			break;
		case Salery:
			
			break;
		// Experience results use the same matching and replacement rules as the city row: five
		// defaults and the custom label at index 5.
		case Exp:
			// 已追加过自定义标签
			if (experienceNames.size() == 6) {
				for (int i = 0; i < experienceNames.size() - 1; i++) {
					if (experienceItems.get(i).getId() == levelThreeItem.code) {
						experienceLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						experienceLabels.getChildAt(5).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int j = 0; j < 5; j++) {
							if(j != i){
								experienceLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) experienceLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						flagE1 = true;
					}
				}
				if (!flagE1) {
					experienceNames.remove(5);
					experienceNames.add(levelThreeItem.name);
					experienceItems.remove(5);
					experienceItems.add(new PositionlableBean(
							levelThreeItem.name, levelThreeItem.code, 5, 1));
					experienceLabels.setArrayListString(experienceNames);
					experienceLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 5; j++) {
						experienceLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) experienceLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flagE1 = false;
				selectedExperienceId = levelThreeItem.code;
				selectedExperienceName = levelThreeItem.name;
			}
			// Only the five defaults are shown. A match is highlighted in place; otherwise the
			// pick is appended at index 5.
			if (experienceNames.size() == 5) {
				// 仅有默认标签
				for (int i = 0; i < experienceNames.size(); i++) {
					if (experienceItems.get(i).getId() == levelThreeItem.code) {
						experienceLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int j = 0; j < experienceNames.size(); j++) {
							if (j != i) {
								experienceLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) experienceLabels.getChildAt(j)).setTextColor(getResources()
										.getColor(R.color.cFF666666));
							}
						}
						flagE2 = true;
					}
				}
				if (!flagE2) {
					experienceNames.add(levelThreeItem.name);
					experienceItems.add(new PositionlableBean(
							levelThreeItem.name, levelThreeItem.code, 5, 1));
					experienceLabels.setArrayListString(experienceNames);
					experienceLabels.getChildAt(5).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) experienceLabels.getChildAt(5)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 5; j++) {
						experienceLabels.getChildAt(j).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) experienceLabels.getChildAt(j)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
					}
				}
				flagE2 = false;
				selectedExperienceId = levelThreeItem.code;
				selectedExperienceName = levelThreeItem.name;
			}
			for (int i = 0; i < experienceNames.size(); i++) {
				experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = experienceItems.get(i).getId();
				final String name2 = experienceItems.get(i).getName();
				experienceLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int a = 0; a < experienceNames.size(); a++) {
									View childAt = experienceLabels
											.getChildAt(a);
									childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) childAt)
											.setTextColor(getResources()
													.getColor(
															R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources()
										.getColor(R.color.cFF0DB6D7));
								selectedExperienceId = id;
								selectedExperienceName = name2;
							}
						});
			}
			break;
		// Major results update professionLabels, with three defaults and the custom label at index
		// 3. flagC1 and flagC2 are the match flags for the two size branches.
		case Marjor:
			// 已追加过自定义标签
			if (majorNames.size() == 4) {
				for (int i = 0; i < majorNames.size() - 1; i++) {
					if (majorItems.get(i).getId() == levelThreeItem.code) {
						professionLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) professionLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF0DB6D7));
						professionLabels.getChildAt(3).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) professionLabels.getChildAt(3)).setTextColor(getResources()
								.getColor(R.color.cFF666666));
						for (int j = 0; j < 3; j++) {
							if (j != i) {
								professionLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) professionLabels.getChildAt(j)).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
						}
						flagC1 = true;
					}
				}
				if (!flagC1) {
					majorNames.remove(3);
					majorNames.add(levelThreeItem.name);
					majorItems.remove(3);
					majorItems.add(new PositionlableBean(levelThreeItem.name,
							levelThreeItem.code, 1, 1));
					professionLabels.setArrayListString(majorNames);
					professionLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) professionLabels.getChildAt(3)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 3; j++) {
						professionLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) professionLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				flagC1 = false;
				selectedMajorId = levelThreeItem.code;
				selectedMajorName = levelThreeItem.name;
			}
			// Only the three defaults are shown, so a pick is matched in place or appended at
			// index 3. Example: code 73 sits at index 2, so that label is highlighted and the list
			// stays at three.
			if (majorNames.size() == 3) {
				// 仅有默认标签
				for (int i = 0; i < majorNames.size(); i++) {
					if (majorItems.get(i).getId() == levelThreeItem.code) {
						professionLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) professionLabels.getChildAt(i)).setTextColor(getResources()
								.getColor(R.color.cFF0DB6D7));
						for (int j = 0; j < majorNames.size(); j++) {
							if (j != i) {
								professionLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) professionLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						flagC2 = true;
					}
				}
				if (!flagC2) {
					majorNames.add(levelThreeItem.name);
					majorItems.add(new PositionlableBean(levelThreeItem.name,
							levelThreeItem.code, 1, 1));
					professionLabels.setArrayListString(majorNames);
					professionLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) professionLabels.getChildAt(3)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < 3; j++) {
						professionLabels.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) professionLabels.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				flagC2 = false;
				selectedMajorId = levelThreeItem.code;
				selectedMajorName = levelThreeItem.name;
			}
			// Rebinding as in the city case, over the major row.
			for (int i = 0; i < majorNames.size(); i++) {
				professionLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = majorItems.get(i).getId();
				final String name2 = majorItems.get(i).getName();
				professionLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int a = 0; a < majorNames.size(); a++) {
									View childAt = professionLabels.getChildAt(a);
									childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) childAt)
											.setTextColor(getResources()
													.getColor(
															R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources()
										.getColor(R.color.cFF0DB6D7));
								selectedMajorId = id;
								selectedMajorName = name2;
							}
						});
			}
			break;
		case Type:
			
			break;
		}
		
	}
	
	/**
	 * Job-category dialog using the third-level dialog kind with an unlimited option; results go
	 * to the Jobtype case.
	 */
	private void showJobTypeDialog(){
		currentFilter = FilterType.Jobtype;
		showDictDialog(DictDialogType.THIRD_DICT_DIALOG, DictType.POSITION_FUNCTION,"职位类别", true);
	}
	
	/**
	 * Major dialog using the secondary dialog kind with an unlimited option; results go to the
	 * Marjor case.
	 */
	private void showMajorDialog(){
		currentFilter = FilterType.Marjor;
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.ASSETS_STU_MAJOR,"相关专业", true);
	}
	
	/**
	 * Builds its dialog directly instead of through showDictDialog, so no unlimited option is
	 * offered. Results go to the Industy case.
	 */
	private void showIndustryDialog(){
		currentFilter = FilterType.Industy;
		IDictDialog iDictDialog = DictDialogFactory.create(
		          DictDialogType.SECONDARY_DICT_DIALOG, this, DictType.INDUSTRY);
		        iDictDialog.setOnItemsSelectedListener(this);
		        iDictDialog.setTitle(getString(R.string.company_industy));
		        iDictDialog.show();
	}
	
	/**
	 * Single-level dialog over the work-year dictionary with an unlimited option; results go to
	 * the Exp case.
	 */
	private void showExperienceDialog(){
		currentFilter = FilterType.Exp;
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.WORKYEAR, "工作经验", true);
	}
	
	/**
	 * Copies all twelve selection fields into the bean whether or not the user changed them.
	 * Untouched rows send id 0, and the name from init or null.
	 */
	private void submitSearch(PersonConnectBean bean) {
		bean.industry = selectedIndustryId;
		bean.industryName = selectedIndustryName;
		bean.city = selectedCityId;
		bean.cityName = selectedCityName;
		bean.profession = selectedProfessionId;
		bean.professionName = selectedProfessionName;
		bean.degree = selectedDegreeId;
		bean.degreeName = selectedDegreeName;
		bean.major = selectedMajorId;
		bean.majorName = selectedMajorName;
		bean.experience = selectedExperienceId;
		bean.experienceName = selectedExperienceName;
		
		// Subscribers to PersonConnectBean on the default EventBus receive this same object.
		// finish then closes the screen without returning an activity result.
		EventBus.getDefault().post(bean);
		finish();
	}
}
