/*
 * Root of the Simple XML talk catalogue: a list of SohbetKategoriModel categories, which
 * MyCustomAdapter turns into list groups, plus a toString that joins each category's dump.
 */
package com.ralteto.risaledinle.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Sohbetler {
	@ElementList
	private ArrayList<SohbetKategoriModel> kategoriList = new ArrayList<SohbetKategoriModel>();

	public ArrayList<SohbetKategoriModel> getKategoriList() {
		return kategoriList;
	}

	public void setKategoriList(ArrayList<SohbetKategoriModel> kategoriList) {
		this.kategoriList = kategoriList;
	}
	
	@Override
		public String toString() {
		String sohbetler = super.toString();
		StringBuffer sb = new StringBuffer();
		for(SohbetKategoriModel sKategori:kategoriList) {
			sb.append(sKategori.toString()+System.getProperty("line.separator"));
		}
		// The catalogue's own Object identity string closes the dump.
		sb.append("object:"+sohbetler);
		return sb.toString();
	}
	
}
