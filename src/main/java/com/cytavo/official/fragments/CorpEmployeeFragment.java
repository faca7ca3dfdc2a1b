/*
 * Shows a company's employee summary: current and former employee label groups plus three
 * progress-bar analysis sections. loadData shows a spinner and posts a request carrying the host
 * activity's corp id. The reply arrives as an EventBus event on the main thread, is kept in the
 * response field, and decides which layouts are visible. A separate RequestHolder event ends the
 * pull-to-refresh and the spinner. Taps on either label group open a detail screen for the same
 * corp id once a response is held, and onResume rebuilds the analysis rows from that held
 * response.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CorpAnalysis;
import com.cytavo.official.bean.CorpEmployeeBean;
import com.cytavo.official.bean.CorpEmployeeRequestBean;
import com.cytavo.official.bean.CorpEmployeeResponseBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.CurEmployeeActivity;
import com.cytavo.official.ui.PreEmployeeActivity;
import com.cytavo.official.widget.LabelsMultiView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 在职人员页面
 * 
 */
public class CorpEmployeeFragment extends ScrollRefreshFragment {

	/**
	 * Section keys used by the switches in hideAnalysis and addAnalysisItem.
	 */
	private static final int TYPE_POSITION = 0; // 岗位结构

	private static final int TYPE_OTHER = 1; // 其它分析

	/**
	 * Has the value 1, so any type of 1 selects the degree section in both switches.
	 */
	private static final int TYPE_DEGREE = 1; // 学历分析

	private static final int TYPE_PREV_CORP = 2; // 前公司分析

	/**
	 * Threshold and divisor for formatCount; at or above it the count is shown in units of ten
	 * thousand.
	 */
	private static final int COUNT_UNIT = 10000;

	private LabelsMultiView curLabels;// 在职人员标签

	private LabelsMultiView exLabels;// 前员工标签

	private LinearLayout curLayout;

	private LinearLayout exLayout;

	private LinearLayout analysisLayout;

	private LinearLayout positionLayout;

	private LinearLayout degreeLayout;

	private LinearLayout prevLayout;

	private LinearLayout positionContainer;

	private LinearLayout degreeContainer;

	private LinearLayout prevContainer;

	/**
	 * Latest accepted reply; null until the first matching event, which the click handlers and
	 * onResume check before use.
	 */
	private CorpEmployeeResponseBean response;

