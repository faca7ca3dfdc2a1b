/*
 * Gathers the program's shared constants in one class: dotted action strings, short string keys,
 * integer type, tab and request codes, page and thumbnail sizes, and a few mutable static strings
 * and ints. The class has no logic and every field is static, so other code reads them through the
 * class name without creating an instance. Fields declared static final with literal values are
 * compile-time constants. Java copies those values into every class that reads them, so a changed
 * value reaches a reader only when that reader is recompiled. The fields without final are single
 * shared statics that can be read and reassigned from anywhere at run time.
 */
package com.cytavo.official.commons;

/**
 * 系统常量
 *
 */
public class Constants {

	/**
	 * The action strings at the top use a dotted, package-like form. Java string comparison by
	 * equals is exact and case-sensitive, so a sender and a receiver must use the same constant,
	 * not a retyped literal.
	 */
	public static final String ACTION_UPDATE_NOTIFICATION = "com.cytavo.official.notification.update";

	public static final String ACTION_UPDATE_ATTENTION = "com.cytavo.official.attention.update";
	
	public static final String ACTION_TYPE_CHANGE_REFRESH = "com.cytavo.official.from.define_refresh";
	// 关注
	public static final String ACTION_TYPE_CHANGE_ATTENTION = "change_attention";
	/**
	 * The ACTION_TYPE_CHANGE names from here down hold short tokens, not dotted names. The capital
	 * C and the spelling of "Colection" are part of the value, so equals only matches them as
	 * written.
	 */
	public static final String ACTION_TYPE_CHANGE_ATTENTION_COLECTION = "change_attention_Colection";
	// 职位收藏
	public static final String ACTION_TYPE_CHANGE_CAREER_COLECTION = "change_career_Colection";
	/**
	 * This value and the career one above differ only in their middle word. They are distinct
	 * strings that never compare equal.
	 */
	public static final String ACTION_TYPE_CHANGE_POSITION_COLECTION = "change_position_Colection";
	// 关注
	public static final String ACTION_TYPE_CHANGE_GUANZHU = "guanzhu";
	// 取消关注
	public static final String ACTION_TYPE_CHANGE_NON_GUANZHU = "non_guanzhu";

	/**
     * 发布点评信息
     */	
	public static final String ACTION_TYPE_CHANGE_DIANPING_SEND = "dianping_info_Send";
	/**
     * 发布面经信息
     */
	public static final String ACTION_TYPE_CHANGE_MIANJIN_SEND = "mianjin_info_Send";
	/**
     * 发布扬帆信息
     */
	public static final String ACTION_TYPE_CHANGE_STRATEGYINFO_SEND = "strategy_info_Send";
	public static final String ACTION_TYPE_CHANGE_UMTYPE_SEND = "change_umeny_type_Send";
	/**
     * 用户类型更改
     */
	public static final String ACTION_TYPE_CHANGE_USERTYPE_SEND = "change_user_type_Send";

	/**
     * 正在下载
     */
	public static final String ACTION_TYPE_STRATEGY_DOWNLOADING = "strategy_downloading";
	/**
     * 开始下载
     */
	public static final String ACTION_TYPE_STRATEGY_DOWNLOAD_BEGAN = "strategy_downloading_began";
	/**
     * 下载失败
     */
	public static final String ACTION_TYPE_STRATEGY_DOWNLOAD_FAILED = "strategy_downloading_failed";
	/**
     * 下载成功
     */
	public static final String ACTION_TYPE_STRATEGY_DOWNLOAD_FINISH = "strategy_downloading_finish";
	

	// 扬帆 package index
	public static final int PACKAGE_INDEX_RETURNEES_PROJECT = 338;
	/**
	 * The package indexes here and on the line above are fourteen distinct ints, scattered between
	 * 96 and 998 with no order or contiguity. They cannot serve as array positions or be walked as
	 * a range.
	 */
	public static final int PACKAGE_INDEX_PERSON_ACCOUNT = 380;
	public static final int PACKAGE_INDEX_JOB_HUNTING_TRAPS = 541;
	public static final int PACKAGE_INDEX_WRITTEN_TEST = 96;
	public static final int PACKAGE_INDEX_INTERVIEW = 648;
	public static final int PACKAGE_INDEX_COVER_LETTER = 678;
	public static final int PACKAGE_INDEX_JOB_SEARCH_ETIQUETTE = 680;
	public static final int PACKAGE_INDEX_SIGN_CONTRACT = 691;
	public static final int PACKAGE_INDEX_CAREER_PLANNING = 998;
	public static final int PACKAGE_INDEX_APPLY_FROM_PERSON = 662;
	public static final int PACKAGE_INDEX_EMPLOYMENT_AGREEMENT =  520;
	public static final int PACKAGE_INDEX_RESUME =  449;
	public static final int PACKAGE_INDEX_APPLY_ONLINE =  843;
	public static final int PACKAGE_INDEX_SALARY =  889;
	
	
	
