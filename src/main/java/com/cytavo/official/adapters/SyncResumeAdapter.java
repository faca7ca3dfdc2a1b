/*
 * Shows a list of resume entries, each a ProfileBean, and lets the user edit an entry or copy it
 * into their profile. Each row shows one of four sections chosen by tagIndex: 1 education, 2 work,
 * 3 internship, 4 project. setitems regroups the input by tagIndex into mData, and getView
 * inflates one layout that holds all four section blocks, showing only the block that matches the
 * item. Tapping a row's content opens that section's edit screen with the item serialized into the
 * Intent. Tapping a row's sync button either builds a new ProfileBean from the required fields and
 * passes it, with the row position and mJsonInterpret, to the hosting BaseSyncResumeUI, or, when
 * required fields are missing, shows a dialog that leads to the edit screen. Four counters limit
 * sync clicks to 10 per section, and the host can read and reset them through the getters and
 * setters.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.cache.DeleteListener;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.ui.BaseSyncResumeUI;
import com.cytavo.official.ui.SyncEducationInfoEditUI;
import com.cytavo.official.ui.SyncProjectExperienceEditUI;
import com.cytavo.official.ui.SyncWorkExperienceEditUI;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The SectionIndexer and OnScrollListener methods below return null or -1 or do nothing, so the
 * list gets no section index and no scroll handling from this adapter.
 */
