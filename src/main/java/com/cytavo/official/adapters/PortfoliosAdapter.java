/*
 * Shows a profile's education and work history in one list, one row per WorkAndEdu entry chosen by
 * its tagIndex: 1 renders the education block, 2 the work block, and any other value hides both.
 * setitems sorts a raw list into education, work, internship and project groups and makes that the
 * backing list, while setData swaps a list in unchanged. Each row's content block opens a
 * change/delete dialog. Change starts an editor activity with the entry, and delete hands the
 * entry to the DeleteListener2. Each section's add button starts an empty editor unless the caller
 * has set the matching tag to 0. The SectionIndexer and scroll callbacks carry no behaviour.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.ui.EducationInfoEditUI;
import com.cytavo.official.ui.WorkExperienceEditUI;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PortfoliosAdapter extends BaseAdapter implements SectionIndexer,
        AbsListView.OnScrollListener {

	protected final LayoutInflater inflater;

	private SectionIndexer mIndexer;
	private Integer[] mCounts;
	/**
	 * Backing list read by getCount, getItem and getView; after setitems it is the same object as
	 * tempData.
	 */
	private ArrayList<WorkAndEdu> mData;
	/**
	 * Reused buffer that setitems clears and refills; because mData then refers to it, a later
	 * setitems call changes the shown list in place before notifyDataSetChanged runs.
	 */
	private ArrayList<WorkAndEdu> tempData;
	private Preferences mPreferences;
	private String mCareerNum;
	private boolean isHasEducation = false;// 是否有教育经历
	private boolean isHasWorkExperience = false;// 是否有工作经历
	private boolean isHasPracticeWork = false;// 是否有实习经历
	private boolean isHasProjectExperince = false;// 是否有项目经历

	private boolean isShowHeader;

	private SimpleDateFormat mFormat;
	private Context mContext;
	private String mRegister;
	private String mToday;
	private String mTomorrow;

	float textSize1;
	float textSize2;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Millisecond value, compared as text in parseTime, that is shown as the no-date string
	 * instead of being formatted.
	 */
	private static final String ERROR_TIME = "2145888000000";

	private DeleteListener2 mDeleteListener;

	/**
	 * Written only by the caller through setTag; in getView only the value 0 changes behaviour.
	 */
	private int tag = -1;// tag=0代表已经有10条教育经历，则不可以再添加

	// 为0的时候代表已经有10条工作经历，则不可以再添加
	private int workTag = -1;

	DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};

	/**
	 * Must be set before the user picks delete in a row dialog, because both delete paths call it
	 * directly.
	 */
	public void setDeleteListener(DeleteListener2 mDeleteListener) {
		this.mDeleteListener = mDeleteListener;
	}

	private int deleteTag = 0;

	public int getDeleteTag() {
		return deleteTag;
	}

	public void setDeleteTag(int deleteTag) {
		this.deleteTag = deleteTag;
	}

	public int getWorkTag() {
		return workTag;
	}

	public void setWorkTag(int workTag) {
		this.workTag = workTag;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Replaces the backing list without the grouping that setitems applies; the list must not be
	 * null because getCount calls size() on it.
	 */
	public void setData(ArrayList<WorkAndEdu> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Delegates with isShowHeader set to true.
	 */
	public PortfoliosAdapter(Context context, LayoutInflater inflater,
			ArrayList<WorkAndEdu> data) {
		this(context, inflater, data, true);
	}

	public PortfoliosAdapter(Context context, LayoutInflater inflater,
			ArrayList<WorkAndEdu> data, boolean isShowHeader) {
		this.inflater = inflater;
		this.mData = data;
		this.isShowHeader = isShowHeader;
		mContext = context;

		tempData = new ArrayList<WorkAndEdu>();
		mFormat = new SimpleDateFormat("MM-dd");

		mImageLoader = ImageLoader.getInstance();
		// Image options: a placeholder drawable while loading and for empty URIs, disk caching,
		// and exact scaling to the target view.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
		// Needed by the work delete path to look up the entry id that may not be deleted.
		mPreferences = Preferences.getInstance(mContext);

	}

	/**
	 * Builds the displayed order with four passes over list, one per tagIndex 1 to 4, so entries
	 * keep their relative order inside a group and entries with any other tagIndex are dropped;
	 * for example tags [2,1,4,2] become [1,2,2,4].
	 */
	public void setitems(ArrayList<WorkAndEdu> list) {
		// The buffer and all four flags are reset first so nothing from the previous call carries
		// over.
		tempData.clear();
		isHasEducation = false;
		isHasWorkExperience = false;
		isHasPracticeWork = false;
		isHasProjectExperince = false;
		// 遍历筛选数据 顺序为教育经历，工作经历，实习经历，项目经历
		// 教育经历
		for (WorkAndEdu entry : list) {
			if (entry.tagIndex == 1) {
				// 有教育经历
				isHasEducation = true;
				tempData.add(entry);
			}
		}

		// 工作经历
		for (WorkAndEdu entry : list) {
			if (entry.tagIndex == 2) {
				// 有工作经历
				tempData.add(entry);
				isHasWorkExperience = true;
			}
		}

		// 实习经历
		for (WorkAndEdu entry : list) {
			if (entry.tagIndex == 3) {
				// 有实习经历
				isHasPracticeWork = true;
				tempData.add(entry);

			}
		}

		// 项目经历
		for (WorkAndEdu entry : list) {
			if (entry.tagIndex == 4) {
				// 有项目经历
				tempData.add(entry);
				isHasProjectExperince = true;
			}
		}

		mData = tempData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int maincount = mData.size();
		return maincount;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry across setData or
		// setitems.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the ViewHolder stored as the view's tag; inflating with a null
		// parent means the layout root's layout params are not applied.
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_portfolioadapter_layout, null);
			holder = new ViewHolder();
			holder.mgzjl_linearlayout = (LinearLayout) convertView// 工作经历外大套布局
					.findViewById(R.id.gzjl_linearlayout);

			holder.mgzjl_content_layout = (LinearLayout) convertView// 工作经历具体布局
					.findViewById(R.id.gzjl_content_layout);

			holder.mgzjl_add_layout = (LinearLayout) convertView// 工作经历添加“＋”布局
					.findViewById(R.id.gzjl_add_layout);
			holder.mGzjlHeader = (LinearLayout) convertView
					.findViewById(R.id.item_profile_gzjl_header);
			holder.work_cropnname = (TextView) convertView// 工作经历具体布局公司
					.findViewById(R.id.workexception_cropname);
			holder.work_positinname = (TextView) convertView
					.findViewById(R.id.workexception_positionname);
			holder.work_starttime = (TextView) convertView
					.findViewById(R.id.workexception_starttime);
			holder.work_endtime = (TextView) convertView
					.findViewById(R.id.workexception_endtime);
			holder.work_des = (TextView) convertView
					.findViewById(R.id.work_des);

			holder.mlastLayout = (LinearLayout) convertView
					.findViewById(R.id.lastLayout);// 下层外大套布局
			holder.mcontent_layout = (LinearLayout) convertView
					.findViewById(R.id.content_layout);// 下层具体布局
			holder.mjyjl_linearlayout = (LinearLayout) convertView
					.findViewById(R.id.jyjl_linearlayout);// 教育经历外大套布局

			holder.header = (ViewGroup) convertView
					.findViewById(R.id.item_header);
			holder.title = (TextView) convertView
					.findViewById(R.id.resume_base_title);
			holder.addtv = (TextView) convertView.findViewById(R.id.text_add);
			holder.gzjl_title = (TextView) convertView
					.findViewById(R.id.gzjl_text_title);

			holder.address = (TextView) convertView
					.findViewById(R.id.resume_titile);
			holder.time = (TextView) convertView.findViewById(R.id.resume_count);

			holder.date1 = (TextView) convertView
					.findViewById(R.id.resume_begintime);
			holder.date2 = (TextView) convertView
					.findViewById(R.id.resume_endtime);
			holder.count = (TextView) convertView.findViewById(R.id.resume_count);

			holder.edu_des = (TextView) convertView.findViewById(R.id.edu_des);
			holder.eduIV = (LinearLayout) convertView
					.findViewById(R.id.edu_edit_iv);
			holder.workIV = (LinearLayout) convertView
					.findViewById(R.id.work_edit_iv);
			// Both add buttons are made visible once at inflation, and getView never hides them
			// again.
			holder.eduIV.setVisibility(View.VISIBLE);
			holder.workIV.setVisibility(View.VISIBLE);

			holder.register = (TextView) convertView.findViewById(R.id.resume_type);

				holder.schoolLevel_nef = (ImageView) convertView.findViewById(R.id.resume_school_level_nef);
				holder.schoolLevel = (ImageView) convertView.findViewById(R.id.resume_school_level);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// convertView may still show another row's state, so each branch below sets the visibility
		// of both outer blocks explicitly.
		WorkAndEdu item = mData.get(position);

		if (item != null) {
			if (item.tagIndex == 1) {
				holder.mgzjl_linearlayout.setVisibility(View.GONE);
				holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
				// An education entry with no school name and isFirst 1 acts as a placeholder: only
				// the section header is shown, with no content.
				if (item.schoolName == null && item.isFirst == 1) {
					holder.mcontent_layout.setVisibility(View.GONE);
					holder.header.setVisibility(View.VISIBLE);
					holder.title.setText(mContext.getString(R.string.user_info_jyjl));
				} else {
					holder.mcontent_layout.setVisibility(View.VISIBLE);
				}
				if (item.isFirst == 1) {
					holder.header.setVisibility(View.VISIBLE);
					holder.title.setText(mContext.getString(R.string.user_info_jyjl));
				} else {
					holder.header.setVisibility(View.GONE);
				}
				// schoolLevel 1 shows both badges, 2 shows only schoolLevel, and any other value
				// hides both.
				if (item.schoolName != null) {
					switch (item.schoolLevel) {
					case 1:
						holder.schoolLevel_nef.setVisibility(View.VISIBLE);
						holder.schoolLevel.setVisibility(View.VISIBLE);
						break;

					case 2:
						holder.schoolLevel_nef.setVisibility(View.GONE);
						holder.schoolLevel.setVisibility(View.VISIBLE);
						break;

					default:
						holder.schoolLevel.setVisibility(View.GONE);
						holder.schoolLevel_nef.setVisibility(View.GONE);
						break;
					}

					if (!TextUtil.isEmpty(item.majorDesrc)) {
						holder.edu_des.setText(item.majorDesrc);
					} else {
						holder.edu_des.setText("");
					}
					holder.date1.setText(parseTime(item.startDate, "yyyy-MM"));
					String enddate = parseTime(item.endDate, "yyyy-MM");
					// End dates at or above this threshold show the "now" string in place of the
					// formatted month.
					if (item.endDate >= 1893427200000L) {
						holder.date2.setText(mContext
								.getString(R.string.date_now));
					} else {
						holder.date2.setText(enddate);
					}
					holder.address.setText(item.schoolName);
					String degree = item.degreeName;
					if (!TextUtil.isEmpty(degree)) {
						holder.time.setText("(" + degree + ")");
					} else {
						holder.time.setText("");
					}
					holder.register.setText(item.majorName);
					// Tapping the content opens a two-item dialog: index 0 edits the entry, index
					// 1 deletes it.
					holder.mcontent_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(mContext);
							String[] items = {mContext.getResources().getString(R.string.user_info_change), mContext.getResources().getString(R.string.user_info_delete)};
							dialog.setItems(items, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which){
									case 0:
										dialog.dismiss();
										 // 修改
										Intent contentIntent = new Intent();
										Bundle mBundle = new Bundle();
										// operationType 2 marks the entry as a change before it is
										// serialized into the intent under "usereducationinfo".
										item.operationType = 2;
										mBundle.putSerializable("usereducationinfo", item);
										contentIntent.putExtras(mBundle);
										contentIntent.putExtra("profileOrResumeType", 0);
										contentIntent.setClass(mContext, EducationInfoEditUI.class);
										mContext.startActivity(contentIntent);
										break;
									case 1:
										 // 删除
										item.operationType = 1;
										// operationType 1 marks deletion; the final 1 tells the
										// listener this is an education entry, and position is its
										// index in mData.
										mDeleteListener.onDelete(item,position,1);
										dialog.dismiss();
						                break;
									
									case 2:
										dialog.dismiss();
										break;
									default:
										break;
									}
								}
							});
							dialog.setTitle(mContext.getResources().getString(R.string.user_info_choice));
							dialog.create().show();
						}
					});
				}
				holder.eduIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getTag here reads this adapter's own tag field, not a View tag.
						if (getTag() == 0) {
							// 已经有10条教育经历了，不可以再添加了
							ToastFactory.getToast(mContext, "教育经历已经满十条，不能再增加了").show();
						} else {
							Intent contentIntent = new Intent();
							contentIntent.putExtra("profileOrResumeType", 0);
							contentIntent.setClass(mContext, EducationInfoEditUI.class);
							mContext.startActivity(contentIntent);
						}

					}
				});

				// The lower layout opens an empty education editor without checking the tag limit.
				holder.mlastLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent contentIntent = new Intent();
						contentIntent.putExtra("profileOrResumeType", 0);
						contentIntent.setClass(mContext, EducationInfoEditUI.class);
						mContext.startActivity(contentIntent);
					}
				});
			} else if (item.tagIndex == 2) {// 用来处理工作经历的显示
				// Work rows mirror the education branch: show the work block, hide the education
				// block, and show the header only when isFirst is 1.
				holder.mgzjl_linearlayout.setVisibility(View.VISIBLE);
				holder.mjyjl_linearlayout.setVisibility(View.GONE);
				
				if(item.isFirst == 1){
					holder.mGzjlHeader.setVisibility(View.VISIBLE);
				}else{
					holder.mGzjlHeader.setVisibility(View.GONE);
				}
				
				if (!TextUtil.isEmpty(item.descr)) {
					holder.work_des.setText(item.descr);
				} else {
					holder.work_des.setText("");
				}
				// A work entry with no company name and isFirst 1 is a placeholder that shows only
				// the header.
				if(item.corpName == null && item.isFirst == 1){
					holder.mGzjlHeader.setVisibility(View.VISIBLE);
					holder.mgzjl_content_layout.setVisibility(View.GONE);
				}else{
					holder.mgzjl_content_layout.setVisibility(View.VISIBLE);
				}

					// Unlike the education branch, dates, company and position are filled even for
					// placeholder rows, whose content stays hidden.
					holder.work_starttime.setText(parseTime(item.startDate, "yyyy-MM"));
					String enddate = parseTime(item.endDate, "yyyy-MM");
					if (item.endDate >= 1893427200000L) {
						holder.work_endtime.setText(
								mContext.getString(R.string.date_now));
					} else {
						holder.work_endtime.setText(enddate);
					}
					holder.work_cropnname.setText(item.corpName);
					holder.work_positinname.setText(item.position);
					holder.mgzjl_content_layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 处理修改删除等操作
							CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
							String[] items = {mContext.getResources().getString(R.string.user_info_change), mContext.getResources().getString(R.string.user_info_delete)};
							builder.setItems(items, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which){
									case 0:
										dialog.dismiss();
										// 修改
										Intent contentIntent = new Intent();
										Bundle mBundle = new Bundle();
										item.operationType = 2;
										// The work editor receives the entry under the same
										// "usereducationinfo" key that the education editor uses.
										mBundle.putSerializable("usereducationinfo", item);
										contentIntent.putExtras(mBundle);
										contentIntent.putExtra("profileOrResumeType", 0);
										contentIntent.setClass(mContext, WorkExperienceEditUI.class);
										mContext.startActivity(contentIntent);
									
										break;
									case 1:
										item.operationType = 1;
										// 与 getEidForType() 对应的工作经历不允许删除
										if(item.id == mPreferences.getEidForType()){
											Toast.makeText(mContext, mContext.getResources().getString(R.string.del_type_id_toast), Toast.LENGTH_LONG).show();
										}else{
											// 2 tells the listener this is a work entry.
											mDeleteListener.onDelete(item,position,2);
										}
										dialog.dismiss();
										break;
									case 2:
										dialog.dismiss();
										break;
									
									default:
										break;
									}
									
								}
							});
							builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
							builder.create().show();
						}
					}); 
							
					holder.workIV.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// A caller-set work tag of 0 turns the add button into a toast
									// instead of opening the editor.
									if (getWorkTag() == 0) {
										// 工作经历已经满十条，不能再添加了
										ToastFactory.getToast(mContext,
												"工作经历已经满十条，不能再增加了").show();
									} else {
										Intent contentIntent = new Intent();
										contentIntent.putExtra(
												"profileOrResumeType", 0);
										contentIntent.setClass(mContext,
												WorkExperienceEditUI.class);
										mContext.startActivity(contentIntent);
									}
								}
					});
				} else {
					// Other tagIndex values, such as 3 and 4 kept by setitems, render as an empty
					// row.
					holder.mgzjl_linearlayout.setVisibility(View.GONE);
					holder.mjyjl_linearlayout.setVisibility(View.GONE);
				}
			}
		return convertView;
	}

	/**
	 * Caches the row's view lookups so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ViewGroup header;
		ImageView title_img;
		TextView title;// 右侧标题
		ImageView pic;
		ImageView schoolLevel;
		ImageView schoolLevel_nef;//学校名称前面的学校标签
		TextView address;// 学校名称
		TextView time;// 学历
		TextView date1;// 时间
		TextView date2;// 时间
		TextView register;
		TextView count;
		TextView addtv;
		TextView edu_des;
		LinearLayout eduIV;
		LinearLayout workIV;
		LinearLayout mlastLayout;// 最后一个布局

		LinearLayout mcontent_layout;// 教育经历内容部分
		LinearLayout mjyjl_linearlayout;

		LinearLayout mgzjl_linearlayout;// 工作经历外大套布局
		LinearLayout mgzjl_content_layout;// 工作经历具体布局
		LinearLayout mgzjl_add_layout;// 工作经历添加“＋”布局
		LinearLayout mGzjlHeader;

		TextView work_cropnname;// 工作经历具体布局公司
		TextView work_positinname;// 工作经历具体布局职位
		TextView work_starttime;// 工作经历具体布局开始时间
		TextView work_endtime;// 工作经历具体布局结束时间

		TextView gzjl_title;// 工作经历标题
		TextView work_des;
	}

	class HeaderHolder {
		ImageView image;
		TextView one;
		TextView two;
		TextView three;
	}

	/**
	 * Formats a millisecond timestamp with the given pattern in the default time zone, so
	 * "yyyy-MM" gives year and month; the exact ERROR_TIME value returns the no-date string
	 * instead. A new SimpleDateFormat is built on each call.
	 */
	private String parseTime(long time, String pattern) {
		if (String.valueOf(time).equals(ERROR_TIME)) {
			return mContext.getString(R.string.recr_detail_no_date);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Sectioning is not provided: every query returns -1, and getSections returns null.
	 */
	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Scroll events are accepted and ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Returns false when either string is empty, otherwise true when str has no occurrence of
	 * searchChars, because replacing them then leaves the length unchanged; ("abc","x") gives true
	 * and ("abc","b") gives false.
	 */
	private boolean containsAny(String str, String searchChars) {
		if (str.length() == 0 || searchChars.length() == 0) {
			return false;
		}
		int csLength = str.length();

		return csLength == str.replace(searchChars, "").length();
	}
}
