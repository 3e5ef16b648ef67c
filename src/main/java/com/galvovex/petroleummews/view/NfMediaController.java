package com.galvovex.petroleummews.view;

import android.content.Context;
import android.widget.MediaController;

/**
 * Play, pause and seek controls of the full-screen video player.
 */
public class NfMediaController extends MediaController {

	public NfMediaController(Context context) {
		super(context);
	}
}
