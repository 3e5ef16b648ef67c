/*
 * Plain JUnit tests, run without Robolectric, of text helpers: relative times, cached page names,
 * string splitting and highlighting, phone masking, MD5 and map lookups with defaults.
 */
package com.galvovex.petroleummews.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.util.YxyUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;

public class TextRulesTest {

	@Test
	public void relativeTimes() {
		// A fixed "now", 100 days after the epoch, keeps the results independent of the clock.
		long now = 100L * 24 * 3600 * 1000;
		assertEquals("刚刚", DateUtils.compressData(now, now - 59 * 1000));
		// Five minutes and 1 ms rounds down to "5分钟前".
		assertEquals("5分钟前", DateUtils.compressData(now, now - 5 * 60 * 1000 - 1));
		assertEquals("3小时前", DateUtils.compressData(now, now - 3 * 3600 * 1000));
		assertEquals("12天前", DateUtils.compressData(now, now - 12L * 24 * 3600 * 1000));
		// The current time, formatted to seconds, is within the "刚刚" range.
		assertEquals("刚刚", DateUtils.transRelativeTime(DateUtils.transLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
		// Text that is not a date comes back unchanged.
		assertEquals("昨天", DateUtils.transRelativeTime("昨天"));
		// Adding 12 months to 240101 gives 250101.
		assertEquals("250101", DateUtils.dateArithmetic("240101", "yyMMdd", 12, Calendar.MONTH));
	}

	/** The cached page of an article is stale once the article's publish time is later. */
	@Test
	public void cachedPageNameCarriesThePublishTime() {
		String name = WebViewUtils.getFileName(7, "2024-01-02 03:04:05");
		// The dashes, space and colons of the publish time all become "-", followed by "_" and the
		// id.
		assertEquals("2024-01-02-03-04-05_7.html", name);
		// A publish time one second later than the one in the name returns true; the same time
		// returns false.
		assertTrue(WebViewUtils.isLatestNewsExist(7, "2024-01-02 03:04:06", name));
		assertFalse(WebViewUtils.isLatestNewsExist(7, "2024-01-02 03:04:05", name));
	}

	@Test
	public void stringRules() {
		assertTrue(StringUtils.isBlank(null));
		assertTrue(StringUtils.isBlank(" \t"));
		assertFalse(StringUtils.isBlank(" a"));
		assertEquals("", StringUtils.StringToString(null));
		// The empty pieces between ";;" and after the trailing ";" are dropped.
		assertArrayEquals(new String[] { "a:1", "b:2" }, StringUtils.split("a:1;;b:2;", ";"));
		assertEquals(Arrays.asList("oil", "a+b"), RegexStringUtils.splitKeyWordsStr("  oil   a+b "));
		// Matching ignores case but keeps each match's own case, and "a+b" is matched literally,
		// its "+" not treated as a regex operator.
		assertEquals("<font color='#B52822'>Oil</font> and <font color='#B52822'>a+b</font>, <font color='#B52822'>OIL</font>",
				RegexStringUtils.markString(Arrays.asList("oil", "a+b"), "Oil and a+b, OIL"));
		// The middle four digits of an 11-digit mobile number are masked, while a name is returned
		// unchanged.
		assertEquals("138****5678", YxyUtils.conversionMobile("13812345678"));
		assertEquals("张三", YxyUtils.conversionMobile("张三"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5("abc"));
	}

	@Test
	public void mapReadsDefaultWhenMissing() {
		HashMap<String, String> ext = JsonUtils.toHashMap("{\"detailsStyle\":1,\"inteScore\":\"20\"}");
		assertEquals(1, MapUtils.getInteger(ext, "detailsStyle"));
		assertEquals("20", MapUtils.getString(ext, "inteScore"));
		// A missing key gives 0 from getInteger, and a null map gives "" from getString.
		assertEquals(0, MapUtils.getInteger(ext, "voteType"));
		assertEquals("", MapUtils.getString(null, "title"));
		// Text that is not JSON yields null rather than an exception.
		assertNull(JsonUtils.toHashMap("not json"));
	}
}
