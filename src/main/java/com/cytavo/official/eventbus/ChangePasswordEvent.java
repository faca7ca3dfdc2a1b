/*
 * Event carrying an account and a password, both stored by its single constructor from the
 * arguments given.
 */
package com.cytavo.official.eventbus;

/**
 * 修改password后重新登陆
 */
public class ChangePasswordEvent {
    public String account;
    public String password;

    public ChangePasswordEvent(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
