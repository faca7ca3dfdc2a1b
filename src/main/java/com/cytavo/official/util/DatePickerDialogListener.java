/*
 * Receives the confirmed year and month plus both wheel positions.
 */
package com.cytavo.official.util;

/**
 * 年月选择框的确定回调：选中的年、月及两列滚轮的位置
 */
public interface DatePickerDialogListener {
    void onClickOk(int year, int month, int yearPos, int monthPos);
}
