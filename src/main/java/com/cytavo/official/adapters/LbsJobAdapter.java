/*
 * Binds a list of nearby jobs to rows showing company logo, job name, salary, up to three feature
 * labels, requirement tags, distance, reply statistics and favorite count. Two integer flags, set
 * by the enable and disable methods, change the row layout. Select mode swaps the deliver button
 * and applied label for a selection icon, and fav mode shows the favorite block. Taps on the
 * favorite block and the deliver button go to the OnJobActionListener with the row position, so
 * setActionListener must be called before rows can be tapped. A mode change only affects rows
 * bound after it, because nothing here notifies the list.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.JobListResponseBean;
import com.cytavo.official.fragments.LbsJobListFragment;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class LbsJobAdapter extends BaseAdapter {

    /**
     * 1 shows the favorite layout in every row and 0 hides it; only enableFavMode and
     * disableFavMode change it.
     */
    private int favMode = 0;

    /**
     * The caller's list is held by reference; getCount and getItem read straight from it, so it
     * must be non-null.
     */
    private List<JobListResponseBean.Nearjob> jobs;
    private LayoutInflater inflater;

    private Context context;

    private ArrayList<String> tags = new ArrayList<String>();

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private LbsJobListFragment fragment;

    private OnJobActionListener listener;

    /**
     * 1 puts rows into selection mode and 0 restores the deliver and applied controls; getView
     * reads it on each bind.
     */
    private int selectMode = 0;

    public LbsJobAdapter(Context context, List<JobListResponseBean.Nearjob> jobs,
            LbsJobListFragment fragment) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.jobs = jobs;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
        // Shared image options: the placeholder logo shows while loading and for an empty URL, and
        // logos are cached in memory and on disk and scaled to the exact view size.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    public void enableSelectMode() {
        this.selectMode = 1;
    }

    public void disableSelectMode() {
        this.selectMode = 0;
    }

    public void enableFavMode() {
        this.favMode = 1;
    }

    public void disableFavMode() {
        this.favMode = 0;
    }

    /**
     * Row actions are reported to the screen that owns the list; each method receives the adapter
     * position of the tapped row.
     */
    public interface OnJobActionListener {

        void onFavoriteClick(int position);

        /**
         * The deliver button in getView passes 1 as the second argument.
         */
        void onDeliverClick(int position, int recordOrAction);

        void onSelectClick(int position);
    }

    /**
     * Must be set before a row's favorite block or deliver button is tapped, because the click
     * handlers call it without a check.
     */
    public void setActionListener(OnJobActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LbsJobViewHolder viewHolder = null;

        if (convertView == null) {
            // With a null root, the inflater returns the row layout without attaching it to the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lbs_position, null);

            viewHolder = new LbsJobViewHolder();
            viewHolder.answerTime = (TextView) convertView.findViewById(R.id.answerTime);
            viewHolder.resumeRate = (TextView) convertView.findViewById(R.id.Resumeof);
            viewHolder.appliedLabel = (TextView) convertView.findViewById(R.id.already_toudi);
            viewHolder.tagsView = (LabelsView) convertView.findViewById(R.id.jobrequerListLabelsItem);
            viewHolder.deliverButton = (TextView) convertView.findViewById(R.id.deliveryPosition);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.leftReminder);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.corpName = (TextView) convertView.findViewById(R.id.corpName);
            viewHolder.corpNameVip = (TextView) convertView.findViewById(R.id.corpNameVip);
            viewHolder.salary = (TextView) convertView.findViewById(R.id.salary);
            viewHolder.city = (TextView) convertView.findViewById(R.id.city);
            viewHolder.otherText = (TextView) convertView.findViewById(R.id.otherText);
            viewHolder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
            viewHolder.jobTypeIcon = (ImageView) convertView.findViewById(R.id.iv_position_type);
            viewHolder.favIcon = (ImageView) convertView.findViewById(R.id.bt_interist);
            viewHolder.publishTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.feature1 = (TextView) convertView.findViewById(R.id.tvGo1);
            viewHolder.feature2 = (TextView) convertView.findViewById(R.id.tvGo2);
            viewHolder.feature3 = (TextView) convertView.findViewById(R.id.tvGo3);
            viewHolder.favCount = (TextView) convertView.findViewById(R.id.account_love);
            viewHolder.favLayout = (LinearLayout) convertView.findViewById(R.id.love_linearlayout);
            // The holder is stored in the row's tag, so later binds of this recycled view skip
            // every findViewById above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LbsJobViewHolder) convertView.getTag();
        }

        // Apart from the isSelect block, the code below reads job fields unguarded, so the entry
        // must be non-null.
        JobListResponseBean.Nearjob job = jobs.get(position);

		if (job != null) {
			// isSelect picks the selection icon: 0, 1 and 3 each map to their own drawable. Any
			// other value keeps the icon left from a previous bind of this recycled row.
			if (job.isSelect == 0) {
				viewHolder.selectIcon.setImageResource(R.drawable.btn_select01);
			} else if (job.isSelect == 1) {
				viewHolder.selectIcon.setImageResource(R.drawable.btn_select02);
			} else if (job.isSelect == 3) {
				viewHolder.selectIcon.setImageResource(R.drawable.btn_select03);
			}
		}

        // 收藏布局点击
        viewHolder.favLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onFavoriteClick(position);
            }
        });

        viewHolder.deliverButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onDeliverClick(position, 1);
            }
        });

        // In select mode both the deliver button and the applied label are hidden. Otherwise
        // exactly one of them shows, chosen by job.apply.
        if (selectMode == 1) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.deliverButton.setVisibility(View.GONE);
            viewHolder.appliedLabel.setVisibility(View.GONE);
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);

            if (job.apply) {
                viewHolder.deliverButton.setVisibility(View.GONE);
                viewHolder.appliedLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deliverButton.setVisibility(View.VISIBLE);
                viewHolder.appliedLabel.setVisibility(View.GONE);
            }
        }

        // Set on every bind so a recycled row follows the current fav mode.
        if (favMode == 1) {
            viewHolder.favLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favLayout.setVisibility(View.GONE);
        }

        imageLoader.displayImage(job.corpLogo, viewHolder.corpLogo, displayOptions);

        // Kinds 1 and 2 hide the type badge, while 3 and 4 show it with their own background.
        // Other values leave the badge as the recycled row had it.
        switch (job.jobkind) {
            case 1:
                viewHolder.jobTypeIcon.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.jobTypeIcon.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.jobTypeIcon.setVisibility(View.VISIBLE);
                viewHolder.jobTypeIcon.setBackgroundResource(R.drawable.bg_internship);
                break;
            case 4:
                viewHolder.jobTypeIcon.setVisibility(View.VISIBLE);
                viewHolder.jobTypeIcon.setBackgroundResource(R.drawable.bg_part_time);
                break;

        }

        // All three feature labels are hidden first, so each case only reveals the ones it fills.
        // Example: two features show feature1 and feature2 and blank feature3. More than three
        // features fall to default, which leaves all three hidden with their old text.
        viewHolder.feature1.setVisibility(View.GONE);
        viewHolder.feature2.setVisibility(View.GONE);
        viewHolder.feature3.setVisibility(View.GONE);
        // feature is read without a null check, so every job must carry a list.
        switch (job.feature.size()) {
            case 0:
                viewHolder.feature1.setText("");
                viewHolder.feature2.setText("");
                viewHolder.feature3.setText("");
                break;
            case 1:
                viewHolder.feature1.setVisibility(View.VISIBLE);
                viewHolder.feature1.setText(job.feature.get(0));
                viewHolder.feature2.setText("");
                viewHolder.feature3.setText("");
                break;
            case 2:
                viewHolder.feature1.setVisibility(View.VISIBLE);
                viewHolder.feature2.setVisibility(View.VISIBLE);
                viewHolder.feature1.setText(job.feature.get(0));
                viewHolder.feature2.setText(job.feature.get(1));
                viewHolder.feature3.setText("");
                break;
            case 3:
                viewHolder.feature1.setVisibility(View.VISIBLE);
                viewHolder.feature2.setVisibility(View.VISIBLE);
                viewHolder.feature3.setVisibility(View.VISIBLE);
                viewHolder.feature1.setText(job.feature.get(0));
                viewHolder.feature2.setText(job.feature.get(1));
                viewHolder.feature3.setText(job.feature.get(2));
                break;
            default:
                break;
        }

        // Surrounding whitespace is trimmed from salary, name and company; an empty or null value
        // shows blank.
        if (!TextUtils.isEmpty(job.salary)) {
            viewHolder.salary.setText(String.valueOf(job.salary).trim());
        } else {
            viewHolder.salary.setText("");
        }
        
        // fav selects the pressed or normal heart background.
        if(!job.fav){
        	viewHolder.favIcon.setBackgroundResource(R.drawable.icon_like_s_nor);
        }else{
        	viewHolder.favIcon.setBackgroundResource(R.drawable.icon_like_s_pre);
        }

        if (!TextUtils.isEmpty(job.jobName)) {
            viewHolder.name.setText(String.valueOf(job.jobName).trim());
        } else {
            viewHolder.name.setText("");
        }

        if (!TextUtils.isEmpty(job.workExp)) {
            // Work experience and city get a bar prefix so they read as a continuation of the
            // preceding text, for example "|  3 years".
            viewHolder.otherText.setText("|  " + job.workExp);
        } else {
            viewHolder.otherText.setText("");
        }

        if (!TextUtils.isEmpty(job.corpName)) {
            viewHolder.corpName.setText(String.valueOf(job.corpName).trim());
        } else {
            viewHolder.corpName.setText("");
        }

        if(!StringUtils.isEmpty(job.cityOrAddress)){
        	viewHolder.city.setText("|  " + job.cityOrAddress);
        }else{
        	// When the value is empty or null it is passed to setText as is.
        	viewHolder.city.setText(job.cityOrAddress);
        }
        
        // 0 is treated as no publish time and shows blank; any other value is formatted by
        // DateUtil.getFormatTimeDetail.
        if(job.publishTime != 0){
        	viewHolder.publishTime.setText(DateUtil.getFormatTimeDetail(job.publishTime));
        }else{
        	viewHolder.publishTime.setText("");
        }
        
        // A zero count shows blank rather than 0; a count of 12 shows "12".
        if (job.favCntNum != 0) {
            viewHolder.favCount.setText(job.favCntNum + "");
        } else {
            viewHolder.favCount.setText("");
        }

        if (!TextUtils.isEmpty(job.distance)) {
            viewHolder.distance.setText(job.distance);
        } else {
            viewHolder.distance.setText("");
        }

        if (!TextUtils.isEmpty(job.replyStr)) {
            viewHolder.answerTime.setText(job.replyStr);
        } else {
            viewHolder.answerTime.setText("");
        }

        // Shown on every bind, even when zero: a replyRate of 80 displays "80%".
        viewHolder.resumeRate.setText(job.replyRate + "%");

      //jobRequireTags标签
		if (job.jobRequireTags != null && !job.jobRequireTags.isEmpty()) {
			// Tags are laid out in one row with a spacing of 3. The cast requires the list to be
			// an ArrayList at runtime, otherwise it throws ClassCastException.
			viewHolder.tagsView.setVisibility(View.VISIBLE);
			viewHolder.tagsView.setMaxRows(1);
			viewHolder.tagsView.setHorizontalSpace(3);

			viewHolder.tagsView.setArrayListString((ArrayList<String>) job.jobRequireTags);

			// Children are indexed by tag index, so this loop expects LabelsView to hold one
			// TextView child per tag, in the same order.
			for (int j = 0; j < job.jobRequireTags.size(); j++) {

				viewHolder.tagsView.getChildAt(j).setBackgroundResource(
						R.drawable.shape_lbsjobrequer_tags);
				((TextView) viewHolder.tagsView.getChildAt(j)).setTextColor(context.getResources()
						.getColor(R.color.cFF666666));
				((TextView) viewHolder.tagsView.getChildAt(j)).setTextSize(10f);
				// setPadding takes raw pixels, so the tag padding does not scale with screen
				// density.
				viewHolder.tagsView.getChildAt(j).setPadding(15, 8, 15, 8);
			}
		} else {
			viewHolder.tagsView.setVisibility(View.GONE);
		}

        return convertView;
    }

    /**
     * Caches each row's child views and is stored in the row's tag, so recycled rows skip the
     * lookups.
     */
    static class LbsJobViewHolder {

        TextView name;
        TextView corpName;
        TextView corpNameVip;
        TextView salary;
        TextView city;
        TextView otherText;
        ImageView corpLogo;
        ImageView jobTypeIcon;
        ImageView favIcon;
        ImageView selectIcon;
        TextView publishTime;
        TextView distance;
        TextView feature1;
        TextView feature2;
        TextView feature3;
        TextView favCount;
        LinearLayout favLayout;
        TextView answerTime;// 平均回复时间
        TextView resumeRate;// 简历回复率
        TextView appliedLabel;
        TextView deliverButton;
        LabelsView tagsView;// 标签

    }

}