	/**
	 * Kept as a string of digits rather than a number. Its thirteen digits exceed int range, so it
	 * must be parsed with Long.parseLong, not Integer.parseInt. It is not final, so it is not
	 * inlined, and an assignment anywhere changes it for every reader.
	 */
	public static String noEndTimeStatic = "2145888000000";

	/**
	 * The login, logout, user-change and tab actions use a different dotted prefix from the
	 * notification actions at the top. A check on one prefix therefore does not cover both groups.
	 */
	public static final String ACTION_LOGIN_SUCCESSFULLY = "com.cytavo.campus.login.successfully";
	
	public static final String CHANGE_MENU_INFO = "changeMenuInfo";	

	public static final String ACTION_LOGOUT_SUCCESSFULLY = "com.cytavo.campus.logout.successfully";

	public static final String ACTION_TYPE_CHANGE_USERNAME = "com.cytavo.campus.change.user";

	public static final String ACTION_CHAGE_HOME_PAGE_TAB = "com.cytavo.campus.change.homepage.tab";

	/* 用于更换列表内容 */
	public static final String ACTION_REFRESH_LIST = "com.cytavo.campus.company.career.talk.ui";

	/* 弹出推送窗口 */
	public static final String ACTION_POP_WINDOW = "com.cytavo.campus.pop.window";

	/* 刷新通知 */
	public static final String ACTION_REFRESH_NOTIFICATIONS = "com.cytavo.campus.refresh.notifications";

	/* 刷新已读通知 */
	public static final String ACTION_REFRESH_READ_NOTIFICATIONS = "com.cytavo.campus.refresh.read.notifications";

	/**
	 * 刷新消息列表
	 */
	public static final String ACTION_REFRESH_READ_NOTIFICATIONS_CHANGE = "com.cytavo.campus.refresh.read.notifications_changeMessageSize";

	public static final String REFRESH_BUBBLES_ACTION_NAME = "com.cytavo.campus.refresh.notifications.bubbles";

	/**
	 * This value is the bubbles action above plus a suffix. A startsWith test on the bubbles value
	 * would match both strings, while equals tells them apart.
	 */
	public static final String REFRESH_BUBBLES_ACTION_NAME_CANCLE = "com.cytavo.campus.refresh.notifications.bubbles_cancel";

	public static final String DOWNDLOAD_TYPE = "udownload_type";
	public static final String USERTYPE = "usertype";

	/**
	 * The collect and non-collect pairs for positions and school jobs are four distinct values.
	 * Each pair shares its text up to the word after "refresh.".
	 */
	public static final String REFRESH_COMPANY_POSTION_COLLECT_ = "com.cytavo.campus.refresh.position_collect";// 职位
																												// 收藏
	public static final String REFRESH_COMPANY_POSTION_NON_COLLECT_ = "com.cytavo.campus.refresh.position_non_collect";// 职位
																												// 取消收藏

	public static final String REFRESH_SCHOOL_JOB_COLLECT_ = "com.cytavo.campus.refresh.job_collect";// 职位
																											// 收藏
	public static final String REFRESH_SCHOOL_JOB_NON_COLLECT_ = "com.cytavo.campus.refresh.job_non_collect";// 职位
																											// 取消收藏

	/* 职位流程 */
	public static final String REFRESH_POSITON_RECORD_ = "com.cytavo.campus.refresh.position";

	public static final String REFRESH_STRATEGY_COLLECT_ = "com.cytavo.campus.refresh.strategy_collect";// 扬帆收藏

	/* 公司宣讲会 */

	public static final String REFRESH_SCHEDULE_LIST = "com.cytavo.campus.refresh.schedule.list";

	/**
	 * NONE, ZOOM and DRAG are three distinct ints, 0 to 2. Because NONE is 0, an int field left at
	 * Java's default already equals NONE.
	 */
	public static final int NONE = 0;
	public static final int ZOOM = 1;
	public static final int DRAG = 2;

