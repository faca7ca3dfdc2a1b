/*
 * Shows contact search results and colours the current keyword wherever it appears in the name,
 * position or major, and company or school. The keyword is stored by notifyDataSetChanged(String),
 * which then redraws the list. getView sends each non-empty field through setHighlightText. That
 * method wraps every literal match in a font tag and renders the result with Html.fromHtml.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/** 联系人搜索结果适配器，关键字高亮显示 */
public class MyContactsSearchAdapter extends BaseAdapter {

    /**
     * The %1$s placeholder receives the keyword, giving a font element that colours it.
     */
    private static final String HIGHLIGHT_FORMAT = "<font color='#00b4c9'>%1$s</font>";

    private Context mContext;
    private List<Friend> mData;

    // 网络加载图片
    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    /**
     * When this is null or empty, fields are shown as plain text.
     */
    private String mKeyword;

    public MyContactsSearchAdapter(Context context, List<Friend> data) {
        mContext = context;
        mData = data;

        // 网络加载图片
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default).showImageForEmptyUri(R.drawable.head_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
    }

    /**
     * The keyword is stored before the refresh, so the rebinds that follow already use it.
     */
    public void notifyDataSetChanged(String keyword) {
        mKeyword = keyword;
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_item_layout, parent, false);
        }

        CircleImageView headImage = ViewUtils.get(convertView, R.id.cardholder_head_image);
        TextView nameText = ViewUtils.get(convertView, R.id.cardholder_name);
        TextView positionMajorNameText = ViewUtils.get(convertView, R.id.cardholder_position_major_name);
        TextView companySchooleNameText = ViewUtils.get(convertView, R.id.cardholder_company_school_name);

        Friend friend = mData.get(position);

        mImageLoader.displayImage(friend.avatar, headImage, mOptions);
        if (!TextUtil.isEmpty(friend.name)) {
            setHighlightText(nameText, friend.name);
        } else {
            nameText.setText("");
        }

        // The position name is preferred over the major name, and either one gets the highlight.
        if (!TextUtil.isEmpty(friend.positionName)) {
            setHighlightText(positionMajorNameText, friend.positionName);
        } else if (!TextUtil.isEmpty(friend.majorName)) {
            setHighlightText(positionMajorNameText, friend.majorName);
        } else {
            positionMajorNameText.setText("");
        }

        String corName = friend.corpName;
        String schoolName = friend.schoolName;
        if (!TextUtil.isEmpty(corName)) {
            setHighlightText(companySchooleNameText, corName);
        } else if (!TextUtil.isEmpty(schoolName)) {
            setHighlightText(companySchooleNameText, schoolName);
        } else {
            companySchooleNameText.setText("");
        }

        return convertView;
    }

    /**
     * For example, with text "Android Engineer" and keyword "Engineer", the view gets "Android
     * <font color='#00b4c9'>Engineer</font>" parsed as HTML. Matching is case-sensitive and
     * replaces every occurrence. An empty text gives "", and an empty keyword shows the text
     * unchanged.
     */
    private void setHighlightText(TextView textView, String text) {
        if (TextUtil.isEmpty(text)) {
            textView.setText("");
        } else if (TextUtil.isEmpty(mKeyword)) {
            textView.setText(text);
        } else {
            // 关键字按原文匹配，不作为正则表达式
            textView.setText(Html.fromHtml(text.replace(mKeyword, String.format(HIGHLIGHT_FORMAT, mKeyword))));
        }
    }

}
