/*
 * Stand-in for the Cytavo backend (which can't be had): start-up, accounts (register, log in by password or
 * SMS code, codes, password recovery, log out), the user's profile, resume, card and "me" counts, push
 * settings, and the legacy /mobile/ account and resume commands. Everything is kept in Store.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cytavo.stubserver.StubServer.on;
import static com.cytavo.stubserver.StubServer.pub;
import static com.cytavo.stubserver.Store.m;
import static com.cytavo.stubserver.Store.num;
import static com.cytavo.stubserver.Store.str;

/**
 * Registers the stub backend's account, profile, resume, "me" count and push routes, each a
 * handler lambda that reads fields and the signed-in user from StubServer.Req and answers with a
 * JsonObject built over the shared Store tables. Most answers pass through person, which turns a
 * stored user into the shape the app's beans read, mapping the store's identity 1 or 2 to the
 * app's 0 or 1 and copying name, avatar and phone under each alias. Codes come from Store.newCode
 * and are checked by checkCode, and a successful login or registration gets its ticket through
 * loggedIn. Experiences are JSON arrays on the user object: list creates them on first read, while
 * exp and del edit them and keep the user's school, company and updateDate in step. profileDetail,
 * appraisals and abilities assemble a profile card from the appraise, friend, friendReq and
 * endorse tables.
 */
final class AccountApi {

    private AccountApi() {
    }

    /** A user as the app's user beans read it (names for both students and workers). */
    static JsonObject person(JsonObject u) {
        // Callers pass null when Store.user finds no such uid (a visitor or appraiser who is
        // gone); they then get an empty object.
        if (u == null) {
            return new JsonObject();
        }
        // Gson's deepCopy means removing the password and adding the alias fields below leave the
        // stored account untouched.
        JsonObject o = u.deepCopy();
        o.remove("password");
        // && binds tighter than ||, so a user counts as a worker with identity 2, or with any
        // identity when it has corpName but no schoolName.
        boolean worker = num(u, "identity") == 2 || u.has("corpName") && !u.has("schoolName");
        o.addProperty("avatarUrl", str(u, "avatar"));
        o.addProperty("userName", str(u, "name"));
        o.addProperty("schoolOrCorp", worker ? str(u, "corpName") : str(u, "schoolName"));
        o.addProperty("majorOrPosition", worker ? str(u, "position") : str(u, "majorName"));
        // the app counts 0 a student and 1 a worker (the store: 1 and 2)
        o.addProperty("identity", worker ? 1 : 0);
        o.addProperty("computType", worker ? 1 : 0);
        o.addProperty("userType", worker ? 1 : 0);
        o.addProperty("mobile", str(u, "phone"));
        o.addProperty("phoneNumber", str(u, "phone"));
        // True as soon as the account has a phone field at all, whatever its value.
        o.addProperty("mobileValidate", u.has("phone"));
        // The store keeps the sex under gender; profile copies an incoming sex there.
        o.addProperty("sex", num(u, "gender"));
        return o;
    }

    /** The login answer: the user with its ticket. */
    private static JsonObject loggedIn(JsonObject u) {
        // Store.ticket runs before person copies the user, so anything it records on the account
        // shows in the login answer.
        Store.ticket(u);
        return person(u);
    }

    private static String account(StubServer.Req r) {
        // Looks the account up under each of these field names, since different screens send it
        // under different ones.
        return r.s("account", "phoneNumber", "phone", "mobile", "email");
    }

    /** Checks a code sent earlier to this account: 0 right, 2 none sent, 3 wrong. */
    private static int checkCode(String account, String code) {
        String sent = Store.code(account);
        // Example: no code issued gives 2; "1234" issued and "1243" given gives 3. Callers remap
        // these: login answers 11 or 12, reset answers 1 or 3, verify passes 2 or 3 on.
        return sent == null ? 2 : sent.equals(code) ? 0 : 3;
    }

    private static JsonObject err(int code, String msg) {
        // Error answers carry a code key and successful ones do not; verifyPhone tells the two
        // apart by exactly that.
        return m("code", code, "msg", msg);
    }

    /** The user's privacy settings (PrivateSetUI), kept on the account; the defaults until the user changes one. */
    static JsonObject privacy(JsonObject u) {
        // Created on first read and stored on the account, so later reads and private/update work
        // on this same object.
        if (!u.has("privacy")) {
            u.add("privacy", m("profile", 1, "privacyMsg", 1, "cardRequest", 1, "postScript", 0, "autoApply", 0,
                    "shieldingCompany", 0, "resumeValue", 0, "resumeDesc", ""));
        }
        return u.getAsJsonObject("privacy");
    }

    /** The applications to the jobs an HR posts. */
    static List<JsonObject> hrApplies(int hrUid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // Each application's job is looked up by jid; applications whose job no longer exists are
        // skipped.
        for (JsonObject a : Store.t("apply")) {
            JsonObject j = JobApi.jobById(str(a, "jid"));
            if (j != null && num(j, "hrUid") == hrUid) {
                out.add(a);
            }
        }
        return out;
    }

