/*
 * A bottom dialog that shows a string array in a NumberPicker and reports the chosen string to a
 * listener when OK is tapped. Construction inflates the layout, finds the views, restyles the
 * picker through reflection and then attaches click handlers. setData sets the picker's range to
 * match the array, and the OK handler reads the picker's value as an index into that array.
 * Cancel, or touching outside, closes the dialog without a callback.
 */
package com.cytavo.official.widget.datetimepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.dialogs.BaseDialog;

import java.lang.reflect.Field;

/**
 * 自定义选择器
 */
public class CustomPickerDialog extends BaseDialog {

	TextView mTvCancel;
	TextView mTvTitle;
	TextView mTvOk;
	NumberPicker mNpCustom;
	/**
	 * May stay null, in which case OK only closes the dialog.
	 */
	OnItemSelectedListener mListener;

	/**
	 * Set only by setData with a non-empty array, and used as the source for the picker's
	 * displayed values and the index lookup on OK.
	 */
	String[] mData;

	public CustomPickerDialog(Context context) {
		super(context, R.style.DatePickerDialog);
		init(context);
	}

	public CustomPickerDialog(Context context, String[] data) {
		super(context, R.style.DatePickerDialog);
		init(context);
		setData(data);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(String data);
	}

	/**
	 * 设置显示数据
	 * 
	 * @param data
	 *            显示数据
	 */
	public CustomPickerDialog setData(String[] data) {
		// A null or empty array is ignored, so the picker keeps its earlier data; otherwise values
		// 0 to length-1 map to the array's items and wrapping is turned off.
		if (data != null) {
			if (data.length > 0) {
				mData = data;
				mNpCustom.setDisplayedValues(mData);
				mNpCustom.setMinValue(0);
				mNpCustom.setMaxValue(mData.length - 1);
				mNpCustom.setWrapSelectorWheel(false);
			}
		}
		return this;
	}

	/**
	 * 设置选择器是否支持回滚
	 */
	public CustomPickerDialog setYearWrap(boolean if_wrap) {
		// setData turns wrapping off again, so call this after setData for it to take effect.
		mNpCustom.setWrapSelectorWheel(if_wrap);
		return this;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.mListener = listener;
	}

	private void init(Context mContext) {
		// The layout must be set before initView looks up views, and the views must exist before
		// initListener attaches handlers to them.
		setContentView(R.layout.dialog_bottom_custom_picker);
		setCanceledOnTouchOutside(true);
		initView();
		initListener();

	}

	protected void initListener() {
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomPickerDialog.this.dismiss();
			}
		});

		mTvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first; the callback then fires only when there is data and the
				// value is a valid index, e.g. value 2 with three items gives mData[2].
				CustomPickerDialog.this.dismiss();
				if (CustomPickerDialog.this.mListener != null && mData != null) {
					int itemIndex = mNpCustom.getValue();
					if (itemIndex < mData.length) {
						CustomPickerDialog.this.mListener.onItemSelected(mData[mNpCustom.getValue()]);
					}
				}
			}
		});
		mNpCustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mNpCustom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			}
		});
	}

	protected void initView() {
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvOk = (TextView) findViewById(R.id.tv_ok);
		mNpCustom = (NumberPicker) findViewById(R.id.np_custom);

		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// opening the keyboard.
		mNpCustom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNpCustom.setWrapSelectorWheel(true);

		this.setNumberPickerDividerColor(mNpCustom);
		this.setNumberPickerDividerHeight(mNpCustom);
		this.hideNumberPickerInputText(mNpCustom);
	}

	// 输入框隐藏
	private void hideNumberPickerInputText(NumberPicker picker) {
		try {
			// These helpers set private NumberPicker fields found by name; if no field has that
			// name nothing changes, and any reflection error is printed and ignored.
			Field[] pickerField = NumberPicker.class.getDeclaredFields();
			for (Field mField : pickerField) {
				if (mField.getName().equals(
						"mInputText")) {
					mField.setAccessible(true);
					EditText mTextView = (EditText) mField.get(picker);
					mTextView.setVisibility(View.INVISIBLE);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分割线高度
	private void setNumberPickerDividerHeight(NumberPicker picker) {
		try {
			Field[] pickerField = NumberPicker.class.getDeclaredFields();
			for (Field mField : pickerField) {
				if (mField.getName().equals(
						"mSelectionDividerHeight")) {
					mField.setAccessible(true);
					// Stores the raw int 1 in the divider height field.
					mField.set(picker, 1);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分割线颜色
	private void setNumberPickerDividerColor(NumberPicker picker) {
		try {
			Field[] pickerField = NumberPicker.class.getDeclaredFields();
			for (Field mField : pickerField) {
				if (mField.getName().equals(
						"mSelectionDivider")) {
					mField.setAccessible(true);
					ColorDrawable mColorDrawable = new ColorDrawable(
					Color.LTGRAY);
					mField.set(picker, mColorDrawable);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setWindowProperty() {
		if (CustomPickerDialog.this.getWindow() != null) {
			WindowManager.LayoutParams lp = CustomPickerDialog.this.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;
			CustomPickerDialog.this.getWindow().setAttributes(lp);
		}
	}
}
