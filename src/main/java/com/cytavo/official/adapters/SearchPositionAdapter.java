/*
 * Binds job search results to rows. Each row shows company logo, job name, company name (a VIP
 * variant for VIP results), salary, a left promotion tag, up to two small right-hand tag icons,
 * and a summary line of cities, experience and degree. The class extends IdNameLookupAdapter and
 * passes the context to it. The results list lives here; setPositions replaces it and addPositions
 * grows it, and both notify the list. getView reuses tagged holders through a shared holder field
 * and hides the divider under the last row.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 职位搜索adapter
 */
public class SearchPositionAdapter extends IdNameLookupAdapter {

    private List<SearchPositionBean> positions; // 数据源
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call; it holds the holder of the row currently being bound, not
     * a per-row value.
     */
    SearchPositionViewHolder holder;

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    // 初始化adapter,设置请求图片的统一样式以及上下文自然就不用我说了

    private Context context;

    public SearchPositionAdapter(Context context, List<SearchPositionBean> positions) {
        super(context);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.positions = positions;
        this.imageLoader = ImageLoader.getInstance();
        // These options show the placeholder while loading and for an empty URL, and cache on disk
        // but not in memory.
        this.displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.bg_no_logo)
        .showImageForEmptyUri(R.drawable.bg_no_logo)
        .cacheOnDisc().cacheOnDisc()
        .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * 获取列表之后加载更多
     * 
     * @param positions
     */
    public void addPositions(List<SearchPositionBean> positions) {
        // Appends in place, so the current list must be non-null and modifiable.
        this.positions.addAll(positions);
        notifyDataSetChanged();
    }

    /**
     * 重新设置数据源
     * 
     * @param positions
     */
    public void setPositions(List<SearchPositionBean> positions) {
        // Stores the caller's list itself, so later changes to that list show up here after the
        // next refresh.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list or a null entry makes getView return no view.
        if (positions == null) {
            return null;
        }
        SearchPositionBean position2 = positions.get(position);
        if (position2 == null) {
            return null;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_postion_item, parent, false);
            holder = new SearchPositionViewHolder();
            // -----设置ID------------start
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tagLabel = (ImageView) convertView.findViewById(R.id.tag_label);
            holder.tagIcon1 = (ImageView) convertView.findViewById(R.id.iv_tag_01);
            holder.tagIcon2 = (ImageView) convertView.findViewById(R.id.iv_tag_02);
            holder.corpName = (TextView) convertView.findViewById(R.id.corpName);
            holder.corpNameVip = (TextView) convertView.findViewById(R.id.corpNameVip);
            holder.salary = (TextView) convertView.findViewById(R.id.salary);
            holder.otherText = (TextView) convertView.findViewById(R.id.otherText);
            holder.divider = convertView.findViewById(R.id.item_devider);
            holder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
            // end

            // 有可能是在listview中，因此可以根据item缓存
            convertView.setTag(holder);
        } else {
            holder = (SearchPositionViewHolder) convertView.getTag();
        }
        
        imageLoader.displayImage(position2.getCorpLogo(), holder.corpLogo, displayOptions);

        if (!TextUtils.isEmpty(position2.getName())) {
            holder.name.setText(String.valueOf(position2.getName()).trim());
        } else {
            holder.name.setText("");
        }

        holder.name.requestLayout();

        if (!TextUtils.isEmpty(position2.getCorpName())) {
            holder.corpName.setText(String.valueOf(position2.getCorpName()).trim());
            holder.corpNameVip.setText(String.valueOf(position2.getCorpName()).trim());
        } else {
            holder.corpName.setText("");
            holder.corpNameVip.setText("");
        }

        //新标签显示
        holder.tagLabel.setVisibility(View.GONE);
        // The label is hidden first, so an unknown tagType leaves it hidden. Types 1, 2 and 3 each
        // set an image and show it; for example, tagType 2 shows the top icon.
        switch (position2.tagType) {
        case 1:
        	holder.tagLabel.setImageResource(R.drawable.promote_label);
        	holder.tagLabel.setVisibility(View.VISIBLE);
        	break;
        case 2:
        	holder.tagLabel.setImageResource(R.drawable.icon_top);
        	holder.tagLabel.setVisibility(View.VISIBLE);
        	break;
        case 3:
        	holder.tagLabel.setImageResource(R.drawable.icon_hot_2);
        	holder.tagLabel.setVisibility(View.VISIBLE);
        	break;
        case 0:
        	holder.tagLabel.setVisibility(View.GONE);
        	break;
        }
        
