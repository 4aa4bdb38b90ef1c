/*
 * Shared constants for the SDK layer: fixed names, codes and a debug switch, plus three public
 * session strings that start empty and can be overwritten at run time.
 */
package com.quicksdk.common;

public final class SdkConstants {
	public static final String VERSION_NAME = "2.6.0";
	/** 调试开关 */
	public static final boolean DEBUG = false;
	public static final int DEFAULT_LEVEL = 1;
	
	public static final String DIR_NAME = "UcQkDir";
	public static final String CHARSET_NAME = "UTF-8";
	public static final String PREFIX = "com_qk";
	public static final String DEVICE_ID_KEY = "device_id";
	public static final String ONE_VALUE = "1";
	public static final String NULL_TEXT = "null";
	public static final String PRODUCT_CODE = "30001";
	public static final String LIB_NAME = "BaseLib";
	
	public static String sessionValue = "";
	public static String sessionKey = "";
	public static String sessionExtra = "";
}
