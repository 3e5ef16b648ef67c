/*
 * Builds its view in code as a single blue TextView with fixed text, without inflating a layout or
 * loading any data.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragment;

public class SideFragment3 extends BaseFragment {

	private Context mContext;
	private Activity activity;
	private String TAG = "Fragment3";

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Both fields hold the host activity, but only mContext is used, to construct the
		// TextView.
		mContext = getActivity();
		activity = getActivity();
		TextView text = new TextView(mContext);
		text.setText("应该显示专题列表");
		text.setTextColor(Color.BLUE);

		return text;
	}


}
