/*
 * Binds a list of application and interview records to list rows, one row per RecordListBean. The
 * adapter holds the caller's list by reference. addRecords appends to that list and setRecords
 * swaps it, and each then asks the list to redraw. For each row, getView reuses or inflates the
 * row view and loads the company logo through the shared ImageLoader. It then picks a status label
 * and colour scheme from the record's apply status, and fills in the unread dot, update time,
 * company name and job name. The label passes through the statusText field, so it is shared across
 * rows rather than local to one call.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.RecordBean;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * @Description: 投递与面试记录适配器
 */
public class RecordListAdapter extends BaseAdapter {

	private Context context;
	protected ListView listView;
	private LayoutInflater inflater;
	private ArrayList<RecordListBean> records;
	/**
	 * Colour filter with saturation 0, built once in the constructor; it is applied to the logo of
	 * rows whose status is 3 or 11 so the logo is drawn in grayscale.
	 */
	private ColorMatrixColorFilter grayFilter;
	private ImageLoader imageLoader;
	/**
	 * Logo loading options: images are scaled to fill the target view exactly and are cached both
	 * in memory and on disk.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Label for the row being bound, written by the status switch or applyAutoPostStyle and read
	 * once per getView call. Because it is a field, a record whose status matches no case shows
	 * whatever label the previously bound row left here. So does a record in cases 9 or -1 whose
	 * isAutoPost is neither 0 nor 1.
	 */
	private String statusText = null;

	public RecordListAdapter(Context context, ArrayList<RecordListBean> records) {
		this(context, records, true, false);
	}

	// the two flags are accepted but not used
	public RecordListAdapter(Context context,
			ArrayList<RecordListBean> records, boolean isUseNewLayout,
			boolean isNoView) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// Stored by reference, not copied, so addRecords and setRecords act on the caller's list
		// object.
		this.records = records;
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(matrix);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void addRecords(ArrayList<RecordListBean> records) {
		// Appends into the list object currently held; a null list here, or a null current list,
		// throws a NullPointerException.
		this.records.addAll(records);
		notifyDataSetChanged();
	}

