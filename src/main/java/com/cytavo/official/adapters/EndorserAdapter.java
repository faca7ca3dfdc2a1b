/*
 * Shows one list row per endorser with an avatar loaded through ImageLoader, a name, and a
 * school-or-corp and major-or-position line joined by a bar. The constructor turns a null list
 * into an empty one. addEndorsers appends later pages to that same list. getView inflates a row
 * once and reuses its tagged holder afterwards. addEndorsers does not notify observers, so the
 * caller has to refresh the list after appending.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.EndorserTagListResponseBean.EndorserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class EndorserAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	List<EndorserBean> endorsers;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public EndorserAdapter(Context context, List<EndorserBean> endorsers) {
		this.context = context;
		// Fetched once here and reused by every getView call that has to inflate a new row.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(endorsers == null) {
			this.endorsers = new ArrayList<EndorserBean>();
		}else {
			this.endorsers = endorsers;
		}
		
		imageLoader = ImageLoader.getInstance();
        // One set of options serves every avatar: the placeholder shows while loading and for an
        // empty URL, and images are cached in memory and on disk and scaled to the exact view
        // size.
        displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_no_logo)
		.showImageForEmptyUri(R.drawable.bg_no_logo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}

	public void addEndorsers(List<EndorserBean> endorsers) {
		if(endorsers != null) {
			if(this.endorsers == null) {
				this.endorsers = endorsers;
			}else {
				// Appends in place, so the list given to the constructor grows as well; a null
				// argument is ignored.
				this.endorsers.addAll(endorsers);
			}
		}
	}
	
	@Override
	public int getCount() {
		return endorsers.size();
	}

	@Override
	public Object getItem(int position) {
		return endorsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(endorsers == null) {
			return null;
		}
		
		EndorserBean endorser = endorsers.get(position);
		EndorserViewHolder holder = null;
		// Only a new row is inflated and has its child views looked up; a recycled row already
		// carries its holder in its tag.
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.item_profile_zan_user_list, parent, false);
			holder = new EndorserViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		}else {
			holder = (EndorserViewHolder) convertView.getTag();
		}
		
		if(endorser != null) {
			imageLoader.displayImage(endorser.avatar, holder.avatar, displayOptions);
			
			holder.nameText.setText(endorser.name);
			// Example: school "A" and position "B" give "A|B"; string concatenation writes a null
			// part as the text null.
			holder.descText.setText(endorser.schoolOrCorp + "|" + endorser.majorOrPosition);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the three child views of one row so a recycled row skips findViewById.
	 */
	public static final class EndorserViewHolder {
		private ImageView avatar;
		private TextView nameText;
		private TextView descText;
	}

}
