package com.cytavo.official.bean;

/**
 * 职位搜索结果
 */
public class SearchPostion2Bean extends SearchPositionBean {
}
