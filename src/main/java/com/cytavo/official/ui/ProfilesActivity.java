/*
 * Shows the signed-in user's own profile screen: a header with avatar, blurred backdrop, name,
 * gender, city, experience or degree and visitor counts, followed by skill tags, an ability pie
 * chart, appraisals, an HR job list and work and education experience lists. loadProfile posts to
 * the profile-detail endpoint, stores the parsed bean in profileDetail and sends a message to
 * messageHandler. The profileLoadedWhat branch of that handler then renders every section, updates
 * the stored User, broadcasts the change and calls saveProfileCache, which binds the header
 * through bindProfile. Reloads come from pull-to-refresh, a tap on the error layout, the change
 * broadcast receiver, EventBus events and the skill-tag editor's result. The endorser dialog keeps
 * its own paging state in currentPage and endorseTag, which loadEndorsers, loadEndorsersPage and
 * the dialog's dismiss listener share.
 */
package com.cytavo.official.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.adapters.EndorserAdapter;
import com.cytavo.official.bean.AbilityBean;
import com.cytavo.official.bean.AppraiseExpAllResponseBean;
import com.cytavo.official.bean.AppraiseInviteShareRequestBean;
import com.cytavo.official.bean.AppraiseInviteShareResponseBean;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.EndorserTagListRequestBean;
import com.cytavo.official.bean.EndorserTagListResponseBean;
import com.cytavo.official.bean.EndorserTagListResponseBean.EndorserBean;
import com.cytavo.official.bean.NewAppraiseCountResponseBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.ProfileJobsBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.bean.SimpleExperience;
import com.cytavo.official.bean.SkillTagBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.eventbus.BaseProfileModifiedEvent;
import com.cytavo.official.eventbus.RefreshMyReceived;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.util.BitmapUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ChoiceJingliDialog;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.tagview.TagListView;
import com.cytavo.util.view.RefreshLayoutListView;
import com.cytavo.util.view.RefreshLayoutT;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Handles clicks for the views registered with `this` through one switch on the view id in
 * onClick. Most other views get anonymous listeners, which are attached either in bindListeners or
 * each time a section is rendered.
 */
public class ProfilesActivity extends BaseCustomTitleActivity implements OnClickListener {
    // Timestamp that stands for a missing date
    private static final String NO_END_DATE = "2145888000000";
    /**
     * Used both to start ProfileSkillTagsEditUI from the add button and the edit link, and to
     * recognise that editor's result in onActivityResult.
     */
    public static final int REQUEST_CODE_SKILL_TAGS = 10001;

    private TextView nameText;
    private TextView marksText;
    private RelativeLayout photoLayout;
    private ImageView genderIcon;
    private TextView genderText;
    private TextView locationText;
    private ImageView workExperienceIcon;
    private TextView workExperienceText;
    private ImageView educationIcon;
    private TextView educationText;
    private TextView recentVisitorText;
    private TextView totalVisitorText;
    private TextView introduceText;
    private LinearLayout baseInfoLayout;
    private RelativeLayout recentVisitorLayout;
    private LinearLayout shareLayout;
    private LinearLayout workExpLayout;
    private LinearLayout eduExpLayout;
    private RelativeLayout loadErrorLayout;
    private RelativeLayout profileLayout;
    private RelativeLayout profileHeader;
    private RelativeLayout newCommentLayout;
    private View hrPositionLayout;
    private LinearLayout hrPositionContainer;

    private TextView workExpPositionText;
    private TextView workExpEditText;
    private TextView eduExpEditText;
    private TextView newAppraisesText;

    /**
     * The next endorser page to request. It starts at 1, goes up by one each time a response is
     * not the last page, and goes back to 1 when the endorser dialog is dismissed. For example,
     * page 1 comes back with more to follow, so this becomes 2, and the next onLoad asks for page
     * 2.
     */
    int currentPage = 1;

    private CircleImageView avatarView;
    private RelativeLayout baseInfoContainer;

    private ImageView editIcon;
    /**
     * Flipped on every editToggleWhat message. Its only visible effect is the editIcon background,
     * and editIcon is null-checked before each use.
     */
    private boolean editing;
    /**
     * Set to true by changeReceiver and back to false after a successful profile load.
     */
    private boolean profileChanged;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * The last avatar bitmap delivered by the image loader. The global-layout listener and
     * bindProfile reuse it to redraw the blurred backdrop without loading it again.
     */
    private Bitmap avatarBitmap;

    private List<WorkAndEdu> workExperiences;
    private List<WorkAndEdu> eduExperiences;
    private List<SimpleExperience> experienceList;

    /**
     * Set when the visitor page is opened. onResume reads it to swap the recent-visitor badge for
     * the total count.
     */
    private boolean visitorPageOpened;
    /**
     * Set before opening appraise or experience detail screens. When it is set, onResume asks the
     * server for the new-appraise count again.
     */
    private boolean returnedFromDetail;
    int nextPageNumber = 2;

    private PullToRefreshLayout refreshLayout;
    private PullableScrollView scrollView;
    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout workExpContainer;
    private LinearLayout eduExpContainer;
    private ImageView bgMaskImage;

    View skillTagsLayout;
    TagListView skillTagListView;
    ImageView moreIcon;
    TextView skillEditText;
    TextView addSkillTagButton;
    View noSkillTagsView;
    boolean reloadFlag;
    /**
     * The tags of the last loaded profile, read by renderSkillTags. It is null or empty when the
     * profile has none.
     */
    List<SkillTagBean> skillTags;
    /**
     * Copied from the profile bean's id before saveProfileCache overwrites that id.
     */
    int userId;

    /**
     * The endorser page shown in the dialog. Its endorsers list is the same list handed to
     * endorserAdapter, so later pages are appended to it and it is cleared when the dialog is
     * dismissed.
     */
    EndorserTagListResponseBean.EndorserTagListBean endorseTag;

    EndorserAdapter endorserAdapter;
    RefreshLayoutListView endorserListView;

    View evaluatesLayout;
    ViewGroup evaluateContainer;
    View noEvaluateView;
    TextView evaluateCountText;
    TextView addEvaluateButton;


    /**
     * Rebuilt on each renderAbilities call from a freshly inflated layout, so it points to the
     * chart from the latest render.
     */
    PieChartView abilityChart;
    PieChartData abilityChartData;
    View abilityLayout;
    ViewGroup abilityContainer;
    View noAbilityView;
    TextView abilityCountText;
    TextView addAbilityButton;
    /**
     * Message codes for messageHandler. Only updateErrorWhat, editToggleWhat, loadErrorWhat and
     * profileLoadedWhat have their own branches; loadingWhat, which onStart sends, goes to the
     * default branch.
     */
    private final int loadingWhat = 2004, editToggleWhat = 2005, pendingWhat = 2655, updateErrorWhat = 2755, unusedWhat = 2007, profileLoadedWhat = 2010,
    loadErrorWhat = 2011;

    String[] abilityNames = {"团队意识", "学习能力", "意志力", "执行能力", "专业技能", "沟通能力", "管理能力", "创造能力"};
    /**
     * Slice colours by slice position: slice i of the ability chart gets chartColors[i]. There are
     * eight entries, so there is one colour for each of at most eight scores.
     */
    String[] chartColors = {"#84cff6", "#71bb6d", "#a8e186", "#0ca9ee", "#f35a9e", "#e7ef57", "#f3c15a", "#f3995a"};

    private ChoiceJingliDialog jingliDialog;

