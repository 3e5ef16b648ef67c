package com.galvovex.xmlwise;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads an XML property list: array becomes a List, dict a Map keyed by its key elements,
 * integer an Integer, real a Double, true/false a Boolean, and any other value its text.
 */
public class Plist {

	public static Object loadObject(File file) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// The plist DOCTYPE names a DTD on the web: read none
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Element root = builder.parse(file).getDocumentElement();
		List<Element> top = children(root);
		return top.isEmpty() ? null : parse(top.get(0));
	}

	private static Object parse(Element e) {
		String tag = e.getTagName();
		if ("array".equals(tag)) {
			List<Object> list = new ArrayList<Object>();
			for (Element child : children(e)) {
				list.add(parse(child));
			}
			return list;
		}
		if ("dict".equals(tag)) {
			Map<String, Object> map = new HashMap<String, Object>();
			List<Element> items = children(e);
			for (int i = 0; i + 1 < items.size(); i += 2) {
				map.put(items.get(i).getTextContent(), parse(items.get(i + 1)));
			}
			return map;
		}
		String text = e.getTextContent().trim();
		if ("integer".equals(tag)) {
			return Integer.valueOf(text);
		} else if ("real".equals(tag)) {
			return Double.valueOf(text);
		} else if ("true".equals(tag) || "false".equals(tag)) {
			return Boolean.valueOf(tag);
		}
		return e.getTextContent();
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}
}
