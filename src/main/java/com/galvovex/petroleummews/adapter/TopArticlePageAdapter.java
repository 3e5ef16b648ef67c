package com.galvovex.petroleummews.adapter;

/**
 * The pages of headline pictures on the nine-square home.
 */
public class TopArticlePageAdapter extends NineSquareScrollAdapter {
}
