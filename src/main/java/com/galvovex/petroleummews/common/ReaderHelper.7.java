package com.galvovex.petroleummews.common;
import android.content.Context;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.bean.NewsContentImages;
import com.galvovex.petroleummews.bean.NewsContentVideos;
import com.galvovex.petroleummews.bean.XDKBComment;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {


    /**
     * One downloader instance is shared by every download method in this class.
     */
    private static HttpDownloader downloader = new HttpDownloader();

    /**
     * 读取模板内容中的图片Json串
     */
    public static HashMap<String, ArrayList> getImagesDataByMap(Object imagesData) {
        HashMap<String, ArrayList> tempImagesData = new HashMap<String, ArrayList>();
        // The filled map becomes the return value only after the whole array parses. Any failure
        // therefore gives null instead of a partial map: an argument that is not a JSONArray, or
        // an entry without "ref" or "imagearray". Null input also gives null, and an empty array
        // gives an empty map.
        HashMap<String, ArrayList> tempimagesData = null;
        try {
            if (imagesData != null) {
                JSONArray jsonArray = (JSONArray) imagesData;
                if (jsonArray != null && jsonArray.length() > 0) {
                    int jsonArrayCount = jsonArray.length();
                    for (int j = 0; j < jsonArrayCount; j++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                        // Entries that share a ref overwrite each other, so the last one wins.
                        String mapKey = jsonObject.getString("ref");
                        ArrayList<NewsContentImages> tempArrayImages = new ArrayList<NewsContentImages>();
                        JSONArray imageArray = (JSONArray) jsonObject.get("imagearray");
                        if (imageArray != null && imageArray.length() > 0) {
                            int imagearrayCount = imageArray.length();
                            for (int i = 0; i < imagearrayCount; i++) {
                                JSONObject sbyTemp = new JSONObject(imageArray.get(i).toString());
                                NewsContentImages tempImages = new NewsContentImages();
                                // optString gives "" for absent fields, so a missing title or URL
                                // never stops the parse.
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
        HashMap<String, ArrayList> tempVideosData = new HashMap<String, ArrayList>();
        // This follows the same rules as the image parser, using "videoarray". Any failure or null
        // input gives null, an empty array gives an empty map, and a duplicate ref keeps the last
        // entry.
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
                                tempVideos.setVideoAbstract(svTemp.optString("attAbstract "));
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


    /**
     * readMode -1 treats fileName as a direct path. Modes 1 and 2 resolve it through FileUtils
     * under FounderReader, and any other value reads nothing. A missing file or a read error also
     * gives "", so callers cannot tell an empty file from a failure.
     */
    public static String readFileByFileName(Context mContext, String fileName, int readMode) {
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
                content = FileUtils.inputStreamToString(fileinputStream);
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
        // This overload delegates with userId "-1". userId is not part of the file name, so it
        // writes the same file the other overload would write for the same remaining arguments.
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

        StringBuffer reqUrl = new StringBuffer();
        // rootUrl must already end with the path separator, because "discussView" is appended
        // directly. A sample query is discussView?id=42&type=0&userID=-1&start=0&count=20.
        reqUrl.append(rootUrl + "discussView");
        reqUrl.append("?");
        reqUrl.append("id=");
        reqUrl.append(newsId);
        reqUrl.append("&");
        reqUrl.append("type=");
        // type is fixed at 0 in this method.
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
        // lastCommentId goes only into the file name, and start goes only into the request. Two
        // calls that differ only in start therefore write to the same file.
        StringBuffer fileName = new StringBuffer();
        fileName.append("discussView");
        fileName.append("_articleId_");
        fileName.append(newsId);
        fileName.append("_lastCommentId_");
        fileName.append(lastCommentId);
        fileName.append("_count_");
        fileName.append(count);
        // The folder and the name built above are the cache key that getComments rebuilds when it
        // reads the file, so both patterns must stay identical. For example, newsId 42,
        // lastCommentId 0 and count 20 give folder FounderReader/42 and name
        // discussView_articleId_42_lastCommentId_0_count_20.
        String filePath = "FounderReader" + File.separator + newsId;
        // The result of downFile is returned unchanged.
        return downloader.downFile(mContext, reqUrl.toString(), filePath,
                fileName.toString(), readMode);
    }

    /**
     * This sends the same discussView request as CommentDocGenerate with userID -1, but stores the
     * result under a discussHot name, which is the name getHotComments reads.
     */
    public static int HotCommentDocGenerate(Context mContext, String rootUrl,
                                            int newsId, int lastCommentId, int start, int count,
                                            int readMode) {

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

        // userId and lastFileId are appended as given, so they must already be text that is valid
        // inside a query.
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
        // The _type_ suffix keeps a separate file for each type, and it is the name getCommentsXY5
        // rebuilds. Without it, different types for the same article would share one file. For
        // example, count 20 and type 1 end the name with _count_20_type_1.
        fileName.append("_type_");
        fileName.append(type);
        String filePath = "FounderReader" + File.separator + newsId;
        return downloader.downFile(mContext, reqUrl.toString(), filePath,
                fileName.toString(), readMode);
    }

    /**
     * This uses the discussHot endpoint and sends no start and no lastCommentId, so lastCommentId
     * only separates the stored files. getHotComments2XY5 and getHotCommentsXY5 rebuild this same
     * name to read it.
     */
    public static int HotCommentDocGenerateYX5(Context mContext, String rootUrl,
                                               int newsId, int type, int lastCommentId, int count,
                                               int readMode, String userId, int source) {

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
        // This reads the file written by CommentDocGenerate for the same newsId, lastCommentId and
        // count. The map holds "totalCount" as a String, "hasMore" as a Boolean, and "comments" as
        // an ArrayList<Comment> only when the list is non-empty. An absent file gives an empty
        // map, and a failure midway keeps the keys already put.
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
                    // Boolean.valueOf is true only for the text "true" in any case. A missing
                    // "totalCount", "hasMore" or "list" key throws and ends the parse.
                    tempMap.put("hasMore", Boolean.valueOf(allCommentObject.get("hasMore").toString()));
                    commentsJsonArray = (JSONArray) allCommentObject.get("list");
                }

                if (commentsJsonArray != null) {
                    num = commentsJsonArray.length();
                }

                if (num != 0) {
                    ArrayList<Comment> comments = new ArrayList<Comment>();
                    for (int i = 0; i < num; i++) {
                        // Each list element must be a JSON object. Otherwise the cast throws, the
                        // remaining comments are dropped and "comments" is never put.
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
        InputStream inputStream = null;
        // This returns null when the file is absent, yields no content or fails to parse, so
        // callers must check for null.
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
        // This reads the typed file from CommentDocGenerateYX5 and fills the same keys as
        // getComments.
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
                        // topDiscuss is parsed separately with fastjson into a nested Comment
                        // list. An exception there ends the whole loop, so the map then gets no
                        // "comments" key.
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
                    // The list is read as text and parsed again into a JSONArray. This file is not
                    // read for totalCount or hasMore, so the map can only hold "comments".
                    commentsJsonArray = new JSONArray(allCommentObject
                            .getString("list"));
                }

                // commentsJsonArray starts as an empty array, so num is 0 when content is null.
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
        // This throws if there is no topDiscuss object or it has no list. Callers call it only
        // when "topDiscuss" is present, and any exception reaches their catch.
        com.alibaba.fastjson.JSONObject commentObject = com.alibaba.fastjson.JSONObject.parseObject(json);
        com.alibaba.fastjson.JSONObject topDiscussObject = commentObject.getJSONObject("topDiscuss");
        String array = topDiscussObject.getJSONArray("list").toJSONString();
        ArrayList<Comment> ret = (ArrayList<Comment>) com.alibaba.fastjson.JSONArray.parseArray(array, Comment.class);
        return ret;
    }

    // 热门评论返回实体对象
    public static XDKBComment getHotCommentsXY5(Context mContext, int newsId, int lastCommentId, int count, int type) {
        // Unlike getHotComments, this always returns a non-null XDKBComment. Its comments stay
        // unset when the file is absent or parsing fails.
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

        // This is a blocking network read on the calling thread, and Android rejects network
        // access on the main thread, so call it from a background thread. It returns 0 for a blank
        // body, a missing totalCount or any error, so 0 does not tell "no comments" apart from a
        // failure.
        int CauntCount = 0;
        InputStream is = null;
        try {
            // This request uses articleId, lastCommentId and rowNumber parameters, not the
            // id/start/count form used by the download methods.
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

        // Like getCommentCountOfNews, this blocks on the network and returns 0 on a blank body or
        // any error.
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
                // The discussCount response carries the total under "count", not "totalCount".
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
}
