/*
 * Popup menu of four rows that all share one click listener from the caller, who tells the rows
 * apart by view id. The constructor inflates popwindow_menu and finds the rows and their labels.
 * In mode 1 it relabels three rows and hides the contacts row. It then sets the size, focus and
 * animation. After that, setItemColor and setVisible adjust the shown rows.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

public class MenuDialog extends PopupWindow{
	private LinearLayout company;
	private LinearLayout contacts;
	private LinearLayout position;
	private LinearLayout campus_recruitment;
	
	private TextView zhiweiId;
	private TextView xiaozhaoId;
	private TextView gongsiId;
	private TextView renmaiId;
	
	private int Index;
	private View mView;

	/**
	 * The position parameter shadows the row field of the same name, so that field is reached
	 * through this.
	 */
	public MenuDialog(final Context context,int position,View.OnClickListener itemOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwindow_menu, null);
	
		this.position  = (LinearLayout) mView.findViewById(R.id.position);
		this.campus_recruitment  =(LinearLayout) mView.findViewById(R.id.campus_recruitment);
		this.company  =(LinearLayout) mView.findViewById(R.id.company);
		this.contacts  =(LinearLayout) mView.findViewById(R.id.contacts);
		
		 zhiweiId = (TextView) mView.findViewById(R.id.zhiweiId);
		 xiaozhaoId = (TextView) mView.findViewById(R.id.xiaozhaoId);
		 gongsiId = (TextView) mView.findViewById(R.id.gongsiId);
		 renmaiId = (TextView) mView.findViewById(R.id.renmaiId);
		 // Any other value keeps the layout's own texts and leaves all four rows visible.
		 if(position==1){
			 zhiweiId.setText("分享职位");
			 xiaozhaoId.setText("浏览器打开");
			 gongsiId.setText("举报职位");	 
			 contacts.setVisibility(View.GONE);	 
		 }
		this.position.setOnClickListener(itemOnClick);
		this.campus_recruitment.setOnClickListener(itemOnClick);
		this.company.setOnClickListener(itemOnClick);
		this.contacts.setOnClickListener(itemOnClick);
		this.setContentView(mView);
		
		
		// Width is fixed at 88dp converted to pixels; height follows the content.
		this.setWidth(DensityUtil.dip2px(context, 88));
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a touch outside the popup dismiss it, and the
		// background drawable set below is needed for that dismissal to work.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		this.setAnimationStyle(R.style.AnimationPreview1);
	}
	
	public void dismissDialog(){
		// Guarded so that a call while hidden does nothing.
		if(isShowing()){
			dismiss();
		}
	}
	
	public void setItemColor(int index){
		// Indexes 0 to 3 map to zhiweiId, xiaozhaoId, gongsiId and renmaiId. The chosen label gets
		// the highlight colour and the other three the common normal colour; any other index
		// changes nothing.
		switch (index) {
		case 0:
			zhiweiId.setTextColor(Color.parseColor("#0DB6D7"));
			xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
			gongsiId.setTextColor(Color.parseColor("#FF666666"));
			renmaiId.setTextColor(Color.parseColor("#FF666666"));
			break;
		case 1:
			xiaozhaoId.setTextColor(Color.parseColor("#0DB6D7"));
			zhiweiId.setTextColor(Color.parseColor("#FF666666"));
			gongsiId.setTextColor(Color.parseColor("#FF666666"));
			renmaiId.setTextColor(Color.parseColor("#FF666666"));
			break;
		case 2:
			gongsiId.setTextColor(Color.parseColor("#0DB6D7"));
			zhiweiId.setTextColor(Color.parseColor("#FF666666"));
			xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
			renmaiId.setTextColor(Color.parseColor("#FF666666"));
			break;
		case 3:
			renmaiId.setTextColor(Color.parseColor("#0DB6D7"));
			zhiweiId.setTextColor(Color.parseColor("#FF666666"));
			gongsiId.setTextColor(Color.parseColor("#FF666666"));
			xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
			break;
		default:
			break;
		}
		
	}
	
	public void setVisible(boolean index){
		if(index){
			// GONE takes the row out of layout, so the wrap-content popup shrinks rather than
			// leaving a blank slot.
			campus_recruitment.setVisibility(View.VISIBLE);
		}else{
			campus_recruitment.setVisibility(View.GONE);
		}
	}
}
