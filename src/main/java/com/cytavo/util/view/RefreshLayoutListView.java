/*
 * Binds the parent's pull-up loading to a ListView, showing progress and status in an inflated
 * footer. Callers toggle the footer with setHasMore, mark the end of data with completeLoadAll and
 * reset both refresh and load state with stopRefreshingLoading.
 */
package com.cytavo.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;

public class RefreshLayoutListView extends RefreshLayoutT<ListView> {
  public RefreshLayoutListView(Context context) {
    super(context);
  }

  public RefreshLayoutListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void addFooter() {
    if (mListView == null)
      getListView();
    setLoading(false);
    // Added as non-selectable; setLoading(false) first puts it in its idle state.
    mListView.addFooterView(mListViewFooter, null, false);
  }

  public void completeLoadAll() {
    setRefreshing(false);
    setLoading(false);
    // Blocks later loads until startLoad; the end text overwrites the idle text setLoading just
    // wrote.
    stopLoad();
    TextView textview = (TextView) mListViewFooter
        .findViewById(R.id.pull_to_refresh_loadmore_text);
    textview.setText("已经到最后了哦");
  }

  public void enableFooter(boolean enable) {
    if (mListView == null)
      getListView();
    if (enable) {
      // Adds only when no footer exists, so repeated calls don't stack copies.
      if (mListView.getFooterViewsCount() == 0)
        addFooter();
    } else
      removeFooter();
  }

  public void removeFooter() {
    if (mListViewFooter != null)
      mListView.removeFooterView(mListViewFooter);
  }

  public void setHasMore(boolean has_more) {
    enableFooter(has_more);
  }

  @Override
  public void setLoading(boolean loading) {
    isLoading = loading;
    ProgressBar progressBar = (ProgressBar) mListViewFooter
        .findViewById(R.id.pull_to_refresh_load_progress);
    TextView textview = (TextView) mListViewFooter
        .findViewById(R.id.pull_to_refresh_loadmore_text);
    if (isLoading) {
      progressBar.setVisibility(View.VISIBLE);
      textview.setText("加载中...");
    } else {
      progressBar.setVisibility(View.INVISIBLE);
      textview.setText("上拉加载更多");
      // Zeroing the touch positions means the next load needs a fresh drag past the touch slop.
      mYDown = mLastY = 0;
    }
  }

  public void stopRefreshingLoading() {
    setRefreshing(false);
    setLoading(false);
  }

}
