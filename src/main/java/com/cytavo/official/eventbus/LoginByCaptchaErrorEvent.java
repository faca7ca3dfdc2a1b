package com.cytavo.official.eventbus;

/**
 * 使用验证码登录时产生错误
 */
public class LoginByCaptchaErrorEvent {
}
