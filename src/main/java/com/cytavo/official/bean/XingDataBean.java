/*
 * Payload holding just a message string, used as the data of XingAppraiseResponseBean.
 */
package com.cytavo.official.bean;

public class XingDataBean {
    
    public String msg;

}