	/**
	 * For N items, the number of pages of this size is (N + PAGE_SIZE - 1) / PAGE_SIZE in integer
	 * arithmetic. For example, 61 items give (61 + 29) / 30 = 3 pages, the last holding one item.
	 */
	public static final int PAGE_SIZE = 30;

	/**
	 * REFRESH and the two pull directions reuse 0, 1 and 2, the same values as NONE, ZOOM and
	 * DRAG. A bare int therefore does not say which group it belongs to, so compare only within
	 * one group.
	 */
	public static final int REFRESH = 0;
	public static final int PULL_DOWN_TO_REFRESH = 1;
	public static final int PULL_UP_TO_REFRESH = 2;

	/**
	 * Neither gender code is 0, so an int left at its default matches neither MALE nor FEMALE.
	 */
	public static final int MALE = 1;
	public static final int FEMALE = 2;

	/**
	 * ANONYMOUS_YES is 0 and ANONYMOUS_NO is 1, so an int left at its default reads as anonymous.
	 */
	public static final int ANONYMOUS_YES = 0;
	public static final int ANONYMOUS_NO = 1;

	/**
	 * 处理请求response报错情况的广播key
	 */
	public static final String INTENT_KEY_RESPONSE_ERROR = "com.cytavo.official.intent_key_response_error";

	/**
	 * 处理公司info界面收藏状态等改变的广播
	 */
	public static final String ACTION_TYPE_REFRESH_SEMI_STATUS = "change_semi_status";
	/**
	 * The semi, corp and fav status types are three distinct short strings, with no dotted prefix
	 * like the actions above.
	 */
	public static final String ACTION_TYPE_REFRESH_CORP_STATUS = "change_corp_status";
	public static final String ACTION_TYPE_REFRESH_FAV_STATUS = "change_fav_status";

	/**
	 * The response codes are plain ints, not an enum. The compiler accepts any int where one is
	 * expected, and codes other than 125, 130 and 131 match none of these.
	 */
	public static final int RESPONSE_CODE_TICKET_INVALID = 125;
	public static final int RESPONSE_CODE_SIG_ERROR = 130;
	public static final int RESPONSE_CODE_SERVER_BUSY = 131;

	/**
	 * Width and height are in the ratio 135:98, about 1.38:1. Keeping that ratio at height 49
	 * gives width 67.5, which needs rounding when stored as an int.
	 */
	public static final int THUMBNAIL_WIDTH = 135;
	public static final int THUMBNAIL_HEIGHT = 98;

	// ticket失效的广播
	public static final String ACTION_TICKET_INVALID = "com.cytavo.offical.ticket_invalid";
	/**
	 * These two share-finished values are camel-case words with no dotted prefix. They differ only
	 * in the word before "ShareFinished".
	 */
	public static final String ACTION_WEIXIN_FRIENDS_SHARE_FINISHED = "weixinFriendsShareFinished";
	public static final String ACTION_WEIXIN_CIRCLE_SHARE_FINISHED = "weixinCircleShareFinished";

	// HomeActivity里tab的ID
	public static final String INTENT_KEY_TAB_ID = "com.cytavo.official.tab_id";

	// login登录成功后返回tab页
	public static final String INTENT_HOME_TAB = "com.cytavo.campus.home.tab";
	// login登录成功后返回tab页
	public static final String INTENT_INVITE_TAB = "com.cytavo.campus.invite.tab";

	/**
	 * 需要完善教育经历
	 */
	public static final String INTENT_KEY_NEED_COMPLETE_EDU_EXP = "need_complete_edu_exp";

	/**
	 * IndexFragment界面根据Action来获得主页集合 action:订阅 或者 扬帆
	 */
	public static final String INTENT_KEY_ATTENTION_IN_INDEX_FRAGMENT = "intent_key_attention_int_index_fragment";
	public static final String INTENT_KEY_ATTENTION_NUM = "intent_key_attention_num";
	/**
	 * The login and registration keys below are short lowercase strings. Any two constants with
	 * the same string address the same entry wherever both are used.
	 */
	public static final String INTENT_KEY_LOGIN_USER = "login_user";
	public static final String INTENT_KEY_LOGIN_TRIGGER = "login_trigger";
	public static final String INTENT_KEY_REG_USER = "reg_user";
	public static final String INTENT_KEY_REG_UID = "reg_uid";
	public static final String INTENT_KEY_LOGIN_TIP = "tip";
	public static final String ACCOUNT_KEY = "account_key";
	public static final String CODE_KEY = "code_key";
	public static final String EMAIL_VALUE_KEY = "email_value_key";
	public static final String INTENT_KEY_CURRENT_CONDITION_TYPE = "current_condition_type";
	// UID用于其他用户个人中心显示
	public static final String OTHER_USER_ID = "other_user_id";
	public static final String INTENT_KEY_CUSTOM_SUBSCRIBED_CHANGE_CONDITION = "custom_subscribed_change_condition";

