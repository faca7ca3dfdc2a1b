/*
 * Binds a list of StrategyBean posts to rows showing a logo, company name, publish time, title,
 * comment count and filtered body text. The list can be replaced with setData or extended with
 * addMore, and both refresh the view; getView reads whichever list is current. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CompanyStrategyAdapter extends BaseAdapter {

    /**
     * Held by reference: addMore appends into the list the caller passed in, and getData returns
     * that same live list.
     */
    private ArrayList<StrategyBean> mData;

    class ViewHolder {
        ImageView logoUrl;

        TextView companyName;

        TextView startTime;

        TextView name;

        TextView commentCount;

        TextView contentsTV;
    }

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private Context mContext;

    private LayoutInflater mInflater;

    private boolean isShowTitle;

    protected ListView mListView;

    private DatabaseCenter mDatabaseCenter;

    private String mKeywords;

    public CompanyStrategyAdapter(Context context,
            ArrayList<StrategyBean> items) {
        // Defaults to showing titles, with isFlashNew set to false.
        this(context, items, true, false);
    }

    public CompanyStrategyAdapter(Context context,
            ArrayList<StrategyBean> items, boolean isShowTitle,
            boolean isFlashNew) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = items;
        this.isShowTitle = isShowTitle;
        mImageLoader = ImageLoader.getInstance();
        mDatabaseCenter = new DatabaseCenter(mContext);

        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the existing list, so mData must not be null here, then redraws the rows.
     */
    public void addMore(ArrayList<StrategyBean> more) {
        mData.addAll(more);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<StrategyBean> more) {
        mData = more;
        notifyDataSetChanged();
    }

    public ArrayList<StrategyBean> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list yields no row view at all.
        if (mData == null) {
            return null;
        }
        StrategyBean items = mData.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.company_strategy_item,
                    parent, false);
            viewHolder = new ViewHolder();

            viewHolder.logoUrl = (ImageView) convertView
                    .findViewById(R.id.logoUrl);
            viewHolder.companyName = (TextView) convertView
                    .findViewById(R.id.companyName);
            viewHolder.startTime = (TextView) convertView
                    .findViewById(R.id.startTime);
            viewHolder.name = (TextView) convertView.findViewById(R.id.nameLayout);
            viewHolder.commentCount = (TextView) convertView
                    .findViewById(R.id.comment_count_tv);
            viewHolder.contentsTV = (TextView) convertView
                    .findViewById(R.id.contents_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty URL, or one naming the no-logo drawable, gets the placeholder as its
        // background; displayImage still runs in both branches, and for an empty URL the options
        // show the same placeholder.
        if (TextUtil.isEmpty(items.getLogoUrl())
                || items.getLogoUrl().contains("bg_no_logo")) {
            viewHolder.logoUrl.setBackgroundResource(R.drawable.bg_no_logo);
        } else {
            viewHolder.logoUrl.setVisibility(View.VISIBLE);
           
        }
        mImageLoader.displayImage(items.getLogoUrl(), viewHolder.logoUrl,
                mOptions);
        // The creation time is formatted by DateUtil and placed after a "published at" label.
        viewHolder.startTime.setText("发布于 "
                + DateUtil.getFormatTime(items.getCreateTimeInMain()));

        // A missing company name or a missing title each fall back to the generic "other" string.
        if (TextUtil.isEmpty(items.getCompanyName())) {
            viewHolder.companyName.setText(mContext.getString(R.string.other));
        } else {
            viewHolder.companyName.setText(items.getCompanyName());

        }
        if (TextUtil.isEmpty(items.getTitle())) {
            viewHolder.name.setText(mContext.getString(R.string.other));
        } else {
            viewHolder.name.setText(items.getTitle());
        }
        // Appending an empty string turns the count into text; an int passed straight to setText
        // would be read as a string resource id.
        viewHolder.commentCount.setText(items.getCommentCount() + "");
        viewHolder.contentsTV.setText(TextUtil
                .filterString(items.getContents()));
        return convertView;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    // true when removing every occurrence of set leaves in unchanged
    boolean containsAny(String in, String set) {
        // For in "abc" and set "b", the replace leaves "ac", and 3 is not 2, so the result is
        // false; for set "x" both lengths stay 3, so it is true.
        return in.length() == in.replace(set, "").length();
    }

}
