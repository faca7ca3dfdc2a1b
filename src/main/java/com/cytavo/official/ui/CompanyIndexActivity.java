/*
 * Shows one company's profile page. It reads a company id from the launching intent, fetches that
 * company's detail and a page of its positions over the network, and lets the user follow or
 * unfollow the company. Network callbacks never touch views directly. They post integer codes to
 * the shared MyHandler, which shows or closes the progress dialog, shows toasts and calls
 * refreshView. The detail reply fills companyDetail and the list reply fills mRequestBeanData, and
 * both report the same success code, so the header is drawn once companyDetail is non-null,
 * whichever reply comes first.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.CorpDetailBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CompanyIndexActivity extends BaseCustomTitleActivity {
	private Context mContext;
	private PullToRefreshListView mPullToRefreshindexList;
	private ListView mListView;
	private ArrayList<ListTopicsBean> mRequestBeanData;// 当前请求返回的数据
	/**
	 * Paging request for the position list. onCreate asks for page 1, 30 items and type 1, and
	 * getCorpPositionList fills in corpId just before each send.
	 */
	private DissRequest mRequestBeanBean;
	/**
	 * Set by the detail callback and null until a reply parses. refreshView runs only when it is
	 * non-null, and the follow button is wired inside refreshView, so the follow paths read it
	 * only after it exists.
	 */
	private CorpDetailBean companyDetail;
	// 使用ImageLoader加载图片类
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private long corpId;
	private MyImageView companyLogo;
	private TextView companyName;
	private ProgressBar mProgressBar;
	private TextView company_type;
	private TextView company_city;
	private TextView company_scale;
	/**
	 * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs the activity. Callbacks post codes here, and the view work in handleMessage
	 * runs on that thread.
	 */
	private MyHandler mHandler = new MyHandler();
	private RequestData mRequest;

	/**
	 * Message codes dispatched by MyHandler's single switch, so every value must stay distinct.
	 */
	private static final int SUCCESS_YES = 23;
	private static final int SUCCESS_cancle = 22;

	private static final int NETWORK_NULL = 888888;
	private static final int NETWORK_ERROR = 999999;
	private static final int HIDE_REFRESH_VIEW = 666666;
	private static final int SHOW_REFRESH_VIEW = 777777;
	private static final int REQUEST_DATA_FAIL = 17003;
	private static final int REQUEST_DATA_SUCCESS = 17002;
	private static final int DISMISS_DIALOG = 17004;
	private static final int SHOW_DIALOG = 17001;
	private static final int REFRESH_COMPLETE = 17005;
	private static final int SEARCH_MORE_COMPLETE = 17006;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_index,
				getString(R.string.companeyindex));
		mContext = this;
		mRequestBeanBean = new DissRequest();
		mRequestBeanBean.page = 1;
		mRequestBeanBean.type = 1;
		mRequestBeanBean.pageSize = 30;

		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();// 设置图片的解码类型
		// A missing extra gives 0, which is still sent as the company id in both requests.
		corpId = getIntent().getLongExtra("corpId", 0);
		initView();

		mRequest = new RequestData();
		mRequest.corpid = corpId;
		// Both requests start together with what 0 and isShowDialog true, so each one posts
		// SHOW_DIALOG when it launches.
		getCorpDetail(mRequest, 0, true);
		getCorpPositionList(mRequestBeanBean, 0, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		companyLogo = (MyImageView) findViewById(R.id.company_logo);
		companyLogo.setCo(mContext.getResources().getColor(
				R.color.companylogo_bordor));
		companyLogo.setBorderwidth(2);
		companyName = (TextView) findViewById(R.id.company_name);
		company_type = (TextView) findViewById(R.id.company_type);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		company_city = (TextView) findViewById(R.id.company_city);
		company_scale = (TextView) findViewById(R.id.company_scale);
		mPullToRefreshindexList = (PullToRefreshListView) findViewById(R.id.corp_position_pull_listview);
		mListView = mPullToRefreshindexList.getRefreshableView();
	}

	/**
	 * Sets the title button text from the current follow state and replaces its click listener on
	 * every header refresh. A click sends type 1 to unfollow a followed company and type 0 to
	 * follow one that is not followed.
	 */
	private void showTitleFollow() {
		if (companyDetail.isfollowed) {
			addDefine.setText("已关注");
		} else {
			addDefine.setText("关注");
		}
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (companyDetail.isfollowed) {
					getYesOrNoRequest(companyDetail.corpId + "", 1);
				} else {
					getYesOrNoRequest(companyDetail.corpId + "", 0);
				}

			}
		});
	}

	/**
	 * Body of the follow call: corpIds carries a single id as a string, and type selects the
	 * action, 0 to follow or 1 to unfollow.
	 */
	class YesOrNo extends BaseBean {
		String corpIds;
		int type;
	}

	/**
	 * isyesOrNo is final so the callback can read it. Only a parsed reply with code 0 flips
	 * companyDetail.isfollowed and posts a success code, whose handler closes the dialog. A null
	 * reply or any other code closes the dialog and shows the network error toast.
	 */
	public void getYesOrNoRequest(String corpIds, final int isyesOrNo) {
		YesOrNo request = new YesOrNo();
		request.corpIds = corpIds;

		request.type = isyesOrNo;
		NetworkManager
				.getInstance(mContext)
				.asyncGetRequest(
						APIProtocol.SERVER_MOBILE + "followCorp",
						JsonUtil.toJson(request),
						new JSONInterpret() {
							// Left empty because the dialog is closed by the messages posted from
							// interpret or networkException.
							@Override
							public void cancelProgress() {
							}

							@Override
							public void launchProgress() {
								mHandler.sendEmptyMessage(SHOW_DIALOG);
							}

							@Override
							public void networkException(NetworkException arg0) {
								mHandler.sendEmptyMessage(DISMISS_DIALOG);
								mHandler.sendEmptyMessage(NETWORK_ERROR);
							}

							@Override
							public void interpret(String json) {
								LogUtils.i("json", "json=" + json);
								ResponseBean r = JsonUtil.parseResponse(json);
								if (r != null && r.getCode() == 0) {
									if (isyesOrNo == 1) {
										companyDetail.isfollowed = false;

										mHandler.sendEmptyMessage(SUCCESS_cancle);
									} else {
										companyDetail.isfollowed = true;
										mHandler.sendEmptyMessage(SUCCESS_YES);

									}
								} else {
									mHandler.sendEmptyMessage(DISMISS_DIALOG);
									mHandler.sendEmptyMessage(NETWORK_ERROR);
								}
							}

							// A missing network shows the same network error toast as a failed
							// call here, unlike the detail and list callbacks, which post
							// NETWORK_NULL.
							@Override
							public void noNetwork() {
								mHandler.sendEmptyMessage(NETWORK_ERROR);
							}

							private void handlerError() {
							}
						});
	}

	/**
	 * The reply is parsed by MyJSONInterpret into companyDetail.
	 */
	private void getCorpDetail(RequestData mRequestBean, int what,
			boolean isShowDialog) {
		NetworkManager.getInstance(mContext).asyncGetRequest(
				APIProtocol.INFODETAILSERVICE + "getCorpDetail",
				JsonUtil.toJson(mRequestBean), new MyJSONInterpret(what,
						isShowDialog));
	}

	/**
	 * Stamps the current corpId onto the paging request before serialising it, so callers set only
	 * page, pageSize and type.
	 */
	private void getCorpPositionList(DissRequest mRequestBeanBean, int what,
			boolean isShowDialog) {
		mRequestBeanBean.corpId = corpId;
		NetworkManager.getInstance(mContext).asyncGetRequest(
				APIProtocol.SERVER_MOBILE + "getPositionListByCorpWithPage",
				JsonUtil.toJson(mRequestBeanBean),
				new MyJSONInterpret2(what, isShowDialog));
	}

	class RequestData extends BaseBean {
		long corpid;
	}

	class DissRequest extends BaseBean {
		int page;
		long corpId;
		int pageSize;
		int type;
	}

	/**
	 * Callback for the detail request. A reply that JsonUtil cannot turn into a CorpDetailBean
	 * only closes the dialog, with no toast. Network failures post NETWORK_ERROR or NETWORK_NULL.
	 */
	class MyJSONInterpret implements JSONInterpret {
		private boolean isError = false;

		private int what;

		private boolean isShowDialog;

		public MyJSONInterpret(int what, boolean isShowDialog) {
			this.what = what;
			this.isShowDialog = isShowDialog;
		}

		@Override
		public void interpret(String json) {
			Log.d("company", json);
			companyDetail = JsonUtil.fromJson(json, CorpDetailBean.class);
			if (companyDetail != null) {
				mHandler.sendEmptyMessage(REQUEST_DATA_SUCCESS);
			} else {
				handlerError();
			}
		}

		@Override
		public void launchProgress() {
			if (isShowDialog) {
				mHandler.sendEmptyMessage(SHOW_DIALOG);
			}
		}

		@Override
		public void cancelProgress() {
			// isError starts false and no shown code sets it, so every cancelProgress call here
			// posts DISMISS_DIALOG.
			if (!isError) {
				mHandler.sendEmptyMessage(DISMISS_DIALOG);
			}
		}

		@Override
		public void networkException(NetworkException e) {
			mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
		}

		private void handlerError() {
			mHandler.sendEmptyMessage(DISMISS_DIALOG);
		}
	}

	/**
	 * Same flow as MyJSONInterpret, but for the position list. A parsed list replaces
	 * mRequestBeanData and is reported with the same success code as the detail.
	 */
	class MyJSONInterpret2 implements JSONInterpret {
		private boolean isError = false;

		private int what;

		private boolean isShowDialog;

		public MyJSONInterpret2(int what, boolean isShowDialog) {
			this.what = what;
			this.isShowDialog = isShowDialog;
		}

		@Override
		public void interpret(String json) {
			Log.d("company", json);
			mRequestBeanData = JsonUtil.parseListTopicsList(json);
			if (mRequestBeanData != null) {
				mHandler.sendEmptyMessage(REQUEST_DATA_SUCCESS);
			} else {
				handlerError();
			}
		}

		@Override
		public void launchProgress() {
			if (isShowDialog) {
				mHandler.sendEmptyMessage(SHOW_DIALOG);
			}
		}

		@Override
		public void cancelProgress() {
			if (!isError) {
				mHandler.sendEmptyMessage(DISMISS_DIALOG);
			}
		}

		@Override
		public void networkException(NetworkException e) {
			mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
		}

		private void handlerError() {
			mHandler.sendEmptyMessage(DISMISS_DIALOG);
		}
	}

	/**
	 * Both follow results close the dialog themselves, then broadcast an AttentionCompanyBean with
	 * the new state under the action guanzhu_info_Send, for any receiver registered for it.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				mProgressDialog.show();
				break;

			case DISMISS_DIALOG:
				mProgressDialog.close();
				break;
			case SHOW_REFRESH_VIEW:
				ToastFactory.getToast(mContext, getString(R.string.data_null))
						.show();
				break;

			case REQUEST_DATA_SUCCESS:
				Log.d("company", "REQUEST_DATA_SUCCESS");
				// the position list may arrive before the company detail
				if (companyDetail != null) {
					// The list reply also lands here. If it arrives after the detail, refreshView
					// runs a second time, redrawing the same header and reinstalling the button
					// listener.
					refreshView();
				}
				break;

			case REQUEST_DATA_FAIL:

				ToastFactory.getToast(mContext,
						getString(R.string.system_error)).show();
				break;

			case NETWORK_NULL:
				ToastFactory.getToast(mContext,
						getString(R.string.network_null)).show();
				break;
			case NETWORK_ERROR:
				ToastFactory.getToast(mContext,
						getString(R.string.network_error)).show();
				break;

			case SUCCESS_YES:
				mProgressDialog.close();
				ToastFactory.getToast(mContext, getString(R.string.attion_success)).show();
				addDefine.setText(getResources().getString(
						R.string.recr_detail_concern_success));
				AttentionCompanyBean company_bean = new AttentionCompanyBean();
				// The narrowing cast keeps only the low 32 bits, so a corpId of 4294967297 becomes
				// 1.
				company_bean.corp_id = (int) corpId;
				company_bean.isFollowed = 1;
				company_bean.logo11Large = companyDetail.corpLog;
				company_bean.corp_name = companyDetail.corpName;
				Intent intent2 = new Intent();
				intent2.putExtra("company_bean", company_bean);
				intent2.setAction("guanzhu_info_Send");
				sendBroadcast(intent2);

				break;
			case SUCCESS_cancle:

				mProgressDialog.close();

				ToastFactory.getToast(mContext, getString(R.string.attion_cancle)).show();
				addDefine.setText(getResources().getString(R.string.recr_detail_follow));
				AttentionCompanyBean company_bean1 = new AttentionCompanyBean();
				company_bean1.corp_id = (int) corpId;
				company_bean1.isFollowed = 0;
				company_bean1.logo11Large = companyDetail.corpLog;
				company_bean1.corp_name = companyDetail.corpName;
				Intent intent = new Intent();
				intent.putExtra("company_bean", company_bean1);
				intent.setAction("guanzhu_info_Send");
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the header from companyDetail, so it may only run once that field is non-null.
	 */
	private void refreshView() {
		// 展示头部信息
		showTitleFollow();
		companyName.setText(companyDetail.corpName);
		mImageLoader.displayImage(companyDetail.corpLog, companyLogo, mOptions);
		// A negative score leaves the bar unchanged. Otherwise the score is multiplied by 100 and
		// the cast drops the fraction, so 0.857 gives 85.
		if (companyDetail.corpScore >= 0) {
			mProgressBar.setProgress((int) (companyDetail.corpScore * 100));
		}
		company_type.setText(companyDetail.corpQuality);
		// City and scale are prefixed with a separator so the three labels read as type | city |
		// scale.
		company_city.setText(" | " + companyDetail.corpCities);
		company_scale.setText(" | "
				+ CommonUtil.getCorpScale(companyDetail.corpScale));

	}

}
