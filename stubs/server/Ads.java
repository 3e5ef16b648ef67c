package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * News-server stand-in, banner ads: ycwbAd.plist names, for each column with ads (seed "advertColumnId"), the ad
 * column whose articles (getArticles) are its banners, in lists and in article pages alike.
 */
class Ads {

	static void register() {
		NewsServer.on("ycwbAd.plist", r -> {
			List<String[]> dicts = new ArrayList<String[]>();
			for (JSONObject c : Columns.COLUMNS) {
				if (c.containsKey("advertColumnId")) {
					String ad = c.getString("advertColumnId");
					dicts.add(new String[] {"ColumnId", c.getString("columnId"), "AdvertColumnId", ad, "ArticleAdvertColumnId", ad});
				}
			}
			return Mall.plist(dicts);
		});
	}
}
