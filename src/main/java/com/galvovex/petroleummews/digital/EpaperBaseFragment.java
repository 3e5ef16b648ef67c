/*
 * Base for e-paper fragments that shows and hides an error panel inside mainView; subclasses must
 * assign mainView before showError runs.
 */
package com.galvovex.petroleummews.digital;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;

public class EpaperBaseFragment extends BaseFragment {
    public Button mBtnRefresh;
    public View mainView;
    public void showError() {
        errorView = (LinearLayout) mainView.findViewById(R.id.layout_error);

        if (errorView != null){
            errorView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Does nothing until showError has run once, because errorView is only looked up there.
     */
    public void showContent(){
        if (errorView!=null){
            errorView.setVisibility(View.GONE);
        }
       }
    public LinearLayout errorView ;

}
