package com.galvovex.petroleummews.bean;

public class TopicBean {
}
