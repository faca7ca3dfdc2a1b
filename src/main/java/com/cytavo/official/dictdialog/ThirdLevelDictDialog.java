/*
 * Shows a three-level cascading dictionary picker as a ViewPager of half-width ListViews, so two
 * levels sit side by side. Tapping a top-level entry loads its children into the second list. An
 * entry with id 0 is reported at once and closes the dialog. Tapping a second-level entry loads
 * its children into the third list, appends that list as a new page and scrolls to it. Tapping a
 * third-level entry reports either the whole chosen path or just that entry, then dismisses the
 * dialog. mViewList is shared by the pager adapter and the click handlers, which add or remove the
 * third page and notify the pager, while mDictUnits collects the choice made at each level.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.R;

import java.util.ArrayList;
import java.util.List;

public class ThirdLevelDictDialog extends DictDialogImpl {

    public ThirdLevelDictDialog(DictDataManager.DictType dictType, Context context) {
        super(dictType);
        mDictDialog = new ThirdLevelDictDialogInternal(context);
    }

    private class ThirdLevelDictDialogInternal extends BaseDictDialogInternal {

        private ViewPager mViewPager;
        /**
         * Page order in the pager is the order of this list. It starts with two pages, and the
         * third list is appended only after a second-level tap.
         */
        private List<ListView> mViewList = new ArrayList<ListView>();

        private ListView mListView1;
        private ListView mListView2;
        private ListView mListView3;

        private DictDialogAdapter mListView1Adapter;
        private DictDialogAdapter mListView2Adapter;
        private DictDialogAdapter mListView3Adapter;

        private Context mContext;

        //保存点选取的数据
        private DictUnit[] mDictUnits = new DictUnit[3];

        public ThirdLevelDictDialogInternal(Context context) {
            super(context);
            this.mContext = context;

            initViews();
            addListeners();
        }

        private void initViews() {

            mContentView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);

            mViewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
            // 缓存两个
            mViewPager.setOffscreenPageLimit(2);

            mContentView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {//将触摸事件转发给ViewPager

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the pager's result means the root view consumes a touch only when
                    // the pager does.
                    return mViewPager.dispatchTouchEvent(event);
                }

            });


            mListView1 = (ListView) LayoutInflater.from(mContext).inflate(R.layout.layout_multidialog_page, null);
            // The first and third columns use a gray background and the second keeps the layout
            // default, so neighbouring columns can be told apart.
            mListView1.setBackgroundResource(R.color.dictdialog_bg_gray);

            mListView2 = (ListView) LayoutInflater.from(mContext).inflate(R.layout.layout_multidialog_page, null);

            mListView3 = (ListView) LayoutInflater.from(mContext).inflate(R.layout.layout_multidialog_page, null);
            mListView3.setBackgroundResource(R.color.dictdialog_bg_gray);

            //0代表默认的一级分类
            mFirstColumnData.addAll(mDictDataManager.getTripleColumnData(mContext, 0));
            mListView1Adapter = new DictDialogAdapter(mContext, mFirstColumnData);
            // A selected row shows white against the gray first column.
            mListView1Adapter.setSelectedBackground(R.drawable.select_white);
            mListView1Adapter.setHasDivider(false);
            mListView1Adapter.setNormalBackgroundResource(R.color.dictdialog_bg_gray);
            mListView1.setAdapter(mListView1Adapter);
            mViewList.add(mListView1);
            mViewList.add(mListView2);
            // The adapter holds a reference to mViewList itself, so later adds and removes take
            // effect after notifyDataSetChanged.
            mViewPager.setAdapter(new MultiViewPagerAdapter(mViewList));
        }

        private void addListeners() {

            mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (mListView1Adapter != null) {
                        mListView1Adapter.setSelectedItem(position);
                    }
                    if (mListView2Adapter != null) {
                        // The second list's highlight is reset to -1 because its contents are
                        // about to be replaced or cleared.
                        mListView2Adapter.setSelectedItem(-1);
                    }
                    // Any third page belongs to the previous top-level choice, so it is dropped.
                    // The notify makes the pager's getItemPosition return POSITION_NONE for it,
                    // which removes it.
                    if (mViewList.contains(mListView3)) {
                        mViewList.remove(mListView3);
                        mViewPager.getAdapter().notifyDataSetChanged();
                    }

                    DictUnit item = (DictUnit) parent.getItemAtPosition(position);

                    //id为0时直接回调并关闭
                    if (item.id == 0) {
                        // The second list is emptied so that no children of an earlier choice stay
                        // visible.
                        if (mListView2Adapter != null) {
                            mListView2Adapter.setData(new ArrayList<DictUnit>());
                            mListView2Adapter.notifyDataSetChanged();
                        }

                        if (mDictItemClickListener2 != null) {
                    		mDictItemClickListener2.onDictItemClick(item);
                    	} else if (mDictItemClickListener != null) {
	                        mDictItemClickListener.onDictItemClick(item);
	                    }

	                    dismiss();

                    } else {

                        // The second list is created lazily on the first non-zero tap and only
                        // refilled after that. Its click listener is set in addListeners, so it
                        // works once this adapter exists.
                        List<DictUnit> data = mDictDataManager.getTripleColumnData(mContext, item.id);
                        if (mListView2Adapter == null) {
                            mListView2Adapter = new DictDialogAdapter(mContext, data);
                            mListView2Adapter.setNormalBackgroundResource(R.color.white);
                            mListView2.setAdapter(mListView2Adapter);
                        } else {
                            mListView2Adapter.setData(data);
                            mListView2Adapter.notifyDataSetChanged();
                        }

                        // Only the top-level slot is set here; slot 1 is set by a second-level tap
                        // and slot 2 by a third-level tap.
                        mDictUnits[0] = item;

                    }
                }

            });

            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mListView2Adapter != null) {
                        mListView2Adapter.setSelectedItem(position);
                        // Inside the white second column the selected row is drawn gray.
                        mListView2Adapter.setSelectedBackground(R.drawable.select_gray);
                    }
                    // The third list is removed without a notify because it is re-added at the end
                    // below. This keeps at most one copy of it, always last, and the single notify
                    // afterwards covers both changes.
                    if (mViewList.contains(mListView3)) {
                        mViewList.remove(mListView3);
                    }
                    DictUnit item = (DictUnit) parent.getItemAtPosition(position);
                    List<DictUnit> data = mDictDataManager.getTripleColumnData(mContext, item.id);
                    if (mListView3Adapter == null) {
                        mListView3Adapter = new DictDialogAdapter(mContext, data);
                        mListView3Adapter.setHasDivider(false);
                        mListView3Adapter.setNormalBackgroundResource(R.color.dictdialog_bg_gray);
                        mListView3.setAdapter(mListView3Adapter);
                    } else {
                        mListView3Adapter.setData(data);
                        mListView3Adapter.notifyDataSetChanged();
                    }
                    // After this the list holds three pages, so the delayed call below moves to
                    // page 2.
                    mViewList.add(mListView3);
                    mViewPager.getAdapter().notifyDataSetChanged();
                    //延迟切换到最后一页
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mViewList.size() is read when the runnable runs, so the call targets
                            // whatever page is last at that moment.
                            mViewPager.setCurrentItem(mViewList.size() - 1);
                        }
                    }, 200);

                    mDictUnits[1] = item;
                }

            });

            mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mListView3Adapter != null) {
                        mListView3Adapter.setSelectedItem(position);
                    }

                    DictUnit item = (DictUnit) parent.getItemAtPosition(position);
                    // The second listener receives the whole array, with the first-, second- and
                    // third-level choices in slots 0 to 2. The first listener gets only the tapped
                    // third-level entry.
                    if (mDictItemClickListener2 != null) {
                    	mDictUnits[2] = item;
                    	mDictItemClickListener2.onDictItemClick(mDictUnits);
                    } else if (mDictItemClickListener != null) {
                        mDictItemClickListener.onDictItemClick(item);
                    }

                    dismiss();

                }
            });

        }

        /**
         * Notifies only the first listener and dismisses the dialog even when no listener is set.
         */
        private void setDictItemClickListener(DictUnit item) {
            if (mDictItemClickListener != null) {
                mDictItemClickListener.onDictItemClick(item);
            }

            dismiss();
        }
    }

    /**
     * Serves the ListViews in viewList as pager pages, with each view doubling as its own page
     * key.
     */
    private class MultiViewPagerAdapter extends PagerAdapter {

        private List<ListView> viewList;

        public MultiViewPagerAdapter(List<ListView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list is treated as having zero pages.
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ListView itself as the page key, so a page matches only
            // its own view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views still in the list report their current index. A view that was removed, such as
            // the third list after a new top-level tap, gets POSITION_NONE, so the pager calls
            // destroyItem on it.
            int index = viewList.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes half the pager's width, so two lists are visible at once; with three
            // pages the pager must scroll to show the third.
            return 0.5f;
        }

    }
}
