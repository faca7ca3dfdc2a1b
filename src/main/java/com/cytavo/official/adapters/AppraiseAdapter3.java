/*
 * Shows a list of appraisals, binding each SimpleAppraiseBean to a recycled item_appraise_layout
 * row through a ViewHolder. Each row has an avatar, name, optional relation, quoted text, a time
 * line and a school/position mark. It also has a show button whose look follows handleType, and a
 * background tinted by viewed. Tapping the avatar opens SelfCardActivity. Tapping the button on a
 * pending item stores its row in clickedPosition and posts a visibility request; on success that
 * item is marked shown and viewed and the list is redrawn. replaceData and appendData swap or
 * extend the backing list.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AppraiseVisibleRequestBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppraiseAdapter3 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing list held by reference. getView, both click handlers and the network callback index
	 * into it, and replaceData clears it before swapping.
	 */
	private ArrayList<SimpleAppraiseBean> items;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Row of the latest show-button tap. sendVisibleRequest's success handler updates the item at
	 * this index, so it points at whichever row was tapped last when the response arrives.
	 */
	private int clickedPosition;
	/**
	 * When true the time line holds only appraiseDateStr; otherwise targetExp is appended after a
	 * space.
	 */
	private boolean dateOnly = false;

	/**
	 * @param isDateOnly
	 *            true 时时间栏只显示评价日期
	 */
	public AppraiseAdapter3(Context c, ArrayList<SimpleAppraiseBean> items, boolean isDateOnly) {
		this.context = c;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.dateOnly = isDateOnly;
		imageLoader = ImageLoader.getInstance();
		// Rows with an empty avatar URL, or whose image is still loading, show bg_no_logo; images
		// are cached on disk and scaled to the view exactly.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return null;
		}

		ViewHolder holder;
		// A new row is inflated and its child views cached in a tagged ViewHolder only when no
		// recycled view is offered. Recycled rows reuse that holder, so every view below is set
		// again on each call.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_appraise_layout, parent, false);
			holder = new ViewHolder();

			holder.root = convertView.findViewById(R.id.layout_whole_item);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.relation = (TextView) convertView.findViewById(R.id.tv_relation);
			holder.showButton = (TextView) convertView.findViewById(R.id.tv_show);
			holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
			holder.description = (TextView) convertView.findViewById(R.id.tv_des);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SimpleAppraiseBean appraise = items.get(position);
		imageLoader.displayImage(appraise.avatar, holder.avatar, displayOptions);
		// The bean rides on the avatar view, so the listener reads this row's data at click time;
		// fromUid is turned into a string for openSelfCard.
		holder.avatar.setTag(appraise);
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleAppraiseBean app = (SimpleAppraiseBean) v.getTag();
				openSelfCard(app.fromUid + "");
			}
		});
		holder.name.setText(appraise.name);

		holder.name.setText(appraise.name);

		if (StringUtils.isEmpty(appraise.relation)) {
			// An empty relation hides the view instead of leaving the previous row's text showing.
			holder.relation.setVisibility(View.GONE);
		} else {
			holder.relation.setVisibility(View.VISIBLE);
			holder.relation.setText(appraise.relation);
		}

		// String concatenation turns a null appraiseInfo into the text null inside the quotes.
		holder.description.setText("“" + appraise.appraiseInfo + "”");

		if (dateOnly) {
			holder.time.setText(appraise.appraiseDateStr);
		} else {
			holder.time.setText(appraise.appraiseDateStr + " " + appraise.targetExp);
		}

		// Joins school and position as "school | position"; for example "A" and "B" give "A | B".
		// With both empty the mark is cleared.
		if (StringUtils.isEmpty(appraise.positionOrMajor) && StringUtils.isEmpty(appraise.schoolOrCorp)) {
			holder.mark.setText("");
		} else {
			StringBuffer sbf = new StringBuffer();
			if (!StringUtils.isEmpty(appraise.schoolOrCorp)) {
				sbf.append(appraise.schoolOrCorp + " | ");
			}

			if (!StringUtils.isEmpty(appraise.positionOrMajor)) {
				sbf.append(appraise.positionOrMajor);
			}

			holder.mark.setText(sbf.toString());
		}

		// 我要展示相关内容
		// 卡片默认内容，带填的 - 我要展示 蓝色
		// 已经展示 - 已展示 灰色
		holder.showButton.setVisibility(View.VISIBLE);
		// Only handleType 0 gets the blue outlined 我要展示 button. Any other value shows the gray 已展示
		// label on a transparent background.
		if (appraise.handleType == 0) {// 待处理
			holder.showButton.setBackgroundResource(R.drawable.profile_exp_comment_shape);
			holder.showButton.setText("我要展示");
			holder.showButton.setTextColor(Color.parseColor("#FF0DB6D7"));
		} else {
			holder.showButton.setBackgroundColor(Color.TRANSPARENT);
			holder.showButton.setText("已展示");
			holder.showButton.setTextColor(Color.parseColor("#FFBBBBBB"));
		}

		// 处理卡片颜色，白色表示已查看
		// 处理卡片颜色，黄色表示未查看
		if (appraise.viewed) {
			holder.root.setBackgroundColor(Color.WHITE);
		} else {
			holder.root.setBackgroundColor(Color.parseColor("#FFFFFAEF"));
		}

		// add click listener
		holder.showButton.setTag(appraise);
		holder.showButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { // 展示请求点击事件
				// Stored before the request so the asynchronous success handler knows which item
				// to update.
				clickedPosition = position;

				SimpleAppraiseBean app = (SimpleAppraiseBean) v.getTag();
				if (app == null) { // 获取卡片失败
					return;
				}

				// Items already handled send nothing, so taps on 已展示 do nothing.
				if (app.handleType != 0) { // 已经处理过
					return;
				}

				AppraiseVisibleRequestBean request = new AppraiseVisibleRequestBean();
				request.appraiseId = String.valueOf(app.appraiseId);
				// handleType 1 is both what is requested here and what the success handler writes
				// back into the bean.
				request.handleType = 1;

				sendVisibleRequest(request);
			}
		});

		return convertView;
	}

	/**
	 * The held list is cleared before data is adopted. Passing the same instance that is already
	 * held therefore leaves it empty.
	 */
	public void replaceData(ArrayList<SimpleAppraiseBean> data) {
		if (items != null) {
			items.clear();
		}
		this.items = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Adds into the held list in place, so the list first given to the constructor grows as well;
	 * the held list must not be null.
	 */
	public void appendData(ArrayList<SimpleAppraiseBean> items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<SimpleAppraiseBean> getData() {
		return items;
	}

	/**
	 * Send AppraiseVisibleRequestBean to server
	 */
	private void sendVisibleRequest(final AppraiseVisibleRequestBean bean) {

		// Posts with null options. The handler acts only on a non-null response with code 0; other
		// codes change nothing here.
		RequestManager.getInstance().post(ApiUrls.APPRAISE_VISIBLE, bean, BaseResponse.class, null, context, new ResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				super.onSuccess(response);
				if (response != null) {
					int code = response.code;
					if (code == 0) {
						// Changing the bean makes the next getView draw the gray 已展示 button and
						// the white background.
						items.get(clickedPosition).handleType = 1;
						items.get(clickedPosition).viewed = true;
						ToastFactory.showToast(context, "展示成功");
						notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 打开指定用户的卡片
	 * 
	 * @param uid
	 */
	private void openSelfCard(String uid) {
		// When the current user token equals the uid, SelfCardActivity starts with no extras;
		// otherwise the uid is passed in the "uid" extra.
		if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(uid))) { // 自己
			Intent intentSelf = new Intent(context, SelfCardActivity.class);
			context.startActivity(intentSelf);
		} else { // 他人
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", uid);
			context.startActivity(intent);
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		View root; // 整个item区域
		ImageView avatar;
		TextView name;
		TextView relation;
		TextView showButton; // 我要展示按钮
		TextView mark;
		TextView description;
		TextView time;
	}
}
