/*
 * Holds the backend addresses as string constants computed once, when the class initializes.
 * BASE_URL is read from the system property first, and every whole URL is joined from it at that
 * moment, so setting the property after ApiUrls has loaded changes nothing. Plain path constants
 * are compile-time constants that callers inline, while anything built on BASE_URL is read at run
 * time. Many lines declare several names for one value. Names whose values differ are different
 * endpoints even when they look alike, so check the value before reusing a name.
 */
package com.cytavo.official.protocol;

/**
 * Addresses of the backend API.
 * <p>
 * The host comes from the system property {@code cytavo.api.host} (default: the loopback stand-in
 * server). Every host name below is that base; path names start with "/" and are appended to a host;
 * whole-URL names are base + path (so are slideCountsPath, hotListPath, imJobPath and inviteSuccessPath,
 * which their callers post as they are). Different names of one endpoint share one value.
 */
public final class ApiUrls {

    /**
     * getProperty with a default never returns null, so BASE_URL and every value joined from it
     * are non-null; the property must be set before ApiUrls is first used.
     */
    public static final String BASE_URL = System.getProperty("cytavo.api.host", "http://127.0.0.1:18080");

    /** true once the addresses above are set (read by the crash handler) */
    public static final boolean initialized = BASE_URL != null;

    // Hosts: all the same base
    public static final String baseUrl = BASE_URL;
    /**
     * All equal to BASE_URL, so any of them gives the same host; for example APPRAISE_HOST is
     * joined with APPRAISE_PATH further down.
     */
    public static final String ACCEPT_BASE = BASE_URL, ACTION_HOST = BASE_URL, actionBaseUrl = BASE_URL,
            API_BASE_URL = BASE_URL, API_HOST = BASE_URL, apiBaseUrl = BASE_URL, apiPrefix = BASE_URL,
            APPLY_BACK_BASE = BASE_URL, APPLY_BASE = BASE_URL, APPLY_BASE_URL = BASE_URL,
            APPLY_HOST = BASE_URL, APPLY_POSITION_HOST = BASE_URL, applyBaseUrl = BASE_URL,
            applyHost = BASE_URL, applyServiceUrl = BASE_URL, APPRAISE_HOST = BASE_URL,
            BASE_URL2 = BASE_URL, BASE_URL_CHANCE = BASE_URL, BASE_URL_JOB = BASE_URL,
            BASE_URL_MESSAGE = BASE_URL, CAMPUS_BASE_URL = BASE_URL, CAMPUS_DETAIL_BASE = BASE_URL,
            campusApiPrefix = BASE_URL, CHANCE_BASE_URL = BASE_URL, chancePrefix = BASE_URL,
            COLLECT_BASE_URL = BASE_URL, COMMENT_BASE_URL = BASE_URL, COMMENT_HOST = BASE_URL,
            COMPANY_HOST = BASE_URL, CORP_BASE = BASE_URL, CORP_BASE_URL = BASE_URL,
            CORP_HOST = BASE_URL, corpSearchBaseUrl = BASE_URL, corpServiceUrl = BASE_URL,
            DETAIL_BASE_URL = BASE_URL, DISCUSSION_BASE_URL = BASE_URL, DISS_BASE_URL = BASE_URL,
            FAV_BASE = BASE_URL, FAV_BASE_URL = BASE_URL, favHost = BASE_URL, FAVORITE_BASE = BASE_URL,
            FAVORITE_BASE_URL = BASE_URL, FAVORITE_HOST = BASE_URL, favServiceUrl = BASE_URL,
            feedBaseUrl = BASE_URL, FOLLOW_BASE_URL = BASE_URL, FOLLOW_HOST = BASE_URL,
            GOUDA_BASE_URL = BASE_URL, HOST = BASE_URL, HOST_CORP_REVIEW = BASE_URL,
            HOST_INTERVIEW = BASE_URL, IGNORE_BASE_URL = BASE_URL, interestBaseUrl = BASE_URL,
            INTERVIEW_BASE = BASE_URL, interviewApiPrefix = BASE_URL, INVITE_BASE_URL = BASE_URL,
            INVITE_READ_BASE = BASE_URL, INVITE_READ_BASE_URL = BASE_URL, INVITE_REPLY_BASE = BASE_URL,
            inviteBaseUrl = BASE_URL, JOB_ACTION_BASE = BASE_URL, JOB_BASE_URL = BASE_URL,
            JOB_DETAIL_BASE_URL = BASE_URL, JOB_HOST = BASE_URL, JOB_LIST_HOST = BASE_URL,
            MESSAGE_BASE_URL = BASE_URL, MONEY_BASE_URL = BASE_URL, NOTICE_BASE_URL = BASE_URL,
            NOTICE_HOST = BASE_URL, POSITION_DETAIL_BASE = BASE_URL, POSITION_HOST = BASE_URL,
            positionHost = BASE_URL, PRAISE_HOST = BASE_URL, PROJECT_BASE_URL = BASE_URL,
            QUIZ_BASE_URL = BASE_URL, readBaseUrl = BASE_URL, REVIEW_BASE_URL = BASE_URL,
            REVIEW_HOST = BASE_URL, schoolServiceUrl = BASE_URL, SEARCH_CORP_BASE = BASE_URL,
            SUBSCRIBE_BASE_URL = BASE_URL, TOPIC_BASE_URL = BASE_URL, URL_PREFIX = BASE_URL,
            URL_PREFIX_APPLY = BASE_URL, URL_PREFIX_INTERVIEW = BASE_URL, urlPrefix = BASE_URL;

    // Prefixes that callers complete with a literal method name or id
    public static final String PRAISE_BASE_URL = BASE_URL + "/api/praise/";
    /**
     * A whole URL without a trailing slash, unlike PRAISE_BASE_URL, which ends in "/" for an
     * appended name or id.
     */
    public static final String mapClickUrl = BASE_URL + "/api/job/map-click";

