/*
 * Fetches city codes, weather and the city list from the weather server and keeps copies in files
 * under the app's private storage. A location becomes a city code. That code becomes weather text,
 * which is written to the weather JSON file, and the city name is read back from it later. The
 * city list arrives as JSON and is flattened into name=code lines in a properties file. Its
 * version is stored in a second file so isHeadVersion can compare it with the server's.
 */
package com.galvovex.petroleummews.weather;

import android.location.Location;
import android.util.Log;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.JSONUtils;
import com.galvovex.petroleummews.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	/**
	 * The server base URL is read from this shared application object when each instance is built,
	 * so every URL field below is fixed at construction time.
	 */
	public static ReaderApplication readApp = ReaderApplication.getInstace();
	private static final String TAG = "DataService";
	private String URL_CITYLIST = readApp.weatherServer + "getCityList2";
	private String URL_CITYLIST_VERSION = readApp.weatherServer + "getCityListVersion";
	private String URL_CITYCODE = readApp.weatherServer + "getCityCode";
	private String URL_WEATHERINFO = readApp.weatherServer + "getCityWeather";
	/**
	 * Plain name=code lines, one per city, written by readJson2CityList and read by
	 * getCityListFromLocal.
	 */
	private String FILE_CITYLIST = "/data/data/com.galvovex.petroleummews/files/FounderReader/" +  
	"localWeatherTemplate/weatherFiles/cityList.properties";
	/**
	 * Holds a single version=... line, written by getCityListVersion and read by isHeadVersion.
	 */
	private String FILE_CITYLIST_VERSION = "/data/data/com.galvovex.petroleummews/files/FounderReader/" +  
	"localWeatherTemplate/weatherFiles/cityListVersion.properties";
	private String FILE_WEATHER_JSON_DIR = "/data/data/com.galvovex.petroleummews/files/FounderReader/" +  
	"localWeatherTemplate/weatherFiles/js";
	/**
	 * Raw server reply saved by getNetWeatherInfo; getLocalWeatherInfo reads the city name back
	 * from it.
	 */
	private String FILE_WEATHER_JSON = "/data/data/com.galvovex.petroleummews/files/FounderReader/" +  
	"localWeatherTemplate/weatherFiles/js/weatherJson.js";
	
	/**
	 * 获取城市编号
	 * @param location
	 */
	public String getCityCode(Location location) {
		// A missing location gives null without any request.
		if(location == null)
			return null;
		String latitude = String.valueOf(location.getLatitude());
		String longtitude = String.valueOf(location.getLongitude());
		Log.i(TAG, "latitude: " + latitude + "---longtitude: " + longtitude);
		StringBuffer sbCityCodeUrl = new StringBuffer();
		// Coordinates go in as plain decimal text, not URL-encoded; for example 39.9 and 116.4
		// give ?latitude=39.9&longitude=116.4.
		sbCityCodeUrl.append(URL_CITYCODE + "?latitude="); 
		sbCityCodeUrl.append(latitude); 
		sbCityCodeUrl.append("&longitude="); 
		sbCityCodeUrl.append(longtitude); 
		Log.i(TAG, "cityCodeUrl:--->" + sbCityCodeUrl);
		// Whatever doGet returns is passed back unchanged as the city code.
		String cityCode = JSONUtils.doGet(sbCityCodeUrl.toString());
		Log.i(TAG, "city code:" + cityCode);
		return cityCode;
	}
	
	/**
	 * 获取当前城市的天气信息
	 * @param cityCode
	 */
	public String getNetWeatherInfo(String cityCode) {
		String city = null;
		
		// A null or empty code returns null before any request is made.
		if(cityCode == null || "".equals(cityCode))
			return null;
		
		StringBuffer sbWeatherInfoUrl = new StringBuffer();
		sbWeatherInfoUrl.append(URL_WEATHERINFO + "?cityCode="); 
		sbWeatherInfoUrl.append(cityCode); 
		String result = JSONUtils.doGet(sbWeatherInfoUrl.toString());
		Log.i(TAG, "weatherInfo:----->" + result);
		System.out.println("weatherInfo:----->" + result);
		// Only a non-null reply is written, replacing the previous cache, so a failed request
		// leaves the old file in place. The file is written before parsing, so a reply without
		// cityName is still cached while null is returned.
		if(result != null) {
			writeFile(FILE_WEATHER_JSON, result.getBytes());
			city = getCityName(result);
		}
				
		return city;
	}
	
	/**
	 * Parses from the first '{' onward, so leading text before the object is ignored. Text without
	 * '{' gives null.
	 */
	private String getCityName(String result) {
		String city = null;
		if(result != null) {
			int startIndex = result.indexOf("{");
			
			String jsonData = startIndex < 0 ? null : result.substring(startIndex);
			
			JSONObject jsonObject;
			try {
				if(jsonData != null) {
					jsonObject = new JSONObject(jsonData);
					// An object without cityName leaves city null; a JSON parse failure is printed
					// and also yields null.
					if(jsonObject.has("cityName")) {
						city = jsonObject.getString("cityName");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return city;
	}
	
	/**
	 * Reads back the weather file written by getNetWeatherInfo and returns the city name inside
	 * it, so callers can tell which city the cache holds without a request.
	 */
	public String getLocalWeatherInfo() {
		String city = null;
		String result = readFile(FILE_WEATHER_JSON);
		if(result != null) {
			city = getCityName(result);
		}
		return city;
	}
	
	/**
	 * 读取文件
	 * @param filePath
	 * @return
	 */
	public String readFile(String filePath) {
		return FileUtils.readFile(filePath);
	}
	
	/**
	 * Creates missing parent folders and the file, then opens it without append, so the file holds
	 * only the new bytes. Returns true only after the write finishes. An empty path gives false,
	 * and any exception is printed and gives false.
	 */
	public boolean writeFile(String path, byte[] content) {
		FileOutputStream fos = null;
		if (!"".equals(path)){
			try{

				File file = new File(path);
				
				String dir = file.getParent();
				File dirFile = new File(dir);
				if(!dirFile.exists()) {
					dirFile.mkdirs();
				} 
				if(!file.exists()) {
					file.createNewFile();
				}
				
				fos = new FileOutputStream(file);
				fos.write(content);
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				if(fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Same steps and results as writeFile, but failures are logged under TAG instead of printed.
	 */
	public boolean writeProperties(String path, byte[] content) {
		FileOutputStream fos = null;
		if (!"".equals(path)){
			try{

				File file = new File(path);
				
				String dir = file.getParent();
				File dirFile = new File(dir);
				if(!dirFile.exists()) {
					dirFile.mkdirs();
				} 
				if(!file.exists()) {
					file.createNewFile();
				}
				
				fos = new FileOutputStream(file);
				fos.write(content);
				return true;
			}catch(Exception e){
				Log.i(TAG, "writeProperties fail" + e.toString());
			}finally {
				if(fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						Log.i(TAG, "writeProperties fail" + e.toString());
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Reads name=value lines into a map in file order. A line is kept only if splitting on '='
	 * gives exactly two parts: 'a=1' is kept. 'a=1=2' gives three parts and is skipped, and 'a='
	 * gives one part (the trailing empty part is dropped) and is skipped too. A repeated key keeps
	 * its first position but takes the last value. A missing file or read error returns the map
	 * built so far, possibly empty, never null.
	 */
	public Map<String, String> readProperties(String path) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		File file = null;
		BufferedReader br = null;
		String line = null;
		String[] arrKeyValue = null;

		try {
			file = new File(path);
			if (file.exists()) {
				br = new BufferedReader(new FileReader(file));

				while ((line = br.readLine()) != null) {
					arrKeyValue = line.split("=");
					if(arrKeyValue != null && arrKeyValue.length == 2) {
						result.put(arrKeyValue[0], arrKeyValue[1]);
					}
				}

				return result;
			}
		} catch (IOException e) {
			Log.i(TAG, "readProperties fail" + e.toString());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.i(TAG, "readProperties fail" + e.toString());
				}
			}
		} 

		return result;
	}
	
	/**
	 * Parses lines the same way as readProperties, but stops early once maxCount entries are held.
	 */
	public Map<String, String> readPropertiesPart(String path, int maxCount) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		File file = null;
		BufferedReader br = null;
		String line = null;
		String[] arrKeyValue = null;

		try {
			file = new File(path);
			if (file.exists()) {
				br = new BufferedReader(new FileReader(file));

				while ((line = br.readLine()) != null) {
					arrKeyValue = line.split("=");
					if(arrKeyValue != null && arrKeyValue.length == 2) {
						// The size check runs before the put, so at most maxCount entries come
						// back. With maxCount 2 and lines a=1, b=2, c=3, the loop returns {a=1,
						// b=2} on reaching c.
						if(result.size() == maxCount) {
							return result;
						}
						result.put(arrKeyValue[0], arrKeyValue[1]);
					}
				}

				return result;
			}
		} catch (IOException e) {
			Log.i(TAG, "readProperties fail" + e.toString());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.i(TAG, "readProperties fail" + e.toString());
				}
			}
		} 

		return result;
	}
	
	/**
	 * Parses the reply into groups of cities. When at least one group is present, it rewrites the
	 * city list file with one name=code line per city across all groups, in order. A null reply
	 * gives an empty list. Any exception while parsing or writing is logged, and whatever
	 * cityInfoList holds at that point is returned.
	 */
	public List<CityInfo> readJson2CityList(String result) {
		
		List<CityInfo> cityInfoList = new LinkedList<CityInfo>();
		
		if(result == null) {
			return cityInfoList;
		}
		
		try {
			Type type = new TypeToken<List<CityInfo>>(){}.getType();
			cityInfoList = (List<CityInfo>)GsonUtils.string2List(result, type);
			if(cityInfoList != null && cityInfoList.size() > 0) {
				
				CityInfo cityInfo;
				CityInfo.City city;
				StringBuilder sbProperties = new StringBuilder();
				String chgLine = "\n";
				for(int i = 0; i < cityInfoList.size(); i++) {
					cityInfo = cityInfoList.get(i);
					if(cityInfo.getCityList() != null && cityInfo.getCityList().size() > 0) {
						for(int j = 0; j < cityInfo.getCityList().size(); j++) {
							city = cityInfo.getCityList().get(j);
							String name = city.getCityName();
							String code = city.getCityCode();
							sbProperties.append(name);
							sbProperties.append("=");
							sbProperties.append(code);
							sbProperties.append(chgLine);
						}
					}
					
				}
				
				String strProperties = sbProperties.toString();
				// The last character is the trailing newline, dropped so the file ends on the
				// final city; for example, two cities A and B with codes 1 and 2 give 'A=1\nB=2'.
				writeProperties(FILE_CITYLIST, strProperties.substring(0, strProperties.length() - 1).getBytes());
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception:readJson2CityList--->" + e.toString());
		}
		
		return cityInfoList;
	}
	
	/**
	 * 网络获取城市列表
	 */
	public List<CityInfo> getCityListFromNet() {
		// The version is fetched and stored only after a non-empty list was parsed, so the version
		// file is refreshed together with the list file.
		String result = JSONUtils.doGet(URL_CITYLIST);
		Log.i(TAG, "result:---->" + result);
		List<CityInfo> cityInfoList = this.readJson2CityList(result);
		if(cityInfoList != null && cityInfoList.size() > 0) {
			this.getCityListVersion();
		}
		return cityInfoList;
	}
	
	/**
	 * With exactly one positive count, at most that many cities are read. With no argument,
	 * several arguments, or a count of zero or less, the whole file is read.
	 */
	public Map<String, String> getCityListFromLocal(int... maxCount) {
		Map<String, String> cityList = null;
		if(maxCount != null && maxCount.length == 1 && maxCount[0] > 0) {
			cityList = this.readPropertiesPart(FILE_CITYLIST, maxCount[0]);
		} else {
			cityList = this.readProperties(FILE_CITYLIST);
		}
		return cityList;
	}
	
	/**
	 * Stores the server reply as version=<reply>, overwriting the file, and returns the reply; a
	 * null reply leaves the stored version untouched.
	 */
	public String getCityListVersion() {
		String newVersion = JSONUtils.doGet(URL_CITYLIST_VERSION);
		if(newVersion != null) {
			StringBuilder sbVersion = new StringBuilder();
			sbVersion.append("version=" + newVersion);
			String strVersion = sbVersion.toString();
			writeProperties(FILE_CITYLIST_VERSION, strVersion.getBytes());
		}
		
		return newVersion;
	}
	
	/**
	 * 是否有最新的城市列表版本
	 */
	public boolean isHeadVersion() {
		// Returns false when no version was stored or it is empty, so a first run fetches the
		// list. Returns true when the server gives no version, so the local list is kept.
		// Otherwise it is true only when the stored and server versions are equal.
		Map<String, String> oldVersionConfig = readProperties(FILE_CITYLIST_VERSION);
		String oldVersion = null;
		if(oldVersionConfig != null && oldVersionConfig.containsKey("version")) {
			oldVersion = oldVersionConfig.get("version");
		}
		
		Log.i(TAG, "oldVersion:--->" + oldVersion);
		
		if(oldVersion == null || "".equals(oldVersion)) {
			return false;
		}
		// The new version is only compared here; it is stored once the list has been fetched again.
		String newVersion = JSONUtils.doGet(URL_CITYLIST_VERSION);
		if(newVersion == null) {
			return true;
		}
		
		Log.i(TAG, "newVersion:--->" + newVersion);
		Log.i(TAG, "isHeadVersion:--->" + oldVersion.equals(newVersion));
		
		return oldVersion.equals(newVersion);
	}
}
