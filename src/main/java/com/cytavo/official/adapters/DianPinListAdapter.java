/*
 * Binds a list of review beans to recycled rows of the dianpintem layout in a ListView, and can
 * post an appreciation request whose JSON reply is routed back to the UI. getView fills a
 * DianPinViewHolder that is cached in each row's tag. sendAppreciation serialises a RequetPare and
 * gives NetworkManager a DianPinResponseHandler that carries the bean. That listener reads the
 * reply's code and posts MSG_SUCCESS or MSG_FAILURE, with the bean, to DianPinHandler. The handler
 * finds the bean's on-screen row and rewrites its appreciation label. dataList is held by
 * reference and shared by the adapter methods and the handler.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.init.HttpErrorReporter;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DianPinListAdapter extends BaseAdapter {
	/**
	 * Shared by DianPinResponseHandler, which sends these codes, and DianPinHandler, which
	 * switches on them; the two values only need to differ.
	 */
	private static final int MSG_SUCCESS = 0x7;
	private static final int MSG_FAILURE = 0x8;
	private LayoutInflater inflater;
	private ArrayList<DianPingBean> dataList;


	private Context context;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
	 * is meaningful only within that call.
	 */
	DianPinViewHolder viewHolder;
	private boolean enabled;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * A Handler built during field initialisation binds to the Looper of the thread that
	 * constructs the adapter. The toast and view updates in handleMessage therefore run on that
	 * thread rather than on the network callback's thread.
	 */
	private DianPinListAdapter.DianPinHandler handler = new DianPinListAdapter.DianPinHandler();
    private DatabaseCenter dataHelper;

	private String keyword;
	protected ListView listView;

	public DianPinListAdapter(Context context, ArrayList<DianPingBean> data,
			ListView listview) {
		// Defaults enabled to true and showDetail to false; the list view is kept so the handler
		// can reach visible rows.
		this(context, data, true, false, listview);
	}

	public DianPinListAdapter(Context context, ArrayList<DianPingBean> data,
			boolean enabled, boolean showDetail, ListView listview) {
		this.context = context;
		this.listView = listview;
        dataHelper = new DatabaseCenter(this.context);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = data;
		this.enabled = enabled;

		imageLoader = ImageLoader.getInstance();
		// Both the loading stub and the empty-URI image are bg_no_logo, so a row shows that
		// placeholder while an avatar loads or when its URL is empty.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_no_logo)
		.showImageForEmptyUri(R.drawable.bg_no_logo)
		.cacheOnDisc().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}



	/**
	 * Appends to the list given at construction or to the last setData, so the caller's own list
	 * grows as well.
	 */
	public void addData(ArrayList<DianPingBean> data) {
		dataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Swaps in the caller's list without copying it; later edits by the caller appear at the next
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<DianPingBean> data) {
		dataList = data;
		notifyDataSetChanged();
	}

	public ArrayList<DianPingBean> getData() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}


	/**
	 * Posts the params as JSON to the appreciation endpoint; the bean travels inside the listener
	 * so the reply can be matched to its row.
	 */
	private void sendAppreciation(
			RequetPare requetPare , DianPingBean bean) {



		NetworkManager.getInstance(context).requestSimple(ApiUrls.MONEY_BASE_URL + ApiUrls.ADD_ZAN,
				JsonUtil.toJson(requetPare),
				new DianPinResponseHandler(bean));
	}



	public void setKeyword(String keyword){
		this.keyword = keyword;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no list, no row is produced.
		if (dataList == null) {
			return null;
		} 
		final DianPingBean bindBean = dataList.get(position);
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dianpintem, parent, false);
			viewHolder = new DianPinViewHolder();
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.logoUrl);
			viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			viewHolder.contents = (TextView) convertView.findViewById(R.id.contents);
			viewHolder.appreciationCount = (TextView) convertView.findViewById(R.id.appreciationCount);
			viewHolder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
			viewHolder.ceoRate = (TextView) convertView.findViewById(R.id.ceoRate);
			viewHolder.starBar = (ProgressBar) convertView.findViewById(R.id.star_ProgressBar);
			viewHolder.zanLayout = (LinearLayout) convertView.findViewById(R.id.zanbt);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (DianPinViewHolder) convertView.getTag();
		}
		// An isAnonymous of 1 shows the author's name and loaded avatar; any other value shows the
		// niming string and the male avatar drawable.
		if (bindBean.getIsAnonymous() == 1) {
			viewHolder.companyName.setText(bindBean.getAuthorName());
            imageLoader.displayImage(bindBean.getAuthorAvatar(), viewHolder.logo, displayOptions);
		} else {
			viewHolder.companyName.setText(context.getResources().getString(R.string.niming));
			viewHolder.logo.setImageResource(R.drawable.icon_avatar_male);
		}
		viewHolder.contents.setText(bindBean.getContents());
		viewHolder.appreciationCount.setText(bindBean.getAppreciationCount() + "");
		viewHolder.commentCount.setText(bindBean.getCommentCount()+"");
		viewHolder.createTime.setText("发布于 "
				+ DateUtil.getFormatTime(bindBean.getCreateTimeInMain()));
		String suggestion = null;
		// The values -1, 0 and 1 each pick a string; any other value leaves suggestion null, and
		// that null is passed to setText.
		switch (bindBean.getCeoRate()) {
		case -1:
			suggestion = context.getResources().getString( R.string.noopinnion);;
			break;
		case 0:
			suggestion = context.getResources().getString( R.string.ceo_full_no);
			break;
		case 1:
			suggestion = context.getResources().getString( R.string.ceo_full_yes);
			break;
		default:
			break;
		}
		viewHolder.ceoRate.setText(suggestion);
		// Maps a rate on a five-point scale to a percentage, e.g. a rate of 4 gives 4 / 5.0 * 100
		// = 80; the int cast drops any fraction.
		viewHolder.starBar.setProgress((int) (bindBean.getRate() / 5.0f * 100));

		return convertView;
	}

	class DianPinViewHolder {
		ImageView logo;
		TextView companyName;

		TextView createTime;
		TextView contents;
		TextView appreciationCount;
		TextView commentCount;
		TextView ceoRate;
		ProgressBar starBar;
		LinearLayout zanLayout;
		
	}

	/**
	 * Request body: these fields are serialised by JsonUtil along with whatever CommonParams
	 * contributes.
	 */
	class RequetPare extends CommonParams {
		int reviewId;
		boolean type;
	}

	class DianPinHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				ToastFactory.getToast(context, 
						context.getString(R.string.dis_success)).show();
				DianPingBean dianpingBean = (DianPingBean)msg.obj;
				// indexOf depends on DianPingBean's equality and gives -1 if the bean is no longer
				// in the list. The header count is added because the ListView's children include
				// its header views.
				int index = dataList.indexOf(dianpingBean);
                View view = listView.getChildAt(index + listView.getHeaderViewsCount());
                // getChildAt covers only rows currently laid out, so a row that is off screen
                // yields null and no label is touched.
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(R.id.appreciationCount);
                    if (tv != null) {
                        int zanCount = dataList.get(msg.arg1).getAppreciationCount();
                        // Only the visible label shows the count plus one; the list data is not
                        // updated, so a later rebind shows the stored count again.
                        tv.setText(String.valueOf(zanCount + 1));
                    }
                }
				break;
			case MSG_FAILURE:
				ToastFactory.getToast(context,
						context.getString(R.string.dis_faile)).show();
				break;

			}
		}
	}

	/**
	 * One listener is created per request, so each reply keeps its own bean.
	 */
	class DianPinResponseHandler implements ResultListener {


       DianPingBean bean;

		public DianPinResponseHandler(DianPingBean bean) {
			super();
            this.bean = bean;
		}

		@Override
		public void onNoNetwork() {
			reset();
		}

		@Override
		public void onSend() {
			reset();
		}

		@Override
		public void onResult(String data) {
			LogUtils.d("json", data);
            Message message = new Message();
            message.obj = bean;
			try {
				JSONObject json = new JSONObject(data);
				String code = json.getString("code");
					if (!StringUtils.isEmpty(code) && code.equals("0")) {
						message.what = MSG_SUCCESS;
						handler.sendMessage(message);
					} else {
						message.what = MSG_FAILURE;
						handler.sendMessage(message);
					}

			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e,  HttpErrorReporter.buildErrorMessage((String) null, data)) ;
			}
		}

		@Override
		public void onFailure(NetworkException exception) {
			reset();
		}

		@Override
		public void onDone() {
		}

		private void reset() {
		}
	}
	/**
	 * Removing every occurrence leaves the length unchanged only when word never appears. For
	 * example, "abcab" without "ab" has length 1, not 5, so the result is false.
	 */
	boolean doesNotContain(String str, String word) {
		return str.length() == str.replace(word, "").length();
	}



	
}
