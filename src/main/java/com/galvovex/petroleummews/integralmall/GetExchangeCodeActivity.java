/*
 * Shows the exchange code passed in the intent and closes when the confirm button is pressed. It
 * keeps no other state and makes no requests.
 */
package com.galvovex.petroleummews.integralmall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

/**
 * 确认页
 * 
 */
public class GetExchangeCodeActivity extends BaseActivity {
	private TextView code;
	private Button affirm;
	private Context context;
	private String exchangeCode;

	private ReaderApplication readApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		readApp = (ReaderApplication) this.getApplication();
		
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras, as FillInfoActivity's launch does. With no extras, bundle
		// is null and getString throws. A missing key only leaves the code text empty.
		exchangeCode = bundle.getString("exchangeCode");
		
		setContentView(R.layout.integralmall_getexchangcode_activity);
		
		initView();
	}

	private void initView() {
		code = (TextView) findViewById(R.id.integralmall_getexchangecode_code);
		code.setText(exchangeCode);

		affirm = (Button) findViewById(R.id.integralmall_getexchangecode_affirm);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetExchangeCodeActivity.this.finish();
			}
		});
	}

}
