/*
 * Marks a batch of invitations read by posting their ids to the server. The reply comes back to
 * this fragment.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.bean.UpdateNotificationsHasReadRequestBean;
import com.cytavo.official.bean.UpdateNotificationsHasReadResponseBean;
import com.cytavo.official.protocol.ApiUrls;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请基类
 */
public class InviteBaseFragment extends NewBaseFragment {

	/**
	 * 标记邀请为已读
	 */
	public void markInvitationsRead(ArrayList<InviteListResponseBean> invite) {
		if (invite != null && !invite.isEmpty()) {
			// Example: ids 5 and 9 build "5,9,", and the substring trims the last comma to give
			// "5,9".
			StringBuilder ids = new StringBuilder();
			for (InviteListResponseBean in : invite) {
				ids.append(in.getInvitationId());
				ids.append(",");
			}
			
			UpdateNotificationsHasReadRequestBean b = new UpdateNotificationsHasReadRequestBean();
			b.invitationIds = ids.substring(0, ids.length() - 1);
			// The type is taken from the first item only, so every item in one call is sent under
			// that type.
			b.type = invite.get(0).getType();
			networkRequester.post2(ApiUrls.baseUrl + ApiUrls.updateNotificationsReadPath, b,
					UpdateNotificationsHasReadResponseBean.class, this, null);
		}
	}

	/**
	 * Subscribed on the main thread for the read-status response; the body does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateNotificationsHasReadResponseBean request) {
	}
}
