/*
 * Pairs a column ID with its article list; updateArticlesColumnId stamps the ID on each article
 * and does nothing when the list is null.
 */
package com.galvovex.petroleummews.store;

import java.util.ArrayList;

/**
 * 一个栏目的稿件列表（getArticles的结果）
 */
public class Articles {
	public int columnId;
	public ArrayList<Article> list;

	/**
	 * 把栏目ID写入每一篇稿件
	 */
	public void updateArticlesColumnId() {
		if (list == null) {
			return;
		}
		for (Article article : list) {
			article.setColumnId(columnId);
		}
	}
}
