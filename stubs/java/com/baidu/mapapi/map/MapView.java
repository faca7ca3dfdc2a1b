/*
 * Stand-in for the Baidu Map SDK's MapView (not served; a native renderer): a plain view holding a BaiduMap.
 * A click on it is a tap on the map's centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        map.tapCentre();
        return handled;
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here; the SDK's renderer is driven by these.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
