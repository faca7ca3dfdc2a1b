/*
 * Lets the user edit or add one job-subscription filter for full-time, part-time or internship
 * work and sends it to the server. onCreate reads the user type, then loadFilters takes the first
 * stored filter of each kind from the app-wide list, or builds a placeholder with id -1. initViews
 * builds the tabs, picks the starting tab and fills the labels, and bindListeners wires a
 * dictionary dialog to each label. Each dialog choice writes a code into the matching
 * FilterInfoBean and a name into its label, and updateGoonButton recolours the continue button by
 * whether the current tab's labels are all filled. The continue button submits only the current
 * tab's filter through submitFilter, which picks the update or add endpoint from the filter id and
 * finishes with RESULT_OK on success.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.dictdialog.BaseDictDialog.OnItemClickListener;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

public class GoudaChanceChangeConditionUI extends BaseCustomTitleActivity {

	TabHost tabHost;
	Button goonButton;

	TextView cityText;
	TextView professionText;
	TextView jobTypeText;
	TextView salaryText;
	TextView experienceText;

	TextView partTimeCityText;
	TextView partTimeProfessionText;
	TextView salarySettlingText;// 结算周期
	
	TextView internCityText;
	TextView internProfessionText;
	TextView internJobTypeText;
	TextView internSalaryText;
	
	private EditText fullTimeKeywordEdit;
	private EditText partTimeKeywordEdit;
	private EditText internKeywordEdit;

	FilterInfoBean fullTimeFilter;// 全职
	FilterInfoBean partTimeFilter;// 兼职
	FilterInfoBean internFilter;// 实习
	
	/**
	 * The same list object held by CytavoApp, not a copy; it is only read here, to split filters
	 * by type, choose the starting tab and decide the title.
	 */
	ArrayList<MessageIndexBean> subscribedConditions;
	
	/**
	 * Condition type from the caller's current_condition_type extra, 0 when absent; compared with
	 * the ChanceSwitchFilterUI filter types and GoudaChanceUI.CONDITION_TYPE_ALL to choose the
	 * starting tab.
	 */
	int initialConditionType;
	
	/**
	 * Holds the user type from UserTypeManager; the internship tab is added only while this is 0,
	 * so any other value hides that tab and skips it when the starting tab is chosen.
	 */
	int internshipDisabled = 0;

	/**
	 * Fills all three filter fields before any view is touched, since initViews and every listener
	 * dereference them without null checks.
	 */
	private void loadFilters() {
		initialConditionType = getIntent().getIntExtra("current_condition_type", 0);
		subscribedConditions = CytavoApp.getInstance().messageIndexes;

		// 分离出全职、兼职和实习这三种订阅条件
		if (subscribedConditions != null && subscribedConditions.size() > 0) {
			// When several stored filters share a type, only the first in list order is kept for
			// editing; entries of any other type are ignored.
			for (MessageIndexBean index : subscribedConditions) {
				if (index.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {// 全职
					if (fullTimeFilter == null)
						fullTimeFilter = index.getFilterInfo();
				} else if (index.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {// 兼职
					if (partTimeFilter == null)
						partTimeFilter = index.getFilterInfo();
				} else if (index.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {// 实习
					if (internFilter == null)
						internFilter = index.getFilterInfo();
				}
			}
		}
		
		// Placeholder filters carry id -1, which initViews uses to leave the layout's label text
		// alone and submitFilter sends to the add path because it is not above 0. Type 0 is
		// replaced with the tab's real type in the continue handler before submitting.
		if (fullTimeFilter == null) {// 创建一个空的filter
			fullTimeFilter = new FilterInfoBean();
			fullTimeFilter.setFilterId(-1);
			fullTimeFilter.setFilterType(0);
			fullTimeFilter.setCity("0");
			fullTimeFilter.setProfession("0");
			fullTimeFilter.setSalary("0");
			fullTimeFilter.setEducationLevel("0");
			fullTimeFilter.setExperience("0");
			fullTimeFilter.setJobType("0");
			fullTimeFilter.setSalaryUnit("0");
			fullTimeFilter.setPartTimeProfession("0");
			fullTimeFilter.setSalarySettling("0");
			fullTimeFilter.setCompanyQuality("0");
			fullTimeFilter.setPartTimeProfessionName("不限");
			fullTimeFilter.setProfessionName("不限");
			fullTimeFilter.setExperienceName("不限");
			fullTimeFilter.setCityName("不限");
			fullTimeFilter.setEducationLevelName("不限");
			fullTimeFilter.setJobTypeName("不限");
			fullTimeFilter.setCompanyQualityName("不限");
			fullTimeFilter.setSalarySettlingName("不限");
		}
		// Built the same way as the full-time placeholder, field for field.
		if (partTimeFilter == null) {// 创建一个空
			partTimeFilter = new FilterInfoBean();
			partTimeFilter.setFilterId(-1);
			partTimeFilter.setFilterType(0);
			partTimeFilter.setCity("0");
			partTimeFilter.setProfession("0");
			partTimeFilter.setSalary("0");
			partTimeFilter.setEducationLevel("0");
			partTimeFilter.setExperience("0");
			partTimeFilter.setJobType("0");
			partTimeFilter.setSalaryUnit("0");
			partTimeFilter.setPartTimeProfession("0");
			partTimeFilter.setSalarySettling("0");
			partTimeFilter.setCompanyQuality("0");
			partTimeFilter.setPartTimeProfessionName("不限");
			partTimeFilter.setProfessionName("不限");
			partTimeFilter.setExperienceName("不限");
			partTimeFilter.setCityName("不限");
			partTimeFilter.setEducationLevelName("不限");
			partTimeFilter.setJobTypeName("不限");
			partTimeFilter.setCompanyQualityName("不限");
			partTimeFilter.setSalarySettlingName("不限");
		}
		if (internFilter == null) {// 创建一个空
			internFilter = new FilterInfoBean();
			internFilter.setFilterId(-1);
			internFilter.setFilterType(0);
			internFilter.setCity("0");
			internFilter.setProfession("0");
			internFilter.setSalary("0");
			internFilter.setEducationLevel("0");
			internFilter.setExperience("0");
			internFilter.setJobType("0");
			internFilter.setSalaryUnit("0");
			internFilter.setPartTimeProfession("0");
			internFilter.setSalarySettling("0");
			internFilter.setCompanyQuality("0");
			internFilter.setPartTimeProfessionName("不限");
			internFilter.setProfessionName("不限");
			internFilter.setExperienceName("不限");
			internFilter.setCityName("不限");
			internFilter.setEducationLevelName("不限");
			internFilter.setJobTypeName("不限");
			internFilter.setCompanyQualityName("不限");
			internFilter.setSalarySettlingName("不限");
		}
	}

	/**
	 * Must run after setContentView and loadFilters: it looks views up by id and reads the filter
	 * fields and initialConditionType.
	 */
	private void initViews() {
		
		goonButton = (Button) findViewById(R.id.btnGoon);
		
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// A TabHost found by id needs setup() before tabs can be added to it.
		tabHost.setup();
		
		View quanzhiIndicator = LayoutInflater.from(this).inflate(R.layout.tab_chance_indicator, null);
		((TextView)quanzhiIndicator.findViewById(R.id.tvType)).setText("全职");
		View jianzhiIndicator = LayoutInflater.from(this).inflate(R.layout.tab_chance_indicator, null);
		((TextView)jianzhiIndicator.findViewById(R.id.tvType)).setText("兼职");
		View shixiIndicator = LayoutInflater.from(this).inflate(R.layout.tab_chance_indicator, null);
		((TextView)shixiIndicator.findViewById(R.id.tvType)).setText("实习");
		
		tabHost.addTab(tabHost.newTabSpec("quanzhi").setIndicator(quanzhiIndicator).setContent(R.id.tabQuanzhi));
		tabHost.addTab(tabHost.newTabSpec("jianzhi").setIndicator(jianzhiIndicator).setContent(R.id.tabJianzhi));
		
		// The first tab added becomes current, so full-time is the default whenever no branch
		// below picks another; for example an internship request from a user with a nonzero type
		// stays on full-time.
		if (internshipDisabled == 0) {
			tabHost.addTab(tabHost.newTabSpec("shixi").setIndicator(shixiIndicator).setContent(R.id.tabShixi));
			if(initialConditionType == ChanceSwitchFilterUI.FILTER_TYPE_INTERN){
				tabHost.setCurrentTabByTag("shixi");
			}
		}
		
		// With nothing subscribed the screen is for adding, so the title given to setContentView
		// is replaced.
		if(subscribedConditions == null || subscribedConditions.size() == 0){
			titleTextView.setText("新增职位订阅条件");
		}
		
		if(initialConditionType == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME){
			tabHost.setCurrentTabByTag("quanzhi");
		}else if(initialConditionType == GoudaChanceUI.CONDITION_TYPE_ALL){
			// For the all-types request the tab follows what is subscribed, in priority full-time,
			// then internship if that tab exists, then part-time. Example: one part-time and two
			// internship filters select the internship tab when the user type is 0, and part-time
			// otherwise.
			if(subscribedConditions != null && subscribedConditions.size() > 0){
				int quanzhiCount = 0;
				int shixiCount = 0;
				int jianzhiCount = 0;
				for (MessageIndexBean index : subscribedConditions) {
					if (index.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {// 全职
						quanzhiCount++;
					} else if (index.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {// 兼职
						jianzhiCount++;
					} else if (index.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {// 实习
						shixiCount++;
					}
				}
				if (quanzhiCount > 0) {
					tabHost.setCurrentTabByTag("quanzhi");
				} else if(shixiCount > 0 && internshipDisabled == 0) {
					tabHost.setCurrentTabByTag("shixi");
				} else if(jianzhiCount > 0) {
					tabHost.setCurrentTabByTag("jianzhi");
				} else {
					tabHost.setCurrentTabByTag("quanzhi");
				}
			}else{
				tabHost.setCurrentTabByTag("quanzhi");
			}
		}else if(initialConditionType == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME){
			tabHost.setCurrentTabByTag("jianzhi");
		}

		cityText = (TextView)findViewById(R.id.tvQuanzhiCity);
		professionText = (TextView)findViewById(R.id.tvQuanzhiProfession);
		jobTypeText = (TextView)findViewById(R.id.tvQuanzhiJobType);
		salaryText = (TextView)findViewById(R.id.tvQuanzhiSalary);
		experienceText = (TextView)findViewById(R.id.tvQuanzhiExperience);
		fullTimeKeywordEdit = (EditText)findViewById(R.id.tvQuanzhiKeyword);
		
		partTimeCityText = (TextView)findViewById(R.id.tvJianzhiCity);
		partTimeProfessionText = (TextView)findViewById(R.id.tvJianzhiProfession);
		salarySettlingText = (TextView)findViewById(R.id.tvJianzhiSalarySettling);
		partTimeKeywordEdit = (EditText)findViewById(R.id.tvJianzhiKeyword);
		
		internCityText = (TextView)findViewById(R.id.tvShixiCity);
		internProfessionText = (TextView)findViewById(R.id.tvShixiProfession);
		internJobTypeText = (TextView)findViewById(R.id.tvShixiJobType);
		internSalaryText = (TextView)findViewById(R.id.tvShixiSalary);
		internKeywordEdit = (EditText)findViewById(R.id.tvShixiKeyword);
		
		//全职
		if(fullTimeFilter.getFilterId() != -1){
			// Stored filters show their saved names; placeholders keep whatever text the layout
			// gives the labels, and that text decides whether the continue button starts green.
			cityText.setText(fullTimeFilter.getCityName());
			professionText.setText(fullTimeFilter.getProfessionName());
			jobTypeText.setText(fullTimeFilter.getJobTypeName());
			salaryText.setText(fullTimeFilter.getSalaryName());
			experienceText.setText(fullTimeFilter.getExperienceName());
		}
		//兼职
		if(partTimeFilter.getFilterId() != -1){
			// The part-time category label shows partTimeProfessionName, the name paired with the
			// code the part-time category dialog writes.
			partTimeCityText.setText(partTimeFilter.getCityName());
			partTimeProfessionText.setText(partTimeFilter.getPartTimeProfessionName());
			salarySettlingText.setText(partTimeFilter.getSalarySettlingName());
		}
		//实习
		if(internFilter.getFilterId() != -1){
			internCityText.setText(internFilter.getCityName());
			internProfessionText.setText(internFilter.getProfessionName());
			internJobTypeText.setText(internFilter.getJobTypeName());
			// The internship salary label is rebuilt from the unit and salary codes rather than
			// read from a stored name, so it matches the text the salary dialog writes.
			internSalaryText.setText(formatSalary(internFilter.getSalaryUnit(), internFilter.getSalary()));
		}
		
		// Sets the button colour for the starting tab before any listener exists.
		updateGoonButton();

	}

	/**
	 * Needs initViews to have found every view first, since each listener is set on a field it
	 * assigned.
	 */
	private void bindListeners() {
		
		goonButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same completeness check that colours the button also blocks submission, so a
				// gray button does nothing.
				if (!updateGoonButton()) {
					return;
				}
				// Only the visible tab's filter is sent; edits on other tabs stay in their beans
				// unsent. The type is written first because placeholders carry type 0, and an
				// empty keyword box is sent as an empty string, replacing any keyword the stored
				// filter had.
				if(tabHost.getCurrentTabTag().contentEquals("quanzhi")){//全职
					fullTimeFilter.setFilterType(ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME);
					if (!StringUtils.isEmpty(fullTimeKeywordEdit.getText().toString())) {
						fullTimeFilter.setKeyword(fullTimeKeywordEdit.getText().toString());
					} else {
						fullTimeFilter.setKeyword("");
					}
					submitFilter(fullTimeFilter);
				}else if(tabHost.getCurrentTabTag().contentEquals("jianzhi")){//兼职
					partTimeFilter.setFilterType(ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME);
					if (!StringUtils.isEmpty(partTimeKeywordEdit.getText().toString())) {
						partTimeFilter.setKeyword(partTimeKeywordEdit.getText().toString());
					} else {
						partTimeFilter.setKeyword("");
					}
					submitFilter(partTimeFilter);
				}else if(tabHost.getCurrentTabTag().contentEquals("shixi")){//实习
					internFilter.setFilterType(ChanceSwitchFilterUI.FILTER_TYPE_INTERN);
					if (!StringUtils.isEmpty(internKeywordEdit.getText().toString())) {
						internFilter.setKeyword(internKeywordEdit.getText().toString());
					} else {
						internFilter.setKeyword("");
					}
					submitFilter(internFilter);
				}
				
				// Runs on every click that passes the completeness check, whichever tab is current
				// and however the request turns out.
				AppPreferences ap = AppPreferences.getInstance(mContext.getApplicationContext());
				ap.saveSpecialCardShownTime();
			}
		});
		
		//全职
		cityText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label's current text is passed to the factory with the dictionary type; the
				// chosen item's numeric code goes into the filter as a string and its name into
				// the label, then the button state is recomputed. The other label dialogs follow
				// the same pattern.
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.CITY1, cityText.getText().toString());// 加对话框
				dialog.setTitle("工作城市");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						fullTimeFilter.setCity(String.valueOf(item.code));
						cityText.setText(item.name);

						updateGoonButton();
					}
				});

				dialog.show();
			}
		});
		
		professionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.INDUSTRY, professionText.getText().toString());// 加对话框
				dialog.setTitle("从事行业");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						fullTimeFilter.setProfession(String.valueOf(item.code));
						professionText.setText(item.name);
						updateGoonButton();

					}
				});
				dialog.show();
			}
		});

		jobTypeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Job type dialogs, here and on the internship tab, get no unlimited option,
				// unlike the other dialogs.
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.THIRD_DICT_DIALOG, mContext,
						DictType.POSITION_FUNCTION, jobTypeText.getText().toString());
				dialog.setTitle("职位类别");
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						fullTimeFilter.setJobType(String.valueOf(item.code));
						jobTypeText.setText(item.name);
						updateGoonButton();
					}
				});

				dialog.show();
			}
		});

		salaryText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictType.SALARY, salaryText.getText().toString());
				// 加对话框
				dialog.setTitle(" 薪资范围");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						fullTimeFilter.setSalary(String.valueOf(item.code));
						salaryText.setText(item.name);

						updateGoonButton();
					}
				});

				dialog.show();
			}
		});

		experienceText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictType.WORKYEAR, experienceText.getText().toString());
				// 加对话框
				dialog.setTitle(" 工作经验");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						fullTimeFilter.setExperience(String.valueOf(item.code));
						experienceText.setText(item.name);

						updateGoonButton();
					}
				});
				dialog.show();
			}
		});
		
		//兼职
		partTimeCityText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.CITY1, partTimeCityText.getText().toString());
				dialog.setTitle("工作城市");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						partTimeFilter.setCity(String.valueOf(item.code));
						partTimeCityText.setText(item.name);

						updateGoonButton();
					}
				});

				dialog.show();
			}
		});
		
		partTimeProfessionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The part-time category and settlement dialogs are created without the label's
				// current text.
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.PARTTIMEJOB);
				dialog.setTitle("兼职类别");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						partTimeFilter.setPartTimeProfession(String.valueOf(item.code));
						partTimeProfessionText.setText(item.name);
						updateGoonButton();

					}
				});
				dialog.show();
			}
		});
		
		salarySettlingText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictType.PARTJIESUAN);
				dialog.setTitle("结算周期");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						partTimeFilter.setSalarySettling(String.valueOf(item.code));
						salarySettlingText.setText(item.name);
						updateGoonButton();

					}
				});
				dialog.show();
			}
		});
		

		//实习
		internCityText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.CITY1, internCityText.getText().toString());// 加对话框
				dialog.setTitle("工作城市");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						internFilter.setCity(String.valueOf(item.code));
						internCityText.setText(item.name);

						updateGoonButton();
					}
				});

				dialog.show();
			}
		});

		internProfessionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.INDUSTRY, internProfessionText.getText().toString());// 加对话框
				dialog.setTitle("从事行业");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						internFilter.setProfession(String.valueOf(item.code));
						internProfessionText.setText(item.name);
						updateGoonButton();

					}
				});
				dialog.show();
			}
		});
		
		internJobTypeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.THIRD_DICT_DIALOG, mContext,
						DictType.POSITION_FUNCTION, internJobTypeText.getText().toString());
				dialog.setTitle("职位类别");
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						internFilter.setJobType(String.valueOf(item.code));
						internJobTypeText.setText(item.name);
						updateGoonButton();
					}
				});
				dialog.show();
			}
		});
		
		internSalaryText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The internship salary dictionary returns either a concrete salary or a per-unit
				// entry, so the handler below maps each item onto both salaryUnit and salary.
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.PRACTICE_SALARY2, internSalaryText.getText().toString());// 加对话框
				dialog.setTitle("薪资要求");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						String salary = "不限";
						// Code 0 sets both salary and unit to 0.
						if (item.code == 0) {
							internFilter.setSalary("0");
							internFilter.setSalaryUnit("0");
							salary = "不限";
						} else {
							// Codes -2 and -4 store salary 0 with unit 2 or 4 and get fixed
							// labels, the same ones formatSalary produces for those pairs; other
							// codes keep the item's own code and name with unit 0.
							if (item.code == -2) {
								internFilter.setSalaryUnit("2");
								internFilter.setSalary("0");
								salary = "日薪不限";
							}else if (item.code == -4) {
								internFilter.setSalaryUnit("4");
								internFilter.setSalary("0");
								salary = "月薪不限";
							}else{
								internFilter.setSalaryUnit("0");
								internFilter.setSalary(String.valueOf(item.code));
								salary = item.name;
							}
							
							// For any nonzero code, groupCode then overrides the unit: group 1
							// gives unit 2 and group 2 gives unit 4. Example: an item with code 5
							// in group 2 ends with salary 5 and unit 4.
							if(item.groupCode == 1){
								internFilter.setSalaryUnit("2");
							}else if(item.groupCode == 2){
								internFilter.setSalaryUnit("4");
							}
						}
						
						internSalaryText.setText(salary);
						updateGoonButton();

					}
				});
				dialog.show();
			}
		});
		
		// Switching tabs re-evaluates the button against the new tab's labels.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateGoonButton();
			}
		});
	}

	/**
	 * Returns true and shows the green background only when every selection label of the current
	 * tab has text; keyword boxes are not checked. Full-time needs five labels, part-time three
	 * and internship four, and an unknown tab tag returns false without touching the background.
	 */
	boolean updateGoonButton() {

		if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
			if (!StringUtils.isEmpty(cityText.getText().toString())
					&& !StringUtils.isEmpty(professionText.getText().toString())
					&& !StringUtils.isEmpty(jobTypeText.getText().toString())
					&& !StringUtils.isEmpty(salaryText.getText().toString())
					&& !StringUtils.isEmpty(experienceText.getText().toString())) {
				goonButton.setBackgroundResource(R.drawable.butn_goon_green_switch);
				return true;
			} else {
				goonButton.setBackgroundResource(R.drawable.butn_goon_gray_switch);
				return false;
			}
		} else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
			if (!StringUtils.isEmpty(partTimeCityText.getText().toString())
					&& !StringUtils.isEmpty(partTimeProfessionText.getText().toString())
					&& !StringUtils.isEmpty(salarySettlingText.getText().toString())) {
				goonButton.setBackgroundResource(R.drawable.butn_goon_green_switch);
				return true;
			} else {
				goonButton.setBackgroundResource(R.drawable.butn_goon_gray_switch);
				return false;
			}
		} else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
			if (!StringUtils.isEmpty(internCityText.getText().toString())
					&& !StringUtils.isEmpty(internProfessionText.getText().toString())
					&& !StringUtils.isEmpty(internJobTypeText.getText().toString())
					&& !StringUtils.isEmpty(internSalaryText.getText().toString())) {
				goonButton.setBackgroundResource(R.drawable.butn_goon_green_switch);
				return true;
			} else {
				goonButton.setBackgroundResource(R.drawable.butn_goon_gray_switch);
				return false;
			}
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_gouda_switch_change_position_condition, "修改职位订阅条件");
		
		// Read before initViews, which adds the internship tab only when this is 0.
		internshipDisabled = UserTypeManager.getInstance().getUserType();
		
		// loadFilters must precede initViews, and bindListeners needs the views that initViews
		// looks up.
		loadFilters();
		
		initViews();
		bindListeners();

	}
	
	/**
	 * Copies the filter into a RequestData, turns it into JSON with JsonUtil and sends it through
	 * NetworkManager; educationLevel, time and stratagemType are not set and keep their Java
	 * defaults of null or 0.
	 */
	void submitFilter(FilterInfoBean filter){
		
		RequestData data = new RequestData();
		data.id = filter.getFilterId();
		data.type = filter.getFilterType();
		data.city = filter.getCity();
		data.profession = filter.getProfession();
		data.jobType = filter.getJobType();
		data.salary = filter.getSalary();
		data.experience = filter.getExperience();
		data.companyQuality = filter.getCompanyQuality();
		data.salaryUnit = filter.getSalaryUnit();
		data.salarySettling = filter.getSalarySettling();
		data.partTimeProfession = filter.getPartTimeProfession();
		// max is always 1 for requests from this screen.
		data.max = 1;
		data.keyword = filter.getKeyword();
		
		String url = ApiUrls.baseUrl;
		// Only ids above 0 go to the update path; placeholders with id -1, and any filter with id
		// 0, go to the add path.
		if(data.id > 0){// 修改条件
			url += ApiUrls.updateFilterPath;
		}else{// 新增
			url += ApiUrls.addFilterPath;
		}
		// Each callback does its UI work inside runOnUiThread, so the loading dialog and toasts
		// are handled on the UI thread whichever thread calls back.
		NetworkManager.getInstance(this).requestSimple(url, JsonUtil.toJson(data), new ResultListener() {
			
			@Override
			public void onNoNetwork() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadingDialog();
						ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
					}
				});
			}
			
			@Override
			public void onDone() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadingDialog();
					}
				});
			}
			
			@Override
			public void onResult(String result) {
				// Parsing happens on the calling thread; only the code check and the UI updates
				// run on the UI thread.
				final SubscribedConditionResponseBean re = JsonUtil.parseSubscribedConditionResponse(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code 0 shows the success toast, returns RESULT_OK to the caller and
						// closes the screen; code 4 shows the server's message and leaves the
						// screen open; any other code only closes the loading dialog.
						if(re.code == 0){
							Toast.makeText(mContext, getResources().getString(R.string.ok_self_success), Toast.LENGTH_SHORT).show();
							
							GoudaChanceChangeConditionUI.this.setResult(Activity.RESULT_OK);
							GoudaChanceChangeConditionUI.this.finish();
						}else if(re.code == 4){
							Toast.makeText(mContext, re.errMsg, Toast.LENGTH_SHORT).show();
						}
						closeLoadingDialog();
					}
				});
			}
			
			@Override
			public void onFailure(NetworkException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadingDialog();
						ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
					}
				});
			}
			
			@Override
			public void onSend() {
				// Shows the loading dialog that onDone, onResult, onFailure and onNoNetwork each
				// close.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showLoadingDialog();
					}
				});
			}
		});
	}
	
	/**
	 * Request body built by submitFilter; it extends CommonParams and is passed to
	 * JsonUtil.toJson. toString only lists the fields as readable text.
	 */
	class RequestData extends CommonParams {
		int id;
		int type;
		String city;
		String profession;// 行业
		String salary;// 薪资
		String experience;// 经验
		String jobType;// 职位类别
		String educationLevel;// 学历
		long time;
		String stratagemType;
		String keyword;
		String salarySettling;
		String companyQuality;
		String partTimeProfession;
		String salaryUnit;
		int max;
		@Override
		public String toString() {
			return "RequestData [id=" + id + ", type=" + type + ", city=" + city + ", profession=" + profession
					+ ", salary=" + salary + ", experience=" + experience + ", jobType=" + jobType
					+ ", educationLevel=" + educationLevel + ", time=" + time + ", stratagemType=" + stratagemType
					+ ", keyword=" + keyword + ", salarySettling=" + salarySettling + ", companyQuality="
					+ companyQuality + ", partTimeProfession=" + partTimeProfession + ", salaryUnit=" + salaryUnit
					+ ", max=" + max + "]";
		}
	}
	
	/**
	 * Turns stored internship salary codes back into label text. Salary 0 with unit 2 or 4 gives
	 * the fixed unit-specific labels; anything else, including salary 0 with unit 0, is looked up
	 * by salary code alone in the PRACTICE_SALARY2 dictionary, so the unit plays no part in that
	 * lookup.
	 */
	private String formatSalary(String salaryUnitCode, String code) {

		int salaryCode = StringUtils.toInt(code);
		int unitCode = StringUtils.toInt(salaryUnitCode);
		if (salaryCode == 0 && unitCode == 2) {
			return "日薪不限";
		} else if (salaryCode == 0 && unitCode == 4) {
			return "月薪不限";
		} else {
			return DictDataManager.getNameByCode(mContext, DictType.PRACTICE_SALARY2, StringUtils.toInt(code));
		}
	}
}
