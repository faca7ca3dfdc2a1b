/*
 * Plays the video whose URL arrives in the launching Intent, with a thumbnail loaded from a second
 * extra, and ties playback to the activity lifecycle. onCreate reads both extras, then setupPlayer
 * configures and starts the GSYVideoPlayer view. onPause and onResume pause and resume playback,
 * back clears the player's callbacks before leaving, and onDestroy releases all videos held by
 * GSYVideoManager.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class VideoPlayActivity extends BaseActivity {

    public static final String EXTRA_URL = "INTENT_URL";

    public static final String EXTRA_THUMB = "INTENT_THUMB";

    StandardGSYVideoPlayer videoPlayer;

    private String videoUrl;

    private String thumbUrl;

    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Without an Intent both URLs stay null and are still passed to the player and the image
        // loader.
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra(EXTRA_URL);
            thumbUrl = getIntent().getStringExtra(EXTRA_THUMB);
        }
        setupPlayer();
    }

    private void setupPlayer() {
        // Thumbnails are cached in memory and on disk and decoded scaled to the target view size.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        videoPlayer = findViewById(R.id.gsy_video_player);
        videoPlayer.setUp(videoUrl, true, "视频");
        // The thumbnail view is built in code and handed to the player rather than taken from the
        // layout.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(thumbUrl, imageView, displayOptions);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        // The player's own back button becomes a close icon and goes through onBackPressed, so the
        // callback clearing there applies to it too.
        videoPlayer.getBackButton().setImageResource(R.drawable.ic_close_white);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // Touch gestures on the player surface are turned off.
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // Callbacks are cleared first so the player reports no further events to listeners while
        // the activity is leaving.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }
}
