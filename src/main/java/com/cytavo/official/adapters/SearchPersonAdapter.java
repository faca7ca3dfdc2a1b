/*
 * Lists people found by a search, showing an avatar, a name, a school-or-company line, a
 * mutual-friend summary and an interest button. getView binds each row through a holder kept in
 * the view tag. The button is hidden on the row whose uid equals the current user token, greyed
 * and inert when the person is already followed, and otherwise posts an interest request. On a
 * successful response the clicked person is marked as followed in the shared list and the adapter
 * refreshes, so the row redraws in the followed state. setPersons swaps the list, and addPersons
 * appends to it.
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

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.SearchPersonsResponseBean.Person;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索大街人
 * 
 */
public class SearchPersonAdapter extends IdNameLookupAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Person> persons;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int listPosition;
	PersonViewHolder holder;

	public SearchPersonAdapter(Context context, List<Person> persons) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.persons = persons;
		imageLoader = ImageLoader.getInstance();
		// The default avatar shows while loading and for an empty address, and images are cached
		// in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_avatar_default)
		.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null list or a null record yields no row view.
		if (persons == null) {
			return null;
		}
		final Person bean = persons.get(position);
		if (bean == null) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_person_item,
					parent, false);
			holder = new PersonViewHolder();
			holder.nameText = ((TextView) convertView.findViewById(R.id.name));
			holder.corpNameText = ((TextView) convertView
					.findViewById(R.id.corpName));
			holder.corpVipText = ((TextView) convertView
					.findViewById(R.id.corpNameVip));
			holder.salaryText = ((TextView) convertView
					.findViewById(R.id.salary));
			holder.friendsText = ((TextView) convertView
					.findViewById(R.id.otherText));
			holder.interestButton = (TextView) convertView
					.findViewById(R.id.bt_interist);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}
		// Requested on every bind, so the loading placeholder replaces the previous person's
		// picture on a recycled row while the new one loads.
		imageLoader.displayImage(bean.avatar, holder.logoImage, displayOptions);
		if (!TextUtils.isEmpty(bean.name))
			holder.nameText.setText(String.valueOf(bean.name).trim());
		else
			holder.nameText.setText("");

		// 学校或公司|专业或职位
		StringBuilder sb = new StringBuilder();

		// Joins both parts with a bar: school S and major M give "S|M", only S gives "S|", and
		// only M gives "M".
		if (!TextUtils.isEmpty(bean.schoolOrCorp)) {
			sb.append(bean.schoolOrCorp + "|");
		}
		if (!TextUtils.isEmpty(bean.majorOrPosition)) {
			sb.append(bean.majorOrPosition);
		}
		holder.corpNameText.setText(sb.toString());

		// Salary is never shown in this list.
		holder.salaryText.setVisibility(View.GONE);

		// 共同好友
		if (bean.isFriend == 0) {
			holder.friendsText.setVisibility(View.GONE);

		} else {
			holder.friendsText.setVisibility(View.VISIBLE);

			// With a mutual count of 0 the text says the two are already friends. Otherwise it
			// gives the count and, when names are present, the names joined by 、; for example
			// count 2 with names A and B gives "有2个共同好友:A、B" once the trailing separator is
			// deleted.
			StringBuilder sb2 = new StringBuilder();
			if (bean.friendsCount == 0) {
				sb2.append("你们已经是好友关系");
			} else {
				sb2.append("有" + bean.friendsCount + "个共同好友");
				if (bean.friendsNameList != null
						&& !bean.friendsNameList.isEmpty()) {
					sb2.append(":");
					for (String nameStr : bean.friendsNameList) {
						sb2.append(nameStr);
						sb2.append("、");
					}
					// 去掉末尾的顿号
					sb2.deleteCharAt(sb2.length() - 1);
				} else {
					sb2.append("");
				}
			}
			if (!TextUtils.isEmpty(sb2.toString()))
				holder.friendsText.setText(sb2.toString());

			else
				holder.friendsText.setText("");
		}
		
		// 感兴趣
		holder.interestButton.setVisibility(View.VISIBLE);
		// The row's uid is compared as a string against the stored token; a match hides the button
		// but keeps its space in the layout.
		String token = CytavoApp.getInstance().getUserToken();
		// 判断自己的uid和列表显示的uid是否一致，不一致的话，可以显示
		// 判断是否对方已经感兴趣
		if (token.equals(String.valueOf(bean.uid))) {
			holder.interestButton.setVisibility(View.INVISIBLE);
		} else {
			holder.interestButton.setVisibility(View.VISIBLE);
			// Followed rows get grey styling and lose their listener, so a recycled row cannot
			// send the previous person's request.
			if (bean.isFollowed == 1) {
				holder.interestButton.setText("已感兴趣");
				holder.interestButton.setTextColor(Color.parseColor("#FFBBBBBB"));
				holder.interestButton.setBackgroundResource(R.drawable.btn_gray);
				holder.interestButton.setOnClickListener(null);
			} else {
				holder.interestButton.setText("感兴趣");
				holder.interestButton.setTextColor(Color.parseColor("#FF4ECC69"));
				holder.interestButton.setBackgroundResource(R.drawable.btn_green);
				// 感兴趣
				holder.interestButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AccostInterestRequestBean interest = new AccostInterestRequestBean();
						// uid must be a decimal integer string, or parseInt throws.
						interest.uid = Integer.parseInt(bean.uid);
						// Stores the clicked row's position in a field that the response handler
						// reads when the reply arrives.
						listPosition = position;
						RequestManager.getInstance().post(ApiUrls.ACCOST_INTEREST, interest, BaseResponse.class, null,
								context, new ResponseHandler<BaseResponse>() {

									@Override
									public void onFailed(String errorMsg) {
										super.onFailed(errorMsg);
									}

									@Override
									public void onSuccess(
											BaseResponse response) {
										// The record is updated only when the response code is 0
										// and the stored position is still inside the current
										// list; notifyDataSetChanged then rebinds the rows so the
										// button shows 已感兴趣.
										if (response.code == 0
												&& persons != null
												&& listPosition < persons
														.size()) {
											persons.get(listPosition).isFollowed = 1;
											SearchPersonAdapter.this
													.notifyDataSetChanged();
										}
										super.onSuccess(response);
									}

								});
					}
				});
			}
		}

		return convertView;
	}

	public void setPersons(List<Person> persons) {
		this.persons = persons;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list object, which must be non-null.
	 */
	public void addPersons(List<Person> persons) {
		this.persons.addAll(persons);
		notifyDataSetChanged();
	}

	/**
	 * Returns true when searchText does not occur in rawText, judged by whether removing every
	 * occurrence leaves the length unchanged; an empty searchText also yields true. Both arguments
	 * must be non-null.
	 */
	boolean countOccurrences(String rawText, String searchText) {
		int c1 = rawText.length();
		int c2 = rawText.replace(searchText, "").length();
		return c1 == c2;

	}

	/**
	 * True only for the exact string "0"; text must be non-null.
	 */
	boolean isZero(String text) {
		if (text.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Row view cache kept in the tag; the adapter's holder field points at the one for the row
	 * currently being bound.
	 */
	class PersonViewHolder {
		TextView nameText;
		TextView corpNameText;
		TextView salaryText;
		TextView friendsText;// 共同好友
		TextView interestButton;// 感兴趣
		TextView corpVipText;
		ImageView logoImage;
	}

}
