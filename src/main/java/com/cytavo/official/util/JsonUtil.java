package com.cytavo.official.util;

import android.content.Context;

import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.AccountBindInfoBean;
import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.bean.ApplyFeedDetailBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.AppraiseInviteResponseBean;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.CampusDetailBean;
import com.cytavo.official.bean.CheckBindResponseBean;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.CompanyIntroduceBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.EducationExperienceEditResponseBean;
import com.cytavo.official.bean.HangYeBean;
import com.cytavo.official.bean.InvitePingJiaResponse;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.bean.LbsPositionDetailResponseBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.MianJingResponseBean;
import com.cytavo.official.bean.OtherRelationResponseBean;
import com.cytavo.official.bean.PersonEvaluateResponseBean;
import com.cytavo.official.bean.PositionListBeanNew;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.PushResponseBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.RemoveMemberResponseBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.bean.TopicsResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.WorkExperienceEditResponseBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.bean.ZanItem;
import com.cytavo.official.bean.ZdPersonalInfoEditorResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.init.HttpErrorReporter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Static Gson parsers for server responses. None of them throws on malformed JSON. Each logs the
 * failure through CrashHandler.saveCrashLog and then returns one of three things: null, a
 * default-constructed bean, or a bean with code -1 (sometimes with a message). Which one varies by
 * method, so read a parser's catch block before relying on a non-null result. For a null input
 * string Gson returns null without throwing. So even the parsers that build a fallback bean return
 * null then, except parseResponse.
 */
public class JsonUtil {

    /**
     * One default-configured Gson is shared by every parser and handed out by getGson. Gson
     * instances are thread-safe, so parsing from several threads needs no locking.
     */
    private final static Gson GSON = new Gson();

    private final static String TAG = "JsonUtil";

