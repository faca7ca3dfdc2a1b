/*
 * Shows one job's work location on a Baidu map and lists recommended nearby jobs that the user can
 * apply to as one batch. onCreate reads the job id, coordinates, address and city from the
 * launching intent. It then builds a header map and a full-size map, each with a centered marker,
 * and posts a recommendation request whose result fills the shared jobs list and preselects every
 * returned job into selectedJobIds. The deliver button joins those ids into selectedJobIdBuffer
 * and posts a multi-apply request. Its reply arrives later as a MultiApplyResponseBean event and
 * leads to a success screen, a profile dialog or a verification dialog, while tapping either
 * marker starts driving directions.
 */
package com.cytavo.official.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.RecommendJobAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.DeliverRefreshListEevent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.MyListView;
import com.cytavo.official.widget.ToastFactory;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkLocationActivity extends BaseCustomTitleActivity implements
		RecommendJobAdapter.OnSelectListener
{
	private MyListView jobListView;
	private LinearLayout deliverButton;
	/**
	 * Backs the adapter. The list view has the map header at position 0, so click positions are
	 * one higher than indexes into this list.
	 */
	private List<JobDetailRecomListResponseBean.Job> jobs = new ArrayList<JobDetailRecomListResponseBean.Job>();
	private RecommendJobAdapter jobAdapter;
	private View headerView;

	/**
	 * jids of the checked jobs. loadRecommendJobs and onItemSelected keep it in step with each
	 * job's isSelect flag.
	 */
	private List<String> selectedJobIds = new ArrayList<String>();
	/**
	 * Comma-joined form of selectedJobIds that deliverSelectedJobs reads. It is rebuilt only by
	 * joinSelectedJobIds, so a resend after phone verification reuses the last joined value.
	 */
	private StringBuffer selectedJobIdBuffer = new StringBuffer();
	private String jobId = "";

	private BaiduMap headerMap;
	private BaiduMap largeMap;
	private String jobAddr;
	private double lng, lat;
	private TextureMapView headerMapView;
	private TextureMapView largeMapView;
	private RecommendJobRequestBean requestBean;
	private int requestType = 3;
	private String cityName;
	AppPreferences dataHelper;

	private void initData()
	{
		// Kept as a field so the DeliverRefreshListEevent handler can repeat the same request
		// later.
		requestBean = new RecommendJobRequestBean();
		requestBean.jid = jobId;
		requestBean.type = requestType;
		loadRecommendJobs(requestBean);
	}

	/**
	 * Must run before bindListeners, because the list, both maps and the deliver button that the
	 * listeners attach to are created here.
	 */
	private void initViews()
	{
		dataHelper = AppPreferences.getInstance(mContext.getApplicationContext());
		deliverButton = (LinearLayout) findViewById(R.id.btnDeliver);
		deliverButton.setVisibility(View.VISIBLE);
		jobListView = (MyListView) findViewById(R.id.nearJob);

		largeMapView = (TextureMapView) findViewById(R.id.largeMap);

		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.baidu_map_header, null);
		headerMapView = (TextureMapView) headerView.findViewById(R.id.bmapview);
		// The header is added before setAdapter, which older Android ListView versions require for
		// headers to show.
		jobListView.addHeaderView(headerView);

		headerMapView.setClickable(true);
		headerMap = headerMapView.getMap();
		headerMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		headerMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		headerMapView.showZoomControls(false);

		largeMapView.setClickable(true);
		largeMap = largeMapView.getMap();
		largeMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		largeMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		largeMapView.showZoomControls(false);

		jobAdapter = new RecommendJobAdapter(mContext, jobs);
		jobAdapter.enableDistance(1);
		jobListView.setAdapter(jobAdapter);
		jobListView.touchView(headerMapView);
		jobAdapter.setOnSelectListener(this);
		jobAdapter.notifyDataSetChanged();
		// lat and lng come from intent extras that default to 0, so a missing extra puts the
		// marker at 0,0.
		addMarkerAndCenter(lat, lng, headerMap);
		addMarkerAndCenter(lat, lng, largeMap);
	}

	/**
	 * Example: ids ["11","12","13"] give "11,12,13", and a single id "11" gives "11" with no
	 * comma. An empty list leaves the buffer empty, which deliverSelectedJobs treats as nothing to
	 * deliver.
	 */
	private void joinSelectedJobIds()
	{
		selectedJobIdBuffer.delete(0, selectedJobIdBuffer.length());
		for (int i = 0; i < selectedJobIds.size(); i++)
		{
			if (i == selectedJobIds.size() - 1)
			{
				selectedJobIdBuffer.append(selectedJobIds.get(i));
			}
			else
			{
				selectedJobIdBuffer.append(selectedJobIds.get(i));
				selectedJobIdBuffer.append(",");
			}
		}
	}

	private void bindListeners()
	{
		jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Position 0 is the map header, so only positions of 1 and above map to jobs at
				// index position - 1.
				if (position < 1)
				{
					return;
				}
				JobDetailRecomListResponseBean.Job recomJob = jobs.get(position - 1);
				if (recomJob != null)
				{
					Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
					intent.putExtra("jid", recomJob.jid);
					startActivity(intent);
				}
			}
		});

		largeMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{

			@Override
			public boolean onMarkerClick(Marker marker)
			{

				openMapNavigation();

				// Returning false means the click is not consumed, so the map keeps its default
				// marker handling after navigation starts.
				return false;
			}
		});

		headerMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{

			@Override
			public boolean onMarkerClick(Marker marker)
			{

				openMapNavigation();
				return false;
			}
		});

		deliverButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Joining right before sending makes the request carry the current selection
				// rather than one from an earlier tap.
				joinSelectedJobIds();
				deliverSelectedJobs();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_location_activity, "工作地点");
		// Extras are read before initViews because the markers placed there use lat and lng.
		jobId = getIntent().getStringExtra("jobId");
		lng = getIntent().getDoubleExtra("lng", 0);
		lat = getIntent().getDoubleExtra("lat", 0);
		jobAddr = getIntent().getStringExtra("jobAddr");
		cityName = getIntent().getStringExtra("cityName");
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			if (headerMapView != null)
			{
				headerMapView.onDestroy();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (largeMapView != null)
			{
				largeMapView.onDestroy();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Drops the 2-second success Runnable if it is still pending, so DeliverSuccessActivity is
		// not started after this screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final MultiApplyResponseBean response)
	{
		if (response == null)
		{
			return;
		}

		Class<?> tag = response.requestParams.posterClass;
		// Every subscriber receives multi-apply replies. Only replies whose request names this
		// class as its poster are handled here.
		if (WorkLocationActivity.class != tag)
		{
			return;
		}

		if (response.code == 0)
		{
			// On success the loading dialog stays up for 2 seconds. After that the toasts show and
			// DeliverSuccessActivity opens with the success count, the original jobId, popApply
			// and flag 0.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					closeLoadingDialog();
					ToastFactory.showToast(mContext, response.msg);
					Toast.makeText(mContext, "成功投递", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext,
							DeliverSuccessActivity.class);
					intent.putExtra("count", response.successCount);
					intent.putExtra("jobId", jobId);
					intent.putExtra("popApply", response.popApply);
					intent.putExtra("flag",0);
					startActivity(intent);
				}
			}, 2000);
		}
		else if (response.code == -200)
		{
			// Codes -200 and -100 take the same path: the server message, then the
			// profile-completion dialog.
			closeLoadingDialog();
			ToastFactory.showToast(mContext, response.msg);
			showResumeIncompleteDialog(false);
		}
		else if (response.code == -100)
		{
			closeLoadingDialog();
			ToastFactory.showToast(mContext, response.msg);
			showResumeIncompleteDialog(false);
		}
		else if (response.code == -101)
		{
			closeLoadingDialog();
			// After verification the same batch is resent from the existing buffer. The other
			// button only closes the dialog.
			showUnverifyDialog(new MobileUnVerifyDialog.OnVerifyListener()
			{
				@Override
				public void onVerified(Dialog dialog)
				{
					dialog.dismiss();
					deliverSelectedJobs();
				}

				@Override
				public void onApply(Dialog dialog)
				{
					dialog.dismiss();
				}
			});
		}
		else if (response.code == -102)
		{
			closeLoadingDialog();
			if (!StringUtils.isEmpty(response.msg))
			{
				ToastFactory.showToast(mContext, response.msg);
			}
		}
		else
		{
			// Any other code, including -102, closes the loading dialog and shows the server
			// message only when it is not empty.
			closeLoadingDialog();
			if (!StringUtils.isEmpty(response.msg))
			{
				ToastFactory.showToast(mContext, response.msg);
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (headerMapView != null)
			headerMapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (headerMapView != null)
			headerMapView.onResume();
		if (largeMapView != null)
			largeMapView.onResume();
	}

	/**
	 * On success, the jobs and the selection are replaced together. A non-empty result shows the
	 * list with its header map and hides the large map, and an empty or missing result shows only
	 * the large map. On failure or with no network the dialog closes and the old list stays.
	 */
	private void loadRecommendJobs(RecommendJobRequestBean requestBean)
	{
		showLoadingDialog();
		RequestManager.getInstance().post(ApiUrls.JOB_RECOMMEND_LIST_URL, requestBean,
				JobDetailRecomListResponseBean.class, null, mContext,
				new ResponseHandler<JobDetailRecomListResponseBean>()
				{
					@Override
					public void onSuccess(JobDetailRecomListResponseBean response)
					{
						closeLoadingDialog();
						jobs.clear();
						selectedJobIds.clear();
						if (response.data != null && response.data.jobList != null && response.data.jobList.size() > 0)
						{
							jobs.addAll(response.data.jobList);
							headerView.setVisibility(View.VISIBLE);
							jobListView.setVisibility(View.VISIBLE);
							largeMapView.setVisibility(View.GONE);
							for (int i = 0; i < response.data.jobList.size(); i++)
							{
								// Every recommendation starts out checked. For example, three
								// returned jobs give three jids, and a deliver tap without changes
								// sends all three.
								response.data.jobList.get(i).isSelect = 1;
								selectedJobIds.add(response.data.jobList.get(i).jid);
							}
						}
						else
						{
							headerView.setVisibility(View.GONE);
							jobListView.setVisibility(View.GONE);
							largeMapView.setVisibility(View.VISIBLE);
						}
						jobAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(String errorMessage)
					{
						closeLoadingDialog();
					}

					@Override
					public void onNoNet()
					{
						closeLoadingDialog();
					}
				});
	}

	/**
	 * Request body for the recommendation list: the common parameters plus the current job's jid
	 * and the type value.
	 */
	public class RecommendJobRequestBean extends CommonParams
	{
		public String jid;
		public int type;
	}

	/**
	 * Returns silently when there is no cached user info or no resumeStatus. Otherwise it lists
	 * the incomplete profile items. The complete button logs an event and opens ResumeActivity
	 * with request code 102, and showing the dialog also logs an event.
	 */
	private void showResumeIncompleteDialog(boolean showTip)
	{
		final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(
				mContext);
		SimpleUserInfo info = UserInfoCache.loadUserInfo(mContext);
		if (info == null || info.resumeStatus == null)
		{
			return;
		}

		// 1表示填写完整
		if (info.hasCompleted == 1)
		{
			return;
		}

		List<SimplePartUserInfo> items = info.resumeStatus;
		dialog.setCompleteItems(items);
		dialog.setCompleteListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventTracker
						.onEvent(mContext,
								mContext.getResources()
										.getString(R.string.profile_imperfect_notification_to_com));
				Intent intent = new Intent(mContext, ResumeActivity.class);
				startActivityForResult(intent, 102);
				dialog.dismiss();
			}
		});
		dialog.setCloseListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
		EventTracker.onEvent(
				mContext,mContext.getResources().getString(R.string.profile_imperfect_notification));
	}

	/**
	 * An empty buffer only shows a toast and sends nothing. The reply is not handled by a callback
	 * here: it comes back as a MultiApplyResponseBean event to onEventMainThread. toastOnError is
	 * off so that the event handler alone decides what to show.
	 */
	private void deliverSelectedJobs()
	{
		LbsSendJobRequestBean requestBean = new LbsSendJobRequestBean();
		requestBean.jid = selectedJobIdBuffer.toString();
		if (!TextUtils.isEmpty(requestBean.jid))
		{
			if (requestBean.jid.contains(","))
			{
				requestBean.isBatch = 1;
			}
			else
			{
				requestBean.isBatch=1;
			}
			showLoadingDialog();
			requestBean.isInvitation = false;
			RequestOptions options = new RequestOptions();
			options.toastOnError = false;
			mHttpExecutor.post2(
					ApiUrls.URL_PREFIX + ApiUrls.MULTI_APPLY_PATH,
					requestBean,
					MultiApplyResponseBean.class, this, options);
		}
		else
		{
			ToastFactory.showToast(mContext, "你还没有要投递的职位");
		}
	}

	@Override
	public void onItemSelected(int position)
	{
		// The adapter reports positions within jobs, without the header offset, so the guard only
		// rejects indexes past the end.
		if (position >= jobs.size())
		{
			return;
		}
		JobDetailRecomListResponseBean.Job job = jobs.get(position);
		// Toggles the job. An unchecked job becomes checked and its jid is appended, and a checked
		// one becomes unchecked and its jid is removed (first match), so two taps restore the
		// earlier state.
		if (job.isSelect == 0)
		{// 未选中
			job.isSelect = 1;
			selectedJobIds.add(job.jid);
		}
		else
		{// 已经选中
			job.isSelect = 0;
			selectedJobIds.remove(job.jid);
		}
		jobAdapter.notifyDataSetChanged();
	}
	/**
	 * The origin is the app-wide current location and the destination is this job's coordinates
	 * and address, with the city used for both regions. If the Baidu Maps package is installed and
	 * the intent string parses, the app is opened. Otherwise a driving-direction web page opens in
	 * a browser, and any launch failure is ignored.
	 */
	public void openMapNavigation()
	{

		String startLbs = "origin=latlng:" + CytavoApp.currentLatitude + ","
				+ CytavoApp.currentLongitude + "|name:" + CytavoApp.currentAddress;
		String endLbs = "destination=latlng:" + lat + "," + lng + "|name:" + jobAddr;
		// 定义两个uri
		String baiduUri = "intent://map/direction" + "?" + startLbs + "&"
				+ endLbs + "&" + "mode=driving" + "&" + "origin_region="
				+ cityName + "&" + "destination_region=" + cityName + "&"
				+ "src=com.cytavo.official" + "|" + "Jobsite"
				+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

		Intent baiduIntent = null;
		try
		{
			// A parse failure leaves baiduIntent null, which sends control to the web fallback
			// below.
			baiduIntent = Intent.getIntent(baiduUri);

		}
		catch (URISyntaxException e1)
		{

		}
		if (isAppInstalled("com.baidu.BaiduMap") && baiduIntent != null)
		{

			try
			{
				startActivity(baiduIntent);
			}
			catch (Exception e3)
			{

			}
		}
		else
		{
			String startRegion="origin_region="+cityName;
			String destinationRegion="destination_region="+cityName;
			String httpUri="http://api.map.baidu.com/direction?"+startLbs+"&"+endLbs+"&"+"mode=driving"+"&"+startRegion+"&"+destinationRegion+"&"+"output=html"+"&"+"src=src=com.cytavo.official"+"|"+"Jobsite";
			Uri uri = Uri.parse(httpUri);
			Intent httpIntent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				startActivity(httpIntent);
			}
			catch (Exception e4)
			{
			}

		}

	}
	/**
	 * A null map is ignored. Otherwise it adds the gowhere icon at the point and animates the map
	 * center to it, keeping the zoom set in initViews.
	 */
	private void addMarkerAndCenter(double lat, double lon, BaiduMap map)
	{
		if (map == null)
		{
			return;
		}

		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.gowhere);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng latLng = new LatLng(lat, lon);
		// 创建图标
		MarkerOptions markerOptions = new MarkerOptions()
				.icon(bitmapDescriptor).position(latLng);

		// 图标添加到地图上
		map.addOverlay(markerOptions);
		builder.include(latLng);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		if (mapStatusUpdate != null)
		{
			map.animateMapStatus(mapStatusUpdate);
		}
	}
	/**
	 * 判断应用是否安装（通过包管理器查询）
	 */
	private boolean isAppInstalled(String packageName)
	{

		try
		{
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}

	}
	private void showUnverifyDialog(MobileUnVerifyDialog.OnVerifyListener listener)
	{
		// activity 正在关闭时不弹窗
		try
		{
			if (isFinishing())
			{
				return;
			}
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
			// 投递
			dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
			dialog.setListener(listener);
			dialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final DeliverRefreshListEevent event)
	{
		// requestBean is null until initData runs. A reload resets the selection to every returned
		// job.
		if (requestBean != null)
		{
			loadRecommendJobs(requestBean);
		}
	}
}
