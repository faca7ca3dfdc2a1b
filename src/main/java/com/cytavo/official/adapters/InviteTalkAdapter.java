/*
 * Renders InviteListResponseBean entries into invite_talk_list_item rows, reusing views through a
 * ViewHolder tag. getView greys out the avatar and name of expired invitations and builds an
 * invitation sentence from the inviter's name and optional title. It shows a green 已报名 badge when
 * isAccept is 1 and toggles a same-city icon by whether a label is present. The list is held by
 * reference; this adapter neither copies nor replaces it.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.InviteListResponseBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InviteTalkAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<InviteListResponseBean> infos;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	public InviteTalkAdapter(Context c,ArrayList<InviteListResponseBean> infos){
		this.context = c;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.infos = infos;
		imageLoader = ImageLoader.getInstance();
		// Empty or failed avatar URLs fall back to icon_avatar_default; images are cached in
		// memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_avatar_default).showImageOnFail(R.drawable.icon_avatar_default).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	/**
	 * Child views of one row, looked up once at inflation and stored as the row's tag.
	 */
	class ViewHolder{
		ImageView avatar;
		ImageView sameCity;
		TextView name;
		TextView position;
		TextView status;
	} 
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(infos==null)return null;
		final ViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.invite_talk_list_item, parent,false);
			holder = new ViewHolder();
			holder.avatar=(ImageView) convertView.findViewById(R.id.invite_talk_headpic);
			holder.sameCity = (ImageView)convertView.findViewById(R.id.same_city);
			holder.name=(TextView) convertView.findViewById(R.id.invite_talk_hrname);
			holder.position=(TextView) convertView.findViewById(R.id.invite_talk_position);
			holder.status = (TextView)convertView.findViewById(R.id.invite_position_status);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final InviteListResponseBean bean = infos.get(position);
		// Filter and image are touched only when an avatar URL exists. setColorFilter(null)
		// removes a grey filter that a recycled row may still carry.
		if(bean.getHrAvatar()!=null){
			if (bean.isExpired()) {
				// A saturation of 0 renders the avatar in grayscale.
				ColorMatrix matrix = new ColorMatrix();
			    matrix.setSaturation(0);  
			    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);  
			    holder.avatar.setColorFilter(filter);
			} else {
				holder.avatar.setColorFilter(null);
			}
			imageLoader.displayImage(bean.getHrAvatar(), holder.avatar, displayOptions);
		}
		
		// Name "A" with title "HR" yields "A(HR)邀请你投递"; without a title it yields "A邀请你投递". An
		// empty name leaves the view's text as it was.
		if(!TextUtils.isEmpty(bean.getHrName())){
			String title = bean.getHrTitle();
			String name = "" ;
			if(title!=null && !TextUtils.isEmpty(title)){
				name = bean.getHrName()+"("+title+")"+"邀请你投递";
			}else{
				name = bean.getHrName()+"邀请你投递";
			}
			
			holder.name.setText(name);
		}
		// Only isAccept == 1 shows the badge; any other value hides it.
		if(bean.getIsAccept() == 1){
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.icon_green);
			holder.status.setText("已报名");
			holder.status.setTextColor(context.getResources().getColor(R.color.green));
		}else{
			holder.status.setVisibility(View.GONE);
		}
		// Expired rows end with both name and position grey. Live rows colour the position grey
		// when handled and blue otherwise; the name colour is set only in the expired branch.
		if (bean.isExpired()) {
			holder.position.setTextColor(context.getResources().getColor(R.color.detail_company_blue));
			holder.name.setTextColor(context.getResources().getColor(R.color.gray));
			holder.position.setTextColor(context.getResources().getColor(R.color.gray));
		} else {
			if (bean.isHandled()) {
				holder.position.setTextColor(context.getResources().getColor(R.color.gray));
			} else {
				holder.position.setTextColor(context.getResources().getColor(R.color.detail_company_blue));
			}
		}
		// The campus name is written only when non-empty.
		if(!TextUtils.isEmpty(bean.getCampusName())){
			holder.position.setText(bean.getCampusName());
		}
		
		// The same-city icon is shown whenever any label text is present.
		if(!TextUtils.isEmpty(bean.getLabel())){
				holder.sameCity.setVisibility(View.VISIBLE);
			}else{
				holder.sameCity.setVisibility(View.GONE);
			}
		 
		return convertView;
	}

}
