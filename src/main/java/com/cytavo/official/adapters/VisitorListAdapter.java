/*
 * Lists visitor profiles from a Friend list, one row per entry with an avatar, a name, a role
 * line, an organisation line and the visit time. Instead of a holder class, getView looks up each
 * child with ViewUtils.findCachedView on the reused row. Each text field falls back to a second
 * source or to an empty string, so a recycled row shows no text left over from its previous entry.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class VisitorListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Friend> friends;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public VisitorListAdapter(Context context, ArrayList<Friend> friends) {
        this.context = context;
        this.friends = friends;

        imageLoader = ImageLoader.getInstance();

        // Avatars show the default avatar while loading and when the URL is empty, are cached in
        // memory and on disk, and are not scaled.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null; it is held by reference and never
        // replaced.
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no row to reuse; a reused row already has every child
            // looked up below.
            convertView = LayoutInflater.from(context).inflate(R.layout.myvisitor_item, parent, false);
        }
        CircleImageView headImage = (CircleImageView) ViewUtils.findCachedView(convertView, R.id.head_image);
        TextView name = (TextView) ViewUtils.findCachedView(convertView, R.id.name);
        TextView position_major_name = (TextView) ViewUtils.findCachedView(convertView, R.id.position_major_name);
        TextView company_school_name = (TextView) ViewUtils.findCachedView(convertView, R.id.company_school_name);
        TextView time_text = (TextView) ViewUtils.findCachedView(convertView, R.id.time_text);

        Friend bean = friends.get(position);
        imageLoader.displayImage(bean.avatar, headImage, displayOptions);
        if (!StringUtils.isEmpty(bean.name)) {
            name.setText(bean.name);
        } else {
            name.setText("");
        }
        // The position name is preferred; for example, a visitor with an empty position name and
        // major name "Physics" shows "Physics".
        if (!StringUtils.isEmpty(bean.positionName)) {
            position_major_name.setText(bean.positionName);
        } else if (!StringUtils.isEmpty(bean.majorName)) {
            position_major_name.setText(bean.majorName);
        } else {
            position_major_name.setText("");
        }
        String company = bean.corpName;
        String school = bean.schoolName;
        // The company name is preferred over the school name; if both are empty, the line is
        // cleared.
        if (!StringUtils.isEmpty(company)) {
            company_school_name.setText(company);
        } else if (!StringUtils.isEmpty(school)) {
            company_school_name.setText(school);
        } else {
            company_school_name.setText("");
        }
        // visitTime is shown exactly as stored, with no date formatting.
        time_text.setText(bean.visitTime);
        return convertView;
    }
}
