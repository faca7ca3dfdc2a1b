/*
 * Receives the confirmed year, month, day and each wheel's position.
 */
package com.cytavo.official.util;

/**
 * 年月日选择框的确定回调：选中的年、月、日及三列滚轮的位置
 */
public interface DateDayPickerDialogListener {
    void onClickDayOk(int year, int month, int day, int yearPos, int monthPos, int dayPos);
}
