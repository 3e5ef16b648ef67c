package com.galvovex.petroleummews.view.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.R;

/**
 * The new-version dialog: title, release notes, cancel and update buttons, and a "don't remind
 * me" check box whose image the caller toggles.
 */
public class CustomUpdateVersionDialog {

	public static class Builder extends AlertDialog.Builder {
		private ImageView img_checkbox;

		public Builder(Context context) {
			super(context);
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad / 2, pad, 0);
			img_checkbox = new ImageView(context);
			img_checkbox.setImageResource(R.drawable.checkbox_normal);
			row.addView(img_checkbox);
			TextView label = new TextView(context);
			label.setText("下次不再提示");
			label.setPadding(pad / 2, 0, 0, 0);
			row.addView(label);
			setView(row);
		}

		public ImageView getImg_checkbox() {
			return img_checkbox;
		}
	}
}
