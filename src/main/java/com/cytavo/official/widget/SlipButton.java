/*
 * A sliding on/off switch drawn from bitmaps: a background image for each state and a slider image
 * moved across it. Touch events update the finger position NowX while dragging; on release or
 * cancel the half-way point of the background decides the new state NowChoose (0 off, 1 on), and a
 * registered change listener hears only real changes. onDraw reads NowX, OnSlip and NowChoose to
 * pick the background and slider position. init() loads the bitmaps for the current type and must
 * run before any drawing, touch or layout call, since these all read the bitmaps or the sizes
 * taken from them.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.R;

public class SlipButton extends View implements View.OnTouchListener {

	Paint paint = new Paint();

	/**
	 * Set through setEnabled; when false onTouch ignores all events, but drawing still happens.
	 */
	private boolean enabled = true;

	private Bitmap bg_on, bg_off, slip_btn;
	/**
	 * Slider rectangles: Btn_On sits at the left edge and Btn_Off at the right edge of the
	 * background, and onDraw uses Btn_Off.left for state 1.
	 */
	private Rect Btn_On, Btn_Off;

	/**
	 * 按钮的当前状态<br>
	 * 0关，1开
	 */
	public int NowChoose = 0;

	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; while set, the slider follows NowX
	 * instead of NowChoose.
	 */
	private boolean OnSlip = false;
	public float DownX = 0;
	public float NowX = 0;

	/**
	 * Size of the off background; setLayoutParams forces the view to exactly this size.
	 */
	private int mWidth;
	private int mHeight;

	private boolean isChgLsnOn = false;
	private OnChangedListener ChgLsn;

	private int type;// 设置Switch类型,先按比例算，有别于老的类型:0,以后所有Switch只用这一个新类型 1,隐藏对方职位:
						// 0关，1开 2，关闭在线简历 0关，1开
	private int tag;

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Stores one tag shared with SetOnClickedListener, so a later call to either method replaces
	 * the tag passed to OnChanged.
	 */
	public void SetOnChangedListener(int tag, OnChangedListener l) {
		this.tag = tag;
		isChgLsnOn = true;
		ChgLsn = l;
	}

	public void SetOnClickedListener(int tag, OnClickListener l) {
		this.tag = tag;
		isChgLsnOn = ChgLsn != null;
	}

	public int getType() {
		return type;
	}

	public interface OnChangedListener {
		public void OnChanged(int tag, int CheckState);
	}

	public interface OnClickListener {
		public void OnClicked(int tag, int CheckState);
	}

	/**
	 * Called from every constructor while type still holds its default 0, and again from setType,
	 * so the images loaded depend on the last type set.
	 */
	public void init() {

		switch (type) {
		case 0:// 0,以后所有Switch只用这一个新类型
			bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on);
			bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off);
			slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.split_btn);
			break;

		case 1:// 1,隐藏对方职位
			bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.switch_show);
			bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.switch_hidden);
			slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.switch_slide);
			break;

		case 2:// 2，关闭在线简历 0关，1开

			break;
		default:
			bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on);
			bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off);
			slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.split_btn);
			break;
		}

		mWidth = bg_off.getWidth();
		mHeight = bg_off.getHeight();

		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off.getWidth(), slip_btn.getHeight());

		setOnTouchListener(this);
		if (getLayoutParams() != null) {
			setLayoutParams(getLayoutParams());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x;

		// 滑块在前半段时画关闭背景
		if (NowX < (bg_on.getWidth() / 2)) {
			canvas.drawBitmap(bg_off, 0.0F, 0.0F, paint);// 画出关闭时的背景
		} else {
			canvas.drawBitmap(bg_on, 0.0F, 0.0F, paint);// 画出打开时的背景
		}

		// 按钮在滑动
		if (OnSlip) {
			// 滑动左内容超过开关时
			if (NowX >= bg_on.getWidth()) {
				x = bg_on.getWidth() - (slip_btn.getWidth() / 2);
			} else {
				x = NowX - slip_btn.getWidth() / 2;
			}
		} else {
			// 根据NowChoose的状态来定位滑块
			if (NowChoose == 1) {
				x = Btn_Off.left;
			} else {
				x = Btn_On.left;
			}
		}

		// Keeps the slider fully inside the background whichever branch produced x.
		if (x < 0) {
			// 处理滑块超出左边问题
			x = 0;
		} else if (x > bg_on.getWidth() - slip_btn.getWidth()) {
			// 处理滑块超出右边问题
			x = bg_on.getWidth() - slip_btn.getWidth();
		}
		// 画出滑块
		canvas.drawBitmap(slip_btn, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!enabled) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A press outside the background bitmap returns false, so this view does not consume
			// that gesture and no drag starts.
			if (event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight()) {
				return false;
			}
			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			break;
		case MotionEvent.ACTION_CANCEL:
			OnSlip = false;
			int LastChoose = NowChoose; // 上次选择的状态
			// Same settling rule as ACTION_UP: at or past the half-way point the switch turns on,
			// otherwise off, and the listener is called only if the state differs from before the
			// gesture.
			if (NowX >= (bg_on.getWidth() / 2)) {
				NowX = bg_on.getWidth() - slip_btn.getWidth() / 2;
				NowChoose = 1;
			} else {
				NowX = NowX - slip_btn.getWidth() / 2;
				NowChoose = 0;
			}
			if (isChgLsnOn) {
				if (LastChoose != NowChoose) {
					ChgLsn.OnChanged(tag, NowChoose);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			OnSlip = false;
			LastChoose = NowChoose;
			if (NowX >= (bg_on.getWidth() / 2)) {
				NowX = bg_on.getWidth() - slip_btn.getWidth() / 2;
				NowChoose = 1;
			} else {
				NowX = NowX - slip_btn.getWidth() / 2;
				NowChoose = 0;
			}
			if (isChgLsnOn) {
				if (LastChoose != NowChoose) {
					ChgLsn.OnChanged(tag, NowChoose);
				}
			}
			break;
		}
		// Every handled event redraws, so the slider tracks the finger during moves.
		invalidate();
		return true;
	}

	public boolean flag;

	/**
	 * Sets state directly without calling the change listener; NowX goes to the full width or 0 so
	 * the position and the state agree.
	 */
	public void setChecked(boolean ischecked) {
		if (ischecked) {
			flag = true;
			NowChoose = 1;
			NowX = mWidth;
		} else {
			flag = false;
			NowChoose = 0;
			NowX = 0;
		}
		invalidate();
	}

	@Override
	public void setEnabled(boolean enable) {
		if (enable) {
			enabled = true;
		} else {
			enabled = false;
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		params.width = mWidth;
		params.height = mHeight;
		super.setLayoutParams(params);
	}

	public void setType(int type) {
		this.type = type;
		init();
		invalidate();
	}
}
