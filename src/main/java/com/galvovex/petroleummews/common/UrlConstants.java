/*
 * Holds shared constants: the cache folder name that file paths elsewhere start from, names of
 * local config and template files, server endpoint names, and list sizes and document type codes.
 * Several endpoint constants hold the same text. Editing one of them changes only the callers of
 * that constant, not the others that share the value.
 */
package com.galvovex.petroleummews.common;

/**
 * @ClassName: UrlConstants
 * @Description: Request address
 */
public class UrlConstants {
	
	
	/**
	 * Root folder name for cached files. SplashUtils keeps splash files in its splash subfolder,
	 * and WebViewUtils saves each article page and its images in a subfolder named by the article
	 * id.
	 */
	public static final String CACHE_FOLDER = "FounderReader";//离线文件文件夹名称
	// 初始化
	public static final String LOCAL_APP_INTERFACESERVER = "localInterfaceServer.cfg";
	public static final String URL_APP_INTERFACESERVER = "produceInterfaceServer.cfg";
	public static final String LOCAL_APP_ADVERTCONFIG = "ycwbAd.plist";
	public static final String LOCAL_CUSTOMCOLUMN_CONFIG = "webColumn.plist";
	public static final String LOCAL_GETUI_DIR = "localGetuiContent";
	
	/**
	 * Same value as LOCAL_CONTENTTEMPLATE_DIR, so both constants name one folder.
	 */
	public static final String LOCAL_CLIENTTEMPLATE_DIR = "localClientTemplate";
	
	//获取新闻界面模板本地化
	public static final String LOCAL_CONTENTTEMPLATE_DIR = "localClientTemplate";
	public static final String LOCAL_CONTENTTEMPLATE_NAME = "localContentTemplate.zip";

	public static final String LOCAL_WEATHERTAMPLATE_DIR = "localWeatherTemplate";
	public static final String LOCAL_WEATHERTAMPLATE_NAME = "localWeatherTemplate.zip";

	public static final String URL_APP_CONFIG = "getConfig";

	//获取天气信息
	public static final String URL_GET_WEATHER = "getWeatherByAreaID";
	
	//用户积分
	public static final String URL_GET_SCORE = "score";
	
	/**
	 * URL_TASK_SUBMIT, URL_POST_COMMITCOUNT and URL_POST_EVENT all hold the value event.
	 */
	public static final String URL_TASK_GETSCORE = "getScore";
	public static final String URL_TASK_SUBMIT = "event";
	public static final String URL_POST_ISSUBAUTHOR = "isAttention";//是否关注用户
	/**
	 * Same value as URL_GET_COMMENT_COUNT.
	 */
	public static final String URL_POST_GETGREATCOUNT = "discussCount";

	/**
	 * Same value as URL_GET_COL_INFO.
	 */
	public static final String URL_GET_CURRENT_COLUMN = "getColumn";

	public static final String URL_GET_PDF_COLUMNS = "getAllJournal";

	public static final String URL_GET_ARTICLE = "getArticleContent";

	public static final String URL_COMMINT_COMMENT = "discuss";

	public static final String URL_POST_COMMITCOUNT = "event";

	public static final String URL_GET_COMMENT_COUNT = "discussCount";

	public static final String URL_GET_COMMENT_REPLY = "discussReply";

	public static final String URL_LOGINFO = "loginfo";

	public static final String URL_UPLOAD = "upload";
	
	//Recommend to read
	public static final String URL_GET_COLUMN_RECOMMEND = "searchArticlesByRec";
		
	/**
	 * Document type codes 0, 1 and 2, one distinct value each for text, image and video.
	 */
	public static final int DOC_TYLE_TEXT = 0;
	public static final int DOC_TYLE_IMAGE = 1;
	public static final int DOC_TYLE_VIDEO = 2;
	//文字新闻每頁文章数量
	public final static int TEXT_NEWS_PER = 20;
	//文字新闻作者详情每頁文章数量
	public final static int TEXT_AUTHOR_NEWS_PER = 10;
	
	/**
	 * Equal to TEXT_NEWS_PER and IMAGE_NEWS_PER at 20, but defined separately, so each can change
	 * alone.
	 */
	public static final int COMMENT_PER_COUNT = 20;
	//附件新聞每頁图片数量
	public final static int IMAGE_NEWS_PER = 20; 
	public final static int VOTES_COUNT = 5; 
	public final static int AD_INFO_PER = 5; 
	public static final String URL_GET_VOTES_OPTIONS = "getVoteOption";
	public static final String URL_GET_VOTES = "getVotes";
	public static final String URL_GET_MYFOCUS = "myAuthorView";
	
	public static final String URL_SUB_VOTEITEM = "voteItem";
	
	//我的订阅
	public final static String URL_POST_AUTHOR="myAuthor";
	//取消我的关注
	public final static String URL_POST_MYAUTHORCANCEL="myAuthorCancel";
	
	// 话题
	public final static String URL_GET_TOPICS = "topic";
	
	// 话题評論
	public final static String URL_TOPICSUBVIEW = "topicSubView";
	public static final String TOPICSUB = "topicSub";

	public static final String URL_GET_COMMENT_MSG = "discussView";
	public final static String URL_GET_AUTHORARTICLES = "authorArticles";
	//获取cat
	public static final String URL_GET_CATS = "getCats";
	public static final String URL_POST_MODITY = "modify";
	
	public static final String URL_POST_FORUM = "forum";
	public static final String URL_GET_FORUM_GOOD = "forumGood";
	// 点赞
	public final static String URL_GET_DIANZAN = "great";
	// 获取论坛
	public static final String URL_GET_FORUM = "forumView";
	//用户我的发表
	public final static String URL_POST_MYFORUM="myForum";
	public final static String URL_GET_HEADER_ARTICLES = "leaderView";
	public final static String URL_GET_AUTHORCOUNT = "authorCount";
	//我的话题
	public final static String URL_GET_MYTOPICS = "myTopic";
	public final static String URL_POST_FEED = "feed";
	public static final String SCORE_SOURCE = "交汇点APP";
	
	public static final String URL_POST_EVENT = "event";
	
	public static final String URL_GET_COLUMNS = "getColumns";
	public static final String URL_GET_COL_INFO = "getColumn";
	public static final String URL_GET_COLUMN_ARTICLES = "getArticles";
	/**
	 * Same value as URL_GET_CATS.
	 */
	public static final String URL_GET_PS_COLUMN = "getCats";
	// 领导版面
	public static final String URL_GET_PS_LEADER_COLUMN = "regionleaderView"; 
	public static final String URL_GET_COLUMN_ATTACHMENTS = "getAttachment";
	
	//Hot articles
	public static final String URL_GET_HOTCOLUMN_ARTICLES = "articleHot"; 
	
	//Hot comments
	public static final String URL_GET_HOTCOMMENT_MSG = "discussHot";
	
	//投诉
	public static final String URL_POST_DISCLOSURE = "informInfo";
	
	public static final String URL_POST_TIPOFF= "tipoff";
	public static final String URL_POST_COMMITWRITING= "commitWriting";
	public static final String URL_GET_COLUMN_TOPARTICLES = "getTopArticles";

}
