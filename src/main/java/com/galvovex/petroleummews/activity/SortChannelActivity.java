package com.galvovex.petroleummews.activity;

/**
 * The channel sorting screen opened from the last cell of the channel grid: CustomColumn's reorder
 * of chosen and unchosen columns.
 */
public class SortChannelActivity extends CustomColumn {
}
