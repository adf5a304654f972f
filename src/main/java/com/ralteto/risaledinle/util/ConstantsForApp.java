package com.ralteto.risaledinle.util;

/**
 * Folder on external storage that holds downloaded files, and the name of the catalogue file.
 */
public interface ConstantsForApp {
	/**
	 * klasör adı
	 */
	String KLASOR_ADI = "risale_i_nur_dinle";
	
	/**
	 * dosya adı
	 */
	String DOSYA_ADI = "kulliyat.xml";
	
}
