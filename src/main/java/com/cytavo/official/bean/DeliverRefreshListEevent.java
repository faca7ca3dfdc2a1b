/*
 * Marker object with no fields: only its type carries meaning, and it has an explicit no-argument
 * constructor.
 */
package com.cytavo.official.bean;

/**
 * 刷新我的投递列表数据
 */
public class DeliverRefreshListEevent {
    public DeliverRefreshListEevent() {
    }
}
