/*
 * Shows the user's appraisals, one SimpleAppraiseBean per row, inflating item_my_appraise_layout
 * and reusing rows through a view holder kept in each row's tag. The list given to the constructor
 * or setAppraises is held by reference, so addAppraises appends to the caller's own ArrayList.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SimpleAppraiseBean;

import java.util.ArrayList;

public class AppraiseAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SimpleAppraiseBean> appraises;

    public AppraiseAdapter2(Context context,ArrayList<SimpleAppraiseBean> appraises) {
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.appraises = appraises;
    }
    
    public void addAppraises(ArrayList<SimpleAppraiseBean> appraises){
    	this.appraises.addAll(appraises);
    	this.notifyDataSetChanged();
    }
    
    /**
     * Since the old list is cleared before the reference is swapped, any other holder of that list
     * sees it emptied, and passing back the list already held leaves the adapter with an empty
     * list.
     */
    public void setAppraises(ArrayList<SimpleAppraiseBean> appraises){
    	if(this.appraises != null){
    		this.appraises.clear();
    	}
    	this.appraises = appraises;
    	this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appraises.size();
    }

    @Override
    public Object getItem(int position) {
        return appraises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(appraises == null){
            return null;
        }

        // A new row looks up its three TextViews once and stores them as the tag; a recycled row
        // reads them back, so the tag must always be an AppraiseViewHolder.
        AppraiseViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_my_appraise_layout, parent, false);
            viewHolder = new AppraiseViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (AppraiseViewHolder)convertView.getTag();
        }

        SimpleAppraiseBean appraise = appraises.get(position);

        String title = "评价了 "+appraise.name+" 在“"+appraise.targetExp+"”的经历";
        SpannableStringBuilder sp = new SpannableStringBuilder(title);  
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        // The title begins with a four-character prefix, so the black span covers exactly the
        // name: for name "Li" it spans indices 4 to 6.
        sp.setSpan(foregroundColorSpan, 4, 4+appraise.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        
        viewHolder.titleView.setText(sp);
        viewHolder.contentView.setText("“"+appraise.appraiseInfo+"”");
        viewHolder.timeView.setText(appraise.appraiseDateStr);

        return convertView;
    }


    class AppraiseViewHolder{
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
    
    public ArrayList<SimpleAppraiseBean> getAppraises(){
    	return this.appraises;
    }
}
