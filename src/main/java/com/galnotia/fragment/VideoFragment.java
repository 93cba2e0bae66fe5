/*
 * Plays a network video into a SurfaceView with a play/pause button, a seek bar and elapsed/total
 * time labels. initView calls init, which creates the MediaPlayer and finds the views, and then
 * setListener, which attaches listeners to those objects, so that order is required. When the
 * surface is created, a PlayMovie thread prepares the stream asynchronously. Ok then starts
 * playback and launches the upDateSeekBar loop, which has mHandler refresh the bar and labels
 * while flag is true. postSize carries the playback position across pause, surface loss and
 * onStop, so the next surfaceCreated resumes there.
 */
package com.galnotia.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.galnotia.main.R;

public class VideoFragment extends BaseFragment {

	private ImageView hengpinImage;
	private TextView time, nowtime;
	/**
	 * Read each time the surface is created; it is public, so a value assigned before then is the
	 * stream that plays.
	 */
	public String url = "http://video.example/1446635772470.mp4";
	// 视频播放
	private MediaPlayer mediaPlayer;
	private SeekBar seekbar;
	private ImageView bt; // 播放暂停
	// SurfaceView
	private SurfaceView pView;
	/**
	 * flag keeps the updater loop reposting while true, and every pause, stop or completion clears
	 * it; display tracks whether a tap on the surface has shown the play button.
	 */
	private boolean flag, display;
	// 未播发结束存取当前位置
	private int postSize = 0;
	private ProgressBar pb;

	@Override
	protected void initView(View view) {

		update = new upDateSeekBar();
		seekbar = (SeekBar) view.findViewById(R.id.seekbar);
		// Must follow init, because setListener dereferences mediaPlayer, bt, seekbar and pView,
		// which init assigns.
		init(view);
		setListener();
	}

	@Override
	protected View setFragmentView() {
		return getView(R.layout.fragment_video_view);
	}

	/**
	 * Prepared listener that carries the resume position given by PlayMovie; seeking happens after
	 * start so playback resumes mid-stream.
	 */
	class Ok implements OnPreparedListener {
		int postSize;

		public Ok(int post) {
			postSize = post;
		}

		public void onPrepared(MediaPlayer arg0) {
			pb.setVisibility(View.GONE);
			bt.setVisibility(View.GONE);
			display = false;
			if (mediaPlayer != null) {
				mediaPlayer.start();
				bt.setImageResource(R.drawable.moviepause);
				bt.setEnabled(true);
				flag = true;
				seekbar.setEnabled(true);
				// A position of 0 plays from the beginning without a seek.
				if (postSize > 0) {
					mediaPlayer.seekTo(postSize);
				}
				// This thread makes one pass only; later passes run on the main thread through
				// mHandler.post.
				new Thread(update).start();
			}
		}
	}

