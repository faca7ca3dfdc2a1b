/*
 * Records microphone audio to a file as AAC in an MPEG-4 container at the given sample rate,
 * reusing one MediaRecorder. startRecording configures and starts it. stopRecording stops it, then
 * releases it or resets it for the next start.
 */
package com.velrono.garage.android.mp3recvoice;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * 录音类：按给定采样率把麦克风声音录到指定文件（与 Mp3Player 配套）
 *
 */
public class Mp3Recorder {
    //采样率
    private final int mSampleRate;
    private MediaRecorder mRecorder;
    //录音状态
    private boolean mIsRecording = false;

    public Mp3Recorder(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    /**
     * 开始录音，写入 filePath
     */
    public void startRecording(String filePath) {
        if (mIsRecording) {
            return;
        }
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(mSampleRate);
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
            mIsRecording = true;
        } catch (Exception e) {
            Log.e("Mp3Recorder", "start recording failed: " + filePath, e);
            // A failed setup releases and drops the recorder, so the next start builds a fresh
            // one, and mIsRecording stays false.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * 停止录音；release 为 true 时释放录音器，否则留待下次录音
     */
    public void stopRecording(boolean release) {
        if (mRecorder == null) {
            return;
        }
        if (mIsRecording) {
            mIsRecording = false;
            try {
                // MediaRecorder throws here when stopped too soon after start; the error is logged
                // and the recorder is still released or reset.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("Mp3Recorder", "stop recording failed", e);
            }
        }
        if (release) {
            mRecorder.release();
            mRecorder = null;
        } else {
            // reset returns the recorder to idle, which is why startRecording sets the source,
            // format and encoder again every time.
            mRecorder.reset();
        }
    }
}
