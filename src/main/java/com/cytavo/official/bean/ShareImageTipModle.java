/*
 * ORMLite table row whose id is the primary key, pairing a millisecond time with a remaining
 * pop-up count.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 原创长图
 */
@DatabaseTable(tableName = "ShareImageTipModle")
public class ShareImageTipModle {

    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public long time;//当天零点时还可以弹出时间的毫秒数
    @DatabaseField
    public int count;//单天剩余弹出次数

}