        //右侧标签1,2
        List<Integer> tagTypes = position2.tagTypes;
        // Only the first two tagTypes entries are used, each mapped through tagIconFor; with a
        // single entry the second icon is hidden. Example: [3, 2] shows the small hot icon, then
        // the small top icon.
        if (tagTypes != null && tagTypes.size() > 0) {
        	holder.tagIcon1.setVisibility(View.VISIBLE);
        	int icon1Int = position2.tagTypes.get(0);
        	holder.tagIcon1.setImageResource(tagIconFor(icon1Int));
        	
        	if (position2.tagTypes.size() > 1) {
        		holder.tagIcon2.setVisibility(View.VISIBLE);
        		holder.tagIcon2.setImageResource(tagIconFor(position2.tagTypes.get(1)));
        	}else {
        		holder.tagIcon2.setVisibility(View.GONE);
        	}
        	
        }else {
        	holder.tagIcon1.setVisibility(View.GONE);
        	holder.tagIcon2.setVisibility(View.GONE);
        }
        
        // VIP results show the VIP company view and remove the plain one with GONE, and the
        // reverse for others.
        if (position2.isVip()) {
            holder.corpNameVip.setVisibility(View.VISIBLE);
            holder.corpName.setVisibility(View.GONE);
        } else {
            holder.corpName.setVisibility(View.VISIBLE);
            holder.corpNameVip.setVisibility(View.GONE);
        }

        // The last row hides its bottom divider; with 5 results, position 4 has none. The size
        // check always passes here, since an entry was already read from the list.
        if (positions != null && positions.size() > 0) {
            if (position == this.positions.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(position2.getSalary())) {
            holder.salary.setText(String.valueOf(position2.getSalary()).trim());
        } else {
            holder.salary.setText("");
        }

        // Builds the summary line from cities joined by commas, then " | experience" and " |
        // degree" when they are present. Example: cities {"A","B"}, experience "1-3" and degree
        // "BA" give "A,B | 1-3 | BA". With no cities, the line starts with " | ".
        StringBuilder buffer = new StringBuilder();
        String[] cities = position2.getJobCities();
        if (cities != null && cities.length > 0) {
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < cities.length; i++) {
                if ((cities.length - 1) == i) {
                    sBuilder.append(cities[i]);
                } else {
                    sBuilder.append(cities[i] + ",");
                }
            }

            buffer.append(sBuilder.toString().trim());
        }

        if (!TextUtils.isEmpty(position2.getExperience())) {
            buffer.append(" | " + String.valueOf(position2.getExperience()).trim());
        } else {
            buffer.append("");
        }
        if (!TextUtils.isEmpty(position2.getDegree())) {
            buffer.append(" | " + String.valueOf(position2.getDegree()).trim());
        } else {
            buffer.append("");
        }

        if (!TextUtils.isEmpty(buffer.toString())) {
            holder.otherText.setText(buffer.toString());
        } else {
            holder.otherText.setText("");
        }

        return convertView;

    }

    /**
     * True only when source is exactly "0"; a null source throws NullPointerException.
     */
    boolean isZero(String source) {
        boolean result = false;

        if (source.equals("0")) {
            result = true;
        }

        return result;
    }

    /**
     * Maps a right-hand tag type to a small icon resource: 2 and 3 have icons, while 0, 1 and any
     * other value return 0.
     */
    int tagIconFor(int type) {
    	int res = 0;
    	switch (type) {
    	case 0: 
    		break;
    	case 1:
    		break;
    	case 2:
    		res = R.drawable.icon_top_little;
    		break;
    	case 3:
    		res = R.drawable.icon_hot_2_little;
    		break;
    	}
    	return res;
    }
    
    /**
     * Compares lengths before and after removing every occurrence of aim. Example: "hello" with
     * aim "l" goes from 5 to 3, so it returns false.
     */
    boolean doesNotContain(String source, String aim) {
        boolean result = source.length() == source.replace(aim, "").length();
        return result;
    }

    /**
     * Child views of one result row, cached in the row's tag so recycled rows skip the lookups.
     */
    class SearchPositionViewHolder {
        TextView name;// 职位名

        ImageView tagLabel;// 标签
        
        ImageView tagIcon1;		// 右侧标签icon
        ImageView tagIcon2;
        
        TextView corpName;// 公司名字
        
        TextView corpNameVip;// 公司名字

        TextView salary; // 雇主给的薪资

        TextView otherText;
        View divider; // 底部分割线

        ImageView corpLogo; // 公司logo
    }
}
