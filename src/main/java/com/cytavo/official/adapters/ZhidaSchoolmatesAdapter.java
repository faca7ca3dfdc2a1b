/*
 * Shows schoolmate search results: avatar, an optional VIP badge, name, title,
 * answer/follower/praise counts, and a check mark from each Person's selected flag. Rows are
 * inflated from item_zhida_schoolmates_list once, then recycled through a SchoolmateViewHolder
 * stored in the view tag. Every bind sets each field so no value from a previous Person remains.
 * The Person list is kept as given.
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
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ZhidaSchoolmatesAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    // 数据源
    private List<ZhidaSearchPersonResponseBean.Person> persons;

    private String keyword;

    public ZhidaSchoolmatesAdapter(Context context, List<ZhidaSearchPersonResponseBean.Person> persons) {
        this.context = context;
        this.persons = persons;
        inflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        // The default avatar covers both an empty URL and a failed load. Images are cached in
        // memory and on disk and scaled with EXACTLY.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_avatar_default)
            .showImageOnFail(R.drawable.icon_avatar_default)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolmateViewHolder holder;
        View view;

        // Read before the recycle check, since both branches bind the same Person.
        ZhidaSearchPersonResponseBean.Person person = persons.get(position);

        if (convertView == null) {
            holder = new SchoolmateViewHolder();
            view = inflater.inflate(R.layout.item_zhida_schoolmates_list, null);

            holder.avatarView = (ImageView)view.findViewById(R.id.iv_logo);
            holder.vipView = (ImageView)view.findViewById(R.id.iv_vip);
            holder.nameView = (TextView)view.findViewById(R.id.tv_name);
            holder.titleView = (TextView)view.findViewById(R.id.tv_title);
            holder.answerView = (TextView)view.findViewById(R.id.tv_answer);
            holder.followView = (TextView)view.findViewById(R.id.tv_listen);
            holder.praiseView = (TextView)view.findViewById(R.id.tv_praise);
            holder.selectedView = (ImageView)view.findViewById(R.id.iv_selected);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SchoolmateViewHolder)view.getTag();
        }

        // 设置头像
        imageLoader.displayImage(person.avatar, holder.avatarView, displayOptions);

        // 设置姓名
        if (!TextUtils.isEmpty(person.name)) {
            holder.nameView.setText(person.name);
        } else {
            holder.nameView.setText("");
        }

        // 设置用户头衔
        if (!TextUtils.isEmpty(person.userTitle)) {
            holder.titleView.setText(person.userTitle);
        } else {
            holder.titleView.setText("");
        }

        // 设置回答数
        holder.answerView.setText(person.answerCount + "个回答");

        // 设置关注
        holder.followView.setText(person.beFollowUserCount + "人关注");

        // 设置点赞
        holder.praiseView.setText(person.praiseCount + "人觉得赞");

        // 设置选中状态
        if (person.selected) {
            holder.selectedView.setImageResource(R.drawable.btn_list_s);
        } else {
            holder.selectedView.setImageResource(R.drawable.btn_list_uns);
        }

        // 设置vip
        if (person.vip == 1) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches child views so findViewById runs only for newly inflated rows.
     */
    static class SchoolmateViewHolder {

        ImageView avatarView;

        TextView nameView;

        TextView answerView;

        TextView titleView;

        TextView followView;

        TextView praiseView;

        ImageView selectedView;

        ImageView vipView;

    }

}
