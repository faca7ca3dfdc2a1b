/*
 * Feeds a ListView with rows built from a list of DisCompanyBean items, picking one of three row
 * layouts by each item's info type (5, 7, anything else) and filling its texts and images. The
 * constructor sets up the shared image loader and the display options used for every remote logo
 * and avatar. getView inflates or reuses a row, caches its child views in a ViewHolder stored as
 * the row's tag, then binds fields for types 7, 5 and 8. The list is held by reference, so addMore
 * appends to the caller's own list while setData swaps it; both then ask the list view to redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter
{

	protected ListView mListView;

	private Context mContext;

	private DatabaseCenter mDatabaseCenter;
	private LayoutInflater mInflater;
	private ArrayList<DisCompanyBean> mData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private boolean isShowTitle = false;

	/**
	 * An adapter field, not a local: each getView call overwrites it with the holder of the row
	 * being built or reused, so its value only means something within that call.
	 */
	ViewHolder holder;

	public CompanyAdapter(Context context,
			ArrayList<DisCompanyBean> data)
	{
		// Shorthand for the four-argument form with isShowTitle true and isLatestNews false.
		this(context, data, true, false);
	}

	public CompanyAdapter(Context context,
			ArrayList<DisCompanyBean> data, boolean isShowTitle,
			boolean isLatestNews)
	{
		this.mContext = context;
		this.mDatabaseCenter = new DatabaseCenter(this.mContext);
		// The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this
		// yields the platform LayoutInflater.
		this.mInflater = ((LayoutInflater) this.mContext
				.getSystemService("layout_inflater"));
		this.mData = data;
		this.isShowTitle = isShowTitle;

		// ImageLoader is a process-wide singleton; init runs with the default configuration each
		// time an adapter is constructed.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration
				.createDefault(this.mContext));
		// Rows show bg_no_logo while an image loads and when its URI is empty; images are cached
		// on disk and scaled exactly to the target view.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public int getCount()
	{
		// Counts the live list, so items appended by addMore show up without rebuilding the
		// adapter.
		return this.mData.size();
	}

	public Object getItem(int postion)
	{
		return this.mData.get(postion);
	}

	public long getItemId(int position)
	{
		// The id is just the position; items carry no stable id, so ids shift whenever the list
		// changes.
		return position;
	}

	public void addMore(ArrayList<DisCompanyBean> data)
	{
		// Appends to the list held by reference, which is the same object the caller passed in or
		// got from getData; data must be non-null or addAll throws.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<DisCompanyBean> data)
	{
		// Keeps the reference rather than copying, so later changes the caller makes to data also
		// change what is shown after the next redraw.
		mData = data;
		notifyDataSetChanged();
	}

	public ArrayList<DisCompanyBean> getData()
	{
		// Returns the live list, not a copy.
		return mData;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null == mData)
		{
			return null;
		}

		// A recycled convertView is used only if its ViewHolder tag records the same info type,
		// because the three layouts hold different child views; otherwise a new row is inflated
		// and its views are looked up once.
		DisCompanyBean mDateAndtimeBean = mData.get(position);

	
			// a recycled row is only reused when it was built for the same item type
			if (convertView == null
					|| ((ViewHolder) convertView.getTag()).type != mDateAndtimeBean.getInfoType())
			{
				holder = new ViewHolder();
				holder.type = mDateAndtimeBean.getInfoType();
				// The type 5 layout carries the rating views: ceoRate, the star bar, address/time
				// and title count.
				if (mDateAndtimeBean.getInfoType() == 5)
				{
					convertView = this.mInflater.inflate(
							R.layout.comdianpinitem, parent, false);
					holder.logoUrl = (ImageView) convertView
							.findViewById(R.id.logoUrl);
					holder.avatarlogo = (ImageView) convertView
							.findViewById(R.id.avtarUrl);
					holder.addr_time = (TextView) convertView
							.findViewById(R.id.addr_time);
					holder.titleCount = (TextView) convertView
							.findViewById(R.id.titleCount);
					holder.authorName = (TextView) convertView
							.findViewById(R.id.authorName);
					holder.creatName = (TextView) convertView
							.findViewById(R.id.avtarName);
					holder.ceoRate = (TextView) convertView
							.findViewById(R.id.ceoRate);

					holder.companyName = (TextView) convertView
							.findViewById(R.id.companyName);
					holder.appreciationCount = (TextView) convertView
							.findViewById(R.id.appreciationCount);
					holder.commentCount = (TextView) convertView
							.findViewById(R.id.commentCount);
					holder.createTime = (TextView) convertView
							.findViewById(R.id.createTime);
					holder.star_ProgressBar = (ProgressBar) convertView
							.findViewById(R.id.star_ProgressBar);
					holder.contents = (TextView) convertView
							.findViewById(R.id.contents);
				}
				else if (mDateAndtimeBean.getInfoType() == 7)
				{
					// The type 7 layout adds the topic title but has no rating views.
					convertView = this.mInflater.inflate(R.layout.discompanytem,
							parent, false);
					holder.logoUrl = (ImageView) convertView
							.findViewById(R.id.logoUrl);
					holder.companyName = (TextView) convertView
							.findViewById(R.id.companyName);
					holder.createTime = (TextView) convertView
							.findViewById(R.id.createTime);
					holder.contents = (TextView) convertView
							.findViewById(R.id.contents);
					holder.appreciationCount = (TextView) convertView
							.findViewById(R.id.appreciationCount);
					holder.commentCount = (TextView) convertView
							.findViewById(R.id.commentCount);
					holder.creatName = (TextView) convertView
							.findViewById(R.id.avtarName);
					holder.avatarlogo = (ImageView) convertView
							.findViewById(R.id.avtarUrl);
					holder.topicTitle = (TextView) convertView
							.findViewById(R.id.topic_title);

				} else {
					// Any type other than 5 or 7 gets this layout, which uses authorAvatar for the
					// company logo and infor for the interview summary line; of these types only 8
					// is bound below.
					convertView = this.mInflater.inflate(R.layout.mianjinitem, parent, false);
					holder.authorAvatar = (ImageView) convertView
							.findViewById(R.id.authorAvatar);
					holder.avatarlogo = (ImageView) convertView
							.findViewById(R.id.avtarUrl);
					holder.companyName = (TextView) convertView
							.findViewById(R.id.companyName);
					holder.updataTime = (TextView) convertView
							.findViewById(R.id.updateTime);
					holder.contents = (TextView) convertView
							.findViewById(R.id.contents);
					holder.appreciationCount = (TextView) convertView
							.findViewById(R.id.appreciationCount);
					holder.commentCount = (TextView) convertView
							.findViewById(R.id.commentCount);
					holder.authorName = (TextView) convertView
							.findViewById(R.id.authorName);
					holder.infor = (TextView) convertView
							.findViewById(R.id.infor);

				}
				

				// Storing the holder as the tag is what lets the reuse check read this row's type
				// on the next call.
				convertView.setTag(holder);

			} else {
		 holder = (ViewHolder) convertView.getTag();
		  }

		// Each bind block runs inside try; an exception stops the remaining steps for that row,
		// and the row is returned as far as it got.
		if ((mDateAndtimeBean.getInfoType()) == 7) {

			try {
				// isAnonymous 0 shows the author name plus the formatted creation time and loads
				// the author's avatar; any other value shows the anonymous label string and the
				// local default avatar instead of a remote image.
				if (mDateAndtimeBean.getIsAnonymous() == 0) {
					holder.creatName.setText(mDateAndtimeBean.getAuthorName()
							+ "发布于 "
							+ DateUtil.getFormatTime(mDateAndtimeBean
									.getCreateTimeInMain()));
					mImageLoader.displayImage(mDateAndtimeBean.getAuthorAvatar(),
							holder.avatarlogo, mOptions);
				} else {
					holder.creatName.setText(mContext.getResources().getString(
							R.string.niming)
							+ "发布于 "
							+ DateUtil.getFormatTime(mDateAndtimeBean
									.getCreateTimeInMain()));
					holder.avatarlogo.setImageResource(R.drawable.icon_avatar);
				}

				holder.companyName.setText(mDateAndtimeBean.getCompanyName());
				// The title is wrapped in hash marks, e.g. a title Pay becomes #Pay#.
				holder.topicTitle.setText("#" + mDateAndtimeBean.getTitle()
						+ "#");
				holder.contents.setText(TextUtil.filterString(mDateAndtimeBean
						.getContents()));

				holder.appreciationCount.setText(mDateAndtimeBean
						.getAppreciationCount() + "");
				holder.commentCount.setText(mDateAndtimeBean.getCommentCount()
						+ "");
				holder.createTime.setText(DateUtil
						.getFormatTime(mDateAndtimeBean.getCreateTimeInMain()));

				mImageLoader.displayImage(mDateAndtimeBean.getLogoUrl(),
						holder.logoUrl, mOptions);
				// The count text is set and then hidden, so a fully bound type 7 row does not show
				// the appreciation count.
				holder.appreciationCount.setVisibility(View.GONE);
			} catch (Exception e) {
			}

		} else if (mDateAndtimeBean.getInfoType() == 5) {

			try {

				// ceoRate 1 and 0 pick the yes and no strings; any other value, such as -1, shows
				// the no-opinion string.
				if (mDateAndtimeBean.getCeoRate() == 1) {

					holder.ceoRate.setText(mContext.getResources().getString(
							R.string.ceo_full_yes));

				} else if (mDateAndtimeBean.getCeoRate() == 0) {
					holder.ceoRate.setText(mContext.getResources().getString(
							R.string.ceo_full_no));
				} else {
					holder.ceoRate.setText(mContext.getResources().getString(
							R.string.noopinnion));
				}
				holder.companyName.setText(mDateAndtimeBean.getCompanyName());

				// Maps a 0 to 5 rating onto the 0 to 100 bar: rate 3.5 gives 3.5 / 5 * 100 = 70;
				// the int cast truncates, so 4.33 gives 86.
				holder.star_ProgressBar
						.setProgress((int) (mDateAndtimeBean.getRate() / 5.0F * 100.0F));
				holder.createTime.setText(DateUtil
						.getFormatTime(mDateAndtimeBean.getCreateTimeInMain()));
				holder.contents.setText(TextUtil
						.filterString(mDateAndtimeBean.getContents()));
				mImageLoader.displayImage(mDateAndtimeBean.getLogoUrl(),
						holder.logoUrl, mOptions);

				if (mDateAndtimeBean.getIsAnonymous() == 0) {
					holder.creatName.setText(mDateAndtimeBean.getAuthorName()
							+ "发布于 "
							+ DateUtil.getFormatTime(mDateAndtimeBean
									.getCreateTimeInMain()));
					mImageLoader.displayImage(mDateAndtimeBean.getAuthorAvatar(),
							holder.avatarlogo, mOptions);
				} else {
					holder.creatName.setText(mContext.getResources().getString(
							R.string.niming)
							+ "发布于 "
							+ DateUtil.getFormatTime(mDateAndtimeBean
									.getCreateTimeInMain()));
					holder.avatarlogo.setImageResource(R.drawable.icon_avatar);
				}

				holder.appreciationCount.setText(mDateAndtimeBean
						.getAppreciationCount() + "");
				// Visibility is set back to VISIBLE explicitly on every bind.
				holder.commentCount.setVisibility(View.VISIBLE);
				holder.commentCount.setText(mDateAndtimeBean.getCommentCount()
						+ "");
			} catch (Exception e) {
			}

		} else {
			
			if (mDateAndtimeBean.getInfoType() == 8
					) {

				try {
					String mCityStrs = mDateAndtimeBean.getCityName();
					int mReView = mDateAndtimeBean.getInterviewResult();
					// Stays empty for interview result -1 or any value outside 0 to 2, so those
					// add nothing before the city name.
					String getReViewResult = "";

					switch (mReView) {
					case -1:

						break;
					case 0:
						getReViewResult = mContext.getResources().getString(
								R.string.say_no);
						break;
					case 1:
						getReViewResult = mContext.getResources().getString(
								R.string.say_yes_no);
						break;
					case 2:
						getReViewResult = mContext.getResources().getString(
								R.string.say_yes_yes);
						break;
					default:
						break;
					}

					// Builds position name, " | ", interview label, count, unit label, " | ", then
					// the result string directly followed by the city name; e.g. count 3 with
					// result 2 puts 3 between the two labels and the say_yes_yes string right
					// before the city.
					holder.infor.setText(mDateAndtimeBean.getPositionName()

					+
					" | "
							+
							mContext.getResources().getString(
									R.string.interview2)
							+ mDateAndtimeBean.getInterviewCount()
							+ mContext.getResources().getString(R.string.wheel)
							+ " | " + getReViewResult + mCityStrs);
					// On this layout the company logo goes into authorAvatar, while avatarlogo
					// holds the author's picture.
					mImageLoader.displayImage(mDateAndtimeBean.getLogoUrl(),
							holder.authorAvatar, mOptions);

					if (mDateAndtimeBean.getIsAnonymous() == 0) {
						holder.authorName.setText(mDateAndtimeBean
								.getAuthorName()
								+ "发布于 "
								+ DateUtil.getFormatTime(mDateAndtimeBean
										.getCreateTimeInMain()));
						mImageLoader.displayImage(
								mDateAndtimeBean.getAuthorAvatar(),
								holder.avatarlogo, mOptions);
					} else {
						holder.authorName.setText(mContext.getResources()
								.getString(R.string.niming)
								+ "发布于 "
								+ DateUtil.getFormatTime(mDateAndtimeBean
										.getCreateTimeInMain()));
						holder.avatarlogo
								.setImageResource(R.drawable.icon_avatar);
					}

					holder.companyName.setText(mDateAndtimeBean
							.getCompanyName());
					holder.contents.setText(TextUtil
							.filterString(mDateAndtimeBean.getContents()));
					holder.updataTime.setText(DateUtil
							.getFormatTime(mDateAndtimeBean
									.getCreateTimeInMain()));
					holder.appreciationCount.setText(mDateAndtimeBean
							.getAppreciationCount() + "");
					holder.commentCount.setVisibility(View.VISIBLE);
					holder.commentCount.setText(mDateAndtimeBean
							.getCommentCount() + "");

				} catch (Exception e) {
					// Only this branch logs the exception; the type 5 and 7 blocks drop it.
					LogUtils.d("log", e.toString());
				}

			}

		}
		return convertView;
	
	}

	private String mKeywords;

	public void setKeywords(String keywords)
	{
		this.mKeywords = keywords;
	}

	/**
	 * Returns true only when searchChars does not occur in str: removing every occurrence leaves
	 * the length unchanged. E.g. str "abc" with searchChars "b" gives 2 against 3, so false; an
	 * empty searchChars gives true.
	 */
	boolean containsAny(String str, String searchChars)
	{
		int replacedLength = str.replace(searchChars, "").length();
		int length = str.length();
		return length == replacedLength;
	}

	/**
	 * Caches the child views of one row; each layout fills only the fields it has, the rest stay
	 * null, and the bind code for a type touches only its own layout's fields.
	 */
	class ViewHolder
	{
		TextView title;
		TextView creatName;
		TextView updataTime;
		TextView contents;
		TextView appreciationCount;
		TextView commentCount;

		ImageView logoUrl;
		ImageView avatarlogo;
		TextView companyName;
		TextView createTime;
		TextView topicTitle;

		TextView addr_time;
		TextView titleCount;
		TextView authorName;
		ImageView authorAvatar;
		
		/**
		 * The info type the row was inflated for, read by the reuse check in getView.
		 */
		int type;

		TextView ceoRate, infor;
		
		ProgressBar star_ProgressBar;

	}

}
