package com.galvovex.petroleummews.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a plist that is an array of dicts, such as ycwbAd.plist. Each dict becomes a
 * map of its keys to the text of their values.
 */
public class PlistHandler extends DefaultHandler {

	private ArrayList<HashMap<String, String>> arrayResult;
	private HashMap<String, String> dict;
	private String key;
	private StringBuilder text = new StringBuilder();

	/** The dicts of the last parse; empty when it held none. */
	public ArrayList<HashMap<String, String>> getArrayResult() {
		return arrayResult;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// The plist DOCTYPE names a DTD on the web: read none
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startDocument() {
		arrayResult = new ArrayList<HashMap<String, String>>();
		dict = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("dict".equals(qName)) {
			dict = new HashMap<String, String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("dict".equals(qName)) {
			arrayResult.add(dict);
			dict = null;
		} else if ("key".equals(qName)) {
			key = text.toString().trim();
		} else if (dict != null && key != null) {
			dict.put(key, "true".equals(qName) || "false".equals(qName) ? qName : text.toString().trim());
			key = null;
		}
	}
}
