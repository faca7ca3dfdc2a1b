/*
 * Lets the user type a company keyword, asks the server for name suggestions on each edit, and
 * runs a full company search from the keyboard search key or a tapped suggestion. The suggestion
 * list, result list, ask row and empty view share one screen and are switched by visibility.
 * Results can be toggled selected, and the ask button returns the selected companies as three
 * parallel lists in the result Intent and finishes. The suppressTextChange flag lets a
 * programmatic setText skip one watcher pass. onCreate must run findViews before setupAdapters and
 * setupListeners, since both use the view fields.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchCompanyAdapter2;
import com.cytavo.official.adapters.CorpSuggestAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.SearchCompanyResponseBean;
import com.cytavo.official.bean.Search_CompanyRequestBean;
import com.cytavo.official.bean.ZhidaSearchCorpNameRequestBean;
import com.cytavo.official.bean.ZhidaSearchCorpNameResponseBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索查询id的公司名
 */
public class ZhiDaSearchCompanyActivity extends BaseCustomTitleActivity {
	private ImageView backButton;// 返回按钮
	private EditText companyInput;// 输入框
	private ImageView deleteButton;// 删除按钮
	private ListView suggestList;// 联想公司列表
	private ListView resultList;// 查询公司结果列表
	private RelativeLayout askQuestionLayout;// 提问item
	private Button askQuestionButton;// 提问按钮
	private LinearLayout emptyView;// 无搜索结果或无联想词时的空白布局

	private CorpSuggestAdapter suggestAdapter;// 联想公司adapter
	private List<CorpBean> suggestions = new LinkedList<CorpBean>();// 联想公司集合
	private SearchCompanyAdapter2 resultAdapter;// 查询结果adapter
	private List<SearchCompanyResponseBean.Corp> searchResults = new LinkedList<SearchCompanyResponseBean.Corp>();// 查询结果集合

