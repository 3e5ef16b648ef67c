/*
 * Opens the side-show column screen in standard mode without the nine-grid menu page and waits for
 * the top advert banner to show a loaded image. It then taps the banner and expects an ad-content
 * screen that receives file id 2701. A home screen is launched and finished first, and the side
 * screen is built on its own afterwards.
 */
package com.galvovex.petroleummews.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AdContentViewActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.sideshow.SideShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Banner ads: the column's ad column, as ycwbAd.plist names it, shows its articles above the news list. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	@Test
	public void bannerOfTheColumnsAdColumnOpensTheAd() {
		AppTestSupport.launch(HomeSideShowActivity.class).finish();
		GlobalLabel.SetModel("standard");
		((ReaderApplication) AppTestSupport.app()).bNineScrollMenuPage = false;
		Activity side = Robolectric.buildActivity(SideShowActivity.class,
				new Intent(AppTestSupport.app(), SideShowActivity.class)).setup().get();
		// A one-element array lets the polling lambda hand the found image view back out, since a
		// lambda cannot assign a local variable.
		ImageView[] pic = new ImageView[1];
		AppTestSupport.waitFor("the banner", () -> {
			View top = side.findViewById(R.id.advert_view_top);
			pic[0] = top == null ? null : (ImageView) top.findViewById(R.id.img_ad_pic);
			// The banner counts as ready only when it exists, is visible and its image has a
			// drawable, so the click below lands on a drawn banner.
			return pic[0] != null && top.getVisibility() == View.VISIBLE && pic[0].getDrawable() != null;
		});
		pic[0].performClick();
		Activity ad = AppTestSupport.next(side);
		assertEquals(AdContentViewActivity.class, ad.getClass());
		// The ad screen gets the tapped article's file id as the adFileId extra; -1 would mean the
		// extra was missing.
		assertEquals(2701, ad.getIntent().getIntExtra("adFileId", -1));
	}
}