    // ---- App start, splash, ads and versions ----
    public static final String STARTUP_URL = BASE_URL + "/api/app/startup", splashUrl = STARTUP_URL;
    /**
     * Separate from STARTUP_URL and splashUrl, which share one value on the line above.
     */
    public static final String FIRST_LAUNCH_URL = BASE_URL + "/api/app/first-launch";
    public static final String reLoginUrl = BASE_URL + "/api/app/relogin";
    public static final String APP_STATUS = BASE_URL + "/api/app/status";
    public static final String activeStatusUrl = BASE_URL + "/api/app/active-status";
    public static final String VERSION_UPDATE_URL = BASE_URL + "/api/app/version/update";
    public static final String MENU_INFO_URL = BASE_URL + "/api/app/menu-info";
    /**
     * An h5 page rather than an /api endpoint, like DEFAULT_AD_URL below and the check page that
     * ErrorActivityStarter opens in WebViewActivity.
     */
    public static final String HELP_URL = BASE_URL + "/h5/help";
    public static final String USER_TYPE_URL = BASE_URL + "/api/app/user-type";
    public static final String SHOW_VISITOR_ENTRANCE = BASE_URL + "/api/app/visitor-entrance";
    public static final String flagUpdateUrl = BASE_URL + "/api/app/flag/update";
    public static final String cookiesUrl = BASE_URL + "/api/app/cookies";
    public static final String SPLASH_AD_URL = BASE_URL + "/api/ad/splash";
    /**
     * GUANG_GAO_URL is a different endpoint from SPLASH_AD_URL.
     */
    public static final String GUANG_GAO_URL = BASE_URL + "/api/ad/screen";
    public static final String DEFAULT_AD_URL = BASE_URL + "/h5/ad/default";
    /**
     * EXCLUSIVE_AREA_LIST is a second name for the ad area URL.
     */
    public static final String GUANGGAO_AREA = BASE_URL + "/api/ad/area", EXCLUSIVE_AREA_LIST = GUANGGAO_AREA;
    public static final String HOT_COMPANY_ADVERTISE = BASE_URL + "/api/ad/hot-company";
    public static final String SHARE_PANEL_BANNER = BASE_URL + "/api/share/panel-banner";
    /**
     * SHARE_URL is a separate endpoint from SHARE_PANEL_BANNER.
     */
    public static final String SHARE_URL = BASE_URL + "/api/share/review";
    /**
     * Three names for the QR scan URL.
     */
    public static final String SCAN_QR_CODE = BASE_URL + "/api/qrcode/scan", SAN_QUERY = SCAN_QR_CODE,
            sanUrl = SCAN_QR_CODE;
    public static final String monitorUrl = BASE_URL + "/api/monitor/net";
    /**
     * All three names, NO_REPORT_URL included, are one HTTP error log URL; the file variant below
     * is a separate endpoint.
     */
    public static final String SEND_HTTP_ERROR = BASE_URL + "/api/log/http-error", HTTP_ERROR_REPORT = SEND_HTTP_ERROR,
            NO_REPORT_URL = SEND_HTTP_ERROR;
    public static final String SEND_HTTP_ERROR_FILE = BASE_URL + "/api/log/http-error-file";
    public static final String RESET_ANDROID_TOKEN_URL = BASE_URL + "/api/push/reset-token";
    /**
     * Querying and updating push settings use separate URLs.
     */
    public static final String PUSH_SETTINGS_QUERY = BASE_URL + "/api/push/settings";
    public static final String PUSH_SETTINGS_UPDATE = BASE_URL + "/api/push/settings/update";
    public static final String LBS_TRANSLATION = BASE_URL + "/api/lbs/translation";

    // ---- Account: register, log in, codes, binding ----
    public static final String LOGIN = BASE_URL + "/api/account/login", loginUrl = LOGIN;
    /**
     * Captcha login and sending the login captcha are separate URLs from LOGIN and loginUrl above.
     */
    public static final String LOGIN_BY_CAPTCHA = BASE_URL + "/api/account/login-by-captcha";
    public static final String SEND_LOGIN_CAPTCHA = BASE_URL + "/api/account/login-captcha";
    public static final String LOGOUT_URL = BASE_URL + "/api/account/logout";
    /**
     * logOffUrl is a different endpoint from LOGOUT_URL despite the similar name.
     */
    public static final String logOffUrl = BASE_URL + "/api/account/log-off";
    /**
     * A whole URL, unlike APIProtocol.CMD_CHECK_ACCOUNT, which is a bare command name.
     */
    public static final String CHECK_ACCOUNT = BASE_URL + "/api/account/check";
    /**
     * Three names for one URL; here a CMD_ name is a whole URL, not a bare command as in
     * APIProtocol.
     */
    public static final String CHECK_PHONE_AVAILABLE = BASE_URL + "/api/account/check-phone",
            CMD_CHECK_MOBILE = CHECK_PHONE_AVAILABLE, CHECK_PHONE_URL = CHECK_PHONE_AVAILABLE;
    public static final String COMMAND_URL = BASE_URL + "/api/account/command";
    /**
     * The registration code, the general verify code and the auth code below are three separate
     * endpoints.
     */
    public static final String SEND_REGIST_CODE = BASE_URL + "/api/account/regist-code";
    public static final String VERIFY_CODE = BASE_URL + "/api/account/verify-code";
    /**
     * Three names each for sending and verifying the auth code; APIProtocol's SENDVERIFYMSG and
     * VERIFYAUTHENTICODE are different commands on the RPC addresses.
     */
    public static final String SEND_AUTH_CODE = BASE_URL + "/api/account/auth-code", SEND_AUTH_CODE_URL = SEND_AUTH_CODE,
            SEND_AUTHENTICODE = SEND_AUTH_CODE;
    public static final String VERIFY_AUTH_CODE = BASE_URL + "/api/account/auth-code/verify",
            VERIFY_AUTH_CODE_URL = VERIFY_AUTH_CODE, VERIFY_AUTHENTICODE = VERIFY_AUTH_CODE;
    public static final String VERIFY_MOBILE = BASE_URL + "/api/account/verify-mobile";
    /**
     * Phone, email, student and work registration each have their own URL.
     */
    public static final String REGIST_BY_PHONE = BASE_URL + "/api/account/regist/phone";
    public static final String REGIST_BY_EMAIL = BASE_URL + "/api/account/regist/email";
    public static final String studentRegistUrl = BASE_URL + "/api/account/regist/student";
    public static final String workRegistUrl = BASE_URL + "/api/account/regist/work";
    /**
     * Four names for the bind URL; bind info and bind check below are separate.
     */
    public static final String BIND_THIRD_ACCOUNT = BASE_URL + "/api/account/bind", BIND_THIRD_PARTY = BIND_THIRD_ACCOUNT,
            bindAccountUrl = BIND_THIRD_ACCOUNT, BIND_ACCOUNT_URL = BIND_THIRD_ACCOUNT;
    public static final String ACCOUNT_BIND_INFO = BASE_URL + "/api/account/bind/info",
            ACCOUNT_BIND_INFO_URL = ACCOUNT_BIND_INFO;
    public static final String CHECK_BIND_URL = BASE_URL + "/api/account/bind/check";

