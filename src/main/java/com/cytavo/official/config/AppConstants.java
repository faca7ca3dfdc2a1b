/*
 * Gathers shared values as public static fields: short string keys, dotted action names, marker
 * strings, web addresses, a command URI prefix, a relative directory and an .apk file name, and
 * many small int codes whose names repeat their values. There are no methods, so code elsewhere
 * agrees on a key or code only by using the same field or the same exact characters. Most fields
 * are static final and set from literals, which makes them compile-time constants that Java copies
 * into each class that reads them. Several String fields and the int counter lack final, so they
 * are read at runtime and any code can reassign them for the whole process.
 */
package com.cytavo.official.config;

/**
 * 常量定义。
 */
public class AppConstants {

    /**
     * Because this field is a compile-time constant, a class that reads it keeps its own copy of
     * the text, so after the value changes every reading class must be recompiled or it keeps the
     * old string; the same holds for each final literal field below.
     */
    public static final String EXTRA_TITLE = "title";

    /**
     * EXTRA_IMAGE_URL and EXTRA_THUMBNAIL_URL have different values, so they name two separate
     * entries, and a value stored under one is not found under the other.
     */
    public static final String EXTRA_IMAGE_URL = "image_url";

    public static final String EXTRA_THUMBNAIL_URL = "thumbnail_url";

    /**
     * 固定值drawable
     */
    public static final String VALUE_DRAWABLE = "drawable";

    /**
     * 职位详情
     */
    public static String VALUE_JOB_DETAIL = "jobdetail";

    /**
     * 更新主列表
     */
    public static final String ACTION_UPDATE_MAIN_LIST = "action_update_main_list";

    public static final String EXTRA_CODE_KEY = "code_key";

    public static final String EXTRA_FROM_CHANCE = "from_chance";

    /**
     * Holds the same text as EXTRA_SCHOOL_NAME_ALT, so the two fields are interchangeable wherever
     * keys are compared by content, and a value put under one is read back under the other.
     */
    public static final String EXTRA_SCHOOL_NAME = "schoolName";
    
    public static final String EXTRA_MESSAGE_INDEX = "message_index";

    public static final String EXTRA_GET_UNREAD_SLIDE_COUNT = "get_unread_slide_count";
    
    public static final String EXTRA_MESSAGE_ID_FROM_STATUSBAR = "message_id_from_statusbar";

    public static final String EXTRA_FROM_STATUSBAR = "from_statusbar";

    public static final String EXTRA_FROM_STATUSBAR_MERGE = "from_statusbar_merge";

    public static final String EXTRA_EDU_ID = "eduid";

    /**
     * Equal to EXTRA_SCHOOL_NAME, both being "schoolName"; editing only one of them would split a
     * key that callers of either field currently share.
     */
    public static final String EXTRA_SCHOOL_NAME_ALT = "schoolName";

    /**
     * Same text as EXTRA_MAJOR_NAME_ALT further down, so both address one entry, while
     * EXTRA_DEGREE_NAME next to it is a separate key.
     */
    public static final String EXTRA_MAJOR_NAME = "majorName";

    public static final String EXTRA_DEGREE_NAME = "degreeName";

    public static final String EXTRA_STRATEGY = "strategy";

    /**
     * The key text keeps its camel case, and string keys compare case-sensitively, so "isshare"
     * would be a different key.
     */
    public static final String EXTRA_IS_SHARE = "isShare";

    // 添加或者编辑，用于判断在用户信息界面是添加还是编辑
    public static final String EXTRA_ADD_OR_EDIT = "addOrEdit";

    public static final String EXTRA_ACCOUNT_KEY = "account_key";

    public static final String EXTRA_TOPIC_ID = "topic_id";

    public static final String EXTRA_VIDEO_CALL = "video_call";

