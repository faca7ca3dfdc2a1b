package com.cytavo.official.eventbus;

/**
 * 验证码过期
 */
public class VerifyLoginCodeInvalidEvent  {

}
