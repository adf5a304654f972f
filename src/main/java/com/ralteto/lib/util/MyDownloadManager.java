/*
 * Downloads a file with the platform DownloadManager and hands failures to a subclass.
 * yeniDownloadManager registers a receiver for completion broadcasts. yeniDosyaIndir enqueues the
 * request and records its id. The receiver then reports success through indirmeTamamlandi or calls
 * downloadByClassically. Subclasses supply that fallback and setDownloadDurumu, and unregister
 * must pair with the registration.
 */
package com.ralteto.lib.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.ralteto.lib.model.DownloadDurumu;

/**
 * Indirme DownloadManager ile yapiliyor; basarisiz olursa
 * klasik yolla indirme deneniyor.
 */
public abstract class MyDownloadManager {

	private Context context;
	private String targetKlasorAdi;
	private TextView infoTv;
	public String link;
	private BroadcastReceiver receiver;
	private DownloadManager downloadManager;
	/**
	 * Holds the id of the last enqueued request; broadcasts for other ids are ignored.
	 */
	private long downloadEnqueue;

	public MyDownloadManager(Context context, String link, TextView infoTv, String targetKlasorAdi) {
		this.context = context;
		this.link = link;
		this.infoTv = infoTv;
		this.targetKlasorAdi = targetKlasorAdi;
	}

	/**
	 * Each call registers a new receiver and keeps only the latest in receiver, which is the one
	 * unregister releases; call this before the download can finish.
	 */
	@SuppressLint("NewApi")
	public void yeniDownloadManager() {

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					// Only the broadcast for the last enqueued id is this download's.
					if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) != downloadEnqueue) {
						return;
					}
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadEnqueue);
					// This is null until yeniDosyaIndir has run, so an earlier broadcast is
					// dropped.
					if (downloadManager != null) {
						Cursor c = downloadManager.query(query);
						if (c != null) {
							
							// moveToFirst fails when the row no longer exists, and then no
							// callback runs.
							if (c.moveToFirst()) {
								int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
								int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);

								int reason = c.getInt(columnReason);

								int status = c.getInt(columnIndex);
								if (DownloadManager.STATUS_SUCCESSFUL == status) {
									indirmeTamamlandi();
								}else {
									// Any status other than STATUS_SUCCESSFUL falls back to
									// downloadByClassically, whatever the reason code.
									switch (reason) {
									default:
										downloadByClassically();
									}
								}
							}
							c.close();
						}
					}
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * The source URI is targetSubPath, and link only names the file: a link ending in /files/a.pdf
	 * saves a.pdf into the public folder targetKlasorAdi.
	 */
	@SuppressLint("NewApi")
	public void yeniDosyaIndir(String targetSubPath) {

		try {

			downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);

			Uri uri = Uri.parse(targetSubPath);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			// A link with no slash makes substring(-1) throw, and a link ending in a slash gives
			// an empty name.
			String targetDosyaAdi = (link.substring(link.lastIndexOf("/"))).replace("/", "");
			request.setDestinationInExternalPublicDir(targetKlasorAdi, targetDosyaAdi);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setTitle(targetDosyaAdi);

			downloadEnqueue = downloadManager.enqueue(request);
			setDownloadDurumu(DownloadDurumu.DOWNLOADING);
			infoTv.setText("indiriliyor...");
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from building or enqueuing the request only shows this
			// toast; the status and text stay unchanged.
			Toast.makeText(context, "indirme Yoneticisi Uygulamasini Aktif Hale Getiriniz. (Ayarlar->Uygulamalar->indirme Yoneticisi)", Toast.LENGTH_LONG).show();
		}
	}

	// ///////////////////////////////////// yardimci metotlar
	protected abstract void downloadByClassically();

	protected void indirmeTamamlandi() {
		setDownloadDurumu(DownloadDurumu.DOWNLOAD_FINISHED);
		infoTv.setText("indirme tamamlandi.");
	}

	protected abstract void setDownloadDurumu(DownloadDurumu downloadDurumu);

	/**
	 * A second call does nothing, since receiver is cleared here.
	 */
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
