/*
 * Handles the server reply to a job application sent by SearchPositionAdapter4.applyToPosition,
 * choosing what to do from the response code. Codes 0 and 1 update the applied flag of the adapter
 * row at pendingPosition and refresh the list. Codes -100 and -200 post a
 * ProfessionalProfileUnCompleteEvent. Code -101 opens the mobile verification dialog, whose
 * ApplyVerifyListener resends the same bean. Any other code only shows the server message, and
 * only when it is non-empty.
 */
package com.cytavo.official.adapters;

import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.eventbus.JobApplyEvent;
import com.cytavo.official.eventbus.ProfessionalProfileUnCompleteEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

class ApplyRequestCallback extends ResponseHandler<BaseResponse> {
        /**
         * This is the bean whose jid was sent; ApplyVerifyListener reads it together with adapter
         * so it can apply again.
         */
        final SearchPositionBean bean;
        final SearchPositionAdapter4 adapter;

        ApplyRequestCallback(SearchPositionAdapter4 adapter,
                SearchPositionBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }



        @Override
        public void onSuccess(BaseResponse data) {
            if (data.code == 0) {
                // The row is looked up by the adapter's pendingPosition at reply time, not through
                // bean, so the updated row is whichever index the adapter holds when the reply
                // arrives.
                adapter.positions.get(adapter.pendingPosition).hasApply = !bean.hasApply;
                adapter.notifyDataSetChanged();
                ToastFactory.showToast(adapter.context, "投递成功");
                EventBus.getDefault().post(new JobApplyEvent(bean.jid, true));

            } else if (data.code == 1) {
                // Code 1 also marks the row as applied, but it shows the server's own message
                // instead of the success toast.
                adapter.positions.get(adapter.pendingPosition).hasApply = true;
                adapter.notifyDataSetChanged();
                ToastFactory.showToast(adapter.context, data.msg);

            } else if (data.code == -200
                    || data.code == -100) {
                EventBus.getDefault().post(
                        new ProfessionalProfileUnCompleteEvent(bean.jid));

            } else if (data.code == -101) {
                // 显示验证对话框
                adapter.showVerifyDialog(new ApplyVerifyListener(this));
            } else if (data.code == -102) {
                if (!StringUtils.isEmpty(data.msg)) {
					ToastFactory.showToast(adapter.context, data.msg);
				}
            } else {
                if (!StringUtils.isEmpty(data.msg)) {
                    ToastFactory.showToast(adapter.context, data.msg);
                }
            }
        }

        @Override
        public void onFailed(String message) {
            super.onFailed(message);
        }
    }
