/*
 * Binds SearchPositionBean search results into search_postion_item2 rows and drives the
 * apply-to-job flow from each row's button. Clicking apply stores the row index in pendingPosition
 * and calls applyToPosition, which posts the job id with a new ApplyRequestCallback. That callback
 * reads positions, pendingPosition and context back from this adapter, sets the row's hasApply
 * flag and calls notifyDataSetChanged, and the rebind then shows the button as disabled. When the
 * server asks for mobile verification, the callback calls showVerifyDialog, and a verified result
 * calls applyToPosition again with the same bean.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 *
 * 搜索职位
 *
 */
public class SearchPositionAdapter4 extends IdNameLookupAdapter{
	/**
	 * Package-visible so that ApplyRequestCallback can show toasts with it.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible list that ApplyRequestCallback reads and changes; setPositions replaces it
	 * and addPositions appends into it.
	 */
	List<SearchPositionBean> positions;
	SearchPositionViewHolder holder;

	/**
	 * Index of the row whose apply button was last clicked; the callback reads it when the reply
	 * arrives, not when the request is sent.
	 */
	int pendingPosition;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public SearchPositionAdapter4(Context context,
                                  List<SearchPositionBean> positions) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.positions = positions;
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return positions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == positions) {
			return null;
		}

		// A null entry at this index produces a null view rather than an empty row.
		final SearchPositionBean positionBean = positions.get(position);
		if (positionBean == null) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_postion_item2,
					parent, false);
			holder = new SearchPositionViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.corpName = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.corpNameVip = (TextView) convertView
					.findViewById(R.id.corpNameVip);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			holder.positionTypeIcon = (ImageView) convertView
					.findViewById(R.id.iv_position_type);
			holder.applyButton = (TextView) convertView
					.findViewById(R.id.tv_apply);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (SearchPositionViewHolder) convertView.getTag();
		}

		// 加载logo
		imageLoader.displayImage(positionBean.getCorpLogo(), holder.corpLogo,
				displayOptions);

		if (!TextUtils.isEmpty(positionBean.getName())) {
			holder.name.setText(String.valueOf(positionBean.getName()).trim());
		} else {
			holder.name.setText("");
		}

		if (!TextUtils.isEmpty(positionBean.getCorpName())) {
			holder.corpName.setText(String.valueOf(positionBean.getCorpName())
					.trim());
			holder.corpNameVip
					.setText(String.valueOf(positionBean.getCorpName()).trim());
		} else {
			holder.corpName.setText("");
			holder.corpNameVip.setText("");
		}

		if (positionBean.isVip()) {
			holder.corpNameVip.setVisibility(View.VISIBLE);
			holder.corpName.setVisibility(View.GONE);
		} else {
			holder.corpName.setVisibility(View.VISIBLE);
			holder.corpNameVip.setVisibility(View.GONE);
		}

		// isFullTime takes precedence over isIntern; with neither flag set, no background is
		// assigned here.
		holder.positionTypeIcon.setVisibility(View.VISIBLE);
		if (positionBean.isFullTime()) {
			holder.positionTypeIcon
					.setBackgroundResource(R.drawable.bg_full_time);
		} else if (positionBean.isIntern()) {
			holder.positionTypeIcon
					.setBackgroundResource(R.drawable.bg_internship);
		}

		// This is where a successful apply becomes visible: after the callback calls
		// notifyDataSetChanged, hasApply switches the button to its disabled gray "已投递" state.
		if (positionBean.hasApply) {
			holder.applyButton.setEnabled(false);
			holder.applyButton.setText("已投递");
			holder.applyButton.setTextColor(Color.parseColor("#FFBBBBBB"));
			holder.applyButton.setBackgroundResource(R.drawable.btn_gray);
		} else {
			holder.applyButton.setEnabled(true);
			holder.applyButton.setText("投递");
			holder.applyButton.setTextColor(context.getResources().getColor(
					R.color.main_color));
			holder.applyButton.setBackgroundResource(R.drawable.btn_blue);
		}
		// The listener is recreated on every bind so that it captures this row's position and
		// bean, not those of the row the recycled view last showed.
		holder.applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingPosition = position;
				applyToPosition(positionBean);
			}
		});

		if (!TextUtils.isEmpty(positionBean.getSalary())) {
			holder.salary.setText(String.valueOf(positionBean.getSalary())
					.trim());
		} else {
			holder.salary.setText("");
		}

		StringBuilder otherBuilder = new StringBuilder();
		// Cities are joined with commas and prefixed with " | ", and the experience follows as " |
		// E". For example, {"A","B"} and "E" give " | A,B | E", which is shown untrimmed.
		if (positionBean.getJobCities() != null) {
			String[] cities = positionBean.getJobCities();
			if (cities != null && cities.length > 0) {
				StringBuilder city = new StringBuilder();
				for (int i = 0; i < cities.length; i++) {
					if (cities.length - 1 == i) {
						city.append(cities[i]);
					} else {
						city.append(cities[i] + ",");
					}
				}
				otherBuilder.append(" | " + city.toString().trim());
			}
		} else {
			otherBuilder.append("");
		}

		if (!TextUtils.isEmpty(positionBean.getExperience())) {
			otherBuilder.append(" | "
					+ String.valueOf(positionBean.getExperience()).trim());
		} else {
			otherBuilder.append("");
		}

		if (!TextUtils.isEmpty(otherBuilder.toString())) {
			holder.otherText.setText(otherBuilder.toString());
		} else {
			holder.otherText.setText("");
		}
		return convertView;
	}

	static class SearchPositionViewHolder {
		TextView name;
		TextView corpName;
		TextView corpNameVip;
		TextView salary;
		TextView otherText;
		ImageView corpLogo;
		ImageView positionTypeIcon;
		TextView applyButton;
		TextView timeText;
	}

	/**
	 * Replaces the list reference but leaves pendingPosition unchanged, so a reply that arrives
	 * afterwards applies that index to the new list.
	 */
	public void setPositions(List<SearchPositionBean> positions) {
		this.positions = positions;
		notifyDataSetChanged();
	}

	public void addPositions(List<SearchPositionBean> positions) {
		this.positions.addAll(positions);
		notifyDataSetChanged();
	}

	/**
	 * 如果str1不包含str2，则true, else false
	 */
	boolean doesNotContain(String str1, String str2) {
		// Returns true when removing every occurrence of str2 leaves the length unchanged. For
		// example, ("abc","b") gives 3 vs 2, so false; an empty str2 gives true.
		return str1.length() == str1.replace(str2, "").length();
	}

	boolean isZero(String number) {
		// Only an exact "0" matches, and a null argument throws NullPointerException.
		if (number.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The request carries only the job id. Each call builds its own ApplyRequestCallback holding
	 * this adapter and the bean, so the reply and any verification retry act on them.
	 */
	void applyToPosition(SearchPositionBean bean) {
		ApplyPositionRequestBean requestBean = new ApplyPositionRequestBean();
		requestBean.jid = bean.jid;
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		RequestManager.getInstance().post(
				ApiUrls.BASE_URL + ApiUrls.APPLY_JOB, requestBean,
				BaseResponse.class, options, context,
				new ApplyRequestCallback(this, bean));
	}

	void showVerifyDialog(MobileUnVerifyDialog.OnVerifyListener listener) {
		// Returns quietly when context is null; any exception thrown while building or showing the
		// dialog is printed and swallowed, so the apply flow simply stops.
		try {
			if (context == null) {
				return;
			}
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
			dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