    /**
     * Fourteen request codes from 96 to 998, all distinct, so any two can sit as separate case
     * labels in one switch; each fits in 16 bits, below 65535.
     */
    public static final int REQUEST_CODE_998 = 998;
    public static final int REQUEST_CODE_449 = 449;
    public static final int REQUEST_CODE_678 = 678;
    public static final int REQUEST_CODE_680 = 680;
    public static final int REQUEST_CODE_843 = 843;
    public static final int REQUEST_CODE_96 = 96;
    public static final int REQUEST_CODE_648 = 648;
    public static final int REQUEST_CODE_889 = 889;
    public static final int REQUEST_CODE_662 = 662;
    public static final int REQUEST_CODE_541 = 541;
    public static final int REQUEST_CODE_691 = 691;
    public static final int REQUEST_CODE_380 = 380;
    public static final int REQUEST_CODE_520 = 520;
    public static final int REQUEST_CODE_338 = 338;
    /**
     * STATE_1, STATE_2 and STATE_MINUS_1 are 1, 2 and -1, and the -1 stays apart from every other
     * int constant in this class, all of which are zero or positive.
     */
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_MINUS_1 = -1;
    /**
     * MODE values are 0, 1, 2 and 4 with no 3, declared out of numeric order; a range check from 0
     * to 4 instead of a test per constant would also accept 3.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_4 = 4;
    public static final int MODE_0 = 0;
    /**
     * CODE_1001 equals RESULT_CODE_1001, so an int carrying 1001 cannot show which of the two was
     * meant, and the two cannot both be case labels in one switch.
     */
    public static final int CODE_1001 = 1001;
    /**
     * The TYPE, MODE, INDEX, FLAG, OPTION, SLOT, ORDER, STEP, PHASE, RANK and SIDE groups all
     * include 0, and many groups include 1 and 2, so a bare int never reveals its group; the
     * reader must know from context which group a value came from.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int CODE_135 = 135;
    public static final int CODE_98 = 98;
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    /**
     * CODE_125 and CODE_126 are consecutive, as are CODE_130 and CODE_131, while CODE_101 and
     * CODE_30 stand apart; all six are distinct, so any mix of them fits one switch.
     */
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_101 = 101;
    public static final int CODE_30 = 30;
    public static final int FLAG_1 = 1;
    public static final int FLAG_0 = 0;
    /**
     * KIND values are 1, 2 and 3, then 11 through 16; the gap from 4 to 10 holds no KIND constant,
     * so a range check from 1 to 16 would accept seven undeclared values.
     */
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_16 = 16;
    /**
     * LEVEL_1 to LEVEL_6 run without gaps, so a check from 1 to 6 covers exactly the declared
     * levels.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    /**
     * RESULT_CODE values are 1001, 1111, 2222 and 3333; only 1001 collides with another field,
     * CODE_1001.
     */
    public static final int RESULT_CODE_1001 = 1001;
    public static final int RESULT_CODE_1111 = 1111;
    public static final int RESULT_CODE_2222 = 2222;
    public static final int RESULT_CODE_3333 = 3333;
    /**
     * CATEGORY_1 to CATEGORY_23 form an unbroken run of 23 values; subtracting 1 maps them onto 0
     * to 22, so CATEGORY_23 becomes 22.
     */
    public static final int CATEGORY_1 = 1;
    public static final int CATEGORY_2 = 2;
    public static final int CATEGORY_3 = 3;
    public static final int CATEGORY_4 = 4;
    public static final int CATEGORY_5 = 5;
    public static final int CATEGORY_6 = 6;
    public static final int CATEGORY_7 = 7;
    public static final int CATEGORY_8 = 8;
    public static final int CATEGORY_9 = 9;
    public static final int CATEGORY_10 = 10;
    public static final int CATEGORY_11 = 11;
    public static final int CATEGORY_12 = 12;
    public static final int CATEGORY_13 = 13;
    public static final int CATEGORY_14 = 14;
    public static final int CATEGORY_15 = 15;
    public static final int CATEGORY_16 = 16;
    public static final int CATEGORY_17 = 17;
    public static final int CATEGORY_18 = 18;
    public static final int CATEGORY_19 = 19;
    public static final int CATEGORY_20 = 20;
    public static final int CATEGORY_21 = 21;
    public static final int CATEGORY_22 = 22;
    public static final int CATEGORY_23 = 23;
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    /**
     * ORDER_0 to ORDER_7 are eight consecutive values from 0, and STEP_0 to STEP_3 below repeat
     * the first four of them.
     */
    public static final int ORDER_0 = 0;
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;
    public static final int ORDER_3 = 3;
    public static final int ORDER_4 = 4;
    public static final int ORDER_5 = 5;
    public static final int ORDER_6 = 6;
    public static final int ORDER_7 = 7;
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    /**
     * PHASE values are 5, 1 and 0, declared in descending order with 2 to 4 absent.
     */
    public static final int PHASE_5 = 5;
    public static final int PHASE_1 = 1;
    public static final int PHASE_0 = 0;
    public static final int RANK_0 = 0;
    public static final int RANK_1 = 1;
    public static final int CHOICE_1 = 1;
    /**
     * COUNT_10, SIZE_10 and CATEGORY_10 are all 10, and COUNT_5 equals CATEGORY_5 and PHASE_5, so
     * these cannot be told apart by value.
     */
    public static final int COUNT_10 = 10;
    public static final int COUNT_5 = 5;
    /**
     * SIZE values step by 10 from 10 to 40, and SIZE_30 also equals CODE_30.
     */
    public static final int SIZE_10 = 10;
    public static final int SIZE_20 = 20;
    public static final int SIZE_30 = 30;
    public static final int SIZE_40 = 40;
    /**
     * ROLE_1 and ROLE_2 share 1 and 2 with several other groups, and SIDE_0 and SIDE_1 below share
     * 0 and 1.
     */
    public static final int ROLE_1 = 1;
    public static final int ROLE_2 = 2;
    public static final int SIDE_0 = 0;
    public static final int SIDE_1 = 1;
    /**
     * The largest int in the class; unlike the request codes above it exceeds 65535, so it does
     * not fit in 16 bits.
     */
    public static final int CODE_6820545 = 6820545;

