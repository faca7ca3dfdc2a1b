/*
 * Event holding one private currentTab string, reached only through a plain getter and setter; it
 * stays null until the setter is called.
 */
package com.cytavo.official.eventbus;

/**
 *因为邀请是实时更新，每个页面通过eventbus监听
 *      GetUnreadSlideCountEvent 用来在MainShowActivity发起网络请求，刷新tab数字
 */
public class GetUnreadSlideCountEvent {

    private String currentTab;//用来判断是否能滑动,不能滑动的情况不更新

    public String getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }
}
