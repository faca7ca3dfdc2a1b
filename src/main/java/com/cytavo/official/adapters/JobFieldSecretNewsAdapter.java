/*
 * Feeds a list of job-field news entries, each with a numeric type and a content payload, into
 * three row layouts: review cards, interview-experience cards and clickable banner images.
 * getItemViewType maps the entry type to a row kind. getView then inflates or reuses the matching
 * layout through a per-kind holder kept in the view tag, converts the payload with getContent into
 * the matching bean class and binds it. Banner taps switch on the banner's target type string to
 * open a company page tab, a review or quiz detail screen, or a web page. setItems replaces the
 * list, and addItems and addItem grow it in place; each is followed by notifyDataSetChanged.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.JobFieldSecretNewsBannerBean;
import com.cytavo.official.bean.JobFieldSecretNewsBaseDataBean;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.widget.CorpReviewView;
import com.cytavo.official.widget.InterviewExpView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class JobFieldSecretNewsAdapter extends BaseAdapter{
    private static final String TAG = JobFieldSecretNewsAdapter.class
            .getSimpleName();

    /**
     * Row kinds used as ListView view-type ids; getItemViewType returns only the first three, and
     * the ListView keeps a separate recycle pool for each.
     */
    private static final int TYPE_CORP_REVIEW = 0;
    private static final int TYPE_INTERVIEW_EXP = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_OTHER = 3;

    /**
     * Banner target types matched against getTargetType() in the banner click handler; any other
     * value makes the tap do nothing.
     */
    private final static String CORP_REVIEW_TYPE = "corp_review";
    private final static String CORP_QUIZ_TYPE = "corp_quiz";
    private final static String CORP_REVIEW_DETAIL_TYPE = "corp_review_detail";
    private final static String CORP_QUIZ_DETAIL_TYPE = "corp_quiz_detail";
    private final static String H5_TYPE = "h5";

    private Activity activity;
    /**
     * Passed unchanged into setViewConfig of both card views on every bind.
     */
    private int viewMode;
    private List<JobFieldSecretNewsBaseDataBean> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Banners show the loading drawable while fetching and for an empty URL, are cached in memory
     * and on disk, and are scaled EXACTLY to the ImageView.
     */
    public JobFieldSecretNewsAdapter(Activity activity, int viewModel) {
        this.activity = activity;
        this.viewMode = viewModel;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_privilege_loading)
                .showImageForEmptyUri(R.drawable.img_privilege_loading)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * A null list is ignored and the current rows stay as they are; otherwise the list is kept by
     * reference, so addItems and addItem later modify the caller's own list.
     */
    public void setItems(List<JobFieldSecretNewsBaseDataBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list stored by setItems; a null argument is ignored.
     */
    public void addItems(List<JobFieldSecretNewsBaseDataBean> items) {
        if (items == null) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts before the entry now at position and shifts later entries down; position must lie in
     * 0..size as List.add requires.
     */
    public void addItem(int position, JobFieldSecretNewsBaseDataBean item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until setItems has supplied a list, so an adapter without data shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public JobFieldSecretNewsBaseDataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it changes for every entry after an insert made by addItem.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType can return (0, 1, 2).
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Types 5 and 17 both become review cards, 8 an interview card and 16 a banner; for
        // example, type 8 yields TYPE_INTERVIEW_EXP = 1.
        if (items.get(position).getType() == 5 ||
                items.get(position).getType() == 17) {
            //点评
            return TYPE_CORP_REVIEW;
        } else if (items.get(position).getType() == 8) {
            //面筋
            return TYPE_INTERVIEW_EXP;
        } else if (items.get(position).getType() == 16) {
            //轮播
            return TYPE_BANNER;
        }
        // Any other entry type also gets the banner layout, so its content is parsed as a banner
        // bean.
        return TYPE_BANNER;
    }

    @Override
    public View getView(final int position, View contentView,
                        ViewGroup parentView) {
        int viewType = getItemViewType(position);

        // contentView comes from the recycle pool of this same view type, so its tag holds the
        // holder class that the matching branch below casts to.
        View view = contentView;
        switch (viewType) {
            case TYPE_CORP_REVIEW:
                CorpReviewViewHolder corpReviewViewHolder;
                final CorpReviewBean bean = items.get(position).getContent(CorpReviewBean.class);
                if (view == null) {
                    corpReviewViewHolder = new CorpReviewViewHolder();
                    view = LayoutInflater.from(activity).inflate(R.layout.list_item_reviews, parentView, false);
                    corpReviewViewHolder.view = (CorpReviewView) view.findViewById(R.id.crv_item_job_field_news);
                    view.setTag(corpReviewViewHolder);
                } else {
                    corpReviewViewHolder = (CorpReviewViewHolder) view.getTag();
                }
                // Configured on every bind, not only on inflation, because the card may be
                // recycled from another position; the last flag is true only for entry type 17.
                corpReviewViewHolder.view.setViewConfig(false, position, viewMode, items.get(position).getType() == 17);
                corpReviewViewHolder.view.setData(activity, bean);
                break;
            case TYPE_INTERVIEW_EXP:
                InterviewExpViewHolder interviewExpViewHolder;
                final InterviewExpBean interviewExpBean = items.get(position).getContent(InterviewExpBean.class);
                if (view == null) {
                    interviewExpViewHolder = new InterviewExpViewHolder();
                    view = LayoutInflater.from(activity).inflate(R.layout.list_item_interview_exps, parentView, false);
                    interviewExpViewHolder.view = (InterviewExpView) view.findViewById(R.id.iev_item_job_field_news);
                    view.setTag(interviewExpViewHolder);
                } else {
                    interviewExpViewHolder = (InterviewExpViewHolder) view.getTag();
                }
                interviewExpViewHolder.view.setViewConfig(false, position, viewMode);
                interviewExpViewHolder.view.setData(activity, interviewExpBean);
                break;
            case TYPE_BANNER:
                final JobFieldSecretNewsBannerBean banner = items.get(position).getContent(JobFieldSecretNewsBannerBean.class);
                BannerViewHolder bannerViewHolder;
                if (view == null) {
                    bannerViewHolder = new BannerViewHolder();
                    view = LayoutInflater.from(activity).inflate(R.layout.item_job_field_news_banner, parentView, false);
                    bannerViewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
                    view.setTag(bannerViewHolder);
                } else {
                    bannerViewHolder = (BannerViewHolder) view.getTag();
                }
                // A new listener is set on each bind, so a recycled banner row never keeps the
                // previous row's target.
                imageLoader.displayImage(banner.getPictureUrl(), bannerViewHolder.icon, displayOptions);
                bannerViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quiz and review targets open CompanyIndexUI on the interview or comment
                        // tab with the target id under corpId. Detail targets pass the id as is to
                        // the detail screens, and h5 opens getH5Url() in WebViewActivity without a
                        // share button.
                        switch (banner.getTargetType()) {
                            case CORP_QUIZ_TYPE:
                                Intent intent1 = new Intent(activity, CompanyIndexUI.class);
                                // The cast stores corpId as a long extra; Intent extras keep the
                                // type they were put with, so the reader must use the long getter.
                                intent1.putExtra("corpId", (long) banner.getTargetId());
                                intent1.putExtra("INTENT_KEY_TAB_ID", CompanyIndexUI.TAB_TYPE_INTERVIEW);
                                activity.startActivity(intent1);
                                break;
                            case CORP_REVIEW_TYPE:
                                Intent intent2 = new Intent(activity, CompanyIndexUI.class);
                                intent2.putExtra("corpId", (long) banner.getTargetId());
                                intent2.putExtra("INTENT_KEY_TAB_ID", CompanyIndexUI.TAB_TYPE_COMMENT);
                                activity.startActivity(intent2);
                                break;
                            case CORP_REVIEW_DETAIL_TYPE:
                                Intent intent3 = new Intent(activity, DianPinDetailUI.class);
                                intent3.putExtra("INTENT_KEY_COMMENT_ID", banner.getTargetId());
                                activity.startActivity(intent3);
                                break;
                            case CORP_QUIZ_DETAIL_TYPE:
                                Intent intent4 = new Intent(activity, MianJinDetailUI.class);
                                intent4.putExtra("INTENT_KEY_QUIZ_ID", banner.getTargetId());
                                activity.startActivity(intent4);
                                break;
                            case H5_TYPE:
                                Intent intent5 = new Intent(activity, WebViewActivity.class);
                                intent5.putExtra("url", banner.getH5Url());
                                intent5.putExtra("hasShareBtn", false);
                                activity.startActivity(intent5);
                                break;
                        }
                    }
                });
                break;
        }

        return view;
    }

    /**
     * Holders live in each row's tag so that rebinding a recycled row skips findViewById.
     */
    private class CorpReviewViewHolder {
        CorpReviewView view;
    }

    private class InterviewExpViewHolder {
        InterviewExpView view;
    }

    private class BannerViewHolder {
        private ImageView icon;
    }
}
