/*
 * Shows the picture from one chat message full screen with gesture zoom. The message must be set
 * through setMessage before the view is built, and it supplies an image URL. A remote URL is
 * fetched through ImageLoader and written to the image cache directory. The message is then
 * rewritten to point at that local file, saved through MMessageDao and announced with a
 * DownloadEvent. Later views of the same message take the local branch, which decodes the file
 * directly or shows a deleted-picture placeholder when the file is gone.
 */
package com.cytavo.official.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.eventbus.DownloadEvent;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.gestureimage.GestureImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ImagePageFragment extends Fragment {
    private MMessage message;
    /**
     * Filled from CytavoApp.getUid() through StringUtils.toInt, and passed as the second argument
     * of ImUtils.regroupId when the message is saved.
     */
    private int screenWidth = 0;
    private boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = StringUtils.toInt(CytavoApp.getUid());
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_page, null);
        final GestureImageView gestureImageView = (GestureImageView) rootView
                .findViewById(R.id.gesture_image);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.tip_image);
        gestureImageView.setClickable(true);
        gestureImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        // With no message or no image content, the layout stays as inflated and nothing is loaded.
        if (message != null) {
            MImage MImage = message.getContent(MImage.class);
            if (MImage != null) {
                String path = MImage.url;
                // Any path containing "http" counts as remote; everything else is treated as a
                // file path. url must be non-null here.
                if (path.contains("http")) {
                    progressBar.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imageView.setVisibility(View.GONE);

                            gestureImageView.setVisibility(View.VISIBLE);
                            gestureImageView.setImageBitmap(loadedImage);

                            // The file is named after the message's createDate, so the same
                            // message always maps to the same cache file.
                            String savePath = NewPrivateMessageChatUI.getImageCacheDir() + message.createDate + ".jpg";
                            ImageUtils.saveBitmapToFile(loadedImage, savePath);

                            // Re-reads the image content, points its url at the saved file and
                            // serializes it back into content before newContent runs.
                            MImage MImage = message.getContent(MImage.class);
                            MImage.url = savePath;
                            message.content = MImage.toJsonObject();
                            message.newContent();
                            // 保存到数据库
                            MMessageDao.getInstance().update(message, ImUtils.regroupId(message, screenWidth));

                            // The event carries the updated message object, so receivers see the
                            // new local path.
                            DownloadEvent downloadEvent = new DownloadEvent(message);
                            EventBus.getDefault().post(downloadEvent);

                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            gestureImageView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.chat_picture_failed);
                        }
                    });
                } else {
                    File file = new File(path);
                    // A local path whose file is missing shows the deleted-picture placeholder.
                    if (!file.exists()) {
                        gestureImageView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.chat_picture_delete);
                    } else {
                        imageView.setVisibility(View.GONE);

                        gestureImageView.setVisibility(View.VISIBLE);

                        // The file is decoded at full size, with no sampling options.
                        Bitmap img = BitmapFactory.decodeFile(path);
                        gestureImageView.setImageBitmap(img);
                    }
                }
            }
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setMessage(MMessage message) {
        this.message = message;
    }

    public MMessage getMessage() {
        return message;
    }
}
