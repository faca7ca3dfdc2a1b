/*
 * Binds interview-experience beans to recycled mianjing_item rows. Each row shows an
 * author-and-time line, an info line joining position, round count, outcome and city, the
 * contents, and the appreciation and comment counts. sendRequest posts a RequetPare as JSON. Its
 * MianJinResponseHandler sends MSG_SUCCESS or MSG_FAILURE to MianJinHandler, which either calls
 * notifyDataSetChanged or shows a toast. dataList is held by reference and read by every adapter
 * method.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.MianJinListBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MianJinListAdapter extends BaseAdapter {
	private static final int MSG_SUCCESS = 0x7;
	private static final int MSG_FAILURE = 0x8;
	private LayoutInflater inflater;
	private ArrayList<MianJinListBean> dataList;


	private Context context;
	MianJinViewHolder viewHolder;
	private boolean enabled;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Constructed with the adapter, so it runs handleMessage on the constructing thread's Looper
	 * rather than on the network callback's thread.
	 */
	private MianJinListAdapter.MianJinHandler handler = new MianJinListAdapter.MianJinHandler();
    private DatabaseCenter dataHelper;

	private String keyword;
    private SimpleDateFormat dateFormat;
	protected ListView listView;

	public MianJinListAdapter(Context context, ArrayList<MianJinListBean> data) {
		// Defaults enabled to true and showDetail to false.
		this(context, data, true, false);
	}

	public MianJinListAdapter(Context context, ArrayList<MianJinListBean> data,
			boolean enabled, boolean showDetail) {
		this.context = context;
        dataHelper = new DatabaseCenter(this.context);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = data;
		this.enabled = enabled;

		imageLoader = ImageLoader.getInstance();
		// The placeholder bg_no_logo covers both loading and empty-URI images.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_no_logo)
		.showImageForEmptyUri(R.drawable.bg_no_logo)
		.cacheOnDisc().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}



	/**
	 * Mutates the list supplied by the caller, then rebinds.
	 */
	public void addData(ArrayList<MianJinListBean> data) {
		dataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Stores the caller's list itself; no copy is made.
	 */
	public void setData(ArrayList<MianJinListBean> data) {
		dataList = data;
		notifyDataSetChanged();
	}

	public ArrayList<MianJinListBean> getData() {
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
		// The position serves as the id, so ids change when items move.
		return position;
	}


	/**
	 * Posts the params as JSON to the appreciation endpoint; the listener carries no item
	 * reference.
	 */
	private void sendRequest(
			RequetPare requetPare ) {



		NetworkManager.getInstance(context).requestSimple(ApiUrls.MONEY_BASE_URL + ApiUrls.ADD_ZAN,
				JsonUtil.toJson(requetPare),
				new MianJinResponseHandler());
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
		final MianJinListBean bindBean = dataList.get(position);
		// Lookups happen once per inflated row; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mianjing_item, parent, false);
			viewHolder = new MianJinViewHolder();
			viewHolder.contents = (TextView) convertView.findViewById(R.id.contents);
			viewHolder.appreciationCount = (TextView) convertView.findViewById(R.id.appreciationCount);
			viewHolder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
			viewHolder.authorName = (TextView) convertView.findViewById(R.id.authorName);
			viewHolder.info = (TextView) convertView.findViewById(R.id.infor);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (MianJinViewHolder) convertView.getTag();
		}
		// isAnonymous: 1-实名，0-匿名
		if (bindBean.getIsAnonymous() == 1) {
			// The name, or the niming string, is followed by a fixed label and the
			// DateUtil-formatted creation time.
			viewHolder.authorName.setText(bindBean.getAuthorName() + "发布于 "
					+ DateUtil.getFormatTime(bindBean.getCreateTimeInMain()));
		} else {
			viewHolder.authorName.setText(context.getResources().getString(R.string.niming)+"发布于 "
					+ DateUtil.getFormatTime(bindBean.getCreateTimeInMain()));
		}
		String cityName = bindBean.getCityName();
		String interviewResult = null;
		// Values 0, 1 and 2 map to outcome strings; any other value leaves interviewResult null,
		// which the isEmpty check below then skips.
		switch (bindBean.getInterviewResult()) {
		case 0:
			interviewResult = context.getResources().getString(R.string.say_no);
			break;
		case 1:
			interviewResult = context.getResources().getString(R.string.say_yes_no);
			break;
		case 2:
			interviewResult = context.getResources().getString(R.string.say_yes_yes);
			break;
		default:
			break;
		}
		// Example: position "Engineer", count 3, result 2 and city "Beijing" give "Engineer | ",
		// then the interview string, 3 and the wheel string, then " | ", the say_yes_yes text and
		// " | Beijing".
		StringBuffer info = new StringBuffer();
		if (!StringUtils.isEmpty(bindBean.getPositionName())) {
			info.append(bindBean.getPositionName() + " | ");
		}

		if (bindBean.getInterviewCount() >= 0) {
			info.append(context.getResources().getString(R.string.interview) + bindBean.getInterviewCount()
					+ context.getResources().getString(R.string.wheel) + " | ");
		}
		if (!StringUtils.isEmpty(interviewResult)) {
			info.append(interviewResult);
		}

		if (!StringUtils.isEmpty(cityName)) {
			info.append(" | " + cityName);
		}
		viewHolder.info.setText(info.toString());
		if(bindBean.getContents() != null)
			viewHolder.contents.setText(bindBean.getContents().trim());
		// Counts are turned into text by concatenation, since setText with a bare int would be
		// read as a resource id.
		viewHolder.appreciationCount.setText(bindBean.getAppreciationCount() + "");
		viewHolder.commentCount.setText(bindBean.getCommentCount()+"");
		return convertView;
	}

	class MianJinViewHolder {
		TextView header;
		TextView contents;
		TextView appreciationCount;
		TextView commentCount;
		TextView authorName;
		TextView info;
		
	}

	class RequetPare extends CommonParams {
		int reviewId;
		boolean type;
	}

	/**
	 * Success redraws every visible row; failure shows the dis_faile toast.
	 */
	class MianJinHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				notifyDataSetChanged();
				break;
			case MSG_FAILURE:
				ToastFactory.getToast(context,
						context.getString(R.string.dis_faile)).show();
				break;

			}
		}
	}

	class MianJinResponseHandler implements ResultListener {

		@Override
		public void onNoNetwork() {
			reset();
		}

		@Override
		public void onSend() {
			reset();
		}

		/**
		 * Only a code of "0" is success; any other code posts failure. Unparseable JSON or a
		 * missing code key is logged with the raw reply, and no message is sent.
		 */
		@Override
		public void onResult(String data) {
			LogUtils.d("json", data);
			try {
				JSONObject json = new JSONObject(data);
				String code = json.getString("code");
					if (!StringUtils.isEmpty(code) && code.equals("0")) {
						handler.sendEmptyMessage(MSG_SUCCESS);
					} else {
						handler.sendEmptyMessage(MSG_FAILURE);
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
	 * Removing all occurrences leaves the length unchanged only if word is absent; "abcab" without
	 * "ab" shrinks from 5 to 1, so the result is false.
	 */
	boolean doesNotContain(String str, String word) {
		return str.length() == str.replace(word, "").length();
	}



	
}
