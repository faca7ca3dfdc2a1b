/*
 * Feeds an expandable list with swipe menus, where each group is a SubscribeGroupBean with a type
 * code and its listData holds the subscription entries. Group headers show a fixed title chosen by
 * the type code. Each child row shows the title and content, the city, a salary line for some
 * types, today's new count and the total count. Tapping the "change subscription" area calls
 * modifySubscribe on SubscribedChancesActivity with the row's group and child positions, so the
 * context must be that activity. Only children can be swiped; groups cannot.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SubscribeGroupBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.ContentViewWrapper;

import java.util.ArrayList;

/**
 * 	订阅列表适配器
 *
 */
public class SubscribedChancesAdapter extends BaseSwipeMenuExpandableListAdapter {	
	private Context context = null;
	/**
	 * Held by reference; group and child positions index straight into this list and each group's
	 * listData.
	 */
	private ArrayList<SubscribeGroupBean> subscribeGroups;
	 
	public SubscribedChancesAdapter(Context context,ArrayList<SubscribeGroupBean> subscribeGroups) {
		super();
		this.context = context;
		this.subscribeGroups =subscribeGroups;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the raw entry from the group's listData; out-of-range positions throw.
		return subscribeGroups.get(groupPosition).listData.get(childPosition);
	}
	
	/**
	 * Child Holder
	 */
	public static class ChildHolder {
		public TextView titleView;
		public TextView cityView;
		public TextView typeView;
		public TextView salaryView;
		public View unusedView;
		public View lineOne;
		public TextView newAddCountView;
		public TextView allCountView;
		public LinearLayout changeSubscribeLayout;// 修改订阅
		public LinearLayout newAddLayout;
		public LinearLayout middleLayout;
		public LinearLayout topLayout;
		public LinearLayout itemLayout;
		public View cityLine;
		public View typeLine;
		/**
		 * Holds the filter id of the bound subscription, or 999 for the company group; the
		 * positions below record which entry the row shows.
		 */
		public int filterId;
		public int groupPosition;
		public int childPosition;
	}

