/*
 * Fills a company search result list. Each row shows the logo, the name with a VIP icon, an info
 * line, a rating, count labels, a depth badge and follower numbers. The info line joins industry,
 * city and quality with "|" and tints each separator light gray. The follow button posts a follow
 * or unfollow request to the attention endpoint. When the response has code 0, the row's company
 * flips its followed flag and its follower count rises by one or falls by one, never below 0, and
 * then the whole list rebinds.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCorpRequestBean;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyAdapter extends BaseAdapter {
	private Context context;
	private List<SearchCompanyBean> companies;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Holds the row of the most recent follow tap. The request's success callback reads it to find
	 * which company to update.
	 */
	private int clickedPosition;

	public SearchCompanyAdapter(Context context,
			List<SearchCompanyBean> companies) {
		this.context = context;
		this.companies = companies;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();

	}

	@Override
	public int getCount() {
		return companies == null ? 0 : companies.size();
	}

	@Override
	public Object getItem(int position) {

		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Returning null happens only when there is no data, and getCount is 0 then, so the list
		// does not request rows.
		if (companies == null || companies.size() <= 0)
			return null;

		final SearchCompanyBean company = companies.get(position);
		SearchCompanyViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hot_recruit_company_listview_item, parent, false);
			holder = new SearchCompanyViewHolder();
			holder.strategyIcon = (ImageView) convertView
					.findViewById(R.id.strategy_horizontal);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.company_name);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.my_rating_bar);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.company_info);
			holder.labelsView = (LabelsView) convertView
					.findViewById(R.id.item_labels);
			holder.interestLayout = (LinearLayout) convertView
					.findViewById(R.id.interest_layout);

			holder.interestNumber = (TextView) convertView
					.findViewById(R.id.interest_number);
			holder.interestName = (TextView) convertView
					.findViewById(R.id.interest_name);
            holder.dividerView=convertView.findViewById(R.id.item_devider);
             holder.tagIcon=(ImageView)convertView.findViewById(R.id.tag_label);
			holder.followButton = (TextView) convertView
					.findViewById(R.id.bt_interist);
			convertView.setTag(holder);
		} else {
			holder = (SearchCompanyViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(company.corpLogo, holder.logoView,
				displayOptions);
		// An empty name leaves the name view and its VIP drawable untouched.
		if (!TextUtils.isEmpty(company.getCorpName())) {
			holder.nameView.setText(company.getCorpName());
			if (company.isVip) {					
				Drawable drawable=context.getResources().getDrawable(R.drawable.icon_vip01);
				// setCompoundDrawables draws nothing without bounds, so they are set to the
				// drawable's minimum size, with a 4 px gap from the text.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());	
		        holder.nameView.setCompoundDrawablePadding (4);
				holder.nameView.setCompoundDrawables(null,null,drawable,null);
			} else {
				holder.nameView.setCompoundDrawables(null,null,null,null);
			}
		}
		StringBuilder sb = new StringBuilder();
		if (company.positionIndustryNames != null
				&& !company.positionIndustryNames.isEmpty()) {
			// More than one industry collapses into the single phrase "多个行业".
			sb.append(company.positionIndustryNames.size() > 1 ? "多个行业"
					: company.positionIndustryNames.get(0));
		}
		if (company.cityNames != null && !company.cityNames.isEmpty()) {
			String cityname = "";
			cityname = company.cityNames.size() > 1 ? "多个地区"
					: company.cityNames.get(0);
			// The city is always preceded by "|", so with no industry the text starts with it. For
			// example, city "X" alone gives "|X".
			sb.append("|").append(cityname);
		}
		if (!TextUtils.isEmpty(company.qualityName)) {
			sb.append("|").append(company.qualityName);
		}
		if (!TextUtils.isEmpty(sb.toString())) {
			SpannableString strSpan = new SpannableString(sb.toString());
			// Splitting on "|" gives the offsets of the separators. For "IT|Beijing|Private" the
			// parts have lengths 2, 7 and 7, so the loop tints index 2 and then index 10. For "|X"
			// the first part is empty, so index 0 is tinted.
			String[] deviders = sb.toString().split("\\|");
			int start = 0;

			for (int i = 0; i < deviders.length - 1; i++) {
				start = start + deviders[i].length();
				ForegroundColorSpan span = new ForegroundColorSpan(
						Color.parseColor("#ebebeb"));
				strSpan.setSpan(span, start, start + 1,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				// This skips past the tinted separator so that the next part's length is added
				// from the right offset.
				start++;
			}
			holder.infoView.setVisibility(View.VISIBLE);
			holder.infoView.setText(strSpan);
		} else {
			holder.infoView.setVisibility(View.GONE);
		}
		if (company.isSpread==1) {
			holder.tagIcon.setVisibility(View.VISIBLE);
		}else{
			holder.tagIcon.setVisibility(View.GONE);
		}

		// The score is a fraction mapped to progress out of 100, so 0.85 gives a progress of 85.
		// Zero or a negative score clears the bar.
		if (company.scorePersent > 0) {
			holder.ratingBar.setMax(100);
			holder.ratingBar.setProgress((int) (company.scorePersent * 100));
		} else {
			holder.ratingBar.setProgress(0);
		}
		bindLabels(holder.labelsView, company);
		// 深度公司标识
		if (company.stgdeptype == 0) {
			holder.strategyIcon.setVisibility(View.GONE);
		} else {
			holder.strategyIcon.setVisibility(View.VISIBLE);
			// A value of 1 or 2 selects which badge image shows.
			if (company.stgdeptype == 1) {
				holder.strategyIcon.setImageResource(R.drawable.strategy_horizontal);
			}
			if (company.stgdeptype == 2) {
				holder.strategyIcon.setImageResource(R.drawable.deep_horizontal);
			}
		}
		if (company.isFollowed) {
			holder.followButton.setText("已关注");
			holder.followButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			holder.followButton.setBackgroundResource(R.drawable.btn_gray);
		} else {
			holder.followButton.setText("关注");
			holder.followButton.setTextColor(Color.parseColor("#FFFFAA47"));
			holder.followButton.setBackgroundResource(R.drawable.btn3_origan);
		}
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedPosition=position;
				AttentionCorpRequestBean attentionCorpBean = new AttentionCorpRequestBean();
				// The id is sent as a string. Type 1 asks to unfollow an already-followed company,
				// and type 0 asks to follow.
				attentionCorpBean.corpIds=company.corpId+"";
				if (company.isFollowed) {
					attentionCorpBean.type=1;
				}else{
					attentionCorpBean.type=0;
				}
				RequestManager.getInstance().post(
						ApiUrls.BASE_URL+ApiUrls.ATTENTION_CORP, attentionCorpBean,
						BaseResponse.class, null, context,
						new ResponseHandler<BaseResponse>() {

							@Override
							public void onFailed(String errorMsg) {
								super.onFailed(errorMsg);
							}

							@Override
							public void onSuccess(BaseResponse result) {
								// Code 0 counts as success. Any other code leaves the row
								// unchanged, but the base handler still runs below.
								if (0 == result.code) {
									companies.get(clickedPosition).isFollowed = companies
											.get(clickedPosition).isFollowed ? false
											: true;
									if (companies.get(clickedPosition).isFollowed) {
										companies.get(clickedPosition)
												.setFollowerCnt(
														companies
																.get(clickedPosition)
																.getFollowerCnt() + 1);
									} else {
										// An unfollow subtracts 1 but clamps at 0, so a count of 1
										// becomes 0 and a count of 0 stays 0.
										companies
												.get(clickedPosition)
												.setFollowerCnt(
														companies
																.get(clickedPosition)
																.getFollowerCnt() - 1 > 0 ? companies
																.get(clickedPosition)
																.getFollowerCnt() - 1
																: 0);
									}
									// A rebind redraws the button text, colors and follower count
									// from the updated bean.
									notifyDataSetChanged();
								}
								super.onSuccess(result);
							}

						});

			}
		});

		// The follower block is hidden entirely when nobody follows the company.
		if (company.followerCnt > 0) {
			holder.interestLayout.setVisibility(View.VISIBLE);

			holder.interestNumber
					.setText(String.valueOf(company.followerCnt));
			holder.interestName.setVisibility(View.VISIBLE);
		} else {
			holder.interestLayout.setVisibility(View.GONE);
		}
        // The divider is hidden only on the last row, so no line sits below the final item.
        if(position==companies.size()-1){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	/**
	 * Adds a label for each of the comment, interview and job counts that is above 0, in that
	 * order. The view is hidden when there are none, but the list, even if empty, is always handed
	 * to it.
	 */
	private void bindLabels(LabelsView labelsView, SearchCompanyBean bean) {
		boolean isShow = false;
		ArrayList<String> tabNames = new ArrayList<String>();
		if (bean.corpCommentCnt > 0) {
			tabNames.add("点评(" + bean.corpCommentCnt + ")");
			isShow = true;
		}
		if (bean.interviewExpCnt > 0) {
			tabNames.add("面经(" + bean.interviewExpCnt + ")");
			isShow = true;
		}

		if (bean.jobCnt > 0) {
			tabNames.add("在招职位(" + bean.jobCnt + ")");
			isShow = true;
		}

		if (isShow) {
			labelsView.setVisibility(View.VISIBLE);
		} else {
			labelsView.setVisibility(View.GONE);
		}
		labelsView.setArrayListString(tabNames);
	}

	class SearchCompanyViewHolder {
		public ImageView logoView;
		public TextView nameView;
		public RatingBar ratingBar;
		public TextView infoView;
		LabelsView labelsView;
		public TextView followButton;
		public ImageView strategyIcon;
		public LinearLayout interestLayout;
		public TextView interestNumber;
		public TextView interestName;
		public View dividerView;
		public ImageView tagIcon;
	}
}
