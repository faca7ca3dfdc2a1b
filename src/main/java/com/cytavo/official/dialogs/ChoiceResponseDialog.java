/*
 * Full-screen chooser with four text entries, each starting a different activity from onClick:
 * ZhiDaPeerListActivity, ZhiDaAskHrActivity, ZhiDaSchoolmatesListActivity or
 * ZhiDaCompanyListActivity. The close icon gets its handler only from the caller through
 * setCloseListener. blurBackgroundFrom takes a snapshot of a caller's view, shrinks and blurs it,
 * and sets the result as the root layout background. It depends on rootLayout, which the
 * constructor binds. setWindowProperty stretches the window over the screen, anchored at the
 * bottom.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.ui.ZhiDaAskHrActivity;
import com.cytavo.official.ui.ZhiDaCompanyListActivity;
import com.cytavo.official.ui.ZhiDaPeerListActivity;
import com.cytavo.official.ui.ZhiDaSchoolmatesListActivity;
import com.cytavo.official.util.Blur;

public class ChoiceResponseDialog extends BaseDialog implements View.OnClickListener {
	private TextView askPeerView;
	private TextView askHrView;
	private TextView askSchoolmateView;
	private TextView askCompanyView;
	private ImageView closeView;
	private LinearLayout rootLayout;
	private Bitmap blurBitmap;

	public ChoiceResponseDialog(Context context) {
		this(context, R.style.DialogFullscreen);
	}

	private void bindViews() {
		askPeerView = (TextView) findViewById(R.id.ask_peer);
		askHrView = (TextView) findViewById(R.id.ask_hr);
		askSchoolmateView = (TextView) findViewById(R.id.ask_schoolmate);
		askCompanyView = (TextView) findViewById(R.id.ask_company);
		closeView = (ImageView) findViewById(R.id.iv_close);
	}

	private void initListener() {
		// rootLayout is bound here rather than in bindViews; setBackgroundBitmap needs it to be
		// set before blurBackgroundFrom is called.
		rootLayout= (LinearLayout) findViewById(R.id.ll_root_view);
		askPeerView.setOnClickListener(this);
		askHrView.setOnClickListener(this);
		askSchoolmateView.setOnClickListener(this);
		askCompanyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog stays open after starting an activity; any other view id falls through to
		// default and does nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ask_peer:
			intent = new Intent(mContext, ZhiDaPeerListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ask_hr:
			intent = new Intent(mContext, ZhiDaAskHrActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ask_schoolmate:
			intent = new Intent(mContext, ZhiDaSchoolmatesListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ask_company:
			intent = new Intent(mContext, ZhiDaCompanyListActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void setWindowProperty() {
		// Guarded because getWindow() can return null.
		if (null != getWindow()) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.x = 0;
			params.y = 0;
			// MATCH_PARENT in both directions, with zero offsets and BOTTOM gravity, makes the
			// dialog cover the whole screen.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			getWindow().setAttributes(params);
		}

	}

	/**
	 * setContentView must come before bindViews because findViewById needs the inflated layout,
	 * and initListener must come after bindViews because it uses the four text views.
	 */
	private ChoiceResponseDialog(Context context, int defStyle) {
		super(context, defStyle);
		setContentView(R.layout.layout_zd_choice_response_dialog);
		setCanceledOnTouchOutside(true);
		bindViews();
		initListener();
	}


	/**
	 * Call after construction; each call replaces the close icon's previous listener.
	 */
	public void setCloseListener(View.OnClickListener listener) {
		closeView.setOnClickListener(listener);
	}


	@SuppressWarnings("deprecation")
	private void drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		blurBitmap = bitmap;
	}

	private void setBackgroundBitmap(Bitmap bitmap) {
		rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	public void blurBackgroundFrom(View view) {
		// Copying the drawing cache with createBitmap keeps the snapshot after the cache is
		// disabled on the next step.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		// Each side is divided by 8 with truncation, so a 1080x1920 view becomes 135x240 before
		// blurring, which is 1/64 of the pixels.
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth() /8, bitmap.getHeight()/8, true);
		setBackgroundBitmap(Blur.fastblur(mContext,scaleBitmap,50));

	}

}
