/*
 * Plays a network video into the SurfaceView of a MyVideoPlayerView and keeps its SeekBar in step.
 * The MediaPlayer exists only between surfaceCreated and stop, so playUrl before the surface
 * exists just records the URL, and surfaceCreated plays it. prepareAsync leads to onPrepared,
 * which starts playback. Meanwhile a Timer posts to the handler every second to update progress,
 * and surfaceDestroyed cancels that Timer.
 */
package com.galvovex.petroleummews.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MyNetVideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	public MediaPlayer mediaPlayer; // 媒体播放器
	private SurfaceHolder surfaceHolder; // SurfaceHolder

	private String mUrl;
	private MyVideoPlayerView myVideoPlayerView;

	private static final String TAG = "NetVideoPlayer";
	private SeekBar skbProgress;

	/**
	 * Started by the constructor and cancelled on surface destruction; surfaceCreated builds a new
	 * one only after it was nulled.
	 */
	private Timer mTimer = new Timer();

	/**
	 * Runs on the timer thread once per second and only posts a message, so the seek bar is
	 * updated on the handler's thread; ticks are skipped while the user holds the bar.
	 */
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			MediaPlayer player = mediaPlayer;
			if (player == null)
				return;
			try {
				if (player.isPlaying() && skbProgress.isPressed() == false
						&& handleProgress != null) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (IllegalStateException e) {
				// The player was released on another thread; skip this tick.
			}
		}
	};
	/**
	 * Created at construction, so it handles messages on the constructing thread's looper.
	 * Progress is max times position over duration: max 100, position 30000 ms and duration 120000
	 * ms give 25.
	 */
	Handler handleProgress = new Handler() {

		public void handleMessage(Message msg) {

			if (mediaPlayer != null) {

				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				if (duration > 0) {
					// 计算进度（获取进度条最大刻度*当前播放位置 / 当前时长）

					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
				}
			}
		};
	};

	public MyNetVideoPlayer(MyVideoPlayerView player) {

		myVideoPlayerView = player;
		skbProgress = player.getProgressBar();
		surfaceHolder = player.getSurfaceView().getHolder(); // 获得句柄
		surfaceHolder.addCallback(this); // 添加回调函数
		// Polling starts at once; ticks do nothing until a player exists and is playing.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Needs an existing player, so it works only between surfaceCreated and stop.
	 */
	public void play() {
		mediaPlayer.start();
	}

	public void playUrl(String videoUrl) {

		Log.i("audio", "playUrl:" + videoUrl);
		try {
			mUrl = videoUrl;
			// Before the surface exists only the URL is kept; surfaceCreated plays it once the
			// player is built.
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoUrl); // 设置播放源
				mediaPlayer.prepareAsync();// 异步缓冲
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			myVideoPlayerView.hideLoading();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// Nulling the field makes the timer, the handler and playUrl skip the released player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * SurfaceHolder接口中定义的方法，Surface创建时被调用
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("NetVideoPlayer", "surfaceCreated");
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceHolder); // 为了可以播放视频或者使用SurfaceHolder需要为SurfaceHolde指定一个Display
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);

			// Resumes a URL requested before the surface was ready, or the last one after the
			// surface was recreated.
			if (mUrl != null) {
				playUrl(mUrl);
			}
		} catch (Exception e) {
			Log.e(TAG, "error", e);
		}
		if (mTimer == null) {
			mTimer = new Timer();
			// A TimerTask cannot be scheduled a second time, so a new wrapper delegates to the
			// same mTimerTask.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTimerTask.run();
				}
			}, 0, 1000);
		}
		Log.e(TAG, "surface created");
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e(TAG, "surface changed");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e(TAG, "surface destroyed");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

	}

	/**
	 * 通过onPrepared播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts as soon as asynchronous preparation finishes, then lets the view refresh its play
		// button and hide the loading indicator.
		mp.start();
		myVideoPlayerView.updatePausePlay();
		myVideoPlayerView.hideLoading();
		Log.e(TAG, "onPrepared");
	}

	/**
	 * 播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {

	}

	/**
	 * 缓冲更新
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		// The buffering percent goes straight into the secondary progress; the play percentage
		// below is computed only for logging.
		skbProgress.setSecondaryProgress(percent);

		if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {

			int currentProgress = skbProgress.getMax()
					* mediaPlayer.getCurrentPosition()
					/ mediaPlayer.getDuration();
			Log.i(currentProgress + "% play", percent + "% buffer");
		} else
			Log.i("0% play", percent + "% buffer");
	}

}
