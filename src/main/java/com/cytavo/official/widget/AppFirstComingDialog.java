/*
 * Displays a promotional image held by GuanggaoDataManager and sends a tap on it either to an
 * in-app page or to a web page, logging analytics events for taps and for closing. The image loads
 * asynchronously with memory and disk caching. Both the image tap, after navigation starts, and
 * the close icon end in dismiss. When nextDialog is set, dismiss posts a ShowDialogEvent so
 * another dialog can follow. Failures in show or dismiss go to CrashHandler.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.ShowDialogEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.service.GuanggaoDataManager;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class AppFirstComingDialog extends Dialog {
    private RoundedImageView image;
    private ImageView iv_close;
    private Context context;
    /**
     * Set by the caller before the dialog closes; when true, dismiss posts a ShowDialogEvent on
     * the default EventBus after the window is removed.
     */
    public boolean nextDialog;

    public AppFirstComingDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    public AppFirstComingDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_app_first_coming);

        this.context = context;
        setCancelable(true);

        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        image = (RoundedImageView) findViewById(R.id.image);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        // The bean is read once here and captured by the image click listener, so navigation uses
        // this object even if the manager later stores another one; when it is null no image is
        // loaded.
        final GuangGaoResponseBean.ScreenData bean = GuanggaoDataManager
                .getInstance(context).getBean();
        if (bean != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();

            // ImageScaleType.EXACTLY scales the decoded bitmap to the target view's size; the
            // listener only forwards to the default completion behaviour.
            imageLoader.displayImage(bean.picUrl, image,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedBitmap) {
                            super.onLoadingComplete(imageUri, view, loadedBitmap);
                        }
                    });
        }

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, context.getResources()
                        .getString(R.string.AD_OFF));
                dismiss();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, context.getResources()
                        .getString(R.string.AD_CLICKED));
                // Without stored data the tap opens ApiUrls.DEFAULT_AD_URL in WebViewActivity with
                // a share button.
                if (bean == null) { // 没有获取到数据
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", ApiUrls.DEFAULT_AD_URL);
                    intent.putExtra("hasShareBtn", true);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(bean.redirectUrl);
                    // A redirect whose host is NativePage opens an in-app page. For example, a
                    // query of pageId=12&id=34 is split on & and then on =, giving pageId "12" and
                    // id "34". Pairs that do not split into exactly two parts, such as "a" or
                    // "a=b=c", are ignored.
                    if ("NativePage".equals(uri.getHost())) { // 跳转自己的页面
                        String pageId = "";
                        String id = "";
                        String q = uri.getQuery() == null ? "" : uri.getQuery().trim();
                        String[] s = q.split("&");
                        for (String string : s) {
                            String[] k_v = string.split("=");
                            if (k_v.length == 2) {
                                if (k_v[0].equals("pageId")) {
                                    pageId = k_v[1];
                                } else if (k_v[0].equals("id")) {
                                    id = k_v[1];
                                }
                            }
                        }
                        // A missing or non-numeric pageId leaves mPageId at 0 for the click
                        // report, while the raw pageId string, possibly empty, still goes to
                        // openLink.
                        int mPageId = 0;
                        try {
                            mPageId = Integer.parseInt(pageId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        NetworkUtils.reportClick(context, 6, mPageId, this);
                        NetworkUtils.openLink(context, false, pageId, id);

                    } else { // 跳转网页
                        // For web redirects the manager's current bean is re-read, marked as
                        // clicked and stored back; setBean runs even when that bean is null.
                        GuangGaoResponseBean.ScreenData storedBean = GuanggaoDataManager
                                .getInstance(context).getBean();
                        if (storedBean != null) {
                            storedBean.bClicked = true;
                        }
                        GuanggaoDataManager.getInstance(context).setBean(storedBean);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", bean.redirectUrl);
                        intent.putExtra("hasShareBtn", true);
                        context.startActivity(intent);
                    }
                }

                // Reached on every tap path, so the dialog closes once navigation has been
                // started.
                dismiss();

            }
        });
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        } else {
            try {
                super.show();
            } catch (Exception e) {
                CrashHandler.report(e);
            }
        }

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

            // Skipped when super.dismiss throws, because the exception jumps straight to the catch
            // block.
            if (nextDialog) { // 第一个dialog消失后展示下一个

                ShowDialogEvent event = new ShowDialogEvent();
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            CrashHandler.report(e);
        }

    }
}
