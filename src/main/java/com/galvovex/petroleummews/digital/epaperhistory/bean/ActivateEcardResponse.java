/*
 * Plain holder of an activation reply's status code and message text.
 */
package com.galvovex.petroleummews.digital.epaperhistory.bean;

/**
 * 报卡激活结果：code为"1004"时激活成功，否则msg为原因
 */
public class ActivateEcardResponse {
	public String code;
	public String msg;
}