    /**
     * 弹窗
     */
    public static final String ACTION_POP_WINDOW = "com.cytavo.campus.pop.window";

    public static final String EXTRA_READ_FLAG = "read_flag";

    /**
     * 分组索引
     */
    public static final String EXTRA_PACKAGE_INDEX = "package_index";

    /**
     * 分组位置
     */
    public static final String EXTRA_PACKAGE_POSITION = "package_position";

    /**
     * The stored key text is spelled differently from the field name; matching uses the exact
     * characters, so the field can be renamed freely but the string must stay as written for both
     * ends to pair up.
     */
    public static final String EXTRA_CHAPTER_LIST = "chpater_list";
    /**
     * EXTRA_CHAPTER_GROUP_POS and EXTRA_CHAPTER_CHILD_POS are separate keys, so both can be stored
     * side by side without overwriting each other.
     */
    public static final String EXTRA_CHAPTER_GROUP_POS = "chapter_group_pos";
    public static final String EXTRA_CHAPTER_CHILD_POS = "chapter_child_pos";
    public static final String EXTRA_TO_CHAPTER_DETAIL_CORP_ID = "to_chapter_detail_corp_id";

    /**
     * 同步简历列表刷新
     */
    public static final String EXTRA_UPDATE_SYNC_RESUME_ADAPTER = "updata_sync_resume_adapter";

    /**
     * This key and EXTRA_UPDATE_SYNC_RESUME_DATA extend the text of
     * EXTRA_UPDATE_SYNC_RESUME_ADAPTER, yet all three are different keys; an exact match selects
     * one, while a startsWith test on the shorter text would match all three.
     */
    public static final String EXTRA_UPDATE_SYNC_RESUME_ADAPTER_POSITION = "updata_sync_resume_adapter_position";

    public static final String EXTRA_UPDATE_SYNC_RESUME_DATA = "updata_sync_resume_adapter_data";

    /**
     * 删除消息通知
     */
    public static final String EXTRA_DELETE_MESSAGE_NOTICE = "delet_Message_notic";

    /**
     * 是否收藏
     */
    public static final String EXTRA_IS_FAV = "isfav";

    /**
     * 收藏状态变化
     */
    public static final String EXTRA_CHANGE_FAV_STATUS = "change_fav_status";

    /**
     * 公司状态变化
     */
    public static final String EXTRA_CHANGE_CORP_STATUS = "change_corp_status";

    /**
     * semi状态变化
     */
    public static final String EXTRA_CHANGE_SEMI_STATUS = "change_semi_status";

    /**
     * 账户绑定手机类型
     */
    public static final String EXTRA_ACCOUNT_BIND_PHONE_TYPE = "updata_account_bind_phone_type";

    /**
     * "url" here and "update_url" in EXTRA_UPDATE_URL are unrelated keys despite sharing a suffix.
     */
    public static final String EXTRA_URL = "url";

    /**
     * 邀请未读数更新
     */
    public static final String EXTRA_UPDATE_INVITE_UNREAD_COUNT = "updata_invite_unread_count";

    /**
     * EXTRA_CITY_ID, EXTRA_CITY_NAME, EXTRA_CITY and EXTRA_SEARCH_CITY_ID are four different key
     * strings, so storing under one never fills the others.
     */
    public static final String EXTRA_CITY_ID = "city_id";

