/*
 * Lets the user choose talent-search filters for industry, position function, work years, degree,
 * city and gender, then saves them. Each row opens a dictionary dialog. Before opening, the code
 * records the field in filterType, so the single onDictItemClick callback knows where to write the
 * chosen id and name in mSearchPerson and its value label. The filterTalent flags track which
 * fields hold a real choice, and they decide whether reset is enabled. On start, state loads from
 * the cached record with id 1. Confirm saves it back, posts it on EventBus and closes the screen.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchPersonRequestBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;

import org.greenrobot.eventbus.EventBus;

public class FilterActivity extends BaseCustomTitleActivity implements View.OnClickListener,
        DictDialogImpl.DictItemClickListener {

	/**
	 * Names the field that the open dialog is editing. onDictItemClick switches on it.
	 */
	public enum FilterType {
		Industy(1), JobType(2), WorkYears(3), Degree(4), City(5), Sexual(6);

		private FilterType(int value) {

		}
	}

	private View rl_hangye;
	private View rl_jobtype;
	private View rl_exp;
	private View rl_xueli;
	private View rl_sexual;
	private View rl_city;
	private TextView tv_hangye;
	private TextView tv_jobtype;
	private TextView tv_exp;
	private TextView tv_xueli;
	private TextView tv_sexual;
	private TextView tv_city;
	private TextView tv_filter_reset;
	private TextView tv_filter_confirm;
	private TextView tv_value_hangye;
	private TextView tv_value_jobtype;
	private TextView tv_value_exp;
	private TextView tv_value_xueli;
	private TextView tv_value_sexual;
	private TextView tv_value_city;

	/**
	 * Set by each show method, and by the work-years case, just before its dialog opens. A pick is
	 * written to whichever field this names at the time of the callback.
	 */
	private FilterType filterType = FilterType.Industy;

	/**
	 * One slot per field: 0 industry, 1 position, 2 work years, 3 degree, 4 city, 5 gender. A
	 * value above 0 marks a real selection, and choosing dialog id 0 stores 0.
	 */
	private int[] filterTalent = new int[6];

	/**
	 * Filter state edited in place. initFilterData replaces it with the cached record or with a
	 * fresh bean.
	 */
	private SearchPersonRequestBean mSearchPerson = new SearchPersonRequestBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_filter, "筛选人才");

		// findViews runs first because addListener and initFilterData both use the views it
		// assigns.
		findViews();
		addListener();
		initFilterData();

	}

	private void findViews() {
		tv_hangye = (TextView) findViewById(R.id.tv_hangye);
		tv_value_hangye = (TextView) findViewById(R.id.tv_value_hangye);
		tv_jobtype = (TextView) findViewById(R.id.tv_jobtype);
		tv_value_jobtype = (TextView) findViewById(R.id.tv_value_jobtype);
		tv_exp = (TextView) findViewById(R.id.tv_exp);
		tv_value_exp = (TextView) findViewById(R.id.tv_value_exp);
		tv_xueli = (TextView) findViewById(R.id.tv_xueli);
		tv_value_xueli = (TextView) findViewById(R.id.tv_value_xueli);
		tv_sexual = (TextView) findViewById(R.id.tv_sexual);
		tv_value_sexual = (TextView) findViewById(R.id.tv_value_sexual);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_value_city = (TextView) findViewById(R.id.tv_value_city);

		tv_filter_reset = (TextView) findViewById(R.id.tv_filter_reset);
		tv_filter_confirm = (TextView) findViewById(R.id.tv_filter_confirm);

		rl_hangye = findViewById(R.id.rl_hangye);
		rl_jobtype = findViewById(R.id.rl_jobtype);
		rl_exp = findViewById(R.id.rl_exp);
		rl_xueli = findViewById(R.id.rl_xueli);
		rl_sexual = findViewById(R.id.rl_sexual);
		rl_city = findViewById(R.id.rl_city);
	}

	private void addListener() {
		tv_filter_reset.setOnClickListener(this);
		tv_filter_confirm.setOnClickListener(this);
		rl_hangye.setOnClickListener(this);
		rl_jobtype.setOnClickListener(this);
		rl_exp.setOnClickListener(this);
		rl_xueli.setOnClickListener(this);
		rl_sexual.setOnClickListener(this);
		rl_city.setOnClickListener(this);
	}

	/** 初始化筛选项 **/
	private void initFilterData() {

		// 获取缓存的值，有值就显示，如果没有就全部显示未不限
		mSearchPerson = DataCacheManager.getInstance(getApplicationContext()).selectByID(
				SearchPersonRequestBean.class, 1);
		// A cached record restores every label. Each field whose text is not "不限" gets flag 1,
		// because checkResetBtnType only tests for a value above zero.
		if (mSearchPerson != null) {
			tv_value_hangye.setText(mSearchPerson.strIndustry);
			tv_value_jobtype.setText(mSearchPerson.strPosition);
			tv_value_exp.setText(mSearchPerson.strWorkYear);
			tv_value_xueli.setText(mSearchPerson.strDegree);
			tv_value_sexual.setText(mSearchPerson.strGender);
			tv_value_city.setText(mSearchPerson.strCity);

			// The indices follow the filterTalent layout, so city is 4 and gender is 5, even
			// though the labels above are set in a different order.
			if (!mSearchPerson.strIndustry.equals("不限")) {
				setValue(0, 1);
			}
			if (!mSearchPerson.strPosition.equals("不限")) {
				setValue(1, 1);
			}
			if (!mSearchPerson.strWorkYear.equals("不限")) {
				setValue(2, 1);
			}
			if (!mSearchPerson.strDegree.equals("不限")) {
				setValue(3, 1);
			}
			if (!mSearchPerson.strCity.equals("不限")) {
				setValue(4, 1);
			}
			if (!mSearchPerson.strGender.equals("不限")) {
				setValue(5, 1);
			}
			checkResetBtnType();
		} else {
			// With no cached record, start from a new bean and apply the reset defaults, so every
			// field gets its no-limit value.
			mSearchPerson = new SearchPersonRequestBean();
			resetInfo();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rl_city:
			showCityDialog();// 城市选择器
			break;
		case R.id.rl_exp:
			// Work years builds its dialog inline instead of using showIDictDlg, so it can also
			// call deleteDictUnit(1) before showing.
			filterType = FilterType.WorkYears;
			IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
					DictDialogType.SINGLE_DICT_DIALOG, mContext, DictType.WORKYEAR);
			idDictDialog.setTitle(tv_exp.getText().toString());
			idDictDialog.setUnLimit();
			idDictDialog.deleteDictUnit(1);
			idDictDialog.setonItemClickListener(this);
			idDictDialog.show();
		
			break;
		case R.id.rl_hangye:
			showIndustyDialog();// 选择行业
			break;
		case R.id.rl_jobtype:
			showPositionDialog();
			break;
		case R.id.rl_sexual:
			showGenderSelectDialog();// 性别选择器
			break;
		case R.id.rl_xueli:
			showDegreeType();
			break;
		case R.id.tv_filter_confirm:
			// 保存筛选的数据并且返回
			DataCacheManager.getInstance(mContext).saveOrUpdate(SearchPersonRequestBean.class,
					mSearchPerson);
			// The bean is saved first and then posted on the default EventBus, so subscribers
			// receive the same object just before this screen finishes.
			EventBus.getDefault().post(mSearchPerson);
			Toast.makeText(mContext, "保存筛选条件成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.tv_filter_reset:
			resetInfo();

			break;
		default:
			break;
		}
	}

	@Override
	public void onDictItemClick(DictUnit dictUnit) {

		// Dialog id 0 is the no-limit choice. Each field then gets its "不限" label and a no-limit
		// value: null for degree and city, -1 for industry and position, and -3 for work years.
		// Otherwise the id and name are stored. For example, a city with id 12 sets cityId to "12"
		// and slot 4 to 12.
		switch (filterType) {
		case City:
			setValue(4, dictUnit.id);
			if (dictUnit.id == 0) {
				mSearchPerson.cityId = null;
				mSearchPerson.strCity = "不限";
				tv_value_city.setText("不限");
				break;
			}
			mSearchPerson.cityId = String.valueOf(dictUnit.id);
			mSearchPerson.strCity = dictUnit.name;
			tv_value_city.setText(dictUnit.name);
			break;
		case Degree:
			setValue(3, dictUnit.id);
			if (dictUnit.id == 0) {
				mSearchPerson.degree = null;
				mSearchPerson.strDegree = "不限";
				tv_value_xueli.setText("不限");
				break;
			}
			mSearchPerson.degree = String.valueOf(dictUnit.id);
			mSearchPerson.strDegree = dictUnit.name;
			tv_value_xueli.setText(dictUnit.name);
			break;
		case Industy:
			setValue(0, dictUnit.id);
			if (dictUnit.id == 0) {
				tv_value_hangye.setText("不限");
				mSearchPerson.strIndustry = "不限";
				mSearchPerson.corpIndustry = -1;
				break;
			}
			tv_value_hangye.setText(dictUnit.name);
			mSearchPerson.strIndustry = dictUnit.name;
			mSearchPerson.corpIndustry = dictUnit.id;
			break;
		case JobType:
			setValue(1, dictUnit.id);
			if (dictUnit.id == 0) {
				tv_value_jobtype.setText("不限");
				mSearchPerson.strPosition = "不限";
				mSearchPerson.positionFunction = -1;
				break;
			}
			tv_value_jobtype.setText(dictUnit.name);
			mSearchPerson.strPosition = dictUnit.name;
			mSearchPerson.positionFunction = dictUnit.id;
			break;
		// Gender has no id-0 branch. The chosen id and name are stored as they are, and id 0
		// matches the reset default of gender 0.
		case Sexual:
			setValue(5, dictUnit.id);
			tv_value_sexual.setText(dictUnit.name);
			mSearchPerson.strGender = dictUnit.name;
			mSearchPerson.gender = dictUnit.id;
			break;
		case WorkYears:
			setValue(2, dictUnit.id);
			if (dictUnit.id == 0) { // 不限
				mSearchPerson.workYear = -3;
				mSearchPerson.strWorkYear = "不限";
				tv_value_exp.setText("不限");
				break;
			} 
				mSearchPerson.workYear = dictUnit.id;
				mSearchPerson.strWorkYear = dictUnit.name;
				tv_value_exp.setText(dictUnit.name);
			
			break;
		}
		// Checked after every pick, so reset turns off again once all flags are back to 0.
		checkResetBtnType();

	}

	// 显示行业类型选择窗
	private void showIndustyDialog() {
		filterType = FilterType.Industy;
		showIDictDlg(DictDialogType.SECONDARY_DICT_DIALOG, DictType.INDUSTRY, tv_hangye.getText()
				.toString(), false);
	}

	// 显示职位类型选择窗
	private void showPositionDialog() {
		filterType = FilterType.JobType;
		showIDictDlg(DictDialogType.THIRD_DICT_DIALOG, DictType.POSITION_FUNCTION, tv_jobtype.getText()
				.toString(), true);
	}

	// 显示学历选择窗
	private void showDegreeType() {
		filterType = FilterType.Degree;
		showIDictDlg(DictDialogType.SINGLE_DICT_DIALOG, DictType.ASSETS_DEGREE, tv_xueli.getText()
				.toString(), true);
	}

	// 显示性别选择dialog
	private void showGenderSelectDialog() {
		filterType = FilterType.Sexual;
		showIDictDlg(DictDialogType.SINGLE_DICT_DIALOG, DictType.ASSETS_SEX, tv_sexual.getText()
				.toString(), false);
	}

	// 选择城市
	private void showCityDialog() {
		filterType = FilterType.City;
		showIDictDlg(DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1, tv_city.getText()
				.toString(), true);
	}

	// 重置
	private void resetInfo() {
		// Restores every label, bean field and flag to the no-limit defaults. The values used here
		// (-1, -3, null and gender 0) match the ones onDictItemClick writes for id 0.
		tv_value_hangye.setText("不限");
		tv_value_jobtype.setText("不限");
		tv_value_exp.setText("不限");
		tv_value_xueli.setText("不限");
		tv_value_sexual.setText("不限");
		tv_value_city.setText("不限");

		mSearchPerson.strIndustry = "不限";
		mSearchPerson.strPosition = "不限";
		mSearchPerson.strWorkYear = "不限";
		mSearchPerson.strDegree = "不限";
		mSearchPerson.strGender = "不限";
		mSearchPerson.strCity = "不限";

		mSearchPerson.corpIndustry = -1;
		mSearchPerson.positionFunction = -1;
		mSearchPerson.workYear = -3;
		mSearchPerson.degree = null;
		mSearchPerson.cityId = null;
		mSearchPerson.gender = 0;

		// Clearing all six flags leaves reset disabled after the check below.
		for (int i = 0; i < filterTalent.length; i++) {
			setValue(i, 0);
		}
		checkResetBtnType();
	}

	// 检查重置按钮的状态
	private void checkResetBtnType() {
		// Reset is disabled first and then enabled at the first flag above 0. For example, flags
		// {0,0,7,0,0,0} enable it.
		tv_filter_reset.setEnabled(false);
		for (int i = 0; i < filterTalent.length; i++) {
			if (filterTalent[i] > 0) {
				tv_filter_reset.setEnabled(true);
				break;
			}
		}
	}

	// 设置数值
	private void setValue(int index, int value) {
		// Callers pass only indices 0 through 5, which are the six slots of filterTalent.
		filterTalent[index] = value;
	}

	// 显示对话框
	private void showIDictDlg(DictDialogType lDictDialogType, DictType dictType, String title,
			boolean isAdd) {
		// A single dialog factory path serves every picker except work years. When isAdd is true,
		// setUnLimit is called. Industry and gender pass false, so their dialogs skip that call.
		IDictDialog idDictDialog = DictDialogFactory.createDictDialog(lDictDialogType, mContext,
				dictType);
		idDictDialog.setTitle(title);
		if (isAdd) {
			idDictDialog.setUnLimit();
		}
		idDictDialog.setonItemClickListener(this);
		idDictDialog.show();
	}
}
