/*
 * Binds a list of company records to rows that show a logo, the name with an optional VIP icon, a
 * rating bar, a one-line info summary, count labels, a follow button, a category image and a
 * follower count. getView reads each record straight from the list passed to the constructor.
 * Tapping the follow button posts a follow-state request. On a zero response code, the record's
 * followed flag is flipped in place, an event with the company id and the new state goes to the
 * default EventBus, and the adapter refreshes so the button redraws.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCorpRequestBean;
import com.cytavo.official.bean.SearchCompanyResponseBean;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 企业列表的数据适配器
 *
 * 
 */
public class HotCorpAdapter extends AbstractListAdapter {

	/**
	 * Backing rows, held by reference rather than copied; getCount, getItem and getView all read
	 * this same list.
	 */
	private List<SearchCompanyResponseBean.Corp> corps;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;
	private int clickedPosition;

	public HotCorpAdapter(Context context, List<SearchCompanyResponseBean.Corp> corps) {
		super(context);
		this.context = context;

		this.corps = corps;
		imageLoader = ImageLoader.getInstance();
		// While an image loads, and when the logo URI is empty, the no-logo drawable is shown;
		// images are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return corps.size();
	}

	@Override
	public Object getItem(int position) {
		return corps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered. Every widget below is set
		// again on each call, so a reused row shows the current record.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_recruit_company_listview_item, parent,
					false);
		}

		ImageView corpLogo = (ImageView) ViewUtils.findCachedView(convertView, R.id.corpLogo);
		TextView corpName = (TextView) ViewUtils.findCachedView(convertView, R.id.company_name);
		TextView companyInfo = (TextView) ViewUtils.findCachedView(convertView, R.id.company_info);
		LabelsView itemLabels = (LabelsView) ViewUtils.findCachedView(convertView, R.id.item_labels);
		TextView intrestedCorp = (TextView) ViewUtils.findCachedView(convertView, R.id.bt_interist);

		RatingBar ratingBar = (RatingBar) ViewUtils.findCachedView(convertView, R.id.my_rating_bar);
		ImageView imageView = (ImageView) ViewUtils.findCachedView(convertView, R.id.strategy_horizontal);
		LinearLayout interestLayout = (LinearLayout) ViewUtils.findCachedView(convertView, R.id.interest_layout);
		TextView interestNumber = (TextView) ViewUtils.findCachedView(convertView, R.id.interest_number);
		TextView interestName = (TextView) ViewUtils.findCachedView(convertView, R.id.interest_name);
		View itemDevider = ViewUtils.findCachedView(convertView, R.id.item_devider);

		// Declared final so the click listener below can capture this exact record and change its
		// followed flag.
		final SearchCompanyResponseBean.Corp corp = corps.get(position);

		imageLoader.displayImage(corp.corpLogo, corpLogo, displayOptions);

		if (!TextUtils.isEmpty(corp.corpName)) {
			corpName.setText(corp.corpName);
			if (corp.isVip) {
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set here from its minimum size. The else branch clears the icon left on a
				// recycled row.
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_vip01);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

				corpName.setCompoundDrawablePadding(4);
				corpName.setCompoundDrawables(null, null, drawable, null);
			} else {
				corpName.setCompoundDrawables(null, null, null, null);
			}
		}

		// The score is used as a percentage. The maximum is 100 and the value is truncated, so
		// 87.6 gives progress 87; zero or a negative score resets progress to 0.
		if (corp.scorePersent > 0.0) {
			ratingBar.setMax(100);
			ratingBar.setProgress((int) corp.scorePersent);
		} else {
			ratingBar.setProgress(0);
		}

        /* 拼接企业信息 */
		StringBuilder sb = new StringBuilder();

		// The info line is made of industry, city and quality, joined by "|". A list with more
		// than one entry collapses to a fixed label; a list with exactly one entry shows that
		// entry.
		List<String> positionIndustries = corp.positionIndustryNames;
		if (positionIndustries != null && !positionIndustries.isEmpty()) {
			sb.append(
					corp.positionIndustryNames.size() > 1 ?
							"多个行业" : corp.positionIndustryNames.get(0)
			);
		}

		List<String> cities = corp.cityNames;
		if (cities != null && !cities.isEmpty()) {
			String city = corp.cityNames.size() > 1 ? "多个地区" : corp.cityNames.get(0);
			// The separator is added even when no industry was written, so the text can begin with
			// "|".
			sb.append("|").append(city);
		}

		if (!TextUtils.isEmpty(corp.qualityName)) {
			sb.append("|").append(corp.qualityName);
		}
        /* 拼接企业信息结束 */
		if (!TextUtils.isEmpty(sb.toString())) {

			SpannableString msp = new SpannableString(sb.toString());
			int i = 0;
			// Each "|" is located by adding up the segment lengths. For "ab|cd|e", split gives
			// [ab, cd, e]: j=0 moves i to 2 and colours 2..3, then i becomes 3; j=1 moves i to 5
			// and colours 5..6. A leading "|" gives an empty first segment, so position 0 is
			// coloured.
			String[] arr = sb.toString().split("\\|");

			for (int j = 0; j < arr.length - 1; j++) {
				i = i + arr[j].length();
				msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ebebeb")), i, i + 1,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				i++;
			}

			// The info view is hidden when no segment was added at all.
			companyInfo.setVisibility(View.VISIBLE);
			companyInfo.setText(msp);
		} else {
			companyInfo.setVisibility(View.GONE);
		}

		setLabels(itemLabels, corp);

		intrestedCorp.setVisibility(View.VISIBLE);

		// The button text and colours follow the record's current followed state.
		if (corp.isFollowed) {
			// 已关注
			intrestedCorp.setText("已关注");
			intrestedCorp.setTextColor(Color.parseColor("#FFBBBBBB"));
			intrestedCorp.setBackgroundResource(R.drawable.btn_gray);
		} else {
			// 关注
			intrestedCorp.setText("关注");
			intrestedCorp.setTextColor(Color.parseColor("#FFFFAA47"));
			intrestedCorp.setBackgroundResource(R.drawable.btn3_origan);
		}

		intrestedCorp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedPosition = position;
				AttentionCorpRequestBean requestBean = new AttentionCorpRequestBean();
				// Type 1 is sent when the company is already followed and type 0 when it is not.
				requestBean.corpIds = String.valueOf(corp.corpId);
				if (corp.isFollowed) {
					requestBean.type = 1;
				} else {
					requestBean.type = 0;
				}
				RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.ATTENTION_CORP, requestBean,
						BaseResponse.class, null, context,

						new ResponseHandler<BaseResponse>() {

							@Override
							public void onFailed(String error) {
								super.onFailed(error);
							}

							@Override
							public void onSuccess(BaseResponse response) {
								// Only response code 0 changes local state. Any other code, or a
								// failure, leaves isFollowed and the button as they were.
								if (response.code == 0) {
									corp.isFollowed = !corp.isFollowed;
									CompanyIntrestedEvent companyIntrestedEvent = new CompanyIntrestedEvent();
									companyIntrestedEvent.company_id = corp.corpId;
									companyIntrestedEvent.flag = corp.isFollowed;
									EventBus.getDefault().post(companyIntrestedEvent);
									// Rebinding all rows redraws this button from the flipped
									// flag.
									notifyDataSetChanged();
								}
								super.onSuccess(response);
							}
						});
			}
		});

		// Value 0 hides the image, while 1 and 2 each pick their own horizontal drawable.
		if (corp.stgdeptype == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			if (corp.stgdeptype == 1) {
				imageView.setImageResource(R.drawable.strategy_horizontal);
			}
			if (corp.stgdeptype == 2) {
				imageView.setImageResource(R.drawable.deep_horizontal);
			}
		}

		// 关注人数
		if (corp.followerCnt > 0) {
			// The follower block is shown only for a positive count, with the count rendered as
			// plain digits.
			interestLayout.setVisibility(View.VISIBLE);
			String interestNum = String.valueOf(corp.followerCnt);
			interestNumber.setText(interestNum);

			interestName.setVisibility(View.VISIBLE);
		} else {
			interestLayout.setVisibility(View.GONE);
		}

		// The divider is hidden on the last row only.
		if (position == corps.size() - 1) {
			itemDevider.setVisibility(View.GONE);
		} else {
			itemDevider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Builds up to three labels in a fixed order: comments, interview experiences, then open jobs.
	 * Each is added only when its count is positive, for example a count of 5 gives its label
	 * followed by "(5)". The view is hidden when none was added.
	 */
	private void setLabels(LabelsView labelsView, SearchCompanyResponseBean.Corp corp) {
		boolean flag = false;
		ArrayList<String> labels = new ArrayList<String>();
		if (corp.corpCommentCnt > 0) {
			flag = true;
			String s = "点评(" + corp.corpCommentCnt + ")";
			labels.add(s);
		}

		if (corp.interviewExpCnt > 0) {
			flag = true;
			String s = "面经(" + corp.interviewExpCnt + ")";
			labels.add(s);
		}

		if (corp.jobCnt > 0) {
			flag = true;
			String s = "在招职位(" + corp.jobCnt + ")";
			labels.add(s);
		}

		if (flag) {
			labelsView.setVisibility(View.VISIBLE);
		} else {
			labelsView.setVisibility(View.GONE);
		}

		// The list is passed even when it is empty, so the labels view always receives this row's
		// set.
		labelsView.setArrayListString(labels);
	}

}
