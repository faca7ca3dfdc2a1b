/*
 * Bottom-anchored picker for a year and month, and optionally a day, on WheelView columns. The
 * constructor inflates the layout and builds the year and month lists. A showDialog overload
 * positions the wheels, and show() then wires the buttons, sets the window layout and displays the
 * dialog. In day mode, changes to the year or month wheel rebuild the day list through onChanged
 * and getDaysInMonth, which share curYear, curMon and mDays with the OK handler. OK reports the
 * chosen values and wheel indexes to the listener stored by the matching showDialog overload.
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
import com.cytavo.official.adapters.PickerViewAdapter;
import com.cytavo.official.util.DateDayPickerDialogListener;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.wheelview.OnWheelChangedListener;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择出生日期的界面
 */
public class BirthdayDatePickerDialog extends Dialog implements
        OnWheelChangedListener {

    private Context mContext;

    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private WheelView thirdWheelView;
    /**
     * Item labels are a number followed by a suffix. Every parse here drops only the last
     * character, so it relies on each suffix being exactly one character.
     */
    private ArrayList<String> mYears;
    private ArrayList<String> mMonths;
    private ArrayList<String> mDays;

    /**
     * Numeric year and month (1–12) parsed from the selected labels. getDaysInMonth reads them, so
     * they must be set before it runs.
     */
    private int curYear;
    private int curMon;
    private int curDay;

    private String yearStr;
    private String monthStr;
    private String dayStr;

    private Button mBtnOk;
    private Button mBtnCancel;

    private TextView tv_title;

    private View mContentView;
    private Window window = null;

    private String YEAR;
    private String MONTH;

    private DatePickerDialogListener mDatePickerDialogListener;

    private DateDayPickerDialogListener mListener;

    private Calendar mCalendar;

    /**
     * True only when the constructor gets true as its first vararg. It decides whether the day
     * wheel and the change listeners exist, and which listener OK calls.
     */
    private boolean isDayshow;

    public BirthdayDatePickerDialog(Context context, int themeResId,
            boolean... isDayShow) {
        super(context, themeResId);
        mContext = context;
        mContentView = getLayoutInflater().inflate(
                R.layout.dialog_date_picker_view, null);
        tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        mFirstWheelView = (WheelView) mContentView
                .findViewById(R.id.firstWheelView);
        mSecondWheelView = (WheelView) mContentView
                .findViewById(R.id.secondWheelView);
        thirdWheelView = (WheelView) mContentView
                .findViewById(R.id.thirdWheelView);
        // Omitted varargs arrive as an empty array, so the length check keeps the year-and-month
        // default. Change listeners are attached only here, so outside day mode onChanged never
        // runs.
        if (null != isDayShow && isDayShow.length > 0 && isDayShow[0]) {
            isDayshow = isDayShow[0];
            thirdWheelView.setVisibility(View.VISIBLE);
            mFirstWheelView.addChangingListener(this);
            mSecondWheelView.addChangingListener(this);
        }
        mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
        mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);

        YEAR = mContext.getResources().getString(
                R.string.reg_time_to_school_year);
        MONTH = mContext.getString(R.string.reg_time_to_school_month);
        init();
    }

    /**
     * 首部列表
     * 
     * @return
     */
    public WheelView getFirstWheelView() {
        return mFirstWheelView;
    }

    /**
     * 第二列表
     * 
     * @return
     */
    public WheelView getSecondWheelView() {
        return mSecondWheelView;
    }

    /**
     * 设置title
     * 
     * @param title
     */
    public void setTitle(String title) {
        if (null != tv_title) {
            if (null != title) {
                tv_title.setText(title);
            }
        }
    }

    /**
     * 初始化年份和月份列表
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        mYears = new ArrayList<String>();
        // Builds 27 entries, from 26 years before the current year at index 0 to the current year
        // at index 26.
        for (int i = 0; i <= 26; i++) {
            mYears.add((year - 26 + i) + YEAR);
        }

        mFirstWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext,
                mYears, 4));
        mFirstWheelView.setVisibleItems(5);

        mMonths = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            mMonths.add((i + 1) + MONTH);
        }

        mSecondWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext,
                mMonths, 4));
        mSecondWheelView.setVisibleItems(5);
    }

    /**
     * A position of -1 means there is no earlier choice and selects the first item; any other
     * value goes straight to the wheel.
     */
    public void init(int yearPos, int monthPos) {
        if (yearPos == -1) {
            mFirstWheelView.setCurrentItem(0);
        } else {
            mFirstWheelView.setCurrentItem(yearPos);
        }

        if (monthPos == -1) {
            mSecondWheelView.setCurrentItem(0);
        } else {

            mSecondWheelView.setCurrentItem(monthPos);
        }
    }

    public void showDialog(DateDayPickerDialogListener listener, int yearPos,
            int monthPos, int dayPos) {

        this.mListener = listener;

        // The day list is derived from the wheels' current year and month, so the wheels must be
        // positioned first. mDays must also exist before the OK handler reads it.
        init(yearPos, monthPos);
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
        curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));
        curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));
        mDays = getDaysInMonth();
        thirdWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext,
                mDays, 4));
        thirdWheelView.setVisibleItems(5);
        if (dayPos == -1) {
            thirdWheelView.setCurrentItem(0);
        } else {

            thirdWheelView.setCurrentItem(dayPos);
        }

        show();
    }

    public void showDialog(DatePickerDialogListener listener, int yearPos,
            int monthPos) {

        this.mDatePickerDialogListener = listener;

        init(yearPos, monthPos);

        show();
    }

    @Override
    public void show() {
        // Listeners are reattached on every show. The day path wins when day mode is on and a day
        // listener is set; otherwise the year-and-month listener is called if present.
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (isDayshow && mListener != null) {
                    yearStr = mYears.get(mFirstWheelView.getCurrentItem());
                    monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
                    dayStr = mDays.get(thirdWheelView.getCurrentItem());
                    // Labels are re-read at click time rather than taken from the onChanged state,
                    // so the reported values match the wheels even if no change event fired.
                    curYear = TextUtil.parseInt(yearStr.substring(0,
                            yearStr.length() - 1));
                    curMon = TextUtil.parseInt(monthStr.substring(0,
                            monthStr.length() - 1));
                    curDay = TextUtil.parseInt(dayStr.substring(0,
                            dayStr.length() - 1));
                    mListener.onClickDayOk(curYear, curMon, curDay,
                            mFirstWheelView.getCurrentItem(),
                            mSecondWheelView.getCurrentItem(),
                            thirdWheelView.getCurrentItem());
                } else if (mDatePickerDialogListener != null) {
                    yearStr = mYears.get(mFirstWheelView.getCurrentItem());
                    monthStr = mMonths.get(mSecondWheelView.getCurrentItem());

                    curYear = TextUtil.parseInt(yearStr.substring(0,
                            yearStr.length() - 1));
                    curMon = TextUtil.parseInt(monthStr.substring(0,
                            monthStr.length() - 1));
                    mDatePickerDialogListener.onClickOk(curYear, curMon,
                            mFirstWheelView.getCurrentItem(),
                            mSecondWheelView.getCurrentItem());
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The same content view is set on each show, and the window attributes are applied after
        // it, before super.show() displays the dialog.
        setContentView(mContentView);
        windowDeploy();
        // 设置能否取消
        setCanceledOnTouchOutside(true);
        super.show();

    }

    private void windowDeploy() {
        window = getWindow(); // 得到对话框

        window.setWindowAnimations(R.style.RegDialogAnimation); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0;
        wl.y = 0;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window spans the full width, wraps its content height and is pinned to the screen
        // bottom; x and y of 0 add no offset from that gravity.
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Returns labels from "1日" up to the last day of the month given by curYear and curMon.
     */
    public ArrayList<String> getDaysInMonth() {
        ArrayList<String> days = new ArrayList<String>();

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // The day is set to 1 before the year and month, so a leftover day such as 31 cannot roll
        // the date into the next month and report that month's length instead. For February of a
        // leap year, num is 29.
        mCalendar.set(Calendar.DATE, 1);
        mCalendar.set(Calendar.YEAR, curYear);
        // Calendar months are zero-based, so curMon 1 becomes 0 (January).
        mCalendar.set(Calendar.MONTH, curMon - 1);

        int num = mCalendar.getActualMaximum(Calendar.DATE);

        for (int i = 0; i < num; i++) {
            days.add(String.valueOf(i + 1) + "日");
        }

        return days;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheel that changed updates its part of the state; the day list is then rebuilt
        // in every case.
        switch (wheel.getId()) {
        case R.id.firstWheelView:

            yearStr = mYears.get(mFirstWheelView.getCurrentItem());
            curYear = TextUtil.parseInt(yearStr.substring(0,
                    yearStr.length() - 1));
            break;

        case R.id.secondWheelView:

            monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
            curMon = TextUtil.parseInt(monthStr.substring(0,
                    monthStr.length() - 1));
            break;

        default:
            break;
        }

        mDays = getDaysInMonth();
        thirdWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext,
                mDays, 4));
        thirdWheelView.setVisibleItems(5);
        // Any year or month change resets the day selection to the first day, so an earlier day
        // choice is not kept.
        thirdWheelView.setCurrentItem(0);
    }

}
