/*
 * A dialog whose show() first sizes its window to 90% of the screen width, plus a static Builder
 * that assembles a list dialog with no title. The Builder inflates the list layout into a
 * CustomListAlertDialog, fills a ListView from the item strings and forwards taps, by position, to
 * the given DialogInterface listener.
 */
package com.cytavo.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavo.official.R;

/**
 * 没有title的dialog
 */
public class CustomListAlertNoTitleDialog extends Dialog {

	public CustomListAlertNoTitleDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomListAlertNoTitleDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		setDialogWidth(this, 0.9f);
		super.show();
	}

	/**
	 * Width comes from the default display's pixel width: a 1080-pixel-wide display with 0.9 gives
	 * a 972-pixel window. Height and the other attributes are kept.
	 */
	public static void setDialogWidth(Dialog dialog, float percent) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		lp.width = (int) (width * percent);
		window.setAttributes(lp);
	}

	public static class Builder {
		/**
		 * Cancelable by default; the one flag governs both the back key and touches outside.
		 */
		private boolean isCancelable = true;
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancelbale) {
			this.isCancelable = cancelbale;
			return this;
		}

		private String[] items;

		private DialogInterface.OnClickListener listener;

		public Builder setItems(String[] items,
				DialogInterface.OnClickListener listener) {
			this.items = items;
			this.listener = listener;
			return this;
		}

		private ListView listView;

		/**
		 * setItems must be called first, since items feeds the adapter here. Each call builds a
		 * new dialog and rebinds the listView field.
		 */
		public CustomListAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomListAlertDialog dialog = new CustomListAlertDialog(
					context, R.style.CustomListAlertDialog);
			View layout = inflater.inflate(
					R.layout.customlist_alert_dialog_no_title, null);

			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			listView = (ListView) layout.findViewById(R.id.list);
			listView.setAdapter(new ArrayAdapter(context,
					R.layout.customlist_alert_no_title_dialog_item, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With no listener, a tap neither calls back nor dismisses the dialog.
					if (listener != null) {
						listener.onClick(dialog, position);
						dialog.dismiss();
					}
				}
			});

			dialog.setContentView(layout);
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(isCancelable);
			return dialog;
		}

	}
}