    public static final String EXTRA_CITY_NAME = "city_name";

    public static final String EXTRA_COMPLETE_SIZE = "complete_size";

    /**
     * 是否需要补全教育经历
     */
    public static final String EXTRA_NEED_COMPLETE_EDU_EXP = "need_complete_edu_exp";

    public static final String EXTRA_FROM_CORP = "from_corp";

    /**
     * 学校切换
     */
    public static final String EXTRA_CHANGE_SCHOOL = "change_school";

    /**
     * 邮箱
     */
    public static final String EXTRA_EMAIL_VALUE = "email_value_key";

    /**
     * The three keys here spell their values with the letters as written, which differ from the
     * field names; callers must use the fields, or copy the exact text, to match.
     */
    public static final String EXTRA_TO_MESSAGE_FRAGMENT_ACTION = "to_message_fragemt_action";

    public static final String EXTRA_TO_MESSAGE_FRAGMENT_NOTIFY_ACTION = "to_message_fragemt_notify_action";

    public static final String EXTRA_TO_ME_FRAGMENT_ACTION = "to_me_fragemt_action";

    /**
     * 刷新通知
     */
    public static final String ACTION_NOTIFICATIONS_REFRESH = "com.cytavo.campus.refresh.notifications";

    /**
     * 刷新通知气泡
     */
    public static final String ACTION_NOTIFICATION_BUBBLES_REFRESH = "com.cytavo.campus.refresh.notifications.bubbles";

    /**
     * 取消通知气泡
     */
    public static final String ACTION_NOTIFICATION_BUBBLES_CANCEL_REFRESH = "com.cytavo.campus.refresh.notifications.bubbles_cancel";

    /**
     * 已读通知刷新
     */
    public static final String ACTION_READ_NOTIFICATIONS_REFRESH = "com.cytavo.campus.refresh.read.notifications";

    /**
     * Starts with the full text of ACTION_READ_NOTIFICATIONS_REFRESH plus a suffix, but as exact
     * strings the two never match each other, so code comparing names must list each one it wants.
     */
    public static final String ACTION_READ_NOTIFICATIONS_CHANGE_MESSAGE_SIZE = "com.cytavo.campus.refresh.read.notifications_changeMessageSize";

    /**
     * 收藏职位刷新
     */
    public static final String ACTION_POSITION_COLLECT_REFRESH = "com.cytavo.campus.refresh.position_collect";

    /**
     * 取消收藏职位刷新
     */
    public static final String ACTION_POSITION_NON_COLLECT_REFRESH = "com.cytavo.campus.refresh.position_non_collect";

    /**
     * 收藏工作刷新
     */
    public static final String ACTION_JOB_COLLECT_REFRESH = "com.cytavo.campus.refresh.job_collect";

    /**
     * 取消收藏工作刷新
     */
    public static final String ACTION_JOB_NON_COLLECT_REFRESH = "com.cytavo.campus.refresh.job_non_collect";

    /**
     * 职位刷新
     */
    public static final String ACTION_POSITION_REFRESH = "com.cytavo.campus.refresh.position";

    /**
     * 日程列表刷新
     */
    public static final String ACTION_SCHEDULE_LIST_REFRESH = "com.cytavo.campus.refresh.schedule.list";

    /**
     * 收藏攻略刷新
     */
    public static final String ACTION_STRATEGY_COLLECT_REFRESH = "com.cytavo.campus.refresh.strategy_collect";

    /**
     * From here to ACTION_INVITE_MESSAGE_FEED the names share one dotted prefix and the following
     * ones use other prefixes; the prefix is just part of the text and has no grouping effect on
     * exact comparisons.
     */
    public static final String ACTION_COMPANY_CAREER_TALK_UI = "com.cytavo.campus.company.career.talk.ui";

    public static final String ACTION_CHANGE_USER = "com.cytavo.campus.change.user";

    public static final String ACTION_LOGIN_SUCCESSFULLY = "com.cytavo.campus.login.successfully";

    public static final String ACTION_LOGOUT_SUCCESSFULLY = "com.cytavo.campus.logout.successfully";

    public static final String ACTION_CHANGE_HOMEPAGE_TAB = "com.cytavo.campus.change.homepage.tab";

    public static final String ACTION_HOME_TAB = "com.cytavo.campus.home.tab";

    public static final String ACTION_INVITE_TAB = "com.cytavo.campus.invite.tab";

