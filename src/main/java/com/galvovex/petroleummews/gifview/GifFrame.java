/*
 * One animation frame holding a bitmap and its delay, chained through nextFrame into a singly
 * linked list.
 */
package com.galvovex.petroleummews.gifview;

import android.graphics.Bitmap;

public  class GifFrame {
	public Bitmap image;
    public int delay;// 帧延时
    public GifFrame nextFrame = null;

    public GifFrame(Bitmap im, int del){
       image = im;
       delay = del;
    }
}
