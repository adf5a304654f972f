/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED, meaning mounted with
 * read-write access.
 */
package com.ralteto.core.util;

public class StorageUtils {

	public static boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
}
