package com.cytavo.official.bean;

/**
 * 点赞的用户
 */
public class PraiseBean extends PraiseItemBean {
}
