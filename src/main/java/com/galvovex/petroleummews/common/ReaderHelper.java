package com.galvovex.petroleummews.common;
import android.content.Context;
import android.util.Log;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.NewsColumnAttBean;
import com.galvovex.petroleummews.util.GsonUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class ReaderHelper {

    public static final int CONTENT = 0;

    public static final int WEATHER = 1;

    /**
     * This flag is written only by getColumnsByAttId and keeps whatever the last call set. Being
     * static, it is shared by every caller.
     */
    public static boolean isExist = false;

    private static final String TAG = "ReaderHelper";

    // HTTP下载
    private static HttpDownloader downloader = new HttpDownloader();

    private static SAXParserFactory saxParseFactory = null;

    private static SAXParser saxParser = null;

    private static PlistHandler handler = new PlistHandler();

    // 图片最大像素
    private static final int MAX_PIXEL = 1024;

    static {
        // If parser creation fails, the exception is only printed and saxParser stays null for the
        // life of the class.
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
     * For example, taskName "t", columnId 5, lastId 0 and total 20 give
     * "t_columnId_5_lastFileId_0_count_20".
     */
    public static String getColumnName(String taskName, int columnId,
                                       int lastId, int total) {
        return new StringBuffer().append(taskName).append("_columnId_")
                .append(columnId).append("_lastFileId_").append(lastId)
                .append("_count_").append(total).toString();
    }

    /**
     * This uses lowercase key tokens and "_filenum_", so its names never equal getColumnName's for
     * the same arguments. Example: "t_columnid_5_lastfileid_0_filenum_20".
     */
    public static String getDocFileName(String taskName, int columnId,
                                        int lastId, int total) {
        return new StringBuffer().append(taskName).append("_columnid_")
                .append(columnId).append("_lastfileid_").append(lastId)
                .append("_filenum_").append(total).toString();
    }

    /**
     * For example, "t", 5 and 0 give "t_columnid_5_lastfileid_0"; there is no count part.
     */
    public static String getImageFileName(String taskName, int columnId,
                                          int lastId) {
        return new StringBuffer().append(taskName).append("_columnid_")
                .append(columnId).append("_lastfileid_").append(lastId)
                .toString();
    }


    public static String getImageName(String taskName, String attId,
                                      String newsId, String imagesUrl) {
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isBlank(imagesUrl)) {
            imagesUrl = imagesUrl.substring(imagesUrl.lastIndexOf('/') + 1,
                    imagesUrl.length());
        }
        sb.append(taskName).append("_attId_").append(attId).append("_newsId_")
                .append(newsId).append("_").append(imagesUrl);
        return CacheUtils.replaceIllegalChars(imagesUrl);
    }


    /**
     * 获取栏目文件的名字
     */
    public static String getColumnFileName(String methodName, int siteId,
                                           int attId) {
        // The attId is written under the key "_parentColumnId_". For example, "getColumns", 3 and
        // 12 give "getColumns_siteId_3_parentColumnId_12".
        return new StringBuffer().append(methodName).append("_siteId_")
                .append(siteId).append("_parentColumnId_").append(attId)
                .toString();
    }

    /**
     * 获取新闻文件的名字
     */
    public static String getNewsFileName(int attId, int tmpNewsId) {
        // For example, attId 3 and tmpNewsId 42 give "attId_3_newsId_42".
        return new StringBuffer().append("attId_").append(attId)
                .append("_newsId_").append(tmpNewsId).toString();
    }

    /**
     * 读取自定义栏目频道中被选择的栏目的数据
     */
    public static ArrayList<Column> getCustomChosenColumns(Context context, int attId) {
        ArrayList<Column> columns = new ArrayList<Column>();
        // This reads the file getColumnsByAttId writes under <attId>/CustomColumn on phone
        // storage. If the file is missing or its content is null, an empty list is returned.
        File file0 = FileUtils.getFile(context, attId + File.separator + "CustomColumn",
                "chosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + file0.exists());
        if (file0.exists()) {
            // .json文件存在，读取其中的数据
            String chosenData = FileUtils.readJS(file0);
            Log.i(TAG, "读取自定义栏目文件中的数据==" + chosenData);
            if (chosenData != null) {
                columns = (ArrayList<Column>) GsonUtils.string2arrayList(chosenData);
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
        ArrayList<Column> tempCustomColumns = new ArrayList<Column>();
        // This reads the file that getColumnsByAttId writes. Index 0 of that saved list is the id
        // -1 placeholder column.
        File file1 = FileUtils.getFile(context, attId + File.separator + "CustomColumn",
                "unChosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + file1.exists());
        if (file1.exists()) {
            // .json文件存在，先读取其中的数据
            String unChosenData = FileUtils.readJS(file1);
            Log.i(TAG, "读取自定义栏目中没有选择的数据==" + unChosenData);
            if (unChosenData != null) {
                tempCustomColumns = (ArrayList<Column>) GsonUtils.string2arrayList(unChosenData);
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

        ArrayList<Column> columns = new ArrayList<Column>();
        JSONObject jsonColumn;
        JSONArray columnArray = new JSONArray();
        int columnCount = 0;
        String columnName = null;
        int columnId, topArticleNum;
        long columnVersion = 0;
        String columnImgUrl = null;
        String highColumnImgUrl = null;
        String desc = null;

        String columnId_name = getColumnFileName("getColumns", siteId, attId);
        // The cache path is FounderReader/<attId>. For example, siteId 3 and attId 12 read the
        // file "getColumns_siteId_3_parentColumnId_12".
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
                    columnVersion = jsonColumns.getLong("version");
                    columnArray = (JSONArray) jsonColumns.get("columns");
                    Log.i(TAG, "getColumnsByAttId===columnArray===" + columnArray);
                }
            }

            if (columnArray != null) {
                columnCount = columnArray.length();
            }
            if (columnCount == 0) {
                // An empty or missing file returns an empty list before the version update below,
                // so the stored version is left untouched.
                return columns;
            }
            columns = new ArrayList<Column>();
            for (int i = 0; i < columnCount; i++) {
                jsonColumn = (JSONObject) columnArray.get(i);
                Column column = new Column();

                columnId = jsonColumn.getInt("columnId");
                columnName = jsonColumn.getString("columnName");
                // 普通手机图片地址
                columnImgUrl = jsonColumn.optString("phoneIcon", "");
                // 普通Pad图片地址
                highColumnImgUrl = jsonColumn.optString("padIcon", "");
                // html地址
                desc = jsonColumn.optString("linkUrl", "");
                topArticleNum = jsonColumn.getInt("topCount");
                column.setColumnID(columnId);
                column.setColumnName(columnName);
                column.setColumnImgUrl(columnImgUrl);
                column.setHighColumnImgUrl(highColumnImgUrl);
                column.setLinkUrl(desc);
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
            newsColumnAttBean.setNewsColumnAttType(attId);
            newsColumnAttBean.setNewsColumnAttVersion(columnVersion);
            newsColumnAttBean.setNewsSiteId(siteId);
            // The version is stored only after every entry has parsed. A missing columnId,
            // columnName or topCount throws, and the columns read so far are returned with no
            // version update.
            upColumnVersionByType(context, newsColumnAttBean, columnVersion);

        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        } finally {
            // The stream is closed on every path, including the early return for zero columns. A
            // failure while closing is ignored.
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
        JSONArray columnArray2 = new JSONArray();
        Column column2 = null;
        int columnId2;
        String fullNodeName2;

        // This reads a single-column file with the prefix "getColumn". Its keys differ from the
        // list file: topArticleNum, columntype and phoneRetinaIcon.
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

                    JSONObject jsonColumn3 = new JSONObject(strColumns2);
                    // The Column is created before its required fields are read. If columnId,
                    // columnName, topArticleNum or fullNodeName is missing, the exception is
                    // caught and this partly filled Column is returned, not null.
                    column2 = new Column();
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
        // The result is null when the file is missing or its content reads as null.
        return column2;
    }

    /**
     * 通过attId、siteId获取栏目，将服务器栏目与自定义栏目比较，
     * 并把结果写入自定义栏目的已选择、未选择文件中
     */
    public static ArrayList<Column> getColumnsByAttId(Context context, int siteId, int attId) {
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
        column.setColumnID(-1);
        column.setColumnName("测试");
        column.setShowcolumn(true);
        visibleColumns.add(0, column);
        //将服务器栏目按可用与不可用进行分类
        for (int i = 0; i < tColumns.size(); i++) {
            Column vColumn = tColumns.get(i);
            if (vColumn.isShowcolumn()) {
                visibleColumns.add(vColumn);
            } else {
                inVisibleColumns.add(vColumn);
            }
        }

        // 服务器可显示栏目存在，而自定义栏目中无选择的数据，说明是第一次获取数据
        if (visibleColumns.size() > 0) {
            if (tempCustomUnChosenColumn == null
                    || tempCustomUnChosenColumn.size() <= 0) {
                // With no saved un-chosen data, the visible columns (placeholder first) become the
                // un-chosen list and the hidden ones become the chosen list. Both are written back
                // to their files at the end of this method.
                tempCustomUnChosenColumn = visibleColumns;
                tempCustomColumn = inVisibleColumns;
            }
        }
        if (tempCustomUnChosenColumn != null) {
            chosenColumn.addAll(tempCustomUnChosenColumn);
        }
        if (tempCustomColumn != null) {
            chosenColumn.addAll(tempCustomColumn);
        }

        if (tColumns != null && tColumns.size() > 0) {
            if (chosenColumn.size() <= 0) {
                // 说明是第一次获取数据
                isExist = false;

            } else {
                // 服务器栏目个数和自定义栏目不同，从服务器栏目中移除未选择栏目里已有的栏目
                if (tColumns.size() != chosenColumn.size() - 1) {
                    Log.i("AAA", "AAAA-0");
                    isExist = false;

                    // Matches are gathered first and removed after both loops end, so removing
                    // from tColumns never shifts the indexes the inner loop is scanning.
                    ArrayList<Column> remoceColumns = new ArrayList<Column>();
                    if (tempCustomUnChosenColumn != null && tempCustomUnChosenColumn.size() > 0) {
                        // Index 0 of the un-chosen list is the placeholder, so it is never matched
                        // against server ids.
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
                    int rightCount = 0;
                    // 比较服务器栏目与自定义栏目中每个栏目的名字、类型和置顶数
                    for (int i = 0; i < tColumns.size(); i++) {
                        Log.i("AAA", "AAAA-1.0");
                        // Index 0 is skipped because it holds the placeholder. The break counts
                        // each server column at most once, even if several saved columns share its
                        // name, type and top count.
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
            isExist = true;
            // With no server columns, the saved chosen list is returned and written back
            // unchanged.
            tColumns = tempCustomColumn;
        }

        // After the branches above, tColumns is either the server list minus columns already
        // un-chosen, or the saved chosen list. Whichever it is gets saved as the chosen file and
        // returned.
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
                    // The value goes through toString before parsing, so "version" may be stored
                    // as a JSON number or a numeric string. The method returns 0 when the file is
                    // missing or unreadable.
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


}
