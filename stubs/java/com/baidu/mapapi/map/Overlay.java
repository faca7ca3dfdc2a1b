/*
 * Stand-in for the Baidu Map SDK (not served): a thing drawn on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
