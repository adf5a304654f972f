/*
 * Filled by Simple XML's Persister from required child elements named title and link; it has
 * getters only and no setters or constructor arguments.
 */
package com.ralteto.risaledinle.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One recording of a category: its title and the link of its file.
 */
@Root
public class LinkModel {

	@Element
	private String title;
	
	@Element
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
	
}
