/*
 * Lets the user create or edit a job subscription filter. onCreate takes a FilterInfoBean from the
 * intent in modify mode, or fills a new one with "0" codes and "不限" names; rebuildForm then
 * inflates one row per condition for the filter type. Tapping a row stores its type in pendingType
 * and opens a dictionary dialog, and onDictItemClick writes the chosen code and name into
 * filterInfo and into that row's label. Saving runs validateInputs and then submitCondition;
 * deleting goes through showDeleteDialog and deleteFilter. Network callbacks only post messages to
 * messageHandler, which shows toasts, sends broadcasts, sets results and finishes.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

public class SubscribeConditionActivity extends BaseCustomTitleActivity
		implements BaseDictDialog.OnItemClickListener {
	/**
	 * Message codes handled by messageHandler. The network callbacks send these codes so that all
	 * UI work happens inside handleMessage.
	 */
	private static final int MSG_SHOW_LOADING = 16003;
	private static final int MSG_SAVE_SUCCESS = 16005;
	private static final int MSG_NETWORK_ERROR = 16006;
	private static final int MSG_DELETE_SUCCESS = 17004;
	private static final int MSG_SAVE_FAIL = 999999;	
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_HIDE_LOADING = 16007;
	private static final int MSG_SHOW_ERROR = 16008;
	private static final int MSG_DELETE_FAIL = 17005;

	private static final int MSG_DELETE_ERROR = 17007;
	private static final int MSG_DELETE_NETWORK_NULL = 17008;

	/**
	 * Set to this in onCreate before initView, because every row builder inflates its layout with
	 * it.
	 */
	private Context context;
	/**
	 * Row type keys. They are used as keys in viewsByType and as values of pendingType, so each
	 * value must be distinct from the others.
	 */
	private static final int TYPE_JOB_TYPE = 1;
	private static final int TYPE_INDUSTRY = 3;
	private static final int TYPE_EXPERIENCE = 5;
	private static final int TYPE_COMPANY_QUALITY = 11;
	private static final int TYPE_SETTLING = 10;
	private static final int TYPE_PART_TIME = 9;
	private static final int TYPE_PAY_RANGE = 8;
	private static final int TYPE_UNASSIGNED = 7;
	private static final int TYPE_JOB_CATEGORY = 6;
	private static final int TYPE_CITY = 2;

	private static final int TYPE_SALARY = 4;
	private LinearLayout contentLayout;
	private LinearLayout detailLayout;
	private LinearLayout deleteLayout;
	private LinearLayout saveLayout;
	private CustomAutoCompleteTextView keywordInput;
	private boolean modifyMode = false;
	private FilterInfoBean filterInfo;
	/**
	 * Maps a row type constant to its inflated row view. updateSelectedValue and validateInputs
	 * look views up here, and rebuildForm clears it before rows are added again.
	 */
	private SparseArray<View> viewsByType;
	private String title;
	/**
	 * Row types that validateInputs checks. Each build method sets this, and every type listed has
	 * a row added by that same method.
	 */
	private int[] selectedTypes;
	private int userType = 0;
	/**
	 * Type of the row whose dictionary dialog is open. It is -1 until a row is tapped, and
	 * showDictDialog and onDictItemClick both switch on it.
	 */
	private int pendingType = -1;

	/**
	 * Part-time settling row. In add mode it starts at "不限", and its dialog offers the unlimited
	 * option.
	 */
	private void addSettlingItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "结算周期",
				modifyMode ? filterInfo.getSalarySettlingName() : "不限",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pendingType = TYPE_SETTLING;
						showDictDialog(DictDialogType.SINGLE_DICT_DIALOG,
								DictType.PARTJIESUAN, "结算周期", true);
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_SETTLING, itemView);
	}

	/**
	 * Request body for add and modify. submitCondition copies the codes from filterInfo into it,
	 * and JsonUtil.toJson serializes it.
	 */
	class RequestData extends CommonParams {
		int id;
		int max;
		int type;
		String city;
		String profession;
		long time;
		// 薪资
		String salary;
		// 日薪或者月薪
		String salaryUnit;
		// 结算周期
		String salarySettling;
		String educationLevel;
		String experience;
		String stratagemType;
		String jobType;
		String keyword;
		// 兼职类别
		String partTimeProfession;
		// 公司性质
		String companyQuality;
	}

	/**
	 * Builds RequestData from filterInfo and posts it. modifyMode picks the modify endpoint over
	 * the add endpoint. The result and failure callbacks post to messageHandler instead of
	 * touching views.
	 */
	private void submitCondition() {
		RequestData request = new RequestData();
		request.id = filterInfo.getFilterId();
		request.type = filterInfo.getFilterType();
		request.city = filterInfo.getCity();
		request.profession = filterInfo.getProfession();
		request.jobType = filterInfo.getJobType();
		request.salary = filterInfo.getSalary();
		request.experience = filterInfo.getExperience();
		request.companyQuality = filterInfo.getCompanyQuality();
		request.salaryUnit = filterInfo.getSalaryUnit();
		request.salarySettling = filterInfo.getSalarySettling();
		request.partTimeProfession = filterInfo.getPartTimeProfession();
		request.max = 1;
		// keywordInput stays null for forms without a keyword row, such as seminar and campus; in
		// that case keyword is left unset.
		if (keywordInput != null) {
			// Appending "" turns the Editable into a String for the emptiness check, so blank
			// input is sent as "".
			if (StringUtils.isEmpty(keywordInput.getText() + "")) {
				request.keyword = "";
			} else {
				request.keyword = keywordInput.getText().toString();
			}
		}
		String suffex = modifyMode ? ApiUrls.MODIFY_SUBSCRIBE_CONDITION : ApiUrls.ADD_SUBSCRIBE_CONDITION;
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.BASE_URL + suffex, JsonUtil.toJson(request),
				new ResultListener() {

					@Override
					public void onDone() {
						messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onNoNetwork() {
						messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					// Response code 0 means saved: the success message is queued and a
					// ConditionChangedEvent carrying the server's customFilterId is posted. Code 4
					// shows the server's errMsg, and any other code shows the generic failure
					// toast.
					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);
						SubscribedConditionResponseBean resp = JsonUtil
								.parseSubscribedConditionResponse(json);
						int code = resp.code;
						if (code == 0) {
							messageHandler.sendEmptyMessage(MSG_SAVE_SUCCESS);
							ConditionChangedEvent event = new ConditionChangedEvent();
							event.filterId = resp.customFilterId;
							EventBus.getDefault().post(event);
						} else if (code == 4) {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_SHOW_ERROR;
							msg.obj = resp.errMsg;
							messageHandler.sendMessage(msg);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_SAVE_FAIL;
							messageHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(NetworkException exception) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onSend() {
						messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

				});
	}

	/**
	 * Divider that spans the whole width; it separates the groups of rows.
	 */
	private void addFullDivider() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.line_full, null);
		contentLayout.addView(itemView);
	}

	/**
	 * Divider inset on the left; it sits between rows inside a group.
	 */
	private void addLeftDivider() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.line_left_16dp, null);
		contentLayout.addView(itemView);
	}

	/**
	 * In add mode only the title-bar button (addDefine) saves. In modify mode the bottom bar with
	 * delete and save is shown and addDefine is hidden. Both save paths validate first.
	 * contentLayout must be found before rebuildForm adds rows to it.
	 */
	private void initView() {
		addDefine.setVisibility(View.VISIBLE);
		detailLayout = (LinearLayout) findViewById(R.id.buttom_detail);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		saveLayout = (LinearLayout) findViewById(R.id.save_layout);
		if (modifyMode) {
			detailLayout.setVisibility(View.VISIBLE);
			addDefine.setVisibility(View.GONE);
		}
		deleteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(filterInfo.getFilterId());
			}
		});
		saveLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInputs()) {
					submitCondition();
				}
			}
		});
		addDefine.setText("完成");
		addDefine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInputs()) {
					submitCondition();
				}
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		rebuildForm();
	}

	/**
	 * 验证输入信息是否完整
	 * 
	 * @return true 信息完整；false信息不完整
	 */
	private boolean validateInputs() {
		// Stops at the first row still showing "(必选)请选择" and toasts that row's title. Only the
		// city and job category rows set that placeholder, and only in add mode. For example, a
		// new full-time filter with a city chosen but no job category fails on the job category
		// row.
		boolean rst = true;
		int size = selectedTypes.length;
		for (int i = 0; i < size; i++) {
			// viewsByType.get must return a view for every entry in selectedTypes; the build
			// methods guarantee this by adding each listed row.
			TextView contentView = (TextView) viewsByType
					.get(selectedTypes[i]).findViewById(R.id.content);
			TextView titleView = (TextView) viewsByType
					.get(selectedTypes[i]).findViewById(R.id.name);
			String name = titleView.getText().toString();
			if (contentView.getText().toString().equals("(必选)请选择")) {
				rst = false;
				Toast.makeText(context, "请选择" + name, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
		return rst;
	}

	/**
	 * Full-time rows: job nature (add mode only), city, job category, industry, monthly salary,
	 * experience and keyword. The order of the add calls is the on-screen order.
	 */
	private void buildFullTimeForm() {
		selectedTypes = new int[] { TYPE_CITY, TYPE_INDUSTRY, TYPE_SALARY,
				TYPE_EXPERIENCE, TYPE_JOB_CATEGORY };
		if (!modifyMode) {
			addJobNatureItem();
		}
		addFullDivider();
		addCityItem();
		addLeftDivider();
		addJobTypeItem();
		addLeftDivider();
		addIndustryItem();
		addLeftDivider();
		addSalaryItem();
		addLeftDivider();
		addExperienceItem();
		addLeftDivider();
		addKeywordItem();
		addFullDivider();
	}

	/**
	 * Intern rows: like full-time, but with the pay range row in place of salary and without
	 * experience.
	 */
	private void buildInternForm() {
		selectedTypes = new int[] { TYPE_CITY, TYPE_INDUSTRY, TYPE_PAY_RANGE,
				TYPE_JOB_CATEGORY };
		if (!modifyMode) {
			addJobNatureItem();
		}
		addFullDivider();
		addCityItem();
		addLeftDivider();
		addJobTypeItem();
		addLeftDivider();
		addIndustryItem();
		addLeftDivider();
		addPayRangeItem();
		addLeftDivider();
		addKeywordItem();
		addFullDivider();
	}

	/**
	 * Drops every row and view mapping, then rebuilds from filterInfo's filter type.
	 * onDictItemClick calls it again when the job nature changes, so it must not rely on rows that
	 * already exist. A filter type not covered by the switch leaves the form empty.
	 */
	private void rebuildForm() {
		contentLayout.removeAllViews();
		viewsByType.clear();
		if (filterInfo != null) {
			// 0 全职, 1 实习, 2 宣讲会, 3 校招, 5 兼职
			switch (filterInfo.getFilterType()) {
			case ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME:
				buildFullTimeForm();
				break;
			case ChanceSwitchFilterUI.FILTER_TYPE_INTERN:
				buildInternForm();
				break;
			case DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK:
				buildSeminarForm();
				break;
			case DefineFeedByFilterIdUI.TYPE_CAMPUS:
				buildCampusForm();
				break;
			case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME:
				buildPartTimeForm();
				break;
			}
		}
	}

	/**
	 * Seminar form: city, industry and company quality. It has no keyword row and no job nature
	 * row.
	 */
	private void buildSeminarForm() {
		selectedTypes = new int[] { TYPE_CITY, TYPE_INDUSTRY, TYPE_COMPANY_QUALITY };
		addFullDivider();
		addCityItem();
		addLeftDivider();
		addIndustryItem();
		addLeftDivider();
		addCompanyQualityItem();
		addFullDivider();
	}

	/**
	 * Part-time form: job nature (add mode only), city, part-time category, settling period and
	 * keyword.
	 */
	private void buildPartTimeForm() {
		selectedTypes = new int[] { TYPE_CITY,TYPE_PART_TIME, TYPE_SETTLING};
		if (!modifyMode) {
			addJobNatureItem();
		}
		addFullDivider();
		addCityItem();
		addLeftDivider();
		addPartTimeItem();
		addLeftDivider();
		addSettlingItem();
		addLeftDivider();
		addKeywordItem();
		addFullDivider();
	}

	/**
	 * Campus form; its rows and required list are the same as the seminar form.
	 */
	private void buildCampusForm() {
		selectedTypes = new int[] { TYPE_CITY, TYPE_INDUSTRY, TYPE_COMPANY_QUALITY };
		addFullDivider();
		addCityItem();
		addLeftDivider();
		addIndustryItem();
		addLeftDivider();
		addCompanyQualityItem();
		addFullDivider();
	}

	/**
	 * Writes the chosen label into the row registered under pendingType. Callers set pendingType
	 * before opening the dialog, so the lookup finds the row that opened it.
	 */
	private void updateSelectedValue(String value) {
		TextView contentText = (TextView) viewsByType.get(pendingType)
				.findViewById(R.id.content);
		contentText.setText(value);
	}

	/**
	 * City row. It is required: in add mode it starts at "(必选)请选择". It opens a two-level city
	 * dictionary that includes the unlimited option.
	 */
	private void addCityItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "工作城市", modifyMode ? filterInfo.getCityName()
				: "(必选)请选择", new OnClickListener() {
			public void onClick(View v) {
				pendingType = TYPE_CITY;
				showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
						DictType.CITY1, "工作城市", true);
			}
		});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_CITY, itemView);
	}

	/**
	 * Company quality row. Its dialog leaves out the unlimited option, and a code of 0 is still
	 * mapped to "不限" in onDictItemClick.
	 */
	private void addCompanyQualityItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "公司性质",
				modifyMode ? filterInfo.getCompanyQualityName() : "不限",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pendingType = TYPE_COMPANY_QUALITY;
						showDictDialog(DictDialogType.SINGLE_DICT_DIALOG,
								DictType.NATURECOMPANY, "公司性质", false);
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_COMPANY_QUALITY, itemView);
	}

	/**
	 * 显示删除dialog
	 */
	private void showDeleteDialog(final int filterId) {
		// A list dialog with the condition title and a single "删除" entry. The title is forced to
		// one line and ellipsized at the end, so long titles do not wrap.
		final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setItems(new String[] { "删除" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the only entry, so any tap on it starts the delete and closes
						// the dialog.
						if (which == 0) {
							deleteFilter(filterId);
							dialog.dismiss();
						}
					}
				});

		final BaseDialog dialog = builder.create();

		TextView titleTv = builder.getTitle();

		if (null != titleTv) {
			titleTv.setSingleLine();
			titleTv.setEllipsize(TextUtils.TruncateAt.END);
		}
		dialog.show();
	}

	/**
	 * 删除订阅条件
	 */
	private void deleteFilter(int filterId) {
		// The loading dialog opens before the request. onDone and onSend are empty here, so only
		// the handler's delete messages close it.
		showLoadingDialog();
		DeleteRequest request = new DeleteRequest();
		request.filterId = filterId;
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.BASE_URL + ApiUrls.DELETE_SUBSCRIBE_CONDITION, JsonUtil.toJson(request),
				new ResultListener() {
					@Override
					public void onResult(String json) {
						// On code 0 the event is posted with filterId 0 and the activity finishes
						// at once. The queued MSG_DELETE_SUCCESS then sends the list-update
						// broadcast.
						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							messageHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
							ConditionChangedEvent event = new ConditionChangedEvent();
							event.filterId = 0;
							EventBus.getDefault().post(event);
							finish();
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_DELETE_FAIL;
							messageHandler.sendMessage(msg);
						}
					}

					@Override
					public void onNoNetwork() {
						messageHandler.sendEmptyMessage(MSG_DELETE_NETWORK_NULL);
					}

					@Override
					public void onFailure(NetworkException exception) {
						messageHandler.sendEmptyMessage(MSG_DELETE_ERROR);
					}

					@Override
					public void onDone() {

					}

					@Override
					public void onSend() {
					}
				});
	}

	/**
	 * Delete request body; it carries only the filter id, on top of the CommonParams fields.
	 */
	class DeleteRequest extends CommonParams {
		long filterId;
	}

	/**
	 * Experience row, used only in the full-time form. Its dialog adds the unlimited option.
	 */
	private void addExperienceItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "工作经验", modifyMode ? filterInfo
				.getExperienceName() : "不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingType = TYPE_EXPERIENCE;
				showDictDialog(DictDialogType.SINGLE_DICT_DIALOG,
						DictType.WORKYEAR, "工作经验", true);
			}
		});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_EXPERIENCE, itemView);
	}

	/**
	 * Industry row. It opens a two-level industry dictionary without the unlimited option.
	 */
	private void addIndustryItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "从事行业",
				modifyMode ? filterInfo.getProfessionName() : "不限",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pendingType = TYPE_INDUSTRY;
						showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
								DictType.INDUSTRY, "从事行业", false);
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_INDUSTRY, itemView);
	}

	/**
	 * Intern pay range row. In modify mode the label comes from formatSalaryRange, which combines
	 * the salary unit and salary code; it does not use a stored name.
	 */
	private void addPayRangeItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(
				itemView,
				"薪资范围",
				modifyMode ? formatSalaryRange(filterInfo.getSalaryUnit(),
						filterInfo.getSalary()) : "不限",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pendingType = TYPE_PAY_RANGE;
						showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
								DictType.PRACTICE_SALARY2, "薪资范围",
								false);
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_PAY_RANGE, itemView);
	}

	/**
	 * Job category row. It is required in add mode. Unlike the other rows it uses its own listener
	 * on a three-level dialog preselected with the current job type name.
	 */
	private void addJobTypeItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "职位类别",
				modifyMode ? filterInfo.getJobTypeName() : "(必选)请选择",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pendingType = TYPE_JOB_CATEGORY;
						IDictDialog dialog = DictDialogFactory
								.create(
										DictDialogType.THIRD_DICT_DIALOG,
										context,
										DictType.POSITION_FUNCTION,
										filterInfo.getJobTypeName());
						dialog.setTitle("职位类别");
						dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

							@Override
							public void onDictItemClick(DictItem item) {
								// The code and name are stored as given; code 0 gets no "不限"
								// special case here.
								filterInfo
										.setJobType(String.valueOf(item.code));
								filterInfo.setJobTypeName(item.name);
								updateSelectedValue(item.name);
							}
						});
						dialog.show();
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_JOB_CATEGORY, itemView);
	}

	/**
	 * Full-time salary row. It uses the single-level salary dictionary with the unlimited option.
	 */
	private void addSalaryItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "薪资范围",
				modifyMode ? filterInfo.getSalaryName() : "不限",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pendingType = TYPE_SALARY;
						showDictDialog(DictDialogType.SINGLE_DICT_DIALOG,
								DictType.SALARY, "薪资范围", true);
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_SALARY, itemView);
	}

	/**
	 * Job nature row, added only in add mode. Its label is derived from the filter type:
	 * full-time, intern, part-time, or an empty string for any other type. The layout must hold
	 * the same name and content ids that bindItemView looks up.
	 */
	private void addJobNatureItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition_jobtype, null);
		viewsByType.put(TYPE_JOB_TYPE, itemView);
		bindItemView(itemView, "职位类型",
				filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME ? "全职" : filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN ? "实习" : filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME ?"兼职" :"" , new OnClickListener() {

					@Override
					public void onClick(View v) {
						pendingType = TYPE_JOB_TYPE;
						IDictDialog dialog = DictDialogFactory
								.create(
										DictDialogType.SINGLE_DICT_DIALOG,
										context, DictType.JOB_TYPE);
						dialog.setTitle("职位类型");
						// For any userType other than 0, option index 1 is removed from the job
						// type list before the dialog is shown.
						if (userType != 0) {
							dialog.removeOption(1);
						}
						// The choice goes to onDictItemClick under TYPE_JOB_TYPE, which changes
						// the filter type and rebuilds the whole form.
						dialog.setOnItemClickListener(SubscribeConditionActivity.this);
						dialog.show();
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_JOB_TYPE,itemView);
	}

	/**
	 * The keyword text is restored from filterInfo.getKeyword(), not from a previous input field.
	 * After a rebuild, the row shows the bean's keyword.
	 */
	private void addKeywordItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition_keyword, null);
		keywordInput = (CustomAutoCompleteTextView) itemView
				.findViewById(R.id.keyword_text);
		if (!StringUtils.isEmpty(filterInfo.getKeyword())) {
			keywordInput.setText(filterInfo.getKeyword());
		}
		contentLayout.addView(itemView);
	}

	/**
	 * Part-time category row. In modify mode the label is looked up from the stored code in the
	 * PARTTIMEJOB dictionary.
	 */
	private void addPartTimeItem() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.include_subscribe_condition, null);
		bindItemView(itemView, "兼职类别",
				modifyMode ? DictDataManager.getNameByCode(context, DictType.PARTTIMEJOB, StringUtils.toInt(filterInfo.getPartTimeProfession())) : "不限",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pendingType = TYPE_PART_TIME;
						showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
								DictType.PARTTIMEJOB, "兼职类别",
								false);
					}
				});
		contentLayout.addView(itemView);
		viewsByType.put(TYPE_PART_TIME, itemView);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// In modify mode the bean comes serialized under "modify_info". When no title extra is
		// given, the title falls back to a name chosen by filter type: job type name for full-time
		// and intern, part-time category name for part-time, profession name for campus and
		// seminar.
		modifyMode = intent.getBooleanExtra("modify_flag", false);
		if (modifyMode) {
			filterInfo = (FilterInfoBean) intent
					.getSerializableExtra("modify_info");
			title = intent.getStringExtra("title");
			if (StringUtils.isEmpty(title)) {
				if(filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
					title= filterInfo.getJobTypeName();
				} else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
					title = filterInfo.getPartTimeProfessionName();
				} else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
					title = filterInfo.getJobTypeName();
				} else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
					title = filterInfo.getProfessionName();
				} else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
					title = filterInfo.getProfessionName();
				}
			}
		} else {
			// New filter: id -1, the filter type from "filter_type" (default 0), every code "0"
			// and most names "不限". This lets the rows and dialogs show unlimited until the user
			// picks something.
			filterInfo = new FilterInfoBean();
			filterInfo.setFilterId(-1);
			filterInfo.setFilterType(intent.getIntExtra("filter_type",
					0));
			filterInfo.setCity("0");
			filterInfo.setProfession("0");
			filterInfo.setSalary("0");
			filterInfo.setEducationLevel("0");
			filterInfo.setExperience("0");
			filterInfo.setJobType("0");
			filterInfo.setSalaryUnit("0");
			filterInfo.setPartTimeProfession("0");
			filterInfo.setSalarySettling("0");
			filterInfo.setCompanyQuality("0");
			filterInfo.setPartTimeProfessionName("不限");
			filterInfo.setProfessionName("不限");
			filterInfo.setExperienceName("不限");
			filterInfo.setCityName("不限");
			filterInfo.setEducationLevelName("不限");
			filterInfo.setJobTypeName("不限");
			filterInfo.setCompanyQualityName("不限");
			filterInfo.setSalarySettlingName("不限");
		}
		// The screen title depends on the filter type and mode. The three job types share one
		// wording; seminar and campus have their own. Any other type gets an empty title.
		String customizedTitle = "";
		if(filterInfo != null) {
			if(filterInfo.getFilterType () == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME ||
					filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN ||
					filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
				customizedTitle = modifyMode ? "修改职位订阅条件" : "设置职位订阅条件";
			}else if(filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
				customizedTitle = modifyMode ? "修改宣讲会订阅条件" : "设置宣讲会订阅条件";
			} else if(filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
				customizedTitle = modifyMode ? "修改校招订阅条件" : "设置校招订阅条件";
			}
		}
		setContentView(R.layout.activity_subscribe_condition, 
				customizedTitle);
		// These assignments must come before initView: rebuildForm clears viewsByType and inflates
		// rows with context, and the job nature dialog reads userType.
		context = this;
		viewsByType = new SparseArray<View>();
		userType = UserTypeManager.getInstance().getUserType();
		initView();
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is being built, so
	 * messages run on the activity's main looper. The network callbacks rely on this for every UI
	 * change.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_DELETE_SUCCESS:
				getApplicationContext().sendBroadcast(
						new Intent("action_update_main_list"));
				closeLoadingDialog();
				break;
			case MSG_SAVE_SUCCESS:
				Toast.makeText(context,
						getResources().getString(R.string.ok_self_success),
						Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				context.sendBroadcast(new Intent(
						"action_update_main_list")); 
				
				// After a successful save, the intent extras are checked in order and the first
				// true one decides where to go. "subscribe_condition_quick_back" only finishes.
				// The final branch opens SubscribedChancesActivity unless one of the two horize
				// extras is set. Every branch ends in finish().
				if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
					Intent i_gouda = new Intent(context,
							GoudaChanceUI.class);
					i_gouda.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i_gouda);
				} else if (getIntent().getBooleanExtra("subscribe_condition_quick_back", false)) {
				} else if(getIntent().getBooleanExtra("modify_condition_quick_back_with_result", false)) {	
					Intent idata = new Intent();
					// Returns the edited bean to the caller under the same "modify_info" key that
					// onCreate reads.
					idata.putExtra("modify_info", filterInfo);
					setResult(Activity.RESULT_OK,idata);
				} else if(getIntent().getBooleanExtra("custom_subscribed_change_from_hotrecruit", false) ||
						getIntent().getBooleanExtra("custom_subscribed_change_from_hremergrecruit", false)) {
					Intent data = new Intent();
					data.putExtra("from", 0);
					setResult(Activity.RESULT_OK, data);
				} else {
					if(!(getIntent().getBooleanExtra("chance_horize", false)
							|| getIntent().getBooleanExtra("subscribe_horize", false))) {
						Intent intent = new Intent(context, SubscribedChancesActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} 
				}
				finish();
				break;
			case MSG_SAVE_FAIL:
				Toast.makeText(context,
						getResources().getString(R.string.ok_self_fail),
						Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				break;
			case MSG_DELETE_FAIL:
				closeLoadingDialog();
				break;
			// Unlike the other error cases, no-network on save shows a toast without closing the
			// loading dialog.
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				closeLoadingDialog();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;
			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_SHOW_ERROR: {
				String errMsg = (String) msg.obj;
				Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				break;
			}
			case MSG_DELETE_NETWORK_NULL:
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT)
						.show();
				closeLoadingDialog();
				break;
			case MSG_DELETE_ERROR: {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				closeLoadingDialog();
				break;
			}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so that toasts, broadcasts and finish() do not run after the
		// activity is destroyed.
		if(messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public void onDictItemClick(DictItem item) {
		// Handles every dictionary choice except job category from the three-level dialog. The
		// result is routed by pendingType. For most rows, code 0 stores "0" and "不限"; any other
		// code stores the code as a string together with the item name.
		switch (pendingType) {
		case TYPE_COMPANY_QUALITY:
			if (item.code == 0) {
				filterInfo.setCompanyQuality("0");
				filterInfo.setCompanyQualityName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo
						.setCompanyQuality(String.valueOf(item.code));
				filterInfo.setCompanyQualityName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		case TYPE_SETTLING:
			if (item.code == 0) {
				filterInfo.setSalarySettling("0");
				filterInfo.setSalarySettlingName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setSalarySettling(String.valueOf(item.code));
				filterInfo.setSalarySettlingName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		// The chosen code becomes the new filter type and salary resets to "0". Because modifyMode
		// is false here, the rebuilt rows show their default labels even though other codes stay
		// in filterInfo.
		case TYPE_JOB_TYPE:
			filterInfo.setFilterType(item.code);
			filterInfo.setSalary("0");
			filterInfo.setSalaryName("不限");
			rebuildForm();
			break;
		case TYPE_CITY:
			if (item.code == 0) {
				filterInfo.setCity("0");
				filterInfo.setCityName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setCity(String.valueOf(item.code));
				filterInfo.setCityName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		case TYPE_INDUSTRY:
			if (item.code == 0) {
				filterInfo.setProfession("0");
				filterInfo.setProfessionName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setProfession(String.valueOf(item.code));
				filterInfo.setProfessionName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		case TYPE_EXPERIENCE:
			if (item.code == 0) {
				filterInfo.setExperience("0");
				filterInfo.setExperienceName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setExperience(String.valueOf(item.code));
				filterInfo.setExperienceName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		case TYPE_JOB_CATEGORY:
			if (item.code == 0) {
				filterInfo.setJobType("0");
				filterInfo.setJobTypeName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setJobType(String.valueOf(item.code));
				filterInfo.setJobTypeName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		case TYPE_SALARY:
			if (item.code == 0) {
				filterInfo.setSalary("0");
				filterInfo.setSalaryName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setSalary(String.valueOf(item.code));
				filterInfo.setSalaryName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		// Code -2 stores unit "2" with salary "0" as "日薪不限", and -4 stores unit "4" the same way
		// as "月薪不限". Any other nonzero code stores the salary code with unit "0".
		case TYPE_PAY_RANGE:
			if (item.code == 0) {
				filterInfo.setSalary("0");
				filterInfo.setSalaryUnit("0");
				filterInfo.setSalaryName("不限");
				updateSelectedValue("不限");
			} else if (item.code == -2) {
				filterInfo.setSalaryUnit("2");
				filterInfo.setSalary("0");
				filterInfo.setSalaryName("日薪不限");
				updateSelectedValue("日薪不限");
			} else if (item.code == -4) {
				filterInfo.setSalaryUnit("4");
				filterInfo.setSalary("0");
				filterInfo.setSalaryName("月薪不限");
				updateSelectedValue("月薪不限");
			} else {
				filterInfo.setSalaryUnit("0");
				filterInfo.setSalary(String.valueOf(item.code));
				filterInfo.setSalaryName(item.name);
				updateSelectedValue(item.name);
			}
			// For every nonzero code, groupCode then overrides the unit. For example, code 5 in
			// group 1 ends with salary "5" and unit "2". This also runs for -2 and -4.
			if (item.code != 0) {
				if (item.groupCode == 1) {
					filterInfo.setSalaryUnit("2");
				} else if(item.groupCode == 2) {
					filterInfo.setSalaryUnit("4");
				}
			}
			break;
		case TYPE_PART_TIME:
			if (item.code == 0) {
				filterInfo.setPartTimeProfession("0");
				filterInfo.setPartTimeProfessionName("不限");
				updateSelectedValue("不限");
			} else {
				filterInfo.setPartTimeProfession(String.valueOf(item.code));
				filterInfo.setPartTimeProfessionName(item.name);
				updateSelectedValue(item.name);
			}
			break;
		}

	}

	/**
	 * Salary "0" with unit 2 gives "日薪不限", and with unit 4 gives "月薪不限". Any other pair ignores
	 * the unit and looks up the salary code in PRACTICE_SALARY2; for example, "0" with unit 0 uses
	 * code 0.
	 */
	private String formatSalaryRange(String salaryUnit, String salary) {
		int salaryInt = StringUtils.toInt(salary);
		int unitInt = StringUtils.toInt(salaryUnit);
		if (salaryInt == 0 && unitInt == 2) {
			return "日薪不限";
		} else if (salaryInt == 0 && unitInt == 4) {
			return "月薪不限";
		} else {
			return DictDataManager.getNameByCode(context,
					DictType.PRACTICE_SALARY2,
					StringUtils.toInt(salary));
		}
	}

	/**
	 * Opens a dictionary dialog preselected with the current name for pendingType, so callers must
	 * set pendingType first. The result comes back to onDictItemClick. allowUnlimited adds an
	 * unlimited entry; city, experience, salary and settling pass true.
	 */
	private void showDictDialog(DictDialogType dialogType,
			DictDataManager.DictType dictType, String dialogTitle,
			boolean allowUnlimited) {
		String value = "";
		switch (pendingType) {
		case TYPE_CITY:
			value = filterInfo.getCityName();
			break;
		case TYPE_INDUSTRY:
			value = filterInfo.getProfessionName();
			break;
		case TYPE_EXPERIENCE:
			value = filterInfo.getExperienceName();
			break;
		case TYPE_JOB_CATEGORY:
			value = filterInfo.getJobTypeName();
			break;
		case TYPE_PART_TIME:
			value = filterInfo.getPartTimeProfessionName();
			break;
		case TYPE_SETTLING:
			value = filterInfo.getSalarySettlingName();
			break;
		case TYPE_SALARY:
			value = filterInfo.getSalaryName();
			break;
		// Pay range has no stored name to preselect with, so the label is looked up from the
		// salary code, ignoring the unit.
		case TYPE_PAY_RANGE:
			value = DictDataManager.getNameByCode(
					context,
					DictDataManager.DictType.PRACTICE_SALARY2,
					StringUtils.toInt(filterInfo.getSalary()));
			break;
		case TYPE_COMPANY_QUALITY:
			value = filterInfo.getCompanyQualityName();
			break;
		}
		IDictDialog dialog = DictDialogFactory.create(
				dialogType, context, dictType, value);
		dialog.setTitle(dialogTitle);
		if (allowUnlimited) {
			dialog.addUnlimitedOption();
		}
		dialog.setOnItemClickListener(this);
		dialog.show();
	}

	/**
	 * Fills a row's title and value and makes the whole row clickable. The content TextView set
	 * here is the one that updateSelectedValue and validateInputs read later.
	 */
	private void bindItemView(View itemView, String title, String value,
			OnClickListener listener) {
		TextView titleView = (TextView) itemView.findViewById(R.id.name);
		TextView valueView = (TextView) itemView.findViewById(R.id.content);
		titleView.setText(title);
		valueView.setText(value);
		itemView.setOnClickListener(listener);
	}
}
