/*
 * Keeps the app's settings, one-way flags, counters and cached lists in three Android
 * SharedPreferences files, all reached through one shared instance. getInstance builds that
 * instance once, using the first Context it is given. The constructor opens the main file, a file
 * used here only for the first-use flag, and a file used here only for the last login account.
 * Each accessor reopens its file if the handle is null, then either reads with a default or writes
 * through an Editor and commit, which writes to disk before it returns. List caches are turned
 * into JSON text with Gson when saved and parsed back when read, under keys built from the app
 * version name and the current user id.
 */
package com.cytavo.official.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 与UI相关的配置文件，操作SharedPreferences文件
 */
public class Preferences {
	
	/**
	 * Name of the main preferences file, which almost every accessor here uses; cleanPrefs wipes
	 * everything stored in it.
	 */
	public final static String PREFERENCE_CAMPUS = "AndroidCampusPrefs";

	/**
	 * Two file names kept apart from the main file, so cleanPrefs leaves the first-use flag and
	 * the remembered last account in place.
	 */
	public final static String PREFERENCE_FIRST_USE = "AndroidCytavoFirstUse",PREFERENCE_LAST_USE="AndroidCytavoLastUse";
	
	// 开关
	public static final String PREFERENCE_UPGRADE_ENABLE = "upgrade_enable";
	/**
	 * These public key names let other classes read the same entries in the main file directly,
	 * without going through the accessors below.
	 */
	public static final String APP_IS_RUNNING = "app_is_running";
	public static final String	LAST_TIME_NOT_RUNNING ="last_time_not_running";
	public static final String	WHICH_TAB ="tabhost_index";
	public static final String	RELATIVE_APP_NAME ="relative_app_name"; // 相关应用_应用名称
	public static final String	RELATIVE_APP_LOGO ="relative_app_logo"; // 相关应用_应用Logo
	public static final String	REQUEST_RELATIVE_APP_RESULT ="request_relative_app_result"; // 请求相关应用结果
	
	public static final String SHARE_DOC_CONTENT="share_doc_content";	//分享文档内容
	public static final String SHARE_DOC_URL="share_doc_url";	//分享文档的url
	public final static String USER_GUIDE_VERSION_KEY = "user_guide_version";
	public final static String	NOTIFICATION_SERVER_TIMESTAMP ="notification_server_timestamp"; // 后台配置时间戳
	
	public static final String PREFERENCE_PRIVATE_MESSAGE_SENDER_UID="privatemessage_sender_uid";
	/**
	 * Holds a string rather than a long, because setLastLoginDate stores whatever text the caller
	 * passes in.
	 */
	private final static String LAST_LOGIN_MILLS="last_login_mills";	//登录失败的时间
	/**
	 * Integer counter that setLoginFailTimes() increments, setLoginFailTimes(int) overwrites, and
	 * clearLoginFailTimes sets back to 0.
	 */
	private final static String LOGIN_FAIL_TIMES = "login_fail_times";	//登录失败的次数
	
	private final static String LAST_NOTIFY_TIME = "last_notify_time"; // 上次显示时间
	public final static String  UID = "uid";

	private final static String DASHAN_CACHE_TABS = "dashan_cache_tabs"; // 搭讪页面tab的缓存信息
	/**
	 * Built once when the class loads, so the key includes the version name at that moment: with
	 * version name "2.1" it becomes "dashan_cache_2.1". Entries written under any other version
	 * name are never read back.
	 */
	private final static String DASHAN_CACHE = "dashan_cache_" + CytavoApp.appVersionName; // 搭讪页面的缓存信息
	/**
	 * This key has no version suffix, so its value carries over from one app version to the next.
	 */
	private final static String CHANCE_CACHE_XIAOZHAO_HOT_SEASON = "chance_cache_xiaozhao_hot_season"; // 校招旺季
	/**
	 * Like DASHAN_CACHE, each of these three cache prefixes includes the app version name at class
	 * load; the save, get and clear methods then add "_" plus the user id.
	 */
	private final static String CHANCE_CACHE_XIAOZHAO = "chance_cache_xiaozhao_" + CytavoApp.appVersionName; // 校招页面的缓存信息
	private final static String CHANCE_CACHE_POSITION = "chance_cache_position_" + CytavoApp.appVersionName; // 全职页面的缓存信息
	private final static String CHANCE_CACHE_COMPANY = "chance_cache_company_" + CytavoApp.appVersionName; // 全职页面的缓存信息

	private final static String CONTACTS_KEY = "lastContactsDate";

	// 暂时关闭（点击本次不再弹出）
	private final static String NOTIFY_LATER = "notify_later";
	// 过两天有新版本
	private final static String CHECK_HAS_NEW_SEVEN_DAYS = "seven_days_has_new_version";
	/**
	 * Key under which the long timestamp of getLastTwoDaysCheck and setLastTwoDaysCheck is stored.
	 */
	private final static String CHECK_HAS_CHECKED_PISITION_INVITE = "2_days_has_new_pisition";

	/**
	 * The one shared instance; getInstance sets it on its first call and returns it on every call
	 * after that.
	 */
	private static Preferences mInstance;
	/**
	 * Context kept for the life of the instance; every null-handle branch uses it to reopen a
	 * file.
	 */
	private Context mContext;

	/**
	 * Handle to the main file; nearly all accessors read and write through it.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Handle to the first-use file; only isFirstUse and setFirstUse touch it.
	 */
	private SharedPreferences mPrefFirstUse;
	/**
	 * Handle to the last-use file; only the three last-account methods touch it.
	 */
	private SharedPreferences mPrefLastUse;


	/**
	 * Private key names for entries in the main file. Renaming any of these strings makes values
	 * already stored under the old name unreachable, and the readers then fall back to their
	 * defaults.
	 */
	private final String FIRST_RUN = "first_run";
	private final String LOGIN_STATE = "login_state";
	private final String LAST_OPEN_NOTIFY_TIME = "last_open_notify_time";
	private final String HAS_NEW_NOTIFY = "has_new_notify";
	private final String PRIVATE_MESSAGE_UID="privatemessageuid";
	
