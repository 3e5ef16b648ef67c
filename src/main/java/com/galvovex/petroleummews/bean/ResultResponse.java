package com.galvovex.petroleummews.bean;

/**
 * The member center's answer {code, msg}; code "1" means success.
 */
public class ResultResponse {
	public String code;
	public String msg;
}
