/*
 * Article type codes kept as string constants, so callers compare a type value against named
 * fields.
 */
package com.galvovex.petroleummews.activity;

class ArticleType {
  public static final String CommonArticleType = "63";
  public static final String ActivityArticleType = "64";
  public static final String FoodArticleType = "65";
  public static final String VoteArticleType = "69";
  public static final String ScoreArticleType = "70";
}
