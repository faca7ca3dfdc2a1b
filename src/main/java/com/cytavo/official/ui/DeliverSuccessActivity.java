/*
 * Shows the screen reached after an application is sent: the applied count is displayed, a refresh
 * event is posted for the job, and the server is asked which related-job tabs to show. onCreate
 * registers with the EventBus, then initView reads intent extras and views, bindListeners wires
 * the pager and the deliver button, and loadJobDetail fetches the tab flags. A successful fetch
 * builds one SimilarJobFragment per enabled tab. The deliver button reads the job ids selected in
 * the fragment at currentPage and posts an apply request. The MultiApplyResponseBean reply is
 * handled on the main thread, where success opens DeliverResultActivity with the success count,
 * and codes -200 and -100 lead to the resume completion dialog.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.adapters.TabFragmentPagerAdapter;
import com.cytavo.official.bean.JobDetailTabResposBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.fragments.SimilarJobFragment;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.init.NoticeDialogHelper;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.cytavo.official.widget.stickynav.StickyNavLayout;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliverSuccessActivity extends BaseCustomTitleActivity implements ScrollableFragmentListener {
   private LinearLayout backButton;
   private LinearLayout deliverButton;
   private ViewPager viewPager;
   private StickyNavLayout stickyNav;
   private TabPageIndicator tabIndicator;
   private TabFragmentPagerAdapter tabAdapter;
   private List<Fragment> fragments;
   /**
    * Holds up to three tab titles by display slot; setupTabs fills the slots in the order the tabs
    * are added, and unused slots stay null.
    */
   private String[] tabTitles = new String[3];
   private TextView applyCountText;
   private TextView applyCountTextAlt;
   private String jobId;
   /**
    * Text of the job ids picked in the current tab's fragment; submitApply sends it as the
    * request's jid, and a comma in it marks several ids.
    */
   private String selectedJobId;
   private int applyCount;
   private int flag;
   /**
    * Index of the visible tab, updated by the indicator's page listener and read by submitApply to
    * pick the fragment; it starts at 0.
    */
   public int currentPage;
   private TabRequestBean tabRequest;
   private ImageView rightIcon;
   private ImageView ivSecond;
   private LinearLayout noTabView;
   private LinearLayout tabAllView;
   /**
    * When the launching intent sets popApply to 1, bindListeners shows the auto-apply dialog one
    * second after start.
    */
   private int popApply;

   private void submitApply() {
      // fragments is null until a tab fetch succeeds, and currentPage must be a valid index; when
      // the guard fails, selectedJobId keeps its earlier value (null at first), so the empty check
      // below shows the toast.
      if(this.fragments != null && !this.fragments.isEmpty() && this.fragments.size() > this.currentPage) {
         this.selectedJobId = ((SimilarJobFragment)this.fragments.get(this.currentPage)).selectedJidsText.toString();
      }

      LbsSendJobRequestBean request = new LbsSendJobRequestBean();
      request.jid = this.selectedJobId;
      if(!TextUtils.isEmpty(request.jid)) {
         if(request.jid.contains(",")) {
            request.isBatch = 1;
         } else {
            request.isBatch = 1;
         }

         // The loading dialog opened here is closed in onEventMainThread when the reply for this
         // class arrives.
         this.showLoadingDialog();
         request.isInvitation = false;
         RequestOptions options = new RequestOptions();
         // Error toasts are turned off for this call; onEventMainThread toasts the reply's msg
         // itself.
         options.toastOnError = false;
         this.mHttpExecutor.post2(ApiUrls.BASE_URL + ApiUrls.MULTI_APPLY_PATH, request, MultiApplyResponseBean.class, this, options);
      } else {
         ToastFactory.showToast(this.mContext, "还没选择职位哦");
      }

   }

   /**
    * Requests the tab flags for jobId. Every callback closes the loading dialog. Only a code of 0
    * builds tabs; any other code hides the indicator, the tab area and the deliver button, and
    * shows the no-tab view.
    */
   private void loadJobDetail() {
      this.tabRequest = new TabRequestBean();
      this.tabRequest.jid = this.jobId;
      this.showLoadingDialog();
      RequestManager.getInstance().post(ApiUrls.JOB_DETAIL_TAB_URL, this.tabRequest, JobDetailTabResposBean.class, null, this.mContext, new ResponseHandler<JobDetailTabResposBean>() {
         @Override
         public void onFailed(String message) {
            // On failure or no network only the dialog is closed, and the views keep their layout
            // state.
            DeliverSuccessActivity.this.closeLoadingDialog();
         }

         @Override
         public void onNoNet() {
            DeliverSuccessActivity.this.closeLoadingDialog();
         }

         @Override
         public void onSuccess(JobDetailTabResposBean response) {
            DeliverSuccessActivity.this.closeLoadingDialog();
            if(response.code == 0) {
               DeliverSuccessActivity.this.setupTabs(response);
            } else {
               DeliverSuccessActivity.this.tabIndicator.setVisibility(View.GONE);
               DeliverSuccessActivity.this.tabAllView.setVisibility(View.GONE);
               DeliverSuccessActivity.this.deliverButton.setVisibility(View.GONE);
               DeliverSuccessActivity.this.noTabView.setVisibility(View.VISIBLE);
            }

         }
      });
   }

   private void initView() {
      this.viewPager = (ViewPager)this.findViewById(R.id.id_stickynavlayout_viewpager);
      this.stickyNav = (StickyNavLayout)this.findViewById(R.id.stickynav_layout);
      this.tabIndicator = (TabPageIndicator)this.findViewById(R.id.id_stickynavlayout_indicator);
      // A missing jobId extra gives null, which is then sent in the refresh event, the tab request
      // and each fragment's jid.
      this.jobId = this.getIntent().getStringExtra("jobId");
      this.applyCount = this.getIntent().getIntExtra("count", 0);
      this.popApply = this.getIntent().getIntExtra("popApply", 0);
      this.flag = this.getIntent().getIntExtra("flag", 0);
      this.applyCountText = (TextView)this.findViewById(R.id.applyCount);
      this.applyCountTextAlt = (TextView)this.findViewById(R.id.applyCount1);
      // Both count views get the same number from the "count" extra, which is 0 when absent.
      this.applyCountText.setText(String.valueOf(this.applyCount));
      this.applyCountTextAlt.setText(String.valueOf(this.applyCount));
      this.deliverButton = (LinearLayout)this.findViewById(R.id.btnDeliver);
      this.backButton = (LinearLayout)this.findViewById(R.id.btnBack);
      this.noTabView = (LinearLayout)this.findViewById(R.id.no_tab_allview);
      this.tabAllView = (LinearLayout)this.findViewById(R.id.tab_all_view);
      this.rightIcon = (ImageView)this.findViewById(R.id.iv_right);
      // Posts a JobInfoRefreshEvent for this job so that subscribers elsewhere can refresh that
      // job's data.
      JobInfoRefreshEvent event = new JobInfoRefreshEvent();
      event.jobid = this.jobId;
      EventBus.getDefault().post(event);
      (new NoticeDialogHelper(this)).showCommitDialog();
   }

   private void bindListeners() {
      if(this.popApply == 1) {
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               (new AutoApplyDialog(DeliverSuccessActivity.this.mContext)).show();
            }
         }, 1000L);
      }

      // The indicator reports page changes once setupTabs hands it the pager. Keeping currentPage
      // in step lets submitApply read the selection of the visible tab.
      this.tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrollStateChanged(int state) {
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            DeliverSuccessActivity.this.currentPage = position;
         }
      });
      this.deliverButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            DeliverSuccessActivity.this.submitApply();
         }
      });
   }

   @Override
   public void onBackPressed() {
      // Back simply finishes this screen.
      this.finish();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.deliver_success_activity, "投递成功");
      // Registration is guarded because EventBus throws if the same subscriber is registered
      // twice.
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      // initView must run first: it finds the views and reads the jobId that bindListeners and the
      // loadJobDetail callbacks use.
      this.initView();
      this.bindListeners();
      this.loadJobDetail();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Unregistering stops apply replies from reaching this activity after it is destroyed.
      if(EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(MultiApplyResponseBean response) {
      // Only replies whose request was posted from this class are handled; replies for other
      // screens pass through untouched.
      if(response != null && DeliverSuccessActivity.class == response.requestParams.posterClass) {
         this.closeLoadingDialog();
         // On code 0 the result screen opens with successCount and this one finishes; the msg
         // toast below still shows.
         if(response.code == 0) {
            Intent intent = new Intent(this.mContext, DeliverResultActivity.class);
            intent.putExtra("count", response.successCount);
            this.startActivity(intent);
            this.finish();
         }

         ToastFactory.showToast(this.mContext, response.msg);
         // Codes -200 and -100 both call the resume completion dialog, which shows nothing when
         // the cached profile is missing or already complete.
         if(response.code == -200) {
            this.showResumeIncompleteDialog(false);
         }

         if(response.code == -100) {
            this.showResumeIncompleteDialog(false);
            return;
         }
      }

   }

   @Override
   public void onFragmentAttached(ScrollableListener listener, int position) {
      // Each fragment registers its scroll listener under its page position so the sticky layout
      // can consult the listener for that page; before stickyNav is found, attach and detach do
      // nothing.
      if(this.stickyNav != null) {
         this.stickyNav.getScrollableListenerArrays().put(position, listener);
      }

   }

   @Override
   public void onFragmentDetached(ScrollableListener listener, int position) {
      if(this.stickyNav != null) {
         this.stickyNav.getScrollableListenerArrays().remove(position);
      }

   }

   /**
    * Shows the dialog listing unfinished resume items from the cached user info. It returns
    * without showing when there is no cached info, no resumeStatus, or hasCompleted equals 1. The
    * parameter is not read.
    */
   private void showResumeIncompleteDialog(boolean unused) {
      final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(this.mContext);
      SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(this.mContext);
      if(userInfo != null && userInfo.resumeStatus != null) {
         if(userInfo.hasCompleted == 1) {
            return;
         }

         dialog.setCompleteItems(userInfo.resumeStatus);
         dialog.setCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Tapping complete logs an event, opens ResumeActivity for a result with request
               // code 102, and dismisses the dialog.
               EventTracker.onEvent(DeliverSuccessActivity.this.mContext, DeliverSuccessActivity.this.mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
               Intent intent = new Intent(DeliverSuccessActivity.this.mContext, ResumeActivity.class);
               DeliverSuccessActivity.this.startActivityForResult(intent, 102);
               dialog.dismiss();
            }
         });
         dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
         });
         dialog.show();
         // The impression event is logged only after the dialog has been shown.
         EventTracker.onEvent(this.mContext, this.mContext.getResources().getString(R.string.profile_imperfect_notification));
      }

   }

   private void setupTabs(JobDetailTabResposBean response) {
      // A new list replaces any earlier one on every call, and submitApply reads from this list.
      this.fragments = new ArrayList();
      if(response != null && response.data != null && response.data.isShowMap != null) {
         if(this.tabAdapter == null) {
            this.tabAdapter = new TabFragmentPagerAdapter(this.getSupportFragmentManager(), this.fragments);
         }

         JobDetailTabResposBean.IsShowMap showMap = response.data.isShowMap;
         // When all three flags are false, no fragment is added, the no-tab view replaces the tabs
         // and the deliver button, and the pager still gets an adapter with an empty list.
         if(!showMap.SIMILARITY && !showMap.RECOMMEND && !showMap.CORP_RECRUITING) {
            this.tabIndicator.setVisibility(View.GONE);
            this.tabAllView.setVisibility(View.GONE);
            this.deliverButton.setVisibility(View.GONE);
            this.noTabView.setVisibility(View.VISIBLE);
         } else {
            this.tabIndicator.setVisibility(View.VISIBLE);
            this.tabAllView.setVisibility(View.VISIBLE);
            this.deliverButton.setVisibility(View.VISIBLE);
            this.noTabView.setVisibility(View.GONE);
         }

         SimilarJobFragment fragment;
         // Fragments are added in the fixed order similar, recommended, company; each gets its
         // tab's jobType (0, 1 or 2) and the applied job's jid.
         if(response.data.isShowMap.SIMILARITY) {
            this.tabTitles[0] = "相似职位";
            fragment = new SimilarJobFragment();
            fragment.jobType = 0;
            fragment.jid = this.jobId;
            this.fragments.add(fragment);
         }

         showMap = response.data.isShowMap;
         if(showMap.RECOMMEND) {
            // The recommended title takes slot 1 when the similar tab precedes it, and otherwise
            // slot 0.
            if(showMap.SIMILARITY) {
               this.tabTitles[1] = "推荐职位";
            } else {
               this.tabTitles[0] = "推荐职位";
            }

            fragment = new SimilarJobFragment();
            fragment.jobType = 1;
            fragment.jid = this.jobId;
            this.fragments.add(fragment);
         }

         showMap = response.data.isShowMap;
         // Example: with SIMILARITY false and RECOMMEND true, fragments become [recommended,
         // company] and tabTitles becomes [recommended title, company title, null].
         if(showMap.CORP_RECRUITING) {
            // The company tab takes the slot after the other tabs that are shown
            if(showMap.SIMILARITY && showMap.RECOMMEND) {
               this.tabTitles[2] = "该公司在招职位";
            } else if(showMap.SIMILARITY && !showMap.RECOMMEND) {
               this.tabTitles[1] = "该公司在招职位";
            } else if(!showMap.SIMILARITY && showMap.RECOMMEND) {
               this.tabTitles[1] = "该公司在招职位";
            } else {
               this.tabTitles[0] = "该公司在招职位";
            }

            fragment = new SimilarJobFragment();
            fragment.jobType = 2;
            fragment.jid = this.jobId;
            this.fragments.add(fragment);
         }

         // tabTitles lines up index by index with fragments, so slot i labels fragment i.
         this.tabAdapter = new TabFragmentPagerAdapter(this.getSupportFragmentManager(), this.fragments);
         this.tabAdapter.setTitles(this.tabTitles);
         this.viewPager.setAdapter(this.tabAdapter);
         this.tabIndicator.setViewPager(this.viewPager);
         // Selecting the first tab matches currentPage's starting value of 0.
         this.tabIndicator.setCurrentItem(0);
      }

   }

   /**
    * Request body for the tab query, made of the common parameters plus the applied job's jid.
    */
   public class TabRequestBean extends CommonParams {
      public String jid;
   }
}
