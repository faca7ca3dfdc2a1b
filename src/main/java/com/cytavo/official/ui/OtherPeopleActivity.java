/*
 * Shows another user's career profile, fetched by uid, and lets the viewer add them as a contact,
 * block or unblock them, open a chat, endorse their skill tags and appraise their work or
 * education entries. Each network callback posts a message to the handler, and the handler updates
 * the views; a profile load ends in MSG_PROFILE_LOADED, which calls bindProfile, bindSkillTags,
 * bindAbility and bindAppraises and then rebuilds the job, work and education lists. The callbacks
 * and the handler share the fields profile, otherUid, hostUid, inBlack and requestPath. onCreate
 * must call initViews before loadUserInfo, because loadUserInfo writes to aboutMeText and starts
 * the request whose result fills the views. A broadcast receiver and a RefreshProfileEvent
 * subscriber both trigger a full reload.
 */
package com.cytavo.official.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.AbilityBean;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.EndorseTagRequestBean;
import com.cytavo.official.bean.EndorseTagResponseBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.ProfileJobsBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.bean.SkillTagBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.InBlackEvent;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.util.BitmapUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.AddFriendsAlertDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.tagview.TagListView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 别人的档案
 * 
 */
public class OtherPeopleActivity extends BaseNotificationActivity implements OnClickListener,
        DeleteListener2 {

    public static final String TAG = "OtherPeopleActivity";

    /**
     * Request code for PersonEvaluateActivity, which the evaluate buttons on work and education
     * entries start. onActivityResult reloads the profile only for this code with RESULT_OK.
     */
    private static final int REQUEST_EVALUATE = 1000;

    /**
     * Holds this activity. It is set in onCreate and used by anonymous listeners and callbacks
     * that need a Context.
     */
    private Context context;

    /**
     * Logged-in user's id as read from the local database. It is compared with "" + otherUid to
     * detect that the viewer is looking at their own profile, e.g. "42" equals "" + 42.
     */
    private String currentUserId = "";
    /**
     * Whether the viewed user counts as blocked. It starts true, is overwritten from
     * profile.isInBlack on each successful load, and is flipped after each successful block
     * toggle. It picks the block-menu label and is passed to toggleBlock as cancelBlock.
     */
    private boolean inBlack = true;
    /**
     * Last parsed profile response. The success callback assigns it before posting
     * MSG_PROFILE_LOADED, and the handler and click listeners read this field rather than the
     * message object. Later reloads replace it.
     */
    private ProfileDetailBean profile;
    /**
     * Uid of the viewed user, parsed from the "other_user_id" extra. If parsing fails it keeps its
     * previous value, which is 0 on first creation.
     */
    private int otherUid;
    private DatabaseCenter userStore;
    private AddFriendsAlertDialog addFriendsDialog;
    private AppPreferences userSettings;

    private View footerLayout;
    private View friendsLayout;
    private View chatLayout;
    private View positionLayout;
    private LinearLayout positionContainer;
    private ImageView leftIcon;
    private ImageView avatarImage;
    private ImageView genderIcon;
    private ImageView workExpIcon;
    private ImageView educationIcon;
    private ImageView editAboutMeIcon;
    private ImageView friendsIcon;
    private ImageView chatIcon;
    /**
     * Endpoint used by the latest toggleBlock call. MSG_BLOCK_TOGGLED compares it with
     * ApiUrls.BLOCK_USER to decide whether to re-enable the add-contact button.
     */
    String requestPath = "";
    private TextView nameText;
    private TextView marksText;
    private TextView genderText;
    private TextView locationText;
    private TextView workExpText;
    private TextView educationText;
    private TextView aboutMeText;
    private TextView messageText;
    private TextView friendsText;
    private TextView chatText;
    private TextView shareText;

    private View emptyView;
    private LinearLayout backLayout;

    private LinearLayout workExpLayout;
    private LinearLayout eduExpLayout;
    private List<WorkAndEdu> workExperiences;
    private List<WorkAndEdu> eduExperiences;

    // 刷新布局组件
    private PullToRefreshLayout refreshLayout;
    private PullableScrollView scrollView;

    // 工作经历、教育经历
    private TextView workExpEditText;
    private TextView eduExpEditText;
    private TextView workExpPositionText;
    private LinearLayout workExpContainer;
    private LinearLayout eduExpContainer;

    // 标题
    private RelativeLayout titleLayout;
    private TextView titleText;
    private TextView titleText2;
    private LinearLayout titleMoreLayout;
    private ImageView titleMoreIcon;
    // 顶部背景框
    private ImageView bgMaskImage;
    private RelativeLayout baseInfoLayout;
    // 网络错误
    private RelativeLayout loadErrorLayout;
    private RelativeLayout profileHeader;
    private RelativeLayout profileLayout;

    /**
     * Avatar bitmap loaded synchronously in bindProfile. It stays null when the profile has no
     * avatar URL, in which case no blurred header is drawn. The global layout listener redraws the
     * blur from it on every layout pass.
     */
    Bitmap avatarBitmap = null;

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    /**
     * Makes the title bar transparent only on the first bind, so a later reload does not undo the
     * alpha that scrolling has set.
     */
    private boolean firstLayout = true;

    /**
     * Set by ProfileChangeReceiver. When it is true and the loaded profile is the viewer's own,
     * the handler copies avatar and name into the stored login user, broadcasts the change and
     * then clears the flag.
     */
    private boolean profileChanged;

    // 是否从搭讪页面进入
    boolean fromDashan;

    // 技能标签相关
    public static final int REQUEST_SKILL_TAGS_EDIT = 10001;
    View skillTagsLayout;
    TagListView tagListView;
    ImageView moreIcon;
    TextView editText;
    TextView addTagButton;
    TextView itemTitleText;
    View noTagsLayout;
    List<SkillTagBean> skillTags;
    /**
     * Owner uid passed to endorseSkillTag and to the ability-appraise screen. It is copied from
     * otherUid in loadUserInfo and again on each profile load.
     */
    int hostUid;
    /**
     * First-use hint image over the skill tags. showTips positions it, and any tap on it, the tags
     * layout or a tag hides it and clears the preference that shows it.
     */
    ImageView tipsImage;
    boolean flagUnused;

    // 职业能力
    View evaluatesLayout;
    ViewGroup evaluateContainer;
    TextView evaluateCountText;
    int mode = 2;
    PieChartView chartView;
    PieChartData pieChartData;
    String[] abilityNames = new String[] { "团队意识", "学习能力", "意志力", "执行能力", "专业技能", "沟通能力", "管理能力",
            "创造能力" };
    /**
     * Slice colours for the ability pie chart, one per slice position. bindAbilityChart indexes
     * them with the slice index after restoring the original ability order, so a colour stays tied
     * to its ability position. Eight entries.
     */
    String[] chartColors = new String[] { "#84cff6", "#71bb6d", "#a8e186", "#0ca9ee", "#f35a9e",
            "#e7ef57", "#f3c15a", "#f3995a" };
    View abilityLayout;
    View noAbilityView;
    TextView abilityCountText;
    TextView addAbilityButton;
    ViewGroup abilityContainer;

    /**
     * Message codes passed from network callbacks and the receiver to the handler. Each value only
     * needs to be distinct from the others within this handler.
     */
    private final int MSG_SHOW_LOADING = 2004;
    private final int MSG_RELOAD_PROFILE = 2005;
    private final int MSG_REFRESH_CONTENT = 2655;
    private final int MSG_UPDATE_ERROR = 2755;

    private final int MSG_RESERVED_2007 = 2007;

    /**
     * Profile load results. MSG_PROFILE_LOADED carries the parsed profile, and MSG_LOAD_FAILED
     * carries a server message or a network error string to toast.
     */
    private final int MSG_PROFILE_LOADED = 2010;
    private final int MSG_LOAD_FAILED = 2011;
    private final int MSG_FRIEND_REQUEST_SENT = 2012;
    private final int MSG_FRIEND_REQUEST_FAILED = 2013;
    /**
     * Block or unblock results. The obj is the toast text, e.g. the success string chosen in
     * toggleBlock or the server's message.
     */
    private final int MSG_BLOCK_TOGGLED = 2014;
    private final int MSG_BLOCK_FAILED = 2015;

    /**
     * Posted when the add-contact call returns code 10, meaning the two users are already
     * contacts.
     */
    private final int MSG_ALREADY_FRIEND = 2016;
    private final int MSG_RESERVED_2017 = 2017;
    private final int MSG_RESERVED_2018 = 2018;
    private final int MSG_RESERVED_2019 = 2019;
    private final int MSG_RESERVED_2020 = 2020;
    private final int MSG_RESERVED_2021 = 2021;
    private final int MSG_RESERVED_2022 = 2022;
    private final int MSG_RESERVED_2023 = 2023;
    // 职业能力评价
    private final int REQUEST_ADVANTAGE_APPRAISE = 20244;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * runs on the main looper. Every network callback routes its result through it, and it is the
     * only code that changes views in response to requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success it hides the error layout, shows the content, closes the loading
                // dialog and ends any pull-to-refresh with 0. The failure path uses 1 for the same
                // call.
                case MSG_PROFILE_LOADED:
                    if (loadErrorLayout.getVisibility() == View.VISIBLE) {
                        loadErrorLayout.setVisibility(View.GONE);
                    }
                    profileLayout.setVisibility(View.VISIBLE);
                    closeLoadingDialog();
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(0);
                    }
                    // Runs only after a profile-change broadcast and only when the viewer is
                    // looking at their own profile. It writes the new avatar and name into the
                    // cached login user, so other screens read fresh values.
                    if (profileChanged && currentUserId != null && currentUserId.equals("" + otherUid)) {
                        profileChanged = false;
                        DatabaseCenter store = new DatabaseCenter(context);
                        User loginUser = store.getUserDao().getUser();
                        loginUser.setAvatarUrl(profile.avatarUrl);
                        loginUser.setAvatar(profile.avatarUrl);
                        loginUser.setUserName(profile.name);
                        store.getUserDao().saveUser(loginUser, loginUser.getUserId());

                        // Tells other components through a system broadcast that the login user's
                        // info changed, and attaches the updated User object.
                        Intent intent = new Intent();
                        intent.setAction("com.cytavo.offical.change_userinfo");
                        intent.putExtra("changeMenuInfo", loginUser);
                        context.sendBroadcast(intent);
                    }
                    // 显示摘要的内容
                    bindProfile(profile);
                    // The rest of the profile binding requires a parsed profile. These sections
                    // keep their previous state when profile is null.
                    if (profile != null) {
                        /** 显示技能标签，如果有的话 */
                        skillTags = profile.tags;
                        if (skillTags != null && skillTags.size() > 0) {
                            noTagsLayout.setVisibility(View.GONE);
                        }
                        // Endorsements and ability appraisals target the viewed user, so hostUid
                        // is reset to otherUid on every load.
                        hostUid = otherUid;
                        // Tapping the avatar opens the full-size image in ImageBrowserActivity,
                        // passing value type 3 and the current profile's avatar URL.
                        avatarImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageBrowserActivity.class);
                                intent.putExtra("intent_image_value_type", 3);
                                intent.putExtra("intent_image_value", profile.avatarUrl);
                                startActivity(intent);
                            }
                        });
                        bindSkillTags();
                        /** 显示职业能力 */
                        bindAbility(profile.evaluateScores, profile.scorePercents,
                                profile.peopleCount, profile.hasComment);
                        bindAppraises(profile.appraise, profile.appraiseCount);
                    }
                    // The job list appears only for HR profiles with at least one job. The
                    // position layout and container are looked up here instead of in initViews.
                    if (profile != null && profile.isHr && profile.jobList != null && !profile.jobList.isEmpty()) {
                        positionLayout = findViewById(R.id.position_layout);
                        positionLayout.setVisibility(View.VISIBLE);
                        positionContainer = (LinearLayout) findViewById(R.id.ll_position);
                        // Clears rows from an earlier load, so a reload does not add the same jobs
                        // twice.
                        positionContainer.removeAllViews();
                        for (int i = 0; i < profile.jobList.size(); i++) {
                            ProfileJobsBean job = profile.jobList.get(i);
                            View view = getLayoutInflater().inflate(R.layout.item_profile_hr_position, null);
                            TextView nameText = (TextView) view
                                    .findViewById(R.id.tv_position_name);
                            TextView salaryText = (TextView) view
                                    .findViewById(R.id.tv_salary);
                            TextView cityText = (TextView) view
                                    .findViewById(R.id.tv_city);
                            TextView expText = (TextView) view
                                    .findViewById(R.id.tv_work_exp);
                            View line = view
                                    .findViewById(R.id.hr_position_item_divider_line);
                            // With fewer than five jobs the last row hides its divider, e.g. three
                            // jobs show two dividers. With five or more, every divider stays,
                            // because a "view all" row follows the last job.
                            if (profile.jobList.size() < 5) {
                                if (i == profile.jobList.size() - 1) {
                                    line.setVisibility(View.GONE);
                                }
                            }
                            nameText.setText(job.name);
                            salaryText.setText(job.salary);
                            if (job.jobCities != null
                                    && !job.jobCities.isEmpty()) {
                                // Only the first city is shown. With no cities the text keeps the
                                // layout default.
                                cityText.setText(job.jobCities.get(0));
                            }
                            if (!StringUtils.isEmpty(job.experience)) {
                                expText.setText(job.experience);
                            } else {
                                expText.setText("不限工作经验");
                            }
                            positionContainer.addView(view);
                            // Stores the job id on the row, so the shared-style listener can read
                            // it from the clicked view and pass it to GoudaJobInfoUI.
                            view.setTag(job.jid);
                            view.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, GoudaJobInfoUI.class);
                                    intent.putExtra("jid", v.getTag().toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        // Five or more jobs adds a trailing row that opens HrJobsActivity for the
                        // whole list of this uid.
                        if (profile != null && profile.jobList != null && profile.jobList.size() >= 5) {
                            View view = getLayoutInflater().inflate(R.layout.layout_profile_add_new, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_add_new);
                            TextView textView = (TextView) view.findViewById(R.id.tv_add_new);
                            imageView.setImageResource(R.drawable.icon_joblist);
                            textView.setText("查看全部职位");

                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, HrJobsActivity.class);
                                    intent.putExtra("uid", otherUid);
                                    startActivity(intent);
                                }
                            });
                            positionContainer.addView(view);
                        }
                    }
                    // Builds one row per work entry into workExpContainer. The whole section stays
                    // hidden, as set in initViews, when the list is null or empty.
                    workExperiences = profile.workExperience;
                    if (workExperiences != null && workExperiences.size() != 0) {
                        // 显示工作经历
                        workExpLayout.setVisibility(View.VISIBLE);
                        // Removes rows from an earlier load before rebuilding.
                        workExpContainer.removeAllViews();
                        for (int i = 0; i < workExperiences.size(); i++) {
                            View v = getLayoutInflater().inflate(
                                    R.layout.layout_profile_work_exp_item, null);
                            TextView timeText = (TextView) v.findViewById(R.id.tv_time);
                            final ImageView typeIcon = (ImageView) v
                                    .findViewById(R.id.iv_job_category);
                            ImageView logoImage = (ImageView) v.findViewById(R.id.iv_logo);
                            TextView corpNameText = (TextView) v.findViewById(R.id.tv_company_name);
                            TextView positionNameText = (TextView) v
                                    .findViewById(R.id.work_exp_position_name);
                            TextView descrText = (TextView) v.findViewById(R.id.tv_work_exp);
                            ImageView chartIcon = (ImageView) v.findViewById(R.id.iv_comment_count);
                            TextView commentText = (TextView) v.findViewById(R.id.tv_comment_count);
                            // 评价按钮
                            TextView evaluateBtn = (TextView) v.findViewById(R.id.tv_comment);
                            // 已评价状态
                            TextView evaluatedBtn = (TextView) v.findViewById(R.id.tv_commented);
                            View view = v.findViewById(R.id.work_exp_item_divider_line);
                            // Hides the divider under the last row only, e.g. three entries show
                            // two dividers.
                            if (i == (workExperiences.size() - 1)) {
                                view.setVisibility(View.GONE);
                            }
                            final WorkAndEdu expBean = workExperiences.get(i);
                            String t2 = DateUtil.getDate(context,
                                    expBean.startDate, "yyyy-MM");
                            String t3 = DateUtil.getDate(context,
                                    expBean.endDate, "yyyy-MM");
                            // An end date at or past this fixed threshold means the entry has no
                            // real end date yet, so the text becomes the start month plus the
                            // "now" string instead of a start–end range.
                            if (expBean.endDate >= 1893427200000L) {
                                timeText.setText(t2 + context.getString(R.string.date_now));
                            } else {
                                timeText.setText(t2 + "至" + t3);
                            }
                            // Only jobKind 3 shows the category icon. Any other kind hides it.
                            if (expBean.jobKind == 3) {
                                typeIcon.setVisibility(View.VISIBLE);
                            } else {
                                typeIcon.setVisibility(View.GONE);
                            }
                            // The logo loads asynchronously. A null or empty logo URL shows
                            // bg_no_logo, per imageOptions.
                            imageLoader.displayImage(expBean.corpLogo,
                                    logoImage, imageOptions);
                            positionNameText.setText(expBean.position);
                            corpNameText.setText(expBean.corpName);
                            // 是否显示工作描述
                            descrText.setText(expBean.descr);
                            // Hides the description when its text is empty after setText, which
                            // also covers a null descr.
                            if (StringUtils.isEmpty(descrText.getText().toString())) {
                                descrText.setVisibility(View.GONE);
                            } else {
                                descrText.setVisibility(View.VISIBLE);
                            }

                            // 显示评价数
                            if (expBean.appraiseCount == 0) {
                                // With zero appraisals the row shows the hint-coloured "none" icon
                                // and text. Otherwise it shows the count, e.g. 4 gives "已有4人评价".
                                chartIcon.setBackgroundResource(R.drawable.icon_comment_none);
                                commentText.setTextColor(getResources().getColor(
                                        R.color.text_color_hint));
                                commentText.setText("尚未有人评价");
                            } else {
                                chartIcon.setBackgroundResource(R.drawable.icon_comment);
                                commentText.setTextColor(getResources().getColor(
                                        R.color.title_bg));
                                commentText.setText("已有" + expBean.appraiseCount + "人评价");
                            }
                            // The evaluate and evaluated buttons are toggled only when the viewer
                            // is a contact (relationStatus 3). For any other status both keep
                            // their layout defaults.
                            if (profile != null) {
                                int relationStatus = profile.relationStatus;
                                if (relationStatus == 3) {
                                    if (expBean.hasAppraised) {
                                        evaluatedBtn.setVisibility(View.VISIBLE);
                                        evaluateBtn.setVisibility(View.GONE);
                                    } else {
                                        evaluateBtn.setVisibility(View.VISIBLE);
                                        evaluatedBtn.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Opens PersonEvaluateActivity for this work entry with expType 1. A
                            // RESULT_OK return reloads the profile through REQUEST_EVALUATE.
                            evaluateBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            PersonEvaluateActivity.class);
                                    intent.putExtra("name", profile.name);
                                    intent.putExtra("company", expBean.corpName);
                                    intent.putExtra("position", expBean.position);
                                    intent.putExtra("expId", expBean.id);
                                    intent.putExtra("expType", 1);
                                    intent.putExtra("whichActivity", "OtherPeopleActivity");
                                    intent.putExtra("gender", profile.gender);
                                    startActivityForResult(intent, REQUEST_EVALUATE);
                                }
                            });

                            // 点击某项条目查看职业详情
                            v.setTag(expBean);
                            // Reads the entry back from the view tag and opens its detail screen
                            // with expType 1 and fromActivity 2.
                            v.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    WorkAndEdu jingli = (WorkAndEdu) arg0.getTag();
                                    if (jingli != null) {
                                        Intent intent = new Intent(context, JingLiDetailUI.class);
                                        intent.putExtra("fromActivity", 2);
                                        intent.putExtra("WorkAndEdu", jingli);
                                        intent.putExtra("otherUid", otherUid);
                                        intent.putExtra("expType", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            workExpContainer.addView(v);
                        }
                    }
                    // Builds education rows the same way as work rows. These rows have no logo or
                    // job-kind icon, and they pass expType 0 instead of 1.
                    eduExperiences = profile.eduExperience;
                    if (eduExperiences != null && eduExperiences.size() != 0) {
                        // 显示教育经历
                        eduExpLayout.setVisibility(View.VISIBLE);
                        eduExpContainer.removeAllViews();
                        for (int i = 0; i < eduExperiences.size(); i++) {
                            View v = getLayoutInflater().inflate(R.layout.layout_profile_edu_exp_item,
                                    null);
                            TextView timeText = (TextView) v.findViewById(R.id.tv_time);
                            TextView majorNameText = (TextView) v
                                    .findViewById(R.id.tv_edu_exp_major_name_and_degree);
                            TextView schoolNameText = (TextView) v.findViewById(R.id.tv_school);
                            TextView descrText = (TextView) v
                                    .findViewById(R.id.tv_edu_description);

                            ImageView chartIcon = (ImageView) v.findViewById(R.id.iv_comment_count);
                            TextView commentCountText = (TextView) v
                                    .findViewById(R.id.tv_comment_count);

                            TextView evaluateBtn = (TextView) v.findViewById(R.id.tv_comment);
                            // 已评价状态
                            TextView evaluatedBtn = (TextView) v.findViewById(R.id.tv_commented);

                            // Limits the education description to two lines and cuts off the end
                            // with an ellipsis.
                            descrText.setMaxLines(2);
                            descrText.setEllipsize(TextUtils.TruncateAt.END);
                            View view = v.findViewById(R.id.edu_exp_item_divider_line);
                            if (i == (eduExperiences.size() - 1)) {
                                view.setVisibility(View.GONE);
                            }
                            final WorkAndEdu expBean = eduExperiences.get(i);
                            String t2 = DateUtil.getDate(context,
                                    expBean.startDate, "yyyy-MM");
                            String t3 = DateUtil.getDate(context,
                                    expBean.endDate, "yyyy-MM");
                            if (expBean.endDate >= 1893427200000L) {
                                timeText.setText(t2 + context.getString(R.string.date_now));
                            } else {
                                timeText.setText(t2 + "至" + t3);
                            }
                            schoolNameText.setText(expBean.schoolName);
                            // Shows major and degree as "major | degree".
                            majorNameText.setText(expBean.majorName + " | " + expBean.degreeName);
                            descrText.setText(expBean.majorDesrc);

                            if (StringUtils.isEmpty(descrText.getText().toString())) {
                                descrText.setVisibility(View.GONE);
                            } else {
                                descrText.setVisibility(View.VISIBLE);
                            }
                            // 显示评价数
                            if (expBean.appraiseCount == 0) {
                                chartIcon.setBackgroundResource(R.drawable.icon_comment_none);
                                commentCountText.setTextColor(getResources().getColor(
                                        R.color.text_color_hint));
                                commentCountText.setText("尚未有人评价");
                            } else {
                                chartIcon.setBackgroundResource(R.drawable.icon_comment);
                                commentCountText.setTextColor(getResources().getColor(
                                        R.color.title_bg));
                                commentCountText.setText("已有" + expBean.appraiseCount + "人评价");
                            }
                            if (profile != null) {
                                int relationStatus = profile.relationStatus;
                                if (relationStatus == 3) {
                                    if (expBean.hasAppraised) {
                                        evaluatedBtn.setVisibility(View.VISIBLE);
                                        evaluateBtn.setVisibility(View.GONE);
                                    } else {
                                        evaluateBtn.setVisibility(View.VISIBLE);
                                        evaluatedBtn.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Starts the same evaluation screen with school and major instead of
                            // company and position, and with expType 0.
                            evaluateBtn.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            PersonEvaluateActivity.class);
                                    intent.putExtra("name", profile.name);
                                    intent.putExtra("school", expBean.schoolName);
                                    intent.putExtra("major", expBean.majorName);
                                    intent.putExtra("expId", expBean.id);
                                    intent.putExtra("expType", 0);
                                    intent.putExtra("whichActivity", "OtherPeopleActivity");
                                    intent.putExtra("gender", profile.gender);
                                    startActivityForResult(intent, REQUEST_EVALUATE);

                                }
                            });
                            // 点击某项条目查看教育详情
                            v.setTag(expBean);
                            v.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    WorkAndEdu jingli = (WorkAndEdu) arg0.getTag();
                                    if (jingli != null) {
                                        Intent intent = new Intent(context,
                                                com.cytavo.official.ui.JingLiDetailUI.class);
                                        intent.putExtra("WorkAndEdu", jingli);
                                        intent.putExtra("expType", 0);
                                        intent.putExtra("fromActivity", 2);
                                        intent.putExtra("otherUid", otherUid);
                                        startActivity(intent);
                                    }
                                }
                            });
                            eduExpContainer.addView(v);
                        }
                    }
                    break;
                // Shows the error layout only if content was never shown, so a failed refresh
                // keeps the old profile on screen and only toasts. Pull-to-refresh ends with
                // status 1.
                case MSG_LOAD_FAILED:
                    closeLoadingDialog();
                    if (profileLayout.getVisibility() != View.VISIBLE) {
                        loadErrorLayout.setVisibility(View.VISIBLE);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                    }
                    ToastFactory.showToast(context, (String) msg.obj);
                    break;
                // Friend request accepted by the server. If the user was blocked, sending the
                // request clears the block locally and posts an InBlackEvent so lists can refresh.
                case MSG_FRIEND_REQUEST_SENT:
                    if (inBlack) {
                        inBlack = false;
                        // 发通知刷新列表
                        if (profile != null) {
                            InBlackEvent message = new InBlackEvent();
                            message.isInBlack = inBlack;
                            message.friendContent.avatar = profile.avatarUrl;
                            message.friendContent.corpName = profile.schoolOrCorp;
                            message.friendContent.positionName = profile.majorOrPosition;
                            message.friendContent.name = profile.name;
                            message.friendContent.uid = otherUid;
                            message.friendContent.identity = profile.identity;
                            EventBus.getDefault().post(message);
                        }
                    }
                    // Shows the pending state without a reload. Setting relationStatus to 1 also
                    // stops a later block toggle from re-enabling the add button.
                    friendsLayout.setEnabled(false);
                    friendsIcon.setVisibility(View.GONE);
                    friendsText.setText("等待对方确认");
                    profile.relationStatus = 1;
                    friendsText.setTextColor(getResources().getColor(R.color.footer_text_gray));
                    break;
                case MSG_FRIEND_REQUEST_FAILED:
                    // Uses the message chosen in addFriend, or a generic failure text when the
                    // message is empty.
                    String resultMessage = (String) msg.obj;
                    if (StringUtils.isEmpty(resultMessage)) {
                        ToastFactory.showToast(context, "添加好友失败");
                    } else {
                        ToastFactory.showToast(context, resultMessage);
                    }
                    break;
                // Flips the local block flag without a reload, then announces the new state
                // through an InBlackEvent built from the current profile.
                case MSG_BLOCK_TOGGLED:
                    ToastFactory.showToast(context, msg.obj.toString());
                    inBlack = !inBlack;
                    // 发通知刷新列表
                    if (profile != null) {
                        InBlackEvent bMessage = new InBlackEvent();
                        bMessage.isInBlack = inBlack;
                        bMessage.friendContent.avatar = profile.avatarUrl;
                        bMessage.friendContent.corpName = profile.schoolOrCorp;
                        bMessage.friendContent.positionName = profile.majorOrPosition;
                        bMessage.friendContent.name = profile.name;
                        bMessage.friendContent.uid = otherUid;
                        bMessage.friendContent.identity = profile.identity;
                        EventBus.getDefault().post(bMessage);
                    }
                    // A newly blocked user is also announced as removed through DelFriendEvent.
                    if (inBlack) {
                        DelFriendEvent message = new DelFriendEvent();
                        message.uid = otherUid;
                        EventBus.getDefault().post(message);
                    }

                    // After a block call, and only when no request is pending, the add-contact
                    // button is shown and enabled again with its default label and colour.
                    if (requestPath.equals(ApiUrls.BLOCK_USER)
                            && profile.relationStatus != 1) {
                        friendsLayout.setVisibility(View.VISIBLE);
                        friendsLayout.setEnabled(true);
                        friendsText.setText("结为联系人");
                        friendsText.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case MSG_BLOCK_FAILED:
                    ToastFactory.showToast(context, msg.obj.toString());
                    break;
                // Already contacts: the footer switches from the add button to chat,
                // relationStatus is set to 3 locally, and any local block is cleared and
                // announced.
                case MSG_ALREADY_FRIEND:
                    // 提示已经是好友
                    friendsLayout.setVisibility(View.GONE);
                    chatLayout.setVisibility(View.VISIBLE);
                    profile.relationStatus = 3;
                    // 已成为好友，解除屏蔽状态
                    if (inBlack) {
                        inBlack = false;
                        if (profile != null) {
                            InBlackEvent message = new InBlackEvent();
                            message.isInBlack = inBlack;
                            message.friendContent.avatar = profile.avatarUrl;
                            message.friendContent.corpName = profile.schoolOrCorp;
                            message.friendContent.positionName = profile.majorOrPosition;
                            message.friendContent.name = profile.name;
                            message.friendContent.uid = otherUid;
                            message.friendContent.identity = profile.identity;
                            EventBus.getDefault().post(message);
                        }
                    }
                    break;
                // Reloads the profile with the loading dialog.
                case MSG_REFRESH_CONTENT:
                    // 刷新内容
                    int limitWorkExperienceSize = msg.arg2;

                    loadProfile(otherUid, true);
                    break;
                // Posted by ProfileChangeReceiver. It reloads with the loading dialog, and the
                // flag the receiver set is handled in MSG_PROFILE_LOADED.
                case MSG_RELOAD_PROFILE:
                    loadProfile(otherUid, true);
                    break;
                case MSG_UPDATE_ERROR:
                    // Shows the message from the sender, or a default update-error string when the
                    // message is empty.
                    String message = (String) msg.obj;
                    if (StringUtils.isEmpty(message)) {
                        ToastFactory.showToast(context,
                                getString(R.string.user_info_update_info_error_toast));
                    } else {
                        ToastFactory.showToast(context, message);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets the layout through the base class's two-argument overload and disables the base title
     * layout. Views must exist before loadUserInfo starts the request and edits aboutMeText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_other, getString(R.string.other_people_title));
        setTitleLayoutEnable(false);
        context = this;
        userSettings = AppPreferences.getInstance(context);

        initViews();
        loadUserInfo();
        setListeners();

        // Registered here and unregistered in onDestroy, so the two calls stay paired for the
        // activity's lifetime.
        registerProfileReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the uid and source flag through getIntent and starts a fresh profile load.
        loadUserInfo();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        // Shared loader. The options show bg_no_logo for empty URIs, cache on disk and in memory,
        // and scale images exactly; the avatar, logos and appraiser avatars all use them.
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

        footerLayout = findViewById(R.id.layout_foot);
        leftIcon = (ImageView) findViewById(R.id.left_iv);
        friendsLayout = findViewById(R.id.layout_friends);
        chatLayout = findViewById(R.id.layout_chat);
        friendsIcon = (ImageView) findViewById(R.id.iv_friends);
        chatIcon = (ImageView) findViewById(R.id.iv_chat);
        friendsText = (TextView) findViewById(R.id.tv_req_friends);
        chatText = (TextView) findViewById(R.id.tv_chat);
        shareText = (TextView) findViewById(R.id.tv_share);

        // 标题
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        bgMaskImage = (ImageView) findViewById(R.id.iv_bg_mask);
        baseInfoLayout = (RelativeLayout) findViewById(R.id.rl_base_info);

        // 显示加载错误的布局
        loadErrorLayout = (RelativeLayout) findViewById(R.id.load_error_layout);

        profileHeader = (RelativeLayout) findViewById(R.id.profile_header);

        backLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        loadErrorLayout.setOnClickListener(this);

        // The back button logs an analytics event only when the screen was opened from the
        // "dashan" entry, then goes back.
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromDashan) {
                    MobclickAgent.onEvent(context,
                            context.getResources().getString(
                                    R.string.Dashan_profile_weave_off));
                }
                onBackPressed();
            }
        });

        // --技能标签ui start--
        skillTagsLayout = findViewById(R.id.layout_skilltags);
        tagListView = (TagListView) findViewById(R.id.tagview);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        editText = (TextView) findViewById(R.id.tv_edit);
        itemTitleText = (TextView) findViewById(R.id.tv_item_title); // 标签标题
        // The tag title is cleared and the no-tags hint is hidden until bindSkillTags has data.
        itemTitleText.setText("");
        noTagsLayout = findViewById(R.id.layoutNoTags); // 没有任何技能标签，显示提示引导
        noTagsLayout.setVisibility(View.GONE);
        addTagButton = (TextView) findViewById(R.id.btn_add_tag);
        tipsImage = (ImageView) findViewById(R.id.tips);
        // --技能标签ui end--

        // 职业能力
        abilityLayout = findViewById(R.id.layout_ability);
        noAbilityView = findViewById(R.id.tvNoAbility);
        abilityCountText = (TextView) findViewById(R.id.tv_ability_count);
        addAbilityButton = (TextView) findViewById(R.id.btn_add_ability);
        abilityContainer = (ViewGroup) findViewById(R.id.layoutAbilityContainer);
        // 职业评价
        evaluatesLayout = findViewById(R.id.layout_evaluates);
        evaluateCountText = (TextView) findViewById(R.id.tv_evaluate_count);
        evaluateContainer = (ViewGroup) findViewById(R.id.layoutEvaluateContainer);

        // 基础信息
        profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        // Removes compound drawables from the name, so no edit icon shows on another user's
        // profile.
        nameText.setCompoundDrawables(null, null, null, null); // 无编辑图标
        marksText = (TextView) findViewById(R.id.tv_marks);
        genderIcon = (ImageView) findViewById(R.id.iv_gender);
        workExpIcon = (ImageView) findViewById(R.id.iv_workExperience);
        educationIcon = (ImageView) findViewById(R.id.iv_education);
        genderText = (TextView) findViewById(R.id.tv_gender);
        locationText = (TextView) findViewById(R.id.tv_location);
        workExpText = (TextView) findViewById(R.id.tv_workExperience);
        educationText = (TextView) findViewById(R.id.tv_education);
        aboutMeText = (TextView) findViewById(R.id.tv_introduce_myself);
        editAboutMeIcon = (ImageView) findViewById(R.id.iv_edit_about_me);
        editAboutMeIcon.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_view);
        messageText = (TextView) findViewById(R.id.tv_msg);
        // 工作经历
        workExpLayout = (LinearLayout) findViewById(R.id.work_exp_layout);
        workExpLayout.setVisibility(View.GONE);
        // 教育经历
        eduExpLayout = (LinearLayout) findViewById(R.id.edu_exp_layout);
        eduExpLayout.setVisibility(View.GONE);

        // 下拉刷新
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        // Makes the pull-to-refresh header transparent with white indicators.
        refreshLayout.setRefreshBackgroundColor(getResources().getColor(R.color.tran));
        refreshLayout.setRefreshColorWhite();
        scrollView = (PullableScrollView) findViewById(R.id.scrollView);
        // 工作经历
        workExpEditText = (TextView) findViewById(R.id.tv_work_exp_edit);
        workExpEditText.setVisibility(View.GONE);
        eduExpEditText = (TextView) findViewById(R.id.tv_edu_exp_edit);
        eduExpEditText.setVisibility(View.GONE);
        workExpPositionText = (TextView) findViewById(R.id.work_exp_position_name);
        workExpContainer = (LinearLayout) findViewById(R.id.layout_work_experience);
        eduExpContainer = (LinearLayout) findViewById(R.id.layout_edu_experience);

        // 标题
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.other_people_title);
        titleText2 = (TextView) findViewById(R.id.tv_title2);
        titleText2.setVisibility(View.GONE);
        titleMoreLayout = (LinearLayout) findViewById(R.id.ll_title_more);
        titleMoreIcon = (ImageView) findViewById(R.id.iv_title_more);
        titleMoreIcon.setBackgroundResource(R.drawable.topbar_more_selector);

        // The more button opens the block or unblock menu in onClick.
        titleMoreLayout.setOnClickListener(this);

        // From Honeycomb on, the second title stays visible and fades by alpha while scrolling.
        // Below that level it is shown or hidden by visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleText2.setVisibility(View.VISIBLE);
        }
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh reloads without the loading dialog, because the pull indicator
                // already shows progress. The handler ends the refresh with 0 or 1.
                loadProfile(otherUid, false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // 滚动时渐变标题栏
        scrollView.setOnScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                // Fades the title bar in over one title-bar height of scrolling. E.g. with a 150px
                // bar, y = 75 gives alpha 0.5: the bar at 0.5, the first title at 0.5 and the name
                // title at 0.5. At y >= 150 the bar is opaque and only the name title shows.
                int totalHeight = titleLayout.getHeight();
                float alpha = (float) y / totalHeight;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (y >= totalHeight) {
                        titleLayout.setAlpha(1.0f);
                        titleText.setAlpha(0.0f);
                        titleText2.setAlpha(1.0f);
                    } else {
                        titleLayout.setAlpha(alpha);
                        titleText.setAlpha(1.0f - alpha);
                        titleText2.setAlpha(alpha);
                    }
                } else {
                    // Before Honeycomb, setAlpha is not used, so the bar jumps between transparent
                    // and title_bg and the two titles swap visibility at the same threshold.
                    if (y >= totalHeight) {
                        titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
                        titleText.setVisibility(View.GONE);
                        titleText2.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setBackgroundColor(getResources().getColor(R.color.tran));
                        titleText.setVisibility(View.VISIBLE);
                        titleText2.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            // 加好友对话框的发送按钮
            case R.id.tv_send:
                // When the other user requires a postscript, anything under five characters is
                // rejected with a toast and the dialog stays open. E.g. four characters is
                // refused, five is sent.
                if (addFriendsDialog != null) {
                    String addReason = addFriendsDialog.getReasonText();
                    if (profile.isNeedPostScript && addReason.length() < 5) {
                        ToastFactory.showToast(context, "附言长度应在5-50字");
                        return;
                    }
                    addFriendsDialog.dismiss();
                    addFriend(addReason);// 加好友操做
                }
                break;
            // Logs an analytics event for the "dashan" entry, then shows the one-item block menu.
            case R.id.ll_title_more:
                if (fromDashan) {
                    MobclickAgent.onEvent(context,
                            context.getResources().getString(R.string.Dashan_profile_weave_more));
                }
                showBlockMenu();
                break;
            case R.id.load_error_layout:
                // Tapping the error layout retries the load with the loading dialog.
                loadProfile(otherUid, true);
                break;
            // Opens the add-contact dialog only after a profile has loaded. Whether a postscript
            // is required comes from that profile.
            case R.id.layout_friends:
                if (profile != null) {
                    if (fromDashan) {
                        MobclickAgent.onEvent(context,
                                context.getResources().getString(
                                        R.string.Dashan_profile_weave_addfriend));
                    }
                    addFriendsDialog = new AddFriendsAlertDialog(context,
                            R.style.CustomListAlertDialog,
                            profile.isNeedPostScript,
                            this);
                    addFriendsDialog.show();
                }
                break;
            // Opens the private chat for otherUid. This needs a loaded profile, though the intent
            // itself carries only the uid.
            case R.id.layout_chat:
                if (profile != null) {
                    if (fromDashan) {
                        MobclickAgent.onEvent(context,
                                context.getResources().getString(R.string.Dashan_profile_weave_message));
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, NewPrivateMessageChatUI.class);
                    intent.putExtra("uid", otherUid);

                    this.startActivity(intent);
                }
                break;
            case R.id.tv_share:
                MobclickAgent.onEvent(context,
                        context.getResources().getString(R.string.count_of_share_profile));
                share();
                break;
        }
    }

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    ProfileChangeReceiver profileChangeReceiver;

    /**
     * 注册个人信息变更的广播，收到后刷新个人信息
     */
    private void registerProfileReceiver() {
        // Listens for the "change_profileinfo_Send" action. The receiver sets profileChanged and
        // posts MSG_RELOAD_PROFILE.
        profileChangeReceiver = new ProfileChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_profileinfo_Send");
        context.registerReceiver(profileChangeReceiver, intentFilter);
    }

    /**
     * 获取用户信息，显示到界面上
     */
    private void loadUserInfo() {
        // Reads the logged-in user from the local database, then takes the viewed uid and the
        // "dashan" flag from the intent. A bad uid is reported to CrashHandler and otherUid keeps
        // its previous value.
        userStore = new DatabaseCenter(context);
        currentUserId = userStore.getUserDao().getUser().getUserId();
        try {
            String otherUserId = getIntent().getStringExtra("other_user_id");
            fromDashan = getIntent().getBooleanExtra("otherpeopleprofile_from_dashan", false);
            otherUid = Integer.parseInt(otherUserId);
        } catch (NumberFormatException e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
        // Resets hostUid and starts the first load with the loading dialog. The result arrives
        // later through the handler.
        hostUid = otherUid;// 标签背书
        loadProfile(otherUid, true);

        // 当查看自己的档案时，可以进行编辑
        if (currentUserId != null && currentUserId.equals("" + otherUid)) {
            aboutMeText.setClickable(true);
        } else {
            aboutMeText.setClickable(false);
            aboutMeText.setHint("");
        }
    }

    /**
     * Fills the header, title, summary, footer buttons and privacy notice from one profile. Does
     * nothing for a null profile.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindProfile(ProfileDetailBean profile) {

        if (profile != null) {
            // 头像
            if (profile.avatarUrl == null || StringUtils.isEmpty(profile.avatarUrl.trim())) {
                // With no avatar URL, gender 1 and 2 get default avatars. Any other gender leaves
                // the image as it was.
                if (profile.gender == 1) {
                    avatarImage.setImageResource(R.drawable.icon_avatar_male);
                } else if (profile.gender == 2) {
                    avatarImage.setImageResource(R.drawable.icon_avatar_female);
                }
            } else {
                // The URL is trimmed before use. displayImage loads asynchronously, while
                // loadImageSync blocks until it returns a bitmap or null, which feeds the blurred
                // header below.
                imageLoader.displayImage(profile.avatarUrl.trim(), avatarImage, imageOptions);
                avatarBitmap = imageLoader.loadImageSync(profile.avatarUrl.trim());
            }

            // Gender 2 gets the female title form. Every other value, including 0, gets the male
            // form.
            if (profile.gender == 1) {
                titleText.setText("他的职业档案");
            } else if (profile.gender == 2) {
                titleText.setText("她的职业档案");
            } else {
                titleText.setText("他的职业档案");
            }

            // 姓名
            nameText.setText(profile.name);
            titleText2.setText(profile.name + "的职业档案");
            // 简介
            StringBuffer buffer = new StringBuffer();
            // Builds the summary line from the non-empty parts. E.g. corp "A", position "B" and,
            // for identity 1, industry "C" give "A | B | C". An empty first part still leaves the
            // separator, e.g. " | B".
            if (!StringUtils.isEmpty(profile.schoolOrCorp)) {
                buffer.append(profile.schoolOrCorp);
            }
            if (!StringUtils.isEmpty(profile.majorOrPosition)) {
                buffer.append(" | " + profile.majorOrPosition);
            }
            // 若为工作人士直接显示行业
            if (profile.identity == 1 && !StringUtils.isEmpty(profile.positionIndustryName)) {
                buffer.append(" | " + profile.positionIndustryName);
            }
            marksText.setText(buffer.toString());
            // 关于我
            if (StringUtils.isEmpty(profile.aboutMe)) {
                // An empty about-me is hidden and its text cleared. A non-empty one gets the
                // normal background, 12dp horizontal and 18dp vertical padding, and the text.
                aboutMeText.setBackgroundResource(R.drawable.bg_introduces_empty);
                aboutMeText.setText("");
                aboutMeText.setVisibility(View.GONE);
            } else {
                aboutMeText.setBackgroundResource(R.drawable.bg_introduces_normal);
                aboutMeText.setPadding(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(
                        context, 18), DensityUtil.dip2px(context,
                        12), DensityUtil.dip2px(context, 18));
                aboutMeText.setText(profile.aboutMe);
                aboutMeText.setVisibility(View.VISIBLE);
            }
            // 性别
            if (profile.gender == 1) {// 男
                // Gender 1 and 2 set text and icon. Gender 0 sets only the text. Other values
                // leave both unchanged.
                genderText.setText("男");
                genderIcon.setImageResource(R.drawable.icon_male2);
            } else if (profile.gender == 2) {
                genderText.setText("女");
                genderIcon.setImageResource(R.drawable.icon_female2);
            } else if (profile.gender == 0) {
                genderText.setText("未知");
            }

            // 地点
            locationText.setText(profile.cityName);
            // 工作经验
            if (profile.identity == 1) {
                // Identity 1 shows work years, not education. E.g. 0 gives "1年以下经验", 3 gives
                // "3年经验", and 8 or more gives "8年及以上经验".
                if (profile.workYears >= 8) {
                    workExpText.setText("8年及以上经验");
                } else if (profile.workYears == 0) {
                    workExpText.setText("1年以下经验");
                } else {
                    workExpText.setText(profile.workYears + "年经验");
                }
                workExpIcon.setVisibility(View.VISIBLE);
                workExpText.setVisibility(View.VISIBLE);
                educationIcon.setVisibility(View.GONE);
                educationText.setVisibility(View.GONE);
            } else if (profile.identity == 0) { // 若为学生，隐藏工作掉，显示教育
                // Identity 0 shows the degree instead of work years. Other identities leave both
                // rows as they were.
                educationText.setText(profile.degree);
                workExpIcon.setVisibility(View.GONE);
                workExpText.setVisibility(View.GONE);
                educationIcon.setVisibility(View.VISIBLE);
                educationText.setVisibility(View.VISIBLE);
            }

            // Scales the avatar to the header's size and blurs it into the header background. The
            // global layout listener repeats this each time the layout changes size.
            if (avatarBitmap != null) {
                Bitmap resultBitmap = BitmapUtils.fitToView(avatarBitmap, profileLayout);
                if (resultBitmap != null) {
                    BitmapUtils.setBlurredBackground(context,
                            resultBitmap, profileLayout, 6f, 4f);
                }
            }

            // The footer hides only for a contact who cannot be chatted with. Every other case,
            // including a non-contact, shows it.
            if (!(profile.relationStatus == 3 && !profile.isTalk)) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }

            // Chat is hidden whenever talking is not allowed. The case where it is allowed depends
            // on the layout default or on MSG_ALREADY_FRIEND.
            if (!profile.isTalk) {
                // 是否可聊天
                chatLayout.setVisibility(View.GONE);
            }

            // Status 1 disables the add button as pending, and 3 hides it. Other values leave it
            // as the layout defines.
            switch (profile.relationStatus) {
                case 1:
                    // 不是好友，如果已经发过邀请，等待对方确认
                    friendsLayout.setEnabled(false);
                    friendsIcon.setVisibility(View.GONE);
                    friendsText.setText("等待对方确认");
                    friendsText.setTextColor(getResources().getColor(R.color.footer_text_gray));
                    break;
                case 3:
                    // 好友
                    friendsLayout.setVisibility(View.GONE);
                    break;
                default:
                    // 不是好友，可以邀请对方
                    break;
            }
            // A hidden profile shows the notice and empty view. isInBlack values 2 and 3 also hide
            // the footer, and otherwise a pending request disables the add button.
            if (!profile.isShowProfile) {
                messageText.setText("抱歉，" + profile.name + "的职业档案暂不对陌生人公开");
                emptyView.setVisibility(View.VISIBLE);
                if (profile.isInBlack == 2 || profile.isInBlack == 3) { // 被屏蔽，隐藏底部操作栏
                    footerLayout.setVisibility(View.GONE);
                } else {// 是否等待对方确认
                    if (profile.relationStatus == 1) {
                        friendsLayout.setEnabled(false);
                        friendsIcon.setVisibility(View.GONE);
                        friendsText.setText("等待对方确认");
                        friendsText.setTextColor(getResources().getColor(R.color.footer_text_gray));
                    }
                }
            }
            // On the first bind only, the title bar starts fully transparent. Scrolling controls
            // it from then on.
            if (firstLayout) {
                firstLayout = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    titleLayout.setAlpha(0.0f);
                } else {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.tran));
                }
            }
            // The more menu and header become visible only once a profile has bound, so the block
            // menu always has a profile name.
            titleMoreLayout.setVisibility(View.VISIBLE);
            profileHeader.setVisibility(View.VISIBLE);
        }
    }

    

    /**
     * 获取档案信息
     */
    private void loadProfile(int otherUid, boolean flag) {
        // flag true shows the loading dialog. Pull-to-refresh passes false.
        if (flag) {
            showLoadingDialog();
        }
        // Only hostId is set for the profile request. The other fields of the shared bean keep
        // their defaults.
        final OtherPersonBean bean = new OtherPersonBean();
        bean.hostId = otherUid;
        HttpClient.getInstance(context).post(ApiUrls.PROFILE_DETAIL, JsonUtil.toJson(bean), new HttpCallback() {
            @Override
            public void onStart() {
                handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_loading))
                        .sendToTarget();
            }

            @Override
            public void onSuccess(String result) {
                // Assigns the shared field before the code check, so even an error response
                // replaces the previous profile.
                profile = JsonUtil.parseProfileDetail(context, result);
                if (profile.getCode() == 0) {
                    // Maps the server's block value to the local flag: 1 and 3 mean blocked, 0 and
                    // 2 mean not blocked, and any other value keeps the current flag.
                    switch (profile.isInBlack) {
                        case 1:
                            inBlack = true;
                            break;
                        case 0:
                            inBlack = false;
                            break;
                        case 2:
                            inBlack = false;
                            break;
                        case 3:
                            inBlack = true;
                            break;
                        default:
                            break;
                    }

                    handler.obtainMessage(MSG_PROFILE_LOADED, profile).sendToTarget();
                } else {
                    // On a non-zero code, the raw response is parsed again for its message, which
                    // the handler toasts.
                    String errorMsg = JsonUtil.parseResponse(result).getMsg();
                    handler.obtainMessage(MSG_LOAD_FAILED, errorMsg).sendToTarget();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(NetworkException error) {
                // Transport errors and missing network both end in MSG_LOAD_FAILED, each with its
                // own string resource.
                handler.obtainMessage(MSG_LOAD_FAILED,
                        getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                handler.obtainMessage(MSG_LOAD_FAILED,
                        getString(R.string.network_null)).sendToTarget();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        context.unregisterReceiver(profileChangeReceiver);
    }

    @Override
    public void onDelete(WorkAndEdu we, int type, int position) {

    }

    /**
     * One request body for every call here. Each call fills only its own fields: hostId for the
     * profile, desUid plus postScript for adding a contact, and desUid for block or unblock.
     */
    class OtherPersonBean extends BaseBean {
        public int hostId;
        public int desUid;
        public String postScript;//添加好友所填写的 附言。
    }

    /**
     * 加为好友
     */
    private void addFriend(String postscript) {
        CytavoApp.getInstance().prepareRequest();
        final OtherPersonBean bean = new OtherPersonBean();
        // Sends the target uid and the postscript text from the dialog.
        bean.desUid = otherUid;
        bean.postScript = postscript;

        HttpClient.getInstance(context).post(ApiUrls.ADD_FRIEND, JsonUtil.toJson(bean), new HttpCallback() {
            @Override
            public void onStart() {
                handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_loading))
                        .sendToTarget();
            }

            @Override
            public void onSuccess(String result) {
                // Maps result codes to handler messages: 0 is sent, 10 is already contacts, and
                // -1, -10, -20, -30 and -40 each give their own failure text. Any other code posts
                // nothing, so the screen shows no feedback.
                switch (JsonUtil.parseHttpResponseWithContext(context, result).code) {
                    case 0:
                        // 刷新页面，显示已发出请求
                        handler.obtainMessage(MSG_FRIEND_REQUEST_SENT).sendToTarget();
                        break;
                    case -30:
                        handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED, "由于对方权限设置，暂无法添加").sendToTarget();
                        break;
                    case -20:
                        handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED, "提示你发出的邀请已达上限，请耐心等待")
                                .sendToTarget();
                        break;
                    case -10:
                        handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED, "添加失败，好友总数达到上限").sendToTarget();
                        break;
                    case -1:
                        handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED, "添加失败").sendToTarget();
                        break;
                    case 10:
                        handler.obtainMessage(MSG_ALREADY_FRIEND, "已结为好友").sendToTarget();
                        break;
                    case -40:
                        handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED, "对方设置了附言后，附言为必填项，且字数为4-50").sendToTarget();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(NetworkException error) {
                handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED,
                        getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                handler.obtainMessage(MSG_FRIEND_REQUEST_FAILED,
                        getString(R.string.network_null)).sendToTarget();
            }
        });
    }

    /**
     * cancelBlock true calls the unblock endpoint, false calls the block endpoint. The chosen path
     * is stored in requestPath for MSG_BLOCK_TOGGLED.
     */
    private void toggleBlock(final boolean cancelBlock) {
        final OtherPersonBean bean = new OtherPersonBean();
        bean.desUid = otherUid;
        if (cancelBlock) {// 取消屏蔽
            requestPath = ApiUrls.UNBLOCK_USER;
        } else {// 屏蔽
            requestPath = ApiUrls.BLOCK_USER;
        }
        HttpClient.getInstance(context).post(requestPath, JsonUtil.toJson(bean), new HttpCallback() {
            @Override
            public void onStart() {
                handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_loading))
                        .sendToTarget();
            }

            @Override
            public void onSuccess(String result) {
                // Success toasts differ by direction, and both post MSG_BLOCK_TOGGLED, which flips
                // inBlack. Failures post MSG_BLOCK_FAILED with the server message.
                if (profile.getCode() == 0) {
                    if (cancelBlock) {
                        handler.obtainMessage(MSG_BLOCK_TOGGLED, "取消屏蔽成功").sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_BLOCK_TOGGLED, "屏蔽成功").sendToTarget();
                    }
                } else {
                    String msg = JsonUtil.parseResponse(result).getMsg();
                    handler.obtainMessage(MSG_BLOCK_FAILED, msg).sendToTarget();
                }

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(NetworkException error) {
                handler.obtainMessage(MSG_BLOCK_FAILED, getString(R.string.network_error))
                        .sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                handler.obtainMessage(MSG_BLOCK_FAILED, getString(R.string.network_null))
                        .sendToTarget();
            }
        });
    }

    /**
     * Shows a single-item menu whose label, unblock or block plus the user's name, follows
     * inBlack. Exceptions while building it are reported, not thrown.
     */
    private void showBlockMenu() {
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                    context);
            String[] items = null;
            if (inBlack) { // 在黑名单中，显示取消屏蔽选项
                items = new String[] { "取消屏蔽" + profile.name };
            } else { // 不在黑名单中，显示屏蔽选项
                items = new String[] { "屏蔽" + profile.name };
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0: // 屏蔽
                            if (fromDashan) {
                                MobclickAgent.onEvent(context,
                                        context.getResources().getString(R.string.Dashan_profile_weave_block));
                            }
                            // Passing inBlack as cancelBlock unblocks a blocked user and blocks an
                            // unblocked one.
                            toggleBlock(inBlack);
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.setTitle("操作");
            builder.create().show();
        } catch (Exception e) {
            CrashHandler.report(e);
        }
    }

    private void setListeners() {
        // Redraws the blurred avatar background on every global layout pass, so it matches the
        // header's current size once avatarBitmap exists.
        profileLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (avatarBitmap != null) {
                            Bitmap resultBitmap = BitmapUtils.fitToView(
                                    avatarBitmap, profileLayout);
                            if (resultBitmap != null) {
                                BitmapUtils.setBlurredBackground(context,
                                        resultBitmap, profileLayout, 6f, 4f);
                            }
                        }
                    }
                });
        // --技能标签功能start--
        // 点击后隐藏新手提示
        skillTagsLayout.setOnClickListener(new OnClickListener() {
            // Any tap on the tags area dismisses the first-use hint and stores that it was seen.
            @Override
            public void onClick(View v) {
                tipsImage.setVisibility(View.GONE);
                AppPreferences
                        .getInstance(context).setFirstSkillTagsTips(false);
            }
        });

        addTagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the skill-tag editor with REQUEST_SKILL_TAGS_EDIT.
                startActivityForResult(
                        new Intent(context,
                                ProfileSkillTagsEditUI.class),
                        REQUEST_SKILL_TAGS_EDIT);
            }
        });

        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            // Only contacts can endorse. A tap hides the hint and sends an endorse or cancel
            // request for the tapped tag to hostUid.
            @Override
            public void onTagClick(View view, Object obj) {
                // 如果为好友关系，则可给技能标签背书
                if (profile != null && profile.relationStatus == 3) {
                    tipsImage.setVisibility(View.GONE);
                    AppPreferences
                            .getInstance(context).setFirstSkillTagsTips(false);
                    // 给别人的标签背书
                    if (obj != null && obj instanceof SkillTagBean) {
                        SkillTagBean bean = (SkillTagBean) obj;
                        endorseSkillTag(hostUid, bean);
                    }
                }
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入编辑界面
                startActivityForResult(
                        new Intent(context,
                                ProfileSkillTagsEditUI.class),
                        REQUEST_SKILL_TAGS_EDIT);
            }
        });
    }

    /**
     * 绑定技能标签
     */
    private void bindSkillTags() {
        // With no tags the whole section is hidden. Otherwise the title follows gender (2 is
        // female, anything else male) and the section is shown.
        if (skillTags == null || skillTags.size() == 0) {
            skillTagsLayout.setVisibility(View.GONE);
            return;
        } else {
            // 动态设置profile标签标题
            if (profile != null && profile.gender == 2) {
                itemTitleText.setText("她的专长");
            } else {
                itemTitleText.setText("他的专长");
            }
            // 显示
            skillTagsLayout.setVisibility(View.VISIBLE);
        }
        // 生成技能标签视图，绑定数据
        ArrayList<View> tagItemViews = new ArrayList<View>();
        // Inflates a fresh view per tag on every call, and setTagViews replaces the old set, so
        // rebinding after an endorsement redraws all tags.
        for (int i = 0; i < skillTags.size(); i++) {
            View skilltagItemView = View.inflate(context, R.layout.item_profile_skilltag_tagview,
                    null);
            bindSkillTag(skilltagItemView, skillTags.get(i));
            tagItemViews.add(skilltagItemView);
        }
        tagListView.setTagClickable(true);
        tagListView.setTagViews(tagItemViews);
        // 显示新手提示动画
        if (profile.relationStatus == 3
                && AppPreferences
                .getInstance(context).getFirstSkillTagsTips()) {
            // Delays the hint by 200 ms so the tags layout has a position before showTips reads
            // its top. It is shown only to contacts while the first-use preference is still set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTips(skillTagsLayout);
                }
            }, 200);

        }

    }

    /**
     * 绑定技能标签数据
     */
    private void bindSkillTag(View view, SkillTagBean tag) {
        // Shows the tag name and endorsement count and stores the tag on the view for the click
        // listener. Exceptions are printed and the view is left partly bound.
        try {
            TextView nameText = (TextView) view.findViewById(R.id.tvName);
            TextView numText = (TextView) view.findViewById(R.id.tvNum);

            nameText.setText(tag.getTag());
            numText.setText(tag.getEndorseCount() + "");

            // 加入tag
            view.setTag(tag);
            // 设置背书状态
            if (tag.isHasEndorsed() == false) {// 未背书
                // Not yet endorsed gets the normal style. Endorsed gets the checked style. Both
                // stay enabled, so tapping an endorsed tag sends a cancel.
                view.setBackgroundResource(R.drawable.shape_round_profile_tag_bg);
                numText.setBackgroundResource(R.drawable.shape_round_profile_tag_num_bg);
                nameText.setTextColor(Color.parseColor("#0DB6D7"));
                view.setEnabled(true);
            } else {// 已背书
                view.setBackgroundResource(R.drawable.shape_round_profile_tag_bg_checked);
                numText.setBackgroundResource(R.drawable.shape_round_profile_tag_num_bg_checked);
                nameText.setTextColor(Color.parseColor("#A7C7CF"));
                view.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endorseSkillTag(int ownerId,
                                 final SkillTagBean tag) {
        final EndorseTagRequestBean request = new EndorseTagRequestBean();
        // An already endorsed tag sends isCancel 1 (withdraw), otherwise 0. The count is read
        // before the request, so the update below starts from this value.
        request.isCancel = (tag.isHasEndorsed()) == true ? 1 : 0;
        request.ownerId = ownerId;
        request.tagId = tag.getTagId();
        final int endorseCount = tag.getEndorseCount();

        // Errors are toasted by the request layer. The handler below only acts on a non-null
        // response with code 0.
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.ENDORSE_TAG, request,
                EndorseTagResponseBean.class, listener, CytavoApp.getInstance(),
                new ResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((EndorseTagResponseBean) response);
                    }

                    public void handleResponse(EndorseTagResponseBean response) {
                        // On success it updates the tag in place and rebinds. E.g. count 4 goes to
                        // 5 on endorse and 3 on cancel, and a cancel at 0 stays 0.
                        if (response != null && response.code == 0) {
                            // 背书成功

                            if (request.isCancel == 1) {
                                tag.setHasEndorsed(false);// 取消人气
                                tag.setEndorseCount(endorseCount - 1 >= 0 ? endorseCount - 1
                                        : 0);
                            } else {
                                tag.setHasEndorsed(true);// 增加人气
                                tag.setEndorseCount(endorseCount + 1);
                            }
                            // 更新数据
                            bindSkillTags();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void showTips(View target) {
        // Skipped if the activity is finishing, since this runs 200 ms after scheduling.
        if (isFinishing()) {
            return;
        }
        try {
            tipsImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsImage.setVisibility(View.GONE);
                    AppPreferences
                            .getInstance(context).setFirstSkillTagsTips(
                                    false);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the hint 25dp from the left and at the parent's top plus the target's top
            // plus 100dp. E.g. parent top 300px, target top 40px and 100dp = 200px give a top
            // margin of 540px.
            params.setMargins(DensityUtil
                            .dip2px(context,
                                    25),
                    ((View) target.getParent()).getTop() + target.getTop()
                            + DensityUtil.dip2px(context, 100), 0, 0);
            tipsImage.setLayoutParams(params);
            tipsImage.setVisibility(View.VISIBLE);
            tipsImage.startAnimation(AnimationUtils.loadAnimation(
                    CytavoApp.getInstance(),
                    R.anim.small_to_large_subscribed_tips));
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }

    /**
     * 职业能力图绘制
     */
    private void bindAbility(List<Integer> scores, List<Integer> percentScores, int peopleCount,
                             boolean hasComment) {
        // 判断是否为好友
        int relationship = profile.relationStatus;// 3好友，1等待好友验证
        // Only relationStatus 3 counts as a contact here. Pending (1) and other values take the
        // non-contact branch.
        boolean isFriend = (relationship == 3) ? true : false;

        // Contacts always see the section: an empty prompt with an active "我要评价" button when there
        // are no scores, or the chart with a button that is disabled once they have commented.
        // Non-contacts see the chart only, or no section at all.
        abilityLayout.setVisibility(View.VISIBLE);
        if (isFriend) {
            if (scores == null || scores.size() == 0) {
                noAbilityView.setVisibility(View.VISIBLE);
                abilityCountText.setVisibility(View.GONE);
                abilityContainer.setVisibility(View.GONE);
                addAbilityButton.setVisibility(View.VISIBLE);
                addAbilityButton.setText("我要评价");
                addAbilityButton.setEnabled(true);
                addAbilityButton.setBackgroundResource(R.drawable.profile_exp_comment_shape);
                addAbilityButton.setTextColor(Color.parseColor("#0DB6D7"));
            } else {
                // 绘制职业能力解析图
                bindAbilityChart(scores, percentScores, peopleCount, hasComment);
                addAbilityButton.setVisibility(View.VISIBLE);
                if (hasComment) { // 已评价
                    addAbilityButton.setText("我已评价");
                    addAbilityButton.setEnabled(false);
                    addAbilityButton.setBackgroundResource(android.R.color.transparent);
                    addAbilityButton.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    addAbilityButton.setText("我要评价");
                    addAbilityButton.setEnabled(true);
                    addAbilityButton.setBackgroundResource(R.drawable.profile_exp_comment_shape);
                    addAbilityButton.setTextColor(Color.parseColor("#0DB6D7"));
                }
            }
            // Opens the ability appraisal screen for hostUid with fromactivity 2 and the profile
            // name, using REQUEST_ADVANTAGE_APPRAISE.
            addAbilityButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, AdvantageAppraiseActivity.class);
                    intent.putExtra("uid", hostUid);
                    intent.putExtra("fromactivity", 2);
                    intent.putExtra("name", profile.name);
                    startActivityForResult(intent, REQUEST_ADVANTAGE_APPRAISE);
                }
            });
        } else {
            if (scores == null || scores.size() == 0) {
                abilityLayout.setVisibility(View.GONE);
            } else {
                bindAbilityChart(scores, percentScores, peopleCount, hasComment);
                addAbilityButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the ability pie chart and wires taps on the count and the chart to the evaluation
     * list. scores and percentValues are read by the same index, so each entry in one matches the
     * entry at that index in the other.
     */
    private void bindAbilityChart(List<Integer> values, List<Integer> percentValues,
                                  int peopleCount, boolean hasComment) {
        noAbilityView.setVisibility(View.GONE);
        abilityCountText.setVisibility(View.VISIBLE);
        abilityCountText.setText("已有" + peopleCount + "人评价");
        abilityContainer.setVisibility(View.VISIBLE);
        chartView = (PieChartView) findViewById(R.id.chart);
        // The pie fills 70% of the view, is rotated -90 degrees, and ignores rotation and touch on
        // values, so taps reach the click listener set below.
        chartView.setCircleFillRatio(0.7f);
        chartView.setChartRotationEnabled(false);
        chartView.setValueTouchEnabled(false);
        chartView.setChartRotation(-90, true);
        int i = 0;
        int count = values.size();
        List<SliceValue> values2 = new ArrayList<SliceValue>();
        List<AbilityBean> abilities = new ArrayList<AbilityBean>();
        // Wraps each score with its percent and original index, so the list can be sorted by score
        // and then restored.
        for (i = 0; i < count; i++) {
            AbilityBean ability = new AbilityBean(values.get(i), percentValues.get(i), i);
            abilities.add(ability);
        }
        // Sorts by score, highest first. Collections.sort is stable, so equal scores keep their
        // index order. E.g. scores [5, 9, 7, 3] sort as 9, 7, 5, 3.
        Collections.sort(abilities, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByScore((AbilityBean) lhs, (AbilityBean) rhs);
            }

            public int compareByScore(AbilityBean o1, AbilityBean o2) {
                int score1 = 0;
                int score2 = 0;
                score1 = o1.score;
                score2 = o2.score;
                return score2 - score1;
            }
        });
        // Marks the three highest scores for labels. In the example, indexes 1, 2 and 0 get labels
        // and index 3 does not.
        for (i = 0; i < 3; i++) {
            abilities.get(i).showLabel = true;
        }
        // 排列
        Collections.sort(abilities, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByIndex((AbilityBean) lhs, (AbilityBean) rhs);
            }

            public int compareByIndex(AbilityBean o1, AbilityBean o2) {
                return o1.index - o2.index;
            }
        });

        // Slices are added in the original index order, each coloured chartColors[i]. Only the
        // three marked slices show their percent, e.g. "30%", and the others get an empty label.
        for (i = 0; i < abilities.size(); i++) {
            String percentString = "";
            if (abilities.get(i).showLabel) {
                percentString = abilities.get(i).percentScore + "%";
            }
            values2.add(new SliceValue(abilities.get(i).score,
                    Color.parseColor(chartColors[i])).setLabel(percentString));
        }
        // Labels sit outside the slices with no background. The pie has a center hole and no
        // spacing between slices.
        pieChartData = new PieChartData(values2);
        pieChartData.setHasLabels(true);
        pieChartData.setHasLabelsOnlyForSelected(false);
        pieChartData.setValueLabelTextSize(12);
        pieChartData.setHasLabelsOutside(true);
        pieChartData.setValueLabelBackgroundAuto(false);
        pieChartData.setValueLabelBackgroundEnabled(false);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setSlicesSpacing(0);
        chartView.setPieChartData(pieChartData);
        // Both the count text and the chart open the full ability evaluation list for otherUid.
        abilityCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        AdvantagesEvaluateListActivity.class);
                intent.putExtra("uid", otherUid);
                startActivity(intent);
            }
        });
        // 职业评价列表监听
        chartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        AdvantagesEvaluateListActivity.class);
                intent.putExtra("uid", otherUid);
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定工作评价
     */
    private void bindAppraises(List<SimpleAppraiseBean> appraises, int appraisesCount) {
        // With no appraisals the section is hidden. Otherwise it is rebuilt from scratch on each
        // call.
        if (appraises == null || appraises.size() == 0) {
            evaluatesLayout.setVisibility(View.GONE);
            return;
        } else {
            evaluatesLayout.setVisibility(View.VISIBLE);
        }
        // Shows the server's total count, which can be larger than the number of preview items
        // added below.
        evaluateCountText.setText("全部" + appraisesCount + "条");
        evaluateContainer.removeAllViews();
        evaluateCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(OtherPeopleActivity.this,
                        OthersAppraiseActivity.class);
                intent.putExtra("uid", otherUid);
                startActivity(intent);
            }
        });
        for (int i = 0; i < appraises.size(); i++) {
            final SimpleAppraiseBean appraise = appraises.get(i);
            View evaluateItemView = getLayoutInflater().inflate(
                    R.layout.item_profile_appraise_layout, null);
            ImageView evaluaterImageView = (ImageView) evaluateItemView
                    .findViewById(R.id.iv_avatar);
            TextView evaluaterNameText = (TextView) evaluateItemView
                    .findViewById(R.id.tv_name);
            TextView relationText = (TextView) evaluateItemView.findViewById(R.id.tv_relation);
            TextView evaluaterInfoText = (TextView) evaluateItemView.findViewById(R.id.tv_mark);
            TextView evaluateDesText = (TextView) evaluateItemView.findViewById(R.id.tv_des);
            TextView evaluateDateText = (TextView) evaluateItemView.findViewById(R.id.tv_time);
            imageLoader.displayImage(appraise.avatar, evaluaterImageView, imageOptions);
            evaluaterNameText.setText(appraise.name);
            // 关系标签
            if (StringUtils.isEmpty(appraise.relation)) {
                // The relation label is shown only when it is non-empty.
                relationText.setVisibility(View.GONE);
            } else {
                relationText.setVisibility(View.VISIBLE);
                relationText.setText(appraise.relation);
            }
            // 评价内容
            evaluateDesText.setText("“" + appraise.appraiseInfo + "”");
            // 设置时间，地点。。
            evaluateDateText.setText(appraise.appraiseDateStr + "  " + appraise.targetExp);
            // 评价人信息
            if (StringUtils.isEmpty(appraise.positionOrMajor)
                    && StringUtils.isEmpty(appraise.schoolOrCorp)) {
                // Builds the appraiser line from the parts that exist. E.g. corp "X" and position
                // "Y" give "X | Y", while corp "X" alone gives "X | " with the separator kept.
                evaluaterInfoText.setText("");
            } else {
                StringBuffer userAppraiserBuffer = new StringBuffer();
                if (!StringUtils.isEmpty(appraise.schoolOrCorp)) {
                    userAppraiserBuffer.append(appraise.schoolOrCorp + " | ");
                }
                if (!StringUtils.isEmpty(appraise.positionOrMajor)) {
                    userAppraiserBuffer.append(appraise.positionOrMajor);
                }
                evaluaterInfoText.setText(userAppraiserBuffer.toString());
            }

            // Tapping the appraiser's avatar or name opens their web profile, built from fromUid,
            // without a share button.
            evaluaterImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到评价人的档案页
                    Intent intent = new Intent(context,
                            ProfileWebViewActivity.class);
                    String url = "http://m.jobsite.example/profile/"
                            + appraise.fromUid;
                    intent.putExtra("url", url);
                    intent.putExtra("hasShareBtn", false);
                    context.startActivity(intent);
                }
            });
            evaluaterNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到评价人的档案页
                    Intent intent = new Intent(context,
                            ProfileWebViewActivity.class);
                    String url = "http://m.jobsite.example/profile/"
                            + appraise.fromUid;
                    intent.putExtra("url", url);
                    intent.putExtra("hasShareBtn", false);
                    context.startActivity(intent);
                }
            });
            // Tapping anywhere else on an item opens the full appraisal list for the viewed user.
            evaluateItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 显示全部评价
                    Intent intent = new Intent();
                    intent.setClass(OtherPeopleActivity.this,
                            OthersAppraiseActivity.class);
                    intent.putExtra("uid", otherUid);
                    startActivity(intent);
                }
            });
            evaluateContainer.addView(evaluateItemView);
            // 添加分割线
            if (i < appraises.size() - 1) {
                // Adds a 1px divider between items but not after the last one. E.g. three items
                // get two dividers.
                View dividerView = new View(context);
                dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                dividerView.setBackgroundColor(Color.parseColor("#DBDBDB"));
                evaluateContainer.addView(dividerView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the experience evaluation screen reloads. Results for the
        // other request codes are passed to super and otherwise ignored.
        if (REQUEST_EVALUATE == requestCode && RESULT_OK == resultCode) {
            // 刷新数据
            loadProfile(otherUid, true);
        }
    }

    private void share() {
    }

    @Override
    public void onBackPressed() {
        // Always sets RESULT_OK before leaving, so a caller that started this screen for a result
        // receives OK on back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 个人信息变更的广播接收器
     */
    class ProfileChangeReceiver extends BroadcastReceiver {
        public ProfileChangeReceiver() {

        }

        @Override
        public void onReceive(Context arg0, Intent data) {
            // Marks the profile as changed and posts a reload through the handler, which then
            // syncs the cached login user if this is the viewer's own profile.
            if (data.getAction().equals("change_profileinfo_Send")) {
                profileChanged = true;
                handler.sendEmptyMessage(MSG_RELOAD_PROFILE);
            }
        }
    }

    /**
     * Runs on the main thread for each RefreshProfileEvent and reloads the profile with the
     * loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshProfileEvent event) {
        loadProfile(otherUid, true);
    }
}
