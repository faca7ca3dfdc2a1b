/*
 * Holds account, verifyAuth, loginCaptcha and androidToken; the strings are null and the int zero
 * until assigned.
 */
package com.cytavo.official.eventbus;

/**
 * 使用验证码登录成功通知
 */
public class LoginByCaptchaEvent {
    public String account;
    public int verifyAuth;
    public String loginCaptcha;
    public String androidToken;

}
