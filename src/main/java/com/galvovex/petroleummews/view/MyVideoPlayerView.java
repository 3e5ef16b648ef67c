/*
 * Stacks a SurfaceView, a cover image, a centred spinner and a bottom control bar in one frame,
 * and creates a MyNetVideoPlayer bound to this view. The URL must be set with setVideoURI before
 * the first tap on play, because that tap passes mUrl to playUrl. mStarted separates that first
 * tap, which starts loading, from later taps, which call pause. stop clears it so the next tap
 * loads again. Public getters and updatePausePlay and hideLoading give outside code access to the
 * surface, seek bar, icon and spinner.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.petroleummews.R;

/**
 * The inline audio/video player of an article: a surface under a cover picture, a loading
 * spinner, and a bar with play/pause, title and progress. Playing starts on the first tap of
 * play; MyNetVideoPlayer drives the MediaPlayer.
 */
public class MyVideoPlayerView extends FrameLayout {
	public MyNetVideoPlayer mPlayer;
	private SurfaceView mSurfaceView;
	private ImageView mBgImage;
	private ProgressBar mLoading;
	private ImageView mPlayPause;
	private TextView mTitle;
	private SeekBar mProgressBar;
	private String mUrl;
	/**
	 * False until the first tap on play; stop sets it back to false.
	 */
	private boolean mStarted;

	public MyVideoPlayerView(Context context) {
		this(context, null);
	}

	public MyVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView);
		mBgImage = new ImageView(context);
		mBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mBgImage);
		mLoading = new ProgressBar(context);
		mLoading.setVisibility(GONE);
		addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		mPlayPause = new ImageView(context);
		mPlayPause.setImageResource(R.drawable.play);
		bar.addView(mPlayPause);
		mTitle = new TextView(context);
		mTitle.setSingleLine(true);
		// Zero width with weights 1 and 2 splits the bar space left after the icon one third to
		// the title and two thirds to the seek bar.
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mProgressBar = new SeekBar(context);
		// Progress is a percentage from 0 to 100, which the seek listener turns into milliseconds.
		mProgressBar.setMax(100);
		bar.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mPlayer = new MyNetVideoPlayer(this);
		mPlayPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mStarted) {
					mStarted = true;
					mLoading.setVisibility(VISIBLE);
					mPlayer.playUrl(mUrl);
				} else {
					// Every tap after the first calls pause, then redraws the icon from what the
					// media player reports.
					mPlayer.pause();
					updatePausePlay();
				}
			}
		});
		mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mPlayer.mediaPlayer != null) {
					// The duration is divided by 100 before the multiply. Example: 90,550 ms / 100
					// = 905, and progress 40 seeks to 36,200 ms.
					mPlayer.mediaPlayer.seekTo(mPlayer.mediaPlayer.getDuration() / seekBar.getMax() * seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	public void setVideoURI(String url) {
		mUrl = url;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setBgImageUrl(String url) {
		Glide.with(getContext()).load(url).into(mBgImage);
	}

	public SeekBar getProgressBar() {
		return mProgressBar;
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	public void updatePausePlay() {
		// The pause icon shows only while a media player exists and reports playing; every other
		// state shows play.
		boolean playing = mPlayer.mediaPlayer != null && mPlayer.mediaPlayer.isPlaying();
		mPlayPause.setImageResource(playing ? R.drawable.pause : R.drawable.play);
	}

	public void hideLoading() {
		mLoading.setVisibility(GONE);
	}

	public void stop() {
		mPlayer.stop();
		// With mStarted cleared, the next tap on play calls playUrl again instead of pause.
		mStarted = false;
		updatePausePlay();
	}

	public void destory() {
		stop();
	}
}
