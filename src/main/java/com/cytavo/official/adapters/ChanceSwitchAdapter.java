/*
 * Binds job rows (GoudaJobResponseBean items) into the gouda_item2 layout, filling logo, position
 * name, company name, salary text, a field that depends on infoType, city and keyword tags.
 * getView inflates a row once, keeps its child views in a ViewHolder stored as the view tag, and
 * refills every field from the item at that position each time the row is reused. getView casts
 * each element to GoudaJobResponseBean, so the list must hold only that type even though it is
 * typed as BaseResponse. Tapping the logo opens the company page when the item has a nonzero
 * corpId.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChanceSwitchAdapter extends BaseSwitchAdapter {
	public final static class ViewHolder {
		private ImageView iv_logo;
		private TextView tv_positionName;
		private TextView tv_companyName;
		private TextView tv_salaryRange;
		private TextView tv_workExperience;
		private TextView tv_workplace;
		private TagListView tagListView;
	}

	/**
	 * Set to the holder of the row being bound on every getView call, so it only has meaning
	 * inside one call; the click listener captures itemBean, not this field.
	 */
	ViewHolder holder;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * getCount and getItem read this list directly, so it must be non-null before the list view
	 * asks for a count.
	 */
	List<? extends BaseResponse> mData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public ChanceSwitchAdapter(Context context,
			List<? extends BaseResponse> listData) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = listData;
		mImageLoader = ImageLoader.getInstance();

		// Shows bg_no_logo while loading and for an empty URL, caches images in memory but not on
		// disk, and scales them to the exact view size.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}

	/**
	 * A null list is ignored, so the old data stays on screen; otherwise the reference is stored
	 * as given and a redraw is requested.
	 */
	@Override
	public void setListDataAndNotifyChanged(List data) {
		if (data != null) {
			this.mData = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {

		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View convertView = view;
		if (mData == null) {

			return null;
		} else {

			final GoudaJobResponseBean itemBean = (GoudaJobResponseBean) mData
					.get(position);

			// New rows are inflated without attaching to the parent, as list views require, and
			// get a new holder; recycled rows reuse the holder in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gouda_item2, parent,
						false);

				holder = new ViewHolder();
				holder.iv_logo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				holder.tv_positionName = (TextView) convertView
						.findViewById(R.id.tv_positionName);
				holder.tv_companyName = (TextView) convertView
						.findViewById(R.id.tv_companyName);
				holder.tv_salaryRange = (TextView) convertView
						.findViewById(R.id.tv_salaryRange);
				holder.tv_workExperience = (TextView) convertView
						.findViewById(R.id.tv_workExperience);
				holder.tv_workplace = (TextView) convertView
						.findViewById(R.id.tv_workplace);
				holder.tagListView = (TagListView) convertView
						.findViewById(R.id.tagview);
				// API 11 以下隐藏忽略和发送按钮
				if (Integer.parseInt(Build.VERSION.SDK) < 11) {
					// This runs only when the row is inflated, and the hidden state stays with the
					// view when it is recycled.
					convertView.findViewById(R.id.ivIgnore).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.ivSend).setVisibility(
							View.GONE);
				}
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			/** 设置logo */
			mImageLoader.displayImage(itemBean.getLogoUrl(), holder.iv_logo,
					mOptions);

			/** 设置名称 */
			holder.tv_positionName.setText(itemBean.getName());

			/** 设置公司 */
			holder.tv_companyName.setText(itemBean.getCompanyName());

			/** 设置工资范围及单位 */

			if (itemBean.getRealSalary() > 0) {
				// A positive realSalary takes priority over the min/max range. From 1000 up it is
				// shortened with integerFormatToK for infoType 10 and with numberFormatToKW
				// otherwise; below 1000 the raw number is printed, so 800 with unit name 元/天 gives
				// 800元/天. This branch appends the unit name with no fallback.
				if (itemBean.getRealSalary() >= 1000) {
					if (itemBean.getInfoType() == 10) {
						if (itemBean.getRealSalary() == 0) {
							holder.tv_salaryRange.setText("面议");
						} else {
							holder.tv_salaryRange
									.setText(TextUtil
											.integerFormatToK(itemBean
													.getRealSalary())
											+ itemBean.getSalaryUnitName());

						}
					} else {
						if (itemBean.getRealSalary() == 0) {
							holder.tv_salaryRange.setText("面议");
						} else {
							holder.tv_salaryRange
									.setText(TextUtil
											.numberFormatToKW(itemBean
													.getRealSalary())
											+ itemBean.getSalaryUnitName());

						}
					}
				} else {
					if (itemBean.getRealSalary() == 0) {
						holder.tv_salaryRange.setText("面议");
					} else {
						holder.tv_salaryRange.setText(itemBean.getRealSalary()
								+ itemBean.getSalaryUnitName());
					}
				}
			} else {
				// With no realSalary, a salaryMin of exactly 1 shows 面议, a salaryMax above 1
				// builds a range, and anything else falls through to showing the minimum alone.
				if (itemBean.getSalaryMin() == 1) {
					holder.tv_salaryRange.setText("面议");
				} else if (itemBean.getSalaryMax() > 1) {
					// In the range branch, either bound at 0 shows 面议, equal bounds show one
					// value, and otherwise it shows min-max. Each bound goes through
					// integerFormatToK for every infoType, and an empty unit name is replaced by
					// the fixed 元/月 suffix.
					if (!TextUtils.isEmpty(itemBean.getSalaryUnitName())) {
						if (itemBean.getInfoType() == 10) {
							if (itemBean.getSalaryMin() == 0
									|| itemBean.getSalaryMax() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								if (itemBean.getSalaryMin() == itemBean
										.getSalaryMax()) {
									holder.tv_salaryRange
											.setText(TextUtil
													.integerFormatToK(itemBean
															.getSalaryMin())
													+ itemBean
															.getSalaryUnitName());
								} else {
									holder.tv_salaryRange.setText(TextUtil
											.integerFormatToK(itemBean
													.getSalaryMin())
											+ "-"
											+ TextUtil.integerFormatToK(itemBean
													.getSalaryMax())
											+ itemBean.getSalaryUnitName());
								}
							}
						} else {
							if (itemBean.getSalaryMin() == 0
									|| itemBean.getSalaryMax() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								if (itemBean.getSalaryMin() == itemBean
										.getSalaryMax()) {
									holder.tv_salaryRange
											.setText(TextUtil
													.integerFormatToK(itemBean
															.getSalaryMin())
													+ itemBean
															.getSalaryUnitName());
								} else {
									holder.tv_salaryRange.setText(TextUtil
											.integerFormatToK(itemBean
													.getSalaryMin())
											+ "-"
											+ TextUtil.integerFormatToK(itemBean
													.getSalaryMax())
											+ itemBean.getSalaryUnitName());
								}
							}
						}
					} else {
						if (itemBean.getInfoType() == 10) {
							if (itemBean.getSalaryMin() == 0
									|| itemBean.getSalaryMax() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								if (itemBean.getSalaryMin() == itemBean
										.getSalaryMax()) {
									holder.tv_salaryRange.setText(TextUtil
											.integerFormatToK(itemBean
													.getSalaryMin())
											+ "元/月");
								} else {
									holder.tv_salaryRange.setText(TextUtil
											.integerFormatToK(itemBean
													.getSalaryMin())
											+ "-"
											+ TextUtil.integerFormatToK(itemBean
													.getSalaryMax()) + "元/月");
								}
							}
						} else {
							if (itemBean.getSalaryMin() == 0
									|| itemBean.getSalaryMax() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								if (itemBean.getSalaryMin() == itemBean
										.getSalaryMax()) {
									holder.tv_salaryRange.setText(TextUtil
											.integerFormatToK(itemBean
													.getSalaryMin())
											+ "元/月");
								} else {
									holder.tv_salaryRange.setText(TextUtil
											.integerFormatToK(itemBean
													.getSalaryMin())
											+ "-"
											+ TextUtil.integerFormatToK(itemBean
													.getSalaryMax()) + "元/月");
								}
							}
						}
					}
				} else {
					// In the minimum-only branch (salaryMax of 1 or less), a zero minimum shows
					// 面议. infoType 10 formats it with integerFormatToK; other types use
					// numberFormatToKW and add a plus sign before the unit. An empty unit name
					// again falls back to 元/月.
					if (!TextUtils.isEmpty(itemBean.getSalaryUnitName())) {
						if (itemBean.getInfoType() == 10) {
							if (itemBean.getSalaryMin() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								holder.tv_salaryRange
										.setText(TextUtil
												.integerFormatToK(itemBean
														.getSalaryMin())
												+ itemBean.getSalaryUnitName());
							}
						} else {
							if (itemBean.getSalaryMin() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								holder.tv_salaryRange.setText(TextUtil
										.numberFormatToKW(itemBean
												.getSalaryMin())
										+ "+" + itemBean.getSalaryUnitName());
							}
						}
					} else {
						if (itemBean.getInfoType() == 10) {
							if (itemBean.getSalaryMin() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								holder.tv_salaryRange.setText(TextUtil
										.integerFormatToK(itemBean
												.getSalaryMin()) + "元/月");
							}
						} else {
							if (itemBean.getSalaryMin() == 0) {
								holder.tv_salaryRange.setText("面议");
							} else {
								holder.tv_salaryRange.setText(TextUtil
										.numberFormatToKW(itemBean
												.getSalaryMin()) + "+元/月");
							}
						}
					}
				}
			}
			// 文字长度大于8则字体变12
			if (holder.tv_salaryRange.getText() != null
					&& !"".equals(holder.tv_salaryRange.getText().toString()
							.trim())) {
				// The size is reset both ways because a recycled row keeps the size set for its
				// previous item. Empty text skips the reset and keeps whatever size the view has.
				// For example, 800元/天 has 6 characters, so it gets 14.
				if (holder.tv_salaryRange.getText().toString().trim().length() > 8) {
					holder.tv_salaryRange.setTextSize(12);
				} else {
					holder.tv_salaryRange.setTextSize(14);
				}
			}

			/** 设置工作经验 */

			if (itemBean.getInfoType() == 1) {
				// infoType sets both the icon above the text and what is shown: 1 gives minimum
				// years of experience, 2 gives internship days, 10 gives the salary settlement
				// name. Any other type leaves the text and icon as they were.
				holder.tv_workExperience.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.icon_workexp_switch, 0, 0);
				// 是0年或者9999，则显示不限，否则显示真实数字年
				if (itemBean.getWorkedYearMin() == 0
						|| itemBean.getWorkedYearMin() == 9999) {
					holder.tv_workExperience.setText("工作经验不限");
				} else {
					if (TextUtil.isEmpty("" + itemBean.getWorkedYearMin())) {
						holder.tv_workExperience.setText("—");
					} else {
						holder.tv_workExperience.setText(itemBean
								.getWorkedYearMin() + "年工作经验");
					}
				}
			} else if (itemBean.getInfoType() == 2) {
				// 实习时间
				holder.tv_workExperience
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_time_switch, 0, 0);
				// A zero day count shows a dash instead of a number of days.
				if (TextUtil.isEmpty("" + itemBean.getInternshipDays())
						|| itemBean.getInternshipDays() == 0) {
					holder.tv_workExperience.setText("—");
				} else {
					holder.tv_workExperience.setText(itemBean
							.getInternshipDays() + "天");
				}
			} else if (itemBean.getInfoType() == 10) {
				holder.tv_workExperience.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.icon_wallet_switch, 0, 0);
				if (itemBean.getSalarySettlingName() == null
						|| "".equals(itemBean.getSalarySettlingName().trim())) {
					holder.tv_workExperience.setText("—");
				} else {
					holder.tv_workExperience.setText(itemBean
							.getSalarySettlingName());
				}
			}

			/** 设置工作地 */

			if (itemBean.getCityName() == null
					|| "".equals(itemBean.getCityName().trim())) {
				holder.tv_workplace.setText("—");
			} else {
				holder.tv_workplace.setText(itemBean.getCityName());
			}

			// 职位特色
			String keywords[];
			// A null keyword string gives no tags; otherwise the string is split on commas, so
			// "a,b" becomes two tags with ids 0 and 1. Under String.split, an empty string gives
			// one tag with an empty title, and trailing empty entries are dropped.
			if (itemBean.getKeywords() == null) {
				keywords = new String[0];
			} else {
				keywords = itemBean.getKeywords().split(",");
			}

			// A new tag list is built on every bind and replaces the row's tags, so a recycled row
			// never keeps the last item's keywords.
			List<Tag> mTags = new ArrayList<Tag>();
			if (keywords == null) {
				keywords = new String[0];
			}
			for (int i = 0; i < keywords.length; i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(true);// 默认选中高亮显示
				tag.setTitle(keywords[i]);
				mTags.add(tag);
			}
			holder.tagListView.setTags(mTags);

			// The listener is replaced on every bind so that it refers to the current item. A
			// corpId of 0 makes the tap do nothing; otherwise it logs an analytics event named by
			// the Switch_company string, then starts CompanyIndexUI with the id as a long extra
			// under corpId.
			holder.iv_logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemBean.getCorpId() != 0) {
						MobclickAgent.onEvent(mContext, mContext.getResources()
								.getString(R.string.Switch_company));
						Intent intent = new Intent(mContext,
								CompanyIndexUI.class);
						intent.putExtra("corpId",
								Long.parseLong("" + itemBean.getCorpId()));
						mContext.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

}
