/*
 * Shows campus recruitment results, each row with the company logo, title, company name, date
 * range and cities. Logos load through Universal Image Loader with a no-logo placeholder, and
 * getCount treats a null list as empty.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchCampusResponseBean.Campus;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 搜索结果里的校招项目：公司logo、项目名、公司名、起止日期和城市
 */
public class SearchCampusAdapter extends BaseAdapter {

    private Context context;
    private List<Campus> campuses;
    /**
     * The no-logo image shows while loading and for empty logo addresses, so reused rows do not
     * show an old logo.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo)
            .showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public SearchCampusAdapter(Context context, List<Campus> campuses) {
        this.context = context;
        this.campuses = campuses;
    }

    @Override
    public int getCount() {
        return campuses == null ? 0 : campuses.size();
    }

    @Override
    public Object getItem(int position) {
        return campuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.schoolitem, parent, false);
            // The start-time view is hidden once, at inflation; recycled rows keep it hidden.
            ViewUtils.findCachedView(convertView, R.id.startTime).setVisibility(View.GONE);
        }
        ImageView logoView = ViewUtils.findCachedView(convertView, R.id.logoUrl);
        TextView titleView = ViewUtils.findCachedView(convertView, R.id.nameLayout);
        TextView corpNameView = ViewUtils.findCachedView(convertView, R.id.companyName);
        TextView dateView = ViewUtils.findCachedView(convertView, R.id.fromEndTime);
        TextView placeView = ViewUtils.findCachedView(convertView, R.id.place_tv);

        Campus campus = campuses.get(position);
        ImageLoader.getInstance().displayImage(campus.corpLogo, logoView, displayOptions);
        titleView.setText(campus.title);
        corpNameView.setText(campus.corpName);
        // Start and end dates become one range text through DateUtil.getFormatDate.
        dateView.setText(DateUtil.getFormatDate(campus.startDate, campus.endDate));
        // A null or empty city list shows the pending-location text; otherwise the cities are
        // joined by single spaces, e.g. ["Beijing", "Shanghai"] gives "Beijing Shanghai".
        if (campus.cityNameList == null || campus.cityNameList.isEmpty()) {
            placeView.setText(R.string.locationpending);
        } else {
            placeView.setText(TextUtils.join(" ", campus.cityNameList));
        }
        return convertView;
    }
}
