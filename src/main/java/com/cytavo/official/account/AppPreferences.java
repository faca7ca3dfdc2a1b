/*
 * Keeps the app's small persistent settings, once-only guide flags and JSON list caches in three
 * private SharedPreferences files behind one lazily created instance. getInstance must run first;
 * it opens all three files, and every other method then reads or writes one key through them. Most
 * entries live in the main file. Per-user entries append "_" plus CytavoApp.getUid() to a base
 * key, so each account gets its own value on a shared device. Lists and beans are turned into Gson
 * JSON strings on save and parsed back on load. Parse or write failures are logged and then read
 * as an empty cache.
 */
package com.cytavo.official.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.HotXiaozhaoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SuggestCorpsResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.DialogManager;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppPreferences {

    /**
     * File names handed to getSharedPreferences: campusPrefsName holds almost everything,
     * firstUsePrefsName holds the once-only flags, and lastUsePrefsName is the file wiped by
     * clearLastUse. privateMessageSenderUidPrefsName is opened only by the private-message uid
     * methods, and only when campusPrefs is null.
     */
    public static final String campusPrefsName = "AndroidCampusPrefs";
    public static final String firstUsePrefsName = "AndroidCytavoFirstUse";
    public static final String lastUsePrefsName = "AndroidCytavoLastUse";
    public static final String privateMessageSenderUidPrefsName = "privatemessage_sender_uid";

    /**
     * Public key names that outside code can reuse. uidKey holds the same text as the literal used
     * by setUid and getUid, so both name the same entry in the main file.
     */
    public static final String appIsRunningKey = "app_is_running";
    public static final String lastTimeNotRunningKey = "last_time_not_running";
    public static final String relativeAppNameKey = "relative_app_name";
    public static final String relativeAppLogoKey = "relative_app_logo";
    public static final String requestRelativeAppResultKey = "request_relative_app_result";
    public static final String uidKey = "uid";
    public static final String tabhostIndexKey = "tabhost_index";

    public static final String userGuideVersionKey = "user_guide_version";
    
    public static final String notificationServerTimestampKey = "notification_server_timestamp";
    
    public static final String shareDocContentKey = "share_doc_content";
    public static final String shareDocUrlKey = "share_doc_url";
    
    /**
     * These keys are stored without a user suffix, so every account on the device shares one
     * value.
     */
    private static final String sevenDaysHasNewVersionKey = "seven_days_has_new_version";
    
    private static final String twoDaysHasNewPositionKey = "2_days_has_new_pisition";
    
    private static final String lastContactsDateKey = "lastContactsDate";

    /**
     * Each cache prefix is built once, when the class loads, from CytavoApp.deviceName. The cache
     * methods then add "_" and the uid, and for accost members also the type. For example, the
     * position cache key is "chance_cache_position_" + deviceName + "_" + uid, so cached data is
     * scoped to both device name and user.
     */
    private static final String dashanCacheKeyPrefix = "dashan_cache_"
            + CytavoApp.deviceName;

    private static final String xiaozhaoCacheKeyPrefix = "chance_cache_xiaozhao_"
            + CytavoApp.deviceName;

    private static final String positionCacheKeyPrefix = "chance_cache_position_"
            + CytavoApp.deviceName;

    private static final String companyCacheKeyPrefix = "chance_cache_company_"
            + CytavoApp.deviceName;

    private static final String companyTuijianCacheKeyPrefix = "chance_cache_company_tuijian_"
            + CytavoApp.deviceName;

    private static final String xiaozhaoSubscribedCacheKeyPrefix = "chance_cache_xiaozhao_subscribed_"
            + CytavoApp.deviceName;

    private static final String xiaozhaoHotCacheKeyPrefix = "chance_cache_xiaozhao_hot_"
            + CytavoApp.deviceName;
    
    /**
     * Unlike the cache prefixes, the season key has neither device name nor uid in it.
     */
    private static final String chanceCacheXiaozhaoHotSeasonKey = "chance_cache_xiaozhao_hot_season";

    /**
     * This prefix has no underscore between the text and the device name, so the stored key reads
     * "dashan_cache_tabs" + deviceName + "_" + uid.
     */
    private static final String dashanTabsCacheKeyPrefix = "dashan_cache_tabs"
            + CytavoApp.deviceName;

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static AppPreferences instance;

    /**
     * Always the application context, because getInstance passes getApplicationContext(). Holding
     * it in the static instance therefore does not keep any Activity alive.
     */
    private Context context;

    private SharedPreferences campusPrefs;// 存储大部分数据的prefs
    /**
     * firstUsePrefs is a separate file, so clearAll, which empties only campusPrefs, leaves the
     * once-only guide flags further down intact.
     */
    private SharedPreferences firstUsePrefs;// 存储是否第一次启动的prefs
    private SharedPreferences lastUsePrefs;// 存储上一次登陆用户信息的prefs

    private AppPreferences(Context context) {
        this.context = context;
        initPreferences();
    }

    /**
     * Only the first call's context is used to build the instance; the argument of every later
     * call is ignored apart from being dereferenced.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * All three files are opened here, so the null checks in later methods only matter if a field
     * has been left null.
     */
    private void initPreferences() {
        campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
        firstUsePrefs = context.getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
        lastUsePrefs = context.getSharedPreferences(lastUsePrefsName, Context.MODE_PRIVATE);
    }

    /**
     * The first-run flag starts out true and becomes false when disableFirstRun writes it. No
     * method here sets it back to true, except that clearAll removes it so the default returns.
     */
    private final String firstRunKey = "first_run";

    public void disableFirstRun() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(firstRunKey, false);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after any setter in this class already sees the new value.
        editor.apply();
    }

    public boolean getFirstRun() {
        return campusPrefs.getBoolean(firstRunKey, true);
    }

    /**
     * 用户是否已登录
     */
    private final String loginStateKey = "login_state";

    public void setLoginState(boolean loginState) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(loginStateKey, loginState);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install, or campusPrefs after clearAll, reads as logged out.
     */
    public boolean getLoginState() {
        return campusPrefs.getBoolean(loginStateKey, false);
    }

    private final String pushFirst = "pushFirst";

    public void setPushFirst(boolean flag) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(pushFirst, flag);
        editor.apply();
    }

    /**
     * Reads false until setPushFirst(true) has been called.
     */
    public boolean getPushFirst() {
        return campusPrefs.getBoolean(pushFirst, false);
    }

    private final String firstLeftCommingKey = "first_left_comming";

    public void disableFirstLeftComming() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(firstLeftCommingKey, false);
        editor.apply();
    }

    /**
     * Reads true until disableFirstLeftComming writes false.
     */
    public boolean getFirstLeftComming() {
        return campusPrefs.getBoolean(firstLeftCommingKey, true);
    }

    private final String lastOpenNotifyTimeKey = "last_open_notify_time";

    public void setLastOpenNotifyTime(long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(lastOpenNotifyTimeKey, time);
        editor.apply();
    }

    /**
     * Returns the caller's stored time value, or 0 if none was ever written.
     */
    public long getLastOpenNotifyTime() {
        return campusPrefs.getLong(lastOpenNotifyTimeKey, 0);
    }

    /**
     * 是否有新通知
     */
    private final String hasNewNotifyKey = "has_new_notify";

    public void setHasNewNotify(boolean hasNew) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(hasNewNotifyKey, hasNew);
        editor.apply();
    }

    public boolean getHasNewNotify() {
        // Defaults to false, so no new-notification state is reported until setHasNewNotify(true)
        // runs.
        return campusPrefs.getBoolean(hasNewNotifyKey, false);
    }

    /**
     * 私信的发送者uid
     */
    private final String privateMessageUidKey = "privatemessageuid";

    public void setPrivateMessageUid(long uid) {
        // The uid goes to whichever file campusPrefs refers to. The constructor has already opened
        // the main file, so the fallback to the sender-uid file applies only when that field is
        // null.
        if (campusPrefs == null) {
            campusPrefs = context.getSharedPreferences(privateMessageSenderUidPrefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(privateMessageUidKey, uid);
        editor.apply();
    }

    public long getPrivateMessageUid() {
        if (campusPrefs == null) {
            campusPrefs = context.getSharedPreferences(privateMessageSenderUidPrefsName, Context.MODE_PRIVATE);
        }
        // Returns 0 when no sender uid has been stored.
        return campusPrefs.getLong(privateMessageUidKey, 0);
    }

    /**
     * 最新版本号
     */
    private final String currentVersionKey = "current_version";

    public void setCurrentVersion(String version) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(currentVersionKey, version);
        editor.apply();
    }

    public String getCurrentVersion() {
        // Defaults to an empty string when no version has been saved.
        return campusPrefs.getString(currentVersionKey, "");
    }

    /**
     * 头像存放路径
     */
    private final String avatarLocalPathKey = "avatar_local_path";

    public String getAvatarLocalPath() {
        return campusPrefs.getString(avatarLocalPathKey, "");
    }

    /**
     * Stores storageDir plus the last path segment of avatarUrl. For example, storageDir
     * "/data/avatars" with avatarUrl "img/u/7.png" gives "/data/avatars/7.png". If avatarUrl has
     * no slash, lastIndexOf returns -1, the substring starts at 0, and the whole URL becomes the
     * file name. A null URL returns early and keeps the previous path.
     */
    public void setAvatarLocalPath(String storageDir, String avatarUrl) {
        if (avatarUrl == null)
            return;
        String fileName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(avatarLocalPathKey, storageDir + "/" + fileName);
        editor.apply();
    }

    /**
     * 是否需要显示关注的引导界面
     */
    private final String showAttentionGuideKey = "show_attention_guide";

    private void setShowAttentionGuide(boolean show) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(showAttentionGuideKey, show);
        editor.apply();
    }

    /**
     * Private pair, so only code inside this class can change or read the attention-guide flag. It
     * defaults to true.
     */
    private boolean getShowAttentionGuide() {
        return campusPrefs.getBoolean(showAttentionGuideKey, true);
    }

    /**
     * 行业
     */
    private final String industryFirstKey = "industry_first";
    private final String industrySecondKey = "industry_second";

    /**
     * Both levels are written in one editor, so they are committed together and a reader never
     * sees one updated without the other.
     */
    public void setIndustry(int first, int second) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(industryFirstKey, first);
        editor.putInt(industrySecondKey, second);
        editor.apply();
    }

    /**
     * Builds a fresh two-element array on every call, as {first, second}. Each slot holds -1 when
     * unset, so a caller that finds -1 in slot 0 knows nothing was ever chosen.
     */
    public int[] getIndustry() {
        return new int[] {
                campusPrefs.getInt(industryFirstKey, -1),
                campusPrefs.getInt(industrySecondKey, -1)
        };
    }

    /**
     * 城市
     */
    private final String cityFirstKey = "city_first";
    private final String citySecondKey = "city_second";

    /**
     * Same pattern as setIndustry: both city levels go into one editor and are applied together.
     */
    public void setCity(int first, int second) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(cityFirstKey, first);
        editor.putInt(citySecondKey, second);
        editor.apply();
    }

    /**
     * Returns {first, second}, with -1 in each slot that was never set.
     */
    public int[] getCity() {
        return new int[] {
                campusPrefs.getInt(cityFirstKey, -1),
                campusPrefs.getInt(citySecondKey, -1)
        };
    }

    /**
     * 专业
     */
    private final String majorFirstKey = "major_first";
    private final String majorSecondKey = "major_second";

    /**
     * Writes both major levels in a single apply, like the industry and city setters.
     */
    public void setMajor(int first, int second) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(majorFirstKey, first);
        editor.putInt(majorSecondKey, second);
        editor.apply();
    }

    /**
     * Returns a new array {first, second}, with -1 where nothing was stored.
     */
    public int[] getMajor() {
        return new int[] {
                campusPrefs.getInt(majorFirstKey, -1),
                campusPrefs.getInt(majorSecondKey, -1)
        };
    }

    private final String feedbackKey = "feedback";

    public void setFeedback(String ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(feedbackKey, ids);
        editor.apply();
    }

    public String getFeedback() {
        // Defaults to null rather than an empty string, unlike most string getters here, so
        // callers must check for null.
        return campusPrefs.getString(feedbackKey, null);
    }

    /**
     * 选择的城市
     */
    private final String selectCityNameKey = "select_city_name";
    private final String selectCityIdKey = "select_city_id";

    /**
     * City name and city id are separate entries written by separate calls. Setting one does not
     * change the other.
     */
    public void setSelectCityName(String name) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(selectCityNameKey, name);
        editor.apply();
    }

    public String getSelectCityName() {
        return campusPrefs.getString(selectCityNameKey, "");
    }

    public void setSelectCityId(String id) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(selectCityIdKey, id);
        editor.apply();
    }

    public String getSelectCityId() {
        // Defaults to an empty string when no city id has been chosen.
        return campusPrefs.getString(selectCityIdKey, "");
    }

    /**
     * Uses the literal key "private". The flag defaults to false, unlike the notification toggles
     * below, which default to true.
     */
    public void setPrivate(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("private", ids);
        editor.apply();
    }

    public boolean getPrivate() {
        return campusPrefs.getBoolean("private", false);
    }

    /**
     * 系统通知
     */
    public void setSysinfo(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("sysinfo", ids);
        editor.apply();
    }

    /**
     * sysinfo, msg, posion, discuss and faceoffer all default to true, so each of these toggles
     * reads as on until a setter stores false.
     */
    public boolean getSysinfo() {
        return campusPrefs.getBoolean("sysinfo", true);
    }

    public void setMsg(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("msg", ids);
        editor.apply();
    }

    public boolean getMsg() {
        return campusPrefs.getBoolean("msg", true);
    }

    public void setPosion(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("posion", ids);
        editor.apply();
    }

    public boolean getPosion() {
        return campusPrefs.getBoolean("posion", true);
    }

    public void setDiscuss(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("discuss", ids);
        editor.apply();
    }

    public boolean getDiscuss() {
        return campusPrefs.getBoolean("discuss", true);
    }

    public void setFaceoffer(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("faceoffer", ids);
        editor.apply();
    }

    public boolean getFaceoffer() {
        return campusPrefs.getBoolean("faceoffer", true);
    }

    /**
     * 用户是否第一次使用APP
     */

    public void setFirstUse(boolean flag) {
        // The field is reopened only if it is null. isFirstUse reads the same "isFirstUse" key
        // from firstUsePrefs, so the value survives clearAll.
        if (firstUsePrefs == null) {
            firstUsePrefs = context.getSharedPreferences(
                    firstUsePrefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = firstUsePrefs.edit();
        editor.putBoolean("isFirstUse", flag);
        editor.apply();
    }

    public boolean isFirstUse() {
        if (firstUsePrefs == null) {
            firstUsePrefs = context.getSharedPreferences(
                    firstUsePrefsName, Context.MODE_PRIVATE);
        }
        // Defaults to true, so a user counts as first-time until setFirstUse(false) is stored.
        return firstUsePrefs.getBoolean("isFirstUse", true);
    }

    public boolean getNewPosition() {
        // Returns true whenever "newposition" has never been written.
        return campusPrefs.getBoolean("newposition", true);
    }

    /**
     * Both user-type values read -1 until a setter stores a value.
     */
    public void setUserTypeNew(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt("user_type_new", ids);
        editor.apply();
    }

    public int getUserTypeNew() {
        return campusPrefs.getInt("user_type_new", -1);
    }

    public void setUserTypeHrNew(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt("user_type_hr_new", ids);
        editor.apply();
    }

    public int getUserTypeHrNew() {
        return campusPrefs.getInt("user_type_hr_new", -1);
    }

    public void setNewsTips(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("newstips", ids);
        editor.apply();
    }

    public boolean getNewsTips() {
        // News and night tips both default to true.
        return campusPrefs.getBoolean("newstips", true);
    }

    public void setNightTips(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("nighttips", ids);
        editor.apply();
    }

    public boolean getNightTips() {
        return campusPrefs.getBoolean("nighttips", true);
    }

    public void setSchool(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("school", ids);
        editor.apply();
    }

    public boolean getSchool() {
        // "school" defaults to false while "career" defaults to true, so the two read differently
        // on a fresh install.
        return campusPrefs.getBoolean("school", false);
    }

    public void setCareer(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("career", ids);
        editor.apply();
    }

    public boolean getCareer() {
        return campusPrefs.getBoolean("career", true);
    }

    public void setFirstLeftSlideTips(boolean b) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("first_left_slide_tips", b);
        editor.apply();
    }

    public boolean getFirstLeftSlideTips() {
        // Defaults to true until setFirstLeftSlideTips stores false.
        return campusPrefs.getBoolean("first_left_slide_tips", true);
    }

    public boolean getCompanyNew() {
        // Reads "companynew" with a default of false.
        return campusPrefs.getBoolean("companynew", false);
    }

    /**
     * Each detail id has its own key, so marks never collide. For example, detailId "77" writes 1
     * under "applyback_77". getApplyback then returns 1 for that id and -1 for any id never
     * marked.
     */
    public void setApplyback(String detailId) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt("applyback_" + detailId, 1);
        editor.apply();
    }

    public int getApplyback(String detailId) {
        return campusPrefs.getInt("applyback_" + detailId, -1);
    }

    /**
     * 支付偏好
     */
    private final String lastPayWayKey = "last_pay_way";

    public void setLastPayWay(String lastPayWay) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(lastPayWayKey, lastPayWay);
        editor.apply();
    }

    public String getLastPayWay() {
        // Defaults to null, so callers must handle null when no payment method was ever stored.
        return campusPrefs.getString(lastPayWayKey, null);
    }

    private final String isShareKey = "isShare";

    public void setIsShare(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(isShareKey, ids);
        editor.apply();
    }

    public int getIsShare() {
        // Returns 0 when nothing has been stored.
        return campusPrefs.getInt(isShareKey, 0);
    }

    /**
     * 上次上线时间
     */
    public void setLastLoginMills(String ids) {
        // The login time is kept as a caller-supplied string, not a long. getLastLoginMills
        // returns an empty string when it is absent.
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString("last_login_mills", ids);
        editor.apply();
    }

    public String getLastLoginMills() {
        return campusPrefs.getString("last_login_mills", "");
    }

    /**
     * 首页
     */
    private final String homeKey = "home";

    /**
     * Writes false rather than removing the key, so getHome's default of true applies only until
     * the first clear, or again after clearAll.
     */
    public void clearHome() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(homeKey, false);
        editor.apply();
    }

    public boolean getHome() {
        return campusPrefs.getBoolean(homeKey, true);
    }

    private final String recrDetailKey = "recr_detail";

    /**
     * Same one-way pattern as clearHome: the flag stays false once cleared, until clearAll removes
     * it.
     */
    public void clearRecrDetail() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(recrDetailKey, false);
        editor.apply();
    }

    public boolean getRecrDetail() {
        return campusPrefs.getBoolean(recrDetailKey, true);
    }

    private final String squareCacheKey = "square_cache";

    /**
     * Stores the caller's string as is; no parsing or validation happens here.
     */
    public void setSquareCache(String cache) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(squareCacheKey, cache);
        editor.apply();
    }

    public String getSquareCache() {
        return campusPrefs.getString(squareCacheKey, "");
    }

    private final String messageNoreadKey = "message_noread";

    public void setMessageNoread(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(messageNoreadKey, ids);
        editor.apply();
    }

    public int getMessageNoread() {
        // The unread and flag counters in this group read 0 when unset; the attention value below
        // reads -1 instead.
        return campusPrefs.getInt(messageNoreadKey, 0);
    }

    private final String eieForTypeKey = "eie_forType";

    public void setEieForType(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(eieForTypeKey, ids);
        editor.apply();
    }

    public int getEieForType() {
        return campusPrefs.getInt(eieForTypeKey, 0);
    }

    private final String messageIshaveKey = "message_ishave";

    public void setMessageIshave(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(messageIshaveKey, ids);
        editor.apply();
    }

    public int getMessageIshave() {
        return campusPrefs.getInt(messageIshaveKey, 0);
    }

    private final String messageIsfeedhaveKey = "message_isfeedhave";

    public void setMessageIsfeedhave(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(messageIsfeedhaveKey, ids);
        editor.apply();
    }

    public int getMessageIsfeedhave() {
        return campusPrefs.getInt(messageIsfeedhaveKey, 0);
    }

    private final String messageIsHasAttentionKey = "message_isHasAttention";

    public void setMessageIsHasAttention(int isAttention) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(messageIsHasAttentionKey, isAttention);
        editor.apply();
    }

    public int getMessageIsHasAttention() {
        // Defaults to -1, so a caller can tell "never set" apart from a stored 0.
        return campusPrefs.getInt(messageIsHasAttentionKey, -1);
    }

    /**
     * 邀请职位未读消息
     */
    private final String invitePositionUnreadKey = "invite_position_unread";

    public void setInvitePositionUnread(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(invitePositionUnreadKey, ids);
        editor.apply();
    }

    public int getInvitePositionUnread() {
        // The three invite-unread counters are stored separately, and each defaults to 0.
        return campusPrefs.getInt(invitePositionUnreadKey, 0);
    }

    /**
     * 邀请项目未读消息
     */
    private final String inviteProjectUnreadKey = "invite_project_unread";

    public void setInviteProjectUnread(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(inviteProjectUnreadKey, ids);
        editor.apply();
    }

    public int getInviteProjectUnread() {
        return campusPrefs.getInt(inviteProjectUnreadKey, 0);
    }

    /**
     * 邀请参加宣讲未读消息
     */
    private final String inviteTalkUnreadKey = "invite_talk_unread";

    public void setInviteTalkUnread(int ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(inviteTalkUnreadKey, ids);
        editor.apply();
    }

    public int getInviteTalkUnread() {
        return campusPrefs.getInt(inviteTalkUnreadKey, 0);
    }

    private final String meKeyKey = "me_key";

    public void setMeKey(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(meKeyKey, ids);
        editor.apply();
    }

    public boolean getMeKey() {
        // Defaults to true until setMeKey(false) runs.
        return campusPrefs.getBoolean(meKeyKey, true);
    }

    /**
     * Writes false to the literal "firstToHr" key. getFirstToHr reads true before that.
     */
    public void disableFirstToHr() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("firstToHr", false);
        editor.apply();
    }

    public boolean getFirstToHr() {
        return campusPrefs.getBoolean("firstToHr", true);
    }

    private final String resumeOkKey = "resumeOk";

    public void setResumeOk(boolean ids) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(resumeOkKey, ids);
        editor.apply();
    }

    public boolean getResumeOk() {
        // Defaults to false until setResumeOk(true) is stored.
        return campusPrefs.getBoolean(resumeOkKey, false);
    }

    private final String lastOpenPlatformKey = "last_open_platform";

    public void setLastOpenPlatform(int platform) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(lastOpenPlatformKey, platform);
        editor.apply();
    }

    public int getLastOpenPlatform() {
        // Returns -1 when no platform has been recorded.
        return campusPrefs.getInt(lastOpenPlatformKey, -1);
    }

    private final String hasClickedPackageKey = "has_clicked_package";

    public void setHasClickedPackage(boolean hasClickedPackage) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(hasClickedPackageKey, hasClickedPackage);
        editor.apply();
    }

    public boolean getHasClickedPackage() {
        // Defaults to false.
        return campusPrefs.getBoolean(hasClickedPackageKey, false);
    }

    private final String lastUserAccountKey = "last_user_account";

    public void setLastUserAccount(String lastAccount) {
        if (lastUsePrefs == null) {
            lastUsePrefs = context.getSharedPreferences(
                    lastUsePrefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(lastUserAccountKey, lastAccount);
        editor.apply();
    }

    public String getLastUserAccount() {
        if (lastUsePrefs == null) {
            lastUsePrefs = context.getSharedPreferences(
                    lastUsePrefsName, Context.MODE_PRIVATE);
        }
        return campusPrefs.getString(lastUserAccountKey, "");
    }

    /**
     * Removes every key in the lastUsePrefs file at once; campusPrefs and firstUsePrefs are
     * untouched.
     */
    public void clearLastUse() {
        if (lastUsePrefs == null) {
            lastUsePrefs = context.getSharedPreferences(
                    lastUsePrefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = lastUsePrefs.edit();
        editor.clear();
        editor.apply();
    }

    public void setZhidaChecked(boolean checked) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("zhidaChecked", checked);
        editor.apply();
    }

    public boolean getZhidaChecked() {
        // Defaults to false.
        return campusPrefs.getBoolean("zhidaChecked", false);
    }

    /**
     * Stores a millisecond value under the fixed key twoDaysHasNewPositionKey.
     * get2DaysHasNewPisition returns 0L when it was never set.
     */
    public void set2DaysHasNewPisition(long milliseconds) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(twoDaysHasNewPositionKey, milliseconds);
        editor.apply();
    }

    public long get2DaysHasNewPisition() {
        return campusPrefs.getLong(twoDaysHasNewPositionKey, 0L);
    }

    public void setHasShownTwoDaysLater(boolean shown) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("has_shown_two_days_later", shown);
        editor.apply();
    }

    public boolean getHasShownTwoDaysLater() {
        // Defaults to false until setHasShownTwoDaysLater(true) is stored.
        return campusPrefs.getBoolean("has_shown_two_days_later", false);
    }

    public boolean getJobStrategy() {
        // Reads "jobstrategy" with a default of false.
        return campusPrefs.getBoolean("jobstrategy", false);
    }

    /**
     * The three per-platform share flags are independent keys, and each defaults to false.
     */
    public void setRenrenHaveToShare(boolean flag) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("renren_have_to_share", flag);
        editor.apply();
    }

    public boolean getRenrenHaveToShare() {
        return campusPrefs.getBoolean("renren_have_to_share", false);
    }

    public void setWeiboHaveToShare(boolean flag) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("weibo_have_to_share", flag);
        editor.apply();
    }

    public boolean getWeiboHaveToShare() {
        return campusPrefs.getBoolean("weibo_have_to_share", false);
    }

    public void setTencentHaveToShare(boolean flag) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean("tencent_have_to_share", flag);
        editor.apply();
    }

    public boolean getTencentHaveToShare() {
        return campusPrefs.getBoolean("tencent_have_to_share", false);
    }

    /**
     * Stores the date string exactly as the caller formats it. getChatDay returns an empty string
     * when it is absent.
     */
    public void setChatDay(String date) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString("chat_day", date);
        editor.apply();
    }

    public String getChatDay() {
        return campusPrefs.getString("chat_day", "");
    }

    public boolean getAtteninfo() {
        // Reads "atteninfo" with a default of false.
        return campusPrefs.getBoolean("atteninfo", false);
    }

    private static final String showOnlineKey = "show_online";

    public void setShowOnline(int status) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(showOnlineKey, status);
        editor.apply();
    }

    public int getShowOnline() {
        // Returns -1 when no status has been saved.
        return campusPrefs.getInt(showOnlineKey, -1);
    }

    /**
     * 第一次显示 技能标签 提示
     */
    private final static String firstSkillTagsTipsKey = "first_skill_tags_tips";

    public void setFirstSkillTagsTips(boolean flag) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(firstSkillTagsTipsKey, flag);
        editor.apply();
    }

    public boolean getFirstSkillTagsTips() {
        // Defaults to true, so the skill-tag tip counts as not yet shown.
        return campusPrefs.getBoolean(firstSkillTagsTipsKey, true);
    }

    /** 跳转业务app的次数和时间 */
    private final static String goToBusinessAppShowCountKey = "go_to_business_app_show_count";
    private final static String goToBusinessAppLastTimeKey = "go_to_business_app_last_time";

    /**
     * The count and the time are stored per uid. The count only ever rises to 3: at 2 a call
     * stores 3 plus the current time, and at 3 a call changes neither the count nor the time.
     */
    public void increaseGoToBusinessAppShowCount() {
        int count = campusPrefs.getInt(goToBusinessAppShowCountKey + "_" + CytavoApp.getUid(), 0);
        if (count < 3) {
            SharedPreferences.Editor editor = campusPrefs.edit();
            editor.putInt(goToBusinessAppShowCountKey + "_" + CytavoApp.getUid(), ++count);
            editor.putLong(goToBusinessAppLastTimeKey + "_" + CytavoApp.getUid(), System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * Shows only while fewer than 3 showings are recorded and more than 86,400,000 ms (24 hours)
     * have passed since the last one. For example, count 1 with the last show 25 hours ago gives
     * true, and count 1 with 3 hours gives false. With no record, the count is 0 and the time is
     * 0, so the elapsed time is huge and the result is true.
     */
    public boolean shouldShowGoToBusinessApp() {
        int count = campusPrefs.getInt(goToBusinessAppShowCountKey + "_" + CytavoApp.getUid(), 0);
        long lastShowTime = campusPrefs.getLong(goToBusinessAppLastTimeKey + "_" + CytavoApp.getUid(), 0);
        // 一天最多显示1次
        return count < 3 && (System.currentTimeMillis() - lastShowTime) > 24 * 60 * 60 * 1000;
    }

    // 切换card样式 shared preferences
    private final static String cardOrListKey = "card_or_list";

    /**
     * The layout choice is stored per uid and read back with a default of 0.
     */
    public void setCardOrList(int isCard) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(cardOrListKey + "_" + CytavoApp.getUid(), isCard);
        editor.apply();
    }

    public int getCardOrList() {
        return campusPrefs.getInt(cardOrListKey + "_" + CytavoApp.getUid(), 0);
    }

    /** card tip show num */
    private final static String cardTipShowNumKey = "card_tip_show_num";
    private final static String cardTipShowTimeKey = "card_tip_show_time";

    /**
     * Has no upper bound, unlike increaseGoToBusinessAppShowCount. Each call adds one and stamps
     * the current time; the limit of 3 is enforced only in shouldShowCardTip.
     */
    public void increaseCardTipShowNum() {
        int count = campusPrefs.getInt(cardTipShowNumKey + "_" + CytavoApp.getUid(), 0);
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(cardTipShowNumKey + "_" + CytavoApp.getUid(), ++count);
        editor.putLong(cardTipShowTimeKey + "_" + CytavoApp.getUid(), System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Uses calendar days through DateUtil.isSameDay, not a 24-hour window. For example, a tip
     * shown at 23:00 can show again at 01:00 the next day, provided fewer than 3 showings have
     * been recorded.
     */
    public boolean shouldShowCardTip() {
        int count = campusPrefs.getInt(cardTipShowNumKey + "_" + CytavoApp.getUid(), 0);
        long lastShowTime = campusPrefs.getLong(cardTipShowTimeKey + "_" + CytavoApp.getUid(), 0);
        return (count < 3 && !DateUtil.isSameDay(lastShowTime, System.currentTimeMillis()));
    }

    /** list tip show num */
    private final static String listTipShowNumKey = "list_tip_show_num";
    private final static String listTipShowTimeKey = "list_tip_show_time";

    /**
     * Works the same way as increaseCardTipShowNum, but for the list-tip keys: it increments with
     * no cap and records the time.
     */
    public void increaseListTipShowNum() {
        int count = campusPrefs.getInt(listTipShowNumKey + "_" + CytavoApp.getUid(), 0);
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(listTipShowNumKey + "_" + CytavoApp.getUid(), ++count);
        editor.putLong(listTipShowTimeKey + "_" + CytavoApp.getUid(), System.currentTimeMillis());
        editor.apply();
    }

    /**
     * True while the per-user list-tip count is under 3 and the last showing was not on today's
     * calendar day.
     */
    public boolean shouldShowListTip() {
        int count = campusPrefs.getInt(listTipShowNumKey + "_" + CytavoApp.getUid(), 0);
        long lastShowTime = campusPrefs.getLong(listTipShowTimeKey + "_" + CytavoApp.getUid(), 0);
        return (count < 3 && !DateUtil.isSameDay(lastShowTime, System.currentTimeMillis()));
    }

    // 首页广告，用户上一次点击时间，首页上次显示时间，首页显示次数
    private final static String homeAdLastClickKey = "home_ad_last_click";
    private final static String homeAdLastShowKey = "home_ad_last_show";
    private final static String homeAdShowTimesKey = "home_ad_show_times";

    /**
     * The last click time is kept per uid; getHomeAdLastClick returns 0 when none is stored.
     */
    public void setHomeAdLastClick(long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(homeAdLastClickKey + "_" + CytavoApp.getUid(), time);
        editor.apply();
    }

    /**
     * Keeps a per-user JSON DailyCount made of a date string and a count. If the stored date
     * equals today's DateUtil.getDate value, the count grows by one. Otherwise the date is
     * replaced and the count restarts at 1. For example, {date: yesterday, count: 4} becomes
     * {date: today, count: 1}. Any exception is printed and the editor is never applied, so the
     * stored value stays as it was.
     */
    public void recordHomeAdShow() {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            String value = campusPrefs.getString(homeAdShowTimesKey + "_" + CytavoApp.getUid(), "");
            String date = DateUtil.getDate(System.currentTimeMillis());
            DailyCount dc = JsonUtil.getGson().fromJson(value, DailyCount.class);
            if (dc != null) {
                // TextUtils.equals also treats two nulls as equal and returns false when only one
                // side is null.
                if (TextUtils.equals(dc.date, date)) {
                    dc.count++;
                } else {
                    dc.date = date;
                    dc.count = 1;
                }
            } else {
                dc = new DailyCount();
                dc.date = date;
                dc.count = 1;
            }
            editor.putString(homeAdShowTimesKey + "_" + CytavoApp.getUid(), JsonUtil.getGson().toJson(dc));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getHomeAdLastClick() {
        return campusPrefs.getLong(homeAdLastClickKey + "_" + CytavoApp.getUid(), 0);
    }

    /**
     * Show time and click time are separate per-user keys, so recording one does not change the
     * other.
     */
    public void setHomeAdLastShow(long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(homeAdLastShowKey + "_" + CytavoApp.getUid(), time);
        editor.apply();
    }

    public long getHomeAdLastShow() {
        return campusPrefs.getLong(homeAdLastShowKey + "_" + CytavoApp.getUid(), 0);
    }

    /**
     * Returns the stored count only when its date matches today, and otherwise 0, without
     * rewriting anything. For example, after three recordHomeAdShow calls today it returns 3; the
     * next day it returns 0 until the first new call resets the entry.
     */
    public int getHomeAdShowTimes() {
        String value = campusPrefs.getString(homeAdShowTimesKey + "_" + CytavoApp.getUid(), "");
        String date = DateUtil.getDate(System.currentTimeMillis());
        DailyCount dc = JsonUtil.getGson().fromJson(value, DailyCount.class);
        if (dc != null && TextUtils.equals(dc.date, date)) {
            return dc.count;
        }
        return 0;
    }

    /**
     * Plain holder that Gson serializes for the daily ad counter. date holds whatever string
     * DateUtil.getDate produced, and count is the number of showings on that date.
     */
    public static class DailyCount {
        public String date;
        public int count;
    }

    public void setRequestRelativeAppResult(boolean result) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(requestRelativeAppResultKey, result);
        editor.apply();
    }

    public boolean getRequestRelativeAppResult() {
        // Defaults to false when no request result has been stored.
        return campusPrefs.getBoolean(requestRelativeAppResultKey, false);
    }

    /** Notification相关 */
    // 服务器给的时间戳
    public void setNotificationServerTimestamp(long time) {
        // Stored once for the whole device, with no uid suffix; getNotificationServerTimestamp
        // returns 0 when it is unset.
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(notificationServerTimestampKey, time);
        editor.apply();
    }

    public long getNotificationServerTimestamp() {
        return campusPrefs.getLong(notificationServerTimestampKey, 0);
    }

    // 上次Notification的产生时间
    private final static String lastNotifyTimeKey = "last_notify_time";

    /**
     * Also device-wide; getLastNotifyTime returns 0 before the first write.
     */
    public void setLastNotifyTime(long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(lastNotifyTimeKey, time);
        editor.apply();
    }

    public long getLastNotifyTime() {
        return campusPrefs.getLong(lastNotifyTimeKey, 0);
    }

    // 是否稍后提醒
    private final static String notifyLaterKey = "notify_later";

    /**
     * Defaults to false when read back through getNotifyLater.
     */
    public void setNotifyLater(boolean notifyLater) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(notifyLaterKey, notifyLater);
        editor.apply();
    }

    public boolean getNotifyLater() {
        return campusPrefs.getBoolean(notifyLaterKey, false);
    }

    private final static String lastAdNotificationShowKey = "last_ad_notification_show";
    private final static String lastAdNotificationClickKey = "last_ad_notification_click";

    /**
     * The key combines base, uid and notice id. For example, uid 42 and notice "n1" give
     * "last_ad_notification_show_42_n1", so every notice is tracked separately for each user.
     * Missing entries read as 0.
     */
    public void setLastAdNotificationShow(String noticeId, long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(lastAdNotificationShowKey + "_" + CytavoApp.getUid() + "_" + noticeId, time);
        editor.apply();
    }

    public long getLastAdNotificationShow(String noticeId) {
        return campusPrefs.getLong(lastAdNotificationShowKey + "_" + CytavoApp.getUid() + "_" + noticeId, 0);
    }

    /**
     * Same layout as the show time, but under the click key, so show and click times for one
     * notice are independent.
     */
    public void setLastAdNotificationClick(String noticeId, long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(lastAdNotificationClickKey + "_" + CytavoApp.getUid() + "_" + noticeId, time);
        editor.apply();
    }

    public long getLastAdNotificationClick(String noticeId) {
        return campusPrefs.getLong(lastAdNotificationClickKey + "_" + CytavoApp.getUid() + "_" + noticeId, 0);
    }

    /** 隐私政策、权限说明弹窗是否显示过 */
    private final static String appPrivacyDialogShowKey = "app_privacy_dialog_show";
    private final static String appPermissionDialogShowKey = "app_permission_dialog_show";

    /**
     * Both dialog flags carry the uid suffix, so an account with a different uid reads false until
     * its own flag is set.
     */
    public void setAppPrivacyDialogShow(boolean show) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(appPrivacyDialogShowKey + "_" + CytavoApp.getUid(), show);
        editor.apply();
    }

    public boolean getAppPrivacyDialogShow() {
        return campusPrefs.getBoolean(appPrivacyDialogShowKey + "_" + CytavoApp.getUid(), false);
    }

    public void setAppPermissionDialogShow(boolean show) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putBoolean(appPermissionDialogShowKey + "_" + CytavoApp.getUid(), show);
        editor.apply();
    }

    public boolean getAppPermissionDialogShow() {
        return campusPrefs.getBoolean(appPermissionDialogShowKey + "_" + CytavoApp.getUid(), false);
    }

    /** 分享 */
    public void setShareDocUrl(String docUrl) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(shareDocUrlKey, docUrl);
        editor.apply();
    }

    public String getShareDocUrl() {
        // The share text and URL default to empty strings and are not per-user.
        return campusPrefs.getString(shareDocUrlKey, "");
    }

    public void setShareDocContent(String docContent) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(shareDocContentKey, docContent);
        editor.apply();
    }

    public String getShareDocContent() {
        return campusPrefs.getString(shareDocContentKey, "");
    }

    public void setTabhostIndex(int index) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(tabhostIndexKey, index);
        editor.apply();
    }

    public int getTabhostIndex() {
        // Defaults to 0 when no index has been saved.
        return campusPrefs.getInt(tabhostIndexKey, 0);
    }

    public void setUserGuideVersion(int version) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt(userGuideVersionKey, version);
        editor.apply();
    }

    public int getUserGuideVersion() {
        // Returns 0 before any guide version has been recorded.
        return campusPrefs.getInt(userGuideVersionKey, 0);
    }

    /** 版本是否七日有新 */
    public void setSevenDaysHasNewVersion(long version) {
        // Stores a long under a fixed key; getSevenDaysHasNewVersion returns 0 when it is absent.
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(sevenDaysHasNewVersionKey, version);
        editor.apply();
    }

    public long getSevenDaysHasNewVersion() {
        return campusPrefs.getLong(sevenDaysHasNewVersionKey, 0);
    }

    /**
     * Returns null both when no cache exists and when the stored text fails to parse. A parse
     * failure is also logged through CrashHandler.saveCrashLog. The TypeToken tells Gson the
     * element type, so the unchecked cast matches what saveAccostLabs wrote.
     */
    public List<AccostLabsResponseBean.AccostLabsItem> getAccostLabs() {
        try {
            String cacheJson = campusPrefs.getString(dashanTabsCacheKeyPrefix + "_" + CytavoApp.getUid(),
                    "");
            List<AccostLabsResponseBean.AccostLabsItem> cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = (List<AccostLabsResponseBean.AccostLabsItem>) JsonUtil.getGson().fromJson(cacheJson,
                        new TypeToken<List<AccostLabsResponseBean.AccostLabsItem>>() {
                        }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * A null or empty list returns without writing, so the previous cache stays in place;
     * clearDashanTabs is the way to drop it. Any exception during serialization is logged and
     * swallowed.
     */
    public void saveAccostLabs(List<AccostLabsResponseBean.AccostLabsItem> cacheList) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (cacheList != null && cacheList.size() > 0) {

                String json = null;
                json = JsonUtil.getGson().toJson(cacheList,
                        new TypeToken<List<AccostLabsResponseBean.AccostLabsItem>>() {
                        }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString(dashanTabsCacheKeyPrefix + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Removes only the current uid's tab cache; other users' entries stay.
     */
    public void clearDashanTabs() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.remove(dashanTabsCacheKeyPrefix + "_" + CytavoApp.getUid());
        editor.apply();
    }
    
    public long getLastContactsDate(){
    	// Returns 0 until updateLastContactsDate has run.
    	return campusPrefs.getLong(lastContactsDateKey, 0);
    }
    
    /**
     * 更新最近通讯录时间为当前时间
     */
    public void updateLastContactsDate(){
    	// Calendar.getInstance().getTimeInMillis() yields the current epoch milliseconds, the same
    	// value System.currentTimeMillis() would give.
    	long time = Calendar.getInstance().getTimeInMillis();
    	campusPrefs.edit().putLong(lastContactsDateKey, time).apply();
    }

    /**
     * type becomes part of the key, so each member list type is cached separately. For example,
     * type 2 reads dashanCacheKeyPrefix + "_2_" + uid. Returns null when that entry is missing or
     * fails to parse.
     */
    public ArrayList<AccostMembersResponseBean.Member> getAccostMembers(int type) {
        try {
            String cacheJson = campusPrefs.getString(
                    dashanCacheKeyPrefix + "_" + type + "_" + CytavoApp.getUid(), "");
            ArrayList<AccostMembersResponseBean.Member> cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = (ArrayList<AccostMembersResponseBean.Member>) JsonUtil.getGson().fromJson(cacheJson,
                        new TypeToken<ArrayList<AccostMembersResponseBean.Member>>() {
                        }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes only a non-empty list, under the same type-and-uid key that getAccostMembers reads.
     */
    public void saveAccostMembers(int type, ArrayList<AccostMembersResponseBean.Member> cacheList) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (cacheList != null && cacheList.size() > 0) {

                String json = null;
                json = JsonUtil.getGson().toJson(cacheList,
                        new TypeToken<ArrayList<AccostMembersResponseBean.Member>>() {
                        }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString(dashanCacheKeyPrefix + "_" + type + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Removes only the given type's list for the current uid.
     */
    public void clearAccostMembers(int type) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.remove(dashanCacheKeyPrefix + "_" + type + "_" + CytavoApp.getUid());
        editor.apply();
    }

    /**
     * Returns null when no company cache exists for this uid or when its JSON fails to parse; the
     * failure is logged.
     */
    public ArrayList<CorpDynamicListResponseBean> getCompanyCache() {
        try {
            String cacheJson = campusPrefs.getString(companyCacheKeyPrefix + "_" + CytavoApp.getUid(), "");
            ArrayList<CorpDynamicListResponseBean> cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = (ArrayList<CorpDynamicListResponseBean>) JsonUtil.getGson().fromJson(cacheJson,
                        new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {
                        }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * An empty or null list leaves the stored company cache unchanged.
     */
    public void saveCompanyCache(ArrayList<CorpDynamicListResponseBean> companys) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (companys != null && companys.size() > 0) {
                String json = null;
                json = JsonUtil.getGson().toJson(companys,
                        new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {
                        }.getType());
                if (json != null && !"".equals(json)) {
                    editor.putString(companyCacheKeyPrefix + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    public void clearCompanyCache() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.remove(companyCacheKeyPrefix + "_" + CytavoApp.getUid());
        editor.apply();
    }

    /**
     * The JSON is read back with an ArrayList token and written with a List token. Both produce
     * and accept the same JSON array, so a saved list round-trips.
     */
    public List<SuggestCorpsResponseBean.CorpCardInfo> getCorpCardList() {
        try {
            String cacheJson = campusPrefs.getString(
                    companyTuijianCacheKeyPrefix + "_" + CytavoApp.getUid(), "");
            List<SuggestCorpsResponseBean.CorpCardInfo> cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = (ArrayList<SuggestCorpsResponseBean.CorpCardInfo>) JsonUtil.getGson().fromJson(cacheJson,
                        new TypeToken<ArrayList<SuggestCorpsResponseBean.CorpCardInfo>>() {
                        }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * No matching clear method exists for this key, so the entry is replaced only by the next
     * non-empty save or removed by clearAll.
     */
    public void saveCorpCardList(List<SuggestCorpsResponseBean.CorpCardInfo> companys) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (companys != null && companys.size() > 0) {
                String json = null;
                json = JsonUtil.getGson().toJson(companys,
                        new TypeToken<List<SuggestCorpsResponseBean.CorpCardInfo>>() {
                        }.getType());
                if (json != null && !"".equals(json)) {
                    editor.putString(companyTuijianCacheKeyPrefix + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Skips the write for a null or empty list, leaving any earlier position cache in place.
     */
    public void savePositionCache(ArrayList<GoudaJobResponseBean> cacheList) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (cacheList != null && cacheList.size() > 0) {

                String json = null;
                json = JsonUtil.getGson().toJson(cacheList,
                        new TypeToken<ArrayList<GoudaJobResponseBean>>() {
                        }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString(positionCacheKeyPrefix + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing entry or malformed JSON; only JsonSyntaxException is caught here.
     */
    public ArrayList<GoudaJobResponseBean> getPositionCache() {
        try {
            String cacheJson = campusPrefs.getString(positionCacheKeyPrefix + "_" + CytavoApp.getUid(),
                    "");
            ArrayList<GoudaJobResponseBean> cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = (ArrayList<GoudaJobResponseBean>) JsonUtil.getGson().fromJson(cacheJson,
                        new TypeToken<ArrayList<GoudaJobResponseBean>>() {
                        }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Removes the current uid's position cache.
     */
    public void clearPositionCache() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.remove(positionCacheKeyPrefix + "_" + CytavoApp.getUid());
        editor.apply();
    }

    /**
     * Kept under the key built from xiaozhaoSubscribedCacheKeyPrefix. Returns null when absent or
     * unparsable.
     */
    public ArrayList<MessageIndexBean> getMessageIndexList() {
        try {
            String cacheJson = campusPrefs.getString(xiaozhaoSubscribedCacheKeyPrefix + "_" + CytavoApp.getUid(),
                    "");
            ArrayList<MessageIndexBean> cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = (ArrayList<MessageIndexBean>) JsonUtil.getGson().fromJson(cacheJson,
                        new TypeToken<ArrayList<MessageIndexBean>>() {
                        }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes only a non-empty list to the same key that getMessageIndexList reads.
     */
    public void saveMessageIndexList(ArrayList<MessageIndexBean> cacheList) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (cacheList != null && cacheList.size() > 0) {

                String json = null;
                json = JsonUtil.getGson().toJson(cacheList, new TypeToken<ArrayList<MessageIndexBean>>() {
                }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString(xiaozhaoSubscribedCacheKeyPrefix + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Removes the list stored for the current uid.
     */
    public void clearMessageIndexList() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.remove(xiaozhaoSubscribedCacheKeyPrefix + "_" + CytavoApp.getUid());
        editor.apply();
    }

    /**
     * Sets the caller's bean field versionCode to CytavoApp.deviceType before serializing, so the
     * passed object is changed as well. A null bean writes nothing. The key is the literal
     * "dashan_filter_history" plus "_" and the uid.
     */
    public void saveDashanFilterHistory(DashanFilterInfoHistoryBean filterHistory) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (filterHistory != null) {
                filterHistory.versionCode = CytavoApp.deviceType;
                String json = null;
                json = JsonUtil.getGson().toJson(filterHistory,
                        new TypeToken<DashanFilterInfoHistoryBean>() {
                        }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString("dashan_filter_history" + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * The parse happens inside its own try, so malformed JSON is logged and null comes back, the
     * same result as a missing entry.
     */
    public DashanFilterInfoHistoryBean getDashanFilterHistory() {
        String json = campusPrefs.getString("dashan_filter_history" + "_" + CytavoApp.getUid(), "");

        DashanFilterInfoHistoryBean bean = null;
        if (json != null && !"".equals(json)) {
            try {
                bean = JsonUtil.getGson().fromJson(json, new TypeToken<DashanFilterInfoHistoryBean>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Mirrors saveDashanFilterHistory: it stamps versionCode, then stores the bean under
     * "chance_filter_history_" + uid.
     */
    public void saveChanceFilterHistory(ChanceFilterInfoHistoryBean filterHistory) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (filterHistory != null) {
                filterHistory.versionCode = CytavoApp.deviceType;
                String json = null;
                json = JsonUtil.getGson().toJson(filterHistory,
                        new TypeToken<ChanceFilterInfoHistoryBean>() {
                        }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString("chance_filter_history" + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed.
     */
    public ChanceFilterInfoHistoryBean getChanceFilterHistory() {
        String json = campusPrefs.getString("chance_filter_history" + "_" + CytavoApp.getUid(), "");

        ChanceFilterInfoHistoryBean bean = null;
        if (json != null && !"".equals(json)) {
            try {
                bean = JsonUtil.getGson().fromJson(json, new TypeToken<ChanceFilterInfoHistoryBean>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * A single bean, not a list, so only a null check guards the write.
     */
    public void saveHotXiaozhao(HotXiaozhaoBean cacheList) {
        try {
            SharedPreferences.Editor editor = campusPrefs.edit();
            if (cacheList != null) {

                String json = null;
                json = JsonUtil.getGson().toJson(cacheList, new TypeToken<HotXiaozhaoBean>() {
                }.getType());

                if (json != null && !"".equals(json)) {
                    editor.putString(xiaozhaoHotCacheKeyPrefix + "_" + CytavoApp.getUid(), json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a missing entry or a JSON syntax error; the latter is logged.
     */
    public HotXiaozhaoBean getHotXiaozhao() {
        try {
            String cacheJson = campusPrefs.getString(
                    xiaozhaoHotCacheKeyPrefix + "_" + CytavoApp.getUid(), "");
            HotXiaozhaoBean cachelist = null;
            if (cacheJson != null && !"".equals(cacheJson)) {
                cachelist = JsonUtil.getGson().fromJson(cacheJson, new TypeToken<HotXiaozhaoBean>() {
                }.getType());
            }
            return cachelist;
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Removes only the current uid's hot entry.
     */
    public void clearHotXiaozhao() {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.remove(xiaozhaoHotCacheKeyPrefix + "_" + CytavoApp.getUid());
        editor.apply();
    }
    
    
    public void setChanceHotSeason(int season){
    	SharedPreferences.Editor editor = campusPrefs.edit();
    	editor.putInt(chanceCacheXiaozhaoHotSeasonKey, season);
    	editor.apply();
    }
    
    public int getChanceHotSeason(){
    	// Defaults to -1 and is shared by all users on the device.
    	return campusPrefs.getInt(chanceCacheXiaozhaoHotSeasonKey, -1);
    }

    /** 保存登录失败次数 **/
    private final static String loginFailTimesKey = "login_fail_times";
    
    public void setLoginFailTimes(int times){
    	SharedPreferences.Editor editor = campusPrefs.edit();
    	editor.putInt(loginFailTimesKey, times);
    	editor.apply();
    }
    
    /**
     * Returns 0 before any failure has been counted.
     */
    public int getLoginFailTimes(){
    	return campusPrefs.getInt(loginFailTimesKey, 0);
    }
    
    /**
     * Reads and then writes back plus one. For example, stored 2 becomes 3. Two calls from
     * different threads can read the same value, so one increment would be lost.
     */
    public void increaseLoginFailTimes(){
    	setLoginFailTimes(getLoginFailTimes()+1);
    }
    
    /**
     * Sets the counter back to 0 rather than removing the key.
     */
    public void resetLoginFailTimes(){
    	setLoginFailTimes(0);
    }

    public void setLatestPollingInterval(int latestPollingInterval) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt("latest_polling_interval", latestPollingInterval);
        editor.apply();
    }
    
    public int getLatestPollingInterval(){
        // Defaults to 5 when no interval has been stored.
        return campusPrefs.getInt("latest_polling_interval", 5);
    }
    
    public void setLatestMessageId(int latestMessageId){
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putInt("latest_message_id", latestMessageId);
        editor.apply();
    }
    
    public int getLatestMessageId(){
        // Returns 0 when no message id has been saved.
        return campusPrefs.getInt("latest_message_id", 0);
    }

    /**
     * Stored as a string under "uid" in the main file. getUid returns "0" when it is unset, and
     * clearAll also removes it.
     */
    public void setUid(String uidKeyStr){
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString("uid", uidKeyStr);
        editor.apply();
    }
    
    public String getUid(){
        return campusPrefs.getString("uid", "0");
    }
    
    //清掉所有sharepreference配置信息
    public void clearAll(){
        // Empties every key in campusPrefs, including login state, per-user caches and counters
        // for all uids. Keys in firstUsePrefs and lastUsePrefs are kept.
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.clear();
        editor.apply();
    }

    /** 请求后台相关APP */
    public void setRelativeAppName(String name) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(relativeAppNameKey, name);
        editor.apply();
    }

    public String getRelativeAppName() {
        // The related-app name and logo default to empty strings.
        return campusPrefs.getString(relativeAppNameKey, "");
    }

    public void setRelativeAppLogo(String logo) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putString(relativeAppLogoKey, logo);
        editor.apply();
    }

    public String getRelativeAppLogo() {
        return campusPrefs.getString(relativeAppLogoKey, "");
    }

    public void setLastTimeNotRunning(long time) {
        SharedPreferences.Editor editor = campusPrefs.edit();
        editor.putLong(lastTimeNotRunningKey, time);
        editor.apply();
    }

    public long getLastTimeNotRunning() {
        // Returns 0 when no time has been saved.
        return campusPrefs.getLong(lastTimeNotRunningKey, 0);
    }

    // ==================== 引导与提示（只出现一次） ====================

    private boolean isFirst(String key) {
        // Each once-only flag lives in firstUsePrefs and reads true until markDone stores false
        // for its key.
        return firstUsePrefs.getBoolean(key, true);
    }

    /**
     * Writes false, which ends the true default that isFirst reports. Nothing in this class but
     * the explicit setters below writes true back.
     */
    private void markDone(String key) {
        firstUsePrefs.edit().putBoolean(key, false).apply();
    }

    /**
     * Every is/should method here pairs with the reset/mark/set method that follows it on the same
     * key. For example, isFirstSwipeRight is true until resetFirstSwipeRight is called, then stays
     * false even after clearAll.
     */
    public boolean isFirstSwipeRight() { return isFirst("first_swipe_right"); }
    public void resetFirstSwipeRight() { markDone("first_swipe_right"); }
    public boolean isFirstSwipeLeft() { return isFirst("first_swipe_left"); }
    public void resetFirstSwipeLeft() { markDone("first_swipe_left"); }
    public boolean isFirstComingGouda() { return isFirst("first_coming_gouda"); }
    public void resetFirstComingGouda() { markDone("first_coming_gouda"); }
    public boolean isFirstSwipeRightDashan() { return isFirst("first_swipe_right_dashan"); }
    public void resetFirstSwipeRightDashan() { markDone("first_swipe_right_dashan"); }
    public boolean isFirstSwipeLeftDashan() { return isFirst("first_swipe_left_dashan"); }
    public void resetFirstSwipeLeftDashan() { markDone("first_swipe_left_dashan"); }
    public boolean isFirstComingDashan() { return isFirst("first_coming_dashan"); }
    public void resetFirstComingDashan() { markDone("first_coming_dashan"); }
    public boolean isResumeCollectSucceed() { return isFirst("resume_collect_succeed"); }
    public void resetResumeCollectSucceed() { markDone("resume_collect_succeed"); }
    public boolean isResumeAlreadyCollected() { return isFirst("resume_already_collected"); }
    public void resetResumeAlreadyCollected() { markDone("resume_already_collected"); }
    public boolean isFirstGoToUdi() { return isFirst("first_go_to_udi"); }
    public void markFirstGoToUdiDone() { markDone("first_go_to_udi"); }
    public boolean shouldShowSwitchGuide() { return isFirst("switch_guide"); }
    public void markSwitchGuideShown() { markDone("switch_guide"); }
    public boolean isZhiDaAskPeerActivity() { return isFirst("zhida_ask_peer_activity"); }
    public void resetZhiDaAskPeerActivity() { markDone("zhida_ask_peer_activity"); }
    public boolean isFirstAskPeerTip() { return isFirst("first_ask_peer_tip"); }
    public void markAskPeerTipShown() { markDone("first_ask_peer_tip"); }
    public boolean isZhiDaPublicAsk() { return isFirst("zhida_public_ask"); }
    public void resetZhiDaPublicAsk() { markDone("zhida_public_ask"); }
    public boolean isZhiDaPrivateAsk() { return isFirst("zhida_private_ask"); }
    public void resetZhiDaPrivateAsk() { markDone("zhida_private_ask"); }
    public boolean isFirstSwipeLbsCommonAddress() { return isFirst("first_swipe_lbs_common_address"); }
    public void resetFirstSwipeLbsCommonAddress() { markDone("first_swipe_lbs_common_address"); }
    public boolean shouldShowSelectTip() { return isFirst("select_tip"); }
    public void setSelectTipShown() { markDone("select_tip"); }
    public boolean isFirstJobYindaoLbs() { return isFirst("first_job_yindao_lbs"); }
    public void resetFirstJobYindaoLbs() { markDone("first_job_yindao_lbs"); }
    public boolean isFirstShowSetTopTip() { return isFirst("first_show_set_top_tip"); }
    public void setSetTopTipShown() { markDone("first_show_set_top_tip"); }
    public boolean shouldShowEditSubsTip() { return isFirst("edit_subs_tip"); }
    /**
     * Writes the given flag directly, so passing true re-arms the edit-subscription tip that
     * markDone-style calls would only turn off.
     */
    public void setShowEditSubsTip(boolean show) { firstUsePrefs.edit().putBoolean("edit_subs_tip", show).apply(); }
    public boolean isFirstComingPrivacySettingV412() { return isFirst("first_coming_privacy_setting_v412"); }
    public void resetFirstComingPrivacySettingV412() { markDone("first_coming_privacy_setting_v412"); }

    /**
     * Shares its key with isFirstComingPrivacySettingV412, so passing true makes that check report
     * first again.
     */
    public void setFirstComingV412(boolean first) {
        firstUsePrefs.edit().putBoolean("first_coming_privacy_setting_v412", first).apply();
    }

    public boolean isFirstPrivacy() { return isFirst("first_privacy"); }

    /**
     * Uses the same "first_privacy" key as isFirstPrivacy and can set it to either value.
     */
    public void setFirstPrivacy(boolean first) {
        firstUsePrefs.edit().putBoolean("first_privacy", first).apply();
    }

    // ==================== 按用户保存的计数与时间 ====================

    private String userKey(String key) {
        // Appends the current uid at call time. For example, "has_completed" with uid 42 becomes
        // "has_completed_42", so switching users switches which entry is read.
        return key + "_" + CytavoApp.getUid();
    }

    /**
     * Reads the per-user key and falls back to def when that entry is absent.
     */
    private int getUserInt(String key, int def) {
        return campusPrefs.getInt(userKey(key), def);
    }

    /**
     * Writes through apply(), so a getUserInt call right afterwards returns the new value.
     */
    private void putUserInt(String key, int value) {
        campusPrefs.edit().putInt(userKey(key), value).apply();
    }

    /**
     * Compares the stored per-user time with now using DateUtil.isSameDay. A missing entry reads
     * as 0.
     */
    private boolean isToday(String key) {
        return DateUtil.isSameDay(campusPrefs.getLong(userKey(key), 0), System.currentTimeMillis());
    }

    /**
     * Stores the current time, which makes isToday true for the rest of that calendar day.
     */
    private void markToday(String key) {
        campusPrefs.edit().putLong(userKey(key), System.currentTimeMillis()).apply();
    }

    /** 今天是否已滑过职位卡片 */
    public boolean isSwipeShownToday() { return isToday("swipe_shown_day"); }
    /**
     * Records that the swipe happened today; isSwipeShownToday stays true until the calendar day
     * changes.
     */
    public void markSwipeShownToday() { markToday("swipe_shown_day"); }

    /** 修改条件特殊卡片每天出现一次 */
    public boolean isSpecialCardExpired() { return !isToday("special_card_shown_time"); }
    /**
     * isSpecialCardExpired is the negation of isToday. It is true before the first save and again
     * on each new calendar day after saveSpecialCardShownTime.
     */
    public void saveSpecialCardShownTime() { markToday("special_card_shown_time"); }

    /** 简历完善提示框每天最多一次 */
    public boolean isProfileDlgExpired() { return !isToday("profile_dlg_time"); }
    public void saveProfileDlgTime() { markToday("profile_dlg_time"); }
    /**
     * Removing the entry makes isProfileDlgExpired true at once, rather than waiting for the next
     * day.
     */
    public void resetProfileDlgTime() { campusPrefs.edit().remove(userKey("profile_dlg_time")).apply(); }

    public void setHasCompleted(int hasCompleted) { putUserInt("has_completed", hasCompleted); }
    /**
     * Defaults to 0 for a user with no stored value.
     */
    public int getHasCompleted() { return getUserInt("has_completed", 0); }

    /**
     * Stored per uid through putUserInt under "card_id".
     */
    public void saveCardId(int cardId) { putUserInt("card_id", cardId); }

    /** 问答提问方式：1 公开 2 私密 */
    public void setZdInputQuestion(int type) { putUserInt("zd_input_question", type); }
    /**
     * Defaults to 1 when the user has never chosen a question type.
     */
    public int getZdInputQuestion() { return getUserInt("zd_input_question", 1); }

    /**
     * Share-panel count, stored per user; it defaults to 0.
     */
    public int getSharePanelCard() { return getUserInt("share_panel_card", 0); }
    public void setSharePanelCard(int count) { putUserInt("share_panel_card", count); }

    /** 常用地址：搜索保存提示次数、定位保存提示次数、添加次数 */
    public int getChangAddressNumber() { return getUserInt("chang_address_number", 0); }
    /**
     * The three address counters are independent per-user integers, and each defaults to 0.
     */
    public void setChangAddressNumber(int count) { putUserInt("chang_address_number", count); }
    public int getDingWeiChangAddressNumber() { return getUserInt("dingwei_chang_address_number", 0); }
    public void setDingWeiChangAddressNumber(int count) { putUserInt("dingwei_chang_address_number", count); }
    public int getDingWeiChangAddressNumberAdd() { return getUserInt("dingwei_chang_address_number_add", 0); }
    public void setDingWeiChangAddressNumberAdd(int count) { putUserInt("dingwei_chang_address_number_add", count); }

    /**
     * Interval used by checkProfileCompletionPrompt, counted in views of new jobs.
     */
    private static final int PROFILE_PROMPT_JOB_COUNT = 3;

    /** 每看过几个新职位检查一次简历完整度提示 */
    public void checkProfileCompletionPrompt(Activity activity) {
        // The count is incremented and saved before the test, so the dialog opens on the 3rd, 6th,
        // 9th call and so on. For example, from stored 2 the call saves 3 and, since 3 % 3 == 0,
        // shows the prompt. The counter is kept per uid.
        int count = getUserInt("profile_resume_merged_count", 0) + 1;
        putUserInt("profile_resume_merged_count", count);
        if (count % PROFILE_PROMPT_JOB_COUNT == 0) {
            new DialogManager().showResumePrompt(activity);
        }
    }

    /**
     * Sets the counter back to 0, so the next prompt comes after another three calls.
     */
    public void resetProfileAndResumeMergedCount() { putUserInt("profile_resume_merged_count", 0); }

    /** 服务端标记已更新 */
    public void markFlagUpdated() {
        // Writes true to the uid-suffixed "flag_updated" key in the main file.
        campusPrefs.edit().putBoolean(userKey("flag_updated"), true).apply();
    }

}
