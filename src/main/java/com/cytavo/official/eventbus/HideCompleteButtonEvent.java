package com.cytavo.official.eventbus;

/**
 * eventbus传递给简历完整度页面，用于隐藏完成按钮
 */
public class HideCompleteButtonEvent {
}
