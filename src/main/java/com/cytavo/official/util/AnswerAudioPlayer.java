/*
 * Plays recorded voice answers and animates a progress bar in each list row while they play.
 * play() checks the answer link, reuses a cached file in the sound directory or downloads it
 * first, and hands the file to togglePlay on the shared instance; text answers open a detail
 * screen instead, and both kinds report the view to the server. togglePlay and startPlayback drive
 * one reused MediaPlayer. progressHandler steps the row's bar from 0 to 100, and it reads the
 * row's state from the view tag under R.id.tag_second on every step.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.ViewUtils;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.DownloadCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.io.IOException;

public class AnswerAudioPlayer {

	/**
	 * Used for toasts, activity launches and audio focus; on the shared instance it is the context
	 * from the first getInstance call.
	 */
	private Context context;
	private volatile static AnswerAudioPlayer instance;
	/**
	 * Row whose clip was last started; a second togglePlay on the same row stops the clip instead
	 * of restarting it.
	 */
	private View currentView;
	/**
	 * Row whose progress bar must be reset when playback moves to another row.
	 */
	private View pendingView = null;
	/**
	 * Only these two Boolean objects are ever stored under R.id.tag_second, so the handler can
	 * compare them with ==.
	 */
	private static final Boolean playingTag = true;
	private static final Boolean stoppedTag = false;
	private int stepDelayMs;

	private AnswerAudioPlayer(Context context) {
		this.context = context;
	}

	/**
	 * 单例模式
	 * @param context
	 * @return
	 */
	public static AnswerAudioPlayer getInstance(Context context) {
		if (instance == null) {
			synchronized (AnswerAudioPlayer.class) {
				instance = new AnswerAudioPlayer(context);
			}

		}

		return instance;
	}

	/**
	 * Builds a separate player with its own MediaPlayer and handler, but play() on it still plays
	 * through the shared instance.
	 */
	public static AnswerAudioPlayer newInstance(Context context) {
		return new AnswerAudioPlayer(context);
	}

	/**
	 * 播放Handle
	 */
	private Handler progressHandler = new Handler() {
		// msg.what is a percentage. Each step below 100 shows that value, hides tvTotal and posts
		// what+1 after stepDelayMs. Reaching 100 posts a stop. A negative value resets the bar to
		// 0, marks the row stopped and shows tvTotal again.
		@Override
		public void handleMessage(android.os.Message msg) {
			View root = (View) msg.obj;
			if (root == null)
				return;
			Boolean tag = (Boolean) root.getTag(R.id.tag_second);
			// While the row is marked stopped, both steps and stop messages for it are dropped,
			// and that ends its loop.
			if (tag == stoppedTag)
				return;
			ProgressBar pb = (ProgressBar) ViewUtils.findCachedView(root,
					R.id.pb);
			TextView tvTotal = (TextView) ViewUtils.findCachedView(root,
					R.id.tv_play);
			if (pb == null || tvTotal == null)
				return;

			if (msg.what < 0) {
				pb.setProgress(0);
				root.setTag(R.id.tag_second, stoppedTag);
				tvTotal.setVisibility(View.VISIBLE);
				return;
			}

			if (msg.what > 100) {
				pb.setProgress(100);
				return;
			}
			if (msg.what == 100) {
				pb.setProgress(100);
				Message cancel = Message.obtain();
				cancel.what = -1;
				cancel.obj = root;
				sendMessage(cancel);
				return;
			}
			tvTotal.setVisibility(View.GONE);

			pb.setProgress(msg.what);
			Message next = Message.obtain();
			next.what = msg.what + 1;
			next.obj = root;
			root.setTag(R.id.tag_second, playingTag);
			sendMessageDelayed(next, stepDelayMs);
		};
	};

	private MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean playing = false;

	/**
	 * 得到Message- Stop
	 * @param root
	 * @return
	 */
	private Message createStopMessage(View root) {
		Message cancel = Message.obtain();
		cancel.what = -1;
		cancel.obj = root;
		return cancel;
	}

	/**
	 * 得到Message - 播放进度
	 * @param root
	 * @return
	 */
	private Message createProgressMessage(View root) {
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = root;
		return msg;
	}

	/**
	 * 播放声音
	 * @param model
	 */
	public void play(final ZDPlayAndShareModel model) {
		if (model == null || model.convertView == null)
			return;

		if (!String.valueOf(model.uid).equals(CytavoApp.getInstance().getUserToken())) {
			com.cytavo.official.account.AppPreferences.getInstance(context).getIsShare();
		}

		if (model.answerType == 0) {//语音
			String answerUrl = model.answerUrl;
			// A link without http shows a toast and returns before the view report at the end of
			// the method.
			if (StringUtils.isEmpty(answerUrl) || !answerUrl.contains("http")) {
				ToastFactory.showToast(context, "链接地址不正确");
				return;
			}

			String[] url = answerUrl.split("/");
			if (url.length < 2) {
				ToastFactory.showToast(context, "链接地址不正确");
				return;
			}
			// The last path segment names the cached file, so a link ending in /a/b.mp3 is stored
			// as b.mp3 in the sound directory.
			String lastUrl = url[url.length - 1];

			final String localPath = ZhiDaMainActivity.getSoundDirectory()
					+ lastUrl;

			if (new File(localPath).exists()) {
				AnswerAudioPlayer.getInstance(context).togglePlay(localPath,
						model.convertView, model.mediaLength);
			} else {
				if (FileUtils.makeDirs(ZhiDaMainActivity
						.getSoundDirectory())) {

					// Playback starts only from onSuccess, once the file is at localPath; if the
					// directory cannot be made, nothing is downloaded or played.
					CytavoApp.getInstance().requestQueue.downloadFile(model
							.answerUrl, localPath, new DownloadCallback() {

						@Override
						public void onComplete() {
							ToastFactory.showToast(context, "下载失败");
						}

						@Override
						public void onSuccess(File f) {
							AnswerAudioPlayer.getInstance(context)
									.togglePlay(localPath, model.convertView,
											model.mediaLength);
						}
					});
				}
			}
		} else if (model.answerType == 1){
			Intent intent = new Intent();
			intent.setClass(context, AnsweredDetailActivity.class);
			intent.putExtra("qAnswerId", model.qAnswerId);
			context.startActivity(intent);
		}
		// Runs for both answer types after the branches above, even while a download is still in
		// progress.
		requestAnswerDetail(model.qAnswerId, model.answerType, context);
	}

	/**
	 * 播放声音
	 * @param filePath	声音路径
	 * @param root		View
	 * @param second	播放时间
	 */
	public void togglePlay(final String filePath, View root, int second) {
		// Integer math: a 30 s clip gives 30000 / 100 = 300 ms per percent, so 100 steps take
		// about 30 s; 1 s gives 10 ms and 0 gives no delay.
		stepDelayMs = second * 1000 / 100;
		final Message cancel = createStopMessage(root);
		createProgressMessage(root);
		// Same row: start if idle, otherwise stop the player, reset its bar and give up audio
		// focus.
		if (currentView == root) {
			if (!playing) {
				playing = true;
				startPlayback(filePath, root);
			} else {
				playing = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				progressHandler.sendMessage(cancel);
				setAudioFocus(false);
			}
		} else {
			// Different row: stop the old clip and reset the previous row's bar, then point both
			// view fields at the new row.
			if (playing) {
				mediaPlayer.stop();
				if (pendingView != null) {
					Message cancelOld = Message.obtain();
					cancelOld.what = -1;
					cancelOld.obj = pendingView;
					progressHandler.sendMessage(cancelOld);
				}
			} else {
				playing = true;
			}

			currentView = root;
			pendingView = root;

			// start a new one
			startPlayback(filePath, root);
		}

	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// Leaves currentView set, so the next togglePlay on that row takes the start branch.
		playing = false;
		setAudioFocus(false);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	/**
	 * 播放
	 * @param filePath	路径
	 * @param root		showngView
	 */
	private void startPlayback(final String filePath, View root) {
		Message msg = createProgressMessage(root);
		progressHandler.sendMessage(msg);
		root.setTag(R.id.tag_second, playingTag);
		final Message cancel = createStopMessage(root);
		// reset() returns the reused MediaPlayer to its idle state, which setDataSource needs
		// after a previous clip.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							progressHandler.sendMessage(cancel);
							setAudioFocus(false);
						}
					});
			setAudioFocus(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
			playing = true;
		} catch (IOException e) {
			// A file that cannot be loaded resets the bar at once and releases focus.
			progressHandler.sendMessage(cancel);
			setAudioFocus(false);
		}
	}


	/**
	 * Returns true only when AudioManager answers GRANTED, and false when context is null. Both
	 * calls pass a null listener, so no focus changes are reported back here.
	 */
	public boolean setAudioFocus(boolean bFocus) {
		if (context == null)
			return false;

		AudioManager myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean ret = false;

		if (bFocus) {
			int result = myAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
				ret = true;
			}
		} else {
			int result = myAudioManager.abandonAudioFocus(null);
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 上报答案查看
	 * @param qanswerid	问题id
	 * @param answerType	回答类型
	 * @param context
	 */
	public static void requestAnswerDetail(int qanswerid, int answerType, Context context) {
		AnswerDetailRequestBean b = new AnswerDetailRequestBean();
		b.qanswerId = qanswerid;
		b.answerType = answerType;
		RequestManager.getInstance().post(ApiUrls.ANSWER_DETAIL, b, BaseResponse.class, null, context, new ResponseHandler<BaseResponse>(){
			@Override
			public void onSuccess(BaseResponse data) {
				super.onSuccess(data);
			}
		});
	}
}
