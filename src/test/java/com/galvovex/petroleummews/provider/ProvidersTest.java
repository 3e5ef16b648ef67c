/*
 * Tests the app's content providers through a ContentResolver taken from a bare activity:
 * collections inserted, queried and deleted by id, praise records keyed by a double, read marks,
 * autocomplete texts by type, and the table cleanup in CacheDeleteThread. setUp builds a new
 * activity for each test, and collect inserts one collection row whose title is derived from its
 * news id.
 */
package com.galvovex.petroleummews.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galvovex.petroleummews.bean.Collect;
import com.galvovex.petroleummews.common.AutoCompleteTextUtils;
import com.galvovex.petroleummews.common.ReadStatusHelper;
import com.galvovex.petroleummews.thread.CacheDeleteThread;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersTest {
	private Activity activity;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		resolver = activity.getContentResolver();
	}

	/**
	 * Inserts a collection row titled after newsId; insert must return a URI, or the assertion
	 * fails the test.
	 */
	private void collect(int newsId, int attId) {
		ContentValues values = new ContentValues();
		values.put("COLLECT_TITLE", "title " + newsId);
		values.put("COLLECT_NEWSID", newsId);
		values.put("COLLECT_ATTID", attId);
		assertNotNull(resolver.insert(CollectProvider.CONTENT_URI, values));
	}

	@Test
	public void collectInsertQueryAndDeleteById() {
		collect(11, 3);
		collect(12, 4);
		Cursor c = resolver.query(CollectProvider.CONTENT_URI, CollectColumn.PROJECTION_COLLECT,
				"COLLECT_NEWSID = 11", null, "COLLECT_TIME desc");
		// PROJECTION_COLLECT columns are read by position: 1 the title, 6 a time the test never
		// sets and the provider must fill with a positive value, 7 the news id and 9 the att id.
		assertTrue(c.moveToFirst());
		assertEquals("title 11", c.getString(1));
		assertTrue(c.getLong(6) > 0);
		assertEquals(11, c.getInt(7));
		assertEquals(3, c.getInt(9));
		long id = c.getLong(0);
		c.close();

		// Deleting through the row's id URI removes one row; the same delete again removes none,
		// so a missing id reports 0 rather than failing.
		Uri row = ContentUris.withAppendedId(
				Uri.parse("content://com.galvovex.petroleummews.provider.collectprovider/collectlib"), id);
		assertEquals(1, resolver.delete(row, null, null));
		assertEquals(0, resolver.delete(row, null, null));
		// getCollectIDs returns the collection left, row 12 with att id 4.
		ArrayList<Collect> left = CacheDeleteThread.getCollectIDs(activity);
		assertEquals(1, left.size());
		assertEquals(12, left.get(0).getTheNewsID());
		assertEquals(4, left.get(0).getTheAttrID());
		// A delete on the table URI with no selection removes the one remaining row.
		assertEquals(1, resolver.delete(CollectProvider.CONTENT_URI, null, null));
	}

	@Test
	public void praiseReadAndAutoCompleteRecords() {
		// Posts are stored as id + 2 * 10^8, written and looked up as a double.
		ContentValues praise = new ContentValues();
		// For id 12345 the value is 200012345.0; the query's text is built from the same double,
		// which Java prints as 2.00012345E8, so the stored value must compare equal to that
		// literal in SQL.
		praise.put("PRISED_NEWSID", 12345 + Math.pow(10, 8) * 2);
		resolver.insert(PriseProvider.CONTENT_URI, praise);
		Cursor c = resolver.query(PriseProvider.CONTENT_URI, new String[] { "PRISED_NEWSID" },
				"PRISED_NEWSID = " + (12345 + 2 * Math.pow(10, 8)), null, null);
		assertEquals(1, c.getCount());
		c.close();

		assertFalse(ReadStatusHelper.isRead(activity, activity, 7));
		// Marking 7 read twice must still leave one row in NewsReadProvider, so repeated marks do
		// not duplicate.
		ReadStatusHelper.newsRead(activity, activity, 7);
		ReadStatusHelper.newsRead(activity, activity, 7);
		assertTrue(ReadStatusHelper.isRead(activity, activity, 7));
		assertFalse(ReadStatusHelper.isRead(activity, activity, 8));
		c = resolver.query(NewsReadProvider.CONTENT_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();

		Uri uri = AutoCompleteTextProvider.CONTENT_URI;
		assertFalse(AutoCompleteTextUtils.isTextExist(resolver, uri, 0, "a@b.c"));
		ContentValues text = new ContentValues();
		text.put("AUTO_COMPLETE_TYPE", 0);
		text.put("AUTO_COMPLETE_TEXT", "a@b.c");
		AutoCompleteTextUtils.insertAutoCompleteText(resolver, uri, text);
		assertTrue(AutoCompleteTextUtils.isTextExist(resolver, uri, 0, "a@b.c"));
		// Texts match by type and text together: type 1 misses the row stored under type 0.
		assertFalse(AutoCompleteTextUtils.isTextExist(resolver, uri, 1, "a@b.c"));
		assertArrayEquals(new String[] { "a@b.c" }, AutoCompleteTextUtils.getAutoCompleteTexts(resolver, uri, 0));
	}

	/**
	 * DelTable empties the read marks, while the collection row for news 21 is still there
	 * afterwards.
	 */
	@Test
	public void cacheDeleteEmptiesLookupTablesButKeepsCollections() {
		collect(21, 5);
		ReadStatusHelper.newsRead(activity, activity, 9);
		CacheDeleteThread.DelTable(activity);
		assertFalse(ReadStatusHelper.isRead(activity, activity, 9));
		assertEquals(21, CacheDeleteThread.getCollectIDs(activity).get(0).getTheNewsID());
	}
}
