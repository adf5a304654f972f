/*
 * Downloads one URL into the app folder on external storage in an AsyncTask, while a horizontal
 * ProgressDialog shows the percentage and total size. doInBackground streams the file in 1 KB
 * chunks and records failure in isDownloadCrashed instead of returning it. onPostExecute reads
 * that flag and the downloadDurumu field to choose between a finished toast and a failed toast,
 * and deletes the partial file on failure. A file already at the target path is not fetched again.
 */
package com.ralteto.risaledinle.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.ralteto.core.util.UIUtils;
import com.ralteto.lib.model.DownloadDurumu;
import com.ralteto.risaledinle.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<String, Integer, Integer> {
	
	ProgressDialog mProgressDialog;

	private boolean isDownloadCrashed = false;
	private int fileLength;
	/**
	 * Only DOWNLOAD_CANCELLED is checked on the worker thread; the loop stops and deletes the file
	 * when it sees that value.
	 */
	private DownloadDurumu downloadDurumu = DownloadDurumu.WAITING;
	private String path;
	private Activity activity;

	public DownloadFile(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(activity); 
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage(activity.getString(R.string.downloadProgressing));
		mProgressDialog.show();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
			
		// Unless the download was cancelled, the status becomes DOWNLOAD_FINISHED first so the
		// branch below runs; a cancelled download shows no toast and only closes the dialog.
		if(downloadDurumu != DownloadDurumu.DOWNLOAD_CANCELLED) {
			downloadDurumu = DownloadDurumu.DOWNLOAD_FINISHED;
			setDownloadDurumu(DownloadDurumu.DOWNLOAD_FINISHED);
		}
		
		if(downloadDurumu.equals(DownloadDurumu.DOWNLOAD_FINISHED)) {
			if(!isDownloadCrashed) {
				UIUtils.showLongToast(activity, activity.getString(R.string.downloadFinished));
			} else {
				UIUtils.showLongToast(activity, activity.getString(R.string.downloadFailed));
				downloadDurumu = DownloadDurumu.DOWNLOAD_CRASHED;
				setDownloadDurumu(DownloadDurumu.DOWNLOAD_CRASHED);
				// path is still null when the download failed before the file path was built
				if(path != null) {
					File file = new File(path);
					file.delete();
				}
			}
		}

		mProgressDialog.dismiss();

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		final Integer MB = 1024 * 1024;
		if(mProgressDialog != null &&  progress != null) {
			// Integer division floors the size: a length of 5,500,000 bytes divided by 1,048,576
			// shows as 5 MB.
			mProgressDialog.setMessage(activity.getString(R.string.downloadProgressingTotalMB) + " " + fileLength/MB + " MB)");
			mProgressDialog.setProgress(progress[0]);
		}
	}

	@Override
	protected Integer doInBackground(String... sUrl) {
		
		int count;
		InputStream input = null;
		OutputStream output = null;
		try {
	        URL url = new URL(sUrl[0]);
	        URLConnection conection = url.openConnection();
	        conection.connect();
	        // getting file length
	        fileLength = conection.getContentLength();

	        // input stream to read file - with 8k buffer
	        input = new BufferedInputStream(url.openStream());

			// Output stream to write file in SD card
			String sdCard = Environment.getExternalStorageState();
			if( !sdCard.equals(Environment.MEDIA_MOUNTED)) {
				throw new IOException("SD Card is not mounted.  It is " +
			    sdCard + ".");
			}
			
			path = buildFilePath(sUrl[0]);
	        // make sure the path actually exists
	        File parent = new File(path).getParentFile();
	        File file = new File(path);
	        // A missing folder is created below. An existing folder that already holds the file
	        // ends the task with 1, and because isDownloadCrashed stays false, onPostExecute shows
	        // the finished toast without any download.
	        if(!parent.exists()) {
	        	parent.getParentFile().mkdirs();
	        } else if(file.exists()) {
	        	return 1;
	        }
	        // If the earlier mkdirs on the grandparent did not produce the folder, it is created
	        // here; failure becomes an IOException and so a crashed download.
	        if(!parent.exists() && !parent.mkdirs()) {
	        	throw new IOException("Path to file could not be created.");
	        }
	        output = new FileOutputStream(path);

	        byte data[] = new byte[1024];

	        long total = 0;

	        // Progress is total*100/fileLength: 524,288 bytes read of 1,048,576 gives 50.
	        while ((count = input.read(data)) != -1) {
	            total += count;
	            // writing data to file
	            output.write(data, 0, count);
	            // publishing the progress....
	            int progress = (int)(total * 100 / fileLength);
	            // A server that gives no length (-1) gets no progress or total.
	            if (fileLength > 0) {
	            	publishProgress(progress);
	            }
	            if(downloadDurumu == DownloadDurumu.DOWNLOAD_CANCELLED) {
	            	// zaten indirilmiş bile olsa bu dosyayı sil gitsin
	            	file.delete();
	            	break;
	            }
	        }
	        
	        if(total == 0) {
	        	// hiç veri gelmediyse indirme başarısız sayılır
	        	isDownloadCrashed = true;
	        }

	        // flushing output
	        output.flush();

	        // closing streams
	        output.close();
	        input.close();

	    } catch (Exception e) {
	    	e.printStackTrace();
	    	// Any failure, including the unmounted-card IOException, only sets the flag; the task
	    	// still returns null and onPostExecute reports it.
	    	isDownloadCrashed = true;
	    } finally {
	    	// An early return or an error leaves the streams open otherwise.
	    	try {
	    		if (output != null) {
	    			output.close();
	    		}
	    		if (input != null) {
	    			input.close();
	    		}
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
		return null;
	}

	public static String buildFilePath(String link) {
		// Keeps the text after the last slash, so a link ending in /sohbet1.mp3 maps to
		// sohbet1.mp3 inside the app folder; a link with no slash makes substring(-1) throw.
		String dosyaAdi = link.substring(link.lastIndexOf("/")).replace("/", "");
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantsForApp.KLASOR_ADI + "/" + dosyaAdi;
	}
	
	public void setDownloadDurumu(DownloadDurumu downloadDurumu) {
		
	}
}
