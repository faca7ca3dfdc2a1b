/*
 * Binds interview-experience beans to recycled corp_interview_exp_item rows. Each row shows an
 * author line, a marks line built from the round count and the outcome, a position, city and date
 * line, the contents, and the creation time. sendRequest posts a RequetPare as JSON with an
 * InterviewExpResponseHandler. That listener's reply code makes InterviewExpHandler either redraw
 * the whole list or show a failure toast. dataList is held by reference and is what getCount,
 * getItem and getView read.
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewExpListAdapter extends BaseAdapter {
	private static final int MSG_SUCCESS = 0x7;
	private static final int MSG_FAILURE = 0x8;
	private LayoutInflater inflater;
	private ArrayList<MianJinListBean> dataList;


	private Context context;
	InterviewExpViewHolder viewHolder;
	private boolean enabled;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Built during field initialisation, so it binds to the Looper of the thread constructing the
	 * adapter; replies posted from the network callback are handled on that thread.
	 */
	private InterviewExpListAdapter.InterviewExpHandler handler = new InterviewExpListAdapter.InterviewExpHandler();
    private DatabaseCenter dataHelper;

	private String keyword;
    private SimpleDateFormat dateFormat;
	protected ListView listView;

	public InterviewExpListAdapter(Context context, ArrayList<MianJinListBean> data) {
		// Defaults enabled to true and showDetail to false; this constructor takes no ListView, so
		// listView stays null.
		this(context, data, true, false);
	}

	public InterviewExpListAdapter(Context context, ArrayList<MianJinListBean> data,
			boolean enabled, boolean showDetail) {
		this.context = context;
        dataHelper = new DatabaseCenter(this.context);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = data;
		this.enabled = enabled;

		imageLoader = ImageLoader.getInstance();
		// bg_no_logo is used both while an avatar loads and when its URL is empty, and EXACTLY
		// scales the image to the target view.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_no_logo)
		.showImageForEmptyUri(R.drawable.bg_no_logo)
		.cacheOnDisc().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}



	/**
	 * Appends to the list the adapter already holds, which is the caller's own list, then triggers
	 * a rebind.
	 */
	public void addData(ArrayList<MianJinListBean> data) {
		dataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference without copying; passing null makes getView return null, while
	 * getCount would throw.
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
		// The position is the id, so ids are not stable across inserts.
		return position;
	}


	/**
	 * Posts to the appreciation endpoint. The listener holds no item, so a success can only redraw
	 * the whole list rather than update a single row.
	 */
	private void sendRequest(
			RequetPare requetPare ) {



		NetworkManager.getInstance(context).requestSimple(ApiUrls.MONEY_BASE_URL + ApiUrls.ADD_ZAN,
				JsonUtil.toJson(requetPare),
				new InterviewExpResponseHandler());
	}



	public void setKeyword(String keyword){
		this.keyword = keyword;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (dataList == null) {
			return null;
		} 
		// Both a missing list and a null entry yield no row.
		final MianJinListBean interviewexp = dataList.get(position);
		if(interviewexp == null)
			return null;
		// Child views are looked up once per inflated row and cached in its tag; recycled rows
		// read the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.corp_interview_exp_item, parent, false);
			viewHolder = new InterviewExpViewHolder();
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.authorAvatar);
			viewHolder.authorName = (TextView) convertView.findViewById(R.id.authorName);
			viewHolder.marks = (TextView) convertView.findViewById(R.id.tv_marks);
			viewHolder.positionInfo = (TextView) convertView.findViewById(R.id.tv_position_info);
			viewHolder.contents = (TextView) convertView.findViewById(R.id.contents);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (InterviewExpViewHolder) convertView.getTag();
		}
		// An isAnonymous of 1 shows the author's name and loaded avatar; any other value shows
		// niming with the default avatar drawable.
		if (interviewexp.getIsAnonymous() == 1) {
			viewHolder.authorName.setText(interviewexp.getAuthorName());
            imageLoader.displayImage(interviewexp.getAuthorAvatar(), viewHolder.logo, displayOptions);
		} else {
			viewHolder.authorName.setText(context.getResources().getString(R.string.niming));
			viewHolder.logo.setImageResource(R.drawable.icon_avatar_default);
		}
		String cityName = interviewexp.getCityName();
		
		// The round phrase is added only for counts of 0 or more and is followed by two spaces,
		// then the outcome text. For example, count 3 and result 1 give the phrase with 3, then
		// the say_yes_no string. Results outside 0 to 2 add nothing.
		StringBuffer marks = new StringBuffer();
		if (interviewexp.getInterviewCount() >= 0) {
			marks.append("共面试" + interviewexp.getInterviewCount() + "轮" + "  ");
		}
		switch (interviewexp.getInterviewResult()) {
		case 0:
			marks.append(context.getResources().getString(
					R.string.say_no));
			break;
		case 1:
			marks.append(context.getResources().getString(
					R.string.say_yes_no));
			break;
		case 2:
			marks.append(context.getResources().getString(
					R.string.say_yes_yes));
			break;
		default:
			marks.append("");

		}
		viewHolder.marks.setText(marks.toString());
		StringBuffer info = new StringBuffer();
		// Each present piece is followed by " | ", so a missing position or city drops its whole
		// segment.
		if (!StringUtils.isEmpty(interviewexp.getPositionName())) {
			info.append(interviewexp.getPositionName() + " | ");
		}
		if (!StringUtils.isEmpty(cityName)) {
			info.append(cityName + " | ");
		}
		// updateTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the default time
		// zone. A new formatter is built for each row instead of the dateFormat field.
		Date d = new Date(interviewexp.getUpdateTime());
		String updateTime = new SimpleDateFormat("yyyy-MM-dd").format(d);
		if (!StringUtils.isEmpty(updateTime)) {
				info.append(updateTime);
		}
		String infoStr = info.toString().trim();
		// a trailing separator cuts the text back to its first segment
		if(infoStr.lastIndexOf("|") >= 0){
			// For example, "Engineer | Shanghai |" ends in "|", so it is cut to everything before
			// the first "|", giving "Engineer ".
			if(infoStr.lastIndexOf("|") == (infoStr.length()-1))
				infoStr = infoStr.substring(0, infoStr.indexOf("|"));
			// The buffer is rebuilt from the trimmed string, so surrounding whitespace is dropped
			// even when nothing is cut.
			info = new StringBuffer(infoStr);
		}
		viewHolder.positionInfo.setText(info.toString());
		// Null contents become an empty string, so a recycled row does not keep the previous
		// item's text.
		viewHolder.contents.setText(interviewexp.getContents() != null?interviewexp.getContents().trim() : "");
		viewHolder.time.setText(DateUtil.getFormatTime(interviewexp.getCreateTime()));
		
		
		return convertView;
	}

	class InterviewExpViewHolder {
		ImageView logo;
		TextView authorName;
		TextView marks;
		TextView positionInfo;
		TextView contents;
		TextView time;
		
	}

	class RequetPare extends CommonParams {
		int reviewId;
		boolean type;
	}

	/**
	 * Success only triggers a full redraw; failure shows the dis_faile toast.
	 */
	class InterviewExpHandler extends Handler {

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

	class InterviewExpResponseHandler implements ResultListener {

		@Override
		public void onNoNetwork() {
			reset();
		}

		@Override
		public void onSend() {
			reset();
		}

		/**
		 * Only a code of "0" posts MSG_SUCCESS; other codes post MSG_FAILURE. Malformed JSON or a
		 * missing code key is logged with the raw reply and sends nothing.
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
	 * Equal lengths after removing every occurrence of word mean it never appeared; "abcab" minus
	 * "ab" is 1 long, so the result is false.
	 */
	boolean doesNotContain(String str, String word) {
		return str.length() == str.replace(word, "").length();
	}



	
}
