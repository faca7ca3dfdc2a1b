/*
 * Turns a list of schedule entries into list rows grouped under date headers. updateTotalCount
 * walks the list once and marks the first entry of each run of equal date1 values as a group
 * header. It stores each group's size on that first entry and builds the section and count arrays
 * handed to MySectionIndexer. getView reads those flags to show or hide the header area, labels
 * each row against the current clock and fills in its title and start time. notifyDataSetChanged
 * redoes the grouping before the list redraws, so callers that change the list must call it to
 * keep headers correct.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ScheduleBean;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 宣讲列表适应器
 */
public class ScheduleAdapter extends BaseAdapter implements SectionIndexer,AbsListView.OnScrollListener {
	
    float textSize1;
    float textSize2;
    private int myCount;
    /**
     * Listener that reruns updateTotalCount on both change and invalidation callbacks.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            ScheduleAdapter.this.updateTotalCount();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            ScheduleAdapter.this.updateTotalCount();
        }
    };
    private String mRegister;
    private Context mContext;
    String sendType=null;
    protected final LayoutInflater inflater;
    private ArrayList<ScheduleBean> mData;
    private SectionIndexer mIndexer;
    // 是否显示标题头
    private boolean isShowHeader;
    // section
    private MySectionIndexer.Section[] mSections;
    /**
     * Group sizes in the same order as mSections; after updateTotalCount the first entry is one
     * larger than the first group's real row count.
     */
    private Integer[] mCounts;
    // list对象
    protected ListView mListView;
    private String mToday;
    private String mTomorrow;
    /**
     * Produces today's and tomorrow's dates as MM-dd text; date1 values get a today or tomorrow
     * label only when they are written in this same form.
     */
    private SimpleDateFormat mFormat;
    private String mCareerNum;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    
    public ScheduleAdapter(Context context, LayoutInflater inflater, ArrayList<ScheduleBean> data,
        boolean isShowHeader, ListView listView) {
        super();
        this.inflater = inflater;
        mData = data;
        this.isShowHeader = isShowHeader;
        mContext = context;
        mRegister = mContext.getResources().getString(R.string.num);
        mListView = listView;
        mToday = mContext.getString(R.string.career_talk_today);
        mTomorrow = mContext.getString(R.string.career_talk_tomorrow);
        mCareerNum = "件";
        // Wrapped in bold tags so Html.fromHtml renders them bold in the header.
        mToday = "<b>" + mToday + "</b>";
        mTomorrow = "<b>" + mTomorrow + "</b>";
        mFormat = new SimpleDateFormat("MM-dd");
        
        mImageLoader = ImageLoader.getInstance();
        // Placeholder shown while loading and for empty URIs, disc caching and exact scaling.
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        // Grouping must exist before the first getView, which reads the header flags and group
        // sizes that it sets.
        updateTotalCount();
    }

    public ScheduleAdapter(Context context, LayoutInflater inflater, ArrayList<ScheduleBean> data
    		,ListView listView) {
        this(context, inflater, data, true,listView);
    }
    
    /**
     * 比较两个分组日期是否相同，相同返回true，不同返回false
     */
    private boolean isTheSame(String state1, String state2) {
        // Null-safe equality: two nulls count as the same date, but a null against a non-null date
        // does not.
        boolean result = false;
        if(state1 == null) {
        	if(state2 == null) {
        		result = true;
        	}
        	else {
        		result = false;
        	}
        }
        else {
        	LogUtils.i("sssss", state1 + " ?  " + state2);
        	result = state1.equals(state2);
        }
        
        return result;
    }

