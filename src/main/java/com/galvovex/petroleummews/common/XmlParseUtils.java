/*
 * Walks a compiled XML resource and, for each start tag whose name equals parentName, records that
 * element's attributes as a name-to-value map, keeping the maps in document order.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlParseUtils {
	private static XmlResourceParser getXmlResourceParser(Context context, int resId) {
		return context.getResources().getXml(resId);
	}
	
	public static ArrayList<HashMap<String, String>> getList(Context context, int resId,String parentName) {
		ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
		XmlResourceParser xmlParser=getXmlResourceParser(context, resId);
		try {
			if (xmlParser != null) {
				while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
					switch (xmlParser.getEventType()) {
					case XmlResourceParser.START_TAG:
						if(xmlParser.getName().equals(parentName)){
							HashMap<String, String> item=new HashMap<String,String>();
							for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
								item.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
							}
							list.add(item);
						}
						break;
					}
					// The parser advances on every event, not only on start tags, which lets the
					// loop reach END_DOCUMENT.
					xmlParser.next();
				}
			}
		} catch (Exception e) {
			// A parse error ends the walk early, and the maps gathered up to that point are still
			// returned.
			e.printStackTrace();
		} finally {
			if (xmlParser != null) {
				xmlParser.close();
			}
		}
		return list;
	}
	
}