	/**
	 * The value "uid" is a bare word, so it cannot be told apart from any other literal "uid" used
	 * as a key.
	 */
	public static final String INTENT_DATA_UID = "uid";
	public static final String INTENT_AVATAR = "avatar";
	public static final String INTENT_KEY_BIND_BEAN = "bind_bean";

	// Chance 界面的Tab index
	/* 职位的tab */
	public static final int TAB_CHANCE_POSITION = 1;
	/* 校招的tab */
	public static final int TAB_CHANCE_XIAOZHAO = 2;
	/* 宣讲会的tab */
	public static final int TAB_CHANCE_COMPANY = 3;

	// 筛选条件是否保存
	public static final int CHANCE_FILTER_NO_SAVE = 0;
	/**
	 * The save flag is 1 and the no-save flag is 0, so an int left at its default means the filter
	 * is not saved.
	 */
	public static final int CHANCE_FILTER_SAVE = 1;

	// 从attention 跳转到 chance
	public static final String INTENT_KEY_SHOW_CANCEL_BTN = "show_cancel_btn";
	public static final String INTENT_KEY_CONTINUE_FILTER = "continue_filter";

	public static final String INTENT_KEY_CHANGE_SWITCH_CONDITION = "changeSwitchCondition";
	/**
	 * This dotted value uses the "offical" spelling. It must be copied exactly, because it differs
	 * from any value spelled "official".
	 */
	public static final String ACTION_CHANGE_USERINFO = "com.cytavo.offical.change_userinfo";

	public static final String INTENT_KEY_IMAGE_URL = "image_url";
	public static final String INTENT_KEY_THUMBNAIL_URL = "thumbnail_url";
	public static final String INTENT_INVITE_TAB_MESSAGE_CANCEL = "com.cytavo.campus.invite.message_cancle";
	public static final String INTENT_INVITE_TAB_FEED_CANCEL = "com.cytavo.campus.invite.message_feed";
	/**
	 * The invite tab cancel values share the invite prefix, and the unread-count key is a separate
	 * short string.
	 */
	public static final String UPDATA_INVITE_UNREAD_COUNT = "updata_invite_unread_count";

	/**
	 * 获取上一个页面访问选中的tab position
	 */
	public static final String MESSAGE_INDEX = "message_index";

	/**
	 * 修改密码或者绑定手机的key
	 */
	public static final String CHANGE_OR_BIND_PHONE = "change_or_bind_phone";
	/**
	 * This key and CHANGE_OR_BIND_PHONE above are distinct strings, even though both concern the
	 * phone binding.
	 */
	public static final String UPDATA_ACCOUNT_BIND_PHONE_TYPE = "updata_account_bind_phone_type";

	/**
	 * 从我的界面跳入用户信息界面时，可以编辑可保存;
	 */
	public static final String ACTION_TYPE_CHANGE_PROFILEINFO_SEND = "change_profileinfo_Send";
	/**
	 * 从我的界面跳入简历信息界面时，可以编辑可保存;
	 */
	public static final String ACTION_TYPE_CHANGE_RESUMEINFO_SEND = "change_rusemeinfo_Send";
	
	
	/**
	 * The spelling "ruseme" is part of the value and must match exactly wherever it is compared.
	 */
	public static final String ACTION_TYPE_CHANGE_RESUME_EDUCTION_INFO_SEND = "change_ruseme_education_info_Send";
	/**
	 * 简历中职位、专业、学校更改
	 */
	public static final String ACTION_TYPE_CHANGE_POSITION_SEND = "change_position_Send";
	public static final String ACTION_TYPE_CHANGE_MAJOR = "change_major";
	public static final String ACTION_TYPE_CHANGE_SCHOOL = "change_school";
	/**
	 * The sync and update keys from here to the adapter position key are all distinct strings.
	 */
	public static final String SYNC_RESUME_DATA = "sync_resume_data";
	public static final String SYNC_CHANGE_PWD_BY_PHONE_DATA = "change_pwd_byphone_data";
	public static final String UPDATA_SYNC_RESUME_ADAPTER = "updata_sync_resume_adapter";

