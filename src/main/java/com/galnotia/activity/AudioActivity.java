/*
 * Records a voice clip from the microphone into an AMR file in the app cache, shows the elapsed
 * time, and hands the file path and duration to EditAudioActivity. startRecord and stopRecord
 * toggle on the record button and share mRecorder, mAudioFile, isRecording and mSeconds. A
 * Handler-posted runnable ticks the timer once a second only while recording. Next and onPause
 * stop a running recording first, so the file is finalized before it is used. When the editor
 * returns RESULT_OK this screen closes as well.
 */
package com.galnotia.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotia.main.R;

import java.io.File;

/**
 * 录音发布梦想：点击录音按钮开始/停止录音，下一步进入EditAudioActivity编辑内容后发布。
 * 录音可以不录，直接下一步(只发图片)。
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code used to recognise the editor's result in onActivityResult.
	 */
	private static final int EDIT_REQUEST_CODE = 1;

	private ImageView mBack;// 返回
	private TextView mNext;// 下一步
	private ImageView mRecordBtn;// 录音/停止
	private TextView mTimeTv;// 录音时长
	private TextView mInfoTv;// 提示

	private MediaRecorder mRecorder;
	private boolean isRecording = false;
	private File mAudioFile;// 录好的文件
	private int mSeconds = 0;
	private Handler mHandler = new Handler();

	// 每秒刷新一次录音时长
	private Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every second, so counting continues until stopRecord removes the
			// callback; startRecord posts the first tick one second after recording begins.
			mSeconds++;
			mTimeTv.setText(formatTime(mSeconds));
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
	}

	@Override
	public void initView() {
		mBack = (ImageView) findViewById(R.id.title_back);
		mNext = (TextView) findViewById(R.id.title_next);
		mRecordBtn = (ImageView) findViewById(R.id.statbutton);
		mTimeTv = (TextView) findViewById(R.id.time);
		mInfoTv = (TextView) findViewById(R.id.recordInfo);
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mRecordBtn.setOnClickListener(this);
		mTimeTv.setText(formatTime(0));
		mInfoTv.setText("点击开始录音");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.statbutton:
			if (isRecording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.title_next:
			if (isRecording) {
				stopRecord();
			}
			Intent intent = new Intent(this, EditAudioActivity.class);
			// 没有录好的文件时不传路径
			if (mAudioFile != null && mAudioFile.exists() && mAudioFile.length() > 0) {
				// Both extras are added only for an existing, non-empty file; the editor treats a
				// missing audioPath as no recording, so a failed or discarded take sends neither.
				intent.putExtra("audioPath", mAudioFile.getPath());
				intent.putExtra("audioTime", mSeconds);
			}
			startActivityForResult(intent, EDIT_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始录音，重新录音时覆盖上一次的
	 */
	private void startRecord() {
		// Deleting the previous file keeps only the latest take; the new file name carries the
		// current time in milliseconds, so each take gets a fresh name.
		if (mAudioFile != null) {
			mAudioFile.delete();
		}
		mAudioFile = new File(getCacheDir(), "audio_" + System.currentTimeMillis() + ".amr");
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, then format, then encoder and output file,
			// then prepare before start. Calling start without prepare throws
			// IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mAudioFile.getPath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// 没有录音权限或麦克风被占用
			Log.e("AudioActivity", "录音失败: " + e);
			// On failure the recorder is released and mAudioFile cleared, so isRecording stays
			// false and Next sends no path.
			mRecorder.release();
			mRecorder = null;
			mAudioFile = null;
			Toast.makeText(this, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
			return;
		}
		// State flips only after start succeeds, so after a failure the next click tries to start
		// again instead of trying to stop.
		isRecording = true;
		mSeconds = 0;
		mTimeTv.setText(formatTime(0));
		mInfoTv.setText("正在录音，点击停止");
		mRecordBtn.setImageResource(R.drawable.btn_stop_red);
		mHandler.postDelayed(mTimer, 1000);
	}

	/**
	 * 停止录音
	 */
	private void stopRecord() {
		// Removing the timer first freezes mSeconds at the recorded length, which Next later sends
		// as audioTime.
		mHandler.removeCallbacks(mTimer);
		isRecording = false;
		try {
			// MediaRecorder.stop throws a RuntimeException when no valid data was captured, such
			// as a stop right after start; the file is then deleted.
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 时间太短没有录到内容
			Log.e("AudioActivity", "停止录音失败: " + e);
			mAudioFile.delete();
			mAudioFile = null;
		}
		// Release runs on both paths so the microphone is freed either way.
		mRecorder.release();
		mRecorder = null;
		mRecordBtn.setImageResource(R.drawable.show_lu);
		mInfoTv.setText(mAudioFile != null ? "录音完成，点击重新录音" : "点击开始录音");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 发布成功后录音页也关闭
		if (requestCode == EDIT_REQUEST_CODE && resultCode == RESULT_OK) {
			// RESULT_OK comes from the editor after a successful post, so the user does not return
			// to the recorder.
			finish();
		}
	}

	@Override
	public void onPause() {
		// 离开界面时停止录音，已录的保留
		if (isRecording) {
			// Stopping here keeps the file and mSeconds, so coming back and tapping Next still
			// sends this take.
			stopRecord();
		}
		super.onPause();
	}

	private String formatTime(int seconds) {
		// Example: 75 seconds shows 01:15; minutes are not capped, so 6000 seconds shows 100:00.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
