/*
 * The same guide dialog as DashanFirstComingDialog, with guide text that also mentions tapping a
 * card to see details.
 */
package com.cytavo.official.widget;

import android.content.Context;

/**
 * 首次进入时的引导层,点击后由调用方关闭
 */
public class GoudaFirstComingDialog extends DashanFirstComingDialog {

	public GoudaFirstComingDialog(Context context) {
		super(context, "左滑跳过，右滑感兴趣，点击卡片查看职位详情");
	}
}
