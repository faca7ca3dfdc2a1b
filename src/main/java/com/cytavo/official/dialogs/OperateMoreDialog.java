/*
 * Builds a list-style action dialog. A builder collects a title, an array of item labels and a
 * click listener. create then inflates the layout, fills a list from the labels and wires item
 * clicks back to the listener. The nested adapter renders one text row per label and reuses row
 * views through a holder kept in each view's tag. The dialog class adds nothing beyond its base
 * class, so all setup happens in create.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;

public class OperateMoreDialog extends BaseDialog {

	public OperateMoreDialog(Context context, int theme) {
		super(context, theme);
	}

	public OperateMoreDialog(Context context) {
		super(context);
	}

	/**
	 * Setters return the builder so calls chain; cancelable starts as true.
	 */
	public static class OperateMoreDialogBuilder {
		private Context context;
		private boolean cancelable;
		private String title;
		private String[] items;
		private DialogInterface.OnClickListener itemListener;
		private ListView listView;

		public OperateMoreDialogBuilder(Context cont) {
			context = cont;
			this.cancelable = true;
		}

		public OperateMoreDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The string is looked up now, not when create runs.
		 */
		public OperateMoreDialogBuilder setTitle(int resId) {
			this.title = context.getResources().getString(resId);
			return this;
		}

		public OperateMoreDialogBuilder setCancelable(boolean canel) {
			this.cancelable = canel;
			return this;
		}

		public OperateMoreDialogBuilder setItems(String[] items,
				DialogInterface.OnClickListener listener) {
			this.items = items;
			this.itemListener = listener;
			return this;
		}

		/**
		 * setItems must be called first, because the adapter reads items.length and a null array
		 * fails once the list asks for its count. Every dialog built here gets the list alert
		 * style.
		 */
		public OperateMoreDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final OperateMoreDialog dialog = new OperateMoreDialog(context,
					R.style.CustomListAlertDialog);
			View layout = inflater.inflate(R.layout.operate_more_dialog, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			listView = (ListView) layout.findViewById(R.id.list);
			listView.setAdapter(new QuickReplyAdapter(context, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With no listener a tap does nothing and the dialog stays open. With one, the
					// listener gets the dialog and the tapped index (2 for the third label), and
					// then the dialog closes.
					if (itemListener != null) {
						itemListener.onClick(dialog, position);
						dialog.dismiss();
					}

				}
			});
			dialog.setContentView(layout);
			// The one flag governs both back-key cancel and outside-tap cancel.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			return dialog;
		}

	}

	private static class QuickReplyAdapter extends BaseAdapter {
		Context context;
		private String[] items;

		public QuickReplyAdapter(Context context, String[] items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.quick_reply_item, null);

				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_content);

				convertView.setTag(holder);// 通过setTag将ViewHolder对象存储到每个条目的视图中去。

			} else {
				// 从条目视图中取出我们之前存储的ViewHolder对象，进行复用。
				holder = (ViewHolder) convertView.getTag();

			}
			// The row shows the label unchanged. One fixed label is drawn gray and every other
			// label black. The color is set on every call because a recycled row may still carry
			// gray from an earlier label.
			String string = items[position];

			holder.textView.setText(string);
			if (string.equals("等待对方确认")) {
				holder.textView.setTextColor(Color.GRAY);
			} else {
				holder.textView.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}

	}
}
