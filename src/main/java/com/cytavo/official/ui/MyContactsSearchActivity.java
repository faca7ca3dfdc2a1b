/*
 * Filters the friends held in the app-wide friendGroups as the user types, lists the matches and
 * opens a friend's card on tap. Each text change rebuilds the shared friends list in place from
 * every group and passes the keyword to the adapter; an empty keyword clears the results. The
 * keyboard is hidden on scroll, on item tap and on Enter, and closing the screen clears
 * app.friendGroups.
 */
package com.cytavo.official.ui;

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

public class MyContactsSearchActivity extends BaseCustomTitleActivity {

    public static final String CONTACT_KEY = "contact_key";

    private EditText searchEdit;

    private LinearLayout cancelLayout;

    private ListView listView;

    private View emptyView;

    private FriendContactAdapter adapter;

    private CytavoApp app;

    /**
     * Result list shared with the adapter; filterFriends clears and refills it on every text
     * change.
     */
    private List<Friend> friends = new ArrayList<Friend>();

    /**
     * The empty view is only attached to the pull list when shown, so it appears only for a
     * non-empty keyword with no matches.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setEmptyView(emptyView);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Surrounding spaces are trimmed, so a keyword of only spaces behaves like an
                // empty one and clears the list.
                String keyword = s.toString().trim();
                filterFriends(keyword);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the current results; for the current user no
                // uid extra is passed, for anyone else the friend's uid is.
                Friend friend = friends.get(position);
                if (friend != null) {
                    if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(friend.uid))) {
                        Intent intent = new Intent(mContext,
                                SelfCardActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                SelfCardActivity.class);
                        intent.putExtra("uid", friend.uid);
                        mContext.startActivity(intent);
                    }
                    hideKeyboard();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, hides the keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the focused view's window only when the input method
        // reports itself active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initViews() {

        searchEdit = (EditText) findViewById(R.id.search_edit);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // Pull gestures are switched off; the widget serves only as the list holder and host for
        // the empty view.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPullToRefreshListView.getRefreshableView();
        emptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_search_empty, null);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new FriendContactAdapter(mContext, friends);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Enter, on both press and release, is consumed and only hides the keyboard, since
        // filtering already runs on every keystroke.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();

        // Applies the close animation right after finishing.
        DisplayUtil.setActivityCloseAnim(MyContactsSearchActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_search_layout, "");
        setTitleLayoutEnable(false);
        app = CytavoApp.getInstance();
        // The search depends on groups loaded before this screen opens; without them the screen
        // finishes.
        if (app.friendGroups == null) {
            finish();
        }
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    protected void onDestroy() {

        // Clears the app-wide groups, so they must be set again before this screen can search.
        app.friendGroups = null;
        app = null;
        ViewRecycler.clearList(friends);
        super.onDestroy();
    }

    /**
     * Checks in order: name, then company (or school when there is no company), then position (or
     * major when there is no position), then pinyin. The first match adds the friend and skips the
     * rest, so each friend is added at most once per group. Example: keyword "Ann" with an empty
     * name and company "Annex" is added by company, while a friend with company "Acme" and school
     * "Ann Arbor" is not matched by school.
     */
    private void filterFriends(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            friends.clear();
        } else {
            friends.clear();
            List<List<Friend>> groups = app.friendGroups;
            for (List<Friend> group : groups) {
                for (Friend friend : group) {
                    if (!TextUtils.isEmpty(friend.name) && friend.name.contains(keyword)) {
                        friends.add(friend);
                        continue;
                    }
                    // the school is only matched when there is no company
                    if (!TextUtils.isEmpty(friend.corpName)) {
                        if (friend.corpName.contains(keyword)) {
                            friends.add(friend);
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(friend.schoolName)
                            && friend.schoolName.contains(keyword)) {
                        friends.add(friend);
                        continue;
                    }
                    // the major is only matched when there is no position
                    if (!TextUtils.isEmpty(friend.positionName)) {
                        if (friend.positionName.contains(keyword)) {
                            friends.add(friend);
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(friend.majorName)
                            && friend.majorName.contains(keyword)) {
                        friends.add(friend);
                        continue;
                    }
                    // Only pinyin is compared with the keyword lower-cased; the other fields match
                    // case-sensitively.
                    if (!TextUtils.isEmpty(friend.pinyin)
                            && friend.pinyin.contains(keyword.toLowerCase(Locale.getDefault()))) {
                        friends.add(friend);
                    }
                }
            }
        }
        // The adapter gets the keyword even when it is empty.
        adapter.setKeyword(keyword);
        if (StringUtils.isEmpty(keyword)) {
            setEmptyVisible(false);
        } else {
            setEmptyVisible(friends.isEmpty());
        }
    }
}
