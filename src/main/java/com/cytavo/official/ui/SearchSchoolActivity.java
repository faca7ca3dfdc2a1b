/*
 * Lets the user type a school name, shows live suggestions from a server lookup and returns the
 * typed text to the calling screen. Each text change strips spaces and colons, filters the text
 * and sends a CorpByNameBean of type "school" to the suggest endpoint. The callback fills the
 * shared suggestions list and posts a message to the handler, which refreshes the adapter. Picking
 * a suggestion copies it into the edit box with text watching switched off for that one change, so
 * no new lookup starts. Confirm returns the box text under EXTRA_SCHOOL_SEARCH_BEAN.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SuggestWordAdapter;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.SearchSchoolResBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索学校名称页面
 */

public class SearchSchoolActivity extends BaseCustomTitleActivity {
	private TextView confirmButton;

	private LinearLayout backButton;

	private EditText searchEdit;

	/**
	 * Result-intent key under which finishWithSchool puts the school string.
	 */
	public static final String EXTRA_SCHOOL_SEARCH_BEAN = "schoolsearchbean";// 学校名称传输key


	private String selectedSchool;// 选中的学校

	private TextView titleView;

	private String title, rightTitle;// 页面标题与右侧按钮文字

	public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_RIGHT_TITLE = "right_title";

	public static final int REQUEST_SEARCH_SCHOOL = 301;

	private TextView tipLeftView;

	/**
	 * Passed to TextLimitHelper.limitLength to cap the length of the search box text.
	 */
	private int maxLength = 400;

	private String searchKeyword;// 搜索关键字

	private ListView suggestListView;

	private SuggestWordAdapter adapter;

	/**
	 * The handler treats both codes the same way.
	 */
	private final int MSG_SUGGESTIONS_LOADED = 4007, MSG_SUGGESTIONS_EMPTY = 4008;

	/**
	 * Shared with SuggestWordAdapter. It is filled in the network callback and cleared in the text
	 * watcher and the handler.
	 */
	private List<String> suggestions = new ArrayList<String>();

	/**
	 * One-shot switch. A suggestion click sets it to false, so the afterTextChanged caused by
	 * setText hides the list instead of sending a query. The watcher then sets it back to true.
	 */
	private boolean textWatchEnabled = true;

	/**
	 * Created on the first non-empty keyword and reused afterwards; only keyWord changes between
	 * requests.
	 */
	private CorpByNameBean corpQuery;

