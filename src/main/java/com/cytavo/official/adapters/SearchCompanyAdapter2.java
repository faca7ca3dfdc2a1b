/*
 * Shows company search results with name, logo, a detail line and a check mark that follows each
 * Corp's isSelected flag. Rows are recycled through a CompanyViewHolder stored in the view tag.
 * The held list is the caller's own, so selection changes made to it appear on the next redraw.
 * The last row shows view_divider, and every other row shows view_divider_has_margin.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchCompanyResponseBean.Corp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 公司搜索结果适配器
 * 
 */
public class SearchCompanyAdapter2 extends BaseAdapter {
  // 视图加载器
  private LayoutInflater inflater;
  // 上下文
  private Context context;
  // 数据对象
  private List<Corp> corps;
  // 搜索关键字
  private String keyword;

  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  public SearchCompanyAdapter2(Context context, List<Corp> corps) {
    this.context = context;
    this.corps = corps;
    inflater = LayoutInflater.from(context);

    imageLoader = ImageLoader.getInstance();
    // Only an empty logo URL gets the placeholder. Images are cached in memory and on disk and
    // scaled with EXACTLY.
    displayOptions =
        new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
  }

  /**
   * 设置搜索关键字
   */
  public void setKeyword(String keyword) {
    this.keyword = keyword;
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
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    CompanyViewHolder holder = null;

    View view = null;
    // Fetched before the recycle check, since both branches bind the same item.
    Corp company = corps.get(position);

    if (convertView == null) {
      holder = new CompanyViewHolder();
      view = inflater.inflate(R.layout.item_zhida_search_result_company, null);

      holder.nameView = (TextView) view.findViewById(R.id.tv_company_name);
      holder.logoView = (ImageView) view.findViewById(R.id.iv_company_logo);
      holder.detailView = (TextView) view.findViewById(R.id.tv_company_detail);
      holder.selectedView = (ImageView) view.findViewById(R.id.iv_selected);
      holder.marginDividerView = view.findViewById(R.id.view_divider_has_margin);
      holder.dividerView = view.findViewById(R.id.view_divider);

      view.setTag(holder);
    } else {
      view = convertView;
      holder = (CompanyViewHolder) view.getTag();
    }

    // 设置公司名称
    holder.nameView.setText(company.corpName);

    // 显示Logo
    imageLoader.displayImage(company.corpLogo, holder.logoView, displayOptions);

    // 设置公司详情
    if (company.cities != null && company.cities.size() > 0) {
      holder.detailView.setText(company.qualityName + " | " + company.cities.get(0) + " | "
          + company.qualityName);
    } else {
      holder.detailView.setText(company.qualityName + " | " + company.qualityName);
    }

    // 设置选中状态
    if (corps.get(position).isSelected) {
      holder.selectedView.setImageResource(R.drawable.btn_list_s);
    } else {
      holder.selectedView.setImageResource(R.drawable.btn_list_uns);
    }

    // Exactly one of the two dividers is visible: with 5 results, position 4 gets view_divider and
    // positions 0 to 3 get the margin divider.
    if (position == corps.size() - 1) {
      holder.dividerView.setVisibility(View.VISIBLE);
      holder.marginDividerView.setVisibility(View.GONE);
    } else {
      holder.marginDividerView.setVisibility(View.VISIBLE);
      holder.dividerView.setVisibility(View.GONE);
    }

    return view;
  }

  static class CompanyViewHolder {

    TextView nameView;
    ImageView logoView;
    TextView detailView;
    ImageView selectedView;
    View marginDividerView;
    View dividerView;
  }
}
