/*
 * Shows an invitation-code screen. On creation it reads the device ID through TelephonyManager and
 * wires the back control to close the screen. SubmitCodeAsyncTask shares the waitingDialog field,
 * showing a wait dialog before its background step and dismissing it once that step finishes.
 */
package com.galvovex.petroleummews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

public class XhInvitationCodeActivity extends BaseActivity {
	private LinearLayout back;
	private EditText editCode;
	private Button codeSubmit;
	private AlertDialog waitingDialog;
	private String deviceId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		deviceId = ((TelephonyManager) XhInvitationCodeActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// The layout must be set before initView, since its findViewById calls need the inflated
		// views.
		setContentView(R.layout.xh_invitation_code);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editCode=(EditText) findViewById(R.id.invationcode_editer);
		codeSubmit=(Button) findViewById(R.id.invationcode_submit);
		codeSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * onPreExecute and onPostExecute both run on the UI thread, so waitingDialog stays open
	 * exactly from the start of the task until doInBackground returns.
	 */
	class SubmitCodeAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext); // 创建警告对话框
			builder.setMessage("正在提交，请稍等...");
			waitingDialog = builder.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			waitingDialog.dismiss();
		}
	}

}
