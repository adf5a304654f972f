/*
 * Holds one constant: a market search URI listing a publisher's apps.
 */
package com.ralteto.core;

public interface ConstanstForLib {

	public static final String DIGER_UYGULAMALAR	= "market://search?q=pub:\"Example Publisher\"" ;

}