    // ---- User profile, identity and resume ----
    public static final String CURRENT_USER = BASE_URL + "/api/user/current";
    /**
     * GET_USER_INFO, CURRENT_USER and USER_BY_EID are three separate user lookups.
     */
    public static final String GET_USER_INFO = BASE_URL + "/api/user/info";
    public static final String USER_BY_EID = BASE_URL + "/api/user/by-eid";
    public static final String USER_IDENTITY = BASE_URL + "/api/user/identity";
    /**
     * chooseIdentityUrl is the same URL as REQUEST_IDENTITY; USER_IDENTITY above is a different
     * endpoint.
     */
    public static final String REQUEST_IDENTITY = BASE_URL + "/api/user/identity/choose",
            chooseIdentityUrl = REQUEST_IDENTITY;
    public static final String USER_BASE_INFO = BASE_URL + "/api/user/base-info";
    /**
     * userInfoUpdateUrl equals SAVE_BASE_INFO and is a different URL from updateUserInfoUrl on the
     * next line, despite the similar names.
     */
    public static final String SAVE_BASE_INFO = BASE_URL + "/api/user/base-info/save", userInfoUpdateUrl = SAVE_BASE_INFO;
    public static final String updateUserInfoUrl = BASE_URL + "/api/user/info/update";
    /**
     * UPDATE_AVATAR and UPLOAD_AVATAR (three names, next line) are separate endpoints;
     * APIProtocol.UPDATE_AVATAR_SERVER is a third address.
     */
    public static final String UPDATE_AVATAR = BASE_URL + "/api/user/avatar/update";
    public static final String UPLOAD_AVATAR = BASE_URL + "/api/user/avatar/upload", UPLOAD_AVATAR_FILE = UPLOAD_AVATAR,
            uploadAvatarUrl = UPLOAD_AVATAR;
    public static final String UPDATE_DESCRIPTION = BASE_URL + "/api/user/description";
    public static final String EDUCATION = BASE_URL + "/api/user/education";
    /**
     * updateStudentProfileUrl is another name for UPDATE_EDUCATION, while EDUCATION_EDIT and
     * DELETE_EDUCATION_URL are separate.
     */
    public static final String UPDATE_EDUCATION = BASE_URL + "/api/user/education/update",
            updateStudentProfileUrl = UPDATE_EDUCATION;
    public static final String EDUCATION_EDIT = BASE_URL + "/api/user/education/edit";
    public static final String DELETE_EDUCATION_URL = BASE_URL + "/api/user/education/delete";
    public static final String WORK_EXPERIENCE = BASE_URL + "/api/user/work";
    /**
     * updateWorkProfileUrl equals UPDATE_WORK; SAVE_WORK_EXPERIENCE is a separate endpoint.
     */
    public static final String UPDATE_WORK = BASE_URL + "/api/user/work/update", updateWorkProfileUrl = UPDATE_WORK;
    public static final String SAVE_WORK_EXPERIENCE = BASE_URL + "/api/user/work/save";
    public static final String DELETE_WORK_EXPERIENCE_URL = BASE_URL + "/api/user/work/delete";
    public static final String studentInfoUrl = BASE_URL + "/api/user/student-info";
    public static final String workInfoUrl = BASE_URL + "/api/user/work-info";
    /**
     * privateGetUrl and privateSetUrl are separate URLs for reading and updating.
     */
    public static final String privateGetUrl = BASE_URL + "/api/user/private";
    public static final String privateSetUrl = BASE_URL + "/api/user/private/update";
    public static final String shieldCorpUrl = BASE_URL + "/api/user/shield-corp";
    public static final String USER_PROFILE = BASE_URL + "/api/user/profile";
    /**
     * Two names for the profile detail URL, which is distinct from USER_PROFILE.
     */
    public static final String PROFILE_DETAIL = BASE_URL + "/api/user/profile/detail", PROFILE_DETAIL_URL = PROFILE_DETAIL;
    /**
     * REFRESH_PROFILE_URL and PROFILE_REFRESH look alike but end in different paths.
     */
    public static final String REFRESH_PROFILE_URL = BASE_URL + "/api/user/profile/refresh";
    public static final String PROFILE_REFRESH = BASE_URL + "/api/user/profile/refresh-time";
    /**
     * checkProfileAndResumeUrl is a second name for the merge check URL.
     */
    public static final String CHECK_PROFILE_AND_RESUME_MERGED = BASE_URL + "/api/user/profile/check-merged",
            checkProfileAndResumeUrl = CHECK_PROFILE_AND_RESUME_MERGED;
    /**
     * Adding and deleting skill tags use separate URLs, and so do endorsing a tag and listing
     * endorser tags.
     */
    public static final String ADD_SKILL_TAGS = BASE_URL + "/api/user/skill-tags/add";
    public static final String DELETE_SKILL_TAG = BASE_URL + "/api/user/skill-tags/delete";
    public static final String ENDORSE_TAG = BASE_URL + "/api/user/endorse-tag";
    public static final String ENDORSER_TAG_LIST = BASE_URL + "/api/user/endorser-tags";
    public static final String MY_VISITOR_LIST = BASE_URL + "/api/user/visitors";
    /**
     * Two names for the self card URL.
     */
    public static final String SELF_CARD = BASE_URL + "/api/user/card", SELF_CARD_URL = SELF_CARD;
    /**
     * Block and unblock, and shield, cancel shield and shield status, are two independent sets of
     * user endpoints.
     */
    public static final String BLOCK_USER = BASE_URL + "/api/user/block";
    public static final String UNBLOCK_USER = BASE_URL + "/api/user/unblock";
    public static final String SHIELD_USER = BASE_URL + "/api/user/shield";
    public static final String CANCEL_SHIELD_USER = BASE_URL + "/api/user/shield/cancel";
    public static final String SHIELD_STATUS = BASE_URL + "/api/user/shield/status";
    /**
     * Resume URLs live under their own path, apart from the user profile ones above; the four
     * RESUME_EDIT_ names are separate URLs.
     */
    public static final String RESUME_INFO = BASE_URL + "/api/resume/info";
    public static final String REFRESH_RESUME_URL = BASE_URL + "/api/resume/refresh";
    public static final String RESUME_EDIT_BASIC_INFO = BASE_URL + "/api/resume/basic-info";
    public static final String RESUME_EDIT_EDU = BASE_URL + "/api/resume/education";
    public static final String RESUME_EDIT_WORK = BASE_URL + "/api/resume/work";
    public static final String RESUME_EDIT_DELETE = BASE_URL + "/api/resume/delete";

    // ---- Me page: counts and heads ----
    public static final String meUrl = BASE_URL + "/api/me";
    /**
     * The Me page has three count URLs: overall counts, profile counts and the slide counts below.
     */
    public static final String meCountsUrl = BASE_URL + "/api/me/counts";
    public static final String meProfileCountsUrl = BASE_URL + "/api/me/profile-counts";
    public static final String GET_ME_HEAD = BASE_URL + "/api/me/head";
    public static final String GET_LAST_UPDATE_TIME = BASE_URL + "/api/me/last-update-time";
    /**
     * slideCountsUrl is a third name for the slide counts URL.
     */
    public static final String GET_SLIDE_COUNTS = BASE_URL + "/api/me/slide-counts", slideCountsPath = GET_SLIDE_COUNTS,
            slideCountsUrl = GET_SLIDE_COUNTS;

    // ---- Privileges (VIP) and orders ----
    public static final String PRIVILEGE_GOODS = BASE_URL + "/api/privilege/goods";
    /**
     * createPrivilegeOrder is a second name for the order creation URL; the order list is
     * separate.
     */
    public static final String CREATE_PRIVILEGE_ORDER = BASE_URL + "/api/privilege/order/create",
            createPrivilegeOrder = CREATE_PRIVILEGE_ORDER;
    public static final String privilegeOrderList = BASE_URL + "/api/privilege/orders";

