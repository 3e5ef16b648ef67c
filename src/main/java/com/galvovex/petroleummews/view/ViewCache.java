/*
 * Holds a row's root view and looks up its ballot text views on first request, returning the same
 * instance on later calls.
 */
package com.galvovex.petroleummews.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.petroleummews.R;

public class ViewCache {
    private View baseView;
    private TextView ballot_text_name;
    private TextView ballot_text_num;
    private TextView ballot_text_content;
    private ProgressBar ballot_progress_info;
    public ViewCache(View baseView) {
        this.baseView = baseView;
    }
    public TextView getTextViewName() {
        // Each lookup happens on the first call. If findViewById returns null, the field stays
        // null and the lookup is repeated on the next call.
        if (ballot_text_name == null) {
            ballot_text_name=(TextView) baseView.findViewById(R.id.ballot_text_name);
        }
        return ballot_text_name;
    }
    public TextView getTextViewNum() {
        if (ballot_text_num == null) {
            ballot_text_num=(TextView) baseView.findViewById(R.id.ballot_text_num);
        }
        return ballot_text_num;
    }
    public TextView getTextViewContent(){
        if (ballot_text_content==null){
            ballot_text_content=(TextView) baseView.findViewById(R.id.ballot_text_content);
        }
        return ballot_text_content;
    }
}
