/*
 * Plays the video named by the "url" extra in a VideoView with an NfMediaController. A loading
 * view stays visible until the player is prepared; then playback starts and loops. Touches on the
 * activity are only logged and returned unhandled, so the video view can still react to them.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.view.NfMediaController;

public class VideoViewActivity extends BaseActivity {
	private static final String TAG = "VideoViewActivity";
	private VideoView mViedoView;
	private MediaController mController;
	private Intent intent;
	private View loadingBar;
	private View titleBar;

	private boolean isPressing = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws, so these
		// window settings come first.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.video_view);
		mViedoView = (VideoView) findViewById(R.id.show_video_view);
		// The controller is anchored to a new full-size TextView that is never added to the
		// layout.
		mController = new NfMediaController(this);
		TextView anchorView = new TextView(mContext);
		anchorView.setBackgroundResource(R.color.white);
		anchorView.setText("hahahahah");
		anchorView.setTextColor(getResources().getColor(R.color.gray));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		anchorView.setLayoutParams(lp);
		mController.setAnchorView(anchorView);
		loadingBar = findViewById(R.id.layout_loading_video);

		intent = getIntent();
		// The launching intent must carry a "url" string extra. With no extras at all, getExtras()
		// returns null and this line throws.
		Uri uri = Uri.parse(intent.getExtras().getString("url"));

		mViedoView.setVideoURI(uri);
		mViedoView.setMediaController(mController);// 为视频播放器绑定控制器
		// Binding runs both ways: the view hosts the controller, and the controller drives the
		// view's playback.
		mController.setMediaPlayer(mViedoView);// 为媒体控制器绑定播放器
		mViedoView.requestFocus();
		mViedoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer m) {

				// 此处必须在prepare完成后回调
				// 直接从视频开播一直循环播放
				m.start();
				m.setLooping(true);
				// The loading view is hidden only once the player is prepared.
				loadingBar.setVisibility(View.GONE);

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i(TAG, "触摸屏幕");
		}
		return false;// return false为穿透触摸事件，然后可以继续处理该事件 如videoview的播放/暂停
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	private void toggleTitleBarVisiblity() {
		// isShown also checks ancestors, so a hidden parent makes this branch set the bar VISIBLE.
		if (titleBar.isShown()) {
			titleBar.setVisibility(View.INVISIBLE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
		}
	}
}
