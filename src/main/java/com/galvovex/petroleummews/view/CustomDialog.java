package com.galvovex.petroleummews.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's confirm dialog: a message with a confirm and a cancel button. A null listener just
 * closes the dialog.
 */
public class CustomDialog {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