    public static final String ACTION_INVITE_MESSAGE_CANCEL = "com.cytavo.campus.invite.message_cancle";

    public static final String ACTION_INVITE_MESSAGE_FEED = "com.cytavo.campus.invite.message_feed";

    public static final String ACTION_ATTENTION_UPDATE = "com.cytavo.official.attention.update";

    /**
     * Unlike its neighbours this action name has no dotted namespace, so it is a plain
     * underscore-joined string.
     */
    public static final String ACTION_SWITCH_TAB = "intent_action_switch_tab";

    /**
     * This key carries a dotted namespace like the action names, unlike most keys here, and the
     * full text is what must match.
     */
    public static final String EXTRA_TAB_ID = "com.cytavo.official.tab_id";

    /**
     * ACTION_TICKET_INVALID and ACTION_CHANGE_USERINFO share a dotted prefix whose letters differ
     * from the prefix in ACTION_ATTENTION_UPDATE and ACTION_RESPONSE_ERROR; since matching is by
     * whole string, each field must be used as written.
     */
    public static final String ACTION_TICKET_INVALID = "com.cytavo.offical.ticket_invalid";

    public static final String ACTION_CHANGE_USERINFO = "com.cytavo.offical.change_userinfo";

    public static final String ACTION_RESPONSE_ERROR = "com.cytavo.official.intent_key_response_error";

    public static final String EXTRA_MODIFY_CONDITION_QUICK_BACK_WITH_RESULT = "modify_condition_quick_back_with_result";

    /**
     * 更换或绑定手机
     */
    public static final String EXTRA_CHANGE_OR_BIND_PHONE = "change_or_bind_phone";

    /**
     * 绑定信息对象
     */
    public static final String EXTRA_BIND_BEAN = "bind_bean";

    /**
     * 通过手机修改密码的数据
     */
    public static final String EXTRA_CHANGE_PWD_BY_PHONE_DATA = "change_pwd_byphone_data";

    /**
     * 三方登录平台
     */
    public static final String EXTRA_LOGIN_PLATFORM = "login_platform";

    /**
     * 是否显示复选框
     */
    public static final String EXTRA_PLATFORM_IS_SHOW_CHECK_BOX = "platform_is_show_check_box";

    public static final String EXTRA_CHANGE_SWITCH_CONDITION = "changeSwitchCondition";

    public static final String EXTRA_CURRENT_CONDITION_TYPE = "current_condition_type";

    /**
     * 技能标签是否需要刷新
     */
    public static final String EXTRA_SKILL_TAG_NEED_REFRESH = "intent_key_skill_tag_need_refresh";

    /**
     * 邀请ID
     */
    public static final String EXTRA_INVITATION_ID = "invitationId";

    public static final String EXTRA_CHANGE_MENU_INFO = "changeMenuInfo";

    /**
     * 用户类型变更
     */
    public static final String EXTRA_CHANGE_USER_TYPE_SEND = "change_user_type_Send";

    /**
     * 开始结束年份
     */
    public static final String EXTRA_START_YEAR = "startYear";

    /**
     * Pairs with EXTRA_START_YEAR; the two keys are separate, so a start and an end can be stored
     * together.
     */
    public static final String EXTRA_END_YEAR = "endYear";

    /**
     * 公司
     */
    public static final String EXTRA_COMPANY = "company";

    /**
     * 个人信息
     */
    public static final String EXTRA_CHANGE_PROFILE_INFO_SEND = "change_profileinfo_Send";

    /**
     * 简历
     */
    public static final String EXTRA_CHANGE_RESUME_INFO_SEND = "change_rusemeinfo_Send";

    /**
     * 攻略
     */
    public static final String EXTRA_STRATEGY_INFO_SEND = "strategy_info_Send";
    
    /**
     * 简历教育经历
     */
    public static final String EXTRA_CHANGE_RUSEME_EDUCATION_INFO_SEND = "change_ruseme_education_info_Send";
    
    public static final String EXTRA_CHANGE_UMENY_TYPE_SEND = "change_umeny_type_Send";
    /**
     * 职位
     */
    public static final String EXTRA_CHANGE_POSITION_SEND = "change_position_Send";

    /**
     * 点评
     */
    public static final String EXTRA_DIANPING_INFO_SEND = "dianping_info_Send";

    /**
     * 面经
     */
    public static final String EXTRA_MIANJIN_INFO_SEND = "mianjin_info_Send";

    /**
     * 收藏职位
     */
    public static final String EXTRA_CHANGE_POSITION_COLLECTION = "change_position_Colection";

