/*
 * Lists profile items, each with a done or not-done icon, and offers cancel, complete and close
 * actions. By default the dialog handles all three clicks itself and forwards them, with itself as
 * the argument, to a ProfileCompleteListener. The per-button setters replace that routing for one
 * button each. Rows are added to a container by setCompleteItems after construction.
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

public class ProfessionalProfileCompleteDialog2 extends BaseDialog implements View.OnClickListener {
	private LinearLayout completeContainer;
	private Button cancelButton;
	private Button completeButton;
	private ImageView closeButton;
	private ProfileCompleteListener listener;

	public ProfessionalProfileCompleteDialog2(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	/**
	 * Registering this as the click handler is what routes taps to onClick; the setters below
	 * overwrite it per button.
	 */
	private void initViews() {
		completeContainer = (LinearLayout) findViewById(R.id.ll_resume_complete);
		completeButton = (Button) findViewById(R.id.btn_complete);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		closeButton = (ImageView) findViewById(R.id.iv_close);

		completeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	public void setListener(ProfileCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * After this call, taps on close go only to the given listener and
	 * ProfileCompleteListener.onClose is no longer called. The complete and cancel setters work
	 * the same way for their buttons.
	 */
	public void setCloseListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public void setCompleteListener(View.OnClickListener listener) {
		completeButton.setOnClickListener(listener);
	}

	public ProfessionalProfileCompleteDialog2(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.professional_profile_complete_dialog);
		setCanceledOnTouchOutside(true);

		initViews();
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setCompleteItems(List<SimplePartUserInfo> data) {
		// Null or empty data returns at once and leaves the container as the layout set it. Rows
		// are appended and never cleared, so a second call adds a second set below the first.
		if (data == null || data.isEmpty()) {
			return;
		}
		completeContainer.setVisibility(View.VISIBLE);
		for (SimplePartUserInfo o : data) {
			ProfessionalProfileCompleteItem item = new ProfessionalProfileCompleteItem(mContext);
			item.setDescription(o.description);
			// Status 0 gets the not-done icon and status 1 the done icon; any other value leaves
			// the row without a status icon.
			switch (o.status) {
			case 0:// 未完成
				item.setStatus(R.drawable.profile_uncomplete);
				break;

			case 1:// 已完成
				item.setStatus(R.drawable.profile_complete);
				break;
			}
			completeContainer.addView(item);
		}

	}

	@Override
	public void onClick(View v) {
		// No branch dismisses the dialog; that is left to the listener.
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (listener != null) {
				listener.onCancel(this);
			}
			break;
		case R.id.btn_complete:
			if (listener != null) {
				listener.onComplete(this);
			}
			break;
		case R.id.iv_close:
			if (listener != null) {
				listener.onClose(this);
			}
			break;
		default:
			break;
		}
	}

	public interface ProfileCompleteListener {
		public void onCancel(ProfessionalProfileCompleteDialog2 dialog);
		public void onComplete(ProfessionalProfileCompleteDialog2 dialog);
		public void onClose(ProfessionalProfileCompleteDialog2 dialog);
	}
	
}
