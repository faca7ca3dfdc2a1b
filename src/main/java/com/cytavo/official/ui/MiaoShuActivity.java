/*
 * Lets the user edit one description text, prefilled from the "miaoshu_key" extra, with a live
 * character count that turns red above MAX_COUNT. The save button returns the trimmed text as
 * "miaoshu_value" with RESULT_OK and finishes, unless BaseRequest reports network type 0, in which
 * case only a toast appears. The "miaoshu_type" extra chooses the title.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.widget.ToastFactory;

/**
 * 描述内容填写
 *
 */

public class MiaoShuActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {


	private TextView titleView;
	
	private EditText descriptionEdit;
	private TextView countView;
	private Context context;
	private String content = "";
	private int descriptionType = 0;
	/**
	 * Only sets the counter color; longer text is neither blocked while typing nor refused on
	 * save.
	 */
	private static final int MAX_COUNT = 500;

	/**
	 * 根据输入内容更新统计
	 * 
	 * @param count
	 *            EditText当前输入内容的长度
	 */
	private void updateCount(int count) {
		countView.setText(String.valueOf(count));
		// Example: 500 characters keep the counter grey, 501 turn it red.
		if (count > MAX_COUNT) {
			countView.setTextColor(Color.RED);
		} else {
			countView.setTextColor(Color.parseColor("#cccccc"));
		}
	}

	private void initViews() {
		descriptionEdit = (EditText) findViewById(R.id.edtDescr);
		titleView = (TextView) findViewById(R.id.title_textView);
		countView = (TextView) findViewById(R.id.count_tv);
		descriptionEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < s.toString().length(); i++) {
					s.charAt(i);
				}
				// Runs after every edit, including the setText in initData, so at start the
				// counter shows the length of the prefilled text.
				updateCount(s.toString().length());
			}
		});
	}

	private void initData() {
		descriptionType = getIntent().getIntExtra("miaoshu_type", 0);

		content = getIntent().getStringExtra("miaoshu_key");
		descriptionEdit.setText(content);
		
		title_btn_save.setBackgroundResource(R.drawable.topbar_save);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseRequest.getNetworkType(context) == 0) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("miaoshu_value", descriptionEdit.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
		
		// Types 1, 2 and 3 get their own titles; any other value, including the default 0, falls
		// to the generic one.
		switch (descriptionType) {
		default:
			titleView.setText("描述");
			break;
		case 1:
			titleView.setText("专业描述");
			break;
		case 2:
			titleView.setText("工作描述");
			break;
		case 3:
			titleView.setText("项目描述");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_descr, "描述");
		context = this;

		// initViews must come first, because initData writes to descriptionEdit and titleView.
		initViews();
		initData();

	}

	@Override
	public void onClick(View v) {
	}
}
