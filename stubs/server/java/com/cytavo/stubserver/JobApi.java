/*
 * Stand-in for the Cytavo backend (which can't be had): jobs and chances (feed, swipe cards, search,
 * filters, detail, nearby jobs), applying and application feedback, favourites, subscriptions, invitations,
 * interviews and the talent pool, HR jobs and talent search. Lists come from the seed jobs and what is kept.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.cytavo.stubserver.Store.fits;
import static com.cytavo.stubserver.Store.m;
import static com.cytavo.stubserver.Store.num;
import static com.cytavo.stubserver.Store.str;
import static com.cytavo.stubserver.StubServer.on;
import static com.cytavo.stubserver.StubServer.pub;

final class JobApi {

    private JobApi() {
    }

    static int uidOf(StubServer.Req r) {
        return r.user == null ? 0 : r.uid();
    }

    static boolean applied(int uid, String jid) {
        return uid != 0 && !Store.where("apply", "uid", uid, "jid", jid).isEmpty();
    }

    static boolean faved(int uid, String id) {
        return uid != 0 && !Store.where("fav", "uid", uid, "targetId", id).isEmpty();
    }

    /** A job as the app's job list and card beans read it. */
    static JsonObject job(JsonObject j, int uid) {
        JsonObject o = j.deepCopy();
        String jid = str(j, "jid");
        int type = num(j, "jobType");
        JsonArray cities = new JsonArray();
        cities.add(str(j, "cityName"));
        o.addProperty("jobName", str(j, "name"));
        o.addProperty("positionName", str(j, "name"));
        o.addProperty("internName", str(j, "name"));
        o.addProperty("jobId", jid);
        o.addProperty("companyName", str(j, "corpName"));
        o.addProperty("corpLogo", str(j, "logoUrl"));
        o.addProperty("degreeCode", str(j, "degree"));
        o.addProperty("degree", str(j, "degreeName"));
        o.addProperty("education", str(j, "degreeName"));
        o.addProperty("experience", type == 2 ? "应届生" : "不限");
        o.addProperty("workExp", type == 2 ? "应届生" : "不限");
        o.add("cityNames", cities);
        o.add("jobCities", cities);
        o.addProperty("jobCity", str(j, "cityName"));
        o.addProperty("workCity", str(j, "cityName"));
        o.addProperty("city", str(j, "cityName"));
        o.addProperty("cityOrAddress", str(j, "address"));
        o.addProperty("kind", type);
        o.addProperty("jobkind", type);
        o.addProperty("jobKind", type);
        o.addProperty("infoType", 1);
        o.addProperty("isIntern", type == 1);
        o.addProperty("intern", type == 1);
        o.addProperty("isFullTime", type == 2);
        o.addProperty("fullTime", type == 2);
        o.addProperty("isPartTime", type == 3);
        o.addProperty("partTime", type == 3 ? "是" : "");
        o.addProperty("acceptFreshGraduate", true);
        o.addProperty("salaryUnitName", type == 3 ? "元/天" : "元/月");
        o.addProperty("realSalary", str(j, "salary"));
        o.addProperty("jobSalary", str(j, "salary"));
        boolean fav = faved(uid, jid);
        boolean app = applied(uid, jid);
        for (String k : new String[]{"isFav", "hasFav", "fav", "isCollect"}) {
            o.addProperty(k, fav);
        }
        for (String k : new String[]{"isApply", "hasApply", "apply", "isShowApply"}) {
            o.addProperty(k, k.equals("isShowApply") ? !app : app);
        }
        o.addProperty("applyStatus", app ? 1 : 0);
        o.add("feature", j.get("tags"));
        o.add("jobRequireTags", j.get("tags"));
        o.addProperty("publishTime", j.get("createDate").getAsLong());
        o.addProperty("publishDate", j.get("createDate").getAsLong());
        o.addProperty("jobUrl", Store.base + "/h5/job/" + jid);
        o.addProperty("corpUrl", Store.base + "/h5/corp/" + str(j, "corpId"));
        o.addProperty("shareUrl", Store.base + "/h5/job/" + jid);
        JsonObject hr = Store.user(num(j, "hrUid"));
        if (hr != null) {
            o.addProperty("hrName", str(hr, "name"));
            o.addProperty("hrAvatar", str(hr, "avatar"));
            o.addProperty("hrPosition", str(hr, "position"));
        }
        o.add("poi", m("lat", j.get("lat"), "lng", j.get("lng"), "address", str(j, "address")));
        o.add("lbsInfo", m("address", str(j, "address"), "poi", m("lat", j.get("lat"), "lng", j.get("lng"))));
        return o;
    }

    /** The names (titles) of a page's or list's first rows, as the search helpers answer them: a list of texts. */
    static JsonArray names(JsonObject page, int max) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : page.getAsJsonArray("list")) {
            if (out.size() < max) {
                out.add(str(e.getAsJsonObject(), e.getAsJsonObject().has("title") ? "title" : "name"));
            }
        }
        return out;
    }

    /** The employer's own page a job is applied for on (网申), a page of the stand-in's h5 pages; "" for the others. */
    static String applyUrl(JsonObject j) {
        return str(j, "applyPage").isEmpty() ? "" : Store.base + "/h5/" + str(j, "applyPage");
    }

    static JsonObject jobById(String jid) {
        return Store.get("jobs", jid.replaceAll("\\D", "").isEmpty() ? "0" : jid.replaceAll("\\D", ""));
    }

    /** The seed jobs that fit the request's keyword and filters. */
    static List<JsonObject> jobs(StubServer.Req r) {
        return jobs(r.p);
    }

    static List<JsonObject> jobs(JsonObject p) {
        String kw = s(p, "keyword", "keywords", "keyWord", "keyWords", "key").trim();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject j : Store.t("jobs")) {
            if (Store.matches(j, kw)
                    && (fits(j, "cityId", s(p, "city", "cityId")) || fits(j, "cityName", s(p, "city", "cityName")))
                    && fits(j, "jobType", s(p, "jobType", "kind"))
                    && fits(j, "industry", s(p, "industry", "positionIndustry"))
                    && fits(j, "degree", s(p, "educationLevel", "degree"))
                    && fits(j, "positionFunction", s(p, "positionFunction", "profession"))
                    && fits(j, "corpId", s(p, "corpId"))
                    && paid(j, s(p, "jobType", "kind"), str(p, "salary"))) {
                out.add(j);
            }
        }
        return out;
    }

    /**
     * Whether a job's salaryMin..salaryMax meets a salary code of the dictionary the app shows for its kind (interns:
     * practicesalary2, which holds practice_month_salary's codes too; others: salary), read from the code's name
     * ("1k以下", "1-3k", "20k以上", "50元/天及以上"; a range per day is met by jobs paid per day). -1, 0 or none: any.
     */
    private static boolean paid(JsonObject j, String kind, String code) {
        String name = AccountApi.dictName(kind.equals("1") ? "practicesalary2" : "salary", code);
        String[] n = name.replaceAll("\\D+", " ").trim().split(" ");
        if (n[0].isEmpty()) {
            return true;
        }
        int k = name.contains("k") ? 1000 : 1;
        long lo = name.contains("以下") ? 0 : Long.parseLong(n[0]) * k;
        long hi = name.contains("以上") ? Long.MAX_VALUE : Long.parseLong(n[n.length - 1]) * k;
        return name.contains("天") == (num(j, "jobType") == 3) && num(j, "salaryMax") >= lo && num(j, "salaryMin") <= hi;
    }

    private static String s(JsonObject p, String... keys) {
        for (String k : keys) {
            if (!str(p, k).isEmpty()) {
                return str(p, k);
            }
        }
        return "";
    }

    static JsonObject jobPage(StubServer.Req r, List<JsonObject> all) {
        JsonObject m = Store.page(all, r.page(), r.size());
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : m.getAsJsonArray("list")) {
            list.add(job(e.getAsJsonObject(), uidOf(r)));
        }
        m.add("list", list);
        m.add("jobList", list);
        m.add("jobs", list);
        m.add("chanceList", list);
        return m;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dx = (lng2 - lng1) * 111.32 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = (lat2 - lat1) * 110.57;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** The share (percent) of the applications an HR has received that the HR has answered (seen, passed or not passed). */
    static int resumeHandleRate(int hrUid) {
        List<JsonObject> received = AccountApi.hrApplies(hrUid);
        int handled = 0;
        for (JsonObject a : received) {
            handled += num(a, "applyStatus") >= 6 && num(a, "applyStatus") <= 8 ? 1 : 0;
        }
        return received.isEmpty() ? 0 : handled * 100 / received.size();
    }

    static void register() {
        // ---- chances: feed and swipe cards ----
        pub("/api/chance/list", "bean.GoudaJobListResponseBean", r -> {
            int uid = uidOf(r);
            List<JsonObject> all = new ArrayList<JsonObject>();
            List<JsonObject> saved = Store.where("subscribe", "uid", uid, "id", r.s("customFilterId"));
            // a filter sent along (isFilter 1) holds the same conditions as a saved one: type is the job kind
            JsonObject p = saved.isEmpty() ? r.i("isFilter") == 1 ? condition(r.p) : r.p : condition(saved.get(0));
            for (JsonObject j : jobs(p)) {
                if (Store.where("ignore", "uid", uid, "targetId", str(j, "jid")).isEmpty()) {
                    all.add(j);
                }
            }
            if (r.i("isSave") == 1 && uid != 0) {
                Store.add("filter", Store.with(r.fields(), "uid", uid));
            }
            JsonObject m = jobPage(r, all);
            m.addProperty("totalJobCount", all.size());
            m.addProperty("filterCount", all.size());
            m.addProperty("isOver5", all.size() > 5 ? 1 : 0);
            m.addProperty("slideLimitWithSub", 50);
            m.addProperty("slideLimitWithoutSub", 3);
            // as ChanceCardFragment reads it: cards left 1 (subscribed) / 9 (no subscription), none left 10 / 11
            boolean subscribed = !Store.where("subscribe", "uid", uid).isEmpty();
            m.addProperty("resultStatus", all.isEmpty() ? (subscribed ? 10 : 11) : (subscribed ? 1 : 9));
            return m;
        });
        StubServer.H ignore = r -> {
            Store.add("ignore", m("uid", r.uid(), "targetId", r.s("id", "jid"), "infoType", r.i("infoType")));
            return new com.google.gson.JsonObject();
        };
        on("/api/chance/ignore", "http.BaseResponse", ignore);
        on("/api/job/ignore", "http.BaseResponse", ignore);
        pub("/api/chance/part-time", "[]bean.FilterPartTimeJobsResponseBean", r -> {
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject j : Store.t("jobs")) {
                if (num(j, "jobType") == 3 && fits(j, "cityId", r.s("city"))) {
                    all.add(j);
                }
            }
            return jobPage(r, all);
        });
        pub("/api/chance/hot-xiaozhao", "bean.HotXiaozhaoResponseBean", r -> {
            JsonObject m = Store.page(CorpApi.projects(r), r.page(), r.size());
            m.addProperty("totalCnt", Store.t("projects").size());
            return m;
        });
        StubServer.H saveFilter = r -> {
            int id = r.i("customFilterId", "filterId", "id");
            JsonObject f = id == 0 ? null : Store.get("subscribe", id);
            if (f == null) {
                f = Store.add("subscribe", m("uid", r.uid()));
            }
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : r.fields().entrySet()) {
                if (!e.getKey().equals("id")) {
                    f.add(e.getKey(), e.getValue());
                }
            }
            f.addProperty("customFilterId", f.get("id").getAsInt());
            f.addProperty("filterId", f.get("id").getAsInt());
            return m("customFilterId", f.get("id").getAsInt(), "filterId", f.get("id").getAsInt());
        };
        for (String p : new String[]{"/api/chance/filter/add", "/api/chance/filter/update", "/api/subscribe/condition/add",
                "/api/subscribe/condition/modify"}) {
            on(p, "bean.SubscribedConditionResponseBean", saveFilter);
        }
        StubServer.H filters = r -> {
            long today = Store.now() - Store.now() % (24L * 3600 * 1000);
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("subscribe", "uid", r.uid())) {
                List<JsonObject> items = feed(f, r.uid());
                int todayCount = 0;
                for (JsonObject o : items) {
                    todayCount += o.has("createDate") && o.get("createDate").getAsLong() >= today ? 1 : 0;
                }
                out.add(m("filterInfo", filterInfo(f), "totalCount", items.size(), "todayCount", todayCount));
            }
            return m("list", out);
        };
        on("/api/chance/message-index", "[]bean.MessageIndexBean", filters);
        on("/api/chance/filter/list", "[]bean.MessageIndexBean", filters);
        on("/api/subscribe/list", "[]bean.MessageIndexBean", filters);
        on("/api/subscribe/count", "", r -> m("count", Store.where("subscribe", "uid", r.uid()).size()));
        StubServer.H delFilter = r -> {
            Store.remove("subscribe", "uid", r.uid(), "id", r.s("filterId", "customFilterId", "id"));
            return new JsonObject();
        };
        on("/api/subscribe/condition/delete", "http.BaseResponse", delFilter);
        on("/api/subscribe/delete", "http.BaseResponse", delFilter);
        on("/api/chance/filter/feeds", "", r -> {
            // DefineFeedByFilterIdUI: a saved filter's items, older than the last one shown (timestamp), as a list
            JsonObject f = Store.get("subscribe", r.s("customFilterId", "filterId", "id"));
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject o : f == null || num(f, "uid") != r.uid() ? new ArrayList<JsonObject>() : feed(f, r.uid())) {
                if (r.l("timestamp") == 0 || o.has("createDate") && o.get("createDate").getAsLong() < r.l("timestamp")) {
                    all.add(o);
                }
            }
            JsonObject m = Store.page(all, 1, r.size());
            m.addProperty("__of", num(f, "type") == 2 || num(f, "type") == 3 ? "bean.SchoolBean" : "bean.PostionListBean");
            return m;
        });
        on("/api/subscribe/jobs", "bean.MySubJobResponseBean", r -> {
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("subscribe", "uid", r.uid())) {
                for (JsonObject j : jobs(condition(f))) {
                    if (!all.contains(j)) {
                        all.add(j);
                    }
                }
            }
            return jobPage(r, all);
        });
        on("/api/subscribe/other-jobs", "bean.MySubJobResponseBean", r -> jobPage(r, Store.t("jobs")));
        on("/api/chance/auto-apply/reset", "bean.AutoApplyResetResponseBean", r -> {
            r.user.addProperty("autoApply", r.i("enable"));
            return m("data", m("enable", r.i("enable")));
        });

        // ---- jobs: lists, search, detail ----
        pub("/api/job/list", "bean.JobListResponseBean", r -> {
            double lat = Double.parseDouble("0" + r.s("lat").replaceAll("[^0-9.]", ""));
            double lng = Double.parseDouble("0" + r.s("lng").replaceAll("[^0-9.]", ""));
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject j : jobs(r)) {
                double d = km(lat, lng, j.get("lat").getAsDouble(), j.get("lng").getAsDouble());
                if (lat == 0 && lng == 0 || d <= 100) {
                    all.add(Store.with(j, "distanceKm", d, "distance", lat == 0 ? "" : String.format("%.1fkm", d)));
                }
            }
            if (lat != 0 || lng != 0) {
                all.sort(Comparator.comparingDouble(j -> j.get("distanceKm").getAsDouble()));
            }
            JsonObject m = jobPage(r, all);
            // 0 no position, 1 jobs nearby, 4 none fits the filters, 5 none nearby
            m.addProperty("resultCode", lat == 0 && lng == 0 ? 0 : !all.isEmpty() ? 1 : jobs(r).isEmpty() ? 4 : 5);
            m.addProperty("title", "附近职位");
            return m;
        });
        pub("/api/job/search", "bean.MySubJobResponseBean", r -> jobPage(r, jobs(r)));
        pub("/api/search/job", "bean.SearchJobResponseBean", r -> {
            // the search screen's job types (so_job_type: 1 full-time, 3 intern, 4 part-time) in the seed's codes
            String t = r.s("jobType");
            r.p.addProperty("jobType", t.equals("1") ? "2" : t.equals("3") ? "1" : t.equals("4") ? "3" : t);
            return jobPage(r, jobs(r));
        });
        StubServer.H kindList = r -> {
            // the full-time list (PositionfilterUI) and the intern one (PracticefilterUI, the search's 实习 type)
            r.p.addProperty("jobType", r.path.endsWith("intern") ? "1" : "2");
            return jobPage(r, jobs(r));
        };
        pub("/api/search/position", "[]bean.SearchPositionBean", kindList);
        pub("/api/search/intern", "[]bean.SearchPositionBean", kindList);
        pub("/api/job/hot-recruit", "bean.HotRecruitJobResponseBean", r -> {
            JsonObject m = jobPage(r, jobs(r));
            m.addProperty("curPage", r.page());
            m.addProperty("totalPage", (Store.t("jobs").size() + r.size() - 1) / r.size());
            return m;
        });
        StubServer.H similar = r -> {
            JsonObject j = jobById(r.s("jid", "id"));
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject o : Store.t("jobs")) {
                if (j == null || o != j && (str(o, "positionFunction").equals(str(j, "positionFunction"))
                        || str(o, "corpId").equals(str(j, "corpId")) || str(o, "cityId").equals(str(j, "cityId")))) {
                    all.add(o);
                }
            }
            return jobPage(r, all);
        };
        pub("/api/job/recommend", "bean.JobDetailRecomListResponseBean", similar);
        pub("/api/job/similar", "bean.JobDetailRecomListResponseBean", similar);
        pub("/api/job/near-same", "bean.LbsGetNearsameJobsResponseBean", similar);
        StubServer.H detail = r -> {
            JsonObject j = jobById(r.s("jid", "id"));
            if (j == null) {
                return m("code", 404, "msg", "职位不存在");
            }
            int uid = uidOf(r);
            Store.add("view", m("uid", uid, "jid", str(j, "jid")));
            JsonObject o = job(j, uid);
            JsonObject corp = CorpApi.corp(Store.get("corps", str(j, "corpId")), uid);
            JsonObject hr = AccountApi.person(Store.user(num(j, "hrUid")));
            JsonObject data = o.deepCopy();
            data.addProperty("isOnlineApplyJob", !applyUrl(j).isEmpty());
            data.addProperty("applyUrl", applyUrl(j));
            data.add("jobDetailBase", o);
            data.add("jobDetailIntro", m("intro", str(j, "intro"), "isPartTime", num(j, "jobType") == 3 ? 1 : 0,
                    "isShowAllIntro", true));
            data.add("poiCard", m("address", str(j, "address"), "hasNearByJob", true, "poi", o.get("poi")));
            data.add("jobDetailHr", Store.with(hr, "isOnline", 1, "hrJobCnt", Store.where("jobs", "hrUid", num(j, "hrUid")).size(),
                    "hrResumeHandle", resumeHandleRate(num(j, "hrUid"))));
            data.add("jobDetailCorp", corp);
            data.add("jobDetailTop", m("title", str(j, "name"), "subTitle", str(j, "corpName"), "shareUrl", str(o, "shareUrl"),
                    "cardTitle", str(j, "name"), "cardShareUrl", str(o, "shareUrl")));
            data.add("jobDetailBottom", m("isApply", o.get("isApply"), "isExpired", 0, "isCrawlJob", 0,
                    "isOnlineApplyJob", !applyUrl(j).isEmpty(), "applyUrl", applyUrl(j)));
            data.add("isShowMap", m("SIMILARITY", true, "CORP_RECRUITING", true, "RECOMMEND", true));
            data.add("corp", corp);
            data.add("corpCard", Store.with(corp, "corpName", str(corp, "name"), "corpScale", num(corp, "scale"))); // the invitation's company card
            data.add("hr", hr);
            return m("data", data);
        };
        pub("/api/job/detail", "bean.NewPositionDetailBean,bean.LbsPositionDetailResponseBean", detail);
        pub("/api/job/detail/feed", "bean.PositionDetailBean", detail);
        pub("/api/job/im-info", "bean.ImJobresponseBean", detail);
        pub("/api/job/detail/tab", "bean.JobDetailTabResposBean", detail);
        pub("/api/job/detail/open", "http.BaseResponse", r -> new JsonObject());
        pub("/api/job/map-click", "http.BaseResponse", r -> {
            Store.add("mapClick", m("jid", r.s("jid"), "from", r.s("from")));
            return new JsonObject();
        });
        pub("/api/job/position-list", "", r -> jobPage(r, jobs(r)));

        // ---- applying and feedback ----
        StubServer.H apply = r -> {
            int uid = r.uid();
            int n = 0;
            String[] jids = r.s("jid", "jids", "id").split(",");
            JsonObject online = jids.length == 1 ? jobById(jids[0].trim()) : null;
            if (online != null && !applyUrl(online).isEmpty()) {
                // applied for on the employer's own page: the app opens it (code 100), the application is kept as online
                if (!applied(uid, str(online, "jid"))) {
                    Store.add("apply", m("uid", uid, "jid", str(online, "jid"), "corpId", num(online, "corpId"),
                            "applyStatus", 9, "statusDesc", "已前往官网网申", "isRead", 0, "updateDate", Store.now(),
                            "isOnline", 1));
                }
                return m("code", 100, "applyUrl", applyUrl(online), "msg", "请在企业官网完成网申");
            }
            for (String jid : jids) {
                JsonObject j = jobById(jid.trim());
                if (j == null || applied(uid, str(j, "jid")) || !applyUrl(j).isEmpty()) {
                    continue;
                }
                Store.add("apply", m("uid", uid, "jid", str(j, "jid"), "corpId", num(j, "corpId"), "applyStatus", 9,
                        "statusDesc", "投递成功", "isRead", 0, "updateDate", Store.now(),
                        "isInvitation", r.s("isInvitation")));
                n++;
            }
            return m("successCount", n, "popApply", 0, "applyUrl", "", "phoneNeedVerify", false,
                    "msg", n == 0 ? "已投递过该职位" : "投递成功");
        };
        on("/api/apply/position", "bean.ApplyPositionResponseBean,bean.MultiApplyResponseBean", apply);
        on("/api/apply/multi", "bean.MultiApplyResponseBean", apply);
        on("/api/apply/campus", "http.BaseResponse", r -> {
            Store.add("apply", Store.with(r.fields(), "uid", r.uid(), "applyStatus", 1, "isRead", 0));
            return new JsonObject();
        });
        StubServer.H applies = r -> {
            // 网申职位 (/api/apply/online) lists the applications made on the employer's own page, the others the rest
            boolean online = r.path.endsWith("/online");
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject a : Store.where("apply", "uid", r.uid())) {
                // a career-talk sign-up (scheduleId) is no job application
                if (a.has("jid") && num(a, "isOnline") == (online ? 1 : 0)) {
                    JsonObject o = application(a, uidOf(r));
                    if (online) {
                        o.addProperty("redirectUrl", applyUrl(jobById(str(a, "jid"))));
                    }
                    all.add(o);
                }
            }
            all.sort((a, b) -> Long.compare(b.get("updateDate").getAsLong(), a.get("updateDate").getAsLong()));
            return Store.page(all, r.page(), r.size());
        };
        on("/api/apply/back/list", "[]bean.RecordListBean", applies);
        on("/api/apply/back/feed", "[]bean.ApplyFeedBean", applies);
        on("/api/apply/online", "bean.OnlineAppliesResponseBean", applies);
        // 网申职位 of a campus project applied for in the app: its company's jobs (corpId), a list of HrJobsBean
        pub("/api/apply/online/jobs", "[]bean.HrJobsBean", r -> jobPage(r, jobs(r)));
        on("/api/apply/back/detail", "bean.ApplyBackDetailBean", r -> {
            JsonObject a = Store.get("apply", r.s("id", "applyId"));
            if (a == null || num(a, "uid") != r.uid()) {
                return m("code", 404, "msg", "投递记录不存在");
            }
            a.addProperty("isRead", 1);
            JsonObject o = application(a, r.uid());
            JsonObject j = jobById(str(a, "jid"));
            o.add("jobDetailInfo", o.get("jobBase"));
            o.add("hrInfo", AccountApi.person(Store.user(num(j, "hrUid"))));
            List<JsonObject> interview = Store.where("interview", "uid", r.uid(), "jid", str(a, "jid"));
            if (!interview.isEmpty()) {
                JsonObject i = interview(interview.get(0));
                o.add("interviewInfo", m("interviewId", i.get("id"), "time", i.get("interTime"), "place", str(i, "address"),
                        "contacts", str(i, "senderName"), "tel", str(i, "phone")));
            }
            return o;
        });
        on("/api/apply/remind-hr", "bean.RemindHrResponseBean", r -> {
            Store.add("remind", Store.with(r.fields(), "uid", r.uid()));
            for (JsonObject a : Store.where("apply", "uid", r.uid(), "id", r.s("applyId"))) {
                a.addProperty("applyStatus", 10); // 已提醒HR
                a.addProperty("updateDate", Store.now());
            }
            return m("data", m("operateSuccess", 1));
        });
        on("/api/apply/interview-info", "bean.SendInterviewInfoResponseBean", r -> {
            // the interview's time and place go to the student's phone by SMS (no page of it is set up: isConfig 0)
            Store.add("interviewInfo", Store.with(r.fields(), "uid", r.uid()));
            return m("data", m("isShowTips", false, "content", m("isConfig", "0")));
        });
        pub("/api/apply/jobs-by-hr", "[]bean.HrJobsBean", r -> {
            List<JsonObject> all = Store.where("jobs", "hrUid", r.i("hrUid"));
            return jobPage(r, all);
        });
        pub("/api/apply/hr-base-info", "bean.HrBaseResponseBean", r -> {
            int hrUid = r.i("hrUid");
            int viewer = uidOf(r);
            JsonObject hr = Store.user(hrUid);
            if (hr == null) {
                return m("code", 404, "msg", "HR不存在");
            }
            // 11 the viewer's own card, 3 friends, 1 the viewer's request waits, 2 the HR's request waits, 0 none
            int buddy = viewer == hrUid ? 11 : !Store.where("friend", "uid", viewer, "desUid", hrUid).isEmpty() ? 3
                    : !Store.where("friendReq", "uid", viewer, "desUid", hrUid, "status", 0).isEmpty() ? 1
                    : !Store.where("friendReq", "uid", hrUid, "desUid", viewer, "status", 0).isEmpty() ? 2 : 0;
            JsonObject corp = Store.get("corps", str(hr, "corpId"));
            return m("data", m("baseInfo", m("hrUid", hrUid, "name", str(hr, "name"), "picUrl", str(hr, "avatar"),
                            "sex", num(hr, "gender"), "jobName", str(hr, "position"),
                            "hrJobCnt", Store.where("jobs", "hrUid", hrUid).size(),
                            "hrResumeHandle", resumeHandleRate(hrUid) + "%",
                            "buddyStatus", buddy, "shield", !Store.where("shield", "uid", viewer, "desUid", hrUid).isEmpty(),
                            "isNeedPostScript", num(AccountApi.privacy(hr), "postScript") == 1),
                    "corpVo", corp == null ? new JsonObject() : m("corpId", num(corp, "id"), "corpName", str(corp, "name"),
                            "corpLogo", str(corp, "logoUrl"), "companyStr", String.join(" | ", str(corp, "industryName"),
                                    str(corp, "scaleName"), str(corp, "cityName")))));
        });

        // ---- favourites ----
        on("/api/favorite/add", "http.BaseResponse", r -> {
            String id = r.s("id", "jid", "targetId");
            if (!faved(r.uid(), id)) {
                Store.add("fav", m("uid", r.uid(), "targetId", id, "favType", r.i("favType", "type")));
            }
            return new JsonObject();
        });
        StubServer.H unfav = r -> {
            for (String id : r.s("id", "ids", "jid", "targetId").split(",")) {
                Store.remove("fav", "uid", r.uid(), "targetId", id.trim());
            }
            return new JsonObject();
        };
        on("/api/favorite/cancel", "http.BaseResponse", unfav);
        on("/api/favorite/delete", "http.BaseResponse", unfav);
        on("/api/favorite/list", "", r -> {
            boolean campus = r.i("favType", "type") == 1;
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("fav", "uid", r.uid(), "favType", campus ? 1 : 0)) {
                JsonObject j = jobById(str(f, "targetId"));
                JsonObject p = Store.get("projects", str(f, "targetId"));
                if (!campus && j != null) {
                    all.add(Store.with(job(j, r.uid()), "createTime", f.get("createDate"), "realSalary", ""));
                } else if (campus && p != null) {
                    all.add(CorpApi.project(p, r.uid()));
                }
            }
            JsonObject m = Store.page(all, r.page(), r.size());
            m.addProperty("__of", campus ? "bean.SchoolBean" : "bean.PostionListBean");
            return m;
        });

        // ---- invitations, interviews, talent pool ----
        StubServer.H invites = r -> {
            // the job/talent-pool tabs' type: 1 new (pending, unread), 2 unhandled (pending, read), 3 handled;
            // InviteActivityNew's inviteType: 0 campus project, 1 career talk invitations
            int type = r.i("type");
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject i : Store.where("invite", "uid", r.uid())) {
                int status = num(i, "status");
                if (status == 3 || (r.has("inviteType") ? !i.has(r.i("inviteType") == 0 ? "projectId" : "campusTalkId")
                        : r.has("type") && (type == 3 ? status == 0 : status != 0 || num(i, "isRead") != type - 1))) {
                    continue;
                }
                JsonObject j = jobById(str(i, "jid"));
                JsonObject hr = Store.user(num(i, "hrUid"));
                // InviteListAdapter: title, job, letter; its job types are 2 intern, 1 part-time (full-time unmarked)
                int kind = num(j, "jobType");
                all.add(Store.with(j == null ? i : job(j, r.uid()), "id", i.get("id"), "invitationId", i.get("id"),
                        "status", i.get("status"), "isAccept", i.get("status"), "isRead", i.get("isRead"),
                        "createDate", i.get("createDate"), "hrInviteDate", i.get("createDate"),
                        "userOperateDate", i.has("updateDate") ? i.get("updateDate") : i.get("createDate"),
                        "hrName", str(i, "hrName"), "hrAvatar", str(hr, "avatar"), "content", str(i, "content"),
                        "inviteTitle", str(i, "hrName") + "·" + str(j, "corpName"), "inviteContent", str(j, "name"),
                        "inviteLetter", str(i, "content"), "jobType", kind == 1 ? 2 : kind == 3 ? 1 : 0));
            }
            return Store.page(all, r.page(), r.size());
        };
        on("/api/invite/list", "[]bean.InviteListResponseBean", invites);
        on("/api/invite/notifications", "bean.InviteNotificationResponseBean", invites);
        on("/api/interview/list", "bean.MyInterviewResonseBean", r -> {
            // the interviews not refused, from the chosen day on (date yyyy-MM-dd), by time
            long day = 24L * 3600 * 1000;
            long from = Store.now() - Store.now() % day;
            try {
                from = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(r.s("date")).getTime();
            } catch (java.text.ParseException noDate) {
                // today
            }
            List<JsonObject> all = new ArrayList<JsonObject>();
            int onDay = 0;
            for (JsonObject i : Store.where("interview", "uid", r.uid())) {
                JsonObject o = interview(i);
                long t = o.get("interTime").getAsLong();
                if (num(i, "status") != 2 && t >= from) {
                    all.add(o);
                    onDay += t < from + day ? 1 : 0;
                }
            }
            all.sort(Comparator.comparingLong(o -> o.get("interTime").getAsLong()));
            JsonObject m = Store.page(all, r.page(), r.size());
            m.add("content", m.get("list"));
            m.addProperty("todayCnt", onDay);
            m.addProperty("nearCnt", all.size());
            return m;
        });
        StubServer.H answerInterview = r -> {
            // the student's answer to the interview the HR arranged for an application (ApplyBackDetailActivity)
            List<JsonObject> found = Store.where("interview", "uid", r.uid(), "jid", r.s("jid"));
            if (found.isEmpty()) {
                return m("code", 404, "msg", "面试邀请不存在");
            }
            boolean accept = r.path.endsWith("accept");
            found.get(0).addProperty("status", accept ? 1 : 2);
            for (JsonObject a : Store.where("apply", "uid", r.uid(), "jid", r.s("jid"))) {
                a.addProperty("applyStatus", accept ? 12 : 13);
                a.addProperty("sendNoticeStatus", accept ? 2 : 0);
                a.addProperty("updateDate", Store.now());
            }
            return m("time", Store.now());
        };
        on("/api/interview/accept", "bean.AcceptOrRefuseResponseBean", answerInterview);
        on("/api/interview/refuse", "bean.AcceptOrRefuseResponseBean", answerInterview);
        on("/api/talent-pool/invite/detail", "bean.TalentPoolInviteDetailResponseBean", r -> {
            JsonObject i = Store.get("invite", r.s("invitationId", "id"));
            if (i == null || num(i, "uid") != r.uid()) {
                return m("code", 404, "msg", "邀请不存在");
            }
            JsonObject hr = Store.user(num(i, "hrUid"));
            JsonObject corp = Store.get("corps", num(i, "corpId"));
            return m("data", m("talentLibInvitationDetail", m("hrUid", num(i, "hrUid"), "hrName", str(i, "hrName"),
                    "hrAlias", str(i, "hrName"), "hrTitle", str(hr, "position"), "hrAvatar", str(hr, "avatar"),
                    "corpId", num(i, "corpId"), "corpName", str(corp, "name"), "corpLogo", str(corp, "logoUrl"),
                    "corpQuality", str(corp, "quality"), "score", CorpApi.score(num(i, "corpId")),
                    "inviteLetter", str(i, "content"), "isAccept", num(i, "status"),
                    "corpJoinNumber", Store.where("talentPool", "corpId", num(i, "corpId")).size(),
                    "userNameAndGreeting", str(r.user, "name") + "，你好")));
        });
        StubServer.H inviteStatus = r -> {
            JsonObject i = Store.get("invite", r.s("invitationId", "id"));
            if (i == null || num(i, "uid") != r.uid()) {
                return m("code", 404, "msg", "邀请不存在");
            }
            String p = r.path;
            i.addProperty("updateDate", Store.now());
            if (p.endsWith("read") || p.endsWith("read-notifications")) {
                i.addProperty("isRead", 1);
            } else {
                i.addProperty("status", p.endsWith("accept") ? 1 : p.endsWith("delete") ? 3 : 2);
                if (p.endsWith("accept") && i.has("jid") && !applied(r.uid(), str(i, "jid"))) {
                    Store.add("apply", m("uid", r.uid(), "jid", str(i, "jid"), "applyStatus", 9,
                            "isRead", 0, "updateDate", Store.now(), "isInvitation", true));
                }
            }
            return m("result", true, "data", m("status", i.get("status"), "msg", "ok"));
        };
        for (String p : new String[]{"/api/invite/accept", "/api/invite/refuse", "/api/invite/ignore", "/api/invite/delete",
                "/api/invite/read", "/api/talent-pool/invite/accept", "/api/talent-pool/invite/read"}) {
            on(p, "fragments.InviteInfoFragment$AcceptInviteResponseBean,bean.TalentPoolInviteAcceptResponseBean", inviteStatus);
        }
        on("/api/invite/read-notifications", "bean.UpdateNotificationsHasReadResponseBean", r -> {
            for (JsonObject i : Store.where("invite", "uid", r.uid())) {
                i.addProperty("isRead", 1);
            }
            return new JsonObject();
        });
        on("/api/invite/success", "http.BaseResponse", r -> {
            Store.add("inviteSuccess", Store.with(r.fields(), "uid", r.uid()));
            return new JsonObject();
        });
        on("/api/interview/notice", "", r -> m("data", Store.get("interview", r.s("id"))));
        StubServer.H pool = r -> {
            if (r.path.endsWith("quit")) {
                Store.remove("talentPool", "uid", r.uid(), "corpId", r.s("corpId"));
            } else if (Store.where("talentPool", "uid", r.uid(), "corpId", r.s("corpId")).isEmpty()) {
                Store.add("talentPool", m("uid", r.uid(), "corpId", r.s("corpId")));
            }
            return m("data", m("isTalent", r.path.endsWith("join") ? 1 : 0));
        };
        on("/api/talent-pool/join", "bean.CorpZxResposeBean", pool);
        on("/api/talent-pool/quit", "http.BaseResponse", pool);

        // ---- talent search (HR) and people search ----
        StubServer.H people = r -> {
            String kw = r.kw();
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject u : Store.t("users")) {
                if (Store.matches(u, kw) && num(u, "uid") != uidOf(r)) {
                    JsonObject p = AccountApi.person(u);
                    p.addProperty("companyName", str(u, "corpName").isEmpty() ? str(u, "schoolName") : str(u, "corpName"));
                    p.addProperty("degreeName", str(Store.seedDict("degree"), str(u, "degree")));
                    all.add(p);
                }
            }
            return Store.page(all, r.page(), r.size());
        };
        on("/mobile/gouda/searchPerson", "[]bean.SearchPersonBean", people);
        pub("/api/search/person", "bean.SearchPersonsResponseBean", people);
        pub("/api/zhida/persons/search", "bean.ZhidaSearchPersonResponseBean", people);
        pub("/api/zhida/persons/default", "bean.ZhidaSearchPersonResponseBean", people);
        pub("/api/zhida/peers", "bean.ZhidaSearchPersonResponseBean", people);
        pub("/api/zhida/peers/suggest", "bean.ZhidaPeerSuggestResponseBean", people);
    }

    /**
     * A saved subscription's conditions in the seed jobs' terms: its type (0 full-time, 1 intern, 5 part-time) is the
     * job kind, its jobType the position function (职位类别), its profession the industry.
     */
    static JsonObject condition(JsonObject f) {
        int type = num(f, "type");
        return m("keyword", s(f, "keyword", "keywords"), "city", str(f, "city"), "industry", str(f, "profession"),
                "positionFunction", str(f, "jobType"), "jobType", type == 0 ? 2 : type == 1 ? 1 : type == 5 ? 3 : 0,
                "salary", str(f, "salary"));
    }

    /** A saved subscription as the app's FilterInfoBean reads it: its id, type, codes and their names. */
    private static JsonObject filterInfo(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.addProperty("filterId", num(f, "id"));
        o.addProperty("filterType", num(f, "type"));
        String[][] names = {{"city", "city1"}, {"profession", "industry_new"}, {"jobType", "position_function"},
                {"salary", "salary"}, {"experience", "work_years"}, {"companyQuality", "naturecompany"},
                {"partTimeProfession", "parttimejob"}, {"salarySettling", "partjiesuan"}};
        for (String[] n : names) {
            StringBuilder b = new StringBuilder();
            for (String code : str(f, n[0]).split(",")) {
                String name = code.isEmpty() || code.equals("0") ? "不限" : AccountApi.dictName(n[1], code);
                b.append(b.length() == 0 ? "" : ",").append(name);
            }
            o.addProperty(n[0] + "Name", b.toString());
        }
        return o;
    }

    /**
     * The items a saved filter holds: jobs of its kind (type 0 full-time, 1 intern, 5 part-time), career talks (2) or
     * campus projects (3) in its city, industry (profession) and keyword.
     */
    static List<JsonObject> feed(JsonObject f, int uid) {
        int type = num(f, "type");
        JsonObject c = condition(f);
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (type != 2 && type != 3) {
            for (JsonObject j : jobs(c)) {
                out.add(job(j, uid));
            }
            return out;
        }
        for (JsonObject o : Store.t(type == 2 ? "talks" : "projects")) {
            if (Store.matches(o, str(c, "keyword")) && fits(o, "cityId", str(c, "city")) && fits(o, "industry", str(c, "industry"))) {
                out.add(type == 2 ? CorpApi.talk(o, uid) : CorpApi.project(o, uid));
            }
        }
        return out;
    }

    /** An interview (days and hour from today, status 0 asked, 1 accepted, 2 refused) with its job, place and HR. */
    static JsonObject interview(JsonObject i) {
        long day = 24L * 3600 * 1000;
        JsonObject o = i.deepCopy();
        JsonObject j = jobById(str(i, "jid"));
        JsonObject hr = Store.user(num(j, "hrUid"));
        o.addProperty("interviewId", num(i, "id"));
        o.addProperty("interTime", Store.now() - Store.now() % day + num(i, "days") * day + num(i, "hour") * 3600 * 1000L);
        o.addProperty("jobName", str(j, "name"));
        o.addProperty("address", str(j, "address"));
        o.addProperty("senderUid", num(j, "hrUid"));
        o.addProperty("senderName", str(hr, "name"));
        o.addProperty("phone", str(hr, "phone"));
        o.addProperty("receiverUid", num(i, "uid"));
        return o;
    }

    /** An application with its job and the feedback the HR gave. */
    static JsonObject application(JsonObject a, int uid) {
        if (!a.has("updateDate")) {
            a.add("updateDate", a.get("createDate"));
        }
        JsonObject j = jobById(str(a, "jid"));
        JsonObject o = j == null ? a.deepCopy() : job(j, uid);
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : a.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.add("jobBase", j == null ? new JsonObject() : job(j, uid));
        // the list (applyStatus) and the detail (status) read one state; no answer yet: the HR may be reminded
        o.addProperty("status", num(a, "applyStatus"));
        o.addProperty("needRemindHr", num(a, "applyStatus") == 9 ? 1 : 0);
        o.addProperty("statusDesc", str(a, "statusDesc"));
        o.addProperty("updateTime", a.get("updateDate").getAsLong());
        return o;
    }

    /** Users both sides marked with interest. */
    static List<JsonObject> mutual(int uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject i : Store.where("interest", "uid", uid)) {
            if (!Store.where("interest", "uid", num(i, "desUid"), "desUid", uid).isEmpty()) {
                out.add(Store.user(num(i, "desUid")));
            }
        }
        return out;
    }
}