	private void setListener() {

		mediaPlayer
				.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

					public void onBufferingUpdate(MediaPlayer arg0,
							int bufferingProgress) {
						// MediaPlayer reports buffering as a percent (0–100), used directly as
						// secondary progress, so it matches the bar only when its max is 100.
						seekbar.setSecondaryProgress(bufferingProgress);
					}
				});

		mediaPlayer
				.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

					public void onVideoSizeChanged(MediaPlayer mp, int width,
							int height) {

					}
				});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				// Clearing flag stops the updater from reposting itself.
				flag = false;
				bt.setImageResource(R.drawable.movieplay);
			}
		});

		bt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					bt.setImageResource(R.drawable.movieplay);
					mediaPlayer.pause();
					flag = false;
					// The saved position lets a recreated surface resume here.
					postSize = mediaPlayer.getCurrentPosition();
				} else {
					flag = true;
					mediaPlayer.start();
					bt.setImageResource(R.drawable.moviepause);
					// The loop ended when flag was cleared, so resuming must start it again.
					new Thread(update).start();
				}
			}
		});

		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				int seek = seekbar.getProgress();
				// Maps bar progress to milliseconds, e.g. progress 50 of max 100 on a 200000 ms
				// video gives 50*200000/100 = 100000.
				int value = seek * mediaPlayer.getDuration()
						/ seekbar.getMax();
				mediaPlayer.seekTo(value);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		pView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each tap on the video toggles the play button.
				if (display) {
					bt.setVisibility(View.GONE);
					display = false;
				} else {
					bt.setVisibility(View.VISIBLE);
					pView.setVisibility(View.VISIBLE);
					display = true;
				}
			}
		});
	}

	private void init(View view) {

		getActivity().getWindowManager();
		
		// The player is made here only; the updater made in initView is replaced, and listeners set
		// later attach to this instance.
		mediaPlayer = new MediaPlayer();
		update = new upDateSeekBar();
		seekbar = (SeekBar) view.findViewById(R.id.seekbar);
		// The bar and button stay disabled until Ok enables them once the stream is prepared.
		seekbar.setEnabled(false);

		bt = (ImageView) view.findViewById(R.id.play);
		bt.setEnabled(false);
		pView = (SurfaceView) view.findViewById(R.id.mSurfaceView);
		Log.d("MengshowXinXiAsy", "播放");
		pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		pView.getHolder().setKeepScreenOn(true);
		// This callback is what starts playback, so nothing plays until the surface exists.
		pView.getHolder().addCallback(new surFaceView());
		pb = (ProgressBar) view.findViewById(R.id.pb);
		hengpinImage = (ImageView) view.findViewById(R.id.hengpinImage);
		time = (TextView) view.findViewById(R.id.time);
		nowtime = (TextView) view.findViewById(R.id.nowtime);
	}

	// 播放线程
	class PlayMovie extends Thread {
		int post = 0;
		String utrl;

		public PlayMovie(int post, String url) {
			this.post = post;
			utrl = url;
		}

		/**
		 * Returns as soon as prepareAsync is issued; playback continues in Ok when preparation
		 * completes.
		 */
		public void run() {
			Message message = Message.obtain();
			try {
				// Returns the player to idle so setDataSource is accepted after an earlier stop or
				// finished playback.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(utrl);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(pView.getHolder());
				mediaPlayer.setOnPreparedListener(new Ok(post));
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				message.what = 2;
			}
			super.run();
		}
	}

	private class surFaceView implements SurfaceHolder.Callback {

		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {

		}

		public void surfaceCreated(SurfaceHolder arg0) {
			Log.d("MengshowXinXiAsy", "surfaceCreated");
			// A saved position (paused, or the surface went away while playing) resumes there;
			// otherwise the url plays from 0.
			if ((postSize > 0) && !TextUtils.isEmpty(url)) {
				flag = false;
				pb.setVisibility(View.VISIBLE);
				// Example: postSize 30000 with max 100 and duration 120000 gives progress
				// 30000*100/120000 = 25.
				int max = seekbar.getMax();
				int value = mediaPlayer.getDuration();
				// Divides by getDuration, so a duration of zero would throw here; it is read
				// before PlayMovie resets the player.
				seekbar.setProgress(postSize * max / value);
				new PlayMovie(postSize, url).start();
			} else {
				new PlayMovie(0, url).start();
			}
		}

		public void surfaceDestroyed(SurfaceHolder arg0) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// The position is read before stop; the stopped player is reset by the next
				// PlayMovie.
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				flag = false;
				pb.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Scratch values that the handler recomputes on every refresh.
	 */
	int mintues, seconds;
	String secondsString, mintuesString, nowsecondsString,
			nowmintuesString;
	int nowmintues, nowseconds;

	private upDateSeekBar update;

	class upDateSeekBar implements Runnable {

		public void run() {
			// Each pass sends an empty message for the handler to refresh the UI, then requeues
			// itself on mHandler while flag holds.
			mHandler.sendMessage(Message.obtain());
			if (flag) {
				mHandler.post(update);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage ignores the message contents.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A player released by onDestroyView ends the loop here.
			if (mediaPlayer == null) {
				flag = false;
			} else if (mediaPlayer.isPlaying()) {
				flag = true;
				int index = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				int sMax = seekbar.getMax();
				// Example: position 45000 of duration 180000 on a bar of max 100 gives 25.
				seekbar.setProgress(index * sMax / mMax);
				// Hours are discarded by the modulo, e.g. 754000 ms gives 754000/60000 = 12
				// minutes and 34000/1000 = 34 seconds, shown as 12:34.
				mintues = ((mMax % (1000 * 60 * 60)) / (1000 * 60));
				// 秒
				seconds = (mMax % (1000 * 60 * 60)) % (1000 * 60) / 1000;
				// 当前分
				nowmintues = ((index % (1000 * 60 * 60)) / (1000 * 60));
				// 当前秒
				nowseconds = (index % (1000 * 60 * 60)) % (1000 * 60) / 1000;
				// Zero-pads to two digits, so 7 becomes "07".
				if (mintues >= 10) {
					mintuesString = "" + mintues;
				} else {
					mintuesString = "0" + mintues;
				}
				if (seconds >= 10) {
					secondsString = "" + seconds;
				} else {
					secondsString = "0" + seconds;
				}
				if (nowmintues >= 10) {
					nowmintuesString = "" + nowmintues;
				} else {
					nowmintuesString = "0" + nowmintues;
				}
				if (nowseconds >= 10) {
					nowsecondsString = "" + nowseconds;
				} else {
					nowsecondsString = "0" + nowseconds;
				}
				time.setText(mintuesString + ":" + secondsString);
				nowtime.setText(nowmintuesString + ":" + nowsecondsString);
			}
		};
	};

	@Override
	public void onDestroyView() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// The null is what makes the handler clear flag.
			mediaPlayer = null;
		}

		Log.e("TAG", "onDestroyView" + getClass().getName());
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		onDestroy();

		Log.e("TAG", "onStop" + getClass().getName());

		// Pauses and records the position, and clearing flag halts the updater loop.
		bt.setImageResource(R.drawable.movieplay);
		mediaPlayer.pause();
		flag = false;
		postSize = mediaPlayer.getCurrentPosition();
		super.onStop();
	}

	@Override
	public void onResume() {
		Log.e("TAG", "onResume" + getClass().getName());
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.e("TAG", "onPause" + getClass().getName());
		super.onPause();
	}
}