    // ---- Chances (job feed), subscriptions and filters ----
    public static final String GOUDA_JOB_LIST = "/api/chance/list", chanceListUrl = BASE_URL + GOUDA_JOB_LIST,
            goudaJobListUrl = chanceListUrl;
    /**
     * Bare path with two names, like GOUDA_JOB_LIST above, whose whole-URL forms are chanceListUrl
     * and goudaJobListUrl.
     */
    public static final String MESSAGE_INDEX = "/api/chance/message-index", messageIndexPath = MESSAGE_INDEX;
    public static final String HOT_XIAOZHAO = BASE_URL + "/api/chance/hot-xiaozhao", hotListPath = HOT_XIAOZHAO;
    /**
     * IGNORE_CHANCE is a bare path separate from IGNORE_JOB further down.
     */
    public static final String IGNORE_CHANCE = "/api/chance/ignore";
    /**
     * The filter list, add and update names are bare paths; filterFeedUrl below is whole.
     */
    public static final String FILTER_INDEX_LIST = "/api/chance/filter/list";
    public static final String addFilterPath = "/api/chance/filter/add";
    public static final String updateFilterPath = "/api/chance/filter/update";
    public static final String filterFeedUrl = BASE_URL + "/api/chance/filter/feeds";
    public static final String FILTER_PART_TIME_JOBS = BASE_URL + "/api/chance/part-time";
    public static final String AUTO_APPLY_RESET = BASE_URL + "/api/chance/auto-apply/reset";
    /**
     * The subscription names down to the condition paths are bare paths; names sharing a line
     * share one value.
     */
    public static final String SUBSCRIPTION_LIST = "/api/subscribe/list", SUBSCRIBE_LIST_PATH = SUBSCRIPTION_LIST;
    public static final String SUBSCRIBE_COUNT = "/api/subscribe/count";
    public static final String SUBSCRIBE_DELETE_PATH = "/api/subscribe/delete";
    public static final String ADD_SUBSCRIBE_CONDITION = "/api/subscribe/condition/add",
            SUBSCRIBE_CONDITION_ADD = ADD_SUBSCRIBE_CONDITION;
    public static final String MODIFY_SUBSCRIBE_CONDITION = "/api/subscribe/condition/modify",
            SUBSCRIBE_CONDITION_MODIFY = MODIFY_SUBSCRIBE_CONDITION;
    public static final String DELETE_SUBSCRIBE_CONDITION = "/api/subscribe/condition/delete",
            SUBSCRIBE_CONDITION_DELETE = DELETE_SUBSCRIBE_CONDITION;
    /**
     * From here the subscription URLs are whole; MY_JOBS equals MY_SUB_JOBS.
     */
    public static final String MY_SUB_JOBS = BASE_URL + "/api/subscribe/jobs", MY_JOBS = MY_SUB_JOBS;
    public static final String OTHER_JOBS = BASE_URL + "/api/subscribe/other-jobs";
    public static final String XIAOZHAO_LIST = BASE_URL + "/api/subscribe/xiaozhao";
    /**
     * Subscribed and signed-up career talk lists are separate URLs.
     */
    public static final String XUANJIANGHUI_SUBSCRIBED_LIST = BASE_URL + "/api/subscribe/xuanjianghui";
    public static final String XUANJIANGHUI_SIGN_LIST = BASE_URL + "/api/subscribe/xuanjianghui/sign";

    // ---- Jobs: lists, detail, search, recommendations ----
    public static final String jobListUrl = BASE_URL + "/api/job/list", lbsJobList = jobListUrl;
    /**
     * JOB_DETAIL_PATH, positionDetailPath and POSITION_DETAIL are one bare path and only
     * jobDetailUrl is whole, so POSITION_DETAIL needs a host in front despite its name.
     */
    public static final String JOB_DETAIL_PATH = "/api/job/detail", positionDetailPath = JOB_DETAIL_PATH,
            POSITION_DETAIL = JOB_DETAIL_PATH, jobDetailUrl = BASE_URL + JOB_DETAIL_PATH;
    /**
     * A different path from POSITION_DETAIL above; applyFeedDetailPath is its second name.
     */
    public static final String POSITION_DETAIL_PATH = "/api/job/detail/feed", applyFeedDetailPath = POSITION_DETAIL_PATH;
    public static final String JOB_DETAIL_OPEN = BASE_URL + "/api/job/detail/open";
    public static final String JOB_DETAIL_TAB_URL = BASE_URL + "/api/job/detail/tab";
    /**
     * Three names for the near-same list.
     */
    public static final String NEARSAME_JOBS = BASE_URL + "/api/job/near-same", NEAR_SAME_JOBS = NEARSAME_JOBS,
            nearJobsUrl = NEARSAME_JOBS;
    /**
     * Four names for the recommendation URL; SIMILAR_JOB_LIST is separate.
     */
    public static final String JOB_RECOMMEND = BASE_URL + "/api/job/recommend", RECOMMEND_JOB_URL = JOB_RECOMMEND,
            RECOMMEND_JOB_LIST = JOB_RECOMMEND, JOB_RECOMMEND_LIST_URL = JOB_RECOMMEND;
    public static final String SIMILAR_JOB_LIST = BASE_URL + "/api/job/similar";
    public static final String HOT_RECRUIT_JOB_LIST = BASE_URL + "/api/job/hot-recruit";
    /**
     * Three names for one bare path, separate from IGNORE_CHANCE.
     */
    public static final String IGNORE_JOB = "/api/job/ignore", IGNORE_POSITION = IGNORE_JOB, IGNORE_PATH = IGNORE_JOB;
    /**
     * SEARCH_JOBS_URL differs from SEARCH_JOB in the search group.
     */
    public static final String SEARCH_JOBS_URL = BASE_URL + "/api/job/search";
    public static final String IM_JOB_URL = BASE_URL + "/api/job/im-info", IM_JOB_INFO = IM_JOB_URL, imJobPath = IM_JOB_URL;
    /**
     * POSITION_LIST is a bare path; CORP_POSITION_LIST is a different one.
     */
    public static final String POSITION_LIST = "/api/job/position-list";

    // ---- Favourites ----
    public static final String ADD_FAVORITE = "/api/favorite/add", ADD_FAV = ADD_FAVORITE, FAV_ADD = ADD_FAVORITE,
            FAVORITE_ADD = ADD_FAVORITE, addFavPath = ADD_FAVORITE, addFavUrl = ADD_FAVORITE,
            ADD_FAVORITE_PATH = ADD_FAVORITE, COLLECT_JOB = ADD_FAVORITE, COLLECT_PATH = ADD_FAVORITE,
            collectPath = ADD_FAVORITE;
    /**
     * Like the add names above, every cancel name is a bare path, even those ending in Url.
     */
    public static final String CANCEL_FAVORITE = "/api/favorite/cancel", CANCEL_FAV = CANCEL_FAVORITE,
            FAV_CANCEL = CANCEL_FAVORITE, FAVORITE_CANCEL = CANCEL_FAVORITE,
            cancelFavPath = CANCEL_FAVORITE, cancelFavUrl = CANCEL_FAVORITE,
            CANCEL_FAVORITE_PATH = CANCEL_FAVORITE, cancelCollectPath = CANCEL_FAVORITE;
    /**
     * Deleting a favourite is a separate path from cancelling one.
     */
    public static final String DELETE_FAVORITE = "/api/favorite/delete";
    public static final String FAVORITE_LIST = "/api/favorite/list";

    // ---- Applying and apply feedback ----
    public static final String APPLY_POSITION = "/api/apply/position", APPLY_JOB = APPLY_POSITION,
            applyPath = APPLY_POSITION, APPLY_PATH = APPLY_POSITION, applyPositionUrl = APPLY_POSITION;
    /**
     * LBS_SEND_JOB is another name for the multi-apply path; the single-apply names above also
     * share one bare path.
     */
    public static final String MULTI_APPLY_PATH = "/api/apply/multi", LBS_SEND_JOB = MULTI_APPLY_PATH;
    /**
     * A whole URL, unlike the apply paths around it.
     */
    public static final String APPLY_CAMPUS_URL = BASE_URL + "/api/apply/campus";
    /**
     * The apply-back list, the apply-back detail and feedListPath are three bare paths.
     */
    public static final String APPLY_BACK_LIST = "/api/apply/back/list";
    public static final String APPLY_BACK_DETAIL = "/api/apply/back/detail";
    public static final String feedListPath = "/api/apply/back/feed";
    public static final String ONLINE_APPLIES = BASE_URL + "/api/apply/online";
    /**
     * ONLINE_APPLY_JOBS is a bare path while ONLINE_APPLIES above is whole.
     */
    public static final String ONLINE_APPLY_JOBS = "/api/apply/online/jobs";
    public static final String REMIND_HR = BASE_URL + "/api/apply/remind-hr";
    public static final String SEND_INTERVIEW_INFO = BASE_URL + "/api/apply/interview-info";
    /**
     * HR_JOB_LIST is a second name; the HR base info and emergency recruit list are separate.
     */
    public static final String HR_JOBS = BASE_URL + "/api/apply/jobs-by-hr", HR_JOB_LIST = HR_JOBS;
    public static final String HR_BASE_INFO = BASE_URL + "/api/apply/hr-base-info";
    public static final String HR_EMERG_RECRUIT_LIST = BASE_URL + "/api/apply/hr-emerg-recruit";

