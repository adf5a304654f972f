/*
 * Holds one category of talks in the form read by the Simple XML framework: a category name
 * element and a list of LinkModel entries, plus a multi-line toString dump.
 */
package com.ralteto.risaledinle.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SohbetKategoriModel {

	@Element
	private String category;
	
	@ElementList
	private ArrayList<LinkModel> linkList = new ArrayList<LinkModel>();

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<LinkModel> getLinkList() {
		return linkList;
	}

	public void setLinkList(ArrayList<LinkModel> linkList) {
		this.linkList = linkList;
	}
	
	@Override
	public String toString() {
		String s = super.toString();
		StringBuffer sb = new StringBuffer();

		sb.append("category:").append(category).append(System.getProperty("line.separator"));
		// A list set to null through setLinkList prints as linkList:null instead of failing in the
		// loop.
		if(linkList == null) {
			sb.append("\tlinkList:null").append(System.getProperty("line.separator"));
			sb.append("\tobject:" + s );
			s=sb.toString();
		} else {
			for(LinkModel sLink : linkList) {
				sb.append("\t").append(sLink.toString()).append(System.getProperty("line.separator"));
			}
			// Both branches end with the Object identity string, indented by a tab.
			sb.append("\tobject:" + s);
			s=sb.toString();
		}
		
		return s;
	}
	
}
