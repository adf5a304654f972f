/*
 * Shows a message as a long toast in the given context.
 */
package com.ralteto.core.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
}
