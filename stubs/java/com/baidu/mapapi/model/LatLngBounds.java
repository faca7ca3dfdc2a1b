/*
 * Stand-in for the Baidu Map SDK (not served): the area that holds a set of positions. The app only
 * collects the positions (it never builds the bounds), so the builder keeps nothing.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {

    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }
    }
}
