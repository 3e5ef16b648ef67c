/*
 * Static helpers behind a news reader client. They build server request URLs and have one shared
 * HttpDownloader save each response in a fixed top-level cache folder, written <root> in these
 * comments, under a name built from the interface name and ids. Reader methods later rebuild the
 * same name to parse the file into beans, maps and lists, so writers and readers come in pairs and
 * a folder or name change has to be made on both sides. Readers mostly catch and print every
 * exception and return an empty, partial or null result. Upload helpers decode, scale or rotate
 * local photos, post them through HttpUtils and pass the returned file URLs into a second form
 * post. The only shared state is the static isExist flag set by getColumnsByAttId and the single
 * SAX parser and plist handler used for plist files.
 */
package com.galvovex.petroleummews.common;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.bean.AppConfig;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.ColumnPdf;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.Config;
import com.galvovex.petroleummews.bean.FocusData;
import com.galvovex.petroleummews.bean.MyForum;
import com.galvovex.petroleummews.bean.NewsColumnAttBean;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.bean.NewsContentVideos;
import com.galvovex.petroleummews.bean.PdfDownloadListInfo;
import com.galvovex.petroleummews.bean.TopicBean;
import com.galvovex.petroleummews.bean.VotesBean;
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.bean.XDKBComment;
import com.galvovex.petroleummews.digital.model.ACache;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.provider.ClientTemplateHelper;
import com.galvovex.petroleummews.provider.NewsColumnAttHelper;
import com.galvovex.petroleummews.util.GsonUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class ReaderHelper {

    /**
     * Equals the type value 0 that the template download and unzip methods map to the client
     * template folder and localContentTemplate.zip; those methods compare against the literal 0,
     * not this constant.
     */
    public static final int CONTENT = 0;

    /**
     * Equals the type value 1 that the same template methods map to the weather template folder
     * and localWeatherTemplate.zip.
     */
    public static final int WEATHER = 1;

    /**
     * Written by getColumnsByAttId as a side effect. It is false after the first-time and
     * count-mismatch branches, and true after the comparison branch or when no server columns
     * could be read. It keeps its last value between calls and has no synchronization, so readers
     * see whatever the most recent call left.
     */
    public static boolean isExist = false;

    private static final String TAG = "ReaderHelper";

    // HTTP下载
    private static HttpDownloader downloader = new HttpDownloader();

    /**
     * Created once by the static block and used only to make saxParser.
     */
    private static SAXParserFactory saxParseFactory = null;

    /**
     * Single SAX parser shared by getColumns and getAdConfig. If the static block cannot create
     * it, it stays null; both methods then hit a NullPointerException inside their try, catch it
     * and return null.
     */
    private static SAXParser saxParser = null;

    /**
     * One plist handler is reused for every parse, and getArrayResult reports what the latest
     * parse collected. Only getAdConfig is synchronized on the class; getColumns uses the same
     * parser and handler without that lock.
     */
    private static PlistHandler handler = new PlistHandler();

    // 图片最大像素
    private static final int MAX_PIXEL = 1024;

    static {
        // Both fields start null, so each branch runs once when the class loads. A
        // ParserConfigurationException or SAXException is only printed and leaves saxParser null.
        if (saxParseFactory == null) {
            saxParseFactory = SAXParserFactory.newInstance();
        }
        if (saxParser == null) {
            try {
                saxParser = saxParseFactory.newSAXParser();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a cache file name by plain concatenation: ("getArticles", 12, 0, 20) gives
     * getArticles_columnId_12_lastFileId_0_count_20. The labels are fixed, and several callers put
     * other values in these slots (site ids, start offsets, the same id twice). A name only has to
     * match between the method that writes a file and the one that reads it.
     */
    public static String getColumnName(String taskName, int columnId,
                                       int lastId, int total) {
        return new StringBuffer().append(taskName).append("_columnId_")
                .append(columnId).append("_lastFileId_").append(lastId)
                .append("_count_").append(total).toString();
    }

    /**
     * Same shape as getColumnName but with lowercase labels and _filenum_: ("t", 3, 9, 20) gives
     * t_columnid_3_lastfileid_9_filenum_20. The two are not interchangeable when looking up a
     * cached file.
     */
    public static String getDocFileName(String taskName, int columnId,
                                        int lastId, int total) {
        return new StringBuffer().append(taskName).append("_columnid_")
                .append(columnId).append("_lastfileid_").append(lastId)
                .append("_filenum_").append(total).toString();
    }

    /**
     * Like getDocFileName without the count part: ("t", 3, 9) gives t_columnid_3_lastfileid_9.
     */
    public static String getImageFileName(String taskName, int columnId,
                                          int lastId) {
        return new StringBuffer().append(taskName).append("_columnid_")
                .append(columnId).append("_lastfileid_").append(lastId)
                .toString();
    }


    /**
     * Keeps only the last path segment of the image URL, then lets CacheUtils.replaceIllegalChars
     * clean the whole name. Example: taskName img, attId 2, newsId 7 and a URL ending in
     * /pics/a.jpg give img_attId_2_newsId_7_a.jpg before replacement. A blank URL is appended
     * unchanged, and a null reference appends the text null.
     */
    public static String getImageName(String taskName, String attId,
                                      String newsId, String imagesUrl) {
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isBlank(imagesUrl)) {
            imagesUrl = imagesUrl.substring(imagesUrl.lastIndexOf('/') + 1,
                    imagesUrl.length());
        }
        sb.append(taskName).append("_attId_").append(attId).append("_newsId_")
                .append(newsId).append("_").append(imagesUrl);
        return CacheUtils.replaceIllegalChars(sb.toString());
    }


    /**
     * 获取栏目文件的名字
     */
    public static String getColumnFileName(String methodName, int siteId,
                                           int attId) {
        // Example: ("getColumns", 1, 5) gives getColumns_siteId_1_parentColumnId_5.
        // columnsDocGenerate and getServiceColumns use this name for the column list.
        // getColumnConfig and getCurrentColumn use it for a single column, so there the
        // parentColumnId slot holds that column's own id.
        return new StringBuffer().append(methodName).append("_siteId_")
                .append(siteId).append("_parentColumnId_").append(attId)
                .toString();
    }

    /**
     * 获取新闻文件的名字
     */
    public static String getNewsFileName(int attId, int tmpNewsId) {
        // Example: (3, 99) gives attId_3_newsId_99. downLoadNewsContent saves article content
        // under this name in the folder named by the same first id. getNewsContentJson and
        // getNewsContent rebuild the name to read the file back, so the first argument must be the
        // same id in all of them.
        return new StringBuffer().append("attId_").append(attId)
                .append("_newsId_").append(tmpNewsId).toString();
    }

    /**
     * 读取自定义栏目频道中被选择的栏目的数据
     */
    public static ArrayList<Column> getCustomChosenColumns(Context context, int attId) {
        // Reads the list that getColumnsByAttId wrote to <attId>/CustomColumn/chosenColumn, always
        // in phone storage whatever FileUtils.getStorePlace returns. A missing file or a null read
        // leaves the empty list; otherwise the result is whatever GsonUtils.string2arrayList
        // returns for the stored JSON.
        ArrayList<Column> columns = new ArrayList<Column>();
        File file0 = FileUtils.getFile(context, attId + File.separator + "CustomColumn",
                "chosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + file0.exists());
        if (file0.exists()) {
            // .json文件存在，读取其中的数据
            String chosenData = FileUtils.readJS(file0);
            Log.i(TAG, "读取自定义栏目文件中的数据==" + chosenData);
            if (chosenData != null) {
                columns = GsonUtils.string2arrayList(chosenData);
                if (columns != null && columns.size() > 0) {
                    for (int i = 0; i < columns.size(); i++) {
                        Log.i(TAG, "读取自定义栏目文件," + i + "==" + columns.get(i).toString());
                    }
                }
            }
        }
        return columns;
    }

    /**
     * 读取自定义栏目频道中没被选择的栏目的数据
     */
    public static ArrayList<Column> getCustomUnChosenColumns(Context context, int attId) {
        // Counterpart of getCustomChosenColumns for the unChosenColumn file in the same folder.
        // When getColumnsByAttId seeded that file from the server list, its first entry is the
        // placeholder column with id -1.
        ArrayList<Column> tempCustomColumns = new ArrayList<Column>();
        File file1 = FileUtils.getFile(context, attId + File.separator + "CustomColumn",
                "unChosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + file1.exists());
        if (file1.exists()) {
            // .json文件存在，先读取其中的数据
            String unChosenData = FileUtils.readJS(file1);
            Log.i(TAG, "读取自定义栏目中没有选择的数据==" + unChosenData);
            if (unChosenData != null) {
                tempCustomColumns = GsonUtils.string2arrayList(unChosenData);
                if (tempCustomColumns != null && tempCustomColumns.size() > 0) {
                    for (int i = 0; i < tempCustomColumns.size(); i++) {
                        Log.i(TAG, "读取自定义栏目中没有选择的数据," + i + "==" + tempCustomColumns.get(i).toString());
                    }
                }
            }
        }
        return tempCustomColumns;
    }

    /**
     * 从缓存文件读取栏目数据，包括栏目id和名字\图片地址\HTML地址，并更新栏目版本号
     *
     * @return ArrayList<Column>
     */
    public static ArrayList<Column> getServiceColumns(Context context, int siteId, int attId) {

        // Parses the cached getColumns response that columnsDocGenerate stored in <root>/<attId>
        // under getColumnFileName("getColumns", siteId, attId). The JSON is an object with a
        // version and a columns array, and each entry becomes a Column. The version is saved
        // through upColumnVersionByType only after every entry has parsed, so
        // getColumnVersionByType can report it later.
        ArrayList<Column> columns = new ArrayList<Column>();
        JSONObject jsonColumn;
        JSONArray columnArray = new JSONArray();
        int columnCount = 0;
        String columnName = null;
        int columnId, topArticleNum;
        long columnVersion = 0;
        String columnImgUrl = null;
        String highColumnImgUrl = null;
        String linkUrl = null;

        String columnId_name = getColumnFileName("getColumns", siteId, attId);
        File file = FileUtils.getFile(context, "FounderReader" + File.separator + attId, columnId_name,
                FileUtils.getStorePlace());

        String strColumns = null;
        InputStream inputStream = null;
        try {
            if (file.exists()) {
                inputStream = new FileInputStream(file);// 获得输入流

                strColumns = FileUtils.inputStreamToString(inputStream);
                System.out.println("getColumnsByAttId：strColumns===" + strColumns);
                Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);
                if (strColumns != null) {
                    JSONObject jsonColumns = new JSONObject(strColumns);
                    // getLong throws when version is missing or not numeric. The catch then
                    // returns the empty list created above, and no version is saved.
                    columnVersion = jsonColumns.getLong("version");
                    columnArray = (JSONArray) jsonColumns.get("columns");
                    Log.i(TAG, "getColumnsByAttId===columnArray===" + columnArray);
                }
            }

            if (columnArray != null) {
                columnCount = columnArray.length();
            }
            // A missing file leaves columnArray as the empty array built above, so the method
            // returns an empty list before any version is written.
            if (columnCount == 0) {
                return columns;
            }
            columns = new ArrayList<Column>();
            for (int i = 0; i < columnCount; i++) {
                jsonColumn = (JSONObject) columnArray.get(i);
                Column column = new Column();

                // columnId, columnName and topCount are required. A missing one throws, the loop
                // stops, the columns parsed so far are returned and the version update below is
                // skipped. The other keys use opt defaults: a missing columnStyle becomes 0 and
                // missing icon or link URLs become empty strings.
                columnId = jsonColumn.getInt("columnId");
                columnName = jsonColumn.getString("columnName");
                // 普通手机图片地址
                columnImgUrl = jsonColumn.optString("phoneIcon", "");
                // 普通Pad图片地址
                highColumnImgUrl = jsonColumn.optString("padIcon", "");
                // html地址
                linkUrl = jsonColumn.optString("linkUrl", "");
                topArticleNum = jsonColumn.getInt("topCount");
                column.setColumnID(columnId);
                column.setColumnName(columnName);
                column.setColumnImgUrl(columnImgUrl);
                column.setHighColumnImgUrl(highColumnImgUrl);
                column.setLinkUrl(linkUrl);
                column.setColumnTopNum(topArticleNum);
                // 栏目类型
                column.setColumnType(jsonColumn.optInt("columnType", 0));

                column.setColumnStyle(jsonColumn.optInt("columnStyle", 0));

                column.setColumnValue(jsonColumn.optString("columnvalue", ""));
                // 是否显示在栏目导航
                column.setShowcolumn(jsonColumn.optBoolean("noShowcolumn", false));
                // 栏目是否屏蔽用户访问权限
                column.setForbidden(jsonColumn.optBoolean("isForbidden", false));
                // 栏目描述
                column.setDescription(jsonColumn.optString("description", ""));
                // 存储的栏目路径
                column.setFullNodeName(jsonColumn.optString("fullNodeName", ""));

                columns.add(column);

            }
            // 更新版本号
            NewsColumnAttBean newsColumnAttBean = new NewsColumnAttBean();
            // The bean carries attId as its type, the siteId and the parsed version, and it is
            // passed to upColumnVersionByType together with that same version.
            newsColumnAttBean.setNewsColumnAttType(attId);
            newsColumnAttBean.setNewsColumnAttVersion(columnVersion);
            newsColumnAttBean.setNewsSiteId(siteId);
            upColumnVersionByType(context, newsColumnAttBean, columnVersion);

        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return columns;
    }

    /**
     * 从缓存文件读取当前栏目的数据，包括栏目名、栏目id等
     */
    public static Column getCurrentColumn(Context context, int siteId, int attId) {
        // Parses the single-column response that getColumnConfig downloads to <root>/<attId> under
        // getColumnFileName("getColumn", siteId, attId). Returns null when the file is missing or
        // its text is null. The keys differ from the list format: phoneRetinaIcon for the
        // high-resolution icon, topArticleNum for the top count and a lowercase columntype.
        JSONArray columnArray2 = new JSONArray();
        Column column2 = null;
        int columnId2;
        String fullNodeName2;

        String columnId_name2 = getColumnFileName("getColumn", siteId, attId);

        File file2 = FileUtils.getFile(context, "FounderReader" + File.separator + attId, columnId_name2,
                FileUtils.getStorePlace());

        String strColumns2 = null;
        InputStream inputStream2 = null;
        try {
            // 缓存文件不存在时不读取
            if (file2.exists()) {
                inputStream2 = new FileInputStream(file2);
                strColumns2 = FileUtils.inputStreamToString(inputStream2);
                System.out.println("getColumnsByAttId：strColumns===" + strColumns2);
                Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns2);
                if (strColumns2 != null) {

                    // A failure after the Column is created, for example a missing topArticleNum
                    // or fullNodeName, is caught, and the partly filled object is returned rather
                    // than null.
                    JSONObject jsonColumn3 = new JSONObject(strColumns2);
                    column2 = new Column();
                    // Going through toString before parseInt accepts the id as a JSON number or as
                    // a numeric string; anything else throws and ends parsing.
                    columnId2 = Integer.parseInt(jsonColumn3.get("columnId")
                            .toString());
                    String columnName2 = jsonColumn3.get("columnName").toString();
                    column2.setColumnID(columnId2);
                    column2.setColumnName(columnName2);
                    column2.setColumnImgUrl(jsonColumn3.optString("phoneIcon", ""));
                    column2.setHighColumnImgUrl(jsonColumn3.optString("phoneRetinaIcon", ""));
                    column2.setLinkUrl(jsonColumn3.optString("linkUrl", ""));
                    column2.setColumnTopNum(Integer.parseInt(jsonColumn3.get(
                            "topArticleNum").toString()));
                    // 栏目类型
                    column2.setColumnType(jsonColumn3.optInt("columntype", 0));
                    column2.setColumnValue(jsonColumn3.optString("columnvalue", ""));
                    // 是否显示在栏目导航
                    column2.setShowcolumn(jsonColumn3.optBoolean("noShowcolumn", false));
                    column2.setForbidden(jsonColumn3.optBoolean("isForbidden", false));
                    fullNodeName2 = jsonColumn3.getString("fullNodeName");
                    column2.setFullNodeName(fullNodeName2);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        } finally {
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (IOException e) {
                }
            }
        }
        return column2;
    }

    /**
     * 通过attId、siteId获取栏目，将服务器栏目与自定义栏目比较，
     * 并把结果写入自定义栏目的已选择、未选择文件中
     */
    public static ArrayList<Column> getColumnsByAttId(Context context, int siteId, int attId) {
        // Merges the server column list with the two lists cached from the previous call and
        // writes both back. The cached unChosenColumn list begins with a placeholder column of id
        // -1, which is why several loops start at index 1 and the count test subtracts 1. The
        // method returns the list it writes as chosenColumn and sets the static isExist flag. It
        // also relies on getServiceColumns, which saves the server version as a side effect.
        ArrayList<Column> chosenColumn = new ArrayList<Column>();
        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        ArrayList<Column> tempCustomUnChosenColumn = new ArrayList<Column>();

        // 从自定义栏目中读取已选择的栏目
        tempCustomColumn = getCustomChosenColumns(context, attId);
        // 从缓存文件中读取自定义栏目中未选择的栏目
        tempCustomUnChosenColumn = getCustomUnChosenColumns(context, attId);
        // 获取所有栏目名，类别，id等  包括可用，和不可用的栏目
        ArrayList<Column> tColumns = getServiceColumns(context, siteId, attId);

        ArrayList<Column> visibleColumns = new ArrayList<Column>();
        ArrayList<Column> inVisibleColumns = new ArrayList<Column>();
        // 比较数据之前，先在可显示栏目的首位添加一个测试栏目
        Column column = new Column();
        // A placeholder with id -1 goes first in the visible list. Because that list is never
        // empty after this, the first-run seeding below runs whenever the cached unChosenColumn
        // list is null or empty.
        column.setColumnID(-1);
        column.setColumnName("测试");
        column.setShowcolumn(true);
        visibleColumns.add(0, column);
        //将服务器栏目按可用与不可用进行分类
        for (int i = 0; i < tColumns.size(); i++) {
            // Server columns are split by isShowcolumn(), the flag filled from the noShowcolumn
            // key, and both lists keep server order.
            Column vColumn = tColumns.get(i);
            if (vColumn.isShowcolumn()) {
                visibleColumns.add(vColumn);
            } else {
                inVisibleColumns.add(vColumn);
            }
        }

        // 服务器可显示栏目存在，而自定义栏目中无选择的数据，说明是第一次获取数据
        if (visibleColumns.size() > 0) {
            // First run: the unChosenColumn list becomes the visible list, placeholder first, and
            // the chosenColumn list becomes the non-visible server columns. Example: with server
            // columns A and B shown, C not shown and nothing cached, unChosen is [placeholder, A,
            // B] and chosen is [C].
            if (tempCustomUnChosenColumn == null
                    || tempCustomUnChosenColumn.size() <= 0) {
                tempCustomUnChosenColumn = visibleColumns;
                tempCustomColumn = inVisibleColumns;
            }
        }
        if (tempCustomUnChosenColumn != null) {
            // chosenColumn here is the unChosen list followed by the chosen list, so its size
            // counts the placeholder once. With the example above it holds [placeholder, A, B, C],
            // size 4.
            chosenColumn.addAll(tempCustomUnChosenColumn);
        }
        if (tempCustomColumn != null) {
            chosenColumn.addAll(tempCustomColumn);
        }

        // In the example, 3 server columns against a combined size of 4 pass the count test (3 ==
        // 4 - 1), so the comparison branch runs. Any other count takes the removal branch and sets
        // isExist to false.
        if (tColumns != null && tColumns.size() > 0) {
            if (chosenColumn.size() <= 0) {
                // 说明是第一次获取数据
                isExist = false;

            } else {
                // 服务器栏目个数和自定义栏目不同，从服务器栏目中移除未选择栏目里已有的栏目
                if (tColumns.size() != chosenColumn.size() - 1) {
                    Log.i("AAA", "AAAA-0");
                    isExist = false;

                    // Server columns whose id appears in the cached unChosen list (index 0, the
                    // placeholder, skipped) are collected first and removed afterwards, so
                    // tColumns is not changed while it is being indexed. What remains is written
                    // as the chosen list. Example: server [A, B, C] with unChosen [placeholder, A,
                    // B] leaves [C].
                    ArrayList<Column> remoceColumns = new ArrayList<Column>();
                    if (tempCustomUnChosenColumn != null && tempCustomUnChosenColumn.size() > 0) {
                        for (int i = 1; i < tempCustomUnChosenColumn.size(); i++) {
                            for (int j = 0; j < tColumns.size(); j++) {
                                if (tempCustomUnChosenColumn.get(i).getColumnID() == tColumns.get(j).getColumnID()) {
                                    remoceColumns.add(tColumns.get(j));
                                }
                            }
                        }
                    }
                    for (Column remoceC : remoceColumns) {
                        tColumns.remove(remoceC);
                    }

                } else {

                    Log.i("AAA", "AAAA-1");
                    // Counts the server columns that equal some entry of the combined list after
                    // its first element, comparing name, type and top count. The break stops at
                    // the first match, so each server column adds at most one.
                    int rightCount = 0;
                    // 比较服务器栏目与自定义栏目中每个栏目的名字、类型和置顶数
                    for (int i = 0; i < tColumns.size(); i++) {
                        Log.i("AAA", "AAAA-1.0");
                        for (int j = 1; j < chosenColumn.size(); j++) {
                            Log.i(TAG, "sColumnName===" + tColumns.get(i).getColumnName() + "," + "tColumnName===" + chosenColumn.get(j).getColumnName());
                            if (tColumns.get(i).getColumnName()
                                    .equals(chosenColumn.get(j).getColumnName())
                                    && tColumns.get(i).getColumnType() == chosenColumn
                                    .get(j).getColumnType() && tColumns.get(i).getColumnTopNum() == chosenColumn.get(j).getColumnTopNum()) { // 有相同的栏目，判断下一个
                                rightCount++;
                                break;
                            }
                        }
                    }
                    Log.i("AAA", "AAAA-1.1:" + rightCount);
                    Log.i("AAA", "AAAA-1.2:" + tColumns.size());

                    if (rightCount <= tColumns.size()) {
                        Log.i("AAA", "AAAA-1.3");
                        isExist = true;
                    } else {
                        Log.i("AAA", "AAAA-1.4");
                        // 服务器栏目与自定义已选栏目不同，同步彼此的名字和类型
                        for (int i = 0; i < tempCustomColumn.size(); i++) {
                            for (int j = 0; j < tColumns.size(); j++) {
                                if (tColumns.get(j).getColumnID() == tempCustomColumn
                                        .get(i).getColumnID()) {
                                    // 栏目存在
                                    tempCustomColumn.get(i).setColumnName(
                                            tColumns.get(j).getColumnName());
                                    tempCustomColumn.get(i).setColumnType(
                                            tColumns.get(j).getColumnType());
                                    break;
                                }
                            }
                        }
                        for (int i = 1; i < tempCustomUnChosenColumn.size(); i++) {
                            for (int j = 0; j < tColumns.size(); j++) {
                                if (tColumns.get(j).getColumnID() == tempCustomUnChosenColumn
                                        .get(i).getColumnID()) {
                                    // 栏目存在
                                    tempCustomUnChosenColumn.get(i).setColumnName(
                                            tColumns.get(j).getColumnName());
                                    tempCustomUnChosenColumn.get(i).setColumnType(
                                            tColumns.get(j).getColumnType());
                                    break;
                                }
                            }
                        }
                        isExist = true;
                        tColumns = tempCustomColumn;
                    }
                }
            }
        } else {
            // With no server columns (file missing or unreadable), the cached chosen list is kept
            // and returned as it is.
            isExist = true;
            tColumns = tempCustomColumn;
        }

        // Both lists are rewritten on every call to <attId>/CustomColumn in phone storage.
        // getCustomChosenColumns and getCustomUnChosenColumns read them on the next call. tColumns
        // is what the caller gets back and what goes into the chosen file.
        String chosenData = GsonUtils.arrayList2String(tColumns);
        Log.i(TAG, "above===" + chosenData);
        FileUtils.writeFile(context, attId + File.separator + "CustomColumn",
                "chosenColumn", chosenData.getBytes(), FileUtils.STORE_PLACE_PHONE);


        String unChosenData = GsonUtils.arrayList2String(tempCustomUnChosenColumn);
        Log.i(TAG, "under===" + unChosenData);
        FileUtils.writeFile(context, attId + File.separator + "CustomColumn",
                "unChosenColumn", unChosenData.getBytes(), FileUtils.STORE_PLACE_PHONE);

        for (int i = 0; i < tColumns.size(); i++) {
            Log.i("BBB", "BBB--chosenColumn--"
                    + tColumns.get(i).getColumnName());
        }
        for (int i = 0; i < tempCustomUnChosenColumn.size(); i++) {
            Log.i("BBB",
                    "BBB--tempCustomUnChosenColumn--"
                            + tempCustomUnChosenColumn.get(i));
        }

        return tColumns;
    }

    /**
     * 获取栏目的版本号
     */
    public static long getServiceColumnVer(Context context, int siteId, int attId) {

        // Reads only the version field of the cached getColumns file that getServiceColumns
        // parses, and does not touch the stored version. Returns 0 when the file is missing, its
        // text is null or the JSON cannot be read. Long.parseLong over toString accepts a JSON
        // number or a numeric string.
        ArrayList<Column> columns = new ArrayList<Column>();
        JSONArray columnArray = new JSONArray();
        long columnVersion = 0;

        String columnId_name = getColumnFileName("getColumns", siteId, attId);
        File file = FileUtils.getFile(context, "FounderReader" + File.separator + attId, columnId_name,
                FileUtils.getStorePlace());

        String strColumns = null;
        InputStream inputStream = null;
        try {
            if (file.exists()) {
                inputStream = new FileInputStream(file);// 获得输入流

                strColumns = FileUtils.inputStreamToString(inputStream);
                System.out.println("getColumnsByAttId：strColumns===" + strColumns);
                Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);

                if (strColumns != null) {
                    JSONObject jsonColumns = new JSONObject(strColumns);
                    columnVersion = Long.parseLong(jsonColumns.get("version").toString());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return columnVersion;
    }


	/**
	 * 获取栏目ID列表，用于获取栏目的详细信息
	 * @param context
	 * @return
	 */
	public static ArrayList<Column> getColumns(Context context, int siteID, int siteAttr) {
		// Plist form of the column list: the file sits directly in <root>, not in a per-attribute
		// subfolder, and is parsed by the shared SAX parser. Each entry map must hold columnId,
		// columnName and phoneIcon. A missing one throws a NullPointerException that is caught,
		// and the columns parsed before it are returned. Returns null when the file is missing or
		// yields no entries.
		ArrayList<Column> columns = null;
		HashMap<String, String> map = null;
		String logString = "getColumns siteid=" + siteID + "&attrid=" + siteAttr;
		File f = FileUtils.getFile(context, "FounderReader", getColumnFileName("getColumns", siteID, siteAttr),FileUtils.getStorePlace());
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				saxParser.parse(is, handler);
				ArrayList<HashMap<String, String>> array = handler
						.getArrayResult();
				int len = 0;
				if (array != null) {
					len = array.size();
				}
				if (len != 0) {
					columns = new ArrayList<Column>();
					for (int i = 0; i < len; i++) {
						map = array.get(i);
						Column column=new Column();
						column.setColumnID(Integer.parseInt(map.get("columnId").toString()));
						column.setColumnName(map.get("columnName").toString());
						column.setColumnImgUrl(map.get("phoneIcon").toString());
						columns.add(column);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return columns;
	}

	/**
	 * Reads the ad plist that downAdConfigFile saves in <root> and returns the list the handler
	 * exposes after this parse. Returns null when the file is missing or parsing fails. The method
	 * holds the class lock while it uses the shared parser and handler.
	 */
	public synchronized static ArrayList getAdConfig(Context context) {
		File f = FileUtils.getFile(context, "FounderReader", "ycwbAd.plist", FileUtils.getStorePlace());
		InputStream is = null;
		ArrayList arrayList = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				saxParser.parse(is, handler);
				arrayList = (ArrayList) handler.getArrayResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return arrayList;
	}

	/**
	 * 读取本地接口配置文件为Config
	 * @param context
	 * @return
	 */
	public static Config getGlobalInterface(Context context, int NewsClueVisiable) {
		// Reads localInterfaceServer.cfg, which globalInterfaceServerConfig or getAppConfig
		// downloads, from the store place given by NewsClueVisiable. Every top-level value is
		// turned into a string, so nested objects and arrays become their JSON text. A Config is
		// built only when at least one key was read; a missing file, an empty object or any
		// exception gives null.
		Config config = null;
		HashMap<String, String> map = new HashMap<String, String>();
		File f = FileUtils.getFile(context, "FounderReader", "localInterfaceServer.cfg",NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Iterator iterator = jsonObject.keys();
					String key;
					while (iterator.hasNext()) {
						key = iterator.next().toString();
						map.put(key, jsonObject.get(key).toString());
					}
				}
				if (map.size() > 0) {
					config = new Config();
					config.setCmsInterface(MapUtils.getString(map, "cmsServer"));
					config.setCommentInterface(MapUtils.getString(map, "commentServer"));
					config.setDisclosureInterface(MapUtils.getString(map, "disclosureServer"));
					config.setVoteInterface(MapUtils.getString(map, "voteServer"));
					config.setUploadInterface(MapUtils.getString(map, "uploadServer"));
					config.setWeatherServerInterface(MapUtils.getString(map, "weatherServer"));
					config.setFileServerInterface(MapUtils.getString(map, "fileServer"));
					config.setConfingInterface(MapUtils.getString(map, "appConfigServer"));
					config.setOriginalstyleServerInterface(MapUtils.getString(map, "originalstyleServer"));
					config.setRegistServerInterface(MapUtils.getString(map, "registServer"));
					config.setNewOriginalstyleServer(MapUtils.getString(map, "newOriginalstyleServer"));
					config.setAndroidPushServer(MapUtils.getString(map, "androidPushServer"));
					config.setActivityServer(MapUtils.getString(map, "activityServer"));
					config.setUploadForArticleServer(MapUtils.getString(map, "uploadForArticleServer"));
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return config;
	}

	/**
	 * 读取本地配置文件为AppConfig
	 * @param context
	 * @return
	 */
	public static AppConfig getAppConfigFile(Context context, String siteID, String customerID, int NewsClueVisiable) {
		// Reads the same localInterfaceServer.cfg but keeps each value as the parsed JSON object,
		// so weiboServerAddress and websiteLinks reach getListByListString as JSONArray instances.
		// siteId must parse with Integer.parseInt. If it does not, the exception is caught after
		// the AppConfig exists, and a bare AppConfig is returned rather than null.
		AppConfig config = null;
		InputStream is = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		String key = "getConfig_" + customerID;
		File f = FileUtils.getFile(context, "FounderReader", "localInterfaceServer.cfg", NewsClueVisiable);
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					Iterator iterator = jsonObject.keys();
					String strKey;
					while (iterator.hasNext()) {
						strKey = iterator.next().toString();
						map.put(strKey, jsonObject.get(strKey));
					}
				}

				if (map.size() > 0) {
					config = new AppConfig();
					config.setSiteId(Integer.parseInt(MapUtils.getString(map,"siteId")));
					config.setSiteName(MapUtils.getString(map,"siteName"));
					config.setCustomerId(MapUtils.getString(map,"customerId"));
					config.setLastestVersion(MapUtils.getString(map,"appVersion"));
					config.setLastestVersionUrl(MapUtils.getString(map,"appDownloadUrl"));
					config.setAboutServerAddress(MapUtils.getString(map,"aboutServerAddress"));
					config.setContentTemplateAddress(MapUtils.getString(map,"contentTemplate"));
					config.setWeatherTemplateAddress(MapUtils.getString(map,"weatherTemplate"));
					
					config.setWeiboServerAddress(getListByListString(map.get("weiboServerAddress")));
					config.setWebsiteLinks(getListByListString(map.get("websiteLinks")));
					
					config.setAdConfigAddress(MapUtils.getString(map,"advertServerAddress"));
					config.setWeatherForeast(MapUtils.getString(map,"weatherURL"));
					config.setDisclosureBackImage(MapUtils.getString(map, "NewsClueBackImage"));
					config.setDisclosurePhone(MapUtils.getString(map, "NewsCluePhone"));
					config.setWebColumnRelation(MapUtils.getString(map, "WebColumnRelation"));
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return config;
	}

	public static HashMap<String, Object> getColumnAtricalsMap(Context context, int siteID, int siteAttr, int columnID,
			int NewsClueVisiable, int tabID) {

		// Reads the cached article list in <root>/<tabID> named getColumnName("getArticles",
		// siteID, siteAttr, columnID); the three ints fill the slots the list writers fill with
		// column id, last file id and count. On success the map holds version "0", hasMore false
		// and the JSON text of list under articles. The check for list is a plain substring search
		// over the raw text. A file that only mentions list elsewhere reaches getString, which
		// throws and leaves the map empty.
		String attrDesString;
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		attrDesString = getColumnName("getArticles", siteID, siteAttr, columnID);
		File file = FileUtils.getFile(context, "FounderReader" + File.separator + tabID, attrDesString,
				NewsClueVisiable);
		InputStream inputStream = null;
		try {
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				String result = FileUtils.inputStreamToString(inputStream);
				if (!StringUtils.isBlank(result)) {
					if (result.contains("list")) {
						JSONObject jsonObject = new JSONObject(result);
						String articles = jsonObject.getString("list");
						if (!StringUtils.isBlank(articles)) {
							hashMap.put("version", "0");
							hashMap.put("hasMore", false);
							hashMap.put("articles", articles);
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
		}

		return hashMap;

	}
	//获取热点列表
	public static HashMap<String, Object> getHotColumnAtricalsMap(Context context, int siteID, int siteAttr, int columnID,
			int NewsClueVisiable, int tabID) {

		// Hot-list twin of the reader above, for files saved by hotColumnTextFilesDocGenerate
		// under getColumnName("articleHot", ...). The map is empty when the file is missing, blank
		// or has no list; otherwise it holds version "0", hasMore false and the list text under
		// articles.
		String attrDesString;
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		attrDesString = getColumnName("articleHot", siteID, siteAttr, columnID);
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + tabID, attrDesString,
				NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (!StringUtils.isBlank(result)) {
					if (result.contains("list")) {
						JSONObject jsonObject = new JSONObject(result);
						String articles = jsonObject.getString("list");
						if (!StringUtils.isBlank(articles)) {
							hashMap.put("version", "0");
							hashMap.put("hasMore", false);
							hashMap.put("articles", articles);
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
		}

		return hashMap;

	}

	/**
	 * 
	 *获取头条
	 */

	public static ArrayList<HashMap<String, String>> getHeaderAtricalsMap(Context context, int siteID, int siteAttr,
			int NewsClueVisiable, int TabID) {
		// Reads the leader list that generateHeaderArtilceList saves in <root>/<TabID>. The name
		// is getColumnName("leaderView", TabID, siteID, siteAttr), so siteID and siteAttr must be
		// the start and count used when the file was written. The file is a top-level JSON array;
		// each object becomes a map of text values and empty objects are skipped. On a parse error
		// the entries read so far are returned.
		String fileName;
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		String ColumnID = "leaderView";
		fileName = getColumnName(ColumnID,TabID,siteID, siteAttr);
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + TabID, fileName, NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				JSONArray jsonArray = null;
				if (result != null) {
					jsonArray = new JSONArray(result);
					JSONObject jsonObject = null;
					if (jsonArray.length() > 0) {
						for (int i = 0, k = jsonArray.length(); i < k; i++) {
							jsonObject = new JSONObject(jsonArray.get(i).toString());
							map = new HashMap<String, String>();
							Iterator iterator = jsonObject.keys();
							String key;
							while (iterator.hasNext()) {
								key = iterator.next().toString();
								map.put(key, jsonObject.get(key).toString());

							}
							if (map != null && map.size() > 0) {
								arrayList.add(map);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return arrayList;
	}

	/**
	 * 栏目信息
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap<String, Object> getColumnAtricalsMap(Context context, int siteID, int siteAttr, int columnID,
			int NewsClueVisiable, int TabID, String ColumnID) {
		// Variant for lists saved by the groupID overload of subColumnTextFilesDocGenerate: the
		// file name gets "_" plus ColumnID appended, e.g. ..._count_20_g1 for ColumnID g1. Unlike
		// the overload above, it copies the file's own version, hasMore and articles fields.
		String attrDesString;
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		attrDesString = getColumnName("getArticles", siteID, siteAttr, columnID) + "_" + ColumnID;
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + TabID, attrDesString, NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);
				String result = FileUtils.inputStreamToString(is);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Missing fields give "" for version and articles (the list's JSON text) and false for hasMore.
					hashMap.put("version", jsonObject.optString("version"));
					hashMap.put("hasMore", jsonObject.optBoolean("hasMore",false));
					hashMap.put("articles", jsonObject.optString("articles"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return hashMap;
	}

	/**
	 * 获取积分
	 * @param context
	 * @param siteID
	 * @param NewsClueVisiable
	 * @return
	 */
	public static HashMap<String, Object> getmemberCenterMyOrderMap(Context context, String siteID, int NewsClueVisiable) {
		// Reads <root>/MyOrderData/<siteID>_myorder.txt. integrals is stored as the raw parsed
		// value, a JSONArray when the file holds an array, which is the type
		// getMyOrderArticalsList casts it to. The map is empty when the file is missing or
		// unreadable.
		HashMap<String, Object> hashMap = null;
		hashMap = new HashMap<String, Object>();
		String attrDesString = siteID + "_" + "myorder.txt";
		File f = FileUtils.getFile(context, "FounderReader" + File.separator + "MyOrderData", attrDesString, NewsClueVisiable);
		InputStream is = null;
		try {
			if (f.exists()) {
				is = new FileInputStream(f);

				String result = FileUtils.inputStreamToString(is);

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);

					hashMap.put("errorInfo", jsonObject.optString("errorInfo"));
					hashMap.put("success", jsonObject.optBoolean("success", false));
					hashMap.put("hasMore", jsonObject.optBoolean("hasMore", false));
					hashMap.put("integrals", jsonObject.opt("integrals"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return hashMap;
	}

	/**
	 * 会员中心我的评论
	 */

	public static HashMap<String, Object> getmemberCenterMyCommentMap(Context context, String siteID,int NewsClueVisiable){
		// Shortcut for comment type 0; the siteID argument becomes the userId part of the file
		// name.
		return getmemberCenterMyCommentMap(context,siteID,0,NewsClueVisiable);
	}

	public static HashMap<String, Object> getmemberCenterMyCommentMap(
			Context context, String userId, int commentType, int storeType) {
		// Reads <root>/MyCommentData/<userId>_type<commentType>_mycomment.txt; user 42 and type 0
		// give 42_type0_mycomment.txt. Each element of list must be an object holding id, content,
		// created, articleID and topic. Because comments is only put after the loop, one missing
		// key leaves the map with no comments at all. articleType defaults to -1.
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		JSONArray comments_json = null;
		String folder = "MyCommentData";
		String fileName = userId + "_type" + commentType + "_mycomment.txt";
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
						// The Comment is built from the JSON, and its fields are then set again
						// from these explicit keys, so these keys decide the final values.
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

	public static HashMap<String, Object> getmemberCenterMyOrderMapFromString(
			Context mContext, String result) {
		// String form of getmemberCenterMyOrderMap; a null or unparsable result gives an empty
		// map.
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

	public static HashMap<String, Object> getmemberCenterMyCommentMapFromString(
			Context mContext, String result) {
		// String form of the comment reader above. It sets no articleType, so each Comment keeps
		// what its JSON constructor chose. A null result, a missing list or a bad element leaves
		// comments out of the map.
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

	public static HashMap<String, Object> getColumnAttachmentMap(Context cxt,
			int nodeid, int storeType, int magid) {
		// Reads the attachment file that getAttachmentFromWeb saves in <root>/<magid>. Both build
		// the name with getColumnName("getAttachment", nodeid, nodeid, 0), so nodeid 7 gives
		// getAttachment_columnId_7_lastFileId_7_count_0. picCount is stored as text, and pictures
		// as the raw parsed value for parseAttachment.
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

	public static int getAttachmentFromWeb(Context cxt, String address,
			int nodeid, int magid) {
		// Requests address + getAttachment?articleId=<nodeid> and saves the response at the
		// FileUtils.getStorePlace() location. getColumnAttachmentMap finds it only when its
		// storeType argument equals that value. The downloader's result code is returned
		// unchanged.
		String folder = "" + magid;
		String fileName = getColumnName("getAttachment", nodeid, nodeid, 0);
		StringBuffer sb = new StringBuffer();
		sb.append(address).append("getAttachment").append("?articleId=")
				.append(nodeid);
		String surl = sb.toString();
		return downloader.downFile(cxt, surl, "FounderReader" + File.separator
				+ folder, fileName, FileUtils.getStorePlace());
	}

	public static ArrayList<HashMap<String, String>> getColumnArticalsList(
			HashMap returnMap) {
		// Expects the map from getColumnAtricalsMap, whose articles value is the JSON text of an
		// array. Each object becomes a map with every value converted to text, and empty objects
		// are dropped. A value that is not a String, or text that is not an array, is caught, and
		// the maps built so far are returned.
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
							String key = it.next().toString();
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

	public static HashMap<String, String> getArticleMapFromString(
			String myHashMap) {
		// Rebuilds a map from the text a HashMap prints, such as {fileId=5, title=A,
		// contentUrl=U}. The outer braces are cut off by position, entries are split on commas,
		// and keys and values are trimmed. An entry containing contentUrl is split only at its
		// first '=', so a URL with '=' in its query stays whole. Other entries are split on every
		// '=' and keep the first two parts: b=x=y gives b to x, and a bare key maps to an empty
		// string. A value containing a comma is broken into separate entries.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			if (!com.galvovex.mobile.common.StringUtils.isBlank(myHashMap)) {
				myHashMap = myHashMap.substring(1, myHashMap.length() - 1);
				String[] keyValuePairs = myHashMap.split(",");

				if (keyValuePairs != null && keyValuePairs.length > 0) {
					for (int i = 0; i < keyValuePairs.length; i++) {
						String str = keyValuePairs[i];
						if (!com.galvovex.mobile.common.StringUtils.isBlank(str)) {
							// A contentUrl entry without '=' gives indexOf -1, so substring throws
							// and the catch returns the entries parsed before it.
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

	public static ArrayList<HashMap<String, String>> getBBSArticalsList(
			HashMap returnMap) {
		// For forum lists from readBBSDocList, where articles is the whole file text: a JSON
		// object whose list array holds the posts. In getColumnArticalsList, by contrast, articles
		// is the array itself. Values become text, empty objects are dropped, and a failure
		// returns what was collected.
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
							String key = it.next().toString();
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
		// Reads topCount from the same object form of articles; 0 when the map or key is missing
		// or the text is not a JSON object.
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

	public static ArrayList<HashMap<String, String>> getMyOrderArticalsList(
			HashMap returnMap) {
		// Expects integrals to hold a JSONArray, as put by getmemberCenterMyOrderMap. A null value
		// gives an empty list, and any other type throws a ClassCastException that is caught and
		// also yields the empty list.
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
							String key = it.next().toString();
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

	public static ArrayList<HashMap<String, String>> getMyOrderArticalsListFromString(
			String result) {
		// Same flattening for a result that is itself a JSON array of objects; blank or null input
		// gives an empty list.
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
							String key = it.next().toString();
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

	public static ArrayList<HashMap<String, String>> parseAttachment(
			HashMap map) {
		// Expects pictures as stored by getColumnAttachmentMap, a JSONArray; each picture becomes
		// a map of text values.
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
							String key = it.next().toString();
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

	public static int getColumnArticalsCount(HashMap map) {
		// Number of entries in the articles JSON text; 0 for a missing map or key, blank text or
		// text that is not an array.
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

		// totalCount must print as a whole number. Integer.parseInt runs outside any try, so a
		// non-numeric value throws NumberFormatException to the caller. A missing key or null map
		// gives 0.
		if (map != null && map.containsKey("totalCount")) {
			return Integer.parseInt(map.get("totalCount").toString());
		}
		return 0;
	}

	public static boolean ColumnsOriginalJsonGenerate(Context context,
			String webRoot, int navigateColumnId) {
		// Syncs the local journal and issue tables with the server list. It downloads webRoot +
		// getAllJournal?originalStyleColumnID=<id>, builds a ColumnPdf per journal and a
		// PdfDownloadListInfo per kept issue, and compares their ids with the ids in the local
		// database. The resulting insert, update and off-sale statements run in one
		// doSqlTransaction call. Returns false for a null download, any parse or lookup error, or
		// a failed transaction.
		boolean result = true;
		StringBuffer buff = new StringBuffer();
		buff.append(webRoot).append("getAllJournal")
				.append("?originalStyleColumnID=").append(navigateColumnId);
		String folder = "FounderReader" + File.separator + navigateColumnId;

		String downLJson = downloader.download(buff.toString());
		if (downLJson == null) {
			return false;
		}

		// Keyed by SQL text, with a list of parameter arrays per statement. LinkedHashMap iterates
		// in insertion order, so the statements are handed over in the order listed here, journals
		// before issues.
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

				// Every journal object must have an issueList array; getJSONArray throws
				// otherwise, and the whole sync returns false.
				JSONArray issueArray = j.getJSONArray("issueList");
				if (issueArray.length() > 0) {
					// A journal's cover is the medium cover of its first issue; a journal with no
					// issues gets a fixed cover URL instead.
					pdf.coverPath = issueArray.getJSONObject(0).optString(
							"coverPath_Medium");
				} else {
					pdf.coverPath = "http://203.0.113.13/2012/M00/00/0A/rBMgDVIVng8IAAAAAAOFx8nWmvEAAABlwDU6UwAA4Xf221.jpg";
				}
				// record every issue, up to the configured count
				int num = issueArray.length();
				// Example: with 5 issues, a resource value of 3 records the first 3, while 10 or a
				// negative value records all 5. A blank resource keeps the full count. Non-numeric
				// text throws, and the whole method returns false.
				String numStr = context.getResources().getString(
						R.string.coverflow_item_count);
				if (numStr != null && !numStr.equals("")) {
					num = Integer.parseInt(numStr);
				}
				if (num < 0 || num > issueArray.length()) {
					num = issueArray.length();
				}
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
					// Key stored in IssueInfo: journal id, then @, then issue id, e.g. 3@120. The
					// off-sale update for issues uses the bare issue id instead.
					info.issueMagguID = pdf.journalID + "@" + info.issueID;
					pdf.pdfList.add(info.issueMagguID);
					issueIDListOL.add(info.issueID);
					// Keyed by issue id alone, so when two journals list the same issue id the
					// later journal's entry is the one kept.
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
			// Journals found only online are inserted as on sale, journals in both lists are
			// updated and set on sale again, and journals found only in the database are marked
			// off rather than deleted.
			wipeDupleID(journalIDListOL, journalIDListLocal, insertJournal, updateJournal, deleteJournal);		
			for (Integer i : insertJournal) {
				ColumnPdf tempJournal = pdfInfoMapOL.get(i);
				Object[] param = new Object[4];
				param[0] = tempJournal.journalID;
				param[1] = tempJournal.journalName;
				param[2] = tempJournal.coverPath;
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
				// Parameters follow the statement text: the three SET values first, the WHERE id
				// last.
				sqlStmts.get("update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?").add(param);
			}
			for (Integer i : deleteJournal) {
				Object[] param = new Object[2];
				param[0] = "off";
				param[1] = i;
				sqlStmts.get("update JournalInfo set onSale=? where journalID=?").add(param);
				pdfInfoMapOL.remove(i);
			}
			
			// issue增查改删
			ArrayList<Integer> issueIDListLocal = DbCrudServer.getInstance(context).getIssueIDList();
			insertJournal.clear();
			updateJournal.clear();
			deleteJournal.clear();
			// Issue ids are compared the same way, reusing the three lists, which wipeDupleID also
			// clears on entry.
			wipeDupleID(issueIDListOL, issueIDListLocal, insertJournal, updateJournal, deleteJournal);
			for (Integer i : insertJournal) {
				PdfDownloadListInfo tempIssue = issueInfoMap.get(i);
				Object[] param = new Object[13];
				param[0] = tempIssue.issueMagguID;
				// The second and third values are the literal 1 and 0 for every new issue and the
				// fourth is the on flag; the remaining slots copy the parsed issue fields.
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
				sqlStmts.get("update IssueInfo set onSale=? where issueMagguid=?").add(param);
			}
			for (Integer i : deleteJournal) {
				Object[] param = new Object[2];
				param[0] = "off";
				param[1] = i;
				sqlStmts.get("update IssueInfo set onSale=? where issueID=?").add(param);
				issueInfoMap.remove(i);
			}
			
			// doSqlTransaction receives all six statements with their parameter lists in one call;
			// a false return makes the whole sync return false.
			if (!DbCrudServer.getInstance(context).doSqlTransaction((Map) sqlStmts))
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
		// Both caller lists are sorted in place, and the caller sees the new order afterwards.
		Collections.sort(IDListOL);
		Collections.sort(IDListLocal);
		
		int localIndex = 0;
		int onlineIndex = 0;
		// Merge walk over two sorted lists. Example: online [3, 1, 5] and local [2, 1] sort to [1,
		// 3, 5] and [1, 2]. 1 is in both and goes to update; 2 is less than 3 and goes to delete;
		// local is then exhausted, and 3 and 5 go to insert. A repeated online id matches a local
		// id once, and its extra copies land in insert.
		while(localIndex < IDListLocal.size() && onlineIndex < IDListOL.size()) {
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
		// Whatever one list has left after the other runs out is only local (delete) or only
		// online (insert).
		for (int i = localIndex; i < IDListLocal.size(); i++) {
			deleteJournal.add(IDListLocal.get(i));
		}
		for (int i = onlineIndex; i < IDListOL.size(); i++) {
			insertJournal.add(IDListOL.get(i));
		}
	}

	/**
	 * 生成栏目列表文件
	 * 
	 * @param baseurl
	 * @param siteid
	 * @param parentcolumnid
	 * @return
	 */
	public static int columnsDocGenerate(Context context,String baseurl,int siteid,int parentcolumnid,long version){

		// Builds base + getColumns?siteId=..&parentColumnId=..&version=..&columnType=-1. The
		// response is saved in <root>/<parentcolumnid> under getColumnFileName("getColumns",
		// siteid, parentcolumnid), the file that getServiceColumns and getServiceColumnVer read.
		// The downloader's code is returned unchanged; the three extra arguments are passed
		// through as given.
		String interfaceName = "getColumns";
		String domain=baseurl+interfaceName;
		StringBuffer url=new StringBuffer();
		url.append(domain);
		url.append("?siteId=");
		url.append(siteid);
		url.append("&parentColumnId=");
		url.append(parentcolumnid);
		url.append("&version=");
		url.append(version);
		url.append("&columnType=-1");
	
		String fileName=getColumnFileName(interfaceName,siteid,parentcolumnid);
		String typeName="FounderReader"+File.separator+parentcolumnid;
		Log.i("ReaderHelper", "AAA----url-1= "+url.toString());
		// 根据Id创建子目录
		int result=downloader.downFile(context,url.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		
		Log.i("lcy", "AAA----url-1-result= "+result);
		return result;
	}
	
	/**
	 * 获取栏目的基本信息
	 * 
	 * @param siteid
	 * @param columnId
	 * @return
	 */
	public static Column getColumnConfig(Context context,String baseurl,int siteid,int columnId,long version){
		// Downloads base + getColumn?siteId=..&columnId=..&version=..&columnType=-1 into
		// <root>/<columnId> and then parses it with getCurrentColumn. The download's return code
		// is not checked, so the result is whatever Column getCurrentColumn can build from the
		// file it finds there, or null.
		String interfaceName = "getColumn";
		String domain=baseurl+interfaceName;
		StringBuffer url=new StringBuffer();
		url.append(domain);
		url.append("?siteId=");
		url.append(siteid);
		url.append("&columnId=");
		url.append(columnId);
		url.append("&version=");
		url.append(version);
		url.append("&columnType=-1");
		
		String fileName=getColumnFileName(interfaceName, siteid, columnId);
		String typeName="FounderReader"+File.separator+columnId;
		
		Log.i("lcy", "AAA----url-0= "+url.toString());
		
		//生成栏目配置文件，编辑栏目配置文件下载路径
		downloader.downFile(context,url.toString(), typeName, fileName,FileUtils.getStorePlace());
		
		// 获取到config信息
		return getCurrentColumn(context,siteid,columnId);
	}
	
	/**
	 * 获取推荐文章
	 * @param baseurl
	 * @param siteid
	 * @param version
	 * @param type
	 * @param folderId 文件夹名称
	 * @param application
	 * @param lastFileId
	 * @param rowNum
	 * @return
	 */
	public static int recommendColumnTextFilesDocGenerate(Context context,String baseurl,int siteid,
			String type,long version,int folderId,ReaderApplication application,int lastFileId,int rowNum){
		// The query string comes from application.eventSubmitUtil.getRecommendURL, which receives
		// the base URL, the site id and the type; the version argument does not go into it. The
		// file is saved in <root>/<folderId> as getColumnName("getArticles", siteid, lastFileId,
		// rowNum).
		String interfaceName = "searchArticlesByRec";
		String domain=baseurl+interfaceName;
		StringBuffer buf=new StringBuffer();
		buf.append(domain);
		String urlSB=application.eventSubmitUtil.getRecommendURL(buf,siteid,type);
		Log.i("ReaderHelper", "获取栏目稿件url==="+urlSB);
		String fileName=getColumnName("getArticles",siteid, lastFileId, rowNum);
		String typeName="FounderReader"+File.separator+folderId;
		// 根据Id创建子目录
		return downloader.downFile(context,urlSB, typeName, fileName,FileUtils.getStorePlace());
	}
	/**
	 * 生成栏目下稿件列表
	 * 
	 * @param baseurl
	 * @param columnid
	 * @return
	 */
	public static int subColumnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId){

		// Query order is columnId, version, lastFileId, count, rowNumber, type=1. count carries
		// rowNumber, rowNumber carries rowNum, and the file name's count slot also takes
		// rowNumber. Example: column 12, version 0, lastFileId 0, rowNum 0 and rowNumber 20
		// request base +
		// getArticles?columnId=12&version=0&lastFileId=0&count=20&rowNumber=0&type=1. The response
		// is saved as getArticles_columnId_12_lastFileId_0_count_20 in <root>/<folderId>, which
		// getColumnAtricalsMap(context, 12, 0, 20, ...) reads.
		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&type=1");
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
	
		
		// 根据Id创建子目录
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());
	}

	public static int subColumnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId,String groupID){

		// Same request as the overload above. Only the file name differs, with "_" plus groupID
		// added, which the seven-argument getColumnAtricalsMap rebuilds from its ColumnID
		// argument.
		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&type=1");
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber)+"_"+groupID;
		String typeName="FounderReader"+File.separator+folderId;


		// 根据Id创建子目录
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());
	}
	
	public static int columnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId){

		// Same query as subColumnTextFilesDocGenerate except that adv=1 replaces type=1, and the
		// download goes through the eight-argument downFile with null, null and true as extras.
		// getColumnArticleMore sends this same query but parses the response directly instead of
		// saving it.
		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&adv=1");
		
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
	}
	
	
	public static int hotColumnTextFilesDocGenerate(Context context,String baseurl,int columnid,int siteid,int lastFileId,int rowNum,int rowNumber,int folderId){

		// The hot-list query carries siteID, lastFileId, rowNum as rowNumber, and type=1. columnid
		// and rowNumber appear only in the file name getColumnName("articleHot", columnid,
		// lastFileId, rowNumber), which getHotColumnAtricalsMap reads.
		String interfaceName = "articleHot";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?siteID=");
		urlSB.append(siteid);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&type=1");
		
		Log.i("ReaderHelper", "获取热门栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("articleHot",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
	}
	
	
	/**
	 * 加载更多。直接解析获取list文章列表
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticleMore(Context context, String baseurl,
			int columnid, long version, int lastFileId, int rowNum,int rowNumber, int folderId){

		// Pages through the list without a cache file: the response is read to bytes, the stream
		// is closed, and list is parsed into maps of text values. Returns null when no stream
		// comes back, the text is blank, lacks list, has a blank list, or any step throws. An
		// empty list means the server sent an empty array.
		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&adv=1");
		ArrayList<HashMap<String, String>> list = null;
		try {
			InputStream fis = downloader.getInputStreamFromUrl(urlSB.toString());
			if (fis != null) {
				// The stream is closed in the inner finally before any parsing, so a JSON error
				// below does not leave it open.
				byte[] bytearray;
				try {
					bytearray = FileUtils.toBytes(fis);
				} finally {
					fis.close();
				}
				if (bytearray != null) {
					String jsonString = new String(bytearray, "UTF-8").trim();
					if (!StringUtils.isBlank(jsonString)) {
						if (jsonString.contains("list")) {
							JSONObject obj = new JSONObject(jsonString);
							String articles = obj.getString("list");
							// 先判断是否为空，控制台对于空对象打印时输出时NULL
							if (!StringUtils.isBlank(articles)) {
								JSONArray articlesList = new JSONArray(articles);
								list = new ArrayList<HashMap<String, String>>();
								int length = articlesList.length();
								if (length > 0) {
									for (int i = 0; i < length; i++) {
										// 转换成map加入list
										JSONObject object = new JSONObject(articlesList.get(i).toString());
										HashMap<String, String> map = new HashMap<String, String>();
										// 获取所有key放入map中
										Iterator iterator = object.keys();
										while (iterator.hasNext()) {
											String key = iterator.next().toString();
											String value = object.get(key).toString();
											map.put(key, value);
										}
										if (map.size() > 0) {
											list.add(map);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	
	}
	
	/**
	 * 加载热门板块更多数据
	 * 
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getHotColumnArticleMore(Context context, String baseurl,
			int columnid,int siteid,int lastFileId,int rowNumber,int rowNum,int folderId){

		// Hot-list counterpart of getColumnArticleMore, with the same query fields as
		// hotColumnTextFilesDocGenerate; here the rowNumber argument goes into the rowNumber
		// parameter. The result follows the same null and empty rules.
		String interfaceName = "articleHot";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?siteID=");
		urlSB.append(siteid);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNumber);
		urlSB.append("&type=1");
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		ArrayList<HashMap<String, String>> list = null;
		try {
			InputStream fis = downloader.getInputStreamFromUrl(urlSB.toString());
			if (fis != null) {
				byte[] bytearray;
				try {
					bytearray = FileUtils.toBytes(fis);
				} finally {
					fis.close();
				}
				if (bytearray != null) {
					String jsonString = new String(bytearray, "UTF-8").trim();
					if (!StringUtils.isBlank(jsonString)) {
						if (jsonString.contains("list")) {
							JSONObject obj = new JSONObject(jsonString);
							String articles = obj.getString("list");
							// 先判断是否为空，控制台对于空对象打印时输出时NULL
							if (!StringUtils.isBlank(articles)) {
								JSONArray articlesList = new JSONArray(articles);
								list = new ArrayList<HashMap<String, String>>();
								int length = articlesList.length();
								if (length > 0) {
									for (int i = 0; i < length; i++) {
										// 转换成map加入list
										JSONObject object = new JSONObject(articlesList.get(i).toString());
										HashMap<String, String> map = new HashMap<String, String>();
										// 获取所有key放入map中
										Iterator iterator = object.keys();
										while (iterator.hasNext()) {
											String key = iterator.next().toString();
											String value = object.get(key).toString();
											map.put(key, value);
										}
										if (map.size() > 0) {
											list.add(map);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	
	}
	
	/**
	 * 从服务端获取头条稿件
	 * @param baseurl
	 * @param rowNum
	 * @param rowNumber
	 * @param folderId
	 */
	public static int generateHeaderArtilceList(Context context,String baseurl,int rowNum,int rowNumber,int folderId){
		// Requests base + leaderView?start=<rowNum>&count=<rowNumber> and saves it in
		// <root>/<folderId> as getColumnName("leaderView", folderId, rowNum, rowNumber).
		// getHeaderAtricalsMap reads it when given TabID = folderId, siteID = rowNum and siteAttr
		// = rowNumber.
		String interfaceName = "leaderView";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?start=");
		urlSB.append(rowNum);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("leaderView",folderId, rowNum, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		
	}
	/**
	 * 获取头条板块更多新闻
	 * @return
	 */
	public static int generateHeaderArtilceListForLastFieldId(Context context,String baseurl,int rowNumber,int rowNum,int folderId,int lastFileId){
		// Adds lastFileId to the query; start takes the rowNumber argument and count takes rowNum.
		// The file name is built from the same start and count as generateHeaderArtilceList, so a
		// page loaded here is saved under the name a first page with those values uses.
		String interfaceName = "leaderView";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?start=");
		urlSB.append(rowNumber);
		urlSB.append("&count=");
		urlSB.append(rowNum);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		Log.i("ReaderHelper", "获取栏目稿件urlSB==="+urlSB);
		String fileName=getColumnName("leaderView",folderId, rowNumber, rowNum);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		Log.i("AAA", "AAA:urlSB:"+urlSB);
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace(),null,null,true);
		
	}
	
	
	

	/**
	 * 带用户信息获取栏目稿件列表
	 * @param context
	 * @param baseurl
	 * @param columnid
	 * @param version
	 * @param lastFileId
	 * @param rowNum
	 * @param rowNumber
	 * @param folderId
	 * @return
	 */
	public static int columnTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId,String userName,String passsoword,String appID,String groupID){

		// Same list query with the user name, password, app id and group id appended as raw text,
		// downloaded through downFile2. The file name has no groupID part, so it matches the
		// six-argument getColumnAtricalsMap rather than the group variant.
		String interfaceName = "getArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		urlSB.append("&userName=");
		urlSB.append(userName);
		urlSB.append("&password=");
		urlSB.append(passsoword);
		urlSB.append("&appId=");
		urlSB.append(appID);
		urlSB.append("&groupId=");
		urlSB.append(groupID);
		// 日志中不输出密码
		String logUrl=urlSB.toString().replace("&password="+passsoword, "&password=***");
		System.out.println("^^^^^^^^^^^^^^^^^"+logUrl);
		Log.i("AAA", "AAA-columnTextFilesDocGenerate:"+logUrl);
		String fileName=getColumnName("getArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;

	
		// 根据Id创建子目录
		int result=downloader.downFile2(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());

		return result;
		
	}
	
	
	public static int topArticlesTextFilesDocGenerate(Context context,String baseurl,int columnid,long version,int lastFileId,int rowNum,int rowNumber,int folderId){
		
		// Top articles are saved in <root>/<folderId> as getColumnName("getTopArticles", columnid,
		// lastFileId, rowNumber); the query has no type or adv flag.
		String interfaceName = "getTopArticles";
		String domain=baseurl+interfaceName;
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(domain);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		urlSB.append("&count=");
		urlSB.append(rowNumber);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNum);
		
		String fileName=getColumnName("getTopArticles",columnid, lastFileId, rowNumber);
		String typeName="FounderReader"+File.separator+folderId;
		
		// 根据Id创建子目录
		return downloader.downFile(context,urlSB.toString(), typeName, fileName,FileUtils.getStorePlace());
		
	}

	/**
	 * 关于我们 文件生成
	 * 
	 * @param baseurl
	 */
	public static void aboutFileGenerate(Context context,String baseurl) {
		// baseurl is the complete address of the page; the response is always saved as about.htm
		// in <root>.
		downloader.downFile(context,baseurl, "FounderReader", "about.htm",FileUtils.getStorePlace());
	}

	/**
	 * 地址服务创建 localInterfaceServer.cfg
	 * 
	 * @param baseurl
	 * 
	 */
	public static void globalInterfaceServerConfig(Context context,String baseurl, int storePlace) {
		// Saves the response as localInterfaceServer.cfg in <root> at storePlace;
		// getGlobalInterface, getAppConfigFile, setAppNfConfig and setAppConfig all read this
		// file.
		downloader.downFile(context,baseurl, "FounderReader", "localInterfaceServer.cfg", storePlace);
	}

	public static void getAppConfig(final Context context,String appId,int storePlace){
		// Builds the config URL from the app_global_address string resource and appID, and saves
		// the response under the same localInterfaceServer.cfg name; the URL is also passed as
		// downFile's sixth argument.
		String url=context.getString(R.string.app_global_address)+"getConfig?appID="+appId;
		Log.i("ReaderHelper", "ReaderHelper-getAppConfig-"+url);
		downloader.downFile(context,url, "FounderReader", "localInterfaceServer.cfg", storePlace,url,null,true);
	}
	/**
	 * 下载App的主配置文件 getConfig
	 * @param context
	 * @param BASE_url
	 * @param app_id
	 */
	public static void downAppConfigFile(Context context, String BASE_url, String app_id, int storePlace) {
		// Saves the getConfig response as getConfig_<app_id> in <root>, a different name from
		// localInterfaceServer.cfg. The query key here is appId, while getAppConfig sends appID.
		String url = BASE_url + "getConfig?appId=" + app_id;
		String getConfig_app_id = "getConfig_" + app_id;
		downloader.downFile(context,url, "FounderReader", getConfig_app_id, storePlace);
	}

	/**
	 * 下载广告配置文件
	 * 
	 * @param urlAddress
	 */
	public static void downAdConfigFile(Context context,String urlAddress, int storePlace) {
		// A blank address skips the download, leaving any earlier ad plist in place for
		// getAdConfig.
		if (!StringUtils.isBlank(urlAddress)) {
			downloader.downFile(context,urlAddress, "FounderReader", "ycwbAd.plist", storePlace);
		}
	}

	/**
	 * 
	 * 网络检测
	 */
	public static void netWorkCheck(Context context) {
		// 飞行模式
		if (InfoHelper.isAirPlaneMode(context)) {
			// Airplane mode is checked first, so at most one toast appears. Nothing is returned,
			// so callers learn the result only from the toast.
			Toast.makeText(context, context.getString(R.string.network_airplane), Toast.LENGTH_LONG).show();
			return;
		}
		// 3G/2G/网络状态
		if (!InfoHelper.checkNetWork(context)) {
			Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return;
		}
	}

	
	/**
	 * @param serviceUrl
	 * @param fileUrl
	 * @param params
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean subBLInfo2(String serviceUrl,String fileUrl,ArrayList<NameValuePair> params,String fileName,Bitmap data,String postID,String fileKey){
		// Posts a report form to serviceUrl + informInfo. With no file name and no bitmap,
		// attachmentURLS is sent empty. Otherwise the file is first uploaded with postBLOthers2,
		// whose argument order puts postID in its kmsPass slot and fileKey in its kmsUser slot,
		// and only the first returned url is sent. The caller's params list gains the
		// attachmentURLS pair. An empty params list sends nothing. Returns true only when the
		// response has success equal to "true".
		Map<String, String> s=new HashMap<String, String>();
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			if(StringUtils.isBlank(fileName) && data==null){
				if(params!=null){
					params.add(new BasicNameValuePair("attachmentURLS",""));
					s=http.httpPostForm(serviceUrl+"informInfo", params);
				}else{
					s.put("success", "false");
				}
			}else{
				list=ReaderHelper.postBLOthers2(fileUrl, fileName, data,postID,fileKey);
				if(list==null || list.isEmpty()){
					s.put("success", "false");
				}else{
					if(params!=null){
						String imgurl=list.get(0).get("url").toString();
						params.add(new BasicNameValuePair("attachmentURLS",imgurl));
						s=http.httpPostForm(serviceUrl+"informInfo", params);
					}else{
						s.put("success", "false");
					}
				}
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * @param serviceUrl
	 * @param fileUrl
	 * @param params
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean subBLInfo(String serviceUrl,String fileUrl,ArrayList<NameValuePair> params,String fileName,Bitmap data,String postID,String fileKey){
		// Same flow as subBLInfo2, but the upload goes through postBLOthers, which sends the file
		// bytes, or a PNG of the bitmap when the path is blank.
		Map<String, String> s=new HashMap<String, String>();
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			if(StringUtils.isBlank(fileName) && data==null){
				if(params!=null){
					params.add(new BasicNameValuePair("attachmentURLS",""));
					s=http.httpPostForm(serviceUrl+"informInfo", params);
				}else{
					s.put("success", "false");
				}
			}else{
				list=ReaderHelper.postBLOthers(fileUrl, fileName, data,postID,fileKey);
				if(list==null || list.isEmpty()){
					s.put("success", "false");
				}else{
					if(params!=null){
						String imgurl=list.get(0).get("url").toString();
						params.add(new BasicNameValuePair("attachmentURLS",imgurl));
						s=http.httpPostForm(serviceUrl+"informInfo", params);
					}else{
						s.put("success", "false");
					}
				}
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	
	
	public static boolean subBLInfo3(String serviceUrl,String fileUrl,ArrayList<NameValuePair> params,ArrayList<String> fileName,ArrayList<String> data,String fileKey){
		// Multi-file form: the fileName list holds the local paths and data the names sent with
		// them, and fileKey fills the kmsUser slot. The photos are scaled to MAX_PIXEL (1024) on
		// their longer side and uploaded in one request, and every returned url becomes its own
		// attachmentURLS pair. The upload result is checked only for null, so an empty list still
		// posts the form without attachments.
		Map<String, String> s=new HashMap<String, String>();
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			if(fileName==null || fileName.size()<=0){
				if(params!=null){
					params.add(new BasicNameValuePair("attachmentURLS",""));
					s=http.httpPostForm(serviceUrl+"informInfo", params);
				}else{
					s.put("success", "false");
				}
			}else{
				list=ReaderHelper.postBLOthers3Resize(fileUrl, fileName,data,fileKey,MAX_PIXEL);
				if(list==null){
					s.put("success", "false");
				}else{
					if(params!=null){
						for(int p=0;p<list.size();p++){
							String imgurl = list.get(p).get("url").toString();
							params.add(new BasicNameValuePair("attachmentURLS",imgurl));
						}
						s=http.httpPostForm(serviceUrl+"informInfo", params);
					}else{
						s.put("success", "false");
					}
				}
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean subBLInfo3(String otherFlag,Handler myHandler,String serviceUrl,String path,ArrayList<NameValuePair> params,ArrayList<String> fileName,ArrayList<String> data,String fileKey,String send_Url,String actionName){
		
		// Form post with an optional picture or video upload; actionName defaults to informInfo.
		// Without files, the form goes to serviceUrl, or to the app_global_address resource when
		// serviceUrl is blank. With otherFlag picture, the images go through the Handler overload
		// of postBLOthers3Resize; with video, and only when the first file exists, they go through
		// httpPostVideo. Any other flag, or a missing video file, keeps the empty list made below,
		// so the form is posted without media. Uploaded URLs are sent as imgUrl pairs to
		// serviceUrl, with no fallback address.
		Map<String, String> s=new HashMap<String, String>();
		
		String postAction = actionName;
		if(actionName==null){
			postAction = "informInfo";
		}
		
		if(!params.isEmpty()){
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
			HttpUtils http=new HttpUtils();
			
			list.clear();
			if(fileName==null || fileName.size()<=0){
				if(params!=null){
					// 未指定服务地址时使用全局地址
					s=http.httpPostForm((StringUtils.isBlank(serviceUrl)
							? ReaderApplication.getInstace().getString(R.string.app_global_address) : serviceUrl)+postAction, params);
				}else{
					s.put("success", "false");
				}
			}else{
				if(otherFlag.equals("picture")){//上传照片
					list=ReaderHelper.postBLOthers3Resize(otherFlag,myHandler,serviceUrl, fileName,data,fileKey,send_Url,MAX_PIXEL);
				}else if(otherFlag.equals("video") && new File(fileName.get(0)).exists()){//上传视频
					Log.i("AAA", "otherFlag----0:");
					list=http.httpPostVideo(otherFlag, myHandler, serviceUrl,"upload",fileKey,send_Url,fileName,data);
				}
				Log.i("AAA", "otherFlag:"+list);
				if(list==null){
					s.put("success", "false");
				}else{
					if(params!=null){
						for(int p=0;p<list.size();p++){
							String imgurl = list.get(p).get("url").toString();
							
							params.add(new BasicNameValuePair("imgUrl",imgurl));
						}
						s=http.httpPostForm(serviceUrl+postAction, params);
					}else{
						s.put("success", "false");
					}
				}
				
			}
		}
		if(s.size()>0 && s.containsKey("success") && "true".equals(s.get("success"))){
			return true;
		}else{
			return false;
		}
	}


    /**
     * 报料调用接口（客户端压缩后上传）
     * @return
     */
    public static boolean subBLInfo3(String currentSiteRoot,String uploadUrl,ArrayList<NameValuePair> params,ArrayList<String> fileURLS,ArrayList<String> fileNames,String kmsUser,String kmsPass,String actionUrl) {
        // Report submit for photos chosen on the device: each is scaled to MAX_PIXEL and uploaded
        // with kmsUser and kmsPass. Every returned url becomes an attachmentURLS pair posted to
        // currentSiteRoot + actionUrl, which is informInfo when null. A null upload result stops
        // the form from being sent. Returns true only for success "true".
        boolean result = false;
        Map resultMap = new HashMap<String, String>();
        if(actionUrl == null){
        	actionUrl = "informInfo";
        }
        if(!params.isEmpty()){
	        
	        ArrayList<HashMap<String, String>> jasonObjList  =null;
	        
	        HttpUtils httpUtils = new HttpUtils();
	        if(fileURLS!=null&&fileURLS.size()>0){
	            //压缩后再上传，返回值为图片上传后返回的链接
	        	jasonObjList= postBLOthers3Resize(uploadUrl, fileURLS,fileNames, kmsUser, kmsPass, MAX_PIXEL);
                //图片上传失败就不提交报料
                if(jasonObjList==null){
                	resultMap.put("success", "false");
                }else{
                	if(params!=null){
                		//已有图片的话，参数值是图片的地址
            			for (int i = 0; i < jasonObjList.size(); i++) {
            				String url=jasonObjList.get(i).get("url").toString();
            				NameValuePair nvp = new BasicNameValuePair("attachmentURLS", url);  
            				params.add(nvp);  
            			}
			        	resultMap=httpUtils.httpPostForm(currentSiteRoot + actionUrl, params);
			        }else{
			        	resultMap.put("success", "false");
			        }
                }
	        }else{
	        	if(params!=null){
			        //在提交参数
			        resultMap=httpUtils.httpPostForm(currentSiteRoot + actionUrl, params);
			    }else{
			    	resultMap.put("success", "false");
			    }
	        }
        }
        if(resultMap.size()>0 && resultMap.containsKey("success")&&"true".equals(resultMap.get("success"))){
    	   result = true;
        }
        return result;
    }
    
    
    
    /**
     * 用户修改信息，图片客户端压缩后上传
     * @param fileNames 
     * @param fileURLS 
     * @return
     */
    public static HashMap<String, String> subModifyUserInfo(String currentSiteRoot,String uploadUrl,ArrayList<NameValuePair> params,ArrayList<String> fileURLS,ArrayList<String> fileNames,String kmsUser) {
    	// Profile update: the photos are uploaded through postModifyUserPhoto, which rotates them
    	// by their EXIF orientation, and each returned url is sent as newuserFace to
    	// currentSiteRoot + modify. Without photos, newuserFace is sent empty. The raw response
    	// map is returned; it is empty when params is empty and holds success "false" when the
    	// upload returned null.
    	HashMap resultMap = new HashMap<String, String>();
        if(!params.isEmpty()){
	        
	        ArrayList<HashMap<String, String>> jasonObjList  =null;
	        
	        HttpUtils httpUtils = new HttpUtils();
	        if(fileURLS!=null&&fileURLS.size()>0){
	            //压缩后再上传，返回值为图片上传后返回的链接
	        	jasonObjList= postModifyUserPhoto(uploadUrl, fileURLS,fileNames, kmsUser, MAX_PIXEL);
                //用户的照片上传失败就不修改用户信息
                if(jasonObjList==null){
                	resultMap.put("success", "false");
                }else{
                	if(params!=null){
                		//已有图片的话，参数值是图片的地址
            			for (int i = 0; i < jasonObjList.size(); i++) {
            				String url=jasonObjList.get(i).get("url").toString();
            				NameValuePair nvp = new BasicNameValuePair("newuserFace", url);  
            				params.add(nvp);  
            			}
			        	resultMap=httpUtils.httpPostForm(currentSiteRoot + "modify", params);
			        }else{
			        	resultMap.put("success", "false");
			        }
                }
	        }else{
	        	if(params!=null){
	        		//如果没有图片，参数值直接用“”即可。
	        		NameValuePair nvp = new BasicNameValuePair("newuserFace", "");  
				    params.add(nvp); 
			        //在提交参数
			        resultMap=httpUtils.httpPostForm(currentSiteRoot + "modify", params);
			    }else{
			    	resultMap.put("success", "false");
			    }
	        }
        }
        
        return resultMap;
    }
    
    
    public static ArrayList<HashMap<String, String>> postBLOthers2(String uploadUrl,String filePath,Bitmap bitmap, String kmsPass, String kmsUser) {
        // Uploads the file at filePath with httpPostData2; the bitmap argument is not used. On
        // success each fileList entry becomes a map of text values. A non-success reply gives
        // null, while an exception keeps the list built so far, possibly empty, so null means an
        // explicit failure.
        ArrayList<HashMap<String,String>> jasonObjList=new ArrayList<HashMap<String,String>>();
        try {
        	HttpUtils httpUtils = new HttpUtils();
        	File file = new File(filePath);
        	HashMap obj = httpUtils.httpPostData2(uploadUrl, "upload",kmsUser, file, kmsPass);
        	if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
        		  JSONArray arr = (JSONArray) obj.get("fileList");
        		  int count = arr.length();
        		  for (int i = 0; i < count; i++) {
        			  HashMap<String,String> hashMap =new HashMap<String, String>();
        			  JSONObject json = new JSONObject(arr.get(i).toString());
        			  Iterator<String> keys = json.keys();
        			  while(keys.hasNext()){
        				  String key = keys.next().toString();
        				  String value = json.optString(key, "").toString();
        				  hashMap.put(key, value);
        			  }
        			  jasonObjList.add(hashMap);
        		  }
        	}else{
        		jasonObjList=null;
        	}
        }catch(Exception e){
        	e.getStackTrace();
        	e.getMessage();
        }
        return jasonObjList;
    }
    /**
     * 提交报料的照片是客户端上传，而且是先压缩照片再上传
     * @param uploadUrl
     * @param fileURLs
     * @param kmsUser
     * @return
     */
    public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
    		String uploadUrl, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, int resizeOfInt) {
    	// Scales each photo so its longer side is at most resizeOfInt, encodes it as JPEG at
    	// quality 90, and uploads all of them in one httpPostData3 call. Example with 1024: a
    	// 3000x2000 photo gives a = 1024/3000, about 0.341, and becomes 1024x682; a 2000x3000
    	// photo becomes 682x1024; an 800x600 photo keeps a = 1 and is not scaled.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				// BitmapFactory.decodeFile returns null for a path it cannot decode. getWidth
    				// then throws a NullPointerException, which the inner catch does not handle,
    				// and the outer catch rethrows it unchanged to the caller.
    				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    				
    				int w = bitmap.getWidth();
    				//获取大小  
    				int h = bitmap.getHeight();
    				float a=1;
    				int newWidth=w,newHeight=h;
    				if(w>h){
    					if(resizeOfInt<w){
    						a =(float)resizeOfInt/w;
    						newWidth=resizeOfInt;
    						newHeight=new Float(h*a).intValue();
    					}
    				}else{
    					if(resizeOfInt<h){
    						a =(float)resizeOfInt/h;
    						newHeight=resizeOfInt;
    						newWidth=new Float(w*a).intValue();
    					}
    				}
    				if(a<1) {
    					bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    				}
    				baos = new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, "upload", kmsUser, list, fileNames);
    				// On success, returns one map per fileList entry; a non-success reply gives
    				// null. If the post throws, the exception is swallowed and the list built so
    				// far, possibly empty, is returned.
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    /**
     * 提交报料的照片是客户端上传，而且是先压缩照片再上传
     * @param uploadUrl
     * @param fileURLs
     * @param kmsUser
     * @param kmsPass
     * @return
     */
    public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
    		String uploadUrl, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, String kmsPass, int resizeOfInt) {
    	// Same scaling and JPEG encoding as the overload above; the only difference is that
    	// kmsPass is also passed to httpPostData3.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    				
    				int w = bitmap.getWidth();
    				//获取大小  
    				int h = bitmap.getHeight();
    				float a=1;
    				int newWidth=w,newHeight=h;
    				if(w>h){
    					if(resizeOfInt<w){
    						a =(float)resizeOfInt/w;
    						newWidth=resizeOfInt;
    						newHeight=new Float(h*a).intValue();
    					}
    				}else{
    					if(resizeOfInt<h){
    						a =(float)resizeOfInt/h;
    						newHeight=resizeOfInt;
    						newWidth=new Float(w*a).intValue();
    					}
    				}
    				if(a<1) {
    					bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    				}
    				baos = new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, "upload", kmsUser, kmsPass, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    /**
     * 提交报料的照片是客户端上传，而且是先压缩照片再上传，上传过程通过handler通知
     * @param uploadUrl
     * @param handler
     * @param fileURLs
     * @param kmsUser
     * @param kmsPass
     * @return
     */
    public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
    		String uploadUrl, Handler handler, String tag, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, String kmsPass, int resizeOfInt) {
    	// Same again; handler and tag are only forwarded to httpPostData3 along with the photos.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    				
    				int w = bitmap.getWidth();
    				//获取大小  
    				int h = bitmap.getHeight();
    				float a=1;
    				int newWidth=w,newHeight=h;
    				if(w>h){
    					if(resizeOfInt<w){
    						a =(float)resizeOfInt/w;
    						newWidth=resizeOfInt;
    						newHeight=new Float(h*a).intValue();
    					}
    				}else{
    					if(resizeOfInt<h){
    						a =(float)resizeOfInt/h;
    						newHeight=resizeOfInt;
    						newWidth=new Float(w*a).intValue();
    					}
    				}
    				if(a<1) {
    					bitmap =Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    				}
    				baos = new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, handler, tag, "upload", kmsUser, kmsPass, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    /**
     * 用户修改信息，图片是客户端上传，而且是先压缩照片再上传
     * @param uploadUrl
     * @param fileURLs
     * @param kmsUser
     * @return
     */
    public static ArrayList<HashMap<String, String>> postModifyUserPhoto(
    		String uploadUrl, ArrayList<String> fileURLs, ArrayList<String> fileNames,String kmsUser, int resizeOfInt) {
    	// Profile photo upload: unlike the resize methods, it does not scale (resizeOfInt is not
    	// read). Instead it rotates each photo by its EXIF orientation before encoding it as JPEG
    	// at quality 90 and uploading the batch with httpPostData3.
    	try {
    		ArrayList<byte[]> list = new ArrayList<byte[]>();
    		ArrayList<HashMap<String, String>> jasonObjList=new ArrayList<HashMap<String,String>>();
    		ByteArrayOutputStream baos = null;
    		for (int i = 0; i < fileURLs.size(); i++) {
    			try {
    				String imagePath = fileURLs.get(i);
    				
    				Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
    				int digree = 0;
    				ExifInterface exif = null;
    				try {
    					exif = new ExifInterface(fileURLs.get(i));
    				} catch (Exception ex) {
    					ex.printStackTrace();
    				}
    				// Only the three rotation orientations change the angle. Undefined, normal and
    				// mirrored values leave digree at 0, and an EXIF header that cannot be read is
    				// printed and treated the same way.
    				if (exif != null) {
    					// 读取图片中相机方向信息
    					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    					switch (ori) {
    					case ExifInterface.ORIENTATION_ROTATE_90:
    						digree = 90;
    						break;
    					case ExifInterface.ORIENTATION_ROTATE_180:
    						digree = 180;
    						break;
    					case ExifInterface.ORIENTATION_ROTATE_270:
    						digree = 270;
    						break;
    					}
    				}
    				if (digree != 0) {
    					// 旋转图片
    					Matrix m = new Matrix();
    					m.postRotate(digree);
    					// createBitmap with the rotation matrix returns a new bitmap whose width
    					// and height swap for 90 and 270; a 4000x3000 photo tagged ROTATE_90
    					// becomes 3000x4000.
    					mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
    				}
    				
    				baos = new ByteArrayOutputStream();
    				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    				baos.flush();
    				byte[] photoBytes = baos.toByteArray();
    				list.add(photoBytes);
    			} catch (IOException e) {
    				e.printStackTrace();
    				list = null;
    			} finally {
    				if (baos != null) {
    					try {
    						baos.close();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    		if (list != null) {
    			try {
    				HttpUtils httpUtils = new HttpUtils();
    				HashMap obj =	httpUtils.httpPostData3(uploadUrl, "upload", kmsUser, list, fileNames);
    				if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
    					JSONArray arr = (JSONArray) obj.get("fileList");
    					int count = arr.length();
    					for (int i = 0; i < count; i++) {
    						HashMap<String,String> hashMap =new HashMap<String, String>();
    						JSONObject json = new JSONObject(arr.get(i).toString());
    						Iterator<String> keys = json.keys();
    						while(keys.hasNext()){
    							String key = keys.next().toString();
    							String value = json.optString(key, "").toString();
    							Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
    							hashMap.put(key, value);
    						}
    						jasonObjList.add(hashMap);
    					}
    				}else{
    					jasonObjList=null;
    				}
    			}catch(Exception e){
    				e.getStackTrace();
    				e.getMessage();
    			}
    		}else{
    			jasonObjList=null;
    		}
    		return jasonObjList;
    	} catch (Throwable undeclared$) {
    		//原样抛出未声明的异常
    		throw rethrow$(undeclared$);
    	}
    }
    
    /**
     * Single-file upload: the bytes come from filePath when it is not blank, otherwise from a PNG
     * of the bitmap, and are sent with httpPostData. Success yields one map per fileList entry. A
     * non-success reply gives null, and so does a failure to build the bytes.
     */
    public static ArrayList<HashMap<String, String>> postBLOthers(String uploadUrl,String filePath,Bitmap bitmap, String kmsPass, String kmsUser) {
      try {
        ArrayList<HashMap<String,String>> jasonObjList=new ArrayList<HashMap<String,String>>();
        byte[] encodedImage = null;
        ByteArrayOutputStream baos =null;
        try {
            baos = new ByteArrayOutputStream();
            // The file is read first; the blank check then decides whether those bytes or the
            // bitmap are written out.
            byte[] buff=FileUtils.fileToByte(filePath);

            if(!StringUtils.isBlank(filePath)){
                baos.write(buff);
            }else{
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            baos.flush();
            encodedImage = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            encodedImage=null;
        }finally{
			if(baos!=null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
        if (encodedImage != null) {
        	try {
        		HttpUtils httpUtils = new HttpUtils();
        		HashMap obj =	httpUtils.httpPostData(uploadUrl, "upload", kmsUser, encodedImage, kmsPass);
        		if (obj.containsKey("success") && "true".equals(obj.get("success").toString())) {
        			  JSONArray arr = (JSONArray) obj.get("fileList");
        			  int count = arr.length();
        			  for (int i = 0; i < count; i++) {
        				  HashMap<String,String> hashMap =new HashMap<String, String>();
        				  JSONObject json = new JSONObject(arr.get(i).toString());
        				  Iterator<String> keys = json.keys();
        				  while(keys.hasNext()){
        					  String key = keys.next().toString();
        					  String value = json.optString(key, "").toString();
        					  Log.i("ReaderHelper", "postBLOthers===key==="+key+",value==="+value);
        					  hashMap.put(key, value);
        				  }
        				  jasonObjList.add(hashMap);
        			  }
        		}else{
        			jasonObjList=null;
        		}
        	}catch(Exception e){
        		e.getStackTrace();
        		e.getMessage();
        	}
		}else{
			jasonObjList=null;
		}
        return jasonObjList;
      } catch (Throwable undeclared$) {
        //原样抛出未声明的异常
        throw rethrow$(undeclared$);
      }
    }

    /**
     * Throws t as it is, checked or not; javac takes T as RuntimeException, so callers need no throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }

	/**
	 * 在一次post请求中上传多个文件，返回服务器端的文件列表；上传未成功时返回null
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3(String urlHead, ArrayList<String> filePath,
			ArrayList<String> postFileName, String path) {
		ArrayList<HashMap<String, String>> fileArray = new ArrayList<HashMap<String, String>>();
		ArrayList<byte[]> hashBLMap = new ArrayList<byte[]>();

		ByteArrayOutputStream data = null;
		// Files are read in order, one byte array each. The first IOException drops the whole
		// batch and breaks out, so nothing is uploaded and null is returned. A blank path adds an
		// empty array, which keeps the byte list aligned with postFileName.
		for (int i = 0; i < filePath.size(); i++) {
			try {
				data = new ByteArrayOutputStream();
				// 读取本地指定地址的图片或音频
				byte[] buffer = FileUtils.fileToByte(filePath.get(i));
				if (!StringUtils.isBlank(filePath.get(i))) {
					data.write(buffer);
				}
				data.flush();
				hashBLMap.add(data.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
				hashBLMap = null;
				break;
			} finally {
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		if (hashBLMap != null) {
			try {
				HttpUtils http = new HttpUtils();
				// path is passed as httpPostData3's third argument. If the post throws, the list
				// collected so far is returned, possibly empty, rather than null; a non-success
				// reply falls through to null.
				HashMap<?, ?> results = http.httpPostData3(urlHead, "upload", path, hashBLMap, postFileName);

				if (results.containsKey("success") && "true".equals(results.get("success").toString())) {
					JSONArray jsonObject = (JSONArray) results.get("fileList");
					int length = jsonObject.length();
					for (int i = 0; i < length; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject js = new JSONObject(jsonObject.get(i).toString());
						Iterator<?> ite = js.keys();
						while (ite.hasNext()) {
							String key = ite.next().toString();
							String value = js.optString(key, "").toString();
							Log.i("ReaderHelper", "postBLOthers===key===" + key + ",value===" + value);
							map.put(key, value);
						}
						fileArray.add(map);
					}
					return fileArray;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
				return fileArray;
			}
		}
		return null;
	}
	/**
	 * 获取所有投票列表
	 */
	public static ArrayList<VotesBean> getAllItems(String urlHead,HashMap<String, String> params) {
		// Fetches the vote list with a GET. Each parameter is appended as &key=value with the
		// value URL-encoded in UTF-8, and then the first & becomes ?, so {siteID=1} gives urlHead
		// + getVotes?siteID=1; parameter order follows HashMap iteration. Each element of items
		// becomes a VotesBean, with options kept as the raw JSON value. Blank text gives an empty
		// list; any exception gives null.
		ArrayList<VotesBean> arrayList = new ArrayList<VotesBean>();
		try {
			StringBuilder tempParams = new StringBuilder();
			tempParams.append(urlHead);
			tempParams.append("getVotes");
			for (Map.Entry<String, String> param : params.entrySet()) {
				String key = param.getKey();
				String value = param.getValue();
				tempParams.append("&");
				tempParams.append(key);
				tempParams.append("=");
				tempParams
						.append(URLEncoder.encode(value.toString(),
								"UTF-8"));
			}
			// replaceFirst works on the whole URL, so an & already present in urlHead would be the
			// one replaced.
			String contentUrl = tempParams.toString().replaceFirst("&", "?");
			URL url = new URL(contentUrl);
			InputStream inputStream = url.openStream();
			String newsNavJson;
			try {
				newsNavJson = FileUtils.inputStreamToString(inputStream);
			} finally {
				inputStream.close();
			}
			if (!StringUtils.isBlank(newsNavJson)) {
				JSONObject jsonObject = new JSONObject(newsNavJson);
				Object options;
				VotesBean voteItems = new VotesBean();
				boolean isHasMore=jsonObject.optBoolean("hasMore", false);
				voteItems.setHasMore(isHasMore);
				JSONArray items = jsonObject.optJSONArray("items");
				int len = 0;
				if (items != null) {
					len = items.length();
				}
				for (int i = 0; i < len; i++) {
					JSONObject item = items.getJSONObject(i);
					VotesBean itemMap = new VotesBean();
					int voteId = item.optInt("voteId");
					itemMap.setVoteId(voteId);
					String title = item.optString("title");
					itemMap.setVoteTitle(title);
					String description = item.optString("description");
					itemMap.setVoteDescripttion(description);
					String imageUrl = item.optString("imageUrl");
					itemMap.setVoteImageUrl(imageUrl);
					String beginTime = item.optString("beginTime");
					itemMap.setVoteBeginTime(beginTime);
					String endTime = item.optString("endTime");
					itemMap.setVoteEndTime(endTime);
					boolean isMulti = item.optBoolean("isMulti");
					itemMap.setVoteIsMulti(isMulti);
					int count = item.optInt("count");
					itemMap.setVoteCount(count);
					options = item.opt("options");
					itemMap.setVoteOptions(options);
					int articleId = item.optInt("articleId");
					itemMap.setArticleId(articleId);
					String articleUrl = item.optString("articleUrl");
					itemMap.setArticleUrl(articleUrl);
					String shareUrl = item.optString("shareUrl");
					itemMap.setShareUrl(shareUrl);
					boolean isVoteFinish=item.optBoolean("isVoteFinish");
					itemMap.setVoteFinish(isVoteFinish);
					boolean isPast=item.optBoolean("isPast");
					itemMap.setPast(isPast);
					String articleTitle=item.optString("articleTitle");
					itemMap.setArticleTitle(articleTitle);
					String columnName=item.optString("columnName");
					itemMap.setArticleColumnName(columnName);
					arrayList.add(itemMap);
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			arrayList=null;
		}
		return arrayList;
	}

	/**
	 * 汇总投票结果
	 */
	public static ArrayList<HashMap<String, String>> getItemInfo(Object obj) {
		// Delegates to getListByListString, which returns null for a null, blank or non-array
		// value; any exception here also ends in null.
		ArrayList<HashMap<String, String>> fileArray = new ArrayList<HashMap<String, String>>();
		try {
			if (obj != null || obj != "null") {
				fileArray = getListByListString(obj);
				return fileArray;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获得投票选项，失败时返回null
	 */
	public static ArrayList<HashMap<String, String>> getItemResult(String urlHead, int voteId) {
		// GETs urlHead + getVoteOption?voteId=<id> and turns each object in options into a map of
		// text values via String.valueOf. A blank urlHead or any failure, including a missing
		// options array, gives null rather than an empty list.
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> result = null;
		InputStream inputStream = null;
		try {
			if (!StringUtils.isBlank(urlHead)) {
				String contentUrl = urlHead + "getVoteOption?voteId=" + voteId;
				URL url = new URL(contentUrl);
				inputStream = url.openStream();
				String newsNavJson = FileUtils.inputStreamToString(inputStream);
				JSONObject jsonObject = new JSONObject(newsNavJson);
				JSONArray jsonArray = jsonObject.getJSONArray("options");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					HashMap<String, String> itemMap = new HashMap<String, String>();
					Iterator<?> iterator = item.keys();
					while (iterator.hasNext()) {
						String key = String.valueOf(iterator.next());
						String value = String.valueOf(item.get(key));
						itemMap.put(key, value);
					}
					if (itemMap.size() > 0) {
						arrayList.add(itemMap);
					}
				}
				result = arrayList;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * 获取单个投票信息，失败时返回null
	 */
	public static VotesBean getVoteItemInfo(String urlHead, int voteId) {
		// Reads the same getVoteOption response but keeps only count, voteId and the raw options
		// value in a new VotesBean; null for a blank urlHead or any failure.
		VotesBean votesBean = null;
		InputStream inputStream = null;
		try {
			if (!StringUtils.isBlank(urlHead)) {
				VotesBean newBean=new VotesBean();
				String contentUrl = urlHead + "getVoteOption?voteId=" + voteId;
				URL url = new URL(contentUrl);
				inputStream = url.openStream();
				String newsNavJson = FileUtils.inputStreamToString(inputStream);
				JSONObject jsonObject = new JSONObject(newsNavJson);
				int count = jsonObject.optInt("count");
				int itemId = jsonObject.optInt("voteId");
				Object options= jsonObject.opt("options");
				newBean.setVoteId(itemId);
				newBean.setVoteCount(count);
				newBean.setVoteOptions(options);
				votesBean = newBean;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return votesBean;
	}

	/**
	 * 提交投票
	 */
	public static boolean subBallotInfo(String urlHead,ArrayList<NameValuePair> qparams) {
		// Posts the vote to urlHead + voteItem; false for a blank urlHead, a null or unsuccessful
		// reply, or an exception.
		boolean isSuccess=false;
		try {
			if (!StringUtils.isBlank(urlHead)) {
				HttpUtils http = new HttpUtils();
				StringBuilder url = new StringBuilder();
				url.append(urlHead);
				url.append("voteItem");
				Log.i("ReaderHelper", "subBallotInfo===url===" + url.toString());
				HashMap<String, String> results = http.httpPostForm(url.toString(), qparams);
				if (results != null) {
					if (results.containsKey("success")) {
						isSuccess = "true".equals(results.get("success").toString());
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return isSuccess;
	}
	/**
	 * 把"key:value;key:value"格式的参数串解析为map
	 */
	public static HashMap<String, String> getParamMap(String urlParam) {
		// Example: "a:1;b:2" gives {a=1, b=2}. A later duplicate key overwrites the earlier value.
		// Nothing is caught here, so any exception from splitting reaches the caller.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String params[] = StringUtils.split(urlParam,
				";");
		for (int i = 0; i < params.length; i++) {
			String pp[] = StringUtils.split(params[i], ":");
			paramMap.put(pp[0], pp[1]);
		}
		return paramMap;
	}
	/**
	 * 根据栏目类型读取栏目版本 column_id,column_type
	 */
	public static long getColumnVersionByType(Context context, int columnId, int columnType) {
		// Opens the column table helper, looks up the row for columnId and columnType, and closes
		// it again; returns 0 when there is no row.
		NewsColumnAttHelper dh = new NewsColumnAttHelper(context);
		dh.open();
		NewsColumnAttBean newsColumnAtt = dh.select(columnId, columnType);
		dh.close();
		return newsColumnAtt != null ? newsColumnAtt.getNewsColumnAttVersion() : 0;
	}

	/**
	 * 更新本地栏目版本
	 */
	public static void upColumnVersionByType(Context context, NewsColumnAttBean newsColumnAtt, long dataVersion) {
		// Opens the helper, passes the bean and version to updataOrCreate, and closes it;
		// getServiceColumns calls this after parsing a column list.
		NewsColumnAttHelper dh = new NewsColumnAttHelper(context);
		dh.open();
		dh.updataOrCreate(newsColumnAtt, dataVersion);
		dh.close();
	}

	public static int downLoadNewsContent(Context context, int columnId, int newsId, String newsContentUrl,
			Map<String, String> dataModel) {
		// Returns -2 for a blank URL without making any request; otherwise returns the
		// downloader's own code. The content goes to <root>/<columnId> under
		// getNewsFileName(columnId, newsId). The same name plus _articleJson.js, e.g.
		// attId_3_newsId_99_articleJson.js, is passed for the article JSON, together with
		// dataModel.
		if (StringUtils.isBlank(newsContentUrl)) {
			return -2;
		}
		String fileName = getNewsFileName(columnId, newsId);
		String foldName = "FounderReader" + File.separator + columnId;
		String jsFileName = fileName + "_articleJson.js"; // 存储本地的头条json文件名称
		int downType = downloader.downFile(context, newsContentUrl, foldName, fileName, FileUtils.getStorePlace(),
				jsFileName, dataModel);
		return downType;

	}

	/**
	 * 获取远程topicuser.js文件，并存储到本地
	 */
	public static int downLoadQuickSubInfo(Context context, String newsCotnentUrl) {

		// topicuser.js is saved in the localClientTemplate folder, which downClientTemplate
		// deletes before downloading a type 0 template, so a template download removes this file
		// too.
		String foldName = "FounderReader" + File.separator + "localClientTemplate";
		Log.i("AAAA", "AAA----downLoadQuickSubInfo----" + FileUtils.getFile(context, foldName, "topicuser.js",FileUtils.getStorePlace()).getPath());
		Log.i("AAAA", "AAA----contentUrl----" + newsCotnentUrl);
		int downType = downloader.downQuickSubInfoFile(context, newsCotnentUrl, foldName, "topicuser.js", FileUtils.getStorePlace(),
				 "topicuser.js");
		return downType;

	}

	/**
	 * 根据字符串中的分割符号和固定格式从后面提取它的版本号信息
	 */
	public static String getArticleVersion(String articleUrl) {
		// Returns the text after the last '=', so ...?id=5&v=12 gives 12. A URL without '=' gives
		// lastIndexOf -1 and therefore the whole string; null or blank input gives null.
		if (articleUrl != null && !StringUtils.isBlank(articleUrl)) {
			int startIndex = articleUrl.lastIndexOf('=');
			String version = articleUrl.substring(startIndex + 1);
			return version;
		}
		return null;
	}

	public static void downLoadNewsContentAndImage(Context context, int columnId, int newsId, String newsContentUrl,
			String imageSizeStr) {
		// Calls createArticleAndFileJs first, then downloads the content itself into
		// <root>/<columnId> under getNewsFileName; neither result is returned.
		if (StringUtils.isBlank(newsContentUrl)) {// 文章地址url为空
			return;
		}
		String fileName = getNewsFileName(columnId, newsId);
		String foldName = "FounderReader" + File.separator + columnId;
		String jsFileName = fileName + "_articleJson.js"; // 存储本地的头条json文件名称
		downloader.createArticleAndFileJs(context, columnId, newsId, jsFileName, newsContentUrl, imageSizeStr);
		downloader.downFile(context, newsContentUrl, foldName, fileName, FileUtils.getStorePlace());

	}

	/**
	 * 下载图片(头条、订阅)到图片缓存目录，返回本地路径，失败时返回空字符串
	 */
	public static String downLoadThumbnailImage(Context context, int columnId, int newsId, String thumbnailUrl,
			String thumbnailFlag) {
		// thumbnailUrl + thumbnailFlag is both the requested address and the key that
		// CacheUtils.generateFileName turns into a name, so each size flag gets its own cache
		// file. A file already present is reused without a request. The path is returned even when
		// the download produced no bytes and nothing was written; it is empty only when an
		// exception occurred.
		String fileName = thumbnailUrl + thumbnailFlag;
		String newFileName = CacheUtils.generateFileName(fileName);
		File imageCacheDir = CacheUtils.getImageCacheDirectory(context);
		File imageFile = new File(imageCacheDir, newFileName);
		String imagePath = imageFile.getAbsolutePath();
		InputStream inputStream = null;
		try {
			if (!imageFile.exists()) {
				inputStream = downloader.getInputStreamFromUrl(fileName);
				byte[] bytes = FileUtils.toBytes(inputStream);
				if ((bytes != null) && (bytes.length > 0)) {
					FileUtils.writeFile(context, imageFile, bytes);
				}
			}
		} catch (Exception e) {
			Log.i("ReaderHelper", e.toString());
			e.printStackTrace();
			imagePath = "";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imagePath;
	}

	/**
	 * 下载图片(头条、订阅)
	 */
	public static String downLoadThumbnailImageOld(Context context, int categoryId, int newsId, String thumbnailUrl,
			String thumbnailFlag) {

		// The image is stored in <root>/<categoryId>/<newsId> under CacheUtils.getFileName(newsId,
		// url + flag), and the downloader's string result is returned.
		String fileName = thumbnailUrl + thumbnailFlag;
		String newFileName = CacheUtils.getFileName(newsId, fileName);
		String foldName = "FounderReader" + File.separator + categoryId + File.separator + newsId;
		return downloader.downLoadImage(context, fileName, foldName, newFileName, FileUtils.getStorePlace());
	}

	/**
	 * 下载图片
	 * 
	 * @param columnID
	 *            栏目ID
	 * @param newsId
	 *            文章ID
	 * @param imgFileUrl
	 *            图片地址
	 */
	public static String downLoadImageInfo(Context context, int columnID, int newsId, String imgFileUrl) {
		// Same as the five-argument form with an empty size flag.
		return downLoadImageInfo(context, columnID, newsId, imgFileUrl, "");
	}

	/**
	 * 下载图片
	 * 
	 * @param columnID
	 *            栏目ID
	 * @param newsId
	 *            文章ID
	 * @param imgFileUrl
	 *            图片地址
	 * @param thumbnailFlag
	 *            图片大小标识
	 */
	public static String downLoadImageInfo(Context context, int columnID, int newsId, String imgFileUrl,
			String thumbnailFlag) {
		String imgFileUrlNew = imgFileUrl + thumbnailFlag;
		String newFileName = CacheUtils.getFileName(newsId, imgFileUrlNew);
		String foldName = "FounderReader" + File.separator + columnID + File.separator + newsId;
		String downFileRes = downloader.downLoadImage(context, imgFileUrlNew, foldName, newFileName,
				FileUtils.getStorePlace());

		// 写出fileMapping.js文件
		JSONArray ja = new JSONArray();
		JSONObject jo = new JSONObject();
		try {
			jo.put("url", imgFileUrlNew);
			jo.put("localPath_Thumbnail", "file://" + downFileRes);
			ja.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String fileMapping = "var fileMapping = " + ja.toString() + ";";
		Log.d("ReaderHelper", "downLoadImageInfo:fileMapping===" + fileMapping);
		FileUtils.writeFile(context, foldName, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());

		return downFileRes;
	}

	/**
	 * 生成fileMapping.js文件的内容
	 *
	 * @param imgFileUrls
	 *            图片URL数组
	 * @param context
	 *            上下文
	 * @param columnID
	 *            栏目id
	 * @param newsId
	 *            文章id
	 * @param imageSizeTag
	 *            图片尺寸标签
	 */
	public static void createFileMappingJs(ArrayList<String> imgFileUrls, Context context, int columnID, int newsId,
			String imageSizeTag) {
		// 只有当fileURL不为空时才下载图片数组
		if (imgFileUrls != null && imgFileUrls.size() > 0 && InfoHelper.checkNetWork(context)) {
			// Downloads each image with downLoadImageInfo, which writes a one-entry mapping each
			// time. Afterwards fileMapping.js is overwritten with every image that returned a
			// non-empty path. Entries here use the URL without the size tag, while the per-image
			// write used the tagged URL. With an empty list or no network nothing is written, and
			// any earlier file stays.
			JSONArray ja = new JSONArray();
			String foldName = "FounderReader" + File.separator + columnID + File.separator + newsId;
			int count = imgFileUrls.size();
			for (int i = 0; i < count; i++) {
				String imgFileUrl = imgFileUrls.get(i);
				String downFileRes = downLoadImageInfo(context, columnID, newsId, imgFileUrl, imageSizeTag);
				if (!"".equals(downFileRes)) {
					try {
						JSONObject jo = new JSONObject();
						jo.put("url", imgFileUrl);
						jo.put("localPath_Thumbnail", "file://" + downFileRes);
						ja.put(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("ReaderHelper", "createFileMappingJs--->downLoadImageInfo failed: " + imgFileUrl);
				}
			}
			String fileMapping = "var fileMapping = " + ja.toString() + ";";
			FileUtils.writeFile(context, foldName, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());
		}
	}

	/**
	 * 获取已下载到本地的图片路径，不存在时返回空字符串
	 * 
	 * @param categoryId
	 *            栏目ID
	 * @param newsId
	 *            文章ID
	 * @param imgFileUrl
	 *            图片地址
	 */
	public static String getImageInfoByLoad(Context context, int categoryId, int newsId, String imgFileUrl) {
		// The existence check uses FileUtils.getStorePlace(), but the returned path is always
		// built under context.getFilesDir() as <filesDir>/<root>/<categoryId>/<newsId>/<name>. The
		// result is empty when the file is absent.
		String newFileName = CacheUtils.getFileName(newsId, imgFileUrl);
		String foldName = "FounderReader" + File.separator + categoryId + File.separator + newsId;
		boolean result = FileUtils.isFileExist(context, foldName, newFileName, FileUtils.getStorePlace());
		if (result) {
			return context.getFilesDir() + File.separator + foldName + File.separator + newFileName;
		}
		return "";
	}

	/**
	 * 获取新闻内容
	 */
	public static String getNewsContentJson(int columnID, int newsId, int storePlace) {
		// Uses the application instance as its context. Returns null when the file is missing or
		// reading throws; otherwise returns the text from inputStreamToString.
		String fileName = getNewsFileName(columnID, newsId);
		String foldName = "FounderReader" + File.separator + columnID;

		String result = null;
		File newsContentFile = FileUtils.getFile(ReaderApplication.getInstace(), foldName, fileName, storePlace);
		FileInputStream inputStream = null;
		try {
			if (newsContentFile.exists()) {
				inputStream = new FileInputStream(newsContentFile);
				result = FileUtils.inputStreamToString(inputStream);
			}
		} catch (Exception e) {

			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * 获取newJson中的图片URL数组
	 * 
	 * @param newsJsonStr
	 *            newJson字符串
	 * @return 返回结果
	 */
	public static ArrayList<String> parseImageUrls(String newsJsonStr) {
		// Collects imageUrl from images[].imagearray[] and then from videos[].videoarray[], in
		// that order. An entry without imageUrl adds an empty string. A group lacking imagearray
		// or videoarray makes get throw, and the whole result becomes null. Null or empty input
		// gives an empty list.
		Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + newsJsonStr);
		ArrayList<String> imgFileUrls = new ArrayList<String>();
		if (!"".equals(newsJsonStr) && newsJsonStr != null) {

			try {
				JSONObject newsJson = new JSONObject(newsJsonStr);

				if (newsJson.has("images")) {
					JSONArray images = newsJson.getJSONArray("images");
					Log.d("ReaderHelper", "parseImageUrls:images===" + images);
					if (images != null && images.length() > 0) {
						int count = images.length();
						Log.i("ReaderHelper", "parseImageUrls:images.length===" + count);
						for (int i = 0; i < count; i++) {
							JSONObject image = new JSONObject(images.get(i).toString());
							JSONArray imageArray = (JSONArray) image.get("imagearray");
							Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);
							if (imageArray != null && imageArray.length() > 0) {
								int sonCount = imageArray.length();
								for (int j = 0; j < sonCount; j++) {
									JSONObject imageObj = new JSONObject(imageArray.get(j).toString());
									imgFileUrls.add(imageObj.optString("imageUrl"));
								}
							}
						}

					}

				}
				if (newsJson.has("videos")) {
					JSONArray videos = newsJson.getJSONArray("videos");
					if (videos != null && videos.length() > 0) {
						int count = videos.length();
						for (int i = 0; i < count; i++) {
							JSONObject video = new JSONObject(videos.get(i).toString());
							JSONArray videoArray = (JSONArray) video.get("videoarray");
							if (videoArray != null && videoArray.length() > 0) {
								int sonCount = videoArray.length();
								for (int j = 0; j < sonCount; j++) {
									JSONObject videoObj = new JSONObject(videoArray.get(j).toString());
									imgFileUrls.add(videoObj.optString("imageUrl"));
								}
							}
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		return imgFileUrls;
	}

	/**
	 * 获取新闻内容
	 */
	public static HashMap<String, Object> getNewsContent(Context context, int columnID, int newsId, int storePlace) {
		// Loads the cached article JSON into a map, keeping each value as parsed, so arrays stay
		// JSONArray for getImagesDataByMap and getVideosDataByMap to cast. Returns null when the
		// file is missing or any step throws, and an empty map when the file text is null.
		HashMap<String, Object> result = null;
		HashMap<String, Object> newsContent = new HashMap<String, Object>();
		String fileName = getNewsFileName(columnID, newsId);
		String foldName = "FounderReader" + File.separator + columnID;

		File newsContentFile = FileUtils.getFile(context, foldName, fileName, storePlace);
		FileInputStream inputStream = null;
		try {
			if (newsContentFile.exists()) {
				inputStream = new FileInputStream(newsContentFile);
				String jsonStr = FileUtils.inputStreamToString(inputStream);
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					Iterator<?> iterator = jsonObj.keys();
					while (iterator.hasNext()) {
						String key = iterator.next().toString();
						Object value = jsonObj.get(key);
						newsContent.put(key, value);
					}
				}
			} else {
				newsContent = null;
			}
		} catch (Exception e) {

			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		result = newsContent;
		return result;
	}

    /**
     * 读取模板内容中的图片Json串
     */
    public static HashMap<String, ArrayList> getImagesDataByMap(Object imagesData) {
        // Expects the images JSONArray from getNewsContent. Each group's ref becomes a key whose
        // list holds one NewsContentImages per imagearray entry: [{ref:g1, imagearray:[{ref:1,
        // imageUrl:U}]}] gives {g1: [image 1]}. A repeated ref keeps the later group. Null input,
        // a value of another type, or a group missing ref or imagearray gives null.
        HashMap<String, ArrayList> tempImagesData = new HashMap<String, ArrayList>();
        HashMap<String, ArrayList> tempimagesData = null;
        try {
            if (imagesData != null) {
                JSONArray jsonArray = (JSONArray) imagesData;
                if (jsonArray != null && jsonArray.length() > 0) {
                    int jsonArrayCount = jsonArray.length();
                    for (int j = 0; j < jsonArrayCount; j++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                        String mapKey = jsonObject.getString("ref");
                        ArrayList<NewsContentImages> tempArrayImages = new ArrayList<NewsContentImages>();
                        JSONArray imageArray = (JSONArray) jsonObject.get("imagearray");
                        if (imageArray != null && imageArray.length() > 0) {
                            int imagearrayCount = imageArray.length();
                            for (int i = 0; i < imagearrayCount; i++) {
                                JSONObject sbyTemp = new JSONObject(imageArray.get(i).toString());
                                NewsContentImages tempImages = new NewsContentImages();
                                tempImages.setImageIndex(sbyTemp.optString("ref"));
                                tempImages.setImageTitle(sbyTemp.optString("title"));
                                tempImages.setImageUrl(sbyTemp.optString("imageUrl"));
                                tempImages.setImageAbstract(sbyTemp.optString("summary"));
                                tempArrayImages.add(tempImages);
                            }
                        }
                        tempImagesData.put(mapKey, tempArrayImages);
                    }
                }
                tempimagesData = tempImagesData;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return tempimagesData;
    }

    /**
     * 读取模板内容中的视频Json串
     */
    public static HashMap<String, ArrayList> getVideosDataByMap(Object videosData) {
        // Same grouping for videos, where the summary comes from attAbstract while images read
        // summary. Null input or any failure gives null.
        HashMap<String, ArrayList> tempVideosData = new HashMap<String, ArrayList>();
        HashMap<String, ArrayList> tempvideosData = null;
        try {
            if (videosData != null) {
                JSONArray jsonArray = (JSONArray) videosData;
                if (jsonArray != null && jsonArray.length() > 0) {
                    int jsonArrayCount = jsonArray.length();
                    for (int j = 0; j < jsonArrayCount; j++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                        String mapKey = jsonObject.getString("ref");
                        ArrayList<NewsContentVideos> tempArrayVideos = new ArrayList<NewsContentVideos>();
                        JSONArray videoArray = (JSONArray) jsonObject.get("videoarray");
                        if (videoArray != null && videoArray.length() > 0) {
                            int videoarrayCount = videoArray.length();
                            for (int i = 0; i < videoarrayCount; i++) {
                                JSONObject svTemp = new JSONObject(videoArray.get(i).toString());
                                NewsContentVideos tempVideos = new NewsContentVideos();
                                tempVideos.setVideoIndex(svTemp.optString("ref"));
                                tempVideos.setVideoTitle(svTemp.optString("title"));
                                tempVideos.setVideoAbstract(svTemp.optString("attAbstract"));
                                tempVideos.setVideoImageUrl(svTemp.optString("imageUrl"));
                                tempVideos.setVideoUrl(svTemp.optString("videoUrl"));
                                tempArrayVideos.add(tempVideos);
                            }
                        }
                        tempVideosData.put(mapKey, tempArrayVideos);
                    }
                }
                tempvideosData = tempVideosData;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return tempvideosData;
    }


    public static String readFileByFileName(Context mContext, String fileName, int readMode) {
        // readMode -1 reads fileName as a full path, and 1 or 2 are store places under <root>. Any
        // other value reads nothing and returns an empty string, as does any exception. A null
        // from inputStreamToString is returned as it is.
        String content = "";
        try {
            File file = null;
            switch (readMode) {
                case -1:
                    file = new File(fileName);
                    break;
                case 1:
                case 2:
                    file = FileUtils.getFile(mContext, "FounderReader", fileName, readMode);
                    break;
                default:
                    break;
            }
            if (file != null) {
                FileInputStream fileinputStream = new FileInputStream(file);
                try {
                    content = FileUtils.inputStreamToString(fileinputStream);
                } finally {
                    fileinputStream.close();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return content;
    }


    /**
     * 下载评论列表，userID 为 "-1"。
     *
     * @param mContext
     * @param rootUrl
     * @param newsId
     * @param lastCommentId
     * @param start
     * @param count
     * @param readMode
     * @return
     */
    public static int CommentDocGenerate(Context mContext, String rootUrl,
                                         int newsId, int lastCommentId, int start, int count,
                                         int readMode) {
        // Delegates with userId "-1".
        return CommentDocGenerate(mContext, rootUrl, newsId, lastCommentId,
                start, count, readMode, "-1");
    }

    /**
     * 下载评论列表并保存到本地文件。
     *
     * @param mContext
     * @param rootUrl
     * @param newsId
     * @param lastCommentId
     * @param start
     * @param count
     * @param readMode
     * @param userId
     * @return
     */
    public static int CommentDocGenerate(Context mContext, String rootUrl,
                                         int newsId, int lastCommentId, int start, int count,
                                         int readMode, String userId) {

        // The query carries id, type=0, userID, start and count; lastCommentId appears only in the
        // file name. The response is saved in <root>/<newsId> as
        // discussView_articleId_<newsId>_lastCommentId_<x>_count_<n>, the name getComments
        // rebuilds. readMode is the store place for this write, while getComments reads from
        // FileUtils.getStorePlace().
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append(rootUrl + "discussView");
        reqUrl.append("?");
        reqUrl.append("id=");
        reqUrl.append(newsId);
        reqUrl.append("&");
        reqUrl.append("type=");
        reqUrl.append(0);
        reqUrl.append("&");
        reqUrl.append("userID=");
        reqUrl.append(userId);
        reqUrl.append("&");
        reqUrl.append("start=");
        reqUrl.append(start);
        reqUrl.append("&");
        reqUrl.append("count=");
        reqUrl.append(count);

        System.out.println("url~~~" + reqUrl.toString());
        StringBuffer fileName = new StringBuffer();
        fileName.append("discussView");
        fileName.append("_articleId_");
        fileName.append(newsId);
        fileName.append("_lastCommentId_");
        fileName.append(lastCommentId);
        fileName.append("_count_");
        fileName.append(count);
        String filePath = "FounderReader" + File.separator + newsId;
        return downloader.downFile(mContext, reqUrl.toString(), filePath,
                fileName.toString(), readMode);
    }

    public static int HotCommentDocGenerate(Context mContext, String rootUrl,
                                            int newsId, int lastCommentId, int start, int count,
                                            int readMode) {

        // Requests the same discussView endpoint with userID -1 but saves the response as
        // discussHot_articleId_..._count_<n>, the name getHotComments reads.
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append(rootUrl + "discussView");
        reqUrl.append("?");
        reqUrl.append("id=");
        reqUrl.append(newsId);
        reqUrl.append("&");
        reqUrl.append("type=");
        reqUrl.append(0);
        reqUrl.append("&");
        reqUrl.append("userID=");
        reqUrl.append(-1);
        reqUrl.append("&");
        reqUrl.append("start=");
        reqUrl.append(start);
        reqUrl.append("&");
        reqUrl.append("count=");
        reqUrl.append(count);

        StringBuffer fileName = new StringBuffer();
        fileName.append("discussHot");
        fileName.append("_articleId_");
        fileName.append(newsId);
        fileName.append("_lastCommentId_");
        fileName.append(lastCommentId);
        fileName.append("_count_");
        fileName.append(count);
        String filePath = "FounderReader" + File.separator + newsId;
        return downloader.downFile(mContext, reqUrl.toString(), filePath,
                fileName.toString(), readMode);
    }

    /**
     * 按类型下载评论列表并保存到本地文件。
     *
     * @param mContext
     * @param rootUrl
     * @param newsId
     * @param type
     * @param lastCommentId
     * @param start
     * @param count
     * @param readMode
     * @param userId
     * @param source
     * @param lastFileId
     * @return
     */
    public static int CommentDocGenerateYX5(Context mContext, String rootUrl,
                                            int newsId, int type, int lastCommentId, int start,
                                            int count, int readMode, String userId, int source, String lastFileId) {

        // Adds source and lastFileId to the query and _type_<type> to the file name, e.g.
        // discussView_articleId_9_lastCommentId_0_count_20_type_0, which getCommentsXY5 reads.
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append(rootUrl + "discussView");
        reqUrl.append("?id=");
        reqUrl.append(newsId);
        reqUrl.append("&type=");
        reqUrl.append(type);
        reqUrl.append("&userID=");
        reqUrl.append(userId);
        reqUrl.append("&start=");
        reqUrl.append(start);
        reqUrl.append("&count=");
        reqUrl.append(count);
        reqUrl.append("&source=");
        reqUrl.append(source);
        reqUrl.append("&lastFileId=");
        reqUrl.append(lastFileId);
        System.out.println("url~~~" + reqUrl.toString());
        StringBuffer fileName = new StringBuffer();
        fileName.append("discussView");
        fileName.append("_articleId_");
        fileName.append(newsId);
        fileName.append("_lastCommentId_");
        fileName.append(lastCommentId);
        fileName.append("_count_");
        fileName.append(count);
        fileName.append("_type_");
        fileName.append(type);
        String filePath = "FounderReader" + File.separator + newsId;
        return downloader.downFile(mContext, reqUrl.toString(), filePath,
                fileName.toString(), readMode);
    }

    public static int HotCommentDocGenerateYX5(Context mContext, String rootUrl,
                                               int newsId, int type, int lastCommentId, int count,
                                               int readMode, String userId, int source) {

        // Requests discussHot with type, userID, count and source. The saved name
        // discussHot_articleId_..._type_<type> is read by getHotComments2XY5 and
        // getHotCommentsXY5.
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append(rootUrl + "discussHot");
        reqUrl.append("?");
        reqUrl.append("id=");
        reqUrl.append(newsId);
        reqUrl.append("&");
        reqUrl.append("type=");
        reqUrl.append(type);
        reqUrl.append("&");
        reqUrl.append("userID=");
        reqUrl.append(userId);
        reqUrl.append("&");
        reqUrl.append("count=");
        reqUrl.append(count);
        reqUrl.append("&");
        reqUrl.append("source=");
        reqUrl.append(source);
        StringBuffer fileName = new StringBuffer();
        fileName.append("discussHot");
        fileName.append("_articleId_");
        fileName.append(newsId);
        fileName.append("_lastCommentId_");
        fileName.append(lastCommentId);
        fileName.append("_count_");
        fileName.append(count);
        fileName.append("_type_");
        fileName.append(type);
        String filePath = "FounderReader" + File.separator + newsId;
        return downloader.downFile(mContext, reqUrl.toString(), filePath,
                fileName.toString(), readMode);
    }


    /**
     * 根据读去的文件获取相对用的评论信息
     */
    public static HashMap<String, Object> getComments(Context mContext, int newsId, int lastCommentId, int count) {
        int num = 0;
        InputStream inputStream = null;
        // Reads the file CommentDocGenerate saved. totalCount is kept as text, and hasMore is
        // Boolean.valueOf of its text, so only "true" in any letter case is true. A missing
        // totalCount, hasMore or list throws before comments is set, leaving only the keys put so
        // far. Every list element must be a JSON object.
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        try {
            JSONArray commentsJsonArray = new JSONArray();
            JSONArray officialCommentsJsonArray = new JSONArray();
            StringBuffer fileName = new StringBuffer();
            fileName.append("discussView");
            fileName.append("_articleId_");
            fileName.append(newsId);
            fileName.append("_lastCommentId_");
            fileName.append(lastCommentId);
            fileName.append("_count_");
            fileName.append(count);
            String filePath = "FounderReader" + File.separator + newsId;
            File file = null;
            file = FileUtils.getFile(mContext, filePath, fileName.toString(),
                    FileUtils.getStorePlace());
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String content = FileUtils.inputStreamToString(inputStream);
                if (content != null) {
                    JSONObject allCommentObject = new JSONObject(content);
                    // 总评论
                    tempMap.put("totalCount", allCommentObject.get("totalCount").toString());
                    tempMap.put("hasMore", Boolean.valueOf(allCommentObject.get("hasMore").toString()));
                    commentsJsonArray = (JSONArray) allCommentObject.get("list");
                }

                if (commentsJsonArray != null) {
                    num = commentsJsonArray.length();
                }

                if (num != 0) {
                    ArrayList<Comment> comments = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        JSONObject commtJSONObj = (JSONObject) commentsJsonArray
                                .get(i);
                        Comment comt = new Comment(commtJSONObj);
                        comments.add(comt);
                    }
                    tempMap.put("comments", comments);
                }

                // 官方评论
                num = officialCommentsJsonArray.length();
                if (num != 0) {
                    ArrayList<Comment> officialCmts = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        JSONObject commtJSONObj = (JSONObject) officialCommentsJsonArray
                                .get(i);
                        Comment comt = new Comment(commtJSONObj);
                        officialCmts.add(comt);
                    }
                    tempMap.put("officialComments", officialCmts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return tempMap;
    }

    // 热门评论返回实体对象
    public static XDKBComment getHotComments(Context mContext, int newsId, int lastCommentId, int count) {
        // Deserializes the whole discussHot file into an XDKBComment with JsonUtils.fromJson; null
        // when the file is missing, its text is null, or the conversion fails.
        InputStream inputStream = null;
        XDKBComment obj = null;
        try {
            StringBuffer fileName = new StringBuffer();
            fileName.append("discussHot");
            fileName.append("_articleId_");
            fileName.append(newsId);
            fileName.append("_lastCommentId_");
            fileName.append(lastCommentId);
            fileName.append("_count_");
            fileName.append(count);
            String filePath = "FounderReader" + File.separator + newsId;
            File file = null;
            file = FileUtils.getFile(mContext, filePath, fileName.toString(),
                    FileUtils.getStorePlace());
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String content = FileUtils.inputStreamToString(inputStream);
                if (content != null) {
                    obj = (XDKBComment) JsonUtils.fromJson(content, XDKBComment.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return obj;
    }

    /**
     * 根据读去的文件获取相对用的评论信息
     */
    public static HashMap<String, Object> getCommentsXY5(Context mContext,
                                                         int newsId, int lastCommentId, int count, int type) {
        int num = 0;
        InputStream inputStream = null;
        // Like getComments for the typed file. A comment with topDiscuss also gets its nested list
        // parsed by getCommentTopDiscuss. A failure there ends the loop in the catch before
        // comments is put, so one bad topDiscuss hides every comment on the page.
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        try {
            JSONArray commentsJsonArray = new JSONArray();
            JSONArray officialCommentsJsonArray = new JSONArray();
            StringBuffer fileName = new StringBuffer();
            fileName.append("discussView");
            fileName.append("_articleId_");
            fileName.append(newsId);
            fileName.append("_lastCommentId_");
            fileName.append(lastCommentId);
            fileName.append("_count_");
            fileName.append(count);
            fileName.append("_type_");
            fileName.append(type);
            String filePath = "FounderReader" + File.separator + newsId;
            File file = null;
            file = FileUtils.getFile(mContext, filePath, fileName.toString(),
                    FileUtils.getStorePlace());
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String content = FileUtils.inputStreamToString(inputStream);
                if (content != null) {
                    JSONObject allCommentObject = new JSONObject(content);
                    // 总评论
                    tempMap.put("totalCount", allCommentObject.get("totalCount")
                            .toString());

                    tempMap.put("hasMore", Boolean.valueOf(allCommentObject.get("hasMore")
                            .toString()));

                    commentsJsonArray = (JSONArray) allCommentObject.get("list");
                }

                if (commentsJsonArray != null) {
                    num = commentsJsonArray.length();
                }

                if (num != 0) {
                    ArrayList<Comment> comments = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        JSONObject commtJSONObj = (JSONObject) commentsJsonArray
                                .get(i);
                        Comment comt = new Comment(commtJSONObj);
                        if (commtJSONObj.has("topDiscuss")) {
                            comt.setTopDiscuss(getCommentTopDiscuss(commtJSONObj.toString()));
                        }
                        comments.add(comt);
                    }
                    tempMap.put("comments", comments);
                }

                // 官方评论
                num = officialCommentsJsonArray.length();
                if (num != 0) {
                    ArrayList<Comment> officialCmts = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        JSONObject commtJSONObj = (JSONObject) officialCommentsJsonArray
                                .get(i);
                        Comment comt = new Comment(commtJSONObj);
                        officialCmts.add(comt);
                    }
                    tempMap.put("officialComments", officialCmts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return tempMap;
    }

    /**
     * 根据读去的文件获取相对用的热门评论信息
     */
    public static HashMap<String, Object> getHotComments2XY5(Context mContext,
                                                             int newsId, int lastCommentId, int count, int type) {
        int num = 0;
        InputStream inputStream = null;
        // Reads the typed discussHot file. list is fetched as text and parsed again as an array,
        // and hasMore and totalCount are not copied. Comments with topDiscuss get their nested
        // list parsed as in getCommentsXY5.
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        try {
            JSONArray commentsJsonArray = new JSONArray();
            JSONArray officialCommentsJsonArray = new JSONArray();
            StringBuffer fileName = new StringBuffer();
            fileName.append("discussHot");
            fileName.append("_articleId_");
            fileName.append(newsId);
            fileName.append("_lastCommentId_");
            fileName.append(lastCommentId);
            fileName.append("_count_");
            fileName.append(count);
            fileName.append("_type_");
            fileName.append(type);
            String filePath = "FounderReader" + File.separator + newsId;
            File file = null;
            file = FileUtils.getFile(mContext, filePath, fileName.toString(),
                    FileUtils.getStorePlace());
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String content = FileUtils.inputStreamToString(inputStream);
                if (content != null) {
                    JSONObject allCommentObject = new JSONObject(content);
                    commentsJsonArray = new JSONArray(allCommentObject
                            .getString("list"));
                }

                num = commentsJsonArray.length();

                if (num != 0) {
                    ArrayList<Comment> comments = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        JSONObject commtJSONObj = (JSONObject) commentsJsonArray
                                .get(i);
                        Comment comt = new Comment(commtJSONObj);
                        if (commtJSONObj.has("topDiscuss")) {
                            comt.setTopDiscuss(getCommentTopDiscuss(commtJSONObj.toString()));
                        }
                        comments.add(comt);
                    }
                    tempMap.put("comments", comments);
                }

                // 官方评论
                num = officialCommentsJsonArray.length();
                if (num != 0) {
                    ArrayList<Comment> officialCmts = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        JSONObject commtJSONObj = (JSONObject) officialCommentsJsonArray
                                .get(i);
                        Comment comt = new Comment(commtJSONObj);
                        officialCmts.add(comt);
                    }
                    tempMap.put("officialComments", officialCmts);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return tempMap;
    }

    /**
     * 解析JSON串中 topDiscuss 下的评论列表
     *
     * @param json 含有 topDiscuss 的评论json串
     * @return ArrayList<Comment>
     */
    private static ArrayList<Comment> getCommentTopDiscuss(String json) {
        // Parses the comment again with fastjson to read topDiscuss.list as Comment beans. A
        // topDiscuss that is not an object or has no list throws out of this method into the
        // caller's catch.
        com.alibaba.fastjson.JSONObject commentObject = com.alibaba.fastjson.JSONObject.parseObject(json);
        com.alibaba.fastjson.JSONObject topDiscussObject = commentObject.getJSONObject("topDiscuss");
        String array = topDiscussObject.getJSONArray("list").toJSONString();
        return (ArrayList<Comment>) com.alibaba.fastjson.JSONArray.parseArray(array, Comment.class);
    }

    // 热门评论返回实体对象
    public static XDKBComment getHotCommentsXY5(Context mContext, int newsId, int lastCommentId, int count, int type) {
        // Always returns an XDKBComment. When the typed hot file is missing or unreadable, its
        // comments stay as the constructor left them; otherwise the file text is converted by
        // JsonUtils.fromJson and cast to a Comment list.
        XDKBComment obj = new XDKBComment();
        InputStream inputStream = null;
        try {
            StringBuffer fileName = new StringBuffer();
            fileName.append("discussHot");
            fileName.append("_articleId_");
            fileName.append(newsId);
            fileName.append("_lastCommentId_");
            fileName.append(lastCommentId);
            fileName.append("_count_");
            fileName.append(count);
            fileName.append("_type_");
            fileName.append(type);
            String filePath = "FounderReader" + File.separator + newsId;

            File file = null;
            file = FileUtils.getFile(mContext, filePath, fileName.toString(),
                    FileUtils.getStorePlace());
            if (file.exists()) {


                inputStream = new FileInputStream(file);
                String content = FileUtils.inputStreamToString(inputStream);
                if (content != null) {

                    obj.setComments((ArrayList<Comment>) JsonUtils.fromJson(content));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return obj;
    }


    /**
     * 读取评论中相关的评论数量
     */
    public static int getCommentCountOfNews(String rootUrl, int articleId,
                                            int lastCommentId, int count, int rowNumber) {

        // GETs discussView with articleId, lastCommentId, rowNumber and count and returns
        // totalCount; 0 for blank text, a missing key or any failure, including network errors.
        int CauntCount = 0;
        InputStream is = null;
        try {
            URL url = new URL(rootUrl + "discussView?articleId=" + articleId
                    + "&lastCommentId=" + lastCommentId + "&rowNumber="
                    + rowNumber + "&count=" + count);
            is = url.openStream(); // throws an IOException

            String jsonStr = FileUtils.inputStreamToString(is);
            if (!StringUtils.isBlank(jsonStr)) {
                org.json.JSONObject allCommentObject = new org.json.JSONObject(
                        jsonStr);
                CauntCount = allCommentObject.optInt("totalCount", 0);// 总评论

            }
        } catch (Exception e) {
            CauntCount = 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return CauntCount;
    }

    /**
     * 读取评论中相关的评论数量
     */
    public static int getCommentCountOfNewsYX5(String rootUrl, int id,
                                               int type, int source) {

        // GETs discussCount?id=..&type=..&source=.. and returns its count; 0 on any failure.
        int CauntCount = 0;
        InputStream is = null;
        try {
            URL url = new URL(rootUrl + "discussCount?id=" + id + "&type="
                    + type + "&source=" + source);
            is = url.openStream(); // throws an IOException

            String jsonStr = FileUtils.inputStreamToString(is);
            if (!StringUtils.isBlank(jsonStr)) {
                org.json.JSONObject allCommentObject = new org.json.JSONObject(
                        jsonStr);
                CauntCount = allCommentObject.optInt("count", 0);// 总评论

            }
        } catch (Exception e) {
            CauntCount = 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return CauntCount;
    }


		    /**
		     * 提交评论
		     * 
		     * @param context
		     * @param commentServer
		     * @param commentitem
		     * @return 
		     */
		    public static String submitComment(Context context,String commentServer,ArrayList<NameValuePair> commentitem) {
		    	// Three outcomes: null for a blank server or an empty parameter list, the reply
		    	// text from httpPostList to commentServer + discuss, or "0" when that post throws.
		    	String reply = "0";
		    	try {
		    		Log.d("ReaderHelper", "commentitem===" + commentitem);
		    		if (StringUtils.isBlank(commentServer) || commentitem == null
		    				|| commentitem.size() <= 0) {
		    			return null;
		    		}
		    		String disUrl = commentServer + "discuss";
		    		HttpUtils httpUtils = new HttpUtils();
		    		reply = httpUtils.httpPostList(disUrl, commentitem);
		    		
		    	} catch (Exception e) {
		    	
		    	}
		    	return reply;
		    }
	  
		    
		    public static String submitBBSReply(Context context,String interfaceServer,ArrayList<NameValuePair> commentitem) {
		    	// Same contract as submitComment, posting to interfaceServer + forum.
		    	String reply = "0";
		    	try {
		    		if (StringUtils.isBlank(interfaceServer) || commentitem == null
		    				|| commentitem.size() <= 0) {
		    			return null;
		    		}
		    		String disUrl = interfaceServer + "forum";
		    		HttpUtils httpUtils = new HttpUtils();
		    		reply = httpUtils.httpPostList(disUrl, commentitem);
		    		
		    	} catch (Exception e) {
		    	
		    	}
		    	return reply;
		    }
	  
		    /**
		     * 
		     * <p>
		     * 将JSON数组解析为Map列表，解析失败时返回null
		     * </p>
		     * 
		     * @param listString
		     * @return
		     */
		    public static ArrayList<HashMap<String, String>> getListByListString(
		    		Object listString) {
		    	// The value must be a JSONArray of objects; each object becomes a map of text
		    	// values, and empty ones are skipped. Null input, the text null, a blank value,
		    	// another type, or a failure on any element gives null, never a partial list.
		    	ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		    	try {
		    		if (StringUtils.isBlank(String.valueOf(listString))
		    				|| String.valueOf(listString) == "null") {
		    			return null;
		    		}
		    		JSONArray tempList = (JSONArray) listString;
		    		int all = tempList.length();
		    		if (tempList != null) {

		    			for (int i = 0; i < all; i++) {
		    				JSONObject detailObj = new JSONObject(tempList.get(i).toString());
		    				HashMap<String, String> valueMap = new HashMap<String, String>();
		    				Iterator keyIterator = detailObj.keys();
		    				String tempKey = null;
		    				while (keyIterator.hasNext()) {
		    					tempKey = keyIterator.next().toString();
		    					valueMap.put(tempKey, detailObj.get(tempKey).toString());

		    				}
		    				if (valueMap.size() > 0) {
		    					resultList.add(valueMap);
		    				}
		    			}
		    		}

		    	} catch (Exception e) {
		    		return null;
		    	}

		    	return resultList;
		    }
	  
		    
		    
		    
		    public static int downClientTemplateByVersion(Context context,
		    		int siteid, int isTourist, int storePlace, String clientUrl, int type) {
		    	// Decides whether to fetch the template zip. The new name is the last path segment
		    	// of clientUrl (.../tpl_v3.zip gives tpl_v3.zip), compared with templateName in
		    	// the readerMsg preferences. With the same name and a zip already in the template
		    	// folder, nothing is downloaded and -1 is returned. Otherwise downClientTemplate
		    	// runs, and only a result of 0 saves the new name, so after a failed download the
		    	// next call downloads again.
		    	SharedPreferences readerMsg = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		    	String oldName = readerMsg.getString("templateName", "");
		    	String newName = clientUrl.substring(clientUrl.lastIndexOf("/") + 1,
		    			clientUrl.length());

		    	int resultFlag = -1;
		    	Log.i("template downClientTemplateByVersion()", "oldName:" + oldName
		    			+ " newName:" + newName);
		    	if (oldName.equals(newName)) {// 本地相同模板且已有zip包时不重新下载。
		    		String templateDir = "";

		    		Log.i("template", "oldName:" + oldName + " newName:" + newName);
		    		if (type == 0) {
		    			templateDir = "localClientTemplate";
		    		} else if (type == 1) {
		    			templateDir = "localWeatherTemplate";
		    		}
		    		File localTemplate = FileUtils.getFile(context, "FounderReader",
		    				templateDir, storePlace);

		    		if (!localTemplate.exists()) {
		    			resultFlag = downClientTemplate(context, clientUrl, storePlace,
		    					type);
		    		} else {
		    			File[] files = localTemplate.listFiles();
		    			boolean isExist = false;
		    			for (File f : files) {
		    				// Any file whose lowercase name ends in zip counts, not only the
		    				// expected archive name.
		    				if (f.getName().toLowerCase().endsWith("zip")) {
		    					isExist = true;
		    					break;
		    				}
		    			}
		    			if (!isExist) {
		    				resultFlag = downClientTemplate(context, clientUrl, storePlace,
		    						type);
		    			}
		    		}
		    	} else {
		    		resultFlag = downClientTemplate(context, clientUrl, storePlace, type);
		    	}
		    	if (resultFlag == 0) {// 成功删除完旧版本才写入新版本
		    		readerMsg.edit().putString("templateName", newName).commit();
		    	}
		    	return resultFlag;
		    }
	 /**
	  * 获取客户端栏目缓存的版本信息
	  * @param context
	  * @param siteid
	  * @param isTourist
	  * @return
	  */
	    public static long getClientTemplateVersion(Context context, int siteid,
	    		int isTourist) {
			// Opens the client template helper, reads the stored version for siteid and isTourist,
			// and closes it.
			ClientTemplateHelper clientTemplateHelper = new ClientTemplateHelper(
					context);
			clientTemplateHelper.open();
			long result = clientTemplateHelper.select(siteid, isTourist);
			clientTemplateHelper.close();
			return result;
		}
		
		public static void upClientTemplateVersion(Context context, int siteid,
				int isTourist, long version) {
			// Opens the helper, creates or updates the version row for siteid and isTourist, and
			// closes it.
			ClientTemplateHelper clientTemplateHelper = new ClientTemplateHelper(
					context);
			clientTemplateHelper.open();
			clientTemplateHelper.updataOrCreate(siteid, isTourist, version);
			clientTemplateHelper.close();
		}

		public static int downClientTemplate(Context context, String clientUrl,
				int storePlace, int type) {
			// Type 0 maps to the client template folder and localContentTemplate.zip, type 1 to
			// the weather folder and localWeatherTemplate.zip. The old folder's contents and the
			// folder itself are deleted before the download, so a failed download leaves no
			// template. A blank URL returns -1 without deleting anything.
			int result = -1;
			Log.i("template", "重新下载downClientTemplate（）");
			String localClientTemplate = "";
			String localContentTemplate = "";
			if (!StringUtils.isBlank(clientUrl)) {
				if (type == 0) {
					localClientTemplate = "localClientTemplate";
					localContentTemplate = "localContentTemplate.zip";
				} else if (type == 1) {
					localClientTemplate = "localWeatherTemplate";
					localContentTemplate = "localWeatherTemplate.zip";
				}
				File template = FileUtils.getFile(context, "FounderReader",
						localClientTemplate, storePlace);
				if (template.exists()) {
					Log.i("template", "删除文件或目录downClientTemplate（）");
					FileUtils.deleteFiles(template);
					template.delete();
				}

				result = downloader
						.downFile(context, clientUrl, "FounderReader"
								+ File.separator + localClientTemplate, localContentTemplate,
								storePlace);
			}
			return result;
		}

		public static int Unzip(Context context, int storePlace, int type,InputStream fontis) {
			// Unzips the template archive for type 0 or 1 into its own folder, then copies the
			// bundled font stream there when the font file is absent or empty. The copy also runs
			// when upZipFile reports failure, but not when it throws. fontis is handed to
			// FileUtils.copyFile and is not closed here. Returns -1 when the zip is missing.
			Log.i("template", "Unzip");
			String localClientTemplate = "";
			String localContentTemplate = "";
			if (type == 0) {
				localClientTemplate = "localClientTemplate";
				localContentTemplate = "localContentTemplate.zip";
			} else if (type == 1) {
				localClientTemplate = "localWeatherTemplate";
				localContentTemplate = "localWeatherTemplate.zip";
			}
			File source = null;
			File reutrnPath = null;
			String targetPath = null;
			int iFlag = -1;
			String myType = "FounderReader" + File.separator + localClientTemplate;
			source = FileUtils.getFile(context, myType, localContentTemplate,
					storePlace);
			if (source.exists()) {
				try {
					reutrnPath = FileUtils.getFile(context, myType, storePlace);
					targetPath = reutrnPath.getAbsolutePath();

					Log.i("AAA", "AAA----FontfileSave-path:"+targetPath);
					iFlag = Descompress.upZipFile(source, targetPath);
					
					//添加建议的方正字体
					String fontPath = targetPath + File.separator + "FZLTXHK-GBK_YS.ttf";
					File fontFile = new File(fontPath);
					if(!fontFile.exists() || fontFile.length() <= 0){ //不存在或则上次复制失败，都重新复制
						FileUtils.copyFile(fontis, fontFile);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.i("template", "Unzip iFlag" + iFlag
					+ "(-1:解析错误 0：解析成功)");
			return iFlag;
		}
		
		/**
		 * Same unzip without the font step. Returns upZipFile's flag, or -1 when the archive is
		 * missing or extraction throws.
		 */
		public static int Unzip(Context context, int storePlace, int type) {
			String localClientTemplate = "";
			String localContentTemplate = "";
			if (type == 0) {
				localClientTemplate = "localClientTemplate";
				localContentTemplate = "localContentTemplate.zip";
			} else if (type == 1) {
				localClientTemplate = "localWeatherTemplate";
				localContentTemplate = "localWeatherTemplate.zip";
			}
			File source = null;
			File reutrnPath = null;
			String targetPath = null;
			int iFlag = -1;

			String myType = "FounderReader" + File.separator
					+ localClientTemplate;
			source = FileUtils.getFile(context, myType, localContentTemplate,
					storePlace);
			if (source.exists()) {
				try {
					reutrnPath = FileUtils.getFile(context, myType, storePlace);
					targetPath = reutrnPath.getAbsolutePath();
					iFlag = Descompress.upZipFile(source, targetPath);
					return iFlag;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return iFlag;
		}
		
		/**
		 * 获取客户端模板列表
		 * 
		 * @param context
		 * @return
		 */
		public static ArrayList<String> getClientTemplate(Context context,
				int storePlace) {
			// Lists the .html files in assets/androidClientTemplate. new
			// File(name).getAbsolutePath() resolves each bare name against the process working
			// directory, and the result is prefixed with /android_asset. An IOException is logged,
			// and the list is returned as collected so far.
			ArrayList<String> clientTemplateList = new ArrayList<String>();

			AssetManager assetManager = context.getAssets();

			try {
				String[] fileNames = assetManager.list("androidClientTemplate");

				for (String fileName : fileNames) {
					if (fileName.endsWith(".html")) {
						File f = new File(fileName);
						clientTemplateList.add("/android_asset"
								+ f.getAbsolutePath());
					}
				}
			} catch (IOException e) {
				Log.i("tag", e.getMessage());
			}
			for (String str : clientTemplateList) {
				System.out.println("clientTemplateList:Str:--->" + str);
			}
			return clientTemplateList;
		}

		/**
		 * 初始化新闻模板
		 * 
		 * @param context
		 * @param storePlace
		 * @return
		 */
		public static int initNewsTemplate(Context context, int storePlace) {
			// Copies the bundled client template into <root>/localClientTemplate with
			// FileUtils.copyDirectiory; returns 1 on success and -1 on IOException.
			File targetFile = FileUtils.getFile(context, "FounderReader",
					"localClientTemplate", storePlace);
			String targetPath = targetFile.getAbsolutePath();
			try {
				FileUtils.copyDirectiory(context, targetPath);
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}

		/**
		 * Weather counterpart of initNewsTemplate, copying into <root>/localWeatherTemplate.
		 */
		public static int initWeatherTemplate(Context context, int storePlace) {
			File targetFile = FileUtils.getFile(context, "FounderReader",
					"localWeatherTemplate", storePlace);
			String targetPath = targetFile.getAbsolutePath();
			try {
				FileUtils.copyWeatherDirectiory(context, targetPath);
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		
		/**
		 * 是否是图集栏目
		 * 
		 * @param context
		 * @param columnName
		 * @return
		 */
		public static boolean isImageColumn(Context context, String columnName) {
			// Substring test against the image_grid_columnname string resource: true when the
			// column name occurs anywhere in it, so an empty name or a fragment of a listed name
			// also matches.
			String imageColumn = context.getString(R.string.image_grid_columnname);
			if (imageColumn.indexOf(columnName) != -1) {
				return true;
			}
			return false;
		}
		
		/**
		 * 下载定制的栏目的配置文件
		 * 
		 * @param context
		 * @param customColumnUrl
		 * @param storePlace
		 * @return
		 */
		public static int downLoadCustomColumnConfig(Context context,
				String customColumnUrl, int storePlace) {

			// Saves webColumn.plist in <root>/CustomColumn at FileUtils.getStorePlace(), where
			// getWebColumnsFile looks for it; the storePlace argument is not used for the path.
			String customColumnConfigUrl = customColumnUrl;
			String customColumnPath = "FounderReader" + File.separator
					+ "CustomColumn";
			return downloader.downFile(context, customColumnConfigUrl,
					customColumnPath, "webColumn.plist",
					FileUtils.getStorePlace());
		}

		/**
		 * 获取定制的Plist 文件
		 * 
		 * @param context
		 * @return
		 */
		public static File getWebColumnsFile(Context context) {
			// Returns the saved webColumn.plist, or null when it does not exist at the current
			// store place.
			String customColumnPath = "FounderReader" + File.separator
					+ "CustomColumn";
			if (FileUtils.isFileExist(context, customColumnPath, "webColumn.plist",
					FileUtils.getStorePlace())) {
				return FileUtils.getFile(context, customColumnPath,
						"webColumn.plist", FileUtils.getStorePlace());
			} else {
				return null;
			}
		}
		
		/**
		 * 判断新闻是否允许评论
		 * 
		 * @param context
		 * @param newsId
		 * @param columnId
		 * @return
		 */
		public static boolean isDiscuss(Context context, int newsId, int columnId) {
			// Comments are allowed unless the cached article JSON has discussClosed equal to 1. A
			// missing file, bad JSON or a missing key all leave the default true.
			boolean isDiscuss = true;
			String contentJson = getNewsContentJson(columnId, newsId, FileUtils.getStorePlace());
			if (contentJson != null) {
				try {
					JSONObject jo = new JSONObject(contentJson);
					int disClose = jo.optInt("discussClosed");
					if (disClose == 1) {// 1 关闭评论 0打开评论功能
						isDiscuss = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return isDiscuss;
		}
		
		/**
		 * 获取详细页面的所以图集列表
		 * 
		 * @param context
		 * @param newsId
		 * @param columnId
		 * @return
		 */
		public static ArrayList<NewsContentImages> getNewsContentImages(Context context,
				int newsId, int columnId, int storePlace) {
			String contentJson = getNewsContentJson(newsId, columnId,FileUtils.getStorePlace());
			ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();// 新闻详细页面图集列表

			if (contentJson != null) {
				JSONArray images = null;
				try {
					JSONObject imagejo = new JSONObject(contentJson);
					images = (JSONArray) imagejo.get("images");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Bad JSON or a missing images key leaves images null. getImagesDataByMap then
				// returns null, and the empty list created above is returned.
				HashMap<String, ArrayList> imageMap = getImagesDataByMap(images);

				if (imageMap != null) {
					if (imageMap.size() > 0) {
						// A HashMap has no defined iteration order, so with several image groups
						// the list returned belongs to whichever key the map yields first, not
						// necessarily the first group in the article.
						Set<String> keys = imageMap.keySet();
						String imagesKey = null;
						Iterator<String> it = keys.iterator();
						while (it.hasNext()) {
							imagesKey = it.next();
							break;
						}
						imageList = imageMap.get(imagesKey);
					}
				}
			} 
			return imageList;
			
		}
		
		/**
		 * 点击赞时post获取信息
		 * 
		 * @param server
		 * @param values
		 * @return
		 */
		public static HashMap<String, String> clickPrise(String server,
				ArrayList<NameValuePair> values) {
			// Posts to server + event. A null values list returns success "false" without a
			// request; otherwise the server's map is returned as it came back.
			HashMap<String, String> serverResult = new HashMap<String, String>();

			// 结果map
			HttpUtils httpUtils = new HttpUtils();
			if (values != null) {
				String disServer = server + "event";

				serverResult = httpUtils.httpPostForm(disServer, values);
				
				Log.i("AAA", "AAA-----values----"+values);
				Log.i("AAA", "AAA-----disServer----"+disServer);
			} else {
				serverResult.put("success", "false");
			}
			return serverResult;

		}
		
		/**
		 * 从新闻接口中获取赞的次数
		 * 
		 * @param newsId
		 * @return
		 */
		public static int getGreatCount(String commentServer, int newsId) {
			// GETs discussCount with type=2 for the article and returns count; 0 for a blank
			// reply, invalid JSON or no count key.
			String result = new HttpUtils().doRequestGet2(commentServer
					+ "discussCount?id=" + newsId + "&type=2");
			int iResult = 0;
			if (!StringUtils.isBlank(result)) {
				try {
					JSONObject jo = new JSONObject(result);
					if (jo.has("count")) {
						iResult = jo.getInt("count");
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

			}
			System.out.println(result);
			return iResult;
		}
		
		
		public static HashMap<String, String> subWritting(String commentServer,
				ArrayList<NameValuePair> values) {
			// Posts to commentServer + commitWriting; a null list gives success "false" without a
			// request.
			HashMap<String, String> serverResult = new HashMap<String, String>();
			// 结果map
			HttpUtils httpUtils = new HttpUtils();
			if (values != null) {
				serverResult = httpUtils.httpPostForm(commentServer
						+ "commitWriting", values);
			} else {
				serverResult.put("success", "false");
			}
			return serverResult;

		}
		
		/**
		 * 
		 * <p>
		 * 评议值、问政问答解析图片
		 * </p>
		 * 
		 * @param sourceJson
		 * @return
		 */
		public static ArrayList<String> getAppraisalAndAskAnswerImageUrls(String sourceJson) {
			// Image-only version of parseImageUrls: returns images[].imagearray[].imageUrl in
			// order. Invalid JSON or a group without imagearray gives null; null or empty input
			// gives an empty list.
			Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
			JSONArray images = null;
			ArrayList<String> imageUrls = new ArrayList<String>();
			if(!"".equals(sourceJson)&&sourceJson != null){
				try {
					JSONObject json = new JSONObject(sourceJson);
					if (json.has("images")) {
						images = json.getJSONArray("images");
						Log.d("ReaderHelper", "parseImageUrls:images===" + images);
						if (images != null && images.length() > 0) {
							int imageLength = images.length();
							Log.i("ReaderHelper", "parseImageUrls:images.length===" + imageLength);
							for (int i = 0; i < imageLength; i++) {
								JSONObject json1 = new JSONObject(images.get(i).toString());
								JSONArray imageArray = (JSONArray) json1.get("imagearray");
								Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);
								if (imageArray != null && imageArray.length() > 0) {
									int imageArrayLength = imageArray.length();
									for (int j = 0; j < imageArrayLength; j++) {
										JSONObject json2 = new JSONObject(
												imageArray.get(j).toString());
										String url = json2.optString("imageUrl");
										imageUrls.add(url);
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
		 }
			return imageUrls;

		}
		
		
		/**
		 * <p>
		 * 获取评议值，问政问答的主体内容
		 * </p>
		 * 
		 * @param sourceJson
		 * @return
		 */
		public static String getAppraisalAndAskAnswerAttAbstract(
				String sourceJson) {
			// Returns attAbstract when present; an empty string when it is absent or the input is
			// null or empty; null when the JSON is invalid.
			Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
			String attAbstract = "";
			if (!"".equals(sourceJson) && sourceJson != null) {
				try {
					JSONObject json = new JSONObject(sourceJson);
					if (json.has("attAbstract")) {
						attAbstract = json.optString("attAbstract");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return attAbstract;
		}
		
		//上传设备用户信息，用于统计
		public static String uploadUserInfo(Context context,ReaderApplication readApp,
				String token,String account,String license) {

			// Posts the app id, site id, device id, token, deviceType 1 and license to pubServer +
			// loginfo. Returns the success value as text, or null when the reply has no success
			// key. The account argument is not sent.
			String serverUrl = readApp.pubServer + "loginfo";
			ArrayList<NameValuePair> nameList = new ArrayList<NameValuePair>();
			nameList.add(new BasicNameValuePair("appID", ReaderApplication.appID));
			nameList.add(new BasicNameValuePair("siteID",
					String.valueOf(ReaderApplication.siteid)));
			nameList.add(new BasicNameValuePair("device", readApp.deviceId));
			nameList.add(new BasicNameValuePair("token", token));
			nameList.add(new BasicNameValuePair("deviceType", String.valueOf(1)));
			nameList.add(new BasicNameValuePair("license", license));

			HttpUtils httpUtils = new HttpUtils();
			Log.i("AAA", "AAA-uploadUserInfo-00:"+serverUrl.toString());
			// 参数中含token和license，只记录参数个数
			Log.i("AAA", "AAA-uploadUserInfo-01:"+nameList.size());
			HashMap<String, String> hResult = httpUtils.httpPostForm(serverUrl, nameList);
			Log.i("AAA", "AAA-uploadUserInfo-1:"+hResult);
			Log.i("AAA", "AAA-uploadUserInfo-2:"+hResult.get("success"));
			return hResult.get("success");

		}
		
		
		/**
		 * 设置公共配置信息
		 * 
		 * @param context
		 * @param storePlace
		 * @return
		 */
		public static boolean setAppNfConfig(Context context, int storePlace,
				ReaderApplication readApp) {
			// Loads localInterfaceServer.cfg into the application object. Nearly every server
			// address is set to the app_global_address string resource rather than read from the
			// file. The file supplies siteID, template, forumShare, liveShare and ssoUrl, which
			// are required, plus optional links and flags. Fields are assigned in order, so a
			// missing required key stops at that point, keeps the earlier assignments and returns
			// false; the result is true only when every step ran.
			HashMap<String, String> manifestNewspaper = new HashMap<String, String>();
			boolean bl = false;
			File serverFile = FileUtils.getFile(context, "FounderReader",
					"localInterfaceServer.cfg", storePlace);
			FileInputStream fileinput = null;

			try {
				if (serverFile.exists()) {
					fileinput = new FileInputStream(serverFile);
					String strJson = FileUtils.inputStreamToString(fileinput);// 配置文件

					Log.i("ReaderHelper", "setAppNfConfig-strJson===" + strJson);
					if (strJson != null) {
						JSONObject jo = new JSONObject(strJson);
						
						readApp.pubServer = context.getString(R.string.app_global_address);
						readApp.columnServer = readApp.pubServer;
						Log.i("ReaderHelper", "readApp.columnServer===" + readApp.columnServer);
						
						readApp.commentServer = readApp.pubServer;
						readApp.disclosureServer = readApp.pubServer;
						readApp.voteServer = readApp.pubServer;
						readApp.uploadServer = readApp.pubServer;
						readApp.fileServer = readApp.pubServer;
						readApp.configServer = readApp.pubServer;
						Log.i("ReaderHelper", "readApp.configServer===" + readApp.configServer);
						
						readApp.eventSubmitServer = readApp.pubServer;

						readApp.weatherServer = context
								.getString(R.string.xhby_weather);
						readApp.originalstyleServer = readApp.pubServer;
						readApp.newOriginalstyleServer = readApp.pubServer;
						readApp.registServer = readApp.pubServer;

						readApp.androidPushServer = readApp.pubServer;
						
						Log.i("ReaderHelper", "androidPushServer===" + readApp.androidPushServer);
						
						readApp.activityServer = readApp.pubServer;
						readApp.uploadForArticleServer = readApp.pubServer;

						// siteID is read with getInt into a static field of ReaderApplication;
						// setAppConfig reads the key siteId instead.
						ReaderApplication.siteid = jo.getInt("siteID");

						readApp.siteName = jo.optString("siteName","示例新闻客户端");

						readApp.CustomerId = readApp.pubServer;
						readApp.contentTemplate = jo.getString("template");
						
						System.out.println("内容模板："+readApp.contentTemplate);
						
						readApp.WebColumnRelation = readApp.pubServer;

						readApp.weatherTemplate = readApp.pubServer;
						System.out.println("天气模板:"+readApp.weatherTemplate);


						readApp.adConfigServer = readApp.pubServer;
						readApp.webSiteLinks = getListByListString(jo.opt("websiteLinks"));// 网站连接，类似外链

						Log.i("ReaderHelper", "readApp.webSiteLinks===" + readApp.webSiteLinks);

						readApp.weatherForeast = readApp.pubServer;
						readApp.disclosureBackImage = readApp.pubServer;
						readApp.disclosurePhone = readApp.pubServer;

						ReaderApplication.BBSShareUrl = jo.getString("forumShare");
						ReaderApplication.liveShareUrl = jo.getString("liveShare");
						readApp.shareAppAddressesUrl = readApp.pubServer+ "resources/other/appshare.html";
						readApp.ssoUrl = jo.getString("ssoUrl");
						// A slash is appended to whatever ssoUrl holds, so a value that already
						// ends in / ends up with two.
						readApp.ssoUrl += "/";
						
						Log.i("ReaderHelper", "setAppNfConfig:readApp.ssoUrl:" + readApp.ssoUrl);
						
						readApp.phoneNo = jo.optString("phoneNo", "");
						
						readApp.paperPeriods = jo.optInt("paperPeriods", 0);
						
						readApp.paperReadPermission = jo.optInt("canRead", 0);
						
						readApp.memberCenterServer = jo.optString("memberCenterUrl", "");

						// A blank member center value is replaced by a fixed default address;
						// otherwise the value is cut down as below.
						if (StringUtils.isBlank(readApp.memberCenterServer)) {
							readApp.memberCenterServer = "http://uc.memberserver.example/";
						} else {
							String memberCenterServer = readApp.memberCenterServer;
							// 只保留协议和主机部分（截取到主机后的第一个"/"）
							if (readApp.memberCenterServer.indexOf("/", 10) != -1) {
								memberCenterServer = readApp.memberCenterServer.substring(0, readApp.memberCenterServer.indexOf("/", 10) + 1);
							}
							
							readApp.activityUrl = jo.optString("activityUrl", "");
							
							readApp.mallUrl = jo.optString("mallUrl", "");
							
							readApp.entertainmentUrl = jo.optString ("entertainmentUrl", "");
							
							if(StringUtils.isBlank(readApp.entertainmentUrl)){
								readApp.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
							}
							
							readApp.lotteryUrl = jo.optString("lotteryUrl", "");
							
							readApp.memberCenterServer = memberCenterServer;
							Log.i("ReaderHelper", "setAppNfConfig: readApp.memberCenterServer:" + readApp.memberCenterServer);

						}
						
						// These four values are read here for both branches, so the assignments
						// inside the branch above end up with the same values. A blank
						// entertainmentUrl falls back to a fixed address.
						readApp.activityUrl = jo.optString("activityUrl", "");
						
						readApp.mallUrl = jo.optString("mallUrl", "");
						
						readApp.entertainmentUrl = jo.optString ("entertainmentUrl", "");
						
						if(StringUtils.isBlank(readApp.entertainmentUrl)){
							readApp.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
						}
						
						readApp.lotteryUrl= jo.optString("lotteryUrl", "");

						
						// siteName is read a second time with the same default.
						readApp.siteName = jo.optString("siteName","示例新闻客户端");
						
						readApp.shareJumpUrl = jo.optString("shareJumpUrl");
						
						bl = true;
					}
				}
			} catch (Exception eStr) {
				
				eStr.getMessage();
			} finally {
				if (fileinput != null) {
					try {
						fileinput.close();
					} catch (IOException e) {
					}
				}
			}

			return bl;
		}


    /**
     * 应用设置信息读取
     */
    public static void setAppConfig(Context context, int storePlace, ReaderApplication readApp) {

        // Loads localInterfaceServer.cfg into the application object and takes every server
        // address from the file, except pubServer, which comes from app_global_address. All keys
        // are read with getString or getInt, so the first missing key ends the method and leaves
        // the earlier fields set. No return value reports whether it completed.
        HashMap<String, String> map = new HashMap<String, String>();
        File file = FileUtils.getFile(context, "FounderReader", "localInterfaceServer.cfg", storePlace);
        InputStream is = null;
        String strJson = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strJson = FileUtils.inputStreamToString(is);
                Log.i("ReaderHelper", "setAppConfig-strJson===" + strJson);
                if (strJson != null) {
                    JSONObject jsonObject = new JSONObject(strJson);
                    readApp.pubServer = context.getString(R.string.app_global_address);
                    readApp.columnServer = jsonObject.getString("cmsServer");
                    readApp.commentServer = jsonObject.getString("commentServer");
                    readApp.disclosureServer = jsonObject.getString("disclosureServer");
                    readApp.voteServer = jsonObject.getString("voteServer");
                    readApp.uploadServer = jsonObject.getString("uploadServer");
                    readApp.fileServer = jsonObject.getString("fileServer");
                    readApp.configServer = jsonObject.getString("appConfigServer");
                    Log.i("ReaderHelper", "readApp.configServer===" + readApp.configServer);
                    readApp.weatherServer = jsonObject.getString("weatherServer");
                    readApp.originalstyleServer = jsonObject.getString("originalstyleServer");
                    readApp.newOriginalstyleServer = jsonObject.getString("newOriginalstyleServer");
                    readApp.registServer = jsonObject.getString("registServer");
                    readApp.androidPushServer = jsonObject.getString("androidPushServer");
                    Log.i("ReaderHelper", "androidPushServer===" + readApp.androidPushServer);
                    readApp.activityServer = jsonObject.getString("activityServer");
                    readApp.uploadForArticleServer = jsonObject.getString("uploadForArticleServer");
                    // The key here is siteId, while setAppNfConfig reads siteID.
                    readApp.siteid = jsonObject.getInt("siteId");
                    readApp.siteName = jsonObject.getString("siteName");
                    readApp.CustomerId = jsonObject.getString("customerId");
                    readApp.contentTemplate = jsonObject.getString("contentTemplate");
                    System.out.println("内容模板：" + readApp.contentTemplate);
                    readApp.WebColumnRelation = jsonObject.getString("WebColumnRelation");
                    readApp.weatherTemplate = jsonObject.getString("weatherTemplate");
                    System.out.println("天气模板:" + readApp.weatherTemplate);
                    //广告服务器地址
                    readApp.adConfigServer = jsonObject.getString("advertServerAddress");
                    // websiteLinks is a JSON array in the config, converted before it is assigned.
                    readApp.webSiteLinks = getListByListString(jsonObject.get("websiteLinks"));
                    Log.i("ReaderHelper", "readApp.webSiteLinks===" + readApp.webSiteLinks);
                    readApp.weatherForeast = jsonObject.getString("weatherURL");
                    //曝光台
                    readApp.disclosureBackImage = jsonObject.getString("NewsClueBackImage");
                    //曝光台热线
                    readApp.disclosurePhone = jsonObject.getString("NewsCluePhone");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 会员中心，我的评论
     */
    public static HashMap<String, Object> getmemberCenterMyAppraisalMap(Context
                                                                                context, String getid, int storePlace) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Reads <root>/MyAppraisalData/<getid>_myAppraisal.txt; the map stays empty when the file
        // is missing or is not a JSON object.
        File file = FileUtils.getFile(context, "FounderReader" + File.separator
                + "MyAppraisalData", getid + "_myAppraisal.txt", storePlace);
        InputStream is = null;
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                String strJson = FileUtils.inputStreamToString(is);
                if (strJson != null) {
                    JSONObject json = new JSONObject(strJson);
                    // Every key is optional. A missing errorInfo becomes "", a missing success or
                    // hasMore becomes false, and articles is kept as the JSON text of the list ("" when
                    // missing).
                    map.put("errorInfo", json.optString("errorInfo"));
                    map.put("success", json.optBoolean("success", false));
                    map.put("hasMore", json.optBoolean("hasMore", false));
                    map.put("articles", json.optString("articles"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    public static HashMap<String, Object> getmemberCenterMyAppraisalMapFromString(Context
                                                                                          context, String strJson) {
        // String form of the reader above; a null or unparsable string gives an empty map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (strJson != null) {
            try {
                JSONObject json = new JSONObject(strJson);
                map.put("errorInfo", json.optString("errorInfo"));
                map.put("success", json.optBoolean("success", false));
                map.put("hasMore", json.optBoolean("hasMore", false));
                map.put("articles", json.optString("articles"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 话题获取请求
     */
    public static int topicDocGenerate(Activity activity) {
        // Depends on pubServer already being set on the application instance, as setAppNfConfig
        // and setAppConfig do. Requests pubServer + topic?count=100 and saves the response as
        // topic in <root>, the file getTopicList reads.
        String pubServer = ReaderApplication.getInstace().pubServer;
        String url = pubServer + "topic";
        StringBuffer urlSB = new StringBuffer(url);
        urlSB.append("?count=100");
        return downloader.downFile(activity, urlSB.toString(), "FounderReader", "topic", FileUtils.getStorePlace());
    }

    //我的话题
    public static int getMyTopicDocGenerate(Activity activity, String userId, int start) {
        // Fetches pages of 20 from pubServer + myTopic. Every page is saved under the single name
        // myTopic, so getMyTopicList sees only the latest page.
        String pubServer = ReaderApplication.getInstace().pubServer;
        String url = pubServer + "myTopic";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?id=" + userId);
        urlSB.append("&start=" + start);
        urlSB.append("&count=" + 20);
        Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());

        return downloader.downFile(activity, urlSB.toString(), "FounderReader", "myTopic", FileUtils.getStorePlace());
    }

    //读取下载好的话题数据
    public static List<TopicBean> getTopicList(Activity activity) {
        // Parses list from the saved topic file into TopicBean objects with fastjson. The result
        // is an empty list when the file is missing or any step fails.
        List<TopicBean> myList = new ArrayList<TopicBean>();
        File file = FileUtils.getFile(activity, "FounderReader", "topic", FileUtils.getStorePlace());
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strColumnArticals = FileUtils.inputStreamToString(is);
                Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
                JSONObject columnObject = new JSONObject(strColumnArticals);

                myList = JSON.parseArray(columnObject.getJSONArray("list").toString(), TopicBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return myList;
    }

    //读取下载好的我的话题数据
    public static List<TopicBean> getMyTopicList(Activity activity) {
        // Same as getTopicList for the myTopic file.
        List<TopicBean> myList = new ArrayList<TopicBean>();
        File file = FileUtils.getFile(activity, "FounderReader", "myTopic", FileUtils.getStorePlace());
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strColumnArticals = FileUtils.inputStreamToString(is);
                Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
                JSONObject columnObject = new JSONObject(strColumnArticals);

                myList = JSON.parseArray(columnObject.getJSONArray("list").toString(), TopicBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return myList;
    }

    /**
     * 订阅话题
     */
    public static boolean subTopic(String pubServer, ArrayList<NameValuePair> params) {
        // Posts params to pubServer + topicSub. An empty list returns false without a request;
        // otherwise the result is true only when success is "true".
        boolean result = false;
        Map map = new HashMap<String, String>();
        if (!params.isEmpty()) {
            HttpUtils httpUtils = new HttpUtils();
            String url = pubServer + "topicSub";
            map = httpUtils.httpPostForm(url, params);
        }
        //解析返回的map得出订阅是否成功
        if (map.size() > 0 && map.containsKey("success") && "true".equals(map.get("success"))) {
            result = true;
        }
        return result;
    }

    /**
     * 获取跟帖评论列表notice
     */
    public static int getBBSDocList(Context context, String pubServer, int columnId, int startPage, int endPage, String flag) {
        // Requests pubServer + <flag>?id=..&start=..&count=..&index=1 and saves the response in
        // <root>/<columnId> as getColumnName(flag, columnId, startPage, endPage). Flag F with 4, 0
        // and 20 gives F_columnId_4_lastFileId_0_count_20, the name readBBSDocList rebuilds.
        String url = pubServer + flag;
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?id=");
        urlSB.append(columnId);
        urlSB.append("&start=");
        urlSB.append(startPage);
        urlSB.append("&count=");
        urlSB.append(endPage);
        urlSB.append("&index=");
        urlSB.append(1);
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

        String fileName = getColumnName(flag, columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;

        return downloader.downFile(context, urlSB.toString(), path, fileName, FileUtils.getStorePlace());
    }

    /**
     * 读取跟帖数据
     */
    public static HashMap<String, Object> readBBSDocList(Context context, int
            columnId, int startPage, int endPage, int storePlace, String
                                                                 flag) {
        // Returns the whole cached text under articles with version "0", for getBBSArticalsList
        // and getBBSArticalsTopNum; empty when the file is missing. storePlace must equal the
        // FileUtils.getStorePlace() value getBBSDocList wrote with for the file to be found.
        HashMap<String, Object> map = new HashMap<String, Object>();
        String fileName = getColumnName(flag, columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;
        File file = FileUtils.getFile(context, path, fileName, storePlace);
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);

                strColumnArticals = FileUtils.inputStreamToString(is);
                if (strColumnArticals != null) {
                    map.put("version", "0");
                    map.put("articles", strColumnArticals);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    /**
     * 获取我的论坛请求
     */
    public static int getMyForumDocList(Context context, String
            pubServer, int columnId, int startPage, int endPage) {
        // Same pattern for pubServer + myForum, without the index parameter, saved in
        // <root>/<columnId> as getColumnName("myForum", ...).
        String url = pubServer + "myForum";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?id=");
        urlSB.append(columnId);
        urlSB.append("&start=");
        urlSB.append(startPage);
        urlSB.append("&count=");
        urlSB.append(endPage);
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

        String fileName = getColumnName("myForum", columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;

        return downloader.downFile(context, urlSB.toString(), path, fileName, FileUtils.getStorePlace());
    }

    /**
     * 读取我的论坛数据
     */
    public static ArrayList<MyForum> readMyForumDocList(Context context, int
            columnId, int startPage, int endPage, int storePlace) {
        // Builds one MyForum per element of list in the saved myForum file. A missing file or any
        // failure returns the forums built so far.
        ArrayList<MyForum> myList = new ArrayList<MyForum>();

        String fileName = getColumnName("myForum", columnId, startPage, endPage);
        String path = "FounderReader" + File.separator + columnId;
        File file = FileUtils.getFile(context, path, fileName, storePlace);
        InputStream is = null;
        String strColumnArticals = "";
        try {
            if (file.exists()) {
                is = new FileInputStream(file);

                strColumnArticals = FileUtils.inputStreamToString(is);
                JSONObject columnObject = new JSONObject(strColumnArticals);
                JSONArray columnArray = columnObject.getJSONArray("list");
                if (columnArray != null && columnArray.length() > 0) {
                    for (int i = 0; i < columnArray.length(); i++) {
                        myList.add(new MyForum((JSONObject) columnArray.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return myList;
    }


    /**
     * 获取论坛版块
     */
    public static ArrayList<HashMap<String, String>> getBBSCategory(Context context, String serverUrl, int columnID, int flag) {
        // Downloads pubServer + getCats?code=DISCUSSTYPE into <root>/<columnID> and reads it
        // straight back. The write uses FileUtils.getStorePlace() but the read uses flag as the
        // store place, so both must name the same place. The text must be a JSON array of
        // string-valued objects.
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        String url = serverUrl + "getCats";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?code=");
        buffer.append("DISCUSSTYPE");
        String path = "FounderReader" + File.separator + columnID;

        downloader.downFile(context, buffer.toString(), path, "getCats", FileUtils.getStorePlace());

        File bbsFile = FileUtils.getFile(context, path, "getCats", flag);
        InputStream is = null;

        try {
            if (bbsFile.exists()) {
                is = new FileInputStream(bbsFile);
                String jsonStr = FileUtils.inputStreamToString(is);
                maps = com.alibaba.fastjson.JSONArray.parseObject(jsonStr, new TypeReference<ArrayList<HashMap<String, String>>>(){});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return maps;
    }

    /**
     * 下载栏目信息
     */
    public static int readColumnInfoYX5(Context context, String serverUrl, int siteId,
                                        int columnId) {
        // Saves getColumn?siteId=..&columnId=.. as getColumn_<columnId> in <root>/_columnInfo, the
        // file getColumnInfoXY5 reads.
        String url = serverUrl + "getColumn";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteId=");
        urlSB.append(siteId);
        urlSB.append("&columnId=");
        urlSB.append(columnId);
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

        String fileName = "getColumn_"  + columnId;
        String path = "FounderReader" + File.separator
                + "_columnInfo";
        return downloader.downFile(context, urlSB.toString(), path, fileName,
                FileUtils.getStorePlace());
    }

    /**
     * 读取已下载的栏目信息
     */
    public static HashMap<String, String> getColumnInfoXY5(Context context, int columnId) {
        // Parses that file into a map of strings with fastjson; empty when the file is missing or
        // parsing fails.
        HashMap<String, String> map = new HashMap<String, String>();
        String fileName = "getColumn_" + columnId;
        File file = FileUtils.getFile(context, "FounderReader"
                + File.separator + "_columnInfo", fileName, FileUtils.getStorePlace());
        String strCommentAddReply = "";
        InputStream is = null;
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                strCommentAddReply = FileUtils.inputStreamToString(is);
                if (strCommentAddReply != null) {
                    map = JSON.parseObject(strCommentAddReply, new TypeReference<HashMap<String, String>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    /**
     * 读取回复评论
     */
    public static int readCommentReplyYX5(Context context, String
            pubServer, int siteId, int id, int start, int count, String
            lastFileId) {
        // Saves discussReply?siteId=..&id=..&start=..&count=..&lastFileId=.. as
        // discussReply_id_<id>_start_<s>_count_<c> in the folder discussReply/_reply, which lies
        // outside <root>. lastFileId is not part of the name.
        String url = pubServer + "discussReply";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteId=");
        urlSB.append(siteId);
        urlSB.append("&id=");
        urlSB.append(id);
        urlSB.append("&start=");
        urlSB.append(start);
        urlSB.append("&count=");
        urlSB.append(count);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);

        String fileName = "discussReply_id_" + id + "_start_" + start
                + "_count_" + count;
        String path = "discussReply" + File.separator + "_reply";
        return downloader.downFile(context, urlSB.toString(), path, fileName,
                FileUtils.getStorePlace());
    }

	/**
	 * 获取回复+加载回复评论文件
	 */
	public static HashMap<String, Object> getCommentReplyXY5(Context context,
	                                                         int group_id, int post_id, int start, int count) {
		// Reads the file readCommentReplyYX5 saved, matching on post_id, start and count; group_id
		// is not used in the name. totalCount is kept as text, hasMore is parsed from its text,
		// and each reply becomes a Comment with any topDiscuss list parsed. A failure leaves only
		// the keys put before it.
		HashMap<String, Object> everyRow = new HashMap<String, Object>();
		JSONObject everyJsonMap = null;
		JSONArray list = new JSONArray();

		String fileName = "discussReply_id_" + post_id + "_start_" + start + "_count_" + count;
		File destFile = FileUtils.getFile(context, "discussReply" + File.separator + "_reply", fileName, FileUtils.getStorePlace());
		InputStream is = null;
		try {
			if (destFile.exists()) {
				is = new FileInputStream(destFile);

				String strJson = FileUtils.inputStreamToString(is);

				if (strJson != null) {
					JSONObject json = new JSONObject(strJson);
					everyRow.put("totalCount", json.get("totalCount").toString());
					everyRow.put("hasMore", Boolean.valueOf(json.get("hasMore").toString()));
					list = (JSONArray) json.get("list");
				}
				int len = 0;
				if (null != list) {
					len = list.length();
				}
				if (len != 0) {
					ArrayList<Comment> commentList = new ArrayList<Comment>();
					for (int i = 0; i < len; i++) {
						everyJsonMap = (JSONObject) list.get(i);


						Comment comment = new Comment(everyJsonMap);
						// 处理置顶评论
						if (everyJsonMap.has("topDiscuss")) {
							comment.setTopDiscuss(getCommentTopDiscuss(everyJsonMap.toString()));
						}
						commentList.add(comment);

					}
					everyRow.put("comments", commentList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return everyRow;
	}


	/**
	 * 打开新闻的详情
	 */

	public static void openNewsContentView(Context context, HashMap<String, String> articleMap, Column column) {
		// Every article opens the portrait content page; the articleType read here does not change
		// that.
		String articleType = MapUtils.getString(articleMap, "articleType");
		//竖屏正文
		openNomalContentPage (context, articleMap, column);


	}

	private static void openNomalContentPage(Context context, HashMap<String, String> articleMap, Column everyColumn) {

		Log.i("ReaderHelper", "点击了新闻");
		// Fills the extras passed to NewsContentViewActivity: the small picture, the column id as
		// text and as an int, the column name, the serialized Column, theNewsID from fileId, and
		// countPraise. isScore is true only when extproperty contains integral. isSearchResult,
		// totalCounter and currentID are fixed values. contentUrl is read but not put in the
		// bundle.
		String contentUrl = MapUtils.getString(articleMap, "contentUrl");
		Log.i("ReaderHelper", "此新闻稿件中没有视频信息");
		// 竖屏->文章正文
		Intent intent = new Intent();
		Bundle bundle = new Bundle();// 创建Bundle对象
		Log.i("ReaderHelper", "点击查看新闻详情页");
		String imageUrl = MapUtils.getString(articleMap, "picSmall");
		bundle.putString("imageUrl", imageUrl);
		Log.i("ReaderHelper","在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
		bundle.putString("columnId", everyColumn.getColumnID() + "");
		String extproperty = MapUtils.getString(articleMap, "extproperty");
		bundle.putBoolean("isScore", extproperty != null && !StringUtils.isBlank(extproperty) && extproperty.contains("integral") ? true : false); // 增加是否有积分
		bundle.putBoolean("isSearchResult", false);
		bundle.putInt("totalCounter", 0);

		bundle.putInt("currentID", 0);

		bundle.putInt("theNewsID", MapUtils.getInteger(articleMap, "fileId"));
		bundle.putInt("thisParentColumnId", everyColumn.getColumnID());
		bundle.putInt("countPraise", MapUtils.getInteger(articleMap, "countPraise"));
		bundle.putString("thisParentColumnName", everyColumn.getColumnName());
		bundle.putSerializable("column", everyColumn);
		intent.putExtras(bundle);// 把Bundle对象和Intent绑定
		intent.setClass(context, NewsContentViewActivity.class);
		// The intent carries no FLAG_ACTIVITY_NEW_TASK, which Android requires when the context
		// passed in is not an Activity.
		context.startActivity(intent);

	}

	/**
	 * 获取 article详细数据的 content
	 */
	public static String getArticleContent(String articleDetailsSource) {
		// Returns content when present; an empty string for null or empty input or a missing key;
		// null for invalid JSON.
		Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + articleDetailsSource);
		String content="";
		try {
			if(!"".equals(articleDetailsSource) && articleDetailsSource !=null){
				JSONObject articleJsonObject = new JSONObject(articleDetailsSource);
				if (articleJsonObject.has("content")) {
					content = articleJsonObject.optString("content");

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return content;
	}

	/**
	 * 获取 article详细数据的 details
	 */
	public static String getHeaderArticleDetail(String articleDetailsSource) {
		Log.d("ReaderHelper", "getHeaderArticleDetail:sourceJson===" + articleDetailsSource);
		String content="";
		try {
			// Null or empty input and a missing "details" key return "", and malformed JSON returns
			// null.
			if(!"".equals(articleDetailsSource) && articleDetailsSource !=null){
				JSONObject articleJsonObject = new JSONObject(articleDetailsSource);
				if (articleJsonObject.has("details")) {
					content = articleJsonObject.optString("details");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return content;
	}

	//获取当前城市的当日天气数据
	public static Weather getLocalWeather(String ServerUrlHead, String areaID) {
		// GETs ServerUrlHead + getWeatherByAreaID?areaId=<id> through HttpUtils.doRequestGet. A
		// null or empty map gives null. Otherwise all six keys must be present, since each
		// get(...).toString() on a missing key throws a NullPointerException to the caller.
		HttpUtils httpUtils = new HttpUtils();
		Map map = new HashMap<>();

		String URL = ServerUrlHead + "getWeatherByAreaID";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL);
		urlSB.append("?areaId=");
		urlSB.append(areaID);
		Log.i("ReaderHelper", "天气请求urlSB===" + urlSB.toString());

		map = httpUtils.doRequestGet(urlSB.toString());

		if (map != null && map.size() > 0) {
			Weather mWeather = new Weather();
			mWeather.setCityCode(map.get("cityCode").toString());
			mWeather.setCityName(map.get("cityName").toString());
			mWeather.setIcon(map.get("icon").toString());
			mWeather.setTemperature(map.get("temperature").toString());
			mWeather.setUpdateTime(map.get("updateTime").toString());
			mWeather.setWeather(map.get("weather").toString());

			return mWeather;
		} else {
			return null;
		}

	}



	/**
	 * 获取时间是白天还是晚上
	 * @param activity
	 * @return true 白天
	 */
	public static boolean getCurrentIsDay(Activity activity) {
		//获取当前系统的时间格式，24小时制/12小时制
		String timeformat = Settings.System.getString(activity.getBaseContext().getContentResolver(), Settings.System.TIME_12_24);

		// sdf小写hh 是 12小时制
		// sdf大写HH 是 24小时制
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		//获取现在是几点钟
		String hour = sdf.format(new Date());


		// Both branches compare the hour from the HH pattern, which runs from 00 to 23; the
		// TIME_12_24 setting only picks the branch. In the 24-hour branch, an hour of 4 or less,
		// or 19 or more, is night: 03 and 20 give false, and 12 gives true.
		boolean isDay=true;
		// 如果格式等于null，则说明是12小时制的（有些12小时制显示不出来，所以存在null值）
		if (timeformat != null && timeformat.equals("24")) {
			Log.i("ReaderHelper","24小时制，hour==="+hour);
			if (Integer.parseInt(hour) <= 4 || Integer.parseInt(hour) >= 19) {
				isDay = false;
			}
			if (Integer.parseInt(hour) < 19) {
				int i = Integer.parseInt(hour);
			}
		}else{
			// 12小时制
			//0表示上午，1表示下午
			String type;
			// This branch also runs when the setting is null. Every AM hour is day, and a PM hour
			// is night only from 19 on, as in the 24-hour branch.
			Calendar c = Calendar.getInstance();
			int apm = c.get(Calendar.AM_PM);
			if (apm == 0) {
				type = "AM";
				if (Integer.parseInt(hour) <= 4) {
					int i = Integer.parseInt(hour);
				}
			} else {
				type = "PM";
				if (Integer.parseInt(hour) > 5) {
					int i = Integer.parseInt(hour);
				}
				if (Integer.parseInt(hour) >= 19) {
					isDay = false;
				}
			}
			Log.i("ReaderHelper","12小时制现在是："+hour+type);
		}
		return isDay;
	}

	public static String getWeatherCode(String cityName){
		// Returns the fixed code of the first listed city whose name occurs in cityName, checked
		// in the order shown. A blank name gets the same code as the first entry, and a name that
		// matches nothing gets an empty string.
		String code="";
		if (!StringUtils.isBlank(cityName)) {
			if (cityName.contains("南京")) {//南京
				code = "101190101";
			} else if (cityName.contains("无锡")) {//无锡
				code = "101190201";
			} else if (cityName.contains("徐州")) {//徐州
				code = "101190801";
			} else if (cityName.contains("常州")) {//常州
				code = "101191101";
			} else if (cityName.contains("苏州")) {//苏州
				code = "101190401";
			} else if (cityName.contains("南通")) {//南通
				code = "101190501";
			} else if (cityName.contains("连云港")) {//连云港
				code = "101191001";
			} else if (cityName.contains("淮安")) {//淮安
				code = "101190901";
			} else if (cityName.contains("盐城")) {//盐城
				code = "101190701";
			} else if (cityName.contains("扬州")) {//扬州
				code = "101190601";
			} else if (cityName.contains("镇江")) {//镇江
				code = "101190301";
			} else if (cityName.contains("泰州")) {//泰州101191201
				code = "101191201";
			} else if (cityName.contains("宿迁")) {//宿迁
				code = "101191301";
			}
		} else {
			code = "101190101";//默认南京
		}

		return code;
	}

	//获取关注文件 (用于获取关注作者内容)
	public static int getMyFocusDocGenerate(Activity mActivity, String readerId, int start) {
		// Requests 20 followed-author entries from pubServer + myAuthorView and saves them under
		// the single name myAuthorView, which getMyFocusList reads; each page replaces the last.
		String URL = ReaderApplication.getInstace().pubServer + "myAuthorView";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL);
		urlSB.append("?id=" + readerId);
		urlSB.append("&start=" + start);
		urlSB.append("&count=" + 20);
		Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());
		int mark = downloader.downFile(mActivity, urlSB.toString(), "FounderReader",
				"myAuthorView", FileUtils.getStorePlace());
		return mark;

	}

	//我的关注分页获取
	public static int getMyFocusForLastIDDocGenerate(Activity activity, String readerId, int start, int lastArticleId) {

		// Same request with lastFileId added, saved under the same myAuthorView name.
		String URL = ReaderApplication.getInstace().pubServer + "myAuthorView";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL);
		urlSB.append("?id=" + readerId);
		urlSB.append("&start=" + start);
		urlSB.append("&count=" + 20);
		urlSB.append("&lastFileId=" + lastArticleId);
		Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());
		int mark = downloader.downFile(activity, urlSB.toString(), "FounderReader",
				"myAuthorView", FileUtils.getStorePlace());
		return mark;

	}
	/**
	 * 获取我的关注文件列表 并且解析
	 */
	public static List<FocusData> getMyFocusList(Activity mActivity) {
		// Parses the saved myAuthorView text as a top-level array of FocusData with fastjson;
		// returns an empty list when the file is missing or parsing fails.
		List<FocusData> lists = new ArrayList<FocusData>();
		File destFile = FileUtils.getFile(mActivity, "FounderReader", "myAuthorView", FileUtils.getStorePlace());
		InputStream mis = null;
		try {
			if (destFile.exists()) {
				mis = new FileInputStream(destFile);

				String strColumnArticals = FileUtils.inputStreamToString(mis);
				Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
				//获取文件数据
				lists = JSON.parseArray(strColumnArticals, FocusData.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mis != null) {
				try {
					mis.close();
				} catch (IOException e) {
				}
			}
		}

		return lists;
	}

	//获取作者文章数量
	public static String getAuthorCount(Activity mActivity, String author) {
		// Returns the downloader's text for pubServer + authorCount?id=<author> unchanged,
		// including null when the download yields none.
		String URL = ReaderApplication.getInstace().pubServer + "authorCount";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(URL).append("?id="+author);
		return downloader.download(urlSB.toString());
	}
	/**
	 * 获取作者文章
	 * @param activity
	 * @param author
	 * @param start
	 * @return
	 */
	public static  ArrayList<HashMap<String, String>> getAuthorArticles(Activity activity,String author,int start) {
		// GETs 20 articles of an author from pubServer + authorArticles and flattens each object
		// into text values. Any failure, including a null download, is caught and gives an empty
		// list, never a partial one.
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		String strMessage = "";

		String URL = ReaderApplication.getInstace().pubServer+"authorArticles";

		StringBuffer urlSB = new StringBuffer();

		urlSB.append(URL);
		urlSB.append("?id="+author);
		urlSB.append("&start="+start);
		urlSB.append("&count="+20);
		Log.i("AAA", "AAA--strMsg-urlSB.toString():" + urlSB.toString());
		String str = downloader.download(urlSB.toString());


		try {

			if (str == "" && str == null) {
				dataList.clear();//清除数据
			} else {
				strMessage = str;
				Log.i("AAA", "AAA--strMsg-getAuthorArticles:" + strMessage);
				JSONArray array = new JSONArray(strMessage);

				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = (JSONObject) array.get(i);
					Iterator<?> itt = obj.keys();
					while (itt.hasNext()) {
						String key = itt.next().toString();
						map.put(key, obj.get(key).toString());
					}
					dataList.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			dataList.clear();
		}

		return dataList;
	}


	/**
	 *
	 * @Title: getAuthorArticlesForLastFileId
	 * @Description: 获取作者文章托拽刷新
	 * @param activity
	 * @param author
	 * @param start
	 * @param lastArticleId 加载的列表最后一条文章文件ID
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getAuthorArticlesForLastFileId(Activity activity, String author, int start, int lastArticleId) {
		// Same as getAuthorArticles with lastFileId added for paging.
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		String strMessage = "";

		String URL = ReaderApplication.getInstace().pubServer+"authorArticles";

		StringBuffer urlSB = new StringBuffer();

		urlSB.append(URL);
		urlSB.append("?id="+author);
		urlSB.append("&start="+start);
		urlSB.append("&count="+20);
		urlSB.append("&lastFileId="+lastArticleId);

		Log.i("AAA", "AAA--strMsg-urlSB.toString():" + urlSB.toString());
		String str = downloader.download(urlSB.toString());


		try {

			if (str == "" && str == null) {
				dataList.clear();//清除数据
			} else {
				strMessage = str;
				Log.i("AAA", "AAA--strMsg-getAuthorArticles:" + strMessage);
				JSONArray array = new JSONArray(strMessage);

				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = (JSONObject) array.get(i);
					Iterator<?> itt = obj.keys();
					while (itt.hasNext()) {
						String key = itt.next().toString();
						map.put(key, obj.get(key).toString());
					}
					dataList.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			dataList.clear();
		}

		return dataList;
	}


	/** 关注 以及作者 的取消
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> FocusAuthorCancel(Activity activity, ArrayList<NameValuePair> params) {
		// Posts params to pubServer + myAuthorCancel and returns the server's map.
		String URL=ReaderApplication.getInstace().pubServer+"myAuthorCancel";

		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(URL, params);
	}

	/** 关注 以及作者文章评论 的增加
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> FocusAuthorAdd(Activity activity, ArrayList<NameValuePair> params) {
		// Posts params to pubServer + myAuthor and returns the server's map.
		String URL=ReaderApplication.getInstace().pubServer+"myAuthor";

		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(URL, params);
	}

	//获取账户积分
	public static String getAccountScore(String regionCode, String readerId) {
		// memberCenterServer is the value setAppNfConfig cut down to scheme and host with a
		// trailing slash, so the path is appended directly; source and id are not encoded.
		String URL = ReaderApplication.getInstace().memberCenterServer+ "amuc/api/member/score?source="
				+ regionCode + "&id=" + readerId;
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(URL);
	}

	// 记者号 文章是否 增加
	public static String getIsSubAuthor(Activity activity, ArrayList<NameValuePair> params) {
		// Posts params to pubServer + isAttention and returns the reply text.
		String URL=ReaderApplication.getInstace().pubServer+"isAttention";
		HttpUtils httpUtils = new HttpUtils();

		return httpUtils.httpPostList(URL, params);
	}

	//获取本地竖版模块栏目状态
	public static String getLocalPsColumn(Activity activity) {
		// GETs pubServer + getCats?code=REGION and returns the reply text.
		String URL=ReaderApplication.getInstace().pubServer+"getCats?code=REGION";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(URL);
	}

	//竖版的地方风采
	public static String getLoaclPsLeader(Activity mActivity, int regionID) {
		// GETs pubServer + regionleaderView?regionID=<id> and returns the reply text.
		String URL=ReaderApplication.getInstace().pubServer+"regionleaderView?regionID="+regionID;
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(URL);

	}

	/**
	 * 获取权限栏目的id
	 * @return
	 */

	public static boolean getPermissionColumnId(String userId) {
		// Asks the member center for the user's permitted column ids. When code is "0001", it sets
		// the static ReaderApplication.userLevelId from LevelId (0 when missing), caches ColumnId
		// in ACache under a fixed key and returns true. Any other code, or invalid JSON, gives
		// false and leaves both values untouched.
		String url = ReaderApplication.getInstace().memberCenterServer + "amuc/api/column/getColsId?userId=" + userId;
		String jsonStr = new HttpUtils().doRequestGet2(url);
		Log.d("getPermissionColumnId", url);
		Log.d("getPermissionColumnId", jsonStr);
		try {
			JSONObject object = new JSONObject(jsonStr);
			ACache contentCache = ACache.get(ReaderApplication.applicationContext);
			if (object.optString("code").equals("0001")) {
				ReaderApplication.userLevelId = object.optInt("LevelId", 0);

				String cacheKey = "cache_Permission_Column_Id_";
				contentCache.put(cacheKey, object.optString("ColumnId"));
				return true;
			}
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取应用的 meta-data
	 */
	public static String getAppMetaData(Context context, String key) {
		// Returns null for a null context or empty key, no PackageManager, no metaData bundle, or
		// a missing key. Bundle.getString also returns null when the value was stored as a number,
		// as a purely numeric meta-data value is.
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	public static String getAppChannelName(Context context) {
		// Reads the channel name from a fixed meta-data key through getAppMetaData, with the same
		// null cases.
		return getAppMetaData(context, "UMENG_CHANNEL");
	}

}
