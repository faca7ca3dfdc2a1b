/*
 * Collects nearby transit stops around a coordinate passed in the starting Intent and posts them
 * to the server. onStartCommand reads the Latitude and Longitude extras and runs a nearby POI
 * search within 1000 m for the first keyword. Whatever that search returns, it chains into
 * searchBusStations, which runs a second search within 800 m on the same PoiSearch. Each search
 * that gets a POI list converts it into a BaiduStation object and stores the JSON in its own
 * string field of the shared translationBean. The bus handler ends by posting translationBean with
 * the coordinates to LBS_TRANSLATION, and the two paths that got a list then stop the service.
 */
package com.cytavo.official.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.BaiduStation;
import com.cytavo.official.bean.LbsTranslationBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class LbsIntentServiceTranslation extends Service {

    /**
     * Created in onStartCommand and reused by searchBusStations, so the bus search can only run
     * after a start command has set it.
     */
    private PoiSearch poiSearch = null;
    /**
     * latitude and longitude hold the start coordinates; both searches centre on them, and the bus
     * handler copies them into translationBean.
     */
    private double latitude;
    /**
     * One bean per service instance, filled across both searches; a field not written on a given
     * pass keeps whatever an earlier start command left in it.
     */
    private LbsTranslationBean translationBean = new LbsTranslationBean();
    private double longitude;

    private List<LbsTranslationBean> stationList;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so all input arrives through the
        // onStartCommand extras.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no Intent or no extras, nothing is searched and the call falls through to the
        // superclass result; a missing Latitude or Longitude key reads as 0.0.
        if (intent != null && intent.getExtras() != null) {
            latitude = intent.getExtras().getDouble("Latitude");
            longitude = intent.getExtras().getDouble("Longitude");
            poiSearch = PoiSearch.newInstance();
            PoiNearbySearchOption poi = new PoiNearbySearchOption();
            poi.keyword("地铁");// 描述:KEY（相当于type）
            poi.location(new LatLng(latitude, longitude));
            poi.radius(1000);// 范围1000m
            // searchNearby does not return the result; the outcome arrives later in onGetPoiResult
            // of the listener set below.
            poiSearch.searchNearby(poi);
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                @Override
                public void onGetPoiResult(PoiResult result) {
                    // Only a null result or RESULT_NOT_FOUND skips straight to the bus search; any
                    // other error code still reads getAllPoi, and a null or empty list there also
                    // goes to the bus search.
                    if (null != result && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        List<PoiInfo> allPoi = result.getAllPoi();
                        if (null == allPoi || allPoi.isEmpty()) {
                            searchBusStations();
                            return;
                        }
                        BaiduStation baiduStation = new BaiduStation();
                        List<BaiduStation.BaiduStationChild> baiduStationChildList = new ArrayList<BaiduStation.BaiduStationChild>();
                        baiduStation.BaiduStation = baiduStationChildList;
                        // One BaiduStationChild per POI, in the order the search returned them.
                        for(PoiInfo poiInfo : allPoi) {
                            BaiduStation.BaiduStationChild baiduStationChild = baiduStation.new BaiduStationChild();
                            if (!TextUtils.isEmpty(poiInfo.address)) {
                                // The address is split on semicolons into lines: "A;B;" becomes
                                // ["A", "B"] because split drops trailing empty strings; an empty
                                // or null address leaves lines unset.
                                String[] temps = poiInfo.address.split(";");
                                List<String> lines = new ArrayList<String>();
                                for (String line : temps) {
                                    lines.add(line);
                                }
                                baiduStationChild.lines = lines;
                            }
                            BaiduStation.Point point = baiduStation.new Point();
                            LatLng latLng = poiInfo.location;
                            point.lat = latLng.latitude;
                            point.lng = latLng.longitude;
                            baiduStationChild.Point = point;
                            baiduStationChild.stationName = poiInfo.name;
                            baiduStationChildList.add(baiduStationChild);

                        }
                        // Only this JSON string carries the subway result forward, so it survives
                        // the listener being replaced in searchBusStations.
                        translationBean.subWayXmlResponseStr = JsonUtil.getGson().toJson(baiduStation);

                        // Every outcome of onGetPoiResult in this first stage leads to
                        // searchBusStations, which is the step that posts the data.
                        searchBusStations();
                    } else {
                        searchBusStations();
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult arg0) {
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {}

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
            });

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Second stage of the chain: it reuses poiSearch and replaces its listener, so later results
     * are handled here as bus stops.
     */
    private void searchBusStations() {
        PoiNearbySearchOption poi = new PoiNearbySearchOption();
        poi.keyword("公交");// 描述:KEY（相当于type）
        poi.location(new LatLng(latitude, longitude));
        poi.radius(800);// 范围800m
        poiSearch.searchNearby(poi);
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult result) {
                if (null != result && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    List<PoiInfo> allPoi = result.getAllPoi();
                    // No bus stops found: posts the coordinates together with any subway JSON from
                    // the first stage, then stops the service.
                    if (null == allPoi || allPoi.isEmpty()) {
                        translationBean.lat = latitude;
                        translationBean.lng = longitude;
                        RequestOptions options = new RequestOptions();
                        options.toastOnError = false;
                        ((CytavoApp)getApplication()).requestQueue.post2(ApiUrls.LBS_TRANSLATION, translationBean, BaseResponse.class, this, options);
                        stopSelf();
                        return;
                    }

                    BaiduStation baiduStation = new BaiduStation();
                    List<BaiduStation.BaiduStationChild> baiduStationChildList = new ArrayList<BaiduStation.BaiduStationChild>();
                    baiduStation.BaiduStation = baiduStationChildList;
                    // Same conversion as in the subway stage, but the result is written to
                    // busXmlResponseStr.
                    for(PoiInfo poiInfo : allPoi) {
                        BaiduStation.BaiduStationChild baiduStationChild = baiduStation.new BaiduStationChild();
                        if (!TextUtils.isEmpty(poiInfo.address)) {
                            String[] temps = poiInfo.address.split(";");
                            List<String> lines = new ArrayList<String>();
                            for (String line : temps) {
                                lines.add(line);
                            }
                            baiduStationChild.lines = lines;
                        }
                        BaiduStation.Point point = baiduStation.new Point();
                        LatLng latLng = poiInfo.location;
                        point.lat = latLng.latitude;
                        point.lng = latLng.longitude;
                        baiduStationChild.Point = point;
                        baiduStationChild.stationName = poiInfo.name;
                        baiduStationChildList.add(baiduStationChild);

                    }
                    // The bean now holds both JSON strings, if the first stage found stops, plus
                    // the coordinates, and is posted as one request.
                    translationBean.busXmlResponseStr = JsonUtil.getGson().toJson(baiduStation);
                    translationBean.lat = latitude;
                    translationBean.lng = longitude;

                    RequestOptions options = new RequestOptions();
                    options.toastOnError = false;
                    ((CytavoApp)getApplication()).requestQueue.post2(ApiUrls.LBS_TRANSLATION, translationBean, BaseResponse.class, this, options);
                    stopSelf();
                } else {
                    // Null result or RESULT_NOT_FOUND: only the coordinates and any subway JSON
                    // are posted.
                    translationBean.lat = latitude;
                    translationBean.lng = longitude;

                    RequestOptions options = new RequestOptions();
                    options.toastOnError = false;
                    ((CytavoApp)getApplication()).requestQueue.post2(ApiUrls.LBS_TRANSLATION, translationBean, BaseResponse.class, this, options);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult arg0) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {}

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
        });
    }

}
