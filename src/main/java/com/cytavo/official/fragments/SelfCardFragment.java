/*
 * Shows the signed-in user's own card. On activity creation it posts a request keyed by the user
 * token, and the success callback fills a header (avatar, name, gender, title), certificate tags,
 * and inflated work-experience and education rows, hiding any section that has no data.
 * onCreateView has to run first because it caches every view reference that onActivityCreated and
 * the callbacks later use, and onCreate reads the page type from the arguments. The page type
 * picks the labels of the two-button indicator and the host activity that the right button casts
 * to, and a scroll listener tints the title bar and shows the stored name once the header scrolls
 * under it. A no-network response swaps the content for an error panel whose reload text runs the
 * request again.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.BaseInfoBean;
import com.cytavo.official.bean.Education;
import com.cytavo.official.bean.Practice;
import com.cytavo.official.bean.SelfCardReq;
import com.cytavo.official.bean.SelfCardResp;
import com.cytavo.official.bean.ShareInfo;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CardActivity;
import com.cytavo.official.ui.CardPrivacyPreviewActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.ObservableScrollView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Use the {@link SelfCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelfCardFragment extends NewBaseFragment {

    private static final String TAG = "SelfCardFragment";

    /**
     * Key under which newInstance stores the page type and from which onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ImageView backButton;
    private LinearLayout workExpGroup;
    private LinearLayout eduGroup;
    private LinearLayout certGroup;
    private LinearLayout workExpLayout;
    private LinearLayout eduLayout;
    private LinearLayout contentLayout;
    private LinearLayout netErrorLayout;
    private TextView reloadView;
    /**
     * Replaced from the data of each successful response that carries data.
     */
    private ShareInfo shareInfo;
    /**
     * A value of 1 means the fragment sits in CardActivity, and any other value means
     * CardPrivacyPreviewActivity. It stays 0 when no arguments were supplied.
     */
    private int pageType;
    private LinearLayout headerLayout;
    private TagListView tagListView;
    ImageLoader imageLoader;
    DisplayImageOptions avatarOptions;

    private ImageView avatarView;
    private TextView nameView;
    private ImageView genderView;
    private ImageView rightIcon;
    private TextView userTitleView;
    private TextView otherView;
    private LinearLayout indicatorLayout;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private TextView leftLabel;
    private TextView rightLabel;
    private ObservableScrollView scrollView;
    private LinearLayout titleBar;
    private TextView titleView;
    /**
     * Starts empty and is filled by bindBaseInfo, so the scrolled title bar shows nothing until a
     * response with base info arrives.
     */
    String userName = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is asynchronous, so the listeners below are attached before any data is
        // bound, and the callbacks update the views later.
        loadData();
        // On page type 1 the indicator appears only for HR users. Other page types always show it
        // and hide the right icon.
        if (pageType == 1) {
            if (UserTypeManager.getInstance().isHr()) {
                indicatorLayout.setVisibility(View.VISIBLE);
            } else {
                indicatorLayout.setVisibility(View.GONE);
            }
            leftLabel.setText("个人名片");
            rightLabel.setText("hr名片");
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            leftLabel.setText("可见状态");
            rightLabel.setText("隐藏状态");
            rightIcon.setVisibility(View.INVISIBLE);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast must match pageType. If the host activity is not the expected class,
                // the click throws ClassCastException.
                if (pageType == 1) {
                    ((CardActivity) getActivity()).showTab(1);
                } else {
                    ((CardPrivacyPreviewActivity) getActivity()).showTab(1);
                }
            }
        });
        scrollView.setOnMyScrollChangedListener(new ObservableScrollView.OnMyScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView observableScrollView, int l, int t, int oldl, int oldt) {

                // Skips the work if the title bar was not found in the inflated layout.
                if (titleBar == null) return;
                // Example: with a 600px header and a 120px title bar, the bar turns blue and shows
                // the name once the scroll offset t exceeds 480. At exactly 480 it stays
                // transparent with an empty title.
                if (headerLayout.getHeight() - titleBar.getHeight() < t) {
                    titleBar.setBackgroundResource(R.drawable.bg_hr_card_title_blue);
                    titleView.setText(userName);
                } else {
                    titleBar.setBackgroundResource(R.color.tran);
                    titleView.setText("");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the whole request again. Only a successful response with data turns the
                // content panel back on and hides the error panel.
                loadData();
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    private void onRightClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageType keeps its default 0, so the page takes the preview branch in
        // onActivityCreated.
        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment machinery attaches the
        // returned view to the container itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_self_card, container, false);
        titleBar = (LinearLayout) view.findViewById(R.id.ll_title);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.iv_left);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        headerLayout = (LinearLayout) view.findViewById(R.id.ll_self_header);
        avatarView = (ImageView) view.findViewById(R.id.iv_self_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_self_name);
        genderView = (ImageView) view.findViewById(R.id.iv_self_gender);
        userTitleView = (TextView) view.findViewById(R.id.tv_self_user_title);
        otherView = (TextView) view.findViewById(R.id.tv_self_other);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);
        leftButton = (RelativeLayout) view.findViewById(R.id.rl_left);
        rightButton = (RelativeLayout) view.findViewById(R.id.rl_right);
        leftLabel = (TextView) view.findViewById(R.id.tv_left);
        rightLabel = (TextView) view.findViewById(R.id.tv_right);
        tagListView = (TagListView) view.findViewById(R.id.tagLv_self_card);
        workExpGroup = (LinearLayout) view.findViewById(R.id.ll_work_exp_group);
        eduGroup = (LinearLayout) view.findViewById(R.id.ll_edu_group);
        certGroup = (LinearLayout) view.findViewById(R.id.ll_cert);
        workExpLayout = (LinearLayout) view.findViewById(R.id.ll_work_exp);
        eduLayout = (LinearLayout) view.findViewById(R.id.ll_edu);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_card_content);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.ll_page_net);
        reloadView = (TextView) view.findViewById(R.id.tv_reload);
        scrollView = (ObservableScrollView) view.findViewById(R.id.sv_self);
        return view;
    }

    private void addPractices(List<Practice> practices) {
        // Returns when the fragment is detached, since inflating rows needs a context.
        if (getContext() == null) return;
        // 清空之前的
        workExpGroup.removeAllViews();
        // For n entries this adds n rows and n-1 divider lines. Three practices produce row, line,
        // row, line, row, with no trailing line.
        for (int i = 0; i < practices.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_self_card_work_lv_item, null);
            View line = LayoutInflater.from(getContext()).inflate(R.layout.line_full, null);
            workExpGroup.addView(item);
            if (i < practices.size() - 1) {
                workExpGroup.addView(line);
            }
            TextView date = (TextView) item.findViewById(R.id.tv_date);
            TextView corp = (TextView) item.findViewById(R.id.tv_corp);
            ImageView type = (ImageView) item.findViewById(R.id.iv_type);
            TextView position = (TextView) item.findViewById(R.id.tv_position);
            ImageView corpLogo = (ImageView) item.findViewById(R.id.iv_logo);
            Practice practice = practices.get(i);
            if (practice == null) return;

            // Each row builds its own options. The no-logo drawable appears while loading and when
            // the logo URI is empty, and the image is scaled to the view exactly.
            DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.bg_no_logo)
                    .showImageForEmptyUri(R.drawable.bg_no_logo)
                    .cacheOnDisc()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

            ImageLoader.getInstance().displayImage(practice.corpLogo, corpLogo, logoOptions, null);
            // Both ends are formatted to year and month through DateUtil, using the context field
            // inherited from the base fragment.
            String start = DateUtil.getDate(context, practice.startDate, "yyyy-MM");
            String end = DateUtil.getDate(context, practice.endDate, "yyyy-MM");
            // An end date at or above this fixed threshold, in the same unit as endDate, shows the
            // start date followed by the date_now string instead of a range. A null end date takes
            // the range branch.
            if (null != practice.endDate && practice.endDate >= 1893427200000L) {
                date.setText(start + " " + context.getString(R.string.date_now));
            } else {
                date.setText(start + " 至 " + end);
            }
            corp.setText(practice.corpName);
            type.setVisibility(View.VISIBLE);

            // Only job kind 3 shows the badge. Every other kind hides the badge view completely.
            if (practice.jobKind == 3) {
                // 3-实习
                type.setImageResource(R.drawable.bg_internship);
                type.setVisibility(View.VISIBLE);
            } else {
                type.setVisibility(View.GONE);
            }
            position.setText(practice.position);
        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SelfCardFragment.
     */
    public static SelfCardFragment newInstance(int pageType) {
        // The page type travels in the arguments bundle, so onCreate can read it again after the
        // system recreates the fragment.
        SelfCardFragment fragment = new SelfCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadData() {
        SelfCardReq selfCardReq = new SelfCardReq();
        // The uid is parsed from the user token string. A token that is not a number throws
        // NumberFormatException before any request goes out.
        selfCardReq.uid = Integer.parseInt(CytavoApp.getInstance().getUserToken());
        // The response body is parsed into SelfCardResp and passed to the handler below.
        RequestManager.getInstance().post(ApiUrls.SELF_CARD_URL, selfCardReq, SelfCardResp.class, new RequestOptions(),
                getContext(), new ResponseHandler<SelfCardResp>() {
                    @Override
                    public void onFailed(String s) {
                        // A failure only goes to the base handler, so the content and error panels
                        // keep whatever state they had.
                        super.onFailed(s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Pairs with showLoading in onStart so the loading indicator is removed
                        // once the request ends.
                        dismissLoading();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        // Hides the card and shows the error panel, whose reload text calls
                        // loadData again.
                        contentLayout.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(SelfCardResp selfCardResp) {
                        super.onSuccess(selfCardResp);

                        // A response without data leaves every panel as it was, including a
                        // visible error panel.
                        if (selfCardResp.data == null) return;

                        contentLayout.setVisibility(View.VISIBLE);
                        netErrorLayout.setVisibility(View.GONE);

                        shareInfo = selfCardResp.data.shareInfo;

                        BaseInfoBean baseInfo = selfCardResp.data.baseInfo;
                        bindBaseInfo(baseInfo);

                        List<String> certs = selfCardResp.data.certs;
                        // Each section appears only when its list is non-null and non-empty, and
                        // its previously hidden or shown state is overwritten on every successful
                        // load.
                        if (certs != null && certs.size() > 0) {
                            showCertTags(certs);
                            certGroup.setVisibility(View.VISIBLE);
                        } else {
                            certGroup.setVisibility(View.GONE);
                        }

                        List<Practice> practiceList = selfCardResp.data.practices;
                        if (practiceList != null && practiceList.size() > 0) {
                            addPractices(practiceList);
                            workExpLayout.setVisibility(View.VISIBLE);
                        } else {
                            workExpLayout.setVisibility(View.GONE);
                        }

                        List<Education> educationList = selfCardResp.data.educations;
                        if (educationList != null && educationList.size() > 0) {
                            addEducations(educationList);
                            eduLayout.setVisibility(View.VISIBLE);
                        } else {
                            eduLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Creates one checked tag per certificate, with the list index as its id. For example, ["A",
     * "B"] gives tags with ids 0 and 1 and titles A and B.
     */
    private void showCertTags(List<String> certs) {
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < certs.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(certs.get(i));
            tags.add(tag);
        }

        // Receives a color value already resolved through getColor, while the background call
        // takes a drawable resource id.
        tagListView.setTagViewTextColorRes(getResources().getColor(R.color.white));
        tagListView.setTagViewBackgroundRes(R.drawable.tag_bg_blue);
        tagListView.setTags(tags);
    }

    private void addEducations(List<Education> educations) {
        if (getContext() == null) return;
        // Removes earlier rows so that a reload does not append duplicate entries.
        eduGroup.removeAllViews();
        for (int i = 0; i < educations.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_self_card_edu_lv_item, null);
            View line = LayoutInflater.from(getContext()).inflate(R.layout.line_full, null);
            eduGroup.addView(item);
            if (i < educations.size() - 1) {
                eduGroup.addView(line);
            }
            TextView date = (TextView) item.findViewById(R.id.tv_date);
            TextView school = (TextView) item.findViewById(R.id.tv_school);
            TextView majorDegree = (TextView) item.findViewById(R.id.tv_major_degree);
            Education education = educations.get(i);
            if (education == null) return;

            // Unlike work experience, education always shows a plain start-to-end range and has no
            // present-time threshold.
            date.setText(DateUtil.getDate(context, education.startDate, "yyyy-MM") + " 至 "
                    + DateUtil.getDate(context, education.endDate, "yyyy-MM"));
            school.setText(education.schoolName);
            // If either part is empty, the separator is removed. For example, major "Math" with an
            // empty degree first gives "Math · ", which becomes "Math". When both are empty, the
            // text becomes an empty string.
            String mmString = education.majorName + " · " + education.degreeName;
            if (TextUtils.isEmpty(education.majorName) || TextUtils.isEmpty(education.degreeName)) {
                mmString = mmString.replace(" · ", "");
            }
            majorDegree.setText(mmString);
        }
    }

    private void bindBaseInfo(BaseInfoBean baseInfo) {
        // A null base info leaves the header views and userName unchanged.
        if (baseInfo == null) return;
        userName = baseInfo.name;
        imageLoader = ImageLoader.getInstance();
        // The default avatar appears while loading and for an empty URI. Images are cached on disk
        // but not in memory.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        imageLoader.displayImage(baseInfo.avatar, avatarView, avatarOptions);

        nameView.setText(baseInfo.name);
        // Only sex value 2 gets the female icon. Any other value, including 0, gets the male icon.
        if (baseInfo.sex == 2) {
            genderView.setImageResource(R.drawable.icon_female);
        } else {
            genderView.setImageResource(R.drawable.icon_male);
        }
        userTitleView.setText(baseInfo.userTitle);
        otherView.setText(baseInfo.other);
    }
}
