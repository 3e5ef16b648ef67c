package com.galvovex.petroleummews.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Plays a GIF given as bytes. A thread decodes the frames (Glide's GIF decoder) into a chain of
 * GifFrames and reports each through parseOk; with COVER the first frame shows as soon as it is
 * decoded, and the frames then loop with their own delays. Frames are drawn into the show
 * dimension, or the whole view when none is set.
 */
public class GifView extends View implements GifAction {

	public enum GifImageType {
		/** Show frames while the rest are still decoding. */
		COVER
	}

	private GifImageType mImageType = GifImageType.COVER;
	private GifFrame mFirstFrame;
	private GifFrame mLastFrame;
	private GifFrame mCurrentFrame;
	private boolean mDecodeDone;
	private Thread mDecodeThread;
	private int mShowWidth = -1;
	private int mShowHeight = -1;
	private Rect mRect = new Rect();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			synchronized (GifView.this) {
				if (mCurrentFrame == null) {
					mCurrentFrame = mFirstFrame;
				} else if (mCurrentFrame.nextFrame != null) {
					mCurrentFrame = mCurrentFrame.nextFrame;
				} else if (mDecodeDone) {
					mCurrentFrame = mFirstFrame;
				}
			}
			invalidate();
			if (mFirstFrame != mLastFrame || !mDecodeDone) {
				mHandler.postDelayed(this, Math.max(mCurrentFrame.delay, 20));
			}
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageType(GifImageType type) {
		mImageType = type;
	}

	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			mShowWidth = width;
			mShowHeight = height;
		}
	}

	public void setGifImage(final byte[] gif) {
		mHandler.removeCallbacks(mNextFrame);
		Thread thread = new Thread() {
			@Override
			public void run() {
				decode(gif);
			}
		};
		synchronized (this) {
			mFirstFrame = mLastFrame = mCurrentFrame = null;
			mDecodeDone = false;
			mDecodeThread = thread;
		}
		thread.start();
	}

	private void decode(byte[] gif) {
		GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
			@Override
			public Bitmap obtain(int width, int height, Bitmap.Config config) {
				return Bitmap.createBitmap(width, height, config);
			}

			@Override
			public void release(Bitmap bitmap) {
			}
		});
		if (decoder.read(gif) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
			parseOk(false, -1);
			return;
		}
		for (int i = 0; i < decoder.getFrameCount(); i++) {
			decoder.advance();
			GifFrame frame = new GifFrame(decoder.getNextFrame(), decoder.getDelay(i));
			synchronized (this) {
				if (mDecodeThread != Thread.currentThread()) {
					return;
				}
				if (mFirstFrame == null) {
					mFirstFrame = frame;
				} else {
					mLastFrame.nextFrame = frame;
				}
				mLastFrame = frame;
				parseOk(true, i + 1);
			}
		}
		synchronized (this) {
			if (mDecodeThread == Thread.currentThread()) {
				parseOk(true, -1);
			}
		}
	}

	/**
	 * Called from the decoding thread: frameIndex is the number of frames decoded so far, or -1
	 * when decoding has ended.
	 */
	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		if (parseStatus && frameIndex == 1 && mImageType == GifImageType.COVER) {
			mHandler.post(mNextFrame);
		} else if (parseStatus && frameIndex == -1) {
			synchronized (this) {
				mDecodeDone = true;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mNextFrame);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		GifFrame frame = mCurrentFrame;
		if (frame == null || frame.image == null) {
			return;
		}
		mRect.set(0, 0, mShowWidth > 0 ? mShowWidth : getWidth(), mShowHeight > 0 ? mShowHeight : getHeight());
		canvas.drawBitmap(frame.image, null, mRect, null);
	}
}