    /**
     * 职场收藏
     */
    public static final String EXTRA_CHANGE_CAREER_COLLECTION = "change_career_Colection";

    /**
     * 关注收藏
     */
    public static final String EXTRA_CHANGE_ATTENTION_COLLECTION = "change_attention_Colection";

    /**
     * 是否加入
     */
    public static final String EXTRA_IS_JOIN = "isJoin";

    /**
     * 专业
     */
    public static final String EXTRA_MAJOR = "major";

    /**
     * "change_major" is distinct from "major" in EXTRA_MAJOR, so the two can be set together
     * without overwriting each other.
     */
    public static final String EXTRA_CHANGE_MAJOR = "change_major";

    /**
     * 登录类型
     */
    public static final String EXTRA_LOGIN_TYPE = "login_type";

    /**
     * "degree" differs from "degreeName" in EXTRA_DEGREE_NAME, so each is a separate entry.
     */
    public static final String EXTRA_DEGREE = "degree";

    /**
     * 注册用户
     */
    public static final String EXTRA_REG_USER = "reg_user";

    /**
     * 下载数据
     */
    public static final String EXTRA_DOWNLOAD_DATA = "download_data";
    
    /**
     * 下载类型
     */
    public static final String EXTRA_DOWNLOAD_TYPE = "udownload_type";

    public static final String EXTRA_UPDATE_URL = "update_url";

    public static final String EXTRA_SUBJECT_TYPE = "subject_type";

    /**
     * The value is "usertype" in lower case, distinct from EXTRA_LOGIN_TYPE and
     * EXTRA_SUBJECT_TYPE.
     */
    public static final String EXTRA_USER_TYPE = "usertype";

    public static final String EXTRA_APPLY = "apply";

    public static final String EXTRA_CITY = "city";

    /**
     * The four keys here share the text "strategy_downloading"; an exact comparison tells them
     * apart, but a prefix test on the first would also accept the other three.
     */
    public static final String EXTRA_STRATEGY_DOWNLOADING = "strategy_downloading";

    public static final String EXTRA_STRATEGY_DOWNLOADING_FINISH = "strategy_downloading_finish";

    public static final String EXTRA_STRATEGY_DOWNLOADING_BEGAN = "strategy_downloading_began";

    public static final String EXTRA_STRATEGY_DOWNLOADING_FAILED = "strategy_downloading_failed";

    public static final String EXTRA_RECR_LIST = "recr_list";

    public static final String EXTRA_SHOW_CANCEL_BTN = "show_cancel_btn";

    public static final String EXTRA_FROM_CAREER_TALK_REMIND = "from_career_talk_remind";

    /**
     * The capital P in "PageSize" is part of the key; string keys are case-sensitive, so
     * "pageSize" would not match.
     */
    public static final String EXTRA_PAGE_SIZE = "PageSize";

    /**
     * 提示
     */
    public static final String EXTRA_TIP = "tip";

    /**
     * 收藏
     */
    public static final String VALUE_FAV = "fav";

    /**
     * VALUE_IN, VALUE_RECR, VALUE_CORP and VALUE_SEMI are short marker strings, each distinct from
     * the others and from VALUE_FAV.
     */
    public static final String VALUE_IN = "in";

    public static final String VALUE_RECR = "recr";

    public static final String VALUE_CORP = "corp";

    public static final String VALUE_SEMI = "semi";

    /**
     * 登录用户
     */
    public static final String EXTRA_LOGIN_USER = "login_user";

    public static final String EXTRA_COLLEGE_NAME = "collegeName";

    /**
     * Repeats the text of EXTRA_MAJOR_NAME, so both fields reach the same entry.
     */
    public static final String EXTRA_MAJOR_NAME_ALT = "majorName";

    public static final String EXTRA_PARENT_AND_SUB_MAJOR_NAME = "parentAndSubMajorName";

    public static final String EXTRA_PARENT_MAJOR = "parentMajor";

    public static final String EXTRA_ENTRANCE_YEAR = "entranceYear";

    public static final String EXTRA_CLASS_NAME = "className";

    public static final String EXTRA_COMPANY_TO_STRATEGY = "company_to_strategy";

    /**
     * "uid", "reg_uid" in EXTRA_REG_UID and "other_user_id" in EXTRA_OTHER_USER_ID are three
     * separate keys.
     */
    public static final String EXTRA_UID = "uid";