    // ---- Invitations (HR invites, interviews, talent pool) ----
    public static final String INVITE_LIST_URL = BASE_URL + "/api/invite/list", inviteListUrl = INVITE_LIST_URL;
    /**
     * deleteInviteUrl is a second name for the delete URL.
     */
    public static final String DELETE_HR_INVITE_URL = BASE_URL + "/api/invite/delete",
            deleteInviteUrl = DELETE_HR_INVITE_URL;
    /**
     * Talent-pool invitation URLs are whole and separate from the bare invite paths below:
     * READ_INVITATION is not INVITE_READ, and ACCEPT_INVITATION is not ACCEPT_PATH.
     */
    public static final String INVITATION_DETAIL = BASE_URL + "/api/talent-pool/invite/detail";
    public static final String READ_INVITATION = BASE_URL + "/api/talent-pool/invite/read";
    public static final String ACCEPT_INVITATION = BASE_URL + "/api/talent-pool/invite/accept";
    /**
     * Three names for one bare path, markReadUrl included.
     */
    public static final String INVITE_READ = "/api/invite/read", INVITE_READ_PATH = INVITE_READ, markReadUrl = INVITE_READ;
    public static final String updateNotificationsReadPath = "/api/invite/read-notifications";
    /**
     * Five names for the accept path; invitePath and acceptInviteUrl are bare paths too.
     */
    public static final String ACCEPT_PATH = "/api/invite/accept", ACCEPT_INVITE_PATH = ACCEPT_PATH,
            INVITE_ACCEPT = ACCEPT_PATH, acceptInviteUrl = ACCEPT_PATH, invitePath = ACCEPT_PATH;
    /**
     * Four names for the refuse path.
     */
    public static final String REFUSE_INVITE_PATH = "/api/invite/refuse", INVITE_REFUSE = REFUSE_INVITE_PATH,
            refuseInviteUrl = REFUSE_INVITE_PATH, refusePath = REFUSE_INVITE_PATH;
    public static final String IGNORE_INVITATION = "/api/invite/ignore", ignoreInviteUrl = IGNORE_INVITATION;
    /**
     * Four names for one whole URL.
     */
    public static final String SEND_INVITE_SUCCESS = BASE_URL + "/api/invite/success",
            SEND_INVITE_SUCCESS_URL = SEND_INVITE_SUCCESS, INVITE_SUCCESS_URL = SEND_INVITE_SUCCESS,
            inviteSuccessPath = SEND_INVITE_SUCCESS;
    public static final String INVITE_NOTIFICATION = BASE_URL + "/api/invite/notifications";
    /**
     * The interview list is whole; the notice, accept and refuse names are bare paths, accept and
     * refuse each with an alias.
     */
    public static final String MY_INTERVIEW_LIST = BASE_URL + "/api/interview/list";
    public static final String INTERVIEW_NOTICE_DETAIL = "/api/interview/notice";
    public static final String ACCEPT_INTERVIEW = "/api/interview/accept", INTERVIEW_ACCEPT = ACCEPT_INTERVIEW;
    public static final String REFUSE_INTERVIEW = "/api/interview/refuse", INTERVIEW_REFUSE = REFUSE_INTERVIEW;
    /**
     * Joining and quitting the talent pool are separate whole URLs.
     */
    public static final String JOIN_TALENT_POOL = BASE_URL + "/api/talent-pool/join";
    public static final String QUIT_TALENT_POOL = BASE_URL + "/api/talent-pool/quit";

    // ---- Companies ----
    public static final String COMPANY_INDEX_PATH = "/api/corp/index";
    /**
     * Company detail and nav are whole URLs; the company index, intro, dianping and positions
     * names are bare paths.
     */
    public static final String CORP_DETAIL_URL = BASE_URL + "/api/corp/detail";
    public static final String CORP_NAV_URL = BASE_URL + "/api/corp/nav";
    public static final String CORP_INTRODUCE = "/api/corp/intro", CORP_INTRO_PATH = CORP_INTRODUCE;
    /**
     * CORP_INDEX is a different path from COMPANY_INDEX_PATH despite the name.
     */
    public static final String CORP_INDEX = "/api/corp/dianping";
    public static final String CORP_POSITION_LIST = "/api/corp/positions";
    public static final String CORP_EMPLOYEE_LIST = BASE_URL + "/api/corp/employees";
    /**
     * CUR_EMPLOYEE_LIST and preEmployeeUrl are separate sub-paths of the CORP_EMPLOYEE_LIST path.
     */
    public static final String CUR_EMPLOYEE_LIST = BASE_URL + "/api/corp/employees/current";
    public static final String preEmployeeUrl = BASE_URL + "/api/corp/employees/pre";
    public static final String CORP_DYNAMICS = BASE_URL + "/api/corp/dynamics", CORP_DYNAMICS_URL = CORP_DYNAMICS;
    public static final String SUGGEST_CORPS = BASE_URL + "/api/corp/suggest", SUGGEST_CORPS_URL = SUGGEST_CORPS;
    public static final String CORP_SCHEDULE_LIST = BASE_URL + "/api/corp/schedule";
    public static final String CORP_STRATEGY_LIST = "/api/corp/strategy", STRATEGY_LIST = CORP_STRATEGY_LIST;
    /**
     * Two separate bare paths on one line, not aliases; TOPIC_LIST_PATH sits under the discussion
     * paths.
     */
    public static final String CORP_TOPIC_LIST = "/api/corp/topics", TOPIC_LIST_PATH = "/api/discuss/topics";
    /**
     * Three names for the follow path; APIProtocol.CMD_FOLLOW_CORP is a separate bare command.
     */
    public static final String FOLLOW_CORP = "/api/corp/follow", FOLLOW_CORP_PATH = FOLLOW_CORP,
            ATTENTION_CORP = FOLLOW_CORP;
    /**
     * Two names for the followed companies path.
     */
    public static final String FOLLOWED_COMPANIES = "/api/corp/followed", FOLLOWED_COMPANY_LIST = FOLLOWED_COMPANIES;
    public static final String INDUSTRY_TAGS = "/api/corp/industry-tags";
    public static final String INDUSTRY_COMPANIES = "/api/corp/industry-companies";
    /**
     * Three names for one bare path, distinct from SEARCH_COMPANY below.
     */
    public static final String SEARCH_CORP_NAME = "/api/corp/search-name", corpSearchPath = SEARCH_CORP_NAME,
            ZHIDA_SEARCH_CORP_NAME = SEARCH_CORP_NAME;
    public static final String SEARCH_COMPANY = "/api/corp/search";

