/*
 * Lists saved contact-filter searches read from AppPreferences, with the last stored entry at the
 * top. Each entry is a card with a type tag, an optional title and a summary of its criteria. The
 * list is rebuilt from storage on every resume. Deleting a card removes the entry from the stored
 * history, saves it and rebuilds the list. Tapping a card opens DashanSwitchFilterUI with that
 * entry's parameters, and both buttons open DashanFilterUI. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy finishes the screen when its action arrives.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.DashanFilterInfoBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;

import java.util.Map;

public class DashanFilterHistoryUI extends BaseCustomTitleActivity{
    
    /**
     * refilterButton is also toggled by refreshHistoryList: VISIBLE when there are entries, and
     * INVISIBLE, so it keeps its space, when there are none.
     */
    private Button refilterButton,filterButton;
    ViewGroup listContainer,emptyContainer;
    /**
     * Reloaded from AppPreferences on each refresh. The delete handlers change this instance's
     * list before saving it back.
     */
    DashanFilterInfoHistoryBean filterHistory;
    private FilterInfoBean filterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashan_filter_history, "人脉筛选");
        initHooks();
        initView();
        bindButtons();
        registerMessageReceiver();
    }
    
    private void initHooks() {
    }

    @Override
    protected void onDestroy() {
        unregisterMessageReceiver();
        super.onDestroy();
    }

    private void initView() {
        listContainer = (ViewGroup) findViewById(R.id.llContainer);
        emptyContainer = (ViewGroup) findViewById(R.id.llEmpty);
        refilterButton = (Button) findViewById(R.id.btnRefilter);
        filterButton = (Button) findViewById(R.id.btnFilter);
    }
    
    /**
     * Both buttons reuse this activity's own intent, retargeted with setClass, so any extras it
     * was launched with go on to DashanFilterUI. The retarget also changes the intent object this
     * activity holds.
     */
    private void bindButtons(){
        refilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = getIntent();
                i.setClass(mContext, DashanFilterUI.class);
                startActivity(i);
            }
        });
        
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = getIntent();
                i.setClass(mContext, DashanFilterUI.class);
                startActivity(i);
            }
        });
    }
    
    /**
     * Only one action is registered, so the check matches every delivery, and each one finishes
     * this screen.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 有关闭切换到消息界面的广播
            String action = intent.getAction();
            if (action.equals("to_message_fragemt_action")) {
                DashanFilterHistoryUI.this.finish();
            }
        }
    };

    /**
     * Must be paired with unregisterMessageReceiver, which onDestroy calls before super.onDestroy.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("to_message_fragemt_action");
        registerReceiver(messageReceiver, filter);
    }
    
    public void unregisterMessageReceiver() {
        unregisterReceiver(messageReceiver);
    }
    
    @SuppressWarnings("deprecation")
    public void refreshHistoryList(){
        // Old cards are cleared first; otherwise each resume would append a second copy of the
        // list.
        listContainer.removeAllViews();
        filterHistory = AppPreferences.getInstance(mContext).getDashanFilterHistory();
        if(filterHistory != null 
                && filterHistory.filterInfos != null
                && filterHistory.filterInfos.size() > 0){
            listContainer.setVisibility(View.VISIBLE);
            refilterButton.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // Walks backwards so the last stored entry is on top; for example, history [A, B, C]
            // shows C, B, A.
            for(int index = filterHistory.filterInfos.size() - 1; index >= 0; index --){
                View item = getLayoutInflater().inflate(R.layout.item_dashan_filter_history, null);
                TextView title = (TextView) item.findViewById(R.id.tvTitle);
                TextView type = (TextView) item.findViewById(R.id.tvType);
                TextView content = (TextView) item.findViewById(R.id.tvContent);
                ImageButton delete = (ImageButton) item.findViewById(R.id.ibDelete);
                // The captured index is the entry's position in the list as loaded. It stays valid
                // because every delete triggers a full rebuild that recomputes all indices.
                final int i = index;
                final DashanFilterInfoBean clickedBean = filterHistory.filterInfos.get(i);
                // Entries that are null or have no parameters are skipped entirely: no card and no
                // handlers.
                if(clickedBean != null
                        && clickedBean.paramList != null
                        && clickedBean.paramList.size() > 0){
                    // Only the first parameter map is summarised, but the whole paramList is still
                    // passed on click.
                    Map<String, String> filterData = clickedBean.paramList.get(0);
                    // For a null or empty map the card keeps its layout's default texts, but it
                    // still gets its delete and click handlers below.
                    if(filterData != null && filterData.size() > 0){
                        String keywords = filterData.get("keywords");
                        String profession = filterData.get("profession");
                        String jobType = filterData.get("jobType");
                        String workYear = filterData.get("experience");
                        String corp = filterData.get("corp");
                        String school = filterData.get("school");
                        String major = filterData.get("major");
                        // The title starts as the keywords, if there are any, and is empty
                        // otherwise.
                        String titleContent = "";
                        if(keywords != null && !"".equals(keywords)){
                            titleContent += keywords;
                        }
                        // The filter type chooses the tag text, the tag background and which
                        // fields make up the summary. A type matching none of the four constants
                        // leaves tag and content as the layout set them.
                        if(clickedBean.filterType == Constants.DASHAN_TYPE_CLASSMATE){
                            type.setText("同学");
                            type.setBackgroundResource(R.drawable.shape_round_tag_classmate);
                            if(school == null || "".equals(school)){
                                school = "学校不限";
                            }
                            // An empty, null or "0" code means no restriction and shows a
                            // placeholder. Any other value is parsed with Integer.valueOf and
                            // looked up in the dictionary, so a non-numeric code throws
                            // NumberFormatException. The same rule applies to every coded field
                            // below.
                            if(major == null || "".equals(major) || "0".equals(major)){
                                major = "专业不限";
                            }else{
                                major = DictDataManager.getNameByCode(mContext, DictType.ASSETS_STU_MAJOR, Integer.valueOf(major).intValue());
                            }
                            content.setText(school + "  |  " + major);
                        }else if(clickedBean.filterType == Constants.DASHAN_TYPE_COLLEAGUE){
                            type.setText("同事");
                            type.setBackgroundResource(R.drawable.shape_round_tag_colleague);
                            if(corp == null || "".equals(corp)){
                                corp = "公司不限";
                            }
                            if(jobType == null || "".equals(jobType) || "0".equals(jobType)){
                                jobType = "职位不限";
                            }else{
                                jobType = DictDataManager.getNameByCode(mContext, DictType.POSITION_FUNCTION, Integer.valueOf(jobType));
                            }
                            content.setText(corp  + "  |  " + jobType);
                        }else if(clickedBean.filterType == Constants.DASHAN_TYPE_INDUSTRY){
                            type.setText("同行");
                            type.setBackgroundResource(R.drawable.shape_round_tag_industry);
                            if(jobType == null || "".equals(jobType) || "0".equals(jobType)){
                                jobType = "职位不限";
                            }else{
                                jobType = DictDataManager.getNameByCode(mContext, DictType.POSITION_FUNCTION, Integer.valueOf(jobType));
                            }
                            if(workYear == null || "".equals(workYear) || "0".equals(workYear)){
                                workYear = "经验不限";
                            }else{
                                workYear = DictDataManager.getNameByCode(mContext, DictType.WORKYEAR, Integer.valueOf(workYear));
                            }
                            content.setText(jobType + "  |  " + workYear);
                        }else if(clickedBean.filterType == Constants.DASHAN_TYPE_TALENT){
                            type.setText("人才");
                            type.setBackgroundResource(R.drawable.shape_round_tag_talent);
                            if(school == null || "".equals(school)){
                                school = "学校不限";
                            }
                            if(!"".equals(titleContent)){
                                school = titleContent + " + " + school;
                            }
                            titleContent = school;
                            if(profession == null || "".equals(profession) || "0".equals(profession)){
                                profession = "行业不限";
                            }else{
                                profession = DictDataManager.getNameByCode(mContext, DictType.INDUSTRY, Integer.valueOf(profession).intValue());
                            }
                            if(jobType == null || "".equals(jobType) || "0".equals(jobType)){
                                jobType = "职位不限";
                            }else{
                                jobType = DictDataManager.getNameByCode(mContext, DictType.POSITION_FUNCTION, Integer.valueOf(jobType));
                            }
                            if(workYear == null || "".equals(workYear) || "0".equals(workYear)){
                                workYear = "经验不限";
                            }else{
                                workYear = DictDataManager.getNameByCode(mContext, DictType.WORKYEAR, Integer.valueOf(workYear));
                            }
                            content.setText(profession + "  |  " + jobType + "  |  " + workYear);
                        }
                        title.setText(titleContent);
                        // An empty title is hidden so the card does not show a blank line.
                        if("".equals(titleContent)){
                            title.setVisibility(View.GONE);
                        }else{
                            title.setVisibility(View.VISIBLE);
                        }
                    }
                    delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry by position from the in-memory history, saves it,
                            // then rebuilds all cards from the saved copy.
                            filterHistory.filterInfos.remove(i);
                            AppPreferences.getInstance(mContext).saveDashanFilterHistory(filterHistory);
                            refreshHistoryList();
                        }
                    });
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DashanSwitchFilterUI.class);
                            // The switch screen receives the full parameter list and the filter
                            // type.
                            intent.putExtra("resultData", clickedBean.paramList);
                            intent.putExtra("filterType", clickedBean.filterType);
                            startActivity(intent);
                        }
                    });
                    listContainer.addView(item);
                }
            }
        }else{
            listContainer.setVisibility(View.GONE);
            refilterButton.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }
    
    

    @Override
    protected void onResume() {
        // Rebuilding before super.onResume makes the list match what AppPreferences holds each
        // time the screen comes back.
        refreshHistoryList();
        super.onResume();
    }
}
