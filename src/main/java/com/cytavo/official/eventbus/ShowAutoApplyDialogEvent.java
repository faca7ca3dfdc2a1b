/*
 * Empty event; receivers respond to its type, which carries no data.
 */
package com.cytavo.official.eventbus;

public class ShowAutoApplyDialogEvent {
//简历筛选器
}
