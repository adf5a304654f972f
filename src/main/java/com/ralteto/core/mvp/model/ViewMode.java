/*
 * The three toolbar states; CrudToolbar.setViewMode shows a different button set for each.
 */
package com.ralteto.core.mvp.model;

public enum ViewMode {
	READ,
	EDIT,
	NEW_RECORD;
}
