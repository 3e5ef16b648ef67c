/*
 * Data holder for a paper's layout response: its layouts, each with image and PDF links, clickable
 * article areas and the articles themselves.
 */
package com.galvovex.petroleummews.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

public class EPaperLayoutResponse implements Serializable{
	/**
	 *版面内容
	 */
    public List<EpaperLayout> layouts;
    public long version;
    public String date;

    /**
     * Inner, not static, so each layout keeps a reference to its outer response, and serializing
     * one also writes that response.
     */
    public class EpaperLayout implements Serializable{
        public String name;
        public String pdfUrl;
        public String picUrl;
        public String height;
        public String width;
        public int id;

        public List<HotLayout> mapping;

        /**
		 *文章列表
		 */
        public List<EPaperPerResponse> list;
    }

    public class HotLayout implements Serializable{
        public long articleID;
        public List<String> mapping;  //此类型未确定
    }

}
