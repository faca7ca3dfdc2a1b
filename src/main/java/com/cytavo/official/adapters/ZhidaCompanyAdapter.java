/*
 * Lists companies with a logo, a name and a selected or unselected check icon. Each icon comes
 * from the bean's selected flag. The adapter keeps the caller's list by reference, so changing a
 * bean's flag and then calling notifyDataSetChanged updates the icons. Failed loads and empty logo
 * URIs show a default image, and no placeholder is set for the time while a logo is loading.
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
import com.cytavo.official.bean.AttentionCompanyBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ZhidaCompanyAdapter extends BaseAdapter {
    private Context context;
    private List<AttentionCompanyBean> companies;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public ZhidaCompanyAdapter(Context context, List<AttentionCompanyBean> companies) {
        this.context = context;
        this.companies = companies;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_no_logo)
            .showImageOnFail(R.drawable.bg_no_logo).cacheOnDisk(true).cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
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
        final AttentionCompanyBean bean = companies.get(position);
        ZhidaCompanyViewHolder holder = null;
        if (convertView == null) {
            holder = new ZhidaCompanyViewHolder();
            // The row is inflated with no parent, so its root layout params come from the
            // ListView.
            convertView = inflater.inflate(R.layout.item_zhida_company_list, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_company_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ZhidaCompanyViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(bean.logo11Middle, holder.logoView, displayOptions);
        holder.nameView.setText(bean.corp_name);
        // Both branches set the icon, so a recycled row never keeps the previous row's check
        // state.
        if (bean.selected) {
            holder.selectedView.setImageResource(R.drawable.btn_list_s);
        } else {
            holder.selectedView.setImageResource(R.drawable.btn_list_uns);
        }
        return convertView;
    }

    /**
     * This holder is static, so it keeps no reference to the adapter. Only the views looked up
     * once per inflated row are cached.
     */
    static class ZhidaCompanyViewHolder {
        ImageView logoView;
        TextView nameView;
        ImageView selectedView;
    }
}
