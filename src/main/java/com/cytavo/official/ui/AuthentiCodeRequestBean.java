package com.cytavo.official.ui;

import com.cytavo.official.http.RequestBean;

public class AuthentiCodeRequestBean extends RequestBean {
    public String email;
    public String authenticode;
    public String phoneNumber;
}
