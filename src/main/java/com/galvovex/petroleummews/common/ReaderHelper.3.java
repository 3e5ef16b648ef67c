package com.galvovex.petroleummews.common;

import android.content.Context;
import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.ColumnPdf;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {
	private static HttpDownloader downloader = new HttpDownloader();

	public static HashMap<String, Object> getmemberCenterMyCommentMap(
			Context context, String email, int pageIndex, int storeType) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		JSONArray comments_json = null;
		String folder = "MyCommentData";
		String fileName = email + "_type" + pageIndex + "_mycomment.txt";
		File file = FileUtils.getFile(context, "FounderReader" + File.separator
				+ folder, fileName, storeType);
		InputStream is = null;

		try {
			if (file.exists()) {
				is = new FileInputStream(file);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject json = new JSONObject(result);
					comments_json = (JSONArray) json.get("list");
				}

				int totalCommentCount = comments_json != null ? comments_json
						.length() : 0;
				if (totalCommentCount != 0) {
					ArrayList<Object> commentList = new ArrayList<Object>();
					for (int i = 0; i < totalCommentCount; i++) {
						JSONObject comment_json = (JSONObject) comments_json
								.get(i);
						Comment comment = new Comment(comment_json);
						comment.setId(comment_json.getInt("id"));
						comment.setContent(comment_json.get("content")
								.toString());
						comment.setCreated(comment_json.get("created")
								.toString());
						comment.setArticleId(comment_json.get("articleID")
								.toString());
						comment.setArticleTitle(comment_json.get("topic")
								.toString());
						// A missing articleType becomes -1.
						comment.setArticleType(comment_json.optInt("articleType", -1));
						commentList.add(comment);
					}
					returnMap.put("comments", commentList);
				}
			}
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			e.getMessage();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

			}
		}
		return returnMap;
	}

	/**
	 * Missing fields fall back to an empty string or false. integrals keeps the raw JSON value, or
	 * null, for getMyOrderArticalsList to read.
	 */
	public static HashMap<String, Object> getmemberCenterMyOrderMapFromString(
			Context mContext, String result) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		if (result != null) {
			try {
				JSONObject result_json = new JSONObject(result);
				returnMap.put("errorInfo",
						result_json.optString("errorInfo"));
				returnMap.put("success",
						result_json.optBoolean("success", false));
				returnMap.put("hasMore",
						result_json.optBoolean("hasMore", false));
				returnMap.put("integrals",
						result_json.opt("integrals"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return returnMap;
	}

	/**
	 * Parses the same way as getmemberCenterMyCommentMap but from a response string. articleType
	 * is not read here.
	 */
	public static HashMap<String, Object> getmemberCenterMyCommentMapFromString(
			Context mContext, String result) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		JSONArray comments_json = null;

		try {
			if (result != null) {
				JSONObject json;
				json = new JSONObject(result);
				comments_json = (JSONArray) json.get("list");
			}

			int totalCommentCount = comments_json != null ?comments_json
					.length() : 0;
			if (totalCommentCount != 0) {
				ArrayList<Object> commentList = new ArrayList<Object>();
				for (int i = 0; i < totalCommentCount; i++) {
					JSONObject comment_json = (JSONObject) comments_json.get(i);
					Comment comment = new Comment(comment_json);
					comment.setId(comment_json.getInt("id"));
					comment.setContent(comment_json.get("content").toString());
					comment.setCreated(comment_json.get("created").toString());
					comment.setArticleId(comment_json.get("articleID")
							.toString());
					comment.setArticleTitle(comment_json.get("topic").toString());
					commentList.add(comment);
				}
				returnMap.put("comments", commentList);
			}
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			e.getMessage();
		}
		return returnMap;
	}

	/**
	 * Reads the attachment file stored under the same folder and name that getAttachmentFromWeb
	 * writes. pictures keeps the raw JSON value for parseAttachment.
	 */
	public static HashMap<String, Object> getColumnAttachmentMap(Context cxt,
			int nodeid, int storeType, int magid) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		String folder = "" + magid;
		String fileName = getColumnName("getAttachment", nodeid, nodeid, 0);
		File file = FileUtils.getFile(cxt, "FounderReader" + File.separator
				+ folder, fileName, storeType);
		InputStream is = null;
		try {
			if (file.exists()) {
				is = new FileInputStream(file);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject json = new JSONObject(result);
					returnMap.put("picCount", json.optString("picCount"));
					returnMap.put("pictures", json.opt("pictures"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return returnMap;
	}

	/**
	 * address must end with the path separator, since the URL becomes address +
	 * getAttachment?articleId=42 for node 42.
	 */
	public static int getAttachmentFromWeb(Context cxt, String address,
			int nodeid, int magid) {
		String folder = "" + magid;
		String fileName = getColumnName("getAttachment", nodeid, nodeid, 0);
		StringBuffer sb = new StringBuffer();
		sb.append(address).append("getAttachment").append("?articleId=")
				.append(nodeid);
		String surl = sb.toString();
		return downloader.downFile(cxt, surl, "FounderReader" + File.separator
				+ folder, fileName, FileUtils.getStorePlace());
	}

	/**
	 * articles must hold the JSON array as a String. Every value is stored in its string form,
	 * with nested objects as JSON text. Entries with no keys are skipped. On an error, the entries
	 * parsed so far are returned.
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticalsList(
			HashMap returnMap) {
		ArrayList<HashMap<String, String>> articles_list = new ArrayList<HashMap<String, String>>();
		try {
			if (returnMap != null && returnMap.containsKey("articles")) {
				JSONArray articles = new JSONArray((String) returnMap
						.get("articles"));
				if (articles.length() > 0) {
					int len = articles.length();
					for (int i = 0; i < len; i++) {
						JSONObject tempJsonObject = new JSONObject(articles
								.get(i).toString());
						HashMap<String, String> map = new HashMap<String, String>();
						Iterator it = tempJsonObject.keys();
						while (it.hasNext()) {
							String key = (String) it.next().toString();
							map.put(key, tempJsonObject.get(key).toString());
						}
						if (map.size() > 0) {
							articles_list.add(map);
						}
					}
				}
			}
		} catch (java.lang.Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return articles_list;
	}

	/**
	 * Parses text in the form of a map's toString; for example, {a=1, b=} gives a mapped to 1 and
	 * b mapped to an empty string. The first and last characters are dropped unchecked, and pairs
	 * are split on commas, so values must not contain a comma.
	 */
	public static HashMap<String, String> getArticleMapFromString(
			String myHashMap) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			if (!com.galvovex.mobile.common.StringUtils.isBlank(myHashMap)) {
				myHashMap = myHashMap.substring(1, myHashMap.length() - 1);
				String[] keyValuePairs = myHashMap.split(",");

				if (keyValuePairs != null && keyValuePairs.length > 0) {
					for (int i = 0; i < keyValuePairs.length; i++) {
						String str = keyValuePairs[i];
						if (!com.galvovex.mobile.common.StringUtils.isBlank(str)) {
							// contentUrl splits at the first = only, which keeps any = inside the
							// URL query. Other entries keep only the part before a second =.
							if (str.contains("contentUrl")) {
								int pos = str.indexOf("=");
								String s1 = str.substring(0, pos);
								String s2 = str.substring(pos + 1);
								map.put(s1.trim(), s2.trim());
							} else {
								String[] strs = str.split("=");

								if (strs != null && strs.length > 1) {
									map.put(strs[0].trim(), strs[1].trim());
								} else if (strs != null && strs.length == 1) {
									map.put(strs[0].trim(), "");
								}
							}
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Here articles is JSON object text whose list holds the rows. A missing list yields an empty
	 * result.
	 */
	public static ArrayList<HashMap<String, String>> getBBSArticalsList(
			HashMap returnMap) {
		ArrayList<HashMap<String, String>> articles_list = new ArrayList<HashMap<String, String>>();
		try {
			if (returnMap != null && returnMap.containsKey("articles")) {
				JSONObject articles = new JSONObject((String) returnMap
						.get("articles"));
				JSONArray list = articles.getJSONArray("list");

				if (list != null && list.length() > 0) {
					int len = list.length();
					for (int i = 0; i < len; i++) {
						JSONObject tempJsonObject = new JSONObject((list.get(i))
								.toString());
						HashMap<String, String> map = new HashMap<String, String>();
						Iterator it = tempJsonObject.keys();
						while (it.hasNext()) {
							String key = (String) it.next().toString();
							map.put(key, tempJsonObject.get(key).toString());
						}
						if (map.size() > 0) {
							articles_list.add(map);
						}
					}
				}
			}
		} catch (java.lang.Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return articles_list;
	}

	/**
	 * 获取置顶数
	 * 
	 * @param returnMap
	 * @return
	 */
	public static int getBBSArticalsTopNum(HashMap returnMap) {
		// Returns 0 when articles or topCount is absent or cannot be parsed.
		int topCount = 0;
		try {
			if (returnMap != null && returnMap.containsKey("articles")) {
				JSONObject articles = new JSONObject((String) returnMap
						.get("articles"));
				topCount = articles.getInt("topCount");
			}
		} catch (java.lang.Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return topCount;
	}

	/**
	 * integrals must be the JSONArray put by getmemberCenterMyOrderMapFromString. Any other type
	 * yields an empty list.
	 */
	public static ArrayList<HashMap<String, String>> getMyOrderArticalsList(
			HashMap returnMap) {
		ArrayList<HashMap<String, String>> articles_list = new ArrayList<HashMap<String, String>>();
		try {
			if (returnMap != null && returnMap.containsKey("integrals")) {
				JSONArray list = (JSONArray) returnMap.get("integrals");

				if (list != null && list.length() > 0) {
					int len = list.length();
					for (int i = 0; i < len; i++) {
						JSONObject tempJsonObject = new JSONObject((list.get(i))
								.toString());
						HashMap<String, String> map = new HashMap<String, String>();
						Iterator it = tempJsonObject.keys();
						while (it.hasNext()) {
							String key = (String) it.next().toString();
							map.put(key, tempJsonObject.get(key).toString());
						}
						if (map.size() > 0) {
							articles_list.add(map);
						}
					}
				}
			}
		} catch (java.lang.Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return articles_list;
	}

	/**
	 * result must be JSON array text.
	 */
	public static ArrayList<HashMap<String, String>> getMyOrderArticalsListFromString(
			String result) {
		ArrayList<HashMap<String, String>> articles_list = new ArrayList<HashMap<String, String>>();
		try {
			if (result != null && !com.galvovex.mobile.common.StringUtils.isBlank(result)) {
				JSONArray list = new JSONArray(result);

				if (list != null && list.length() > 0) {
					int len = list.length();
					for (int i = 0; i < len; i++) {
						JSONObject tempJsonObject = new JSONObject((list.get(i))
								.toString());
						HashMap<String, String> map = new HashMap<String, String>();
						Iterator it = tempJsonObject.keys();
						while (it.hasNext()) {
							String key = (String) it.next().toString();
							map.put(key, tempJsonObject.get(key).toString());
						}
						if (map.size() > 0) {
							articles_list.add(map);
						}
					}
				}
			}
		} catch (java.lang.Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return articles_list;
	}

	/**
	 * pictures must be a JSONArray, as put by getColumnAttachmentMap.
	 */
	public static ArrayList<HashMap<String, String>> parseAttachment(
			HashMap map) {
		ArrayList<HashMap<String, String>> returnlist = new ArrayList<HashMap<String, String>>();
		try {
			if (map != null && map.containsKey("pictures")) {
				JSONArray pictures = (JSONArray) map.get("pictures");
				if (pictures != null && pictures.length() > 0) {
					int len = pictures.length();
					for (int i = 0; i < len; i++) {
						JSONObject tempJsonObject = new JSONObject(pictures
								.get(i).toString());
						HashMap<String, String> maptemp = new HashMap<String, String>();
						Iterator it = tempJsonObject.keys();
						while (it.hasNext()) {
							String key = (String) it.next().toString();
							maptemp.put(key, tempJsonObject.get(key).toString());
						}
						if (maptemp.size() > 0) {
							returnlist.add(maptemp);
						}
					}
				}
			}
		} catch (java.lang.Exception e) {
			e.getStackTrace();
			e.getMessage();
		}
		return returnlist;
	}

	/**
	 * Returns 0 for a missing, blank or non-array articles value.
	 */
	public static int getColumnArticalsCount(HashMap map) {
		if (map != null && map.containsKey("articles")) {
			String articles = (String) map.get("articles");
			if (!StringUtils.isBlank(articles)) {
				try {
					JSONArray array = new JSONArray(articles);
					return array.length();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return 0;
	}

	public static int getColumnDocsCounter(Map map) {

		if (map != null && map.containsKey("totalCount")) {
			// A non-numeric totalCount throws NumberFormatException to the caller.
			return Integer.parseInt(map.get("totalCount").toString());
		}
		return 0;
	}

	/**
	 * Downloads every journal of the column with its issues, then syncs JournalInfo and IssueInfo
	 * in one transaction. It returns false when the download yields null, when parsing or the
	 * count resource fails, or when the transaction fails. No statement runs unless the whole
	 * response has parsed.
	 */
	public static boolean ColumnsOriginalJsonGenerate(Context context,
			String webRoot, int navigateColumnId) {
		boolean result = true;
		StringBuffer buff = new StringBuffer();
		buff.append(webRoot).append("getAllJournal")
				.append("?originalStyleColumnID=").append(navigateColumnId);
		String folder = "FounderReader" + File.separator + navigateColumnId;

		String downLJson = downloader.download(buff.toString());
		if (downLJson == null) {
			return false;
		}

		// LinkedHashMap keeps insertion order, so the batches run in the order put here. The SQL
		// strings are also the lookup keys below and must match character for character.
		Map<String, List<Object>> sqlStmts = new LinkedHashMap<String, List<Object>>();
		sqlStmts.put("insert into JournalInfo values(?,?,?,?)", new ArrayList<Object>());
		sqlStmts.put("update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?", new ArrayList<Object>());
		sqlStmts.put("update JournalInfo set onSale=? where journalID=?", new ArrayList<Object>());
		sqlStmts.put("insert into IssueInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new ArrayList<Object>());
		sqlStmts.put("update IssueInfo set onSale=? where issueMagguid=?", new ArrayList<Object>());
		sqlStmts.put("update IssueInfo set onSale=? where issueID=?", new ArrayList<Object>());
		
		try {
			JSONArray array = new JSONArray(downLJson);
			HashMap<Integer, ColumnPdf> pdfInfoMapOL = new HashMap<Integer, ColumnPdf>();
			HashMap<Integer, PdfDownloadListInfo> issueInfoMap = new HashMap<Integer, PdfDownloadListInfo>();
			ArrayList<Integer> journalIDListOL = new ArrayList<Integer>();
			ArrayList<Integer> issueIDListOL = new ArrayList<Integer>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				ColumnPdf pdf = new ColumnPdf();
				pdf.pdfList = new ArrayList<String>();
				pdf.journalID = j.optInt("journalID");
				pdf.journalName = j.optString("journalName");
				journalIDListOL.add(j.optInt("journalID"));

				JSONArray issueArray = j.getJSONArray("issueList");
				// A journal's cover is the medium cover of its first listed issue. A journal
				// without issues gets a fixed default cover.
				if (issueArray.length() > 0) {
					pdf.coverPath = issueArray.getJSONObject(0).optString(
							"coverPath_Medium");
				} else {
					pdf.coverPath = "http://203.0.113.13/2012/M00/00/0A/rBMgDVIVng8IAAAAAAOFx8nWmvEAAABlwDU6UwAA4Xf221.jpg";
				}
				// record every issue, up to the configured count
				int num = issueArray.length();
				String numStr = context.getResources().getString(
						R.string.coverflow_item_count);
				// An empty resource keeps all issues. A negative or too-large value is clamped to
				// the issue count. A non-numeric value throws, and the whole sync returns false.
				if (numStr != null && !numStr.equals("")) {
					num = Integer.parseInt(numStr);
				}
				if (num < 0 || num > issueArray.length()) {
					num = issueArray.length();
				}
				// Only the first num issues reach issueIDListOL, so local issues beyond that count
				// are later marked off.
				for (int k = 0; k < num; k++) {
					JSONObject obj = issueArray.getJSONObject(k);
					PdfDownloadListInfo info = new PdfDownloadListInfo();
					info.issueID = obj.optInt("issueID");
					info.issueName = obj.optString("issueName");
					info.publishedDate = obj.optString("publishedDate");
					info.dataPackageURL = obj.optString("dataPackageURL");
					info.dataPackageSize = obj.optInt("dataPackageSize");
					info.coverPath_Max = obj.optString("coverPath_Max");
					info.coverPath_Medium = obj.optString("coverPath_Medium");
					info.coverPath_Min = obj.optString("coverPath_Min");

					info.journalID = pdf.journalID;
					// For example, journal 12 and issue 345 give 12@345.
					info.issueMagguID = pdf.journalID + "@" + info.issueID;
					pdf.pdfList.add(info.issueMagguID);
					issueIDListOL.add(info.issueID);
					// This map is keyed by issueID alone, so an issueID repeated across journals
					// keeps the last journal's info.
					issueInfoMap.put(info.issueID, info);
				}
				pdfInfoMapOL.put(pdf.journalID, pdf); // all journal data
														// saved
			}
			// 删重
			ArrayList<Integer> journalIDListLocal = DbCrudServer.getInstance(context).getJournalIDList();
			
			// journal增查改删
			ArrayList<Integer> insertJournal = new ArrayList<Integer>();
			ArrayList<Integer> updateJournal = new ArrayList<Integer>();
			ArrayList<Integer> deleteJournal = new ArrayList<Integer>();			
			wipeDupleID(journalIDListOL, journalIDListLocal, insertJournal, updateJournal, deleteJournal);		
			for (Integer i : insertJournal) {
				ColumnPdf tempJournal = pdfInfoMapOL.get(i);
				Object[] param = new Object[4];
				param[0] = tempJournal.journalID;
				param[1] = tempJournal.journalName;
				param[2] = tempJournal.coverPath;
				// New and updated journals are always set on sale.
				param[3] = "on";
				sqlStmts.get("insert into JournalInfo values(?,?,?,?)").add(param);
			}
			for (Integer i : updateJournal) {
				ColumnPdf tempJournal = pdfInfoMapOL.get(i);
				Object[] param = new Object[4];
				param[0] = tempJournal.journalName;
				param[1] = tempJournal.coverPath;
				param[2] = "on";
				param[3] = tempJournal.journalID;
				sqlStmts.get("update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?").add(param);
			}
			for (Integer i : deleteJournal) {
				Object[] param = new Object[2];
				// Journals gone from the response are marked off rather than deleted.
				param[0] = "off";
				param[1] = i;
				sqlStmts.get("update JournalInfo set onSale=? where journalID=?").add(param);
				pdfInfoMapOL.remove(i);
			}
			
			// issue增查改删
			ArrayList<Integer> issueIDListLocal = DbCrudServer.getInstance(context).getIssueIDList();
			// The journal lists are reused for issues. wipeDupleID clears them again in any case.
			insertJournal.clear();
			updateJournal.clear();
			deleteJournal.clear();
			wipeDupleID(issueIDListOL, issueIDListLocal, insertJournal, updateJournal, deleteJournal);
			for (Integer i : insertJournal) {
				PdfDownloadListInfo tempIssue = issueInfoMap.get(i);
				Object[] param = new Object[13];
				param[0] = tempIssue.issueMagguID;
				param[1] = 1;
				param[2] = 0;
				param[3] = "on";
				param[4] = tempIssue.journalID;
				param[5] = tempIssue.issueID;
				param[6] = tempIssue.issueName;
				param[7] = tempIssue.publishedDate;
				param[8] = tempIssue.dataPackageURL;
				param[9] = tempIssue.dataPackageSize;
				param[10] = tempIssue.coverPath_Max;
				param[11] = tempIssue.coverPath_Medium;
				param[12] = tempIssue.coverPath_Min;
				sqlStmts.get("insert into IssueInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?)").add(param);
			}
			for (Integer i : updateJournal) {
				PdfDownloadListInfo tempIssue = issueInfoMap.get(i);
				Object[] param = new Object[2];
				param[0] = "on";
				param[1] = tempIssue.issueMagguID;
				// Issues still online are matched by journalID@issueID, while issues gone offline
				// are matched by bare issueID.
				sqlStmts.get("update IssueInfo set onSale=? where issueMagguid=?").add(param);
			}
			for (Integer i : deleteJournal) {
				Object[] param = new Object[2];
				param[0] = "off";
				param[1] = i;
				sqlStmts.get("update IssueInfo set onSale=? where issueID=?").add(param);
				issueInfoMap.remove(i);
			}
			
			if (!DbCrudServer.getInstance(context).doSqlTransaction(sqlStmts))
				result = false;

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * Compares the online ID list with the local one (both get sorted):
	 * IDs only online go to insertJournal, IDs in both to updateJournal,
	 * IDs only local to deleteJournal.
	 */
	private static void wipeDupleID(ArrayList<Integer> IDListOL, ArrayList<Integer> IDListLocal, 
			ArrayList<Integer> insertJournal, ArrayList<Integer> updateJournal, 
			ArrayList<Integer> deleteJournal) {
		insertJournal.clear();
		updateJournal.clear();
		deleteJournal.clear();
		// Sorting happens in place, so the caller's lists come back sorted. The merge below needs
		// both lists in ascending order. For example, online [1,3,4] and local [2,3] give insert
		// [1,4], update [3] and delete [2]. An online ID listed twice matches once and goes to
		// update, and its second copy goes to insert.
		Collections.sort(IDListOL);
		Collections.sort(IDListLocal);
		
		int localIndex = 0;
		int onlineIndex = 0;
		while(localIndex < IDListLocal.size() && onlineIndex < IDListOL.size()) {
			// This uses equals rather than == because boxed Integers above the small-value cache
			// are distinct objects even when their values are equal.
			if (IDListLocal.get(localIndex).equals(IDListOL.get(onlineIndex))) {
				updateJournal.add(IDListLocal.get(localIndex));
				localIndex++;
				onlineIndex++;
			} else if (IDListLocal.get(localIndex) > IDListOL.get(onlineIndex)) {
				insertJournal.add(IDListOL.get(onlineIndex));
				onlineIndex++;
			} else {
				deleteJournal.add(IDListLocal.get(localIndex));
				localIndex++;
			}
		}			
		// Leftovers can remain on only one side, so at most one of these loops adds anything.
		for (int i = localIndex; i < IDListLocal.size(); i++) {
			deleteJournal.add(IDListLocal.get(i));
		}
		for (int i = onlineIndex; i < IDListOL.size(); i++) {
			insertJournal.add(IDListOL.get(i));
		}
	}
	
}
