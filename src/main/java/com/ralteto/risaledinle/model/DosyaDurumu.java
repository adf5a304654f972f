package com.ralteto.risaledinle.model;

/**
 * Bu enum, internet üzerindeki bir anlatım dosyasının local cihazda hangi durumda olduğunu tanımlar
 *
 */
public enum DosyaDurumu {
	
	/**
	 * SDCard takılı değildir
	 */
	SDCARD_YOK_STATE,
	/**
	 * Klasor yoktur ve eklenmiştir
	 */
	KLASOR_OLUSTURULDU_STATE,
	/**
	 * Klasör var, dosya yoktur
	 */
	KLASOR_VAR_DOSYA_YOK_STATE,
	/**
	 * klasör var ve dosya da klasörün içinde var
	 */
	KLASOR_VAR_DOSYA_VAR_STATE;
}
