package com.galvovex.petroleummews.view;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * A decoded bitmap and the ImageView that is to show it, handed from GetBitMap to the caller's
 * Handler under "bitmap". The Bundle stays in this process, so it is never unparcelled.
 */
public class BitmapData implements Parcelable {
	public ImageView imageView;
	public Bitmap bitmap;

	public BitmapData(ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(bitmap, flags);
	}
}
