/*
 * Feeds a side-menu list whose position 0 is a profile header and whose later positions are menu
 * rows built from each MenuInfo label string and drawable. The header shows the stored User's name
 * and avatar, plus either company and position or school and major depending on user type. Each
 * call inflates a new view, and the row at selectedPosition gets the selected text color and icon
 * state. The profile and selection setters only store values, so callers must redraw the list
 * afterward.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.MenuInfo;
import com.cytavo.official.bean.User;
import com.cytavo.official.db.Preferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	/**
	 * The header also occupies index 0 of mMenuInfos, because getCount returns the full list size
	 * while the entry at 0 is never drawn as a row.
	 */
	private static final int INDEX_PROFILE_VIEW = 0;
	/**
	 * 当前选中的position
	 */
	private int selectedPosition = 0;
	/**
	 * Stays null until setProfileInfo is called; while it is null, the header keeps its layout
	 * defaults.
	 */
	public  User mProfileInfo;
	private Preferences mPreferences;
	
	private ImageLoader mImageLoader;

	// ImageLoader参数设置
	private DisplayImageOptions mOptions;

	public User getProfileInfo() {
		return mProfileInfo;
	}

	/**
	 * Does not redraw; call notifyDataSetChanged afterward for the header to update.
	 */
	public void setProfileInfo(User mProfileInfo) {
		this.mProfileInfo = mProfileInfo;
	}

	private List<MenuInfo> mMenuInfos;

	private Context mContext;

	private LayoutInflater mInflater;

	public MenuAdapter(Context context, List<MenuInfo> menuInfos) {
		mPreferences = Preferences.getInstance(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mMenuInfos = menuInfos;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * The default of 0 is the header index, so no menu row is highlighted until this is set to 1
	 * or more; call notifyDataSetChanged afterward.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return mMenuInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated on every call, so no state from an
		// earlier row has to be reset.
		View view;
		if (position == INDEX_PROFILE_VIEW) {
			view = mInflater.inflate(R.layout.layout_profile_header,null);
			TextView nameTextView = (TextView) view.findViewById(R.id.menu_tv_myname);
			ImageView mImgAvatar = (ImageView) view.findViewById(R.id.menu_iv_myhead);
			TextView schoolTextView = (TextView) view.findViewById(R.id.menu_tv_schoolname);
			TextView majorTextView = (TextView) view.findViewById(R.id.menu_tv_majorname);
			if(mProfileInfo != null){
				nameTextView.setText(mProfileInfo.getUserName());
				// A userType of 1 shows the company name and position; any other value shows the
				// school and major.
				if(mProfileInfo.getUserType() == 1){
				    //Corp info
				    schoolTextView.setText(mProfileInfo.getCorpName());
				    majorTextView.setText(mProfileInfo.getPosition());
				} else {
	                //Student info
					schoolTextView.setText(mProfileInfo.getSchoolName());
					majorTextView.setText(mProfileInfo.getMajorName());
				}
				CytavoApp.displayImage(mProfileInfo.getAvatar(), mImgAvatar, R.drawable.icon_avatar_male);
			}
		} else {
			view = mInflater.inflate(R.layout.menu_item, null);
			ViewHolder holder = new ViewHolder();
			holder.linearLayout = (LinearLayout) view.findViewById(R.id.root_View);
			holder.ttView = (TextView) view.findViewById(R.id.menu_label_textView);
			holder.iconView = (ImageView) view.findViewById(R.id.menu_icon_imageView);
			holder.listLine = view.findViewById(R.id.list_line);
			holder.listLine2 = view.findViewById(R.id.list_line_2);
			String text = mContext.getString(mMenuInfos.get(position).labelID);
			holder.ttView.setText(text);
			int imageId = mMenuInfos.get(position).drawableID;
			holder.iconView.setImageResource(imageId);
			// Only the last row swaps the first divider for the second, e.g. position 5 when there
			// are 6 entries.
			if (position == mMenuInfos.size() - 1) {
				holder.listLine.setVisibility(View.GONE);
				holder.listLine2.setVisibility(View.VISIBLE);
			}
			if (position == selectedPosition) {
				holder.ttView.setTextColor(mContext.getResources().getColor(R.color.color_menu_text_selected));
				holder.iconView.setSelected(true);
			} else {
				// Unselected rows use a fixed gray and the selected row uses the
				// color_menu_text_selected resource; setSelected lets a state-list drawable on the
				// icon show its selected state.
				holder.ttView.setTextColor(Color.parseColor("#666666"));
				holder.iconView.setSelected(false);
			}
		}
		return view;
	}

	/**
	 * A new holder is built for each row and never stored in a tag, so it only groups the lookups
	 * within one call.
	 */
	class ViewHolder{
		LinearLayout linearLayout;//容器
		TextView ttView;//文字
		ImageView iconView;//图标
		View listLine;
		View listLine2;
	}
}
