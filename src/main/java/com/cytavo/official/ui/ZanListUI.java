/*
 * Lists the likes received on reviews and interview write-ups, and opens the liked item's detail
 * screen on tap. One request fills the shared items list that backs the inner adapter. The adapter
 * reads that list directly, so it is changed in place and notifyDataSetChanged follows each
 * change. Item type 2 opens the review detail and any other type the interview detail.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.ZanItem;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;

/**
 * 点评、面经收到的赞；点开进入对应的点评或面经详情
 */
public class ZanListUI extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {

	/**
	 * Owned by the activity and read by ZanAdapter; being final, it stays the one list the adapter
	 * sees.
	 */
	private final ArrayList<ZanItem> items = new ArrayList<ZanItem>();

	private ZanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zan_list, "赞");
		ListView listView = (ListView) findViewById(R.id.lv_zan_list);
		adapter = new ZanAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadZanList();
	}

	private void loadZanList() {
		NetworkManager.getInstance(this).asyncGetRequest(APIProtocol.SERVER_MB_NOTIFICATION_SERVICE + "listPraiseNotification",
				JsonUtil.toJson(new BaseBean()), new BaseJSONInterpret(this, true) {
					@Override
					public void handleSuccess(String json) {
						ArrayList<ZanItem> list = JsonUtil.parseZanItemList(json);
						// Cleared before adding, so a reload replaces the rows rather than
						// appending; a null parse leaves the list empty and the empty view
						// appears.
						items.clear();
						if (list != null) {
							items.addAll(list);
						}
						adapter.notifyDataSetChanged();
						if (items.isEmpty()) {
							showEmptyView(getString(R.string.empty_notification));
						}
					}

					@Override
					public void handleNoData() {
						showEmptyView(getString(R.string.empty_notification));
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZanItem item = items.get(position);
		Intent intent = new Intent(this, item.getType() == 2 ? NoticeDianPinDetailUI.class : NoticMianJinDetailUI.class);
		// The id is sent as a long and the ref as a string, and fromZan marks that the detail was
		// opened from this list.
		intent.putExtra("id", (long) item.getId());
		intent.putExtra("commentId", String.valueOf(item.getRef()));
		intent.putExtra("fromZan", true);
		startActivity(intent);
	}

	private class ZanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView and inflates the stock two-line layout only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(ZanListUI.this).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			ZanItem item = items.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getFromUserName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getContent());
			return convertView;
		}
	}
}
