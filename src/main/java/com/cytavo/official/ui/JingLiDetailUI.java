/*
 * Shows one work or education entry from a serialized WorkAndEdu extra, with expType choosing
 * which fields fill the views. When fromActivity is 1, it adds an edit button that passes the same
 * object on to the matching edit screen.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;

/**
 * 经历详情:工作经历(expType 1)或教育经历(expType 0);自己的经历(fromActivity 1)可修改
 */
public class JingLiDetailUI extends BaseCustomTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WorkAndEdu exp = (WorkAndEdu) getIntent().getSerializableExtra("WorkAndEdu");
		final boolean isWork = getIntent().getIntExtra("expType", 0) == 1;
		// The title is picked by expType before the null check, and a missing entry finishes the
		// screen right after.
		setContentView(R.layout.activity_jingli_detail, isWork ? R.string.user_info_gzjl : R.string.user_info_jyjl);
		if (exp == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tv_name)).setText(isWork ? exp.corpName : exp.schoolName);
		((TextView) findViewById(R.id.tv_title)).setText(isWork ? exp.position
				: exp.majorName + (TextUtil.isEmpty(exp.degreeName) ? "" : " " + exp.degreeName));
		// An education title joins majorName and degreeName with a space only when degreeName is
		// non-empty. An endDate at or above TextUtil.DATE_SO_FAR shows the "now" string instead of
		// a month, while the start is always formatted as yyyy-MM.
		String end = exp.endDate >= TextUtil.DATE_SO_FAR ? getString(R.string.date_now)
				: DateUtil.getDate(this, exp.endDate, "yyyy-MM");
		((TextView) findViewById(R.id.tv_date)).setText(DateUtil.getDate(this, exp.startDate, "yyyy-MM") + " 至 " + end);
		((TextView) findViewById(R.id.tv_desc)).setText(isWork ? exp.descr : exp.majorDescr);
		((TextView) findViewById(R.id.tv_appraise_count)).setText(exp.appraiseCount == 0 ? "尚未有人评价"
				: "已有" + exp.appraiseCount + "人评价");
		TextView editText = (TextView) findViewById(R.id.tv_edit);
		// Any value other than 1, including a missing extra, hides editing and never sets the
		// listener.
		if (getIntent().getIntExtra("fromActivity", 0) != 1) {
			editText.setVisibility(View.GONE);
			return;
		}
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// operationType 2 is set on this exp object before it is passed as
				// usereducationinfo. finish() then closes this screen, so the edit screen takes
				// its place.
				exp.operationType = 2;
				Intent intent = new Intent(mContext, isWork ? WorkExperienceEditUI.class : EducationInfoEditUI.class);
				intent.putExtra("usereducationinfo", exp);
				intent.putExtra("profileOrResumeType", 0);
				startActivity(intent);
				finish();
			}
		});
	}
}
