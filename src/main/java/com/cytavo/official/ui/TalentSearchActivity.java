/*
 * Lets the user type a talent search keyword or pick a recent one, then hands it to
 * TalentSearchFilterActivity. initData reads the saved keywords from DataCacheManager, which keeps
 * them oldest first, and shows the newest ten. Both the keyboard search action and a tap on a
 * recent word go through saveTalentSearchCache, which moves the word to the end of the stored
 * list, and then open the filter screen and finish this one.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cytavo.official.R;
import com.cytavo.official.adapters.RecentSearchWordsAdapter;
import com.cytavo.official.bean.TalentSearchKeyword;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;

public class TalentSearchActivity extends BaseCustomTitleActivity implements
		OnItemClickListener {
	private EditText searchEditText;
	private LinearLayout cancelLayout;
	private ListView mListView;
	private DataCacheManager mCacheManager;
	private ArrayList<TalentSearchKeyword> mKeywords;
	private RecentSearchWordsAdapter mRecentSearchWordsAdapter;

	/**
	 * Number of recent keywords listed; older ones stay in the cache but are not shown.
	 */
	private static final int MAX_WORDS_SIZE = 10;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_talent_search, "");
		setTitleLayoutEnable(false);

		initViews();
		initData();
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.recent_search_listview);
		mListView.setOnItemClickListener(this);

		searchEditText = (EditText) findViewById(R.id.search_edit);
		cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
		cancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a search, and the keyboard is hidden
				// before this screen is left.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchKeyWord = searchEditText.getText().toString();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// A blank keyword is not stored but still opens the filter screen.
					saveTalentSearchCache(getApplicationContext(),
							searchKeyWord);
					entryTalentSearchFilterActivity(searchKeyWord);
				}
				return false;
			}
		});

	}

	/**
	 * 将关键词保存到缓存中，已存在的关键词移到最后
	 *  
	 * */
	public static void saveTalentSearchCache(Context context, String word) {
		// An existing match is removed before the word is appended, so saving "a" into [a, b, c]
		// gives [b, c, a].
		TalentSearchKeyword entity = new TalentSearchKeyword();
		entity.setKeyword(word);
		// Blank or whitespace-only words are skipped; the match below compares the untrimmed word.
		if(!TextUtils.isEmpty(word.trim())){
			@SuppressWarnings("unchecked")
			ArrayList<TalentSearchKeyword> list = (ArrayList<TalentSearchKeyword>) DataCacheManager
					.getInstance(context).selectAll(TalentSearchKeyword.class);
			if (list != null && !list.isEmpty()) {
				for (TalentSearchKeyword item : list) {
					if (item.getKeyword().equals(word) ) {
						// Breaking right after the removal ends the loop, so the list is not
						// iterated further after it changes.
						list.remove(item);
						break;
					}
				}
				list.add(entity);
				DataCacheManager.getInstance(context).insert(TalentSearchKeyword.class,
						list, true);
			} else {
				// With nothing cached yet, the single keyword is inserted on its own.
				DataCacheManager.getInstance(context).insert(entity, TalentSearchKeyword.class);
			}
		}
	}

	private void initData() {
		mCacheManager = DataCacheManager.getInstance(getApplicationContext());
		mKeywords = (ArrayList<TalentSearchKeyword>) mCacheManager
				.selectAll(TalentSearchKeyword.class);
		if (mKeywords == null || mKeywords.isEmpty()) {
			return;
		}
		// The recent-words area stays hidden when nothing is cached.
		findViewById(R.id.recent_container).setVisibility(View.VISIBLE);
		// Reversing turns the stored oldest-first order into newest first for display.
		Collections.reverse(mKeywords);
		// With 15 stored words, the first 10 after reversal are the 10 most recent ones.
		if (mKeywords.size() > MAX_WORDS_SIZE) {
			ArrayList<TalentSearchKeyword> tempList = new ArrayList<TalentSearchKeyword>();
			for (int i = 0; i < MAX_WORDS_SIZE; i++) {
				tempList.add(mKeywords.get(i));
			}
			mKeywords.clear();
			mKeywords.addAll(tempList);
		}

		mRecentSearchWordsAdapter = new RecentSearchWordsAdapter(this, mKeywords);
		mListView.setAdapter(mRecentSearchWordsAdapter);
		mRecentSearchWordsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 跳转到人才搜索筛选页面
	 * 
	 * @param keyword
	 */
	private void entryTalentSearchFilterActivity(String keyword) {
		Intent intent = new Intent(mContext, TalentSearchFilterActivity.class);
		intent.putExtra("keyword_key", keyword);
		startActivity(intent);
		DisplayUtil.setActivityOpenAnim(this);
		// Finishing removes this screen from the back stack, so going back from the filter screen
		// does not return here.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TalentSearchKeyword talentSearchKeyword = mKeywords
				.get(position);
		// Saving the chosen word again moves it to the newest position.
		saveTalentSearchCache(getApplicationContext(),
				talentSearchKeyword.getKeyword());
		// 跳转到Filter keyworkd searchresult
		entryTalentSearchFilterActivity(talentSearchKeyword.getKeyword());
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before closing, then applies the close animation after the default
		// back handling.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					searchEditText.getApplicationWindowToken(), 0);
		}
		super.onBackPressed();
		DisplayUtil.setActivityCloseAnim(this);
	}

}
