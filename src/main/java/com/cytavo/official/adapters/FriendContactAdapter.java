/*
 * Shows a list of friend contacts. Each row has an avatar loaded through the shared ImageLoader,
 * the name, a position or else a major, and a company or else a school. Setting a search keyword
 * with setKeyword redraws the list, and every literal occurrence of the keyword in those texts is
 * wrapped in a colored font tag and rendered as HTML. Row subviews are fetched through
 * ViewUtils.findCachedView on the recycled row instead of a holder field.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 好友联系人adapter
 * 
 * 
 */
public class FriendContactAdapter extends BaseAdapter {

	/**
	 * 搜索关键字高亮模板
	 */
	private static final String HIGHLIGHT_TEMPLATE = "<font color='#0DB6D7'>%1$s</font>";

	/** 默认显示头像 */
	private DisplayImageOptions displayOptions;
	/** 图像加载器 */
	private ImageLoader imageLoader;
	private Context context;
	private List<Friend> friends;
	/**
	 * A null or empty keyword turns highlighting off; setKeyword also triggers
	 * notifyDataSetChanged.
	 */
	private String keyword;

	public FriendContactAdapter(Context context, List<Friend> friends) {
		this.context = context;
		this.friends = friends;

		imageLoader = ImageLoader.getInstance();
		// The default avatar shows while an image loads and when the URL is empty; images are
		// cached in memory and on disk and drawn without scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycontacts_item_layout, parent, false);
		}
		CircleImageView headView = (CircleImageView) ViewUtils
				.findCachedView(convertView, R.id.cardholder_head_image);
		TextView nameView = (TextView) ViewUtils.findCachedView(convertView,
				R.id.cardholder_name);
		TextView positionView = (TextView) ViewUtils.findCachedView(
				convertView, R.id.cardholder_position_major_name);
		TextView companyView = (TextView) ViewUtils.findCachedView(
				convertView, R.id.cardholder_company_school_name);

		Friend friend = friends.get(position);
		imageLoader.displayImage(friend.avatar, headView,
				displayOptions);
		if (!StringUtils.isEmpty(friend.name)) {
			bindHighlightedText(nameView, friend.name);
		}
		// Falls back from position to major; when both are empty the text is cleared, so a
		// recycled row does not keep an old value.
		if (!StringUtils.isEmpty(friend.positionName)) {
			bindHighlightedText(positionView, friend.positionName);
		} else if (!StringUtils.isEmpty(friend.majorName)) {
			bindHighlightedText(positionView, friend.majorName);
		} else {
			positionView.setText("");
		}
		String corpName = friend.corpName;
		String schoolName = friend.schoolName;
		// Same fallback for the organization line: company first, then school, otherwise cleared.
		if (!StringUtils.isEmpty(corpName)) {
			bindHighlightedText(companyView, corpName);
		} else if (!StringUtils.isEmpty(schoolName)) {
			bindHighlightedText(companyView, schoolName);
		} else {
			companyView.setText("");
		}

		return convertView;
	}

	/**
	 * Empty values clear the view; otherwise the value is shown plain or with the keyword
	 * highlighted.
	 */
	private void bindHighlightedText(TextView view, String value) {
		if (StringUtils.isEmpty(value)) {
			view.setText("");
			return;
		}

		// With a keyword, each match becomes HIGHLIGHT_TEMPLATE filled with the keyword. For
		// example, value "sales lead" with keyword "lead" becomes "sales <font
		// color='#0DB6D7'>lead</font>" before Html.fromHtml parses it. quoteReplacement keeps a $
		// or backslash in the keyword from being read as a group reference.
		if (StringUtils.isEmpty(keyword)) {
			view.setText(value);
		} else {
			// 关键字按字面匹配，不作为正则表达式
			view.setText(Html.fromHtml(value.replaceAll(Pattern.quote(keyword),
					Matcher.quoteReplacement(String.format(HIGHLIGHT_TEMPLATE, keyword)))));
		}
	}

}
