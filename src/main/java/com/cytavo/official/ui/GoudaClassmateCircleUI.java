/*
 * Shows a screen of classmates who match an education filter made of school, major, entrance year
 * and degree, and lets the user claim a classmate as a contact, open a chat or share an invite
 * through the Weixin dialog. onCreate fires three requests: the first page of classmates, the
 * user's education list and the share parameters. Their replies arrive through the EventBus
 * onEventMainThread overloads, and each overload acts only on events whose posterClass is this
 * class. Later pages and friend requests bypass the event bus: they use NetworkManager callbacks
 * and hop back to the UI thread themselves. The filter fields, mPage and the adapter's list are
 * shared by all these paths, so any change of filter must go through getClassmatesCircle, which
 * reloads page 1 and resets paging.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AddFriendRequestBean;
import com.cytavo.official.bean.ListClassmatesCircleRequestBean;
import com.cytavo.official.bean.ListClassmatesCircleResponseBean;
import com.cytavo.official.bean.ListEducationResponseBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl.DictItemClickListener;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.SingleLevelDictDialog;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NewBaseRequestBean;
import com.cytavo.official.http.NewBaseResponseBean;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.umeng.UMUtil;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.WeixinShareAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every classmate request is built from mEduId, mMajor, mDegree, mStartYear and mSchoolName. A
 * filter change is applied by writing these fields and then calling getClassmatesCircle(true).
 */
public class GoudaClassmateCircleUI extends BaseCustomTitleActivity {

    /**
     * Backdrop shown while the share dialog is open. Tapping it toggles the dialog closed, and the
     * dialog's dismiss listener hides it again.
     */
    private ImageView iv_bg;
    View              btnBack;
    TextView          tvTitle;
    TextView          tvShare;

    View              layoutMajorType;
    View              layoutTime;
    View              layoutEducation;
    TextView          tvMajorType;
    TextView          tvEduStartYear;
    TextView          tvDegree;

    View              layoutEmpty;
    View              mLayoutAddEdu;
    /**
     * Its visibility doubles as the open or closed state of the education panel. showEdusView,
     * updateEduView and onKeyDown all branch on it.
     */
    ViewGroup         layoutEduMasking;
    /**
     * mShowAction and mHideAction stay null until the first call to initMaskingAnimation, which
     * then keeps reusing them.
     */
    TranslateAnimation mShowAction;
    TranslateAnimation mHideAction;

    View              mSearchMoreBtn;                              // "更多"按钮
    View              mSearchProgress;                             // "查询中"进度条
    TextView          mSearchMoreText;                             // "更多"文字，点击后会变成"查询中"
    View              mFooterView;                                 // 列表尾巴

    ListView          mListView;

    ImageLoader       mImageLoader;
    DisplayImageOptions mOptions;

    ViewGroup         mLayoutEduContainer;

    /**
     * Null until the education response arrives. Until then updateEduView builds an empty panel.
     */
    ArrayList<ListEducationResponseBean.EducationBean> mEduList;       // 学历列表

    int               mEduId;
    int               mMajor;
    String            mMajorName;
    int               mDegree;
    String            mDegreeName;
    int               mStartYear;
    String            mSchoolName;
    /**
     * The current user's id. getView compares it with each row's uid to hide the action bar on the
     * user's own row.
     */
    int               mUid;
    /**
     * Next page to ask for through the footer. getClassmatesCircle always loads page 1, so it sets
     * this back to 2, and only a non-empty "more" response moves it forward.
     */
    int               mPage = 2;

    /**
     * The three share fields stay null until the share response arrives. Both share listeners
     * check them for null before sharing.
     */
    String            redirectUrl;
    String            inviteText;
    String            picUrl;

    CMCircleAdapter   mAdapter;

