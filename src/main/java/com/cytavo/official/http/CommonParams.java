package com.cytavo.official.http;

import com.cytavo.official.CytavoApp;

public class CommonParams {
    public String _appId = "android";
    public String _password = "android";
    public String _deviceNumber = CytavoApp.t;
    public String _t = CytavoApp.q;
    public String _v = CytavoApp.o;
    public int _identity = CytavoApp.r;
    public String _market = CytavoApp.z;

}