    /**
     * Runs under the same lock as getCount, getItem and getSectionName.
     */
    public synchronized void updateTotalCount() {
        if (isShowHeader) {
            ArrayList<String> fenzu = new ArrayList<String>();
            ArrayList<Integer> geshu = new ArrayList<Integer>();
	        // state1 starts null, so a first entry with a null date matches it and is not marked
	        // as a header, while any non-null date opens the first group.
	        String state1 = null;
	        ScheduleBean item;
	        int count = mData.size();
	        int geshuCount = 0;
	        int index = 0;
            for (int i = 0; i < count; i++) {
                item = mData.get(i);
                // With date1 values "03-01", "03-01", "03-02": row 0 opens a group with geshuCount
                // 1 and row 1 raises it to 2. Row 2 closes that group by adding 2 to geshu and
                // setting semiNum 2 on row 2-2=0. As the last row, it then opens a group of 1
                // stored on row 2-1+1=2, so geshu ends as [2, 1].
                if (!isTheSame(state1,item.getDate1())) {
                	myCount++;
                	state1 = item.getDate1();
                	LogUtils.i("isTheSame", "isTheSame" + " " + "false");
                	// A new group closes the previous one, whose first row is i minus its size and
                	// receives that size; this is skipped for the very first group, since nothing
                	// came before it.
                	if(fenzu.size() != 0) {
                		geshu.add(geshuCount);
                		index = i - geshuCount;
                		mData.get(index).setSemiNum(geshuCount);
                	}
                    item.setGroupHeader(true);
                    fenzu.add(state1);
                    geshuCount = 1;
                    // Nothing runs after the loop, so the last row must close its own group here;
                    // i - geshuCount + 1 is the group's first row because the current row is
                    // already counted.
                    if(i == count - 1) {
                    	geshu.add(geshuCount);
                        index = i - geshuCount + 1;
                        mData.get(index).setSemiNum(geshuCount);
                    }
                }
                else {
                	geshuCount++;
                	LogUtils.i("isTheSame", "isTheSame" + " " + "true");
                	item.setGroupHeader(false);
                	if(i == count - 1) {
                		geshu.add(geshuCount);
                        index = i - geshuCount + 1;
                        mData.get(index).setSemiNum(geshuCount);
                    }
                }
            }

            // Each group date becomes one section, in list order.
            mSections = new MySectionIndexer.Section[fenzu.size()];
            mCounts = new Integer[geshu.size()];
		    String nowDate = null;
            for (int i = 0; i < fenzu.size(); i++) {
                mSections[i] = new MySectionIndexer.Section(fenzu.get(i), "");
                // 判断今天和明天的日期
                Calendar calendar = Calendar.getInstance();
                nowDate = mFormat.format(calendar.getTime());
                if(mSections[i].getDate().equals(nowDate)) {
                    mSections[i].setDateDesc(mToday);
                }
                else {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + (1000 * 60 * 60 * 24));
                    nowDate = mFormat.format(calendar.getTime());
                    if(mSections[i].getDate().equals(nowDate)) {
                        mSections[i].setDateDesc(mTomorrow);
                    }
                    else {
                        mSections[i].setDateDesc("");
                    }
                }
            }
            geshu.toArray(mCounts);
            // The guard avoids indexing an empty array when the list is empty; counts [2, 1] reach
            // the indexer as [3, 1].
            if (mCounts.length > 0)
                mCounts[0]++;
            mIndexer = new MySectionIndexer(mSections, mCounts);
        }
    }

    /**
     * Compared as text against a start time in parseTime; a match shows the pending string instead
     * of a date.
     */
    private static final String ERROR_TIME = "2145888000000";

    public synchronized int getCount() {
        return mData.size();
    }

    public synchronized Object getItem(int position) {
    	return mData.get(position);
    }

    public synchronized String getSectionName(int position) {
    	return null;
    }
    

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ViewGroup header;
        TextView count;
        TextView date1;
        TextView date2;
        TextView title;
        TextView time;
        TextView address;
        ImageView malarm;
    }

    class HeaderHolder {
        TextView one;
        TextView two;
        TextView three;
        ImageView image;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // Views are inflated once and their children cached in a ViewHolder tag, so recycled rows
        // skip findViewById.
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.item_schedule_layout, null);
        	holder = new ViewHolder();
        	holder.header = (ViewGroup)convertView.findViewById(R.id.career_talk_item_header);
            holder.malarm = (ImageView)convertView.findViewById(R.id.ImageView_alarm);
        	holder.title = (TextView)convertView.findViewById(R.id.career_talk_item_title);
            holder.address = (TextView)convertView.findViewById(R.id.career_talk_address);
            holder.time = (TextView)convertView.findViewById(R.id.career_talk_time);
            holder.date1 = (TextView)convertView.findViewById(R.id.career_talk_date1);
            holder.date2 = (TextView)convertView.findViewById(R.id.career_talk_date2);
            holder.count = (TextView)convertView.findViewById(R.id.career_talk_count);
            convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder)convertView.getTag();
        }
        final ScheduleBean item = mData.get(position);
        //到达时间，小于开始时间是未开始，在开始和结束时进行中，大于结束时间是完成
        long time = System.currentTimeMillis();
        if (time > mData.get(position).getEndTime()){
            sendType = mContext.getResources().getString(R.string.completed);
            holder.title.setBackgroundResource(R.drawable.list_tag_gray);
        }

        else if (time > mData.get(position).getBeginTime() && time < mData.get(position).getEndTime())
        {
            sendType = mContext.getResources().getString(R.string.ongoing);
            holder.title.setBackgroundResource(R.drawable.list_tag_yellow);
        }

        else
        {
            sendType = mContext.getResources().getString(R.string.notstart);
            holder.title.setBackgroundResource(R.drawable.list_tag_dark);
        }
        holder.title.setText(sendType);
        holder.address.setText(item.getTitle());
        // If formatting the start time throws, the pending string is shown in its place.
        try {
            holder.time.setText(TimeTools.getMMSSString(item.getBeginTime()));
        } catch (Exception e) {
            holder.time.setText(mContext.getResources().getString(R.string.pending));
        }

        if(isShowHeader) {
            if (item.isGroupHeader()) {
                // Only group-first rows carry a size, so a group of 2 reads "2件".
                holder.count.setText(item.getSemiNum() + mCareerNum);
                // 判断今天和明天的日期
                Calendar calendar = Calendar.getInstance();
                String nowDate = mFormat.format(calendar.getTime());
                // The date label is hidden in all three branches and only its text and bold paint
                // differ, while date2 always shows the full start date.
                if (item.getDate1().equals(nowDate)) {
                    holder.date1.setVisibility(View.GONE);
                    holder.date1.setText(Html.fromHtml(mToday));
                    holder.date1.getPaint().setFakeBoldText(true);
                    holder.date2.setText(parseTime(item.getBeginTime(), "yyyy年MM月dd日"));
                }else {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + (1000 * 60 * 60 * 24));
                    nowDate = mFormat.format(calendar.getTime());
                    if (item.getDate1().equals(nowDate)) {
                        holder.date1.setVisibility(View.GONE);
                        holder.date1.setText(Html.fromHtml(mTomorrow));
                        holder.date1.getPaint().setFakeBoldText(true);
                    }
                    else {
                        holder.date1.setVisibility(View.GONE);
                    }
                    holder.date2.setText(parseTime(item.getBeginTime(), "yyyy年MM月dd日"));
                }
                holder.header.setVisibility(View.VISIBLE);
            }
            else{
                // A recycled view may still have its header visible, so non-header rows hide it
                // explicitly.
                holder.header.setVisibility(View.GONE);
            }
        }else{
            holder.header.setVisibility(View.GONE);
        }

        return convertView;
    }
    
    private String parseTime(long time, String pattern) {
        String sTime;
        // The time is turned into its decimal string before it is compared with ERROR_TIME.
        if(String.valueOf(time).equals(ERROR_TIME)) {
            sTime = mContext.getResources().getString(R.string.pending);
        }
        else {
            Calendar result = Calendar.getInstance();
            result.setTimeInMillis(time);
            // A new formatter is built for each call from the given pattern and formats in the
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sTime = sdf.format(result.getTime());
        }
        return sTime;
    }

    @Override
    public void notifyDataSetChanged() {
        // Grouping is rebuilt before super notifies observers, so the redraw sees current header
        // flags and sizes.
        updateTotalCount();
        super.notifyDataSetChanged();
    }

    @Override
    public MySectionIndexer.Section[] getSections() {
        // Returns an empty array when headers are off, because mIndexer is only created inside
        // updateTotalCount's isShowHeader branch.
        return mIndexer == null ? new MySectionIndexer.Section[0] : (MySectionIndexer.Section[])mIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
    	// Always -1, so a jump to a section finds no position.
    	return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns -1 when there is no indexer; otherwise MySectionIndexer answers from the
        // sections and counts.
        return mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
    }
    
    
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    
    /**
     * True only when both strings are non-empty and str has no occurrence of searchChars, since
     * removing them then leaves its length unchanged.
     */
    private boolean containsAny(String str, String searchChars) {
        return str.length() != 0 && searchChars.length() != 0 && str.length() == str.replace(searchChars, "").length();
    }
}
