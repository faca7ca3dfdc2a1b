/*
 * Feeds a grid of hot-recruiting companies from a list of advertisement content beans. getView
 * inflates or recycles a cell and loads the logo through the shared ImageLoader, using placeholder
 * options built once in the constructor. It then sets the strategy badge and a shortened company
 * name, and attaches a click listener. The click opens either a web page or the company's own
 * page, depending on the bean's redirect flag. The list is held by reference, so changes the owner
 * makes to it appear after notifyDataSetChanged.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 热招企业adapter
 */
public class HotCompanyAdapter extends BaseAdapter {
    private List<HotRecruitCompanyAdvertiseResponseBean.Content> items;
    private Context context;

    private ImageLoader imageLoader;
    /**
     * Built once and reused for every logo: the no-logo drawable shows while loading and when the
     * URL is empty, and images are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    public HotCompanyAdapter(Context context, List<HotRecruitCompanyAdvertiseResponseBean.Content> items) {
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final HotRecruitCompanyAdvertiseResponseBean.Content company = items.get(position);
        HotCompanyViewHolder holder = null;
        // A cell is inflated only when there is none to recycle; otherwise the holder stored as
        // its tag supplies the child views without repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.hot_recruit_company_grid_item, parent, false);
            holder = new HotCompanyViewHolder();

            holder.strategyIcon = (ImageView) convertView.findViewById(R.id.development);
            holder.logoView = (ImageView) convertView.findViewById(R.id.company_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.company_name);

            convertView.setTag(holder);
        } else {
            holder = (HotCompanyViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(company.corpLogo, holder.logoView, displayOptions);
        // 战略图标
        Integer strategIcon = company.stgdeptype;
        // Type 0 hides the badge and any other value shows it, with 1 choosing the strategy
        // drawable and 2 the deep drawable.
        if (strategIcon != null) {
            // 1战略部，2深度部
            if (strategIcon == 0) {
                holder.strategyIcon.setVisibility(View.GONE);
            } else {
                holder.strategyIcon.setVisibility(View.VISIBLE);
                if (company.stgdeptype == 1) {
                    holder.strategyIcon.setImageResource(R.drawable.strategy_company);
                }
                if (company.stgdeptype == 2) {
                    holder.strategyIcon.setImageResource(R.drawable.deep_company);
                }
            }
        }
        //企业名称
        if (!TextUtils.isEmpty(company.corpName)) {
            // Names longer than five characters are cut to their first five plus three dots, so a
            // seven-character name shows five characters followed by "...".
            if (company.corpName.length() > 5) {
                holder.nameView.setText(company.corpName.substring(0, 5)+"...");
            } else {
                holder.nameView.setText(company.corpName);
            }
        }

        // A new listener is set on every bind so that a recycled cell opens the company it now
        // shows, captured through the final company variable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (company != null) {
                    // Flag 0 opens the click URL in WebViewActivity; any other flag opens
                    // CompanyIndexUI. Either branch does nothing when its string is empty.
                    if (company.redirectFlag == 0) {
                        if (!TextUtils.isEmpty(company.clickUrl)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", company.clickUrl);
                            context.startActivity(intent);
                        }
                    } else {
                        if (!TextUtils.isEmpty(company.corp_id)) {
                            Intent intent = new Intent(context, CompanyIndexUI.class);
                            // corp_id must hold a decimal number, because Long.parseLong throws
                            // NumberFormatException otherwise; the id travels as a long extra.
                            intent.putExtra("corpId", Long.parseLong(company.corp_id));
                            intent.putExtra("from","hotCompany");//标记从热招企业过去的
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views of one grid cell and is stored as that cell's tag.
     */
    class HotCompanyViewHolder {
        public ImageView strategyIcon;
        public ImageView logoView;
        public TextView nameView;
    }
}
