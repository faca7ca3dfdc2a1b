/*
 * Renders a list of followed-company updates, one row per CorpDynamicListResponseBean, and chooses
 * one of five row layouts from the bean's type field. getView reuses or inflates a row through
 * newItemView and fills the shared header: logo, company name, VIP name, update time and dividers.
 * It then hands the row's ll_container to the bind method for that type. Each bind method fills a
 * fixed number of child slots from index 3 onward and hides the slots that have no data. Clicks on
 * the header or on a slot start the matching detail screen through the stored Context.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Campus;
import com.cytavo.official.bean.GetCorpDynamicResponseBean.Jobs;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.DissListCommentsUI;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 关注动态 Adapter
 */
public class CorpDynamicAdapter extends BaseAdapter {
	/**
	 * Values of CorpDynamicListResponseBean.type; getItemViewType and the switch in getView branch
	 * on these.
	 */
	public static final int TYPE_JOB = 1;
	public static final int TYPE_SCHEDULE = 2;
	public static final int TYPE_DISCUSS = 3;
	public static final int TYPE_INTERVIEW = 4;
	public static final int TYPE_REVIEW = 5;
	/**
	 * View-type indices that getItemViewType returns. They must stay inside
	 * 0..getViewTypeCount()-1, so TYPE_JOB (1) maps to 0, TYPE_SCHEDULE (2) to 1, TYPE_DISCUSS (3)
	 * to 2, TYPE_INTERVIEW (4) to 3 and TYPE_REVIEW (5) to 4.
	 */
	private final int typeProject = 1;
	private final int typePosition = 0;
	private final int typeDiscussion = 2;
	private final int typeInterview = 3;
	private final int typeComment = 4;

	private Context context;
	/**
	 * Held by reference, not copied. getCount and getItem allow null, but getView and
	 * getItemViewType index it directly.
	 */
	private ArrayList<CorpDynamicListResponseBean> corpDynamics;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions logoOptions;