	private void bindListeners() {

		// Only pull-down reloads data; the pull-up callback is left empty.
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				requestEmployees();
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		// 在职人员
		curLabels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Taps before any reply, or when the reply has no current-employee block, do
				// nothing.
				if (response == null || response.curEmployee == null) {
					return;
				}

				// The corp id is read from the host activity through
				// getActivityAs(CompanyIndexUI.class) on every tap, so the detail screen gets the
				// current id.
				Intent intent = new Intent(context, CurEmployeeActivity.class);
				intent.putExtra(
						"corpId",
						getActivityAs(CompanyIndexUI.class).getCorpId());
				startActivity(intent);
			}
		});

		// 前员工
		exLabels.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (response == null || response.exEmployee == null) {
					return;
				}

				Intent intent = new Intent(context, PreEmployeeActivity.class);
				intent.putExtra("corpId",
						getActivityAs(CompanyIndexUI.class).getCorpId());
				startActivity(intent);
			}
		});
	}

	private void initViews() {

		// Also fills the inherited scrollView field with the inner ScrollView of the
		// pull-to-refresh wrapper.
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.corp_pull_scrollview);
		scrollView = refreshLayout.getRefreshableView();

		curLayout = (LinearLayout) findViewById(R.id.corp_cur_employee_layout);
		exLayout = (LinearLayout) findViewById(R.id.corp_ex_employee_layout);
		analysisLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_layout);

		positionLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_position_layout);
		degreeLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_degree_layout);
		prevLayout = (LinearLayout) findViewById(R.id.corp_employee_analysis_prev_layout);

		positionContainer = (LinearLayout) findViewById(R.id.corp_employee_analysis_position);
		degreeContainer = (LinearLayout) findViewById(R.id.corp_employee_analysis_degree);
		prevContainer = (LinearLayout) findViewById(R.id.corp_employee_analysis_prev);

		curLabels = (LabelsMultiView) findViewById(R.id.corp_cur_labels);
		exLabels = (LabelsMultiView) findViewById(R.id.corp_ex_labels);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and bindListeners needs the
		// fields that initViews fills.
		setContentView(R.layout.layout_corp_employee);
		initViews();
		bindListeners();
	}

	@Override
	protected void loadData() {
		// Only this entry path shows the spinner; a pull-down calls requestEmployees directly and
		// relies on the pull header instead.
		showLoading();
		requestEmployees();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Replies of this type can come from other posters or URLs, so only one posted by this
	 * fragment for the employee-list URL is used.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CorpEmployeeResponseBean resp) {
		if (resp == null)
			return;
		RequestConfig config = resp.requestParams;

		if (config.posterClass != CorpEmployeeFragment.class
				|| !config.url.equals(ApiUrls.CORP_EMPLOYEE_LIST)) {
			return;
		}

		// Stored before rendering so the click handlers and onResume see the same data that is
		// drawn.
		this.response = resp;
		CorpEmployeeResponseBean response = resp;
		// addAnalysisItem only appends rows, so the containers are cleared first; otherwise each
		// refresh would duplicate them.
		positionContainer.removeAllViews();
		degreeContainer.removeAllViews();
		prevContainer.removeAllViews();

		// When nothing at all is present, the whole data layout is swapped for the placeholder.
		if (isNoData(resp)) {
			findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.corp_data_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.no_data_layout).setVisibility(View.GONE);
			findViewById(R.id.corp_data_layout).setVisibility(View.VISIBLE);
			// 显示在职和前员工
			showCurEmployees(response.curEmployee);
			showExEmployees(response.exEmployee);
			ArrayList<CorpAnalysis> positionAnalysis = response.positionAnalysis;
			ArrayList<CorpAnalysis> degreeAnalysis = response.degreeAnalysis;
			ArrayList<CorpAnalysis> prevCorpAnalysis = response.prevCorpAnalysis;
			// The analysis block is hidden only when all three lists are null or empty; otherwise
			// each list either fills or hides its own section.
			if ((positionAnalysis == null || positionAnalysis.isEmpty())
					&& (degreeAnalysis == null || degreeAnalysis.isEmpty())
					&& (prevCorpAnalysis == null || prevCorpAnalysis.isEmpty())) {
				analysisLayout.setVisibility(View.GONE);
			} else {
				analysisLayout.setVisibility(View.VISIBLE);
				showAnalysisList(response.positionAnalysis, TYPE_POSITION);
				showAnalysisList(response.degreeAnalysis, TYPE_DEGREE);
				showAnalysisList(response.prevCorpAnalysis, TYPE_PREV_CORP);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the analysis rows from the held reply, clearing first to avoid duplicates; when
		// all three lists are empty the current view is left as it is.
		if (response != null) {
			ArrayList<CorpAnalysis> positionAnalysis = response.positionAnalysis;
			ArrayList<CorpAnalysis> degreeAnalysis = response.degreeAnalysis;
			ArrayList<CorpAnalysis> prevCorpAnalysis = response.prevCorpAnalysis;
			if ((positionAnalysis == null || positionAnalysis.isEmpty())
					&& (degreeAnalysis == null || degreeAnalysis.isEmpty())
					&& (prevCorpAnalysis == null || prevCorpAnalysis.isEmpty())) {
				// 数据都为空不处理
			} else {
				positionContainer.removeAllViews();
				degreeContainer.removeAllViews();
				prevContainer.removeAllViews();
				analysisLayout.setVisibility(View.VISIBLE);
				showAnalysisList(response.positionAnalysis, TYPE_POSITION);
				showAnalysisList(response.degreeAnalysis, TYPE_DEGREE);
				showAnalysisList(response.prevCorpAnalysis, TYPE_PREV_CORP);
			}

		}
	}

	/**
	 * Returns true only when both employee lists are null or empty and all three analysis lists
	 * are null or empty.
	 */
	private boolean isNoData(CorpEmployeeResponseBean response) {

		// 判断在职人员
		CorpEmployeeBean curEmployeeBean = response.curEmployee;
		if (curEmployeeBean != null
				&& curEmployeeBean.employeeList != null
				&& !curEmployeeBean.employeeList.isEmpty()) {
			return false;
		}

		// 判断前人员
		CorpEmployeeBean exEmployeeBean = response.exEmployee;
		if (exEmployeeBean != null && exEmployeeBean.employeeList != null
				&& !exEmployeeBean.employeeList.isEmpty()) {
			return false;
		}

		// 岗位组成
		ArrayList<CorpAnalysis> positionAnalysis = response.positionAnalysis;
		ArrayList<CorpAnalysis> degreeAnalysis = response.degreeAnalysis;
		ArrayList<CorpAnalysis> prevCorpAnalysis = response.prevCorpAnalysis;
		if ((positionAnalysis == null || positionAnalysis.isEmpty())
				&& (degreeAnalysis == null || degreeAnalysis.isEmpty())
				&& (prevCorpAnalysis == null || prevCorpAnalysis.isEmpty())) {
			return true;
		}

		return false;
	}

	private void showExEmployees(CorpEmployeeBean exEmployee) {
		if (exEmployee != null && exEmployee.employeeList != null
				&& !exEmployee.employeeList.isEmpty()) {
			exLayout.setVisibility(View.VISIBLE);
			exLabels.setLabels(exEmployee.employeeList);
		} else {
			exLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * For example, 9999 gives "9999人" and 25000 gives 25000 / 10000 = 2, so "2W+人"; integer
	 * division drops the remainder.
	 */
	private String formatCount(int count) {
		if (count < COUNT_UNIT) {
			return count + "人";
		} else {
			return (count / COUNT_UNIT + "W+人");
		}
	}

	private void hideAnalysis(int type) {
		switch (type) {
		case TYPE_POSITION:
			positionLayout.setVisibility(View.GONE);
			break;
		case TYPE_DEGREE:
			degreeLayout.setVisibility(View.GONE);
			break;
		case TYPE_PREV_CORP:
			prevLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void showCurEmployees(CorpEmployeeBean employeeBeans) {
		if (employeeBeans != null && employeeBeans.employeeList != null
				&& !employeeBeans.employeeList.isEmpty()) {
			curLayout.setVisibility(View.VISIBLE);
			curLabels.setLabels(employeeBeans.employeeList);
		} else {
			curLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A null or empty list hides its section; a non-empty list makes the section visible again
	 * through addAnalysisItem, even if an earlier reply hid it.
	 */
	private void showAnalysisList(ArrayList<CorpAnalysis> analysisBeans, int type) {
		if (analysisBeans != null && !analysisBeans.isEmpty()) {
			for (CorpAnalysis info : analysisBeans) {
				addAnalysisItem(info, type);
			}
		} else {
			hideAnalysis(type);
		}
	}

	/**
	 * Inflates one row with a name, a value text and a progress bar, then styles it and adds it to
	 * the container chosen by type.
	 */
	private void addAnalysisItem(CorpAnalysis info, int type) {

		View item = LayoutInflater.from(context).inflate(
				R.layout.layout_corp_employee_progress_item, null);
		TextView name = (TextView) item.findViewById(R.id.progress_name);
		TextView percent = (TextView) item.findViewById(R.id.progress_percent);
		ProgressBar progressBar = (ProgressBar) item
				.findViewById(R.id.progressbar);

		name.setText(info.description);
		// The percent is scaled by 100 and truncated, so 0.456 becomes 45; this value drives both
		// the bar and the label text.
		int progress = (int) (info.percent * 100);
		// The same progress value is kept as a string tag on the bar.
		progressBar.setTag("" + progress);

		switch (type) {
		case TYPE_POSITION:
			positionLayout.setVisibility(View.VISIBLE);
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progressbar_color));
			percent.setText(progress + "%");
			positionContainer.addView(item);
			break;
		case TYPE_DEGREE:
			degreeLayout.setVisibility(View.VISIBLE);
			percent.setText(progress + "%");
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progressbar_color1));
			degreeContainer.addView(item);
			break;
		case TYPE_PREV_CORP:
			prevLayout.setVisibility(View.VISIBLE);
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progressbar_color2));
			// Previous-company rows show a formatted head count in the text, while the bar still
			// reflects the percent.
			percent.setText(formatCount(info.count));
			prevContainer.addView(item);
			break;
		default:
			break;
		}
		// Progress is set after the drawable has been chosen; for an unknown type the row is built
		// but not added anywhere.
		progressBar.setProgress(progress);

	}

	/**
	 * Ends the pull-to-refresh and hides the spinner for this fragment's employee-list request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		if (holder.params.posterClass != CorpEmployeeFragment.class) {
			return;
		}
		if (holder.params.url.equals(ApiUrls.CORP_EMPLOYEE_LIST)) {
			if (refreshLayout != null)
				refreshLayout.onRefreshComplete();
			dismissLoading();
		}

	}

	/**
	 * The reply is not returned here; it comes back through the CorpEmployeeResponseBean
	 * subscriber, which filters on poster class and URL.
	 */
	private void requestEmployees() {
		CorpEmployeeRequestBean reqBean = new CorpEmployeeRequestBean();
		reqBean.corpId = getActivityAs(CompanyIndexUI.class).getCorpId();
		networkRequester.post2(ApiUrls.CORP_EMPLOYEE_LIST, reqBean, CorpEmployeeResponseBean.class,
				this, null);
	}

}
