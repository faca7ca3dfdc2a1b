/*
 * Handles the server reply to an application sent by SearchJobAdapter.applyJob, keeping the
 * adapter and job it was made for. Code 0 flips hasApply on the item at the adapter's
 * clickedPosition, redraws, shows a toast and posts a JobApplyEvent, and code 1 marks that item
 * applied. Codes -100 and -200 post a ProfessionalProfileUnCompleteEvent. Code -101 opens the
 * mobile verification dialog, whose UnVerifyCallback can resend the same job, and any other code
 * shows the server message when one is present.
 */
package com.cytavo.official.adapters;

import com.cytavo.official.bean.SearchJobResponseBean.Job;
import com.cytavo.official.eventbus.JobApplyEvent;
import com.cytavo.official.eventbus.ProfessionalProfileUnCompleteEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

class JobApplyCallback extends ResponseHandler<BaseResponse> {

	final SearchJobAdapter adapter;
	final Job job;

	JobApplyCallback(SearchJobAdapter adapter, Job job) {
		this.adapter = adapter;
		this.job = job;
	}

	@Override
	public void onFailed(String msg) {
		super.onFailed(msg);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		int code = response.code;
		if (code == 0) { // 申请成功
			adapter.jobs.get(adapter.clickedPosition).hasApply = !job.hasApply;
			adapter.notifyDataSetChanged();
			ToastFactory.showToast(adapter.context, "投递成功");
			EventBus.getDefault().post(new JobApplyEvent(job.jid, true));
		} else if (code == 1) { // 重复申请
			adapter.jobs.get(adapter.clickedPosition).hasApply = true;
			adapter.notifyDataSetChanged();
			ToastFactory.showToast(adapter.context, response.msg);
		} else if (code == -200 || code == -100) {
			EventBus.getDefault().post(new ProfessionalProfileUnCompleteEvent(job.jid));
		} else if (code == -101) { // 手机没有认证
			adapter.showVerifyDialog(new UnVerifyCallback(this));
		} else if (code == -102) {
			if (!StringUtils.isEmpty(response.msg)) {
				ToastFactory.showToast(adapter.context, response.msg);
			}
		} else {
			if (!StringUtils.isEmpty(response.msg)) {
				ToastFactory.showToast(adapter.context, response.msg);
			}
		}
	}
}
