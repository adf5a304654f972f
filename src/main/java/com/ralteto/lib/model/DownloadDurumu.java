/*
 * Download states passed to setDownloadDurumu; MyDownloadManager itself sets only DOWNLOADING and
 * DOWNLOAD_FINISHED.
 */
package com.ralteto.lib.model;

public enum DownloadDurumu {
	WAITING,
	DOWNLOADING,
	DOWNLOAD_FINISHED,
	DOWNLOAD_CANCELLED,
	DOWNLOAD_CRASHED;
}
