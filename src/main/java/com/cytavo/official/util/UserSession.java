/*
 * Keeps the current user in a public static field beside a lazily created singleton guarded by
 * double-checked locking on a volatile reference.
 */
package com.cytavo.official.util;

import com.cytavo.official.bean.User;

public class UserSession {
    public static User currentUser;

    private static volatile UserSession instance;

    private UserSession() {

    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

}