	public void setRecords(ArrayList<RecordListBean> records) {
		// Empties the old list before replacing it, and the caller sees that same list object
		// emptied too. Callers must pass a different list object from the one currently held,
		// because the same object would be cleared here and then kept.
		if (this.records != null) {
			this.records.clear();
		}
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across inserts or reloads.
		return position;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById; each field
	 * matches one id in item_record_layout.
	 */
	class ViewHolder {
		ImageView logoImage;// 公司logo展示
		ImageView unreadDot;// 未读消息
		TextView companyNameView;// 公司名称
		TextView vipCompanyNameView;// vip公司名称
		TextView startTimeView;// 更新时间
		TextView nameLayoutView;// 职位名称
		TextView typeTextView;// 投递状态
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (records == null) {
			return null;
		}

		// With no recycled view, inflate against the parent without attaching it, look up every
		// child once and store the holder in the tag. A recycled view already carries its holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_record_layout, parent,
					false);

			holder = new ViewHolder();
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.logoUrl);
			holder.unreadDot = (ImageView) convertView
					.findViewById(R.id.isRead);
			holder.companyNameView = (TextView) convertView
					.findViewById(R.id.companyName);
			holder.vipCompanyNameView = (TextView) convertView
					.findViewById(R.id.companyName_vip);
			holder.startTimeView = (TextView) convertView
					.findViewById(R.id.startTime);
			holder.nameLayoutView = (TextView) convertView
					.findViewById(R.id.nameLayout);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.type_text);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Company, logo and job fields come from the nested job record; status, read flag, update
		// date and auto-post flags come from the list item itself.
		RecordBean bean = records.get(position).getJobBase();
		imageLoader.displayImage(bean.getLogoUrl(), holder.logoImage, displayOptions);
		// Clears any gray filter left on a recycled row; only cases 3 and 11 set it again below.
		holder.logoImage.setColorFilter(null);
		int applyStatus = records.get(position).getApplyStatus();
		// Each case sets the label and styles the tag background, the tag text colour, the job
		// name colour and both company name colours. Cases 3 and 11 gray out every text and the
		// logo. The default case changes nothing, so a recycled view keeps its previous colours.
		switch (applyStatus) {
		case 20:
			// 投递失败
			statusText = context.getResources().getString(
					R.string.undelivered);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color
					.parseColor("#666666"));
			break;
		case 9:
			// Auto-posted records (isAutoPost 1) take the shared auto-post style. Regular posts
			// (0) get the green tag, labelled with the literal text when isConsider is 1 and with
			// the sent string otherwise. Any other value leaves the row styled as it was.
			if (records.get(position).getIsAutoPost() == 1) { // 道虾自动代投
				applyAutoPostStyle(holder);
			} else if (records.get(position).getIsAutoPost() == 0) { // 道虾普通简历投递
				if (records.get(position).isConsider == 1) {
					statusText = "考虑机会";
				} else {
					statusText = context.getResources().getString(
							R.string.send_already);
				}
				holder.typeTextView.setBackgroundResource(R.drawable.icon_green);
				holder.typeTextView
						.setTextColor(Color.parseColor("#00c97b"));
				holder.nameLayoutView.setTextColor(Color
						.parseColor("#0DB6D7"));
				holder.companyNameView.setTextColor(Color
						.parseColor("#666666"));
				holder.vipCompanyNameView.setTextColor(Color
						.parseColor("#666666"));
			}
			break;
		case 1:
			statusText = context.getResources().getString(R.string.interview4);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 0:
			statusText = context.getResources().getString(R.string.interview3);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 6:
			// 已查看
			statusText = context.getResources().getString(R.string.hrviewd);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_yellow);
			holder.typeTextView.setTextColor(Color.parseColor("#f3af43"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 5:
			// hr想与你聊聊
			statusText = context.getResources().getString(R.string.hrinterest);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 7:
			// 简历通过
			statusText = context.getResources().getString(R.string.resumepass);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 8:
			// 未通过
			statusText = context.getResources().getString(R.string.send_not_pass);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_orange_2);
			holder.typeTextView.setTextColor(Color.parseColor("#e09c51"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 4:
			statusText = context.getResources().getString(R.string.checkonline);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 10:
			statusText = context.getResources()
					.getString(R.string.nofeedbackbutremind);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 12:
			// The label depends on sendNoticeStatus: 1 selects the sure_attend string and any
			// other value selects hasinterviewd; the colours are the same either way.
			if (records.get(position).sendNoticeStatus == 1) {
				statusText = context.getResources()
						.getString(R.string.sure_attend);
			} else {
				statusText = context.getResources().getString(
						R.string.hasinterviewd);
			}
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 13:
			// 企业拒绝面试申请
			statusText = context.getResources().getString(
					R.string.refuseinterviewd);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue_2);
			holder.typeTextView.setTextColor(Color.parseColor("#70b8ec"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case -1:
			// Same auto-post split as case 9, but without the isConsider check, so a regular post
			// always gets the sent label.
			if (records.get(position).getIsAutoPost() == 1) { // 道虾自动代投
				applyAutoPostStyle(holder);
			} else if (records.get(position).getIsAutoPost() == 0) { // 道虾普通简历投递
				statusText = context.getResources().getString(
						R.string.send_already);
				holder.typeTextView.setBackgroundResource(R.drawable.icon_green);
				holder.typeTextView
						.setTextColor(Color.parseColor("#00c97b"));
				holder.nameLayoutView.setTextColor(Color
						.parseColor("#0DB6D7"));
				holder.companyNameView.setTextColor(Color
						.parseColor("#666666"));
				holder.vipCompanyNameView.setTextColor(Color
						.parseColor("#666666"));
			}
			break;
		case 3:
			// 职位过期
			statusText = context.getResources()
					.getString(R.string.positiontimeout);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_gray);
			holder.typeTextView.setTextColor(Color.parseColor("#cccccc"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#cccccc"));
			holder.companyNameView.setTextColor(Color.parseColor("#cccccc"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#cccccc"));
			holder.logoImage.setColorFilter(grayFilter);
			break;
		case 11:
			// 面试过期
			statusText = context.getResources().getString(
					R.string.interviewtimeout);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_gray);
			holder.typeTextView.setTextColor(Color.parseColor("#cccccc"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#cccccc"));
			holder.companyNameView.setTextColor(Color.parseColor("#cccccc"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#cccccc"));
			holder.logoImage.setColorFilter(grayFilter);
			break;
		default:
			break;
		}
		// A video interview flag of 1 overrides the label and tag colours chosen above for any
		// status, while the job and company colours set by the switch stay.
		if (records.get(position).isVideoInterview == 1) {// 视频面试
			statusText = "视频面试";
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
		}
		holder.typeTextView.setText(statusText);
		// The dot shows only when the record is not marked read and its status is not 9. For
		// example, isRead 0 with status 6 shows the dot, while isRead 0 with status 9 hides it.
		// GONE also removes its space from the layout.
		if (records.get(position).getIsRead() != 1
				&& records.get(position).getApplyStatus() != 9) {
			holder.unreadDot.setVisibility(View.VISIBLE);
		} else {
			holder.unreadDot.setVisibility(View.GONE);
		}

		holder.startTimeView.setText(DateUtil.getDate(records.get(position)
				.getUpdateDate()));

		// Both name views always get the same text, falling back to the other string when the
		// company name is empty; the visibility step below decides which one is seen.
		if (StringUtils.isEmpty(bean.getCompanyName())) {
			holder.companyNameView.setText(context.getString(R.string.other));
			holder.vipCompanyNameView.setText(context.getString(R.string.other));
		} else {
			holder.companyNameView.setText(bean.getCompanyName());
			holder.vipCompanyNameView.setText(bean.getCompanyName());
		}

		// VIP companies show the vip-styled view. INVISIBLE rather than GONE keeps the hidden
		// view's space, so the row layout does not shift between the two cases.
		if (bean.isVip()) {
			holder.vipCompanyNameView.setVisibility(View.VISIBLE);
			holder.companyNameView.setVisibility(View.INVISIBLE);
		} else {
			holder.companyNameView.setVisibility(View.VISIBLE);
			holder.vipCompanyNameView.setVisibility(View.INVISIBLE);
		}

		if (StringUtils.isEmpty(bean.getJobName()) && StringUtils.isEmpty(bean.getInternName())) {
			holder.nameLayoutView.setText(context.getString(R.string.other));
		} else {
			// The job name wins when present, and the intern name is used only when the job name
			// is empty; for example, an empty jobName with internName set shows the intern name.
			holder.nameLayoutView.setText(StringUtils.isEmpty(bean.getJobName()) ? bean
					.getInternName() : bean.getJobName());
		}

		return convertView;
	}

	public ArrayList<RecordListBean> getRecords() {
		return records;
	}

	/**
	 * Removes every occurrence of searchStr and compares lengths: if nothing was removed the
	 * lengths match and the result is true. For example, source abcabc with searchStr bc gives
	 * lengths 6 and 2, so the result is false.
	 */
	boolean notContains(String source, String searchStr) {
		return source.length() == source.replace(searchStr, "").length();
	}

	/**
	 * 自动投递样式
	 */
	private void applyAutoPostStyle(ViewHolder holder) {
		// Sets the shared statusText to the auto-apply string and applies the blue tag, blue job
		// name and gray company colours; a null holder leaves both the label and the colours
		// untouched.
		if (holder != null) {
			statusText = context.getResources().getString(
					R.string.auto_apply_success);
			holder.typeTextView.setBackgroundResource(R.drawable.icon_blue);
			holder.typeTextView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.nameLayoutView.setTextColor(Color.parseColor("#0DB6D7"));
			holder.companyNameView.setTextColor(Color.parseColor("#666666"));
			holder.vipCompanyNameView.setTextColor(Color.parseColor("#666666"));
		}
	}
}
