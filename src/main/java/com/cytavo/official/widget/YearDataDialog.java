/*
 * Popup calendar spanning several months around today, shown full width with a transparent
 * background. The constructor inflates the layout, configures the window and fills the month view;
 * each day tap is posted on the default EventBus as a MyinterviewEventBus carrying the day string.
 * Dismissal is deferred by 300 ms through a Handler.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytavo.official.R;
import com.cytavo.official.bean.CalendarDay;
import com.cytavo.official.bean.MyinterviewEventBus;
import com.cytavo.official.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class YearDataDialog extends PopupWindow implements MonthView.OnDayClickListener {
    public Context mContext;

    public LinearLayout containerViewGroup;

    private MonthSwitchView mMonthPagerView;

    public View mContentView;

    private String day;

    private Handler mHandler;

    Window window = null;

    public YearDataDialog(Context context) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        containerViewGroup = (LinearLayout) inflater.inflate(R.layout.activity_month_switch, null);

        mMonthPagerView = (MonthSwitchView) containerViewGroup.findViewById(R.id.view_month);

        setContentView(containerViewGroup);

        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs before mHandler and mContext are assigned, so updateData must not use either.
        updateData();

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        this.setBackgroundDrawable(dw);
        mHandler = new Handler();
        mContext = context;
    }

    private void updateData() {
        day = DateUtil.getDate(System.currentTimeMillis());
        // Expects the date string as year, month and day separated by "-"; the three parts are
        // parsed as integers below.
        String[] mDate = day.split("-");

        // Range runs from day 4 of four months earlier to day 2 of the next month; for month 6
        // that is (year, 2, 4) to (year, 7, 2).
        mMonthPagerView.setData(
                new CalendarDay(Integer.valueOf(mDate[0]).intValue(), Integer.valueOf(mDate[1]).intValue() - 4, 4),
                new CalendarDay(Integer.valueOf(mDate[0]).intValue(), Integer.valueOf(mDate[1]).intValue() + 1, 2));
        mMonthPagerView.setOnDayClickListener(this);
        mMonthPagerView.setSelectDay(new CalendarDay(Integer.valueOf(mDate[0]).intValue(),
                Integer.valueOf(mDate[1]).intValue(), Integer.valueOf(mDate[2]).intValue()));
    }

    @Override
    public void dismiss() {
        // Delays the real dismiss by 300 ms; the handler was created on the constructor's thread,
        // so the dismiss runs on that thread's Looper.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YearDataDialog.super.dismiss();
            }
        }, 300);
    }

    @Override
    public void onDayClick(CalendarDay day) {
        MyinterviewEventBus bus=new MyinterviewEventBus();
        bus.date=day.getDayString();
        // The popup stays open after a tap; closing is left to outside touches or an explicit
        // dismiss.
        EventBus.getDefault().post(bus);
    }

}