    static void register() {
        // ---- start-up ----
        for (String p : new String[]{"/api/app/startup", "/api/app/first-launch", "/api/app/relogin", "/api/app/status",
                "/api/app/active-status", "/api/app/menu-info", "/api/app/flag/update", "/api/log/http-error",
                "/api/log/http-error-file", "/api/monitor/net", "/api/lbs/translation"}) {
            // Each start-up and logging path answers empty and records its path and fields in the
            // log table.
            pub(p, "http.BaseResponse", r -> {
                Store.add("log", m("path", r.path, "params", r.fields()));
                return new JsonObject();
            });
        }
        pub("/api/app/version/update", "bean.VersionUpdateResponseBean",
                r -> m("data", m("downloadVersion", r.s("_v"), "forceUpgrade", 0, "descp", "已是最新版本")));
        // The user type goes through person, so a worker reads 1 and a student 0.
        pub("/api/app/user-type", "bean.UserTypeResponseBean", r -> r.user == null ? new JsonObject()
                : m("uid", r.uid(), "userType", num(person(r.user), "userType"), "isHr", num(r.user, "isHr"), "showOnline", 1,
                "updateTime", Store.now()));
        pub("/api/app/visitor-entrance", "bean.ShowVisitorEntranceResponseBean",
                r -> m("data", m("showVisitorEntrance", r.user == null, "visitorEntranceName", "随便看看")));
        pub("/api/app/cookies", "[]bean.Cookie", r -> m("list", new JsonArray()));
        pub("/api/ad/splash", "bean.SplashAdResponseBean", r -> m("data", m("content", new JsonArray())));
        pub("/api/ad/screen", "bean.GuangGaoResponseBean", r -> m("data", new JsonObject()));

        // ---- accounts ----
        StubServer.H login = r -> {
            String acct = account(r);
            JsonObject u = Store.account(acct);
            // The code path is taken when loginCaptcha is present or verifyAuth is 1; anything
            // else is a password login.
            if (r.has("loginCaptcha") || r.i("verifyAuth") == 1) {
                if (u == null) {
                    return err(5, "该帐号未注册");
                }
                int c = checkCode(acct, r.s("loginCaptcha", "authenticode"));
                // Example: no code issued for the account gives error 11, a wrong one 12, a right
                // one the user with a fresh ticket.
                return c == 0 ? loggedIn(u) : err(c == 2 ? 11 : 12, c == 2 ? "验证码已过期,请重新获取" : "验证码有误");
            }
            // An unknown account and a wrong password give the same error 2.
            if (u == null || !str(u, "password").equals(r.s("password"))) {
                return err(2, "帐号或密码错误");
            }
            return loggedIn(u);
        };
        pub("/api/account/login", "bean.User", login);
        pub("/api/account/login-by-captcha", "bean.User", login);
        StubServer.H sendCode = r -> {
            String acct = account(r);
            // Accepts anything with an @, or exactly eleven digits starting with 1; for example
            // "13800000000" passes and "2380000000" gets error 3.
            if (acct.isEmpty() || !acct.contains("@") && !acct.matches("1\\d{10}")) {
                return err(3, "请输入有效的手机号码或者邮箱地址");
            }
            // The new code replaces any earlier one for the account; isEmail is 1 when the account
            // has an @.
            Store.newCode(acct);
            return m("isEmail", acct.contains("@") ? 1 : 0);
        };
        pub("/api/account/login-captcha", "bean.SendLoginCaptchaResponseBean", r ->
                Store.account(account(r)) == null && r.user == null ? err(5, "该帐号未注册") : sendCode.handle(r));
        pub("/api/account/regist-code", "bean.ResponseBean", sendCode);
        pub("/api/account/auth-code", "http.BaseResponse", sendCode);
        pub("/mobile/sendVerifyMsg", "bean.ResponseBean", sendCode);
        StubServer.H verify = r -> {
            int c = checkCode(account(r), r.s("authenticode", "code", "loginCaptcha"));
            // The error code is checkCode's own result, 2 or 3.
            return c == 0 ? m("data", m("msg", "验证成功")) : err(c, c == 2 ? "验证码已超时" : "验证码错误");
        };
        pub("/api/account/verify-code", "bean.ResponseBean", verify);
        // a signed-in user's verified phone becomes the account's bound phone
        StubServer.H verifyPhone = r -> {
            JsonObject res = verify.handle(r);
            // Only a success (no code key) binds the phone, and the phone stored is the account
            // field the code was sent to.
            if (!res.has("code") && r.user != null) {
                r.user.addProperty("phone", account(r));
            }
            return res;
        };
        pub("/api/account/auth-code/verify", "bean.DataMsgResponseBean,bean.User", verifyPhone);
        pub("/mobile/verifyAuthentiCode", "bean.User", verify);
        on("/api/account/verify-mobile", "bean.VerifyMobileResponseBean", verifyPhone);
        // exists: 1, not registered: 0
        StubServer.H check = r -> {
            String acct = account(r);
            if (acct.isEmpty()) {
                return err(2, "手机号/邮箱不准确，请重新输入");
            }
            // Both outcomes go through err, so the result rides in code and msg and there is no
            // data part.
            return err(Store.account(acct) == null ? 0 : 1, Store.account(acct) == null ? "帐号未注册" : "帐号已注册");
        };
        pub("/api/account/check", "http.BaseResponse", check);
        pub("/mobile/checkAccount", "bean.User", check);
        // available: 0, taken: 1
        pub("/api/account/check-phone", "bean.ResponseBean", r ->
                Store.account(account(r)) == null ? new JsonObject() : err(1, "该手机号已被注册"));
        pub("/api/account/command", "bean.ResponseBean", r -> new JsonObject());
        StubServer.H regist = r -> {
            String acct = account(r);
            // Checked first, so an empty account never reaches the duplicate or code checks.
            if (acct.isEmpty() || r.s("password").isEmpty()) {
                return err(15, "请填写帐号和密码");
            }
            if (Store.account(acct) != null) {
                return err(1, "该帐号已注册");
            }
            // A code is checked only when one is sent; a registration without authenticode goes
            // ahead unchecked.
            if (!r.s("authenticode").isEmpty() && checkCode(acct, r.s("authenticode")) != 0) {
                return err(16, "验证码错误");
            }
            // Paths ending in "work" register a worker (store identity 2); the other three
            // register a student (1). profile then copies the remaining form fields.
            JsonObject u = Store.register(acct, r.s("password"), r.s("name"), r.path.endsWith("work") ? 2 : 1);
            profile(u, r.fields());
            return loggedIn(u);
        };
        for (String p : new String[]{"/api/account/regist/phone", "/api/account/regist/email",
                "/api/account/regist/student", "/api/account/regist/work"}) {
            pub(p, "bean.User", regist);
        }
        StubServer.H reset = r -> {
            String acct = account(r);
            JsonObject u = Store.account(acct);
            if (acct.isEmpty()) {
                return err(4, "手机号不能为空");
            }
            if (r.s("newPassword", "password").isEmpty()) {
                return err(5, "新密码不能为空");
            }
            // The code is checked before the account's existence, so an unknown phone with no code
            // issued gets 1, and one with a right code gets 7.
            int c = checkCode(acct, r.s("authenticode"));
            if (c != 0) {
                return err(c == 2 ? 1 : 3, c == 2 ? "手机号对应的验证码不存在" : "验证码错误");
            }
            if (u == null) {
                return err(7, "手机号对应的帐号不存在");
            }
            // Takes newPassword when sent, else password, as the empty check above did.
            u.addProperty("password", r.s("newPassword", "password"));
            return new JsonObject();
        };
        pub("/mobile/changePasswordByPhone", "bean.User", reset);
        on("/api/account/logout", "http.BaseResponse", r -> {
            Store.dropTicket(r.ticket);
            return new JsonObject();
        });
        on("/api/account/log-off", "http.BaseResponse", r -> {
            // The reason is recorded in logoff before the account goes, since the user object is
            // dropped next.
            Store.add("logoff", m("uid", r.uid(), "reason", r.s("reason"), "supplyDesc", r.s("supplyDesc")));
            // Once removed from users, later lookups by account or uid no longer find the user.
            Store.t("users").remove(r.user);
            Store.dropTicket(r.ticket);
            return new JsonObject();
        });
        on("/api/account/bind", "bean.User", r -> {
            // Each bind is one row in bind, tagged with the caller's uid.
            Store.add("bind", Store.with(r.fields(), "uid", r.uid()));
            return person(r.user);
        });
        on("/api/account/bind/info", "bean.AccountBindInfoBean", r -> m("list", Store.where("bind", "uid", r.uid()), "phone", str(r.user, "phone")));
        // isBind is the number of bind rows, not a 0 or 1 flag.
        on("/api/account/bind/check", "bean.CheckBindResponseBean", r -> m("isBind", Store.where("bind", "uid", r.uid()).size()));

        // ---- the user's profile ----
        StubServer.H me = r -> person(r.user);
        for (String p : new String[]{"/api/user/current", "/api/user/info", "/api/user/base-info", "/api/user/student-info",
                "/api/user/work-info", "/api/user/identity"}) {
            on(p, "bean.User,bean.UserBaseInfoReponsebean", me);
        }
        on("/api/me/head", "bean.GetMeHeadResponseBean", r -> m("data", person(r.user)));
        on("/api/user/by-eid", "bean.User", r -> person(r.user));
        StubServer.H save = r -> {
            profile(r.user, r.fields());
            return m("data", person(r.user));
        };
        for (String p : new String[]{"/api/user/base-info/save", "/api/user/info/update", "/api/user/avatar/update",
                "/api/user/description", "/api/user/identity/choose", "/api/user/education/update",
                "/api/user/work/update", "/api/zhida/me/edit", "/mobile/updateUserInfo", "/mobile/user/updateUserInfo",
                "/mobile/user/updateResumeBaseInfo", "/mobile/user/updateAvatar"}) {
            on(p, "bean.ResponseBean", save);
        }
        on("/api/user/private", "bean.PrivateGetBean", r -> {
            JsonArray corps = new JsonArray();
            // Turns the caller's shieldCorp rows into a plain list of company names.
            for (JsonObject c : Store.where("shieldCorp", "uid", r.uid())) {
                corps.add(str(c, "corpName"));
            }
            // the resume and company sections are a job seeker's (an HR has no resume to hide)
            boolean seeker = num(r.user, "isHr") != 1;
            return Store.with(privacy(r.user), "shieldingCorpNames", corps, "resumeBottom", seeker, "shieldingCorpNameBottom", seeker);
        });
        // the app sends -1 for each setting it is not changing (PrivateSetBean)
        on("/api/user/private/update", "http.BaseResponse", r -> {
            JsonObject p = privacy(r.user);
            for (java.util.Map.Entry<String, JsonElement> e : r.fields().entrySet()) {
                // Only keys the privacy object already has are taken, so unrelated fields are
                // ignored; a "-1" value leaves that setting as it was. Example: profile=0 and
                // autoApply=-1 change only profile.
                if (p.has(e.getKey()) && !e.getValue().getAsString().equals("-1")) {
                    p.add(e.getKey(), e.getValue());
                }
            }
            return new JsonObject();
        });
        // type 1 shields the company from the user's resume, 0 lifts it
        on("/api/user/shield-corp", "bean.DataMsgResponseBean", r -> {
            // The existing row is removed first, so shielding twice leaves one row and type 0 just
            // removes it.
            Store.remove("shieldCorp", "uid", r.uid(), "corpName", r.s("corpName"));
            if (r.i("type") == 1) {
                Store.add("shieldCorp", m("uid", r.uid(), "corpName", r.s("corpName")));
            }
            return m("data", m("msg", r.i("type") == 1 ? "已屏蔽" : "已取消屏蔽"));
        });
        on("/api/user/skill-tags/add", "http.BaseResponse", r -> {
            JsonArray tags = tags(r.user);
            // Comma-separated and trimmed, with blank items dropped; duplicates are not checked,
            // so an existing tag sent again is stored twice. Example: "java, sql,," adds java and
            // sql.
            for (String t : r.s("tags").split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            return new JsonObject();
        });
        on("/api/user/skill-tags/delete", "http.BaseResponse", r -> {
            // Removes one tag equal to the sent text.
            tags(r.user).remove(new com.google.gson.JsonPrimitive(r.s("tag")));
            return new JsonObject();
        });
        on("/api/user/profile/refresh", "http.BaseResponse", r -> refresh(r.user));
        on("/api/resume/refresh", "http.BaseResponse", r -> refresh(r.user));
        on("/api/user/profile/refresh-time", "bean.ProfileRefreshTimeRespnse",
                r -> m("data", m("time", r.user.has("refreshTime") ? r.user.get("refreshTime").getAsLong() : 0)));
        on("/api/me/last-update-time", "bean.LastUpdateTimeResponseBean",
                r -> m("data", m("updateDate", r.user.has("updateDate") ? r.user.get("updateDate").getAsLong() : Store.now())));
        on("/api/user/profile/check-merged", "bean.CheckProfileAndResumeMergedResponseBean", r -> {
            JsonObject p = person(r.user);
            int num = completeness(r.user);
            p.addProperty("num", num);
            // Counts as completed from 80 percent; see completeness for how the percentage adds
            // up.
            p.addProperty("hasCompleted", num >= 80 ? 1 : 0);
            p.addProperty("hasMerged", 1);
            p.addProperty("msg", "简历完整度" + num + "%");
            return m("data", p);
        });
        on("/api/user/profile", "bean.ProfileResponseBean", r -> {
            // The user is found by uid, else desUid, falling back to the caller when neither
            // matches.
            JsonObject u = Store.user(r.i("uid", "desUid"));
            return m("data", Store.with(person(u == null ? r.user : u), "sid", r.i("sid"), "sidType", 1));
        });
        on("/api/user/profile/detail", "bean.ProfileDetailBean", r -> {
            JsonObject u = Store.user(r.i("desUid") != 0 ? r.i("desUid") : r.i("uid", "hostId")); // OtherPeopleActivity sends desUid 0 and hostId
            u = u == null ? r.user : u;
            // A visit is recorded only when someone else's profile is shown, so a fallback to the
            // caller's own records nothing.
            if (u != r.user) {
                Store.add("visit", m("uid", num(u, "uid"), "visitorUid", r.uid(), "visitTime", Store.now()));
            }
            return m("data", profileDetail(u, r.uid()));
        });
        on("/api/user/card", "bean.SelfCardResp", r -> {
            JsonObject u = Store.user(r.i("uid", "desUid", "hostId"));
            // With no match the caller's own card is built, and open below is taken as 1.
            JsonObject card = profileDetail(u == null ? r.user : u, r.uid());
            JsonObject base = card.getAsJsonObject("baseInfo");
            // the card's privacy (PrivateSetUI): 1 open to all, 0 to friends, 2 hidden
            int open = u != null ? num(privacy(u), "profile") : 1;
            // Example: profile 0 with isFriend 1 gives true; profile 2 gives false for everyone.
            base.addProperty("isOpen", open == 1 || open == 0 && num(card, "isFriend") == 1);
            base.addProperty("userTitle", (str(base, "schoolOrCorp") + " " + str(base, "majorOrPosition")).trim());
            // The card reads the relation under buddyStatus; it mirrors profileDetail's
            // relationStatus.
            base.add("buddyStatus", card.get("relationStatus"));
            return m("data", card);
        });
        on("/api/user/visitors", "[]bean.Friend", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject v : Store.where("visit", "uid", r.uid())) {
                // Each visit becomes the visitor as person shows them, plus the visit's time.
                out.add(Store.with(person(Store.user(num(v, "visitorUid"))), "visitTime", v.get("visitTime")));
            }
            return m("list", out);
        });
        StubServer.H shield = r -> {
            // Block and shield share one table; the path's ending decides between removing and
            // adding.
            int des = r.i("desUid", "uid");
            // Example: /api/user/unblock and /api/user/shield/cancel remove the caller's row for
            // that user; block and shield add one only if none exists, so repeats leave one row.
            if (r.path.endsWith("cancel") || r.path.endsWith("unblock")) {
                Store.remove("shield", "uid", r.uid(), "desUid", des);
            } else if (Store.where("shield", "uid", r.uid(), "desUid", des).isEmpty()) {
                Store.add("shield", m("uid", r.uid(), "desUid", des));
            }
            return new JsonObject();
        };
        for (String p : new String[]{"/api/user/block", "/api/user/unblock", "/api/user/shield", "/api/user/shield/cancel"}) {
            on(p, "http.BaseResponse", shield);
        }
        on("/api/user/shield/status", "bean.ShieldResponseBean", r -> m("data", m("isShield",
                Store.where("shield", "uid", r.uid(), "desUid", r.i("desUid")).size() > 0 ? 1 : 0)));