	private final String LAST_SAVE_VERSION = "current_version";
	private final String AVATAR_LOCAL_PATH ="avatar_local_path";
	private final String SHOW_ATTENTION_GUIDE ="show_attention_guide"; // 是否显示关注公司
	private final String SELECT_INDUSTRY_FIRST ="industry_first";
	private final String SELECT_INDUSTRY_SECOND ="industry_second";
	private final String SELECT_CITY_FIRST = "city_first";
	private final String SELECT_CITY_SECOND ="city_second";
	private final String SELECT_MAJOR_FIRST ="major_first";
	private final String SELECT_MAJOR_SECOND ="major_second";
	private final String FEEDBACK ="feedback";
	private final String SELECT_CITY_NAME ="select_city_name";
	private final String SELECT_CITY_ID ="select_city_id";
	private final String WEIBO_HAVE_TO_SHARE ="weibo_have_to_share";
	private final String TENCENT_HAVE_TO_SHARE ="tencent_have_to_share";
	private final String RENREN_HAVE_TO_SHARED ="renren_have_to_share";
	private final String LAST_OPEN_PLATFORM ="last_open_platform";
	
	private final String HAS_CLICKED_PACKAGE = "has_clicked_package";
	
	private final String FIRST_INTO_RECR_DETAIL ="recr_detail";
	private final String RESUME_OK ="resumeOk";
	private final String FIRST_INTO_HOME_PAGE ="home";
	
	/**
	 * Integer keys for unread counts and markers; each has a save method and a get method that
	 * defaults to 0, except MESSAGE_ISHasAttention, which defaults to -1.
	 */
	private final String MESSAGE_ISNOT_READ ="message_noread"; //未读的评论和私信
	private final String EID_FOR_TYPE ="eie_forType"; //Type
	
	private final String MESSAGE_ISHAVE ="message_ishave";  //评论是否七天内有新评论
	private final String MESSAGE_ISFEEDHAVE ="message_isfeedhave";  //是否有订阅信进来
	private final String MESSAGE_ISHasAttention ="message_isHasAttention";  //筛选feed最高的Id
	private final String INVITE_POSITION_UNREAD ="invite_position_unread";  //邀请职位未读
	private final String INVITE_PROJECT_UNREAD ="invite_project_unread";  //项目机会未读
	private final String INVITE_TALK_UNREAD ="invite_talk_unread";  //用户邀约未读
	private final String FIRST_INTO_ME_PAGE = "me_key";

	private final String LAST_USER_ACCOUNT="last_user_account";
	
