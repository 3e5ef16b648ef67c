/*
 * Ties an ImageView to an AsyncDownLoadImage: down starts the download with this handler as its
 * callback, and handleMessage sets the decoded bitmap as the view's background. handleMessage runs
 * on the thread whose Looper this handler was created on.
 */
package com.galvovex.download.asyncdownloadimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class AsyncDownLoadImageHandler extends Handler {
	ImageView imageview = null;
	String btnimageUrl = null;
	public AsyncDownLoadImageHandler(ImageView imageview, String btnimageUrl) {
		this.imageview = imageview;
		this.btnimageUrl = btnimageUrl;
	}
	
	AsyncDownLoadImage adli = null;
	public void down(Context cxt)
	{
		adli = new AsyncDownLoadImage(this, btnimageUrl);
		adli.down(cxt);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		// adli is set only by down, so down must run before a code 0 message reaches this handler.
		if (msg.what == 0) {
			Bitmap bitmap = adli.getBitmap();
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			imageview.setBackground(bitmapDrawable);
		}
	}
}
