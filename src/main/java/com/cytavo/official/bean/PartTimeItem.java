package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 在校兼职时间
 */
public class PartTimeItem implements Serializable {
    /**
     * 上班时间
     */
    public String    timeEnum;
    
    /**
     * 上班日期
     */
    public String    weekEnum;
}
