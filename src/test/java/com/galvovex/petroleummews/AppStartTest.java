package com.galvovex.petroleummews;

import static org.junit.Assert.assertTrue;

import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashReachesHome() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		assertTrue(home != null);
	}
}
