package com.cytavo.official.fragments;

import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.bean.UpdateNotificationsHasReadRequestBean;
import com.cytavo.official.bean.UpdateNotificationsHasReadResponseBean;
import com.cytavo.official.protocol.ApiUrls;

import java.util.ArrayList;

/**
 * 邀请基类
 */
public class InviteBaseFragment extends NewBaseFragment {

	/**
	 * 标记邀请为已读
	 */
	public void markInvitationsRead(ArrayList<InviteListResponseBean> invite) {
		if (invite != null && !invite.isEmpty()) {
			StringBuilder ids = new StringBuilder();
			for (InviteListResponseBean in : invite) {
				ids.append(in.getInvitationId());
				ids.append(",");
			}
			
			UpdateNotificationsHasReadRequestBean b = new UpdateNotificationsHasReadRequestBean();
			b.invitationIds = ids.substring(0, ids.length() - 1);
			b.type = invite.get(0).getType();
			requester.request(ApiUrls.baseUrl + ApiUrls.updateNotificationsReadPath, b,
					UpdateNotificationsHasReadResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(UpdateNotificationsHasReadResponseBean request) {
	}
}
