/*
 * Request payload that carries an email, a phone number and an authenticode along with the shared
 * request parameters.
 */
package com.cytavo.official.ui;

import com.cytavo.official.http.CommonParams;

public class AuthentiCodeRequestBean extends CommonParams {
    public String email;
    public String authenticode;
    public String phoneNumber;
}
