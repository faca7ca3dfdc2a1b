/*
 * Stand-in for the Baidu Map SDK (not served): a labelled place of the base map (the stand-in draws none).
 */
package com.baidu.mapapi.map;

public final class MapPoi {
}
