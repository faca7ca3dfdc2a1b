/*
 * Stand-in for swipecardlib (not served): the app uses only the card stack's two listener interfaces.
 */
package com.example.swipecardlib;

public class SwipeFlingAdapterView {

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public interface OnRightBreakListener {
        boolean OnRightBreak();
    }
}
