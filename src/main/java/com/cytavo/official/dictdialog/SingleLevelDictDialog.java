/*
 * Shows a dialog with one list of dictionary entries for the given dictionary type; tapping an
 * entry highlights it, reports it to a listener and closes the dialog. The outer constructor
 * builds the inner dialog, which fills the shared mFirstColumnData from the data manager and wraps
 * that list in an adapter, and setFirstColumnData later pushes new data to both the parent and
 * that adapter.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;

import java.util.List;

public class SingleLevelDictDialog extends DictDialogImpl{
	
    public SingleLevelDictDialog(DictDataManager.DictType dictType,Context context) {
        super(dictType);
        mDictDialog = new SingleLevelDictDialogInternal(context);
    }
    
    @Override
    public void setFirstColumnData(List<DictUnit> data) {
        // The parent handles the data first, and then the same list goes to the adapter so that
        // the visible rows change as well.
        super.setFirstColumnData(data);
        ((SingleLevelDictDialogInternal)mDictDialog).setData(data);
    }
    
	private class SingleLevelDictDialogInternal extends BaseDictDialogInternal {
	    
	    ListView mListView;
	    DictDialogAdapter mAdapter;
        public SingleLevelDictDialogInternal(Context context) {
            super(context);
            mContentView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
            mListView = (ListView) mContentView.findViewById(R.id.singledict_lv);
            mFirstColumnData.addAll(mDictDataManager.getSingleColumnData(context, mDictType));
            mAdapter = new DictDialogAdapter(context, mFirstColumnData);
            mAdapter.setHasDivider(true);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    mAdapter.setSelectedItem(position);
                    if (mFirstColumnData != null && !mFirstColumnData.isEmpty()) {
                    	// Only one listener is notified: when both are set, the second listener
                    	// takes precedence and the first is skipped.
                    	if (mDictItemClickListener2 != null) {
                    		mDictItemClickListener2.onDictItemClick(mFirstColumnData.get(position));
                    	} else if (mDictItemClickListener != null) {
                    		mDictItemClickListener.onDictItemClick(mFirstColumnData.get(position));
                    	}
                    }
                    // The dialog closes on every tap, even when the list is empty or no listener
                    // is set.
                    close();
                }
            });
        }
            
	    public void setData(List<DictUnit> data) {
	        mAdapter.setData(data);
	    }
	}
}
