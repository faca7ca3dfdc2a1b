/*
 * Lists incoming friend requests. Each row shows the requester's avatar, the name, a position or
 * else a major, a company or else a school, an optional postscript, and either accept and refuse
 * buttons or a status label. Each UnHandleFriend's handleStatus picks the mode: pending shows the
 * buttons, while accepted and ignored hide them and show a fixed label. Button and avatar taps go
 * to OnHandleListener and OnHeadClickListener. The click handlers read those fields at tap time,
 * so listeners may be set or swapped after binding. Row subviews are fetched through
 * ViewUtils.findCachedView.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.UnHandleFriend;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 未处理好友adapter
 * 
 */
public class UnHandleFriendAdapter extends BaseAdapter {

    /**
     * Receives accept and refuse taps from pending rows, with the row's friend and the tapped
     * button.
     */
    public interface OnHandleListener {
        void onAccept(UnHandleFriend friend, View v);

        void onRefuse(UnHandleFriend friend, View v);
    }

    /**
     * Receives avatar taps from any row, with the row's friend and the avatar view.
     */
    public interface OnHeadClickListener {
        void onHeadClick(UnHandleFriend friend, View v);
    }

    /**
     * Values of UnHandleFriend.handleStatus that the switch in getView matches; other values match
     * no case.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_IGNORED = 2;
    /** 默认显示头像 */
    private DisplayImageOptions displayOptions;
    /** 图像加载器 */
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Kept by reference; getCount and getItem use it directly, so it must be non-null.
     */
    private ArrayList<UnHandleFriend> friends;
    private OnHandleListener handleListener;
    private OnHeadClickListener headClickListener;

    public UnHandleFriendAdapter(Context context, ArrayList<UnHandleFriend> friends) {
        this.context = context;
        this.friends = friends;

        imageLoader = ImageLoader.getInstance();
        // The default avatar shows while an image loads and when the URL is empty; images are
        // cached in memory and on disk and drawn without scaling.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycontacts_new_item, parent,
                    false);
        }

        CircleImageView headView = (CircleImageView) ViewUtils.findCachedView(convertView,
                R.id.head_image);
        TextView nameView = (TextView) ViewUtils.findCachedView(convertView, R.id.name);
        TextView positionView = (TextView) ViewUtils.findCachedView(convertView,
                R.id.position_major_name);
        TextView companyView = (TextView) ViewUtils.findCachedView(convertView,
                R.id.company_school_name);
        LinearLayout handleLayout = (LinearLayout) ViewUtils.findCachedView(convertView,
                R.id.handleLayout);
        TextView acceptBtn = (TextView) ViewUtils.findCachedView(convertView, R.id.accept_btn);
        TextView refuseBtn = (TextView) ViewUtils.findCachedView(convertView, R.id.refuse_btn);
        TextView handleStatusView = (TextView) ViewUtils.findCachedView(convertView,
                R.id.handleStatusText);
        TextView messageView = (TextView) ViewUtils.findCachedView(convertView,
                R.id.item_message_text);

        final UnHandleFriend friend = friends.get(position);
        imageLoader.displayImage(friend.avatar, headView, displayOptions);
        // A new listener is attached on every bind so it refers to this row's friend.
        headView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick(friend, v);
                }
            }
        });
        if (!StringUtils.isEmpty(friend.name)) {
            nameView.setText(friend.name);
        }
        if (!StringUtils.isEmpty(friend.positionName)) {
            positionView.setText(friend.positionName);
        } else if (!StringUtils.isEmpty(friend.majorName)) {
            positionView.setText(friend.majorName);
        }
        String corpName = friend.corpName;
        String schoolName = friend.schoolName;
        if (!StringUtils.isEmpty(corpName)) {
            companyView.setText(corpName);
        } else if (!StringUtils.isEmpty(schoolName)) {
            companyView.setText(schoolName);
        }

        // Each known case sets the visibility of both the button layout and the status label,
        // since a recycled row may come from a row in another state.
        switch (friend.handleStatus) {
            case STATUS_PENDING:
                handleStatusView.setVisibility(View.GONE);
                handleLayout.setVisibility(View.VISIBLE);

                // Button listeners are only set for pending rows; in the other states the layout
                // is GONE, so its buttons cannot be tapped.
                acceptBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (handleListener != null) {
                            handleListener.onAccept(friend, v);
                        }
                    }
                });
                refuseBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (handleListener != null) {
                            handleListener.onRefuse(friend, v);
                        }
                    }
                });
                break;
            case STATUS_ACCEPTED:
                handleLayout.setVisibility(View.GONE);
                handleStatusView.setVisibility(View.VISIBLE);

                handleStatusView.setText("已接受");
                break;
            case STATUS_IGNORED:
                handleLayout.setVisibility(View.GONE);
                handleStatusView.setVisibility(View.VISIBLE);

                handleStatusView.setText("已忽略");
                break;
        }

        // The message view is shown only for a non-empty postscript and hidden otherwise, which
        // also resets recycled rows.
        if (!StringUtils.isEmpty(friend.postScript)) {
            messageView.setText(friend.postScript);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns null until setHandleListener is called.
     */
    public OnHandleListener getHandleListener() {
        return handleListener;
    }

    public OnHeadClickListener getHeadClickListener() {
        return headClickListener;
    }

    /**
     * May be null; the click handlers check for null and then do nothing.
     */
    public void setHandleListener(OnHandleListener handleListener) {
        this.handleListener = handleListener;
    }

    /**
     * May be null; avatar taps are then ignored.
     */
    public void setHeadClickListener(OnHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

}
