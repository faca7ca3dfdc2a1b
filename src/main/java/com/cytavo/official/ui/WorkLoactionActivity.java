/*
 * Shows where a job is located on Baidu maps, lists nearby recommended jobs, lets the user apply
 * to the selected ones in one request, and can open driving directions. onCreate reads the job id,
 * coordinates, address and city from the Intent, then sets up a small map in the list header and a
 * full-size map, and places one marker on each. It then posts the nearby-job request. A successful
 * response refills jobList and pre-selects every job, and adapter callbacks then add or remove ids
 * in selectedJobIds. The deliver button joins those ids with commas and posts them, and the reply
 * arrives as an EventBus event that picks the next screen or dialog.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.RecommendJobAdapter;
import com.cytavo.official.bean.DeliverRefreshListEevent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultApplayResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.MyListView;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog2;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作地点
 * 
 */
public class WorkLoactionActivity extends BaseCustomTitleActivity implements
		RecommendJobAdapter.OnSelectListener {

	/** 控件初始化 */
	private MyListView nearJobList;
	/**
	 * The large map is visible only when the nearby-job list is empty; otherwise the map inside
	 * the list header is shown instead.
	 */
	private TextureMapView largeMapView;
	private BaiduMap largeBaiduMap;
	private TextureMapView headerMapView;
	private BaiduMap headerBaiduMap;
	private View mapHeaderView;
	private LinearLayout deliverButton;

	/** 职位列表的适配器 */
	private RecommendJobAdapter jobAdapter;
	/**
	 * The same list object is handed to the adapter and is only cleared and refilled in place,
	 * never replaced, so notifyDataSetChanged sees the new rows.
	 */
	private List<JobDetailRecomListResponseBean.Job> jobList = new ArrayList<JobDetailRecomListResponseBean.Job>();
	private ReconmandJobRequestBean requestBean;
	/**
	 * Sent unchanged as the type field of every nearby-job request.
	 */
	private int requestType = 3;
	private String jobId = "";

	/** 保存选中职位的id */
	private List<String> selectedJobIds = new ArrayList<String>();
	/** 拼接职位id */
	private StringBuffer selectedJobIdBuffer = new StringBuffer();

	private String cityName;
	private String jobAddress;
	private double longitude;
	private double latitude;

	AppPreferences appHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_location_activity, "工作地点");
		// 获取传进来参数
		jobId = getIntent().getStringExtra("jobId");
		// Missing extras default to 0, so the marker would be placed at latitude 0, longitude 0.
		longitude = getIntent().getDoubleExtra("lng", 0);
		latitude = getIntent().getDoubleExtra("lat", 0);
		jobAddress = getIntent().getStringExtra("jobAddr");
		cityName = getIntent().getStringExtra("cityName");

		// initViews must run before bindListeners, which attaches listeners to the views and maps
		// it looks up; the request can start in between because its reply arrives asynchronously
		// and only touches views created here.
		initViews();
		loadNearbyJobs();
		bindListeners();
	}

	private void initViews() {
		appHelper = AppPreferences.getInstance(mContext.getApplicationContext());
		deliverButton = (LinearLayout) findViewById(R.id.btnDeliver);
		deliverButton.setVisibility(View.VISIBLE);

		nearJobList = (MyListView) findViewById(R.id.nearJob);
		largeMapView = (TextureMapView) findViewById(R.id.largeMap);

		// 添加列表头View
		mapHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.baidu_map_header, null);
		headerMapView = (TextureMapView) mapHeaderView
				.findViewById(R.id.bmapview);
		// The header takes list position 0, so every job row is shifted down by one, which
		// onItemClick undoes.
		nearJobList.addHeaderView(mapHeaderView);

		// 列表上的地图初始化
		headerMapView.setClickable(true);
		headerBaiduMap = headerMapView.getMap();
		headerBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 改变地图zoom level，切换到合适的地图级别
		headerBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		headerMapView.showZoomControls(false);

		// 列表为空时显示的大地图初始化
		largeMapView.setClickable(true);
		largeBaiduMap = largeMapView.getMap();
		largeBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 改变地图zoom level，切换到合适的地图级别
		largeBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		largeMapView.showZoomControls(false);

		jobAdapter = new RecommendJobAdapter(mContext, jobList);
		jobAdapter.enableDistance(1);
		nearJobList.setAdapter(jobAdapter);
		nearJobList.touchView(headerMapView);
		jobAdapter.setOnSelectListener(this);
		jobAdapter.notifyDataSetChanged();

		// 添加marker到两个地图
		addMarker(latitude, longitude, headerBaiduMap);
		addMarker(latitude, longitude, largeBaiduMap);
	}

	private void loadNearbyJobs() {
		// 加载数据
		requestBean = new ReconmandJobRequestBean();
		requestBean.jid = jobId;
		requestBean.type = requestType;
		// requestBean is kept in a field so a DeliverRefreshListEevent can resend the identical
		// request later.
		requestNearbyJobs(requestBean);
	}

	private void requestNearbyJobs(ReconmandJobRequestBean jobRequestBean) {
		// Each of the three callbacks below closes this dialog, so it never stays open after a
		// reply, a failure or a missing network.
		showLoadingDialog();
		RequestManager
				.getInstance()
				.post(ApiUrls.RECOMMEND_JOB_LIST,
						jobRequestBean,
						JobDetailRecomListResponseBean.class,
						null,
										mContext,
										new ResponseHandler() {

											@Override
											public void onSuccess(Object response) {
												handleJobListResponse((JobDetailRecomListResponseBean) response);
											}

											public void handleJobListResponse(
													final JobDetailRecomListResponseBean responseBean) {
												closeLoadingDialog();
												// Both lists are cleared before the data check, so
												// an empty or null response leaves no rows and no
												// selected ids. onNoNet and onFailed do not clear
												// them, so the previous list stays on screen.
												jobList.clear();
												selectedJobIds.clear();
												if (responseBean.data != null
														&& responseBean.data.jobList != null
														&& responseBean.data.jobList
																.size() > 0) {
													jobList.addAll(responseBean.data.jobList);
													mapHeaderView
															.setVisibility(View.VISIBLE);
													nearJobList
															.setVisibility(View.VISIBLE);
													largeMapView
															.setVisibility(View.GONE);

													// Every returned job starts selected. For example,
													// jobs with jids a, b and c give selectedJobIds [a,
													// b, c], so pressing deliver without touching the
													// list applies to all three.
													for (int i = 0; i < responseBean.data.jobList
															.size(); i++) {
														responseBean.data.jobList
																.get(i).isSelect = 1;
														selectedJobIds
																.add(responseBean.data.jobList
																		.get(i).jid);
													}
												} else {
													// With no jobs, the list and its header map are
													// hidden and the large map takes their place.
													mapHeaderView
															.setVisibility(View.GONE);
													nearJobList
															.setVisibility(View.GONE);
													largeMapView
															.setVisibility(View.VISIBLE);
												}
												jobAdapter.notifyDataSetChanged();

											}

											@Override
											public void onNoNet() {
												closeLoadingDialog();
											}

											@Override
											public void onFailed(String message) {
												closeLoadingDialog();
											}
										});

	}

	/**
	 * 拼接已选择职位id
	 */
	private void joinSelectedJobIds() {
		// Empties the buffer first so repeated clicks do not append to the previous string. For
		// example, [a, b, c] gives "a,b,c", one id gives just that id, and an empty list gives "".
		selectedJobIdBuffer.delete(0, selectedJobIdBuffer.length());
		for (int i = 0; i < selectedJobIds.size(); i++) {
			// Only the last id is written without a trailing comma.
			if (i == selectedJobIds.size() - 1) {
				selectedJobIdBuffer.append(selectedJobIds.get(i));
			} else {
				selectedJobIdBuffer.append(selectedJobIds.get(i));
				selectedJobIdBuffer.append(",");
			}
		}
	}

	/**
	 * 添加标记
	 */
	private void addMarker(double lats, double longs, BaiduMap baiduMap) {
		// A null map is skipped silently. Each call adds a new overlay, and initViews calls this
		// once per map.
		if (null != baiduMap) {
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.gowhere);

			// 声明LatLngBounds.Builder对象，用于设置地图应该显示的区域范围
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			// 定义Maker坐标点
			LatLng point = new LatLng(lats, longs);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().icon(bitmap).position(
					point);
			// 在地图上添加Marker，并显示
			baiduMap.addOverlay(option);

			// 将Marker的位置坐标添加进区域范围
			builder.include(point);

			// 以将Marker显示在地图正中央的效果移动地图
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);// 移动到该地点
			// Animates the camera so the marker is centred, keeping the zoom level of 15 set in
			// initViews.
			if (msu != null) {
				baiduMap.animateMapStatus(msu);// 动画移动到该地点
			}

		}
	}

	@Override
	protected void onResume() {

		// Forwards the activity's resume to both map views; the matching onDestroy calls are made
		// in onDestroy below.
		if (headerMapView != null) {
			headerMapView.onResume();
		}
		if (largeMapView != null) {
			largeMapView.onResume();
		}
		super.onResume();
	}

	private void bindListeners() {
		// 点击item时触发
		nearJobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the map header and is ignored. Position p maps to jobList index
				// p-1, so position 1 opens jobList[0].
				if (position >= 1) {
					JobDetailRecomListResponseBean.Job job = jobList.get(position - 1);
					if (null != job) {
						// Opens the job detail screen for the tapped job, passing its jid.
						Intent intent = new Intent(mContext,GoudaJobInfoUI.class);
						intent.putExtra("jid", job.jid);
						startActivity(intent);
					}
				}
			}
		});

		// 点击marker时触发
		largeBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				openMapRoute();
				return false;
			}
		});

		// 点击marker时触发
		headerBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				openMapRoute();
				return false;
			}
		});

		deliverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run before deliverSelectedJobs, which reads the joined string from
				// selectedJobIdBuffer.
				joinSelectedJobIds();
				deliverSelectedJobs();
			}
		});

	}

	private void deliverSelectedJobs() {
		LbsSendJobRequestBean lbsSendjobRequestBean = new LbsSendJobRequestBean();
		lbsSendjobRequestBean.jid = selectedJobIdBuffer.toString();

		// An empty string means nothing is selected (no jobs were returned, or all were
		// deselected), and the user gets a toast instead of a request.
		if (!TextUtils.isEmpty(lbsSendjobRequestBean.jid)) {
			if (lbsSendjobRequestBean.jid.contains(",")) {
				lbsSendjobRequestBean.isBatch = 1;
			} else {
				lbsSendjobRequestBean.isBatch = 1;
			}
			showLoadingDialog();
			lbsSendjobRequestBean.isInvitation = false;
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.toastOnError = false;
			// The reply is handled in onEventMainThread(MultApplayResponseBean), which acts only
			// when response.requestParams.posterClass equals this activity's class.
			mHttpExecutor.post2(ApiUrls.HOST + ApiUrls.LBS_SEND_JOB, lbsSendjobRequestBean,
					MultApplayResponseBean.class, this, requestOptions);
		} else {
			ToastFactory.showToast(mContext, "你还没有要投递的职位");
		}

	}

	/**
	 * 到达目的地
	 */
	public void openMapRoute() {
		StringBuilder url = null;
		// The origin comes from CytavoApp's static latitude, longitude and address; the
		// destination comes from the Intent extras read in onCreate. The same city name is used
		// for both regions.
		String orig = "origin=latlng:" + CytavoApp.latitude + "," + CytavoApp.longitude
				+ "|name:" + CytavoApp.address;
		String dest = "destination=latlng:" + latitude + "," + longitude
				+ "|name:" + jobAddress;// 终点坐标
		url = new StringBuilder("intent://map/direction")
				.append("?")
				.append(orig)
				.append("&")
				.append(dest)
				.append("&")
				.append("mode=driving")
				.append("&")
				.append("origin_region=" + cityName)
				.append("&")
				.append("destination_region=" + cityName)
				.append("&")
				.append(
						"src=com.cytavo.official|招聘助手#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
		Intent intent = null;

		try {
			// If parsing throws, intent stays null and the web fallback below is used instead.
			intent = Intent.getIntent(url.toString());
		} catch (URISyntaxException e) {
		}
		// The app is launched only when its package directory exists and the intent URI parsed.
		if (isAppInstalled("com.baidu.BaiduMap") && intent != null) {
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			/**
			 * 未安装百度地图，使用网页导航
			 */
			StringBuilder webUrl = new StringBuilder();
			// Uses the same origin, destination, mode and region parameters as the app URI, and
			// adds output=html so the directions open as a web page.
			webUrl.append("http://api.map.baidu.com/direction?").append(orig)
					.append("&").append(dest).append("&").append("mode=driving")
					.append("&").append("origin_region=" + cityName)
					.append("&").append("destination_region=" + cityName)
					.append("&")
					.append("output=html&src=src=com.cytavo.official|招聘助手");
			Uri uri = Uri.parse(webUrl.toString());
			// An ACTION_VIEW intent on an http URI is handled by whichever browser the device
			// resolves.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(it); // 注意这里可能会出异常
			} catch (Exception e) {
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final MultApplayResponseBean response) {
		// Replies posted by other screens are ignored. This check reads response.requestParams, so
		// that field must be non-null whenever response is.
		if (response != null && getClass() == response.requestParams.posterClass) {
			if (response.code == 0) {
				// On code 0 the loading dialog stays open for 2000 ms, then the toasts show and
				// DeliverSuccessActivity starts with the success count, this jobId, popApply and
				// flag 0.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						closeLoadingDialog();
						ToastFactory.showToast(mContext, response.msg);
						Toast.makeText(mContext, "成功投递", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,
								DeliverSuccessActivity.class);
						intent.putExtra("count", response.successCount);
						intent.putExtra("jobId", jobId);
						intent.putExtra("popApply", response.popApply);
						intent.putExtra("flag", 0);
						startActivity(intent);
					}
				}, 2000);
			} else if (response.code == -200) {
				closeLoadingDialog();
				ToastFactory.showToast(mContext, response.msg);
				// 需要弹出完善资料的框
				showProfileIncompleteDialog(false);
			} else if (response.code == -100) {
				closeLoadingDialog();
				ToastFactory.showToast(mContext, response.msg);
				showProfileIncompleteDialog(false);
			} else {
				// Any other code only shows the server message.
				closeLoadingDialog();
				ToastFactory.showToast(mContext, response.msg);
			}
		}
	}

	/**
	 * 弹窗。
	 */
	private void showProfileIncompleteDialog(boolean isBatch) {
		final ProfessionalProfileCompleteDialog2 dialog = new ProfessionalProfileCompleteDialog2(
				mContext);
		// The dialog appears only when cached user info exists, has a resumeStatus, and
		// hasCompleted is not 1. Otherwise nothing is shown beyond the toast already displayed.
		SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(mContext);
		if (userInfo != null && userInfo.resumeStatus != null
				&& userInfo.hasCompleted != 1) {
			dialog.setCompleteItems(userInfo.resumeStatus);
			dialog.setCompleteListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent
							.onEvent(
									mContext,
									mContext.getResources()
											.getString(
													R.string.profile_imperfect_notification_to_com));
					Intent intent = new Intent(mContext, ResumeActivity.class);
					// Opens the resume screen with request code 102 and dismisses the dialog.
					startActivityForResult(intent, 102);
					dialog.dismiss();
				}
			});
			dialog.setCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			MobclickAgent
					.onEvent(
							mContext,
							mContext.getResources().getString(
									R.string.profile_imperfect_notification));
		}
	}

	/**
	 * 推荐职位请求Bean
	 * 
	 * 
	 */
	public class ReconmandJobRequestBean extends CommonParams {
		/**
		 * Filled from the jobId extra, so it is null when that extra is absent.
		 */
		public String jid; // 职位id
		/**
		 * Always set from requestType in loadNearbyJobs.
		 */
		public int type;
	}

	/**
	 * 切换职位选中状态
	 */
	@Override
	public void onItemSelected(int position) {
		// The index is used directly on jobList, with no header offset, unlike onItemClick. Any
		// position at or past the end of jobList is ignored.
		if (position < jobList.size()) {
			JobDetailRecomListResponseBean.Job job = jobList.get(position);
			// Toggles the job's state: 0 becomes 1 and adds its jid, and any other value becomes 0
			// and removes one matching jid from selectedJobIds.
			if (job.isSelect == 0) {
				job.isSelect = 1;
				selectedJobIds.add(job.jid);
			} else {
				job.isSelect = 0;
				selectedJobIds.remove(job.jid);

			}
			jobAdapter.notifyDataSetChanged();
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeliverRefreshListEevent event) {
		// requestBean is set in onCreate, so the refresh resends the same job id and type.
		if (requestBean != null) {
			requestNearbyJobs(requestBean);
		}
	}

	@Override
	protected void onDestroy() {
		// Each map view is destroyed separately, and exceptions are only printed, so a failure in
		// one still lets the other and super.onDestroy run.
		if (headerMapView != null) {
			try {
				headerMapView.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (largeMapView != null) {
			try {
				largeMapView.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Drops the pending 2000 ms success Runnable so it cannot start DeliverSuccessActivity
		// after this activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 是否安装某应用
	 * 
	 * @param packageName
	 *            应用的包名
	 * @return 是否安装
	 */
	private boolean isAppInstalled(String packageName) {
		// Reports whether a directory named after the package exists under /data/data.
		return new File("/data/data/" + packageName).exists();
	}

}
