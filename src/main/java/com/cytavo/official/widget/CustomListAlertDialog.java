/*
 * A titled list dialog put together by its nested Builder. The Builder collects the title, items
 * and click listener, and create() inflates the layout, fills in the title and list, and wires up
 * item taps. The constructors only pass through to BaseDialog, and the Builder always uses the
 * CustomListAlertDialog style.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.dialogs.BaseDialog;

/**
 * 带标题的列表选择对话框
 */
public class CustomListAlertDialog extends BaseDialog {

	public CustomListAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomListAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String[] items;
		private DialogInterface.OnClickListener listener;
		private TextView titleView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			// The string resource id is resolved right away, so the Builder's context must be
			// usable at this point.
			this.title = context.getString(title);
			return this;
		}

		public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
			this.items = items;
			this.listener = listener;
			return this;
		}

		/** 标题控件,create() 之后可用 */
		public TextView getTitle() {
			return titleView;
		}

		public CustomListAlertDialog create() {
			final CustomListAlertDialog dialog = new CustomListAlertDialog(context, R.style.CustomListAlertDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.customlist_alert_dialog, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// The layout must contain a TextView with id title and a ListView with id list.
			// titleView is kept so that getTitle() can return it after create().
			titleView = (TextView) layout.findViewById(R.id.title);
			titleView.setText(title);
			ListView listView = (ListView) layout.findViewById(R.id.list);
			// Items must be set before create(). Each row uses the customlist_alert_dialog_item
			// layout.
			listView.setAdapter(new ArrayAdapter<String>(context, R.layout.customlist_alert_dialog_item, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener receives the dialog and the tapped index. Without a listener, a
					// tap neither reports anything nor closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, position);
						dialog.dismiss();
					}
				}
			});
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			// Both the back key and a touch outside close the dialog.
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