    public static final String EXTRA_SEMI_ID = "semiId";

    public static final String EXTRA_SID = "sid";

    public static final String EXTRA_SID_TYPE = "sidType";

    /**
     * The mixed case "sidSUbType" is kept exactly, and a lookup with any other capitalisation
     * misses it.
     */
    public static final String EXTRA_SID_SUB_TYPE = "sidSUbType";

    public static final String EXTRA_LOGO_URL = "logoUrl";

    public static final String EXTRA_SOURCE_ID = "sourceId";

    public static final String EXTRA_HAS_INSTALLED_ANOTHER_APP = "hasInstalledAnotherApp";

    public static final String EXTRA_CORP_NAME = "corpName";

    public static final String EXTRA_CORP_ID = "corpId";

    public static final String EXTRA_AVATAR = "avatar";

    public static final String EXTRA_NOTIFY_TYPE = "notifyType";

    /**
     * The keys from here to EXTRA_SEARCH_JOB_TYPE share the "intent_search_" prefix and are each
     * distinct.
     */
    public static final String EXTRA_SEARCH_TYPE = "intent_search_type";

    public static final String EXTRA_SEARCH_CITY_ID = "intent_search_city_id";

    public static final String EXTRA_SEARCH_POSITION_FUNCTION = "intent_search_position_function";

    public static final String EXTRA_SEARCH_POSITION_FUNCTION_NAME = "intent_search_position_function_name";

    public static final String EXTRA_SEARCH_KEYWORD = "intent_search_keyword";

    public static final String EXTRA_SEARCH_JOB_TYPE = "intent_search_job_type";

    public static final String EXTRA_CHANCE_HORIZE = "chance_horize";

    public static final String EXTRA_SUBSCRIBE_HORIZE = "subscribe_horize";

    /**
     * The keys here share "custom_subscribed_change_", and EXTRA_SUBSCRIBED_CHANGE_CONDITION is
     * not a prefix of the other two, so even prefix tests keep the three apart.
     */
    public static final String EXTRA_SUBSCRIBED_CHANGE_CONDITION = "custom_subscribed_change_condition";

    public static final String EXTRA_SUBSCRIBED_CHANGE_FROM_HOTRECRUIT = "custom_subscribed_change_from_hotrecruit";

    public static final String EXTRA_SUBSCRIBED_CHANGE_FROM_HREMERGRECRUIT = "custom_subscribed_change_from_hremergrecruit";

    public static final String EXTRA_SUBSCRIBE_CONDITION_QUICK_BACK = "subscribe_condition_quick_back";

    public static final String EXTRA_IS_PASSED = "isPassed";

    public static final String EXTRA_OTHER_PEOPLE_PROFILE_FROM_DASHAN = "otherpeopleprofile_from_dashan";

    public static final String EXTRA_REG_UID = "reg_uid";

    public static final String EXTRA_FROM_SHARE_APPLICATION = "from_share_application";

    public static final String EXTRA_CHANGE_ATTENTION = "change_attention";

    public static final String EXTRA_OTHER_USER_ID = "other_user_id";

    public static final String EXTRA_ATTENTION_INDEX_FRAGMENT = "intent_key_attention_int_index_fragment";

    public static final String EXTRA_ATTENTION_NUM = "intent_key_attention_num";

    public static final String EXTRA_FROM_REGISTER = "from_register";

    public static final String EXTRA_SEMI_REGISTER = "semi_register";

    public static final String EXTRA_CONTINUE_FILTER = "continue_filter";

    public static final String EXTRA_READ_COUNT_NOTIFICATION = "intent_key_read_count_notification";
    /**
     * 同步简历数据
     */
    public static final String EXTRA_SYNC_RESUME_DATA = "sync_resume_data";

    /**
     * The two keys differ after their common prefix and name separate entries.
     */
    public static final String EXTRA_OPENPLATFORM_CALLBACK_VALUES = "openplatform_callback_values";

    public static final String EXTRA_OPENPLATFORM_SHARE_APP_INFO_FLAG = "openplatform_share_app_info_flag";

    public static final String EXTRA_FROM_RECR = "from_recr";

    /**
     * 来自收藏
     */
    public static final String EXTRA_FROM_COLLECT = "from_colect";

    /**
     * 是否来自登录页
     */
    public static final String EXTRA_IS_FROM_LOGIN_UI = "is_from_login_ui";

