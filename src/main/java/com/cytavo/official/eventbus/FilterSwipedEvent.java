/*
 * Event pairing a filterType, such as one of the static group values, with a typeCode.
 */
package com.cytavo.official.eventbus;

/**
 * 筛选条件滑动
 */

public class FilterSwipedEvent {

    //0-10-y
    //10-19-chance
    //20-29-dashan
    public static int FILTER_TYPE_CHANCE = 10;
    public static int FILTER_TYPE_DASHAN = 20;

    public int filterType;
    public int typeCode;
}
