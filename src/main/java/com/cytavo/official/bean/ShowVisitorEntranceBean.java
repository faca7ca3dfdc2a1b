/*
 * ORMLite-cached copy of entrance visibility flags and an entrance name. cacheId is the primary
 * key and starts as ID_VISITOR_CACHE in every instance, so all instances map to the same single
 * row and saving one replaces the earlier cached values.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ShowVisitorEntranceBean")
public class ShowVisitorEntranceBean{
    /**
     * 访客缓存ID
     */
    public static final int ID_VISITOR_CACHE = 1;
    /**
     * Private with no setter, so code outside this class cannot move an instance to a different
     * row.
     */
    @DatabaseField(id = true)
    private int cacheId = ID_VISITOR_CACHE;
    @DatabaseField
    public boolean showVisitorEntrance;
    @DatabaseField
    public boolean showMiGu;
    @DatabaseField	//咪咕
    public boolean showMiGuYx;
    @DatabaseField
    public boolean showChinaMobileEntrance;
    @DatabaseField
    public String visitorEntranceName;//名称
}
