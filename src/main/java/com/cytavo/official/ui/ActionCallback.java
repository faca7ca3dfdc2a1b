/*
 * Package-private interface declaring four no-argument void callbacks, named for log-off steps and
 * logout.
 */
package com.cytavo.official.ui;

interface ActionCallback {

    void showApplyLogOff();

    void showDoLogOff();

    void showLogOffSuccess();

    void logout();

}
