/*
 * Job share card screen: it renders a position's details and a QR code into a card layout and can
 * save that card to the gallery as an image. onCreate reads the job bean from the "bean" extra,
 * then initView finds the views, fillViews copies the bean's base, company and top sections into
 * them, and bindClickListeners attaches one shared listener to the four share entries. On save,
 * the card layout is drawn into a bitmap on the UI thread and SaveImageTask writes it from a
 * background thread, then shows the result and closes the screen. onPause cancels a running save,
 * and onResume recycles the last captured bitmap.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.JobDetailInfoBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.QrCodeBitmap;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SharePicActivity extends BaseCustomTitleActivity {
    private static final String TAG = "SharePicActivity";
    private LinearLayout contentLayout;
    private LinearLayout wxLayout, qqLayout, circleLayout, saveLayout;
    private ScrollView cardScrollView;
    private TextView positionText, companyText, companyVipText, salaryText, workExperienceText,
            workplaceText, qrTitleText, qrSubTitleText, markText;
    private ImageView logoImage,workExperienceIcon, qrCodeImage;
    private TagListView tagListView;
    /**
     * Holds the last card capture; written on the UI thread just before SaveImageTask starts, read
     * by the task, and recycled in onResume.
     */
    private Bitmap cardBitmap;
    private DisplayImageOptions imageOptions;
    private SharePanelBannerResBean bannerBean;
    /**
     * Kept so onPause can cancel a save that is still running.
     */
    private SaveImageTask saveTask;
    
    /**
     * Null when the "bean" extra is missing, in which case fillViews returns at once and every
     * view keeps its layout default.
     */
    NewPositionDetailBean jobDetail;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic, "图片分享");
        if (getIntent()!=null) {
            jobDetail = (NewPositionDetailBean) getIntent().getSerializableExtra("bean");
            bannerBean = (SharePanelBannerResBean) getIntent().getSerializableExtra("bannerBean");
        }
        // Logo loading shows bg_no_logo while loading and hotcompany for an empty URI, caches in
        // memory and on disk, and scales to the view exactly.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.hotcompany).cacheInMemory(true)
        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
        .build();
        initView();
        fillViews();
        bindClickListeners();
    }

    private void initView() {
        cardScrollView = (ScrollView) findViewById(R.id.sc_share_card_content);
        contentLayout = (LinearLayout) findViewById(R.id.ll_share_card_content);
        wxLayout = (LinearLayout) findViewById(R.id.ll_share_card_WX);
        qqLayout = (LinearLayout) findViewById(R.id.ll_share_card_QQ);
        circleLayout = (LinearLayout) findViewById(R.id.ll_share_card_circle);
        saveLayout = (LinearLayout) findViewById(R.id.ll_share_card_save);

        logoImage = (ImageView) findViewById(R.id.iv_logo);
        positionText = (TextView) findViewById(R.id.tv_position);
        companyText = (TextView) findViewById(R.id.tv_company);
        companyVipText = (TextView) findViewById(R.id.tv_company_vip);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        workExperienceIcon = (ImageView) findViewById(R.id.iv_workExperience);
        workExperienceText = (TextView) findViewById(R.id.tv_workExperience);
        workplaceText = (TextView) findViewById(R.id.tv_workplace);
        tagListView = (TagListView) findViewById(R.id.tagview);

        qrCodeImage = (ImageView) findViewById(R.id.share_card_qr_code);
        qrTitleText = (TextView) findViewById(R.id.tv_qr_title);
        qrSubTitleText = (TextView) findViewById(R.id.tv_qr_subTitle);

        markText = (TextView) findViewById(R.id.tv_share_card_mark);

    }
    
    private void fillViews(){
        if (jobDetail==null) {
            return;
        }
        if (jobDetail.data==null) {
            return;
        }
        
        // The type label checks full-time first, then part-time, then intern; with none of them
        // set the label is hidden.
        if (jobDetail.data.jobDetailBase!=null) {
            if(jobDetail.data.jobDetailBase.fullTime ){
                markText.setText("全职");
            } else if(jobDetail.data.jobDetailBase.partTime){
                markText.setText("兼职");
            }else if(jobDetail.data.jobDetailBase.intern ){
                markText.setText("实习");
            }else{
                markText.setVisibility(View.GONE);
            }
            positionText.setText(jobDetail.data.jobDetailBase.jobName);
            salaryText.setText(jobDetail.data.jobDetailBase.jobSalary);
            // The detail row checks in a different order, full-time, then intern, then part-time,
            // so a job flagged both part-time and intern gets 兼职 as its label but internship days
            // in this row. With none set, the icon and text keep their layout defaults.
            if (jobDetail.data.jobDetailBase.fullTime) {
                workExperienceIcon.setImageResource(R.drawable.icon_workexp_switch);
                // 0 and 9999 both count as no requirement; any other value, for example 3, shows
                // 3年工作经验.
                if (jobDetail.data.jobDetailBase.workedYearMin!=0 && jobDetail.data.jobDetailBase.workedYearMin!=9999) {
                    if (StringUtils.isEmpty(jobDetail.data.jobDetailBase.workedYearMin+"")) {
                        workExperienceText.setText("—");
                    } else {
                        workExperienceText.setText(jobDetail.data.jobDetailBase.workedYearMin+"年工作经验");
                    }
                } else {
                    workExperienceText.setText("工作经验不限");
                }

            } else if (jobDetail.data.jobDetailBase.intern) {
                workExperienceIcon.setImageResource(R.drawable.icon_time_switch);
                // Zero days shows a dash; for example 90 shows 90天.
                if (StringUtils.isEmpty(jobDetail.data.jobDetailBase.internshipDays+"") || jobDetail.data.jobDetailBase.internshipDays==0) {
                    workExperienceText.setText("—");
                } else {
                    workExperienceText.setText(jobDetail.data.jobDetailBase.internshipDays+"天");
                }

            } else if (jobDetail.data.jobDetailBase.partTime) {
                workExperienceIcon.setImageResource(R.drawable.icon_wallet_switch);
                // A null or blank settlement period shows a dash; otherwise the text is shown as
                // given.
                if (jobDetail.data.jobDetailBase.settlementPeriod==null 
                        || "".equals(jobDetail.data.jobDetailBase.settlementPeriod.trim())) {
                    workExperienceText.setText("—");
                } else {
                    workExperienceText.setText(jobDetail.data.jobDetailBase.settlementPeriod);
                }
            }
            
            List<Tag> tags = new ArrayList<Tag>();
            // Index 0 of keywords is skipped and at most five tags are built: with 8 keywords len
            // is 6 and tags come from indices 1 to 5; with 3 keywords they come from indices 1 and
            // 2; a list of one builds none.
            if (jobDetail.data.jobDetailBase.keywords!=null
                    && jobDetail.data.jobDetailBase.keywords.size()>1) {
                int len = jobDetail.data.jobDetailBase.keywords.size()>6?6:jobDetail.data.jobDetailBase.keywords.size();
                for (int i = 1; i < len; i++) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(true);
                    tag.setTitle(jobDetail.data.jobDetailBase.keywords.get(i).toString());
                    tags.add(tag);
                }
                tagListView.setTagViewTextColorRes(getResources().getColor(R.color.c01B9D8));
                tagListView.setTagViewBackgroundRes(R.drawable.job_detail_bg);
                tagListView.setTags(tags);
            }
            // Hides the tag row whenever no tag was built, including when keywords is null or has
            // fewer than two entries.
            if (tags.size() == 0) {
                tagListView.setVisibility(View.GONE);
            }
        }
        
        if (jobDetail.data.jobDetailCorp!=null) {
            // The logo loads only when an avatar URL is present; otherwise the image view keeps
            // its layout default.
            if (jobDetail.data.jobDetailCorp.corpAvater!=null) {
                ImageLoader.getInstance().displayImage(jobDetail.data.jobDetailCorp.corpAvater, logoImage, imageOptions);
            }
            
            // B2C companies show the name in the VIP text and hide the plain one; the plain text
            // is still set below but stays hidden.
            if (jobDetail.data.jobDetailCorp.isB2C) {
                companyVipText.setText(jobDetail.data.jobDetailCorp.corpName);
                companyVipText.setVisibility(View.VISIBLE);
                companyText.setVisibility(View.GONE);
            }
            companyText.setText(jobDetail.data.jobDetailCorp.corpName);
            if (jobDetail.data.jobDetailCorp.corpCity==null 
                    || "".equals(jobDetail.data.jobDetailCorp.corpCity.trim())) {
                workplaceText.setText("—");
            } else {
                workplaceText.setText(jobDetail.data.jobDetailCorp.corpCity);
            }
        }
        // Without a company section, the base section supplies the fallback: the default logo, its
        // company name when non-empty, and its work city or a dash.
        if (jobDetail.data.jobDetailCorp==null
                && jobDetail.data.jobDetailBase!=null) {
            logoImage.setImageResource(R.drawable.hotcompany);
            if (!StringUtils.isEmpty(jobDetail.data.jobDetailBase.corpName)) {
                companyText.setText(jobDetail.data.jobDetailBase.corpName);
            }
            if (jobDetail.data.jobDetailBase.workCity==null 
                    || "".equals(jobDetail.data.jobDetailBase.workCity.trim())) {
                workplaceText.setText("—");
            } else {
                workplaceText.setText(jobDetail.data.jobDetailBase.workCity);
            }
        }
        
        if (jobDetail.data.jobDetailTop!=null) {
            try {
                // Draws a 70dp square QR code of cardShareUrl; if creation throws, the trace is
                // printed, the QR view keeps its previous image, and the titles below are still
                // set.
                Bitmap qr = QrCodeBitmap.createQrCode(jobDetail.data.jobDetailTop.cardShareUrl, DensityUtil.dip2px(this, 70.0F), DensityUtil.dip2px(this, 70.0F),this);
                qrCodeImage.setImageBitmap(qr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            qrTitleText.setText(jobDetail.data.jobDetailTop.cardTitle);
            qrSubTitleText.setText(jobDetail.data.jobDetailTop.cardSubTitle);
            
            
        }
        
    }
    
    private void bindClickListeners() {
        wxLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        circleLayout.setOnClickListener(shareClickListener);
        saveLayout.setOnClickListener(shareClickListener);
    }
    
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The capture runs on the UI thread before the task starts, so the background thread
            // only reads a finished bitmap.
            case R.id.ll_share_card_save:
                captureLayout(contentLayout);
                saveTask = new SaveImageTask();
                saveTask.execute();
                break;

            default:
                break;
            }
        }
    };
    
    public void captureLayout(LinearLayout v) {
        // Sizes the bitmap to the view's current width and height; Bitmap.createBitmap throws when
        // either is zero, so the view must already be laid out. ARGB_8888 uses four bytes per
        // pixel, so 1080 by 1600 takes about 6.9 MB.
        cardBitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight()
                ,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        v.draw(canvas);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only a task that is still running; cancel(true) may interrupt the background
        // thread, and a cancelled AsyncTask calls onCancelled instead of onPostExecute, so no
        // toast appears and the screen stays open.
        if (saveTask != null && saveTask.getStatus()==android.os.AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Frees the previous capture on each resume; it is not reused, because every save tap
        // captures a new bitmap first.
        if (cardBitmap!=null && !cardBitmap.isRecycled()){
            cardBitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;
            // Cancellation is checked once, before the save; this method does not check again
            // while saveImageToGallery runs.
            if (!isCancelled()) {
                success = ImageUtils.saveImageToGallery(SharePicActivity.this, cardBitmap);
            }
            return success;
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Either outcome shows a toast and then finishes the activity, unless it is already
            // finishing.
            if (result) {
                Toast.makeText(SharePicActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(SharePicActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
            if (!SharePicActivity.this.isFinishing()) {
                finish();
            }
        }
        
    }
    
}
