/*
 * Reads the catalogue XML from the assets with Simple's Persister during onCreate, gives it to the
 * expandable list's adapter, and takes the rows' play and download presses through
 * SohbetActionListener. Playback uses three fields: the player, its focus helper and the playing
 * link. playSes fills them, and sesiDurdur abandons focus, releases the player and nulls the
 * player and link. The download manager subclass is set up at creation and unregistered in
 * onDestroy. Its end callback and the classic download's callback both only refresh the list, and
 * a failed manager download comes back through downloadByClassically into klasikIndir.
 */
package com.ralteto.risaledinle;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.ralteto.lib.model.DownloadDurumu;
import com.ralteto.risaledinle.adapter.MyCustomAdapter;
import com.ralteto.risaledinle.model.DosyaDurumu;
import com.ralteto.risaledinle.model.LinkModel;
import com.ralteto.risaledinle.model.Sohbetler;
import com.ralteto.risaledinle.util.AudioFocusHelper;
import com.ralteto.risaledinle.util.ConstantsForApp;
import com.ralteto.risaledinle.util.DownloadFile;
import com.ralteto.risaledinle.util.MyDownloadManager2;
import com.ralteto.risaledinle.util.UtilBox;

import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: lists the catalogue shipped in the assets, grouped by category, plays one
 * recording at a time and downloads recordings into the app folder.
 */
public class MainActivity extends Activity implements SohbetActionListener {

	private MyCustomAdapter adapter;
	private MediaPlayer mediaPlayer;
	private AudioFocusHelper audioFocusHelper;
	/**
	 * Link of the recording now playing, or null when nothing plays; playSes compares against it
	 * to treat a second press on the same row as stop.
	 */
	private String calanLink;
	private MyDownloadManager2 myDownloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Sohbetler sohbetler;
		// Any read or parse failure becomes a RuntimeException, so a broken catalogue ends the
		// activity at creation rather than showing an empty list.
		try (InputStream in = getAssets().open(ConstantsForApp.DOSYA_ADI)) {
			sohbetler = new Persister().read(Sohbetler.class, in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		adapter = new MyCustomAdapter(this, sohbetler);
		((ExpandableListView) findViewById(R.id.sohbetListesi)).setAdapter(adapter);

		// Anonymous subclass so the manager's outcomes reach this screen: a failure is retried
		// through klasikIndir, and any status change redraws the rows.
		myDownloadManager = new MyDownloadManager2(this, ConstantsForApp.KLASOR_ADI) {
			@Override
			protected void downloadByClassically(String downloadedLink) {
				klasikIndir(downloadedLink);
			}

			@Override
			protected void setDownloadDurumu(String downloadedLink, DownloadDurumu durum) {
				adapter.notifyDataSetChanged();
			}
		};
		// Called once at creation; onDestroy's unregister is its counterpart, run before the
		// player is released.
		myDownloadManager.yeniDownloadManager();
	}

	@Override
	protected void onDestroy() {
		myDownloadManager.unregister();
		sesiDurdur();
		super.onDestroy();
	}

	/**
	 * Plays the recording from its file on the card, else from its link; the play button of the
	 * recording that plays stops it.
	 */
	@Override
	public void playSes(LinkModel linkModel) {
		String link = linkModel.getLink();
		// Taken before sesiDurdur, which nulls calanLink, so a press on the playing row is still
		// recognised after the player is stopped.
		boolean ayniSohbet = link.equals(calanLink);
		sesiDurdur();
		if (ayniSohbet) {
			return;
		}
		String kaynak = link;
		// A recording already on the card plays from its file path and needs no network; only
		// streaming from the link checks connectivity, so with the network off a downloaded row
		// still plays.
		if (UtilBox.dosyaDurumu(link) == DosyaDurumu.KLASOR_VAR_DOSYA_VAR_STATE) {
			kaynak = DownloadFile.buildFilePath(link);
		} else if (!UtilBox.isInternetConnected(this)) {
			UtilBox.showAlertDialog(this, getString(R.string.noInternet));
			return;
		}
		mediaPlayer = new MediaPlayer();
		audioFocusHelper = new AudioFocusHelper(this, mediaPlayer);
		// Set before setDataSource, so the sesiDurdur call on failure clears it together with the
		// new player.
		calanLink = link;
		try {
			mediaPlayer.setDataSource(kaynak);
		} catch (IOException e) {
			e.printStackTrace();
			// Releases the player just created and clears calanLink, so a failed source leaves
			// nothing half-playing.
			sesiDurdur();
			return;
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Focus is requested only once the source is ready, right before start, so the
				// helper's focus handling acts on a prepared player.
				audioFocusHelper.requestFocus();
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing on completion clears calanLink, so the next press on that row plays it
				// again instead of acting as stop.
				sesiDurdur();
			}
		});
		// Prepares without blocking the UI thread while a link buffers; onPrepared then starts
		// playback.
		mediaPlayer.prepareAsync();
	}

	private void sesiDurdur() {
		// Does nothing when nothing plays, so onDestroy and every playSes can call it
		// unconditionally.
		if (mediaPlayer != null) {
			audioFocusHelper.abandonFocus();
			mediaPlayer.release();
			mediaPlayer = null;
			calanLink = null;
		}
	}

	/**
	 * Downloads through the system download manager where it is there, else classically; the
	 * list is refreshed when a download ends, so the row shows its new icon.
	 */
	@Override
	public void download(LinkModel linkModel, ImageButton indirButton) {
		// Checks run in order, card first, then network, then manager availability, and only the
		// first failing one shows an alert.
		if (!UtilBox.isSdCardMounted()) {
			UtilBox.showAlertDialog(this, getString(R.string.noSdCard));
		} else if (!UtilBox.isInternetConnected(this)) {
			UtilBox.showAlertDialog(this, getString(R.string.noInternet));
		} else if (UtilBox.isDownloadManagerAvailable(this)) {
			myDownloadManager.yeniDosyaIndir(linkModel.getLink());
		} else {
			klasikIndir(linkModel.getLink());
		}
	}

	private void klasikIndir(String link) {
		// A new task for each link; its status callback only redraws the list.
		new DownloadFile(this) {
			@Override
			public void setDownloadDurumu(DownloadDurumu downloadDurumu) {
				adapter.notifyDataSetChanged();
			}
		}.execute(link);
	}
}
