/*
 * Static conversions between Drawable, Bitmap, encoded bytes and image files on Android, each
 * returning null when its input is null or unusable.
 */
package com.galvovex.petroleummews.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageHelper
{

    public static Bitmap getBitmapByDrawable(Drawable drawable)
    {
    	Bitmap bitmap = null;
        if (drawable != null)
        {
            // Non-opaque drawables get an alpha channel (ARGB_8888); opaque ones use the smaller
            // RGB_565 format.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, otherwise the drawable draws into whatever bounds it
            // had before.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Drawable getDrawableByBitmap(Bitmap bitmap)
    {
    	Drawable drawable = null;
        if (bitmap != null)
        {
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }
	
	/**
	 * Encodes at quality 100; suffixes are compared case-insensitively, and a suffix other than
	 * jpg or png yields an empty array.
	 */
	public static byte[] getByteByBitmap(Bitmap bitmap,String imageSuffix)
	{
		byte[] bytes = null;
		if (bitmap == null) { return bytes; }
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if ("jpg".equals(imageSuffix.toLowerCase()))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		if ("png".equals(imageSuffix.toLowerCase()))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		bytes = baos.toByteArray();
		return bytes;
	}
	public static Bitmap getBitmapByByte(byte[] imageByte){
		Bitmap bitmap = null;
		
		if(imageByte != null && imageByte.length > 0){
			bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);			
		}
		
		return bitmap;		
	}
	
	
    /**
     * Decodes the full image (inJustDecodeBounds false); a missing file or any decode or I/O
     * exception gives null, and the stream is closed either way.
     */
    public static Bitmap getBitmapByFile(File file)
    {
        Bitmap resizeBmp = null;
        try
        {
            if (null != file && file.exists())
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                FileInputStream fis = new FileInputStream(file);
                try
                {
                    resizeBmp = BitmapFactory.decodeStream(fis, null, opts);
                }
                finally
                {
                    fis.close();
                }
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return resizeBmp;
    }
}
