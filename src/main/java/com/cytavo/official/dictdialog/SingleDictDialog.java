/*
 * Shows one flat list of dictionary entries and reports the tapped entry through
 * itemsSelectedListener if set, otherwise through config, then closes; prepare highlights and
 * scrolls to the entry whose name equals the keyword.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cytavo.official.R;

import java.util.List;

public class SingleDictDialog extends BaseDictDialog{

	/**
	 * Shared by the inner content and setSelection, which does nothing until the content has
	 * created it.
	 */
	DictTextAdapter adapter;
	
	public SingleDictDialog(DictDataManager.DictType type,Context context,String keyword,DialogConfig config) {
		super(type,config);
		dialog=new SingleContent(context, keyword);
	}
	
	/**根据位置设置选中项*/
	@Override
	public void setSelection(int position){
		if(adapter!=null){
			adapter.setSelectedPosition(position);
		}
	}
	
	private class SingleContent extends DictDialog{

		String keyword;
		ListView listView;
		
		public SingleContent(Context context,String keyword) {
			super(context,SingleDictDialog.this);
			this.keyword=keyword;
			contentView=getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
			listView=(ListView) contentView.findViewById(R.id.singledict_lv);
			// Loads the type's entries without a parent code.
			items.addAll(DictDataManager.loadItems(context, dictType));
			adapter=new DictTextAdapter(context, items);
			adapter.setDividerVisible(true);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setSelectedPosition(position);
					if(items!=null && !items.isEmpty()){
						if(itemsSelectedListener!=null){
							itemsSelectedListener.onItemsSelected(items.get(position));
						}else if(config!=null){
							config.onDictItemClick(items.get(position));
						}
						
					}
					// Closes after every tap, even when nothing was reported.
					close();
				}
			});
		}
		
		public void setItems(List<DictItem> newItems){
			// Only the adapter's data changes; items, which the click handler reads, keeps its old
			// contents.
			adapter.setItems(newItems);
		}
		
		@Override
		public void prepare() {
			//根据关键字选中项
			selectByKeyword();
		}

		/**根据关键字选中项*/
		private boolean selectByKeyword() {
			if(TextUtils.isEmpty(keyword)){
				return false;
			}
			
			// Highlights row 0 when any entry has code 0.
			if("不限".equals(keyword)){
				if(containsCode(0)){
					adapter.setSelectedPosition(0);
				}
				
				return false;
			}
			
			for (int i=0;i<items.size();i++) {
				DictItem item=items.get(i);
				if( keyword.equals(item.name) ){
					listView.setSelection(i);
					adapter.setSelectedPosition(i);
					break;
				}
			}
			// Returns true for any other non-empty keyword, matched or not; prepare ignores the
			// result.
			return true;
		}
	}
}
