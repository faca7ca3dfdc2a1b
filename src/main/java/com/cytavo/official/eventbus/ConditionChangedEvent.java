package com.cytavo.official.eventbus;

/**
 * 筛选条件变更
 */

public class ConditionChangedEvent {

    //筛选type
    public int filterId;
}
