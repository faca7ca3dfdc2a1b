/*
 * Lets the user search for people, pick one or more from a paged list, and send them a question
 * text that arrives through the launching intent. On start it loads a default list. Typing in the
 * header search box fetches autocomplete suggestions. The search key, a suggestion tap, pull-down,
 * pull-up and the footer button all fetch search pages into the shared persons list that backs the
 * list adapter. A single request bean, searchRequest, carries the keyword and page across these
 * paths: page 1 replaces the list and later pages append to it. Tapping rows toggles selection and
 * enables the ask button; sending posts the selected uids and, on success, closes the screen and
 * posts an event on the default EventBus.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SchoolmateSearchAdapter;
import com.cytavo.official.adapters.ZhidaPeerAdapter;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaPeerSuggestRequestBean;
import com.cytavo.official.bean.ZhidaPeerSuggestResponseBean;
import com.cytavo.official.bean.ZhidaSearchPersonRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.KeyboardVisibilityDetector;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhiDaPeerListActivity extends BaseCustomTitleActivity {

	/**
	 * Autocomplete box inside the first list header; its text drives both the suggestion requests
	 * and the person searches.
	 */
	private CustomAutoCompleteTextView searchInput;

	private ImageView backButton;

	/**
	 * Built on the persons list itself, so every change to persons is made in place and followed
	 * by notifyDataSetChanged.
	 */
	private ZhidaPeerAdapter personAdapter;

	private SchoolmateSearchAdapter suggestAdapter;

	/**
	 * Shown after the initial load succeeds and hidden once a search returns at least one person.
	 */
	private TextView suggestTip;

	private PullToRefreshListView peerListView;

	/**
	 * Inner ListView of the pull-to-refresh widget; headers, footer and the scroll listener are
	 * attached here.
	 */
	private ListView listView;

	/**
	 * The whole footer stays GONE until a search returns results, while footerContainer is toggled
	 * separately by setFooterVisible depending on whether more pages exist.
	 */
	private View footerView;

	private View footerContainer;

	/**
	 * A visible progress bar also serves as the busy flag for footer loads, checked in the footer
	 * click handler.
	 */
	private View loadProgressBar;

	private TextView loadMoreText;

	private Button askButton;

	/**
	 * Latest search text with spaces stripped; pull-down refresh reuses it as the keyword.
	 */
	private String keyword;

	private View headerView;

	AppPreferences appPreferences;

	/**
	 * List position of the last tapped person row, read later by highlightRunnable.
	 */
	private int selectedIndex;

	private InputMethodManager inputMethodManager;

	private LinearLayout rootLayout;

	private View emptyView;
	private ImageView emptyImage;
	private TextView emptyText;

	/**
	 * Backing list shared with personAdapter; page-1 replies replace it and later pages append to
	 * it.
	 */
	private List<ZhidaSearchPersonResponseBean.Person> persons = new ArrayList<ZhidaSearchPersonResponseBean.Person>();

	/**
	 * Cleared on each suggestion reply and handed to the adapter as the empty item set when no
	 * suggestions come back.
	 */
	List<String> suggestions = new ArrayList<String>();

	/**
	 * Reused by every search path, so its page field is the paging state; resetting page to 1
	 * before a fresh search is what makes the reply replace the list.
	 */
	private ZhidaSearchPersonRequestBean searchRequest = new ZhidaSearchPersonRequestBean();

	/**
	 * Filled by collectSelectedPersons and reordered by removeDefaultAvatarPersons before
	 * submitQuestion reads it.
	 */
	private ArrayList<ZhidaSearchPersonResponseBean.Person> selectedPersons = new ArrayList<ZhidaSearchPersonResponseBean.Person>();

	private KeyboardVisibilityDetector keyboardHelper;

	/**
	 * Question text taken from the intent and sent unchanged as questionContent.
	 */
	private String question;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only finger-down outside the search box hides the keyboard; the event is still passed to
		// super so normal touch handling continues.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutsideView(searchInput, event)) {
				hideKeyboard(searchInput.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhida_peer_list, "");
		setTitleLayoutEnable(false);
		// Views must exist before adapters attach, listeners need keyboardHelper and
		// inputMethodManager from initViews, and the first load runs last.
		initViews();
		initAdapters();
		bindListeners();
		loadInitialPersons();
	}

	private void initViews() {
		appPreferences = AppPreferences.getInstance(mContext.getApplicationContext());
		question = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root_view);
		backButton = (ImageView) findViewById(R.id.iv_back);
		peerListView = (PullToRefreshListView) findViewById(R.id.lv_ask_peer);
		listView = peerListView.getRefreshableView();
		askButton = (Button) findViewById(R.id.btn_ask_question);
		askButton.setEnabled(false);

		// Both headers are added here, before initAdapters sets the adapter, which older ListView
		// versions require; with two headers, person rows start at list position 2.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.ask_peer_header, null);
		searchInput = (CustomAutoCompleteTextView) headerView.findViewById(R.id.tv_search_industry);
		suggestTip = (TextView) headerView.findViewById(R.id.tv_suggest);
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footerContainer = footerView.findViewById(R.id.footer);
		loadProgressBar = footerView.findViewById(R.id.search_progressBar);
		loadProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
		loadMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));

		// The empty-state layout is a second header rather than the list's empty view, so it
		// scrolls with the rows; its image and text start hidden.
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.zhida_ask_empty_view, null);
		emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty);
		emptyImage.setVisibility(View.GONE);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
		emptyText.setVisibility(View.GONE);
		listView.addHeaderView(emptyView);

		footerView.setVisibility(View.GONE);

		listView.addFooterView(footerView);
		keyboardHelper = new KeyboardVisibilityDetector(rootLayout);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Loads the default list without a keyword. Success replaces persons; failure and no-network
	 * callbacks leave the list as it was, and the loading dialog is closed in onFinish.
	 */
	private void loadInitialPersons() {
		showLoadingDialog();
		RequestManager.getInstance().post(ApiUrls.ZHIDA_PEER_LIST, new CommonParams(),
				ZhidaSearchPersonResponseBean.class, null, mContext,
				new ResponseHandler<ZhidaSearchPersonResponseBean>() {

					@Override
					public void onSuccess(ZhidaSearchPersonResponseBean result) {
						suggestTip.setVisibility(View.VISIBLE);
						persons.clear();
						// Null data, null content and an empty content list all lead to the empty
						// state.
						if (result.data != null && result.data.content != null && result.data.content.size() > 0) {
							hideEmptyView();
							setFooterVisible(false);
							footerView.setVisibility(View.GONE);
							persons.addAll(result.data.content);
						} else {
							showEmptyView4();
							setFooterVisible(false);
						}
						personAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}

					@Override
					public void onFailed(String exception) {
					}
				});
	}

	private void hideEmptyView() {
		emptyImage.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
	}

	private void initAdapters() {
		suggestAdapter = new SchoolmateSearchAdapter(mContext, suggestions);
		// Caps the suggestion dropdown at 215dp, converted to pixels.
		searchInput.setDropDownHeight(DensityUtil.dip2px(mContext, 215.0F));
		searchInput.setAdapter(suggestAdapter);
		personAdapter = new ZhidaPeerAdapter(mContext, persons);
		peerListView.setAdapter(personAdapter);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 空格过滤
				for (int len = s.length(); len > 0; len--) {
					CharSequence subS = s.subSequence(len - 1, len);
					if (subS.toString().equals(" ")) {
						s.replace(len - 1, len, "");
					}
				}
				keyword = s.toString();
				// Empty text, including text that was only spaces, sends no suggestion request and
				// leaves the old suggestions in place.
				if (keyword.length() > 0) {
					suggestAdapter.setKeyword(keyword);
					ZhidaPeerSuggestRequestBean request = new ZhidaPeerSuggestRequestBean();
					request.keyword = keyword;
					loadSuggestions(request);
				}
			}
		});

		searchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; returning false leaves the editor's default
				// handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (inputMethodManager.isActive()) {
						hideKeyboard(searchInput.getWindowToken());
					}
					// 空格过滤
					Editable s = searchInput.getText();
					for (int len = s.length(); len > 0; len--) {
						CharSequence subS = s.subSequence(len - 1, len);
						if (subS.toString().equals(" ")) {
							s.replace(len - 1, len, "");
						}
					}
					keyword = s.toString();
					// Page is reset to 1 so the reply replaces the list instead of appending to
					// it.
					if (s.length() > 0) {
						searchRequest.page = 1;
						searchRequest.keyword = keyword;
						searchPersons(searchRequest, true);
					}
				}
				return false;
			}
		});

		searchInput.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (inputMethodManager.isActive()) {
					hideKeyboard(searchInput.getWindowToken());
				}
				searchRequest.page = 1;
				// Searches with the box text, which the autocomplete view sets from the picked
				// suggestion.
				searchRequest.keyword = searchInput.getText().toString();
				searchPersons(searchRequest, true);
			}
		});

		searchInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any current focus before asking for the keyboard on the search box.
				View focusView = getCurrentFocus();
				if (focusView != null)
					focusView.clearFocus();
				showKeyboard(searchInput);
			}
		});

		// Keyboard shown slides the root up so the search box stays visible; hidden closes any
		// open dropdown and slides the root back.
		keyboardHelper.setKeyboardListener(new KeyboardVisibilityDetector.KeyboardListener() {
			@Override
			public void onShown(int statusBarHeight) {
				translateAboveKeyboard();
			}

			@Override
			public void onHidden() {
				if (searchInput.isPopupShowing()) {
					searchInput.dismissDropDown();
				}
				restoreTranslation();
			}
		});

		peerListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 前两项为头部视图
				if (position >= 2) {
					persons.get(position - 2).selected = !persons.get(position - 2).selected;
					// The ask button is enabled whenever at least one loaded person, on any page,
					// is selected.
					boolean selected = false;
					for (ZhidaSearchPersonResponseBean.Person person : persons) {
						if (person.selected) {
							selected = true;
							break;
						}
					}
					askButton.setEnabled(selected);
					personAdapter.notifyDataSetChanged();
					selectedIndex = position;
					// Posted rather than run directly, so the tip check runs from the handler
					// queue after the selection change is applied.
					mHandler.post(highlightRunnable);
					return;
				}
			}
		});

		peerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page with the keyword already in searchRequest; the reply
				// appends to persons.
				searchRequest.page++;
				searchPersons(searchRequest, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts at page 1 with the last typed keyword, so the reply replaces the list.
				searchRequest.page = 1;
				searchRequest.keyword = keyword;
				searchPersons(searchRequest, false);
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Dropping focus when a touch scroll starts takes it away from the search box
				// during scrolling.
				if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					View focusView = getCurrentFocus();
					if (focusView != null)
						focusView.clearFocus();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		footerContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible progress bar means a footer load is already running, so repeated taps
				// return early until onFinish swaps the text back.
				if (loadProgressBar.getVisibility() == View.VISIBLE)
					return;
				loadMoreText.setVisibility(View.GONE);
				loadProgressBar.setVisibility(View.VISIBLE);
				// The page is advanced only when some persons are already loaded.
				if (persons != null && persons.size() > 0) {
					searchRequest.page++;
					searchPersons(searchRequest, false);
				}
			}
		});

		askButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only when at least one person is selected; otherwise shows a toast.
				if (collectSelectedPersons()) {
					removeDefaultAvatarPersons();
					submitQuestion();
				} else {
					ToastFactory.showToast(mContext, "请选择你要提问的人");
				}
			}
		});

	}

	/**
	 * Animates rootView back to zero translation over 300 ms; before Honeycomb nothing is
	 * animated.
	 */
	private void restoreTranslation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rootView, "TranslationY",
					new float[] { DensityUtil.dip2px(mContext, 0.0F) });
			anim.setDuration(300L);
			anim.start();
		}
	}

	/**
	 * Moves rootView up so the search box sits 40dp from the screen top; e.g. with the box at 500
	 * px and 40dp converting to 80 px, translationY becomes -420.
	 */
	private void translateAboveKeyboard() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int[] inputLoc = new int[2];
			searchInput.getLocationOnScreen(inputLoc);
			com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rootView, "TranslationY",
					new float[] { -(inputLoc[1] - DensityUtil.dip2px(mContext, 40.0F)) });
			anim.setDuration(300L);
			anim.start();
		}
	}

	/**
	 * A reply with suggestions replaces the dropdown items. A missing or empty reply gives the
	 * adapter the just-cleared suggestions list. Failures and no-network change nothing.
	 */
	private void loadSuggestions(ZhidaPeerSuggestRequestBean request) {
		RequestManager.getInstance().post(ApiUrls.ZHIDA_PEER_SUGGEST, request, ZhidaPeerSuggestResponseBean.class,
				null, mContext, new ResponseHandler<ZhidaPeerSuggestResponseBean>() {
					@Override
					public void onSuccess(ZhidaPeerSuggestResponseBean result) {
						suggestions.clear();
						if (result.data != null && result.data.content != null && result.data.content.size() > 0) {
							suggestAdapter.setItems(result.data.content);
						} else {
							suggestAdapter.setItems(suggestions);
						}
						suggestAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
					}

					@Override
					public void onFailed(String exception) {
					}
				});
	}

	private void showEmptyView4() {
		emptyImage.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	/**
	 * showLoading is true only for search-key and suggestion-tap searches; pull and footer loads
	 * rely on their own indicators.
	 */
	private void searchPersons(ZhidaSearchPersonRequestBean request, boolean showLoading) {
		if (showLoading)
			showLoadingDialog();
		RequestManager.getInstance().post(ApiUrls.ZHIDA_SEARCH_PERSON, request, ZhidaSearchPersonResponseBean.class,
				null, mContext, new ResponseHandler<ZhidaSearchPersonResponseBean>() {
					@Override
					public void onSuccess(ZhidaSearchPersonResponseBean result) {
						// Checks the shared searchRequest.page rather than the request argument;
						// every shown caller passes searchRequest, so they are the same object.
						if (searchRequest.page == 1) {
							persons.clear();
						}

						if (result.data != null && result.data.content != null && result.data.content.size() > 0) {
							hideEmptyView();
							suggestTip.setVisibility(View.GONE);
							persons.addAll(result.data.content);
							footerView.setVisibility(View.VISIBLE);
							// isLastPage equal to 0 keeps the load-more container visible; any
							// other value hides it.
							if (result.data.isLastPage == 0) {
								setFooterVisible(true);
							} else {
								setFooterVisible(false);
							}
						} else {
							showEmptyView4();
							// An empty reply hides the footer container, so no further page can be
							// requested from it.
							setFooterVisible(false);
						}
						personAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
					}

					@Override
					public void onFinish() {
						// Resets all three loading indicators whatever the outcome: the dialog,
						// the pull-to-refresh state, and the footer progress bar, which is swapped
						// back to the text.
						closeLoadingDialog();
						peerListView.onRefreshComplete();
						loadProgressBar.setVisibility(View.GONE);
						loadMoreText.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailed(String exception) {
					}
				});
	}

	/**
	 * Compares the event's coordinates with the view's window bounds using strict comparisons, so
	 * a touch exactly on an edge counts as outside; a null or non-EditText view returns false, and
	 * the keyboard is then not hidden.
	 */
	private boolean isTouchOutsideView(View view, MotionEvent ev) {
		if (view != null && (view instanceof EditText)) {
			int[] viewLocation = { 0, 0 };
			view.getLocationInWindow(viewLocation);
			int left = viewLocation[0], top = viewLocation[1];
			int bottom = top + view.getHeight(), right = left + view.getWidth();
			return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
		}
		return false;
	}

	/**
	 * Shows the tip popup under the check icon of a child view at index selectedIndex. Because
	 * markAskPeerTipShown runs before the popup is shown, and isFirstAskPeerTip gates entry, the
	 * tip appears at most once. The child count check keeps getChildAt in range.
	 */
	private final Runnable highlightRunnable = new Runnable() {
		@Override
		public void run() {
			if (null != listView && persons.size() > 0 && appPreferences.isFirstAskPeerTip()) {
				if (null != listView) {
					appPreferences.markAskPeerTipShown();
					if (listView.getChildCount() > selectedIndex) {
						ImageView selectedIcon = (ImageView) listView.getChildAt(selectedIndex).findViewById(
								R.id.iv_selected);
						showTipPopup(selectedIcon);
					}
					mHandler.removeCallbacks(this);
				}
			}
		}
	};

	/**
	 * A null token is skipped; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly in
	 * place.
	 */
	private void hideKeyboard(IBinder windowToken) {
		if (windowToken != null) {
			inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard(EditText inputText) {
		if (inputText != null) {
			inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Rebuilds selectedPersons from persons in list order and returns whether any person was
	 * selected.
	 */
	private boolean collectSelectedPersons() {
		selectedPersons.clear();
		boolean selected = false;
		for (int i = 0; i < persons.size(); i++) {
			if (persons.get(i).selected) {
				selectedPersons.add(persons.get(i));
			}
		}
		selected = selectedPersons.size() > 0;
		return selected;
	}

	/**
	 * Moves people whose avatar is blank or matches one of three fixed URLs to the end, keeping
	 * relative order. For [A fixed, B real, C blank]: A is removed at cursor 0 and appended,
	 * giving [B, C, A]; B advances cursor to 1; C is removed at 1 and appended, giving [B, A, C].
	 */
	private void removeDefaultAvatarPersons() {
		ArrayList<ZhidaSearchPersonResponseBean.Person> copied = new ArrayList<ZhidaSearchPersonResponseBean.Person>(
				selectedPersons);
		int cursor = 0;
		for (int i = 0; i < copied.size(); i++) {
			ZhidaSearchPersonResponseBean.Person p = copied.get(i);
			// 默认头像或空头像排到最后
			if ("http://images.example/group1/M00/00/11/CgogqlEt30eANrHNAAARmZq2y0U017m.gif".equals(p.avatar)
					|| "http://images.example/group1/M00/00/11/CgogyFEt3bOAft_CAAAS3ThjfhQ655m.gif".equals(p.avatar)
					|| "http://files.example/corplogo/50x50.png".equals(p.avatar) || StringUtils.isBlank(p.avatar)) {
				selectedPersons.remove(cursor);
				selectedPersons.add(p);
			} else {
				cursor++;
			}
		}
	}

	/**
	 * Joins uids with commas and no trailing comma; for uids 12, 34, 56 the list is "12,34,56".
	 * The request always carries questionType 1.
	 */
	private void submitQuestion() {
		if (selectedPersons != null && selectedPersons.size() > 0) {
			StringBuffer uidList = new StringBuffer();
			for (int i = 0; i < selectedPersons.size(); i++) {
				int uid = selectedPersons.get(i).uid;
				if (i == selectedPersons.size() - 1) {
					uidList.append(uid);
				} else {
					uidList.append(uid + ",");
				}
			}
			showLoadingDialog();
			ZhidaAskQuesttionRequestBean askRequest = new ZhidaAskQuesttionRequestBean();
			askRequest.uidList = uidList.toString();
			askRequest.questionContent = question;
			askRequest.questionType = 1;
			RequestManager.getInstance().post(ApiUrls.ZHIDA_ASK_QUESTION, askRequest,
					ZhidaAskCompanyResponseBean.class, null, mContext,
					new ResponseHandler<ZhidaAskCompanyResponseBean>() {
						@Override
						public void onSuccess(ZhidaAskCompanyResponseBean result) {
							// Success needs code 0, non-null data and a non-zero questionId;
							// anything else shows the failure toast. The screen finishes before
							// the success event is posted.
							if (result.code == 0 && result.data != null && result.data.questionId != 0) {
								ToastFactory.showToast(mContext, "提问成功");
								finish();
								ZdaskSuccessEvent event = new ZdaskSuccessEvent();
								EventBus.getDefault().post(event);
							} else {
								ToastFactory.showToast(mContext, "提问失败");
							}
						}

						@Override
						public void onNoNet() {
							ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
						}

						@Override
						public void onFinish() {
							// Runs whatever the outcome, re-enabling clicks and closing the dialog
							// opened before the request.
							askButton.setClickable(true);
							closeLoadingDialog();
						}

						@Override
						public void onFailed(String exception) {
							ToastFactory.showToast(mContext, "提问失败");
						}
					});
		}
	}

	/**
	 * A null anchor shows nothing. The transparent background drawable lets touches outside
	 * dismiss the popup, and a tap on its content dismisses it as well.
	 */
	private void showTipPopup(View anchor) {
		if (anchor == null) {
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.pop_ask_hr_tip, null);
		final PopupWindow popup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor, 0, 0);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Exceptions from the visibility change are printed and saved through CrashHandler instead of
	 * propagating.
	 */
	private void setFooterVisible(boolean visible) {
		try {
			if (visible) {
				footerContainer.setVisibility(View.VISIBLE);
			} else {
				footerContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}
}
