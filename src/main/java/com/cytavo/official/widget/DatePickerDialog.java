/*
 * Year/month/day picker dialog made of three WheelViews whose items are numbers with a unit
 * suffix: years and months are built in the constructor, days are rebuilt from the chosen year and
 * month, and an optional "至今" year entry stands for an open-ended date. Each show path positions
 * the wheels by index through init and then sets up the day wheel. The shared fields yearStr,
 * monthStr, curYear and curMon are re-parsed from the item strings whenever a wheel changes or OK
 * is tapped. OK reports to one of three listeners, checked in order: OnDateSelectedListener, then
 * the day listener when isDayshow is set, then the month listener. Only the OnDateSelectedListener
 * path is prepared inside show(), which rebuilds the years from minYear to maxYear before display.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PickerViewAdapter;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.DateDayPickerDialogListener;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.wheelview.OnWheelChangedListener;
import com.cytavo.official.widget.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 
 * 日期选择控件
 */
public class DatePickerDialog extends BaseDialog implements OnWheelChangedListener {
	
	private View mContentView;
	private TextView tv_title;
	private Button mBtnOk;
	private Button mBtnCancel;
	private WheelView mFirstWheelView;
	private WheelView mSecondWheelView;
	private WheelView thirdWheelView;
	
	/**
	 * Each entry is a number followed by the YEAR, MONTH or "日" suffix; every parse drops exactly
	 * the last character, so each suffix must stay one character long.
	 */
	private ArrayList<String> mYears;
	private ArrayList<String> mMonths;
	private ArrayList<String> mDays;
	private int curYear;
	private int curMon;
	private int curDay;
	/** 是否显示到日 **/
	private boolean isDayshow;
	/** 是否显示至今 **/
	private boolean isNowshow;
	
	private DatePickerDialogListener mDatePickerDialogListener;

	
	private String YEAR;
	private String MONTH;
	private String yearStr;
	private String monthStr;
	private String dayStr;
	/**
	 * Sentinel for "no month/day", used with "至今": init clears the month adapter on it,
	 * show(int,int,int) clears the day adapter, and OK reports it as the month and day position.
	 * It differs from -1, which selects the first item.
	 */
	private  final int INDEX_DEFAULT = -100;
	private Window window = null;
	/**
	 * Reused by getDaysInMonth and created there on first use.
	 */
	private Calendar mCalendar;
	/** 以下为按格式回调年月日的用法(setOnDateSelectedListener) **/
	private OnDateSelectedListener mOnDateSelectedListener;
	private String dateFormat = "yyyy-MM-dd";
	/**
	 * Read only by prepareDateSelect, so these bounds take effect only when an
	 * OnDateSelectedListener is set; dateFormat and dayVisible are likewise read only on that
	 * path.
	 */
	private int minYear = DateUtil.getCurrentYear() - 44;
	private int maxYear = DateUtil.getCurrentYear();
	private boolean dayVisible = true;
	/** "至今"的占位时间戳(2030年) **/
	public static final long BY_NOW_TIME = 1893427200000L;

	public DatePickerDialog(Context context) {
		this(context, R.style.PickerViewDialogTheme);
	}

