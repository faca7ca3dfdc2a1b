/*
 * Shares a web page to WeChat through the WeChat open SDK. Both public methods build the same
 * webpage message and differ only in the target scene, the timeline or a chat. The app id is read
 * from the WX_APP_ID manifest meta-data on every share.
 */
package com.cytavo.official.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 自定义分享网页到微信朋友圈或好友（微信SDK，应用的微信AppId取自清单的WX_APP_ID）
 */
public class UMUtil {

    public static void customShareToWinxinCircle(Context context, String title, String text, String picUrl, String url) {
        shareWebpage(context, title, text, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void customShareToWinxinFriends(Context context, String title, String text, String picUrl, String url) {
        shareWebpage(context, title, text, url, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Each call creates a fresh API object and sends one request; the current time in the
     * transaction string gives each request its own tag.
     */
    private static void shareWebpage(Context context, String title, String text, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        WXAPIFactory.createWXAPI(context, getWeixinAppId(context)).sendReq(req);
    }

    private static String getWeixinAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns null when the meta-data is absent or the package is not found, and that null
            // is passed straight to createWXAPI.
            return info.metaData == null ? null : info.metaData.getString("WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