    /**
     * List parsers like this one catch only JsonSyntaxException; any other runtime exception from
     * Gson reaches the caller. The result is null both on a syntax error and on null input.
     */
    public static ArrayList<MessageIndexBean> parseMessageIndexList(String jsonString) {
        ArrayList<MessageIndexBean> arrayList = null;
        try {
            // The anonymous TypeToken subclass keeps the element type that erasure would drop.
            // Without it, Gson would fill the list with generic maps instead of MessageIndexBean
            // objects.
            Type listType = new TypeToken<ArrayList<MessageIndexBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    /**
     * On failure this returns an empty response without setting a code. Unlike the parsers that
     * mark failures with -1, a failed result cannot be told apart here by code.
     */
    public static InvitePingJiaResponse parseInvitePingJiaResponse(String json) {
        InvitePingJiaResponse response = null;
        try {
            response = GSON.fromJson(json, InvitePingJiaResponse.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            response = new InvitePingJiaResponse();
        }
        return response;
    }

    /**
     * Returns null when parsing fails.
     */
    public static SchoolProBean parseSchoolPro(Context context, String json) {
        SchoolProBean bean = null;
        try {
            bean = GSON.fromJson(json, SchoolProBean.class);

        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    /**
     * On failure returns a bean with code -1, so callers can test the code instead of checking for
     * null.
     */
    public static CampusDetailBean parseCampusDetail(String jsonString) {

        CampusDetailBean campusDetailBean = null;
        try {
            campusDetailBean = GSON.fromJson(jsonString, CampusDetailBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            campusDetailBean = new CampusDetailBean();
            campusDetailBean.setCode(-1);
        }
        return campusDetailBean;
    }

    public static CompanyIndexBeanNew parseCompanyIndex(String jsonString) {
        CompanyIndexBeanNew companyIndexBean = null;
        try {
            companyIndexBean = GSON.fromJson(jsonString, CompanyIndexBeanNew.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return companyIndexBean;
    }

    public static ListCommentsBean parseListComments(String jsonString) {
        ListCommentsBean listCommentsBean = null;
        try {
            listCommentsBean = GSON.fromJson(jsonString, ListCommentsBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            listCommentsBean = new ListCommentsBean();
            listCommentsBean.setCode(-1);
        }
        return listCommentsBean;

    }

    public static DianPingBean parseDianPing(String jsonString) {
        DianPingBean dianPingBean = null;
        try {
            dianPingBean = GSON.fromJson(jsonString, DianPingBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return dianPingBean;
    }

    public static ArrayList<DianPingBean> parseDianPingList(String jsonString) {
        ArrayList<DianPingBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<DianPingBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static CompanyIntroduceBean parseCompanyIntroduce(String jsonString) {
        CompanyIntroduceBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, CompanyIntroduceBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new CompanyIntroduceBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static ZdPersonalInfoEditorResponseBean parseZdPersonalInfoEditor(String jsonString) {
        ZdPersonalInfoEditorResponseBean responseBean = null;
        try {
            responseBean = GSON.fromJson(jsonString, ZdPersonalInfoEditorResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            responseBean = new ZdPersonalInfoEditorResponseBean();
        }
        return responseBean;
    }

    public static LbsPositionDetailResponseBean parseLbsPositionDetail(Context context,

                                                                       String jsonString) {
        LbsPositionDetailResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, LbsPositionDetailResponseBean.class);

        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    /**
     * On failure the code field is set directly to -1.
     */
    public static PushResponseBean pasrePushResponse(String jsonString) {
        PushResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, PushResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new PushResponseBean();
            bean.code = -1;
        }
        return bean;
    }

    /**
     * Callers get the same shared instance, so they parse with the same default settings as these
     * methods.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * On failure sets code -1 plus a fixed message, so callers that display msg still have text.
     */
    public static UploadAvatarBean parseUploadAvatar(String jsonString) {
        UploadAvatarBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, UploadAvatarBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new UploadAvatarBean();
            bean.setCode(-1);
            bean.setMsg("获取用户信息失败");
        }
        return bean;
    }

    public static AccostMembersResponseBean parseAccostMembers(Context context, String jsonString) {
        AccostMembersResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, AccostMembersResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static ProfileDetailBean parseProfileDetail(Context context, String jsonString) {
        ProfileDetailBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, ProfileDetailBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new ProfileDetailBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static AccountBindInfoBean parseAccountBindInfo(Context context, String jsonString) {
        AccountBindInfoBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, AccountBindInfoBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new AccountBindInfoBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static PersonEvaluateResponseBean parsePersonEvaluateResponse(String jsonString) {
        PersonEvaluateResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, PersonEvaluateResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new PersonEvaluateResponseBean();
        }
        return bean;
    }

    public static PositionListBeanNew parsePositionListNew(String jsonString) {
        PositionListBeanNew bean = null;
        try {
            bean = GSON.fromJson(jsonString, PositionListBeanNew.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static AppraiseInviteResponseBean parseAppraiseInvite(String jsonString) {
        AppraiseInviteResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, AppraiseInviteResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new AppraiseInviteResponseBean();
        }
        return bean;
    }

    public static XingAppraiseResponseBean parseXingAppraiseResponse(String jsonString) {
        XingAppraiseResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, XingAppraiseResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new XingAppraiseResponseBean();
        }
        return bean;
    }

    /**
     * This is the only parser that attaches the raw body to the crash log, built by
     * HttpErrorReporter.buildErrorMessage with a null first argument. On failure it returns code
     * -1 with a fixed message. A null input still returns null, because Gson does not throw for
     * it.
     */
    public static BaseResponse parseHttpResponse(String jsonString) {
        BaseResponse response = null;
        try {
            response = GSON.fromJson(jsonString, BaseResponse.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex, HttpErrorReporter.buildErrorMessage(null, jsonString));
            response = new BaseResponse();
            response.setCode(-1);
            response.setMsg("获取数据失败");
        }
        return response;
    }

    /**
     * Unlike parseHttpResponse, this logs without the raw body and sets code -1 but no message.
     */
    public static BaseResponse parseHttpResponseWithContext(Context context,
                                                            String jsonString) {
        BaseResponse response = null;
        try {
            response = GSON.fromJson(jsonString, BaseResponse.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            response = new BaseResponse();
            response.code = -1;
        }
        return response;
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * 解析为指定类型，失败时返回null
     */
    public static <T> T fromJson(String jsonString, Class<T> clazz) {
        // Catches every Exception, not just syntax errors. Only a raw Class target is supported;
        // for generic lists use parseListOfClass or parseListOfType.
        try {
            return GSON.fromJson(jsonString, clazz);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            return null;
        }
    }

    /**
     * 解析通用返回，失败时code为-1
     */
    public static ResponseBean parseResponse(String jsonString) {
        // Goes through fromJson, so a null input and a parse failure both end up as code -1 with a
        // message. This parser never returns null.
        ResponseBean response = fromJson(jsonString, ResponseBean.class);
        if (response == null) {
            response = new ResponseBean();
            response.setCode(-1);
            response.setMsg("获取数据失败");
        }
        return response;
    }

    /**
     * On failure sets code -1 plus a fixed message.
     */
    public static User parseUser(String jsonString) {
        User user = null;
        try {
            user = GSON.fromJson(jsonString, User.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            user = new User();
            user.setCode(-1);
            user.setMsg("获取用户信息失败");
        }
        return user;
    }

    /**
     * Returns null when parsing fails, so callers need a null check.
     */
    public static WorkExperienceEditResponseBean parseWorkExperienceEditResponse(
            String jsonString) {
        WorkExperienceEditResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, WorkExperienceEditResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static EducationExperienceEditResponseBean parseEducationExperienceEditResponse(
            String jsonString) {
        EducationExperienceEditResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, EducationExperienceEditResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    /**
     * On failure returns a bean with code -1.
     */
    public static ApplyFeedDetailBean parseApplyFeedDetail(String jsonString) {
        ApplyFeedDetailBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, ApplyFeedDetailBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new ApplyFeedDetailBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static ApplyPositionResponseBean parseApplyPosition(String jsonString) {
        ApplyPositionResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, ApplyPositionResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static MianJingResponseBean parseMianJingResponse(String jsonString) {
        MianJingResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, MianJingResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static CheckBindResponseBean parseCheckBindResponse(String jsonString) {
        CheckBindResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, CheckBindResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    /**
     * On failure returns a bean with code -1.
     */
    public static OtherRelationResponseBean parseOtherRelation(Context context, String jsonString) {
        OtherRelationResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, OtherRelationResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new OtherRelationResponseBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static AccostInterestResponseBean parseAccostInterestResponse(
            String jsonString) {
        AccostInterestResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, AccostInterestResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    /**
     * On failure returns a default-constructed bean with no code set.
     */
    public static LastPushMessageResponseBean parseLastPushMessageResponse(
            String jsonString) {
        LastPushMessageResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, LastPushMessageResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new LastPushMessageResponseBean();
        }
        return bean;
    }

    public static TopicsResponseBean parseTopicsResponse(String jsonString) {
        TopicsResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, TopicsResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static RemoveMemberResponseBean parseRemoveMemberResponse(String jsonString) {
        RemoveMemberResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, RemoveMemberResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return bean;
    }

    public static ArrayList<AttentionCompanyBean> parseAttentionCompanies(String jsonString) {
        ArrayList<AttentionCompanyBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<AttentionCompanyBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<ApplyFeedBean> parseApplyFeedList(String jsonString) {
        ArrayList<ApplyFeedBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<ApplyFeedBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    /**
     * Catches every Exception, unlike most list parsers here, which catch only
     * JsonSyntaxException.
     */
    public static ArrayList<MianJinListBean> parseMianJinList(String jsonString) {
        ArrayList<MianJinListBean> arrayList = null;
        try {

            Type listType = new TypeToken<ArrayList<MianJinListBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<SearchPositionBean> parseSearchPositionList(String jsonString) {
        ArrayList<SearchPositionBean> arrayList = null;
        try {

            Type listType = new TypeToken<ArrayList<SearchPositionBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    /**
     * Builds ArrayList<clz> at runtime, because a TypeToken cannot capture a type variable after
     * erasure. T is never checked against clz. A mismatched T compiles and only fails with
     * ClassCastException when an element is used as T.
     */
    public static <T> ArrayList<T> parseListOfClass(String jsonString, Class clz) {
        ArrayList<T> list = null;
        try {
            Type type = new ParameterizedListType(clz);
            list = GSON.fromJson(jsonString, type);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return list;
    }

    /**
     * The assignment is unchecked. If the type makes Gson produce something other than an
     * ArrayList (for example a LinkedList), the cast fails inside the try and the method returns
     * null.
     */
    public static <T> ArrayList<T> parseListOfType(Type type, String json) {
        ArrayList<T> arrayList = null;
        try {
            arrayList = GSON.fromJson(json, type);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    /**
     * {@link ArrayList} type with the given element type, for Gson deserialization.
     */
    private static class ParameterizedListType implements ParameterizedType {

        /**
         * Describes ArrayList<elementType>, so Gson picks its collection adapter and deserializes
         * each item as elementType.
         */
        private Type elementType;

        private ParameterizedListType(Type elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Returns a new array on every call, so a caller that modifies it cannot change the
            // stored element type.
            return new Type[]{elementType};
        }

        @Override
        public Type getOwnerType() {
            // ArrayList is a top-level class, so there is no owner type.
            return null;
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }
    }

    public static ArrayList<AttentionCompanyBean> parseAttentionCompanyList(String jsonString) {
        ArrayList<AttentionCompanyBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<AttentionCompanyBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<PostionListBean> parsePostionBeanList(String jsonString) {

        ArrayList<PostionListBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<PostionListBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<PostionListBean> parsePostionList(String jsonString) {
        ArrayList<PostionListBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<PostionListBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<SchoolBean> parseSchoolList(String jsonString) {
        ArrayList<SchoolBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<SchoolBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<SearchPro2Bean> parseSearchPro2List(String jsonString) {
        ArrayList<SearchPro2Bean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<SearchPro2Bean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<StrategyBean> parseStrategyList(String jsonString) {
        ArrayList<StrategyBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<StrategyBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    /**
     * On failure the code field is set directly to -1.
     */
    public static SubscribedConditionResponseBean parseSubscribedConditionResponse(
            String jsonString) {
        SubscribedConditionResponseBean bean = null;
        try {
            bean = GSON.fromJson(jsonString, SubscribedConditionResponseBean.class);
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            bean = new SubscribedConditionResponseBean();
            bean.code = -1;
        }
        return bean;
    }

    public static ArrayList<HangYeBean> parseHangYeList(String jsonString) {
        ArrayList<HangYeBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<HangYeBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<ZanItem> parseZanItemList(String jsonString) {
        ArrayList<ZanItem> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<ZanItem>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

    public static ArrayList<ListTopicsBean> parseListTopicsList(String jsonString) {
        ArrayList<ListTopicsBean> arrayList = null;
        try {
            Type listType = new TypeToken<ArrayList<ListTopicsBean>>() {
            }.getType();
            arrayList = GSON.fromJson(jsonString, listType);
        } catch (JsonSyntaxException ex) {
            CrashHandler.saveCrashLog(ex);
        }
        return arrayList;
    }

}
