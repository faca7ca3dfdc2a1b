package com.cytavo.official.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.model.MChanceTalk;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MPhone;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 消息列表适配器 
 */
public class PrivateMessageListAdapter extends BaseAdapter {

	private Context mContext;

	// 适配器中的数据
	private List<ConversationBean> mData;

	private LayoutInflater mInflater;

	private DisplayImageOptions mOptions;

	private int mUserId;
	private String mFailedText;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据
	 */
	public PrivateMessageListAdapter(Context context, List<ConversationBean> data, int userId) {
		mContext = context;
		mUserId = userId;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chat_head_default) // resource or drawable
				.showImageForEmptyUri(R.drawable.chat_head_default) // resource or drawable
				.showImageOnFail(R.drawable.chat_head_default) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		mFailedText = mContext.getString(R.string.failed_text);

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			object = mData.get(position);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (mData == null || getItem(position) == null) {
			return null;
		}
		// 创建或重用ViewHolder对象
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_private_message_list_item, parent, false);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.item_message_notification_pic);
			holder.title = (TextView) convertView.findViewById(R.id.item_message_notification_title);
			holder.content = (TextView) convertView.findViewById(R.id.item_message_notification_content);
			holder.has_bubble_count = (TextView) convertView.findViewById(R.id.has_bubble_count);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ConversationBean bean = mData.get(position);
		holder.title.setText(bean.toUserInfo == null ? "" : bean.toUserInfo.getName());

		// 显示图片
		ImageLoader.getInstance().displayImage(
				bean.toUserInfo == null ? null : bean.toUserInfo.getAvatar(), holder.picture, mOptions);

		// 时间
		holder.time.setText(DateUtil.getFormatTime(bean.time));

		// 消息计数气泡
		int count = bean.count;
		if (count > 0) {
			holder.has_bubble_count.setVisibility(View.VISIBLE);
			holder.has_bubble_count.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			holder.has_bubble_count.setVisibility(View.GONE);
		}

		StringBuilder builder = new StringBuilder();
		if (bean.message.status == 1 && bean.message.fromUid == mUserId) {
			builder.append(mFailedText).append("  ");
		}

		// 按消息类型生成摘要文字
		switch (bean.message.msgType) {
			case 11: {
				MText mt = bean.message.getContent(MText.class);
				if (mt != null && !TextUtil.isEmpty(mt.text)) {
					builder.append(mt.text);
				} else {
					builder.append("");
				}
				break;
			}
			case 21: {
				MText mt = bean.message.getContent(MText.class);
				if (mt != null && !TextUtil.isEmpty(mt.text)) {
					builder.append(mt.text);
				} else {
					builder.append("");
				}
				break;
			}
			case 12: {
				builder.append("[" + "语音" + "]");
				break;
			}
			case 13: {
				builder.append("[" + "图片" + "]");
				break;
			}
			case 14:
			case 22: {
				MImgTxtLinkInfo linkInfo = bean.message.getContent(MImgTxtLinkInfo.class);
				builder.append(linkInfo == null ? "" : "[" + linkInfo.title + "]");
				break;
			}
			case 15: {
				if (mUserId == bean.message.fromUid) {
					builder.append(mContext.getString(R.string.phone_request_exchange_to));
				} else {
					MStatus ms = bean.message.getContent(MStatus.class);
					switch (ms.status) {
						case 2:
							builder.append(mContext.getString(R.string.agree_phone_exchange));
							break;
						case 3:
							builder.append(mContext.getString(R.string.ignore_phone_exchange));
							break;
						default:
							builder.append(mContext.getString(R.string.phone_request_exchange_com));
							break;
					}
				}
				break;
			}
			case 16: {
				MPhone mp = bean.message.getContent(MPhone.class);
				if (mp != null && !TextUtil.isEmpty(mp.text)) {
					builder.append(mp.text);
				} else {
					builder.append("");
				}
				break;
			}
			case 17: {
				if (mUserId == bean.message.fromUid) {
					builder.append(mContext.getString(R.string.friend_add_request_to));
				} else {
					MFriend mf = bean.message.getContent(MFriend.class);
					switch (mf.status) {
						case 2:
							builder.append(mContext.getString(R.string.agree_phone_exchange));
							break;
						case 3:
							builder.append(mContext.getString(R.string.ignore_phone_exchange));
							break;
						default:
							builder.append(mContext.getString(R.string.friend_add_request_com));
							break;
					}
				}
				break;
			}
			case 32: {
				MChanceTalk mc = bean.message.getContent(MChanceTalk.class);
				if (mc != null && !TextUtil.isEmpty(mc.title)) {
					builder.append(mc.title);
				} else {
					builder.append("");
				}
				break;
			}
			case 23: {
				builder.append(mContext.getString(R.string.chat_tips_shield));
				break;
			}
			default:
				builder.append(mContext.getString(R.string.chat_other_conversion_text));
				break;
		}

		holder.content.setText(Html.fromHtml(builder.toString()));
		return convertView;
	}

	// ViewHolder类
	class ViewHolder {
		ImageView picture;
		TextView title;
		TextView content;
		TextView has_bubble_count;
		TextView time;
	}

}
