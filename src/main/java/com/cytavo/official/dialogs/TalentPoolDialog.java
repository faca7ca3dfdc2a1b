/*
 * Card confirming the user joined a company's talent pool, with a close icon, a QR code image
 * loaded by Universal Image Loader, and two optional text lines. The five-argument constructor
 * fills these after the base constructor has built the views. The shorter constructors leave the
 * layout's text as is.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TalentPoolDialog extends BaseDialog {

    private TextView corpNameView;
    private TextView item1View;
    private TextView item2View;
    private ImageView closeView;
    private ImageView qrCodeView;
    private String corpName;
    private String qrCodeUrl;
    private String item1Text;
    private String item2Text;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public TalentPoolDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    public TalentPoolDialog(Context context, int style) {
        super(context, style);

        setContentView(R.layout.dialog_talent_pool_joined_in);
        setCanceledOnTouchOutside(true);
        // Clears the decor view's padding so that the content, together with setWindowProperty's
        // full width, can reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // initViews must come before initListener, because initListener uses closeView.
        initViews();
        initListener();
    }

    public TalentPoolDialog(Context context, String corpName, String qrCodeUrl, String item1Text, String item2Text) {
        // Chaining first ensures the views and image options exist before the setText and
        // displayImage calls below.
        this(context, R.style.CustomListAlertDialog);
        this.corpName = corpName;
        this.qrCodeUrl = qrCodeUrl;
        this.item1Text = item1Text;
        this.item2Text = item2Text;

        corpNameView.setText("已加入此公司人才库");
        // Null or empty values are skipped, so the layout's defaults stay for any missing field.
        if (!TextUtils.isEmpty(this.qrCodeUrl)) {
            imageLoader.displayImage(this.qrCodeUrl, qrCodeView, displayOptions);
        }
        if (!TextUtils.isEmpty(this.item1Text)) {
            item1View.setText(this.item1Text);
        }
        if (!TextUtils.isEmpty(this.item2Text)) {
            item2View.setText(this.item2Text);
        }
    }

    private void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        // Uses a placeholder colour while loading and for an empty URI, caches in both memory and
        // disk, and uses scale type EXACTLY.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.bg_color_qr_code_default)
                .showImageForEmptyUri(R.color.bg_color_qr_code_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        closeView = (ImageView) findViewById(R.id.iv_close);
        corpNameView = (TextView) findViewById(R.id.tv_corp_name);
        item1View = (TextView) findViewById(R.id.tv_item1);
        item2View = (TextView) findViewById(R.id.tv_item2);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void setWindowProperty() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
}
