/*
 * Binds SchoolBean entries to schoolitem rows, showing a logo, tag and new-badge icons, company
 * and title lines, a place, and a start-to-end time range. The wording of that range depends on
 * infoType and on how the end time compares with the start. Callers replace the list with
 * setSchools or append to it with addSchools; both notify the list view, and getView reads the
 * list directly at each position. The view holder is kept both in each row's tag and in a field of
 * the adapter.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter {
	/**
	 * Held by reference; addSchools appends into this same list, so a list passed to the
	 * constructor or to setSchools is modified by later appends.
	 */
	private ArrayList<SchoolBean> schools;
	protected ListView listView;
	private LayoutInflater inflater;
	private boolean showLogo;

	private DatabaseCenter schoolStore;

	/**
	 * Defaults to showing logos and no delete option.
	 */
	public SchoolAdapter(Context context, ArrayList<SchoolBean> schools) {
		this(context, schools, true, false);
	}

	public void addSchools(ArrayList<SchoolBean> schools) {
		this.schools.addAll(schools);
		notifyDataSetChanged();
	}

	public void setSchools(ArrayList<SchoolBean> schools) {
		this.schools = schools;
		notifyDataSetChanged();
	}

	/**
	 * Creates the DatabaseCenter and inflater from the context, and one display options object
	 * that shows the no-logo drawable while loading and for an empty URL, caches in memory and on
	 * disk, and applies no scaling.
	 */
	public SchoolAdapter(Context context, ArrayList<SchoolBean> schools, boolean showLogo, boolean showDelete) {
		this.context = context;
		schoolStore = new DatabaseCenter(this.context);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.schools = schools;
		this.showLogo = showLogo;

		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private Context context;

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	/**
	 * True when removing every occurrence of item leaves the length unchanged, i.e. item does not
	 * occur in text; e.g. text "abc" and item "b" give lengths 3 and 2, so false.
	 */
	boolean notContains(String text, String item) {
		int len1 = text.length();
		String cpy = text.replace(item, "");
		int len2 = cpy.length();
		return len1 == len2;
	}

	/**
	 * Builds a new SimpleDateFormat for the pattern on each call and returns epoch milliseconds;
	 * text whose start does not match the pattern throws ParseException.
	 */
	private static Long parseTime(String acceptFormat, String time)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(acceptFormat);
		return format.parse(time).getTime();
	}

	private String keyword;

	public ArrayList<SchoolBean> getSchools() {
		return schools;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	SchoolHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent
	) {
		if (schools == null) {
			return null;
		}
		// Inflating against the parent without attaching keeps the row layout's params; recycled
		// rows take the holder back from the tag.
		if (convertView == null
				) {
			convertView = inflater.inflate(R.layout.schoolitem, parent, false);
			holder = new SchoolHolder();
			holder = new SchoolHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.logoUrl);
			holder.sameCityView = (ImageView) convertView.findViewById(R.id.same_city);
			holder.companyText = (TextView) convertView.findViewById(R.id.companyName);
			holder.startTimeText =

					(TextView) convertView.findViewById(R.id.startTime);

			holder.nameText =
					(TextView) convertView.findViewById(R.id.nameLayout);
			holder.endTimeText = (TextView) convertView
					.findViewById(R
							.id
							.fromEndTime
					);
			holder.placeText = (TextView)

					convertView.findViewById(R.id.place_tv);
			holder.newIconView =
					(ImageView) convertView.findViewById(R.id.icon_new);

			convertView
					.
							setTag
									(holder);
		} else

		{
			holder = (SchoolHolder) convertView
					.getTag();
		}

		SchoolBean row = schools.get(position);
		// An empty logo URL or one containing bg_no_logo sets the placeholder as background,
		// otherwise the logo view is made visible; the image loader below is called in both cases.
		if (StringUtils.isEmpty(row.getLogoUrl
				())
				||
				row
						.getLogoUrl
								()
						.

								contains("bg_no_logo")) {
			holder.logoView.setBackgroundResource(R.drawable.bg_no_logo);
		} else {
			holder.logoView
					.setVisibility(View
							.VISIBLE);
		}

		// Any non-empty label shows the same-city icon; the label text itself is not displayed.
		if (!StringUtils.isEmpty(row.getLabel
				())) {
			holder.sameCityView.setVisibility(View.VISIBLE);
		} else {
			holder.sameCityView
					.setVisibility(View
							.GONE);
		}

		// Only newestLabel 1 shows the new icon.
		if (row.getNewestLabel() ==
				1) {
			holder.newIconView
					.setVisibility(View
							.VISIBLE);
		} else {
			holder.newIconView
					.setVisibility(View
							.GONE);
		}

		imageLoader.displayImage(row.getLogoUrl
				(), holder.logoView, displayOptions
		);

		holder.startTimeText.setText(DateUtil.getFormatTime(row.getCreateTimeInMain()));

		// infoType 3 fills the title line from projectName, every other type from name; the
		// company line is handled the same way in both branches and hidden when empty.
		if (row.getInfoType() != 3) {

			if (!StringUtils
					.isEmpty(row.getCompanyName
							())) {
				holder.companyText.setText(row
						.getCompanyName());
				holder.companyText.setVisibility(View
						.VISIBLE);
			} else {
				holder.companyText.setVisibility(View
						.GONE);
			}

			if (!StringUtils
					.isEmpty(row.getName
							())) {
				holder.nameText.setText(row
						.getName
								());
				holder.nameText.setVisibility(View
						.VISIBLE);
			} else {
				holder.nameText.setVisibility(View.GONE);

			}
		} else {

			if (!StringUtils
					.isEmpty(row.getCompanyName
							())) {
				holder.companyText.setText(row
						.getCompanyName());
				holder.companyText.setVisibility(View
						.VISIBLE);
			} else {
				holder.companyText.setVisibility(View
						.GONE);
			}

			if (!StringUtils
					.isEmpty(row.getProjectName
							())) {
				holder.nameText.setVisibility(View
						.VISIBLE);
				holder.nameText
						.setText(row.getProjectName
								());
			} else {
				holder.nameText.setVisibility(View
						.GONE);
			}
		}

		// An empty city name falls back to the locationpending string; for infoType 4 a non-empty
		// address replaces the place at the end.
		String place = row.getCityName();

		if (StringUtils.isEmpty(place
		)) {
			place =
					this.context.getResources()
							.getString(
									R
											.string
											.locationpending
							);
		}

		holder.placeText.setText(place);

		// infoType 3 uses DateUtil's start-end format. Other types check whether start and end
		// fall on the same date: if so, an end whose getMMSSString is "23:59" shows "至 待定" (to be
		// determined), otherwise the start followed by "至" and that end string.
		if (row.getInfoType() == 3) {
			holder.endTimeText.setText(DateUtil
					.getFormatDate(
							row.getStartTime
									(),
							row.getEndTime
									()));
		} else if (DateUtil.getDate(
				row.getStartTime()).equals(DateUtil
				.getDate
						(row.getEndTime
								())
		)) {
			if ("23:59".equals(TimeTools
					.getMMSSString
							(row.getEndTime
									()
									)
			)) {
				holder.endTimeText
						.setText(TimeTools
										.getDateYearFormatString(
												row.getStartTime
														(),
												"至 待定"
										)
						);
			} else {
				holder.endTimeText
						.setText(TimeTools
										.getDateYearFormatString(
												row.getStartTime
														(),
												"至 "
														+ TimeTools
														.getMMSSString
																(row
																		.getEndTime
																				()
																)
										)
						);
			}
		} else {
			// On different dates, an end of 0 or of the fixed constant is shown as to be
			// determined; otherwise the full start-to-end range is formatted.
			if (row.getEndTime() == 0
					||
					row.getEndTime()
							== 2145888000000L
					) {
				holder.endTimeText
						.setText(TimeTools
										.getDateYearFormatString(
												row.getStartTime
														(),
												"至 待定"
										)
						);
			} else {
				holder.endTimeText
						.setText(TimeTools
										.getDateYearFormatString(
												row.getStartTime
														(),
												row.getEndTime
														()
										)
						);

			}
			// Runs after the branch above and overrides it: an end whose getMMSSString is "23:59"
			// replaces the text with the start and "(结束时间待定)" (end time to be determined).
			if ("23:59".equals(TimeTools
					.getMMSSString
							(row.getEndTime
									()
									)
			)) {
				holder.endTimeText
						.setText(TimeTools
										.getDateYearFormatString(
												row.getStartTime
														(),
												" 至 (结束时间待定)"
										)
						);
			}
		}

		if (row.getInfoType() ==
				4) {
			if (!StringUtils.isEmpty(row.getAddress
					()
			)) {
				holder.placeText
						.setText(row.getAddress
								());
			}
		}
		return convertView;
	}

	class SchoolHolder {
		ImageView logoView;

		ImageView sameCityView;

		TextView companyText;

		TextView startTimeText;

		TextView nameText;

		TextView endTimeText;

		TextView placeText;

		ImageView newIconView;
	}
}