	/**
	 * Set just before a programmatic setText so afterTextChanged skips exactly one pass and resets
	 * it to false.
	 */
	private boolean suppressTextChange;// 是否抑制文本变化
	/**
	 * Parallel lists filled by collectSelectedCorps: index i in each of the three lists describes
	 * the same company.
	 */
	private ArrayList<Integer> selectedCorpIds = new ArrayList<Integer>();
	private ArrayList<String> selectedCorpNames = new ArrayList<String>();
	private ArrayList<String> selectedCorpLogos = new ArrayList<String>();
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_zhida_search_company, "");
		setTitleLayoutEnable(false);
		findViews();
		setupAdapters();
		setupListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the keyboard 100 ms later from a Timer thread instead of immediately; a new Timer
		// is created on every resume.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				inputMethodManager.showSoftInput(companyInput, 0);// 弹出输入键盘
			}
		}, 100);
	}

	/**
	 * Rebuilds the three lists from scratch in result order; e.g. if results 0 and 2 are selected,
	 * each list gets two entries in that order, and none selected leaves all three empty.
	 */
	private void collectSelectedCorps() {
		selectedCorpIds.clear();
		selectedCorpNames.clear();
		selectedCorpLogos.clear();
		for (int i = 0; i < searchResults.size(); i++) {
			if (searchResults.get(i).isSelected) {
				selectedCorpIds.add(searchResults.get(i).corpId);
				selectedCorpNames.add(searchResults.get(i).corpName);
				selectedCorpLogos.add(searchResults.get(i).corpLogo);
			}
		}
	}

	/**
	 * Must run before the other setup methods, which dereference these fields; the empty view
	 * starts hidden.
	 */
	private void findViews() {
		emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
		emptyView.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.iv_back);
		companyInput = (EditText) findViewById(R.id.et_company);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		suggestList = (ListView) findViewById(R.id.lv_suggest_company);
		resultList = (ListView) findViewById(R.id.lv_result_company);
		askQuestionLayout = (RelativeLayout) findViewById(R.id.rl_ask_question);
		askQuestionButton = (Button) findViewById(R.id.btn_ask_question);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * The adapters hold the same list objects as the fields, so later clear/addAll plus
	 * notifyDataSetChanged refreshes the lists; reassigning the fields would detach them.
	 */
	private void setupAdapters() {
		suggestAdapter = new CorpSuggestAdapter(mContext, suggestions);
		suggestList.setAdapter(suggestAdapter);

		resultAdapter = new SearchCompanyAdapter2(mContext, searchResults);
		resultList.setAdapter(resultAdapter);
	}

	private void setupListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		companyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action acts; returning false leaves the editor's default
				// handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					Editable editable = companyInput.getText();
					// Removes every space, walking from the end so a deletion never shifts indices
					// not yet visited; e.g. "a b " becomes "ab". Each replace also fires the
					// TextWatcher below.
					for (int i = editable.length(); i > 0; i--) {
						if (editable.subSequence(i - 1, i).toString().equals(" ")) {
							editable.replace(i - 1, i, "");
						}
					}
					String keyword = editable.toString();

					// 点击键盘搜索时，进行公司搜索
					if (editable.length() > 0) {
						resultAdapter.setKeyword(keyword);
						Search_CompanyRequestBean requestBean = new Search_CompanyRequestBean();
						requestBean.keyword = keyword;
						requestCompanies(requestBean);
					}
				}
				return false;
			}
		});

		companyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A suppressed change only flips the flag back to false, skipping the UI reset and
				// the suggestion request.
				if (suppressTextChange) {
					suppressTextChange = !suppressTextChange;
				} else {
					// Any user edit returns to suggestion mode: results and ask row hidden, ask
					// disabled.
					emptyView.setVisibility(View.GONE);
					suggestList.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.GONE);
					askQuestionLayout.setVisibility(View.GONE);
					askQuestionButton.setEnabled(false);

					// Same space stripping as above; the i <= s.length() check is needed because
					// each replace re-enters this watcher, whose nested pass can shorten s before
					// this loop continues.
					for (int i = s.length(); i > 0; i--) {
						if (i <= s.length() && s.subSequence(i - 1, i).toString().equals(" ")) {
							s.replace(i - 1, i, "");
						}
					}
					String keyword = s.toString();

					// Every non-empty edit sends a suggestion request; clearing the text only
					// hides the delete button.
					if (keyword.length() > 0) {
						deleteButton.setVisibility(View.VISIBLE);

						// 联想公司接口
						suggestAdapter.setKeyword(keyword);
						ZhidaSearchCorpNameRequestBean requestBean = new ZhidaSearchCorpNameRequestBean();
						requestBean.keyWord = keyword;
						requestSuggestions(requestBean);
					} else {
						deleteButton.setVisibility(View.GONE);
					}
				}
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") fires the watcher synchronously, which makes the suggestion list
				// visible; the visibility resets below run afterwards and override that.
				companyInput.setText("");
				deleteButton.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);

				suggestions.clear();
				suggestAdapter.notifyDataSetChanged();
				searchResults.clear();
				resultAdapter.notifyDataSetChanged();

				suggestList.setVisibility(View.GONE);
				resultList.setVisibility(View.GONE);
				askQuestionLayout.setVisibility(View.GONE);
				askQuestionButton.setEnabled(false);
			}
		});

		// Tapping a suggestion fills the field with its name and searches for it directly instead
		// of requesting suggestions.
		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				// Set before setText so the watcher skips this change; setSelection only moves the
				// cursor and fires no text change.
				suppressTextChange = true;
				companyInput.setText(suggestions.get(position).name);
				companyInput.setSelection(companyInput.getText().toString().length());
				resultAdapter.setKeyword(suggestions.get(position).name);
				Search_CompanyRequestBean requestBean = new Search_CompanyRequestBean();
				requestBean.keyword = suggestions.get(position).name;
				requestCompanies(requestBean);
			}
		});

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Toggles the tapped result, then scans all results so the ask button is enabled
				// only while at least one is selected.
				searchResults.get(position).isSelected = !searchResults.get(position).isSelected;

				boolean isHasSelected = false;
				for (int i = 0; i < searchResults.size(); i++) {
					if (searchResults.get(i).isSelected) {
						isHasSelected = true;
						break;
					}
				}
				if (isHasSelected) {
					askQuestionButton.setEnabled(true);
				} else {
					askQuestionButton.setEnabled(false);
				}

				resultAdapter.notifyDataSetChanged();
			}
		});
		
		// Returns the selections under the extra keys corpIds, corpNames and corpLogos with
		// RESULT_OK, then closes.
		askQuestionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collectSelectedCorps();
				Intent data = new Intent();
				data.putIntegerArrayListExtra("corpIds", selectedCorpIds);
				data.putStringArrayListExtra("corpNames", selectedCorpNames);
				data.putStringArrayListExtra("corpLogos", selectedCorpLogos);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 联想公司接口
	 */
	private void requestSuggestions(ZhidaSearchCorpNameRequestBean requestBean) {
		// Posts the keyword; the no-net and failure callbacks do nothing, leaving the current list
		// and views as they were.
		RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.ZHIDA_SEARCH_CORP_NAME ,
				requestBean, ZhidaSearchCorpNameResponseBean.class, null, mContext,
				new ResponseHandler<ZhidaSearchCorpNameResponseBean>() {
					@Override
					public void onSuccess(ZhidaSearchCorpNameResponseBean responseBean) {
						suggestList.setVisibility(View.VISIBLE);
						resultList.setVisibility(View.GONE);
						suggestions.clear();
						// Null or empty data hides the keyboard and shows the empty view; the
						// empty view is not hidden on success here because afterTextChanged hid it
						// before the request.
						if (responseBean.data != null) {
							if (responseBean.data.size() > 0) {
								suggestions.addAll(responseBean.data);
							} else {
								if (inputMethodManager.isActive()) {
									inputMethodManager.hideSoftInputFromWindow(companyInput.getApplicationWindowToken(), 0);
								}
								emptyView.setVisibility(View.VISIBLE);
							}
						} else {
							if (inputMethodManager.isActive()) {
								inputMethodManager.hideSoftInputFromWindow(companyInput.getApplicationWindowToken(), 0);
							}
							emptyView.setVisibility(View.VISIBLE);
						}
						// Refreshes even when the list was only cleared, so stale suggestions
						// disappear.
						suggestAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
					}

					@Override
					public void onFailed(String message) {
					}
				});
	}

	/**
	 * 搜索公司
	 */
	private void requestCompanies(Search_CompanyRequestBean requestBean) {
		// The loading dialog opened here is closed only in onFinish of the handler below.
		showLoadingDialog();
		RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.SEARCH_COMPANY, requestBean,
				SearchCompanyResponseBean.class, null, mContext,
				new ResponseHandler<SearchCompanyResponseBean>() {
					@Override
					public void onSuccess(SearchCompanyResponseBean responseBean) {
						// Switches to result mode; the ask row is shown even when the result list
						// is empty.
						suggestList.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
						askQuestionLayout.setVisibility(View.VISIBLE);
						searchResults.clear();
						// Both data and data.list must be non-null to fill results; otherwise, as
						// with an empty list, the keyboard is hidden and the empty view shown.
						if (responseBean.data != null && responseBean.data.list != null) {
							if (responseBean.data.list.size() > 0) {
								searchResults.addAll(responseBean.data.list);
								emptyView.setVisibility(View.GONE);
							} else {
								if (inputMethodManager.isActive()) {
									inputMethodManager.hideSoftInputFromWindow(companyInput.getApplicationWindowToken(), 0);
								}
								emptyView.setVisibility(View.VISIBLE);
							}
						} else {
							if (inputMethodManager.isActive()) {
								inputMethodManager.hideSoftInputFromWindow(companyInput.getApplicationWindowToken(), 0);
							}
							emptyView.setVisibility(View.VISIBLE);
						}
						// Refreshes even after only clearing, so results from an earlier search
						// are removed.
						resultAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
					}

					@Override
					public void onFailed(String message) {
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}
				});
	}
}
