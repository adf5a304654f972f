/*
 * Downloads files through the system DownloadManager and falls back to a classic download supplied
 * by a subclass when that path fails. yeniDownloadManager must run first to register a receiver
 * for completion broadcasts. yeniDosyaIndir then enqueues a link and records its download id in
 * enqueToLinkMap, and the receiver maps the id back to the link. Outcomes go to the subclass
 * through setDownloadDurumu. unregister drops the receiver; a second call does nothing, because
 * the field is cleared.
 */
package com.ralteto.risaledinle.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.ralteto.core.util.UIUtils;
import com.ralteto.lib.model.DownloadDurumu;
import com.ralteto.risaledinle.R;

import java.util.HashMap;
import java.util.Map;

public abstract class MyDownloadManager2 {

	private BroadcastReceiver receiver;
	/**
	 * Set only by yeniDosyaIndir, so completion broadcasts that arrive before the first enqueue
	 * are ignored by the null check in the receiver.
	 */
	private DownloadManager downloadManager;

	private Map<Long, String> enqueToLinkMap = new HashMap<Long, String>();
	private Context context;
	private String targetKlasorAdi;

	public MyDownloadManager2(Context context, String targetKlasorAdi) {
		this.context = context;
		this.targetKlasorAdi = targetKlasorAdi;
	}
	
	@SuppressLint("NewApi")
	public void yeniDownloadManager() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

					final long downloadId = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					// Ids enqueued by other apps or by an earlier instance are not in the map; their
					// link is null and the broadcast is not this manager's.
					String downloadedLink = enqueToLinkMap.get(downloadId);

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);

					if (downloadManager != null && downloadedLink != null) {
						Cursor c = downloadManager.query(query);

						if (c != null && c.moveToFirst()) {
							int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
							int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);

							int reason = c.getInt(columnReason);

							// Any status other than STATUS_SUCCESSFUL, whatever the reason column
							// says, hands the link to downloadByClassically.
							if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
								indirmeTamamlandi(downloadedLink);
							} else {
								// başarısız olursa klasik yöntemle indir
								switch (reason) {
								default:
									downloadByClassically(downloadedLink);
									break;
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

	@SuppressLint("NewApi")
	public void yeniDosyaIndir(final String link) {

		try {
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));			
			String dosyaAdi = link.substring(link.lastIndexOf("/")).replace("/", "");
			// The file name is the link's last segment, saved under targetKlasorAdi in public
			// external storage; both mobile and Wi-Fi networks are allowed.
			request.setDestinationInExternalPublicDir(targetKlasorAdi, dosyaAdi);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setTitle(dosyaAdi);
			long enqueue = downloadManager.enqueue(request);
			// The id is recorded right after enqueue, so the receiver can match a later completion
			// to this link.
			enqueToLinkMap.put(enqueue, link);
			setDownloadDurumu(link, DownloadDurumu.DOWNLOADING);
		} catch(IllegalArgumentException ex) {
			// An IllegalArgumentException asks the user to enable the system download component
			// and does not fall back to the classic download.
			Toast.makeText(this.context, context.getString(R.string.activateDownloadManager), Toast.LENGTH_LONG).show();
		} catch(IllegalStateException ex) {
			// Android 10 and later refuse a public folder that is not a standard one: a failure
			// like any other, so the classic download takes it.
			downloadByClassically(link);
		}
		
	}

	protected void indirmeTamamlandi(String downloadedLink) {
		setDownloadDurumu(downloadedLink, DownloadDurumu.DOWNLOAD_FINISHED);
		// The +1 skips the slash, so a link ending in /sohbet1.mp3 gives sohbet1.mp3 for the
		// toast.
		String dosyaAdi = downloadedLink.substring(downloadedLink.lastIndexOf("/") + 1);
		UIUtils.showLongToast(context, context.getString(R.string.downloadFinished) + " "
			+ dosyaAdi);
	}

	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	protected abstract void downloadByClassically(String downloadedLink);

	protected abstract void setDownloadDurumu(String downloadedLink,
			DownloadDurumu downloadDurumu);
	
}
