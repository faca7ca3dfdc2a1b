/*
 * Event object whose single field is a date String.
 */
package com.cytavo.official.bean;

public class MyinterviewEventBus
{
    public String date; // post给三个页面的时间，对比该事件
}
