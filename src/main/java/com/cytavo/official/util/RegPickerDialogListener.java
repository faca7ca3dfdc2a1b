/*
 * Callback for a picker's confirm and cancel buttons, passing the chosen index of each column.
 */
package com.cytavo.official.util;

/**
 * 两列选择框的回调，单列时second为-1
 */
public interface RegPickerDialogListener {
    void onClickOk(int first, int second);

    void onClickCancel();
}
