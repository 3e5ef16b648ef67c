package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** News-server stand-in, articles: lists (getArticles, articleHot, searchAll, searchArticlesByRec), prices (getSharesData), content (getArticleContent, with its picture group and video), images (pic) and the article-page template zip. */
class Articles {

	/** Newest first, as the lists show them. */
	static final List<JSONObject> ARTICLES = new ArrayList<JSONObject>();

	static void register() throws IOException {
		for (Object o : NewsServer.loadArray("articles.json")) {
			JSONObject a = (JSONObject) o;
			for (String k : new String[] {"version", "countClick", "countPraise", "countShare", "commentCount"}) {
				a.putIfAbsent(k, k.equals("version") ? 1 : 0);
			}
			ARTICLES.add(a);
		}
		NewsServer.on("getArticles", r -> {
			int col = r.i("columnId", -1);
			List<Integer> cols = "1".equals(r.p("type")) ? Columns.subtree(col) : Collections.singletonList(col);
			List<JSONObject> in = new ArrayList<JSONObject>();
			for (JSONObject a : snapshot()) {
				if (cols.contains(a.getIntValue("columnId"))) {
					in.add(a);
				}
			}
			// the questions asked of the departments (sub-columns of the ask column), newest first
			synchronized (Tipoffs.QUESTIONS) {
				for (JSONObject q : Tipoffs.QUESTIONS) {
					if (cols.contains(q.getIntValue("columnId"))) {
						in.add(0, q);
					}
				}
			}
			JSONObject out = list(in, r, r.i("count", 20));
			// the ask column's list (type=1, kept as "depArticle") reads the same rows, as articles, and hasMore
			JSONArray rows = out.getJSONArray("list");
			out.put("articles", rows);
			out.put("hasMore", !rows.isEmpty() && rows.getJSONObject(rows.size() - 1).getIntValue("fileId") != in.get(in.size() - 1).getIntValue("fileId"));
			return out;
		});
		NewsServer.on("articleHot", r -> {
			List<JSONObject> in = snapshot();
			in.sort((a, b) -> b.getIntValue("countClick") - a.getIntValue("countClick"));
			return list(in, r, r.i("count", 20));
		});
		// the words of key, each in the title, abstract or body; in the column and its sub-columns when one is given
		NewsServer.on("searchAll", r -> {
			List<Integer> cols = Columns.subtree(r.i("columnId", 0));
			String[] words = r.p("key", "").trim().split("\\s+");
			List<JSONObject> in = new ArrayList<JSONObject>();
			for (JSONObject a : snapshot()) {
				String text = a.getString("title") + " " + a.getString("attAbstract") + " " + a.getString("content");
				boolean hit = words[0].length() > 0 && (r.i("columnId", 0) <= 0 || cols.contains(a.getIntValue("columnId")));
				for (String w : words) {
					hit &= text.toLowerCase().contains(w.toLowerCase());
				}
				if (hit) {
					in.add(a);
				}
			}
			JSONArray out = new JSONArray();
			for (Object a : NewsServer.page(in, "fileId", 0, r.i("start", 0), r.i("count", 20))) {
				out.add(item((JSONObject) a, r.base));
			}
			return out;
		});
		// recommended: the most praised, then the most read
		NewsServer.on("searchArticlesByRec", r -> {
			List<JSONObject> in = snapshot();
			in.sort((a, b) -> a.getIntValue("countPraise") != b.getIntValue("countPraise")
					? b.getIntValue("countPraise") - a.getIntValue("countPraise") : b.getIntValue("countClick") - a.getIntValue("countClick"));
			return list(in, r, 20);
		});
		// the oil and gas prices of the data column's header (style 212)
		NewsServer.on("individuation_if/getSharesData", r -> NewsServer.loadObject("shares.json"));
		NewsServer.on("getArticleContent", r -> {
			JSONObject a = article(r.i("articleId", -1));
			return a == null ? null : content(a, r.base);
		});
		NewsServer.on("pic", r -> {
			r.type = "image/png";
			return png(r.p("id", ""));
		});
		NewsServer.on("template/", r -> {
			r.type = "application/zip";
			return r.path.endsWith(".zip") ? templateZip() : null;
		});
	}

	static synchronized List<JSONObject> snapshot() {
		return new ArrayList<JSONObject>(ARTICLES);
	}