    private WeixinShareAlertDialog weixinShareDialog;
    /**
     * Fixed share title passed to both the friend-circle share and the friend share calls.
     */
    String title = "来自：大街网的老同学邀请";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initIntent fills the filter fields before initView writes them into
        // the header labels, and addListener needs the views that initView looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gouda_classmate_circle);
        initIntent();
        initView();
        addListener();
        // The three requests run at the same time, and their replies can come back in any order.
        getClassmatesCircle(true);          // 请求CMCircle列表
        getEducationList();                 // 请求学历列表
        getShareWexin();      // 请求微信分享参数
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initIntent reads getIntent(), so without setIntent the new filter would be read from the
        // old extras.
        setIntent(intent);
        initIntent();
        tvDegree.setText(mDegreeName);
        tvEduStartYear.setText(mStartYear + "级");
        tvMajorType.setText(mMajorName);
        tvTitle.setText(mSchoolName);
        getClassmatesCircle(true);
    }

    /**
     * 从Intent获取请求参数
     */
    private void initIntent() {
        // An absent int extra yields 0 and an absent string extra yields null. If there is no
        // intent at all, the fields keep their previous values.
        Intent intent = getIntent();
        if (intent != null) {

            mEduId      = intent.getIntExtra("eduid", 0);
            mMajor      = intent.getIntExtra("major", 0);
            mMajorName  = intent.getStringExtra("majorName");

            // Major 0, meaning absent, falls back to 12 together with its hard-coded name. The
            // name is replaced only in this branch, so a non-zero major sent without "majorName"
            // leaves the label null.
            if (mMajor == 0) {
                mMajor     = 12;
                mMajorName = "哲学类";
            }

            mDegree     = intent.getIntExtra("degree", 0);
            mDegreeName = intent.getStringExtra("degreeName");
            mStartYear  = intent.getIntExtra("startYear", 0);
            mSchoolName = intent.getStringExtra("schoolName");

        }

        // Integer.valueOf throws NumberFormatException if the stored uid string is not numeric.
        mUid = Integer.valueOf(CytavoApp.getUid());

    }

    private void initView() {

        // 教育经历列表蒙版
        layoutEduMasking = (ViewGroup) findViewById(R.id.layoutEduMasking);
        mLayoutEduContainer = (ViewGroup) findViewById(R.id.layoutEduContainer);

        layoutEmpty      = findViewById(R.id.layoutEmpty);

        btnBack          = findViewById(R.id.btnBack);
        tvTitle          = (TextView) findViewById(R.id.tvTitle);
        tvShare          = (TextView) findViewById(R.id.tvShare);
        layoutMajorType  = findViewById(R.id.layoutMajorType);
        layoutTime       = findViewById(R.id.layoutTime);
        layoutEducation  = findViewById(R.id.layoutEducation);
        tvMajorType      = (TextView) findViewById(R.id.tvMajorType);
        tvEduStartYear   = (TextView) findViewById(R.id.tvEduStartYear);
        tvDegree         = (TextView) findViewById(R.id.tvDegree);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        // Only pull-down is enabled. Older pages are loaded through the footer's "more" button
        // instead of pull-up.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
        mListView      = mPullToRefreshListView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);

        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        // 添加列表尾巴的 "更多" 按钮
        mFooterView = this.getLayoutInflater().inflate(R.layout.item_footer, null);
        mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
        mSearchMoreBtn.setVisibility(View.VISIBLE);
        mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMoreText = (TextView)mFooterView.findViewById(R.id.search_more);


        // The labels show the values from initIntent. For example, startYear 2012 shows "2012级",
        // and a missing startYear shows "0级".
        tvDegree.setText(mDegreeName);
        tvEduStartYear.setText(mStartYear + "级");
        tvMajorType.setText(mMajorName);
        tvTitle.setText(mSchoolName);


        // The adapter starts empty. The first-page response replaces its list wholesale through
        // updateData.
        mAdapter = new CMCircleAdapter(mContext, new ArrayList<ListClassmatesCircleResponseBean>());
        // The footer is attached before setAdapter, because some platform versions reject
        // addFooterView once an adapter is set.
        refreshFooterView(true);
        mPullToRefreshListView.setAdapter(mAdapter);

        mImageLoader = ImageLoader.getInstance();
        // Avatars use head_default while loading, for an empty URL and on failure, and are cached
        // in both memory and disk.
        mOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.head_default).showImageOnLoading(R.drawable.head_default)
            .showImageOnFail(R.drawable.head_default).cacheInMemory(true).cacheOnDisk(true).build();

        iv_bg = (ImageView) findViewById(R.id.iv_bg);
    }

    /**
     * 添加顶部学历的各种点击事件
     */
    private void addListener() {

        // 返回按钮
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 分享按钮
        tvShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
				// 弹出分享窗口
				showOrCloseShareWindow();
            }
        });

        // The tap toggles the education panel and also refetches the education list. When the
        // reply arrives it redraws the panel only if the panel is still open.
        tvTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showEdusView();
                getEducationList();
            }
        });

        // Tapping the dim mask closes the panel, because showEdusView toggles based on the mask's
        // current visibility.
        layoutEduMasking.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showEdusView();
            }
        });

        // 专业类别
        layoutMajorType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 专业 弹出框
                IDictDialog miDictDialog = DictDialogFactory.createDictDialog(
                    IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                    DictDataManager.DictType.ASSETS_STU_MAJOR);
                // A chosen major updates mMajor and the label only. mMajorName keeps its intent
                // value, and onNewIntent reuses that value.
                miDictDialog.setonItemClickListener(new DictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictUnit dictUnit) {
                        String major = dictUnit.name;
                        mMajor = dictUnit.id;
                        tvMajorType.setText(major);

                        // Every filter pick reloads page 1 with the loading dialog and resets
                        // mPage to 2.
                        getClassmatesCircle(true);
                    }
                });
                miDictDialog.setTitle("专业类别 ");
                miDictDialog.show();
            }
        });

        // 入学年份
        layoutTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                List<DictUnit> eduDates = DictDataManager.getYearList();

                // The dialog is created with the major dictionary type, and setFirstColumnData
                // then replaces its column with the year list. The cast is needed because
                // setFirstColumnData is declared on SingleLevelDictDialog.
                SingleLevelDictDialog iDictDialog = (SingleLevelDictDialog) DictDialogFactory
                    .createDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                        DictDataManager.DictType.ASSETS_STU_MAJOR);
                iDictDialog.setFirstColumnData(eduDates);

                iDictDialog.setonItemClickListener(new DictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictUnit dictUnit) {
                        String year = dictUnit.name;
                        tvEduStartYear.setText(year + "级");

                        // The picked name must consist of digits. For example, "2012" becomes
                        // mStartYear 2012 and the label "2012级".
                        mStartYear = Integer.valueOf(year);
                        getClassmatesCircle(true);
                    }
                });
                iDictDialog.setTitle("入学年");
                iDictDialog.show();
            }
        });

        // 学历
        layoutEducation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with the major picker, only mDegree and the label change. mDegreeName is left
                // as it was.
                IDictDialog miDictDialog = DictDialogFactory.createDictDialog(
                    IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                    DictDataManager.DictType.ASSETS_DEGREE);
                miDictDialog.setonItemClickListener(new DictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictUnit dictUnit) {
                        tvDegree.setText(dictUnit.name);
                        mDegree = dictUnit.id;

                        getClassmatesCircle(true);
                    }
                });
                miDictDialog.setTitle("学历 ");
                miDictDialog.show();
            }
        });

        mSearchMoreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress bar's visibility serves as a busy flag, so taps while a page is
                // loading are ignored. Every callback of getClassmatesCircleByPage restores the
                // "more" text, which re-enables the button.
                if(mSearchProgress.getVisibility() != View.VISIBLE) {
                    mSearchMoreText.setVisibility(View.GONE);
                    mSearchProgress.setVisibility(View.VISIBLE);
                    getClassmatesCircleByPage();
                }
            }
        });

		// The backdrop is visible only while the share dialog shows, so this tap always closes the
		// dialog.
		iv_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrCloseShareWindow();
			}
		});
    }

    private void showEdusView() {
    	// 滑动动画
    	initMaskingAnimation();
        // Closing the panel plays the hide slide, and the hide animation's end listener hides the
        // mask afterwards.
        if (layoutEduMasking.getVisibility() == View.VISIBLE) {
            // Any slide still running is cleared first, so a fast second tap restarts cleanly
            // instead of stacking animations.
            mLayoutEduContainer.clearAnimation();
			mLayoutEduContainer.setVisibility(View.VISIBLE);
			mLayoutEduContainer.startAnimation(mHideAction);
			// With no education rows there is nothing to slide out, so the mask is hidden at once.
			if(mLayoutEduContainer.getChildCount() == 0)
            layoutEduMasking.setVisibility(View.GONE);
        } else {
            // The mask is made visible before updateEduView, because updateEduView only rebuilds
            // rows while the mask is visible.
            layoutEduMasking.setVisibility(View.VISIBLE);
            updateEduView();
			mLayoutEduContainer.clearAnimation();
			mLayoutEduContainer.setVisibility(View.VISIBLE);
			mLayoutEduContainer.startAnimation(mShowAction);
        }
    }
    
    void initMaskingAnimation() {
		if (mHideAction == null) {
			// The slide moves the container from its own position up by its full height (Y goes
			// from 0 to -1 of its height). It runs for 200 ms after a 100 ms delay, and fillAfter
			// keeps it parked off screen.
			mHideAction = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
			mHideAction.setDuration(200);
			mHideAction.setStartOffset(100);
			mHideAction.setFillAfter(true);
			mHideAction.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				// Hiding the mask only after the slide ends lets the container visibly leave
				// before the overlay disappears.
				@Override
				public void onAnimationEnd(Animation animation) {
					layoutEduMasking.setVisibility(View.GONE);
				}
			});
		}
		if (mShowAction == null) {
			// This is the reverse slide, from one height above down to rest. It runs for 300 ms
			// after a 200 ms delay and stays in place when done.
			mShowAction = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
			mShowAction.setDuration(300);
			mShowAction.setStartOffset(200);
			mShowAction.setFillAfter(true);
		}
	}

	/**
     * 更新学历列表
     */
    public void updateEduView() {
        // While the panel is closed this does nothing. Data that arrives then is drawn the next
        // time showEdusView opens the panel.
        if (layoutEduMasking.getVisibility() == View.VISIBLE) {
        	LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        	// The method is called both when the panel opens and when the education list arrives,
        	// so old rows are cleared to avoid duplicates.
        	mLayoutEduContainer.removeAllViews();
        	if (mEduList != null) {
        		for (final ListEducationResponseBean.EducationBean eduBean : mEduList) {
        			View eduItemView = mLayoutInflater.inflate(R.layout.layout_gouda_classmate_edu_item, null);
        			
        			TextView tvSchool = (TextView) eduItemView.findViewById(R.id.tvSchool);
        			TextView tvYear = (TextView) eduItemView.findViewById(R.id.tvYear);
        			TextView tvToBeAdded = (TextView) eduItemView.findViewById(R.id.tvToBeAdded);
        			tvSchool.setText(eduBean.schoolName);
        			// Both dates are millisecond values reduced to years. For example, entry in
        			// 2008 and graduation in 2012 show "2008-2012".
        			tvYear.setText(DateUtil.getYearFromMillisecond(eduBean.startDate) + "-" + DateUtil.getYearFromMillisecond(eduBean.endDate));
        			
        			// Every row is freshly inflated, so only the not-joined case needs styling: a
        			// visible "to be added" tag and grey school text.
        			if (!eduBean.isJoin) {
        				tvToBeAdded.setVisibility(View.VISIBLE);
        				tvSchool.setTextColor(Color.parseColor("#BBBBBB"));
        			}
        			
        			mLayoutEduContainer.addView(eduItemView);
        			
        			eduItemView.setOnClickListener(new OnClickListener() {
        				
        				@Override
        				public void onClick(View v) {
        					// Each row tap closes the panel first. Then one of three paths runs:
        					// an incomplete record opens the edit screen, a complete but unjoined
        					// record opens the join screen, and a joined record becomes the new
        					// filter.
        					showEdusView();
        					
        					if (!eduBean.isComplete) {
        						Intent intent = new Intent(mContext, GoudaEducationInfoUI.class);
        						intent.putExtra("isShare", true);
        						intent.putExtra("addOrEdit", 2);
        						intent.putExtra("eduid", eduBean.id);
        						intent.putExtra("isJoin", eduBean.isJoin);
        						intent.putExtra("schoolName", eduBean.schoolName);
        						intent.putExtra("collegeName", eduBean.college);
        						intent.putExtra("majorName", eduBean.majorName);
        						intent.putExtra("parentMajor", eduBean.parentMajor);
        						intent.putExtra("major", eduBean.major);
        						intent.putExtra("parentAndSubMajorName", eduBean.majorName);
        						intent.putExtra("degree", eduBean.degree);
        						intent.putExtra("degreeName", eduBean.degreeName);
        						// "entranceYear" carries the year as an Integer. "startYear" and
        						// "endYear" here carry the raw millisecond dates, unlike this
        						// activity's own "startYear" extra, which holds a year.
        						intent.putExtra("entranceYear", Integer.valueOf(DateUtil.getYearFromMillisecond(eduBean.startDate)));
        						intent.putExtra("startYear", eduBean.startDate);
        						intent.putExtra("endYear", eduBean.endDate);
        						intent.putExtra("className", eduBean.classNumber);
        						startActivity(intent);
        					} else if (!eduBean.isJoin) {
        						Intent intent = new Intent(mContext, GoudaInitMomentsUI.class);
        						intent.putExtra("isShare", true);
        						intent.putExtra("eduid", eduBean.id);
        						intent.putExtra("isJoin", eduBean.isJoin);
        						intent.putExtra("schoolName", eduBean.schoolName);
        						intent.putExtra("collegeName", eduBean.college);
        						intent.putExtra("majorName", eduBean.majorName);
        						intent.putExtra("parentMajor", eduBean.parentMajor);
        						intent.putExtra("major", eduBean.major);
        						intent.putExtra("parentAndSubMajorName", eduBean.majorName);
        						intent.putExtra("degree", eduBean.degree);
        						intent.putExtra("degreeName", eduBean.degreeName);
        						intent.putExtra("entranceYear", Integer.valueOf(DateUtil.getYearFromMillisecond(eduBean.startDate)));
        						intent.putExtra("startYear", eduBean.startDate);
        						intent.putExtra("endYear", eduBean.endDate);
        						intent.putExtra("className", eduBean.classNumber);
        						startActivity(intent);
        					} else {
        						// 选择已认证的教育经历，那么刷新校友数据
        						if (eduBean.major == 0) {
        							eduBean.major = 12;
        						}

        						tvTitle.setText(eduBean.schoolName);
        						tvMajorType.setText(eduBean.majorName);
        						tvEduStartYear.setText(DateUtil.getYearFromMillisecond(eduBean.startDate) + "级");
        						tvDegree.setText(eduBean.degreeName);

        						// The filter fields are updated and the list is reloaded.
        						// mMajorName and mDegreeName are not updated on this path.
        						mEduId      = eduBean.id;
        						mMajor      = eduBean.major;
        						mDegree     = eduBean.degree;
        						mStartYear  = Integer.valueOf(DateUtil.getYearFromMillisecond(eduBean.startDate));
        						mSchoolName = eduBean.schoolName;
        						getClassmatesCircle(true);
        					}
        				}
        			});
        			
        		}
        	}
        }
    }

    /**
     * 判断是否要显示footerview
     * 
     * @param isShow true 设为可见，false 设为不可见
     */
    private void refreshFooterView(boolean isShow) {
        // The footer is always removed first, so calling this with true twice still leaves a
        // single footer. Any exception from the list is only printed.
        try {
            mListView.removeFooterView(mFooterView);
            if (isShow) {
                mListView.addFooterView(mFooterView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无网络情况下、查询失败的情况下，显示空视图
     */
    private void showEmptyViewNoNetWork() {
        // Shares layoutEmpty with showEmptyViewNoResult. Only the image, the tip text and the
        // click action differ.
        layoutEmpty.setVisibility(View.VISIBLE);
        ImageView ivExpression = (ImageView) layoutEmpty.findViewById(R.id.ivExpression);
        ivExpression.setImageResource(R.drawable.expression01);
        TextView tvTip = (TextView) layoutEmpty.findViewById(R.id.tvTip);
        tvTip.setText(R.string.gouda_empty_view_tip_no_network);
        // In the no-network state, tapping the empty view retries the first page with the loading
        // dialog.
        layoutEmpty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getClassmatesCircle(true);
            }
        });
    }

    /**
     * 查询结果为空，显示空视图
     */
    private void showEmptyViewNoResult() {
        layoutEmpty.setVisibility(View.VISIBLE);
        ImageView ivExpression = (ImageView) layoutEmpty.findViewById(R.id.ivExpression);
        ivExpression.setImageResource(R.drawable.expression03);
        TextView tvTip = (TextView) layoutEmpty.findViewById(R.id.tvTip);
        tvTip.setText(R.string.gouda_empty_view_tip_no_result);
        // This replaces the retry listener from the no-network state, so a no-result screen does
        // not trigger reloads.
        layoutEmpty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    /**
     * 隐藏空视图
     */
    private void hideEmptyView() {
        // Only the visibility changes. The last click listener stays attached until one of the
        // show methods replaces it.
        layoutEmpty.setVisibility(View.GONE);
    }

    /**
     * 准备请求：NewResponseListBean<ListClassmatesCircleResponseBean>
     *
     * @param showLodingDialog 是否显示等待对话框
     */
    private void getClassmatesCircle(boolean showLodingDialog) {
        if (showLodingDialog) {
            showLoadingDialog();
        }
        ListClassmatesCircleRequestBean requestBean = new ListClassmatesCircleRequestBean();
        requestBean.eduId      = mEduId;
        // The page is always 1. Later pages come only from getClassmatesCircleByPage using mPage.
        requestBean.page       = 1;
        requestBean.major      = mMajor;
        requestBean.degree     = mDegree;
        requestBean.startYear  = mStartYear;
        requestBean.schoolName = mSchoolName;

        // The TypeToken tells the executor to parse the reply as a JSON array into an ArrayList.
        // The reply then arrives as a NewResponseListBean event.
        ConfigOption configOption = new ConfigOption(); // 如果想让返回的结果是json数组的话，这一步必须的
        Type type = new TypeToken<ArrayList<ListClassmatesCircleResponseBean>>() {}.getType();
        configOption.type = type;

        // Passing this as the poster is what lets the event handlers recognise replies meant for
        // this screen through posterClass.
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CMD_LIST_CLASSMATES, requestBean,
            ListClassmatesCircleResponseBean.class, this, configOption);
        // mPage is reset as soon as the request is sent, not when it succeeds, so a "more" tap
        // after a filter change asks for page 2 of the new filter.
        mPage = 2;
    }

    /**
     * 得到 NewResponseListBean<ListClassmatesCircleResponseBean> 响应
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<ListClassmatesCircleResponseBean> event) {
        if (event == null)
            return;

        // Only replies posted by this class are handled. A non-zero code keeps the current list
        // but still ends the dialog and the refresh below.
        if (event.requestParams.posterClass == getClass()) {
            // 数据请求成功
            if (event.code == 0) {
                // The adapter takes this list itself as its backing list, and later pages are
                // appended to it.
                mAdapter.updateData(event.responseList);
                // For an empty result the footer is left as it was and only the empty view is
                // shown.
                if (event.responseList.size() == 0) {   // 服务器端搜索结果为空时
                    showEmptyViewNoResult();

                } else {
                    hideEmptyView();

                    // 判断是否显示footer，如果数据少于一页则不显示
                    if (event.responseList.size() < 50) {
                        refreshFooterView(false);
                    } else {
                        refreshFooterView(true);
                    }
                 }
            }
            // Both are called whatever the code is, so the pull-down spinner always stops once a
            // matching reply arrives.
            closeLoadingDialog();
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    // 准备更多请求
    private void getClassmatesCircleByPage() {
        ListClassmatesCircleRequestBean requestBean = new ListClassmatesCircleRequestBean();
        requestBean.eduId       = mEduId;
        requestBean.page        = mPage;
        requestBean.major       = mMajor;
        requestBean.degree      = mDegree;
        requestBean.startYear   = mStartYear;
        requestBean.schoolName  = mSchoolName;
        // This request bypasses the event bus. The callbacks run off the UI thread, which is why
        // each one posts its work with runOnUiThread.
        NetworkManager.getInstance(mContext).asyncPostRequest(APIProtocol.CMD_LIST_CLASSMATES, JsonUtil.toJson(requestBean), null, new JSONInterpret() {
            @Override
            public void interpret(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Type type = new TypeToken<ArrayList<ListClassmatesCircleResponseBean>>() {}.getType();
                            Gson gson = new Gson();
                            // The reply is parsed as a bare JSON array. Malformed JSON throws
                            // inside the try and is only printed.
                            ArrayList<ListClassmatesCircleResponseBean> beanList = gson.fromJson(json, type);
                            // Rows are appended to the adapter's list in place. For example, a
                            // full 50-row page 2 keeps the footer and moves mPage to 3. An empty
                            // reply changes neither the footer nor mPage.
                            if (beanList != null && beanList.size() > 0) {
                                if (beanList.size() < 50) {
                                    refreshFooterView(false);
                                } else {
                                    refreshFooterView(true);
                                }
                                mAdapter.getDataList().addAll(beanList);
                                mAdapter.notifyDataSetChanged();
                                mPage++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The "more" text is restored on every outcome, which clears the busy flag
                        // read by the footer click.
                        mSearchProgress.setVisibility(View.GONE);
                        mSearchMoreText.setVisibility(View.VISIBLE);
                    }
                });
            }

            // Progress is shown by the footer's own bar, so the network manager's progress hooks
            // do nothing here.
            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {
            }

            @Override
            public void networkException(NetworkException exp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSearchProgress.setVisibility(View.GONE);
                        mSearchMoreText.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void noNetwork() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSearchProgress.setVisibility(View.GONE);
                        mSearchMoreText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * 准备请求：ListEducationResponseBean
     */
    private void getEducationList() {
        // A plain base request is enough here. The reply is the current user's education list,
        // delivered to the ListEducationResponseBean handler.
        NewBaseRequestBean requestBean = new NewBaseRequestBean();
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CMD_LIST_EDUCATION, requestBean, ListEducationResponseBean.class,
            this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListEducationResponseBean event) {
        if (event == null)
            return;

        if (event.requestParams.posterClass == getClass()) {
            // 数据请求成功
            if (event.code == 0) {
                // The list is replaced whole, and updateEduView redraws it only if the panel is
                // open.
                mEduList = event.educationList;
                updateEduView();
            }
            // The loading dialog is shared with the classmate request, so this reply also closes a
            // dialog that getClassmatesCircle(true) opened.
            closeLoadingDialog();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoNetworkEvent event) {
        if (event == null)
            return;

        if (event.requestParams.posterClass == getClass()) {
            closeLoadingDialog();
            showEmptyViewNoNetWork();
            ToastFactory.getToast(mContext, mContext.getString(R.string.network_error)).show();
        }
    }

    // 添加好友
    private void addFriend(final int uid) {
        // The loading dialog stays up until one of the callbacks below closes it on the UI thread.
        showLoadingDialog();// 显示等待对话框
        AddFriendRequestBean requestBean = new AddFriendRequestBean();
        requestBean.desUid    = uid;
        requestBean.postScript = getString(R.string.gouda_add_friend_postScript);
        NetworkManager.getInstance(mContext).asyncPostRequest(APIProtocol.ADD_FRIEND,
                JsonUtil.toJson(requestBean), null, new JSONInterpret() {
            @Override
            public void interpret(final String json) {
                // 此处修改adapter中存放的bean的状态
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Code 0 marks the row as pending (relationStatus 1), and code 10 marks it
                        // as already linked (3). Each of the known negative codes shows its own
                        // toast, and any other code changes nothing.
                        ResponseBean rs = JsonUtil.parseResponse(json);
                        if (rs.getCode() == 0) {
                            // Only the first row with a matching uid is updated, because the loop
                            // breaks on the first match.
                            for (ListClassmatesCircleResponseBean bean :mAdapter.getDataList()) {
                                if (uid == bean.uid) {
                                    bean.relationStatus = 1;
                                    break;
                                }
                            }
                        } else if (rs.getCode() == 10) {
                            for (ListClassmatesCircleResponseBean bean :mAdapter.getDataList()) {
                                if (uid == bean.uid) {
                                    bean.relationStatus = 3;

                                    break;
                                }
                            }
                        } else if (rs.getCode() == -10) {
                            ToastFactory.showToast(mContext, "添加失败：好友总数达到上限");
                        } else if (rs.getCode() == -20) {
                            ToastFactory.showToast(mContext, "添加失败：好友请求达到上限");
                        } else if (rs.getCode() == -30) {
                            ToastFactory.showToast(mContext, "添加失败：由于对方权限设置，暂无法添加");
                        } else if (rs.getCode() == -40) {
                            ToastFactory.showToast(mContext, "添加失败：对方设置了附言");
                        } else if (rs.getCode() == -1) {
                            ToastFactory.showToast(mContext, "添加失败");
                        }
                        // The list is always refreshed so a changed relationStatus re-renders its
                        // button text, icon and click state.
                        mAdapter.notifyDataSetChanged();
                        closeLoadingDialog();
                    }
                });
            }
            @Override
            public void launchProgress() {
            }
            @Override
            public void cancelProgress() {
            }
            // Both failure paths close the dialog and show the same network-error toast.
            @Override
            public void networkException(NetworkException exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        closeLoadingDialog();
                        ToastFactory.getToast(mContext, mContext.getString(R.string.network_error)).show();
                    }
                });
            }
            @Override
            public void noNetwork() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        closeLoadingDialog();
                        ToastFactory.getToast(mContext, mContext.getString(R.string.network_error)).show();
                    }
                });
            }
        });              
    }

    /**
     * 下拉刷新
     */
    class MyOnRefreshListener implements OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reloads page 1 without the loading dialog, because the pull header already
            // shows progress. The reply handler calls onRefreshComplete.
            getClassmatesCircle(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list is in PULL_FROM_START mode, so this rarely fires. If it does, it simply
            // ends the gesture.
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 自定义adapter，设置holder
     */
    static final class ViewHolder {
        /**
         * Holds the views of one recycled row. getView stores it with setTag so findViewById runs
         * only when a row is first inflated.
         */
        public ImageView ivAvatar;
        public View layoutAddFriend;
        public View layoutBottom;
        public View layoutBottomAboveDivider;
        public View layoutChat;
        public TextView tvNameInfo;
        public TextView tvName;
        public TextView tvCompanyOrSchool;
        public TextView tvPositionOrMajor;
        public TextView tvAddFriend;
    }

    /**
     * 自定义数据adapter
     */
    public class CMCircleAdapter extends BaseAdapter {
        /**
         * This field shadows the activity's mContext. The activity passes its own context in, so
         * both refer to the same object.
         */
        Context                          mContext;
        LayoutInflater                   mLayoutInflater;
        ArrayList<ListClassmatesCircleResponseBean> mList;

        public CMCircleAdapter(Context context, ArrayList<ListClassmatesCircleResponseBean> dataList) {
            mContext         = context;
            mLayoutInflater  = LayoutInflater.from(context);
            // A null list becomes an empty one, so getCount never sees null.
            mList    = (dataList == null ? new ArrayList<ListClassmatesCircleResponseBean>() : dataList);
        }

        public void updateData(ArrayList<ListClassmatesCircleResponseBean> dataList) {
            // A null list is ignored and keeps the current rows. A non-null list is stored by
            // reference, not copied.
            if (dataList != null) {
                mList = dataList;
                notifyDataSetChanged();
            }
        }

        // 提供接口，获取mList
        public ArrayList<ListClassmatesCircleResponseBean> getDataList() {
            // Returns the live backing list. The paging and addFriend code change it directly and
            // then call notifyDataSetChanged.
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the bean's hashCode rather than the row position.
            return mList.get(position).hashCode();
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflate only when there is no view to recycle. Otherwise the cached holder is
            // reused, so every field below must be set again or it keeps the previous row's
            // content.
            if (convertView == null) {
                convertView            = mLayoutInflater.inflate(R.layout.layout_gouda_classmate_circle_item, null);
                holder                 = new ViewHolder();
                holder.ivAvatar        = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.layoutAddFriend = convertView.findViewById(R.id.layoutAddFriend);
                holder.layoutChat      = convertView.findViewById(R.id.layoutChat);
                holder.layoutBottom    = convertView.findViewById(R.id.layoutBottom);
                holder.layoutBottomAboveDivider   = convertView.findViewById(R.id.layoutBottomAboveDivider);
                holder.tvNameInfo      = (TextView) convertView.findViewById(R.id.tvNameInfo);
                holder.tvName          = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvCompanyOrSchool = (TextView) convertView.findViewById(R.id.tvCompanyOrSchool);
                holder.tvPositionOrMajor = (TextView) convertView.findViewById(R.id.tvPositionOrMajor);
                holder.tvAddFriend       = (TextView) convertView.findViewById(R.id.tvAddFriend);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Any exception while binding is only logged, and the view is returned partly bound.
            try {
                final ListClassmatesCircleResponseBean circleBean = mList.get(position);

                // A null entry leaves the recycled view showing whatever row it last held.
                if (circleBean != null) {
                    mImageLoader.displayImage(circleBean.avatarUrl, holder.ivAvatar, mOptions);
                    holder.ivAvatar.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent otherIntent = new Intent(mContext, OtherPeopleActivity.class);
                            // The user id goes to the profile screen as a String extra, not an
                            // int.
                            otherIntent.putExtra("other_user_id", String.valueOf(circleBean.uid));

                            startActivity(otherIntent);
                        }
                    });
                    holder.tvNameInfo.setText(circleBean.name);
                    holder.tvName.setText(circleBean.name);

                    // 1——用户当前是职场语境还是校园语境 1工作 0学生
                    if (circleBean.identity == 0) {
                        holder.tvCompanyOrSchool.setText(circleBean.school);
                        String majorName = circleBean.majorName;
                        if (circleBean.major != 0 && !"不限".equals(majorName)) {
                            holder.tvPositionOrMajor.setVisibility(View.VISIBLE);
                            holder.tvPositionOrMajor.setText(majorName);

                        } else {
                            holder.tvPositionOrMajor.setVisibility(View.INVISIBLE);

                        }
                    } else if (circleBean.identity == 1) {
                        holder.tvPositionOrMajor.setVisibility(View.VISIBLE);
                        holder.tvCompanyOrSchool.setText(circleBean.corp);
                        holder.tvPositionOrMajor.setText(circleBean.position);
                    }

                    // The add and chat bar is hidden for the user's own row and for users whose
                    // blacklist contains the current user.
                    if (circleBean.isInOtherBlack || (circleBean.uid == mUid)) {   // 在对方黑名单中，或者是自己
                        holder.layoutBottomAboveDivider.setVisibility(View.GONE);
                        holder.layoutBottom.setVisibility(View.GONE);
                    } else {
                        holder.layoutBottomAboveDivider.setVisibility(View.VISIBLE);
                        holder.layoutBottom.setVisibility(View.VISIBLE);
                    }

                    // 关系状态 1——用户的请求待对方确认 3——用户已与对方确认
                    if (circleBean.relationStatus == 1) {   // 等待确认
                        holder.tvAddFriend.setText("认领中");
                        holder.tvAddFriend.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_waiting_people), null, null, null);     // 设置左图标
                        holder.tvAddFriend.setTextColor(Color.parseColor("#BBBBBB"));
                        holder.layoutAddFriend.setOnClickListener(null);
                    } else if (circleBean.relationStatus == 3) {   // 已经添加
                        holder.tvAddFriend.setText("已认领");
                        holder.tvAddFriend.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_added_people), null, null, null);     // 设置左图标
                        holder.tvAddFriend.setTextColor(Color.parseColor("#BBBBBB"));
                        holder.layoutAddFriend.setOnClickListener(null);
                    } else {    // 未添加
                        holder.tvAddFriend.setText("认领他");
                        holder.tvAddFriend.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add_people), null, null, null);     // 设置左图标
                        holder.tvAddFriend.setTextColor(Color.parseColor("#666666"));

                        // The listener captures the bean for this position, so a later rebind
                        // replaces it along with the bean.
                        holder.layoutAddFriend.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addFriend(circleBean.uid);
                            }
                        });
                    }

                    holder.layoutChat.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Priority order: chat permission opens the chat directly. A pending
                            // request opens the dialog with uid 0, so its button only closes it.
                            // Otherwise the dialog's button sends a friend request.
                            if (circleBean.isTalk) {    // 已经具有聊天权限，直接打开对话窗口
                                Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
                                intent.putExtra("uid", circleBean.uid);
                                startActivity(intent);
                            } else if (circleBean.relationStatus == 1) {   // 等待确认
                                String rightBtnText = "等待确认中";
                                showTalkDialog(0, rightBtnText);   // 这种情况暂不允许聊天
                            } else {                            // 发出添加好友请求
                                String rightBtnText = "结为联系人";
                                showTalkDialog(circleBean.uid, rightBtnText);   // 这种情况没有聊天权限，给出提示消息
                            }
                        }
                    });
                }
            } catch (Exception exception) {
                LogUtils.e("xbc", exception.getLocalizedMessage());
            }
            return convertView;
        }
    }

    /**
     * 微信分享参数回调
     *
     * @param responseBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareWeixinResponseBean responseBean) {

        // Only share replies posted by this class for the GOUDA_SHARE_WEIXIN URL are taken. All
        // three fields are overwritten together.
        if ((this.getClass() == responseBean.requestParams.posterClass) && (responseBean != null) && (APIProtocol.GOUDA_SHARE_WEIXIN.equals(responseBean.requestParams.url))) {
            redirectUrl = responseBean.redirectUrl;
            picUrl      = responseBean.picUrl;
            inviteText = responseBean.inviteTxt;
        }
    }

    /**
     * Its fields are filled from the share reply and read by the handler above.
     */
    class ShareWeixinResponseBean extends NewBaseResponseBean {

        String redirectUrl;
        String picUrl;
        String inviteTxt;

    }

    /**
     * 获取微信分享的内容
     */
    private void getShareWexin() {

        ShareWeixinRequestBean bean = new ShareWeixinRequestBean();
        // The request uses mEduId as it is at call time. Choosing another education later does not
        // fetch new share parameters.
        bean.eduId = mEduId;
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_SHARE_WEIXIN, bean, ShareWeixinResponseBean.class, this,
            null);
    }

    class ShareWeixinRequestBean extends NewBaseRequestBean {

        int eduId;
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWeixinInstalled() {
        // Checks for the app by its package name through CommonUtil.
        return CommonUtil.isAppInstalled(mContext, "com.tencent.mm");
    }

    /**
     * 系统返回键按下时的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the education panel is open, any key press closes it and is consumed. Otherwise
        // keys go to the base activity.
        if (layoutEduMasking.getVisibility() == View.VISIBLE) {
            showEdusView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 打开或关闭分享窗口
    private void showOrCloseShareWindow() {
    	// The dialog is built once on first use, and later calls only toggle it.
    	if (weixinShareDialog == null) {
			initShareWindow();
    	}
		if (weixinShareDialog.isShowing()) {
			weixinShareDialog.dismiss();
		} else {
			// The backdrop is shown before the dialog opens. The dismiss listener set in
			// initShareWindow hides it.
			iv_bg.setVisibility(View.VISIBLE);
			weixinShareDialog.show();
		}
	}

	private void initShareWindow() {
		weixinShareDialog = new WeixinShareAlertDialog(mContext);

		// 朋友圈分享
		weixinShareDialog.setShareToCircleListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Without the app installed the click only shows a toast. Nothing is fetched or
				// shared.
				if(!isWeixinInstalled()) {
					Toast.makeText(mContext, R.string.gouda_alert_weixin_uninstalled, Toast.LENGTH_SHORT).show();
					return;
				}
				// The refetch is asynchronous, so this click still shares the values held now,
				// which may be null. The refreshed values serve later clicks.
				if (inviteText == null || picUrl == null || redirectUrl == null) {
		            getShareWexin();
		        }
		        if (NetworkUtils.isNetworkAvailable(mContext)) {
				    // After a share call the window is toggled, which dismisses it because it is
				    // showing at this point.
				    UMUtil.customShareToWinxinCircle(mContext, title, inviteText, picUrl, redirectUrl);
					showOrCloseShareWindow();
		        } else {
		        	Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
		        }
			}
		});

		// 微信好友分享
		weixinShareDialog.setShareToFriendsListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isWeixinInstalled()) {
					Toast.makeText(mContext, R.string.gouda_alert_weixin_uninstalled, Toast.LENGTH_SHORT).show();
					return;
				}
				if (inviteText == null || picUrl == null || redirectUrl == null) {
		            getShareWexin();
		        }
				if (NetworkUtils.isNetworkAvailable(mContext)) {
		        	UMUtil.customShareToWinxinFriends(mContext, title, inviteText, picUrl, redirectUrl);
		        	showOrCloseShareWindow();
		        } else {
		        	Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
		        }
			}
		});

		// Covers every way the dialog closes, including the toggle, so the backdrop never stays
		// visible on its own.
		weixinShareDialog.setDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_bg.setVisibility(View.GONE);
			}
		});

	}

    /** 弹出提示对话框
     *
     * @param uid       需要聊天的人的uid
     * @param rightBtnText   完成按钮上显示的文字，可选值为：【等待确认中】，【结为联系人】
     */
    private void showTalkDialog(final int uid, final String rightBtnText) {

        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage(getString(R.string.gouda_chat_permission_tips));
        // The left button carries the caller's label. uid 0, used for a pending request, makes it
        // only close the dialog, while a real uid sends a friend request first.
        dialog.setNegativeButton(rightBtnText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid != 0) { // 新的关系
                    addFriend(uid);
                }
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog and leaves the row unchanged.
        dialog.setPositiveButton("取消", new OnClickListener() {   // 相当于不聊了，返回主界面进行其它操作
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
