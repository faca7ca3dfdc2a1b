/*
 * Container that lets a Pullable child be dragged down to refresh or up to load more.
 * dispatchTouchEvent turns vertical finger movement into pullY at half the finger's distance.
 * onLayout shifts the content by pullY and places the two tip TextViews just above and just below
 * it. Releasing past triggerDistance sets REFRESHING or LOADING, pins the offset there and calls
 * the listener. The layout stays in that state until the owner calls refreshFinish or
 * loadmoreFinish, which reset both state and offset.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器:内容为实现 Pullable 的子视图,头部、底部提示由本布局加入
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCESS = 0;
	public static final int FAIL = 1;

	/**
	 * INIT accepts drags; REFRESHING and LOADING block new drags until finish() runs.
	 */
	private static final int INIT = 0, REFRESHING = 1, LOADING = 2;
	/** 手指移动距离与拉出距离之比 */
	private static final float RADIO = 2f;

	private final TextView headView;
	private final TextView loadMoreView;
	private OnRefreshListener listener;
	private int state = INIT;
	private float lastY;
	/** 下拉(>0)或上拉(<0)的距离 */
	private float pullY;
	private final float triggerDistance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, for example 180 px at density 3. It serves both as the release
		// threshold and as the tip height.
		triggerDistance = 60 * getResources().getDisplayMetrics().density;
		headView = newTip(context, "下拉刷新");
		loadMoreView = newTip(context, "上拉加载更多");
		addView(headView);
		addView(loadMoreView);
	}

	private TextView newTip(Context context, String text) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setText(text);
		tip.setTextColor(0xFF999999);
		// Reads triggerDistance, so that field must be assigned before newTip is called, as the
		// constructor does.
		tip.setHeight((int) triggerDistance);
		return tip;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshBackgroundColor(int color) {
		headView.setBackgroundColor(color);
		loadMoreView.setBackgroundColor(color);
	}

	public void setRefreshColorWhite() {
		headView.setTextColor(0xFFFFFFFF);
		loadMoreView.setTextColor(0xFFFFFFFF);
	}

	/** 刷新或加载结束,SUCCESS 或 FAIL */
	public void refreshFinish(int result) {
		// The result text is set, but finish() resets pullY to 0, which moves the header back
		// above the content.
		headView.setText(result == SUCCESS ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * Neither finish method checks which operation is running; either one resets the shared state.
	 */
	public void loadmoreFinish(int result) {
		loadMoreView.setText(result == SUCCESS ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		state = INIT;
		pullY = 0;
		requestLayout();
	}

	/**
	 * Uses the first Pullable child; with none present, drags are never captured.
	 */
	private Pullable content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				return (Pullable) getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Pullable content = content();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Halved by RADIO: 120 px of finger movement pulls 60 px.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			if (content != null && state == INIT) {
				// A pull under way keeps its direction and is clamped at 0, so a downward pull
				// reversed past the top stops at 0 instead of becoming a load-more pull. A new
				// pull starts only when the content reports it is at the matching edge.
				if (pullY > 0 || (pullY == 0 && dy > 0 && content.canPullDown())) {
					pullY = Math.max(0, pullY + dy);
				} else if (pullY < 0 || (pullY == 0 && dy < 0 && content.canPullUp())) {
					pullY = Math.min(0, pullY + dy);
				}
				if (pullY != 0) {
					headView.setText(pullY >= triggerDistance ? "释放立即刷新" : "下拉刷新");
					loadMoreView.setText(-pullY >= triggerDistance ? "释放立即加载" : "上拉加载更多");
					requestLayout();
					// Consuming the move keeps the child from scrolling while it is being pulled.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger during a refresh or load changes nothing.
			if (state != INIT) {
				// 刷新或加载中:等 refreshFinish/loadmoreFinish,不再触发
				break;
			}
			if (pullY >= triggerDistance) {
				state = REFRESHING;
				// Snaps the offset to the threshold so the full-height tip stays visible while the
				// listener works.
				pullY = triggerDistance;
				headView.setText("正在刷新...");
				requestLayout();
				if (listener != null) {
					listener.onRefresh(this);
				}
				return true;
			} else if (-pullY >= triggerDistance) {
				state = LOADING;
				pullY = -triggerDistance;
				loadMoreView.setText("正在加载...");
				requestLayout();
				if (listener != null) {
					listener.onLoadMore(this);
				}
				return true;
			} else if (pullY != 0 && state == INIT) {
				// A pull short of the threshold springs back to the resting layout, and the
				// gesture is consumed.
				pullY = 0;
				requestLayout();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// pullY is truncated to whole pixels; a positive value moves the content down.
		int offset = (int) pullY;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != loadMoreView) {
				child.offsetTopAndBottom(offset);
			}
		}
		int height = b - t;
		// The header sits right above the content top, for example from -180 to 0 at rest with a
		// 180 px tip, so it shows only while pulled down.
		headView.layout(0, offset - headView.getMeasuredHeight(), r - l, offset);
		// The footer starts at the layout's bottom plus the negative offset, so an upward pull
		// lifts it into view.
		loadMoreView.layout(0, height + offset, r - l, height + offset + loadMoreView.getMeasuredHeight());
	}
}
