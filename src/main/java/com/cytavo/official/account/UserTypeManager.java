/*
 * Holds the current account's user type, HR flag and online-visibility flag in memory, loaded from
 * AppPreferences with a fallback to the user row from DatabaseCenter. fetchUserType posts to the
 * server, and applyResponse writes the answer to preferences only. The in-memory fields change on
 * the next load, which getInstance runs on every call. Only 0 and 1 are ever stored, and a stored
 * type of -1 counts as unset.
 */
package com.cytavo.official.account;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.UserTypeResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

public class UserTypeManager {

	private boolean loaded;

	private static UserTypeManager instance;

	private int userType = -1;
	private boolean hr = false;// 是否是Hr
	private boolean showOnline = false; // 是否显示在线状态

	/**
	 * Creates the shared instance lazily without locking, then reloads it from preferences on each
	 * call, so callers see whatever was last saved.
	 */
	public static UserTypeManager getInstance() {
		if (instance == null) {
			instance = new UserTypeManager();
		}
		instance.load();
		return instance;
	}

	/**
	 * Only 0 or 1 is written; any other value leaves the stored flag unchanged.
	 */
	public void saveHr(int isHR) {
		if (isHR == 0 || isHR == 1) {
			AppPreferences.getInstance(CytavoApp.getInstance())
					.setUserTypeHrNew(isHR);
		}
	}

	/**
	 * 获得是否显示在线状态
	 */
	public boolean isShowOnline() {
		return showOnline;
	}

	public int getStoredShowOnline() {
		return AppPreferences.getInstance(CytavoApp.getInstance())
				.getShowOnline();
	}

	public int getUserType() {
		return userType;
	}

	public int getStoredUserType() {
		int value = AppPreferences.getInstance(CytavoApp.getInstance())
				.getUserTypeNew();
		return value;
	}

	public boolean isHr() {
		return hr;
	}

	public int getStoredHr() {
		int value = AppPreferences.getInstance(CytavoApp.getInstance())
				.getUserTypeHrNew();
		return value;
	}

	/**
	 * Example: a stored type of -1 and a user row of type 2 give userType 1 and hr true. A stored
	 * hr of 0 still turns hr back to false, because the stored flags are applied after the
	 * fallback. Values other than 0 or 1 leave hr and showOnline as they were before.
	 */
	public void load() {

		int type = getStoredUserType();
		int hrValue = getStoredHr();

		// 未保存类型时从本地用户表读取，类型 2 视为 Hr
		if (type == -1) {
			type = queryUserType();
			if (type == 2) {
				hr = true;
				type = 1;
			} else {
				hr = false;
			}
		}
		userType = type;

		if (hrValue == 1) {
			hr = true;
		} else if (hrValue == 0) {

			hr = false;
		}

		int value = getStoredShowOnline();

		if (value == 1) {
			showOnline = true;
		} else if (value == 0) {
			showOnline = false;
		}
	}

	/**
	 * load never sets this; it changes only through setLoaded.
	 */
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Returns 0 only when queryUser gives null; otherwise it returns the type of the row, the
	 * cached copy or the empty user.
	 */
	public int queryUserType() {
		User user = new DatabaseCenter(CytavoApp.getInstance()).getUserDao()
				.queryUser();
		if (user != null) {
			return user.getUserType();
		}
		return 0;
	}

	/**
	 * Accepts only 0 or 1, so the value 2 from the user table is never stored here; load maps 2 to
	 * HR only when nothing is stored.
	 */
	public void saveUserType(int type) {
		if (type == 0 || type == 1) {
			AppPreferences.getInstance(CytavoApp.getInstance()).setUserTypeNew(
					type);
		}
	}

	public void saveShowOnline(int showOnline) {
		if (showOnline == 0 || showOnline == 1) {
			AppPreferences.getInstance(CytavoApp.getInstance()).setShowOnline(
					showOnline);
		}
	}

	/**
	 * Errors are not toasted and only onSuccess is handled, so a failed request leaves preferences
	 * untouched.
	 */
	public void fetchUserType() {
		CommonParams params = new CommonParams();
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.USER_TYPE_URL, params,
				UserTypeResponseBean.class, options, CytavoApp.getInstance(),
				new ResponseHandler<UserTypeResponseBean>() {

					@Override
					public void onSuccess(UserTypeResponseBean response) {
						if (response != null) {
							UserTypeManager.this.applyResponse(response);
						}
					}
				});
	}

	/**
	 * Writes each field through its save method, so an out-of-range value is dropped on its own
	 * while the other fields are still saved.
	 */
	private void applyResponse(UserTypeResponseBean response) {
		if (response != null) {
			saveUserType(response.userType);
			saveHr(response.isHr);
			saveShowOnline(response.showOnline);
		}
	}

}
