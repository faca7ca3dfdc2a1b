/*
 * Renders job search results. Each row shows the company logo, job title, company name (with a
 * separate VIP style), salary, a promotion label, up to two small tag icons, and a line joining
 * work cities with the required degree. The list can be replaced with setPositions or extended
 * with addPositions, and both refresh the view. Rows reuse views through a holder kept in each
 * view's tag, and that holder is also kept in a field that each getView call overwrites.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchPositionBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 职位列表适配器
 *
 */
public class SearchPositionAdapter3 extends IdNameLookupAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Shared by reference: addPositions appends into this same list, which is the one passed to
     * the constructor or to the last setPositions call.
     */
    private List<SearchPositionBean> positions;

    private ImageLoader imageLoader;
    private DisplayImageOptions logoOptions;

    public SearchPositionAdapter3(Context context, List<SearchPositionBean> positions) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.positions = positions;

        imageLoader = ImageLoader.getInstance();
        // Empty or failing logo URLs show bg_no_logo. Logos are cached in memory and scaled with
        // ImageScaleType.EXACTLY.
        logoOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_no_logo).showImageOnFail(R.drawable.bg_no_logo)
                .cacheInMemory().cacheInMemory()
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * The argument must not be null, since addAll on a null collection throws.
     */
    public void addPositions(List<SearchPositionBean> addPositions) {
        positions.addAll(addPositions);
        notifyDataSetChanged();
    }

    public void setPositions(List<SearchPositionBean> positions) {
        this.positions = positions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SearchPositionViewHolder {
        TextView nameView;
        TextView corpNameView;
        TextView corpNameVipView;
        TextView salaryView;

        TextView otherTextView;
        ImageView corpLogoView;

        ImageView tagLabelView;

        // 其它icon标识
        ImageView tagIconView1;
        ImageView tagIconView2;

        View dividerView;
    }

    /**
     * Overwritten by every getView call, so it only describes the row being bound at that moment.
     */
    SearchPositionViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null or empty list, or a null entry, makes getView return null instead of a row.
        if (positions == null) {
            return null;
        }
        if (positions.size() == 0) {
            return null;
        }

        // 获取当前对应位置数据对象
        SearchPositionBean position2 = positions.get(position);
        if (position2 == null) {
            return null;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_postion_item, parent, false);
            holder = new SearchPositionViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.corpNameView = (TextView) convertView.findViewById(R.id.corpName);
            holder.corpNameVipView = (TextView) convertView.findViewById(R.id.corpNameVip);
            holder.salaryView = (TextView) convertView.findViewById(R.id.salary);
            holder.otherTextView = (TextView) convertView.findViewById(R.id.otherText);
            holder.corpLogoView = (ImageView) convertView.findViewById(R.id.corpLogo);
            holder.tagLabelView = (ImageView) convertView.findViewById(R.id.tag_label);

            holder.tagIconView1 = (ImageView) convertView.findViewById(R.id.iv_tag_01);
            holder.tagIconView2 = (ImageView) convertView.findViewById(R.id.iv_tag_02);
            holder.dividerView = convertView.findViewById(R.id.item_devider);
            convertView.setTag(holder);
        } else
            holder = (SearchPositionViewHolder) convertView.getTag();

        // 显示logo
        imageLoader.displayImage(position2.getCorpLogo(), holder.corpLogoView,
                logoOptions);
        // 职位名称
        if (!TextUtils.isEmpty(position2.getName()))
            holder.nameView.setText(String.valueOf(position2.getName()).trim());
        else
            holder.nameView.setText("");

        holder.nameView.requestLayout();
        // 公司名称
        if (!TextUtils.isEmpty(position2.getCorpName())) {
            holder.corpNameView.setText(String.valueOf(position2.getCorpName())
                    .trim());

            // The company name is written to both views; the VIP flag below decides which one is
            // visible.
            holder.corpNameVipView.setText(String.valueOf(position2
                    .getCorpName()).trim());
        } else {
            holder.corpNameView.setText("");

            holder.corpNameVipView.setText("");
        }

        if (position2.isVip()) {
            holder.corpNameVipView.setVisibility(View.VISIBLE);
            holder.corpNameView.setVisibility(View.GONE);
        } else {
            holder.corpNameView.setVisibility(View.VISIBLE);
            holder.corpNameVipView.setVisibility(View.GONE);

        }

        // tagType drives the large label: 1 is promoted, 2 is top, 3 is hot, and any other value
        // hides it.
        switch (position2.tagType) {
            case (1):
                holder.tagLabelView.setImageResource(R.drawable.promote_label);
                holder.tagLabelView.setVisibility(View.VISIBLE);
                break;
            case (2):
                //顶
                holder.tagLabelView.setImageResource(R.drawable.icon_top);
                holder.tagLabelView.setVisibility(View.VISIBLE);
                break;
            case (3):
                //爆
                holder.tagLabelView.setImageResource(R.drawable.icon_hot_2);
                holder.tagLabelView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tagLabelView.setVisibility(View.GONE);
                break;
        }

        List<Integer> tagTypes = position2.tagTypes;
        // Only the first two entries of tagTypes are shown; any later entry is ignored. With [2,
        // 3] both icons appear; with [3] only the first does.
        if (tagTypes != null && tagTypes.size() > 0) {
            holder.tagIconView1.setVisibility(View.VISIBLE);
            int id1 = getTagIcon(position2.tagTypes.get(0));
            holder.tagIconView1.setImageResource(id1);
            if (position2.tagTypes.size() > 1) {
                holder.tagIconView2.setVisibility(View.VISIBLE);
                int id2 = getTagIcon(position2.tagTypes.get(1));
                holder.tagIconView2.setImageResource(id2);
            } else {
                holder.tagIconView2.setVisibility(View.GONE);
            }
        } else {
            holder.tagIconView1.setVisibility(View.GONE);
            holder.tagIconView2.setVisibility(View.GONE);
        }


        // 工资
        if (!TextUtils.isEmpty(position2.getSalary())) {
            holder.salaryView.setText(String.valueOf(position2.getSalary())
                    .trim());
        } else {
            holder.salaryView.setText("");
        }
        // The last row hides its divider and earlier rows show it; this is reset on every call for
        // recycled rows.
        if (positions != null && positions.size() > 0) {
            if (position == positions.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        StringBuilder sb = new StringBuilder();
        // getJobCities
        String[] jobCities = position2.getJobCities();
        // Cities are joined with commas and only the whole string is trimmed, so ["Beijing",
        // "Shanghai"] becomes "Beijing,Shanghai".
        if (jobCities != null && jobCities.length > 0) {
            StringBuilder cities = new StringBuilder();
            for (int i = 0; i < jobCities.length; i++) {
                if (jobCities.length - 1 == i) {
                    cities.append(jobCities[i]);
                } else {
                    cities.append(jobCities[i] + ",");
                }
            }
            sb.append(cities.toString().trim());
        }

        // 学历要求
        if (!TextUtils.isEmpty(position2.getDegree())) {
            // The " | " separator is added only when cities were written. This gives
            // "Beijing,Shanghai | Bachelor", or just "Bachelor" when there are no cities.
            if (jobCities != null && jobCities.length > 0) {
                sb.append(" | " + String.valueOf(position2.getDegree()).trim());
            } else {
                sb.append(String.valueOf(position2.getDegree()).trim());
            }

        } else {
            sb.append("");
        }

        // 显示地点，学历要求
        if (!TextUtils.isEmpty(sb.toString())) {
            holder.otherTextView.setText(sb.toString());
        } else {
            holder.otherTextView.setText("");
        }

        return convertView;
    }

    boolean containsSubstring(String fullStr, String subStr) {
        return fullStr.length() == fullStr.replace(subStr, "").length();
    }

    /**
     * True only for the exact string "0"; " 0" or "00" give false, and a null text throws.
     */
    boolean isZero(String text) {
        if (text.equals("0")) return true;
        return false;
    }

    /**
     * Maps tag codes 2 and 3 to their small icons. Any other code returns 0, and
     * setImageResource(0) leaves that icon slot without a drawable.
     */
    int getTagIcon(int tagType) {
        int id = 0;
        switch (tagType) {
            case 2:
                //顶
                id = R.drawable.icon_top_little;
                break;
            case 3:
                //爆
                id = R.drawable.icon_hot_2_little;
                break;
        }
        return id;
    }


}
