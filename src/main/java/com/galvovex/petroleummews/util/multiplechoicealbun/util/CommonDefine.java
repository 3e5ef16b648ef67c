/*
 * Declares four distinct integer codes and one fixed file path as public constants shared by other
 * classes.
 */
package com.galvovex.petroleummews.util.multiplechoicealbun.util;

public class CommonDefine {
	public static final int TAKE_PICTURE_FROM_CAMERA = 100;
	public static final int TAKE_PICTURE_FROM_GALLERY = 200;
	public static final int DELETE_IMAGE = 300;
	public static final int TAKE_VIDEO_FROM_GALLERY = 400;

	public final static String FILE_PATH = "/sdcard/syscamera.jpg";

}
