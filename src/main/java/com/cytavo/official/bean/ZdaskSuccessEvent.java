package com.cytavo.official.bean;

/**
 * 提问成功后发出
 *
 */
public class ZdaskSuccessEvent {
}
