/*
 * Binds a list of person entries to selectable rows showing avatar, VIP badge, name, title and
 * answer, follower and praise counts. The list is held by reference. getView reads each entry's
 * selected flag to pick the check icon, so a changed flag appears on the next redraw. Rows are
 * recycled through a ViewHolder stored in the view tag.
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
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ZhidaPeerAdapter extends BaseAdapter
{

    private Context context;

    private List<ZhidaSearchPersonResponseBean.Person> persons;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public ZhidaPeerAdapter(Context context,
            List<ZhidaSearchPersonResponseBean.Person> persons)
    {
        this.context = context;
        this.persons = persons;
        inflater = LayoutInflater.from(this.context);

        imageLoader = ImageLoader.getInstance();
        // Empty avatar URLs and failed loads both show the default avatar icon; loaded images are
        // cached in memory and on disk and scaled to fill the view exactly.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_avatar_default)
                .showImageOnFail(R.drawable.icon_avatar_default).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount()
    {
        return persons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        ZhidaSearchPersonResponseBean.Person person = persons.get(position);

        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated with a null parent, so the view is built detached and is not attached to
            // any parent here.
            convertView = inflater.inflate(
                    R.layout.item_zhida_ask_peer, null);
            // 头像
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.iv_avatar);

            // vip图标
            holder.vipIcon = (ImageView) convertView
                    .findViewById(R.id.iv_vip);

            // 名字
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            // 职称
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_title);

            // 回答
            holder.answerView = (TextView) convertView
                    .findViewById(R.id.tv_answer);

            // 有多少人关注
            holder.listenView = (TextView) convertView
                    .findViewById(R.id.tv_listen);

            // 有多少人觉得很赞
            holder.praiseView = (TextView) convertView
                    .findViewById(R.id.tv_praise);

            // 选中标志图标
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * 数据填写
         */
        imageLoader.displayImage(person.avatar, holder.avatarView, displayOptions);
        // Empty or null names and titles are set to empty text rather than skipped, so a recycled
        // row does not keep the previous person's text.
        if(!TextUtils.isEmpty(person.name)){
        	holder.nameView.setText(person.name);
        }else{
        	holder.nameView.setText("");
        }
        if(!TextUtils.isEmpty(person.userTitle)){
        	holder.titleView.setText(person.userTitle);
        }else{
        	holder.titleView.setText("");
        }
        // Counts are appended to fixed suffixes as plain numbers; for example, answerCount 3 gives
        // 3个回答.
        holder.answerView.setText(person.answerCount + "个回答");
        holder.listenView.setText(person.beFollowUserCount + "人关注");
        holder.praiseView.setText(person.praiseCount + "人觉得很赞");

        // The adapter only reads selected and never writes it; every row sets one of the two
        // icons, so recycled rows never keep a stale icon.
        if (person.selected)
        {
            holder.selectedIcon.setImageResource(R.drawable.btn_list_s);
        } else
        {
            holder.selectedIcon
                    .setImageResource(R.drawable.btn_list_uns);
        }

        int vip = person.vip;
        // Only vip values 1 and 0 change the badge; any other value leaves the visibility the
        // recycled view already had.
        if (vip == 1)
        {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else if (vip == 0)
        {
            holder.vipIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
     */
    static class ViewHolder
    {
        CircleImageView avatarView;

        ImageView vipIcon;

        TextView nameView;

        TextView titleView;

        TextView answerView;

        TextView listenView;

        TextView praiseView;

        ImageView selectedIcon;
    }
}
