/*
 * Shows one question, loaded by the id passed in the launching intent, and lets the user record,
 * replay and submit a voice answer of up to 60 seconds. The network callback stores the result in
 * fields, then posts a message to the handler, which switches between the answered, unanswered and
 * deleted layouts. Recording and playback are driven by the status stored on the RecordingProgress
 * widget: each tap on it reads that status, acts, and sets the next one. Two runnables advance the
 * widget every 100 ms. Submitting uploads the mp3 file, posts the answer, moves the file into the
 * main sound directory, and then opens the answered-question screen.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.AnswerQuestionRequestBean;
import com.cytavo.official.bean.AnswerQuestionResponseBean;
import com.cytavo.official.bean.QuestionDetailResponseBean;
import com.cytavo.official.cache.im.http.response.FileUploadResponseBean;
import com.cytavo.official.dialogs.SendStatusDialog;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.Utility;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.circleprogress.RecordingProgress;

import com.velrono.garage.android.mp3recvoice.Mp3Recorder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QuestionDetailActivity extends BaseCustomTitleActivity implements OnClickListener {
	/**
	 * Path of the current recording. startRecording sets it to a new timestamped file each time;
	 * the playback, reset, upload and move steps all read it. It is static, so every instance of
	 * this screen shares it.
	 */
	private static String recordFilePath="";
	/**
	 * Values of the RecordingProgress default status that onClick switches on. The usual cycle is
	 * NONE, then TOUCHED, RECORDING, RECORDED, PLAYING, then PAUSED or PLAYED.
	 */
	public static final int STATUS_NONE=-1;
	public static final int STATUS_RECORDING=0;
	public static final int STATUS_RECORDED=1;
	public static final int STATUS_PLAYING=2;
	public static final int STATUS_TOUCHED=3;
	public static final int STATUS_PLAYED=4;
	public static final int STATUS_PAUSED=5;
	public static final int STATUS_PLAYBACK_READY=2;
	/**
	 * Used both as the server code meaning the question was deleted and as the handler message
	 * that shows the deleted view.
	 */
	public static final int CODE_DELETED=100;
	
	/**
	 * Intent extra read in onCreate into the static fromSquare flag; onBackPressed checks that
	 * flag.
	 */
	public static final String FROM_SQUARE_KEY = "fromSquare";
	
	/*页面跳转标志*/
	public static boolean fromSquare = false;
	
	/**
	 * Inflates the layout into the base class's content container and sets the title. The shared
	 * empty view is inflated only on the first call, while it is still null.
	 */
	@Override
	public void setContentView(int layoutID, String TitleName) {
		rootView = getLayoutInflater().inflate(layoutID, null);
		contentContainer.addView(rootView);

		titleTextView.setText(TitleName);
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			emptyView = (TextView)emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}

	}

	/**
	 * Builds a per-user folder under external storage, in the form <external>/cytavo/<uid>/sound/.
	 * onCreate creates it, and every new recording is written into it.
	 */
	public static String getSoundDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/" + CytavoApp.getUid() + "/sound/";
	}
	
	private Button submitButton;

	private static final int MSG_SUBMIT_SUCCESS = 1000;
	private static final int MSG_LOAD_SUCCESS = 1001;

	private TextView timeLengthText;
	private TextView resetText;
	private TextView tipsText;
	private Context hostContext;
	private RelativeLayout haveAnsweredLayout;
	private LinearLayout unAnsweredLayout;
	private LinearLayout questionLayout;
	
	private TextView questionContentText;
	private TextView questionerNameText;
	private TextView readCountText;
	private TextView answerText;
	private QuestionDetailResponseBean.Content questionContent;
	/**
	 * Set from the server's hasAnswered field. A value of 1 shows the answered layout; any other
	 * value shows the recording controls.
	 */
	private int answeredState = 0;
	private int questionId=0;
	private Mp3Recorder audioRecorder;
	
	private RecordingProgress recordingProgress;
	private TextView maxLengthText;
	private MediaPlayer mediaPlayer;
	private RelativeLayout deleteLayout;
	private ImageView errorImage;
	private TextView errorTipText;
	private TextView emptyButton;
	private SendStatusDialog uploadDialog;
	private SendStatusDialog answerDialog;

	private String questionText;
	private String questionerName;

	@Override
	public void onBackPressed() {
		// When the screen was opened with the fromSquare extra, the main activity is started
		// before the normal back handling finishes this one.
		if(fromSquare){
			Intent intent = new Intent();
			intent.setClass(QuestionDetailActivity.this, ZhiDaMainActivity.class);
			startActivity(intent);
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static QuestionDetailActivity instance; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_question_detail, "问题详情");
		
		fromSquare = getIntent().getBooleanExtra(FROM_SQUARE_KEY, false);
		instance = this;

		// Makes sure the sound folder exists before any recording tries to write into it.
		FileUtils.makeDirs(QuestionDetailActivity.getSoundDir());
		hostContext = this;
		haveAnsweredLayout = (RelativeLayout)findViewById(R.id.have_answered_layout);
		deleteLayout = (RelativeLayout)findViewById(R.id.question_delete_layout);
		errorImage = (ImageView)findViewById(R.id.error_img);
		errorTipText = (TextView)findViewById(R.id.error_tip_tv);
		emptyButton = (TextView)findViewById(R.id.zd_empty_btn);
		emptyButton.setOnClickListener(this);
		
		unAnsweredLayout = (LinearLayout)findViewById(R.id.un_answered_layout);
		questionLayout = (LinearLayout)findViewById(R.id.question_layout);
		
		uploadDialog = new SendStatusDialog(this, false);
		answerDialog = new SendStatusDialog(this, true);
		
		Intent intent = getIntent();
		
		questionContentText = (TextView)findViewById(R.id.questionContent);
		questionerNameText = (TextView)findViewById(R.id.questionerName);
		readCountText = (TextView)findViewById(R.id.readCount);
		
		questionId = intent.getIntExtra("questionId", 0);
		
		loadQuestionDetail();
		answerText = (TextView)findViewById(R.id.txt_answer);
		answerText.setOnClickListener(this);
		maxLengthText = (TextView)findViewById(R.id.max_length_text);
		submitButton = (Button)findViewById(R.id.submit_btn);
		// Submit stays disabled until a recording reaches the RECORDED state, whether by a stop
		// tap, by the 60-second limit or by onPause.
		submitButton.setEnabled(false);
		submitButton.setClickable(false);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setOnClickListener(this);;
		timeLengthText = (TextView)findViewById(R.id.time_length);
		resetText = (TextView) findViewById(R.id.reset_txt);
		resetText.setOnClickListener(this);
		tipsText=(TextView) findViewById(R.id.text_tips);

		recordingProgress = (RecordingProgress) findViewById(R.id.recodringProgress);
		// A touch only moves the widget from NONE to TOUCHED. The click that follows the touch
		// then finds TOUCHED and starts recording.
		recordingProgress.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (recordingProgress.getDefault_status() == STATUS_NONE) {
					recordingProgress.setDefault_status(STATUS_TOUCHED);
					recordingProgress.invalidate();
				}
				
				// Returning false leaves the touch unconsumed, so the widget's click listener
				// still fires.
				return false;
			}
		});
		recordingProgress.setOnClickListener(this);
	}



	/**
	 * Created while the activity is being constructed, so messages and the posted runnables run on
	 * the main thread. That lets the network callbacks change views through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
				// Tells listeners that this question now has an answer, closes both progress
				// dialogs, and replaces this screen with the answered detail. The answer id
				// arrives in arg1.
				case MSG_SUBMIT_SUCCESS:
					UnAnsweredSuccessEvent unAnsweredSuccessEvent = new UnAnsweredSuccessEvent();
					unAnsweredSuccessEvent.questionId = questionId;
					EventBus.getDefault().post(unAnsweredSuccessEvent);
						if (uploadDialog.isShowing()) {
							uploadDialog.dismiss();
						}
						if (answerDialog.isShowing()) {
							answerDialog.dismiss();
						}
						// finish only marks the activity to close, so the startActivity call below
						// still runs.
						finish();
						int qanswerId = msg.arg1;
						intent = new Intent();
						intent.setClass(mContext, AnsweredDetailActivity1.class);
						intent.putExtra("questionId", questionId);
						intent.putExtra("qAnswerId", qanswerId);
						startActivity(intent);
					break;
				case MSG_LOAD_SUCCESS:
					if (answeredState == 1) {
						haveAnsweredLayout.setVisibility(View.VISIBLE);
						unAnsweredLayout.setVisibility(View.GONE);
					}else {
						haveAnsweredLayout.setVisibility(View.GONE);
						unAnsweredLayout.setVisibility(View.VISIBLE);
					}
					questionLayout.setVisibility(View.VISIBLE);
					// questionContent was set by loadQuestionDetail just before this message was
					// sent, so it is not null here.
					questionText = questionContent.questionContent;
					questionerName = questionContent.name;
					questionContentText.setText(questionText);
					questionerNameText.setText(questionerName + "的提问");
					// A read count of zero or less leaves the text from the layout unchanged.
					if (questionContent.readCount > 0) {
						readCountText.setText(String.valueOf(questionContent.readCount) + "人阅读");
					}
					break;
				case CODE_DELETED:
					// Hides every normal section and shows the deleted notice, with a button that
					// leads back to the main screen.
					questionLayout.setVisibility(View.GONE);
					haveAnsweredLayout.setVisibility(View.GONE);
					unAnsweredLayout.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.VISIBLE);
					errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
					errorTipText.setText("抱歉，提问内容被举报\n"+"涉嫌违反相关法律法规，已被系统删除");
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText("前往职答首页");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Recording clock. Each tick adds 0.1 to the widget's progress and reposts itself after 100
	 * ms, so progress counts seconds; for example, 30 ticks give about 3.0.
	 */
	private Runnable recordTimer = new Runnable() {

		@Override
		public void run() {
			recordingProgress
					.setProgress(recordingProgress.getProgress() + 0.1f);
			// At 60 seconds the recording is ended automatically: progress is clamped to 60, the
			// state becomes RECORDED, submit is enabled, and the recorder is stopped. The timer is
			// not reposted.
			if (recordingProgress.getProgress() >= 60f) {
				recordingProgress.setDefault_status(STATUS_RECORDED);
				recordingProgress.setProgress(60f);
				timeLengthText.setText((int) recordingProgress.getProgress()
						+ "s");
				timeLengthText.setVisibility(View.VISIBLE);
				resetText.setVisibility(View.VISIBLE);
				tipsText.setText("点击播放听听看!");
				submitButton.requestFocus();
				submitButton.setEnabled(true);
				submitButton.setTextColor(0xff333333);
				submitButton.setClickable(true);
				submitButton.setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
				handler.removeCallbacks(recordTimer);
				if (audioRecorder != null && audioRecorder.isRecording()) {
					audioRecorder.stopRecording(true);
				}
				return;
			}

			// The timer keeps running only while progress stays below 60 and no tap, reset or
			// onPause has removed it.
			handler.postDelayed(this, 100);

		}
	};

	/**
	 * Playback clock, independent of MediaPlayer's own position. The ring advances 0.1 every 100
	 * ms, capped at 60, and the elapsed whole seconds are shown.
	 */
	private Runnable playbackTimer = new Runnable() {

		@Override
		public void run() {
			float play_progress= recordingProgress.getRing_progress();
			if (play_progress<60f) {
				recordingProgress.setRing_progress(play_progress+100/1000f);
			} else {
				recordingProgress.setRing_progress(60f);
			}
			timeLengthText.setText((int)recordingProgress.getRing_progress()+"s");
			// Stops once the ring passes the recorded length. For a 5.3 s recording the ring
			// reaches 5.4 after 54 ticks, so the state becomes PLAYED.
			if (recordingProgress.getRing_progress() <= recordingProgress.getProgress()) {
				handler.postDelayed(this, 100);
			} else {
				handler.removeCallbacks(this);
				recordingProgress.setDefault_status(STATUS_PLAYED);
				tipsText.setText("播放完毕!");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recodringProgress: {
			// A tap on the record widget is handled according to the widget's current status,
			// which is also the only record of what is happening.
			int status = recordingProgress.getDefault_status();
			switch (status) {
			case STATUS_RECORDING: {
				// Recordings shorter than one whole second, measured after truncation, are
				// discarded. The file is deleted, the recorder is stopped, submit is disabled, and
				// the state goes back to NONE, so the next touch starts over.
				if ((int) recordingProgress.getProgress() < 1) {
					ToastFactory.showToast(hostContext, "录音时间太短，请重新录制...");
				
					handler.removeCallbacks(recordTimer);
					tipsText.setText("点击话筒录音");
					
					// 录音时间不足,删除音频文件
					File srcFile = new File(recordFilePath);
					if (srcFile.exists()) 
						srcFile.delete();

					
					if (audioRecorder != null && audioRecorder.isRecording()) {
						audioRecorder.stopRecording(true);
					}
					submitButton = (Button) findViewById(R.id.submit_btn);
					submitButton.setEnabled(false);
					submitButton.setClickable(false);
					submitButton.setTextColor(0xffffffff);
					recordingProgress
							.setDefault_status(STATUS_NONE);
					recordingProgress.invalidate();
					return;
				}

				// A normal stop. The shown length is truncated, so 7.9 s displays as "7s".
				handler.removeCallbacks(recordTimer);
				recordingProgress
						.setDefault_status(STATUS_RECORDED);
				recordingProgress.invalidate();

				timeLengthText.setText((int) recordingProgress.getProgress()
						+ "s");
				timeLengthText.setVisibility(View.VISIBLE);
				resetText.setVisibility(View.VISIBLE);
				tipsText.setText("点击播放听听看!");
				
				if(audioRecorder != null)	{
					audioRecorder.stopRecording(true);
				}
				submitButton.requestFocus();
				submitButton.setClickable(true);
				submitButton.setEnabled(true);
				submitButton.setTextColor(0xff333333);
				submitButton.setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
				break;
			}
			// Starts from zero, schedules the first recording tick, and starts the Mp3Recorder,
			// which writes to a new file path.
			case STATUS_TOUCHED:
				tipsText.setText("正在录音，再次点击停止");
				recordingProgress.setProgress(0);
				handler.postDelayed(recordTimer, 100);
				recordingProgress
						.setDefault_status(STATUS_RECORDING);
				startRecording();
				break;
			// First playback of a new recording. A fresh MediaPlayer is prepared from
			// recordFilePath. A failure is only printed, and the ring timer still runs.
			case STATUS_RECORDED: {
				recordingProgress
						.setDefault_status(STATUS_PLAYING);
				recordingProgress.setRing_progress(0f);
				maxLengthText.setVisibility(View.GONE);
				timeLengthText.setText((int)recordingProgress.getRing_progress()+"s");
				tipsText.setText("正在播放");
				handler.postDelayed(playbackTimer, 100);
				
				// prepare is synchronous, so start can follow straight after it.
				try	{
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(recordFilePath);
					mediaPlayer.prepare();
					mediaPlayer.start();
				}	catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}	case STATUS_PLAYED: {
					maxLengthText.setVisibility(View.GONE);
					tipsText.setText("播放完毕~");
					recordingProgress
							.setDefault_status(STATUS_PLAYING);
					recordingProgress.setRing_progress(0f);
					timeLengthText.setText((int)recordingProgress.getRing_progress()+"s");
					tipsText.setText("正在播放");
					handler.postDelayed(playbackTimer, 100);
					// Replays with the existing player. Calling start after playback has completed
					// begins again from the start of the file.
					try {
						mediaPlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}	
			// Resumes the ring timer at once. The player is resumed only if this screen paused it.
			case STATUS_PAUSED:	{
				maxLengthText.setVisibility(View.GONE);
				tipsText.setText("正在播放");
				handler.post(playbackTimer);
				if(mediaPlayer != null && isPaused)	{
					mediaPlayer.start();
					isPaused = false;
					recordingProgress.setDefault_status(STATUS_PLAYING);
					recordingProgress.invalidate();
				}
				break;
			}	case STATUS_PLAYING: {
					maxLengthText.setVisibility(View.GONE);
					tipsText.setText("点击继续播放");
					handler.removeCallbacks(playbackTimer);
					
					if(mediaPlayer != null && mediaPlayer.isPlaying() && !isPaused)	{
						mediaPlayer.pause();
						isPaused = true;
						recordingProgress.setDefault_status(STATUS_PAUSED);
						recordingProgress.invalidate();
					}
					break;
				}	default:
					break;
			}
			break;
		}
		// Re-record: deletes the current file, stops playback, and goes straight to RECORDING
		// without passing through TOUCHED.
		case R.id.reset_txt:
			File filePath = new File(recordFilePath);
			if (filePath.exists()) {
				filePath.delete();
			}
			
			if (recordingProgress.getDefault_status() == STATUS_PLAYING)
				handler.removeCallbacks(playbackTimer);

			if(mediaPlayer != null && mediaPlayer.isPlaying())	{
				mediaPlayer.stop();
			}
			
			// Progress is reset to 0, and startRecording chooses a new file path. Submit is made
			// unclickable and gets the disabled background.
			handler.postDelayed(recordTimer, 100);
			recordingProgress
					.setDefault_status(STATUS_RECORDING);
			recordingProgress.setProgress(0f);
			tipsText.setText("正在录音，再次点击停止");
			timeLengthText.setVisibility(View.GONE);
			resetText.setVisibility(View.GONE);
			submitButton.setClickable(false);
			submitButton.setBackgroundResource(R.drawable.record_submitbtn_bg);
			startRecording();
			break;
		// Any playback this screen started is paused first, the same way onPause does it, so the
		// confirm dialog appears over a paused recording.
		case R.id.submit_btn:
			// 暂停播放
			if (mediaPlayer != null && mediaPlayer.isPlaying() && !isPaused)	{
				if(recordingProgress.getDefault_status() == STATUS_PLAYING)	{
					mediaPlayer.pause();
					isPaused = true;
					tipsText.setText("点击继续播放");
					handler.removeCallbacks(playbackTimer);
					recordingProgress.setDefault_status(STATUS_PAUSED);
					recordingProgress.invalidate();
				}
			}
			showSubmitConfirmDialog();
			break;
		// Goes to the main screen with mSecondIndex set to 1, then closes this one.
		case R.id.zd_empty_btn:
			Intent intent = new Intent();
			intent.setClass(mContext, ZhiDaMainActivity.class);
			intent.putExtra("mSecondIndex", 1);
			startActivity(intent);
			finish();
			break;
			
		case R.id.txt_answer:
			Intent intent1 = new Intent();
			intent1.setClass(QuestionDetailActivity.this, EditTextAnswerActivity.class);
			intent1.putExtra("questionContent", questionContentText.getText());
			intent1.putExtra("questionId", questionId);
			intent1.putExtra("questionerName", questionerNameText.getText());
			// Relies on questionContent having been set by a successful load.
			intent1.putExtra("readCount", questionContent.readCount);
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer = null;
		audioRecorder = null;
	}
	
	/**
	 * True only between a pause made by this screen and the next resume. The resume step checks it
	 * before calling start.
	 */
	private boolean isPaused = false;
	
	/**
	 * Leaving the screen pauses playback. An active recording is finished as if the user had
	 * stopped it; this path does not apply the one-second minimum.
	 */
	@Override
	protected void onPause() {	
		if (mediaPlayer != null && mediaPlayer.isPlaying() && !isPaused)	{
			if(recordingProgress.getDefault_status() == STATUS_PLAYING)	{
				mediaPlayer.pause();
				isPaused = true;
				tipsText.setText("点击继续播放");
				handler.removeCallbacks(playbackTimer);
				recordingProgress.setDefault_status(STATUS_PAUSED);
				recordingProgress.invalidate();
			}
		}
		if (recordingProgress.getDefault_status() == STATUS_RECORDING) {
			handler.removeCallbacks(recordTimer);
			timeLengthText.setText((int)recordingProgress.getProgress()+"s");
			timeLengthText.setVisibility(View.VISIBLE);
			resetText.setVisibility(View.VISIBLE);
			tipsText.setText("点击播放听听看!");
			if(audioRecorder != null && audioRecorder.isRecording())	{
				audioRecorder.stopRecording(true);
			}
			recordingProgress.setDefault_status(STATUS_RECORDED);
			recordingProgress.invalidate();
			submitButton.requestFocus();
			submitButton.setClickable(true);
			submitButton.setEnabled(true);
			submitButton.setTextColor(0xff333333);
			submitButton.setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
		}
		super.onPause();
	}

	/**
	 * Shows a loading dialog and posts the question id. The callback closes the dialog before it
	 * checks anything else.
	 */
	private void loadQuestionDetail() {
		showLoadingDialog();
		AnswerDetailRequestBean requestBean = new AnswerDetailRequestBean();
		requestBean.questionId = questionId;
		RequestManager.getInstance().post(ApiUrls.QUESTION_DETAIL_URL, requestBean,
				QuestionDetailResponseBean.class, null, this,
				new ResponseHandler<QuestionDetailResponseBean>() {
					@Override
					public void onSuccess(QuestionDetailResponseBean response) {
						closeLoadingDialog();
						Message msg = handler.obtainMessage();
						// A null response, or any code other than 0 or CODE_DELETED, returns
						// without changing the views, so the question layout keeps the visibility
						// set in the layout file.
						if (response == null) {
							return;
						} else if (response.code == CODE_DELETED) {
							msg.what = CODE_DELETED;
							handler.sendMessage(msg);
							return;
						} else if (response.code != 0) {
							return;
						}
						// Missing data or content is also ignored. Otherwise the fields are stored
						// before the message is sent, because the handler reads them.
						if (response.data == null) return;
						if (response.data.content == null) return;
						questionContent = response.data.content;
						answeredState = response.data.hasAnswered;
						msg.what = MSG_LOAD_SUCCESS;
						handler.sendMessage(msg);
						super.onSuccess(response);
					}
				});
	}

	/**
	 * Confirmation and the full submit chain: upload the file, then post the answer, then move the
	 * file, then send the delayed success message.
	 */
	private void showSubmitConfirmDialog() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle("确定要提交此条语音?");
		dialog.setPositiveButtonColor(0xff0076ff);
		dialog.setNegativeButtonColor(0xff0076ff);
		// The positive button is labelled cancel and only closes the dialog; the negative button,
		// labelled confirm, performs the submit.
		dialog.setPositiveButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				uploadDialog.show();
				Map<String, String> param = new HashMap<String, String>();
				param.put("fileName", "sound.mp3");
				param.put("_t", CytavoApp.ticket);
				Map<String, File> file = new HashMap<String, File>();
				file.put("file", new File(recordFilePath));
				RequestOptions options = new RequestOptions();
				// The upload sends the file under the key "file", together with a fixed file name
				// and the app ticket, using sendType 2.
				options.sendType = 2;
				RequestManager.getInstance().uploadFiles(ApiUrls.UPLOAD_FILE_URL, file, param,
						FileUploadResponseBean.class, options, mContext,
						new ResponseHandler<FileUploadResponseBean>() {
							@Override
							public void onSuccess(
									FileUploadResponseBean response) {
								if (response == null) {
									return;
								}
								if (response.data == null) {
									return;
								}
								// The uploaded file's URL becomes the answer's audio address. If
								// the response or its data is missing, the answer is not posted
								// and the upload dialog stays open.
								final String url = response.data.url;
								AnswerQuestionRequestBean requestBean = new AnswerQuestionRequestBean();
								requestBean.questionId = questionId;
								requestBean.answerUrl = url;
								requestBean.answerContent = "";
								// The duration is the recorded length in whole seconds, truncated
								// the same way as the shown text.
								requestBean.duration = (int)recordingProgress.getProgress();
								RequestManager.getInstance().post(ApiUrls.ANSWER_QUESTION_URL, requestBean,
										AnswerQuestionResponseBean.class, null,
										mContext,
										new ResponseHandler<AnswerQuestionResponseBean>() {
											public void onSuccess(
													AnswerQuestionResponseBean response) {
												Message msg = handler.obtainMessage();
												// Code 100 means the answer was rejected: both
												// dialogs are closed and the server's message is
												// shown. Any other code except 0 does nothing here.
												if (response.code == 100) {
													if (uploadDialog.isShowing()) {
														uploadDialog.dismiss();
													}
													if (answerDialog.isShowing()) {
														answerDialog.dismiss();
													}
													ToastFactory.showToast(mContext, response.data.msg);
													return;
												} else if (response.code == 0) {
													// The stored file is named after the last segment of
													// the URL. For a URL ending in "/abc.mp3", the
													// recording is moved to the main sound directory as
													// abc.mp3.
													String[] strs = url.split("/");
													String fileName = strs[strs.length-1];
													String storePath = ZhiDaMainActivity.getSoundDirectory() + fileName;
													
													moveFile(recordFilePath, storePath);
													answerDialog.show();
													msg.what = MSG_SUBMIT_SUCCESS;
													msg.arg1 = response.data.qanswerId;
													// The success message is delayed by 1000 ms, so
													// answerDialog stays visible before the handler
													// closes it and changes screens.
													handler.sendMessageDelayed(msg, 1000);
												}
												super.onSuccess(response);
											}
										});
								super.onSuccess(response);
							}
						});
			}
		});
		dialog.show();

	}

	/**
	 * 判断设备是否支持录音
	 * 
	 * @return true if the device supports Audio Recording.
	 */
	public boolean canRecordAudio() {
		// Opens a mono, 16-bit, 8000 Hz microphone input with twice the minimum buffer, and checks
		// whether it actually enters the recording state.
		final int minFrequency = 8000;
		final int minBufferSize = AudioRecord.getMinBufferSize(minFrequency,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Double the minimum buffer size
		final AudioRecord audioInput = new AudioRecord(
				MediaRecorder.AudioSource.MIC, minFrequency,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, 2 * minBufferSize);
		try {
			audioInput.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// If startRecording threw, the exception was only printed; this state check is what
		// produces false.
		if (audioInput.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			return false;
		}

		audioInput.stop();
		audioInput.release();

		return true;
	}
    
	/**
	 * 开始录音
	 */
	protected void startRecording()
	{
		// Clearing the field first means a new Mp3Recorder is created on every call. If no SD card
		// is mounted, only a toast is shown, and the recording timer that the caller already
		// started keeps running.
		audioRecorder = null;
		
		if(Utility.isSDCardMounted() == false)
		{
			Toast.makeText(getApplicationContext(), "请插入sd卡", Toast.LENGTH_LONG).show();
		}
		else if(audioRecorder == null)
		{
			// 启动录音
			try
			{
				audioRecorder = new Mp3Recorder(8000);
			} catch (Exception e)
			{
				ToastFactory.showToast(getApplicationContext(), "录音初始化错误");
				return;
			}
		}

		if(audioRecorder != null)
		{
			// Every recording gets a new file, <sound dir>/<current millis>.mp3, and the path is
			// kept in the static field for playback and upload.
			recordFilePath = getSoundDir() + System.currentTimeMillis() + ".mp3";
			audioRecorder.startRecording(recordFilePath);
		}
	}
	
    /**
     * 文件移动
     * @param srcFile  源文件名
     * @param desFile 目标文件名
     */
    public void moveFile(String srcFile, String desFile){        
        // The file is renamed only when the two paths differ, the source exists and the
        // destination does not; otherwise a message is printed and nothing moves.
        if(!srcFile.equals(desFile)) {
            File file_old = new File(srcFile);
            File file_new = new File(desFile);
            if(!file_old.exists()) {
                return; 
            } else if(file_new.exists()) {//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                System.out.println(desFile+"已经存在！");
            } else {
                file_old.renameTo(file_new);
            }
        } else {
            System.out.println("新文件名和旧文件名相同...");
        }
    }	
}