	/**
	 * The data and position keys extend the UPDATA_SYNC_RESUME_ADAPTER value with a suffix. All
	 * three stay distinct under equals.
	 */
	public static final String UPDATA_SYNC_RESUME_ADAPTER_DATA = "updata_sync_resume_adapter_data";
	public static final String UPDATA_SYNC_RESUME_ADAPTER_POSITION = "updata_sync_resume_adapter_position";

	/**
	 * 更新勾搭职位状态
	 */
	public static final String ACTION_UPDATE_GOUDA_JOB_STATUS = "action_update_gouda_job_status";

	/**
	 * 从公司跳转到扬帆
	 */
	public static final String INTENT_KEY_COMPANY_TO_STRATEGY = "company_to_strategy";
	public static final String INTENT_KEY_PACKAGE_POSITION = "package_position";

	/**
	 * 更新chance职位状态
	 */
	public static final String ACTION_UPDATE_CHANCE_JOB_STATUS = "action_update_chance_job_status";

	/**
	 * The value is the lowercase word "apply", so only an exact match of that word equals it.
	 */
	public static final String SUBPOSITION_APPLY = "apply";
	public static final String INTENT_ACTION_SWITCH_TAB = "intent_action_switch_tab";

	// chance界面内部请求跳转
	public static final int REQUEST_CODE_CHANCE_CHANGE_CONDITION = 2222;
	/**
	 * The three chance request codes, 1111, 2222 and 3333, are distinct from one another and from
	 * REQUEST_CODE_DASHAN_FILTER at 1001.
	 */
	public static final int REQUEST_CODE_CHANCE_JOB_INFO = 1111;
	public static final int REQUEST_CODE_CHANCE_MODIFY_CONDITION = 3333;
	public static final String INTENT_KEY_RECR_LIST = "recr_list";
	public static final String INTENT_KEY_PACKAGE_INDEX = "package_index";
	
	
	/**
	 * 扬帆包是否已读
	 */
	public static final String INTENT_KEY_PACKAGE_READ_FLAG = "read_flag";
	/**
	 * The misspellings in the value are part of the string, so it must be reused through the
	 * constant.
	 */
	public static final String PACKAGE_DELET_MESSAGE = "delet_Message_notic";
	
	/**
	 * Not final, so it is not inlined into readers. It starts at 0 when the class is initialised
	 * and can be reassigned anywhere at run time.
	 */
	public static int SENDBROADCAST = 0;

	/**
	 * CAPTCHA 0：发送成功，1：1个小时内超过两次，2：发送失败，3：电话号错误， 4:邮箱号格式错误， 5：邮箱不存在， 6：手机号不存在
	 */
	public static final int CAPTCHA_SEND_OK = 0;
	/**
	 * The captcha codes run from 0 to 6 with no gaps, matching the list in the comment above. A
	 * code below 0 or above 6 matches none of them.
	 */
	public static final int CAPTCHA_SEND_TOMANY_TIMES = 1;
	public static final int CAPTCHA_SEND_ERROR = 2;
	public static final int CAPTCHA_PHONENUM_ERROR = 3;
	public static final int CAPTCHA_EMAIL_ERROR = 4;
	public static final int CAPTCHA_EMAIL_ACCOUNT_NOT_EXIST = 5;
	public static final int CAPTCHA_PHONE_ACCOUNT_NOT_EXIST = 6;

	public static final String FROMCOLECT = "from_colect";
	
	// 我的界面的用户类型
	public static final int USERTYPE_STUDENT = 0;
	/**
	 * Student is 0, so an int user type left at its default reads as a student. HR is the highest
	 * value, 2.
	 */
	public static final int USERTYPE_WHITE_COLLAR = 1;
	public static final int USERTYPE_HR = 2;

