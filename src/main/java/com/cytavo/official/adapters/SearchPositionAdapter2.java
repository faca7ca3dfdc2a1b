/*
 * Binds job-search result beans to ListView rows: logo, title, an internship or part-time badge,
 * the company name in a plain or VIP view, a new-job icon, a salary string and a line of city,
 * experience and education. The rows come from the list given to the constructor, which addItems
 * extends in place and setItems replaces, each followed by notifyDataSetChanged. setHighlight
 * stores a keyword and a row position, and getView then shows that keyword as a tip on that one
 * row only. getView also writes the derived VIP flag back into each bean it binds.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 职位列表adapter
 */
public class SearchPositionAdapter2 extends IdNameLookupAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoudaJobResponseBean> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public SearchPositionAdapter2(Context context, List<GoudaJobResponseBean> items) {
		super(context);
		this.context = context;
		// Fetched once and reused for every row inflated in getView.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// The same placeholder shows while a logo loads and when the URL is empty; results are
		// cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void addItems(List<GoudaJobResponseBean> list) {
		// Extends the caller's list in place, so items must be non-null here.
		items.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setItems(List<GoudaJobResponseBean> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

    /**
     * 列表count
     */
	@Override
	public int getCount() {
		// Unlike getView this has no null check, so items must be non-null whenever the ListView
		// asks for the count.
		return items.size();
	}

    /**
     * 列表item data
     */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

    /**
     * 列表item view
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return null;
		}
		GoudaJobResponseBean job = items.get(position);
		if (job == null) {
			return null;
		}
		if (convertView == null) {
			// The lookups go into the shared holder field, and the recycled path below reassigns
			// it, so holder always refers to the row being bound.
			convertView = inflater.inflate(R.layout.search_postion_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.tagLabelView = (ImageView) convertView.findViewById(R.id.tag_label);
			holder.tagIconView01 = (ImageView) convertView.findViewById(R.id.iv_tag_01);
			holder.tagIconView02 = (ImageView) convertView.findViewById(R.id.iv_tag_02);
			holder.corpNameView = (TextView) convertView.findViewById(R.id.corpName);
			holder.vipCorpNameView = (TextView) convertView.findViewById(R.id.corpNameVip);
			holder.salaryView = (TextView) convertView.findViewById(R.id.salary);
			holder.otherTextView = (TextView) convertView.findViewById(R.id.otherText);
			holder.similarTipLayout = (LinearLayout) convertView.findViewById(R.id.similar_tip_lin);
			holder.similarTipView = (TextView) convertView.findViewById(R.id.similar_tip_txt);
			holder.logoView = (ImageView) convertView.findViewById(R.id.corpLogo);
			holder.newIconView = (ImageView) convertView.findViewById(R.id.icon_new);
			holder.positionTypeView = (ImageView) convertView.findViewById(R.id.iv_position_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 岗位logo */
		imageLoader.displayImage(job.getLogoUrl(), holder.logoView, displayOptions);
		/** 岗位名称 */
        if (!TextUtils.isEmpty(job.getName())) {
            holder.nameView.setText(String.valueOf(job.getName()).trim());
        } else{
            holder.nameView.setText("");
        }
		/** 相似岗位搜索结果 */
		if (!StringUtils.isEmpty(highlightKeyword)) {
			// The tip shows only on the row whose position equals highlightPosition, and only
			// while the keyword is non-empty; other rows hide it and clear its text so a recycled
			// row keeps no old tip.
			if (highlightPosition == position) {
				holder.similarTipLayout.setVisibility(View.VISIBLE);
				holder.similarTipView.setText("" + highlightKeyword);
			} else {
				holder.similarTipLayout.setVisibility(View.GONE);
				holder.similarTipView.setText("");
			}
		} else {
			holder.similarTipLayout.setVisibility(View.GONE);
		}
		// Hidden first, so a recycled row shows a badge only when this job's infoType is 2 or 10.
		holder.positionTypeView.setVisibility(View.GONE);
		if (job.getInfoType() == 2) {
			/** 实习 */
			holder.positionTypeView.setVisibility(View.VISIBLE);
			holder.positionTypeView.setImageResource(R.drawable.bg_internship);
		} else if (job.getInfoType() == 10) {
			/** 兼职 */
			holder.positionTypeView.setVisibility(View.VISIBLE);
			holder.positionTypeView.setImageResource(R.drawable.bg_part_time);
		}
        holder.nameView.requestLayout();
        /** 岗位所属的公司或者验证店铺名称 */
		if (!TextUtils.isEmpty(job.getCompanyName())) {
			// Both views get the same name; the VIP flag below decides which of the two is
			// visible.
			holder.corpNameView.setText(String.valueOf(job.getCompanyName()).trim());
			holder.vipCorpNameView.setText(String.valueOf(job.getCompanyName()).trim());
		}else{
			holder.corpNameView.setText("");
			holder.vipCorpNameView.setText("");
		}
		/** VIP标签*/
		if (job.getCorpCard() != null && job.getCorpCard().isB2C()) {
			// Derives the flag from the corp card on each bind and stores it in the bean; a null
			// corp card counts as non-VIP.
			job.setIsVip(true);
		} else {
			job.setIsVip(false);
		}
		if (job.getIsVip()) {
			holder.vipCorpNameView.setVisibility(View.VISIBLE);
			holder.corpNameView.setVisibility(View.GONE);
		} else {
			holder.corpNameView.setVisibility(View.VISIBLE);
			holder.vipCorpNameView.setVisibility(View.GONE);
		}
		/** 最新标签 */
		if(job.getLabel()){
			// Set on both paths, so a recycled row does not keep a new icon from an earlier job.
			holder.newIconView.setVisibility(View.VISIBLE);
		}else{
			holder.newIconView.setVisibility(View.GONE);
		}
		/** 待遇*/
		if (job.getRealSalary() > 0) {
			// A positive realSalary takes priority over the min/max range: 1000 or more goes
			// through numberFormatToKW, smaller amounts print as plain digits, e.g. 800 becomes
			// "800" followed by the salary unit name.
			if (job.getRealSalary() >= 1000) {
				// Both infoType branches produce the same text here.
				if (job.getInfoType() == 10) {
					/** 兼职--结算工资*/
					if (job.getRealSalary() == 0) {
						holder.salaryView.setText("面议");
					} else {
						holder.salaryView.setText(TextUtil.numberFormatToKW(job.getRealSalary()) + job.getSalaryUnitName());
					}
				} else {
					if (job.getRealSalary() == 0) {
						holder.salaryView.setText("面议");
					} else {
						holder.salaryView.setText(TextUtil.numberFormatToKW(job.getRealSalary()) + job.getSalaryUnitName());
					}
				}
			} else {
				if (job.getRealSalary() == 0) {
					holder.salaryView.setText("面议");
				} else {
					holder.salaryView.setText(String.valueOf(job.getRealSalary()) + job.getSalaryUnitName());
				}
			}
		} else {
            /** 1:面议 0 isNull  */
			if (job.getSalaryMin() != 1 ) {
                // Reached when realSalary is 0 or less and salaryMin is not 1; a salaryMax above 1
                // formats a range, otherwise only salaryMin is used further down.
                if (job.getSalaryMax() > 1) {
					// The unit comes from salaryUnitName when it is non-empty; otherwise the fixed
					// monthly unit 元/月 is appended.
					if (!TextUtils.isEmpty(job.getSalaryUnitName())) {
						if (job.getInfoType() == 10) {
							/** 兼职--结算工资*/
							if (job.getSalaryMin() == 0 || job.getSalaryMax() == 0) {
								// Either bound at 0 gives the negotiable text; equal bounds such
								// as 5000 and 5000 print one formatted value, while 3000 and 5000
								// print both formatted values joined by a hyphen, then the unit.
								holder.salaryView.setText("面议");
							} else {
								if (job.getSalaryMin() == job.getSalaryMax()) {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + job.getSalaryUnitName());
								} else {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "-"
											+ TextUtil.numberFormatToKW(job.getSalaryMax()) + job.getSalaryUnitName());
								}
							}
						} else {
							// Other job types use the same range format as part-time ones in this
							// branch.
							if (job.getSalaryMin() == 0 || job.getSalaryMax() == 0) {
								holder.salaryView.setText("面议");
							} else {
								if (job.getSalaryMin() == job.getSalaryMax()) {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + job.getSalaryUnitName());
								} else {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "-"
											+ TextUtil.numberFormatToKW(job.getSalaryMax()) + job.getSalaryUnitName());
								}
							}
						}
					} else {
						if (job.getInfoType() == 10) {
							/** 兼职--结算工资*/
							if (job.getSalaryMin() == 0 || job.getSalaryMax() == 0) {
								holder.salaryView.setText("面议");
							} else {
								if (job.getSalaryMin() == job.getSalaryMax()) {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "元/月");
								} else {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "-" + TextUtil.numberFormatToKW(job.getSalaryMax()) + "元/月");
								}
							}
						} else {
							if (job.getSalaryMin() == 0 || job.getSalaryMax() == 0) {
								holder.salaryView.setText("面议");
							} else {
								if (job.getSalaryMin() == job.getSalaryMax()) {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "元/月");
								} else {
									holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "-" + TextUtil.numberFormatToKW(job.getSalaryMax()) + "元/月");
								}
							}
						}
					}
				} else {
                    /** 只有下限 */
                    if (!TextUtils.isEmpty(job.getSalaryUnitName())) {
                        // With only a lower bound, part-time jobs show the plain value while other
                        // types add "+", e.g. salaryMin 3000 with an empty unit name gives the
                        // formatted 3000 followed by "+元/月".
                        if (job.getInfoType() == 10) {
                            /** 兼职--结算工资*/
                            if (job.getSalaryMin() == 0) {
                                holder.salaryView.setText("面议");
                            } else {
                                holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + job.getSalaryUnitName());
                            }
                        } else {
                            if (job.getSalaryMin() == 0) {
                                holder.salaryView.setText("面议");
                            } else {
                                holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "+" + job.getSalaryUnitName());
                            }
                        }
                    } else {
                        if (job.getInfoType() == 10) {
                            /** 兼职 --结算工资*/
                            if (job.getSalaryMin() == 0) {
                                holder.salaryView.setText("面议");
                            } else {
                                holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "元/月");
                            }
                        } else {
                            if (job.getSalaryMin() == 0) {
                                holder.salaryView.setText("面议");
                            } else {
                                holder.salaryView.setText(TextUtil.numberFormatToKW(job.getSalaryMin()) + "+元/月");
                            }
                        }
                    }
				}
			}else {
				// salaryMin equal to 1 always shows the negotiable text, whatever salaryMax holds.
				holder.salaryView.setText("面议");
			}
		}
        /** 待遇--下方部分信息*/
        String experience = null, education = null, city = null;
        // The experience part depends on infoType: 1 uses minimum working years, 2 internship
        // days, 10 the settlement method name; other types have no experience part.
        if (job.getInfoType() == 1) {
            /** 岗位工作年限*/
            if (job.getWorkedYearMin() == 0 || job.getWorkedYearMin() == 9999) {
                // Both 0 and 9999 give the no-requirement text; any other value, e.g. 3, gives
                // "3年工作经验".
                experience = "工作经验不限";
            } else {
                experience = job.getWorkedYearMin() + "年工作经验";
            }
		} else if (job.getInfoType() == 2) {
            /** 实习 - 实习天数*/
            if (job.getInternshipDays() > 0) {
                // Zero or negative days leave experience null, so nothing is appended for it.
                experience = job.getInternshipDays() + "天";
            }
        } else if (job.getInfoType() == 10) {
            /** 兼职 -- 结算方式*/
            if(!StringUtils.isEmpty(job.getSalarySettlingName())){
                experience = job.getSalarySettlingName();
            }
		}
		/** 若岗位城市不为空，则显示岗位城市*/
		if (!StringUtils.isEmpty(job.getCityName())) {
            city = job.getCityName();
		}
		StringBuilder mBuilder = new StringBuilder();
		if (city != null) {
			mBuilder.append(city.trim());
		}
		if (experience != null) {
            // The separator is added only when a city was written first: city Shanghai with 3
            // years gives "Shanghai | 3年工作经验", no city gives just "3年工作经验".
            if(!StringUtils.isEmpty(job.getCityName())){
                mBuilder.append(" | " + experience.trim());
            }else{
                mBuilder.append(experience.trim());
            }
		}
		/** 若岗位学历不为空，则显示学历*/
		if (!StringUtils.isEmpty(job.getEducationDegreeName())) {
            // Education shows only for infoType 1 and 2; part-time rows skip it even when a degree
            // name is present.
            if (job.getInfoType() == 1 || job.getInfoType() == 2) {
                education = job.getEducationDegreeName();
			}
		}
		if (education != null) {
			mBuilder.append(" | " + education.trim());
		}
		// For infoType 1 with city Shanghai, 3 years and degree D the line reads "Shanghai |
		// 3年工作经验 | D".
		holder.otherTextView.setText(mBuilder.toString());
		return convertView;
	}

    /**
     * 设置相似岗位提示
     * @param keyword  提示的热词
     * @param position 显示提示的列表position
     */
	public void setHighlight(String keyword, int position) {
		// Only stores the values; rows show the tip the next time getView runs for them, e.g.
		// after notifyDataSetChanged.
		this.highlightKeyword = keyword;
		this.highlightPosition = position;
	}

	/**
	 * The child views of one row, looked up when the row is inflated and kept in its tag.
	 */
	class ViewHolder {
		TextView nameView, corpNameView, vipCorpNameView, salaryView, otherTextView, similarTipView;
		LinearLayout similarTipLayout;
		ImageView logoView, tagIconView01, tagIconView02;
		ImageView positionTypeView, tagLabelView, newIconView;
	}

    /**
     * Shared across getView calls; each call reassigns it before use, so it only holds the holder
     * of the row currently being bound.
     */
    ViewHolder holder;
	private String highlightKeyword;
	private int highlightPosition; // The position in ListView that is currently
									// highlighted

    boolean doesNotContain(String tag, String text) {
        // True when text does not occur in tag, because removing its occurrences then leaves the
        // length unchanged; e.g. tag "abc" with text "b" becomes "ac", shorter, so the result is
        // false.
        return tag.length() == tag.replace(text, "").length();
    }

    boolean isZero(String tag) {
        // An exact match on "0" only, so " 0" or "00" give false; tag must be non-null.
        if (tag.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得标签图标
     */
    int getTypeIcon(int icon) {
        // Any code other than 2 or 3 returns 0.
        int iconId = 0;
        switch (icon) {
            case 2:
                iconId = R.drawable.icon_top_little;
                break;
            case 3:
                iconId = R.drawable.icon_hot_2_little;
                break;
        }
        return iconId;
    }
}
