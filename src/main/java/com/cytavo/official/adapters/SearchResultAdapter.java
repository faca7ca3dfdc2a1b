/*
 * Backs the invite-friends search list. Each row reuses the contact-invite item layout and shows
 * an avatar, a selection-state icon, the name with the first match of the current keyword colored,
 * and a title line and an organization line. The friend list and the selected-uid list are held by
 * reference, so the caller owns them and must call notifyDataSetChanged after changing them;
 * setKeyword calls it itself.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.InviteFriend;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 邀请好友页的搜索结果：与通讯录条目相同的样式，姓名中的关键字高亮
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<InviteFriend> friends;
    /**
     * Uids picked on this screen. A row counts as selected when its uid is in this list or when
     * the friend's own isSelect flag is 1.
     */
    private List<Integer> selectedUids;
    private String keyword;
    private DisplayImageOptions imageOptions;

    /**
     * While an avatar loads, and when it fails, the default avatar is shown; loaded avatars are
     * cached in memory and on disk.
     */
    public SearchResultAdapter(Context context, List<InviteFriend> friends, List<Integer> selectedUids) {
        this.context = context;
        this.friends = friends;
        this.selectedUids = selectedUids;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Redraws every row so the highlight follows the search text. A null or empty keyword means no
     * highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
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
        // Recycled rows are reused as they are. All five views below are set on every call, so
        // content from a previous friend does not stay visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycontactinvite_item_layout, null);
        }
        InviteFriend friend = friends.get(position);
        ImageView stateIcon = ViewUtils.findCachedView(convertView, R.id.item_state_img);
        // The icon has three states in priority order. Already invited wins over selected, and
        // selected wins over normal.
        if (friend.invited) {
            stateIcon.setImageResource(R.drawable.btn_select_opt);
        } else if (friend.isSelect == 1 || selectedUids.contains(friend.uid)) {
            stateIcon.setImageResource(R.drawable.btn_select_optfor);
        } else {
            stateIcon.setImageResource(R.drawable.btn_select_normal);
        }
        CircleImageView avatarView = ViewUtils.findCachedView(convertView, R.id.cardholder_head_image);
        ImageLoader.getInstance().displayImage(friend.avatar, avatarView, imageOptions);

        TextView nameView = ViewUtils.findCachedView(convertView, R.id.cardholder_name);
        String name = friend.name == null ? "" : friend.name;
        SpannableString text = new SpannableString(name);
        // Only the first, case-sensitive match is colored. For example, name "Zhang Wei" with
        // keyword "Wei" gives start 6 and a span over 6..9. A null name becomes "", so indexOf
        // returns -1 and nothing is colored.
        int start = StringUtils.isEmpty(keyword) ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB6D7")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameView.setText(text);

        TextView positionView = ViewUtils.findCachedView(convertView, R.id.cardholder_position_major_name);
        // Shows the position name and falls back to the major when it is empty. The company line
        // falls back to the school in the same way.
        positionView.setText(!StringUtils.isEmpty(friend.positionName) ? friend.positionName : friend.majorName);
        TextView corpView = ViewUtils.findCachedView(convertView, R.id.cardholder_company_school_name);
        corpView.setText(!StringUtils.isEmpty(friend.corpName) ? friend.corpName : friend.schoolName);
        return convertView;
    }
}
