/*
 * Shows a list of CommonAddress entries, one address text per row, each with a delete area. A
 * click on that area reports the row position to a DeleteListener that the caller sets. The
 * adapter itself never removes entries from the list.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.LbsshowAddressResponseBean.CommonAddress;

import java.util.List;

public class CommonAddressAdapter extends BaseAdapter {

	private Context context;
	private List<CommonAddress> addresses;
	private DeleteListener deleteListener;

	public CommonAddressAdapter(Context context, List<CommonAddress> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;

		// Reuses the recycled row when one is given; child views are fetched through
		// ViewUtils.findCachedView.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lbs_commonaddress_item, parent, false);
		} else {
			view = convertView;
		}

		TextView addressText = (TextView) ViewUtils.findCachedView(view, R.id.most_search_item);
		LinearLayout imgLayout = (LinearLayout) ViewUtils.findCachedView(view, R.id.img_del);
		addressText.setText(addresses.get(position).address);

		// Each bind creates a new listener that captures the current position. setDeleteListener
		// must be called before any delete click, because deleteListener is read when the click
		// happens.
		imgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteListener.onDelete(position);
			}
		});

		return view;
	}

	public interface DeleteListener {
		void onDelete(int position);
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

}
