/*
 * Exposes six route planning searches (biking, driving, indoor, mass transit, transit, walking)
 * that share one pattern. Each wraps the option in a mode-specific request and creates a
 * mode-specific search type object tagged with the matching SearchType constant. It then passes
 * the request, the current listener and that object to the inherited a method and returns its
 * boolean result. The listener is replaced or cleared only between a.lock() and a.unlock() calls,
 * while the route methods read it without them.
 */
package com.baidu.platform.core.route;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.platform.base.SearchType;

/**
 * <p>
 * Function: 路线规划查询实现类.
 */
public class RoutePlanSearchImpl extends com.baidu.platform.base.a_2 implements RoutePlanner {
    
    /**
     * Null until setListener is called; clearListener sets it back to null, after which route
     * calls pass null.
     */
    private OnGetRoutePlanResultListener listener = null;
    @Override
    public void clearListener() {
        a.lock();
        this.listener = null;
        a.unlock();
    }

    @Override
    public void setListener(OnGetRoutePlanResultListener listener) {
        a.lock();
        this.listener = listener;
        a.unlock();
    }

    @Override
    public boolean bikeRoute(BikingRoutePlanOption option) {

        // Each route method builds a new search type object per call and tags it before the
        // hand-off.
        com.baidu.platform.base.d_2 searchType = new BikeRouteSearchType();
        searchType.a(SearchType.BIKE_ROUTE);

        return a(new BikeRouteRequest(option), listener, searchType);
    }

    @Override
    public boolean drivingRoute(DrivingRoutePlanOption option) {

        com.baidu.platform.base.d_2 searchType = new DrivingRouteSearchType();
        searchType.a(SearchType.DRIVE_ROUTE);

        return a(new DrivingRouteRequest(option), listener, searchType);
    }

    @Override
    public boolean indoorRoute(IndoorRoutePlanOption option) {
        com.baidu.platform.base.d_2 searchType = new IndoorRouteSearchType();
        searchType.a(SearchType.INDOOR_ROUTE);
        return a(new IndoorRouteRequest(option), listener, searchType);
    }

    @Override
    public boolean massTransitRoute(MassTransitRoutePlanOption option) {

        com.baidu.platform.base.d_2 searchType = new MassTransitRouteSearchType();
        searchType.a(SearchType.MASS_TRANSIT_ROUTE);

        return a(new MassTransitRouteRequest(option), listener, searchType);
    }

    @Override
    public boolean transitRoute(TransitRoutePlanOption option) {

        com.baidu.platform.base.d_2 searchType = new TransitRouteSearchType();
        searchType.a(SearchType.TRANSIT_ROUTE);

        return a(new TransitRouteRequest(option), listener, searchType);
    }

    @Override
    public boolean walkingRoute(WalkingRoutePlanOption option) {

        com.baidu.platform.base.d_2 searchType = new WalkRouteSearchType();
        searchType.a(SearchType.WALK_ROUTE);

        return a(new WalkRouteRequest(option), listener, searchType);
    }

}
