package com.cytavo.official.init;

import com.cytavo.official.analytics.MessageResponseHandler;
import com.cytavo.official.analytics.PushManager2;
import com.cytavo.official.bean.GetSlideCountsResponseBean.CountModel;
import com.cytavo.official.bean.SocketBean.RedBubbleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-type message counts for red-badge display. The singleton registers with PushManager2
 * for "red_bubble" messages, merges each payload's counts into the shared list and then calls the
 * single listener, if one is set.
 */
public class RedBubbleManager {

	public interface RedBubbleListener {
		public void onCountsUpdated();
	}

	/**
	 * Public and returned directly by getCounts, so callers see and can change the live list.
	 */
	public List<CountModel> counts = new ArrayList<CountModel>();
	private RedBubbleListener listener;
	private static RedBubbleManager instance = null;

	MessageResponseHandler<RedBubbleBean> redBubbleCallback = new MessageResponseHandler<RedBubbleBean>() {
		@Override
		public void onSuccess(RedBubbleBean response) {
			super.onSuccess(response);
			if (response == null
					|| response.data == null
					|| response.data.content == null) {
				return;
			}

			List<CountModel> counts = response.data.content;
			mergeCounts(counts);

			if (listener != null) {
				listener.onCountsUpdated();
			}
		}
	};

	public RedBubbleManager() {
		PushManager2.getInstance().registerHandler("red_bubble", RedBubbleBean.class,
				redBubbleCallback);
	}

	public static RedBubbleManager getInstance() {
		if (instance == null) {
			instance = new RedBubbleManager();
		}
		return instance;
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setListener(RedBubbleListener listener) {
		this.listener = listener;
	}

	/**
	 * 合并消息数
	 * 
	 * @param counts
	 */
	public void mergeCounts(List<CountModel> counts) {
		if (counts == null || counts.size() == 0) {
			return;
		}

		// 如果本地没有缓存数据，则用得到的数据来刷新本地数据
		if (this.counts.size() == 0) {
			// With no local data, the incoming list object itself becomes the local list,
			// including any duplicate types it holds.
			this.counts = counts;
			return;
		}

		// Entries are matched by getType. For example, local {type 1, new 2} with incoming {type
		// 1, new 5} and {type 3} becomes type 1 with new 5, plus an appended type 3.
		for (CountModel c : counts) {
			boolean isExist = false;
			for (CountModel mc : this.counts) {
				if (mc.getType() == c.getType()) {
					// 如果本地包含有该消息数信息，则更新
					mc.setNewCount(c.getNewCount());
					mc.setTotalCount(c.getTotalCount());
					isExist = true;
					break;
				}
			}
			
			if (!isExist) {// 不存在则新增
				this.counts.add(c);
			}
		}

	}

	public List<CountModel> getCounts() {
		return counts;
	}

}
