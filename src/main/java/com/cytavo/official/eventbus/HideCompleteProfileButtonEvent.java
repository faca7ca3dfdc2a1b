package com.cytavo.official.eventbus;

/**
 * 控制我的页面完成简历上面板显示
 * to hide the "complete resume" box
 */
public class HideCompleteProfileButtonEvent {
}
