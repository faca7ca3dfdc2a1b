/*
 * Turns a list of job responses into two kinds of card view, picked by each item's cardType. Type
 * 0 is a job card: it shows the company logo, position and company name, a salary string, a
 * type-dependent detail line, the city and keyword tags, and its logo opens the company page. Type
 * 1 is a fixed special card: its button opens the subscribed-chances screen, and its close icon
 * posts an event to the default EventBus. Each card keeps a holder of its child views in the view
 * tag, so recycled views skip the lookups. setData swaps in a new list and asks the host to
 * redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.eventbus.ChanceSpecialCardCloseEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片式职位列表
 */
public class GoudaJobAdapter extends BaseCardAdapter {

	/**
	 * Each type-0 bind reassigns this field, so it always holds the most recently bound job card's
	 * holder and not a holder for any particular position.
	 */
	JobCardHolder jobHolder;

	private Context context;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	/**
	 * Shared by every logo load: bg_no_logo shows while loading and when the URL is empty, and
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions;

	List<BaseResponse> items;

	public GoudaJobAdapter(Context context, List<BaseResponse> jobs) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept by reference, so later edits to it appear on the next redraw.
		this.items = jobs;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every item must be a GoudaJobResponseBean, or this cast throws. cardType 0 picks the job
		// card and 1 the special card; any other value binds nothing and returns convertView as
		// passed in.
		return ((GoudaJobResponseBean) items.get(position)).cardType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialCardHolder mSpeHolder = null;

		if (items == null) {
			return null;
		}

		final GoudaJobResponseBean job = (GoudaJobResponseBean) items
				.get(position);

		// The holder cast from getTag in each branch assumes a recycled view was built for the
		// same card type.
		switch (getItemViewType(position)) {
		case 1:
			if (convertView == null) {
				mSpeHolder = new SpecialCardHolder();
				convertView = inflater.inflate(R.layout.gouda_item_2, parent,
						false);
				mSpeHolder.emptyButton = (TextView) convertView
						.findViewById(R.id.tv_empty_btn_01);
				mSpeHolder.sendIcon = (ImageView) convertView
						.findViewById(R.id.ivSend);
				mSpeHolder.ignoreIcon = (ImageView) convertView
						.findViewById(R.id.ivIgnore);
				mSpeHolder.closeIcon = (ImageView) convertView
						.findViewById(R.id.iv_close);
				convertView.setTag(mSpeHolder);
			} else {
				mSpeHolder = (SpecialCardHolder) convertView.getTag();
			}
			// The send and ignore icons are set invisible on every bind, so they keep their space
			// in the layout but never show on the special card.
			mSpeHolder.sendIcon.setVisibility(View.INVISIBLE);
			mSpeHolder.ignoreIcon.setVisibility(View.INVISIBLE);

			mSpeHolder.emptyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, SubscribedChancesActivity.class);
					intent.putExtra("from_chance", true);
					context.startActivity(intent);
				}
			});

			mSpeHolder.closeIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The close icon does not remove the card here; whoever subscribes to
					// ChanceSpecialCardCloseEvent must act on it.
					EventBus.getDefault().post(
							new ChanceSpecialCardCloseEvent());
				}
			});
			break;
		case 0:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gouda_item_1, parent,
						false);
				jobHolder = new JobCardHolder();
				jobHolder.logo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				jobHolder.positionName = (TextView) convertView
						.findViewById(R.id.tv_positionName);
				jobHolder.companyName = (TextView) convertView
						.findViewById(R.id.tv_companyName);
				jobHolder.companyNameVip = (TextView) convertView
						.findViewById(R.id.tv_companyName_vip);
				jobHolder.salaryRange = (TextView) convertView
						.findViewById(R.id.tv_salaryRange);
				jobHolder.workExperience = (TextView) convertView
						.findViewById(R.id.tv_workExperience);
				jobHolder.workplace = (TextView) convertView
						.findViewById(R.id.tv_workplace);
				jobHolder.tagView = (TagListView) convertView
						.findViewById(R.id.tagview);
				((ImageView) convertView.findViewById(R.id.ivSend))
						.setImageResource(R.drawable.slide_switch_deliver);
				// The ivSend image is set only when the view is inflated, because it does not
				// depend on the job.
				convertView.setTag(jobHolder);
			} else {
				jobHolder = (JobCardHolder) convertView.getTag();
			}

			// 公司LOGO
			imageLoader.displayImage(job.getLogoUrl(), jobHolder.logo, imageOptions);
			// 职位名
			jobHolder.positionName.setText(job.getName());

			// 公司名
			if (job.getCorpCard() != null && job.getCorpCard().isB2C()) {
				// A B2C corp card shows the name in the VIP text view; the other view is made
				// INVISIBLE rather than GONE, so both keep their layout space.
				jobHolder.companyNameVip.setText(job.getCompanyName());
				jobHolder.companyNameVip.setVisibility(View.VISIBLE);
				jobHolder.companyName.setVisibility(View.INVISIBLE);
			} else {
				jobHolder.companyName.setText(job.getCompanyName());
				jobHolder.companyName.setVisibility(View.VISIBLE);
				jobHolder.companyNameVip.setVisibility(View.INVISIBLE);
			}

			// 薪水
			if (job.getRealSalary() > 0) {
				if (job.getRealSalary() >= 1000) {
					if (job.getInfoType() == 10) {
						if (job.getRealSalary() == 0) {
							jobHolder.salaryRange.setText("面议");
						} else {
							jobHolder.salaryRange.setText(TextUtil
									.numberFormatToKW(job.getRealSalary())
									+ job.getSalaryUnitName());
						}
					} else {
						if (job.getRealSalary() == 0) {
							jobHolder.salaryRange.setText("面议");
						} else {
							jobHolder.salaryRange.setText(TextUtil
									.numberFormatToKW((long) job.getRealSalary())
									+ job.getSalaryUnitName());
						}
					}
				} else {
					if (job.getRealSalary() == 0) {
						jobHolder.salaryRange.setText("面议");
					} else {
						// Below 1000 the real salary is concatenated as it is, followed by the
						// unit name, with no KW formatting.
						jobHolder.salaryRange.setText(job.getRealSalary()
								+ job.getSalaryUnitName());
					}
				}
			} else {
				// A salaryMin of 1 means negotiable ("面议"), whatever salaryMax holds.
				if (job.getSalaryMin() == 1) {
					jobHolder.salaryRange.setText("面议");
				} else {
					// A max above 1 gives a range; otherwise only the minimum is shown.
					if (job.getSalaryMax() > 1) {
						// With no unit name, "元/月" is used as the unit.
						if (TextUtils.isEmpty(job.getSalaryUnitName())) {
							if (job.getInfoType() == 10) {
								// If either bound is 0, "面议" is shown instead of a range.
								if (job.getSalaryMin() == 0
										|| job.getSalaryMax() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									// Equal bounds collapse to one value; for example, min and max
									// both 10000 give numberFormatToKW(10000) + "元/月".
									if (job.getSalaryMin() == job
											.getSalaryMax()) {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ "元/月");
									} else {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ "-"
												+ TextUtil
														.numberFormatToKW(job.getSalaryMax())
												+ "元/月");
									}
								}
							} else {
								if (job.getSalaryMin() == 0
										|| job.getSalaryMax() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									if (job.getSalaryMin() == job
											.getSalaryMax()) {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ "元/月");
									} else {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ "-"
												+ TextUtil
														.numberFormatToKW(job.getSalaryMax())
												+ "元/月");
									}
								}
							}
						} else {
							if (job.getInfoType() == 10) {
								if (job.getSalaryMin() == 0
										|| job.getSalaryMax() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									if (job.getSalaryMin() == job
											.getSalaryMax()) {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ job.getSalaryUnitName());
									} else {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ "-"
												+ TextUtil
														.numberFormatToKW(job.getSalaryMax())
												+ job.getSalaryUnitName());
									}
								}
							} else {
								if (job.getSalaryMin() == 0
										|| job.getSalaryMax() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									if (job.getSalaryMin() == job
											.getSalaryMax()) {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ job.getSalaryUnitName());
									} else {
										jobHolder.salaryRange.setText(TextUtil
												.numberFormatToKW(job.getSalaryMin())
												+ "-"
												+ TextUtil
														.numberFormatToKW(job.getSalaryMax())
												+ job.getSalaryUnitName());
									}
								}
							}
						}
					} else {
						// With no usable maximum, info types other than 10 mark the minimum as
						// open-ended with "+". For example, min 5000 gives numberFormatToKW(5000)
						// + "+元/月"; info type 10 shows the minimum without "+".
						if (TextUtils.isEmpty(job.getSalaryUnitName())) {
							if (job.getInfoType() == 10) {
								if (job.getSalaryMin() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									jobHolder.salaryRange.setText(TextUtil
											.numberFormatToKW(job.getSalaryMin())
											+ "元/月");
								}
							} else {
								if (job.getSalaryMin() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									jobHolder.salaryRange.setText(TextUtil
											.numberFormatToKW(job.getSalaryMin())
											+ "+元/月");
								}
							}
						} else {
							if (job.getInfoType() == 10) {
								if (job.getSalaryMin() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									jobHolder.salaryRange.setText(TextUtil
											.numberFormatToKW(job.getSalaryMin())
											+ job.getSalaryUnitName());
								}
							} else {
								if (job.getSalaryMin() == 0) {
									jobHolder.salaryRange.setText("面议");
								} else {
									jobHolder.salaryRange.setText(TextUtil
											.numberFormatToKW(job.getSalaryMin())
											+ "+"
											+ job.getSalaryUnitName());
								}
							}
						}
					}
				}
			}

			// The font size follows the trimmed length: 9 or more characters get 12sp, and up to 8
			// get 14sp. Empty text leaves whatever size the recycled view last had.
			if (jobHolder.salaryRange.getText() != null) {
				if (!"".equals(jobHolder.salaryRange.getText().toString().trim())) {
					if (jobHolder.salaryRange.getText().toString().trim().length() > 8) {
						jobHolder.salaryRange.setTextSize(12);
					} else {
						jobHolder.salaryRange.setTextSize(14);
					}
				}
			}

			// 工作经验
			if (job.getInfoType() == 1) {
				// infoType 1 shows work experience, 2 internship days and 10 the salary settlement
				// name, each with its own top icon. Other types keep the text and icon from the
				// last binding of a recycled view.
				jobHolder.workExperience.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_workexp_switch, 0, 0);

				// 为0 或 9999默认不限
				if (job.getWorkedYearMin() == 0
						|| job.getWorkedYearMin() == 9999) {
					jobHolder.workExperience.setText("工作经验不限");
				} else {
					if (StringUtils.isEmpty(job.getWorkedYearMin() + "")) {
						jobHolder.workExperience.setText("—");
					} else {
						// For example, a minimum of 3 years shows "3年工作经验".
						jobHolder.workExperience
								.setText(job.getWorkedYearMin() + "年工作经验");
					}
				}
			} else if (job.getInfoType() == 2) {
				jobHolder.workExperience.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_time_switch, 0, 0);
				// Zero internship days shows "—"; 5 shows "5天".
				if (StringUtils.isEmpty(job.getInternshipDays() + "")
						|| job.getInternshipDays() == 0) {
					jobHolder.workExperience.setText("—");
				} else {
					jobHolder.workExperience.setText(job.getInternshipDays() + "天");
				}
			} else if (job.getInfoType() == 10) {
				jobHolder.workExperience.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_wallet_switch, 0, 0);
				// A null or blank settlement name shows "—".
				if (job.getSalarySettlingName() == null
						|| "".equals(job.getSalarySettlingName().trim())) {
					jobHolder.workExperience.setText("—");
				} else {
					jobHolder.workExperience.setText(job.getSalarySettlingName());
				}
			}

			// 城市
			if (job.getCityName() == null
					|| "".equals(job.getCityName().trim())) {
				// Null or blank city shows "—".
				jobHolder.workplace.setText("—");
			} else {
				jobHolder.workplace.setText(job.getCityName());
			}

			// 关键字
			String[] keywords;
			// Keywords are comma-separated. String.split drops trailing empty pieces but keeps
			// inner ones, so "a,,b" yields three tags, one of them empty.
			if (job.getKeywords() == null) {
				keywords = new String[] {};
			} else {
				keywords = job.getKeywords().split(",");
			}

			// Each tag's id is its index, and every tag is marked checked.
			List<Tag> tags = new ArrayList<Tag>();
			for (int i = 0; i < keywords.length; i++) {
				Tag t = new Tag();
				t.setId(i);
				t.setChecked(true);
				t.setTitle(keywords[i]);
				tags.add(t);
			}
			// Text colour and background are set before setTags on every bind, so the new tags are
			// built with this style.
			jobHolder.tagView.setTagViewTextColorRes(context.getResources().getColor(
					R.color.text_content));
			jobHolder.tagView.setTagViewBackgroundRes(R.drawable.bg_tag_switch);

			jobHolder.tagView.setTags(tags);

			// LOGO点击到相应公司主页
			jobHolder.logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A corpId of 0 makes the logo click do nothing. Otherwise the click records
					// the Switch_company event and opens CompanyIndexUI with corpId as a long
					// extra.
					if (job.getCorpId() != 0) {
						EventTracker.onEvent(context, context.getResources().getString(R.string.Switch_company));
						Intent companyIntent = new Intent(context, CompanyIndexUI.class);
						companyIntent.putExtra("corpId", Long.parseLong(job.getCorpId()+""));
						context.startActivity(companyIntent);
					}
				}
			});
			break;
		}

		return convertView;
	}

	@Override
	public void setData(List bases) {
		// A null list is ignored, so the old data stays shown; any other list replaces the items
		// and triggers a redraw.
		if (bases != null) {
			this.items = bases;
			notifyDataSetChanged();
		}

	}

	/**
	 * Caches the job card's child views; as a nested class, its private fields are open to the
	 * adapter.
	 */
	public final static class JobCardHolder {
		private ImageView logo;
		private TextView positionName, companyName, companyNameVip, salaryRange, workExperience, workplace;
		private TagListView tagView;
	}

	/**
	 * Caches the special card's button and icons for reuse.
	 */
	public final static class SpecialCardHolder {
		private TextView emptyButton;
		private ImageView sendIcon, ignoreIcon, closeIcon;
	}
}
