/*
 * Field initializers copy CytavoApp's static device, ticket, version, identity and channel values
 * when each instance is built, so later changes don't reach existing instances.
 */
package com.cytavo.official.http;

import com.cytavo.official.CytavoApp;

public class CommonParams {
    public String _appId = "android";
    public String _password = "android";
    public String _deviceNumber = CytavoApp.deviceId;
    public String _t = CytavoApp.ticket;
    public String _v = CytavoApp.appVersionName;
    public int _identity = CytavoApp.identity;
    public String _market = CytavoApp.channel;

}