        // ---- education and work experience ----
        // the legacy resume page's ProfileBean names its operation: 0 add, 2 edit, 1 delete
        StubServer.H saveEdu = r -> r.i("operationType") == 1 ? del(r.user, "edus", r.i("educationId", "eid", "id"))
                : m("data", exp(r.user, "edus", r.fields(), r.i("educationId", "eid", "id")));
        // operationType 1 deletes by workId, pid or id; any other value goes to exp, which adds
        // when the id is 0 or unknown and replaces the matching experience otherwise.
        StubServer.H saveWork = r -> r.i("operationType") == 1 ? del(r.user, "works", r.i("workId", "pid", "id"))
                : m("data", exp(r.user, "works", r.fields(), r.i("workId", "pid", "id")));
        on("/api/user/education/edit", "bean.EducationExperienceEditResponseBean", saveEdu);
        on("/mobile/user/changeUserEducationInfo", "bean.EducationExperienceEditResponseBean", saveEdu);
        on("/api/user/work/save", "bean.WorkExperienceEditResponseBean", saveWork);
        on("/mobile/user/changeUserWorkExperienceInfo", "bean.WorkExperienceEditResponseBean", saveWork);
        // Projects follow the same add, edit and delete rule as works.
        on("/mobile/user/changeUserProjectInfo", "bean.ResponseBean", r -> r.i("operationType") == 1
                ? del(r.user, "projects", r.i("projectId", "id")) : m("data", exp(r.user, "projects", r.fields(), r.i("projectId", "id"))));
        // certificates (the JSON text "certs"): addCertificate sends the whole list, syncAddCertificate those to add
        StubServer.H certs = r -> {
            boolean sync = r.path.endsWith("syncAddCertificate");
            JsonArray kept = list(r.user, "certs");
            // addCertificate empties the list first, since it sends the full list;
            // syncAddCertificate keeps what is there and appends.
            while (!sync && kept.size() > 0) {
                kept.remove(0);
            }
            // An empty certs field parses as an empty array, so addCertificate with no certs
            // clears the list.
            for (JsonElement c : com.google.gson.JsonParser.parseString(r.s("certs").isEmpty() ? "[]" : r.s("certs")).getAsJsonArray()) {
                int id = num(c.getAsJsonObject(), "id");
                // A cert keeps its sent id unless that is 0 or the call is a sync, where a fresh
                // Store.id is used. Example: addCertificate with ids 7 and 0 keeps 7 and gives the
                // second a new id.
                kept.add(m("id", id == 0 || sync ? Store.id() : id, "name", str(c.getAsJsonObject(), "name")));
            }
            return new JsonObject();
        };
        on("/mobile/user/addCertificate", "bean.ResponseBean", certs);
        on("/mobile/user/syncAddCertificate", "bean.ResponseBean", certs);
        on("/api/user/education", "bean.User", r -> m("list", list(r.user, "edus")));
        on("/api/user/work", "bean.User", r -> m("list", list(r.user, "works")));
        // del also refreshes the user's school and major from the educations left.
        on("/api/user/education/delete", "http.BaseResponse", r -> del(r.user, "edus", r.i("educationId", "eid", "id")));
        on("/api/user/work/delete", "http.BaseResponse", r -> del(r.user, "works", r.i("workId", "pid", "id")));

