/*
 * Lets the user write a reply to a forum post and submits it without blocking the UI. initParams
 * works out the author name from the login state and reads the reply target ids and hint from the
 * intent extras; initView and initComment then fill the editor and wire up the two buttons. On
 * submit, commitNewData packs the reply into name-value pairs, posts them from a worker thread,
 * and hands the outcome to a Handler that shows a toast and closes the screen. The isSubmitting
 * flag stops repeated taps from sending the reply twice, and leaving with text in the editor asks
 * for confirmation first.
 */
package com.galvovex.petroleummews.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BBSReplyActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "CommentCommitActivity";

	private boolean isTopCommentBtn = false;
	private Button backBtn, Comments_btn;

	private EditText comment_edit;
	private EditText name_edit;

	private String CommentAuthor = null;
	private SharedPreferences sp;
	private String userId = "";
	private String fullNodeName = null;
	private String theNewsTitle;
	private int theNewsID;
	private int type;
	private Account accountInfo;
	private int rootID;
	private int parentID;
	private int parentUserID;
	private String hintText;
	private String userName;
	/**
	 * Set on a submit tap and cleared only when the content is blank, so taps while a request is
	 * in flight are ignored until the screen finishes.
	 */
	private boolean isSubmitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_view);
		setTheme(R.style.Transparent);

		MobclickAgent.onEvent(mContext, "newsView");

		initParams();
		// checkAccountInfo may return null; userId then stays "" and userName stays null, and both
		// are sent that way in the reply fields.
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getUserId();
			userName = accountInfo.getNickName();

		}

		initView();
		initComment();
	}

	private void initParams() {
		instance = this;
		mContext = this;

		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);

		// Author name order: the default name when logged out, the web-login helper when the login
		// resource equals "xdkb", and otherwise the nickName stored in the "user_info"
		// preferences.
		if (!readApp.isLogin)
			CommentAuthor = getApplicationContext().getString(R.string.defaultUserName);
		else {
			String loginType = getString(R.string.login);
			if (loginType != null && loginType.equals("xdkb")) {
				CommentAuthor = (String) WebViewStyleLoginActivity.GetUserInfo("name", "String",
						getApplicationContext());
			} else {
				sp = this.getSharedPreferences("user_info", MODE_PRIVATE);
				CommentAuthor = sp.getString("nickName", "");
			}
		}
		// Any source can yield null or an empty string, so the default name is the final fallback.
		if (CommentAuthor == null || CommentAuthor.length() == 0)
			CommentAuthor = getApplicationContext().getString(R.string.defaultUserName);

		// The extras must be present; a missing int key reads as 0, so a call without "parentID"
		// replies with parentID 0.
		Bundle extras = getIntent().getExtras();
		rootID = extras.getInt("rootID");
		parentID = extras.getInt("parentID");
		parentUserID = extras.getInt("parentUserID");
		hintText = extras.getString("hintText");
	}

	private void initView() {

		TextView tvTitle = (TextView) this.findViewById(R.id.comment_title_text);
		tvTitle.setText("发表回帖");

		backBtn = (Button) this.findViewById(R.id.comment_btn_left);

		comment_edit = (EditText) this.findViewById(R.id.comment_init_edit);
		// The layout's own hint is kept unless a non-blank hint was passed in.
		if (!StringUtils.isBlank(hintText)) {
			comment_edit.setHint(hintText);
		}
		name_edit = (EditText) this.findViewById(R.id.set_comment_edittext);
		if (CommentAuthor != "")
			name_edit.setText(CommentAuthor);
		comment_edit.requestFocus();
		// Resize mode shrinks the window above the soft keyboard so the editor stays visible.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		backBtn.setOnClickListener(this);
	}

	private void initComment() {
		Comments_btn = (Button) this.findViewById(R.id.comment_btn_right);

		Comments_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked before the guard flag is set, so an offline tap leaves
				// isSubmitting false and the user can retry.
				if (InfoHelper.checkNetWork(mContext)) {
					if (!isSubmitting) {
						isSubmitting = true;
						commitNewData();
					}

				} else
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void commitNewData() {

		// The text is trimmed, so whitespace-only input counts as blank and is rejected; the flag
		// is reset so the user can try again.
		final String content = comment_edit.getText().toString().trim();

		if (StringUtils.isBlank(content)) {
			Toast.makeText(mContext, "不能发表空回帖!", Toast.LENGTH_SHORT).show();
			isSubmitting = false;

		} else {

			final ArrayList<NameValuePair> commentitem = new ArrayList<NameValuePair>();

			// siteID comes from the application, the three ids come from the intent extras, and
			// userOtherID carries the device id.
			commentitem.add(new BasicNameValuePair("siteID", String.valueOf(readApp.siteid)));
			commentitem.add(new BasicNameValuePair("parentID", String.valueOf(parentID)));
			commentitem.add(new BasicNameValuePair("rootID", String.valueOf(rootID)));
			commentitem.add(new BasicNameValuePair("content", content));

			commentitem.add(new BasicNameValuePair("parentUserID", String.valueOf(parentUserID)));
			commentitem.add(new BasicNameValuePair("userID", userId));
			commentitem.add(new BasicNameValuePair("userName", userName));
			commentitem.add(new BasicNameValuePair("userOtherID", readApp.deviceId));
			
			// commitNewData runs from a click listener on the main thread, so this Handler is
			// bound to it and handleMessage can touch views with the worker thread's result.
			final Handler commentHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// what is 1 only when the server answered exactly "true", with that string in
					// obj; for logged-in users the success path also records a comment task.
					if (msg.what == 1) {
						String taskResult = (String) msg.obj;
						String strHint;

						if (taskResult != null) {
							Log.i(TAG, "taskResult===" + taskResult);
							strHint = getString(R.string.commit_success);
						} else {
							strHint = getString(R.string.commit_success);
						}

						comment_edit.setText("");
						Toast.makeText(mContext, strHint, Toast.LENGTH_SHORT).show();

						if (readApp.isLogin)
							readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.COMMETN);
						finish();
					} else {
						Toast.makeText(mContext, "回帖失败！", Toast.LENGTH_SHORT).show();
					}

					finish();
				}

			};
			new Thread() {
				public void run() {
					String strResult = ReaderHelper.submitBBSReply(mContext, readApp.pubServer, commentitem);
					// Anything other than exactly "true" maps to message 0; for example "false",
					// an empty string or null all take the failure path.
					if (StringUtils.isBlank(strResult) || !"true".equals(strResult)) {
						commentHandler.sendEmptyMessage(0);
					} else {
						commentHandler.obtainMessage(1, strResult).sendToTarget();
					}
				};
			}.start();
		}

	}

	/**
	 * 提交评论任务
	 * */
	protected String taskCommentSubmit() {
		// Posts an eType 1 event for the current account to registServer + "event" synchronously
		// on the calling thread, and returns "+" plus the score and a suffix when the score is
		// positive; for example a score of "5" yields "+5…" and "0" yields "". With no account it
		// returns "" without a request.
		Account account = Account.checkAccountInfo();
		String point = "";
		if (account != null) {
			String url = readApp.registServer + "event";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", account.getUserId()));
			params.add(new BasicNameValuePair("eType", String.valueOf(1)));
			params.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));

			HttpUtils httpUtils = new HttpUtils();
			HashMap<String, String> resultMap = httpUtils.httpPostForm(url, params);
			if (resultMap.get("success").equals("true")) {
				String score = resultMap.get("score");
				if (score != null) {
					// Integer.valueOf throws NumberFormatException when the score text is not
					// numeric.
					int point_num = Integer.valueOf(score);
					if (point_num > 0)
						point = "+" + point_num + "积分";
				}
			}
		}

		return point;
	}

	// 统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	// 统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Finishing in onPause means leaving the screen by any route discards the draft.
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_btn_left) {
			// The confirmation dialog appears only for non-blank text; its callback finishes the
			// activity.
			if (isTextFill()) {
				dialog();
			} else
				finish();
		}

	}

	/****
	 * 当监听到按钮时的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back key-down is handled and consumed, so held-key repeats and all other
		// keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (isTextFill()) {
				dialog();
			} else
				finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isTextFill() {
		String commentText = comment_edit.getText().toString();
		return !StringUtils.isBlank(commentText);
	}

	private void dialog() {
		String message = getString(R.string.back_dialog_message);

		dialogBuilder(this, getString(R.string.back_dialog_title), message, new DialogUtils.DialogCallBack() {
			@Override
			public void callBack() {
				finish();
			}
		});
	}

}
