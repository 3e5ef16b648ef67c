package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Decodes drawable resources off the main thread. Each result goes to the handler as a message
 * with the given what, holding a BitmapData under "bitmap".
 */
public class GetBitMap {
	private static GetBitMap instance;

	public static synchronized GetBitMap instance() {
		if (instance == null) {
			instance = new GetBitMap();
		}
		return instance;
	}

	public void add(final Context context, final Handler handler, final int resId, final int what,
			final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				Message msg = handler.obtainMessage(what);
				Bundle b = new Bundle();
				b.putParcelable("bitmap", new BitmapData(imageView, bitmap));
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
