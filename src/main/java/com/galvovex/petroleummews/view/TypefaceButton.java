/*
 * A Button whose constructors apply the typeface held by ReaderApplication to its text.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvovex.petroleummews.ReaderApplication;

public class TypefaceButton extends Button {

    public TypefaceButton(Context context) {
        super(context);
        // This is skipped in edit mode, so layout previews never call the application singleton.
        if (!isInEditMode()) {
            Typeface tf = ReaderApplication.getInstace().getTypeface();
            setTypeface(tf);
        }
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface tf = ReaderApplication.getInstace().getTypeface();
            setTypeface(tf);
        }
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            Typeface tf = ReaderApplication.getInstace().getTypeface();
            setTypeface(tf);
        }
    }

}
