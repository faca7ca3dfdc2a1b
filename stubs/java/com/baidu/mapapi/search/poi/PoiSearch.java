/*
 * Stand-in for the Baidu Search SDK's POI search (not served; it asks Baidu's servers): each search is
 * answered on the main looper after the call, as the SDK does, to the listener set by then. Without
 * Baidu's place database every search finds nothing (RESULT_NOT_FOUND).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here; the SDK sends its keyword, position and radius to Baidu's
     * servers.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer();
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answer();
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean answer() {
        if (destroyed) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                }
            }
        });
        return true;
    }
}
