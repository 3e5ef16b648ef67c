package com.galvovex.petroleummews.sortlistview;

/**
 * 排序列表的一项（列表里实际排的是Column，见SortListActivity）
 */
public class SortModel {
}
