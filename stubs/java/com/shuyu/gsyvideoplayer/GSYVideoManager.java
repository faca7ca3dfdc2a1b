/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served; a video renderer): the stand-in player plays
 * and caches nothing, so there is nothing to release or clear.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import java.io.File;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void releaseAllVideos() {
    }

    public void clearAllDefaultCache(Context context) {
    }

    public void clearDefaultCache(Context context, File cacheDir, String url) {
    }
}
