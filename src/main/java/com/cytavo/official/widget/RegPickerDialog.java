/*
 * Dialog that slides in at the bottom of the screen with one or two WheelViews, a title and OK and
 * Cancel buttons. The constructor inflates the layout and finds its views, so callers can fill the
 * wheels through the getters and set the title before showing. showDialog then wires the buttons,
 * installs the content, places the window full width along the bottom and shows it. OK reports the
 * selected wheel indices to a RegPickerDialogListener; in single mode the second wheel is hidden
 * and -1 is sent in its place.
 */
package com.cytavo.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.RegPickerDialogListener;
import com.cytavo.official.widget.wheelview.WheelView;

/**
 * 从底部显示Dialog
 * 
 */
public class RegPickerDialog extends Dialog {

    private RegPickerDialogListener mRegPickerDialogListener;
    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private TextView mTitle;
    private Button mBtnOk;
    private Button mBtnCancel;
    private Context mContext;
    private Window window = null;
    private View mContentView;

    /**
     * The view is inflated without a parent and only becomes the dialog content in showDialog, so
     * the wheels and title can be prepared first.
     */
    public RegPickerDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mContentView = getLayoutInflater().inflate(
                R.layout.dialog_picker_view, null);
        mFirstWheelView = (WheelView) mContentView
                .findViewById(R.id.firstWheelView);
        mSecondWheelView = (WheelView) mContentView
                .findViewById(R.id.secondWheelView);
        mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
        mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);
        mTitle = (TextView) mContentView.findViewById(R.id.title);
    }

    public WheelView getFirstWheelView() {
        return mFirstWheelView;
    }

    public WheelView getSecondWheelView() {
        return mSecondWheelView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showDialog(final boolean isSingle,
            final boolean isListenerCancel, RegPickerDialogListener regPickerDialogListener) {

        this.mRegPickerDialogListener = regPickerDialogListener;
        // Nothing makes the second wheel visible again, so once an instance is shown in single
        // mode it stays single.
        if (isSingle) {
            mSecondWheelView
                    .setVisibility(View.GONE);
        }
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and a null listener is skipped.
                dismiss();
                if (mRegPickerDialogListener != null) {
                    // With the first wheel on item 2 and the second on item 5 the listener gets
                    // (2, 5); in single mode it gets (2, -1).
                    if (!isSingle) {
                        mRegPickerDialogListener
                                .onClickOk(mFirstWheelView
                                        .getCurrentItem(),
                                        mSecondWheelView
                                                .getCurrentItem());
                    } else {
                        mRegPickerDialogListener
                                .onClickOk(mFirstWheelView
                                        .getCurrentItem(), -1);
                    }
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // The cancel callback runs only when isListenerCancel is true; a tap outside the
                // dialog closes it without calling the listener.
                if (isListenerCancel) {
                    mRegPickerDialogListener.onClickCancel();
                }
            }
        });

        // Content and window attributes are set before show(), so the first frame already has the
        // bottom layout and the animation.
        setContentView(mContentView);
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    // 设置窗口显示
    private void windowDeploy() {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.RegDialogAnimation); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // x and y are offsets from the bottom gravity, so zero puts the window flush with the
        // screen bottom, full width and as tall as its content.
        wl.x = 0;
        wl.y = 0;
        // 设置显示宽度，根据需要设置
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

}
