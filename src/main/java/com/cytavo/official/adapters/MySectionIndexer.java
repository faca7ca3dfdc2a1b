/*
 * Section index for a grouped list: the constructor turns per-section counts into each section's
 * starting position. The two lookups map between section and position in opposite directions,
 * returning -1 when out of range.
 */
package com.cytavo.official.adapters;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * 按日期分组的列表索引：每组一个Section，counts是每组的条数
 */
public class MySectionIndexer implements SectionIndexer {

    private final Section[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public MySectionIndexer(Section[] sections, Integer[] counts) {
        mSections = sections;
        mPositions = new int[counts.length];
        int position = 0;
        // Running sum: counts {3, 2, 4} give starting positions {0, 3, 5} and a total of 9.
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions, position);
        // An exact hit is a section start; otherwise binarySearch returns -(insertion point) - 1,
        // so position 4 gives -3 and -(-3) - 2 = 1, the section that began at 3.
        return index >= 0 ? index : -index - 2;
    }

    public static class Section {
        private String date;
        private String dateDesc;

        public Section(String date, String dateDesc) {
            this.date = date;
            this.dateDesc = dateDesc;
        }

        public String getDate() {
            return date;
        }

        public void setDateDesc(String dateDesc) {
            this.dateDesc = dateDesc;
        }

        @Override
        public String toString() {
            // Shows the description unless it is null or empty, then falls back to the date.
            return dateDesc == null || dateDesc.length() == 0 ? date : dateDesc;
        }
    }
}
