/*
 * Adds pull-up-to-load-more to a layout whose first child is an AbsListView. Touch events record
 * where a drag began and last moved; on release, on scroll or when scrolling goes idle, a load
 * fires if the last adapter item is visible, no load is running and the drag rose at least the
 * touch slop. stopLoad and startLoad gate every load.
 */
package com.cytavo.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.cytavo.official.R;

public class RefreshLayoutT<T extends AbsListView> extends PullRefreshLayout
    implements OnScrollListener {
  protected int mLastY;

  public interface OnLoadListener {
    void onLoad();
  }

  private boolean bStopLoading = false;

  protected T mListView;
  protected View mListViewFooter;
  protected int mYDown;
  protected boolean isLoading = false;
  private int mTouchSlop;

  private OnLoadListener mOnLoadListener;

  public RefreshLayoutT(Context context) {
    this(context, null);
  }

  public RefreshLayoutT(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    mListViewFooter = LayoutInflater.from(context).inflate(
        R.layout.listview_footer, null, false);
  }

  private boolean canLoad() {
    // Example: slop 24, down at raw Y 800, last move at 760, gives 40 ≥ 24, so a pull-up counts if
    // the last item is visible.
    return isBottom() && !isLoading && isPullUp();
  }

  private boolean isBottom() {
    return mListView != null && mListView.getAdapter() != null
        && mListView.getLastVisiblePosition() == mListView.getAdapter()
            .getCount() - 1;
  }

  private boolean isPullUp() {
    return (mYDown - mLastY) >= mTouchSlop;
  }

  private void loadData() {
    if (null != mOnLoadListener && !bStopLoading) {
      // Set busy before the callback so repeated onScroll calls during the load fail canLoad.
      setLoading(true);
      mOnLoadListener.onLoad();
    }
  }

  /**
   * Does nothing here; subclasses override it to track isLoading and show progress.
   */
  public void setLoading(boolean loading) {

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Positions are recorded before passing the event on, so they are seen even when a child
      // consumes it.
      mYDown = (int) ev.getRawY();

      break;

    case MotionEvent.ACTION_MOVE:
      mLastY = (int) ev.getRawY();
      break;
    case MotionEvent.ACTION_UP:
      if (canLoad()) {
        loadData();
      }
      break;
    default:
      break;
    }
    return super.dispatchTouchEvent(ev);
  }

  protected void getListView() {
    int childs = getChildCount();
    if (childs > 0) {
      View childView = getChildAt(0);
      if (childView instanceof AbsListView) {
        // Unchecked cast: only AbsListView is tested, not T.
        mListView = (T) childView;
        mListView.setOnScrollListener(this);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (mListView == null) {
      // Children exist only after inflation, so the list is found lazily on first layout.
      getListView();
    }
  }

  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    if (canLoad()) {
      loadData();
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && canLoad()) {
      loadData();
    }
  }

  public void setListView(T listView) {
    this.mListView = listView;
    listView.setOnScrollListener(this);
  }

  public void setOnLoadListener(OnLoadListener listener) {
    mOnLoadListener = listener;
  }

  public void startLoad() {
    bStopLoading = false;
  }

  public void stopLoad() {
    bStopLoading = true;
  }

}
