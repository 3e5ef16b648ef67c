/*
 * Exercises three local database helpers against the application's storage: NewsColumnAttHelper
 * keeps one version per site and column type, NewsHelper one version per news id, and ChannelDao
 * stores channel rows with their order ids and can list, count and clear them.
 */
package com.galvovex.petroleummews.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.galvovex.petroleummews.bean.ChannelItem;
import com.galvovex.petroleummews.bean.NewsBean;
import com.galvovex.petroleummews.bean.NewsColumnAttBean;
import com.galvovex.petroleummews.bean.dao.ChannelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void columnListVersionIsKeptPerSiteAndType() {
		NewsColumnAttHelper helper = new NewsColumnAttHelper(context);
		helper.open();
		assertNull(helper.select(1, 30));
		NewsColumnAttBean bean = new NewsColumnAttBean();
		bean.setNewsSiteId(1);
		bean.setNewsColumnAttType(30);
		// Two writes for site 1 and type 30 leave a single row holding the later version 6.
		helper.updataOrCreate(bean, 4);
		helper.updataOrCreate(bean, 6);
		assertEquals(6, helper.select(1, 30).getNewsColumnAttVersion());
		// Site 2 with the same type 30 stays absent, so rows are keyed by the site and type pair,
		// not by type alone.
		assertNull(helper.select(2, 30));
		helper.close();
	}

	@Test
	public void newsVersionReadsBackThroughProjection() {
		NewsHelper helper = new NewsHelper(context);
		helper.open();
		NewsBean bean = new NewsBean();
		bean.setNews_id(5);
		helper.updataOrCreate(bean, 2);
		// The version passed to updataOrCreate, not any field of the bean, is what select reads
		// back.
		assertEquals(2, helper.select(5).getNews_version());
		assertNull(helper.select(6));
		helper.close();
	}

	@Test
	public void channelRowsAreFoundById() {
		ChannelDao dao = new ChannelDao(context);
		// An id with no row reads as the string -1 rather than null.
		assertEquals("-1", dao.selectCacheByID("9"));
		ChannelItem item = new ChannelItem();
		item.setId("9");
		item.setName("本地");
		item.setOrderId("1003");
		item.setSelected("1");
		dao.addCache(item);
		assertEquals("1003", dao.selectCacheByID("9"));
		assertEquals(1, dao.countChannel());
		// listCache takes a raw selection with ? placeholders and returns each row as a map keyed
		// by column name.
		assertEquals("本地", dao.listCache("selected= ?", new String[] { "1" }).get(0).get("name"));
		dao.clearFeedTable();
		assertEquals(0, dao.countChannel());
	}
}
