/*
 * Checks that values written through separate ACache.get handles on one application are read back
 * by a fresh handle: a later put under an existing key replaces the earlier string, a list returns
 * as an equal object, an unwritten key reads as null, and a string key read as an object gives
 * null.
 */
package com.galvovex.petroleummews.digital.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACacheTest {

	@Test
	public void putThenGetFromANewInstance() {
		ACache.get(RuntimeEnvironment.getApplication()).put("cache_Permission_Column_Id_", "3,5");
		ACache.get(RuntimeEnvironment.getApplication()).put("getEpaperList_response", new ArrayList<String>(Arrays.asList("a", "b")));
		// This second put under the same key must win, so the fresh handle below reads 7 and not
		// 3,5.
		ACache.get(RuntimeEnvironment.getApplication()).put("cache_Permission_Column_Id_", "7");

		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		assertEquals("7", cache.getAsString("cache_Permission_Column_Id_"));
		assertEquals(Arrays.asList("a", "b"), cache.getAsObject("getEpaperList_response"));
		assertNull(cache.getAsString("KEY_CACHE_IGNORE_UPDATE_VERSION"));
		// The key holds a string written by put(String, String), so getAsObject on it must give
		// null rather than the string.
		assertNull(cache.getAsObject("cache_Permission_Column_Id_"));
	}
}