	/**
	 * Each SLIDE_COUNT_TYPE_n holds exactly n, for n from 1 to 19. The name adds no mapping, and 0
	 * or any value above 19 has no constant.
	 */
	public static final int SLIDE_COUNT_TYPE_1 = 1;
	public static final int SLIDE_COUNT_TYPE_2 = 2;
	public static final int SLIDE_COUNT_TYPE_3 = 3;
	public static final int SLIDE_COUNT_TYPE_4 = 4;
	public static final int SLIDE_COUNT_TYPE_5 = 5;
	public static final int SLIDE_COUNT_TYPE_6 = 6;
	public static final int SLIDE_COUNT_TYPE_7 = 7;
	public static final int SLIDE_COUNT_TYPE_8 = 8;
	public static final int SLIDE_COUNT_TYPE_9 = 9;
	public static final int SLIDE_COUNT_TYPE_10 = 10;
	public static final int SLIDE_COUNT_TYPE_11 = 11;
	public static final int SLIDE_COUNT_TYPE_12 = 12;
	public static final int SLIDE_COUNT_TYPE_13 = 13;
	public static final int SLIDE_COUNT_TYPE_14 = 14;
	public static final int SLIDE_COUNT_TYPE_15 = 15;
	public static final int SLIDE_COUNT_TYPE_16 = 16;
	public static final int SLIDE_COUNT_TYPE_17 = 17;
	public static final int SLIDE_COUNT_TYPE_18 = 18;
	public static final int SLIDE_COUNT_TYPE_19 = 19;
	
 
	/*****  扬帆包进入一个item */
	public static final String INTENT_KEY_CHAPTER_ITEM_GROUP_POS = "chapter_group_pos";
	/**
	 * Group and child positions are two separate keys, so both must be supplied to locate one
	 * chapter item.
	 */
	public static final String INTENT_KEY_CHAPTER_ITEM_CHILD_POS = "chapter_child_pos";
	
	
	// 大山type
	public static final int DASHAN_TYPE_TALENT=1;
	/**
	 * The types cover 1 to 6 with no gap. CLASSMATE is 6 and MAJORMATE is 5, even though they are
	 * declared in the other order.
	 */
	public static final int DASHAN_TYPE_COLLEAGUE=2;
	public static final int DASHAN_TYPE_INDUSTRY=3;
	public static final int DASHAN_TYPE_SCHOOLMATE =4;
	public static final int DASHAN_TYPE_CLASSMATE = 6;
	public static final int DASHAN_TYPE_MAJORMATE =5;

	
	// 大山tab
	public static final int TAB_DASHAN_INDUSTRY = 11;
	/**
	 * The tab codes 11 to 16 do not overlap the type codes 1 to 6, but their order differs.
	 * INDUSTRY is type 3 yet tab 11, so adding 10 does not turn a type into a tab.
	 */
	public static final int TAB_DASHAN_COLLEAGUE = 12;
	public static final int TAB_DASHAN_CLASSMATE = 13;
	public static final int TAB_DASHAN_TALENT = 14;
	public static final int TAB_DASHAN_SCHOOLMATE = 15;
	public static final int TAB_DASHAN_MAJORMATE = 16;	
	
	/**
	 * This is the same int, 1001, as UPDATE_NOTIFICATION_ID further down, although the two serve
	 * different roles.
	 */
	public static final int REQUEST_CODE_DASHAN_FILTER = 1001;
	
	
	public static final String INTENT_KEY_SUBJECT_TYPE = "subject_type";
	public static final String INTENT_KEY_IS_FAV = "isfav";
	/**
	 * The value "PageSize" is capitalised, unlike most keys here, and equals is case-sensitive.
	 */
	public static final String INTENT_KEY_PDF_PAGE_SIZE = "PageSize";
	public static final String INTENT_KEY_COMPLETE_SIZE = "complete_size";
	public static final String INTENT_KEY_FROM_RECR = "from_recr";
	public static final String INTENT_KEY_FROM_CORP = "from_corp";

	
	/** 个推clientid **/
	public static String GePush_clientid = "";
	
	/** === 开放平台类型（start）=== **/
	public static final int OPEN_PLATFORM_RENREN = 0;

	/**
	 * The platform codes are 0, 1, 2 and 4, and no code is 3. Since 0 is a real platform, an int
	 * left at its default does not mean none.
	 */
	public static final int OPEN_PLATFORM_WEIXIN = 1;

	public static final int OPEN_PLATFORM_SINA = 2;

	public static final int OPEN_PLATFORM_TENCENT = 4;

	/**
	 * NONE is -1, outside the non-negative platform codes, so it never equals any of them.
	 */
	public static final int OPEN_PLATFORM_NONE = -1;
	
	
	/**
	 * The three open-platform keys are plain lowercase strings with a shared leading word.
	 */
	public static final String INTENT_KEY_OPENPLATFORM_CALLBACK_VALUES = "openplatform_callback_values";
	public static final String INTENT_KEY_OPENPLATFORM_SHARE_APP_INFO_FLAG = "openplatform_share_app_info_flag";
	public static final String INTENT_KEY_PLATFORM_IS_SHOW_CHECK_BOX = "platform_is_show_check_box";
	
