package com.galvovex.petroleummews.sideshow;

/**
 * The web page of a style-214 service column: the benefits web view, started with "url" and
 * "columnName" like SideFuliOutWebViewActivity.
 */
public class SideOutWebViewActivityHuibei extends SideFuliOutWebViewActivity {
}