        // ---- resume ----
        on("/api/resume/info", "bean.ResumeInfoResponseBean", r -> m("data", m("content", resume(r.user))));
        // the legacy resume pages: the user's own (ResumePageActivity, ResumeInfoList) or another's by uid
        // (OtherResumePageActivity, the same under data.resume); internships (type or jobKind 3) apart
        on("/mobile/user/getUserResume", "bean.ResumeInfoList,bean.OtherResumeResponseBean", r -> {
            JsonObject u = Store.user(r.i("uid"));
            // The caller's own resume when no uid is sent or none matches.
            u = u == null ? r.user : u;
            JsonObject basic = resume(u).getAsJsonObject("basicInfo");
            JsonArray works = new JsonArray();
            JsonArray interns = new JsonArray();
            for (JsonElement w : list(u, "works")) {
                // A work counts as an internship when its type or its jobKind is 3.
                boolean intern = num(w.getAsJsonObject(), "type") == 3 || num(w.getAsJsonObject(), "jobKind") == 3;
                (intern ? interns : works).add(w);
            }
            // workYears defaults to "0"; the city is copied from liveCityName and birthDay from
            // the stored birthday.
            JsonObject res = m("baseResumeInfo", Store.with(basic, "workYears", str(u, "workYears").isEmpty() ? "0" : str(u, "workYears"),
                    "cityName", basic.get("liveCityName"), "birthDay", u.get("birthday")),
                    "educationInfos", list(u, "edus"), "workExperienceInfos", works, "internExperienceInfos", interns,
                    "resumeProjectInfos", list(u, "projects"), "resumeCertInfo", m("certs", list(u, "certs")));
            // The copy is taken before it is added, so the nested resume holds the same sections
            // without a resume key of its own.
            res.add("resume", res.deepCopy());
            return res;
        });
        // resume import: status 1 once the user has a resume, else 0 and the sites a resume can be imported from
        on("/mobile/resume/check", "", r -> list(r.user, "edus").size() + list(r.user, "works").size() > 0 ? m("status", 1)
                : m("status", 0, "thirdPartyIds", Store.t("resumeSites")));
        // log in at the site (type) with the user's account there and fetch the resume kept there
        on("/mobile/resume/get", "", r -> {
            // Status -1 missing credentials, -2 unknown site, 2 no stored resume matches, 0 found
            // with its resume.
            if (r.s("userName").isEmpty() || r.s("password").isEmpty()) {
                return m("status", -1);
            }
            if (Store.get("resumeSites", r.i("type")) == null) {
                return m("status", -2);
            }
            List<JsonObject> found = Store.where("siteResumes", "site", r.i("type"), "userName", r.s("userName"), "password", r.s("password"));
            return found.isEmpty() ? m("status", 2) : m("status", 0, "userResumeInfo", found.get(0).get("resume"));
        });
        on("/api/resume/basic-info", "bean.ResumeEditResponseBean", r -> {
            // profile skips empty and non-primitive fields, so a partial form leaves the other
            // fields as stored.
            profile(r.user, r.fields());
            return m("data", m("msg", "保存成功"));
        });
        on("/api/resume/education", "bean.ResumeEditResponseBean", r -> {
            // Same add-or-replace as the education edits, with eid tried first.
            exp(r.user, "edus", r.fields(), r.i("eid", "educationId", "id"));
            return m("data", m("msg", "保存成功"));
        });
        on("/api/resume/work", "bean.ResumeEditResponseBean", r -> {
            exp(r.user, "works", r.fields(), r.i("pid", "workId", "id"));
            return m("data", m("msg", "保存成功"));
        });
        on("/api/resume/delete", "bean.DataMsgResponseBean", r -> {
            // The request does not say which kind of experience the id is, so both lists are
            // tried.
            int id = r.i("eid", "pid", "id", "educationId", "workId");
            del(r.user, "edus", id);
            del(r.user, "works", id);
            return m("data", m("msg", "删除成功"));
        });

