/*
 * Builds every RPC address on ApiUrls.BASE_URL, so they follow the configured host and are
 * computed when this class initializes. Services are SERVER plus a sub-path, commands are bare
 * names for the caller to append, and a few constants already join a service and a command. The
 * class holds only constants and cannot be instantiated.
 */
package com.cytavo.official.protocol;

/**
 * Addresses of the older RPC-style API: a service address (SERVER_*, ending in "/") followed by a
 * command name (CMD_* and the other plain names), on the same base as {@link ApiUrls}.
 * SERVER alone also takes the command as a "cmd" form parameter.
 */
public final class APIProtocol {

    // ---- Services ----
    public static final String SERVER = ApiUrls.BASE_URL + "/mobile/";
    /**
     * Six names of one address; a command appended to any of them reaches the same place.
     */
    public static final String SERVER_MOBILE = SERVER, SERVER_MOBILE1 = SERVER, SERVER_MOBILE3 = SERVER,
            SERVER_MBSERVICE = SERVER, CORP_SERVER_MBSERVICE = SERVER, INFODETAILSERVICE = SERVER;
    /**
     * Sub-services end in "/" so that a bare command can follow; for example SERVER_USERSERVICE +
     * CMD_GETUSERRESUME gives GET_USER_RESUME below.
     */
    public static final String SERVER_USERSERVICE = SERVER + "user/";
    public static final String SERVER_RESUME_SERVICE = SERVER + "resume/";
    public static final String SERVER_MB_NOTIFICATION_SERVICE = SERVER + "notification/";
    public static final String SERVER_DISCOVER = SERVER + "discover/";
    public static final String SERVER_ATTATION = SERVER + "attention/";
    public static final String CAMPUS_PROJECT_SERVICE = SERVER + "campus/";
    public static final String JOB_FILTER_SERVICE = SERVER + "job/";
    /**
     * Private: used only to build the complete addresses further down.
     */
    private static final String GOUDA_SERVICE = SERVER + "gouda/";
    private static final String CORP_SERVICE = SERVER + "corp/";
    private static final String IM_SERVICE = SERVER + "im/";

    // ---- Account (SERVER + ...) ----
    public static final String CMD_CHECK_ACCOUNT = "checkAccount";
    /**
     * Bare command names with no service; the caller supplies the service address.
     */
    public static final String SENDVERIFYMSG = "sendVerifyMsg";
    public static final String VERIFYAUTHENTICODE = "verifyAuthentiCode";
    public static final String CHANGE_PASSWORD_PHONE = "changePasswordByPhone";
    public static final String CMD_UPDATE_USER_INFO = "updateUserInfo";

    // ---- User and resume (SERVER_USERSERVICE / SERVER_RESUME_SERVICE + ...) ----
    public static final String CMD_UPDATE_RESUME_BASE_INFO = "updateResumeBaseInfo";
    public static final String CMD_CHANGE_USER_EDUCATION_INFO = "changeUserEducationInfo";
    public static final String CMD_CHANGE_USER_WORKEXPERIENCE_INFO = "changeUserWorkExperienceInfo";
    public static final String CMD_CHANGE_USER_PROJECT_INFO = "changeUserProjectInfo";
    public static final String CMD_GETUSERRESUME = "getUserResume";
    public static final String ADDCERTIFICATE = "addCertificate";
    public static final String SYNCADDCERTIFICATE = "syncAddCertificate";
    /**
     * CHECK and GET are generic command names whose target depends on the service they are
     * appended to.
     */
    public static final String CHECK = "check";
    public static final String GET = "get";
    /**
     * Complete addresses, posted as they are without another command appended.
     */
    public static final String GET_USER_RESUME = SERVER_USERSERVICE + CMD_GETUSERRESUME;
    public static final String UPDATE_AVATAR_SERVER = SERVER_USERSERVICE + "updateAvatar";

    // ---- Companies, positions and campus (SERVER_MOBILE* / other services + ...) ----
    public static final String CMD_FOLLOW_CORP = "followCorp";
    /**
     * Still bare names that need a service address in front.
     */
    public static final String CMD_CORPBYNAME = "corpByName";
    public static final String GETCORPINTRODUCTION = "getCorpIntroduction";
    public static final String GETPOSITIONLISTBYCORPWITHPAGE = "getPositionListByCorpWithPage";
    public static final String SEARCHCOMPANY = "searchCompany";
    public static final String SEARCHPOSITION = "searchPosition";
    public static final String SEARCHPOSITIONLISTCHANCE = "searchPositionListChance";
    public static final String SEARCH_CAMPUS_PROJECTS = "searchCampusProjects";
    public static final String CORP_SEARCHCAMPUSEJECTS = "searchCorpCampusProjects";
    /**
     * Complete addresses on the private corp service, unlike the bare names above.
     */
    public static final String GET_CORP_DYNAMIC_SUMMARY = CORP_SERVICE + "getCorpDynamicSummary";
    public static final String GET_CORP_DYNAMIC_LIST = CORP_SERVICE + "getCorpDynamicList";
    public static final String GET_CORP_DYNAMIC = CORP_SERVICE + "getCorpDynamic";

    // ---- Discover and private messages ----
    public static final String LISTDISCOVERINFOS = "listDiscoverInfos";
    /**
     * Bare command names for the caller to append to a service.
     */
    public static final String LISTDISCOVERFEED = "listDiscoverFeed";
    public static final String CMD_PRIVATE_MESSAGE_CHAT = "listPrivateMessageChat";
    public static final String CMD_SEND_PRIVATE_MESSAGE = "sendPrivateMessage";

    // ---- Classmate circle (gouda) and people ----
    public static final String CMD_LIST_CLASSMATES = GOUDA_SERVICE + "listClassmates";
    /**
     * Complete addresses under the private gouda service. ADD_FRIEND, MUTUAL_MEMBERS and
     * SEARCH_PERSON differ from the ApiUrls constants of the same names.
     */
    public static final String CMD_LIST_EDUCATION = GOUDA_SERVICE + "listEducation";
    public static final String CMD_GETADVERT = GOUDA_SERVICE + "getAdvert";
    public static final String GOUDA_CHANGE_EDUCATION = GOUDA_SERVICE + "changeEducation";
    public static final String GOUDA_ADD_EDU_TO_CIRCLE = GOUDA_SERVICE + "addEduToCircle";
    public static final String GOUDA_GET_USERCARD = GOUDA_SERVICE + "getUserCard";
    public static final String GOUDA_GET_YEAR_AND_CLASSMATE_COUNT = GOUDA_SERVICE + "getYearAndClassmateCount";
    public static final String GOUDA_SHARE_RECENT = GOUDA_SERVICE + "shareRecent";
    public static final String GOUDA_SHARE_WEIXIN = GOUDA_SERVICE + "shareWeixin";
    public static final String ADD_FRIEND = GOUDA_SERVICE + "addFriend";
    public static final String MUTUAL_MEMBERS = GOUDA_SERVICE + "mutualMembers";
    public static final String SEARCH_PERSON = GOUDA_SERVICE + "searchPerson";

    // ---- Chat cards: "viewed" notices ----
    public static final String JOB_VIEW = IM_SERVICE + "jobView";
    /**
     * Complete addresses on the private IM service, separate from the ApiUrls IM endpoints.
     */
    public static final String PROFILE_VIEW = IM_SERVICE + "profileView";
    public static final String RESUME_VIEW = IM_SERVICE + "resumeView";

    /**
     * No instances: the class only holds constants.
     */
    private APIProtocol() {
    }
}
