/*
 * Single-wheel picker over a list of Degree items. The constructor inflates the layout and binds
 * the list to the wheel, and showPicker presets the selection, wires the buttons and shows the
 * dialog. On OK, the callback gets the Degree at the wheel's current index together with that
 * index.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PickerViewAdapter;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.util.DegreeCallback;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学历选择器
 */

public class DegreePickerDialog extends BaseDialog {

    private DegreeCallback selectListener;

    private Window window = null;

    private ArrayList<Degree> degrees = new ArrayList<Degree>();
    private WheelView degreeWheel;
    private View contentView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;

    /**
     * The degrees list is kept by reference, so getDegrees and the OK handler see any later
     * changes the caller makes to that list.
     */
    public DegreePickerDialog(Context context, ArrayList<Degree> degrees, int style) {
        super(context, style);
        try {
            this.degrees = degrees;
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            this.degrees = new ArrayList<Degree>();
        }

        contentView = getLayoutInflater().inflate(R.layout.dialog_degree_picker_view, null);
        degreeWheel = (WheelView) contentView.findViewById(R.id.firstWheelView);
        degreeWheel.setViewAdapter(new PickerViewAdapter<Degree>(mContext, this.degrees, 1));
        degreeWheel.setVisibleItems(5);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        okButton = (Button) contentView.findViewById(R.id.btnOk);
        cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
    }

    /**
     * 获取学历滚轮
     */
    public WheelView getFirstWheelView() {
        return degreeWheel;
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public List<Degree> getDegrees() {
        return degrees;
    }

    public void showPicker(final DegreeCallback listener, int position) {
        // 传入position,自动设置当前选中项
        if (position == -1) {
            degreeWheel.setCurrentItem(0);
        } else {
            degreeWheel.setCurrentItem(position);
        }

        selectListener = listener;
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. The index is read from the
                // wheel, so row 2 yields degrees.get(2) with position 2.
                dismiss();
                if (selectListener != null) {
                    selectListener.onDegreeChanged(degrees.get(degreeWheel.getCurrentItem()),
                            degreeWheel.getCurrentItem());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content view is set here rather than in the constructor, so each showPicker call
        // sets the same inflated view again before show.
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        show();
    }

}