        // ---- me: counts ----
        StubServer.H counts = r -> {
            int uid = r.uid();
            int unhandledToMe = 0;
            for (JsonObject i : Store.where("interest", "desUid", uid)) {
                // Counts each user interested in the caller to whom the caller has not shown
                // interest back. Example: A and B show interest in the caller, who shows interest
                // in A; the count is 1.
                unhandledToMe += Store.where("interest", "uid", uid, "desUid", num(i, "uid")).isEmpty() ? 1 : 0;
            }
            // an HR's resumes not yet seen (status 9) and posted jobs
            int unread = 0;
            for (JsonObject a : hrApplies(uid)) {
                // Counts the applications to the caller's jobs whose applyStatus is 9.
                unread += num(a, "applyStatus") == 9 ? 1 : 0;
            }
            // interviews not refused, as My interviews lists them
            int interviews = Store.where("interview", "uid", uid).size() - Store.where("interview", "uid", uid, "status", 2).size();
            // followProjectCnt and feelingProjectCnt both count favType 1, and the total and
            // recent visitor counts both count every visit row.
            return m("followCorpCnt", Store.where("follow", "uid", uid).size(),
                    "followJobCnt", Store.where("fav", "uid", uid, "favType", 0).size(),
                    "followProjectCnt", Store.where("fav", "uid", uid, "favType", 1).size(),
                    "feelingProjectCnt", Store.where("fav", "uid", uid, "favType", 1).size(),
                    "unHandleFeelingTome", unhandledToMe,
                    "unReadResumeCnt", unread,
                    "postJobCnt", Store.where("jobs", "hrUid", uid).size(),
                    "friendsCnt", Store.where("friend", "uid", uid).size(),
                    "unHandleFriendsCnt", Store.where("friendReq", "desUid", uid, "status", 0).size(),
                    "jobApplyFeedBackCnt", Store.where("apply", "uid", uid).size(),
                    "unHandleJobApplyFeedBack", Store.where("apply", "uid", uid, "isRead", 0).size(),
                    "unHandleJobInvitationCnt", Store.where("invite", "uid", uid, "status", 0).size(),
                    "interviewCnt", interviews,
                    "cInterviewCnt", interviews,
                    "subscribeCnt", Store.where("subscribe", "uid", uid).size(),
                    "signScheduleCnt", Store.where("talkSignup", "uid", uid).size(),
                    "totalVisitorCnt", Store.where("visit", "uid", uid).size(),
                    "recentVisitorCnt", Store.where("visit", "uid", uid).size(),
                    "myFeelingCnt", Store.where("interest", "uid", uid).size(),
                    "feelingTome", Store.where("interest", "desUid", uid).size(),
                    "bothFeeling", JobApi.mutual(uid).size());
        };
        on("/api/me", "bean.GetMeResponseBean", counts);
        on("/api/me/counts", "bean.GetMeResponseBean", counts);
        on("/api/me/profile-counts", "bean.GetMeResponseBean,bean.CheckProfileAndResumeMergedResponseBean", counts);
        on("/api/me/slide-counts", "bean.GetSlideCountsResponseBean", r -> {
            JsonArray list = new JsonArray();
            // Types default to "1"; each listed type reports every stored job as its total and 0
            // as new. Example: "1,2" gives two entries with the same total.
            for (String t : (r.s("types").isEmpty() ? "1" : r.s("types")).split(",")) {
                list.add(m("type", t, "totalCount", Store.t("jobs").size(), "newCount", 0));
            }
            return m("countList", list);
        });

