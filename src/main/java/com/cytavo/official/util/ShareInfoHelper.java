/*
 * Posts the share request to the share-info endpoint and, on a successful reply, opens the
 * platform share chooser with the returned title, text and short link.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;

import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoResponseBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

/**
 * 问答分享：向服务器取分享标题、文字和短链接，再交给系统的分享面板
 */
public class ShareInfoHelper {

    private static final String SHARE_INFO_URL = ApiUrls.BASE_URL + "/api/zhida/share-info";

    private final Context context;

    private ShareInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * A new helper is created on every call; it only holds the given context.
     */
    public static ShareInfoHelper getInstance(Context context) {
        return new ShareInfoHelper(context);
    }

    public void share(ZDGetShareInfoRequestBean request) {
        RequestOptions options = new RequestOptions();
        // Request errors are shown as a toast by the request layer; onSuccess is the only callback
        // handled here.
        options.toastOnError = true;
        RequestManager.getInstance().post(SHARE_INFO_URL, request, ZDGetShareInfoResponseBean.class, options, context,
                new ResponseHandler<ZDGetShareInfoResponseBean>() {
                    @Override
                    public void onSuccess(ZDGetShareInfoResponseBean response) {
                        // The panel opens only when the response code is 0 and data is present;
                        // any other reply is dropped silently.
                        if (response != null && response.code == 0 && response.data != null) {
                            showSharePanel(response.data);
                        }
                    }
                });
    }

    private void showSharePanel(ZDGetShareInfoResponseBean.Data data) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.title);
        // Text and link are joined by one space: "Read this" and a link give "Read this <link>";
        // with null text only the link is sent.
        send.putExtra(Intent.EXTRA_TEXT, (data.text == null ? "" : data.text + " ") + data.shortUrl);
        Intent chooser = Intent.createChooser(send, data.title);
        // NEW_TASK lets the chooser start from a non-activity context, such as the application
        // context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
