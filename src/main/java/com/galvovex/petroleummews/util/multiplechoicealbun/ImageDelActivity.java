package com.galvovex.petroleummews.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.galvovex.petroleummews.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预览一张已选图片（或视频缩略图），可删除：删除时把position、mediaType、type带回
 */
public class ImageDelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_del);
		String path = getIntent().getStringExtra("path");
		// Paths containing "default" are the same placeholder marker that GridImageAdapter draws
		// as its built-in image, so nothing is loaded for them.
		if (path != null && !path.contains("default")) {
			ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path,
					(ImageView) findViewById(R.id.image_del_image));
		}
		findViewById(R.id.image_del_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.image_del_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Gives -1 when the caller passed no position.
				intent.putExtra("position", getIntent().getIntExtra("position", -1));
				intent.putExtra("mediaType", getIntent().getStringExtra("mediaType"));
				intent.putExtra("type", getIntent().getStringExtra("type"));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