	/**
	 * Creates the instance on the first call only. Later calls ignore their Context argument, so
	 * every read and write goes through the Context given first.
	 */
	public static Preferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Preferences(context);
		}

		return mInstance;
	}

	/**
	 * The private constructor means instances come only from getInstance; it opens the files at
	 * once, so the handles are normally non-null from then on.
	 */
	private Preferences(Context context) {
		mContext = context;

		doLoadPrefs();
	}

	/**
	 * Fetches all three file handles in private mode. Calling it again replaces the handles with
	 * ones for the same file names.
	 */
	public void doLoadPrefs() {
		mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
				Activity.MODE_PRIVATE);
		
		mPrefFirstUse=mContext.getSharedPreferences(PREFERENCE_FIRST_USE, Activity.MODE_PRIVATE);
		mPrefLastUse=mContext.getSharedPreferences(PREFERENCE_LAST_USE, Activity.MODE_PRIVATE);
		
	}

	/**
	 * Clears only the main file. Afterwards every getter on that file returns its default: for
	 * example getFirstRun becomes true again and getUId returns "0". The first-use and
	 * last-account files are untouched.
	 */
	public void cleanPrefs() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();

		// clear on the Editor removes every key in the main file when committed, including the
		// JSON caches and every "applyback_" entry.
		prefEditor.clear();
		prefEditor.commit();
	}


	/**
	 * 获取用户是否已经投过简历
	 */
	public boolean getResumeOK(){
		// This null check recurs in each accessor. mPrefs is set in the constructor, so the branch
		// runs only if the handle has become null, and it reopens the same main file.
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// False until saveResumeOK(true) is called, and false again after cleanPrefs.
		return mPrefs.getBoolean(RESUME_OK, false);
	}
	
	/**记录app是否第一次运行*/
	public boolean isFirstUse(){
		if (mPrefFirstUse==null) {
			mPrefFirstUse=mContext.getSharedPreferences(PREFERENCE_FIRST_USE, Activity.MODE_PRIVATE);
		}
		// A missing key reads as true, so a fresh install reports first use until
		// setFirstUse(false) is committed. This flag lives in its own file and survives
		// cleanPrefs.
		return mPrefFirstUse.getBoolean("isFirstUse", true);
	}
	
	public void setFirstUse(boolean has){
		
		if (mPrefFirstUse==null) {
			mPrefFirstUse=mContext.getSharedPreferences(PREFERENCE_FIRST_USE, Activity.MODE_PRIVATE);
		}
		
		SharedPreferences.Editor prefEditor = mPrefFirstUse.edit();
		// The literal key "isFirstUse" must match the one isFirstUse reads; a typo in either place
		// makes the getter always return true.
		prefEditor.putBoolean("isFirstUse", has);
		prefEditor.commit();
	}
	
	/**
	 * 储存用户是否已经投过简历
	 * @param isOK
	 */
	public void saveResumeOK (boolean isOK) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(RESUME_OK, isOK);
		prefEditor.commit();
	}
	
	/**
	 * 获取是第一次进入recrdetail
	 */
	public boolean getFirstIntoRecr(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Reads true until saveFirstIntoRecr writes false. No method here writes true back, so
		// only cleanPrefs resets it.
		return mPrefs.getBoolean(FIRST_INTO_RECR_DETAIL, true);
	}
	/**
	 * 保存是第一次进入recrdetail
	 */
	public void saveFirstIntoRecr(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Always writes false, which turns this into a one-way flag.
		prefEditor.putBoolean(FIRST_INTO_RECR_DETAIL, false);
		prefEditor.commit();
	}
	
	/**
	 * 获取是第一次进入HomePage
	 */
	public boolean getFirstIntoHome(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Same one-way pattern as getFirstIntoRecr: true until saveFirstIntoHome runs, and true
		// again after cleanPrefs.
		return mPrefs.getBoolean(FIRST_INTO_HOME_PAGE, true);
	}
	
	/**
	 * 保存并设定是第一次进入HomePage
	 */
	public void saveFirstIntoHome(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The key FIRST_INTO_HOME_PAGE is the plain string "home", so no other entry in the main
		// file may use that name.
		prefEditor.putBoolean(FIRST_INTO_HOME_PAGE, false);
		prefEditor.commit();
	}
	
	
	/**
	 * 记住app开启后要沿用的状态
	 */
	/**
	 * 是否显示引导页面。
	 */
	public boolean getFirstRun () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// True until saveFirstRun writes false; cleanPrefs brings it back to true.
		return mPrefs.getBoolean(FIRST_RUN, true);
	}

	public void saveFirstRun () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(FIRST_RUN, false);
		prefEditor.commit();
	}

	/**
	 * 是否是登录状态
	 */
	public boolean isLogged () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Defaults to false, so the app counts as logged out on a fresh install and after
		// cleanPrefs.
		return mPrefs.getBoolean(LOGIN_STATE, false);
	}

	public void saveLogin (boolean isLogged) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(LOGIN_STATE, isLogged);
		prefEditor.commit();
	}

	/**
	 * 最后一次打开推送消息的时间
	 */
	public void saveLastOpenNotifyTime (long time) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the caller's value as given. getTime4LastOpenNotify returns 0 when nothing has
		// been saved.
		prefEditor.putLong(LAST_OPEN_NOTIFY_TIME, time);
		prefEditor.commit();
	}

	public long getTime4LastOpenNotify () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getLong(LAST_OPEN_NOTIFY_TIME, 0);
	}
	
	
	public void savePrivateMessageSenderID (long id) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_PRIVATE_MESSAGE_SENDER_UID,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The id is stored as a long under PRIVATE_MESSAGE_UID; getPrivateMessageSenderID returns
		// 0 when no id has been saved.
		prefEditor.putLong(PRIVATE_MESSAGE_UID, id);
		prefEditor.commit();
	}
	
	public long getPrivateMessageSenderID () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_PRIVATE_MESSAGE_SENDER_UID,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getLong(PRIVATE_MESSAGE_UID, 0);
	}

	public boolean hasNewNotify () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// False unless setNotifyFlag(true) has been committed.
		return mPrefs.getBoolean(HAS_NEW_NOTIFY, false);
	}

	public void setNotifyFlag (boolean has) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(HAS_NEW_NOTIFY, has);
		prefEditor.commit();
	}

	/**
	 * 保存当前的应用版本号
	 *
	 * @param version 版本号
	 */
	public void saveVersion (String version) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The version is stored as an opaque string; no parsing or comparison happens here.
		prefEditor.putString(LAST_SAVE_VERSION, version);
		prefEditor.commit();
	}

	/**
	 *  获取保存的当前的应用版本号
	 */
	public String getLastSaveVersion () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns an empty string when no version has been saved, for example on a fresh install
		// or after cleanPrefs.
		return mPrefs.getString(LAST_SAVE_VERSION, "");
	}

	/**
	 * Builds the local path from the file name after the last "/" in serverPhotoPath. For example,
	 * path "/cache" with "photos/u7.jpg" stores "/cache/u7.jpg". With no "/", lastIndexOf gives
	 * -1, the substring starts at 0, and the whole string is used.
	 */
	public void saveAvatarLocalPath (String path ,String serverPhotoPath) {
		// A null serverPhotoPath writes nothing, so any earlier stored path stays.
		if(serverPhotoPath != null){
			String s = serverPhotoPath.substring(serverPhotoPath.lastIndexOf("/")+1);
			if (mPrefs == null) {
				mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
						Activity.MODE_PRIVATE);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			// path is joined as given; if it is null the stored value starts with the text
			// "null/".
			prefEditor.putString(AVATAR_LOCAL_PATH, path + "/" + s);
			prefEditor.commit();
		}
	}

	public String getAvatarLocalPath () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Empty string means no avatar path has been saved.
		return mPrefs.getString(AVATAR_LOCAL_PATH, "");
	}

	/**
	 * 是否显示引导页
	 */
	private boolean showAttentionGuide () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Defaults to true, so the guide counts as pending until setShowAttentionGuide(false) is
		// committed.
		return mPrefs.getBoolean(SHOW_ATTENTION_GUIDE, true);
	}

	/**
	 * 设置是否显示关注公司引导
	 */
	private void setShowAttentionGuide (boolean has) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(SHOW_ATTENTION_GUIDE, has);
		prefEditor.commit();
	}

	/** 保存选择的城市 */
	public void saveCitySelect(int first, int second) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(SELECT_CITY_FIRST, first);
		prefEditor.putInt(SELECT_CITY_SECOND, second);
		prefEditor.commit();
	}

	/** 获取保存的城市信息 */
	public int[] getCitySelect() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Element 0 is the first value and element 1 the second; each reads -1 when unset, so a
		// fresh install gives {-1, -1}.
		int[] position = {mPrefs.getInt(SELECT_CITY_FIRST, -1),
						mPrefs.getInt(SELECT_CITY_SECOND, -1)};
		return position;
	}

	/** 保存选择的专业 */
	public void saveMajorSelect(int first, int second) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Same two-key layout as saveCitySelect, using the major keys.
		prefEditor.putInt(SELECT_MAJOR_FIRST, first);
		prefEditor.putInt(SELECT_MAJOR_SECOND, second);
		prefEditor.commit();
	}

	/** 获取保存的专业信息 */
	public int[] getMajorSelect() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns {first, second}, with -1 in each slot when nothing has been saved.
		int[] position = {mPrefs.getInt(SELECT_MAJOR_FIRST, -1),
						mPrefs.getInt(SELECT_MAJOR_SECOND, -1)};
		return position;
	}

	/** 保存选择的行业 */
	public void saveIndustrySelect(int first, int second) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(SELECT_INDUSTRY_FIRST, first);
		prefEditor.putInt(SELECT_INDUSTRY_SECOND, second);
		prefEditor.commit();
	}

	/** 获取保存的行业信息 */
	public int[] getIndustrySelect() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns {first, second} for the industry keys, with -1 in each slot when nothing has
		// been saved.
		int[] position = {mPrefs.getInt(SELECT_INDUSTRY_FIRST, -1),
				mPrefs.getInt(SELECT_INDUSTRY_SECOND, -1)};
		return position;
	}

	/** 保存反馈内容 */
	public void setFeedback(String content) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(FEEDBACK, content);
		prefEditor.commit();
	}

	/** 获取保存的反馈内容 */
	public String getFeedback() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Defaults to null, unlike the other string getters here, which default to an empty
		// string; callers must handle null.
		return mPrefs.getString(FEEDBACK, null);
	}

	public String getSelectCityName () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// The city name and city id are separate keys with separate setters, so one can be saved
		// without the other.
		return mPrefs.getString(SELECT_CITY_NAME, "");
	}

	public String getSelectCityID () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getString(SELECT_CITY_ID, "");
	}

	public void saveSelectCityName (String cityName) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Overwrites the stored name with a separate commit from saveSelectCityID.
		prefEditor.putString(SELECT_CITY_NAME, cityName);
		prefEditor.commit();
	}

	public void saveSelectCityID (String cityId) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(SELECT_CITY_ID, cityId);
		prefEditor.commit();
	}

	/**
	 * 保存暂时关闭的状态
	 */
	public void setNotifyLater(boolean later){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Read back by getNotifyLater, which defaults to false.
		prefEditor.putBoolean(NOTIFY_LATER, later);
		prefEditor.commit();
	}

	/**
	 * 两天后改版是否显示
	 */
	public void setHasShownTwoDaysLater(boolean later){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The literal key "has_shown_two_days_later" is also used by hasShownTwoDaysLater; both
		// spellings must stay identical.
		prefEditor.putBoolean("has_shown_two_days_later", later);
		prefEditor.commit();
	}
	
	/**
	 * 暂时保留信息是否有显示过
	 */
	public boolean hasShownTwoDaysLater(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// False until setHasShownTwoDaysLater(true) is committed.
		return mPrefs.getBoolean("has_shown_two_days_later", false);
	}

	/**
	 * 保存最近一条消息的messageId
	 */
	public void setLatestMessageId(int id){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Literal key "latest_message_id", also read by getLatestMessageId, which defaults to 0.
		prefEditor.putInt("latest_message_id", id);
		prefEditor.commit();
	}

	/**
	 * 最近一条消息的messageId
	 */
	public int getLatestMessageId(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getInt("latest_message_id", 0);
	}
	
	/**
	 * 保存最近轮询的时间间隔/分钟
	 */
	public void setLatestPollingInterval(int interval){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					5);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The interval is in minutes, as the method comment says. Nothing here checks its range,
		// so 0 or a negative number is stored as given.
		prefEditor.putInt("latest_polling_interval", interval);
		prefEditor.commit();
	}

	/**
	 * 最近一次轮询的时间间隔/分钟
	 */
	public int getLatestPollingInterval(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					5);
		}
		// When no interval has been saved this returns 5, which is a different default from the 0
		// used by most integer getters here.
		return mPrefs.getInt("latest_polling_interval", 5);
	}
	
	
	/**
	 * 保存用户类型
	 */
	public void setUserType(int type){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Literal key "user_type"; getUserType returns 0 when it is unset.
		prefEditor.putInt("user_type", type);
		prefEditor.commit();
	}

	/**
	 * 获取用户类型
	 */
	public int getUserType(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getInt("user_type", 0);
	}
	
	/**
	 * 获取暂时关闭的状态
	 */
	public boolean getNotifyLater(){
		
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// False by default, including after cleanPrefs.
		return mPrefs.getBoolean(NOTIFY_LATER, false);
	}
	/**
	 * 最近一次显示时间
	 * @param time
	 */
	public void saveLastNotifyTime (long time) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Kept under LAST_NOTIFY_TIME, a different key from the LAST_OPEN_NOTIFY_TIME used by
		// saveLastOpenNotifyTime.
		prefEditor.putLong(LAST_NOTIFY_TIME, time);
		prefEditor.commit();
	}

	public long getLastNotifyTime () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns 0 when no time has been saved.
		return mPrefs.getLong(LAST_NOTIFY_TIME, 0);
	}
	/**
	 * 保存程序运行的状态
	 * @param flag TRUE/FALSE
	 */
	public void saveAppisRunning (boolean flag) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The flag is persisted, so after a process restart it still holds the last committed
		// value.
		prefEditor.putBoolean(APP_IS_RUNNING, flag);
		prefEditor.commit();
	}

	public boolean getAppIsRunning () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Defaults to false when nothing is stored.
		return mPrefs.getBoolean(APP_IS_RUNNING, false);
	}
	
	
	/**
	 * 保存程序在后台没有运行的状态
	 * @param time 当前时间，开关值不需要
	 */
	public void saveLastNotRunningTime (long time) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the caller's time; per the method comment the value itself is what matters, with
		// no separate on/off switch.
		prefEditor.putLong(LAST_TIME_NOT_RUNNING, time);
		prefEditor.commit();
	}

	public long getLastNotRunningTime () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns 0 when no time has been saved.
		return mPrefs.getLong(LAST_TIME_NOT_RUNNING, 0);
	}

	/**
	 * 保存相关应用的名字
	 * @param name
	 */
	public void saveRelativeAppName (String name) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(RELATIVE_APP_NAME, name);
		prefEditor.commit();
	}

	public String getRelativeAppName () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Empty string when no name has been saved.
		return mPrefs.getString(RELATIVE_APP_NAME, "");
	}

	/**
	 * 保存相关app的图标
	 * @param logo
	 */
	public void saveRelativeAppLogo (String logo) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(RELATIVE_APP_LOGO, logo);
		prefEditor.commit();
	}

	public String getRelativeAppLogo () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Empty string when no logo value has been saved.
		return mPrefs.getString(RELATIVE_APP_LOGO, "");
	}

	/**
	 * 保存UID
	 * @param uid
	 */
	public void saveUId (String uid) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The uid is stored as a string under the public UID key "uid".
		prefEditor.putString(UID, uid);
		prefEditor.commit();
	}

	public String getUId () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Defaults to the string "0", not an empty string, when no uid has been saved.
		return mPrefs.getString(UID, "0");
	}

	/**
	 * 保存当前TAB的下标
	 * @param index
	 */
	public void saveCurrentTabIndex (int index) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(WHICH_TAB, index);
		prefEditor.commit();
	}

	public int getCurrentTabIndex () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns tab index 0 when none has been saved.
		return mPrefs.getInt(WHICH_TAB, 0);
	}

	/**
	 * 保存相关应用请求结果
	 * @param result
	 */
	public void saveRequestRelativeAppResult (boolean result) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(REQUEST_RELATIVE_APP_RESULT, result);
		prefEditor.commit();
	}

	public boolean getRequestRelativeAppResult () {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// False until saveRequestRelativeAppResult(true) is committed.
		return mPrefs.getBoolean(REQUEST_RELATIVE_APP_RESULT, false);
	}

	/**
	 * 保存用户引导页面的版本
	 */
	public void saveUserGuideVersion(int version) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(USER_GUIDE_VERSION_KEY, version);
		prefEditor.commit();
	}

	/**
	 * 获取用户引导页面的版本
	 */
	public int getUserGuideVersion() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns 0 when no guide version has been saved, so any positive saved version compares
		// as greater.
		return mPrefs.getInt(USER_GUIDE_VERSION_KEY, 0);
	}


	/**
	 * 保存用户分享文档内容
	 * @param shareDocContont
	 */
	public void saveShareDocContent(String shareDocContont){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(SHARE_DOC_CONTENT, shareDocContont);
		prefEditor.commit();
	}

	/**
	 *  获取后台更新时间戳(用于判断后台是否有更新)
	 */
	public long getServerUpdateTimeStamp(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns 0 when no timestamp has been stored, for example on a fresh install.
		return mPrefs.getLong(NOTIFICATION_SERVER_TIMESTAMP, 0);
	}

	/**
	 *  保存后台更新时间戳(用于判断后台是否有更新)
	 */
	public void saveServerUpdateTimeStamp(long timestamp){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The timestamp is stored as given; nothing here compares it with the previous value.
		prefEditor.putLong(NOTIFICATION_SERVER_TIMESTAMP, timestamp);
		prefEditor.commit();
	}

	/**
	 * 获取用户分享文档过程中输入的文档内容
	 */
	public String getShareDocContent(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Empty string when no draft content has been saved.
		return mPrefs.getString(SHARE_DOC_CONTENT,"");
	}

	/**
	 * 保存分享文档的url
	 * @param shareDocUrl
	 */
	public void saveShareDocUrl(String shareDocUrl){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(SHARE_DOC_URL, shareDocUrl);
		prefEditor.commit();
	}

	public String getshareDocUrl(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Empty string when no URL has been saved.
		return mPrefs.getString(SHARE_DOC_URL,"");
	}

	public boolean weiboHaveToShare(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// The three share flags, for weibo, tencent and renren, each default to false and are
		// stored under separate keys.
		return mPrefs.getBoolean(WEIBO_HAVE_TO_SHARE, false);
	}

	public void setWeiboHaveToShare( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( WEIBO_HAVE_TO_SHARE, has );
		prefEditor.commit();
	}

	public boolean tencentHaveToShare(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getBoolean(TENCENT_HAVE_TO_SHARE, false);
	}

	public void setTencentHaveToShare( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( TENCENT_HAVE_TO_SHARE, has );
		prefEditor.commit();
	}

	public boolean renrenHaveToShare(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getBoolean(RENREN_HAVE_TO_SHARED, false);
	}
	
	public void setRenrenHaveToShare( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( RENREN_HAVE_TO_SHARED, has );
		prefEditor.commit();
	}

	/**
	 * 保存最近打开的第三方站点
	 */
	public void saveLastOpenPlatform ( int platform ) {
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt( LAST_OPEN_PLATFORM, platform );
		prefEditor.commit();
	}
	
	public int getLastOpenPlatform(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Returns -1 when no platform has been recorded, which sets it apart from any saved
		// non-negative code.
		return mPrefs.getInt( LAST_OPEN_PLATFORM, -1 );
	}
	
	/**
	 * 获取第三方站点捆绑信息是否点击过
	 */
	public boolean hasClickedPackages(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// False until setHasClickedPackages(true) is committed.
		return mPrefs.getBoolean( HAS_CLICKED_PACKAGE, false );
	}
	
	/**
	 * 记录第三方站点捆绑信息是否点击过
	 */	
	public void setHasClickedPackages( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( HAS_CLICKED_PACKAGE, has );
		prefEditor.commit();
	}
	
	/**
	 * 获取新版本显示策略记录
	 */
	public long getLastSevenDaysCheck() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}

		// A stored long time; 0 means no check has been recorded yet.
		return mPrefs.getLong(CHECK_HAS_NEW_SEVEN_DAYS, 0);
	}

	
	public void setLastSevenDaysCheck(long time) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}

		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the caller's time; no interval logic is applied here.
		prefEditor.putLong(CHECK_HAS_NEW_SEVEN_DAYS, time);

		prefEditor.commit();
	}

	public long getLastTwoDaysCheck() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}

		// Returns 0 until setLastTwoDaysCheck has stored a time.
		return mPrefs.getLong(CHECK_HAS_CHECKED_PISITION_INVITE, 0);
	}

	
	public void setLastTwoDaysCheck(long time) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}

		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putLong(CHECK_HAS_CHECKED_PISITION_INVITE, time);

		prefEditor.commit();
	}
	

	
	/**
	 * 保存未读的评论和私信
	 */	
	public void saveMessageIsNotRead( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the count as given, with no increment or range check.
		prefEditor.putInt( MESSAGE_ISNOT_READ, shu );
		prefEditor.commit();
	}
	public int getMessageIsNotRead(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Returns 0 when no count has been saved.
		return mPrefs.getInt(MESSAGE_ISNOT_READ, 0);
	}
	
	/**
	 * 保存当前点击的type
	 */	
	public void saveEidForType( int eid ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt( EID_FOR_TYPE, eid );
		prefEditor.commit();
	}
	public int getEidForType(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Returns 0 when nothing has been saved.
		return mPrefs.getInt(EID_FOR_TYPE, 0);
	}
	
	/**
	 * 保存加上关注后的最大fId
	 */	
	public void saveLastMaxFId( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt( MESSAGE_ISHasAttention, shu );
		prefEditor.commit();
	}
	public int getLastMaxFId(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Defaults to -1 rather than 0, so a value never saved can be told apart from a saved 0.
		return mPrefs.getInt(MESSAGE_ISHasAttention, -1);
	}
	
	/**
	 * 评论是否七天内有新评论
	 */	
	public void saveIsHasMessage( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt( MESSAGE_ISHAVE, shu );
		prefEditor.commit();
	}
	public int getIsHaveMessage(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Returns 0 when nothing has been saved.
		return mPrefs.getInt(MESSAGE_ISHAVE, 0);
	}
	
	/**
	 * 七天内订阅信是否有新进来
	 */	
	public void saveIsHasFeed( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt( MESSAGE_ISFEEDHAVE, shu );
		prefEditor.commit();
	}
	public int getIsHaveFeed(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Returns 0 when nothing has been saved.
		return mPrefs.getInt(MESSAGE_ISFEEDHAVE, 0);
	}
	
	/**
	 * 订阅消息是否点中
	 */	
	public boolean careerIsChecked(){		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Each notification switch has its own literal key and default. With nothing stored,
		// "career" reads true, while "school", "companynew", "jobstrategy", "atteninfo",
		// "pushFirst" and "private" read false.
		return mPrefs.getBoolean( "career", true );
	}
	
	public void setcareerIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "career", has );
		prefEditor.commit();
	}	
	
	
	
	
	
	
	public boolean schoolIsChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Unlike most switches here, "school" defaults to false.
		return mPrefs.getBoolean( "school", false );
	}
	public void setschoolIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "school", has );
		prefEditor.commit();
	}	
	
	public boolean posionIsChecked(){		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// The key is the literal "posion"; the setter below must use the same spelling.
		return mPrefs.getBoolean( "posion", true );
	}
	
	public void setposionIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "posion", has );
		prefEditor.commit();
	}
	
	public void setMsgChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Writes the "msg" key that msgChecked reads, which defaults to true.
		prefEditor.putBoolean( "msg", has );
		prefEditor.commit();
	}
	
	public boolean discussIsChecked(){		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Written by setdiscussIsChecked; reads true when unset.
		return mPrefs.getBoolean( "discuss", true );
	}
	
	public boolean sysInfoIsChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Reads true when unset; setSysInfoChecked writes it.
		return mPrefs.getBoolean( "sysinfo", true );
	}
	
	public void setSysInfoChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "sysinfo", has );
		prefEditor.commit();
	}
	
	public boolean faceOfferChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Reads true when unset; setFaceOfferChecked writes it.
		return mPrefs.getBoolean( "faceoffer", true );
	}
	
	public void setFaceOfferChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "faceoffer", has );
		prefEditor.commit();
	}
	
	public boolean companyNewIsChecked(){		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// This class only reads "companynew"; with nothing stored it returns false.
		return mPrefs.getBoolean( "companynew", false );
	}
	
	public boolean jobStrategyChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Only read in this class; returns false when unset.
		return mPrefs.getBoolean( "jobstrategy", false );
	}
	
	public boolean msgChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		return mPrefs.getBoolean( "msg", true );
	}
	
	public boolean newPositionChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Only read in this class; returns true when unset.
		return mPrefs.getBoolean( "newposition", true );
	}
	
	public boolean attenInfoChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Only read in this class; returns false when unset.
		return mPrefs.getBoolean( "atteninfo", false );
	}
	
	public void setdiscussIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "discuss", has );
		prefEditor.commit();
	}
	
	public boolean nightTipChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Reads true when unset; setNightTipIsChecked writes it.
		return mPrefs.getBoolean( "nighttips", true );
	}
	
	public void setNightTipIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "nighttips", has );
		prefEditor.commit();
	}
	
	public boolean newsTipChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Reads true when unset; setNewsTipIsChecked writes it.
		return mPrefs.getBoolean( "newstips", true );
	}
	
	public void setNewsTipIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "newstips", has );
		prefEditor.commit();
	}
	
	public boolean isFristEnterToPush(){		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Defaults to false, unlike the first-entry flags above, which default to true.
		return mPrefs.getBoolean( "pushFirst", false );
	}
	
	public void setisFristEnterToPush( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "pushFirst", has );
		prefEditor.commit();
	}
	
	public boolean privateIsChecked(){
		
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Reads false when unset; setPrivateIsChecked writes it.
		return mPrefs.getBoolean( "private", false );
	}
	
	public void setPrivateIsChecked( boolean has ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean( "private", has );
		prefEditor.commit();
	}
	
	/**
	 * 保存邀请职位未读
	 */	
	public void savePositionUnRead( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the count as given; getPositionUnRead returns 0 when it is unset.
		prefEditor.putInt( INVITE_POSITION_UNREAD, shu );
		prefEditor.commit();
	}
	public int getPositionUnRead(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		return mPrefs.getInt(INVITE_POSITION_UNREAD, 0);
	}
	
	/**
	 * 保存项目机会未读
	 */	
	public void saveProjectUnRead( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the count as given; getProjectUnRead returns 0 when it is unset.
		prefEditor.putInt( INVITE_PROJECT_UNREAD, shu );
		prefEditor.commit();
	}
	public int getProjectUnRead(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		return mPrefs.getInt(INVITE_PROJECT_UNREAD, 0);
	}
	
	/**
	 * 保存用户邀约未读
	 */	
	public void saveTalkUnRead( int shu ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Stores the count as given; getTalkUnRead returns 0 when it is unset.
		prefEditor.putInt( INVITE_TALK_UNREAD, shu );
		prefEditor.commit();
	}
	public int getTalkUnRead(){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		return mPrefs.getInt(INVITE_TALK_UNREAD, 0);
	}
	
	/**
	 * 保存该条点击是否读过
	 */	
	public void saveApplyIsRead( String id ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Builds one key per item, so id "88" becomes "applyback_88" with the value 1. Each new id
		// adds a key to the main file, and only cleanPrefs removes them.
		prefEditor.putInt( "applyback_"+id, 1 );
		prefEditor.commit();
	}
	public int getApplyIsRead( String id ){
		if( mPrefs == null ){
			mPrefs = mContext.getSharedPreferences( PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE );
		}
		// Returns 1 for an id marked read and -1 otherwise; no method here writes any other value.
		// A null id becomes "applyback_null" through string concatenation.
		return mPrefs.getInt( "applyback_"+id, -1 );
	}

	/**
	 * 保存上次登录用户的名字
	 */
	public void saveLastAccount( String account ) {
		// Uses the last-use file, so the account survives cleanPrefs on the main file.
		if (mPrefLastUse == null) {
			mPrefLastUse = mContext.getSharedPreferences(PREFERENCE_LAST_USE,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefLastUse.edit();
		prefEditor.putString(LAST_USER_ACCOUNT, account);
		prefEditor.commit();
	}

	/**
	 * 获取上次登录的用户名字
	 */
	public String getLastAccount() {
		if (mPrefLastUse == null) {
			mPrefLastUse = mContext.getSharedPreferences(PREFERENCE_LAST_USE,
					Activity.MODE_PRIVATE);
		}
		// Empty string when no account has been remembered.
		return mPrefLastUse.getString(LAST_USER_ACCOUNT, "");
	}

	/**
	 * 清空上次登录的用户信息
	 */
	public void cleanLastAccountPrefs() {
		if (mPrefLastUse == null) {
			mPrefLastUse = mContext.getSharedPreferences(PREFERENCE_LAST_USE,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefLastUse.edit();
		// Clears the whole last-use file, which this class uses only for LAST_USER_ACCOUNT; the
		// main file is untouched.
		prefEditor.clear();
		prefEditor.commit();
	}


	//记录通讯录上传时间
	public void setLastContactsDate(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Takes the current time as milliseconds since the epoch from a default Calendar instead
		// of a value passed in by the caller.
		Calendar calendar = Calendar.getInstance();
		long date = calendar.getTimeInMillis();
		// Uses one chained Editor; commit still writes before the method returns.
		mPrefs.edit().putLong(CONTACTS_KEY, date).commit();
	}

	//获取通讯录上传时间
	public long getLastContactsDate(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// 0 means no upload time has been recorded.
		long lastContactsDate = mPrefs.getLong(CONTACTS_KEY, 0);
		return lastContactsDate;
	}

	/*
	 * 是否是第一次进入我的界面
	 */
	public boolean isFirstIntoMe(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Reads true until saveFirstIntoMe(false) is committed.
		return 	mPrefs.getBoolean(FIRST_INTO_ME_PAGE, true);
		
	}
	
	public void saveFirstIntoMe(boolean isFirst){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Unlike the other first-entry setters, this one takes a value, so the flag can be set
		// back to true.
		prefEditor.putBoolean(FIRST_INTO_ME_PAGE, isFirst);
		prefEditor.commit();
	}

	/**
	 * 保存搭讪页面每个分组的缓存Cache json字符串
	 *
	 * @param tabTypeCode
	 * @param members
	 */
	public void saveDashanCache(int tabTypeCode, ArrayList<AccostMembersResponseBean.Member> members) {
		// The whole body sits inside a catch of any Exception, so a Gson failure only prints a
		// stack trace and leaves the earlier cache as it was.
		try {
			if (mPrefs == null) {
				mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			// A null or empty list writes nothing, so the previous cache for that tab stays;
			// clearDashanCache is the way to remove it.
			if (members != null && members.size() > 0) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass carries the full generic list type to Gson, so
				// each element is written with the fields of Member.
				String gsonString = gson.toJson(members,
						new TypeToken<ArrayList<AccostMembersResponseBean.Member>>() {
						}.getType());
				if (gsonString != null && !"".equals(gsonString)) {
					// Key example: with prefix "dashan_cache_2.1", tab 3 and uid "42", this
					// becomes "dashan_cache_2.1_3_42". Each tab and each user gets a separate
					// entry.
					prefEditor.putString(DASHAN_CACHE + "_" + tabTypeCode + "_" + CytavoApp.getUid(), gsonString);
					prefEditor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取搭讪页面每个分组的缓存Cache 列表
	 *
	 * @param tabTypeCode
	 * @return ArrayList<AccostMembersResponseBean.Member> members
	 */
	public ArrayList<AccostMembersResponseBean.Member> getDashanCache(int tabTypeCode) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}

		// Starts with an empty list and returns it unchanged when the key is missing or parsing
		// fails, so in those cases the caller gets a non-null list.
		ArrayList<AccostMembersResponseBean.Member> members = new ArrayList<AccostMembersResponseBean.Member>();
		//create gson instance
		try {
			// The key must be built exactly as in saveDashanCache; any difference in the parts or
			// their order means nothing is found.
			String gsonString = mPrefs.getString(DASHAN_CACHE + "_" + tabTypeCode + "_" + CytavoApp.getUid(), "");
			if (gsonString != null && !"".equals(gsonString)) {
				Gson gson = new Gson();
				//typetoken must be ArrayList<AccostMembersResponseBean.Member>
				members = gson.fromJson(gsonString, new TypeToken<ArrayList<AccostMembersResponseBean.Member>>() {
				}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return members;
	}


	/**
	 * 清空搭讪页面每个分组的缓存Cache 列表
	 *
	 * @param tabTypeCode
	 */
	public void clearDashanCache(int tabTypeCode) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Removes only the current user's entry for this tab; other tabs and other users' entries
		// remain.
		prefEditor.remove(DASHAN_CACHE + "_" + tabTypeCode + "_" + CytavoApp.getUid());
		prefEditor.commit();
	}



	/**
	 * 保存全部页面的缓存Cache json字符串
	 *
	 * @param jobs
	 */
	public void saveChanceCache(ArrayList<GoudaJobResponseBean> jobs) {
		// Same save pattern as saveDashanCache: a null or empty list writes nothing, and any
		// exception is printed and swallowed.
		try {
			if (mPrefs == null) {
				mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			if (jobs != null && jobs.size() > 0) {
				Gson gson = new Gson();
				String gsonString = gson.toJson(jobs,
						new TypeToken<ArrayList<GoudaJobResponseBean>>() {
						}.getType());
				if (gsonString != null && !"".equals(gsonString)) {
					// One entry per user under CHANCE_CACHE_POSITION plus the uid, with no tab
					// code, so each save replaces the whole stored list.
					prefEditor.putString(CHANCE_CACHE_POSITION + "_" + CytavoApp.getUid(), gsonString);
					prefEditor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取全部页面的缓存Cache 列表
	 *
	 * @return ArrayList<GoudaJobResponseBean> jobs
	 */
	public ArrayList<GoudaJobResponseBean> getChanceCache() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}

		// An empty list is returned if nothing is cached or the JSON cannot be parsed.
		ArrayList<GoudaJobResponseBean> jobs = new ArrayList<GoudaJobResponseBean>();
		//create gson instance
		try {
			// The key must match saveChanceCache exactly: the version-suffixed prefix, "_", then
			// the uid.
			String gsonString = mPrefs.getString(CHANCE_CACHE_POSITION + "_" + CytavoApp.getUid(), "");
			if (gsonString != null && !"".equals(gsonString)) {
				Gson gson = new Gson();
				//typetoken must be ArrayList<GoudaJobResponseBean>
				jobs = gson.fromJson(gsonString, new TypeToken<ArrayList<GoudaJobResponseBean>>() {
				}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return jobs;
	}


	/**
	 * 清空全部页面的缓存Cache 列表
	 */
	public void clearChanceCache() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Removes only the current user's entry.
		prefEditor.remove(CHANCE_CACHE_POSITION + "_" + CytavoApp.getUid());
		prefEditor.commit();
	}


	/**
	 * 保存校招页面的缓存Cache json字符串
	 *
	 * @param jobs
	 */
	public void saveChanceXiaozhaoCache(List<SearchPro2Bean> jobs) {
		try {
			if (mPrefs == null) {
				mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			// A null or empty list leaves the stored校招 cache as it was.
			if (jobs != null && jobs.size() > 0) {
				Gson gson = new Gson();
				String gsonString = gson.toJson(jobs,
						new TypeToken<List<SearchPro2Bean>>() {
						}.getType());
				if (gsonString != null && !"".equals(gsonString)) {
					// Keyed by CHANCE_CACHE_XIAOZHAO plus the uid, separate from the full-time
					// position cache.
					prefEditor.putString(CHANCE_CACHE_XIAOZHAO + "_" + CytavoApp.getUid(), gsonString);
					prefEditor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取校招页面的缓存Cache 列表
	 *
	 * @return List<SearchPro2Bean> jobs
	 */
	public List<SearchPro2Bean> getChanceXiaozhaoCache() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}

		// Falls back to an empty ArrayList when nothing is cached or parsing throws
		// JsonSyntaxException.
		List<SearchPro2Bean> jobs = new ArrayList<SearchPro2Bean>();
		//create gson instance
		try {
			String gsonString = mPrefs.getString(CHANCE_CACHE_XIAOZHAO + "_" + CytavoApp.getUid(), "");
			if (gsonString != null && !"".equals(gsonString)) {
				Gson gson = new Gson();
				//typetoken must be List<SearchPro2Bean>
				jobs = gson.fromJson(gsonString, new TypeToken<List<SearchPro2Bean>>() {
				}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return jobs;
	}


	/**
	 * 清空校招页面的缓存Cache 列表
	 */
	public void clearChanceXiaozhaoCache() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Removes only the current user's entry.
		prefEditor.remove(CHANCE_CACHE_XIAOZHAO + "_" + CytavoApp.getUid());
		prefEditor.commit();
	}


	/**
	 * 保存cache json字符串
	 *
	 * @param list
	 */
	public void saveChanceCompanyCache(ArrayList<CorpDynamicListResponseBean> list) {
		try {
			if (mPrefs == null) {
				mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			// A null or empty list writes nothing; the earlier company cache stays.
			if (list != null && list.size() > 0) {
				Gson gson = new Gson();
				String gsonString = gson.toJson(list,
						new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {
						}.getType());
				if (gsonString != null && !"".equals(gsonString)) {
					// Keyed by CHANCE_CACHE_COMPANY plus the uid.
					prefEditor.putString(CHANCE_CACHE_COMPANY + "_" + CytavoApp.getUid(), gsonString);
					prefEditor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取页面的缓存Cache 列表
	 *
	 * @return ArrayList<CorpDynamicListResponseBean> list
	 */
	public ArrayList<CorpDynamicListResponseBean> getChanceCompanyCache() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}

		// Empty list when nothing is cached or the stored JSON is malformed.
		ArrayList<CorpDynamicListResponseBean> list = new ArrayList<CorpDynamicListResponseBean>();
		//create gson instance
		try {
			String gsonString = mPrefs.getString(CHANCE_CACHE_COMPANY + "_" + CytavoApp.getUid(), "");
			if (gsonString != null && !"".equals(gsonString)) {
				Gson gson = new Gson();
				//typetoken must be ArrayList<CorpDynamicListResponseBean>
				list = gson.fromJson(gsonString, new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {
				}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return list;
	}


	/**
	 * 清空页面的缓存Cache 列表
	 */
	public void clearChanceCompanyCache() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Removes only the current user's company cache entry.
		prefEditor.remove(CHANCE_CACHE_COMPANY + "_" + CytavoApp.getUid());
		prefEditor.commit();
	}




	/**
	 * 保存搭讪页面tab的缓存Cache json字符串
	 *
	 * @param list
	 */
	public void saveDashanCacheTabs(List<AccostLabsResponseBean.AccostLabsItem> list) {
		try {
			if (mPrefs == null) {
				mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
			}
			SharedPreferences.Editor prefEditor = mPrefs.edit();
			// A null or empty list writes nothing, so the tab list from the last successful save
			// stays.
			if (list != null && list.size() > 0) {
				Gson gson = new Gson();
				String gsonString = gson.toJson(list,
						new TypeToken<List<AccostLabsResponseBean.AccostLabsItem>>() {
						}.getType());
				if (gsonString != null && !"".equals(gsonString)) {
					// A fixed key with no uid or version part, so one tab list is shared by all
					// users and app versions, unlike the per-tab member caches.
					prefEditor.putString(DASHAN_CACHE_TABS, gsonString);
					prefEditor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取搭讪页面tab的缓存Cache 列表
	 *
	 * @return List<AccostLabsResponseBean.AccostLabsItem> list
	 */
	public List<AccostLabsResponseBean.AccostLabsItem> getDashanCacheTabs() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}

		List<AccostLabsResponseBean.AccostLabsItem> list = new ArrayList<AccostLabsResponseBean.AccostLabsItem>();
		//create gson instance
		String gsonString = mPrefs.getString(DASHAN_CACHE_TABS, "");
		// The read runs outside the try block; only the JSON parse inside it is guarded against
		// JsonSyntaxException.
		if (gsonString != null) {
			try {
				if (!"".equals(gsonString)) {
					Gson gson = new Gson();
					list = gson.fromJson(gsonString, new TypeToken<List<AccostLabsResponseBean.AccostLabsItem>>() {
					}.getType());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		return list;
	}




	/**
	 * 校招旺季
	 *
	 * @param isHotSeason
	 */
	public void setChanceXiaozhaoHotSeason(int isHotSeason) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The value is stored as given; getChanceXiaozhaoHotSeason returns -1 until it has been
		// set.
		prefEditor.putInt(CHANCE_CACHE_XIAOZHAO_HOT_SEASON, isHotSeason);
		prefEditor.commit();
	}

	/**
	 * 校招旺季
	 */
	public int getChanceXiaozhaoHotSeason() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS, Activity.MODE_PRIVATE);
		}
		// -1 marks a value never saved, apart from any value a caller has stored.
		return mPrefs.getInt(CHANCE_CACHE_XIAOZHAO_HOT_SEASON, -1);
	}



	/**
	 *	登录失败次数
	 *
	 */
	public void setLoginFailTimes () {
		// Increments the stored count by reading it back first: a stored 2 becomes 3, and the
		// first failure turns the default 0 into 1.
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The count comes from the committed file, not from the editor opened just above, so it
		// reflects the last commit.
		int failTimes = getLoginFailTimes() ;
		failTimes++ ;
		prefEditor.putInt(LOGIN_FAIL_TIMES, failTimes);
		prefEditor.commit();
	}
	
	/**
	 * Overwrites the count with the caller's value; passing 0 has the same effect as
	 * clearLoginFailTimes.
	 */
	public void setLoginFailTimes(int times){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();		
		prefEditor.putInt(LOGIN_FAIL_TIMES, times);
		prefEditor.commit();
	}

	public int getLoginFailTimes() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		return mPrefs.getInt(LOGIN_FAIL_TIMES, 0);
	}
	
	public void clearLoginFailTimes(){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Writes 0 explicitly rather than removing the key; getLoginFailTimes reads 0 either way.
		prefEditor.putInt(LOGIN_FAIL_TIMES, 0);
		prefEditor.commit();
	}
	
	public void setLastLoginDate(String timeMills){
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// The millisecond time is kept as the caller's string, so any parsing back into a number
		// happens in the caller.
		prefEditor.putString(LAST_LOGIN_MILLS, timeMills);
		prefEditor.commit();
	}
	
	public String getLastLoginDate() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CAMPUS,
					Activity.MODE_PRIVATE);
		}
		// Returns an empty string when no time has been saved, which a numeric parse would reject.
		return mPrefs.getString(LAST_LOGIN_MILLS,"");
	}
	
 
}
