/*
 * Runs the app's MyDownloadManager2 (many links, callbacks carry the link) and the library's
 * MyDownloadManager (one link, status shown in a TextView) against Robolectric's shadow
 * DownloadManager. bitir plays the system's part by setting a request's status and sending the
 * completion broadcast. olaylar records the callbacks in the order they fire, so each assertion
 * checks both which callbacks ran and their order.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ralteto.lib.model.DownloadDurumu;
import com.ralteto.lib.util.MyDownloadManager;
import com.ralteto.risaledinle.R;
import com.ralteto.risaledinle.util.MyDownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Both download managers over a standard public folder, which Android accepts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	static final String A = "http://example.org/risale/a.mp3";
	static final String B = "http://example.org/risale/b.mp3";

	final Context context = RuntimeEnvironment.getApplication();
	final List<String> olaylar = new ArrayList<String>();

	/** The system download manager ends request id with the given status and says so. */
	void bitir(long id, int status) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Request ids here count from 0 in enqueue order within a test, so in the first test A is
		// 0 and B is 1.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// The broadcast is delivered on the main looper; idling it makes the receivers run before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A download that this object did not enqueue, as one from before the app restarted. */
	long yabanci() {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Enqueued straight on the system service, so the receivers see an id they never handed
		// out.
		return dm.enqueue(new DownloadManager.Request(Uri.parse("http://example.org/risale/eski.mp3")));
	}

	@Test
	public void appManagerToastsSuccessAndHandsFailuresToTheClassicDownload() {
		MyDownloadManager2 indirici = new MyDownloadManager2(context, Environment.DIRECTORY_MUSIC) {
			@Override
			protected void downloadByClassically(String link) {
				olaylar.add("klasik " + link);
			}

			@Override
			protected void setDownloadDurumu(String link, DownloadDurumu durum) {
				olaylar.add(durum + " " + link);
			}
		};
		// The receiver is registered before the first enqueue, so no completion broadcast is
		// missed.
		indirici.yeniDownloadManager();
		indirici.yeniDosyaIndir(A);
		indirici.yeniDosyaIndir(B);

		bitir(0, DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(context.getString(R.string.downloadFinished) + " a.mp3", ShadowToast.getTextOfLatestToast());
		bitir(1, DownloadManager.STATUS_FAILED);
		// Each enqueue reports DOWNLOADING at once. A's success reports DOWNLOAD_FINISHED, while
		// B's failure goes only to the classic download, with no status callback.
		assertEquals(Arrays.asList("DOWNLOADING " + A, "DOWNLOADING " + B, "DOWNLOAD_FINISHED " + A, "klasik " + B), olaylar);

		// A link the download manager cannot take is the disabled manager's case.
		indirici.yeniDosyaIndir("ftp://example.org/risale/c.mp3");
		assertEquals(context.getString(R.string.activateDownloadManager), ShadowToast.getTextOfLatestToast());

		// A completion for an id this manager never enqueued changes nothing: the list stays at 4.
		bitir(yabanci(), DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(4, olaylar.size());

		indirici.unregister();
		// After unregister, even the known id 0 produces no callback.
		bitir(0, DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(4, olaylar.size());
	}

	@Test
	public void libManagerShowsItsStatusLineAndFallsBack() {
		TextView durum = new TextView(context);
		MyDownloadManager indirici = new MyDownloadManager(context, A, durum, Environment.DIRECTORY_DOWNLOADS) {
			@Override
			protected void downloadByClassically() {
				olaylar.add("klasik " + link);
			}

			@Override
			protected void setDownloadDurumu(DownloadDurumu durum) {
			}
		};
		indirici.yeniDownloadManager();
		indirici.yeniDosyaIndir(A);
		assertEquals("indiriliyor...", durum.getText().toString());
		// Another download's end leaves this one running.
		bitir(yabanci(), DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(0, olaylar.size());
		bitir(0, DownloadManager.STATUS_SUCCESSFUL);
		assertEquals("indirme tamamlandi.", durum.getText().toString());

		indirici.yeniDosyaIndir(A);
		// A failure here also leaves the status text as it was and only calls
		// downloadByClassically, which reads the manager's own link.
		bitir(2, DownloadManager.STATUS_FAILED);
		assertEquals(Arrays.asList("klasik " + A), olaylar);
		indirici.unregister();
	}
}
