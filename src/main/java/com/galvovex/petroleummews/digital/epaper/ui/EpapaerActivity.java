/*
 * Activity that only sets activity_epaper as its content; anything shown comes from the views that
 * layout declares.
 */
package com.galvovex.petroleummews.digital.epaper.ui;

import android.os.Bundle;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;

public class EpapaerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_epaper);
    }
}