    // ---- Company reviews (dianping), interview experiences (mianjin) and discussions ----
    public static final String CORP_COMMENT_LIST = "/api/review/list", REVIEW_LIST = CORP_COMMENT_LIST;
    /** the older review list screen (DianPingListUI) reads a plain list */
    public static final String CORP_REVIEW_LIST = "/api/review/all";
    /**
     * NOTICE_REVIEW_DETAIL is another name for the review detail path, not for NOTICE_DETAIL
     * further down.
     */
    public static final String REVIEW_DETAIL = "/api/review/detail", NOTICE_REVIEW_DETAIL = REVIEW_DETAIL;
    public static final String PUB_CORP_REVIEW = "/api/review/publish", SUB_COMMENT_COMPANY = PUB_CORP_REVIEW;
    /**
     * Four names for the review praise path.
     */
    public static final String REVIEW_PRAISE = "/api/review/praise", REVIEW_PRAISE_PATH = REVIEW_PRAISE,
            APPRECIATE_REVIEW = REVIEW_PRAISE, ADD_ZAN = REVIEW_PRAISE;
    /**
     * QUIZ_PRAISE_LIST names the review praise list, while the QUIZ_COMMENT_ names below point at
     * interview experience comments.
     */
    public static final String REVIEW_PRAISE_LIST = "/api/review/praise/list", QUIZ_PRAISE_LIST = REVIEW_PRAISE_LIST;
    public static final String REVIEW_COMMENT_LIST = "/api/review/comment/list";
    public static final String REVIEW_COMMENT_ADD = "/api/review/comment/add";
    /**
     * Interview experience list, distinct from MIANJIN_LIST below.
     */
    public static final String interviewExpListPath = "/api/mianjin/list";
    /** the interview experience list screen (MianJinListUI) reads a plain list */
    public static final String MIANJIN_LIST = "/api/mianjin/all";
    public static final String INTERVIEW_EXP_DETAIL = "/api/mianjin/detail";
    /**
     * NOTICE_DETAIL sits among the interview experience paths but is its own notice path.
     */
    public static final String NOTICE_DETAIL = "/api/notice/detail";
    public static final String PUB_INTERVIEW_EXP = "/api/mianjin/publish";
    /**
     * QUIZ_COMMENT_LIST and QUIZ_COMMENT_SEND are second names for the interview experience
     * comment list and add paths.
     */
    public static final String INTERVIEW_EXP_COMMENT_LIST = "/api/mianjin/comment/list",
            QUIZ_COMMENT_LIST = INTERVIEW_EXP_COMMENT_LIST;
    public static final String INTERVIEW_EXP_COMMENT_ADD = "/api/mianjin/comment/add",
            QUIZ_COMMENT_SEND = INTERVIEW_EXP_COMMENT_ADD;
    /**
     * Two names each for the discussion comment list and add paths.
     */
    public static final String COMMENT_LIST = "/api/discuss/comment/list", DISCUSSION_COMMENT_LIST = COMMENT_LIST;
    public static final String COMMENT_ADD = "/api/discuss/comment/add", DISCUSSION_COMMENT_SEND = COMMENT_ADD;
    public static final String DISS_SUBMIT_PATH = "/api/discuss/feedback";

    // ---- Campus: projects, career talks, schools ----
    public static final String CAMPUS_LIST = "/api/campus/list";
    /**
     * Four names for the campus detail path; CAMPUS_LIST above is also reachable as
     * PROJECT_LIST_PATH in the search group.
     */
    public static final String CAMPUS_DETAIL_PATH = "/api/campus/detail", PROJECT_DETAIL = CAMPUS_DETAIL_PATH,
            PROJECT_DETAIL_PATH = CAMPUS_DETAIL_PATH, projectDetailPath = CAMPUS_DETAIL_PATH;
    public static final String CAMPUS_SAME_SCHOOL = "/api/campus/same-school";
    public static final String CAREER_TALK_LIST = "/api/campus/career-talks";
    /**
     * Career talk registration is a whole URL, unlike the career talk list path.
     */
    public static final String CAREER_TALK_REGISTER = BASE_URL + "/api/campus/career-talk/register";
    /**
     * The school list is a bare path; the school suggest URL is whole.
     */
    public static final String schoolListPath = "/api/school/list";
    public static final String SCHOOL_SUGGEST_URL = BASE_URL + "/api/school/suggest";

    // ---- Search ----
    /** full-time jobs (PositionfilterUI); the intern list and the search's intern type read the other path */
    public static final String SEARCH_POSITION = "/api/search/position", SEARCH_POSITION_LIST = "/api/search/intern",
            SEARCH_POSITION_PATH = SEARCH_POSITION_LIST, PROJECT_LIST_PATH = CAMPUS_LIST;
    /**
     * From here the search names are whole URLs; SEARCH_JOB differs from SEARCH_JOBS_URL in the
     * jobs group.
     */
    public static final String SEARCH_JOB = BASE_URL + "/api/search/job";
    public static final String SEARCH_PERSON = BASE_URL + "/api/search/person";
    public static final String SEARCH_CAMPUS = BASE_URL + "/api/search/campus";
    public static final String HOT_WORDS = BASE_URL + "/api/search/hot-words";
    /**
     * Each suggestion type has its own URL.
     */
    public static final String SUGGEST_COMPANY = BASE_URL + "/api/search/suggest/company";
    public static final String SUGGEST_POSITION = BASE_URL + "/api/search/suggest/position";
    public static final String SUGGEST_PERSON = BASE_URL + "/api/search/suggest/person";
    public static final String SUGGEST_CAMPUS = BASE_URL + "/api/search/suggest/campus";

    // ---- Discover, square and news ----
    public static final String DISCOVER_FEED = "/api/discover/feed";
    /**
     * Discover feed and info are bare paths; the square and news names are whole.
     */
    public static final String DISCOVER_INFO = "/api/discover/info";
    /**
     * SQUARE_CACHE_URL is a second name for the square home URL.
     */
    public static final String SQUARE_HOME_PAGE = BASE_URL + "/api/square/home", SQUARE_CACHE_URL = SQUARE_HOME_PAGE;
    public static final String SQUARE_NOTICE = BASE_URL + "/api/square/notice";
    public static final String DEL_SQUARE_NOTICE = BASE_URL + "/api/square/notice/delete";
    public static final String squareOrderUrl = BASE_URL + "/api/square/order";
    /**
     * Three separate news URLs.
     */
    public static final String NEWS_URL_FIRST = BASE_URL + "/api/news/first";
    public static final String NEWS_URL_SECOND = BASE_URL + "/api/news/second";
    public static final String NEWS_URL_THIRD = BASE_URL + "/api/news/third";

    // ---- Notifications ----
    public static final String COMMENT_NOTIFICATION = "/api/notification/comments";
    /**
     * Comment and praise notifications are bare paths; NOTICE_READ is whole.
     */
    public static final String PRAISE_NOTIFICATION = "/api/notification/praises";
    public static final String NOTICE_READ = BASE_URL + "/api/notification/read";

    // ---- Contacts and friends ----
    public static final String GET_FRIENDS = BASE_URL + "/api/friend/list";
    /**
     * ADD_BUDDY equals ADD_FRIEND here; APIProtocol.ADD_FRIEND is a different address on the RPC
     * side.
     */
    public static final String ADD_FRIEND = BASE_URL + "/api/friend/add", ADD_BUDDY = ADD_FRIEND;
    public static final String DELETE_FRIEND = BASE_URL + "/api/friend/delete";
    /**
     * Listing unhandled friend requests, accepting and ignoring are three URLs.
     */
    public static final String GET_UNHANDLED_FRIEND_REQUESTS = BASE_URL + "/api/friend/unhandled";
    public static final String ACCEPT_FRIEND_REQUEST = BASE_URL + "/api/friend/accept";
    public static final String IGNORE_FRIEND_REQUEST = BASE_URL + "/api/friend/ignore";
    /**
     * The invite and advantage-invite lists and sends are four separate URLs.
     */
    public static final String INVITE_FRIEND_LIST = BASE_URL + "/api/friend/invite-list";
    public static final String INVITE_FRIENDS = BASE_URL + "/api/friend/invite";
    public static final String ADVANTAGE_FRIEND_LIST = BASE_URL + "/api/friend/advantage-list";
    public static final String ADVANTAGE_INVITE_FRIENDS = BASE_URL + "/api/friend/advantage-invite";

