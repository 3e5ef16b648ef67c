/*
 * A plain holder whose single public field is read and written directly.
 */
package com.galvovex.petroleummews.store;

/**
 * 稿件的扩展属性，type为版式类型（如"food"）
 */
public class Extproperty {
	public String type;
}
