/*
 * TextView that draws one integer from a list in large bold text, horizontally centred with its
 * baseline at 90 percent of the height, and can step through the list as a counting animation.
 * updateUI starts a background thread that moves index along the list and posts message 1 to the
 * handler for each redraw, then message 2 to the OnScrollFinishListener when done. index and list
 * are read by onDraw on the UI thread and written by that worker thread without any locking. The
 * text is teal when the first list value is 0 and white otherwise.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextView {
	// 用户触摸屏幕的位置
	public float mTouchHistoryY;
	private float middleY;
	// 当前显示字符
	public int index = 0;
	private float mX;
	private Paint mPathPaint; // 路径画笔
	private static final long SCROLL_DURATION = 1500;
	private static final double SCROLL_RATE = 25D;
	private OnScrollFinishListener l;

	public VerticalScrollTextView(Context context) {
		super(context);
		if (!isInEditMode()) {
			init(context);
		}
	}

	public VerticalScrollTextView(Context context, AttributeSet attr) {
		super(context, attr);
		if (!isInEditMode()) {
			init(context);
		}
	}

	public VerticalScrollTextView(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		if (!isInEditMode()) {
			init(context);
		}
	}

	public void setOnScrollFinishListener(OnScrollFinishListener l) {
		this.l = l;
	}

	// 初始化函数
	private void init(Context context) {
		setFocusable(true);
		// The list field has no initializer, so the value set here, a single 0, stays until
		// setList replaces it.
		if (list == null) {
			list = new ArrayList<Integer>();
			list.add(0);
		}
		// 初始化画笔
		mPathPaint = new Paint();
		mPathPaint.setAntiAlias(true);
		mPathPaint.setTextSize(DensityUtil.sp2px(context, 70));
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue-Bold.ttf");
		mPathPaint.setTypeface(tf);
	}

	// 绘制函数
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = mPathPaint;
		// The colour depends only on the first element, not on the value being drawn.
		if (list.size() > 0 && list.get(0) == 0) {
			mPathPaint.setColor(Color.parseColor("#0BA8BD"));
		} else {
			mPathPaint.setColor(Color.parseColor("#FFFFFF"));
		}
		// 绘制当前数字
		if (index >= 0) {
			p.setTextAlign(Paint.Align.CENTER);
			if (index < list.size()) {
				canvas.drawText(list.get(index) + "", mX, middleY, p);
			}
		}
	}

	// 视图尺寸发生改变的时候的回调函数
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// For a 300x200 view the number is centred at x 150 with its baseline at y 180.
		mX = w * 0.5f;
		middleY = h * 0.9f;
	}

	/**
	 * -1 is a sentinel that leaves index unchanged and is returned as is; any other value becomes
	 * the new index and is returned.
	 */
	public long updateIndex(int current) {
		if (current == -1) {
			return -1;
		}
		index = current;
		return current;
	}

	public List<Integer> getList() {
		return list;
	}

	public void setList(List<Integer> list) {
		this.list = list;
	}

	private List<Integer> list;
	private Thread myThread;

	public void updateUI() {
		// Each call starts another thread; nothing here stops an earlier one, so overlapping calls
		// both write index.
		myThread = new Thread(new UpdateThread());
		myThread.start();
	}

	class UpdateThread implements Runnable {
		int i = 0;

		public void run() {
			for (; i < getList().size();) {
				long sleeptime = updateIndex(i);
				mHandler.sendEmptyMessage(1);
				if (sleeptime == -1) {
					return;
				}
				try {
					// Lists of up to 60 values take one step per 25 ms, at most 60 x 25 = 1500 ms;
					// any larger list always has size x 25 above 1500 and takes the skipping
					// branch.
					if (getList().size() <= 60f) {
						Thread.sleep((long) SCROLL_RATE);
						i++;
					} else {
						if (getList().size() * SCROLL_RATE > SCROLL_DURATION) { // 要执行的毫秒
							Thread.sleep((long) SCROLL_RATE);
							int listSize = getList().size();
							// 跳步，使总时长不超过SCROLL_DURATION
							int frequency = Double
									.valueOf(SCROLL_DURATION / SCROLL_RATE)
									.intValue();
							if (listSize % (frequency) == 0)
								i = i
										+ Double.valueOf(listSize / frequency)
												.intValue();
							else {
								i = i
										+ Double.valueOf(
												listSize / frequency + 1)
												.intValue();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Whatever the stride, the last value is always drawn at the end; for an empty list
			// index stays as it was and the finish message is still sent.
			updateIndex(getList().size() - 1);
			mHandler.sendEmptyMessage(1);
			i = 0;
			// 滚动完成
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Created with the view's thread looper, so invalidate() and the listener run on the UI thread
	 * instead of the worker.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				invalidate();
				break;
			case 2:
				l.stopScroll();
				break;
			}
		}
	};

	/**
	 * 滑动条滚动停止监听
	 * 
	 * 
	 */
	public interface OnScrollFinishListener {
		public void stopScroll();
	}

}
