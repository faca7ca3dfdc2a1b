/*
 * Caches child views per root view in a SparseArray stored as the root's tag, so repeated lookups
 * in getView skip findViewById after the first call for each id. The root's tag must be unset or
 * already hold that array.
 */
package com.cytavo.official.adapters;

import android.util.SparseArray;
import android.view.View;

/**
 * 视图的工具类
 */
public class ViewUtils {
    private ViewUtils() {

    }

    /**
     * 尝试在convertView中获取viewId对应的View实例
     * 
     * @param rootView 外部视图， 一般在getView()方法中的converView
     * @param viewId 要获取View的id
     */
    @SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View rootView, int viewId) {
        // This cast fails if the root's tag was set to any other object, such as a ViewHolder.
        SparseArray<View> views = (SparseArray<View>) rootView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            rootView.setTag(views);
        }

        View child = views.get(viewId);
        // An id that is not found stores null, so it is looked up again on the next call.
        if (child == null) {
            child = rootView.findViewById(viewId);
            views.put(viewId, child);
        }

        return (T) child;
    }

    /**
     * A shorter alias that calls findCachedView directly.
     */
    public static <T extends View> T get(View rootView, int viewId) {
        return findCachedView(rootView, viewId);
    }
}
