/*
 * Shows how complete a professional profile is, with close, complete and optional collect buttons
 * whose click listeners the caller supplies. Views are looked up once in the constructor;
 * setCompleteItems then adds one row per item to the list layout and makes it visible.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavo.official.R;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.widget.ProfessionalProfileCompleteItem;

import java.util.List;

public class ProfessionalProfileCompleteDialog extends BaseDialog {

	private LinearLayout resumeCompleteLayout;
	
	private Button completeButton;
	
	private Button collectButton;
	
	private ImageView closeButton;
	
	public ProfessionalProfileCompleteDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public ProfessionalProfileCompleteDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.professional_profile_complete_dialog2);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	
	private void initViews() {
		resumeCompleteLayout = (LinearLayout) findViewById(R.id.ll_resume_complete);
		completeButton = (Button) findViewById(R.id.btn_complete);
		collectButton = (Button) findViewById(R.id.btn_collect);
		closeButton = (ImageView) findViewById(R.id.iv_close);
	}
	
	public void setCloseListener(View.OnClickListener listener){
		closeButton.setOnClickListener(listener);
	}

	public void setCollectListener(View.OnClickListener listener){
		// Setting a collect listener also makes the button visible.
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setOnClickListener(listener);

	}
	
	public void setCompleteListener(View.OnClickListener listener){
		completeButton.setOnClickListener(listener);
	}
	
	/**
	 * 设置职业档案简历完善情况.
	 * @param items
	 */
	public void setCompleteItems(List<SimplePartUserInfo> items){
		
		// A null or empty list leaves the list layout's visibility unchanged.
		if(items == null || items.isEmpty()){
			return;
		}
		resumeCompleteLayout.setVisibility(View.VISIBLE);
		
		// Rows are appended, not replaced, so calling this twice shows each item twice.
		for(SimplePartUserInfo item : items){
			ProfessionalProfileCompleteItem completeItem = new ProfessionalProfileCompleteItem(mContext);
			completeItem.setDescription(item.description);
			// Status 0 and 1 pick the uncompleted and completed icons; any other status sets no
			// icon.
			if(item.status == 0){
				completeItem.setStatus(R.drawable.profile_uncomplete);
			}else if(item.status == 1){
				completeItem.setStatus(R.drawable.profile_complete);
			}
			resumeCompleteLayout.addView(completeItem);
		}
		
	}
}
