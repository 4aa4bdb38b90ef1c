/*
 * Null, empty and whitespace-only strings all count as blank.
 */
package com.brinetec.android.plugin.util.strings;

public final class StringUtils {
	
	public static boolean isBlank(String value){
		return value==null || value.trim().length()==0;
	}
}
