/*
 * Wraps an inflated footer layout holding one button in a LinearLayout, built the same way by both
 * constructors, and lets the owner change the button's label.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.R;

public class ButtonFooterView extends LinearLayout {
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private Button clickedView = null;
    private Context context = null;

    public ButtonFooterView(Context context) {
        super(context);
        initialize(context);
    }

    public ButtonFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(this.context);
        // Inflated with no parent, so the layout root's own params are not applied; params are set
        // in code before the view is added.
        View contentView = mInflater.inflate(R.layout.list_item_footer_view_button, null);

        this.clickedView = (Button) contentView
                .findViewById(R.id.footer_view_title);
        contentView.setLayoutParams(FFlayoutParams);
        this.addView(contentView, mLayoutParams);
    }

    public void setTextView(String str) {
        // clickedView is bound in initialize, so this works right after construction.
        clickedView.setText(str);
    }

    public void setProgressVisibility(int visibility) {
    }
}
