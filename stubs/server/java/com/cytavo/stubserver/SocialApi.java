/*
 * Stand-in for the Cytavo backend (which can't be had): the community: Q&A ("ZhiDa": questions, answers,
 * comments, praises, follows), networking ("Dashan": members, interest marks, mutual matches), friends and
 * friend requests, appraisals, endorsements, the square and discover feeds and the notifications lists.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cytavo.stubserver.Store.m;
import static com.cytavo.stubserver.Store.num;
import static com.cytavo.stubserver.Store.str;
import static com.cytavo.stubserver.StubServer.on;
import static com.cytavo.stubserver.StubServer.pub;

final class SocialApi {

    private SocialApi() {
    }

    /** A question with its asker, answer count and the viewer's follow. */
    static JsonObject question(JsonObject q, int uid) {
        JsonObject o = q.deepCopy();
        JsonObject u = Store.user(num(q, "uid"));
        int id = num(q, "id");
        List<JsonObject> answers = Store.where("answers", "questionId", id);
        o.addProperty("questionId", id);
        o.addProperty("questionContent", str(q, "content"));
        o.addProperty("questionCreateDate", q.get("createDate").getAsLong());
        o.addProperty("questionerUid", num(q, "uid"));
        o.addProperty("questionerName", str(u, "name"));
        o.addProperty("questionerAvatar", str(u, "avatar"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("answerCount", answers.size());
        o.addProperty("hasAnswered", answers.isEmpty() ? 0 : 1);
        o.addProperty("hasFollowed", Store.where("qfollow", "uid", uid, "questionId", id).isEmpty() ? 0 : 1);
        o.add("hasFollowQues", o.get("hasFollowed"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : answers) {
            list.add(answer(a, uid));
        }
        o.add("answers", Store.m("a", list).get("a"));
        if (!list.isEmpty()) {
            JsonObject a = list.get(list.size() - 1);
            for (String k : new String[]{"qanswerId", "quesAnswerId", "answerContent", "answerUrl", "answerType", "praiseCount", "hasPraised"}) {
                if (a.has(k)) {
                    o.add(k, a.get(k));
                }
            }
            o.addProperty("answererName", str(a, "userName"));
            o.addProperty("answererAvatar", str(a, "avatar"));
        }
        return o;
    }

    static JsonObject answer(JsonObject a, int uid) {
        JsonObject o = a.deepCopy();
        JsonObject u = Store.user(num(a, "uid"));
        int id = num(a, "id");
        int praises = num(a, "praiseCount") + Store.where("praise", "table", "answers", "targetId", id).size();
        o.addProperty("qanswerId", id);
        o.addProperty("quesAnswerId", id);
        o.addProperty("answerId", id);
        o.addProperty("qAnswerId", id);
        o.addProperty("answererUid", num(a, "uid"));
        o.addProperty("answererName", str(u, "name"));
        o.addProperty("answerContent", str(a, "content"));
        o.addProperty("answerType", str(a, "answerUrl").isEmpty() ? 1 : 0);
        o.addProperty("userName", str(u, "name"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("userTitle", title(u));
        o.addProperty("praiseCount", praises);
        o.addProperty("praiseNum", praises);
        o.addProperty("hasPraised", Store.where("praise", "table", "answers", "targetId", id, "uid", uid).isEmpty() ? 0 : 1);
        o.add("hasPraise", o.get("hasPraised"));
        o.addProperty("hasFollowUser", Store.where("pfollow", "uid", uid, "desUid", num(a, "uid")).isEmpty() ? 0 : 1);
        o.addProperty("commentCount", Store.where("comment", "table", "answers", "targetId", id).size());
        return o;
    }

    /** A question as the lists read it: once answered, with its last answer and that answer's answerer. */
    private static JsonObject listed(JsonObject q, int uid) {
        JsonObject o = question(q, uid);
        JsonArray answers = o.getAsJsonArray("answers");
        if (answers.size() > 0) {
            JsonObject a = answers.get(answers.size() - 1).getAsJsonObject();
            for (String k : new String[]{"uid", "name", "avatar", "userTitle", "answererUid", "answerId", "hasPraise",
                    "commentCount"}) {
                o.add(k, a.get(k));
            }
            o.add("answerCreateDate", a.get("createDate"));
            o.add("userAnswerBase", a);
        }
        return o;
    }

    private static JsonObject questions(StubServer.Req r, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : rows) {
            if (Store.matches(q, r.kw())) {
                out.add(0, listed(q, JobApi.uidOf(r)));
            }
        }
        JsonObject m = Store.page(out, r.page(), r.size());
        m.addProperty("curPage", r.page());
        m.addProperty("totalPage", (out.size() + r.size() - 1) / r.size());
        return m;
    }

    /** The questions asked to this user (toUid: one uid or the asker's list) that the user hasn't answered. */
    private static List<JsonObject> unanswered(int uid) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject q : Store.where("questions")) {
            if (java.util.Arrays.asList(str(q, "toUid").split(",")).contains(String.valueOf(uid))
                    && Store.where("answers", "questionId", num(q, "id"), "uid", uid).isEmpty()) {
                rows.add(q);
            }
        }
        return rows;
    }

    /** A list of "my answers" with the counts its two tabs show. */
    private static JsonObject myAnswers(StubServer.Req r, int uid, List<JsonObject> rows) {
        JsonObject m = questions(r, rows);
        m.addProperty("unAnsweredCount", unanswered(uid).size());
        m.addProperty("answeredCount", Store.where("answers", "uid", uid).size());
        return m;
    }

    /** The title a ZhiDa user shows: the one set on the ZhiDa page, else the position or major. */
    private static String title(JsonObject u) {
        return u.has("userTitle") ? str(u, "userTitle") : AccountApi.person(u).get("majorOrPosition").getAsString();
    }

    /** A user with the ZhiDa counts (answers, questions, followers, follows) and whether the viewer follows the user. */
    private static JsonObject answerer(JsonObject u, int viewer) {
        int uid = num(u, "uid");
        return Store.with(u, "userTitle", title(u), "answerCount", Store.where("answers", "uid", uid).size(),
                "askCount", Store.where("questions", "uid", uid).size(), "beFollowUserCount", Store.where("pfollow", "desUid", uid).size(),
                "followUserCount", Store.where("pfollow", "uid", uid).size(), "followQuestionCount", Store.where("qfollow", "uid", uid).size(),
                "hasFollowed", Store.where("pfollow", "uid", viewer, "desUid", uid).isEmpty() ? 0 : 1);
    }

    /** A member as the Dashan and friends beans read it. */
    static JsonObject member(JsonObject u, JsonObject extra) {
        JsonObject p = AccountApi.person(u);
        p.addProperty("desc", str(u, "intro"));
        p.addProperty("positionName", str(u, "position"));
        if (extra != null) {
            p.addProperty("interestedDate", extra.get("createDate").getAsLong());
            p.addProperty("visitTime", extra.get("createDate").getAsLong());
            p.addProperty("noticeId", num(extra, "id"));
            p.addProperty("postScript", str(extra, "postScript"));
            p.addProperty("handleStatus", num(extra, "status"));
        }
        return p;
    }

    private static JsonObject members(StubServer.Req r, List<JsonObject> users, List<JsonObject> marks) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null) {
                out.add(member(users.get(i), marks == null ? null : marks.get(i)));
            }
        }
        JsonObject m = Store.page(out, r.page(), r.size());
        for (String k : new String[]{"members", "myFeelings", "feelingsTome", "friendsList"}) {
            m.add(k, m.get("list"));
        }
        m.addProperty("isLastPage", m.get("isLastPage").getAsInt() == 1);
        return m;
    }

    static void register() {
        // ---- ZhiDa: questions and answers ----
        pub("/api/zhida/home/questions", "bean.ZdHomeQuestionResponseBean", r -> {
            JsonObject m = questions(r, Store.t("questions"));
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (com.google.gson.JsonElement e : m.getAsJsonArray("list")) {
                items.add(m("type", num(e.getAsJsonObject(), "hasAnswered") == 1 ? 1 : 3, "t", e));
            }
            m.add("content", Store.m("a", items).get("a"));
            return m;
        });
        on("/api/zhida/questions/asked", "bean.ZdMyConcernResponseBean", r -> questions(r, Store.where("questions", "uid", r.uid())));
        on("/api/zhida/questions/concerned", "bean.ZdMyConcernResponseBean", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("qfollow", "uid", r.uid())) {
                rows.add(Store.get("questions", str(f, "questionId")));
            }
            rows.remove(null);
            return questions(r, rows);
        });
        on("/api/zhida/questions/unanswered", "bean.UnAnsweredQuestionResponseBean", r -> myAnswers(r, r.uid(), unanswered(r.uid())));
        StubServer.H answered = r -> {
            int uid = r.i("uid", "hostId", "desUid") == 0 ? JobApi.uidOf(r) : r.i("uid", "hostId", "desUid");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : Store.where("answers", "uid", uid)) {
                rows.add(Store.get("questions", str(a, "questionId")));
            }
            rows.remove(null);
            return myAnswers(r, uid, rows);
        };
        on("/api/zhida/questions/answered", "bean.AnsweredQuestionResponseBean", answered);
        pub("/api/zhida/questions/his-listened", "bean.ZdHisListenerResponseBean", answered);
        StubServer.H ask = r -> {
            JsonObject q = Store.add("questions", m("uid", r.uid(), "content", r.s("content", "questionContent", "question"),
                    "toUid", r.s("uidList"), "corpId", r.s("corpId", "corpIds")));
            return m("data", m("questionId", q.get("id")), "questionId", q.get("id"));
        };
        on("/api/zhida/question/ask", "bean.ZhidaAskCompanyResponseBean", ask);
        on("/api/zhida/question/ask-company", "bean.ZhidaAskCompanyResponseBean", ask);
        pub("/api/zhida/question/ask-block-info", "bean.GetAskBlockInfoResponseBean", r -> m("data", m("isBlock", 0)));
        pub("/api/zhida/question/detail", "bean.QuestionDetailResponseBean", r -> {
            JsonObject q = Store.get("questions", r.s("questionId", "id"));
            if (q == null) {
                return m("code", 404, "msg", "问题不存在");
            }
            JsonObject o = question(q, JobApi.uidOf(r));
            o.add("content", o.deepCopy());
            o.add("list", o.get("answers"));
            return m("data", o);
        });
        on("/api/zhida/answer", "bean.AnswerQuestionResponseBean", r -> {
            JsonObject q = Store.get("questions", r.s("questionId"));
            if (q == null) {
                return m("code", 404, "msg", "问题不存在");
            }
            JsonObject a = Store.add("answers", m("questionId", num(q, "id"), "uid", r.uid(),
                    "content", r.s("answerContent", "content"), "answerUrl", r.s("answerUrl"), "duration", r.i("duration")));
            return m("data", m("qanswerId", a.get("id"), "msg", "回答成功"));
        });
        pub("/api/zhida/answer/detail", "bean.AnswerDetailResponseBean,bean.AnswerDetailResponseBean1", r -> {
            JsonObject a = Store.get("answers", r.s("quesAnswerId", "qanswerId", "answerId"));
            JsonObject q = Store.get("questions", a == null ? r.s("questionId") : str(a, "questionId"));
            if (q == null) {
                return m("code", 404, "msg", "回答不存在");
            }
            JsonObject o = question(q, JobApi.uidOf(r));
            o.add("qcontent", o.deepCopy());
            o.add("acontent", o.get("answers"));
            if (a != null) {
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : answer(a, JobApi.uidOf(r)).entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
            }
            o.add("content", o.deepCopy());
            return m("data", o);
        });
        StubServer.H praise = r -> {
            int id = r.i("qanswerId", "quesAnswerId", "answerId", "id");
            Store.remove("praise", "table", "answers", "targetId", id, "uid", r.uid());
            if (!r.path.endsWith("unpraise")) {
                Store.add("praise", m("table", "answers", "targetId", id, "uid", r.uid()));
            }
            JsonObject a = Store.get("answers", id);
            return m("data", m("praiseCount", a == null ? 0 : answer(a, r.uid()).get("praiseCount").getAsInt()));
        };
        on("/api/zhida/answer/praise", "bean.MsgResponseBean", praise);
        on("/api/zhida/answer/unpraise", "bean.MsgResponseBean", praise);
        pub("/api/zhida/comments", "bean.ZdCommentListResponseBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : Store.where("comment", "table", "answers", "targetId", r.i("quesAnswerId", "qanswerId", "id"))) {
                JsonObject u = Store.user(num(c, "uid"));
                JsonObject replied = Store.get("comment", str(c, "repliedId"));
                JsonObject to = replied == null ? null : Store.user(num(replied, "uid"));
                out.add(m("commentId", c.get("id"), "commentComment", str(c, "content"), "commentCreateDate", c.get("createDate"),
                        "firstUid", num(c, "uid"), "firstUserName", str(u, "name"), "firstUserAvatar", str(u, "avatar"),
                        "secondUid", num(to, "uid"), "secondUserName", str(to, "name"),
                        "praiseCount", Store.where("praise", "table", "comment", "targetId", num(c, "id")).size(),
                        "hasPraise", Store.where("praise", "table", "comment", "targetId", num(c, "id"), "uid", JobApi.uidOf(r)).size()));
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            m.addProperty("curPage", r.page());
            return m;
        });
        on("/api/zhida/comment/create", "bean.ZdCreateCommentResponseBean", r -> {
            JsonObject c = Store.add("comment", m("table", "answers", "targetId", r.i("quesAnswerId", "qanswerId"),
                    "uid", r.uid(), "content", r.s("content"), "repliedId", r.i("otherCommentId")));
            return m("data", Store.with(c, "commentId", c.get("id")));
        });
        on("/api/zhida/comment/praise", "bean.MsgResponseBean", r -> {
            Store.remove("praise", "table", "comment", "targetId", r.i("commentId", "id"), "uid", r.uid());
            if (r.i("type") == 0) {
                Store.add("praise", m("table", "comment", "targetId", r.i("commentId", "id"), "uid", r.uid()));
            }
            return new JsonObject();
        });
        StubServer.H qfollow = r -> {
            Store.remove("qfollow", "uid", r.uid(), "questionId", r.i("questionId", "id"));
            if (!r.path.endsWith("unfollow")) {
                Store.add("qfollow", m("uid", r.uid(), "questionId", r.i("questionId", "id")));
            }
            return new JsonObject();
        };
        on("/api/zhida/question/follow", "bean.MsgResponseBean", qfollow);
        on("/api/zhida/question/unfollow", "bean.MsgResponseBean", qfollow);
        on("/api/zhida/question/shield", "bean.AppraiseResponseBean", r -> {
            Store.add("qshield", m("uid", r.uid(), "questionId", r.i("questionId", "id")));
            return new JsonObject();
        });
        StubServer.H pfollow = r -> {
            Store.remove("pfollow", "uid", r.uid(), "desUid", r.i("desUid", "uid", "followUid"));
            if (!r.path.endsWith("unfollow")) {
                Store.add("pfollow", m("uid", r.uid(), "desUid", r.i("desUid", "uid", "followUid")));
            }
            return m("data", m("msg", "ok"));
        };
        on("/api/zhida/person/follow", "bean.MsgResponseBean", pfollow);
        on("/api/zhida/person/unfollow", "bean.MsgResponseBean", pfollow);
        StubServer.H answerers = r -> {
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject u : Store.t("users")) {
                if (!Store.where("answers", "uid", num(u, "uid")).isEmpty() && (!r.path.endsWith("followed")
                        || !Store.where("pfollow", "uid", JobApi.uidOf(r), "desUid", num(u, "uid")).isEmpty())) {
                    users.add(answerer(u, JobApi.uidOf(r)));
                }
            }
            return members(r, users, null);
        };
        for (String p : new String[]{"/api/zhida/answerers", "/api/zhida/answerers/hot", "/api/zhida/answerers/newest",
                "/api/zhida/answerers/popular", "/api/zhida/answerers/followed"}) {
            pub(p, "bean.ZDAnswerersResponseBean", answerers);
        }
        StubServer.H personDetail = r -> {
            JsonObject u = Store.user(r.i("uid", "desUid", "hostId"));
            u = u == null ? r.user : u;
            if (u == null) {
                return m("code", 404, "msg", "用户不存在");
            }
            return m("data", member(answerer(u, JobApi.uidOf(r)), null));
        };
        pub("/api/zhida/person/detail", "bean.ZdotherPerDetailResponseBean", personDetail);
        on("/api/zhida/me", "bean.ZdMeDetailResponseBean", personDetail);

        // ---- Dashan: members, interest, mutual ----
        on("/api/accost/labs", "bean.AccostLabsResponseBean", r -> {
            List<JsonObject> labs = new ArrayList<JsonObject>();
            String[] names = {"同校校友", "同行前辈", "热门公司", "同城同学"};
            for (int i = 0; i < names.length; i++) {
                labs.add(m("labId", i + 1, "labName", names[i], "countOfExp", Store.t("users").size()));
            }
            return m("labs", labs, "list", labs);
        });
        on("/api/accost/members", "bean.AccostMembersResponseBean", r -> {
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject u : Store.t("users")) {
                if (num(u, "uid") != r.uid() && Store.matches(u, r.kw())
                        && Store.where("interest", "uid", r.uid(), "desUid", num(u, "uid")).isEmpty()
                        && Store.where("accostIgnore", "uid", r.uid(), "desUid", num(u, "uid")).isEmpty()
                        && Store.fits(u, "schoolName", r.s("school")) && Store.fits(u, "corpName", r.s("corp"))
                        && Store.fits(u, "majorName", r.s("major"))) {
                    users.add(u);
                }
            }
            JsonObject m = members(r, users, null);
            m.addProperty("resultStatus", users.isEmpty() ? 1 : 0);
            m.addProperty("countOfExp", users.size());
            return m;
        });
        on("/api/accost/interest", "bean.AccostInterestResponseBean", r -> {
            int des = r.i("uid", "desUid");
            if (Store.user(des) == null) {
                return m("code", 404, "msg", "用户不存在");
            }
            if (Store.where("interest", "uid", r.uid(), "desUid", des).isEmpty()) {
                Store.add("interest", m("uid", r.uid(), "desUid", des, "type", r.i("type")));
            }
            boolean both = !Store.where("interest", "uid", des, "desUid", r.uid()).isEmpty();
            return m("data", m("uid", des, "code", both ? 2 : 1, "bothFeeling", both ? 1 : 0, "isMutual", both));
        });
        on("/api/accost/ignore", "http.BaseResponse", r -> {
            Store.add("accostIgnore", m("uid", r.uid(), "desUid", r.i("uid", "desUid")));
            return new JsonObject();
        });
        on("/api/accost/interested-in-me", "bean.InterestedMembersResponseBean", r -> {
            List<JsonObject> marks = Store.where("interest", "desUid", r.uid());
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject i : marks) {
                boolean back = !Store.where("interest", "uid", r.uid(), "desUid", num(i, "uid")).isEmpty();
                boolean ignored = !Store.where("accostIgnore", "uid", r.uid(), "desUid", num(i, "uid")).isEmpty();
                users.add(Store.with(Store.user(num(i, "uid")), "feelingStatus", back ? 2 : ignored ? 3 : 1, "bCanSwipe", true));
            }
            return members(r, users, marks);
        });
        StubServer.H feelings = r -> {
            boolean mine = r.path.endsWith("/my-feelings") || (!r.s("type").isEmpty() && r.i("type") == 1);
            List<JsonObject> marks = new ArrayList<JsonObject>();
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject i : Store.where("interest", "uid", r.uid())) {
                boolean both = !Store.where("interest", "uid", num(i, "desUid"), "desUid", r.uid()).isEmpty();
                if (both || mine) {
                    marks.add(i);
                    users.add(Store.user(num(i, "desUid")));
                }
            }
            return members(r, users, marks);
        };
        on("/api/accost/mutual", "bean.MyFeelingsResponseBean,bean.MutualMembersResponseBean", feelings);
        on("/api/accost/my-feelings", "bean.MyFeelingsResponseBean", feelings);
        on("/api/accost/mutual/remove", "http.BaseResponse", r -> {
            Store.remove("interest", "uid", r.uid(), "desUid", r.i("uid", "desUid"));
            return new JsonObject();
        });
        on("/mobile/gouda/mutualMembers", "", r -> members(r, JobApi.mutual(r.uid()), null));

        // ---- friends ----
        StubServer.H addFriend = r -> {
            int des = r.i("desUid", "uid", "hostId");
            if (Store.user(des) == null || des == r.uid()) {
                return m("code", 404, "msg", "用户不存在");
            }
            if (Store.where("friend", "uid", r.uid(), "desUid", des).isEmpty()
                    && Store.where("friendReq", "uid", r.uid(), "desUid", des, "status", 0).isEmpty()) {
                Store.add("friendReq", m("uid", r.uid(), "desUid", des, "status", 0, "postScript", r.s("postScript")));
            }
            return new JsonObject();
        };
        on("/api/friend/add", "http.BaseResponse", addFriend);
        on("/mobile/gouda/addFriend", "bean.ResponseBean", addFriend);
        on("/api/friend/unhandled", "[]bean.UnHandleFriend", r -> {
            List<JsonObject> marks = Store.where("friendReq", "desUid", r.uid(), "status", 0);
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject q : marks) {
                users.add(Store.user(num(q, "uid")));
            }
            return members(r, users, marks);
        });
        StubServer.H handle = r -> {
            JsonObject q = Store.get("friendReq", r.s("noticeId", "id"));
            if (q == null) {
                List<JsonObject> qs = Store.where("friendReq", "uid", r.i("desUid", "fromUid"), "desUid", r.uid(), "status", 0);
                q = qs.isEmpty() ? null : qs.get(0);
            }
            if (q == null || num(q, "desUid") != r.uid()) {
                return m("code", 404, "msg", "好友请求不存在");
            }
            boolean accept = r.path.endsWith("accept");
            q.addProperty("status", accept ? 1 : 2);
            if (accept) {
                Store.add("friend", m("uid", r.uid(), "desUid", num(q, "uid")));
                Store.add("friend", m("uid", num(q, "uid"), "desUid", r.uid()));
            }
            return new JsonObject();
        };
        on("/api/friend/accept", "http.BaseResponse", handle);
        on("/api/friend/ignore", "http.BaseResponse", handle);
        on("/api/friend/delete", "http.BaseResponse", r -> {
            Store.remove("friend", "uid", r.uid(), "desUid", r.i("desUid"));
            Store.remove("friend", "uid", r.i("desUid"), "desUid", r.uid());
            return new JsonObject();
        });
        StubServer.H friends = r -> {
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("friend", "uid", r.uid())) {
                users.add(Store.user(num(f, "desUid")));
            }
            JsonObject m = members(r, users, null);
            m.addProperty("unHandleCnt", Store.where("friendReq", "desUid", r.uid(), "status", 0).size());
            return m;
        };
        on("/api/friend/list", "bean.GetFriendsResponseBean", friends);
        on("/api/friend/invite-list", "bean.GetFriendInviteFriendsResponseBean", friends);
        on("/api/friend/advantage-list", "bean.GetFriendInviteFriendsResponseBean", friends);
        StubServer.H inviteFriends = r -> {
            for (String u : r.s("toUids", "invitedUids").split(",")) {
                if (!u.trim().isEmpty()) {
                    Store.add("appraiseInvite", m("uid", r.uid(), "desUid", u.trim(), "expId", r.i("expId"), "expType", r.i("expType")));
                }
            }
            return m("data", m("msg", "邀请已发送"));
        };
        on("/api/friend/invite", "bean.PersonEvaluateResponseBean", inviteFriends);
        on("/api/friend/advantage-invite", "bean.XingAppraiseResponseBean", inviteFriends);
        on("/api/user/visitors/count", "", r -> m("count", Store.where("visit", "uid", r.uid()).size()));

        // ---- appraisals ----
        StubServer.H submit = r -> {
            JsonObject inv = Store.get("appraiseInvite", r.s("invitationId", "inviteId"));
            JsonObject owner = AccountApi.ownerOf(r.i("expId"));
            int to = r.i("hostId", "toUid", "desUid") != 0 ? r.i("hostId", "toUid", "desUid") : inv != null ? num(inv, "uid")
                    : owner == null ? 0 : num(owner, "uid");
            if (Store.user(to) == null) {
                return m("code", 404, "msg", "被评价人不存在");
            }
            Store.add("appraise", m("uid", to, "fromUid", r.uid(), "toUid", to, "appraiseInfo", r.s("comment", "content"),
                    "scores", r.s("scores"), "relation", r.s("relation"), "expId", r.i("expId"), "expType", r.i("expType"),
                    "handleType", 1, "viewed", false));
            return m("data", m("msg", "评价成功"), "resultCode", 0);
        };
        on("/api/appraise/submit", "bean.InvitePingJiaResponse", submit);
        on("/api/appraise/scores", "bean.XingAppraiseResponseBean", submit);
        on("/api/appraise/xing", "bean.XingAppraiseResponseBean", r -> m("data", m("msg", "ok"), "resultCode", 0));
        StubServer.H received = r -> {
            // OthersAppraiseActivity names the owner ownerId
            int uid = r.i("ownerId", "hostId", "uid", "desUid") == 0 ? r.uid() : r.i("ownerId", "hostId", "uid", "desUid");
            boolean given = r.i("type") == 2 || r.path.endsWith("given");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : AccountApi.appraisals(uid, given)) {
                out.add(AccountApi.appraisal(a, given));
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            m.add("appraiseData", m.get("list"));
            m.addProperty("isLastPage", m.get("isLastPage").getAsInt() == 1);
            return m;
        };
        on("/api/appraise/list", "bean.MyReceivedResponseBean", received);
        on("/api/appraise/given", "bean.MyReceivedResponseBean", received);
        on("/api/appraise/visible", "http.BaseResponse", r -> {
            JsonObject a = Store.get("appraise", r.s("appraiseId"));
            if (a != null && num(a, "uid") == r.uid()) {
                a.addProperty("handleType", r.i("handleType"));
            }
            return new JsonObject();
        });
        on("/api/appraise/invite", "bean.AppraiseInviteResponseBean", r -> {
            JsonObject i = Store.get("appraiseInvite", r.s("apprsInvitId", "id"));
            return i == null ? m("code", 404, "msg", "邀请不存在") : m("data", Store.with(AccountApi.person(Store.user(num(i, "uid"))),
                    "invitationId", i.get("id"), "expId", i.get("expId"), "expType", i.get("expType")));
        });
        on("/api/appraise/new-count", "bean.NewAppraiseCountResponseBean", r -> m("data", m("count",
                Store.where("appraise", "uid", r.uid(), "viewed", false).size(), "newAppraises",
                Store.where("appraise", "uid", r.uid(), "viewed", false).size())));
        StubServer.H share = r -> m("data", m("url", Store.base + "/h5/appraise/" + r.uid(), "title", "邀请你评价我"));
        on("/api/appraise/invite-share", "bean.AppraiseInviteShareResponseBean", share);
        on("/api/appraise/ability-invite-share", "bean.AppraiseInviteShareResponseBean", share);
        on("/api/appraise/exp-all", "bean.AppraiseExpAllResponseBean", r -> m("data", m("list", AccountApi.list(r.user, "works"))));
        // who chose each ability (1-8): all of them with their percents, or a page of one (vantageType)
        StubServer.H evaluators = r -> {
            JsonObject abilities = AccountApi.abilities(r.i("hostId") == 0 ? r.uid() : r.i("hostId"), r.uid());
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (int v = 1; v <= 8; v++) {
                List<JsonObject> users = new ArrayList<JsonObject>();
                for (com.google.gson.JsonElement uid : abilities.getAsJsonArray("chosenBy").get(v - 1).getAsJsonArray()) {
                    users.add(Store.user(uid.getAsInt()));
                }
                JsonObject m = members(r, users, null);
                m.add("userInfoList", m.get("list"));
                m.add("evaluators", m.get("list"));
                m.addProperty("peopleCount", users.size());
                all.add(m);
            }
            return r.i("vantageType") > 0 ? all.get(r.i("vantageType") - 1)
                    : m("allUserInfoList", all, "percents", abilities.get("scorePercents"), "scores", abilities.get("evaluateScores"));
        };
        on("/api/appraise/evaluators", "bean.AdvantagesEvaluateListResponseBean", evaluators);
        on("/api/appraise/evaluators/page", "bean.AdvantagesEvaluateUserListResponseBean", evaluators);
        on("/api/user/endorse-tag", "bean.EndorseTagResponseBean", r -> {
            Store.remove("endorse", "uid", r.uid(), "ownerId", r.i("ownerId"), "tagId", r.i("tagId"));
            if (r.i("isCancel") == 0) {
                Store.add("endorse", m("uid", r.uid(), "ownerId", r.i("ownerId"), "tagId", r.i("tagId")));
            }
            return m("data", m("endorseCount", Store.where("endorse", "ownerId", r.i("ownerId"), "tagId", r.i("tagId")).size()));
        });
        on("/api/user/endorser-tags", "bean.EndorserTagListResponseBean", r -> {
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject e : Store.where("endorse", "ownerId", r.i("ownerId"), "tagId", r.i("tagId"))) {
                users.add(Store.user(num(e, "uid")));
            }
            return members(r, users, null);
        });

        // ---- square, discover, notifications ----
        StubServer.H feed = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : Store.t("feeds")) {
                out.add(Store.with(CorpApi.post(f, JobApi.uidOf(r), "feeds"), "contentTitle", str(f, "title"),
                        "contentSubTitle", str(f, "content"), "subTitle", str(f, "content"), "buttonTitle", "查看",
                        "buttonColor", "0xff5a5f", "backGroundColor", "0xffffff", "redirectUrl", Store.base + "/h5/feed/" + str(f, "id"), "squareId", f.get("id")));
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            m.add("notAdContent", Store.m("a", java.util.Collections.singletonList(m("partitionName", "求职广场", "partitionStyle", 1,
                    "partitionContents", m.get("list"), "count", out.size()))).get("a"));
            return m;
        };
        pub("/api/square/home", "bean.LoadHomePageResponseBean", feed);
        pub("/api/discover/feed", "[]bean.DiscoverFeed", feed);
        pub("/api/discover/info", "bean.DiscoverInfoResponseBean", feed);
        pub("/mobile/discover/listDiscoverFeed", "", feed);
        pub("/mobile/discover/listDiscoverInfos", "", feed);
        pub("/api/ad/area", "bean.GuanggaoAreaBean", feed);
        on("/api/square/notice", "bean.SquareNoticeResponseBean", r -> m("data", new JsonObject()));
        on("/api/square/notice/delete", "http.BaseResponse", r -> new JsonObject());
        pub("/api/square/order", "bean.SquareOrderResponseBean", r -> m("data", m("reqs", java.util.Arrays.asList(
                m("reqUrl", "/api/square/area?areaId=3", "squareAreaTemplate", m("areaId", 3, "header", "头条", "order", 1)),
                m("reqUrl", "/api/square/area?areaId=9", "squareAreaTemplate", m("areaId", 9, "header", "职答", "order", 2))))));
        pub("/api/square/area", "bean.SquareItem1ResponseBean", r -> {
            int area = r.i("areaId");
            List<JsonObject> units = new ArrayList<JsonObject>();
            if (area == 3) {
                List<JsonObject> feeds = Store.t("feeds");
                for (int i = 0; i < feeds.size() && i < 4; i++) {
                    units.add(m("type", i + 1, "title", str(feeds.get(i), "title"), "subTitle", str(feeds.get(i), "content"),
                            "h5", true, "schema", Store.base + "/h5/feed/" + str(feeds.get(i), "id")));
                }
            } else {
                for (JsonObject q : Store.t("questions")) {
                    JsonObject o = question(q, JobApi.uidOf(r));
                    units.add(0, Store.with(o, "title", str(q, "content"), "startDate", q.get("createDate"),
                            "picUrl", str(o, "avatar"), "name", str(o, "answererName")));
                }
            }
            return m("data", m("template", m("areaId", area, "header", area == 3 ? "头条" : "职答", "order", area == 3 ? 1 : 2),
                    "content", units));
        });
        on("/api/notification/comments", "bean.CommentNotificationBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : Store.t("comment")) {
                JsonObject target = Store.get(str(c, "table"), str(c, "targetId"));
                // the load-more asks for the ones older than the last one shown (timestamp)
                if (target != null && num(target, "uid") == r.uid() && num(c, "uid") != r.uid()
                        && (r.l("timestamp") == 0 || c.get("createDate").getAsLong() < r.l("timestamp"))) {
                    JsonObject u = Store.user(num(c, "uid"));
                    String table = str(c, "table");
                    out.add(0, Store.with(c, "userName", str(u, "name"), "avatar", str(u, "avatar"), "noticeId", c.get("id"),
                            "isRead", Store.where("read", "uid", r.uid(), "noticeId", num(c, "id")).isEmpty() ? 0 : 1,
                            "fromUserId", num(c, "uid"), "fromUserName", str(u, "name"), "fromUserAvatar", str(u, "avatar"),
                            "type", table.equals("reviews") ? 2 : table.equals("mianjin") ? 1 : table.equals("answers") ? 9 : 0,
                            "commentId", str(c, "targetId"), "questionId", num(target, "questionId"), "qAnswerId", num(c, "targetId")));
                }
            }
            return Store.page(out, r.page(), r.size());
        });
        on("/mobile/notification/listCommentNotification", "", r -> Store.page(Store.t("comment"), r.page(), r.size()));
        on("/api/notification/praises", "bean.NewNotificationPraiseResponseBean", r -> {
            List<JsonObject> got = new ArrayList<JsonObject>();
            for (JsonObject p : Store.where("praise")) {
                JsonObject target = Store.get(str(p, "table"), str(p, "targetId"));
                if (target != null && num(target, "uid") == r.uid() && num(p, "uid") != r.uid()) {
                    got.add(p);
                }
            }
            if (got.isEmpty()) {
                return new JsonObject();
            }
            JsonObject last = got.get(got.size() - 1);
            String table = str(last, "table");
            String what = table.equals("answers") ? "回答" : table.equals("reviews") ? "点评" : table.equals("mianjin") ? "面经" : "评论";
            return m("model", m("content", str(Store.user(num(last, "uid")), "name") + "赞了你的" + what, "createDate", last.get("createDate"),
                    "isRead", Store.where("read", "uid", r.uid(), "noticeId", num(last, "id")).isEmpty() ? 0 : 1), "cnt", got.size());
        });
        // the praise notices' list (ZanListUI): praises of the user's reviews (type 2) and interview experiences (1)
        on("/mobile/notification/listPraiseNotification", "[]bean.ZanItem", r -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject p : Store.where("praise")) {
                boolean review = str(p, "table").equals("reviews");
                JsonObject target = review || str(p, "table").equals("mianjin") ? Store.get(str(p, "table"), str(p, "targetId")) : null;
                if (target != null && num(target, "uid") == r.uid() && num(p, "uid") != r.uid()) {
                    JsonObject from = Store.user(num(p, "uid"));
                    list.add(0, m("id", num(p, "id"), "ref", num(target, "id"), "type", review ? 2 : 1, "fromUserId", num(p, "uid"),
                            "fromUserName", str(from, "name"), "fromUserAvatar", str(from, "avatar"), "toUserId", r.uid(),
                            "content", "赞了你的" + (review ? "点评" : "面经"), "createDate", p.get("createDate")));
                }
            }
            return m("list", list);
        });
        on("/mobile/notification/getPraiseInfo", "", r -> m("count", Store.where("praise", "uid", r.uid()).size()));
        on("/api/notification/read", "http.BaseResponse", r -> {
            Store.add("read", m("uid", r.uid(), "noticeId", r.i("noticeId", "id")));
            return new JsonObject();
        });
    }
}
