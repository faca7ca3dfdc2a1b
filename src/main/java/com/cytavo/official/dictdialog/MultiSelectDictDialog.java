/*
 * Shows a two-pane multi-select picker over top-level dictionary entries and their children, where
 * up to five children can be toggled on. DictItem.extra works as a counter: on a child it is 1
 * when chosen and 0 otherwise, and on a top-level entry it counts how many of its children are
 * chosen. selectedPair[0] holds the primary entry whose children are shown, and each child toggle
 * updates selectedCategories, selectedSecondary and both counters before refreshing both adapters.
 * The right pane starts with a placeholder and an empty-view header that the first primary click
 * replaces, and a code-0 entry is reported at once and closes the dialog.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectDictDialog extends BaseDictDialog {

	/**
	 * Children of the primary entry currently shown; replaced on each primary click.
	 */
	private List<DictItem> secondaryItems;
	private View emptyView;
	private boolean firstLoad=true;
	
	public MultiSelectDictDialog(DictDataManager.DictType type, Context context,DialogConfig config) {
		super(type, config);
		dialog=new MultiSelectContent(context);
	}

	private class MultiSelectContent extends DictDialog{

		ListView primaryList;
		ListView secondaryList;
		DictBackgroundAdapter primaryAdapter;
		CountSelectDictAdapter secondaryAdapter;
		
		/**
		 * Holds the primary entry once per chosen child, so duplicates are expected and each
		 * removal drops one occurrence.
		 */
		private List<DictItem> selectedSecondary=new ArrayList<DictItem>();
		/**
		 * Chosen children across all groups, capped at five; their extra values feed resetCounts.
		 */
		private List<DictItem> selectedCategories=new ArrayList<DictItem>();
		
		/**
		 * Index 0 is the primary entry whose children are on screen.
		 */
		private DictItem[] selectedPair=new DictItem[2];
		
		public MultiSelectContent(Context context) {
			super(context, MultiSelectDictDialog.this);
			contentView=getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
			primaryList=(ListView) contentView.findViewById(R.id.singledict_lv);
			primaryList.setBackgroundResource(R.color.white);
			secondaryList=(ListView) contentView.findViewById(R.id.secondarydict_lv);
			secondaryList.setBackgroundResource(R.color.dictdialog_bg_gray);
			items.addAll(dataManager.loadItemsByParent(context, dictType, 0));
			// Passing null zeroes every top-level counter.
			resetCounts(null, items);
			// Preloads the first entry's children, so the top-level list must not be empty or
			// get(0) throws.
			secondaryItems=dataManager.loadItemsByParent(context, dictType, items.get(0).code);
			
			primaryAdapter=new DictBackgroundAdapter(context, items);
			primaryAdapter.setDividerVisible(true);
			secondaryAdapter=new CountSelectDictAdapter(context, secondaryItems);
			secondaryAdapter.setDividerVisible(true);
			primaryList.setAdapter(primaryAdapter);
			
			emptyView=LayoutInflater.from(this.context).inflate(R.layout.empty_view2, null);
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
					// Code 0 means no children, so the right pane is hidden.
					secondaryList.setVisibility(getOuter().items.get(position).code==0?View.INVISIBLE:View.VISIBLE);
					try {
						// First primary click only: installs the child click handler and the
						// counting adapter and drops the empty-view header.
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
						
						// A code-0 entry is a final choice reported alone; the dialog closes
						// without touching the counters.
						if(item.code==0){
						
							if(getOuter().itemsSelectedListener!=null){
								getOuter().itemsSelectedListener.onItemsSelected(item);
							}else if(getOuter().config!=null){
								getOuter().config.onDictItemClick(item);
							}
							close();
							return;
						}
						selectedPair[0]=items.get(position);
					}
					
					secondaryItems=dataManager.loadItemsByParent(context, dictType, items.get(position).code);
					// Restores each child's extra from the chosen list by code, so going back to a
					// group shows its earlier picks.
					resetCounts(selectedCategories, secondaryItems);
					
					if(secondaryAdapter==null){
						secondaryAdapter=new CountSelectDictAdapter(MultiSelectContent.this.context, getOuter().secondaryItems);
						secondaryList.setAdapter(secondaryAdapter);
					}else{
						secondaryAdapter.setItems(getOuter().secondaryItems);
						secondaryAdapter.notifyDataSetChanged();
					}
				}
			});
			
			// Centred once here because the top-level list is already loaded.
			layoutEmptyView();
		}

		private void layoutEmptyView() {
			// The top margin is (min(two thirds of the screen minus 40dp, entries*43dp) - 50dp)/2,
			// which centres a 50dp block over the primary list's visible height.
			int itemHeight=DensityUtil.dip2px(context, 43F);
			int primaryItemsHeight=items.size()*itemHeight;
			int dialogContentHeight=CytavoApp.screenHeight*2/3-DensityUtil.dip2px(context, 40F);
			int layoutHeight= Math.min(dialogContentHeight,primaryItemsHeight);
			View v=emptyView.findViewById(R.id.empty_layout);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtil.dip2px(context, 32f), (layoutHeight-DensityUtil.dip2px(context, 50F))/2, DensityUtil.dip2px(context, 32f), 0);
			v.setLayoutParams(params);
		}

		private void bindSecondaryClick() {
			secondaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					secondaryAdapter.setSelectedPosition(position);
					
					// The clicked row comes from the adapter while counters are read from
					// secondaryItems at the same position; both agree once the header is gone.
					DictItem secondaryItem=(DictItem) parent.getItemAtPosition(position);
					if(secondaryItems.get(position).extra>0){//secondaryItem已被选过，需取消选择
						selectedCategories.remove(secondaryItem);
						secondaryItems.get(position).extra--;
						
						// Drops one copy of the current primary entry, matching the copy added
						// when this child was chosen.
						selectedSecondary.remove(selectedPair[0]);
						
						for(DictItem item : items){//主列表对应选项数量也减1
							if(item.code==selectedPair[0].code){
								item.extra--;
							}
						}
					}else{//选择secondaryItem
						if(selectedCategories.size()>=5){//最多只能选5个
							Toast mToast=Toast.makeText(context, "最多5个类别", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							// Returns before any counter changes, so a sixth pick leaves all state
							// unchanged.
							return;
						}
						
						selectedCategories.add(secondaryItem);
						secondaryItems.get(position).extra++;
						
						selectedSecondary.add(selectedPair[0]);
						
						for(DictItem item : items){//主列表对应选项数量也加1
							if(item.code==selectedPair[0].code){
								item.extra++;
							}
						}
					}
					// Both adapters are refreshed so the primary count and the child mark redraw
					// together.
					primaryAdapter.notifyDataSetChanged();
					secondaryAdapter.notifyDataSetChanged();
					

				}
			});
		}
		
		/**按已选类别设置新列表各项数量，无已选类别时清0*/
		private void resetCounts(List<DictItem> selectedCategories2,
				List<DictItem> newItems) {
			// Null or empty newItems is left unchanged.
			if(newItems==null || newItems.isEmpty()){
				return;
			}
			
			if(selectedCategories2==null || selectedCategories2.isEmpty()){
				for(DictItem item : newItems){
					item.extra=0;
				}
				return;
			}
			
			// Copies the extra of the chosen item with the same code, else 0; with code 12 chosen
			// at extra 1 and new codes 11, 12, 13, the extras become 0, 1, 0.
			for(DictItem newItem : newItems){
				int count=0;
				for(DictItem item : selectedCategories2){
					if(item.code==newItem.code){
						count=item.extra;
						break;
					}
				}
				newItem.extra=count;
			}
			
		}
		
		/**
		 * Lets the anonymous listeners reach the enclosing dialog's fields explicitly.
		 */
		final MultiSelectDictDialog getOuter(){
			return MultiSelectDictDialog.this;
		}
		
	}
	
}
