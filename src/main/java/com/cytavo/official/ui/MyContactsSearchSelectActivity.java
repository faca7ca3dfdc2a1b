/*
 * Lets the user type a keyword and pick one friend from the friend groups that
 * MyContactsSelectActivity puts in CytavoApp.friendGroups before it starts this screen. Each text
 * change runs filterFriends over those groups, refills the single searchResults list the adapter
 * shows, and shows or hides the empty view. Tapping a row returns that Friend under the "card_key"
 * extra with RESULT_OK and closes the screen. onDestroy then drops the shared friendGroups
 * reference, so the caller has to set it again before each launch.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.FriendContactAdapter;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyContactsSearchSelectActivity extends BaseCustomTitleActivity {
	private CytavoApp app;

	private ListView listView;
	private EditText searchEdit;
	private LinearLayout cancelLayout;
	private View emptyView;

	/**
	 * filterFriends refills this list in place, and it is given to the adapter once, so list
	 * positions in the click listener index straight into it.
	 */
	private List<Friend> searchResults = new ArrayList<Friend>();
	private FriendContactAdapter adapter;

	private void setEmptyViewVisible(boolean show) {
		if (show) {
			emptyView.setVisibility(View.VISIBLE);
			// The empty view is registered on the pull-to-refresh list only when it is shown;
			// hiding it only changes its visibility.
			mPullToRefreshListView.setEmptyView(emptyView);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Because of the trim, a keyword made only of spaces counts as blank and clears
				// the results instead of matching every name that contains a space.
				String keyword = s.toString().trim();
				filterFriends(keyword);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// No header is added to this list, so the click position maps directly onto
				// searchResults.
				Friend friend = searchResults.get(position);
				if (friend != null) {
					hideKeyboard();
					returnSelectedFriend(friend);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change, including the start of a drag, closes the keyboard so
				// it does not cover the results.
				hideKeyboard();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.search_edit);
		cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		// Pull-to-refresh is turned off; the widget serves only as a plain list with an empty
		// view.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPullToRefreshListView.getRefreshableView();
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.mycontacts_search_empty, null);
	}

	private void setupAdapter() {
		if (adapter == null) {
			adapter = new FriendContactAdapter(mContext, searchResults);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter is consumed for both key down and key up, so it never reaches the search field;
		// its only effect is to close the keyboard.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			hideKeyboard();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
		DisplayUtil.setActivityCloseAnim(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_search_layout, "");
		setTitleLayoutEnable(false);
		app = CytavoApp.getInstance();
		// friendGroups is set by the caller before launch and cleared in onDestroy; when it is
		// missing there is nothing to search, so the screen closes.
		if (app.friendGroups == null) {
			finish();
		}
		initViews();
		setupAdapter();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Only the app-wide reference is cleared; the caller still holds its own groups list.
		app.friendGroups = null;
		app = null;
		ViewRecycler.clearList(searchResults);
		super.onDestroy();
	}

	/**
	 * Text fields are matched as case-sensitive substrings, and only pinyin is compared against
	 * the lowercased keyword. Each friend is tested in this order: name, then corpName (or
	 * schoolName when corpName is empty), then positionName (or majorName when positionName is
	 * empty), then pinyin. The continue after each hit keeps a friend from being added twice.
	 * Example: with corpName "Acme", schoolName "North Univ" and keyword "Univ", the school is
	 * never tested, because schoolName is read only when corpName is empty.
	 */
	private void filterFriends(String keyword) {
		if (StringUtils.isBlank(keyword)) {
			searchResults.clear();
		} else {
			searchResults.clear();
			for (List<Friend> group : app.friendGroups) {
				for (Friend friend : group) {
					if (!TextUtils.isEmpty(friend.name)
							&& friend.name.contains(keyword)) {
						searchResults.add(friend);
						continue;
					}
					if (!TextUtils.isEmpty(friend.corpName)) {
						if (friend.corpName.contains(keyword)) {
							searchResults.add(friend);
							continue;
						}
					} else if (!TextUtils.isEmpty(friend.schoolName)) {
						if (friend.schoolName.contains(keyword)) {
							searchResults.add(friend);
							continue;
						}
					}
					if (!TextUtils.isEmpty(friend.positionName)) {
						if (friend.positionName.contains(keyword)) {
							searchResults.add(friend);
							continue;
						}
					} else if (!TextUtils.isEmpty(friend.majorName)) {
						if (friend.majorName.contains(keyword)) {
							searchResults.add(friend);
							continue;
						}
					}
					if (!TextUtils.isEmpty(friend.pinyin)) {
						// Example: the keyword "LiM" becomes "lim", which matches a pinyin of
						// "liming".
						if (friend.pinyin.contains(keyword.toLowerCase(Locale
								.getDefault()))) {
							searchResults.add(friend);
							continue;
						}
					}
				}
			}
		}
		// This runs on every call, the blank case included, so the adapter always holds the latest
		// keyword.
		adapter.setKeyword(keyword);
		// A blank keyword hides the empty view even though the results are empty, so the no-match
		// view appears only after a real search finds nothing.
		if (StringUtils.isBlank(keyword)) {
			setEmptyViewVisible(false);
		} else {
			setEmptyViewVisible(searchResults.isEmpty());
		}
	}

	private void returnSelectedFriend(Friend friend) {
		Intent intent = new Intent();
		// "card_key" is the extra name MyContactsSelectActivity reads in onActivityResult, so the
		// two must stay equal.
		intent.putExtra("card_key", friend);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
