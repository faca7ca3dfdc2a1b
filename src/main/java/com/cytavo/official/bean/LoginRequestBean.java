/*
 * Login request parameters: account, password, a captcha string and an int verifyAuth.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class LoginRequestBean extends CommonParams
{

    public String account;

    public String password;

    public String loginCaptcha;
    
    public int verifyAuth;
    
}
