/*
 * Inflates the splash and home layouts under a plain Application and checks that each id the
 * screens look up resolves to a view of the class they cast it to. assertViews takes alternating
 * id and class arguments and fails with the id's resource name and the class actually found, or
 * null when the id is absent. The home test also opens the drawer, which needs the drawer layout
 * to have a view with left gravity.
 */
package com.galvovex.petroleummews;

import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.gifview.GifView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.view.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start screens' layouts hold the views their classes look up, of the types the classes cast them to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	private static View inflate(int layout) {
		// Inflating with a null parent applies no parent layout parameters, so the test only shows
		// whether each view exists and what class it has.
		return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
	}

	/** Pairs of id and class: each id is there, of that class. */
	private static void assertViews(View root, Object... idAndType) {
		// The arguments are read two at a time, id then class, so an odd count runs past the end
		// of the array on its last id.
		for (int i = 0; i < idAndType.length; i += 2) {
			View v = root.findViewById((Integer) idAndType[i]);
			Class<?> type = (Class<?>) idAndType[i + 1];
			// isInstance is false for null, so a missing id fails just as a view of the wrong
			// class does, and the message says "is null" for it.
			assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) idAndType[i])
					+ " is " + (v == null ? null : v.getClass().getName()), type.isInstance(v));
		}
	}

	@Test
	public void splashHoldsWhatSplashActivityLooksUp() {
		View splash = inflate(R.layout.splash);
		assertViews(splash, R.id.spalsh_framelayout, FrameLayout.class, R.id.gif, GifView.class, R.id.image, ImageView.class,
				R.id.videoView, VideoView.class, R.id.fl_webview, FrameLayout.class, R.id.progressBar1, ProgressBar.class,
				R.id.skip_bt, Button.class);
		// the video is given FrameLayout.LayoutParams once it is shown
		assertTrue(splash.findViewById(R.id.videoView).getParent() instanceof FrameLayout);
	}

	@Test
	public void homeLayoutsHoldWhatTheHomeViewsLookUp() {
		View main = inflate(R.layout.home_mainview);
		assertViews(main, R.id.home_sidetitle_bar_tv, TextView.class, R.id.mainview_column, TabBarView.class,
				R.id.toolbar_bottom, LinearLayout.class, R.id.home_slideleft, RelativeLayout.class,
				R.id.home_slideright, RelativeLayout.class, R.id.bottom_news, LinearLayout.class,
				R.id.bottom_digital, LinearLayout.class, R.id.img_bottom_news, ImageView.class, R.id.text_bottom_news, TextView.class,
				R.id.login_head_left, NewUIRoundImageView.class, R.id.left_setting, LinearLayout.class,
				R.id.home_main_persion, NewUIRoundImageView.class, R.id.home_side_container, LinearLayout.class,
				R.id.newsmorepage_drawerlayout, DrawerLayout.class);
		// the e-paper's menu button opens the drawer on the left
		((DrawerLayout) main.findViewById(R.id.newsmorepage_drawerlayout)).openDrawer(Gravity.LEFT);

		assertViews(inflate(R.layout.left_item_layout), R.id.sideleft_weatherWebView, WebView.class,
				R.id.login_head_left, NewUIRoundImageView.class, R.id.et_search_keyword, EditText.class,
				R.id.left_item_list, ListView.class, R.id.left_goHome, ImageView.class);
		assertViews(inflate(R.layout.new_right_item_layout), R.id.right_login_head, NewUIRoundImageView.class,
				R.id.title_nickname, TextView.class, R.id.right_list, ListViewOfNews.class, R.id.right_gridview, GridView.class,
				R.id.right_login, LinearLayout.class);
	}
}
