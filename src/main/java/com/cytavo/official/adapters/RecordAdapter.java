/*
 * Binds a list of RecordListBean entries to ListView rows, each showing a logo, company name, job
 * or intern name, update date, read marker and a colored status label. Callers supply the backing
 * list through a constructor, then replace it with setData or extend it with addMore; both call
 * notifyDataSetChanged so the list redraws. getView inflates item_record_layout only when no
 * recycled view is offered, caches the child views in a ViewHolder kept as the view's tag, and on
 * every call rebinds all fields from the entry at that position. A switch on the entry's apply
 * status picks the label text, the badge drawable and the text colors.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.RecordBean;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.util.ThumbnailAsyncLoader;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.Utility;

import java.util.ArrayList;

/**
 * 简历投递记录的adapter
 *
 */

public class RecordAdapter extends BaseAdapter {

    /**
     * Backing list held by reference: addMore appends into this same object, so a list handed in
     * by the caller grows along with the adapter.
     */
    private ArrayList<RecordListBean> mData;

    private Context mContext;

    private LayoutInflater mInflater;

    private boolean isShowTitle;

    protected ListView mListView;

    private DatabaseCenter mDatabaseCenter;

    /**
     * Fetches each row's logo into its ImageView; the bitmap it returns is also what statuses 3
     * and 11 turn grey.
     */
    private ThumbnailAsyncLoader mAsyncLoaderImage;

    private String mKeywords;

    private Preferences mPrefs;

    /**
     * Kept as a field rather than a local; each matched switch case in getView writes it, and the
     * label text is then set from it.
     */
    String sendType = null;

    public RecordAdapter(Context context, ArrayList<RecordListBean> data) {

        // Defaults to showing the title; the last flag is accepted but not stored by the
        // four-argument constructor.
        this(context, data, true, false);
    }

    public RecordAdapter(Context context, ArrayList<RecordListBean> data, boolean isShowTitle, boolean isLatestNews) {

        this.mContext = context;
        this.mDatabaseCenter = new DatabaseCenter(mContext);
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = data;
        this.isShowTitle = isShowTitle;
        this.mAsyncLoaderImage = new ThumbnailAsyncLoader();
        this.mPrefs = Preferences.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; an empty list gives zero rows.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable under addMore, which only appends, but not across
        // setData.
        return position;
    }

    /**
     * 追加显示数据
     *
     * @param data
     */
    public void addMore(ArrayList<RecordListBean> data) {

        // Mutates the current list in place and needs mData to be non-null.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<RecordListBean> data) {
        // The previous list is emptied in place before the field points at the new one, so any
        // other holder of the old list sees it empty.
        if (mData != null) mData.clear();
        this.mData = data;

        notifyDataSetChanged();
    }

    public ArrayList<RecordListBean> getData() {

        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mData == null)

            return null;

        View view = convertView;

        ViewHolder holder;

