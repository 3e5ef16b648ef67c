package com.galvovex.petroleummews.gifview;

/**
 * Gif动画监听接口
 */
public interface GifAction {
	/**
	 * 解析监听
	 * @param parseStatus 是否解析成功
	 * @param frameIndex 第几帧
	 */
	void parseOk(boolean parseStatus, int frameIndex);
}
