package com.cytavo.official.eventbus;

import java.io.Serializable;

public class PersonConnectBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while field changes
     * stay compatible.
     */
    private static final long serialVersionUID = 7173682284843060213L;

    public int city;//城市
    public int industry;//行业
    public int profession;//职能
    public int degree;//学历
    public int major;//专业
    public int experience;//经验


    /**
     * Each name pairs with the int code of the same kind above.
     */
    public String cityName;//城市
    public String industryName;//行业
    public String professionName;//职能
    public String degreeName;//学历
    public String majorName;//专业
    public String experienceName;//经验
}