	/**
	 * DatePickerDialog对象构造
	 * @param context 父窗口
	 * @param themeResId 主题
	 */
	public DatePickerDialog(Context context, int themeResId) {
		super(context, themeResId);
		// Inflated without a parent; it becomes the dialog content only when a show path calls
		// setContentView.
		mContentView = getLayoutInflater().inflate(R.layout.dialog_date_picker_view, null);
		tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
		mFirstWheelView = (WheelView) mContentView.findViewById(R.id.firstWheelView);
		mSecondWheelView = (WheelView) mContentView.findViewById(R.id.secondWheelView);
		thirdWheelView = (WheelView) mContentView.findViewById(R.id.thirdWheelView);
		mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
		mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);
		 YEAR = mContext.getResources().getString(R.string.reg_time_to_school_year);
		 MONTH = mContext.getString(R.string.reg_time_to_school_month);
		// Fills mYears and the twelve months here, so index lookups work before any show call.
		init();
	}
	
	/**
	 * 设置Title栏上的显示内容
	 * @param title
	 */
	public void setTitle(String title) {
		if(title != null){
			tv_title.setText(title);
		}
	}
	
	

	/**
	 * 设置WheelView控件的适配器
	 */
	public void setAdapter() {
		// The adapters wrap the current list objects, so a replaced year list reaches the wheel
		// only when this runs again, as init(int,int) does.
		mFirstWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext, mYears, 4));
		mFirstWheelView.setVisibleItems(5);
		mSecondWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext, mMonths, 4));
		mSecondWheelView.setVisibleItems(5);
	}

	/**
	 * 显示DatePickerDialog，默认定位到今天
	 * @param listener 年月日选择的监听
	 * @return 当前显示的year/month/day的索引
	 */
	public int[] showDialog(DateDayPickerDialogListener listener) {
		// 更新监听
		this.mListener = listener;
		// An entry that is not found comes back as the list size, not -1.
		int[] nowPos = getTodayPos();
		int nowYearPos = nowPos[0];
		int nowMonthPos = nowPos[1];
		int nowDayPos = 0;
		
		init(nowYearPos, nowMonthPos);
		yearStr = mYears.get(mFirstWheelView.getCurrentItem());
		
		// In the "至今" state the day wheel is emptied and parsing is skipped, so curYear and curMon
		// keep their earlier values.
		if(isNowshow && "至今".equals(yearStr)){
			thirdWheelView.setViewAdapter(null);
		}else{
			monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
			// An entry of digits plus a one-character suffix parses to those digits; curYear and
			// curMon must be set before getDaysInMonth, which reads them.
			curYear = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
			curMon = StringUtils.toInt(monthStr.substring(0, monthStr.length() - 1));
			mDays = getDaysInMonth();
			thirdWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext, mDays, 4));
			thirdWheelView.setVisibleItems(5);
			nowDayPos = getDayPos();
			if (nowDayPos == -1) {
				thirdWheelView.setCurrentItem(0);
			} else {
				thirdWheelView.setCurrentItem(nowDayPos);
			}
		}
		
		setListener();
		setContentView(mContentView);
		setCanceledOnTouchOutside(true);
		
		// nowDayPos stays 0 when "至今" is selected.
		return new int[] {nowYearPos, nowMonthPos, nowDayPos};
	}
	
	/**
	 * 显示DatePickerDialog，定位到指定年月
	 * @param listener 年月选择的监听
	 * @param paramYear 开始显示的年份
	 * @param paramMonth 开始显示的月份
	 * @return 当前显示的year/month的索引
	 */
	public int[] showMyDialog(DatePickerDialogListener listener, int paramYear, int paramMonth  ) {
		// 更新监听
		this.mDatePickerDialogListener = listener;
		// Both positions come from text search, so a year outside mYears yields mYears.size().
		int[] pos = getNowMonthPos(paramYear,paramMonth);
		int yearPos = pos[0];
		int monthPos = pos[1];
		
		
		// Unlike the other showDialog overloads, this builds no day list and does not call show();
		// it only wires the handlers and sets the content.
		init(yearPos, monthPos);
		yearStr = mYears.get(mFirstWheelView.getCurrentItem());
		if(isNowshow && "至今".equals(yearStr)){//如果选择了 “至今”
			thirdWheelView.setViewAdapter(null);
		}else{
			monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
			curYear = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
			curMon = StringUtils.toInt(monthStr.substring(0, monthStr.length() - 1));
		}
		setListener();
		setContentView(mContentView);
		setCanceledOnTouchOutside(true);
		return new int[] {yearPos, monthPos};
	}

	/**
	 * 显示DatePickerDialog
	 * @param yearPos 开始显示的year的索引
	 * @param monthPos 开始显示的month的索引
	 * @param dayPos 开始显示的day的索引
	 */
	public void showDialog(DateDayPickerDialogListener listener, int yearPos, int monthPos, int dayPos) {
		// 更新监听
		this.mListener = listener;
		// The day position is used as given; -1 selects the first day.
		init(yearPos, monthPos);
		
		yearStr = mYears.get(mFirstWheelView.getCurrentItem());
	
		if(isNowshow && "至今".equals(yearStr)){
			thirdWheelView.setViewAdapter(null);
		}else{
			monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
			curYear = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
			curMon = StringUtils.toInt(monthStr.substring(0, monthStr.length() - 1));
			mDays = getDaysInMonth();
			thirdWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext, mDays, 4));
			thirdWheelView.setVisibleItems(5);
			if (dayPos == -1) {
				thirdWheelView.setCurrentItem(0);
			} else {
				thirdWheelView.setCurrentItem(dayPos);
			}
		}
		show();
	}
	
	/**
	 * 显示DatePickerDialog-这里显示到月.
	 * @param listener
	 * @param yearPos
	 * @param monthPos
	 */
	public void showDialog(DatePickerDialogListener listener, int yearPos, int monthPos) {
		// 更新监听
		this.mDatePickerDialogListener = listener;
		// Month-level display: no day list is built here, and show() then attaches the handlers
		// and content.
		init(yearPos, monthPos);
		show();
	}

	/**
	 * 初始化DatePickerDialog
	 */
	public void init(int yearPos, int monthPos) {
		// Adapters are rebuilt first, so the positions below apply to the fresh lists and a month
		// adapter cleared for "至今" comes back.
		setAdapter();
		if (yearPos == -1) {
			mFirstWheelView.setCurrentItem(0);
		} else {
			mFirstWheelView.setCurrentItem(yearPos);
		}
		if (monthPos == -1) {
			mSecondWheelView.setCurrentItem(0);
		} else {
			if(monthPos != INDEX_DEFAULT){//-1和-100代表的意义不同，且在代码中就有，所以分开。
				mSecondWheelView.setCurrentItem(monthPos);
			}else{
				mSecondWheelView.setViewAdapter(null);
			}
			
		}
	}

	/**
	 * 填充day日的数据
	 */
	public ArrayList<String> getDaysInMonth() {
		ArrayList<String> days = new ArrayList<String>();
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		// Day is set to 1 before year and month, so a current day such as 31 cannot roll the date
		// into the next month when a shorter month is set. A leap-year February gives an actual
		// maximum of 29, so the list runs "1日" to "29日".
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		mCalendar.set(Calendar.YEAR, curYear);
		// Calendar months are zero-based, hence curMon - 1.
		mCalendar.set(Calendar.MONTH, curMon - 1);
		int mon = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < mon; i++) {
			int day = i + 1;
			days.add(String.valueOf(day) + "日");
		}
		return days;
	}

	/**
	 * 获取今天对应的年、月索引
	 */
	public int[] getTodayPos() {
		Calendar mCalendar = Calendar.getInstance();
		int nowYear = mCalendar.get(Calendar.YEAR);
		int nowMon = mCalendar.get(Calendar.MONTH) + 1;
		// Defaults to the list size when nothing matches. The first entry containing the number
		// wins, which works for months because single digits come before 10 to 12: month 1 matches
		// index 0, and month 11 first matches at index 10.
		int yearPos = mYears.size();
		int monthPos = mMonths.size();

		for (int i = 0; i < mYears.size(); i++) {
			if (mYears.get(i).contains(String.valueOf(nowYear))) {
				yearPos = i;
				break;
			}
		}
		for (int i = 0; i < mMonths.size(); i++) {
			if (mMonths.get(i).contains(String.valueOf(nowMon))) {
				monthPos = i;
				break;
			}
		}

		return new int[]{yearPos, monthPos};
	}

	/**
	 * 获取这个月第几号
	 * @return
	 */
	public int getDayPos() {
		Calendar mCalendar = Calendar.getInstance();
		int nowDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Same first-match search over mDays, which getDaysInMonth must have built; day 2 matches
		// index 1 because shorter numbers come first.
		int dayPos = mDays.size();
		for (int i = 0; i < mDays.size(); i++) {
			if (mDays.get(i).contains(String.valueOf(nowDay))) {
				dayPos = i;
				break;
			}
		}
		return dayPos;
	}
	/**
	 * 获取指定年月的索引
	 * @return
	 */
	public  int[] getNowMonthPos( int paramYear, int paramMonth) {
		// Same search as getTodayPos with the given values; paramMonth is 1-based.
		int yearPos = mYears.size();
		int monthPos = mMonths.size();

		for (int i = 0; i < mYears.size(); i++) {
			if (mYears.get(i).contains(String.valueOf(paramYear))) {
				yearPos = i;
				break;
			}
		}
		for (int i = 0; i < mMonths.size(); i++) {
			if (mMonths.get(i).contains(String.valueOf(paramMonth))) {
				monthPos = i;
				break;
			}
		}

		return new int[]{yearPos, monthPos};
	}
	/**
	 * 设置确定、取消按钮的监听
	 */
	public void setListener() {
		// The handlers are attached again on each show path, so the listeners set most recently
		// are the ones used.
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then reads the wheel positions to build the callback.
				dismiss();
				yearStr = mYears.get(mFirstWheelView.getCurrentItem());
				// When this listener is set it takes priority, and neither of the other two
				// listeners is called.
				if (mOnDateSelectedListener != null) {
					notifyDateSelected();
					return;
				}
				if(isDayshow && mListener != null){
					if(isNowshow && "至今".equals(yearStr)){
						// For "至今", the day listener gets today's date, with INDEX_DEFAULT as the
						// month and day positions.
						mListener.onClickDayOk(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay(), mFirstWheelView.getCurrentItem(), INDEX_DEFAULT, INDEX_DEFAULT);
					}else{
						monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
						dayStr = mDays.get(thirdWheelView.getCurrentItem());
						curYear = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
						curMon = StringUtils.toInt(monthStr.substring(0, monthStr.length() - 1));
						curDay = StringUtils.toInt(dayStr.substring(0, dayStr.length() - 1));
						mListener.onClickDayOk(curYear, curMon, curDay, mFirstWheelView.getCurrentItem(), mSecondWheelView.getCurrentItem(), thirdWheelView.getCurrentItem());
					}
				}else if(mDatePickerDialogListener != null){
					if(isNowshow && "至今".equals(yearStr)){
						// For "至今", the month listener gets 2030 as the year together with the
						// current month.
						mDatePickerDialogListener.onClickOk(2030, DateUtil.getCurrentMonth(), mFirstWheelView.getCurrentItem(), INDEX_DEFAULT);
					}else{
						monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
						curYear = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
						curMon = StringUtils.toInt(monthStr.substring(0, monthStr.length() - 1));
						mDatePickerDialogListener.onClickOk(curYear, curMon, mFirstWheelView.getCurrentItem(), mSecondWheelView.getCurrentItem());
					}
						
				}
			}
		});
		
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Set by the day-level showDialog overloads; used on OK only when isDayshow is true.
	 */
	private DateDayPickerDialogListener mListener;

	public WheelView getFirstWheelView() {
		return mFirstWheelView;
	}

	public WheelView getSecondWheelView() {
		return mSecondWheelView;
	}
	
	/**
	 * dayPos -1 selects the first day and INDEX_DEFAULT empties the day wheel. This calls
	 * super.show() directly, so unlike show() it neither attaches the handlers nor sets the
	 * content view; an earlier show path must have done that.
	 */
	public void show(int yearPos, int monthPos, int dayPos) {
		init(yearPos, monthPos);
		if (dayPos == -1) {
			thirdWheelView.setCurrentItem(0);
		} else if (dayPos != INDEX_DEFAULT){
			thirdWheelView.setCurrentItem(dayPos);
		}else {
			thirdWheelView.setViewAdapter(null);
		}
		super.show();
	}

	public void show(int yearPos, int monthPos) {
		init(yearPos, monthPos);
		super.show();
	}
	
	/**
	 * 设置监听和内容后显示
	 */
	@Override
	public void show() {
		// Only the OnDateSelectedListener path rebuilds the years and moves to today here; other
		// paths rely on the state a showDialog call set up.
		if (mOnDateSelectedListener != null) {
			prepareDateSelect();
		}
		setListener();
		setContentView(mContentView);
		setCanceledOnTouchOutside(true);
		
		super.show();
	}

	
	/**
	 *  创建要显示的年月数据（今年及之前44年）
	 * */
	public void init(){
		// 45 entries, oldest first: if the current year is Y, they run from Y-44 to Y, each
		// followed by YEAR; months run 1 to 12, each followed by MONTH.
		int iNow = Calendar.getInstance().get(Calendar.YEAR);
		mYears = new ArrayList<String>();
		for (int i =0; i <= 44; i++) {
			int temp = iNow - 44 + i;
			mYears.add(temp + YEAR	);
		}
		mMonths = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			mMonths.add((i + 1) + MONTH);
		}
	}
	
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setMinYear(int minYear) {
		this.minYear = minYear;
	}

	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
	}

	/** 滚轮不循环滚动,年份不会回绕 */
	public void setYearWrap(boolean yearWrap) {
	}

	public void setDayVisible(boolean dayVisible) {
		this.dayVisible = dayVisible;
	}

	/** 是否显示"至今" */
	public void setHasByNow(boolean hasByNow) {
		this.isNowshow = hasByNow;
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.mOnDateSelectedListener = listener;
	}

	/**
	 * Order matters: the years are rebuilt and "至今" is appended before getTodayPos searches them,
	 * and curYear and curMon are set before getDaysInMonth reads them. dayVisible also serves as
	 * isDayshow, so the wheel listener rebuilds days only when days are shown.
	 */
	private void prepareDateSelect() {
		setStartYear(minYear, maxYear);
		setIsNowshow(dayVisible, isNowshow);
		thirdWheelView.setVisibility(dayVisible ? View.VISIBLE : View.GONE);
		int[] pos = getTodayPos();
		init(pos[0], pos[1]);
		curYear = DateUtil.getCurrentYear();
		curMon = DateUtil.getCurrentMonth();
		if (dayVisible) {
			mDays = getDaysInMonth();
			thirdWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext, mDays, 4));
			thirdWheelView.setVisibleItems(5);
			thirdWheelView.setCurrentItem(getDayPos());
		}
	}

	/**
	 * Month and day come from wheel positions plus one rather than from the text; with days
	 * hidden, the day is 1. For example, month item 2 and day item 14 give month 3, day 15,
	 * formatted with dateFormat, which defaults to yyyy-MM-dd.
	 */
	private void notifyDateSelected() {
		if (isNowshow && "至今".equals(yearStr)) {
			mOnDateSelectedListener.onDateByNowSelected(yearStr, BY_NOW_TIME);
			return;
		}
		int year = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
		int month = mSecondWheelView.getCurrentItem() + 1;
		int day = dayVisible ? thirdWheelView.getCurrentItem() + 1 : 1;
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so the millisecond value is local midnight of that date
		// rather than the current time of day.
		calendar.clear();
		calendar.set(year, month - 1, day);
		String text = new SimpleDateFormat(dateFormat, Locale.CHINA).format(calendar.getTime());
		mOnDateSelectedListener.onDateSelected(year, month, day, text, calendar.getTimeInMillis());
	}

	/**
	 * Callback for the show() path; onDateByNowSelected has an empty default, so implementers that
	 * ignore "至今" can leave it out.
	 */
	public interface OnDateSelectedListener {
		void onDateSelected(int year, int month, int day, String text, long timeInMillis);

		/** 选择了"至今" */
		default void onDateByNowSelected(String text, long timeInMillis) {
		}
	}

	/**
	 * Replaces the year list with startYear to endYear inclusive; a start 10 below the end gives
	 * 11 entries, and an end below the start leaves the list empty. The new list reaches the wheel
	 * only after setAdapter runs.
	 */
	public void setStartYear(int startYear,int endYear){
		if(mYears != null)
			mYears.clear();
		mYears = new ArrayList<String>();
		for (int i = startYear; i <= endYear; i++) {
			mYears.add(i	 + YEAR);
		}
	}
	
	/**
	 *  是否显示"至今"
	 * */
	public void setIsNowshow(boolean isDayshow, boolean isNowshow){
		this.isDayshow = isDayshow;
		this.isNowshow = isNowshow;
		// Any earlier "至今" entry is removed first, so repeated calls keep at most one and it
		// always ends up last; onChanged treats the last year index as "至今".
		if(mYears.contains(mContext.getResources().getString(R.string.date_now))){
			mYears.remove(mContext.getResources().getString(R.string.date_now));
		}
		if(isNowshow){
			mFirstWheelView.addChangingListener(this);
			mYears.add(mContext.getResources().getString(R.string.date_now));
		}
		// The change listener keeps curYear, curMon and the day list in step with scrolling; when
		// both flags are false it is not registered here.
		if(isDayshow){
			thirdWheelView.setVisibility(View.VISIBLE);
			mSecondWheelView.addChangingListener(this);
			mFirstWheelView.addChangingListener(this);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.firstWheelView:
			// "至今" is detected by position, as the final year entry: the day list and both
			// dependent adapters are cleared, and the method returns before the day rebuild.
			if(isNowshow && ((mFirstWheelView.getCurrentItem()) == mYears.size()-1)){
				if(isDayshow){
					mDays.clear();
					thirdWheelView.setViewAdapter(null);
				}
				mSecondWheelView.setViewAdapter(null);
				return ;
			}
			
			yearStr = mYears.get(mFirstWheelView.getCurrentItem());
			curYear = StringUtils.toInt(yearStr.substring(0, yearStr.length() - 1));
			// Restores the months after leaving "至今", which had cleared the month adapter.
			if(mSecondWheelView.getViewAdapter() == null){//主要用于在显示月天的时候。选择了现在。再选择其他的时候。所以设置月天的adapter
				mSecondWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext,mMonths,4));
			}
			break;
		case R.id.secondWheelView:
			monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
			curMon = StringUtils.toInt(monthStr.substring(0, monthStr.length() - 1));
			break;
		default:
			break;
		}
		
		// Every change rebuilds the days for curYear and curMon and jumps to the first day, so
		// moving from a 31-day month to February never leaves the day index past the end.
		if(isDayshow){
			mDays = getDaysInMonth();
			thirdWheelView.setViewAdapter(new PickerViewAdapter<String>(mContext, mDays, 4));
			thirdWheelView.setVisibleItems(5);
			thirdWheelView.setCurrentItem(0);
		}
	};
	
}
