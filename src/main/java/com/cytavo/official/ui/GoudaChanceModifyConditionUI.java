/*
 * An Android screen for editing a job-search filter on three tabs (full-time, part-time,
 * internship), each with its own FilterInfoBean that starts with every code set to "0" and every
 * name set to "不限". onCreate reads the user type and the intent extras, fills in any missing
 * beans, builds the tabs and picks the starting tab, then wires one dictionary picker to each
 * label. Each picker writes a code and a name into its tab's bean, shows the name on the label and
 * re-checks whether the enter button should be enabled. On confirm, the bean of the current tab
 * gets its filter type and keyword and is either returned to the caller or sent on to
 * ChanceSwitchFilterUI. It can also be saved to the data cache, and it is added to a history of at
 * most five entries kept in preferences.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.dictdialog.BaseDictDialog.OnItemClickListener;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;

import java.util.ArrayList;

public class GoudaChanceModifyConditionUI extends BaseCustomTitleActivity{
	private TabHost tabHost;
	private TextView quanzhiCity;
	private TextView quanzhiProfession;
	private TextView quanzhiJobType;
	private TextView quanzhiSalary;
	private TextView quanzhiExperience;
	private TextView jianzhiCity;
	private TextView jianzhiProfession;
	private TextView jianzhiSalarySettling;
	private TextView shixiCity;
	private TextView shixiProfession;
	private TextView shixiJobType;
	private TextView shixiSalary;
	/**
	 * One bean per tab, changed in place by the pickers and by finishWithResult; the bean of the
	 * current tab is the same instance put into the result bundle.
	 */
	private FilterInfoBean quanzhiFilter;
	private FilterInfoBean jianzhiFilter;
	private FilterInfoBean shixiFilter;
	private EditText quanzhiKeyword;
	private EditText jianzhiKeyword;
	private EditText shixiKeyword;
	private Button enterButton;
	private Button cancelButton;
	private ArrayList<MessageIndexBean> messageIndexes;
	private FilterInfoBean lastFilter;
	private int conditionType;// 职位类型
	private int internSetting = 0;// 用户类型，为 0 时显示实习标签
	/**
	 * When true, finishWithResult hands the filter back with setResult; when false, it starts
	 * ChanceSwitchFilterUI with the filter instead.
	 */
	boolean continueFilter = false;

	/**
	 * Must run after readIntentExtras and after internSetting is read, because both the tab set
	 * and the starting tab depend on them; it must also run before bindClickListeners, which uses
	 * the views it looks up.
	 */
	private void initView() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		// Each tab gets its own inflated indicator, since one View cannot be the indicator of two
		// tabs.
		View quanzhiView = LayoutInflater.from(this).inflate(
				R.layout.tab_chance_indicator, null);
		((TextView) quanzhiView.findViewById(R.id.tvType)).setText("全职");
		View jianzhiView = LayoutInflater.from(this).inflate(
				R.layout.tab_chance_indicator, null);
		((TextView) jianzhiView.findViewById(R.id.tvType)).setText("兼职");
		View shixiView = LayoutInflater.from(this).inflate(
				R.layout.tab_chance_indicator, null);
		((TextView) shixiView.findViewById(R.id.tvType)).setText("实习");

		tabHost.addTab(tabHost.newTabSpec("quanzhi")
				.setIndicator(quanzhiView).setContent(R.id.tabQuanzhi));
		tabHost.addTab(tabHost.newTabSpec("jianzhi")
				.setIndicator(jianzhiView).setContent(R.id.tabJianzhi));
		// The internship tab is added only for this user type, so every later use of the "shixi"
		// tag has to allow for that tab being absent.
		if (internSetting == 0) {

			tabHost.addTab(tabHost.newTabSpec("shixi")
					.setIndicator(shixiView).setContent(R.id.tabShixi));
			
			// This branch is inside the internSetting check, so an internship condition for a user
			// without that tab leaves TabHost on the first tab added, full-time.
			if (conditionType == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
				tabHost.setCurrentTabByTag("shixi");
			}

		}

		if (conditionType == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
			tabHost.setCurrentTabByTag("quanzhi");
		} else if (conditionType == GoudaChanceUI.CONDITION_TYPE_ALL) {

			// For the "all" condition, the starting tab is the first category that has messages,
			// checked in the order full-time, internship, part-time; example: 0 full-time, 2
			// internship and 3 part-time messages selects "shixi", or "jianzhi" when internSetting
			// is not 0.
			if (messageIndexes != null && messageIndexes.size() > 0) {

				int quanzhiCount = 0;
				int shixiCount = 0;
				int jianzhiCount = 0;
				// Each message's filter type is compared against the three type constants; a
				// message matching none of them is not counted.
				for (MessageIndexBean message : messageIndexes) {
					if (message.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
						quanzhiCount++;
					} else if (message.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
						jianzhiCount++;
					} else if (message.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
						shixiCount++;
					}
				}

				if (quanzhiCount > 0) {

					tabHost.setCurrentTabByTag("quanzhi");

				} else if (shixiCount > 0 && internSetting == 0) {

					tabHost.setCurrentTabByTag("shixi");

				} else if (jianzhiCount > 0) {

					tabHost.setCurrentTabByTag("jianzhi");

				} else {

					tabHost.setCurrentTabByTag("quanzhi");

				}
			} else {

				tabHost.setCurrentTabByTag("quanzhi");

			}
		} else if (conditionType == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {

			tabHost.setCurrentTabByTag("jianzhi");

		} 

		// Label and keyword views are looked up after the tabs are set up; the pickers below read
		// and write these labels.
		quanzhiCity = (TextView) this.findViewById(R.id.tvQuanzhiCity);
		quanzhiProfession = (TextView) this
				.findViewById(R.id.tvQuanzhiProfession);
		quanzhiJobType = (TextView) this.findViewById(R.id.tvQuanzhiJobType);
		quanzhiSalary = (TextView) this.findViewById(R.id.tvQuanzhiSalary);
		quanzhiExperience = (TextView) this
				.findViewById(R.id.tvQuanzhiExperience);
		quanzhiKeyword = (EditText) this.findViewById(R.id.tvQuanzhiKeyword);

		jianzhiCity = (TextView) this.findViewById(R.id.tvJianzhiCity);
		jianzhiProfession = (TextView) this
				.findViewById(R.id.tvJianzhiProfession);
		jianzhiSalarySettling = (TextView) this
				.findViewById(R.id.tvJianzhiSalarySettling);
		jianzhiKeyword = (EditText) this.findViewById(R.id.tvJianzhiKeyword);

		shixiCity = (TextView) this.findViewById(R.id.tvShixiCity);
		shixiProfession = (TextView) this.findViewById(R.id.tvShixiProfession);
		shixiJobType = (TextView) this.findViewById(R.id.tvShixiJobType);
		shixiSalary = (TextView) this.findViewById(R.id.tvShixiSalary);
		shixiKeyword = (EditText) this.findViewById(R.id.tvShixiKeyword);

		enterButton = (Button) this.findViewById(R.id.btnEnter);
		cancelButton = (Button) this.findViewById(R.id.btnCancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gouda_switch_modify_position_condition,
				"职位筛选");
		// User type is read before initView because it decides whether the internship tab exists.
		internSetting = UserTypeManager.getInstance().getUserType();
		readIntentExtras();
		// Beans must exist before the listeners are bound, because the click handlers read their
		// names to preselect dialog entries.
		initDefaultFilters();
		initView();
		bindClickListeners();
	}

	/**
	 * Only null beans are replaced, so a bean that is already set keeps its values; the filter
	 * type 0 given here is overwritten with the tab's real type in finishWithResult.
	 */
	private void initDefaultFilters() {
		if (quanzhiFilter == null) {
			quanzhiFilter = new FilterInfoBean();
			// Id -1 marks a filter that has not been saved; all codes default to "0", the code
			// that the internship salary handler below pairs with the name "不限".
			quanzhiFilter.setFilterId(-1);
			quanzhiFilter.setFilterType(0);
			quanzhiFilter.setCity("0");
			quanzhiFilter.setProfession("0");
			quanzhiFilter.setSalary("0");
			quanzhiFilter.setEducationLevel("0");
			quanzhiFilter.setExperience("0");
			quanzhiFilter.setJobType("0");
			quanzhiFilter.setSalaryUnit("0");
			quanzhiFilter.setPartTimeProfession("0");
			quanzhiFilter.setSalarySettling("0");
			quanzhiFilter.setCompanyQuality("0");

			quanzhiFilter.setPartTimeProfessionName("不限");
			quanzhiFilter.setProfessionName("不限");
			quanzhiFilter.setExperienceName("不限");
			quanzhiFilter.setCityName("不限");
			quanzhiFilter.setEducationLevelName("不限");
			quanzhiFilter.setJobTypeName("不限");
			quanzhiFilter.setCompanyQualityName("不限");
			quanzhiFilter.setSalarySettlingName("不限");
		}
		if (jianzhiFilter == null) {
			jianzhiFilter = new FilterInfoBean();
			jianzhiFilter.setFilterId(-1);
			jianzhiFilter.setFilterType(0);
			jianzhiFilter.setCity("0");
			jianzhiFilter.setProfession("0");
			jianzhiFilter.setSalary("0");
			jianzhiFilter.setEducationLevel("0");
			jianzhiFilter.setExperience("0");
			jianzhiFilter.setJobType("0");
			jianzhiFilter.setSalaryUnit("0");
			jianzhiFilter.setPartTimeProfession("0");
			jianzhiFilter.setSalarySettling("0");
			jianzhiFilter.setCompanyQuality("0");

			jianzhiFilter.setPartTimeProfessionName("不限");
			jianzhiFilter.setProfessionName("不限");
			jianzhiFilter.setExperienceName("不限");
			jianzhiFilter.setCityName("不限");
			jianzhiFilter.setEducationLevelName("不限");
			jianzhiFilter.setJobTypeName("不限");
			jianzhiFilter.setCompanyQualityName("不限");
			jianzhiFilter.setSalarySettlingName("不限");
		}
		if (shixiFilter == null) {
			shixiFilter = new FilterInfoBean();

			shixiFilter.setFilterId(-1);
			shixiFilter.setFilterType(0);
			shixiFilter.setCity("0");
			shixiFilter.setProfession("0");
			shixiFilter.setSalary("0");
			shixiFilter.setEducationLevel("0");
			shixiFilter.setExperience("0");
			shixiFilter.setJobType("0");
			shixiFilter.setSalaryUnit("0");
			shixiFilter.setPartTimeProfession("0");
			shixiFilter.setSalarySettling("0");
			shixiFilter.setCompanyQuality("0");

			shixiFilter.setPartTimeProfessionName("不限");
			shixiFilter.setProfessionName("不限");
			shixiFilter.setExperienceName("不限");
			shixiFilter.setCityName("不限");
			shixiFilter.setEducationLevelName("不限");
			shixiFilter.setJobTypeName("不限");
			shixiFilter.setCompanyQualityName("不限");
			shixiFilter.setSalarySettlingName("不限");
		}
	}

	/**
	 * Missing extras fall back to condition type 0 and continueFilter false, so a launch without
	 * "continue_filter" ends by starting ChanceSwitchFilterUI.
	 */
	private void readIntentExtras() {
		conditionType = this.getIntent().getIntExtra("current_condition_type",
				0);
		continueFilter = getIntent().getBooleanExtra("continue_filter", false);
	}

	/**
	 * Every picker follows one pattern: open a dictionary dialog, add an unlimited option, and on
	 * selection store the code as a decimal string plus its display name, update the label, then
	 * re-check the enter button.
	 */
	private void bindClickListeners() {
		quanzhiCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current city name is passed so the dialog can preselect it when reopened.
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.CITY1, quanzhiFilter.getCityName());
				dialog.setTitle("工作城市");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						quanzhiFilter.setCity(String.valueOf(option.code));
						quanzhiFilter.setCityName(option.name);
						quanzhiCity.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});
		quanzhiProfession.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.INDUSTRY, quanzhiFilter.getProfessionName());
				dialog.setTitle("从事行业");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						quanzhiFilter.setProfession(String.valueOf(option.code));
						quanzhiFilter.setProfessionName(option.name);
						quanzhiProfession.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});
		quanzhiJobType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Job type dialogs preselect from the label's text rather than from the bean's
				// name field.
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.THIRD_DICT_DIALOG, mContext, DictType.POSITION_FUNCTION, quanzhiJobType.getText().toString());
				dialog.setTitle("职位类型");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						quanzhiFilter.setJobType(String.valueOf(option.code));
						quanzhiFilter.setJobTypeName(option.name);
						quanzhiJobType.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});
		quanzhiSalary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictType.SALARY, quanzhiFilter.getSalaryName());
				dialog.setTitle(" 薪资范围");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						quanzhiFilter.setSalary(String.valueOf(option.code));
						quanzhiFilter.setSalaryName(option.name);
						quanzhiSalary.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});
		quanzhiExperience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictType.WORKYEAR, quanzhiFilter.getExperienceName());
				dialog.setTitle(" 工作经验");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						quanzhiFilter.setExperience(String.valueOf(option.code));
						quanzhiFilter.setExperienceName(option.name);
						quanzhiExperience.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		jianzhiCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.CITY1, jianzhiFilter.getCityName());
				dialog.setTitle("工作城市");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						jianzhiFilter.setCity(String.valueOf(option.code));
						jianzhiFilter.setCityName(option.name);
						jianzhiCity.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		jianzhiProfession.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The part-time category and settlement dialogs get no preselection argument,
				// unlike the other pickers.
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.PARTTIMEJOB);
				dialog.setTitle("兼职类别");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						// Part-time category goes into the part-time profession fields, not the
						// profession fields used by the full-time and internship tabs.
						jianzhiFilter.setPartTimeProfession(String
								.valueOf(option.code));
						jianzhiFilter.setPartTimeProfessionName(option.name);
						jianzhiProfession.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		jianzhiSalarySettling.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictType.PARTJIESUAN);
				dialog.setTitle("结算周期");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						jianzhiFilter.setSalarySettling(String
								.valueOf(option.code));
						jianzhiFilter.setSalarySettlingName(option.name);
						jianzhiSalarySettling.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		shixiCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.CITY1, shixiFilter.getCityName());
				dialog.setTitle("工作城市");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						shixiFilter.setCity(String.valueOf(option.code));
						shixiFilter.setCityName(option.name);
						shixiCity.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		shixiProfession.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.INDUSTRY, shixiFilter.getProfessionName());
				dialog.setTitle("从事行业");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						shixiFilter.setProfession(String.valueOf(option.code));
						shixiFilter.setProfessionName(option.name);
						shixiProfession.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		shixiJobType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(DictDialogType.THIRD_DICT_DIALOG, mContext, DictType.POSITION_FUNCTION, shixiJobType.getText().toString());
				dialog.setTitle("职位类型");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onDictItemClick(DictItem option) {
						shixiFilter.setJobType(String.valueOf(option.code));
						shixiFilter.setJobTypeName(option.name);
						shixiJobType.setText(option.name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		shixiSalary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictType.PRACTICE_SALARY2, shixiFilter.getSalaryName());
				dialog.setTitle("薪资要求");
				dialog.addUnlimitedOption();
				dialog.setOnItemClickListener(new OnItemClickListener() {

					// Codes 0, -2 and -4 are special: 0 clears salary and unit ("不限"), -2 sets
					// unit "2" ("日薪不限"), -4 sets unit "4" ("月薪不限"), and any other code becomes the
					// salary with the option's own name.
					@Override
					public void onDictItemClick(DictItem option) {
						String name = "";
						if (option.code == 0) {
							shixiFilter.setSalary("0");
							shixiFilter.setSalaryUnit("0");
							name = "不限";
						} else {
							if (option.code == -2) {
								shixiFilter.setSalaryUnit("2");
								shixiFilter.setSalary("0");
								name="日薪不限";
							} else if (option.code == -4) {
								shixiFilter.setSalaryUnit("4");
								shixiFilter.setSalary("0");
								name="月薪不限";
							} else {
								shixiFilter.setSalaryUnit("0");
								shixiFilter.setSalary(String.valueOf(option.code));
								name=option.name;
							}
							// groupCode is checked after the code branches and can overwrite the
							// unit they set; example: code 3 with groupCode 1 gives salary "3" and
							// unit "0", then unit "2", while code -2 with groupCode 2 ends with
							// unit "4".
							if (option.groupCode == 1) {
								shixiFilter.setSalaryUnit("2");
							} else if (option.groupCode == 2) {
								shixiFilter.setSalaryUnit("4");
							}
						}
						shixiFilter.setSalaryName(name);
						shixiSalary.setText(name);
						refreshEnterButton();
					}
				});
				dialog.show();
			}
		});

		// Each tab has different required fields, so switching tabs has to recompute whether enter
		// is enabled.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				refreshEnterButton();
			}
		});

		enterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Switch_filter_OK_button));
				// isCurrentTabComplete checks more fields than refreshEnterButton, so enter can be
				// enabled while the tab is still incomplete; in that case the filter is applied at
				// once without the subscription prompt and without caching.
				if (!isCurrentTabComplete()) {
					finishWithResult(false);
					return;
				}
				// The prompt asks whether to save the filter as a subscription; both buttons
				// dismiss it and end the screen through finishWithResult, which differs only in
				// need2Save.
				final CustomDialog dialog = new CustomDialog(mContext);
				dialog.setTitle("保存为职位订阅条件后，将会收到更多同类职位。");
				dialog.setPositiveButtonColor(getResources().getColor(
						R.color.main_tab_text_press_color));
				dialog.setNegativeButtonColor(getResources().getColor(
						R.color.send_gray));
				dialog.setNegativeButton("以后再说", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finishWithResult(false);
					}
				});
				dialog.setPositiveButton("保存", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Switch_filter_subscribe_button));	
						dialog.dismiss();
						finishWithResult(true);
					}
				});
				dialog.show();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only logs the event and goes back, without building a result or touching
				// the cache or the history.
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Switch_filter_cancel_button));
				onBackPressed();
			}
		});

	}

	/**
	 * Only the bean of the visible tab is stored; this runs after finishWithResult has called
	 * clearDataCache, so that clear does not remove the saved bean.
	 */
	private void saveCurrentFilterToCache() {
		if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
			DataCacheManager.getInstance(mContext).saveOrUpdate(
					FilterInfoBean.class, quanzhiFilter);
		} else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
			DataCacheManager.getInstance(mContext).saveOrUpdate(
					FilterInfoBean.class, jianzhiFilter);
		} else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
			DataCacheManager.getInstance(mContext).saveOrUpdate(
					FilterInfoBean.class, shixiFilter);
		}
	}

	/**
	 * Null input returns at once; otherwise the stored history, or a new empty one, is updated and
	 * written back to preferences.
	 */
	public void saveFilterHistory(FilterInfoBean filter) {
        if (filter == null) {
            return;
        }
        
        ChanceFilterInfoHistoryBean history = AppPreferences.getInstance(mContext)
                .getChanceFilterHistory();
        
        if (history == null) {
            history = new ChanceFilterInfoHistoryBean();
        }
        if (history.filterInfos == null) {
            history.filterInfos = new ArrayList<FilterInfoBean>();
        }
        
        FilterInfoBean deleteFilterInfoBean = null;
        
        // Entries match when their toString results are equal, and only the first match is
        // removed; the bean fields must therefore all be reflected in toString for duplicates to
        // be found.
        for(int i = 0 ;i < history.filterInfos.size() ;i++){
            FilterInfoBean temp = history.filterInfos.get(i);
            if(filter.toString().equals(temp.toString())){
                deleteFilterInfoBean = history.filterInfos.remove(i);
                break;
            }
        }
        
        // 最多保留 5 条历史，超出时移除最早的一条
        if(deleteFilterInfoBean == null){
            // Example: with [A,B,C,D,E], saving F gives [B,C,D,E,F], while saving C gives
            // [A,B,D,E,C].
            if(history.filterInfos.size() < 5){
                history.filterInfos.add(filter); 
            } else {
                history.filterInfos.remove(0);
                history.filterInfos.add(filter);
            }
        } else {
            // A matching entry was already removed, so appending moves this filter to the newest
            // position without growing the list.
            history.filterInfos.add(filter);
        }
        
        AppPreferences.getInstance(mContext).saveChanceFilterHistory(history);
    }
	
	public void finishWithResult(boolean need2Save) {
		// The cache is cleared on every finish, before saveCurrentFilterToCache may add the chosen
		// bean back.
		DataCacheManager.getInstance(mContext).clearDataCache();

		FilterInfoBean currentFilter = new FilterInfoBean();
		
		Intent data = new Intent();
		// Both flags are sent as ints, 1 or 0, not as booleans.
		data.putExtra("isFilter", 1);
		data.putExtra("isSave", need2Save ? 1 : 0);
		Bundle bundle = new Bundle();
		if (tabHost.getCurrentTabTag().contentEquals("quanzhi")){
			quanzhiFilter.setFilterType(ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME);
			// An empty keyword box stores "", so a keyword left in the bean from an earlier pass
			// is cleared rather than kept.
			if (!StringUtils.isEmpty(quanzhiKeyword.getText().toString())) {
			    quanzhiFilter.setKeyword(quanzhiKeyword.getText().toString());
            } else {
                quanzhiFilter.setKeyword("");
            }
			bundle.putSerializable("FilterInfoBean", quanzhiFilter);
			currentFilter = quanzhiFilter;
		}else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")){
			jianzhiFilter.setFilterType(ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME);
			if (!StringUtils.isEmpty(jianzhiKeyword.getText().toString())) {
			    jianzhiFilter.setKeyword(jianzhiKeyword.getText().toString());
            }  else {
                jianzhiFilter.setKeyword("");
            }
			bundle.putSerializable("FilterInfoBean", jianzhiFilter);
			currentFilter = jianzhiFilter;
		}  else if (tabHost.getCurrentTabTag().contentEquals("shixi")){
			shixiFilter.setFilterType(ChanceSwitchFilterUI.FILTER_TYPE_INTERN);
			if (!StringUtils.isEmpty(shixiKeyword.getText().toString())) {
			    shixiFilter.setKeyword(shixiKeyword.getText().toString());
            }  else {
                shixiFilter.setKeyword("");
            }
			bundle.putSerializable("FilterInfoBean", shixiFilter);
			currentFilter = shixiFilter;
		}
		
		data.putExtras(bundle);
		// The title is built only after the filter type and keyword have been set on
		// currentFilter, so it reflects the final values.
		data.putExtra("SUBSCRIBED_TITLE", ChanceSwitchFilterUI.buildFilterTitle(currentFilter));
		// Caching happens only when the user chose to save, but the history on the next line is
		// updated on every confirm.
		if (need2Save) {
			saveCurrentFilterToCache();
		}
		saveFilterHistory(currentFilter);
		// With continueFilter the same intent becomes the activity result; otherwise that intent,
		// with its extras, is redirected to ChanceSwitchFilterUI and started.
		if (continueFilter) {
			setResult(RESULT_OK, data);
		}else{
			data.setClass(mContext, ChanceSwitchFilterUI.class);
			startActivity(data);
		}
		 finish();
		
	}

	/**
	 * Every label of the current tab must have text; the part-time tab has no salary field, so it
	 * checks three labels, and an unknown tag counts as incomplete.
	 */
	boolean isCurrentTabComplete() {
		if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
			return !StringUtils.isEmpty(quanzhiCity.getText().toString())
					&& !StringUtils.isEmpty(quanzhiProfession.getText()
							.toString())
					&& !StringUtils.isEmpty(quanzhiJobType.getText()
							.toString())
					&& !StringUtils.isEmpty(quanzhiSalary.getText().toString())
					&& !StringUtils.isEmpty(quanzhiExperience.getText()
							.toString());
		} else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
			return !StringUtils.isEmpty(jianzhiCity.getText().toString())
					&& !StringUtils.isEmpty(jianzhiProfession.getText()
							.toString())
					&& !StringUtils.isEmpty(jianzhiSalarySettling.getText()
							.toString());
		} else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
			return !StringUtils.isEmpty(shixiCity.getText().toString())
					&& !StringUtils.isEmpty(shixiProfession.getText()
							.toString())
					&& !StringUtils.isEmpty(shixiJobType.getText().toString())
					&& !StringUtils.isEmpty(shixiSalary.getText().toString());
		}
		return false;
	}

	/**
	 * Sets the enter button's state and returns that same state; full-time and internship need job
	 * type and salary, part-time needs only its category, and an unknown tag returns false without
	 * changing the button.
	 */
	boolean refreshEnterButton() {
		if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
			if (StringUtils.isEmpty(quanzhiJobType.getText().toString())
					|| StringUtils.isEmpty(quanzhiSalary.getText().toString())) {
				enterButton.setEnabled(false);
				return false;
			} else {
			    enterButton.setEnabled(true);
			    return true;
			}
		} else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
			if (StringUtils.isEmpty(jianzhiProfession.getText().toString())) {
				enterButton.setEnabled(false);
				return false;
			} else {
			    enterButton.setEnabled(true);
			    return true;
			}
		} else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
			if (StringUtils.isEmpty(shixiJobType.getText().toString())
					|| StringUtils.isEmpty(shixiSalary.getText().toString())) {
				enterButton.setEnabled(false);
				return false;
			} else {
			    enterButton.setEnabled(true);
			    return true;
			}
		}
		return false;
	}
}
