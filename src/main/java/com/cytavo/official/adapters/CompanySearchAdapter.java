/*
 * Renders company search results: each row shows a logo loaded through Universal Image Loader, the
 * name in either a VIP or a plain TextView, a one-line summary of industry, location and size, and
 * a set of count labels. Views are fetched through ViewUtils.findCachedView on every bind rather
 * than from a holder, and a layout is inflated only when no recycled view is supplied.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchAdapter extends AbstractListAdapter {

	private Context context;

	private List<SearchCompanyBean> companies;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public CompanySearchAdapter(Context context, List<SearchCompanyBean> companies) {
		super(context);
		this.context = context;
		this.companies = companies;

		this.imageLoader = ImageLoader.getInstance();
		// The bg_no_logo drawable shows while loading and for an empty logo URI; images are cached
		// in memory and on disk and scaled with EXACTLY.
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return companies.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View currentView;

		if (convertView == null) {
			currentView = LayoutInflater.from(context).inflate(R.layout.search_company_item, parent,
					false);

		} else {
			currentView = convertView;
		}

		ImageView companyLogoView = (ImageView) ViewUtils.findCachedView(currentView, R.id.corpLogo);
		TextView companyNameView = (TextView) ViewUtils.findCachedView(currentView, R.id.company_name);
		TextView companyVipNameView = (TextView) ViewUtils.findCachedView(currentView, R.id.company_name_vip);

		TextView companyInfoView = (TextView) ViewUtils.findCachedView(currentView, R.id.company_info);

		LabelsView labelsView = (LabelsView) ViewUtils.findCachedView(currentView, R.id.item_labels);

		SearchCompanyBean bean = companies.get(position);

		imageLoader.displayImage(bean.corpLogo, companyLogoView, displayOptions);

		// Both branches set both visibilities because a recycled row may still show the other name
		// view.
		if (bean.isVip) {
			companyNameView.setVisibility(View.GONE);
			companyVipNameView.setVisibility(View.VISIBLE);
			companyVipNameView.setText(bean.corpName);
		} else {
			companyVipNameView.setVisibility(View.GONE);
			companyNameView.setVisibility(View.VISIBLE);
			companyNameView.setText(bean.corpName);

		}

		String corpIndustry = null;
		// Industry becomes a fixed summary label when there are several names, the single name
		// when there is one, and null when the list is null or empty; cities below follow the same
		// rule, so two cities also give a summary label.
		if (bean.positionIndustryNames != null && !bean.positionIndustryNames.isEmpty()) {
			if (bean.positionIndustryNames.size() > 1) {
				corpIndustry = "多个行业";
			} else {
				corpIndustry = bean.positionIndustryNames.get(0);
			}

		}

		String corpLocation = null;

		if (bean.cityNames != null && !bean.cityNames.isEmpty()) {
			if (bean.cityNames.size() > 1) {
				corpLocation = "多个地区";
			} else {
				corpLocation = bean.cityNames.get(0);
			}

		}

		String corpSize = bean.qualityName;

		companyInfoView.setText(joinNonEmpty(corpIndustry, corpLocation, corpSize));

		bindLabels(labelsView, bean);

		return currentView;

	}

	private void bindLabels(LabelsView labelsView, SearchCompanyBean bean) {
		// Labels follow a fixed order of jobs, comments, interview experiences and topics, each
		// added only when its count is above zero; jobCnt 3 with all other counts 0 gives one
		// label with 3 in brackets, and all-zero counts pass an empty list.
		ArrayList<String> labelSources = new ArrayList<String>();

		if (bean.jobCnt > 0) {
			labelSources.add("职位(" + bean.jobCnt + ")");
		}

		if (bean.corpCommentCnt > 0) {
			labelSources.add("点评(" + bean.corpCommentCnt + ")");
		}

		if (bean.interviewExpCnt > 0) {
			labelSources.add("面经(" + bean.interviewExpCnt + ")");
		}

		if (bean.topicCnt > 0) {
			labelSources.add("讨论区(" + bean.topicCnt + ")");
		}

		labelsView.setArrayListString(labelSources);

	}

}
