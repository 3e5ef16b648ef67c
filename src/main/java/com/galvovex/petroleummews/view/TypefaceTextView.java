/*
 * A TextView that applies the application typeface and sets a 1.2x line-spacing multiplier in
 * every constructor. On SDK levels below 21, it also sets a negative bottom padding of a quarter
 * line.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvovex.petroleummews.ReaderApplication;

public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            Typeface tf = ReaderApplication.getInstace().getTypeface();
            setTypeface(tf);
        }

        //修改默认行高
        setLineSpacing(0, 1.2f);
        // getLineHeight already includes the 1.2 multiplier here. For example, a font spacing of
        // 40 px gives a line height of 48 and a bottom padding of -12.
        if (getSDKVersionNumber() < 21) {
            setPadding(0, 0, 0, -getLineHeight() / 4);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface tf = ReaderApplication.getInstace().getTypeface();
            setTypeface(tf);
        }

        //修改默认行高
        setLineSpacing(0, 1.2f);
        if (getSDKVersionNumber() < 21) {
            setPadding(0, 0, 0, -getLineHeight() / 4);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            Typeface tf = ReaderApplication.getInstace().getTypeface();
            setTypeface(tf);
        }

        //修改默认行高
        setLineSpacing(0, 1.2f);
        if (getSDKVersionNumber() < 21) {
            setPadding(0, 0, 0, -getLineHeight() / 4);
        }
    }

    /**
     * Parses the SDK level from the string Build.VERSION.SDK. An unparseable value gives 0, which
     * the constructors treat as below 21, so they apply the padding.
     */
    public int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
}
