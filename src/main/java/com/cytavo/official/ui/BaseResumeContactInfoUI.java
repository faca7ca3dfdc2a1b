/*
 * Edits the resume contact email. The field is prefilled from the serialized "reg_user" extra.
 * Tapping the title-bar save area validates the trimmed text and, only if it passes, broadcasts it
 * as action "change_rusemeinfo_Send" with extra "email_value_key" and then closes the page.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseUserInfoBean;
import com.cytavo.official.util.TextUtil;

/**
 * 简历联系方式(邮箱)编辑,保存后把新邮箱广播给简历基本信息页
 */
public class BaseResumeContactInfoUI extends BaseCustomTitleActivity {

	private EditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_resume_contact_info, "联系方式");
		emailEdit = (EditText) findViewById(R.id.edtEmail);
		BaseUserInfoBean user = (BaseUserInfoBean) getIntent().getSerializableExtra("reg_user");
		// Without the extra the field starts empty. When the extra is present, the cast above
		// requires it to be a BaseUserInfoBean.
		if (user != null) {
			emailEdit.setText(user.getEmail());
		}
		title_btn_save.setBackgroundResource(R.drawable.topbar_save);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = emailEdit.getText().toString().trim();
				// If verifyEmail returns false, no broadcast is sent and the page stays open for
				// correction.
				if (TextUtil.verifyEmail(BaseResumeContactInfoUI.this, email)) {
					Intent intent = new Intent("change_rusemeinfo_Send");
					intent.putExtra("email_value_key", email);
					sendBroadcast(intent);
					finish();
				}
			}
		});
	}
}
