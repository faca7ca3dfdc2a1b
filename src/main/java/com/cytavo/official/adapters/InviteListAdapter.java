/*
 * Renders HR invitation rows, using a view holder stored in each row's tag so that findViewById
 * runs only when a row is first inflated. The mode passed to the constructor sets what the time
 * field shows for every row. Mode 1 shows the invite date. Mode 2 shows the user's operate date
 * with a viewed suffix. Mode 3 shows the operate date with an accepted or ignored badge, chosen by
 * the record's accept flag. The record list is kept by reference and read on each call.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.InviteListResponseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * HR邀请界面列表Adapter
 * 
 */
public class InviteListAdapter extends BaseAdapter {

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<InviteListResponseBean> inviteList;

    /**
     * Formats only a two-digit month and day, so the year and the time of day are dropped from
     * both dates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);

    /**
     * Selects the time-field layout: 1, 2 or 3, as handled in getView.
     */
    private int listMode;

    /**
     * Holds a row's child views so that a recycled row can be bound again without searching its
     * view tree.
     */
    public static class InviteViewHolder {

        ImageView avatar;

        ImageView redPacketIcon;

        TextView hrName;

        TextView timeText;

        TextView positionText;

        TextView descText;

        TextView jobTypeText;
    }

    public InviteListAdapter(Context context, ArrayList<InviteListResponseBean> list, int mode) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inviteList = list;

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

        listMode = mode;
    }

    /**
     * 列表数量
     */
    public int getCount() {
        return inviteList.size();
    }

    /**
     * 列表数据Bean
     */
    public Object getItem(int arg0) {
        return inviteList.get(arg0);
    }

    /**
     * 列表Item的ID 这里实现接口就好
     */
    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View convertView, ViewGroup arg2) {
        // With no list, no row view is produced at all.
        if (inviteList == null) {
            return null;
        } else {
            final InviteViewHolder holder;

            // Lookups run only on first inflation; a recycled view returns its holder from the
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_hr_invite, arg2, false);
                holder = new InviteViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.redPacketIcon = (ImageView) convertView.findViewById(R.id.iv_red_packet);
                holder.hrName = (TextView) convertView.findViewById(R.id.tv_hr_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.jobTypeText = (TextView) convertView.findViewById(R.id.tv_position_type);
                convertView.setTag(holder);
            } else {
                holder = (InviteViewHolder) convertView.getTag();
            }

            InviteListResponseBean bean = inviteList.get(arg0);

            // The avatar is loaded only when the URL is non-null. An empty URL shows the no-logo
            // drawable configured above.
            if (bean.getHrAvatar() != null) {
                imageLoader.displayImage(bean.getHrAvatar(), holder.avatar, displayOptions);
            }

            // The title is cleared explicitly so a recycled row never keeps the previous
            // invitation's name.
            if (!TextUtils.isEmpty(bean.getInviteTitle())) {
                holder.hrName.setText(bean.getInviteTitle());
            } else {
                holder.hrName.setText("");
            }

            // The bean values are passed to Date as epoch milliseconds. Both dates are formatted
            // on every call, whatever the mode.
            String operateDate = dateFormat.format(new Date(bean.getUserOperateDate()));
            String inviteDate = dateFormat.format(new Date(bean.getHrInviteDate()));
            // The background is cleared first because only mode 3 sets one; colour 0 is fully
            // transparent.
            holder.timeText.setBackgroundColor(0);
            if (listMode == 1) {
                holder.timeText.setText(inviteDate);
            } else if (listMode == 2) {
                holder.timeText.setText(operateDate + " 看过");
                holder.timeText.setTextColor(Color.parseColor("#CCCCCC"));
            } else if (listMode == 3) {
                // Accept flag 1 gives the accepted badge and text, and flag 2 gives the ignored
                // badge and text.
                if (bean.getIsAccept() == 1) {
                    holder.timeText.setBackgroundResource(R.drawable.shape_hr_invite_accepted);
                    holder.timeText.setText(operateDate + " 接受");
                    holder.timeText.setTextColor(Color.parseColor("#58D2EA"));
                }
                else if (bean.getIsAccept() == 2) {
                    holder.timeText.setBackgroundResource(R.drawable.shape_hr_invite_refused);
                    holder.timeText.setText(operateDate + " 忽略");
                    holder.timeText.setTextColor(Color.parseColor("#999999"));
                }
            }

            if (!TextUtils.isEmpty(bean.getInviteContent())) {
                holder.positionText.setText(bean.getInviteContent());
            }
            // Job type 2 and job type 1 each show their own coloured tag. Every other type hides
            // the tag.
            if(bean.getJobType()==2){
            	holder.jobTypeText.setVisibility(View.VISIBLE);
            	holder.jobTypeText.setText("实习");
            	holder.jobTypeText.setTextColor(Color.parseColor("#FF4DD595"));
            	holder.jobTypeText.setBackgroundResource(R.drawable.shape_tag_invite_shixi);
            }else if(bean.getJobType()==1){
            	holder.jobTypeText.setVisibility(View.VISIBLE);
            	holder.jobTypeText.setText("兼职");
            	holder.jobTypeText.setTextColor(Color.parseColor("#FF62B2F6"));
            	holder.jobTypeText.setBackgroundResource(R.drawable.shape_tag_invite_jianzhi);
            }else{
            	holder.jobTypeText.setVisibility(View.GONE);
            }
          
            if(bean.getIsBonus()==1){
            	holder.redPacketIcon.setVisibility(View.VISIBLE);
            }else{
            	// INVISIBLE keeps the icon's space in the layout, so row content does not shift
            	// between rows with and without the bonus.
            	holder.redPacketIcon.setVisibility(View.INVISIBLE);
            }

            holder.descText.setText(bean.getInviteLetter());
            // A new layout pass is requested after the texts above change.
            holder.positionText.requestLayout();
        }
        return convertView;
    }

}
