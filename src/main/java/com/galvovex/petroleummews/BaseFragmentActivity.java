/*
 * Sets up every fragment-hosting screen in onCreate before the subclass builds its layout. It
 * records the shared statics, prepares the night mask, and starts the slide transition. Each
 * resume and stop is reported to ReaderApplication. Share results from ShareSDK are posted to the
 * UI thread, where they show a Toast and, on success, submit the share event and task.
 */
package com.galvovex.petroleummews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.petroleummews.util.TaskSubmitUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * The FragmentActivity counterpart of BaseActivity for the screens that host fragments: night-mode
 * mask, slide-in transition, the application's resume/stop bookkeeping and share callbacks.
 * mContext and instance are shared by all these screens, which set them in onCreate.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Static, so each subclass's onCreate overwrites both fields; instance refers to the screen
	 * created most recently.
	 */
	protected static Context mContext;
	protected static Activity instance;
	protected ReaderApplication readApp = null;
	protected View maskView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		instance = this;
		readApp = (ReaderApplication) getApplication();

		maskView = new View(this);
		maskView.setId(R.id.view_nightmode_mask);
		// Black at alpha 0x80 (half opacity), handed to nightModeOn only when night mode is on.
		maskView.setBackgroundColor(0x80000000);
		if (readApp.isNight) {
			readApp.nightModeOn(this, maskView);
		}
		// Applied in onCreate so the slide-left animation plays as the screen opens.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A subclass that overrides onResume or onStop must call super, or the application misses
		// this report.
		readApp.appActivityResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		readApp.appActivityStop();
	}

	/**
	 * As BaseActivity.OneKeyShareCallback: reports the share outcome and, on success, submits the
	 * article share event and, when logged in, the share task.
	 */
	public class OneKeyShareCallback implements PlatformActionListener, Handler.Callback {
		private String fileId;
		private String fullNodeName;

		public OneKeyShareCallback(String fileId, String fullNodeName) {
			this.fileId = fileId;
			this.fullNodeName = fullNodeName;
		}

		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// Outcome codes read by handleMessage: 1 success, 2 error, 3 cancel; arg2 carries the
			// action, obj the platform.
			send(1, action, platform);
		}

		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			send(2, action, platform);
		}

		public void onCancel(Platform platform, int action) {
			send(3, action, platform);
		}

		private void send(int result, int action, Platform platform) {
			Message msg = new Message();
			msg.arg1 = result;
			msg.arg2 = action;
			msg.obj = platform;
			// Passes the outcome through UIHandler to handleMessage, which shows a Toast and so
			// must run on the UI thread.
			UIHandler.sendMessage(msg, this);
		}

		public boolean handleMessage(Message msg) {
			String text;
			if (msg.arg1 == 1) {
				// The article share event is submitted for every successful share, whether or not
				// the user is logged in.
				readApp.eventSubmitUtil.submitArticleShareEvent(fileId, fullNodeName);
				text = "分享成功";
				String shareTarget = ((Platform) msg.obj).getName();
				// The share task is submitted only for a logged-in user, and only for these five
				// platforms.
				if (ReaderApplication.isLogin && (Wechat.NAME.equals(shareTarget)
						|| WechatMoments.NAME.equals(shareTarget) || SinaWeibo.NAME.equals(shareTarget)
						|| QQ.NAME.equals(shareTarget) || QZone.NAME.equals(shareTarget))) {
					readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.SHARE);
				}
			} else if (msg.arg1 == 2) {
				text = "分享失败";
			} else {
				text = "取消分享";
			}
			Toast.makeText(BaseFragmentActivity.this, text, Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
