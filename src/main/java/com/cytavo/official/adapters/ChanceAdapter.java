/*
 * Turns a list of ChanceBean items into list rows with four layouts, picked from each item's
 * infoType. getItemViewType maps infoType 1, 2 and 10 to a job row, 3 to a project row, 4 to a
 * career-talk row and 11 to a dynamic row. getView either inflates a row for that type and caches
 * its child views in a holder stored as the view's tag, or reuses a recycled row and its tag. It
 * then passes the holder to that type's binder. The binders load logos through the shared
 * ImageLoader singleton with the options built in the constructor, and fill in the texts; the job
 * binder also builds a salary label from realSalary or from a min/max range.
 */
package com.cytavo.official.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ChanceBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LabelsImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ChanceAdapter extends CytavoBaseAdapter {
	private List<ChanceBean> mData;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * These constants must equal the values getItemViewType returns (0 to 3) and stay below
	 * getViewTypeCount, because getView switches on them to choose the layout, the holder cast and
	 * the binder.
	 */
	final int TYPE_POSTION = 0;
	final int TYPE_PRO = 1;
	final int TYPE_CAREER = 2;
	final int TYPE_DYNAMIC = 3;

	public ChanceAdapter(Context mContext, List<ChanceBean> mData) {
		super(mContext);
		this.mContext = mContext;
		this.mData = mData;
		mImageLoader = ImageLoader.getInstance();
		// The singleton has to be configured before any displayImage call in the binders, so this
		// runs in the constructor with a default configuration built from this context.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// One options object is shared by every row: bg_no_logo shows while a logo loads and when
		// the URL is empty, and images are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView for a position.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position must be inside the list, or List.get throws.
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when setData replaces the list and do not
		// follow an item.
		return position;
	}

	/**
	 * This appends to the same list object that was passed in, so the caller's list is changed
	 * too, and mData must be non-null here.
	 */
	public void addMore(List<ChanceBean> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference rather than copying it; passing null is allowed because getCount and
	 * getView both check for null.
	 */
	public void setData(List<ChanceBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// A position beyond the list, a null list or a null bean skips the mapping and uses the
		// superclass's type.
		if (mData != null && mData.size() > position) {
			ChanceBean info = mData.get(position);
			if (info != null) {
				// infoType: 1 job, 2 internship, 10 part-time, 3 project, 4 career talk, 11 dynamic
				switch (info.getInfoType()) {
				case 1:
				case 2:
				case 10:

					// Returns TYPE_POSTION for all three job kinds; postionJob later switches on
					// infoType again to choose which name field to show.
					return 0;
				case 3:

					return 1;
				case 4:

					return 2;
				case 11:

					return 3;

				default:
					break;
				}
			}
		}
		// Null beans and unlisted infoType values get the superclass's type, which then selects
		// the layout and binder in getView.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must be one more than the largest type returned (3), because the list keeps one recycle
		// pool per type index.
		return 4;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no data the method returns null instead of a row.
		if (mData != null) {
			// Only the holder that matches the type gets assigned; the other two stay null for
			// this call.
			ViewHolder_Postion viewHolder_Postion = null;
			ViewHolder_Pro viewHolder_Pro = null;
			ViewHolder_career viewHolder_career = null;
			// The type is computed once, so inflation, tag casting and binding all agree for this
			// position.
			int type = getItemViewType(position);
			ChanceBean info = mData.get(position);
			if (convertView == null) { // 创建view,创建控件和数据
				switch (type) {
				case TYPE_POSTION:
					viewHolder_Postion = new ViewHolder_Postion();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.search2chance_postion_item, null);
					viewHolder_Postion.postionname = (TextView) convertView
							.findViewById(R.id.postionname);
					viewHolder_Postion.practicename = (TextView) convertView
							.findViewById(R.id.practicename);
					viewHolder_Postion.partimeename = (TextView) convertView
							.findViewById(R.id.partimeename);
					viewHolder_Postion.corpName = (TextView) convertView
							.findViewById(R.id.corpName);
					viewHolder_Postion.salary = (TextView) convertView
							.findViewById(R.id.salary);
					viewHolder_Postion.otherText = (TextView) convertView
							.findViewById(R.id.otherText);
					viewHolder_Postion.corpLogo = (ImageView) convertView
							.findViewById(R.id.corpLogo);
					convertView.setTag(viewHolder_Postion);
					break;
				case TYPE_PRO:
					viewHolder_Pro = new ViewHolder_Pro();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.search2chance_pro_item, null);
					viewHolder_Pro.title = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder_Pro.time = (TextView) convertView
							.findViewById(R.id.time);
					viewHolder_Pro.cities = (TextView) convertView
							.findViewById(R.id.cities);
					viewHolder_Pro.corpLogo = (ImageView) convertView
							.findViewById(R.id.corpLogo);
					convertView.setTag(viewHolder_Pro);
					break;
				case TYPE_CAREER:
					viewHolder_career = new ViewHolder_career();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.search2chance_career_item, null);
					viewHolder_career.title = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder_career.time = (TextView) convertView
							.findViewById(R.id.time);
					viewHolder_career.address = (TextView) convertView
							.findViewById(R.id.address);
					viewHolder_career.corpLogo = (ImageView) convertView
							.findViewById(R.id.corpLogo);
					convertView.setTag(viewHolder_career);
					break;
				// The dynamic row gets no holder, and dynamicData looks up its views on every
				// bind; it is inflated against the parent with attachToRoot false so the parent's
				// layout params apply.
				case TYPE_DYNAMIC:
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.chance_dynamic_item, parent, false);
					break;

				default:
					break;
				}
			} else { // 复用已经存在还未被删除的view控件
				// The list only hands back a recycled view from the same type's pool, so the tag
				// cast matches the holder class created for that type.
				switch (type) {
				case TYPE_POSTION:
					viewHolder_Postion = (ViewHolder_Postion) convertView.getTag();
					break;
				case TYPE_PRO:
					viewHolder_Pro = (ViewHolder_Pro) convertView.getTag();
					break;
				case TYPE_CAREER:
					viewHolder_career = (ViewHolder_career) convertView.getTag();
					break;
				default:
					break;
				}
			}
			switch (type) {
			case TYPE_POSTION:
				postionJob(viewHolder_Postion, info);
				break;
			case TYPE_PRO:
				ProData(viewHolder_Pro, info);
				break;
			case TYPE_CAREER:
				careerData(viewHolder_Pro, viewHolder_career, info);
				break;
			case TYPE_DYNAMIC:
				dynamicData(convertView, info);
				break;

			default:
				break;
			}
			return convertView;
		}
		return null;
	}

	/**
	 * Binds a career-talk row: logo, name (or blank), a time range from DateUtil.getFormatTime,
	 * and one line with the place and the sign-up count. For example, schoolName "X" with 12
	 * sign-ups gives "X    12人报名"; with no school and no address it gives "12人报名".
	 */
	private void careerData(ViewHolder_Pro viewHolder_Pro,
			ViewHolder_career viewHolder_career, ChanceBean info) {
		mImageLoader.displayImage(info.getLogoUrl(),
				viewHolder_career.corpLogo, mOptions);
		// The else branch clears the title so that a recycled row does not keep the previous
		// item's name.
		if (!TextUtils.isEmpty(info.getName())) {
			viewHolder_career.title.setText(String.valueOf(info.getName()));
		} else {
			viewHolder_career.title.setText("");
		}
		String times = DateUtil.getFormatTime(info.getStartTime(),
				info.getEndTime());
		viewHolder_career.time.setText("活动时间:" + times);
		
		StringBuilder sb = new StringBuilder();
		// The school name takes priority over the address, and only one of the two is shown.
		if (!TextUtils.isEmpty(info.getSchoolName())) {
			sb.append(info.getSchoolName());
		} else if (!TextUtils.isEmpty(info.getAddress())) {
			sb.append(String.valueOf(info.getAddress()));
		} else {
			sb.append("");
		}
		
		if (!TextUtils.isEmpty(sb.toString())) {
			viewHolder_career.address.setText(sb.toString() + "    " + info.getSignUpCount()
					+ "人报名");
		} else {
			viewHolder_career.address.setText(info.getSignUpCount()
					+ "人报名");
		}
	}

	/**
	 * Binds a project row. It uses DateUtil.getFormatDate rather than the getFormatTime used for
	 * career talks, and shows "地点:待定" when there is no city.
	 */
	private void ProData(ViewHolder_Pro viewHolder_Pro, ChanceBean info) {
		mImageLoader.displayImage(info.getLogoUrl(), viewHolder_Pro.corpLogo,
				mOptions);
		if (!TextUtils.isEmpty(info.getName())) {
			viewHolder_Pro.title.setText(String.valueOf(info.getName()));
		} else {
			viewHolder_Pro.title.setText("");
		}
		String times = DateUtil.getFormatDate(info.getStartTime(),
				info.getEndTime());
		viewHolder_Pro.time.setText("活动时间:" + times);
		if (!TextUtils.isEmpty(info.getCityName())) {
			viewHolder_Pro.cities.setText(String.valueOf(info.getCityName()));
		} else {
			viewHolder_Pro.cities.setText("地点:待定");
		}

	}

	/**
	 * Binds a job row. It shows exactly one of the three name views depending on infoType, then
	 * sets the company, the salary label and the combined detail line.
	 */
	private void postionJob(ViewHolder_Postion viewHolder_Postion,
			ChanceBean info) {
		mImageLoader.displayImage(info.getLogoUrl(),
				viewHolder_Postion.corpLogo, mOptions);
		switch (info.getInfoType()) {
		case 1:
			// Visibility is set every time because a recycled row may have shown a different one
			// of the three name views.
			viewHolder_Postion.postionname.setVisibility(View.VISIBLE);
			viewHolder_Postion.practicename.setVisibility(View.GONE);
			viewHolder_Postion.partimeename.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(info.getName())) {
				viewHolder_Postion.postionname.setText(String.valueOf(info
						.getName()));
			} else {
				viewHolder_Postion.postionname.setText("");
			}
			break;
		case 2:
			viewHolder_Postion.postionname.setVisibility(View.GONE);
			viewHolder_Postion.practicename.setVisibility(View.VISIBLE);
			viewHolder_Postion.partimeename.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(info.getName())) {
				viewHolder_Postion.practicename.setText(String.valueOf(info
						.getName()));
			} else {
				viewHolder_Postion.practicename.setText("");
			}
			break;
		case 10:
			viewHolder_Postion.postionname.setVisibility(View.GONE);
			viewHolder_Postion.practicename.setVisibility(View.GONE);
			viewHolder_Postion.partimeename.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(info.getName())) {
				viewHolder_Postion.partimeename.setText(String.valueOf(info
						.getName()));
			} else {
				viewHolder_Postion.partimeename.setText("");
			}
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(info.getCompanyName())) {
			viewHolder_Postion.corpName.setText(String.valueOf(info
					.getCompanyName()));
		} else {
			viewHolder_Postion.corpName.setText("");
		}
		// 薪水综合处理
		if (info.getRealSalary() > 0) {
			if (info.getRealSalary() >= 1000) {
				if (info.getInfoType() == 10) {
					if (info.getRealSalary() == 0) {
						viewHolder_Postion.salary.setText("面议");
					} else {
						viewHolder_Postion.salary
								.setText(String.valueOf(String.valueOf(TextUtil
										.integerFormatToK(info.getRealSalary())))
										+ info.getSalaryUnitName());
					}
				} else {
					if (info.getRealSalary() == 0) {
						viewHolder_Postion.salary.setText("面议");
					} else {
						viewHolder_Postion.salary.setText(String.valueOf(String
								.valueOf(TextUtil.numberFormatToKW(info
										.getRealSalary())))
								+ info.getSalaryUnitName());
					}
				}
			} else {
				if (info.getRealSalary() == 0) {
					viewHolder_Postion.salary.setText("面议");
				} else {
					viewHolder_Postion.salary.setText(String.valueOf(String
							.valueOf(info.getRealSalary()))
							+ info.getSalaryUnitName());
				}
			}
		} else {
			// realSalary is zero or less, so the range is used: a salaryMin of exactly 1 shows
			// "面议" before any other check.
			if (info.getSalaryMin() == 1) {
				viewHolder_Postion.salary.setText("面议");
			} else if (info.getSalaryMax() > 1) {
				if (!TextUtils.isEmpty(info.getSalaryUnitName())) {
					if (info.getInfoType() == 10) {
						if (info.getSalaryMin() == 0 || info.getSalaryMax() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							if (info.getSalaryMin() == info.getSalaryMax()) {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +info.getSalaryUnitName());
							} else {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +  "-"+  String.valueOf(TextUtil
																		.integerFormatToK(info
																				.getSalaryMax())) +info.getSalaryUnitName());
							}
						}

					} else {
						if (info.getSalaryMin() == 0 || info.getSalaryMax() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							if (info.getSalaryMin() == info.getSalaryMax()) {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +info.getSalaryUnitName());
							} else {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +  "-"+  String.valueOf(TextUtil
																		.integerFormatToK(info
																				.getSalaryMax())) +info.getSalaryUnitName());
							}
						}

					}
				} else {
					// With no unit name the range falls back to the fixed "元/月" suffix.
					if (info.getInfoType() == 10) {
						if (info.getSalaryMin() == 0 || info.getSalaryMax() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							if (info.getSalaryMin() == info.getSalaryMax()) {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +"元/月");
							} else {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +  "-"+  String.valueOf(TextUtil
																		.integerFormatToK(info
																				.getSalaryMax())) +"元/月");
							}
						}
					} else {
						if (info.getSalaryMin() == 0 || info.getSalaryMax() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							if (info.getSalaryMin() == info.getSalaryMax()) {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) + "元/月");
							} else {
								viewHolder_Postion.salary.setText(String.valueOf(TextUtil
														.integerFormatToK(info
																.getSalaryMin())) +  "-"+  String.valueOf(TextUtil
																		.integerFormatToK(info
																				.getSalaryMax())) +"元/月");
							}
						}

					}
					
				}
			} else {
				// When max is 1 or less the label is open-ended from min. Non-part-time rows use
				// numberFormatToKW and add "+", while part-time rows use integerFormatToK with no
				// "+". A min of 0 shows "面议".
				if (!TextUtils.isEmpty(info.getSalaryUnitName())) {
					if (info.getInfoType() == 10) {
						if (info.getSalaryMin() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							viewHolder_Postion.salary
									.setText(String.valueOf(String.valueOf(TextUtil
											.integerFormatToK(info
													.getSalaryMin())))
											+ info.getSalaryUnitName());
						}
					} else {
						if (info.getSalaryMin() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							viewHolder_Postion.salary.setText(String
									.valueOf(TextUtil.numberFormatToKW(info
											.getSalaryMin()))
									+ "+" + info.getSalaryUnitName());
						}
					}
				} else {
					if (info.getInfoType() == 10) {
						if (info.getSalaryMin() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							viewHolder_Postion.salary
							.setText(String.valueOf(String.valueOf(TextUtil
										.integerFormatToK(info
												.getSalaryMin())))
										+ "元/月");
						}
					} else {
						if (info.getSalaryMin() == 0) {
							viewHolder_Postion.salary.setText("面议");
						} else {
							viewHolder_Postion.salary
							.setText(String.valueOf(TextUtil.numberFormatToKW(info
									.getSalaryMin())) + "+" + "元/月");
						}
					}
				}
			}

		}
		// 综合处理地点，工作经验，学历要求，兼职岗位
		StringBuilder sb = new StringBuilder();
		// The detail line joins fields with "  |  "; what it contains depends on infoType, and
		// otherText is set on every path so a recycled row never keeps stale text.
		switch (info.getInfoType()) {
		case 1:

			if (!TextUtils.isEmpty(info.getCityName())) {
				sb.append("  |  " + info.getCityName());
			} else {
				sb.append("");
			}

			if (!TextUtils.isEmpty(info.getWorkedYearMin())) {
				// The leading separator depends on whether a city was appended. City "A" and
				// workedYearMin "3" give "  |  A  |  3年以上工作经验"; with no city the text starts with
				// "  " only.
				if (!TextUtils.isEmpty(sb.toString())) {
					// workedYearMin values "9999" and "0" both show the no-requirement text
					// instead of a year count.
					if (!"9999".equals(info.getWorkedYearMin())
							&& !"0".equals(info.getWorkedYearMin())) {
						sb.append("  |  " + info.getWorkedYearMin() + "年以上工作经验");
					} else {
						sb.append("  |  工作经验不限");
					}
				} else {
					if (!"9999".equals(info.getWorkedYearMin())
							&& !"0".equals(info.getWorkedYearMin())) {
						sb.append("  " + info.getWorkedYearMin() + "年以上工作经验");
					} else {
						sb.append("  工作经验不限");
					}
				}

			} else {
				sb.append("");
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				viewHolder_Postion.otherText.setText(sb.toString());
			} else {
				viewHolder_Postion.otherText.setText("");
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(info.getCityName())) {
				sb.append("  |  " + info.getCityName());
			} else {
				sb.append("");
			}
			// Internships add the education degree after the city; both branches below append the
			// same "  |  " prefix.
			if (!TextUtils.isEmpty(info.getEducationDegreeName())) {
				if (!TextUtils.isEmpty(sb.toString())) {
					if (TextUtils.isEmpty(info.getEducationDegreeName())) {
						sb.append("  |  学历不限");
					} else {
						sb.append("  |  " + info.getEducationDegreeName());
					}
				} else {
					if (TextUtils.isEmpty(info.getEducationDegreeName())) {
						sb.append("  |  学历不限");
					} else {
						sb.append("  |  " + info.getEducationDegreeName());
					}
				}
			} else {
				sb.append("");
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				viewHolder_Postion.otherText.setText(sb.toString());
			} else {
				viewHolder_Postion.otherText.setText("");
			}
			break;
		case 10:
			// Part-time rows show the position function and the part-time profession, each
			// prefixed with the separator, and no city.
			if (!TextUtils.isEmpty(info.getPosionFunctionName())) {
				sb.append("  |  " + info.getPosionFunctionName());
			} else {
				sb.append("");
			}
			if (!TextUtils.isEmpty(info.getPartTimeProfessionName())) {
				sb.append("  |  " + info.getPartTimeProfessionName());
			} else {
				sb.append("");
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				viewHolder_Postion.otherText.setText(sb.toString());
			} else {
				viewHolder_Postion.otherText.setText("");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The dynamic row has no cached holder, so its views are looked up by id on each bind, and the
	 * corp logos string is passed to LabelsImageView as is.
	 */
	private void dynamicData(View convertView, ChanceBean info) {
		TextView title = ViewUtils.get(convertView, R.id.title_name);
		TextView content = ViewUtils.get(convertView, R.id.item_content);
		LabelsImageView labelsImg = ViewUtils.get(convertView, R.id.labelsImg);
		title.setText(info.getTitle());
		content.setText(info.getContent());
		labelsImg.setLabelsString(info.getCorpLogos());
	}

	/**
	 * Filled once when a job row is inflated and then reused through the view tag for every later
	 * bind of a recycled row.
	 */
	class ViewHolder_Postion {
		TextView postionname;
		TextView practicename;
		TextView partimeename;
		ImageView corpLogo;
		TextView corpName;
		TextView typeName;
		TextView salary;
		TextView otherText;
	}

	/**
	 * Holder for project rows, filled in the TYPE_PRO inflate branch.
	 */
	class ViewHolder_Pro {
		TextView title;
		TextView time;
		TextView cities;
		ImageView corpLogo;
		TextView typeName;
	}

	/**
	 * Holder for career-talk rows, filled in the TYPE_CAREER inflate branch and read by
	 * careerData.
	 */
	class ViewHolder_career {
		TextView title;
		TextView time;
		TextView address;
		ImageView corpLogo;
		TextView typeName;
	}

}