public class SyncResumeAdapter extends BaseAdapter implements SectionIndexer,
        OnScrollListener {
    /**
     * Backs getCount, getItem and getView; it is replaced by setitems (with tempData) or by
     * setData, and both call notifyDataSetChanged.
     */
    private ArrayList<ProfileBean> mData;
    /**
     * Used in getView to inflate item_sync_resume_layout for each new row.
     */
    protected final LayoutInflater inflater;
    private Context mContext;
    private SimpleDateFormat mFormat;
    private SectionIndexer mIndexer;
    /**
     * parseTime compares the decimal string of a timestamp with this value, and on a match it
     * shows the no-date text instead of a formatted date.
     */
    private static final String ERROR_TIME = "2145888000000";
    private Preferences mPreferences;
    /**
     * Static, so one instance is shared by every adapter; the first constructor creates it from
     * its context and later constructors reuse it.
     */
    private static DatabaseCenter mDatabaseCenter;
    private ImageLoader mImageLoader;

    /**
     * The four flags are reset to false at the start of each setitems call and set to true when at
     * least one entry of that section is found.
     */
    private boolean isHasEducation = false;
    private boolean isHasWorkExperience = false;
    private boolean isHasPracticeWork = false;// 实习
    private boolean isHasProjectExperince = false; // 项目经验
    /**
     * Passed unchanged to saveEdu, saveWork and saveProject on the host; it stays null until
     * setmJsonInterpret is called, so the host should set it before the user can press a sync
     * button.
     */
    private JSONInterpret mJsonInterpret;

    float textSize1;
    float textSize2;
    private DeleteListener mDeleteListener;
    /**
     * Reusable buffer for setitems; after setitems runs, mData and this field are the same list
     * object, so the next setitems clears it before refilling it.
     */
    private ArrayList<ProfileBean> tempData;

    public JSONInterpret getmJsonInterpret() {
        return mJsonInterpret;
    }

    public void setmJsonInterpret(JSONInterpret mJsonInterpret) {
        this.mJsonInterpret = mJsonInterpret;
    }

    /**
     * Delegates to the four-argument constructor with true as the last argument.
     */
    public SyncResumeAdapter(Context context, LayoutInflater inflater,
            ArrayList<ProfileBean> data) {
        this(context, inflater, data, true);
    }

    public SyncResumeAdapter(Context context, LayoutInflater inflater,
            ArrayList<ProfileBean> data, boolean isShowSectionHeader) {
        this.inflater = inflater;
        mData = data;
        mContext = context;
        tempData = new ArrayList<ProfileBean>();

        // Created only when no adapter has made it yet; the static field keeps it for later
        // instances.
        if (mDatabaseCenter == null) {
            mDatabaseCenter = new DatabaseCenter(mContext);
        }
        mFormat = new SimpleDateFormat("MM-dd");

        // Takes the ImageLoader singleton and the Preferences instance for this context.
        mImageLoader = ImageLoader.getInstance();
        mPreferences = Preferences.getInstance(mContext);
    }

    /**
     * 设置住那个adapter内的数据
     *
     * @param list
     */
    public void setitems(ArrayList<ProfileBean> list) {

        // Clearing is needed because tempData is kept between calls; without it, entries from the
        // previous call would stay ahead of the new ones.
        tempData.clear();
        isHasEducation = false;
        isHasWorkExperience = false;
        isHasPracticeWork = false;
        isHasProjectExperince = false;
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
        // mData now points to the shared buffer rather than to the caller's list, so later changes
        // to the caller's list do not reach the adapter.
        mData = tempData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int maincount = mData.size();
        return maincount;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever setitems reorders the entries.
        return position;
    }

    /**
     * Sync-click counters for education (tag), work, project and internship. Every press on that
     * section's sync button raises the counter before the fields are checked, and the counter is
     * shared by all rows of the section. The adapter never lowers them itself; only the setters
     * below can reset them.
     */
    private int tag = 0;
    private int workTag = 0;
    private int projectTag = 0;
    private int internExTag = 0;

    /**
     * Recycles convertView through the ViewHolder stored in its tag. Because a recycled row may
     * have shown another section, each of the four tagIndex branches sets the visibility of all
     * four section blocks, rebinds the texts and replaces the click listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with a null parent, so no root view is attached here and the
            // ListView adds the row itself.
            convertView = inflater.inflate(R.layout.item_sync_resume_layout,
                    null);
            holder = new ViewHolder();
            // 项目经历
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
            holder.sync_xm_bt = (Button) convertView
                    .findViewById(R.id.sync_xm);

            // 实习经历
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
            holder.sync_sx_bt = (Button) convertView
                    .findViewById(R.id.sync_sx);

            // 工作经历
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
            holder.sync_work_bt = (Button) convertView
                    .findViewById(R.id.sync_work);
            holder.work_desc = (TextView) convertView
                    .findViewById(R.id.resume_work_des);
            // 教育经历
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
            // time and count are looked up with the same id, resume_count, so both fields refer to
            // one TextView.
            holder.time = (TextView) convertView.findViewById(R.id.resume_count);
            holder.date1 = (TextView) convertView
                    .findViewById(R.id.resume_begintime);
            holder.date2 = (TextView) convertView
                    .findViewById(R.id.resume_endtime);
            holder.count = (TextView) convertView.findViewById(R.id.resume_count);
            holder.register = (TextView) convertView.findViewById(R.id.resume_type);
            holder.sync_jy_bt = (Button) convertView.findViewById(R.id.sync_jy);
            holder.schoolLevel_nef = (ImageView) convertView.findViewById(R.id.resume_school_level_nef);
            holder.schoolLevel = (ImageView) convertView.findViewById(R.id.resume_school_level);
            holder.edu_desc = (TextView) convertView.findViewById(R.id.resume_edu_des);
            // Stores the holder on the row so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a null entry, or for an entry whose tagIndex is outside 1 to 4, nothing below is
        // bound, and the row keeps whatever a recycled view last showed.
        final ProfileBean item = mData.get(position);
        if (item != null) {
            // The education sync button's enabled state follows isSync for every bound item,
            // whatever its section; the other three buttons only get their clickable state inside
            // their own branch.
            holder.sync_jy_bt.setEnabled(!item.isSync());
            if (item.getTagIndex() == 1) {// 显示教育经历
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);
                // A synced entry gets the grey "synced" look and a non-clickable button; an
                // unsynced one gets the orange "sync" label and the selector background. The same
                // pattern repeats in the other three sections.
                if (item.isSync()) {
                    holder.sync_jy_bt.setClickable(false);
                    holder.sync_jy_bt.setText("已同步");
                    holder.sync_jy_bt.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.sync_jy_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.synchronization_gray));
                } else {
                    holder.sync_jy_bt.setClickable(true);
                    holder.sync_jy_bt.setText("同步");
                    holder.sync_jy_bt.setTextColor(mContext.getResources().getColor(R.color.frontpage_orange_text));
                    holder.sync_jy_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.delete_cert_selector));
                }
                // The education fields are bound only when a school name is present; with a null
                // name the block is hidden further down.
                if (item.getSchoolName() != null) {
                    if (!TextUtil.isEmpty(item.getMajorDesrc())) {
                        holder.edu_desc.setText(item.getMajorDesrc());
                    } else {
                        holder.edu_desc.setText("");
                    }
                    // School level "1" shows both level icons, "2" shows only schoolLevel, and any
                    // other value, or an empty one, hides both.
                    if (TextUtil.isEmpty(item.getSchoolLevel())
                            || item.getSchoolLevel() == null) {
                        holder.schoolLevel.setVisibility(View.GONE);
                        holder.schoolLevel_nef.setVisibility(View.GONE);
                    } else {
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
                    }

                    holder.date1
                            .setText(parseTime(item.getStartDate(), "yyyy-MM"));

                    // The end date is formatted as yyyy-MM, and any result containing "2030" is
                    // shown as the date_now string. Example: a formatted end of "2030-06" displays
                    // date_now, while "2019-06" is shown as is. The same rule is used for work,
                    // internship and project rows.
                    if (parseTime(item.getEndDate(), "yyyy-MM").contains(
                            "2030")) {
                        holder.date2.setText(mContext
                                .getString(R.string.date_now));
                    } else {
                        holder.date2.setText(parseTime(item.getEndDate(),
                                "yyyy-MM"));
                    }
                    holder.address.setText(item.getSchoolName());
                    String degree = item.getDegreeName();
                    holder.time.setText(degree);
                    holder.register.setText(item.getMajorName());

                    // Records the row's current index on the bean at each bind, so after setitems
                    // regroups the list the bean carries its new position.
                    item.setSyncResumePosition(position);
                    // The listener is set again at each bind because the holder is reused, and it
                    // captures this bind's final item and position.
                    holder.mcontent_layout
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent contentIntent = new Intent();
                                    Bundle mBundle = new Bundle();
                                    // Changes the shared bean itself, setting operationType to 0
                                    // before it is serialized into the Bundle.
                                    item.setOperationType(0);
                                    contentIntent.putExtra(
                                            "profileOrResumeType",
                                            1);
                                    // All four sections use the key "usereducationinfo" for the
                                    // serialized item, so the edit screens must read that key.
                                    mBundle.putSerializable("usereducationinfo",
                                            item);
                                    contentIntent.putExtras(mBundle);
                                    contentIntent.putExtra(
                                            "syncResumePosition",
                                            position);
                                    contentIntent.setClass(mContext, SyncEducationInfoEditUI.class);
                                    mContext.startActivity(contentIntent);
                                }
                            });
                }
                // Checks the education counter first; at 10 or more the limit toast is shown and
                // nothing else happens.
                holder.sync_jy_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (tag >= 10) {
                            ToastFactory.getToast(
                                    mContext,
                                    "您添加的资料条目数已达上限").show();
                        } else {
                            // The counter is raised before validation, so a press that fails the
                            // check and opens the dialog still counts toward the limit of 10.
                            tag++;
                            if (checkEduInfo(item)) {
                                // The copy gets only the school name, major name, degree and major
                                // description, plus profileOrResumeType 1 and operationType 0. The
                                // cast needs mContext to be a BaseSyncResumeUI, and the position
                                // lets the host match the result to this row.
                                ProfileBean p = new ProfileBean();
                                p.setProfileOrResumeType(1);
                                p.setOperationType(0);
                                p.setSchoolName(item.getSchoolName());
                                p.setMajorName(item.getMajorName());
                                p.setDegree(item.getDegree());
                                p.setMajorDescr(item.getMajorDescr());
                                ((BaseSyncResumeUI) mContext).saveEdu(
                                        p, mJsonInterpret, position);
                            } else {
                                // Incomplete entries open the confirm dialog, which sends the user
                                // to the education edit screen (type 1).
                                showEditTipDialog(item, 1);
                            }
                        }
                    }
                });

                // A null school name hides the whole education block and shows the header with the
                // education title; the isFrist check right after still decides the header's final
                // visibility.
                if (item.getSchoolName() == null) {
                    holder.mjyjl_linearlayout.setVisibility(View.GONE);
                    holder.mcontent_layout.setVisibility(View.GONE);
                    holder.header.setVisibility(View.VISIBLE);
                    holder.title.setText(mContext
                            .getString(R.string.user_info_jyjl));
                } else {
                    holder.mcontent_layout.setVisibility(View.VISIBLE);
                }

                // Only the entry flagged as the first of its section shows the section header;
                // later entries hide it.
                if (item.getIsFrist() == 1) {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.title.setText(mContext
                            .getString(R.string.user_info_jyjl));
                } else {
                    holder.header.setVisibility(View.GONE);
                }

            } else if (item.getTagIndex() == 2) {
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.mgzjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);
                // An empty description clears the view, so text from a recycled row is not left
                // behind.
                if(!TextUtil.isEmpty(item.getDescr())){
                	holder.work_desc.setText(item.getDescr());
                } else {
                	holder.work_desc.setText("");
                }
                if (item.isSync()) {
                    holder.sync_work_bt.setClickable(false);
                    holder.sync_work_bt.setText("已同步");
                    holder.sync_work_bt.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.sync_work_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.synchronization_gray));
                } else {
                    holder.sync_work_bt.setClickable(true);
                    holder.sync_work_bt.setText("同步");
                    holder.sync_work_bt.setTextColor(mContext.getResources().getColor(R.color.frontpage_orange_text));
                    holder.sync_work_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.delete_cert_selector));
                }
                // The work header is shown only for the first entry of the section.
                if (item.getIsFrist() == 1) {
                    holder.mGzjlHeader.setVisibility(View.VISIBLE);
                } else {
                    holder.mGzjlHeader.setVisibility(View.GONE);
                }

                // The header and content are hidden only when the corp name is null and the entry
                // is the first one; a later entry with a null corp name still shows its content
                // block.
                if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.mGzjlHeader.setVisibility(View.GONE);
                    holder.mgzjl_content_layout.setVisibility(View.GONE);
                } else if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.mGzjlHeader.setVisibility(View.GONE);
                    holder.mgzjl_content_layout.setVisibility(View.GONE);
                } else {
                    holder.mgzjl_content_layout.setVisibility(View.VISIBLE);
                }

                holder.work_starttime.setText(parseTime(item.getStartDate(),
                        "yyyy-MM"));
                if (parseTime(item.getEndDate(), "yyyy-MM").contains("2030")) {
                    holder.work_endtime.setText(mContext
                            .getString(R.string.date_now));
                } else {
                    holder.work_endtime.setText(parseTime(item.getEndDate(),
                            "yyyy-MM"));
                }
                holder.work_cropnname.setText(item.getCorpName());
                holder.work_positinname.setText(item.getPosition());

                // Same position bookkeeping as in the education branch, so the edit screen and the
                // host see the row's current index.
                item.setSyncResumePosition(position);
                // Opens SyncWorkExperienceEditUI with the item, profileOrResumeType 1 and
                // syncResumePosition.
                holder.mgzjl_content_layout
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent contentIntent = new Intent();
                                Bundle mBundle = new Bundle();
                                item.setOperationType(0);
                                mBundle.putSerializable("usereducationinfo",
                                        item);
                                contentIntent.putExtras(mBundle);
                                contentIntent.putExtra(
                                        "profileOrResumeType",
                                        1);
                                contentIntent.putExtra(
                                        "syncResumePosition",
                                        position);
                                contentIntent
                                        .setClass(mContext, SyncWorkExperienceEditUI.class);
                                mContext.startActivity(contentIntent);
                            }
                        });

                // Uses workTag with the same limit of 10 and the same count-before-check order as
                // the education button.
                holder.sync_work_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (workTag >= 10) {
                            ToastFactory.getToast(
                                    mContext,
                                    "您添加的资料条目数已达上限").show();
                        } else {
                            workTag++;
                            if (checkWorkInfo(item)) {
                                // type 1 marks the copy as work; the internship branch sends type
                                // 3 through the same saveWork call.
                                ProfileBean p = new ProfileBean();
                                p.setProfileOrResumeType(1);
                                p.setOperationType(0);
                                p.setType(1);
                                p.setCorpName(item.getCorpName());
                                p.setStartDate(item.getStartDate());
                                p.setEndDate(item.getEndDate());
                                p.setPosition(item.getPosition());
                                p.setDescr(item.getDescr());
                                ((BaseSyncResumeUI) mContext).saveWork(p,
                                        mJsonInterpret, position);
                            } else {
                                // Incomplete work entries lead through the dialog to the work edit
                                // screen (type 2).
                                showEditTipDialog(item, 2);
                            }
                        }
                    }
                });

            } else if (item.getTagIndex() == 3) {
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                if (item.isSync()) {
                    holder.sync_sx_bt.setClickable(false);
                    holder.sync_sx_bt.setText("已同步");
                    holder.sync_sx_bt.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.sync_sx_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.synchronization_gray));
                } else {
                    holder.sync_sx_bt.setClickable(true);
                    holder.sync_sx_bt.setText("同步");
                    holder.sync_sx_bt.setTextColor(mContext.getResources().getColor(R.color.frontpage_orange_text));
                    holder.sync_sx_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.delete_cert_selector));
                }
                // Both arms hide the internship header, and the branch below also only hides it,
                // so this method never shows the internship header.
                if (item.getIsFrist() == 1) {
                    holder.msxjl_Header.setVisibility(View.GONE);
                } else {
                    holder.msxjl_Header.setVisibility(View.GONE);
                }

                // As in the work branch, the content is hidden only for a first entry whose corp
                // name is null.
                if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.msxjl_Header.setVisibility(View.GONE);
                    holder.msxjl_content_layout.setVisibility(View.GONE);
                } else if (item.getCorpName() == null && item.getIsFrist() == 1) {
                    holder.msxjl_Header.setVisibility(View.GONE);
                    holder.msxjl_content_layout.setVisibility(View.GONE);
                } else {
                    holder.msxjl_content_layout.setVisibility(View.VISIBLE);
                }

                holder.msxjl_starttime
                        .setText(parseTime(item.getStartDate(), "yyyy-MM"));
                if (parseTime(item.getEndDate(), "yyyy-MM").contains("2030")) {
                    holder.msxjl_endtime.setText(mContext
                            .getString(R.string.date_now));
                } else {
                    holder.msxjl_endtime.setText(parseTime(item.getEndDate(),
                            "yyyy-MM"));
                }
                holder.msxjl_cropnname.setText(item.getCorpName());  //公司名称
                holder.msxjl_positinname.setText(item.getPosition()); //所在职位
                // The description is shown in the industry view, which is hidden when the
                // description is empty.
                if (TextUtil.isEmpty(item.getDescr())) {
                    holder.msxjl_positionimdustry.setVisibility(View.GONE);
                } else {
                    holder.msxjl_positionimdustry.setVisibility(View.VISIBLE);
                    holder.msxjl_positionimdustry.setText(item.getDescr());
                }

                item.setSyncResumePosition(position);
                // Internship rows open the same work edit screen as work rows.
                holder.msxjl_content_layout
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent contentIntent = new Intent();
                                Bundle mBundle = new Bundle();
                                item.setOperationType(0);
                                mBundle.putSerializable("usereducationinfo",
                                        item);
                                contentIntent.putExtras(mBundle);
                                contentIntent.putExtra(
                                        "profileOrResumeType",
                                        1);
                                contentIntent.putExtra(
                                        "syncResumePosition",
                                        position);
                                contentIntent
                                        .setClass(mContext,
                                                SyncWorkExperienceEditUI.class);
                                mContext.startActivity(contentIntent);
                            }
                        });
                // Counts against internExTag, a counter separate from workTag, with the same limit
                // of 10.
                holder.sync_sx_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (internExTag >= 10) {
                            ToastFactory.getToast(
                                    mContext,
                                    "您添加的资料条目数已达上限").show();
                        } else {
                            internExTag++;
                            // Internship entries are checked with checkWorkInfo: corp name,
                            // position and both dates are required.
                            if (checkWorkInfo(item)) {
                                ProfileBean p = new ProfileBean();
                                p.setProfileOrResumeType(1);
                                p.setOperationType(0);
                                // type 3 is what tells the host's saveWork apart from a work
                                // entry, which uses type 1.
                                p.setType(3);
                                p.setCorpName(item.getCorpName());
                                p.setStartDate(item.getStartDate());
                                p.setEndDate(item.getEndDate());
                                p.setPosition(item.getPosition());
                                p.setDescr(item.getDescr());
                                ((BaseSyncResumeUI) mContext).saveWork(p,
                                        mJsonInterpret, position);
                            } else {
                                showEditTipDialog(item, 3);
                            }
                        }
                    }
                });
            }

            else {
                // Only tagIndex 4 is bound here; any other value falls through without touching
                // the row.
                if (item.getTagIndex() == 4) {
                    holder.mxmjl_linearlayout.setVisibility(View.VISIBLE);
                    holder.mgzjl_linearlayout.setVisibility(View.GONE);
                    holder.mjyjl_linearlayout.setVisibility(View.GONE);
                    holder.msxjl_linearlayout.setVisibility(View.GONE);
                    if (item.isSync()) {
                        holder.sync_xm_bt.setClickable(false);
                        holder.sync_xm_bt.setText("已同步");
                        holder.sync_xm_bt.setTextColor(mContext.getResources().getColor(R.color.gray));
                        holder.sync_xm_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.synchronization_gray));
                    } else {
                        holder.sync_xm_bt.setClickable(true);
                        holder.sync_xm_bt.setText("同步");
                        holder.sync_xm_bt.setTextColor(mContext.getResources().getColor(R.color.frontpage_orange_text));
                        holder.sync_xm_bt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.delete_cert_selector));
                    }
                    if (item.getIsFrist() == 1) {
                        holder.mxmjl_Header.setVisibility(View.VISIBLE);
                    } else {
                        holder.mxmjl_Header.setVisibility(View.GONE);
                    }

                    // For projects the name plays the corp name's role: a first entry with a null
                    // name hides the header and content.
                    if (item.getName() == null && item.getIsFrist() == 1) {
                        holder.mxmjl_Header.setVisibility(View.GONE);
                        holder.mxmjl_content_layout.setVisibility(View.GONE);
                    } else if (item.getName() == null && item.getIsFrist() == 1) {
                        holder.mxmjl_Header.setVisibility(View.GONE);
                        holder.mxmjl_content_layout.setVisibility(View.GONE);
                    } else {
                        holder.mxmjl_content_layout.setVisibility(View.VISIBLE);
                    }

                    holder.mxmjl_starttime.setText(parseTime(item.getStartDate(),
                            "yyyy-MM"));
                    if (parseTime(item.getEndDate(), "yyyy-MM")
                            .contains("2030")) {
                        holder.mxmjl_endtime.setText(mContext
                                .getString(R.string.date_now));
                    } else {
                        holder.mxmjl_endtime.setText(parseTime(
                                item.getEndDate(), "yyyy-MM"));
                    }
                    // The project name is shown in the view that work rows use for the company
                    // name.
                    holder.mxmjl_cropnname.setText(item.getName());

                    if (TextUtil.isEmpty(item.getDescr())) {
                        holder.mxmjl_positionimdustry.setVisibility(View.GONE);
                    } else {
                        holder.mxmjl_positionimdustry.setVisibility(View.VISIBLE);
                        holder.mxmjl_positionimdustry.setText(item.getDescr());
                    }
                    holder.mxmjl_positinname.setText(item.getPosition());

                    item.setSyncResumePosition(position);
                    // Opens SyncProjectExperienceEditUI with the same extras as the other
                    // sections.
                    holder.mxmjl_content_layout
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent contentIntent = new Intent();
                                    Bundle mBundle = new Bundle();
                                    item.setOperationType(0);
                                    mBundle.putSerializable("usereducationinfo",
                                            item);
                                    contentIntent.putExtras(mBundle);
                                    contentIntent.putExtra(
                                            "profileOrResumeType",
                                            1);
                                    contentIntent.putExtra(
                                            "syncResumePosition",
                                            position);
                                    contentIntent
                                            .setClass(mContext,
                                                    SyncProjectExperienceEditUI.class);

                                    mContext.startActivity(contentIntent);
                                }
                            });
                    // Counts against projectTag, with the same limit of 10 and the same
                    // count-before-check order.
                    holder.sync_xm_bt.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (projectTag >= 10) {
                                ToastFactory.getToast(
                                        mContext,
                                        "您添加的资料条目数已达上限").show();
                            } else {
                                projectTag++;
                                if (checkProjectInfo(item)) {
                                    // The project copy gets name, dates, position and description,
                                    // the description set through setDescription. Unlike the other
                                    // sections, it sets no profileOrResumeType or type.
                                    ProfileBean p = new ProfileBean();
                                    p.setOperationType(0);
                                    p.setName(item.getName());
                                    p.setStartDate(item.getStartDate());
                                    p.setEndDate(item.getEndDate());
                                    p.setPosition(item.getPosition());
                                    p.setDescription(item.getDescr());
                                    ((BaseSyncResumeUI) mContext).saveProject(p,
                                            mJsonInterpret, position);
                                } else {
                                    showEditTipDialog(item, 4);
                                }
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Requires a non-empty name and position and a start date and end date both greater than 0.
     */
    protected boolean checkProjectInfo(ProfileBean item) {
        return !TextUtil.isEmpty(item.getName())
                && !TextUtil.isEmpty(item.getPosition())
                && item.getStartDate() > 0 && item.getEndDate() > 0;
    }

    /**
     * Uses the same rules as checkWorkInfo: corp name, position and positive start and end dates.
     */
    protected boolean checkZSInfo(ProfileBean item) {
        return !TextUtil.isEmpty(item.getCorpName())
                && !TextUtil.isEmpty(item.getPosition())
                && item.getStartDate() > 0 && item.getEndDate() > 0;
    }

    /**
     * Requires a non-empty school name and major name, an end date above 0 and a degree of 0 or
     * more; a negative degree fails.
     */
    protected boolean checkEduInfo(ProfileBean item) {
        return !TextUtil.isEmpty(item.getSchoolName()) && item.getEndDate() > 0
                && item.getEndDate() > 0 && item.getDegree() >= 0
                && !TextUtil.isEmpty(item.getMajorName());
    }

    /**
     * Shared by the work and internship sync buttons.
     */
    protected boolean checkWorkInfo(ProfileBean item) {
        return !TextUtil.isEmpty(item.getCorpName()) && !TextUtil.isEmpty(item.getPosition())
                && item.getStartDate() > 0 && item.getEndDate() > 0;
    }

    /**
     * Returns the no-date string when the timestamp's decimal text equals ERROR_TIME. Otherwise it
     * formats the milliseconds with a new SimpleDateFormat for the given pattern, using the
     * default time zone and locale, so the same timestamp can give a different month on devices in
     * other zones.
     */
    private String parseTime(long time, String pattern) {
        String string;
        if (String.valueOf(time).equals(ERROR_TIME)) {
            string = mContext.getString(R.string.recr_detail_no_date);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            string = sdf.format(calendar.getTime());
        }
        return string;
    }

    /**
     * Holds the view references found once per inflated row, for the four section blocks together.
     */
    class ViewHolder {
        ViewGroup header;
        TextView title;
        TextView count;
        TextView address;
        TextView time;
        TextView date1;
        TextView date2;
        TextView register;
        TextView edu_desc;
        ImageView schoolLevel;
        ImageView schoolLevel_nef;
        LinearLayout msxjl_linearlayout;
        LinearLayout mlastLayout;
        LinearLayout mgzjl_linearlayout;
        LinearLayout mxmjl_linearlayout;
        LinearLayout mjyjl_linearlayout;
        LinearLayout mgzjl_content_layout;
        TextView msxjl_starttime;
        TextView msxjl_endtime;
        LinearLayout msxjl_content_layout;
        LinearLayout mgzjl_add_layout;
        LinearLayout msxjl_add_layout;
        LinearLayout mxmjl_add_layout;
        LinearLayout mxmjl_content_layout;
        TextView mxmjl_starttime;
        TextView mxmjl_endtime;
        TextView gzjl_title;
        LinearLayout mcontent_layout;
        TextView addtv;
        LinearLayout msxjl_Header;
        LinearLayout mxmjl_Header;
        LinearLayout mGzjlHeader;
        TextView msxjl_positinname;
        TextView msxjl_cropnname;
        TextView msxjl_positionimdustry;
        TextView mxmjl_positinname;
        TextView mxmjl_cropnname;
        TextView mxmjl_positionimdustry;

        TextView work_starttime;
        TextView work_endtime;
        TextView work_cropnname;
        TextView work_positinname;
        TextView work_desc;
        Button sync_jy_bt, sync_work_bt, sync_sx_bt, sync_xm_bt;
    }

    class HeaderHolder {
        TextView one;
        TextView two;
        TextView three;
        ImageView image;
    }

    /**
     * Only calls the base implementation, which tells registered observers to reload.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returns no sections, and the two lookups below answer -1 for every input.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * True only when both strings are non-empty and str does not contain searchChars as a
     * substring, since removing it would leave the length unchanged. Example: ("abc", "x") gives
     * true and ("abc", "b") gives false.
     */
    @SuppressWarnings("unused")
    private boolean containsAny(String str, String searchChars) {
        return str.length() != 0
                && searchChars.length() != 0
                && str.length() == str.replace(searchChars, "").length();
    }

    /**
     * Both callbacks only pass through to the DataSetObserver base methods.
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
     * Returns the education sync counter; setting it back to 0 lets the education buttons sync
     * again after the limit toast.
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

    public void setWorkTag(int workTag) {
        this.workTag = workTag;
    }

    public int getProjectTag() {
        return projectTag;
    }

    public void setProjectTag(int projectTag) {
        this.projectTag = projectTag;
    }

    public int getInternExTag() {
        return internExTag;
    }

    public void setInternExTag(int internExTag) {
        this.internExTag = internExTag;
    }

    /**
     * Uses the given list as is, with no grouping by tagIndex and no update of the section flags,
     * unlike setitems.
     */
    public void setData(ArrayList<ProfileBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Shows a confirm dialog for an entry that failed its field check. OK dismisses it and opens
     * the edit screen chosen by toType (1 education, 2 or 3 work, 4 project), with the item and
     * profileOrResumeType 1. This path sends no syncResumePosition extra, unlike a row tap. Any
     * exception while building or showing the dialog is caught and printed, so then nothing
     * appears.
     */
    protected void showEditTipDialog(final ProfileBean item, final int toType) {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.bind_phone_title);
            dialog.setMessage(R.string.sync_resume_message);
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent contentIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            // Changes the shared bean, as the row click does, before it is
                            // serialized.
                            item.setOperationType(0);
                            mBundle.putSerializable("usereducationinfo",
                                    item);
                            contentIntent.putExtras(mBundle);
                            contentIntent.putExtra(
                                    "profileOrResumeType",
                                    1);
                            // 1 education, 2 work, 3 internship, 4 project
                            switch (toType) {
                                case 1:
                                    contentIntent.setClass(mContext, SyncEducationInfoEditUI.class);
                                    break;
                                case 2:
                                case 3:
                                    contentIntent.setClass(mContext, SyncWorkExperienceEditUI.class);
                                    break;
                                case 4:
                                    contentIntent.setClass(mContext, SyncProjectExperienceEditUI.class);
                                    break;
                                default:
                                    break;
                            }
                            mContext.startActivity(contentIntent);
                        }
                    });
            // Cancel only dismisses the dialog and leaves the item unchanged.
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
