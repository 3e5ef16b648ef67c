package com.galvovex.petroleummews.common;

/**
 * 积分规则对应ID值
 */
public class TaskEventConstants {
	// 用户登录
	public static final int TASK_ETYPE_LOGIN = 0;
	// 用户评论
	public static final int TASK_ETYPE_COMMENT = 1;
	// 用户分享
	public static final int TASK_ETYPE_SHARE = 2;
	// 参加活动
	public static final int TASK_ETYPE_ACTIVITY = 3;
}
