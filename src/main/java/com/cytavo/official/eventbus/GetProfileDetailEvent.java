package com.cytavo.official.eventbus;

/**
 * 获得个人信息详情
 */
public class GetProfileDetailEvent {
}