        // ---- push ----
        on("/api/push/reset-token", "bean.User", r -> {
            // The whole request is kept on the user as push and also appended to pushToken with
            // the uid.
            r.user.add("push", r.fields());
            Store.add("pushToken", Store.with(r.fields(), "uid", r.uid()));
            return new JsonObject();
        });
        // kept under the names the app sends (PushRequestBeen), answered under those PushResponseBean reads
        on("/api/push/settings", "bean.PushResponseBean", r -> {
            JsonObject s = r.user.has("pushSettings") ? r.user.getAsJsonObject("pushSettings") : new JsonObject();
            // Settings never set read 0 through num.
            return m("inviteSet", num(s, "invite"), "applySet", num(s, "apply"), "privateSet", num(s, "privateMessage"),
                    "newChance", num(s, "newChance"), "nightNotDisturb", num(s, "nightNotDisturb"), "zdPush", num(s, "zdPush"));
        });
        on("/api/push/settings/update", "", r -> {
            JsonObject s = r.user.has("pushSettings") ? r.user.getAsJsonObject("pushSettings") : new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : r.fields().entrySet()) {
                // Every sent field is stored, not only the six read back by the settings route.
                s.add(e.getKey(), e.getValue());
            }
            // Stores the object on the user, which matters the first time when s was created
            // above.
            r.user.add("pushSettings", s);
            return m("data", s);
        });
    }

    /** Copies the profile fields the app sends onto the account. */
    static void profile(JsonObject u, JsonObject f) {
        for (java.util.Map.Entry<String, JsonElement> e : f.entrySet()) {
            String k = e.getKey();
            // Secrets and ids are not copied, nor non-primitive or empty values, so a blank form
            // field keeps the stored value.
            if (!k.equals("password") && !k.equals("authenticode") && !k.equals("uid") && !k.equals("id")
                    && e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
                u.add(k, e.getValue());
            }
        }
        if (f.has("sex")) {
            // person reads the sex from gender and the avatar from avatar, so the app's names are
            // copied there too.
            u.add("gender", f.get("sex"));
        }
        if (f.has("avatarUrl")) {
            u.add("avatar", f.get("avatarUrl"));
        }
        // Every profile save moves updateDate, which last-update-time and the resume report.
        u.addProperty("updateDate", Store.now());
    }

    private static JsonObject refresh(JsonObject u) {
        // Sets both the refresh time and updateDate to now.
        u.addProperty("refreshTime", Store.now());
        u.addProperty("updateDate", Store.now());
        return new JsonObject();
    }

    private static JsonArray tags(JsonObject u) {
        // A missing or non-array tags field is replaced by an empty array.
        if (!u.has("tags") || !u.get("tags").isJsonArray()) {
            u.add("tags", new JsonArray());
        }
        return u.getAsJsonArray("tags");
    }

    static JsonArray list(JsonObject u, String key) {
        // Reading creates the array on the user, so a plain read changes the stored account.
        if (!u.has(key)) {
            u.add(key, new JsonArray());
            // A user registered with a school gets that school as a first education the first time
            // educations are read.
            if (key.equals("edus") && u.has("schoolName")) {
                // the school the user registered with is the first education
                int id = Store.id();
                // The end year is graduateYear, else the current year; graduateYear Y gives
                // September 1 of Y-4 to July 1 of Y, at local midnight.
                int end = u.has("graduateYear") ? num(u, "graduateYear") : java.time.LocalDate.now().getYear();
                java.time.ZoneId zone = java.time.ZoneId.systemDefault();
                u.getAsJsonArray(key).add(m("id", id, "eid", id, "educationId", id, "schoolName", str(u, "schoolName"),
                        "majorName", str(u, "majorName"), "degree", num(u, "degree"),
                        "degreeName", str(Store.seedDict("degree"), str(u, "degree")),
                        "startDate", java.time.LocalDate.of(end - 4, 9, 1).atStartOfDay(zone).toInstant().toEpochMilli(),
                        "endDate", java.time.LocalDate.of(end, 7, 1).atStartOfDay(zone).toInstant().toEpochMilli()));
            }
        }
        return u.getAsJsonArray(key);
    }

    /** The user one of whose education or work experiences has this id (null if none). */
    static JsonObject ownerOf(int expId) {
        for (JsonObject u : Store.t("users")) {
            for (String key : new String[]{"edus", "works"}) {
                // list creates missing arrays, so the scan also seeds edus for users with a
                // school; the first owner found is returned.
                for (JsonElement e : list(u, key)) {
                    if (num(e.getAsJsonObject(), "id") == expId) {
                        return u;
                    }
                }
            }
        }
        return null;
    }

    /** Adds or replaces (same id) an education, work or project experience of the user. */
    static JsonObject exp(JsonObject u, String key, JsonObject f, int id) {
        JsonArray a = list(u, key);
        JsonObject e = null;
        for (JsonElement x : a) {
            // Id 0 never matches, so it always adds; if two entries share the id, the last one is
            // edited.
            if (num(x.getAsJsonObject(), "id") == id && id != 0) {
                e = x.getAsJsonObject();
            }
        }
        if (e == null) {
            e = new JsonObject();
            // A new entry gets a fresh Store.id even when the request named an id that matched
            // nothing.
            id = Store.id();
            a.add(e);
        }
        // Unlike profile, every sent field is copied, empty and non-primitive ones included.
        for (java.util.Map.Entry<String, JsonElement> x : f.entrySet()) {
            e.add(x.getKey(), x.getValue());
        }
        // The same id goes under all five names, so each bean finds it under its own key.
        for (String k : new String[]{"id", "eid", "pid", "educationId", "workId"}) {
            e.addProperty(k, id);
        }
        // startTime and endTime fill startDate and endDate only when those are still missing.
        if (e.has("startTime") && !e.has("startDate")) {
            e.add("startDate", e.get("startTime"));
        }
        if (e.has("endTime") && !e.has("endDate")) {
            e.add("endDate", e.get("endTime"));
        }
        if (key.equals("edus")) {
            school(u);
        }
        // A work with a company sets the user's company, and its position when given; otherwise
        // the stored position stays.
        if (key.equals("works") && e.has("corpName")) {
            u.add("corpName", e.get("corpName"));
            u.add("position", e.has("position") ? e.get("position") : u.get("position"));
        }
        u.addProperty("updateDate", Store.now());
        return e;
    }

    private static JsonObject del(JsonObject u, String key, int id) {
        JsonArray a = list(u, key);
        // Going backwards keeps removals from skipping the element that slides into place; every
        // entry with the id goes.
        for (int i = a.size() - 1; i >= 0; i--) {
            if (num(a.get(i).getAsJsonObject(), "id") == id) {
                a.remove(i);
            }
        }
        if (key.equals("edus")) {
            school(u);
        }
        return new JsonObject();
    }

    /** The user's school and major are those of the last education kept ("" when none is left). */
    private static void school(JsonObject u) {
        JsonArray edus = list(u, "edus");
        // The last array element is the most recently added education, as an edit keeps its place.
        JsonObject last = edus.size() == 0 ? null : edus.get(edus.size() - 1).getAsJsonObject();
        u.addProperty("schoolName", str(last, "schoolName"));
        u.addProperty("majorName", str(last, "majorName"));
    }

    /**
     * 20 to start, 8 for each of five filled fields, 20 for any education and 20 for any work,
     * capped at 100. Example: name, phone and one education give 20 + 16 + 20 = 56.
     */
    static int completeness(JsonObject u) {
        int n = 20;
        for (String k : new String[]{"name", "avatar", "phone", "schoolName", "intro"}) {
            n += str(u, k).isEmpty() ? 0 : 8;
        }
        // list seeds an education from schoolName, so a school counts both as a field and as an
        // education.
        n += list(u, "edus").size() > 0 ? 20 : 0;
        n += list(u, "works").size() > 0 ? 20 : 0;
        return Math.min(100, n);
    }

    /** The resume: basic info, intention, education and practice (work) lists. */
    static JsonObject resume(JsonObject u) {
        JsonObject basic = person(u);
        basic.addProperty("completed", u.has("name"));
        basic.addProperty("mobileOk", u.has("phone"));
        long birthday = u.has("birthday") ? u.get("birthday").getAsLong() : 0;
        // Age in full years from the birthday to today in the default time zone; 0 without a
        // birthday.
        basic.addProperty("age", birthday == 0 ? 0 : java.time.Period.between(java.time.Instant.ofEpochMilli(birthday)
                .atZone(java.time.ZoneId.systemDefault()).toLocalDate(), java.time.LocalDate.now()).getYears());
        basic.addProperty("userTitle", (str(basic, "schoolOrCorp") + " " + str(basic, "majorOrPosition")).trim());
        // Read from the store's identity, where 2 is a worker.
        basic.addProperty("cardType", num(u, "identity") == 2 ? 1 : 0);
        basic.addProperty("cardId", num(u, "uid"));
        basic.addProperty("previewUrl", Store.base + "/h5/resume/" + num(u, "uid"));
        JsonArray cards = new JsonArray();
        cards.add(m("schoolOrCorp", str(basic, "schoolOrCorp"), "majorOrPosition", str(basic, "majorOrPosition"),
                "cardType", basic.get("cardType"), "cardId", num(u, "uid")));
        basic.add("cardInfoList", cards);
        // Each pair names a basic-info field and its dictionary, adding fieldName; for example
        // sex, read from gender by person, is looked up in sexual and stored as sexName.
        String[][] names = {{"sex", "sexual"}, {"liveCity", "new_city"}, {"domicile", "new_city"},
                {"workYears", "work_exp"}, {"status", "job_status"}, {"political", "political"}, {"marriage", "marriage"}};
        for (String[] n : names) {
            basic.addProperty(n[0] + "Name", dictName(n[1], str(basic, n[0])));
        }
        // updateDate falls back to createDate when the user never saved anything.
        return m("num", completeness(u), "msg", "简历完整度" + completeness(u) + "%", "canApply", true,
                "updateDate", u.has("updateDate") ? u.get("updateDate") : u.get("createDate"),
                "basicInfo", basic,
                "intentionInfo", m("completed", u.has("intention"), "cityStr", str(u, "cityName"),
                        "positionFunctionStr", str(u, "position"), "salaryArea", str(u, "salary")),
                "educationInfo", m("completed", list(u, "edus").size() > 0, "list", list(u, "edus")),
                "practiceInfo", m("completed", list(u, "works").size() > 0, "list", list(u, "works")),
                "projectInfo", m("list", list(u, "projects")), "edus", list(u, "edus"), "works", list(u, "works"));
    }

    /** The name of a code in one of the app's dictionaries (the server keeps the same ones), "" if none. */
    static String dictName(String dict, String code) {
        try {
            // The file is read from the working directory on every call; items are split on ';'
            // and each item's code and name on ','. Example: with "1,A;2,B", code "2" gives "B".
            for (String item : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    "src/main/assets/dict/" + dict + ".txt")), java.nio.charset.StandardCharsets.UTF_8).split(";")) {
                String[] f = item.split(",");
                if (f.length > 1 && f[0].trim().equals(code)) {
                    return f[1];
                }
            }
        } catch (java.io.IOException e) {
            // A missing or unreadable dictionary gives "", as does a code not listed.
            return "";
        }
        return "";
    }

    /** A career profile / card: base info, educations, practices, tags, appraisals count. */
    static JsonObject profileDetail(JsonObject u, int viewer) {
        // The top level and baseInfo are two separate copies of the same person.
        JsonObject p = person(u);
        int uid = num(u, "uid");
        p.add("baseInfo", person(u));
        for (String key : new String[]{"edus", "works"}) {
            for (JsonElement e : list(u, key)) {
                JsonObject x = e.getAsJsonObject();
                // These counts are written into the stored experience objects, so they also appear
                // in later answers that list them.
                x.addProperty("appraiseCount", Store.where("appraise", "uid", uid, "expId", num(x, "id")).size());
                x.addProperty("hasAppraised", !Store.where("appraise", "fromUid", viewer, "expId", num(x, "id")).isEmpty());
            }
        }
        p.add("educations", list(u, "edus"));
        p.add("practices", list(u, "works"));
        p.add("eduExperience", list(u, "edus"));
        p.add("workExperience", list(u, "works"));
        // the appraisals shown on the profile (ability scores are counted apart), the newest first
        JsonArray appraise = new JsonArray();
        // appraisals already drops unwritten and deleted ones; of the rest only handleType 1 is
        // shown.
        for (JsonObject a : appraisals(uid, false)) {
            if (num(a, "handleType") == 1) {
                appraise.add(appraisal(a, false));
            }
        }
        p.add("appraise", appraise);
        p.addProperty("appraiseCount", appraise.size());
        // Only the owner sees the number of appraisals not yet viewed.
        p.addProperty("newAppraises", uid == viewer ? Store.where("appraise", "uid", uid, "viewed", false).size() : 0);
        JsonObject abilities = abilities(uid, viewer);
        for (String k : new String[]{"evaluateScores", "scorePercents", "peopleCount", "hasComment"}) {
            p.add(k, abilities.get(k));
        }
        p.add("aboutMe", u.get("description"));
        JsonArray tags = new JsonArray();
        for (JsonElement t : tags(u)) {
            // The tag's id is its text's hashCode with the sign bit cleared, so the same text
            // gives the same non-negative id each time and endorsements keyed by it stay matched.
            int id = t.getAsString().hashCode() & 0x7fffffff;
            tags.add(m("tag", t.getAsString(), "tagId", id, "endorseCount", Store.where("endorse", "ownerId", uid, "tagId", id).size(),
                    "canEndorse", uid != viewer, "hasEndorsed", !Store.where("endorse", "uid", viewer, "ownerId", uid, "tagId", id).isEmpty()));
        }
        p.add("tags", tags);
        p.addProperty("friendsCnt", Store.where("friend", "uid", uid).size());
        // A friend means a friend row from the viewer to this user; the reverse row is not
        // checked.
        p.addProperty("isFriend", Store.where("friend", "uid", viewer, "desUid", uid).isEmpty() ? 0 : 1);
        // 1 for the owner, 2 for a friend, 0 otherwise.
        p.addProperty("relation", uid == viewer ? 1 : Store.where("friend", "uid", viewer, "desUid", uid).isEmpty() ? 0 : 2);
        // 3 friends, 1 waiting for the other to accept the viewer's request
        p.addProperty("relationStatus", p.get("isFriend").getAsInt() == 1 ? 3
                : Store.where("friendReq", "uid", viewer, "desUid", uid, "status", 0).isEmpty() ? 0 : 1);
        // the owner's privacy (PrivateSetUI): profile 1 open to all, 0 to friends, 2 hidden; privacyMsg 1 strangers may chat
        JsonObject privacy = u.has("privacy") ? u.getAsJsonObject("privacy") : m("profile", 1, "privacyMsg", 1);
        // Without stored privacy both settings count as 1, and the account is not given a privacy
        // object, unlike privacy().
        boolean friend = p.get("isFriend").getAsInt() == 1;
        // Example: profile 0 shows only to friends and the owner; profile 2 only to the owner.
        p.addProperty("isShowProfile", uid == viewer || num(privacy, "profile") == 1 || num(privacy, "profile") == 0 && friend);
        // The owner can never chat with themself; others may when friends or when privacyMsg is 1.
        p.addProperty("isTalk", uid != viewer && (friend || num(privacy, "privacyMsg") == 1));
        return p;
    }

    /** The written appraisals a user received (or gave), the newest first; those deleted (handleType 2, 3) left out. */
    static List<JsonObject> appraisals(int uid, boolean given) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // given picks the appraiser's side (fromUid) instead of the receiver's (uid).
        for (JsonObject a : Store.where("appraise", given ? "fromUid" : "uid", uid)) {
            if (!str(a, "appraiseInfo").isEmpty() && num(a, "handleType") < 2) {
                // Inserting at the front reverses the table's order, so rows added later come
                // first.
                out.add(0, a);
            }
        }
        return out;
    }

    /** An appraisal as its lists read it (SimpleAppraiseBean): the other side, the date and the experience it is on. */
    static JsonObject appraisal(JsonObject a, boolean given) {
        // The other side is the receiver for a given appraisal and the appraiser for a received
        // one; the experience is looked up on toUid's user.
        JsonObject other = person(Store.user(num(a, given ? "toUid" : "fromUid")));
        JsonObject owner = Store.user(num(a, "toUid"));
        String target = "";
        int type = 0;
        for (String key : new String[]{"edus", "works"}) {
            for (JsonElement e : owner == null ? new JsonArray() : list(owner, key)) {
                JsonObject x = e.getAsJsonObject();
                if (num(x, "id") == num(a, "expId")) {
                    // named as PersonEvaluateActivity names it; experienceType 0 work, 1 education, 2 internship
                    target = key.equals("edus") ? str(x, "schoolName") + "就读" + str(x, "majorName") : str(x, "corpName") + "任" + str(x, "position");
                    // Example: an education gives 1; a work with jobKind 3 gives 2; other works
                    // give 0.
                    type = key.equals("edus") ? 1 : num(x, "type") == 3 || num(x, "jobKind") == 3 ? 2 : 0;
                }
            }
        }
        // relation: a code of the relation dictionary; 10 is what PersonEvaluateActivity sends as 同学 for an education
        String relation = num(a, "relation") == 10 ? "同学" : dictName("relation", str(a, "relation"));
        // The name, avatar and company come from the other side's person, so a vanished user gives
        // empty strings.
        return Store.with(a, "appraiseId", a.get("id"), "name", str(other, "name"), "avatar", str(other, "avatar"),
                "schoolOrCorp", str(other, "schoolOrCorp"), "positionOrMajor", str(other, "majorOrPosition"),
                "appraiseDate", a.get("createDate"), "appraiseDateStr", a.get("createDate"), "targetExp", target,
                "experienceType", type, "relationType", num(a, "relation"), "relation", relation);
    }

    /**
     * The ability scores a user was given (appraisals with scores {"ability 1-8": score}): their sums and percents
     * (none when nobody gave any), how many gave them, whether the viewer did, and who chose each ability.
     */
    static JsonObject abilities(int uid, int viewer) {
        // Eight abilities, keyed "1" to "8" in each appraisal's scores text.
        int[] sums = new int[8];
        JsonArray chosenBy = new JsonArray();
        for (int i = 0; i < sums.length; i++) {
            chosenBy.add(new JsonArray());
        }
        java.util.Set<Integer> people = new java.util.HashSet<Integer>();
        for (JsonObject a : Store.where("appraise", "uid", uid)) {
            if (str(a, "scores").isEmpty()) {
                continue;
            }
            // A set, so someone who scored twice is counted once.
            people.add(num(a, "fromUid"));
            for (java.util.Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(str(a, "scores")).getAsJsonObject().entrySet()) {
                int i = Integer.parseInt(e.getKey()) - 1;
                // Keys outside 1 to 8 are ignored.
                if (i >= 0 && i < sums.length) {
                    sums[i] += e.getValue().getAsInt();
                    chosenBy.get(i).getAsJsonArray().add(num(a, "fromUid"));
                }
            }
        }
        int total = java.util.Arrays.stream(sums).sum();
        List<Integer> scores = new ArrayList<Integer>();
        List<Integer> percents = new ArrayList<Integer>();
        // When nobody gave scores both lists stay empty instead of holding eight zeros.
        for (int i = 0; i < sums.length && !people.isEmpty(); i++) {
            scores.add(sums[i]);
            // Example: sums 6, 2, 2 and the rest 0 give a total of 10 and percents 60, 20, 20;
            // rounding can make the percents miss 100.
            percents.add(total == 0 ? 0 : Math.round(100f * sums[i] / total));
        }
        return m("evaluateScores", scores, "scorePercents", percents, "peopleCount", people.size(),
                "hasComment", people.contains(viewer), "chosenBy", chosenBy);
    }
}
