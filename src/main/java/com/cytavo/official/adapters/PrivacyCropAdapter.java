/*
 * Backs a RecyclerView of blocked companies that ends in an add button. The corps list holds the
 * company names plus, while showAddButton is true, one empty placeholder string at its end, which
 * getItemViewType maps to the add row. Once addCorp reaches ten companies, the placeholder is
 * dropped and the button hidden. removeCorp brings the placeholder back when the count falls below
 * ten. Delete and add clicks are only forwarded to the CorpActionListener; the adapter's list
 * changes through the public methods alone.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavo.official.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 不允许查看的企业
 */
public class PrivacyCropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PrivacyCropAdapter";

    private static final int VIEW_TYPE_CORP = 1;

    private static final int VIEW_TYPE_ADD = 2;

    private List<String> corps = new ArrayList<>();

    private boolean showAddButton = true;

    private Context context;

    public CorpActionListener listener;

    public interface CorpActionListener {

        void onAddClick();

        void onDeleteClick(int position);

    }


    public void setListener(CorpActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the add row, and only while showAddButton is set; with the
        // button hidden every row is a company.
        if (position == getItemCount() - 1 && showAddButton) {
            return VIEW_TYPE_ADD;
        } else {
            return VIEW_TYPE_CORP;
        }
    }

    public class CorpViewHolder extends RecyclerView.ViewHolder {

        private TextView corpNameView;

        private TextView deleteView;

        public CorpViewHolder(View itemView) {
            super(itemView);

            corpNameView = (TextView) itemView.findViewById(R.id.tv_item_corp);
            deleteView = (TextView) itemView.findViewById(R.id.tv_item_corp_del);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder is not bound to a position,
                    // so the range check keeps such clicks from reaching the listener.
                    if (-1 < getAdapterPosition() && getAdapterPosition() < getItemCount()) {
                        if (null != listener) {
                            listener.onDeleteClick(getAdapterPosition());
                        }
                    }
                }
            });
        }

        public TextView getCorpNameView() {
            return corpNameView;
        }
    }

    public class AddCorpViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout addContainer;

        public AddCorpViewHolder(View itemView) {
            super(itemView);
            addContainer = (LinearLayout) itemView.findViewById(R.id.ll_privacy_add_shield_corp);
            addContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    public PrivacyCropAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing leaves a single placeholder, so the list shows just the add row.
     */
    public void clear() {
        corps.clear();
        corps.add("");
        showAddButton = true;
        notifyDataSetChanged();
    }

    public void removeCorp(int position) {
        corps.remove(position);
        // Removing from a full list of ten with no placeholder leaves nine, so the placeholder
        // returns: for example, ten companies minus one gives nine companies plus the add row.
        if (getItemCount() == 9 && !showAddButton) {
            corps.add("");
            showAddButton = true;
        }
        notifyDataSetChanged();
    }

    /** 已屏蔽的公司数（不含末尾的添加按钮） */
    public int getCorpCount() {
        // The placeholder is not a company, so it is subtracted while the add row is shown.
        return showAddButton ? getItemCount() - 1 : getItemCount();
    }

    public String getCorp(int position) {
        return corps.get(position);
    }

    /**
     * The given list is adopted, not copied, and gets the placeholder appended when it holds fewer
     * than ten names, so the caller's list changes too; null is ignored and the current contents
     * stay.
     */
    public void setCorps(List<String> corps) {
        if (null == corps) {
            return;
        }

        if (corps.size() < 10) {
            corps.add("");
            showAddButton = true;
        } else {
            showAddButton = false;
        }
        this.corps = corps;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_CORP) {
            View view = inflater.inflate(R.layout.rv_item_privacy_corp, parent, false);
            holder = new CorpViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.rv_item_privacy_add_corp, parent, false);
            holder = new AddCorpViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has no data to bind, so only company rows receive their name.
        if (getItemViewType(position) == VIEW_TYPE_CORP) {
            CorpViewHolder corpViewHolder = (CorpViewHolder) holder;
            corpViewHolder.getCorpNameView().setText(corps.get(position));
        }
    }

    public void addCorp(String corpUid) {
        // Inserting at count minus one puts the new company just before the placeholder. If that
        // makes eleven entries, that is ten companies plus the placeholder, the placeholder is
        // removed and the button hidden.
        corps.add(getItemCount() - 1, corpUid);

        if (getItemCount() > 10) {
            corps.remove(getItemCount() - 1);
            showAddButton = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return corps == null ? 0 : corps.size();
    }
}
