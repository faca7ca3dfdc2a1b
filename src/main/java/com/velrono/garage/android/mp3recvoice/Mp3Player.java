/*
 * Plays recorded voice files through one shared MediaPlayer and ties each playback to the
 * ImageView the user tapped. Tapping the same view toggles between playing and stopped. Tapping a
 * different view stops the current clip, resets its view and starts the new one. While a clip
 * plays, the view shows a left or right frame animation and transient audio focus is held; when
 * playback completes, fails or is stopped, the view returns to a static frame and focus is
 * abandoned. One instance is shared through double-checked locking, and destory releases the
 * player and clears that instance.
 */
package com.velrono.garage.android.mp3recvoice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.cytavo.official.R;

import java.io.IOException;

/**
 * 录音播放类
 *
 */
public class Mp3Player {
    //播放状态
    private boolean mIsPlaying = false;
    //用于判断是否是左边的
    private boolean mCurIsLeft = false;
    //创建播放类
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    //用于保存当前播放过的播放的图片
    private ImageView mCurPlaying;
    /**
     * Only the context passed to the first getInstance call is kept; contexts passed to later
     * calls are ignored.
     */
    private Context mContext;

    /**
     * volatile makes the double-checked locking in getInstance hand out a fully constructed object
     * to other threads.
     */
    private static volatile Mp3Player instance;

    private Mp3Player(Context context) {
        this.mContext = context;
    }

    public static Mp3Player getInstance(Context context) {
        if (instance == null) {
            synchronized (Mp3Player.class) {
                if (instance == null) {
                    instance = new Mp3Player(context);
                }
            }
        }
        return instance;
    }

    /**
     * 处理播放录音的方法
     */
    public void handleRecordPlay(String fileName, ImageView isPlaying, boolean isLeft) {
        // mCurPlaying starts null, so the first tap always takes the else branch.
        if (mCurPlaying == isPlaying) {
            if (!mIsPlaying) {
                mIsPlaying = true;
                if (isLeft) {
                    mCurIsLeft = true;
                } else {
                    mCurIsLeft = false;
                }
                playRecord(fileName, isPlaying, isLeft);
            } else {
                mIsPlaying = false;
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                stopPlayAnim(mCurPlaying, isLeft);
            }
        } else {
            // The previous view is reset with mCurIsLeft, the side it was started with, because
            // isLeft belongs to the new view.
            if (mIsPlaying) {
                mMediaPlayer.stop();
                stopPlayAnim(mCurPlaying, mCurIsLeft);
            } else {
                mIsPlaying = true;
            }

            if (isLeft) {
                mCurIsLeft = true;
            } else {
                mCurIsLeft = false;
            }
            // Stored before playback so that the next tap on this same view is treated as a
            // toggle.
            mCurPlaying = isPlaying;
            playRecord(fileName, isPlaying, isLeft);
        }

    }

    /**
     * 暂停播放动画
     */
    private void stopPlayAnim(ImageView isPlaying, boolean isLeft) {
        muteAudioFocus(false);

        if (isLeft) {
            isPlaying.setImageResource(R.drawable.chat_voice_reading_l_3);
        } else {
            isPlaying.setImageResource(R.drawable.chat_voice_reading_r_3);
        }
    }

    /**
     * 播放录音的方法
     */
    private void playRecord(String fileName, final ImageView isPlaying, final boolean isLeft) {
        if (isLeft) {
            isPlaying.setImageResource(R.drawable.record_play_l);
        } else {
            isPlaying.setImageResource(R.drawable.record_play_r);
        }

        // The cast requires record_play_l and record_play_r to be frame animations, and post
        // defers start to the view's message queue.
        final AnimationDrawable anim = (AnimationDrawable) isPlaying.getDrawable();
        isPlaying.post(new Runnable() {

            @Override
            public void run() {
                anim.start();
            }
        });

        // reset returns the player to its idle state, so setDataSource can be called again after
        // an earlier clip.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(fileName);
            //播放结束后停止动画
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsPlaying = false;
                    stopPlayAnim(isPlaying, isLeft);
                }
            });

            // Focus is taken before prepare and start, and each stop path gives it back through
            // stopPlayAnim.
            muteAudioFocus(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mIsPlaying = true;

        } catch (IOException e) {
            // On an unreadable source, the flag is cleared and the static frame is restored, so
            // the next tap starts playback again.
            mIsPlaying = false;
            stopPlayAnim(isPlaying, isLeft);
        }
    }

    /**
     * 停止播放
     */
    public void stopRecord() {
        // The completion listener clears mIsPlaying, so a clip that has already finished is not
        // stopped a second time.
        if (mIsPlaying) {
            mMediaPlayer.stop();
            stopPlayAnim(mCurPlaying, mCurIsLeft);
            mIsPlaying = false;
        }

    }

    /**
     * 停止播放并释放播放器
     */
    public void destory() {
        // After this, mMediaPlayer is null, so this object must not be used again; getInstance
        // then builds a new one.
        stopRecord();
        synchronized (Mp3Player.class) {
            if (instance != null && instance.mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            instance = null;
        }
    }

    // This snippet should be called to enable the focus when it needs to output any sound:
    public boolean muteAudioFocus(boolean bMute) {
        boolean result = false;
        if (mContext == null) {
            Log.d("ANDROID_LAB", "context is null.");
        } else {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (bMute) {
                // With a null listener, this class gets no focus-change callbacks. result is true
                // only when the request or abandon returns AUDIOFOCUS_REQUEST_GRANTED.
                int r = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                result = r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            } else {
                int r = am.abandonAudioFocus(null);
                result = r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }

            Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);
        }
        return result;
    }



}
