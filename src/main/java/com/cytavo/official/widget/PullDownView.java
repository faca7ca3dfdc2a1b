/*
 * Frame layout that stacks its children vertically under a loading header and keeps the header
 * scrolled out of sight until a refresh runs. On the first layout the header is inserted as child
 * 0; every layout then places the children top to bottom and scrolls down by the header's height.
 * startTopScroll animates through a Scroller. Once that animation ends, computeScroll sets
 * isLoading, calls the refresh listener inline or on a background thread, and posts a finish
 * message. The handler for that message clears isLoading and hides the header again, and touches
 * are dropped while loading.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.cytavo.official.R;
import com.cytavo.official.util.AsyncExecutor;

public class PullDownView extends FrameLayout {

	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;
	private LayoutParams params;
	private Scroller mScroller;
	private OnResizeListener mResizeListener;

	private View topView;

	/**
	 * Set from the header's laid-out height; scrolling to this y hides the header.
	 */
	private int topViewHeight;

	private boolean mFirstTimeOnLayout = true;

	// 是否继续滚动我标志
	private boolean isScrollStoped = false;

	/**
	 * 是否允许拖动刷新
	 */
	private boolean allowRefersh = true;

	// 是否正在刷新数据标志
	private boolean isLoading = false;

	private static final int WHAT_REFRESH_DATA_FINISH = 0xff00;

	/**
	 * 是否需要开启子线程处理刷新的数据，默认值是false，也就是不会开启
	 */
	private boolean mIsNeedStartThread = false;

	/**
	 * 改变下拉标志的顶部距离
	 */
	private int topMargin = 0;

	/**
	 * A Handler made without a Looper binds to the constructing thread, so the finish message is
	 * handled there even when refreshData ran on a background thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_REFRESH_DATA_FINISH) {
				isLoading = false;
				// Clearing isLoading lets touches through again, and the scroll hides the header.
				PullDownView.this.scrollTo(0, topViewHeight);
			}
			super.handleMessage(msg);
		}
	};

	private Context mContext;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public PullDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		mContext = context;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mFirstTimeOnLayout) {
			if (topView == null) {
				// The header is created here only if setPullDownTopPadding has not already made
				// it; that method also sets params.
				topView = inflate(mContext, R.layout.chat_pulldown_loading, null);
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				topView.setPadding(0, 0, 0, 0);
			}
			
			// Index 0 puts the header first in the vertical stack, above every other child.
			addView(topView, 0, params);
			mFirstTimeOnLayout = false;
		}
		// Children are stacked by measured height regardless of FrameLayout gravity, and GONE
		// children take no space.
		int childCount = this.getChildCount();
		int childTop = 0;
		int pro = childTop;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			pro = childTop;

			int h = child.getMeasuredHeight();

			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();

			child.layout(0, pro, w, pro + h);
			childTop = pro + h;
		}
		// Example: a 120 px header gives scrollTo(0, 120), which brings the next child to the top
		// edge.
		topViewHeight = topView.getHeight();

		this.scrollTo(0, topViewHeight);
	}

	public void computeScroll() {
		// While the Scroller runs, each frame moves to its current offset and asks for another
		// draw.
		if (mScroller.computeScrollOffset()) {
			this.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else { // 没得开始滚动
			// Only startTopScroll sets this flag, and only when refresh is allowed, so each such
			// call triggers one refresh after its animation ends.
			if (isScrollStoped) {
				isScrollStoped = false;
				isLoading = true;
				if (mIsNeedStartThread) {
					// With mIsNeedStartThread set, refreshData runs through AsyncExecutor, and the
					// finish message still reaches the handler's thread.
					AsyncExecutor.execute(new Runnable() {
						public void run() {
							if (mOnRefreshAdapterDataListener != null) {
								mOnRefreshAdapterDataListener.refreshData();
							}
							mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
						}
					});
				} else {
					// Otherwise refreshData runs inline during drawing, and the finish message is
					// handled on a later handler turn.
					if (mOnRefreshAdapterDataListener != null) {
						mOnRefreshAdapterDataListener.refreshData();
					}
					mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
				}

			}
		}
		super.computeScroll();
	}

	/**
	 * 刷新数据
	 */
	public final void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener l) {
		this.mOnRefreshAdapterDataListener = l;
	}

	public final void setAllowRefersh(boolean refreshAble) {
		this.allowRefersh = refreshAble;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false while loading drops the whole event stream, so the view cannot be
		// dragged during a refresh.
		if (isLoading) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	// 开始自动滚动
	public void startTopScroll() {

		// An INVISIBLE header ends the scroll at topViewHeight, keeping it hidden, while a VISIBLE
		// header ends at y 0, showing it; from scrollY 120 with a visible 120 px header, dy is
		// -120.
		if (allowRefersh) {
			if (topView.getVisibility() == View.INVISIBLE) {
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
			} else if (topView.getVisibility() == View.VISIBLE) {

				mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
			}
			// The flag is set even for a GONE header, where no scroll starts, so computeScroll
			// still runs the refresh.
			isScrollStoped = true;
		} else {
			// With refresh disallowed, this only scrolls back to hide the header, and no refresh
			// follows.
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
		}
		this.postInvalidate();
	}

	/**
	 * 这个方法请在整个界面的View里面调用
	 */
	public final void setTopViewInitialize(boolean isCanShow) {
		// Before the header exists, which means before the first layout or setPullDownTopPadding,
		// this call has no effect.
		int s = View.INVISIBLE;
		if (isCanShow) {
			s = View.VISIBLE;
		}
		if (topView != null) {
			topView.setVisibility(s);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mResizeListener != null) {
			mResizeListener.OnResize(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setResizeListener(OnResizeListener l) {
		this.mResizeListener = l;
	}

	public interface OnListViewTopListener {
		boolean getIsListViewToTop();
	}

	public int getTopViewHeight() {
		return topViewHeight;
	}

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public interface OnRefreshAdapterDataListener {
		void refreshData();
	}

	/**
	 * 是否正在加载标志
	 */
	public boolean isLoadingData() {
		return this.isLoading;
	}

	/**
	 * 通知刷新数据完毕
	 */
	public void notifyRefreshDataFinished() {
		// Posts the same finish message that computeScroll sends, which clears isLoading and hides
		// the header.
		mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
	}

	/**
	 * 如果你需要一个子线程去处理数据
	 */
	public void setIsNeedStartThread(boolean flag) {
		this.mIsNeedStartThread = flag;
	}

	public void setPullDownTopPadding(int topMargin) {
		this.topMargin = topMargin;
		if (topView == null) {
			topView = inflate(mContext, R.layout.chat_pulldown_loading, null);
		}
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The padding adds to the header's height, so topViewHeight and the hiding offset grow at
		// the next layout.
		topView.setPadding(0, topMargin, 0, 0);
	}
}
