/*
 * Stand-in for the Baidu Map SDK (not served; a native renderer): the map behind a MapView keeps its
 * overlays and status; nothing is rendered. A tap on the view lands on the map's centre: the marker there
 * (the app centres on its marker) or else the map itself.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    BaiduMap() {
    }

    /** The stand-in draws no base map, so every type looks the same. */
    public void setMapType(int mapType) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    void tapCentre() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && onMarkerClickListener != null) {
                LatLng position = ((Marker) overlay).getPosition();
                if (position.latitude == mapStatus.target.latitude && position.longitude == mapStatus.target.longitude) {
                    onMarkerClickListener.onMarkerClick((Marker) overlay);
                    return;
                }
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(mapStatus.target);
        }
    }
}
