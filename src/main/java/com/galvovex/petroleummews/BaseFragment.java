/*
 * Fragment base class whose onDestroy only calls the superclass.
 */
package com.galvovex.petroleummews;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{

	@Override
    public void onDestroy() {
        super.onDestroy();
    }
}
