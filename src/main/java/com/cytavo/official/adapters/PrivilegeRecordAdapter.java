/*
 * Fills a ListView with privilege-card purchase orders, one row per Order. Each row shows the
 * logo, purchase date, name, end date, price and a status label. The order status code picks the
 * label, its color and whether a buy button appears. A tap on the button reports the row position
 * and an action type to the registered OnBuyClickListener. The action type is 2 to pay again for
 * an unpaid order, and 1 to buy again after a refund or expiry. Nothing shows until setOrders
 * supplies a non-null list, because getCount returns 0 before then.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.PrivilegeOrdersBean.Order;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 特权卡购买记录的Adapter
 * 
 */
public class PrivilegeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<Order> orders;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	public OnBuyClickListener listener;
	/**
	 * This is scratch state written while binding a row, and it is set only by statuses that show
	 * the button. It is copied into each row's click listener so that a later bind cannot change
	 * an earlier row's action.
	 */
	private int actionType;

	private class PrivilegeViewHolder {
		private ImageView iconView;
		private TextView timeView;
		private TextView nameView;
		private TextView endTimeView;
		private TextView priceView;
		private TextView statusView;
		private Button buyButton;
	}

	public PrivilegeRecordAdapter(Context context) {
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		// The placeholder icon shows while loading and for an empty URI. Images are cached in
		// memory and on disk and scaled exactly to the view.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_privilege_record_loading)
				.showImageForEmptyUri(R.drawable.icon_privilege_record_loading)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Order getItem(int position) {
		// There is no null guard here, so this is valid only while getCount is above 0.
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final Order order = orders.get(position);

		PrivilegeViewHolder viewHolder;
		// The holder is built once per inflated row and kept in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if (view == null) {
			viewHolder = new PrivilegeViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_privilege_record, null);
			viewHolder.timeView = (TextView) view
					.findViewById(R.id.tv_privilege_record_time);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.tv_privilege_record_name);
			viewHolder.endTimeView = (TextView) view
					.findViewById(R.id.tv_privilege_record_end_time);
			viewHolder.priceView = (TextView) view
					.findViewById(R.id.tv_privilege_record_price);
			viewHolder.statusView = (TextView) view
					.findViewById(R.id.tv_privilege_record_status);
			viewHolder.buyButton = (Button) view.findViewById(R.id.btn_buy);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PrivilegeViewHolder) view.getTag();
		}
		imageLoader.displayImage(order.getLogo(), viewHolder.iconView,
				displayOptions);
		viewHolder.timeView.setText(String.format("购买日期%s",
				DateUtil.getDateHm(order.getPayDate())));
		viewHolder.nameView.setText(order.getGoodsName());
		viewHolder.endTimeView.setText(DateUtil.getDate(order.getEndDate()));
		// The amount and unit are joined with no separator, for example money 30 and unit "元" give
		// "30元".
		viewHolder.priceView.setText(String.format("%s%s", order.getMoney(),
				order.getPriceUnit()));
		String status = "";
		// Each case sets the color and button visibility explicitly, because a recycled row
		// otherwise keeps the previous row's values.
		switch (order.getOrderStatus()) {
		case 3:// 待确认
			status = "确认中";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_paid));
			viewHolder.buyButton.setVisibility(View.GONE);
			break;
		case 1:// 待支付
			status = "待支付";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_unpaid));
			viewHolder.buyButton.setVisibility(View.VISIBLE);
			viewHolder.buyButton.setText("重新付款");
			// Only status 1 (unpaid) maps to action 2, which is a repeat payment.
			actionType = 2;
			break;
		case 2:// 已支付
			status = "已支付";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_unpaid));
			viewHolder.buyButton.setVisibility(View.GONE);
			break;
		case 4:// 使用中
			status = "使用中";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_use));
			viewHolder.buyButton.setVisibility(View.GONE);
			break;
		case -1:// 已失效
			status = "已失效";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_expired));
			viewHolder.buyButton.setVisibility(View.GONE);
			break;
		case -2:// 已退款
			status = "已退款";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_refund));
			viewHolder.buyButton.setVisibility(View.VISIBLE);
			viewHolder.buyButton.setText("再次购买");
			// Refunded (-2) and expired (-4) orders both map to action 1, which is a new purchase.
			actionType = 1;
			break;
		case -3:// 已冻结
			status = "已冻结";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_invalid));
			viewHolder.buyButton.setVisibility(View.GONE);
			break;
		case -4:// 已过期
			status = "已过期";
			viewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.privilege_refund));
			viewHolder.buyButton.setVisibility(View.VISIBLE);
			viewHolder.buyButton.setText("再次购买");
			actionType = 1;
			break;
		}
		viewHolder.statusView.setText(status);
		// the action belongs to this row, not to the row bound last
		final int rowActionType = actionType;
		// A new click listener replaces the recycled row's one on every bind. The listener field
		// is read at click time, so it may be set after the rows are drawn.
		viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (listener != null) {
					listener.onBuyClick(position,rowActionType);
				}
			}
		});
		return view;
	}

	/**
	 * 设置购买特权卡按钮的监听器
	 */
	public void setOnBuyClickListener(OnBuyClickListener listener) {
		// The field is also public, so it can be assigned directly without going through this
		// setter.
		this.listener = listener;
	}

	public interface OnBuyClickListener {
		public void onBuyClick(int position,int actionType);
	}

	/**
	 * A null list is ignored and the old data stays. The list is kept by reference, not copied.
	 */
	public void setOrders(List<Order> orders) {
		if (orders == null) {
			return;
		}
		this.orders = orders;
		notifyDataSetChanged();
	}
}
