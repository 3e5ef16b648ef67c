package com.galvovex.petroleummews.bean.dao;

public class ChannelDao {
}
