/*
 * Builds a location-filter dialog whose columns sit in a ViewPager at half page width. The first
 * column lists the top categories: nearby, business area and subway. The second column holds that
 * category's items, and a third multi-select column is added once a business-area or subway item
 * is tapped. Choosing a category reloads the second list. Choosing a second-level item loads its
 * children into the third page and scrolls to it. Third-level taps update selectedDicts and keep a
 * selection count in DictItem.extra on each level, and the confirm button passes nearbyResult or
 * selectedDicts to listChangedListener, depending on the tab, then dismisses.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 复合结构选择Dialog<br>
 * 用于实现 附近 商圈 地铁 等多种搜索关键词
 */
public class NearDictDialog extends BaseDictDialog {
    /**
     * The inner dialog is built at construction, so all views, adapters and the default nearby tab
     * exist before show is called.
     */
    public NearDictDialog(String cityCode, Context context, DialogConfig config) {
        super(DictType.NEAR_DICT, config);
        dialog = new MultiLevelDialog(cityCode, context);
    }

    @Override
    public void show() {
        // dialog is inherited; show does nothing while it is null.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Holds all of the dialog's state. The TAB_ constants equal the codes of the top-level
     * DictItems built in initTopLevelItems, which is how a tapped top item maps to a tab.
     */
    private class MultiLevelDialog extends DictDialog {
        private static final int TAB_NEARBY = 1;
        private static final int TAB_BIZAREA = 2;
        private static final int TAB_SUBWAY = 3;

        /**
         * Code of the active top item. It starts as TAB_NEARBY and is compared with each tapped
         * item's code, so a repeat tap is ignored.
         */
        private int currentTab;

        /**
         * Root ids of this city's business-area and subway data, looked up once from cityCode and
         * passed to getSubItems to load the second level; a subwayId of -1 leaves out the subway
         * tab.
         */
        private int bizAreaId;
        private int subwayId;

        private ViewPager viewPager;
        // 左侧分类的列表
        private ListView topLevelList;
        // 第二层中的第一个列表
        private ListView secondLevelList;
        private MultiSelectDictAdapter nearbyAdapter;
        private DictSingleSelectAdapter topAdapter;
        private DictBackgroundAdapter secondAdapter;
        private DictMultiSelectAdapter thirdAdapter;
        // 第二层中的第二个列表
        private ListView thirdLevelList;

        /**
         * Page list shared by reference with ListPagerAdapter. Code here adds or removes the third
         * list and then notifies the pager adapter. Elsewhere, selectedItems[0] holds the top
         * category and selectedItems[1] the open second-level item, both used to adjust parent
         * counts.
         */
        private List<ListView> pages = new ArrayList<>();
        // 记录各级列表中选择的项目：0 为顶级分类，1 为第二级项目
        private DictItem[] selectedItems = new DictItem[3];
        // 选中的项目地铁分类, 商圈分类
        private List<DictItem> selectedDicts = new ArrayList<>();

        // 附近的单选结果
        private List<DictItem> nearbyResult = new ArrayList<>();

        private String cityCode;

        // 第二级地址列表
        List<DictItem> secondLevelItems;
        // 第三级地址列表
        List<DictItem> thirdLevelItems;

        /**
         * When true, initViews adds emptyView as a header of the second list and
         * adjustEmptyViewMargin positions it. The first category switch removes the header and
         * clears the flag.
         */
        private boolean hasHeader = false;
        private View emptyView;
        private Context context;

        /**
         * Order matters: initViews builds the lists, adapters and items that setupListeners
         * attaches to, and adjustEmptyViewMargin reads the filled items list.
         */
        public MultiLevelDialog(String cityCode, Context context) {
            super(context, NearDictDialog.this);
            this.context = context;
            this.cityCode = cityCode;
            initViews();
            setupListeners();
            adjustEmptyViewMargin();
        }

        /**
         * Centers the empty layout vertically in the height the top list would take, capped at two
         * thirds of the screen minus 40dp. For example, at density 1 with 3 items, listViewH is
         * 129. If the cap is larger, dialogH is 129 and the top margin is (129 - 50) / 2 = 39.
         */
        private void adjustEmptyViewMargin() {
            if (!hasHeader) {
                return;
            }
            // 条目高度、条目数量
            int h = DensityUtil.dip2px(context, 43);
            int listViewH = items.size() * h;

            // 最大高度 = 屏幕高度 * 2/3 - 40dp
            int maxHeight = (CytavoApp.screenHeight * 2 / 3) - DensityUtil.dip2px(context, 40);
            int dialogH = Math.min(maxHeight, listViewH);

            View emptyLayout = emptyView.findViewById(R.id.empty_layout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 垂直方向居中，内容高度50dp
            lp.setMargins(DensityUtil.dip2px(context, 32), (dialogH - DensityUtil.dip2px(context, 50)) / 2, DensityUtil.dip2px(context, 32), 0);
            emptyLayout.setLayoutParams(lp);
        }

        /**
         * 初始化第二级列表的监听器
         */
        private void setupSecondLevelListener() {
            // One listener serves every tab and branches on currentTab, which the top-list
            // listener sets after swapping the second list's adapter.
            secondLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (currentTab) {
                        case TAB_NEARBY:
                            if (nearbyAdapter != null) {
                                nearbyAdapter.setSelectedPosition(position);
                            }

                            // 编辑附近的单个选择功能
                            DictItem nearbyItem = (DictItem) parent.getItemAtPosition(position);
                            // Nearby is single-choice: the result is rebuilt on each tap as a
                            // fresh 附近 item with code 1, followed by the tapped row. Tapping the
                            // third row gives [附近, third row].
                            nearbyResult.clear();
                            nearbyResult.add(new DictItem(1, "附近"));
                            nearbyResult.add(nearbyItem);
                            nearbyAdapter.notifyDataSetChanged();
                            break;
                        case TAB_BIZAREA:
                            // The tapped row is highlighted with the gray drawable as its selected
                            // background.
                            if (secondAdapter != null) {
                                secondAdapter.setSelectedPosition(position);
                                secondAdapter.setSelectedBackground(R.drawable.select_gray);
                            }
                            // 如果包含第三个列表则先移除
                            if (pages.contains(thirdLevelList)) {
                                pages.remove(thirdLevelList);
                            }
                            // 获得点击项目
                            final DictItem selectedItem2 = (DictItem) parent.getItemAtPosition(position);
                            // 获取第三级地址列表
                            thirdLevelItems = dataManager.getSubItems(DictType.BIZAREA_DICT,
                                    context, selectedItem2.code);
                            // Carries extra from selectedDicts onto freshly loaded children with a
                            // matching code, so earlier picks show as chosen again; unmatched
                            // children get 0.
                            copySelectedCounts(selectedDicts, thirdLevelItems);
                            // 实例化第三个列表的适配器
                            if (thirdAdapter == null) {
                                thirdAdapter = new DictMultiSelectAdapter(context, thirdLevelItems);
                                thirdAdapter
                                        .setNormalBackground(R.color.dictdialog_bg_gray);
                                thirdLevelList.setAdapter(thirdAdapter);
                            } else {
                                thirdAdapter.setItems(thirdLevelItems);
                                thirdAdapter.notifyDataSetChanged();
                            }

                            // Added after the removal above, so the third list is always the last
                            // page.
                            pages.add(thirdLevelList);
                            // 通知页面数量变化
                            viewPager.getAdapter().notifyDataSetChanged();
                            // 延时后将当前页面设置到2
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 200ms later and scrolls to the last page, which is the
                                    // third list just added at index 2.
                                    viewPager.setCurrentItem(pages.size() - 1);
                                }
                            }, 200);
                            // The open second-level item; third-level taps use its code to find
                            // the second-level row whose count they change.
                            selectedItems[1] = selectedItem2;
                            break;
                        // Same steps as the business-area case, but loading subway data.
                        case TAB_SUBWAY:
                            if (secondAdapter != null) {
                                secondAdapter.setSelectedPosition(position);
                                secondAdapter.setSelectedBackground(R.drawable.select_gray);
                            }
                            // 如果包含第三个列表则先移除
                            if (pages.contains(thirdLevelList)) {
                                pages.remove(thirdLevelList);
                            }
                            // 获得点击项目
                            final DictItem selectedItem3 = (DictItem) parent.getItemAtPosition(position);
                            // 获取第三级地址列表
                            thirdLevelItems = dataManager.getSubItems(DictType.SUBWAY_DICT,
                                    context, selectedItem3.code);
                            copySelectedCounts(selectedDicts, thirdLevelItems);
                            // 第三个列表显示第三级地址列表
                            if (thirdAdapter == null) {
                                thirdAdapter = new DictMultiSelectAdapter(context, thirdLevelItems);
                                thirdAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
                                thirdLevelList.setAdapter(thirdAdapter);
                            } else {
                                thirdAdapter.setItems(thirdLevelItems);
                                thirdAdapter.notifyDataSetChanged();
                            }

                            pages.add(thirdLevelList);
                            // 通知页面数量变化
                            viewPager.getAdapter().notifyDataSetChanged();
                            // 延时后将当前页面设置到2
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(pages.size() - 1);
                                }
                            }, 200);
                            selectedItems[1] = selectedItem3;
                            break;
                    }
                }
            });
        }

        /**
         * 注册监听器
         */
        private void setupListeners() {
            setupSecondLevelListener();
            // 左侧第一个列表的监听器
            topLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 当前项目
                    DictItem topItem = (DictItem) parent
                            .getItemAtPosition(position);
                    // 点击的还是原来的item，则直接返回
                    if (currentTab == topItem.code) {
                        return;
                    }
                    // Switching categories drops all picks. The business-area and subway cases
                    // then add their category item as the first entry, so it counts toward the
                    // limit and the counter.
                    selectedDicts.clear();
                    if (topAdapter != null) {
                        topAdapter.setSelectedPosition(position);
                    }
                    if (secondAdapter != null) {
                        secondAdapter.setSelectedPosition(-1);
                    }
                    // 如果包含第三个列表，则移除
                    if (pages.contains(thirdLevelList)) {
                        pages.remove(thirdLevelList);
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                    // A failure while removing the header is only logged and the switch goes on;
                    // hasHeader is cleared only after a successful removal.
                    try {
                        if (hasHeader) {
                            secondLevelList.removeHeaderView(emptyView);
                            hasHeader = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set before the switch, so the second-level listener branches on the new tab
                    // from the next tap on.
                    currentTab = topItem.code;

                    switch (currentTab) {
                        case TAB_NEARBY: // 附近
                            if (nearbyAdapter != null) {
                                nearbyAdapter.setSelectedPosition(-1);
                            }
                            // 全部列表显示内容
                            secondLevelItems = DictDataManager
                                    .loadItems(context,
                                            DictType.NEAR_DICT);
                            // A null old list sets every extra to 0, clearing counts left from
                            // earlier use of these items.
                            copySelectedCounts(null, secondLevelItems);
                            // 实例化第二个列表的适配器
                            if (nearbyAdapter == null) {
                                nearbyAdapter =
                                        new MultiSelectDictAdapter(context,
                                                secondLevelItems);
                                nearbyAdapter.setNormalBackground(R.color.dictdialog_bg_gray);
                            } else {
                                nearbyAdapter.setItems(secondLevelItems);
                            }
                            // Rebinding replaces whichever adapter the business-area or subway tab
                            // left on this list.
                            secondLevelList.setAdapter(nearbyAdapter);
                            break;
                        case TAB_BIZAREA: // 商圈
                            DictDataCache.setAllSelected(context, true);
                            // The category item with code 2 goes first in selectedDicts. With it
                            // alone the list has size 1, and each third-level pick adds one more.
                            selectedDicts.add(new DictItem(
                                    2, "商圈"));
                            // 全部列表显示内容
                            secondLevelItems = dataManager.getSubItems(
                                    DictType.BIZAREA_DICT,
                                    context,
                                    bizAreaId);
                            copySelectedCounts(null, secondLevelItems);
                            // 第二个列表显示全部更新内容
                            if (secondAdapter == null) {
                                secondAdapter =
                                        new DictBackgroundAdapter(context,
                                                secondLevelItems);
                                secondAdapter.setNormalBackground(R.color.white);
                            } else {
                                secondAdapter.setItems(secondLevelItems);
                            }
                            secondLevelList.setAdapter(secondAdapter);
                            // Recorded so that third-level picks with codes of 100000000 or more
                            // can adjust this top row's count in items.
                            selectedItems[0] = topItem;
                            break;
                        case TAB_SUBWAY: // 地铁
                            DictDataCache.setAllSelected(context, true);
                            selectedDicts.add(new DictItem(3,
                                    "地铁"));
                            secondLevelItems = dataManager.getSubItems(
                                    DictType.SUBWAY_DICT, context,
                                    subwayId);
                            copySelectedCounts(null, secondLevelItems);
                            // 实例化第二个列表的适配器
                            if (secondAdapter == null) {
                                secondAdapter =
                                        new DictBackgroundAdapter(context,
                                                secondLevelItems);
                                secondAdapter.setNormalBackground(R.color.white);
                            } else {
                                secondAdapter.setItems(secondLevelItems);
                            }
                            secondLevelList.setAdapter(secondAdapter);
                            selectedItems[0] = topItem;
                            break;
                    }
                }
            });

            // 右侧第三个列表的监听器
            thirdLevelList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The tapped row gets the selected look before any check below, even
                            // when the tap is then ignored.
                            if (thirdAdapter != null) {
                                thirdAdapter.setSelectedPosition(position);
                            }
                            DictItem selectedItem = (DictItem) parent.getItemAtPosition(position);
                            // Rows made unselectable by an earlier one-per-group pick ignore taps.
                            if (!selectedItem.selectable) {
                                return;
                            }
                            // Codes below 100000000 take the one-per-group branch, where a pick
                            // disables its siblings. Larger codes take the plain multi-select
                            // branch, which counts up through both parent levels.
                            if (selectedItem.code < 100000000) {
                                if (selectedItem.extra <= 0) {
                                    // The check runs on the current size, which includes the
                                    // category entry: with 6 entries, the toast shows and nothing
                                    // changes.
                                    if (selectedDicts.size() > 5) {
                                        Toast toast = Toast.makeText(context, "最多5个类别",
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER_HORIZONTAL
                                                | Gravity.CENTER_VERTICAL, 0, 0);
                                        toast.show();
                                        return;
                                    }

                                    // 同一分类只能选择一种
                                    for (DictItem item : thirdLevelItems) {
                                        if (item.code != selectedItem.code) {
                                            item.selectable = false;
                                            item.extra = 0;
                                        }
                                    }

                                    // 同一类别只能选择一种
                                    for (int i = 0, j = 0, size = selectedDicts.size();
                                    i < size; i++) {
                                        DictItem dictItem = selectedDicts.get(j);
                                        if (selectedItem.groupCode == dictItem.groupCode) {
                                            selectedDicts.remove(j);
                                        } else {
                                            j++;
                                        }
                                    }

                                    // 选中某项目后,对应项目设置选择数1
                                    for (DictItem item : secondLevelItems) {
                                        if (item.code == selectedItem.groupCode) {
                                            item.extra = 1;
                                        }
                                    }

                                    selectedDicts.add(selectedItem);
                                    // position indexes thirdLevelItems directly because
                                    // thirdLevelList never gets a header view.
                                    thirdLevelItems.get(position).extra++; // 自身选择数加1
                                    // 上级选择数加一
                                    for (DictItem item : secondLevelItems) {
                                        if (item.code == selectedItems[1].code) {
                                            item.extra++;
                                        }
                                    }
                                } else {
                                    // 取消选择后,恢复所有项目可选
                                    for (DictItem item : thirdLevelItems) {
                                        item.selectable = true;
                                    }

                                    selectedDicts.remove(selectedItem);
                                    thirdLevelItems.get(position).extra--; // 自身选择数减1
                                    // 上级选择数清零
                                    for (DictItem item : secondLevelItems) {
                                        if (item.code == selectedItem.groupCode) {
                                            item.extra = 0;
                                        }
                                    }
                                }
                            } else {
                                // Plain branch: a second tap on a picked item undoes it and
                                // decrements its own count, the open second-level row and the top
                                // category row in items.
                                if (selectedItem.extra > 0) {// 已选中，再点击，取消
                                    selectedDicts.remove(selectedItem);
                                    // 自身选择数减1
                                    thirdLevelItems.get(position).extra--;
                                    // 上级选择数减一
                                    for (DictItem item : secondLevelItems) {
                                        if (item.code == selectedItems[1].code) {
                                            item.extra--;
                                        }
                                    }
                                    // 上上级选择数减一
                                    for (DictItem item : items) {
                                        if (item.code == selectedItems[0].code) {
                                            item.extra--;
                                        }
                                    }
                                } else {
                                    // Same limit as the grouped branch: adding is refused once
                                    // selectedDicts holds more than 5 entries.
                                    if (selectedDicts.size() > 5) {
                                        Toast toast = Toast.makeText(context, "最多5个类别",
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER_HORIZONTAL
                                                | Gravity.CENTER_VERTICAL, 0, 0);
                                        toast.show();
                                        return;
                                    }
                                    // Adds the pick and raises its own count, the open
                                    // second-level row and the top category row by one each, so
                                    // every parent shows it holds picks.
                                    selectedDicts.add(selectedItem);
                                    // 自身选择数加1
                                    thirdLevelItems.get(position).extra++;
                                    // 上级加1
                                    for (DictItem item : secondLevelItems) {
                                        if (item.code == selectedItems[1].code) {
                                            item.extra++;
                                        }
                                    }
                                    // 上上级加1
                                    for (DictItem item : items) {
                                        if (item.code == selectedItems[0].code) {
                                            item.extra++;
                                        }
                                    }
                                }
                            }

                            // The counter shows selectedDicts.size(), category entry included; for
                            // example, 商圈 plus two picks shows 3/5.
                            countTextView.setText(selectedDicts.size() + "/5");
                            // All three adapters redraw so counts changed on any level appear.
                            // Each is non-null here because a third-level tap requires an earlier
                            // second-level tap in a business-area or subway tab.
                            topAdapter.notifyDataSetChanged();
                            secondAdapter.notifyDataSetChanged();
                            thirdAdapter.notifyDataSetChanged();
                        }
                    });

        }

        /**
         * 初始化顶级列表项目数值
         */
        private void initTopLevelItems() {
            // Both ids come from the city code and are looked up once, when the dialog is built.
            bizAreaId = DictDataCache.findBizAreaIdByName(context,
                    DictType.BIZAREA_DICT.getFileName(),
                    cityCode);
            subwayId = DictDataCache.findSubwayIdByName(context,
                    DictType.SUBWAY_DICT.getFileName(), cityCode);

            // items is the inherited top-level list and is cleared first. The codes 1 to 3 equal
            // the TAB_ constants, and the list holds 2 items when subwayId is -1, otherwise 3.
            items.clear();
            DictItem item1 = new DictItem(1, "附近");
            DictItem item2 = new DictItem(2, "商圈");
            DictItem item3 = new DictItem(3, "地铁");
            items.add(item1);
            items.add(item2);
            if (subwayId != -1) {
                items.add(item3);
            }
        }

        /**
         * 初始化视图并绑定数据
         */
        private void initViews() {
            // With an offscreen page limit of 2, pages up to two away from the current one stay
            // attached, so all three lists keep their views while the pager scrolls.
            contentView = getLayoutInflater().inflate(R.layout.layout_multidialog, null);
            viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
            viewPager.setOffscreenPageLimit(2);
            // Touches anywhere on the root view are passed to the ViewPager, so dragging outside
            // the pages still moves it.
            contentView.findViewById(R.id.root_view)
                    .setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return viewPager.dispatchTouchEvent(event);
                        }
                    });
            // Each column is its own ListView inflated from the same page layout; only the
            // backgrounds differ.
            topLevelList = (ListView) LayoutInflater.from(context).inflate(
                    R.layout.layout_multidialog_page, null);
            topLevelList.setBackgroundResource(R.color.dictdialog_bg_gray);

            secondLevelList = (ListView) LayoutInflater.from(context).inflate(
                    R.layout.layout_multidialog_page, null);
            secondLevelList.setBackgroundColor(Color.WHITE);

            thirdLevelList = (ListView) LayoutInflater.from(context).inflate(
                    R.layout.layout_multidialog_page, null);
            thirdLevelList.setBackgroundResource(R.color.dictdialog_bg_gray);

            // 获得原始的items
            initTopLevelItems();
            // topAdapter shares the items list, so counts changed by the third-level listener
            // appear after it is notified.
            topAdapter = new DictSingleSelectAdapter(context, items);
            topAdapter
                    .setSelectedColor(R.color.dictdialog_bg_gray);
            // Row 0 is 附近, which matches currentTab = TAB_NEARBY.
            topAdapter.setSelectedPosition(0);// 默认选择第一种
            currentTab = TAB_NEARBY; // 记录默认选择tab

            topLevelList.setAdapter(topAdapter);

            if (hasHeader) {
                emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view2, null);
                secondLevelList.addHeaderView(emptyView);
            }
            // Nearby starts loaded with its first row selected, and nearbyResult already holds
            // [附近, first row], so confirming without a tap returns that default. get(0) needs at
            // least one nearby item.
            secondLevelItems = DictDataManager.loadItems(context, DictType.NEAR_DICT);
            nearbyAdapter = new MultiSelectDictAdapter(context, secondLevelItems);
            nearbyAdapter.setSelectedPosition(0);

            nearbyResult.clear();
            nearbyResult.add(new DictItem(1, "附近"));
            nearbyResult.add(secondLevelItems.get(0));

            secondLevelList.setAdapter(nearbyAdapter);

            // Only the top and second lists are pages at first; the third is added when a
            // second-level item is tapped.
            pages.add(topLevelList);
            pages.add(secondLevelList);
            viewPager.setAdapter(new ListPagerAdapter(pages));
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nearby confirms its single result. Business area and subway confirm
                    // selectedDicts, whose first entry is the category item. Both paths dismiss
                    // the dialog.
                    switch (currentTab) {
                        case TAB_NEARBY:
                            if (listChangedListener != null) {
                                listChangedListener.onListChanged(nearbyResult);
                            }
                            dismiss();
                            break;
                        case TAB_BIZAREA:
                        case TAB_SUBWAY:
                            if (listChangedListener != null) {
                                listChangedListener.onListChanged(selectedDicts);
                            }
                            dismiss();
                            break;
                    }


                }
            });
        }
    }

    /**
     * Serves the shared pages list, and each page object is the ListView itself, so
     * isViewFromObject compares identity. A page width of 0.5 shows two columns at once: top and
     * second, then second and third after scrolling.
     */
    private class ListPagerAdapter extends PagerAdapter {
        private List<ListView> pages;

        public ListPagerAdapter(List<ListView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return (pages != null) ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the list currently stored at this position in pages.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            return 0.5f;
        }
    }

    /**
     * Copies selection counts onto newList by matching code, defaulting to 0; only newList's items
     * are changed. A null or empty oldList sets every count to 0, and a null or empty newList is
     * left as is. For example, old [code 5, extra 1] and new [5, 7] give extras 1 and 0.
     */
    private void copySelectedCounts(List<DictItem> oldList,
                                    List<DictItem> newList) {
        if (newList == null || newList.isEmpty()) {
            return;
        }

        // 如果旧的列表为空，则新列表选中数直接置0
        if (oldList == null || oldList.isEmpty()) {
            for (DictItem item : newList) {
                item.extra = 0;
            }
            return;
        }

        for (DictItem newItem : newList) {
            // 遍历旧列表找到对应值设置选中数, 没找到就置0
            int extra = 0;
            for (DictItem oldItem : oldList) {
                if (oldItem.code == newItem.code) {
                    extra = oldItem.extra;
                    break;
                }
            }
            newItem.extra = extra;
        }
    }

    /**
     * Sets selectable on every item; the list must not be null.
     */
    public void setEnabledForAll(List<DictItem> items, boolean isEnabled) {
        for (DictItem item : items) {
            item.selectable = isEnabled;
        }
    }
}
