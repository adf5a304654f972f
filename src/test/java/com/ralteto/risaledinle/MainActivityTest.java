/*
 * Drives MainActivity under Robolectric with the catalogue shipped in the assets. Before each
 * test, the card is mounted and the app folder holds an empty sozler_02.mp3, so the second row of
 * the first group counts as downloaded. Media info is registered for that file and for BIRINCI so
 * the shadow players can prepare. Every player created is collected in order, and AsyncTask work
 * runs inline. tikla expands the first group and clicks a button in a row. bekle drains the main
 * looper, so posted work such as prepare callbacks, toasts and list redraws is done before each
 * assertion.
 */
package com.ralteto.risaledinle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralteto.AgYok;
import com.ralteto.YerelSunucu;
import com.ralteto.risaledinle.util.ConstantsForApp;
import com.ralteto.risaledinle.util.UtilBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String BIRINCI = "http://example.org/risale/sozler_01.mp3";

	ActivityController<MainActivity> controller;
	MainActivity activity;
	ExpandableListView liste;
	File indirilmis;
	/**
	 * Filled by the create listener, so index 0 is the first player a test made, index 1 the
	 * second, and so on.
	 */
	final List<ShadowMediaPlayer> oyuncular = new ArrayList<ShadowMediaPlayer>();

	/** The card is mounted and holds "İkinci Söz" (the first group's second row). */
	@Before
	public void ac() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File klasor = new File(Environment.getExternalStorageDirectory(), ConstantsForApp.KLASOR_ADI);
		klasor.mkdirs();
		indirilmis = new File(klasor, "sozler_02.mp3");
		indirilmis.createNewFile();
		// The shadow player prepares only sources with registered info: 60000 ms long with 0 ms
		// preparation delay, so onPrepared runs at the next bekle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(indirilmis.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BIRINCI), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> oyuncular.add(shadow));
		// DownloadFile's work runs at once on the clicking thread; its results still wait for bekle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		liste = (ExpandableListView) activity.findViewById(R.id.sohbetListesi);
		// Lets the list finish laying out its rows before any test reads them.
		bekle();
	}

	void bekle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String metin(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int arkaPlan(View row) {
		// The resource the download button's background was built from tells download apart from
		// downloaded_ok.
		return shadowOf(row.findViewById(R.id.buttonDownload).getBackground()).getCreatedFromResId();
	}

	/** Expands the first group if needed and clicks a button of its row (1 = Birinci Söz). */
	void tikla(int satir, int buttonId) {
		if (!liste.isGroupExpanded(0)) {
			liste.expandGroup(0);
			bekle();
		}
		// Child indexes count the group row itself: with the first group expanded, index 0 is its
		// header and 1 to 3 are its recordings.
		liste.getChildAt(satir).findViewById(buttonId).performClick();
		bekle();
	}

	String uyari() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	ShadowAudioManager ses() {
		return shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
	}

	@Test
	public void opensTheShippedCatalogue() {
		// Collapsed, only the three group rows exist, each title followed by its number of
		// recordings.
		assertEquals(3, liste.getChildCount());
		assertEquals("Sözler(3)", metin(liste.getChildAt(0), R.id.list_item_text_view));
		assertEquals("Mektubat(2)", metin(liste.getChildAt(1), R.id.list_item_text_view));
		assertEquals("Lem'alar(2)", metin(liste.getChildAt(2), R.id.list_item_text_view));

		liste.expandGroup(0);
		bekle();

		// Three group rows plus the first group's three children make 6.
		assertEquals(6, liste.getChildCount());
		assertEquals("Birinci Söz", metin(liste.getChildAt(1), R.id.list_item_text_child));
		assertEquals("İkinci Söz", metin(liste.getChildAt(2), R.id.list_item_text_child));
		assertEquals("Üçüncü Söz", metin(liste.getChildAt(3), R.id.list_item_text_child));
		assertEquals(R.drawable.download, arkaPlan(liste.getChildAt(1)));
		// Only the second recording has a file on the card, so only its row shows downloaded_ok.
		assertEquals(R.drawable.downloaded_ok, arkaPlan(liste.getChildAt(2)));
		assertEquals(R.drawable.download, arkaPlan(liste.getChildAt(3)));
	}

	@Test
	public void browsingCreatesAMissingAppFolder() {
		// With the file and folder gone, expanding the group, which binds the rows, brings the
		// folder back.
		indirilmis.delete();
		indirilmis.getParentFile().delete();
		liste.expandGroup(0);
		bekle();
		assertTrue(indirilmis.getParentFile().isDirectory());
	}

	@Test
	public void playsFromTheCardOrTheLinkOneAtATime() {
		tikla(2, R.id.buttonPlaySes);
		assertEquals(1, oyuncular.size());
		// The downloaded row plays from the card path, not from its link.
		assertEquals(DataSource.toDataSource(indirilmis.getAbsolutePath()), oyuncular.get(0).getDataSource());
		assertEquals(State.STARTED, oyuncular.get(0).getState());
		// Kept so the test can check that switching rows abandons this same listener.
		AudioManager.OnAudioFocusChangeListener ilkOdak = ses().getLastAudioFocusRequest().listener;

		tikla(1, R.id.buttonPlaySes);
		// Pressing another row ends the first player before the second one starts.
		assertEquals(State.END, oyuncular.get(0).getState());
		assertSame(ilkOdak, ses().getLastAbandonedAudioFocusListener());
		assertEquals(DataSource.toDataSource(BIRINCI), oyuncular.get(1).getDataSource());
		assertEquals(State.STARTED, oyuncular.get(1).getState());

		// A second press on the playing row only stops it; no new player is made, so the count
		// stays at 2.
		tikla(1, R.id.buttonPlaySes);
		assertEquals(State.END, oyuncular.get(1).getState());
		assertEquals(2, oyuncular.size());
	}

	@Test
	public void withoutNetworkOnlyADownloadedRecordingPlays() {
		// The network is cut after setup, so only the play-time check sees it.
		AgYok.agiKes(activity);

		tikla(1, R.id.buttonPlaySes);
		assertEquals(activity.getString(R.string.noInternet), uyari());
		assertEquals(0, oyuncular.size());

		tikla(2, R.id.buttonPlaySes);
		// With no network, the downloaded row still plays because it never checks connectivity.
		assertEquals(State.STARTED, oyuncular.get(0).getState());
	}

	@Test
	public void focusLossPausesAndGainResumesUntilDestroyed() {
		tikla(2, R.id.buttonPlaySes);
		AudioManager.OnAudioFocusChangeListener odak = ses().getLastAudioFocusRequest().listener;

		// A transient loss pauses the player, and regaining focus starts it again.
		odak.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(State.PAUSED, oyuncular.get(0).getState());
		odak.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(State.STARTED, oyuncular.get(0).getState());

		// Destroying the activity releases the player and abandons the listener that was requested
		// at play time.
		controller.pause().stop().destroy();
		assertEquals(State.END, oyuncular.get(0).getState());
		assertSame(odak, ses().getLastAbandonedAudioFocusListener());
	}

	@Test
	public void downloadsThroughTheManagerOrClassicallyIntoTheAppFolder() throws Exception {
		// The system download manager is there, but refuses the app folder at SDK 35: the
		// classic download takes over.
		ComponentName indirmeler = new ComponentName("com.android.providers.downloads.ui",
				"com.android.providers.downloads.ui.DownloadList");
		// A launcher activity for the downloads UI is registered so that
		// isDownloadManagerAvailable returns true.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(indirmeler);
		IntentFilter filtre = new IntentFilter(Intent.ACTION_MAIN);
		filtre.addCategory(Intent.CATEGORY_LAUNCHER);
		filtre.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(indirmeler, filtre);
		assertTrue(UtilBox.isDownloadManagerAvailable(activity));
		// 5 * 1024 * 1024 / 2 = 2621440 bytes, which is 2.5 MB; the progress message shows the
		// whole part, 2.
		byte[] ses = new byte[5 * 1024 * 1024 / 2];
		try (YerelSunucu sunucu = new YerelSunucu().sun("/risale/sozler_01.mp3", ses)) {
			// The click runs inside the try, so the server and proxy exist while the inline task
			// downloads; they are closed before the assertions.
			tikla(1, R.id.buttonDownload);
		}

		assertEquals(ses.length, new File(indirilmis.getParentFile(), "sozler_01.mp3").length());
		assertEquals(activity.getString(R.string.downloadFinished), ShadowToast.getTextOfLatestToast());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.downloadProgressingTotalMB) + " 2 MB)", shadowOf(dialog).getMessage());
		// The progress dialog is gone once the download ends, and the row has switched to
		// downloaded_ok.
		assertFalse(dialog.isShowing());
		assertEquals(R.drawable.downloaded_ok, arkaPlan(liste.getChildAt(1)));
	}

	@Test
	public void failedDownloadLeavesNoFileAndADownloadedOneIsNotFetchedAgain() throws Exception {
		// Only sozler_02 is served, so the request for sozler_01 gets a 404.
		try (YerelSunucu sunucu = new YerelSunucu().sun("/risale/sozler_02.mp3", new byte[10])) {
			tikla(1, R.id.buttonDownload);
			assertEquals(activity.getString(R.string.downloadFailed), ShadowToast.getTextOfLatestToast());
			// A failed download leaves no partial file behind, and the row keeps its download
			// icon.
			assertFalse(new File(indirilmis.getParentFile(), "sozler_01.mp3").exists());
			assertEquals(R.drawable.download, arkaPlan(liste.getChildAt(1)));

			// The second row's file is already on the card, so the toast reports the download as
			// finished while the file stays 0 bytes, which shows it was not fetched again.
			tikla(2, R.id.buttonDownload);
			assertEquals(activity.getString(R.string.downloadFinished), ShadowToast.getTextOfLatestToast());
			assertEquals(0, indirilmis.length());
		}
	}

	@Test
	public void downloadNeedsACardAndANetwork() {
		// The card is checked first: with it removed, the alert is noSdCard even though the
		// network is up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tikla(1, R.id.buttonDownload);
		assertEquals(activity.getString(R.string.noSdCard), uyari());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the card back, the network check is the next one to fail.
		AgYok.agiKes(activity);
		tikla(1, R.id.buttonDownload);
		assertEquals(activity.getString(R.string.noInternet), uyari());
	}
}
