/*
 * Shows one job's detail page with a map pin, company and HR cards, keyword labels and a list of
 * nearby similar jobs, and lets the user apply, favorite, chat or answer an invitation. onCreate
 * binds views, wires listeners, reads the extras (which also starts the nearby-jobs request) and
 * then requests the detail by jobId. NetworkManager callbacks post what-codes to messageHandler,
 * which makes the UI changes; mHttpExecutor responses arrive as EventBus events filtered by
 * posterClass. Fields such as requestCode, applyType, selectedPosition and sourceFlag record the
 * pending action and the opening screen, and decide how a later result is applied.
 */
package com.cytavo.official.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.LbsPartTimeGridAdapter;
import com.cytavo.official.adapters.NearJobAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AddFavEventBusBean;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CancelInterestBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.LbsAddFavReaquestBean;
import com.cytavo.official.bean.LbsAddFavResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsRequestBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.bean.LbsJobInfoRequestBean;
import com.cytavo.official.bean.LbsPositionDetailResponseBean;
import com.cytavo.official.bean.MapClickCountReaquestBean;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.ToDiCancelBusBean;
import com.cytavo.official.bean.TodiRecommandBusBean;
import com.cytavo.official.bean.TodiSuccessEventBus;
import com.cytavo.official.bean.TouDiEventBusBean;
import com.cytavo.official.bean.ToudiCancelEventBus;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.LabelsView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：职位详情界面(更多职位推荐)
 */
public class LbsJobInfoActivity extends BaseCustomTitleActivity implements NearJobAdapter.OnItemActionListener,AdapterView.OnItemClickListener{

	/**
	 * Negative what-codes for a failed detail load: no jobId, or a response that did not parse.
	 * The handler treats both the same way and just closes the loading dialog.
	 */
	private static final int MSG_LOAD_NO_JID = -10;
	private static final int MSG_LOAD_EMPTY = -9;
	/**
	 * Intent key for the job id. initIntentData reads it, and onItemClick uses it when it opens a
	 * nearby job in a new instance of this screen.
	 */
	public static final String EXTRA_JID = "jid";
	/**
	 * Broadcast action sent after a successful apply when sourceFlag is 3. toudiReceiver listens
	 * for it, so the screen that listed the job as a nearby job can mark that row as applied.
	 */
	public static String ACTION_TOUDI = "com.alread.toudi";
	
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_AVATAR = "avatar";
	public static final String EXTRA_TITLE = "title";
	
	//投递	
	public static final int REQUEST_APPLY = 102;
	//投递附近职位
	public static final int REQUEST_INTEREST=103;
	
	/**
	 * What-codes for messageHandler. Network callbacks send these instead of touching views, so
	 * that all view changes run in handleMessage.
	 */
	private static final int MSG_CLOSE_DIALOG = 1000;
	private static final int MSG_SHOW_DIALOG = 1001;
	private static final int MSG_APPLY_RESULT = 1002;
	private static final int MSG_APPLY_SUCCESS = 1003;
	private static final int MSG_NETWORK_NULL = 1004;
	private static final int MSG_FAV_SUCCESS = 1005;
	private static final int MSG_COLL_FAILED = 1006;
	/**
	 * Kept at -100 because addFavorite compares the server's response code directly with this
	 * constant before it forwards the message.
	 */
	private static final int MSG_ALREADY_FAV = -100;
	private static final int MSG_SHOW_DETAIL = 1007;
	/**
	 * Equal to 100, the favorite response code that addFavorite turns into the overlay showing
	 * both avatars.
	 */
	private static final int MSG_SHOW_INTERESTED = 100;
	private static final int MSG_CANCEL_FAV_OK = 1008;
	private static final int MSG_CANCEL_FAV_FAIL = 1009;
	private static final int MSG_ACCEPT_OK = 1010;
	private static final int MSG_ACCEPT_FAIL = 1011;
	private static final int MSG_REFUSE_OK = 1012;
	private static final int MSG_REFUSE_FAIL = 1013;
	private static final int MSG_HIDE_MASK = 1014;
	private static final int MSG_LOAD_NETWORK_FAIL = 1015;
	
	
	/**
	 * The map widget. onResume, onPause and onDestroy forward their lifecycle calls to it, and its
	 * BaiduMap instance is kept in baiduMap.
	 */
	private MapView mapView=null;
	private ListView suggestListView;
	
	/**
	 * Set true in onCreate after the views exist and false in onDestroy. showMapLocation draws the
	 * marker only while this is true.
	 */
	private boolean isCreated = false;
	private TextView distanceText;
	private TextView subwayText;
	private TextView busText;
	private TextView nearRemindText;
	private TextView jobAddressText;
	private ImageView corpLogoView;
	private TextView jobNameText;
	private TextView companyText;
	private TextView companyVipText;
	private TextView salaryText;
	private ImageView workExpIcon;
	private TextView workExpText;
	private TextView workplaceText;
	private TextView cityPoiText;
	private TextView headCountText;
	private TextView partTimeText;
	private GridView partTimeGrid;
	private ImageView chatButton;
	private TextView positionDetailText;
	private LinearLayout companyDetailLayout;
	private ImageView operationIcon;
	private FrameLayout maskLayout;
	private ImageView hrHeadImage;
	private TextView hrNameText;
	private TextView hrCompanyText;
	private TextView hrCompanyVipText;
	private TextView hrPositionText;
	private TextView corpJobCountLabel;
	private TextView corpJobCountText;
	private RelativeLayout hiringLayout;
	private LinearLayout hrInfoLayout;
	private TextView hrResumeRateText;
	private ImageView corpLogoImage;
	private TextView corpNameText;
	private TextView corpNameVipText;
	private TextView corpScaleText;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private RelativeLayout detailButtonsLayout;
	private RelativeLayout inviteButtonsLayout;
	private TextView corpQualityText;
	private TextView corpIndustryText;
	private TextView commentCountView;
	private Button collectButton;
	private ProgressBar dianpingProgress;
	private Button applyButton;
	private Button acceptButton;
	private Button refuseButton;
	private Button inviteGrayButton;
	private RelativeLayout inviteGrayLayout;
	private LinearLayout interestedLayout;
	private LinearLayout chatNowLayout;
	private LinearLayout goudaNextLayout;	
	private CircleImageView interestedLeftAvatar,interestedRightAvatar;
	/**
	 * The user token taken at creation. MSG_SHOW_DETAIL compares it with the detail's hrUid to
	 * grey out the apply button on a job the user posted.
	 */
	private String currentUid;
	
	private PullToRefreshLayout refreshLayout;
	private PullableScrollView scrollView;
	
	/**
	 * Coordinates recorded by showMapLocation and passed to the full map screen on a map tap. They
	 * stay 0.0 when the detail has no poiCard coordinates.
	 */
	private double latitudeValue;
	private double longitudeValue;
	/**
	 * The address shown under the map. It is also sent to the full map screen as key_addr.
	 */
	private String jobAddressValue;
	private LinearLayout trafficLayout;
	private LabelsView jobSkillLabels;
	private LabelsView jobSkillLabelsTwo;
	private LabelsView keywordLabels;
	private LabelsView keywordLabelsBottom;
	private ImageView moreArrow;
	private ImageView moreUpArrow;
	private LinearLayout requireLayout1;
	private LinearLayout requireLayout2;
	private ImageView jobTagsMoreArrow;
	private ImageView skillMoreArrow;
	private ImageView introUpArrow;
	private ImageView introMoreArrow;
	private LinearLayout intro1Layout;
	private LinearLayout intro2Layout;
	private TextView jobIntroTextTwo;
	private String sourceActivity;
	/**
	 * The launching intent, kept so that the chat-now, next-match and ignore paths can add an
	 * "operation" extra and return it through setResult.
	 */
	Intent originalIntent;
	private TextView tagTextOne;
	private TextView tagTextTwo;
	private TextView tagTextThree;
	private LinearLayout skillLayout1;
	private LinearLayout skillLayout2;
	private TextView replyText;
	private TextView replyRateText;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private FrameLayout jobInfoLayout;
	/**
	 * Invitation data from the extras. invitationId goes into refuse and read-mark requests, and
	 * MSG_SHOW_DETAIL uses the expired flag and the status to pick the button row shown.
	 */
	private int invitationId;
	private boolean invitationExpired=false;
	private int invitationStatus=0;
	/**
	 * When true, MSG_SHOW_DETAIL posts a RegetSlideCountsEvent once the detail has been drawn.
	 */
	private boolean regetSlideCount=false;
	
	private LinearLayout liangdianLayout;
	
	// 是否收藏
	private boolean isFavorite;
	// 是否点了接受邀请
	private boolean isApplyInvite;
	/**
	 * Id of the job on this page, read from the EXTRA_JID extra. Apply, favorite, map-click and
	 * nearby-jobs requests are keyed on it.
	 */
	private String jobId;
	/**
	 * The flag of the most recent applyPosition call: 1 for this page's job, 2 for a nearby job.
	 * MSG_APPLY_SUCCESS branches on it, so it has to hold the value of the request whose result is
	 * arriving.
	 */
	private int applyType;

	AppPreferences utilsHelper;
	/**
	 * The "flag" extra, which names the kind of screen that opened this page. After an apply or
	 * favorite succeeds it selects which EventBus bean or broadcast tells that screen to update
	 * row clickIndex.
	 */
	private int sourceFlag;
	/**
	 * Row index in the launching list, passed back in the EventBus beans and in the read-mark
	 * broadcast.
	 */
	private int clickIndex;
	/**
	 * Parsed detail response, null until loadJobDetail's callback fills it. The apply, chat,
	 * company and HR listeners read it without a null check, so they depend on the detail having
	 * loaded.
	 */
	private LbsPositionDetailResponseBean positionDetail;
	/**
	 * Set when the user pulls to load more. finish and onBackPressed then use the pull-up close
	 * animation instead of the slide-down one.
	 */
	private boolean needRefreshOnFinish;
	/**
	 * City name passed to the recommend, map and nearby-job screens.
	 */
	private String cityName;
	private MapView secondaryMapView;
	
	/**
	 * The "jobTags" extra, sent unchanged with the detail request.
	 */
	private String jobTags = "";
	private LinearLayout skillLayout;
	private Animation expandAnimation;
	private BaiduMap baiduMap;

	/**
	 * BigDecimal copies of the poiCard coordinates. They are set in the traffic section of
	 * MSG_SHOW_DETAIL, and only when that section is shown.
	 */
	private BigDecimal latitude;
	private BigDecimal longitude;
	/**
	 * Index of the nearby job whose favorite toggle was last sent. The LbsAddFavResponseBean
	 * handler updates that row when the response arrives.
	 */
	private int selectedPosition;
	/**
	 * Optional job bean from the "bean" extra. When it is present, the apply, logo and analytics
	 * paths use its id, URL and corpId instead of positionDetail's.
	 */
	GoudaJobResponseBean goudaJob=null;
	/**
	 * The action the user last started: REQUEST_APPLY, 104 for favorite, or REQUEST_INTEREST.
	 * MSG_FAV_SUCCESS reads it, and checkResumeStatus passes it to startActivityForResult so
	 * onActivityResult can resume that action.
	 */
	private int requestCode=0;
	
	/**
	 * Backing list shared with nearJobAdapter by reference. Code changes it in place and then
	 * calls notifyDataSetChanged instead of giving the adapter a new list.
	 */
	private ArrayList<Nearjob> nearJobs=new ArrayList<LbsGetNearsameJobsResponseBean.Nearjob>();
	
