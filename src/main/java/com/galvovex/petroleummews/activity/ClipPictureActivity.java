package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁切头像: shows the middle square of the picture PersonalInfoActivity picked (extra picturePath),
 * which is what the avatar keeps. OK saves that square as a JPEG and returns its path as
 * "clip_img" with RESULT_OK.
 */
public class ClipPictureActivity extends BaseActivity {
	private static final int CLIP_SIZE = 300;// 头像边长下限(px)
	private Bitmap clipBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_picture);
		String picturePath = getIntent().getExtras().getString("picturePath");
		// A camera photo is read at the smallest size that still gives the square CLIP_SIZE px.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / CLIP_SIZE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
		if (bitmap == null) {
			Toast.makeText(mContext, "图片创建失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		clipBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				size, size);
		((ImageView) findViewById(R.id.clip_picture_image)).setImageBitmap(clipBitmap);

		findViewById(R.id.clip_picture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClip();
			}
		});
		findViewById(R.id.clip_picture_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void saveClip() {
		File file = new File(getCacheDir(), "clip_picture.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("clip_img", file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}
}
