package com.cytavo.official.eventbus;

/**
 * 隐身设置成功后通知隐藏上方卡片
 */

public class HidePrivacySettingHintEvent {
}