	/**
	 * Label strings for both keyword label views. poiKeyWords are added first and keywords after
	 * them, so the first poiKeyWords.size() children are the ones styled as highlighted.
	 */
	private ArrayList<String> keywordList=new ArrayList<String>();
	private ArrayList<String> jobSkillList=new ArrayList<String>();

	private NearJobAdapter nearJobAdapter;
	
	private List<String> tagNameList = new ArrayList<String>();
	
	private TagListView tagListView;
	private View jobCityLayout;
	private View tagLine;
	
	// 当前职位id
	private String currentJobId;
	
	/**
	 * The nearby job passed to the last onItemAction. MSG_APPLY_SUCCESS with applyType 2 marks
	 * this row as applied.
	 */
	private Nearjob selectedNearJob;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. Callbacks from
	 * NetworkManager and the receiver post to it and do not touch views themselves.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLOSE_DIALOG:
				closeLoadingDialog();
				break;
			case MSG_LOAD_EMPTY:
				closeLoadingDialog();
				break;
			case MSG_LOAD_NO_JID:
				closeLoadingDialog();
				break;
			case MSG_COLL_FAILED:
				Toast.makeText(mContext, getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SHOW_DIALOG:
				showLoadingDialog();
				break;
			case MSG_APPLY_RESULT:
				// The nonzero code from the apply response. Codes not listed below are dropped
				// without any feedback.
				int applyResultKey = msg.arg1;
				
				switch (applyResultKey) {
					// Codes -100 and -200 both open the profile-completeness dialog with its
					// collect option enabled.
					case -100:
						checkResumeStatus(true);
						break;
					case -200:
						checkResumeStatus(true);
						break;
					// For code 100, applyPosition put applyResponse.applyUrl in obj; it is opened
					// with ACTION_VIEW.
					case 100:
						Uri uri = Uri.parse(msg.obj.toString());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						break;
					// For code -101, the user is asked to verify a mobile number. Once verified,
					// the apply is retried for jobId as an invitation apply with flag 1; the
					// dialog's other button just closes it.
					case -101:
						showMobileVerifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {
							
								@Override
								public void onVerified(Dialog dialog) {
										dialog.dismiss();
										applyPosition(jobId, true, 1);
								}
								
								@Override
								public void onApply(Dialog dialog) {
									dialog.dismiss();
								}
						});
						break;
					// For code 1, obj carries the server's message. showAppliedDialog falls back
					// to a default text when it is empty.
					case 1:
						String message = null;
						message = msg.obj != null ? (String) msg.obj : null;
						showAppliedDialog(message);
						break;
				}
				break;
			// arg1 carries popApply from the apply response. A value of 1 asks for the auto-apply
			// prompt, either here or on the recommend screen.
			case MSG_APPLY_SUCCESS:
				// This page's own job was applied to. The apply button is greyed and made
				// unclickable before the launching list is told.
				if (applyType==1){
					applyButton.setBackgroundResource(R.drawable.icon_post_gray_switch);
					applyButton.setClickable(false);
					// With sourceFlag 1 the list receives two beans for the same clickIndex: the
					// TouDi bean here and the CancelInterest bean just below.
					if (sourceFlag==1){
						TouDiEventBusBean ee = new TouDiEventBusBean();
						ee.position =clickIndex;
						EventBus.getDefault().post(ee);
					}
					
					if (sourceFlag==1){
						CancelInterestBean ee2 = new CancelInterestBean();
						ee2.position =clickIndex;
						EventBus.getDefault().post(ee2);
					}else if (sourceFlag==4){
						ToDiCancelBusBean ee2 = new ToDiCancelBusBean();
						ee2.position =clickIndex;
						EventBus.getDefault().post(ee2);
					}else if (sourceFlag==2){
						ToudiCancelEventBus ee3 = new ToudiCancelEventBus();
						ee3.position =clickIndex;
						EventBus.getDefault().post(ee3);
					} else if (sourceFlag==3) {
						Intent intent = new Intent(ACTION_TOUDI);
						intent.putExtra("jobid", jobId);
						sendBroadcast(intent);
					}
					
					// When the server reports similar jobs, the user is sent to the recommend
					// screen and this page closes. Otherwise a toast is shown here, plus the
					// auto-apply dialog when arg1 is 1.
					if (positionDetail.simJobCount > 0){
						// 有相似职位时跳转到投递推荐页
						Intent it = new Intent(mContext,LbsPositionDeliverRecommendActivity.class);
						it.putExtra("jid", jobId);
						it.putExtra("cityName", cityName);
						if (msg.arg1 == 1){
							it.putExtra("show_auto_apply_dialog", true);
						}
						startActivity(it);
						finish();
					} else {
						Toast.makeText(mContext, "投递成功", Toast.LENGTH_SHORT).show();
						// 提示自动投递
						if (msg.arg1 == 1){
							new AutoApplyDialog(mContext).show();
						}
					}
					
				} else if (applyType == 2){
					// A nearby job was applied to (applyType 2). Its row flag is set and the list
					// redrawn; this page's own apply button is left as it was.
					selectedNearJob.apply = true;
					// 标记该附近职位已投递
					nearJobAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_NETWORK_NULL:
				Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
				break;
			// Tells the launching list which row to mark as favorited. Unlike the apply path,
			// sourceFlag 1 posts a single bean here.
			case MSG_FAV_SUCCESS:
				if (sourceFlag == 1) {
					AddFavEventBusBean ee = new AddFavEventBusBean();
					ee.position = clickIndex;
					EventBus.getDefault().post(ee);
				} else if (sourceFlag == 4) {
					TodiRecommandBusBean ee = new TodiRecommandBusBean();
					ee.position = clickIndex;
					EventBus.getDefault().post(ee);
				} else if(sourceFlag == 2) {
					TodiSuccessEventBus ee = new TodiSuccessEventBus();
					ee.position =clickIndex;
					EventBus.getDefault().post(ee);
				}
				// 104：点了收藏
				if (requestCode == 104 || requestCode == REQUEST_APPLY) {
					// For requestCode 104 (collect button) or REQUEST_APPLY (collect from the
					// resume dialog), the favorite belongs to this page's job, so the collect
					// button turns on and the mask animation plays. For REQUEST_INTEREST the
					// favorite was for a nearby job, so there is just a toast.
					isFavorite = true;
					collectButton
							.setBackgroundResource(R.drawable.icon_favs_w_switch);
					
					operationIcon
							.setImageResource(R.drawable.slide_interested_expand_icon);
					maskLayout.setVisibility(View.VISIBLE);
					
					operationIcon.startAnimation(expandAnimation);
					
					// 一秒后隐藏遮罩
					new Handler().postDelayed(new Runnable() {
	                    // Runs one second later on a separate Handler, so
	                    // removeCallbacksAndMessages on messageHandler does not cancel it.
	                    public void run() {
	                    	maskLayout.setVisibility(View.GONE);
	                    }
					}, 1000);
					
				} else if(requestCode == REQUEST_INTEREST) {
					ToastFactory.showToast(mContext, "成功感兴趣");
				}
				break;
			// Server code -100 from addFavorite: the job was already a favorite.
			case MSG_ALREADY_FAV:
				Toast.makeText(mContext, getString(R.string.coll_repeat), Toast.LENGTH_SHORT).show();
				break;
			case MSG_CANCEL_FAV_FAIL:
				Toast.makeText(mContext, getString(R.string.cancle_coll_failed), Toast.LENGTH_SHORT).show();
				break;
			// Resets the local flag, so the next tap on the collect button sends an add request
			// again.
			case MSG_CANCEL_FAV_OK:
				isFavorite = false;
				collectButton
						.setBackgroundResource(R.drawable.icon_fav_w_switch);
				break;
			// Draws the whole detail from positionDetail, which loadJobDetail's callback set
			// before sending this message.
			case MSG_SHOW_DETAIL:
				closeLoadingDialog();
				// The favorite state is taken from the server, so the collect button toggles from
				// the real state.
				isFavorite = positionDetail.isFav;
				imageLoader.displayImage(positionDetail.corpLog,corpLogoView, displayOptions);
				
				jobNameText.setText(positionDetail.jobName);
				companyText.setText(positionDetail.corpName);
				
				// For a B2C company the VIP-styled name view is shown in place of the plain one.
				// Otherwise both views keep their layout visibility.
				if(positionDetail.corpCard!=null){
					if(positionDetail.corpCard.isB2C){
						companyVipText.setText(positionDetail.corpName);
						companyVipText.setVisibility(View.VISIBLE);
						companyText.setVisibility(View.GONE);
					}
				}

				
				// The pin is drawn only when both coordinates are present, so latitudeValue and
				// longitudeValue can stay 0.0.
				if(positionDetail.poiCard != null && positionDetail.poiCard.lat != null && positionDetail.poiCard.lng != null){
					showMapLocation(positionDetail.poiCard.lat.doubleValue(), positionDetail.poiCard.lng.doubleValue());
				}
				
				if (positionDetail.poiCard != null && positionDetail.poiCard.jobAddress !=null){
					jobAddressValue = positionDetail.poiCard.jobAddress;	
					jobAddressText.setText(jobAddressValue);
				}
				
				
				// The reply rate is shown with a percent sign, for example 80 becomes "投递反馈率：80%".
				// Without a poiCard the text is cleared.
				if (positionDetail.poiCard!=null){
					replyRateText.setText("投递反馈率："+positionDetail.poiCard.replyRate+"%");
				}else {
					replyRateText.setText("");
				}
				
				
				
				if(positionDetail.poiCard!=null && positionDetail.poiCard.replyStr != null){
					replyText.setText("最近回复："+positionDetail.poiCard.replyStr);
				}else {
					replyText.setText("");
				}
				
				
				// Requirement tags are added to jobSkillList and shown in both the two-row view
				// and the full view. Child i is then styled grey, which relies on each label view
				// holding one child per string, in list order.
				if (positionDetail.poiCard!=null){
					if (positionDetail.poiCard.jobRequiredTags!=null && positionDetail.poiCard.jobRequiredTags.size() != 0){
						skillLayout.setVisibility(View.VISIBLE);
						jobSkillList.addAll(positionDetail.poiCard.jobRequiredTags);
						if(jobSkillList != null && jobSkillList.size()>0){
							jobSkillLabels.setArrayListString(jobSkillList);
							jobSkillLabelsTwo.setArrayListString(jobSkillList);
							if(jobSkillList != null && jobSkillList.size()>0){
								for (int i = 0; i < jobSkillList.size(); i++) {
									jobSkillLabels.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
									jobSkillLabels.getChildAt(i).setPadding(15,10, 15, 10);
									((TextView)jobSkillLabels.getChildAt(i)).setTextSize(12);
									((TextView)jobSkillLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
									
									jobSkillLabelsTwo.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
									jobSkillLabelsTwo.getChildAt(i).setPadding(15,10, 15, 10);
									((TextView)jobSkillLabelsTwo.getChildAt(i)).setTextSize(12);
									((TextView)jobSkillLabelsTwo.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
								}
							}
						}
					}else {
						skillLayout.setVisibility(View.GONE);
					}	
				}
				
				
				
				
				
				// poiKeyWords enter keywordList first, and all of them are styled orange in both
				// label views. The keywords section further down adds to the same list.
				if (positionDetail.poiKeyWords!=null &&positionDetail.poiKeyWords.size()!=0) {
					keywordList.addAll(positionDetail.poiKeyWords);
					keywordLabels.setArrayListString(keywordList);
					keywordLabelsBottom.setArrayListString(keywordList);
		
					if (positionDetail.poiKeyWords != null	&& positionDetail.poiKeyWords.size() != 0) {
						//有poiKeyWords，高亮显示
						for (int i = 0; i < positionDetail.poiKeyWords.size(); i++) {
							keywordLabels.getChildAt(i).setBackgroundResource(R.drawable.shape_bg_translation2);
							((TextView)keywordLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFFFF9947));
							keywordLabels.getChildAt(i).setPadding(15,10, 15, 10);
							
							keywordLabelsBottom.getChildAt(i).setBackgroundResource(R.drawable.shape_bg_translation2);
							((TextView)keywordLabelsBottom.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFFFF9947));
							keywordLabelsBottom.getChildAt(i).setPadding(15,10, 15, 10);
						} 
					}
					// Fills the three short tag views from the first poiKeyWords. For example,
					// size 2 shows tagTextOne and tagTextTwo; sizes above 3 fall to default and
					// leave the three views as laid out.
					int size = positionDetail.poiKeyWords.size();     
					switch (size) {
					case 0:
						tagTextOne.setVisibility(View.GONE);
						tagTextTwo.setVisibility(View.GONE);
						tagTextThree.setVisibility(View.GONE);
						tagTextOne.setVisibility(View.VISIBLE);
						tagTextOne.setText(positionDetail.poiKeyWords.get(0).toString());
						break;
					case 1:
						tagTextOne.setVisibility(View.VISIBLE);
						tagTextOne.setText(positionDetail.poiKeyWords.get(0).toString());
						break;
					case 2:
						tagTextOne.setVisibility(View.VISIBLE);
						tagTextTwo.setVisibility(View.VISIBLE);
						tagTextOne.setText(positionDetail.poiKeyWords.get(0).toString());
						tagTextTwo.setText(positionDetail.poiKeyWords.get(1).toString());
						break;
					case 3:
						tagTextOne.setVisibility(View.VISIBLE);
						tagTextTwo.setVisibility(View.VISIBLE);
						tagTextThree.setVisibility(View.VISIBLE);
						tagTextOne.setText(positionDetail.poiKeyWords.get(0).toString());
						tagTextTwo.setText(positionDetail.poiKeyWords.get(1).toString());
						tagTextThree.setText(positionDetail.poiKeyWords.get(2).toString());
						break;
					
					default:
						break;
					}
				}

				// Bus, subway and distance lines are shown only when the server sets
				// isShowTraffic. An empty or missing string clears its line instead of showing the
				// bracketed label alone.
				if (positionDetail.isShowTraffic) {
					trafficLayout.setVisibility(View.VISIBLE);
					if(positionDetail.poiCard!=null){
						// 没有公交信息时，不显示此项
						if(positionDetail.poiCard.busInfoStr!=null && !"".equals(positionDetail.poiCard.busInfoStr)){
							busText.setText("【公交】"+positionDetail.poiCard.busInfoStr);
						}else {
							busText.setText("");
						}
						// 没有地铁信息时，不显示此项
						if (positionDetail.poiCard.subWayStr!=null&&!"".equals(positionDetail.poiCard.subWayStr)) {
							subwayText.setText("【地铁】"+positionDetail.poiCard.subWayStr);
						} else {
							subwayText.setText("");
						}
						// 距离
						if(positionDetail.poiCard.distance!=null){
							distanceText.setText(positionDetail.poiCard.distance);
						}else {
							distanceText.setText("");
						}
						
						// The BigDecimal coordinates are copied here, inside the traffic branch,
						// so they stay unset when traffic is hidden.
						if(positionDetail.poiCard.lat!=null){
							latitude = positionDetail.poiCard.lat;
						}
						
						if(positionDetail.poiCard.lng!=null){
							longitude = positionDetail.poiCard.lng;
						}
					}
					
		
				} else {
					trafficLayout.setVisibility(View.GONE);
				}

				salaryText.setText(positionDetail.jobSalary);
				
				// Full-time jobs show years of experience. A minimum of 0 or 9999 shows the
				// no-limit text; otherwise, for example, 3 becomes "3年工作经验".
				if(positionDetail.isFullTime){
					workExpIcon.setImageResource(R.drawable.icon_tag2_experience);
					if(positionDetail.workedYearMin==0 || positionDetail.workedYearMin==9999){
						workExpText.setText("工作经验不限");
					} else {
						if (StringUtils.isEmpty("" + positionDetail.workedYearMin)) {
							workExpText.setText("—");
						} else {
							workExpText.setText(positionDetail.workedYearMin + "年工作经验");
						}
					}
				} else if (positionDetail.isIntern){
					// Internships show the required days: 0 shows a dash, and for example 90
					// becomes "90天".
					workExpIcon.setImageResource(R.drawable.icon_tag2_time);
					if (StringUtils.isEmpty(""+positionDetail.internshipDays)) {
						workExpText.setText("—");
					} else {
						if(positionDetail.internshipDays==0){
							workExpText.setText("—");
						}else {
							workExpText.setText(positionDetail.internshipDays + "天");
						}
					}
				} else if (positionDetail.isPartTime){
					// Part-time jobs show the salary settling name. A null or whitespace-only name
					// shows a dash.
					workExpIcon.setImageResource(R.drawable.icon_wallet_switch_gray);
					if (positionDetail.salarySettlingName!=null && !"".equals(positionDetail.salarySettlingName.trim())){
						workExpText.setText(positionDetail.salarySettlingName);
					} else {
						workExpText.setText("—");
					}
				}
				
				// Shows the job's own location when there is one, otherwise the company city.
				if(positionDetail.jobPoi != null) {
					workplaceText.setText(positionDetail.jobPoi);
				} else {
					workplaceText.setText(positionDetail.corpCityName);
				}
				List<Tag> tagList = new ArrayList<Tag>();

				if (positionDetail.keywords != null	&& positionDetail.keywords.size() > 0) {
					
					// Each keyword is added after the poiKeyWords in keywordList and also becomes
					// a checked Tag whose id is its index, for the tag list view.
					String[] keywords = positionDetail.keywords.toArray(new String[positionDetail.keywords.size()]);
					if (keywords == null) {
						keywords = new String[] {};
					}
					for (int i = 0; i < keywords.length; i++) {
						keywordList.add(keywords[i]);
						Tag tag = new Tag();
						tag.setId(i);
						tag.setChecked(true);
						tag.setTitle(keywords[i]);
						tagList.add(tag);
					}
					tagListView.setTagViewTextColorRes(mContext.getResources().getColor(R.color.text_content));
					tagListView.setTagViewBackgroundRes(R.drawable.bg_tag_switch);
					tagListView.setTags(tagList);
					
					// Both label views are rebuilt from the combined list, so the children must be
					// styled again below.
					keywordLabels.setArrayListString(keywordList);
					keywordLabelsBottom.setArrayListString(keywordList);
					if (keywordList.size() != 0) {
						if (positionDetail.poiKeyWords != null&& positionDetail.poiKeyWords.size() != 0) {
							//有poiKeyWords，高亮显示
							for (int i = 0; i < positionDetail.poiKeyWords.size(); i++) {
								// Example: poiKeyWords [a, b] and keywords [c, d, e] give
								// keywordList [a, b, c, d, e]. Children 0 and 1 are styled orange
								// here, and children 2 to 4 grey in the next loop.
								keywordLabels.getChildAt(i).setBackgroundResource(R.drawable.shape_bg_translation2);
								((TextView)keywordLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFFFF9947));
								keywordLabels.getChildAt(i).setPadding(15,10, 15, 10);
								
								keywordLabelsBottom.getChildAt(i).setBackgroundResource(R.drawable.shape_bg_translation2);
								((TextView)keywordLabelsBottom.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFFFF9947));
								keywordLabelsBottom.getChildAt(i).setPadding(15,10, 15, 10);
							} 
						}
						
						if (positionDetail.poiKeyWords != null
								&& positionDetail.poiKeyWords.size() != 0&&keywords!=null&&keywords.length!=0) {
							//其余关键词灰色显示
							for (int i = positionDetail.poiKeyWords.size(); i < keywordList.size(); i++) {
								keywordLabels.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
								((TextView)keywordLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
								keywordLabels.getChildAt(i).setPadding(15,10, 15, 10);
								
								keywordLabelsBottom.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
								((TextView)keywordLabelsBottom.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
								keywordLabelsBottom.getChildAt(i).setPadding(15,10, 15, 10);
							} 
						}
						// 没有poiKeyWords
						if (positionDetail.poiKeyWords == null&&keywords!=null&&keywords.length!=0) {
							// Without poiKeyWords there is nothing to highlight, so every label
							// from the keywords is styled grey.
							for (int i = 0; i < keywordList.size(); i++) {
								keywordLabels.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
								((TextView)keywordLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
								keywordLabels.getChildAt(i).setPadding(15,10, 15, 10);
								
								keywordLabelsBottom.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
								((TextView)keywordLabelsBottom.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
								keywordLabelsBottom.getChildAt(i).setPadding(15,10, 15, 10);
							}
						}
					} else {
						keywordLabels.setVisibility(View.GONE);
						keywordLabelsBottom.setVisibility(View.GONE);
					}
				}
				// With no detail keywords, the tag list and its divider line are hidden.
				if (tagList.size()==0) {
					tagListView.setVisibility(View.GONE);
					tagLine.setVisibility(View.GONE);
				}
				
				// 判断是否显示 更多的 职位标签
				keywordLabels.post(new Runnable() {
					@Override
					public void run() {
						// Posted so that it runs after layout, when getRows reflects how the
						// labels wrapped. More than two rows shows the expand arrow and removes
						// the gap under the highlights block; otherwise the gap is 10dp.
						int rows = keywordLabels.getRows();
						ViewGroup.MarginLayoutParams lp=(ViewGroup.MarginLayoutParams) liangdianLayout.getLayoutParams();
						if (rows > 2 ) {
							moreArrow.setVisibility(View.VISIBLE);
							lp.bottomMargin=DensityUtil.dip2px(mContext, 0);
						} else {
							moreArrow.setVisibility(View.GONE);
							lp.bottomMargin=DensityUtil.dip2px(mContext, 10);
						}
						liangdianLayout.setLayoutParams(lp);
					}
				});
				jobSkillLabels.post(new Runnable() {
					@Override
					public void run() {
						// The same check for the requirement labels, but it sets the top margin of
						// the same highlights block.
						int rows = jobSkillLabels.getRows();
						ViewGroup.MarginLayoutParams lp=(ViewGroup.MarginLayoutParams) liangdianLayout.getLayoutParams();
						if (rows > 2 ) {
							jobTagsMoreArrow.setVisibility(View.VISIBLE);
							lp.topMargin=DensityUtil.dip2px(mContext, 0);
						} else {
							jobTagsMoreArrow.setVisibility(View.GONE);
							lp.topMargin=DensityUtil.dip2px(mContext, 10);
						}
						liangdianLayout.setLayoutParams(lp);
					}
				});
				
				// 职位工作地点
				StringBuilder cityPoiSb = new StringBuilder("");
				// Joins city and address with "  ,  ". For example, a city "A" and an address "B"
				// give "A  ,  B", and a missing city gives just "B".
				if (!TextUtils.isEmpty(positionDetail.corpCityName)) {
					cityPoiSb.append(positionDetail.corpCityName);
				}

				if (!TextUtils.isEmpty(positionDetail.corpAddress)) {
					if (cityPoiSb.toString().length() > 0) {
						cityPoiSb.append("  ,  ");
					}
					cityPoiSb.append(positionDetail.corpAddress);
				}

				cityPoiText.setVisibility(View.VISIBLE);
				if (cityPoiSb.toString().length() == 0) {
					// When both parts are empty, crawled jobs show "不限" and other jobs hide the
					// line.
					if (positionDetail.isCrawlJob) {
						cityPoiText.setText("不限");
					} else {
						cityPoiText.setVisibility(View.GONE);
					}
				} else {
					cityPoiText.setText(cityPoiSb.toString());
				}
				
				// 招聘人数
				if (positionDetail.recruitNum == 0) {
					// A recruit count of 0 shows "若干人"; otherwise, for example, 5 becomes "5人".
					headCountText.setText("若干人");
				} else {
					headCountText.setText(positionDetail.recruitNum + "人");
				}
				
				
				// The same intro goes into the collapsed and the expanded views, so the arrows can
				// switch between them.
				positionDetailText.setText(positionDetail.jobIntro);
				jobIntroTextTwo.setText(positionDetail.jobIntro);
				
				// 判断是否显示 更多的 职位描述
				positionDetailText.post(new Runnable() {
					@Override
					public void run() {
						// Runs after layout so getLineCount is real. Five or more lines show the
						// expand arrow.
						int lines = positionDetailText.getLineCount();
						if (lines >= 5 ) {
							introMoreArrow.setVisibility(View.VISIBLE);
						} else {
							introMoreArrow.setVisibility(View.GONE);
						}
					}
				});
				
				if(StringUtils.isEmpty(positionDetail.jobIntro)){
					intro1Layout.setVisibility(View.GONE);
					intro2Layout.setVisibility(View.GONE);
				}

				// 显示兼职时间表
				if (positionDetail.isPartTime
						&& positionDetail.partTimeTimes != null) {
					// The grid size is set by hand from the cell size: 8 columns and 4 rows plus 9
					// and 5 density-scaled gaps. For example, 80 px cells at density 2 give a
					// width of 640 + 18 = 658 px.
					partTimeText.setVisibility(View.VISIBLE);
					partTimeGrid.setVisibility(View.VISIBLE);
					
					ViewGroup.LayoutParams layoutParams=partTimeGrid.getLayoutParams();
					
					 int itemWidth = DensityUtil.dip2px(mContext, 40);
					 int itemHeight = DensityUtil.dip2px(mContext, 22);
					 
					 layoutParams.width = itemWidth*8+(int)(DensityUtil.getDensity(mContext)*9);
					 layoutParams.height = itemHeight*4+(int)(DensityUtil.getDensity(mContext)*5);
					 
					LbsPartTimeGridAdapter gridAdapter = new LbsPartTimeGridAdapter(
							LbsJobInfoActivity.this,
							positionDetail.partTimeTimes.partTimes,itemWidth,itemHeight);
					partTimeGrid.setAdapter(gridAdapter);
				} else {
					partTimeText.setVisibility(View.GONE);
					partTimeGrid.setVisibility(View.GONE);
				}

				// The HR card is filled from the hrCard fields and the top-level hr fields. When
				// corpCard is missing, both company name views keep their layout visibility.
				if (positionDetail.hrCard != null) {
					imageLoader.displayImage(positionDetail.hrAvatar,hrHeadImage, displayOptions);
					hrNameText.setText(positionDetail.hrName);
					hrCompanyText.setText(positionDetail.hrCard.corpName);

					hrCompanyVipText.setText(positionDetail.hrCard.corpName);
					
					if(positionDetail.corpCard!=null){
						if (positionDetail.corpCard.isB2C) {
							hrCompanyVipText.setVisibility(View.VISIBLE);
							hrCompanyText.setVisibility(View.GONE);
						} else {
							hrCompanyVipText.setVisibility(View.GONE);
							hrCompanyText.setVisibility(View.VISIBLE);
						}
					}
					
					hrPositionText.setText(positionDetail.hrCard.position);
					corpJobCountText.setText(""+positionDetail.hrJobCnt);

					// 处理率
					hrResumeRateText.setText(positionDetail.hrResumeHandle+ "%");
					hrInfoLayout.setVisibility(View.VISIBLE);
				}

				// Company card. scorePersent is scaled to a 0–100 progress value and truncated, so
				// for example 0.856 gives 85.
				if (positionDetail.corpCard != null) {
					imageLoader.displayImage(positionDetail.corpCard.corpAvater,corpLogoImage, displayOptions);
					if (positionDetail.corpCard.isB2C) {
						corpNameVipText.setText(positionDetail.corpCard.corpName);
						corpNameVipText.setVisibility(View.VISIBLE);
						corpNameText.setVisibility(View.GONE);
					} else {
						corpNameText.setText(positionDetail.corpCard.corpName);
						corpNameText.setVisibility(View.VISIBLE);
						corpNameVipText.setVisibility(View.GONE);
					}
					
					corpScaleText.setText(positionDetail.corpCard.corpScaleName);
					corpQualityText.setText(positionDetail.corpCard.corpQuality);
					if (!positionDetail.isOnlyOneInd) {
						corpIndustryText.setText("多个行业");
					} else {
						corpIndustryText.setText(positionDetail.corpIndustry);
					}
					dianpingProgress.setProgress((int)(positionDetail.corpCard.scorePersent * 100.0));
					commentCountView.setText(positionDetail.corpCard.companyCommentCount + "条点评");
					companyDetailLayout.setVisibility(View.VISIBLE);
				}

				// When the page was opened from the invitation list, the invitation rows replace
				// the normal apply and collect buttons.
				if ("InvitePositionFragment".equals(sourceActivity)) {
					
					// An expired invitation wins over its status and shows the greyed expired
					// button.
					if (invitationExpired == true) {
						detailButtonsLayout.setVisibility(View.GONE);
						inviteButtonsLayout.setVisibility(View.GONE);

						inviteGrayLayout.setVisibility(View.VISIBLE);
						inviteGrayButton.setBackgroundResource(R.drawable.icon_invite_expired_gray_switch);
					} else {
						// Status 1 shows the same greyed button that MSG_ACCEPT_OK shows, and
						// status 2 the one MSG_REFUSE_OK shows. Status 0 shows the live accept and
						// refuse row.
						if (invitationStatus == 1) {
								detailButtonsLayout.setVisibility(View.GONE);
								inviteButtonsLayout.setVisibility(View.GONE);
		
								inviteGrayLayout.setVisibility(View.VISIBLE);
								inviteGrayButton.setBackgroundResource(R.drawable.icon_invite_accepte_gray_switch);
		
						} else if (invitationStatus == 2) {
								detailButtonsLayout.setVisibility(View.GONE);
								inviteButtonsLayout.setVisibility(View.GONE);
		
								inviteGrayLayout.setVisibility(View.VISIBLE);
								inviteGrayButton.setBackgroundResource(R.drawable.icon_invite_ignore_gray_switch);
							} else if (invitationStatus == 0) {
							detailButtonsLayout.setVisibility(View.GONE);
							inviteButtonsLayout.setVisibility(View.VISIBLE);
		
							inviteGrayLayout.setVisibility(View.GONE);
						}
					}
				} else {
					//自己是发布者、已过期、已投递或爬虫职位时，投递按钮置灰不可点
					if (positionDetail.isFav) {
						collectButton.setBackgroundResource(R.drawable.icon_favs_w_switch);
					}
					// These checks run in order and the first match sets the greyed button: own
					// job, then expired, then already applied, then crawled.
					if (currentUid.equals(""+positionDetail.hrUid)) {
						applyButton.setBackgroundResource(R.drawable.icon_notsupport_switch);
						applyButton.setClickable(false);
					} else if (positionDetail.isExpired){ 
						applyButton.setBackgroundResource(R.drawable.icon_expired_switch);	
						applyButton.setClickable(false);
					} else if (positionDetail.isApply){ 
						applyButton.setBackgroundResource(R.drawable.icon_post_gray_switch);	
						applyButton.setClickable(false);
					} else if (positionDetail.isCrawlJob){ 
						applyButton.setBackgroundResource(R.drawable.icon_nonsupportmobile_switch);	
						applyButton.setClickable(false);
					}
				}
				
				// The detail block is revealed only after every section has been filled.
				jobInfoLayout.setVisibility(View.VISIBLE);
				
				if(regetSlideCount) {
					RegetSlideCountsEvent slideCountEvent = new RegetSlideCountsEvent();
					EventBus.getDefault().post(slideCountEvent);
				}

				break;
			case MSG_SHOW_INTERESTED:
				showInterestedAvatars();
				break;
			// Replaces the invite row with the greyed accepted button. Crawled and online-apply
			// jobs then open applyUrl, since the apply is completed there.
			case MSG_ACCEPT_OK:
				detailButtonsLayout.setVisibility(View.GONE);
				inviteButtonsLayout.setVisibility(View.GONE);

				inviteGrayLayout.setVisibility(View.VISIBLE);
				inviteGrayButton.setBackgroundResource(R.drawable.icon_invite_accepte_gray_switch);
				
				if (positionDetail.isCrawlJob || positionDetail.isOnlineApplyJob) {
					Uri uri3 = Uri.parse(positionDetail.applyUrl);
					Intent it3 = new Intent(Intent.ACTION_VIEW, uri3);
					startActivity(it3);
				}
				
				break;
			case MSG_ACCEPT_FAIL:
				Toast.makeText(mContext, getString(R.string.pub_apply_failed),
						Toast.LENGTH_SHORT).show();
				break;
			// Replaces the invite row with the greyed ignore button.
			case MSG_REFUSE_OK:
				detailButtonsLayout.setVisibility(View.GONE);
				inviteButtonsLayout.setVisibility(View.GONE);

				inviteGrayLayout.setVisibility(View.VISIBLE);
				inviteGrayButton.setBackgroundResource(R.drawable.icon_invite_ignore_gray_switch);
				break;
			case MSG_REFUSE_FAIL:
				Toast.makeText(mContext, getString(R.string.ignor_apply_failed),
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by loadJobDetail on failure or no network, so the empty detail block stays
			// hidden.
			case MSG_HIDE_MASK:
				jobInfoLayout.setVisibility(View.INVISIBLE);
				break;
			case MSG_LOAD_NETWORK_FAIL:
				Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Marks a nearby job as applied when another instance of this screen reports an apply. The
	 * local jobId here is the broadcast's id and shadows the field, which is why the field is read
	 * through LbsJobInfoActivity.this.
	 */
	private BroadcastReceiver toudiReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String jobId = intent.getStringExtra("jobid");
			if (action.equals(ACTION_TOUDI)&&nearJobs!=null&&nearJobs.size()>0&&!TextUtils.isEmpty(LbsJobInfoActivity.this.jobId)) {
				for (Nearjob job : nearJobs) {
					// The list is redrawn after each matching row.
					if (job.jid.equals(jobId)) {
						job.apply = true;
						 nearJobAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Wires every click and refresh listener. It has to run after initViews, because it
	 * dereferences the bound views. onNewIntent calls it again, which replaces the listeners with
	 * new ones.
	 */
	private void addListenner() {

		// 收起职位亮点
		moreUpArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collapses the highlight labels back to the two-row view and swaps the arrows.
				skillLayout1.setVisibility(View.VISIBLE);				
				skillLayout2.setVisibility(View.GONE);	
				
				moreArrow.setVisibility(View.VISIBLE);
				moreUpArrow.setVisibility(View.GONE);
			}
		});
		
		// Collapses the job intro back to the short view.
		introUpArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intro1Layout.setVisibility(View.VISIBLE);
				intro2Layout.setVisibility(View.GONE);
				
				introMoreArrow.setVisibility(View.VISIBLE);
				introUpArrow.setVisibility(View.GONE);
			}
		});

		// Expands the highlight labels into the full view.
		moreArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skillLayout1.setVisibility(View.GONE);				
				skillLayout2.setVisibility(View.VISIBLE);	
				
				moreUpArrow.setVisibility(View.VISIBLE);
				moreArrow.setVisibility(View.GONE);		
			}
		});
		
		// Expands the requirement labels and logs an analytics event.
		jobTagsMoreArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.LBS_lbsdetail_job_tags_pv));
				requireLayout1.setVisibility(View.GONE);				
				requireLayout2.setVisibility(View.VISIBLE);	
				
				jobTagsMoreArrow.setVisibility(View.GONE);
				skillMoreArrow.setVisibility(View.VISIBLE);	
			}
		});
		
		// Collapses the requirement labels back to the two-row view.
		skillMoreArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requireLayout1.setVisibility(View.VISIBLE);				
				requireLayout2.setVisibility(View.GONE);	
				
				jobTagsMoreArrow.setVisibility(View.VISIBLE);
				skillMoreArrow.setVisibility(View.GONE);
			}
		});
		
		// Expands the job intro into the full text view.
		introMoreArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intro1Layout.setVisibility(View.GONE);
				introMoreArrow.setVisibility(View.GONE);
				introUpArrow.setVisibility(View.VISIBLE);
				
				intro2Layout.setVisibility(View.VISIBLE);
			}
		});

		// 工作地点点击事件
		mapView.setOnClickListener(new View.OnClickListener() {

			// Empty. Taps on the map are handled by the map SDK's click listener set in initViews.
			@Override
			public void onClick(View v) {
			}
		});
		
		suggestListView.setOnItemClickListener(this);

		// 投递或申请
		applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the action, so that if the apply ends in the resume dialog and the user
				// fills the resume, onActivityResult can press this button again. currentJobId is
				// the job the dialog's collect option favorites.
				requestCode = REQUEST_APPLY;
				currentJobId = jobId;
				// With a bean extra, its apply URL or id is used. Online-apply jobs go to the web
				// view instead of calling the apply API.
				if(goudaJob!=null) {
					if (goudaJob.isOnlineApplyJob()) {
						Intent it3 = new Intent(mContext,WebViewActivity.class);
						it3.putExtra("url", goudaJob.getApplyUrl());
						startActivity(it3);
					} else {
						applyPosition(goudaJob.getJid(), false, 1);
					}
				} else {
					EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.LBS_jobdetail_single_apply_uv));
					if (positionDetail.isOnlineApplyJob) {
						Intent it3 = new Intent(mContext,WebViewActivity.class);
						it3.putExtra("url", positionDetail.applyUrl);
						startActivity(it3);
					} else {
						applyPosition(jobId, false, 1);
					}
				}
			}
		});

		collectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves requestCode untouched; adding sets it to 104, so
				// MSG_FAV_SUCCESS updates this page's collect button.
				if (isFavorite) {
					cancelFavorite(jobId);
				} else {
					// 104：点了收藏
					requestCode = 104;
					currentJobId = jobId;
					addFavorite(jobId);
				}
			}
		});

		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so that the exit animation is chosen the same way as
				// for the hardware back key.
				onBackPressed();
			}
		});

		chatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The analytics value differs by whether a bean extra was given. Chat is refused
				// when the HR's uid equals the user's own token.
				HashMap<String, String> map = new HashMap<String, String>();
				 if(goudaJob!=null) {
					 map.put(mContext.getResources().getString(R.string.Card_hr_message), "从勾搭机会switch页面进入到职位详情再点击hr聊天");
				 } else {
					 map.put(mContext.getResources().getString(R.string.Card_hr_message), "从职位列表进入到职位详情再点击hr聊天");
				 }
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Card_hr_message),map);
				Intent intent = new Intent(LbsJobInfoActivity.this,NewPrivateMessageChatUI.class);
				intent.putExtra("uid", positionDetail.hrUid);
				
				if(String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getUserToken())){
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(intent);
				}
			}
		});

		corpLogoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A corpId of 0 means no company page is opened. The bean's value is widened to
				// long to match the type of positionDetail.corpId.
				Intent compIntent = new Intent(LbsJobInfoActivity.this,CompanyIndexUI.class);
				if(goudaJob!=null) {
					if(goudaJob.getCorpId()!= 0) {
						compIntent.putExtra("corpId", Long.parseLong("" + goudaJob.getCorpId()));
						startActivity(compIntent);
					}
				} else {
					if (positionDetail.corpId != 0) {
						compIntent.putExtra("corpId", positionDetail.corpId);
						startActivity(compIntent);
					}
				}
			}
		});
		
		companyDetailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the logo, this opens the company page without checking corpId for 0.
				HashMap<String, String> map = new HashMap<String, String>();
				 if(goudaJob!=null) {
					 map.put(mContext.getResources().getString(R.string.Card_company), "从勾搭机会switch页面进入到职位详情再点击公司信息");
				 } else {
					 map.put(mContext.getResources().getString(R.string.Card_company), "从职位列表进入到职位详情再点击公司信息");
				 }
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Card_company),map);
				Intent compIntent = new Intent(LbsJobInfoActivity.this,CompanyIndexUI.class);
				compIntent.putExtra("corpId", positionDetail.corpId);
				startActivity(compIntent);
			}
		
		});
		
		hrInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the HR's job list with the HR's uid and name.
				Intent intent = new Intent(mContext, HrJobsActivity.class);
				intent.putExtra("uid", positionDetail.hrUid);
				intent.putExtra("name", positionDetail.hrName);
				startActivity(intent);
			}
		});

		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepting an invitation is sent as an invitation apply with flag 1, so its
				// success goes through the same MSG_APPLY_SUCCESS path as a normal apply.
				isApplyInvite = true;
				applyPosition(jobId, true, 1);
			}
		});

		refuseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRefuseReasonDialog();
			}
		});
		
		chatNowLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the overlay, opens chat unless the HR is the user, then returns "COLLECT"
				// to the caller and closes the page. The result is returned even when chat was
				// refused.
				interestedLayout.setVisibility(View.GONE);
				
				HashMap<String, String> map = new HashMap<String, String>();
				 if(goudaJob!=null) {
					 map.put(mContext.getResources().getString(R.string.Card_like_message), "从勾搭机会switch页面进入到职位详情再点击对方也对你感兴趣的立即聊天");
				 } else {
					 map.put(mContext.getResources().getString(R.string.Card_like_message), "从职位列表进入到职位详情再点击对方也对你感兴趣的立即聊天");
				 }
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Card_like_message),map);
				
				Intent intent = new Intent(LbsJobInfoActivity.this,NewPrivateMessageChatUI.class);
				if(String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getUserToken())){
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("uid", positionDetail.hrUid);
					startActivity(intent);
				}
				
				originalIntent.putExtra("operation", "COLLECT");
				setResult(RESULT_OK, originalIntent);
				finish();
			}
		});
		
		// 跑出去勾搭下一个
		goudaNextLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the overlay and returns the same "COLLECT" result without opening chat.
				interestedLayout.setVisibility(View.GONE);
				originalIntent.putExtra("operation", "COLLECT");
				setResult(RESULT_OK, originalIntent);
				finish();
			}
		
		});
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Pulling up at the bottom closes the page with the pull-up animation, since
				// needRefreshOnFinish is set before finish runs. Pulling down does nothing.
				needRefreshOnFinish = true;
				finish();
				refreshLayout.loadmoreFinish(0);
			}

		});
	}

	/**
	 * Binds every view from the layout set in onCreate and sets up the map, the nearby-jobs
	 * adapter and the image options. It must run before addListenner and before any handler
	 * message touches a view.
	 */
	private void initViews() {
		skillLayout=(LinearLayout) findViewById(R.id.jobskill);
		requireLayout2=(LinearLayout) findViewById(R.id.jobrequerListLinearlayout2);
		requireLayout1=(LinearLayout) findViewById(R.id.jobrequerListLinearlayout);
		jobTagsMoreArrow=(ImageView) findViewById(R.id.jd_request_more_arrow1);
		replyText=(TextView) findViewById(R.id.nearAnswer);
		
		replyRateText=(TextView) findViewById(R.id.Resume_processing_rate);
		keywordLabelsBottom = (LabelsView) findViewById(R.id.TransAndLiangDian_labels1);
		jobSkillLabels = (LabelsView) findViewById(R.id.jobrequerListLabelsView);
		// The collapsed requirement view is capped at two rows. The second view shows the full set
		// when expanded.
		jobSkillLabels.setMaxRows(2);
		jobSkillLabelsTwo = (LabelsView) findViewById(R.id.jobrequerListLabelsView2); 
		
		moreUpArrow=(ImageView) findViewById(R.id.icon_jd_more_up1);
		moreArrow=(ImageView) findViewById(R.id.jd_more_arrow1);
		
		skillLayout2=(LinearLayout) findViewById(R.id.LiangDian_LinearLayout2);
		skillLayout1=(LinearLayout) findViewById(R.id.LiangDian_LinearLayout1);
		introUpArrow=(ImageView) findViewById(R.id.icon_jd_more_up);
		skillMoreArrow=(ImageView) findViewById(R.id.jd_request_more_arrow2);
		
		introMoreArrow=(ImageView) findViewById(R.id.jd_more_arrow);
		jobIntroTextTwo=(TextView) findViewById(R.id.tv_positionDetail2);
		
		intro1Layout=(LinearLayout) findViewById(R.id.tv_positionDetail_LinearLayout1);
		intro2Layout=(LinearLayout) findViewById(R.id.tv_positionDetail_LinearLayout2);
		keywordLabels = (LabelsView) findViewById(R.id.TransAndLiangDian_labels);
		// The collapsed keyword view is likewise capped at two rows, which the row check in
		// MSG_SHOW_DETAIL measures.
		keywordLabels.setMaxRows(2);
		nearRemindText=(TextView) findViewById(R.id.nearPostionRemaind);
		jobAddressText=(TextView) findViewById(R.id.jobAddress);
		mapView = (MapView) findViewById(R.id.bmapview);
		
		mapView.setClickable(true);
		
		baiduMap = mapView.getMap();
		
		// 设置地图类型（普通）
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 点击地图
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			// 点击地图的回调接口
			@Override
			public void onMapClick(LatLng latLng) {
				// Reports the tap to the map-click endpoint, suffixed with jobId, then opens the
				// full map screen with the stored coordinates, address and city.
				MapClickCountReaquestBean bean = new MapClickCountReaquestBean();
				
				RequestOptions mOptions = new RequestOptions();
				bean.from = jobId;
				mHttpExecutor.post2(ApiUrls.mapClickUrl+"/"+jobId, bean,BaseResponse.class, this, mOptions);
				
				Intent intent = new Intent(LbsJobInfoActivity.this,JobLocateMapActivity.class);

				intent.putExtra("key_lat",latitudeValue);
				intent.putExtra("key_lon", longitudeValue);
				intent.putExtra("key_addr", jobAddressValue);
				intent.putExtra("key_cityname", cityName);
				startActivity(intent);
			}
			// 点击地图上的文字的回调接口
			@Override
			public void onMapPoiClick(MapPoi mapPoi) {
			}
		});

		mapView.showZoomControls(false);
		
		suggestListView = (ListView) findViewById(R.id.suggest_listview);
		// The adapter shares nearJobs, and this activity receives its favorite toggles
		// (onItemSelected) and apply taps (onItemAction).
		nearJobAdapter=new NearJobAdapter(mContext, nearJobs);
		nearJobAdapter.setItemListener(this);
		suggestListView.setAdapter(nearJobAdapter);
		
		 busText=(TextView) findViewById(R.id.bus);
		 subwayText=(TextView) findViewById(R.id.subway);
		 distanceText=(TextView) findViewById(R.id.distance);
         
		trafficLayout=(LinearLayout) findViewById(R.id.lbsTranslationLinearlayout);
		
		tagTextOne=(TextView) findViewById(R.id.tvGo1);
		tagTextTwo=(TextView) findViewById(R.id.tvGo2);
		tagTextThree=(TextView) findViewById(R.id.tvGo3);
		
		jobInfoLayout = (FrameLayout) findViewById(R.id.layout_gouda_job_info);

		applyButton = (Button) findViewById(R.id.btn_apply);
		collectButton = (Button) findViewById(R.id.btn_collect);
		leftLayout = (LinearLayout) findViewById(R.id.ll_Left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_Right);
		liangdianLayout = (LinearLayout) findViewById(R.id.zhiweiLiangdianLinearLayout);
		corpLogoView = (ImageView) findViewById(R.id.iv_logo);
		jobNameText = (TextView) findViewById(R.id.tv_position);
		companyText = (TextView) findViewById(R.id.tv_company);
		companyVipText = (TextView) findViewById(R.id.tv_company_vip);
		salaryText = (TextView) findViewById(R.id.tv_salary);
		workExpIcon = (ImageView) findViewById(R.id.iv_workExperience);
		workExpText = (TextView) findViewById(R.id.tv_workExperience);
		workplaceText = (TextView) findViewById(R.id.tv_workplace);
		tagListView = (TagListView) findViewById(R.id.tagview);
		tagLine = findViewById(R.id.line_tagList);
		cityPoiText = (TextView) findViewById(R.id.tvJobCityPoi);
		
		jobCityLayout = findViewById(R.id.jobCityLayout);
		
		headCountText = (TextView) findViewById(R.id.tvJobHeadCount);
		positionDetailText = (TextView) findViewById(R.id.tv_positionDetail);
		partTimeText = (TextView) findViewById(R.id.tv_partTime);
		partTimeGrid = (GridView) findViewById(R.id.gv_partTime);
		chatButton = (ImageView) findViewById(R.id.iv_chat);
		companyDetailLayout = (LinearLayout) findViewById(R.id.ll_company_detail);
		
		maskLayout = (FrameLayout) findViewById(R.id.fl_mask);
		operationIcon = (ImageView) findViewById(R.id.iv_operation);
		hrInfoLayout = (LinearLayout) findViewById(R.id.hr_info_layout);
		hrHeadImage = (ImageView) findViewById(R.id.iv_hr_head);
		hrNameText = (TextView) findViewById(R.id.tv_hr_name);
		hrCompanyText = (TextView) findViewById(R.id.tv_hr_company);
		hrCompanyVipText = (TextView) findViewById(R.id.tv_hr_company_vip);
		hrPositionText = (TextView) findViewById(R.id.tv_hr_position);
		corpJobCountLabel = (TextView) findViewById(R.id.tv_label_corp_jobcount);
		corpJobCountText = (TextView) findViewById(R.id.tv_corp_jobcount);
		hiringLayout = (RelativeLayout) findViewById(R.id.zaizhaoJobRelativeLayout);
		hrResumeRateText = (TextView) findViewById(R.id.tv_hr_resumeprocessrate);
		
		
		corpLogoImage = (ImageView) findViewById(R.id.iv_corp_logo);
		corpNameText = (TextView) findViewById(R.id.tv_corp_name);
		corpNameVipText = (TextView) findViewById(R.id.tv_corp_name_vip);
		corpScaleText = (TextView) findViewById(R.id.tv_corp_scale);
		corpQualityText = (TextView) findViewById(R.id.tv_corp_quality);
		corpIndustryText = (TextView) findViewById(R.id.tv_corp_url);
		dianpingProgress = (ProgressBar) findViewById(R.id.corp_dianping_progress);
		
		commentCountView = (TextView) findViewById(R.id.tv_corp_comment_count);

		acceptButton = (Button) findViewById(R.id.btn_invite_accept);
		refuseButton = (Button) findViewById(R.id.btn_invite_refusal);
		inviteGrayButton = (Button) findViewById(R.id.btn_invite_gray);

		detailButtonsLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons);
		inviteButtonsLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons_invite);
		inviteGrayLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons_invite_gray);
		
		imageLoader = ImageLoader.getInstance();

		// Image options for the logos and avatars: a placeholder while loading and on failure,
		// memory and disk caching, and exact scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageOnFail(R.drawable.bg_no_logo)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType( ImageScaleType.EXACTLY)
				.build();

		utilsHelper = AppPreferences.getInstance(mContext.getApplicationContext());
		
		interestedLayout=(LinearLayout) findViewById(R.id.ll_interested_in_each_other);
		interestedLeftAvatar=(CircleImageView)findViewById(R.id.ivInterestedLeft);
		interestedRightAvatar=(CircleImageView)findViewById(R.id.ivInterestedRight);
		
		chatNowLayout=(LinearLayout) findViewById(R.id.ll_chat_now);
		goudaNextLayout=(LinearLayout) findViewById(R.id.ll_gouda_next);
		// refreshLayout provides load-more, and scrollView is returned to the top in onResume.
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		scrollView=(PullableScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public void finish() {
		// The exit animation is overridden right after super.finish, and it depends on whether the
		// page was closed by pull-to-load-more.
		super.finish();
		if(needRefreshOnFinish) {
			overridePendingTransition(0, R.anim.anim_pull_up_to_close);
		} else {
			overridePendingTransition(0, R.anim.activity_slide_down);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the resume screen resumes an action. A favorite that led to that
		// screen (requestCode 104) matches neither branch.
		if (resultCode == RESULT_OK) {
			
			if(requestCode==REQUEST_APPLY){
				// Replays the tap on whichever button row is visible: accept for invitations,
				// apply otherwise.
				if(inviteButtonsLayout.getVisibility() == View.VISIBLE) {
					acceptButton.performClick();
				} else if(detailButtonsLayout.getVisibility() == View.VISIBLE) { 
					applyButton.performClick();
				}
				
			} else if(requestCode==REQUEST_INTEREST){
				// Retries the nearby-job apply for the job saved in currentJobId, with flag 2.
				applyPosition(currentJobId, false, 2);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same animation choice as finish.
		super.onBackPressed();
		if(needRefreshOnFinish) {
			overridePendingTransition(0, R.anim.anim_pull_up_to_close);
		} else {
			overridePendingTransition(0, R.anim.activity_slide_down);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This overload comes from the base activity and also takes the title text.
		setContentView(R.layout.lbs_layout_job_info,"职位详情");
	
		// Read before the detail loads, because MSG_SHOW_DETAIL compares it with hrUid.
		currentUid = CytavoApp.getInstance().getUserToken();
		initViews();
		isCreated = true;
		initAnimation();
		addListenner();
		// Must come before loadJobDetail, because it sets jobId and jobTags; it also sends the
		// nearby-jobs request.
		initIntentData();
		registerToudiReceiver();
		
		// Without a job id no detail request is made.
		if (!StringUtils.isEmpty(jobId)) {
			loadJobDetail(jobId, true);
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared first, so that a later showMapLocation call does not draw on the destroyed map.
		isCreated = false;
		try {
			if(mapView!=null){
				mapView.onDestroy();
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		super.onDestroy();
		// Unregisters toudiReceiver and drops queued what-codes, so that no pending network result
		// updates views after destruction.
		unregisterReceiver(toudiReceiver);
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsGetNearsameJobsResponseBean bean)    	
    { 	
    	// Filters on posterClass, since other screens' nearby-job responses arrive on the same
    	// bus. This response also closes the loading dialog opened by requestNearJobs.
    	if (bean != null) { 
    		if (LbsJobInfoActivity.class == bean.requestParams.posterClass) {
    			closeLoadingDialog();
    			nearJobs.clear();
    			if (bean.data!=null && bean.data.jobList!=null) {
    				nearJobs.addAll(bean.data.jobList);
    			}
    			if (nearJobs==null || nearJobs.size()==0) {
    				nearRemindText.setText("附近没有职位，过几天再来看看呗~ ");
    			} else {
    				nearRemindText.setText("附近其他职位");
    			}
    			nearJobAdapter.notifyDataSetChanged();
    			// The list sits inside a scroll view, so its height is set explicitly to fit every
    			// row.
    			setListHeight(suggestListView);
    		}
    	}
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Opens the nearby job in a new instance of this screen. Flag 3 makes a successful apply
		 // there send the ACTION_TOUDI broadcast back here.
		 Nearjob nearjob=nearJobs.get(position);
		 Intent it = new Intent(mContext, LbsJobInfoActivity.class);
		 it.putExtra(LbsJobInfoActivity.EXTRA_JID,nearjob.jid);
		 it.putExtra("flag", 3);// 附近其他职位调用职位详情时，flag为3
		 it.putExtra("clickIndex", position);
		 it.putExtra("whichActivity", "LbsJobInfoActivity");
		 it.putExtra("cityName", cityName);
		 startActivity(it);
		 overridePendingTransition(R.anim.activity_slide_up, 0);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Re-wires listeners and re-reads the extras, which sends the nearby-jobs request again.
		// The detail is not reloaded here.
		super.onNewIntent(intent);
		addListenner();
		initIntentData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		// 滚动到顶部
		scrollView.smoothScrollTo(0, 0);
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	/**
	 * Requests ignoring the bean's job. goudaJob must be set here, and the BaseResponse subscriber
	 * handles the reply.
	 */
	private void sendIgnoreRequest() {
		IgnoreRequestBean ignoreRequestBean = new IgnoreRequestBean();
		ignoreRequestBean.id = goudaJob.getJid();
		ignoreRequestBean.infoType = goudaJob.getInfoType();
		mHttpExecutor.post2(ApiUrls.interestBaseUrl+ApiUrls.ignoreInviteUrl, ignoreRequestBean, BaseResponse.class, this, null);
	}

	private void initAnimation() {
		// The animation played on operationIcon when a favorite succeeds.
		expandAnimation=AnimationUtils.loadAnimation(mContext, R.anim.slide_up_and_down);
	}

  	private void initIntentData() {
  		// Uses getIntent, so after onNewIntent it reads whichever intent the activity currently
  		// holds.
  		originalIntent = getIntent();
		sourceActivity = originalIntent.getStringExtra("whichActivity");
		
		jobId = originalIntent.getStringExtra(EXTRA_JID);
		currentJobId = jobId;
		sourceFlag = originalIntent.getIntExtra("flag", 0);
		jobTags = originalIntent.getStringExtra("jobTags");
		clickIndex = originalIntent.getIntExtra("clickIndex", 0);
		cityName = originalIntent.getStringExtra("cityName");
		// The "cityName" extra is replaced straight away by the app-wide current city name, and
		// that city is what is passed on to the other screens.
		cityName = CytavoApp.currentCityName;
		
		// Sent right after jobId is read, because the request is keyed on it.
		requestNearJobs();
		
		invitationId = originalIntent.getIntExtra("invitationId", 0);
		invitationExpired = originalIntent.getBooleanExtra("invitation_expired", false);
		invitationStatus = originalIntent.getIntExtra("invitation_status", 0);
		// Defaults to false when the extra is missing, so no slide-count event is posted.
		regetSlideCount = originalIntent.getBooleanExtra("regetSlideCount", false);
		
		goudaJob = (GoudaJobResponseBean)originalIntent.getSerializableExtra("bean");		
	}
  	private void registerToudiReceiver() {
		// Listens for ACTION_TOUDI for the whole life of the activity, until onDestroy unregisters
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TOUDI);
		registerReceiver(toudiReceiver, filter);
	}
  	private void requestNearJobs() {
		// The loading dialog opened here is closed by the LbsGetNearsameJobsResponseBean
		// subscriber when the matching response arrives.
		showLoadingDialog();
		LbsGetNearsameJobsRequestBean bean = new LbsGetNearsameJobsRequestBean();
		bean.jid = jobId;
		
		bean.recommendType = 1;
		RequestOptions mOptions = new RequestOptions();
		mHttpExecutor.post2(ApiUrls.nearJobsUrl, bean,LbsGetNearsameJobsResponseBean.class, this, mOptions);
		
	}
  	/**
  	 * Shows the mutual-interest overlay: the HR's avatar from the bean or the detail on the right,
  	 * and the current user's avatar on the left.
  	 */
  	private void showInterestedAvatars() {		
		ImageLoader imageLoader = ImageLoader.getInstance();
	
		if(goudaJob!=null) {
			imageLoader.displayImage(goudaJob.getHrAvatar(), interestedRightAvatar, displayOptions);
		} else if(positionDetail!=null){
			imageLoader.displayImage(positionDetail.hrAvatar, interestedRightAvatar, displayOptions);
		}
		
		imageLoader.displayImage(UserSession.currentUser.getAvatar(), interestedLeftAvatar, displayOptions);
		interestedLayout.setVisibility(View.VISIBLE);
	}

	private void showRefuseReasonDialog() {
		try{
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			
			// The selected index is mapped to a server reason code: index 0 sends 3, index 1 sends
			// 2 and index 2 sends 4. The invitation's id and type 2 are also sent.
			String[] reasons = {"薪资不满意", "工作地点不符", "职位类别不符"};
			builder.setTitle("拒绝理由");
			builder.setItems(reasons, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int reasonIndex) {
					RefuseBean refuseBean = new RefuseBean();
					refuseBean.reason = 0;
					refuseBean.type = 2;
					refuseBean.invitationId = invitationId;
					switch (reasonIndex) {
					case 0:
						refuseBean.reason = 3;
						break;
					case 1:
						refuseBean.reason = 2;
						break;
					case 2:
						refuseBean.reason = 4;
						break;
					case 3:
						refuseBean.reason = 6;
						break;
					}
					refuseInvite(refuseBean);
					dialog.dismiss();
				}
			});
			builder.create().show();
		}catch(Exception e){
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void showProfileIncompleteDialog() {
		try{
			// Offers a link to the resume page in a web view without a share button, or a cancel
			// that just closes the dialog.
			CustomResDialog dlg = new CustomResDialog(mContext, R.layout.lbsdlg_profile_uncomplete);
			TextView tvPerfect = (TextView) dlg.findViewById(R.id.tv_perfect);
			TextView tvCancel = (TextView) dlg.findViewById(R.id.tv_cancel);

			tvPerfect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url","http://m.jobsite.example/resume/index");
					intent.putExtra("hasShareBtn", false);
					startActivity(intent);
				}
			});

			tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});

			dlg.show();
		}catch(Exception e){
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void cancelFavorite(String jid) {
		CollectionRequest collectionRequest = new CollectionRequest();
		collectionRequest.id = jid;
		// favType 0 is sent for both add and cancel. Code 0 becomes MSG_CANCEL_FAV_OK and any
		// other code MSG_CANCEL_FAV_FAIL; no network and failure both toast.
		collectionRequest.favType = 0;
		NetworkManager.getInstance(LbsJobInfoActivity.this).requestSimple(ApiUrls.interestBaseUrl+ApiUrls.cancelFavUrl, JsonUtil.toJson(collectionRequest), new ResultListener() {
			
			private boolean sent = false;

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
			}

			@Override
			public void onDone() {
			}

			@Override
			public void onResult(String result) {
				BaseResponse response = JsonUtil.parseHttpResponse(result);
				if(response.getCode() == 0) {
					messageHandler.sendEmptyMessage(MSG_CANCEL_FAV_OK);
				} else {
					Message msg = messageHandler.obtainMessage();
					msg.what = MSG_CANCEL_FAV_FAIL;
					messageHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(NetworkException de) {
				messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
			}

			@Override
			public void onSend() {
				
			}});
	}

	private void addFavorite(String jid) {
		CollectionRequest collectionRequest = new CollectionRequest();
		collectionRequest.id = jid;
		// The result is sorted by code: 0 success, 100 the mutual-interest overlay, -100 already
		// favorited, anything else failure. An unparsable response is dropped without a message.
		collectionRequest.favType = 0;
		NetworkManager.getInstance(mContext)
				.requestSimple(ApiUrls.interestBaseUrl+ApiUrls.addFavUrl, JsonUtil.toJson(collectionRequest),
						new ResultListener() {

							@Override
							public void onNoNetwork() {
								messageHandler.obtainMessage(
										MSG_NETWORK_NULL).sendToTarget();
							}

							@Override
							public void onDone() {

							}

							@Override
							public void onResult(String result) {
								LogUtils.d("json", "json=" + result);
								BaseResponse response = JsonUtil
										.parseHttpResponse(result);
								if (response == null)
									return;
								int code = response.getCode();
								if (code == 0) {
									Message msg1 = messageHandler
											.obtainMessage();
									msg1.what = MSG_FAV_SUCCESS;
									messageHandler.sendMessage(msg1);
								} else if (code == 100) {
									Message msg2 = messageHandler
											.obtainMessage();
									msg2.what = MSG_SHOW_INTERESTED;
									messageHandler.sendMessage(msg2);
								} else if (code == MSG_ALREADY_FAV) {
									Message msg3 = messageHandler
											.obtainMessage();
									msg3.what = MSG_ALREADY_FAV;
									messageHandler.sendMessage(msg3);
								} else {
									Message msg4 = messageHandler
											.obtainMessage();
									msg4.what = MSG_COLL_FAILED;
									messageHandler.sendMessage(msg4);
								}
							}

							@Override
							public void onFailure(NetworkException de) {
								messageHandler.obtainMessage(
										MSG_NETWORK_NULL).sendToTarget();
							}

							@Override
							public void onSend() {

							}
						});
	}

	private void showAppliedDialog(String message) {
		try{
			// Nothing is shown once the activity is finishing, so no dialog is attached to a
			// closing window.
			if (isFinishing()) {
				return;
			}
			CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
			dialog.setTitle("提示");
			if(StringUtils.isEmpty(message)) {
				dialog.setMessage("你已经申请过该职位，不能重复申请");
			} else {
				dialog.setMessage(message);
			}
			dialog.setSingleButton("确定", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void checkResumeStatus(boolean showCollect) {
		
		final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(mContext);
		// No dialog appears when the cached user info or its status list is missing, or when
		// hasCompleted is 1.
		SimpleUserInfo info = UserInfoCache.loadUserInfo(mContext);
		if(info==null){
			return;
		}
		List<SimplePartUserInfo> infoStatus = info.resumeStatus;
		if(infoStatus == null){
			return;
		}

		if(info.hasCompleted == 1){
			return;
		}
		
		dialog.setCompleteItems(infoStatus);
	
		dialog.setCompleteListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
				Intent intent = new Intent(mContext, ResumeActivity.class );
				// The request code is the current requestCode field, so onActivityResult knows
				// which action to resume once the resume is filled in.
				startActivityForResult(intent, requestCode);
				dialog.dismiss();
			}
		});
	

		
		// The collect option favorites currentJobId, which is the page's job for the apply paths
		// and the nearby job for REQUEST_INTEREST.
		if(showCollect) {
			dialog.setCollectListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.profile_imperfect_notification_to_can));
					addFavorite(currentJobId);
					dialog.dismiss();
				}
			});
		}
		
		dialog.setCloseListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.profile_imperfect_notification));
	}
	
	private void markInvitationRead(int id) {
		// Marks the invitation as read. The UpdataReadResponseData subscriber then broadcasts the
		// row index to the invitation list.
		ReadRequestData readRequestData = new ReadRequestData();
		readRequestData.type = 2;
		readRequestData.invitationId = id;
		mHttpExecutor.post2(ApiUrls.readBaseUrl+ApiUrls.markReadUrl, readRequestData, UpdataReadResponseData.class, this, null);
	}
	
	/**
	 * Gives the list a fixed height of 170dp per row plus the dividers between rows. For example,
	 * 3 rows of 340 px with a 2 px divider give 1020 + 4 = 1024 px.
	 */
	public void setListHeight(ListView lv) {
        ListAdapter la = lv.getAdapter();
        int h=0;
        if (la == null) return;
        for (int i = 0; i < la.getCount(); i++) {
           h+=DensityUtil.dip2px(mContext, 170);
        }
        ViewGroup.LayoutParams p = lv.getLayoutParams();
        p.height = h + (lv.getDividerHeight() * (la.getCount() - 1));
        lv.setLayoutParams(p);
	}
	
	/**
	 * A separate response type, so that its own subscriber receives the read-mark reply and not
	 * the general BaseResponse one.
	 */
	class UpdataReadResponseData extends BaseResponse
	{
		boolean result;
	}

	/**
	 * Request body for refusing an invitation, serialized to JSON. The dialog overwrites the
	 * default reason.
	 */
	class RefuseBean extends CommonParams{
		int invitationId;
		int type = 2;
		int reason = 3;
	}
	
	/**
	 * Request body for acceptInvite: the invitation id and type 2.
	 */
	class AcceptBean extends CommonParams{
		int invitationId;
		int type = 2;
	}
	
	/**
	 * Request body for markInvitationRead.
	 */
	class ReadRequestData extends CommonParams {
		int invitationId;
		int type;
	}
	
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
    	// Returns early at the first missing piece: the response, its config, the URL, or a
    	// posterClass other than this activity.
    	if (response == null) {
			return;
		}
    	RequestConfig config = response.requestParams;
		if (config == null) {
			return;
		}
		String url = config.url;
		if (url == null) {
			return;
		}
		Class<?> cla = config.posterClass;
		if (LbsJobInfoActivity.class != cla) {
			return;
		}
		// Only a successful ignore reply acts: a toast, an "IGNORE" result for the caller, and
		// then the page closes.
		if (url.equals(ApiUrls.interestBaseUrl+ApiUrls.ignoreInviteUrl) && (response.code == 0)) {
			Toast.makeText(mContext, "忽略成功", Toast.LENGTH_SHORT).show();
			originalIntent.putExtra("operation", "IGNORE");
			setResult(RESULT_OK, originalIntent);
			finish();
		}
    }
    
	// 通用投递请求入口
	private void applyPosition(final String jid, final boolean invite,
			final int flag) {
		// Set before sending, because the handler reads it when the result arrives to decide which
		// job was applied to.
		this.applyType = flag;
		ApplyPositionRequestBean request = new ApplyPositionRequestBean();
		request.jid = jid;
		// True for invitation accepts and for the retry after mobile verification.
		request.isInvitation = invite;
		
		NetworkManager
				.getInstance(mContext)
				.requestSimple(ApiUrls.applyBaseUrl+ApiUrls.applyPositionUrl,
						JsonUtil.toJson(request), new ResultListener() {

							@Override
							public void onNoNetwork() {
								messageHandler.obtainMessage(
										MSG_NETWORK_NULL).sendToTarget();
							}

							@Override
							public void onDone() {

							}

							@Override
							public void onResult(String result) {

								LogUtils.d("json", "json=" + result);
								ApplyPositionResponseBean applyResponse = JsonUtil
										.parseApplyPosition(result);
								// An unparsable reply is dropped without feedback.
								if (applyResponse == null) {
									return;
								}
								// Nonzero codes go to MSG_APPLY_RESULT with the code in arg1. Only
								// codes 1 and 100 carry an obj: the server message and the apply
								// URL.
								if (applyResponse.code != 0) {
									Message msg2 = new Message();
									msg2.what = MSG_APPLY_RESULT;

									msg2.arg1 = applyResponse.code;

									if (applyResponse.code == 1) {
										msg2.obj = applyResponse.msg;
									} else if (applyResponse.code == 100) {
										msg2.obj = applyResponse.applyUrl;
									}
								
									messageHandler.sendMessage(msg2);
								} else {
									// On success an analytics event is logged, then
									// MSG_APPLY_SUCCESS is sent with popApply in arg1.
									HashMap<String, String> map = new HashMap<String, String>();
									if(goudaJob!=null) {
										map.put(mContext.getResources().getString(R.string.Card_cv), "从勾搭机会switch页面进入到职位详情再点击投递");
									} else {
										map.put(mContext.getResources().getString(R.string.Card_cv), "从职位列表进入到职位详情再点击投递");
									}
									EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Card_cv),map);
									Message msg = new Message();
									msg.what = MSG_APPLY_SUCCESS;
									msg.arg1 = applyResponse.popApply;
									messageHandler.sendMessage(msg);
								}
							}

							@Override
							public void onFailure(NetworkException de) {
								messageHandler.obtainMessage(
										MSG_NETWORK_NULL).sendToTarget();
							}

							@Override
							public void onSend() {

							}
						});
	}
   
    //仅限收藏、取消收藏结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsAddFavResponseBean bean)
    { 	
        // Handles favorite toggles of nearby jobs sent by sendFavRequest. Code 0 flips the row at
        // selectedPosition according to the request URL, for example favCntNum 5 becomes 6 on add.
        // Codes 1, 100 and -100 show toasts.
        if (bean != null) { 
            if (LbsJobInfoActivity.class == bean.requestParams.posterClass) {
                closeLoadingDialog();
                if(bean.code==0){
                	if (selectedPosition>=0){
                		if (bean.requestParams.url.equals(ApiUrls.interestBaseUrl+ApiUrls.cancelFavUrl)) {
                            nearJobs.get(selectedPosition).fav=false;
                            nearJobs.get(selectedPosition).favCntNum--;
                        }else if (bean.requestParams.url.equals(ApiUrls.interestBaseUrl+ApiUrls.addFavUrl)) {
                            nearJobs.get(selectedPosition).fav=true;
                            nearJobs.get(selectedPosition).favCntNum++;
                        }
                	}

                    nearJobAdapter.notifyDataSetChanged();
                }
                if(bean.code==1){
                	Toast.makeText(mContext, "收藏失败",Toast.LENGTH_SHORT).show(); // 仅限收藏
                }
                if(bean.code==100){
                	Toast.makeText(mContext, "收藏成功，且职位的发布者对我感兴趣",Toast.LENGTH_SHORT).show(); // 仅限收藏
                }
                if(bean.code==-100){
                	Toast.makeText(mContext, "该职位已经收藏",Toast.LENGTH_SHORT).show(); // 仅限收藏

                }               
            }
        }
    }

    private void showMobileVerifyDialog(MobileUnVerifyDialog.OnVerifyListener listener) {
		
		try{
			if (isFinishing()) {
				return;
			}
			// Opens the dialog in mobile-verification mode, with the caller's listener deciding
			// what happens after verification.
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
			dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
			dialog.setListener(listener);
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(int position) {		
		// Stored so that the response handler can find the row again. The current fav flag decides
		// whether an add or a cancel request is sent.
		selectedPosition = position;
		if (nearJobs.get(position).fav) {
            sendFavRequest(position,ApiUrls.interestBaseUrl+ApiUrls.cancelFavUrl);
        } else {
        	EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.LBS_jobdetail_single_fav_pv));
            sendFavRequest(position,ApiUrls.interestBaseUrl+ApiUrls.addFavUrl);
        }
	}

	@Override
	public void onItemAction(int position, int action) {
		// Saves the row and its id and sets REQUEST_INTEREST, so a resume-dialog detour can retry
		// this nearby apply through onActivityResult.
		selectedNearJob=nearJobs.get(position);
		currentJobId = selectedNearJob.jid;
		requestCode = REQUEST_INTEREST;
		applyPosition(nearJobs.get(position).jid, false, 2);		
	}
	
	private void sendFavRequest(int position,String url) {
		LbsAddFavReaquestBean request = new LbsAddFavReaquestBean();
		
        // Sends a single, non-batch request with favType 0 to the add or cancel URL chosen by the
        // caller.
        request.id = nearJobs.get(position).jid;
        request.isBatch = 0;
        request.favType = 0;
        
        RequestOptions mOptions = new RequestOptions();
        mHttpExecutor.post2(url, request,LbsAddFavResponseBean.class, this, mOptions);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataReadResponseData response) {
        // Filters by posterClass, then broadcasts the stored clickIndex to the invitation list
        // when the read-mark call returns.
        RequestConfig config = response.requestParams;
        Class<?> cla = config.posterClass;
        if (LbsJobInfoActivity.class != cla) {
            return;
        }
        if (config.url.equals(ApiUrls.readBaseUrl+ApiUrls.markReadUrl)) {
            Intent intent = new Intent();
            intent.setAction(InviteActivity.jobReadAction);
            intent.putExtra("clickIndex", clickIndex);
            sendBroadcast(intent);
        }
    }

	private void loadJobDetail(final String jid, final boolean showLoading) {
		LbsJobInfoRequestBean bean = new LbsJobInfoRequestBean();
		bean.jid = jid;
		// Forwards the jobTags extra as it was received.
		bean.jobTags = this.jobTags;
		NetworkManager.getInstance(LbsJobInfoActivity.this).requestSimple(ApiUrls.jobDetailUrl, JsonUtil.toJson(bean), new ResultListener() {
			private boolean sent = false;
			
			private void hideMask() {
				messageHandler.sendEmptyMessage(MSG_HIDE_MASK);
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(
						MSG_NETWORK_NULL).sendToTarget();
				hideMask();
			}

			@Override
			public void onDone() {
				// Sends MSG_SHOW_DIALOG from onDone, and only when showLoading is true.
				if(showLoading)
					messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}

			@Override
			public void onResult(String result) {
				// The field is assigned here, before any message is sent. The handler reads it
				// when it processes MSG_SHOW_DETAIL.
				positionDetail = JsonUtil.parseLbsPositionDetail(mContext, result.trim());
				if (positionDetail != null) {
					// A parsed detail is drawn only when the page has a jobId; otherwise the load
					// counts as failed.
					if (jobId != null) {
						messageHandler.sendEmptyMessage(MSG_SHOW_DETAIL);
					} else {
						messageHandler.sendEmptyMessage(MSG_LOAD_NO_JID);
					}
				} else {
					Message msg = messageHandler.obtainMessage();
					msg.what = MSG_LOAD_EMPTY;	
					messageHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(NetworkException de) {
				// A failed or offline load toasts and keeps the detail block hidden through
				// MSG_HIDE_MASK.
				messageHandler.obtainMessage(MSG_LOAD_NETWORK_FAIL).sendToTarget();
				hideMask();
			}

			@Override
			public void onSend() {
				
			}
		});
	}

	private void acceptInvite(AcceptBean acceptBean) {
		// The loading dialog opens on send and closes on done. Success needs a "result" field
		// equal to the string "true". A reply without that field throws JSONException, which is
		// logged and sends no message.
		NetworkManager.getInstance(mContext).requestSimple(ApiUrls.inviteBaseUrl+ApiUrls.acceptInviteUrl, JsonUtil.toJson(acceptBean), new ResultListener() {

			@Override
			public void onSend() {
				messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}

			@Override
			public void onFailure(NetworkException de) {
				onRequestDone();
			}

			@Override
			public void onResult(String result) {
				LogUtils.d("json", result);
				try{
					JSONObject obj = new JSONObject(result);
					String resultStr = obj.getString("result");
					if(!StringUtils.isEmpty(resultStr) && resultStr.equals("true")) {
						messageHandler.sendEmptyMessage(MSG_ACCEPT_OK);
					} else {
						messageHandler.sendEmptyMessage(MSG_ACCEPT_FAIL);
					}
				}catch(JSONException je) {
					CrashHandler.saveCrashLog(je);
				}
			}

			@Override
			public void onDone() {
				messageHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
			}

			@Override
			public void onNoNetwork() {
				onRequestDone();
			}
			
			private void onRequestDone() {
				
			}});
	} 
	
	private void refuseInvite(RefuseBean refuseBean) {
		// Mirrors acceptInvite, reporting MSG_REFUSE_OK or MSG_REFUSE_FAIL instead.
		NetworkManager.getInstance(mContext).requestSimple(ApiUrls.inviteBaseUrl+ApiUrls.refuseInviteUrl, 
				JsonUtil.toJson(refuseBean), new ResultListener() {

			@Override
			public void onSend() {
				messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}

			@Override
			public void onFailure(NetworkException de) {
				onRequestDone();
			}

			@Override
			public void onResult(String result) {
				LogUtils.d("json", result);
				try{
					JSONObject obj = new JSONObject(result);
					String resultStr = obj.getString("result");
					if(!StringUtils.isEmpty(resultStr) && resultStr.equals("true")) {
						messageHandler.sendEmptyMessage(MSG_REFUSE_OK);
					} else {
						messageHandler.sendEmptyMessage(MSG_REFUSE_FAIL);
					}
				}catch(JSONException je) {
					CrashHandler.saveCrashLog(je);
				}
			}

			@Override
			public void onDone() {
				messageHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
			}

			@Override
			public void onNoNetwork() {
				onRequestDone();
			}
			
			private void onRequestDone() {
				
			}});
	} 
	
	private void showMapLocation(double latitude,double longitude) {

		// The coordinates are stored before the isCreated check, so a map tap still opens the full
		// map at this point.
		latitudeValue = latitude;
		longitudeValue = longitude;
		
		// 在百度地图显示添加覆盖物，位置点
	        if (isCreated && baiduMap!=null) {
	            // 构建Marker图标
	            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin);
	            LatLngBounds.Builder builder = new LatLngBounds.Builder();
	            
	            LatLng ll = new LatLng(latitude, longitude);
				MarkerOptions option = new MarkerOptions().icon(descriptor).position(ll);
				// Adds a pin marker and animates the map to center on it. Markers from earlier
				// calls are not removed.
				baiduMap.addOverlay(option);
				builder.include(ll);
	            // 根据设置的坐标更新地图
	            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	            baiduMap.animateMapStatus(u);
	        }
	}

	
}