	private void initView() {

		adapter = new SuggestWordAdapter(mContext, suggestions);
		searchEdit = (EditText) findViewById(R.id.search_content);
		confirmButton = (TextView) findViewById(R.id.addDefine);
		tipLeftView = (TextView) findViewById(R.id.tip_left);
		tipLeftView.setText("学校名称");
		confirmButton.setText("确定");
		searchEdit.setHint("请输入学校名称（必填）");
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		suggestListView = (ListView) findViewById(R.id.suggest_listview);
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText("查找学校名称");
		suggestListView.setAdapter(adapter);
		// The title and the confirm text can be overridden by intent extras. A missing or empty
		// extra keeps the default text set above.
		if (null != getIntent()) {
			title = getIntent().getStringExtra(EXTRA_TITLE);
			rightTitle = getIntent().getStringExtra(EXTRA_RIGHT_TITLE);

			if (!StringUtils.isEmpty(title)) {
				titleView.setText(title);
			}

			if (!StringUtils.isEmpty(rightTitle)) {
				confirmButton.setText(rightTitle);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_company);
		initView();
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns whatever the box holds, whether typed or picked, not only a listed
				// suggestion.
				if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
					selectedSchool = searchEdit.getText().toString();
					finishWithSchool(selectedSchool);
				} else {
					ToastFactory.showToast(mContext, "请选择学校");
				}

			}
		});

		suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textWatchEnabled = false;
				selectedSchool = suggestions.get(position);
				if (!StringUtils.isEmpty(selectedSchool)) {
					searchEdit.setText(selectedSchool);
					// The cursor goes to the trimmed length. For example, a suggestion "Abc " of
					// length 4 puts the cursor at 3.
					searchEdit.setSelection(selectedSchool.trim().length());
				}
			}

		});

		// The length limit is applied before the suggestion watcher is added.
		TextLimitHelper.limitLength(mContext, searchEdit, null, maxLength);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (textWatchEnabled) {
					suggestListView.setVisibility(View.VISIBLE);

					if (editable != null) {
						// Example: "a b:c" becomes "abc" before filterText runs.
						String oldString = editable.toString().replace(" ", "").toString().replace(":", "");
						searchKeyword = TextLimitHelper.filterText(oldString.toString().trim());

						// If nothing is left after filtering, the suggestions are cleared and no
						// request is sent.
						if (searchKeyword.length() > 0) {
							adapter.setKeyword(searchKeyword);
							if (corpQuery == null)
								corpQuery = new CorpByNameBean();

							corpQuery.type = "school";

							corpQuery.keyWord = searchKeyword;
							requestSuggestions(corpQuery);
						} else {
							suggestions.clear();
							adapter.notifyDataSetChanged();
						}
					} else {

						suggestions.clear();
						adapter.notifyDataSetChanged();
					}

				} else {
					suggestListView.setVisibility(View.GONE);
				}
				// Reset after every change, so only the single setText from a suggestion click is
				// skipped.
				textWatchEnabled = true;
			}
		});

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both messages clear the list when the box is empty, then refresh the adapter. On
			// MSG_SUGGESTIONS_EMPTY a non-empty box keeps the previous suggestions on screen.
			switch (msg.what) {
			case MSG_SUGGESTIONS_LOADED:
				if (StringUtils.isEmpty(searchEdit.getText().toString())) { // 过滤掉删除内容时的提示框显示
					suggestions.clear();
				}
				adapter.notifyDataSetChanged();
				break;

			case MSG_SUGGESTIONS_EMPTY:
				if (StringUtils.isEmpty(searchEdit.getText().toString())) { // 过滤掉删除内容时的提示框显示
					suggestions.clear();
				}
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void finishWithSchool(String school) {
		Intent data = new Intent();
		data.putExtra(EXTRA_SCHOOL_SEARCH_BEAN, school);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * 查询自动补充数据
	 */
	private void requestSuggestions(final CorpByNameBean cb) {
		String url = ApiUrls.SCHOOL_SUGGEST_URL;
		// The request body is the JSON form of the query bean.
		String jsonString = JsonUtil.toJson(cb);
		NetworkManager manager = NetworkManager.getInstance(SearchSchoolActivity.this);
		manager.sendRequest(url, jsonString, null, new ResultListener() {
			@Override
			public void onDone() {
			}

			@Override
			public void onResult(String result) {
				SearchSchoolResBean response = null;
				// A parse failure is logged and leaves response null, so it falls through to
				// MSG_SUGGESTIONS_EMPTY.
				try {
					response = JsonUtil.getGson().fromJson(result, SearchSchoolResBean.class);
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
				}
				try {
					// The list is replaced only when code is 0 and content is non-empty; every
					// other outcome posts MSG_SUGGESTIONS_EMPTY.
					if (response != null && response.data != null && response.code == 0) {
						if (response.data.content != null && response.data.content.size() != 0) {
							suggestions.clear();
							suggestions.addAll(response.data.content);
							handler.sendEmptyMessage(MSG_SUGGESTIONS_LOADED);
						} else {
							handler.obtainMessage(MSG_SUGGESTIONS_EMPTY).sendToTarget();
						}
					} else {
						handler.obtainMessage(MSG_SUGGESTIONS_EMPTY).sendToTarget();
					}
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
				}
			}

			@Override
			public void onFailure(NetworkException e) {
				// A network failure and a missing network are handled like an empty result.
				handler.obtainMessage(MSG_SUGGESTIONS_EMPTY).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_SUGGESTIONS_EMPTY).sendToTarget();
			}

			@Override
			public void onSend() {
			}
		});
	}
}
