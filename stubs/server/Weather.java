package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** News-server stand-in, weather (under weather/, R.string.xhby_weather): the city list, the city nearest a place, a city's weather. */
class Weather {

	/** Groups of cities, each city with its place and its weather now. */
	static JSONArray groups;

	static void register() throws IOException {
		groups = NewsServer.loadArray("weather.json");
		NewsServer.on("weather/getCityList2", r -> {
			JSONArray out = new JSONArray();
			for (Object g : groups) {
				JSONArray cities = new JSONArray();
				for (Object c : ((JSONObject) g).getJSONArray("cityList")) {
					JSONObject city = new JSONObject();
					city.put("cityName", ((JSONObject) c).getString("cityName"));
					city.put("cityCode", ((JSONObject) c).getString("cityCode"));
					cities.add(city);
				}
				JSONObject group = new JSONObject();
				group.put("cityList", cities);
				out.add(group);
			}
			return out;
		});
		NewsServer.on("weather/getCityListVersion", r -> String.valueOf(groups.toJSONString().hashCode() & 0xffff));
		NewsServer.on("weather/getCityCode", r -> {
			double lat = Double.parseDouble(r.p("latitude", "0")), lon = Double.parseDouble(r.p("longitude", "0"));
			JSONObject near = null;
			for (JSONObject c : cities()) {
				if (near == null || dist(c, lat, lon) < dist(near, lat, lon)) {
					near = c;
				}
			}
			return near.getString("cityCode");
		});
		// the page template reads the saved answer as a script
		NewsServer.on("weather/getCityWeather", r -> {
			JSONObject w = weather(r.p("cityCode", ""));
			return w == null ? null : "var weatherJson = " + w.toJSONString() + ";";
		});
		NewsServer.on("weather/getWeatherByAreaID", r -> weather(r.p("areaId", "")));
	}

	static List<JSONObject> cities() {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object g : groups) {
			all.addAll(((JSONObject) g).getJSONArray("cityList").toJavaList(JSONObject.class));
		}
		return all;
	}

	private static double dist(JSONObject c, double lat, double lon) {
		return Math.hypot(c.getDoubleValue("lat") - lat, c.getDoubleValue("lon") - lon);
	}

	private static JSONObject weather(String code) {
		for (JSONObject c : cities()) {
			if (c.getString("cityCode").equals(code)) {
				JSONObject w = new JSONObject();
				for (String k : new String[] {"cityCode", "cityName", "icon", "temperature", "weather"}) {
					w.put(k, c.getString(k));
				}
				w.put("updateTime", new SimpleDateFormat("HH:mm").format(new Date()));
				return w;
			}
		}
		return null;
	}
}
