package com.cytavo.official.eventbus;

/**
 * 通知机会详情页特惠入口关闭
 */

public class ChanceSpecialCardCloseEvent {
}
