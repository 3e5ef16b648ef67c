/*
 * Lists journals with each issue's package link, size and cover links, and serves an issue's
 * one-entry zip, rebuilt on each request, either whole or as a 206 byte range.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * News-server stand-in, the PDF journal shelf: the journals and their issues (getAllJournal) and each issue's
 * package, a zip made from the issue's file, served whole or by byte range (a resumed download).
 */
class Journals {

	static JSONArray journals;

	static void register() throws IOException {
		journals = NewsServer.loadArray("journals.json");
		NewsServer.on("getAllJournal", r -> {
			JSONArray out = new JSONArray();
			for (Object o : journals) {
				JSONObject j = ((JSONObject) o).clone();
				JSONArray issues = new JSONArray();
				for (Object i : j.getJSONArray("issueList")) {
					JSONObject issue = ((JSONObject) i).clone();
					int id = issue.getIntValue("issueID");
					issue.put("dataPackageURL", r.base + "journal/" + id + ".zip");
					issue.put("dataPackageSize", pack(issue).length);
					for (String size : new String[] {"Max", "Medium", "Min"}) {
						issue.put("coverPath_" + size, r.base + "pic?id=issue" + id + ".png");
					}
					issue.remove("file");
					issues.add(issue);
				}
				j.put("issueList", issues);
				out.add(j);
			}
			return out;
		});
		NewsServer.on("journal/", r -> {
			JSONObject issue = issue(r.path.replaceAll("\\D", ""));
			if (issue == null) {
				return null;
			}
			byte[] zip = pack(issue);
			r.type = "application/zip";
			String range = r.range == null ? "" : r.range.replace("bytes=", "");
			int dash = range.indexOf('-');
			if (dash < 0) {
				return zip;
			}
			int from = Integer.parseInt(range.substring(0, dash));
			// An open-ended range such as bytes=100- runs to the last byte, and an end past the
			// zip is cut back to it.
			int to = dash == range.length() - 1 ? zip.length - 1 : Math.min(Integer.parseInt(range.substring(dash + 1)), zip.length - 1);
			r.status = 206;
			r.contentRange = "bytes " + from + "-" + to + "/" + zip.length;
			return Arrays.copyOfRange(zip, from, to + 1);
		});
	}

	static JSONObject issue(String id) {
		for (Object o : journals) {
			for (Object i : ((JSONObject) o).getJSONArray("issueList")) {
				if (((JSONObject) i).getString("issueID").equals(id)) {
					return (JSONObject) i;
				}
			}
		}
		return null;
	}

	/** The issue's package; fixed entry times keep its bytes, and so its ranges, the same on every request. */
	static byte[] pack(JSONObject issue) throws IOException {
		String file = issue.getString("file");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf('/') + 1));
		entry.setTime(0);
		zip.putNextEntry(entry);
		zip.write(NewsServer.read(file));
		zip.closeEntry();
		zip.close();
		return bos.toByteArray();
	}
}