    // ---- Accost (dashan): labels, members, interest and mutual feelings ----
    public static final String ACCOST_LABS_URL = BASE_URL + "/api/accost/labs", accostLabsUrl = ACCOST_LABS_URL;
    /**
     * Three names for the accost members URL; the labels URL above has two.
     */
    public static final String ACCOST_MEMBERS = BASE_URL + "/api/accost/members", ACCOST_MEMBERS_URL = ACCOST_MEMBERS,
            accostMembersUrl = ACCOST_MEMBERS;
    /**
     * Four names for the accost interest URL, accostUrl included.
     */
    public static final String ACCOST_INTEREST = BASE_URL + "/api/accost/interest", ACCOST_INTEREST_URL = ACCOST_INTEREST,
            accostInterestUrl = ACCOST_INTEREST, accostUrl = ACCOST_INTEREST;
    /**
     * Four names for the accost ignore URL; the generic ignoreUrl belongs to this endpoint.
     */
    public static final String ACCOST_IGNORE = BASE_URL + "/api/accost/ignore", ACCOST_IGNORE_URL = ACCOST_IGNORE,
            accostIgnoreUrl = ACCOST_IGNORE, ignoreUrl = ACCOST_IGNORE;
    public static final String interestedMembersUrl = BASE_URL + "/api/accost/interested-in-me";
    /**
     * Three names for the mutual list, distinct from APIProtocol.MUTUAL_MEMBERS.
     */
    public static final String MUTUAL_MEMBERS = BASE_URL + "/api/accost/mutual", URL_MUTUAL_MEMBERS = MUTUAL_MEMBERS,
            DASHAN_SUCCESS_LIST = MUTUAL_MEMBERS;
    public static final String URL_MY_FEELINGS = BASE_URL + "/api/accost/my-feelings";
    /**
     * Three names for the remove-mutual URL.
     */
    public static final String REMOVE_MUTUAL_MEMBER = BASE_URL + "/api/accost/mutual/remove",
            URL_REMOVE_MEMBER = REMOVE_MUTUAL_MEMBER, removeMemberUrl = REMOVE_MUTUAL_MEMBER;

    // ---- Appraisals (evaluations by friends) ----
    public static final String APPRAISE_LIST_PATH = "/api/appraise/given", APPRAISE_PATH = "/api/appraise/list",
            APPRAISE_LIST_URL = BASE_URL + APPRAISE_LIST_PATH,
            MY_RECEIVED_APPRAISE_LIST = APPRAISE_HOST + APPRAISE_PATH, RECEIVED_APPRAISES = MY_RECEIVED_APPRAISE_LIST;
    /**
     * In the appraisal line above, APPRAISE_LIST_URL is built on the given path, while
     * MY_RECEIVED_APPRAISE_LIST and RECEIVED_APPRAISES use the list path on APPRAISE_HOST, which
     * equals BASE_URL.
     */
    public static final String APPRAISE_VISIBLE = BASE_URL + "/api/appraise/visible";
    public static final String APPRAISE_INVITE_URL = BASE_URL + "/api/appraise/invite";
    public static final String APPRAISE_SUBMIT_URL = BASE_URL + "/api/appraise/submit";
    /**
     * Two names for the scores URL; APPRAISE_SUBMIT_URL is a separate endpoint.
     */
    public static final String SUBMIT_SCORES = BASE_URL + "/api/appraise/scores", SUBMIT_SCORES_URL = SUBMIT_SCORES;
    public static final String XING_APPRAISE_URL = BASE_URL + "/api/appraise/xing";
    public static final String APPRAISE_EXP_ALL = BASE_URL + "/api/appraise/exp-all";
    public static final String APPRAISE_INVITE_SHARE = BASE_URL + "/api/appraise/invite-share";
    public static final String ABILITY_INVITE_SHARE = BASE_URL + "/api/appraise/ability-invite-share";
    public static final String NEW_APPRAISE_COUNT = BASE_URL + "/api/appraise/new-count";
    /**
     * ALL_EVALUATORS and PAGEABLE_EVALUATORS are separate URLs.
     */
    public static final String ALL_EVALUATORS = BASE_URL + "/api/appraise/evaluators";
    public static final String PAGEABLE_EVALUATORS = BASE_URL + "/api/appraise/evaluators/page";

    // ---- IM: messages, groups, uploads ----
    public static final String IM_POLLING = BASE_URL + "/api/im/polling", MESSAGE_POLLING = IM_POLLING;
    /**
     * MESSAGE_SEND equals IM_SEND_MESSAGE, as MESSAGE_POLLING equals IM_POLLING above.
     */
    public static final String IM_SEND_MESSAGE = BASE_URL + "/api/im/send", MESSAGE_SEND = IM_SEND_MESSAGE;
    public static final String SYNC_UNREAD_COUNT_MESSAGES = BASE_URL + "/api/im/sync-unread";
    /**
     * This mark-read URL is the IM one; NOTICE_READ in the notifications group is separate.
     */
    public static final String MARK_ALL_READ = BASE_URL + "/api/im/mark-all-read";
    public static final String NEW_OPENERS = BASE_URL + "/api/im/new-openers";
    public static final String BATCH_CHAT = BASE_URL + "/api/im/batch-chat";
    public static final String IM_OPERATE_URL = BASE_URL + "/api/im/operate";
    public static final String VIEW_REQUEST_URL = BASE_URL + "/api/im/view-request";
    public static final String INTERACTIVE_INFO_URL = BASE_URL + "/api/im/interactive-info";
    /**
     * Group members, joining or leaving, and settings are three group URLs.
     */
    public static final String IM_GROUP_MEMBERS = BASE_URL + "/api/im/group/members";
    public static final String CHAT_GROUP_IN_OUT = BASE_URL + "/api/im/group/in-out";
    public static final String CHAT_GROUP_SETTING = BASE_URL + "/api/im/group/setting";
    /**
     * Image and audio uploads are IM URLs; UPLOAD_FILE_URL is a general file upload URL.
     */
    public static final String UPLOAD_IMAGE = BASE_URL + "/api/im/upload/image";
    public static final String UPLOAD_AUDIO = BASE_URL + "/api/im/upload/audio";
    public static final String UPLOAD_FILE_URL = BASE_URL + "/api/file/upload";

    // ---- LBS common addresses ----
    public static final String commonAddressListUrl = BASE_URL + "/api/lbs/address/list";
    /**
     * Saving and deleting a common address are separate URLs from the list.
     */
    public static final String saveCommonAddressUrl = BASE_URL + "/api/lbs/address/save";
    public static final String deleteCommonAddressUrl = BASE_URL + "/api/lbs/address/delete";

