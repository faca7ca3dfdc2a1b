/*
 * Shows a two-pane dictionary picker: the left list holds top-level entries (parent code 0) and
 * the right list holds the children of whichever entry is clicked. Until the first primary click
 * or a keyword match in prepare, the right list shows only a placeholder adapter with an
 * empty-view header, and firstLoad tracks when the real child adapter replaces it. A pick is
 * reported through itemsSelectedListener if set, otherwise through config, and then the dialog
 * closes; an entry with code 0 is reported straight from the left list. selectedItems keeps the
 * current primary and child picks across the click handlers and the keyword search.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CascadeDictDialog extends BaseDictDialog {

	private View emptyView;
	private List<DictItem> secondaryItems=new ArrayList<DictItem>();
	/**
	 * True until the real child adapter replaces the placeholder; the primary click handler reads
	 * it and clears it.
	 */
	private boolean firstLoad=true;
	
	public CascadeDictDialog(DictDataManager.DictType type,Context context,String keyword,DialogConfig dialogConfig) {
		super(type, dialogConfig);
		// Building the content inflates the views and loads the top-level entries at once, so the
		// data manager must be usable when the dialog is constructed.
		this.dialog=new CascadeContent(context, keyword);
	}
	
	private class CascadeContent extends DictDialog{

		ListView primaryList;
		ListView secondaryList;
		DictBackgroundAdapter primaryAdapter;
		DictTextAdapter secondaryAdapter;
		
		//0保存当前主列表选中项，1保存当前子列表选中项
		private DictItem[] selectedItems=new DictItem[2];
		private String keyword;
		
		public CascadeContent(Context context,String keyword) {
			super(context, CascadeDictDialog.this);
			this.keyword=keyword;
			contentView=getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
			primaryList=(ListView) contentView.findViewById(R.id.singledict_lv);
			primaryList.setBackgroundResource(R.color.white);
			secondaryList=(ListView) contentView.findViewById(R.id.secondarydict_lv);
			secondaryList.setBackgroundResource(R.color.dictdialog_bg_gray);
			// Parent code 0 selects the top-level entries.
			items.addAll(dataManager.loadItemsByParent(context, dictType, 0));
			
			primaryAdapter=new DictBackgroundAdapter(context, items);
			primaryAdapter.setDividerVisible(true);
			secondaryAdapter=new DictTextAdapter(context, secondaryItems);
			secondaryAdapter.setDividerVisible(true);
			primaryList.setAdapter(primaryAdapter);
			emptyView=LayoutInflater.from(this.context).inflate(R.layout.empty_view2, null);
			// The header plus an empty placeholder adapter make the right pane show only the empty
			// view until real children are bound; the header is added before setAdapter, which
			// older ListView versions require.
			secondaryList.addHeaderView(emptyView);
			secondaryList.setCacheColorHint(0);
			DictBackgroundAdapter adapter=new DictBackgroundAdapter(this.context, new ArrayList<DictItem>());
			adapter.setSelectedBackground(R.drawable.select_white);
			adapter.setNormalBackground(R.color.white);
			secondaryList.setAdapter(adapter);
			
			primaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					primaryAdapter.setSelectedPosition(position);
					// Code 0 marks an entry without children, so the right pane is hidden rather
					// than emptied.
					secondaryList.setVisibility(getOuter().items.get(position).code==0?View.INVISIBLE:View.VISIBLE);
					try {
						// Runs once: binds the child click handler, swaps the placeholder for the
						// real adapter and drops the empty-view header.
						if(firstLoad){
							bindSecondaryClick();
							secondaryList.setAdapter(secondaryAdapter);
							secondaryList.removeHeaderView(emptyView);
							firstLoad=false;
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(!items.isEmpty()){
						DictItem item=items.get(position);
						// Clicking a different primary entry clears the old child highlight;
						// clicking the same one again keeps it.
						if(secondaryAdapter!=null && !item.equals(selectedItems[0])){
							secondaryAdapter.setSelectedPosition(-1);
						}
						
						// A code-0 entry is a final choice: it is reported alone and closes the
						// dialog without loading children.
						if(item.code==0){
						
							if(getOuter().itemsSelectedListener!=null){
								getOuter().itemsSelectedListener.onItemsSelected(item);
							}else if(getOuter().config!=null){
								getOuter().config.onDictItemClick(item);
							}
							close();
							return;
						}
						selectedItems[0]=items.get(position);
					}
					
					// Reassigns the outer secondaryItems, which the child click handler reads, so
					// both use the same list; clicking an entry with code 12 loads the entries
					// whose parent is 12.
					secondaryItems=dataManager.loadItemsByParent(context, dictType, items.get(position).code);
					secondaryAdapter.setItems(getOuter().secondaryItems);
					
				}
			});
		}

		/**设置空View位置*/
		private void layoutEmptyView() {
			// Centres a 50dp empty block over the height the primary list occupies, capped at two
			// thirds of the screen minus 40dp; if dip2px(43) gives 86px, then 10 entries on a
			// 1920px screen give min(1200, 860)=860 and a top margin of (860-100)/2=380, while one
			// entry gives (86-100)/2=-7.
			int itemHeight=DensityUtil.dip2px(context, 43F);
			int primaryItemsHeight=items.size()*itemHeight;
			int dialogContentHeight=CytavoApp.screenHeight*2/3-DensityUtil.dip2px(context, 40F);
			int layoutHeight= Math.min(dialogContentHeight,primaryItemsHeight);
			View v=emptyView.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtil.dip2px(context, 32f), (layoutHeight-DensityUtil.dip2px(context, 50f))/2, DensityUtil.dip2px(context, 32f), 0);
			v.setLayoutParams(params);
		}

		/**子列表选中项点击事件*/
		private void bindSecondaryClick() {
			secondaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Highlights first; when the child list is null or empty the dialog only
					// closes, reporting nothing.
					secondaryAdapter.setSelectedPosition(position);
					if(secondaryItems==null || secondaryItems.isEmpty()){
						close();
						return;
					}
					
					// The listener receives both picks as the selectedItems pair, while config
					// receives only the child item.
					if(getOuter().itemsSelectedListener!=null){
						selectedItems[1]=secondaryItems.get(position);
						getOuter().itemsSelectedListener.onItemsSelected(selectedItems);
					}else if(getOuter().config!=null){
						selectedItems[1]=secondaryItems.get(position);
						getOuter().config.onDictItemClick(secondaryItems.get(position));
					}
					close();
					
				}
			});
		}

		/**根据关键字选中项*/
		private boolean selectByKeyword() {
			// Returns true only when the keyword matches a child name; the empty and literal cases
			// return false, so prepare keeps the placeholder and centres the empty view.
			if(TextUtils.isEmpty(keyword)){
				return false;
			}
			
			if("不限".equals(keyword)){
				// Highlights row 0 whenever some entry has code 0, wherever that entry sits.
				if(containsCode(0)){
					primaryAdapter.setSelectedPosition(0);
				}
				return false;
			}
			
			// Maps a parent code to its children; the first child whose name equals the keyword,
			// in the map's iteration order, wins.
			Map<Integer, ArrayList<DictItem>> selectItemsGroup=dataManager.loadGroupedItems(dictType, context);
			
			boolean hasFound=false;
			int selectedGroupCode=-1;
			for(Map.Entry<Integer, ArrayList<DictItem>> entry:selectItemsGroup.entrySet()){
				ArrayList<DictItem> current=entry.getValue();
				for(int i=0;i<current.size();i++){
					DictItem item=current.get(i);
					if(keyword.equals(item.name)){
						hasFound=true;
						selectedGroupCode=entry.getKey();
						// Shows the matching child's group in the right pane, scrolls to the match
						// and highlights it.
						if(secondaryAdapter!=null){
							secondaryList.removeHeaderView(emptyView);
							secondaryItems=current;
							secondaryAdapter.setItems(secondaryItems);
							secondaryList.setSelection(i);
							secondaryAdapter.setSelectedPosition(i);
						}
						
						selectedItems[1]=item;
						break;
					}
				}
				
				if(hasFound) break;
			}
			
			
			if(!hasFound){
				return false;
			}else{
				// The group key is matched against top-level codes to highlight and remember the
				// parent; if none matches, only the child is selected.
				if(selectedGroupCode != -1){
					for(int i=0;i<items.size();i++){
						DictItem item=items.get(i);
						if(item.code==selectedGroupCode){
							primaryList.setSelection(i);
							primaryAdapter.setSelectedPosition(i);
							selectedItems[0]=item;
							break;
						}
					}
				}
				
			}
			return true;
		}

		@Override
		public void prepare() {
			// On success the real adapter and child click handler are installed here, but
			// firstLoad stays true, so the first primary click repeats that swap.
			boolean success=selectByKeyword();
			if(!success){
				layoutEmptyView();
			}else{
				secondaryList.setAdapter(secondaryAdapter);
				secondaryList.removeHeaderView(emptyView);
				bindSecondaryClick();
			}
		}
		
		/**
		 * Lets the anonymous listeners reach the enclosing dialog's fields explicitly.
		 */
		final CascadeDictDialog getOuter(){
			return CascadeDictDialog.this;
		}
		
	}

}
