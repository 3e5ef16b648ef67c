/*
 * Parses the same plist in two ways. Plist.loadObject reads it from a file and keeps each value's
 * type. PlistHandler reads it as a SAX handler and gives one map of strings per dict, whose values
 * MapUtils then converts.
 */
package com.galvovex.petroleummews.common;

import static org.junit.Assert.assertEquals;

import com.galvovex.xmlwise.Plist;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class PlistTest {

	// The DOCTYPE names a DTD on the web, which neither reader may fetch.
	static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
			+ "<plist version=\"1.0\"><array>\n"
			+ "<dict><key>ColumnId</key><string>12</string><key>CityCode</key><string>792</string>"
			+ "<key>AdvertColumnId</key><integer>7</integer><key>Show</key><true/></dict>\n"
			+ "<dict><key>ColumnId</key><string>13</string><key>CityCode</key><string>-1</string></dict>\n"
			+ "</array></plist>";

	@Test
	@SuppressWarnings("unchecked")
	public void loadObjectReadsArrayOfDicts() throws Exception {
		File file = File.createTempFile("webColumn", ".plist");
		Files.write(file.toPath(), PLIST.getBytes("UTF-8"));
		// A <string> stays a String such as "12", <integer> becomes the Integer 7, and <true/>
		// becomes Boolean true.
		List<Map<String, Object>> columns = (List<Map<String, Object>>) Plist.loadObject(file);
		assertEquals(2, columns.size());
		assertEquals("12", columns.get(0).get("ColumnId"));
		assertEquals("792", columns.get(0).get("CityCode"));
		assertEquals(7, columns.get(0).get("AdvertColumnId"));
		assertEquals(true, columns.get(0).get("Show"));
		assertEquals("-1", columns.get(1).get("CityCode"));
		file.delete();
	}

	/** ycwbAd.plist as ReaderHelper.getAdConfig parses it, read back as AdInfoThread does. */
	@Test
	public void plistHandlerGivesOneStringMapPerDict() throws Exception {
		PlistHandler handler = new PlistHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(PLIST.getBytes("UTF-8")), handler);
		List<HashMap<String, String>> ads = handler.getArrayResult();
		assertEquals(2, ads.size());
		// MapUtils.getInteger parses the string "7".
		assertEquals(7, MapUtils.getInteger(ads.get(0), "AdvertColumnId"));
		assertEquals(13, MapUtils.getInteger(ads.get(1), "ColumnId"));
		// A key the dict lacks reads as 0.
		assertEquals(0, MapUtils.getInteger(ads.get(1), "AdvertColumnId"));
		// <true/> comes through as the string "true".
		assertEquals("true", ads.get(0).get("Show"));
	}
}