        // Inflate and look up child views only for a fresh row; recycled rows reuse the holder
        // stored in their tag, which is why every field below is set on every call.
        if (view == null) {

            view = mInflater.inflate(R.layout.item_record_layout, parent, false);

            holder = new ViewHolder();

            holder.logoUrl = (ImageView) view.findViewById(R.id.logoUrl);

            holder.isRead = (ImageView) view.findViewById(R.id.isRead);

            holder.companyName = (TextView) view.findViewById(R.id.companyName);

            holder.startTime = (TextView) view.findViewById(R.id.startTime);

            holder.name = (TextView) view.findViewById(R.id.nameLayout);

            holder.mtype = (TextView) view.findViewById(R.id.type_text);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        // Logo, company and job names come from the nested job base, while status, read flag and
        // update date come from the outer entry.
        RecordBean info = mData.get(position).getJobBase();

        mAsyncLoaderImage.getAvatarIconBitmap(mContext, info.getLogoUrl(), holder.logoUrl);
        // Only statuses 3 and 11 use this bitmap, and only when it is non-null, to replace the
        // logo with a greyscale copy.
        Bitmap headBitmap = mAsyncLoaderImage.getAvatarIconBitmap(mContext, info.getLogoUrl(), holder.logoUrl);
        // Each case sets the label string, badge drawable and three text colors; most keep the
        // name at #00b4c9 and the company at #666666. For example, status 6 gives the hrviewd text
        // on icon_yellow in #f3af43, status 8 uses icon_orange_2 in #e09c51, and statuses -1 and 9
        // render identically.
        switch (mData.get(position).getApplyStatus()) {
            case -1:
                sendType = mContext.getResources().getString(R.string.send_already);
                holder.mtype.setBackgroundResource(R.drawable.icon_green);
                holder.mtype.setTextColor(Color.parseColor("#00c97b"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 0:
                sendType = mContext.getResources().getString(R.string.interview3);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 1:
                sendType = mContext.getResources().getString(R.string.interview4);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            // Grey state: label, name and company all turn #cccccc, and the logo is redrawn in
            // greyscale below.
            case 3:
                sendType = mContext.getResources().getString(R.string.positiontimeout);
                holder.mtype.setBackgroundResource(R.drawable.icon_gray);
                holder.mtype.setTextColor(Color.parseColor("#cccccc"));
                holder.name.setTextColor(Color.parseColor("#cccccc"));
                holder.companyName.setTextColor(Color.parseColor("#cccccc"));
                if (headBitmap != null) {
                    holder.logoUrl.setImageBitmap(Utility.bitmap2Gray(headBitmap));
                }
                break;

            case 4:
                sendType = mContext.getResources().getString(R.string.checkonline);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 5:
                sendType = mContext.getResources().getString(R.string.hrinterest);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 6:
                sendType = mContext.getResources().getString(R.string.hrviewd);
                holder.mtype.setBackgroundResource(R.drawable.icon_yellow);
                holder.mtype.setTextColor(Color.parseColor("#f3af43"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 7:
                sendType = mContext.getResources().getString(R.string.resumepass);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 8:
                sendType = mContext.getResources().getString(R.string.send_not_pass);
                holder.mtype.setBackgroundResource(R.drawable.icon_orange_2);
                holder.mtype.setTextColor(Color.parseColor("#e09c51"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 9:
                sendType = mContext.getResources().getString(R.string.send_already);
                holder.mtype.setBackgroundResource(R.drawable.icon_green);
                holder.mtype.setTextColor(Color.parseColor("#00c97b"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 10:
                sendType = mContext.getResources().getString(R.string.nofeedbackbutremind);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            // Same grey treatment as status 3, with the interviewtimeout text.
            case 11:
                sendType = mContext.getResources().getString(R.string.interviewtimeout);
                holder.mtype.setBackgroundResource(R.drawable.icon_gray);
                holder.mtype.setTextColor(Color.parseColor("#cccccc"));
                holder.name.setTextColor(Color.parseColor("#cccccc"));
                holder.companyName.setTextColor(Color.parseColor("#cccccc"));
                if (headBitmap != null) {
                    holder.logoUrl.setImageBitmap(Utility.bitmap2Gray(headBitmap));
                }

                break;

            case 12:
                sendType = mContext.getResources().getString(R.string.hasinterviewd);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 13:
                sendType = mContext.getResources().getString(R.string.refuseinterviewd);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue_2);
                holder.mtype.setTextColor(Color.parseColor("#70b8ec"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            case 20:
                sendType = mContext.getResources().getString(R.string.undelivered);
                holder.mtype.setBackgroundResource(R.drawable.icon_blue);
                holder.mtype.setTextColor(Color.parseColor("#00b4c9"));
                holder.name.setTextColor(Color.parseColor("#00b4c9"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                break;

            default:
                break;
        }

        holder.mtype.setText(sendType);

        // The marker is hidden when isRead is 1 or the status is 9. Status -1 shows the same label
        // as 9, yet it still shows the marker while unread.
        if (mData.get(position).getIsRead() == 1 || (mData.get(position).getApplyStatus() == 9)) {
            holder.isRead.setVisibility(View.GONE);
        } else {
            holder.isRead.setVisibility(View.VISIBLE);
        }
        // The update date comes from the outer entry and is formatted by TimeTools.
        holder.startTime.setText(TimeTools.getDateNoYearStringSTR(mData.get(position).getUpdateDate()));

        // An empty company name falls back to the shared "other" string resource.
        if (TextUtil.isEmpty(info.getCompanyName())) {

            holder.companyName.setText(mContext.getString(R.string.other));

        } else {

            holder.companyName.setText(info.getCompanyName());
        }

        // The job name wins over the intern name, and "other" appears only when both are empty.
        // Example: an empty job name with intern name "X" shows X.
        if ((TextUtil.isEmpty(info.getJobName())) && (TextUtil.isEmpty(info.getInternName()))) {

            holder.name.setText(mContext.getString(R.string.other));

        } else {

            holder.name.setText(TextUtil.isEmpty(info.getJobName()) ? info.getInternName() : info.getJobName());
        }

        return view;
    }

    public void setKeywords(String keywords) {

        mKeywords = keywords;
    }

    boolean containsAny(String str, String searchChars) {

        return str.length() == str.replace(searchChars, "").length();
    }

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {

        ImageView logoUrl;
        ImageView isRead;
        TextView companyName;
        TextView startTime;
        TextView name;
        TextView mtype;
    }
}
