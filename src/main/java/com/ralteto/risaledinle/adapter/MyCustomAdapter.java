/*
 * Feeds an ExpandableListView from a Sohbetler tree: each category in its kategoriList is a group,
 * and each LinkModel in that category's linkList is a child. Group and child rows read their text
 * from the tree by position. Each child row wires a play button and a download button to the
 * SohbetActionListener that the hosting context must implement. The download button's background
 * is chosen on every bind from UtilBox.dosyaDurumu for the row's link, so a file already on
 * external storage shows as downloaded.
 */
package com.ralteto.risaledinle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralteto.risaledinle.R;
import com.ralteto.risaledinle.SohbetActionListener;
import com.ralteto.risaledinle.model.DosyaDurumu;
import com.ralteto.risaledinle.model.LinkModel;
import com.ralteto.risaledinle.model.SohbetKategoriModel;
import com.ralteto.risaledinle.model.Sohbetler;
import com.ralteto.risaledinle.util.UtilBox;

public class MyCustomAdapter extends BaseExpandableListAdapter {

	private Sohbetler sohbetler;
	private LayoutInflater inflater;
	private SohbetActionListener actionListener;

	public MyCustomAdapter(Context context, Sohbetler soh) {
		sohbetler = soh;
		inflater = LayoutInflater.from(context);
		// The context doubles as the action listener, so a context that does not implement
		// SohbetActionListener throws ClassCastException here, at construction.
		actionListener = (SohbetActionListener) context;
	}
	  
	@Override
	public int getGroupCount() {
		return sohbetler.getKategoriList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SohbetKategoriModel sohbetKategoriModel = sohbetler.getKategoriList().get(groupPosition);
		return sohbetKategoriModel.getLinkList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return sohbetler.getKategoriList().get(groupPosition).getCategory();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		final LinkModel linkModel = sohbetler.getKategoriList().get(groupPosition).getLinkList().get(childPosition);
		return linkModel.getTitle();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so a child id is only unique within its own group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_item_parent,
					parent, false);
		}
		
		// Initialize the ExpandableListItemParent TextView
	    TextView textView = (TextView) convertView.findViewById(R.id.list_item_text_view);
		// Shows the category name with its child count: a category holding three links renders as
		// its name followed by (3).
		textView.setText(getGroup(groupPosition).toString() + "(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.expandable_list_item_child, parent, false);
		}
		
	    // Initialize the ExpandableListItemChild TextView
	    TextView textView = (TextView) convertView.findViewById(R.id.list_item_text_child);
		// getChild returns the link title typed as Object, hence the cast back to String.
		textView.setText(((String) getChild(groupPosition, childPosition)));
		
		final LinkModel linkModel = sohbetler.getKategoriList().get(groupPosition).getLinkList().get(childPosition);
		String link = linkModel.getLink();
		final ImageButton sesButton = (ImageButton) convertView.findViewById(R.id.buttonPlaySes);
		final ImageButton indirButton = (ImageButton) convertView.findViewById(R.id.buttonDownload);

		// Listeners are set again on every bind, including on recycled rows, so each click acts on
		// the LinkModel of the row currently shown, not the one the view was first inflated for.
		sesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.playSes(linkModel);
			}
			
		});

		indirButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.download(linkModel, indirButton);
			}
		});
		
		// dosyaDurumu creates the app folder when it is missing, so binding a row can touch
		// storage; every other state, including no mounted card, gets the plain download icon.
		if(DosyaDurumu.KLASOR_VAR_DOSYA_VAR_STATE == UtilBox.dosyaDurumu(link)) {
			indirButton.setBackgroundResource(R.drawable.downloaded_ok);
		} else {
			indirButton.setBackgroundResource(R.drawable.download);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public Sohbetler getSohbetler() {
		return sohbetler;
	}

	public void setSohbetler(Sohbetler sohbetler) {
		this.sohbetler = sohbetler;
	}
	
}
