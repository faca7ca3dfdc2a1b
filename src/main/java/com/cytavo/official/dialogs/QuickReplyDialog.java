/*
 * List dialog of quick reply phrases, built through the nested Builder. create() inflates the
 * layout, fills a ListView from the items array through QuickReplyAdapter, caps the list height
 * and applies the cancel flag. An item tap passes the dialog and the tapped index to the
 * DialogInterface.OnClickListener, then dismisses.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;

public class QuickReplyDialog extends BaseDialog {

    public QuickReplyDialog(Context context, int style) {
        super(context, style);
    }

    public QuickReplyDialog(Context context) {
        super(context);
    }

    /**
     * Fluent builder. The setters only store values and no view is touched until create(), so
     * every setter must be called before it.
     */
    public static class Builder {

        private Context context;
        private String message;

        private String[] items;
        private DialogInterface.OnClickListener itemListener;

        private ListView listView;

        /**
         * Defaults to true and governs both back-key cancel and outside-touch cancel.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageRes(int id) {
            this.message = context.getResources().getString(id);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * items must be non-null before create(), because the adapter reads its length.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        public QuickReplyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QuickReplyDialog dialog = new QuickReplyDialog(context, R.style.CustomListAlertDialog);
            View layout = inflater.inflate(R.layout.quick_reply_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(message);
            // listView is kept on the builder, so a second create() call points it at the newer
            // dialog's list.
            listView = (ListView) layout.findViewById(R.id.list);
            listView.setAdapter(new QuickReplyAdapter(context, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (itemListener != null) {
                        itemListener.onClick(dialog, position);
                        dialog.dismiss();
                    }
                }
            });

            // Must run after setAdapter, because it measures each row through the adapter.
            adjustListHeight(listView);

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        /**
         * 调整listview高度
         *
         * @param listview
         */
        private void adjustListHeight(ListView listview) {
            final ListAdapter adapter = listview.getAdapter();
            final int count = adapter.getCount();
            int listHeight = 0;
            for (int i = 0; i < count; i++) {
                View listItem = adapter.getView(i, null, listview);
                listItem.measure(0, 0);
                listHeight += listItem.getMeasuredHeight();
            }

            final double percent = 0.7;
            final int minHeight = (int) (CytavoApp.screenHeight * percent);
            if (listHeight > minHeight) {
                ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
                layoutParams.height = minHeight;
                listview.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Adapter over the raw string array. getCount is the array length, and each row shows its
     * string after TextUtil.filterString.
     */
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
            // Rows are recycled. A new row inflates quick_reply_item and stores a ViewHolder in
            // its tag, and a reused row reads the holder back.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.quick_reply_item, null);

                holder = new ViewHolder();
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.item_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = items[position];
            item = TextUtil.filterString(item);
            item = TextUtil.filterString(item);

            holder.contentView.setText(item);
            return convertView;
        }

        class ViewHolder {
            TextView contentView;
        }

    }

}
