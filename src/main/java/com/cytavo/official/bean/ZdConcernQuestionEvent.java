package com.cytavo.official.bean;

/**
 * 当关注了问题或取消了就会发出这个事件
 *
 */
public class ZdConcernQuestionEvent {
}