	/** === 开放平台类型（end）=== **/
	
	
	
	/**
	 * add oldClassMate
	 * */
	public static final String INTENT_KEY_OLDCLASSMATE_SCHOOLNAME = "schoolName";
	/**
	 * The old-classmate keys are short camel-case words that hold no prefix of their own, so they
	 * can match keys defined elsewhere with the same text.
	 */
	public static final String INTENT_KEY_OLDCLASSMATE_COLLEGENAME = "collegeName";
	public static final String INTENT_KEY_OLDCLASSMATE_MAJOR = "major";
	public static final String INTENT_KEY_OLDCLASSMATE_CLASSNAME = "className";
	public static final String INTENT_KEY_OLDCLASSMATE_ADD_OR_EDIT = "addOrEdit";
	public static final String INTENT_KEY_OLDCLASSMATE_PARENT_MAJOR = "parentMajor";
	public static final String INTENT_KEY_OLDCLASSMATE_DEGREE = "degree";
	public static final String INTENT_KEY_OLDCLASSMATE_STARTYEAR = "startYear";
	public static final String INTENT_KEY_OLDCLASSMATE_ENDYEAR = "endYear";
	public static final String INTENT_KEY_OLDCLASSMATE_DEGREENAME = "degreeName";
	public static final String INTENT_KEY_OLDCLASSMATE_MAJORNAME = "majorName";
	public static final String INTENT_KEY_OLDCLASSMATE_ENTRANCEYEAR = "entranceYear";
	public static final String INTENT_KEY_OLDCLASSMATE_EDU_ID = "eduid";
	public static final String INTENT_KEY_OLDCLASSMATE_IS_SHARE="isShare";
	public static final String INTENT_KEY_OLDCLASSMATE_ISJOIN="isJoin";
	public static final String INTENT_KEY_OLDCLASSMATE_PARENT_AND_SUB_MAJORNAME = "parentAndSubMajorName";
	/**
	 * This holds the same string as INTENT_KEY_OLDCLASSMATE_MAJORNAME, so both names refer to one
	 * key. A value stored under either name is read back by the other.
	 */
	public static final String INTENT_KEY_OLDCLASSMATE_MAJOR_NAME = "majorName";
	/**
	 * 从大山进入他人主页
	 */
	public static final String INTENT_KEY_OTHERPEOPLEPROFILE_FROM_DASHAN = "otherpeopleprofile_from_dashan";
	
	/** 更新下载地址 **/
	public static final String INTENT_KEY_UPDATE_URL = "update_url";
	
	/** 分享的应用软件信息 **/
	public static final String INTENT_KEY_FROM_SHARE_APPLICATION = "from_share_application";
	
	/**标示是从从授权登录页面进入**/
	public static final String INTENT_KEY_FROM_LOGIN_UI = "is_from_login_ui";
	public static final String INTENT_KEY_LOGIN_TYPE = "login_type";
	/**
	 * The login type and login platform keys are distinct strings that are set independently.
	 */
	public static final String INTENT_KEY_LOGIN_PLATFORM = "login_platform";
	
	/**公司详情页 职位推荐界面联动*/
	public static final String INTENT_KEY_TO_CHAPTER_DETAIL_CROP_ID = "to_chapter_detail_corp_id";
	public static final String INTENT_KEY_CORP_ID = "corpId";
	public static final String INTENT_KEY_CORP_NAME = "corpName";
	public static final String INTENT_KEY_READ_COUNT_NOTIFICATION = "intent_key_read_count_notification";
	/**
	 * The spelling "chpater" is part of the value.
	 */
	public static final String INTENT_KEY_CHAPTER_LIST = "chpater_list";
	
	/**
	 * The values "url" and "title" are generic words. Any other constant with the same text
	 * addresses the same entry.
	 */
	public static final String INTENT_BANNER_URL = "url";
	public static final String INTENT_BANNER_TITLE = "title";
	
