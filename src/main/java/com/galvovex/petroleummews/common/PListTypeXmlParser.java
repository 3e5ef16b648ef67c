/*
 * Reads plist-style XML into nested hash maps and copies streams to files. GetValueById lazily
 * fills a caller-owned map from column id to column fields via ParseXml. ParseArrDictXml instead
 * pairs the root dict's key names with the document's array elements, turning each array's dict
 * children into maps through the node helpers below. Parse failures are printed and swallowed,
 * which leaves whatever was already added.
 */
package com.galvovex.petroleummews.common;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PListTypeXmlParser {

	public static final String activityType = "ColumnType";
	public static final String urlType = "ColumnValue";
    public static final String urlLoginType = "SSO";

	/**
	 * Each dict element anywhere in the document becomes one entry that holds only its ColumnId,
	 * ColumnValue and ColumnType fields. Example: a dict with key ColumnId, string 12, key
	 * ColumnType, string 3 is stored under "12" as {ColumnId=12, ColumnType=3}.
	 */
	private static void ParseXml(File fileIn, HashMap<String, HashMap<String, String>> hashmap) {

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileIn);
			Document doc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(fis);
			Element root = doc.getDocumentElement();
			NodeList dicts = root.getElementsByTagName("dict");
			for (int i = 0; i < dicts.getLength(); i++) {
				Node n = dicts.item(i);
				NodeList list = n.getChildNodes();
				HashMap<String, String> map = new HashMap<String, String>();
				for (int j = 0; j < list.getLength(); j++) {
					Node child = list.item(j);
					String name = null;
					// Whitespace text nodes have no first child, so they give a null name and are
					// skipped.
					if (child.getFirstChild() != null) {
						name = child.getFirstChild().getNodeValue();
					}

					if (name == null) {
						continue;
					}
					if ("ColumnId".equals(name) || "ColumnValue".equals(name)
							|| "ColumnType".equals(name)) {
						// 取该键之后第一个有值的节点作为值
						while (true) {
							// This advances the outer loop's index, so the value node is consumed
							// here and never re-read as a key; if no later child has text, the
							// field is left out.
							j++;
							if (j >= list.getLength()) {
								break;
							}
							Node valueChild = list.item(j);
							String value = null;
							if (valueChild.getFirstChild() != null)
								value = valueChild.getFirstChild()
										.getNodeValue();

							if (value != null) {
								map.put(name, value);
								break;
							}
						}
					}
				}
				String key = map.get("ColumnId");
				// Dicts with no ColumnId or an empty one all share the key "-999", so only the
				// last such dict is kept.
				if (key == null || key.length() == 0) {
					key = "-999";
				}
				hashmap.put(key, map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按栏目ID取webColumn.plist中对应键的值，首次调用时解析文件
	 */
	public static synchronized String GetValueById(String id, String key, Context context,
			HashMap<String, HashMap<String, String>> hashmap) {
		HashMap<String, String> map = null;
		// The file is parsed only while the shared map is empty, so if the file is missing or
		// yields no dicts, every later call tries again.
		if (hashmap.size() == 0) {
			File file = FileUtils.getFile(context, "FounderReader" + File.separator + "CustomColumn", "webColumn.plist", FileUtils.getStorePlace());
            if(file != null && file.exists()) {
            	ParseXml(file, hashmap);
            }
			map = hashmap.get(id);
		} else {
			map = hashmap.get(id);
		}
		if (map != null) {
			// Returns null when the column exists but lacks this field, and an empty string when
			// the id is unknown.
			return map.get(key);
		}
		return "";
	}

	/**
	 * The n-th key of the first dict under the root names the n-th array element in document
	 * order, and each array's direct dict children become one map each. When the counts differ,
	 * the exception is caught below and nothing is added.
	 */
	public static void ParseArrDictXml(File fileIn,
			HashMap<String, List<HashMap<String, String>>> arrayDictionary) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileIn);
			Document doc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(fis);
			Element root = doc.getDocumentElement();

			Node mainDictNode = GetFirstChildNodeByName(root.getChildNodes(),
					"dict");

			// 主dict中的key即各array的名称
			List<String> lstArrayName = GetChildNodeValueByName(mainDictNode,
					"key");

			NodeList allArrayNode = root.getElementsByTagName("array");

			if (lstArrayName.size() != allArrayNode.getLength()) {
				throw new Exception("plist is invalid format xml");
			}

			for (int i = 0; i < allArrayNode.getLength(); ++i) {
				Node nodeArray = allArrayNode.item(i);

				NodeList nodeChileList = nodeArray.getChildNodes();

				List<HashMap<String, String>> arrDic = new ArrayList<HashMap<String, String>>();
				for (int j = 0; j < nodeChileList.getLength(); ++j) {
					Node tmpDICT = nodeChileList.item(j);
					if (tmpDICT != null && tmpDICT.getNodeName() != null
							&& tmpDICT.getNodeName().equals("dict")) {
						HashMap<String, String> dicTmp = new HashMap<String, String>();
						GetChildNodeValues(tmpDICT, dicTmp);
						arrDic.add(dicTmp);
					}
				}
				arrayDictionary.put(lstArrayName.get(i), arrDic);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Matching uses endsWith, so any node name ending in strMatch qualifies; a null list or no
	 * match gives null.
	 */
	static Node GetFirstChildNodeByName(NodeList lstNode, String strMatch) {
		if (lstNode == null) {
			return null;
		}
		for (int i = 0; i < lstNode.getLength(); ++i) {
			Node tmpCh = lstNode.item(i);
			if (tmpCh != null && tmpCh.getNodeName() != null
					&& tmpCh.getNodeName().endsWith(strMatch)) {
				return tmpCh;
			}
		}
		return null;
	}

	/**
	 * A null node yields null, not an empty list; repeated names each add an entry, in order.
	 */
	static List<String> GetChildNodeValueByName(Node node, String strMatch) {
		if (node == null) {
			return null;
		}
		NodeList nodelist = node.getChildNodes();
		List<String> textList = new ArrayList<String>();
		for (int i = 0; i < nodelist.getLength(); ++i) {
			Node tmpChileNode = nodelist.item(i);
			if (tmpChileNode != null && tmpChileNode.getNodeName() != null
					&& tmpChileNode.getNodeName().endsWith(strMatch)) {
				textList.add(GetTextNodeValue(tmpChileNode));
			}
		}
		return textList;
	}

	static String GetTextNodeValue(Node node) {
		if (node == null) {
			return "";
		}

		Node textNode = node.getFirstChild();
		if (textNode != null) {
			return textNode.getNodeValue();
		} else {
			return "";
		}
	}

	/**
	 * Pairs key and string elements by position among those two kinds only, ignoring all other
	 * elements. Example: key A, string x, key B, string y gives {A=x, B=y}; a trailing unpaired
	 * entry is dropped, and a repeated key keeps its last value.
	 */
	static void GetChildNodeValues(Node n, HashMap<String, String> dict) {
		if (n == null) {
			return;
		}
		NodeList list = n.getChildNodes();
		List<String> lstValue = new ArrayList<String>();
		for (int j = 0; j < list.getLength(); ++j) {
			Node KVChild = list.item(j);
			if (KVChild != null && KVChild.getNodeName() != null
					&& (KVChild.getNodeName().equals("key") || KVChild
							.getNodeName().equals("string"))) {
				String key = GetTextNodeValue(KVChild);
				lstValue.add(key);
				if (lstValue.size() == 2) {
					dict.put(lstValue.get(0), lstValue.get(1));
					lstValue.clear();
				}
			}

		}
	}

	/**
	 * 将输入流复制到文件
	 */
	public static void copyFile(InputStream in, File out) throws IOException {
		BufferedInputStream fis = null;
		BufferedOutputStream fos = null;
		try {
			fis = new BufferedInputStream(in);
			fos = new BufferedOutputStream(new FileOutputStream(out));
			// Closing the buffered reader also closes the caller's stream; read or write failures
			// still propagate once both streams are closed.
			byte[] buf = new byte[4096];
			int i = 0;
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
			fos.flush();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
