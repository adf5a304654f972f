/*
 * StorageUtils.isSdCardMounted counts only a writable MEDIA_MOUNTED state, not the starting state
 * or MEDIA_MOUNTED_READ_ONLY. InternetUtils.isInternetConnected is true with the default shadow
 * network and false after AgYok.agiKes.
 */
package com.ralteto.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ralteto.AgYok;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

	@Test
	public void cardCountsOnlyWhenMountedWritable() {
		// The storage state that Robolectric starts with does not count as mounted.
		assertFalse(StorageUtils.isSdCardMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(StorageUtils.isSdCardMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(StorageUtils.isSdCardMounted());
	}

	@Test
	public void internetNeedsAConnectedNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(InternetUtils.isInternetConnected(context));
		AgYok.agiKes(context);
		assertFalse(InternetUtils.isInternetConnected(context));
	}
}
