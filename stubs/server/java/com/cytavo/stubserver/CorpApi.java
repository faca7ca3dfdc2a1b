/*
 * Stand-in for the Cytavo backend (which can't be had): companies (page, intro, positions, employees,
 * follows and news), reviews, interview experiences, discussions and their comments and praises, campus
 * projects, career talks and their sign-ups, schools, and company/campus search. Built from Store.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cytavo.stubserver.Store.fits;
import static com.cytavo.stubserver.Store.m;
import static com.cytavo.stubserver.Store.num;
import static com.cytavo.stubserver.Store.str;
import static com.cytavo.stubserver.StubServer.on;
import static com.cytavo.stubserver.StubServer.pub;

final class CorpApi {

    private CorpApi() {
    }

    /** A company with an HR account on the platform: a paying client (talent pool open, talk sign-up forms). */
    static boolean client(Object corpId) {
        return !Store.where("users", "corpId", corpId, "isHr", 1).isEmpty();
    }

    /**
     * A uid of 0 follows nothing, and no lookup is made for it.
     */
    static boolean follows(int uid, Object corpId) {
        return uid != 0 && !Store.where("follow", "uid", uid, "corpId", corpId).isEmpty();
    }

    /** A company as the company beans read it. */
    static JsonObject corp(JsonObject c, int uid) {
        // A missing company gives an empty object, so a follow whose company is gone still yields
        // a row, with blank fields.
        if (c == null) {
            return new JsonObject();
        }
        // A copy, so none of the alias fields added below land in the stored company.
        JsonObject o = c.deepCopy();
        int id = num(c, "id");
        boolean f = follows(uid, id);
        JsonArray ind = new JsonArray();
        ind.add(str(c, "industryName"));
        JsonArray cities = new JsonArray();
        cities.add(str(c, "cityName"));
        // Every logo key the beans read gets the same logoUrl.
        for (String k : new String[]{"corpLogo", "corpLog", "corpAvater", "logo11Large", "logo11Middle", "logo"}) {
            o.addProperty(k, str(c, "logoUrl"));
        }
        o.addProperty("corp_id", id);
        o.addProperty("corp_name", str(c, "name"));
        o.addProperty("companyName", str(c, "name"));
        o.addProperty("cid", id);
        // One follow state under the three keys the beans read, as a boolean or as 1/0.
        o.addProperty("isfollowed", f);
        o.addProperty("isFollowed", f ? 1 : 0);
        o.addProperty("isFollow", f);
        o.add("positionIndustryNames", ind);
        o.add("corpIndtyNames", ind);
        o.add("cityNames", cities);
        o.addProperty("corpIndustry", str(c, "industryName"));
        o.addProperty("corpScale", str(c, "scaleName"));
        o.addProperty("corpScaleName", str(c, "scaleName"));
        o.addProperty("corpQuality", str(c, "quality"));
        o.addProperty("qualityName", str(c, "quality"));
        o.addProperty("corpQualityName", str(c, "quality"));
        o.addProperty("corpCity", str(c, "cityName"));
        o.addProperty("corpAddress", str(c, "address"));
        o.addProperty("introduction", str(c, "intro"));
        o.addProperty("websites", str(c, "website"));
        o.addProperty("corpURL", Store.base + "/h5/corp/" + id);
        o.addProperty("url", Store.base + "/h5/corp/" + id);
        o.addProperty("jobCnt", Store.where("jobs", "corpId", id).size());
        o.addProperty("corpJobCnt", Store.where("jobs", "corpId", id).size());
        o.addProperty("followerCnt", Store.where("follow", "corpId", id).size());
        o.addProperty("companyCommentCount", Store.where("reviews", "corpId", id).size());
        o.addProperty("corpCommentCnt", Store.where("reviews", "corpId", id).size());
        o.addProperty("interviewExpCnt", Store.where("mianjin", "corpId", id).size());
        o.addProperty("isUserInTalentLib", Store.where("talentPool", "uid", uid, "corpId", id).isEmpty() ? 0 : 1);
        o.addProperty("isCorpOpenTalentLib", client(id) ? 1 : 0);
        List<JsonObject> projects = Store.where("projects", "corpId", id);
        if (!projects.isEmpty()) {
            // Only the first of the company's projects is linked.
            o.addProperty("proId", str(projects.get(0), "id"));
        }
        o.addProperty("scorePersent", score(id)); // the readers multiply it by 100
        return o;
    }

    /** A company's rating: the mean of its reviews' stars over 5 (0 without reviews). */
    static double score(int corpId) {
        List<JsonObject> reviews = Store.where("reviews", "corpId", corpId);
        double stars = 0;
        for (JsonObject v : reviews) {
            stars += num(v, "score");
        }
        // Mean stars over 5, as a fraction: reviews of 4 and 5 stars give 9 / 2 / 5 = 0.9. With no
        // reviews it gives 0, not the NaN of 0.0 / 0.
        return reviews.isEmpty() ? 0 : stars / reviews.size() / 5;
    }

    /** A campus project (school recruiting) as SchoolBean and its detail beans read it. */
    static JsonObject project(JsonObject p, int uid) {
        // A copy, so the aliases added below stay out of the store.
        JsonObject o = p.deepCopy();
        o.addProperty("name", str(p, "title"));
        o.addProperty("projectName", str(p, "title"));
        o.addProperty("projectTitle", str(p, "title"));
        o.addProperty("companyName", str(p, "corpName"));
        o.addProperty("corpLogo", str(p, "logoUrl"));
        o.addProperty("cities", str(p, "cityName"));
        JsonArray cities = new JsonArray();
        cities.add(str(p, "cityName"));
        o.add("cityNameList", cities);
        o.addProperty("content", str(p, "intro"));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // The seed must give startDate and endDate in epoch milliseconds. They are formatted in
        // the server's default time zone.
        o.addProperty("time", day.format(p.get("startDate").getAsLong()) + " 至 " + day.format(p.get("endDate").getAsLong()));
        // no h5Url unless the seed names a page for it: the lists open an h5Url instead of the native detail
        o.addProperty("infoType", 3);
        o.addProperty("applyUrl", JobApi.applyUrl(p)); // the employer's apply page (applyPage), as a job's
        // its stages (网申, 笔试, 面试) as the detail's process reads them: status -1 over, 0 under way, 1 to come
        JsonArray stages = new JsonArray();
        long oneDay = 24L * 3600 * 1000;
        // The last UTC midnight: a now of 1.5 days past the epoch gives today = 1 day. Stages are
        // placed by whole days from there, not from now.
        long today = Store.now() - Store.now() % oneDay;
        // A project without stages gets an empty statusList.
        for (com.google.gson.JsonElement e : p.has("stages") ? p.getAsJsonArray("stages") : new JsonArray()) {
            JsonObject s = e.getAsJsonObject();
            long start = today + num(s, "days") * oneDay;
            long end = today + num(s, "endDays") * oneDay;
            // A stage with endDays 0 ended at today's UTC midnight, so it is already over (-1).
            stages.add(m("name", str(s, "name"), "startDate", start, "endDate", end,
                    "status", end < Store.now() ? -1 : start > Store.now() ? 1 : 0));
        }
        o.add("statusList", stages);
        boolean fav = JobApi.faved(uid, str(p, "id"));
        o.addProperty("isFav", fav);
        o.addProperty("fav", fav);
        o.addProperty("isApply", uid != 0 && !Store.where("apply", "uid", uid, "projectId", num(p, "id")).isEmpty());
        o.addProperty("isExpired", p.get("endDate").getAsLong() < Store.now());
        o.addProperty("isOver", p.get("endDate").getAsLong() < Store.now() ? 1 : 0);
        o.addProperty("interviewExpCount", Store.where("mianjin", "corpId", num(p, "corpId")).size());
        return o;
    }

    /** A career talk. */
    static JsonObject talk(JsonObject t, int uid) {
        JsonObject o = t.deepCopy();
        // A talk counts as signed up by a form sign-up (talkSignup) or by an apply that names it.
        // With uid 0 it is never signed up.
        boolean signed = uid != 0 && (!Store.where("talkSignup", "uid", uid, "scheduleId", num(t, "id")).isEmpty()
                || !Store.where("apply", "uid", uid, "scheduleId", num(t, "id")).isEmpty());
        o.addProperty("titie", str(t, "title"));
        o.addProperty("name", str(t, "title"));
        o.addProperty("companyName", str(t, "corpName"));
        o.addProperty("corpLogo", str(t, "logoUrl"));
        o.addProperty("place", str(t, "address"));
        o.addProperty("beginTime", t.get("startTime").getAsLong());
        o.addProperty("time", t.get("startTime").getAsLong());
        o.addProperty("content", str(t, "intro"));
        o.addProperty("signUp", signed);
        o.addProperty("isPayUser", client(num(t, "corpId")));
        o.addProperty("isSignUp", signed ? 1 : 0);
        o.addProperty("concernNum", Store.where("talkSignup", "scheduleId", num(t, "id")).size());
        o.addProperty("signupCnt", Store.where("talkSignup", "scheduleId", num(t, "id")).size());
        o.addProperty("infoType", 4);
        // Talks have only a start time, so a talk is over as soon as it has begun.
        o.addProperty("isOver", t.get("startTime").getAsLong() < Store.now() ? 1 : 0);
        return o;
    }

    static List<JsonObject> projects(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : Store.t("projects")) {
            // The keyword goes through matches, and each other filter goes through fits against
            // the project's own field. The city filter is read from city or cityId.
            if (Store.matches(p, r.kw()) && fits(p, "corpId", r.s("corpId")) && fits(p, "cityId", r.s("city", "cityId"))
                    && fits(p, "industry", r.s("industry")) && fits(p, "recruitType", r.s("recruitType"))) {
                out.add(project(p, JobApi.uidOf(r)));
            }
        }
        return out;
    }

    /** A review, interview experience or discussion post with its author (anonymous ones hide it). The app sends and
     *  reads isAnonymous/anonymous as 1 named, 0 anonymous; the store keeps anonymous 1 for an anonymous one. */
    static JsonObject post(JsonObject p, int uid, String table) {
        JsonObject o = p.deepCopy();
        int id = num(p, "id");
        JsonObject a = Store.user(num(p, "uid"));
        // Only anonymous 1 hides the author. Any other stored value shows the name and avatar.
        boolean anon = num(p, "anonymous") == 1;
        o.addProperty("authorId", anon ? 0 : num(p, "uid"));
        o.addProperty("authorName", anon ? "匿名用户" : str(a, "name"));
        o.addProperty("authorAvatar", anon ? "" : str(a, "avatar"));
        o.addProperty("userName", anon ? "匿名用户" : str(a, "name"));
        o.addProperty("isAnonymous", anon ? 0 : 1); // as the app reads it: 1 named, 0 anonymous
        o.addProperty("contents", str(p, "content"));
        o.addProperty("companyName", str(p, "corpName"));
        // One id under every key that the review, interview experience and discussion beans read
        // it by.
        o.addProperty("commentId", id);
        o.addProperty("reviewId", id);
        o.addProperty("interviewExpId", id);
        o.addProperty("quizId", id);
        o.addProperty("topicId", id);
        o.addProperty("positionName", str(p, "position"));
        o.addProperty("interviewResult", num(p, "result"));
        o.addProperty("rate", num(p, "score"));
        o.addProperty("commentCount", Store.where("comment", "table", table, "targetId", id).size());
        o.addProperty("appreciationCount", Store.where("praise", "table", table, "targetId", id).size());
        o.addProperty("praiseCount", Store.where("praise", "table", table, "targetId", id).size());
        // False for uid 0, and false when this user has no praise on this target.
        o.addProperty("praise", uid != 0 && !Store.where("praise", "table", table, "targetId", id, "uid", uid).isEmpty());
        JsonArray praisers = new JsonArray(); // the details show who praised (and open the list of them)
        for (JsonObject pr : Store.where("praise", "table", table, "targetId", id)) {
            // The avatars of the praisers, in the order the store returns the praises.
            praisers.add(str(Store.user(num(pr, "uid")), "avatar"));
        }
        o.add("avatarList", praisers);
        o.addProperty("createTime", p.get("createDate").getAsLong());
        o.addProperty("createTimeInMain", p.get("createDate").getAsLong());
        return o;
    }

    private static List<JsonObject> posts(StubServer.Req r, String table) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String corpId = r.s("corpId", "cid");
        for (JsonObject p : Store.t(table)) {
            // An empty corpId, or 0, means every company.
            if ((corpId.isEmpty() || corpId.equals("0") || corpId.equals(str(p, "corpId"))) && Store.matches(p, r.kw())) {
                // Each post goes in at the front, so the list runs in the reverse of the order
                // Store.t gives.
                out.add(0, post(p, JobApi.uidOf(r), table));
            }
        }
        return out;
    }

    private static JsonObject comments(StubServer.Req r, String table) {
        // The target id may come under any of the keys the comment screens send.
        int id = r.i("id", "reviewId", "quizId", "topicId", "commentId", "interviewExpId", "noticeId");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : Store.where("comment", "table", table, "targetId", id)) {
            JsonObject u = Store.user(num(c, "uid"));
            list.add(Store.with(c, "userName", num(c, "anonymous") == 1 ? "匿名用户" : str(u, "name"),
                    "avatar", str(u, "avatar"), "commentId", c.get("id")));
        }
        JsonObject m = Store.page(list, r.page(), r.size());
        m.add("commentInfos", m.get("list"));
        // count is the number of all comments, not the size of this page.
        m.addProperty("count", list.size());
        m.addProperty("topicId", id);
        JsonObject target = Store.get(table, id);
        // An unknown target still lists its comments, only without data.
        if (target != null) {
            m.add("data", post(target, JobApi.uidOf(r), table));
        }
        return m;
    }

    private static StubServer.H comment(String table, String... idKeys) {
        return r -> {
            int id = r.i(idKeys);
            // A comment needs an existing target. Otherwise it gets 404 and nothing is stored.
            if (Store.get(table, id) == null) {
                return m("code", 404, "msg", "内容不存在");
            }
            JsonObject c = Store.add("comment", m("table", table, "targetId", id, "uid", r.uid(),
                    "content", r.s("comment", "content"), "anonymous", "0".equals(r.s("anonymous")) ? 1 : 0, "repliedId", r.i("repliedId")));
            return m("data", c);
        };
    }

    private static StubServer.H praise(String table, String... idKeys) {
        return r -> {
            int id = r.i(idKeys);
            boolean cancel = r.path.contains("unpraise") || "false".equals(r.s("type")) || r.i("isCancel") == 1;
            // Removing first keeps at most one praise per user and target. A repeated praise
            // replaces the old one, and a cancel only removes.
            Store.remove("praise", "table", table, "targetId", id, "uid", r.uid());
            if (!cancel) {
                Store.add("praise", m("table", table, "targetId", id, "uid", r.uid()));
            }
            // The count after the change, over all users.
            return m("count", Store.where("praise", "table", table, "targetId", id).size());
        };
    }

    /**
     * Several paths share one handler, so the /mobile paths and the /api paths answer the same
     * way.
     */
    static void register() {
        // ---- companies ----
        StubServer.H corpDetail = r -> {
            JsonObject c = Store.get("corps", r.s("corpId", "cid", "id"));
            return c == null ? m("code", 404, "msg", "公司不存在") : m("data", corp(c, JobApi.uidOf(r)));
        };
        pub("/api/corp/detail", "ui.CompanyIndexUI$CorpIndexResponse,bean.CompanyIndexBeanNew", corpDetail);
        pub("/api/corp/index", "bean.CompanyIndexBeanNew", corpDetail);
        pub("/api/corp/intro", "bean.CorpIntroduceResponseBean,bean.CompanyIntroduceBean", corpDetail);
        pub("/mobile/getCorpIntroduction", "bean.CompanyIntroduceBean", corpDetail);
        pub("/mobile/getCorpDetail", "bean.CompanyIndexBeanNew", corpDetail);
        pub("/mobile/getCorpDetailInfo", "bean.CompanyIndexBeanNew", corpDetail);
        pub("/api/corp/nav", "bean.GetCorpNavResponseBean", r -> {
            String id = r.s("corpId", "cid");
            // Tabs with projects are [1, 2, 3, 4, 5, 6, 7]. Talks add 8 at the end.
            List<Integer> tabs = new ArrayList<Integer>(java.util.Arrays.asList(1, 3, 4, 5, 6, 7));
            if (!Store.where("projects", "corpId", id).isEmpty()) {
                tabs.add(1, 2);
            }
            if (!Store.where("talks", "corpId", id).isEmpty()) {
                tabs.add(8);
            }
            return m("data", m("content", tabs));
        });
        StubServer.H corpJobs = r -> JobApi.jobPage(r, Store.where("jobs", "corpId", r.s("corpId", "cid")));
        pub("/api/corp/positions", "bean.PositionListBeanNew", r -> {
            JsonObject m = corpJobs.handle(r);
            for (com.google.gson.JsonElement e : m.getAsJsonArray("list")) {
                JsonObject j = e.getAsJsonObject();
                j.remove("realSalary"); // a range: the list reads salaryMin/salaryMax, realSalary is one number
                j.addProperty("infoType", num(j, "jobType") == 1 ? 2 : 1); // 2: an internship
            }
            return m;
        });
        pub("/mobile/getPositionListByCorpWithPage", "", corpJobs);
        StubServer.H corpList = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : Store.t("corps")) {
                if (Store.matches(c, r.kw()) && fits(c, "industry", r.s("industryId", "industry"))
                        && fits(c, "cityId", r.s("city", "cityId"))) {
                    out.add(corp(c, JobApi.uidOf(r)));
                }
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            m.add("corps", m.get("list"));
            return m;
        };
        pub("/api/corp/search", "bean.SearchCompanyResponseBean,bean.SearchCompanyBean", r -> {
            JsonObject m = corpList.handle(r);
            for (com.google.gson.JsonElement e : m.getAsJsonArray("list")) { // SearchActivity's rows read a percent
                JsonObject c = e.getAsJsonObject();
                // For example, 0.87 becomes 87. The other routes keep the fraction that corp()
                // gives.
                c.addProperty("scorePersent", Math.round(c.get("scorePersent").getAsDouble() * 100));
            }
            return m;
        });
        pub("/api/corp/search-name", "bean.ZhidaSearchCorpNameResponseBean", corpList);
        pub("/mobile/corpByName", "", corpList);
        pub("/mobile/searchCompany", "", corpList);
        pub("/api/corp/suggest", "bean.SuggestCorpsResponseBean", corpList);
        pub("/api/corp/industry-companies", "[]bean.AttentionCompanyBean", corpList);
        pub("/api/ad/hot-company", "bean.HotRecruitCompanyAdvertiseResponseBean", corpList);
        pub("/api/corp/industry-tags", "", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e
                    : Store.seedDict("industry").entrySet()) {
                // Each entry of the industry dictionary becomes one {id, name}.
                out.add(m("id", e.getKey(), "name", e.getValue().getAsString()));
            }
            return m("list", out, "data", out);
        });
        StubServer.H follow = r -> {
            // One id or several, comma separated.
            String ids = r.s("corpIds", "corpId", "cid", "id");
            boolean unfollow = r.i("type") == 1 || "N".equalsIgnoreCase(r.s("yesOrNo", "isFollow"))
                    || "0".equals(r.s("yesOrNo", "isFollow")) || r.path.endsWith("unfollow");
            for (String id : ids.split(",")) {
                id = id.trim();
                // Every id is unfollowed first, so following twice keeps one row. Only ids of
                // stored companies are followed again.
                Store.remove("follow", "uid", r.uid(), "corpId", id);
                if (!unfollow && Store.get("corps", id) != null) {
                    Store.add("follow", m("uid", r.uid(), "corpId", Integer.parseInt(id)));
                }
            }
            // The caller's follow count after the change.
            return m("followCorpCnt", Store.where("follow", "uid", r.uid()).size());
        };
        on("/api/corp/follow", "http.BaseResponse", follow);
        on("/mobile/followCorp", "bean.ResponseBean", follow);
        StubServer.H followed = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("follow", "uid", r.uid())) {
                // Each followed company is built afresh for the caller, so isfollowed is true.
                out.add(corp(Store.get("corps", str(f, "corpId")), r.uid()));
            }
            // Page size is fixed at 100, whatever size the request asks.
            return Store.page(out, r.page(), 100);
        };
        on("/api/corp/followed", "[]bean.AttentionCompanyBean", followed);
        StubServer.H dynamics = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("follow", "uid", r.uid())) {
                JsonObject c = corp(Store.get("corps", str(f, "corpId")), r.uid());
                JsonArray jobs = new JsonArray();
                for (JsonObject j : Store.where("jobs", "corpId", str(f, "corpId"))) {
                    jobs.add(JobApi.job(j, r.uid()));
                }
                c.add("jobs", jobs);
                c.addProperty("type", 1);
                c.addProperty("updateTime", Store.now());
                out.add(c);
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            // The number of all followed companies, not of this page.
            m.addProperty("followCorpCnt", out.size());
            return m;
        };
        on("/api/corp/dynamics", "bean.CorpDynamicsResponseBean", dynamics);
        on("/mobile/corp/getCorpDynamicList", "", dynamics);
        on("/mobile/corp/getCorpDynamicSummary", "", dynamics);
        on("/mobile/corp/getCorpDynamic", "", dynamics);
        pub("/api/corp/employees", "bean.CorpEmployeeResponseBean", r -> {
            List<JsonObject> staff = employees(r.s("corpId"), "corpId");
            List<String> jobs = new ArrayList<String>();
            List<String> degrees = new ArrayList<String>();
            List<String> before = new ArrayList<String>();
            for (JsonObject u : staff) {
                jobs.add(str(u, "currJob"));
                // The degree code is turned into its name through the degree dictionary.
                degrees.add(str(Store.seedDict("degree"), str(u, "degree")));
                before.add(str(Store.get("corps", str(u, "preCorpId")), "name"));
            }
            // analysis leaves out empty values, so staff without a job, degree or earlier company
            // don't count in its shares.
            return m("curEmployee", m("employeeList", staff), "exEmployee", m("employeeList", employees(r.s("corpId"), "preCorpId")),
                    "positionAnalysis", analysis(jobs), "degreeAnalysis", analysis(degrees), "prevCorpAnalysis", analysis(before));
        });
        pub("/api/corp/employees/current", "bean.CurEmployeeResponseBean", r -> {
            JsonObject m = Store.page(employees(r.s("corpId"), "corpId"), r.page(), r.size());
            return Store.with(m, "curEmployeeList", m.get("list"), "curEmployeeCount", m.get("total"));
        });
        pub("/api/corp/employees/pre", "bean.PreEmployeeResponseBean", r -> {
            JsonObject m = Store.page(employees(r.s("corpId"), "preCorpId"), r.page(), r.size());
            return Store.with(m, "preEmployeeList", m.get("list"), "preEmployeeCount", m.get("total"));
        });
        pub("/api/corp/schedule", "bean.CompanyCareerTalkBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : Store.where("talks", "corpId", r.s("corpId"))) {
                out.add(talk(t, JobApi.uidOf(r)));
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            m.add("scheduleList", m.get("list"));
            m.addProperty("scheduleCnt", out.size());
            m.addProperty("isLastPage", m.get("hasMore").getAsBoolean() ? 1 : 0); // the tab drops "more" at 0
            return m;
        });
        pub("/api/corp/strategy", "[]bean.StrategyBean", r -> Store.page(posts(r, "feeds"), r.page(), r.size()));

        pub("/api/apply/hr-emerg-recruit", "bean.HrEmergRecruitResponseBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject j : JobApi.jobs(r)) {
                JsonObject hr = Store.user(num(j, "hrUid"));
                // Only jobs whose hrUid is an HR of the job's own company are listed.
                if (num(hr, "isHr") == 1 && num(hr, "corpId") == num(j, "corpId")) {
                    out.add(Store.with(JobApi.job(j, JobApi.uidOf(r)), "hrName", str(hr, "name"),
                            "hrAvatar", str(hr, "avatar"), "isLabel", 1));
                }
            }
            JsonObject m = Store.page(out, r.page(), r.size());
            m.add("jobList", m.get("list"));
            return m;
        });

        // ---- the HR side (the backend's web console): a company's HR invites a student to one of its jobs ----
        on("/api/hr/invite", "http.BaseResponse", r -> {
            JsonObject j = JobApi.jobById(r.s("jid"));
            // Refused unless the caller is an HR of the job's company and the invited user exists.
            if (num(r.user, "isHr") != 1 || j == null || num(j, "corpId") != num(r.user, "corpId")
                    || Store.user(r.i("uid")) == null) {
                return m("code", 403, "msg", "不能发出这个邀请");
            }
            JsonObject i = Store.add("invite", m("uid", r.i("uid"), "jid", str(j, "jid"), "corpId", num(j, "corpId"),
                    "hrUid", r.uid(), "hrName", str(r.user, "name"), "content", r.s("content"), "status", 0, "isRead", 0));
            return m("data", m("invitationId", i.get("id")));
        });

        // ---- reviews (dianping), interview experiences (mianjin), discussions ----
        pub("/api/review/list", "bean.DianpingResponseBean", r -> {
            JsonObject m = Store.page(posts(r, "reviews"), r.page(), r.size());
            m.add("baseInfoList", m.get("list"));
            // The total over all pages.
            m.addProperty("count", m.get("total").getAsInt());
            // the header: the rating as a fraction, the reviews with a CEO vote and the percent of them 支持 (1)
            int corpId = r.i("corpId", "cid"), votes = 0, yes = 0;
            for (JsonObject v : Store.where("reviews", "corpId", corpId)) {
                votes += v.has("ceoRate") ? 1 : 0;
                yes += num(v, "ceoRate");
            }
            m.addProperty("scorePercent", score(corpId));
            m.addProperty("ceoVoteCount", votes);
            // Reviews with ceoRate 1, 1 and 0 give 3 votes and round(66.7) = 67. With no votes it
            // gives 0 rather than dividing by zero.
            m.addProperty("ceoPraise", votes == 0 ? 0 : Math.round(100f * yes / votes));
            return m;
        });
        pub("/api/review/all", "[]bean.DianPingBean", r -> Store.page(posts(r, "reviews"), r.page(), r.size()));
        pub("/api/corp/dianping", "bean.DianpingResponseBean", r -> Store.page(posts(r, "reviews"), r.page(), r.size()));
        StubServer.H reviewDetail = r -> {
            JsonObject p = Store.get("reviews", r.s("id", "reviewId", "commentId"));
            // The review at the top level and under data. post is built twice, so the two are
            // separate objects.
            return p == null ? m("code", 404, "msg", "点评不存在") : Store.with(post(p, JobApi.uidOf(r), "reviews"), "data",
                    post(p, JobApi.uidOf(r), "reviews"));
        };
        pub("/api/review/detail", "bean.CorpReviewBean", reviewDetail);
        on("/api/review/publish", "http.BaseResponse", r -> {
            JsonObject c = Store.get("corps", r.s("corpId", "cid"));
            JsonObject p = Store.add("reviews", m("corpId", r.i("corpId", "cid"), "uid", r.uid(),
                    "title", r.s("title"), "content", r.s("content", "contents", "comment", "reviewContent"),
                    "score", r.i("rate", "score", "impressionCorpScore"),
                    "anonymous", "0".equals(r.s("anonymous", "isAnonymous")) ? 1 : 0, "ceoRate", r.i("ceoRate", "impressionCeoScore")));
            Store.corpOf(p);
            return c == null ? m("code", 404, "msg", "公司不存在") : m("data", m("id", p.get("id")));
        });
        pub("/api/review/comment/list", "bean.DianpingDetailBean", r -> comments(r, "reviews"));
        on("/api/review/comment/add", "http.BaseResponse", comment("reviews", "reviewId", "id"));
        on("/api/review/praise", "http.BaseResponse", praise("reviews", "reviewId", "commentId", "id"));
        // the notices of a review (reviewId) and of an interview experience (quizId) read an array of praisers
        pub("/api/review/praise/list", "[]bean.PraiseItemBean", r -> praisers(r, r.has("quizId") ? "mianjin" : "reviews"));
        pub("/api/mianjin/list", "bean.MianJingResponseBean", r -> Store.page(posts(r, "mianjin"), r.page(), r.size()));
        pub("/api/mianjin/all", "[]bean.MianJinListBean", r -> Store.page(posts(r, "mianjin"), r.page(), r.size()));
        pub("/api/mianjin/detail", "bean.InterviewExpBean", r -> {
            JsonObject p = Store.get("mianjin", r.s("id", "quizId", "interviewExpId"));
            return p == null ? m("code", 404, "msg", "面经不存在") : post(p, JobApi.uidOf(r), "mianjin");
        });
        on("/api/mianjin/publish", "http.BaseResponse", r -> {
            JsonObject p = Store.add("mianjin", m("corpId", r.i("corpId", "cid"), "uid", r.uid(), "title", r.s("title"),
                    "content", r.s("content", "contents", "comment", "progress"), "position", r.s("positionName", "position"),
                    "result", r.i("interviewResult", "result"), "anonymous", "0".equals(r.s("anonymous", "isAnonymous")) ? 1 : 0));
            Store.corpOf(p);
            return m("data", m("id", p.get("id")));
        });
        pub("/api/mianjin/comment/list", "bean.InterviewExpCommentResp", r -> comments(r, "mianjin"));
        on("/api/mianjin/comment/add", "http.BaseResponse", comment("mianjin", "quizId", "id", "interviewExpId"));
        on("/api/praise/praiseQuiz", "http.BaseResponse", praise("mianjin", "quizId", "id"));
        // type 1 lists the praisers of a review, and any other type those of an interview
        // experience.
        pub("/api/praise/listpraiser", "bean.PraisesResponseBean", r -> praisers(r, r.i("type") == 1 ? "reviews" : "mianjin"));
        pub("/api/share/review", "http.BaseResponse", r -> {
            Store.add("share", r.fields());
            return new JsonObject();
        });
        StubServer.H topics = r -> Store.page(posts(r, "discuss"), r.page(), r.size());
        pub("/api/corp/topics", "bean.TopicsResponseBean", topics);
        pub("/api/discuss/topics", "[]bean.ListTopicsBean", topics);
        pub("/api/discuss/comment/list", "bean.ListCommentsBean", r -> comments(r, "discuss"));
        on("/api/discuss/comment/add", "http.BaseResponse", r -> {
            // A comment on an unknown topicId first creates that topic, so comment() below never
            // answers 404 here.
            if (Store.get("discuss", r.i("topicId")) == null) {
                Store.add("discuss", m("id", r.i("topicId"), "uid", r.uid(), "content", r.s("content")));
            }
            return comment("discuss", "topicId").handle(r);
        });
        on("/api/discuss/feedback", "http.BaseResponse", r -> {
            JsonObject p = Store.add("discuss", m("corpId", r.i("corpId"), "uid", r.uid(), "title", r.s("title"),
                    "content", r.s("content"), "anonymous", "0".equals(r.s("anonymous")) ? 1 : 0));
            Store.corpOf(p);
            return m("data", m("topicId", p.get("id")));
        });
        pub("/api/notice/detail", "", r -> {
            JsonObject p = Store.get(r.i("type") == 2 ? "mianjin" : "reviews", r.s("id", "noticeId"));
            return p == null ? m("code", 404, "msg", "内容不存在") : m("data", post(p, JobApi.uidOf(r), "reviews"));
        });
        StubServer.H news = r -> Store.page(posts(r, "feeds"), r.page(), r.size());
        pub("/api/news/first", "bean.JobFieldSecretNewsBean", news);
        pub("/api/news/second", "bean.JobFieldSecretNewsBean", news);
        pub("/api/news/third", "bean.JobFieldSecretNewsBean", news);

        // ---- campus: projects, career talks, schools ----
        StubServer.H projectList = r -> Store.page(projects(r), r.page(), r.size());
        pub("/api/campus/list", "[]bean.SearchPro2Bean", projectList);
        pub("/mobile/campus/searchCampusProjects", "", projectList);
        pub("/mobile/searchCorpCampusProjects", "", projectList);
        pub("/api/search/campus", "bean.SearchCampusResponseBean", projectList);
        StubServer.H projectDetail = r -> {
            JsonObject p = Store.get("projects", r.s("projectId", "id"));
            if (p == null) {
                // An id that names no project is tried as a career talk, under scheduleId first.
                JsonObject t = Store.get("talks", r.s("scheduleId", "projectId", "id"));
                return t == null ? m("code", 404, "msg", "项目不存在") : m("data", talk(t, JobApi.uidOf(r)));
            }
            JsonObject o = project(p, JobApi.uidOf(r));
            JsonArray jobs = new JsonArray();
            // A project must have a jids array. Each id is looked up as a job.
            for (com.google.gson.JsonElement jid : p.getAsJsonArray("jids")) {
                jobs.add(JobApi.job(JobApi.jobById(jid.getAsString()), JobApi.uidOf(r)));
            }
            o.add("jobs", jobs);
            o.add("positions", jobs);
            // Here the top level and data are the same object.
            return Store.with(o, "data", o);
        };
        pub("/api/campus/detail", "bean.SchoolProBean,bean.CampusDetailBean", projectDetail);
        pub("/api/campus/same-school", "", r -> {
            JsonObject t = Store.get("talks", r.s("scheduleId", "id"));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : Store.t("talks")) {
                // Without a known talk, every talk is listed. Otherwise the other talks of its
                // school are listed, leaving the talk itself out.
                if (t == null || o != t && str(o, "schoolId").equals(str(t, "schoolId"))) {
                    out.add(talk(o, JobApi.uidOf(r)));
                }
            }
            return Store.page(out, r.page(), r.size());
        });
        pub("/api/campus/career-talks", "[]bean.CareerTalkResponseBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : Store.t("talks")) {
                // The city filter matches either the talk's city id or its city name.
                if (fits(t, "cityId", r.s("city")) || fits(t, "cityName", r.s("city"))) {
                    if (fits(t, "industry", r.s("industry")) && Store.matches(t, r.kw())) {
                        out.add(talk(t, JobApi.uidOf(r)));
                    }
                }
            }
            return Store.page(out, r.page(), r.size());
        });
        on("/api/campus/career-talk/register", "http.BaseResponse", r -> {
            int id = r.i("scheduleId", "id", "careerTalkId");
            if (Store.get("talks", id) == null) {
                return m("code", 404, "msg", "宣讲会不存在");
            }
            // A user signs up for a talk at most once. A repeat also answers success.
            if (Store.where("talkSignup", "uid", r.uid(), "scheduleId", id).isEmpty()) {
                Store.add("talkSignup", Store.with(r.fields(), "uid", r.uid(), "scheduleId", id));
            }
            return new JsonObject();
        });
        StubServer.H subscribedTalks = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : Store.t("talks")) {
                JsonObject o = talk(t, r.uid()); // signed up by the form (talkSignup) or in one tap (apply)
                if (num(o, "isSignUp") == 1) {
                    out.add(o);
                }
            }
            return Store.page(out, r.page(), r.size());
        };
        on("/api/subscribe/xuanjianghui", "bean.CustomSubscribedResponseBean", subscribedTalks);
        on("/api/subscribe/xuanjianghui/sign", "[]bean.SchoolBean", subscribedTalks);
        // Not limited to the user: the same filtered project list as the campus search.
        on("/api/subscribe/xiaozhao", "bean.CustomSubscribedResponseBean", r -> Store.page(projects(r), r.page(), r.size()));
        StubServer.H schools = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : Store.t("schools")) {
                if (Store.matches(s, r.kw()) && fits(s, "cityId", r.s("city", "cityId"))) {
                    out.add(s);
                }
            }
            return Store.page(out, r.page(), r.size());
        };
        pub("/api/school/list", "", schools);
        pub("/api/school/suggest", "bean.SearchSchoolResBean", r -> m("content", JobApi.names(schools.handle(r), 10)));

        // ---- search helpers: the names (lists of texts) of jobs, companies, people or campus projects ----
        pub("/api/search/hot-words", "bean.HotSoWordsResponseBean", r -> {
            // type: SearchActivity's search type (1 company, 2 job, 3 people, 4 campus)
            String table = r.i("type") == 1 ? "corps" : r.i("type") == 4 ? "projects" : "jobs";
            // At least 6 words, more if num asks. Any type other than 1 or 4, people included,
            // gives job names.
            return m("hotSoWords", JobApi.names(m("list", Store.t(table)), Math.max(6, r.i("num"))));
        });
        StubServer.H suggest = r -> {
            // The path's last word picks the table, and position falls to jobs.
            String table = r.path.endsWith("company") ? "corps" : r.path.endsWith("person") ? "users"
                    : r.path.endsWith("campus") ? "projects" : "jobs";
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : Store.t(table)) {
                if (Store.matches(o, r.kw())) {
                    out.add(o);
                }
            }
            return m("keywords", JobApi.names(m("list", out), 10));
        };
        for (String p : new String[]{"/api/search/suggest/company", "/api/search/suggest/position",
                "/api/search/suggest/person", "/api/search/suggest/campus"}) {
            pub(p, "bean.SearchSuggestResponseBean", suggest);
        }
    }

    private static JsonObject praisers(StubServer.Req r, String table) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // The target id is read from quizId, id or reviewId.
        for (JsonObject p : Store.where("praise", "table", table, "targetId", r.i("quizId", "id", "reviewId"))) {
            JsonObject u = Store.user(num(p, "uid"));
            out.add(Store.with(AccountApi.person(u), "userAvatar", str(u, "avatar")));
        }
        return Store.page(out, r.page(), r.size());
    }

    /** A company's staff (by the users' corpId) or former staff (preCorpId), as the employee beans read them. */
    private static List<JsonObject> employees(String corpId, String field) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : Store.where("users", field, corpId)) {
            out.add(Store.with(AccountApi.person(u), "img", str(u, "avatar"), "currJob", str(u, "position"),
                    "city", str(Store.get("corps", str(u, "corpId")), "cityName")));
        }
        return out;
    }

    /** The share of each value among the non-empty ones: description, count, percent. */
    private static List<JsonObject> analysis(List<String> values) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
        int all = 0;
        for (String v : values) {
            if (!v.isEmpty()) {
                // A LinkedHashMap, so values keep the order they were first seen.
                counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
                all++;
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            // percent is a fraction: a, a, b and an empty value give a at 2/3 and b at 1/3. With
            // no non-empty values the list is empty and nothing is divided.
            out.add(m("description", e.getKey(), "count", e.getValue(), "percent", (double) e.getValue() / all));
        }
        return out;
    }
}
