/*
 * Data holder for one article listed under an e-paper layout; every field, counters included, is
 * kept as a string.
 */
package com.galvovex.petroleummews.digital.epaper.bean;

import java.io.Serializable;

public class EPaperPerResponse implements Serializable{
    public String pic0;
    public String contentUrl;
    public String version;
    public String title;
    public String pic1;
    public String articleType;  //文章类型：  0:普通文章，1:专题，2:话题
	public String layoutId;
	public String fileId;
	public String layout;

    /**
     *发布时间
     */
    public String publishtime;

    public String tag;  //版心中的角标

    /**
	 *文章摘要
	 */
    public String attAbstract;
    public String shareUrl;

    /**
     * Counts arrive as strings, so any arithmetic on them needs parsing first.
     */
    public String countClickInitial;
    public String countClick;
    public String countPraise;
    public String countShare;
    public String countDiscuss;
}
