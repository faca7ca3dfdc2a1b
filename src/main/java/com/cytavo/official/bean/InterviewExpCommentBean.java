package com.cytavo.official.bean;

/**
 * 面经评论
 */
public class InterviewExpCommentBean extends DianPinDetailItem {
}
