package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.model.MAdavantageAppraiseText;
import com.cytavo.official.cache.im.model.MApplyBack1Info;
import com.cytavo.official.cache.im.model.MApplyBack2Info;
import com.cytavo.official.cache.im.model.MAppraiseText;
import com.cytavo.official.cache.im.model.MChanceTalk;
import com.cytavo.official.cache.im.model.MComplex;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MInterViewInviteInfo;
import com.cytavo.official.cache.im.model.MPhone;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.model.MZhiDa;
import com.cytavo.official.config.AppConstants;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

	private List<ConversationBean> conversations;
	private DisplayImageOptions displayOptions;
	private int currentUserId;
	private LayoutInflater inflater;
	private Context context;
	private boolean editMode;
	private String failedText;

	public ConversationAdapter(Context context, List<ConversationBean> legalItems, int currentUserId) {
		this.context = context;
		this.currentUserId = currentUserId;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conversations = legalItems;
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).showImageOnFail(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		failedText = this.context.getString(R.string.failed_text);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			return conversations.get(position);
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView pic;
		TextView title;
		TextView content;
		TextView badge;
		ImageView shieldIcon;
		TextView time;
		ImageView checkIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (conversations == null || getItem(position) == null) {
			return null;
		}

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_private_message_list_item, parent, false);
			holder = new ViewHolder();

			holder.pic = (ImageView) convertView.findViewById(R.id.item_message_notification_pic);
			holder.title = (TextView) convertView.findViewById(R.id.item_message_notification_title);
			holder.content = (TextView) convertView.findViewById(R.id.item_message_notification_content);
			holder.badge = (TextView) convertView.findViewById(R.id.has_bubble_count);
			holder.shieldIcon = (ImageView) convertView.findViewById(R.id.iv_im_shield);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.editorImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ConversationBean conver = conversations.get(position);

		if (conver.setTop != 0) {
			convertView.setBackgroundResource(R.drawable.bg_settop_listitem_background_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_list_item_background_selector);
		}

		if (editMode) {
			holder.checkIcon.setVisibility(View.VISIBLE);

			if (conver.isSelect) {
				holder.checkIcon.setImageResource(R.drawable.icon_check_delete);
				convertView.setBackgroundResource(R.drawable.bg_settop_listitem_background_selector);
			} else {
				holder.checkIcon.setImageResource(R.drawable.icon_uncheck_delete);
				convertView.setBackgroundResource(R.drawable.bg_list_item_background_selector);
			}
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		holder.title.setText(conver.toUserInfo == null ? "" : conver.toUserInfo.getName());

		ImageLoader.getInstance().displayImage(conver.toUserInfo == null ? null : conver.toUserInfo.getAvatar(),
				holder.pic, displayOptions);

		holder.time.setText(DateUtil.getFormatTime(conver.time));

		if (conver.shield == 1) {
			holder.shieldIcon.setVisibility(View.VISIBLE);
			holder.badge.setVisibility(View.GONE);
		} else {
			holder.shieldIcon.setVisibility(View.GONE);
			int sum = conver.count;
			if (sum > 0) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setText((sum > 99) ? "99+" : "" + sum);
			} else {
				holder.badge.setVisibility(View.GONE);
			}
		}

		StringBuilder contentBuilder = new StringBuilder();
		if (conver.message.status == 1 && conver.message.fromUid == currentUserId) {
			contentBuilder.append(failedText).append("  ");
		}
		switch (conver.message.msgType) {
		case 11:
		case 21:
		case 43:
			MText text = conver.message.getContent(MText.class);
			if (text == null || StringUtils.isEmpty(text.text)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(text.text);
			}
			break;
		case 13:
			contentBuilder.append("[图片]");
			break;
		case 12:
			contentBuilder.append("[语音]");
			break;
		case 15:
			if (currentUserId == conver.message.fromUid) {
				contentBuilder.append(context.getString(R.string.phone_request_exchange_to));
			} else {
				MStatus ss = conver.message.getContent(MStatus.class);
				switch (ss == null ? 0 : ss.status) {
				case 2:
					contentBuilder.append(context.getString(R.string.agree_phone_exchange));
					break;
				case 3:
					contentBuilder.append(context.getString(R.string.ignore_phone_exchange));
					break;
				default:
					contentBuilder.append(context.getString(R.string.phone_request_exchange_com));
					break;
				}

			}
			break;
		case 17:
			if (currentUserId == conver.message.fromUid) {
				contentBuilder.append(context.getString(R.string.friend_add_request_to));
			} else {
				MFriend rst = conver.message.getContent(MFriend.class);
				switch (rst == null ? 0 : rst.status) {
				case 2:
					contentBuilder.append(context.getString(R.string.agree_phone_exchange));
					break;
				case 3:
					contentBuilder.append(context.getString(R.string.ignore_phone_exchange));
					break;
				default:
					contentBuilder.append(context.getString(R.string.friend_add_request_com));
					break;
				}

			}
			break;
		case 14:
		case 22:
			MImgTxtLinkInfo link = conver.message.getContent(MImgTxtLinkInfo.class);
			contentBuilder.append(link != null ? "[" + link.title + "]" : "");
			break;
		case 23:
			contentBuilder.append(context.getString(R.string.chat_tips_shield));
			break;
		case 46:
			MComplex complex = conver.message.getContent(MComplex.class);
			if (complex != null && !StringUtils.isEmpty(complex.title)) {
				contentBuilder.append(complex.title);
			} else {
				contentBuilder.append("");
			}
			break;
		case 16:
			MPhone phone = conver.message.getContent(MPhone.class);
			if (phone == null || StringUtils.isEmpty(phone.text)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(phone.text);
			}
			break;
		case 38:
			MGif gifEntity = conver.message.getContent(MGif.class);
			contentBuilder.append("[" + (gifEntity == null || TextUtils.isEmpty(gifEntity.desc) ? "表情" : gifEntity.desc) + "]");
			break;
		case 45:
			MZhiDa zhiDa = conver.message.getContent(MZhiDa.class);
			if (zhiDa == null || StringUtils.isEmpty(zhiDa.text)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(zhiDa.text);
			}
			break;
		case 32:
			MChanceTalk chance = conver.message.getContent(MChanceTalk.class);
			if (chance == null || StringUtils.isEmpty(chance.title)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append("[" + chance.title + "]");
			}
			break;
		case 35:
			MAppraiseText appraise = conver.message.getContent(MAppraiseText.class);
			if (appraise == null || StringUtils.isEmpty(appraise.desc)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(appraise.desc);
			}
			break;
		case 36:
			MAdavantageAppraiseText advantageAppraise = conver.message.getContent(MAdavantageAppraiseText.class);
			if (advantageAppraise == null || StringUtils.isEmpty(advantageAppraise.desc)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(advantageAppraise.desc + advantageAppraise.url);
			}
			break;
		case 47:
			contentBuilder.append("[视频]");
			break;

		case 39:
			contentBuilder.append("[简历]");
			break;
		case 41:
			contentBuilder.append("[面试通知]");
			break;
		case 37://简历点评
			MApplyBack1Info applyBackInfo1 = conver.message.getContent(MApplyBack1Info.class);
			if (applyBackInfo1 == null || StringUtils.isEmpty(applyBackInfo1.title)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(applyBackInfo1.title);
			}
			break;
		case 40://投递反馈链接
			MApplyBack2Info applyBackInfo2 = conver.message.getContent(MApplyBack2Info.class);
			String schema = applyBackInfo2 == null ? null : applyBackInfo2.schema;
			Uri uri = schema == null ? null : Uri.parse(schema);
			if (uri == null) {
				contentBuilder.append("");
			} else {
				if (schema.startsWith(AppConstants.SCHEME_COMMAND_PREFIX)) {
					String command = uri.getPath().substring(9);
					Intent intent = new Intent();
					String params = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String paramList[] = params.split("&");
					HashMap<String, String> paramMap = new HashMap<String, String>();
					for (String param : paramList) {
						String kv[] = param.split("=");
						if (kv.length >= 2) {
							intent.putExtra(kv[0], kv[1]);
							paramMap.put(kv[0], kv[1]);
						}
					}
					contentBuilder.append("[简历]");
				}
			}
			break;
		case 42://面试推送
			MInterViewInviteInfo mInterViewInviteInfo = conver.message.getContent(MInterViewInviteInfo.class);
			if (mInterViewInviteInfo == null || StringUtils.isEmpty(mInterViewInviteInfo.describe)) {
				contentBuilder.append("");
			} else {
				contentBuilder.append(mInterViewInviteInfo.describe);
			}
			break;
		default:
			contentBuilder.append(context.getString(R.string.chat_other_conversion_text));
			break;
		}

		holder.content.setText(Html.fromHtml(contentBuilder.toString()));

		return convertView;
	}

}
