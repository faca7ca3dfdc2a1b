/*
 * Feeds a list view with resume entries (ProfileBean), one row per entry, each of which is filled
 * in as an education, work, internship or project item depending on its tag index 1 to 4. Every
 * row inflates the same layout, which holds one block for each of those four kinds, and getView
 * shows only the block matching the entry's tag. setitems regroups an incoming list so that tag 1
 * entries come first, then tags 2, 3 and 4, and makes that the backing list before notifying
 * observers. setData instead swaps in a list as given. Dates are turned into text by parseTime,
 * which maps one sentinel value to a "no date" string.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.cache.DeleteListener;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The SectionIndexer and scroll-listener methods below are stubs, so registering this adapter as a
 * scroll listener or section source has no effect.
 */
public class OtherResumeAdapter extends BaseAdapter implements SectionIndexer,
        AbsListView.OnScrollListener {

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private SimpleDateFormat mFormat;
    /**
     * Backing list read by getCount, getItem and getView; it is replaced by setitems (with
     * tempData) or by setData, and is held by reference rather than copied.
     */
    private ArrayList<ProfileBean> mData;
    private Context mContext;
    /**
     * These four flags are reset and then set by setitems, recording whether at least one entry
     * with tag index 1, 2, 3 or 4 was found in the last list passed in.
     */
    private boolean isHasEducation = false;
    private boolean isHasWorkExperience = false;
    private boolean isHasPracticeWork = false;
    private boolean isHasProjectExperince = false;
    private boolean isShowHeader;
    /**
     * These tag values start at -1 and are only stored and returned through their getter and
     * setter pairs; nothing in this class reads them.
     */
    private int tag = -1;
    private int workTag = -1;
    private int projectTag = -1;
    private int internExTag = -1;
    private SectionIndexer mIndexer;
    private Integer[] mCounts;
    private String mCareerNum;
    private String mRegister;
    private String mToday;
    private String mTomorrow;
    float textSize1;
    float textSize2;
    /**
     * A start or end time whose decimal text equals this string is shown as the "no date" resource
     * instead of being formatted.
     */
    private static final String ERROR_TIME = "2145888000000";
    /**
     * Reused buffer that setitems fills; after setitems runs, mData and tempData are the same
     * object.
     */
    private ArrayList<ProfileBean> tempData;
    protected final LayoutInflater inflater;
    private DeleteListener mDeleteListener;
    /**
     * Static, so it is created once from the context of the first adapter built and then shared by
     * every later instance.
     */
    private static DatabaseCenter mDatabaseCenter;
    private Preferences mPreferences;
    /**
     * Both callbacks only delegate to the base class.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * The listener is only stored here; nothing in this class calls it.
     */
    public void setDeleteListener(DeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Convenience constructor that sets isShowHeader to true.
     */
    public OtherResumeAdapter(Context context, LayoutInflater inflater,
            ArrayList<ProfileBean> data) {
        this(context, inflater, data, true);
    }

    /**
     * The data list is kept as passed. A null list makes getCount throw once the view asks for
     * rows.
     */
    public OtherResumeAdapter(Context context, LayoutInflater inflater,
            ArrayList<ProfileBean> data, boolean isShowHeader) {
        super();
        this.inflater = inflater;
        mData = data;
        this.isShowHeader = isShowHeader;
        mContext = context;
        tempData = new ArrayList<ProfileBean>();
        // Lazy one-time creation of the shared database helper; the null check keeps later
        // adapters from replacing it.
        if (mDatabaseCenter == null)
            mDatabaseCenter = new DatabaseCenter(mContext);
        mFormat = new SimpleDateFormat("MM-dd");
        mImageLoader = ImageLoader.getInstance();
        // Image options: the bg_no_logo drawable is shown while loading and for an empty URI,
        // images are cached on disc, and they are scaled with ImageScaleType.EXACTLY.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        mPreferences = Preferences.getInstance(mContext);
    }

    class HeaderHolder {
        ImageView image;
        TextView one;
        TextView two;
        TextView three;
    }

    /**
     * Caches every view looked up in a row so that recycled rows skip findViewById. The field
     * groups match the tag branches in getView: mjyjl for tag 1, mgzjl for tag 2, msxjl for tag 3
     * and mxmjl for tag 4.
     */
    class ViewHolder {
        TextView address;
        TextView time;
        TextView register;
        TextView date1;
        TextView date2;
        ViewGroup header;
        TextView count;
        TextView title;
        TextView gzjl_title;
        TextView addtv;
        ImageView schoolLevel_nef;
        ImageView schoolLevel;
        LinearLayout edu_edit_iv;
        LinearLayout sx_edit_iv;
        LinearLayout project_edit_iv;
        LinearLayout work_edit_iv;
        LinearLayout mlastLayout;
        TextView edu_desc;
        TextView work_desc;
        TextView msxjl_desc;

        LinearLayout mcontent_layout;
        LinearLayout mjyjl_linearlayout;
        LinearLayout mxmjl_linearlayout;
        LinearLayout mxmjl_content_layout;
        LinearLayout mxmjl_add_layout;
        LinearLayout mxmjl_Header;
        TextView mxmjl_starttime;
        TextView mxmjl_endtime;
        TextView mxmjl_positinname;
        TextView mxmjl_positionimdustry;
        TextView mxmjl_cropnname;

        LinearLayout msxjl_linearlayout;
        LinearLayout msxjl_content_layout;
        LinearLayout msxjl_add_layout;
        LinearLayout msxjl_Header;
        TextView msxjl_starttime;
        TextView msxjl_endtime;
        TextView msxjl_positinname;
        TextView msxjl_positionimdustry;
        TextView msxjl_cropnname;

        LinearLayout mgzjl_linearlayout;
        LinearLayout mgzjl_content_layout;
        LinearLayout mgzjl_add_layout;
        LinearLayout mGzjlHeader;
        TextView work_endtime;
        TextView work_starttime;
        TextView work_positinname;
        TextView work_cropnname;
    }

    /**
     * Rebuilds tempData from list in tag order, then points mData at it and refreshes. Because
     * tempData is cleared first, passing the list that an earlier setitems call produced (the
     * current mData) empties it before the loops read it, and the adapter ends up with no rows.
     */
    public void setitems(ArrayList<ProfileBean> list) {
        tempData.clear();
        isHasEducation = false;
        isHasWorkExperience = false;
        isHasPracticeWork = false;
        isHasProjectExperince = false;
        // Four passes over the same list, one per tag. Entries keep their relative order inside
        // each tag, and entries with any other tag index are dropped. Example: tags [3,1,2,1]
        // become [1,1,2,3].
        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 1) {
                isHasEducation = true;
                tempData.add(entry);
            }
        }
        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 2) {
                tempData.add(entry);
                isHasWorkExperience = true;
            }
        }
        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 3) {
                tempData.add(entry);
                isHasPracticeWork = true;
            }
        }

        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 4) {
                tempData.add(entry);
                isHasProjectExperince = true;
            }
        }
        // From here on mData aliases tempData, so the next setitems call clears the live backing
        // list in place before it refills it.
        mData = tempData;
        notifyDataSetChanged();
    }

    /**
     * The row count is the size of the current backing list, with no extra header rows.
     */
    @Override
    public int getCount() {
        int maincount = 0;
        maincount = mData.size();
        return maincount;
    }

    /**
     * Together with getSectionForPosition and getSections, this returns "no section" values (-1,
     * -1 and null), so no section index is provided.
     */
    @Override
    public int getPositionForSection(int section) {
        return -1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The id is simply the position, so ids change whenever setitems reorders the entries.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Empty implementation together with onScroll; scroll events are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    private boolean containsAny(final String str,
            final String searchChars) {
        if (searchChars.length() == 0 || str.length() == 0) {
            return false;
        }

        return str.length() == str.replace(searchChars, "").length();
    }

    /**
     * Reuses convertView when given one, otherwise inflates a new row and fills a ViewHolder.
     * Every bind then hides the four arrow views, hides the three section blocks that don't match
     * the item's tag, and fills the fields of the one that does.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.item_resume_layout, null);
            holder = new ViewHolder();

            holder.mxmjl_content_layout = (LinearLayout) convertView
                    .findViewById(R.id.xm_content_layout);
            holder.mxmjl_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.xm_linearlayout);
            holder.mxmjl_starttime = (TextView) convertView
                    .findViewById(R.id.xm_strattime);
            holder.mxmjl_endtime = (TextView) convertView
                    .findViewById(R.id.xm_endtime);
            holder.mxmjl_positinname = (TextView) convertView
                    .findViewById(R.id.xm_jobname);
            holder.mxmjl_positionimdustry = (TextView) convertView
                    .findViewById(R.id.xm_jobindustry);
            holder.mxmjl_cropnname = (TextView) convertView
                    .findViewById(R.id.xm_companyname);
            holder.mxmjl_add_layout = (LinearLayout) convertView
                    .findViewById(R.id.xm_add_layout);
            holder.mxmjl_Header = (LinearLayout) convertView
                    .findViewById(R.id.xm_header_layout);
            holder.project_edit_iv = (LinearLayout) convertView
                    .findViewById(R.id.project_edit_iv);
            // The edit controls for every section are hidden only when a row is first created;
            // recycled rows keep that state because nothing here makes them visible again.
            holder.project_edit_iv.setVisibility(View.GONE);
            holder.msxjl_content_layout = (LinearLayout) convertView
                    .findViewById(R.id.sx_content_layout);
            holder.msxjl_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.sxjl_linearlayout);
            holder.msxjl_starttime = (TextView) convertView
                    .findViewById(R.id.sx_starttime);
            holder.msxjl_endtime = (TextView) convertView
                    .findViewById(R.id.sx_endtime);
            holder.msxjl_positinname = (TextView) convertView
                    .findViewById(R.id.sx_jobname);
            holder.msxjl_positionimdustry = (TextView) convertView
                    .findViewById(R.id.sx_jobindustry);
            holder.msxjl_cropnname = (TextView) convertView
                    .findViewById(R.id.sx_companyname);
            holder.msxjl_add_layout = (LinearLayout) convertView
                    .findViewById(R.id.sx_add_layout);
            holder.msxjl_Header = (LinearLayout) convertView
                    .findViewById(R.id.item_sx_header);

            holder.sx_edit_iv = (LinearLayout) convertView
                    .findViewById(R.id.sx_edit_iv);
            holder.sx_edit_iv.setVisibility(View.GONE);
            holder.msxjl_desc = (TextView) convertView
                    .findViewById(R.id.resume_sx_des);

            holder.mgzjl_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.gzjl_linearlayout);
            holder.mgzjl_content_layout = (LinearLayout) convertView
                    .findViewById(R.id.gzjl_content_layout);
            holder.mgzjl_add_layout = (LinearLayout) convertView
                    .findViewById(R.id.gzjl_add_layout);
            holder.mGzjlHeader = (LinearLayout) convertView
                    .findViewById(R.id.item_profile_gzjl_header);

            holder.work_cropnname = (TextView) convertView
                    .findViewById(R.id.workexception_cropname);
            holder.work_positinname = (TextView) convertView
                    .findViewById(R.id.workexception_positionname);
            holder.work_starttime = (TextView) convertView
                    .findViewById(R.id.workexception_starttime);
            holder.work_endtime = (TextView) convertView
                    .findViewById(R.id.workexception_endtime);

            holder.work_edit_iv = (LinearLayout) convertView
                    .findViewById(R.id.work_edit_iv);
            holder.work_edit_iv.setVisibility(View.GONE);
            holder.work_desc = (TextView) convertView
                    .findViewById(R.id.resume_work_des);

            holder.mlastLayout = (LinearLayout) convertView
                    .findViewById(R.id.lastLayout);
            holder.mcontent_layout = (LinearLayout) convertView
                    .findViewById(R.id.content_layout);
            holder.mjyjl_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.jyjl_linearlayout);
            holder.header = (ViewGroup) convertView
                    .findViewById(R.id.item_header);
            holder.title = (TextView) convertView
                    .findViewById(R.id.resume_base_title);
            holder.addtv = (TextView) convertView.findViewById(R.id.text_add);
            holder.gzjl_title = (TextView) convertView
                    .findViewById(R.id.gzjl_text_title);

            holder.address = (TextView) convertView
                    .findViewById(R.id.resume_titile);
            holder.time = (TextView) convertView.findViewById(R.id.resume_count);
            holder.date1 = (TextView) convertView
                    .findViewById(R.id.resume_begintime);
            holder.date2 = (TextView) convertView
                    .findViewById(R.id.resume_endtime);
            holder.count = (TextView) convertView.findViewById(R.id.resume_count);

            holder.edu_edit_iv = (LinearLayout) convertView
                    .findViewById(R.id.edu_edit_iv);
            holder.edu_edit_iv.setVisibility(View.GONE);
            holder.register = (TextView) convertView
                    .findViewById(R.id.resume_type);

            holder.schoolLevel_nef = (ImageView) convertView
                    .findViewById(R.id.resume_school_level_nef);
            holder.schoolLevel = (ImageView) convertView
                    .findViewById(R.id.resume_school_level);

            holder.edu_desc = (TextView) convertView.findViewById(R.id.resume_edu_des);

            // Attaches the holder so that the else branch can get it back from a recycled row.
            convertView.setTag(holder);// 设置标签
        } else {
            holder = (ViewHolder) convertView.getTag();// 获取标签
        }
       
        // The arrows are hidden again on every bind, so a recycled row can't carry over an arrow
        // state.
        convertView.findViewById(R.id.iv_arrow1).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_arrow2).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_arrow3).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_arrow4).setVisibility(View.GONE);
        // A null entry skips all binding, so a recycled row would keep showing whatever it
        // displayed before.
        ProfileBean item = mData.get(position);
        if (item != null) {
        	// Education entry: only the education block stays visible. Its fields are filled only
        	// when a school name is present.
        	if (item.getTagIndex() == 1) {
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);
               
                if (item.getSchoolName() != null) {
                	if (!TextUtil.isEmpty(item.getMajorDesrc())) {
            			holder.edu_desc.setText(item.getMajorDesrc());
            		} else {
            			holder.edu_desc.setText("");
            		}
                	
                	// A school level of "1" shows both level icons, "2" shows only schoolLevel,
                	// and any other value, or an empty one, hides both.
                	if (!TextUtil.isEmpty(item.getSchoolLevel()) && item.getSchoolLevel() != null) {
    					if (item.getSchoolLevel().equals("1")) {
    						holder.schoolLevel_nef.setVisibility(View.VISIBLE);
    						holder.schoolLevel.setVisibility(View.VISIBLE);
    					} else if (item.getSchoolLevel().equals("2")) {
    						holder.schoolLevel_nef.setVisibility(View.GONE);
    						holder.schoolLevel.setVisibility(View.VISIBLE);
    					} else {
    						holder.schoolLevel.setVisibility(View.GONE);
    						holder.schoolLevel_nef.setVisibility(View.GONE);
    					}
    				} else {
    					holder.schoolLevel.setVisibility(View.GONE);
    					holder.schoolLevel_nef.setVisibility(View.GONE);
    				}
                	
                    // Both dates are formatted as year-month. Example: a start time in March 2015
                    // shows "2015-03".
                    holder.date1.setText(parseTime(item.getStartDate(),"yyyy-MM"));
                    // An end date whose formatted text contains "2030" shows the date_now string
                    // instead. Example: an end date in June 2030 gives "2030-06", which shows
                    // date_now.
                    if(parseTime(item.getEndDate(),"yyyy-MM").contains("2030")){
                    	holder.date2.setText(mContext.getString(R.string.date_now));
                    }else{
                    	holder.date2.setText(parseTime(item.getEndDate(),"yyyy-MM"));
                    }
                    holder.address.setText(item.getSchoolName());
                    String degree = item.getDegreeName();

                    // A non-empty degree is wrapped in parentheses, such as "(Bachelor)"; an empty
                    // one clears the text so that a recycled row doesn't show the old degree.
                    if (!TextUtil.isEmpty(degree)) {
                        holder.time.setText("(" + degree + ")");
                    } else {
                        holder.time.setText("");
                    }
                    holder.register.setText(item.getMajorName());

                }
                // A null school name hides the content block while keeping the education block
                // visible; a non-null name shows the content block.
                if (item.getSchoolName() == null) {
                	
                    holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
                    holder.mcontent_layout.setVisibility(View.GONE);
                    holder.header.setVisibility(View.VISIBLE);
                    holder.title.setText(mContext.getString(R.string.user_info_jyjl));
                } else {
                    holder.mcontent_layout.setVisibility(View.VISIBLE);
                }
                // The header is shown only for an entry marked first (getIsFrist() == 1) that has
                // a school name; every other case hides it.
                if (item.getIsFrist() == 1 && item.getSchoolName() != null) {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.title.setText(
                            mContext.getString(R.string.user_info_jyjl));
                } else {
                    holder.header.setVisibility(View.GONE);
                }
            } else if (item.getTagIndex() == 2) {
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.mgzjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);
                if (!TextUtil.isEmpty(item.getDescr())) {
                	holder.work_desc.setText(item.getDescr());
        		} else {
        			holder.work_desc.setText("");
        		}
                if (item.getIsFrist() == 1 && item.getName() != null) {
                    holder.mGzjlHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.mGzjlHeader.setVisibility(View.GONE);
                }
                // Example for an entry marked first: with a company name, the content and header
                // are both visible; without one, both are hidden. For an entry not marked first,
                // the content is shown and the header keeps the value from the check above.
                if (item.getCorpName() != null && item.getIsFrist() == 1) {
                    holder.mgzjl_content_layout.setVisibility(View.VISIBLE);
                    holder.mGzjlHeader.setVisibility(View.VISIBLE);
                } else if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.mgzjl_content_layout.setVisibility(View.GONE);
                    holder.mGzjlHeader.setVisibility(View.GONE);
                } else if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.mgzjl_content_layout.setVisibility(View.GONE);
                    holder.mGzjlHeader.setVisibility(View.GONE);
                } else {
                    holder.mgzjl_content_layout.setVisibility(View.VISIBLE);
                }
                holder.work_starttime.setText(parseTime(item.getStartDate(),"yyyy-MM"));
                if(parseTime(item.getEndDate(),"yyyy-MM").contains("2030")){
                	holder.work_endtime.setText(mContext.getString(R.string.date_now));
                }else{
                	holder.work_endtime.setText(parseTime(item.getEndDate(),"yyyy-MM"));
                }
                holder.work_cropnname.setText(item.getCorpName());
                holder.work_positinname.setText(item.getPosition());
            } else if (item.getTagIndex() == 3) {
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                if (!TextUtil.isEmpty(item.getDescr())) {
                	holder.msxjl_desc.setText(item.getDescr());
        		} else {
        			holder.msxjl_desc.setText("");
        		}
                if (item.getIsFrist() == 1 && item.getName() != null) {

                    holder.msxjl_Header.setVisibility(View.GONE);
                    
                }

                else {
                    holder.msxjl_Header.setVisibility(View.GONE);
                }
                // When an entry marked first has no company name, its content block is hidden; in
                // every other case the content is shown.
                if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.msxjl_Header.setVisibility(View.GONE);
                    holder.msxjl_content_layout.setVisibility(View.GONE);
                } else if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.msxjl_Header.setVisibility(View.GONE);
                    holder.msxjl_content_layout.setVisibility(View.GONE);
                } else {
                    holder.msxjl_content_layout.setVisibility(View.VISIBLE);
                }

                holder.msxjl_starttime.setText(parseTime(item.getStartDate(),"yyyy-MM"));
                if(parseTime(item.getEndDate(),"yyyy-MM").contains("2030")){
                	holder.msxjl_endtime.setText(mContext.getString(R.string.date_now));
                }else{
                	holder.msxjl_endtime.setText(parseTime(item.getEndDate(),"yyyy-MM"));
                }
                holder.msxjl_cropnname.setText(item.getCorpName());
                holder.msxjl_positinname.setText(item.getPosition());
                // The industry line repeats the description and is hidden when the description is
                // empty, so an empty value leaves no blank line.
                if (TextUtil.isEmpty(item.getDescr())) {
                    holder.msxjl_positionimdustry.setVisibility(View.GONE);
                } else {
                    holder.msxjl_positionimdustry.setVisibility(View.VISIBLE);
                    holder.msxjl_positionimdustry.setText(item.getDescr());
                }

            } else if (item.getTagIndex() == 4) {
                holder.mxmjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);
                if (item.getIsFrist() == 1 && item.getName() != null) {
                    holder.mxmjl_Header.setVisibility(View.VISIBLE);

                } else {
                    holder.mxmjl_Header.setVisibility(View.GONE);

                }
                // An entry marked first with no name hides the project content block; every other
                // entry shows it.
                if (item.getName() == null && item.getIsFrist() == 1) {
                    holder.mxmjl_content_layout.setVisibility(View.GONE);
                } else if (item.getName() == null && item.getIsFrist() == 1) {
                    holder.mxmjl_content_layout.setVisibility(View.GONE);
                } else {
                    holder.mxmjl_content_layout.setVisibility(View.VISIBLE);
                }
                holder.mxmjl_starttime.setText(parseTime(item.getStartDate(),"yyyy-MM"));
                if(parseTime(item.getEndDate(),"yyyy-MM").contains("2030")){
                	holder.mxmjl_endtime.setText(mContext.getString(R.string.date_now));
                }else{
                	holder.mxmjl_endtime.setText(parseTime(item.getEndDate(),"yyyy-MM"));
                }
                // In the project block, the company-name view shows the entry's name, not a
                // company.
                holder.mxmjl_cropnname.setText(item.getName());
                if (TextUtil.isEmpty(item.getDescr())) {
                    holder.mxmjl_positionimdustry.setVisibility(View.GONE);
                } else {
                    holder.mxmjl_positionimdustry.setVisibility(View.VISIBLE);
                    holder.mxmjl_positionimdustry.setText(item.getDescr());
                }
                holder.mxmjl_positinname.setText(item.getPosition());
            }
        }
        return convertView;
    }
    
    /**
     * Converts epoch milliseconds to text with the given pattern, using the default locale and
     * time zone, unless the value matches ERROR_TIME. Example: 0 with "yyyy-MM" gives "1970-01" in
     * a UTC zone.
     */
    private String parseTime(long time,String type){
		String date ="";
		// The comparison is on the decimal string of the long, so only that exact value maps to
		// the "no date" resource.
		if(String.valueOf(time).equals(ERROR_TIME)){
			date = mContext.getString(R.string.recr_detail_no_date);
		}else{
			Calendar cal = Calendar.getInstance();	
		    cal.setTimeInMillis(time);
		    // A new formatter is built for each call, because the pattern comes from the caller.
		    SimpleDateFormat s = new SimpleDateFormat(type);	  
		    date = s.format(cal.getTime());
		}
		
		return date;
	}
    
    /**
     * Only delegates to BaseAdapter, which informs the registered observers.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Plain accessors for the tag values; this class stores them but nothing here acts on them.
     */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getWorkTag() {
        return workTag;
    }

    public void setWorkTag(int tag) {
        this.workTag = tag;
    }

    public int getProjectTag() {
        return projectTag;
    }

    public void setProjectTag(int tag) {
        this.projectTag = tag;
    }

    public int getInternExTag() {
        return internExTag;
    }

    public void setInternExTag(int tag) {
        this.internExTag = tag;

    }

    /**
     * Replaces the backing list as given, with no tag regrouping and no reset of the has-section
     * flags, then refreshes the view.
     */
    public void setData(ArrayList<ProfileBean> list) {
        mData = list;
        notifyDataSetChanged();
    }
}