	static synchronized JSONObject article(int id) {
		for (JSONObject a : ARTICLES) {
			if (a.getIntValue("fileId") == id) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject list(List<JSONObject> in, NewsServer.Req r, int count) {
		JSONArray list = new JSONArray();
		for (Object a : NewsServer.page(in, "fileId", r.i("lastFileId", 0), r.i("rowNumber", 0), count)) {
			list.add(item((JSONObject) a, r.base));
		}
		JSONObject out = new JSONObject();
		out.put("list", list);
		return out;
	}

	/** An article as a list row: the seed fields with absolute addresses, less the body. */
	static JSONObject item(JSONObject a, String base) {
		JSONObject v;
		synchronized (Articles.class) {
			v = a.clone();
		}
		int id = a.getIntValue("fileId");
		v.remove("content");
		v.put("contentUrl", a.containsKey("contentUrl") ? NewsServer.abs(base, a.getString("contentUrl"))
				: base + "getArticleContent?articleId=" + id);
		v.put("shareUrl", base + "share/article?id=" + id);
		v.put("videoUrl", NewsServer.abs(base, a.getString("videoUrl")));
		JSONObject col = Columns.column(a.getIntValue("columnId"));
		v.put("colName", col == null ? "" : col.getString("columnName"));
		v.put("imageUrl", a.getIntValue("pics") > 0 ? base + "pic?id=a" + id + "_0.png" : "");
		if (a.getIntValue("pics") > 0) {
			String pic = base + "pic?id=a" + id + "_0.png";
			v.put("picSmall", pic);
			v.put("picMiddle", pic);
			v.put("picBig", pic);
			v.put("picCount", a.getIntValue("pics"));
			JSONArray three = new JSONArray();
			for (int k = 0; k < Math.min(3, a.getIntValue("pics")); k++) {
				three.add(base + "pic?id=a" + id + "_" + k + ".png");
			}
			v.put("threePhotosUrl", three.toJSONString());
		}
		v.remove("pics");
		if (a.containsKey("inteScore")) {
			// a good of the points mall: the app reads its price and stock from the extproperty
			JSONObject ext = JSONObject.parseObject(a.getString("extproperty"));
			ext.put("inteScore", a.getString("inteScore"));
			ext.put("inteCount", a.getString("inteCount"));
			v.put("extproperty", ext.toJSONString());
		}
		return v;
	}

	/** The article page's data: the row plus the body and its picture group, whose ref marks its place in the body. */
	static JSONObject content(JSONObject a, String base) {
		JSONObject v = item(a, base);
		int id = a.getIntValue("fileId");
		v.put("content", a.getString("content"));
		v.put("discussClosed", a.getIntValue("discussClosed"));
		JSONArray images = new JSONArray();
		for (int k = 0; k < a.getIntValue("pics"); k++) {
			JSONObject img = new JSONObject();
			img.put("ref", "<!--IMAGE#" + k + "-->");
			img.put("title", a.getString("title"));
			img.put("imageUrl", base + "pic?id=a" + id + "_" + k + ".png");
			img.put("summary", "");
			images.add(img);
		}
		if (!images.isEmpty()) {
			JSONObject group = new JSONObject();
			group.put("ref", "<!--IMAGEARRAY#0-->");
			group.put("imagearray", images);
			v.put("images", Collections.singletonList(group));
		}
		// the article's video as the app's template and page read it: videos[0].videoarray
		if (v.getString("videoUrl").length() > 0) {
			JSONObject video = new JSONObject();
			video.put("videoUrl", v.get("videoUrl"));
			video.put("imageUrl", v.get("imageUrl"));
			video.put("title", a.getString("title"));
			v.put("videos", Collections.singletonList(Collections.singletonMap("videoarray", Collections.singletonList(video))));
		}
		return v;
	}

	/** A small solid picture whose colour comes from its name, so different pictures look different. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The article-page template the app ships (its assets), served as the server's current one. */
	private static File[] templateFiles() {
		File[] files = new File(System.getProperty("server.template", "src/main/assets/androidClientTemplate")).listFiles();
		Arrays.sort(files);
		return files;
	}

	/** The zip's name changes with its files, so the app fetches it again after a change. */
	static String templateName() throws IOException {
		CRC32 crc = new CRC32();
		for (File f : templateFiles()) {
			crc.update(Files.readAllBytes(f.toPath()));
		}
		return "tpl-" + Long.toHexString(crc.getValue()) + ".zip";
	}

	static byte[] templateZip() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		for (File f : templateFiles()) {
			zip.putNextEntry(new ZipEntry(f.getName()));
			zip.write(Files.readAllBytes(f.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bos.toByteArray();
	}
}
