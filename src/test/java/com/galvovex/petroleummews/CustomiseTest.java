package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static com.galvovex.petroleummews.NewsBrowseTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the customising screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CustomiseTest {

	@Test
	public void subscribingToAQuickNewsTopicIsKeptByTheServer() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ReaderApplication app = (ReaderApplication) home.getApplication();
		ListView menu = (ListView) home.findViewById(R.id.left_item_list);
		int quick = -1;
		for (int k = 0; k < app.columns.size(); k++) {
			Column c = app.columns.get(k);
			if (c.getColumnStyle() == 5000) {
				quick = k;
			}
		}
		menu.performItemClick(null, quick, quick);
		waitFor("the topics column", () -> HomeSideShowActivity.addedFragments.get("6") != null
				&& HomeSideShowActivity.addedFragments.get("6").getView() != null);
		ListView list = (ListView) HomeSideShowActivity.addedFragments.get("6").getView().findViewById(R.id.main_newslist);
		waitFor("the topics", () -> shown(list).contains("油价下周会涨吗|"));
		View row = null;
		for (int k = 0; k < list.getChildCount(); k++) {
			if (shown(list.getChildAt(k)).contains("油价下周会涨吗|")) {
				row = list.getChildAt(k);
			}
		}
		row.findViewById(R.id.img_cst_unselected).performClick();
		waitFor("the subscription", () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您已成功定制"));
		// the topic's subscribers as the server now counts them: the seed's 3 and this device
		JSONObject topic = new JSONObject(new HttpUtils().doRequestGet2(app.pubServer + "topic?count=100"))
				.getJSONArray("list").getJSONObject(0);
		assertEquals(501, topic.getInt("fileId"));
		assertEquals(4, topic.getInt("count"));
	}
}
