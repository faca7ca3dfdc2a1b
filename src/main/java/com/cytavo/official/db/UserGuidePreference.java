/*
 * Holds the current user guide version as one shared constant.
 */
package com.cytavo.official.db;

public class UserGuidePreference {
	/***用户使用指南的版本号**/
	public static final int USER_GUIDE_VERSION=9;
}