	public CorpDynamicAdapter(Context context,
			ArrayList<CorpDynamicListResponseBean> corpDynamics) {
		super();
		this.context = context;
		this.corpDynamics = corpDynamics;
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading and for an empty URI, so displayImage("") in the
		// anonymous branches ends up on that placeholder. Images are cached in memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// Same caching as avatars, with the no-logo background as the placeholder for company
		// logos.
		logoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 绑定讨论数据
	 */
	private void bindDiscussions(final CorpDynamicListResponseBean bean,
			LinearLayout ll) {
		// A null list is treated as empty, so both slots below are hidden.
		ArrayList<ListTopicsBean> data = bean.discuss;
		if (data == null) {
			data = new ArrayList<ListTopicsBean>();
		}
		// Two topic slots, children 3 and 4 of ll. Example: one topic shows child 3 and sets child
		// 4 to GONE.
		for (int i = 0; i < 2; i++) {
			if (i < data.size()) {
				ListTopicsBean item = data.get(i);
				View itemView = ll.getChildAt(i + 3);

				// 长初始化时为了保证convertView设置listener
				itemView.setTag(item);
				// The listener reads the topic from the view's tag rather than from item. It is
				// replaced on every bind, so a recycled row always opens its current topic.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ListTopicsBean info = (ListTopicsBean) arg0.getTag();
						if (info != null) {
							// Copies the row's corp id, name and logo into the topic before it is
							// serialized under "infor2" for DissListCommentsUI.
							info.setCorpId(bean.corpId);
							info.setCompanyName(bean.corpName);
							info.setLogoUrl(bean.logoUrl);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("infor2", info);
							intent.putExtras(bundle);
							intent.setClass(context, DissListCommentsUI.class);
							context.startActivity(intent);
						}
					}
				});

				// 初始化View
				CircleImageView ivUserAvatar = (CircleImageView) itemView
						.findViewById(R.id.iv_user_avatar);
				TextView tvUsername = (TextView) itemView
						.findViewById(R.id.tv_username);
				TextView tvDiscussionCount = (TextView) itemView
						.findViewById(R.id.tv_discussion_count);
				TextView tvDiscussionTitle = (TextView) itemView
						.findViewById(R.id.tv_discussion_title);
				TextView tvDiscussionDetail = (TextView) itemView
						.findViewById(R.id.tv_discussion_detail);

				// 绑定数据
				switch (item.getIsAnonymous()) {
				// isAnonymous 0 hides the author and loads an empty URI, which shows the default
				// avatar, with the time from getFormatTime. Value 1 shows the author name and
				// avatar, with the date from getDate. Other values leave both views unchanged.
				case 0:
					imageLoader.displayImage("", ivUserAvatar, avatarOptions);
					tvUsername.setText("匿名用户  " + "发布于"
							+ DateUtil.getFormatTime(item.getCreateTimeInMain()));
					break;
				case 1:
					tvUsername.setText(item.getAuthorName() + " " + "发布于"
							+ DateUtil.getDate(item.getCreateTimeInMain()));
					imageLoader.displayImage(item.getAuthorAvatar(),
							ivUserAvatar, avatarOptions);
					break;
				default:
					break;
				}
				tvDiscussionCount.setText(String.valueOf(item.getCommentCount()));
				tvDiscussionTitle.setText(item.getTitle());
				tvDiscussionDetail.setText(item.getContents());

				// Forced back to VISIBLE because a recycled convertView may have this slot hidden
				// by an earlier row with fewer items.
				itemView.setVisibility(View.VISIBLE);
			} else {
				// Slots with no data are removed from layout with GONE, so they take no space.
				View itemView = ll.getChildAt(i + 3);
				itemView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绑定招聘数据
	 */
	private void bindJobs(CorpDynamicListResponseBean bean, LinearLayout ll) {
		// A null job list is treated as empty, so all four slots are hidden.
		ArrayList<Jobs> data = bean.jobs;
		if (data == null) {
			data = new ArrayList<Jobs>();
		}
		// Jobs use four slots, children 3 to 6 of ll. The other bind methods use two.
		for (int i = 0; i < 4; i++) {
			if (i < data.size()) {
				Jobs item = data.get(i);
				View itemView = ll.getChildAt(i + 3);

				// 长初始化时为了保证convertView设置listener
				itemView.setTag(item);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Jobs info = (Jobs) arg0.getTag();
						if (info != null) {
							Intent intent = new Intent(context,
									GoudaJobInfoUI.class);
							// Only the job id goes to GoudaJobInfoUI under "jid".
							intent.putExtra("jid", info.jid);
							context.startActivity(intent);
						}
					}
				});

				// 初始化View
				TextView tvPositionName = (TextView) itemView
						.findViewById(R.id.tv_position_name);
				TextView tvSalary = (TextView) itemView
						.findViewById(R.id.tv_salary);

				// 绑定数据
				tvPositionName.setText(item.name);
				// The salary text comes from formatSalary, which handles fixed, negotiable, ranged
				// and open-ended salaries.
				tvSalary.setText(formatSalary(item));
				itemView.setVisibility(View.VISIBLE);
			} else {
				View itemView = ll.getChildAt(i + 3);
				itemView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绑定面经数据
	 */
	private void bindInterviews(final CorpDynamicListResponseBean bean,
			LinearLayout ll) {
		ArrayList<MianJinListBean> data = bean.quiz;
		if (data == null) {
			data = new ArrayList<MianJinListBean>();
		}
		// Two interview slots, children 3 and 4, bound and hidden the same way as discussions.
		for (int i = 0; i < 2; i++) {
			if (i < data.size()) {
				final MianJinListBean item = data.get(i);
				View itemView = ll.getChildAt(i + 3);

				// 长初始化时为了保证convertView设置listener
				itemView.setTag(item);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MianJinListBean info = (MianJinListBean) arg0.getTag();
						if (info != null) {
							// Corp fields are written onto the list item, but only the interview
							// id below goes into the Intent.
							info.setCorpId(bean.corpId);
							info.setCompanyName(bean.corpName);
							info.setLogoUrl(bean.logoUrl);
							Intent intent = new Intent(context,
									MianJinDetailUI.class);
							intent.putExtra("INTENT_KEY_QUIZ_ID",
									info.getInterviewExpId());
							context.startActivity(intent);
						}
					}
				});

				// 初始化View
				CircleImageView ivUserAvatar = (CircleImageView) itemView
						.findViewById(R.id.iv_user_avatar);
				TextView tvUsername = (TextView) itemView
						.findViewById(R.id.tv_username);
				TextView tvDiscussionCount = (TextView) itemView
						.findViewById(R.id.tv_discussion_count);
				TextView tvInterview = (TextView) itemView
						.findViewById(R.id.tv_interview);
				TextView tvSummary1 = (TextView) itemView
						.findViewById(R.id.tv_summary1);
				TextView tvSummary2 = (TextView) itemView
						.findViewById(R.id.tv_summary2);
				TextView tvSummary3 = (TextView) itemView
						.findViewById(R.id.tv_summary3);
				View divider1 = itemView.findViewById(R.id.view_divider1);
				View divider2 = itemView.findViewById(R.id.view_divider2);
				TextView tvInterviewDetail = (TextView) itemView
						.findViewById(R.id.tv_discussion_detail);

				// 绑定数据
				if (item.getIsAnonymous() == 0) {
					// Anonymous posts get a fixed label and the default avatar through the empty
					// URI.
					tvUsername.setText("匿名用户");
					imageLoader.displayImage("", ivUserAvatar, avatarOptions);
				} else {
					tvUsername.setText(item.getAuthorName());
					imageLoader.displayImage(item.getAuthorAvatar(),
							ivUserAvatar, avatarOptions);
				}

				String result = null;
				// Maps the result code to text: 0 means no offer, 1 an offer declined and 2 an
				// offer accepted.
				switch (item.getInterviewResult()) {
				case 0:
					result = "未获得工作";
					break;
				case 1:
					result = "得到工作未接受";
					break;
				case 2:
					result = "得到工作并接受";
					break;
				}
				// Example: 3 rounds with result 2 gives "共面试3轮,得到工作并接受".
				tvInterview.setText("共面试" + item.getInterviewCount() + "轮,"
						+ result);

				// Each summary divider is shown only when its field is present. The city field
				// controls divider2 the same way.
				if (!StringUtils.isEmpty(item.getPositionName())) {
					tvSummary1.setText(item.getPositionName());
					divider1.setVisibility(View.VISIBLE);
				} else {
					divider1.setVisibility(View.GONE);
				}

				if (!StringUtils.isEmpty(item.getCityName())) {
					tvSummary2.setText(item.getCityName());

					divider2.setVisibility(View.VISIBLE);
				} else {
					divider2.setVisibility(View.GONE);
				}

				String createTime = DateUtil.getDate(item.getCreateTimeInMain());
				// Sets the date only when getDate returns non-empty text.
				if (!StringUtils.isEmpty(createTime)) {
					tvSummary3.setText(createTime);
				}
				tvDiscussionCount.setText(item.getCommentCount() + "");
				tvInterviewDetail.setText(item.getContents());
				itemView.setVisibility(View.VISIBLE);
			} else {
				View itemView = ll.getChildAt(i + 3);
				itemView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绑定点评数据
	 */
	private void bindReviews(final CorpDynamicListResponseBean bean,
			LinearLayout ll) {
		ArrayList<DianPingBean> data = bean.review;
		if (data == null) {
			data = new ArrayList<DianPingBean>();
		}
		// Two review slots, children 3 and 4. A null list hides both.
		for (int i = 0; i < 2; i++) {
			if (i < data.size()) {
				final DianPingBean item = data.get(i);
				View itemView = ll.getChildAt(i + 3);

				// 长初始化时为了保证convertView设置listener
				itemView.setTag(item);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						DianPingBean info = (DianPingBean) arg0.getTag();
						if (info != null) {
							info.setCorpId(bean.corpId);
							info.setCompanyName(bean.corpName);
							info.setLogoUrl(bean.logoUrl);
							Intent intent = new Intent(context,
									DianPinDetailUI.class);
							// DianPinDetailUI receives only the comment id.
							intent.putExtra("INTENT_KEY_COMMENT_ID",
									info.getCommentId());
							context.startActivity(intent);
						}
					}
				});

				// 初始化View
				CircleImageView ivUserAvatar = (CircleImageView) itemView
						.findViewById(R.id.iv_user_avatar);
				TextView tvUsername = (TextView) itemView
						.findViewById(R.id.tv_username);
				TextView tvDiscussionCount = (TextView) itemView
						.findViewById(R.id.tv_comment_count);
				TextView tvCommentDetail = (TextView) itemView
						.findViewById(R.id.tv_comment_detail);

				// 绑定数据
				switch (item.getIsAnonymous()) {
				// Case 0 sets only the label. Case 1 also loads the author's avatar.
				case 0:
					tvUsername.setText("匿名用户");
					break;
				case 1:
					tvUsername.setText(item.getAuthorName());
					imageLoader.displayImage(item.getAuthorAvatar(),
							ivUserAvatar, avatarOptions);
					break;
				default:
					break;
				}
				tvDiscussionCount.setText(item.getCommentCount() + "");
				tvCommentDetail.setText(item.getContents());

				itemView.setVisibility(View.VISIBLE);
			} else {
				View itemView = ll.getChildAt(i + 3);
				itemView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as an empty list.
		if (corpDynamics != null) {
			return corpDynamics.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (corpDynamics != null) {
			return corpDynamics.get(position);
		}
		return null;
	}

	/**
	 * The row position doubles as its id, so ids are not stable if the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Translates the bean type into a layout index. Any other value returns -1, which equals
		// AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle such rows.
		int type = corpDynamics.get(position).type;
		if (TYPE_JOB == type) {
			return typePosition;
		} else if (TYPE_SCHEDULE == type) {
			return typeProject;
		} else if (TYPE_DISCUSS == type) {
			return typeDiscussion;
		} else if (TYPE_INTERVIEW == type) {
			return typeInterview;
		} else if (TYPE_REVIEW == type) {
			return typeComment;
		} else {
			return -1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Five matches the five indices 0..4 that getItemViewType can return for known types.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CorpDynamicListResponseBean bean = corpDynamics.get(position);
		// A row is inflated only when the list has nothing to reuse. The list recycles by view
		// type, so a reused view already has the layout for this bean's type.
		if (convertView == null) {
			convertView = newItemView(bean, position, parent);
		}
		// 初始化View
		View topDivider = ViewUtils.findCachedView(convertView, R.id.view_divider_top);
		View bottomDivider = ViewUtils.findCachedView(convertView, R.id.view_divider_bottom);
		View followedDynamic = ViewUtils.findCachedView(convertView, R.id.rl_followed_company_dynamic);
		View dividerToTop = ViewUtils.findCachedView(convertView, R.id.divider_line);
		ImageView logo = (ImageView) ViewUtils.findCachedView(convertView, R.id.iv_company_logo);
		RelativeLayout companyIntro = (RelativeLayout) ViewUtils.findCachedView(convertView, R.id.rl_company);
		TextView companyName = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_company_name);
		TextView companyNameVip = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_company_name_vip);
		TextView dynamicType = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_launch);
		TextView tvLaunchTime = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_launch_time);
		LinearLayout ll = (LinearLayout) ViewUtils.findCachedView(convertView, R.id.ll_container);

		// 设置背景
		convertView.setBackgroundColor(context.getResources().getColor(R.color.cF6F7F8));
		// Both divider strips get the same background color as the row.
		topDivider.setBackgroundColor(context.getResources().getColor(R.color.cF6F7F8));
		bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.cF6F7F8));

		// 控制底部分隔线的显示
		if (position == (getCount() - 1)) {
			// Only the last row shows the bottom divider. With 3 rows, only position 2 shows it.
			bottomDivider.setVisibility(View.VISIBLE);
		} else {
			bottomDivider.setVisibility(View.GONE);
		}

		// 隐藏关注点点评入口
		if (position == 0) {
			// The followed-dynamic entry and its divider appear only above the first row.
			followedDynamic.setVisibility(View.VISIBLE);
			dividerToTop.setVisibility(View.VISIBLE);
		} else {
			followedDynamic.setVisibility(View.GONE);
			dividerToTop.setVisibility(View.GONE);
		}

		// 公司介绍
		imageLoader.displayImage(bean.logoUrl, logo, logoOptions);
		// VIP and regular names use separate TextViews. The unused one is INVISIBLE, not GONE, so
		// it keeps its space in the layout.
		if (bean.isVip) {
			companyNameVip.setText(bean.corpName);
			companyNameVip.setVisibility(View.VISIBLE);
			companyName.setVisibility(View.INVISIBLE);
		} else {
			companyName.setText(bean.corpName);
			companyName.setVisibility(View.VISIBLE);
			companyNameVip.setVisibility(View.INVISIBLE);
		}
		tvLaunchTime.setText(DateUtil.getDate(bean.updateTime));

		// Set again on every bind so the closure captures this row's bean rather than one from a
		// recycled row.
		companyIntro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CompanyIndexUI.class);
				// The corp id is turned into a long through its string form.
				intent.putExtra("corpId",
						Long.parseLong(bean.corpId + ""));
				context.startActivity(intent);
			}
		});

		followedDynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens AttentionUI2 with the index-fragment flag set and index 0.
				Intent i = new Intent(context, AttentionUI2.class);
				i.putExtra("intent_key_attention_int_index_fragment",
						true);
				i.putExtra("mIndex", 0);
				context.startActivity(i);
			}
		});

		// 添加动态内容
		switch (bean.type) {
		// Sets the label for each known type and fills the container slots. An unknown type gets
		// an empty label and its slots are left as they were.
		case TYPE_JOB:
			dynamicType.setText(R.string.corpdynamic_content_job);
			bindJobs(bean, ll);
			break;
		case TYPE_SCHEDULE:
			dynamicType.setText(R.string.corpdynamic_content_schedule);
			bindCampus(bean, ll);
			break;
		case TYPE_DISCUSS:
			dynamicType.setText(R.string.corpdynamic_content_discuss);
			bindDiscussions(bean, ll);
			break;
		case TYPE_INTERVIEW:
			dynamicType.setText(R.string.corpdynamic_content_quiz);
			bindInterviews(bean, ll);
			break;
		case TYPE_REVIEW:
			dynamicType.setText(R.string.corpdynamic_content_review);
			bindReviews(bean, ll);
			break;
		default:
			dynamicType.setText("");
			break;
		}
		return convertView;
	}

	public View newItemView(CorpDynamicListResponseBean bean, int position,
			ViewGroup parent) {
		View item = null;
		// Chooses the layout from the view-type index. Unknown types fall back to the position
		// layout. Inflating with a null root means the parent's layout params are not applied
		// here.
		if (getItemViewType(position) == typePosition) {
			// 添加招聘标签
			item = inflater.inflate(R.layout.corp_dynamic_position_item, null);
		} else if (getItemViewType(position) == typeProject) {
			// 添加校招标签
			item = inflater.inflate(R.layout.corp_dynamic_project_item, null);
		} else if (getItemViewType(position) == typeDiscussion) {
			// 添加讨论Tab
			item = inflater.inflate(R.layout.corp_dynamic_discussion_item,
					null);
		} else if (getItemViewType(position) == typeInterview) {
			// 添加面经Tab
			item = inflater.inflate(R.layout.corp_dynamic_interview_exp_item,
					null);
		} else if (getItemViewType(position) == typeComment) {
			// 添加点评Tab
			item = inflater.inflate(R.layout.corp_dynamic_comment_item, null);
		} else {
			// 未知类型使用默认布局
			item = inflater.inflate(R.layout.corp_dynamic_position_item, null);
		}
		return item;
	}

	private String formatSalary(Jobs bean) {
		// Checked in order: an actual salary first, then the negotiable marker, then a range or an
		// open-ended minimum.
		if (bean.realSalary > 0) {
			// Example: realSalary 800 with unit "元/月" gives "800元/月". Values of 1000 or more go
			// through TextUtil.numberFormatToKW.
			if (bean.realSalary >= 1000) {
				return TextUtil.numberFormatToKW(bean.realSalary)
						+ bean.salaryUnitName;
			} else {
				return String.valueOf(bean.realSalary) + bean.salaryUnitName;
			}
		}
		// With no actual salary, salaryMin 1 is shown as negotiable ("面议").
		if (bean.salaryMin == 1) {
			return "面议";
		}

		// A salaryMax above 1 gives a "min-max" range, otherwise "min+". Both fall back to "元/月"
		// when no unit name is given.
		if (bean.salaryMax > 1) {
			if (!TextUtils.isEmpty(bean.salaryUnitName)) {
				return TextUtil.numberFormatToKW(bean.salaryMin) + "-"
						+ TextUtil.numberFormatToKW(bean.salaryMax)
						+ bean.salaryUnitName;
			} else {
				return TextUtil.numberFormatToKW(bean.salaryMin) + "-"
						+ TextUtil.numberFormatToKW(bean.salaryMax) + "元/月";
			}
		} else {
			if (!TextUtils.isEmpty(bean.salaryUnitName)) {
				return TextUtil.numberFormatToKW(bean.salaryMin) + "+"
						+ bean.salaryUnitName;
			} else {
				return TextUtil.numberFormatToKW(bean.salaryMin) + "+" + "元/月";
			}
		}
	}

	private void bindCampus(CorpDynamicListResponseBean bean, LinearLayout ll) {
		// A null campus list is treated as empty, so both slots are hidden.
		ArrayList<Campus> data = bean.campus;
		if (data == null) {
			data = new ArrayList<Campus>();
		}
		// Two campus slots, children 3 and 4, with unused slots set to GONE.
		for (int i = 0; i < 2; i++) {
			if (i < data.size()) {
				Campus item = data.get(i);
				View itemView = ll.getChildAt(i + 3);
				itemView.setTag(item);

				// 初始化单个Item
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Campus info = (Campus) arg0.getTag();
						if (info != null) {
							Intent intent = new Intent();
							// A non-empty h5Url opens the page in WebViewActivity. Otherwise the
							// project id opens ShoolProDetailUI. Both request a share button.
							if (info.h5Url != null && !"".equals(info.h5Url)) {
								intent.setClass(context, WebViewActivity.class);
								intent.putExtra("url", info.h5Url);
								intent.putExtra("hasShareBtn", true);
							} else {
								intent.putExtra("school_id", info.id);
								intent.setClass(context,
										ShoolProDetailUI.class);
								intent.putExtra("hasShareBtn", true);
							}
							context.startActivity(intent);
						}
					}
				});

				// 长初始化时为了保证convertView设置listener
				itemView.setTag(item);

				// 获取控件
				ImageView iv_project_logo = (ImageView) itemView
						.findViewById(R.id.iv_project_logo);
				TextView tv_project_name = (TextView) itemView
						.findViewById(R.id.tv_project_name);
				TextView tv_project_time = (TextView) itemView
						.findViewById(R.id.tv_project_time);

				TextView tv_project_address = (TextView) itemView
						.findViewById(R.id.tv_project_address);

				// 填充数据
				tv_project_name.setText(item.name);
				// Fills name, start date and place. The logo view is looked up but no image is
				// loaded into it here.
				tv_project_time.setText(DateUtil.getDate(item.startTime));
				tv_project_address.setText(item.place);
				itemView.setVisibility(View.VISIBLE);
			} else {
				View itemView = ll.getChildAt(i + 3);
				itemView.setVisibility(View.GONE);
			}
		}
	}

	private RelativeLayout createDividerView() {
		// Inflates corp_divider without a parent. The cast requires that layout's root to be a
		// RelativeLayout.
		return (RelativeLayout) inflater.inflate(R.layout.corp_divider, null);
	}
}