	@Override
	public ContentViewWrapper getChildViewAndReUsable(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_child_subscribed_chances, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.cityView = (TextView)convertView.findViewById(R.id.tvCity);
			holder.typeView = (TextView)convertView.findViewById(R.id.tvType);
			holder.salaryView = (TextView)convertView.findViewById(R.id.tvSalary);
			holder.changeSubscribeLayout = (LinearLayout)convertView.findViewById(R.id.chang_subscribe);
			holder.newAddLayout = (LinearLayout)convertView.findViewById(R.id.new_add_layout);
			holder.topLayout = (LinearLayout)convertView.findViewById(R.id.top_layout);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			holder.lineOne = convertView.findViewById(R.id.line_one_dp);
			holder.middleLayout = (LinearLayout)convertView.findViewById(R.id.middle_layout);
			holder.newAddCountView = (TextView)convertView.findViewById(R.id.new_add_count);
			holder.allCountView = (TextView)convertView.findViewById(R.id.all_count);
			holder.cityLine = convertView.findViewById(R.id.view_city_line);
			holder.typeLine = convertView.findViewById(R.id.view_type_line);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		// The listener is reattached on every bind so it captures this row's current positions
		// rather than those of an earlier binding.
		holder.changeSubscribeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((SubscribedChancesActivity)context).modifySubscribe(groupPosition,childPosition);
			}
		});
		
		String titleString = subscribeGroups.get(groupPosition).listData.get(childPosition).title;
		String contentString = subscribeGroups.get(groupPosition).listData.get(childPosition).content ;
		MessageIndexBean messageIndexBean = subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean;
		// The salary name from the filter is used only by type 0; one fixed placeholder value is
		// swapped for a longer salary phrase.
		String salaryString = "";
		if(messageIndexBean != null && messageIndexBean.getFilterInfo() != null && messageIndexBean.getFilterInfo().getSalaryName() != null){
			salaryString = messageIndexBean.getFilterInfo().getSalaryName();
			if("不限".equals(salaryString)){
				salaryString = "薪水不限";
			}
		}
		// Built from the salary unit and code through formatSalary and used only by type 1, with
		// the same placeholder swap.
		String xinshui = "";
		if(messageIndexBean != null && messageIndexBean.getFilterInfo() != null && messageIndexBean.getFilterInfo().getSalaryUnit() != null && messageIndexBean.getFilterInfo().getSalary() != null){
			xinshui = formatSalary(messageIndexBean.getFilterInfo().getSalaryUnit(), messageIndexBean.getFilterInfo().getSalary());
			if("不限".equals(xinshui)){
				xinshui = "薪水不限";
			}
		}
		
		// Without a messageIndexBean, neither count is updated, so a recycled row keeps the
		// previous entry's counts.
		if(null != messageIndexBean){
			// The new-items badge appears only when today's count is above zero.
			if(messageIndexBean.getTodayCount() >0){
				holder.newAddLayout.setVisibility(View.VISIBLE);
				holder.newAddCountView.setText(messageIndexBean.getTodayCount()+"");
			}else{
				holder.newAddLayout.setVisibility(View.GONE);
			}
			holder.allCountView.setText("共"+messageIndexBean.getTotalCount()+"条");
		}
		
		holder.titleView.setText(titleString);
		// Hidden by default; only types 0 and 1 make it visible again when they have a salary
		// string.
		holder.salaryView.setVisibility(View.GONE);
		
		/*职位筛选条件，0全职，1实习，2宣讲会，3校招，5兼职*/
		switch (subscribeGroups.get(groupPosition).type) {
		case 0://全职职位
			holder.typeView.setText(contentString);
			if(contentString != null){
				holder.typeLine.setVisibility(View.VISIBLE);
			}else{
				holder.typeLine.setVisibility(View.GONE);
			}
			
			// For full-time entries, the separator before the salary is shown only when a salary
			// text exists.
			if(!"".equals(salaryString) ){
				holder.salaryView.setVisibility(View.VISIBLE);
				holder.salaryView.setText(salaryString);
				holder.cityLine.setVisibility(View.VISIBLE);
			}else{
				holder.cityLine.setVisibility(View.GONE);
			}
			
			break;
		case 1://实习
			holder.typeView.setText(contentString);
			if(contentString != null){
				holder.typeLine.setVisibility(View.VISIBLE);
			}else{
				holder.typeLine.setVisibility(View.GONE);
			}
			
			if(!"".equals(xinshui) ){
				holder.salaryView.setVisibility(View.VISIBLE);
				holder.salaryView.setText(xinshui);
				holder.cityLine.setVisibility(View.VISIBLE);
			}else{
				holder.cityLine.setVisibility(View.GONE);
			}
			
			break;
		// Types 2, 3 and 5 never show a salary, so the city separator is always hidden for them.
		case 2://宣讲会
			holder.typeView.setText(contentString);
			if(contentString != null){
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.cityLine.setVisibility(View.GONE);
			}else{
				holder.typeLine.setVisibility(View.GONE);
				holder.cityLine.setVisibility(View.GONE);
			}
			break;
		case 3://校招
			holder.typeView.setText(contentString);
			if(contentString != null){
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.cityLine.setVisibility(View.GONE);
			}else{
				holder.typeLine.setVisibility(View.GONE);
				holder.cityLine.setVisibility(View.GONE);
			}
			break;
		case 5://兼职
			holder.typeView.setText(contentString);
			if(contentString != null){
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.cityLine.setVisibility(View.GONE);
			}else{
				holder.typeLine.setVisibility(View.GONE);
				holder.cityLine.setVisibility(View.GONE);
			}
			break;
		
		// Any other type, including 999, leaves the type text and both separators as they were
		// from the previous binding.
		default:
			break;
		}
		
		
		// This reads messageIndexBean and its filter info without null checks, so every child must
		// carry both.
		holder.cityView.setText(subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo().getCityName());
		// Type 999 rows get the fixed id 999 instead of a filter id.
		if(subscribeGroups.get(groupPosition).type != 999){
			holder.filterId =subscribeGroups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo().getFilterId();
		}else{
			holder.filterId =999;
		}
		
		
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;

		// Child views are always reported as reusable.
		return new ContentViewWrapper(convertView,true);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return subscribeGroups.get(groupPosition).listData.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return subscribeGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return subscribeGroups.size();
	}

	 class GroupHolder {
		TextView groupTitleView;
	}
	@Override
	public ContentViewWrapper getGroupViewAndReUsable(int groupPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder itemHolder = null;
		// True only when an existing view was recycled; a freshly inflated header reports false.
		boolean isReuseView = true;
		if (convertView == null) {
			itemHolder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_subscribed_chances, null);
			itemHolder.groupTitleView = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(itemHolder);
			isReuseView = false;
		} else {
			itemHolder = (GroupHolder) convertView.getTag();
			isReuseView = true;
		}
		
		// Types not listed keep whatever title the recycled header last showed.
		switch (subscribeGroups.get(groupPosition).type) {
		case 999:
			itemHolder.groupTitleView.setText("公司");
			break;
		case 0:
			itemHolder.groupTitleView.setText("全职职位");
			break;
		case 1:
			itemHolder.groupTitleView.setText("实习");
			break;
		case 2:
			itemHolder.groupTitleView.setText("宣讲会");
			break;
		case 3:
			itemHolder.groupTitleView.setText("校招项目");
			break;
		case 5:
			itemHolder.groupTitleView.setText("兼职");
			break;
		}	
		// A clickable row view handles taps itself, so tapping a header does not toggle its
		// expansion through the list.
		convertView.setClickable(true);
		return new ContentViewWrapper(convertView, isReuseView);
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positional (groups) or constant (children), so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isChildSwipable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isGroupSwipable(int groupPosition) {
		return false;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All children share the id 0.
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	/**
	 * 格式化职位薪水
	 */
	private String formatSalary(String salUnit, String salary) {
		// Both inputs are parsed to ints. A salary of 0 with unit 2 or 4 gives a fixed "unlimited
		// daily" or "unlimited monthly" label. Otherwise the salary code is looked up in the
		// PRACTICE_SALARY2 dictionary and the unit is ignored. For example, salary "0" with unit
		// "4" gives the monthly label, while salary "3" with unit "4" gives the dictionary name
		// for code 3.
		String sal = "";
		int sl = StringUtils.toInt(salary);
		int su = StringUtils.toInt(salUnit);

		if (sl == 0 && su == 2) {
			sal = "日薪不限";
		} else if (sl == 0 && su == 4) {
			sal = "月薪不限";
		} else {
			sal = DictDataManager.getNameByCode(context,
					DictDataManager.DictType.PRACTICE_SALARY2, StringUtils
							.toInt(salary));
		}
		return sal;
	}
	
	
}
