/*
 * Row view that inflates an item layout and exposes setters for its description text, its text
 * size and a status image background. Both constructors go through the two-argument one, which
 * looks up the children once and adds the inflated row.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * 专业资料完整度的条目
 */
public class ProfessionalProfileCompleteItem extends LinearLayout{

	private TextView tvDescription;
	private ImageView ivStatus;
	
	public ProfessionalProfileCompleteItem(Context context) {
		this(context,null);
	}
	
	public ProfessionalProfileCompleteItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with no parent drops the root's layout_ attributes from the XML; addView then
		// gives the row the default LinearLayout parameters.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_professional_profile_complete, null);

		tvDescription = (TextView)view.findViewById(R.id.tv_description);
		ivStatus = (ImageView)view.findViewById(R.id.iv_status);
		
		addView(view);
	}
	
	public void setDescription(String description){
		tvDescription.setText(description);
	}
	
	public void setDescription(int stringResId){
		tvDescription.setText(stringResId);
	}
	
	public void setDescriptionTextSize(int size){
		// TextView.setTextSize(float) reads the value as scaled pixels (sp).
		tvDescription.setTextSize(size);
	}
	
	public void setStatus(int backgroundId){
		// This sets the image's background, not its source drawable.
		ivStatus.setBackgroundResource(backgroundId);
	}

}
