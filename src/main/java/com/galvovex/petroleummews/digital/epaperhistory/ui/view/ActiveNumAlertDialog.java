/*
 * Dialog that inflates dialog_epaper_activenum and, in onCreate, writes the application's phoneNo
 * into the active_phoneNo label with a contact-phone prefix. Both constructors only pass their
 * arguments through to Dialog.
 */
package com.galvovex.petroleummews.digital.epaperhistory.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

public class ActiveNumAlertDialog extends Dialog {

    private ReaderApplication readApp;

    public ActiveNumAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public ActiveNumAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readApp = ReaderApplication.getInstace();
        setContentView(R.layout.dialog_epaper_activenum);
        /**
         * 联系电话
         */
        TextView active_phoneNo = (TextView) findViewById(R.id.active_phoneNo);
        // Skipped when StringUtils.isBlank reports the phone number blank, so the label then keeps
        // the text the layout gives it.
        if (!StringUtils.isBlank(readApp.phoneNo)) {
            active_phoneNo.setText("联系电话：" + readApp.phoneNo);
        }
    }


}
