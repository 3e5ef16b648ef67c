package com.galvovex.petroleummews.push;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivityTest;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** A push reaches the app through the Getui stand-in, is posted as a notification, and a tap opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** Runs the started service of class c as the system would, and returns it. */
	private static <T extends Service> T run(Class<T> c) {
		Intent i;
		do {
			i = shadowOf(app()).getNextStartedService();
		} while (!i.getComponent().getClassName().equals(c.getName()));
		return Robolectric.buildService(c, i).create().startCommand(0, 1).get();
	}

	/** The Getui stand-in gets a payload; the app posts it; returns the notification. */
	private static Notification push(String payload, int newsId) {
		Robolectric.buildService(MyGetuiService.class, new Intent(app(), MyGetuiService.class).putExtra("payload", payload))
				.create().startCommand(0, 1);
		run(MyGetuiIntentService.class);
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(newsId);
	}

	/** Taps the notification: its intent starts ReceiveGeTuiData, which opens a screen. */
	private static Intent tap(Notification n) {
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
		app().startService(shadowOf(n.contentIntent).getSavedIntent());
		run(ReceiveGeTuiData.class);
		return shadowOf(app()).peekNextStartedActivity();
	}

	/** The app's screen on top, as the system's task list shows it. */
	private static void foreground() {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), HomeSideShowActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	@Test
	public void pushedPicturesOpenThroughTheSplashFromTheBackground() {
		AppTestSupport.launch(HomeSideShowActivity.class);
		Notification n = push("{\"getui_title\":\"油田春季生产全面启动\",\"content\":\"今日要闻\",\"theNewsID\":1001,\"type\":1}", 1001);
		assertEquals("油田春季生产全面启动", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今日要闻", n.extras.getString(Notification.EXTRA_TEXT));

		Intent opened = tap(n);
		assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(SplashActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		for (int k = 0; k < 3 && !(a instanceof HomeSideShowActivity); k++) {
			a = AppTestSupport.follow(a);
		}
		// the home, now in the foreground, hands the push on to be opened by its type
		foreground();
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
		run(ReceiveGeTuiData.class);
		opened = shadowOf(app()).peekNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("fileId"));
	}

	@Test
	public void inTheForegroundTheTypeNamesTheScreen() {
		AppTestSupport.startServer();
		foreground();
		PushManager.getInstance().initialize(app(), MyGetuiService.class);
		PushManager.getInstance().registerPushIntentService(app(), MyGetuiIntentService.class);

		Intent opened = tap(push("{\"getui_title\":\"员工服务平台\",\"theNewsID\":1006,\"type\":4,\"linkurl\":\"http://127.0.0.1:18089/resources/other/aboutus.html\"}", 1006));
		assertEquals(InnerWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18089/resources/other/aboutus.html", opened.getStringExtra("linkurl"));

		opened = tap(push("{\"getui_title\":\"新建管道工程通过验收\",\"theNewsID\":1002}", 1002));
		assertEquals(NewsContentViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1002, opened.getIntExtra("theNewsID", -1));
		// the process the push started has read no config: the page loads the pushed article all the same
		NewsContentViewActivity page = Robolectric.buildActivity(NewsContentViewActivity.class, opened).setup().get();
		NewsContentViewActivityTest.showsArticle(page, "全长120公里的输油管道");
		// the push names no picture: the article's own pictures are fetched and mapped for the page
		File mapping = FileUtils.getFile(page, "FounderReader/" + ReflectionHelpers.getField(page, "theParentColumnIdOfNews") + "/1002",
				"fileMapping.js", FileUtils.getStorePlace());
		AppTestSupport.waitFor("the article's pictures", () -> mapping.exists() && FileUtils.readJS(mapping).contains("localPath_Thumbnail"));

		// a push without a title (the notification shows the app's name) still opens its article
		opened = tap(push("{\"theNewsID\":1004}", 1004));
		assertEquals(1004, opened.getIntExtra("theNewsID", -1));
	}
}
