/*
 * Inflates the member_center_myinfor layout and returns it as this fragment's view. The host
 * activity is kept in two fields, and nothing else is loaded.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;

public class MyInforFragment extends BaseFragment{
	
	private Context mContext;
	private Activity activity;
	private View view;
	private String TAG = "MyInforFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		activity = this.getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.member_center_myinfor, container, false);
		return view;
	}

}
