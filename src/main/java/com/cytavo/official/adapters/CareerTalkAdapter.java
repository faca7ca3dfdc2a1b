/*
 * Binds a list of career-talk beans to list rows, each showing a company logo, a trimmed title, an
 * activity time range, an optional same-city icon and a line with the school and signup count. The
 * constructor keeps the list and builds shared image options. appendItems and setItems change that
 * list and call notifyDataSetChanged, after which getView rebinds rows from it. Rows are recycled
 * through a holder stored as the view's tag, and a holder is only created when no convert view is
 * passed in.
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
import com.cytavo.official.bean.CareerTalkResponseBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CareerTalkAdapter extends IdNameLookupAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    /**
     * Held by reference, so appendItems grows the caller's own list rather than a copy.
     */
    private List<CareerTalkResponseBean> items;
    /**
     * A field rather than a local: each getView call overwrites it with the holder of the row
     * being bound, so outside getView it refers to the last row bound.
     */
    CareerTalkHolder holder;

    public CareerTalkAdapter(Context context, List<CareerTalkResponseBean> items) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        // Both the loading stub and a null or empty logo URI show bg_no_logo; EXACTLY scales the
        // decoded bitmap to the target view's size.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Requires the current list to be modifiable, because addAll on an unmodifiable list throws.
     */
    public void appendItems(List<CareerTalkResponseBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list by reference, so a later appendItems adds into this new list.
     */
    public void setItems(List<CareerTalkResponseBean> items) {
        this.items = items;
        notifyDataSetChanged();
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
    public View getView(int position, View convert, ViewGroup parent) {
        // A null list or a null element yields a null row view here instead of an exception.
        if (items == null) {
            return null;
        }
        CareerTalkResponseBean data = items.get(position);
        if (data == null) {
            return null;
        }
        View contentView;
        if (convert != null) {
            contentView = convert;
            // Recycled views carry their holder as the tag, which was set when they were first
            // inflated below.
            holder = (CareerTalkHolder) contentView.getTag();
        } else {
            contentView = inflater.inflate(R.layout.search_career_item, parent, false);

            holder = new CareerTalkHolder();

            holder.logo = (ImageView) contentView.findViewById(R.id.corpLogo);
            holder.title = (TextView) contentView.findViewById(R.id.title);
            holder.time = (TextView) contentView.findViewById(R.id.time);
            holder.sameCityIcon = (ImageView) contentView.findViewById(R.id.same_city);
            holder.address = (TextView) contentView.findViewById(R.id.address);
            holder.logo = (ImageView) contentView.findViewById(R.id.corpLogo);
            contentView.setTag(holder);
        }
        imageLoader.displayImage(data.getCorpLogo(), holder.logo, imageOptions);
        // The same-city icon appears whenever the label is non-empty; the label's text itself is
        // not shown.
        if (StringUtils.isEmpty(data.getLabel())) {
            holder.sameCityIcon.setVisibility(View.GONE);
        } else {
            holder.sameCityIcon.setVisibility(View.VISIBLE);
        }

        // Empty titles are set to an empty string so a recycled row does not keep the previous
        // title.
        if (!TextUtils.isEmpty(data.getTitie())) {
            holder.title.setText(String.valueOf(data.getTitie()).trim());

        } else {
            holder.title.setText("");
        }

        if (!TextUtils.isEmpty(data.getTime())) {
            holder.time.setText(String.valueOf(data.getTime()).trim());

        } else {
            holder.time.setText("");
        }
        // The time view ends up showing the prefix plus the range built from the begin and end
        // times, replacing any text set just above.
        String time = TimeTools.getDateYearFormatString(data.getBeginTime(), data.getEndTime());
        holder.time.setText("活动时间:" + time);

        // Example: school name " North Campus " and concern count 12 give "North Campus    12人报名";
        // with no school name only "12人报名" is shown.
        StringBuffer locationLine = new StringBuffer();
        if (!TextUtils.isEmpty(data.getSchoolName())) {
            locationLine.append(data.getSchoolName().trim());
        }
        if (!TextUtils.isEmpty(locationLine.toString())) {
            holder.address.setText(locationLine.toString() + "    " + data.getConcernNum() + "人报名");
        } else {
            holder.address.setText(data.getConcernNum() + "人报名");
        }
        return contentView;
    }

    /**
     * Returns true when sub does not occur in raw, because removing every occurrence leaves the
     * length unchanged, e.g. raw "abc" and sub "x" give 3 == 3. A null raw throws.
     */
    boolean isAbsent(String raw, String sub) {
        return raw.length() == (raw.replace(sub, "").length());
    }

    /**
     * True only for the exact string "0"; " 0" or "00" give false, and a null raw throws.
     */
    boolean isZeroString(String raw) {
        if (raw.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    class CareerTalkHolder {
        ImageView logo;
        TextView title;
        TextView time;
        ImageView sameCityIcon;
        TextView address;
    }

}