    // ---- Zhida (Q&A): questions, answers, answerers ----
    public static final String HOME_QUESTION_LIST = BASE_URL + "/api/zhida/home/questions";
    /**
     * Question detail, separate from the answer detail below.
     */
    public static final String QUESTION_DETAIL_URL = BASE_URL + "/api/zhida/question/detail";
    /**
     * Six names for the ask URL; asking a company uses its own URL on the next line.
     */
    public static final String ZHIDA_ASK_QUESTION = BASE_URL + "/api/zhida/question/ask",
            ZHIDA_ASK_QUESTION_HR = ZHIDA_ASK_QUESTION, ZHIDA_ASK_QUESTION_PEER = ZHIDA_ASK_QUESTION,
            ZD_ASK_QUESTION = ZHIDA_ASK_QUESTION, ASK_QUESTION_URL = ZHIDA_ASK_QUESTION,
            ZD_PUBLISH_QUESTION = ZHIDA_ASK_QUESTION;
    public static final String ZHIDA_ASK_COMPANY = BASE_URL + "/api/zhida/question/ask-company",
            ASK_COMPANY_QUESTION = ZHIDA_ASK_COMPANY;
    public static final String GET_ASK_BLOCK_INFO = BASE_URL + "/api/zhida/question/ask-block-info";
    /**
     * FOLLOW_URL is the question follow URL; following a person uses FOLLOW_USER further down.
     */
    public static final String FOLLOW_QUESTION = BASE_URL + "/api/zhida/question/follow",
            FOLLOW_QUESTION_URL = FOLLOW_QUESTION, FOLLOW_URL = FOLLOW_QUESTION,
            ZD_FOLLOW_QUESTION = FOLLOW_QUESTION;
    /**
     * Four names for unfollowing a question; CANCEL_FOLLOW_URL belongs here, while
     * ZD_CANCEL_FOLLOW unfollows a person.
     */
    public static final String UNFOLLOW_QUESTION = BASE_URL + "/api/zhida/question/unfollow",
            UNFOLLOW_QUESTION_URL = UNFOLLOW_QUESTION, CANCEL_FOLLOW_URL = UNFOLLOW_QUESTION,
            ZD_UNFOLLOW_QUESTION = UNFOLLOW_QUESTION;
    /**
     * Two names for the shield-question URL.
     */
    public static final String SHIELD_QUESTION = BASE_URL + "/api/zhida/question/shield",
            SHIELD_QUESTION_URL = SHIELD_QUESTION;
    /**
     * ZD_MY_CONCERN_PATH and urlSuffix are the bare path; ZD_MY_CONCERN_QUESTIONS and
     * concernListUrl are the whole URL that ZdHisConcernFragment posts.
     */
    public static final String ZD_MY_CONCERN_PATH = "/api/zhida/questions/concerned", urlSuffix = ZD_MY_CONCERN_PATH,
            ZD_MY_CONCERN_QUESTIONS = BASE_URL + ZD_MY_CONCERN_PATH,
            concernListUrl = ZD_MY_CONCERN_QUESTIONS;
    /**
     * Asked, unanswered and answered question lists are separate URLs.
     */
    public static final String askListUrl = BASE_URL + "/api/zhida/questions/asked";
    public static final String unansweredQuestionUrl = BASE_URL + "/api/zhida/questions/unanswered";
    public static final String ANSWERED_QUESTIONS = BASE_URL + "/api/zhida/questions/answered",
            ANSWERED_QUESTION_LIST = ANSWERED_QUESTIONS;
    /**
     * Two names for the his-listened list.
     */
    public static final String ZD_HIS_LISTENED_QUESTIONS = BASE_URL + "/api/zhida/questions/his-listened",
            ZD_HIS_LISTENER = ZD_HIS_LISTENED_QUESTIONS;
    /**
     * Three names for the answer URL.
     */
    public static final String ANSWER_QUESTION = BASE_URL + "/api/zhida/answer", ANSWER_QUESTION_URL = ANSWER_QUESTION,
            Xa = ANSWER_QUESTION;
    /**
     * Two names for answer detail.
     */
    public static final String ANSWER_DETAIL = BASE_URL + "/api/zhida/answer/detail", ANSWER_DETAIL_URL = ANSWER_DETAIL;
    /**
     * Four names for praising an answer; PRAISE_URL here is whole and differs from the
     * PRAISE_BASE_URL prefix.
     */
    public static final String PRAISE_ANSWER = BASE_URL + "/api/zhida/answer/praise", PRAISE_ANSWER_URL = PRAISE_ANSWER,
            PRAISE_URL = PRAISE_ANSWER, ZD_PRAISE_ANSWER = PRAISE_ANSWER;
    /**
     * Three names for cancelling that praise.
     */
    public static final String CANCEL_PRAISE_ANSWER = BASE_URL + "/api/zhida/answer/unpraise",
            CANCEL_PRAISE_URL = CANCEL_PRAISE_ANSWER, ZD_UNPRAISE_ANSWER = CANCEL_PRAISE_ANSWER;
    /**
     * Comment list, comment create and comment praise each have their own URL.
     */
    public static final String ZD_COMMENTS = BASE_URL + "/api/zhida/comments";
    public static final String ZD_CREATE_COMMENT = BASE_URL + "/api/zhida/comment/create";
    public static final String ZD_PRAISE_COMMENT = BASE_URL + "/api/zhida/comment/praise";
    /**
     * Two names each for the answerer list and the hot answerer list.
     */
    public static final String ZD_HOME_ANSWERERS = BASE_URL + "/api/zhida/answerers", ANSWERERS_URL = ZD_HOME_ANSWERERS;
    public static final String ZD_HOME_HOT_ANSWERERS = BASE_URL + "/api/zhida/answerers/hot",
            HOT_ANSWERERS_URL = ZD_HOME_HOT_ANSWERERS;
    public static final String ZD_NEWEST_ANSWERERS = BASE_URL + "/api/zhida/answerers/newest";
    public static final String ZD_POPULAR_ANSWERERS = BASE_URL + "/api/zhida/answerers/popular";
    /**
     * ZD_ANSWERERS_PATH is bare; ZD_MY_FOLLOWED_ANSWERERS is the same path on BASE_URL.
     */
    public static final String ZD_ANSWERERS_PATH = "/api/zhida/answerers/followed",
            ZD_MY_FOLLOWED_ANSWERERS = BASE_URL + ZD_ANSWERERS_PATH;
    /**
     * Person follow and unfollow have two names each; the question follow names are above.
     */
    public static final String FOLLOW_USER = BASE_URL + "/api/zhida/person/follow", ZD_FOLLOW = FOLLOW_USER;
    public static final String UNFOLLOW_USER = BASE_URL + "/api/zhida/person/unfollow", ZD_CANCEL_FOLLOW = UNFOLLOW_USER;
    public static final String ZD_OTHER_PERSON_DETAIL = BASE_URL + "/api/zhida/person/detail";
    /**
     * ZD_ME_DETAIL and the edit URL below are separate from ZD_OTHER_PERSON_DETAIL.
     */
    public static final String ZD_ME_DETAIL = BASE_URL + "/api/zhida/me";
    public static final String ZD_EDIT_PERSONAL_INFO = BASE_URL + "/api/zhida/me/edit";
    /**
     * Two names for the person search URL; the default persons list is separate.
     */
    public static final String ZHIDA_SEARCH_PERSON = BASE_URL + "/api/zhida/persons/search",
            ZHIDA_SEARCH_PERSONS = ZHIDA_SEARCH_PERSON;
    public static final String ZHIDA_DEFAULT_PERSONS = BASE_URL + "/api/zhida/persons/default";
    /**
     * The peer list and peer suggestions are separate URLs.
     */
    public static final String ZHIDA_PEER_LIST = BASE_URL + "/api/zhida/peers";
    public static final String ZHIDA_PEER_SUGGEST = BASE_URL + "/api/zhida/peers/suggest";

    /**
     * No instances: the class only holds static constants.
     */
    private ApiUrls() {
    }
}
