/*
 * Binds a mixed list of résumé entries (education, work, internship and project) to list rows,
 * with each entry's getTagIndex value (1 to 4) choosing the kind. setitems regroups an incoming
 * list so every kind forms one contiguous block in that order, and getView then shows one of the
 * four sections of a shared row layout per entry. Tapping an entry opens a change/delete dialog:
 * "change" starts the matching edit activity with the entry attached, and "delete" hands the entry
 * to the DeleteListener. The add buttons consult four int counters that the owning screen sets,
 * and a counter at 0 blocks adding with a toast.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.cache.DeleteListener;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.ui.ProjectExperienceEditUI;
import com.cytavo.official.ui.ResumeEduEditActivity;
import com.cytavo.official.ui.ResumeWorkEditActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * mData is the only list read by getCount, getItem and getView. It refers to the caller's list
 * after the constructor or setData, and to tempData after setitems.
 */
public class ResumeAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

    /**
     * Used only in getView to inflate item_resume_layout for each row that has no recycled view to
     * reuse.
     */
    protected final LayoutInflater inflater;
    
    private ArrayList<ProfileBean> mData;

    /**
     * This flag and the next three are reset and then set by setitems, each becoming true when at
     * least one entry with its tag index was found.
     */
    private boolean isHasEducation = false;

    private boolean isHasWorkExperience = false;

    private boolean isHasPracticeWork = false;

    private boolean isHasProjectExperince = false;

    private Context mContext;

    private SectionIndexer mIndexer;

    private Integer[] mCounts;

    // 表示时间未知的时间戳
    private static final String ERROR_TIME = "2145888000000";

    private String mToday;

    private String mTomorrow;

    private ArrayList<ProfileBean> tempData;

    /**
     * Static, so all adapters in the process share one DatabaseCenter, built from whichever
     * context reached the constructor first while the field was still null.
     */
    private static DatabaseCenter mDatabaseCenter;
    
    private SimpleDateFormat mFormat;

    private ImageLoader mImageLoader;

    private  DisplayImageOptions mOptions;

    private String mRegister;

    private String mCareerNum;
    
    private boolean isShowHeader;

    /**
     * Receives delete requests from the row dialogs. It must be set through setDeleteListener
     * before a user can pick "delete", because the dialog handlers call it without a null check.
     */
    private DeleteListener mDeleteListener;
    
    /**
     * Supplies getEidForType, the id that the education, work and internship delete handlers
     * refuse to delete.
     */
    private Preferences mPreferences;
    
    /**
     * Stores the caller's list as-is without regrouping it, so rows appear in the list's own order
     * until setitems is called. isShowHeader is only stored here.
     */
    public ResumeAdapter(Context context, LayoutInflater inflater,
            ArrayList<ProfileBean> data, boolean isShowHeader) {
        this.inflater = inflater;
        this.mData = data;
        this.isShowHeader = isShowHeader;
        this.mContext = context;

        // Created once and reused by every setitems call, which clears and refills it, so mData
        // and tempData are the same list after setitems.
        tempData = new ArrayList<ProfileBean>();

        // Only the first adapter constructed creates the shared DatabaseCenter, and later
        // instances reuse it.
        if (mDatabaseCenter == null) {
            mDatabaseCenter = new DatabaseCenter(mContext);
        }
     
        // Month-day formatter kept as a field. Row dates are formatted by parseTime, which builds
        // its own formatter for the pattern it is given.
        mFormat = new SimpleDateFormat("MM-dd");

        mImageLoader = ImageLoader.getInstance();
        // Universal Image Loader options: the no-logo drawable is shown while an image loads and
        // when its URI is empty, images are cached on disk and scaled to exactly the target size.
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Preferences is obtained through its getInstance accessor rather than constructed here.
        mPreferences = Preferences.getInstance(mContext);
    }
    
    /**
     * Replaces any earlier listener. Only one listener receives delete requests at a time.
     */
    public void setDeleteListener(DeleteListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }
    

    /**
     * Shortcut that passes true for isShowHeader.
     */
    public ResumeAdapter(Context context, LayoutInflater inflater,
            ArrayList<ProfileBean> data) {
        this(context, inflater, data, true);
    }

    // 重置Adapter数据
    public void setitems(ArrayList<ProfileBean> list) {
        // tempData is cleared before list is read. Passing the list that mData already refers to
        // after an earlier setitems would therefore leave it empty before the loops run.
        tempData.clear();
        isHasEducation = false;
        isHasWorkExperience = false;
        isHasPracticeWork = false;
        isHasProjectExperince = false;
        // 把list中所有的教育经历重新添加进tempdata
        for (ProfileBean entry : list) {
            // Four passes over list, one per tag index, place all education entries first, then
            // work, internship and project entries, each keeping its original relative order.
            // Entries with any other tag index are dropped. For example, tags [2,1,4,2] come out
            // as [1,2,2,4].
            if (entry.getTagIndex() == 1) {
                isHasEducation = true;
                tempData.add(entry);
            }
        }
        // Second pass: work entries (tag 2) follow the education block.
        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 2) {
                tempData.add(entry);
                isHasWorkExperience = true;
            }
        }
        // Third pass: internship entries (tag 3).
        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 3) {
                tempData.add(entry);
                isHasPracticeWork = true;
            }
        }
        // Fourth pass: project entries (tag 4) end the list.
        for (ProfileBean entry : list) {
            if (entry.getTagIndex() == 4) {
                tempData.add(entry);
                isHasProjectExperince = true;
            }
        }

        // From here on mData aliases tempData, so the next setitems call clears the rows currently
        // shown before it refills them.
        mData = tempData;

        // Tells the attached list view to ask again for count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count equals the number of entries in mData. No extra header rows are added.
        int maincount = mData.size();
        return maincount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the ProfileBean at the position, and throws if the position is outside mData.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    /**
     * Builds or recycles one row. Every row uses the same layout holding all four sections, and
     * the entry's tag index decides which section stays visible, which texts it shows and which
     * click handlers are attached. Rows whose entry is null or has a tag index other than 1 to 4
     * are returned without any rebinding.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the layout once and caches every child view in a ViewHolder. A
        // recycled row takes its holder back from the tag, so findViewById runs only once per row
        // view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resume_layout, null);
            holder = new ViewHolder();
            // 项目经验
            holder.mxmjl_content_layout = (LinearLayout) convertView.findViewById(R.id.xm_content_layout);
            // Project-experience (tag 4) section views.
            holder.mxmjl_linearlayout = (LinearLayout) convertView.findViewById(R.id.xm_linearlayout);
            holder.mxmjl_starttime = (TextView) convertView.findViewById(R.id.xm_strattime);
            holder.mxmjl_endtime = (TextView) convertView.findViewById(R.id.xm_endtime);
            holder.mxmjl_positinname = (TextView) convertView.findViewById(R.id.xm_jobname);
            holder.mxmjl_positionimdustry = (TextView) convertView.findViewById(R.id.xm_jobindustry);
            holder.mxmjl_cropnname = (TextView) convertView.findViewById(R.id.xm_companyname);
            holder.mxmjl_add_layout = (LinearLayout) convertView.findViewById(R.id.xm_add_layout);
            holder.mxmjl_Header = (LinearLayout)convertView.findViewById(R.id.xm_header_layout);
            holder.project_edit_iv = (LinearLayout)convertView.findViewById(R.id.project_edit_iv);
            //实习经历
            holder.msxjl_content_layout = (LinearLayout) convertView.findViewById(R.id.sx_content_layout);
            holder.msxjl_linearlayout = (LinearLayout) convertView.findViewById(R.id.sxjl_linearlayout);
            holder.msxjl_starttime = (TextView) convertView.findViewById(R.id.sx_starttime);
            holder.msxjl_endtime = (TextView) convertView.findViewById(R.id.sx_endtime);
            holder.msxjl_positinname = (TextView) convertView.findViewById(R.id.sx_jobname);
            holder.msxjl_positionimdustry = (TextView) convertView.findViewById(R.id.sx_jobindustry);
            holder.msxjl_cropnname = (TextView) convertView.findViewById(R.id.sx_companyname);
            holder.msxjl_add_layout = (LinearLayout) convertView.findViewById(R.id.sx_add_layout);
            holder.msxjl_Header = (LinearLayout)convertView.findViewById(R.id.item_sx_header);
            holder.sx_edit_iv = (LinearLayout)convertView.findViewById(R.id.sx_edit_iv);
            holder.msxjl_desc = (TextView) convertView.findViewById(R.id.resume_sx_des);
            //工作经历
            holder.mgzjl_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.gzjl_linearlayout);
            holder.mgzjl_content_layout = (LinearLayout) convertView
                    .findViewById(R.id.gzjl_content_layout);
            holder.mgzjl_add_layout = (LinearLayout) convertView
                    .findViewById(R.id.gzjl_add_layout);
            holder.mGzjlHeader = (LinearLayout)convertView.findViewById(R.id.item_profile_gzjl_header);
            holder.work_cropnname = (TextView) convertView.findViewById(R.id.workexception_cropname);
            holder.work_positinname = (TextView) convertView.findViewById(R.id.workexception_positionname);
            holder.work_starttime = (TextView) convertView.findViewById(R.id.workexception_starttime);
            holder.work_endtime = (TextView) convertView.findViewById(R.id.workexception_endtime);
         
            holder.work_edit_iv = (LinearLayout)convertView.findViewById(R.id.work_edit_iv);
            holder.work_desc = (TextView) convertView.findViewById(R.id.resume_work_des);
            //教育经历
            holder.mlastLayout = (LinearLayout) convertView
                    .findViewById(R.id.lastLayout);
            holder.mcontent_layout = (LinearLayout) convertView
                    .findViewById(R.id.content_layout);
            holder.mjyjl_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.jyjl_linearlayout);

            // Education (tag 1) section views, together with the shared header and title.
            holder.header = (ViewGroup) convertView
                    .findViewById(R.id.item_header);
            holder.title = (TextView) convertView
                    .findViewById(R.id.resume_base_title);
            holder.addtv = (TextView) convertView
                    .findViewById(R.id.text_add);
            holder.gzjl_title = (TextView) convertView.findViewById(R.id.gzjl_text_title);

            holder.address = (TextView) convertView
                    .findViewById(R.id.resume_titile);
            // time and count are looked up with the same id, so both fields refer to the same
            // TextView.
            holder.time = (TextView) convertView.findViewById(R.id.resume_count);
            holder.date1 = (TextView) convertView
                    .findViewById(R.id.resume_begintime);
            holder.date2 = (TextView) convertView.findViewById(R.id.resume_endtime);
            holder.count = (TextView) convertView.findViewById(R.id.resume_count);
            holder.edu_edit_iv = (LinearLayout) convertView.findViewById(R.id.edu_edit_iv);
            holder.register = (TextView) convertView.findViewById(R.id.resume_type);
            holder.schoolLevel_nef = (ImageView)convertView.findViewById(R.id.resume_school_level_nef);
            holder.schoolLevel = (ImageView)convertView.findViewById(R.id.resume_school_level);
            holder.edu_desc = (TextView)convertView.findViewById(R.id.resume_edu_des);
            // Stores the holder on the row so that recycling at the else branch can retrieve it.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dao and position are final because the listeners created below capture them. Since
        // listeners are reattached on every bind, a recycled row's handlers act on the entry now
        // shown.
        final ProfileBean dao = mData.get(position);
        
        // A null entry leaves the recycled row exactly as it was last bound.
        if (dao!=null) {
        
            // Each branch shows its own section and hides the other three. This matters because a
            // recycled row may last have shown a different kind.
            if (dao.getTagIndex() == 1) {
                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);

                // Text, level icons, dates and the row click handler are bound only when a school
                // name exists. Otherwise the content block is hidden further down.
                if (dao.getSchoolName() != null) {
                    
                    // The text is set in both branches so a recycled row never keeps the previous
                    // entry's description.
                    if(!TextUtil.isEmpty(dao.getMajorDesrc())){
                        holder.edu_desc.setText(dao.getMajorDesrc());
                    }else {
                        holder.edu_desc.setText("");
                    }

                    // School level "1" shows both level icons, "2" shows only schoolLevel, and
                    // empty or any other value hides both.
                    if(TextUtil.isEmpty(dao.getSchoolLevel()) || dao.getSchoolLevel() == null){
                        holder.schoolLevel.setVisibility(View.GONE);
                        holder.schoolLevel_nef.setVisibility(View.GONE);
                    }else if(dao.getSchoolLevel().equals("1")){
                        holder.schoolLevel_nef.setVisibility(View.VISIBLE);
                        holder.schoolLevel.setVisibility(View.VISIBLE);
                    }else if(dao.getSchoolLevel().equals("2")){
                        holder.schoolLevel_nef.setVisibility(View.GONE);
                        holder.schoolLevel.setVisibility(View.VISIBLE);
                    }else{
                        holder.schoolLevel.setVisibility(View.GONE);
                        holder.schoolLevel_nef.setVisibility(View.GONE);
                    }

                    // Dates are epoch milliseconds rendered by parseTime as year-month, or as the
                    // no-date string for the unknown-time marker.
                    holder.date1.setText(parseTime(dao.getStartDate(),"yyyy-MM"));

                    // Any end date whose formatted text contains "2030" is shown as the date-now
                    // string instead. A value that formats to "2030-01", for example, reads as
                    // "now".
                    if (  parseTime(dao.getEndDate(),"yyyy-MM").contains("2030")) {

                        // 现在
                        holder.date2.setText(mContext.getString(R.string.date_now));
                    } else {

                        holder.date2.setText(parseTime(dao.getEndDate(),"yyyy-MM"));

                    }
                    // The degree is appended in parentheses when present, and cleared otherwise so
                    // recycled text does not linger.
                    holder.address.setText(dao.getSchoolName());
                    String degree = dao.getDegreeName();
                    if (!TextUtil.isEmpty(degree)) {
                        holder.time.setText("(" + degree + ")");
                    } else {
                        holder.time.setText("");
                    }
                     holder.register.setText(dao.getMajorName());
                    
                    // Tapping the education content opens a two-item dialog: index 0 edits and
                    // index 1 deletes.
                    holder.mcontent_layout.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                         

                            // CustomListAlertDialog is built from the adapter's context, so that
                            // context has to be able to host a dialog.
                            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                                    mContext);
                            
                            // Item order fixes the meaning of which in the handler below: 0 is
                            // change and 1 is delete.
                            String[] itemStrings = {
                                    mContext.getResources().getString(
                                            R.string.user_info_change),
                                    mContext.getResources().getString(R.string.user_info_delete),
                            };

                            builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
                            builder.setItems(itemStrings, new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the tapped item in itemStrings.
                                    switch (which) {
                                        case 0:
                                            
                                            dialog.dismiss();
                                            Intent contentIntent = new Intent();
                                            Bundle mBundle = new Bundle();
                                            // Marks the bean with operation type 2 before it is
                                            // serialized under "usereducationinfo" together with
                                            // profileOrResumeType 1 for ResumeEduEditActivity.
                                            dao.setOperationType(2);
                                            contentIntent.putExtra("profileOrResumeType", 1);
                                            mBundle.putSerializable("usereducationinfo", dao);
                                            contentIntent.putExtras(mBundle);
                                            contentIntent.setClass(mContext, ResumeEduEditActivity.class);
                                            mContext.startActivity(contentIntent);
                                            break;
                                        case 1:
                                           
                                            // Delete path: the bean is tagged with resume type 1
                                            // and operation 1, and its id is copied into the
                                            // education id field before the listener sees it.
                                            dao.setProfileOrResumeType(1);
                                            dao.setOperationType(1);
                                            dao.setEducationId(dao.getId());
                                            
                                            // An entry whose id equals the stored EidForType is
                                            // not deleted. A long toast appears instead and the
                                            // listener is not called.
                                            if(dao.getId() == mPreferences.getEidForType() ){
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.del_type_id_toast),Toast.LENGTH_LONG).show();
                                            }else {
                                                // Kind code 1 tells the listener this is an
                                                // education entry, and position is the adapter row
                                                // the bean came from.
                                                mDeleteListener.onDelete(dao,position,1);
                                            }
                                            
                                            dialog.dismiss();
                                         
                                            break;
                                        // The dialog lists only two items, so selections reach
                                        // cases 0 and 1.
                                        case 2:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                                
                            });
                            // The dialog is created and shown on every tap, and each tap builds a
                            // fresh one.
                            builder.create().show();
                            
                            
                       }
                    });
                }
                // Add-education button: an education counter of exactly 0 shows a toast saying ten
                // entries are already present. Any other value, including the initial -1, opens an
                // empty ResumeEduEditActivity.
                holder.edu_edit_iv.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                       if(getTag() == 0){
                           ToastFactory.getToast(mContext, "教育经历已经满十条，不能再增加了").show();
                       }else {
                           Intent contentIntent = new Intent();
                           contentIntent.putExtra("profileOrResumeType", 1);
                           contentIntent.setClass(mContext, ResumeEduEditActivity.class);
                           mContext.startActivity(contentIntent);
                       }
                        
                    }
                });
               

                // An entry with no school name keeps the education section and shows the header
                // while hiding its content. The isFrist check below still decides the header's
                // final visibility.
                if (dao.getSchoolName() == null ) {
                    holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
                    holder.mcontent_layout.setVisibility(View.GONE);
                    holder.header.setVisibility(View.VISIBLE);
                    holder.title.setText(mContext.getString(R.string.user_info_jyjl));
                } else {
                    holder.mcontent_layout.setVisibility(View.VISIBLE);
                }

                // Only the first entry of the block (isFrist 1) shows the education header and
                // title. For example, an entry with a null school name and isFrist 0 ends with
                // both header and content hidden.
                if (dao.getIsFrist() == 1) {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.title.setText(mContext.getString(R.string.user_info_jyjl));
                } else {
                    holder.header.setVisibility(View.GONE);
                }

                } else if (dao.getTagIndex() == 2) {

                holder.mxmjl_linearlayout.setVisibility(View.GONE);
                holder.mgzjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);

                // The description is set on every bind, and cleared when empty.
                if (!TextUtil.isEmpty(dao.getDescr())) {
                    holder.work_desc.setText(dao.getDescr());
                }else {
                    holder.work_desc.setText("");
                }

                // The work header appears only on the block's first entry.
                if(dao.getIsFrist() == 1){
                    holder.mGzjlHeader.setVisibility(View.VISIBLE);
                }else{
                    holder.mGzjlHeader.setVisibility(View.GONE);
                }
                // Only a first entry without a company name hides the work content while keeping
                // the header, and every other entry shows the content.
                if (dao.getCorpName() == null && dao.getIsFrist() == 1) {
                    holder.mGzjlHeader.setVisibility(View.VISIBLE);
                    holder.mgzjl_content_layout.setVisibility(View.GONE);
                }else if(dao.getCorpName() == null &&  dao.getIsFrist() == 1){
                    holder.mGzjlHeader.setVisibility(View.GONE);
                    holder.mgzjl_content_layout.setVisibility(View.GONE);
                } else {
                    holder.mgzjl_content_layout.setVisibility(View.VISIBLE);
                }
              

               
                // Same date rule as education: year-month start, with an end date containing
                // "2030" shown as the date-now string.
                holder.work_starttime.setText(parseTime(dao.getStartDate(),"yyyy-MM"));

                if (parseTime(dao.getEndDate(),"yyyy-MM").contains("2030")) {

                    // 现在
                    holder.work_endtime.setText(mContext.getString(R.string.date_now));
                } else {
                    holder.work_endtime.setText(parseTime(dao.getEndDate(),"yyyy-MM"));

                }
                holder.work_cropnname.setText(dao.getCorpName());
                holder.work_positinname.setText(dao.getPosition());
             
                
                // Work rows use the same change/delete dialog, but editing goes to
                // ResumeWorkEditActivity.
                holder.mgzjl_content_layout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                      
                        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                                mContext);
                        builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));

                        String[] itemStrings = {
                                mContext.getResources().getString(
                                        R.string.user_info_change),
                                        mContext.getResources().getString(R.string.user_info_delete),
                        };
                        builder.setItems(itemStrings, new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                case 0:
                                    
                                    dialog.dismiss();
                                    Intent contentIntent = new Intent();
                                    Bundle mBundle = new Bundle();
                                    // The work entry also travels under the "usereducationinfo"
                                    // key, so the edit screen reads that key for every kind.
                                    dao.setOperationType(2);
                                    mBundle.putSerializable("usereducationinfo", dao);
                                    contentIntent.putExtras(mBundle);
                                    contentIntent.putExtra("profileOrResumeType", 1);
                                    contentIntent
                                            .setClass(
                                                    mContext,
                                                    ResumeWorkEditActivity.class);
                                    mContext.startActivity(contentIntent);
                                    break;
                                case 1:
                                    // Before delete, the id is copied into the work id field. The
                                    // EidForType guard applies here too, and the listener receives
                                    // kind code 2.
                                    dao.setProfileOrResumeType(1);
                                    dao.setOperationType(1);
                                    dao.setWorkId(dao.getId());
                                    if(dao.getId() == mPreferences.getEidForType() ){
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.del_type_id_toast),Toast.LENGTH_LONG).show();
                                    }else {
                                        mDeleteListener.onDelete(dao,position,2);
                                    }
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                                }
                            }

                        });
                        builder.create().show();
                        
                        
                        
                    
                    }
                });

               
                
               
                // Add-work button: a work counter of exactly 0 blocks with a toast, and any other
                // value opens an empty ResumeWorkEditActivity.
                holder.work_edit_iv.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // getWorkTag returns the counter that the owning screen last passed to
                        // setWorkTag, and it starts at -1.
                        if(getWorkTag() == 0){
                            ToastFactory.getToast(mContext, "工作经历已经满十条，不能再增加了").show();
                        }else {
                            Intent contentIntent = new Intent();
                            contentIntent.putExtra("profileOrResumeType", 1);
                            contentIntent
                                    .setClass(
                                            mContext,
                                            ResumeWorkEditActivity.class);
                            mContext.startActivity(contentIntent);
                        }
                    }
                });
                } else if (dao.getTagIndex() == 3) {
                    // Internship entries (tag 3) show their own section and reuse the work edit
                    // screen and delete kind.
                    holder.mxmjl_linearlayout.setVisibility(View.GONE);
                    holder.msxjl_linearlayout.setVisibility(View.VISIBLE);
                    holder.mgzjl_linearlayout.setVisibility(View.GONE);
                    holder.mjyjl_linearlayout.setVisibility(View.GONE);
                    
                    if (!TextUtil.isEmpty(dao.getDescr())) {
                        holder.msxjl_desc.setText(dao.getDescr());
                    }else {
                        holder.msxjl_desc.setText("");
                    }

                    // Both branches hide the internship header, so it stays hidden for every
                    // entry.
                    if(dao.getIsFrist() == 1){
                        holder.msxjl_Header.setVisibility(View.GONE);
                    }else{
                        holder.msxjl_Header.setVisibility(View.GONE);
                    }
                    // Only a first entry without a company name hides the internship content, and
                    // every other entry shows it.
                    if (dao.getCorpName() == null && dao.getIsFrist() == 1) {
                        holder.msxjl_Header.setVisibility(View.GONE);
                        holder.msxjl_content_layout.setVisibility(View.GONE);
                    }else if(dao.getCorpName() == null &&  dao.getIsFrist() == 1){
                        holder.msxjl_Header.setVisibility(View.GONE);
                        holder.msxjl_content_layout.setVisibility(View.GONE);
                    } else {
                        holder.msxjl_content_layout.setVisibility(View.VISIBLE);
                    }
                  
                  
                    holder.msxjl_starttime.setText(parseTime(dao.getStartDate(),"yyyy-MM"));

                    if ( parseTime(dao.getEndDate(),"yyyy-MM").contains("2030")) {
                        holder.msxjl_endtime.setText(mContext.getString(R.string.date_now));
                    } else {
                        holder.msxjl_endtime.setText(parseTime(dao.getEndDate(),"yyyy-MM"));

                    }
                    holder.msxjl_cropnname.setText(dao.getCorpName());
                    holder.msxjl_positinname.setText(dao.getPosition());
                 
                    // The description fills both msxjl_desc and the industry line, and the
                    // industry line is hidden when the description is empty.
                    if(TextUtil.isEmpty(dao.getDescr())){
                        holder.msxjl_positionimdustry.setVisibility(View.GONE);
                    }else {
                        holder.msxjl_positionimdustry.setVisibility(View.VISIBLE);
                        holder.msxjl_positionimdustry.setText(dao.getDescr());
                    }
                
                    
                    // Tapping internship content opens the same change/delete dialog, with change
                    // leading to ResumeWorkEditActivity.
                    holder.msxjl_content_layout.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                          
                            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                                    mContext);
                            
                            String[] itemStrings = {
                                    mContext.getResources().getString(
                                            R.string.user_info_change),
                                    mContext.getResources().getString(R.string.user_info_delete),
                            };

                            builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
                            builder.setItems(itemStrings, new android.content.DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            
                                            dialog.dismiss();
                                            Intent contentIntent = new Intent();
                                            Bundle mBundle = new Bundle();
                                            dao.setOperationType(2);
                                            mBundle.putSerializable("usereducationinfo", dao);
                                            contentIntent.putExtras(mBundle);
                                            contentIntent.putExtra("profileOrResumeType", 1);
                                            contentIntent
                                                    .setClass(
                                                            mContext,
                                                            ResumeWorkEditActivity.class);
                                            mContext.startActivity(contentIntent);
                                            break;
                                        case 1:
                                            dao.setProfileOrResumeType(1);
                                            dao.setOperationType(1);
                                            dao.setWorkId(dao.getId());
                                            // Deleting an internship is guarded by EidForType and
                                            // reported to the listener with kind code 2, the same
                                            // code used for work entries.
                                            if(dao.getId() == mPreferences.getEidForType() ){
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.del_type_id_toast),Toast.LENGTH_LONG).show();
                                            }else {
                                                mDeleteListener.onDelete(dao,position,2);
                                            }
                                            dialog.dismiss();
                                            
                                            break;
                                        case 2:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                                
                            });
                            builder.create().show();
                            
                            
                           
                        
                        }
                    });
                    // Add-internship button: gated by the internship counter and opens
                    // ResumeWorkEditActivity on success.
                    holder.sx_edit_iv.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // A value of 0 blocks, while -1 and any other value allow adding.
                            if(getInternExTag() == 0){
                                ToastFactory.getToast(mContext, "工作经历已经满十条，不能再增加了").show();
                            }else {
                                Intent contentIntent = new Intent();
                                contentIntent.putExtra("profileOrResumeType", 1);
                                contentIntent.setClass(mContext, ResumeWorkEditActivity.class);
                                mContext.startActivity(contentIntent);
                            }
                           
                        }
                    });
               
                } else if (dao.getTagIndex() == 4) {

                // Project entries (tag 4) show the project section, with the project name placed
                // in the company-name view.
                holder.mxmjl_linearlayout.setVisibility(View.VISIBLE);
                holder.mgzjl_linearlayout.setVisibility(View.GONE);
                holder.mjyjl_linearlayout.setVisibility(View.GONE);
                holder.msxjl_linearlayout.setVisibility(View.GONE);
                
                // The project header is visible only on the block's first entry.
                if(dao.getIsFrist() == 1){
                    holder.mxmjl_Header.setVisibility(View.VISIBLE);
                }else{
                    holder.mxmjl_Header.setVisibility(View.GONE);
                }
                // Only a first entry with no project name hides the content while keeping the
                // header, and every other entry shows the content.
                if (dao.getName() == null && dao.getIsFrist() == 1) {
                    holder.mxmjl_Header.setVisibility(View.VISIBLE);
                    holder.mxmjl_content_layout.setVisibility(View.GONE);
                }else if(dao.getName() == null &&  dao.getIsFrist() == 1){
                    holder.mxmjl_Header.setVisibility(View.GONE);
                    holder.mxmjl_content_layout.setVisibility(View.GONE);
                } else {
                    holder.mxmjl_content_layout.setVisibility(View.VISIBLE);
                }
                
                // Same date rule as the other kinds, with "2030" in the end date shown as the
                // date-now string.
                holder.mxmjl_starttime.setText(parseTime(dao.getStartDate(),"yyyy-MM"));

                if (parseTime(dao.getEndDate(),"yyyy-MM").contains("2030")) {
                    holder.mxmjl_endtime.setText(mContext.getString(R.string.date_now));
                } else {
                    holder.mxmjl_endtime.setText(parseTime(dao.getEndDate(),"yyyy-MM"));

                }
                    // getName supplies the project title.
                    holder.mxmjl_cropnname.setText(dao.getName());
                  
                    // The industry line doubles as the description line and is hidden when the
                    // description is empty.
                    if(TextUtil.isEmpty(dao.getDescr())){
                        holder.mxmjl_positionimdustry.setVisibility(View.GONE);
                    }else {
                        holder.mxmjl_positionimdustry.setVisibility(View.VISIBLE);
                        holder.mxmjl_positionimdustry.setText(dao.getDescr());
                    }
                    
                    holder.mxmjl_positinname.setText(dao.getPosition());

                
                 // Tapping project content edits in ProjectExperienceEditUI or deletes through the
                 // listener.
                 holder.mxmjl_content_layout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                      
                        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                                mContext);
                        
                        String[] itemStrings = {
                                mContext.getResources().getString(
                                        R.string.user_info_change),
                                        mContext.getResources().getString(R.string.user_info_delete),
                        };

                        builder.setTitle(mContext.getResources().getString(R.string.user_info_choice));
                        builder.setItems(itemStrings, new android.content.DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                case 0:
                                
                                    dialog.dismiss();
                                    Intent contentIntent = new Intent();
                                    Bundle mBundle = new Bundle();
                                    dao.setOperationType(2);
                                    mBundle.putSerializable("usereducationinfo", dao);
                                    contentIntent.putExtras(mBundle);
                                    contentIntent.putExtra("profileOrResumeType", 1);
                                    contentIntent.setClass(mContext, ProjectExperienceEditUI.class);
                                    mContext.startActivity(contentIntent);
                                    break;
                                // Project deletion copies the id into the project id field and the
                                // description into setDescription. It skips the EidForType check
                                // and always calls the listener with kind code 3.
                                case 1:
                                    dao.setProfileOrResumeType(1);
                                    dao.setOperationType(1);
                                    dao.setProjectId(dao.getId());
                                    dao.setDescription(dao.getDescr());
                                    mDeleteListener.onDelete(dao,position,3);
                                    dialog.dismiss();
                                 
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                                }
                            }
                            
                        });
                        builder.create().show();
                        
                        
                       
                    
                    }
                });
                 
                 // Add-project button: a project counter of 0 blocks with a toast, and otherwise
                 // an empty ProjectExperienceEditUI opens.
                 holder.project_edit_iv.setOnClickListener(new View.OnClickListener() {
                     
                    @Override
                    public void onClick(View v) {
                        if(getProjectTag() == 0){
                            ToastFactory.getToast(mContext, "项目经历已经满十条，不能再增加了").show();
                        }else {
                            Intent contentIntent = new Intent();
                            contentIntent.putExtra("profileOrResumeType", 1);
                            contentIntent.setClass(mContext, ProjectExperienceEditUI.class);
                            mContext.startActivity(contentIntent);
                        }
                    }
                });

                }
            }
        // The same view object is returned whether it was inflated or recycled, so it can be
        // reused by later getView calls.
        return convertView;
    }

    /**
     * Turns epoch milliseconds into text. Only the exact ERROR_TIME value maps to the no-date
     * string, and any other value is formatted in the device's default time zone and locale.
     */
    private String parseTime(long time,String pattern){
        // The check compares decimal strings, so the time must match ERROR_TIME digit for digit to
        // count as unknown.
        if (String.valueOf(time).equals(ERROR_TIME)) {
            // 时间未知
            return mContext.getString(R.string.recr_detail_no_date);

        } else {
            // A Calendar is set to the instant and handed to the formatter through getTime.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // A new formatter is built on each call because the pattern is a parameter. "yyyy-MM"
            // yields a four-digit year, a dash and a two-digit month.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(calendar.getTime());

        }
    }
    
    /**
     * Caches the child views of one row so a recycled row skips findViewById. A single holder
     * covers all four sections because every row inflates the same layout.
     */
    class ViewHolder {
        // 教育经历
        LinearLayout mjyjl_linearlayout;

        LinearLayout mgzjl_content_layout;
        LinearLayout mxmjl_content_layout;
        LinearLayout msxjl_content_layout;
        
        LinearLayout mcontent_layout;

        LinearLayout mlastLayout;

        ViewGroup header;

        TextView title;
        TextView gzjl_title;
        
        TextView addtv;

        TextView address;

        TextView time;

        TextView date1;

        TextView date2;

        TextView count;

        TextView register;
        TextView edu_desc;
        LinearLayout edu_edit_iv;
        ImageView schoolLevel_nef;
        ImageView schoolLevel;
        //工作经历
        LinearLayout mgzjl_linearlayout;

        LinearLayout mgzjl_add_layout;
        
        LinearLayout mGzjlHeader;
        TextView work_starttime;
        TextView work_endtime;
        TextView work_cropnname;
        TextView work_positinname;
        TextView work_desc;
        LinearLayout work_edit_iv;

        //项目经验
        LinearLayout mxmjl_linearlayout;
        LinearLayout mxmjl_add_layout;
        TextView mxmjl_starttime;
        TextView mxmjl_endtime;
        TextView mxmjl_cropnname;
        TextView mxmjl_positinname;
        TextView mxmjl_positionimdustry;
        LinearLayout mxmjl_Header;
        LinearLayout project_edit_iv;
        
        //实习经历
        LinearLayout msxjl_linearlayout;
        LinearLayout msxjl_add_layout;
        TextView msxjl_starttime;
        TextView msxjl_endtime;
        TextView msxjl_cropnname;
        TextView msxjl_positinname;
        TextView msxjl_positionimdustry;
         LinearLayout msxjl_Header;
         LinearLayout sx_edit_iv;
         TextView msxjl_desc;
         
    }

    /**
     * Holds three TextViews and an ImageView.
     */
    class HeaderHolder {
        TextView one;

        TextView two;

        TextView three;

        ImageView image;
        
    }

    /**
     * Sections are not supported: the section array is null.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * -1 for every section, so no section maps to a position.
     */
    @Override
    public int getPositionForSection(int section) {
        return -1;
    }

    /**
     * -1 for every position, so no position belongs to a section.
     */
    @Override
    public int getSectionForPosition(int position) {
        return -1;
    }

    /**
     * Scroll-state changes are accepted and ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Scroll callbacks are accepted and ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    // 两串均非空且str中不含searchChars时返回true
    private boolean containsAny(String str, String searchChars) {
        // Removing every occurrence of searchChars leaves the length unchanged only when none
        // occurs. For example, ("abc","x") stays length 3 and returns true, ("abc","b") becomes
        // "ac" and returns false, and an empty argument returns false before replace runs.
        return str.length() != 0 && searchChars.length() != 0
                && str.length() == str.replace(searchChars, "").length();
    }
    /**
     * Education add counter read by the add-education button. Only the value 0 blocks adding.
     */
    public int getTag() {
        return tag;
    }

    /**
     * Called by the owning screen to allow or block adding education.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * All four counters start at -1, which lets adding proceed until a caller sets 0.
     */
    private int tag = -1;
    private int workTag = -1;
    private int projectTag = -1;
    private int internExTag = -1;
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
     * Replaces mData directly without the tag grouping that setitems does, so rows follow the new
     * list's order. After this call, mData no longer refers to tempData.
     */
    public void setData(ArrayList<ProfileBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    float textSize1,textSize2;
    
    /**
     * Observer whose callbacks only call through to DataSetObserver's own onChanged and
     * onInvalidated.
     */
    DataSetObserver dataSetObserver = new DataSetObserver(){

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
     * Only delegates to BaseAdapter, which notifies the registered observers.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
