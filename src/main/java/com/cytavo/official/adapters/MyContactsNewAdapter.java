/*
 * Lists pending contact requests and lets the user accept or ignore each one. getView binds the
 * profile fields and then reads friend.handleStatus. That status decides whether the row shows the
 * accept and refuse buttons or a status text. Button and avatar clicks are only passed on to
 * listeners registered through the setters. The adapter never changes handleStatus itself, so the
 * caller updates the item and refreshes the list to show the new state.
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
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/** 接受或忽略PYMK请求适配器 */
public class MyContactsNewAdapter extends BaseAdapter {

    /**
     * These are the handleStatus values read in getView: 0 shows the buttons, 1 shows the accepted
     * text and 2 shows the ignored text.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_REFUSED = 2;

    private Context mContext;
    private ArrayList<UnHandleFriend> mData;

    // 网络加载图片
    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    /**
     * Either listener may be null, in which case the matching clicks do nothing.
     */
    private OnHandleClickListener mHandleClickListener;
    private OnHeaderClickListener mOnHeaderClickListener;

    public MyContactsNewAdapter(Context context, ArrayList<UnHandleFriend> data) {
        mContext = context;
        mData = data;

        // 网络加载图片
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default).showImageForEmptyUri(R.drawable.head_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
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

    public OnHandleClickListener getOnHandleClickListener() {
        return mHandleClickListener;
    }

    public void setOnHandleClickListener(OnHandleClickListener listener) {
        mHandleClickListener = listener;
    }

    public OnHeaderClickListener getOnHeaderClickListener() {
        return mOnHeaderClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row keep its layout params without
            // being added to the list twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_new_item, parent, false);
        }

        // The child views are fetched by id from the row on every bind, since this adapter keeps
        // no holder of its own.
        CircleImageView headImage = ViewUtils.get(convertView, R.id.head_image);
        TextView nameText = ViewUtils.get(convertView, R.id.name);
        TextView positionMajorNameText = ViewUtils.get(convertView, R.id.position_major_name);
        TextView companySchooleNameText = ViewUtils.get(convertView, R.id.company_school_name);
        LinearLayout handleLayout = ViewUtils.get(convertView, R.id.handleLayout);
        TextView acceptBtn = ViewUtils.get(convertView, R.id.accept_btn);
        TextView refuseBtn = ViewUtils.get(convertView, R.id.refuse_btn);
        TextView handleStatusText = ViewUtils.get(convertView, R.id.handleStatusText);
        TextView messageText = ViewUtils.get(convertView, R.id.item_message_text);

        // The friend is final so the click listeners below capture this row's item. Because they
        // are set again on each bind, a recycled row reports the friend it now shows.
        final UnHandleFriend friend = mData.get(position);

        mImageLoader.displayImage(friend.avatar, headImage, mOptions);
        // The header click listener is attached on every bind, and the null check runs at click
        // time, so a listener set later still takes effect.
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(friend, v);
                }
            }
        });

        if (!TextUtil.isEmpty(friend.name)) {
            nameText.setText(friend.name);
        } else {
            nameText.setText("");
        }
        // The position name is preferred over the major name, and the field is cleared when both
        // are empty.
        if (!TextUtil.isEmpty(friend.positionName)) {
            positionMajorNameText.setText(friend.positionName);
        } else if (!TextUtil.isEmpty(friend.majorName)) {
            positionMajorNameText.setText(friend.majorName);
        } else {
            positionMajorNameText.setText("");
        }

        String corName = friend.corpName;
        String schoolName = friend.schoolName;
        if (!TextUtil.isEmpty(corName)) {
            companySchooleNameText.setText(corName);
        } else if (!TextUtil.isEmpty(schoolName)) {
            companySchooleNameText.setText(schoolName);
        } else {
            companySchooleNameText.setText("");
        }
        // The row switches between the buttons and the status text; each case sets both
        // visibilities because the row may be reused from another status.
        switch (friend.handleStatus) {
        case STATUS_DEFAULT:
            handleStatusText.setVisibility(View.GONE);
            handleLayout.setVisibility(View.VISIBLE);
            // Both button listeners are set only for undecided rows. Decided rows hide the whole
            // button layout, so the listeners they keep are never shown.
            acceptBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mHandleClickListener != null) {
                        mHandleClickListener.acceptClick(friend, v);
                    }
                }
            });
            refuseBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mHandleClickListener != null) {
                        mHandleClickListener.refuseClick(friend, v);
                    }
                }
            });
            break;
        case STATUS_ACCEPTED:
            handleLayout.setVisibility(View.GONE);
            handleStatusText.setVisibility(View.VISIBLE);
            handleStatusText.setText("已接受");
            break;
        case STATUS_REFUSED:
            handleLayout.setVisibility(View.GONE);
            handleStatusText.setVisibility(View.VISIBLE);
            handleStatusText.setText("已忽略");
            break;
        // Any other status changes neither the buttons nor the status text.
        default:
            break;
        }

        // The postscript message appears only when it is non-empty and is hidden otherwise, so
        // reused rows never show a stale message.
        if (!TextUtil.isEmpty(friend.postScript)) {
            messageText.setText(friend.postScript);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Receives the accept and refuse taps with the friend of the row and the tapped button.
     */
    public interface OnHandleClickListener {
        public void acceptClick(UnHandleFriend friend, View v);

        public void refuseClick(UnHandleFriend friend, View v);
    }

    /**
     * Receives taps on a row's avatar with that row's friend.
     */
    public interface OnHeaderClickListener {
        public void onHeaderClick(UnHandleFriend friend, View v);
    }
}
