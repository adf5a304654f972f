package com.ralteto.lib.model;

/**
 * Kartta sdCard ya da Klasor var mı yok mu bunun kontrolu icin kullanilir.
 */
public enum DosyaDurumu {
	/**
	 * States for whether the card and the target folder and file exist.
	 */
	SDCARD_YOK_STATE ,
	KLASOR_OLUSTURULDU_STATE ,
	KLASOR_VAR_DOSYA_YOK_STATE ,
	KLASOR_VAR_DOSYA_VAR_STATE ;
}
