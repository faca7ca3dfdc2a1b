/*
 * Renders chat messages into chat_listview_item rows, where each row has a left bubble for the
 * other party and a right bubble for the current user, and getView shows one and hides the other
 * according to isMeSender. The user's own avatar is decoded from the local path in Preferences
 * each time such a row is bound, falling back to icon_avatar. The other party's avatar is the
 * avatarBitmap field, given to the constructor or to setAvatarBitmap, falling back to
 * chat_head_default. The uid passed to setUid is sent to OtherPeopleActivity when the left avatar
 * is tapped.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.PrivateMessageChatResponseContentBean;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.ui.OtherPeopleActivity;
import com.cytavo.official.ui.ProfilesActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;

import java.util.ArrayList;

/**
 * 聊天界面消息适配器
 */
public class PrivateMessageChatAdapter extends BaseAdapter {

	private Context mContext;

	// 适配器中的数据
	private ArrayList<PrivateMessageChatResponseContentBean> mData;

	private LayoutInflater mInflater;

	private Preferences mPreferences;

	private Bitmap avatarBitmap;
	
	
	public Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}

	public void setAvatarBitmap(Bitmap avatarBitmap) {
		this.avatarBitmap = avatarBitmap;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	private String avatar;

	/**
	 * Values returned by getMessageState. Only STATE_ERROR shows the error icon next to a sent
	 * message.
	 */
	public static final int STATE_DONE = 0;

	public static final int STATE_LOADING = 1;

	public static final int STATE_ERROR = 2;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据
	 */
	public PrivateMessageChatAdapter(Context context, ArrayList<PrivateMessageChatResponseContentBean> data,
			Bitmap avatatBitmp) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mPreferences = Preferences.getInstance(context);
		avatarBitmap = avatatBitmp;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 设置新的数据
	 * 
	 * @param data
	 *            新的数据
	 */
	public void setData(ArrayList<PrivateMessageChatResponseContentBean> data) {
		// Only replaces the list. Callers must call notifyDataSetChanged afterwards for the list
		// to redraw.
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Returns null when no list is set.
		if (mData == null) {
			return null;
		}
		final PrivateMessageChatResponseContentBean info = mData.get(position);

		// 创建或重用ViewHolder对象
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_listview_item, parent, false);

			holder = new ViewHolder();
			holder.sendTimeTextView = (TextView) convertView.findViewById(R.id.sendtime_chat);
			holder.leftImageView = (ImageView) convertView.findViewById(R.id.avatar_chat_left);
			holder.leftContentTextView = (TextView) convertView.findViewById(R.id.message_chat_left);
			// Caps each bubble at half the screen width in pixels, computed in integer math. For
			// example, a screen width of 1080 gives 540.
			holder.leftContentTextView.setMaxWidth(CytavoApp.screenWidth * 1 / 2);
			holder.leftRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.left_chat_layout);
			holder.rightImageView = (ImageView) convertView.findViewById(R.id.avatar_chat_right);
			holder.rightContentTextView = (TextView) convertView.findViewById(R.id.message_chat_right);
			holder.rightContentTextView.setMaxWidth(CytavoApp.screenWidth * 1 / 2);
			holder.rightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.right_chat_layout);
			holder.errorImageView = (ImageView) convertView.findViewById(R.id.send_net_error);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 判断是否是我自己发送的信息，来显示相位置
		if (info.isMeSender()) {
			holder.leftRelativeLayout.setVisibility(View.GONE);
			holder.rightRelativeLayout.setVisibility(View.VISIBLE);
			// This local shadows the avatarBitmap field, so the other party's avatar is never used
			// for the user's own messages. It is null when the stored path cannot be decoded,
			// which triggers the fallback below.
			Bitmap avatarBitmap = BitmapFactory.decodeFile(mPreferences.getAvatarLocalPath());
			if (avatarBitmap == null) {
				avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_avatar);
			}
			holder.rightImageView.setImageBitmap(avatarBitmap);
			holder.rightContentTextView.setText(Html.fromHtml(info.getContent()));

			// 判断消息发送状态，来给显示对应的状态
			switch (info.getMessageState()) {
			case STATE_DONE://发送完成
				holder.rightContentTextView.setTextColor(Color.WHITE);
				holder.errorImageView.setVisibility(View.GONE);
				break;
			case STATE_LOADING://正在发送
				holder.rightContentTextView.setTextColor(Color.WHITE);
				holder.errorImageView.setVisibility(View.GONE);
				break;
			case STATE_ERROR://发送失败
				holder.rightContentTextView.setTextColor(Color.WHITE);
				holder.errorImageView.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			holder.leftRelativeLayout.setVisibility(View.VISIBLE);
			holder.rightRelativeLayout.setVisibility(View.GONE);
			// The other party's avatar is the same bitmap for every incoming row.
			if (avatarBitmap!=null) {
				holder.leftImageView.setImageBitmap(avatarBitmap);
			}else{
				holder.leftImageView.setBackgroundResource(R.drawable.chat_head_default);
			}
			holder.leftContentTextView.setText(Html.fromHtml(info.getContent()));
		}
		// Every row, sent or received, shows a time label built from the message's create date.
		holder.sendTimeTextView.setText(TimeTools.getDateString(info.getCreateDate()));

		// 点击打开自己的详细资料
		holder.rightImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtil.isEmpty(CytavoApp.getUid())) {
					Intent it = new Intent();
					it.setClass(mContext, ProfilesActivity.class);
					mContext.startActivity(it);
				}
			}
		});
		// 点击打开对方的详细资料
		holder.leftImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// uid is sent as a string extra named "other_user_id". It stays 0 if setUid was
				// never called.
				if (!TextUtil.isEmpty(String.valueOf(uid))) {
					Intent otherIntent = new Intent(mContext, OtherPeopleActivity.class);
					otherIntent.putExtra("other_user_id", String.valueOf(uid));
					mContext.startActivity(otherIntent);
				}
			}
		});
		return convertView;
	}

	// ViewHoider类
	class ViewHolder {
		TextView sendTimeTextView;
		TextView leftContentTextView;
		TextView rightContentTextView;
		ImageView leftImageView;
		ImageView rightImageView;
		ImageView errorImageView;
		RelativeLayout leftRelativeLayout;
		RelativeLayout rightRelativeLayout;
	}

}
