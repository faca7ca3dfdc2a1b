/*
 * Stand-in for the Cytavo backend (which can't be had): chat (send, poll, unread, groups), uploads (kept and
 * served back under /files/), privileges and orders (always unpaid unless a test sets one paid), QR code
 * scans, share banners, common addresses and the legacy classmate-circle commands.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cytavo.stubserver.Store.m;
import static com.cytavo.stubserver.Store.num;
import static com.cytavo.stubserver.Store.str;
import static com.cytavo.stubserver.StubServer.on;
import static com.cytavo.stubserver.StubServer.pub;

final class MiscApi {

    private MiscApi() {
    }

    /** The fields of a send request that are the message's content (text, url, duration, jid...). */
    private static JsonObject content(StubServer.Req r) {
        JsonObject c = r.fields();
        for (String k : new String[]{"sid", "toUid", "msgType", "clientMsgId", "sidType"}) {
            c.remove(k);
        }
        return c;
    }

    private static JsonObject upload(StubServer.Req r) {
        Store.File f = r.files.containsKey("file") ? r.files.get("file")
                : r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null) {
            return m("code", 1, "msg", "没有上传文件");
        }
        String url = Store.putFile(f);
        Store.add("upload", m("uid", JobApi.uidOf(r), "url", url, "name", f.name, "type", f.type, "size", f.data.length,
                "path", r.path));
        return m("url", url, "uri", url, "tinyUrl", url, "localUrl", url, "avatar", url, "data", m("url", url, "uri", url),
                "duration", r.i("duration"));
    }

    static void register() {
        // the app's network probe (http.init.NetworkMonitor) measures the delay to the backend
        pub("/ping", "", r -> new JsonObject());

        // ---- chat ----
        on("/api/im/send", "cache.im.http.response.MessageSendResponseBean", r -> {
            int to = r.i("toUid");
            if (to != 0 && Store.user(to) == null) {
                return m("code", 404, "msg", "用户不存在");
            }
            if (!Store.where("shield", "uid", to, "desUid", r.uid()).isEmpty()) {
                return m("code", 3, "msg", "对方已将你屏蔽");
            }
            JsonObject c = content(r);
            if (r.i("msgType") == 13 && !c.has("tinyUrl")) {
                // the backend makes the picture's thumbnail: here the uploaded picture serves as its own
                c.addProperty("tinyUrl", r.s("url"));
            }
            JsonObject msg = Store.message(r.uid(), to, r.i("msgType"), c);
            msg.addProperty("sid", r.i("sid"));
            msg.addProperty("clientMsgId", r.s("clientMsgId"));
            return m("data", m("id", msg.get("id"), "msg", "ok"));
        });
        on("/api/im/polling", "bean.MessageArrivedResponseBean", r -> {
            int after = r.i("id");
            List<JsonObject> list = new ArrayList<JsonObject>();
            synchronized (Store.t("message")) {
                for (JsonObject msg : Store.t("message")) {
                    if (num(msg, "toUid") == r.uid() && num(msg, "id") > after) {
                        JsonObject o = msg.deepCopy();
                        o.addProperty("arrivedTime", Store.now());
                        list.add(o);
                        msg.addProperty("isRead", 1);
                    }
                }
            }
            int max = Math.min(list.size(), 50);
            return m("data", m("chatMsgList", list.subList(0, max), "remaining", list.size() - max, "pollGap", 5));
        });
        on("/api/im/sync-unread", "http.BaseResponse", r -> m("count", Store.where("message", "toUid", r.uid(), "isRead", 0).size()));
        on("/api/im/mark-all-read", "http.BaseResponse", r -> {
            for (JsonObject msg : Store.where("message", "toUid", r.uid())) {
                msg.addProperty("isRead", 1);
            }
            return new JsonObject();
        });
        on("/api/im/new-openers", "bean.NewOpenersResponseBean", r -> m("data", m("list", new ArrayList<JsonObject>())));
        on("/api/im/batch-chat", "bean.IMOperateResponseBean", r -> {
            JsonObject c = m("text", r.s("content"));
            for (String to : r.s("toUids").split(",")) {
                if (!to.trim().isEmpty()) {
                    Store.message(r.uid(), Integer.parseInt(to.trim()), 11, c);
                }
            }
            return m("data", m("msg", "发送成功"));
        });
        StubServer.H operate = r -> {
            Store.add("imOperate", Store.with(r.fields(), "uid", r.uid(), "path", r.path));
            return m("data", m("msg", "ok"));
        };
        on("/api/im/operate", "bean.IMOperateResponseBean", operate);
        on("/api/im/view-request", "http.BaseResponse", operate);
        on("/api/im/group/in-out", "http.BaseResponse", operate);
        on("/api/im/group/setting", "http.BaseResponse", operate);
        on("/mobile/im/jobView", "bean.ResponseBean", operate);
        on("/mobile/im/profileView", "bean.ResponseBean", operate);
        on("/mobile/im/resumeView", "bean.ResponseBean", operate);
        on("/api/im/interactive-info", "cache.im.model.MComplex", r -> JobApi.jobPage(r, JobApi.jobs(r)));
        on("/api/im/group/members", "bean.ImGroupMemberResp", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject u : Store.t("users")) {
                out.add(SocialApi.member(u, null));
            }
            return Store.page(out, r.page(), r.size());
        });
        on("/mobile/notification/sendPrivateMessage", "bean.ResponseBean", r -> {
            Store.message(r.uid(), r.i("toUid", "desUid", "uid"), 11, m("text", r.s("content", "text", "message")));
            return new JsonObject();
        });
        StubServer.H chat = r -> {
            int other = r.i("desUid", "toUid", "uid");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject msg : Store.t("message")) {
                int f = num(msg, "fromUid");
                int t = num(msg, "toUid");
                if (f == r.uid() && (other == 0 || t == other) || t == r.uid() && (other == 0 || f == other)) {
                    out.add(msg);
                }
            }
            return Store.page(out, r.page(), r.size());
        };
        on("/mobile/notification/listPrivateMessageChat", "", chat);
        on("/mobile/notification/listPrivateMessageSummary", "", chat);

        // ---- uploads ----
        on("/api/im/upload/image", "cache.im.model.MImage,cache.im.http.response.FileUploadResponseBean", MiscApi::upload);
        on("/api/im/upload/audio", "cache.im.model.MAudio,cache.im.http.response.FileUploadResponseBean", MiscApi::upload);
        on("/api/file/upload", "cache.im.http.response.FileUploadResponseBean", MiscApi::upload);
        StubServer.H avatar = r -> {
            JsonObject res = upload(r);
            if (res.has("url")) {
                r.user.addProperty("avatar", res.get("url").getAsString());
            }
            return res;
        };
        on("/api/user/avatar/upload", "bean.UploadAvatarResponseBean,bean.UploadAvatarBean", avatar);

        // ---- privileges and orders (billing stays unpaid) ----
        pub("/api/privilege/goods", "bean.PrivilegeGoodsBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject g : Store.t("goods")) {
                boolean bought = r.user != null && !Store.where("order", "uid", r.uid(), "goodsId", num(g, "id"), "status", 1).isEmpty();
                out.add(Store.with(g, "goodsId", g.get("id"), "price", String.format("%.2f", g.get("price").getAsDouble()),
                        "priceUnit", "元", "rights", str(g, "desc"), "description", java.util.Collections.singletonList(str(g, "desc")),
                        "logo", Store.base + "/img/goods" + str(g, "id") + ".png", "bought", bought ? 1 : 0,
                        "payTypeList", java.util.Collections.singletonList(m("payCode", 3, "payWay", "微信支付", "bSelected", true))));
            }
            return m("list", out);
        });
        on("/api/privilege/order/create", "bean.PrivilegeOrderResponseBean", r -> {
            JsonObject g = Store.get("goods", r.s("goodsId", "id"));
            if (g == null) {
                return m("code", 404, "msg", "商品不存在");
            }
            String orderId = "CY" + Store.id();
            Store.add("order", m("orderId", orderId, "uid", r.uid(), "goodsId", num(g, "id"), "goodsName", str(g, "name"),
                    "money", String.format("%.2f", g.get("price").getAsDouble()), "status", 0, "orderStatus", 0,
                    "payType", r.s("payType"), "payDate", Store.now(), "endDate", Store.now() + num(g, "days") * 86400000L));
            return m("data", m("orderId", orderId, "goodsId", num(g, "id")));
        });
        on("/api/pay/prepay", "pay.PrepayResponseBean", r -> {
            if (Store.where("order", "uid", r.uid(), "orderId", r.s("orderId")).isEmpty()) {
                return m("code", 404, "msg", "订单不存在");
            }
            // the parameters WeChat pays with: with no WeChat app here nothing is paid
            return m("data", m("appId", "wx0000000000000000", "partnerId", "1000000000", "prepayId", "wx" + r.s("orderId"),
                    "packageValue", "Sign=WXPay", "nonceStr", Long.toHexString(Store.id()), "timeStamp", Store.now() / 1000, "sign", ""));
        });
        on("/api/privilege/orders", "bean.PrivilegeOrdersBean", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : Store.where("order", "uid", r.uid())) {
                out.add(0, Store.with(o, "orderStatus", num(o, "status") == 1 ? 2 : 1, "priceUnit", "元",
                        "logo", Store.base + "/img/goods" + str(o, "goodsId") + ".png"));
            }
            return m("list", out);
        });
        on("/api/pay/status", "", r -> {
            List<JsonObject> o = Store.where("order", "orderId", r.s("orderId"));
            return m("data", m("orderId", r.s("orderId"), "orderStatus", !o.isEmpty() && num(o.get(0), "status") == 1 ? 2 : 0));
        });

        // ---- QR code, share, addresses ----
        on("/api/qrcode/scan", "bean.SanResponseBean", r -> {
            String text = r.s("url", "content", "code", "qrcode", "text");
            Store.add("scan", Store.with(r.fields(), "uid", r.uid()));
            boolean web = text.startsWith("http");
            return m("data", m("type", 0, "url", web ? text : "", "msg", web ? "打开链接" : "无法识别的二维码",
                    "paramJson", r.fields()));
        });
        pub("/api/share/panel-banner", "bean.SharePanelBannerResBean", r -> m("data", new JsonObject()));
        on("/api/lbs/address/list", "bean.LbsshowAddressResponseBean", r -> m("list", Store.where("address", "uid", r.uid())));
        on("/api/lbs/address/save", "bean.LbsCommonAddressResponseBean", r -> {
            JsonObject a = Store.add("address", Store.with(r.fields(), "uid", r.uid()));
            return m("data", a);
        });
        on("/api/lbs/address/delete", "bean.LbsDelAddressBean", r -> {
            Store.remove("address", "uid", r.uid(), "id", r.i("id"));
            return new JsonObject();
        });

        // ---- classmate circle (gouda, legacy) ----
        on("/mobile/gouda/listEducation", "bean.ListEducationResponseBean", r -> m("list", AccountApi.list(r.user, "edus")));
        StubServer.H classmates = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject u : Store.t("users")) {
                if (num(u, "uid") != r.uid() && !str(u, "schoolName").isEmpty() && str(u, "schoolName").equals(str(r.user, "schoolName"))) {
                    out.add(SocialApi.member(u, null));
                }
            }
            return Store.page(out, r.page(), r.size());
        };
        on("/mobile/gouda/listClassmates", "[]bean.ListClassmatesCircleResponseBean", classmates);
        on("/mobile/gouda/getYearAndClassmateCount", "", r -> m("count", classmates.handle(r).get("total")));
        on("/mobile/gouda/getUserCard", "", r -> m("data", AccountApi.profileDetail(r.user, r.uid())));
        StubServer.H edu = r -> m("data", AccountApi.exp(r.user, "edus", r.fields(), r.i("educationId", "eid", "id")));
        on("/mobile/gouda/changeEducation", "", edu);
        on("/mobile/gouda/addEduToCircle", "", edu);
        on("/mobile/gouda/getAdvert", "", r -> m("list", new ArrayList<JsonObject>()));
        StubServer.H shareLog = r -> {
            Store.add("share", Store.with(r.fields(), "uid", r.uid(), "path", r.path));
            return m("url", Store.base + "/h5/share/" + r.uid());
        };
        on("/mobile/gouda/shareRecent", "", shareLog);
        on("/mobile/gouda/shareWeixin", "", shareLog);
        pub("/mobile/searchPosition", "", r -> JobApi.jobPage(r, JobApi.jobs(r)));
        pub("/mobile/job/searchPositionListChance", "", r -> JobApi.jobPage(r, JobApi.jobs(r)));
        on("/mobile/attention/attationJobFeeds", "", r -> {
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject f : Store.where("follow", "uid", r.uid())) {
                all.addAll(Store.where("jobs", "corpId", str(f, "corpId")));
            }
            return JobApi.jobPage(r, all);
        });
    }
}
