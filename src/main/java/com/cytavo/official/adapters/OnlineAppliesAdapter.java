/*
 * Shows a list of application records. Each row has a company logo, status text, update time, job
 * name and company name. setItems replaces the backing list and addItems appends a page to it, and
 * both notify the list to redraw. getItems returns that same list. getView reuses tagged holders,
 * first resets colors and the read icon to their defaults, then uses the item's flags to choose
 * between the plain and VIP company views and between the normal and talent job name views.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.OnlineAppliesItem;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 已发职位Adapter
 */
public class OnlineAppliesAdapter extends BaseAdapter {

    /**
     * setItems replaces this reference, addItems grows the list in place, and getItems exposes it
     * directly.
     */
    private ArrayList<OnlineAppliesItem> items;

    private LayoutInflater inflater;

    private DisplayImageOptions displayOptions;

    private Context context;

    public OnlineAppliesAdapter(Context context, ArrayList<OnlineAppliesItem> items) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // The same placeholder covers loading, an empty URL and a failed load.
        this.displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.bg_no_logo)
        .showImageForEmptyUri(R.drawable.bg_no_logo)
        .showImageOnFail(R.drawable.bg_no_logo)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
    }

    /**
     * 分页加载的时候，给adapter添加数据
     * 
     * @param items
     */
    public void addItems(ArrayList<OnlineAppliesItem> items) {
        // Both the current list and the argument must be non-null, or addAll throws
        // NullPointerException.
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 重新设置数据源，adapter刷新
     * 
     * @param items
     */
    public void setItems(ArrayList<OnlineAppliesItem> items) {
        // The old list is cleared before the reference changes, so anyone still holding it, such
        // as a caller of getItems, sees it empty. If the same list object is passed back in, it
        // ends up empty too.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        this.notifyDataSetChanged();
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
        if (items == null) {
            return null;
        }
        OnlineAppliesViewHolder olHolder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view; the holder then goes into the
            // tag for reuse.
            convertView = inflater.inflate(R.layout.item_record_layout, parent, false);
            olHolder = new OnlineAppliesViewHolder();
            olHolder.logo = (ImageView) convertView.findViewById(R.id.logoUrl);
            olHolder.readIcon = (ImageView) convertView.findViewById(R.id.isRead);
            olHolder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            olHolder.vipCompanyName = (TextView) convertView.findViewById(R.id.companyName_vip);
            olHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            olHolder.jobName = (TextView) convertView.findViewById(R.id.nameLayout);
            olHolder.typeText = (TextView) convertView.findViewById(R.id.type_text);
            olHolder.talentJobName = (TextView) convertView.findViewById(R.id.nameLayout_rencaiku);
            convertView.setTag(olHolder);
        } else {
            olHolder = (OnlineAppliesViewHolder) convertView.getTag();
        }
        OnlineAppliesItem item = items.get(position);

        ImageLoader.getInstance().displayImage(item.logoUrl, olHolder.logo,
                displayOptions);

        // 初始化默认状态
        olHolder.typeText.setBackgroundResource(R.drawable.icon_green);
        // Colors are reset on every bind because the holder may come from a recycled row that was
        // styled differently.
        olHolder.typeText.setTextColor(Color.parseColor("#00c97b"));
        olHolder.jobName.setTextColor(Color.BLACK);
        olHolder.talentJobName.setTextColor(Color.BLACK);
        olHolder.companyName.setTextColor(Color.parseColor("#999999"));
        olHolder.vipCompanyName.setTextColor(Color.parseColor("#999999"));

        olHolder.typeText.setText(StringUtils.isEmpty(item.statusDesc) ? "" : item.statusDesc);
        olHolder.readIcon.setVisibility(View.GONE);
        // Formats updateTime through TimeTools.getMMSSString; items.get(position) is the same
        // object as item.
        olHolder.startTime.setText(TimeTools.getMMSSString(items.get(position).updateTime));
        if (StringUtils.isEmpty(item.corpName)) {
            // 获取不到公司名时显示“其他”
            olHolder.companyName.setText(context.getString(R.string.other));
            olHolder.vipCompanyName.setText(context.getString(R.string.other));
        } else {
            olHolder.companyName.setText(item.corpName);
            olHolder.vipCompanyName.setText(item.corpName);
        }
        // The normal job name shows in both branches. Only isTalent 1 also shows the talent name
        // view; otherwise that view is INVISIBLE and keeps its layout space.
        if (item.isTalent == 1) {
            olHolder.jobName.setVisibility(View.VISIBLE);
            olHolder.talentJobName.setVisibility(View.VISIBLE);
        } else {
            olHolder.jobName.setVisibility(View.VISIBLE);
            olHolder.talentJobName.setVisibility(View.INVISIBLE);
        }
        // The VIP and plain company name views swap places; the hidden one is INVISIBLE, so the
        // row height stays the same.
        if (item.isVip) {
            olHolder.vipCompanyName.setVisibility(View.VISIBLE);
            olHolder.companyName.setVisibility(View.INVISIBLE);
        } else {
            olHolder.companyName.setVisibility(View.VISIBLE);
            olHolder.vipCompanyName.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isEmpty(item.jobName)) {
            // 获取不到职位名时显示“其他”
            olHolder.jobName.setText(context.getString(R.string.other));
            olHolder.talentJobName.setText(context.getString(R.string.other));
        } else {
            olHolder.jobName.setText(item.jobName);
            olHolder.talentJobName.setText(item.jobName);
        }
        return convertView;
    }

    /**
     * Child views of one record row, cached in the row's tag.
     */
    class OnlineAppliesViewHolder {
        ImageView logo;
        ImageView readIcon;

        TextView companyName;
        TextView vipCompanyName;
        TextView startTime;

        TextView jobName;

        // 状态
        TextView typeText;

        TextView talentJobName;

    }

    public ArrayList<OnlineAppliesItem> getItems() {
        return this.items;
    }
    
    /**
     * True when aim does not occur in source, because removing every occurrence leaves the length
     * unchanged. Example: source "abc" with aim "x" gives 3 == 3, true; with aim "b" it gives 3 vs
     * 2, false.
     */
    boolean doesNotContain(String source, String aim) {
        boolean result = source.length() == source.replace(aim, "").length();
        return result;
    }

}