	/**标示从状态栏消息点击过来**/
	public static final String INTENT_KEY_FROM_STATUS_BAR = "from_statusbar";
	public static final String INTENT_KEY_FROM_STATUS_BAR_MERGE = "from_statusbar_merge";
	/**
	 * The message-id value carries the status-bar suffix, so it stays distinct from other message
	 * keys.
	 */
	public static final String INTENT_KEY_MESSAGE_ID = "message_id_from_statusbar";
	public static final String INTENT_KEY_SUBSCRIBE_CONDITION_QUICK_BACK="subscribe_condition_quick_back";
	
	public static final String INTENT_KEY_SOURCE_ID = "sourceId";
	
	// 通知类型的key
	public static final String INTENT_KEY_NOTIFY_TYPE = "notifyType";
	
	/**
	 * This holds the same int as REQUEST_CODE_DASHAN_FILTER, so an int of 1001 alone does not show
	 * which of the two is meant.
	 */
	public final static int UPDATE_NOTIFICATION_ID = 1001;
	
	public static final String INTENT_KEY_INVITE_ID = "invitationId";
	
	/**
	 * This key uses a fully dotted name under the commons package, unlike the short keys around
	 * it.
	 */
	public final static String INTENT_KEY_LOGIN_FROM = "com.cytavo.official.commons.key_login_from";
	
	public static final String INTENT_KEY_LOGO_URL = "logoUrl";
	
	// 标示从通知进入
	public final static String INTENT_KEY_FROM_NOTIFICATION = "com.cytavo.official.from.notification";
	
	public static final String INTENT_HAS_INSTALLED_ANOTHER_APPLICATION = "hasInstalledAnotherApp";
	
	/**
	 * The spelling of the constant name differs from its value. Only the value,
	 * "from_career_talk_remind", matters when comparing.
	 */
	public static final String INTENT_KEY_FROM_CRAEER_TALK_REMAIND = "from_career_talk_remind";
	
	public static final String INTENT_KEY_SEMI_REGISTER = "semi_register"; 
	
	public static final String INTENT_KEY_SEMI_ID = "semiId";
	
	public static final String INTENT_KEY_IS_PASSED = "isPassed";
	
	public static final String INTENT_KEY_TOPIC_ID = "topic_id";
	
	
	/**
	 * 专业机构showlist 和公司详情showdetail界面相互刷新 key 
	 */
	
	public static final String INTENT_KEY_SEMI = "semi";
	public static final String INTENT_KEY_DOWNDLOAD = "download_data";
	public static final String INTENT_KEY_COMPANY = "company";
	public static final String INTENT_KEY_CITY_NAME = "city_name";
	/**
	 * The value is "city", which is distinct from the "city_name" and "city_id" values beside it.
	 */
	public static final String INTENT_KEY_CLASS ="city";
	public static final String INTENT_KEY_CITY_ID = "city_id";
	public static final String INTENT_KEY_STRATEGY = "strategy";
	public static final String INTENT_KEY_RECR = "recr";
	public static final String INTENT_KEY_FAV = "fav";
	/**
	 * This holds the same string as INTENT_KEY_OLDCLASSMATE_SCHOOLNAME, so both constants address
	 * one key.
	 */
	public static final String INTENT_KEY_SCHOOLNAME = "schoolName";
	public static final String INTENT_KEY_CORP = "corp";
	public static final String ACTION_UPDATE_MAIN_LIST = "action_update_main_list";
	
	/**
	 * The three fragment actions share the "to_" prefix and spell "fragemt" as written. The notify
	 * variant extends the message action with a suffix.
	 */
	public static final String TO_MEFRAGMENT_ACTION = "to_me_fragemt_action";
	public static final String TO_MESSAGEFRAGMENT_ACTION = "to_message_fragemt_action";
	public static final String TO_MESSAGEFRAGMENT_NOTIFY_ACTION = "to_message_fragemt_notify_action";
	
	/**
	 * These six strings are not final, so they are not copied into readers at compile time.
	 * Readers see the current value, and any code can reassign it.
	 */
	public static String ACTION_APPLY_READ = "com.read.applyback";
	public static String ACTION_PRIVATE_READ = "com.read.privateletter";
	/**
	 * The schema value ends with a slash, and the command words below contain none. Appending one
	 * of them to the schema gives a single path with exactly one separator.
	 */
	public static String CYTAVO_SCHEMA = "cytavo://app.cytavo.com/command/";
	/**
	 * The command words "jobdetail", "profile" and "resume" are distinct lowercase strings.
	 */
	public static String ACTION_JOBDEAIL = "jobdetail";
	public static String ACTION_PROFILE = "profile";
	public static String ACTION_RESUME = "resume";
}
