/*
 * Lets the user type a company name, fetches matching companies from the server as the text
 * changes, and hands the chosen company back to the caller as the activity result. The caller
 * picks the mode. MODE_PICK returns as soon as a suggestion is tapped and hides the confirm
 * button, while MODE_SEARCH, the default, copies the tapped name into the input and returns only
 * on confirm. The text watcher, the network listener and uiHandler share corpList, which the
 * adapter displays. The suppressSearch flag lets a tapped suggestion fill the input without
 * starting a new search.
 */
package com.cytavo.official.ui;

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
import com.cytavo.official.adapters.CorpSuggestAdapter2;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyActivity extends BaseCustomTitleActivity {

	/**
	 * 选择模式：选择公司
	 */
	public static final int MODE_PICK = 1;

	/**
	 * Value 2, a bit distinct from MODE_PICK; it is the default when the caller passes no mode.
	 */
	public static final int MODE_SEARCH = 1 << 1;

	public static final String EXTRA_CORP_BEAN = "corpsearchbean";

	public static final String EXTRA_KEY_TYPE = "INTENT_KEY_TYPE";

	private EditText searchInput;
	private TextView confirmButton;
	private ListView suggestListView;
	private CorpSuggestAdapter2 corpAdapter;
	private String currentKeyword;
	/**
	 * The company last tapped in the suggestion list, or one built from typed text on confirm;
	 * returnCorp sends this back.
	 */
	private CorpBean selectedCorp;

	private LinearLayout backButton;

	private String rightTitle;

	private String title;

	private TextView titleView;

	private CorpByNameBean searchRequest;

	private int pickMode;

	public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_RIGHT_TITLE = "right_title";

	/** 输入框最大输入 */
	public static final int MAX_INPUT_LENGTH = 400;

	private int maxLength = MAX_INPUT_LENGTH;
	/** 获取结果 */
	private final int MSG_RESULT_READY = 4007;
	/** 无结果 */
	private final int MSG_RESULT_EMPTY = 4008;

	private List<CorpBean> corpList = new ArrayList<>();

	/**
	 * True during normal typing; an item tap sets it false so the next text change hides the
	 * suggestions and skips the search, after which afterTextChanged sets it back to true.
	 */
	private boolean suppressSearch = true;

	private void initView() {
		corpAdapter = new CorpSuggestAdapter2(mContext, corpList);

		searchInput = (EditText) findViewById(R.id.search_content);
		confirmButton = (TextView) findViewById(R.id.addDefine);
		backButton = (LinearLayout) findViewById(R.id.btnBack);

		suggestListView = (ListView) findViewById(R.id.suggest_listview);

		titleView = (TextView) findViewById(R.id.title_textView);

		suggestListView.setAdapter(corpAdapter);

		// Title, button text and mode are read from the starting intent; absent strings keep the
		// layout's defaults.
		if (getIntent() != null) {
			title = getIntent().getStringExtra(EXTRA_TITLE);
			rightTitle = getIntent().getStringExtra(EXTRA_RIGHT_TITLE);
			pickMode = getIntent().getIntExtra(EXTRA_KEY_TYPE, MODE_SEARCH);

			if (!StringUtils.isEmpty(title)) {
				titleView.setText(title);
			}

			if (!StringUtils.isEmpty(rightTitle)) {
				confirmButton.setText(rightTitle);
			}

			// In pick mode the result comes only from a tapped suggestion, so the confirm button
			// is hidden.
			if (pickMode == MODE_PICK) {
				confirmButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_company);

		initView();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Confirm returns the typed text as the name; when no suggestion was tapped, a new
				// CorpBean carries only that name.
				if (!StringUtils.isEmpty(searchInput.getText().toString())) {

					if(selectedCorp == null) {
						selectedCorp = new CorpBean();
					}

					selectedCorp.name = searchInput.getText().toString();

					returnCorp(selectedCorp);
				} else {
					ToastFactory.showToast(mContext, "请选择公司");
				}
			}
		});

		suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				suppressSearch = false;
				// The position indexes corpList directly; no header views are added to this list.
				selectedCorp = corpList.get(position);

				if (pickMode == MODE_PICK) {
					returnCorp(selectedCorp);
				} else {

					if (!StringUtils.isEmpty(selectedCorp.name)) {
						searchInput.setText(selectedCorp.name);
						searchInput.setSelection(selectedCorp.name.trim().length());
					}
				}
			}
		});

		// Input is capped at maxLength, 400 characters by default.
		TextLimitHelper.limitLength(mContext, searchInput, null, maxLength);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (suppressSearch) {
					suggestListView.setVisibility(View.VISIBLE);

					if (selectedCorp != null) {
						// Editing the text after a selection sets the selection's id to "0", so a
						// later confirm does not return the earlier company's id with a different
						// name.
						selectedCorp.corpId = "0";
					}

					if (s != null) {
						s.toString().replace(" ", "");
						// The keyword is the trimmed, filtered text; an empty keyword clears the
						// suggestions instead of searching.
						currentKeyword = TextLimitHelper.filterText(s.toString().trim());
						if (currentKeyword.length() > 0) {
							corpAdapter.setKeyword(currentKeyword);
							// One request bean is reused; only keyWord changes between searches.
							if (searchRequest == null) {
								searchRequest = new CorpByNameBean();
							}
							searchRequest.keyWord = currentKeyword;
							searchCorpByName(searchRequest);
						} else {
							corpList.clear();
							corpAdapter.notifyDataSetChanged();
						}
					} else {
						corpList.clear();
						corpAdapter.notifyDataSetChanged();
					}
				} else {
					suggestListView.setVisibility(View.GONE);
				}

				suppressSearch = true;
			}
		});
	}

	/**
	 * 返回一个公司
	 * 
	 * @param corpBean
	 *            corpBean
	 */
	private void returnCorp(CorpBean corpBean) {
		Intent data = new Intent();
		// The calling screen receives RESULT_OK with the bean under EXTRA_CORP_BEAN, and this
		// screen then closes.
		data.putExtra(EXTRA_CORP_BEAN, corpBean);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 根据公司名查询公司
	 * 
	 * @param searchRequest
	 *            请求对象
	 */
	private void searchCorpByName(CorpByNameBean searchRequest) {
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.corpServiceUrl + ApiUrls.corpSearchPath, JsonUtil.toJson(searchRequest), null,
				new ResultListener() {

					@Override
					public void onNoNetwork() {
						uiHandler.obtainMessage(MSG_RESULT_EMPTY).sendToTarget();
					}

					@Override
					public void onDone() {
					}

					@Override
					public void onResult(String response) {
						SearchCorpNameResponseBean searchCorpNameResponseBean = null;
						try {
							try {
								searchCorpNameResponseBean = JsonUtil.getGson().fromJson(response, SearchCorpNameResponseBean.class);
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
								searchCorpNameResponseBean = null;
							}
							// Results replace corpList only when code is 0 and data is non-empty;
							// a parse error, a non-zero code or empty data posts MSG_RESULT_EMPTY,
							// which clears the list.
							if (searchCorpNameResponseBean != null && searchCorpNameResponseBean.getCode() == 0) {
								if (searchCorpNameResponseBean.data == null || searchCorpNameResponseBean.data.size() == 0) {
									// 解析出来是空的
									uiHandler.obtainMessage(MSG_RESULT_EMPTY).sendToTarget();
								} else {
									// 展示搜索结果
									corpList.clear();
									corpList.addAll(searchCorpNameResponseBean.data);
									uiHandler.sendEmptyMessage(MSG_RESULT_READY);
								}
							} else {
								// 返回的code不为0
								uiHandler.obtainMessage(MSG_RESULT_EMPTY).sendToTarget();
							}

						} catch (Exception e) {
							// Any other error while handling the response is logged and leaves the
							// list as it was.
							CrashHandler.saveCrashLog(e);
						}

					}

					@Override
					public void onFailure(NetworkException arg0) {
						uiHandler.obtainMessage(MSG_RESULT_EMPTY).sendToTarget();
					}

					@Override
					public void onSend() {
					}
				});
	}

	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 当有结果时加载数据 */
			case MSG_RESULT_READY:
				// If the input was cleared while the request ran, the late results are dropped so
				// an empty box shows no suggestions.
				if (StringUtils.isEmpty(searchInput.getText().toString())) {
					corpList.clear();
				}
				corpAdapter.notifyDataSetChanged();
				break;
			case MSG_RESULT_EMPTY:
				corpList.clear();
				corpAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
