/*
 * Stand-in for the Baidu Location SDK (not served; a device): once started, hands its listeners one fix on
 * the main looper, read from the system properties cytavo.location.lat / lng / city / street / addr
 * (default: Zhongguancun, Beijing), then again every scan span (LocationClientOption.setScanSpan) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("cytavo.location.lat", "39.983424")),
                    Double.parseDouble(System.getProperty("cytavo.location.lng", "116.318474")),
                    System.getProperty("cytavo.location.city", "北京市"),
                    System.getProperty("cytavo.location.street", "中关村大街"),
                    System.getProperty("cytavo.location.addr", "中国北京市海淀区中关村大街27号"));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                if (started) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub, while the Baidu client needs it to reach the device's
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
