/*
 * Carries one isAgree flag, supplied to the sole constructor.
 */
package com.cytavo.official.eventbus;

/**
 * 用为隐私弹窗使用类
 */

public class PrivacyDialogEvent {

    public boolean isAgree;

    public PrivacyDialogEvent(boolean isAgree) {
        this.isAgree = isAgree;
    }
}
