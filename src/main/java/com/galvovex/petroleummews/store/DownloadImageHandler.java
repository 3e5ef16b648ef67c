package com.galvovex.petroleummews.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.galvovex.download.asyncdownloadimage.AsyncDownLoadImage;

/**
 * Fetches an image for one ImageButton and shows it. down() starts an AsyncDownLoadImage that
 * reports back to this handler. A message with what 0 makes the button visible, with the
 * downloaded bitmap as its background; other message codes are ignored. down() must run before
 * such a message arrives, since handleMessage reads the downloader that down() creates.
 */
class DownloadImageHandler extends Handler
{
    ImageButton btn=null;
    String btnimageUrl=null;
    AsyncDownLoadImage adli=null;
    Context mContext;
    /**
     * The implicit Handler() constructor binds to the creating thread's Looper, so the button
     * update runs on that thread.
     */
    public DownloadImageHandler(Context context,ImageButton btn,String btnimageUrl)
    {
        this.btn=btn;
        this.btnimageUrl=btnimageUrl;
        this.mContext=context;
    }
    void down()
    {
        this.adli=new AsyncDownLoadImage(this,btnimageUrl);
        this.adli.down(this.mContext);
    }
    @Override
    public void handleMessage(Message msg)
    {
	if (msg.what==0)
	{
            Bitmap bmpurl=this.adli.getBitmap();
            BitmapDrawable bd = new BitmapDrawable(bmpurl);
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundDrawable(bd);
	}
    }
};