    private ProfileDetailBean profileDetail;
    /**
     * True until the first header bind. It lets bindProfile make the title bar transparent only
     * once, so later refreshes keep the alpha that scrolling has set.
     */
    private boolean firstBind = true;
    private AppPreferences userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile, getString(R.string.menu_my_profile));
        setTitleLayoutEnable(false);

        mContext = this;
        userManager = AppPreferences.getInstance(mContext);
        initViews();
        initExtras();
        bindListeners();
        // The first load shows the loading dialog. Later pull-to-refresh and broadcast reloads
        // pass false.
        loadProfile(true);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerChangeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the visitor page was opened while the recent-visit badge was showing. It
        // then hides the badge, shows the total count, and clears the flag so the swap happens
        // only once.
        if (visitorPageOpened && recentVisitorText.getVisibility() == View.VISIBLE) {
            visitorPageOpened = false;
            totalVisitorText.setVisibility(View.VISIBLE);
            recentVisitorText.setVisibility(View.GONE);
        }

        // The new-appraise count is fetched again only when the banner is visible. If the banner
        // is hidden, returning from a detail screen leaves the flag set and the banner hidden.
        if ((returnedFromDetail) && newCommentLayout.getVisibility() == View.VISIBLE) {
            returnedFromDetail = false;
            loadNewAppraiseCount();
        }
    }

    /**
     * Finds every view, registers the shared click handler, hides the sections that stay empty
     * until the first profile load, and installs the pull-to-refresh and scroll listeners. The
     * annotation covers the setAlpha call, which is only reached on Honeycomb or later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        // One option set shared by the avatar, the appraiser avatars and the company logos. An
        // empty URI shows bg_no_logo, images are cached in memory and on disk, and they are scaled
        // to the exact view size.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshBackgroundColor(getResources().getColor(R.color.tran));
        refreshLayout.setRefreshColorWhite();
        scrollView = (PullableScrollView) findViewById(R.id.scrollView);
        profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        newCommentLayout = (RelativeLayout) findViewById(R.id.rl_new_comment);
        titleText = (TextView) findViewById(R.id.tv_title);
        newAppraisesText = (TextView) findViewById(R.id.tv_newAppraises);
        baseInfoContainer = (RelativeLayout) findViewById(R.id.rl_base_info);
        bgMaskImage = (ImageView) findViewById(R.id.iv_bg_mask);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        marksText = (TextView) findViewById(R.id.tv_marks);
        genderIcon = (ImageView) findViewById(R.id.iv_gender);
        genderText = (TextView) findViewById(R.id.tv_gender);
        locationText = (TextView) findViewById(R.id.tv_location);
        workExperienceIcon = (ImageView) findViewById(R.id.iv_workExperience);
        workExperienceText = (TextView) findViewById(R.id.tv_workExperience);
        recentVisitorText = (TextView) findViewById(R.id.tv_recent_visitor);
        totalVisitorText = (TextView) findViewById(R.id.tv_total_visitor);
        educationIcon = (ImageView) findViewById(R.id.iv_education);
        educationText = (TextView) findViewById(R.id.tv_education);
        introduceText = (TextView) findViewById(R.id.tv_introduce_myself);
        baseInfoLayout = (LinearLayout) findViewById(R.id.baseinfoLayout);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        workExpEditText = (TextView) findViewById(R.id.tv_work_exp_edit);
        eduExpEditText = (TextView) findViewById(R.id.tv_edu_exp_edit);
        workExpPositionText = (TextView) findViewById(R.id.work_exp_position_name);
        workExpContainer = (LinearLayout) findViewById(R.id.layout_work_experience);
        eduExpContainer = (LinearLayout) findViewById(R.id.layout_edu_experience);
        recentVisitorLayout = (RelativeLayout) findViewById(R.id.layout_recent_visitor);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        workExpLayout = (LinearLayout) findViewById(R.id.work_exp_layout);
        // The work and education sections stay hidden until the profileLoadedWhat branch fills
        // them and makes them visible.
        workExpLayout.setVisibility(View.GONE);
        eduExpLayout = (LinearLayout) findViewById(R.id.edu_exp_layout);
        eduExpLayout.setVisibility(View.GONE);
        loadErrorLayout = (RelativeLayout) findViewById(R.id.load_error_layout);
        profileHeader = (RelativeLayout) findViewById(R.id.profile_header);
        titleText.setText(R.string.menu_my_profile);
        backLayout.setOnClickListener(this);
        newCommentLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
        introduceText.setOnClickListener(this);
        recentVisitorLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        loadErrorLayout.setOnClickListener(this);

        skillTagsLayout = findViewById(R.id.layout_skilltags);
        skillTagListView = (TagListView) findViewById(R.id.tagview);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        skillEditText = (TextView) findViewById(R.id.tv_edit);
        noSkillTagsView = findViewById(R.id.layoutNoTags);
        addSkillTagButton = (TextView) findViewById(R.id.btn_add_tag);
        // Hidden until renderSkillTags runs. That method shows the section in both its populated
        // and empty states.
        skillTagsLayout.setVisibility(View.GONE);

        abilityLayout = findViewById(R.id.layout_ability);
        noAbilityView = findViewById(R.id.tvNoAbility);
        abilityCountText = (TextView) findViewById(R.id.tv_ability_count);
        addAbilityButton = (TextView) findViewById(R.id.btn_add_ability);
        abilityContainer = (ViewGroup) findViewById(R.id.layoutAbilityContainer);

        evaluatesLayout = findViewById(R.id.layout_evaluates);
        noEvaluateView = findViewById(R.id.tvNoEvaluate);
        evaluateCountText = (TextView) findViewById(R.id.tv_evaluate_count);
        addEvaluateButton = (TextView) findViewById(R.id.btn_add_evaluate);
        evaluateContainer = (ViewGroup) findViewById(R.id.layoutEvaluateContainer);

        // A pull reloads the profile without the modal dialog. The handler ends the pull animation
        // with refreshFinish(0) on success or refreshFinish(1) on error. Load-more does nothing on
        // this screen.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadProfile(false);
            }


            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });


        scrollView.setOnScrollViewListener(new PullableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Fades the title bar in as the page scrolls: alpha is the scroll offset divided
                // by the title height, capped at 1. For example, with a 120-pixel title, y=60
                // gives alpha 0.5 and y=150 gives 1. While the title's height is still 0, any y of
                // 0 or more takes the fully opaque branch.
                int height = titleLayout.getHeight();
                float offset = (float) y / height;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (y >= height) {
                        titleLayout.setAlpha(1f);
                    } else {
                        titleLayout.setAlpha(offset);
                    }
                } else {
                    // Before Honeycomb there is no view alpha, so the bar jumps from transparent
                    // to the title colour once the scroll reaches the title height.
                    if (y >= height) {
                        titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    } else {
                        titleLayout.setBackgroundColor(getResources().getColor(R.color.tran));
                    }
                }
            }
        });
    }


    private void bindListeners() {
        // Runs on every layout pass of profileLayout. While an avatar bitmap is cached, it redraws
        // the blurred backdrop to the current view size, using 6.0f and 4.0f where bindProfile
        // uses 12.0f and 4.0f.
        profileLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (avatarBitmap != null) {
                    Bitmap bmpRgs = BitmapUtils.fitToView(avatarBitmap, profileLayout);
                    if (bmpRgs != null) {
                        BitmapUtils.setBlurredBackground(mContext, bmpRgs, profileLayout, 6.0f, 4.0f);
                    }
                }
            }
        });

        addSkillTagButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor's result returns to onActivityResult under REQUEST_CODE_SKILL_TAGS,
                // and the profile reloads only if the editor sets the refresh extra.
                startActivityForResult(new Intent(mContext, ProfileSkillTagsEditUI.class), REQUEST_CODE_SKILL_TAGS);
            }
        });
        skillTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View v, Object data) {
                // bindSkillTag stores each SkillTagBean as its view's tag. Here only such beans
                // start an endorser lookup, and any other tag data is ignored.
                if (data != null && data instanceof SkillTagBean) {
                    SkillTagBean t = (SkillTagBean) data;
                    loadEndorsers(t.getTagId());
                }
            }
        });
        skillEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ProfileSkillTagsEditUI.class), REQUEST_CODE_SKILL_TAGS);
            }
        });

        workExpEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WorkOrEducationExperienceListActivity.class);
                intent.putExtra("which", "work");
                // Passes the list from the last successful load, so it is null before any load has
                // succeeded. The cast requires the runtime list to be Serializable for the extra
                // to be written.
                intent.putExtra("workExperienceList", (Serializable) workExperiences);
                startActivity(intent);
            }
        });

        eduExpEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WorkOrEducationExperienceListActivity.class);
                intent.putExtra("which", "edu");
                // Same as the work editor, but with the education list and the "edu" mode key.
                intent.putExtra("educationList", (Serializable) eduExperiences);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;


            case R.id.tv_name: {
                Intent intent = new Intent();
                // Reads profileDetail without a null check, so the name is expected to be tapped
                // only after a profile has been parsed.
                intent.putExtra("workYears", profileDetail.workYears);
                intent.setClass(mContext, BaseProfileInfoUI.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_search_more:
                // The uid is parsed from CytavoApp.getUid(). A non-numeric value is reported
                // through CrashHandler and no screen opens.
                try {
                    Intent intent = new Intent();
                    intent.setClass(mContext, HrJobsActivity.class);
                    intent.putExtra("uid", Integer.parseInt(CytavoApp.getUid()));
                    startActivity(intent);
                } catch (NumberFormatException nfe) {
                    CrashHandler.report(nfe);
                    nfe.printStackTrace();
                }
                break;
            case R.id.tv_introduce_myself: {
                Intent intent = new Intent();
                intent.setClass(mContext, IntroduceMyselfUI.class);
                // The current self-introduction is passed only when a profile is loaded; otherwise
                // the editor opens without that extra.
                if (profileDetail != null) {
                    intent.putExtra("aboutme", profileDetail.aboutMe);
                }
                startActivity(intent);
                break;
            }
            case R.id.layout_recent_visitor:
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.count_of_visitor));
                // The flag is set before the visitor screen starts, so the next onResume swaps the
                // badge for the total.
                visitorPageOpened = true;
                startActivity(new Intent(mContext, MyVisitorActivity.class));
                break;
            case R.id.share_layout:
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.count_of_share_profile));
                shareProfile();
                break;
            case R.id.rl_new_comment: {
                // Set so that onResume fetches the new-appraise count again after
                // MyAppraiseActivity returns.
                returnedFromDetail = true;
                Intent intent = new Intent();
                intent.setClass(this, MyAppraiseActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.load_error_layout:
                // A retry from the error layout shows the modal dialog again, as the first load
                // does.
                loadProfile(true);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the tag cloud from skillTags. With tags, it inflates one view per tag and hides the
     * empty placeholder. Without tags, it shows the placeholder and makes the edit link invisible
     * rather than gone, so the link keeps its space. The section itself is made visible in both
     * cases.
     */
    private void renderSkillTags() {
        if (skillTags != null && skillTags.size() != 0) {
            skillTagListView.setVisibility(View.VISIBLE);
            noSkillTagsView.setVisibility(View.GONE);
            skillTagsLayout.setVisibility(View.VISIBLE);
            skillEditText.setVisibility(View.VISIBLE);
            ArrayList<View> tags = new ArrayList<View>();
            for (int i = 0; i < skillTags.size(); i++) {
                // A new view is inflated for each tag on every render. setTagViews receives the
                // whole list, so older tag views do not pile up.
                View tagView = View.inflate(mContext, R.layout.item_profile_skilltag_tagview, null);
                bindSkillTag(tagView, skillTags.get(i));
                tags.add(tagView);
            }
            skillTagListView.setTagClickable(true);
            skillTagListView.setTagViews(tags);
        } else {
            noSkillTagsView.setVisibility(View.VISIBLE);
            skillTagListView.setVisibility(View.GONE);
            skillTagsLayout.setVisibility(View.VISIBLE);
            skillEditText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills one tag view with its name and endorsement count, and stores the bean as the view's
     * tag for the click listener. A tag with at least one endorsement gets the active colours and
     * stays enabled; a tag with zero gets the checked style and is disabled. An exception is only
     * printed, which can leave the view partly bound while the caller still adds it.
     */
    private void bindSkillTag(View tagView, SkillTagBean data) {
        try {
            TextView tvName = (TextView) tagView.findViewById(R.id.tvName);
            TextView tvNum = (TextView) tagView.findViewById(R.id.tvNum);
            tvName.setText(data.getTag());
            tvNum.setText(data.getEndorseCount() + "");
            tagView.setTag(data);
            if (data.getEndorseCount() > 0) {
                tagView.setBackgroundResource(R.drawable.shape_round_profile_tag_bg);
                tvNum.setBackgroundResource(R.drawable.shape_round_profile_tag_num_bg);
                tvName.setTextColor(Color.parseColor("#0DB6D7"));
                tagView.setEnabled(true);
            } else {
                tagView.setBackgroundResource(R.drawable.shape_round_profile_tag_bg_checked);
                tvNum.setBackgroundResource(R.drawable.shape_round_profile_tag_num_bg_checked);
                tvName.setTextColor(Color.parseColor("#A7C7CF"));
                tagView.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the endorser list for endorseTag and does nothing while endorseTag is null. The dialog
     * is as tall as the activity's content area. Paging is wired to loadEndorsersPage with
     * currentPage, which loadEndorsers has already advanced past page 1 when more pages exist.
     */
    private void showEndorserDialog() {
        try {
            if (endorseTag != null) {
                final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dialog_profile_zan_user_list);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                Rect rect = new Rect();

                // The drawing rectangle of the content view gives the visible content height. For
                // example, a 1600-pixel-tall content area makes the dialog window 1600 pixels
                // tall.
                View dialogView = ProfilesActivity.this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                dialogView.getDrawingRect(rect);
                params.height = rect.height();
                dialog.getWindow().setAttributes(params);

                endorserListView = (RefreshLayoutListView) dialog.findViewById(R.id.swipe_container);
                final ListView listView = (ListView) dialog.findViewById(R.id.listView);
                endorserListView.setListView(listView);
                // Pulling down is turned off, so the only way this list loads more is the onLoad
                // callback at its end.
                endorserListView.setCanpull(false);
                endorserListView.setOnLoadListener(new RefreshLayoutT.OnLoadListener() {

                    @Override
                    public void onLoad() {
                        // Reads endorseTag and currentPage when the callback fires, not when the
                        // dialog is built, so each load asks for the page after the last one
                        // received.
                        loadEndorsersPage(endorseTag.tagId, currentPage);
                    }
                });

                // A first page that is already the last removes the footer and marks the list as
                // having no more pages. Otherwise the footer stays so the list can ask for more.
                if (endorseTag.isLastPage) {
                    endorserListView.removeFooter();
                    endorserListView.setHasMore(false);
                } else {
                    endorserListView.addFooter();
                }

                TextView tvTag = (TextView) dialog.findViewById(R.id.tv_tag);
                TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc2);
                ImageView closeButton = (ImageView) dialog.findViewById(R.id.iv_close);

                listView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (parent.getAdapter() != null) {
                            Object data = parent.getAdapter().getItem(position);
                            // Only EndorserBean rows open a profile, built as the web profile
                            // address followed by that endorser's uid, with the share button
                            // turned off.
                            if (data instanceof EndorserBean) {
                                EndorserBean e = (EndorserBean) data;
                                Intent i = new Intent(mContext, ProfileWebViewActivity.class);
                                i.putExtra("url", "http://m.jobsite.example/profile/" + e.uid);
                                i.putExtra("hasShareBtn", false);
                                mContext.startActivity(i);
                            }
                        }
                    }
                });

                tvTag.setText(endorseTag.tag);
                // Shows the tag's endorsement count in the sentence meaning "endorsed by N
                // people".
                tvDesc.setText("被" + endorseTag.count + "人认可");
                if (endorseTag.endorsers != null) {
                    // The adapter is given endorseTag.endorsers itself. loadEndorsersPage appends
                    // into that same list and then calls notifyDataSetChanged to show the new
                    // rows.
                    endorserAdapter = new EndorserAdapter(mContext, endorseTag.endorsers);
                    listView.setAdapter(endorserAdapter);
                }

                closeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Resetting currentPage to 1 and clearing the list means the next tag
                        // tapped starts from page 1 with an empty list. The adapter shares this
                        // list, so it is emptied as well.
                        currentPage = 1;
                        if (endorseTag.endorsers != null) {
                            endorseTag.endorsers.clear();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported through CrashHandler
            // and printed; no dialog appears.
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Fetches page 1 of a tag's endorsers, 30 per page, behind the loading dialog, and opens the
     * dialog when the response arrives. It relies on currentPage already being 1, which the
     * dismiss listener restores. When page 1 is not the last, currentPage moves to 2 before the
     * dialog opens.
     */
    private void loadEndorsers(int tagId) {
        EndorserTagListRequestBean requestBean = new EndorserTagListRequestBean();
        requestBean.tagId = tagId;
        requestBean.pageSize = 30;
        requestBean.page = 1;
        showLoadingDialog();
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.ENDORSER_TAG_LIST, requestBean, EndorserTagListResponseBean.class, listener, CytavoApp.getInstance(), new ResponseHandler() {

            @Override
            public void onSuccess(Object simpleBean) {
                handleTagList((EndorserTagListResponseBean) simpleBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            public void handleTagList(EndorserTagListResponseBean simpleBean) {
                // Only a response with code 0 and non-null data replaces endorseTag and opens the
                // dialog. Anything else leaves the previous state and shows no dialog.
                if (simpleBean != null && simpleBean.code == 0) {
                    if (simpleBean.data != null) {
                        if (!simpleBean.data.isLastPage) {
                            currentPage++;
                        }
                        endorseTag = simpleBean.data;
                        showEndorserDialog();
                    }
                }
            }
        });
    }

    /**
     * Fetches one endorser page for the open dialog. The modal dialog is shown only for page 1 or
     * below; later pages rely on the list footer instead. In onFinish the footer's loading state
     * is stopped through endorserListView when it exists.
     */
    private void loadEndorsersPage(int tagId, int page) {
        EndorserTagListRequestBean requestBean = new EndorserTagListRequestBean();
        requestBean.tagId = tagId;
        requestBean.pageSize = 30;
        requestBean.page = page;
        if (page <= 1) {
            showLoadingDialog();
        }
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.ENDORSER_TAG_LIST, requestBean, EndorserTagListResponseBean.class, listener, CytavoApp.getInstance(), new ResponseHandler() {

            @Override
            public void onSuccess(Object simpleBean) {
                handleEndorsersPage((EndorserTagListResponseBean) simpleBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
                if (endorserListView != null) {
                    endorserListView.stopRefreshingLoading();
                }
            }

            public void handleEndorsersPage(EndorserTagListResponseBean simpleBean) {
                if (simpleBean != null && simpleBean.code == 0) {
                    if (simpleBean.data != null) {
                        // On the last page the footer is removed and no more loads are offered;
                        // otherwise currentPage advances for the next onLoad. In both cases the
                        // received endorsers are appended below.
                        if (simpleBean.data.isLastPage) {
                            if (endorserListView != null) {
                                endorserListView.removeFooter();
                                endorserListView.setHasMore(false);
                            }
                        } else {
                            currentPage++;
                        }
                        // Needs endorseTag and its endorsers list to be non-null, which holds once
                        // showEndorserDialog has opened the dialog and the dismiss listener has
                        // not yet run.
                        endorseTag.endorsers.addAll(simpleBean.data.endorsers);
                        if (endorserAdapter != null) {
                            endorserAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws the ability pie chart from parallel lists of raw scores and percentages. Missing,
     * empty or unequal lists show the empty hint. Otherwise each score is paired with its
     * position, the three highest are flagged for a label, and the slices are drawn in their
     * original positional order. The add button always invites raters, whichever branch runs.
     */
    private void renderAbilities(List<Integer> scores, List<Integer> percentScores, int peopleCount) {
        abilityLayout.setVisibility(View.VISIBLE);
        if (scores == null || scores.size() == 0 || percentScores == null || percentScores.size() == 0 || scores.size() != percentScores.size()) {
            noAbilityView.setVisibility(View.VISIBLE);
            abilityCountText.setVisibility(View.GONE);
            abilityContainer.setVisibility(View.GONE);
        } else {
            noAbilityView.setVisibility(View.GONE);
            abilityCountText.setVisibility(View.VISIBLE);
            // Shows the rater count in the sentence meaning "N people have rated".
            abilityCountText.setText("已有" + peopleCount + "人评价");
            // The container is cleared before inflating, so repeated profile loads replace the
            // chart instead of stacking a new one under the old.
            abilityContainer.removeAllViews();
            abilityContainer.setVisibility(View.VISIBLE);
            View abilityView = getLayoutInflater().inflate(R.layout.layout_profile_ability, null);
            abilityContainer.addView(abilityView);
            abilityChart = (PieChartView) abilityView.findViewById(R.id.chart);
            abilityChart.setCircleFillRatio(0.7f);
            abilityChart.setChartRotationEnabled(false);
            abilityChart.setValueTouchEnabled(false);
            // Rotates the chart by -90 degrees. The chart is also fixed in place: touch rotation
            // and value touches are turned off.
            abilityChart.setChartRotation(-90, true);
            int len = scores.size();
            List<SliceValue> values = new ArrayList<SliceValue>();
            List<AbilityBean> list = new ArrayList<AbilityBean>();
            for (int i = 0; i < len; i++) {
                // Each AbilityBean keeps the score's position as index, so the second sort can put
                // slices back in their original order after the score sort.
                list.add(new AbilityBean(scores.get(i), percentScores.get(i), i));
            }
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByScore((AbilityBean) o1, (AbilityBean) o2);
                }

                public int compareByScore(AbilityBean one, AbilityBean two) {
                    return two.score - one.score;
                }


            });
            // Label only the three highest scores
            int i = 0;
            // Collections.sort is stable, so scores that tie keep their positional order. For
            // example, scores [5, 9, 7, 3] sort to 9, 7, 5, 3, and positions 1, 2 and 0 get
            // labels. If there were a tie for third place, the lower position would win.
            while (i < 3 && i < list.size()) {
                AbilityBean bean = list.get(i);
                bean.showLabel = true;
                i++;
            }
            // Sorting back by index restores positional order, so slice i again lines up with
            // abilityNames[i] and chartColors[i]. With [5, 9, 7, 3], the slices come out as 5, 9,
            // 7, 3 and only the last has no label.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByIndex((AbilityBean) o1, (AbilityBean) o2);
                }

                public int compareByIndex(AbilityBean one, AbilityBean two) {
                    return one.index - two.index;
                }
            });
            i = 0;
            while (i < list.size()) {
                String label = "";
                if (list.get(i).showLabel) {
                    // A flagged slice shows its percentage, such as "42%". Other slices get an
                    // empty label, so with labels turned on only the top three show text.
                    label = list.get(i).percentScore + "%";
                }
                // The slice size is the raw score and the colour comes from chartColors by
                // position, so a ninth score would have no colour entry.
                SliceValue value = new SliceValue(list.get(i).score, Color.parseColor(chartColors[i])).setLabel(label);
                values.add(value);
                i++;
            }
            // Labels are drawn outside the ring without backgrounds, the centre circle makes the
            // pie a donut, and the slices touch with no spacing.
            abilityChartData = new PieChartData(values);
            abilityChartData.setHasLabels(true);
            abilityChartData.setHasLabelsOnlyForSelected(false);
            abilityChartData.setValueLabelTextSize(12);
            abilityChartData.setHasLabelsOutside(true);
            abilityChartData.setValueLabelBackgroundAuto(false);
            abilityChartData.setValueLabelBackgroundEnabled(false);
            abilityChartData.setHasCenterCircle(true);
            abilityChartData.setSlicesSpacing(0);
            abilityChart.setPieChartData(abilityChartData);
            // Both the count text and the chart open the ability evaluation list.
            abilityCountText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AdvantagesEvaluateListActivity.class);
                    startActivity(intent);

                }
            });
            abilityChart.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AdvantagesEvaluateListActivity.class);
                    startActivity(intent);
                }
            });
        }

        addAbilityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteGeneral();
            }
        });
    }

    /**
     * Renders the appraisal preview. The add button opens the experience chooser, and the count
     * text opens MyAppraiseActivity. The count is always shown as "all N". With appraisals, the
     * container is rebuilt with one row per appraisal and a 1-pixel divider between rows. With
     * none, the hint shows and the container is hidden.
     */
    private void renderAppraises(List<SimpleAppraiseBean> appraises, int appraiseCount) {
        evaluatesLayout.setVisibility(View.VISIBLE);
        addEvaluateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExperienceChooser();
            }
        });
        evaluateCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                returnedFromDetail = true;
                Intent intent = new Intent();
                intent.setClass(ProfilesActivity.this, MyAppraiseActivity.class);
                startActivity(intent);
            }
        });
        // Uses the server's total appraiseCount, which can be larger than the number of preview
        // rows in appraises.
        evaluateCountText.setText("全部" + appraiseCount + "条");
        if (appraises == null || appraises.size() == 0) {
            noEvaluateView.setVisibility(View.VISIBLE);
            evaluateContainer.setVisibility(View.GONE);
        } else {
            noEvaluateView.setVisibility(View.GONE);
            evaluateCountText.setVisibility(View.VISIBLE);
            // Cleared before adding rows, so each profile load replaces the preview instead of
            // appending to it.
            evaluateContainer.removeAllViews();
            evaluateContainer.setVisibility(View.VISIBLE);
            evaluateCountText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnedFromDetail = true;
                    Intent intent = new Intent();
                    intent.setClass(ProfilesActivity.this, MyAppraiseActivity.class);
                    startActivity(intent);
                }
            });
            for (int i = 0; i < appraises.size(); i++) {
                final SimpleAppraiseBean appraise = appraises.get(i);
                View appraiseView = getLayoutInflater().inflate(R.layout.item_profile_appraise_layout, null);
                ImageView avatarImage = (ImageView) appraiseView.findViewById(R.id.iv_avatar);
                TextView nameLabel = (TextView) appraiseView.findViewById(R.id.tv_name);
                TextView relationText = (TextView) appraiseView.findViewById(R.id.tv_relation);
                TextView markText = (TextView) appraiseView.findViewById(R.id.tv_mark);
                TextView descText = (TextView) appraiseView.findViewById(R.id.tv_des);
                TextView timeText = (TextView) appraiseView.findViewById(R.id.tv_time);
                // Appraiser avatars share imageOptions, so an empty avatar URI falls back to
                // bg_no_logo.
                imageLoader.displayImage(appraise.avatar, avatarImage, imageOptions);
                nameLabel.setText(appraise.name);
                if (StringUtils.isEmpty(appraise.relation)) {
                    relationText.setVisibility(View.GONE);
                } else {
                    relationText.setVisibility(View.VISIBLE);
                    relationText.setText(appraise.relation);
                }
                // The appraisal text is wrapped in Chinese curly quotation marks.
                descText.setText("“" + appraise.appraiseInfo + "”");
                // The date string and the appraised experience are joined by a single space.
                timeText.setText(appraise.appraiseDateStr + " " + appraise.targetExp);
                // The mark line is school-or-company then " | " then position-or-major, leaving
                // out whichever part is empty; with both empty the line is blank. For example, a
                // school and a major give "school | major".
                if (StringUtils.isEmpty(appraise.positionOrMajor) && StringUtils.isEmpty(appraise.schoolOrCorp)) {
                    markText.setText("");
                } else {
                    StringBuffer markBuffer = new StringBuffer();
                    if (!StringUtils.isEmpty(appraise.schoolOrCorp)) {
                        markBuffer.append(appraise.schoolOrCorp + " | ");
                    }
                    if (!StringUtils.isEmpty(appraise.positionOrMajor)) {
                        markBuffer.append(appraise.positionOrMajor);
                    }
                    markText.setText(markBuffer.toString());
                }
                avatarImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, ProfileWebViewActivity.class);
                        // The appraiser's avatar and name both open their web profile, built as
                        // the profile address followed by fromUid, with no share button.
                        i.putExtra("url", "http://m.jobsite.example/profile/" + appraise.fromUid);
                        i.putExtra("hasShareBtn", false);
                        mContext.startActivity(i);
                    }
                });
                nameLabel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, ProfileWebViewActivity.class);
                        i.putExtra("url", "http://m.jobsite.example/profile/" + appraise.fromUid);
                        i.putExtra("hasShareBtn", false);
                        mContext.startActivity(i);
                    }
                });
                appraiseView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere else on the row opens the full appraisal list and sets
                        // the flag so onResume refreshes the new-appraise count.
                        returnedFromDetail = true;
                        Intent intent = new Intent();
                        intent.setClass(ProfilesActivity.this, MyAppraiseActivity.class);
                        startActivity(intent);
                    }
                });
                evaluateContainer.addView(appraiseView);
                // Dividers go only between rows. For example, three appraisals add three rows and
                // two dividers.
                if (i < appraises.size() -1) {
                    View divider = new View(mContext);
                    divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundColor(Color.parseColor("#DBDBDB"));
                    evaluateContainer.addView(divider);
                }

            }
        }
    }

    /**
     * Fetches every experience that can receive appraisals. When the list is non-empty it copies
     * it into experienceList and shows ChoiceJingliDialog anchored to the bottom centre of
     * profile_layout. Picking an item closes the chooser and requests an invitation for that
     * experience. An empty list, or a non-zero code, shows nothing.
     */
    private void showExperienceChooser() {
        CommonParams requestBean = new CommonParams();
        showLoadingDialog();
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.APPRAISE_EXP_ALL, requestBean, AppraiseExpAllResponseBean.class, listener, CytavoApp.getInstance(), new ResponseHandler() {

            @Override
            public void onSuccess(Object simpleBean) {
                handleExpList((AppraiseExpAllResponseBean) simpleBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            public void handleExpList(AppraiseExpAllResponseBean simpleBean) {
                if (simpleBean != null && simpleBean.code == 0) {
                    if (simpleBean.data != null && simpleBean.data.exps != null && simpleBean.data.exps.size() > 0) {
                        experienceList = new ArrayList<SimpleExperience>();
                        for (int i = 0; i < simpleBean.data.exps.size(); i++) {
                            experienceList.add(simpleBean.data.exps.get(i));
                        }

                        jingliDialog = new ChoiceJingliDialog(mContext, experienceList);
                        jingliDialog.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                jingliDialog.dismiss();
                                // The chooser's adapter item is cast straight to SimpleExperience,
                                // so the chooser must list SimpleExperience objects.
                                SimpleExperience item = (SimpleExperience) parent.getAdapter().getItem(position);
                                inviteForExperience(item.expId, item.experienceType);
                            }
                        });
                        jingliDialog.showAtLocation((View) findViewById(R.id.profile_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for invitation share content for one experience, identified by its id and
     * type. On a code-0 response with data, it reads the title, content, link and icon and logs
     * the invitation analytics event.
     */
    private void inviteForExperience(int expId, int expType) {
        AppraiseInviteShareRequestBean requestBean = new AppraiseInviteShareRequestBean();
        requestBean.expId = expId;
        requestBean.expType = expType;
        showLoadingDialog();
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.APPRAISE_INVITE_SHARE, requestBean, AppraiseInviteShareResponseBean.class, listener, CytavoApp.getInstance(), new ResponseHandler() {

            @Override
            public void onSuccess(Object simpleBean) {
                handleInviteShare((AppraiseInviteShareResponseBean) simpleBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            public void handleInviteShare(AppraiseInviteShareResponseBean simpleBean) {
                if (simpleBean != null && simpleBean.code == 0) {
                    if (simpleBean.data != null) {
                        String shareTitle = simpleBean.data.title;
                        String shareContent = simpleBean.data.content;
                        String shareLinkUrl = simpleBean.data.h5Url;
                        String shareImgUrl = simpleBean.data.icon;
                        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.count_of_invitation));
                    }
                }
            }
        });
    }

    /**
     * Works like inviteForExperience, but asks the ability-invite endpoint with only the common
     * parameters, and logs the same invitation analytics event on success.
     */
    private void inviteGeneral() {
        CommonParams requestBean = new CommonParams();
        showLoadingDialog();
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.ABILITY_INVITE_SHARE, requestBean, AppraiseInviteShareResponseBean.class, listener, CytavoApp.getInstance(), new ResponseHandler() {

            @Override
            public void onSuccess(Object simpleBean) {
                handleInviteShare((AppraiseInviteShareResponseBean) simpleBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }


            public void handleInviteShare(AppraiseInviteShareResponseBean simpleBean) {
                if (simpleBean != null && simpleBean.code == 0) {
                    if (simpleBean.data != null) {
                        String shareTitle = simpleBean.data.title;
                        String shareContent = simpleBean.data.content;
                        String shareLinkUrl = simpleBean.data.h5Url;
                        String shareImgUrl = simpleBean.data.icon;
                        MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.count_of_invitation));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching request and result code of 1000 posts ResumeChangedEvent on EventBus. This
        // runs before super and before the skill-tag check.
        if (requestCode == 1000 && resultCode == 1000) {
            EventBus.getDefault().post(new ResumeChangedEvent());
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the dialog only when the skill-tag editor returned RESULT_OK with the
        // refresh extra set to true. A missing extra reads as false.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SKILL_TAGS) {
            if (data != null) {
                if (data.getBooleanExtra("intent_key_skill_tag_need_refresh", false)) {
                    loadProfile(true);
                }
            }
        }
    }

    /**
     * Listens for the profile-info and resume-info change actions on the activity's own context.
     * onDestroy unregisters the same receiver.
     */
    private void registerChangeReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("change_profileinfo_Send");
        myIntentFilter.addAction("change_rusemeinfo_Send");
        mContext.registerReceiver(changeReceiver, myIntentFilter);
    }

    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either action marks the profile as changed and posts editToggleWhat. That flips the
            // editing flag and reloads the profile without the modal dialog.
            if (action.equals("change_profileinfo_Send") || action.equals("change_rusemeinfo_Send")) {
                profileChanged = true;
                messageHandler.sendEmptyMessage(editToggleWhat);
            }
        }
    };

    /**
     * Sets the bean's id to 1 before saveOrUpdate, so every save carries the same id. It then
     * binds the header from the bean. The handler reads data.id into userId before calling this
     * method, so userId keeps the server value.
     */
    protected void saveProfileCache() {
        if (profileDetail != null) {
            profileDetail.id = 1;
            DataCacheManager.getInstance(mContext).saveOrUpdate(ProfileDetailBean.class, profileDetail);
            bindProfile(profileDetail, true);
        }


    }

    private void initExtras() {

    }

    /**
     * Fills the profile header from the bean and does nothing for null. The isfromcache flag does
     * not change the body. Gender, identity and other fields outside the handled values leave the
     * matching views as they were, so old text can stay from an earlier bind.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindProfile(ProfileDetailBean resume, boolean isfromcache) {
        if (resume != null) {
            // A non-blank avatar URL is loaded twice: displayImage fills the round avatar, and
            // loadImage delivers the bitmap that is blurred into the backdrop and cached in
            // avatarBitmap. Without a URL, a gender default icon is shown for 1 or 2, and any
            // other gender leaves the current image.
            if (resume.avatarUrl != null && !StringUtils.isEmpty(resume.avatarUrl.trim())) {
                imageLoader.displayImage(resume.avatarUrl.trim(), avatarView, imageOptions);
                imageLoader.loadImage(resume.avatarUrl.trim(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        avatarBitmap = loadedImage;
                        if (avatarBitmap != null) {
                            Bitmap bmpRgs = BitmapUtils.fitToView(avatarBitmap, profileLayout);
                            if (bmpRgs != null) {
                                BitmapUtils.setBlurredBackground(mContext, bmpRgs, profileLayout, 12.0f, 4.0f);
                            }
                        }
                    }
                });
            } else if (resume.gender == 1) {
                avatarView.setImageResource(R.drawable.icon_avatar_male);
            } else if (resume.gender == 2) {
                avatarView.setImageResource(R.drawable.icon_avatar_female);
            }

            nameText.setText(resume.name);


            // The new-comment banner shows the count only when it is positive.
            // loadNewAppraiseCount applies the same rule later.
            if (resume.newAppraises > 0) {
                newAppraisesText.setText("" + resume.newAppraises);
                newCommentLayout.setVisibility(View.VISIBLE);
            } else {
                newCommentLayout.setVisibility(View.GONE);
            }

            // Builds the mark line: school or company, then " | " and major or position, then for
            // identity 1 " | " and the industry. For example, a company, a position and an
            // industry give "company | position | industry".
            StringBuffer buffer = new StringBuffer();
            if (!StringUtils.isEmpty(resume.schoolOrCorp)) {
                buffer.append(resume.schoolOrCorp);
            }
            if (!StringUtils.isEmpty(resume.majorOrPosition)) {
                buffer.append(" | " + resume.majorOrPosition);
            }
            if (resume.identity == 1) {
                if (!StringUtils.isEmpty(resume.positionIndustryName)) {
                    buffer.append(" | " + resume.positionIndustryName);
                }
            }
            marksText.setText(buffer.toString());

            // An empty self-introduction shows the empty-state background with no text. Otherwise
            // the normal background is set along with 12dp horizontal and 18dp vertical padding,
            // which is set after the background.
            if (StringUtils.isEmpty(resume.aboutMe)) {
                introduceText.setBackgroundResource(R.drawable.bg_introduces_empty);
                introduceText.setText("");
            } else {
                introduceText.setBackgroundResource(R.drawable.bg_introduces_normal);
                introduceText.setPadding(DensityUtil.dip2px(mContext, 12.0f), DensityUtil.dip2px(mContext, 18.0f), DensityUtil.dip2px(
                        mContext, 12.0f), DensityUtil.dip2px(mContext, 18.0f));
                introduceText.setText(resume.aboutMe);
            }
            // Gender 1 shows the male label and icon, 2 the female ones, and 0 the "unknown" label
            // with the icon unchanged.
            if (resume.gender == 1) {
                genderText.setText("男");
                genderIcon.setImageResource(R.drawable.icon_male2);
            } else if (resume.gender == 2) {
                genderText.setText("女");
                genderIcon.setImageResource(R.drawable.icon_female2);
            } else if (resume.gender == 0) {
                genderText.setText("未知");
            }

            locationText.setText(resume.cityName);

            // Identity 1 shows work experience: 8 or more years gives the "8 years and above"
            // text, 0 gives "under 1 year", and for example 3 gives "3年经验". Identity 0 shows the
            // degree instead. Each branch hides the other pair of views.
            if (resume.identity == 1) {
                if (resume.workYears >= 8) {
                    workExperienceText.setText("8年及以上经验");
                } else if (resume.workYears == 0) {
                    workExperienceText.setText("1年以下经验");
                } else {
                    workExperienceText.setText(resume.workYears + "年经验");
                }
                workExperienceIcon.setVisibility(View.VISIBLE);
                workExperienceText.setVisibility(View.VISIBLE);
                educationIcon.setVisibility(View.GONE);
                educationText.setVisibility(View.GONE);
            } else if (resume.identity == 0) {
                educationText.setText(resume.degree);
                workExperienceIcon.setVisibility(View.GONE);
                workExperienceText.setVisibility(View.GONE);
                educationIcon.setVisibility(View.VISIBLE);
                educationText.setVisibility(View.VISIBLE);
            }

            // Counts from 0 to 9 get the normal badge background. Anything else, 10 and above or
            // negative, gets the prompt background.
            if (resume.recentVisitCount >= 0 && resume.recentVisitCount < 10) {
                recentVisitorText.setBackgroundResource(R.drawable.bg_prompt_normal);
            } else {
                recentVisitorText.setBackgroundResource(R.drawable.bg_prompt);
            }
            // The badge text is capped, so 150 recent visits show as 99.
            int recent = capCount(resume.recentVisitCount);
            recentVisitorText.setText(String.valueOf(recent));
            totalVisitorText.setText("" + resume.totalVisitorCount);
            // With no recent visits the total count is shown; any other value, negative included,
            // shows the recent badge.
            if (resume.recentVisitCount == 0) {
                totalVisitorText.setVisibility(View.VISIBLE);
                recentVisitorText.setVisibility(View.GONE);
            } else {
                totalVisitorText.setVisibility(View.GONE);
                recentVisitorText.setVisibility(View.VISIBLE);
            }

            // Redraws the backdrop right away from the bitmap cached by an earlier load, before
            // the new avatar load calls back.
            if (avatarBitmap != null) {
                Bitmap bmpRgs = BitmapUtils.fitToView(avatarBitmap, profileLayout);
                if (bmpRgs != null) {
                    BitmapUtils.setBlurredBackground(mContext, bmpRgs, profileLayout, 12.0f, 4.0f);
                }
            }
            // The title bar starts fully transparent on the first bind only. Later binds leave the
            // alpha that the scroll listener controls.
            if (firstBind) {
                firstBind = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    titleLayout.setAlpha(0);
                } else {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.tran));
                }
            }
            profileHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values above 99 become 99. Negative values pass through unchanged.
     */
    private int capCount(int original) {
        return original > 99 ? 99 : original;
    }


    private String formatDate(long time, String pattern) {
        String formatDate = "";
        // The no-date marker shows the localised "no date" string. Any other value is formatted in
        // the default time zone with a new SimpleDateFormat, built for each call from the given
        // pattern.
        if (String.valueOf(time).equals(NO_END_DATE)) { 
            formatDate = mContext.getString(R.string.recr_detail_no_date);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            formatDate = dateFormat.format(cal.getTime());
        }
        return formatDate;
    }

    /**
     * Requests the profile with an empty BaseBean as JSON. Every outcome is routed through
     * messageHandler as a message, so the views are changed in handleMessage. When showdlg is
     * false, nothing here shows the modal dialog, but both result branches still close it.
     */
    private void loadProfile(boolean showdlg) {
        if (showdlg) {
            showLoadingDialog();
        }
        BaseBean base = new BaseBean();
        HttpClient.getInstance(mContext).post(ApiUrls.PROFILE_DETAIL, JsonUtil.toJson(base), new HttpCallback() {
            @Override
            public void onStart() {
                messageHandler.obtainMessage(loadingWhat, getString(R.string.dlg_msg_loading)).sendToTarget();
            }

            @Override
            public void onSuccess(String jsonStr) {
                // profileDetail is replaced before the code is checked, so even an error response
                // overwrites the previous bean.
                profileDetail = JsonUtil.parseProfileDetail(mContext, jsonStr);
                if (profileDetail.getCode() == 0) {
                    messageHandler.obtainMessage(profileLoadedWhat, profileDetail).sendToTarget();
                } else {
                    // On a non-zero code the raw JSON is parsed again as a generic response to get
                    // its message for the error toast.
                    messageHandler.obtainMessage(loadErrorWhat, JsonUtil.parseHttpResponse(jsonStr).getMsg()).sendToTarget();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(NetworkException error) {
                // A network failure and a missing connection each send the error message with
                // their own string resource.
                messageHandler.obtainMessage(loadErrorWhat, getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                messageHandler.obtainMessage(loadErrorWhat, getString(R.string.network_null)).sendToTarget();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerChangeReceiver in onCreate.
        mContext.unregisterReceiver(changeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to that thread's Looper. Every branch reads shared fields such as profileDetail rather
     * than msg.obj, except the two toast branches.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updateErrorWhat: {
                    String updateErrorMsg = (String) msg.obj;
                    // An empty error message falls back to the generic update-failed string.
                    if (!StringUtils.isEmpty(updateErrorMsg)) {
                        ToastFactory.showToast(mContext, updateErrorMsg);
                    } else {
                        ToastFactory.showToast(mContext, mContext.getResources().getString(R.string.user_info_update_info_error_toast));
                    }
                    break;
                }
                case editToggleWhat:
                    // Swaps the editing flag and the editIcon background, then reloads the profile
                    // quietly.
                    if (editing) {
                        editing = false;
                        if (editIcon != null) {
                            editIcon.setBackgroundResource(R.drawable.topbar_edit);
                        }
                    } else {
                        editing = true;
                        if (editIcon != null) {
                            editIcon.setBackgroundResource(R.drawable.topbar_save);
                        }
                    }
                    loadProfile(false);
                    break;
                case loadErrorWhat: {
                    // The error layout is shown only while profileLayout is not visible, so a
                    // failed refresh after a successful load keeps the content on screen.
                    // refreshFinish(1) ends a pull with the failure state.
                    closeLoadingDialog();
                    if (profileLayout.getVisibility() != View.VISIBLE) {
                        loadErrorLayout.setVisibility(View.VISIBLE);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                    }
                    ToastFactory.showToast(mContext, (String) msg.obj);
                    // Both experience sections are reset to their empty prompts, the work one
                    // meaning "add work experience…" and the education one "add education
                    // experience…". This replaces rows from an earlier load.
                    workExpContainer.removeAllViews();
                    workExpEditText.setVisibility(View.GONE);
                    View workExpEmptyView = getLayoutInflater().inflate(R.layout.layout_profile_add_new_empty, null);
                    TextView emptyText = (TextView) workExpEmptyView.findViewById(R.id.tv_experience_empty_hint);
                    emptyText.setText("添加工作经历，树立职业形象并获得同行关注");
                    workExpContainer.addView(workExpEmptyView);

                    eduExpContainer.removeAllViews();
                    eduExpEditText.setVisibility(View.GONE);
                    View eduExpEmptyView = getLayoutInflater().inflate(R.layout.layout_profile_add_new_empty, null);
                    TextView emptyEduTV = (TextView) eduExpEmptyView.findViewById(R.id.tv_experience_empty_hint);
                    emptyEduTV.setText("添加教育经历，找到校友建立基础人脉");
                    eduExpContainer.addView(eduExpEmptyView);
                    break;
                }
                case profileLoadedWhat:
                    // Reveals the content, then renders from the profileDetail field, not msg.obj,
                    // so the most recently parsed bean is the one shown.
                    loadErrorLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.VISIBLE);
                    ProfileDetailBean data = profileDetail;
                    if (data != null) {

                        skillTags = data.tags;
                        // Stored before saveProfileCache sets the bean's id to 1.
                        userId = data.id;
                        avatarView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(mContext, ImageBrowserActivity.class);
                                i.putExtra("intent_image_value_type", 3);
                                // Reads profileDetail when the avatar is tapped, so the browser
                                // gets the URL of the latest loaded profile.
                                i.putExtra("intent_image_value", profileDetail.avatarUrl);
                                startActivity(i);
                            }
                        });
                        renderSkillTags();
                        renderAbilities(data.evaluateScores, data.scorePercents, data.peopleCount);
                        renderAppraises(data.appraise, data.appraiseCount);
                    }
                    if (profileDetail != null) {
                        // The stored User is updated from the new profile. shenFen becomes
                        // "school-or-company-major-or-position", joined with a hyphen.
                        profileChanged = false;
                        DatabaseCenter collector = new DatabaseCenter(mContext);
                        User u = collector.getUserStore().getUser();
                        u.setAvatarUrl(profileDetail.avatarUrl);
                        u.setAvatar(profileDetail.avatarUrl);
                        u.setUserName(profileDetail.name);
                        u.setShenFen(profileDetail.schoolOrCorp +"-"+profileDetail.majorOrPosition);
                        // Identity 1 is stored as user type 1 with company and position. The
                        // industry is written only when it is non-empty, so an empty one keeps the
                        // earlier stored value. Every other identity is stored as type 0 with
                        // school and major.
                        if(profileDetail.identity == 1){
                        	u.setUserType(1);
                        	u.setCorpName(profileDetail.schoolOrCorp);
                            u.setPosition(profileDetail.majorOrPosition);
                        	if(!StringUtils.isEmpty(profileDetail.positionIndustryName)){
                        		u.setPositionIndustryName(profileDetail.positionIndustryName);
                        	}
                           
                        }else{
                        	 u.setUserType(0);
                             u.setSchoolName(profileDetail.schoolOrCorp);
                             u.setMajorName(profileDetail.majorOrPosition);
                        }
                        
                        // Saved under the user's own id. A BaseProfileModifiedEvent and a
                        // change_userinfo broadcast carrying the User then tell other screens;
                        // putExtra compiling with the User means it is Serializable or Parcelable.
                        collector.getUserStore().saveUser(u, u.getUserId());
                        BaseProfileModifiedEvent event = new BaseProfileModifiedEvent();
                        EventBus.getDefault().post(event);
                        Intent i = new Intent();
                        i.setAction("com.cytavo.offical.change_userinfo");
                        i.putExtra("changeMenuInfo", u);
                        mContext.sendBroadcast(i);
                        // Caches the bean and binds the header. This must come after userId is
                        // read, because it changes the bean's id.
                        saveProfileCache();
                        // The job list is built only for HR accounts with at least one job.
                        // Otherwise position_layout keeps whatever visibility it had.
                        if (profileDetail.isHr && (profileDetail != null && profileDetail.jobList != null && !profileDetail.jobList.isEmpty())) {
                            hrPositionLayout = findViewById(R.id.position_layout);
                            hrPositionLayout.setVisibility(View.VISIBLE);
                            hrPositionContainer = (LinearLayout) findViewById(R.id.ll_position);
                            // Cleared first, so a reload replaces the job rows instead of
                            // appending to them.
                            hrPositionContainer.removeAllViews();
                            for (int i1 = 0; i1 < profileDetail.jobList.size(); i1++) {

                                final ProfileJobsBean bean = profileDetail.jobList.get(i1);


                                View jobItemView = getLayoutInflater().inflate(R.layout.item_profile_hr_position, null);
                                TextView positionName = (TextView) jobItemView.findViewById(R.id.tv_position_name);
                                TextView salary = (TextView) jobItemView.findViewById(R.id.tv_salary);
                                TextView city = (TextView) jobItemView.findViewById(R.id.tv_city);
                                TextView workExp = (TextView) jobItemView.findViewById(R.id.tv_work_exp);
                                View divider = jobItemView.findViewById(R.id.hr_position_item_divider_line);
                                // With fewer than five jobs the last row's divider is hidden. With
                                // five or more every divider stays, because a "view all positions"
                                // row follows. For example, three jobs hide the third divider, and
                                // six jobs keep all six before the extra row.
                                if (profileDetail.jobList.size() < 5) {
                                    if (i1 == profileDetail.jobList.size() - 1) {
                                        divider.setVisibility(View.GONE);
                                    }
                                } 
                                positionName.setText(bean.name);
                                salary.setText(bean.salary);
                                if (bean.jobCities != null && !bean.jobCities.isEmpty()) {
                                    // Only the first city in the job's city list is shown. Without
                                    // a city the field keeps its layout default.
                                    city.setText(bean.jobCities.get(0));
                                }
                                if (!StringUtils.isEmpty(bean.experience)) {
                                    workExp.setText(bean.experience);
                                } else {
                                    // An empty experience requirement shows the text meaning "no
                                    // experience requirement".
                                    workExp.setText("不限工作经验");
                                }
                                hrPositionContainer.addView(jobItemView);
                                // The jid is kept as the row's tag and read back with toString in
                                // the click handler.
                                jobItemView.setTag(bean.jid);
                                jobItemView.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
                                        intent.putExtra("jid", v.getTag().toString());
                                        startActivity(intent);
                                    }
                                });

                            }
                            // Five or more jobs add a last row that opens the full job list for
                            // the current uid, parsed from CytavoApp.getUid().
                            if (profileDetail != null && profileDetail.jobList != null && profileDetail.jobList.size() >= 5) {
                                View viewListItem = getLayoutInflater().inflate(R.layout.layout_profile_add_new, null);
                                ImageView addNewIcon = (ImageView) viewListItem.findViewById(R.id.iv_add_new);
                                TextView addNewText = (TextView) viewListItem.findViewById(R.id.tv_add_new);
                                addNewIcon.setImageResource(R.drawable.icon_joblist);
                                addNewText.setText("查看全部职位");
                                viewListItem.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        Intent intent = new Intent(mContext, HrJobsActivity.class);
                                        intent.putExtra("uid", Integer.parseInt(CytavoApp.getUid()));
                                        startActivity(intent);
                                    }
                                });
                                hrPositionContainer.addView(viewListItem);
                            }
                        }
                        // Work rows are rebuilt from scratch: the container is cleared, each
                        // experience gets its own inflated row, and an add row or empty prompt
                        // comes after them.
                        workExperiences = data.workExperience;
                        workExpLayout.setVisibility(View.VISIBLE);
                        workExpContainer.removeAllViews();
                        if (workExperiences != null && workExperiences.size() != 0) {
                            for (int i1 = 0; i1 < workExperiences.size(); i1++) {
                                View workExpView = getLayoutInflater().inflate(R.layout.layout_profile_work_exp_item, null);
                                TextView tvWorkTime = (TextView) workExpView.findViewById(R.id.tv_time);
                                ImageView ivCategory = (ImageView) workExpView.findViewById(R.id.iv_job_category);
                                ImageView ivLogo = (ImageView) workExpView.findViewById(R.id.iv_logo);
                                TextView tvPositionName = (TextView) workExpView.findViewById(R.id.work_exp_position_name);
                                TextView tvCompanyName = (TextView) workExpView.findViewById(R.id.tv_company_name);
                                TextView tvDesc = (TextView) workExpView.findViewById(R.id.tv_work_exp);
                                ImageView ivCommentNum = (ImageView) workExpView.findViewById(R.id.iv_comment_count);
                                TextView ivCommentCount = (TextView) workExpView.findViewById(R.id.tv_comment_count);
                                WorkAndEdu workExp = workExperiences.get(i1);
                                // Both ends are formatted as year-month through DateUtil.
                                String startTimeStr = DateUtil.getDate(mContext, workExp.startDate, "yyyy-MM");
                                String endTimeStr = DateUtil.getDate(mContext, workExp.endDate, "yyyy-MM");
                                // End dates from 2030 on are shown as ongoing
                                if ((workExp.endDate >= 1893427200000l)) {
                                    tvWorkTime.setText(startTimeStr + " " + mContext.getString(R.string.date_now));
                                } else {
                                    // Dates before the threshold show as "start 至 end", where 至
                                    // means "to".
                                    tvWorkTime.setText(startTimeStr + " 至 " + endTimeStr);
                                }
                                // Only jobKind 3 shows the category icon.
                                if (workExp.jobKind == 3) {
                                    ivCategory.setVisibility(View.VISIBLE);
                                } else {
                                    ivCategory.setVisibility(View.GONE);
                                }
                                imageLoader.displayImage(workExp.corpLogo, ivLogo, imageOptions);
                                tvPositionName.setText(workExp.position);
                                tvCompanyName.setText(workExp.corpName);
                                tvDesc.setText(workExp.descr);
                                // Visibility depends on the text the TextView ends up with, so a
                                // null or empty description hides the field.
                                if (StringUtils.isEmpty(tvDesc.getText().toString())) {
                                    tvDesc.setVisibility(View.GONE);
                                } else {
                                    tvDesc.setVisibility(View.VISIBLE);
                                }
                                // Zero appraisals show the hint colour and the text meaning "no
                                // one has rated yet". Otherwise the row shows the count in the
                                // sentence meaning "N people have rated".
                                if (workExp.appraiseCount == 0) {
                                    ivCommentNum.setBackgroundResource(R.drawable.icon_comment_none);
                                    ivCommentCount.setTextColor(getResources().getColor(R.color.text_color_hint));
                                    ivCommentCount.setText("尚未有人评价");
                                } else {
                                    ivCommentNum.setBackgroundResource(R.drawable.icon_comment);
                                    ivCommentCount.setTextColor(getResources().getColor(R.color.title_bg));
                                    ivCommentCount.setText("已有" + workExp.appraiseCount + "人评价");
                                }
                                // The row's tag holds the WorkAndEdu bean, which the click handler
                                // passes to JingLiDetailUI with expType 1. Education rows pass 0.
                                workExpView.setTag(workExp);
                                workExpView.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        returnedFromDetail = true;
                                        WorkAndEdu workExp = (WorkAndEdu) v.getTag();
                                        if (workExp != null) {
                                            Intent intent = new Intent(mContext, JingLiDetailUI.class);
                                            intent.putExtra("WorkAndEdu", workExp);
                                            intent.putExtra("expType", 1);
                                            intent.putExtra("fromActivity", 1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                workExpContainer.addView(workExpView);
                            }
                        }
                        // With no work experience, the empty prompt is shown and the edit link is
                        // hidden. Otherwise the edit link shows with an "add work experience" row.
                        // Both open WorkExperienceEditUI, unless the list already holds 10 or more
                        // entries, in which case a toast states the limit of 10.
                        if (workExperiences == null || workExperiences.size() == 0) {
                            workExpEditText.setVisibility(View.GONE);
                            View workExpEmptyView = getLayoutInflater().inflate(R.layout.layout_profile_add_new_empty, null);
                            TextView emptyText = (TextView) workExpEmptyView.findViewById(R.id.tv_experience_empty_hint);
                            emptyText.setText("添加工作经历，树立职业形象并获得同行关注");
                            workExpContainer.addView(workExpEmptyView);
                            workExpEmptyView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The limit is checked against workExperiences at tap time, so
                                    // it uses the list from the latest load.
                                    if (workExperiences != null && workExperiences.size() >= 10) {
                                        ToastFactory.showToast(mContext, "最多只能添加10条工作经历");
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("profileOrResumeType", 0);
                                        intent.setClass(mContext, WorkExperienceEditUI.class);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            });
                        } else {
                            workExpEditText.setVisibility(View.VISIBLE);
                            View workExpEmptyView = getLayoutInflater().inflate(R.layout.layout_profile_add_new, null);
                            TextView addNewWorkExpTV = (TextView) workExpEmptyView.findViewById(R.id.tv_add_new);
                            addNewWorkExpTV.setText("添加工作经历");
                            workExpContainer.addView(workExpEmptyView);
                            workExpEmptyView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (workExperiences != null && workExperiences.size() >= 10) {
                                        ToastFactory.showToast(mContext, "最多只能添加10条工作经历");
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("profileOrResumeType", 0);
                                        intent.setClass(mContext, WorkExperienceEditUI.class);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            });
                        }

                        // Education rows are built the same way as work rows, from eduExperiences.
                        eduExperiences = data.eduExperience;
                        eduExpLayout.setVisibility(View.VISIBLE);
                        eduExpContainer.removeAllViews();
                        if (eduExperiences != null && eduExperiences.size() != 0) {
                            for (int i1 = 0; i1 < eduExperiences.size(); i1++) {
                                View eduExpView = getLayoutInflater().inflate(R.layout.layout_profile_edu_exp_item, null);
                                TextView tvEduTime = (TextView) eduExpView.findViewById(R.id.tv_time);
                                TextView tvMajorAndDegree = (TextView) eduExpView.findViewById(R.id.tv_edu_exp_major_name_and_degree);
                                TextView tvSchool = (TextView) eduExpView.findViewById(R.id.tv_school);
                                TextView tvDesc = (TextView) eduExpView.findViewById(R.id.tv_edu_description);
                                ImageView ivCommentNum = (ImageView) eduExpView.findViewById(R.id.iv_comment_count);
                                TextView ivCommentCount = (TextView) eduExpView.findViewById(R.id.tv_comment_count);
                                WorkAndEdu eduExp = eduExperiences.get(i1);
                                String startTimeStr = DateUtil.getDate(mContext, eduExp.startDate, "yyyy-MM");
                                String endTimeStr = DateUtil.getDate(mContext, eduExp.endDate, "yyyy-MM");
                                // Uses the same threshold as the work rows to show the end as
                                // "now".
                                if ((eduExp.endDate >= 1893427200000l)) {
                                    tvEduTime.setText(startTimeStr + " " + mContext.getString(R.string.date_now));
                                } else {
                                    tvEduTime.setText(startTimeStr + " 至 " + endTimeStr);
                                }
                                tvSchool.setText(eduExp.schoolName);
                                // Shown as "major | degree".
                                tvMajorAndDegree.setText(eduExp.majorName + " | " + eduExp.degreeName);
                                tvDesc.setText(eduExp.majorDesrc);
                                if (StringUtils.isEmpty(tvDesc.getText().toString())) {
                                    tvDesc.setVisibility(View.GONE);
                                } else {
                                    tvDesc.setVisibility(View.VISIBLE);
                                }
                                if (eduExp.appraiseCount == 0) {
                                    ivCommentNum.setBackgroundResource(R.drawable.icon_comment_none);
                                    ivCommentCount.setTextColor(getResources().getColor(R.color.text_color_hint));
                                    ivCommentCount.setText("尚未有人评价");
                                } else {
                                    ivCommentNum.setBackgroundResource(R.drawable.icon_comment);
                                    ivCommentCount.setTextColor(getResources().getColor(R.color.title_bg));
                                    ivCommentCount.setText("已有" + eduExp.appraiseCount + "人评价");
                                }
                                eduExpView.setTag(eduExp);
                                eduExpView.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        returnedFromDetail = true;
                                        WorkAndEdu workExp = (WorkAndEdu) v.getTag();
                                        if (workExp != null) {
                                            Intent intent = new Intent(mContext, JingLiDetailUI.class);
                                            intent.putExtra("WorkAndEdu", workExp);
                                            intent.putExtra("expType", 0);
                                            intent.putExtra("fromActivity", 1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                eduExpContainer.addView(eduExpView);
                            }
                        }
                        // The add row and the empty prompt are added only when the education list
                        // is non-null. A null list leaves the container empty and the edit link as
                        // it was.
                        if (eduExperiences != null) {
                            View eduExpEmptyView;
                            if (eduExperiences.size() == 0) {
                                eduExpEditText.setVisibility(View.GONE);
                                eduExpEmptyView = getLayoutInflater().inflate(R.layout.layout_profile_add_new_empty, null);
                                TextView emptyEduTV = (TextView) eduExpEmptyView.findViewById(R.id.tv_experience_empty_hint);
                                TextView addNewEduExpTV = (TextView) eduExpEmptyView.findViewById(R.id.tv_add_new);
                                addNewEduExpTV.setText("添加教育经历");
                                emptyEduTV.setText("添加教育经历，找到校友建立基础人脉");
                                eduExpContainer.addView(eduExpEmptyView);
                            } else {
                                eduExpEditText.setVisibility(View.VISIBLE);
                                eduExpEmptyView = getLayoutInflater().inflate(R.layout.layout_profile_add_new, null);
                                TextView addNewEduExpTV = (TextView) eduExpEmptyView.findViewById(R.id.tv_add_new);
                                addNewEduExpTV.setText("添加教育经历");
                                eduExpContainer.addView(eduExpEmptyView);
                            }
                            eduExpEmptyView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Ten or more education entries show a toast stating that
                                    // limit instead of opening EducationInfoEditUI.
                                    if (eduExperiences.size() >= 10) {
                                        ToastFactory.showToast(mContext, "最多只能添加10条教育经历");
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("profileOrResumeType", 0);
                                        intent.setClass(mContext, EducationInfoEditUI.class);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            });
                        }

                        // Only a successful render reaches here: it closes the loading dialog and
                        // ends any pull with refreshFinish(0).
                        closeLoadingDialog();
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(0);
                        }
                        break;
                    }
                    // No profile data: skip the base handler
                    return;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshProfileEvent event) {
        loadProfile(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMyReceived received) {
        loadProfile(true);
    }


    /**
     * Builds share text from the loaded profile and needs profileDetail to be non-null. Identity 0
     * describes a student by school and lists school, major and degree. Other identities add the
     * position to the title and list the work years as "N年工作经验".
     */
    private void shareProfile() {
        if (profileDetail.identity == 0) {
            String shareTitle = profileDetail.name + "  " + profileDetail.schoolOrCorp + "的高材生，在寻找新机会，快来看一看！";
            String shareContent = profileDetail.name + "\n" + profileDetail.schoolOrCorp + " | " + profileDetail.majorOrPosition + " | " + profileDetail.degree;
        } else {
            String shareTitle = profileDetail.name + "  " + profileDetail.schoolOrCorp + profileDetail.majorOrPosition + "大牛，在寻找新机会，快来看一看！";
            String shareContent = profileDetail.name + "\n" + profileDetail.schoolOrCorp + " | " + profileDetail.majorOrPosition + " | " + profileDetail.workYears
                    + "年工作经验";
        }
    }

    // 查看新评论
    public void loadNewAppraiseCount() {
        // Asks for the unread appraisal count without a loading dialog. This request sets
        // toastOnError to false, where the others in this class set it to true.
        RequestOptions listener = new RequestOptions();
        listener.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.NEW_APPRAISE_COUNT, new CommonParams(), NewAppraiseCountResponseBean.class, listener, CytavoApp.getInstance(), new ResponseHandler() {

            @Override
            public void onSuccess(Object data) {
                handleNewAppraiseCount((NewAppraiseCountResponseBean) data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            public void handleNewAppraiseCount(NewAppraiseCountResponseBean simpleBean) {
                if (simpleBean != null && simpleBean.code == 0) {
                    if (simpleBean.getData() != null) {
                        int newAppraiseNum = simpleBean.getData().getNewAppraises();
                        // Applies the same banner rule as bindProfile: a positive count shows the
                        // banner with the number, and zero or less hides it.
                        if (newAppraiseNum > 0) {
                            newAppraisesText.setText("" + newAppraiseNum);
                            newCommentLayout.setVisibility(View.VISIBLE);
                        } else {
                            newCommentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


}
