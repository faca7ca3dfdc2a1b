/*
 * Shows one image full screen with gesture zoom, taken from a Bitmap, a local file path or a web
 * URL passed in the intent. parseIntent reads the type extra and fills at most one of the three
 * source fields. loadImage then checks them in the order bitmap, path, URL, and shows either the
 * image or a placeholder icon. A tap on the image closes the screen. onCreate must run parseIntent
 * and initView before loadImage, because loadImage reads both the source fields and the views.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytavo.official.R;
import com.cytavo.official.widget.gestureimage.GestureImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片全屏预览
 */
public class ImageBrowserActivity extends BaseActivity {

    /**
     * Holds one of TYPE_BITMAP, TYPE_PATH or TYPE_URL; a missing or unknown value leaves all three
     * source fields null, and no image is shown.
     */
    public static final String EXTRA_VALUE_TYPE = "intent_image_value_type";

    public static final String EXTRA_VALUE = "intent_image_value";

    public static final int TYPE_BITMAP = 1;

    public static final int TYPE_PATH = 2;

    public static final int TYPE_URL = 3;

    ProgressBar progressBar;

    GestureImageView gestureImageView;

    ImageView tipImageView;

    Bitmap bitmap;

    String filePath;

    String imageUrl;

    private void parseIntent() {
        Intent intent = getIntent();
        int valueType = intent.getIntExtra(EXTRA_VALUE_TYPE, 0);
        if (valueType == TYPE_BITMAP) {
            // The extra is kept only when it really is a Bitmap; anything else leaves bitmap null,
            // and loadImage then finds no source.
            Object obj = intent.getParcelableExtra(EXTRA_VALUE);
            if (obj instanceof Bitmap) {
                bitmap = (Bitmap) obj;
            }
        } else if (valueType == TYPE_PATH) {
            filePath = intent.getStringExtra(EXTRA_VALUE);
        } else if (valueType == TYPE_URL) {
            imageUrl = intent.getStringExtra(EXTRA_VALUE);
        }
    }

    private void setupClickListener() {
        gestureImageView.setClickable(true);
        gestureImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        gestureImageView = (GestureImageView) findViewById(R.id.gesture_image);
        tipImageView = (ImageView) findViewById(R.id.tip_image);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    private void loadImage() {
        if (bitmap != null) {
            tipImageView.setVisibility(View.GONE);
            gestureImageView.setVisibility(View.VISIBLE);
            gestureImageView.setImageBitmap(bitmap);
        } else if (filePath != null) {
            File file = new File(filePath);
            // A path whose file no longer exists shows the deleted-picture icon in place of the
            // zoom view.
            if (!file.exists()) {
                gestureImageView.setVisibility(View.GONE);
                tipImageView.setVisibility(View.VISIBLE);
                tipImageView.setImageResource(R.drawable.chat_picture_delete);
            } else {
                tipImageView.setVisibility(View.GONE);
                gestureImageView.setVisibility(View.VISIBLE);
                gestureImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
        } else if (imageUrl != null && imageUrl.contains("http")) {
            progressBar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    tipImageView.setVisibility(View.GONE);
                    gestureImageView.setVisibility(View.VISIBLE);
                    gestureImageView.setImageBitmap(loadedImage);
                    progressBar.setVisibility(View.GONE);
                }

                // On cancel, both the spinner and the tip icon are hidden, and the zoom view is
                // left in whatever state it had.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                    tipImageView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure, the zoom view is swapped for the failed-picture icon.
                    progressBar.setVisibility(View.GONE);
                    gestureImageView.setVisibility(View.GONE);
                    tipImageView.setVisibility(View.VISIBLE);
                    tipImageView.setImageResource(R.drawable.chat_picture_failed);
                }
            });
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_page);
        parseIntent();
        initView();
        setupClickListener();
        loadImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
