package com.cytavo.official.eventbus;

public class RegetSlideCountsEvent {

    /**
     * Left unset, countsType is 0, the first of the listed codes.
     */
    public int countsType;//0 我的 1 消息 2接收 3 优势表功情况更新

}
