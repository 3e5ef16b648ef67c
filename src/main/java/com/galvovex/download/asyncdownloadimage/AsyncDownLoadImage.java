/*
 * Downloads one image on a background thread, decodes it into a Bitmap held by this object, and
 * then sends message code 0 to the given Handler. The caller should read getBitmap only after that
 * message arrives; if the download throws, the exception is printed and no message is sent.
 */
package com.galvovex.download.asyncdownloadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpDownloader;

public class AsyncDownLoadImage {
	Handler handler = null;
	Bitmap bitmap = null;
	
	String imgurl = null;

	public AsyncDownLoadImage(Handler handler, String imgurl) {
		this.imgurl = imgurl;
		this.handler = handler;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	String getSpecialImageNameFromUrl(String url)
	{
		//用a来区分
		return url.replace('/', 'a').replace('\\', 'a').replace('&', 'a');
	}

	public void down(Context cxt)
	{
		Thread thread = new Thread(new ImageDownLoadThread(cxt));
		thread.start();
	}
	
	class ImageDownLoadThread implements Runnable {
		public Context cxt = null;
		@Override
		public void run() {
			down(imgurl);
		}
		
		public ImageDownLoadThread(Context cxt)
		{
			this.cxt = cxt;
		}

		public void down(String url)
		{
			String imageName  = getSpecialImageNameFromUrl(url);
			HttpDownloader httpDownloader = new HttpDownloader();
			try
			{
				String imgpath = httpDownloader.downLoadImage(cxt, url, "squaredimage", imageName, FileUtils.getStorePlace());
				// decodeFile yields null for a file it can't decode, and the message below is
				// still sent in that case.
				bitmap = BitmapFactory.decodeFile(imgpath);
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