    /**
     * Like EXTRA_FROM_NOTIFICATION below, this key uses a dotted namespace rather than a short
     * word.
     */
    public static final String EXTRA_FROM_DEFINE_REFRESH = "com.cytavo.official.from.define_refresh";

    /**
     * 来自通知
     */
    public static final String EXTRA_FROM_NOTIFICATION = "com.cytavo.official.from.notification";

    /**
     * 更新通知
     */
    public static final String ACTION_NOTIFICATION_UPDATE = "com.cytavo.official.notification.update";

    /**
     * 用户信息
     */
    public static String VALUE_PROFILE = "profile";

    /**
     * 关注
     */
    public static final String VALUE_GUANZHU = "guanzhu";

    /**
     * 非关注
     */
    public static final String VALUE_NON_GUANZHU = "non_guanzhu";

    /**
     * 简历
     */
    public static String VALUE_RESUME = "resume";

    /**
     * 私信已读
     */
    public static String ACTION_PRIVATE_LETTER = "com.read.privateletter";

    /**
     * 申请反馈已读
     */
    public static String ACTION_READ_APPLY_BACK = "com.read.applyback";
    /**
     * 命令跳转前缀
     */
    public static String SCHEME_COMMAND_PREFIX = "jobapp://app.jobapp.example/command/";

    /**
     * key 登录来自哪个
     */
    public static final String EXTRA_LOGIN_FROM = "com.cytavo.official.commons.key_login_from";

    /**
     * 登录触发来源
     */
    public static final String EXTRA_LOGIN_TRIGGER = "login_trigger";

    /**
     * 刷新机会职位状态
     */
    public static final String ACTION_UPDATE_CHANCE_JOB_STATUS = "action_update_chance_job_status";

    /**
     * 刷新勾搭职位状态
     */
    public static final String ACTION_UPDATE_GOUDA_JOB_STATUS = "action_update_gouda_job_status";

    /**
     * Has no initializer, so it starts at 0 when the class loads; as a shared mutable int it keeps
     * its value for the life of the process, and increments from several threads are not atomic.
     */
    public static int counter;

    /**
     * Lacks final, so it is not a compile-time constant; readers see its current value at runtime
     * and any code may reassign it.
     */
    public static String emptyText = "";

    /**
     * 简历
     */
    public static final String URL_RESUME_INDEX = "http://m.jobapp.example/resume/index";

    /**
     * 个人信息界面
     */
    public static final String URL_PROFILE_MINE = "http://m.jobapp.example/profile/mine";

    /**
     * 个人信息编辑 前缀
     */
    public static final String URL_PROFILE_EDIT_PREFIX = "http://m.jobapp.example/profile/edit/";

    /**
     * 个人信息界面 前缀
     */
    public static final String URL_PROFILE_PREFIX = "http://m.jobapp.example/profile/";

    /**
     * 商务电话下载
     */
    public static final String URL_BUSINESS_PHONE_DOWNLOAD = "http://www.jobapp.example/app/businessphone/download?id=59";

    /**
     * 常见问题
     */
    public static final String URL_QUESTION_LIST = "https://app.jobapp.example/h5/help/question/questionlist";

    /**
     * 简历编辑前缀
     */
    public static final String URL_RESUME_EDIT_PREFIX = "http://m.jobapp.example/resume/edit/";

    /**
     * 个人信息隐私
     */
    public static final String URL_PROFILE_PRIVACY = "http://m.jobapp.example/profile/privacy";

    /**
     * 提醒补全简历
     */
    public static final String URL_RESUME_EDIT_GUIDE_TYPE1 = "http://m.jobapp.example/resume/edit/guide?type=1";

    /**
     * 补全简历，后接职位ID
     */
    public static final String URL_RESUME_EDIT_GUIDE_TYPE2 = "http://m.jobapp.example/resume/edit/guide?type=2&jids=";

    /**
     * 未读候选人
     */
    public static final String URL_UNREAD_CANDIDATE = "http://m.jobapp.example/recruit/candidate/unread";

    /**
     * 职位发布
     */
    public static final String URL_JOB_RELEASE = "http://m.jobapp.example/recruit/job/release";

    /**
     * 面试安排
     */
    public static final String URL_INTERVIEW_SCHEDULE = "http://m.jobapp.example/recruit/interview/schedule";

    /**
     * 安装包下载目录
     */
    public static final String APK_DOWNLOAD_DIR = "jobapp/apk/download";

    /**
     * 安装包文件名
     */
    public static final String APK_FILE_NAME = "jobapp.apk";

}
