/*
 * Static helpers for Android checks: the mount state of external storage, where a linked audio
 * file stands on that storage, whether the system download list app is installed, and whether any
 * network is connected. dosyaDurumu builds the same path as DownloadFile.buildFilePath and creates
 * the app folder as a side effect.
 */
package com.ralteto.risaledinle.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.ralteto.risaledinle.model.DosyaDurumu;

import java.io.File;
import java.util.List;

public class UtilBox {
	
	public static void showAlertDialog(Context context, String s) {
		AlertDialog.Builder altBx = new AlertDialog.Builder(context);
        altBx.setMessage(s);
        AlertDialog alert = altBx.create();
        alert.show();
	}
	
	public static boolean isSdCardMounted() {
		String sdCard = Environment.getExternalStorageState();
		if( !sdCard.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Bu metod dosyanın cihazdaki durumunu bulur; klasör yoksa oluşturur.
	 * @param dosyaLink dosya linki
	 * @return dosyanın durumu
	 */
	public static DosyaDurumu dosyaDurumu(String dosyaLink) {
		DosyaDurumu sonDurum = DosyaDurumu.KLASOR_OLUSTURULDU_STATE;
		if( isSdCardMounted()) {
			// Takes the text after the last slash as the file name; a link with no slash throws
			// StringIndexOutOfBoundsException.
			String dosyaAdi = dosyaLink.substring(dosyaLink.lastIndexOf("/")).replace("/", "");
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantsForApp.KLASOR_ADI + "/" + dosyaAdi;
			File parent = new File(path).getParentFile();
	        File file = new File(path);
	        // A newly created folder returns KLASOR_OLUSTURULDU_STATE without looking for the
	        // file; the result is the same if mkdirs fails.
	        if(!parent.exists()) {
	        	parent.mkdirs();
	        	sonDurum = DosyaDurumu.KLASOR_OLUSTURULDU_STATE;
	        } else if(file.exists()) {
	        	sonDurum = DosyaDurumu.KLASOR_VAR_DOSYA_VAR_STATE;
	        } else {
	        	sonDurum = DosyaDurumu.KLASOR_VAR_DOSYA_YOK_STATE;
	        }
		} else {
			sonDurum = DosyaDurumu.SDCARD_YOK_STATE;
		}
		
		return sonDurum;
	}
	
	public static boolean isDownloadManagerAvailable(Context context) {
	    try {
	        // Below Gingerbread the answer is false without asking the package manager.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
	            return false;
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // Resolves the download list activity of the system downloads UI; any exception along
	        // the way also returns false.
	        intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
	        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
	                PackageManager.MATCH_DEFAULT_ONLY);
	        return list.size() > 0;
	    } catch (Exception e) {
	        return false;
	    }
	}
	
	public static boolean isInternetConnected(Context context) {
		 ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
         NetworkInfo[] networkInfo = conMgr.getAllNetworkInfo();
         boolean connection = false;
         // One CONNECTED network of any type is enough; an empty array leaves false.
         for (NetworkInfo netInfo : networkInfo) {
             if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
            	 connection = true;
             } else if (netInfo.getState() == NetworkInfo.State.DISCONNECTED) {

             }
         }
         
         return connection;
	}
}
